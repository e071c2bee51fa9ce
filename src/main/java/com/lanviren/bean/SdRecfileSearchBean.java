/*
 * Holds two ints, pageIndex and pageSize, which the only constructor requires together; setters
 * can change either later, and toString prints both. Neither value is checked, so zero or negative
 * numbers are kept as given.
 */
package com.lanviren.bean;

/**
 * Page request for the device's record/picture list.
 */
public class SdRecfileSearchBean {

    private int pageIndex;
    private int pageSize;

    public SdRecfileSearchBean(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "SdRecfileSearchBean{"
                + "pageIndex=" + pageIndex
                + ", pageSize=" + pageSize + '}';
    }
}
