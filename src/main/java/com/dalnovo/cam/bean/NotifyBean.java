package com.dalnovo.cam.bean;

/**
 * A device notification (CUST CUSTNOTIFY) as CmdPars.GetNotify reads it: category, type, payload
 * length and payload. Category 1 carries an IntegerBean for some types, category 2 a String;
 * otherwise nObj stays null. In category 0, type 0 is a reboot and the constants below name the
 * other actions.
 */
public class NotifyBean {
    public static final int NOTIFY_ACTION_TYPE_MOTION = 1;//移动侦测
    public static final int NOTIFY_ACTION_TYPE_DCPLUG = 2;//外部电源插拔

    private int nCata;
    private int nType;
    private int nLength;
    private Object nObj;

    public int getnCata() {
        return nCata;
    }

    public void setnCata(int nCata) {
        this.nCata = nCata;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }

    public int getnLength() {
        return nLength;
    }

    public void setnLength(int nLength) {
        this.nLength = nLength;
    }

    public Object getnObj() {
        return nObj;
    }

    public void setnObj(Object nObj) {
        this.nObj = nObj;
    }

    @Override
    public String toString() {
        return "NotifyBean{" +
                "nCata=" + nCata +
                ", nType=" + nType +
                ", nLength=" + nLength +
                ", nObj=" + nObj +
                '}';
    }
}
