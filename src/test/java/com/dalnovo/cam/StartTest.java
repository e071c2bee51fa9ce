/*
 * Covers the launch path up to the home screen: the launcher's agreement links, the new-version
 * dialog after login, and the splash screen's consent storage, its single jump to the main screen
 * and its no-jump mode. Tests that start from the launcher or splash call AppHost.newProcess and
 * grant AppHost.PERMISSIONS themselves, and several poll with AppHost.waitFor for work that
 * finishes after a call returns. The lanviren.cameras property chooses a properties file, and the
 * @After clears it so one test's file never reaches the next.
 */
package com.dalnovo.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dalnovo.cam.ad.SplashActivity;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.IlnkService;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.utils.AppDevice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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
        // Once home is up, the native P2P flag must be set and the pager must hold three pages.
        assertTrue(IlnkConstant.isIlnkLibP2pOK);
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.vp_main)).getAdapter().getCount());
    }

    @Test
    public void agreementAndPrivacyLinksOpenTheText() {
        AppHost.newProcess();
        shadowOf(AppHost.app()).grantPermissions(AppHost.PERMISSIONS);
        LauncherAty launcher = Robolectric.buildActivity(LauncherAty.class).setup().get();
        // Both the agreement link and the privacy link must show the same text, read from the
        // yszc.txt asset through the launcher's own loader.
        for (int link : new int[]{R.id.tv_xieyi, R.id.tv_yinsi}) {
            launcher.findViewById(link).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d != null && d.isShowing());
            assertEquals(launcher.initAssets("yszc.txt"), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
            d.dismiss();
        }
        // Starts the service the launcher asked for and takes the next activity request, so the
        // launch runs on past the dialogs.
        Robolectric.buildService(IlnkService.class, shadowOf(AppHost.app()).getNextStartedService()).create().startCommand(0, 1);
        AppHost.nextActivity(5000);
    }

    /** After the app's login the business server names the latest app version: a newer one is offered. */
    @Test
    public void newVersionDialogOnlyForANewerApp() throws IOException {
        // On the first pass 2.0 must bring the dialog, and on the second the installed version
        // must not; 2.0 is expected to be newer than the installed version.
        for (String latest : new String[]{"2.0", AppDevice.getVersionName()}) {
            File f = tmp.newFile();
            // Each pass writes a fresh file whose biz.appVer is the latest version the server
            // names.
            Files.write(f.toPath(), ("biz.appVer=" + latest + "\n").getBytes());
            System.setProperty("lanviren.cameras", f.getPath());
            TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
            // The offer is looked up under the tag __DEL_DLG__, and 1500 ms without it counts as
            // not shown.
            boolean shown = AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("__DEL_DLG__") != null, 1500);
            // The latest value is the failure message, so a failure shows which pass broke.
            assertEquals(latest, !latest.equals(AppDevice.getVersionName()), shown);
        }
    }

    /** A first launch in China: the splash screen shows the agreement, and a return to it stores no consent before its OK. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void splashStoresConsentOnlyAfterTheAgreementsOk() {
        AppHost.newProcess();
        shadowOf(AppHost.app()).grantPermissions(AppHost.PERMISSIONS);
        // The pause and resume return to the splash screen while its agreement dialog is up, and
        // consent must still be 0 afterwards.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().resume();
        AppHost.run(300);
        assertEquals(0, SharedPreferencesUtil.getIntData(AppHost.app(), "key_usr_agreement", 0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing() && d.findViewById(R.id.btn_ok) != null);
        d.findViewById(R.id.btn_ok).performClick();
        // Only the OK click may store 1, and the wait allows 1000 ms for it.
        assertTrue(AppHost.waitFor(() -> SharedPreferencesUtil.getIntData(AppHost.app(), "key_usr_agreement", 0) == 1, 1000));
    }

    /** The permission answer and the resume after it both reach the jump: the main screen opens once. */
    @Test
    public void splashOpensTheMainScreenOnce() {
        AppHost.newProcess();
        shadowOf(AppHost.app()).grantPermissions(AppHost.PERMISSIONS);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits for the permission request, answers it while paused, then resumes, so both the
        // answer and the resume reach the jump.
        assertTrue(AppHost.waitFor(() -> shadowOf(c.get()).getLastRequestedPermission() != null, 1000));
        ShadowActivity.PermissionsRequest req = shadowOf(c.get()).getLastRequestedPermission();
        c.pause();
        shadowOf(AppHost.app()).grantPermissions(req.requestedPermissions);
        c.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[req.requestedPermissions.length]); // all granted
        c.resume();
        assertTrue(AppHost.waitFor(c.get()::isFinishing, 5000));
        AppHost.run(500);
        int started = 0;
        // Drains every started activity and counts those equal to the main screen; filterEquals
        // compares action, component, data, type and categories but ignores extras.
        for (Intent i; (i = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
            started += new Intent(AppHost.app(), TabMainActivity.class).filterEquals(i) ? 1 : 0;
        }
        assertEquals(1, started);
    }

    /** A caller that asks the splash screen not to open the main screen (isStartActivity=false) gets only its close. */
    @Test
    public void splashWithStartActivityFalseOpensNothing() {
        AppHost.newProcess();
        shadowOf(AppHost.app()).grantPermissions(AppHost.PERMISSIONS);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(AppHost.app(), SplashActivity.class).putExtra("isStartActivity", false)).setup().get();
        assertTrue(AppHost.waitFor(splash::isFinishing, 5000));
        // Nothing may have been started at all, not even the main screen.
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
