package com.dalnovo.cam.bean;

/**
 * A stream or resolution choice of the live view: label, whether it can be chosen, icon, a
 * description and the id sent to the device (255, 254, 252, 253 for streams; 0..3 for
 * resolutions), which getResolution returns. toString gives the name. Two items are equal when
 * their ids are.
 */
public class StreamItem {
    private String name;
    private boolean enabled;
    private int iconRes;
    private String desc;
    private int resolution;

    public StreamItem() {
    }

    public StreamItem(String name, boolean enabled, int iconRes, String desc, int resolution) {
        this.name = name;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.desc = desc;
        this.resolution = resolution;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getDesc() {
        return desc;
    }

    public int getResolution() {
        return resolution;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return resolution == ((StreamItem) obj).resolution;
    }

    @Override
    public int hashCode() {
        return resolution;
    }

    @Override
    public String toString() {
        return name;
    }
}
