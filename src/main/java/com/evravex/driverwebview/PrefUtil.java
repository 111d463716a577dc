/*
 * Reads and writes string values in app-private SharedPreferences files chosen by name on each
 * call.
 */
package com.evravex.driverwebview;

import android.content.Context;

/**
 * Strings kept in a named SharedPreferences file.
 */
public class PrefUtil {
    public static String getString(Context context, String prefName, String key, String defValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String prefName, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so an immediate
        // getString already sees the value.
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
