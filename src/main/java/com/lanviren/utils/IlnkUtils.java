package com.lanviren.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;

import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.constants.IlnkConstant;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the P2P layer: P2P ID handling, default objects, app folders, key=value text, byte
 * conversions and small formatting functions.
 */
public class IlnkUtils {

    /**
     * A P2P ID is "PREFIX-NUMBER-SUFFIX", e.g. "ABC-123456-DEFGH": letters, digits, letters.
     * Written without hyphens ("ABC123456DEFGH") or in lower case it is the same ID.
     */
    private static final Pattern P2P_ID = Pattern.compile("^([A-Z]{1,8})([0-9]{1,10})([A-Z]{1,8})$");

    /** Separators between the items of a key=value text. */
    private static final String KV_SEPARATORS = ";\r\n\0";

    /** The canonical "PREFIX-NUMBER-SUFFIX" form of an ID, or null if it is not a P2P ID. */
    public static String formatP2pID(String id) {
        Matcher m = matchId(id);
        if (m == null) {
            return null;
        }
        return m.group(1) + "-" + m.group(2) + "-" + m.group(3);
    }

    private static Matcher matchId(String id) {
        if (id == null) {
            return null;
        }
        String s = id.trim().replace("-", "").replace("_", "").toUpperCase(Locale.US);
        Matcher m = P2P_ID.matcher(s);
        return m.matches() ? m : null;
    }

    public static boolean isP2pIDLegal(String id) {
        return matchId(id) != null;
    }

    /**
     * Whether two texts name the same P2P ID, whatever the hyphens or case. Texts that are not
     * IDs are compared as they are, ignoring case; null matches nothing.
     */
    public static boolean isSameId(String id1, String id2) {
        if (id1 == null || id2 == null) {
            return false;
        }
        String f1 = formatP2pID(id1);
        String f2 = formatP2pID(id2);
        if (f1 != null && f2 != null) {
            return f1.equals(f2);
        }
        return id1.trim().equalsIgnoreCase(id2.trim());
    }

    /** The prefix of an ID ("ABC" for "ABC-123456-DEFGH"), or null if it is not an ID. */
    public static String IdPreGet(String id) {
        Matcher m = matchId(id);
        return m == null ? null : m.group(1);
    }

    /**
     * A device for an ID, or null if the ID is not legal. The name defaults to the ID, the
     * password to the factory password; the user is "admin", auto-connect 5.
     */
    public static IlnkDevice buildDevice(String did, String name, String pwd) {
        String id = formatP2pID(did);
        if (id == null) {
            return null;
        }
        IlnkDevice dev = new IlnkDevice();
        dev.setDevId(id);
        dev.setDevName(StringUtils.isEmpty(name) ? id : name);
        dev.setUser("admin");
        dev.setPwd(pwd == null ? IlnkConstant.DEFAULT_DEV_PWD : pwd);
        dev.setSvrStr(IlnkConstant.DEFAULT_P2P_SVRSTR);
        dev.setSit(-1);
        dev.setStatus(-1);
        dev.setAutoConn(5);
        return dev;
    }

    /** New P2P parameters for this app, with a fresh random P2P ID. */
    public static P2pParamBean P2pParamDefaultCreate() {
        P2pParamBean p = new P2pParamBean();
        int number = 100000 + (int) (Math.random() * 900000);
        p.setP2pID("APP-" + number + "-" + StringUtils.getRndStr(false, 5));
        p.setDevName(Build.MODEL == null ? "Phone" : Build.MODEL);
        p.setSvrStr(IlnkConstant.DEFAULT_P2P_SVRSTR);
        p.setLearnID1("");
        p.setLearnID2("");
        p.setSessionNmb(4);
        p.setChannelNmb(4);
        p.setChannelBuf(1024);
        p.setHostMode(0);
        return p;
    }

    /**
     * The value of key in a "key=value;key=value" text (items separated by ';', CR, LF or NUL;
     * key includes its '='), or null when the key is absent.
     */
    public static String GetStrFromString(String text, String key) {
        if (text == null || key == null || key.isEmpty()) {
            return null;
        }
        int from = 0;
        while (true) {
            int idx = text.indexOf(key, from);
            if (idx < 0) {
                return null;
            }
            if (idx == 0 || KV_SEPARATORS.indexOf(text.charAt(idx - 1)) >= 0
                    || Character.isWhitespace(text.charAt(idx - 1))) {
                int start = idx + key.length();
                int end = start;
                while (end < text.length() && KV_SEPARATORS.indexOf(text.charAt(end)) < 0) {
                    end++;
                }
                return text.substring(start, end).trim();
            }
            from = idx + 1;
        }
    }

    /** Root folder of the app's files (external files folder when there is one). */
    public static String getIlnkRoot(Context ctx) {
        return getIlnkFile(ctx).getAbsolutePath();
    }

