package com.dalnovo.cam.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.LogExpAdapter;
import com.dalnovo.cam.bean.LogChild;
import com.dalnovo.cam.ui.aty.DevLogsExAty;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test steps shared by the log, monitor and time-lapse tests. Each test class that launches the app runs in
 * its own JVM (surefire), since the app's statics outlive a test: one app launch per class.
 */
public final class Cams {
    private Cams() {
    }
    /** Home screen with the camera added as AddOnlineDevAty adds it, its row drawn and online. */
    public static RecyclerView homeWithCamera(String id, String pwd) {
        TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
        AppHost.addCameras(IlnkUtils.buildDevice(id, null, pwd));
        RecyclerView rv = home.findViewById(R.id.rv_dev);
        assertTrue(AppHost.waitFor(() -> rv.getChildCount() > 0
                && MyApp.gFriendsMgr.gDevicesGet().get(0).isOnline(), 10000));
        AppHost.run(300);
        return rv;
    }

    /** Opens the log screen from the device row's log button, as the user does. */
    public static ActivityController<DevLogsExAty> openFromRow() {
        RecyclerView rv = homeWithCamera("LNA-100001-ABCDE", "admin");
        rv.getChildAt(0).findViewById(R.id.ly_log).performClick();
        Intent i = AppHost.nextActivity(2000);
        assertEquals(DevLogsExAty.class.getName(), i.getComponent().getClassName());
        ActivityController<DevLogsExAty> c = AppHost.start(i);
        ExpandableListView lv = c.get().findViewById(R.id.list_nlog);
        assertTrue(AppHost.waitFor(() -> lv.getExpandableListAdapter().getGroupCount() >= 2, 8000));
        return c;
    }

    public static List<LogChild> shown(ExpandableListView lv) {
        LogExpAdapter a = (LogExpAdapter) lv.getExpandableListAdapter();
        List<LogChild> all = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            all.addAll(a.getGroup(g).getMemberList());
        }
        return all;
    }
}
