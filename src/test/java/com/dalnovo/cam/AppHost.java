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

import java.lang.reflect.Field;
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

    /**
     * Runs the main looper (and the app's clock) until the condition holds; false on timeout. The
     * timeout is wall-clock time, stretched threefold so that a loaded machine doesn't fail a test.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        return loop(condition, 3 * timeoutMs);
    }

    private static boolean loop(BooleanSupplier condition, long timeoutMs) {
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
        loop(() -> false, ms);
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
     * keeps the app's static fields between tests (the library service and its ready flags, the
     * node manager and its threads, the callback sets, the database handle, the event-bus
     * subscriptions of earlier screens), so the new app would never start its own library host.
     * launch() calls it; a test that seeds the database before launching calls it first.
     */
    public static void newProcess() {
        IlnkService old = IlnkService.getInstance();
        if (old != null) {
            old.onDestroy();
        }
        if (MyApp.gFriendsMgr != null) {
            MyApp.gFriendsMgr.stopFrdlistStatusChkTh();
            MyApp.gFriendsMgr.stopNodeSrchTh();
        }
        com.lanviren.IlnkApiMgr.P2pDeInit();
        com.lanviren.jni.Avapi.DeInit();
        com.lanviren.constants.IlnkConstant.isIlnkLibP2pOK = false;
        MyApp.bOnStartIlnkService = false;
        MyApp.p2pParam = null;
        MyApp.gFriendsMgr = null;
        IlnkService.gFriendsMgr = null;
        try {
            for (Class<?> c : new Class<?>[]{MyApp.class, IlnkService.class}) {
                Field f = c.getDeclaredField("mP2PAppCallBack");
                f.setAccessible(true);
                ((java.util.Set<?>) f.get(null)).clear();
            }
            for (Class<?> c : new Class<?>[]{com.lanviren.database.TbIlnkDev.class, IlnkService.class,
                    com.dalnovo.cam.ui.aty.TabMainActivity.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                if (f.get(null) instanceof android.database.sqlite.SQLiteOpenHelper) {
                    ((android.database.sqlite.SQLiteOpenHelper) f.get(null)).close();
                }
                f.set(null, null);
            }
            de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
            Field subs = bus.getClass().getDeclaredField("typesBySubscriber");
            subs.setAccessible(true);
            for (Object sub : new java.util.ArrayList<>(((java.util.Map<?, ?>) subs.get(bus)).keySet())) {
                if (sub instanceof Activity || sub instanceof androidx.fragment.app.Fragment) {
                    bus.unregister(sub);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the cameras as the add screens do (the node manager's gDevlistAddDevs) and waits until
     * each is logged in (status 10); returns the list it added.
     */
    public static java.util.List<com.lanviren.bean.IlnkDevice> addCameras(com.lanviren.bean.IlnkDevice... devs) {
        java.util.List<com.lanviren.bean.IlnkDevice> list = new java.util.ArrayList<>(java.util.Arrays.asList(devs));
        MyApp.gFriendsMgr.gDevlistAddDevs(list);
        for (com.lanviren.bean.IlnkDevice d : devs) {
            if (!waitFor(() -> {
                com.lanviren.bean.IlnkDevice n = MyApp.gFriendsMgr.gDeviceGet(0, d.getDevId(), -1);
                return n != null && n.getStatus() == 10;
            }, 15000)) {
                throw new AssertionError("camera " + d.getDevId() + " online");
            }
        }
        return list;
    }

    /**
     * After the home screen is shown again: its refresh (event 9988) resets every camera and
     * auto-connect reopens their sessions. Waits for the reset, then until all are back at status 10.
     */
    public static boolean reconnected() {
        waitFor(() -> MyApp.gFriendsMgr.gDevicesGet().stream().anyMatch(d -> d.getStatus() != 10), 1000);
        run(300);
        return waitFor(() -> MyApp.gFriendsMgr.gDevicesGet().stream().allMatch(d -> d.getStatus() == 10), 15000);
    }

    /** Launches LauncherAty, starts the library service it asks for, and returns the home screen's intent. */
    public static Intent launch() {
        newProcess();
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
