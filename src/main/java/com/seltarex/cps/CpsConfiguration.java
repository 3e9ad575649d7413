/*
 * Holds the values the library is set up with: app id and secret, a context, language, a mock flag
 * and optional callbacks, each kept by plain setters.
 */
package com.seltarex.cps;

import android.content.Context;

/**
 * Settings for {@link CpsController#init}. The service host is read through the system property
 * "cps.serviceHost", so a run can point the library at another server.
 */
public class CpsConfiguration {
	private String appId;
	private String appSecret;
	private Context context;
	private String language;
	private boolean mock;
	private CpsCallbacks callbacks;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	/**
	 * Requires setContext first, or this dereferences null; an activity passed in yields its
	 * application's context.
	 */
	public Context getApplicationContext() {
		return context.getApplicationContext();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMock(boolean mock) {
		this.mock = mock;
	}

	public String getServiceHost() {
		// The property wins over the built-in host; without it every run uses the default shown
		// here.
		return System.getProperty("cps.serviceHost", "https://cps.example");
	}

	/**
	 * Null unless set; the controller, bar and fragments then take their default actions.
	 */
	public CpsCallbacks getCallbacks() {
		return callbacks;
	}

	public void setCallbacks(CpsCallbacks callbacks) {
		this.callbacks = callbacks;
	}
}
