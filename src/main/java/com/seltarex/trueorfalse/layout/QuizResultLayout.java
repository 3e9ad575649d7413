/*
 * Result screen for the last answered fact, read at construction from ProgressStorage and
 * FactStorage; the title, assertion, info and status line are fixed then, so a new result needs a
 * new layout.
 */
package com.seltarex.trueorfalse.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

/**
 * The last fact: right or wrong in the bar, the statement, its additional info and where the
 * level stands.
 */
public class QuizResultLayout extends MessageLayout {
  private final TextView tvInfo;
  private final TextView tvStatus;

  public QuizResultLayout(Context context) {
    // No label ids follow title and message, so the column gets no buttons; the title is filled in
    // below, before the bar reads it.
    super(context, null, null);
    ProgressStorage progressStorage = ProgressStorage.getInstance();
    FactStorage factStorage = FactStorage.getInstance();
    long idLastFact = progressStorage.getIdLastFact();
    Fact fact = factStorage.getFact(idLastFact);
    title = context.getString(factStorage.isAnswerCorrect(idLastFact) ? R.string.answerRight : R.string.answerWrong);
    getMessageView().setText(fact.getAssertion());
    tvInfo = createText(fact.getAdditionalInfo());
    int countAnswers = LevelStorage.getInstance().getCountAnswers(progressStorage.getCurrentLevel());
    tvStatus = createText(context.getString(R.string.quizResultStatus, progressStorage.getCountCorrectAnswers(), countAnswers, progressStorage.getCountLeftLives()));
  }

  @Override
  protected void addViews(LinearLayout column) {
    super.addViews(column);
    // Info is added only when it has text, so a fact without additional info leaves no empty row.
    if (tvInfo.length() > 0) {
      column.addView(tvInfo);
    }
    column.addView(tvStatus);
  }
}
