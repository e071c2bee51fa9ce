package com.dalnovo.cam.bean;

/**
 * A photo (type 0) or video (type 1) saved on the phone, as kept in the picture/video and
 * background tables: record id, device id and name, file name and path, and the time it was taken
 * (seconds). Two records are equal when their paths are.
 */
public class PhotoVideo {
    private String id;
    private String devId;
    private String devName;
    private String name;
    private String path;
    private int type;
    private long triggerTime;

    public PhotoVideo() {
    }

    public PhotoVideo(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        PhotoVideo other = (PhotoVideo) obj;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "PhotoVideo{" +
                "id='" + id + '\'' +
                ", devId='" + devId + '\'' +
                ", devName='" + devName + '\'' +
                ", name='" + name + '\'' +
                ", path='" + path + '\'' +
                ", type=" + type +
                ", triggerTime=" + triggerTime +
                '}';
    }
}
