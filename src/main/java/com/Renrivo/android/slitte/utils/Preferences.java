/*
 * Reads and writes single values in the context's default SharedPreferences. Each call fetches
 * that preferences object again, and every write is applied asynchronously with apply.
 */
package com.Renrivo.android.slitte.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static helpers over the app's default SharedPreferences, the same file the settings screen
 * writes to.
 */
public class Preferences {

    private static SharedPreferences get(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPreference(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static int getPreference(Context context, String key, int defValue) {
        // SharedPreferences.getInt throws ClassCastException if the key holds a value of another
        // type.
        return get(context).getInt(key, defValue);
    }

    public static boolean getPreference(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * A null value removes the key.
     */
    public static void setPreference(Context context, String key, String value) {
        // A null is never stored. The key is removed instead, so a later getPreference returns the
        // caller's default.
        if (value == null) {
            get(context).edit().remove(key).apply();
        } else {
            get(context).edit().putString(key, value).apply();
        }
    }

    /**
     * apply updates the values in memory at once and writes them to disk in the background.
     */
    public static void setPreference(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    /**
     * Reports whether the key exists, whatever type its value has.
     */
    public static boolean exists(Context context, String key) {
        return get(context).contains(key);
    }
}
