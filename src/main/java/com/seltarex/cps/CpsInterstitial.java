/*
 * Shows a full-screen promoted app. loadIntoCache fetches through the repository, which caches the
 * answer, and showIfCached starts the interstitial activity from that cached answer with the
 * request code given at construction.
 */
package com.seltarex.cps;

import android.app.Activity;

import com.seltarex.cps.internal.CpsCache;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.request.CpsInterstitialResult;

/**
 * Fetches the interstitial into the cache and shows it from there, started for the caller's
 * result with its request code.
 */
public class CpsInterstitial implements CpsRepository.OnFetchedListener<CpsInterstitialResult> {
	private Activity activity;
	private int requestCode;

	public CpsInterstitial(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	public void loadIntoCache() {
		CpsController controller = CpsController.getInstance();
		controller.getRepository().fetchInterstitial(controller.getUserInfo(), this);
	}

	/**
	 * Shows nothing while no answer is cached or the answer holds no app.
	 */
	public void showIfCached() {
		CpsInterstitialResult result = CpsCache.getInstance().get(CpsInterstitialResult.class);
		if (result != null && result.getApp() != null) {
			// Unlike the app of the day, the cached answer is left in place, so each call shows
			// the same app again until the cache is cleared.
			CpsController.getInstance().startInterstitialActivity(activity, result.getApp(), requestCode);
		}
	}

	@Override
	public void onFetched(CpsInterstitialResult result) {
		// kept in the cache for showIfCached
	}

	@Override
	public void onFailed() {
	}
}
