/*
 * Singleton that loads the bold and heavy fonts from assets/fonts on first use; later calls return
 * the same objects.
 */
package com.seltarex.trueorfalse.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two fonts, loaded once from the assets.
 */
public class Typefaces {
	private static Typefaces instance;

	private final Typeface avenirNextBold;
	private final Typeface avenirNextHeavy;

	private Typefaces(Context context) {
		avenirNextBold = Typeface.createFromAsset(context.getAssets(), "fonts/bold.ttf");
		avenirNextHeavy = Typeface.createFromAsset(context.getAssets(), "fonts/heavy.ttf");
	}

	/**
	 * The context is used only on the first call; later contexts are ignored.
	 */
	public static Typefaces getInstance(Context context) {
		if (instance == null) {
			instance = new Typefaces(context);
		}
		return instance;
	}

	public Typeface getAvenirNextBold() {
		return avenirNextBold;
	}

	public Typeface getAvenirNextHeavy() {
		return avenirNextHeavy;
	}
}
