/*
 * Reads and writes settings in one private SharedPreferences file shared by every instance. Writes
 * use apply, so they return at once and reach disk in the background. A missing key reads as null,
 * false or -1, so a stored false or -1 cannot be told apart from an absent key.
 */
package com.jalmetor.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The old client's saved settings. */
public class PreferencesUtil {
    private static final String NAME = "dravotec_preferences";
    private final SharedPreferences preferences;

    public PreferencesUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveData(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void saveData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getStringData(String key) {
        return preferences.getString(key, null);
    }

    public boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }

    public int getIntData(String key) {
        return preferences.getInt(key, -1);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
