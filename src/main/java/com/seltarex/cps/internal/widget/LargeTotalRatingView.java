/*
 * Read-only star bar: the platform's indicator style, passed as the default style attribute, makes
 * it ignore touches.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * An app's total rating, out of five, in large stars that only show it.
 */
public class LargeTotalRatingView extends RatingBar {

    public LargeTotalRatingView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleIndicator);
    }
}
