/*
 * Renders the level overview map into a bitmap through a shadowed SurfaceView and checks its
 * pixels, and checks that a tap on the map opens a level. The screen qualifiers fix a 720x1280
 * mdpi screen to match the size of the shadow's bitmap. openOverview first creates the activity at
 * level 1, then stores level 2 and cycles the activity back to the front. The map must therefore
 * reread the progress when it returns, and it shows level 1 as finished.
 */
package com.seltarex.trueorfalse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.seltarex.trueorfalse.TestSupport;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.storage.ProgressStorage;
import com.seltarex.widget.mapview.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp-mdpi", shadows = LevelOverviewActivityTest.BitmapSurfaceView.class)
public class LevelOverviewActivityTest {

	/** A surface whose canvas draws into a bitmap the size of the screen. */
	@Implements(SurfaceView.class)
	public static class BitmapSurfaceView extends ShadowSurfaceView {
		/**
		 * ARGB_8888 keeps full colors, so getPixel can be compared with exact color values.
		 */
		final Bitmap frame = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				// Every lock returns a new canvas over the same bitmap, so whatever is drawn stays
				// in frame for the test to read.
				return new Canvas(frame);
			}
		};

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	private LevelOverviewActivity activity;
	private MapView map;

	@Before
	public void openOverview() {
		TestSupport.registerMusicService();
		ProgressStorage.getInstance().setCurrentLevel(1);
		ActivityController<LevelOverviewActivity> controller = Robolectric.buildActivity(LevelOverviewActivity.class).setup();
		// level 1 is finished on the screens above, then the overview comes to the front again
		ProgressStorage.getInstance().setCurrentLevel(2);
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The map is taken as the first child of the layout's root view; a different nesting of
		// the layout breaks this cast.
		map = (MapView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void drawsTheStoredCurrentLevelAndAwardsOfFinishedLevels() {
		BitmapSurfaceView surface = Shadow.extract(map);
		// Drawing is checked only after this surface change and the idle that follows it.
		surface.holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 1280);
		TestSupport.idle();

		assertTrue("current level's glow", drawn(surface.frame, Color.WHITE));
		assertTrue("finished level", drawn(surface.frame, 0xFFDFC48B));
		// Level 2 is not finished, so its award color must not appear anywhere.
		assertFalse(drawn(surface.frame, awardColor(R.drawable.level_award_2)));
		// the finished level's award, its side 2% of the map's width
		assertEquals(0.02f * map.getOriginalWidth() / map.getZoom(), width(surface.frame, awardColor(R.drawable.level_award_1)), 1);
	}

	@Test
	public void tapOpensLevel() {
		long t = SystemClock.uptimeMillis();
		// The down and up events are 1 pixel apart and 50 ms apart, so they make a tap rather than
		// a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 101, 100, 0));

		SinglePlayerTest.assertOpened(LevelPrologActivity.class, activity);
	}

	private int awardColor(int drawable) {
		Bitmap award = BitmapFactory.decodeResource(activity.getResources(), drawable);
		// The award's center pixel stands for its color; the checks need that color to appear
		// where the award is drawn.
		return award.getPixel(award.getWidth() / 2, award.getHeight() / 2);
	}

	private static boolean drawn(Bitmap frame, int color) {
		return width(frame, color) > 0;
	}

	/** The width of the columns the color is drawn in, 0 where it is not drawn. */
	private static int width(Bitmap frame, int color) {
		// left starts past the last column and right before the first. With no match, right - left
		// + 1 is negative and the max returns 0; a color found in columns 10 to 19 gives 10.
		int left = frame.getWidth();
		int right = -1;
		for (int y = 0; y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				if (frame.getPixel(x, y) == color) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		return Math.max(0, right - left + 1);
	}
}
