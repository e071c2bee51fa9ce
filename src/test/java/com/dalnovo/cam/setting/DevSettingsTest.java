/*
 * Drives the camera settings screens under Robolectric. Each test brings up the home screen with
 * one camera through SetHost.home, opens DevSettingEntryAty through openSettings, taps rows,
 * switches and dialog buttons, then checks both the screens and what the camera reports back
 * through SetHost.ask. The helpers opr, waitOpr and toggle read private fields by reflection, so
 * renaming those fields in the activities breaks these tests. changePassword puts the old password
 * back in a finally block so later tests that log in with it still connect.
 */
package com.dalnovo.cam.setting;

import static com.dalnovo.cam.setting.SetHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.setting.DevAccessMgrAty;
import com.dalnovo.cam.ui.aty.setting.DevAlarmSetAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.aty.setting.SetSDCardSmplAty;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.lanviren.bean.DevUsersBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SysOprBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.database.TbIlnkDev;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The jobs of the device settings, each run from DevSettingEntryAty as the camera list opens it. */
@RunWith(RobolectricTestRunner.class)
public class DevSettingsTest {

    /**
     * Sends command type 0, control 1 and returns the SysOprBean that arrives in CB_SysOprPolicy,
     * or null if none arrives within ask's five-second wait.
     */
    private static SysOprBean opr(String id) {
        return ask(id, 0, 1, null, got -> new SimpleIpcLibCallBack() {
            @Override
            public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean bean) {
                got.set(bean);
            }
        });
    }

    /** The entry screen has read the camera's operation policy (needed by the rows that pass it on). */
    private static void waitOpr(DevSettingEntryAty set) {
        // Polls the private mSysOprBean field for up to five seconds, failing the test rather than
        // tapping rows while the field is still null.
        assertTrue(AppHost.waitFor(() -> ReflectionHelpers.getField(set, "mSysOprBean") != null, 5000));
    }

    @Test
    public void overviewShowsTheCamera() {
        TabMainActivity home = home(BAT, "Garden", "garden123");
        DevSettingEntryAty set = openSettings(home, BAT);
        // Waits until the firmware text is non-empty so the assertions below do not race the
        // screen's update.
        assertTrue(AppHost.waitFor(() -> ((TextView) set.findViewById(R.id.tv_devver)).getText().length() > 0, 5000));
        assertEquals("Garden", ((TextView) set.findViewById(R.id.tv_devname)).getText().toString());
        assertEquals(BAT, ((TextView) set.findViewById(R.id.tv_p2pid)).getText().toString());
        // The expected value is the formatted firmware_version resource, so a change to that
        // string's format breaks this check as well.
        assertEquals(set.getString(R.string.firmware_version, "1.0.52.5"),
                ((TextView) set.findViewById(R.id.tv_devver)).getText().toString());
        assertEquals(set.getString(R.string.str_conn) + ": 1", ((TextView) set.findViewById(R.id.tv_sessionnmb)).getText().toString());
        // Icons are compared by the resource ID their drawable was created from, read through the
        // Robolectric shadow.
        assertEquals(R.mipmap.st_bat_60, shadowOf(((ImageView) set.findViewById(R.id.iv_batlevel)).getDrawable()).getCreatedFromResId());
        // the signal the cameras file gives it (-78 dBm)
        assertEquals(R.mipmap.st_wifi_signal3, shadowOf(((ImageView) set.findViewById(R.id.iv_wifisignal)).getDrawable()).getCreatedFromResId());
        // the SD state read from the camera's status (the row's value text is set only on a status change)
        assertTrue((Boolean) ReflectionHelpers.getField(set, "isSdExist"));
        assertTrue(((CustomTableItem) ReflectionHelpers.getField(set, "itemSD")).isEnabled());
    }

    @Test
    public void changePassword() {
        TabMainActivity home = home(CAM, "Front door", "admin");
        DevSettingEntryAty set = openSettings(home, CAM);
        // Row 8009 of tb_01 opens DevAccessMgrAty; startNext then launches the intent that this
        // tap queued.
        tapRow(set, R.id.tb_01, 8009);
        DevAccessMgrAty acc = startNext();
        ((EditText) acc.findViewById(R.id.et_name)).setText("admin");
        ((EditText) acc.findViewById(R.id.et_user)).setText("secret7");
        ((EditText) acc.findViewById(R.id.et_pwd)).setText("secret7");
        // et_name takes the current password, and et_user and et_pwd take the new one twice; with
        // all three right, confirm closes the screen.
        acc.findViewById(R.id.accesss_confirm).performClick();
        assertTrue(acc.isFinishing());
        try {
            // Status 10 is online. The longer 20-second wait covers the app reconnecting with the
            // new password.
            assertTrue("reconnected with the new password", AppHost.waitFor(() -> dev(CAM).getStatus() == 10, 20000));
            // Reads the users back from the camera through CB_UserGet, proving the camera itself
            // now holds the new password and not only the app.
            DevUsersBean users = ask(CAM, 0, 6, null, got -> new SimpleIpcLibCallBack() {
                @Override
                public void CB_UserGet(String did, int sit, int cmdRet, DevUsersBean bean) {
                    got.set(bean);
                }
            });
            assertEquals("secret7", users.getAdminPassword());
            assertEquals("secret7", dev(CAM).getPwd());
            // Passes if any saved row with this ID carries the new password, so the change must
            // also reach the device table.
            boolean saved = false;
            for (IlnkDevice d : TbIlnkDev.shareInstance(AppHost.app()).getDevices()) {
                saved |= CAM.equals(d.getDevId()) && "secret7".equals(d.getPwd());
            }
            assertTrue(saved);
        } finally {
            // the stand-in cameras live as long as the test JVM: give the camera its password back
            ask(CAM, 0, 7, new com.lanviren.bean.DevUserBean("admin", "admin"), got -> new SimpleIpcLibCallBack() {
                @Override
                public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                    got.set(cmdType);
                }
            });
            dev(CAM).setPwd("admin");
        }
    }

    @Test
    public void passwordMismatchIsRefused() {
        TabMainActivity home = home(CAM, "Front door", "admin");
        DevSettingEntryAty set = openSettings(home, CAM);
        tapRow(set, R.id.tb_01, 8009);
        DevAccessMgrAty acc = startNext();
        ((EditText) acc.findViewById(R.id.et_name)).setText("wrong");
        ((EditText) acc.findViewById(R.id.et_user)).setText("secret7");
        ((EditText) acc.findViewById(R.id.et_pwd)).setText("secret7");
        acc.findViewById(R.id.accesss_confirm).performClick();
        // A wrong current password ("wrong" instead of "admin") is refused with the OldPwdError
        // toast.
        assertEquals(acc.getString(R.string.HD_Tips_OldPwdError), ShadowToast.getTextOfLatestToast());
        ((EditText) acc.findViewById(R.id.et_name)).setText("admin");
        ((EditText) acc.findViewById(R.id.et_pwd)).setText("secret8");
        acc.findViewById(R.id.accesss_confirm).performClick();
        assertEquals(acc.getString(R.string.HD_Tips_NewPwdError), ShadowToast.getTextOfLatestToast());
        // After both refusals the screen stays open and the app still holds the old password.
        assertFalse(acc.isFinishing());
        assertEquals("admin", dev(CAM).getPwd());
    }

    /**
     * Locates the Switch inside the named SwitchTableItem, clicks it, and then gives the app 300
     * ms through AppHost.run to handle the change.
     */
    private static void toggle(DevAlarmSetAty a, String field) {
        SwitchTableItem item = ReflectionHelpers.getField(a, field);
        Switch sw = findSwitch(item);
        sw.performClick();
        AppHost.run(300);
    }

    /**
     * Depth-first search that returns the first Switch in child order, or null. When it returns
     * null, toggle fails with a NullPointerException on performClick.
     */
    private static Switch findSwitch(android.view.View v) {
        if (v instanceof Switch) return (Switch) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                Switch s = findSwitch(g.getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Test
    public void motionDetectionAndPush() {
        TabMainActivity home = home(BAT, "Garden", "garden123");
        DevSettingEntryAty set = openSettings(home, BAT);
        waitOpr(set);
        // Row 8017 opens DevAlarmSetAty. The one-second run lets it load its current settings
        // before the switches are touched.
        tapRow(set, R.id.tb_01, 8017);
        DevAlarmSetAty alarm = startNext();
        AppHost.run(1000);
        toggle(alarm, "itemDevPushSwitch");
        tapRow(alarm, R.id.tb_mdlv, 8016);
        // Picks position 0 of the motion level list. Reopening shows str_level_high_s, so that
        // position maps to the high level.
        choose(alarm, 0);
        alarm.findViewById(R.id.btn_top_save).performClick();
        // After save, push is read back from the camera: the toggle has turned it from on to 0.
        assertEquals(0, opr(BAT).getPushEnable());

        // Reopens from the same settings screen to check that the saved values survive a fresh
        // load.
        tapRow(set, R.id.tb_01, 8017);
        DevAlarmSetAty again = startNext();
        AppHost.run(1000);
        CustomTableItem lv = ReflectionHelpers.getField(again, "itemDevMotionLv");
        assertEquals(again.getString(R.string.str_level_high_s), lv.getValue());
        assertFalse("push stays off", ((SwitchTableItem) ReflectionHelpers.getField(again, "itemDevPushSwitch")).isChecked());
        // No save is pressed after this toggle, yet the third screen reads motion detection as
        // off, so this switch takes effect by itself.
        toggle(again, "itemDevMotionEn");

        tapRow(set, R.id.tb_01, 8017);
        DevAlarmSetAty third = startNext();
        AppHost.run(1000);
        assertFalse(((SwitchTableItem) ReflectionHelpers.getField(third, "itemDevMotionEn")).isChecked());
    }

    @Test
    public void deleteDevice() {
        TabMainActivity home = home(CAM, "Front door", "admin");
        DevSettingEntryAty set = openSettings(home, CAM);
        // the icon row offers only Delete (this version handles no reboot or shut-down)
        assertFalse(set.findViewById(R.id.setting_ly_reboot).isShown());
        assertFalse(set.findViewById(R.id.setting_ly_shutdown).isShown());
        // Delete first shows a confirmation dialog; btn_ok confirms it.
        set.findViewById(R.id.setting_ly_del).performClick();
        AppHost.run(200);
        tapDialog(set, R.id.btn_ok);
        // The waitFor result is ignored here; the assertion on the next line reports the failure.
        AppHost.waitFor(set::isFinishing, 4000);
        assertTrue(set.isFinishing());
        // The camera must be gone both from the in-memory list and from every saved device row.
        assertNull(dev(CAM));
        for (IlnkDevice d : TbIlnkDev.shareInstance(AppHost.app()).getDevices()) {
            assertFalse(CAM.equals(d.getDevId()));
        }
    }

    @Test
    public void factoryReset() {
        TabMainActivity home = home(CAM, "Front door", "admin");
        // Push is set to 0 beforehand so the reset has a visible effect: after the reset, push
        // reads 1 again.
        SysOprBean changed = opr(CAM);
        changed.setPushEnable(0);
        ask(CAM, 0, 0, changed, got -> new SimpleIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                got.set(cmdType);
            }
        });
        assertEquals(0, opr(CAM).getPushEnable());
        DevSettingEntryAty set = openSettings(home, CAM);
        // Row 1112 asks for a reset and shows a confirmation dialog, which btn_ok accepts.
        tapRow(set, R.id.tb_01, 1112);
        tapDialog(set, R.id.btn_ok);
        AppHost.waitFor(set::isFinishing, 4000);
        assertTrue(set.isFinishing());
        assertEquals(1, opr(CAM).getPushEnable());
    }

    @Test
    public void shareAsQrCode() throws Exception {
        TabMainActivity home = home(CAM, "Front door", "admin");
        DevSettingEntryAty set = openSettings(home, CAM);
        // The settings screen writes its QR image as drcode_id.jpg in the photo directory; the
        // test waits up to five seconds for that file.
        File qr = new File(EdwinFileUtil.getPhotoDir(set, false), "drcode_id.jpg");
        assertTrue(AppHost.waitFor(qr::isFile, 5000));
        AppHost.run(500);
        set.findViewById(R.id.btn_set_devshare).performClick();
        // Sharing starts a chooser whose wrapped intent carries the image URI list in
        // EXTRA_STREAM; the first URI must name the QR file.
        Intent chooser = AppHost.nextActivity(2000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals("drcode_id.jpg", uris.get(0).getLastPathSegment());

        // The decoded text is semicolon-separated: a leading 3, the camera ID, the user and the
        // password.
        assertEquals("3;" + CAM + ";admin;admin", qrText(qr));
    }

    /** The share code carries the camera's own account, not a fixed one. */
    @Test
    public void shareCodeCarriesTheCamerasOwnPassword() throws Exception {
        // BAT is added with garden123, so the last field of the code must follow the device's own
        // password.
        DevSettingEntryAty set = openSettings(home(BAT, "Garden", "garden123"), BAT);
        File qr = new File(EdwinFileUtil.getPhotoDir(set, false), "drcode_id.jpg");
        assertTrue(AppHost.waitFor(qr::isFile, 5000));
        AppHost.run(500);
        assertEquals("3;" + BAT + ";admin;garden123", qrText(qr));
    }

    /**
     * Decodes the file with BitmapFactory and reads it with zxing through decodeQr;
     * try-with-resources closes the stream even if decoding throws.
     */
    private static String qrText(File qr) throws Exception {
        try (java.io.InputStream in = new java.io.FileInputStream(qr)) {
            return decodeQr(BitmapFactory.decodeStream(in));
        }
    }
}
