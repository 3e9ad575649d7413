/*
 * Reads the current level from ProgressStorage and that level's answer, life and skip counts from
 * LevelStorage to fill in the rules text. The start button checks the batteries: with none, it
 * sends the player to NoEnergyActivity; otherwise it spends one and clears the running level's
 * progress before opening the single-player quiz.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

/**
 * The current level's rules; start uses a battery and begins the level afresh.
 */
public class LevelPrologActivity extends TrueOrFalseActivity<MessageLayout> {

	@Override
	protected MessageLayout createLayoutBuilder() {
		int level = ProgressStorage.getInstance().getCurrentLevel();
		LevelStorage levelStorage = LevelStorage.getInstance();
		// The format arguments go in the order answers, lives, skips, to match the placeholders of
		// levelRules.
		String rules = getString(R.string.levelRules, levelStorage.getCountAnswers(level), levelStorage.getCountLives(level), levelStorage.getCountSkips(level));
		return new MessageLayout(this, getString(R.string.levelX, level), rules, R.string.btnStart);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getActionBar().setBackButtonEnabled(true);
		layout.getButton(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressStorage progressStorage = ProgressStorage.getInstance();
				// Only exactly zero batteries blocks the start.
				if (progressStorage.getCountBatteries() == 0) {
					openActivity(NoEnergyActivity.class);
				} else {
					progressStorage.useBattery();
					// The reset comes after the battery is spent, so the quiz starts with fresh
					// counters rather than those of an earlier attempt.
					progressStorage.resetRunningLevelProgress();
					openActivity(QuizSingleActivity.class);
				}
			}
		});
	}
}
