/*
 * Shows one true-or-false fact and turns the player's answer, a skip or an expired countdown into
 * stored progress and the next screen. onCreate picks the fact. A daily bonus fact handed over by
 * the main menu takes precedence. Otherwise a random fact is drawn, marked as seen and recorded as
 * the last fact, or the player is sent to the stay-tuned screen when none is available. Answers go
 * through handleAnswer, which stops the timer, compares the answer with the fact's truth value and
 * updates lives and fact records before opening a result screen. The music service is bound on
 * resume and unbound on stop, while the countdown is started on start and paused on stop.
 */
package com.seltarex.trueorfalse.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.QuizSingleLayout;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.sound.MusicService;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.util.FlurryEvent;
import com.seltarex.trueorfalse.widget.CountdownButton;

public class QuizSingleActivity extends TrueOrFalseActivity<QuizSingleLayout> {

    private ProgressStorage progressStorage;

    private LevelStorage levelStorage;

    private Fact currentFact;

    private FactStorage factStorage;

    /**
     * Stays null for bonus facts and when no fact was found, so every use below is null-checked;
     * only regular facts run against a timer.
     */
    private CountdownButton countdownButton;

    private MusicService service;
    /**
     * True only while a bindService call has reported success and has not yet been matched by
     * unbindService in onStop.
     */
    private boolean bound;

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast relies on the binder coming from MusicService; playback begins only when
            // this asynchronous connection arrives, some time after onResume.
            service = ((MusicService.MusicBinder) binder).getService();
            service.play(R.raw.music_loop);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        factStorage = FactStorage.getInstance();
        levelStorage = LevelStorage.getInstance();
        progressStorage = ProgressStorage.getInstance();
        // Set before a fact is chosen, so it is set even when onCreate forwards to the stay-tuned
        // screen.
        progressStorage.setPlayingLevel(true);

        Fact bonusFact = MainMenuActivity.getBonusFact();
        if (bonusFact != null) {
            currentFact = bonusFact;
        } else {
            currentFact = factStorage.getRandomFact();
            // A null fact means none is left to ask; returning here skips all listener and
            // countdown setup, so countdownButton stays null.
            if (currentFact == null) {
                forwardToStayTunedActivity();
                return;
            }

            // Only regular facts log a level start, get marked as seen and become the last fact
            // id; a bonus fact does none of this.
            new FlurryEvent("singleplayerLevelStarted")
                    .addData("levelId", String.valueOf(progressStorage.getCurrentLevel()))
                    .log();
            factStorage.insertSeenFact(currentFact);
            progressStorage.setIdLastFact(currentFact.getId());
        }

        layout.getTvFact().setText(currentFact.getAssertion());
        layout.getBtnTrue().setOnClickListener(new AnswerClickListener(true));
        layout.getBtnFalse().setOnClickListener(new AnswerClickListener(false));

