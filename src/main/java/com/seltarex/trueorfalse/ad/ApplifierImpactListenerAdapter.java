/*
 * Implements every callback of the Applifier Impact listener by writing the event name to the
 * debug log under the tag Applifier, and does nothing else; onVideoCompleted does not log its item
 * key.
 */
package com.seltarex.trueorfalse.ad;

import android.util.Log;

import com.applifier.impact.android.IApplifierImpactListener;

public class ApplifierImpactListenerAdapter implements IApplifierImpactListener {
  /**
   * Public id constant; nothing in this class reads it.
   */
  public static final String DEMO_GAME_ID = "11001";

  @Override
  public void onCampaignsAvailable() {
    Log.d("Applifier", "onCampaignsAvailable");
  }

  @Override
  public void onCampaignsFetchFailed() {
    Log.d("Applifier", "onCampaignsFetchFailed");
  }

  @Override
  public void onImpactClose() {
    Log.d("Applifier", "onImpactClose");
  }

  @Override
  public void onImpactOpen() {
    Log.d("Applifier", "onImpactOpen");
  }

  @Override
  public void onVideoCompleted(String itemKey) {
    Log.d("Applifier", "onVideoCompleted");
  }

  @Override
  public void onVideoStarted() {
    Log.d("Applifier", "onVideoStarted");
  }
}
