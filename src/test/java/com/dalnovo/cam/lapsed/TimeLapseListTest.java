package com.dalnovo.cam.lapsed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.LapsedVidAdapter;
import com.dalnovo.cam.bean.IlnkLapsedVideo;
import com.dalnovo.cam.ui.aty.lapsed.TimeLapseEntryAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: list the camera's time-lapse recordings. TimeLapseEntryAty has no caller in this version (its only starter,
 * LiveRmLearnCAty.toLapsedAty, is never called), so it is started directly with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseListTest {
    @Test
    public void listsTheCamerasTimeLapses() {
        TimeLapseEntryAty a = LapsedSteps.openEntry().get();
        RecyclerView peer = LapsedSteps.peerList(a);
        assertEquals(1, peer.getAdapter().getItemCount()); // cam1.lapsed=1
        IlnkLapsedVideo v = ((LapsedVidAdapter) peer.getAdapter()).getItem(0);
        assertTrue(v.getVideoName().endsWith(".avi"));
        a.findViewById(R.id.lapsed_ll_lcl).performClick();
        AppHost.run(200);
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_lvideo)).getAdapter().getItemCount());
    }
}
