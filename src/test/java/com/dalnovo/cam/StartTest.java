package com.dalnovo.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.IlnkService;
import com.lanviren.constants.IlnkConstant;
import com.nicky.framework.utils.AppDevice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void defaultCameras() {
        System.clearProperty("lanviren.cameras");
    }

    @Test
    public void launchReachesHomeScreen() {
        TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
        assertTrue(IlnkConstant.isIlnkLibP2pOK);
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheText() {
        AppHost.newProcess();
        shadowOf(AppHost.app()).grantPermissions(AppHost.PERMISSIONS);
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        for (int link : new int[]{R.id.tv_xieyi, R.id.tv_yinsi}) {
            launcher.findViewById(link).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d != null && d.isShowing());
            assertEquals(launcher.initAssets("yszc.txt"), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
            d.dismiss();
        }
        Robolectric.buildService(IlnkService.class, shadowOf(AppHost.app()).getNextStartedService()).create().startCommand(0, 1);
        AppHost.nextActivity(5000);
    }

    /** After the app's login the business server names the latest app version: a newer one is offered. */
    @Test
    public void newVersionDialogOnlyForANewerApp() throws IOException {
        for (String latest : new String[]{"2.0", AppDevice.getVersionName()}) {
            File f = tmp.newFile();
            Files.write(f.toPath(), ("biz.appVer=" + latest + "\n").getBytes());
            System.setProperty("lanviren.cameras", f.getPath());
            TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
            boolean shown = AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("__DEL_DLG__") != null, 1500);
            assertEquals(latest, !latest.equals(AppDevice.getVersionName()), shown);
        }
    }
}
