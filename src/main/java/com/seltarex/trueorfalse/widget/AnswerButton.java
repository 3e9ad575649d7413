/*
 * Draws the button's shape in onSizeChanged from its size alone: the shadow is the height beyond
 * the width, and two stacked ovals per state form the circle and its shadow.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

import com.seltarex.trueorfalse.TrueOrFalse;

import java.util.Locale;

/**
 * Round True or False button standing on its shadow, the extra height below the circle. Pressed,
 * the circle sinks onto the shadow.
 */
public class AnswerButton extends ClickButton {

    public enum AnswerType {
        RIGHT(0xFF6CC04A, 0xFF56993B),
        WRONG(0xFFE0473C, 0xFFB33930);

        private final int color;
        private final int shadowColor;

        AnswerType(int color, int shadowColor) {
            this.color = color;
            this.shadowColor = shadowColor;
        }
    }

    /**
     * Shadow height and text size as shares of the button width.
     */
    private static final float SHADOW = 0.05f;
    private static final float TEXT = 0.2f;

    private final AnswerType type;

    public AnswerButton(Context context, AnswerType type) {
        super(context);
        this.type = type;
        setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
        init();
    }

    /**
     * The shadow's height for a button pxSize wide, e.g. 276 gives 14.
     */
    public static int getPxShadow(int pxSize) {
        return (int) (pxSize * SHADOW + 0.5f);
    }

    public void setTextInUpperCase(int resId) {
        setText(getContext().getString(resId).toUpperCase(Locale.getDefault()));
    }

    public void rotate(int degrees) {
        setRotation(degrees);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle is w wide, so the rest of the height is shadow: w 276 and h 290 give 14.
        int shadow = h - w;
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable takes the first state that matches, so pressed must come before the
        // empty catch-all.
        background.addState(new int[] {android.R.attr.state_pressed}, layers(shadow, shadow));
        background.addState(new int[0], layers(shadow, 0));
        setBackgroundDrawable(background);
        // Bottom padding keeps the text centred on the circle rather than on circle plus shadow.
        setPadding(0, 0, 0, shadow);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, w * TEXT);
    }

    private LayerDrawable layers(int shadow, int down) {
        LayerDrawable layers = new LayerDrawable(new Drawable[] {oval(type.shadowColor), oval(type.color)});
        layers.setLayerInset(0, 0, shadow, 0, 0);
        // The circle's top inset is down and its bottom inset is shadow minus down, so it always
        // stays w high; down 0 leaves the shadow showing beneath, and down equal to shadow sets
        // the circle right over it.
        layers.setLayerInset(1, 0, down, 0, shadow - down);
        return layers;
    }

    private static GradientDrawable oval(int color) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }
}
