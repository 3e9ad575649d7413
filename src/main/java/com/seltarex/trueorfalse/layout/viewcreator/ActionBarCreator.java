/*
 * Sizes the bar from the screen width once, at construction, and on each createView makes a new
 * ActionBar of that height, handing it to onInitActionBar before returning it.
 */
package com.seltarex.trueorfalse.layout.viewcreator;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.widget.ActionBar;

/**
 * Creates the action bar across the top of a screen; screens set it up in onInitActionBar.
 */
public class ActionBarCreator implements ViewCreator {
  /** Share of the screen width, e.g. 1080 px wide gives a 120 px bar. */
  private static final float HEIGHT = 1 / 9f;

  private final int pxHeight;
  private ActionBar actionBar;

  public ActionBarCreator(DisplayMetrics displayMetrics) {
    // Rounded to nearest: 720 px wide gives 80.
    pxHeight = (int) (HEIGHT * displayMetrics.widthPixels + 0.5f);
  }

  public int getPxHeight() {
    return pxHeight;
  }

  @Override
  public ActionBar getView() {
    return actionBar;
  }

  @Override
  public View createView(Context context) {
    actionBar = new ActionBar(context, pxHeight);
    actionBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pxHeight));
    // Called before the director adds the bar, so setup done here is in place when it appears.
    onInitActionBar(actionBar);
    return actionBar;
  }

  protected void onInitActionBar(ActionBar actionBar) {
  }
}
