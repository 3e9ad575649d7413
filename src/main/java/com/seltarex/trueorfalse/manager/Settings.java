/*
 * Stores the sound switch in the private preferences file settings under soundEnabled; every
 * instance reads the same file.
 */
package com.seltarex.trueorfalse.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings, kept in SharedPreferences across starts. Sound is on until switched off.
 */
public class Settings {
	private static final String SOUND_ENABLED = "soundEnabled";

	private final SharedPreferences prefs;

	public Settings(Context context) {
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean(SOUND_ENABLED, true);
	}

	public void setSoundEnabled(boolean soundEnabled) {
		// apply writes to disk in the background, while the in-memory value changes at once.
		prefs.edit().putBoolean(SOUND_ENABLED, soundEnabled).apply();
	}
}
