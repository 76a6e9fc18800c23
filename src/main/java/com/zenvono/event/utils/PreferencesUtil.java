/*
 * Reads and writes strings and booleans in one private SharedPreferences file; each call looks the
 * file up again by name, and the class holds no state of its own.
 */
package com.zenvono.event.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The event library's own SharedPreferences file.
 */
public class PreferencesUtil {
    private static final String NAME = "zenvono_event";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        // apply writes to disk in the background, but a getString right after already sees the new
        // value in memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
