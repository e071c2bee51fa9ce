/*
 * Holds automatic gain control settings as nine ints with plain getters and setters and no range
 * checks. Every field is 0 until set, and toString lists all of them in declaration order, which
 * makes it useful for logging a full configuration.
 */
package com.dalnovo.cam.bean;

public class AudioAgcBean {
    private int bUsrMode;//音频处理设置
    private int s8TargetLevel;//目标电平
    private int s8NoiseFloor;//噪音地板
    private int s8MaxGain;//最大增益
    private int s8AdjustSpeed;//调整速度
    private int s8ImproveSNR;//信噪比增强
    private int s8UseHighPassFilt;//是否使用高通滤波
    private int s8OutputMode;//输出模式
    private int s16NoiseSupSwitch;//开启/关闭噪音抑制功能
    public int getbUsrMode() {
        return bUsrMode;
    }

    public void setbUsrMode(int bUsrMode) {
        this.bUsrMode = bUsrMode;
    }

    public int getS8TargetLevel() {
        return s8TargetLevel;
    }

    public void setS8TargetLevel(int s8TargetLevel) {
        this.s8TargetLevel = s8TargetLevel;
    }

    public int getS8NoiseFloor() {
        return s8NoiseFloor;
    }

    public void setS8NoiseFloor(int s8NoiseFloor) {
        this.s8NoiseFloor = s8NoiseFloor;
    }

    public int getS8MaxGain() {
        return s8MaxGain;
    }

    public void setS8MaxGain(int s8MaxGain) {
        this.s8MaxGain = s8MaxGain;
    }

    public int getS8AdjustSpeed() {
        return s8AdjustSpeed;
    }

    public void setS8AdjustSpeed(int s8AdjustSpeed) {
        this.s8AdjustSpeed = s8AdjustSpeed;
    }

    public int getS8ImproveSNR() {
        return s8ImproveSNR;
    }

    public void setS8ImproveSNR(int s8ImproveSNR) {
        this.s8ImproveSNR = s8ImproveSNR;
    }

    public int getS8UseHighPassFilt() {
        return s8UseHighPassFilt;
    }

    public void setS8UseHighPassFilt(int s8UseHighPassFilt) {
        this.s8UseHighPassFilt = s8UseHighPassFilt;
    }

    public int getS8OutputMode() {
        return s8OutputMode;
    }

    public void setS8OutputMode(int s8OutputMode) {
        this.s8OutputMode = s8OutputMode;
    }

    public int getS16NoiseSupSwitch() {
        return s16NoiseSupSwitch;
    }

    public void setS16NoiseSupSwitch(int s16NoiseSupSwitch) {
        this.s16NoiseSupSwitch = s16NoiseSupSwitch;
    }

    /**
     * Lists every field by name, so a field added later has to be added here as well to appear in
     * logs.
     */
    @Override
    public String toString() {
        return "AudioAgcBean{" +
                "bUsrMode=" + bUsrMode +
                ", s8TargetLevel=" + s8TargetLevel +
                ", s8NoiseFloor=" + s8NoiseFloor +
                ", s8MaxGain=" + s8MaxGain +
                ", s8AdjustSpeed=" + s8AdjustSpeed +
                ", s8ImproveSNR=" + s8ImproveSNR +
                ", s8UseHighPassFilt=" + s8UseHighPassFilt +
                ", s8OutputMode=" + s8OutputMode +
                ", s16NoiseSupSwitch=" + s16NoiseSupSwitch +
                '}';
    }
}
