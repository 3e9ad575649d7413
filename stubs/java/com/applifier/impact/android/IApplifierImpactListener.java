// Stand-in for the Applifier Impact SDK's listener.
package com.applifier.impact.android;

public interface IApplifierImpactListener {
	void onCampaignsAvailable();

	void onCampaignsFetchFailed();

	void onImpactClose();

	void onImpactOpen();

	void onVideoCompleted(String rewardItemKey);

	void onVideoStarted();
}
