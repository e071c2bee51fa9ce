package com.dalnovo.cam.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.logs.Cams;
import com.dalnovo.cam.ui.aty.DevMonitorAty;
import com.lanviren.bean.IlnkDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Job: the monitor screen answers a call and shows the camera's video, takes a
 * snapshot, hangs up. DevMonitorAty has no caller in this version (a doorbell push opens
 * LiveSingleMjAty in call mode), so it is started directly in call mode (key_is_monitor false).
 */
@RunWith(RobolectricTestRunner.class)
public class DevMonitorCallTest {
    @Test
    public void answersShowsVideoSnapsAndHangsUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        IlnkDevice dev = MyApp.gFriendsMgr.gDevicesGet().get(0);
        Intent i = new Intent(AppHost.app(), DevMonitorAty.class);
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        i.putExtra("key_is_monitor", false);
        DevMonitorAty a = AppHost.<DevMonitorAty>start(i).get();
        View call = a.findViewById(R.id.call_view);
        assertEquals(View.VISIBLE, call.getVisibility()); // ringing: answer / hang up offered

        a.findViewById(R.id.iv_port_bell_answer).performClick();
        assertEquals(View.GONE, call.getVisibility());
        ImageView video = a.findViewById(R.id.iv_snapshot); // the camera's MJPEG frames
        assertTrue(AppHost.waitFor(() -> video.getDrawable() != null, 5000));
        Drawable frame = video.getDrawable();
        assertTrue(AppHost.waitFor(() -> video.getDrawable() != frame, 5000));
        assertEquals(View.VISIBLE, video.getVisibility());

        a.findViewById(R.id.bottom_iv_takephoto).performClick();
        File folder = new File(MyApp.getInstance().DevPhotoFolderGet(dev.getDevId()));
        assertTrue(AppHost.waitFor(() -> folder.list() != null && folder.list().length == 1, 5000));
        assertTrue(new File(folder, folder.list()[0]).length() > 0);

        a.findViewById(R.id.iv_port_bell_hangup).performClick();
        assertTrue(a.isFinishing());
    }
}
