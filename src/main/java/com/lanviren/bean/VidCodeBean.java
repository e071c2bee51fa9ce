/*
 * Mutable holder for four ints, channel, codec, width and height, each 0 until set. Getters and
 * setters pass values through unchanged, and toString prints all four. Nothing here checks that
 * width and height are positive or relates codec to any set of values.
 */
package com.lanviren.bean;

/**
 * Video stream found on a connected channel.
 */
public class VidCodeBean {

    private int channel;
    private int codec;
    private int width;
    private int height;

    public VidCodeBean() {
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getCodec() {
        return codec;
    }

    public void setCodec(int codec) {
        this.codec = codec;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "VidCodeBean{"
                + "channel=" + channel
                + ", codec=" + codec
                + ", width=" + width
                + ", height=" + height + '}';
    }
}
