// Stand-in for the nicky framework: one row of a UITableView, a view with the id reported on clicks.
package com.nicky.framework.tableview;

import android.view.View;

public class ViewItem {
    private final View view;
    private final int viewId;
    /** Set through UITableView.setClickable; a row that is not clickable reports no clicks. */
    boolean clickable = true;

    public ViewItem(View item, int id) {
        this.view = item;
        this.viewId = id;
    }

    public View getView() {
        return view;
    }

    public int getViewId() {
        return viewId;
    }
}
