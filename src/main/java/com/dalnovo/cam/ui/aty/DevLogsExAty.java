/*
 * Shows a device's event log, fetched over a P2P custom-command channel, grouped by date and
 * filtered by four category checkboxes, with local warnings for repeated entries. Each resume
 * clears both lists and sends a log-list request. The device's reply arrives in the pass-through
 * callback, which fills the full list oDataList and the filtered list mDataList. It then posts
 * MSG_REFRESH_LOG so that showLog regroups and redraws on the main thread. Toggling a checkbox
 * flips a bit in rTypes and rebuilds mDataList from oDataList without a new request, while the
 * delete menu sends a clear command whose reply triggers a fresh request.
 */
package com.dalnovo.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.LogExpAdapter;
import com.dalnovo.cam.adapter.PromptsAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.AbnormalLogPrompts;
import com.dalnovo.cam.bean.LogBean;
import com.dalnovo.cam.bean.LogChild;
import com.dalnovo.cam.bean.LogGroup;
import com.dalnovo.cam.bean.LogSearchCondition;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.MessageUtils;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Many of the list and adapter listener methods at the end have empty bodies; behavior comes from
 * the checkbox listeners, the status-bar click, the menu and the P2P callbacks.
 */
public class DevLogsExAty extends BaseP2PAty implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        LogExpAdapter.OnLogClickListener, LogExpAdapter.OnCheckListener {

    /**
     * Handler message codes: 1001 makes the main thread redraw the log from the current lists,
     * 1101 processes the notification stored in mP2pNotify.
     */
    private static final int MSG_REFRESH_LOG = 1001;
    private static final int MSG_P2P_CUSTNOTIFY = 1101;

