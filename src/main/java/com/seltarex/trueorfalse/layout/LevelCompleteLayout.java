/*
 * Extends the message layout with a reward image above the message and button and a banner below
 * them. Both views are made in the constructor, so their getters return them before addViews has
 * run.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;
import com.seltarex.trueorfalse.core.R;

/**
 * The award above the energy text and the next button, a banner below. The views exist from
 * construction on, as LevelCompleteActivity fills them before the layout is built.
 */
public class LevelCompleteLayout extends MessageLayout {
  private final ImageView rewardView;
  private final MoPubView moPubView;

  public LevelCompleteLayout(Context context) {
    // The message starts as null; its text view is later filled through getEnergyView.
    super(context, context.getString(R.string.levelComplete), null, R.string.btnNext);
    rewardView = new ImageView(context);
    moPubView = new MoPubView(context);
  }

  @Override
  protected void addViews(LinearLayout column) {
    column.addView(rewardView);
    // The order of these calls sets the order on screen: image, then the parent's views, then the
    // banner.
    super.addViews(column);
    column.addView(moPubView);
  }

  public Button getButtonNext() {
    return getButton(0);
  }

  public TextView getEnergyView() {
    return getMessageView();
  }

  public ImageView getRewardView() {
    return rewardView;
  }

  public MoPubView getMoPubView() {
    return moPubView;
  }
}
