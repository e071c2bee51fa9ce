// Stand-in for the native iLnk P2P library: the folder that plays a simulated camera's SD card.
package com.lanviren.jni;

import com.lanviren.utils.DateTimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Layout of the card, as the app's getFilePath() builds paths into it: /record/&lt;day&gt;/
 * (recordings, alarm recordings), /snapshot/&lt;day&gt;/ (pictures), /splcap/&lt;day&gt;/
 * (time-lapse recordings), day = DateTimeUtil.getDateStr3 of the UTC day start; plus whatever the
 * app uploads or creates. File names follow the cameras' pattern
 * "channel_startEpochSec_durationSec_type_index.ext" (type 0 plain, 1/2 time-lapse, 3 alarm),
 * which the app splits on "_". Paths the app sends are absolute within the card or a bare file
 * name, which is looked up in the three media folders.
 */
final class SdCard {

    final File root;
    final File recDir;
    final File picDir;
    final File lapsedDir;
    private int serial;

    SdCard(File root) {
        this.root = root;
        recDir = new File(root, "record");
        picDir = new File(root, "snapshot");
        lapsedDir = new File(root, "splcap");
    }

    /** Creates the folders and, on a blank card, the files the settings ask for. */
    void seed(CameraSettings.Camera c) throws IOException {
        boolean blank = !recDir.isDirectory();
        makeDirs();
        if (!blank) {
            return;
        }
        long t = System.currentTimeMillis() / 1000 - 3600L * (c.records + c.alarms + c.lapsed + 1);
        for (int i = 0; i < c.records; i++) {
            Frames.record(newFile(recDir, t += 1800, 8, 0, "avi"), c.name, t, 8);
        }
        for (int i = 0; i < c.alarms; i++) {
            Frames.record(newFile(recDir, t += 1800, 6, 3, "avi"), c.name, t, 6);
            picture(t, 3, c.name);
        }
        for (int i = 0; i < c.lapsed; i++) {
            lapse(newFile(lapsedDir, t += 1800, 10, 1, "avi"), c.name, t, 10);
        }
        for (int i = 0; i < c.pictures; i++) {
            picture(t += 600, 0, c.name);
        }
    }

    private void makeDirs() throws IOException {
        for (File d : new File[]{recDir, picDir, lapsedDir}) {
            if (!d.isDirectory() && !d.mkdirs()) {
                throw new IOException("cannot create " + d);
            }
        }
    }

    /** A new, unused file in the day folder of dir (created). */
    File newFile(File dir, long startSec, int durationSec, int type, String ext) {
        File day = new File(dir, DateTimeUtil.getDateStr3((startSec - startSec % 86400) * 1000L));
        day.mkdirs();
        File f;
        do {
            f = new File(day, "0_" + startSec + "_" + durationSec + "_" + type + "_" + (serial++) + "." + ext);
        } while (f.exists());
        return f;
    }

    /** Writes a time-lapse recording and its companion .dat file (the recording's frame index). */
    void lapse(File avi, String title, long startSec, int durationSec) throws IOException {
        Frames.record(avi, title, startSec, durationSec);
        File dat = new File(avi.getParentFile(), avi.getName().replaceAll("\\.avi$", ".dat"));
        try (java.io.OutputStream out = new java.io.FileOutputStream(dat)) {
            out.write(("start=" + startSec + "\nduration=" + durationSec + "\nframes="
                    + durationSec * Frames.REC_FPS + "\n").getBytes("UTF-8"));
        }
    }

    /** Stores a new picture taken at timeSec and returns it. */
    File picture(long timeSec, int type, String title) throws IOException {
        File f = newFile(picDir, timeSec, 0, type, "jpg");
        try (java.io.OutputStream out = new java.io.FileOutputStream(f)) {
            out.write(Frames.jpeg(title, timeSec, 0, Frames.LIVE_W, Frames.LIVE_H));
        }
        return f;
    }

    List<File> records() {
        return newestFirst(recDir);
    }

    List<File> pictures() {
        return newestFirst(picDir);
    }

    /** Time-lapse recordings, without their .dat companions. */
    List<File> lapsed() {
        List<File> files = newestFirst(lapsedDir);
        for (java.util.Iterator<File> it = files.iterator(); it.hasNext(); ) {
            if (it.next().getName().endsWith(".dat")) {
                it.remove();
            }
        }
        return files;
    }

    private static List<File> newestFirst(File dir) {
        List<File> files = new ArrayList<>();
        collect(dir, files);
        Collections.sort(files, (a, b) -> {
            int c = Long.compare(startOf(b.getName()), startOf(a.getName()));
            return c != 0 ? c : b.getName().compareTo(a.getName());
        });
        return files;
    }

    private static void collect(File dir, List<File> into) {
        File[] all = dir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f.isDirectory()) {
                    collect(f, into);
                } else {
                    into.add(f);
                }
            }
        }
    }

    /** The media file of that name, null when there is none. */
    private File find(String name) {
        for (File d : new File[]{recDir, picDir, lapsedDir}) {
            List<File> files = new ArrayList<>();
            collect(d, files);
            for (File f : files) {
                if (f.getName().equals(name)) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Start time (field 1 of the name) in epoch seconds, 0 when the name has none. */
    static long startOf(String name) {
        String[] f = name.split("_");
        try {
            return f.length > 1 ? Long.parseLong(f[1].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The card file a path names, null when it would leave the card. */
    File resolve(String path) {
        String p = path == null ? "" : path.replace('\\', '/').trim();
        File f = new File(root, p.startsWith("/") ? p.substring(1) : p);
        if (!f.exists() && !p.endsWith("/")) {
            File media = find(p.substring(p.lastIndexOf('/') + 1));
            if (media != null) {
                f = media;
            }
        }
        try {
            String canon = f.getCanonicalPath();
            String base = root.getCanonicalPath();
            return canon.equals(base) || canon.startsWith(base + File.separator) ? new File(canon) : null;
        } catch (IOException e) {
            return null;
        }
    }

    long usedBytes() {
        return size(root);
    }

    private static long size(File f) {
        if (f.isFile()) {
            return f.length();
        }
        long n = 0;
        File[] all = f.listFiles();
        if (all != null) {
            for (File c : all) {
                n += size(c);
            }
        }
        return n;
    }

    /** Empties the card (format). */
    void format() throws IOException {
        File[] all = root.listFiles();
        if (all != null) {
            for (File f : all) {
                delete(f);
            }
        }
        makeDirs();
    }

    static boolean delete(File f) {
        File[] all = f.listFiles();
        if (all != null) {
            for (File c : all) {
                delete(c);
            }
        }
        return f.delete();
    }

    /** Entries of a folder, folders first then by name. */
    static List<File> list(File dir) {
        File[] all = dir.listFiles();
        List<File> files = all == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(all));
        Collections.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        return files;
    }
}
