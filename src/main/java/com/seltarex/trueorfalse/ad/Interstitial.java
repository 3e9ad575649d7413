/*
 * Decides what to show between screens and reports when it ends through one listener. load
 * prepares an ad only while interstitials are on and the player is not premium; showIfReady then
 * rolls for the premium screen, rolls for the invite screen, and falls back to the loaded ad.
 * Screens started for a result report dismissal through onActivityResult, which the owning
 * activity must forward, while the ad reports through its own dismiss callback. setListener must
 * be called before anything can be dismissed.
 */
package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.mopub.mobileads.MoPubInterstitial;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.ConnectActivity;
import com.seltarex.trueorfalse.activity.FriendsActivity;
import com.seltarex.trueorfalse.activity.PremiumActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.manager.ConfigManager;

import java.util.Random;

/**
 * What is shown between screens, as ConfigManager sets it: by its percentages the premium offer
 * (not to premium players) or the friends invite, otherwise the MoPub interstitial while
 * interstitials are enabled and the player is not premium.
 */
public class Interstitial {
  /**
   * Called once whatever was shown has gone away, whichever of the three it was.
   */
  public interface InterstitialListener {
    void onDismissed();
  }

  private final Random random = new Random();
  private InterstitialListener listener;
  private MoPubInterstitial moPubInterstitial;
  /**
   * Holds the code from the last showIfReady; onActivityResult reacts only to results with this
   * code.
   */
  private int requestCode;

  public void setListener(InterstitialListener listener) {
    this.listener = listener;
  }

  public void load(Activity activity) {
    if (new ConfigManager().isAdInterstitialEnabled() && !isPremium()) {
      moPubInterstitial = new MoPubInterstitial(activity, activity.getString(R.string.moPubInterstitialId));
      moPubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
          // ready again for the next show, as the proxy keeps this interstitial
          interstitial.load();
          listener.onDismissed();
        }
      });
      moPubInterstitial.load();
    }
  }

  /**
   * True when something is shown; the listener hears when it is dismissed.
   */
  public boolean showIfReady(Activity activity, int requestCode) {
    ConfigManager config = new ConfigManager();
    this.requestCode = requestCode;
    // The two rolls are separate, each from 0 to 99: with premium set to 20 and invite to 30, the
    // premium screen shows 20% of the time and the invite 80% × 30% = 24%; a premium player skips
    // the first roll.
    if (!isPremium() && random.nextInt(100) < config.getPremiumInterstitialPercent()) {
      activity.startActivityForResult(new Intent(activity, PremiumActivity.class), requestCode);
      return true;
    }
    if (random.nextInt(100) < config.getInviteInterstitialPercent()) {
      // An open session goes straight to the friends list; otherwise the connect screen comes
      // first.
      boolean connected = Session.getActiveSession() != null && Session.getActiveSession().isOpened();
      activity.startActivityForResult(new Intent(activity, connected ? FriendsActivity.class : ConnectActivity.class), requestCode);
      return true;
    }
    // The ad is only a fallback, and it is null when load skipped it.
    if (moPubInterstitial != null && moPubInterstitial.isReady()) {
      moPubInterstitial.show();
      return true;
    }
    // Nothing was shown, so the listener is not called for this attempt.
    return false;
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results with other codes belong to the activity and are left alone here.
    if (requestCode == this.requestCode) {
      listener.onDismissed();
    }
  }

  public void destroy() {
    // The ad is null when load never created one.
    if (moPubInterstitial != null) {
      moPubInterstitial.destroy();
    }
  }

  private boolean isPremium() {
    return TrueOrFalse.getInstance().getUserStorage().isPremium();
  }
}
