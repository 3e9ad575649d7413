/*
 * Routes every image load to the shared Universal Image Loader instance, which must be initialised
 * before the first call.
 */
package com.seltarex.cps.internal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads app images through the image loader the application has set up.
 */
public class CpsImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }
}
