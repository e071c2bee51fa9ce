package com.dalnovo.cam.bean;

/**
 * A learn/remote-control command. Types 1001..1006 and 1111 carry an Integer param, which
 * CmdPack.PackLearnRmtCtrl casts; CmdPars.GetLearnRmtCtrl stores the received int the same way.
 */
public class LearnRmtCtrlBean {
    private int type;
    private Object param;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return "LearnRmtCtrlBean{" +
                "type=" + type +
                ", param=" + param +
                '}';
    }
}
