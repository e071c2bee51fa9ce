/*
 * Holds one pending file copy as an offset, a source file name and a destination folder. It can be
 * passed through Java serialization and through an Android Parcel. For the Parcel path, the Parcel
 * constructor and writeToParcel must handle the three fields in the same order. The CREATOR
 * connects the two when Android rebuilds the object.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A queued file transfer: source file, destination folder and offset.
 */
public class FileTransWithDstBean implements Serializable, Parcelable {

    /**
     * Java serialization compares this value when it reads a stream, so a stream written with a
     * different value fails to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int offset;
    private String srcName;
    private String dstDir;

    public FileTransWithDstBean(int offset, String srcName, String dstDir) {
        this.offset = offset;
        this.srcName = srcName;
        this.dstDir = dstDir;
    }

    /**
     * Reads offset, srcName and dstDir in exactly the order writeToParcel writes them. If a field
     * is reordered or added, both places must change, or the later fields read the wrong values.
     */
    protected FileTransWithDstBean(Parcel in) {
        offset = in.readInt();
        srcName = in.readString();
        dstDir = in.readString();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getSrcName() {
        return srcName;
    }

    public void setSrcName(String srcName) {
        this.srcName = srcName;
    }

    public String getDstDir() {
        return dstDir;
    }

    public void setDstDir(String dstDir) {
        this.dstDir = dstDir;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeString(srcName);
        dest.writeString(dstDir);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileTransWithDstBean> CREATOR = new Creator<FileTransWithDstBean>() {
        @Override
        public FileTransWithDstBean createFromParcel(Parcel in) {
            return new FileTransWithDstBean(in);
        }

        @Override
        public FileTransWithDstBean[] newArray(int size) {
            return new FileTransWithDstBean[size];
        }
    };

    @Override
    public String toString() {
        return "FileTransWithDstBean{"
                + "offset=" + offset
                + ", srcName='" + srcName + '\''
                + ", dstDir='" + dstDir + '\'' + '}';
    }
}
