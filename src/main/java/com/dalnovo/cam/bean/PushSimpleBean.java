package com.dalnovo.cam.bean;

/**
 * A push registration as the alarm settings list shows it: the app name and device token, push
 * type and environment, and whether the row is selected.
 */
public class PushSimpleBean {
    private String appName;
    private String devToken;
    private int pushType;
    private int enviroment;
    private boolean selected;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDevToken() {
        return devToken;
    }

    public void setDevToken(String devToken) {
        this.devToken = devToken;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public int getEnviroment() {
        return enviroment;
    }

    public void setEnviroment(int enviroment) {
        this.enviroment = enviroment;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
