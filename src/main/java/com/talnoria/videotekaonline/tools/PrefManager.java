/*
 * Wraps one private SharedPreferences file named after the package plus _preferences, which is the
 * same name Android uses for the default preferences. Every setter writes through apply, which
 * updates the in-memory values at once and saves to disk in the background.
 */
package com.talnoria.videotekaonline.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings (history, search history, push, region check, first launch...).
 */
public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return pref.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return pref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public void setInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }
}
