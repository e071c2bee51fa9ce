package com.dalnovo.cam.logs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.LogExpAdapter;
import com.dalnovo.cam.bean.LogBean;
import com.dalnovo.cam.bean.LogChild;
import com.dalnovo.cam.bean.LogGroup;
import com.dalnovo.cam.bean.LogSearchCondition;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.aty.DevLogsExAty;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Issue 12: the device log screen against the camera stand-in (cam1 holds 8 seeded entries over earlier days). */
@RunWith(RobolectricTestRunner.class)
public class DevLogsTest {

    /** Home screen with the camera added as AddOnlineDevAty adds it, its row drawn and online. */
    public static RecyclerView homeWithCamera(String id, String pwd) {
        TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
        List<IlnkDevice> l = new ArrayList<>();
        l.add(IlnkUtils.buildDevice(id, null, pwd));
        MyApp.gFriendsMgr.gDevlistAddDevs(l);
        RecyclerView rv = home.findViewById(R.id.rv_dev);
        assertTrue(AppHost.waitFor(() -> rv.getChildCount() > 0
                && MyApp.gFriendsMgr.gDevicesGet().get(0).isOnline(), 10000));
        AppHost.run(300);
        return rv;
    }

    /** Opens the log screen from the device row's log button, as the user does. */
    static ActivityController<DevLogsExAty> openFromRow() {
        RecyclerView rv = homeWithCamera("LNA-100001-ABCDE", "admin");
        rv.getChildAt(0).findViewById(R.id.ly_log).performClick();
        Intent i = AppHost.nextActivity(2000);
        assertEquals(DevLogsExAty.class.getName(), i.getComponent().getClassName());
        ActivityController<DevLogsExAty> c = AppHost.start(i);
        ExpandableListView lv = c.get().findViewById(R.id.list_nlog);
        assertTrue(AppHost.waitFor(() -> lv.getExpandableListAdapter().getGroupCount() >= 2, 8000));
        return c;
    }

    static List<LogChild> shown(ExpandableListView lv) {
        LogExpAdapter a = (LogExpAdapter) lv.getExpandableListAdapter();
        List<LogChild> all = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            all.addAll(a.getGroup(g).getMemberList());
        }
        return all;
    }

    @Test
    public void showsLogsGroupedByDate() {
        ExpandableListView lv = openFromRow().get().findViewById(R.id.list_nlog);
        LogExpAdapter a = (LogExpAdapter) lv.getExpandableListAdapter();
        Set<String> dates = new HashSet<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            LogGroup grp = a.getGroup(g);
            assertTrue("one group per date", dates.add(grp.getLogDate()));
            for (LogChild c : grp.getMemberList()) {
                assertEquals(grp.getLogDate(), c.getLogDate());
            }
        }
        List<LogChild> all = shown(lv);
        assertTrue(all.size() >= 9); // 8 seeded + the login of this session
        Set<Integer> catas = new HashSet<>();
        for (LogChild c : all) {
            catas.add(c.getLogCata());
        }
        assertTrue(catas.containsAll(java.util.Arrays.asList(1, 2, 3, 4)));
    }

    @Test
    public void pagesThroughDatesAndReloads() {
        ActivityController<DevLogsExAty> c = openFromRow();
        ExpandableListView lv = c.get().findViewById(R.id.list_nlog);
        int total = shown(lv).size();
        int groups = lv.getExpandableListAdapter().getGroupCount();
        // the first date is open, the others closed until the user opens them
        assertTrue(lv.isGroupExpanded(0));
        assertTrue(!lv.isGroupExpanded(1));
        lv.expandGroup(1);
        assertTrue(lv.isGroupExpanded(1));
        // back on the screen: the list is fetched anew, not appended to
        c.pause().resume();
        AppHost.run(1500);
        assertEquals(total, shown(lv).size());
        assertEquals(groups, lv.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void filtersByType() {
        DevLogsExAty a = openFromRow().get();
        ExpandableListView lv = a.findViewById(R.id.list_nlog);
        int total = shown(lv).size();
        ((CheckBox) a.findViewById(R.id.chk_alarm)).performClick();
        for (LogChild c : shown(lv)) {
            assertNotEquals(2, c.getLogCata());
        }
        assertTrue(shown(lv).size() < total);
        ((CheckBox) a.findViewById(R.id.chk_session)).performClick();
        for (LogChild c : shown(lv)) {
            assertTrue(c.getLogCata() == 1 || c.getLogCata() == 4);
        }
        ((CheckBox) a.findViewById(R.id.chk_alarm)).performClick();
        ((CheckBox) a.findViewById(R.id.chk_session)).performClick();
        assertEquals(total, shown(lv).size());
    }

    @Test
    public void clearEmptiesTheListForGood() {
        ActivityController<DevLogsExAty> c = openFromRow();
        DevLogsExAty a = c.get();
        ExpandableListView lv = a.findViewById(R.id.list_nlog);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.item_delete).isVisible());
        menu.performIdentifierAction(R.id.item_delete, 0);
        AppHost.run(200);
        DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("__DEL_DEV_DLG__");
        dlg.getDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHost.waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 0, 5000));
        c.pause().resume();
        AppHost.run(1500);
        assertEquals(0, lv.getExpandableListAdapter().getGroupCount());
    }

    private static byte[] record(int main, int sub, int time, String text) {
        ByteBuffer b = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) main).put((byte) sub).putShort((short) 120).putInt(time).put(text.getBytes());
        return b.array();
    }

    @Test
    public void logListParsingAndSearchCondition() {
        // two records back to back, read in order with their types, time and text
        ByteBuffer two = ByteBuffer.allocate(256).put(record(2, 5, 1700000000, "motion")).put(record(3, 1, 1700086400, "login"));
        List<LogBean> out = new ArrayList<>();
        assertEquals(2, CmdPars.GetLogList(two.array(), 256, out));
        assertEquals(2, out.get(0).getMainType());
        assertEquals(5, out.get(0).getSubType());
        assertEquals(1700000000, out.get(0).getTimeStamp());
        assertEquals("motion", out.get(0).getContent());
        assertEquals("login", out.get(1).getContent());
        assertNotEquals(out.get(0).getDate(), out.get(1).getDate());
        // a reply shorter than one record (an empty log) is refused
        assertEquals(-1, CmdPars.GetLogList(new byte[0], 0, new ArrayList<>()));
        assertEquals(-1, CmdPars.GetLogList(new byte[100], 100, new ArrayList<>()));

        // LOG_GET body: search type, then main/sub type, or start/end time, little-endian
        LogSearchCondition byType = new LogSearchCondition();
        byType.setMainType(2);
        byType.setSubType(5);
        byType.setStartTime(99);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 2, 0, 0, 0, 5, 0, 0, 0}, CmdPack.PackCustLogGet(byType));
        LogSearchCondition byTime = new LogSearchCondition();
        byTime.setSearchType(1);
        byTime.setMainType(2);
        byTime.setStartTime(0x01020304L);
        byTime.setEndTime(0x05060708L);
        assertArrayEquals(new byte[]{1, 0, 0, 0, 4, 3, 2, 1, 8, 7, 6, 5}, CmdPack.PackCustLogGet(byTime));
        byte[] pkt = CmdPack.PackCustCmd(20484, byTime);
        assertEquals(24, pkt.length);
        assertEquals(20484, CmdPars.ParseCustCmdHdr(pkt).getCmdType());
    }
}
