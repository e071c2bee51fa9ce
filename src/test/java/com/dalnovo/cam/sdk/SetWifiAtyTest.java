/*
 * Tests the camera Wi-Fi screen as a user reaches it. A CAM1 device is connected with
 * SdkTest.addDevice, the settings screen opens with the device extras, a tap on its Wi-Fi row
 * yields an intent, and SetWifiAty is started from that intent. One test picks a scanned network,
 * types its password and confirms two dialogs; once the camera reconnects, it reopens the screen
 * to see the saved values. The other saves with nothing changed and expects no dialog and a
 * cancelled result. Dialogs are found by fragment tag through Views.dialog and confirmed with
 * their OK button.
 */
package com.dalnovo.cam.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.SetWifiAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Camera Wi-Fi: SetWifiAty reached from the settings screen's Wi-Fi row. */
@RunWith(RobolectricTestRunner.class)
public class SetWifiAtyTest {

    /**
     * Opens the device settings as HomeDevFrag's settings button does, waits for the camera's
     * Wi-Fi settings to arrive, taps the Wi-Fi row and starts the screen it asks for.
     */
    private static SetWifiAty openFromSettings(IlnkDevice dev) {
        // Collects the Wi-Fi answer the settings screen triggers on opening, so the row is tapped
        // only after the screen has its data.
        List<WifiSettingBean> got = new CopyOnWriteArrayList<>();
        SimpleIpcLibCallBack seen = new SimpleIpcLibCallBack() {
            @Override
            public void CB_WifiSettingGet(String did, int sit, int cmdRet, WifiSettingBean bean) {
                got.add(bean);
            }
        };
        MyApp.addP2PAppCallBack(seen);
        Intent i = new Intent(AppHost.app(), DevSettingEntryAty.class);
        // These are the same extras keys the settings tests pass to DevSettingEntryAty.
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        Activity settings = AppHost.start(i).get();
        assertTrue(AppHost.waitFor(() -> !got.isEmpty(), 10000));
        // Gives the settings screen 100 ms more to handle the answer the callback saw, before the
        // callback is removed.
        AppHost.run(100);
        MyApp.removeP2PAppCallBack(seen);
        // Finds the row by its shown title. Views.click then clicks the nearest ancestor of that
        // text with a click listener.
        Views.click(settings.getWindow().getDecorView(), settings.getString(R.string.hd_title_wifi_set));
        // The tap must request an activity within 3 s, and it must be SetWifiAty. The test starts
        // it from that same intent.
        Intent wifi = AppHost.nextActivity(3000);
        assertNotNull(wifi);
        assertEquals(SetWifiAty.class.getName(), wifi.getComponent().getClassName());
        return AppHost.<SetWifiAty>start(wifi).get();
    }

    /**
     * Asserting first makes a missing dialog fail here rather than as a null pointer. After the
     * click, 100 ms lets the dialog's action run.
     */
    private static void pressOk(Dialog d) {
        assertNotNull(d);
        d.findViewById(R.id.btn_ok).performClick();
        AppHost.run(100);
    }

    @Test
    public void pickNetworkEnterPasswordSaveAndReadBack() {
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(SdkTest.CAM1, "admin", "admin", 10);
        SetWifiAty w = openFromSettings(dev);
        TextView ssid = w.findViewById(R.id.tv_ssid);
        EditText psk = w.findViewById(R.id.et_psk);
        // The screen opens showing the camera's current network and password.
        assertEquals("HomeNet", ssid.getText().toString());
        assertEquals("12345678", psk.getText().toString());

        // the scan list shows the camera's networks
        ListView lv = w.findViewById(R.id.wifiset_lv_otherwifi);
        // Waits up to 10 s for the scan to fill the list with three networks.
        assertTrue(AppHost.waitFor(() -> lv.getAdapter().getCount() == 3, 10000));
        // The index stays -1 if the name is absent, which the assert below catches. If the name
        // repeats, the last match wins.
        int office = -1;
        for (int k = 0; k < lv.getAdapter().getCount(); k++) {
            if ("Office-5G".equals(((WifiScanBean) lv.getAdapter().getItem(k)).getSsid())) {
                office = k;
            }
        }
        assertTrue(office >= 0);
        // its row shows the band of the cameras file's -67 dBm
        View row = lv.getAdapter().getView(office, null, lv);
        assertEquals("40%", ((TextView) row.findViewById(R.id.itemwifi_tv_crntsignal)).getText().toString());

        // pick it, enter the password, confirm the summary
        lv.performItemClick(row, office, office);
        AppHost.run(100);
        assertEquals("Office-5G", ssid.getText().toString());
        Dialog pwd = Views.dialog(w, "__login_dlg__");
        assertNotNull(pwd);
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("office-pass");
        pressOk(pwd);
        pressOk(Views.dialog(w, "__REBOOT_DLG__"));
        // After the summary's OK, the screen must set RESULT_OK and finish within 10 s.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(w).getResultCode());
        assertTrue(AppHost.waitFor(w::isFinishing, 10000));

        // the screen drops the session after saving; once the app has reconnected, the settings
        // screen hands the camera's new settings to a fresh Wi-Fi screen
        assertTrue(AppHost.waitFor(() -> MyApp.gFriendsMgr.gDeviceGet(0, SdkTest.CAM1, -1).getStatus() != 10, 5000));
        MyApp.gFriendsMgr.thSessionReStartEx(0, true, MyApp.gFriendsMgr.gDeviceGet(0, SdkTest.CAM1, -1));
        assertTrue(AppHost.waitFor(() -> MyApp.gFriendsMgr.gDeviceGet(0, SdkTest.CAM1, -1).getStatus() == 10, 10000));
        // A fresh screen must show the new network and password, so the values reached the camera
        // and not just the old screen.
        SetWifiAty again = openFromSettings(MyApp.gFriendsMgr.gDeviceGet(0, SdkTest.CAM1, -1));
        assertEquals("Office-5G", ((TextView) again.findViewById(R.id.tv_ssid)).getText().toString());
        assertEquals("office-pass", ((EditText) again.findViewById(R.id.et_psk)).getText().toString());
    }

    @Test
    public void unchangedSettingsAreNotSent() {
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(SdkTest.CAM1, "admin", "admin", 10);
        SetWifiAty w = openFromSettings(dev);
        // Confirms with the fields exactly as the screen loaded them.
        w.findViewById(R.id.wifiset_confirm).performClick();
        AppHost.run(100);
        // no summary dialog, nothing sent: the screen just closes with no result
        assertEquals(null, Views.dialog(w, "__REBOOT_DLG__"));
        assertTrue(w.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(w).getResultCode());
    }
}
