// Stand-in for the native iLnk P2P library: the byte layouts it answers with (the packing side of IpcByte2ObjectParser).
package com.lanviren.jni;

import com.lanviren.bean.SysOprBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Little-endian writer plus one method per reply layout. Each layout is the mirror of the
 * IpcByte2ObjectParser method named in its comment; ints are 32-bit LE, "cN" is a zero-padded
 * UTF-8 field of N bytes. Whole acks start with the int32 result.
 */
final class Wire {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    Wire i32(int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
        return this;
    }

    Wire i64(long v) {
        return i32((int) v).i32((int) (v >> 32));
    }

    Wire u8(int v) {
        out.write(v);
        return this;
    }

    Wire str(String s, int size) {
        byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
        int n = Math.min(b.length, size - 1);
        out.write(b, 0, n);
        for (int i = n; i < size; i++) {
            out.write(0);
        }
        return this;
    }

    Wire raw(byte[] b) {
        if (b != null) {
            out.write(b, 0, b.length);
        }
        return this;
    }

    byte[] bytes() {
        return out.toByteArray();
    }

    static int i32(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }

    // ------------------------------------------------------------------ layouts

    /** ParseCmdAck: [ret]. */
    static byte[] ack(int ret) {
        return new Wire().i32(ret).bytes();
    }

    /** ParseFiletrans: offset i32 | filename c148 (152 B). */
    static Wire fileTrans(Wire w, int offset, String name) {
        return w.i32(offset).str(name, 148);
    }

    static byte[] fileTrans(int offset, String name) {
        return fileTrans(new Wire(), offset, name).bytes();
    }

    /** [i32 value][FileTransferBean]: acks 0x210b/0x210c/0x3112/0x311b and events 11/17. */
    static byte[] intAndFileTrans(int value, int offset, String name) {
        return fileTrans(new Wire().i32(value), offset, name).bytes();
    }

    /**
     * ParseDevStatus (128 B): ret | swVer | batLevel | timeZone | recNmb | sysUptime (RSSI) |
     * powerSupply | devName c64 | sdStatus, p2pStatus, connType, recEnableOnStart u8 |
     * picEnableOnStart, alarmEnable, osdEnable, irCut u8 | mode u8 | dhcp u8 | mac 6 B | ip 4 B |
     * netmask 4 B | picNmb | totalSize u32 bytes | usedSize u32 bytes.
     */
    static byte[] devStatus(int swVer, int bat, int tz, int recNmb, int rssi, int power, String name,
                            int sdStatus, int sessions, int recOnStart, int alarm, int irCut,
                            int picNmb, long totalBytes, long usedBytes) {
        return new Wire().i32(0).i32(swVer).i32(bat).i32(tz).i32(recNmb).i32(rssi).i32(power)
                .str(name, 64)
                .u8(sdStatus).u8(sessions).u8(1).u8(recOnStart)
                .u8(0).u8(alarm).u8(1).u8(irCut)
                .u8(0).u8(1)
                .raw(new byte[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x01})
                .raw(new byte[]{127, 0, 0, 1}).raw(new byte[]{(byte) 255, 0, 0, 0})
                .i32(picNmb).i32((int) totalBytes).i32((int) usedBytes).bytes();
    }

    /** ParseUpgradeCfg: ret | iType | cUrl c256. */
    static byte[] upgradeCfg(int type, String url) {
        return new Wire().i32(0).i32(type).str(url, 256).bytes();
    }

