/*
 * Offers three ways out of a lost level: retry through openLevel, continue by trading one stored
 * extra life for one life in the running level, or return to the main menu.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;
import com.seltarex.trueorfalse.storage.ProgressStorage;

/**
 * The level is lost: retry it, go on with one extra life, or leave for the main menu.
 */
public class NoLifeActivity extends TrueOrFalseActivity<MessageLayout> {

	@Override
	protected MessageLayout createLayoutBuilder() {
		// The info text shows how many extra lives are held at the moment the screen is built.
		String info = getString(R.string.noLifeInfo, ProgressStorage.getInstance().getCountExtraLives());
		return new MessageLayout(this, getString(R.string.levelLost), info, R.string.btnRetry, R.string.btnUseExtraLife, R.string.btnMainMenu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getButton(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLevel();
			}
		});

		// With no extra life left, the continue button is hidden; its listener is still set below,
		// but a gone view cannot be tapped.
		if (ProgressStorage.getInstance().getCountExtraLives() == 0) {
			layout.getButton(1).setVisibility(View.GONE);
		}
		layout.getButton(1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProgressStorage progressStorage = ProgressStorage.getInstance();
				// One life moves from the stored pool into the running level, and the level's
				// progress is not reset, unlike a start from the prolog.
				progressStorage.decrementCountExtraLives();
				progressStorage.incrementCountLeftLives();
				openActivity(QuizSingleActivity.class);
			}
		});

		layout.getButton(2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainMenu();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// the level is over; back would only lead through the interstitial proxy to here again
	}
}
