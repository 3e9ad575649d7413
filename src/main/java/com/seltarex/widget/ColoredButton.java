package com.seltarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.Button;

import com.seltarex.R;

/**
 * Button whose background is multiplied by the color attribute of the ColoredButton styleable.
 */
public class ColoredButton extends Button{

	public ColoredButton(Context context){
    	super(context);
	}
	
	public ColoredButton(Context context, AttributeSet attrs){
		super(context,attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColoredButton);

		// Without the attribute, the background is left unfiltered.
		if(ta.hasValue(R.styleable.ColoredButton_color)){
			setColorFilter(ta.getColor(R.styleable.ColoredButton_color, 0));
		}

		ta.recycle();		
	}
	
	private void setColorFilter(int color){
        // MULTIPLY scales each background pixel by the color. White leaves it unchanged. Mutated,
        // the shared background of other buttons stays unfiltered.
        getBackground().mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
	}
}
