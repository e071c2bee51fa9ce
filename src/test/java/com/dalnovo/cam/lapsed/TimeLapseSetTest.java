/*
 * Drives TimeLapseSetAty against a camera put on the home list, then checks what the camera holds
 * by asking it directly. open starts the screen with the extras it reads. readBack and opr each
 * register a callback with MyApp, send one query through IlnkApiMgr, wait up to 5 s and
 * unregister, so each returns null when no answer came. readBackSaved repeats readBack until a
 * type-1 task appears, because sends can overtake one another. tapRows and dialogView work the
 * wheels and buttons of the dialog shown under the tag __choose_time__.
 */
package com.dalnovo.cam.lapsed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.logs.Cams;
import com.dalnovo.cam.ui.aty.lapsed.TimeLapseSetAty;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.jni.Avapi;
import com.lanviren.utils.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Job: set up a time-lapse task (period with ChooseDatetimePeriodDialog, interval with
 * ChooseTimeExDialog), save it, and read it back from the camera. TimeLapseSetAty has no caller in
 * this version, so it is started directly with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseSetTest {

    /** A tap on the wheel the given number of rows below its centre, as the user picks a value. */
    static void tapRows(WheelPicker w, int rows) {
        // Taken as the height of one wheel row: 18 sp scaled for the display, times 2.2, rounded;
        // at scale 1 that is round(39.6) = 40 px, so rows = 2 lands 80 px below the centre.
        float item = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                w.getResources().getDisplayMetrics()) * 2.2f);
        // Negative rows land above the centre; savesATaskThatReadsBack uses -2 on the start-hour
        // wheel.
        float y = w.getHeight() / 2f + rows * item;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart with no MOVE between them, so the wheel gets a
        // tap and not a drag.
        w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        w.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    static View dialogView(TimeLapseSetAty a, int id) {
        // The cast and getDialog expect a dialog showing under this tag; both choosers used in
        // this class are found this way, so a call before the dialog opens throws.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("__choose_time__");
        return d.getDialog().findViewById(id);
    }

    /** The camera's time-lapse task through the app's own LAPSED_GET. */
    static VidLapsedBean readBack(IlnkDevice dev) {
        // A one-element array lets the anonymous callback set a result that this method reads
        // afterwards; it stays null if no matching reply arrives within the wait.
        VidLapsedBean[] got = new VidLapsedBean[1];
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
                byte[] d = bean.getData();
                // A reply without data leaves h null and is ignored, as is any reply whose header
                // type is not 20836, so other pass-through traffic cannot fill the slot.
                CmdPars.CustCmdHdr h = d == null ? null : CmdPars.ParseCustCmdHdr(d);
                if (h != null && h.getCmdType() == 20836) {
                    VidLapsedBean v = new VidLapsedBean();
                    // Skips the first 12 bytes, the part read above as the header, and hands the
                    // parser the rest with its length.
                    byte[] body = Arrays.copyOfRange(d, 12, d.length);
                    CmdPars.GetVidLapsed(body, body.length, v);
                    got[0] = v;
                }
            }
        };
        // Registered before the send so a quick reply is not missed, and removed after the wait
        // whether or not an answer came; the waitFor result is ignored, so a timeout shows up as a
        // null return.
        MyApp.addP2PAppCallBack(cb);
        IlnkApiMgr.CustCmdSend(dev.getDevId(), dev.getSit(), CmdPack.PackCustCmd(20580, null));
        AppHost.waitFor(() -> got[0] != null, 5000);
        MyApp.removeP2PAppCallBack(cb);
        return got[0];
    }

    /** The saved task (type 1) read back; commands go out from a thread pool, so a query can overtake the save. */
    static VidLapsedBean readBackSaved(IlnkDevice dev) {
        VidLapsedBean[] saved = new VidLapsedBean[1];
        // The assignment inside the condition keeps the latest read. Each turn sends a fresh
        // query, so a reply that left before the save landed is retried until a type-1 task shows
        // up or 3 s pass. On timeout the last read is returned, which may be null or another type.
        AppHost.waitFor(() -> (saved[0] = readBack(dev)) != null && saved[0].getType() == 1, 3000);
        return saved[0];
    }

    /** The screen started directly, with the extras it reads, for the camera given. */
    static TimeLapseSetAty open(IlnkDevice dev) {
        Intent i = new Intent(AppHost.app(), TimeLapseSetAty.class);
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        i.putExtra("key_lapsed_type", 1);
        // AppHost.start hands back a controller; get() returns the activity it drives.
        return AppHost.<TimeLapseSetAty>start(i).get();
    }

    /** The camera's operation policy through the app's own SYS 0,1 query. */
    static SysOprBean opr(IlnkDevice dev) {
        SysOprBean[] got = new SysOprBean[1];
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean bean) {
                got[0] = bean;
            }
        };
        MyApp.addP2PAppCallBack(cb);
        // The answer comes back only through CB_SysOprPolicy above, which fills got.
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 0, 1, null);
        AppHost.waitFor(() -> got[0] != null, 5000);
        MyApp.removeP2PAppCallBack(cb);
        return got[0];
    }

    @Test
    public void rotateTapKeepsTheCamerasOtherOsdBits() {
        Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        IlnkDevice dev = MyApp.gFriendsMgr.gDevicesGet().get(0);
        VidLapsedBean held = new VidLapsedBean();
        // Bit 4 is put on the camera before the screen opens; the masked check after the save then
        // shows that a rotate tap and save did not clear it.
        held.setOsdBitsmap(4); // an OSD bit the screen has no control for
        IlnkApiMgr.CustCmdSend(dev.getDevId(), dev.getSit(), CmdPack.PackCustCmd(20579, held));
        assertTrue(AppHost.waitFor(() -> readBack(dev).getOsdBitsmap() == 4, 3000)); // sends may overtake
        TimeLapseSetAty a = open(dev);
        // Gives the screen time to receive the camera's current settings before it is touched.
        AppHost.run(1500);
        a.findViewById(R.id.lapsedset_img_rotate).performClick();
        AppHost.run(200);
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        assertTrue(AppHost.waitFor(a::isFinishing, 2000));
        VidLapsedBean saved = readBackSaved(dev);
        assertEquals(1, saved.getType());
        // Masking with 4 ignores any other bits the rotate tap may set; only bit 4 has to survive
        // the save.
        assertEquals(4, saved.getOsdBitsmap() & 4);
    }

    @Test
    public void zoomPressAtQuarterTurnKeepsTheCentre() {
        Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        IlnkDevice dev = MyApp.gFriendsMgr.gDevicesGet().get(0);
        // Read before the screen opens, so the comparison below sees only the change from one zoom
        // press.
        SysOprBean before = opr(dev);
        TimeLapseSetAty a = open(dev);
        AppHost.run(1500);
        a.findViewById(R.id.lapsedset_img_rotate).performClick(); // 90 degrees
        a.findViewById(R.id.ptzland_up).performClick(); // zoom in one step (scale mode)
        AppHost.run(500);
        SysOprBean after = opr(dev);
        // The scale must rise by exactly one. The centre pair is joined as "cx,cy" so that one
        // assertion covers both coordinates, and it must not move despite the quarter turn.
        assertEquals(before.getVidScale() + 1, after.getVidScale());
        assertEquals(before.getVidScaleCX() + "," + before.getVidScaleCY(),
                after.getVidScaleCX() + "," + after.getVidScaleCY());
    }

    @Test
    public void intervalTapBeforeThePolicyReplyWaitsForIt() {
        Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        IlnkDevice dev = MyApp.gFriendsMgr.gDevicesGet().get(0);
        // Sets a reply latency of 500 so the first tap below lands before the policy reply; the
        // finally block clears it again so it does not carry over into other tests.
        System.setProperty(Avapi.LATENCY_PROPERTY, "500");
        try {
            TimeLapseSetAty a = open(dev);
            // Only the second tap is checked: after 1.5 s the reply is in, and that tap must open
            // the interval dialog with its minute wheel time_m.
            a.findViewById(R.id.lapsed_tvval_lapsedtime).performClick(); // no reply yet
            AppHost.run(1500);
            a.findViewById(R.id.lapsed_tvval_lapsedtime).performClick();
            AppHost.run(200);
            assertNotNull(dialogView(a, R.id.time_m));
        } finally {
            System.clearProperty(Avapi.LATENCY_PROPERTY);
        }
    }

    @Test
    public void tapOnTheSmallViewBeforeItsFirstFrame() {
        Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        System.setProperty(Avapi.LATENCY_PROPERTY, "500");
        try {
            TimeLapseSetAty a = open(MyApp.gFriendsMgr.gDevicesGet().get(0));
            View v1 = a.findViewById(R.id.sv_video1);
            long t = SystemClock.uptimeMillis();
            v1.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            v1.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            AppHost.run(200);
            // The only check is that a tap before any frame has arrived does not end the screen.
            assertFalse(a.isFinishing());
        } finally {
            System.clearProperty(Avapi.LATENCY_PROPERTY);
        }
    }

    @Test
    public void yuvVideoKeepsTheLoadingViewAway() {
        // The camera LNB-100003-QRSTU comes from this properties file; the property is cleared in
        // finally so it does not affect other tests.
        System.setProperty("lanviren.cameras", "src/test/resources/live/cameras.properties");
        try {
            Cams.homeWithCamera("LNB-100003-QRSTU", "admin"); // sends I420 video
            IlnkDevice dev = MyApp.gFriendsMgr.gDevicesGet().get(0);
            TimeLapseSetAty a = open(dev);
            View loading = a.findViewById(R.id.ll_progress0);
            // The loading view must first go away and then stay away through 3 s more of frames.
            // The frequency count over every command the camera received requires 0x3010 exactly
            // once.
            assertTrue(AppHost.waitFor(() -> loading.getVisibility() == View.GONE, 3000));
            AppHost.run(3000); // frames keep coming, five a second
            assertEquals(View.GONE, loading.getVisibility());
            assertEquals(1, Collections.frequency(Avapi.commandsReceived(dev.getDevId()), 0x3010)); // no restart
        } finally {
            System.clearProperty("lanviren.cameras");
        }
    }

    @Test
    public void savesATaskThatReadsBack() {
        Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        IlnkDevice dev = MyApp.gFriendsMgr.gDevicesGet().get(0);
        TimeLapseSetAty a = open(dev);
        AppHost.run(1500); // image parameters, operation policy and the (empty) task arrive

        // period: two hours longer than the hour offered (the end later, or late in the day the start earlier)
        TextView period = a.findViewById(R.id.lapsed_tv_s_value);
        String offered = period.getText().toString();
        period.performClick();
        AppHost.run(200);
        WheelPicker endH = (WheelPicker) dialogView(a, R.id.dayhms_end_h);
        // Wheel positions are read as hours. At position 21 or lower, the end hour can move two
        // rows later without passing 23 (21 becomes 23). From 22 on, the start hour moves two rows
        // earlier instead.
        if (endH.getSelectedItemPosition() <= 21) {
            tapRows(endH, 2);
        } else {
            tapRows((WheelPicker) dialogView(a, R.id.dayhms_frm_h), -2);
        }
        dialogView(a, R.id.btn_ok).performClick();
        AppHost.run(200);
        String chosen = period.getText().toString();
        // The text must differ from the offered period, showing that the dialog's choice was
        // written back to the screen.
        assertNotEquals(offered, chosen);
        // interval: one minute more than offered (the dialog offers the wait time, 30 s)
        a.findViewById(R.id.lapsed_tvval_lapsedtime).performClick();
        AppHost.run(200);
        // One row below the centre of the minute wheel adds a minute to the offered 30 s, which
        // gives the 90 s checked after the save.
        tapRows((WheelPicker) dialogView(a, R.id.time_m), 1);
        dialogView(a, R.id.btn_ok).performClick();
        AppHost.run(200);

        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_save, 0);
        // Saving closes the screen; waiting for isFinishing makes sure the save tap has been
        // handled before the camera is queried.
        assertTrue(AppHost.waitFor(a::isFinishing, 2000));

        VidLapsedBean task = readBackSaved(dev);
        assertNotNull(task);
        assertEquals(1, task.getType());
        assertEquals(90, task.getInterval());
        // Start and end come back in seconds, so they are scaled to milliseconds, formatted the
        // way the screen shows them and joined with " -- " to match the chosen text.
        assertEquals(chosen, DateTimeUtil.getCommTimeStr4(task.getTimeStart() * 1000L) + " -- "
                + DateTimeUtil.getCommTimeStr4(task.getTimeEnd() * 1000L));
    }
}
