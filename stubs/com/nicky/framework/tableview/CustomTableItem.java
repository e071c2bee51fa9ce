// Stand-in for the nicky framework: a table row with icon, name, value, an optional check mark and an optional right icon.
package com.nicky.framework.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

public class CustomTableItem extends BaseTableItem {
    private final CheckBox mCheck;
    private final ImageView mRightIcon;

    public CustomTableItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param type row style; only 0 (the plain row) is used
     */
    public CustomTableItem(Context context, int type) {
        this(context, null, type);
    }

    private CustomTableItem(Context context, AttributeSet attrs, int type) {
        super(context, attrs);
        mCheck = new CheckBox(context);
        mCheck.setClickable(false);
        mCheck.setFocusable(false);
        mCheck.setVisibility(GONE);
        addEnd(this, mCheck, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp(8));

        mRightIcon = new ImageView(context);
        mRightIcon.setVisibility(GONE);
        addEnd(this, mRightIcon, dp(20), dp(20), dp(8));
    }

    public String getValue() {
        return mValue.getText().toString();
    }

    public void setValueColor(int color) {
        mValue.setTextColor(color);
    }

    public void setIconRightImageResource(int resId) {
        mRightIcon.setImageResource(resId);
        mRightIcon.setVisibility(VISIBLE);
    }

    /**
     * Shows a check box at the end of the row in the given state. The row has none until this is
     * first called; the box itself does not react to taps.
     */
    public void setChecked(boolean checked) {
        mCheck.setChecked(checked);
        mCheck.setVisibility(VISIBLE);
    }
}
