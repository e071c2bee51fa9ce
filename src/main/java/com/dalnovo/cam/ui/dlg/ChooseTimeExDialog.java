/*
 * Builds a bottom dialog from the shared date layout, fills the hour, minute and second wheels,
 * and keeps the picked values in three fields that one wheel listener updates and OK reads.
 * setCurTime sets the starting positions, clamped to the wheel ranges. Every setter only stores a
 * value, and initDialog reads them once when it builds the view. The listener receives three plain
 * ints, with no date.
 */
package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.R;
import com.dalnovo.cam.databinding.DialogChooseDateExBinding;
import com.nicky.framework.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog picking hours, minutes and seconds on three wheels. It uses the layout of
 * ChooseDateExDialog with the year, month and day wheels hidden. OK reports the wheels' values;
 * cancel only dismisses.
 */
public class ChooseTimeExDialog extends BaseDialog {

    /**
     * Called only from OK, with hour in 0..23 and minute and second in 0..59.
     */
    public interface OnTimeChooseListener {
        void onTimeChoose(int hour, int minute, int second);
    }

    private String title;
    private String okStr;
    private String cancelStr;

    /**
     * Start positions, then the latest wheel picks; since a wheel's position equals its value,
     * these are the time itself, 00:00:00 by default.
     */
    private int curHour = 0;
    private int curMinute = 0;
    private int curSecond = 0;

    private OnTimeChooseListener mOnTimeChooseListener;

    /**
     * Values are read only here, so the setters must run before the dialog is shown.
     */
    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);
        View contentView = inflateContentView(R.layout.dialog_choose_date_ex);
        DialogChooseDateExBinding binding = DialogChooseDateExBinding.bind(contentView);

        if (title != null && title.length() > 0) {
            binding.tvTitle.setText(title);
            binding.tvTitle.setVisibility(View.VISIBLE);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        if (okStr != null) {
            binding.btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            binding.btnCancel.setText(cancelStr);
        }

        // The date wheels stay in the layout but take no space.
        binding.timeYr.setVisibility(View.GONE);
        binding.timeMn.setVisibility(View.GONE);
        binding.timeD.setVisibility(View.GONE);

        // Entries are "%02d" strings and their position equals their value.
        binding.timeH.setData(numberList(24));
        binding.timeM.setData(numberList(60));
        binding.timeS.setData(numberList(60));
        // Set after setData so the position is within the list; without setCurTime all three
        // wheels start at 00.
        binding.timeH.setSelectedItemPosition(curHour);
        binding.timeM.setSelectedItemPosition(curMinute);
        binding.timeS.setSelectedItemPosition(curSecond);

        WheelPicker.OnItemSelectedListener listener = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // One listener serves all three wheels, told apart by view id; a wheel with any
                // other id changes nothing.
                switch (picker.getId()) {
                    case R.id.time_h:
                        curHour = position;
                        break;
                    case R.id.time_m:
                        curMinute = position;
                        break;
                    case R.id.time_s:
                        curSecond = position;
                        break;
                }
            }
        };
        binding.timeH.setOnItemSelectedListener(listener);
        binding.timeM.setOnItemSelectedListener(listener);
        binding.timeS.setOnItemSelectedListener(listener);

        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTimeChooseListener != null) {
                    // A wheel the user never moved reports its start value from setCurTime.
                    mOnTimeChooseListener.onTimeChoose(curHour, curMinute, curSecond);
                }
                dismiss();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    /**
     * Gives count two-digit strings from "00" up, e.g. numberList(24) gives "00" to "23".
     */
    private static List<String> numberList(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    /**
     * Values outside the wheels are clamped: hour to 0..23, minute and second to 0..59.
     */
    public ChooseTimeExDialog setCurTime(int hour, int minute, int second) {
        // Example: setCurTime(25, -3, 30) stores 23, 0 and 30.
        this.curHour = clamp(hour, 23);
        this.curMinute = clamp(minute, 59);
        this.curSecond = clamp(second, 59);
        return this;
    }

    /**
     * Pins val into 0..max; values already in range pass unchanged.
     */
    private static int clamp(int val, int max) {
        return val < 0 ? 0 : (val > max ? max : val);
    }

    public ChooseTimeExDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChooseTimeExDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public ChooseTimeExDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public ChooseTimeExDialog setOnTimeChooseListener(OnTimeChooseListener listener) {
        this.mOnTimeChooseListener = listener;
        return this;
    }

    /**
     * Same bottom style as ChooseDataDialog.
     */
    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }
}