        // Bonus facts hide skip and countdown and set no listeners on them, and countdownButton
        // stays null, so the question has no time limit.
        if (currentFact.isBonusFact()) {
            //PART OF DAILY FACT FEATURE
            layout.getActionBar().setLabel(R.string.dailyFact);
            layout.getSkipButton().setVisibility(View.INVISIBLE);
            layout.getCountdownButton().setVisibility(View.INVISIBLE);
        } else {
            countdownButton = layout.getCountdownButton();
            layout.getCountdownButton().setListener(new FinishCountdownListener());
            layout.getSkipButton().setOnClickListener(new ClickSkipListener());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent startMusic = new Intent(this, MusicService.class);
        // The service is bound on every resume and starts the music loop once connected. It is
        // unbound in onStop, connected yet or not.
        bound = bindService(startMusic, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (countdownButton != null) {
            countdownButton.start();
        }
    }

    @Override
    protected void onStop() {
        // The countdown is paused before super.onStop, and onStart calls start on it again when
        // the activity becomes visible.
        if (countdownButton != null) {
            countdownButton.pause();
        }

        super.onStop();

        // Unbinds only after a successful bind; clearing the flag keeps a later onStop from
        // unbinding the same connection twice.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    /**
     * Back presses are ignored, so the question can only be left by answering, skipping or letting
     * the countdown run out.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void forwardToStayTunedActivity() {
        Intent i = new Intent(this, StayTunedActivity.class);
        startActivity(i);
        // Finishing removes this empty quiz screen, so going back from the stay-tuned screen does
        // not return to it.
        finish();
    }

    @Override
    protected QuizSingleLayout createLayoutBuilder() {
        return new QuizSingleLayout(this);
    }

    public void logAnswer(boolean isCorrect) {
        String event = isCorrect ? "answerCorrect" : "answerIncorrect";
        // handleAnswer calls this before incrementing, so the count logged is the number of
        // correct answers before this one.
        int correctAnswers = progressStorage.getCountCorrectAnswers();
        new FlurryEvent(event)
                .addData("correctAnswers", String.valueOf(correctAnswers))
                .addData("factId", String.valueOf(currentFact.getId()))
                .addData("levelId", String.valueOf(progressStorage.getCurrentLevel()))
                .log();
    }

    private void handleAnswer(boolean userAnswerTrue) {
        if (countdownButton != null) {
            countdownButton.stop();
        }

        // Example: for a fact whose isRight is false, tapping False gives false == false, so the
        // answer is correct.
        boolean isCorrect = userAnswerTrue == currentFact.isRight();

        //PART OF DAILY FACT FEATURE
        if (currentFact.isBonusFact()) {
            // The bonus fact is consumed whether or not the answer is right. A right answer adds 3
            // extra lives, a wrong one calls the no-argument increment, and neither changes the
            // regular lives or the correct-answer count.
            factStorage.consumeBonusFact(currentFact);
            if (isCorrect) {
                progressStorage.incrementCountExtraLives(3);
                openActivity(DailyFactCorrectActivity.class);
            } else {
                progressStorage.incrementCountExtraLives();
                openActivity(DailyFactIncorrectActivity.class);
            }
        } else {
            // Stores both the raw answer and whether it was correct, then logs it before the
            // counters change.
            factStorage.setAnswer(currentFact.getId(), userAnswerTrue);
            factStorage.setAnswerCorrect(currentFact.getId(), isCorrect);
            logAnswer(isCorrect);
            if (isCorrect) {
                progressStorage.incrementCountCorrectAnswers();
            } else {
                progressStorage.decrementCountLeftLives();
            }
            openActivity(QuizResultActivity.class);
        }
    }

    /**
     * A timeout counts as a wrong answer: one life is lost and the fact is marked incorrect. No
     * answer value is stored and no answer event is logged.
     */
    private class FinishCountdownListener implements CountdownButton.CountDownListener {

        @Override
        public void onCountdownEnd() {
            progressStorage.decrementCountLeftLives();
            factStorage.setAnswerCorrect(currentFact.getId(), false);
            openActivity(QuizResultActivity.class);
        }
    }

    private class AnswerClickListener implements View.OnClickListener {

        private final boolean answeredTrue;

        public AnswerClickListener(boolean answeredTrue) {
            this.answeredTrue = answeredTrue;
        }

        @Override
        public void onClick(View v) {
            handleAnswer(answeredTrue);
        }
    }

    private class ClickSkipListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int currentLevel = progressStorage.getCurrentLevel();
            // Skips are allowed while the used count is below the level's maximum. For example,
            // with a maximum of 2 and 2 already used, nothing happens except the skip event below.
            int maxCountSkips = levelStorage.getCountSkips(currentLevel);
            int currentSkips = progressStorage.getSkipsUsed();
            if (currentSkips < maxCountSkips) {
                if (countdownButton != null) {
                    countdownButton.stop();
                }

                progressStorage.incrementSkipsUsed();
                // Opens a new instance of this activity for another fact; this instance is not
                // finished.
                openActivity(QuizSingleActivity.class);
            }

            // Logged on every tap, including taps where the skip was refused.
            new FlurryEvent("factSkipped")
                    .addData("factId", String.valueOf(currentFact.getId()))
                    .addData("levelId", String.valueOf(currentLevel))
                    .log();
        }
    }
}
