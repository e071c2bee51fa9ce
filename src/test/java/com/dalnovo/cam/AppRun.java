package com.dalnovo.cam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanviren.IlnkService;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The start command (not a test case; surefire runs only *Test classes):
 * mvn -B -ntp -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 * Runs the app in Robolectric as its host: the cameras of the stand-in's settings file are those a
 * previous install stored; it launches LauncherAty, grants what it asks for, starts each activity
 * the app starts, walks the home screen's tabs, opens a camera's live view and goes back. Each
 * screen is printed (class, title, texts shown) and saved as target/screens/NN-Class.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    private int shot;

    @Test
    public void run() throws IOException {
        AppHost.newProcess();
        storeCameras();
        shadowOf(AppHost.app()).grantPermissions(AppHost.PERMISSIONS);
        ActivityController<LauncherAty> launcher = Robolectric.buildActivity(LauncherAty.class).setup();
        show(launcher.get(), "launcher");
        Intent svc = shadowOf(AppHost.app()).getNextStartedService();
        if (svc != null) {
            Robolectric.buildService(IlnkService.class, svc).create().startCommand(0, 1);
        }
        Activity home = AppHost.start(AppHost.nextActivity(5000)).get();
        RecyclerView list = home.findViewById(R.id.rv_dev);
        connected(home);
        show(home, "camera tab");
        home.findViewById(R.id.tab_album).performClick();
        AppHost.run(1500);
        show(home, "album tab");
        home.findViewById(R.id.tab_alarm).performClick();
        AppHost.run(1500);
        show(home, "events tab");
        home.findViewById(R.id.tab_camera).performClick();
        // back on the camera tab the list reconnects its cameras (event 9988)
        connected(home);
        list.getChildAt(0).performClick();
        Activity live = AppHost.start(AppHost.nextActivity(3000)).get();
        AppHost.run(2000);
        show(live, "live view");
        live.onBackPressed();
        Intent back = AppHost.nextActivity(2000);
        if (back != null) {
            Activity again = AppHost.start(back).get();
            connected(again);
            show(again, "back from the live view");
        }
    }

    /** Runs the app until the device list shows its cameras connected. */
    private static void connected(Activity home) {
        RecyclerView list = home.findViewById(R.id.rv_dev);
        String online = home.getString(R.string.pppp_status_user_authenticated);
        String problem = home.getString(R.string.pppp_status_netproblem);
        AppHost.run(300);
        AppHost.waitFor(() -> texts(list).contains(online) && !texts(list).contains(problem), 10000);
        AppHost.run(500);
    }

    /** The stand-in's cameras (stubs/cameras.properties) as an earlier install stored them. */
    private static void storeCameras() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("lanviren.cameras", "stubs/cameras.properties"))) {
            p.load(in);
        }
        for (String key : p.getProperty("cameras", "").split(",")) {
            IlnkDevice d = IlnkUtils.buildDevice(p.getProperty(key + ".id"), p.getProperty(key + ".name"),
                    p.getProperty(key + ".password", "admin"));
            TbIlnkDev.shareInstance(AppHost.app()).addDevice(d);
        }
    }

    private void show(Activity a, String what) throws IOException {
        View decor = a.getWindow().getDecorView();
        TextView tv = decor.findViewById(R.id.tv_title);
        String title = tv != null && tv.isShown() && tv.getText().length() > 0 ? tv.getText().toString()
                : String.valueOf(a.getTitle());
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + a.getClass().getName() + " (" + what + ")");
        System.out.println("   title: " + title);
        System.out.println("   shows: " + texts(decor));
        System.out.println("   picture: " + png);
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            sb.append(" | ").append(((TextView) v).getText().toString().trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
