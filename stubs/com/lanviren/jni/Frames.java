// Stand-in for the native iLnk P2P library: the generated pictures the simulated cameras show, and their recording file format.
package com.lanviren.jni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A camera picture is a small JPEG (Bitmap.compress) showing the camera's name, its clock and a
 * bar that moves from frame to frame. A recording is a plain sequence of such JPEGs, each one
 * preceded by its length as a little-endian int32; the stand-in writes and plays that format only.
 */
final class Frames {

    static final int LIVE_W = 320;
    static final int LIVE_H = 240;
    static final int REC_W = 160;
    static final int REC_H = 120;
    /** Frames per second of the live stream and of recordings. */
    static final int LIVE_FPS = 5;
    static final int REC_FPS = 2;

    private Frames() {
    }

    static byte[] jpeg(String title, long timeSec, int frameNo, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.HSVToColor(new float[]{Math.abs(title.hashCode()) % 360, 0.45f, 0.55f}));
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        p.setTextSize(h / 10f);
        c.drawText(title, w / 20f, h / 3f, p);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        c.drawText(fmt.format(new Date(timeSec * 1000L)), w / 20f, h / 2f, p);
        int x = (frameNo * w / 16) % w;
        c.drawRect(x, h - h / 8f, x + w / 8f, h - h / 16f, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
        bmp.recycle();
        return out.toByteArray();
    }

    /**
     * An I420 picture (Y plane, then U, then V at half size): a grey ramp in the camera's tint
     * with a bright bar that moves from frame to frame, as jpeg() draws it.
     */
    static byte[] i420(String title, int frameNo, int w, int h) {
        byte[] yuv = new byte[w * h * 3 / 2];
        int bar = (frameNo * w / 16) % w;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inBar = x >= bar && x < bar + w / 8 && y >= h - h / 8 && y < h - h / 16;
                yuv[y * w + x] = (byte) (inBar ? 235 : 16 + (x * 200 / w));
            }
        }
        int tint = Math.abs(title.hashCode());
        java.util.Arrays.fill(yuv, w * h, w * h + w * h / 4, (byte) (96 + tint % 64));
        java.util.Arrays.fill(yuv, w * h + w * h / 4, yuv.length, (byte) (96 + (tint >> 8) % 64));
        return yuv;
    }

    /** Writes one frame of a recording. */
    static void write(OutputStream out, byte[] frame) throws IOException {
        out.write(Wire.ack(frame.length));
        out.write(frame);
    }

    /** Creates a recording of durationSec seconds starting at startSec. */
    static void record(File file, String title, long startSec, int durationSec) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < durationSec * REC_FPS; i++) {
                write(out, jpeg(title, startSec + i / REC_FPS, i, REC_W, REC_H));
            }
        }
    }

    /** All frames of a recording; null when the file is not one. */
    static List<byte[]> read(File file) {
        List<byte[]> frames = new ArrayList<>();
        try (InputStream in = new FileInputStream(file)) {
            DataInputStream din = new DataInputStream(in);
            byte[] len = new byte[4];
            while (true) {
                try {
                    din.readFully(len);
                } catch (EOFException end) {
                    break;
                }
                int n = Wire.i32(len, 0);
                if (n <= 0 || n > 4 * 1024 * 1024) {
                    return null;
                }
                byte[] f = new byte[n];
                din.readFully(f);
                frames.add(f);
            }
        } catch (IOException e) {
            return null;
        }
        return frames;
    }

    /** Whole file as bytes, null when unreadable. */
    static byte[] readAll(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
