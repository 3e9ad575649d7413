/*
 * A RelativeLayout that sets the app's content background when constructed; callers add and
 * arrange the children.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.core.R;

/**
 * Root view of every screen, with the app's background.
 */
public class TrueOrFalseContentView extends RelativeLayout {

    public TrueOrFalseContentView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.bg_content);
    }
}
