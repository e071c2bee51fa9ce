package com.dalnovo.cam.lapsed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.LapsedVidAdapter;
import com.dalnovo.cam.ui.aty.lapsed.TimeLapseEntryAty;
import com.lanviren.IlnkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job: download a time-lapse recording to the phone. TimeLapseEntryAty has no caller in this version (its only starter,
 * LiveRmLearnCAty.toLapsedAty, is never called), so it is started directly with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapseDownloadTest {
    @Test
    public void downloadsToThePhone() {
        TimeLapseEntryAty a = LapsedSteps.openEntry().get();
        RecyclerView peer = LapsedSteps.peerList(a);
        String name = ((LapsedVidAdapter) peer.getAdapter()).getItem(0).getVideoName();
        LapsedSteps.selectFirst(a, peer);
        a.findViewById(R.id.data_share).performClick();
        LapsedSteps.okDialog(a);
        RecyclerView lcl = a.findViewById(R.id.rv_lvideo);
        assertTrue(AppHost.waitFor(() -> lcl.getAdapter().getItemCount() == 1, 20000));
        assertEquals(name, ((LapsedVidAdapter) lcl.getAdapter()).getItem(0).getVideoName());
        File f = new File(IlnkService.getInstance().DevLapsedFolderGet("LNA-100001-ABCDE"), name);
        assertTrue(f.isFile() && f.length() > 0);
    }
}
