/*
 * Keeps the app's flags as strings in one private SharedPreferences file named pintu_data, reached
 * through prefs by both put and get. put uses apply, which updates the in-memory values at once
 * and writes to disk later, so a get right after a put already sees the new value.
 */
package com.jalnofen.pintu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local flags of the app (key_isprivacy, key_isuserlong), kept as strings in SharedPreferences.
 */
public class PermissionUtils {
    private static final String FILE_NAME = "pintu_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }
}
