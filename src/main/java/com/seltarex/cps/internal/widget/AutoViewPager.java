/*
 * Auto-advancing pager driven by one self-reposting Runnable on the view's message queue;
 * setIntervalSeconds starts or restarts it, and detaching from the window stops it.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to the next page every interval, and from the last back to the first.
 */
public class AutoViewPager extends ViewPager {

    private long intervalMillis;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // the bar's filter can leave no page
            int count = getAdapter().getCount();
            if (count > 0) {
                // Wraps around, e.g. with 3 pages the item after index 2 is (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % count);
            }
            postDelayed(this, intervalMillis);
        }
    };

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Restarts the interval; 0 or less stops turning.
     */
    public void setIntervalSeconds(int seconds) {
        // Removing first keeps a repeated call from running two loops at once.
        removeCallbacks(turnPage);
        // Long multiplication, so large second counts do not overflow int.
        intervalMillis = seconds * 1000L;
        if (seconds > 0) {
            postDelayed(turnPage, intervalMillis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
