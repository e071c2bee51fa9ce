package com.dalnovo.cam.bean;

import com.nicky.framework.bean.ExpandGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The log lines of one date. getMemberList returns the live list, so callers add to it directly.
 * A group counts as fully selected only when it has members and all of them are selected.
 */
public class LogGroup implements ExpandGroup<LogChild> {
    private final List<LogChild> memberList;
    private final String logDate;

    public LogGroup(List<LogChild> memberList, String logDate) {
        this.memberList = memberList == null ? new ArrayList<LogChild>() : memberList;
        this.logDate = logDate;
    }

    public String getLogDate() {
        return logDate;
    }

    @Override
    public List<LogChild> getMemberList() {
        return memberList;
    }

    public int getChildrenCount() {
        return memberList.size();
    }

    public int getSelectedCount() {
        int count = 0;
        for (LogChild child : memberList) {
            if (child.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new list of the selected lines, in list order.
     */
    public List<LogChild> getSelectedDatas() {
        List<LogChild> selected = new ArrayList<>();
        for (LogChild child : memberList) {
            if (child.isSelected()) {
                selected.add(child);
            }
        }
        return selected;
    }

    public void removeSelectedDatas() {
        Iterator<LogChild> it = memberList.iterator();
        while (it.hasNext()) {
            if (it.next().isSelected()) {
                it.remove();
            }
        }
    }

    public boolean isSelectAll() {
        return !memberList.isEmpty() && getSelectedCount() == memberList.size();
    }

    public void selectAll() {
        for (LogChild child : memberList) {
            child.setSelected(true);
        }
    }

    public void deselectAll() {
        for (LogChild child : memberList) {
            child.setSelected(false);
        }
    }

    public void toggleSelectAll() {
        if (isSelectAll()) {
            deselectAll();
        } else {
            selectAll();
        }
    }
}
