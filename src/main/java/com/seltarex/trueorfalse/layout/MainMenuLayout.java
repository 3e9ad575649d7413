/*
 * Builds the main menu on MessageLayout with no title or message and three buttons, a batteries
 * item in the action bar, then a premium checkbox, a flexible spacer and the CPS bar.
 * updateBatteries reads ProgressStorage on every call, so callers refresh it after the counts
 * change.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.seltarex.cps.CpsBarView;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.ActionBar;

/**
 * The batteries in the bar, the game buttons, the premium switch and the CPS bar at the bottom.
 */
public class MainMenuLayout extends MessageLayout {
  /**
   * These three are created in addViews, so they stay null until the layout has been built.
   */
  private LinearLayout premiumSwitchLayoutWrapper;
  private CheckBox premiumSwitchBox;
  private CpsBarView cpsBar;

  public MainMenuLayout(Context context) {
    // The button order sets the indices 0, 1 and 2 that the getters below rely on.
    super(context, null, null, R.string.btnSingleplayer, R.string.btnMultiplayer, R.string.btnFriends);
  }

  @Override
  protected void initActionBar(ActionBar actionBar) {
    actionBar.setItemType(ActionBar.ItemType.BATTERIES);
  }

  @Override
  protected void addViews(LinearLayout column) {
    super.addViews(column);
    premiumSwitchBox = new CheckBox(context);
    premiumSwitchBox.setText(R.string.premiumSwitch);
    premiumSwitchLayoutWrapper = new LinearLayout(context);
    // The checkbox sits in its own wrapper, which is exposed separately so the whole row can be
    // handled as one view.
    premiumSwitchLayoutWrapper.addView(premiumSwitchBox);
    column.addView(premiumSwitchLayoutWrapper);
    // pushes the CPS bar to the bottom
    column.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
    // The bar's height is an eighth of the display height, so a 1920-pixel display gives 240
    // pixels, however tall the column is.
    cpsBar = new CpsBarView(context);
    // its pager would take all the height it is offered
    column.addView(cpsBar, ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDisplayMetrics().heightPixels / 8);
  }

  public void updateBatteries() {
    ProgressStorage progressStorage = ProgressStorage.getInstance();
    // Passes both the current count and the maximum, for example 3 of 5.
    getActionBar().setBatteries(progressStorage.getCountBatteries(), progressStorage.getMaxBatteries());
  }

  public Button getSingleplayerButton() {
    return getButton(0);
  }

  public Button getMultiplayerButton() {
    return getButton(1);
  }

  public Button getFriendsButton() {
    return getButton(2);
  }

  public CheckBox getPremiumSwitchBox() {
    return premiumSwitchBox;
  }

  public LinearLayout getPremiumSwitchLayoutWrapper() {
    return premiumSwitchLayoutWrapper;
  }

  public CpsBarView getCpsBar() {
    return cpsBar;
  }
}
