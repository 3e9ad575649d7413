/*
 * Handles the screen shown after each single-player answer. On resume it binds the music service
 * and plays the right or wrong sound for the last answered fact. A tap anywhere decides where to
 * go next: the level is complete, the lives are gone, or the next question follows. The first two
 * cases go through the interstitial show proxy. The next question goes through the load proxy when
 * the following answer could end the level, and opens directly otherwise.
 */
package com.seltarex.trueorfalse.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.ad.AdInterstitialProxyActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.QuizResultLayout;
import com.seltarex.trueorfalse.sound.MusicService;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;

public class QuizResultActivity extends TrueOrFalseActivity<QuizResultLayout> {	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getContentView().setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				next();
			}
		});
	}

	private void next() {
		ProgressStorage progressStorage = ProgressStorage.getInstance();
		int countCorrectAnswers = progressStorage.getCountCorrectAnswers();

		int countAnswers = LevelStorage.getInstance().getCountAnswers( progressStorage.getCurrentLevel() );
		// Example: a level needing 5 answers with 5 correct answers counts as won; a won level is
		// checked before lives.
		boolean isWon = countCorrectAnswers >= countAnswers;

		if ( isWon ) {			
			openActivityThroughInterstitialShowProxy( LevelCompleteActivity.class );
		}

		else {
			int countLeftLives = progressStorage.getCountLeftLives();
			// Zero or fewer lives left counts as lost.
			boolean isLost = countLeftLives <= 0;

			if ( isLost ) {				
				openActivityThroughInterstitialShowProxy( NoLifeActivity.class );
			}

			else {	
				// Example: 4 of 5 correct, or a single life left, means the next answer can end
				// the level either way.
				boolean potentiallyLastQuestion = countCorrectAnswers == countAnswers - 1 || countLeftLives == 1;
				if ( potentiallyLastQuestion ) { //prefetch interstitial
					openActivityThroughInterstitialLoadProxy( QuizSingleActivity.class );
				}
				else {
					openActivity( QuizSingleActivity.class );
				}
			}
		}
	}

	private void openActivityThroughInterstitialShowProxy( Class<? extends Activity> targetActivity ) {
		 Intent intent = new Intent( this, targetActivity );
		 AdInterstitialProxyActivity.startActivityWithInterstitialShow( this, intent );
	}

	private void openActivityThroughInterstitialLoadProxy( Class<? extends Activity> targetActivity ) {
		 Intent intent = new Intent( this, targetActivity );
		 AdInterstitialProxyActivity.startActivityWithInterstitialLoad( this, intent );
	}

	@Override
	protected QuizResultLayout createLayoutBuilder() {
		return new QuizResultLayout( this );
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		bound = bindService(new Intent(this, MusicService.class), connection, Context.BIND_AUTO_CREATE);

		// Uses the stored id of the last fact to choose which sound plays, on every resume.
		boolean isAnswerCorrect = FactStorage.getInstance().isAnswerCorrect(ProgressStorage.getInstance().getIdLastFact());
		if (isAnswerCorrect){
			getSoundPlayer().answerRight();
		}

		else {
			getSoundPlayer().answerWrong();
		}
	}
	
	/**
	 * Music service state, set by bindService in onResume and by the connection callbacks.
	 */
	private MusicService service;
	private boolean bound;
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = ((MusicService.MusicBinder) binder).getService();
			// Playback starts when the binding connects, which may be after onResume has returned.
			service.play(R.raw.music_loop);
		}
	};
	
	@Override
	protected void onStop() {
		// Unbinds whatever onResume bound, connected yet or not.
		if (bound) {
			unbindService(connection);
			bound = false;
		}
		super.onStop();
	}
}
