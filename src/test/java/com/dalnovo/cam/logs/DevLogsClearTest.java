/*
 * Clears the camera's log through the toolbar's delete item and its confirm dialog, then checks
 * that the list is empty both at once and after the screen is paused and resumed. Cams.openFromRow
 * hands over a screen already holding at least two date groups, so the empty list follows from the
 * clear and not from a log that never loaded.
 */
package com.dalnovo.cam.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.DevLogsExAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: clear the camera's log; the list empties and stays empty on reload. */
@RunWith(RobolectricTestRunner.class)
public class DevLogsClearTest {
    @Test
    public void clearEmptiesTheListForGood() {
        ActivityController<DevLogsExAty> c = Cams.openFromRow();
        DevLogsExAty a = c.get();
        ExpandableListView lv = a.findViewById(R.id.list_nlog);
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.item_delete).isVisible());
        menu.performIdentifierAction(R.id.item_delete, 0);
        // Lets the confirm dialog show before it is looked up by its tag.
        AppHost.run(200);
        DialogFragment dlg = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("__DEL_DEV_DLG__");
        dlg.getDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(AppHost.waitFor(() -> lv.getExpandableListAdapter().getGroupCount() == 0, 5000));
        // Pausing and resuming makes the screen fetch the log again, so a zero here shows that the
        // cleared state holds through a reload.
        c.pause().resume();
        AppHost.run(1500);
        assertEquals(0, lv.getExpandableListAdapter().getGroupCount());
    }
}
