package com.dalnovo.cam.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.DevLogsExAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: page through the logs (date groups opened one by one; a reload fetches anew, not appended). */
@RunWith(RobolectricTestRunner.class)
public class DevLogsPagingTest {
    @Test
    public void pagesThroughDatesAndReloads() {
        ActivityController<DevLogsExAty> c = Cams.openFromRow();
        ExpandableListView lv = c.get().findViewById(R.id.list_nlog);
        int total = Cams.shown(lv).size();
        int groups = lv.getExpandableListAdapter().getGroupCount();
        // the first date is open, the others closed until the user opens them
        assertTrue(lv.isGroupExpanded(0));
        assertTrue(!lv.isGroupExpanded(1));
        lv.expandGroup(1);
        assertTrue(lv.isGroupExpanded(1));
        // back on the screen: the list is fetched anew, not appended to
        c.pause().resume();
        AppHost.run(1500);
        assertEquals(total, Cams.shown(lv).size());
        assertEquals(groups, lv.getExpandableListAdapter().getGroupCount());
    }
}
