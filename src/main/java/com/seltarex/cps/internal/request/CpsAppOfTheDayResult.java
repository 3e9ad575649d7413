/*
 * Holds at most one app; a freshly constructed instance has none.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.internal.AppDto;

/**
 * Answer of /appoftheday: today's app, or none.
 */
public class CpsAppOfTheDayResult {
	private AppDto app;

	public AppDto getApp() {
		return app;
	}
}
