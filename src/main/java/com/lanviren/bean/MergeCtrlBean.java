/*
 * Collects the parameters of a merged-stream command: a control code, the source device and
 * stream, a position offset, and scale with crop values. The constructor sets only the control
 * code; the rest stay null or 0 until set. The grouped setters let a caller fill each related set
 * in one call. Nothing is validated, so any ranges are left to whatever consumes the bean.
 */
package com.lanviren.bean;

/**
 * Control of the merged (picture in picture) video stream.
 */
public class MergeCtrlBean {

    private int ctrl;
    private String did;
    private int sit;
    private int streamId;
    private int offsetX;
    private int offsetY;
    private int scale;
    private int cropX;
    private int cropY;

    public MergeCtrlBean(int ctrl) {
        this.ctrl = ctrl;
    }

    public int getCtrl() {
        return ctrl;
    }

    public void setCtrl(int ctrl) {
        this.ctrl = ctrl;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getSit() {
        return sit;
    }

    public void setSit(int sit) {
        this.sit = sit;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getCropX() {
        return cropX;
    }

    public void setCropX(int cropX) {
        this.cropX = cropX;
    }

    public int getCropY() {
        return cropY;
    }

    public void setCropY(int cropY) {
        this.cropY = cropY;
    }

    /**
     * Sets the source as one unit (device ID, sit value and stream ID), overwriting any earlier
     * values.
     */
    public void setMergeSrc(String did, int sit, int streamId) {
        this.did = did;
        this.sit = sit;
        this.streamId = streamId;
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Scale and both crop values change together. For example, setScaleCrop(2, 10, 20) leaves
     * scale 2, cropX 10 and cropY 20, with the offsets untouched.
     */
    public void setScaleCrop(int scale, int cropX, int cropY) {
        this.scale = scale;
        this.cropX = cropX;
        this.cropY = cropY;
    }

    @Override
    public String toString() {
        return "MergeCtrlBean{"
                + "ctrl=" + ctrl
                + ", did='" + did + '\''
                + ", sit=" + sit
                + ", streamId=" + streamId
                + ", offsetX=" + offsetX
                + ", offsetY=" + offsetY
                + ", scale=" + scale
                + ", cropX=" + cropX
                + ", cropY=" + cropY + '}';
    }
}
