package com.dalnovo.cam.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.live.LiveRmLearnCAty;
import com.dalnovo.cam.utils.CamTextureView;
import com.dalnovo.cam.bean.LogBean;
import com.dalnovo.cam.bean.LogSearchCondition;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job: the remote-learning view shows the camera's video and sends the learn commands.
 * LiveRmLearnCAty has no caller in this version; it is started directly with the extras it reads,
 * for a learned node whose record keeps its camera's ID in the password field (the screen looks its
 * camera up as gDeviceGet(mDevice.getPwd())). The stand-in network for it is
 * src/test/resources/learn-cameras.properties; the phone's camera is Robolectric's camera shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRmLearnTest {
    static final String CAM = "LNA-100001-ABCDE";
    static final String LEARN = "LNB-100003-LMNPQ";

    /** The learned node's log, read with the app's own LOG_GET. */
    static List<String> logOf(IlnkDevice dev) {
        List<LogBean> got = new ArrayList<>();
        boolean[] done = new boolean[1];
        SimpleIpcLibCallBack cb = new SimpleIpcLibCallBack() {
            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
                byte[] d = bean.getData();
                CmdPars.CustCmdHdr h = d == null ? null : CmdPars.ParseCustCmdHdr(d);
                if (IlnkUtils.isSameId(did, dev.getDevId()) && h != null && h.getCmdType() == 20484) {
                    byte[] body = Arrays.copyOfRange(d, 12, d.length);
                    CmdPars.GetLogList(body, body.length, got);
                    done[0] = true;
                }
            }
        };
        MyApp.addP2PAppCallBack(cb);
        IlnkApiMgr.CustCmdSend(dev.getDevId(), dev.getSit(), CmdPack.PackCustCmd(20484, new LogSearchCondition()));
        AppHost.waitFor(() -> done[0], 5000);
        MyApp.removeP2PAppCallBack(cb);
        List<String> texts = new ArrayList<>();
        for (LogBean b : got) {
            texts.add(b.getContent());
        }
        return texts;
    }

    @After
    public void otherNetworkOff() {
        System.clearProperty("lanviren.cameras");
    }

    @Test
    public void showsTheCamerasVideoAndSendsLearnCommands() {
        System.setProperty("lanviren.cameras", "src/test/resources/learn-cameras.properties");
        // the phone's cameras (front "1", back "0"), as Robolectric's camera shadows stand in
        CameraManager cm = (CameraManager) AppHost.app().getSystemService(Context.CAMERA_SERVICE);
        for (String id : new String[]{"0", "1"}) {
            CameraCharacteristics cc = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(cc).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    StreamConfigurationMapBuilder.newBuilder().addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080))
                            .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).build());
            shadowOf(cm).addCamera(id, cc);
        }
        AppHost.<TabMainActivity>startHome();
        List<IlnkDevice> l = new ArrayList<>();
        l.add(IlnkUtils.buildDevice(CAM, null, "admin"));
        l.add(IlnkUtils.buildDevice(LEARN, null, CAM));
        MyApp.gFriendsMgr.gDevlistAddDevs(l);
        assertTrue(AppHost.waitFor(() -> MyApp.gFriendsMgr.gDeviceGet(0, CAM, -1).isOnline()
                && MyApp.gFriendsMgr.gDeviceGet(0, LEARN, -1).isOnline(), 10000));
        IlnkDevice learn = MyApp.gFriendsMgr.gDeviceGet(0, LEARN, -1);

        Intent i = new Intent(AppHost.app(), LiveRmLearnCAty.class);
        i.putExtra("key_dev_info", learn);
        i.putExtra("key_dev_online", learn.isOnline());
        LiveRmLearnCAty a = AppHost.<LiveRmLearnCAty>start(i).get();
        // the camera's video replaces the loading view
        View progress = a.findViewById(R.id.learnc_progress);
        View video = a.findViewById(R.id.learnc_h26xview);
        assertTrue(AppHost.waitFor(() -> progress.getVisibility() == View.GONE && video.getVisibility() == View.VISIBLE, 5000));
        // the phone's camera opens once its preview surface is ready, as Android reports it
        CamTextureView local = a.findViewById(R.id.learnc_local_video);
        local.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        assertEquals(new Size(1920, 1080), local.getCameraProxy().getPreviewSize());
        // the learn node was told the view is on, and off when the user leaves
        // commands go out from a thread pool, so the log query may overtake the one it checks
        assertTrue(AppHost.waitFor(() -> logOf(learn).contains("learn control 1111=1"), 3000));
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertTrue(AppHost.waitFor(() -> logOf(learn).contains("learn control 1111=0"), 3000));
    }
}
