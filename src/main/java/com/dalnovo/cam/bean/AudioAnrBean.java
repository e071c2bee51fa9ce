package com.dalnovo.cam.bean;

/**
 * Noise reduction (ANR) settings. CmdPars.GetVqe reads them (int, s16, s16, s8) and
 * CmdPack.getAnrBytes writes them back; every value is kept as an int.
 */
public class AudioAnrBean {
    private int bUsrMode;//用户模式开关
    private int s16NrIntensity;//降噪强度
    private int s16NoiseDbThr;//噪声门限
    private int s8SpProSwitch;//音乐检测开关

    public int getbUsrMode() {
        return bUsrMode;
    }

    public void setbUsrMode(int bUsrMode) {
        this.bUsrMode = bUsrMode;
    }

    public int getS16NrIntensity() {
        return s16NrIntensity;
    }

    public void setS16NrIntensity(int s16NrIntensity) {
        this.s16NrIntensity = s16NrIntensity;
    }

    public int getS16NoiseDbThr() {
        return s16NoiseDbThr;
    }

    public void setS16NoiseDbThr(int s16NoiseDbThr) {
        this.s16NoiseDbThr = s16NoiseDbThr;
    }

    public int getS8SpProSwitch() {
        return s8SpProSwitch;
    }

    public void setS8SpProSwitch(int s8SpProSwitch) {
        this.s8SpProSwitch = s8SpProSwitch;
    }

    @Override
    public String toString() {
        return "AudioAnrBean{" +
                "bUsrMode=" + bUsrMode +
                ", s16NrIntensity=" + s16NrIntensity +
                ", s16NoiseDbThr=" + s16NoiseDbThr +
                ", s8SpProSwitch=" + s8SpProSwitch +
                '}';
    }
}
