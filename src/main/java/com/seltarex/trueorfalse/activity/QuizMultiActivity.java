/*
 * Runs a two-player quiz on one device, where each player has a true button and a false button.
 * Only the first tap on a fact counts: a correct answer scores for the tapper, a wrong one scores
 * for the opponent. After each point the layout pauses to show the result, and after three seconds
 * a new random fact appears. When either score reaches nine, the final result is shown and a tap
 * returns to the main menu. Background music comes from MusicService, bound in onResume and
 * unbound in onStop.
 */
package com.seltarex.trueorfalse.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.QuizMultiLayout;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.sound.MusicService;
import com.seltarex.trueorfalse.storage.FactStorage;

public class QuizMultiActivity extends TrueOrFalseActivity<QuizMultiLayout> {
	/**
	 * Reaching this score ends the game.
	 */
	private static final int WINNING_SCORE = 9;

	private Button btnTruePlayer1;
	private Button btnFalsePlayer1;
	private Button btnTruePlayer2;
	private Button btnFalsePlayer2;
	private int scorePlayer1;
	private int scorePlayer2;

	private Fact currentFact;
	private FactStorage factStorage;
	private Handler nextFactHandler;
	/**
	 * Set by the first tap on a fact and cleared only when the delayed runnable shows the next
	 * fact, so later taps on the same fact are ignored.
	 */
	private boolean isAnswerRegistered;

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
			// The loop starts only once the connection exists, which may be after onResume has
			// returned.
			service.play(R.raw.music_loop);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isAnswerRegistered = false;
		factStorage = FactStorage.getInstance();
		// Runs before the buttons are wired; with no fact left, StayTunedActivity opens and this
		// activity finishes, but the rest of onCreate still runs.
		showNextFact();

		btnTruePlayer1 = layout.getButtonTruePlayer1();
		btnFalsePlayer1 = layout.getButtonFalsePlayer1();
		btnTruePlayer2 = layout.getButtonTruePlayer2();
		btnFalsePlayer2 = layout.getButtonFalsePlayer2();


		btnTruePlayer1.setOnClickListener(new ClickTruePlayer1Listener());
		btnFalsePlayer1.setOnClickListener(new ClickFalsePlayer1Listener());

		btnTruePlayer2.setOnClickListener(new ClickTruePlayer2Listener());
		btnFalsePlayer2.setOnClickListener(new ClickFalsePlayer2Listener());

		scorePlayer1 = 0;
		scorePlayer2 = 0;

		updateScoreViews();

		nextFactHandler = new Handler();

	}

	@Override
	protected QuizMultiLayout createLayoutBuilder() {
		return new QuizMultiLayout(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bound = bindService(new Intent(this, MusicService.class), connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onStop() {
		// Unbinds whatever onResume bound, connected yet or not.
		if (bound) {
			unbindService(connection);
			bound = false;
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
	}

	private void showNextFact() {
		currentFact = factStorage.getRandomFact();

		if ( currentFact == null ) {
			openActivity( StayTunedActivity.class );
			finish();
		}
		else {
			// Each fact is marked as seen as soon as it is shown, before anyone answers.
			factStorage.insertSeenFact(currentFact);

			layout.setStatement( currentFact.getAssertion() );
		}
	}

	private void updateScoreViews() {
		// Each player's view shows their own score first, for example 5:3 for player 1 and 3:5 for
		// player 2.
		layout.getScoreViewPlayer1().setText(scorePlayer1 + ":" + scorePlayer2);
		layout.getScoreViewPlayer2().setText(scorePlayer2 + ":" + scorePlayer1);
	}

	private void nextFact(boolean isWinForPlayer1) {

		// Checked after setWinForPlayer1 has added the point, so the point that reaches nine goes
		// straight to the result; for example, 8:4 followed by a point for player 1 gives 9:4 and
		// ends the game.
		boolean hasMoreFacts = scorePlayer1 < WINNING_SCORE && scorePlayer2 < WINNING_SCORE;

		if ( hasMoreFacts ) {
			layout.pauseAndSetResult( isWinForPlayer1 );

			updateScoreViews();

			nextFactHandler.postDelayed(new Runnable() { // 3 seconds delay
				@Override
				public void run() {
					isAnswerRegistered = false;
					showNextFact();

					layout.resume();
				}
			}, 3000);
		}

		else {
			layout.showResult( scorePlayer1, scorePlayer2 );
			layout.getContentView().setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMainMenu();
				}
			});
		}
	}


	/**
	 * Takes whether player 1 gets this point, so a tap by either player ends up here.
	 */
	public void setWinForPlayer1( boolean isWinForPlayer1 ) {
		if (!isAnswerRegistered) {
			isAnswerRegistered = true;

			if ( isWinForPlayer1 ) {
				scorePlayer1++;
			}
			else {
				scorePlayer2++;
			}
			// For a false statement, the additional info replaces the statement while the result
			// is shown during the pause.
			if (!currentFact.isRight()){
				if (currentFact.getAdditionalInfo() != null){
					layout.setStatement(currentFact.getAdditionalInfo());
				}
			}
			nextFact(isWinForPlayer1);
		}
	}

	/**
	 * Player 1 scores on "true" when the fact is right; for player 2 the result is inverted, so
	 * player 2's correct tap gives false and scores for player 2.
	 */
	private class ClickTruePlayer1Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setWinForPlayer1(currentFact.isRight());
		}
	}

	private class ClickFalsePlayer1Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setWinForPlayer1(!currentFact.isRight());
		}
	}

	private class ClickTruePlayer2Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setWinForPlayer1(!currentFact.isRight());
		}
	}

	private class ClickFalsePlayer2Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			setWinForPlayer1(currentFact.isRight());
		}
	}
}
