/*
 * A Button that plays the app's click through SoundPlayer ahead of the normal click handling, and
 * gives its background its own drawable state.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.sound.SoundPlayer;

/**
 * Button that plays the app's click sound. Built in code, it takes the theme's shapeButtonStyle.
 */
public class ClickButton extends Button {

    public ClickButton(Context context) {
        this(context, null, R.attr.shapeButtonStyle);
    }

    public ClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Drawables from resources share their state; mutated, inking this button leaves the
        // others alone.
        getBackground().mutate();
    }

    /**
     * Called by subclasses once constructed. The app's click replaces the system's.
     */
    protected void init() {
        setSoundEffectsEnabled(false);
    }

    @Override
    public boolean performClick() {
        // Played before super.performClick, so the sound comes before any click listener runs.
        SoundPlayer.getInstance(getContext()).click();
        return super.performClick();
    }
}
