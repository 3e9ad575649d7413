/*
 * Persists two values in a private SharedPreferences file: the installed app ids as one
 * comma-separated string, and a per-installation UUID created on first request and reused
 * afterwards. Each write uses commit, which blocks until the value is saved.
 */
package com.seltarex.cps.internal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.lang3.text.StrBuilder;

public class Preferences {

    private static final String PREFERENCES_NAME = "cps_preferences";
    private static final String KEY_INSTALLED_APP_IDS = "key_app_ids";
    private static final String KEY_UUID = "key_uuid";
    
    private Context context;

    public Preferences(Context context) {
        this.context = context;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void storeInstalledIds(ArrayList<Integer> installedAppIds) {
        StrBuilder stringBuilder = new StrBuilder();
        // Joins the ids with commas, so [3, 17] is stored as "3,17", and an empty list stores an
        // empty string.
        stringBuilder.appendWithSeparators(installedAppIds, ",");
        getSharedPreferences().edit().putString(KEY_INSTALLED_APP_IDS, stringBuilder.toString()).commit();
    }

    public synchronized ArrayList<Integer> getStoredInstalledIds() {
        // With nothing stored, the default "" splits into one empty string, which the check below
        // drops, so the result is an empty list.
        String[] ids = getSharedPreferences().getString(KEY_INSTALLED_APP_IDS, "").split(",", 0); // trailing empty strings are discarded
        ArrayList<Integer> result = new ArrayList<Integer>(ids.length);
        for (int i = 0; i < ids.length; ++i) {
            if (!"".equals(ids[i])) { // only add non-empty ids
                result.add(Integer.valueOf(ids[i]));
            }
        }
        return result;
    }

    /**
     * The first call stores a random UUID and later calls read it back, so the value stays the
     * same until the preferences are cleared.
     */
    public String getUUID() {
        String uuidString = getSharedPreferences().getString(KEY_UUID, null);
        if (uuidString == null) {
            // uuid has not yet been generated for this app/user yet, generate a new one
            UUID uuid = UUID.randomUUID();
            uuidString = uuid.toString();
            // store the uuid, so we don't have to generate a new one next time
            storeUuid(uuidString);
        }
        return uuidString;
    }

    private void storeUuid(String uuidString) {
        getSharedPreferences().edit().putString(KEY_UUID, uuidString).commit();
    }
}
