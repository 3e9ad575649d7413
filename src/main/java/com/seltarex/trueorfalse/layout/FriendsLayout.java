/*
 * Builds the friends screen: a list view under a label action bar with a back button, placed in a
 * TrueOrFalseContentView. createViewCreators returns the list creator and the action bar creator.
 * The list's extra top padding is derived from the action bar height so that the first rows start
 * below the bar. getListView throws a NullPointerException before createViewCreators has run, and
 * both getters return null until the creators have built their views.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

public class FriendsLayout extends LayoutBuilder {
  private FriendsLayoutCreator friendsLayoutCreator;
  private ActionBar actionBar;

  public FriendsLayout(Context context) {
    super(context);
  }

  @Override
  protected ViewCreator[] createViewCreators() {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

    ActionBarCreator actionBarCreator = new ActionBarCreator(displayMetrics) {
      @Override
      protected void onInitActionBar(ActionBar actionBar) {
        // Kept so that getActionBar can return the bar; the field stays null until the creator
        // initialises it.
        FriendsLayout.this.actionBar = actionBar;
        actionBar.setItemType(ActionBar.ItemType.LABEL);
        actionBar.setLabel(FriendsLayout.this.context.getString(R.string.FriendsConnectTitle));
        actionBar.setBackButtonEnabled(true);
      }
    };

    // The extra top padding is the action bar height minus 1/44 of the screen width, truncated.
    // For example, a 120px bar on a 1080px wide screen gives 120 - 24.5 = 95.5, which becomes 95.
    int listViewPadding = (int)(actionBarCreator.getPxHeight() - displayMetrics.widthPixels / 44f);

    friendsLayoutCreator = new FriendsLayoutCreator(listViewPadding);
    return new ViewCreator[] {
      friendsLayoutCreator,
      actionBarCreator
    };
  }

  public ActionBar getActionBar() {
    return actionBar;
  }

  @Override
  protected View createContentView() {
    return new TrueOrFalseContentView(context);
  }

  public ListView getListView() {
    return friendsLayoutCreator.getView();
  }

  private static class FriendsLayoutCreator implements ViewCreator {
    private ListView listView;
    private int listViewPadding;

    public FriendsLayoutCreator(int listViewPadding) {
      super();
      this.listViewPadding = listViewPadding;
    }

    @Override
    public ListView getView() {
      return listView;
    }

    @Override
    public View createView(Context context) {
      listView = new ListView(context);
      // A transparent selector means rows show no highlight when pressed or selected.
      listView.setSelector(android.R.color.transparent);
      int offset = context.getResources().getDimensionPixelOffset(R.dimen.defaultPaddingBig);
      listView.setPadding(offset, offset, offset, offset);
      listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
      // Adds the action bar allowance on top of the offset set above. The bottom is set from the
      // right padding, which holds the same offset because all four sides were set to it.
      listView.setPadding(listView.getPaddingLeft(), listView.getPaddingTop() + listViewPadding, listView.getPaddingRight(), listView.getPaddingRight());
      return listView;
    }
  }
}
