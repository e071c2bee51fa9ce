package com.dalnovo.cam.setting;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.frag.HomeDevFrag;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** What the settings tests share: a connected camera, the ways its screens are opened, and taps on rows and dialogs. */
final class SetHost {
    static final String CAM = "LNA-100001-ABCDE";
    static final String BAT = "BAT-100002-FGHJK";

    private SetHost() {
    }

    /** Starts the app to its home screen and adds the camera as AddOnlineDevAty does, then waits until it is online (status 10). */
    static TabMainActivity home(String id, String name, String pwd) {
        TabMainActivity home = AppHost.<TabMainActivity>startHome().get();
        AppHost.addCameras(IlnkUtils.buildDevice(id, name, pwd));
        return home;
    }

    static IlnkDevice dev(String id) {
        return MyApp.gFriendsMgr.gDeviceGet(0, id, 0);
    }

    static HomeDevFrag homeFrag(FragmentActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeDevFrag) {
                return (HomeDevFrag) f;
            }
        }
        throw new AssertionError("no HomeDevFrag");
    }

    /** Opens the settings of the camera the way the camera list's settings button does (HomeDevFrag.onSetClick). */
    static <T extends Activity> T openSettings(TabMainActivity home, String id) {
        homeFrag(home).onSetClick(dev(id));
        T a = startNext();
        AppHost.run(1500);
        return a;
    }

    /** Starts the activity the app asked for last, as Android would. */
    static <T extends Activity> T startNext() {
        Intent i = AppHost.nextActivity(3000);
        assertNotNull("an activity was started", i);
        ActivityController<T> c = AppHost.start(i);
        return c.get();
    }

    /** Taps the table row with the view id given. */
    static void tapRow(Activity a, int tableId, int rowId) {
        UITableView t = a.findViewById(tableId);
        List<ViewItem> items = ReflectionHelpers.getField(t, "mItems");
        for (ViewItem it : items) {
            if (it.getViewId() == rowId) {
                it.getView().performClick();
                AppHost.run(200);
                return;
            }
        }
        throw new AssertionError("no row " + rowId);
    }

    static DialogFragment lastDialog(FragmentActivity a) {
        DialogFragment d = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                d = (DialogFragment) f;
            }
        }
        assertNotNull("a dialog is shown", d);
        return d;
    }

    /** Taps a button of the dialog shown last. */
    static void tapDialog(FragmentActivity a, int buttonId) {
        lastDialog(a).getDialog().findViewById(buttonId).performClick();
        AppHost.run(200);
    }

    /** Picks a row of the choice list shown last (ChooseDialog). */
    static void choose(FragmentActivity a, int position) {
        View root = lastDialog(a).getDialog().getWindow().getDecorView();
        ListView l = root.findViewById(R.id.listview_min);
        if (l.getVisibility() != View.VISIBLE) {
            l = root.findViewById(R.id.listview_max);
        }
        l.performItemClick(l.getChildAt(position), position, position);
        AppHost.run(200);
    }

    static String decodeQr(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** Taps a view at (x, y) of its own coordinates, laying it out first if it has no size yet. */
    static void tap(View v, float x, float y) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.run(200);
    }

    /** Asks the camera through the app's own command and returns what its callback got. */
    static <T> T ask(String id, int type, int ctrl, Object bean, Capture<T> cap) {
        AtomicReference<T> got = new AtomicReference<>();
        SimpleIpcLibCallBack cb = cap.callback(got);
        MyApp.addP2PAppCallBack(cb);
        try {
            IlnkDevice d = dev(id);
            IlnkApiMgr.AsynCmdSend(d.getDevId(), d.getSit(), type, ctrl, bean);
            AppHost.waitFor(() -> got.get() != null, 5000);
            return got.get();
        } finally {
            MyApp.removeP2PAppCallBack(cb);
        }
    }

    interface Capture<T> {
        SimpleIpcLibCallBack callback(AtomicReference<T> got);
    }
}
