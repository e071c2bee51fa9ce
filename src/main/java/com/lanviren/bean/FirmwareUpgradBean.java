/*
 * Plain holder for an upgrade's integer type and URL string, with no validation; the fields stay 0
 * and null until their setters run.
 */
package com.lanviren.bean;

/**
 * Firmware upgrade settings: source type and URL.
 */
public class FirmwareUpgradBean {

    private int iType;
    private String cUrl;

    public FirmwareUpgradBean() {
    }

    public int getiType() {
        return iType;
    }

    public void setiType(int iType) {
        this.iType = iType;
    }

    public String getcUrl() {
        return cUrl;
    }

    public void setcUrl(String cUrl) {
        this.cUrl = cUrl;
    }

    @Override
    public String toString() {
        return "FirmwareUpgradBean{"
                + "iType=" + iType
                + ", cUrl='" + cUrl + '\'' + '}';
    }
}
