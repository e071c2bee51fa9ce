/*
 * Carries one device status report as plain fields: version, battery, clock, counters, uptime,
 * flags, network settings and storage sizes. Every field has a getter and a setter, and each
 * starts at 0 or null after the empty constructor, so an unreported value looks the same as a real
 * 0. Nothing here checks ranges or keeps fields consistent with each other, such as usedSize
 * against totalSize. toString prints every field in declaration order.
 */
package com.lanviren.bean;

/**
 * Device status report (firmware, battery, storage, network).
 */
public class DevStatusBean {

    /**
     * Stored as a single int; this class does not split it into parts or format it.
     */
    private int swVer;
    /**
     * Kept exactly as given; no range such as 0..100 is enforced.
     */
    private int batLevel;
    private int timeZone;
    private int recNmb;
    /**
     * A 32-bit int, so its largest value is 2147483647.
     */
    private int sysUptime;
    private int powerSupply;
    private String devName;
    /**
     * The flags from here through irCut are bytes, not booleans, so each can hold more than two
     * states. Java bytes are signed, so a raw value above 127 stored in one reads back as
     * negative.
     */
    private byte sdStatus;
    private byte p2pStatus;
    private byte connType;
    private byte recEnableOnStart;
    private byte picEnableOnStart;
    private byte alarmEnable;
    private byte osdEnable;
    private byte irCut;
    /**
     * mode and dhcp go back to int, unlike the byte flags above them.
     */
    private int mode;
    private int dhcp;
    /**
     * mac, ipAddr and netmask are kept as text and never parsed. No format is checked, so any
     * string, null included, is accepted.
     */
    private String mac;
    private String ipAddr;
    private String netmask;
    /**
     * picNmb is a plain int count like recNmb, with no upper bound checked.
     */
    private int picNmb;
    /**
     * Both sizes are longs, so they can go past 2 GB, unlike the int counters. Nothing here
     * computes free space: totalSize - usedSize gives 32000 - 12000 = 20000, but the result turns
     * negative if usedSize is larger, since no check prevents that.
     */
    private long totalSize;
    private long usedSize;

    public DevStatusBean() {
    }

    public int getSwVer() {
        return swVer;
    }

    public void setSwVer(int swVer) {
        this.swVer = swVer;
    }

    public int getBatLevel() {
        return batLevel;
    }

    public void setBatLevel(int batLevel) {
        this.batLevel = batLevel;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getRecNmb() {
        return recNmb;
    }

    public void setRecNmb(int recNmb) {
        this.recNmb = recNmb;
    }

    public int getSysUptime() {
        return sysUptime;
    }

    public void setSysUptime(int sysUptime) {
        this.sysUptime = sysUptime;
    }

    public int getPowerSupply() {
        return powerSupply;
    }

    public void setPowerSupply(int powerSupply) {
        this.powerSupply = powerSupply;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public byte getSdStatus() {
        return sdStatus;
    }

    public void setSdStatus(byte sdStatus) {
        this.sdStatus = sdStatus;
    }

    public byte getP2pStatus() {
        return p2pStatus;
    }

    public void setP2pStatus(byte p2pStatus) {
        this.p2pStatus = p2pStatus;
    }

    public byte getConnType() {
        return connType;
    }

    public void setConnType(byte connType) {
        this.connType = connType;
    }

    public byte getRecEnableOnStart() {
        return recEnableOnStart;
    }

    public void setRecEnableOnStart(byte recEnableOnStart) {
        this.recEnableOnStart = recEnableOnStart;
    }

    public byte getPicEnableOnStart() {
        return picEnableOnStart;
    }

    public void setPicEnableOnStart(byte picEnableOnStart) {
        this.picEnableOnStart = picEnableOnStart;
    }

    public byte getAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(byte alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public byte getOsdEnable() {
        return osdEnable;
    }

    public void setOsdEnable(byte osdEnable) {
        this.osdEnable = osdEnable;
    }

    public byte getIrCut() {
        return irCut;
    }

    public void setIrCut(byte irCut) {
        this.irCut = irCut;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDhcp() {
        return dhcp;
    }

    public void setDhcp(int dhcp) {
        this.dhcp = dhcp;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public int getPicNmb() {
        return picNmb;
    }

    public void setPicNmb(int picNmb) {
        this.picNmb = picNmb;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(long usedSize) {
        this.usedSize = usedSize;
    }

    @Override
    public String toString() {
        // Prints every field, network details included, in one line.
        return "DevStatusBean{"
                + "swVer=" + swVer
                + ", batLevel=" + batLevel
                + ", timeZone=" + timeZone
                + ", recNmb=" + recNmb
                + ", sysUptime=" + sysUptime
                + ", powerSupply=" + powerSupply
                + ", devName='" + devName + '\''
                + ", sdStatus=" + sdStatus
                + ", p2pStatus=" + p2pStatus
                + ", connType=" + connType
                + ", recEnableOnStart=" + recEnableOnStart
                + ", picEnableOnStart=" + picEnableOnStart
                + ", alarmEnable=" + alarmEnable
                + ", osdEnable=" + osdEnable
                + ", irCut=" + irCut
                + ", mode=" + mode
                + ", dhcp=" + dhcp
                + ", mac='" + mac + '\''
                + ", ipAddr='" + ipAddr + '\''
                + ", netmask='" + netmask + '\''
                + ", picNmb=" + picNmb
                + ", totalSize=" + totalSize
                + ", usedSize=" + usedSize + '}';
    }
}
