package com.dalnovo.cam.bean;

/**
 * A time-lapse or video-path recording of a device. The file name, e.g. "1_1560929000_300_2_0.avi",
 * gives the start time (second '_' field, seconds), the duration (third, seconds) and the lapse
 * interval (fifth, before the extension); a missing field gives 0. The size, background picture
 * and checked state are set by the list screen.
 */
public class IlnkLapsedVideo {
    private final String devId;
    private final String videoName;
    private int size;
    private String bgPath;
    private boolean checked;

    public IlnkLapsedVideo(String devId, String videoName) {
        this.devId = devId;
        this.videoName = videoName;
    }

    private int nameField(int idx) {
        if (videoName == null) {
            return 0;
        }
        String name = videoName.trim();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        String[] fields = name.split("_");
        if (fields.length <= idx) {
            return 0;
        }
        try {
            return Integer.parseInt(fields[idx].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getDevId() {
        return devId;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * The file name without its extension.
     */
    public String getName() {
        if (videoName == null) {
            return null;
        }
        int dot = videoName.lastIndexOf('.');
        return dot > 0 ? videoName.substring(0, dot) : videoName;
    }

    public int getTimeStart() {
        return nameField(1);
    }

    public int getTimeLast() {
        return nameField(2);
    }

    public int getLapsedInt() {
        return nameField(4);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "IlnkLapsedVideo{" +
                "devId='" + devId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", size=" + size +
                ", bgPath='" + bgPath + '\'' +
                ", checked=" + checked +
                '}';
    }
}
