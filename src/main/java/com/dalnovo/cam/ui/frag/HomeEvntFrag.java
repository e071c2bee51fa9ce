/*
 * Lists the alarm recordings and snapshots on the SD cards of online devices in a grouped,
 * expandable list, and lets the user play, export or delete them; a feed ad is also loaded when
 * the device list is not empty. refreshData sends a video-list request and a picture-list request
 * to each online device. The P2P callbacks run off the main thread: they add matching entries to
 * ovDataList while holding IlnkLstHandle, then post MSG_DATA_REFRESH to mHandler. On the main
 * thread, localRefreshData merges the raw lists into dataList without duplicates, and
 * updateVideoListUI sorts it, rebuilds mGrpList for the adapter and leaves only the current group
 * expanded. Delete requests go to the device, and each ack comes back as MSG_FILEDEL_RESULT, which
 * drops the named file from every list.
 */
package com.dalnovo.cam.ui.frag;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.AlarmVidPicAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.dalnovo.cam.ui.dlg.ChooseDataDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.utils.DateUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own listener for list scrolling, group expand, collapse and click, the
 * adapter's video-click, check and menu events, and the clicks on its toolbar and batch buttons.
 */
public class HomeEvntFrag extends BaseMyFrag
        implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener, AlarmVidPicAdapter.OnVideoClickListener, AlarmVidPicAdapter.OnCheckListener, AlarmVidPicAdapter.OnMenuClickListener, View.OnClickListener {

    private static final String TAG = "UNAD_SDK";
    /**
     * Taken from the system in initViewsAndEvents and onResume, so it can be null between onPause
     * and the next onResume.
     */
    private Vibrator mVibrator = null;
    // 广告
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    /**
     * Created by init only when at least one device exists, so it stays null otherwise; onPause,
     * onResume and onDestroy check for null before using it.
     */
    private UNADFeedAd mADManager;
    @BindView(R.id.adlayout)
    LinearLayout adlayout;
    /**
     * True while the last row of the list is on screen, as set by onScroll; onScrollStateChanged
     * reads it when scrolling stops.
     */
    boolean isLoad = false;

    /**
     * These "what" codes, and those at 100 and 102, share mHandler, so each value must differ from
     * the others that handleMessage switches on.
     */
    private static final int MSG_FILEDEL_RESULT = 44446;
    private static final int MSG_DATA_REFRESH = 44447;

    private static final int MSG_FILEDWN_RESULT = 1011;
    private static final int MSG_LIST_CHANGED = 1007;

    /**
     * Lock shared by the P2P callback threads and the main thread around ovDataList, opDataList
     * and dataList; any code that reads or rebuilds these lists while callbacks may be arriving
     * should hold it.
     */
    private static final Object IlnkLstHandle = new Object();
    //原始远端数据
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    //原始用户操作远端数据
    private List<PlayBackFileBean> opDataList = new ArrayList<>();

    /**
     * The groups shown by the adapter, which receives this list at construction; getGrpListExt
     * clears and refills it in place instead of replacing it, so the adapter and this fragment
     * keep seeing the same list.
     */
    private List<PlayBackFileGroup> mGrpList = new ArrayList<>();
    /**
     * Merged, de-duplicated view of the raw lists; updateVideoListUI sorts it before grouping, so
     * group order follows the sort order.
     */
    private List<PlayBackFileBean> dataList = new ArrayList<>();
    //当前播放的
    protected PlayBackFileBean crntPlayItem = null;
    private AlarmVidPicAdapter mAlrmAdapter = null;
    /**
     * Index of the group kept expanded; -1 means none is chosen yet, and the expand code then
     * falls back to group 0.
     */
    private int mCrntGrpIdx = -1;
    /**
     * Index into the whole of dataList, not into a group, as set from getCrntIdx; reScroll2crntPos
     * uses it to pick the child to scroll to.
     */
    private int mCrntVideoIdx = -1;
    /**
     * A freshly inflated header view for the group of the first visible row, from which onScroll
     * copies the check, expand, date and count state into the pinned header.
     */
    private View mCrntGrpView;
    private Handler mHandler;

    private static final int MSG_STATUSBAR_CLOSE = 121212;

    private static final int MSG_P2P_CUSTNOTIFY = 44445;

    /**
     * Each EdwinItem holds a label and the index that the dialogs hand back; sortBy indexes the
     * comparators in updateVideoListUI, and groupBy is a mode for findGrpExt after mapping through
     * getGroupBy.
     */
    private List<EdwinItem> sortChoiceList = new ArrayList<>();
    private List<EdwinItem> groupChoiceList = new ArrayList<>();
    private int sortBy = 0;
    private int groupBy = 0;

    private boolean isGetting = false;
    private int keyBackCnt = 0;

    /**
     * Group whose child is the first visible row; it is set in onScroll together with showing
     * llVhd, so it is valid whenever the pinned header checkbox can be clicked in vhdCheck.
     */
    private int mGrpIdx = -1;
    private boolean mGrpExpand = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fl_back)
    View flBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.data_tv_empty)
    TextView tvEmpty;
    @BindView(R.id.fragevnt_ll_status)
    LinearLayout llBottom;
    @BindView(R.id.fragevnt_tv_vdate)
    TextView tvVdate;
    @BindView(R.id.fragevnt_ll_vhd)
    View llVhd;
    @BindView(R.id.data_ll_empty)
    View llEmpty;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.fragevnt_iv_vcheck)
    ImageView ivVchk;
    @BindView(R.id.fragevnt_iv_vexpand)
    ImageView ivVexpand;

    @BindView(R.id.data_fl_del)
    View flDel;
    @BindView(R.id.btn_top_edit)
    Button ivMulti;
    @BindView(R.id.data_fl_ply)
    View flPlay;
    @BindView(R.id.data_fl_dwn)
    View flDown;
    @BindView(R.id.layout_batch_data)
    View llBatchOpr;
    @BindView(R.id.data_iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.fragevnt_tv_vtcount)
    TextView tvVTcount;
    @BindView(R.id.fragevnt_exlist_videos)
    ExpandableListView listItems;
    @BindView(R.id.fragevnt_ll_content)
    View lyAll;
    private boolean isAutoload = false;
    private boolean isPrompts = false;

    private boolean bMulti = false;

    /**
     * pageIndex and pageSize are used by the picture-list request; the four counters below are
     * overwritten by each list callback, so they hold the values from whichever device answered
     * last.
     */
    private int pageIndex = 0;
    private int pageSize = 64;
    private int pageCount = 0;
    private int curntCount = 0;
    private int totalCount = 0;

    /**
     * Both are set to the same moment each time a status text is shown.
     */
    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();
    /**
     * Runs StatusBarTimerTask 3000 ms after scheduling; onPause cancels it and sets it to null.
     */
    private Timer statusBarTimer = new Timer();

    /**
     * ddNeedNmb grows by the number of remote files sent for deletion, and ddOverNmb grows by one
     * for each delete ack on the callback thread; comparing them shows how many acks are still
     * pending.
     */
    private int preTotalDown = 0;
    private int ddNeedNmb = 0;
    private int ddOverNmb = 0;
    private int diffDown = 0;

    /**
     * Handles only Back presses that are not auto-repeats; the return value of custBack tells the
     * view whether the key was consumed.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return custBack();
            }
            return false;
        }
    };

    /**
     * Sets up the feed ad manager. Each loaded view is kept in mAdViewList and added to adlayout
     * before it is rendered. A closed view is only removed from the layout, so it stays in
     * mAdViewList and onDestroy still destroys it.
     */
    private void init() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView adView) {
                mAdViewList.add(adView);
                adlayout.addView(adView);
                adView.render();
            }

            @Override
            public void onAdFailed(AdError error) {
                Log.e(TAG, "onAdViewFailed.....msg:" + error.getMessage());
            }

            @Override
            public void onAdClicked(UNADFeedAdView adView) {

            }

            @Override
            public void onAdOpen(UNADFeedAdView adView) {

            }

            @Override
            public void onAdClose(UNADFeedAdView adView) {
                Toast.makeText(getActivity(), "关闭", Toast.LENGTH_LONG).show();
                adlayout.removeView(adView);
            }
        });
    }
    /**
     * Needs init to have run first, because mADManager is only created there; initViewsAndEvents
     * calls the two in that order.
     */
    public void startAd(){
        Log.e(TAG,"start load ad......");
        mADManager.loadAd();
    }

    /**
     * Runs on the Timer's own thread, so it only posts to mHandler, and the view is hidden on the
     * main thread.
     */
    public class StatusBarTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_STATUSBAR_CLOSE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_event;
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void onBizNotify(int what, Object data) {

    }

    /**
     * The cast requires the host to be an AppCompatActivity; the empty title and null icon leave
     * the custom toolbar views to show the screen's state.
     */
    @Override
    protected void initToolBar() {
        toolbar.setTitle("");//设置主标题
        toolbar.setNavigationIcon(null);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);//将工具栏作为窗口的操作栏
    }
    @Override
    protected void onNodeUpdate(int what, Object data) {
    }

    @Override
    protected void onNodeNew(int what, Object data) {
    }

    /**
     * The adapter starts out of edit mode; the fragment receives the group click, collapse, expand
     * and scroll events used to keep one group open and to drive the pinned header.
     */
    private void initExpListView() {
        mAlrmAdapter = new AlarmVidPicAdapter(getActivity(), 1, mGrpList);
        mAlrmAdapter.setVideoListener(this);
        mAlrmAdapter.setOnCheckListener(this);
        mAlrmAdapter.setOnMenuClickListener(this);
        mAlrmAdapter.setEditMode(false);
        listItems.setAdapter(mAlrmAdapter);
        listItems.setOnGroupClickListener(this);
        listItems.setOnGroupCollapseListener(this);
        listItems.setOnGroupExpandListener(this);
        listItems.setOnScrollListener(this);
    }

    /**
     * The values 0 to 3 match the sortBy cases in updateVideoListUI: time descending, time
     * ascending, size descending, size ascending.
     */
    private void initSortChoice() {
        sortChoiceList.clear();
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec), 0));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc), 1));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec), 2));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc), 3));
    }

    /**
     * The values 0 to 2 are choice indexes, not grouping modes; getGroupBy maps choice 2 to mode
     * 3, which groups by record type.
     */
    private void initGroupChoice() {
        groupChoiceList.clear();
        groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_camera), 1));
        groupChoiceList.add(new EdwinItem(getString(R.string.alarm_rec_type), 2));
    }

    /**
     * The adapter is built before refreshData, because the list replies end in updateVideoListUI,
     * which uses mAlrmAdapter. The ad is set up only when the friends manager reports at least one
     * device.
     */
    @Override
    protected void initViewsAndEvents() {
        initSortChoice();
        initGroupChoice();
        initView();
        initExpListView();
        refreshData();
        if (mVibrator == null) {
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if(MyApp.gFriendsMgr!=null) {
            List<IlnkDevice> list = MyApp.gFriendsMgr.gDevicesGet();
            if(list!=null&&list.size()>0) {
                init();
                startAd();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The callbacks post to mHandler, and BaseMyFrag registers them in onCreate: answers
        // asked for by other screens can come before the views are set up.
        initHandle();
        super.onCreate(savedInstanceState);
    }

    /**
     * Every callback below is called off the main thread, so each one only updates the raw lists
     * under the lock or posts a message; the views change later in mHandler.
     */
    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {

            @Override
            public void CB_FileCtrlAck(final String id, final int sit, int cmdType, int cmdRet, FileCtrlBean fCtrl) {
                super.CB_FileCtrlAck(id, sit, cmdType, cmdRet, fCtrl);
                LogUtils.log("CB_FileCtrlAck--->cmdType=" + cmdType);
                switch (cmdType) {
                    // A file-control ack of this type is turned into a download-result message
                    // with event type 6 and no file data.
                    case 0x4113: {
                        Message msg = mHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putParcelable("data", null);
                        data.putInt("eType", 6);
                        msg.setData(data);
                        msg.what = MSG_FILEDWN_RESULT;
                        msg.sendToTarget();
                    }
                    break;

                    default:
                        break;
                }
            }


            @Override
            public void CB_DevSdIdxFileDelAck(final String id, final int sit, final int delType, final int ret, final FileTransferBean fTrans) {
                super.CB_DevSdIdxFileDelAck(id, sit, delType, ret, fTrans);
                LogUtils.log("did=" + id + ",del[" + delType + "],cmdRet=" + ret + "," + fTrans.getFilename());
                switch (delType) {
                    // Both delete command types are counted as one finished deletion and passed on
                    // with the device's return code; handleMessage removes the file only when
                    // cmdRet is 0 or more.
                    case 0x210B:
                    case 0x210C: {
                        ddOverNmb++;
                        Message msg = mHandler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putParcelable("data", fTrans);
                        data.putInt("cmdRet", ret);
                        msg.setData(data);
                        msg.what = MSG_FILEDEL_RESULT;
                        msg.sendToTarget();
                    }
                    break;

                    default:
                        break;
                }

            }

            // Picture-list reply: only names whose fourth underscore field parses to 3 are kept,
            // and they are stored as on-device type 1 entries. listKickRepeatAdd stops repeated
            // pages from adding the same file twice.
            @Override
            public void CB_SdPicFileListEx(final String id, final int sit, List<FileTransferBean> fList, final int nPageCount, final int nPageIndex, final int nCount, final int nTotalCount) {
                super.CB_SdPicFileListEx(id, sit, fList, nPageCount, nPageIndex, nCount, nTotalCount);
                LogUtils.log("did=" + id + ", gwChannel=" + sit + ",  nPageCount=" + nPageCount + ",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
                synchronized (IlnkLstHandle) {

                    for (FileTransferBean ftb : fList) {
                        int type = getTypeOfRec(ftb.getFilename());
                        if (type == 3) {
                            listKickRepeatAdd(ovDataList, id, sit, true, 1, ftb.getFilename(), ftb.getOffset());
                        }
                    }
                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
            }

            // Same as the picture reply, but kept entries are stored as type 0, which the rest of
            // the fragment treats as video.
            @Override
            public void CB_SdRecFileListEx(final String id, final int sit, List<FileTransferBean> fList, final int nPageCount, final int nPageIndex, final int nCount, final int nTotalCount) {
                super.CB_SdRecFileListEx(id, sit, fList, nPageCount, nPageIndex, nCount, nTotalCount);
                LogUtils.log("did=" + id + ", gwChannel=" + sit + ",  nPageCount=" + nPageCount + ",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
                synchronized (IlnkLstHandle) {
                    for (FileTransferBean ftb : fList) {
                        int type = getTypeOfRec(ftb.getFilename());
                        if (type == 3) {
                            listKickRepeatAdd(ovDataList, id, sit, true, 0, ftb.getFilename(), ftb.getOffset());
                        }
                    }
                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
            }

            // Every transfer event is forwarded with its eType and file data as
            // MSG_FILEDWN_RESULT.
            @Override
            public void CB_FileUpDownMsg(final String id, final int sit, final int eType, final FileTransferBean fTrans) {
                super.CB_FileUpDownMsg(id, sit, eType, fTrans);
                LogUtils.log("eType=" + eType + ", fTrans=" + fTrans.toString());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", fTrans);
                data.putInt("eType", eType);
                msg.setData(data);
                msg.what = MSG_FILEDWN_RESULT;
                msg.sendToTarget();
            }

            @Override
            public void CB_CmdAck(final String id, final int sit, final int cmdType, int arg3) {
                super.CB_CmdAck(id, sit, cmdType, arg3);
                LogUtils.log("did=" + id + ", gwChannel=" + sit + ",CmdType=" + cmdType + ",cmdRet=" + arg3);
                switch (cmdType) {
                    // Acks of these two command types trigger a list rebuild from the data already
                    // held; no new request is sent.
                    case 0x2105:
                    case 0x2109:
                        mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
                        break;
                }
            }
        };
    }

    /**
     * Toggles the pinned header checkbox and selects or deselects every member of group mGrpIdx to
     * match, then switches the toolbar into edit mode. This relies on onScroll having set mGrpIdx,
     * which happens whenever the header is visible.
     */
    private void vhdCheck() {
        if (ivVchk.isSelected()) {
            ivVchk.setSelected(false);
            mAlrmAdapter.getGroup(mGrpIdx).deselectAll();
            mAlrmAdapter.notifyDataSetChanged();
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        } else {
            ivVchk.setSelected(true);
            mAlrmAdapter.getGroup(mGrpIdx).selectAll();
            mAlrmAdapter.notifyDataSetChanged();
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        }
        updateEditMode(true);
    }

    /**
     * Back, header and batch buttons all go to onClick, which switches on the view id.
     */
    private void initView() {
        ivBack.setOnClickListener(this);
        flBack.setOnClickListener(this);
        llVhd.setOnClickListener(this);
        ivVchk.setOnClickListener(this);
        ivVexpand.setOnClickListener(this);

        ivMulti.setOnClickListener(this);
        flPlay.setOnClickListener(this);
        flDel.setOnClickListener(this);
        flDown.setOnClickListener(this);
    }

    /**
     * Bound to the main looper, so the list rebuilds and view changes requested from callback
     * threads run on the UI thread.
     */
    private void initHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                super.handleMessage(msg);
                switch (msg.what) {
                    // A negative cmdRet leaves the lists as they were, so a file the device failed
                    // to delete stays listed.
                    case MSG_FILEDEL_RESULT:
                        FileTransferBean fTransBean = (FileTransferBean) data.getParcelable("data");
                        if (data.getInt("cmdRet") >= 0)
                            updateLocalListViewByDel(fTransBean.getFilename());
                        LogUtils.log("ddNeedNmb--->" + ddNeedNmb);
                        break;

                    case MSG_DATA_REFRESH:
                        localRefreshData();
                        break;

                    case MSG_STATUSBAR_CLOSE:
                        llBottom.setVisibility(View.GONE);
                        break;
                }
            }
        };
    }

    /**
     * Removes every entry whose name contains filename from all three lists and then rebuilds the
     * groups. The update runs inside the lock, because callbacks may be adding to ovDataList at
     * the same time.
     */
    private void updateLocalListViewByDel(String filename) {
        synchronized (IlnkLstHandle) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dataList.removeIf(bean -> bean.getRec_name().contains(filename));
                ovDataList.removeIf(bean -> bean.getRec_name().contains(filename));
                opDataList.removeIf(bean -> bean.getRec_name().contains(filename));
            } else {
                int i = 0;
                int idx = -1;
                for (final PlayBackFileBean bean : dataList) {
                    String name = bean.getRec_name();
                    if (name.contains(filename)) {
                        idx = i;
                    }
                    i++;
                }
                if (idx >= 0) {
                    dataList.remove(idx);
                }

                i = 0;
                idx = -1;
                for (final PlayBackFileBean bean : ovDataList) {
                    String name = bean.getRec_name();
                    if (name.contains(filename)) {
                        idx = i;
                    }
                    i++;
                }
                if (idx >= 0) {
                    ovDataList.remove(idx);
                }

                i = 0;
                idx = -1;
                for (final PlayBackFileBean bean : opDataList) {
                    String name = bean.getRec_name();
                    if (name.contains(filename)) {
                        idx = i;
                    }
                    i++;
                }
                if (idx >= 0) {
                    opDataList.remove(idx);
                }
            }

            updateVideoListUI();
        }
    }

    /**
     * Rebuilds the groups from dataList, or clears them when it is empty, then reopens the group
     * holding the playing item. It falls back to group 0 when there is no such group, collapses
     * the rest and refreshes the adapter.
     */
    private void updateLstView() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();

        LogUtils.log("mDataList.size=" + dataList.size() + ",mGrpList.size=" + mGrpList.size() + ",crntGrpIdx=" + mCrntGrpIdx);
        if (dataList.isEmpty()) {
            mGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            mCrntGrpIdx = getCrntGrpIdx();
            LogUtils.log("get record=" + dataList.size() + ",groupNmb=" + mGrpList.size());
            int nGrpCt = mAlrmAdapter.getGroupCount();
            if (nGrpCt > 0) {
                if (mCrntGrpIdx < 0) {
                    mCrntGrpIdx = 0;
                }
                listItems.expandGroup(mCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < nGrpCt; i++) {
                    if (i != mCrntGrpIdx) {
                        listItems.collapseGroup(i);
                    }
                }
            }
            if (crntPlayItem != null) {
                LogUtils.log("mDataList.size=" + dataList.size() + ",mGrpList.size=" + mGrpList.size() + ",crntGrpIdx=" + mCrntGrpIdx + ",crntVideo=" + crntPlayItem.getRec_name());
            } else {
                LogUtils.log("mDataList.size=" + dataList.size() + ",mGrpList.size=" + mGrpList.size() + ",crntGrpIdx=" + mCrntGrpIdx + ",crntVideo=null");
            }
        }
        mAlrmAdapter.notifyDataSetChanged();
    }

    /**
     * In edit mode the back arrow becomes a close icon, the header checkbox appears, and the edit
     * button turns into a red Delete with an icon. Leaving edit mode restores the arrow, hides the
     * checkbox and resets the label to Edit.
     */
    private void updateEditMode(boolean b) {
        LogUtils.log("rlBottom--->set------");
        mAlrmAdapter.setEditMode(b);
        mAlrmAdapter.notifyDataSetChanged();
        List<PlayBackFileBean> fList = mAlrmAdapter.getSelectedDatas();
        if (b) {
            ivBack.setImageResource(R.mipmap.com_arrow_x);
            ivVchk.setVisibility(View.VISIBLE);
            ivMulti.setText(getString(R.string.hd_str_delete));
            ivMulti.setTextColor(getResources().getColor(R.color.text_red));
            ivMulti.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.album_icon_del), null, null, null);
        } else {
            ivBack.setImageResource(R.mipmap.com_arrow_left);
            ivVchk.setVisibility(View.GONE);
            ivMulti.setText(getString(R.string.hd_str_edit));
            ivMulti.setTextColor(getResources().getColor(R.color.text_black_light));
            ivMulti.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The dialog returns a choice index; getGroupBy turns it into a grouping mode before the list
     * is regrouped.
     */
    private void groupSwitch() {
        (new ChooseDataDialog()).setTitle(getString(R.string.str_group))
                .setCurData(new EdwinItem(String.valueOf(groupBy), groupBy))
                .setDatas(groupChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem dto) {
                        LogUtils.log("choose delete" + dto.getVal());
                        groupBy = getGroupBy(dto.getVal());
                        updateVideoListUI();
                    }
                }).show(getSupportFragmentManager(), "__choose_count_down_time__");
    }

    /**
     * With exactly one known device, and that device offline, the empty text names the lost
     * connection instead of an empty list.
     */
    private void showEmpty(boolean bShow) {
        if (bShow) {
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getString(R.string.tips_empty_event));
            if (IlnkP2pNodesMgr.devArrayList.size() == 1) {
                if (!IlnkP2pNodesMgr.devArrayList.get(0).isOnline()) {
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }
        } else {
            llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing selected gives a toast. Mixed types give a toast. Videos are limited to 4 at a time.
     * A single selection opens fullscreen only; more go to playMulti.
     */
    private void playItems() {
        List<PlayBackFileBean> items = mAlrmAdapter.getSelectedDatas();
        if (items == null || items.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        int type = chkSelectedType(items);
        if (type == 2) {
            getContextDelegate().showToast(getString(R.string.tips_multipaly_onlyonetype));
            return;
        } else if (type == 0) {
            if (items.size() > 4) {
                getContextDelegate().showToast(getString(R.string.max_playfiles));
                return;
            }
        }
        // One selected item of either type opens the single player, so the four-video limit above
        // only applies when more than one item is chosen.
        if (items.size() == 1) {
            crntPlayItem = items.get(0);
            toFullscreenPlay();
            return;
        }
        playMulti(type, items);
    }


    /**
     * Pictures only (type 1) give 1, other types only give 0, and both in any order give 2: types
     * [1,1] give 1, [0,1] and [1,0] give 2, and an empty list gives -1.
     */
    private int chkSelectedType(List<PlayBackFileBean> datas) {
        int mixType = -1;
        for (PlayBackFileBean ftb : datas) {
            int type = ftb.getType();
            if (type == 1) {
                if (mixType < 0) {
                    mixType = 1;
                }
                if (mixType == 0) {
                    mixType = 2;
                }
            } else {
                mixType = mixType > 0 ? 2 : 0;
            }
        }
        return mixType;
    }

    /**
     * Pictures (type 1) are sent with the multi-play flag false and videos (type 0) with it true.
     * The cast requires getSelectedDatas to return an ArrayList. The device info is built from
     * this app's own P2P id, with type -1.
     */
    private void playMulti(int type, List<PlayBackFileBean> items) {
        boolean isMultiPly = true;
        switch (type) {
            case 1:
                isMultiPly = false;
                break;
            case 0:
                isMultiPly = true;
                break;
            default:
                break;
        }
        IlnkDevice dto = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (null != dto) {
            dto.setType(-1);
            Bundle data = new Bundle();
            data.putParcelableArrayList("key_playback_list", (ArrayList<? extends Parcelable>) items);
            data.putBoolean("key_multiplay_type", isMultiPly);
            data.putParcelable("key_dev_info", dto);
            LogUtils.log("play mulitvideos ---> " + items.size());
            getContextDelegate().gotoActivity(PlayBackMultiAty.class, data);
        }
    }

    /**
     * createTime is read as seconds. It is rounded down to a whole multiple of 86400, which is
     * midnight UTC, before formatting, so every time in one UTC day maps to one folder. For
     * example, 90000 becomes 86400. Type 0 gives "/record/", type 1 "/snapshot/", type 2
     * "/splcap/"; any other type returns null.
     */
    @Override
    protected String getFilePath(int type, String createTime) {
        long time = StringUtils.toLong(createTime);
        long timeTemp = time - time % 86400L;
        String date = DateTimeUtil.getDateStr3(timeTemp * 1000L);
        LogUtils.log(timeTemp + ",get[" + createTime + "]");
        String path = null;
        switch (type) {
            case 0:
                path = "/record/" + date;
                break;
            case 1:
                path = "/snapshot/" + date;
                break;
            case 2:
                path = "/splcap/" + date;
                break;
            default:
                break;
        }
        return path;
    }


    /**
     * Only items still on the device are exported. The prompt lists the date and time of the first
     * three, taken as seconds from the second underscore field of the source name, then a single
     * "......" line, then the count. Items that were filtered out add a note, and if none are left
     * a toast is shown and no dialog opens.
     */
    private void diagDownload(ArrayList<PlayBackFileBean> items, boolean isList) {
        ArrayList<PlayBackFileBean> downList = new ArrayList<>();

        String showPrompts = "";
        int few = 0;
        int fLimit = 3;
        boolean flag = false;
        for (PlayBackFileBean ftb : items) {
            boolean hasDd = ftb.isOnPeer();
            if (!hasDd) {
                continue;
            }
            FileTransWithDstBean de = ftb.getFiletrans();
            String[] as = de.getSrcName().split("_");
            String time = as[1].trim();
            time = DateUtil.getTimeStr(StringUtils.toLong(time) * 1000L);
            String date = as[1].trim();
            date = DateUtil.getDateStr3(StringUtils.toLong(date) * 1000L);
            int type = StringUtils.toInt(as[2].trim());
            downList.add(ftb);
            few++;
            if (few <= fLimit) {
                showPrompts += date + ", " + time + "\n";
            } else {
                if (!flag) {
                    showPrompts += "......\n";
                    flag = true;
                }
            }
        }
        showPrompts += getString(R.string.str_summry) + ":" + downList.size();

        String title;
        if (isList) {
            title = getString(R.string.datas_export, "");
        } else {
            title = getString(R.string.data_export, "");
        }
        if (downList.size() != items.size()) {
            showPrompts += "\n" + getString(R.string.tips_somefilesfilted);
            if (downList.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        (new TwoButtonDialog()).setTitle(title)
                .setDetail(showPrompts)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {

                    // Runs of consecutive items from one P2P id are sent as one batch to the file
                    // transfer manager, using the slot of the run's first item. The list is not
                    // sorted by device, so device order A, A, B, A gives three batches. A batch is
                    // only sent when the id is not empty and the slot is zero or more.
                    @Override
                    public void onClick(View arg0) {
                        ArrayList<FileTransWithDstBean> fList = new ArrayList<>();
                        String p2pId = "";
                        int sit = -1;
                        int diffPeer = 0;
                        for (PlayBackFileBean ftb : downList) {
                            String newP2pId = ftb.getP2pID();
                            int newSit = ftb.getSit();
                            // p2pId starts empty, so the first item always starts a new run; that
                            // first time fList is still empty and nothing is sent.
                            if (!IlnkUtils.isSameId(p2pId, newP2pId)) {
                                LogUtils.log("diffP2pNmb=" + diffPeer + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + fList.size());
                                if (fList.size() > 0) {
                                    if (!p2pId.isEmpty()) {
                                        if (sit >= 0) {
                                            LogUtils.log("diffP2pNmb=" + diffPeer + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + fList.size());
                                            MyApp.gFileTransMgr.addFileTrans(p2pId, sit, 2, fList);
                                        }
                                    }
                                }
                                diffPeer++;
                                //一个网关变化，清空当前设备文件列表
                                fList.clear();
                                p2pId = newP2pId;
                                sit = newSit;
                            }
                            String[] as = ftb.getRec_name().trim().split("_");
                            FileTransWithDstBean fNew;
                            // The remote path is the day folder from getFilePath, using the second
                            // underscore field of the record name as its time, plus the record
                            // name itself.
                            if (ftb.getType() == 0) {
                                fNew = new FileTransWithDstBean(0, getFilePath(0, as[1]) + "/" + ftb.getRec_name(), "video");
                            } else {
                                fNew = new FileTransWithDstBean(0, getFilePath(1, as[1]) + "/" + ftb.getRec_name(), "photo");
                            }
                            fList.add(fNew);
                        }
                        if (fList.size() > 0) {
                            if (!p2pId.isEmpty()) {
                                if (sit >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffPeer + ",p2pId=" + p2pId + ",sit=" + sit + ",ftList.size()=" + fList.size());
                                    MyApp.gFileTransMgr.addFileTrans(p2pId, sit, 2, fList);
                                }
                            }
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");

    }


    /**
     * Splits the selection into on-device and local items for the prompt, with the same three-line
     * preview as the export dialog and a count for each side. Confirming deletes only the
     * on-device items and adds their number to ddNeedNmb.
     */
    private void diagDelete(ArrayList<PlayBackFileBean> items, boolean isList) {
        ArrayList<PlayBackFileBean> remoteList = new ArrayList<>();
        ArrayList<PlayBackFileBean> localList = new ArrayList<>();

        String showPrompts = "";
        int few = 0;
        int fLimit = 3;
        boolean flag = false;
        for (PlayBackFileBean ftb : items) {
            boolean hasDd = ftb.isOnPeer();
            String name = ftb.getRec_name();
            String[] as = name.split("_");
            String time = as[1].trim();
            time = DateUtil.getTimeStr(StringUtils.toLong(time) * 1000L);
            String date = as[1].trim();
            date = DateUtil.getDateStr3(StringUtils.toLong(date) * 1000L);
            int type = StringUtils.toInt(as[2].trim());
            if (hasDd) {
                remoteList.add(ftb);
            } else {
                localList.add(ftb);
            }
            few++;
            if (few <= fLimit) {
                showPrompts += date + ", " + time + "\n";
            } else {
                if (!flag) {
                    showPrompts += "......\n";
                    flag = true;
                }
            }
        }
        if (remoteList.size() > 0) {
            showPrompts += getString(R.string.str_remote) + getString(R.string.str_summry) + remoteList.size();
        }
        if (localList.size() > 0) {
            showPrompts += "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + localList.size();
        }


        String title;
        if (isList) {
            title = getString(R.string.datas_del, "");
        } else {
            title = getString(R.string.datas_del, "");
        }
        (new TwoButtonDialog()).setTitle(title)
                .setDetail(showPrompts)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        delRmtVidPics(remoteList);
                        ddNeedNmb += remoteList.size();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");

    }

    /**
     * Removes the first raw entry whose name is contained in ftb's name. This is the opposite
     * containment to updateLocalListViewByDel, where the entry's name must contain the given file
     * name.
     */
    private void delNodeFromOD(PlayBackFileBean ftb) {
        synchronized (IlnkLstHandle) {
            int i = 0;
            int idx = -1;
            for (final PlayBackFileBean eV : ovDataList) {
                String name = ftb.getRec_name();
                LogUtils.log(i + "--ftb=" + name + ",eV=" + eV.getRec_name());
                if (name.contains(eV.getRec_name())) {
                    LogUtils.log("ok---->" + i + "--" + name);
                    idx = i;
                    break;
                }
                i++;
            }
            if (idx >= 0) {
                ovDataList.remove(idx);
            }
        }
    }

    /**
     * Sends one delete command per item and drops it from ovDataList at once, before any ack
     * arrives; the later ack then removes it from dataList and opDataList through
     * updateLocalListViewByDel. Type 0 is sent as a video delete and type 1 as a picture delete.
     */
    private void delRmtVidPics(ArrayList<PlayBackFileBean> datas) {
        ArrayList<FileTransWithDstBean> fList = new ArrayList<FileTransWithDstBean>();
        for (PlayBackFileBean ftb : datas) {
            String p2pId = ftb.getP2pID();
            int sit = ftb.getSit();
            String name = ftb.getRec_name();
            String[] as = name.trim().split("_");
            FileTransWithDstBean fNew = null;
            int type = ftb.getType();
            boolean isVideo = true;
            if (type == 0) {
                isVideo = true;
                fNew = new FileTransWithDstBean(0, ftb.getRec_name(), "video");
            } else if (ftb.getType() == 1) {
                isVideo = false;
                fNew = new FileTransWithDstBean(0, ftb.getRec_name(), "photo");
            }
            cmdPlayFileDel(p2pId, sit, isVideo, new FileTransferBean(0, fNew.getSrcName()));
            delNodeFromOD(ftb);
        }
    }

    /**
     * The command goes out through SynCmdSend with group 2, and the type number picks video or
     * picture deletion.
     */
    private void cmdPlayFileDel(String p2pId, int sit, boolean isVideo, FileTransferBean param) {
        // 12: delete video on SD card, 13: delete picture on SD card
        int type = 13;
        if (isVideo) {
            type = 12;
        }
        IlnkApiMgr.SynCmdSend(p2pId, sit, 2, type, param);
    }

    /**
     * The cast requires getSelectedDatas to return an ArrayList.
     */
    private void downItems() {
        List<PlayBackFileBean> items = mAlrmAdapter.getSelectedDatas();
        if (items == null || items.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        diagDownload((ArrayList<PlayBackFileBean>) items, false);
    }

    private void deleItems() {
        List<PlayBackFileBean> items = mAlrmAdapter.getSelectedDatas();
        if (items == null || items.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        boolean isList = false;
        diagDelete((ArrayList<PlayBackFileBean>) items, isList);
    }

    /**
     * Adds an entry only if no existing entry has the same trimmed name, ignoring case, with the
     * same on-device flag. So one name can appear twice if one copy is on the device and one is
     * not. Returns 1 when it adds and 0 when it skips. The size argument is stored as the record
     * size.
     */
    private int listKickRepeatAdd(List<PlayBackFileBean> dstList, String id, int sit, boolean hasDd, int type, String name, int size) {
        boolean ok = true;
        for (PlayBackFileBean ftb : dstList) {
            String rec = ftb.getRec_name().trim();
            if (name.equalsIgnoreCase(rec) && hasDd == ftb.isOnPeer()) {
                ok = false;
                break;
            }
            int t = ftb.getType();
        }

        if (ok) {
            int t = getTypeOfRec(name);
            PlayBackFileBean bean = new PlayBackFileBean();
            bean.setP2pID(id);
            bean.setSit(sit);
            bean.setOnPeer(hasDd);
            bean.setRec_name(name);
            bean.setRec_size(size);
            bean.setType(type);
            dstList.add(bean);
        }
        LogUtils.log("dstList=" + dstList.size());
        return ok ? 1 : 0;
    }

    /**
     * Returns the fourth underscore field as an int when the name has at least five fields; for
     * example, "a_1_0_3_b" gives 3. A null or empty name, or one with fewer fields, gives 0.
     */
    private int getTypeOfRec(String rec) {
        if (rec == null || rec.isEmpty()) {
            return 0;
        }
        String[] as = rec.split("_");
        if (as != null && as.length >= 5) {
            String t = as[3].trim();
            if (t != null && t.length() > 0) {
                return StringUtils.toInt(t);
            }
        }
        return 0;

    }

    /**
     * Formats a byte count in decimal megabytes with three fixed digits after the point; 2345678
     * gives m = 2 and (345678) / 1000 = 345, so "2.345MB".
     */
    private String getStrOfData(int size) {
        int m = size / 1000000;
        String str = m + "" + "." + String.format("%03d", (size - m * 1000000) / 1000) + "" + "MB";
        return str;
    }

    /**
     * infType 0 colours the text blue, 1 red, and any other value clears it. A null infStr hides
     * the bar; otherwise the text is shown and the show time is recorded. It runs through
     * runOnUiThread, so it can be called from any thread.
     */
    private void updateBottomStatus(final int infType, final String infStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (infType) {
                    case 0:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                        break;
                    case 1:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        break;
                    default:
                        tvStatusTips.setText("");
                        break;
                }
                if (null != infStr) {
                    nowShow = SystemClock.elapsedRealtime();
                    presShow = nowShow;
                    LogUtils.log("" + infStr);
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Each online device gets one video request and one picture request, so two online devices
     * give a sum of 4 and show the loading view. The sum is 0 only when no device is online, and
     * then the empty view is shown without waiting for replies.
     */
    private void refreshData() {
        int sum = getVidList() + getPicList();
        if (sum == 0) {
            showEmpty(true);
        } else {
            getContextDelegate().showLoading();
        }
    }

    /**
     * Clears the user-side list and then asks each online device for a picture page, using
     * pageIndex and pageSize. The return value is the number of online devices, that is, the
     * number of requests sent.
     */
    private int getPicList() {
        SdRecfileSearchBean param = new SdRecfileSearchBean(0, 128);
        int ct = 0;
        synchronized (IlnkLstHandle) {
            opDataList.clear();
        }
        for (IlnkDevice dto : IlnkP2pNodesMgr.devArrayList) {
            if (dto.isOnline()) {
                ct++;
                SdRecfileSearchBean param1 = new SdRecfileSearchBean(pageIndex, pageSize);
                cmdRemotePhotoListGet(dto, param1);
            }
        }
        return ct;
    }

    /**
     * Clearing ovDataList here, before the requests go out, stops replies to earlier requests from
     * mixing with the new ones. Videos are always asked for from index 0 with a page of 128.
     */
    private int getVidList() {
        SdRecfileSearchBean param = new SdRecfileSearchBean(0, 128);
        int ct = 0;
        synchronized (IlnkLstHandle) {
            ovDataList.clear();
        }
        for (IlnkDevice dto : IlnkP2pNodesMgr.devArrayList) {
            if (dto.isOnline()) {
                ct++;
                cmdRemoteVideoListGet(dto, param);
            }
        }
        return ct;
    }

    /**
     * Sends request type 9 for the SD video list; the reply arrives later through
     * CB_SdRecFileListEx.
     */
    private void cmdRemoteVideoListGet(IlnkDevice dto, SdRecfileSearchBean param) {
        LogUtils.log("" + param.toString());
        int ret = IlnkApiMgr.SynCmdSend(dto.getDevId(), dto.getSit(), 2, 9, param);
        LogUtils.log("ret=" + ret);
    }

    /**
     * Sends request type 8 for the SD picture list; the reply arrives later through
     * CB_SdPicFileListEx.
     */
    private void cmdRemotePhotoListGet(IlnkDevice dto, SdRecfileSearchBean param) {
        int ret = IlnkApiMgr.SynCmdSend(dto.getDevId(), dto.getSit(), 2, 8, param);
        LogUtils.log("ret=" + ret);
    }

    /**
     * Returns the index of the first group that holds an item named like crntPlayItem, ignoring
     * case. It returns 0 when nothing is playing and -1 when there are no groups or no group holds
     * that item.
     */
    private int getCrntGrpIdx() {
        if (mGrpList == null || mGrpList.size() == 0) {
            return -1;
        }
        int groupNmb = mGrpList.size();
        if (groupNmb > 0) {
            if (crntPlayItem != null) {
                int i = 0;
                for (PlayBackFileGroup grp : mGrpList) {
                    List<PlayBackFileBean> fList = grp.getMemberList();
                    for (PlayBackFileBean eV : fList) {
                        LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                        if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                            if (i < groupNmb) {
                                return i;
                            } else {
                                return -1;
                            }
                        }
                    }
                    i++;
                }
            } else {
                return 0;
            }
        }
        return -1;

    }

    /**
     * Scrolls so the current item is visible, comparing mCrntVideoIdx with the visible flat
     * positions. The jumps are posted so they run after the list has laid out the newly expanded
     * group. Both checks below can fire in one call.
     */
    private void reScroll2crntPos() {
        int first = listItems.getFirstVisiblePosition();
        long pos = listItems.getExpandableListPosition(first);
        int g = ExpandableListView.getPackedPositionGroup(pos);
        int ch = ExpandableListView.getPackedPositionChild(pos);
        mCrntGrpView = mAlrmAdapter.getGroupView(g, true, null, null);
        int last = listItems.getLastVisiblePosition();
        int crntIdx = mCrntVideoIdx;
        int childCmt = last - first;
        int scrollPos1 = mCrntVideoIdx - (childCmt - mCrntGrpIdx - 1);
        LogUtils.log("1--smoothScrollToPosition=" + scrollPos1 + ",group=" + g + ",child=" + ch + "--firstVisibleItem=" + first + ",lastVisible=" + listItems.getLastVisiblePosition() + ",crntVideoIdx=" + mCrntVideoIdx + ",visibleItemCount=" + childCmt + ",totalItemCount=" + 0);
        // Near the bottom edge: with first 0, last 10, group 0 and video 15, 15 >= 9 holds and the
        // child at 15 - 9 = 6 is selected.
        if (last > first) {
            if (mCrntVideoIdx >= (last - mCrntGrpIdx - 1)) {
                listItems.post(new Runnable() {
                    @Override
                    public void run() {

                        int scrollPos = mCrntVideoIdx - (last - first - mCrntGrpIdx - 1);
                        if (scrollPos < 0) {
                            scrollPos = -1;
                        }
                        listItems.setSelectedChild(mCrntGrpIdx, scrollPos, true);
                        int first = listItems.getFirstVisiblePosition();
                        int last = listItems.getLastVisiblePosition();

                        long pos = listItems.getExpandableListPosition(first);
                        int g = ExpandableListView.getPackedPositionGroup(pos);
                        int ch = ExpandableListView.getPackedPositionChild(pos);
                        LogUtils.log("2--smoothScrollToPosition=" + scrollPos + ",group=" + g + ",child=" + ch + "--firstVisibleItem=" + first + ",lastVisible=" + last + ",crntVideoIdx=" + mCrntVideoIdx + ",visibleItemCount=" + childCmt + ",totalItemCount=" + 0);
                    }
                });
            }
        }
        // Near the top edge: with first 0, last 10, group 0 and video 0, the offset is 0 - 10 =
        // -10, which becomes -1 and selects the group row itself.
        if (mCrntVideoIdx <= first + mCrntGrpIdx) {
            listItems.post(new Runnable() {
                @Override
                public void run() {
                    int scrollPos = -1;
                    if (last > first) {
                        scrollPos = mCrntVideoIdx - (last - first - mCrntGrpIdx);
                    }
                    if (scrollPos >= 0) {

                    } else {
                        scrollPos = -1;
                    }
                    listItems.setSelectedChild(mCrntGrpIdx, scrollPos, true);
                    int first = listItems.getFirstVisiblePosition();
                    int last = listItems.getLastVisiblePosition();

                    long pos = listItems.getExpandableListPosition(first);
                    int g = ExpandableListView.getPackedPositionGroup(pos);
                    int ch = ExpandableListView.getPackedPositionChild(pos);
                    LogUtils.log("3--smoothScrollToPosition=" + scrollPos + ",group=" + g + ",child=" + ch + "--firstVisibleItem=" + first + ",lastVisible=" + last + ",crntVideoIdx=" + mCrntVideoIdx + ",visibleItemCount=" + childCmt + ",totalItemCount=" + 0);
                }
            });
        }
    }


    /**
     * Rebuilds dataList from the raw device list and then the user-side list, skipping duplicates.
     * It switches between the empty view and the list, and then sorts and regroups. It runs on the
     * main thread through MSG_DATA_REFRESH.
     */
    private void localRefreshData() {
        LogUtils.log("----------------->");
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
        synchronized (IlnkLstHandle) {
            dataList.clear();

            for (PlayBackFileBean ftb : ovDataList) {
                String name = ftb.getRec_name();
                String[] as = name.trim().split("_");
                listKickRepeatAdd(dataList, ftb.getP2pID(), ftb.getSit(), ftb.isOnPeer(), ftb.getType(), ftb.getRec_name(), ftb.getRec_size());
            }
        }
        synchronized (IlnkLstHandle) {
            for (PlayBackFileBean ftb : opDataList) {
                String name = ftb.getRec_name();
                String[] as = name.trim().split("_");
                listKickRepeatAdd(dataList, ftb.getP2pID(), ftb.getSit(), ftb.isOnPeer(), ftb.getType(), ftb.getRec_name(), ftb.getRec_size());
            }
        }

        int trueSize = dataList.size();
        LogUtils.log("dataList=" + trueSize);
        if (trueSize == 0) {
            showEmpty(true);
        } else {
            showEmpty(false);
        }

        updateVideoListUI();
        isGetting = false;
    }

    /**
     * Appends eV to the first group that matches it in mode idx: 0 by date, 1 by P2P id (ignoring
     * case), 2 by on-device flag, 3 by type. It returns false when no group matches, or for any
     * other idx.
     */
    private boolean findGrpExt(PlayBackFileBean eV, int idx) {

        switch (idx) {
            default:
                break;
            case 0:
                String date = eV.getDate();
                for (PlayBackFileGroup g : mGrpList) {
                    if (g.getDate().equalsIgnoreCase(date)) {
                        g.getMemberList().add(eV);
                        return true;
                    }
                }
                break;
            case 1:
                String p2pId = eV.getP2pID();
                for (PlayBackFileGroup g : mGrpList) {
                    if (g.getP2pId().equalsIgnoreCase(p2pId)) {
                        g.getMemberList().add(eV);
                        return true;
                    }
                }
                break;
            case 2:
                boolean isOdP = eV.isOnPeer();
                for (PlayBackFileGroup g : mGrpList) {
                    if (isOdP == g.isOnPeer()) {
                        g.getMemberList().add(eV);
                        return true;
                    }
                }
                break;
            case 3:
                int type = eV.getType();
                for (PlayBackFileGroup g : mGrpList) {
                    if (type == g.getIdxType()) {
                        g.getMemberList().add(eV);
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Maps the three group choices to modes: date 0, camera 1, record type 3. Any other index
     * falls back to date.
     */
    private int getGroupBy(int idx) {
        switch (idx) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 3;
        }
    }

    /**
     * Groups are created in the order of their first member in dataList, so the sort order also
     * orders the groups. A new group is keyed from the bean's own date, id, flag and type, so the
     * second findGrpExt call always places the bean in it.
     */
    private void getGrpListExt(int idx) {
        mGrpList.clear();
        for (PlayBackFileBean eV : dataList) {
            boolean present = findGrpExt(eV, idx);
            if (!present) {
                String p2pId = "";
                String date = eV.getDate();
                p2pId = eV.getP2pID();
                boolean isOd = eV.isOnPeer();
                int type = eV.getType();
                ArrayList<PlayBackFileBean> fList = new ArrayList<PlayBackFileBean>();
                PlayBackFileGroup grp = new PlayBackFileGroup(fList, idx, isOd, date, p2pId, type);
                mGrpList.add(grp);
                findGrpExt(eV, idx);
            }
        }
    }

    /**
     * Sorts dataList in place and regroups it. Expanding and scrolling are done through
     * runOnUiThread, which runs at once when called on the main thread.
     */
    private void updateVideoListUI() {
        switch (sortBy) {
            // 0 puts the newest create time first and 1 the oldest first; 2 and any unknown value
            // sort by transfer offset descending, and 3 by offset ascending.
            case 0:
                Collections.sort(dataList, new Comparator<PlayBackFileBean>() {

                    @Override
                    public int compare(PlayBackFileBean lValue, PlayBackFileBean rValue) {
                        return (int) (rValue.getVideoCreateTime() - lValue.getVideoCreateTime());
                    }
                });
                break;
            case 1:
                Collections.sort(dataList, new Comparator<PlayBackFileBean>() {

                    @Override
                    public int compare(PlayBackFileBean lValue, PlayBackFileBean rValue) {
                        return (int) (lValue.getVideoCreateTime() - rValue.getVideoCreateTime());
                    }
                });
                break;
            default:
            case 2:
                Collections.sort(dataList, new Comparator<PlayBackFileBean>() {

                    @Override
                    public int compare(PlayBackFileBean lValue, PlayBackFileBean rValue) {
                        return rValue.getFiletrans().getOffset() - lValue.getFiletrans().getOffset();
                    }
                });
                break;
            case 3:
                Collections.sort(dataList, new Comparator<PlayBackFileBean>() {

                    @Override
                    public int compare(PlayBackFileBean lValue, PlayBackFileBean rValue) {
                        return lValue.getFiletrans().getOffset() - rValue.getFiletrans().getOffset();
                    }
                });
                break;

        }
        getGrpListExt(groupBy);

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int nGrpCt = mAlrmAdapter.getGroupCount();
                if (nGrpCt > 0) {
                    if (mCrntGrpIdx < 0) {
                        mCrntGrpIdx = 0;
                    }
                    listItems.expandGroup(mCrntGrpIdx);
                    reScroll2crntPos();
                    for (int i = 0; i < nGrpCt; i++) {
                        if (i != mCrntGrpIdx) {
                            listItems.collapseGroup(i);
                        }
                    }
                }
            }
        });

        mAlrmAdapter.notifyDataSetChanged();
        isGetting = false;
        LogUtils.log("vAdapter.getDatas().size()=" + mAlrmAdapter.getDatas().size());

    }

    /**
     * Fetches another page only when scrolling stops with the last row visible and auto-load is
     * on; the prompt flag chooses between asking the user first and loading directly.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (isLoad && isAutoload) {
                    LogUtils.log("firstVisibleItem=?");
                    if (isPrompts) {
                        diagNextPage();
                    } else {
                        getNextPage();
                    }
                } else {
                    int first = listItems.getFirstVisiblePosition();
                    int last = listItems.getLastVisiblePosition();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;
            default:
                break;
        }
    }

    private void getNextPage() {
    }

    private void diagNextPage() {
    }

    /**
     * isLoad holds when the visible rows reach the end; for example, first 10, visible 5 and total
     * 15 gives true. The rest keeps the pinned header in step with the group of the first visible
     * row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        isLoad = (firstVisibleItem + visibleItemCount) == totalItemCount;

        long pos = ((ExpandableListView) view).getExpandableListPosition(firstVisibleItem);
        int g = ExpandableListView.getPackedPositionGroup(pos);
        if (g < 0) {
            return;
        }
        if (mAlrmAdapter.getGroupCount() == 0) {
            return;
        }
        mCrntGrpView = mAlrmAdapter.getGroupView(g, true, null, null);
        int ch = ExpandableListView.getPackedPositionChild(pos);
        int last = listItems.getLastVisiblePosition();
        // The header is shown only when the top row is a child; when a group row itself is at the
        // top, the header is hidden.
        if (ch != -1) {
            mGrpIdx = g;
            mGrpExpand = true;
            ImageView ivCheck = (ImageView) mCrntGrpView.findViewById(R.id.iv_check);
            ivVchk.setImageResource(R.drawable.ic_check_selector);
            PlayBackFileGroup crntGrp = mGrpList.get(mGrpIdx);
            int chkState = crntGrp.selectedState();
            // Group selection state: 0 none, 1 all, 2 some, which shows the partial-check icon and
            // leaves the box unselected.
            switch (chkState) {
                default:
                    break;
                case 0:
                    ivVchk.setSelected(false);
                    break;
                case 1:
                    ivVchk.setSelected(true);
                    break;
                case 2:
                    ivVchk.setSelected(false);
                    ivVchk.setImageResource(R.mipmap.st_check_some);
                    break;
            }

            ImageView ivExpand = (ImageView) mCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpand.setSelected(ivExpand.isSelected());

            TextView tvDate = (TextView) mCrntGrpView.findViewById(R.id.tv_date);
            tvVdate.setText(tvDate.getText());
            TextView tvTcount = (TextView) mCrntGrpView.findViewById(R.id.tv_tcount);
            tvVTcount.setText(tvTcount.getText());
            llVhd.setVisibility(View.VISIBLE);
        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhd.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return false;
    }

    /**
     * Outside edit mode, opening a different group makes its first member the current item, using
     * its index in dataList, and collapses every other group so only one stays open. In edit mode
     * several groups can stay open.
     */
    @Override
    public void onGroupExpand(int i) {
        if (!mAlrmAdapter.isEditMode()) {
            if (mCrntGrpIdx != i) {
                PlayBackFileBean fTrans = (PlayBackFileBean) mGrpList.get(i).getMemberList().get(0);
                int crntIdx = getCrntIdx(fTrans);
                if (crntIdx >= 0) {
                    mCrntVideoIdx = crntIdx;
                    mCrntGrpIdx = i;
                }
            }
            for (int k = 0; k < mGrpList.size(); k++) {
                if (k != i) {
                    listItems.collapseGroup(k);
                }
            }

        }

    }

    /**
     * Returns the index in dataList of the entry with the same name, ignoring case, and the same
     * on-device flag. It returns -1 when there is no such entry or fTrans is null.
     */
    private int getCrntIdx(PlayBackFileBean fTrans) {
        int k = 0;
        for (PlayBackFileBean eV : dataList) {
            if (fTrans != null) {
                if (!fTrans.getRec_name().equalsIgnoreCase(eV.getRec_name()) || fTrans.isOnPeer() != eV.isOnPeer()) {
                    k++;
                } else {
                    return k;
                }
            }
        }
        return -1;
    }

    @Override
    public void onGroupCollapse(int i) {

    }

    /**
     * Toggles the item's selection and records it as current. In multi mode the toolbar is
     * refreshed; otherwise the item opens in the single player.
     */
    @Override
    public void OnVideoClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean ftb, int pos) {
        PlayBackFileBean f = (PlayBackFileBean) mAlrmAdapter.getChild(grpIdx, pos);
        keyBackCnt = 0;
        crntPlayItem = f;
        f.setSelected(!f.isSelected());
        mCrntGrpIdx = grpIdx;
        LogUtils.log("mCrntGrpIdx=" + mCrntGrpIdx);
        if (bMulti) {
            updateEditMode(true);
        } else {
            toFullscreenPlay();
        }
    }

    /**
     * Records the group and refreshes the toolbar for the current mode.
     */
    @Override
    public void OnCheckChange(boolean selected, int pos, int grpIdx) {
        mCrntGrpIdx = grpIdx;
        updateEditMode(bMulti);
        LogUtils.log("mCrntGrpIdx=" + mCrntGrpIdx);
    }

    @Override
    public void onChkSelect(PlayBackFileBean fTrans) {
    }

    /**
     * Ad views are destroyed before the manager is released, and both before the base class tears
     * down the fragment.
     */
    @Override
    public void onDestroy() {
        if (mAdViewList != null) {
            for (UNADFeedAdView adView : mAdViewList) {
                adView.destroy();
            }
        }
        if (mADManager != null) {
            mADManager.release();
        }
        super.onDestroy();
    }

    /**
     * The vibrator is nulled here and fetched again in onResume. The status timer
     * is cancelled and nulled.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mADManager != null) {
            mADManager.onPause();
        }
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        deInitStatusBarTimer();
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVibrator == null) {
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mADManager != null) {
            mADManager.onResume();
        }
    }

    /**
     * After 3000 ms the task posts MSG_STATUSBAR_CLOSE, which hides the bottom status bar.
     */
    private void initStatusBarTimer() {
        statusBarTimer.schedule(new StatusBarTimerTask(), 3000);
    }

    private void deInitStatusBarTimer() {
        if (statusBarTimer != null) {
            statusBarTimer.cancel();
            statusBarTimer.purge();
            statusBarTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.fl_back: {
                custBack();
            }
            break;

            case R.id.fragevnt_iv_vcheck:
                vhdCheck();
                break;

            // The first press enters multi mode; once in it, the same button is labelled Delete by
            // updateEditMode and deletes the selection.
            case R.id.btn_top_edit:
                if (!bMulti) {
                    bMulti = !bMulti;
                    mAlrmAdapter.setEditMode(bMulti);
                    if (bMulti) {
                        updateEditMode(true);
                    } else {
                        updateEditMode(false);
                    }
                } else {
                    deleItems();
                }
                break;

            case R.id.data_fl_del:
                deleItems();
                break;

            case R.id.data_fl_ply:
                playItems();
                break;

            case R.id.data_fl_dwn:
                downItems();
                break;
            default:
                break;
        }
    }

    /**
     * In multi mode Back only leaves that mode, resets SystemValue.backNmb and returns false, so
     * the key is not consumed. Otherwise it switches the main activity to tab 0 and returns true.
     */
    private boolean custBack() {
        if (bMulti) {
            bMulti = !bMulti;
            updateEditMode(bMulti);
            SystemValue.backNmb = 0;
            return false;
        }
        toTabMainAty();
        return true;
    }

    /**
     * Opens the single player with a device info built from this app's own P2P id and type -1, the
     * item, and a flag that is true for type 0 (video) and false otherwise. Nothing happens except
     * a log line when no item is current.
     */
    private void toFullscreenPlay() {
        if (crntPlayItem != null) {
            LogUtils.log(crntPlayItem.toString());
            IlnkDevice dev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
            if (dev != null) {
                dev.setType(-1);
                Bundle data = new Bundle();
                if (crntPlayItem.getType() == 0) {
                    data.putBoolean("key_playback_videoorphoto", true);
                } else {
                    data.putBoolean("key_playback_videoorphoto", false);
                }
                data.putParcelable("key_dev_info", dev);
                data.putParcelable("key_playback_item", crntPlayItem);
                getContextDelegate().gotoActivity(PlayBackSingleAty.class, data);
            }
        } else {
            LogUtils.log("error---->crntPlayItem is null" + "\n");
        }
    }

    /**
     * Uses the main activity's shared instance to select tab 0.
     */
    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        TabMainActivity.getInstance().setDftTab(0);
    }
}
