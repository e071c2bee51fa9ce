/*
 * Lets the user edit a device's sleep and wake-up settings, held in a SysOprBean passed in through
 * the launching Intent, and sends the edited bean back to the device. initPrepareData keeps the
 * received bean as origSysOprBean and works on a clone, mSysOprBean. initTabView builds the table
 * rows, shifts scheduled times into phone-local time and fills the rows, and onP2PStatusChanged
 * then enables rows by online state and by the device's feature bits. Switches, radio buttons and
 * the chooser dialogs opened from table rows write into mSysOprBean, then call updateUI_TimedSleep
 * or updateUI_TimedWakeup to redraw. Saving checks that AP mode keeps a usable wake source and
 * shows a summary for confirmation. save() then shifts times back, sends the bean and closes when
 * a loading dialog times out.
 */
package com.dalnovo.cam.ui.aty;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.ui.dlg.ChooseDataDialog;
import com.dalnovo.cam.ui.dlg.ChooseTimeExDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Relies on BaseP2PAty for fromIntent, mDevice, isOnline, TAG and mMenuItemLongClickListener.
 * Because initViewListen passes this to setOnClickListener, the base class is also a
 * View.OnClickListener, and clicks on the time panels are handled in onClickView. Implementing
 * TableClickListener lets every UITableView here report row taps to onTableClick.
 */
public class DevSWSetAty extends BaseP2PAty implements UITableView.TableClickListener {

    /**
     * Root layout handed to the base class through getVaryTargetView.
     */
    @BindView(R.id.ly_all)
    View lyAll;
    /**
     * Container for the short snackbars shown when no wake source is left in AP mode, or when the
     * user saves while offline.
     */
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Handler mHandler;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the single AP switch row. The redraws and initTabView show it only when the Wi-Fi mode
     * is 2 and hide it otherwise.
     */
    @BindView(R.id.tb_ap_sw)
    UITableView tbApSW;
    @BindView(R.id.tb_mcutime_adjust)
    UITableView tbMcuTimeAdjust;
    /**
     * tbSleep holds the wait-before-sleep and sleep-type rows, and tbSOth the two immediate-sleep
     * switches. In mode 2 with the AP switch at 0, tbSleep is hidden.
     */
    @BindView(R.id.tb_sleep)
    UITableView tbSleep;
    @BindView(R.id.tb_othsleep)
    UITableView tbSOth;
    /**
     * tbWakeup holds the timed wake-up row, and tbWOth the key, PIR, VBUS and VBAT rows. In mode 2
     * with the AP switch at 0, tbWakeup is hidden.
     */
    @BindView(R.id.tb_wake)
    UITableView tbWakeup;
    @BindView(R.id.tb_othwakeup)
    UITableView tbWOth;
    /**
     * Holds the factory reset row; only its clickability and background are changed here,
     * following isOnline.
     */
    @BindView(R.id.tb_recovry)
    UITableView tbRecovery;


    /**
     * Timed-sleep panel, visible only while timedSleepEnable is above 0. Its three radio buttons
     * map to sleepRegularity 0, 1 and 2, and tapping tvTimeSleep opens the time picker.
     */
    @BindView(R.id.rl_time_sleep)
    LinearLayout rlTimeSleep;
    @BindView(R.id.iv_time_sleep)
    ImageView ivTimeSleep;
    @BindView(R.id.rbtn_once_sleep)
    RadioButton rbtnSleepOnce;
    @BindView(R.id.rbtn_pday_sleep)
    RadioButton rbtnSleepPday;
    @BindView(R.id.rbtn_phour_sleep)
    RadioButton rbtnSleepPhr;
    @BindView(R.id.tv_time_sleep)
    TextView tvTimeSleep;

    /**
     * Timed wake-up panel, laid out like the sleep panel and driven by timedWakeUpEnable and
     * wakeupRegularity.
     */
    @BindView(R.id.rl_time_wake)
    LinearLayout rlTimeWake;
    @BindView(R.id.iv_time_wake)
    ImageView ivTimeWake;
    @BindView(R.id.rbtn_once_wake)
    RadioButton rbtnWakeOnce;
    @BindView(R.id.rbtn_pday_wake)
    RadioButton rbtnWakePday;
    @BindView(R.id.rbtn_phour_wake)
    RadioButton rbtnWakePhr;
    @BindView(R.id.tv_time_wake)
    TextView tvTimeWake;

    /**
     * Bean as received from the intent, never edited here. save() compares it with mSysOprBean
     * using equals to decide whether anything must be sent, and a null value blocks saving.
     */
    private SysOprBean origSysOprBean;
    /**
     * Working clone that every handler edits and every redraw reads. initPrepareData fails when
     * the clone cannot be made, so the rest of the screen assumes it is non-null.
     */
    private SysOprBean mSysOprBean;
    /**
     * Only getMode is read from it; mode 2 selects the AP visibility rules, the AP summary and the
     * wake-source check. When it is null, the visibility blocks are skipped and the save button
     * shows the disconnect toast.
     */
    private WifiSettingBean origWifiCfgBean;


    /**
     * Chooser entries whose index equals their value 0, 1 or 2, so the redraws can call
     * get(enable) once enable has been clamped to that range.
     */
    private List<EdwinItem> wTypeList = new ArrayList<>();
    private List<EdwinItem> sTypeList = new ArrayList<>();
    /**
     * PIR sensitivity entries for levels 0 to 3, with index equal to level, so callers clamp the
     * level before calling get.
     */
    private List<EdwinItem> levelList = new ArrayList<>();
    /**
     * AP choices with values 0, 1 and 2 at the same indexes; diagApSwPick clamps to that range
     * before calling get.
     */
    private List<EdwinItem> apSWlist = new ArrayList<>();
    /**
     * Row ids given to ViewItem and matched in onTableClick and the switch listener; they only
     * need to differ from one another.
     */
    private static final int ID_RECOVERY = 8888;

    /**
     * Both switches toggle bits in sleepEnable: 0x02 for software-triggered sleep and 0x04 for the
     * key. mOnSwitchListener sets the bits and initTabView reads them back.
     */
    private static final int ID_SSFT = 8031;//软件触发立即休眠
    private static final int ID_SKEY = 8032;//按键立即休眠

    /**
     * The key, VBUS and VBAT switches map to wakeupEnable bits 0x04, 0x10 and 0x20. The PIR row is
     * a plain row whose bit 0x08 is set by diagLevelPick from the chosen level.
     */
    private static final int ID_WKEY = 8034;//按键唤醒
    private static final int ID_WPIR = 8035;//PIR唤醒
    private static final int ID_WVBUS = 8036;//VBUS唤醒
    private static final int ID_WVBAT = 8037;//VBAT唤醒


    /**
     * ID_WAIT, ID_AUTOSLEEP and ID_AUTOWAKEUP open dialogs from onTableClick, while ID_APSW
     * reaches mOnSwitchListener.
     */
    private static final int ID_APSW = 8020;
    private static final int ID_WAIT = 8019;
    private static final int ID_AUTOSLEEP = 8021;
    private static final int ID_AUTOWAKEUP = 8022;

    private SwitchTableItem itemApSW;
    private CustomTableItem itemWait;
    private CustomTableItem itemAutoSleep;
    private CustomTableItem itemWPir;


    private SwitchTableItem itemSSft;
    private SwitchTableItem itemSKey;

    private SwitchTableItem itemWKey;
    private SwitchTableItem itemWVBUS;
    private SwitchTableItem itemWVBAT;


    private CustomTableItem itemAutoWakeup;
    private CustomTableItem itemRecovery;
    private CustomTableItem itemMcuTime;

