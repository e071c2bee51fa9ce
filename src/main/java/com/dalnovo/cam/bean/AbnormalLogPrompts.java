/*
 * Mutable holder for one abnormal-log prompt, made of a date string, a description and a count;
 * the constructor sets all three and the plain getters and setters change them.
 */
package com.dalnovo.cam.bean;

public class AbnormalLogPrompts {
    String lDate;
    String lDesc;
    int lNmb;

    public AbnormalLogPrompts(String lDate, String lDesc, int lNmb) {
        this.lDate = lDate;
        this.lDesc = lDesc;
        this.lNmb = lNmb;
    }

    public String getlDate() {
        return lDate;
    }

    public void setlDate(String lDate) {
        this.lDate = lDate;
    }

    public String getlDesc() {
        return lDesc;
    }

    public void setlDesc(String lDesc) {
        this.lDesc = lDesc;
    }

    public int getlNmb() {
        return lNmb;
    }

    public void setlNmb(int lNmb) {
        this.lNmb = lNmb;
    }
}
