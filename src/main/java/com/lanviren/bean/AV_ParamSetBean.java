/*
 * Pairs one parameter type code with its value for a single audio or video setting. Both are given
 * to the constructor and stay mutable through the setters, and nothing checks that a value suits
 * its type.
 */
package com.lanviren.bean;

/**
 * Sets one audio/video parameter: type and value.
 */
public class AV_ParamSetBean {

    private int paramType;
    private int paramValue;

    /**
     * There is no no-argument constructor, so every instance starts with both fields supplied by
     * the caller.
     */
    public AV_ParamSetBean(int paramType, int paramValue) {
        this.paramType = paramType;
        this.paramValue = paramValue;
    }

    public int getParamType() {
        return paramType;
    }

    public void setParamType(int paramType) {
        this.paramType = paramType;
    }

    public int getParamValue() {
        return paramValue;
    }

    public void setParamValue(int paramValue) {
        this.paramValue = paramValue;
    }

    @Override
    public String toString() {
        return "AV_ParamSetBean{"
                + "paramType=" + paramType
                + ", paramValue=" + paramValue + '}';
    }
}
