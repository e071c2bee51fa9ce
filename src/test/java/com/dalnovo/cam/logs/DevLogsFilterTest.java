/*
 * Checks that the type check boxes narrow the shown logs and that clicking them again brings back
 * the full list. Cams.shown gathers the children of every date group, so the counts include groups
 * that are closed.
 */
package com.dalnovo.cam.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.LogChild;
import com.dalnovo.cam.ui.aty.DevLogsExAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: filter the logs by type with the screen's check boxes. */
@RunWith(RobolectricTestRunner.class)
public class DevLogsFilterTest {
    @Test
    public void filtersByType() {
        DevLogsExAty a = Cams.openFromRow().get();
        ExpandableListView lv = a.findViewById(R.id.list_nlog);
        int total = Cams.shown(lv).size();
        ((CheckBox) a.findViewById(R.id.chk_alarm)).performClick();
        for (LogChild c : Cams.shown(lv)) {
            // With the alarm box clicked, no shown entry has log type 2.
            assertNotEquals(2, c.getLogCata());
        }
        assertTrue(Cams.shown(lv).size() < total);
        ((CheckBox) a.findViewById(R.id.chk_session)).performClick();
        for (LogChild c : Cams.shown(lv)) {
            // With both boxes clicked, only types 1 and 4 are left.
            assertTrue(c.getLogCata() == 1 || c.getLogCata() == 4);
        }
        ((CheckBox) a.findViewById(R.id.chk_alarm)).performClick();
        ((CheckBox) a.findViewById(R.id.chk_session)).performClick();
        // Clicking both boxes a second time restores the starting count.
        assertEquals(total, Cams.shown(lv).size());
    }
}
