/*
 * A lifecycle component that decides once, at creation, whether the banner runs: the interstitial
 * switch from ConfigManager must be on and the user must not be premium. It then loads the banner
 * with the unit id from resources or hides the view, and it destroys the view in onDestroy either
 * way.
 */
package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mopub.mobileads.MoPubView;
import com.seltarex.lifecycle.LifecycleComponent;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;

/**
 * Loads the banner while ads are on and the player is not premium, hides it otherwise, and
 * destroys it with the activity.
 */
public class AdBannerComponent extends LifecycleComponent {
  private final Activity activity;
  private final MoPubView moPubView;

  public AdBannerComponent(Activity activity, MoPubView moPubView) {
    this.activity = activity;
    this.moPubView = moPubView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    boolean isPremium = TrueOrFalse.getInstance().getUserStorage().isPremium();
    // The check runs only here, so premium bought later takes effect when the activity is created
    // again.
    if (new ConfigManager().isAdInterstitialEnabled() && !isPremium) {
      moPubView.setAdUnitId(activity.getString(R.string.moPubBannerId));
      moPubView.loadAd();
    } else {
      moPubView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    // The view is destroyed even when it was hidden and never loaded.
    moPubView.destroy();
  }
}
