/*
 * Screenshot pager: setImageUrls installs a fragment adapter over the given URL list. Each page is
 * an ImageFragment that loads its URL into a bare ImageView through CpsImageLoader. The fragment
 * manager passed in owns the page fragments.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltarex.cps.internal.CpsImageLoader;

import java.util.ArrayList;

/**
 * Pages through an app's screenshots, one image fragment a page.
 */
public class ImageGalleryPager extends ViewPager {

    public ImageGalleryPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrls(FragmentManager fragmentManager, final ArrayList<String> imageUrls) {
        // Each call installs a new adapter over the captured list, so the list's size at the time
        // the pager asks is the page count.
        setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only for positions whose fragment it has not yet
                // created.
                return ImageFragment.createInstance(imageUrls.get(position));
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }
        });
    }

    public static class ImageFragment extends Fragment {

        private static final String ARG_URL = "url";

        static Fragment createInstance(String url) {
            // The URL goes into the arguments rather than a field, because the framework keeps
            // arguments when it recreates the fragment.
            Fragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            // getArguments is non-null for fragments made by createInstance.
            CpsImageLoader.loadImage(getActivity(), imageView, getArguments().getString(ARG_URL));
            return imageView;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // The support library writes an off-screen page's visibility into this state, so it
            // must not be empty, or saving the screen fails.
            outState.putString(ARG_URL, getArguments().getString(ARG_URL));
        }
    }
}
