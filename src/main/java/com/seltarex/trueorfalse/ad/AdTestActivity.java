package com.seltarex.trueorfalse.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.seltarex.trueorfalse.core.R;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubInterstitial;
import com.vungle.sdk.VunglePub;

/**
 * Activity for easy ad integration testing.
 * Use only for ad integration testing, change code if necessary to access special provider
 * settings.
 */
public class AdTestActivity extends Activity {
  // change this to try a new provider
  private static final Class<? extends CustomEventInterstitial> classUnderTest = VungleInterstitial.class;
  /**
   * These params are handed to the test adapter together with the class name of classUnderTest.
   */
  private static final String jsonParams = "{\"id\":\"YOUR_APP_ID\"}";

  private MoPubInterstitial moPubInterstitial;
  private CustomEventInterstitialTestAdapter customEventInterstitialTestAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Button btnLoad = new Button(this);
    btnLoad.setText("Load & Show");
    btnLoad.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadInterstitial();
      }
    });
    setContentView(btnLoad);

    // VungleInterstitial queries VunglePub directly, so VunglePub is initialised here, but only
    // when Vungle is the class under test.
    if (classUnderTest.equals(VungleInterstitial.class)) {
      VunglePub.init(this, VungleInterstitial.VUNGLE_ID);
    }
  }

  protected void loadInterstitial() {
    String className = classUnderTest.getCanonicalName();
    // Each click builds a new MoPubInterstitial and adapter; the one before is destroyed here, the
    // last one in onDestroy.
    if (moPubInterstitial != null) {
      moPubInterstitial.destroy();
    }
    moPubInterstitial = new MoPubInterstitial(this, getString(R.string.moPubInterstitialId));
    customEventInterstitialTestAdapter = new CustomEventInterstitialTestAdapter(moPubInterstitial, className, jsonParams);
    customEventInterstitialTestAdapter.load();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (moPubInterstitial != null) {
      moPubInterstitial.destroy();
    }
  }

}
