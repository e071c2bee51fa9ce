/*
 * Shows a bottom dialog with two rows of wheel pickers (year, month, day, hour, minute, second)
 * for the start and end of a time range, and reports the chosen range in epoch seconds. Callers
 * configure it through the chained setters, including setCurTime for the initial range, before
 * initDialog runs. initDialog fills the option lists, takes the current clock time if no valid end
 * time was set, and selects the matching wheel items. Each wheel scroll updates one cur* field
 * through a shared listener. The OK button turns both sets of fields into seconds for
 * OnTimeChooseListener and then dismisses the dialog.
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
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.base.BaseDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChooseDatetimePeriodDialog extends BaseDialog {

    /**
     * -1 lies outside every field's range, so the range check in initCurTime fails until
     * setCurTime stores a real time.
     */
    private final static int INVALID_VAL=-1;

    private String okStr;
    private String cancelStr;

    private String title;

    /**
     * Start of the range, split into calendar fields; the month is 1-based, so 1 is January.
     */
    private int curFrmYr=INVALID_VAL;
    private int curFrmMn=INVALID_VAL;
    private int curFrmDy=INVALID_VAL;
    private int curFrmH=INVALID_VAL;
    private int curFrmM=INVALID_VAL;
    private int curFrmS=INVALID_VAL;

    /**
     * End of the range, in the same form as the start fields.
     */
    private int curEndYr=INVALID_VAL;
    private int curEndMn=INVALID_VAL;
    private int curEndDy=INVALID_VAL;
    private int curEndH=INVALID_VAL;
    private int curEndM=INVALID_VAL;
    private int curEndS=INVALID_VAL;
    /**
     * Wheel options are built once and kept; the isEmpty checks in initDialog stop a second call
     * from appending duplicates. The seconds wheels reuse MinuteList because both run from 0 to
     * 59.
     */
    private List<String> YearList=new ArrayList<>();
    private List<String> MonthList=new ArrayList<>();
    private List<String> DayList=new ArrayList<>();
    private List<String> HourList=new ArrayList<>();
    private List<String> MinuteList=new ArrayList<>();

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.dayhms_frm_yr) WheelPicker wheelFrmYr;
    @BindView(R.id.dayhms_frm_mn) WheelPicker wheelFrmMn;
    @BindView(R.id.dayhms_frm_dy) WheelPicker wheelFrmDy;
    @BindView(R.id.dayhms_frm_h) WheelPicker wheelFrmH;
    @BindView(R.id.dayhms_frm_m) WheelPicker wheelFrmM;
    @BindView(R.id.dayhms_frm_s) WheelPicker wheelFrmS;

    @BindView(R.id.dayhms_end_yr) WheelPicker wheelEndYr;
    @BindView(R.id.dayhms_end_mn) WheelPicker wheelEndMn;
    @BindView(R.id.dayhms_end_dy) WheelPicker wheelEndDy;
    @BindView(R.id.dayhms_end_h) WheelPicker wheelEndH;
    @BindView(R.id.dayhms_end_m) WheelPicker wheelEndM;
    @BindView(R.id.dayhms_end_s) WheelPicker wheelEndS;

    @BindView(R.id.btn_cancel) Button btnCancel;
    @BindView(R.id.btn_ok) Button btnOk;

    private ChooseDatetimePeriodDialog.OnTimeChooseListener mOnTimeChooseListener;
    /**
     * One of the MinuteType constants; the default 0 is TYPE_PER_1.
     */
    private int mMinType=0;

    public interface OnTimeChooseListener {
        /**
         * Both values are seconds since the epoch, as computed in widgetClick.
         */
        void onTimeChoose(long fromTimeSec, long endTimeSec);
    }

    /**
     * Without a listener, OK only closes the dialog.
     */
    public ChooseDatetimePeriodDialog setOnTimeChooseListener(ChooseDatetimePeriodDialog.OnTimeChooseListener listener) {
        this.mOnTimeChooseListener=listener;
        return this;
    }

    @Override protected void initDialog(Dialog builder)   {
        setDialogGravity(Gravity.BOTTOM);

        View v = inflateContentView(R.layout.dialog_choose_datetime_period);
        // The @BindView fields stay null until this bind, so no view may be touched before it.
        ButterKnife.bind(this, v);

        // A null string keeps the text set in the layout; the title stays at its layout visibility
        // unless one is given.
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

        // Must run before formatCurTime and retCurTimeUI, which both read the cur* fields.
        initCurTime();
        if (YearList.isEmpty()) {
            // Ten years, 2020 through 2029; yearIdx assumes the first entry is 2020.
            for (int year = 2020; year < 2030; year++) {
                // A four-digit year is never padded, so the entries read "2020" to "2029".
                YearList.add(String.format("%02d", year));
            }
        }

        if (MonthList.isEmpty()) {
            for (int month=1; month < 13; month++) {
                MonthList.add(String.format("%02d", month));
            }
        }

        if (DayList.isEmpty()) {
            for (int day=1; day < 32; day++) {
                DayList.add(String.format("%02d", day));
            }
        }

        if (HourList.isEmpty()) {
            for (int hour=0; hour < 24; hour++) {
                HourList.add(String.format("%02d", hour));
            }
        }

        if (MinuteList.isEmpty()) {
            for (int min=0; min < 60; min++) {
                MinuteList.add(String.format("%02d", min));
            }
        }

        // Rounds the end minute down to the chosen step before the wheels are positioned.
        formatCurTime();
        wheelFrmYr.setData(YearList);
        wheelFrmMn.setData(MonthList);
        wheelFrmDy.setData(DayList);
        wheelFrmH.setData(HourList);
        wheelFrmM.setData(MinuteList);
        wheelFrmS.setData(MinuteList);

        wheelEndYr.setData(YearList);
        wheelEndMn.setData(MonthList);
        wheelEndDy.setData(DayList);
        wheelEndH.setData(HourList);
        wheelEndM.setData(MinuteList);
        wheelEndS.setData(MinuteList);
        // Runs after setData because the selected positions are indexes into these lists.
        retCurTimeUI();

        // All twelve wheels share one listener, which tells them apart by view id.
        wheelFrmYr.setOnItemSelectedListener(mItemSelectedListener);
        wheelFrmMn.setOnItemSelectedListener(mItemSelectedListener);
        wheelFrmDy.setOnItemSelectedListener(mItemSelectedListener);
        wheelFrmH.setOnItemSelectedListener(mItemSelectedListener);
        wheelFrmM.setOnItemSelectedListener(mItemSelectedListener);
        wheelFrmS.setOnItemSelectedListener(mItemSelectedListener);

        wheelEndYr.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndMn.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndDy.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndH.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndM.setOnItemSelectedListener(mItemSelectedListener);
        wheelEndS.setOnItemSelectedListener(mItemSelectedListener);
        builder.setContentView(v);
    }

    /**
     * Finds each wheel position by looking up the field's zero-padded text, e.g. month 3 becomes
     * "03" at index 2.
     */
    private void retCurTimeUI() {
        StringBuilder sb=new StringBuilder();
        sb.append("curFrmYr= ").append(curFrmYr).append(",curFrmMn= ").append(curFrmMn).append(",curFrmDy= ").append(curFrmDy)
            .append(",curFrmH= ").append(curFrmH).append(",curFrmM= ").append(curFrmM).append(",curFrmS= ").append(curFrmS)
            .append(",curEndYr= ").append(curEndYr).append(",curEndMn= ").append(curEndMn).append(",curEndDy= ").append(curEndDy)
            .append(",curEndH= ").append(curEndH).append(",curEndM= ").append(curEndM).append(",curEndS= ").append(curEndS)
            .append(",yearList=").append((YearList!=null) ? YearList.size() : "null");

        LogUtils.log(sb.toString());
        int idxFrmY=yearIdx(curFrmYr);
        // Writes the clamped year back so the field matches the wheel, e.g. 2035 gives index 9 and
        // the field becomes 2029.
        curFrmYr=getIntVal(YearList.get(idxFrmY));
        wheelFrmYr.setSelectedItemPosition(idxFrmY);
        wheelFrmMn.setSelectedItemPosition(MonthList.indexOf(String.format("%02d", curFrmMn)));

        wheelFrmDy.setSelectedItemPosition(DayList.indexOf(String.format("%02d", curFrmDy)));

        wheelFrmH.setSelectedItemPosition(HourList.indexOf(String.format("%02d", curFrmH)));
        wheelFrmM.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curFrmM)));
        wheelFrmS.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curFrmS)));

        int idxEndY=yearIdx(curEndYr);
        curEndYr=getIntVal(YearList.get(idxEndY));
        wheelEndYr.setSelectedItemPosition(idxEndY);
        wheelEndMn.setSelectedItemPosition(MonthList.indexOf(String.format("%02d", curEndMn)));
        wheelEndDy.setSelectedItemPosition(DayList.indexOf(String.format("%02d", curEndDy)));
        wheelEndH.setSelectedItemPosition(HourList.indexOf(String.format("%02d", curEndH)));
        wheelEndM.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curEndM)));
        wheelEndS.setSelectedItemPosition(MinuteList.indexOf(String.format("%02d", curEndS)));
    }

    private void initCurTime() {
        // Only the end hour, minute and second are checked. Once setCurTime has stored a time
        // these are in range, so both stored times are kept.
        if (0 <= curEndH && curEndH <= 23 && 0 <= curEndM && curEndM <= 59 && 0 <= curEndS && curEndS <= 59) {
            return;
        }
        // With no time given, start and end both become the present moment.
        Calendar ca=Calendar.getInstance();
        curFrmYr =ca.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches MonthList's "01" to "12".
        curFrmMn =ca.get(Calendar.MONTH)+1;
        curFrmDy =ca.get(Calendar.DATE);
        curFrmH =ca.get(Calendar.HOUR_OF_DAY);
        curFrmM =ca.get(Calendar.MINUTE);
        curFrmS =ca.get(Calendar.SECOND);

        curEndYr=ca.get(Calendar.YEAR);
        curEndMn=ca.get(Calendar.MONTH)+1;
        curEndDy=ca.get(Calendar.DATE);
        curEndH =ca.get(Calendar.HOUR_OF_DAY);
        curEndM =ca.get(Calendar.MINUTE);
        curEndS =ca.get(Calendar.SECOND);

        LogUtils.log("curFrmYr= "+curFrmYr+",curFrmMn= "+curFrmMn+",curFrmDy= "+curFrmDy+",curFrmH= "+curFrmH
                +",curFrmM= "+curFrmM+",curFrmS= "+curFrmS
                +",curEndYr= "+curEndYr+",curEndMn= "+curEndMn+",curEndDy= "+curEndDy+",curEndH= "+curEndH
                +",curEndM= "+curEndM+",curEndS= "+curEndS);
    }

    /**
     * Position of the year within the year list, which begins at 2020. A year before 2020 selects
     * the first entry, and a year after the last entry selects the last one.
     */
    private int yearIdx(int year) {
        int idx=year-2020;
        if (idx < 0) {
            idx = 0;
        }
        if (idx >= YearList.size()) {
            idx = YearList.size()-1;
        }
        return idx;
    }

    private void formatCurTime() {
        // Although named for seconds, this is the minute step used for rounding.
        int secPerMin=1;
        switch (this.mMinType) {
            case MinuteType.TYPE_PER_5:
                secPerMin=5;
                break;
            case MinuteType.TYPE_PER_10:
                secPerMin=10;
                break;
            case MinuteType.TYPE_PER_15:
                secPerMin=15;
                break;
            case MinuteType.TYPE_PER_20:
                secPerMin=20;
                break;
            case MinuteType.TYPE_PER_30:
                secPerMin=30;
                break;
            case MinuteType.TYPE_PER_1:
            default:
                secPerMin=1;
                break;
        }

        // Rounds the end minute down to a multiple of the step, e.g. TYPE_PER_15 with minute 37:
        // 37 % 15 = 7, giving 30. The start minute is not rounded.
        if (this.curEndM % secPerMin > 0) {
            this.curEndM = curEndM - (this.curEndM % secPerMin);
        }
        if (this.curEndM<0) {
            this.curEndM=0;
        }
    }

    public ChooseDatetimePeriodDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public ChooseDatetimePeriodDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public ChooseDatetimePeriodDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Converts each seconds value to milliseconds and splits it into fields using the default time
     * zone and locale of Calendar.getInstance.
     */
    public ChooseDatetimePeriodDialog setCurTime(long fromTimeSec, long endTimeSec) {
        Calendar ca=Calendar.getInstance();
        long fromTime=fromTimeSec*1000L;
        ca.setTimeInMillis(fromTime);
        curFrmYr =ca.get(Calendar.YEAR);
        curFrmMn =ca.get(Calendar.MONTH)+1;
        curFrmDy =ca.get(Calendar.DATE);
        curFrmH =ca.get(Calendar.HOUR_OF_DAY);
        curFrmM =ca.get(Calendar.MINUTE);
        curFrmS =ca.get(Calendar.SECOND);

        long endTime=1000L*endTimeSec;
        ca.setTimeInMillis(endTime);
        curEndYr=ca.get(Calendar.YEAR);
        curEndMn=ca.get(Calendar.MONTH)+1;
        curEndDy=ca.get(Calendar.DATE);
        curEndH =ca.get(Calendar.HOUR_OF_DAY);
        curEndM =ca.get(Calendar.MINUTE);
        curEndS =ca.get(Calendar.SECOND);

        LogUtils.log("fromTimeSec= "+fromTimeSec+"["+fromTime+"],"
                +"curFrmYr= "+curFrmYr+",curFrmMn= "+curFrmMn+",curFrmDy= "+curFrmDy+",curFrmH= "+curFrmH
                +",curFrmM= "+curFrmM+",curFrmS= "+curFrmS
                +",curEndYr= "+curEndYr+",curEndMn= "+curEndMn+",curEndDy= "+curEndDy+",curEndH= "+curEndH
                +",curEndM= "+curEndM+",curEndS= "+curEndS);
        return this;
    }

    /**
     * Constants select the minute step in formatCurTime; any other value falls to the default step
     * of 1.
     */
    public class MinuteType {
        public static final int TYPE_PER_1=0;
        public static final int TYPE_PER_5=1;
        public static final int TYPE_PER_10=2;
        public static final int TYPE_PER_15=3;
        public static final int TYPE_PER_20=4;
        public static final int TYPE_PER_30=5;
    }

    /**
     * Must be set before initDialog, since formatCurTime reads it there.
     */
    public ChooseDatetimePeriodDialog setMinuteType(int minuType) {
        this.mMinType = minuType;
        return this;
    }

    @Override protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }

    /**
     * Both buttons share this handler; any other id just dismisses.
     */
    @OnClick({R.id.btn_ok, R.id.btn_cancel}) void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                if (mOnTimeChooseListener!=null) {
                    // The day wheel offers 31 days for every month, so the day is cut to the
                    // month's length, e.g. 2021-02-31 becomes 28, or 29 in 2024.
                    curFrmDy=clampDay(curFrmYr, curFrmMn, curFrmDy);
                    curEndDy=clampDay(curEndYr, curEndMn, curEndDy);
                    DateTimeUtil.timestamp(curFrmYr, curFrmMn, curFrmDy);
                    // Builds a date-time string from the two format resources, which
                    // DateTimeUtil.getDateMills parses to milliseconds; dividing by 1000 gives
                    // seconds.
                    String dateMills=getString(R.string.fmt_sch_ytime, Integer.valueOf(curFrmYr), Integer.valueOf(curFrmMn), Integer.valueOf(curFrmDy))+" "
                                +getString(R.string.fmt_sch_dtime, Integer.valueOf(curFrmH), Integer.valueOf(curFrmM), Integer.valueOf(curFrmS));
                    long from=DateTimeUtil.getDateMills(dateMills);
                    from=from/1000L;

                    dateMills=getString(R.string.fmt_sch_ytime, Integer.valueOf(curEndYr), Integer.valueOf(curEndMn), Integer.valueOf(curEndDy))+" "
                            +getString(R.string.fmt_sch_dtime, Integer.valueOf(curEndH), Integer.valueOf(curEndM), Integer.valueOf(curEndS));
                    long end=DateTimeUtil.getDateMills(dateMills);
                    end=end/1000L;
                    LogUtils.log("from= "+ DateTimeUtil.getCommTimeStr3(from*1000L)+",end= "+DateTimeUtil.getCommTimeStr3(end*1000L)
                            +",["+curFrmH+","+curFrmM+", "+curFrmS+"],["+curEndH+","+curEndM+","+curEndS+"]");
                    // Receives the clamped and converted values; no check is made that end comes
                    // after start.
                    mOnTimeChooseListener.onTimeChoose(from, end);
                }
                // falls through: the dialog is closed after confirming as well
            case R.id.btn_cancel:
            default:
                dismiss();
        }
    }

    /**
     * Copies each selection into the field named by the picker's id; a wheel with another id is
     * ignored.
     */
    private WheelPicker.OnItemSelectedListener mItemSelectedListener=new WheelPicker.OnItemSelectedListener() { // 滚轮选中事件
        @Override public void onItemSelected(WheelPicker picker, Object data, int position) {
            // getIntVal gives 0 when the selected text is not a number.
            int val=0;
            switch (picker.getId()) {
                case R.id.dayhms_frm_yr:
                    val=getIntVal((String)data);
                    curFrmYr =val;
                    break;
                case R.id.dayhms_frm_mn:
                    val=getIntVal((String)data);
                    curFrmMn =val;
                    break;
                case R.id.dayhms_frm_dy:
                    val=getIntVal((String)data);
                    curFrmDy =val;
                    break;
                case R.id.dayhms_frm_h:
                    val=getIntVal((String)data);
                    curFrmH =val;
                    break;
                case R.id.dayhms_frm_m:
                    val=getIntVal((String)data);
                    curFrmM =val;
                    break;
                case R.id.dayhms_frm_s:
                    val=getIntVal((String)data);
                    curFrmS =val;
                    break;
                case R.id.dayhms_end_yr:
                    val=getIntVal((String)data);
                    curEndYr =val;
                    break;
                case R.id.dayhms_end_mn:
                    val=getIntVal((String)data);
                    curEndMn =val;
                    break;
                case R.id.dayhms_end_dy:
                    val=getIntVal((String)data);
                    curEndDy =val;
                    break;
                case R.id.dayhms_end_h:
                    val=getIntVal((String)data);
                    curEndH =val;
                    break;
                case R.id.dayhms_end_m:
                    val=getIntVal((String)data);
                    curEndM =val;
                    break;
                case R.id.dayhms_end_s:
                    val=getIntVal((String)data);
                    curEndS =val;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Limits a day to the last day of the given month.
     */
    private static int clampDay(int yr, int mn, int dy) {
        Calendar ca=Calendar.getInstance();
        // Clearing first drops the time of day, so only year and month decide the length; the day
        // is set to 1 before month limits are read.
        ca.clear();
        ca.set(yr, mn-1, 1);
        return Math.min(dy, ca.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns 0 for any text that fails to parse, including null.
     */
    private int getIntVal(String data) {
        try {
            return Integer.parseInt(data);
        } catch (Exception e) {

        }
        return 0;
    }
}
