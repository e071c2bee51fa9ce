// Stand-in for the nicky framework: a table row with icon, name, optional value and an on/off switch.
package com.nicky.framework.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Only a user toggling the switch reaches the listener: onSwitchChanged with the new state, then
 * onSwitchClick. setChecked changes the state silently.
 */
public class SwitchTableItem extends BaseTableItem {

    public interface OnSwitchListener {
        void onSwitchChanged(int id, boolean isChecked);

        void onSwitchClick(int id);
    }

    private final Switch mSwitch;
    private int mSwitchId;
    private OnSwitchListener mListener;
    private boolean mSilent = false;

    public SwitchTableItem(Context context) {
        this(context, null);
    }

    public SwitchTableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwitch = new Switch(context);
        addEnd(this, mSwitch, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dp(8));
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!mSilent && mListener != null) {
                    mListener.onSwitchChanged(mSwitchId, isChecked);
                }
            }
        });
        mSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSwitchClick(mSwitchId);
                }
            }
        });
    }

    public void setOnSwitchListener(int id, OnSwitchListener listener) {
        mSwitchId = id;
        mListener = listener;
    }

    public void setChecked(boolean checked) {
        mSilent = true;
        try {
            mSwitch.setChecked(checked);
        } finally {
            mSilent = false;
        }
    }

    public boolean isChecked() {
        return mSwitch.isChecked();
    }

    /** Dims the row and, when disabled, stops the switch from being toggled. */
    @Override
    public void setBgEnabled(boolean enabled) {
        super.setBgEnabled(enabled);
        mSwitch.setEnabled(enabled);
    }

    @Override
    void setControlsEnabled(boolean enabled) {
        mSwitch.setEnabled(enabled);
    }
}
