/*
 * Turns the fields of the current RemoteConfigResult into the on-off and percentage answers the
 * app asks for; setup swaps the whole object, so every instance sees the change at once.
 */
package com.seltarex.trueorfalse.manager;

import com.seltarex.trueorfalse.remote.RemoteConfigResult;

/**
 * Answers from the remote config that was set up last. The config is shared by all instances;
 * until the first setup everything is off.
 */
public class ConfigManager {
	/**
	 * Starts as a fresh result whose fields are all 0.
	 */
	private static RemoteConfigResult config = new RemoteConfigResult();

	/**
	 * A null result (a failed fetch) keeps the config there was.
	 */
	public void setup(RemoteConfigResult result) {
		if (result != null) {
			config = result;
		}
	}

	public boolean isAdInterstitialEnabled() {
		// Only exactly 1 counts as on; 0 or any other value is off.
		return config.getAdInterstitialsEnabled() == 1;
	}

	public int getInviteInterstitialPercent() {
		return config.getInviteInterstitialPercent();
	}

	public int getPremiumInterstitialPercent() {
		return config.getPremiumInterstitialPercent();
	}
}
