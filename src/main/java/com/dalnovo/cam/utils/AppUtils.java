package com.dalnovo.cam.utils;

import android.content.Context;

import com.dalnovo.cam.MyApp;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;

import java.io.File;
import java.util.Locale;

/**
 * Device and local-file helpers shared by the live, data and album screens.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * The device kind as stored with the device (for example 0 doorbell, 1 camera, 2 card camera,
     * as the device lists draw it). A null device gives -1.
     */
    public static int getDevTypeByDev(IlnkDevice dev) {
        if (dev == null) {
            return -1;
        }
        return dev.getType();
    }

    /**
     * Full local path of a file kept for a device: <work folder>/<id without '-'>/video for .avi and
     * .mp4, /photo for .jpg, .jpeg and .png, and /down for anything else. A recName that is already
     * an existing absolute path is returned as it is.
     */
    public static String getIlnkFileFullPathName(Context context, String p2pId, String recName) {
        if (recName == null) {
            return null;
        }
        String name = recName.trim();
        if (name.startsWith(File.separator) && new File(name).exists()) {
            return name;
        }
        String devFolder = IlnkUtils.getIlnkRoot(context) + "/" + MyApp.libWkFolder + "/"
                + (p2pId == null ? "" : p2pId.replace("-", ""));
        String lower = name.toLowerCase(Locale.ROOT);
        String sub;
        if (lower.endsWith(".avi") || lower.endsWith(".mp4")) {
            sub = "/video";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
            sub = "/photo";
        } else {
            sub = "/down";
        }
        // Only the last path segment is kept, so "sd/record/2020-01-01/a.avi" maps to the same local
        // file as "a.avi".
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        return devFolder + sub + "/" + name;
    }
}
