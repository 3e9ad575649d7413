/*
 * Robolectric tests of Appirator's rating prompt on a plain Activity: no dialog before
 * LEVELS_UNTIL_PROMPT completed levels, the store page on Rate, a new round after Later and none
 * after Never. Each level uses a new Appirator, so the count and the choices must be kept outside
 * the instance.
 */
package com.seltarex.trueorfalse.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppiratorTest {
	private Activity activity;

	@Before
	public void createActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The prompt shown while completing count levels, or null. */
	private AlertDialog completeLevels(int count) {
		// Clears earlier dialogs, so the returned one, or null, comes only from these levels.
		ShadowAlertDialog.reset();
		for (int i = 0; i < count; i++) {
			new Appirator(activity).onLevelCompleted();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// An AlertDialog button runs its listener through a message on the main looper, so the
		// looper is idled before any check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void asksAfterTheSetNumberOfLevelsAndRatingOpensTheStore() {
		assertNull(completeLevels(Appirator.LEVELS_UNTIL_PROMPT - 1));
		click(completeLevels(1), AlertDialog.BUTTON_POSITIVE);

		assertEquals("market://details?id=com.seltarex.trueorfalse", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void laterAsksAgainButNeverDoesNot() {
		click(completeLevels(Appirator.LEVELS_UNTIL_PROMPT), AlertDialog.BUTTON_NEUTRAL);
		// After Later the count starts again: one level short of the prompt gives nothing, and the
		// next level brings it.
		assertNull(completeLevels(Appirator.LEVELS_UNTIL_PROMPT - 1));
		click(completeLevels(1), AlertDialog.BUTTON_NEGATIVE);

		assertNull(completeLevels(Appirator.LEVELS_UNTIL_PROMPT * 2));
	}
}
