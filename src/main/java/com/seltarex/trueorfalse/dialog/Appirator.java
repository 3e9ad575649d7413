/*
 * Counts completed levels in its own preferences file and shows a rating dialog on every third
 * one. Rate now and never both set a done flag that stops all further prompts. Later only closes
 * the dialog, and the count has already started over.
 */
package com.seltarex.trueorfalse.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.seltarex.trueorfalse.core.R;

/**
 * Every few completed levels asks the player to rate the app, until they rate it or say never.
 */
public class Appirator {

	static final int LEVELS_UNTIL_PROMPT = 3;

	private static final String KEY_LEVELS = "levels";
	private static final String KEY_DONE = "done";

	private final Activity activity;
	private final SharedPreferences preferences;

	public Appirator(Activity activity) {
		this.activity = activity;
		preferences = activity.getSharedPreferences("appirator", Context.MODE_PRIVATE);
	}

	public void onLevelCompleted() {
		// Once done is set, nothing is counted or shown again.
		if (preferences.getBoolean(KEY_DONE, false)) {
			return;
		}
		// For example, a stored 2 becomes 3, so 3 % 3 = 0 is saved and the dialog shows; a stored
		// 0 becomes 1, so 1 is saved and the method returns.
		int levels = preferences.getInt(KEY_LEVELS, 0) + 1;
		// "Later" asks again after as many levels once more.
		preferences.edit().putInt(KEY_LEVELS, levels % LEVELS_UNTIL_PROMPT).apply();
		// After the modulo, the stored count stays below the limit, so this passes only on every
		// third level.
		if (levels < LEVELS_UNTIL_PROMPT) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.rateTitle)
				.setMessage(R.string.rateMessage)
				.setPositiveButton(R.string.rateNow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						done();
						// Done is recorded first, and then the store page opens through a market
						// URI for this package.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setNeutralButton(R.string.rateLater, null)
				.setNegativeButton(R.string.rateNever, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						done();
					}
				})
				.show();
	}

	private void done() {
		// apply writes the flag in the background without blocking the click.
		preferences.edit().putBoolean(KEY_DONE, true).apply();
	}
}
