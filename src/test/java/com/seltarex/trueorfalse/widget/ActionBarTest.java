package com.seltarex.trueorfalse.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.layout.viewcreator.ActionBarCreator;
import com.seltarex.trueorfalse.manager.Settings;
import com.seltarex.trueorfalse.sound.SoundPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ActionBarTest {
	private Activity activity;
	private ActionBar bar;

	@BeforeClass
	public static void startServer() {
		TestSupport.server();
	}

	@Before
	public void createBar() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		bar = (ActionBar) new ActionBarCreator(activity.getResources().getDisplayMetrics()).createView(activity);
	}

	@Test
	public void backButtonLeavesTheScreen() {
		bar.setBackButtonEnabled(true);
		visibleButton().performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsDialogSwitchesSoundOff() {
		bar.setSettingsButtonEnabled(true);
		visibleButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		assertFalse(new Settings(activity).isSoundEnabled());
		assertFalse(TestSupport.clicked(SoundPlayer.getInstance(activity)));
	}

	private View visibleButton() {
		for (int i = 0; i < bar.getChildCount(); i++) {
			View child = bar.getChildAt(i);
			if (child instanceof ImageButton && child.getVisibility() == View.VISIBLE) {
				return child;
			}
		}
		throw new AssertionError("no button shown");
	}
}
