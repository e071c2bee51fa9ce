package com.dalnovo.cam.utils;

import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Short bottom messages for the settings screens, shown over the screen that holds the given
 * container. The caller shows the result with show().
 */
public class SnackbarUtil {

    private SnackbarUtil() {
    }

    /**
     * A short message for the screen of snackbarContainer. The material Snackbar is not part of
     * this build, so a short Toast in that screen's context carries the message.
     */
    public static Toast ShortSnackbar(CoordinatorLayout snackbarContainer, String msg) {
        return Toast.makeText(snackbarContainer.getContext(), msg, Toast.LENGTH_SHORT);
    }
}
