// Stand-in for the nicky framework: facts about the installed app and the screen, read through BaseApp.context().
package com.nicky.framework.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nicky.framework.base.BaseApp;

public final class AppDevice {
    private AppDevice() {
    }

    /**
     * The versionName of this package, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = BaseApp.context();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Screen width in pixels, or 0 before the application exists.
     */
    public static int getScreenWidth() {
        Context context = BaseApp.context();
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
