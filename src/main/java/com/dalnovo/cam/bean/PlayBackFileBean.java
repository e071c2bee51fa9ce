package com.dalnovo.cam.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.utils.DateTimeUtil;

/**
 * One recorded file, on the device (onPeer) or on the phone, passed between screens as a
 * Parcelable. Record names look like "1_1560929000_300_2_0.avi": '_' fields are the channel, the
 * creation time in seconds, the duration in seconds, the record type and a last field. The
 * creation time, duration, type, date and time are read from the name (after any directory
 * part); a missing field gives 0 or "".
 */
public class PlayBackFileBean implements Parcelable {
    private String p2pID;
    private int sit;
    private boolean onPeer;
    private String rec_name;
    private int rec_size;
    private String bgPath;
    private int type;
    /** -1 matches any stream until the player learns the real one. */
    private int stream = -1;
    /** Display rotation in degrees. */
    private int rotate;
    private int w;
    private int h;
    private boolean selected;
    private FileTransWithDstBean filetrans;

    public PlayBackFileBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected PlayBackFileBean(Parcel in) {
        p2pID = in.readString();
        sit = in.readInt();
        onPeer = in.readInt() != 0;
        rec_name = in.readString();
        rec_size = in.readInt();
        bgPath = in.readString();
        type = in.readInt();
        stream = in.readInt();
        rotate = in.readInt();
        w = in.readInt();
        h = in.readInt();
        selected = in.readInt() != 0;
        filetrans = (FileTransWithDstBean) in.readValue(FileTransWithDstBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(p2pID);
        dest.writeInt(sit);
        dest.writeInt(onPeer ? 1 : 0);
        dest.writeString(rec_name);
        dest.writeInt(rec_size);
        dest.writeString(bgPath);
        dest.writeInt(type);
        dest.writeInt(stream);
        dest.writeInt(rotate);
        dest.writeInt(w);
        dest.writeInt(h);
        dest.writeInt(selected ? 1 : 0);
        dest.writeValue(filetrans);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayBackFileBean> CREATOR = new Creator<PlayBackFileBean>() {
        @Override
        public PlayBackFileBean createFromParcel(Parcel in) {
            return new PlayBackFileBean(in);
        }

        @Override
        public PlayBackFileBean[] newArray(int size) {
            return new PlayBackFileBean[size];
        }
    };

    /**
     * Field idx of the record name without its directory, or null when the name has no such field.
     */
    private String nameField(int idx) {
        if (rec_name == null) {
            return null;
        }
        String name = rec_name.trim();
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        String[] fields = name.split("_");
        return fields.length > idx ? fields[idx].trim() : null;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Seconds since the epoch, from the second field of the record name.
     */
    public long getVideoCreateTime() {
        String field = nameField(1);
        return field == null ? 0 : toLong(field);
    }

    /**
     * Duration in seconds, from the third field of the record name.
     */
    public int getVideoPlayTime() {
        String field = nameField(2);
        return field == null ? 0 : (int) toLong(field);
    }

    /**
     * The record type field (fourth) as text, e.g. "1" manual, "2" auto, "3" motion, "5" lapse;
     * "" when the name has no such field.
     */
    public String getRecTypeStr() {
        String field = nameField(3);
        return field == null ? "" : field;
    }

    /**
     * Creation date in DateTimeUtil's date format (the one getTodayStr uses); "" without a time.
     */
    public String getDate() {
        long created = getVideoCreateTime();
        return created > 0 ? DateTimeUtil.getDateStr3(created * 1000L) : "";
    }

    /**
     * Creation time of day; "" without a time.
     */
    public String getTime() {
        long created = getVideoCreateTime();
        return created > 0 ? DateTimeUtil.getTimeStr(created * 1000L) : "";
    }

    public String getP2pID() {
        return p2pID;
    }

    public void setP2pID(String p2pID) {
        this.p2pID = p2pID;
    }

    public int getSit() {
        return sit;
    }

    public void setSit(int sit) {
        this.sit = sit;
    }

    public boolean isOnPeer() {
        return onPeer;
    }

    public void setOnPeer(boolean onPeer) {
        this.onPeer = onPeer;
    }

    public String getRec_name() {
        return rec_name;
    }

    public void setRec_name(String rec_name) {
        this.rec_name = rec_name;
    }

    public int getRec_size() {
        return rec_size;
    }

    public void setRec_size(int rec_size) {
        this.rec_size = rec_size;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStream() {
        return stream;
    }

    public void setStream(int stream) {
        this.stream = stream;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggle() {
        selected = !selected;
    }

    /**
     * The file as a transfer item: the one set, else one made from the record name, with the size
     * as offset (the screens read the name, sort by the offset and split the name on "_").
     */
    public FileTransWithDstBean getFiletrans() {
        if (filetrans == null && rec_name != null) {
            return new FileTransWithDstBean(rec_size, rec_name, type == 1 ? "photo" : "video");
        }
        return filetrans;
    }

    public void setFiletrans(FileTransWithDstBean filetrans) {
        this.filetrans = filetrans;
    }

    @Override
    public String toString() {
        return "PlayBackFileBean{" +
                "p2pID='" + p2pID + '\'' +
                ", sit=" + sit +
                ", onPeer=" + onPeer +
                ", rec_name='" + rec_name + '\'' +
                ", rec_size=" + rec_size +
                ", bgPath='" + bgPath + '\'' +
                ", type=" + type +
                ", stream=" + stream +
                ", rotate=" + rotate +
                ", w=" + w +
                ", h=" + h +
                ", selected=" + selected +
                '}';
    }
}
