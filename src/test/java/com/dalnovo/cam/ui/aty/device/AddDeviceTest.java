package com.dalnovo.cam.ui.aty.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.device.PreviewFrameSource;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.live.LiveSingleMjAty;
import com.dalnovo.cam.ui.aty.setting.AddOnlineDevAty;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.bean.EdwinEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** Adding a camera by LAN search, typed ID, QR code, its access point, and Wi-Fi set-up through it. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    private static final String CAM1 = "LNA-100001-ABCDE";  // admin/admin
    private static final String CAM2 = "BAT-100002-FGHJK";  // admin/garden123

    private final List<EdwinEvent<?>> events = new CopyOnWriteArrayList<>();
    /** The screen in front. */
    private ActivityController<?> front;
    private ActivityController<TabMainActivity> homeScreen;

    /** EventBus 2 subscriber: records every app event. */
    public void onEvent(EdwinEvent<?> event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty(PreviewFrameSource.FRAME_FILE_PROPERTY);
        // the Wi-Fi the app last saw is kept in statics, which outlive the test's app
        SystemValue.crntSSID = null;
        IlnkConstant.crntSSID = null;
        IlnkConstant.crntNet = 0;
    }

    @Test
    public void lanSearchAddsThePickedCamera() {
        TabMainActivity home = home();
        AddDevBySearchAty search = open(home.findViewById(R.id.homedev_search), AddDevBySearchAty.class);
        ListView list = search.findViewById(R.id.lv_dev);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 2, 5000));
        int pos = ((IlnkDevice) list.getAdapter().getItem(0)).getDevId().equals(CAM1) ? 0 : 1;
        // the search ends: its cover goes, the found cameras stay listed
        assertTrue(AppHost.waitFor(() -> !search.findViewById(R.id.ly_bg_enable).isShown(), 5000));
        assertTrue(list.isShown());
        // nothing tells an added camera from another here, so no row claims it
        TextView label = list.getAdapter().getView(pos, null, list).findViewById(R.id.item_btn_add);
        assertFalse(label.getText().toString().contains("Added"));

        shadowOf(list).performItemClick(pos);
        AddOnlineDevAty online = open(null, AddOnlineDevAty.class);
        assertEquals(CAM1, text(online, R.id.et_id));
        online.findViewById(R.id.addonline_confirm).performClick();

        assertAdded(CAM1, "admin", online);
    }

    @Test
    public void typedIdUserAndPasswordAddTheCamera() {
        AddDevModeChooseAty chooser = chooser();
        AddOnlineDevAty online = open(chooser.findViewById(R.id.devadd_ll_onlinedev), AddOnlineDevAty.class);
        type(online, R.id.et_id, "bat100002fghjk");
        type(online, R.id.et_name, "Garden");
        type(online, R.id.et_pwd, "garden123");
        online.findViewById(R.id.addonline_confirm).performClick();

        assertAdded(CAM2, "garden123", online);
        assertEquals("Garden", MyApp.gFriendsMgr.gDeviceGet(0, CAM2, -1).getDevName());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void scannedQrCodeAddsTheCamera() throws Exception {
        AddOnlineDevAty online = open(chooser().findViewById(R.id.devadd_ll_onlinedev), AddOnlineDevAty.class);
        showToPhoneCamera("3;" + CAM1 + ";admin;admin");
        AddDevByQrScanAty scan = open(online.findViewById(R.id.addonline_qrscan), AddDevByQrScanAty.class);
        assertTrue(AppHost.waitFor(scan::isFinishing, 5000));
        assertEquals(CAM1, ((IlnkDevice) event(240).getData()).getDevId());
        assertTrue(AppHost.waitFor(() -> CAM1.equals(text(online, R.id.et_id)), 2000));

        online.findViewById(R.id.addonline_confirm).performClick();
        assertAdded(CAM1, "admin", online);
    }

    @Test
    public void accessPointConnectionAddsTheCameraAndOpensItsLiveView() {
        AddDevByApConnAty ap = onCameraAp(R.id.devadd_ll_directconn, AddDevByApConnAty.class, R.id.adddevdconn_conn);
        Intent live = AppHost.nextActivity(5000);
        assertEquals(LiveSingleMjAty.class.getName(), live.getComponent().getClassName());
        assertEquals(CAM1, live.<IlnkDevice>getParcelableExtra("key_dev_info").getDevId());
        assertTrue(ap.isFinishing());
        assertTrue(storedIds().contains(CAM1));
        assertTrue(AppHost.waitFor(() -> MyApp.gFriendsMgr.gDeviceGet(0, CAM1, -1).isOnline(), 5000));
        ActivityController<LiveSingleMjAty> liveView = AppHost.start(live);
        assertFalse(liveView.get().isFinishing());

        // Back, home again with the phone still on the camera's Wi-Fi: the offer to set it up is
        // shown on resume and asked again when the camera is back at status 10
        liveView.get().onBackPressed();
        liveView.pause().stop().destroy();
        homeScreen.restart().resume();
        assertTrue(AppHost.reconnected());
        List<Fragment> offers = new ArrayList<>();
        for (Fragment f : homeScreen.get().getSupportFragmentManager().getFragments()) {
            if ("__DEL_DLG__".equals(f.getTag())) {
                offers.add(f);
            }
        }
        assertEquals(1, offers.size());
        assertTrue(((DialogFragment) offers.get(0)).getDialog().isShowing());
    }

    @Test
    public void accessPointSetsTheCameraWifi() {
        AddAndCfgDevWifi cfg = cfgOnCameraAp();
        // once the camera is reached, the screen asks for its Wi-Fi scan and lists it: pick "Office-5G"
        assertTrue(AppHost.waitFor(() -> chooseDialogPick("Office-5G"), 5000));
        assertEquals("Office-5G", text(cfg, R.id.et_ssid));
        type(cfg, R.id.et_psk, "office-pass");
        WifiSettingBean set = savedThenReadBack(cfg);
        assertEquals("Office-5G", set.getSsid());
        assertEquals("office-pass", set.getPsk());
    }

    @Test
    public void typedSsidIsSetOnTheCamera() {
        AddAndCfgDevWifi cfg = cfgOnCameraAp();
        // a network typed in, none picked: the scan's list comes up once the camera is reached
        // (the search dialog before it takes no taps), and the user closes it
        assertTrue(AppHost.waitFor(() -> shownList() != null, 5000));
        ShadowDialog.getLatestDialog().cancel();
        type(cfg, R.id.et_ssid, "Hidden-Net");
        type(cfg, R.id.et_psk, "hidden-pass");
        WifiSettingBean set = savedThenReadBack(cfg);
        assertEquals("Hidden-Net", set.getSsid());
        assertEquals("hidden-pass", set.getPsk());
    }

    @Test
    public void typedIdIsFormattedOrRefused() {
        // the ID rule every add screen applies: any case, with or without dashes or underscores
        assertEquals(CAM1, IlnkUtils.formatP2pID(" lna_100001-abcde "));
        assertEquals(CAM1, IlnkUtils.formatP2pID("LNA100001ABCDE"));
        assertNull(IlnkUtils.formatP2pID(""));
        assertNull(IlnkUtils.formatP2pID("LNA-100001"));
        assertNull(IlnkUtils.formatP2pID("LNA-1000O1-ABCDE"));
        assertNull(IlnkUtils.formatP2pID("LNA-100001-ABC.E"));

        // an empty ID is refused: the toast, nothing stored or announced, the screen stays with what was typed
        AddOnlineDevAty online = open(chooser().findViewById(R.id.devadd_ll_onlinedev), AddOnlineDevAty.class);
        type(online, R.id.et_pwd, "admin");
        online.findViewById(R.id.addonline_confirm).performClick();
        assertEquals(online.getString(R.string.pppp_status_invalid_id), ShadowToast.getTextOfLatestToast());
        assertTrue(storedIds().isEmpty());
        assertNull(event(110));
        assertNull(AppHost.nextActivity(500));
        assertFalse(online.isFinishing());
        assertEquals("admin", text(online, R.id.et_pwd));
    }

    @Test
    public void qrCodeTextIsReadOrRefused() throws Exception {
        IlnkDevice dev = AddDevByQrScanAty.parseDevQrcode("3;bat100002fghjk;admin;garden123", 3);
        assertEquals(CAM2, dev.getDevId());
        assertEquals("admin", dev.getUser());
        assertEquals("garden123", dev.getPwd());
        assertEquals(CAM1, AddDevByQrScanAty.parseDevQrcode("3;" + CAM1, 3).getDevId());
        assertNull(AddDevByQrScanAty.parseDevQrcode("2;" + CAM1 + ";admin;admin", 3));
        assertNull(AddDevByQrScanAty.parseDevQrcode("3;not-an-id;admin;admin", 3));
        assertNull(AddDevByQrScanAty.parseDevQrcode("https://example.com/", 3));

        // a code that is no device code, scanned from the menu item: refused, the fields stay empty
        AddOnlineDevAty online = open(chooser().findViewById(R.id.devadd_ll_onlinedev), AddOnlineDevAty.class);
        showToPhoneCamera("https://example.com/");
        assertTrue(online.findViewById(R.id.item_scan).performClick());
        AddDevByQrScanAty scan = open(null, AddDevByQrScanAty.class);
        assertTrue(AppHost.waitFor(scan::isFinishing, 5000));
        AppHost.run(100);
        assertEquals(online.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(online, R.id.et_id));
    }

    @Test
    public void qrCodeFromAPictureFillsTheId() throws Exception {
        AddOnlineDevAty online = open(chooser().findViewById(R.id.devadd_ll_onlinedev), AddOnlineDevAty.class);
        // a picture without a code: the bad-scan message
        pickPicture(online, new File("src/main/res/mipmap-xxhdpi/st_empty_msg.png"));
        assertEquals(online.getString(R.string.invalid_qr_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(online, R.id.et_id));

        pickPicture(online, qrPicture("3;" + CAM2 + ";admin;garden123"));
        assertEquals(CAM2, text(online, R.id.et_id));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The home screen with no camera stored. The app's singletons (TbIlnkDev, the node manager)
     * outlive a Robolectric test, so cameras an earlier test added are removed the app's way.
     */
    private TabMainActivity home() {
        homeScreen = AppHost.startHome();
        front = homeScreen;
        TabMainActivity home = homeScreen.get();
        for (IlnkDevice d : new ArrayList<>(MyApp.gFriendsMgr.gDevicesGet())) {
            MyApp.gFriendsMgr.gDevlistDelByID(d.getDevId());
        }
        AppHost.run(200);
        assertTrue(storedIds().isEmpty());
        return home;
    }

    private AddDevModeChooseAty chooser() {
        return open(home().findViewById(R.id.homedev_add), AddDevModeChooseAty.class);
    }

    /**
     * Clicks the view (if any) and starts the activity of the given class the app then asks for;
     * the screen it covers is paused and stopped as Android does.
     */
    private <T extends Activity> T open(View click, Class<T> cls) {
        if (click != null) {
            assertTrue(click.performClick());
        }
        Intent intent = AppHost.nextActivity(3000);
        assertNotNull("no activity started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<?> covered = front;
        if (!covered.get().isFinishing()) {
            covered.pause();
        }
        front = AppHost.start(intent);
        if (!covered.get().isFinishing()) {
            covered.stop();
        }
        return cls.cast(front.get());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static List<String> storedIds() {
        List<String> ids = new ArrayList<>();
        for (IlnkDevice d : TbIlnkDev.shareInstance(AppHost.app()).getDevices()) {
            ids.add(d.getDevId());
        }
        return ids;
    }

    /** The camera is stored with that password, reached, announced by 110/120, and the screen closed. */
    private void assertAdded(String id, String pwd, Activity screen) {
        assertEquals(List.of(id), storedIds());
        assertEquals(pwd, TbIlnkDev.shareInstance(AppHost.app()).getDevices().get(0).getPwd());
        assertTrue(AppHost.waitFor(() -> MyApp.gFriendsMgr.gDeviceGet(0, id, -1).isOnline(), 5000));
        EdwinEvent<?> added = event(110);
        assertNotNull(added);
        assertEquals(id, ((List<?>) added.getData()).stream().map(d -> ((IlnkDevice) d).getDevId()).findFirst().get());
        assertNotNull(event(120));
        assertTrue(screen.isFinishing());
    }

    private EdwinEvent<?> event(int code) {
        for (EdwinEvent<?> e : events) {
            if (e.getEventCode() == code) {
                return e;
            }
        }
        return null;
    }

    /** Opens the scanner, picks the picture from the album and waits until the scanner has closed. */
    private void pickPicture(AddOnlineDevAty online, File picture) {
        AddDevByQrScanAty scan = open(online.findViewById(R.id.addonline_qrscan), AddDevByQrScanAty.class);
        scan.findViewById(R.id.tv_photo).performClick();
        Intent pick = AppHost.nextActivity(1000);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(AppHost.waitFor(scan::isFinishing, 5000));
        AppHost.run(100);
    }

    /** Writes a QR code of the text as the picture the phone's camera sees. */
    private static void showToPhoneCamera(String text) throws Exception {
        System.setProperty(PreviewFrameSource.FRAME_FILE_PROPERTY, qrPicture(text).getPath());
    }

    /** A PNG picture of a QR code of the text. */
    private static File qrPicture(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File f = new File(AppHost.app().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Opens an add screen from the chooser row and joins CAM1's access point from its connect button. */
    private <T extends Activity> T onCameraAp(int row, Class<T> cls, int connect) {
        T a = open(chooser().findViewById(row), cls);
        a.findViewById(connect).performClick();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", AppHost.nextActivity(1000).getAction());

        // in the system's Wi-Fi picker the user joins the camera's access point, then comes back
        front.pause().stop();
        joinWifi(CAM1);
        front.restart().resume();
        return a;
    }

    /** The Wi-Fi set-up screen once the phone has joined CAM1's access point and the camera is reached. */
    private AddAndCfgDevWifi cfgOnCameraAp() {
        AddAndCfgDevWifi cfg = onCameraAp(R.id.devadd_ll_cfgdevwifi, AddAndCfgDevWifi.class, R.id.adddevcfg_conn);
        assertTrue(AppHost.waitFor(() -> CAM1.equals(text(cfg, R.id.tv_devid_val)), 5000));
        assertTrue(storedIds().contains(CAM1));
        assertTrue(AppHost.waitFor(() -> MyApp.gFriendsMgr.gDeviceGet(0, CAM1, -1).isOnline(), 5000));
        return cfg;
    }

    /**
     * Saves the Wi-Fi set-up and goes to the home screen it asks for; once the home screen's refresh
     * has reconnected the camera, reads its Wi-Fi settings back.
     */
    private static WifiSettingBean savedThenReadBack(AddAndCfgDevWifi cfg) {
        cfg.findViewById(R.id.adddevcfg_btn_confirm).performClick();
        Intent main = AppHost.nextActivity(3000);
        assertEquals(TabMainActivity.class.getName(), main.getComponent().getClassName());
        AppHost.start(main);
        assertTrue(AppHost.reconnected());
        return wifiOf(CAM1);
    }

    /** The phone joins the Wi-Fi named ssid, and Android tells the app's network callbacks. */
    private static void joinWifi(String ssid) {
        Context app = AppHost.app();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network net = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).addNetwork(net, ni);
        shadowOf(cm).setActiveNetworkInfo(ni);
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(net, nc);
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            cb.onAvailable(net);
            cb.onCapabilitiesChanged(net, nc);
        }
    }

    /** Picks the row showing the label in the open choose dialog; false while there is none. */
    private static boolean chooseDialogPick(String label) {
        ListView lv = shownList();
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
            if (label.equals(lv.getAdapter().getItem(i))) {
                shadowOf(lv).performItemClick(i);
                return true;
            }
        }
        return false;
    }

    /** The list of the dialog shown last, while it shows. */
    private static ListView shownList() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : findList(d.getWindow().getDecorView());
    }

    /** The shown list (with rows) under the view. */
    private static ListView findList(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE && ((ListView) v).getAdapter() != null) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The camera's Wi-Fi settings, read with the app's own get-command (NET.WIFICFG_GET). */
    private static WifiSettingBean wifiOf(String id) {
        IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, id, -1);
        WifiSettingBean[] got = new WifiSettingBean[1];
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_WifiSettingGet(String did, int sit, int cmdRet, WifiSettingBean bean) {
                got[0] = bean;
            }
        };
        MyApp.addP2PAppCallBack(cb);
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 3, 1, null);
        AppHost.waitFor(() -> got[0] != null, 3000);
        MyApp.removeP2PAppCallBack(cb);
        return got[0];
    }
}
