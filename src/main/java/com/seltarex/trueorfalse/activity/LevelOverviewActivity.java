/*
 * Shows the level map, and a tap on it, wrapped in ClickingOnClickListener, opens the current
 * level through the base class.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.layout.LevelOverviewLayout;
import com.seltarex.trueorfalse.sound.ClickingOnClickListener;

public class LevelOverviewActivity extends TrueOrFalseActivity<LevelOverviewLayout> {

	@Override
	protected LevelOverviewLayout createLayoutBuilder() {
		return new LevelOverviewLayout(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getLevelOverview().setOnClickListener(new ClickingOnClickListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLevel();
			}
		}));
	}

	@Override
	protected void onRestart() {
		// onRestart runs only when the screen returns from being stopped, not on first start;
		// recreate makes createLayoutBuilder run again with the current progress.
		super.onRestart();
		// The map is built from the stored progress, which may have moved on meanwhile.
		recreate();
	}
}
