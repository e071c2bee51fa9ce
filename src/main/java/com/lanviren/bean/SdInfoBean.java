/*
 * Mutable holder for three int values, status, totalSize and usedSize, each 0 until its setter is
 * called. Getters and setters pass values through unchanged with no range or consistency check, so
 * usedSize may exceed totalSize. toString prints all three.
 */
package com.lanviren.bean;

/**
 * SD card state and sizes.
 */
public class SdInfoBean {

    private int status;
    private int totalSize;
    private int usedSize;

    public SdInfoBean() {
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(int usedSize) {
        this.usedSize = usedSize;
    }

    @Override
    public String toString() {
        return "SdInfoBean{"
                + "status=" + status
                + ", totalSize=" + totalSize
                + ", usedSize=" + usedSize + '}';
    }
}
