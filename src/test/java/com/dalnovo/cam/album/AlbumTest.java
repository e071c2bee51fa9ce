/*
 * Robolectric tests that drive the camera album screens through their views and check them against
 * the files behind them. Each test builds a home screen with added cameras through AlbumHost and
 * sometimes writes phone-side files named "0_start_duration_type_n.avi". It then clicks its way to
 * a screen and polls with AppHost.waitFor until the expandable lists' VideoPlayBackAdapter
 * contents match the card folders and phone folders. The static helpers here locate adapters,
 * count items and find laid-out child rows to tap; EventsTest reuses rows. Edit mode, selection
 * and deletion are all driven by clicks on those rows and on btn_top_edit.
 */
package com.dalnovo.cam.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.dalnovo.cam.utils.MjpegView;
import com.lanviren.utils.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** One camera's album (MultiDevsDataAty), the album tab (HomeVidFrag) and the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Runs after every test and hands the screens opened during it to AlbumHost.closeAll, so one
     * test's activities do not linger into the next.
     */
    @org.junit.After
    public void closeScreens() {
        AlbumHost.closeAll();
    }


    /**
     * Throws a ClassCastException if the list with this id holds another adapter type, and a
     * NullPointerException if the activity has no such view.
     */
    static VideoPlayBackAdapter adapter(android.app.Activity a, int list) {
        return (VideoPlayBackAdapter) ((ExpandableListView) a.findViewById(list)).getExpandableListAdapter();
    }

    /**
     * Sums the child counts of every group, so group headers are not counted: groups of 2 and 1
     * give 3, and an adapter with no groups gives 0.
     */
    static int items(VideoPlayBackAdapter ad) {
        int n = 0;
        for (int g = 0; g < ad.getGroupCount(); g++) {
            n += ad.getChildrenCount(g);
        }
        return n;
    }

    /** The child rows (item_container) of group g of an expandable list, after expanding it. */
    static List<View> rows(android.app.Activity a, int list, int g) {
        // Finds the list in the activity and delegates to the overload below.
        return rows((ExpandableListView) a.findViewById(list), g);
    }

    static List<View> rows(ExpandableListView lv, int g) {
        List<View> found = new ArrayList<>();
        // A collapsed group has no child views, so the group is expanded before the layout pass.
        lv.expandGroup(g);
        // An explicit measure and layout at 1080 by 6000 makes the list create its row views now.
        // Rows that do not fit in that height are not returned, so index c in the result matches
        // child c only while all of the group's rows fit.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 6000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Maps each on-screen child back to a packed position, starting from the first visible
            // one. Only child rows of group g that carry an item_container are kept; group headers
            // and other groups' rows are skipped.
            long pos = lv.getExpandableListPosition(lv.getFirstVisiblePosition() + i);
            View row = lv.getChildAt(i).findViewById(R.id.item_container);
            if (ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                    && row != null && ExpandableListView.getPackedPositionGroup(pos) == g) {
                found.add(row);
            }
        }
        return found;
    }

    /** The shown "type|duration" texts of every child row of an expandable list. */
    static List<String> rowTexts(android.app.Activity a, int list) {
        List<String> texts = new ArrayList<>();
        ExpandableListView lv = a.findViewById(list);
        // Each call to rows expands and lays out the list again. The texts therefore come in group
        // order, then row order within a group.
        for (int g = 0; g < lv.getExpandableListAdapter().getGroupCount(); g++) {
            for (View r : rows(a, list, g)) {
                // For a six-second alarm recording this reads the motion-detect label, then "|6",
                // then the seconds unit string.
                texts.add(((TextView) r.findViewById(R.id.tv_res)).getText() + "|"
                        + ((TextView) r.findViewById(R.id.tv_duration)).getText());
            }
        }
        return texts;
    }

    static MultiDevsDataAty openData(TabMainActivity home, int button) {
        // Clicks the given button on the first camera's row of the home screen and checks that the
        // resulting intent targets MultiDevsDataAty before starting it.
        Intent i = AlbumHost.clickRow(home, AlbumHost.CAM1, button);
        assertEquals(MultiDevsDataAty.class.getName(), i.getComponent().getClassName());
        return AlbumHost.<MultiDevsDataAty>open(i);
    }

    static File writeFile(File dir, String name, byte[] data) throws Exception {
        File f = new File(dir, name);
        // try-with-resources closes the stream even if the write fails. An existing file with the
        // same name is overwritten.
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(data);
        }
        return f;
    }

    @Test
    public void cameraVideosFromCardAndPhoneListedByDate() throws Exception {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        // File names carry the start time in seconds; it is multiplied by 1000 further down
        // because getDateStr3 takes milliseconds.
        long now = System.currentTimeMillis() / 1000;
        // two saved on the phone today, one three days ago
        File lcl = AlbumHost.localDir(AlbumHost.CAM1, "video");
        writeFile(lcl, "0_" + now + "_7_1_1.avi", new byte[100]);
        writeFile(lcl, "0_" + (now - 60) + "_5_1_2.avi", new byte[100]);
        // 3 * 86400 = 259200 seconds earlier puts this file on another day, so the phone list is
        // expected to hold two date groups.
        writeFile(lcl, "0_" + (now - 3 * 86400) + "_5_1_3.avi", new byte[100]);
        MultiDevsDataAty a = openData(home, R.id.ly_vid);
        VideoPlayBackAdapter rmt = adapter(a, R.id.data_exlist_videosrmt);
        VideoPlayBackAdapter local = adapter(a, R.id.data_exlist_videos);
        // The card side is expected to list exactly as many recordings as there are files under
        // the card's record folder.
        List<File> onCard = AlbumHost.files(new File(AlbumHost.sdCard(AlbumHost.CAM1), "record"), new ArrayList<>());
        // The lists fill in some time after the screen opens, so the test polls for up to 10000 ms
        // for both counts.
        assertTrue(AppHost.waitFor(() -> items(rmt) == onCard.size() && items(local) == 3, 10000));
        // one group per day, each holding only that day's items
        for (VideoPlayBackAdapter ad : new VideoPlayBackAdapter[]{rmt, local}) {
            List<String> dates = new ArrayList<>();
            for (int g = 0; g < ad.getGroupCount(); g++) {
                PlayBackFileGroup grp = ad.getGroup(g);
                // A date seen twice means two groups for one day; every member must also carry its
                // group's date.
                assertFalse(dates.contains(grp.getDate()));
                dates.add(grp.getDate());
                for (PlayBackFileBean b : grp.getMemberList()) {
                    assertEquals(grp.getDate(), b.getDate());
                }
            }
        }
        assertEquals(2, local.getGroupCount());
        // Group 0 holds today's two files, so the most recent day is listed first.
        assertEquals(DateTimeUtil.getDateStr3(now * 1000), local.getGroup(0).getDate());
        assertEquals(2, local.getGroup(0).getChildrenCount());
        // the rows show the card's recordings with the time, duration and type read from their names
        List<String> shown = rowTexts(a, R.id.data_exlist_videosrmt);
        assertEquals(onCard.size(), shown.size());
        // names "0_start_duration_type_n.avi": type 3 (alarm) recordings last 6 s on the stand-in
        assertTrue(shown.contains(a.getString(R.string.str_motiondetect) + "|6" + a.getString(R.string.unit_s)));
        // The card's empty view stays hidden because the card has recordings.
        assertEquals(View.GONE, a.findViewById(R.id.data_ll_emptyrmt).getVisibility());
    }

    @Test
    public void emptyPhoneListShowsEmptyView() {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        MultiDevsDataAty a = openData(home, R.id.ly_pic);
        VideoPlayBackAdapter rmt = adapter(a, R.id.data_exlist_photosrmt);
        assertTrue(AppHost.waitFor(() -> items(rmt) > 0, 10000));
        // No photo was written to the phone, so the phone photo list stays empty and only its
        // empty view shows.
        assertEquals(0, items(adapter(a, R.id.data_exlist_photos)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.data_ll_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.data_ll_emptyrmt).getVisibility());
    }

    /** Opens the first camera's videos or photos, taps the first card entry and returns what it starts. */
    private static Intent tapFirstCardEntry(int button, int list) {
        MultiDevsDataAty a = openData(AlbumHost.homeWith(AlbumHost.CAM1, "admin"), button);
        // Outside edit mode, tapping a row opens a viewer. The helper waits for the list to fill,
        // clicks child 0 of group 0 and returns the intent started within 3000 ms.
        assertTrue(AppHost.waitFor(() -> items(adapter(a, list)) > 0, 10000));
        assertTrue(rows(a, list, 0).get(0).performClick());
        return AppHost.nextActivity(3000);
    }

    @Test
    public void playOneVideoFramesReachPlayer() throws InterruptedException {
        Intent i = tapFirstCardEntry(R.id.ly_vid, R.id.data_exlist_videosrmt);
        assertEquals(PlayBackSingleAty.class.getName(), i.getComponent().getClassName());
        // The controller is kept so the test can step the player through pause, stop and destroy
        // itself.
        ActivityController<PlayBackSingleAty> c = AppHost.start(i);
        PlayBackSingleAty p = c.get();
        MjpegView v = p.findViewById(R.id.play_mjpgview);
        assertTrue("frames reach the player", AppHost.waitFor(() -> v.getBitmap() != null, 10000));
        // Back while frames keep coming: what they queued runs after the views are unbound
        Thread.sleep(500);
        p.onBackPressed();
        c.pause().stop().destroy();
        // Lets queued work run for 500 ms after destroy. The test has no assertion after this, so
        // it fails only if that work throws.
        AppHost.run(500);
    }

    @Test
    public void playControlPausesThenResumes() {
        PlayBackSingleAty p = AlbumHost.<PlayBackSingleAty>open(tapFirstCardEntry(R.id.ly_vid, R.id.data_exlist_videosrmt));
        MjpegView v = p.findViewById(R.id.play_mjpgview);
        assertTrue(AppHost.waitFor(() -> v.getBitmap() != null, 10000));
        // The first tap, made while frames are arriving, pauses playback.
        p.findViewById(R.id.play_ibtn_playctrl).performClick();
        // 800 ms lets the pause take hold before the private playCrntTime field is read by
        // reflection.
        AppHost.run(800);
        int pausedAt = ReflectionHelpers.getField(p, "playCrntTime");
        AppHost.run(1500);
        // playCrntTime is unchanged after a further 1500 ms, which shows that time no longer
        // advances.
        assertEquals("a tap while playing pauses", pausedAt, (int) ReflectionHelpers.getField(p, "playCrntTime"));
        p.findViewById(R.id.play_ibtn_playctrl).performClick();
        assertTrue("the next tap resumes", AppHost.waitFor(
                () -> (int) ReflectionHelpers.getField(p, "playCrntTime") > pausedAt, 3000));
    }

    @Test
    public void cameraPhotoShows() {
        Intent i = tapFirstCardEntry(R.id.ly_pic, R.id.data_exlist_photosrmt);
        assertEquals(PlayBackSingleAty.class.getName(), i.getComponent().getClassName());
        // The extra defaults to true here, so this assertion fails both when the extra is missing
        // and when it marks a video.
        assertFalse(i.getBooleanExtra("key_playback_videoorphoto", true));
        PlayBackSingleAty p = AlbumHost.<PlayBackSingleAty>open(i);
        ImageView img = p.findViewById(R.id.img_playback);
        // Polls until the image view holds a BitmapDrawable that has a bitmap.
        assertTrue("photo shows", AppHost.waitFor(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap() != null, 10000));
    }

    @Test
    public void deleteSelectedOnCameraAndPhone() throws Exception {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        // One phone video is written with today's start time.
        File lcl = writeFile(AlbumHost.localDir(AlbumHost.CAM1, "video"),
                "0_" + (System.currentTimeMillis() / 1000) + "_7_1_1.avi", new byte[100]);
        MultiDevsDataAty a = openData(home, R.id.ly_vid);
        VideoPlayBackAdapter rmt = adapter(a, R.id.data_exlist_videosrmt);
        assertTrue(AppHost.waitFor(() -> items(rmt) > 0 && items(adapter(a, R.id.data_exlist_videos)) == 1, 10000));
        File card = new File(AlbumHost.sdCard(AlbumHost.CAM1), "record");
        int before = AlbumHost.files(card, new ArrayList<>()).size();
        // The same top button toggles edit mode on the first click and deletes the selection on
        // the second.
        a.findViewById(R.id.btn_top_edit).performClick(); // edit mode
        View first = rows(a, R.id.data_exlist_videosrmt, 0).get(0);
        // The first row is child 0 of group 0, so this is the name of the card file being
        // selected.
        String name = rmt.getChild(0, 0).getRec_name();
        first.performClick();
        rows(a, R.id.data_exlist_videos, 0).get(0).performClick();
        // The phone row was tapped too, yet the card adapter counts only its own single selection.
        assertEquals(1, rmt.getSelectedCount());
        a.findViewById(R.id.btn_top_edit).performClick(); // delete
        // Confirms the delete through the OK button of the dialog carrying this tag.
        AlbumHost.clickDialog(a, "__DEL_DLG__", R.id.btn_ok);
        assertTrue("camera file deleted", AppHost.waitFor(() ->
                AlbumHost.files(card, new ArrayList<>()).size() == before - 1, 5000));
        // The file that disappeared from the card must be the selected one, not just any file.
        for (File f : AlbumHost.files(card, new ArrayList<>())) {
            assertFalse(f.getName().equals(name));
        }
        assertFalse("phone file deleted", lcl.exists());
        assertTrue(AppHost.waitFor(() -> items(rmt) == before - 1, 5000));
    }

    @Test
    public void albumTabListsEveryCamerasRecordings() {
        // Two cameras are added, each with its own password.
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin", AlbumHost.CAM2, "garden123");
        home.findViewById(R.id.tab_album).performClick();
        AppHost.run(300);
        View page = null;
        // Keeps the last album_video view found under the main pager.
        for (View v : AlbumHost.all(home.findViewById(R.id.vp_main), R.id.album_video, new ArrayList<>())) {
            page = v;
        }
        assertNotNull(page);
        page.performClick();
        List<String> want = new ArrayList<>();
        for (String id : new String[]{AlbumHost.CAM1, AlbumHost.CAM2}) {
            for (File f : AlbumHost.files(new File(AlbumHost.sdCard(id), "record"), new ArrayList<>())) {
                want.add(f.getName());
            }
        }
        // Passes once the card list has as many names as both cards' record folders together and
        // holds each of them.
        assertTrue(AppHost.waitFor(() -> {
            List<String> got = new ArrayList<>();
            VideoPlayBackAdapter rmt = adapter(home, R.id.data_exlist_videosrmt);
            for (int g = 0; g < rmt.getGroupCount(); g++) {
                for (PlayBackFileBean b : rmt.getGroup(g).getMemberList()) {
                    got.add(b.getRec_name());
                }
            }
            return got.size() == want.size() && got.containsAll(want);
        }, 10000));
    }

    /** A phone snapshot (named as the live view names it) and the card's pictures, in the camera's photos and the album tab. */
    @Test
    public void phoneAndCardPhotosListed() throws Exception {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        List<File> onCard = AlbumHost.files(new File(AlbumHost.sdCard(AlbumHost.CAM1), "snapshot"), new ArrayList<>());
        // Copies the first card snapshot into the phone photo folder under a
        // "1_<seconds>_0_1_0.jpg" name. Files.copy throws if that target already exists.
        java.nio.file.Files.copy(onCard.get(0).toPath(), new File(AlbumHost.localDir(AlbumHost.CAM1, "photo"),
                "1_" + System.currentTimeMillis() / 1000 + "_0_1_0.jpg").toPath());
        // The camera's photo screen is opened first, then the home screen is switched to its album
        // tab, so both lists can be checked.
        android.app.Activity[] screens = {openData(home, R.id.ly_pic), home};
        home.findViewById(R.id.tab_album).performClick();
        AppHost.run(300);
        home.findViewById(R.id.album_photo).performClick();
        for (android.app.Activity a : screens) {
            // Each screen must show exactly one phone photo and every card snapshot.
            assertTrue(a.getClass().getSimpleName(), AppHost.waitFor(() -> items(adapter(a, R.id.data_exlist_photos)) == 1
                    && items(adapter(a, R.id.data_exlist_photosrmt)) == onCard.size(), 10000));
        }
    }

    /**
     * In the album tab, then in the camera's videos, the phone's video of the second date
     * group is deleted with the card's first recording; both leave the lists.
     */
    @Test
    public void deleteLastOfSecondDateGroup() throws Exception {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        home.findViewById(R.id.tab_album).performClick();
        AppHost.run(300);
        // In pass 0 the lists live in the home activity and page is HomeVidFrag's view; pass 1
        // switches both to the camera's data screen.
        androidx.fragment.app.FragmentActivity a = home;
        View page = null;
        for (androidx.fragment.app.Fragment fr : home.getSupportFragmentManager().getFragments()) {
            page = fr instanceof com.dalnovo.cam.ui.frag.HomeVidFrag ? fr.getView() : page;
        }
        for (int screen = 0; screen < 2; screen++) {
            long now = System.currentTimeMillis() / 1000;
            File lcl = AlbumHost.localDir(AlbumHost.CAM1, "video");
            // The name ends in the pass number, so the second pass's files do not clash with the
            // first pass's.
            writeFile(lcl, "0_" + now + "_7_1_" + screen + ".avi", new byte[100]);
            // This three-day-old file forms the second date group on its own; it is the file
            // deleted in this pass.
            File old = writeFile(lcl, "0_" + (now - 3 * 86400) + "_5_1_" + screen + ".avi", new byte[100]);
            if (screen == 0) {
                home.findViewById(R.id.album_video).performClick(); // the album tab reads the folders
            } else {
                a = openData(home, R.id.ly_vid);
                // On the data screen, btn_top_edit is looked up from the window's decor view.
                page = a.getWindow().getDecorView();
            }
            VideoPlayBackAdapter phone = adapter(a, R.id.data_exlist_videos);
            VideoPlayBackAdapter rmt = adapter(a, R.id.data_exlist_videosrmt);
            int onCard = AlbumHost.files(new File(AlbumHost.sdCard(AlbumHost.CAM1), "record"), new ArrayList<>()).size();
            // Two phone groups: today's files, then the old one.
            assertTrue(AppHost.waitFor(() -> phone.getGroupCount() == 2 && items(rmt) == onCard, 10000));
            int before = items(phone);
            page.findViewById(R.id.btn_top_edit).performClick();
            rows(a, R.id.data_exlist_videosrmt, 0).get(0).performClick();
            String camFile = rmt.getChild(0, 0).getRec_name();
            // Selecting the only member of group 1 means deleting it must remove the whole group,
            // hence getGroupCount() == 1 below.
            rows(a, R.id.data_exlist_videos, 1).get(0).performClick(); // its group is remembered
            page.findViewById(R.id.btn_top_edit).performClick();
            AlbumHost.clickDialog(a, "__DEL_DLG__", R.id.btn_ok);
            assertTrue(AppHost.waitFor(() -> !old.exists() && items(phone) == before - 1 && phone.getGroupCount() == 1
                    && items(rmt) == onCard - 1, 5000));
            // The selected card recording must be gone from every group, not merely reduced in
            // count.
            for (PlayBackFileGroup g : rmt.getDatas()) {
                for (PlayBackFileBean b : g.getMemberList()) {
                    assertFalse(b.getRec_name().equals(camFile));
                }
            }
        }
    }

    @Test
    public void recordNameParsing() {
        PlayBackFileBean b = new PlayBackFileBean();
        // Only the base name is parsed: the second field is the start time in seconds, the third
        // the duration, the fourth the type, and the date is derived from the start time times
        // 1000.
        b.setRec_name("/record/2026-12-17/0_1797466354_6_3_3.avi");
        assertEquals(1797466354L, b.getVideoCreateTime());
        assertEquals(6, b.getVideoPlayTime());
        assertEquals("3", b.getRecTypeStr());
        assertEquals(DateTimeUtil.getDateStr3(1797466354000L), b.getDate());
        // A name with no underscore fields gives zero duration and empty type and date.
        b.setRec_name("snapshot.jpg");
        assertEquals(0, b.getVideoPlayTime());
        assertEquals("", b.getRecTypeStr());
        assertEquals("", b.getDate());
        // Fields that are not numbers give 0 instead of throwing.
        b.setRec_name("0_x_y_3_1.avi");
        assertEquals(0L, b.getVideoCreateTime());
        assertEquals(0, b.getVideoPlayTime());
    }

    @Test
    public void editModeSelection() {
        TabMainActivity home = AlbumHost.homeWith(AlbumHost.CAM1, "admin");
        MultiDevsDataAty a = openData(home, R.id.ly_vid);
        VideoPlayBackAdapter rmt = adapter(a, R.id.data_exlist_videosrmt);
        // the card's recordings are half an hour apart and end about now, so early in a UTC day
        // they fall into two day groups: the steps below use a group that holds two or more
        int[] g = {-1};
        assertTrue(AppHost.waitFor(() -> {
            for (int i = 0; i < rmt.getGroupCount(); i++) {
                if (rmt.getChildrenCount(i) > 1) {
                    g[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000));
        a.findViewById(R.id.btn_top_edit).performClick();
        // a tap selects, a second tap clears; no player opens in edit mode
        rows(a, R.id.data_exlist_videosrmt, g[0]).get(0).performClick();
        rows(a, R.id.data_exlist_videosrmt, g[0]).get(1).performClick();
        assertEquals(2, rmt.getSelectedCount());
        rows(a, R.id.data_exlist_videosrmt, g[0]).get(0).performClick();
        assertEquals(1, rmt.getSelectedCount());
        assertEquals(rmt.getChild(g[0], 1), rmt.getSelectedDatas().get(0));
        // Edit-mode taps must not start any activity within 300 ms.
        assertEquals(null, AppHost.nextActivity(300));
        // the group's check box selects the whole group, then clears it
        ExpandableListView lv = a.findViewById(R.id.data_exlist_videosrmt);
        rows(lv, g[0]); // lays the list out again, so every group's header is among its rows
        // Takes the g-th iv_check view under the list as group g's header check box.
        View header = AlbumHost.all(lv, R.id.iv_check, new ArrayList<>()).get(g[0]);
        // One tap on the header selects all children of the group; a second tap clears every
        // selection.
        header.performClick();
        assertEquals(rmt.getChildrenCount(g[0]), rmt.getSelectedCount());
        assertEquals(rmt.getChildrenCount(g[0]), rmt.getSelectedDatas().size());
        AlbumHost.all(lv, R.id.iv_check, new ArrayList<>()).get(g[0]).performClick();
        assertEquals(0, rmt.getSelectedCount());
        assertTrue(rmt.getSelectedDatas().isEmpty());
    }
}