    /** ParseSysOprs: ret | 27 i32 (order below) = 112 B; stored by the camera without the ret. */
    static byte[] sysOpr(SysOprBean b) {
        return new Wire().i32(b.getSleepEnable()).i32(b.getSleepHour()).i32(b.getSleepMinute())
                .i32(b.getSleepSecond()).i32(b.getSleepRegularity()).i32(b.getTimedSleepEnable())
                .i32(b.getWakeupEnable()).i32(b.getWakeupHour()).i32(b.getWakeupMinute())
                .i32(b.getWakeupSecond()).i32(b.getWakeupRegularity()).i32(b.getTimedWakeUpEnable())
                .i32(b.getApSleepEnable()).i32(b.getPirLevel()).i32(b.getWaitConnTime())
                .i32(b.getPushEnable()).i32(b.getPushInterval()).i32(b.getRcdAvEnable())
                .i32(b.getRcdAvTime()).i32(b.getRcdPicEnable()).i32(b.getRcdPicSize())
                .i32(b.getVidScale()).i32(b.getVidScaleCX()).i32(b.getVidScaleCY())
                .i32(b.getMcuFun()).i32(b.getLanguage()).i32(b.isVideoCheck() ? 1 : 0).bytes();
    }

    /** ParseP2pParam: ret | devName c64 | p2pID c64 | svrStr c256 | learnID1 c64 | learnID2 c64 | 4 i32. */
    static byte[] p2pParam(String name, String id, String svr) {
        return new Wire().i32(0).str(name, 64).str(id, 64).str(svr, 256).str("", 64).str("", 64)
                .i32(8).i32(4).i32(0).i32(0).bytes();
    }

    /** ParseUserSetting: ret | adminAccount c32 | adminPassword c32 | guestAccount c32 | guestPassword c32. */
    static byte[] users(String admin, String adminPwd, String guest, String guestPwd) {
        return new Wire().i32(0).str(admin, 32).str(adminPwd, 32).str(guest, 32).str(guestPwd, 32).bytes();
    }

    /** ParseCmdTimeGet: ret | now | tz | daylight | ntp_enable | ntp_ser c64. */
    static byte[] time(int now, int tz, int daylight, int ntp, String ntpSer) {
        return new Wire().i32(0).i32(now).i32(tz).i32(daylight).i32(ntp).str(ntpSer, 64).bytes();
    }

    /** ParseCmdSDInf: ret | status | totalSize MiB | usedSize MiB. */
    static byte[] sdInfo(int status, int totalMb, int usedMb) {
        return new Wire().i32(0).i32(status).i32(totalMb).i32(usedMb).bytes();
    }

    /** ParseSdStoragePolicy: ret | 4 i32. */
    static byte[] policy(int[] p) {
        return new Wire().i32(0).i32(p[0]).i32(p[1]).i32(p[2]).i32(p[3]).bytes();
    }

    /** ParseRecSch: ret | policy 4 i32 | schedule 21 i32 (sun..sat x3) | sd status | total MiB | used MiB. */
    static byte[] recSchedule(int[] policy, int[] schedule, int status, int totalMb, int usedMb) {
        Wire w = new Wire().i32(0);
        for (int v : policy) {
            w.i32(v);
        }
        for (int v : schedule) {
            w.i32(v);
        }
        return w.i32(status).i32(totalMb).i32(usedMb).bytes();
    }

    /** ParseImgParam: ret | resolution | brightness | contrast | saturation | sharpness | mode | ircut | bitRate. */
    static byte[] imgParam(int res, int bright, int contrast, int sat, int sharp, int mode, int ircut, int bitRate) {
        return new Wire().i32(0).i32(res).i32(bright).i32(contrast).i32(sat).i32(sharp).i32(mode)
                .i32(ircut).i32(bitRate).bytes();
    }

    /** ParseDevAudio: ret | inputGain | outputGain. */
    static byte[] audio(int in, int outGain) {
        return new Wire().i32(0).i32(in).i32(outGain).bytes();
    }

    /** ParseWifiSetting: ret | ssid c64 | psk c64 | mode | authtype | channel | dhcp | ip c16 | mask c16 | gw c16. */
    static byte[] wifi(String ssid, String psk, int mode, int auth, int channel, int dhcp,
                       String ip, String mask, String gw) {
        return new Wire().i32(0).str(ssid, 64).str(psk, 64).i32(mode).i32(auth).i32(channel).i32(dhcp)
                .str(ip, 16).str(mask, 16).str(gw, 16).bytes();
    }

