/*
 * Stores strings in one private SharedPreferences file shared by every caller in the app.
 */
package com.pelritix.artorz.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("artorz", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getString right
        // afterwards already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key that was never set gives null.
        return prefs(context).getString(key, null);
    }
}
