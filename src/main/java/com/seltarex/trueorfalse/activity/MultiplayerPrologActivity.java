/*
 * Shows the two-player rules under the multiplayer title, with a back button in the action bar and
 * a start button that opens QuizMultiActivity. Unlike the single-player prolog, no battery is
 * checked or spent here.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;

/**
 * How two players play on one device.
 */
public class MultiplayerPrologActivity extends TrueOrFalseActivity<MessageLayout> {

	@Override
	protected MessageLayout createLayoutBuilder() {
		return new MessageLayout(this, getString(R.string.btnMultiplayer), getString(R.string.multiplayerRules), R.string.btnStart);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getActionBar().setBackButtonEnabled(true);
		layout.getButton(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(QuizMultiActivity.class);
			}
		});
	}
}
