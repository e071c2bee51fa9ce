/*
 * Carries a device's input and output gain as two ints. The setters store any value unchecked, so
 * a caller that needs the slider range must test values with isValidVal first.
 */
package com.lanviren.bean;

/**
 * Audio gains of a device.
 */
public class AV_AudioParamBean {

    private int inputGain;
    private int outputGain;

    public AV_AudioParamBean() {
    }

    public int getInputGain() {
        return inputGain;
    }

    public void setInputGain(int inputGain) {
        this.inputGain = inputGain;
    }

    public int getOutputGain() {
        return outputGain;
    }

    public void setOutputGain(int outputGain) {
        this.outputGain = outputGain;
    }

    /** A gain value the sliders can show (0..100). */
    public static boolean isValidVal(int val) {
        // Both ends are inclusive: 0 and 100 pass, while -1 and 101 fail.
        return val >= 0 && val <= 100;
    }

    @Override
    public String toString() {
        return "AV_AudioParamBean{"
                + "inputGain=" + inputGain
                + ", outputGain=" + outputGain + '}';
    }
}
