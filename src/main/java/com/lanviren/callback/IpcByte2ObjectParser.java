package com.lanviren.callback;

import com.lanviren.bean.AV_AudioParamBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvEvent;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevNotification;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.DevUsersBean;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.FriendConnBean;
import com.lanviren.bean.FriendMsgExBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SdRecScheduleBean;
import com.lanviren.bean.SdStoragePolicyBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.VidCodeBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;

import java.nio.charset.StandardCharsets;

/**
 * Turns the byte payloads of iLnk_CmdRecv / iLnk_Event into beans.
 *
 * Wire rules shared with the library side (com.lanviren.jni stand-in): every int is a 32-bit
 * little-endian value, every string a fixed-size zero-padded UTF-8 field ("cN" = N bytes).
 * A command ack ("whole ack") starts with the int32 result at offset 0; when the payload is only
 * those 4 bytes the bean is left untouched and the result is returned. Every method returns the
 * result (or count) it read, or a negative value when the buffer is too short.
 */
public class IpcByte2ObjectParser {

    /** Size of a FileTransferBean on the wire: offset i32 + filename c148 (as CmdPack writes it). */
    private static final int FILETRANS_LEN = 152;

    private static final int ERR = -1;

    // ---------------------------------------------------------------- byte helpers

    private static int i32(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8)
                | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }

    private static long i64(byte[] b, int off) {
        return (i32(b, off) & 0xffffffffL) | ((long) i32(b, off + 4) << 32);
    }

    private static long u32(byte[] b, int off) {
        return i32(b, off) & 0xffffffffL;
    }

    private static String str(byte[] b, int off, int size) {
        int end = off;
        while (end < off + size && b[end] != 0) {
            end++;
        }
        return new String(b, off, end - off, StandardCharsets.UTF_8).trim();
    }

    private static boolean fits(byte[] b, int len, int need) {
        return b != null && len >= need && b.length >= need;
    }

    // ---------------------------------------------------------------- acks

    /** [0] i32 result. Used for every ack; with len 4 it is the whole payload. */
    public static int ParseCmdAck(byte[] buf, int len) {
        if (!fits(buf, len, 4)) {
            return ERR;
        }
        return i32(buf, 0);
    }

    /**
     * 0x1108 (layout of CmdPars.ParseDevStatus, 128 B): 0 ret | 4 swVer | 8 batLevel |
     * 12 timeZone | 16 recNmb | 20 sysUptime (Wi-Fi RSSI) | 24 powerSupply | 28 devName c64 |
     * 92 sdStatus u8, p2pStatus u8, connType u8, recEnableOnStart u8 | 96 picEnableOnStart u8,
     * alarmEnable u8, osdEnable u8, irCut u8 | 100 mode u8 | 101 dhcp u8 | 102 mac 6 B |
     * 108 ip 4 B | 112 netmask 4 B | 116 picNmb | 120 totalSize u32 bytes | 124 usedSize u32 bytes.
     * Sizes are handed on in MiB.
     */
    public static int ParseDevStatus(byte[] buf, int len, DevStatusBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 128)) {
            return ret;
        }
        bean.setSwVer(i32(buf, 4));
        bean.setBatLevel(i32(buf, 8));
        bean.setTimeZone(i32(buf, 12));
        bean.setRecNmb(i32(buf, 16));
        bean.setSysUptime(i32(buf, 20));
        bean.setPowerSupply(i32(buf, 24));
        bean.setDevName(str(buf, 28, 64));
        bean.setSdStatus(buf[92]);
        bean.setP2pStatus(buf[93]);
        bean.setConnType(buf[94]);
        bean.setRecEnableOnStart(buf[95]);
        bean.setPicEnableOnStart(buf[96]);
        bean.setAlarmEnable(buf[97]);
        bean.setOsdEnable(buf[98]);
        bean.setIrCut(buf[99]);
        bean.setMode(buf[100]);
        bean.setDhcp(buf[101]);
        bean.setMac(String.format("%02X:%02X:%02X:%02X:%02X:%02X", buf[102], buf[103], buf[104],
                buf[105], buf[106], buf[107]));
        bean.setIpAddr(ip(buf, 108));
        bean.setNetmask(ip(buf, 112));
        bean.setPicNmb(i32(buf, 116));
        bean.setTotalSize(u32(buf, 120) / (1024 * 1024));
        bean.setUsedSize(u32(buf, 124) / (1024 * 1024));
        return ret;
    }

    private static String ip(byte[] b, int off) {
        return (b[off] & 0xff) + "." + (b[off + 1] & 0xff) + "." + (b[off + 2] & 0xff) + "." + (b[off + 3] & 0xff);
    }

    /** 0x1109: 0 ret | 4 iType | 8 cUrl c256 (264 B). */
    public static int ParseUpgradeCfg(byte[] buf, int len, FirmwareUpgradBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 264)) {
            return ret;
        }
        bean.setiType(i32(buf, 4));
        bean.setcUrl(str(buf, 8, 256));
        return ret;
    }

    /**
     * 0x1132: 0 ret, then 27 i32 from offset 4 in this order: sleepEnable, sleepHour, sleepMinute,
     * sleepSecond, sleepRegularity, timedSleepEnable, wakeupEnable, wakeupHour, wakeupMinute,
     * wakeupSecond, wakeupRegularity, timedWakeUpEnable, apSleepEnable, pirLevel, waitConnTime,
     * pushEnable, pushInterval, rcdAvEnable, rcdAvTime, rcdPicEnable, rcdPicSize, vidScale,
     * vidScaleCX, vidScaleCY, mcuFun, language, videoCheck (0/1) (112 B).
     */
    public static int ParseSysOprs(byte[] buf, int len, SysOprBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 112)) {
            return ret;
        }
        int o = 4;
        bean.setSleepEnable(i32(buf, o));
        bean.setSleepHour(i32(buf, o += 4));
        bean.setSleepMinute(i32(buf, o += 4));
        bean.setSleepSecond(i32(buf, o += 4));
        bean.setSleepRegularity(i32(buf, o += 4));
        bean.setTimedSleepEnable(i32(buf, o += 4));
        bean.setWakeupEnable(i32(buf, o += 4));
        bean.setWakeupHour(i32(buf, o += 4));
        bean.setWakeupMinute(i32(buf, o += 4));
        bean.setWakeupSecond(i32(buf, o += 4));
        bean.setWakeupRegularity(i32(buf, o += 4));
        bean.setTimedWakeUpEnable(i32(buf, o += 4));
        bean.setApSleepEnable(i32(buf, o += 4));
        bean.setPirLevel(i32(buf, o += 4));
        bean.setWaitConnTime(i32(buf, o += 4));
        bean.setPushEnable(i32(buf, o += 4));
        bean.setPushInterval(i32(buf, o += 4));
        bean.setRcdAvEnable(i32(buf, o += 4));
        bean.setRcdAvTime(i32(buf, o += 4));
        bean.setRcdPicEnable(i32(buf, o += 4));
        bean.setRcdPicSize(i32(buf, o += 4));
        bean.setVidScale(i32(buf, o += 4));
        bean.setVidScaleCX(i32(buf, o += 4));
        bean.setVidScaleCY(i32(buf, o += 4));
        bean.setMcuFun(i32(buf, o += 4));
        bean.setLanguage(i32(buf, o += 4));
        bean.setVideoCheck(i32(buf, o += 4) != 0);
        return ret;
    }

    /**
     * 0x1133: 0 ret | 4 devName c64 | 68 p2pID c64 | 132 svrStr c256 | 388 learnID1 c64 |
     * 452 learnID2 c64 | 516 sessionNmb | 520 channelNmb | 524 channelBuf | 528 hostMode (532 B).
     */
    public static int ParseP2pParam(byte[] buf, int len, P2pParamBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 532)) {
            return ret;
        }
        bean.setDevName(str(buf, 4, 64));
        bean.setP2pID(str(buf, 68, 64));
        bean.setSvrStr(str(buf, 132, 256));
        bean.setLearnID1(str(buf, 388, 64));
        bean.setLearnID2(str(buf, 452, 64));
        bean.setSessionNmb(i32(buf, 516));
        bean.setChannelNmb(i32(buf, 520));
        bean.setChannelBuf(i32(buf, 524));
        bean.setHostMode(i32(buf, 528));
        return ret;
    }

    /**
     * 0x1122: 0 ret | 4 adminAccount c32 | 36 adminPassword c32 | 68 guestAccount c32 |
     * 100 guestPassword c32 (132 B).
     */
    public static int ParseUserSetting(byte[] buf, int len, DevUsersBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 132)) {
            return ret;
        }
        bean.setAdminAccount(str(buf, 4, 32));
        bean.setAdminPassword(str(buf, 36, 32));
        bean.setGuestAccount(str(buf, 68, 32));
        bean.setGuestPassword(str(buf, 100, 32));
        return ret;
    }

    /** 0x1141: 0 ret | 4 now (epoch s) | 8 tz (s) | 12 daylight | 16 ntp_enable | 20 ntp_ser c64 (84 B). */
    public static int ParseCmdTimeGet(byte[] buf, int len, DatetimeBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 84)) {
            return ret;
        }
        bean.setNow(i32(buf, 4));
        bean.setTz(i32(buf, 8));
        bean.setDaylight(i32(buf, 12));
        bean.setNtp_enable(i32(buf, 16));
        bean.setNtp_ser(str(buf, 20, 64));
        return ret;
    }

    /**
     * 0x1020 login check sent by a peer (not an ack, no result): 0 account c32 | 32 password c32.
     * Returns 0 when parsed.
     */
    public static int ParseUser(byte[] buf, int len, DevUserBean bean) {
        if (!fits(buf, len, 64)) {
            return ERR;
        }
        bean.setAccount(str(buf, 0, 32));
        bean.setPassword(str(buf, 32, 32));
        return 0;
    }

    /** 0x2104: 0 ret | 4 status | 8 totalSize MiB | 12 usedSize MiB (16 B). */
    public static int ParseCmdSDInf(byte[] buf, int len, SdInfoBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 16)) {
            return ret;
        }
        bean.setStatus(i32(buf, 4));
        bean.setTotalSize(i32(buf, 8));
        bean.setUsedSize(i32(buf, 12));
        return ret;
    }

    /** 0x2102: 0 ret | 4 spRecycle | 8 spMaxHour | 12 spFullThreshold | 16 spCleanData (20 B). */
    public static int ParseSdStoragePolicy(byte[] buf, int len, SdStoragePolicyBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 20)) {
            return ret;
        }
        readPolicy(buf, 4, bean);
        return ret;
    }

    private static void readPolicy(byte[] buf, int o, SdStoragePolicyBean bean) {
        bean.setSpRecycle(i32(buf, o));
        bean.setSpMaxHour(i32(buf, o + 4));
        bean.setSpFullThreshold(i32(buf, o + 8));
        bean.setSpCleanData(i32(buf, o + 12));
    }

    /**
     * 0x2106: 0 ret | 4 policy (4 i32 as in 0x2102) | 20 schedule: 21 i32, days sun..sat, three
     * words each | 104 sd status | 108 totalSize MiB | 112 usedSize MiB (116 B).
     */
    public static int ParseRecSch(byte[] buf, int len, SdRecScheduleBean sch,
                                  SdStoragePolicyBean policy, SdInfoBean sd) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 116)) {
            return ret;
        }
        readPolicy(buf, 4, policy);
        int o = 20;
        sch.setRecord_schedule_sun_0(i32(buf, o));
        sch.setRecord_schedule_sun_1(i32(buf, o += 4));
        sch.setRecord_schedule_sun_2(i32(buf, o += 4));
        sch.setRecord_schedule_mon_0(i32(buf, o += 4));
        sch.setRecord_schedule_mon_1(i32(buf, o += 4));
        sch.setRecord_schedule_mon_2(i32(buf, o += 4));
        sch.setRecord_schedule_tue_0(i32(buf, o += 4));
        sch.setRecord_schedule_tue_1(i32(buf, o += 4));
        sch.setRecord_schedule_tue_2(i32(buf, o += 4));
        sch.setRecord_schedule_wed_0(i32(buf, o += 4));
        sch.setRecord_schedule_wed_1(i32(buf, o += 4));
        sch.setRecord_schedule_wed_2(i32(buf, o += 4));
        sch.setRecord_schedule_thu_0(i32(buf, o += 4));
        sch.setRecord_schedule_thu_1(i32(buf, o += 4));
        sch.setRecord_schedule_thu_2(i32(buf, o += 4));
        sch.setRecord_schedule_fri_0(i32(buf, o += 4));
        sch.setRecord_schedule_fri_1(i32(buf, o += 4));
        sch.setRecord_schedule_fri_2(i32(buf, o += 4));
        sch.setRecord_schedule_sat_0(i32(buf, o += 4));
        sch.setRecord_schedule_sat_1(i32(buf, o += 4));
        sch.setRecord_schedule_sat_2(i32(buf, o += 4));
        sd.setStatus(i32(buf, 104));
        sd.setTotalSize(i32(buf, 108));
        sd.setUsedSize(i32(buf, 112));
        return ret;
    }

    /**
     * 0x3119: 0 ret | 4 resolution | 8 brightness | 12 contrast | 16 saturation | 20 sharpness |
     * 24 mode | 28 ircut | 32 bitRate (36 B).
     */
    public static int ParseImgParam(byte[] buf, int len, AV_VideoParamBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 36)) {
            return ret;
        }
        bean.setResolution(i32(buf, 4));
        bean.setBrightness(i32(buf, 8));
        bean.setContrast(i32(buf, 12));
        bean.setSaturation(i32(buf, 16));
        bean.setSharpness(i32(buf, 20));
        bean.setMode(i32(buf, 24));
        bean.setIrcut(i32(buf, 28));
        bean.setBitRate(i32(buf, 32));
        return ret;
    }

    /** 0x3105: 0 ret | 4 inputGain | 8 outputGain (12 B). */
    public static int ParseDevAudio(byte[] buf, int len, AV_AudioParamBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 12)) {
            return ret;
        }
        bean.setInputGain(i32(buf, 4));
        bean.setOutputGain(i32(buf, 8));
        return ret;
    }

    /**
     * 0x6102: 0 ret | 4 ssid c64 | 68 psk c64 | 132 mode | 136 authtype | 140 channel | 144 dhcp |
     * 148 ip c16 | 164 mask c16 | 180 gw c16 (196 B).
     */
    public static int ParseWifiSetting(byte[] buf, int len, WifiSettingBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0 || !fits(buf, len, 196)) {
            return ret;
        }
        bean.setSsid(str(buf, 4, 64));
        bean.setPsk(str(buf, 68, 64));
        bean.setMode(i32(buf, 132));
        bean.setAuthtype(i32(buf, 136));
        bean.setChannel(i32(buf, 140));
        bean.setDhcp(i32(buf, 144));
        bean.setIp(str(buf, 148, 16));
        bean.setMask(str(buf, 164, 16));
        bean.setGw(str(buf, 180, 16));
        return ret;
    }

    /** Size of one access point in a 0x6103 scan list. */
    private static final int WIFISCAN_ENTRY_LEN = 104;

    /**
     * 0x6103: 0 count | then count entries of 104 B: 0 ssid c64 | 64 mac c20 | 84 security |
     * 88 dbm0 | 92 dbm1 | 96 mode | 100 channel. Returns the number of beans filled (at most
     * list.length).
     */
    public static int ParseWifiList(byte[] buf, int len, WifiScanBean[] list) {
        int count = ParseCmdAck(buf, len);
        if (count <= 0) {
            return count < 0 ? count : 0;
        }
        int n = 0;
        for (int i = 0; i < count && n < list.length; i++) {
            int o = 4 + i * WIFISCAN_ENTRY_LEN;
            if (!fits(buf, len, o + WIFISCAN_ENTRY_LEN)) {
                break;
            }
            WifiScanBean b = new WifiScanBean();
            b.setSsid(str(buf, o, 64));
            b.setMac(str(buf, o + 64, 20));
            b.setSecurity(i32(buf, o + 84));
            b.setDbm0(i32(buf, o + 88));
            b.setDbm1(i32(buf, o + 92));
            b.setMode(i32(buf, o + 96));
            b.setChannel(i32(buf, o + 100));
            list[n++] = b;
        }
        return n;
    }

    /** Size of one entry in a 0x4105 folder listing. */
    private static final int FILELIST_ENTRY_LEN = 144;

    /**
     * 0x4105: 0 count | then count entries of 144 B: 0 filename c128 | 128 type (1 file,
     * FileBean.TYPE_DIR folder) |
     * 132 size | 136 time i64 (epoch s). Returns the number of beans filled (at most list.length).
     */
    public static int ParseFileList(byte[] buf, int len, FileBean[] list) {
        int count = ParseCmdAck(buf, len);
        if (count <= 0) {
            return count < 0 ? count : 0;
        }
        int n = 0;
        for (int i = 0; i < count && n < list.length; i++) {
            int o = 4 + i * FILELIST_ENTRY_LEN;
            if (!fits(buf, len, o + FILELIST_ENTRY_LEN)) {
                break;
            }
            FileBean b = new FileBean();
            b.setFilename(str(buf, o, 128));
            b.setType(i32(buf, o + 128));
            b.setSize(i32(buf, o + 132));
            b.setTime(i64(buf, o + 136));
            list[n++] = b;
        }
        return n;
    }

    /**
     * 0x41xx file control acks: 0 ret | 4 type | 8 param | 12 src c256 | 268 dst c256 (524 B).
     * A 4-byte ack carries only the result; the bean then gets the type the ack code stands for
     * (0x4101..0x4105 create, rename, delete, move, list; 0x4110..0x4113 download start, pause,
     * resume, cancel; 0x4120..0x4123 the same for uploads).
     */
    public static int ParseFileCtrl(byte[] buf, int cmdType, int len, FileCtrlBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0) {
            return ret;
        }
        if (fits(buf, len, 524)) {
            bean.setType(i32(buf, 4));
            bean.setParam(i32(buf, 8));
            bean.setSrc(str(buf, 12, 256));
            bean.setDst(str(buf, 268, 256));
        } else {
            bean.setType(fileCtrlOfAck(cmdType));
        }
        return ret;
    }

    /** FileCtrl type answered by a 0x41xx ack code, -1 for an unknown code. */
    private static int fileCtrlOfAck(int ack) {
        switch (ack) {
            case 0x4101: return 2;
            case 0x4102: return 3;
            case 0x4103: return 4;
            case 0x4104: return 5;
            case 0x4105: return 6;
            case 0x4110: return 0;
            case 0x4111: return 7;
            case 0x4112: return 8;
            case 0x4113: return 9;
            case 0x4120: return 1;
            case 0x4121: return 10;
            case 0x4122: return 11;
            case 0x4123: return 12;
            default: return -1;
        }
    }

    /**
     * 0x51ff ack / 0x50ff from the device: 0 ret | 4.. the pass-through bytes (a custom command,
     * see com.dalnovo.cam.custcmd). Returns ret.
     */
    public static int ParsePassthrough(byte[] buf, int len, PassThroughBean bean) {
        int ret = ParseCmdAck(buf, len);
        if (ret < 0) {
            return ret;
        }
        int n = Math.min(len, buf.length) - 4;
        byte[] data = new byte[n];
        System.arraycopy(buf, 4, data, 0, n);
        bean.setData(data);
        bean.setLen(n);
        return ret;
    }

    /** 0x7000 from a peer app: 0 type | 4 content length | 8 content (UTF-8 text). Returns 0. */
    public static int ParseFriendMsgEx(byte[] buf, int len, FriendMsgExBean bean) {
        if (!fits(buf, len, 8)) {
            return ERR;
        }
        int n = i32(buf, 4);
        if (n < 0 || n > len - 8 || !fits(buf, len, 8 + n)) {
            return ERR;
        }
        bean.setType(i32(buf, 0));
        bean.setContent(new String(buf, 8, n, StandardCharsets.UTF_8));
        return 0;
    }

    /**
     * FileTransferBean (152 B, CmdPack.PackSplRecDel layout): 0 offset | 4 filename c148.
     * Used by events 1-6 and, after their 4-byte result, by acks 0x210b/0x210c/0x3112/0x311b.
     * Returns 0.
     */
    public static int ParseFiletrans(byte[] buf, int len, FileTransferBean bean) {
        if (!fits(buf, len, FILETRANS_LEN)) {
            return ERR;
        }
        bean.setOffset(i32(buf, 0));
        bean.setFilename(str(buf, 4, 148));
        return 0;
    }

    /**
     * Events 11 (local playback) and 17 (time-lapse build): 0 kind (0 playing, 1 ended, 2 started)
     * | 4 FileTransferBean (offset = stream handle). Returns the kind.
     */
    public static int ParseLocalPlyEvent(byte[] buf, int len, FileTransferBean bean) {
        if (!fits(buf, len, 4 + FILETRANS_LEN)) {
            return ERR;
        }
        bean.setOffset(i32(buf, 4));
        bean.setFilename(str(buf, 8, 148));
        return i32(buf, 0);
    }

    /** Event 7 (session up with a node): 0 p2pID c64 | 64 ipAddr c16 | 80 p2pMode (84 B). Returns 0. */
    public static int ParseFriendConn(byte[] buf, int len, FriendConnBean bean) {
        if (!fits(buf, len, 84)) {
            return ERR;
        }
        bean.setP2pID(str(buf, 0, 64));
        bean.setIpAddr(str(buf, 64, 16));
        bean.setP2pMode(i32(buf, 80));
        return 0;
    }

    /** Event 8 (stream found): 0 channel | 4 codec | 8 width | 12 height (16 B). Returns 0. */
    public static int ParseVidCode(byte[] buf, int len, VidCodeBean bean) {
        if (!fits(buf, len, 16)) {
            return ERR;
        }
        bean.setChannel(i32(buf, 0));
        bean.setCodec(i32(buf, 4));
        bean.setWidth(i32(buf, 8));
        bean.setHeight(i32(buf, 12));
        return 0;
    }

    /**
     * Event 13 (a device announces itself): 0 type | 4 sID c64 | 68 sName c64 | 132 sIP c16 |
     * 148 iType (152 B). The content becomes a P2pNodeBase; returns type.
     */
    public static int ParseDevBroadcast(byte[] buf, int len, DevNotification bean) {
        if (!fits(buf, len, 152)) {
            return ERR;
        }
        P2pNodeBase node = new P2pNodeBase();
        node.setsID(str(buf, 4, 64));
        node.setsName(str(buf, 68, 64));
        node.setsIP(str(buf, 132, 16));
        node.setiType(i32(buf, 148));
        bean.setType(i32(buf, 0));
        bean.setContent(node);
        return bean.getType();
    }

    /** Event 14: 0 channel | 4 dataType | 8 frames | 12 bytes (16 B). Returns 0. */
    public static int ParseAvDataRcvEvent(byte[] buf, int len, AvDataRcvEvent bean) {
        if (!fits(buf, len, 16)) {
            return ERR;
        }
        bean.setChannel(i32(buf, 0));
        bean.setDataType(i32(buf, 4));
        bean.setFrames(i32(buf, 8));
        bean.setBytes(i32(buf, 12));
        return 0;
    }

    /** Event 16: 0 channel | 4 frameRate | 8 bitRate | 12 lostFrames (16 B). Returns 0. */
    public static int ParseAvDataRcvInfEvent(byte[] buf, int len, AvDataRcvInfEvent bean) {
        if (!fits(buf, len, 16)) {
            return ERR;
        }
        bean.setChannel(i32(buf, 0));
        bean.setFrameRate(i32(buf, 4));
        bean.setBitRate(i32(buf, 8));
        bean.setLostFrames(i32(buf, 12));
        return 0;
    }
}
