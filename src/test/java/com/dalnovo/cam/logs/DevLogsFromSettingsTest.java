/*
 * Reaches the log screen through the device settings screen rather than the row's log button. The
 * row's settings button starts DevSettingEntryAty, and its type image starts DevLogsExAty. Each
 * intent the app fires is taken with AppHost.nextActivity, and its target class is checked before
 * it is started by hand.
 */
package com.dalnovo.cam.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.DevLogsExAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log screen's second way in, the type image of the device settings screen. */
@RunWith(RobolectricTestRunner.class)
public class DevLogsFromSettingsTest {
    @Test
    public void opensFromDeviceSettings() {
        RecyclerView rv = Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        rv.getChildAt(0).findViewById(R.id.ly_set).performClick();
        Intent set = AppHost.nextActivity(2000);
        assertEquals(DevSettingEntryAty.class.getName(), set.getComponent().getClassName());
        DevSettingEntryAty s = AppHost.<DevSettingEntryAty>start(set).get();
        s.findViewById(R.id.iv_typeimg).performClick();
        Intent logs = AppHost.nextActivity(2000);
        assertEquals(DevLogsExAty.class.getName(), logs.getComponent().getClassName());
        ExpandableListView lv = AppHost.<DevLogsExAty>start(logs).get().findViewById(R.id.list_nlog);
        // Two or more date groups show that the log for the camera added by homeWithCamera has
        // loaded.
        assertTrue(AppHost.waitFor(() -> lv.getExpandableListAdapter().getGroupCount() >= 2, 8000));
    }
}
