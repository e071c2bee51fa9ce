/*
 * Holds an integer on/off switch and a file name for a local recording request. The only
 * constructor needs both, and nothing checks that the switch is 0 or 1 or that the name is set.
 */
package com.lanviren.bean;

/**
 * Local recording switch: on/off and the target file.
 */
public class LocalRecBean {

    private int onOff;
    private String fileName;

    public LocalRecBean(int onOff, String fileName) {
        this.onOff = onOff;
        this.fileName = fileName;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "LocalRecBean{"
                + "onOff=" + onOff
                + ", fileName='" + fileName + '\'' + '}';
    }
}
