/*
 * Holds acoustic echo cancellation settings as plain ints plus two byte arrays, exposed through
 * getters and setters with no validation or range checks. Every int defaults to 0 and both arrays
 * default to null until they are set. toString prints every field, expanding the arrays element by
 * element, which makes it convenient for logging a full configuration.
 */
package com.dalnovo.cam.bean;

import java.util.Arrays;

public class AudioAecBean {
    private int bUsrMode;//用户模式开关
    private int s8CngMode;//Comfort noise mode
    private int s8NearAllPassEnergy;//近端全通能量
    private int s8NearCleanSupEnergy;//近端频带搬移强度
    private int s16DTHnlSortQTh;//回声消除能量阈值
    private int s16EchoBandLow;//消除回声底阈值,低于该频段的回声消除
    private int s16EchoBandHigh;//消除回声顶阈值,高于该频段的回声消除
    private int s16EchoBandLow2;//消除回声底阈值,低于该频段不做状态判定
    private int s16EchoBandHigh2;//消除回声顶阈值,高于该频段不做状态判定
    /**
     * The setter stores the caller's array and the getter returns it directly, so a change made
     * through either reference is seen by the bean and by everyone holding that array.
     */
    private byte[] s16ERLBand;//消除回声频率波段范围
    /**
     * Shares the same by-reference behaviour as s16ERLBand; nothing here ties the lengths of the
     * two arrays together.
     */
    private byte[] s16ERL;
    private int s16VioceProtectFreqL;//音频频段上限
    private int s16VioceProtectFreqL1;//音频频段下限



    public int getbUsrMode() {
        return bUsrMode;
    }

    public void setbUsrMode(int bUsrMode) {
        this.bUsrMode = bUsrMode;
    }

    public int getS8CngMode() {
        return s8CngMode;
    }

    public void setS8CngMode(int s8CngMode) {
        this.s8CngMode = s8CngMode;
    }

    public int getS8NearAllPassEnergy() {
        return s8NearAllPassEnergy;
    }

    public void setS8NearAllPassEnergy(int s8NearAllPassEnergy) {
        this.s8NearAllPassEnergy = s8NearAllPassEnergy;
    }

    public int getS8NearCleanSupEnergy() {
        return s8NearCleanSupEnergy;
    }

    public void setS8NearCleanSupEnergy(int s8NearCleanSupEnergy) {
        this.s8NearCleanSupEnergy = s8NearCleanSupEnergy;
    }

    public int getS16DTHnlSortQTh() {
        return s16DTHnlSortQTh;
    }

    public void setS16DTHnlSortQTh(int s16DTHnlSortQTh) {
        this.s16DTHnlSortQTh = s16DTHnlSortQTh;
    }

    public int getS16EchoBandLow() {
        return s16EchoBandLow;
    }

    public void setS16EchoBandLow(int s16EchoBandLow) {
        this.s16EchoBandLow = s16EchoBandLow;
    }

    public int getS16EchoBandHigh() {
        return s16EchoBandHigh;
    }

    public void setS16EchoBandHigh(int s16EchoBandHigh) {
        this.s16EchoBandHigh = s16EchoBandHigh;
    }

    public int getS16EchoBandLow2() {
        return s16EchoBandLow2;
    }

    public void setS16EchoBandLow2(int s16EchoBandLow2) {
        this.s16EchoBandLow2 = s16EchoBandLow2;
    }

    public int getS16EchoBandHigh2() {
        return s16EchoBandHigh2;
    }

    public void setS16EchoBandHigh2(int s16EchoBandHigh2) {
        this.s16EchoBandHigh2 = s16EchoBandHigh2;
    }

    public byte[] getS16ERLBand() {
        return s16ERLBand;
    }

    /**
     * Null is accepted, and toString then prints null for this field.
     */
    public void setS16ERLBand(byte[] s16ERLBand) {
        this.s16ERLBand = s16ERLBand;
    }

    public byte[] getS16ERL() {
        return s16ERL;
    }

    public void setS16ERL(byte[] s16ERL) {
        this.s16ERL = s16ERL;
    }

    public int getS16VioceProtectFreqL() {
        return s16VioceProtectFreqL;
    }

    public void setS16VioceProtectFreqL(int s16VioceProtectFreqL) {
        this.s16VioceProtectFreqL = s16VioceProtectFreqL;
    }

    public int getS16VioceProtectFreqL1() {
        return s16VioceProtectFreqL1;
    }

    public void setS16VioceProtectFreqL1(int s16VioceProtectFreqL1) {
        this.s16VioceProtectFreqL1 = s16VioceProtectFreqL1;
    }

    /**
     * Arrays.toString prints the array contents, not the array identity, and prints null for an
     * array that was never set.
     */
    @Override
    public String toString() {
        return "AudioAecBean{" +
                "bUsrMode=" + bUsrMode +
                ", s8CngMode=" + s8CngMode +
                ", s8NearAllPassEnergy=" + s8NearAllPassEnergy +
                ", s8NearCleanSupEnergy=" + s8NearCleanSupEnergy +
                ", s16DTHnlSortQTh=" + s16DTHnlSortQTh +
                ", s16EchoBandLow=" + s16EchoBandLow +
                ", s16EchoBandHigh=" + s16EchoBandHigh +
                ", s16EchoBandLow2=" + s16EchoBandLow2 +
                ", s16EchoBandHigh2=" + s16EchoBandHigh2 +
                ", s16ERLBand=" + Arrays.toString(s16ERLBand) +
                ", s16ERL=" + Arrays.toString(s16ERL) +
                ", s16VioceProtectFreqL=" + s16VioceProtectFreqL +
                ", s16VioceProtectFreqL1=" + s16VioceProtectFreqL1 +
                '}';
    }
}
