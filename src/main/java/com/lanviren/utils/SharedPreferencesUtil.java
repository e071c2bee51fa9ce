/*
 * Reads and writes typed settings in one private preferences file; each getter returns the
 * caller's default when the key is absent, and each saver stores one value with apply() on its own
 * editor.
 */
package com.lanviren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value settings of the app, kept in one private preferences file.
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "ilnk_settings";

    /**
     * Going through the application context keeps every caller on the same file, whatever Context
     * it passes in.
     */
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanData(Context ctx, String key, boolean dflt) {
        return prefs(ctx).getBoolean(key, dflt);
    }

    public static int getIntData(Context ctx, String key, int dflt) {
        return prefs(ctx).getInt(key, dflt);
    }

    public static long getLongData(Context ctx, String key, long dflt) {
        return prefs(ctx).getLong(key, dflt);
    }

    public static String getStringData(Context ctx, String key, String dflt) {
        return prefs(ctx).getString(key, dflt);
    }

    public static void saveBooleanData(Context ctx, String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save sees the new value even before the file is written.
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static void saveIntData(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static void saveLongData(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }

    public static void saveStringData(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }
}
