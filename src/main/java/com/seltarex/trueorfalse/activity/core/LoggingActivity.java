/*
 * A base activity that writes a GLog debug line for each lifecycle callback, tagged by the
 * subclass's getTag.
 */
package com.seltarex.trueorfalse.activity.core;

import android.app.Activity;
import android.os.Bundle;

import com.seltarex.logging.GLog;

/**
 * An activity that logs each step of its lifecycle under getTag().
 */
public abstract class LoggingActivity extends Activity {

    protected abstract String getTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start-up callbacks log after super has returned.
        super.onCreate(savedInstanceState);
        GLog.d(getTag(), "onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        GLog.d(getTag(), "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        GLog.d(getTag(), "onResume");
    }

    @Override
    protected void onPause() {
        // Teardown callbacks log before calling super, the reverse of the start-up order.
        GLog.d(getTag(), "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        GLog.d(getTag(), "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        GLog.d(getTag(), "onDestroy");
        super.onDestroy();
    }
}
