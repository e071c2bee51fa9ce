/*
 * Shows and edits a camera device's clock: its time zone, its NTP server, and a ticking readout of
 * the current time. At start and on each connection change it asks the device for its time when
 * online. When the device reports its time, CB_Datetime keeps the bean as the original and a clone
 * as the editable copy. It then posts MSG_UPDATE_TIME so the main-thread handler fills the table
 * and clock. Edits from the time-zone screen and the server dialog change only the copy, and save
 * sends the copy only when it differs from the original. Command acknowledgements go through the
 * same handler, and while the screen is resumed a background thread posts a tick about once a
 * second to advance the shown time.
 */
package com.dalnovo.cam.ui.aty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.ChooseValueItem;
import com.dalnovo.cam.bean.EdwinTimeZone;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.ui.aty.setting.QrSyncTimeAty;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SetTimeAty extends BaseP2PAty implements UITableView.TableClickListener {

    /**
     * Handler message posted once a device time has been stored in mTime; it is kept apart from
     * the command ids that the same handler also receives.
     */
    private static final int MSG_UPDATE_TIME = 11;
    private static final int REQUEST_CODE_TIMEZONE = 23;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_now_label)
    TextView tvTmLbl;
    @BindView(R.id.tv_now_value)
    TextView tvTmVal;
    @BindView(R.id.tb_01)
    UITableView tb01;
    @BindView(R.id.timeset_confirm)
    Button btnSave;
    @BindView(R.id.timeset_syncphone)
    Button btnSync;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.pb_search)
    CircularProgressBar pbSearch;
    @BindView(R.id.ly_bg_enable)
    LinearLayout lyBgEnable;
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;

    /**
     * mOrigTime holds the time last reported by the device, and mTime is a clone of it that edits
     * change, so save can detect edits with equals.
     */
    private DatetimeBean mOrigTime, mTime;
    /**
     * Time zone shown in the table; it stays null until a device time arrives, and while null the
     * time-zone screen cannot be opened.
     */
    private EdwinTimeZone mTimeZone;


    /**
     * Handler message for the one-second clock tick posted by the update thread.
     */
    private static final int CONNECT_TIME_UPDATE = 1234;
    private CustomTableItem itemTimeZone, itemNtpServer;
    /**
     * NTP server choices built from a string array resource, with each item's id set to its array
     * index.
     */
    private List<ChooseValueItem> serverList = new ArrayList<>();
    private static final int ID_RECOVERY = 1111,
            ID_TIME_ZONE = 8011,
            ID_NTP_SERVER = 8013,
            ID_LOCAL_SYNC = 8014;

    /**
     * Main-looper handler that moves device callbacks and clock ticks onto the UI thread.
     */
    private Handler mHandler;
    /**
     * True from a phone-time sync request until its acknowledgement; while set, a successful ack
     * re-reads the device time instead of closing, and save proceeds even without mOrigTime.
     */
    private boolean isSyncing = false;
    /**
     * Displayed device time in epoch milliseconds with the tz offset added; it grows by 1000 on
     * each tick and shifts when the time zone changes.
     */
    private long tNow = 0;
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {

        @Override
        public void onSwitchChanged(int position, boolean isOn) {
        }

        @Override
        public void onSwitchClick(int position) {
        }
    };

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initToolBar() {

        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_time_set);
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initTbView();
        initHandle();
        btnSave.setOnClickListener(this);
        btnSync.setOnClickListener(this);
        // Order matters: the table items must exist before this sets their clickability and sends
        // the first time request.
        onP2PStatusChanged();
        modeChanged();
    }

    private void initData() {
        String strArray[] = getResources().getStringArray(R.array.ntp_servers);

        serverList.clear();
        for (int i = 0; i < strArray.length; i++) {
            serverList.add(new ChooseValueItem(i, strArray[i]));
        }
    }

    /**
     * Builds two rows, time zone and NTP server, whose view ids route clicks in onTableClick;
     * their values stay blank until MSG_UPDATE_TIME fills them.
     */
    private void initTbView() {
        itemTimeZone = new CustomTableItem(this, 0);
        itemNtpServer = new CustomTableItem(this, 0);
        itemTimeZone.setName(getString(R.string.str_timezone));
        itemTimeZone.setIconVisibility(View.GONE);
        itemNtpServer.setName(getString(R.string.server_ntp));
        itemNtpServer.setIconVisibility(View.GONE);

        tb01.clear();

        tb01.addViewItem(new ViewItem(itemTimeZone, ID_TIME_ZONE));
        tb01.addViewItem(new ViewItem(itemNtpServer, ID_NTP_SERVER));
        tb01.commit();
        tb01.setTableClickListener(this);
    }


    private void initHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Background callbacks can post messages after finish(), so they are dropped here
                // to keep a closing screen's views untouched.
                if (isFinishing())
                    return;
                switch (msg.what) {
                    case MSG_UPDATE_TIME:
                        getContextDelegate().hideLoadDialog();
                        if (mTime != null) {
                            // A zero offset is replaced by a fixed default before the zone and
                            // clock are built from it.
                            if (mTime.getTz() == 0)
                                mTime.setTz(-28800);
                            mTimeZone = new EdwinTimeZone(mTime.getTz());
                            itemTimeZone.setValue(mTimeZone.getCity());
                            itemNtpServer.setValue(mTime.getNtp_ser());
                            // Example: now=100000 s and tz=3600 give
                            // tNow=(100000+3600)*1000=103600000 ms, which the value label then
                            // shows.
                            tNow = (mTime.getNow() + mTime.getTz()) * 1000L;
                            tvTmLbl.setText(getString(R.string.now_time));
                            tvTmVal.setText(DateTimeUtil.getCommTimeStr2(tNow));
                        }
                        break;
                    // Ack of a set command, with the result in arg2 and 0 meaning success. During
                    // a phone sync, success re-reads the device time and keeps the screen open;
                    // for a normal save, success closes the screen. Any failure shows a snackbar.
                    case 4160:
                    case 4416:
                        if (isSyncing) {
                            isSyncing = false;
                            if (msg.arg2 == 0)
                                cmdGetDevTime();
                            else {
                                getContextDelegate().hideLoadDialog();
                                SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_set_failed, "")).show();
                            }
                        } else {
                            getContextDelegate().hideLoadDialog();
                            if (msg.arg2 == 0)
                                finish();
                            else
                                SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_set_failed, "")).show();
                        }
                        break;
                    // These acks only dismiss the loading dialog.
                    case 4099:
                    case 4355:
                    case 4161:
                    case 4417:
                        getContextDelegate().hideLoadDialog();
                        break;
                    case CONNECT_TIME_UPDATE:        //时间追加
                        updateTimeSec();
                        break;
                }
            }
        };
    }

    /**
     * Offered only when online. On confirm it overwrites mTime with the phone's clock and zone,
     * creating mTime if no device time was read. It enables NTP with an empty server so save keeps
     * the given time, and sets isSyncing before save so save goes ahead even without mOrigTime.
     */
    private void syncLocalTime() {
        if (isOnline) {
            new TwoButtonDialog().setMessage(getString(R.string.sync_phone))
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TimeZone tz = TimeZone.getDefault();
                            int now = (int) (System.currentTimeMillis() / 1000);
                            XLog.w(TAG, "TIME ZONE : " + tz.getRawOffset() / 1000 * -1 + " " + now + "," + DateTimeUtil.getCommTimeStr(now * 1000L));
                            if (mTime == null)
                                mTime = new DatetimeBean();
                            mTime.setNow(now);
                            // The offset is stored in seconds with its sign flipped; for example,
                            // a raw offset of 3600000 ms becomes tz -3600.
                            mTime.setTz(tz.getRawOffset() / 1000 * -1);
                            mTime.setDaylight(tz.useDaylightTime() ? 1 : 0);
                            mTime.setNtp_enable(1);
                            mTime.setNtp_ser("");
                            isSyncing = true;
                            save();
                        }
                    }).show(getSupportFragmentManager(), "__SYNC_DLG__");
        }
    }

    /**
     * After confirmation it sends command 14 with value 5 and shows a loading dialog that reports
     * a timeout after 5000 ms.
     */
    private void resetCfg() {
        if (isOnline) {
            new TwoButtonDialog().setMessage(getString(R.string.str_recovery))
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntegerBean iBean = new IntegerBean();
                            iBean.setValue(5);
                            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 14, iBean);
                            getContextDelegate().showLoadDialog(R.string.tips_recovery_setting, new EdwinTimeoutCallback(5000) {
                                @Override
                                public void onTimeOut() {
                                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_time_out)).show();
                                }
                            }, null);
                        }
                    }).show(getSupportFragmentManager(), "__REBOOT_DLG__");
        }
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.timeset_confirm:
                save();
                break;
            case R.id.timeset_syncphone:
                syncLocalTime();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        LogUtils.log("----------------->");
        super.onDestroy();
    }

    @Override
    public void onTableClick(ViewItem viewItem) {
        // Device info goes into the bundle for every row, but only the time-zone screen is started
        // with it.
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", mDevice);
        switch (viewItem.getViewId()) {
            case ID_TIME_ZONE:
                // With no device time there is no zone to pass, so a read-failure snackbar is
                // shown instead.
                if (mTimeZone != null) {
                    bd.putString("key_dev_id", mDevice.getDevId());
                    bd.putParcelable("key_time_zone", mTimeZone);
                    getContextDelegate().gotoActivityForResult(TimeZoneAty.class, REQUEST_CODE_TIMEZONE, bd);
                } else
                    SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_get_failed, getString(R.string.str_timezone))).show();
                break;
            case ID_NTP_SERVER: {
                new ChooseDialog<ChooseValueItem>().setTitle(getString(R.string.server_ntp))
                        .setListDatas(serverList)
                        .setChoosedItem(getCurServer())
                        .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<ChooseValueItem>() {
                            @Override
                            public void onItemChoose(int position, ChooseValueItem chooseItem) {
                                // A choice made before any device time arrived is ignored;
                                // otherwise only the copy and the row text change, and the device
                                // gets the change on save.
                                if (mTime == null)
                                    return;
                                mTime.setNtp_ser(chooseItem.getName());
                                itemNtpServer.setValue(mTime.getNtp_ser());
                            }
                        }).show(getSupportFragmentManager(), "__DEV_SERVER_DLG__");
            }
            break;

            case ID_RECOVERY:
                resetCfg();
                break;

            // An online device syncs from the phone directly; an offline one goes to the QR sync
            // screen.
            case ID_LOCAL_SYNC: {
                if (mDevice.isOnline())
                    syncLocalTime();
                else {
                    getContextDelegate().gotoActivity(QrSyncTimeAty.class, null);
                }
            }
            break;
            default:
                break;

        }
    }

    private void modeChanged() {
        XLog.i(TAG, "--------------------------------modeChanged");
    }


    /**
     * Runs at startup and on each connection change. It enables or disables the editable rows by
     * isOnline and requests the device time, which does nothing when offline.
     */
    @Override
    protected void onP2PStatusChanged() {
        tb01.setClickable(itemTimeZone, isOnline);
        tb01.setClickable(itemNtpServer, isOnline);
        itemTimeZone.setBgEnabled(isOnline);
        itemNtpServer.setBgEnabled(isOnline);
        cmdGetDevTime();
    }

    @Override
    protected void onP2PStatusChangeEx(String devId, int status) {

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onDevPush(IlnkDevice ilnkDevice) {

    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        // Both callbacks ignore reports for other devices and reports that arrive after finishing.
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int sit, int msgid, int result) {
                super.CB_CmdAck(did, sit, msgid, result);
                if (isFinishing() || mDevice == null || !IlnkUtils.isSameId(did, mDevice.getDevId()))
                    return;
                Message msg = mHandler.obtainMessage();
                // Acks 4099 and 4355 trigger a fresh time read here and never reach the handler;
                // the other four are passed to the handler with the result in arg2.
                switch (msgid) {
                    case 4099:
                    case 4355:
                        cmdGetDevTime();
                        break;
                    case 4160:
                    case 4161:
                    case 4416:
                    case 4417:
                        msg.what = msgid;
                        msg.arg1 = msgid;
                        msg.arg2 = result;
                        mHandler.sendMessage(msg);
                        break;
                }
            }

            @Override
            public void CB_Datetime(String did, int chan, int sit, DatetimeBean times) {
                super.CB_Datetime(did, chan, sit, times);
                if (isFinishing() || mDevice == null || !IlnkUtils.isSameId(did, mDevice.getDevId()))
                    return;
                // The original is kept as received, and the clone is what the UI edits.
                mOrigTime = times;
                mTime = (DatetimeBean) mOrigTime.clone();
                LogUtils.log(" mOrigTime:" + mOrigTime);

                if (mTime != null) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
                }
            }
        };
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful time-zone result that carries data is applied.
        if (requestCode == REQUEST_CODE_TIMEZONE && resultCode == RESULT_OK) {
            if (data == null)
                return;
            mTimeZone = data.getParcelableExtra("key_time_zone");
            if (mTimeZone != null) {
                // Swaps the old offset for the new one in the displayed time without re-reading
                // the device; for example, old tz 3600 and new tz 7200 move tNow forward 3600000
                // ms.
                tNow -= mTime.getTz() * 1000;
                tNow += mTimeZone.getTz() * 1000;
                mTime.setTz(mTimeZone.getTz());
                itemTimeZone.setValue(mTimeZone.getCity());
                tvTmLbl.setText(getString(R.string.now_time) + "(" + mTimeZone.getCity() + ")");
                tvTmVal.setText(DateTimeUtil.getCommTimeStr2(tNow));
            }
        }
    }

    @Override
    protected void onPause() {
        LogUtils.log("-------------------------->");
        // The tick thread is stopped before super so it stops posting to a paused screen.
        stopUpdateTimeThrea();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clock ticks only for an online device.
        if (mDevice.isOnline())
            startUpdateTimeThread();
    }

    /**
     * Finds the list item whose name equals the current NTP server so the dialog can mark it;
     * returns null when mTime is null or no name matches.
     */
    private ChooseValueItem getCurServer() {
        if (mTime != null)
            for (ChooseValueItem item : serverList)
                if (item.getName().equals(mTime.getNtp_ser()))
                    return item;
        return null;
    }


    /**
     * Command 9 is sent only while online; otherwise nothing happens.
     */
    private void cmdGetDevTime() {
        if (isOnline)
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 9, null);
    }

    private void save() {
        // With nothing read from the device there is nothing to compare, so the screen just
        // closes, unless the phone time is being synced.
        if (mTime == null || (mOrigTime == null && !isSyncing) || mDevice == null) {
            finish();
            return;
        }

        // A missing original, which can only get here while syncing, counts as a change.
        if (mOrigTime == null || !mOrigTime.equals(mTime)) {
            if (isOnline) {
                // When an NTP server is set, the time field is zeroed; a phone sync clears the
                // server, so its time is sent as is.
                if (!mTime.getNtp_ser().isEmpty())
                    mTime.setNow(0);
                LogUtils.log("" + mTime.toString());
                // The zone is also recorded on the device object before the command is sent.
                mDevice.setTimeZone(mTime.getTz());
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 8, mTime);
                // If no ack closes the dialog within 2000 ms, the screen reports a timeout and
                // closes.
                getContextDelegate().showLoadDialog(isSyncing ? R.string.syncing : R.string.tips_saving, new EdwinTimeoutCallback(2000) {
                    @Override
                    public void onTimeOut() {
                        getContextDelegate().hideLoadDialog();
                        SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_time_out)).show();
                        getActivity().finish();
                    }
                }, null);
            } else {
                // Offline: nothing is sent, and the sync flag is cleared so a later save behaves
                // normally.
                SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                isSyncing = false;
            }
        } else {
            // Values unchanged: a normal save just closes, while a sync that produced identical
            // values only clears the flag.
            if (!isSyncing)
                finish();
            else
                isSyncing = false;
        }
    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PFileTrans(Object o, int i) {

    }


    /**
     * Tick thread; null when stopped.
     */
    private Thread timeConnectThread;

    /**
     * Returns the held thread if there is one, else a new unstarted thread. Its loop sleeps in ten
     * 100 ms steps and checks the run flag at each step, so a stop takes effect within about 100
     * ms. Otherwise it posts one CONNECT_TIME_UPDATE roughly every second.
     */
    protected Thread getUpdateTimeThread() {

        return timeConnectThread == null ? new Thread() {
            @Override
            public void run() {
                int animCount;

                while (threadConnectRunFlag) {
                    try {
                        for (animCount = 0; animCount < 10; animCount++) {
                            Thread.sleep(100);
                            if (!threadConnectRunFlag) {
                                break;
                            }
                        }
                        timeConnectSec++;

                        Message msg = new Message();
                        msg.what = CONNECT_TIME_UPDATE;
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                    }
                }
            }
        } : timeConnectThread;
    }

    /**
     * Run flag read by the tick loop and cleared by stopUpdateTimeThrea.
     */
    boolean threadConnectRunFlag = false;

    private long timeConnectSec = 0;

    /**
     * Runs on the UI thread once per tick and advances the shown time by one second.
     */
    private void updateTimeSec() {
        tNow += 1000;
        tvTmVal.setText(DateTimeUtil.getCommTimeStr2(tNow));
    }

    /**
     * Sets the flag before starting so the loop runs, and does not start again a held thread that
     * is already alive.
     */
    protected void startUpdateTimeThread() {

        threadConnectRunFlag = true;
        timeConnectThread = getUpdateTimeThread();
        if (!timeConnectThread.isAlive()) {
            timeConnectThread.start();
        }
    }

    /**
     * Clears the flag and waits up to 150 ms for the loop to exit. It then drops the thread and
     * removes queued ticks so no late tick advances the clock after the pause.
     */
    protected void stopUpdateTimeThrea() {
        if (timeConnectThread == null) {
            LogUtils.log("timeConnectThread == null");
            return;
        } else if (timeConnectThread.isAlive()) {
            try {
                threadConnectRunFlag = false;
                timeConnectThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.log("timeConnectThread.isAlive()=" + timeConnectThread.isAlive());
        }

        timeConnectThread = null;
        timeConnectSec = 0;
        mHandler.removeMessages(CONNECT_TIME_UPDATE);
    }

    /**
     * Event code 9977 shows a network-problem toast; every event code is logged with its
     * description.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));

        switch (event.getEventCode()) {
            case 9977:
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_time;
    }
}
