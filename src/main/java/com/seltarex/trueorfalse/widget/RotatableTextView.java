/*
 * A TextView whose rotate sets the view's rotation about its pivot, which by default is its
 * centre.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * TextView turned for the player on the opposite side.
 */
public class RotatableTextView extends TextView {

    public RotatableTextView(Context context) {
        super(context);
    }

    public void rotate(int degrees) {
        setRotation(degrees);
    }
}
