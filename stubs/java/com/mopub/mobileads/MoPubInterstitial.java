// Stand-in for the MoPub SDK's interstitial: it loads at once, shows, and is dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private static final String TAG = "MoPubInterstitial";
	private final Activity activity;
	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ready at once with no request, while the SDK loads over the network and reports load or
	 * failure to its listener.
	 */
	public void load() {
		Log.i(TAG, "loaded " + adUnitId);
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		Log.i(TAG, "shown " + adUnitId);
		ready = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this);
			}
		});
	}

	public void destroy() {
		listener = null;
		ready = false;
	}
}
