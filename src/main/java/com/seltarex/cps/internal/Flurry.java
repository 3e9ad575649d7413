/*
 * Thin wrapper over FlurryAgent that logs the library's view and click events.
 */
package com.seltarex.cps.internal;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * The library's analytics events: views and clicks of an app, named with the place they happen.
 */
public class Flurry {

    public enum Location {BAR, LIST, APP_OF_THE_DAY, DETAILS, INTERSTITIAL}

    public static void trackCpsBarMoreClick() {
        FlurryAgent.logEvent("cps_bar_more_click");
    }

    public static void trackCpsClick(String appName, Location location) {
        track("cps_click", appName, location);
    }

    public static void trackCpsView(String appName, Location location) {
        track("cps_view", appName, location);
    }

    /**
     * Each event carries two parameters; e.g. a click in the list on app X logs cps_click with
     * app=X and location=LIST, the enum constant's name.
     */
    private static void track(String event, String appName, Location location) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("app", appName);
        data.put("location", location.name());
        FlurryAgent.logEvent(event, data);
    }
}
