/*
 * Drives the file screens end to end against a camera added through SdkTest: a download of one
 * snapshot folder from the card to the phone, an upload of three firmware files with pause, resume
 * and cancel, and an upload that goes on after a dropped session. The helpers share one pattern:
 * tap a row or button, wait for the Intent that AppHost.nextActivity reports, check its target
 * class, then start it, so each step runs on the screen the app itself asked for. Progress is read
 * both from the FileTransProgAty texts and from the record MyApp.gFileTransMgr keeps for the
 * camera.
 */
package com.dalnovo.cam.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovo.cam.AppHost;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.ui.aty.DevUpgradAty;
import com.dalnovo.cam.ui.aty.FileTransMgrAty;
import com.dalnovo.cam.ui.aty.FileTransProgAty;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkFileTransMgr;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Files: browse, pick, download and upload through FileTransMgrAty and FileTransProgAty. */
@RunWith(RobolectricTestRunner.class)
public class FileTransAtyTest {

    /**
     * Reads the file names of the rows in adapter order; a list with no adapter yet gives an empty
     * list, so the waits below can poll before the first answer arrives.
     */
    private static List<String> names(ListView lv) {
        List<String> n = new ArrayList<>();
        ListAdapter a = lv.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            n.add(((FileBean) a.getItem(i)).getFilename());
        }
        return n;
    }

    /** Taps a folder row and starts the screen the app asks for. */
    private static FileTransMgrAty open(FileTransMgrAty a, String name) {
        ListView lv = a.findViewById(R.id.lv_file);
        int i = names(lv).indexOf(name);
        // A missing name fails with the names that were shown, which makes the failure readable.
        assertTrue(name + " in " + names(lv), i >= 0);
        // The row view is built fresh from the adapter only to hand performItemClick a view;
        // position and id are both the index.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        Intent next = AppHost.nextActivity(3000);
        assertEquals(FileTransMgrAty.class.getName(), next.getComponent().getClassName());
        return AppHost.<FileTransMgrAty>start(next).get();
    }

    /** Batch mode, select all, transfer, confirm: returns the progress screen the app opens. */
    private static FileTransProgAty transferAll(FileTransMgrAty a) {
        // Batch mode is switched on first, then every row is checked; the transfer button only
        // raises the confirmation dialog, and it is the dialog's OK that leads to the progress
        // screen Intent.
        shadowOf(a).clickMenuItem(R.id.item_batch);
        ((CheckBox) a.findViewById(R.id.chk_all)).setChecked(true);
        a.findViewById(R.id.data_share).performClick();
        // Lets the click's posted work run so the dialog exists before it is looked up by its tag.
        AppHost.run(100);
        Dialog d = Views.dialog(a, "__DEL_DLG__");
        assertNotNull(d);
        d.findViewById(R.id.btn_ok).performClick();
        Intent next = AppHost.nextActivity(3000);
        assertEquals(FileTransProgAty.class.getName(), next.getComponent().getClassName());
        return AppHost.<FileTransProgAty>start(next).get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void browseCameraDownloadPicturesAndFindThemOnThePhone() {
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(SdkTest.CAM1, "admin", "admin", 10);
        // the camera's card, as FileTransProgAty's upload row opens it (to the phone folder "/")
        Intent i = new Intent(AppHost.app(), FileTransMgrAty.class);
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        i.putExtra("key_dir_to", "/");
        i.putExtra("key_dir_from", "/");
        i.putExtra("key_node_type", 2);
        FileTransMgrAty card = AppHost.<FileTransMgrAty>start(i).get();
        ListView lv = card.findViewById(R.id.lv_file);
        // The card listing arrives asynchronously, so the test polls up to ten seconds for the
        // snapshot folder.
        assertTrue(AppHost.waitFor(() -> names(lv).contains("snapshot"), 10000));

        FileTransMgrAty snap = open(card, "snapshot");
        ListView lvSnap = snap.findViewById(R.id.lv_file);
        assertTrue(AppHost.waitFor(() -> lvSnap.getAdapter().getCount() > 0, 10000));
        // Whichever subfolder is listed first is opened; the test needs only that it holds some
        // pictures.
        FileTransMgrAty day = open(snap, names(lvSnap).get(0));
        ListView lvDay = day.findViewById(R.id.lv_file);
        assertTrue(AppHost.waitFor(() -> lvDay.getAdapter().getCount() > 0, 10000));
        List<String> pictures = names(lvDay);
        int n = pictures.size();
        // the folder's entries as listed (the screen reloads its list on later answers)
        List<FileBean> remote = new java.util.ArrayList<>();
        // The entries are copied now so the sizes checked at the end come from this listing.
        for (int k = 0; k < n; k++) {
            remote.add((FileBean) lvDay.getAdapter().getItem(k));
        }

        FileTransProgAty prog = transferAll(day);
        // progress: all requested, answered and done
        assertTrue(text(prog, R.id.tv_down_finish), AppHost.waitFor(
                () -> text(prog, R.id.tv_down_finish).endsWith("[ " + n + "/" + n + "/" + n + " ]"), 30000));

        // the screen offers to look at the downloads; they are in the phone's folder
        Dialog done = Views.dialog(prog, "__DEL_DLG__");
        assertNotNull(done);
        done.findViewById(R.id.btn_ok).performClick();
        Intent phone = AppHost.nextActivity(3000);
        // The Intent must ask for node type 1, the value the last test also uses to open the
        // phone's folder; the card was opened with 2.
        assertEquals(1, phone.getIntExtra("key_node_type", 0));
        FileTransMgrAty local = AppHost.<FileTransMgrAty>start(phone).get();
        List<String> got = names(local.findViewById(R.id.lv_file));
        // Requiring the size to equal n as well as containing every name rules out extra files in
        // the phone folder.
        assertTrue(got + " vs " + pictures, got.containsAll(pictures) && got.size() == n);
        // The folder path from the Intent is taken under the app's IlnkUtils root, so each local
        // file's length can be compared with the size the camera listed.
        File dir = new File(IlnkUtils.getIlnkFile(AppHost.app()), phone.getStringExtra("key_dir_from"));
        for (FileBean f : remote) {
            assertEquals(f.getSize(), new File(dir, f.getFilename()).length());
        }
    }

    private static File firmware(String name) throws IOException {
        // Four MiB, 4 × 1024 × 1024 = 4194304 bytes, keeps an upload running long enough to pause
        // it and watch the offset stand still.
        return firmware(name, 4 * 1024 * 1024);
    }

    private static File firmware(String name, int size) throws IOException {
        File f = new File(IlnkUtils.getIlnkFile(AppHost.app()), name);
        byte[] b = new byte[size];
        // Seeding java.util.Random with the name's hash gives a name the same bytes on every run.
        new Random(name.hashCode()).nextBytes(b);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b);
        }
        return f;
    }

    private static FileTransExtBean runningUp() {
        FileTransProgBean p = MyApp.gFileTransMgr.getFileTrans(SdkTest.CAM1);
        // Returns null when the manager has no record for the camera or nothing is running, so
        // callers can poll it; otherwise the first running upload.
        return p == null || p.getfTransUpList().isEmpty() ? null : p.getfTransUpList().get(0);
    }

    /** Clicks a button of the upload row the progress screen shows for the running file; returns that file. */
    private static String clickUpRow(FileTransProgAty prog, int buttonId) {
        ListView lv = prog.findViewById(R.id.lv_up);
        // A one-element array, because the lambda below can only capture effectively final locals
        // yet must hand the row's name out.
        String[] name = new String[1];
        assertTrue(AppHost.waitFor(() -> {
            FileTransExtBean r = runningUp();
            if (r == null || lv.getAdapter() == null || lv.getAdapter().getCount() == 0) {
                return false;
            }
            name[0] = ((FileTransExtBean) lv.getAdapter().getItem(0)).getFilename();
            // The wait passes only once the screen's first upload row names the same file the
            // manager is running, so the click lands on the running file.
            return name[0].equals(r.getFilename());
        }, 10000));
        lv.getAdapter().getView(0, null, lv).findViewById(buttonId).performClick();
        // Gives the click's handler a short run before the caller reads the new state.
        AppHost.run(50);
        return name[0];
    }

    @Test
    public void uploadFirmwarePauseResumeAndCancel() throws IOException {
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(SdkTest.CAM1, "admin", "admin", 10);
        List<File> fw = Arrays.asList(firmware("fw-a.bin"), firmware("fw-b.bin"), firmware("fw-c.bin"));
        new File(IlnkUtils.getIlnkFile(AppHost.app()), "notes.txt").createNewFile();

        // the upgrade screen's upload row opens the phone's folder, showing firmware files only
        Intent i = new Intent(AppHost.app(), DevUpgradAty.class);
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        DevUpgradAty up = AppHost.<DevUpgradAty>start(i).get();
        Views.click(up.getWindow().getDecorView(), up.getString(R.string.new_img_upload));
        Intent pick = AppHost.nextActivity(3000);
        assertEquals(FileTransMgrAty.class.getName(), pick.getComponent().getClassName());
        FileTransMgrAty phone = AppHost.<FileTransMgrAty>start(pick).get();
        List<String> shown = names(phone.findViewById(R.id.lv_file));
        // notes.txt sits beside the firmware to show the picker lists only the firmware files.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("fw-a.bin", "fw-b.bin", "fw-c.bin")) && !shown.contains("notes.txt"));

        FileTransProgAty prog = transferAll(phone);
        FileTransProgBean p = MyApp.gFileTransMgr.getFileTrans(SdkTest.CAM1);
        // The manager's record counts each of the three picked files toward the upload total.
        assertEquals(3, p.getfUpTotal());

        // pause: the running upload stops moving
        String paused = clickUpRow(prog, R.id.ibtn_status);
        FileTransExtBean r = runningUp();
        assertEquals(paused, r.getFilename());
        assertEquals(IlnkFileTransMgr.STATUS_PAUSE, r.getStatus());
        AppHost.run(500);
        // The offset is read after one half-second run and must be unchanged after another, which
        // shows the paused upload is not moving.
        long at = r.getOffset();
        AppHost.run(500);
        assertEquals(at, r.getOffset());
        assertEquals(paused, runningUp().getFilename());

        // resume: it moves on again; then cancel it
        clickUpRow(prog, R.id.ibtn_status);
        // The same status button that paused the file resumes it; r still reflects the manager's
        // state, as the status check on it shows.
        assertEquals(IlnkFileTransMgr.STATUS_RUN, r.getStatus());
        assertTrue(AppHost.waitFor(() -> r.getOffset() > at, 10000));
        String cancelled = clickUpRow(prog, R.id.ibtn_cancel);
        // The cancel lands on the paused-then-resumed file, since it is still the one running.
        assertEquals(paused, cancelled);
        // the progress screen shows the outcome (2 sent of 3 answered); it is read there, as the
        // screens' transfer monitor resets the manager's counters once nothing is left
        assertTrue(AppHost.waitFor(() -> text(prog, R.id.tv_up_finish).endsWith("[ 2/3/3 ]"), 30000));
        // Once the last file is answered the manager reports no transfer in progress.
        assertTrue(!MyApp.gFileTransMgr.isFileTransOn());

        // the camera's card holds the others whole, and not the cancelled one
        java.util.Map<String, Integer> card = new java.util.HashMap<>();
        // The card's root listing is read through SdkTest and indexed by name with its size.
        for (FileBean f : SdkTest.cardList(dev, "/")) {
            card.put(f.getFilename(), f.getSize());
        }
        for (File f : fw) {
            // endsWith lets a row name that carries a path still match the bare local file name.
            if (cancelled.endsWith(f.getName())) {
                assertTrue(!card.containsKey(f.getName()));
            } else {
                // Kept files must arrive whole: the card's size equals the local length, 4194304
                // for each.
                assertEquals(Integer.valueOf((int) f.length()), card.get(f.getName()));
            }
        }
    }

    @Test
    public void sessionLostMidUploadOffersRetryAndGoesOn() throws IOException {
        AppHost.startHome();
        IlnkDevice dev = SdkTest.addDevice(SdkTest.CAM1, "admin", "admin", 10);
        // fw-a is small, 32 × 1024 = 32768 bytes, so one file can complete while a 4 MiB one is
        // still mid-transfer when the session is cut.
        firmware("fw-a.bin", 32 * 1024);
        firmware("fw-y.bin");
        firmware("fw-z.bin");
        Intent i = new Intent(AppHost.app(), FileTransMgrAty.class);
        i.putExtra("key_dev_info", dev);
        i.putExtra("key_dev_online", dev.isOnline());
        i.putExtra("key_dir_to", "/");
        i.putExtra("key_dir_from", "/");
        // Opens the phone folder directly, as node type 1 with a .bin and .img filter, rather than
        // through the upgrade screen.
        i.putExtra("key_file_ext", ".bin;.img");
        i.putExtra("key_node_type", 1);
        FileTransProgAty prog = transferAll(AppHost.<FileTransMgrAty>start(i).get());
        FileTransProgBean p = MyApp.gFileTransMgr.getFileTrans(SdkTest.CAM1);
        assertNotNull(p);
        // The drop must come mid-file: at least one upload finished and the running one past
        // offset zero.
        assertTrue(AppHost.waitFor(() -> p.getfUpOK() >= 1 && runningUp() != null && runningUp().getOffset() > 0, 20000));

        // the camera drops the session mid-file: the file waits again and the screen offers a retry
        IlnkApiMgr.DevDisconnect(SdkTest.CAM1);
        // Status 10 is the value addDevice was given; the wait ends when the camera's status
        // differs and no upload is running.
        assertTrue(AppHost.waitFor(() -> MyApp.gFriendsMgr.gDeviceGet(0, SdkTest.CAM1, -1).getStatus() != 10
                && p.getfTransUpList().isEmpty(), 10000));
        // what was not done yet waits, nothing runs
        assertEquals(3 - p.getfUpOK(), p.getfUpWaitList().size());
        // The retry control is polled for up to ten seconds, since the screen learns of the drop
        // asynchronously, before its text is clicked.
        assertTrue(AppHost.waitFor(() -> prog.findViewById(R.id.tb_retrans).getVisibility() == android.view.View.VISIBLE, 10000));
        Views.click(prog.getWindow().getDecorView(), prog.getString(R.string.tips_retrans));
        AppHost.run(100);
        Dialog d = Views.dialog(prog, "__DEL_DLG__");
        assertNotNull(d);
        // stop and reconnect: the session comes back and the rest is sent whole
        d.findViewById(R.id.btn_ok1).performClick();
        // [ 3/3/3 ] means every file, the interrupted one included, was requested, answered and
        // sent.
        assertTrue(AppHost.waitFor(() -> text(prog, R.id.tv_up_finish).endsWith("[ 3/3/3 ]"), 30000));
    }
}
