/*
 * Adapts the Vungle video SDK to MoPub's custom interstitial contract. loadInterstitial registers
 * a Vungle event listener, then reports loaded or NO_FILL at once, depending on whether a video is
 * available. showInterstitial applies the game's sound setting and plays the video, and the end of
 * the video reaches MoPub as a dismissal. onInvalidate removes the listener.
 */
package com.seltarex.trueorfalse.ad;

import android.content.Context;
import android.os.Handler;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.vungle.sdk.VunglePub;

import java.util.Map;

public class VungleInterstitial extends CustomEventInterstitial {
  public static final String VUNGLE_ID = "com.seltarex.trueorfalse";

  @Override
  public void loadInterstitial(Context context, final CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
    // Created on the thread that calls loadInterstitial, so the dismissal posted from
    // onVungleAdEnd runs on that thread's looper rather than on the SDK's callback thread.
    final Handler handler = new Handler();

    VunglePub.setEventListener(new VunglePub.EventListener() {
      @Override
      public void onVungleView(double watched, double total) {
        // not needed
      }

      @Override
      public void onVungleAdStart() {
        // not needed
      }

      @Override
      public void onVungleAdEnd() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            listener.onInterstitialDismissed();
          }
        });
      }
    });

    if (VunglePub.isVideoAvailable()) {
      listener.onInterstitialLoaded();
    } else {
      listener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
    }
  }

  @Override
  public void showInterstitial() {
    // Read on each show, so a sound change made after loading still applies.
    boolean isSoundEnabled = TrueOrFalse.getInstance().isSoundEnabled();
    VunglePub.setSoundEnabled(isSoundEnabled);
    VunglePub.displayAdvert();
  }

  @Override
  public void onInvalidate() {
    VunglePub.setEventListener(null);
  }
}
