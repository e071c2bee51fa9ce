/*
 * Holds high-pass filter settings, a mode value and a cutoff value, as two ints that default to 0
 * until set, with a toString for logging.
 */
package com.dalnovo.cam.bean;

public class AudioAhp {
    private int iHpf_bUsrMode;//音频处理设置
    private int iHpf_enHpfFreq;//截止频率设置

    public int getiHpf_bUsrMode() {
        return iHpf_bUsrMode;
    }

    public void setiHpf_bUsrMode(int iHpf_bUsrMode) {
        this.iHpf_bUsrMode = iHpf_bUsrMode;
    }

    public int getiHpf_enHpfFreq() {
        return iHpf_enHpfFreq;
    }

    public void setiHpf_enHpfFreq(int iHpf_enHpfFreq) {
        this.iHpf_enHpfFreq = iHpf_enHpfFreq;
    }

    @Override
    public String toString() {
        return "AudioAhp{" +
                "iHpf_bUsrMode=" + iHpf_bUsrMode +
                ", iHpf_enHpfFreq=" + iHpf_enHpfFreq +
                '}';
    }
}
