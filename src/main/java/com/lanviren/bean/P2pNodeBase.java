/*
 * Describes one discovered node by ID, name, IP address and an integer type, and can be passed
 * through an Android Parcel. The no-argument constructor leaves every field null or 0 for a caller
 * to fill through setters.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A P2P node found by a LAN search or announced by a device broadcast.
 */
public class P2pNodeBase implements Parcelable {

    private String sID;
    private String sName;
    private String sIP;
    private int iType;

    public P2pNodeBase() {
    }

    /**
     * Reads sID, sName, sIP and then iType, the same order writeToParcel uses; a null string
     * written by writeString comes back as null.
     */
    protected P2pNodeBase(Parcel in) {
        sID = in.readString();
        sName = in.readString();
        sIP = in.readString();
        iType = in.readInt();
    }

    public String getsID() {
        return sID;
    }

    public void setsID(String sID) {
        this.sID = sID;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsIP() {
        return sIP;
    }

    public void setsIP(String sIP) {
        this.sIP = sIP;
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sID);
        dest.writeString(sName);
        dest.writeString(sIP);
        dest.writeInt(iType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild nodes from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<P2pNodeBase> CREATOR = new Creator<P2pNodeBase>() {
        @Override
        public P2pNodeBase createFromParcel(Parcel in) {
            return new P2pNodeBase(in);
        }

        @Override
        public P2pNodeBase[] newArray(int size) {
            return new P2pNodeBase[size];
        }
    };

    @Override
    public String toString() {
        return "P2pNodeBase{"
                + "sID='" + sID + '\''
                + ", sName='" + sName + '\''
                + ", sIP='" + sIP + '\''
                + ", iType=" + iType + '}';
    }
}
