/*
 * Holds the three values of a playback request: a file name, an integer offset and a control type.
 * The one constructor sets all three, and setters can change them afterwards. Nothing checks the
 * control type against a known set or the offset against the file.
 */
package com.lanviren.bean;

/**
 * Playback control of a recorded file: file, offset and control type (IlnkApiMgr.PlaybackCtrl).
 */
public class PlaybackCtrlBean {

    private String filename;
    private int offset;
    private int ctrlType;

    public PlaybackCtrlBean(String filename, int offset, int ctrlType) {
        this.filename = filename;
        this.offset = offset;
        this.ctrlType = ctrlType;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getCtrlType() {
        return ctrlType;
    }

    public void setCtrlType(int ctrlType) {
        this.ctrlType = ctrlType;
    }

    @Override
    public String toString() {
        return "PlaybackCtrlBean{"
                + "filename='" + filename + '\''
                + ", offset=" + offset
                + ", ctrlType=" + ctrlType + '}';
    }
}
