/*
 * Picks between phone and tablet image variants: createInstance returns TABLET when the screen is
 * at least 728 pixels wide (720 gives PHONE, 800 gives TABLET), and getName supplies the word
 * AppDto puts into its image URLs.
 */
package com.seltarex.cps.internal;

import android.content.Context;

public enum ImageSize {

    PHONE("phone"), TABLET("tablet");

    private final static int TABLET_MIN_WIDTH = 728;

    private String name;

    private ImageSize (String name) {
        this.name = name;
    }

    public String getName () {
        return name;
    }

    public static ImageSize createInstance(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return width >= TABLET_MIN_WIDTH ? TABLET : PHONE;
    }

}
