// Stand-in for the nicky framework: tells a repeated tap on the same view apart from a new one.
package com.nicky.framework.utils;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

public final class ClickUtil {
    /** Taps on the same view closer together than this are treated as one. */
    private static final long MIN_INTERVAL_MS = 500;

    private static long sLastClickTime;
    private static int sLastViewKey;

    private ClickUtil() {
    }

    /**
     * True when the same view was tapped less than 500 ms ago; such a tap should be ignored.
     * A tap on another view always counts as new.
     */
    public static synchronized boolean isFastClick(Context context, View view) {
        long now = SystemClock.elapsedRealtime();
        int key = view != null ? System.identityHashCode(view) : 0;
        boolean fast = key == sLastViewKey && sLastClickTime != 0 && now - sLastClickTime < MIN_INTERVAL_MS;
        if (!fast) {
            sLastClickTime = now;
            sLastViewKey = key;
        }
        return fast;
    }
}
