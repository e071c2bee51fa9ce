package com.dalnovo.cam.album;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.bean.EdwinEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Home screen with the stand-in's cameras added as AddOnlineDevAty adds them, and row lookup. */
final class AlbumHost {
    static final String CAM1 = "LNA-100001-ABCDE";
    static final String CAM2 = "BAT-100002-FGHJK";

    private AlbumHost() {
    }

    private static final List<org.robolectric.android.controller.ActivityController<?>> started = new ArrayList<>();

    /** Starts an activity the app asked for (AppHost.start) and keeps it to be closed after the test. */
    static <T extends Activity> T open(Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = AppHost.start(intent);
        started.add(c);
        return c.get();
    }

    /**
     * Closes the activities the test opened, newest first, as leaving the app would: their
     * callbacks stay registered in the app otherwise, and the next test's answers reach them.
     */
    static void closeAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            org.robolectric.android.controller.ActivityController<?> c = started.get(i);
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        started.clear();
    }

    /** Starts the app to its home screen and adds the cameras (id, password pairs); waits until they are online. */
    static TabMainActivity homeWith(String... idPwd) {
        org.robolectric.android.controller.ActivityController<TabMainActivity> hc = AppHost.startHome();
        started.add(hc);
        TabMainActivity home = hc.get();
        IlnkDevice[] add = new IlnkDevice[idPwd.length / 2];
        for (int i = 0; i < idPwd.length; i += 2) {
            add[i / 2] = IlnkUtils.buildDevice(idPwd[i], null, idPwd[i + 1]);
        }
        List<IlnkDevice> devs = AppHost.addCameras(add);
        EventBus.getDefault().post(new EdwinEvent<Object>(110, devs, AlbumHost.class));
        EventBus.getDefault().post(new EdwinEvent<Object>(120, null, AlbumHost.class));
        for (int i = 0; i < idPwd.length; i += 2) {
            String id = idPwd[i];
            assertTrue("camera " + id + " online", AppHost.waitFor(() -> {
                IlnkDevice d = device(id);
                return d != null && d.getStatus() == 10 && row(home, id) != null;
            }, 15000));
        }
        return home;
    }

    static IlnkDevice device(String id) {
        for (IlnkDevice d : MyApp.gFriendsMgr.gDevicesGet()) {
            if (IlnkUtils.isSameId(d.getDevId(), id)) {
                return d;
            }
        }
        return null;
    }

    /** The DevBigAdapter row that shows the camera's id, null if none. */
    static View row(Activity home, String id) {
        RecyclerView rv = home.findViewById(R.id.rv_dev);
        if (rv == null) {
            return null;
        }
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView tv = row.findViewById(R.id.tv_id);
            if (tv != null && IlnkUtils.isSameId(String.valueOf(tv.getText()), id)) {
                return row;
            }
        }
        return null;
    }

    /** Clicks a button of the camera's row and returns the activity intent the app asked for. */
    static Intent clickRow(Activity home, String id, int button) {
        View row = row(home, id);
        assertNotNull(row);
        assertTrue(row.findViewById(button).performClick());
        Intent i = AppHost.nextActivity(3000);
        assertNotNull("row button started nothing", i);
        return i;
    }

    /** All views under root with the given id. */
    static List<View> all(View root, int id, List<View> into) {
        if (root.getId() == id) {
            into.add(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                all(g.getChildAt(i), id, into);
            }
        }
        return into;
    }

    /** Clicks a button of the dialog fragment shown under the tag. */
    static void clickDialog(androidx.fragment.app.FragmentActivity a, String tag, int button) {
        assertTrue("dialog " + tag, AppHost.waitFor(() ->
                a.getSupportFragmentManager().findFragmentByTag(tag) != null, 3000));
        androidx.fragment.app.DialogFragment d =
                (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        View b = d.getDialog().getWindow().getDecorView().findViewById(button);
        assertNotNull(b);
        assertTrue(b.performClick());
        AppHost.run(200);
    }

    /** The phone folder of a camera's saved media (sub "video" or "photo"). */
    static File localDir(String id, String sub) {
        File d = new File(com.lanviren.utils.IlnkUtils.getIlnkFile(AppHost.app()),
                MyApp.libWkFolder + "/" + id.replace("-", "") + "/" + sub);
        d.mkdirs();
        return d;
    }

    /** The stand-in's SD card folder of a camera (its cameras live as long as the test JVM). */
    static File sdCard(String id) {
        try {
            java.lang.reflect.Field cams = Class.forName("com.lanviren.jni.Avapi").getDeclaredField("cameras");
            cams.setAccessible(true);
            Object cam = ((java.util.Map<?, ?>) cams.get(null)).get(id.replace("-", ""));
            java.lang.reflect.Field sd = cam.getClass().getDeclaredField("sd");
            sd.setAccessible(true);
            Object card = sd.get(cam);
            java.lang.reflect.Field root = card.getClass().getDeclaredField("root");
            root.setAccessible(true);
            return (File) root.get(card);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The folder of the phone where the stand-in writes this camera's downloads (sub of the app's media folder). */
    static File standInPhoneDir(String id) {
        try {
            java.lang.reflect.Field cams = Class.forName("com.lanviren.jni.Avapi").getDeclaredField("cameras");
            cams.setAccessible(true);
            Object cam = ((java.util.Map<?, ?>) cams.get(null)).get(id.replace("-", ""));
            java.lang.reflect.Field dir = cam.getClass().getDeclaredField("localDir");
            dir.setAccessible(true);
            return (File) dir.get(cam);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Files under a folder, recursively. */
    static List<File> files(File dir, List<File> into) {
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isDirectory()) {
                    files(f, into);
                } else {
                    into.add(f);
                }
            }
        }
        return into;
    }
}
