/*
 * Plain mutable holder for a peer's P2P ID, IP address and integer mode, filled through setters
 * after the no-argument constructor. Fields left unset read as null or 0, and toString prints all
 * three for logging.
 */
package com.lanviren.bean;

/**
 * Connection event of a peer: its P2P ID, address and connection mode.
 */
public class FriendConnBean {

    private String p2pID;
    private String ipAddr;
    private int p2pMode;

    public FriendConnBean() {
    }

    public String getP2pID() {
        return p2pID;
    }

    public void setP2pID(String p2pID) {
        this.p2pID = p2pID;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public int getP2pMode() {
        return p2pMode;
    }

    public void setP2pMode(int p2pMode) {
        this.p2pMode = p2pMode;
    }

    @Override
    public String toString() {
        return "FriendConnBean{"
                + "p2pID='" + p2pID + '\''
                + ", ipAddr='" + ipAddr + '\''
                + ", p2pMode=" + p2pMode + '}';
    }
}
