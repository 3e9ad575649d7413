/*
 * Built in code only, since it has just the one-argument constructor. The constructor inflates
 * cps_view_rating into itself, and setRating fills the title and bar.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seltarex.cps.R;

/**
 * One row of an app's ratings: its title and small stars.
 */
public class RatingView extends LinearLayout {

    public RatingView(Context context) {
        super(context);
        inflate(context, R.layout.cps_view_rating, this);
    }

    public void setRating(String title, float rating) {
        ((TextView) findViewById(R.id.tvRatingTitle)).setText(title);
        ((RatingBar) findViewById(R.id.ratingBar)).setRating(rating);
    }
}
