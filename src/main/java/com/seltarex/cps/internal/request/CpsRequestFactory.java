/*
 * Builds remote requests for the list, interstitial, app-of-the-day and all-apps endpoints, each
 * carrying the same device and app parameters. The constructor fills one shared CpsParams from the
 * configuration once. The three user-scoped methods then write the email and premium flag into it
 * before serialising, while the all-apps request reuses whatever the last call left there.
 */
package com.seltarex.cps.internal.request;

import com.seltarex.cps.CpsConfiguration;
import com.seltarex.cps.CpsController;
import com.seltarex.remote.Request;
import com.seltarex.remote.RequestFactory;
import com.seltarex.remote.parameters.ApiParameters;

import java.util.ArrayList;

public class CpsRequestFactory extends RequestFactory {
	private CpsParams params;
	
	public CpsRequestFactory(CpsConfiguration config) {
		super(config.getApplicationContext(), config.getServiceHost());
		
		params = new CpsParams();
		params.setAppId(config.getAppId());
		params.setDeviceId(CpsController.getUniqueDeviceId(config.getApplicationContext()));
		params.setIsTablet(0);
		params.setLanguage(config.getLanguage());
		params.setOs("android");
		params.setOsVersion(String.valueOf(CpsController.getAndroidApiLevel()));
		params.setSecret(config.getAppSecret());
	}

	/**
	 * Writes the user fields into the shared params first, so the email and premium flag sent
	 * reflect this call.
	 */
	private ApiParameters createArgs(String email, boolean isPremium) {
		params.setEmail(email);
		params.setIsPremium(isPremium);
		return createArgs();
	}
	
	private ApiParameters createArgs() {
		ApiParameters apiParams = new ApiParameters()
			.add("deviceId", params.getDeviceId())
			.add("email", params.getEmail())
			.add("language", params.getLanguage())
			.add("appId", params.getAppId())
			.add("os", params.getOs())
			.add("osVersion", params.getOsVersion())
			.add("isTablet", params.getIsTablet())
			.add("isPremium", params.getIsPremium())
			.add("hash", params.getSignatureHash());
		
		// if controller has some info, we update our internal information and then read. this enables partners 
		// to set values later
		CpsController controller = CpsController.getInstance();

		// A null list from the controller keeps the ids stored earlier; any non-null list, even an
		// empty one, replaces them.
		ArrayList<Integer> installedAppIds = controller.getInstalledAppIds();
		if (installedAppIds != null) {
			params.setInstalledAppIds(installedAppIds);	
		}
		
		ArrayList<Integer> installedApps = params.getInstalledAppIds();
		// Each id becomes an indexed key, so ids [12, 40] give installedApps[0]=12 and
		// installedApps[1]=40.
		for (int i=0; i<installedApps.size(); i++) {
			apiParams.add("installedApps[" + i + "]", installedApps.get(i).intValue());
		}
		
		return apiParams;
	}
	
	public Request<CpsListResult> createListRequest(String email, boolean isPremium) {
		return createRequest(CpsListResult.class, "/listapps", createArgs(email, isPremium));
	}

	public Request<CpsInterstitialResult> createInterstitialRequest(String email, boolean isPremium) {
		return createRequest(CpsInterstitialResult.class, "/interstitial", createArgs(email, isPremium));
	}

	public Request<CpsAppOfTheDayResult> createAppOfTheDayRequest(String email, boolean isPremium) {
		return createRequest(CpsAppOfTheDayResult.class, "/appoftheday", createArgs(email, isPremium));
	}
	
	public Request<CpsAllAppsResult> createAllAppsRequest() {
		return createRequest(CpsAllAppsResult.class, "/allapps", createArgs());
	}
}
