/*
 * Takes its label from the CpsController singleton when the view is built, so the controller must
 * be ready before a layout containing this view is inflated.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltarex.cps.CpsController;

/**
 * The CPS action bar's back button, labelled with the controller's back string.
 */
public class BackButtonView extends TextView {

    public BackButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(CpsController.getInstance().getString(CpsController.STRING_BACK));
    }
}
