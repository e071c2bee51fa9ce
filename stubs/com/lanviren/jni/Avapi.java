// Stand-in for the native iLnk P2P library (JNI), which cannot be had: plays the library and the cameras behind its P2P network in-process.
package com.lanviren.jni;

import android.content.Context;

import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.callback.IpcLibJniCallBack;
import com.lanviren.utils.LogUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * In-process stand-in for the native library and for the cameras on its P2P network, set up by
 * stubs/cameras.properties. It opens no socket; the only address it ever reports is loopback.
 *
 * The JNI surface IlnkApiMgr calls. Requests return at once; answers come later from the
 * library's worker thread through the one callback object given to SetCallback:
 * iLnk_CmdRecv (acks, code = request | 0x100, bytes read by IpcByte2ObjectParser),
 * iLnk_Event (0 session status, 1-4 file transfer, 5/6 recording, 7 session up, 11 local
 * playback, 13 device broadcast, 16 stream statistics) and iLnk_DataBlock (video frames, sent
 * from the stream threads).
 */
public class Avapi {

    private static final int ERR_ALREADY_INIT = -1002;
    private static final int MAX_SESSIONS = 8;
    /** System property: milliseconds a camera takes to answer a command (the network round trip). */
    public static final String LATENCY_PROPERTY = "lanviren.latencyMs";

    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "iLnk-worker");
        t.setDaemon(true);
        return t;
    });
    private static final Object lock = new Object();
    private static volatile boolean ready;
    private static volatile IpcLibJniCallBack callback;
    /** Cameras by normalised ID; they keep their state as long as the work folder stays the same. */
    private static Map<String, FakeCamera> cameras;
    private static File camerasWork;
    private static final FakeCamera[] sessions = new FakeCamera[MAX_SESSIONS];

    // ------------------------------------------------------------------ library

    public static int InitEx(P2pParamBean param, String workRoot) {
        synchronized (lock) {
            File work = new File(workRoot != null ? workRoot : System.getProperty("java.io.tmpdir")).getAbsoluteFile();
            if (cameras == null || !work.equals(camerasWork)) {
                // first start, or another app instance (other work folder): the network is set up anew
                if (cameras != null) {
                    for (FakeCamera c : cameras.values()) {
                        c.stopMedia(true);
                    }
                }
                for (int i = 0; i < MAX_SESSIONS; i++) {
                    sessions[i] = null;
                }
                cameras = new LinkedHashMap<>();
                camerasWork = work;
                CameraSettings settings = CameraSettings.load();
                File sdRoot = settings.sdRoot != null ? new File(settings.sdRoot)
                        : new File(work.getParentFile(), "standin-sd");
                for (CameraSettings.Camera c : settings.cameras) {
                    String key = norm(c.id);
                    cameras.put(key, new FakeCamera(c, new File(sdRoot, key), new File(work, c.id.replace("-", ""))));
                }
                LogUtils.log("stand-in P2P library: " + cameras.size() + " camera(s), SD cards in " + sdRoot);
            }
            if (ready) {
                return ERR_ALREADY_INIT;
            }
            ready = true;
            return 0;
        }
    }

    public static void DeInit() {
        synchronized (lock) {
            ready = false;
            if (cameras != null) {
                for (FakeCamera c : cameras.values()) {
                    c.stopMedia(true);
                    c.sit = -1;
                }
            }
            for (int i = 0; i < MAX_SESSIONS; i++) {
                sessions[i] = null;
            }
        }
    }

    public static int SetCallback(Context cb) {
        if (!(cb instanceof IpcLibJniCallBack)) {
            return -1;
        }
        callback = (IpcLibJniCallBack) cb;
        return 0;
    }

    // ------------------------------------------------------------------ sessions

    public static int DevConnectEx(String did, String mac, String user, String pwd, String svr) {
        if (!ready || did == null) {
            return -1;
        }
        final FakeCamera cam = camera(did);
        worker.execute(() -> {
            if (cam == null) {
                event(did, -1, 0, Wire.ack(3));
            } else {
                cam.connect(user, pwd);
            }
        });
        return 0;
    }

    public static int DevDisconnect(String did) {
        final FakeCamera cam = camera(did);
        if (!ready || cam == null) {
            return -1;
        }
        worker.execute(() -> cam.close(0));
        return 0;
    }

    /** Fills out[] with the cameras that answer on the LAN (at most maxCount); returns their number. */
    public static int DevSearch(int maxCount, int timeoutSec, P2pNodeBase[] out) {
        if (!ready || out == null) {
            return -1;
        }
        int n = 0;
        synchronized (lock) {
            for (FakeCamera c : cameras.values()) {
                if (n >= Math.min(maxCount, out.length)) {
                    break;
                }
                if (c.cfg.online) {
                    out[n++] = c.node();
                }
            }
        }
        return n;
    }

    /** Online status of a node without connecting: 2 reachable, 4 offline / unknown. */
    public static int DevQuery(String did, String svr) {
        FakeCamera cam = camera(did);
        return !ready ? -1 : cam == null ? 4 : cam.query();
    }

    public static int DevWakeup(String did, String svr) {
        FakeCamera cam = camera(did);
        return ready && cam != null && cam.cfg.online ? 0 : -1;
    }

    // ------------------------------------------------------------------ commands

    /**
     * Sends a command over the session with the camera did (ack later through iLnk_CmdRecv).
     * Codes 0xf0xx and the local media commands are executed by the library itself.
     */
    public static int CmdSend(String did, int sit, int avCmd, Object payload) {
        if (!ready) {
            return -1;
        }
        if (avCmd == 0xf00f) {
            FakeCamera cam = camera(did);
            if (cam == null && sit >= 0 && sit < MAX_SESSIONS) {
                cam = sessions[sit];
            }
            if (cam == null) {
                return -1;
            }
            final FakeCamera c = cam;
            worker.execute(() -> c.close(0));
            return 0;
        }
        boolean media = isLocalMedia(avCmd);
        if ((avCmd & 0xff00) == 0xf000 && !media) {
            // push registration, P2P listen, decoder hints, merge layout: library-side settings, no answer
            return 0;
        }
        final FakeCamera cam = camera(did);
        if (cam == null) {
            return -1;
        }
        if (!media && cam.sit < 0) {
            return -1;
        }
        // A real camera answers after a network round trip; a screen may send its first query
        // before it registers for the answer (system property LATENCY_PROPERTY, ms, default 0).
        later(Long.getLong(LATENCY_PROPERTY, 0L), () -> {
            try {
                cam.handle(avCmd, payload);
            } catch (RuntimeException e) {
                LogUtils.log("stand-in " + did + ": command 0x" + Integer.toHexString(avCmd) + " failed: " + e);
            }
        });
        return 0;
    }

    /** Recording and playback of phone files: done by the library, no session needed. */
    private static boolean isLocalMedia(int cmd) {
        return cmd == 0xf004 || cmd == 0xf005 || (cmd >= 0x3028 && cmd <= 0x3029)
                || (cmd >= 0x3030 && cmd <= 0x3037) || cmd == 0x3040 || cmd == 0x3041;
    }

    /** The app's own video towards a peer (two-way video); the cameras discard it. */
    public static int VideoDataWrite(String did, int sit, int avCmd, byte[] buf, int bufLen,
                                     int len, int width, int height, int iFrame) {
        return ready && buf != null ? bufLen : -1;
    }

    // ------------------------------------------------------------------ picture helpers

    /** I420 to RGB565 (little-endian, 2 bytes per pixel). */
    public static int YUV4202RGB565(byte[] yuv, byte[] rgb, int w, int h) {
        if (yuv == null || rgb == null || yuv.length < w * h * 3 / 2 || rgb.length < w * h * 2) {
            return -1;
        }
        int uOff = w * h;
        int vOff = uOff + (w / 2) * (h / 2);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = (yuv[y * w + x] & 0xff) - 16;
                int i = (y / 2) * (w / 2) + x / 2;
                int u = (yuv[uOff + i] & 0xff) - 128;
                int v = (yuv[vOff + i] & 0xff) - 128;
                int r = clamp((298 * c + 409 * v + 128) >> 8);
                int g = clamp((298 * c - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * c + 516 * u + 128) >> 8);
                int px = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                rgb[(y * w + x) * 2] = (byte) px;
                rgb[(y * w + x) * 2 + 1] = (byte) (px >> 8);
            }
        }
        return 0;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

    /** The stand-in's P2P IDs are not compressed: the ID's bytes are copied into enId. */
    public static int DevIdGet(String zipId, byte[] enId, byte[] tmp) {
        if (zipId == null || enId == null || enId.length < zipId.length()) {
            return -1;
        }
        byte[] b = zipId.getBytes();
        System.arraycopy(b, 0, enId, 0, b.length);
        return b.length;
    }

    /** Rotates an I420 picture by 90, 180 or 270 degrees (clockwise). */
    public static int Yuv420pRotate(byte[] src, byte[] dst, int w, int h, int angle) {
        if (src == null || dst == null || src.length < w * h * 3 / 2 || dst.length < w * h * 3 / 2) {
            return -1;
        }
        int a = ((angle % 360) + 360) % 360;
        rotatePlane(src, 0, dst, 0, w, h, a);
        int cw = w / 2;
        int ch = h / 2;
        rotatePlane(src, w * h, dst, w * h, cw, ch, a);
        rotatePlane(src, w * h + cw * ch, dst, w * h + cw * ch, cw, ch, a);
        return 0;
    }

    private static void rotatePlane(byte[] s, int so, byte[] d, int dOff, int w, int h, int a) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int to;
                switch (a) {
                    case 90:
                        to = x * h + (h - 1 - y);
                        break;
                    case 180:
                        to = (h - 1 - y) * w + (w - 1 - x);
                        break;
                    case 270:
                        to = (w - 1 - x) * h + y;
                        break;
                    default:
                        to = y * w + x;
                        break;
                }
                d[dOff + to] = s[so + y * w + x];
            }
        }
    }

    /** Scales an I420 picture (nearest neighbour). */
    public static int Yuv420pScale(byte[] src, byte[] dst, int sw, int sh, int dw, int dh) {
        if (src == null || dst == null || src.length < sw * sh * 3 / 2 || dst.length < dw * dh * 3 / 2) {
            return -1;
        }
        scalePlane(src, 0, sw, sh, dst, 0, dw, dh);
        scalePlane(src, sw * sh, sw / 2, sh / 2, dst, dw * dh, dw / 2, dh / 2);
        scalePlane(src, sw * sh + (sw / 2) * (sh / 2), sw / 2, sh / 2,
                dst, dw * dh + (dw / 2) * (dh / 2), dw / 2, dh / 2);
        return 0;
    }

    private static void scalePlane(byte[] s, int so, int sw, int sh, byte[] d, int dOff, int dw, int dh) {
        for (int y = 0; y < dh; y++) {
            int sy = y * sh / dh;
            for (int x = 0; x < dw; x++) {
                d[dOff + y * dw + x] = s[so + sy * sw + x * sw / dw];
            }
        }
    }

    // ------------------------------------------------------------------ what a camera got (for checks)

    /** The PTZ commands the camera got, oldest first, each {type, param, value}; empty if unknown. */
    public static java.util.List<int[]> ptzReceived(String did) {
        FakeCamera cam = camera(did);
        java.util.List<int[]> r = new java.util.ArrayList<>();
        if (cam != null) {
            synchronized (cam.ptz) {
                r.addAll(cam.ptz);
            }
        }
        return r;
    }

    /** Codes of the commands the camera got (AV 0x30xx, SYS 0x10xx, custom 0x50ff, ...), oldest first. */
    public static java.util.List<Integer> commandsReceived(String did) {
        FakeCamera cam = camera(did);
        java.util.List<Integer> r = new java.util.ArrayList<>();
        if (cam != null) {
            synchronized (cam.received) {
                r.addAll(cam.received);
            }
        }
        return r;
    }

    /** Bytes of the phone's microphone audio the camera got. */
    public static long talkReceived(String did) {
        FakeCamera cam = camera(did);
        return cam == null ? 0 : cam.audio.talkBytes;
    }

    // ------------------------------------------------------------------ for the cameras

    private static String norm(String id) {
        return id == null ? "" : id.replace("-", "").trim().toUpperCase();
    }

    private static FakeCamera camera(String did) {
        synchronized (lock) {
            return cameras == null ? null : cameras.get(norm(did));
        }
    }

    /** Takes a free session index for cam, -1 when all are in use. */
    static int openSession(FakeCamera cam) {
        synchronized (lock) {
            for (int i = 0; i < MAX_SESSIONS; i++) {
                if (sessions[i] == null) {
                    sessions[i] = cam;
                    return i;
                }
            }
            return -1;
        }
    }

    static void closeSession(int sit) {
        synchronized (lock) {
            if (sit >= 0 && sit < MAX_SESSIONS) {
                sessions[sit] = null;
            }
        }
    }

    /** Runs r on the worker thread after ms milliseconds (0 = as soon as possible). */
    static void later(long ms, Runnable r) {
        try {
            worker.schedule(r, ms, TimeUnit.MILLISECONDS);
        } catch (RuntimeException e) {
            LogUtils.log("stand-in: task dropped: " + e);
        }
    }

    static void cmdRecv(String did, int sit, int cmd, byte[] content) {
        IpcLibJniCallBack cb = callback;
        if (ready && cb != null) {
            try {
                cb.iLnk_CmdRecv(did, sit, cmd, content, content.length);
            } catch (RuntimeException e) {
                System.err.println("stand-in: iLnk_CmdRecv(" + cmd + ") threw:");
                e.printStackTrace();
            }
        }
    }

    static void event(String did, int sit, int type, byte[] content) {
        IpcLibJniCallBack cb = callback;
        if (ready && cb != null) {
            try {
                cb.iLnk_Event(did, sit, type, content, content.length);
            } catch (RuntimeException e) {
                System.err.println("stand-in: iLnk_Event(" + type + ") threw:");
                e.printStackTrace();
            }
        }
    }

    static void data(String did, int sit, int handle, int type, byte[] buf, int p1, int p2, int p3, int flag) {
        IpcLibJniCallBack cb = callback;
        if (ready && cb != null) {
            try {
                cb.iLnk_DataBlock(did, sit, handle, type, buf, buf.length, p1, p2, p3, flag);
            } catch (RuntimeException e) {
                System.err.println("stand-in: iLnk_DataBlock(" + type + ") threw:");
                e.printStackTrace();
            }
        }
    }
}
