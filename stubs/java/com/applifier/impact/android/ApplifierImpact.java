// Stand-in for the Applifier Impact SDK: a campaign can always be shown; showing it calls open,
// video started, video completed and close.
package com.applifier.impact.android;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class ApplifierImpact {
	private static final String TAG = "ApplifierImpact";
	private final IApplifierImpactListener listener;

	/**
	 * Ignores the activity and the game id and fetches nothing, while the SDK fetches campaigns
	 * and reports onCampaignsAvailable.
	 */
	public ApplifierImpact(Activity activity, String gameId, IApplifierImpactListener listener) {
		this.listener = listener;
	}

	public static void setDebugMode(boolean debugMode) {
		Log.i(TAG, "debug " + debugMode);
	}

	public static void setTestMode(boolean testMode) {
		Log.i(TAG, "test " + testMode);
	}

	public boolean canShowCampaigns() {
		return true;
	}

	public boolean showImpact(Map<String, Object> options) {
		Log.i(TAG, "show " + options);
		listener.onImpactOpen();
		listener.onVideoStarted();
		listener.onVideoCompleted("reward");
		listener.onImpactClose();
		return true;
	}
}
