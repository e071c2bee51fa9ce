/*
 * Drives the app's home screen through Robolectric, one test per user job: the camera list, tabs,
 * refresh, live view, the row buttons, adding and deleting a camera, the battery toast, push
 * messages and boot. Each test seeds cameras straight into the device table with stored() and then
 * starts the home screen. Assertions read the screen as text: texts() flattens the visible text
 * under a view into bracketed pieces, and shows(), row() and monitorIcon() find rows in that text.
 * Screens the app asks for come from AppHost.nextActivity, so each step checks the intent and then
 * starts it by hand with AppHost.start.
 */
package com.dalnovo.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnovo.cam.ui.aty.DevLogsExAty;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsEvntAty;
import com.dalnovo.cam.ui.aty.device.AddDevModeChooseAty;
import com.dalnovo.cam.ui.aty.live.LiveSingleMjAty;
import com.dalnovo.cam.ui.aty.setting.AddOnlineDevAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.frag.HomeDevFrag;
import com.google.firebase.messaging.RemoteMessage;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The start and the home screen: one test per job, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The tests expect CAM2's row to show the battery alarm icon and CAM1's not to.
     */
    static final String CAM1 = "LNA-100001-ABCDE";
    static final String CAM2 = "BAT-100002-FGHJK";

    @Before
    public void newProcess() {
        // Runs before every test method, ahead of any stored() seeding the test itself does.
        AppHost.newProcess();
    }

    /** A camera as an earlier install stored it (the add screens store auto-connect 5). */
    static void stored(String id, String name, String pwd, int autoConn) {
        // Builds the device the way the app's helper does, then overrides auto-connect:
        // pullToRefreshConnectsTheCameras uses 0 and the others use 5.
        IlnkDevice d = IlnkUtils.buildDevice(id, name, pwd);
        d.setAutoConn(autoConn);
        // Writes into the device table through its shared instance, so the camera is already
        // stored when the home screen starts, without going through an add screen.
        TbIlnkDev.shareInstance(AppHost.app()).addDevice(d);
    }

    /**
     * Yields for example "[Front door][LNA-100001-ABCDE][status]" for a row with three labelled
     * TextViews, in depth-first view order.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // A hidden view prunes its whole subtree, so text in its children never counts, even if
        // they are VISIBLE themselves.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, so no "[]" pieces break up adjacent matches. Buttons and
        // EditTexts extend TextView and are included.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /**
     * Only rows currently laid out as children of this RecyclerView are seen by the helpers below.
     */
    static RecyclerView list(Activity home) {
        return home.findViewById(R.id.rv_dev);
    }

    /** Waits until the device list shows the row "[name][id][status]". */
    static boolean shows(Activity home, String name, String id, int status) {
        // Name, id and status must be three consecutive pieces; an extra visible label between
        // them makes the match fail.
        String row = "[" + name + "][" + id + "][" + home.getString(status) + "]";
        // Polls for up to 8000 ms because the status changes after the screen starts. Callers wrap
        // the result in assertTrue.
        return AppHost.waitFor(() -> texts(list(home)).contains(row), 8000);
    }

    static View row(Activity home, String id) {
        RecyclerView rv = list(home);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The brackets keep an id from matching a longer id that merely contains it; the first
            // matching child wins.
            if (texts(rv.getChildAt(i)).contains("[" + id + "]")) {
                return rv.getChildAt(i);
            }
        }
        // The message carries the whole list's text, so a failure shows what was listed.
        throw new AssertionError(id + " not listed: " + texts(rv));
    }

    static int monitorIcon(View row) {
        android.widget.ImageView iv = row.findViewById(R.id.iv_monitor);
        // Visibility is asserted first, so a hidden icon fails here instead of being compared.
        assertEquals(View.VISIBLE, iv.getVisibility());
        // Compares by the resource id the drawable was created from, read through Robolectric's
        // shadow.
        return shadowOf(iv.getDrawable()).getCreatedFromResId();
    }

    static TabMainActivity home2Cameras() {
        // Both cameras use auto-connect 5, so the tests can wait for them to connect without a
        // refresh.
        stored(CAM1, "Front door", "admin", 5);
        stored(CAM2, "Garden", "garden123", 5);
        return AppHost.<TabMainActivity>startHome().get();
    }

    @Test
    public void listShowsStoredCamerasWithTheirStatus() {
        TabMainActivity home = home2Cameras();
        // The list text is the assertion message, so a failure prints what the list showed.
        assertTrue(texts(list(home)), shows(home, "Front door", CAM1, R.string.pppp_status_user_authenticated));
        assertTrue(texts(list(home)), shows(home, "Garden", CAM2, R.string.pppp_status_user_authenticated));
        // the battery camera's low battery (3.9 V) shows as the alarm icon
        assertEquals(R.mipmap.bat_alarm, monitorIcon(row(home, CAM2)));
        // CAM1 must not get the alarm icon, so the icon depends on each camera rather than on the
        // whole list.
        assertFalse(R.mipmap.bat_alarm == monitorIcon(row(home, CAM1)));
    }

    @Test
    public void tabsSwitchPages() {
        TabMainActivity home = home2Cameras();
        ViewPager vp = home.findViewById(R.id.vp_main);
        // The expected pages are 1 for album, 2 for alarm and 0 for camera. The pager leaves page
        // 0 and comes back, so each click must really move it.
        home.findViewById(R.id.tab_album).performClick();
        assertEquals(1, vp.getCurrentItem());
        home.findViewById(R.id.tab_alarm).performClick();
        assertEquals(2, vp.getCurrentItem());
        home.findViewById(R.id.tab_camera).performClick();
        assertEquals(0, vp.getCurrentItem());
    }

    @Test
    public void pullToRefreshConnectsTheCameras() {
        // a camera stored without auto-connect stays unconnected until a refresh
        stored(CAM1, "Front door", "admin", 0);
        TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
        // Gives the app 2000 ms in which an unwanted connection could appear, so the negative
        // check below has a window to fail in.
        AppHost.run(2000);
        assertFalse(texts(list(home)).contains(home.getString(R.string.pppp_status_user_authenticated)));
        // Calls the fragment's refresh handler through its static instance instead of performing a
        // swipe.
        HomeDevFrag.getInstance().onRefresh();
        assertTrue(texts(list(home)), shows(home, "Front door", CAM1, R.string.pppp_status_user_authenticated));
    }

    @Test
    public void rowOpensLiveViewAndBackReturnsHome() {
        TabMainActivity home = home2Cameras();
        assertTrue(shows(home, "Front door", CAM1, R.string.pppp_status_user_authenticated));
        row(home, CAM1).performClick();
        Intent it = AppHost.nextActivity(3000);
        assertEquals(LiveSingleMjAty.class.getName(), it.getComponent().getClassName());
        // This extra is true for plain live viewing; the doorbell tests expect false for the call
        // screen.
        assertTrue(it.getBooleanExtra("key_is_monitor", false));
        LiveSingleMjAty live = AppHost.<LiveSingleMjAty>start(it).get();
        assertTrue(texts(live.getWindow().getDecorView()).contains("[Front door]"));
        // Back must both finish the live view and make the app ask for the home screen again.
        live.onBackPressed();
        assertTrue(live.isFinishing());
        assertEquals(TabMainActivity.class.getName(), AppHost.nextActivity(1000).getComponent().getClassName());
    }

    @Test
    public void rowButtonsOpenTheirScreens() {
        TabMainActivity home = home2Cameras();
        assertTrue(shows(home, "Garden", CAM2, R.string.pppp_status_user_authenticated));
        // The two arrays are parallel: button i must open screen i, with video and picture both
        // opening MultiDevsDataAty.
        int[] buttons = {R.id.ly_vid, R.id.ly_pic, R.id.ly_alm, R.id.ly_log, R.id.ly_set};
        Class<?>[] screens = {MultiDevsDataAty.class, MultiDevsDataAty.class, MultiDevsEvntAty.class,
                DevLogsExAty.class, DevSettingEntryAty.class};
        for (int i = 0; i < buttons.length; i++) {
            // The row is looked up anew on each pass instead of being kept across screen starts.
            row(home, CAM2).findViewById(buttons[i]).performClick();
            Intent it = AppHost.nextActivity(2000);
            assertEquals(screens[i].getName(), it.getComponent().getClassName());
            // A screen gets the camera either as the single parcel key_dev_info or as the first
            // entry of key_dev_list, and either way it must be CAM2.
            IlnkDevice d = it.hasExtra("key_dev_info") ? it.getParcelableExtra("key_dev_info")
                    : it.<IlnkDevice>getParcelableArrayListExtra("key_dev_list").get(0);
            assertEquals(CAM2, d.getDevId());
            ActivityController<Activity> c = AppHost.start(it);
            // Only checks that the screen shows some text, that is, it inflated and bound without
            // throwing.
            assertTrue(screens[i].getSimpleName() + ": " + texts(c.get().getWindow().getDecorView()),
                    texts(c.get().getWindow().getDecorView()).length() > 0);
            // Each screen is torn down before the next click, so at most one row screen is open at
            // a time.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void cameraAddedByIdIsListed() {
        stored(CAM1, "Front door", "admin", 5);
        TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
        // The add button leads through the mode chooser to the form for adding a camera by id.
        home.findViewById(R.id.homedev_add).performClick();
        Intent it = AppHost.nextActivity(2000);
        assertEquals(AddDevModeChooseAty.class.getName(), it.getComponent().getClassName());
        AppHost.start(it).get().findViewById(R.id.devadd_ll_onlinedev).performClick();
        it = AppHost.nextActivity(2000);
        assertEquals(AddOnlineDevAty.class.getName(), it.getComponent().getClassName());
        Activity add = AppHost.start(it).get();
        ((TextView) add.findViewById(R.id.et_id)).setText(CAM2);
        ((TextView) add.findViewById(R.id.et_name)).setText("Garden");
        ((TextView) add.findViewById(R.id.et_pwd)).setText("garden123");
        add.findViewById(R.id.addonline_confirm).performClick();
        // Confirming must send the app back to the home screen, where the new camera is then
        // expected.
        assertEquals(TabMainActivity.class.getName(), AppHost.nextActivity(2000).getComponent().getClassName());
        assertTrue(texts(list(home)), shows(home, "Garden", CAM2, R.string.pppp_status_user_authenticated));
        // back from the live view the home screen resets every camera (status 19); this one reconnects too
        row(home, CAM2).performClick();
        AppHost.<LiveSingleMjAty>start(AppHost.nextActivity(3000)).get().onBackPressed();
        // A fresh home instance is started from the requested intent, and the later checks read
        // that instance.
        TabMainActivity again = AppHost.<TabMainActivity>start(AppHost.nextActivity(2000)).get();
        assertTrue(AppHost.reconnected());
        assertTrue(texts(list(again)), shows(again, "Garden", CAM2, R.string.pppp_status_user_authenticated));
    }

    @Test
    public void lowBatteryNoticeShowsOneToast() {
        // Points the cameras at this properties file, and the finally block clears it so later
        // tests get the default cameras.
        System.setProperty("lanviren.cameras", "src/test/resources/live/cameras.properties");
        try {
            // Any media the player loads reports a 200 ms duration and no preparation delay, so
            // sound playback does not hold up the run below.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
            stored("BAT-100005-VWXYZ", "Shed", "admin", 5);
            TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
            assertTrue(shows(home, "Shed", "BAT-100005-VWXYZ", R.string.pppp_status_user_authenticated));
            // After 3000 ms more, exactly one toast must have appeared, so repeated battery
            // reports must not repeat the notice.
            AppHost.run(3000);
            assertEquals(1, ShadowToast.shownToastCount());
            assertTrue(ShadowToast.showedToast(home.getString(R.string.HD_tips_low_power)));
        } finally {
            System.clearProperty("lanviren.cameras");
        }
    }

    @Test
    public void cameraDeletedInItsSettingsLeavesTheList() {
        TabMainActivity home = home2Cameras();
        assertTrue(shows(home, "Garden", CAM2, R.string.pppp_status_user_authenticated));
        row(home, CAM2).findViewById(R.id.ly_set).performClick();
        Activity set = AppHost.start(AppHost.nextActivity(2000)).get();
        set.findViewById(R.id.btn_set_del).performClick();
        // Gives the confirmation dialog time to appear before it is read as the latest dialog.
        AppHost.run(200);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The wait's result is ignored, and the assert below makes the decision; the same pattern
        // follows for the list.
        AppHost.waitFor(set::isFinishing, 4000);
        assertTrue(set.isFinishing());
        AppHost.waitFor(() -> !texts(list(home)).contains(CAM2), 3000);
        assertFalse(texts(list(home)).contains(CAM2));
        assertTrue(texts(list(home)).contains(CAM1));
        // The deletion is checked in the stored table too, not only on screen.
        for (IlnkDevice d : TbIlnkDev.shareInstance(AppHost.app()).getDevices()) {
            assertFalse(CAM2.equals(d.getDevId()));
        }
    }

    @Test
    public void doorbellPushOpensTheCallScreen() {
        TabMainActivity home = home2Cameras();
        assertTrue(shows(home, "Front door", CAM1, R.string.pppp_status_user_authenticated));
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The context field is a comma-separated body of five fields, and the third is the camera
        // id, here CAM1.
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("context", "Ring,1700000000," + CAM1 + ",0,x").build());
        Intent it = AppHost.nextActivity(3000);
        assertNotNull(it);
        assertEquals(LiveSingleMjAty.class.getName(), it.getComponent().getClassName());
        // The default is true, so a missing extra also fails the check.
        assertFalse(it.getBooleanExtra("key_is_monitor", true));
        LiveSingleMjAty call = AppHost.<LiveSingleMjAty>start(it).get();
        // A visible call_view tells the call screen apart from the plain live view.
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_view).getVisibility());
    }

    @Test
    public void pushOpensNothingUnlessItsBodyHasFiveFieldsAndNamesAStoredCamera() {
        home2Cameras();
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Four, then six fields, then an unknown camera id, then an empty body: none of these may
        // open a screen.
        for (String body : new String[]{"Ring,1700000000," + CAM1 + ",0", "Ring,1700000000," + CAM1 + ",0,x,y",
                "Ring,1700000000,LNA-999999-ZZZZZ,0,x", ""}) {
            fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("context", body).build());
        }
        // A null after 500 ms means none of the four messages asked for an activity.
        assertEquals(null, AppHost.nextActivity(500));
    }

    @Test
    public void doorbellPushToAStoppedAppStartsTheServiceAndOpensTheCallScreen() {
        stored(CAM1, "Front door", "admin", 5);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("context", "Ring,1700000000," + CAM1 + ",0,x").build());
        // With no home screen started, the push must start IlnkService instead of a screen.
        Intent svc = shadowOf(AppHost.app()).getNextStartedService();
        assertEquals(com.lanviren.IlnkService.class.getName(), svc.getComponent().getClassName());
        // Starts that service by hand with the same intent, and only after this is the call screen
        // expected.
        Robolectric.buildService(com.lanviren.IlnkService.class, svc).create().startCommand(0, 1);
        Intent it = AppHost.nextActivity(3000);
        assertNotNull(it);
        assertEquals(LiveSingleMjAty.class.getName(), it.getComponent().getClassName());
        assertFalse(it.getBooleanExtra("key_is_monitor", true));
        assertEquals(CAM1, it.<IlnkDevice>getParcelableExtra("key_dev_info").getDevId());
    }

    @Test
    public void bootStartsTheLauncher() {
        // Sends the boot broadcast through the application, and the launcher must be the activity
        // the app asks for.
        AppHost.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent it = AppHost.nextActivity(2000);
        assertNotNull(it);
        assertEquals(LauncherAty.class.getName(), it.getComponent().getClassName());
    }
}
