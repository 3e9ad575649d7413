/*
 * Counts down whole seconds by posting itself to a main-thread Handler once a second. Each run
 * lowers the count and shows it, then reposts until zero, where it resets through stop and calls
 * the listener. start, pause and stop all remove any pending post first, so at most one tick is
 * queued.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;

import com.seltarex.trueorfalse.core.R;

/**
 * Shows the seconds left and tells its listener when they have run out.
 */
public class CountdownButton extends Button implements Runnable {

    public interface CountDownListener {
        void onCountdownEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int seconds;
    private int secondsLeft;
    private CountDownListener listener;

    public CountdownButton(Context context, int seconds) {
        super(context);
        this.seconds = seconds;
        secondsLeft = seconds;
        setBackgroundResource(R.drawable.bg_countdown);
        setTextColor(Color.WHITE);
        setText(String.valueOf(seconds));
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

    /**
     * Runs from the start, or on from where pause() left it.
     */
    public void start() {
        // Dropping a pending tick first keeps repeated start calls from running two chains of
        // ticks.
        pause();
        setText(String.valueOf(secondsLeft));
        // The first tick comes a full second after start: from 3, the text reads 3, then 2, 1 and
        // 0 at one-second steps.
        handler.postDelayed(this, 1000);
    }

    public void pause() {
        handler.removeCallbacks(this);
    }

    /**
     * Halts; the next start() begins again with all seconds.
     */
    public void stop() {
        pause();
        secondsLeft = seconds;
    }

    @Override
    public void run() {
        secondsLeft--;
        setText(String.valueOf(secondsLeft));
        if (secondsLeft > 0) {
            handler.postDelayed(this, 1000);
        } else {
            stop();
            // stop runs before the listener, so a start() inside onCountdownEnd begins again at
            // the full count; the listener has to be set before zero is reached.
            listener.onCountdownEnd();
        }
    }
}
