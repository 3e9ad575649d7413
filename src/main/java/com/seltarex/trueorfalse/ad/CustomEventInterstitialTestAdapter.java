/*
 * Loads one CustomEventInterstitial by reflection and acts as its listener. load parses the JSON
 * params into server extras, instantiates the named class and asks it to load for the
 * MoPubInterstitial's activity. Once loaded, the ad is shown at once, and dismissal invalidates
 * it. A failed class lookup or a reported load failure becomes a long toast.
 */
package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.seltarex.trueorfalse.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs one custom event interstitial by class name, with the JSON params as its server extras:
 * shows it once loaded, and shows a failure as a message.
 */
public class CustomEventInterstitialTestAdapter implements CustomEventInterstitial.CustomEventInterstitialListener {
  private static final String TAG = "CustomEventTestAdapter";

  private final MoPubInterstitial moPubInterstitial;
  private final String className;
  private final String jsonParams;
  /**
   * Set by load and used by the callbacks, so load must run before any of them.
   */
  private CustomEventInterstitial customEvent;

  public CustomEventInterstitialTestAdapter(MoPubInterstitial moPubInterstitial, String className, String jsonParams) {
    this.moPubInterstitial = moPubInterstitial;
    this.className = className;
    this.jsonParams = jsonParams;
  }

  public void load() {
    // The JSON must be an object of string values, such as {"a":"1"}, and it is parsed before the
    // class is looked up.
    Map<String, String> serverExtras = new Gson().fromJson(jsonParams, new TypeToken<Map<String, String>>() {}.getType());
    try {
      // This needs a no-argument constructor; lookup, access and construction failures end in a
      // toast, and nothing is loaded.
      customEvent = Class.forName(className).asSubclass(CustomEventInterstitial.class).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      showFailure(e.toString());
      return;
    }
    // Local extras are an empty map; only the parsed server extras reach the custom event.
    customEvent.loadInterstitial(moPubInterstitial.getActivity(), this, new HashMap<String, Object>(), serverExtras);
  }

  @Override
  public void onInterstitialLoaded() {
    Log.d(TAG, "loaded " + className);
    // The ad is shown as soon as it reports being loaded, with no wait for a caller.
    customEvent.showInterstitial();
  }

  @Override
  public void onInterstitialFailed(MoPubErrorCode errorCode) {
    showFailure(errorCode.toString());
  }

  @Override
  public void onInterstitialDismissed() {
    Log.d(TAG, "dismissed " + className);
    customEvent.onInvalidate();
  }

  private void showFailure(String reason) {
    Activity activity = moPubInterstitial.getActivity();
    // The reason is either the exception text or the error code's name.
    Toast.makeText(activity, activity.getString(R.string.adTestFailed, reason), Toast.LENGTH_LONG).show();
  }
}
