/*
 * Plain mutable holder with one getter and one setter per field and no checks or conversion. The
 * ints default to 0 and osdCustmom to null until set, and toString lists every field for logging.
 */
package com.dalnovo.cam.bean;

/**
 * Time-lapse recording settings as CUST VID_LAPSED_GET/SET carry them: type, start and end time
 * (seconds; an end of 0 means open-ended), capture interval, OSD and mode bit maps and the custom
 * OSD text (GBK on the wire).
 */
public class VidLapsedBean {
    private int type;
    private int timeStart;
    private int timeEnd;
    private int interval;
    /**
     * Both bit maps are kept as raw ints; no bit is read or named here, so each value passes
     * through whole.
     */
    private int osdBitsmap;
    private int modBitsmap;
    /**
     * Null until set. Only the Java string is held here, and no encoding is done in this class.
     */
    private String osdCustmom;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(int timeStart) {
        this.timeStart = timeStart;
    }

    public int getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(int timeEnd) {
        this.timeEnd = timeEnd;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getOsdBitsmap() {
        return osdBitsmap;
    }

    public void setOsdBitsmap(int osdBitsmap) {
        this.osdBitsmap = osdBitsmap;
    }

    public int getModBitsmap() {
        return modBitsmap;
    }

    public void setModBitsmap(int modBitsmap) {
        this.modBitsmap = modBitsmap;
    }

    public String getOsdCustmom() {
        return osdCustmom;
    }

    public void setOsdCustmom(String osdCustmom) {
        this.osdCustmom = osdCustmom;
    }

    @Override
    public String toString() {
        // Only osdCustmom is quoted, so an unset text shows as osdCustmom='null'.
        return "VidLapsedBean{" +
                "type=" + type +
                ", timeStart=" + timeStart +
                ", timeEnd=" + timeEnd +
                ", interval=" + interval +
                ", osdBitsmap=" + osdBitsmap +
                ", modBitsmap=" + modBitsmap +
                ", osdCustmom='" + osdCustmom + '\'' +
                '}';
    }
}
