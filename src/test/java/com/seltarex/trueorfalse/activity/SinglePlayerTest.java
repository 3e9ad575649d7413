/*
 * Walks the single-player flow through Robolectric activities: menu, overview, prolog, quiz and
 * result, then the screens that follow a level. ProgressStorage and the database outlive each
 * test, so each one starts from level 1 with full batteries, no seen facts, no bonus fact and a
 * reset running level. Activities never start on their own here. follow builds the next activity
 * from the intent the previous one recorded, and assertOpened checks only its class. Other tests
 * in the package share bonusFactAt and assertOpened.
 */
package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltarex.system.Identifier;
import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.storage.FactStorage;
import com.seltarex.trueorfalse.storage.LevelStorage;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.trueorfalse.widget.ShapeImageButton;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SinglePlayerTest {
	private ProgressStorage progress;

	@Before
	public void freshLevelOne() {
		TestSupport.registerMusicService();
		MainMenuActivity.unsetBonusFact();
		// Makes every fact unseen again; the stay-tuned check below marks them all seen on
		// purpose.
		TrueOrFalse.getInstance().getDatabase().execSQL("DELETE FROM seenFacts");
		progress = ProgressStorage.getInstance();
		progress.setCurrentLevel(1);
		progress.refillBatteries();
		progress.resetRunningLevelProgress();
	}

	/** Undoes bonusFactAt: the real time zone, and no bonus fact for today. */
	@After
	public void restoreTime() {
		// With null, TimeZone goes back to the system's own default zone.
		TimeZone.setDefault(null);
		// Moving the first bonus fact to a past day leaves no bonus fact for today.
		TrueOrFalse.getInstance().getDatabase().execSQL("UPDATE bonus_fact SET bonusDay = '2000-01-01' WHERE id = (SELECT MIN(id) FROM bonus_fact)");
	}

	/**
	 * Moves the local time to the given hour and makes the first bonus fact today's; returns what
	 * FactStorage offers as today's bonus fact.
	 */
	public static Fact bonusFactAt(int hour) {
		// The current UTC hour is derived from the epoch millis. An offset of hour - utcHour makes
		// the local clock read the given hour: at UTC 14, hour 20 gives +6 hours, and at UTC 22 it
		// gives -2.
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		TimeZone.setDefault(new SimpleTimeZone((hour - utcHour) * 3600000, "test"));
		// The format is built after setDefault, so today is the date in the shifted zone.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		TrueOrFalse.getInstance().getDatabase().execSQL("UPDATE bonus_fact SET bonusDay = ? WHERE id = (SELECT MIN(id) FROM bonus_fact)", new Object[] {today});
		return FactStorage.getInstance().getBonusFact();
	}

	private static <T extends Activity> T start(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	/** Builds the next activity the given one opened. */
	private static Activity follow(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns, so each follow consumes one start.
		// A second call with nothing left gets null and fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	static void assertOpened(Class<?> expected, Activity from) {
		// Asserting also consumes the intent, just as follow does.
		assertEquals(expected.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static View find(Activity activity, String text) {
		// Compares text without regard to case. When nothing matches, the bonus test expects
		// TestSupport.find to return null.
		return TestSupport.find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()));
	}

	private static void answer(QuizSingleActivity quiz, Fact fact, boolean right) {
		// Taps True exactly when the wanted correctness matches the fact; asking for a right
		// answer to a false fact taps False.
		TestSupport.tap(quiz, fact.isRight() == right ? R.string.btnTrue : R.string.btnFalse);
	}

	/**
	 * Answers the fact stored as idLastFact, clicks the result's content to go on, and then
	 * follows two starts.
	 */
	private Activity answerAndGoOn(boolean right) throws Exception {
		QuizSingleActivity quiz = start(QuizSingleActivity.class);
		answer(quiz, FactStorage.getInstance().getFact(progress.getIdLastFact()), right);
		QuizResultActivity result = (QuizResultActivity) follow(quiz);
		((ViewGroup) result.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// through AdInterstitialProxyActivity
		return follow(follow(result));
	}

	@Test
	public void menuSingleplayerOpensOverviewNoEnergyOrStayTuned() {
		MainMenuActivity menu = start(MainMenuActivity.class);
		// Drops the intents the menu started during setup, so assertOpened sees the one from the
		// click.
		shadowOf(menu).clearNextStartedActivities();
		View singleplayer = find(menu, menu.getString(R.string.btnSingleplayer));
		singleplayer.performClick();
		assertOpened(LevelOverviewActivity.class, menu);

		while (progress.getCountBatteries() > 0) progress.useBattery();
		singleplayer.performClick();
		assertOpened(NoEnergyActivity.class, menu);

		// With every fact seen there is nothing left to ask, and this wins over having no
		// batteries.
		TrueOrFalse.getInstance().getDatabase().execSQL("INSERT INTO seenFacts(idFact) SELECT id FROM fact");
		singleplayer.performClick();
		assertOpened(StayTunedActivity.class, menu);
	}

	@Test
	public void aPressThatAParentCancelsLeavesTheButtonAsItWas() {
		MainMenuActivity menu = start(MainMenuActivity.class);
		// For both a settings text view and a bare ShapeImageButton, a press cancelled after
		// ACTION_DOWN must leave the top padding as it was.
		for (View button : new View[] {find(menu, menu.getString(R.string.settings)), new ShapeImageButton(menu)}) {
			int paddingTop = button.getPaddingTop();
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
			assertEquals(paddingTop, button.getPaddingTop());
		}
	}

	@Test
	public void prologStartUsesBatteryAndOpensQuiz() {
		int batteries = progress.getCountBatteries();
		// A life is lost first, so the check shows that starting the level sets the lives back to
		// the level's count.
		progress.decrementCountLeftLives();
		LevelPrologActivity prolog = start(LevelPrologActivity.class);
		TestSupport.tap(prolog, R.string.btnStart);
		assertEquals(batteries - 1, progress.getCountBatteries());
		assertEquals(LevelStorage.getInstance().getCountLives(1), progress.getCountLeftLives());
		assertOpened(QuizSingleActivity.class, prolog);
	}

	@Test
	public void rightAnswerCountsWrongAnswerAndCountdownEndCostALife() throws Exception {
		int lives = progress.getCountLeftLives();
		QuizSingleActivity quiz = start(QuizSingleActivity.class);
		answer(quiz, FactStorage.getInstance().getFact(progress.getIdLastFact()), true);
		assertEquals(1, progress.getCountCorrectAnswers());
		assertOpened(QuizResultActivity.class, quiz);

		quiz = start(QuizSingleActivity.class);
		answer(quiz, FactStorage.getInstance().getFact(progress.getIdLastFact()), false);
		assertEquals(lives - 1, progress.getCountLeftLives());

		quiz = start(QuizSingleActivity.class);
		// Thirty seconds of looper time let the countdown run out, and it costs a life just like a
		// wrong answer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(lives - 2, progress.getCountLeftLives());
		assertOpened(QuizResultActivity.class, quiz);
	}

	@Test
	public void lastRightAnswerCompletesLevelWithItsAwardAndEnergy() throws Exception {
		// With one battery used, the refill to the maximum can be seen. The loop stops one correct
		// answer short of the level's count, so the next right answer completes the level.
		progress.useBattery();
		for (int i = 1; i < LevelStorage.getInstance().getCountAnswers(1); i++) progress.incrementCountCorrectAnswers();
		LevelCompleteActivity complete = (LevelCompleteActivity) answerAndGoOn(true);
		// The exact class match skips the ImageView subclasses on the screen.
		ImageView award = (ImageView) TestSupport.find(complete.getWindow().getDecorView(), v -> v.getClass() == ImageView.class);
		assertEquals(Identifier.forDrawable(complete, "level_award_1"), shadowOf(award.getDrawable()).getCreatedFromResId());
		assertEquals(2, progress.getCurrentLevel());
		assertEquals(progress.getMaxBatteries(), progress.getCountBatteries());
	}

	@Test
	public void lastLifeLostLeadsToNoLifeAndExtraLifeContinues() throws Exception {
		while (progress.getCountLeftLives() > 1) progress.decrementCountLeftLives();
		// With one life left, the wrong answer uses up the lives; of the two extra lives, one is
		// spent and one remains.
		progress.setCountExtraLives(2);
		NoLifeActivity noLife = (NoLifeActivity) answerAndGoOn(false);
		TestSupport.tap(noLife, R.string.btnUseExtraLife);
		assertEquals(1, progress.getCountExtraLives());
		assertEquals(1, progress.getCountLeftLives());
		assertOpened(QuizSingleActivity.class, noLife);
	}

	@Test
	public void skipsStopAtTheLevelsAllowance() {
		int allowance = LevelStorage.getInstance().getCountSkips(1);
		QuizSingleActivity quiz = start(QuizSingleActivity.class);
		// Each skip up to the allowance opens a new quiz; the skip past it opens nothing and is
		// not counted.
		for (int i = 0; i < allowance; i++) {
			TestSupport.tap(quiz, R.string.btnSkip);
			assertOpened(QuizSingleActivity.class, quiz);
		}
		TestSupport.tap(quiz, R.string.btnSkip);
		assertNull(shadowOf(quiz).getNextStartedActivity());
		assertEquals(allowance, progress.getSkipsUsed());
	}

	@Test
	public void bonusFactAnsweredRightGivesThreeExtraLivesThenNormalFacts() throws Exception {
		// Makes the first bonus fact today's, with the local clock at 20:00.
		Fact bonus = bonusFactAt(20);
		long extraLives = progress.getCountExtraLives();
		// The menu opens the bonus quiz on its own, so its started intent is followed without a
		// tap.
		QuizSingleActivity quiz = (QuizSingleActivity) follow(start(MainMenuActivity.class));
		assertNotNull(find(quiz, bonus.getAssertion()));
		answer(quiz, bonus, true);
		follow(quiz);
		assertEquals(extraLives + 3, progress.getCountExtraLives());

		quiz = start(QuizSingleActivity.class);
		// Once it has been answered, the bonus fact is not shown again.
		assertNull(find(quiz, bonus.getAssertion()));
	}
}
