/*
 * Builds a screen of a centred vertical column under an overlaid action bar. The constructor makes
 * the message view and one button per label id, so the getters work before any view exists.
 * LayoutDirector later calls createContentView and createViewCreators, and only then is the column
 * filled through addViews and the bar set up through initActionBar. Subclasses hook into those two
 * methods.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.ViewCreator;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.widget.ActionBar;
import com.seltarex.trueorfalse.widget.ShapeButton;
import com.seltarex.trueorfalse.widget.TrueOrFalseContentView;

/**
 * A screen with a labelled action bar above a centred column: a message, then one button per
 * label. The message and buttons exist from construction on; subclasses add views in addViews.
 */
public class MessageLayout extends LayoutBuilder {
  private static final int COLOR_BUTTON = 0xFF1B4A73;
  /**
   * Read only when the bar is built, so a subclass constructor may still set it after super, as
   * QuizResultLayout does.
   */
  protected String title;
  private final TextView tvMessage;
  /**
   * One entry per label id, in argument order; zero labels leave it empty and the column gets no
   * buttons.
   */
  private final ShapeButton[] buttons;
  /**
   * Null until the director has built the bar.
   */
  private ActionBar actionBar;

  public MessageLayout(Context context, String title, CharSequence message, int... buttonLabels) {
    super(context);
    this.title = title;
    tvMessage = createText(message);
    buttons = new ShapeButton[buttonLabels.length];
    for (int i = 0; i < buttons.length; i++) {
      buttons[i] = new ShapeButton(context);
      buttons[i].setInkingColor(COLOR_BUTTON);
      buttons[i].setText(buttonLabels[i]);
    }
  }

  public ActionBar getActionBar() {
    return actionBar;
  }

  public TextView getMessageView() {
    return tvMessage;
  }

  /**
   * Indexes follow the order of the label ids given to the constructor; an index outside them
   * throws ArrayIndexOutOfBoundsException.
   */
  public ShapeButton getButton(int index) {
    return buttons[index];
  }

  protected TextView createText(CharSequence text) {
    TextView view = new TextView(context);
    view.setGravity(Gravity.CENTER);
    view.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    view.setText(text);
    return view;
  }

  @Override
  protected View createContentView() {
    return new TrueOrFalseContentView(context);
  }

  @Override
  protected ViewCreator[] createViewCreators() {
    // Final so the column's creator can read the bar height, which is fixed in ActionBarCreator's
    // constructor and so is known although the column is created before the bar.
    final ActionBarCreator actionBarCreator = new ActionBarCreator(context.getResources().getDisplayMetrics()) {
      @Override
      protected void onInitActionBar(ActionBar actionBar) {
        MessageLayout.this.actionBar = actionBar;
        initActionBar(actionBar);
      }
    };
    ViewCreator columnCreator = new ViewCreator() {
      private LinearLayout column;

      @Override
      public View getView() {
        return column;
      }

      @Override
      public View createView(Context context) {
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.defaultPaddingBig);
        // The bar overlaps the column, so the top padding adds its height: a 120 px bar and
        // padding p put the first child p px below the bar.
        column.setPadding(padding, actionBarCreator.getPxHeight() + padding, padding, padding);
        column.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs while the director builds the layout, after every constructor has finished, so
        // fields set in subclass constructors are ready here.
        addViews(column);
        return column;
      }
    };
    // The bar comes last so it is drawn above the column.
    return new ViewCreator[] { columnCreator, actionBarCreator };
  }

  protected void initActionBar(ActionBar actionBar) {
    actionBar.setItemType(ActionBar.ItemType.LABEL);
    actionBar.setLabel(title);
  }

  protected void addViews(LinearLayout column) {
    column.addView(tvMessage);
    for (ShapeButton button : buttons) {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The gap between rows is half the column padding, since the left padding equals the padding
      // set above.
      params.topMargin = column.getPaddingLeft() / 2;
      column.addView(button, params);
    }
  }
}
