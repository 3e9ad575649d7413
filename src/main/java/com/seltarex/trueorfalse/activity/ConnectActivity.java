/*
 * A message screen whose single button opens the Facebook session; the base class reports the
 * outcome of the login back through onFacebookLoginSucceeded.
 */
package com.seltarex.trueorfalse.activity;

import android.os.Bundle;
import android.view.View;

import com.seltarex.trueorfalse.activity.core.FacebookActivity;
import com.seltarex.trueorfalse.core.R;
import com.seltarex.trueorfalse.layout.MessageLayout;

/**
 * Tells why to connect with Facebook and connects. Returns RESULT_OK once the login succeeded; a
 * failure shows the error dialog.
 */
public class ConnectActivity extends FacebookActivity<MessageLayout> {

	@Override
	protected MessageLayout createLayoutBuilder() {
		// Button index 0 is the connect button that onCreate binds.
		return new MessageLayout(this, getString(R.string.FriendsConnectTitle), getString(R.string.connectInfo), R.string.btnConnect);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout.getButton(0).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFacebookSession();
			}
		});
	}

	@Override
	protected void onFacebookLoginSucceeded() {
		// The result is set before finish so the caller's onActivityResult receives it;
		// Interstitial treats any result for its request code as dismissal.
		setResult(RESULT_OK);
		finish();
	}
}
