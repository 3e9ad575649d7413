/*
 * An ImageView whose rotate sets the view's rotation about its pivot, which by default is its
 * centre.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView turned for the player on the opposite side.
 */
public class RotatableImageView extends ImageView {

    public RotatableImageView(Context context) {
        super(context);
    }

    public void rotate(int degrees) {
        setRotation(degrees);
    }
}
