/*
 * Holds eight int image settings of a device camera, each with a getter and a setter; the
 * no-argument constructor leaves every field at 0. The static isValidVal tests only the inclusive
 * range 0..100, and no setter calls it, so fields can hold values outside that range.
 */
package com.lanviren.bean;

/**
 * Image parameters of a device camera.
 */
public class AV_VideoParamBean {

    /**
     * Kept as a raw int with no range of its own. isValidVal is the only range rule in this class,
     * and nothing links it to this field.
     */
    private int resolution;
    private int brightness;
    private int contrast;
    private int saturation;
    private int sharpness;
    /**
     * mode and ircut are plain ints with no check. Any value set comes back unchanged from the
     * getters and is printed as is by toString.
     */
    private int mode;
    private int ircut;
    private int bitRate;

    public AV_VideoParamBean() {
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getIrcut() {
        return ircut;
    }

    public void setIrcut(int ircut) {
        this.ircut = ircut;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /** A parameter value the sliders can show (0..100). */
    public static boolean isValidVal(int val) {
        // Inclusive at both ends: 0 and 100 are valid and 101 is not. No getter or setter in this
        // class calls it.
        return val >= 0 && val <= 100;
    }

    @Override
    public String toString() {
        // Prints all eight fields in declaration order, so one call logs a whole parameter set.
        return "AV_VideoParamBean{"
                + "resolution=" + resolution
                + ", brightness=" + brightness
                + ", contrast=" + contrast
                + ", saturation=" + saturation
                + ", sharpness=" + sharpness
                + ", mode=" + mode
                + ", ircut=" + ircut
                + ", bitRate=" + bitRate + '}';
    }
}
