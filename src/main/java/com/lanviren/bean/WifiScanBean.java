/*
 * Mutable holder for three strings, did, ssid and mac, and five ints, security, dbm0, dbm1, mode
 * and channel, with plain getters, setters and a toString. The strings start as null and the ints
 * as 0. Setters accept any value, null included, without checking.
 */
package com.lanviren.bean;

/**
 * One access point seen by a device's Wi-Fi scan.
 */
public class WifiScanBean {

    private String did;
    private String ssid;
    private String mac;
    private int security;
    /**
     * dbm0 and dbm1 are separate ints; neither is derived from the other, and setting one leaves
     * the other unchanged.
     */
    private int dbm0;
    private int dbm1;
    private int mode;
    private int channel;

    public WifiScanBean() {
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public int getDbm0() {
        return dbm0;
    }

    public void setDbm0(int dbm0) {
        this.dbm0 = dbm0;
    }

    public int getDbm1() {
        return dbm1;
    }

    public void setDbm1(int dbm1) {
        this.dbm1 = dbm1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null ssid prints as ssid='null' and
        // cannot be told apart from the literal text null.
        return "WifiScanBean{"
                + "did='" + did + '\''
                + ", ssid='" + ssid + '\''
                + ", mac='" + mac + '\''
                + ", security=" + security
                + ", dbm0=" + dbm0
                + ", dbm1=" + dbm1
                + ", mode=" + mode
                + ", channel=" + channel + '}';
    }
}
