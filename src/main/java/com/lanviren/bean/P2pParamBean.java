/*
 * Extends the name, P2P ID and server string of P2pCfgBean with two learn IDs, session and channel
 * counts, a channel buffer value and a host mode, and can be passed as an Android Parcel. Because
 * P2pCfgBean is not Parcelable, this class writes and reads the inherited protected fields itself,
 * before its own. Nothing here checks the counts or sizes, so any limits are up to whatever
 * consumes the bean.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This app's own P2P parameters, used to initialise the P2P library.
 */
public class P2pParamBean extends P2pCfgBean implements Parcelable {

    private String learnID1;
    private String learnID2;
    private int sessionNmb;
    private int channelNmb;
    private int channelBuf;
    private int hostMode;

    public P2pParamBean() {
    }

    /**
     * P2pCfgBean has no Parcel constructor to delegate to, so the three inherited fields are read
     * here first, matching writeToParcel. A field added to P2pCfgBean is not carried through a
     * Parcel unless both methods here add it.
     */
    protected P2pParamBean(Parcel in) {
        devName = in.readString();
        p2pID = in.readString();
        svrStr = in.readString();
        learnID1 = in.readString();
        learnID2 = in.readString();
        sessionNmb = in.readInt();
        channelNmb = in.readInt();
        channelBuf = in.readInt();
        hostMode = in.readInt();
    }

    public String getLearnID1() {
        return learnID1;
    }

    public void setLearnID1(String learnID1) {
        this.learnID1 = learnID1;
    }

    public String getLearnID2() {
        return learnID2;
    }

    public void setLearnID2(String learnID2) {
        this.learnID2 = learnID2;
    }

    public int getSessionNmb() {
        return sessionNmb;
    }

    public void setSessionNmb(int sessionNmb) {
        this.sessionNmb = sessionNmb;
    }

    public int getChannelNmb() {
        return channelNmb;
    }

    public void setChannelNmb(int channelNmb) {
        this.channelNmb = channelNmb;
    }

    public int getChannelBuf() {
        return channelBuf;
    }

    public void setChannelBuf(int channelBuf) {
        this.channelBuf = channelBuf;
    }

    public int getHostMode() {
        return hostMode;
    }

    public void setHostMode(int hostMode) {
        this.hostMode = hostMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devName);
        dest.writeString(p2pID);
        dest.writeString(svrStr);
        dest.writeString(learnID1);
        dest.writeString(learnID2);
        dest.writeInt(sessionNmb);
        dest.writeInt(channelNmb);
        dest.writeInt(channelBuf);
        dest.writeInt(hostMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<P2pParamBean> CREATOR = new Creator<P2pParamBean>() {
        @Override
        public P2pParamBean createFromParcel(Parcel in) {
            return new P2pParamBean(in);
        }

        @Override
        public P2pParamBean[] newArray(int size) {
            return new P2pParamBean[size];
        }
    };

    @Override
    public String toString() {
        // Nests the P2pCfgBean text, so the output also shows the inherited fields.
        return "P2pParamBean{" + super.toString() + ", "
                + "learnID1='" + learnID1 + '\''
                + ", learnID2='" + learnID2 + '\''
                + ", sessionNmb=" + sessionNmb
                + ", channelNmb=" + channelNmb
                + ", channelBuf=" + channelBuf
                + ", hostMode=" + hostMode + '}';
    }
}
