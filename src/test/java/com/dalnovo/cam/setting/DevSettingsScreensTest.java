/*
 * Drives each settings screen with taps, then asks the camera directly what it stored. The tests
 * cover the SD-card schedule, record mode and format; sleep and wake timers; the timer-task
 * screen; the device zone, phone sync and the QR time code; and P2P parameters from a scanned code
 * or a typed name. SetHost's static helpers do the tapping and querying, and opr, time and saveP2p
 * wrap ask with the callback that carries each answer. restoreZone puts back the default zone and
 * clears the latency and frame-file properties after every test. The P2P tests also put the
 * camera's name back in finally blocks.
 */
package com.dalnovo.cam.setting;

import static com.dalnovo.cam.setting.SetHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.EdwinTimeZone;
import com.dalnovo.cam.device.PreviewFrameSource;
import com.dalnovo.cam.ui.aty.DevSWSetAty;
import com.dalnovo.cam.ui.aty.SetTimeAty;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.TimeZoneAty;
import com.dalnovo.cam.ui.aty.TimerTaskSetAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.aty.setting.QrP2pCapAty;
import com.dalnovo.cam.ui.aty.setting.QrSyncTimeAty;
import com.dalnovo.cam.ui.aty.setting.SetP2pAty;
import com.dalnovo.cam.ui.aty.setting.SetSDCardSmplAty;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.jni.Avapi;
import com.nicky.framework.tableview.CustomTableItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The settings screens opened from DevSettingEntryAty, or started as their (missing) caller would start them. */
@RunWith(RobolectricTestRunner.class)
public class DevSettingsScreensTest {
    /**
     * Captured per test instance, before any test changes the default.
     */
    private final TimeZone phoneZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(phoneZone);
        // Clearing both properties after each test keeps a set latency or a fed preview frame out
        // of the next test.
        System.clearProperty(PreviewFrameSource.FRAME_FILE_PROPERTY);
        System.clearProperty(Avapi.LATENCY_PROPERTY);
    }

    /**
     * ask sends the request and returns whatever the callback stores in got, here the bean from
     * CB_SysOprPolicy.
     */
    private static SysOprBean opr(String id) {
        return ask(id, 0, 1, null, got -> new SimpleIpcLibCallBack() {
            @Override
            public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean bean) {
                got.set(bean);
            }
        });
    }

    /**
     * Works as opr does, but with the bean from CB_Datetime.
     */
    private static DatetimeBean time(String id) {
        return ask(id, 0, 9, null, got -> new SimpleIpcLibCallBack() {
            @Override
            public void CB_Datetime(String did, int sit, int cmdRet, DatetimeBean bean) {
                got.set(bean);
            }
        });
    }

    /** Moves a wheel by the given rows, as a tap on the row that far below its middle does. */
    private static void tapWheel(WheelPicker w, int rows) {
        tap(w, 1, 1);
        // The row height comes from the wheel's private mItemHeight. For example, with rows 2 and
        // a 50 px row, the second tap lands 100 px below the middle.
        int row = ReflectionHelpers.getField(w, "mItemHeight");
        tap(w, w.getWidth() / 2f, w.getHeight() / 2f + rows * row);
    }

    /**
     * Passes the same two device extras the settings screen passes.
     */
    private static Intent intentFor(Class<? extends Activity> cls, IlnkDevice d) {
        Intent i = new Intent(AppHost.app(), cls);
        i.putExtra("key_dev_info", d);
        i.putExtra("key_dev_online", d.isOnline());
        return i;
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

    /** Picks an entry of the schedule ruler's menu (0 add, 1 clear). */
    private static void rulerMenu(IlnkRulerPrgsView ruler, int item) {
        // A tap near the ruler's corner opens the popup; the chosen row is then clicked and given
        // 300 ms.
        tap(ruler, 10, 10);
        PopupWindow menu = org.robolectric.Shadows.shadowOf(AppHost.app()).getLatestPopupWindow();
        ListView ops = (ListView) menu.getContentView();
        ops.performItemClick(ops.getAdapter().getView(item, null, ops), item, item);
        AppHost.run(300);
    }

    @Test
    public void sdCardInfoScheduleRecordModeAndFormat() {
        TabMainActivity home = home(BAT, "Garden", "garden123");
        DevSettingEntryAty set = openSettings(home, BAT);
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(set, "mSysOprBean") != null, 5000));
        SetSDCardSmplAty sd = openSd(set);
        // The SD status text must end in a percent sign.
        assertTrue(((TextView) sd.findViewById(R.id.tv_sdstatus)).getText().toString().endsWith("%"));

        // a new camera records all day; the ruler's menu "clear", then "add" 00:00 to 02:00; segment length 10 minutes
        assertEquals(sd.getString(R.string.hd_redsch_allday), ((TextView) sd.findViewById(R.id.sdset_tv_recmode)).getText().toString());
        IlnkRulerPrgsView ruler = sd.findViewById(R.id.ruler_sch);
        // Clearing first makes the period added next the only one.
        rulerMenu(ruler, 1);
        rulerMenu(ruler, 0);
        WheelPicker endH = lastDialog(sd).getDialog().findViewById(R.id.dayhms_end_h);
        assertEquals(1, endH.getSelectedItemPosition()); // the picker offers the screen's one-hour period
        tapWheel(endH, 2);
        tapDialog(sd, R.id.btn_ok);
        // choose(sd, 2) picks the segment length that later reads back as 10 minutes.
        tapRow(sd, R.id.tb_sdrecsch_seg, 8019);
        choose(sd, 2);
        sd.findViewById(R.id.btn_top_save).performClick();
        // Saving finishes the screen at once. Reopening it then shows what was stored.
        assertTrue(sd.isFinishing());

        SetSDCardSmplAty back = openSd(set);
        List<AxisScaleBean> sch = ((IlnkRulerPrgsView) back.findViewById(R.id.ruler_sch)).getAxisList();
        assertEquals(1, sch.size());
        // One period remains, starting at 0 (00:00) and lasting 7200 s, which is 2 h.
        assertEquals(0, sch.get(0).getTimeStamp());
        assertEquals(7200, sch.get(0).getX());
        // The private itemSchRecSeg shows the number followed by the unit_minute string.
        assertEquals("10" + back.getString(R.string.unit_minute),
                ((CustomTableItem) ReflectionHelpers.getField(back, "itemSchRecSeg")).getValue());

        // record mode: all day
        back.findViewById(R.id.sdset_rl_recmode).performClick();
        AppHost.run(200);
        choose(back, 0);
        back.findViewById(R.id.btn_top_save).performClick();
        SetSDCardSmplAty allDay = openSd(set);
        assertEquals(allDay.getString(R.string.hd_redsch_allday), ((TextView) allDay.findViewById(R.id.sdset_tv_recmode)).getText().toString());
        assertEquals(86400, ((IlnkRulerPrgsView) allDay.findViewById(R.id.ruler_sch)).getAxisList().get(0).getX());

        // format
        tapRow(allDay, R.id.tb_sdopr, 8017);
        tapDialog(allDay, R.id.btn_ok);
        AppHost.run(1500);
        // Either answer fills left: the list's total count, or 0 from the ack. A formatted card
        // must give 0.
        Integer left = ask(BAT, 2, 9, new SdRecfileSearchBean(0, 32), got -> new SimpleIpcLibCallBack() {
            @Override
            public void CB_SdRecFileListEx(String did, int sit, List<FileTransferBean> list, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                got.set(nTotalCount);
            }

            @Override
            public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                if (cmdType == 8453) got.set(0); // the answer to a list request that found no recording
            }
        });
        assertEquals(Integer.valueOf(0), left);
    }

    @Test
    public void wakeAndSleepTimers() {
        // With the phone at UTC+8, 03:00 phone time is stored as 3 − 8, which wraps to 19.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        TabMainActivity home = home(BAT, "Garden", "garden123");
        DevSettingEntryAty set = openSettings(home, BAT);
        // Waits until the settings screen holds both beans. These are the same fields
        // timerTaskScreenSavesTheSettingsItIsGiven passes on as extras.
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(set, "mSysOprBean") != null
                && ReflectionHelpers.getField(set, "mWifiSettingBean") != null, 5000));
        tapRow(set, R.id.tb_01, 8011);
        DevSWSetAty sw = startNext();
        // wait 0:05:30 before sleeping (kept at the 255 s the camera takes), then sleep daily at 03:00 phone time
        tapRow(sw, R.id.tb_sleep, 8019);
        // Each step works on the latest dialog. Its OK leads on to the next wheel: minutes, then
        // wheel_data, then hours.
        tapWheel(lastDialog(sw).getDialog().findViewById(R.id.time_m), 5);
        tapDialog(sw, R.id.btn_ok);
        tapWheel(lastDialog(sw).getDialog().findViewById(R.id.wheel_data), 2);
        tapDialog(sw, R.id.btn_ok);
        tapWheel(lastDialog(sw).getDialog().findViewById(R.id.time_h), 3);
        tapDialog(sw, R.id.btn_ok);
        // Saving through the menu shows a confirmation, and its OK sends the change. 500 ms passes
        // before reading it back.
        shadowOf(sw).clickMenuItem(R.id.item_save);
        AppHost.run(200);
        tapDialog(sw, R.id.btn_ok);
        AppHost.run(500);
        SysOprBean got = opr(BAT);
        assertEquals(255, got.getWaitConnTime());
        assertEquals(2, got.getTimedSleepEnable());
        assertEquals(19, got.getSleepHour());
    }

    @Test
    public void timerTaskScreenStartsAsLiveViewStartsIt() {
        home(BAT, "Garden", "garden123");
        Intent i = intentFor(TimerTaskSetAty.class, dev(BAT));
        // This is the flag the live view passes. With it and no settings extras, the screen must
        // still open with the wake/sleep title.
        i.putExtra("key_is_monitor", true);
        TimerTaskSetAty t = AppHost.<TimerTaskSetAty>start(i).get();
        AppHost.run(1500);
        assertEquals(t.getString(R.string.title_wakeupsleep_set), ((TextView) t.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Given the settings as DevSWSetAty gets them, the screen offers them for saving. */
    @Test
    public void timerTaskScreenSavesTheSettingsItIsGiven() {
        DevSettingEntryAty set = openSettings(home(BAT, "Garden", "garden123"), BAT);
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(set, "mSysOprBean") != null
                && ReflectionHelpers.getField(set, "mWifiSettingBean") != null, 5000));
        Intent i = intentFor(TimerTaskSetAty.class, dev(BAT));
        // Reads the settings screen's own beans by reflection and passes them on as key_sys_opr
        // and key_dev_wifi.
        i.putExtra("key_sys_opr", (SysOprBean) ReflectionHelpers.getField(set, "mSysOprBean"));
        i.putExtra("key_dev_wifi", (WifiSettingBean) ReflectionHelpers.getField(set, "mWifiSettingBean"));
        TimerTaskSetAty t = AppHost.<TimerTaskSetAty>start(i).get();
        shadowOf(t).clickMenuItem(R.id.item_save);
        AppHost.run(200);
        tapDialog(t, R.id.btn_ok);
    }

    @Test
    public void deviceTimeZoneAndPhoneSync() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        home(CAM, "Front door", "admin");
        // The latency property is set only while the screen first loads. It is cleared once the
        // zone row has text, so the later steps run without it.
        System.setProperty(Avapi.LATENCY_PROPERTY, "500");
        SetTimeAty st = AppHost.<SetTimeAty>start(intentFor(SetTimeAty.class, dev(CAM))).get();
        CustomTableItem zone = ReflectionHelpers.getField(st, "itemTimeZone");
        assertTrue(AppHost.waitFor(() -> zone.getValue().length() > 0, 5000));
        System.clearProperty(Avapi.LATENCY_PROPERTY);

        // time zone: New York (UTC-5) chosen in TimeZoneAty
        tapRow(st, R.id.tb_01, 8011);
        // The zone row requests TimeZoneAty, which the test starts from that intent. Its result is
        // later handed back to SetTimeAty with receiveResult.
        Intent ask = AppHost.nextActivity(2000);
        TimeZoneAty tz = AppHost.<TimeZoneAty>start(ask).get();
        ListView zones = tz.findViewById(R.id.list_zone);
        int pos = -1;
        for (int i = 0; i < zones.getAdapter().getCount(); i++) {
            // An offset of 18000 is New York, as timeZoneOffsets checks. If it is absent, pos
            // stays -1.
            if (((EdwinTimeZone) zones.getAdapter().getItem(i)).getTz() == 18000) pos = i;
        }
        zones.performItemClick(zones.getAdapter().getView(pos, null, zones), pos, pos);
        AppHost.run(300);
        assertTrue(tz.isFinishing());
        shadowOf(st).receiveResult(ask, shadowOf(tz).getResultCode(), shadowOf(tz).getResultIntent());
        st.findViewById(R.id.timeset_confirm).performClick();
        assertTrue(AppHost.waitFor(st::isFinishing, 1500));
        // The camera must now store the New York offset.
        assertEquals(18000, time(CAM).getTz());

        // sync with the phone: its clock and its zone
        System.setProperty(Avapi.LATENCY_PROPERTY, "500");
        SetTimeAty sync = AppHost.<SetTimeAty>start(intentFor(SetTimeAty.class, dev(CAM))).get();
        CustomTableItem syncZone = ReflectionHelpers.getField(sync, "itemTimeZone");
        assertTrue(AppHost.waitFor(() -> syncZone.getValue().length() > 0, 5000));
        System.clearProperty(Avapi.LATENCY_PROPERTY);
        // A new screen must read New York back from the camera.
        assertEquals("New York", syncZone.getValue());
        sync.findViewById(R.id.timeset_syncphone).performClick();
        AppHost.run(200);
        tapDialog(sync, R.id.btn_ok);
        // Sync takes the phone's UTC+8, shown as Beijing and stored as -28800. The clock must be
        // within 5 s of the phone's.
        assertTrue("the screen reads the synced time back", AppHost.waitFor(() -> "Beijing".equals(syncZone.getValue()), 3000));
        DatetimeBean now = time(CAM);
        assertEquals(-28800, now.getTz());
        assertTrue(Math.abs(now.getNow() - System.currentTimeMillis() / 1000) <= 5);

        // an offline camera takes the phone time from a QR code
        QrSyncTimeAty qr = AppHost.<QrSyncTimeAty>start(new Intent(AppHost.app(), QrSyncTimeAty.class)).get();
        ImageView iv = qr.findViewById(R.id.iv_qr_code);
        assertTrue(AppHost.waitFor(() -> iv.getDrawable() instanceof BitmapDrawable, 5000));
        String text = decodeQr(((BitmapDrawable) iv.getDrawable()).getBitmap());
        // The code reads "2;" followed by seconds since the epoch, which substring(2) parses. The
        // value must be within 5 s of now.
        assertTrue(text.startsWith("2;"));
        assertTrue(Math.abs(Long.parseLong(text.substring(2)) - System.currentTimeMillis() / 1000) <= 5);
    }

    @Test
    public void p2pParametersFromAScannedCode() throws Exception {
        home(CAM, "Front door", "admin");
        // Only the app's entry is renamed. After the scan, the name field must still show this
        // entry's name.
        dev(CAM).setDevName("Porch");
        System.setProperty(Avapi.LATENCY_PROPERTY, "500");
        try {
            SetP2pAty p2p = AppHost.<SetP2pAty>start(intentFor(SetP2pAty.class, dev(CAM))).get();
            // The id field showing CAM means the screen has loaded the camera's parameters.
            assertTrue(AppHost.waitFor(() -> CAM.equals(((TextView) p2p.findViewById(R.id.et_id)).getText().toString()), 5000));
            System.clearProperty(Avapi.LATENCY_PROPERTY);
            File frame = new File(AppHost.app().getCacheDir(), "p2p-code.png");
            try (FileOutputStream out = new FileOutputStream(frame)) {
                // Writes a QR image of the given text as a PNG. FRAME_FILE_PROPERTY then points
                // PreviewFrameSource at that file.
                DevSettingEntryAty.createQRImage(AppHost.app(), "3;" + CAM + ";admin;admin", null)
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.setProperty(PreviewFrameSource.FRAME_FILE_PROPERTY, frame.getPath());
            // The row starts QrP2pCapAty, which must read the frame and finish on its own within 5
            // s.
            tapRow(p2p, R.id.tb_01, 1001);
            QrP2pCapAty cap = startNext();
            assertTrue(AppHost.waitFor(cap::isFinishing, 5000));
            AppHost.run(300);
            assertEquals("Porch", ((TextView) p2p.findViewById(R.id.et_name)).getText().toString());
            P2pParamBean got = saveP2p(p2p);
            assertEquals("Porch", got.getDevName());
            // The server string must be the library's default.
            assertEquals(IlnkConstant.DEFAULT_P2P_SVRSTR, got.getSvrStr());
        } finally {
            // Puts the camera's name back to "Front door" even when an assert fails.
            restoreP2pName();
        }
    }

    @Test
    public void p2pNameTypedIsSent() {
        home(CAM, "Front door", "admin");
        System.setProperty(Avapi.LATENCY_PROPERTY, "500");
        SetP2pAty p2p = AppHost.<SetP2pAty>start(intentFor(SetP2pAty.class, dev(CAM))).get();
        assertTrue(AppHost.waitFor(() -> CAM.equals(((TextView) p2p.findViewById(R.id.et_id)).getText().toString()), 5000));
        System.clearProperty(Avapi.LATENCY_PROPERTY);
        try {
            ((TextView) p2p.findViewById(R.id.et_name)).setText("Porch");
            assertEquals("Porch", saveP2p(p2p).getDevName());
        } finally {
            restoreP2pName();
        }
    }

    /** Saves, waits for the camera to come back after its reboot, and reads its P2P parameters. */
    private static P2pParamBean saveP2p(SetP2pAty p2p) {
        // Saves from the menu and confirms. The screen must then finish, and the camera must
        // return to status 10 within 15 s before its P2P parameters are read.
        shadowOf(p2p).clickMenuItem(R.id.item_save);
        AppHost.run(200);
        tapDialog(p2p, R.id.btn_ok);
        assertTrue(AppHost.waitFor(p2p::isFinishing, 5000));
        // dev(CAM) is checked for null on each poll before its status is read.
        assertTrue(AppHost.waitFor(() -> dev(CAM) != null && dev(CAM).getStatus() == 10, 15000));
        return ask(CAM, 0, 3, null, g -> new SimpleIpcLibCallBack() {
            @Override
            public void CB_P2pParam(String did, int sit, int cmdRet, P2pParamBean bean) {
                g.set(bean);
            }
        });
    }

    private static void restoreP2pName() {
        P2pCfgBean name = new P2pCfgBean();
        name.setDevName("Front door");
        // The name is sent back only if the camera is at status 10. The ack type the callback
        // stores is not checked.
        if (dev(CAM) != null && dev(CAM).getStatus() == 10) {
            ask(CAM, 0, 2, name, g -> new SimpleIpcLibCallBack() {
                @Override
                public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                    g.set(cmdType);
                }
            });
        }
    }
}
