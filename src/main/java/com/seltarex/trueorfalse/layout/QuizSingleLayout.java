/*
 * Question screen for the current level: the bar shows the level, and the column stacks the
 * countdown, the fact and the true, false and skip buttons at indexes 0, 1 and 2.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.CountdownButton;

/**
 * The countdown above the fact, then the buttons true, false and skip.
 */
public class QuizSingleLayout extends MessageLayout {
  private static final int COUNTDOWN_SECONDS = 15;
  private final CountdownButton countdownButton;

  public QuizSingleLayout(Context context) {
    super(context, context.getString(R.string.levelX, ProgressStorage.getInstance().getCurrentLevel()), null,
        R.string.btnTrue, R.string.btnFalse, R.string.btnSkip);
    // Made after super, but addViews runs only when the director builds the layout, so it is set
    // by then.
    countdownButton = new CountdownButton(context, COUNTDOWN_SECONDS);
  }

  @Override
  protected void addViews(LinearLayout column) {
    // A square a fifth of the screen width, e.g. 1080 px gives 216 by 216; it is added before
    // super so it sits above the fact.
    int size = context.getResources().getDisplayMetrics().widthPixels / 5;
    column.addView(countdownButton, size, size);
    super.addViews(column);
  }

  public TextView getTvFact() {
    return getMessageView();
  }

  public Button getBtnTrue() {
    return getButton(0);
  }

  public Button getBtnFalse() {
    return getButton(1);
  }

  public Button getSkipButton() {
    return getButton(2);
  }

  public CountdownButton getCountdownButton() {
    return countdownButton;
  }
}
