/*
 * A button that stays disabled while it counts down whole seconds on its own label, then shows its
 * stored text and enables itself. A Timer thread ticks once a second, decrements the count and
 * posts an empty message. handleMessage runs on the thread that built the view and updates the
 * label. With the autoload attribute the countdown starts on each attach, and detaching cancels
 * the timer.
 */
package com.seltarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.seltarex.R;

import java.util.Timer;
import java.util.TimerTask;

public class DisabledCountdownButton extends Button implements Handler.Callback{
	
	private Handler handler;
	private Timer timer;
	
	private int seconds = 5;
	private boolean autoload = false;

    /**
     * Label restored when the count runs out; setText(String) changes only this, not what is shown
     * now.
     */
    private String text;

	public DisabledCountdownButton(Context context){
		super(context);
		initView(context);
	}
	
	public DisabledCountdownButton(Context context, AttributeSet attrs){
		super(context,attrs);

        text = getText().toString();

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DisabledCountdownButton);

		autoload = ta.getBoolean(
				R.styleable.DisabledCountdownButton_autoload,
				autoload);
		seconds = ta.getInt(
				R.styleable.DisabledCountdownButton_seconds,
				seconds);

		ta.recycle();
		initView(context);
	}
	
	private void initView(Context context){
		handler = new Handler(this);
		setEnabled(false);
		timer = new Timer();
	}
	
	private void clearTimer(){
		timer.cancel();
		// A cancelled Timer cannot schedule again, so a fresh one replaces it.
		timer = new Timer();
	}
	
	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();
		if(autoload){
			start(seconds);
		}
	}
	
	@Override
	protected void onDetachedFromWindow(){
		// the timer's thread ends with the view
		timer.cancel();
		super.onDetachedFromWindow();
	}
	
	private TimerTask createTimertask(){
		return new TimerTask(){
			@Override
			public void run() {
				seconds--;
				handler.sendEmptyMessage(0);
			}
		};
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(seconds < 1){
            super.setText(text);
			setEnabled(true);
			clearTimer();
		} else {
			super.setText(String.valueOf(seconds));			
		}
		return true;
	}
	
	public void start(int seconds){
		setEnabled(false);
		// One extra because the first tick fires at once and decrements before showing: start(3)
		// stores 4, shows 3, 2, 1, and enables on the fourth tick.
		this.seconds = seconds + 1;
		clearTimer();
		timer.schedule(createTimertask(), 0, 1000);
	}
	
	/**
	 * Keeps the current count instead of resetting it.
	 */
	public void restart(){
		setEnabled(false);
		clearTimer();
		timer.schedule(createTimertask(), 0, 1000);
	}
	
	public void stop(){
		clearTimer();
	}

    public void setText(String text){
        this.text = text;
    }
}
