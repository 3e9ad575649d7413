/*
 * Shows the reward screen after a single-player level is finished, stores the new progress and
 * sends the player on. createLayoutBuilder reads the current level to pick the award image, then
 * raises the current level and the battery count. So every later read of getCurrentLevel in this
 * class sees the following level. The Next button checks that this following level has level info
 * and that unseen facts remain, and opens the level or StayTunedActivity. Back presses are
 * ignored.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.system.Identifier;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.AdBannerComponent;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.dialog.Appirator;
import com.seltarex.trueorfalse.layout.LevelCompleteLayout;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;

public class LevelCompleteActivity extends TrueOrFalseActivity<LevelCompleteLayout> {
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		layout.getButtonNext().setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v ) {
				LevelStorage levelStorage = LevelStorage.getInstance();
				ProgressStorage progressStorage = ProgressStorage.getInstance();				
				FactStorage factStorage = FactStorage.getInstance();

				// getCurrentLevel already returns the raised level here, so a non-null result
				// means the next level exists; for example, after finishing level 3 this looks up
				// level 4.
				boolean isNextLevelAvailable = levelStorage.getLevelInfo(progressStorage.getCurrentLevel()) != null;

				// Missing level data and running out of unseen facts both lead to the same screen.
				boolean showStayTuned = !isNextLevelAvailable || !factStorage.hasUnseenFacts();

				if ( showStayTuned ) {
					openActivity( StayTunedActivity.class );
				}

				else {
					openLevel();
				}
			}
		} );

		// The banner component follows this activity's lifecycle callbacks.
		bindComponentToLifecycle( new AdBannerComponent( this, layout.getMoPubView() ) );


		FlurryEvent event = new FlurryEvent("levelSuccess");
		// the level just completed, one below the current level that createLayoutBuilder incremented
		event.addData("levelId",  String.valueOf( ProgressStorage.getInstance().getCurrentLevel() - 1 ));
		event.log();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, including a return to this screen from another activity, not only
		// once per level.
		Appirator appirator = new Appirator( this );
		appirator.onLevelCompleted();
	}

	@Override
	protected LevelCompleteLayout createLayoutBuilder() {
		LevelCompleteLayout layout = new LevelCompleteLayout( this );
		// The count 1 in the text matches the single incrementBatteries call below.
		String energy = getString(R.string.addXEnergy, 1);
		layout.getEnergyView().setText( energy );
		int level = ProgressStorage.getInstance().getCurrentLevel();

		// The name uses the level before the increment, so finishing level 3 shows level_award_3.
		layout.getRewardView().setImageResource( Identifier.forDrawable(this, "level_award_" + level) );
		// Progress is stored while the screen is built, not on Next, so the new level is saved
		// even if Next is never tapped.
		ProgressStorage.getInstance().incrementCurrentLevel();
		// the energy shown above is given with the level
		ProgressStorage.getInstance().incrementBatteries();
		return layout;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// You cannot go back here
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Played on every resume, so returning to this screen plays it again.
		getSoundPlayer().levelSuccess();
	}
}
