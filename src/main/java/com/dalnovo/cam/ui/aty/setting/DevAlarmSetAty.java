/*
 * Lets the user view and edit a device's alarm settings: the motion-detection switch and
 * sensitivity, the alarm recording time, and the push switch and push interval. Two models are
 * edited side by side. A SysOprBean is cloned from the launching intent, compared with the
 * original in save and sent with an async command. An AlarmMotionDetect is requested from the
 * device in onResume through a custom passthrough command and sent back whenever the motion switch
 * is toggled or on save. Passthrough replies arrive on the P2P callback, are parsed past a 12-byte
 * header, and reach updateUI through a main-looper Handler.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.AlarmMotionDetect;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PushSimpleBean;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.logic.DataLogic;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PushBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the value rows of all three tables come back to onTableClick, while switch rows report
 * through mOnSwitchListener instead.
 */
public class DevAlarmSetAty extends BaseP2PAty implements UITableView.TableClickListener {

    /**
     * What-codes posted to mHandler from the passthrough callback; handleMessage acts on
     * MSG_REFRESH_ALAR_MD by calling updateUI.
     */
    private final static int MSG_REFRESH_PUSHREG = 10001;
    private final static int MSG_REFRESH_ALAR_MD = 10002;

    @BindView(R.id.fl_back)
    View flBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_top_save)
    Button btnSave;

    /**
     * Holds the switch rows; the recording and sensitivity rows live in tbRecSub and tbMdLv so
     * updateUI can hide them as whole tables.
     */
    @BindView(R.id.tb_md)
    UITableView tbDevAlarm;


    @BindView(R.id.ly_all)
    View lyAll;

    /**
     * Working copy of the motion config that the user edits and cmdMdSet sends; getAlarmMdCfg is
     * the only place it is set from the device, so it stays null until the first reply parses, and
     * updateUI does nothing until then.
     */
    private AlarmMotionDetect mAlarmMD;
    /**
     * Motion config as parsed from the device; it is reused across replies and cloned into
     * mAlarmMD after each parse.
     */
    private AlarmMotionDetect oAlarmMD;
    /**
     * mSysOprBean is the clone the user edits; origSysOprBean keeps the intent's instance for the
     * equals check in save.
     */
    private SysOprBean mSysOprBean,origSysOprBean;
    private Handler mHandler;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected boolean initPrepareData() {
        // When the intent has no "key_sys_opr" extra, mSysOprBean stays null and the method
        // returns false without calling super.initPrepareData, because && stops at the first false
        // operand.
        if(fromIntent != null){
            mSysOprBean = fromIntent.getParcelableExtra("key_sys_opr");
            origSysOprBean = mSysOprBean;
            if(mSysOprBean != null){
                // Edits go to the clone so origSysOprBean keeps the values as received, which is
                // what save compares against.
                mSysOprBean = (SysOprBean)mSysOprBean.clone();
                LogUtils.log(""+ mSysOprBean.toString());
            }
        }
        return (mSysOprBean != null) && super.initPrepareData();
    }

    /**
     * Builds every table item; updateUI and onP2PStatusChanged dereference these items, so this
     * must run before either of them.
     */
    private void initTab(){
        initTbAlarm();
        initTbRec();
        initTbMdLv();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_alarm;
    }

    @Override
    protected void initToolBar() {

    }


    /**
     * Row items created by the initTb methods; each is null until initTab has run.
     */
    private SwitchTableItem itemDevMotionEn;
    private CustomTableItem itemDevMotionLv;
    private CustomTableItem itemDevRecTime;

    private CustomTableItem itemDevPushInterval;
    private SwitchTableItem itemDevPushSwitch;
    private SwitchTableItem itemDevRec;


    /**
     * The motion switch starts from the push-enable flag here; once the device reply arrives,
     * updateUI sets it from mAlarmMD's enable flag instead.
     */
    private void initTbAlarm() {
        itemDevMotionEn = new SwitchTableItem(this);
        itemDevMotionEn.setName(getString(R.string.hd_motion_switcher));
        itemDevMotionEn.setIconVisibility(View.GONE);
        itemDevMotionEn.setOnSwitchListener(ID_DEVMD_ENABLE,mOnSwitchListener);

        if(mSysOprBean != null) {
            itemDevMotionEn.setChecked(mSysOprBean.getPushEnable() != 0);
        }

        itemDevPushSwitch = new SwitchTableItem(this);
        itemDevPushSwitch.setName(getString(R.string.hd_str_alarmpush));
        itemDevPushSwitch.setIconVisibility(View.GONE);
        itemDevPushSwitch.setOnSwitchListener(ID_DEVPUSH_SWITCH,mOnSwitchListener);

        if(mSysOprBean != null) {
            itemDevPushSwitch.setChecked(mSysOprBean.getPushEnable() != 0);
        }


        itemDevRec = new SwitchTableItem(this);
        itemDevRec.setName(getString(R.string.hd_md_recording));
        itemDevRec.setIconVisibility(View.GONE);
        itemDevRec.setOnSwitchListener(ID_DEVREC_SWITCH,mOnSwitchListener);


        // Clearing first keeps a rebuild from adding the rows a second time.
        tbDevAlarm.clear();
        tbDevAlarm.addViewItem(new ViewItem(itemDevMotionEn,ID_DEVMD_ENABLE));
        // When subVer is 14, 15 or 5, only the motion switch is shown; the push and record items
        // are still built, so updateUI can set them without null checks.
        if(subVer != 14 && subVer != 15 && subVer != 5) {
            tbDevAlarm.addViewItem(new ViewItem(itemDevPushSwitch,ID_DEVPUSH_SWITCH));
            tbDevAlarm.addViewItem(new ViewItem(itemDevRec,ID_DEVREC_SWITCH));
        }
        tbDevAlarm.commit();
        tbDevAlarm.setTableClickListener(this);
    }

    @BindView(R.id.tb_mdlv)
    UITableView tbMdLv;
    /**
     * Builds the sensitivity row; it is added to tbMdLv only when subVer is not 14, 15 or 5, the
     * same rule as the other tables.
     */
    private void initTbMdLv() {
        itemDevMotionLv = new CustomTableItem(this, 0);
        itemDevMotionLv.setName(getString(R.string.hd_motion_level));
        itemDevMotionLv.setIconVisibility(View.GONE);
        if(mAlarmMD != null) {
            // A disabled detector is stored and shown as sensitivity 0, which getStrMD renders as
            // the switch-off text.
            if (mAlarmMD.getbEnable() == 0) {
                mAlarmMD.setSensitivity(0);
            }
            itemDevMotionLv.setValue(getStrMD(mAlarmMD.getSensitivity()));
        }
        itemDevMotionLv.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        tbMdLv.clear();
        if(subVer != 14 && subVer != 15 && subVer != 5) {
            tbMdLv.addViewItem(new ViewItem(itemDevMotionLv, ID_DEVMD_LEVEL));
        }
        tbMdLv.commit();
        tbMdLv.setTableClickListener(this);
    }

    /**
     * Initial texts come from getStrInterval, which knows only 5, 10, 15, 20 and 30; for example,
     * a recording time of 60 shows blank here until updateUI replaces it with getVideoTimeStr.
     */
    private void initTbRec() {
        itemDevRecTime = new CustomTableItem(this, 0);
        itemDevRecTime.setName(getString(R.string.hd_motion_rectime));
        itemDevRecTime.setIconVisibility(View.GONE);
        if(mSysOprBean != null) {
            itemDevRecTime.setValue(getStrInterval(mSysOprBean.getRcdAvTime()));
        }
        itemDevRecTime.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        itemDevPushInterval = new CustomTableItem(this, 0);
        itemDevPushInterval.setName(getString(R.string.hd_motion_interval));
        itemDevPushInterval.setIconVisibility(View.GONE);
        if(mSysOprBean != null) {
            itemDevPushInterval.setValue(getStrInterval(mSysOprBean.getPushInterval()));
        }
        itemDevPushInterval.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        tbRecSub.clear();
        if(subVer != 14 && subVer != 15 && subVer != 5) {
            tbRecSub.addViewItem(new ViewItem(itemDevRecTime, ID_DEVREC_TIME));
            tbRecSub.addViewItem(new ViewItem(itemDevPushInterval, ID_DEVPUSH_INTERVAL));
        }
        tbRecSub.commit();
        tbRecSub.setTableClickListener(this);
    }

    /**
     * Bits 8 to 15 of the device's vMain, set in initViewsAndEvents before the tables are built;
     * for example, vMain 0x0E05 gives (0x0E05 >> 8) & 0xff = 14, which hides the push, record and
     * sensitivity rows.
     */
    private int subVer;

    /**
     * Maps a device sensitivity to its label, with lower numbers meaning higher sensitivity: 1
     * high, 2 medium, 3 low, 0 off, and any other value an empty string.
     */
    private String getStrMD(int i) { //报警灵敏度
        switch (i) {
            case 0:
                return getString(R.string.str_switch_off);
            case 3:
                return getString(R.string.str_level_low_s);
            case 2:
                return getString(R.string.str_level_medium_s);
            case 1:
                return getString(R.string.str_level_high_s);
            default:
                return "";
        }
    }

    @BindView(R.id.tb_rec_sub)
    UITableView tbRecSub;
    @Override
    protected void initViewsAndEvents() {
        // subVer must be set before initTab reads it, and initHandle must run before getPushCfg,
        // whose reply posts to mHandler; updateUI comes last so it sees all items built.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        subVer = (mDevice.getvMain() >> 8) & 0xff;
        initIntervalLst();
        initSensLst();
        initTab();
        initHandle();
        onP2PStatusChanged();
        modeChanged();
        getPushCfg();
        updateUI();
        btnSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        flBack.setOnClickListener(this);
    }

    /**
     * Option lists for the choose dialogs, filled once in initViewsAndEvents; pushSimpleList is
     * rebuilt from each push-list reply.
     */
    private List<EdwinItem> timeList = new ArrayList<>();
    private List<EdwinItem> nmbList = new ArrayList<>();
    private List<EdwinItem> intList = new ArrayList<>();
    private List<EdwinItem> sensList = new ArrayList<>();
    private List<PushBean> pushList = new ArrayList<>();
    private List<PushSimpleBean> pushSimpleList = new ArrayList<>();

    /**
     * Push interval options; getStrInterval labels these same values, with 10 to 30 shown in
     * seconds.
     */
    private void initIntervalLst() {
        intList.clear();
        intList.add(new EdwinItem(""+5,5));
        intList.add(new EdwinItem(""+10,10));
        intList.add(new EdwinItem(""+15,15));
        intList.add(new EdwinItem(""+20,20));
        intList.add(new EdwinItem(""+30,30));
    }



    private void initSensLst() {
        sensList.clear();
        // Ordered from high to low, with values 1 to 3 matching getStrMD, so the preselected item
        // built in diagSlctMdSens lines up with these entries.
        sensList.add(new EdwinItem(getString(R.string.str_level_high_s),1));
        sensList.add(new EdwinItem(getString(R.string.str_level_medium_s),2));
        sensList.add(new EdwinItem(getString(R.string.str_level_low_s),3));

        nmbList.clear();
        for (int i=1;i<=5;i++) {
            nmbList.add(new EdwinItem(String.valueOf(i),i));
        }

        timeList.clear();
        // Step of 5 gives recording-time options 5, 10, 15, 20, 25 and 30.
        for (int i=1;i<=6;i++) {
            int t = 5*i;
            timeList.add(new EdwinItem(String.valueOf(t),t));
        }
    }


    /**
     * Save goes through save(), which may close the screen itself; both back views share
     * onBackPressed.
     */
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_top_save:
                save();
                break;
            case R.id.fl_back:  //点击返回
            case R.id.iv_back:  //点击返回
                onBackPressed();
                break;
        }
    }

    /**
     * The preselected entry is built from the current recording time; a pick only changes the
     * local bean, and updateUI then derives rcdAvEnable from the new time.
     */
    private void diagSlctRecTime() {
        new ChooseDialog<EdwinItem>()
                .setTitle(getString(R.string.hd_motion_rectime))
                .setListDatas(timeList)
                .setChoosedItem(new EdwinItem(String.valueOf(mSysOprBean.getRcdAvTime()),mSysOprBean.getRcdAvTime()))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem edwinItem) {
                        mSysOprBean.setRcdAvTime(edwinItem.getVal());
                        updateUI();
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }
    /**
     * Picking a count stores it as the picture size; a value of 0 also clears the picture-record
     * enable flag before the refresh.
     */
    private void diagSlctCapNmb() {
        new ChooseDialog<EdwinItem>()
                .setTitle(getString(R.string.capture_nmb) + "(" + getString(R.string.unit_count) + ")")
                .setListDatas(nmbList)
                .setChoosedItem(new EdwinItem(String.valueOf(mSysOprBean.getRcdPicSize()),mSysOprBean.getRcdPicSize()))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem edwinItem) {
                        mSysOprBean.setRcdPicSize(edwinItem.getVal());
                        if(edwinItem.getVal() == 0){
                            mSysOprBean.setRcdPicEnable(0);
                        }
                        updateUI();
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }
    /**
     * A recording time of 0 shows the always-record text; any other value is shown as a bare
     * number, for example 30 gives "30"; without a bean the text is empty.
     */
    private String getVideoTimeStr(){
        if (mSysOprBean != null) {
            if (mSysOprBean.getRcdAvTime() == 0) {
                return getString(R.string.video_rec_alway);
            } else {
                return "" + mSysOprBean.getRcdAvTime();
            }
        }
        return "";
    }

    /**
     * Nothing is refreshed until a motion config exists. A disabled config hides the recording and
     * sensitivity tables, forces sensitivity 0 and returns early, so the SysOprBean rows are left
     * as they are.
     */
    private void updateUI() {
        if (mAlarmMD != null) {
            if (mAlarmMD.getbEnable() == 0) {
                tbRecSub.setVisibility(View.GONE);
                tbMdLv.setVisibility(View.GONE);
                mAlarmMD.setSensitivity(0);
                itemDevMotionEn.setChecked(false);
                itemDevMotionLv.setValue(getStrMD(mAlarmMD.getSensitivity()));
                return;
            } else {
                tbRecSub.setVisibility(View.VISIBLE);
                tbMdLv.setVisibility(View.VISIBLE);
                itemDevMotionEn.setChecked(true);
                itemDevMotionLv.setValue(getStrMD(mAlarmMD.getSensitivity()));
            }
            if (mSysOprBean != null) {
                LogUtils.log(mSysOprBean.toString());
                itemDevRecTime.setValue(getVideoTimeStr());
                // rcdAvEnable is always recomputed from the recording time, e.g. 15 gives 2 and 0
                // gives 0, so this refresh also changes the bean that save compares.
                if(mSysOprBean.getRcdAvTime() > 0) {
                    mSysOprBean.setRcdAvEnable(2);
                }else {
                    mSysOprBean.setRcdAvEnable(0);
                }
                itemDevRec.setChecked(mSysOprBean.getRcdAvEnable() == 2);
                // A push interval of 0 or below is displayed as 30 but left unchanged in the bean.
                if (mSysOprBean.getPushInterval() > 0) {
                    itemDevPushInterval.setValue("" + mSysOprBean.getPushInterval());
                } else {
                    itemDevPushInterval.setValue("30");
                }
                itemDevPushSwitch.setChecked(mSysOprBean.getPushEnable() != 0);
            }
        }
    }

    /**
     * Used both as ViewItem ids for onTableClick and as switch ids for mOnSwitchListener, so each
     * value must be unique.
     */
    private static final int ID_DEVMD_ENABLE = 8000; // 动检开关
    private static final int ID_DEVPUSH_INTERVAL = 8014;

    private static final int ID_DEVPUSH_SWITCH = 8013; //推送开关
    private static final int ID_DEVMD_LEVEL = 8016;
    private static final int ID_DEVREC_SWITCH = 8017;

    private static final int ID_DEVREC_TIME = 8018;

    /**
     * Only the three value rows open dialogs; switch rows are not matched here and fall through
     * the switch.
     */
    @Override
    public void onTableClick(ViewItem mViewItem) {
        switch (mViewItem.getViewId()) {
            case ID_DEVPUSH_INTERVAL:
                diagSlctAlarmInterval();
                break;
            case ID_DEVMD_LEVEL:
                diagSlctMdSens();
                break;
            case ID_DEVREC_TIME:
                diagSlctRecTime();
                break;
        }
    }

    /**
     * The chosen interval is kept only in mSysOprBean and reaches the device when save sends the
     * bean.
     */
    private void diagSlctAlarmInterval() {
        new ChooseDialog<EdwinItem>()
                .setTitle(getString(R.string.hd_motion_interval))
                .setListDatas(intList)
                .setChoosedItem(new EdwinItem(String.valueOf(mSysOprBean.getPushInterval()),mSysOprBean.getPushInterval()))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem edwinItem) {
                        mSysOprBean.setPushInterval(edwinItem.getVal());
                        updateUI();
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Falls back to value 0 and the off label as the preselection when no motion config has
     * arrived yet.
     */
    private void diagSlctMdSens() {
        int slct = 0;
        String slstr = getStrMD(slct);
        if(mAlarmMD != null){
            slct = mAlarmMD.getSensitivity();
            slstr = getStrMD(slct);
        }
        new ChooseDialog<EdwinItem>()
                .setTitle(getString(R.string.hd_motion_level))
                .setListDatas(sensList)
                .setChoosedItem(new EdwinItem(slstr,slct))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem edwinItem) {
                        // A pick before any device reply creates a fresh config, so cmdMdSet has
                        // something to send later.
                        if(mAlarmMD == null){
                            mAlarmMD = new AlarmMotionDetect();
                        }
                        // Value 0 disables detection and any other value enables it; sensList
                        // holds only 1 to 3, so a pick from it always enables.
                        if(edwinItem.getVal() == 0){
                            mAlarmMD.setbEnable(0);
                        }else{
                            mAlarmMD.setbEnable(1);
                        }
                        mAlarmMD.setSensitivity(edwinItem.getVal());
                        updateUI();
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }



    /**
     * Applies switch changes to the local models; only the motion switch sends anything to the
     * device right away.
     */
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchClick(int id) {
        }

        @Override
        public void onSwitchChanged(int id, boolean isChecked) {
            switch (id) {
                case ID_DEVMD_ENABLE:
                    LogUtils.log("mAlarmMD "+ (mAlarmMD != null ? mAlarmMD.toString():"mAlarmMD is null") + "mSysOprBean "+(mSysOprBean != null ? mSysOprBean.toString():"mSysOprBean is null"));
                    // Turning detection on sets medium sensitivity (2) and 30 seconds of recording
                    // with record flag 2; turning it off zeroes all four fields, and cmdMdSet then
                    // pushes the motion config at once.
                    if(isChecked){
                        if(mAlarmMD != null){
                            mAlarmMD.setbEnable(1);
                            mAlarmMD.setSensitivity(2);
                        }
                        if(mSysOprBean != null) {
                            mSysOprBean.setRcdAvEnable(2);
                            mSysOprBean.setRcdAvTime(30);
                        }
                    }else{
                        if(mAlarmMD != null){
                            mAlarmMD.setbEnable(0);
                            mAlarmMD.setSensitivity(0);
                        }
                        if(mSysOprBean != null) {
                            mSysOprBean.setRcdAvEnable(0);
                            mSysOprBean.setRcdAvTime(0);
                        }
                    }
                    updateUI();
                    cmdMdSet();
                    break;
                case ID_DEVPUSH_SWITCH:
                    // mSysOprBean is dereferenced without a check because initPrepareData has
                    // already rejected a null bean.
                    mSysOprBean.setPushEnable(isChecked?1:0);
                    updateUI();
                    break;
                case ID_DEVREC_SWITCH:
                    // No updateUI here, so the next refresh recomputes rcdAvEnable from rcdAvTime;
                    // turning the switch on while the time is 0 reverts the flag to 0 then.
                    mSysOprBean.setVideoCheck(isChecked);
                    if(isChecked){
                        mSysOprBean.setRcdAvEnable(2);
                    }else{
                        mSysOprBean.setRcdAvEnable(0);
                    }
                    break;
                case ID_DEVPUSH_INTERVAL:
                    break;
                default:
                    break;
            }

        }
    };



    /**
     * Enables or greys the push switch background depending on the online flag kept by the base
     * activity.
     */
    @Override
    protected void onP2PStatusChanged() {
        itemDevPushSwitch.setBgEnabled(isOnline);
    }

    @Override
    protected void onP2PStatusChangeEx(String what, int status) {

    }

    /**
     * Only category 0 with the motion action type shows a toast; other notifications are only
     * logged.
     */
    @Override
    protected void onP2PNotify() {

        LogUtils.log("CMD_CUSTNOTIFY --------");
        if (mPppNotify != null) {
            int cata = mPppNotify.getnCata();
            int type = mPppNotify.getnType();
            LogUtils.log("CMD_CUSTNOTIFY --------");
            switch (cata) {
                case 0:
                    if (type == NotifyBean.NOTIFY_ACTION_TYPE_MOTION) { //类型
                        LogUtils.log("CMD_CUSTNOTIFY--------");
                        getContextDelegate().showToast(R.string.str_motiondetect);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PFileTrans(Object obj, int type) {

    }

    /**
     * Passthrough replies are dispatched by their custom command number; replies from other
     * devices, negative results and unparsable headers are dropped before dispatch.
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, sit, cmdType, cmdRet);
                XLog.i(TAG,"CB_CmdAck...CmdType: "+cmdType+" , cmdRet: "+cmdRet);
            }

            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
                super.CB_DevPassThrough(did, sit, cmdRet, bean);
                if (IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    LogUtils.log("get passthrough----cmdRet=" + cmdRet);
                    if (cmdRet < 0) {
                        return;
                    }
                    byte[] bContent = bean.getData();
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);
                    if (cmdHdr == null) {
                        LogUtils.log("get passthrough----null==cmdHdr");
                        return;
                    }

                    // 获取返回自定义命令号
                    int nCmdType = cmdHdr.getCmdType();
                    LogUtils.log("get passthrough----cmdRet=" + cmdRet + ",cmdType=" + nCmdType);
                    switch (nCmdType) {
                        case 4609: {
                            // payload follows the 12-byte custom command header
                            if (bContent.length < 12) {
                                break;
                            }
                            // The payload after the 12-byte header is copied out; for a 40-byte
                            // reply that leaves 28 bytes for GetPushParamList.
                            byte[] data = new byte[bContent.length - 12];
                            System.arraycopy(bContent,12,data,0,bContent.length - 12);
                            // Parsed entries go into this local list; the field pushList is not
                            // filled here.
                            List<PushBean> pushList = new ArrayList<>();
                            int nRes = CmdPars.GetPushParamList(data, bContent.length - 12, pushList);
                            LogUtils.log("get pushlist=" + nRes + ",size=" + pushList.size());
                            if (nRes > 0) {
                                String deyToken = DataLogic.getJpushDeviceToken();
                                pushSimpleList.clear();
                                // The loop is bounded by both the returned count and the list
                                // size, so a count larger than the parsed list cannot index past
                                // its end.
                                for (int i = 0; i < nRes && i < pushList.size(); i++) {
                                    PushBean pushBean = pushList.get(i);
                                    String strPush = pushBean.getDeviceToken();
                                    PushSimpleBean simple = new PushSimpleBean();
                                    // a token already listed keeps its app name
                                    boolean known = false;
                                    // A token already listed in this reply, compared ignoring
                                    // case, reuses that entry's app name and adds a new entry
                                    // without taking an App number; tokens A, B, A become App0,
                                    // App1, App0.
                                    for(PushSimpleBean psb : pushSimpleList){
                                        if(strPush.equalsIgnoreCase(psb.getDevToken())){
                                            simple.setAppName(psb.getAppName());
                                            simple.setDevToken(psb.getDevToken());
                                            simple.setPushType(pushBean.getPushTYpe());
                                            simple.setEnviroment(pushBean.getEvironment());
                                            simple.setSelected(false);
                                            pushSimpleList.add(simple);
                                            known = true;
                                            break;
                                        }
                                    }
                                    if (known) {
                                        continue;
                                    }
                                    // The emptiness check matters because contains("") is true for
                                    // every string, which would label every entry as this phone's.
                                    if(!deyToken.trim().isEmpty() && strPush.contains(deyToken.trim())) {
                                        simple.setAppName(getString(R.string.str_myself));
                                    }else{
                                        // mAppSeq is reset only in getPushCfg, so numbering
                                        // restarts from App0 each time the list is requested
                                        // again.
                                        simple.setAppName("App" + mAppSeq);
                                        mAppSeq++;
                                    }
                                    simple.setDevToken(strPush);
                                    simple.setSelected(false);
                                    simple.setEnviroment(pushBean.getEvironment());
                                    simple.setPushType(pushBean.getPushTYpe());
                                    pushSimpleList.add(simple);
                                }

                                LogUtils.log("get pushSimpleList=" + pushSimpleList.size());
                                // Both branches post the same message, so the refresh is requested
                                // even when the device reports no registrations.
                                mHandler.sendEmptyMessage(MSG_REFRESH_PUSHREG);
                            }else{
                                mHandler.sendEmptyMessage(MSG_REFRESH_PUSHREG);
                            }
                        }
                        break;
                        // Motion-config replies; parsing and the UI refresh happen in
                        // getAlarmMdCfg.
                        case 20833:
                        case 20834:
                        {
                            getAlarmMdCfg(bContent);
                            break;
                        }
                        // These replies trigger a fresh push-list request, so the list is re-read
                        // after a change; 4611 is also the command devPushParamDel sends.
                        case 4608:
                        case 4611: {
                            getPushCfg();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        };
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends a default push bean whose alias is the device id without dashes and whose token is
     * this phone's, as command 4611; returns 0 once sent and -1 for a null device.
     */
    private int devPushParamDel(IlnkDevice dev){
        if(dev != null) {
            String deyId = dev.getDevId().replace("-", "");
            PushBean bean = PushBean.createDefaultPush();
            bean.setAlias(deyId);
            bean.setDeviceToken(DataLogic.getJpushDeviceToken());
            LogUtils.log("setpushparam to dev----------did: " + deyId + " , status: " + dev.getStatus());
            CmdSend.Excute(deyId, dev.getSit(), 4611, bean);
            return 0;
        }else{
            return -1;
        }
    }

    private void devPushSubcribe() {
    }

    private void modeChanged() {
        XLog.i(TAG,"--------------------------------modeChanged");
    }

    /**
     * The motion config is requested on every resume, so it is re-read each time the screen comes
     * back; the reply is handled in CB_DevPassThrough.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cmdMdGet();
    }

    /**
     * Packs mAlarmMD as command 20578 and sends it; nothing is sent before a config exists or when
     * packing returns null.
     */
    private void cmdMdSet(){
        if(mAlarmMD != null) {
            byte[] custCmdData = CmdPack.PackCustCmd(20578, mAlarmMD);
            if (custCmdData == null) {
                LogUtils.log("error-->custCmdData packed is null!");
                return;
            }
            LogUtils.log("mdData=" + custCmdData.length);
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        }
    }
    /**
     * Requests the motion config with command 20577 and no payload.
     */
    private void cmdMdGet(){
        byte[] custCmdData = CmdPack.PackCustCmd(20577, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }


    /**
     * When the edited bean differs from the original, it is sent only while online; the motion
     * config is sent whether online or not. When the bean is unchanged, the screen closes without
     * sending the motion config.
     */
    private void save() {
        if(mSysOprBean != null && origSysOprBean != null && mDevice != null) {
            LogUtils.log(origSysOprBean.toString() + "\n" + mSysOprBean.toString());
            if (!origSysOprBean.equals(mSysOprBean)) {
                if(isOnline) {
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
                    // The caller gets back the intent it launched with; the edited bean goes to
                    // the device, not into the result.
                    setResult(RESULT_OK, fromIntent);
                    // The loading dialog closes the screen after 2000 ms whether or not an
                    // acknowledgement arrived.
                    getContextDelegate().showLoadDialog(R.string.tips_saving, new EdwinTimeoutCallback(2000L) {
                        @Override
                        public void onTimeOut() {
                            getContextDelegate().hideLoadDialog();
                            getActivity().finish();
                        }
                    }, null);
                }else{
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                }
                cmdMdSet();
            } else {
                finish();
            }
        }else if(mAlarmMD != null && oAlarmMD != null && mDevice != null){
            cmdMdSet();
            finish();
        }
    }

    /**
     * Parent for the offline snackbar shown by save.
     */
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;

    /**
     * Counter for the "App" names given to push registrations that are not this phone's.
     */
    private int mAppSeq = 0;
    /**
     * Clears both push lists and resets mAppSeq before asking the device for its registrations
     * with command 4609; the reply is handled in the 4609 case of the callback.
     */
    private void getPushCfg(){
        pushList.clear();
        pushSimpleList.clear();
        mAppSeq = 0;
        PushBean bean = PushBean.createDefaultPush();
        // The alias is the device id with dashes removed, the same form devPushParamDel uses.
        String deyId = mDevice.getDevId().replace("-", "");
        bean.setAlias(deyId);
        bean.setDeviceToken(DataLogic.getJpushDeviceToken());
        byte[] custCmdData = CmdPack.PackCustCmd(4609, bean);
        if(custCmdData == null){
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }


    /**
     * Strips the 12-byte header and parses the rest into oAlarmMD, then clones it into mAlarmMD so
     * user edits do not alter the parsed copy. A short reply or a negative parse result still
     * posts a refresh, so the UI shows whatever config it already had.
     */
    private void getAlarmMdCfg(byte[] passData){
        if (passData == null || passData.length < 12) {
            mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);
            return;
        }
        byte[] bContent = new byte[passData.length - 12];
        System.arraycopy(passData,12,bContent ,0,passData.length - 12);
        if(oAlarmMD == null) {
            oAlarmMD = new AlarmMotionDetect();
        }
        // Passing passData.length - 12 matches the size of bContent; for a 36-byte reply that is
        // 24.
        int ret = CmdPars.GetAlarmMd(bContent, passData.length - 12, oAlarmMD);
        LogUtils.log("GetAlarmMd="+ret+",bContent.length="+passData.length);
        if(ret < 0 ){
            mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);
            return;
        }
        if(oAlarmMD != null){
            mAlarmMD = (AlarmMotionDetect) oAlarmMD.clone();
            LogUtils.log("get mAlarmMD="+ mAlarmMD.toString());
            mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);
        }else{
            mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);
        }
    }



    private void initHandle() {
        // Bound to the main looper so updateUI, which touches views, runs on the UI thread
        // whichever thread posts the message.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_REFRESH_ALAR_MD:
                        updateUI();
                        break;
                }
            }
        };
    }


    /**
     * Row text for interval values: 5 shows the default-setting label with "(5)", 10 to 30 get the
     * seconds unit, and anything else is blank; updateUI later replaces these with plain numbers.
     */
    private String getStrInterval(int i) {
        switch (i) {
            case 5:
                return getString(R.string.default_setting)+"(5)";
            case 10:
                return "10"+getString(R.string.unit_sec);
            case 15:
                return "15"+getString(R.string.unit_sec);
            case 20:
                return "20"+getString(R.string.unit_sec);
            case 30:
                return "30"+getString(R.string.unit_sec);
            default:
                return "";
        }
    }

}
