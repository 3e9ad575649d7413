/*
 * Text view whose background is the library's price tag drawable, set in the constructor for every
 * instance.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltarex.cps.R;

/**
 * An app's price on a tag.
 */
public class PriceTagView extends TextView {

    public PriceTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.cps_price_tag);
    }
}
