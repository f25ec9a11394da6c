/*
 * Static helpers over the app's default SharedPreferences. Each call looks up the same shared
 * preferences, so a value written by one caller is seen by every other. Getters return the given
 * default while the key is absent. Setters and remove use apply(): the in-memory value changes at
 * once, and the file is written in the background.
 */
package com.solrivo.android.main.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences (&lt;package&gt;_preferences.xml).
 */
@SuppressWarnings("deprecation")
public final class PreferenceStore {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private PreferenceStore() {
    }

    /**
     * Every helper goes through here, so all keys live in one preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A key stored with another type makes the SharedPreferences getter throw ClassCastException
     * rather than return the default.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * After removal, the getters return whatever default the caller passes.
     */
    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
