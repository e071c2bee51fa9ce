package com.dalnovo.cam.lapsed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.lapsed.TimeLapseEntryAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: play a time-lapse recording. TimeLapseEntryAty has no caller in this version (its only starter,
 * LiveRmLearnCAty.toLapsedAty, is never called), so it is started directly with the extras it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLapsePlayTest {
    @Test
    public void playsARecording() {
        TimeLapseEntryAty a = LapsedSteps.openEntry().get();
        LapsedSteps.peerList(a).getChildAt(0).performClick();
        ImageView img = a.findViewById(R.id.img_playback);
        assertTrue(AppHost.waitFor(() -> img.getDrawable() != null, 5000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.data_rl_playwin).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.data_tv_vidtime)).getText().length() > 0);
    }
}
