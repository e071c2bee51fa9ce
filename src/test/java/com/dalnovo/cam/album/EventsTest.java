/*
 * Robolectric tests of the alarm event lists, both on one camera's events screen and on the home
 * screen's alarm tab fragment. The expected events come from scanning a camera's card for .avi or
 * .jpg files whose fourth underscore field is "3". Tests poll until the AlarmVidPicAdapter's names
 * equal that set. Rows are tapped through AlbumTest.rows after btn_top_edit enters edit mode, and
 * the page's play, download and delete buttons act on the selection. Private members of
 * PlayBackMultiAty and HomeEvntFrag are reached by reflection to check players and grouping.
 */
package com.dalnovo.cam.album;

import static com.dalnovo.cam.album.AlbumTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.AlarmVidPicAdapter;
import com.dalnovo.cam.base.BaseH26xPlay;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.data.MultiDevsEvntAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.dalnovo.cam.ui.frag.HomeEvntFrag;
import com.dalnovo.cam.utils.MjpegView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Alarm events, the alarm tab (HomeEvntFrag) and one camera's events (MultiDevsEvntAty). */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @org.junit.After
    public void closeScreens() {
        // Closes the screens opened during each test, as AlbumTest does.
        AlbumHost.closeAll();
    }


    static AlarmVidPicAdapter adapter(Activity a) {
        // Both the alarm tab and the events screen use this list id. The result is null while the
        // list has no adapter yet.
        return (AlarmVidPicAdapter) ((ExpandableListView) a.findViewById(R.id.fragevnt_exlist_videos)).getExpandableListAdapter();
    }

    static List<PlayBackFileBean> items(AlarmVidPicAdapter ad) {
        // Flattens the members of all groups, in group order.
        List<PlayBackFileBean> all = new ArrayList<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            all.addAll(ad.getGroup(g).getMemberList());
        }
        return all;
    }

    /** Alarm files (type field 3) on a camera's card. */
    static Set<String> alarmsOnCard(String id) {
        Set<String> names = new HashSet<>();
        // Scans the camera's card and keeps names with at least five underscore fields and type
        // field "3": "0_100_6_3_1.avi" is kept, "0_100_6_1_1.avi" is not. Collecting into a set
        // drops duplicate names found in different folders.
        for (File f : AlbumHost.files(AlbumHost.sdCard(id), new ArrayList<>())) {
            String[] p = f.getName().split("_");
            if (p.length >= 5 && p[3].equals("3") && (f.getName().endsWith(".avi") || f.getName().endsWith(".jpg"))) {
                names.add(f.getName());
            }
        }
        return names;
    }

    static Set<String> names(List<PlayBackFileBean> items) {
        // Duplicate names and their order are lost; comparisons here are by set only.
        Set<String> n = new HashSet<>();
        for (PlayBackFileBean b : items) {
            n.add(b.getRec_name());
        }
        return n;
    }

    static MultiDevsEvntAty openEvents(TabMainActivity home) {
        Intent i = AlbumHost.clickRow(home, AlbumHost.CAM1, R.id.ly_alm);
        assertEquals(MultiDevsEvntAty.class.getName(), i.getComponent().getClassName());
        MultiDevsEvntAty a = AlbumHost.<MultiDevsEvntAty>open(i);
        Set<String> want = alarmsOnCard(AlbumHost.CAM1);
        // fail throws on timeout, so the error message shows both name sets instead of a bare
        // false.
        assertTrue(AppHost.waitFor(() -> names(items(adapter(a))).equals(want), 10000)
                || fail(want + " <> " + names(items(adapter(a)))));
        return a;
    }

    /** Taps the rows of the first n items of the given kind (type 0 video, 1 picture), group by group. */
    static List<PlayBackFileBean> tap(Activity a, int type, int n) {
        AlarmVidPicAdapter ad = adapter(a);
        List<PlayBackFileBean> tapped = new ArrayList<>();
        // Stops scanning groups and children once n matching items have been tapped.
        for (int g = 0; g < ad.getGroupCount() && tapped.size() < n; g++) {
            List<View> rs = rows(a, R.id.fragevnt_exlist_videos, g);
            for (int c = 0; c < ad.getChildrenCount(g) && tapped.size() < n; c++) {
                PlayBackFileBean b = ad.getChild(g, c);
                if (b.getType() == type) {
                    assertTrue(rs.get(c).performClick());
                    tapped.add(b);
                    // Rows are fetched again after every click, since a click can change the
                    // laid-out rows.
                    rs = rows(a, R.id.fragevnt_exlist_videos, g);
                }
            }
        }
        // Fails if the list holds fewer than n items of the kind.
        assertEquals(n, tapped.size());
        return tapped;
    }

    /** The cameras are added and online; the home screen is opened again (as the app's "back home" intents do) and shows the alarm tab. */
    static TabMainActivity alarmTab(String... idPwd) {
        AlbumHost.homeWith(idPwd);
        // Reopens the home screen after adding the cameras, then switches it to the alarm tab and
        // runs for 300 ms.
        TabMainActivity home = homeAgain();
        home.findViewById(R.id.tab_alarm).performClick();
        AppHost.run(300);
        return home;
    }

    /**
     * Opens the home screen again: it resets every camera (event 9988) and they reconnect, maybe on
     * other sessions. The events are listed after that, as they keep the session they were listed on.
     */
    static TabMainActivity homeAgain() {
        TabMainActivity home = AlbumHost.<TabMainActivity>open(new Intent(AppHost.app(), TabMainActivity.class));
        // Fails unless AppHost reports that the cameras came back after the reset.
        assertTrue(AppHost.reconnected());
        return home;
    }

    static HomeEvntFrag eventsFrag(TabMainActivity home) {
        for (androidx.fragment.app.Fragment fr : home.getSupportFragmentManager().getFragments()) {
            if (fr instanceof HomeEvntFrag) {
                return (HomeEvntFrag) fr;
            }
        }
        // Reached only when no attached fragment is a HomeEvntFrag.
        throw new AssertionError("no alarm page");
    }

    /**
     * Declared to return boolean so it can sit on the right of ||; it never returns normally.
     */
    static boolean fail(String msg) {
        throw new AssertionError(msg);
    }

    @Test
    public void alarmTabListsOnlineCamerasEventsByDate() {
        TabMainActivity home = alarmTab(AlbumHost.CAM1, "admin", AlbumHost.CAM2, "garden123");
        Set<String> want = alarmsOnCard(AlbumHost.CAM1);
        want.addAll(alarmsOnCard(AlbumHost.CAM2));
        // The tab may not have set its adapter yet, hence the null check inside the poll.
        assertTrue(AppHost.waitFor(() -> adapter(home) != null && names(items(adapter(home))).equals(want), 10000)
                || fail(want + " <> " + (adapter(home) == null ? null : names(items(adapter(home))))));
        AlarmVidPicAdapter ad = adapter(home);
        Set<String> dates = new HashSet<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            PlayBackFileGroup grp = ad.getGroup(g);
            // add returns false for a date already seen, which would mean two groups for one day.
            assertTrue(dates.add(grp.getDate()));
            for (PlayBackFileBean b : grp.getMemberList()) {
                assertEquals(grp.getDate(), b.getDate());
            }
        }
        assertEquals(View.GONE, eventsFrag(home).getView().findViewById(R.id.data_ll_empty).getVisibility());
    }

    @Test
    public void cameraWithoutEventsShowsEmptyView() throws Exception {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM2, "garden123");
        // the camera's card holds no alarm files (set aside for this test)
        File card = AlbumHost.sdCard(AlbumHost.CAM2);
        // A fresh sibling folder named with nanoTime receives the alarm files, so earlier runs
        // cannot collide with it.
        File aside = new File(card.getParentFile(), "aside-" + System.nanoTime());
        aside.mkdirs();
        List<File[]> moved = new ArrayList<>();
        for (File f : AlbumHost.files(card, new ArrayList<>())) {
            if (alarmsOnCard(AlbumHost.CAM2).contains(f.getName())) {
                File to = new File(aside, f.getName());
                // Every move must succeed, or the card would still hold alarms.
                assertTrue(f.renameTo(to));
                moved.add(new File[]{f, to});
            }
        }
        try {
            Intent i = AlbumHost.clickRow(home, AlbumHost.CAM2, R.id.ly_alm);
            MultiDevsEvntAty a = AlbumHost.<MultiDevsEvntAty>open(i);
            View empty = a.findViewById(R.id.data_ll_empty);
            assertTrue(AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));
            assertEquals(0, items(adapter(a)).size());
        } finally {
            for (File[] m : moved) {
                m[1].renameTo(m[0]);
            }
        }
    }

    @Test
    public void playOneCameraEvent() {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        MultiDevsEvntAty a = openEvents(home);
        // Taps the first video event (type 0); outside edit mode this opens the single player.
        tap(a, 0, 1);
        Intent i = AppHost.nextActivity(3000);
        assertEquals(PlayBackSingleAty.class.getName(), i.getComponent().getClassName());
        PlayBackSingleAty p = AlbumHost.<PlayBackSingleAty>open(i);
        MjpegView v = p.findViewById(R.id.play_mjpgview);
        assertTrue("frames reach the player", AppHost.waitFor(() -> v.getBitmap() != null, 10000));
    }

    @Test
    public void playSeveralEventsAtOnce() throws Exception {
        TabMainActivity home = alarmTab(AlbumHost.CAM1, "admin", AlbumHost.CAM2, "garden123");
        // The page listed the events when its view was made, before the home screen's reset, and
        // two cameras may come back on each other's sessions: the page is made again to list them
        // on the sessions they have now.
        HomeEvntFrag events = eventsFrag(home);
        // Detaching and reattaching with commitNow rebuilds the fragment's view at once, which
        // lists the events again.
        home.getSupportFragmentManager().beginTransaction().detach(events).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(events).commitNow();
        Set<String> want = alarmsOnCard(AlbumHost.CAM1);
        want.addAll(alarmsOnCard(AlbumHost.CAM2));
        assertTrue(AppHost.waitFor(() -> names(items(adapter(home))).equals(want), 10000));
        View page = eventsFrag(home).getView();
        page.findViewById(R.id.btn_top_edit).performClick();
        // one alarm recording of each camera
        AlarmVidPicAdapter ad = adapter(home);
        Set<String> cams = new HashSet<>();
        for (int g = 0; g < ad.getGroupCount(); g++) {
            List<View> rs = rows(home, R.id.fragevnt_exlist_videos, g);
            for (int c = 0; c < ad.getChildrenCount(g); c++) {
                PlayBackFileBean b = ad.getChild(g, c);
                // add returns false for a camera already chosen, so at most one video per camera
                // is selected.
                if (b.getType() == 0 && cams.add(b.getP2pID())) {
                    assertTrue(rs.get(c).performClick());
                    rs = rows(home, R.id.fragevnt_exlist_videos, g);
                }
            }
        }
        assertEquals(2, cams.size());
        page.findViewById(R.id.data_fl_ply).performClick();
        Intent i = AppHost.nextActivity(3000);
        assertEquals(PlayBackMultiAty.class.getName(), i.getComponent().getClassName());
        PlayBackMultiAty m = AlbumHost.<PlayBackMultiAty>open(i);
        // The private mVidPlays list holds one player per selected recording.
        Field f = PlayBackMultiAty.class.getDeclaredField("mVidPlays");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<BaseH26xPlay> plays = (List<BaseH26xPlay>) f.get(m);
        assertEquals(2, plays.size());
        // Passes once every player's image view holds a BitmapDrawable.
        assertTrue("frames reach both windows", AppHost.waitFor(() -> {
            for (BaseH26xPlay p : plays) {
                if (!(p.getmImageView().getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        }, 10000));
    }

    @Test
    public void downloadEventsToPhone() {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        MultiDevsEvntAty a = openEvents(home);
        a.findViewById(R.id.btn_top_edit).performClick();
        // Picks one video and one picture.
        List<PlayBackFileBean> picked = tap(a, 0, 1);
        picked.addAll(tap(a, 1, 1));
        a.findViewById(R.id.data_fl_dwn).performClick();
        // The download is confirmed through the dialog with the same tag as the delete dialog.
        AlbumHost.clickDialog(a, "__DEL_DLG__", R.id.btn_ok);
        File phone = AlbumHost.standInPhoneDir(AlbumHost.CAM1);
        // Polls for up to 15000 ms until every picked name exists among the phone folder's files.
        assertTrue("downloaded to the phone", AppHost.waitFor(() -> {
            Set<String> got = new HashSet<>();
            for (File f : AlbumHost.files(phone, new ArrayList<>())) {
                got.add(f.getName());
            }
            return got.containsAll(names(picked));
        }, 15000));
    }

    @Test
    public void deleteEventsOnCamera() {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        MultiDevsEvntAty a = openEvents(home);
        Set<String> before = alarmsOnCard(AlbumHost.CAM1);
        a.findViewById(R.id.btn_top_edit).performClick();
        // A picture is selected; the second btn_top_edit click then deletes it.
        List<PlayBackFileBean> picked = tap(a, 1, 1);
        a.findViewById(R.id.btn_top_edit).performClick();
        AlbumHost.clickDialog(a, "__DEL_DLG__", R.id.btn_ok);
        assertTrue("deleted on the camera", AppHost.waitFor(() ->
                alarmsOnCard(AlbumHost.CAM1).size() == before.size() - 1, 5000));
        assertFalse(alarmsOnCard(AlbumHost.CAM1).contains(picked.get(0).getRec_name()));
        // The list must also drop the deleted name.
        assertTrue(AppHost.waitFor(() -> !names(items(adapter(a))).contains(picked.get(0).getRec_name()), 5000));
    }

    /** The alarm tab and the camera's events screen, both listing the first camera's alarms, in edit mode. */
    static List<Activity> editingEventScreens() {
        // The events screen is opened first; the home screen reopened after it lists the same
        // camera's alarms on the alarm tab.
        MultiDevsEvntAty ev = openEvents(AlbumHost.homeWith(AlbumHost.CAM1, "admin"));
        TabMainActivity home = homeAgain();
        home.findViewById(R.id.tab_alarm).performClick();
        assertTrue(AppHost.waitFor(() -> names(items(adapter(home))).equals(alarmsOnCard(AlbumHost.CAM1)), 10000));
        List<Activity> screens = java.util.Arrays.asList(home, ev);
        for (Activity a : screens) {
            page(a).findViewById(R.id.btn_top_edit).performClick();
        }
        return screens;
    }

    static View page(Activity a) {
        // The home screen's controls sit in the alarm fragment's view; on the events screen they
        // are found from the window's decor view.
        return a instanceof TabMainActivity ? eventsFrag((TabMainActivity) a).getView() : a.getWindow().getDecorView();
    }

    @Test
    public void oneSelectedEventPlaysInOneScreen() {
        for (Activity a : editingEventScreens()) {
            tap(a, 0, 1);
            page(a).findViewById(R.id.data_fl_ply).performClick();
            // Exactly one single-screen player starts, and no second activity follows within 300
            // ms.
            assertEquals(PlayBackSingleAty.class.getName(), AppHost.nextActivity(3000).getComponent().getClassName());
            assertNull(a.getClass().getSimpleName(), AppHost.nextActivity(300));
        }
    }

    /** A picture and a video next to each other in the list, in either order, are refused ("only one type"). */
    @Test
    public void mixedSelectionRefusedInEitherOrder() {
        for (Activity a : editingEventScreens()) {
            List<PlayBackFileBean> all = items(adapter(a));
            for (int first : new int[]{1, 0}) {
                int i = 0;
                // Finds the first index where an item of type first is directly followed by one of
                // the other type. If no such pair exists, this runs past the list's end and
                // throws.
                while (all.get(i).getType() != first || all.get(i + 1).getType() == first) {
                    i++;
                }
                // The second pass taps the same two rows again, which clears them before the next
                // order is tried.
                for (int pass = 0; pass < 2; pass++) { // selects the two, then clears them
                    for (PlayBackFileBean b : all.subList(i, i + 2)) {
                        for (int g = 0; g < adapter(a).getGroupCount(); g++) {
                            // indexOf is -1 in groups that do not hold the item, and those groups
                            // are skipped.
                            int c = adapter(a).getGroup(g).getMemberList().indexOf(b);
                            assertTrue(c < 0 || rows(a, R.id.fragevnt_exlist_videos, g).get(c).performClick());
                        }
                    }
                    if (pass == 0) {
                        // Clears earlier toasts so the latest toast can only come from this play
                        // click.
                        ShadowToast.reset();
                        page(a).findViewById(R.id.data_fl_ply).performClick();
                        assertNull(a.getClass().getSimpleName() + " " + first, AppHost.nextActivity(300));
                        assertEquals(a.getString(R.string.tips_multipaly_onlyonetype), ShadowToast.getTextOfLatestToast());
                    }
                }
            }
        }
    }

    @Test
    public void eventGroupingRules() throws Exception {
        TabMainActivity home = alarmTab(AlbumHost.CAM1, "admin", AlbumHost.CAM2, "garden123");
        assertTrue(AppHost.waitFor(() -> adapter(home) != null && items(adapter(home)).size() > 3, 10000));
        HomeEvntFrag frag = eventsFrag(home);
        Method getGroupBy = HomeEvntFrag.class.getDeclaredMethod("getGroupBy", int.class);
        getGroupBy.setAccessible(true);
        Field groupBy = HomeEvntFrag.class.getDeclaredField("groupBy");
        groupBy.setAccessible(true);
        Method regroup = HomeEvntFrag.class.getDeclaredMethod("updateVideoListUI");
        regroup.setAccessible(true);
        AlarmVidPicAdapter ad = adapter(home);
        int total = items(ad).size();
        // choice 1: by camera, one group per camera
        groupBy.set(frag, getGroupBy.invoke(frag, 1));
        regroup.invoke(frag);
        assertEquals(2, ad.getGroupCount());
        for (int g = 0; g < 2; g++) {
            for (PlayBackFileBean b : ad.getGroup(g).getMemberList()) {
                assertEquals(ad.getGroup(g).getP2pId(), b.getP2pID());
            }
        }
        // Regrouping must neither drop nor duplicate events.
        assertEquals(total, items(ad).size());
        // choice 2: by alarm type, recordings and pictures apart
        groupBy.set(frag, getGroupBy.invoke(frag, 2));
        regroup.invoke(frag);
        assertEquals(2, ad.getGroupCount());
        for (int g = 0; g < 2; g++) {
            for (PlayBackFileBean b : ad.getGroup(g).getMemberList()) {
                assertEquals(ad.getGroup(g).getIdxType(), b.getType());
            }
        }
        assertEquals(total, items(ad).size());
    }
}
