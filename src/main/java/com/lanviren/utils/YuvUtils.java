package com.lanviren.utils;

/**
 * Conversions of planar YUV 4:2:0 (I420) frames.
 */
public class YuvUtils {

    /**
     * I420 (Y plane, U plane, V plane) to NV12 (Y plane, interleaved U/V). Returns null when the
     * input is smaller than a w*h frame.
     */
    public static byte[] YUV420PtoNV12(byte[] i420, int w, int h) {
        int ySize = w * h;
        int cSize = ySize / 4;
        if (i420 == null || w <= 0 || h <= 0 || i420.length < ySize + 2 * cSize) {
            return null;
        }
        byte[] nv12 = new byte[ySize + 2 * cSize];
        System.arraycopy(i420, 0, nv12, 0, ySize);
        int uOff = ySize;
        int vOff = ySize + cSize;
        int out = ySize;
        for (int i = 0; i < cSize; i++) {
            nv12[out++] = i420[uOff + i];
            nv12[out++] = i420[vOff + i];
        }
        return nv12;
    }

    /** I420 frame of w*h rotated 90 degrees clockwise (result is h wide, w high). */
    public static byte[] yuv_rotate_90(byte[] src, int w, int h) {
        return rotate(src, w, h, true);
    }

    /** I420 frame of w*h rotated 270 degrees clockwise (result is h wide, w high). */
    public static byte[] yuv_rotate_270(byte[] src, int w, int h) {
        return rotate(src, w, h, false);
    }

    private static byte[] rotate(byte[] src, int w, int h, boolean clockwise) {
        int ySize = w * h;
        int cSize = ySize / 4;
        if (src == null || w <= 0 || h <= 0 || src.length < ySize + 2 * cSize) {
            return src;
        }
        byte[] dst = new byte[ySize + 2 * cSize];
        rotatePlane(src, 0, w, h, dst, 0, clockwise);
        rotatePlane(src, ySize, w / 2, h / 2, dst, ySize, clockwise);
        rotatePlane(src, ySize + cSize, w / 2, h / 2, dst, ySize + cSize, clockwise);
        return dst;
    }

    /** Rotates one w*h plane; the rotated plane is h wide and w high. */
    private static void rotatePlane(byte[] src, int srcOff, int w, int h, byte[] dst, int dstOff,
                                    boolean clockwise) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int nx;
                int ny;
                if (clockwise) {
                    nx = h - 1 - y;
                    ny = x;
                } else {
                    nx = y;
                    ny = w - 1 - x;
                }
                dst[dstOff + ny * h + nx] = src[srcOff + y * w + x];
            }
        }
    }
}
