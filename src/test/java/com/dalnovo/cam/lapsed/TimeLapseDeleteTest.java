package com.dalnovo.cam.lapsed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.lapsed.TimeLapseEntryAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job: delete a time-lapse recording on the camera. TimeLapseEntryAty has no caller in this version (its only starter,
 * LiveRmLearnCAty.toLapsedAty, is never called), so it is started directly with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseDeleteTest {
    @Test
    public void deletesOnTheCamera() {
        ActivityController<TimeLapseEntryAty> c = LapsedSteps.openEntry();
        TimeLapseEntryAty a = c.get();
        RecyclerView peer = LapsedSteps.peerList(a);
        LapsedSteps.selectFirst(a, peer);
        a.findViewById(R.id.data_del).performClick();
        LapsedSteps.okDialog(a);
        assertTrue(AppHost.waitFor(() -> peer.getAdapter().getItemCount() == 0, 8000));
        // fetched anew from the camera: gone there too
        c.pause().resume();
        AppHost.run(2000);
        assertEquals(0, peer.getAdapter().getItemCount());
    }
}
