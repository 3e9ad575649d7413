/*
 * Holds at most one app; showIfCached treats a missing app as nothing to show.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.internal.AppDto;

/**
 * Answer of /interstitial: the app to show full screen, or none.
 */
public class CpsInterstitialResult {
	private AppDto app;

	public AppDto getApp() {
		return app;
	}
}
