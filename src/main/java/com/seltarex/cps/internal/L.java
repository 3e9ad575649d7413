/*
 * Error logging for the library to Logcat under the tag "cps"; it is always written, with no
 * switch to turn it off.
 */
package com.seltarex.cps.internal;

import android.util.Log;

/**
 * The library's error log.
 */
public class L {

    private static final String TAG = "cps";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