    /** Root folder of the app's files as a File. */
    public static File getIlnkFile(Context ctx) {
        File dir = ctx.getExternalFilesDir(null);
        if (dir == null) {
            dir = ctx.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Whether the phone has an H.264 decoder, hardware or software. */
    public static boolean IsSupportAvcCodec() {
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        for (MediaCodecInfo info : list.getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if ("video/avc".equalsIgnoreCase(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean existSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Shows (on) or hides (off, full screen) the status and navigation bars. */
    public static void systemUiOnOff(Activity activity, boolean on) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (on) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static boolean isZh(Context ctx) {
        Locale locale = ctx.getResources().getConfiguration().locale;
        return locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
    }

    /** File name without its folder, cut to maxLen characters ("..." appended when cut). */
    public static String getShortName(String name, int maxLen) {
        if (name == null) {
            return "";
        }
        String s = name.substring(name.lastIndexOf('/') + 1);
        if (maxLen > 0 && s.length() > maxLen) {
            return s.substring(0, maxLen) + "...";
        }
        return s;
    }

    /** A byte count as text: "512B", "1.50KB", "2.25MB", "1.00GB". */
    public static String getStrOfSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double v = size / 1024.0;
        if (v < 1024) {
            return String.format(Locale.US, "%.2fKB", v);
        }
        v /= 1024.0;
        if (v < 1024) {
            return String.format(Locale.US, "%.2fMB", v);
        }
        v /= 1024.0;
        return String.format(Locale.US, "%.2fGB", v);
    }

    /** Extension of a file name without the dot, lower case; null if it has none. */
    public static String getExt(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        if (dot < 0 || dot < slash || dot == fileName.length() - 1) {
            return null;
        }
        return fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** Firmware version word as "a.b.c.d" (one number per byte, high byte first). */
    public static String getDevVersion(int swVer) {
        return ((swVer >> 24) & 0xff) + "." + ((swVer >> 16) & 0xff) + "."
                + ((swVer >> 8) & 0xff) + "." + (swVer & 0xff);
    }

    /** Whether the text is a dotted IPv4 address. */
    public static boolean isIpLegal(String ip) {
        return parseIp(ip) != null;
    }

    /** Whether the text is a private (10/8, 172.16/12, 192.168/16), link-local or loopback address. */
    public static boolean isIpPrivate(String ip) {
        int[] a = parseIp(ip);
        if (a == null) {
            return false;
        }
        return a[0] == 10
                || (a[0] == 172 && a[1] >= 16 && a[1] <= 31)
                || (a[0] == 192 && a[1] == 168)
                || (a[0] == 169 && a[1] == 254)
                || a[0] == 127;
    }

    private static int[] parseIp(String ip) {
        if (ip == null) {
            return null;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return null;
        }
        int[] a = new int[4];
        for (int i = 0; i < 4; i++) {
            String p = parts[i];
            if (p.isEmpty() || p.length() > 3) {
                return null;
            }
            for (int k = 0; k < p.length(); k++) {
                if (!Character.isDigit(p.charAt(k))) {
                    return null;
                }
            }
            a[i] = Integer.parseInt(p);
            if (a[i] > 255) {
                return null;
            }
        }
        return a;
    }

    /** The int as 4 bytes, big-endian. */
    public static byte[] intToByteArray1(int value) {
        return new byte[]{
                (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** A reversed copy of the bytes (big-endian to little-endian and back). */
    public static byte[] byteReverse(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            r[i] = b[b.length - 1 - i];
        }
        return r;
    }

    /** Unsigned 16-bit little-endian value at off. */
    public static int byteArrToShort(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    /** Unsigned 16-bit big-endian value at off. */
    public static int byteArr2ShortBig(byte[] b, int off) {
        return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
    }

    /** Unsigned 32-bit little-endian value of the first 4 bytes. */
    public static long ToUint4(byte[] b) {
        return (b[0] & 0xffL) | ((b[1] & 0xffL) << 8) | ((b[2] & 0xffL) << 16) | ((b[3] & 0xffL) << 24);
    }

    /** 4 address bytes (network order) as "a.b.c.d". */
    public static String inet_btoa(byte[] addr) {
        return (addr[0] & 0xff) + "." + (addr[1] & 0xff) + "." + (addr[2] & 0xff) + "." + (addr[3] & 0xff);
    }

    /** Logs the first len bytes as hex, 16 per line. */
    public static void printHexString(String tag, byte[] b, int len) {
        if (b == null) {
            LogUtils.log(tag + " null");
            return;
        }
        int n = Math.min(len, b.length);
        StringBuilder sb = new StringBuilder(tag);
        for (int i = 0; i < n; i++) {
            if (i % 16 == 0) {
                sb.append('\n');
            }
            sb.append(String.format(Locale.US, "%02X ", b[i] & 0xff));
        }
        LogUtils.log(sb.toString());
    }
}
