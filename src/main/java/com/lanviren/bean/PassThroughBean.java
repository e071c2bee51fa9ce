/*
 * Carries a raw byte array with a separate length. Nothing keeps len equal to data.length, and
 * toString prints only the length, not the bytes.
 */
package com.lanviren.bean;

/**
 * Opaque data passed through to/from a device (custom commands).
 */
public class PassThroughBean {

    private int len;
    private byte[] data;

    public PassThroughBean() {
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PassThroughBean{"
                + "len=" + len + '}';
    }
}
