package com.dalnovo.cam.bean;

import com.lanviren.utils.DateTimeUtil;

/**
 * One device log record as CmdPars.GetLogList reads it: main type and sub type bytes, the record
 * length, the time stamp in seconds and up to 120 bytes of text. getDate and getTime format the
 * time stamp with DateTimeUtil, so the dates match DateTimeUtil.getTodayStr.
 */
public class LogBean {
    private int mainType;
    private int subType;
    private int length;
    private int timeStamp;
    private String content;

    public int getMainType() {
        return mainType;
    }

    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Seconds since the epoch, as the device sent it.
     */
    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return DateTimeUtil.getDateStr3(timeStamp * 1000L);
    }

    public String getTime() {
        return DateTimeUtil.getTimeStr(timeStamp * 1000L);
    }

    @Override
    public String toString() {
        return "LogBean{" +
                "mainType=" + mainType +
                ", subType=" + subType +
                ", length=" + length +
                ", timeStamp=" + timeStamp +
                ", content='" + content + '\'' +
                '}';
    }
}
