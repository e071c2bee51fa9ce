/*
 * Pairs a file name with an integer offset and can be passed through an Android Parcel; only the
 * caller's command decides what the offset means. The no-argument constructor leaves offset at 0
 * and filename null.
 */
package com.lanviren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file on the device plus an offset (start position, progress or handle depending on the command).
 */
public class FileTransferBean implements Parcelable {

    private int offset;
    private String filename;

    public FileTransferBean() {
    }

    public FileTransferBean(int offset, String filename) {
        this.offset = offset;
        this.filename = filename;
    }

    /**
     * Must read offset and then filename, matching writeToParcel, because a Parcel carries no
     * field names.
     */
    protected FileTransferBean(Parcel in) {
        offset = in.readInt();
        filename = in.readString();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset);
        dest.writeString(filename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates, so every slot
     * starts null.
     */
    public static final Creator<FileTransferBean> CREATOR = new Creator<FileTransferBean>() {
        @Override
        public FileTransferBean createFromParcel(Parcel in) {
            return new FileTransferBean(in);
        }

        @Override
        public FileTransferBean[] newArray(int size) {
            return new FileTransferBean[size];
        }
    };

    @Override
    public String toString() {
        return "FileTransferBean{"
                + "offset=" + offset
                + ", filename='" + filename + '\'' + '}';
    }
}
