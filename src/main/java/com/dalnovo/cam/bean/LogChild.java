/*
 * Mutable row model for the log list: category, type, preformatted date and time strings, content
 * text, and a selection flag. All fields keep Java defaults (0, null, false) until the setters
 * fill them.
 */
package com.dalnovo.cam.bean;

/**
 * One log line in the log list: category and type (the record's main and sub type), date and time
 * text, content, and whether the user has selected it.
 */
public class LogChild {
    private int logCata;
    private int logType;
    private String logDate;
    private String logTime;
    private String logContent;
    /**
     * Selection is not part of the log record. It starts false and changes only through
     * setSelected or toggle.
     */
    private boolean selected;

    public int getLogCata() {
        return logCata;
    }

    public void setLogCata(int logCata) {
        this.logCata = logCata;
    }

    public int getLogType() {
        return logType;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public String getLogDate() {
        return logDate;
    }

    public void setLogDate(String logDate) {
        this.logDate = logDate;
    }

    public String getLogTime() {
        return logTime;
    }

    public void setLogTime(String logTime) {
        this.logTime = logTime;
    }

    public String getLogContent() {
        return logContent;
    }

    public void setLogContent(String logContent) {
        this.logContent = logContent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Flips the flag in place, so two calls restore the original state. Nothing is notified of the
     * change.
     */
    public void toggle() {
        selected = !selected;
    }

    @Override
    public String toString() {
        return "LogChild{" +
                "logCata=" + logCata +
                ", logType=" + logType +
                ", logDate='" + logDate + '\'' +
                ", logTime='" + logTime + '\'' +
                ", logContent='" + logContent + '\'' +
                ", selected=" + selected +
                '}';
    }
}
