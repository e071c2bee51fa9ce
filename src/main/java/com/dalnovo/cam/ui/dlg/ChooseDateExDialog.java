/*
 * Shows a dialog anchored at the bottom of the screen with six wheels for a two-digit year, month,
 * day, hour, minute and second, and reports the chosen values through OnTimeChooseListener when OK
 * is pressed. Callers configure it through chained setters, whose values are read when initDialog
 * builds the view. initDialog loads the current-time fields through initCurTime and builds the
 * string lists. It then rounds minute and second with formatCurTime and selects each wheel by
 * looking up its zero-padded value in its list. From then on mItemSelectedListener writes each
 * wheel change back into the cur* fields, and widgetClick passes those fields to the listener as
 * they stand.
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
 * Describe 时间选择对话框
 * 可以控制最小单位
 */
public class ChooseDateExDialog extends BaseDialog {
    /**
     * Sentinel for an unset time field; because it is below zero, initCurTime treats the default
     * state as out of range and loads the current time.
     */
    private static final int INVALID_VAL = -1;

    /**
     * Selects the minute step: TYPE_PER_1 to TYPE_PER_30 map to 1, 5, 10, 15, 20 and 30 minutes in
     * initDialog and formatCurTime, and any other value keeps a step of 1.
     */
    public class MinuteType {
        public static final int TYPE_PER_1 = 0;
        public static final int TYPE_PER_5 = 1;
        public static final int TYPE_PER_10 = 2;
        public static final int TYPE_PER_15 = 3;
        public static final int TYPE_PER_20 = 4;
        public static final int TYPE_PER_30 = 5;
    }

    @BindView(R.id.time_yr)
    WheelPicker wheelYr;
    @BindView(R.id.time_mn)
    WheelPicker wheelMn;
    @BindView(R.id.time_d)
    WheelPicker wheelDy;
    @BindView(R.id.time_h)
    WheelPicker wheelH;
    @BindView(R.id.time_m)
    WheelPicker wheelM;
    @BindView(R.id.time_s)
    WheelPicker wheelS;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private String okStr;
    private String cancelStr;
    private String title;

    private OnTimeChooseListener mOnTimeChooseListener;

    /**
     * Selected values as plain numbers, with the year as two digits (e.g. 25) and the month from 1
     * to 12; they are set by setCurTime, by initCurTime and by each wheel change.
     */
    private int curYear = INVALID_VAL;
    private int curMonth = INVALID_VAL;
    private int curDay = INVALID_VAL;
    private int curHour = INVALID_VAL;
    private int curMinute = INVALID_VAL;
    private int curSecond = INVALID_VAL;

    /**
     * Wheel contents as zero-padded strings; each list is filled only while empty, so a second
     * initDialog on the same instance reuses what the first one built.
     */
    private List<String> YearList = new ArrayList<>();
    private List<String> MonthList = new ArrayList<>();
    private List<String> DayList = new ArrayList<>();
    private List<String> HourList = new ArrayList<>();
    private List<String> MinuteList = new ArrayList<>();

    private int mMinType = MinuteType.TYPE_PER_1;

    public ChooseDateExDialog setOnTimeChooseListener(OnTimeChooseListener listener) {
        mOnTimeChooseListener = listener;
        return this;
    }

    @Override
    protected void initDialog(final Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);
        View view = inflateContentView(R.layout.dialog_choose_date_ex);
        ButterKnife.bind(this, view);

