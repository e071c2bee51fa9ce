/*
 * Shows a camera's storage-card state and lets the user format or repair the card, edit a 24-hour
 * recording schedule on a ruler view, and pick a recording segment length. onResume sends three
 * requests: card info, the extended schedule and the segment length. The P2P callback stores each
 * reply in a field (mSdInfo, mSchExt, mRecSegTime) and posts a message to mHandler, and the
 * handler updates the views on the main looper. The schedule travels as 7×24 bytes, and bit
 * mSchType of each byte marks one hour. refreshSchDay turns those bytes into ruler segments,
 * getDaySet and updateSch turn the ruler back into bytes, and save sends them. initPrepareData
 * must receive a SysOprBean through the intent, because updateUI, the data dialogs and save all
 * read it.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.ScheduleExtBean;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.dlg.ChooseDataDialog;
import com.dalnovo.cam.ui.dlg.ChooseDayHmsPeriodDialog;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.ui.widget.XPopupWindow;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage settings screen. It is also the click listener for its three UITableViews, so every row
 * tap arrives in onTableClick and is routed by the ViewItem id.
 */
public class SetSDCardSmplAty extends BaseP2PAty implements UITableView.TableClickListener {
    // <editor-fold desc="UI">
    @BindView(R.id.tb_sdopr)
    UITableView tbSdOpr;
    @BindView(R.id.tb_sdrecsch)
    UITableView tbSdRecSchl;
    @BindView(R.id.tb_sdrecsch_seg)
    UITableView tbSdRecSchlSeg;
    @BindView(R.id.sdset_format)
    Button btnSdFormat;
    @BindView(R.id.sdset_repair)
    Button btnSdRepair;
    @BindView(R.id.tv_sdstatus)
    TextView tvSdStatus;
    @BindView(R.id.sdset_tv_recmode)
    TextView tvSdRecMode;
    @BindView(R.id.sdset_rl_recmode)
    View rlSdRecMode;
    @BindView(R.id.ll_sdrecsch_sub)
    LinearLayout llSdRecSchlSub;
    /**
     * Choices for the record-mode dialog, filled by initRecModeLst: value 0 means all-day
     * recording and value 1 means none; diagRecMode branches on these values.
     */
    private List<EdwinItem> modeList = new ArrayList<EdwinItem>();
    /**
     * Values 0, 5, …, 30 built by initTimeNmbLst; entry 0 is relabelled with the "always" text.
     * The segment dialog and the record-time dialog both use this list.
     */
    private List<EdwinItem> timeList = new ArrayList<EdwinItem>();
    /**
     * Capture counts 1 to 5 offered by diagCapNmb.
     */
    private List<EdwinItem> nmbList = new ArrayList<EdwinItem>();
    @BindView(R.id.ly_all)
    View lyAll;

    /**
     * Row ids handed to each ViewItem and matched again in onTableClick; they only need to differ
     * from each other within this screen.
     */
    private static final int ID_SCHRECSWITCH = 8014;
    private static final int ID_FIX = 8016;
    private static final int ID_FORMAT = 8017;
    private static final int ID_SCHRECSEG = 8019;
    private CustomTableItem itemSchRec;
    private CustomTableItem itemFormat;
    private CustomTableItem itemFix;
    private CustomTableItem itemSchRecSeg;

    /**
     * Posted when CB_SDInfo stores a new mSdInfo; the handler answers by calling updateSdInf.
     */
    private static final int MSG_UPDATE_INFO = 0xb;
    private static final int MSG_UPDATE_POLICY = 0xc;

