/*
 * Plain holder for output-side VQE state: seven int fields for the module switches, sample rate,
 * frame size and work state, plus three nested config objects for the HPF, ANR and AGC blocks.
 * Setters store values as given with no range checks. Setting a switch neither creates nor
 * requires its config object, so a switch and its config field are set independently.
 */
package com.dalnovo.cam.bean;

/**
 * Output (speaker) VQE state as CmdPars.GetVqe reads it after the input block: the module
 * switches, sample rate, frame size and work state, then the HPF, ANR and AGC blocks.
 */
public class AudioAoVqe {
    /**
     * The module switches are plain ints rather than booleans, so whatever value a caller stores
     * is kept as is.
     */
    private int bHpfOpen;
    private int bAnrOpen;
    private int bAgcOpen;
    private int bEqOpen;
    private int s32WorkSampleRate;//工作采样率
    private int s32FrameSample;//帧采样点数
    private int enWorkstate;//工作模式
    /**
     * The three config objects start null and are held by reference. Each getter returns the
     * stored object itself, so changing its fields changes this state too.
     */
    private AudioAhp stHpfCfg;
    private AudioAnrBean stAnrCfg;
    private AudioAgcBean stAgcCfg;

    public int getbHpfOpen() {
        return bHpfOpen;
    }

    public void setbHpfOpen(int bHpfOpen) {
        this.bHpfOpen = bHpfOpen;
    }

    public int getbAnrOpen() {
        return bAnrOpen;
    }

    public void setbAnrOpen(int bAnrOpen) {
        this.bAnrOpen = bAnrOpen;
    }

    public int getbAgcOpen() {
        return bAgcOpen;
    }

    public void setbAgcOpen(int bAgcOpen) {
        this.bAgcOpen = bAgcOpen;
    }

    public int getbEqOpen() {
        return bEqOpen;
    }

    public void setbEqOpen(int bEqOpen) {
        this.bEqOpen = bEqOpen;
    }

    public int getS32WorkSampleRate() {
        return s32WorkSampleRate;
    }

    public void setS32WorkSampleRate(int s32WorkSampleRate) {
        this.s32WorkSampleRate = s32WorkSampleRate;
    }

    public int getS32FrameSample() {
        return s32FrameSample;
    }

    public void setS32FrameSample(int s32FrameSample) {
        this.s32FrameSample = s32FrameSample;
    }

    public int getEnWorkstate() {
        return enWorkstate;
    }

    public void setEnWorkstate(int enWorkstate) {
        this.enWorkstate = enWorkstate;
    }

    public AudioAhp getStHpfCfg() {
        return stHpfCfg;
    }

    public void setStHpfCfg(AudioAhp stHpfCfg) {
        this.stHpfCfg = stHpfCfg;
    }

    public AudioAnrBean getStAnrCfg() {
        return stAnrCfg;
    }

    public void setStAnrCfg(AudioAnrBean stAnrCfg) {
        this.stAnrCfg = stAnrCfg;
    }

    public AudioAgcBean getStAgcCfg() {
        return stAgcCfg;
    }

    public void setStAgcCfg(AudioAgcBean stAgcCfg) {
        this.stAgcCfg = stAgcCfg;
    }

    @Override
    public String toString() {
        // Nested configs print through their own toString. An unset one prints as "null", because
        // string concatenation turns a null reference into that text.
        return "AudioAoVqe{" +
                "bHpfOpen=" + bHpfOpen +
                ", bAnrOpen=" + bAnrOpen +
                ", bAgcOpen=" + bAgcOpen +
                ", bEqOpen=" + bEqOpen +
                ", s32WorkSampleRate=" + s32WorkSampleRate +
                ", s32FrameSample=" + s32FrameSample +
                ", enWorkstate=" + enWorkstate +
                ", stHpfCfg=" + stHpfCfg +
                ", stAnrCfg=" + stAnrCfg +
                ", stAgcCfg=" + stAgcCfg +
                '}';
    }
}
