/*
 * Plain holder for a device name, P2P ID and server string. The fields are protected so
 * P2pParamBean can read and write them directly in its Parcel code, and all three stay null until
 * set.
 */
package com.lanviren.bean;

/**
 * P2P identity of a device: name, P2P ID and server string.
 */
public class P2pCfgBean {

    protected String devName;
    protected String p2pID;
    protected String svrStr;

    public P2pCfgBean() {
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getP2pID() {
        return p2pID;
    }

    public void setP2pID(String p2pID) {
        this.p2pID = p2pID;
    }

    public String getSvrStr() {
        return svrStr;
    }

    public void setSvrStr(String svrStr) {
        this.svrStr = svrStr;
    }

    @Override
    public String toString() {
        return "P2pCfgBean{"
                + "devName='" + devName + '\''
                + ", p2pID='" + p2pID + '\''
                + ", svrStr='" + svrStr + '\'' + '}';
    }
}
