/*
 * Global logging switch plus three Log wrappers; the flag is static, starts enabled and affects
 * every caller in the process.
 */
package com.seltarex.logging;

import android.util.Log;

/**
 * The app's log: writes through android.util.Log only while logging is enabled.
 */
public final class GLog {
	private static boolean enabled = true;

	public static void setLoggingEnabled(boolean loggingEnabled) {
		enabled = loggingEnabled;
	}

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into the text null.
		if (enabled) Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (enabled) Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (enabled) Log.e(tag, String.valueOf(msg), tr);
	}
}
