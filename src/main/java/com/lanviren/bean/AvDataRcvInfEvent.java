/*
 * Holds receive statistics for one channel: frame rate, bit rate and lost frames. Each is a plain
 * int filled through its setter after the empty constructor. The values are stored and printed
 * exactly as given, with no units attached, and an unset field stays 0.
 */
package com.lanviren.bean;

/**
 * Audio/video receive statistics.
 */
public class AvDataRcvInfEvent {

    private int channel;
    private int frameRate;
    private int bitRate;
    /**
     * Changes only through its setter; this class never resets it or adds to it.
     */
    private int lostFrames;

    public AvDataRcvInfEvent() {
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getLostFrames() {
        return lostFrames;
    }

    public void setLostFrames(int lostFrames) {
        this.lostFrames = lostFrames;
    }

    @Override
    public String toString() {
        return "AvDataRcvInfEvent{"
                + "channel=" + channel
                + ", frameRate=" + frameRate
                + ", bitRate=" + bitRate
                + ", lostFrames=" + lostFrames + '}';
    }
}
