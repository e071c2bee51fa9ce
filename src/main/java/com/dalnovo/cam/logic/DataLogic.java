package com.dalnovo.cam.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.lanviren.utils.SharedPreferencesUtil;

/**
 * App-wide settings kept in the shared preferences: the push token this phone registers with the
 * devices, the ring tones of incoming calls and whether calls vibrate.
 */
public class DataLogic {
    private static final String KEY_JPUSH_DEVICE_TOKEN = "key_jpush_device_token";
    private static final String KEY_RING_ALARM = "key_ring_alarm";
    private static final String KEY_RING_BELL = "key_ring_bell";
    private static final String KEY_VIBRATE_ENABLE = "key_vibrate_enable";

    private DataLogic() {
    }

    private static Context context() {
        return MyApp.getInstance();
    }

    /**
     * The saved push token, or "" when none has been saved.
     */
    public static String getJpushDeviceToken() {
        Context ctx = context();
        if (ctx == null) {
            return "";
        }
        return SharedPreferencesUtil.getStringData(ctx, KEY_JPUSH_DEVICE_TOKEN, "");
    }

    public static void saveJpushDeviceToken(String token) {
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        SharedPreferencesUtil.saveStringData(ctx, KEY_JPUSH_DEVICE_TOKEN, token == null ? "" : token);
    }

    /**
     * Tone for alarm calls: the saved choice, else the app's default call ring.
     */
    public static Uri getRingAlarm() {
        return getRing(KEY_RING_ALARM);
    }

    /**
     * Tone for doorbell calls: the saved choice, else the app's default call ring.
     */
    public static Uri getRingBell() {
        return getRing(KEY_RING_BELL);
    }

    /**
     * Calls vibrate unless the user turned it off; on by default.
     */
    public static boolean isVibrateEnable() {
        Context ctx = context();
        if (ctx == null) {
            return true;
        }
        return SharedPreferencesUtil.getBooleanData(ctx, KEY_VIBRATE_ENABLE, true);
    }

    private static Uri getRing(String key) {
        Context ctx = context();
        if (ctx == null) {
            return null;
        }
        String saved = SharedPreferencesUtil.getStringData(ctx, key, null);
        if (saved != null && !saved.isEmpty()) {
            return Uri.parse(saved);
        }
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(ctx.getPackageName())
                .appendPath(String.valueOf(R.raw.ring_call_default))
                .build();
    }
}
