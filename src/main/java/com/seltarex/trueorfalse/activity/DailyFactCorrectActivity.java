/*
 * Shows the result of the daily fact with one main-menu button, and clears the bonus-fact flag as
 * soon as the screen is created.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;

/**
 * The daily fact's outcome and the extra lives it gave; the bonus fact is done, so the next quiz
 * shows a normal fact.
 */
public class DailyFactCorrectActivity extends TrueOrFalseActivity<MessageLayout> {

	@Override
	protected MessageLayout createLayoutBuilder() {
		// DailyFactIncorrectActivity overrides only this method, to swap in its own message.
		return new MessageLayout(this, getString(R.string.dailyFact), getString(R.string.dailyFactCorrect), R.string.btnMainMenu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag is cleared on creation rather than on the button, so leaving by any route still
		// ends the bonus fact.
		MainMenuActivity.unsetBonusFact();
		layout.getButton(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainMenu();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// back would return to the answered bonus quiz
		openMainMenu();
	}
}