    @BindView(R.id.ly_logs)
    View lyLogs;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_prompts)
    ListView lvPrompts;
    @BindView(R.id.ll_prompts)
    LinearLayout llPrompts;
    @BindView(R.id.list_nlog)
    ExpandableListView exLvLog;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.chk_sys)
    CheckBox chkSys;
    @BindView(R.id.chk_session)
    CheckBox chkSession;
    @BindView(R.id.chk_alarm)
    CheckBox chkAlarm;
    @BindView(R.id.chk_other)
    CheckBox chkOther;

    private final String TAG = "DevLogsAty";

    private Handler mHandler;

    private PromptsAdapter promptsAdapter;
    /**
     * Rows for the abnormal-log warning list; rebuilt by chkAbnormalLog and shown through
     * promptsAdapter.
     */
    private List<AbnormalLogPrompts> mPromptsList = new ArrayList<>();
    private LogExpAdapter mAdapter;
    /**
     * Date groups backing the expandable list; the adapter holds this same list object, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<LogGroup> mGrpList = new ArrayList<>();
    /**
     * Entries of the checked categories only; the grouping is always built from this list.
     */
    private List<LogChild> mDataList = new ArrayList<>();
    /**
     * Every entry of the replies since the last clear, regardless of checkboxes; localRefreshData
     * filters from here, so toggling a box needs no new request.
     */
    private List<LogChild> oDataList = new ArrayList<LogChild>();
    /**
     * Set true when refreshData sends a request, false when showLog runs or the screen is
     * destroyed.
     */
    private boolean isGetting = false;
    boolean isFirstOn = false;
    private int pageSize = 128;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int curntCount = 0;
    private int totalCount = 0;
    /**
     * Category bitmask: bit n set means entries whose logCata equals n are shown. The checkboxes
     * own bits 1 (sys), 2 (alarm), 3 (session) and 4 (other), so all four checked gives 30.
     */
    private int rTypes = 0;
    /**
     * Set to 1 when an SD notification with value 4 arrives and back to 0 on value 0, so that a
     * later 0 is reported with other_tfplugout instead of sd_status_unexist.
     */
    private int sdStatus = 0;

    /**
     * Written by the pass-through callback and read by p2pNotifyPrc after MSG_P2P_CUSTNOTIFY
     * reaches the main thread; a newer notification overwrites one not yet processed.
     */
    NotifyBean mP2pNotify = new NotifyBean();

    private int counter = 0;  //计数器，主要用某行代码计数

    @Override
    protected int getLayoutId() {
        return R.layout.aty_folder_logex;
    }

    @Override
    public View getVaryTargetView() {
        return lyLogs;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_log);
    }

    @Override
    protected void initViewsAndEvents() {

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //初始化界面
        //初始化本地异常提示  listView  promptsAdapter
        promptsAdapter = new PromptsAdapter(this, mPromptsList);
        lvPrompts.setAdapter(promptsAdapter);

        //初始化listview
        mAdapter = new LogExpAdapter(this, mGrpList);
        mAdapter.setLogClickListener(this);
        mAdapter.setOnCheckListener(this);
        mAdapter.setEditMode(false);

        exLvLog.setAdapter(mAdapter);
        exLvLog.setAdapter(mAdapter);
        exLvLog.setOnChildClickListener(this);
        exLvLog.setOnGroupClickListener(this);
        exLvLog.setOnGroupCollapseListener(this);
        exLvLog.setOnGroupExpandListener(this);
        exLvLog.setOnScrollListener(this);
        //初始化handler
        initHandle();

        //初始化view监听
        initViewListen();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        // Deferred with a post because the action view for item_delete may not exist yet while the
        // menu is being created; the null check covers the case where it still isn't found.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.item_delete);
                if (view != null) {
                    view.setOnLongClickListener(mMenuItemLongClickListener);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_delete) {
            // Fast repeated taps fall through without opening a second confirmation dialog.
            if (ClickUtil.isFastClick(getActivity(), toolbar)) {
                return super.onOptionsItemSelected(item);
            }
            // The dialog's OK button is the only path to cleanData.
            new TwoButtonDialog()
                    .setMessage(getString(R.string.other_logclean))
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only sends the clear command; the lists are emptied when the
                            // device's delete reply arrives in CB_DevPassThrough.
                            cleanData();
                        }
                    }).show(getSupportFragmentManager(), "__DEL_DEV_DLG__");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete needs a target device, since cleanData uses mDevice.
        menu.findItem(R.id.item_delete).setVisible(mDevice != null);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * @Title: initViewListen
     * @Description: 状态栏点击及日志类型筛选view监听
     */
    private void initViewListen() {
        tvStatusTips.setOnClickListener(this);
        //set sysLog checkbox click listen
        chkSys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rTypes |= 1 << 1;
                } else {
                    // XOR flips bit 1 rather than forcing it to 0, so the result depends on the
                    // bit's current value.
                    rTypes ^= 1 << 1;
                }
                // Refilters the cached entries; before the first reply oDataList is empty and this
                // does nothing.
                localRefreshData();
            }
        });
        //set sessionLog checkbox click listen
        chkSession.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rTypes |= 1 << 3;
                } else {
                    rTypes ^= 1 << 3;
                }
                localRefreshData();
            }
        });
        //set alarmLog checkbox click listen
        chkAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The alarm box owns bit 2, between sys (1) and session (3), so the bit order
                    // does not follow the order of the boxes.
                    rTypes |= 1 << 2;
                } else {
                    rTypes ^= 1 << 2;
                }
                localRefreshData();
            }
        });
        //set otherLog checkbox click listen
        chkOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rTypes |= 1 << 4;
                } else {
                    rTypes ^= 1 << 4;
                }
                localRefreshData();
            }
        });
        // Checking the boxes fires the listeners above for any box not already checked, setting
        // its bit in rTypes from 0; the refreshes they trigger do nothing yet because no entries
        // are cached.
        chkSys.setChecked(true);
        chkSession.setChecked(true);
        chkAlarm.setChecked(true);
        chkOther.setChecked(true);
    }

    /**
     * @Title: initHandle
     * @Description: 初始化Handler  handleMessage
     */
    private void initHandle() {
        // Bound to the main looper so that showLog and p2pNotifyPrc, which touch views, run on the
        // UI thread even when the message is sent from a P2P or timeout callback.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_LOG:
                        showLog();
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        p2pNotifyPrc();
                        break;
                }
            }
        };
    }

    private void p2pNotifyPrc() {
        // 0: SD card status notification
        if (mP2pNotify.getnType() == 0) {
            p2pNotifySdStatus();
        }
    }

    private void p2pNotifySdStatus() {
        // The cast assumes type-0 notifications carry an IntegerBean.
        IntegerBean status = (IntegerBean) mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + status.getValue());

        int strid = 0;
        switch (status.getValue()) {
            case 0:
                // Value 0 picks its text from the previous state: after a value 4 (sdStatus 1) it
                // shows other_tfplugout, otherwise sd_status_unexist. For example, 4 then 0 gives
                // other_tfplugout, and a lone 0 gives sd_status_unexist.
                strid = sdStatus == 0 ? R.string.sd_status_unexist : R.string.other_tfplugout;
                sdStatus = 0;
                break;
            case 1:
                strid = R.string.sd_status_unformat;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                strid = R.string.sd_status_bad_format;
                break;
            case 4:
                // Value 4 only records the state and shows nothing.
                sdStatus = 1;
                return;
            case 7:
                strid = R.string.sd_status_recording;
                break;
            // Unlisted values show nothing and leave sdStatus unchanged.
            default:
                return;
        }

        // Each reported value is both toasted and shown in blue in the bottom bar.
        getContextDelegate().showToast(getString(strid));
        updateBottomStatus(0, getString(strid));
    }

    /**
     * @Title: toUpDownAct
     * @Description: 跳转到文件上传下载界面
     */
    void toUpDownAct(int nodeType, String dirFrom, String dirTo, ArrayList<FileTransWithDstBean> downFList) {
        // Requires mDevice to be non-null; the device, its online flag, the directories, the node
        // type and the optional file list go to FileTransProgAty through the bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", mDevice.isOnline());
        bundle.putString("key_dir_from", dirFrom);
        bundle.putString("key_dir_to", dirTo);
        bundle.putInt("key_node_type", nodeType);

        // May be null, as the status-bar click passes.
        bundle.putSerializable("key_file_list", downFList);
        getContextDelegate().gotoActivity(FileTransProgAty.class, bundle);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    @Override
    protected void onClickView(View v) {
        if (v.getId() == R.id.tv_bottom_status) {
            String str = tvStatusTips.getText().toString();
            LogUtils.log("click tv_devname-->" + str);
            // The bar's current text is the only state used: the transfer screen opens only when
            // it contains the up/down text or ends with the timeout or download-failed string.
            if (str.contains(getString(R.string.file_updown)) ||
                    str.endsWith(getString(R.string.file_updown_timeout)) ||
                    str.endsWith(getString(R.string.tips_download_failed))) {
                LogUtils.log("click tv_devname-->" + str + "-->toUpDownAct");
                // Opens node type 2 from "/" to "photo" without a file list.
                toUpDownAct(2, "/",
                        "photo", null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from the device on every resume, discarding entries cached before.
        refreshData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isGetting = false;
    }

    @Override
    protected void onDevPush(IlnkDevice ilnkDevice) {

    }

    @Override
    protected void onP2PFileTrans(Object o, int event) {
        switch (event) {
            case 1:
            case 2:
                // downloading / uploading
                FileTransferBean transferBean = (FileTransferBean) o;
                // Alternates between the progress text with and without a leading "..." on each
                // event, e.g. "...X" becomes "X" and the next event gives "...X" again, so
                // repeated progress events make the dots blink.
                updateBottomStatus(0, tvStatusTips.getText().

                        toString().

                        contains("...")

                        ? getString(R.string.file_updowning) :

                        "..." +

                                getString(R.string.file_updowning));
                break;
            case 6:
                // download finished
                List<FileTransWithDstBean> aFList = (List<FileTransWithDstBean>) o;
            {
                // Finished, failed and timed-out transfers differ by color: finish uses type 0
                // (blue), the other two use type 1 (red).
                updateBottomStatus(0, getString(R.string.file_download_finish));


            }

            break;
            case 5:
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH" + event);
                ArrayList<FileTransWithDstBean> fList = (ArrayList<FileTransWithDstBean>) o;
                // The failed and timeout texts are what onClickView matches with endsWith to
                // reopen the transfer screen.
                updateBottomStatus(1, getString(R.string.tips_download_failed));

                break;
            case 10:
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                updateBottomStatus(1, getString(R.string.file_updown_timeout));
        }
    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PStatusChangeEx(String iLnkID, int status) {

    }

    @Override
    protected void onP2PStatusChanged() {
        if (!isOnline) { //状态不在线
            // Offline: showLog hides the loading dialog and shows the disconnect empty view.
            showLog();
        } else {
            // Online: this only dismisses the dialog and message view; the log itself is requested
            // from onResume.
            getContextDelegate().

                    hideLoadDialog();

            getContextDelegate().

                    hideMsgView();
        }
        // With null text the bar is hidden either way; the status check only chooses blue or red
        // as the text color.
        int ps = mDevice.getStatus();
        boolean suc = MessageUtils.getP2pStatusDesc(getApplicationContext(), ps, null);
        if (suc) {
            updateBottomStatus(0,
                    null);
        } else {
            updateBottomStatus(1,
                    null);
        }
    }

    @Override
    protected void onP2PUserAuthencaed() {


        // Hides the status bar once the user is authenticated.
        llBottom.setVisibility(View.GONE);

    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        // The branches here change fields and lists and leave all view work to mHandler messages.
        return new BaseP2PAty.MyIpcLibCallBack() {
            @Override
            public void CB_DevPassThrough(String deviceToken, int channel, int cmdRet, PassThroughBean passThroughBean) {
                super.CB_DevPassThrough(deviceToken, channel, cmdRet, passThroughBean);
                Log.i(TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + passThroughBean.getLen());
                // Replies whose device token doesn't match mDevice are dropped.
                if (!IlnkUtils.isSameId(deviceToken, mDevice.getDevId())) {
                    return;
                }

                // A negative result leaves the lists untouched and posts nothing, so a pending
                // load dialog closes only through its 10 s timeout.
                if (cmdRet < 0) {
                    return;
                }

                byte[] cmdData = passThroughBean.getData();
                CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(cmdData);
                if (cmdHdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }

                int cmdType = cmdHdr.getCmdType();
                LogUtils.log("passThrough,cmdType=" + cmdType);
                // the command body starts after the 12-byte header
                switch (cmdType) {
                    case 20484:
                        // log list result
                        List<LogBean> logList = new ArrayList<>();
                        // The body is everything after the 12-byte header; e.g. a 140-byte packet
                        // yields a 128-byte body.
                        byte[] bodyData = new byte[cmdData.length - 12];
                        System.arraycopy(cmdData, 12, bodyData, 0, cmdData.length - 12);
                        // On a parse failure the counters are zeroed and the refresh is still
                        // posted, so showLog closes the loading dialog and shows whatever the
                        // lists hold.
                        if (CmdPars.GetLogList(bodyData, cmdData.length - 12, logList) < 0) {
                            pageCount = 0;
                            pageIndex = 0;
                            curntCount = 0;
                            totalCount = 0;
                            mHandler.sendEmptyMessage(MSG_REFRESH_LOG);
                            return;
                        }

                        // Each LogChild goes into both lists as the same instance. oDataList holds
                        // every type; mDataList gets only the types whose boxes are checked.
                        for (int i = 0; i < logList.size(); i++) {
                            LogBean logBean = logList.get(i);

                            LogChild logChild = new LogChild();
                            logChild.setSelected(false);
                            logChild.setLogCata(logBean.getMainType());
                            logChild.setLogType(logBean.getSubType());
                            logChild.setLogDate(logBean.getDate());
                            logChild.setLogTime(logBean.getTime());
                            logChild.setLogContent(logBean.getContent());
                            // Shifts by the category and tests bit 0: with rTypes 30 (all boxes),
                            // category 3 gives 30>>3 = 3, which is odd, so the entry is kept; with
                            // session unchecked (22), 22>>3 = 2, which is even, so it is dropped.
                            if (((rTypes >> logChild.getLogCata()) & 1) > 0)
                                mDataList.add(logChild);
                            oDataList.add(logChild);
                        }

                        // Replies are appended rather than replacing the lists, which are emptied
                        // only by refreshData and the delete reply; curntCount and totalCount both
                        // take the filtered count, not the size of oDataList.
                        pageCount = 1;
                        pageIndex = 0;
                        curntCount = mDataList.size();
                        totalCount = mDataList.size();
                        mHandler.sendEmptyMessage(MSG_REFRESH_LOG);
                        break;
                    case 20493:
                        // log delete result
                        oDataList.clear();
                        mDataList.clear();
                        LogSearchCondition cds = new LogSearchCondition();
                        getLogList(cds);
                        break;
                    case 20592:
                        // device notification
                        byte[] bodyData1 = new byte[cmdData.length - 12];
                        System.arraycopy(cmdData, 12, bodyData1, 0, cmdData.length - 12);
                        NotifyBean notify = new NotifyBean();
                        // An unparsable notification is dropped without touching mP2pNotify.
                        if (CmdPars.GetNotify(bodyData1, cmdData.length - 12, notify) < 0)
                            return;

                        // Stored before posting so the handler reads this notification.
                        mP2pNotify = notify;
                        mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                        break;
                }

            }
        };
    }

    //删除所有记录
    private void cleanData() {
        // counter is read only by the log line in getLogList; it counts both clear and list
        // requests.
        counter++;
        Log.i(TAG, "clean log");
        // The clear command carries no search condition.
        byte[] custCmdData = CmdPack.PackCustCmd(20493, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }

        // The outcome is handled when the 20493 reply reaches CB_DevPassThrough.
        IlnkApiMgr.

                CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }

    /**
     * @Title: refreshData
     * @Description: 刷新数据
     */
    private void refreshData() {
        // Both caches are emptied before sending, so the reply fills empty lists.
        mDataList.clear();
        oDataList.clear();
        isGetting = true;
        LogSearchCondition cds = new LogSearchCondition();
        getLogList(cds);
        if (mDataList.isEmpty()) {
            getContextDelegate().

                    showLoadDialog(R.string.tips_loading_log,
                            new EdwinTimeoutCallback(10 * 1000) {
                                @Override
                                public void onTimeOut() {
                                    mHandler.sendEmptyMessage(MSG_REFRESH_LOG);

                                }
                            }, null);


        } else {

            getContextDelegate().

                    showLoadDialog(R.string.tips_loading_log,
                            new EdwinTimeoutCallback(10 * 1000) {
                                @Override
                                public void onTimeOut() {
                                    mHandler.sendEmptyMessage(MSG_REFRESH_LOG);
                                }
                            }, null);


        }
    }

    private void localRefreshData() {
        // With nothing cached yet (e.g. during initViewListen) there is nothing to filter and no
        // redraw.
        if (oDataList.size() == 0)
            return;

        mDataList.clear();

        for (LogChild item : oDataList) {
            int cata = item.getLogCata();
            // This is the same test as in CB_DevPassThrough: bit logCata of rTypes decides whether
            // the entry is kept.
            int rst = (rTypes >> cata) & 1;
            if (rst > 0)
                mDataList.add(item);
        }
        // Only regroups and notifies the adapter; group expansion and the abnormal-log prompts
        // keep their last state.
        getGrpList();
        mAdapter.notifyDataSetChanged();
    }

    private void showLog() {
        // Reached from both the reply and the load timeout, so it must close the loading dialog in
        // both cases.
        isGetting = false;


        getContextDelegate().

                hideLoadDialog();

        // Offline takes precedence over any cached entries: the disconnect empty view is shown and
        // the list is left as it was.
        if (!isOnline) {

            getContextDelegate().

                    showEmpty(getString(R.string.pppp_status_disconnect), R.mipmap.st_empty_msg,
                            null);

            return;
        }
        // With no entries, the cleared group list is still pushed to the adapter, and
        // chkAbnormalLog hides the prompts because there are no groups.
        if (mDataList.isEmpty()) {
            getContextDelegate().

                    hideMsgView();

            getGrpList();
            mAdapter.notifyDataSetChanged();
            chkAbnormalLog();
            return;
        }
        getContextDelegate().

                hideMsgView();

        //获取分组
        getGrpList();
        // Only the first group (the earliest date to appear in mDataList) starts expanded; the
        // rest are collapsed explicitly, resetting any state left by a previous load.
        int cnt = mGrpList.size();
        if (cnt > 0) {
            exLvLog.expandGroup(0);
            for (int i = 1; i < cnt; i++) {
                exLvLog.collapseGroup(i);
            }
        }
        //刷新数据
        mAdapter.notifyDataSetChanged();

        chkAbnormalLog();
    }

    /**
     * Appends the entry to the first group whose date matches case-insensitively and reports
     * whether one was found; because of that side effect, a true result means the entry is already
     * placed.
     */
    private boolean findGrp(LogChild logChild) {
        String logDate = logChild.getLogDate();
        for (LogGroup grp : mGrpList) {
            if (grp.getLogDate().equalsIgnoreCase(logDate)) {
                List<LogChild> list = grp.getMemberList();
                list.add(logChild);
                return true;
            }
        }
        return false;
    }

    //按组相同的日期
    private void getGrpList() {
        // Rebuilt from scratch on each call; groups appear in the order their date first occurs in
        // mDataList, e.g. dates A, B, A give [A: 1st, 3rd] and [B: 2nd].
        mGrpList.clear();
        for (LogChild lsItem : mDataList) {
            if (!findGrp(lsItem)) {
                String grpDate = lsItem.getLogDate();
                List<LogChild> pList = new ArrayList<LogChild>();
                LogGroup newGrp = new LogGroup(pList, grpDate);
                mGrpList.add(newGrp);
                // The second findGrp now finds the group just added and places the entry in it.
                findGrp(lsItem);
            }
        }
    }


    //本地检测异常提示
    private void chkAbnormalLog() {
        // Prompts are recomputed from the current groups, so they reflect only the checked
        // categories.
        mPromptsList.clear();
        if (mGrpList == null || mGrpList.size() <= 0) {
            llPrompts.setVisibility(View.GONE);
            promptsAdapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < mGrpList.size(); i++) {
            // Counts are kept per date group; the thresholds are 10 for lTypeSsn and 5 for
            // lTypeHb.
            int lTypeHb = 0;
            int lTypeSsn = 0;
            List<LogChild> cList = mGrpList.get(i).getMemberList();
            for (int j = 0; j < cList.size(); j++) {
                LogChild cgp = cList.get(j);
                // Category 1 with type 2 counts toward lTypeHb; the else branch then counts
                // category 1 with type 1 toward lTypeSsn, because type 2 is already taken by the
                // first test. E.g. a day with 12 type-1 and 3 type-2 entries gets only the ssn
                // prompt.
                if (cgp.getLogCata() == 1 &&
                        cgp.getLogType() == 2) {
                    lTypeHb++;
                } else if (cgp.getLogCata() == 1 &&
                        (cgp.getLogType() == 1 ||
                                cgp.getLogType() == 2)) {
                    lTypeSsn++;
                }
            }
            // For one date, the ssn prompt is added before the hb prompt.
            if (lTypeSsn >= 10) {
                AbnormalLogPrompts prompt = new AbnormalLogPrompts(mGrpList.get(i).getLogDate(),
                        getString(R.string.tips_prompts_ssn), lTypeSsn);
                mPromptsList.add(prompt);
            }
            if (lTypeHb >= 5) {
                AbnormalLogPrompts prompt = new AbnormalLogPrompts(mGrpList.get(i).getLogDate(),
                        getString(R.string.tips_prompts_hbtimeout), lTypeHb);
                mPromptsList.add(prompt);
            }
            LogUtils.log("mPromptsList=" + mPromptsList.size() + ",lTypeSsn=" + lTypeSsn + ",lTypeHb=" + lTypeHb);
        }

        if (mPromptsList.size() > 0) {
            llPrompts.setVisibility(View.VISIBLE);
            promptsAdapter.notifyDataSetChanged();
        } else
            llPrompts.setVisibility(View.GONE);
    }

    private void getLogList(LogSearchCondition searchCds) {
        counter++;
        Log.i(TAG, "counter=" + counter + ": " + searchCds.toString());
        // Both callers pass a freshly constructed LogSearchCondition.
        byte[] custCmdData = CmdPack.PackCustCmd(20484, searchCds);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }

        IlnkApiMgr.

                CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }

    // infType: 0 normal, 1 error
    private void updateBottomStatus(final int infType, final String infStr) {
        // Reset here and set to 1 inside the posted runnable for types 0 and 1; any other type
        // leaves it at 0.
        statusNormalCounter = 0;
        // runOnUiThread lets callers on any thread use this: the runnable runs at once on the UI
        // thread and is posted otherwise.
        runOnUiThread(new

                              Runnable() {
                                  @Override
                                  public void run() {

                                      switch (infType) {
                                          case 0:
                                              tvStatusTips.setTextColor(getResources().
                                                      getColor(R.color.text_blue));

                                              statusNormalCounter = 1;
                                              break;
                                          case 1:
                                              tvStatusTips.setTextColor(getResources().
                                                      getColor(R.color.red));
                                              statusNormalCounter = 1;
                                              break;
                                          default:
                                              // Any other type clears the text, though a non-null
                                              // infStr below sets it again.
                                              tvStatusTips.setText("");
                                              break;
                                      }

                                      // Null text hides the whole bar; the color set above then
                                      // applies to the next text shown.
                                      if (infStr != null) {
                                          llBottom.setVisibility(View.VISIBLE);
                                          tvStatusTips.setText(infStr);
                                      } else {
                                          llBottom.setVisibility(View.GONE);
                                      }
                                  }
                              }
        );
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    @Override
    public void OnLogClick(LogGroup grp, int groupPos, LogChild lgItem, int childPos) {
    }

    @Override
    public void OnCheckChange(boolean isChecked, int grpPos) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    /**
     * Returning false leaves child and group clicks to the list's default handling, so groups
     * still expand and collapse when tapped.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
