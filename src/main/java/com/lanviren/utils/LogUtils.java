package com.lanviren.utils;

import android.util.Log;

/**
 * Debug log of the P2P layer and the screens.
 */
public class LogUtils {

    private static final String TAG = "ilnk";

    public static void log(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
