/*
 * Opens the log screen from a camera row and walks its expandable list adapter: each group must
 * carry a date no other group has, and every child must carry its group's date. It then collects
 * the rows Cams.shown returns and requires at least nine of them, with categories 1, 2, 3 and 4
 * all present among them.
 */
package com.dalnovo.cam.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.LogExpAdapter;
import com.dalnovo.cam.bean.LogChild;
import com.dalnovo.cam.bean.LogGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Job: show a camera's logs grouped by date (opened from the device row's log button). */
@RunWith(RobolectricTestRunner.class)
public class DevLogsShowTest {
    @Test
    public void showsLogsGroupedByDate() {
        ExpandableListView lv = Cams.openFromRow().get().findViewById(R.id.list_nlog);
        LogExpAdapter a = (LogExpAdapter) lv.getExpandableListAdapter();
        Set<String> dates = new HashSet<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            LogGroup grp = a.getGroup(g);
            // HashSet.add returns false on a repeat, so a second group for the same date fails
            // here with this message.
            assertTrue("one group per date", dates.add(grp.getLogDate()));
            for (LogChild c : grp.getMemberList()) {
                assertEquals(grp.getLogDate(), c.getLogDate());
            }
        }
        List<LogChild> all = Cams.shown(lv);
        assertTrue(all.size() >= 9); // 8 seeded + the login of this session
        Set<Integer> catas = new HashSet<>();
        for (LogChild c : all) {
            catas.add(c.getLogCata());
        }
        assertTrue(catas.containsAll(java.util.Arrays.asList(1, 2, 3, 4)));
    }
}