    /**
     * One ParseWifiList entry (104 B): ssid c64 | mac c20 | security | dbm0 | dbm1 | mode | channel.
     * dbm0 carries the signal as the app reads it back, dBm = (dbm0 - 200) * 3 (-60 dBm is 180).
     */
    static Wire wifiScan(Wire w, String ssid, String mac, int security, int dbm, int channel) {
        return w.str(ssid, 64).str(mac, 20).i32(security).i32(200 + Math.round(dbm / 3f)).i32(dbm).i32(0).i32(channel);
    }

    /** One ParseFileList entry (144 B): filename c128 | type | size | time i64 (epoch s). */
    static Wire fileEntry(Wire w, String name, int type, long size, long timeSec) {
        return w.str(name, 128).i32(type).i32((int) Math.min(size, Integer.MAX_VALUE)).i64(timeSec);
    }

    /** ParseFriendConn: p2pID c64 | ipAddr c16 | p2pMode. */
    static byte[] friendConn(String id, String ip, int mode) {
        return new Wire().str(id, 64).str(ip, 16).i32(mode).bytes();
    }

    /** ParseDevBroadcast: type | sID c64 | sName c64 | sIP c16 | iType. */
    static byte[] devBroadcast(int type, String id, String name, String ip, int devType) {
        return new Wire().i32(type).str(id, 64).str(name, 64).str(ip, 16).i32(devType).bytes();
    }

    /** ParseAvDataRcvInfEvent: channel | frameRate | bitRate | lostFrames. */
    static byte[] avRcvInf(int channel, int fps, int bitRate, int lost) {
        return new Wire().i32(channel).i32(fps).i32(bitRate).i32(lost).bytes();
    }

    /**
     * ParsePassthrough: [ret][custom command] where the custom command is the 12-byte header of
     * com.dalnovo.cam.custcmd (start 01 0A | cmd u16 BE | packet_len u16 BE = 4 + body | dest FF FF |
     * ret i32 LE) followed by the body.
     */
    static byte[] custom(int cmd, int ret, byte[] body) {
        int n = body == null ? 0 : body.length;
        return new Wire().i32(ret)
                .u8(0x01).u8(0x0A).u8(cmd >> 8).u8(cmd).u8((4 + n) >> 8).u8(4 + n).u8(0xff).u8(0xff)
                .i32(ret).raw(body).bytes();
    }

    /** Body of custom notify 0x5070 as CmdPars.GetNotify reads it: cata | type | length | 12.. value (140 B). */
    static byte[] notify(int cata, int type, int value) {
        Wire w = new Wire().i32(cata).i32(type).i32(4).i32(value);
        return w.raw(new byte[140 - 16]).bytes();
    }

    /** One log record as CmdPars.GetLogList reads it: main u8 | sub u8 | length u16 | time i32 | text c120. */
    static Wire logEntry(Wire w, int main, int sub, int timeSec, String text) {
        return w.u8(main).u8(sub).u8(120).u8(0).i32(timeSec).str(text, 120);
    }

    /**
     * Record list text of acks 0x2105/0x2109 and custom 0x5165: "key=value" items, each closed by
     * "\n": record_num0, PageIndex, PageSize, RecordCount, PageCount, then record_name0[i] and
     * record_size0[i] for every file of the page.
     */
    static byte[] recordList(java.util.List<java.io.File> all, int pageIndex, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 128;
        }
        int total = all.size();
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.max(0, pageIndex) * pageSize;
        int n = Math.max(0, Math.min(pageSize, total - from));
        StringBuilder sb = new StringBuilder();
        sb.append("record_num0=").append(n).append('\n')
                .append("PageIndex=").append(pageIndex).append('\n')
                .append("PageSize=").append(pageSize).append('\n')
                .append("RecordCount=").append(total).append('\n')
                .append("PageCount=").append(pages).append('\n');
        for (int i = 0; i < n; i++) {
            java.io.File f = all.get(from + i);
            sb.append("record_name0[").append(i).append("]=").append(f.getName()).append('\n')
                    .append("record_size0[").append(i).append("]=").append(f.length()).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }
}
