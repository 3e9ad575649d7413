// Stand-in for the Vungle SDK: a video is available after init; displaying it calls start, then end.
package com.vungle.sdk;

import android.content.Context;
import android.util.Log;

public final class VunglePub {
	public interface EventListener {
		void onVungleView(double watchedSeconds, double totalSeconds);

		void onVungleAdStart();

		void onVungleAdEnd();
	}

	private static final String TAG = "VunglePub";
	private static boolean initialized;
	private static EventListener listener;

	public static void init(Context context, String appId) {
		Log.i(TAG, "init " + appId);
		initialized = true;
	}

	public static void setEventListener(EventListener eventListener) {
		listener = eventListener;
	}

	/**
	 * True from init on, while the SDK answers by whether an ad has been downloaded.
	 */
	public static boolean isVideoAvailable() {
		return initialized;
	}

	public static void setSoundEnabled(boolean enabled) {
		Log.i(TAG, "sound " + enabled);
	}

	public static void displayAdvert() {
		Log.i(TAG, "display");
		listener.onVungleAdStart();
		listener.onVungleAdEnd();
	}
}
