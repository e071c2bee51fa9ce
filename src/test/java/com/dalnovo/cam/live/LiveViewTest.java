/*
 * Opens LiveSingleMjAty the way the camera list does (openFromHome) or as an incoming call
 * (openCall). Each control is then checked by what reaches the camera, by the phone's audio and
 * files, or by the screen's private fields read through reflection. The fields controller, live
 * and dev are set by those two open helpers and read by the other helpers, so one of them must run
 * first in each test. The main looper is driven only by this class's own waitFor and run, which
 * move the app's clock in step with real time. tearDown stops the screen and the P2P library and
 * clears the properties and audio shadows that tests set.
 */
package com.dalnovo.cam.live;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.p2pStatusEx;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.ui.aty.live.LiveSingleMjAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.utils.MjpegView;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.jni.Avapi;
import com.lanviren.utils.IlnkUtils;

import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.IlnkService;
import com.lanviren.constants.IlnkConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/** Live view: each job started as the camera list starts it, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    /**
     * Camera IDs. The last three are found only after the lanviren.cameras property is set to
     * testCameras(), which each test using them does before opening.
     */
    private static final String CAM = "LNA-100001-ABCDE";
    private static final String YUV_CAM = "LNB-100003-QRSTU";
    private static final String PTZ_CAM = "PTZ-100004-KLMNP";
    private static final String BAT_CAM = "BAT-100005-VWXYZ";

    /**
     * Null until openFromHome or openCall runs; tearDown checks it before stopping the screen.
     */
    private ActivityController<LiveSingleMjAty> controller;
    private LiveSingleMjAty live;
    private IlnkDevice dev;

    @Before
    public void newProcess() {
        // Robolectric keeps static state between the tests of one JVM: start as a new process would
        AppHost.newProcess();
    }

    /**
     * Every MediaPlayer source reports a 200 ms length and no preparation delay, so any sound the
     * screen prepares has media info to play.
     */
    @Before
    public void phoneSounds() {
        // the phone plays its short sounds (shutter, low battery) through MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void tearDown() {
        // Pauses and stops the screen only if it has not already finished by itself, as it has
        // after the reject and back paths; live is set whenever controller is.
        if (controller != null && !live.isFinishing()) {
            controller.pause().stop();
        }
        // answers already under way are dropped while the library is down, not handed to the next test's app
        if (MyApp.gFriendsMgr != null) {
            // Both friend-manager threads are stopped before P2pDeInit, so neither is still
            // running against the library as it shuts down.
            MyApp.gFriendsMgr.stopFrdlistStatusChkTh();
            MyApp.gFriendsMgr.stopNodeSrchTh();
        }
        IlnkApiMgr.P2pDeInit();
        // Reset by hand so the flag matches the library state after P2pDeInit.
        IlnkConstant.isIlnkLibP2pOK = false;
        // Half a second of looper time lets work already posted run out before the next test
        // starts.
        run(500);
        // Clears the camera set and both audio shadows so the next test starts without this test's
        // sources or listeners.
        System.clearProperty("lanviren.cameras");
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.resetTest();
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void mjpegVideoShowsWithStatus() {
        openFromHome(CAM, "admin");
        MjpegView view = live.findViewById(R.id.livesinglemj_mjpgview);
        // Three conditions must hold together: a decoded bitmap on the MJPEG view, that view
        // shown, and the progress view gone.
        assertTrue(waitFor(() -> view.getBitmap() != null && view.getVisibility() == View.VISIBLE
                && live.findViewById(R.id.ll_progress).getVisibility() == View.GONE, 5000));
        assertEquals(View.GONE, live.findViewById(R.id.livesinglemj_h26xview).getVisibility());
        // The asserted 320 x 240 is the size of CAM's frames; the YUV test checks the same size on
        // the renderer path.
        assertEquals(320, view.getBitmap().getWidth());
        assertEquals(240, view.getBitmap().getHeight());
        // the first frame is also decoded by the screen itself (size, background picture)
        assertEquals(320, ((Bitmap) field(live, "mBitmap")).getWidth());
        // frame time and rates over the picture
        TextView osd = live.findViewById(R.id.tv_local_osd);
        assertTrue(waitFor(() -> osd.getText().toString().contains("Fps:"), 3000));
        // the first picture is kept as the camera's background in its photo folder
        assertTrue(waitFor(() -> dev.getBgPath() != null && new File(dev.getBgPath()).length() > 0, 3000));
    }

    @Test
    public void bottomStatusAndLowBattery() {
        // Must be set before openFromHome, because BAT_CAM is defined only in that file.
        System.setProperty("lanviren.cameras", testCameras());
        openFromHome(BAT_CAM, "admin");
        waitForVideo();
        // connected: the status bar is put away; the camera going to sleep is told there (the
        // screen reconnects at once, and once the camera is back the bar is put away again)
        assertEquals(View.GONE, live.findViewById(R.id.ll_status_bottom).getVisibility());
        // Collects each bottom-status text only while the bar is visible, so text set while the
        // bar is hidden does not count as shown.
        List<String> shown = new ArrayList<>();
        ((TextView) live.findViewById(R.id.tv_bottom_status)).addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence t, int a, int b, int c) {
            }

            @Override
            public void onTextChanged(CharSequence t, int a, int b, int c) {
                if (live.findViewById(R.id.ll_status_bottom).getVisibility() == View.VISIBLE) {
                    shown.add(t.toString());
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable e) {
            }
        });
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 0, 12, null);
        // The expected text is built with p2pStatusEx itself, so the check does not depend on the
        // string's wording or language.
        String sleeping = new p2pStatusEx(live, 21).getsDesc();
        assertTrue(waitFor(() -> shown.contains(sleeping), 3000));
        assertTrue(waitFor(() -> device(BAT_CAM).getStatus() == 10
                && live.findViewById(R.id.ll_status_bottom).getVisibility() == View.GONE, 5000));
        // on the new connection the camera reports its low battery (once per connection)
        assertTrue(waitFor(() -> live.findViewById(R.id.iv_lowpower).getVisibility() == View.VISIBLE, 3000));
    }

    @Test
    public void yuvVideoReachesRenderer() {
        System.setProperty("lanviren.cameras", testCameras());
        openFromHome(YUV_CAM, "admin");
        // GLSurfaceView draws nothing under Robolectric; the frame must still reach MyRender
        assertTrue(waitFor(() -> field(live, "myRender") != null
                && (Integer) field(field(live, "myRender"), "frameWidth") == 320, 5000));
        assertEquals(240, (int) (Integer) field(field(live, "myRender"), "frameHeight"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.livesinglemj_h26xview).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.livesinglemj_mjpgview).getVisibility());
        byte[] frame = (byte[]) field(field(live, "myRender"), "frameData");
        // A planar YUV 4:2:0 frame holds one full-size Y plane and two quarter-size chroma planes:
        // 76800 + 2 x 19200 = 115200 bytes for 320 x 240, that is width x height x 3 / 2.
        assertEquals(320 * 240 * 3 / 2, frame.length);
    }

    @Test
    public void resolutionChoiceSetsCameraByTable() {
        openFromHome(CAM, "admin");
        waitForVideo();
        String[] labels = {live.getString(R.string.res_4k), live.getString(R.string.res_2k),
                live.getString(R.string.res_1080), live.getString(R.string.res_720)};
        // One pair per label above, in the same order: the resolution and bit rate the camera must
        // report after that row is picked. For example, row 2 (the 1080 label) must read back 2
        // and 80.
        int[][] expected = {{2, 210}, {2, 160}, {2, 80}, {0, 32}};
        for (int i = 0; i < 4; i++) {
            // Counting the commands before each pick lets after() look only at the commands that
            // this pick sent.
            int before = Avapi.commandsReceived(CAM).size();
            click(R.id.topctrl_iv_res);
            ListView list = dialogList("__DEV_WIFI_DLG__", R.id.listview_min);
            // performItemClick needs the row view, which exists only because dialogList measured
            // the list and laid it out.
            list.performItemClick(list.getChildAt(i), i, i);
            // the stream request and both image parameters reached the camera
            assertTrue(waitFor(() -> after(CAM, before).contains(0x3010)
                    && java.util.Collections.frequency(after(CAM, before), 0x3018) == 2, 2000));
            AV_VideoParamBean p = imgParams();
            assertEquals("row " + i, expected[i][0], p.getResolution());
            assertEquals("row " + i, expected[i][1], p.getBitRate());
            // The button's label must follow the pick.
            assertEquals(labels[i], text(R.id.topctrl_iv_res));
        }
        // the stream goes on after the change
        long before = recvTime();
        assertTrue(waitFor(() -> recvTime() > before, 3000));
    }

    @Test
    public void ledIndicatorSwitchesCamera() {
        openFromHome(CAM, "admin");
        waitForVideo();
        // The starting state is not assumed: after two taps the camera must report 0, and after a
        // third it must report 1 with the button selected.
        click(R.id.topctrl_iv_ledstatus);
        click(R.id.topctrl_iv_ledstatus);
        assertEquals(0, indicator());
        click(R.id.topctrl_iv_ledstatus);
        assertTrue(live.findViewById(R.id.topctrl_iv_ledstatus).isSelected());
        assertEquals(1, indicator());
    }

    @Test
    public void irCutSwitchesCamera() {
        openFromHome(CAM, "admin");
        waitForVideo();
        int before = Avapi.commandsReceived(CAM).size();
        click(R.id.topctrl_iv_ledircut);
        assertTrue(live.findViewById(R.id.topctrl_iv_ledircut).isSelected());
        // The camera must receive 0x300a, and the first three commands after the tap must be two
        // 0x3018 followed by 0x300a, in that order.
        assertTrue(waitFor(() -> after(CAM, before).contains(0x300a), 2000));
        List<Integer> got = after(CAM, before);
        assertEquals(Arrays.asList(0x3018, 0x3018, 0x300a), got.subList(0, 3));
        AV_VideoParamBean p = imgParams();
        // The tap also leaves the picture at resolution 0 and bit rate 32, the values that the 720
        // row of the resolution table expects.
        assertEquals(0, p.getResolution());
        assertEquals(32, p.getBitRate());
        // night mode on, read back from the camera
        assertEquals(1, p.getIrcut());
    }

    @Test
    public void mirrorFlipAndFullscreen() {
        openFromHome(CAM, "admin");
        waitForVideo();
        MjpegView view = live.findViewById(R.id.livesinglemj_mjpgview);
        click(R.id.topctrl_iv_rh);
        // Horizontal, vertical, then horizontal again must give rotate values 2, 3 and 1; the
        // second horizontal tap takes away only what the first one added.
        assertEquals(2, (int) (Integer) field(view, "rotate"));
        click(R.id.topctrl_iv_rv);
        assertEquals(3, (int) (Integer) field(view, "rotate"));
        click(R.id.topctrl_iv_rh);
        assertEquals(1, (int) (Integer) field(view, "rotate"));

        click(R.id.livesinglemj_iv_szoom);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // Robolectric does not rotate by itself, so the landscape qualifier is set and the
        // configuration change is delivered by hand; the screen then lays out its landscape
        // controls.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(live.getResources().getConfiguration());
        assertEquals(View.GONE, live.findViewById(R.id.livesingle_ll_topctrl).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.livesingle_ll_rightctrl).getVisibility());
        click(R.id.livesinglemj_iv_szoom);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
    }

    @Test
    public void snapshotSavesPhoto() {
        openFromHome(CAM, "admin");
        waitForVideo();
        File folder = new File(MyApp.getInstance().DevPhotoFolderGet(CAM));
        // Set before the tap, so the snapshot runs with external storage reported as mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(R.id.btmctrl_iv_cap);
        assertTrue(waitFor(() -> photos(folder).size() == 1 && photos(folder).get(0).length() > 0, 5000));
        // The name is two digit runs joined by an underscore, then the fixed _0_1_0.jpg. photos()
        // already leaves out bgphoto.jpg.
        assertTrue(photos(folder).get(0).getName().matches("\\d+_\\d+_0_1_0\\.jpg"));
    }

    @Test
    public void localRecordingWritesVideo() {
        openFromHome(CAM, "admin");
        waitForVideo();
        // The folder path is built by hand from the app's file root, the library folder and the
        // camera ID without dashes, for example LNA100001ABCDE.
        File folder = new File(IlnkUtils.getIlnkFile(live) + "/" + MyApp.libWkFolder + "/" + CAM.replace("-", "") + "/video");
        click(R.id.btmctrl_iv_rec);
        assertTrue(waitFor(() -> live.findViewById(R.id.btmctrl_iv_rec).isSelected()
                && text(R.id.livesingle_tv_rec).startsWith("Rec "), 5000));
        // 1.5 s of recording, so the file is large enough for the 1000-byte check below.
        run(1500);
        click(R.id.btmctrl_iv_rec);
        assertTrue(waitFor(() -> !live.findViewById(R.id.btmctrl_iv_rec).isSelected(), 3000));
        File[] files = folder.listFiles((d, n) -> n.endsWith(".mp4"));
        assertNotNull(files);
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 1000);
    }

    @Test
    public void talkAndListenUsePhoneAudio() {
        AtomicLong micRead = new AtomicLong();
        // Both audio paths are counted: each microphone read adds the requested length, and each
        // buffer written to an AudioTrack adds its size.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
                micRead.addAndGet(len);
                return len;
            }
        });
        AtomicLong played = new AtomicLong();
        ShadowAudioTrack.addAudioDataListener((AudioTrack t, byte[] data, android.media.AudioFormat f) -> played.addAndGet(data.length));
        openFromHome(CAM, "admin");
        waitForVideo();

        // talk: the phone's microphone is read and its sound reaches the camera
        click(R.id.btmctrl_iv_mic);
        assertTrue(live.findViewById(R.id.btmctrl_iv_mic).isSelected());
        assertTrue(waitFor(() -> micRead.get() > 0 && Avapi.talkReceived(CAM) > 0, 3000));
        // After the stop tap and its 0x3003, the count gets 300 ms to let a read already under way
        // finish. It is then sampled and must not move over another 500 ms.
        int sent = Avapi.commandsReceived(CAM).size();
        click(R.id.btmctrl_iv_mic);
        assertTrue(waitFor(() -> after(CAM, sent).contains(0x3003), 2000));
        run(300);
        long mic = micRead.get();
        run(500);
        assertEquals("microphone closed", mic, micRead.get());

        // listen: the camera's sound plays on the phone's speaker
        click(R.id.btmctrl_iv_spk);
        assertTrue(live.findViewById(R.id.btmctrl_iv_spk).isSelected());
        assertTrue(waitFor(() -> played.get() > 0, 3000));
        // The speaker is checked the same way: after 0x3001 the played count must stay still for
        // 500 ms.
        int sent2 = Avapi.commandsReceived(CAM).size();
        click(R.id.btmctrl_iv_spk);
        assertTrue(waitFor(() -> after(CAM, sent2).contains(0x3001), 2000));
        run(300);
        long spk = played.get();
        run(500);
        assertEquals("speaker stopped", spk, played.get());
    }

    @Test
    public void ptzByDragOnVideo() {
        openFromHome(CAM, "admin");
        waitForVideo();
        View video = live.findViewById(R.id.livesinglemj_mjpgview);
        // The drags are spaced 400 ms apart so that each drag's commands arrive before the next
        // drag starts; four drags with a stop each make eight PTZ commands.
        drag(video, 60, 0);
        run(400);
        drag(video, -60, 0);
        run(400);
        drag(video, 0, -60);
        run(400);
        drag(video, 0, 60);
        assertTrue(waitFor(() -> Avapi.ptzReceived(CAM).size() == 8, 3000));
        // drag right, left, up, down: direction 2, 3, 1, 0, each sent with a stop (12); the two
        // of a pair go out on their own threads, so they may arrive either way round
        assertEquals("0,2,0 0,3,0 0,1,0 0,0,0", ptzMoves(CAM));
    }

    @Test
    public void ptzByArrows() {
        System.setProperty("lanviren.cameras", testCameras());
        openFromHome(PTZ_CAM, "admin");
        waitForVideo();
        assertEquals(View.VISIBLE, live.findViewById(R.id.layout_live_ptzctrl).getVisibility());
        press(R.id.live_ptz_left);
        press(R.id.live_ptz_up);
        click(R.id.live_ptz_org);
        // Two presses give two moves and two stops, and the home button gives one command: five in
        // all.
        assertTrue(waitFor(() -> Avapi.ptzReceived(PTZ_CAM).size() == 5, 3000));
        // press and release: the direction, then stop (12); the home button: 10,10
        assertEquals("0,3,0 0,12,0 0,0,0 0,12,0 0,10,10", ptz(PTZ_CAM));
    }

    @Test
    public void settingsOpenForDevice() {
        openFromHome(CAM, "admin");
        click(R.id.iv_set);
        Intent i = AppHost.nextActivity(2000);
        assertNotNull(i);
        assertEquals(DevSettingEntryAty.class.getName(), i.getComponent().getClassName());
        IlnkDevice d = i.getParcelableExtra("key_dev_info");
        assertEquals(CAM, d.getDevId());
        assertTrue(i.getBooleanExtra("key_dev_online", false));
    }

    @Test
    public void incomingCallRingsAndAcceptStartsStream() {
        openCall();
        Vibrator vib = (Vibrator) live.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vib).isVibrating());
        // In Android's vibrate pattern format: no delay, 1000 ms on, 1000 ms off.
        assertArrayEquals(new long[]{0, 1000, 1000}, shadowOf(vib).getPattern());
        assertEquals(View.VISIBLE, live.findViewById(R.id.call_view).getVisibility());
        // the ring sound plays once the sound system has loaded it
        assertTrue(waitFor(() -> field(live, "mSoundPool") != null && (Boolean) field(live, "isRinging"), 3000));
        android.media.SoundPool pool = (android.media.SoundPool) field(live, "mSoundPool");
        // The shadow SoundPool does not finish loading by itself; reporting the load done lets the
        // screen's load callback play the ring.
        shadowOf(pool).notifyResourceLoaded(R.raw.ring_call_default, true);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.ring_call_default));

        int before = Avapi.commandsReceived(CAM).size();
        click(R.id.iv_port_bell_answer);
        assertFalse(shadowOf(vib).isVibrating());
        assertEquals(View.GONE, live.findViewById(R.id.call_view).getVisibility());
        // All four commands must arrive after the answer tap; containsAll accepts them in any
        // order.
        assertTrue(waitFor(() -> after(CAM, before).containsAll(Arrays.asList(0x3019, 0x3005, 0x3000, 0x3002)), 2000));
        MjpegView view = live.findViewById(R.id.livesinglemj_mjpgview);
        assertTrue(waitFor(() -> view.getBitmap() != null && view.getVisibility() == View.VISIBLE, 5000));
        assertFalse(live.isFinishing());
    }

    @Test
    public void incomingCallRejectCloses() {
        openCall();
        Vibrator vib = (Vibrator) live.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        click(R.id.iv_port_bell_hangup);
        // Rejecting finishes the screen at once, with no waiting, and the vibration has stopped by
        // then.
        assertTrue(live.isFinishing());
        assertFalse(shadowOf(vib).isVibrating());
    }

    // ---------------------------------------------------------------- the rules

    /**
     * Stream watchdog: while frames come it asks for nothing; once none came for 3 s (on the app's
     * clock) it asks the camera for the stream again, and the stream comes back.
     */
    @Test
    public void watchdogRestartsLostStream() {
        openFromHome(CAM, "admin");
        waitForVideo();
        // After a half-second settle the command count is taken; 1.5 s more of steady frames must
        // not bring a new 0x3010, because the watchdog acts only after 3 s without frames.
        run(500);
        int flowing = Avapi.commandsReceived(CAM).size();
        run(1500);
        assertFalse(after(CAM, flowing).contains(0x3010));

        IntegerBean stop = new IntegerBean();
        stop.setValue(0);
        // The IntegerBean value 0 sent with the synchronous command is what stops the frames; the
        // wait then lets 500 ms pass since the last frame before the lost time is sampled.
        IlnkApiMgr.SynCmdSend(dev.getDevId(), dev.getSit(), 1, 0, stop);
        waitFor(() -> SystemClock.elapsedRealtime() - recvTime() > 500, 2000);
        long lost = recvTime();
        int before = Avapi.commandsReceived(CAM).size();
        assertTrue(waitFor(() -> recvTime() > lost, 8000));
        assertTrue(after(CAM, before).contains(0x3010));
        // The gap must be at least 3000 ms. For example, a last frame at 10000 and the next at
        // 13400 gives 3400, which passes.
        assertTrue("restarted after " + (recvTime() - lost) + " ms", recvTime() - lost >= 3000);
    }

    // ---------------------------------------------------------------- helpers

    /** Launches the app, adds the camera as the add screens do, waits for it and taps its row. */
    private void openFromHome(String id, String pwd) {
        FragmentActivity home = AppHost.<FragmentActivity>startHome().get();
        AppHost.addCameras(IlnkUtils.buildDevice(id, null, pwd));
        RecyclerView rv = home.findViewById(R.id.rv_dev);
        // The list must hold exactly one row, the camera just added, so child 0 is that camera.
        assertTrue(waitFor(() -> rv.getChildCount() == 1, 3000));
        rv.getChildAt(0).performClick();
        // The click only asks for the screen. The intent is taken from AppHost and started by
        // hand, so it carries the extras that the list set.
        Intent intent = AppHost.nextActivity(3000);
        assertNotNull("live view started", intent);
        assertEquals(LiveSingleMjAty.class.getName(), intent.getComponent().getClassName());
        controller = AppHost.start(intent);
        live = controller.get();
        // Looked up after the start from IlnkP2pNodesMgr.devArrayList, the record whose status the
        // battery test later reads.
        dev = device(id);
    }

    /** The incoming-call start: the extras of the camera list with key_is_monitor false. */
    private void openCall() {
        AppHost.startHome();
        AppHost.addCameras(IlnkUtils.buildDevice(CAM, null, "admin"));
        // Fetched before the intent is built, so the online flag is whatever it is at that moment;
        // nothing waits for the connection.
        dev = device(CAM);
        Intent intent = new Intent(AppHost.app(), LiveSingleMjAty.class);
        intent.putExtra("key_dev_info", dev);
        intent.putExtra("key_dev_online", dev.isOnline());
        intent.putExtra("key_is_monitor", false);
        intent.putExtra("key_dev_type", dev.getType());
        controller = AppHost.start(intent);
        live = controller.get();
    }

    private static IlnkDevice device(String id) {
        List<IlnkDevice> l = IlnkP2pNodesMgr.devArrayList;
        if (l != null) {
            // Walks a copy, so a change to the shared list by another thread during the loop
            // cannot throw ConcurrentModificationException; it returns null when the list is null
            // or has no match.
            for (IlnkDevice d : new ArrayList<>(l)) {
                if (IlnkUtils.isSameId(d.getDevId(), id)) {
                    return d;
                }
            }
        }
        return null;
    }

    private void waitForVideo() {
        MjpegView view = live.findViewById(R.id.livesinglemj_mjpgview);
        // Either path counts: a bitmap on the MJPEG view or a renderer created for YUV, in both
        // cases with a non-zero receive time.
        assertTrue("video", waitFor(() -> recvTime() > 0
                && (view.getBitmap() != null || field(live, "myRender") != null), 5000));
    }

    private long recvTime() {
        // The screen's private last-receive time, read through reflection; the watchdog test
        // compares it with SystemClock.elapsedRealtime().
        return (Long) field(live, "recvDataTime");
    }

    private void click(int id) {
        live.findViewById(id).performClick();
        // Each click is followed by 200 ms of looper time so posted work and dialogs settle before
        // the next check.
        run(200);
    }

    private String text(int id) {
        return ((TextView) live.findViewById(id)).getText().toString();
    }

    private ListView dialogList(String tag, int listId) {
        DialogFragment d = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(d);
        ListView list = d.getDialog().findViewById(listId);
        // Measured and laid out at a fixed 480 x 800 so its row views exist and getChildAt returns
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** A finger pressed on an arrow and lifted. */
    private void press(int id) {
        View v = live.findViewById(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // 100 ms between down and up, so a press handler sees the finger held before it is lifted.
        run(100);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        run(100);
    }

    /** A finger drawn over the view by (dx, dy) in three steps. */
    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Starts at (150, 120) and moves in thirds: with dx = 60, x goes 170, 190, 210, and the
        // finger lifts at 210 after 80 ms.
        float x = 150;
        float y = 120;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 3, y + dy * i / 3, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private static String ptz(String id) {
        StringBuilder b = new StringBuilder();
        for (int[] p : Avapi.ptzReceived(id)) {
            // Each command is written as "a,b,c" from its three ints, with single spaces between
            // commands; no commands gives "".
            b.append(b.length() > 0 ? " " : "").append(p[0]).append(',').append(p[1]).append(',').append(p[2]);
        }
        return b.toString();
    }

    /** The PTZ moves the camera got, stops left out. */
    private static String ptzMoves(String id) {
        StringBuilder b = new StringBuilder();
        for (String p : ptz(id).split(" ")) {
            // Stops are the "0,12,0" entries. Dropping them leaves only the moves, whose order is
            // fixed even when a move and its stop swap.
            if (!p.equals("0,12,0")) {
                b.append(b.length() > 0 ? " " : "").append(p);
            }
        }
        return b.toString();
    }

    private static List<Integer> after(String id, int from) {
        List<Integer> all = Avapi.commandsReceived(id);
        // A from past the current size gives an empty list instead of throwing.
        return all.subList(Math.min(from, all.size()), all.size());
    }

    private static List<File> photos(File folder) {
        List<File> r = new ArrayList<>();
        // listFiles returns null when the folder does not exist yet; that case gives an empty
        // list.
        File[] f = folder.listFiles((d, n) -> n.endsWith(".jpg") && !n.equals("bgphoto.jpg"));
        if (f != null) {
            r.addAll(Arrays.asList(f));
        }
        return r;
    }

    /** The camera's image parameters, asked with the app's own get-command (AV.VIDEO_PARAM_GET). */
    private AV_VideoParamBean imgParams() {
        AtomicReference<AV_VideoParamBean> got = new AtomicReference<>();
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean bean) {
                got.set(bean);
            }
        };
        MyApp.addP2PAppCallBack(cb);
        // The answer comes back only through CB_ImgParam. Unlike the helpers in the time-lapse
        // tests, a missing reply fails the test here.
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 1, 5, null);
        assertTrue(waitFor(() -> got.get() != null, 3000));
        MyApp.removeP2PAppCallBack(cb);
        return got.get();
    }

    /** The camera's LED indicator, asked with the app's own custom command INDICATOR_GET. */
    private int indicator() {
        AtomicReference<Integer> got = new AtomicReference<>();
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
                byte[] d = bean.getData();
                CmdPars.CustCmdHdr hdr = CmdPars.ParseCustCmdHdr(d);
                // Only replies with header type 20846 are read; the integer is parsed from the
                // bytes after the first 12.
                if (hdr != null && hdr.getCmdType() == 20846) {
                    IntegerBean v = new IntegerBean();
                    CmdPars.GetInteger(Arrays.copyOfRange(d, 12, d.length), d.length - 12, v);
                    got.set(v.getValue());
                }
            }
        };
        MyApp.addP2PAppCallBack(cb);
        // Sent through CmdSend.Excute with 20590, not through IlnkApiMgr like the other queries
        // here.
        CmdSend.Excute(dev.getDevId(), dev.getSit(), 20590, null);
        assertTrue(waitFor(() -> got.get() != null, 3000));
        MyApp.removeP2PAppCallBack(cb);
        return got.get();
    }

    private static String testCameras() {
        try {
            // Resolved from the class path to an absolute path, so the property works whatever the
            // working directory is.
            return new File(LiveViewTest.class.getResource("/live/cameras.properties").toURI()).getAbsolutePath();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like AppHost.waitFor, but the app's clock goes on in step with the real one (AppHost.waitFor
     * moves it 50 ms a turn), so the screen's timers (stream watchdog 3 s, status bar 10 s) keep
     * their length against the camera's frames, which come in real time.
     */
    private static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            // Moves the looper by the real time since the last turn, at least 1 ms. Turns 7 ms
            // apart move the clock 7 ms, so a 3 s timer fires after about 3 s of real waiting.
            ShadowLooper.idleMainLooper(Math.max(1, now - last), java.util.concurrent.TimeUnit.MILLISECONDS);
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            // The timeout is checked after the condition, so the condition is tested at least once
            // even with a timeout of 0.
            if (now - start > timeoutMs) {
                return false;
            }
            try {
                // The short sleep lets the library's own threads deliver frames and replies
                // between turns.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
    }

    private static void run(long ms) {
        // A condition that is never true makes waitFor drive the looper for ms of real time and
        // then return.
        waitFor(() -> false, ms);
    }

    private static Object field(Object o, String name) {
        // Walks up the class chain, so fields declared in a superclass are found too; the first
        // class that declares the name wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class in the chain declares a field of this name.
        throw new IllegalArgumentException(name);
    }
}
