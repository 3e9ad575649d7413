/*
 * Runs the app's launcher screen under Robolectric with native graphics, so drawing the views
 * yields real pixels. The server is started and its address printed before the test. The test
 * resolves the launcher class from the manifest's launch intent, builds it and idles, then prints
 * the texts depth-first and writes a PNG of the decor view.
 */
package com.seltarex.trueorfalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: `mvn -q test -Dtest=Start` starts the stand-in server, the application
 * from the manifest and its launcher activity, prints the screen's visible texts and saves a
 * screenshot to target/start/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = TrueOrFalse.class)
public class Start {

	@BeforeClass
	public static void startServer() {
		System.out.println("stand-in server: " + TestSupport.server().getUrl());
	}

	@Test
	public void start() throws Exception {
		TestSupport.registerMusicService();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		TestSupport.idle();

		View root = activity.getWindow().getDecorView();
		System.out.println("screen: " + activity.getClass().getSimpleName());
		printTexts(root);

		// At least 1×1, since createBitmap rejects zero sizes when the root has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/start/main-menu.png");
		// Creates the folder if missing; FileOutputStream overwrites the PNG on each run.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 100 is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
	}

	private static void printTexts(View view) {
		// Hidden views and views wholly off screen are skipped together with their children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
		}
	}
}
