/*
 * Bundles the settings of a push registration: a set type, the device token, evironment and
 * pushTYpe values, a validity, several keys and IDs, an alias and an fcmKey value. Every string
 * field starts as an empty string and every number as 0, so a new instance holds no null strings
 * unless a setter passes null. The class only stores and prints values; it does not check which
 * keys a given push type needs.
 */
package com.lanviren.bean;

/**
 * Push notification parameters stored for a device token (custom command layout: CmdPack.PackCustPushSet).
 */
public class PushBean {

    private int setType;
    /**
     * Starts as "" rather than null, so readers get a non-null string until a setter assigns null.
     */
    private String deviceToken = "";
    private int evironment;
    private int pushTYpe;
    private int validity;
    private String appkey = "";
    private String masterkey = "";
    private String alias = "";
    private int type;
    private String apikey = "";
    private String ysecretkey = "";
    private String channelid = "";
    /**
     * accessid is an int while the other identifiers are strings, so it defaults to 0 rather than
     * "".
     */
    private int accessid;
    private String xsecretkey = "";
    private String fcmKey = "";

    public PushBean() {
    }

    public int getSetType() {
        return setType;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public int getEvironment() {
        return evironment;
    }

    public void setEvironment(int evironment) {
        this.evironment = evironment;
    }

    public int getPushTYpe() {
        return pushTYpe;
    }

    public void setPushTYpe(int pushTYpe) {
        this.pushTYpe = pushTYpe;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getMasterkey() {
        return masterkey;
    }

    public void setMasterkey(String masterkey) {
        this.masterkey = masterkey;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getYsecretkey() {
        return ysecretkey;
    }

    public void setYsecretkey(String ysecretkey) {
        this.ysecretkey = ysecretkey;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getAccessid() {
        return accessid;
    }

    public void setAccessid(int accessid) {
        this.accessid = accessid;
    }

    public String getXsecretkey() {
        return xsecretkey;
    }

    public void setXsecretkey(String xsecretkey) {
        this.xsecretkey = xsecretkey;
    }

    public String getFcmKey() {
        return fcmKey;
    }

    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }

    /** Parameters with every string empty and every number 0, ready to be filled in. */
    public static PushBean createDefaultPush() {
        // Adds nothing beyond the plain constructor; the field initializers supply the defaults.
        return new PushBean();
    }

    @Override
    public String toString() {
        return "PushBean{"
                + "setType=" + setType
                + ", deviceToken='" + deviceToken + '\''
                + ", evironment=" + evironment
                + ", pushTYpe=" + pushTYpe
                + ", validity=" + validity
                + ", appkey='" + appkey + '\''
                + ", masterkey='" + masterkey + '\''
                + ", alias='" + alias + '\''
                + ", type=" + type
                + ", apikey='" + apikey + '\''
                + ", ysecretkey='" + ysecretkey + '\''
                + ", channelid='" + channelid + '\''
                + ", accessid=" + accessid
                + ", xsecretkey='" + xsecretkey + '\''
                + ", fcmKey='" + fcmKey + '\'' + '}';
    }
}
