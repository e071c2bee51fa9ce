package com.dalnovo.cam.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;

/**
 * Drop-down menu: a PopupWindow holding a list of the adapter's rows. It takes focus and closes
 * when touched outside; item clicks go to the listener set with setOnItemClickListener (the
 * popup stays open until the caller dismisses it).
 */
public class XPopupWindow extends PopupWindow {

    private final ListView mListView;

    public XPopupWindow(Context context, PopupAdapter adapter) {
        super(context);
        mListView = new ListView(context);
        mListView.setAdapter(adapter);
        setContentView(mListView);
        setWidth(measureWidth(adapter));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background is needed for touches outside the popup to dismiss it.
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.white)));
    }

    /**
     * A list is as wide as the space it is given, so the popup is sized to its widest row instead.
     * Falls back to WRAP_CONTENT for an empty adapter.
     */
    private int measureWidth(PopupAdapter adapter) {
        int maxWidth = 0;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, mListView);
            row.measure(unspecified, unspecified);
            maxWidth = Math.max(maxWidth, row.getMeasuredWidth());
        }
        return maxWidth > 0 ? maxWidth : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }
}
