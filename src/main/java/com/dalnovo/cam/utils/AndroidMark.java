package com.dalnovo.cam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Identifies this phone to the devices and the push service with one UUID that stays the same for
 * the life of the installation.
 */
public class AndroidMark {
    private static final String PREF_NAME = "android_mark";
    private static final String KEY_DEV_UUID = "key_dev_uuid";

    private AndroidMark() {
    }

    /**
     * Built once from ANDROID_ID (a random UUID when the system has none) and kept in the app's
     * preferences, so later calls return the stored value even if ANDROID_ID changes.
     */
    public static synchronized String getDevUuid(Context context) {
        Context appCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = appCtx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_DEV_UUID, null);
        if (uuid == null || uuid.isEmpty()) {
            String androidId = Settings.Secure.getString(appCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null || androidId.isEmpty()) {
                uuid = UUID.randomUUID().toString();
            } else {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
            }
            sp.edit().putString(KEY_DEV_UUID, uuid).apply();
        }
        return uuid;
    }
}
