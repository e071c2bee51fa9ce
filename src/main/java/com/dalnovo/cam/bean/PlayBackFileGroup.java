package com.dalnovo.cam.bean;

import com.nicky.framework.bean.ExpandGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Playback files grouped by date (groupBy 0), device (1) or location (2). getMemberList returns
 * the live list, so callers add to it directly. idxType is 0 for video groups and 1 for photo
 * groups. A group counts as fully selected only when it has members and all are selected.
 */
public class PlayBackFileGroup implements ExpandGroup<PlayBackFileBean> {
    private final ArrayList<PlayBackFileBean> memberList;
    private final int groupBy;
    private final boolean onPeer;
    private final String date;
    private final String p2pId;
    private final int idxType;

    public PlayBackFileGroup(ArrayList<PlayBackFileBean> memberList, int groupBy, boolean onPeer,
                             String date, String p2pId, int idxType) {
        this.memberList = memberList == null ? new ArrayList<PlayBackFileBean>() : memberList;
        this.groupBy = groupBy;
        this.onPeer = onPeer;
        this.date = date;
        this.p2pId = p2pId;
        this.idxType = idxType;
    }

    @Override
    public List<PlayBackFileBean> getMemberList() {
        return memberList;
    }

    public int getGroupBy() {
        return groupBy;
    }

    public boolean isOnPeer() {
        return onPeer;
    }

    public String getDate() {
        return date;
    }

    public String getP2pId() {
        return p2pId;
    }

    public int getIdxType() {
        return idxType;
    }

    public int getChildrenCount() {
        return memberList.size();
    }

    public int getSelectedCount() {
        int count = 0;
        for (PlayBackFileBean bean : memberList) {
            if (bean.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A new list of the selected files, in list order.
     */
    public List<PlayBackFileBean> getSelectedDatas() {
        List<PlayBackFileBean> selected = new ArrayList<>();
        for (PlayBackFileBean bean : memberList) {
            if (bean.isSelected()) {
                selected.add(bean);
            }
        }
        return selected;
    }

    public void removeSelectedDatas() {
        Iterator<PlayBackFileBean> it = memberList.iterator();
        while (it.hasNext()) {
            if (it.next().isSelected()) {
                it.remove();
            }
        }
    }

    public boolean isSelectAll() {
        return !memberList.isEmpty() && getSelectedCount() == memberList.size();
    }

    /**
     * 0 when nothing is selected (or the group is empty), 1 when every file is, 2 when only some are.
     */
    public int selectedState() {
        int count = getSelectedCount();
        if (count == 0) {
            return 0;
        }
        return count == memberList.size() ? 1 : 2;
    }

    public void selectAll() {
        for (PlayBackFileBean bean : memberList) {
            bean.setSelected(true);
        }
    }

    public void deselectAll() {
        for (PlayBackFileBean bean : memberList) {
            bean.setSelected(false);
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
