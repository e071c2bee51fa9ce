package com.dalnovo.cam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanviren.IlnkService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and runs: starts the app from its launcher the way Android would
 * (permissions granted, the service the launcher asks for started), runs the main looper while
 * the app's threads and the library stand-in work, and starts the activities the app asks for.
 */
public final class AppHost {
    private AppHost() {
    }

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.CHANGE_NETWORK_STATE};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and the app's clock) until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Runs the main looper for a while, letting background threads answer. */
    public static void run(long ms) {
        waitFor(() -> false, ms);
    }

    /** The next activity the app asked to start, waiting for it; null if none came. */
    public static Intent nextActivity(long timeoutMs) {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
        return found[0];
    }

    /** Starts the activity an intent names, as Android would, and runs it to resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            run(100);
            return c;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the app a previous test in this JVM started, as Android ends its process: Robolectric
     * keeps the app's static fields between tests, so the library service, its ready flags, the
     * callback set, the node threads and the database singleton would otherwise carry over, and
     * the new app would never start its own library host.
     */
    static void endPreviousApp() {
        IlnkService old = IlnkService.getInstance();
        if (old != null) {
            old.onDestroy();
        }
        if (com.dalnovo.cam.MyApp.gFriendsMgr != null) {
            com.dalnovo.cam.MyApp.gFriendsMgr.stopFrdlistStatusChkTh();
            com.dalnovo.cam.MyApp.gFriendsMgr.stopNodeSrchTh();
        }
        com.dalnovo.cam.MyApp.bOnStartIlnkService = false;
        com.lanviren.constants.IlnkConstant.isIlnkLibP2pOK = false;
        com.lanviren.jni.Avapi.DeInit();
        try {
            for (Class<?> c : new Class<?>[]{com.dalnovo.cam.MyApp.class, IlnkService.class}) {
                java.lang.reflect.Field f = c.getDeclaredField("mP2PAppCallBack");
                f.setAccessible(true);
                ((java.util.Set<?>) f.get(null)).clear();
            }
            java.lang.reflect.Field db = com.lanviren.database.TbIlnkDev.class.getDeclaredField("instance");
            db.setAccessible(true);
            db.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches LauncherAty, starts the library service it asks for, and returns the home screen's intent. */
    public static Intent launch() {
        endPreviousApp();
        shadowOf(app()).grantPermissions(PERMISSIONS);
        Robolectric.buildActivity(LauncherAty.class).setup();
        Intent svc = shadowOf(app()).getNextStartedService();
        if (svc != null && !IlnkService.isReady()) {
            Robolectric.buildService(IlnkService.class, svc).create().startCommand(0, 1);
        }
        return nextActivity(5000);
    }

    /** Launches the app to its home screen (TabMainActivity) and waits until the library is up. */
    public static <T extends Activity> ActivityController<T> startHome() {
        ActivityController<T> home = start(launch());
        waitFor(() -> com.lanviren.constants.IlnkConstant.isIlnkLibP2pOK, 5000);
        return home;
    }
}
