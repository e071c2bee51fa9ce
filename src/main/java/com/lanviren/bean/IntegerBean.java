/*
 * Wraps one int so it can be passed where an object is expected; the no-argument constructor
 * leaves the value at 0.
 */
package com.lanviren.bean;

/**
 * A single integer payload.
 */
public class IntegerBean {

    private int value;

    public IntegerBean() {
    }

    public IntegerBean(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "IntegerBean{"
                + "value=" + value + '}';
    }
}
