/*
 * Extends the shared peer record with camera-only data such as IP address, parent ID, battery,
 * power supply, time zone, Wi-Fi strength, SD-card state and push setting, and can be passed
 * through an Android Parcel. Parcelling runs in two stages: P2PDevice writes and reads its own
 * fields first, then this class handles its fields in one fixed order. isOnline judges
 * reachability from the status field inherited from P2PDevice. Equality and hashing are inherited,
 * so two instances with the same P2P ID are equal whatever their other fields hold.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A camera known to this app: the stored identity plus the live status reported by the device.
 */
public class IlnkDevice extends P2PDevice implements Parcelable {

    private String ipAddr;
    private String parentId;
    private int type;
    private int mode;
    private int battery;
    private int powerSupply;
    private int timeZone;
    private int wifidbm;
    private int sdStatus;
    private int vMain;
    private int recLocation;
    private int capLocation;
    private int pushEnable;
    private int sysMode;
    private long sdTotal;
    private boolean shareable;

    public IlnkDevice() {
    }

    /**
     * super(in) must come first because writeToParcel calls super.writeToParcel before writing its
     * own fields. Each read below must then match the write of the same field in the same
     * position, or every later field shifts.
     */
    protected IlnkDevice(Parcel in) {
        super(in);
        ipAddr = in.readString();
        parentId = in.readString();
        type = in.readInt();
        mode = in.readInt();
        battery = in.readInt();
        powerSupply = in.readInt();
        timeZone = in.readInt();
        wifidbm = in.readInt();
        sdStatus = in.readInt();
        vMain = in.readInt();
        recLocation = in.readInt();
        capLocation = in.readInt();
        pushEnable = in.readInt();
        sysMode = in.readInt();
        // sdTotal is the only long in this class, so it needs readLong to match the writeLong in
        // writeToParcel.
        sdTotal = in.readLong();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        shareable = in.readByte() != 0;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getPowerSupply() {
        return powerSupply;
    }

    public void setPowerSupply(int powerSupply) {
        this.powerSupply = powerSupply;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getWifidbm() {
        return wifidbm;
    }

    public void setWifidbm(int wifidbm) {
        this.wifidbm = wifidbm;
    }

    public int getSdStatus() {
        return sdStatus;
    }

    public void setSdStatus(int sdStatus) {
        this.sdStatus = sdStatus;
    }

    public int getvMain() {
        return vMain;
    }

    public void setvMain(int vMain) {
        this.vMain = vMain;
    }

    public int getRecLocation() {
        return recLocation;
    }

    public void setRecLocation(int recLocation) {
        this.recLocation = recLocation;
    }

    public int getCapLocation() {
        return capLocation;
    }

    public void setCapLocation(int capLocation) {
        this.capLocation = capLocation;
    }

    public int getPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(int pushEnable) {
        this.pushEnable = pushEnable;
    }

    public int getSysMode() {
        return sysMode;
    }

    public void setSysMode(int sysMode) {
        this.sysMode = sysMode;
    }

    public long getSdTotal() {
        return sdTotal;
    }

    public void setSdTotal(long sdTotal) {
        this.sdTotal = sdTotal;
    }

    public boolean isShareable() {
        return shareable;
    }

    public void setShareable(boolean shareable) {
        this.shareable = shareable;
    }

    /** Connected (10) or online (2). */
    public boolean isOnline() {
        // Any other status, including the -1 a new P2PDevice starts with, counts as offline. For
        // example, status 10 gives true and status 0 gives false.
        return status == 10 || status == 2;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first; the Parcel constructor relies on this order.
        super.writeToParcel(dest, flags);
        dest.writeString(ipAddr);
        dest.writeString(parentId);
        dest.writeInt(type);
        dest.writeInt(mode);
        dest.writeInt(battery);
        dest.writeInt(powerSupply);
        dest.writeInt(timeZone);
        dest.writeInt(wifidbm);
        dest.writeInt(sdStatus);
        dest.writeInt(vMain);
        dest.writeInt(recLocation);
        dest.writeInt(capLocation);
        dest.writeInt(pushEnable);
        dest.writeInt(sysMode);
        dest.writeLong(sdTotal);
        dest.writeByte((byte) (shareable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild an IlnkDevice from a Parcel. A Parcel written by another
     * P2PDevice subclass does not fit here, because the fields after the shared part differ.
     */
    public static final Creator<IlnkDevice> CREATOR = new Creator<IlnkDevice>() {
        @Override
        public IlnkDevice createFromParcel(Parcel in) {
            return new IlnkDevice(in);
        }

        @Override
        public IlnkDevice[] newArray(int size) {
            return new IlnkDevice[size];
        }
    };

    @Override
    public String toString() {
        // Nests the P2PDevice text, so the output also carries every inherited field.
        return "IlnkDevice{" + super.toString() + ", "
                + "ipAddr='" + ipAddr + '\''
                + ", parentId='" + parentId + '\''
                + ", type=" + type
                + ", mode=" + mode
                + ", battery=" + battery
                + ", powerSupply=" + powerSupply
                + ", timeZone=" + timeZone
                + ", wifidbm=" + wifidbm
                + ", sdStatus=" + sdStatus
                + ", vMain=" + vMain
                + ", recLocation=" + recLocation
                + ", capLocation=" + capLocation
                + ", pushEnable=" + pushEnable
                + ", sysMode=" + sysMode
                + ", sdTotal=" + sdTotal
                + ", shareable=" + shareable + '}';
    }
}
