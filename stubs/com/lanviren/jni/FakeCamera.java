// Stand-in for the native iLnk P2P library: one simulated camera (its settings, log, SD card, video and file transfers).
package com.lanviren.jni;

import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdRecScheduleBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.bean.SdStoragePolicyBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Everything a camera does in answer to the app. Commands arrive through {@link #handle} on the
 * library's worker thread (see Avapi) and are answered from there with the ack code cmd | 0x100
 * and the payloads of Wire; video frames and file transfers run on their own threads. What a
 * set-command stores, the matching get-command returns, and the camera keeps a log of what the
 * app did to it (custom command LOG_GET).
 */
final class FakeCamera {

    private static final String LOOPBACK = "127.0.0.1";
    /** Below this battery level (mV) a camera sends the low-battery notice once per connection. */
    private static final int LOW_BATTERY_MV = 3600;

    final CameraSettings.Camera cfg;
    final SdCard sd;
    /** Folder of the app's own media for this camera (local recordings, local playback). */
    private final File localDir;

    /** Session index while a session is open, else -1. */
    volatile int sit = -1;

    // ---- settings the app reads and writes
    private String name;
    /** P2P server string of the last P2P parameter set. */
    private String p2pSvr = "";
    private String user;
    private String password;
    private String guestUser;
    private String guestPassword;
    private String ssid;
    private String psk;
    private int wifiMode;
    private int wifiAuth;
    private int wifiChannel;
    private int dhcp;
    private int tz;
    private int daylight;
    private int ntpEnable;
    private String ntpServer;
    private long clockOffsetSec;
    /** Image parameters by AV_ParamSetBean type: 1 resolution, 2 brightness, 3 contrast,
     * 4 saturation, 5 sharpness, 7 bit rate, 8 flip/mirror mode, 9 IR-cut, 12 anti-flicker. */
    private final int[] video = new int[16];
    private int audioIn;
    private int audioOut;
    private byte[] opr;
    private final int[] policy = new int[4];
    private final int[] schedule = new int[21];
    private int recordOn;
    private int upgradeType;
    private String upgradeUrl;
    private byte[] alarmMotion;
    private byte[] lapsedCfg;
    private byte[] weekPlan;
    private int recSegment;
    private int indicator;
    private int sysMode;
    private int scene;
    private final List<byte[]> pushes = new ArrayList<>();
    private final List<Object[]> log = new ArrayList<>();
    /** Codes of the commands received, oldest first (at most 500 kept). */
    final List<Integer> received = new ArrayList<>();
    /** PTZ commands received, oldest first: {type, param, value} (at most 50 kept). */
    final List<int[]> ptz = new ArrayList<>();
    /** The library's live audio on the phone for this camera's session. */
    final PhoneAudio audio = new PhoneAudio();

    // ---- media
    private volatile Live live;
    private volatile Recorder recorder;
    private volatile Player peerPlayer;
    private volatile Player localPlayer;
    private final List<Transfer> transfers = new ArrayList<>();
    private int handles;

    FakeCamera(CameraSettings.Camera cfg, File sdFolder, File localDir) {
        this.cfg = cfg;
        this.sd = new SdCard(sdFolder);
        this.localDir = localDir;
        factoryReset();
        user = cfg.user;
        password = cfg.password;
        seedLog(cfg.logs);
        try {
            sd.seed(cfg);
        } catch (IOException e) {
            LogUtils.log("stand-in " + cfg.id + ": SD card folder not usable: " + e);
        }
    }

    private void factoryReset() {
        name = cfg.name;
        user = "admin";
        password = "admin";
        guestUser = "";
        guestPassword = "";
        resetWifi();
        resetTime();
        Arrays.fill(video, 0);
        video[1] = 0;
        video[2] = 50;
        video[3] = 50;
        video[4] = 50;
        video[5] = 50;
        video[7] = 0x40;
        audioIn = 50;
        audioOut = 50;
        SysOprBean b = new SysOprBean();
        b.setPirLevel(2);
        b.setWaitConnTime(30);
        b.setPushEnable(1);
        b.setPushInterval(60);
        b.setRcdAvEnable(1);
        b.setRcdAvTime(10);
        b.setRcdPicEnable(1);
        b.setVidScale(0);
        opr = Wire.sysOpr(b);
        resetSd();
        upgradeType = 0;
        upgradeUrl = "";
        alarmMotion = new Wire().i32(1).i32(3).i32(1).raw(new byte[96 - 12]).bytes();
        lapsedCfg = new byte[152];
        indicator = 1;
        sysMode = 0;
        scene = 0;
        pushes.clear();
    }

    private void resetWifi() {
        ssid = "HomeNet";
        psk = "12345678";
        wifiMode = 0;
        wifiAuth = 3;
        wifiChannel = 6;
        dhcp = 1;
    }

    private void resetTime() {
        tz = 0;
        daylight = 0;
        ntpEnable = 1;
        ntpServer = LOOPBACK;
        clockOffsetSec = 0;
    }

    private void resetSd() {
        policy[0] = 1;
        policy[1] = 24;
        policy[2] = 90;
        policy[3] = 0;
        Arrays.fill(schedule, -1);
        recordOn = 1;
        weekPlan = new byte[7 * 24];
        // every hour, in the bit SetSDCardSmplAty reads (mSchType 1)
        Arrays.fill(weekPlan, (byte) 2);
        recSegment = 15;
    }

    String id() {
        return cfg.id;
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSec;
    }

    private void log(int cata, int type, String text) {
        logAt(cata, type, now(), text);
    }

    /** Log entries of earlier days: system, alarm, session and other in turn, 8 hours apart. */
    private void seedLog(int n) {
        String[] texts = {"power on", "motion alarm", "login: admin", "image parameter set"};
        for (int i = 0; i < n; i++) {
            logAt(1 + i % 4, 0, now() - (n - i) * 8L * 3600, texts[i % 4]);
        }
    }

    private void logAt(int cata, int type, long time, String text) {
        synchronized (log) {
            log.add(new Object[]{cata, type, (int) time, text});
            if (log.size() > 200) {
                log.remove(0);
            }
        }
    }

    P2pNodeBase node() {
        P2pNodeBase n = new P2pNodeBase();
        n.setsID(cfg.id);
        n.setsName(name);
        n.setsIP(LOOPBACK);
        n.setiType(cfg.type);
        return n;
    }

    /** Status DevQuery reports: 2 reachable, 4 offline. */
    int query() {
        return cfg.online ? 2 : 4;
    }

    // ------------------------------------------------------------------ session

    private void status(int sitNow, int s) {
        Avapi.event(cfg.id, sitNow, 0, Wire.ack(s));
    }

    /**
     * A connect request (worker thread): status 1, then 10 with the session and event 7; or 11
     * (wrong user or password), 4 (camera offline), 5 (no free session).
     */
    void connect(String u, String pwd) {
        if (!cfg.online) {
            status(-1, 4);
            return;
        }
        status(sit, 1);
        u = u == null ? "" : u.trim();
        pwd = pwd == null ? "" : pwd;
        boolean admin = u.equals(user) && pwd.equals(password);
        boolean guest = !guestUser.isEmpty() && u.equals(guestUser) && pwd.equals(guestPassword);
        if (!admin && !guest) {
            log(3, 3, "login refused: " + u);
            status(-1, 11);
            return;
        }
        boolean opened = sit < 0;
        if (sit < 0) {
            sit = Avapi.openSession(this);
            if (sit < 0) {
                status(-1, 5);
                return;
            }
        }
        log(3, 0, "login: " + u);
        status(sit, 10);
        Avapi.event(cfg.id, sit, 7, Wire.friendConn(cfg.id, LOOPBACK, 1));
        if (opened && cfg.battery > 0 && cfg.battery < LOW_BATTERY_MV) {
            notifyApp(3, 3, cfg.battery); // low battery
        }
    }

    /** Ends the session (if any) with the given status and stops everything that used it. */
    void close(int s) {
        int old = sit;
        stopMedia(false);
        if (old >= 0) {
            Avapi.closeSession(old);
            sit = -1;
            log(3, 4, "session closed");
            status(old, s);
        }
    }

    /** Stops streams and transfers; with all=true also local playback and recording (library shut down). */
    void stopMedia(boolean all) {
        audio.stop();
        Live l = live;
        live = null;
        if (l != null) {
            l.running = false;
        }
        Player p = peerPlayer;
        peerPlayer = null;
        if (p != null) {
            p.running = false;
        }
        synchronized (transfers) {
            for (Transfer t : transfers) {
                t.cancel = true;
            }
        }
        if (all) {
            stopRecorder();
            Player lp = localPlayer;
            localPlayer = null;
            if (lp != null) {
                lp.running = false;
            }
        }
    }

    // ------------------------------------------------------------------ commands

    private void reply(int ack, byte[] content) {
        Avapi.cmdRecv(cfg.id, sit, ack, content);
    }

    private void ack(int cmd, int ret) {
        reply(cmd | 0x100, Wire.ack(ret));
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** One command of the app (worker thread). */
    void handle(int cmd, Object p) {
        synchronized (received) {
            received.add(cmd);
            if (received.size() > 500) {
                received.remove(0);
            }
        }
        switch (cmd) {
            // ---------------- system
            case 0x1031:
                opr = Wire.sysOpr((SysOprBean) p);
                log(4, 0, "operation policy set");
                ack(cmd, 0);
                break;
            case 0x1032:
                reply(0x1132, join(Wire.ack(0), opr));
                break;
            case 0x1030: {
                P2pCfgBean c = (P2pCfgBean) p;
                if (c.getDevName() != null && !c.getDevName().trim().isEmpty()) {
                    name = c.getDevName().trim();
                }
                p2pSvr = c.getSvrStr() == null ? "" : c.getSvrStr();
                log(4, 0, "p2p parameters set");
                ack(cmd, 0);
                break;
            }
            case 0x1033:
                reply(0x1133, Wire.p2pParam(name, cfg.id, p2pSvr));
                break;
            case 0x1020:
            case 0x1021:
                ack(cmd, 0);
                break;
            case 0x1022:
                reply(0x1122, Wire.users(user, password, guestUser, guestPassword));
                break;
            case 0x1023: {
                DevUserBean u = (DevUserBean) p;
                if (u.getAccount() == null || u.getAccount().trim().isEmpty() || u.getPassword() == null) {
                    ack(cmd, -1);
                    break;
                }
                user = u.getAccount().trim();
                password = u.getPassword();
                log(4, 1, "user changed: " + user);
                ack(cmd, 0);
                break;
            }
            case 0x1040: {
                DatetimeBean t = (DatetimeBean) p;
                if (t.getNow() > 0) {
                    clockOffsetSec = t.getNow() - System.currentTimeMillis() / 1000;
                }
                tz = t.getTz();
                daylight = t.getDaylight();
                ntpEnable = t.getNtp_enable();
                ntpServer = t.getNtp_ser() == null ? "" : t.getNtp_ser();
                log(4, 2, "time set");
                ack(cmd, 0);
                break;
            }
            case 0x1041:
                reply(0x1141, Wire.time((int) now(), tz, daylight, ntpEnable, ntpServer));
                break;
            case 0x1010:
                log(1, 1, "sleep");
                ack(cmd, 0);
                close(21);
                break;
            case 0x1011:
                log(1, 0, "reboot");
                ack(cmd, 0);
                notifyApp(0, 0, 0);
                close(0);
                Avapi.later(2000, () -> Avapi.event(cfg.id, -1, 13,
                        Wire.devBroadcast(1, cfg.id, name, LOOPBACK, cfg.type)));
                break;
            case 0x1002:
                factoryReset();
                log(1, 2, "factory settings restored");
                ack(cmd, 0);
                break;
            case 0x1003:
                recoverItem(((IntegerBean) p).getValue());
                ack(cmd, 0);
                break;
            case 0x1013:
                if (p instanceof String && !((String) p).trim().isEmpty()) {
                    name = ((String) p).trim();
                }
                ack(cmd, 0);
                break;
            case 0x1007: {
                FirmwareUpgradBean u = (FirmwareUpgradBean) p;
                upgradeType = u.getiType();
                upgradeUrl = u.getcUrl() == null ? "" : u.getcUrl();
                log(1, 3, "upgrade settings set");
                ack(cmd, 0);
                break;
            }
            case 0x1008:
                reply(0x1108, status());
                break;
            case 0x1009:
                reply(0x1109, Wire.upgradeCfg(upgradeType, upgradeUrl));
                break;
            case 0x1006:
                ack(cmd, 0);
                break;

            // ---------------- audio / video
            case 0x3010:
                ack(cmd, 0);
                startLive();
                break;
            case 0x3011:
                stopLive();
                ack(cmd, 0);
                break;
            case 0x3000:
            case 0x3001:
                audio.listen(cmd == 0x3000);
                ack(cmd, 0);
                break;
            case 0x3002:
            case 0x3003:
                audio.talk(cmd == 0x3002);
                ack(cmd, 0);
                break;
            case 0x3006:
            case 0x3007:
            case 0x3008:
                ack(cmd, 0);
                break;
            case 0x3018: {
                AV_ParamSetBean b = (AV_ParamSetBean) p;
                if (b.getParamType() >= 0 && b.getParamType() < video.length) {
                    video[b.getParamType()] = b.getParamValue();
                }
                log(4, 3, "image parameter " + b.getParamType() + "=" + b.getParamValue());
                ack(cmd, 0);
                break;
            }
            case 0x3019:
                reply(0x3119, Wire.imgParam(video[1], video[2], video[3], video[4], video[5], video[8],
                        video[9], video[7]));
                break;
            case 0x3004: {
                AV_ParamSetBean b = (AV_ParamSetBean) p;
                if (b.getParamType() == 5) {
                    audioIn = b.getParamValue();
                } else {
                    audioOut = b.getParamValue();
                }
                ack(cmd, 0);
                break;
            }
            case 0x3005:
                reply(0x3105, Wire.audio(audioIn, audioOut));
                break;
            case 0x301a:
                reply(0x311a, Frames.jpeg(name, now(), 0, Frames.LIVE_W, Frames.LIVE_H));
                break;
            case 0x300a:
                video[9] ^= 1;
                ack(cmd, 0);
                break;
            case 0x300b:
                video[10] ^= 1;
                ack(cmd, 0);
                break;
            case 0x3012:
            case 0x3013:
            case 0x3014:
            case 0x3015:
            case 0x3016:
            case 0x3017:
            case 0x301c:
                peerPlayback(cmd, (FileTransferBean) p);
                break;
            case 0x3028:
            case 0x3040:
                startRecorder(((FileTransferBean) p).getFilename(), 5);
                break;
            case 0x3029:
            case 0x3041:
            case 0xf005:
                stopRecorder();
                break;
            case 0xf004:
                startRecorder(new File(new File(localDir, "video"), System.currentTimeMillis() + ".mp4").getPath(), 6);
                break;
            case 0x3030:
            case 0x3031:
            case 0x3032:
            case 0x3033:
            case 0x3034:
            case 0x3035:
            case 0x3036:
            case 0x3037:
                localPlayback(cmd, (FileTransferBean) p);
                break;

            // ---------------- SD card
            case 0x2004:
                reply(0x2104, Wire.sdInfo(sdStatus(), sdTotalMb(), sdUsedMb()));
                break;
            case 0x2000:
                ack(cmd, 0);
                notifyApp(1, 1, 0);
                stopMedia(false);
                try {
                    sd.format();
                } catch (IOException e) {
                    LogUtils.log("stand-in " + cfg.id + ": format failed: " + e);
                }
                log(1, 4, "SD card formatted");
                notifyApp(1, 5, 0);
                break;
            case 0x2008:
                ack(cmd, 0);
                break;
            case 0x2003:
                recordOn = ((IntegerBean) p).getValue();
                log(4, 4, "SD recording " + (recordOn != 0 ? "on" : "off"));
                ack(cmd, 0);
                break;
            case 0x2001: {
                SdStoragePolicyBean b = (SdStoragePolicyBean) p;
                policy[0] = b.getSpRecycle();
                policy[1] = b.getSpMaxHour();
                policy[2] = b.getSpFullThreshold();
                policy[3] = b.getSpCleanData();
                ack(cmd, 0);
                break;
            }
            case 0x2002:
                reply(0x2102, Wire.policy(policy));
                break;
            case 0x2007:
                setSchedule((SdRecScheduleBean) p);
                ack(cmd, 0);
                break;
            case 0x2006:
                reply(0x2106, Wire.recSchedule(policy, schedule, sdStatus(), sdTotalMb(), sdUsedMb()));
                break;
            case 0x2009: {
                SdRecfileSearchBean s = (SdRecfileSearchBean) p;
                reply(0x2109, Wire.recordList(sd.pictures(), s.getPageIndex(), s.getPageSize()));
                break;
            }
            case 0x2005: {
                SdRecfileSearchBean s = (SdRecfileSearchBean) p;
                reply(0x2105, Wire.recordList(sd.records(), s.getPageIndex(), s.getPageSize()));
                break;
            }
            case 0x200a:
                picture((FileTransferBean) p);
                break;
            case 0x200b:
            case 0x200c: {
                FileTransferBean f = (FileTransferBean) p;
                File file = sd.resolve(f.getFilename());
                int ret = file != null && file.isFile() && file.delete() ? 0 : -1;
                reply(cmd | 0x100, Wire.intAndFileTrans(ret, f.getOffset(), f.getFilename()));
                break;
            }

            // ---------------- network
            case 0x6001: {
                WifiSettingBean w = (WifiSettingBean) p;
                ssid = w.getSsid() == null ? "" : w.getSsid();
                psk = w.getPsk() == null ? "" : w.getPsk();
                wifiMode = w.getMode();
                wifiAuth = w.getAuthtype();
                wifiChannel = w.getChannel();
                dhcp = w.getDhcp();
                log(4, 5, "Wi-Fi set: " + ssid);
                ack(cmd, 0);
                break;
            }
            case 0x6002:
                reply(0x6102, Wire.wifi(ssid, psk, wifiMode, wifiAuth, wifiChannel, dhcp, LOOPBACK,
                        "255.0.0.0", LOOPBACK));
                break;
            case 0x6003:
                reply(0x6103, scanList());
                break;
            case 0x6004:
            case 0x6005:
                ack(cmd, 0);
                break;

            // ---------------- files, custom
            case 0x4000:
                fileCtrl((FileCtrlBean) p);
                break;
            case 0x50ff:
                custom((PassThroughBean) p);
                break;
            default:
                ack(cmd, -1);
                break;
        }
    }

    private void recoverItem(int item) {
        switch (item) {
            case 5:
                resetTime();
                break;
            case 10:
                resetWifi();
                break;
            case 17:
                resetSd();
                break;
            default:
                break;
        }
        log(1, 2, "settings restored: item " + item);
    }

    private void setSchedule(SdRecScheduleBean b) {
        int[] v = {
                b.getRecord_schedule_sun_0(), b.getRecord_schedule_sun_1(), b.getRecord_schedule_sun_2(),
                b.getRecord_schedule_mon_0(), b.getRecord_schedule_mon_1(), b.getRecord_schedule_mon_2(),
                b.getRecord_schedule_tue_0(), b.getRecord_schedule_tue_1(), b.getRecord_schedule_tue_2(),
                b.getRecord_schedule_wed_0(), b.getRecord_schedule_wed_1(), b.getRecord_schedule_wed_2(),
                b.getRecord_schedule_thu_0(), b.getRecord_schedule_thu_1(), b.getRecord_schedule_thu_2(),
                b.getRecord_schedule_fri_0(), b.getRecord_schedule_fri_1(), b.getRecord_schedule_fri_2(),
                b.getRecord_schedule_sat_0(), b.getRecord_schedule_sat_1(), b.getRecord_schedule_sat_2()};
        System.arraycopy(v, 0, schedule, 0, v.length);
        log(4, 4, "recording schedule set");
    }

    /** SD card status: 0 no card, 4 card ready. */
    private int sdStatus() {
        return cfg.sdMb <= 0 ? 0 : 4;
    }

    private int sdTotalMb() {
        return Math.max(cfg.sdMb, 0);
    }

    private int sdUsedMb() {
        // Used space is a fixed twentieth of the configured card size plus the bytes of the files
        // in the card folder, capped at the card size (3800 MiB with 10 MiB of files gives 190 +
        // 10 = 200), where a real camera reports what its card actually holds.
        return cfg.sdMb <= 0 ? 0 : (int) Math.min(cfg.sdMb, cfg.sdMb / 20 + sd.usedBytes() / (1024 * 1024));
    }

    private byte[] status() {
        // types 0-3 give the model letter '1', '2', '4', '5'; a higher type is sent as is (5: PTZ model)
        int typeChar = cfg.type >= 0 && cfg.type < 4 ? "1245".charAt(cfg.type) : cfg.type & 0xff;
        int swVer = cfg.firmware != 0 ? cfg.firmware : (1 << 24) | (typeChar << 8) | 5;
        int power = (cfg.battery > 0 ? 0 : 1) | ((sysMode & 0x0f) << 4);
        long mib = 1024L * 1024L;
        return Wire.devStatus(swVer, cfg.battery, tz, sd.records().size(), cfg.signal, power, name,
                sdStatus(), sit >= 0 ? 1 : 0, recordOn, alarmMotion[0], video[9],
                sd.pictures().size(), sdTotalMb() * mib, sdUsedMb() * mib);
    }

    private byte[] scanList() {
        // its own network, then those the cameras file names ("ssid:signal:channel", WPA2),
        // each once: the file's entry for the current network is left out
        List<String[]> others = new ArrayList<>();
        for (String network : cfg.networks) {
            String[] ap = network.split(":");
            if (!ap[0].equals(ssid)) others.add(ap);
        }
        Wire w = new Wire().i32(1 + others.size());
        // The networks, their signal levels and channels come from the settings file, and the
        // BSSIDs are made up, counting up from 02:00:00:00:01:01. A real camera's scan lists the
        // access points it actually hears, under their own hardware addresses.
        Wire.wifiScan(w, ssid, "02:00:00:00:01:01", 3, cfg.signal, wifiChannel);
        for (int i = 0; i < others.size(); i++) {
            String[] ap = others.get(i);
            Wire.wifiScan(w, ap[0], String.format("02:00:00:00:01:%02x", i + 2), 3,
                    Integer.parseInt(ap[1].trim()), Integer.parseInt(ap[2].trim()));
        }
        return w.bytes();
    }

    private void picture(FileTransferBean f) {
        String n = f.getFilename();
        byte[] jpg;
        if (n == null || n.trim().isEmpty()) {
            try {
                jpg = Frames.readAll(sd.picture(now(), 0, name));
                log(2, 1, "picture taken");
            } catch (IOException e) {
                jpg = null;
            }
        } else {
            File file = sd.resolve(n);
            jpg = file != null && file.isFile() ? Frames.readAll(file) : null;
        }
        reply(0x210a, jpg == null ? Wire.ack(-1) : join(Wire.ack(0), jpg));
    }

    /** A PTZ move: three big-endian int32 (type, param: direction 0-3 or 12 stop, value). */
    private void ptz(byte[] b) {
        if (b.length < 12) {
            return;
        }
        int[] v = new int[3];
        for (int i = 0; i < 3; i++) {
            v[i] = ((b[i * 4] & 0xff) << 24) | ((b[i * 4 + 1] & 0xff) << 16) | ((b[i * 4 + 2] & 0xff) << 8) | (b[i * 4 + 3] & 0xff);
        }
        // The move is only recorded and logged here, and nothing turns. A real pan-tilt camera
        // moves its head in answer.
        synchronized (ptz) {
            ptz.add(v);
            if (ptz.size() > 50) {
                ptz.remove(0);
            }
        }
        log(4, 6, "PTZ " + v[0] + "," + v[1] + "," + v[2]);
    }

    /** Custom notify 0x5070 sent by the camera on its own. */
    private void notifyApp(int cata, int type, int value) {
        Avapi.cmdRecv(cfg.id, sit, 0x50ff, Wire.custom(0x5070, 0, Wire.notify(cata, type, value)));
    }

    // ------------------------------------------------------------------ custom commands

    private void custom(PassThroughBean pt) {
        byte[] d = pt.getData();
        if (d == null) {
            reply(0x51ff, Wire.ack(-1));
            return;
        }
        if (d.length < 12 || d[0] != 0x01 || d[1] != 0x0A) {
            // CmdSend sends PTZ moves as the bare 12-byte body, without a header
            ptz(d);
            reply(0x51ff, Wire.custom(0x5149, 0, null));
            return;
        }
        int cmd = ((d[2] & 0xff) << 8) | (d[3] & 0xff);
        byte[] body = Arrays.copyOfRange(d, 12, d.length);
        switch (cmd) {
            case 0x5004: // LOG_GET: answered with its own code
                customReply(cmd, 0, logList(body));
                break;
            case 0x500d: // LOG_CLEAN
                synchronized (log) {
                    log.clear();
                }
                customReply(cmd, 0, null);
                break;
            case 0x5005: // LOG_SET
                customReply(cmd | 0x100, 0, null);
                break;
            case 0x1200: // PUSHPARAM_SET: answered with its own code and the stored parameters
                if (body.length >= 536) {
                    removePush(body);
                    pushes.add(Arrays.copyOf(body, 536));
                    log(4, 7, "push receiver added");
                }
                customReply(cmd, 0, body);
                break;
            case 0x1201: { // PUSHPARAM_GET
                Wire w = new Wire();
                for (byte[] b : pushes) {
                    w.raw(b);
                }
                customReply(cmd, 0, w.bytes());
                break;
            }
            case 0x1203: // PUSHPARAM_DEL
                removePush(body);
                log(4, 7, "push receiver removed");
                customReply(cmd, 0, null);
                break;
            case 0x1204: // PUSHPARAM_CLEAN
                pushes.clear();
                customReply(cmd, 0, null);
                break;
            case 0x1011: // LEARN_RMTCTRL: control type and value
                if (body.length >= 8) {
                    log(4, 12, "learn control " + Wire.i32(body, 0) + "=" + Wire.i32(body, 4));
                }
                customReply(0x1111, 0, null);
                break;
            case 0x5049: // PTZ_SET
                ptz(body);
                customReply(cmd | 0x100, 0, null);
                break;
            case 0x5061: // ALARM_MOTION_GET
                customReply(0x5161, 0, alarmMotion);
                break;
            case 0x5062: // ALARM_MOTION_SET
                if (body.length >= 12) {
                    alarmMotion = Arrays.copyOf(body, Math.max(96, body.length));
                }
                log(4, 8, "motion detection set");
                customReply(0x5162, 0, alarmMotion);
                break;
            case 0x5063: // VID_LAPSED_SET
                if (body.length >= 88) {
                    lapsedCfg = Arrays.copyOf(body, Math.max(152, body.length));
                }
                log(4, 9, "time-lapse set");
                customReply(0x5163, 0, lapsedCfg);
                break;
            case 0x5064: // VID_LAPSED_GET
                customReply(0x5164, 0, lapsedCfg);
                break;
            case 0x5065: // VID_LAPSEDRECS_GET
                customReply(0x5165, 0, Wire.recordList(sd.lapsed(), 0, 128));
                break;
            case 0x5066: // VID_LAPSED_OPR: 0 take a time-lapse now, 1 cancel
                if (body.length >= 4 && Wire.i32(body, 0) == 0) {
                    lapseNow();
                }
                customReply(0x5166, 0, null);
                break;
            case 0x5067: { // VID_LAPSEDREC_DEL: FileTransferBean of one file
                String n = body.length >= 5 ? new String(body, 4, body.length - 4).trim() : "";
                File f = sd.resolve(n);
                // the app asks for the .avi and its .dat twin one by one
                int ret = f != null && f.isFile() && f.delete() ? 0 : -1;
                customReply(0x5167, ret, Wire.fileTrans(body.length >= 4 ? Wire.i32(body, 0) : 0, n));
                break;
            }
            case 0x506B: // SYSSCH_SET: 168 bytes, one per hour of the week
                if (body.length >= 168) {
                    weekPlan = Arrays.copyOf(body, 168);
                }
                log(4, 10, "week plan set");
                customReply(0x516B, 0, weekPlan);
                break;
            case 0x506C:
                customReply(0x516C, 0, weekPlan);
                break;
            case 0x506D: // SYSMODE_SET
                sysMode = intOf(body, sysMode);
                customReply(0x516D, 0, Wire.ack(sysMode));
                break;
            case 0x50E5:
                customReply(0x51E5, 0, Wire.ack(sysMode));
                break;
            case 0x506E: // INDICATOR_GET
                customReply(0x516E, 0, Wire.ack(indicator));
                break;
            case 0x506F:
                indicator = intOf(body, indicator);
                customReply(0x516F, 0, Wire.ack(indicator));
                break;
            case 0x50E1: // RECSEG_GET (minutes)
                customReply(0x51E1, 0, Wire.ack(recSegment));
                break;
            case 0x50E2:
                recSegment = intOf(body, recSegment);
                customReply(0x51E2, 0, Wire.ack(recSegment));
                break;
            case 0x50E3: // VID_SCENE_GET
                customReply(0x51E3, 0, Wire.ack(scene));
                break;
            case 0x50E4:
                scene = intOf(body, scene);
                customReply(0x51E4, 0, Wire.ack(scene));
                break;
            default:
                customReply(cmd | 0x100, -1, null);
                break;
        }
    }

    private void customReply(int cmd, int ret, byte[] body) {
        reply(0x51ff, Wire.custom(cmd, ret, body));
    }

    private static int intOf(byte[] body, int dflt) {
        return body.length >= 4 ? Wire.i32(body, 0) : dflt;
    }

    /** Removes the push receiver with the device token of the given 536-byte PushBean. */
    private void removePush(byte[] bean) {
        if (bean.length < 68) {
            return;
        }
        String token = new String(bean, 4, 64).trim();
        for (Iterator<byte[]> it = pushes.iterator(); it.hasNext(); ) {
            if (new String(it.next(), 4, 64).trim().equals(token)) {
                it.remove();
            }
        }
    }

    /** Log records (CmdPars.GetLogList) matching a LogSearchCondition body. */
    private byte[] logList(byte[] cond) {
        int searchType = cond.length >= 4 ? Wire.i32(cond, 0) : 0;
        int a = cond.length >= 8 ? Wire.i32(cond, 4) : 0;
        int b = cond.length >= 12 ? Wire.i32(cond, 8) : 0;
        Wire w = new Wire();
        synchronized (log) {
            for (Object[] e : log) {
                int cata = (Integer) e[0];
                int type = (Integer) e[1];
                int time = (Integer) e[2];
                boolean match = searchType == 0
                        ? (a == 0 || a == cata) && (b == 0 || b == type)
                        : (a == 0 || time >= a) && (b == 0 || time <= b);
                if (match) {
                    Wire.logEntry(w, cata, type, time, (String) e[3]);
                }
            }
        }
        return w.bytes();
    }

    private void lapseNow() {
        final long t = now();
        final File f = sd.newFile(sd.lapsedDir, t, 10, 1, "avi");
        log(2, 2, "time-lapse started");
        Avapi.later(0, () -> {
            try {
                sd.lapse(f, name, t, 10);
                notifyApp(1, 3, sd.lapsed().size());
            } catch (IOException e) {
                LogUtils.log("stand-in " + cfg.id + ": time-lapse failed: " + e);
            }
        });
    }

    // ------------------------------------------------------------------ files

    private void fileCtrl(FileCtrlBean fc) {
        String src = fc.getSrc();
        switch (fc.getType()) {
            case 0: // download: card -> phone
            case 1: { // upload: phone -> card
                boolean down = fc.getType() == 0;
                File from = down ? sd.resolve(src) : new File(src);
                File to = down ? localTarget(fc.getDst(), from) : sdTarget(fc.getDst(), new File(src));
                boolean ok = from != null && from.isFile() && to != null;
                reply(down ? 0x4110 : 0x4120, Wire.ack(ok ? 0 : -1));
                if (ok) {
                    Transfer t = new Transfer(down, src, from, to);
                    synchronized (transfers) {
                        transfers.add(t);
                    }
                    t.start();
                } else {
                    Avapi.event(cfg.id, sit, down ? 1 : 3, Wire.fileTrans(-1, src));
                }
                break;
            }
            case 2: {
                File d = sd.resolve(src);
                reply(0x4101, Wire.ack(d != null && (d.isDirectory() || d.mkdirs()) ? 0 : -1));
                break;
            }
            case 3:
            case 5: {
                File a = sd.resolve(src);
                File b = sd.resolve(fc.getDst());
                boolean ok = a != null && b != null && a.exists() && !b.exists() && a.renameTo(b);
                reply(fc.getType() == 3 ? 0x4102 : 0x4104, Wire.ack(ok ? 0 : -1));
                break;
            }
            case 4: {
                File f = sd.resolve(src);
                boolean ok = f != null && !f.equals(sd.root) && f.exists() && SdCard.delete(f);
                reply(0x4103, Wire.ack(ok ? 0 : -1));
                break;
            }
            case 6: {
                File dir = sd.resolve(src);
                List<File> files = dir != null && dir.isDirectory() ? SdCard.list(dir) : new ArrayList<File>();
                Wire w = new Wire().i32(files.size());
                for (File f : files) {
                    Wire.fileEntry(w, f.getName(), f.isDirectory() ? FileBean.TYPE_DIR : 1,
                            f.isDirectory() ? 0 : f.length(), f.lastModified() / 1000);
                }
                reply(0x4105, w.bytes());
                break;
            }
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12: {
                boolean down = fc.getType() <= 9;
                int op = (fc.getType() - 7) % 3; // 0 pause, 1 resume, 2 cancel
                synchronized (transfers) {
                    for (Transfer t : transfers) {
                        if (t.down == down && (src == null || src.isEmpty() || sameFile(src, t.name))) {
                            t.paused = op == 0;
                            t.cancel |= op == 2;
                        }
                    }
                }
                reply((down ? 0x4111 : 0x4121) + op, Wire.ack(0));
                break;
            }
            default:
                reply(0x4105, Wire.ack(-1));
                break;
        }
    }

    /** Phone file a download writes: folder dst, relative to this camera's media folder even with a leading "/". */
    private File localTarget(String dst, File from) {
        if (dst == null || dst.isEmpty() || from == null) {
            return null;
        }
        return new File(new File(localDir, dst), from.getName());
    }

    /** Card file an upload writes: in the card folder dst, under the phone file's name. */
    private File sdTarget(String dst, File from) {
        File dir = sd.resolve(dst == null || dst.isEmpty() ? "/" : dst);
        return dir == null ? null : new File(dir, from.getName());
    }

    private static boolean sameFile(String a, String b) {
        return a != null && b != null && (a.equals(b)
                || a.substring(a.lastIndexOf('/') + 1).equals(b.substring(b.lastIndexOf('/') + 1)));
    }

    /**
     * Copies a file in 16 KiB steps and reports, in a FileTransferBean (offset, the file name as
     * the app sent it), through event 1 (download) / 3 (upload): started, offset = file size;
     * then event 2 / 4: offset = bytes done so far (at most every 100 ms), 0 when complete, -1 when failed or cancelled
     * (the protocol IlnkFileTransMgr.updateFileTrans reads).
     */
    private final class Transfer extends Thread {
        final boolean down;
        final String name;
        final File from;
        final File to;
        volatile boolean paused;
        volatile boolean cancel;
        private long reportedAt;

        Transfer(boolean down, String name, File from, File to) {
            super("iLnk-transfer");
            setDaemon(true);
            this.down = down;
            this.name = name;
            this.from = from;
            this.to = to;
        }

        private void report(int type, int offset) {
            Avapi.later(0, () -> Avapi.event(cfg.id, sit, type, Wire.fileTrans(offset, name)));
        }

        @Override
        public void run() {
            int done = 0;
            boolean ok = false;
            File parent = to.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            report(down ? 1 : 3, (int) from.length());
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] b = new byte[16 * 1024];
                int n;
                while (!cancel && (n = in.read(b)) > 0) {
                    out.write(b, 0, n);
                    done += n;
                    // progress at most ten times a second, so the app's screens can follow it
                    if (System.currentTimeMillis() - reportedAt >= 100) {
                        reportedAt = System.currentTimeMillis();
                        report(down ? 2 : 4, done);
                    }
                    do {
                        Thread.sleep(20);
                    } while (paused && !cancel);
                }
                ok = !cancel;
            } catch (IOException | InterruptedException e) {
                LogUtils.log("stand-in " + cfg.id + ": transfer of " + name + " failed: " + e);
            }
            synchronized (transfers) {
                transfers.remove(this);
            }
            if (!ok) {
                to.delete();
            } else {
                log(4, 11, (down ? "downloaded: " : "uploaded: ") + from.getName());
            }
            report(down ? 2 : 4, ok ? 0 : -1);
        }
    }

    // ------------------------------------------------------------------ video

    private void startLive() {
        if (live == null) {
            live = new Live();
            live.start();
        }
    }

    private void stopLive() {
        Live l = live;
        live = null;
        if (l != null) {
            l.running = false;
        }
    }

    /**
     * Live MJPEG: data block type 2 (para1 = camera clock, para2 = frame number); or, for a camera
     * set to "yuv", I420 as data block type 1 (para1 = camera clock, para3 = width, flag = height).
     * Event 16 each second.
     */
    private final class Live extends Thread {
        volatile boolean running = true;

        Live() {
            super("iLnk-live");
            setDaemon(true);
        }

        @Override
        public void run() {
            int frame = 0;
            int bytes = 0;
            while (running) {
                long t = now();
                // Each frame is built by Frames from the camera name, its clock and the frame
                // number, at a fixed size and rate. A real camera streams what its sensor sees.
                byte[] jpg = Frames.jpeg(name, t, frame, Frames.LIVE_W, Frames.LIVE_H);
                if ("yuv".equalsIgnoreCase(cfg.video)) {
                    byte[] yuv = Frames.i420(name, frame, Frames.LIVE_W, Frames.LIVE_H);
                    Avapi.data(cfg.id, sit, 0, 1, yuv, (int) t, 0, Frames.LIVE_W, Frames.LIVE_H);
                } else {
                    Avapi.data(cfg.id, sit, 0, 2, jpg, (int) t, frame, 0, 0);
                }
                Recorder r = recorder;
                if (r != null) {
                    r.put(jpg);
                }
                bytes += jpg.length;
                if (++frame % Frames.LIVE_FPS == 0) {
                    final int rate = bytes * 8;
                    bytes = 0;
                    Avapi.later(0, () -> Avapi.event(cfg.id, sit, 16, Wire.avRcvInf(0, Frames.LIVE_FPS, rate, 0)));
                }
                try {
                    Thread.sleep(1000 / Frames.LIVE_FPS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Recording of the live picture into a phone file (frames in the Frames format). Event 5
     * (recording of the peer stream, AV 0x3028/0x3040) or 6 (merged recording, LOCAL 0xf004)
     * carries a FileTransferBean (seconds recorded, file) each second and (-1, file) at the end.
     */
    private final class Recorder {
        final String path;
        final int event;
        final long start = System.currentTimeMillis();
        OutputStream out;
        int seconds;

        Recorder(String path, int event) throws IOException {
            this.path = path;
            this.event = event;
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            out = new FileOutputStream(f);
        }

        synchronized void put(byte[] jpg) {
            try {
                if (out != null) {
                    Frames.write(out, jpg);
                }
            } catch (IOException e) {
                LogUtils.log("stand-in recording " + path + ": " + e);
            }
            int s = (int) ((System.currentTimeMillis() - start) / 1000);
            if (s != seconds) {
                seconds = s;
                Avapi.later(0, () -> Avapi.event(cfg.id, sit, event, Wire.fileTrans(s, path)));
            }
        }

        synchronized void close() {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            out = null;
            Avapi.later(0, () -> Avapi.event(cfg.id, sit, event, Wire.fileTrans(-1, path)));
        }
    }

    private void startRecorder(String path, int event) {
        stopRecorder();
        if (path == null || path.isEmpty()) {
            return;
        }
        try {
            recorder = new Recorder(path, event);
            Avapi.event(cfg.id, sit, event, Wire.fileTrans(0, path));
        } catch (IOException e) {
            Avapi.event(cfg.id, sit, event, Wire.fileTrans(-1, path));
        }
    }

    private void stopRecorder() {
        Recorder r = recorder;
        recorder = null;
        if (r != null) {
            r.close();
        }
    }

    /**
     * Playback of a recording. From the card (peer): data block type 10, start ack 0x3112
     * [handle][file], end 0x311b [0][file]. From the phone (local): data block type 11 and event 11
     * [kind][handle, file] with kind 2 started, 1 ended. para1 is the clock time of the frame.
     */
    private final class Player extends Thread {
        final boolean peer;
        final int handle;
        final String name;
        final List<byte[]> frames;
        final long start;
        volatile boolean running = true;
        volatile boolean paused;
        volatile int pos;
        volatile int steps = -1;

        Player(boolean peer, int handle, String name, List<byte[]> frames, int offsetSec) {
            super("iLnk-playback");
            setDaemon(true);
            this.peer = peer;
            this.handle = handle;
            this.name = name;
            this.frames = frames;
            this.start = SdCard.startOf(new File(name).getName());
            seek(offsetSec);
        }

        void seek(int sec) {
            pos = Math.max(0, Math.min(frames.size(), sec * Frames.REC_FPS));
        }

        @Override
        public void run() {
            while (running && pos < frames.size()) {
                if (!paused || steps > 0) {
                    int i = pos++;
                    if (steps > 0) {
                        steps--;
                    }
                    byte[] f = frames.get(i);
                    Avapi.data(cfg.id, sit, handle, peer ? 10 : 11, f, (int) (start + i / Frames.REC_FPS), i, 0, 0);
                }
                try {
                    Thread.sleep(1000 / Frames.REC_FPS);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (running) {
                if (peer) {
                    Avapi.later(0, () -> reply(0x311b, Wire.intAndFileTrans(0, handle, name)));
                } else {
                    Avapi.later(0, () -> Avapi.event(cfg.id, sit, 11, Wire.intAndFileTrans(1, handle, name)));
                }
            }
        }
    }

    private void peerPlayback(int cmd, FileTransferBean f) {
        Player p = peerPlayer;
        if (cmd == 0x3012) {
            if (p != null) {
                p.running = false;
            }
            File file = sd.resolve(f.getFilename());
            List<byte[]> frames = file != null && file.isFile() ? Frames.read(file) : null;
            if (frames == null) {
                reply(0x3112, Wire.intAndFileTrans(-1, f.getOffset(), f.getFilename()));
                return;
            }
            p = new Player(true, ++handles, f.getFilename(), frames, f.getOffset());
            peerPlayer = p;
            reply(0x3112, Wire.intAndFileTrans(p.handle, f.getOffset(), f.getFilename()));
            p.start();
            return;
        }
        control(p, cmd & 0xff, f.getOffset());
        if (cmd == 0x3013) {
            peerPlayer = null;
        }
        ack(cmd, p == null ? -1 : 0);
    }

    /** Pause, resume, seek, step or stop a player; ctrl is the low byte of the peer command. */
    private static void control(Player p, int ctrl, int offset) {
        if (p == null) {
            return;
        }
        switch (ctrl) {
            case 0x13:
                p.running = false;
                break;
            case 0x14:
            case 0x1c:
                p.seek(offset);
                break;
            case 0x16:
                p.paused = true;
                break;
            case 0x17:
                p.paused = false;
                break;
            default:
                break;
        }
    }

    private void localPlayback(int cmd, FileTransferBean f) {
        Player p = localPlayer;
        String n = f.getFilename();
        if (cmd == 0x3030 || cmd == 0x3035 || cmd == 0x3037) {
            if (p != null) {
                p.running = false;
            }
            File file = localFile(n);
            List<byte[]> frames = file != null ? Frames.read(file) : null;
            if (frames == null) {
                Avapi.event(cfg.id, sit, 11, Wire.intAndFileTrans(2, -1, n));
                return;
            }
            p = new Player(false, ++handles, n, frames, f.getOffset());
            localPlayer = p;
            Avapi.event(cfg.id, sit, 11, Wire.intAndFileTrans(2, p.handle, n));
            p.start();
            return;
        }
        if (p == null) {
            return;
        }
        switch (cmd) {
            case 0x3031:
                p.running = false;
                localPlayer = null;
                Avapi.event(cfg.id, sit, 11, Wire.intAndFileTrans(1, p.handle, n));
                break;
            case 0x3032:
                p.seek(f.getOffset());
                break;
            case 0x3033:
                p.paused = true;
                break;
            case 0x3034:
                p.paused = false;
                break;
            case 0x3036:
                p.paused = true;
                p.steps = 1;
                break;
            default:
                break;
        }
    }

    /** A phone file: an absolute path, or a name in one of the app's media folders of this camera. */
    private File localFile(String n) {
        if (n == null || n.isEmpty()) {
            return null;
        }
        File f = new File(n);
        if (f.isAbsolute()) {
            return f.isFile() ? f : null;
        }
        for (String d : new String[]{"video", "down", "splcap", "photo", ""}) {
            File c = new File(new File(localDir, d), n);
            if (c.isFile()) {
                return c;
            }
        }
        return null;
    }
}
