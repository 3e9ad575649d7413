/*
 * Plain holder that Gson fills from the config JSON; ConfigManager reads it through the getters.
 */
package com.seltarex.trueorfalse.remote;

/**
 * The remote config, read by Gson from config-<languageKey>.json. adInterstitialsEnabled is 1 for
 * on; the percentages run from 0 to 100.
 */
public class RemoteConfigResult {
	/**
	 * Fields missing from the JSON stay 0, which ConfigManager reads as off and as zero percent.
	 */
	private int adInterstitialsEnabled;
	private int inviteInterstitialPercent;
	/**
	 * The setters store values as given, with no range check.
	 */
	private int premiumInterstitialPercent;

	public int getAdInterstitialsEnabled() {
		return adInterstitialsEnabled;
	}

	public void setAdInterstitialsEnabled(int adInterstitialsEnabled) {
		this.adInterstitialsEnabled = adInterstitialsEnabled;
	}

	public int getInviteInterstitialPercent() {
		return inviteInterstitialPercent;
	}

	public void setInviteInterstitialPercent(int inviteInterstitialPercent) {
		this.inviteInterstitialPercent = inviteInterstitialPercent;
	}

	public int getPremiumInterstitialPercent() {
		return premiumInterstitialPercent;
	}

	public void setPremiumInterstitialPercent(int premiumInterstitialPercent) {
		this.premiumInterstitialPercent = premiumInterstitialPercent;
	}
}
