/*
 * Reports one receive event for audio or video data: the channel it came on, a data type code, and
 * counts of frames and bytes. All four are ints set one by one through setters after the
 * no-argument constructor, which leaves them at 0.
 */
package com.lanviren.bean;

/**
 * Audio/video data receive event.
 */
public class AvDataRcvEvent {

    private int channel;
    private int dataType;
    private int frames;
    /**
     * Held in an int, so a byte count above 2147483647 cannot be stored here.
     */
    private int bytes;

    public AvDataRcvEvent() {
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getFrames() {
        return frames;
    }

    public void setFrames(int frames) {
        this.frames = frames;
    }

    public int getBytes() {
        return bytes;
    }

    public void setBytes(int bytes) {
        this.bytes = bytes;
    }

    @Override
    public String toString() {
        return "AvDataRcvEvent{"
                + "channel=" + channel
                + ", dataType=" + dataType
                + ", frames=" + frames
                + ", bytes=" + bytes + '}';
    }
}
