/*
 * Parsed answer listing the server's apps, each with a numeric id and a package name; the fields
 * have getters only.
 */
package com.seltarex.cps.internal.request;

import java.util.ArrayList;

/**
 * Answer of /allapps: id and package name of every app the server knows.
 */
public class CpsAllAppsResult {
	private ArrayList<AppInfoDto> apps;

	public ArrayList<AppInfoDto> getApps() {
		return apps;
	}

	public static class AppInfoDto {
		private int id;
		private String packageName;

		public int getId() {
			return id;
		}

		public String getPackageName() {
			return packageName;
		}
	}
}
