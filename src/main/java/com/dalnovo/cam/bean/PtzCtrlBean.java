/*
 * Plain mutable holder with no checks: each field starts at 0 and accepts any int, so a bean whose
 * setters are never called carries three zeros.
 */
package com.dalnovo.cam.bean;

/**
 * A PTZ command for CmdPack.PackCustPtzSet: three ints, type, param and value.
 */
public class PtzCtrlBean {
    private int type;
    private int param;
    private int value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParam() {
        return param;
    }

    public void setParam(int param) {
        this.param = param;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // With type 1, param 0 and value 5 this prints PtzCtrlBean{type=1, param=0, value=5},
        // which suits log lines.
        return "PtzCtrlBean{" +
                "type=" + type +
                ", param=" + param +
                ", value=" + value +
                '}';
    }
}
