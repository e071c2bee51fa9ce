/*
 * Describes one file operation request: a type code, an optional int parameter, and source and
 * destination paths. The three-argument constructor leaves param at its default 0, so a request
 * built with it carries 0. The four-argument form sets every field.
 */
package com.lanviren.bean;

/**
 * A file control request (type = IlnkApiMgr.FileCtrl value) with source and destination.
 */
public class FileCtrlBean {

    private int type;
    private int param;
    private String src;
    private String dst;

    /**
     * src and dst are stored unchecked, with null accepted.
     */
    public FileCtrlBean(int type, String src, String dst) {
        this.type = type;
        this.src = src;
        this.dst = dst;
    }

    public FileCtrlBean(int type, int param, String src, String dst) {
        this.type = type;
        this.param = param;
        this.src = src;
        this.dst = dst;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDst() {
        return dst;
    }

    public void setDst(String dst) {
        this.dst = dst;
    }

    @Override
    public String toString() {
        return "FileCtrlBean{"
                + "type=" + type
                + ", param=" + param
                + ", src='" + src + '\''
                + ", dst='" + dst + '\'' + '}';
    }
}
