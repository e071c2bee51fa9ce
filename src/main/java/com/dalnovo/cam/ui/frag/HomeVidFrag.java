/*
 * Shows the recorded videos and photos of the user's devices in four expandable lists: a local and
 * a remote list for each of the two categories. The local lists come from files in per-device
 * folders on the phone. The remote lists come from device SD cards, fetched page by page over the
 * P2P command API. A background thread scans local folders and sends remote list requests, and the
 * P2P callbacks fill the "o"-prefixed staging lists. Main-thread handler messages then merge the
 * staging lists into the display lists, which are sorted by sortBy and grouped by groupBy into the
 * group lists that back the adapters. The cataIsVid flag picks which pair of lists is visible and
 * which data every action works on. Edit mode lets the user select items to delete, play or share,
 * and a confirmed delete prunes the lists only when its result message returns.
 */
package com.dalnovo.cam.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.DateUtil;
import com.nicky.framework.utils.FileUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for all four lists and their adapters (scroll, group expand, collapse and
 * click, item click, long click, check and menu events) as well as for the toolbar and
 * sticky-header clicks. Each callback therefore has to work out which list it concerns from
 * cataIsVid and the view id.
 */
public class HomeVidFrag extends BaseMyFrag
        implements AbsListView.OnScrollListener,
        ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener,
        VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener,
        VideoPlayBackAdapter.OnPhotoClickListener,
        VideoPlayBackAdapter.OnItemLongClickListener,
        View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Root content view, returned by getVaryTargetView so the base fragment can place its loading
     * and message views over it.
     */
    @BindView(R.id.data_ll_content)
    View lyAll;
    @BindView(R.id.data_exlist_videos)
    ExpandableListView vLclLstView;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView pLclLstView;
    /**
     * The views from here to the next group form a sticky header for the local list; the onScroll
     * handlers copy into it the date, count, check and expand state of the group whose rows are at
     * the top.
     */
    @BindView(R.id.data_ll_vhd)
    View llVhd;//视频 日期栏
    @BindView(R.id.data_tv_vdate)
    TextView tvVdate;//视频 日期
    @BindView(R.id.data_tv_vtcount)
    TextView tvVTcount;//本组总数
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;//视频 整组选择
    @BindView(R.id.data_iv_vexpand)
    ImageView ivVexpand;//视频 整组打开收起
    @BindView(R.id.btn_top_edit)
    Button btnTopEdit;
    @BindView(R.id.fl_back)
    View flBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Remote counterparts of the sticky header views above; updatePRmtOnScroll and
     * updateVRmtOnScroll fill them, and no click listener is attached to them in initViewListener.
     */
    @BindView(R.id.data_exlist_videosrmt)
    ExpandableListView vRmtLstView;
    @BindView(R.id.data_exlist_photosrmt)
    ExpandableListView pRmtLstView;
    @BindView(R.id.data_ll_vhdrmt)
    View llVhdRmt;//视频 日期栏
    @BindView(R.id.data_tv_vdatermt)
    TextView tvVdateRmt;//视频 日期
    @BindView(R.id.data_tv_vtcountrmt)
    TextView tvVTcountRmt;//本组总数
    @BindView(R.id.data_iv_vcheckrmt)
    ImageView ivVchkRmt;//视频 整组选择
    @BindView(R.id.data_iv_vexpandrmt)
    ImageView ivVexpandRmt;//视频 整组打开收起

    /**
     * Bottom status bar: updateBottomStatus shows it with a message, and MSG_STATUSBAR_CLOSE hides
     * it again.
     */
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;

    /**
     * Placeholder shown by showEmpty(true, true) when the local display list of the current
     * category has no items; its text depends on cataIsVid.
     */
    @BindView(R.id.data_ll_empty)
    View llEmptyLcl;
    @BindView(R.id.data_tv_empty)
    TextView tvEmptyLcl;
    @BindView(R.id.data_iv_empty)
    ImageView ivEmptyLcl;

    /**
     * Remote placeholder, shown by showEmpty(true, false); it reads as "disconnected" when the
     * only known device is offline.
     */
    @BindView(R.id.data_ll_emptyrmt)
    View llEmptyRmt;
    @BindView(R.id.data_tv_emptyrmnt)
    TextView tvEmptyRmt;
    @BindView(R.id.data_iv_emptyrmt)
    ImageView ivEmptyRmt;


    @BindView(R.id.data_rl_listwin)
    RelativeLayout rlVListWin;
    @BindView(R.id.data_ll_album)
    LinearLayout llVid;
    @BindView(R.id.album_video)
    Button btnAlbmVid;
    @BindView(R.id.album_photo)
    Button btnAlbmPic;
    @BindView(R.id.data_tv_album)
    TextView tvVid;


    //Sticky Card
    private View vCrntGrpView;//显示在最前面的组
    private View pCrntGrpView;//显示在最前面的组

    /**
     * One adapter per category and location. Each wraps the matching group list, and that list is
     * cleared and refilled in place by getLclGrpListExt or getRmtGrpListExt, so
     * notifyDataSetChanged is enough to refresh a list.
     */
    private VideoPlayBackAdapter vLclAdapter;
    private VideoPlayBackAdapter vRmtAdapter;
    private VideoPlayBackAdapter pLclAdapter;
    private VideoPlayBackAdapter pRmtAdapter;
    @BindView(R.id.adlayout)
    LinearLayout adlayout;
    /**
     * Every ad view that has loaded is kept here, so that onDestroy can destroy it even after
     * onAdClose has taken it out of the layout.
     */
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
    private UNADFeedAd mADManager;
    private Bitmap mBitmap;

    private Vibrator mVibrator = null;//震动

    /**
     * Created on the main looper in initHandler; worker threads and P2P callbacks post to it
     * instead of touching views directly.
     */
    private Handler mHandler;
    private GestureDetector mGestureDetector;

    /**
     * Group index that the local sticky header stands for. It is set by the local scroll handlers
     * and read by vhdCheck and by the header expand click, and it stays -1 until a local list has
     * scrolled so that a child row is at the top.
     */
    private int vGrpIdx = -1;
    /**
     * Whether the header's group counts as expanded; the header expand click flips it, and each
     * scroll that shows the header sets it back to true.
     */
    private boolean vGrpExpand = true;

    private float playRatio = 0.0f;
    /**
     * Display lists: the "v" and "p" prefixes mean video and photo, "Lcl" and "Rmt" mean phone and
     * device SD card. Group lists hold the grouped view of the display lists and are rebuilt from
     * them after every change.
     */
    private List<PlayBackFileGroup> vLclGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pLclGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vLclDataList = new ArrayList<>();
    /**
     * Lists with an extra "o" prefix are staging lists: the scan thread and the P2P callbacks fill
     * them, and upLclListData and upRmtListData copy their entries into the matching display list
     * without duplicates.
     */
    private List<PlayBackFileBean> ovLclDataList = new ArrayList<>();
    private List<PlayBackFileBean> pLclDataList = new ArrayList<>();
    private List<PlayBackFileBean> opLclDataList = new ArrayList<>();
    private List<PlayBackFileGroup> vRmtGrpList = new ArrayList<>();
    private List<PlayBackFileGroup> pRmtGrpList = new ArrayList<>();
    private List<PlayBackFileBean> vRmtDataList = new ArrayList<>();
    private List<PlayBackFileBean> ovRmtDataList = new ArrayList<>();
    private List<PlayBackFileBean> pRmtDataList = new ArrayList<>();
    private List<PlayBackFileBean> opRmtDataList = new ArrayList<>();

    /**
     * Set while a scan is in progress so that refreshData does not start a second one; the list
     * merges and resetAllStatus clear it.
     */
    private boolean isGetting = false;
    /**
     * The "is" flags are working copies of the persisted "m" preferences below, and initParams
     * copies them over once at start-up.
     */
    private boolean isAutoload = true;          //是否自动加载
    private boolean isAutoDel = true;           //是否自动删除
    private boolean isAutoPlay = true;          //是否自动播放

    /**
     * Page size read from preferences; initParams copies it into pageSize, which is the value used
     * by the requests.
     */
    private int mPageSize = 8;

    private boolean mPrompts = true;            //是否提示
    private boolean mAutoload = true;           //是否自动加载
    private boolean mAutoPlay = true;           //是否自动播放
    private boolean mAutoDel = true;            //是否自动删除

    private List<EdwinItem> groupChoiceList = new ArrayList<>();           //分组方式
    private List<EdwinItem> sortChoiceList = new ArrayList<>();           //排序方式
    private int delChoice = 7;
    private int exportChoice = 7;

    //分页
    boolean isFirstOn = false;
    /**
     * Paging state of the remote lists. Every list callback overwrites it with the figures of the
     * page that just arrived, and getNextPage reads it.
     */
    private int pageSize = 8;                       //每页多少条
    private int pageIndex = 0;                      //页号
    private int pageCount = 0;                      //总页数
    private int curntCount = 0;                     //当前页的条数
    private int totalRmtCount = 0;                     //远端总条数
    private int totalLclCount = 0;                     //本地总条数
    private int rTypes = 0;

    /**
     * Set by onScroll when the last row of the list that scrolled is visible; onScrollStateChanged
     * reads it to decide whether to load the next remote page.
     */
    boolean isLoad = false;

    protected boolean bDisplayFinished = true;
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;

    private boolean isFirstShow = true;
    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;

    //显示最前的组
    private int vLclCrntGrpIdx = -1;
    /**
     * For each list, the group kept expanded; the update methods clamp it to 0 whenever it falls
     * outside the current group count.
     */
    private int pLclCrntGrpIdx = -1;
    private int vRmtCrntGrpIdx = -1;
    private int pRmtCrntGrpIdx = -1;

    /**
     * Index of the current item in the flat local display list, found by getCrntIdx;
     * reScroll2crntPos uses it to scroll the list.
     */
    private int crntVideoIdx = -1;
    private int crntPhotoIdx = -1;
    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;
    /**
     * When 0 or above, getNextPage requests the page that holds this index instead of the next
     * page; for example, 19 with a page size of 8 gives page 2. It is then reset to -1.
     */
    private int minVideoDelIdx = -1;


    protected MyRender myRender = null;

    /**
     * Static lock objects, so every instance of this fragment shares them. They guard the staging
     * lists and the counts between the scan thread, the P2P callback threads and the merges
     * running on the main thread.
     */
    private static final Object vLclLstHandle = new Object();
    private static final Object pLclLstHandle = new Object();
    private static final Object vRmtLstHandle = new Object();
    private static final Object pRmtLstHandle = new Object();

    private static final Object IlnkAvcDecHandle = new Object();
    private AvcDecoder avcDec;

    private int crntStatus = 0;
    private boolean isPlaying = false;
    private int keyBackCnt = 0;


    /**
     * ddOverNmb counts delete results as they arrive, from both the device acknowledgements and
     * the local deletes; ddNeedNmb is set when a delete or download is confirmed.
     */
    private int actionDel = 0;
    private int actionDown = 1;
    int ddOverNmb = 0;
    int ddNeedNmb = 0;
    List<FileTransferBean> ddOverList = new ArrayList<>();


    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;
    int width = 1280;
    int height = 720;

    NotifyBean mP2pNotify = new NotifyBean();
    private boolean isSdExist = false;              //sd卡状态
    ArrayList<AxisScaleBean> prgTmLst = new ArrayList<>();

    /**
     * Message codes handled through mHandler; handleMessage acts on refresh, status-bar close,
     * notify, delete result and category-toggle codes.
     */
    private static final int MSG_YUVDATA = 1111;
    private static final int MSG_VIDEOEND = 2222;
    private static final int MSG_LOCALDATA_REFRESH = 32;
    private static final int MSG_REMOTEDATA_REFRESH = 1332;
    private static final int MSG_DEL_ON = 1003;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    private static final int MSG_FILEDEL_RESULT = 1005;
    private static final int MSG_FILEDWN_RESULT = 1006;
    private static final int MSG_PLAYBACK_STATUS = 1008;
    private static final int MSG_REFRESH_PLAYPRGS = 3334;
    private static final int MSG_RMT_SNAPSHOT = 55555;
    private static final int MSG_STATUSBAR_CLOSE = 121212;
    private static final int MSG_JPGDATA = 121210;
    private int presRotate = 0;
    private boolean debugme = true;
    private int isLocalOrPeer = 0;
    private int vidFrameNo = 0;


    private AxisScaleBean crntScaleBean = null;
    private int offset = 0;

    private int laspsedInterval = 1;            //时间轴 间隔时间


    private static final int REQUEST_CODE = 100;
    private int sortBy = 0;                     //0:时间倒序  1：时间顺序  2：偏移量倒序  3：偏移量顺序
    private int groupBy = 0;                    //0:日期    1:设备    2:存储位置
    /**
     * When false, toggleCata does not switch at once but shows a loading dialog whose timeout
     * posts MSG_CATATOGGLE_FINISH to apply the switch.
     */
    private boolean cataToggleFinished = true;
    private static final int MSG_CATATOGGLE_FINISH = 44444;
    private boolean bMulti = false;//多项操作
    private boolean bPicShowing = false;//快照显示中
    /**
     * CB_Snapshot copies a snapshot here only if it is strictly smaller than this buffer and
     * bPicShowing is false; it then sets bPicShowing, so later snapshots are dropped while that
     * flag stays true.
     */
    private byte[] snapshotBuf = new byte[128 * 1024];//处理快照的缓存
    private int snapshotLen = 0;//快照的有效长度
    private boolean cataIsVid = true;

    private int nowTotalDown = 0;
    private int presOffset = 0;
    private int preTotalDown = 0;
    private int diffDown = 0;
    /**
     * Times of the most recent status-bar message, on the elapsed-realtime clock that
     * updateBottomStatus uses.
     */
    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();

    private Timer statusBarTimer = null;
    private int counter = 0;


    /**
     * Volatile so that a value written by the thread calling startGetFilesThread or
     * stopGetFilesThread is visible to the scan thread.
     */
    private volatile boolean getFileThRunFlag = true;
    private Thread getFileListTh;

    /**
     * Attached to all four lists. It acts only on the back key with repeat count 0, and returns
     * whatever custBack returns, so the key is left unconsumed when the press only leaves edit
     * mode.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return custBack();
            }
            return false;
        }
    };

    /**
     * Runs on the Timer's own thread, so it only posts MSG_STATUSBAR_CLOSE and lets the handler
     * hide the bar on the main thread.
     */
    public class StatusBarTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_STATUSBAR_CLOSE);
        }
    }

    /**
     * Returning false lets the list apply its default expand or collapse; the expand listener then
     * enforces that only one group is open.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return false;
    }

    @Override
    protected boolean initPrepareData() {
        return super.initPrepareData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_data;
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Order matters: the handler has to exist before refreshData, because the scan thread posts to
     * it. rlToggleCata then resets isGetting and calls refreshData again, so the scan is restarted
     * and startGetFilesThread first stops the thread started just above. Ads are set up only when
     * the device manager holds at least one device.
     */
    @Override
    protected void initViewsAndEvents() {
        initParams();
        initExpListView();
        initHandler();
        initViewListener();
        refreshData();
        rlToggleCata(cataIsVid);
        if (mVibrator == null) {
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        if (MyApp.gFriendsMgr != null) {
            List<IlnkDevice> dlist = MyApp.gFriendsMgr.gDevicesGet();
            if (dlist != null) {
                if (dlist.size() > 0) {
                    init();
                    startAd();
                }
            }
        }


    }

    /**
     * Builds the feed-ad manager. Each ad view that loads is stored in mAdViewList, added to
     * adlayout and rendered; a closed ad is only taken out of the layout, and a failed load is
     * only logged.
     */
    private void init() {
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdLoaded(UNADFeedAdView adView) {
                mAdViewList.add(adView);
                adlayout.addView(adView);
                adView.render();//调用 render() 进行广告渲染

            }

            @Override
            public void onAdFailed(AdError error) {
                Log.e(TAG, "onAdViewFailed.....msg:" + error.getMessage());
            }

            @Override
            public void onAdClicked(UNADFeedAdView adView) {

            }

            @Override
            public void onAdClose(UNADFeedAdView adView) {
                Toast.makeText(getActivity(), "关闭", Toast.LENGTH_LONG).show();
                adlayout.removeView(adView);

            }

            @Override
            public void onAdOpen(UNADFeedAdView adView) {

            }
        });

    }

    private static final String TAG = "UNAD_SDK";

    /**
     * Needs init to have run first, because mADManager is only assigned there; initViewsAndEvents
     * calls the two methods in that order.
     */
    public void startAd() {
        Log.e(TAG, "start load ad......");
        mADManager.loadAd();//调用 loadAd() 开始加载广告
    }

    /**
     * Sends clicks from the category buttons, the back views, the status text, the edit button and
     * the local sticky header to onClick, which tells them apart by view id.
     */
    private void initViewListener() {
        btnAlbmPic.setOnClickListener(this);
        btnAlbmVid.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        flBack.setOnClickListener(this);
        tvStatusTips.setOnClickListener(this);
        btnTopEdit.setOnClickListener(this);
        llVhd.setOnClickListener(this);
        ivVchk.setOnClickListener(this);
        ivVexpand.setOnClickListener(this);
    }

    /**
     * Loads sort order, grouping and playback preferences. Auto-delete defaults to false here
     * although its field starts as true, so the stored preference, or false, wins. The values are
     * then copied into the working fields.
     */
    private void initParams() {
        sortBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_sort", 0);
        groupBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_group", 0);
        mPrompts = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoplay", true);
        mAutoDel = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autodel", false);
        mPageSize = SharedPreferencesUtil.getIntData(getActivity(), "key_global_rvideo_pagesize", 8);
        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;
        pageSize = mPageSize;
        LogUtils.log("pageSize=" + pageSize + ",isPrompts=" + 0 + ",isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);
    }

    /**
     * Every message is handled on the main thread. Messages that arrive after the fragment has
     * been detached (getActivity() returns null) are dropped, so no view is touched without an
     * activity.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle mData = msg.getData();
                super.handleMessage(msg);
                if (getActivity() == null) return;
                switch (msg.what) {
                    // Posted by a local scan or by an acknowledgement; closes the loading and
                    // message views and merges the local staging list into the display list.
                    case MSG_LOCALDATA_REFRESH: {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().hideMsgView();
                        upLclListData();
                    }
                    break;
                    case MSG_REMOTEDATA_REFRESH: {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().hideMsgView();
                        upRmtListData();
                    }
                    break;
                    // Leaves the bar as it is while the activity is finishing.
                    case MSG_STATUSBAR_CLOSE: {
                        LogUtils.log("should close  on period 3 sec");
                        if (!getActivity().isFinishing()) {
                            llBottom.setVisibility(View.GONE);
                        }
                    }
                    break;
                    case MSG_P2P_CUSTNOTIFY: {
                        p2pNotifyPrc();
                    }
                    break;
                    case MSG_FILEDEL_RESULT: {
                        // Both the device delete ack and the local file delete post this message.
                        // Only "data" and "cmdRet" are read here, so the local path, which puts no
                        // "dev" in the bundle, is handled the same way. A failed delete stays listed.
                        FileTransferBean pTrans = mData.getParcelable("data");
                        if (mData.getInt("cmdRet") >= 0)
                            updateLocalListViewByDel(pTrans.getFilename());
                    }
                    break;
                    // Reached from the 1000 ms timeout of the dialog shown by toggleCata. It marks
                    // the toggle as finished and applies the category that was stored in
                    // cataIsVid.
                    case MSG_CATATOGGLE_FINISH: {
                        getContextDelegate().hideLoadDialog();
                        if (!cataToggleFinished) {
                            cataToggleFinished = true;
                            rlToggleCata(cataIsVid);
                        }
                    }
                    break;

                }
            }
        };

    }

    /**
     * Each adapter gets the activity, a type code (1 for the video lists, 0 for the photo lists),
     * a local flag and its group list. The expand listeners are lambdas that pass the local flag
     * to the two-argument onGroupExpand, so the one-argument override is not what these lists
     * call.
     */
    private void initExpListView() {
        vLclAdapter = new VideoPlayBackAdapter(getActivity(), 1, true, vLclGrpList);
        vLclAdapter.setVideoListener(this);
        vLclAdapter.setOnCheckListener(this);
        vLclAdapter.setOnMenuClickListener(this);
        vLclAdapter.setItemLongClickListener(this);
        vLclAdapter.setEditMode(false);
        vLclLstView.setAdapter(vLclAdapter);
        vLclLstView.setOnGroupClickListener(this);
        vLclLstView.setOnGroupCollapseListener(this);
        vLclLstView.setOnGroupExpandListener(g -> onGroupExpand(g, true));
        vLclLstView.setOnScrollListener(this);

        vRmtAdapter = new VideoPlayBackAdapter(getActivity(), 1, false, vRmtGrpList);
        vRmtAdapter.setVideoListener(this);
        vRmtAdapter.setOnCheckListener(this);
        vRmtAdapter.setOnMenuClickListener(this);
        vRmtAdapter.setItemLongClickListener(this);
        vRmtAdapter.setEditMode(false);
        vRmtLstView.setAdapter(vRmtAdapter);
        vRmtLstView.setOnGroupClickListener(this);
        vRmtLstView.setOnGroupCollapseListener(this);
        vRmtLstView.setOnGroupExpandListener(g -> onGroupExpand(g, false));
        vRmtLstView.setOnScrollListener(this);

        pLclAdapter = new VideoPlayBackAdapter(getActivity(), 0, true, pLclGrpList);
        pLclAdapter.setPhotoListener(this);
        pLclAdapter.setOnCheckListener(this);
        pLclAdapter.setOnMenuClickListener(this);
        pLclAdapter.setItemLongClickListener(this);
        pLclAdapter.setEditMode(false);
        pLclLstView.setAdapter(pLclAdapter);
        pLclLstView.setOnGroupClickListener(this);
        pLclLstView.setOnGroupCollapseListener(this);
        pLclLstView.setOnGroupExpandListener(g -> onGroupExpand(g, true));
        pLclLstView.setOnScrollListener(this);

        pRmtAdapter = new VideoPlayBackAdapter(getActivity(), 0, false, pRmtGrpList);
        pRmtAdapter.setPhotoListener(this);
        pRmtAdapter.setOnCheckListener(this);
        pRmtAdapter.setOnMenuClickListener(this);
        pRmtAdapter.setItemLongClickListener(this);
        pRmtAdapter.setEditMode(false);
        pRmtLstView.setAdapter(pRmtAdapter);
        pRmtLstView.setOnGroupClickListener(this);
        pRmtLstView.setOnGroupCollapseListener(this);
        pRmtLstView.setOnGroupExpandListener(g -> onGroupExpand(g, false));
        pRmtLstView.setOnScrollListener(this);

        // Every list gets the same back-key listener, so back works whichever list has focus.
        vLclLstView.setOnKeyListener(backlistener);
        vRmtLstView.setOnKeyListener(backlistener);
        pRmtLstView.setOnKeyListener(backlistener);
        pLclLstView.setOnKeyListener(backlistener);


    }

    @Override
    public void onPause() {
        super.onPause();
        if (mADManager != null) {
            mADManager.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mADManager != null) {
            mADManager.onResume();
        }
    }

    /**
     * Destroys the ad views and releases the ad manager, and removes pending messages so that
     * queued work does not run against a destroyed view. It also sends the audio-off command
     * before handing over to the superclass.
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
        mHandler.removeMessages(MSG_LOCALDATA_REFRESH);
        mHandler.removeMessages(MSG_REMOTEDATA_REFRESH);
        mHandler.removeMessages(MSG_P2P_CUSTNOTIFY);
        mHandler.removeMessages(MSG_FILEDEL_RESULT);
        mHandler.removeMessages(MSG_FILEDWN_RESULT);
        mHandler.removeMessages(MSG_PLAYBACK_STATUS);
        mHandler.removeMessages(MSG_YUVDATA);
        mHandler.removeMessages(MSG_VIDEOEND);
        cmdLocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if (myRender != null) {
            myRender = null;
        }

    }


    /**
     * Sends an asynchronous command to the app's own P2P id, with the on/off value wrapped in an
     * IntegerBean; the numeric arguments are passed exactly as given.
     */
    private void cmdLocalAudioOnOff(int onOff) {
        IntegerBean pIn = new IntegerBean();
        pIn.setValue(onOff);
        IlnkApiMgr.AsynCmdSend(MyApp.p2pParam.getP2pID(), 255, 1, 9, pIn);
    }

    /**
     * Sends a synchronous playback control for crntPlayItem to its device and channel, with a
     * different command code for files on the device than for local ones. Without a current item
     * it does nothing.
     */
    private void cmdPlayCtrl(int eCtrlType, int eCmdValue) {
        if (crntPlayItem != null) {
            PlaybackCtrlBean ctrlBean = new PlaybackCtrlBean(crntPlayItem.getRec_name(), eCtrlType, eCmdValue);
            if (crntPlayItem.isOnPeer()) {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 11, ctrlBean);
            } else {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 14, ctrlBean);
            }
        }

    }


    /**
     * Callbacks from the P2P library. They do not touch views: each one either locks a staging
     * list or posts a message to mHandler, so the UI work happens on the main thread.
     */
    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {
            // For the two acknowledgement types listed here it asks for a local list refresh; any
            // other acknowledgement is only logged.
            @Override
            public void CB_CmdAck(String did, int channel, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, channel, cmdType, cmdRet);
                LogUtils.log(did + "-->CmdType=" + cmdType + ",cmdRet=" + cmdRet);
                switch (cmdType) {
                    case 8453:
                    case 8457: {
                        mHandler.sendEmptyMessage(MSG_LOCALDATA_REFRESH);
                    }
                    break;

                }

            }

            // For the two delete-acknowledgement types it counts a finished delete and forwards
            // the file and result to MSG_FILEDEL_RESULT. If buildDevice returns null no message is
            // sent, so that file stays listed.
            @Override
            public void CB_DevSdIdxFileDelAck(String did, int channel, int cmdType, int cmdRet, FileTransferBean fTrans) {
                super.CB_DevSdIdxFileDelAck(did, channel, cmdType, cmdRet, fTrans);
                LogUtils.log("did=" + did + ",del[" + cmdType + "],cmdRet=" + cmdRet + "," + fTrans.getFilename());
                switch (cmdType) {
                    case 8459:
                    case 8460: {
                        ddOverNmb++;
                        Message mesg = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        IlnkDevice tmpDevice = IlnkUtils.buildDevice(did, null, null);
                        if (tmpDevice != null) {
                            bundle.putParcelable("dev", tmpDevice);
                            bundle.putParcelable("data", fTrans);
                            bundle.putInt("cmdRet", cmdRet);
                            mesg.setData(bundle);
                            mesg.what = MSG_FILEDEL_RESULT;
                            mesg.sendToTarget();
                        }
                    }
                    break;
                }
            }

            // Adds every entry of the page to the remote video staging list, skipping names
            // already held with the same peer flag. The paging fields are overwritten by this
            // page, so with several devices they describe whichever device answered last.
            @Override
            public void CB_SdRecFileListEx(String did, int channel, List<FileTransferBean> tmpList, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdRecFileListEx(did, channel, tmpList, nPageCount, nPageIndex, nCount, nTotalCount);
                LogUtils.log("did=" + did + ", gwChannel=" + channel +
                        ",  nPageCount=" + nPageCount +
                        ",nPageIndex=" + nPageIndex +
                        ",nCount=" + nCount +
                        ",nTotalCount=" + nTotalCount);
                synchronized (vRmtLstHandle) {
                    for (FileTransferBean tmp : tmpList) {
                        listKickRepeatAdd(ovRmtDataList, did, channel, true, tmp.getFilename(), tmp.getOffset(), null);
                    }
                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);

            }

            // Photo counterpart of CB_SdRecFileListEx. It locks the photo staging list and also
            // overwrites the shared paging fields, and bgPath stays null because no thumbnail is
            // made for remote photos.
            @Override
            public void CB_SdPicFileListEx(String did, int channel, List<FileTransferBean> tmpList, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(did, channel, tmpList, nPageCount, nPageIndex, nCount, nTotalCount);
                synchronized (pRmtLstHandle) {
                    for (FileTransferBean tmp : tmpList) {
                        LogUtils.log("" + tmp.toString());
                        listKickRepeatAdd(opRmtDataList, did, channel, true, tmp.getFilename(), tmp.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);

            }

            // The length check uses data.length rather than len, and the copy happens only when
            // nothing is being shown, so a buffer of exactly 128 KiB or larger is dropped.
            @Override
            public void CB_Snapshot(String did, int channel, byte[] data, int len) {
                super.CB_Snapshot(did, channel, data, len);
                LogUtils.log("get Pic len=" + len);
                if (!bPicShowing && data != null && data.length < 128 * 1024) {
                    bPicShowing = true;
                    System.arraycopy(data, 0, snapshotBuf, 0, data.length);
                    snapshotLen = data.length;
                    mHandler.sendEmptyMessage(MSG_RMT_SNAPSHOT);
                }
            }

            // Only handles successful pass-through data whose custom header parses. For the one
            // command type handled here it decodes a notify record and hands it to p2pNotifyPrc on
            // the main thread through mP2pNotify.
            @Override
            public void CB_DevPassThrough(String did, int channel, int cmdRet, PassThroughBean passThrough) {
                super.CB_DevPassThrough(did, channel, cmdRet, passThrough);
                Log.i(TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + passThrough.getLen());
                if (cmdRet >= 0) {
                    byte[] pData = passThrough.getData();
                    CmdPars.CustCmdHdr pHdr = CmdPars.ParseCustCmdHdr(pData);
                    if (pHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = pHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    switch (cmdType) {
                        case 20592: {
                            // skip the 12-byte custom command header
                            byte[] buf = new byte[pData.length - 12];
                            System.arraycopy(pData, 12, buf, 0, pData.length - 12);
                            NotifyBean notifyBean = new NotifyBean();
                            // GetNotify reports failure with a negative result; in that case
                            // mP2pNotify keeps its previous value and no message is posted.
                            if (CmdPars.GetNotify(buf, pData.length - 12, notifyBean) >= 0) {
                                LogUtils.log("passThrough,cmdType=" + cmdType + ",notify=" + notifyBean.toString());
                                mP2pNotify = notifyBean;
                                mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                            }
                        }
                        break;
                    }

                }
            }

            // Forwards each upload or download progress event as MSG_FILEDWN_RESULT, carrying the
            // device, the transfer bean and the event type; nothing is sent when buildDevice
            // returns null.
            @Override
            public void CB_FileUpDownMsg(String did, int channel, int eType, FileTransferBean fTrans) {
                super.CB_FileUpDownMsg(did, channel, eType, fTrans);
                LogUtils.log("eType=" + eType + ", fTrans=" + fTrans.toString());
                Message mesg = mHandler.obtainMessage();
                Bundle bundle = new Bundle();
                IlnkDevice tmpDevice = IlnkUtils.buildDevice(did, null, null);
                if (tmpDevice != null) {
                    bundle.putParcelable("dev", tmpDevice);
                    bundle.putParcelable("data", fTrans);
                    bundle.putInt("eType", eType);
                    mesg.setData(bundle);
                    mesg.what = MSG_FILEDWN_RESULT;
                    mesg.sendToTarget();
                }
            }

            // For the one file-control acknowledgement handled here it posts MSG_FILEDWN_RESULT
            // with event type 6 and null data; every other type is ignored.
            @Override
            public void CB_FileCtrlAck(String did, int channel, int cmdType, int cmdRet, FileCtrlBean pFileCtrl) {
                super.CB_FileCtrlAck(did, channel, cmdType, cmdRet, pFileCtrl);
                LogUtils.log("CB_FileCtrlAck--->cmdType=" + cmdType);

                switch (cmdType) {
                    case 16659: {
                        Message mesg = mHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        IlnkDevice tmpDevice = IlnkUtils.buildDevice(did, null, null);
                        if (tmpDevice != null) {
                            bundle.putParcelable("dev", tmpDevice);
                            bundle.putParcelable("data", null);
                            bundle.putInt("eType", 6);
                            mesg.setData(bundle);
                            mesg.what = MSG_FILEDWN_RESULT;
                            mesg.sendToTarget();
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * Sets edit mode on all four adapters but refreshes only the pair of the visible category. In
     * edit mode the back icon becomes a close icon and the edit button a red delete button;
     * otherwise both are restored. Callers keep bMulti in step themselves.
     */
    private void updateEditMode(boolean boMulti) {
        pLclAdapter.setEditMode(boMulti);
        vLclAdapter.setEditMode(boMulti);
        pRmtAdapter.setEditMode(boMulti);
        vRmtAdapter.setEditMode(boMulti);
        if (!cataIsVid) {
            pLclAdapter.notifyDataSetChanged();
            pRmtAdapter.notifyDataSetChanged();
            if (boMulti) {
                ivBack.setImageResource(R.mipmap.com_arrow_x);
                ivVchk.setVisibility(View.VISIBLE);
                btnTopEdit.setText(getString(R.string.hd_str_delete));
                btnTopEdit.setTextColor(getResources().getColor(R.color.text_red));
                btnTopEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.album_icon_del), null, null, null);
            } else {
                ivBack.setImageResource(R.mipmap.com_arrow_left);
                ivVchk.setVisibility(View.GONE);
                btnTopEdit.setText(getString(R.string.hd_str_edit));
                btnTopEdit.setTextColor(getResources().getColor(R.color.text_black_light));
                btnTopEdit.setCompoundDrawables(null, null, null, null);
            }
        } else {
            vLclAdapter.notifyDataSetChanged();
            vRmtAdapter.notifyDataSetChanged();
            if (boMulti) {
                ivBack.setImageResource(R.mipmap.com_arrow_x);
                ivVchk.setVisibility(View.VISIBLE);
                btnTopEdit.setText(getString(R.string.hd_str_delete));
                btnTopEdit.setTextColor(getResources().getColor(R.color.text_red));
                btnTopEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.album_icon_del), null, null, null);
            } else {
                ivBack.setImageResource(R.mipmap.com_arrow_left);
                ivVchk.setVisibility(View.GONE);
                btnTopEdit.setText(getString(R.string.hd_str_edit));
                btnTopEdit.setTextColor(getResources().getColor(R.color.text_black_light));
                btnTopEdit.setCompoundDrawables(null, null, null, null);
            }
        }


    }

    /**
     * Toggles select-all for group vGrpIdx in the local adapter of the current category. It then
     * forces the edit-mode look with true without changing bMulti, so the next edit-button press
     * still goes by bMulti.
     */
    private void vhdCheck() {
        if (ivVchk.isSelected()) {
            ivVchk.setSelected(false);
            if (cataIsVid) {
                vLclAdapter.getGroup(vGrpIdx).deselectAll();
                vLclAdapter.notifyDataSetChanged();
            } else {
                pLclAdapter.getGroup(vGrpIdx).deselectAll();
                pLclAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        } else {
            ivVchk.setSelected(true);
            if (cataIsVid) {
                vLclAdapter.getGroup(vGrpIdx).selectAll();
                vLclAdapter.notifyDataSetChanged();
            } else {
                pLclAdapter.getGroup(vGrpIdx).selectAll();
                pLclAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()=" + ivVchk.isSelected());
        }
        updateEditMode(true);
    }


    /**
     * Stores the category first, so that the deferred path and MSG_CATATOGGLE_FINISH apply the
     * category just requested. While an earlier toggle is unfinished it only shows the loading
     * dialog and returns.
     */
    private void toggleCata(final boolean isVid0) {
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
        cataIsVid = isVid0;
        if (!cataToggleFinished) {
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(1000) {
                @Override
                public void onTimeOut() {
                    mHandler.sendEmptyMessage(MSG_CATATOGGLE_FINISH);
                }
            }, null);
            return;
        }
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");

        rlToggleCata(cataIsVid);
    }

    /**
     * Applies the current category again; isLcl is not read, because both location lists of a
     * category are always shown together.
     */
    private void toggleLocation(boolean isLcl) {
        rlToggleCata(cataIsVid);
    }

    /**
     * Resets paging to page 0 and shows both lists of the chosen category while hiding the other
     * pair. resetAllStatus has to come before refreshData, because it clears isGetting; otherwise
     * the reload could be skipped.
     */
    private void rlToggleCata(boolean isVideo) {
        pageIndex = 0;
        pageCount = 0;

        if (isVideo) {
            btnAlbmPic.setSelected(false);
            btnAlbmVid.setSelected(true);
            vLclLstView.setVisibility(View.VISIBLE);
            vRmtLstView.setVisibility(View.VISIBLE);
            pLclLstView.setVisibility(View.GONE);
            pRmtLstView.setVisibility(View.GONE);

        } else {
            btnAlbmPic.setSelected(true);
            btnAlbmVid.setSelected(false);
            vLclLstView.setVisibility(View.GONE);
            vRmtLstView.setVisibility(View.GONE);
            pLclLstView.setVisibility(View.VISIBLE);
            pRmtLstView.setVisibility(View.VISIBLE);
        }
        resetAllStatus();
        refreshData();
    }

    /**
     * Drops all playback state, including crntPlayItem, and clears isGetting so that the next
     * refreshData starts a scan.
     */
    private void resetAllStatus() {
        playRatio = 0.0f;
        isFirstShow = true;
        bDisplayFinished = true;//画面解码状态标记
        presRotate = -1;//处理方向

        crntStatus = 0;//状态初始化
        crntPlayItem = null;//初始化当前播放项
        isPlaying = false;
        playDuration = 0;
        playPhotoIdx = -1;//照片回放的索引
        playStartTime = 0;
        isGetting = false;

    }

    /**
     * Formats a byte count in decimal units. For example, 1234567 gives megbyte 1 and kbyte
     * (1234567 - 1000000) / 1000 = 234, so the text is "1.234MB". A non-zero type adds the
     * "downloading" prefix, and a count of 0 returns the finished text whatever the type.
     */
    private String getStrOfData(int downType2, int downCnt2) {

        int megbyte = downCnt2 / 1000000;
        int kbyte = (downCnt2 - megbyte * 1000000) / 1000;
        String tmp = "" + megbyte + "." + String.format("%03d", kbyte) + "MB";
        if (downType2 != 0) tmp = getString(R.string.tips_downloading) + tmp;
        if (downCnt2 == 0) tmp = getString(R.string.file_download_finish);
        return tmp;
    }


    private void p2pNotifyPrc() {
        // SD status is category 1 type 0; category 0 type 0 is a reboot, which carries no value.
        if (mP2pNotify.getnCata() != 1) return;
        switch (mP2pNotify.getnType()) {
            case 0: {
                p2pNotifySdStatus();
            }
            break;
        }
    }


    /**
     * Handles an SD-card status value. A card that disappears, or appears, reloads the lists only
     * when the stored isSdExist flag changes; the other states only pick a tip to show. The cast
     * assumes the notify object is an IntegerBean.
     */
    private void p2pNotifySdStatus() {
        IntegerBean pVal = (IntegerBean) mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + pVal.getValue());
        int tip = 0;
        switch (pVal.getValue()) {
            case 0: {//unexist
                boolean isExt = isSdExist;
                isSdExist = false;
                if (isExt) {
                    refreshData();
                    tip = R.string.other_tfplugout;
                } else {
                    tip = R.string.sd_status_unexist;
                }
            }
            break;
            case 1: {//unformat
                tip = R.string.sd_status_unformat;
            }
            break;
            case 2://bad format
            case 3:
            case 5:
            case 6: {//bad format
                tip = R.string.sd_status_bad_format;
            }
            break;
            case 4: {//exist
                boolean isExt = isSdExist;
                isSdExist = true;
                if (!isExt) refreshData();
            }
            break;
            case 7: {//recording
                tip = R.string.sd_status_recording;
            }
            break;
        }

        // tip holds a string resource id, and 0 means there is nothing to show; the tip appears
        // both as a toast and in the blue status bar.
        if (tip > 0) {
            getContextDelegate().showToast(getString(tip));
            updateBottomStatus(0, getString(tip));
        }

    }

    /**
     * Deletes local files from the device folder of the current category; the folder is chosen by
     * cataIsVid, not by the item. Each file is wrapped in its own try, so one failure does not
     * stop the others. Only a file that is actually deleted posts a result, and a directory is
     * removed without posting one.
     */
    private void delLocalVidPics(ArrayList<PlayBackFileBean> dList0) {
        int test = 0;
        for (PlayBackFileBean tmp : dList0) {
            LogUtils.log(test + "--" + tmp.getRec_name());
            test++;
            try {
                String p2pFolder = "";
                if (cataIsVid) {
                    p2pFolder = MyApp.getInstance().DevVideoFolderGet(tmp.getP2pID().replace("-", ""));
                } else {
                    p2pFolder = MyApp.getInstance().DevPhotoFolderGet(tmp.getP2pID().replace("-", ""));
                }
                String filename = p2pFolder + "/" + tmp.getRec_name();
                LogUtils.log("delete: " + p2pFolder + "/" + tmp.getRec_name());
                File file = new File(filename);
                if (file.isDirectory()) {
                    FileUtil.deleteDirectory(filename);
                } else if (FileUtil.deleteFile(filename)) {
                    ddOverNmb++;
                    FileTransferBean pTrans = new FileTransferBean();
                    pTrans.setFilename(tmp.getRec_name());
                    pTrans.setOffset(0);


                    // Goes through the same MSG_FILEDEL_RESULT path as a device acknowledgement,
                    // with cmdRet 0, so removing the entry from the lists happens in one place.
                    Message mesg = mHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", pTrans);
                    bundle.putInt("cmdRet", 0);
                    mesg.setData(bundle);
                    mesg.what = MSG_FILEDEL_RESULT;
                    mesg.sendToTarget();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends one delete command per file and batches consecutive files by device id. When the id
     * changes, the batch collected so far goes to the previous id and channel. For example, [A1,
     * A2, B1] sends A1 and A2 to A when B1 is reached, and B1 after the loop. The first item never
     * flushes, because crntId starts empty.
     */
    private void delRmtVidPics(ArrayList<PlayBackFileBean> dList0) {
        ArrayList<FileTransWithDstBean> fList = new ArrayList<>();
        String crntId = "";
        int diffP2pNmb = 0;
        int crntSit = -1;
        for (PlayBackFileBean tmp : dList0) {
            String p2pId = tmp.getP2pID();
            int sit = tmp.getSit();
            if (!IlnkUtils.isSameId(crntId, p2pId)) {
                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + crntId + ",sit=" + crntSit + ",ftList.size()=" + fList.size());
                if (fList.size() > 0 && !crntId.isEmpty() && crntSit >= 0) {
                    int test = 0;
                    for (FileTransWithDstBean tmp2 : fList) {
                        LogUtils.log(test + "--" + tmp2.getSrcName());
                        test++;
                        FileTransferBean ftb = new FileTransferBean(0, tmp2.getSrcName());
                        cmdPlayFileDel(crntId, crntSit, cataIsVid, ftb);
                    }
                }
                diffP2pNmb++;
                fList.clear();
                crntId = p2pId;
                crntSit = sit;
            }
            tmp.getRec_name().trim().split("_");
            FileTransWithDstBean ftb = new FileTransWithDstBean(0, tmp.getRec_name(), "video");
            fList.add(ftb);
        }

        // Sends the last batch, which the loop leaves pending because only a change of id sends
        // one.
        if (fList.size() > 0 && !crntId.isEmpty() && crntSit >= 0) {
            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + crntId + ",sit=" + crntSit + ",ftList.size()=" + fList.size());

            if (fList.size() > 0 && !crntId.isEmpty() && crntSit >= 0) {
                int test = 0;
                for (FileTransWithDstBean tmp2 : fList) {
                    LogUtils.log(test + "--" + tmp2.getSrcName());
                    test++;
                    FileTransferBean ftb = new FileTransferBean(0, tmp2.getSrcName());
                    cmdPlayFileDel(crntId, crntSit, cataIsVid, ftb);
                }
            }
        }

    }

    /**
     * Synchronous delete on the device, with one command code for videos and another for photos;
     * the result comes back through CB_DevSdIdxFileDelAck.
     */
    private void cmdPlayFileDel(String p2pId, int sit, boolean bVid, FileTransferBean fileTrans) {
        if (bVid)
            IlnkApiMgr.SynCmdSend(p2pId, sit, 2, 12, fileTrans);
        else
            IlnkApiMgr.SynCmdSend(p2pId, sit, 2, 13, fileTrans);
    }


    /**
     * Names must have at least three underscore-separated fields: field 1 is seconds, turned into
     * a date and time by multiplying by 1000, and field 2 is the duration in seconds. The dialog
     * lists the first three files, then a single "......" line, then totals split into remote and
     * local. bVid picks the singular or plural title.
     */
    private void diagDelete(ArrayList<PlayBackFileBean> dList0, boolean bVid) {
        String mesg = "";
        int fileNmb = 0;
        boolean showAll = false;
        ArrayList<PlayBackFileBean> ftRmtList = new ArrayList<>();
        ArrayList<PlayBackFileBean> ftLclList = new ArrayList<>();
        for (PlayBackFileBean tmp : dList0) {
            boolean isPeer = tmp.isOnPeer();
            String[] info = tmp.getRec_name().split("_");
            String timestamp = info[1].trim();
            String time = DateUtil.getTimeStr(StringUtils.toLong(timestamp) * 1000);
            String date = DateUtil.getDateStr3(StringUtils.toLong(timestamp) * 1000);
            int dur = StringUtils.toInt(info[2].trim());
            if (isPeer) ftRmtList.add(tmp);
            else ftLclList.add(tmp);
            fileNmb++;
            // For five files, files 1 to 3 get a line, file 4 adds the ellipsis and sets showAll,
            // and file 5 adds nothing.
            if (fileNmb > 3) {
                if (!showAll) {
                    mesg += "......" + "\n";
                    showAll = true;
                }
            } else {
                mesg += date + ", " + time + ", " + dur + getString(R.string.unit_sec) + "\n";
            }
        }
        if (ftRmtList.size() > 0) {
            mesg += getString(R.string.str_remote) + getString(R.string.str_summry) + ftRmtList.size();
        }
        if (ftLclList.size() > 0) {
            mesg += "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + ftLclList.size();
        }
        String title = "";
        if (bVid) {
            if (cataIsVid)
                title = getString(R.string.data_del, getString(R.string.hd_str_video));
            else
                title = getString(R.string.data_del, getString(R.string.hd_str_photo));
        } else {
            if (cataIsVid)
                title = getString(R.string.datas_del, getString(R.string.hd_str_video));
            else
                title = getString(R.string.datas_del, getString(R.string.hd_str_photo));
        }

        new TwoButtonDialog().setTitle(title)
                .setDetail(mesg)
                .setOkStr(getString(R.string.str_ok))/*设置确定按钮显示文字*/
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delLocalVidPics(ftLclList);

                        // Local deletes run first and post their results at once. ddNeedNmb is set
                        // to the local count and then raised by the remote count, so it holds the
                        // total number expected.
                        ddNeedNmb = ftLclList.size();
                        delRmtVidPics(ftRmtList);
                        ddNeedNmb += ftRmtList.size();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Only files on a device can be exported, and their names are read from
     * getFiletrans().getSrcName(). If some of the selected files were filtered out a tip is added,
     * and if none are left it shows a toast and opens no dialog.
     */
    private void diagDownload(ArrayList<PlayBackFileBean> dList0, boolean bVid) {
        String mesg = "";
        int fileNmb = 0;
        boolean showAll = false;
        ArrayList<PlayBackFileBean> ftRmtList = new ArrayList<>();
        for (PlayBackFileBean tmp : dList0) {
            if (tmp.isOnPeer()) {
                String[] info = tmp.getFiletrans().getSrcName().split("_");
                String timestamp = info[1].trim();
                String time = DateUtil.getTimeStr(StringUtils.toLong(timestamp) * 1000);
                String date = DateUtil.getDateStr3(StringUtils.toLong(timestamp) * 1000);
                int dur = StringUtils.toInt(info[2].trim());
                ftRmtList.add(tmp);
                fileNmb++;
                if (fileNmb > 3) {
                    if (!showAll) {
                        mesg += "......" + "\n";
                        showAll = true;
                    }
                } else {
                    mesg += date + ", " + time + ", " + dur + getString(R.string.unit_sec) + "\n";
                }
            }
        }
        mesg += getString(R.string.str_summry) + ":" + ftRmtList.size();
        String title = "";
        if (bVid) {
            if (cataIsVid)
                title = getString(R.string.data_export, getString(R.string.hd_str_video));
            else
                title = getString(R.string.data_export, getString(R.string.hd_str_photo));
        } else {
            if (cataIsVid)
                title = getString(R.string.datas_export, getString(R.string.hd_str_video));
            else
                title = getString(R.string.datas_export, getString(R.string.hd_str_photo));
        }
        // A difference in size means local files were in the selection; they are skipped, not
        // exported.
        if (ftRmtList.size() != dList0.size()) {
            mesg += "\n" + getString(R.string.tips_somefilesfilted);
            if (ftRmtList.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        new TwoButtonDialog().setTitle(title)
                .setDetail(mesg)
                .setOkStr(getString(R.string.str_ok))/*设置确定按钮显示文字*/
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList tmList = new ArrayList<>();
                        String crntId = "";
                        int crntSit = -1;
                        int diffP2pNmb = 0;
                        for (PlayBackFileBean tmp : ftRmtList) {
                            String p2pId = tmp.getP2pID();
                            int sit = tmp.getSit();
                            // Same batching by device as delRmtVidPics. Each batch is queued with
                            // gFileTransMgr, and its destination path comes from getFilePath (0
                            // for video, 1 for photo) with the name's timestamp field, followed by
                            // the file name.
                            if (!IlnkUtils.isSameId(crntId, p2pId)) {
                                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + crntId + ",sit=" + crntSit + ",ftList.size()=" + tmList.size());
                                if (tmList.size() > 0 && !crntId.isEmpty() && crntSit >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + crntId + ",sit=" + crntSit + ",ftList.size()=" + tmList.size());
                                    MyApp.gFileTransMgr.addFileTrans(crntId, crntSit, 2, tmList);
                                }
                                diffP2pNmb++;
                                tmList.clear();
                                crntId = p2pId;
                                crntSit = sit;
                            }
                            String[] infoStr = tmp.getRec_name().trim().split("_");
                            if (cataIsVid) {
                                FileTransWithDstBean ftb = new FileTransWithDstBean(0, getFilePath(0, infoStr[1]) + "/" + tmp.getRec_name(), "video");
                                tmList.add(ftb);
                            } else {
                                FileTransWithDstBean ftb = new FileTransWithDstBean(0, getFilePath(1, infoStr[1]) + "/" + tmp.getRec_name(), "photo");
                                tmList.add(ftb);
                            }
                        }


                        // Queues the last batch, which the loop leaves pending because only a
                        // change of device queues one.
                        ddNeedNmb = tmList.size();
                        if (tmList.size() > 0 && !crntId.isEmpty() && crntSit >= 0) {
                            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + crntId + ",sit=" + crntSit + ",ftList.size()=" + tmList.size());
                            MyApp.gFileTransMgr.addFileTrans(crntId, crntSit, 2, tmList);
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");


    }


    /**
     * Always reads the selection of the local video adapter. bRmt chooses between a destination
     * built by getFilePath from the timestamp field and the bare file name.
     */
    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean bRmt) {
        List<PlayBackFileBean> tmpLst = vLclAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> valLst = new ArrayList<>();
        for (PlayBackFileBean tmp : tmpLst) {
            String[] infoStr = tmp.getRec_name().trim().split("_");
            if (bRmt) {
                FileTransWithDstBean ftb = new FileTransWithDstBean(0, getFilePath(0, infoStr[1]) + "/" + tmp.getRec_name(), "video");
                valLst.add(ftb);
            } else {
                FileTransWithDstBean ftb = new FileTransWithDstBean(0, tmp.getRec_name(), "video");
                valLst.add(ftb);
            }

        }
        return valLst;
    }

    /**
     * Takes the local adapter's selection for the current category. The cast requires that
     * getSelectedDatas returns an ArrayList, and the size only decides between the singular and
     * the plural dialog title.
     */
    private void itemsDwn() {
        List<PlayBackFileBean> tmpLst = vLclAdapter.getSelectedDatas();
        if (!cataIsVid)
            tmpLst = pLclAdapter.getSelectedDatas();
        if (tmpLst == null || tmpLst.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }

        if (tmpLst.size() > 1) {
            diagDownload((ArrayList<PlayBackFileBean>) tmpLst, false);
        } else {
            diagDownload((ArrayList<PlayBackFileBean>) tmpLst, true);
        }
    }


    /**
     * Adds the remote selection to the local one so that a single dialog covers both. With nothing
     * selected it shows a toast; otherwise the count picks the singular or plural title.
     */
    private void itemsDel() {
        List<PlayBackFileBean> tmpLst;
        List<PlayBackFileBean> tmpLst2;
        if (cataIsVid) {
            tmpLst = vLclAdapter.getSelectedDatas();
            tmpLst2 = vRmtAdapter.getSelectedDatas();
        } else {
            tmpLst = pLclAdapter.getSelectedDatas();
            tmpLst2 = pRmtAdapter.getSelectedDatas();
        }
        if (tmpLst2 != null && tmpLst2.size() > 0) {
            if (tmpLst == null) tmpLst = new ArrayList<>();
            for (PlayBackFileBean tmp : tmpLst2)
                tmpLst.add(tmp);
        }
        if (tmpLst == null || tmpLst.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }

        if (tmpLst.size() > 1) {
            diagDelete((ArrayList<PlayBackFileBean>) tmpLst, false);
        } else {
            diagDelete((ArrayList<PlayBackFileBean>) tmpLst, true);
        }


    }

    /**
     * Combines the local and remote selections. More than four videos are refused. More than one
     * item opens the multi-play screen, and a single item becomes crntPlayItem and opens the
     * single-play screen. The four-item limit does not apply to photos.
     */
    private void itemsPly() {
        List<PlayBackFileBean> tmpLst;
        List<PlayBackFileBean> tmpLst2;
        if (cataIsVid) {
            tmpLst = vLclAdapter.getSelectedDatas();
            tmpLst2 = vRmtAdapter.getSelectedDatas();
        } else {
            tmpLst = pLclAdapter.getSelectedDatas();
            tmpLst2 = pRmtAdapter.getSelectedDatas();
        }
        if (tmpLst2 != null && tmpLst2.size() > 0) {
            if (tmpLst == null) tmpLst = new ArrayList<>();
            for (PlayBackFileBean tmp : tmpLst2)
                tmpLst.add(tmp);
        }
        if (tmpLst == null || tmpLst.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }

        if (cataIsVid && tmpLst.size() > 4) {
            getContextDelegate().showToast(getString(R.string.max_playfiles));
        } else if (tmpLst.size() > 1) {
            for (PlayBackFileBean tmp : tmpLst)
                LogUtils.log("" + tmp.toString());
            actionPlayMulti(tmpLst);
        } else {
            crntPlayItem = tmpLst.get(0);
            toFullscreenPlay();
        }
    }

    /**
     * Only files on the phone can be shared, so items stored on a device are dropped; if none are
     * left a toast explains this.
     */
    private void itemsShare() {
        List<PlayBackFileBean> tmpLst;
        List<PlayBackFileBean> validItems = new ArrayList<>();
        if (cataIsVid)
            tmpLst = vLclAdapter.getSelectedDatas();
        else
            tmpLst = pLclAdapter.getSelectedDatas();
        if (tmpLst == null || tmpLst.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }

        for (PlayBackFileBean tmp : tmpLst) {
            if (!tmp.isOnPeer()) {
                validItems.add(tmp);
            }
        }

        if (validItems.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
            return;
        }
        LogUtils.log("validItems--->" + validItems.size());
        actionShareMulti(validItems);


    }

    /**
     * The argument is not used: toFullscreenPlay reads crntPlayItem, which every caller sets
     * first.
     */
    private void actionPlaySingle(PlayBackFileBean pFile) {
        toFullscreenPlay();
    }

    /**
     * Passes the items, a device built from the app's own P2P id with type -1, and the category
     * flag to the multi-play screen; nothing starts if buildDevice returns null.
     */
    private void actionPlayMulti(List<PlayBackFileBean> pItems) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<? extends Parcelable>) pItems);
        IlnkDevice mDstDev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (mDstDev != null) {
            mDstDev.setType(-1);
            bundle.putParcelable("key_dev_info", mDstDev);
            bundle.putBoolean("key_multiplay_type", cataIsVid);
            getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
        }
    }


    /**
     * Builds one Uri per file. From API 24 on it uses FileProvider with the authority package name
     * plus ".fileProvider", because plain file Uris can no longer be shared there; read permission
     * is granted on the intent. The action depends on the number of files.
     */
    private void actionShareMulti(List<PlayBackFileBean> pItems) {
        boolean isMultiple = true;
        if (pItems != null && pItems.size() > 0) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (PlayBackFileBean temp : pItems) {
                String ilnkFileFullPathName = AppUtils.getIlnkFileFullPathName(getActivity().getApplicationContext(), temp.getP2pID(), temp.getRec_name());
                LogUtils.log("" + ilnkFileFullPathName);
                File file = new File(ilnkFileFullPathName);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//API 24（Android 7.0）及以上
                    uri = FileProvider.getUriForFile(getActivity().getApplicationContext(), getActivity().getApplicationContext().getPackageName() + ".fileProvider", file);//通过 FileProvider 创建一个 Content 类型的 Uri
                } else {
                    uri = Uri.fromFile(file);
                }
                uris.add(uri);
            }
            if (uris.size() > 1) {
                isMultiple = true;
            } else {
                isMultiple = false;
            }
            final String action = isMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND;

            Intent shareIntent = new Intent(action);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isMultiple) {//不同的 Action 设置附带数据的方式不同
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);//这里添加要分享至第三方的  Uri
            } else {
                // A single video goes as ACTION_SEND with an octet-stream type, while a single
                // photo is rebuilt as ACTION_SEND_MULTIPLE with a one-element list; the flags
                // added above are lost in that rebuild.
                if (cataIsVid) {
                    shareIntent.setType("application/octet-stream");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                } else {
                    shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    shareIntent.setType("*/*");
                    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
            }
            startActivity(Intent.createChooser(shareIntent, "分享文件"));//分享给第三方进行处理
        }
    }

    /**
     * Advances only while pageIndex < pageCount - 1; with pageCount 3, pages 0 and 1 advance and
     * page 2 shows the end toast. The request goes to every known device for the current category,
     * and the replies come back through the list callbacks.
     */
    private void getNextPage() {
        if (pageIndex < pageCount - 1) {
            isGetting = true;
            if (minVideoDelIdx < 0) pageIndex++;
            else {
                pageIndex = minVideoDelIdx / pageSize;
                minVideoDelIdx = -1;
            }

            for (IlnkDevice tmpDev : MyApp.gFriendsMgr.devArrayList) {
                if (cataIsVid)
                    cmdRemoteVideoListGet(tmpDev, new SdRecfileSearchBean(pageIndex, pageSize));
                else
                    cmdRemotePhotoListGet(tmpDev, new SdRecfileSearchBean(pageIndex, pageSize));
            }

            getContextDelegate().showToast(getString(R.string.common_loading_message));
        } else {
            getContextDelegate().showToast(getString(R.string.common_load_more_end));
        }
    }

    /**
     * Loads the next remote page when scrolling stops, the last row was visible and autoload is
     * on; scrolling the local lists never loads more.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.log("view.getId()=" + view.getId() + "," + pLclLstView.getId() + "," + pRmtLstView.getId());
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (isLoad && isAutoload && (view.getId() == pRmtLstView.getId() || view.getId() == vRmtLstView.getId())) {
                LogUtils.log("firstVisibleItem=?");
                getNextPage();
            } else {
                if (cataIsVid) {
                    vLclLstView.getFirstVisiblePosition();
                    vLclLstView.getLastVisiblePosition();
                } else {
                    pLclLstView.getFirstVisiblePosition();
                    pLclLstView.getLastVisiblePosition();
                }

            }
        }
    }

    /**
     * Runs for every list. For example, first 5 with 3 visible and a total of 8 sets isLoad. The
     * first visible flat position is turned into a group index, and the matching sticky-header
     * updater is chosen by category and by whether the view is the local list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        LogUtils.log("view.getId()=" + view.getId() + "," + pLclLstView.getId() + "," + pRmtLstView.getId());
        isLoad = (firstVisibleItem + visibleItemCount == totalItemCount);
        ExpandableListView eListView = (ExpandableListView) view;
        long pos = eListView.getExpandableListPosition(firstVisibleItem);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        if (cataIsVid) {
            if (view.getId() == vLclLstView.getId()) {
                updateVLclOnScroll(groupPos, pos);
            } else {
                updateVRmtOnScroll(groupPos, pos);
            }
        } else {
            if (view.getId() == pLclLstView.getId()) {
                updatePLclOnScroll(groupPos, pos);
            } else {
                updatePRmtOnScroll(groupPos, pos);
            }
        }
    }

    /**
     * Builds a fresh group view from the adapter (convertView null) only to read its texts and
     * icon states, then copies them into the shared sticky header. The header is shown only while
     * a child row is first on screen, which means the group's own row has scrolled away.
     */
    private void updatePLclOnScroll(int groupPos, long pos) {
        if (groupPos < 0 || pLclAdapter.getGroupCount() == 0) return;
        pCrntGrpView = pLclAdapter.getGroupView(groupPos, true, null, null);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        pLclLstView.getLastVisiblePosition();
        if (childPos != -1) {
            vGrpIdx = groupPos;
            vGrpExpand = true;
            ImageView iv_check = (ImageView) pCrntGrpView.findViewById(R.id.iv_check);
            // The selector image is restored first, because the partial state below swaps in
            // another image that would otherwise stay. selectedState gives 0 for none, 1 for all
            // and 2 for some members selected.
            ivVchk.setImageResource(R.drawable.ic_check_selector);
            int selType = 0;
            if (cataIsVid) {
                selType = vLclGrpList.get(vGrpIdx).selectedState();
            } else {
                selType = pLclGrpList.get(vGrpIdx).selectedState();
            }
            switch (selType) {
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
            ImageView iv_expand = (ImageView) pCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpand.setSelected(iv_expand.isSelected());
            TextView tv_date = (TextView) pCrntGrpView.findViewById(R.id.tv_date);
            tvVdate.setText(tv_date.getText());
            TextView tv_tcount = (TextView) pCrntGrpView.findViewById(R.id.tv_tcount);
            tvVTcount.setText(tv_tcount.getText());
            llVhd.setVisibility(View.VISIBLE);
            llVhd.bringToFront();
        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhd.setVisibility(View.GONE);
        }
    }

    /**
     * Remote photo version: it writes the remote header views and keeps the group index local
     * instead of storing it in vGrpIdx, so the header click handling, which uses vGrpIdx, only
     * ever concerns the local lists.
     */
    private void updatePRmtOnScroll(int groupPos, long pos) {
        if (groupPos < 0 || pRmtAdapter.getGroupCount() == 0) return;
        pCrntGrpView = pRmtAdapter.getGroupView(groupPos, true, null, null);
        if (pCrntGrpView == null) {
            LogUtils.log("获取不到pRmtAdapter的groupView");
            return;
        }
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        pRmtLstView.getLastVisiblePosition();
        if (childPos != -1) {
            int rGrpIdx = groupPos;
            vGrpExpand = true;
            ImageView iv_check = (ImageView) pCrntGrpView.findViewById(R.id.iv_check);
            ivVchkRmt.setImageResource(R.drawable.ic_check_selector);
            int selType = 0;
            if (cataIsVid) {
                selType = vRmtGrpList.get(rGrpIdx).selectedState();
            } else {
                selType = pRmtGrpList.get(rGrpIdx).selectedState();
            }
            switch (selType) {
                case 0:
                    ivVchkRmt.setSelected(false);
                    break;
                case 1:
                    ivVchkRmt.setSelected(true);
                    break;
                case 2:
                    ivVchkRmt.setSelected(false);
                    ivVchkRmt.setImageResource(R.mipmap.st_check_some);
                    break;
            }
            ImageView iv_expand = (ImageView) pCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpandRmt.setSelected(iv_expand.isSelected());
            TextView tv_date = (TextView) pCrntGrpView.findViewById(R.id.tv_date);
            tvVdateRmt.setText(tv_date.getText());
            TextView tv_tcount = (TextView) pCrntGrpView.findViewById(R.id.tv_tcount);
            tvVTcountRmt.setText(tv_tcount.getText());
            llVhdRmt.setVisibility(View.VISIBLE);
            llVhdRmt.bringToFront();
        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhdRmt.setVisibility(View.GONE);
        }
    }

    /**
     * Local video version of the sticky-header update; unlike the photo version it does not bring
     * the header to the front.
     */
    private void updateVLclOnScroll(int groupPos, long pos) {
        if (groupPos < 0 || vLclAdapter.getGroupCount() == 0) return;
        vCrntGrpView = vLclAdapter.getGroupView(groupPos, true, null, null);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        vLclLstView.getLastVisiblePosition();
        if (childPos != -1) {
            vGrpIdx = groupPos;
            vGrpExpand = true;
            ImageView iv_check = (ImageView) vCrntGrpView.findViewById(R.id.iv_check);
            ivVchk.setImageResource(R.drawable.ic_check_selector);
            int selType = 0;
            if (cataIsVid) {
                selType = vLclGrpList.get(vGrpIdx).selectedState();
            } else {
                selType = pLclGrpList.get(vGrpIdx).selectedState();
            }
            switch (selType) {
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
            ImageView iv_expand = (ImageView) vCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpand.setSelected(iv_expand.isSelected());
            TextView tv_date = (TextView) vCrntGrpView.findViewById(R.id.tv_date);
            tvVdate.setText(tv_date.getText());
            TextView tv_tcount = (TextView) vCrntGrpView.findViewById(R.id.tv_tcount);
            tvVTcount.setText(tv_tcount.getText());
            llVhd.setVisibility(View.VISIBLE);
        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhd.setVisibility(View.GONE);
        }
    }

    /**
     * Remote video version; the selection state is read from the remote group list of the current
     * category.
     */
    private void updateVRmtOnScroll(int groupPos, long pos) {
        if (groupPos < 0 || vRmtAdapter.getGroupCount() == 0) return;
        vCrntGrpView = vRmtAdapter.getGroupView(groupPos, true, null, null);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        vRmtLstView.getLastVisiblePosition();
        if (childPos != -1) {
            int rGrpIdx = groupPos;
            vGrpExpand = true;
            ImageView iv_check = (ImageView) vCrntGrpView.findViewById(R.id.iv_check);
            ivVchkRmt.setImageResource(R.drawable.ic_check_selector);
            int selType = 0;
            if (cataIsVid) {
                selType = vRmtGrpList.get(rGrpIdx).selectedState();
            } else {
                selType = pRmtGrpList.get(rGrpIdx).selectedState();
            }
            switch (selType) {
                case 0:
                    ivVchkRmt.setSelected(false);
                    break;
                case 1:
                    ivVchkRmt.setSelected(true);
                    break;
                case 2:
                    ivVchkRmt.setSelected(false);
                    ivVchkRmt.setImageResource(R.mipmap.st_check_some);
                    break;
            }
            ImageView iv_expand = (ImageView) vCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpandRmt.setSelected(iv_expand.isSelected());
            TextView tv_date = (TextView) vCrntGrpView.findViewById(R.id.tv_date);
            tvVdateRmt.setText(tv_date.getText());
            TextView tv_tcount = (TextView) vCrntGrpView.findViewById(R.id.tv_tcount);
            tvVTcountRmt.setText(tv_tcount.getText());
            llVhdRmt.setVisibility(View.VISIBLE);
        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhdRmt.setVisibility(View.GONE);
        }
    }

    /**
     * Prunes by file name from both the local and the remote video lists, display and staging,
     * then redraws both. The test is a substring match, so a name that contains delName is removed
     * as well. Before API 24 there is no removeIf, and only the first match in each list goes.
     */
    private void updateLocalVidByDel(String delName) {
        synchronized (vLclLstHandle) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // remove only the first matching item of each list
                int idx = -1;
                for (int i = 0; i < vLclDataList.size(); i++) {
                    if (vLclDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) vLclDataList.remove(idx);
                idx = -1;
                for (int i = 0; i < ovLclDataList.size(); i++) {
                    if (ovLclDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) ovLclDataList.remove(idx);
                updateLclVPlistUI();
                idx = -1;
                for (int i = 0; i < vRmtDataList.size(); i++) {
                    if (vRmtDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) vRmtDataList.remove(idx);
                idx = -1;
                for (int i = 0; i < ovRmtDataList.size(); i++) {
                    if (ovRmtDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) ovRmtDataList.remove(idx);
                updateRmtVPlistUI();
            } else {
                vLclDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                ovLclDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                updateLclVPlistUI();
                vRmtDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                ovRmtDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                updateRmtVPlistUI();
            }
        }
    }

    /**
     * Photo counterpart of updateLocalVidByDel, holding the photo lock and pruning all four photo
     * lists.
     */
    private void updateLocalPicByDel(String delName) {
        synchronized (pLclLstHandle) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // remove only the first matching item of each list
                int idx = -1;
                for (int i = 0; i < pLclDataList.size(); i++) {
                    if (pLclDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) pLclDataList.remove(idx);
                idx = -1;
                for (int i = 0; i < opLclDataList.size(); i++) {
                    if (opLclDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) opLclDataList.remove(idx);
                updateLclVPlistUI();
                idx = -1;
                for (int i = 0; i < pRmtDataList.size(); i++) {
                    if (pRmtDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) pRmtDataList.remove(idx);
                idx = -1;
                for (int i = 0; i < opRmtDataList.size(); i++) {
                    if (opRmtDataList.get(i).getRec_name().contains(delName)) {
                        idx = i;
                        break;
                    }
                }
                if (idx >= 0) opRmtDataList.remove(idx);
                updateRmtVPlistUI();
            } else {
                pLclDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                opLclDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                updateLclVPlistUI();
                pRmtDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                opRmtDataList.removeIf(tmp -> tmp.getRec_name().contains(delName));
                updateRmtVPlistUI();
            }
        }
    }

    /**
     * Chooses the lists by the current category, so a delete result is applied to whichever
     * category is showing when the message is handled.
     */
    private void updateLocalListViewByDel(String delName) {
        if (cataIsVid) {
            updateLocalVidByDel(delName);
        } else {
            updateLocalPicByDel(delName);
        }
    }

    /**
     * Required by the listener interface and runs both the local and the remote branch; the lists
     * themselves call the two-argument version through lambdas.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        onGroupExpand(groupPosition, true);
        onGroupExpand(groupPosition, false);
    }

    /**
     * Outside edit mode it keeps a single group open and records that group and the flat index of
     * its first member. In edit mode it does nothing, so several groups can stay open. get(0) is
     * safe because getLclGrpListExt and getRmtGrpListExt only create a group together with its
     * first member.
     */
    private void onGroupExpand(int groupPosition, boolean bLcl) {
        if (cataIsVid) {
            if (bLcl && !vLclAdapter.isEditMode()) {
                if (vLclCrntGrpIdx != groupPosition) {
                    if (groupPosition < vLclGrpList.size()) {
                        PlayBackFileBean fileItem = vLclGrpList.get(groupPosition).getMemberList().get(0);
                        int idx = getCrntIdx(fileItem);
                        if (idx >= 0) {
                            crntVideoIdx = idx;
                            vLclCrntGrpIdx = groupPosition;
                        }
                    }
                }
                // Collapsing a group here fires no expand event, so the loop does not call this
                // method again.
                for (int i = 0; i < vLclGrpList.size(); i++) {
                    if (i != groupPosition)
                        vLclLstView.collapseGroup(i);
                }
            }
            if (!bLcl && !vRmtAdapter.isEditMode()) {
                if (groupPosition < vRmtGrpList.size()) {
                    if (vRmtCrntGrpIdx != groupPosition) {
                        PlayBackFileBean fileItem = vRmtGrpList.get(groupPosition).getMemberList().get(0);
                        int idx = getCrntIdx(fileItem);
                        if (idx >= 0) {
                            crntVideoIdx = idx;
                            vRmtCrntGrpIdx = groupPosition;
                        }
                    }

                    for (int i = 0; i < vRmtGrpList.size(); i++) {
                        if (i != groupPosition)
                            vRmtLstView.collapseGroup(i);
                    }
                }
            }

        } else {
            if (bLcl && !pLclAdapter.isEditMode()) {
                if (pLclCrntGrpIdx != groupPosition) {
                    if (groupPosition < pLclGrpList.size()) {
                        PlayBackFileBean fileItem = pLclGrpList.get(groupPosition).getMemberList().get(0);
                        int idx = getCrntIdx(fileItem);
                        if (idx >= 0) {
                            crntPhotoIdx = idx;
                            pLclCrntGrpIdx = groupPosition;
                        }
                    }
                }
                for (int i = 0; i < pLclGrpList.size(); i++) {
                    if (i != groupPosition)
                        pLclLstView.collapseGroup(i);
                }
            }

            if (!bLcl && !pRmtAdapter.isEditMode()) {
                if (pRmtCrntGrpIdx != groupPosition) {
                    if (groupPosition < pRmtGrpList.size()) {
                        PlayBackFileBean fileItem = pRmtGrpList.get(groupPosition).getMemberList().get(0);
                        int idx = getCrntIdx(fileItem);
                        if (idx >= 0) {
                            crntPhotoIdx = idx;
                            pRmtCrntGrpIdx = groupPosition;
                        }
                    }
                }
                for (int i = 0; i < pRmtGrpList.size(); i++) {
                    if (i != groupPosition)
                        pRmtLstView.collapseGroup(i);
                }
            }

        }

    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    /**
     * Two entries count as duplicates when their names match ignoring case (the stored name
     * trimmed) and their peer flags match, so the same name can appear once as local and once as
     * remote. It returns 1 when an entry is added and 0 when not, and callers add this up to count
     * new entries.
     */
    private int listKickRepeatAdd(List<PlayBackFileBean> planList, String devId, int sit, boolean onPeer, String recName, int recSize, String bgPath) {
        boolean isRepeat = false;
        for (PlayBackFileBean tmpPlay : planList) {
            if (recName.equalsIgnoreCase(tmpPlay.getRec_name().trim()) &&
                    onPeer == tmpPlay.isOnPeer()) {
                isRepeat = true;
                break;
            }

        }
        if (!isRepeat) {
            PlayBackFileBean aBean = new PlayBackFileBean();
            aBean.setP2pID(devId);
            aBean.setSit(sit);
            aBean.setOnPeer(onPeer);
            aBean.setRec_name(recName);
            aBean.setRec_size(recSize);
            if (bgPath != null)
                aBean.setBgPath(bgPath);
            planList.add(aBean);
            return 1;
        }
        return 0;
    }

    /**
     * Starts a scan only when none is running; a refresh requested during a scan is only logged.
     */
    private void refreshData() {
        if (!isGetting) {
            isGetting = true;
            startGetFilesThread();
        } else {
            LogUtils.log("on  Getting=" + isGetting);
        }

    }


    /**
     * Always stops the previous thread first. Because stopGetFilesThread sets the field to null,
     * getGetFileListTh then returns a new thread, and the isAlive check makes sure the same Thread
     * is never started twice.
     */
    protected void startGetFilesThread() {
        stopGetFilesThread();
        getFileThRunFlag = true;
        getFileListTh = getGetFileListTh();
        if ((getFileListTh != null) && (!getFileListTh.isAlive())) {
            getFileListTh.start();
        }

    }

    /**
     * Waits at most 150 ms and does not interrupt the thread; the field is cleared anyway, so a
     * slow scan may still be running when a new one starts.
     */
    protected void stopGetFilesThread() {
        if (getFileListTh == null) return;
        if (getFileListTh.isAlive()) {
            try {
                getFileThRunFlag = false;
                getFileListTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        getFileListTh = null;
    }


    /**
     * Returns the existing thread when there is one; otherwise it makes a thread that runs
     * getFileList once and logs how long it took.
     */
    protected Thread getGetFileListTh() {
        if (getFileListTh == null) {
            return new Thread() {
                public void run() {
                    long time0 = SystemClock.elapsedRealtime();
                    getFileList();
                    long timeneed = SystemClock.elapsedRealtime() - time0;
                    LogUtils.log("need time " + timeneed + "ms  " + time0);

                }
            };
        } else {
            return getFileListTh;
        }
    }

    /**
     * Runs on the scan thread: the local scan of the current category first, then the remote
     * request. Only the remote requests use pReq, for the page and page size.
     */
    private void getFileList() {
        SdRecfileSearchBean pReq = new SdRecfileSearchBean(pageIndex, pageSize);
        if (cataIsVid) {
            getLocalVideoList(pReq);
            getPeerVideoList(pReq);
        } else {
            getLocalPhotoList(pReq);
            getPeerPhotoList(pReq);
        }
    }

    /**
     * Sets the remote total to 0 and posts a remote refresh, so the list shows its current or
     * empty state before the replies arrive. It then asks every known device for a page of photos.
     */
    private void getPeerPhotoList(SdRecfileSearchBean pReq) {
        synchronized (pLclLstHandle) {
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);

        for (IlnkDevice tmpDev : MyApp.gFriendsMgr.devArrayList) {
            cmdRemotePhotoListGet(tmpDev, pReq);
        }
    }

    /**
     * Like getPeerPhotoList, but only devices that are online are asked for their video page.
     */
    private void getPeerVideoList(SdRecfileSearchBean pReq) {
        synchronized (vLclLstHandle) {
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);

        for (IlnkDevice tmpDev : MyApp.gFriendsMgr.devArrayList) {
            if (tmpDev.isOnline()) {
                cmdRemoteVideoListGet(tmpDev, pReq);
            }
        }
    }

    /**
     * Rebuilds the local video staging list under its lock by scanning <app
     * files>/<libWkFolder>/<device id without dashes>/video for each device. The device id is
     * stored without dashes, and the delete path strips them in the same way.
     */
    private void getLocalVideoList(final SdRecfileSearchBean pReq) {
        synchronized (vLclLstHandle) {
            ovLclDataList.clear();
            totalLclCount = 0;
            for (IlnkDevice mDevice : MyApp.gFriendsMgr.devArrayList) {
                String mDestPath = "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/video";
                File file = new File(IlnkUtils.getIlnkFile(getActivity().getApplicationContext()), mDestPath);
                if (!file.exists()) {
                    LogUtils.log("not exists " + mDestPath);
                    continue;
                }
                // The filter is used as a visitor: every file is handled inside accept, and the
                // array that listFiles returns is ignored.
                file.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathName) {
                        String path = pathName.getName();
                        // Casting the length to int keeps sizes correct only up to
                        // Integer.MAX_VALUE bytes.
                        int fileSize = (int) pathName.length();
                        if (!pathName.isDirectory()) {
                            String ext = getExt(path);
                            if (ext != null && ext.endsWith("avi")) {
                                // The name needs more than four underscore-separated fields:
                                // "a_b_c_d_e.avi" splits into 5 and is accepted, "a_b_c_d.avi"
                                // into 4 and is rejected.
                                if (!StringUtils.isEmpty(path) && path.split("_").length > 4) {
                                    totalLclCount += listKickRepeatAdd(ovLclDataList, mDevice.getDevId().replace("-", ""), -1, false, path, fileSize, null);
                                } else {
                                    LogUtils.log("illegal filename----");
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
        mHandler.sendEmptyMessage(MSG_LOCALDATA_REFRESH);

    }

    /**
     * Returns the text from the last dot on, dot included, or null when there is no dot or the dot
     * is the first character: "x.avi" gives ".avi", ".avi" gives null.
     */
    private String getExt(String path) {
        String tmp;
        int lastPoint = path.lastIndexOf(".");
        if (lastPoint > 0)
            tmp = path.substring(lastPoint);
        else tmp = null;
        return tmp;
    }

    /**
     * Same scan as getLocalVideoList, but for .jpg files in the photo folder. Each accepted photo
     * also gets a thumbnail in a folder named with the device id as given, dashes kept, and its
     * path is stored as bgPath.
     */
    private void getLocalPhotoList(SdRecfileSearchBean pReq) {
        synchronized (pLclLstHandle) {
            opLclDataList.clear();
            totalLclCount = 0;
            for (IlnkDevice mDevice : MyApp.gFriendsMgr.devArrayList) {
                String thumbPath = EdwinFileUtil.getPhotoDirPath(getActivity().getApplicationContext(), false) + mDevice.getDevId();
                String mDestPath1 = "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "");
                String mDestPath = mDestPath1 + "/photo";
                File file = new File(IlnkUtils.getIlnkFile(getActivity().getApplicationContext()), mDestPath);
                if (!file.exists()) {
                    LogUtils.log("not exists " + mDestPath);
                    continue;
                }
                LogUtils.log("exists " + mDestPath);
                file.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathName) {
                        String path = pathName.getName();
                        int fileSize = (int) pathName.length();
                        if (!pathName.isDirectory()) {
                            String ext = getExt(path);
                            if (ext != null && ext.endsWith("jpg") && !StringUtils.isEmpty(path)) {
                                String[] pams = path.split("_");
                                if (pams.length > 4) {
                                    // The thumbnail is made before the duplicate check, so files
                                    // already listed are still converted on every scan.
                                    String bgPath = ImageUtil.jpgFile2Thumb(pathName, thumbPath);
                                    totalLclCount += listKickRepeatAdd(opLclDataList, mDevice.getDevId().replace("-", ""), -1, false, path, fileSize, bgPath);
                                    LogUtils.log("filename: " + path + " , size: " + fileSize + " , bgPath: " + bgPath);
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
        mHandler.sendEmptyMessage(MSG_LOCALDATA_REFRESH);
    }


    /**
     * Asynchronous request for one page of photos; the reply arrives in CB_SdPicFileListEx.
     */
    private void cmdRemotePhotoListGet(IlnkDevice crnt, SdRecfileSearchBean pReq) {
        IlnkApiMgr.AsynCmdSend(crnt.getDevId(), crnt.getSit(), 2, 8, pReq);
    }

    /**
     * Asynchronous request for one page of videos; the reply arrives in CB_SdRecFileListEx.
     */
    private void cmdRemoteVideoListGet(IlnkDevice crnt, SdRecfileSearchBean pReq) {
        LogUtils.log("" + pReq.toString());
        IlnkApiMgr.AsynCmdSend(crnt.getDevId(), crnt.getSit(), 2, 9, pReq);
    }


    /**
     * Can be called from any thread, because the view work is posted to the UI thread. Type 0 is
     * blue and 1 is red; any other type clears the text first. A non-null message shows the bar
     * and records the show time, and null hides the bar.
     */
    private void updateBottomStatus(final int infType, final String infStr) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (infType) {
                    case 0://blue
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                        break;
                    case 1://red
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        break;
                    default:
                        tvStatusTips.setText("");
                        break;
                }
                if (infStr != null) {
                    nowShow = SystemClock.elapsedRealtime();
                    presShow = nowShow;
                    LogUtils.log("" + infStr);
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(infType == 1 ? R.color.red : R.color.text_blue));
                } else {
                    llBottom.setVisibility(View.GONE);
                }

            }
        });


    }

    /**
     * Called from the handler on the main thread. It adds the staged remote entries to the display
     * list and never clears it, so pages pile up until deletes remove entries. The resulting size
     * decides between the empty placeholder and a sorted, regrouped list.
     */
    private void upRmtListData() {
        LogUtils.log("--------------------->");
        int dataSize = -1;
        if (cataIsVid) {
            synchronized (vRmtLstHandle) {
                for (PlayBackFileBean tmp : ovRmtDataList) {
                    listKickRepeatAdd(vRmtDataList, tmp.getP2pID(), tmp.getSit(), tmp.isOnPeer(), tmp.getRec_name(), tmp.getRec_size(), null);
                }
                dataSize = vRmtDataList.size();
            }
        } else {
            synchronized (pRmtLstHandle) {
                for (PlayBackFileBean tmp : opRmtDataList) {
                    listKickRepeatAdd(pRmtDataList, tmp.getP2pID(), tmp.getSit(), tmp.isOnPeer(), tmp.getRec_name(), tmp.getRec_size(), tmp.getBgPath());
                }
                dataSize = pRmtDataList.size();
            }
        }
        // updateRmtVPlistUI is called outside the lock, after the merge; the sorting therefore
        // runs on the main thread while the callbacks may already be staging the next page.
        if (dataSize > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false, false);
                }
            });
            updateRmtVPlistUI();
            isGetting = false;
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true, false);
                }
            });
            isGetting = false;
        }
    }

    /**
     * Local counterpart of upRmtListData. The display list only grows here, and entries leave it
     * only through updateLocalVidByDel or updateLocalPicByDel.
     */
    private void upLclListData() {
        LogUtils.log("--------------------->");
        int dataSize = -1;
        if (cataIsVid) {
            synchronized (vLclLstHandle) {
                for (PlayBackFileBean tmp : ovLclDataList) {
                    listKickRepeatAdd(vLclDataList, tmp.getP2pID(), tmp.getSit(), tmp.isOnPeer(), tmp.getRec_name(), tmp.getRec_size(), null);
                }
                dataSize = vLclDataList.size();
            }
        } else {
            synchronized (pLclLstHandle) {
                for (PlayBackFileBean tmp : opLclDataList) {
                    listKickRepeatAdd(pLclDataList, tmp.getP2pID(), tmp.getSit(), tmp.isOnPeer(), tmp.getRec_name(), tmp.getRec_size(), tmp.getBgPath());
                }
                dataSize = pLclDataList.size();
            }
        }

        LogUtils.log("pLclDataList.size()=" + pLclDataList.size() + ",pLclGrpList.size()=" + pLclGrpList.size());
        if (dataSize > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false, true);
                }
            });
            updateLclVPlistUI();
            isGetting = false;
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true, true);
                }
            });
            isGetting = false;
        }
    }

    /**
     * Shows or hides the placeholder of the local or the remote list. With a single device that is
     * offline, the remote text reads as disconnected instead of empty.
     */
    private void showEmpty(boolean isShow0, boolean isLocl0) {
        LogUtils.log("------->" + isShow0 + "," + isLocl0);
        if (isShow0) {
            if (isLocl0) {
                llEmptyLcl.bringToFront();
                llEmptyLcl.setVisibility(View.VISIBLE);
                if (cataIsVid) {
                    tvEmptyLcl.setText(getString(R.string.hd_tips_lcl_empty_video));
                } else {
                    tvEmptyLcl.setText(getString(R.string.hd_tips_lcl_empty_photo));
                }
            } else {
                llEmptyRmt.bringToFront();
                llEmptyRmt.setVisibility(View.VISIBLE);
                LogUtils.log("tvEmptyRmt.setText------------------------>");
                if (cataIsVid) {
                    if (MyApp.gFriendsMgr.devArrayList.size() == 1 && !MyApp.gFriendsMgr.devArrayList.get(0).isOnline()) {
                        tvEmptyRmt.setText(getString(R.string.pppp_status_disconnect));
                    } else
                        tvEmptyRmt.setText(getString(R.string.hd_tips_rmt_empty_video));
                } else {
                    if (MyApp.gFriendsMgr.devArrayList.size() == 1 && !MyApp.gFriendsMgr.devArrayList.get(0).isOnline()) {
                        tvEmptyRmt.setText(getString(R.string.pppp_status_disconnect));
                    } else
                        tvEmptyRmt.setText(getString(R.string.hd_tips_rmt_empty_photo));
                }
            }
        } else {
            if (isLocl0) llEmptyLcl.setVisibility(View.GONE);
            else llEmptyRmt.setVisibility(View.GONE);
        }
    }

    /**
     * Sorts the local display list of the current category: 0 newest first by creation time, 1
     * oldest first, 2 and 3 by offset descending and ascending, any other value like 2. It then
     * rebuilds the groups and, on the UI thread, expands only the current group.
     */
    private void updateLclVPlistUI() {
        if (cataIsVid) {
            switch (sortBy) {
                case 0:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getVideoCreateTime() - file1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getVideoCreateTime() - file2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getFiletrans().getOffset() - file2.getFiletrans().getOffset());
                        }
                    });

                    break;
                default:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            getLclGrpListExt(groupBy);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vLclAdapter.notifyDataSetChanged();
                    int grpCount = vLclAdapter.getGroupCount();
                    if (grpCount > 0) {
                        // Clamps a stale index: with vLclCrntGrpIdx 5 and 3 groups, group 0 is
                        // expanded.
                        if (vLclCrntGrpIdx < 0 || vLclCrntGrpIdx >= grpCount) vLclCrntGrpIdx = 0;
                        vLclLstView.expandGroup(vLclCrntGrpIdx);
                        for (int i = 0; i < grpCount; i++) {
                            if (i != vLclCrntGrpIdx)
                                vLclLstView.collapseGroup(i);
                        }

                    }
                }
            });
        } else {
            switch (sortBy) {
                case 0:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getVideoCreateTime() - file1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getVideoCreateTime() - file2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getFiletrans().getOffset() - file2.getFiletrans().getOffset());
                        }
                    });

                    break;
                default:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            LogUtils.log("pLclDataList.size()=" + pLclDataList.size() + ",pLclGrpList.size()=" + pLclGrpList.size());
            getLclGrpListExt(groupBy);
            LogUtils.log("pLclDataList.size()=" + pLclDataList.size() + ",pLclGrpList.size()=" + pLclGrpList.size());
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pLclAdapter.notifyDataSetChanged();
                    int grpCount = pLclAdapter.getGroupCount();
                    if (grpCount > 0) {
                        if (pLclCrntGrpIdx < 0 || pLclCrntGrpIdx >= grpCount) pLclCrntGrpIdx = 0;
                        pLclLstView.expandGroup(pLclCrntGrpIdx);
                        for (int i = 0; i < grpCount; i++) {
                            if (i != pLclCrntGrpIdx)
                                pLclLstView.collapseGroup(i);
                        }

                    }
                }
            });
        }


    }


    /**
     * Remote counterpart of updateLclVPlistUI, with the same sort codes and the same clamping of
     * the expanded group index.
     */
    private void updateRmtVPlistUI() {

        if (cataIsVid) {
            switch (sortBy) {
                case 0:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getVideoCreateTime() - file1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getVideoCreateTime() - file2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getFiletrans().getOffset() - file2.getFiletrans().getOffset());
                        }
                    });

                    break;
                default:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            getRmtGrpListExt(groupBy);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vRmtAdapter.notifyDataSetChanged();
                    int grpCount = vRmtAdapter.getGroupCount();
                    if (grpCount > 0) {
                        if (vRmtCrntGrpIdx < 0 || vRmtCrntGrpIdx >= grpCount) vRmtCrntGrpIdx = 0;
                        vRmtLstView.expandGroup(vRmtCrntGrpIdx);
                        for (int i = 0; i < grpCount; i++) {
                            if (i != vRmtCrntGrpIdx)
                                vRmtLstView.collapseGroup(i);
                        }
                    }
                }
            });
        } else {
            switch (sortBy) {
                case 0:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getVideoCreateTime() - file1.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getVideoCreateTime() - file2.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file1.getFiletrans().getOffset() - file2.getFiletrans().getOffset());
                        }
                    });

                    break;
                default:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean file1, PlayBackFileBean file2) {
                            return (int) (file2.getFiletrans().getOffset() - file1.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            getRmtGrpListExt(groupBy);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pRmtAdapter.notifyDataSetChanged();
                    int grpCount = pRmtAdapter.getGroupCount();
                    if (grpCount > 0) {
                        if (pRmtCrntGrpIdx < 0 || pRmtCrntGrpIdx >= grpCount) pRmtCrntGrpIdx = 0;
                        pRmtLstView.expandGroup(pRmtCrntGrpIdx);
                        for (int i = 0; i < grpCount; i++) {
                            if (i != pRmtCrntGrpIdx)
                                pRmtLstView.collapseGroup(i);
                        }

                    }
                }
            });
        }

    }

    /**
     * Position of an item in the flat local display list of the current category, matched by name
     * ignoring case and by peer flag; -1 when it is absent or null.
     */
    private int getCrntIdx(PlayBackFileBean crntVideo) {
        int idx = 0;

        if (cataIsVid) {
            for (PlayBackFileBean eV : vLclDataList) {
                if (crntVideo != null && crntVideo.getRec_name().equalsIgnoreCase(eV.getRec_name())
                        && crntVideo.isOnPeer() == eV.isOnPeer()) {
                    return idx;
                }
                idx++;
            }
        } else {
            for (PlayBackFileBean eV : pLclDataList) {
                if (crntVideo != null && crntVideo.getRec_name().equalsIgnoreCase(eV.getRec_name())
                        && crntVideo.isOnPeer() == eV.isOnPeer()) {
                    return idx;
                }
                idx++;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the local photo groups and expands and scrolls to the group that holds
     * crntPlayItem, or to group 0. The groups are simply cleared when there are no photos. It also
     * clears isGetting.
     */
    private void showPic() {
        LogUtils.log("smoothScrollToPosition");
        isGetting = false;

        LogUtils.log("pDataList.size=" + pLclDataList.size() + ",pGrpList.size=" + pLclGrpList.size() + ",pCrntGrpIdx=" + pLclCrntGrpIdx);
        if (pLclDataList.isEmpty()) {
            pLclGrpList.clear();
        } else {
            getLclGrpListExt(groupBy);
            pLclCrntGrpIdx = getCrntGrpIdx();
            int grpCount = vLclAdapter.getGroupCount();
            if (grpCount > 0) {
                if (pLclCrntGrpIdx < 0) pLclCrntGrpIdx = 0;
                LogUtils.log("smoothScrollToPosition");
                pLclLstView.expandGroup(pLclCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < grpCount; i++) {
                    if (i != pLclCrntGrpIdx)
                        pLclLstView.collapseGroup(i);
                }

            }

            if (crntPlayItem != null)
                LogUtils.log("pDataList.size=" + pLclDataList.size() + ",pGrpList.size=" + pLclGrpList.size() + ",pCrntGrpIdx=" + pLclCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto=" + crntPlayItem.getRec_name());
            else
                LogUtils.log("pDataList.size=" + pLclDataList.size() + ",pGrpList.size=" + pLclGrpList.size() + ",pCrntGrpIdx=" + pLclCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx=" + "null");

        }
        pLclAdapter.notifyDataSetChanged();

    }


    /**
     * Rebuilds the local groups from the display list, which is already sorted. The first item
     * with a new key creates an empty group, and the second findGrpExt call puts the item into it,
     * so groups follow the order in which their keys first appear. For example, dates [D2, D1, D2]
     * give D2 with items 1 and 3, then D1 with item 2.
     */
    private void getLclGrpListExt(int groupBy0) {
        String date = "";
        String p2pId = "";
        boolean isPeer = false;
        if (cataIsVid) {
            vLclGrpList.clear();
            for (PlayBackFileBean tmp : vLclDataList) {
                if (!findGrpExt(tmp, groupBy0, true)) {
                    date = tmp.getDate();
                    p2pId = tmp.getP2pID();
                    isPeer = tmp.isOnPeer();
                    ArrayList<PlayBackFileBean> mList = new ArrayList<>();
                    PlayBackFileGroup group = new PlayBackFileGroup(mList, groupBy0, isPeer, date, p2pId, 0);
                    vLclGrpList.add(group);
                    findGrpExt(tmp, groupBy0, true);
                }
            }

        } else {
            pLclGrpList.clear();
            for (PlayBackFileBean tmp : pLclDataList) {
                if (!findGrpExt(tmp, groupBy0, true)) {
                    date = tmp.getDate();
                    p2pId = tmp.getP2pID();
                    isPeer = tmp.isOnPeer();
                    ArrayList<PlayBackFileBean> mList = new ArrayList<>();
                    PlayBackFileGroup group = new PlayBackFileGroup(mList, groupBy0, isPeer, date, p2pId, 1);
                    pLclGrpList.add(group);
                    findGrpExt(tmp, groupBy0, true);
                }
            }
        }
    }

    /**
     * Remote counterpart of getLclGrpListExt, building the group lists from the remote display
     * lists.
     */
    private void getRmtGrpListExt(int groupBy0) {
        String date = "";
        String p2pId = "";
        boolean isPeer = false;
        if (cataIsVid) {
            vRmtGrpList.clear();
            for (PlayBackFileBean tmp : vRmtDataList) {
                if (!findGrpExt(tmp, groupBy0, false)) {
                    date = tmp.getDate();
                    p2pId = tmp.getP2pID();
                    isPeer = tmp.isOnPeer();
                    ArrayList<PlayBackFileBean> mList = new ArrayList<>();
                    PlayBackFileGroup group = new PlayBackFileGroup(mList, groupBy0, isPeer, date, p2pId, 0);
                    vRmtGrpList.add(group);
                    findGrpExt(tmp, groupBy0, false);
                }
            }
        } else {
            pRmtGrpList.clear();
            for (PlayBackFileBean tmp : pRmtDataList) {
                if (!findGrpExt(tmp, groupBy0, false)) {
                    date = tmp.getDate();
                    p2pId = tmp.getP2pID();
                    isPeer = tmp.isOnPeer();
                    ArrayList<PlayBackFileBean> mList = new ArrayList<>();
                    PlayBackFileGroup group = new PlayBackFileGroup(mList, groupBy0, isPeer, date, p2pId, 1);
                    pRmtGrpList.add(group);
                    findGrpExt(tmp, groupBy0, false);
                }
            }
        }
    }

    /**
     * Adds the item to the first group with the same key and returns true: 0 groups by date, 1 by
     * device id ignoring case, 2 by peer flag. For any other grouping code it returns false.
     */
    private boolean findGrpExt(PlayBackFileBean tmpBean, int groupBy, boolean bLcl) {
        String date = null;
        String p2pId = null;
        if (cataIsVid) {
            switch (groupBy) {
                case 0://date
                    date = tmpBean.getDate();
                    if (bLcl) {
                        for (PlayBackFileGroup tmpGrp : vLclGrpList) {
                            if (tmpGrp.getDate().equalsIgnoreCase(date)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup tmpGrp : vRmtGrpList) {
                            if (tmpGrp.getDate().equalsIgnoreCase(date)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    }
                    break;
                case 1://p2pId
                    p2pId = tmpBean.getP2pID();
                    if (bLcl) {
                        for (PlayBackFileGroup tmpGrp : vLclGrpList) {
                            if (tmpGrp.getP2pId().equalsIgnoreCase(p2pId)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup tmpGrp : vRmtGrpList) {
                            if (tmpGrp.getP2pId().equalsIgnoreCase(p2pId)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    }
                    break;
                case 2://on peer
                    boolean isPeer = tmpBean.isOnPeer();
                    if (bLcl) {
                        for (PlayBackFileGroup tmpGrp : vLclGrpList) {
                            if (isPeer == tmpGrp.isOnPeer()) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup tmpGrp : vRmtGrpList) {
                            if (isPeer == tmpGrp.isOnPeer()) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    }
                    break;

            }
        } else {
            switch (groupBy) {
                case 0://date
                    date = tmpBean.getDate();
                    if (bLcl) {
                        for (PlayBackFileGroup tmpGrp : pLclGrpList) {
                            if (tmpGrp.getDate().equalsIgnoreCase(date)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup tmpGrp : pRmtGrpList) {
                            if (tmpGrp.getDate().equalsIgnoreCase(date)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    }
                    break;
                case 1://p2pId
                    p2pId = tmpBean.getP2pID();
                    if (bLcl) {
                        for (PlayBackFileGroup tmpGrp : pLclGrpList) {
                            if (tmpGrp.getP2pId().equalsIgnoreCase(p2pId)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup tmpGrp : pRmtGrpList) {
                            if (tmpGrp.getP2pId().equalsIgnoreCase(p2pId)) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    }
                    break;
                case 2://on peer
                    boolean isPeer = tmpBean.isOnPeer();
                    if (bLcl) {
                        for (PlayBackFileGroup tmpGrp : pLclGrpList) {
                            if (isPeer == tmpGrp.isOnPeer()) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup tmpGrp : pRmtGrpList) {
                            if (isPeer == tmpGrp.isOnPeer()) {
                                tmpGrp.getMemberList().add(tmpBean);
                                return true;
                            }
                        }
                    }
                    break;

            }

        }
        return false;
    }

    /**
     * Finds which local group holds crntPlayItem, matched by name ignoring case, and searches the
     * remote groups if no local group does. The labelled break leaves idx at the matching group,
     * while a search without a match ends with idx equal to the size and returns -1. Without a
     * current item it returns 0 when groups exist.
     */
    private int getCrntGrpIdx() {
        if (cataIsVid) {
            int idx = 0;
            if (vLclGrpList == null || vLclGrpList.size() == 0) idx = -1;
            else {
                int grpSize = vLclGrpList.size();
                if (grpSize > 0) {
                    if (crntPlayItem == null) idx = 0;
                    else {
                        idx = 0;
                        outterloop:
                        for (PlayBackFileGroup tmp : vLclGrpList) {
                            for (PlayBackFileBean eV : tmp.getMemberList()) {
                                LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                    break outterloop;//break 记录组序号返回
                                }
                            }
                            idx++;
                        }
                        if (idx >= grpSize) idx = -1;
                    }
                } else {
                    idx = -1;
                }
            }
            if (idx < 0) {
                idx = 0;
                if (vRmtGrpList == null || vRmtGrpList.size() == 0) idx = -1;
                else {
                    int grpSize = vRmtGrpList.size();
                    if (grpSize > 0) {
                        if (crntPlayItem == null) idx = 0;
                        else {
                            outterloop:
                            for (PlayBackFileGroup tmp : vRmtGrpList) {
                                for (PlayBackFileBean eV : tmp.getMemberList()) {
                                    LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                    if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                        break outterloop;//break 记录组序号返回
                                    }
                                }
                                idx++;
                            }
                            if (idx >= grpSize) idx = -1;
                        }
                    } else {
                        idx = -1;
                    }
                }
            }
            return idx;
        } else {
            int idx = 0;
            if (pLclGrpList == null || pLclGrpList.size() == 0) idx = -1;
            else {
                int grpSize = pLclGrpList.size();
                if (grpSize > 0) {
                    if (crntPlayItem == null) idx = 0;
                    else {
                        idx = 0;
                        outterloop:
                        for (PlayBackFileGroup tmp : pLclGrpList) {
                            for (PlayBackFileBean eV : tmp.getMemberList()) {
                                LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                    break outterloop;//break 记录组序号返回
                                }
                            }
                            idx++;
                        }
                        if (idx >= grpSize) idx = -1;
                    }
                } else {
                    idx = -1;
                }
            }
            if (idx < 0) {
                idx = 0;
                if (pRmtGrpList == null || pRmtGrpList.size() == 0) idx = -1;
                else {
                    int grpSize = pRmtGrpList.size();
                    if (grpSize > 0) {
                        if (crntPlayItem == null) idx = 0;
                        else {
                            outterloop1:
                            for (PlayBackFileGroup tmp : pRmtGrpList) {
                                for (PlayBackFileBean eV : tmp.getMemberList()) {
                                    LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                    if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                        break outterloop1;//break 记录组序号返回
                                    }
                                }
                                idx++;
                            }
                            if (idx >= grpSize) idx = -1;
                        }
                    } else {
                        idx = -1;
                    }
                }
            }
            return idx;
        }

    }

    /**
     * Scrolls the local list so that the current item comes into view, based on the visible range
     * and the expanded group's index.
     */
    private void reScroll2crntPos() {
        int smoothScrollToPosition = -1;
        if (cataIsVid) {
            int firstVisibleItem = vLclLstView.getFirstVisiblePosition();
            long pos = vLclLstView.getExpandableListPosition(firstVisibleItem);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            vCrntGrpView = vLclAdapter.getGroupView(groupPos, true, null, null);
            int lastVisibleItem = vLclLstView.getLastVisiblePosition();
            int visibleItemCount = lastVisibleItem - firstVisibleItem;
            // Example: first 0, last 6, group 0 and index 10 give the threshold 6 - 0 - 1 = 5;
            // since 10 >= 5, child 10 - (6 - 0 - 0 - 1) = 5 is selected.
            smoothScrollToPosition = crntVideoIdx - (lastVisibleItem - firstVisibleItem - vLclCrntGrpIdx - 1);
            LogUtils.log("1--smoothScrollToPosition=" + smoothScrollToPosition + ",group=" + groupPos + ",child=" + childPos + "--firstVisibleItem=" + firstVisibleItem +
                    ",lastVisible=" + vLclLstView.getLastVisiblePosition() +
                    ",crntVideoIdx=" + crntVideoIdx +
                    ",visibleItemCount=" + visibleItemCount +
                    ",totalItemCount=" + 0);
            if (lastVisibleItem > firstVisibleItem) {
                if (crntVideoIdx >= (lastVisibleItem - vLclCrntGrpIdx - 1)) {
                    // Posted so that the selection runs after the layout triggered by expanding
                    // the group; a negative child index is clamped to -1.
                    vLclLstView.post(new Runnable() {
                        @Override
                        public void run() {
                            int smoothIdx = crntVideoIdx - (lastVisibleItem - firstVisibleItem - vLclCrntGrpIdx - 1);  //显示了两组所以要减组索引
                            if (smoothIdx < 0) smoothIdx = -1;
                            vLclLstView.setSelectedChild(vLclCrntGrpIdx, smoothIdx, true);
                            int firstVisibleItem = vLclLstView.getFirstVisiblePosition();
                            int lastVisibleItem = vLclLstView.getLastVisiblePosition();
                            long pos = vLclLstView.getExpandableListPosition(firstVisibleItem);
                            LogUtils.log("2--smoothScrollToPosition=" + smoothIdx + ",group=" + ExpandableListView.getPackedPositionGroup(pos) + ",child=" + ExpandableListView.getPackedPositionChild(pos) + "--firstVisibleItem=" + firstVisibleItem +
                                    ",lastVisible=" + lastVisibleItem +
                                    ",crntVideoIdx=" + crntVideoIdx +
                                    ",visibleItemCount=" + visibleItemCount +
                                    ",totalItemCount=" + 0);
                        }
                    });
                }
            }
            // Covers items at or above the top of the view. Here the offset does not subtract 1,
            // and without a visible range the child index stays -1.
            if (crntVideoIdx <= vLclCrntGrpIdx + firstVisibleItem) {
                vLclLstView.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothIdx = -1;
                        if (lastVisibleItem > firstVisibleItem)
                            smoothIdx = crntVideoIdx - (lastVisibleItem - firstVisibleItem - vLclCrntGrpIdx);  //显示了两组所以要减组索引
                        if (smoothIdx < 0) smoothIdx = -1;
                        vLclLstView.setSelectedChild(vLclCrntGrpIdx, smoothIdx, true);
                        int firstVisibleItem = vLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = vLclLstView.getLastVisiblePosition();
                        long pos = vLclLstView.getExpandableListPosition(firstVisibleItem);
                        LogUtils.log("3--smoothScrollToPosition=" + smoothIdx + ",group=" + ExpandableListView.getPackedPositionGroup(pos) + ",child=" + ExpandableListView.getPackedPositionChild(pos) + "--firstVisibleItem=" + firstVisibleItem +
                                ",lastVisible=" + lastVisibleItem +
                                ",crntVideoIdx=" + crntVideoIdx +
                                ",visibleItemCount=" + visibleItemCount +
                                ",totalItemCount=" + 0);
                    }
                });

            }
        } else {
            int firstVisibleItem = pLclLstView.getFirstVisiblePosition();
            long pos = pLclLstView.getExpandableListPosition(firstVisibleItem);
            int groupPos = ExpandableListView.getPackedPositionGroup(pos);
            int childPos = ExpandableListView.getPackedPositionChild(pos);
            pCrntGrpView = pLclAdapter.getGroupView(groupPos, true, null, null);
            int lastVisibleItem = pLclLstView.getLastVisiblePosition();
            int visibleItemCount = lastVisibleItem - firstVisibleItem;
            smoothScrollToPosition = crntPhotoIdx - (lastVisibleItem - firstVisibleItem - pLclCrntGrpIdx - 1);
            LogUtils.log("1--smoothScrollToPosition=" + smoothScrollToPosition + ",group=" + groupPos + ",child=" + childPos + "--firstVisibleItem=" + firstVisibleItem +
                    ",lastVisible=" + pLclLstView.getLastVisiblePosition() +
                    ",crntPhotoIdx=" + crntPhotoIdx +
                    ",visibleItemCount=" + visibleItemCount +
                    ",totalItemCount=" + 0);
            if (lastVisibleItem > firstVisibleItem) {
                if (crntPhotoIdx >= (lastVisibleItem - pLclCrntGrpIdx - 1)) {
                    pLclLstView.post(new Runnable() {
                        @Override
                        public void run() {
                            int smoothIdx = crntPhotoIdx - (lastVisibleItem - firstVisibleItem - pLclCrntGrpIdx - 1);  //显示了两组所以要减组索引
                            if (smoothIdx < 0) smoothIdx = -1;
                            pLclLstView.setSelectedChild(pLclCrntGrpIdx, smoothIdx, true);
                            int firstVisibleItem = pLclLstView.getFirstVisiblePosition();
                            int lastVisibleItem = pLclLstView.getLastVisiblePosition();
                            long pos = pLclLstView.getExpandableListPosition(firstVisibleItem);
                            LogUtils.log("2--smoothScrollToPosition=" + smoothIdx + ",group=" + ExpandableListView.getPackedPositionGroup(pos) + ",child=" + ExpandableListView.getPackedPositionChild(pos) + "--firstVisibleItem=" + firstVisibleItem +
                                    ",lastVisible=" + lastVisibleItem +
                                    ",crntVideoIdx=" + crntVideoIdx +
                                    ",visibleItemCount=" + visibleItemCount +
                                    ",totalItemCount=" + 0);
                        }
                    });
                }
            }
            if (crntPhotoIdx <= pLclCrntGrpIdx + firstVisibleItem) {
                pLclLstView.post(new Runnable() {
                    @Override
                    public void run() {
                        int smoothIdx = -1;
                        if (lastVisibleItem > firstVisibleItem)
                            smoothIdx = crntPhotoIdx - (lastVisibleItem - firstVisibleItem - pLclCrntGrpIdx);  //显示了两组所以要减组索引
                        if (smoothIdx < 0) smoothIdx = -1;
                        pLclLstView.setSelectedChild(pLclCrntGrpIdx, smoothIdx, true);
                        int firstVisibleItem = pLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = pLclLstView.getLastVisiblePosition();
                        long pos = pLclLstView.getExpandableListPosition(firstVisibleItem);
                        LogUtils.log("3--smoothScrollToPosition=" + smoothIdx + ",group=" + ExpandableListView.getPackedPositionGroup(pos) + ",child=" + ExpandableListView.getPackedPositionChild(pos) + "--firstVisibleItem=" + firstVisibleItem +
                                ",lastVisible=" + lastVisibleItem +
                                ",crntPhotoIdx=" + crntPhotoIdx +
                                ",visibleItemCount=" + visibleItemCount +
                                ",totalItemCount=" + 0);
                    }
                });

            }
        }

    }

    /**
     * Takes the item from the adapter by group and child index instead of using bFile, and opens
     * it on the single-play screen. The group is recorded as the current local video group even
     * when the click came from the remote list.
     */
    @Override
    public void OnVideoClick(PlayBackFileGroup group, boolean isLclNRmt0, int grpIdx, PlayBackFileBean bFile, int childIdx) {
        LogUtils.log("Video--onChildClick groupPosition=" + grpIdx + ",childPosition=" + childIdx);
        keyBackCnt = 0;
        resetAllStatus();
        if (isLclNRmt0) {
            crntPlayItem = vLclAdapter.getChild(grpIdx, childIdx);
        } else {
            crntPlayItem = vRmtAdapter.getChild(grpIdx, childIdx);
        }
        vLclCrntGrpIdx = grpIdx;
        actionPlaySingle(crntPlayItem);
    }

    /**
     * Photo counterpart of OnVideoClick; it records the group as the current local photo group.
     */
    @Override
    public void OnPhotoClick(PlayBackFileGroup group, boolean isLclNRmt0, int grpIdx, PlayBackFileBean bFile, int childIdx) {
        LogUtils.log("Photo,bLcl=" + isLclNRmt0 + "--onChildClick groupPosition=" + grpIdx + ",childPosition=" + childIdx);
        resetAllStatus();
        keyBackCnt = 0;
        if (isLclNRmt0) {
            crntPlayItem = pLclAdapter.getChild(grpIdx, childIdx);
        } else {
            crntPlayItem = pRmtAdapter.getChild(grpIdx, childIdx);
        }
        pLclCrntGrpIdx = grpIdx;
        actionPlaySingle(crntPlayItem);

    }

    /**
     * Opens the long-pressed item directly on the single-play screen, with no change to the
     * selection or the edit mode.
     */
    @Override
    public void OnItemLongClick(PlayBackFileGroup group, boolean isLclNRmt0, int grpIdx, PlayBackFileBean bFile, int childIdx) {
        LogUtils.log("------------------------------------------>");
        keyBackCnt = 0;
        if (isLclNRmt0) {
            if (cataIsVid)
                crntPlayItem = vLclAdapter.getChild(grpIdx, childIdx);
            else
                crntPlayItem = pLclAdapter.getChild(grpIdx, childIdx);
        } else {
            if (cataIsVid)
                crntPlayItem = vRmtAdapter.getChild(grpIdx, childIdx);
            else
                crntPlayItem = pRmtAdapter.getChild(grpIdx, childIdx);
        }
        toFullscreenPlay();
    }

    /**
     * Records the group in which the check changed and redraws the toolbar for the current bMulti.
     */
    @Override
    public void OnCheckChange(boolean b, int selectCnt, int grpIdx) {
        LogUtils.log("isSelectedAll=" + b + ",selectedCount=" + selectCnt);
        if (cataIsVid)
            vLclCrntGrpIdx = grpIdx;
        else
            pLclCrntGrpIdx = grpIdx;
        updateEditMode(bMulti);
    }


    @Override
    public void onChkSelect(PlayBackFileBean bean) {
        LogUtils.log("Select=" + bean.toString());
    }

    /**
     * Returns the bracketed time of the name's field 1, after a fixed offset in seconds has been
     * taken off. A name that fails to parse returns an empty string, because the exception is
     * caught.
     */
    private String getTime(String Name) {
        String datetime = "";
        try {
            String[] recs = Name.split("_");
            long timestamp = StringUtils.toLong(recs[1].trim());
            datetime = DateUtil.getTimeStr((timestamp - 28800) * 1000);
            datetime = "[" + datetime + "]";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;

    }

    /**
     * Starts at most one timer, which posts MSG_STATUSBAR_CLOSE at once and then every 3 seconds.
     */
    private void initStatusBarTimer() {
        if (statusBarTimer == null) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3 * 1000);
        }
    }

    /**
     * Cancels the timer and purges it; setting the field to null lets initStatusBarTimer create a
     * new one.
     */
    private void deInitStatusBarTimer() {
        if (statusBarTimer != null) {
            statusBarTimer.cancel();
            statusBarTimer.purge();
            statusBarTimer = null;
        }
    }

    /**
     * Gives a 100 ms vibration without repeat (index -1) on every handled click, then dispatches
     * by view id. The two category buttons switch between videos and photos.
     */
    @Override
    public void onClick(View v) {
        if (mVibrator != null) {
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        }
        switch (v.getId()) {
            case R.id.album_photo:
                toggleCata(false);
                break;
            case R.id.album_video:
                toggleCata(true);
                break;
            case R.id.data_ll_pic:
                toggleCata(false);
                break;
            case R.id.data_iv_vcheck:
                vhdCheck();
                break;
            case R.id.fl_back:
            case R.id.iv_back://返回
                custBack();
                break;
            case R.id.btn_top_edit:
                // The first press flips bMulti and enters edit mode; while in edit mode a press
                // deletes the selection and stays in edit mode.
                if (!bMulti) {
                    updateEditMode(bMulti = !bMulti);
                } else {
                    itemsDel();
                }
                break;
            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
                if (cataIsVid) {
                    LogUtils.log("expand vGrpIdx=" + vGrpIdx);
                    // Expands or collapses group vGrpIdx in the local list of the current
                    // category, and hides the sticky header on collapse because its group row is
                    // visible again.
                    if (!vGrpExpand) {
                        vLclLstView.expandGroup(vGrpIdx);
                    } else {
                        llVhd.setVisibility(View.GONE);
                        vLclLstView.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                } else {
                    if (!vGrpExpand) {
                        pLclLstView.expandGroup(vGrpIdx);
                    } else {
                        llVhd.setVisibility(View.GONE);
                        pLclLstView.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                }
                break;
            case R.id.data_fl_ply:
                itemsPly();
                break;
            default:
                break;
        }

    }

    /**
     * In edit mode it leaves edit mode, resets the shared back counter and returns false, so the
     * back key goes on as usual. Otherwise it switches the main screen to tab 0 and returns true.
     */
    private boolean custBack() {
        if (bMulti) {
            updateEditMode(bMulti = !bMulti);
            SystemValue.backNmb = 0;
            return false;
        } else {
            toTabMainAty();
            return true;
        }
    }

    /**
     * Relies on TabMainActivity.getInstance() returning the running activity.
     */
    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        TabMainActivity.getInstance().setDftTab(0);
    }


    /**
     * The item handed to the single-play screen. The click handlers and itemsPly set it,
     * resetAllStatus clears it, and cmdPlayCtrl and getCrntGrpIdx read it.
     */
    protected PlayBackFileBean crntPlayItem;

    /**
     * Opens the single-play screen with the category flag, a device built from the app's own P2P
     * id with type -1, and crntPlayItem. A null item is only logged, and nothing opens when
     * buildDevice returns null.
     */
    private void toFullscreenPlay() {
        if (crntPlayItem != null) {
            LogUtils.log(crntPlayItem.toString());
            IlnkDevice mDstDev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
            if (mDstDev != null) {
                mDstDev.setType(-1);
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
                bundle.putParcelable("key_dev_info", mDstDev);
                bundle.putParcelable("key_playback_item", crntPlayItem);
                getContextDelegate().gotoActivity(PlayBackSingleAty.class, bundle);
            }
        } else
            LogUtils.log("error---->crntPlayItem is null\n");
    }


    @Override
    protected void onBizNotify(int eType, Object eData) {

    }

    @Override
    protected void onNodeNew(int eType, Object eObj) {

    }

    @Override
    protected void onNodeUpdate(int eType, Object eObj) {

    }


    /**
     * Logs every event; the one code handled here shows a network-problem toast.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> bean) {
        super.onXEventRecv(bean);
        XLog.e(TAG, "receive event code : " + bean.getEventCode() + " , desc: " + Constants.getEventDesc(bean.getEventCode()));
        switch (bean.getEventCode()) {
            case 9977: {
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
            }
            break;

        }
    }
}
