/*
 * Mutable holder for the input VQE settings: fourteen fields, each read and written through a
 * plain getter and setter pair with no checks or side effects, plus a toString that prints every
 * field in declaration order.
 */
package com.dalnovo.cam.bean;

/**
 * Input (microphone) VQE state as CmdPars.GetVqe reads it: the module switches, sample rate,
 * frame size and work state, then the HPF, AEC, ANR and AGC blocks.
 */
public class AudioAiVqe {
    /**
     * The seven module switches are ints, not booleans; the setters store any value given, so
     * nothing here limits them to 0 and 1, and each is 0 until set.
     */
    private int bHpfOpen;
    private int bAecOpen;
    private int bAnrOpen;
    private int bRnrOpen;
    private int bAgcOpen;
    private int bEqOpen;
    private int bHdrOpen;
    /**
     * These three values are likewise stored unvalidated; a zero here means either an unset bean
     * or a zero passed in, and the bean cannot tell which.
     */
    private int s32WorkSampleRate;//工作采样率
    private int s32FrameSample;//帧采样点数
    private int enWorkstate;//工作模式
    /**
     * The four nested blocks start null and stay null until their setters run; no method here
     * creates them, so their getters can return null.
     */
    private AudioAhp stHpfCfg;
    private AudioAecBean stAecCfg;
    private AudioAnrBean stAnrCfg;
    private AudioAgcBean stAgcCfg;

    public int getbHpfOpen() {
        return bHpfOpen;
    }

    public void setbHpfOpen(int bHpfOpen) {
        this.bHpfOpen = bHpfOpen;
    }

    public int getbAecOpen() {
        return bAecOpen;
    }

    public void setbAecOpen(int bAecOpen) {
        this.bAecOpen = bAecOpen;
    }

    public int getbAnrOpen() {
        return bAnrOpen;
    }

    public void setbAnrOpen(int bAnrOpen) {
        this.bAnrOpen = bAnrOpen;
    }

    public int getbRnrOpen() {
        return bRnrOpen;
    }

    public void setbRnrOpen(int bRnrOpen) {
        this.bRnrOpen = bRnrOpen;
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

    public int getbHdrOpen() {
        return bHdrOpen;
    }

    public void setbHdrOpen(int bHdrOpen) {
        this.bHdrOpen = bHdrOpen;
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

    /**
     * Returns the held object itself, not a copy, so changes made through it alter this bean; the
     * other nested getters behave the same way.
     */
    public AudioAhp getStHpfCfg() {
        return stHpfCfg;
    }

    /**
     * Keeps the passed reference without copying it and accepts null.
     */
    public void setStHpfCfg(AudioAhp stHpfCfg) {
        this.stHpfCfg = stHpfCfg;
    }

    public AudioAecBean getStAecCfg() {
        return stAecCfg;
    }

    public void setStAecCfg(AudioAecBean stAecCfg) {
        this.stAecCfg = stAecCfg;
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
        // String concatenation prints an unset nested block as "null" and otherwise uses that
        // block's own toString.
        return "AudioAiVqe{" +
                "bHpfOpen=" + bHpfOpen +
                ", bAecOpen=" + bAecOpen +
                ", bAnrOpen=" + bAnrOpen +
                ", bRnrOpen=" + bRnrOpen +
                ", bAgcOpen=" + bAgcOpen +
                ", bEqOpen=" + bEqOpen +
                ", bHdrOpen=" + bHdrOpen +
                ", s32WorkSampleRate=" + s32WorkSampleRate +
                ", s32FrameSample=" + s32FrameSample +
                ", enWorkstate=" + enWorkstate +
                ", stHpfCfg=" + stHpfCfg +
                ", stAecCfg=" + stAecCfg +
                ", stAnrCfg=" + stAnrCfg +
                ", stAgcCfg=" + stAgcCfg +
                '}';
    }
}
