package com.dalnovo.cam.bean;

/**
 * One VQE change for CmdPack.PackCustVeqSet. vqeAttrType picks the block (0 AEC, 1 ANR, 2 AGC,
 * 3 HPF) and contentObj must be the matching bean (AudioAecBean, AudioAnrBean, AudioAgcBean,
 * AudioAhp). inOrOut chooses input or output; bEnable 0 sends the switch only.
 */
public class AudioVqeSetBean {
    private int inOrOut;
    private int vqeAttrType;
    private int bEnable;
    private Object contentObj;

    public AudioVqeSetBean(int inOrOut, int vqeAttrType, int bEnable, Object contentObj) {
        this.inOrOut = inOrOut;
        this.vqeAttrType = vqeAttrType;
        this.bEnable = bEnable;
        this.contentObj = contentObj;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public int getVqeAttrType() {
        return vqeAttrType;
    }

    public int getbEnable() {
        return bEnable;
    }

    public Object getContentObj() {
        return contentObj;
    }

    @Override
    public String toString() {
        return "AudioVqeSetBean{" +
                "inOrOut=" + inOrOut +
                ", vqeAttrType=" + vqeAttrType +
                ", bEnable=" + bEnable +
                ", contentObj=" + contentObj +
                '}';
    }
}