    // length of the custom command header in passthrough data
    private static final int ICOMMAND_COMMODHDRLEN = 12;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_back)
    View flBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;
    // </editor-fold>

    // <editor-fold desc="Intent">
    private SysOprBean mSysOprBean;
    /**
     * Untouched copy of the intent's bean. save compares it with mSysOprBean through equals, so
     * the device setting is sent only when the user changed something.
     */
    private SysOprBean origSysOprBean;
    // </editor-fold>

    private SdInfoBean mSdInfo;

    // <editor-fold desc="Public Methods">

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Returns false unless the intent carried "key_sys_opr". Because of the short-circuit &&,
     * super.initPrepareData() runs only when that bean is present.
     */
    @Override
    protected boolean initPrepareData() {

        // handle intent parameters
        if (fromIntent != null) {
            origSysOprBean = fromIntent.getParcelableExtra("key_sys_opr");
            if (origSysOprBean != null) {
                // The clone lets dialogs edit mSysOprBean while origSysOprBean keeps the received
                // values for the comparison in save.
                mSysOprBean = (SysOprBean) origSysOprBean.clone();
                LogUtils.log("" + mSysOprBean.toString());
            }
        }
        return (mSysOprBean != null && super.initPrepareData());
    }

    // </editor-fold>

    private String getStrLocation(int loc) {
        // Maps 0, 1 and 2 to the local, peer and both-sides labels; any other value yields an
        // empty string.
        switch (loc) {
            case 0:
                return getString(R.string.str_local);
            case 1:
                return getString(R.string.str_peer);
            case 2:
                return getString(R.string.str_both_side);
        }
        return "";
    }


    /**
     * Fixes portrait orientation, builds the dialog lists and table rows, sets up the 24-hour
     * ruler, creates mHandler, and builds the popup whose item clicks use that handler. It
     * finishes by calling onP2PStatusChanged so the visibility and status text match the current
     * link state.
     */
    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initRecModeLst();
        initTimeNmbLst();
        InitTabView();
        // 最初始的日期条的时间戳设定为0; 长度(总时长)为一天的24小时即为24*3600秒;精度设定:2
        rulerSch.initialize(this, 2, 0, 0, 24 * 3600, 0f, null);
        // A tap anywhere on the ruler opens the operations popup for day 0; list changes and value
        // changes are ignored.
        rulerSch.setCallback(new IlnkRulerPrgsView.ICallBack() {
            @Override
            public void onOnClick(AxisScaleBean axisScaleBean) {
                dialOnRulerClick(0);
            }

            @Override
            public void onListChange(ArrayList<AxisScaleBean> rulerList) {
            }

            @Override
            public void onValueChanged(long absRuler, long relaRuler) {
            }
        });
        InitHandle();
        initDayList();
        initDaySlctPopView();

        chkSchSlctAll.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        btnSdFormat.setOnClickListener(this);
        btnSdRepair.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        flBack.setOnClickListener(this);
        rlSdRecMode.setOnClickListener(this);
        tvSdRecMode.setOnClickListener(this);
        // Called once here so the first frame already reflects isOnline, before any status-change
        // callback arrives.
        onP2PStatusChanged();
    }

    /**
     * Day index that popup operations act on. It is set by dialOnRulerClick, and the ruler
     * callback always passes 0.
     */
    private int crntOprSchDay = 0;


    /**
     * Clipboard for the Copy and Paste popup actions: Copy stores whatever getSch returns, and
     * Paste passes it back to setSch.
     */
    ArrayList<AxisScaleBean> axisSchlist = new ArrayList<AxisScaleBean>();


    /**
     * Only day 0 is backed by the ruler; any other day returns null, and callers treat null as an
     * empty schedule.
     */
    private ArrayList<AxisScaleBean> getSch(int day) {
        ArrayList<AxisScaleBean> oSch = null;
        switch (day) {
            case 0:
                oSch = rulerSch.getAxisList();
                break;
            default:
                break;
        }
        LogUtils.log("get rulerSchSun sch=" + (oSch == null ? "null" : "" + oSch.size()));

        return oSch;
    }

    // <editor-fold desc="Schedule Visial Control">
    private View updateWeekUI(int wDay) {
        // Returns the view used to anchor the popup. Day 0 gets rlSchSun, which is also given a
        // red border; any other day returns null.
        View v = null;
        ArrayList<AxisScaleBean> schl = getSch(wDay);
        if (schl != null && schl.size() > 0) {


            String str = getString(R.string.sch_crnt, "" + schl.size());

            for (int i = 0; i < schl.size(); i++) {
                AxisScaleBean oSch = schl.get(i);
                LogUtils.log("" + oSch.toString());
                // Segment times are in seconds, and whole hours come from integer division. For
                // example, timestamp 7200 with length 10800 gives hours 2 to 5.
                int startH = (int) (oSch.getTimeStamp() / 3600);
                int endH = startH + (int) (oSch.getX() / 3600);
                str += "\n\t" + i + "--->  " + getString(R.string.sch_fromend, startH, endH);
            }
        } else {
            getString(R.string.sch_crnt, getString(R.string.str_none));
        }

        switch (wDay) {
            case 0:
                v = (View) rlSchSun;
                getString(R.string.str_sunday_s);
                rlSchSun.setBackground(getResources().getDrawable(R.drawable.boderred));
                break;
            default:
                break;
        }
        return v;
    }

    // </editor-fold>

    private void initTimeNmbLst() {
        // Rebuilds both lists, so calling this again does not create duplicate entries.
        nmbList.clear();
        for (int i = 1; i <= 5; i++) {
            nmbList.add(new EdwinItem(String.valueOf(i), i));
        }

        timeList.clear();
        for (int j = 0; j <= 6; j++) {
            timeList.add(new EdwinItem(String.valueOf((j * 5)), j * 5));
        }
        // Value 0 keeps its number but is shown with the "always" label; dialogs read getVal, so
        // the number is still what gets stored or sent.
        timeList.get(0).setName(getString(R.string.video_rec_alway));
    }

    /**
     * Opens a start/length picker that defaults to 0 and 3600 seconds. A positive length is
     * appended as a new segment to the current day's list and written back through setSch.
     */
    private void diagPeriodPick(int wDay) {
        ChooseDayHmsPeriodDialog dialog = new ChooseDayHmsPeriodDialog();
        dialog.setTitle("")
                .setCurTime(0, 60 * 60)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnTimeChooseListener(new ChooseDayHmsPeriodDialog.OnTimeChooseListener() {
                    @Override
                    public void onTimeChoose(int start, int period) {
                        LogUtils.log("start=" + start + ",period=" + period);
                        // A zero or negative length adds nothing and only shows the
                        // invalid-schedule toast.
                        if (period > 0) {
                            ArrayList<AxisScaleBean> schl = getSch(crntOprSchDay);
                            if (schl == null) {
                                schl = new ArrayList<>();
                            }
                            // The start and length are in seconds, the same units refreshSchDay
                            // uses when it rebuilds segments from hour flags.
                            schl.add(new AxisScaleBean(start, period, 0L));
                            setSch(crntOprSchDay, schl);
                        } else {
                            getContextDelegate().showToast(getResources().getString(R.string.invalid_sch));
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), "__choose_time__");
    }


    /**
     * Only day 0 writes to the ruler; other days are ignored. Passing null also clears the all-day
     * checkbox, because an empty schedule cannot be all-day.
     */
    private void setSch(int wDay, ArrayList<AxisScaleBean> oList) {
        switch (wDay) {
            case 0:
                rulerSch.setAxisList(oList);
                if (oList == null) {
                    chkSchSlctAll.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The operation code comes from the resolution field that initDayList sets: 0 add, 1 clear, 2
     * copy, 3 paste. Any other code does nothing.
     */
    private void oprDo(int opr) {
        switch (opr) {
            // add
            case 0:
                // Add always opens the picker for day 0; the picker's callback then writes into
                // crntOprSchDay, which the ruler also sets to 0.
                diagPeriodPick(0);
                break;
            //Clear
            case 1:
                setSch(crntOprSchDay, null);
                break;
            //Copy
            case 2:
                axisSchlist = getSch(crntOprSchDay);
                break;
            //Paste
            case 3:
                setSch(crntOprSchDay, axisSchlist);
                break;
            default:
                break;
        }
    }

    /**
     * Popup entries. Each entry's resolution field carries the operation code for oprDo, not a
     * video resolution.
     */
    protected List<StreamItem> mDayList;
    protected PopupAdapter mAdapterOpr;

    /**
     * The order of the list sets the popup order. onItemClick reads the resolution value rather
     * than the position, so reordering entries keeps each action correct.
     */
    private void initDayList() {
        mDayList = new ArrayList<StreamItem>();

        StreamItem streamItem;

        // 增加
        streamItem = new StreamItem(getString(R.string.sch_add), true,
                R.drawable.ic_choose_small_selector, getString(R.string.sch_add),
                0);
        mDayList.add(streamItem);

        // 清除
        streamItem = new StreamItem(getString(R.string.sch_clean), true,
                R.drawable.ic_choose_small_selector, getString(R.string.sch_clean),
                1);
        mDayList.add(streamItem);

        // 拷贝
        streamItem = new StreamItem(getString(R.string.sch_copy), true,
                R.drawable.ic_choose_small_selector, getString(R.string.sch_copy),
                2);
        mDayList.add(streamItem);

        // 黏贴
        streamItem = new StreamItem(getString(R.string.sch_paste), true,
                R.drawable.ic_choose_small_selector, getString(R.string.sch_paste),
                3);
        mDayList.add(streamItem);
    }

    /**
     * Operations popup, created once in initDaySlctPopView and reused on every ruler tap.
     */
    protected XPopupWindow mPopupWinOpr;

    /**
     * mHandler must already exist when an item is clicked; InitHandle runs before this method in
     * initViewsAndEvents.
     */
    private void initDaySlctPopView() {
        mAdapterOpr = new PopupAdapter(this, mDayList);
        mPopupWinOpr = new XPopupWindow(this, mAdapterOpr);
        mPopupWinOpr.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // The code is taken from the clicked item, so the action does not depend on where
                // it sits in the list.
                int opr = mDayList.get(position).getResolution();
                oprDo(opr);
                // 延时 100 毫秒后弹窗消失
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWinOpr.dismiss();
                    }
                }, 100);
            }
        });
        mPopupWinOpr.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Posted by the pass-through callback after mRecSegTime is stored; the handler then calls
     * updateDevRecSeg.
     */
    private static final int MSG_DEV_REGSEG = 12012;
    /**
     * Posted by the pass-through callback after mSchExt receives new bytes; the handler then calls
     * updateSysSch.
     */
    private static final int MSG_REFRESH_SYSSCH = 12011;

    /**
     * Both location arrays stay zero, so the vertical offset is 0 and the popup opens directly
     * below the anchor view.
     */
    private void popStreamCtrlWin(View v) {
        if (mPopupWinOpr != null) {
            int[] location = new int[2];
            int[] location2 = new int[2];
            mPopupWinOpr.showAsDropDown(v, 0, location2[1] - location[1]);
        }
    }

    /**
     * Records the day before building the anchor, because popup actions read crntOprSchDay later.
     */
    private void dialOnRulerClick(int wDay) {
        crntOprSchDay = wDay;
        View v;
        v = updateWeekUI(wDay);
        popStreamCtrlWin(v);
    }


    /**
     * Bit index inside each schedule byte. With 1 the mask is 0x02, so a byte of 0x03 marks the
     * hour and a byte of 0x01 does not.
     */
    private int mSchType = 1;

    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchChanged(int id, boolean isChecked) {
        }

        @Override
        public void onSwitchClick(int id) {
        }
    };

    // Rebuilds the ruler segments of one day from its 24 hourly flags.
    // Returns 2 if all 24 hours are set, 1 if only some hours are set, 0 if none is set.
    private int refreshSchDay(int wDay, byte[] daySet) {
        // Walks the hours once and keeps one open run. A set hour opens the run or extends it by
        // 3600 s, and an unset hour closes it as a segment. For example, hours 8 to 10 set give
        // the segment (28800, 10800).
        int startH = 0;
        int schLong = 0;
        long start = -1L;
        boolean anySet = false;
        boolean lastSet = false;
        ArrayList<AxisScaleBean> schList = new ArrayList<>();
        for (int j = 0; j < 24; j++) {
            // Only the schedule-type bit matters; other bits in the same byte are ignored here,
            // and updateSch keeps them.
            int status = daySet[j] & (1 << mSchType);
            LogUtils.log(wDay + "--->" + j + ",value=" + daySet[j] + ",ret=" + status + ",mSchType=" + mSchType);
            if (status > 0) {
                if (start < 0) {
                    start = j * 3600;
                    startH = j;
                }
                schLong += 3600;
                anySet = true;
                lastSet = true;
            } else {
                if (start >= 0) {
                    // A segment starts at the run's first hour in seconds and its length is
                    // schLong; the length is passed for both of the last two arguments.
                    AxisScaleBean newScale = new AxisScaleBean(start, schLong, schLong);
                    LogUtils.log(wDay + "     getNew--->" + newScale.toString());
                    schList.add(newScale);
                    start = -1;
                    startH = 0;
                    schLong = 0;
                }
                lastSet = false;
            }
        }
        // A run still open after hour 23 reaches midnight. When that run covers all 24 hours the
        // method returns 2.
        if (start >= 0) {
            AxisScaleBean newScale = new AxisScaleBean(start, schLong, schLong);
            LogUtils.log(wDay + "     getNew--->" + newScale.toString());
            schList.add(newScale);
        }
        setSch(wDay, schList);
        // schLong is reset after each gap, so it can reach 86400 only when no hour was unset.
        if (lastSet && schLong == 24 * 3600) {
            return 2;
        }
        return anySet ? 1 : 0;
    }

    /**
     * Segment length in minutes shown in the segment row. It starts at 15 and is replaced by the
     * device value in updateDevRecSeg.
     */
    private int autoSegTime = 15;

    /**
     * Runs on the handler after a schedule reply. Validation buffers shorter than 168 bytes are
     * skipped. Each day is sliced and passed to refreshSchDay, and its status is counted to set
     * the all-day checkbox, the mode text and the schedule row.
     */
    private void updateSysSch() {
        LogUtils.log("------------------->mSchExt is " + (mSchExt != null ? "haveValue" : "null"));
        if (mSchExt != null) {
            int day = 0;
            byte[] validation = mSchExt.getValidation();
            if (validation == null || validation.length < 7 * 24) {
                return;
            }
            byte[] daySet = new byte[24];
            int tmper = 0;
            for (int i = 0; i < 7; i++) {
                int wDay = i;
                int end = wDay * 24;
                LogUtils.log(wDay + "---->" + end);
                // Day i uses bytes i·24 to i·24+23; for example, day 2 copies bytes 48 to 71. Only
                // day 0's segments reach the ruler, because setSch ignores the other days.
                System.arraycopy(validation, end, daySet, 0, 24);
                int status = refreshSchDay(wDay, daySet);
                // day counts days whose schedule covers all 24 hours; tmper counts days that have
                // only some hours set. Either one turns the schedule switch on.
                if (status == 2) {
                    day++;
                } else if (status > 0) {
                    tmper++;
                }
            }
            LogUtils.log("getDay=" + day);
            // The all-day state is shown only when all seven days report status 2.
            if (day == 7) {
                chkSchSlctAll.setChecked(true);
                tvSdRecMode.setText(getString(R.string.hd_redsch_allday));
            } else {
                chkSchSlctAll.setChecked(false);
                tvSdRecMode.setText(getString(R.string.hd_redsch_none));
            }
            if (tmper > 0 || day > 0) {
                itemSchRec.setChecked(true);
            } else {
                itemSchRec.setChecked(false);
            }
        }
    }

    /**
     * Handler on the main looper, so callback code can post results and have views touched only on
     * the UI thread. Messages that arrive after finishing are dropped.
     */
    private void InitHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isFinishing()) {
                    return;
                }
                int type = msg.what;
                switch (type) {
                    case MSG_UPDATE_INFO:
                        updateSdInf();
                        break;
                    // Both acknowledgement codes carry the command result in arg2: 0 refreshes the
                    // card info, any other value shows the failure snackbar. resetCfg's timeout
                    // posts 4355 with arg2 0, which also hides the dialog and refreshes.
                    case 4099:
                    case 4355:
                        getContextDelegate().hideLoadDialog();
                        if (msg.arg2 == 0) {
                            cmdGetSdInf();
                        } else {
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_recovery_failed)).show();
                        }
                        break;
                    case MSG_REFRESH_SYSSCH:
                        updateSysSch();
                        break;
                    case MSG_DEV_REGSEG:
                        updateDevRecSeg();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Reads mRecSegTime, which the callback stores just before posting MSG_DEV_REGSEG, so this
     * never runs before the value exists.
     */
    private void updateDevRecSeg() {
        autoSegTime = mRecSegTime.getValue();
        updateUI();
    }


    /**
     * Integer arithmetic on the bean's sizes: total 1000 and used 250 give free 750, then 75,
     * formatted as "75.00%". Because the division truncates, the decimals are always .00. Returns
     * an empty string when there is no info or the total is 0.
     */
    private String getSdFreePercent() {
        DecimalFormat df = new DecimalFormat("0.00");
        String str = "";
        if (mSdInfo != null && mSdInfo.getTotalSize() > 0) {
            int use = mSdInfo.getTotalSize() - mSdInfo.getUsedSize();
            use = use * 100 / mSdInfo.getTotalSize();
            str = df.format((double) use) + "%";
        }
        return str;
    }

    /**
     * update sd infomations
     */
    private void updateSdInf() {
        // First shows the free percentage, then lets the status code replace it. Status 0 also
        // hides the whole settings area, and status 0x08 wraps the percentage in the storage-used
        // text. Codes not listed keep the plain percentage.
        if (mSdInfo != null) {
            getContextDelegate().hideLoadDialog();
            tvSdStatus.setText("");
            String ss = getSdFreePercent();

            if (!ss.isEmpty()) {
                tvSdStatus.setText(ss);
            }
            switch (mSdInfo.getStatus()) {
                //no sdcard
                case 0x00:
                    tvSdStatus.setText(getString(R.string.sd_status_unexist));
                    peerSdOpr(false);
                    break;
                //sdcard unformated
                case 0x01:
                    tvSdStatus.setText(getString(R.string.sd_status_unformat));
                    break;
                // bad format
                case 0x02:
                    tvSdStatus.setText(getString(R.string.sd_status_bad_format));
                    break;
                case 0x07:
                    tvSdStatus.setText(getString(R.string.sd_status_recording));
                    break;
                case 0x08:
                    if (!ss.isEmpty()) {
                        tvSdStatus.setText(getString(R.string.storage_used, ss));
                    }
                    break;
                case 0x0A:
                    tvSdStatus.setText(getString(R.string.sd_status_record_write_failed));
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shows or hides lyAll, the container that also serves as the vary target view.
     */
    private void peerSdOpr(boolean oEnable) {
        if (!oEnable) {
            lyAll.setVisibility(View.GONE);
        } else {
            lyAll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds three one-purpose tables: format and fix, the schedule row, and the segment-length
     * row. Every row is tagged with its ID_ constant for onTableClick. Initial visibility follows
     * mDevice's online flag.
     */
    private void InitTabView() {

        itemFormat = new CustomTableItem(this, 0);
        itemFormat.setName(getString(R.string.hd_sd_format));
        itemFormat.setIconVisibility(View.GONE);

        itemFix = new CustomTableItem(this, 0);
        itemFix.setName(getString(R.string.hd_sd_fix));
        itemFix.setIconVisibility(View.GONE);

        tbSdOpr.clear();
        tbSdOpr.addViewItem(new ViewItem(itemFormat, ID_FORMAT));
        tbSdOpr.addViewItem(new ViewItem(itemFix, ID_FIX));
        tbSdOpr.commit();

        tbSdOpr.setTableClickListener(this);

        itemSchRec = new CustomTableItem(this, 0);
        itemSchRec.setName(getString(R.string.str_rec_sch));
        itemSchRec.setIconImageResource(R.mipmap.set_icon_video);
        itemSchRec.setValue(getString(R.string.hd_redsch_allday));

        itemSchRecSeg = new CustomTableItem(this, 0);
        itemSchRecSeg.setName(getString(R.string.sd_max_rectime));
        // Placeholder text; updateUI later replaces it with autoSegTime plus the minute unit.
        itemSchRecSeg.setValue("15分钟");
        itemSchRecSeg.setIconVisibility(View.GONE);

        tbSdRecSchl.clear();
        tbSdRecSchl.addViewItem(new ViewItem(itemSchRec, ID_SCHRECSWITCH));
        tbSdRecSchl.commit();

        tbSdRecSchl.setTableClickListener(this);

        tbSdRecSchlSeg.clear();
        tbSdRecSchlSeg.addViewItem(new ViewItem(itemSchRecSeg, ID_SCHRECSEG));
        tbSdRecSchlSeg.commit();

        tbSdRecSchlSeg.setTableClickListener(this);


        // check online
        if (!mDevice.isOnline()) {
            peerSdOpr(false);
        } else {
            peerSdOpr(true);
        }
    }

    private void resetCfg() {
        // Does nothing while offline. After confirmation it sends the command and shows a 3 s
        // loading dialog whose timeout posts 4355 to the handler.
        if (isOnline) {
            TwoButtonDialog dialog = new TwoButtonDialog();
            dialog.setMessage(getString(R.string.str_recovery))
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntegerBean oBean = new IntegerBean();
                            oBean.setValue(17);
                            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                    0, 14, oBean);
                            getContextDelegate().showLoadDialog(R.string.tips_recovery_setting, new EdwinTimeoutCallback(3000) {
                                @Override
                                public void onTimeOut() {
                                    mHandler.sendEmptyMessage(4355);
                                }
                            }, null);
                        }
                    }).show(getSupportFragmentManager(), "__RECOVERY_DLG__");
        }
    }

    /**
     * Fills one byte per hour with 1 for every hour covered by a ruler segment. For example,
     * timestamp 3600 with length 7200 sets bytes 1 and 2. wDay is used only in the log, so every
     * day receives the same hours.
     */
    private byte[] getDaySet(int wDay) {
        int iiHours = 24;
        byte bDay[] = new byte[iiHours];
        int i;
        for (i = 0; i < 24; i++) {
            bDay[i] = 0;
        }
        // The one ruler holds the schedule of every day of the week.
        ArrayList<AxisScaleBean> schl = rulerSch.getAxisList();

        if (schl != null) {
            for (i = 0; i < schl.size(); i++) {
                AxisScaleBean oSch = schl.get(i);
                int startH = (int) (oSch.getTimeStamp() / 3600);
                int schL = (int) (oSch.getX() / 3600);
                LogUtils.log(wDay + "===>schlist size=" + (schl == null ? "null" : schl.size()) + ", i=" + i
                        + ",sch=" + oSch.toString() + ",startH=" + startH + ",sizeH=" + schL);
                // Bytes hold 1 rather than the type bit; updateSch translates any positive byte
                // into bit mSchType.
                for (int k = startH; k < startH + schL; k++) {
                    bDay[k] = 1;
                }
            }
        }
        return bDay;
    }

    /**
     * Builds the 168-byte week layout updateSch expects, with day d at offset d·24, matching the
     * slicing in updateSysSch.
     */
    private byte[] getAllDaySet() {
        byte typeDaySet[];
        int iiDay = 7;
        int iiHours = 24;
        typeDaySet = new byte[iiDay * iiHours];

        for (int wDay = 0; wDay < iiDay; wDay++) {
            byte bDay[] = getDaySet(wDay);
            IlnkUtils.printHexString("oAllDaySet bDay--" + wDay, bDay, bDay.length);

            System.arraycopy(bDay, 0, typeDaySet, wDay * iiHours, iiHours);

        }
        IlnkUtils.printHexString("oAllDaySet bDay--255", typeDaySet, typeDaySet.length);
        return typeDaySet;

    }

    /**
     * Schedule bytes last received from the device. The pass-through callback fills it, or
     * updateSch creates it with 168 zero bytes; save sends it.
     */
    private ScheduleExtBean mSchExt = null;

    /**
     * Merges the ruler into the device buffer rather than replacing it, so type bits written by
     * other screens survive.
     */
    private void updateSch() {
        byte[] typeDaySet = getAllDaySet();
        byte[] oBuff;
        if (mSchExt != null) {
            oBuff = mSchExt.getValidation();
        } else {
            mSchExt = new ScheduleExtBean();
            mSchExt.setValidation(new byte[7 * 24]);
            oBuff = mSchExt.getValidation();
        }
        int i;
        IlnkUtils.printHexString("oAllDaySet typeDaySet", typeDaySet, typeDaySet.length);

        // Only bit mSchType of each byte is set or cleared; the other bits of the device buffer
        // are kept.
        for (i = 0; i < oBuff.length && i < typeDaySet.length; i++) {
            // For example, a stored byte 0x05 with the hour set becomes 0x05 | 0x02 = 0x07; a
            // stored 0x07 with the hour clear becomes 0x05. The loop stops at the shorter buffer,
            // so a longer device buffer keeps its tail unchanged.
            if (typeDaySet[i] > 0) {
                oBuff[i] = (byte) (oBuff[i] | (1 << mSchType));
            } else {
                oBuff[i] = (byte) (oBuff[i] & (~(1 << mSchType)));
            }
            LogUtils.log("oAllDaySet,i=" + i + ",value=" + typeDaySet[i] + ",oAllDaySet[i]=" + oBuff[i]);
        }
        IlnkUtils.printHexString("oAllDaySet,len=" + oBuff.length, oBuff, oBuff.length);
        mSchExt.setValidation(oBuff);
    }

    /**
     * Builds a day with every hour flagged (true) or none (false), applies it to all seven days
     * through refreshSchDay, then writes the ruler back into mSchExt so save sends the change.
     */
    private void resetAll(boolean b) {
        LogUtils.log("b=" + b);
        byte[] ret = new byte[24];
        if (b) {
            for (int j = 0; j < 24; j++) {
                ret[j] = (byte) (1 << mSchType);
            }
            for (int wDay = 0; wDay < 7; wDay++) {
                refreshSchDay(wDay, ret);
            }
        } else {
            for (int wDay = 0; wDay < 24; wDay++) {
                ret[wDay] = 0;
            }
            for (int wDay = 0; wDay < 7; wDay++) {
                refreshSchDay(wDay, ret);
            }
        }
        updateSch();
    }

    // <editor-fold desc="UI Event">
    @Override
    protected void onClickView(View view) {
        // The format, repair and record-mode actions are reachable both from these buttons and
        // from table rows. For the all-day checkbox, the state after the click decides: checked
        // fills every hour and warns that it overrides alarm recording.
        switch (view.getId()) {
            case R.id.btn_top_save:
                save();
                break;
            case R.id.sdset_format:
                diagFormat();
                break;
            case R.id.sdset_repair:
                diagFix();
                break;
            case R.id.sdset_rl_recmode:
            case R.id.sdset_tv_recmode:
                diagRecMode();
                break;
            case R.id.chk_sch_allday:
                if (chkSchSlctAll.isChecked()) {
                    resetAll(true);
                    getContextDelegate().showToast(R.string.tips_alldayrec_overalarm);
                } else {
                    resetAll(false);
                }
                break;
            case R.id.iv_back:
            case R.id.fl_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Routes row taps by the id given in InitTabView; the bundle built here is not passed on by
     * any branch.
     */
    @Override
    public void onTableClick(ViewItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        switch (item.getViewId()) {
            case ID_FORMAT:
                diagFormat();
                break;
            case ID_FIX:
                diagFix();
                break;
            case ID_SCHRECSWITCH:
                diagRecMode();
                break;
            case ID_SCHRECSEG:
                diagSlctRecSeg();
                break;
        }
    }
    // </editor-fold>

    private void initRecModeLst(){
        modeList.clear();
        modeList.add(new EdwinItem(getString(R.string.hd_redsch_allday), 0));
        modeList.add(new EdwinItem(getString(R.string.hd_redsch_none), 1));
    }
    /**
     * After a choice it refreshes the segment label, sets the mode text and fills or clears the
     * whole schedule. Nothing is sent until save.
     */
    private void diagRecMode() {
        ChooseDialog<EdwinItem> dialog = new ChooseDialog<EdwinItem>();
        dialog.setTitle(getString(R.string.hd_sd_recmode))
                .setListDatas(modeList)
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem item) {
                        updateUI();
                        if (item.getVal() == 0) {
                            tvSdRecMode.setText(getString(R.string.hd_redsch_allday));
                            resetAll(true);
                        } else {
                            tvSdRecMode.setText(getString(R.string.hd_redsch_none));
                            resetAll(false);
                        }
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Repair runs only after the user confirms the dialog.
     */
    private void diagFix() {
        TwoButtonDialog fixDlg = new TwoButtonDialog();
        fixDlg.setDetail(getString(R.string.tips_fix_sd_card))
                .setTitle(getString(R.string.hd_tips_action))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fixSdCard();
                    }
                })
                .show(getSupportFragmentManager(), "__FIX_DLG__");
    }

    /**
     * Stores the chosen count in mSysOprBean. It reaches the device only in save, and only if the
     * bean then differs from origSysOprBean.
     */
    private void diagCapNmb() {
        ChooseDataDialog dialog = new ChooseDataDialog();
        dialog.setTitle(getString(R.string.capture_nmb))
                .setUnit(getString(R.string.unit_count))
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getRcdPicSize()), mSysOprBean.getRcdPicSize()))
                .setDatas(nmbList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        mSysOprBean.setRcdPicSize(data.getVal());
                        if (data.getVal() == 0) {
                            mSysOprBean.setRcdPicEnable(0);
                        }
                        updateUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_video_time__");
    }

    /**
     * Stores the chosen record time; as with the capture count, it is sent only by save when the
     * bean has changed.
     */
    private void diagRecTime() {
        ChooseDataDialog dialog = new ChooseDataDialog();
        dialog.setTitle(getString(R.string.video_time))
                .setUnit(getString(R.string.unit_sec))
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getRcdAvTime()), mSysOprBean.getRcdAvTime()))
                .setDatas(timeList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        mSysOprBean.setRcdAvTime(data.getVal());
                        updateUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_video_time__");
    }

    /**
     * Last segment length parsed from a device reply; null until the first reply arrives.
     */
    private IntegerBean mRecSegTime = null;

    /**
     * Sends the chosen minutes to the device at once instead of waiting for save. autoSegTime and
     * the label change only when a reply with command 20961 or 20962 arrives.
     */
    private void diagSlctRecSeg() {//具体的时长选择
        ChooseDialog<EdwinItem> dialog = new ChooseDialog<EdwinItem>();
        dialog.setTitle(getString(R.string.sd_max_rectime) + "(" + getString(R.string.unit_minute) + ")")
                .setListDatas(timeList)
                .setChoosedItem(new EdwinItem(String.valueOf(autoSegTime), autoSegTime))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem item) {
                        cmdRecSegSet(item.getVal());
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Formatting starts only after confirmation; the progress dialog appears later, when the
     * device sends the format-start notification.
     */
    private void diagFormat() {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setDetail(getString(R.string.tips_format_sd_card))
                .setTitle(getString(R.string.hd_tips_action))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cmdFormatSdCard();
                    }
                })
                .show(getSupportFragmentManager(), "__FORMAT_DLG__");
    }

    /**
     * Zero means continuous recording and gets the "always" text; any other value is formatted as
     * seconds. Returns an empty string when there is no bean.
     */
    private String getVideoTimeStr() {
        String ss = "";
        if (mSysOprBean != null) {
            if (mSysOprBean.getRcdAvTime() == 0) {
                ss += getString(R.string.video_rec_alway);
            } else {
                ss += getString(R.string.tips_video_time, mSysOprBean.getRcdAvTime());
            }
        }
        return ss;
    }

    private Handler mHandler;

    /**
     * Only the segment-length row is refreshed, and only when the intent bean exists.
     */
    private void updateUI() {
        if (mSysOprBean == null) {
            return;
        }
        LogUtils.log(mSysOprBean.toString());
        itemSchRecSeg.setValue(autoSegTime + getString(R.string.unit_minute));
    }

    /**
     * Offline hides the settings and shows the disconnect text. Online uses the device's total
     * size to choose between the free percentage and the not-present text; the percentage is empty
     * until mSdInfo has arrived.
     */
    @Override
    protected void onP2PStatusChanged() {
        if (!isOnline) {
            peerSdOpr(false);

            tvSdStatus.setText(R.string.pppp_status_disconnect);

        } else {
            peerSdOpr(true);

            String str = mDevice.getSdTotal() > 0 ? getSdFreePercent() : getString(R.string.sd_status_unexist);
            tvSdStatus.setText(str);
        }

    }


    /**
     * Card info is requested again once the session is authenticated, so the status fills in after
     * a reconnect.
     */
    @Override
    protected void onP2PUserAuthencaed() {
        cmdGetSdInf();
    }

    @Override
    protected void onP2PNotify() {
        // Category 0 covers reboot and motion toasts. In category 1, type 1 opens the format
        // progress dialog and type 5 re-requests card info. Category 1 falls through to the
        // default break.
        if (null != mPppNotify) {
            int cata = mPppNotify.getnCata();
            int type = mPppNotify.getnType();
            switch (cata) {
                case 0:
                    if (type == 0) {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(R.string.tips_rebooting);
                    }
                    if (type == NotifyBean.NOTIFY_ACTION_TYPE_MOTION) {
                        getContextDelegate().showToast(R.string.hd_md_recording);
                    }
                    break;
                case 1:
                    if (type == 1) {
                        formatStartPrgs();//准备开始时
                    }
                    if (type == 3) {
                        IntegerBean obean = (IntegerBean) mPppNotify.getnObj();
                    }
                    if (type == 5) {
                        cmdGetSdInf();
                    }
                default:
                    break;
            }

        }
    }

    @Override
    protected void onDevPush(IlnkDevice iDev) {
    }

    @Override
    protected void onP2PFileTrans(Object OBuffer, int size) {
    }

    @Override
    protected void onP2PStatusChangeEx(String ilnkDid, int status) {
    }

    /**
     * Requests are repeated on every resume, so the screen reloads card, schedule and segment
     * state after returning from elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("---------------------");
        cmdGetSdInf();
        cmdSchExtGet();
        cmdRecSegGet();
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        // Each reply is stored in a field and then forwarded as a message to mHandler, so view
        // updates run on the main looper.
        return new MyIpcLibCallBack() {

            @Override
            public void CB_DevPassThrough(String did, int sessionID, int value, PassThroughBean passThroughBean) {
                super.CB_DevPassThrough(did, sessionID, value, passThroughBean);
                LogUtils.log("get passthrough--->" + passThroughBean.toString());
                // Replies from other devices are ignored, and so are negative result values.
                if (IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    if (value >= 0) {
                        byte[] cmdBuff = passThroughBean.getData();
                        if (cmdBuff != null) {
                            CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(cmdBuff);
                            if (cmdHdr != null) {
                                int cmdType = cmdHdr.getCmdType();
                                LogUtils.log("passThrough,cmdType=" + cmdType + ",bContentLen=" + cmdBuff.length);
                                // The get reply and both set codes carry the same payload: 168 or
                                // more schedule bytes after the 12-byte header. For example, a
                                // 180-byte buffer yields 168 content bytes.
                                switch (cmdType) {
                                    case 20844:
                                    case 20587:
                                    case 20843:
                                        if (cmdType == 20844) {
                                            LogUtils.log("ACK_SYSSCH_GET---->");
                                        } else {
                                            LogUtils.log("CMD_SYSSCH_SET---->");
                                        }
                                        int contentLen = cmdBuff.length - ICOMMAND_COMMODHDRLEN;
                                        if (contentLen < 7 * 24) {
                                            LogUtils.log("schedule content too short, len=" + contentLen);
                                            break;
                                        }
                                        byte[] content = new byte[contentLen];
                                        if (mSchExt == null) {
                                            mSchExt = new ScheduleExtBean();
                                        }
                                        // The whole remaining payload is copied, so the validation
                                        // array can be longer than 168. updateSysSch reads only
                                        // the first 168 bytes, and updateSch stops at the shorter
                                        // buffer.
                                        System.arraycopy(cmdBuff, ICOMMAND_COMMODHDRLEN, content, 0, cmdBuff.length - ICOMMAND_COMMODHDRLEN);
                                        IlnkUtils.printHexString("value", content, contentLen);
                                        mSchExt.setValidation(content);
                                        mHandler.sendEmptyMessage(MSG_REFRESH_SYSSCH);
                                        break;
                                    case 20961:
                                    case 20962:
                                        LogUtils.log("ACK_RECSEG_GET---->" + (cmdBuff.length - ICOMMAND_COMMODHDRLEN));
                                        // The guard allows a bare 12-byte header; it then yields
                                        // an empty array, and the result of GetInteger decides
                                        // whether anything is stored.
                                        if (cmdBuff.length < ICOMMAND_COMMODHDRLEN) {
                                            break;
                                        }
                                        byte[] cbb = new byte[cmdBuff.length - ICOMMAND_COMMODHDRLEN];
                                        System.arraycopy(cmdBuff, ICOMMAND_COMMODHDRLEN, cbb, 0, cmdBuff.length - ICOMMAND_COMMODHDRLEN);
                                        IntegerBean oIbean = new IntegerBean();
                                        // A negative parse result leaves mRecSegTime and the label
                                        // unchanged.
                                        if (CmdPars.GetInteger(cbb, cmdBuff.length - ICOMMAND_COMMODHDRLEN, oIbean) >= 0) {
                                            LogUtils.log("get initeger value = " + oIbean.getValue());
                                            mRecSegTime = oIbean;
                                            mHandler.sendEmptyMessage(MSG_DEV_REGSEG);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                LogUtils.log("cmdHdr=null");
                            }
                        }
                    }
                }

            }

            @Override
            public void CB_CmdAck(String did, int sessionID, int cmdCode, int requestCode) {
                super.CB_CmdAck(did, sessionID, cmdCode, requestCode);
                XLog.i(TAG, "CB_CmdAck...CmdType: " + cmdCode + " , cmdRet: " + requestCode);
                // Acknowledgements after finishing, without a device, or for another device id are
                // dropped. Only codes 4099 and 4355 are forwarded, with the code in what and arg1
                // and the result in arg2.
                if (isFinishing() || null == mDevice || !IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                if (cmdCode == 4099 || cmdCode == 4355) {
                    msg.what = cmdCode;
                    msg.arg1 = cmdCode;
                    msg.arg2 = requestCode;
                    mHandler.sendMessage(msg);
                }
            }

            @Override
            public void CB_SDInfo(String did, int sessionID, int value, SdInfoBean sdInfoBean) {
                super.CB_SDInfo(did, sessionID, value, sdInfoBean);
                // Only a zero result value with a non-null bean replaces mSdInfo; failures keep
                // the previous info on screen.
                if (!isFinishing() && value == 0) {
                    mSdInfo = sdInfoBean;
                    if (mSdInfo != null) {
                        LogUtils.log(" mSdInfo : " + mSdInfo.toString());
                        mHandler.sendEmptyMessage(MSG_UPDATE_INFO);
                    }
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // <editor-fold desc="NetApi">
    private void cmdSchExtGet() {
        // A request with no payload. If packing returns null the error is logged and nothing is
        // sent, so no reply will follow.
        byte[] custCmdData = CmdPack.PackCustCmd(20588, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }

        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }

    private void cmdSchExtSet(ScheduleExtBean ext) {
        // The payload is the merged buffer from updateSch. The device answer arrives through the
        // same pass-through case as the get reply.
        byte[] custCmdData = CmdPack.PackCustCmd(20587, ext);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }

        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }

    /**
     * Wraps the minutes in an IntegerBean so CmdPack can serialize it.
     */
    private void cmdRecSegSet(int nSeg) {
        IntegerBean ib = new IntegerBean();
        ib.setValue(nSeg);
        LogUtils.log("set recseg = " + ib.getValue());
        byte[] custCmdData = CmdPack.PackCustCmd(20706, ib);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }

        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }

    private void cmdRecSegGet() {
        byte[] custCmdData = CmdPack.PackCustCmd(20705, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }

        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }


    /**
     * Sends two requests in category 2 (subcodes 0 and 5) and only when online; the card info
     * returns through CB_SDInfo.
     */
    private void cmdGetSdInf() {
        if (mDevice != null && isOnline) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, 0, null);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, 5, null);

        }
    }

    /**
     * Category 2, subcode 1. This method shows no dialog itself; formatStartPrgs does when the
     * device reports the start.
     */
    private void cmdFormatSdCard() {
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2,
                1, null);
    }

    /**
     * After 10 s the dialog closes and the screen finishes whatever the outcome, so the card state
     * is read again on the next visit.
     */
    private void formatStartPrgs() {
        getContextDelegate().showLoadDialog(R.string.tips_formating, new EdwinTimeoutCallback(10000) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                getActivity().finish();
            }
        }, null);
    }

    /**
     * Category 2, subcode 2. The 3 s dialog then closes the screen.
     */
    private void fixSdCard() {
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2,
                2, null);
        getContextDelegate().showLoadDialog(R.string.tips_fixing, new EdwinTimeoutCallback(3000) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                getActivity().finish();
            }
        }, null);

    }

    // </editor-fold>

    private void save() {
        if (isOnline) {
            // Must run before cmdSchExtSet so the sent buffer contains the ruler's current
            // segments.
            updateSch();
            if (mSchExt != null) {
                cmdSchExtSet(mSchExt);
            }
            if (mSysOprBean != null && origSysOprBean != null && mDevice != null) {
                LogUtils.log(origSysOprBean.toString() + "\n" + mSysOprBean.toString());
                if (!origSysOprBean.equals(mSysOprBean)) {
                    if (isOnline) {
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
                        setResult(RESULT_OK, fromIntent);
                        getContextDelegate().showLoadDialog(R.string.tips_saving, new EdwinTimeoutCallback(2000) {
                            @Override
                            public void onTimeOut() {
                                getContextDelegate().hideLoadDialog();
                                getActivity().finish();
                            }
                        }, null);
                        return;
                    } else {
                        SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                    }
                }
            }
        }
        finish();
    }

    /**
     * Treats the input as megabytes and steps by 1024. For example, 512 gives "512.0 MB" and 2048
     * gives "2.0 GB". Zero gives "0MB", and 1073741824 or more gives an empty string.
     */
    private String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.0");
        if (size == 0) {
            return "0MB";
        }
        if (size < 1024) {
            return df.format((double) size) + " MB";
        }
        if (size < 1048576) {
            return df.format(size / 1024.0) + " GB";
        }
        if (size < 1073741824) {
            return df.format(size / 1048576.0) + " TB";
        }
        return "";
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: "
                + Constants.getEventDesc(event.getEventCode()));
        // Event code 9977 shows the network-problem toast; other events are only logged.
        if (event.getEventCode() == 9977) {
            getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout holding every view bound with @BindView in this class.
        return R.layout.aty_set_sd_smpl;
    }

    @Override
    protected void initToolBar() {
    }

    @BindView(R.id.btn_top_save)
    Button btnSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Anchor for the operations popup; updateWeekUI also gives it the red border.
     */
    @BindView(R.id.rl_sch)
    RelativeLayout rlSchSun;
    /**
     * Ruler spanning 0 to 24·3600 seconds. Its axis list is the on-screen schedule read by getSch
     * and getDaySet.
     */
    @BindView(R.id.ruler_sch)
    IlnkRulerPrgsView rulerSch;
    /**
     * Checked only when all seven days report a full 24 hours. Clicking it fills or clears every
     * day through resetAll.
     */
    @BindView(R.id.chk_sch_allday)
    CheckBox chkSchSlctAll;
}
