/*
 * Sends a connect call to the game server: the base address comes from the trueorfalse.gameServer
 * system property, with a built-in default, and /connect is appended.
 */
package com.seltarex.trueorfalse.remote;

import android.content.Context;

import com.seltarex.remote.Request;
import com.seltarex.remote.parameters.ApiParameters;

/**
 * Tells the game server that a Facebook user logged in, with the token and the player's level.
 */
public class ConnectRequest extends Request<ConnectResult> {

	public ConnectRequest(Context context) {
		super(ConnectResult.class, System.getProperty("trueorfalse.gameServer", "https://game.example") + "/connect", null);
	}

	public void setParameters(long timestamp, String accessToken, String fbUid, int level, String language) {
		// The parameter names are the keys the server receives; the values go in as given.
		setParameters(new ApiParameters()
			.add("timestamp", timestamp)
			.add("accessToken", accessToken)
			.add("fbUid", fbUid)
			.add("level", level)
			.add("language", language));
	}
}
