/*
 * The same click sound and background handling as ClickButton, on an ImageButton.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.sound.SoundPlayer;

/**
 * Image variant of ClickButton.
 */
public class ClickImageButton extends ImageButton {

    public ClickImageButton(Context context) {
        this(context, null, R.attr.shapeButtonStyle);
    }

    public ClickImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Mutated so that changing this button's background doesn't reach other views sharing the
        // drawable's state.
        getBackground().mutate();
    }

    protected void init() {
        // Turns off the framework click, since performClick plays the app's own.
        setSoundEffectsEnabled(false);
    }

    @Override
    public boolean performClick() {
        SoundPlayer.getInstance(getContext()).click();
        return super.performClick();
    }
}
