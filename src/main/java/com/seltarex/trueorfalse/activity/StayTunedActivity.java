/*
 * A dead-end message for when no further level or new fact exists; its only button returns to the
 * main menu, and back keeps the default behaviour.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;

/**
 * No further level or unseen fact yet.
 */
public class StayTunedActivity extends TrueOrFalseActivity<MessageLayout> {

	@Override
	protected MessageLayout createLayoutBuilder() {
		return new MessageLayout(this, getString(R.string.stayTuned), getString(R.string.stayTunedInfo), R.string.btnMainMenu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getButton(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMainMenu();
			}
		});
	}
}