    /**
     * Shared by every switch row; the id picks the bit to change. Both masks are read first, so
     * each case edits the current value and only the touched bit changes. Example: wakeupEnable
     * 0x08 with the VBUS switch turned on becomes 0x08 | 0x10 = 0x18. Turned off again, it becomes
     * 0x18 & ~0x10 = 0x08.
     */
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchChanged(int id, boolean isChecked) {
            int sleepFun = mSysOprBean.getSleepEnable();
            int wakeFun = mSysOprBean.getWakeupEnable();
            switch (id) {

                case ID_APSW:
                    // The switch stores 2 when on and 0 when off. On opens the sleep-type chooser.
                    // Off clears every timed sleep and wake field, the wait time included, and
                    // redraws both sides, which in mode 2 also hides tbSleep, tbWakeup and both
                    // panels.
                    int temp = isChecked ? 2 : 0;
                    mSysOprBean.setApSleepEnable(temp);
                    if (temp > 0) {
                        diagAutoSleep();
                    } else {
                        resetTimedSleep();
                        resetTimedWakeup();

                        updateUI_TimedWakeup();
                        updateUI_TimedSleep();
                    }
                    break;

                case ID_SSFT://软件触发立即休眠
                    // Example: sleepEnable 0x06 with this switch turned off gives 0x06 & ~0x02 =
                    // 0x04, which leaves the key bit in place.
                    sleepFun = isChecked ? sleepFun | 0x02 : sleepFun & (~0x02);
                    mSysOprBean.setSleepEnable(sleepFun);
                    break;

                case ID_SKEY://按键立即休眠
                    sleepFun = isChecked ? sleepFun | 0x04 : sleepFun & (~0x04);
                    mSysOprBean.setSleepEnable(sleepFun);
                    break;

                // chkApCondition accepts this bit as a wake source when the device's feature mask
                // reports a key.
                case ID_WKEY:
                    wakeFun = isChecked ? wakeFun | 0x04 : wakeFun & (~0x04);
                    mSysOprBean.setWakeupEnable(wakeFun);
                    break;
                case ID_WVBUS:
                    wakeFun = isChecked ? wakeFun | 0x10 : wakeFun & (~0x10);
                    mSysOprBean.setWakeupEnable(wakeFun);
                    break;
                case ID_WVBAT:
                    wakeFun = isChecked ? wakeFun | 0x20 : wakeFun & (~0x20);
                    mSysOprBean.setWakeupEnable(wakeFun);
                    break;
                default:
            }

            LogUtils.log(mSysOprBean.toString() + "");

        }

