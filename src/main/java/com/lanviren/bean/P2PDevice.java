/*
 * Abstract base that IlnkDevice and IlnkFriend extend; it holds a peer's ID, name, credentials,
 * server string, MAC address, background path and session counters. Subclasses call the Parcel
 * constructor and writeToParcel first and then add their own fields, so this class fixes the
 * leading part of each subclass's Parcel layout. Identity rests on devId alone: equals delegates
 * to IlnkUtils.isSameId, and hashCode hashes a normalized form of the ID. getName supplies devName
 * as the name the CheckItem supertype declares.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanviren.utils.IlnkUtils;

import java.util.Locale;

/**
 * Common part of a P2P peer (device or friend): identity, credentials and session state.
 */
public abstract class P2PDevice extends CheckItem implements Parcelable {

    protected String devId;
    protected String devName;
    protected String user;
    protected String pwd;
    protected String svrStr;
    protected String macAddr;
    protected String bgPath;
    protected int sit;
    protected int status;
    protected int autoConn;
    protected int reConnTimes;
    protected int bCorD;
    protected long lastTime;

    /**
     * sit and status start at -1 rather than 0, so a new peer can be told apart from one whose
     * value was set to 0; IlnkDevice.isOnline treats -1 as offline.
     */
    public P2PDevice() {
        sit = -1;
        status = -1;
    }

    /**
     * Reads the thirteen fields in the exact order writeToParcel writes them; subclasses read
     * their own fields only after this returns.
     */
    protected P2PDevice(Parcel in) {
        devId = in.readString();
        devName = in.readString();
        user = in.readString();
        pwd = in.readString();
        svrStr = in.readString();
        macAddr = in.readString();
        bgPath = in.readString();
        sit = in.readInt();
        status = in.readInt();
        autoConn = in.readInt();
        reConnTimes = in.readInt();
        bCorD = in.readInt();
        lastTime = in.readLong();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSvrStr() {
        return svrStr;
    }

    public void setSvrStr(String svrStr) {
        this.svrStr = svrStr;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public int getSit() {
        return sit;
    }

    public void setSit(int sit) {
        this.sit = sit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAutoConn() {
        return autoConn;
    }

    public void setAutoConn(int autoConn) {
        this.autoConn = autoConn;
    }

    public int getReConnTimes() {
        return reConnTimes;
    }

    public void setReConnTimes(int reConnTimes) {
        this.reConnTimes = reConnTimes;
    }

    public int getbCorD() {
        return bCorD;
    }

    public void setbCorD(int bCorD) {
        this.bCorD = bCorD;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    public String getName() {
        return devName;
    }

    /** Two peers of the same kind are equal when they have the same P2P ID (IlnkUtils.isSameId). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps an IlnkDevice and an IlnkFriend with the same ID unequal,
        // and keeps equals symmetric between subclasses.
        if (o == null || getClass() != o.getClass()) return false;
        return IlnkUtils.isSameId(devId, ((P2PDevice) o).devId);
    }

    @Override
    public int hashCode() {
        // A null ID hashes to 0.
        if (devId == null) {
            return 0;
        }
        // Hashes the normalized ID when formatP2pID returns one, and otherwise the trimmed,
        // upper-cased ID; in that fallback " abc1 " and "ABC1" hash alike. This must stay
        // consistent with isSameId, or peers that are equal could land in different hash buckets.
        String f = IlnkUtils.formatP2pID(devId);
        return (f != null ? f : devId.trim().toUpperCase(Locale.US)).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout that the Parcel constructor reads back;
        // subclasses append their fields after lastTime.
        dest.writeString(devId);
        dest.writeString(devName);
        dest.writeString(user);
        dest.writeString(pwd);
        dest.writeString(svrStr);
        dest.writeString(macAddr);
        dest.writeString(bgPath);
        dest.writeInt(sit);
        dest.writeInt(status);
        dest.writeInt(autoConn);
        dest.writeInt(reConnTimes);
        dest.writeInt(bCorD);
        dest.writeLong(lastTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "P2PDevice{"
                + "devId='" + devId + '\''
                + ", devName='" + devName + '\''
                + ", user='" + user + '\''
                + ", pwd='" + pwd + '\''
                + ", svrStr='" + svrStr + '\''
                + ", macAddr='" + macAddr + '\''
                + ", bgPath='" + bgPath + '\''
                + ", sit=" + sit
                + ", status=" + status
                + ", autoConn=" + autoConn
                + ", reConnTimes=" + reConnTimes
                + ", bCorD=" + bCorD
                + ", lastTime=" + lastTime + '}';
    }
}
