/*
 * Sits between a calling screen and its target screen so that an interstitial ad can be loaded or
 * shown on the way. The static starters wrap the target intent in an intent to this activity,
 * together with a load or show mode. Because the intent uses reorder-to-front, a running instance
 * is reused, and onNewIntent resets its two flags so that onResume handles each request once. Load
 * mode creates the interstitial and starts the target at once. Show mode displays the loaded ad
 * and starts the target when the ad is dismissed, or at once if no ad is ready. A show request
 * only has an ad if an earlier load reached the same instance.
 */
package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.seltarex.trueorfalse.activity.core.LoggingActivity;

/**
 * Proxy for proper interstitial handling.
 */
public class AdInterstitialProxyActivity extends LoggingActivity {
  private static final String TAG = "AdInterstitialProxy";

  private static final String EXTRA_MODE = "extra_mode";
  private static final String EXTRA_ORIG_INTENT = "extra_intent";
  private static final String MODE_LOAD = "load";
  private static final String MODE_SHOW = "show";

  /**
   * Request code handed to showIfReady for the ad screen; results come back through
   * onActivityResult, which passes them to the interstitial.
   */
  private static final int RC_INTERSTITIAL = 101;

  public static void startActivityWithInterstitialLoad(Activity from, Intent origIntent) {
    startProxy(from, origIntent, MODE_LOAD);
  }

  public static void startActivityWithInterstitialShow(Activity from, Intent origIntent) {
    startProxy(from, origIntent, MODE_SHOW);
  }

  private static void startProxy(Activity from, Intent origIntent, String mode) {
    Intent i = new Intent(from, AdInterstitialProxyActivity.class);
    // If a proxy already runs in the task, it is brought to the front and receives the request in
    // onNewIntent. This keeps an interstitial loaded earlier available to a later show request.
    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    i.putExtra(EXTRA_MODE, mode);
    i.putExtra(EXTRA_ORIG_INTENT, origIntent);
    from.startActivity(i);
  }

  private Interstitial interstitial;
  /**
   * Set once onResume has dispatched the current intent, so that a later resume does not load or
   * show again.
   */
  private boolean intentHandled;
  /**
   * Set when the target intent has been started; the next onResume then finishes the proxy.
   */
  private boolean origIntentStarted;

  /**
   * Starts the target only after the shown ad closes; it is attached once, when loadInterstitial
   * creates the interstitial.
   */
  final Interstitial.InterstitialListener listener = new Interstitial.InterstitialListener() {
    @Override
    public void onDismissed() {
      startOrigIntent();
    }
  };

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that handleIntent and startOrigIntent read the new mode and
    // target. The interstitial is kept, which is what lets a show request use an ad loaded by an
    // earlier load request.
    setIntent(intent);
    intentHandled = false;
    origIntentStarted = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Each request is handled once. Back at the front after its target started, as when the user
    // leaves that screen, the proxy has nothing left to do.
    if (origIntentStarted) {
      finish();
    } else if (!intentHandled) {
      intentHandled = true;
      handleIntent();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Null when no load has happened or after the ad was destroyed; results are then ignored.
    if (interstitial != null) {
      interstitial.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    destroyInterstitial();
  }

  private void destroyInterstitial() {
    if (interstitial != null) {
      interstitial.destroy();
      // Nulled so that loadInterstitial can build a new one, and so that a show request falls back
      // to starting the target directly.
      interstitial = null;
    }
  }

  private void handleIntent() {
    String mode = getIntent().getStringExtra(EXTRA_MODE);
    if (MODE_LOAD.equals(mode)) {
      loadInterstitial();
      // the interstitial is loaded while the original intent runs
      startOrigIntent();
    } else if (MODE_SHOW.equals(mode)) {
      showInterstitialAndStartOrigIntent();
    } else {
      Log.e(TAG, "unknown mode " + mode);
      startOrigIntent();
    }
  }

  private void loadInterstitial() {
    // A repeated load request keeps the existing interstitial rather than replacing it.
    if (interstitial == null) {
      interstitial = new Interstitial();
      interstitial.setListener(listener);
      interstitial.load(this);
    } else {
      Log.d(TAG, "interstitial already loaded");
    }
  }

  private void startOrigIntent() {
    Intent origIntent = getIntent().getParcelableExtra(EXTRA_ORIG_INTENT);
    // If the extra is missing, the flag stays false, so the proxy does not finish itself on the
    // next resume.
    if (origIntent != null) {
      startActivity(origIntent);
      origIntentStarted = true;
    } else {
      Log.e(TAG, "no intent given");
    }
  }

  private void showInterstitialAndStartOrigIntent() {
    if (interstitial == null) {
      Log.w(TAG, "no interstitial instantiated, not proxied through load intent?");
      startOrigIntent();
    } else {
      // When the ad is shown, the target starts only from the listener's onDismissed. When no ad
      // is ready, the interstitial is dropped so that the next load request builds a fresh one.
      boolean shown = interstitial.showIfReady(this, RC_INTERSTITIAL);
      if (!shown) {
        destroyInterstitial();
        startOrigIntent();
      }
    }
  }

  @Override
  protected String getTag() {
    return TAG;
  }
}