        @Override
        public void onSwitchClick(int id) {
        }
    };

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }


    /*************************************************
     * 功能       通过传递的intent数据，初始IPC信息
     *************************************************/
    @Override
    protected boolean initPrepareData() {
        // Without an intent both beans stay null, and the method returns false.
        if (fromIntent != null) {
            origSysOprBean = fromIntent.getParcelableExtra("key_sys_opr");
            if (origSysOprBean != null) {
                // Edits go to a clone so that origSysOprBean keeps the received values for the
                // equals check in save(). clone returns Object, hence the cast.
                mSysOprBean = (SysOprBean) origSysOprBean.clone();
            }

            // This bean may be absent. When it is, the AP visibility blocks are skipped and saving
            // is refused with a toast.
            origWifiCfgBean = (WifiSettingBean) fromIntent.getParcelableExtra("key_dev_wifi");
        }
        // Same as mSysOprBean != null && super.initPrepareData(). When the bean is missing, the
        // base preparation is not called and false is returned.
        return !((mSysOprBean == null) || !super.initPrepareData());
    }


    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_wakeupsleep_set);
    }

    /************************************************
     * 功能        初始化页面其它参数和控件
     *************************************************/
    @Override
    protected void initViewsAndEvents() {
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The chooser lists must be filled before initTabView, because its redraws call get on
        // sTypeList, wTypeList and levelList.
        initApSwEnList();
        initWTypeList();
        initSTypeList();
        initLevelList();
        initTabView();
        initViewListen();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                }
            }
        };

        // 按当前在线状态刷新控件
        onP2PStatusChanged();

    }

    /**
     * Fills apSWlist with off (0), allow (1) and prohibit (2). clear() keeps repeated calls from
     * adding duplicates.
     */
    private void initApSwEnList() {
        apSWlist.clear();
        EdwinItem itemOFF = new EdwinItem(getString(R.string.str_switch_off), 0);
        apSWlist.add(itemOFF);
        EdwinItem itemAllow = new EdwinItem(getString(R.string.apconn_wakeup_allow), 1);
        apSWlist.add(itemAllow);
        EdwinItem itemProbit = new EdwinItem(getString(R.string.apconn_wakeup_prohibit), 2);
        apSWlist.add(itemProbit);
    }

    /**
     * Every name except off is the sensitivity label followed by the level word.
     */
    private void initLevelList() {
        String prefix = getString(R.string.str_sensitivity);
        levelList.clear();
        EdwinItem itemOFF = new EdwinItem(getString(R.string.str_switch_off), 0);
        levelList.add(itemOFF);
        EdwinItem itemLOW = new EdwinItem(prefix + getString(R.string.str_level_low_s), 1);
        levelList.add(itemLOW);
        EdwinItem itemMEDIUM = new EdwinItem(prefix + getString(R.string.str_level_medium_s), 2);
        levelList.add(itemMEDIUM);
        EdwinItem itemSTRONG = new EdwinItem(prefix + getString(R.string.str_level_high_s), 3);
        levelList.add(itemSTRONG);
    }

    /**
     * The text and the icon of each panel share the click handling in onClickView. Each radio
     * button gets its own listener instance, though all instances behave the same.
     */
    private void initViewListen() {
        tvTimeSleep.setOnClickListener(this);
        tvTimeWake.setOnClickListener(this);

        ivTimeSleep.setOnClickListener(this);
        ivTimeWake.setOnClickListener(this);

        rbtnWakeOnce.setOnCheckedChangeListener(new IlnkChkChngListener());
        rbtnWakePday.setOnCheckedChangeListener(new IlnkChkChngListener());
        rbtnWakePhr.setOnCheckedChangeListener(new IlnkChkChngListener());

        rbtnSleepOnce.setOnCheckedChangeListener(new IlnkChkChngListener());
        rbtnSleepPday.setOnCheckedChangeListener(new IlnkChkChngListener());
        rbtnSleepPhr.setOnCheckedChangeListener(new IlnkChkChngListener());
    }

    /**
     * Only the button being checked acts; the matching uncheck callback has isChecked false and is
     * ignored, so each change writes the regularity once and redraws. The redraws call setChecked
     * on these buttons, which re-enters here. CompoundButton skips the callback when the state
     * does not change, so the loop ends.
     */
    class IlnkChkChngListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton v, boolean isChecked) {
            switch (v.getId()) {
                //sleep
                case R.id.rbtn_once_sleep:
                    // Sleep regularity values are 0 for once, 1 for the middle button and 2 for
                    // every hour. The middle button means every time in countdown mode and every
                    // day in timed mode.
                    if(isChecked)
                    {
                        mSysOprBean.setSleepRegularity(0);
                        updateUI_TimedSleep();
                    }
                    break;
                case R.id.rbtn_pday_sleep:
                    if(isChecked)
                    {
                        mSysOprBean.setSleepRegularity(1);
                        updateUI_TimedSleep();
                    }
                    break;
                case R.id.rbtn_phour_sleep:
                    if(isChecked)
                    {
                        mSysOprBean.setSleepRegularity(2);
                        updateUI_TimedSleep();
                    }
                    break;
                //wakeup
                case R.id.rbtn_once_wake:
                    // Wake regularity uses the same 0, 1 and 2 values as sleep.
                    if(isChecked)
                    {
                        mSysOprBean.setWakeupRegularity(0);
                        updateUI_TimedWakeup();
                    }

                    break;
                case R.id.rbtn_pday_wake:
                    if(isChecked) {
                        mSysOprBean.setWakeupRegularity(1);
                        updateUI_TimedWakeup();
                    }
                    break;
                case R.id.rbtn_phour_wake:
                    if(isChecked) {
                        mSysOprBean.setWakeupRegularity(2);
                        updateUI_TimedWakeup();
                    }
                    break;
            }
        }
    }

    /**
     * Wake types are off (0), countdown (1) and timed (2); diagAutoWakeup stores the chosen value
     * as timedWakeUpEnable.
     */
    private void initWTypeList() {
        wTypeList.clear();
        EdwinItem itemOff = new EdwinItem(getString(R.string.str_switch_off), 0);
        wTypeList.add(itemOff);
        EdwinItem itemCntdwn = new EdwinItem(getString(R.string.time_countdown), 1);
        wTypeList.add(itemCntdwn);
        EdwinItem itemPeri = new EdwinItem(getString(R.string.str_timed), 2);
        wTypeList.add(itemPeri);
    }

    /**
     * Sleep types use the same values; diagAutoSleep stores the chosen value as timedSleepEnable.
     */
    private void initSTypeList() {
        sTypeList.clear();
        EdwinItem itemOff = new EdwinItem(getString(R.string.str_switch_off), 0);
        sTypeList.add(itemOff);
        EdwinItem itemCntdwn = new EdwinItem(getString(R.string.time_countdown), 1);
        sTypeList.add(itemCntdwn);
        EdwinItem itemPeri = new EdwinItem(getString(R.string.str_timed), 2);
        sTypeList.add(itemPeri);
    }


    /**
     * Splits a seconds count into hours, minutes and seconds for fmt_cnt_time. Example: 200 gives
     * h = 0, m = 200 / 60 − 0 = 3 and s = 200 − 0 − 180 = 20. Waits entered through the picker are
     * capped at 255 seconds, so h is 0 for them.
     */
    private String getWaitTimeStr(int waitTime)
    {
        int h = waitTime / 3600;
        int m = waitTime / 60 - h * 60;
        int s = waitTime - h * 3600 - m * 60;
        return getString(R.string.fmt_cnt_time,h,m,s);
    }


    /**
     * Redraws the sleep side from mSysOprBean: first the wait row, the sleep-type row and the
     * timed-sleep panel, then the AP-mode table visibility. A null bean hides the panel and shows
     * off.
     */
    private void updateUI_TimedSleep() {
        String strTypeSleep = getString(R.string.str_switch_off);
        if (mSysOprBean != null) {
            LogUtils.log(mSysOprBean.toString());
            int regularity = mSysOprBean.getSleepRegularity();
            int enable = mSysOprBean.getTimedSleepEnable();
            int waitTime = mSysOprBean.getWaitConnTime();
            // A wait of 0 or less is shown as waiting forever. Any positive wait is formatted; for
            // example, 90 gives hours 0, minutes 1 and seconds 30.
            if(waitTime > 0)
            {
                int h = waitTime / 3600;
                itemWait.setValue(getWaitTimeStr(waitTime));
            }
            else
            {
                itemWait.setValue(getString(R.string.wait_forever));
            }

            // Enable or regularity values above 2 are written back into the bean as 0. This keeps
            // sTypeList.get(enable) in range, and the next save sends the corrected value.
            if (enable > 2) {
                enable = 0;
                mSysOprBean.setTimedSleepEnable(enable);
            }

            if (regularity > 2) {
                regularity = 0;
                mSysOprBean.setSleepRegularity(regularity);
            }
            strTypeSleep = sTypeList.get(enable).getName();

            // Countdown (enable 1): the hourly choice is hidden and the middle button reads every
            // time. Regularity 1 or 2 checks the middle button, and 0 checks once. A zero
            // countdown shows the cntdwn_sleep0 tip instead of a time.
            if (enable > 0) {
                rlTimeSleep.setVisibility(View.VISIBLE);

                if (enable == 1) {

                    rbtnSleepPhr.setVisibility(View.GONE);
                    rbtnSleepPday.setText(
                            getString(R.string.tips_valid_everytime));
                    if (regularity > 0) {
                        rbtnSleepPday.setChecked(true);
                    } else {
                        rbtnSleepOnce.setChecked(true);
                    }
                    if (mSysOprBean.getSleepHour() == 0
                            && mSysOprBean.getSleepMinute() == 0
                            && mSysOprBean.getSleepSecond() == 0) {
                        tvTimeSleep.setText(getString(R.string.tips_cntdwn_sleep0));
                    } else {
                        tvTimeSleep.setText(getString(R.string.fmt_cnt_time,
                                mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond()));
                    }
                } else {
                    // Timed (enable 2): hourly is offered and the middle button reads every day.
                    // Regularity 2 shows only minute and second through fmt_sch_htime. Regularity
                    // 1, and any other value, shows the full time, and 0 checks once.
                    rbtnSleepPhr.setVisibility(View.VISIBLE);
                    rbtnSleepPday.setText(getString(R.string.tips_valid_everyday));
                    if (regularity == 1) {
                        rbtnSleepPday.setChecked(true);
                        tvTimeSleep.setText(getString(R.string.fmt_sch_dtime,
                                mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond()));
                    } else if(regularity == 2){
                        rbtnSleepPhr.setChecked(true);
                        tvTimeSleep.setText(getString(R.string.fmt_sch_htime,
                                 mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond()));
                    }
                    else
                    {
                        rbtnSleepOnce.setChecked(true);
                        tvTimeSleep.setText(getString(R.string.fmt_sch_dtime,
                                mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond()));
                    }
                }
            } else {
                rlTimeSleep.setVisibility(View.GONE);
            }
        } else {
            rlTimeSleep.setVisibility(View.GONE);
        }

        // Shows the sleep-type name, or off when mSysOprBean is null.
        itemAutoSleep.setValue(strTypeSleep);

        // Mode 2 visibility rules, repeated in updateUI_TimedWakeup and initTabView. With the AP
        // switch at 0, both tables and both panels are hidden; otherwise the tables show and each
        // panel follows its enable value. This runs after the panel logic above and overrides it
        // in mode 2, so the three copies must stay alike.
        if (origWifiCfgBean != null) {
            if (origWifiCfgBean.getMode() == 2) {

                tbApSW.setVisibility(View.VISIBLE);
                if (mSysOprBean.getApSleepEnable() == 0) {
                    tbSleep.setVisibility(View.GONE);
                    tbWakeup.setVisibility(View.GONE);
                    rlTimeSleep.setVisibility(View.GONE);
                    rlTimeWake.setVisibility(View.GONE);
                } else {
                    tbSleep.setVisibility(View.VISIBLE);
                    tbWakeup.setVisibility(View.VISIBLE);
                    if (mSysOprBean.getTimedSleepEnable() > 0) {
                        rlTimeSleep.setVisibility(View.VISIBLE);
                    } else {
                        rlTimeSleep.setVisibility(View.GONE);
                    }

                    if (mSysOprBean.getTimedWakeUpEnable() > 0) {
                        rlTimeWake.setVisibility(View.VISIBLE);
                    } else {
                        rlTimeWake.setVisibility(View.GONE);
                    }


                }

            } else {
                // Outside mode 2 only the AP row is hidden, and the panel visibility set above
                // stands.
                tbApSW.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Redraws the wake side like updateUI_TimedSleep, reading the wake fields instead. With a null
     * bean it hides the panel and shows the no-auto-wakeup label.
     */
    private void updateUI_TimedWakeup() {
        String strTypeWakeup = getString(R.string.no_auto_wakeup);
        if (mSysOprBean != null) {
            int regularity = mSysOprBean.getWakeupRegularity();
            int enable = mSysOprBean.getTimedWakeUpEnable();

            LogUtils.log("autowakeup: enable=" + enable + "\n" + mSysOprBean.toString());
            // Values above 2 are reset to 0 in the bean, keeping wTypeList.get(enable) in range.
            if (enable > 2) {
                enable = 0;
                mSysOprBean.setTimedWakeUpEnable(enable);
            }

            if (regularity > 2) {
                regularity = 0;
                mSysOprBean.setWakeupRegularity(regularity);
            }

            strTypeWakeup = wTypeList.get(enable).getName();
            if(enable > 0)
            {
                rlTimeWake.setVisibility(View.VISIBLE);

                // Countdown wake: the hourly choice is hidden and the middle button reads every
                // time. A zero countdown shows the same tip string as the sleep side.
                if (enable == 1) {

                    rbtnWakePhr.setVisibility(View.GONE);
                    rbtnWakePday.setText(
                            getString(R.string.tips_valid_everytime));
                    if (regularity > 0) {
                        rbtnWakePday.setChecked(true);
                    } else {
                        rbtnWakeOnce.setChecked(true);
                    }
                    if (mSysOprBean.getWakeupHour() == 0
                            && mSysOprBean.getWakeupMinute() == 0
                            && mSysOprBean.getWakeupSecond() == 0) {
                        tvTimeWake.setText(getString(R.string.tips_cntdwn_sleep0));
                    } else {
                        tvTimeWake.setText(getString(R.string.fmt_cnt_time,
                                mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond()));
                    }
                } else {
                    // Timed wake: regularity 2 shows only minute and second. Regularity 1, and any
                    // other value, shows the full time, and 0 checks once.
                    rbtnWakePhr.setVisibility(View.VISIBLE);
                    rbtnWakePday.setText(getString(R.string.tips_valid_everyday));
                    if (regularity == 1) {
                        rbtnWakePday.setChecked(true);
                        tvTimeWake.setText(getString(R.string.fmt_sch_dtime,
                                mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond()));
                    } else if(regularity == 2){
                        rbtnWakePhr.setChecked(true);
                        tvTimeWake.setText(getString(R.string.fmt_sch_htime,
                                mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond()));
                    }
                    else
                    {
                        rbtnWakeOnce.setChecked(true);
                        tvTimeWake.setText(getString(R.string.fmt_sch_dtime,
                                mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond()));
                    }
                }
            }
            else
            {
                rlTimeWake.setVisibility(View.GONE);
            }

        }
        else
        {
            rlTimeWake.setVisibility(View.GONE);
        }

        // Shows the wake-type name, or the no-auto-wakeup label when the bean is null.
        itemAutoWakeup.setValue(strTypeWakeup);

        // Same mode 2 rules as in updateUI_TimedSleep. Either redraw sets both panels, so the
        // sleep panel can change after a wake-side edit.
        if (origWifiCfgBean != null) {
            if (origWifiCfgBean.getMode() == 2) {

                tbApSW.setVisibility(View.VISIBLE);
                if (mSysOprBean.getApSleepEnable() == 0) {
                    tbSleep.setVisibility(View.GONE);
                    tbWakeup.setVisibility(View.GONE);
                    rlTimeSleep.setVisibility(View.GONE);
                    rlTimeWake.setVisibility(View.GONE);
                } else {
                    tbSleep.setVisibility(View.VISIBLE);
                    tbWakeup.setVisibility(View.VISIBLE);
                    if (mSysOprBean.getTimedSleepEnable() > 0) {
                        rlTimeSleep.setVisibility(View.VISIBLE);
                    } else {
                        rlTimeSleep.setVisibility(View.GONE);
                    }

                    if (mSysOprBean.getTimedWakeUpEnable() > 0) {
                        rlTimeWake.setVisibility(View.VISIBLE);
                    } else {
                        rlTimeWake.setVisibility(View.GONE);
                    }


                }

            } else {
                tbApSW.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds all rows and registers this screen as click listener on every table, then fills the
     * rows from mSysOprBean. The rows must exist before any redraw, because the redraws call
     * setValue on itemWait, itemAutoSleep and itemAutoWakeup.
     */
    private void initTabView() {
        itemApSW = new SwitchTableItem(this);
        itemApSW.setName(getString(R.string.ap_time_sw));
        itemApSW.setIconImageResource(R.mipmap.st_sleepwake);
        itemApSW.setOnSwitchListener(ID_APSW, mOnSwitchListener);
        tbApSW.clear();
        tbApSW.addViewItem(new ViewItem(itemApSW, ID_APSW));
        tbApSW.commit();


        itemWait = new CustomTableItem(this, 0);
        itemWait.setName(getString(R.string.str_wait_conn));
        itemWait.setIconImageResource(R.mipmap.st_waitsleep);
        itemWait.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        itemAutoSleep = new CustomTableItem(this, 0);
        itemAutoSleep.setName(getString(R.string.str_sleep));
        itemAutoSleep.setIconImageResource(R.mipmap.st_sleep);
        itemAutoSleep.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        itemAutoWakeup = new CustomTableItem(this, 0);
        itemAutoWakeup.setName(getString(R.string.str_wakeup));
        itemAutoWakeup.setIconImageResource(R.mipmap.st_wakup);
        itemAutoWakeup.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        tbSleep.clear();
        tbSleep.addViewItem(new ViewItem(itemWait, ID_WAIT));
        tbSleep.addViewItem(new ViewItem(itemAutoSleep, ID_AUTOSLEEP));
        tbSleep.commit();

        itemSSft = new SwitchTableItem(this);
        itemSSft.setName(getString(R.string.dev_sleep_cmd));
        itemSSft.setIconImageResource(R.mipmap.op_expand_no);
        itemSSft.setOnSwitchListener(ID_SSFT, mOnSwitchListener);

        itemSKey = new SwitchTableItem(this);
        itemSKey.setName(getString(R.string.dev_sleep_key));
        itemSKey.setIconImageResource(R.mipmap.op_expand_no);
        itemSKey.setOnSwitchListener(ID_SKEY, mOnSwitchListener);

        tbSOth.clear();
        tbSOth.addViewItem(new ViewItem(itemSSft, ID_SSFT));
        tbSOth.addViewItem(new ViewItem(itemSKey, ID_SKEY));

        tbSOth.commit();

        tbWakeup.clear();
        tbWakeup.addViewItem(new ViewItem(itemAutoWakeup, ID_AUTOWAKEUP));
        tbWakeup.commit();

        itemWKey = new SwitchTableItem(this);
        itemWKey.setName(getString(R.string.dev_wakeup_key));
        itemWKey.setIconImageResource(R.mipmap.op_expand_yes);
        itemWKey.setOnSwitchListener(ID_WKEY, mOnSwitchListener);

        // PIR is a plain row rather than a switch. Tapping it opens the level chooser, which also
        // sets or clears the PIR bit.
        itemWPir = new CustomTableItem(this, 0);
        itemWPir.setName(getString(R.string.str_pir));
        itemWPir.setIconImageResource(R.mipmap.op_expand_yes);

        itemWVBUS = new SwitchTableItem(this);
        itemWVBUS.setName(getString(R.string.dev_wakeup_vbus));
        itemWVBUS.setIconImageResource(R.mipmap.op_expand_yes);
        itemWVBUS.setOnSwitchListener(ID_WVBUS, mOnSwitchListener);

        itemWVBAT = new SwitchTableItem(this);
        itemWVBAT.setName(getString(R.string.dev_wakeup_vbat));
        itemWVBAT.setIconImageResource(R.mipmap.op_expand_yes);
        itemWVBAT.setOnSwitchListener(ID_WVBAT, mOnSwitchListener);
        tbWOth.clear();

        tbWOth.addViewItem(new ViewItem(itemWKey, ID_WKEY));
        tbWOth.addViewItem(new ViewItem(itemWPir, ID_WPIR));
        tbWOth.addViewItem(new ViewItem(itemWVBUS, ID_WVBUS));
        tbWOth.addViewItem(new ViewItem(itemWVBAT, ID_WVBAT));
        tbWOth.commit();

        itemRecovery = new CustomTableItem(this, 0);
        itemRecovery.setName(getString(R.string.reset_factory));
        itemRecovery.setIconImageResource(R.mipmap.st_reset);
        itemRecovery.setIconRightImageResource(R.mipmap.st_alert);

        tbRecovery.clear();
        tbRecovery.addViewItem(new ViewItem(itemRecovery, ID_RECOVERY));
        tbRecovery.commit();

        // Every table reports row taps to onTableClick; switch toggles go through
        // mOnSwitchListener instead.
        tbApSW.setTableClickListener(this);
        tbSleep.setTableClickListener(this);
        tbSOth.setTableClickListener(this);
        tbWakeup.setTableClickListener(this);
        tbWOth.setTableClickListener(this);
        tbRecovery.setTableClickListener(this);


        if (mSysOprBean != null) {

            // Timed (type 2) sleep and wake times arrive in device time and are shifted to the
            // phone's zone before anything is shown. save() shifts them back with true.
            corectTimeByTz(false);

            updateUI_TimedWakeup();
            updateUI_TimedSleep();

            // A wait of 0 reads as waiting forever; any other value is formatted by
            // getWaitTimeStr.
            int waitTime = mSysOprBean.getWaitConnTime();

            int apEnable = mSysOprBean.getApSleepEnable();
            // The switch is on for any nonzero AP value, so a stored 1 also shows as on. Toggling
            // it stores 2 or 0.
            itemApSW.setChecked(apEnable > 0);

            if(waitTime == 0)
            {
                itemWait.setValue(getString(R.string.wait_forever));
            }
            else {

                itemWait.setValue(getWaitTimeStr(waitTime));
            }

            // Switch states come straight from the bit masks: sleepEnable 0x02 for software and
            // 0x04 for the key; wakeupEnable 0x04 for the key, 0x10 for VBUS, 0x20 for VBAT and
            // 0x08 for PIR. Example: wakeupEnable 0x14 checks only the key and VBUS rows.
            itemSSft.setChecked((mSysOprBean.getSleepEnable() & 0x02) != 0);
            itemSKey.setChecked((mSysOprBean.getSleepEnable() & 0x04) != 0);

            itemWKey.setChecked((mSysOprBean.getWakeupEnable() & 0x04) != 0);
            itemWVBUS.setChecked((mSysOprBean.getWakeupEnable() & 0x10) != 0);
            itemWVBAT.setChecked((mSysOprBean.getWakeupEnable() & 0x20) != 0);
            itemWPir.setChecked((mSysOprBean.getWakeupEnable() & 0x08) != 0);
            // A level outside 0 to 3 is shown as off but left unchanged in the bean.
            int level = mSysOprBean.getPirLevel();
            if (level < 0 || level > 3) {
                level = 0;
            }

            itemWPir.setValue(levelList.get(level).getName());
            // Greys out rows for features the device lacks, once the rows hold their values.
            updateUI_OtherTab();
        }



        // Third copy of the mode 2 visibility rules, applied once the rows are filled.
        if (origWifiCfgBean != null) {
            if (origWifiCfgBean.getMode() == 2) {

                tbApSW.setVisibility(View.VISIBLE);
                if (mSysOprBean.getApSleepEnable() == 0) {
                    tbSleep.setVisibility(View.GONE);
                    tbWakeup.setVisibility(View.GONE);
                    rlTimeSleep.setVisibility(View.GONE);
                    rlTimeWake.setVisibility(View.GONE);
                } else {
                    tbSleep.setVisibility(View.VISIBLE);
                    tbWakeup.setVisibility(View.VISIBLE);
                    if (mSysOprBean.getTimedSleepEnable() > 0) {
                        rlTimeSleep.setVisibility(View.VISIBLE);
                    } else {
                        rlTimeSleep.setVisibility(View.GONE);
                    }

                    if (mSysOprBean.getTimedWakeUpEnable() > 0) {
                        rlTimeWake.setVisibility(View.VISIBLE);
                    } else {
                        rlTimeWake.setVisibility(View.GONE);
                    }


                }

            } else {
                tbApSW.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @description 该方法功能描述：根据特性功能设置禁用按键
     */
    private void updateUI_OtherTab() {
        // getMcuFun is a feature mask: 0x02 physical key, 0x01 automatic wake-up (logged as RTC),
        // 0x04 PIR, 0x08 VBAT and 0x10 VBUS. A clear bit makes the matching rows unclickable and
        // greyed, while a set bit changes nothing. This must therefore run after
        // onP2PStatusChanged enables rows, or the online state would re-enable missing features.
        // Example: 0x05 disables the key, VBAT and VBUS rows.
        int func = mSysOprBean.getMcuFun();
        int temp = func & 0x02;
        LogUtils.log("MCUFUN_KEY=" + temp);

        //是否有物理按钮
        if (temp == 0) {
            tbSOth.setClickable(itemSKey, false);
            tbWOth.setClickable(itemWKey, false);

            itemSKey.setBgEnabled(false);
            itemWKey.setBgEnabled(false);
        }

        //是否有自动唤醒功能
        temp = func & 0x01;
        LogUtils.log("MCUFUN_RTC=" + temp);
        // Without automatic wake-up the wake panel is hidden and disabled. The redraws that follow
        // in onP2PStatusChanged set its visibility again from timedWakeUpEnable.
        if (temp == 0) {
            tbWakeup.setClickable(itemAutoWakeup, false);
            itemAutoWakeup.setBgEnabled(false);
            rlTimeWake.setVisibility(View.GONE);
            rlTimeWake.setEnabled(false);
        }

        //是否有pir功能
        temp = func & 0x04;
        LogUtils.log("MCUFUN_PIR=" + temp);
        if (temp == 0) {
            tbWOth.setClickable(itemWPir, false);
            itemWPir.setBgEnabled(false);
        }

        //是否有VBAT功能
        temp = func & 0x08;
        LogUtils.log("MCUFUN_VBAT=" + temp);
        if (temp == 0) {
            tbWOth.setClickable(itemWVBAT, false);
            itemWVBAT.setBgEnabled(false);
        }
        //是否有VBUS功能
        temp = func & 0x10;
        LogUtils.log("MCUFUN_VBUS=" + temp);
        if (temp == 0) {
            tbWOth.setClickable(itemWVBUS, false);
            itemWVBUS.setBgEnabled(false);

        }
    }

    /**
     * Tapping the text or icon of a panel opens the time picker for that side. diagAutoSleep and
     * diagAutoWakeup also call this directly with the icon views to move on to the time picker.
     */
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_time_sleep:
            case R.id.iv_time_sleep:
                LogUtils.log("select sleep time---");
                diagTimePick(0);
                break;
            case R.id.tv_time_wake:
            case R.id.iv_time_wake:
                LogUtils.log("select wakeup time---");
                diagTimePick(1);
                break;

            default:

        }
    }

    /***********************************************
     * 功能 选择休眠/唤醒/等待连接时间
     ************************************************/

    private void diagTimePick(int iType) {

        // iType 0 edits the sleep time, 1 the wake time and 2 the wait before sleep; any other
        // value returns without a dialog. The picker opens at the bean's current values.
        int h;
        int m;
        int s;
        String title;
        switch (iType) {
            case 0://sleep
                title = getString(R.string.str_sleep);
                h = mSysOprBean.getSleepHour();
                m = mSysOprBean.getSleepMinute();
                s = mSysOprBean.getSleepSecond();
                break;
            case 1://wakeup
                title = getString(R.string.str_wakeup);
                h = mSysOprBean.getWakeupHour();
                m = mSysOprBean.getWakeupMinute();
                s = mSysOprBean.getWakeupSecond();
                break;
            case 2://wait before sleep
                title = getString(R.string.str_wait_conn);
                int wait = mSysOprBean.getWaitConnTime();
                // Splits the stored wait into hours, minutes and seconds. Example: 255 gives h =
                // 0, m = 255 / 60 = 4 and s = 255 − 240 = 15.
                h = wait / 3600;
                m = (wait - h * 3600) / 60;
                s = wait - h * 3600 - m * 60;
                break;
            default:
                return;

        }


        ChooseTimeExDialog dialog = new ChooseTimeExDialog();
        dialog.setTitle(title)
                .setCurTime(h, m, s)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnTimeChooseListener(new ChooseTimeExDialog.OnTimeChooseListener() {
                    @Override
                    public void onTimeChoose(int hour, int minute, int second) {
                        // The callback captures iType, so the choice is applied to the side that
                        // opened the picker.
                        switch (iType) {
                            case 0://sleep
                                // The picked time is stored as it is. For countdown types it is a
                                // duration; for timed types it is a local clock time, converted
                                // only on save.
                                mSysOprBean.setSleepHour(hour);
                                mSysOprBean.setSleepMinute(minute);
                                mSysOprBean.setSleepSecond(second);
                                updateUI_TimedSleep();
                                break;
                            case 1://wakeup
                                mSysOprBean.setWakeupHour(hour);
                                mSysOprBean.setWakeupMinute(minute);
                                mSysOprBean.setWakeupSecond(second);
                                updateUI_TimedWakeup();
                                break;
                            case 2://wait before sleep
                                // Example: 0 h 5 m 0 s is 300 seconds, capped to 255 and shown as
                                // 0 h 4 m 15 s. A positive wait moves on to the sleep-type
                                // chooser. Zero clears every timed sleep field, the wait included,
                                // and redraws.
                                int waitTime = hour * 3600 + minute * 60 + second;

                                //等待时间上限为255秒
                                if (waitTime > 255)
                                    waitTime = 255;

                                if (waitTime > 0) {
                                    itemWait.setValue(getWaitTimeStr(waitTime));
                                    mSysOprBean.setWaitConnTime(waitTime);
                                    diagAutoSleep();
                                } else {
                                    itemWait.setValue(getString(R.string.wait_forever));
                                    resetTimedSleep();
                                    updateUI_TimedSleep();
                                }
                                break;
                            default:
                        }
                    }
                });
        dialog.show(getSupportFragmentManager(), "__choose_time__");

    }

    /**
     * Zeroes the wait, the sleep type, the regularity and the sleep time, and does nothing when
     * the bean is null. Callers redraw afterwards.
     */
    private void resetTimedSleep() {
        if (mSysOprBean != null) {
            mSysOprBean.setWaitConnTime(0);
            mSysOprBean.setTimedSleepEnable(0);
            mSysOprBean.setSleepRegularity(0);
            mSysOprBean.setSleepHour(0);
            mSysOprBean.setSleepMinute(0);
            mSysOprBean.setSleepSecond(0);
        }
    }

    /**
     * Zeroes the wake type, the regularity and the wake time; callers redraw afterwards.
     */
    private void resetTimedWakeup() {
        if (mSysOprBean != null) {
            mSysOprBean.setTimedWakeUpEnable(0);
            mSysOprBean.setWakeupRegularity(0);
            mSysOprBean.setWakeupHour(0);
            mSysOprBean.setWakeupMinute(0);
            mSysOprBean.setWakeupSecond(0);

        }
    }

    /*************************************************
     * 功能       选取灵敏度级别
     ************************************************/
    void diagLevelPick() {
        // The chooser starts at the stored level. On a choice the raw value is stored first and
        // the display is clamped to 0–3. A level that is 0 or out of range clears PIR bit 0x08 and
        // rewrites the level as 0; any other level sets the bit. Example: level 2 with
        // wakeupEnable 0x04 gives 0x0C.
        new ChooseDataDialog()
                .setTitle(getString(R.string.str_sensitivity))
                .setUnit("")
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getPirLevel()), mSysOprBean.getPirLevel()))
                .setDatas(levelList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem item) {
                        int level = item.getVal();
                        mSysOprBean.setPirLevel(level);

                        if (level < 0 || level > 3) {
                            level = 0;
                        }

                        itemWPir.setValue(levelList.get(level).getName());
                        int enable = mSysOprBean.getWakeupEnable();
                        if (level > 0) {
                            enable |= 0x08;
                        } else {
                            enable &= (~0x08);
                            mSysOprBean.setPirLevel(0);
                        }
                        mSysOprBean.setWakeupEnable(enable);
                    }

                })
                .show(getSupportFragmentManager(), "__choose_video_time__");
    }

    /*************************************************
     * 功能       选择AP连接唤醒开关
     ************************************************/
    void diagApSwPick() {
        // Out-of-range values fall back to 0. A nonzero choice moves on to the sleep-type chooser;
        // 0 clears all timed sleep and wake fields and redraws both sides.
        new ChooseDataDialog()
                .setTitle(getString(R.string.ap_time_sw))
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getApSleepEnable()), mSysOprBean.getApSleepEnable()))
                .setDatas(apSWlist)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem item) {
                        int val = item.getVal();
                        if (val < 0 || val > 2)
                            val = 0;
                        mSysOprBean.setApSleepEnable(val);
                        itemApSW.setValue(apSWlist.get(val).getName());
                        if (val > 0) {
                            diagAutoSleep();
                        } else {
                            resetTimedSleep();
                            resetTimedWakeup();

                            updateUI_TimedWakeup();
                            updateUI_TimedSleep();
                        }
                    }

                })
                .show(getSupportFragmentManager(), "__choose_video_time__");
    }

    /*************************************************
     * 功能      table中点击事件的监听与处理
     ************************************************/
    @Override
    public void onTableClick(ViewItem view) {
        // Dispatches row taps by id: the wake type, sleep type, wait time and PIR level rows open
        // their dialogs. Ids without a case do nothing here.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        switch (view.getViewId()) {

            case ID_AUTOWAKEUP:
                diagAutoWakeup();
                break;

            case ID_AUTOSLEEP:
                diagAutoSleep();
                break;

            case ID_WAIT:
                diagTimePick(2);
                break;
            case ID_WPIR:
                diagLevelPick();
                break;
        }
    }


    //定时唤醒
    private void diagAutoWakeup() {

        // The chooser starts at the stored type. A nonzero type is stored, and the time picker
        // follows at once through onClickView; picking a time then triggers the redraw. Off clears
        // all wake fields and redraws.
        new ChooseDataDialog()
                .setTitle(getString(R.string.str_wakeup))
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getTimedWakeUpEnable()), mSysOprBean.getTimedWakeUpEnable()))
                .setDatas(wTypeList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem item) {
                        if (item.getVal() > 0) {
                            mSysOprBean.setTimedWakeUpEnable(item.getVal());

                            //弹出具体的时间设置
                            onClickView(ivTimeWake);
                        } else {

                            resetTimedWakeup();
                            updateUI_TimedWakeup();
                        }
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    //待机后自动休眠
    private void diagAutoSleep() {
        // Same flow for the sleep type: a nonzero type is stored and the sleep time picker opens.
        // Off clears every timed sleep field, the wait included.
        new ChooseDataDialog()
                .setTitle(getString(R.string.str_sleep))
                .setCurData(new EdwinItem(String.valueOf(mSysOprBean.getTimedSleepEnable()), mSysOprBean.getTimedSleepEnable()))
                .setDatas(sTypeList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem item) {
                        Log.i(TAG, "choose runtime=" + item.getVal());
                        if (item.getVal() > 0) {
                            mSysOprBean.setTimedSleepEnable(item.getVal());

                            //弹出具体的时间设置
                            onClickView(ivTimeSleep);
                        } else {

                            resetTimedSleep();
                            updateUI_TimedSleep();
                        }
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    /**
     * @param menu
     * @return result
     * @description 初始化右上角的存储/保存按钮
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save item's view exists only after the toolbar has laid out the menu. The long-click
        // listener is therefore attached in a runnable posted to the current thread's queue, and
        // the lookup is skipped if it returns null.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View target = findViewById(R.id.item_save);
                if (target != null)
                    target.setOnLongClickListener(mMenuItemLongClickListener);
            }
        });
        return true;
    }

    /**
     * @param item
     * @return result
     * @description 该方法功能描述: 点击右上角的存储按钮
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A tap that ClickUtil flags is passed on without saving. Saving needs both received
        // beans; without them a disconnect toast is shown instead.
        if (item.getItemId() == R.id.item_save) {
            if (ClickUtil.isFastClick(getActivity(), toolbar))
                return super.onOptionsItemSelected(item);
            if (origWifiCfgBean != null && origSysOprBean != null) {
                diagSaveParam();
            } else {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the save item visible each time the menu is prepared.
        menu.findItem(R.id.item_save).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /*************************************************
     * 功能      检测IPC的P2P状态
     *************************************************/
    @Override
    protected void onP2PStatusChanged() {
        // Enables or disables every interactive row and both panels by isOnline, then lets
        // updateUI_OtherTab disable rows for missing features. The order matters, because the
        // first pass would otherwise re-enable them. The final redraws refresh values and
        // visibility, and initViewsAndEvents calls this after initTabView so the rows exist.
        tbRecovery.setClickable(itemRecovery, isOnline);
        itemRecovery.setBgEnabled(isOnline);

        tbApSW.setClickable(itemApSW, isOnline);
        itemApSW.setBgEnabled(isOnline);

        tbWakeup.setClickable(itemAutoWakeup, isOnline);
        tbWOth.setClickable(itemWKey, isOnline);
        tbWOth.setClickable(itemWPir, isOnline);
        tbWOth.setClickable(itemWVBAT, isOnline);
        tbWOth.setClickable(itemWVBUS, isOnline);

        tbSleep.setClickable(itemWait, isOnline);
        tbSleep.setClickable(itemAutoSleep, isOnline);
        tbSOth.setClickable(itemSSft, isOnline);
        tbSOth.setClickable(itemSKey, isOnline);


        itemWait.setBgEnabled(isOnline);
        itemAutoSleep.setBgEnabled(isOnline);
        itemSKey.setBgEnabled(isOnline);
        itemSSft.setBgEnabled(isOnline);

        itemAutoWakeup.setBgEnabled(isOnline);
        itemWPir.setBgEnabled(isOnline);
        itemWKey.setBgEnabled(isOnline);

        itemWVBAT.setBgEnabled(isOnline);
        itemWVBUS.setBgEnabled(isOnline);
        rlTimeWake.setEnabled(isOnline);
        rlTimeSleep.setEnabled(isOnline);

        updateUI_OtherTab();
        updateUI_TimedSleep();
        updateUI_TimedWakeup();

    }

    /*************************************************
     * 功能     Ipc的数据服务反馈监听
     *************************************************/
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        // Only logs command acknowledgements; save() does not wait for one and closes on its own
        // timeout.
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String devId, int nCmd, int nRet, int need_answer) {
                super.CB_CmdAck(devId, nCmd, nRet, need_answer);
                XLog.i(TAG, "CB_CmdAck...CmdType: " + nCmd + " , cmdRet: " + nRet);

            }
        };
    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PFileTrans(Object arg, int fileseq) {

    }

    @Override
    protected void onP2PStatusChangeEx(String strStatus, int nStatus) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_sw;
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {

    }


    /**
     * Returns the minutes followed by a fixed suffix, or an empty string for 0 or less.
     */
    private String getCountDownStr(int minutes) {
        String ret = "";

        if (minutes > 0) {
            ret = String.format("%d分", minutes);
        }
        return ret;

    }

    /**
     * Shifts timed (type 2) wake and sleep times between device time and phone-local time, using
     * the default zone's raw offset, which excludes daylight saving; countdown durations are left
     * alone. false adds the offset, true subtracts it, and the result is wrapped into one day.
     * Example at UTC+8 (28800 s): device 23:30:00 is 84600 + 28800 = 113400, wrapped to 27000 and
     * shown as 07:30:00. On save, 27000 + 86400 − 28800 = 84600 gives 23:30:00 back.
     */
    private void corectTimeByTz(boolean toDevice) {
        TimeZone tz = TimeZone.getDefault();
        String tzName = tz.getDisplayName();
        int tzOffset = tz.getRawOffset();
        LogUtils.log("tzName=" + tzName + ",awOffset=" + tzOffset + "\n" + "old==>" + mSysOprBean.toString());

        //定周期唤醒时间修正
        if (mSysOprBean.getTimedWakeUpEnable() == 2) {
            long offSec = 0;

            //本地时间转设备时间
            if (toDevice) {

                offSec = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
                // Adding a full day before subtracting keeps the sum non-negative, since zone
                // offsets are under a day.
                offSec = offSec + 24 * 3600 - tzOffset / 1000;
            } else {
                offSec = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
                offSec = offSec + tzOffset / 1000;
            }

            //折回到一天之内
            offSec = (offSec % (24 * 3600) + 24 * 3600) % (24 * 3600);

            // The wrap above maps any value, negative included, into 0..86399; for example −3600
            // becomes 82800. The split then turns 27000 into hour 7 with 1800 left, then minute 30
            // and second 0.
            int newhour = (int) (offSec / 3600);
            offSec -= newhour * 3600;
            int newminute = 0, newsecond = 0;
            newminute = (int) offSec / 60;
            offSec -= newminute * 60;
            newsecond = (int) offSec;

            mSysOprBean.setWakeupHour(newhour);
            mSysOprBean.setWakeupMinute(newminute);
            mSysOprBean.setWakeupSecond(newsecond);


        }

        //定周期休眠时间修正
        if (mSysOprBean.getTimedSleepEnable() == 2) {
            // Same shift for the timed sleep time, also written back into the bean in place.
            long offSec = 0;
            //本地时间转设备时间
            if (toDevice) {

                offSec = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
                offSec = offSec + 24 * 3600 - tzOffset / 1000;
            } else {
                offSec = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
                offSec = offSec + tzOffset / 1000;
            }

            //折回到一天之内
            offSec = (offSec % (24 * 3600) + 24 * 3600) % (24 * 3600);

            int newhour = (int) (offSec / 3600);
            offSec = offSec - newhour * 3600;
            int newminute = 0, newsecond = 0;
            newminute = (int) offSec / 60;
            offSec = offSec - newminute * 60;

            newsecond = (int) offSec;

            mSysOprBean.setSleepHour(newhour);
            mSysOprBean.setSleepMinute(newminute);
            mSysOprBean.setSleepSecond(newsecond);

        }
        LogUtils.log("new==>" + mSysOprBean.toString());

    }

    /**
     * Builds one summary line: the validity in brackets, then the countdown or schedule. type 0
     * reads the sleep fields and anything else the wake fields. enable 1 reports the total
     * seconds, so 0 h 2 m 5 s becomes 125. Other enable values report the clock time, with minute
     * and second only for hourly schedules. A regularity outside 0–2 leaves the result null.
     */
    private String getRegularity(int type, int enable) {
        String ret = null;
        if (type == 0)//sleep
        {
            int r = mSysOprBean.getSleepRegularity();
            if (r == 0) {
                if (enable == 1) {
                    int totalTime = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
                    ret = "[" + getString(R.string.tips_valid_once) + "]" + getString(R.string.tips_sleepcountdown, totalTime);
                } else {
                    ret = "[" + getString(R.string.tips_valid_once) + "]" + getString(R.string.tips_sleepschedule,
                            mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
                }
            } else if (r == 1) {
                if (enable == 1) {
                    int totalTime = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
                    ret = "[" + getString(R.string.tips_valid_everytime) + "]" + getString(R.string.tips_sleepcountdown, totalTime);
                } else {
                    ret = "[" + getString(R.string.tips_valid_everyday) + "]" + getString(R.string.tips_sleepschedule_d,
                            mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
                }
            } else if (r == 2) {
                if (enable == 1) {
                    int totalTime = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
                    ret = "[" + getString(R.string.tips_valid_everytime) + "]" + getString(R.string.tips_sleepcountdown, totalTime);
                } else {
                    ret = "[" + getString(R.string.tips_valid_everyhour) + "]" + getString(R.string.tips_sleepschedule_h,
                            mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
                }
            }

        } else//wakeup
        {
            int r = mSysOprBean.getWakeupRegularity();
            if (r == 0) {
                if (enable == 1) {
                    int totalTime = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
                    ret = "[" + getString(R.string.tips_valid_once) + "]" + getString(R.string.tips_wakecountdown, totalTime);
                } else {
                    ret = "[" + getString(R.string.tips_valid_once) + "]" + getString(R.string.tips_wakeschedule,
                            mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                }
            } else if (r == 1) {
                if (enable == 1) {
                    int totalTime = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
                    ret = "[" + getString(R.string.tips_valid_everytime) + "]" + getString(R.string.tips_wakecountdown, totalTime);
                } else {
                    ret = "[" + getString(R.string.tips_valid_everyday) + "]" + getString(R.string.tips_wakeschedule_d,
                            mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                }
            } else if (r == 2) {
                if (enable == 1) {
                    int totalTime = mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond();
                    ret = "[" + getString(R.string.tips_valid_everytime) + "]" + getString(R.string.tips_wakecountdown, totalTime);
                } else {
                    ret = "[" + getString(R.string.tips_valid_everyhour) + "]" + getString(R.string.tips_wakeschedule_h,
                            mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                }
            }
        }

        return ret;
    }

    /**
     * Describes the wake point: type 0 uses cond_w, 1 a countdown phrase and 2 the scheduled time,
     * hourly or daily by regularity; other types give an empty string. In the countdown phrase
     * zero units are dropped, but minutes stay whenever hours are shown. So 1 h 0 m 0 s gives 1
     * hour 0 minutes and no seconds.
     */
    private String wTimePoint() {
        int type = mSysOprBean.getTimedWakeUpEnable();

        String result = "";
        int h, m, s;
        switch (type) {
            case 0:
                result = getString(R.string.cond_w);
                break;
            case 1:
                h = mSysOprBean.getWakeupHour();
                final String strHour = h > 0 ? h + getString(R.string.unit_hour) : "";

                m = mSysOprBean.getWakeupMinute();
                final String strMin = h > 0 || m > 0 ? m + getString(R.string.unit_minute) : "";

                s = mSysOprBean.getWakeupSecond();
                final String strSec = s > 0 ? s + getString(R.string.unit_sec) : "";
                result = getString(R.string.time_countdown) + strHour + strMin + strSec + getString(R.string.str_wakeup);
                break;

            case 2:

                int regularity = mSysOprBean.getWakeupRegularity();
                if (regularity == 2) {
                    result = getString(R.string.fmt_sch_htime,
                            mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                } else {
                    result = getString(R.string.fmt_sch_dtime,
                            mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                }
                break;
        }

        return result;
    }

    /**
     * Sleep counterpart of wTimePoint, using cond_s for type 0 and the sleep fields throughout.
     */
    private String sTimePoint() {
        int type = mSysOprBean.getTimedSleepEnable();

        String result = "";
        int h, m, s;
        switch (type) {
            case 0:
                result = getString(R.string.cond_s);
                break;
            case 1:
                h = mSysOprBean.getSleepHour();
                final String strHour = h > 0 ? h + getString(R.string.unit_hour) : "";

                m = mSysOprBean.getSleepMinute();
                final String strMin = h > 0 || m > 0 ? m + getString(R.string.unit_minute) : "";

                s = mSysOprBean.getSleepSecond();
                final String strSec = s > 0 ? s + getString(R.string.unit_sec) : "";
                result = getString(R.string.time_countdown) + strHour + strMin + strSec + getString(R.string.str_sleep);
                break;

            case 2:
                int regularity = mSysOprBean.getSleepRegularity();

                if (regularity == 2) {
                    result = getString(R.string.fmt_sch_htime,
                            mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
                } else {
                    result = getString(R.string.fmt_sch_dtime,
                            mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond());
                }
                break;
        }

        return result;
    }

    /**
     * Builds the interval line of the save summary, branching first on the sleep type and then on
     * the wake type; every piece starts with a newline. Sleep off joins the two time points with
     * --. Countdown sleep picks a string by wake type, passing a countdown wake as total seconds.
     * Timed sleep pairs the sleep time with the wake time, computing that time for a countdown
     * wake. Types outside 0–2 add nothing.
     */
    private String swDurationCal() {
        String str = "";
        int wtype = mSysOprBean.getTimedWakeUpEnable();
        int stype = mSysOprBean.getTimedSleepEnable();


        switch (stype) {

            case 0:
                str += "\n" + sTimePoint() + "--" + wTimePoint();
                break;
            case 1://倒计时

                //wake up
                switch (wtype) {
                    case 0:
                        str += "\n"+getString(R.string.tips_sleepschdule_interval_cn);
                        break;
                    case 1:
                        // Example: a wake countdown of 1 h 30 m is passed as 3600 + 1800 = 5400.
                        str += "\n"+getString(R.string.tips_sleepschdule_interval_cc,
                                mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond());
                        break;
                    case 2:
                        if (mSysOprBean.getWakeupRegularity() == 2) {
                            str += "\n"+getString(R.string.tips_sleepschdule_interval_csh,
                                    mSysOprBean.getWakeupMinute(),
                                    mSysOprBean.getWakeupSecond());
                        } else {
                            str += "\n"+getString(R.string.tips_sleepschdule_interval_csd,
                                    mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                        }
                        break;

                }
                break;

            case 2://定时

                //wake up
                switch (wtype) {
                    case 0:
                        if (mSysOprBean.getSleepRegularity() == 2) {
                            str += "\n"+getString(R.string.tips_sleepschdule_interval_shn,
                                    mSysOprBean.getSleepMinute(),
                                    mSysOprBean.getSleepSecond());
                        } else {
                            str += "\n"+getString(R.string.tips_sleepschdule_interval_sdn,
                                    mSysOprBean.getSleepHour(),
                                    mSysOprBean.getSleepMinute(),
                                    mSysOprBean.getSleepSecond());
                        }
                        break;
                    case 1:
                        // Timed sleep followed by a countdown wake-up: the wake clock time is the
                        // sleep time plus the countdown. Example: 23:00:00 (82800) plus 2 h (7200)
                        // is 90000, wrapped to 3600 and shown as 01:00:00. Sums of 86400 and above
                        // are wrapped.
                        int d = mSysOprBean.getSleepHour() * 3600 + mSysOprBean.getSleepMinute() * 60 + mSysOprBean.getSleepSecond();
                        d += (mSysOprBean.getWakeupHour() * 3600 + mSysOprBean.getWakeupMinute() * 60 + mSysOprBean.getWakeupSecond());
                        if (d >= 24 * 3600) {
                            d = d - 24 * 3600;
                        }

                        // The last three arguments split d into hours, minutes and seconds: 5430
                        // gives 1, then 90 − 60 = 30, then 5430 − 5400 = 30. A single subtraction
                        // of a day suffices while each part stays under a day.
                        str += "\n"+getString(R.string.tips_sleepschdule_interval,
                                mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond(),
                                d / 3600, (d / 60) - (d / 3600) * 60, d - (d / 60) * 60);
                        break;
                    case 2:
                        // Hourly wake with hourly sleep passes minute and second for both sides.
                        // Hourly wake with any other sleep regularity passes the sleep minute and
                        // second, then the full wake time. Other wake regularities pass the full
                        // times on both sides.
                        if (mSysOprBean.getWakeupRegularity() == 2) {
                            if (mSysOprBean.getSleepRegularity() == 2) {
                                str += "\n"+getString(R.string.tips_sleepschdule_interval_shh,
                                        mSysOprBean.getSleepMinute(),
                                        mSysOprBean.getSleepSecond(),
                                        mSysOprBean.getWakeupMinute(),
                                        mSysOprBean.getWakeupSecond());
                            } else {
                                str += "\n"+getString(R.string.tips_sleepschdule_interval_shd,
                                        mSysOprBean.getSleepMinute(),
                                        mSysOprBean.getSleepSecond(),
                                        mSysOprBean.getWakeupHour(),
                                        mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                            }
                        } else {
                            str += "\n"+getString(R.string.tips_sleepschdule_interval,
                                    mSysOprBean.getSleepHour(), mSysOprBean.getSleepMinute(), mSysOprBean.getSleepSecond(),
                                    mSysOprBean.getWakeupHour(), mSysOprBean.getWakeupMinute(), mSysOprBean.getWakeupSecond());
                        }

                        break;

                }
                break;
        }

        return str;
    }


    /**
     * Returns two lines, sleep then wake. Each shows off, or the getRegularity text for countdown
     * (1) or timed (2); a type outside 0–2 leaves only the label and colon.
     */
    private String detailSwParam() {
        String sleepStr = getString(R.string.str_sleep) + ": ";
        int temp = mSysOprBean.getTimedSleepEnable();
        switch (temp) {


            case 0://不自动休眠
                sleepStr += getString(R.string.str_switch_off);
                break;
            case 1://倒计时
                sleepStr += getRegularity(0,1);
                break;
            case 2:
                sleepStr += getRegularity(0,2);
                break;

        }

        String wakeStr = getString(R.string.str_wakeup) + ": ";
        temp = mSysOprBean.getTimedWakeUpEnable();
        switch (temp) {

            case 0://不自动唤醒
                wakeStr += getString(R.string.str_switch_off);
                break;
            case 1://倒计时
                wakeStr += getRegularity(1,1);
                break;
            case 2:
                wakeStr += getRegularity(1,2);
                break;


        }

        return sleepStr + "\n" + wakeStr;
    }

    /**
     * Called only after onOptionsItemSelected has checked that both received beans exist, so
     * origWifiCfgBean is non-null here. Builds a summary of the Wi-Fi mode and the settings and
     * asks for confirmation before save().
     */
    private void diagSaveParam() {
        String prefix = getString(R.string.str_camera);

        //AP模式下开启休眠时，须至少有一种可用的唤醒方式
        if (!chkApCondition()) {
            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_no_wakeup)).show();
            return;
        }

        String detail;
        // In mode 2 the AP switch decides between the full summary and the two no-auto lines;
        // other modes always get the full summary.
        if (origWifiCfgBean.getMode() == 2) {
            detail = prefix + getString(R.string.wifi_mode) + ":" + getString(R.string.wifi_mode_ap) + "\n";

            if (mSysOprBean.getApSleepEnable() > 0) {
                detail += "\n" + detailSwParam();
                detail += "\n" + swDurationCal();
            } else {
                detail += "\n" + getString(R.string.str_no_auto_sleep) +
                        "\n" + getString(R.string.no_auto_wakeup);
            }

        } else {
            detail = prefix + getString(R.string.wifi_mode) + ":" + getString(R.string.wifi_mode_sta) + "\n";
            detail += "\n" + detailSwParam();
            detail += "\n" + swDurationCal();
        }

        LogUtils.log(detail);

        new TwoButtonDialog().setTitle(getString(R.string.title_wakeupsleep_set))
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // save() closes the screen itself when it is done, or keeps it open
                        // while the device is offline.
                        save();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Closes without sending when data is missing or nothing changed, and stays open with a
     * snackbar when the device is offline. Otherwise it converts timed times to device time, sends
     * the whole bean and closes once the loading dialog's timeout fires.
     */
    private void save() {
        if (mSysOprBean == null || origSysOprBean == null || mDevice == null) {
            finish();
            return;
        }

        // equals compares against the bean as received, so any edit counts as a change, including
        // a clamp made during a redraw.
        if (!origSysOprBean.equals(mSysOprBean)) {
            if (isOnline) {

                //时间修正
                corectTimeByTz(true);

                // corectTimeByTz(true) has already rewritten the timed fields in place, so the
                // bean sent here holds device time, and the conversion must not run twice. The
                // command is sent asynchronously, and the screen does not wait for CB_CmdAck.
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
                LogUtils.log(mSysOprBean.toString() + "\n" + origSysOprBean.toString());
                // The result carries the intent this screen was started with; the edited bean is
                // not added to it here.
                setResult(Activity.RESULT_OK, fromIntent);
                // The loading dialog's callback is built with 2000. When it fires, the dialog is
                // hidden and the screen finishes.
                getContextDelegate().showLoadDialog(R.string.tips_saving, new EdwinTimeoutCallback(2000) {
                    @Override
                    public void onTimeOut() {
                        getContextDelegate().hideLoadDialog();
                        getActivity().finish();
                    }
                }, null);

            } else {

                SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Outside mode 2, or with the AP switch at 0, there is nothing to check. Otherwise it returns
     * true as soon as one wake source is both supported and on. The sources are: key (feature
     * 0x02, wake bit 0x04), automatic wake (0x01, timedWakeUpEnable above 0), PIR (0x04, bit 0x08)
     * and VBUS (0x10, bit 0x10); VBAT is not among them. Example: feature 0x05 with wakeupEnable
     * 0x08 and no timed wake fails the key and timed checks and passes on PIR.
     */
    private boolean chkApCondition() {
        if (origWifiCfgBean.getMode() == 2) {
            if (mSysOprBean.getApSleepEnable() > 0) {

                int feature = 0;
                feature = mSysOprBean.getMcuFun();
                int temp = feature & 0x02;
                LogUtils.log("MCUFUN_KEY=" + temp + ",enable=" + (mSysOprBean.getWakeupEnable() & 0x04));
                if (temp > 0 && (mSysOprBean.getWakeupEnable() & 0x04) != 0) {
                    return true;
                }
                temp = feature & 0x01;

                LogUtils.log("MCUFUN_RTC=" + temp + ",enable=" + mSysOprBean.getTimedWakeUpEnable());
                if (temp > 0 && mSysOprBean.getTimedWakeUpEnable() > 0) {
                    return true;
                }
                temp = feature & 0x04;

                LogUtils.log("MCUFUN_PIR=" + temp + ",enable=" + (mSysOprBean.getWakeupEnable() & 0x08));
                if (temp > 0 && (mSysOprBean.getWakeupEnable() & 0x08) != 0) {
                    return true;
                }
                temp = feature & 0x10;

                LogUtils.log("MCUFUN_VBUS=" + temp + ",enable" + (mSysOprBean.getWakeupEnable() & 0x10));
                if (temp > 0 && (mSysOprBean.getWakeupEnable() & 0x10) != 0) {
                    return true;
                }


                return false;

            }
            return true;
        }
        return true;
    }
}
