/*
 * Hosts every promoted-app screen in one activity. Each static start method puts a Mode into the
 * intent, plus an AppDto for every mode except the list. onCreate reads the mode back to pick and
 * add the matching fragment. The mode is kept in a field so the back button can be ignored on the
 * interstitial and app-of-the-day screens. Only the interstitial is started for a result, under
 * the caller's request code.
 */
package com.seltarex.cps.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.seltarex.cps.R;
import com.seltarex.cps.internal.fragment.AppOfTheDayFragment;
import com.seltarex.cps.internal.fragment.DetailsFragment;
import com.seltarex.cps.internal.fragment.InterstitialFragment;
import com.seltarex.cps.internal.fragment.ListFragment;

@SuppressLint("Registered")
public class CpsActivity extends FragmentActivity {

    /**
     * Both extras are read back in onCreate and addFragment; the Mode enum travels as a
     * Serializable, the AppDto as a Parcelable.
     */
    private static final String EXTRA_MODE = "com.seltarex.cps.activity.CpsActivity.extra_mode";
    private static final String EXTRA_DATA = "com.seltarex.cps.activity.CpsActivity.extra_data";

    private enum Mode {INTERSTITIAL, LIST, APPOFTHEDAY, DETAILS}

    public static void startInterstitial(Activity context, AppDto interstitial, int requestCode) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.INTERSTITIAL);
        intent.putExtra(EXTRA_DATA, interstitial);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startList(Context context) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.LIST);
        context.startActivity(intent);
    }

    public static void startAppOfTheDay(Activity context, AppDto dto) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.APPOFTHEDAY);
        intent.putExtra(EXTRA_DATA, dto);
        context.startActivity(intent);
        // Gives the entering screen the slide-up animation; 0 means no animation for the screen
        // being left.
        context.overridePendingTransition(R.anim.cps_slide_up, 0);
    }

    public static void startAppDetails(Context context, AppDto dto) {
        Intent intent = new Intent(context, CpsActivity.class);
        intent.putExtra(EXTRA_MODE, Mode.DETAILS);
        intent.putExtra(EXTRA_DATA, dto);
        context.startActivity(intent);
    }

    private Mode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cps_activity_cps);
        getWindow().setBackgroundDrawableResource(R.drawable.cps_activity_background);

        try {
            // getSerializableExtra returns Object, so an extra of another type raises
            // ClassCastException here and the activity closes before any fragment is added.
            mode = (Mode) getIntent().getSerializableExtra(EXTRA_MODE);
        } catch (ClassCastException e) {
            L.e("invalid activity call, must supply EXTRA_MODE when opening");
            finish();
            return;
        }
        // a re-created activity gets its fragment back from the saved state
        if (savedInstanceState == null) addFragment(mode);
    }

    private void addFragment(Mode mode) {
        Fragment fragment;
        switch (mode) {
            case INTERSTITIAL:
                AppDto interstitial = getIntent().getParcelableExtra(EXTRA_DATA);
                fragment = InterstitialFragment.createInstance(interstitial);
                break;
            case LIST:
                fragment = new ListFragment();
                break;
            case APPOFTHEDAY:
                AppDto app = getIntent().getParcelableExtra(EXTRA_DATA);
                fragment = AppOfTheDayFragment.createInstance(app);
                break;
            case DETAILS:
                AppDto detailApp = getIntent().getParcelableExtra(EXTRA_DATA);
                fragment = DetailsFragment.createInstance(detailApp);
                break;
            default:
                L.e("unknown mode: " + mode);
                finish();
                return;
        }
        // Reached only on a first creation; the default branch returns earlier, so an unknown mode
        // commits nothing.
        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (isBackButtonEnabled()) {
            super.onBackPressed();
        }
    }

    /**
     * super.onBackPressed is skipped in these two modes, so the back button never closes those
     * screens.
     */
    private boolean isBackButtonEnabled() {
        return mode != Mode.INTERSTITIAL && mode != Mode.APPOFTHEDAY;
    }
}
