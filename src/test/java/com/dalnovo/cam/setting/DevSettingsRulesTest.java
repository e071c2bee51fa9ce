/*
 * Checks the rules the settings screens rest on. SetSDCardSmplAty reads and writes the camera's
 * 168-hour week plan, EdwinTimeZone names offsets, DevSWSetAty shifts wake and sleep hours between
 * device and phone time, CmdPars refuses short replies, and bad schedule periods or AP-mode sleep
 * without a wake-up are refused. SetHost's static helpers open screens and tap them, while cust
 * sends a raw custom command and returns its answer's body. The phone's default zone is captured
 * per test instance and restored after each test, because timeZoneOffsets changes it.
 */
package com.dalnovo.cam.setting;

import static com.dalnovo.cam.setting.SetHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.dalnovo.cam.bean.AlarmMotionDetect;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.EdwinTimeZone;
import com.dalnovo.cam.bean.ScheduleExtBean;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.aty.DevSWSetAty;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.aty.setting.SetSDCardSmplAty;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PushBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

/** The rules the settings jobs rest on: schedule encoding, time-zone offsets, refusal of bad input. */
@RunWith(RobolectricTestRunner.class)
public class DevSettingsRulesTest {
    /**
     * Captured when JUnit creates the instance, before the test body changes the default.
     */
    private final TimeZone phoneZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(phoneZone);
    }

    /** Sends a custom command as the screens do and returns the body of the camera's answer to it. */
    private static byte[] cust(String id, int code, Object bean, int answer) {
        // The callback may fire on another thread, so the body is handed over through an
        // AtomicReference.
        AtomicReference<byte[]> got = new AtomicReference<>();
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean b) {
                byte[] d = b.getData();
                // Other answers pass through the same callback and are skipped. Only a header
                // whose type equals answer is kept.
                CmdPars.CustCmdHdr h = CmdPars.ParseCustCmdHdr(d);
                if (h != null && h.getCmdType() == answer) {
                    // Returns the bytes from offset 12 on, leaving out the header parsed above.
                    got.set(Arrays.copyOfRange(d, 12, d.length));
                }
            }
        };
        MyApp.addP2PAppCallBack(cb);
        try {
            IlnkDevice d = dev(id);
            IlnkApiMgr.CustCmdSend(d.getDevId(), d.getSit(), CmdPack.PackCustCmd(code, bean));
            // The wait's result is ignored, so a missing answer gives null instead of failing
            // here.
            AppHost.waitFor(() -> got.get() != null, 5000);
            return got.get();
        } finally {
            // The finally block removes the callback even when the send throws.
            MyApp.removeP2PAppCallBack(cb);
        }
    }

    /**
     * After the row tap starts the SD screen, 1.5 s lets it load its schedule.
     */
    private static SetSDCardSmplAty openSd(DevSettingEntryAty set) {
        tapRow(set, R.id.tb_01, 8005);
        SetSDCardSmplAty sd = startNext();
        AppHost.run(1500);
        return sd;
    }

    @Test
    public void scheduleEncoding() {
        TabMainActivity home = home(BAT, "Garden", "garden123");
        // the camera's week plan: bit 0 set everywhere (another kind of schedule), bit 1 (recording)
        // on Sunday 08:00-10:00 and 20:00-24:00, and on Monday 05:00
        byte[] plan = new byte[168];
        Arrays.fill(plan, (byte) 1);
        // The index is day*24 + hour, so 8 and 9 are Sunday 08:00-10:00, 20 to 23 run to midnight,
        // and 24+5 is index 29.
        for (int h : new int[]{8, 9, 20, 21, 22, 23, 24 + 5}) plan[h] |= 2;
        ScheduleExtBean b = new ScheduleExtBean();
        b.setValidation(plan);
        // Stores the plan on the camera before any screen reads it.
        cust(BAT, 20587, b, 20843);

        DevSettingEntryAty set = openSettings(home, BAT);
        // The settings screen must hold mSysOprBean before the SD screen is opened from it.
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(set, "mSysOprBean") != null, 5000));
        SetSDCardSmplAty sd = openSd(set);
        List<AxisScaleBean> runs = ((IlnkRulerPrgsView) sd.findViewById(R.id.ruler_sch)).getAxisList();
        // Only Sunday's bit-1 hours become ruler runs. That gives two runs: 08:00 for 2 h (28800,
        // 7200) and 20:00 for 4 h. The lone Monday hour does not show.
        assertEquals(2, runs.size());
        assertEquals(8 * 3600, runs.get(0).getTimeStamp());
        assertEquals(2 * 3600, runs.get(0).getX());
        assertEquals(20 * 3600, runs.get(1).getTimeStamp());
        assertEquals(4 * 3600, runs.get(1).getX());

        // saved unchanged: every day gets the one ruler's hours (those read for Sunday); bit 0 stays everywhere
        sd.findViewById(R.id.btn_top_save).performClick();
        AppHost.run(500);
        // Reads the stored plan straight back from the camera.
        byte[] back = cust(BAT, 20588, null, 20844);
        for (int i = 0; i < 168; i++) {
            // Since i % 24 is the hour, each day should be 1|2 = 3 at hours 8, 9 and 20-23 and 1
            // elsewhere. Monday's index 29 falls back to 1.
            boolean rec = i % 24 == 8 || i % 24 == 9 || i % 24 >= 20;
            assertEquals("hour " + i, rec ? 3 : 1, back[i]);
        }
    }

    @Test
    public void timeZoneOffsets() {
        // getDesc flips the sign and splits the seconds. For example, -28800 / 3600 is 8 h, shown
        // as GMT+08:00, and -19800 is 5.5 h, shown as GMT+05:30.
        assertEquals("GMT+08:00", new EdwinTimeZone(-28800).getDesc());
        assertEquals("Beijing", new EdwinTimeZone(-28800).getCity());
        assertEquals("GMT+05:30", new EdwinTimeZone(-19800).getDesc());
        assertEquals("New Delhi", new EdwinTimeZone(-19800).getCity());
        assertEquals("GMT-05:00", new EdwinTimeZone(18000).getDesc());
        assertEquals("New York", new EdwinTimeZone(18000).getCity());
        // For an offset with no city, as at -31500 (8 h 45 min), getCity returns the GMT text
        // instead.
        assertEquals("GMT+08:45", new EdwinTimeZone(-31500).getCity());

        // timed wake/sleep hours are kept in device time and shown in phone time, across midnight
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:00"));
        // The phone is now at UTC-5 while the screen converts hours.
        home(BAT, "Garden", "garden123");
        SysOprBean opr = new SysOprBean();
        opr.setTimedWakeUpEnable(2);
        opr.setWakeupHour(1);
        opr.setTimedSleepEnable(2);
        opr.setSleepHour(23);
        opr.setSleepMinute(30);
        Intent i = new Intent(AppHost.app(), DevSWSetAty.class);
        i.putExtra("key_dev_info", dev(BAT));
        i.putExtra("key_dev_online", true);
        i.putExtra("key_sys_opr", opr);
        i.putExtra("key_dev_wifi", new WifiSettingBean());
        DevSWSetAty sw = AppHost.<DevSWSetAty>start(i).get();
        SysOprBean shown = ReflectionHelpers.getField(sw, "mSysOprBean");
        // The stored hours appear five hours earlier. Wake 1 − 5 wraps to 20 and sleep 23 becomes
        // 18; the minutes stay 30.
        assertEquals(20, shown.getWakeupHour());
        assertEquals(18, shown.getSleepHour());
        assertEquals(30, shown.getSleepMinute());
        // Calls the private conversion with true on the same bean. It must shift the hours back to
        // the device's 1 and 23.
        ReflectionHelpers.callInstanceMethod(sw, "corectTimeByTz",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        assertEquals(1, shown.getWakeupHour());
        assertEquals(23, shown.getSleepHour());
    }

    /** Replies shorter than their layout: refused, or cut at the last whole record. */
    @Test
    public void shortRepliesAreNotReadPastTheirEnd() {
        // Replies that are too short return -1: 11 bytes for GetAlarmMd, 300 for GetPushParam and
        // GetPushParamList. A 636-byte reply (536 + 100) returns 1, so the leftover tail is not
        // read as a record.
        assertEquals(-1, CmdPars.GetAlarmMd(new byte[11], 11, new AlarmMotionDetect()));
        assertEquals(-1, CmdPars.GetPushParam(new byte[300], 300, new PushBean()));
        assertEquals(-1, CmdPars.GetPushParamList(new byte[300], 300, new ArrayList<>()));
        assertEquals(1, CmdPars.GetPushParamList(new byte[536 + 100], 636, new ArrayList<>()));
    }

    @Test
    public void badInputIsRefused() {
        TabMainActivity home = home(BAT, "Garden", "garden123");
        DevSettingEntryAty set = openSettings(home, BAT);
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(set, "mSysOprBean") != null, 5000));

        // a schedule period that ends where it starts is refused
        SetSDCardSmplAty sd = openSd(set);
        IlnkRulerPrgsView ruler = sd.findViewById(R.id.ruler_sch);
        // A null axis list counts as zero periods, so the before and after counts compare either
        // way.
        int before = ruler.getAxisList() == null ? 0 : ruler.getAxisList().size();
        // A tap near the ruler's corner opens its popup menu, and the first entry is picked.
        tap(ruler, 10, 10);
        PopupWindow menu = org.robolectric.Shadows.shadowOf(AppHost.app()).getLatestPopupWindow();
        ListView ops = (ListView) menu.getContentView();
        ops.performItemClick(ops.getAdapter().getView(0, null, ops), 0, 0);
        AppHost.run(300);
        tap(lastDialog(sd).getDialog().findViewById(R.id.dayhms_end_h), 1, 1); // the end hour back to the start's
        tapDialog(sd, R.id.btn_ok);
        // Refusal shows the invalid_sch toast and leaves the period count as it was.
        assertEquals(sd.getString(R.string.invalid_sch), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ruler.getAxisList() == null ? 0 : ruler.getAxisList().size());

        // in AP mode, sleep without any way to wake up is refused
        SysOprBean opr = new SysOprBean();
        // The fresh bean enables AP sleep but sets no timed wake-up, and the Wi-Fi bean puts the
        // camera in mode 2.
        opr.setApSleepEnable(1);
        WifiSettingBean ap = new WifiSettingBean();
        ap.setMode(2);
        Intent i = new Intent(AppHost.app(), DevSWSetAty.class);
        i.putExtra("key_dev_info", dev(BAT));
        i.putExtra("key_dev_online", true);
        i.putExtra("key_sys_opr", opr);
        i.putExtra("key_dev_wifi", ap);
        DevSWSetAty sw = AppHost.<DevSWSetAty>start(i).get();
        // Saving from the menu must leave the screen open and add no dialog fragment of any kind.
        org.robolectric.Shadows.shadowOf(sw).clickMenuItem(R.id.item_save);
        AppHost.run(300);
        assertFalse(sw.isFinishing());
        boolean dialog = false;
        for (androidx.fragment.app.Fragment f : sw.getSupportFragmentManager().getFragments()) {
            dialog |= f instanceof androidx.fragment.app.DialogFragment;
        }
        assertFalse("no save summary offered", dialog);
    }
}
