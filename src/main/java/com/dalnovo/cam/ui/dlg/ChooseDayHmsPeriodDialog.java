/*
 * Lets the user pick a start and an end time of day on six wheels (hour, minute and second for
 * each) and reports them to an OnTimeChooseListener as seconds from midnight plus a duration in
 * seconds. Callers chain the setters, including setCurTime and setMinuteType, before initDialog
 * runs. initDialog then fills the two-digit string lists, falls back to the current clock when no
 * valid end time was set, rounds minutes to the chosen step and selects the matching wheel items.
 * One shared item listener keeps the six cur fields in step with the wheels, and the OK click
 * turns them back into seconds.
 */
package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.R;
import com.nicky.framework.base.BaseDialog;
import com.nicky.framework.log.XLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用于选择时分秒时间段
 *
 */

public class ChooseDayHmsPeriodDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.dayhms_frm_h)
    WheelPicker wheelFrmH;
    @BindView(R.id.dayhms_frm_m)
    WheelPicker wheelFrmM;
    @BindView(R.id.dayhms_frm_s)
    WheelPicker wheelFrmS;
    @BindView(R.id.dayhms_end_h)
    WheelPicker wheelEndH;
    @BindView(R.id.dayhms_end_m)
    WheelPicker wheelEndM;
    @BindView(R.id.dayhms_end_s)
    WheelPicker wheelEndS;

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private OnTimeChooseListener mOnTimeChooseListener;
    private String okStr;
    private String cancelStr;
    private String title;
    /**
     * -1 lies outside every wheel range, so initCurTime treats an unset end as invalid and
     * substitutes the clock.
     */
    private static final int INVALID_VAL = -1;
    private int curFrmH = INVALID_VAL;
    private int curFrmM = INVALID_VAL;
    private int curFrmS = INVALID_VAL;
    private int curEndH = INVALID_VAL;
    private int curEndM = INVALID_VAL;
    private int curEndS = INVALID_VAL;

    /**
     * Filled once, on the first initDialog, and shared by the start and end wheels of the same
     * unit.
     */
    private List<String> HourList = new ArrayList<>();
    private List<String> MinuteList = new ArrayList<>();
    private List<String> SecondList = new ArrayList<>();

    /**
     * Holds one of the MinuteType constants, which sets the minute wheel's step in both initDialog
     * and formatCurTime.
     */
    private int mMinType = MinuteType.TYPE_PER_1;

    /**
     * startSec is the chosen start in seconds from midnight; durationSec is the end in seconds
     * from midnight minus startSec.
     */
    public interface OnTimeChooseListener {
        void onTimeChoose(int curStartSec, int curDurationSec);
    }

    public ChooseDayHmsPeriodDialog setOnTimeChooseListener(OnTimeChooseListener listener) {
        mOnTimeChooseListener = listener;
        return this;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);
        View layout = inflateContentView(R.layout.dialog_choose_dayhms_period);
        // Binds the annotated fields and the widgetClick handler to the inflated layout, so the
        // views are usable only after this call.
        ButterKnife.bind(this, layout);
        if (okStr != null) btnOk.setText(okStr);
        if (cancelStr != null) btnCancel.setText(cancelStr);
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // Must run before formatCurTime so that clock values, when used, are also rounded to the
        // minute step.
        initCurTime();

        // Lists are filled only when empty, so once MinuteList is built it keeps its step even if
        // setMinuteType is called again later.
        if (HourList.isEmpty()) {
            for (int index = 0; index < 24; index++) {
                HourList.add(String.format("%02d", index));
            }
        }
        if (SecondList.isEmpty()) {
            for (int index = 0; index < 60; index++) {
                SecondList.add(String.format("%02d", index));
            }
        }
        if (MinuteList.isEmpty()) {
            // This mapping must match the one in formatCurTime, or a rounded minute may be missing
            // from MinuteList; with TYPE_PER_20 the list is 00, 20, 40.
            int step = 1;
            switch (mMinType) {
                case MinuteType.TYPE_PER_1:
                    step = 1;
                    break;
                case MinuteType.TYPE_PER_5:
                    step = 5;
                    break;
                case MinuteType.TYPE_PER_10:
                    step = 10;
                    break;
                case MinuteType.TYPE_PER_15:
                    step = 15;
                    break;
                case MinuteType.TYPE_PER_20:
                    step = 20;
                    break;
                case MinuteType.TYPE_PER_30:
                    step = 30;
                    break;
                default:
                    step = 1;
                    break;
            }
            for (int i = 0; i < 60; i += step) {
                MinuteList.add(String.format("%02d", i));
            }
        }

        // Runs after initCurTime so both minutes match an entry in the stepped MinuteList.
        formatCurTime();

        wheelFrmH.setData(HourList);
        wheelFrmM.setData(MinuteList);
        wheelFrmS.setData(SecondList);
        wheelEndH.setData(HourList);
        wheelEndM.setData(MinuteList);
        wheelEndS.setData(SecondList);
        // Values use the same %02d pattern as the lists so indexOf can find them, e.g. hour 7
        // becomes "07" at index 7 of HourList, and with step 5, minute 35 sits at index 7 of
        // MinuteList.
        wheelFrmH.setSelectedItemPosition(HourList.indexOf(String.format("%02d", curFrmH)));
        wheelFrmM.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curFrmM)));
        wheelFrmS.setSelectedItemPosition(SecondList.indexOf(String.format("%02d", curFrmS)));
        wheelEndH.setSelectedItemPosition(HourList.indexOf(String.format("%02d", curEndH)));
        wheelEndM.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curEndM)));
        wheelEndS.setSelectedItemPosition(SecondList.indexOf(String.format("%02d", curEndS)));

        // One listener serves all six wheels and tells them apart by view id.
        wheelFrmH.setOnItemSelectedListener(mItemSelectedListener);
        wheelFrmM.setOnItemSelectedListener(mItemSelectedListener);
        wheelFrmS.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndH.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndM.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndS.setOnItemSelectedListener(mItemSelectedListener);

        dialog.setContentView(layout);
    }

    /**
     * Checks only the end fields, which stay -1 until setCurTime or a wheel selection sets them;
     * an out-of-range end means there is no usable preset, and both start and end take the current
     * hour, minute and second.
     */
    private void initCurTime() {
        if (curEndH < 0 || curEndH > 23 || curEndM < 0 || curEndM > 59 || curEndS < 0 || curEndS > 59) {
            Calendar calendar = Calendar.getInstance();
            curFrmH = calendar.get(Calendar.HOUR_OF_DAY);
            curFrmM = calendar.get(Calendar.MINUTE);
            curFrmS = calendar.get(Calendar.SECOND);
            curEndH = calendar.get(Calendar.HOUR_OF_DAY);
            curEndM = calendar.get(Calendar.MINUTE);
            curEndS = calendar.get(Calendar.SECOND);
        }
    }

    /**
     * Rounds the start and end minutes down to the step: with step 15, minute 37 becomes 30.
     */
    private void formatCurTime() {
        int step = 1;
        switch (mMinType) {
            case MinuteType.TYPE_PER_1:
                step = 1;
                break;
            case MinuteType.TYPE_PER_5:
                step = 5;
                break;
            case MinuteType.TYPE_PER_10:
                step = 10;
                break;
            case MinuteType.TYPE_PER_15:
                step = 15;
                break;
            case MinuteType.TYPE_PER_20:
                step = 20;
                break;
            case MinuteType.TYPE_PER_30:
                step = 30;
                break;
            default:
                step = 1;
                break;
        }
        // Only the minutes are rounded; hours and seconds are kept as they are.
        if (curFrmM % step > 0) {
            curFrmM = curFrmM - (curFrmM % step);
        }
        if (curEndM % step > 0) {
            curEndM = curEndM - (curEndM % step);
        }
        if (curEndM < 0) curEndM = 0;
    }

    /**
     * Like the other setters, this only stores the value and initDialog applies it, so it has to
     * be called before the dialog is built.
     */
    public ChooseDayHmsPeriodDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public ChooseDayHmsPeriodDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public ChooseDayHmsPeriodDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Splits seconds from midnight into h/m/s, e.g. 3725 gives 1, 2, 5. The end is curStartSec
     * plus curDurationSec. An end of 86400 or more gives an hour above 23, which initCurTime then
     * replaces with the clock.
     */
    public ChooseDayHmsPeriodDialog setCurTime(int curStartSec, int curDurationSec) {
        int curEndSec = curStartSec + curDurationSec;
        curFrmH = curStartSec / 3600;
        curFrmM = (curStartSec - curFrmH * 3600) / 60;
        curFrmS = curStartSec - curFrmH * 3600 - curFrmM * 60;
        // The end is split from the summed total, so seconds carry into minutes and hours: a start
        // of 3725 with a duration of 100 gives 3825, which is 1, 3, 45.
        curEndH = curEndSec / 3600;
        curEndM = (curEndSec - curEndH * 3600) / 60;
        curEndS = curEndSec - curEndH * 3600 - curEndM * 60;
        return this;
    }

    /**
     * Each constant selects a minute step of 1, 5, 10, 15, 20 or 30 through the switches in
     * initDialog and formatCurTime; any other value falls back to step 1.
     */
    public class MinuteType {
        public static final int TYPE_PER_1 = 0;
        public static final int TYPE_PER_5 = 0x1;
        public static final int TYPE_PER_10 = 0x2;
        public static final int TYPE_PER_15 = 0x3;
        public static final int TYPE_PER_20 = 0x4;
        public static final int TYPE_PER_30 = 0x5;
    }

    public ChooseDayHmsPeriodDialog setMinuteType(int type) {
        this.mMinType = type;
        return this;
    }

    private WheelPicker.OnItemSelectedListener mItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // Each selection overwrites the matching cur field at once, so at OK time each field
            // holds its wheel's last selected value, or the preset if that wheel was never moved.
            switch (picker.getId()) {
                case R.id.dayhms_frm_h:
                    // Wheel data is the two-digit strings from HourList, MinuteList or SecondList.
                    curFrmH = getIntVal((String) data);
                    break;
                case R.id.dayhms_frm_m:
                    curFrmM = getIntVal((String) data);
                    break;
                case R.id.dayhms_frm_s:
                    curFrmS = getIntVal((String) data);
                    break;
                case R.id.dayhms_end_h:
                    curEndH = getIntVal((String) data);
                    break;
                case R.id.dayhms_end_m:
                    curEndM = getIntVal((String) data);
                    break;
                case R.id.dayhms_end_s:
                    curEndS = getIntVal((String) data);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // With no listener set, the click only dismisses the dialog.
                if (mOnTimeChooseListener != null) {
                    XLog.e("curFrmH= " + curFrmH + ",curFrmM= " + curFrmM + ",curFrmS= " + curFrmS + ",curEndH= " + curEndH + ",curEndM= " + curEndM + ",curEndS= " + curEndS);
                    // Trace: a start of 01:02:05 gives 3725 and an end of 02:00:00 gives 7200, so
                    // durationSec is 3475.
                    int startSec = curFrmH * 3600 + curFrmM * 60 + curFrmS;
                    int durationSec = (curEndH * 3600 + curEndM * 60 + curEndS) - startSec;
                    mOnTimeChooseListener.onTimeChoose(startSec, durationSec);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Parses the two-digit wheel strings, so "07" gives 7; any parse failure, including null,
     * yields 0.
     */
    private int getIntVal(String val) {
        int retVal = 0;
        try {
            retVal = Integer.parseInt(val);
        } catch (Exception e) {
            retVal = 0;
        }
        return retVal;
    }

    /**
     * Overrides the BaseDialog hook with the BottomDialogStyle style resource.
     */
    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }
}
