/*
 * Parsed list answer with getters only; the apps list is handed to the list screen as is, not
 * copied.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.internal.AppDto;

import java.util.ArrayList;

/**
 * Answer of /listapps: the apps to promote and the bar's auto-swipe interval.
 */
public class CpsListResult {
	private ArrayList<AppDto> apps;
	private int autoswipeSeconds;

	public ArrayList<AppDto> getApps() {
		return apps;
	}

	public int getAutoswipeSeconds() {
		return autoswipeSeconds;
	}
}
