/*
 * A ProgressDialog whose message is set at construction from a string resource.
 */
package com.seltarex.trueorfalse.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog shown while a request runs.
 */
public class LoadingIndicator extends ProgressDialog {

	public LoadingIndicator(Activity activity, int message) {
		super(activity);
		// The message argument is a resource id, not text.
		setMessage(activity.getString(message));
	}
}
