/*
 * Mutable holder for four int values, spRecycle, spMaxHour, spFullThreshold and spCleanData, with
 * plain getters, setters and a toString that prints all four. No value is checked or converted on
 * the way in or out.
 */
package com.lanviren.bean;

/**
 * SD card storage policy.
 */
public class SdStoragePolicyBean {

    private int spRecycle;
    private int spMaxHour;
    private int spFullThreshold;
    private int spCleanData;

    /**
     * Leaves all four fields at 0, to be filled through the setters.
     */
    public SdStoragePolicyBean() {
    }

    /**
     * All four parameters are positional ints, so swapped arguments compile without error; they
     * are assigned in the order spRecycle, spMaxHour, spFullThreshold, spCleanData.
     */
    public SdStoragePolicyBean(int spRecycle, int spMaxHour, int spFullThreshold, int spCleanData) {
        this.spRecycle = spRecycle;
        this.spMaxHour = spMaxHour;
        this.spFullThreshold = spFullThreshold;
        this.spCleanData = spCleanData;
    }

    public int getSpRecycle() {
        return spRecycle;
    }

    public void setSpRecycle(int spRecycle) {
        this.spRecycle = spRecycle;
    }

    public int getSpMaxHour() {
        return spMaxHour;
    }

    public void setSpMaxHour(int spMaxHour) {
        this.spMaxHour = spMaxHour;
    }

    public int getSpFullThreshold() {
        return spFullThreshold;
    }

    public void setSpFullThreshold(int spFullThreshold) {
        this.spFullThreshold = spFullThreshold;
    }

    public int getSpCleanData() {
        return spCleanData;
    }

    public void setSpCleanData(int spCleanData) {
        this.spCleanData = spCleanData;
    }

    @Override
    public String toString() {
        return "SdStoragePolicyBean{"
                + "spRecycle=" + spRecycle
                + ", spMaxHour=" + spMaxHour
                + ", spFullThreshold=" + spFullThreshold
                + ", spCleanData=" + spCleanData + '}';
    }
}
