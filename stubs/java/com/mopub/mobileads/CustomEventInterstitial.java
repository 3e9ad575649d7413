// Stand-in for the MoPub SDK's custom event interstitial.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
	/**
	 * The SDK's listener also has shown, clicked and leave-application callbacks.
	 */
	public interface CustomEventInterstitialListener {
		void onInterstitialLoaded();

		void onInterstitialFailed(MoPubErrorCode errorCode);

		void onInterstitialDismissed();
	}

	public abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener, Map<String, Object> localExtras, Map<String, String> serverExtras);

	public abstract void showInterstitial();

	public abstract void onInvalidate();
}
