package com.dalnovo.cam.bean;

/**
 * A mark on a time ruler: where it starts (timeStamp), its length along the axis (x) and one
 * more value the caller attaches (y), e.g. a data length or a schedule length.
 */
public class AxisScaleBean {
    private final long timeStamp;
    private final long x;
    private final long y;

    public AxisScaleBean(long timeStamp, long x, long y) {
        this.timeStamp = timeStamp;
        this.x = x;
        this.y = y;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getX() {
        return x;
    }

    public long getY() {
        return y;
    }

    @Override
    public String toString() {
        return "AxisScaleBean{" +
                "timeStamp=" + timeStamp +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
