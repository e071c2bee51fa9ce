package com.dalnovo.cam.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.DevUpgradAty;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Firmware upgrade. Only a camera on firmware x.5.45 can be upgraded (HomeDevFrag offers
 * it, DevUpgradAty checks it), so this runs against one such camera of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DevUpgradAtyTest {
    private static final String CAM = "UPG-100003-KLMNP";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void oldFirmwareCamera() throws IOException {
        File f = tmp.newFile("cameras.properties");
        try (FileWriter w = new FileWriter(f)) {
            w.write("cameras=c\nc.id=" + CAM + "\nc.name=Porch\nc.user=admin\nc.password=admin\nc.firmware=3.5.45\n");
        }
        System.setProperty("lanviren.cameras", f.getAbsolutePath());
    }

    @After
    public void defaultCameras() {
        System.clearProperty("lanviren.cameras");
    }

    /** The upgrade method and address the camera holds, asked through the library. */
    private static FirmwareUpgradBean upgradeCfg(IlnkDevice dev) {
        List<FirmwareUpgradBean> got = new CopyOnWriteArrayList<>();
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_DevUpgradeCfg(String did, int sit, int cmdRet, FirmwareUpgradBean bean) {
                got.add(bean);
            }
        };
        MyApp.addP2PAppCallBack(cb);
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 0, 18, null);
        assertTrue(AppHost.waitFor(() -> !got.isEmpty(), 5000));
        MyApp.removeP2PAppCallBack(cb);
        return got.get(0);
    }

    /** Starts the screen as HomeDevFrag.toUpgrade does and waits for the camera's settings. */
    private static DevUpgradAty open(IlnkDevice dev) {
        Intent i = new Intent(AppHost.app(), DevUpgradAty.class);
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        return AppHost.<DevUpgradAty>start(i).get();
    }

    @Test
    public void settingsShownAndChosenMethodSent() throws IOException {
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(CAM, "admin", "admin", 10);
        // the home list reads the camera's status, firmware included
        assertTrue(AppHost.waitFor(() -> dev.getvMain() == 0x03052D, 10000));

        DevUpgradAty a = open(dev);
        View root = a.getWindow().getDecorView();
        assertEquals("0.3.5.45", ((TextView) a.findViewById(R.id.upgrade_tv_ver)).getText().toString());
        // the camera's setting (upgrades off) is shown
        assertTrue(AppHost.waitFor(() -> Views.text(root, a.getString(R.string.upgraddisable)) != null, 10000));
        assertEquals(View.GONE, a.findViewById(R.id.ll_src).getVisibility());

        // choose the URL method, give the host, confirm
        Views.click(root, a.getString(R.string.upgrade_type));
        AppHost.run(100);
        Views.choose(Views.dialog(a, "__DEV_TYPE_DLG__"), a.getString(R.string.upgradurl));
        AppHost.run(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_src).getVisibility());
        ((EditText) a.findViewById(R.id.et_name)).setText("127.0.0.1");
        a.findViewById(R.id.upgrade_confirm).performClick();
        AppHost.run(100);
        assertNotNull(Views.dialog(a, "__DEL_DLG__"));
        Views.dialog(a, "__DEL_DLG__").findViewById(R.id.btn_ok).performClick();
        // the camera's ack closes the screen
        assertTrue(AppHost.waitFor(a::isFinishing, 10000));

        // the camera holds the method and address, and a new screen shows them
        FirmwareUpgradBean cfg = upgradeCfg(dev);
        assertEquals(1, cfg.getiType());
        assertEquals("http://127.0.0.1:8000/rtthread.rbl", cfg.getcUrl());

        DevUpgradAty b = open(dev);
        assertTrue(AppHost.waitFor(() -> "http://127.0.0.1:8000/rtthread.rbl".equals(
                ((EditText) b.findViewById(R.id.et_name)).getText().toString()), 10000));
        assertNotNull(Views.text(b.getWindow().getDecorView(), b.getString(R.string.upgradurl)));

        // confirming the address shown sends it as it is
        b.findViewById(R.id.upgrade_confirm).performClick();
        AppHost.run(100);
        Views.dialog(b, "__DEL_DLG__").findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHost.waitFor(b::isFinishing, 10000));
        assertEquals("http://127.0.0.1:8000/rtthread.rbl", upgradeCfg(dev).getcUrl());

        // a .bin uploaded to the card, chosen "from SD card" on a new screen: the camera gets type 2 and the file
        File fw = new File(IlnkUtils.getIlnkFile(AppHost.app()), "fw-new.bin");
        Files.write(fw.toPath(), new byte[32 * 1024]);
        ArrayList<FileTransWithDstBean> up = new ArrayList<>();
        up.add(new FileTransWithDstBean(0, fw.getAbsolutePath(), "/"));
        MyApp.gFileTransMgr.addFileTrans(dev.getDevId(), dev.getSit(), 1, up);
        // done when nothing is left (an open screen's transfer monitor may drop the record then)
        assertTrue(AppHost.waitFor(() -> !MyApp.gFileTransMgr.isFileTransOn(), 10000));
        DevUpgradAty c = open(dev);
        View rootC = c.getWindow().getDecorView();
        Views.click(rootC, c.getString(R.string.upgrade_type));
        AppHost.run(100);
        Views.choose(Views.dialog(c, "__DEV_TYPE_DLG__"), c.getString(R.string.upgradtf));
        ListView files = c.findViewById(R.id.lv_file);
        assertTrue(AppHost.waitFor(() -> files.getAdapter().getCount() == 1, 10000));
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        c.findViewById(R.id.upgrade_confirm).performClick();
        AppHost.run(100);
        Views.dialog(c, "__DEL_DLG__").findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHost.waitFor(c::isFinishing, 10000));
        cfg = upgradeCfg(dev);
        assertEquals(2, cfg.getiType());
        assertEquals("fw-new.bin", cfg.getcUrl());
    }

    @Test
    public void otherFirmwareIsNotUpgraded() {
        System.clearProperty("lanviren.cameras");
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(SdkTest.CAM1, "admin", "admin", 10);
        assertTrue(AppHost.waitFor(() -> dev.getvMain() != 0, 10000));
        DevUpgradAty a = open(dev);
        a.findViewById(R.id.upgrade_confirm).performClick();
        AppHost.run(100);
        // no confirmation, nothing sent: the tip says the version does not fit
        assertEquals(null, Views.dialog(a, "__DEL_DLG__"));
        assertEquals(a.getString(R.string.ft_tips_dev_version_unfited),
                ((TextView) a.findViewById(R.id.tv_upgrade_tips)).getText().toString());
        assertTrue(!a.isFinishing());
    }
}
