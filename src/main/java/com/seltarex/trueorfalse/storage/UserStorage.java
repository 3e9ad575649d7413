/*
 * Keeps premium and the Facebook id and token in the private preferences file user; every instance
 * reads the same file, and writes apply in the background.
 */
package com.seltarex.trueorfalse.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's account state in SharedPreferences: premium and the Facebook login.
 */
public class UserStorage {
	private static final String PREMIUM = "premium";
	private static final String FB_UID = "fbUid";
	private static final String FB_ACCESS_TOKEN = "fbAccessToken";

	private final SharedPreferences prefs;

	public UserStorage(Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public boolean isPremium() {
		// False until setPremium has stored a value.
		return prefs.getBoolean(PREMIUM, false);
	}

	public void setPremium(boolean premium) {
		prefs.edit().putBoolean(PREMIUM, premium).apply();
	}

	/** Null when no Facebook user is connected. */
	public String getFbUId() {
		return prefs.getString(FB_UID, null);
	}

	public boolean hasFbUid() {
		// Tests only that the key exists; removeFbUid is what turns it false.
		return prefs.contains(FB_UID);
	}

	public void setFbUid(String fbUid) {
		prefs.edit().putString(FB_UID, fbUid).apply();
	}

	public void removeFbUid() {
		prefs.edit().remove(FB_UID).apply();
	}

	public boolean hasFbAccessToken() {
		// Like hasFbUid, true once the key has been written.
		return prefs.contains(FB_ACCESS_TOKEN);
	}

	public String getFbAccessToken() {
		return prefs.getString(FB_ACCESS_TOKEN, null);
	}

	public void setFbAccessToken(String fbAccessToken) {
		prefs.edit().putString(FB_ACCESS_TOKEN, fbAccessToken).apply();
	}
}
