/*
 * Shared steps that drive TimeLapseEntryAty as a user would. openEntry puts one camera on the home
 * list and starts the screen with the extras it reads. peerList waits until the camera's
 * recordings are listed. selectFirst enters batch mode and picks the first row, and okDialog
 * confirms the dialog shown under the tag __DEL_DLG__. Every later step needs the activity from
 * openEntry, and selectFirst also needs the list from peerList.
 */
package com.dalnovo.cam.lapsed;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.logs.Cams;
import com.dalnovo.cam.ui.aty.lapsed.TimeLapseEntryAty;
import com.lanviren.bean.IlnkDevice;

import org.robolectric.android.controller.ActivityController;

/** Steps shared by the time-lapse tests, one app launch per test class. */
public final class LapsedSteps {
    private LapsedSteps() {
    }

    public static ActivityController<TimeLapseEntryAty> openEntry() {
        Cams.homeWithCamera("LNA-100001-ABCDE", "admin");
        IlnkDevice dev = MyApp.gFriendsMgr.gDevicesGet().get(0);
        Intent i = new Intent(AppHost.app(), TimeLapseEntryAty.class);
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        i.putExtra("key_lapsed_type", 1);
        return AppHost.start(i);
    }

    public static RecyclerView peerList(TimeLapseEntryAty a) {
        RecyclerView peer = a.findViewById(R.id.rv_pvideo);
        // Both counts must be non-zero: rows exist in the adapter before they are laid out as
        // child views, and callers click child 0.
        assertTrue(AppHost.waitFor(() -> peer.getAdapter().getItemCount() > 0 && peer.getChildCount() > 0, 8000));
        AppHost.run(300);
        return peer;
    }

    public static void okDialog(TimeLapseEntryAty a) {
        AppHost.run(200);
        // The cast and getDialog expect the dialog to be showing under this tag already; the 200
        // ms run above lets the fragment transaction commit first.
        DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("__DEL_DLG__");
        d.getDialog().findViewById(R.id.btn_ok).performClick();
    }

    public static void selectFirst(TimeLapseEntryAty a, RecyclerView peer) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.item_batch, 0);
        AppHost.run(200);
        peer.getChildAt(0).performClick();
    }
}
