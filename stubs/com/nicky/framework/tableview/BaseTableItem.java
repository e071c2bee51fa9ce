// Stand-in for the nicky framework: what CustomTableItem and SwitchTableItem share (icon, name, value, enabled look).
package com.nicky.framework.tableview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal row: [icon] name ...... value [subclass views]. The icon stays hidden until an
 * image is set.
 */
public abstract class BaseTableItem extends LinearLayout {
    protected ImageView mIcon;
    protected TextView mName;
    protected TextView mValue;

    public BaseTableItem(Context context) {
        this(context, null);
    }

    public BaseTableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        setPadding(dp(15), dp(8), dp(15), dp(8));
        TypedValue background = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, background, true)
                && background.resourceId != 0) {
            setBackgroundResource(background.resourceId);
        }

        mIcon = new ImageView(context);
        mIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(12);
        addView(mIcon, iconParams);

        mName = new TextView(context);
        mName.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mName, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mValue = new TextView(context);
        mValue.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        mValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mValue.setText("");
        LayoutParams valueParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueParams.leftMargin = dp(8);
        addView(mValue, valueParams);
    }

    public void setName(String name) {
        mName.setText(name);
    }

    public void setValue(String value) {
        mValue.setText(value != null ? value : "");
    }

    public void setIconImageResource(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(VISIBLE);
    }

    public void setIconVisibility(int visibility) {
        mIcon.setVisibility(visibility);
    }

    /**
     * An enabled row looks normal; a disabled one is dimmed.
     */
    public void setBgEnabled(boolean enabled) {
        setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /** Lets UITableView.setClickable switch off a row's own controls too. */
    void setControlsEnabled(boolean enabled) {
    }

    protected int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    protected static void addEnd(LinearLayout row, View view, int width, int height, int leftMargin) {
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = leftMargin;
        row.addView(view, params);
    }
}
