/*
 * Mutable holder for five strings, ssid, psk, ip, mask and gw, and four ints, mode, authtype,
 * channel and dhcp, that Android can pass between components as a Parcelable. writeToParcel and
 * the Parcel constructor write and read the nine values in the same order, and CREATOR links the
 * Parcel system to that constructor. clone makes a field-by-field copy, and equals and hashCode
 * cover all nine fields, handling null strings. toString leaves psk out, while equals, hashCode
 * and the parcel all include it.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wi-Fi configuration of a device.
 */
public class WifiSettingBean implements Parcelable, Cloneable {

    /**
     * String fields start as null and may stay null: Parcel writeString and readString carry null
     * through, and equals and hashCode handle it.
     */
    private String ssid;
    private String psk;
    private int mode;
    private int authtype;
    private int channel;
    private int dhcp;
    private String ip;
    private String mask;
    private String gw;

    public WifiSettingBean() {
    }

    /**
     * Reads in the order writeToParcel writes: ssid, psk, the four ints, then ip, mask and gw.
     * Values are matched by position only, so reordering on one side puts values into the wrong
     * fields.
     */
    protected WifiSettingBean(Parcel in) {
        ssid = in.readString();
        psk = in.readString();
        mode = in.readInt();
        authtype = in.readInt();
        channel = in.readInt();
        dhcp = in.readInt();
        ip = in.readString();
        mask = in.readString();
        gw = in.readString();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsk() {
        return psk;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAuthtype() {
        return authtype;
    }

    public void setAuthtype(int authtype) {
        this.authtype = authtype;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDhcp() {
        return dhcp;
    }

    public void setDhcp(int dhcp) {
        this.dhcp = dhcp;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getGw() {
        return gw;
    }

    public void setGw(String gw) {
        this.gw = gw;
    }

    /**
     * The copy is shallow, but the strings are immutable and the setters replace references rather
     * than changing strings, so the copy and its source can be changed independently.
     * CloneNotSupportedException cannot arise because the class implements Cloneable.
     */
    @Override
    public WifiSettingBean clone() {
        try {
            return (WifiSettingBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WifiSettingBean that = (WifiSettingBean) o;
        // Objects.equals treats two null strings as equal and a null against a non-null string as
        // unequal, so two beans whose ip is null on both sides still compare equal.
        return java.util.Objects.equals(ssid, that.ssid)
                && java.util.Objects.equals(psk, that.psk)
                && mode == that.mode
                && authtype == that.authtype
                && channel == that.channel
                && dhcp == that.dhcp
                && java.util.Objects.equals(ip, that.ip)
                && java.util.Objects.equals(mask, that.mask)
                && java.util.Objects.equals(gw, that.gw);
    }

    @Override
    public int hashCode() {
        // Uses the same nine fields as equals, and Objects.hash accepts null strings, hashing each
        // as 0.
        return java.util.Objects.hash(ssid, psk, mode, authtype, channel, dhcp, ip, mask, gw);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay ssid, psk, mode, authtype, channel, dhcp, ip, mask, gw to
        // match the Parcel constructor.
        dest.writeString(ssid);
        dest.writeString(psk);
        dest.writeInt(mode);
        dest.writeInt(authtype);
        dest.writeInt(channel);
        dest.writeInt(dhcp);
        dest.writeString(ip);
        dest.writeString(mask);
        dest.writeString(gw);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WifiSettingBean> CREATOR = new Creator<WifiSettingBean>() {
        @Override
        public WifiSettingBean createFromParcel(Parcel in) {
            return new WifiSettingBean(in);
        }

        @Override
        public WifiSettingBean[] newArray(int size) {
            return new WifiSettingBean[size];
        }
    };

    @Override
    public String toString() {
        // psk is not printed, so logging this string leaves it out, while every other field
        // appears.
        return "WifiSettingBean{"
                + "ssid='" + ssid + '\''
                + ", mode=" + mode
                + ", authtype=" + authtype
                + ", channel=" + channel
                + ", dhcp=" + dhcp
                + ", ip='" + ip + '\''
                + ", mask='" + mask + '\''
                + ", gw='" + gw + '\'' + '}';
    }
}
