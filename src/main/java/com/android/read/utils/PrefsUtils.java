/*
 * One lazily built instance wraps a single SharedPreferences file. getInstance reads ReadApp's
 * context and package name, so ReadApp.init must have run first.
 */
package com.android.read.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reader settings store over SharedPreferences, kept in the host app's default preferences file
 * ("<package>_preferences"). The put methods write at once and return this for chaining.
 */
public class PrefsUtils {

    /**
     * volatile, together with the double check in getInstance, keeps other threads from seeing a
     * half-built instance.
     */
    private static volatile PrefsUtils instance;

    private final SharedPreferences prefs;

    private PrefsUtils(Context context) {
        prefs = context.getSharedPreferences(ReadApp.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static PrefsUtils getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads from each building one.
        if (instance == null) {
            synchronized (PrefsUtils.class) {
                if (instance == null) {
                    instance = new PrefsUtils(ReadApp.getContext());
                }
            }
        }
        return instance;
    }

    public PrefsUtils putString(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // read straight after already sees the new value.
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public String getString(String key) {
        // Gives null when the key is missing.
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public PrefsUtils putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public PrefsUtils putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return this;
    }

    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public PrefsUtils putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
