package com.dalnovo.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import com.lanviren.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving pictures into the app's folders and making them known to the media store.
 */
public class ImageUtil {
    /**
     * Longest side of the thumbnails made by jpgFile2Thumb.
     */
    private static final int THUMB_MAX_SIDE = 320;

    private ImageUtil() {
    }

    /**
     * Asks the media scanner to index path, so new photos and videos show up in the gallery. A
     * folder is scanned file by file, one level deep.
     */
    public static void scanFile(String path, Context context) {
        if (path == null || context == null) {
            return;
        }
        File file = new File(path);
        String[] paths;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            int n = 0;
            paths = new String[files.length];
            for (File f : files) {
                if (f.isFile()) {
                    paths[n++] = f.getAbsolutePath();
                }
            }
            if (n == 0) {
                return;
            }
            if (n < paths.length) {
                String[] tmp = new String[n];
                System.arraycopy(paths, 0, tmp, 0, n);
                paths = tmp;
            }
        } else {
            paths = new String[]{file.getAbsolutePath()};
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
    }

    /**
     * Writes bitmap as a JPEG named fileName into the app's photo folder
     * (EdwinFileUtil.getPhotoDir), creating the folder if needed and replacing an older file of the
     * same name. A null bitmap writes nothing.
     */
    public static void saveBitmapFile(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null || fileName == null) {
            return;
        }
        File dir = EdwinFileUtil.getPhotoDir(context, false);
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.log("cannot create " + dir.getAbsolutePath());
            return;
        }
        writeJpeg(bitmap, new File(dir, fileName), 100);
    }

    /**
     * Makes a small JPEG copy of jpgFile in the folder thumbDirPath, under the same file name, and
     * returns its path. An existing thumbnail that is newer than the picture is reused. Returns
     * null when the picture cannot be decoded or the thumbnail cannot be written.
     */
    public static String jpgFile2Thumb(File jpgFile, String thumbDirPath) {
        if (jpgFile == null || thumbDirPath == null || !jpgFile.isFile()) {
            return null;
        }
        File dir = new File(thumbDirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File thumb = new File(dir, jpgFile.getName());
        if (thumb.getAbsolutePath().equals(jpgFile.getAbsolutePath())) {
            // The picture already lives in the thumbnail folder; it is its own thumbnail.
            return thumb.getAbsolutePath();
        }
        if (thumb.isFile() && thumb.length() > 0 && thumb.lastModified() >= jpgFile.lastModified()) {
            return thumb.getAbsolutePath();
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpgFile.getAbsolutePath(), opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        // Power-of-two subsampling while decoding, then an exact scale to the target size.
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= THUMB_MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(jpgFile.getAbsolutePath(), opts);
        if (src == null) {
            return null;
        }
        Bitmap dst = src;
        int w = src.getWidth();
        int h = src.getHeight();
        int longest = Math.max(w, h);
        if (longest > THUMB_MAX_SIDE) {
            float scale = (float) THUMB_MAX_SIDE / longest;
            int tw = Math.max(1, Math.round(w * scale));
            int th = Math.max(1, Math.round(h * scale));
            dst = Bitmap.createScaledBitmap(src, tw, th, true);
        }
        boolean ok = writeJpeg(dst, thumb, 85);
        if (dst != src) {
            dst.recycle();
        }
        src.recycle();
        if (!ok) {
            thumb.delete();
        }
        return ok ? thumb.getAbsolutePath() : null;
    }

    private static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return ok;
        } catch (IOException e) {
            LogUtils.log("save jpg failed: " + file.getAbsolutePath() + "," + e.getMessage());
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
