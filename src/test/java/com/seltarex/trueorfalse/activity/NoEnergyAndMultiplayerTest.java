/*
 * Drives two screens end to end: the no-energy screen once every battery is used, and a nine-round
 * two-player quiz. field reads a private field from the class that declares it, by reflection.
 * layout lives on TrueOrFalseActivity and currentFact on QuizMultiActivity. A renamed field fails
 * only when the test runs.
 */
package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.activity.core.TrueOrFalseActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.NoEnergyLayout;
import com.seltarex.trueorfalse.layout.QuizMultiLayout;
import com.seltarex.trueorfalse.model.Fact;
import com.seltarex.trueorfalse.storage.ProgressStorage;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoEnergyAndMultiplayerTest {

	private static Object field(Object object, Class<?> declaring, String name) throws Exception {
		Field field = declaring.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	@Test
	public void noEnergyCountsDownAndAVideoGivesABattery() throws Exception {
		ProgressStorage progress = ProgressStorage.getInstance();
		while (progress.getCountBatteries() > 0) progress.useBattery();
		NoEnergyActivity screen = Robolectric.buildActivity(NoEnergyActivity.class).setup().get();
		NoEnergyLayout layout = (NoEnergyLayout) field(screen, TrueOrFalseActivity.class, "layout");
		// the timer ticks on its own thread and shows the time on the main looper
		for (int i = 0; i < 100 && layout.getTvInfo().getText().length() == 0; i++) {
			// Up to 100 waits of 20 ms, about two seconds, before the text is checked.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Accepts both 15 and 14 as the minutes, so the check holds even when a second has already
		// passed.
		assertTrue(layout.getTvInfo().getText().toString().matches("New energy in 1[45]:\\d\\d"));

		TestSupport.tap(screen, R.string.btnWatchVideo);
		// The batteries were at 0, so one video leaves exactly 1.
		assertEquals(1, progress.getCountBatteries());
		SinglePlayerTest.assertOpened(MainMenuActivity.class, screen);

		layout.getVBack().performClick();
		SinglePlayerTest.assertOpened(MainMenuActivity.class, screen);
	}

	@Test
	public void firstToNineWinsAndTheResultLeadsToTheMainMenu() throws Exception {
		TestSupport.registerMusicService();
		MultiplayerPrologActivity prolog = Robolectric.buildActivity(MultiplayerPrologActivity.class).setup().get();
		TestSupport.tap(prolog, R.string.btnStart);
		SinglePlayerTest.assertOpened(QuizMultiActivity.class, prolog);

		QuizMultiActivity quiz = Robolectric.buildActivity(QuizMultiActivity.class).setup().get();
		QuizMultiLayout layout = (QuizMultiLayout) field(quiz, TrueOrFalseActivity.class, "layout");
		// the upper player's buttons face that player: turned once, not again by their field
		View top = layout.getButtonTruePlayer2();
		// The two rotations are summed modulo 360. A turn of 180 on the button alone, or on its
		// parent alone, passes; 180 on both gives 0 and fails.
		assertEquals(180f, (top.getRotation() + ((View) top.getParent()).getRotation()) % 360, 0);
		for (int round = 1; round <= 9; round++) {
			// Read afresh each round, because a new fact follows each round.
			Fact fact = (Fact) field(quiz, QuizMultiActivity.class, "currentFact");
			// player 1 judges right first; player 2's later tap no longer counts
			(fact.isRight() ? layout.getButtonTruePlayer1() : layout.getButtonFalsePlayer1()).performClick();
			(fact.isRight() ? layout.getButtonTruePlayer2() : layout.getButtonFalsePlayer2()).performClick();
			// The ninth point ends the game, so the scores and the 3-second wait for the next fact
			// are only checked before it.
			if (round < 9) {
				assertEquals(round + ":0", layout.getScoreViewPlayer1().getText().toString());
				assertEquals("0:" + round, layout.getScoreViewPlayer2().getText().toString());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			}
		}
		// A click on the whole result view leads to the main menu.
		layout.getContentView().performClick();
		SinglePlayerTest.assertOpened(MainMenuActivity.class, quiz);
	}
}
