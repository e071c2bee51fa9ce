// Stand-in for the nicky framework: a vertical list of table rows (ViewItems) that reports row clicks.
package com.nicky.framework.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are collected with addViewItem and shown by commit(), separated by thin dividers. A click
 * on a row reports its ViewItem to the TableClickListener set at that time, unless the row was
 * made unclickable with setClickable.
 */
public class UITableView extends LinearLayout {

    public interface TableClickListener {
        void onTableClick(ViewItem item);
    }

    private final List<ViewItem> mItems = new ArrayList<>();
    private TableClickListener mListener;

    public UITableView(Context context) {
        this(context, null);
    }

    public UITableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addViewItem(ViewItem item) {
        if (item != null) {
            mItems.add(item);
        }
    }

    /** Drops all rows and removes them from the screen. */
    public void clear() {
        mItems.clear();
        removeAllViews();
    }

    /** Lays out the rows added so far, replacing what was shown before. */
    public void commit() {
        removeAllViews();
        int divider = Math.max(1, (int) (getResources().getDisplayMetrics().density * 0.5f));
        for (int i = 0; i < mItems.size(); i++) {
            final ViewItem item = mItems.get(i);
            View row = item.getView();
            if (row == null) {
                continue;
            }
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            if (getChildCount() > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
                addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, divider));
            }
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.clickable && mListener != null) {
                        mListener.onTableClick(item);
                    }
                }
            });
            row.setClickable(item.clickable);
        }
    }

    public void setTableClickListener(TableClickListener listener) {
        mListener = listener;
    }

    /**
     * Makes the row holding the view report clicks or not; a switch row's switch follows suit.
     */
    public void setClickable(View itemView, boolean clickable) {
        for (ViewItem item : mItems) {
            if (item.getView() == itemView) {
                item.clickable = clickable;
                itemView.setClickable(clickable);
                if (itemView instanceof BaseTableItem) {
                    ((BaseTableItem) itemView).setControlsEnabled(clickable);
                }
            }
        }
    }
}
