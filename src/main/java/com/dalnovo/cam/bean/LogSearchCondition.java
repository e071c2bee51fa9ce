package com.dalnovo.cam.bean;

/**
 * Filter for CUST LOG_GET (CmdPack.PackCustLogGet). Search type 0 filters by main and sub type,
 * any other value by the start and end times (seconds). A new condition is all zeros: search by
 * type, with main and sub type 0, which asks for every log.
 */
public class LogSearchCondition {
    private int searchType = 0;
    private int mainType = 0;
    private int subType = 0;
    private long startTime = 0;
    private long endTime = 0;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "LogSearchCondition{" +
                "searchType=" + searchType +
                ", mainType=" + mainType +
                ", subType=" + subType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }
}
