/*
 * Promotes one app a day. loadIntoCache asks the repository, which stores the server's answer in
 * the shared cache, and showIfCached later reads that entry and starts the app-of-the-day screen.
 * The two calls share no state but the cache, so showing does nothing until a fetch has succeeded.
 */
package com.seltarex.cps;

import android.app.Activity;

import com.seltarex.cps.internal.CpsCache;
import com.seltarex.cps.internal.CpsRepository;
import com.seltarex.cps.internal.request.CpsAppOfTheDayResult;

/**
 * Fetches the app of the day into the cache and shows it from there, once.
 */
public class CpsAppOfTheDay implements CpsRepository.OnFetchedListener<CpsAppOfTheDayResult> {
	private Activity activity;

	public CpsAppOfTheDay(Activity activity) {
		this.activity = activity;
	}

	public void loadIntoCache() {
		CpsController controller = CpsController.getInstance();
		controller.getRepository().fetchAppOfTheDay(controller.getUserInfo(), this);
	}

	/**
	 * Opens the cached app of the day. An empty answer then takes its place in the cache, so the
	 * app opens once and is not fetched again until the cache is cleared.
	 */
	public void showIfCached() {
		CpsCache cache = CpsCache.getInstance();
		CpsAppOfTheDayResult result = cache.get(CpsAppOfTheDayResult.class);
		if (result != null && result.getApp() != null) {
			// The replacement's app is null, which fails the check above on every later call, yet
			// it still counts as a cached answer for the repository.
			cache.put(new CpsAppOfTheDayResult());
			CpsController.getInstance().startAppOfTheDay(activity, result.getApp());
		}
	}

	@Override
	public void onFetched(CpsAppOfTheDayResult result) {
		// kept in the cache for showIfCached
	}

	@Override
	public void onFailed() {
	}
}
