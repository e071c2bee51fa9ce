/*
 * Carries app details as a type code, a comment, appVer, p2pId and token, and makes them
 * Parcelable. writeToParcel writes the five fields in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two sequences must change
 * together, or values land in the wrong fields when read.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * App information sent to the business server.
 */
public class AppInfBean implements Parcelable {

    private int type;
    private String comment;
    private String appVer;
    private String p2pId;
    private String token;

    public AppInfBean() {
    }

    public AppInfBean(int type, String comment, String appVer, String p2pId, String token) {
        this.type = type;
        this.comment = comment;
        this.appVer = appVer;
        this.p2pId = p2pId;
        this.token = token;
    }

    /**
     * Reads the int first, then four strings, in exactly the order writeToParcel writes them; a
     * string written as null reads back as null.
     */
    protected AppInfBean(Parcel in) {
        type = in.readInt();
        comment = in.readString();
        appVer = in.readString();
        p2pId = in.readString();
        token = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getP2pId() {
        return p2pId;
    }

    public void setP2pId(String p2pId) {
        this.p2pId = p2pId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout: type, comment, appVer, p2pId, token. A new field
        // has to go at the same position here and in the Parcel constructor.
        dest.writeInt(type);
        dest.writeString(comment);
        dest.writeString(appVer);
        dest.writeString(p2pId);
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents hold no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparcelling.
     * Renaming it or making it non-static breaks reading AppInfBean from a Parcel.
     */
    public static final Creator<AppInfBean> CREATOR = new Creator<AppInfBean>() {
        @Override
        public AppInfBean createFromParcel(Parcel in) {
            return new AppInfBean(in);
        }

        @Override
        public AppInfBean[] newArray(int size) {
            return new AppInfBean[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfBean{"
                + "type=" + type
                + ", comment='" + comment + '\''
                + ", appVer='" + appVer + '\''
                + ", p2pId='" + p2pId + '\''
                + ", token='" + token + '\'' + '}';
    }
}
