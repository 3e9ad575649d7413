/*
 * Base activity for the game's screens. In onCreate the subclass supplies a layout builder through
 * createLayoutBuilder, a LayoutDirector turns it into the content view, and the builder is kept so
 * subclasses can reach its views. A Flurry session is opened in onStart and closed in onStop.
 * Shared helpers cover navigation, the application's sound player and an error dialog that leads
 * back to the main menu.
 */
package com.seltarex.trueorfalse.activity.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.seltarex.lifecycle.LifecycleActivity;
import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.activity.LevelPrologActivity;
import com.seltarex.trueorfalse.activity.MainMenuActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.core.LayoutBuilder;
import com.seltarex.trueorfalse.layout.core.LayoutDirector;
import com.seltarex.trueorfalse.sound.SoundPlayer;
import com.seltarex.trueorfalse.util.FlurryEvent;

public abstract class TrueOrFalseActivity<TLayout extends LayoutBuilder> extends LifecycleActivity {

    /**
     * Assigned in onCreate, so subclasses may use it only after their call to super.onCreate.
     */
    protected TLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called from within the subclass's super.onCreate call, before the rest of the subclass's
        // onCreate runs, so implementations cannot rely on fields the subclass sets afterwards.
        this.layout = createLayoutBuilder();
        LayoutDirector layoutDirector = new LayoutDirector(layout);
        setContentView(layoutDirector.constructLayout());
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, FlurryEvent.FLURRY_ID);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Starts the target with no flags, so the current activity stays beneath it on the back stack.
     */
    protected <TActivity extends Activity> void openActivity(Class<TActivity> destActivityClass) {
        Intent intent = new Intent(this, destActivityClass);
        startActivity(intent);
    }

    /**
     * Start openLevel Activity
     */
    protected void openLevel() {
        Intent intent = new Intent(this, LevelPrologActivity.class);
        // With CLEAR_TOP, if the level prolog already exists in the task, the activities above it
        // are finished instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Start openMainMenu Activity
     */
    protected void openMainMenu() {
        Intent intent = new Intent(this, MainMenuActivity.class);
        // clear back stack if already active
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    protected abstract TLayout createLayoutBuilder();

    @Override
    public TrueOrFalse getApplicationContext() {
        // The cast throws ClassCastException if the application object is not a TrueOrFalse.
        return (TrueOrFalse) super.getApplicationContext();
    }

    protected SoundPlayer getSoundPlayer() {
        return getApplicationContext().getSoundPlayer();
    }

    protected void showErrorDialogFailed(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.alertInfoTitle).setMessage(msg)
                .setPositiveButton(R.string.btnOk, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Uses openActivity, so unlike openMainMenu no CLEAR_TOP flag is set and
                        // the screens below stay on the back stack.
                        openActivity(MainMenuActivity.class);
                    }
                }).create().show();
    }
}