        if (okStr != null) {
            btnOk.setText(okStr);
        }

        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }

        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        // Must run before formatCurTime and the wheel selection below, which both read the cur*
        // fields.
        initCurTime();

        // Two-digit years from 21 up to the current year, never ending before 24; e.g. in 2026 the
        // list is 21 to 26, and in 2023 it still runs 21 to 24.
        if(YearList.isEmpty())
            for (int i=21;i<=Math.max(24, Calendar.getInstance().get(Calendar.YEAR) % 100);i++)
                YearList.add(String.format("%02d", i));

        if(MonthList.isEmpty())
            for (int i=1;i<13;i++)
                MonthList.add(String.format("%02d", i));

        if(DayList.isEmpty())
            for (int i=1;i<32;i++)
                DayList.add(String.format("%02d", i));

        if(HourList.isEmpty())
            for (int i=0;i<24;i++)
                HourList.add(String.format("%02d", i));

        if(MinuteList.isEmpty()){
            int minPer = 1;
            switch (mMinType){
                case MinuteType.TYPE_PER_1:
                    minPer = 1;
                    break;
                case MinuteType.TYPE_PER_5:
                    minPer = 5;
                    break;
                case MinuteType.TYPE_PER_10:
                    minPer = 10;
                    break;
                case MinuteType.TYPE_PER_15:
                    minPer = 15;
                    break;
                case MinuteType.TYPE_PER_20:
                    minPer = 20;
                    break;
                case MinuteType.TYPE_PER_30:
                    minPer = 30;
                    break;
            }

            // E.g. a step of 15 gives 00, 15, 30, 45; every step divides 60, so the last entry is
            // 60 minus the step.
            for (int i=0;i<60;i+=minPer)
                MinuteList.add(String.format("%02d", i));
        }

        formatCurTime();
        wheelYr.setData(YearList);
        wheelMn.setData(MonthList);
        wheelDy.setData(DayList);

        wheelH.setData(HourList);

        wheelM.setData(MinuteList);
        // Seconds use the same list, so they can only be picked at the minute step.
        wheelS.setData(MinuteList);

        // Each wheel is positioned by finding the padded current value in its list, e.g. month 3
        // becomes "03" at index 2; indexOf gives -1 for a value the list lacks.
        wheelYr.setSelectedItemPosition(YearList.indexOf(String.format("%02d", curYear)));
        wheelMn.setSelectedItemPosition(MonthList.indexOf(String.format("%02d", curMonth)));
        wheelDy.setSelectedItemPosition(DayList.indexOf(String.format("%02d", curDay)));

        wheelH.setSelectedItemPosition(HourList.indexOf(String.format("%02d", curHour)));

        wheelM.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curMinute)));
        wheelS.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curSecond)));

        // One shared listener serves all six wheels and tells them apart by view id.
        wheelYr.setOnItemSelectedListener(mItemSelectedListener);
        wheelMn.setOnItemSelectedListener(mItemSelectedListener);
        wheelDy.setOnItemSelectedListener(mItemSelectedListener);
        wheelH.setOnItemSelectedListener(mItemSelectedListener);
        wheelM.setOnItemSelectedListener(mItemSelectedListener);
        wheelS.setOnItemSelectedListener(mItemSelectedListener);

        dialog.setContentView(view);
    }

    /**
     * Copies the chosen string into the cur* field that matches the picker's view id; the String
     * cast relies on every list holding Strings.
     */
    private WheelPicker.OnItemSelectedListener mItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            switch (picker.getId()){
                case R.id.time_yr:
                    curYear = getIntVal((String)data);
                    break;
                case R.id.time_mn:
                    curMonth = getIntVal((String)data);
                    break;
                case R.id.time_d:
                    curDay = getIntVal((String)data);
                    break;
                case R.id.time_h:
                    curHour = getIntVal((String)data);
                    break;
                case R.id.time_m:
                    curMinute = getIntVal((String)data);
                    break;
                case R.id.time_s:
                    curSecond = getIntVal((String)data);
                    break;
            }
        }
    };

    /**
     * Checks only hour, minute and second. If any of them is out of range, including the -1
     * defaults, all six fields are replaced with the current time, so a caller's year, month and
     * day are kept only when the time part is valid.
     */
    private void initCurTime() {
        if (curHour < 0 || curHour > 23 || curMinute < 0 || curMinute > 59 || curSecond < 0 || curSecond > 59) {
            Calendar calendar = Calendar.getInstance();
            // the wheels show a two-digit year and months 1..12
            curYear = calendar.get(Calendar.YEAR) % 100;
            curMonth = calendar.get(Calendar.MONTH) + 1;
            curDay = calendar.get(Calendar.DAY_OF_MONTH);

            curHour = calendar.get(Calendar.HOUR_OF_DAY);
            curMinute = calendar.get(Calendar.MINUTE);
            curSecond = calendar.get(Calendar.SECOND);
        }
    }

    /**
     * Rounds the minute down to a multiple of the step from mMinType so it appears in MinuteList,
     * e.g. 47 with a 15-minute step: 47 % 15 = 2, giving 45.
     */
    private void formatCurTime() {
        int minPer = 1;
        switch (mMinType){
            case MinuteType.TYPE_PER_5:
                minPer = 5;
                break;
            case MinuteType.TYPE_PER_10:
                minPer = 10;
                break;
            case MinuteType.TYPE_PER_15:
                minPer = 15;
                break;
            case MinuteType.TYPE_PER_20:
                minPer = 20;
                break;
            case MinuteType.TYPE_PER_30:
                minPer = 30;
                break;
        }

        if(curMinute%minPer>0)
            curMinute -= curMinute%minPer;

        // Java's % keeps the sign, so a negative minute passes the step check unchanged (e.g. -7 %
        // 5 = -2) and is clamped to 0 here.
        if(curMinute<0)
            curMinute=0;

        // The seconds wheel shares the minute list, so seconds are rounded down the same way.
        if(curSecond%minPer>0)
            curSecond -= curSecond%minPer;
    }

    public ChooseDateExDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public ChooseDateExDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public ChooseDateExDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets the initial selection, with the year expected as two digits to match YearList; all six
     * values give way to the current time if hour, minute or second is out of range.
     */
    public ChooseDateExDialog setCurTime(int yr, int m, int d, int h, int minute, int s) {
        this.curYear = yr;
        this.curMonth = m;
        this.curDay = d;
        this.curHour = h;
        this.curMinute = minute;
        this.curSecond = s;
        return this;
    }

    /**
     * Takes a MinuteType constant; it affects MinuteList only if set before that list is first
     * built.
     */
    public ChooseDateExDialog setMinuteType(int type){
        mMinType = type;
        return this;
    }

    /**
     * Cancel only dismisses; OK first passes all six cur* fields to the listener, if one is set,
     * and then dismisses in either case.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (mOnTimeChooseListener != null) {
                    XLog.e("----------curMinute: "+curMinute);
                    mOnTimeChooseListener.onTimeChoose(curYear,curMonth,curDay,curHour,curMinute,curSecond);
                }
                dismiss();
                break;
        }
    }

    /**
     * Parses a wheel string such as "05" to 5, and returns 0 for anything that does not parse.
     */
    private int getIntVal(String str){
        try {
            return Integer.parseInt(str);
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }

    /**
     * Receives the selection with a two-digit year and a month from 1 to 12.
     */
    public interface OnTimeChooseListener {
        void onTimeChoose(int year, int month, int day, int hour, int minute, int second);
    }
}
