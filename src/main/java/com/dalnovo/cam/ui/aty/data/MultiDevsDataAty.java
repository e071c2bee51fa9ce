package com.dalnovo.cam.ui.aty.data;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMultiDevP2PAty;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MessageUtils;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.bean.SdRecfileSearchBean;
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

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance acts as the scroll, group and item listener for all four expandable lists, so each
 * callback works out which list it serves from the view id or from cataIsVid together with the
 * adapter's local flag. mDevLst and fromIntent are inherited from the base class.
 */
public class MultiDevsDataAty extends BaseMultiDevP2PAty implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener {
    /**
     * Message codes for mHandler; they only need to be distinct within this Handler. MSG_DEL_ON,
     * MSG_FILEDWN_RESULT, MSG_REFRESH_PLAYPRGS and MSG_RMT_SNAPSHOT reach a case that does
     * nothing, so posting them has no visible effect.
     */
    private static final int MSG_CATATOGGLE_FINISH = 44444;
    private static final int MSG_STATUSBAR_CLOSE = 121212;
    /**
     * 获取列表完毕刷新UI
     */
    private static final int MSG_LOCALDATA_REFRESH = 32;
    /**
     * Posted by the remote list callbacks, by acks for two command types and by
     * getPeerVideoList/getPeerPhotoList; the handler answers by merging the remote staging list
     * into the shown list through upRmtListData.
     */
    private static final int MSG_REMOTEDATA_REFRESH = 1332;
    private static final int MSG_DEL_ON = 1003;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    /**
     * Carries a Bundle with the deleted file's FileTransferBean under "data" and the result under
     * "cmdRet"; the handler prunes the lists only when cmdRet is zero or more.
     */
    private static final int MSG_FILEDEL_RESULT = 1005;
    private static final int MSG_FILEDWN_RESULT = 1006;
    /**
     * Static lock objects shared by every instance of this activity. vLclLstHandle guards the
     * local video pair, pLclLstHandle the local photo pair, vRmtLstHandle and pRmtLstHandle the
     * remote pairs; the worker scan, the device callbacks and the main-thread merge take these
     * before touching a list.
     */
    private static final Object vLclLstHandle = new Object();
    private static final Object pLclLstHandle = new Object();
    private static final Object vRmtLstHandle = new Object();
    private static final Object pRmtLstHandle = new Object();
    private static final Object IlnkAvcDecHandle = new Object();
    private static final int REQUEST_CODE = 100;
    /**
     * Posted by CB_Snapshot after a frame has been copied into snapshotBuf.
     */
    private static final int MSG_RMT_SNAPSHOT = 55555;
    private static final int MSG_REFRESH_PLAYPRGS = 3334;
    private AvcDecoder avcDec;
    private Bitmap mBitmap;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_back)
    View flBack;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Content root returned to the base class by getVaryTargetView.
     */
    @BindView(R.id.data_ll_content)
    View lyAll;
    /**
     * 相册切换布局
     */
    @BindView(R.id.data_ll_album)
    LinearLayout llVid;
    @BindView(R.id.album_video)
    Button btnAlbmVid;
    @BindView(R.id.album_photo)
    Button btnAlbmPic;
    @BindView(R.id.data_tv_album)
    TextView tvVid;
    @BindView(R.id.btn_top_edit)
    Button btnTopEdit;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;
    /**
     * Item opened by toFullscreenPlay and searched for by getCrntGrpIdx. Clicks, long clicks and a
     * single checked item in itemsPly set it; resetAllStatus clears it to null, after which
     * toFullscreenPlay only logs.
     */
    protected PlayBackFileBean crntPlayItem;
    @BindView(R.id.data_rl_listwin)
    RelativeLayout rlVListWin;
    /**
     * 本地视频,图片数据
     */
    @BindView(R.id.data_exlist_videos)
    ExpandableListView vLclLstView;
    /**
     * The video lists (vLclLstView, vRmtLstView) are visible while cataIsVid is true and the photo
     * lists (pLclLstView, pRmtLstView) otherwise; rlToggleCata switches them.
     */
    @BindView(R.id.data_exlist_videosrmt)
    ExpandableListView vRmtLstView;
    @BindView(R.id.data_exlist_photos)
    ExpandableListView pLclLstView;
    @BindView(R.id.data_exlist_photosrmt)
    ExpandableListView pRmtLstView;
    /**
     * Empty-state panels for the two lists; showEmpty brings the matching one to the front with a
     * text that depends on cataIsVid and, for the remote panel, on whether a single configured
     * device is offline.
     */
    @BindView(R.id.data_ll_empty)
    View llEmptyLcl;
    @BindView(R.id.data_ll_emptyrmt)
    View llEmptyRmt;
    @BindView(R.id.data_iv_empty)
    ImageView ivEmptyLcl;
    @BindView(R.id.data_iv_emptyrmt)
    ImageView ivEmptyRmt;
    @BindView(R.id.data_tv_empty)
    TextView tvEmptyLcl;
    @BindView(R.id.data_tv_emptyrmnt)
    TextView tvEmptyRmt;
    /**
     * Floating group header over the local list. The scroll handlers copy the check state, expand
     * state, date and count from the group view under the top row into these views, and clicks on
     * llVhd, ivVchk and ivVexpand act on group vGrpIdx.
     */
    @BindView(R.id.data_ll_vhd)
    View llVhd;
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;
    @BindView(R.id.data_iv_vexpand)
    ImageView ivVexpand;
    @BindView(R.id.data_tv_vdate)
    TextView tvVdate;
    @BindView(R.id.data_tv_vtcount)
    TextView tvVTcount;
    /**
     * Floating group header over the remote list, filled by updateVRmtOnScroll and
     * updatePRmtOnScroll the same way as llVhd; initViewListener registers no click listener on
     * these views.
     */
    @BindView(R.id.data_ll_vhdrmt)
    View llVhdRmt;
    @BindView(R.id.data_iv_vcheckrmt)
    ImageView ivVchkRmt;
    @BindView(R.id.data_iv_vexpandrmt)
    ImageView ivVexpandRmt;
    @BindView(R.id.data_tv_vdatermt)
    TextView tvVdateRmt;
    @BindView(R.id.data_tv_vtcountrmt)
    TextView tvVTcountRmt;
    /**
     * One adapter per list, created in initExpListView around the matching group list; all four
     * report item events to this activity.
     */
    private VideoPlayBackAdapter vLclAdapter;
    private VideoPlayBackAdapter pLclAdapter;
    private VideoPlayBackAdapter vRmtAdapter;
    private VideoPlayBackAdapter pRmtAdapter;
    /**
     * Fetched in initViewsAndEvents and onResume, cancelled and set to null in onPause, so
     * onClickView only vibrates while the activity is resumed.
     */
    private Vibrator mVibrator = null;
    /**
     * Set by the scroll handlers whenever the top visible row is a child; the floating header's
     * expand and select-all clicks use it as the group index.
     */
    private int vGrpIdx = -1;// 0--当前显示的组索引,-1--未显示
    private View pCrntGrpView, vCrntGrpView;
    /**
     * Expand state the floating header acts on; flipped by header clicks in onClickView and set
     * back to true on every scroll that shows the header.
     */
    private boolean vGrpExpand = true;
    private float playRatio = 0;
    /**
     * Group lists are handed to the adapters at construction and afterwards only cleared and
     * refilled by getLclGrpListExt and getRmtGrpListExt, never reassigned, so the adapters keep
     * working on the same list objects.
     */
    private List<PlayBackFileGroup> vLclGrpList = new ArrayList<PlayBackFileGroup>();
    private List<PlayBackFileGroup> pLclGrpList = new ArrayList<PlayBackFileGroup>();
    /**
     * Each kind has a staging list (prefix o) and a shown list. The worker scan clears and refills
     * ovLclDataList/opLclDataList, and upLclListData then adds their entries to
     * vLclDataList/pLclDataList through listKickRepeatAdd. The shown lists are not cleared in this
     * class; entries leave them only through updateLocalVidByDel and updateLocalPicByDel.
     */
    private List<PlayBackFileBean> vLclDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> ovLclDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> pLclDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> opLclDataList = new ArrayList<PlayBackFileBean>();
    /**
     * Remote counterparts. ovRmtDataList and opRmtDataList are filled by CB_SdRecFileListEx and
     * CB_SdPicFileListEx and, like the shown remote lists, lose entries only through the delete
     * path, so pages fetched one after another accumulate.
     */
    private List<PlayBackFileGroup> vRmtGrpList = new ArrayList<PlayBackFileGroup>();
    private List<PlayBackFileGroup> pRmtGrpList = new ArrayList<PlayBackFileGroup>();
    private List<PlayBackFileBean> vRmtDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> ovRmtDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> pRmtDataList = new ArrayList<PlayBackFileBean>();
    private List<PlayBackFileBean> opRmtDataList = new ArrayList<PlayBackFileBean>();
    /**
     * Guard for refreshData: set when a scan starts and by getNextPage, cleared by upLclListData,
     * upRmtListData, resetAllStatus, showPic and onDestroy. While it is true, refreshData only
     * logs.
     */
    private boolean isGetting = false;
    /**
     * Working copies of the preferences read in initParams; isAutoload gates the next-page request
     * in onScrollStateChanged.
     */
    private boolean isAutoload = true;
    private boolean isAutoDel = true;
    private boolean isAutoPlay = true;
    /**
     * Page size from preferences (default 8), copied into pageSize and sent with every list
     * request as SdRecfileSearchBean(pageIndex, pageSize).
     */
    private int mPageSize = 8;
    private boolean mPrompts = true;
    private boolean mAutoload = true;
    private boolean mAutoPlay = true;
    private boolean mAutoDel = true;
    private List<EdwinItem> groupChoiceList = new ArrayList<EdwinItem>();
    private List<EdwinItem> sortChoiceList = new ArrayList<EdwinItem>();
    /**
     * 删除操作的对话框
     */
    private int delChoice = 7;
    private int exportChoice = 7;
    boolean isFirstOn = false;
    /**
     * Remote paging state. rlToggleCata resets pageIndex and pageCount to 0, the list callbacks
     * overwrite pageCount, pageIndex, curntCount and totalRmtCount with the latest reply from any
     * device, and getNextPage advances pageIndex from them.
     */
    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int curntCount = 0;
    private int totalRmtCount = 0;
    /**
     * Number of distinct files added to the local staging list in the last scan, summed from
     * listKickRepeatAdd's 1-or-0 result.
     */
    private int totalLclCount = 0;
    /**
     * True when onScroll last saw the final row of a list on screen; onScrollStateChanged uses it
     * to decide whether to fetch the next remote page.
     */
    boolean isLoad = false;
    private GestureDetector mGestureDetector;
    private Handler mHandler;
    /**
     * 播放相关
     */
    protected boolean bDisplayFinished = true;
    protected byte videoData[] = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private boolean isFirstShow = true;
    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;
    // 视频和图片的当前组索引
    private int vLclCrntGrpIdx = -1, pLclCrntGrpIdx = -1, vRmtCrntGrpIdx = -1, pRmtCrntGrpIdx = -1;
    // 视频和图片的当前下载或者播放索引
    private int crntVideoIdx = -1, crntPhotoIdx = -1;
    private int playVideoIdx = -1, playPhotoIdx = -1;
    /**
     * When zero or more, getNextPage jumps to the page holding this index instead of the next one:
     * with pageSize 8 an index of 19 gives page 19 / 8 = 2, and the value is then set back to -1.
     */
    private int minVideoDelIdx = -1;
    protected MyRender myRender = null;
    private int crntStatus = 0;
    private int keyBackCnt = 0;
    private int actionDel = 0, actionDown = 1;
    /**
     * Counters of finished and requested transfers or deletions. ddOverNmb grows on each delete
     * ack, local delete and download-finished event, ddNeedNmb is set when a dialog is confirmed,
     * and both are read by the log line in onP2PFileTrans.
     */
    int ddOverNmb = 0, ddNeedNmb = 0;
    List<FileTransferBean> ddOverList = new ArrayList<FileTransferBean>();
    private int FLING_MIN_DISTANCE = 50, FLING_MIN_VELOCITY = 150;
    int width = 1280, height = 720;
    NotifyBean mP2pNotify = new NotifyBean();
    /**
     * Last SD state seen by p2pNotifySdStatus, so a refresh and a toast happen only on a change
     * between present and absent.
     */
    private boolean isSdExist = false;
    ArrayList<AxisScaleBean> prgTmLst = new ArrayList<AxisScaleBean>();
    private int presRotate = 0;
    private boolean debugme = true;
    private int isLocalOrPeer = 0;// 0--local,1--peer
    private int vidFrameNo = 0;
    private AxisScaleBean crntScaleBean = null;
    private int offset = 0;
    private int laspsedInterval = 1;
    /**
     * Both come from preferences. sortBy 1 orders by create time ascending, 0 descending, 3 by
     * FileTransferBean offset ascending, and 2 or any other value by offset descending; groupBy is
     * passed as grpType to findGrpExt.
     */
    private int sortBy = 0, groupBy = 0;
    /**
     * While false, toggleCata shows a load dialog and defers the switch; MSG_CATATOGGLE_FINISH
     * sets it back to true and applies the current cataIsVid.
     */
    private boolean cataToggleFinished = true;
    /**
     * 128 KiB (131072 bytes) buffer for device snapshots; CB_Snapshot copies a frame only if it is
     * strictly smaller than this and bPicShowing is false, and snapshotLen records the copied
     * length.
     */
    private byte snapshotBuf[] = new byte[1024 * 128];
    /**
     * Edit mode: true while items can be checked and the top button deletes. The top button and
     * back handling flip it, and updateEditMode pushes it to the adapters and toolbar.
     */
    private boolean bMulti = false;
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private boolean cataIsVid = true;
    /**
     * presShow and nowShow are elapsedRealtime stamps updated by download progress and
     * updateBottomStatus; preTotalDown accumulates the offsets reported by download-start events.
     */
    private int nowTotalDown = 0, presOffset = 0, preTotalDown = 0, diffDown = 0;
    private long presShow = SystemClock.elapsedRealtime(), nowShow = SystemClock.elapsedRealtime();
    /**
     * Repeating timer that hides the status bar; at most one exists, created by initStatusBarTimer
     * and cancelled by deInitStatusBarTimer.
     */
    private Timer statusBarTimer = null;
    private int counter = 0;

    /**
     * Sends a PlaybackCtrlBean for crntPlayItem as a synchronous command, with arguments 2 and 11
     * when the item is on the peer and 2 and 14 otherwise; nothing is sent while crntPlayItem is
     * null.
     */
    private void cmdPlayCtrl(int process, int accelerteType) {
        if (crntPlayItem != null) {
            PlaybackCtrlBean mPlayCtrl = new PlaybackCtrlBean(crntPlayItem.getRec_name(), process, accelerteType);
            if (crntPlayItem.isOnPeer()) {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 11, mPlayCtrl);
            } else {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 14, mPlayCtrl);
            }
        }
    }

    /**
     * Hands the bound content root lyAll to the base class.
     */
    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Reads the starting kind (video unless the extra says otherwise) and a grouping from the
     * launching intent. initParams assigns groupBy from preferences too, replacing this value
     * whenever it runs afterwards.
     */
    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            cataIsVid = fromIntent.getBooleanExtra("key_playback_videoorphoto", true);
            groupBy = fromIntent.getIntExtra("key_dev_type_group", 2);
        }
        return super.initPrepareData();
    }

    /**
     * Order matters: preferences are read before the adapters are built, and mHandler must exist
     * before refreshData starts the worker, which posts to it. rlToggleCata then calls
     * resetAllStatus, which clears isGetting, so its own refreshData stops the first worker
     * (waiting up to 150 ms) and starts a new scan for the chosen kind.
     */
    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initParams();
        initExpListView();
        initHandler();
        initViewListener();
        refreshData();
        rlToggleCata(cataIsVid);
        if (mVibrator == null)
            mVibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
    }

    /**
     * Registers this activity as click listener for the back views, album tabs, status text, top
     * edit button and the local floating header; onClickView switches on these view ids.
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
     * Loads grouping, sorting and remote-list options with their defaults (page size 8,
     * auto-delete off, the other flags on) and mirrors them into the is* and pageSize fields used
     * at run time.
     */
    private void initParams() {
        sortBy = SharedPreferencesUtil.getIntData(this, "key_data_sort", 0);
        groupBy = SharedPreferencesUtil.getIntData(this, "key_data_group", 0);
        mPrompts = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoplay", true);
        mAutoDel = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autodel", false);
        mPageSize = SharedPreferencesUtil.getIntData(this, "key_global_rvideo_pagesize", 8);
        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;
        pageSize = mPageSize;
        LogUtils.log("" + "pageSize=" + pageSize + ",isPrompts=0" + ",isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);
    }

    /**
     * Builds mHandler on the main looper, so work posted from the worker thread, the timer and the
     * device callbacks runs where views may be touched. msg.getData() is read before the switch,
     * but only MSG_FILEDEL_RESULT uses it.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bd = msg.getData();
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_DEL_ON:
                        break;
                    case MSG_LOCALDATA_REFRESH:
                        // Hides the load dialog and message view before merging, so the list or
                        // empty panel left by upLclListData is what stays visible.
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().hideMsgView();
                        upLclListData();
                        break;
                    case MSG_REMOTEDATA_REFRESH:
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().hideMsgView();
                        upRmtListData();
                        break;
                    case MSG_FILEDWN_RESULT:
                        break;
                    case MSG_FILEDEL_RESULT:
                        // The Bundle comes from CB_DevSdIdxFileDelAck or delLocalVidPics; a cmdRet
                        // of zero or more counts as success and removes the file from the lists of
                        // the current kind.
                        FileTransferBean fTrans = bd.getParcelable("data");
                        if (bd.getInt("cmdRet") >= 0)
                            updateLocalListViewByDel(fTrans.getFilename());
                        break;
                    case MSG_REFRESH_PLAYPRGS:
                        break;
                    case MSG_RMT_SNAPSHOT:
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        // mP2pNotify was replaced just before this message by CB_DevPassThrough;
                        // if two notifies arrive before this runs, both messages process the newer
                        // one.
                        p2pNotifyPrc();
                        break;
                    case MSG_CATATOGGLE_FINISH:
                        getContextDelegate().hideLoadDialog();
                        // The timeout may fire after the switch was already applied, so the toggle
                        // is only redone while still pending.
                        if (!cataToggleFinished) {
                            cataToggleFinished = true;
                            rlToggleCata(cataIsVid);
                        }
                        break;
                    case MSG_STATUSBAR_CLOSE:
                        LogUtils.log("should close  on period 3 sec");
                        // Timer ticks can arrive after finish(); the check keeps them from
                        // touching views of a finishing activity.
                        if (isFinishing()) return;
                        llBottom.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Builds the four adapters. The second argument is 1 for video and 0 for photo lists, the
     * third is true for the lists filled from files on this phone; video adapters report taps
     * through setVideoListener and photo adapters through setPhotoListener. Every list uses this
     * activity for group, scroll and item callbacks, and all start outside edit mode.
     */
    private void initExpListView() {
        vLclAdapter = new VideoPlayBackAdapter(this, 1, true, vLclGrpList);
        vLclAdapter.setVideoListener(this);
        vLclAdapter.setOnCheckListener(this);
        vLclAdapter.setOnMenuClickListener(this);
        vLclAdapter.setItemLongClickListener(this);
        vLclAdapter.setEditMode(false);
        vLclLstView.setAdapter(vLclAdapter);
        vLclLstView.setOnGroupClickListener(this);
        vLclLstView.setOnGroupCollapseListener(this);
        vLclLstView.setOnGroupExpandListener(this);
        vLclLstView.setOnScrollListener(this);

        vRmtAdapter = new VideoPlayBackAdapter(this, 1, false, vRmtGrpList);
        vRmtAdapter.setVideoListener(this);
        vRmtAdapter.setOnCheckListener(this);
        vRmtAdapter.setOnMenuClickListener(this);
        vRmtAdapter.setItemLongClickListener(this);
        vRmtAdapter.setEditMode(false);
        vRmtLstView.setAdapter(vRmtAdapter);
        vRmtLstView.setOnGroupClickListener(this);
        vRmtLstView.setOnGroupCollapseListener(this);
        vRmtLstView.setOnGroupExpandListener(this);
        vRmtLstView.setOnScrollListener(this);

        pLclAdapter = new VideoPlayBackAdapter(this, 0, true, pLclGrpList);
        pLclAdapter.setPhotoListener(this);
        pLclAdapter.setOnCheckListener(this);
        pLclAdapter.setOnMenuClickListener(this);
        pLclAdapter.setItemLongClickListener(this);
        pLclAdapter.setEditMode(false);
        pLclLstView.setAdapter(pLclAdapter);
        pLclLstView.setOnGroupClickListener(this);
        pLclLstView.setOnGroupCollapseListener(this);
        pLclLstView.setOnGroupExpandListener(this);
        pLclLstView.setOnScrollListener(this);
        pRmtAdapter = new VideoPlayBackAdapter(this, 0, false, pRmtGrpList);
        pRmtAdapter.setPhotoListener(this);
        pRmtAdapter.setOnCheckListener(this);
        pRmtAdapter.setOnMenuClickListener(this);
        pRmtAdapter.setItemLongClickListener(this);
        pRmtAdapter.setEditMode(false);
        pRmtLstView.setAdapter(pRmtAdapter);
        pRmtLstView.setOnGroupClickListener(this);
        pRmtLstView.setOnGroupCollapseListener(this);
        pRmtLstView.setOnGroupExpandListener(this);
        pRmtLstView.setOnScrollListener(this);
    }

    @Override
    public void onBackPressed() {
        // In edit mode a back press only leaves edit mode and keeps the screen; outside it the
        // activity finishes.
        if (bMulti) {
            keyBackCnt = 0;
            bMulti = !bMulti;
            updateEditMode(bMulti);
        } else {
            if (!isFinishing())
                finish();
            if (keyBackCnt > 1)//第2次按，且是拍照，就退出app
                if (!cataIsVid)
                    if (!isFinishing())
                        finish();
            LogUtils.log("return----------------------->");
            super.onBackPressed();
        }
    }

    /**
     * Handles the first event of a hardware back press (repeat count 0). In edit mode it leaves
     * edit mode and returns false; otherwise it finishes and returns true. Other keys go to the
     * base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (bMulti) {
                bMulti = !bMulti;
                keyBackCnt = 0;
                updateEditMode(bMulti);
                return false;
            } else {
                if (!isFinishing())
                    finish();
                if (keyBackCnt > 1)//第2次按，且是拍照，就退出app
                    if (!cataIsVid)
                        if (!isFinishing())
                            finish();
            }
        } else {
            LogUtils.log("return----------------------->");
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Drops pending messages that would act on this activity after destruction, sends 0
        // through cmdLocalAudioOnOff and stops the status bar timer.
        mHandler.removeMessages(MSG_LOCALDATA_REFRESH);
        mHandler.removeMessages(MSG_P2P_CUSTNOTIFY);
        mHandler.removeMessages(MSG_FILEDEL_RESULT);
        mHandler.removeMessages(MSG_FILEDWN_RESULT);
        cmdLocalAudioOnOff(0);
        deInitStatusBarTimer();
        super.onDestroy();
        isGetting = false;
        if (myRender != null)
            myRender = null;
    }

    /**
     * Sends onOff as an IntegerBean asynchronously to the id in MyApp.p2pParam, with sit 0xff and
     * arguments 1 and 9.
     */
    private void cmdLocalAudioOnOff(int onOff) {
        IntegerBean param = new IntegerBean();
        param.setValue(onOff);
        IlnkApiMgr.AsynCmdSend(MyApp.p2pParam.getP2pID(), 0xff, 1, 9, param);
    }

    /**
     * Puts all four adapters into or out of edit mode but refreshes only the pair for the current
     * kind, then swaps the toolbar: a close icon, the select-all checkbox and a red delete button
     * with icon in edit mode, a back arrow and a plain edit button otherwise.
     * setCompoundDrawables(null, ...) removes the delete icon added by the edit branch.
     */
    private void updateEditMode(boolean isEdit) {
        pLclAdapter.setEditMode(isEdit);
        vLclAdapter.setEditMode(isEdit);
        pRmtAdapter.setEditMode(isEdit);
        vRmtAdapter.setEditMode(isEdit);
        if (!cataIsVid) {
            pLclAdapter.notifyDataSetChanged();
            pRmtAdapter.notifyDataSetChanged();
            if (isEdit) {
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
            if (isEdit) {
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

    @Override
    protected void onClickView(View view) {
        // The pattern {0, 100, 0} with repeat -1 gives one 100 ms pulse per tap. mVibrator is
        // cleared in onPause and fetched again in onResume.
        if (mVibrator != null)
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        switch (view.getId()) {
            case R.id.fl_back:
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_top_edit:
                // The first tap enters edit mode; a tap while in edit mode deletes the checked
                // items through itemsDel.
                if (!bMulti) {
                    bMulti = !bMulti;
                    updateEditMode(bMulti);
                } else {
                    itemsDel();
                }
                break;
            case R.id.data_ll_pic:
            case R.id.album_photo:
                toggleCata(false);
                break;
            case R.id.album_video:
                toggleCata(true);
                break;
            case R.id.data_fl_ply:
                itemsPly();
                break;
            case R.id.data_iv_vcheck:
                vhdCheck();
                break;
            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
                // Floating-header expand toggle for group vGrpIdx of the local list of the current
                // kind. llVhd is hidden before collapsing because it no longer matches a visible
                // child row; the next scroll that shows a child brings it back.
                if (cataIsVid) {
                    LogUtils.log("expand vGrpIdx=" + vGrpIdx);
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
        }
    }

    /**
     * Toggles select-all for group vGrpIdx in the local adapter of the current kind, using the
     * checkbox's own selected state as the current value, then calls updateEditMode(true) for edit
     * visuals; bMulti is not changed here.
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
     * cataIsVid is stored before the check, so a deferred switch applies the latest choice when
     * MSG_CATATOGGLE_FINISH arrives after the callback's timeout of 1000.
     */
    private void toggleCata(boolean isVid) {
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
        cataIsVid = isVid;
        if (!cataToggleFinished) {
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(1000) {
                @Override
                public void onTimeOut() {
                    mHandler.sendEmptyMessage(MSG_CATATOGGLE_FINISH);
                }
            }, null);
            return;
        } else {
            LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");
            rlToggleCata(cataIsVid);
        }
    }

    /* 这里是切换本地和远程，视频和图片使用toggleCata(boolean isVid),同时本地和远程切换时使用
    * rlToggleCata(cataIsVid)*/
    private void toggleLocation(boolean isLocation) {
        // Reapplies the current kind through rlToggleCata, which resets paging and play state and
        // rescans.
        rlToggleCata(cataIsVid);
    }

    /**
     * Shows the list pair for isVid and selects the matching album tab, resets paging to page 0
     * and the play state, then starts a new scan. Callers set cataIsVid first, because the scan
     * and merge read cataIsVid rather than this argument.
     */
    private void rlToggleCata(boolean isVid) {
        pageIndex = 0;
        pageCount = 0;
        if (isVid) {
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
     * Clears playback and selection state. Clearing isGetting lets the next refreshData start a
     * scan even if the previous one has not reported yet.
     */
    private void resetAllStatus() {
        playRatio = 0;
        isFirstShow = true;
        bDisplayFinished = true;
        presRotate = -1;
        crntStatus = 0;
        crntPlayItem = null;
        playDuration = 0;
        playPhotoIdx = -1;
        playStartTime = 0;
        isGetting = false;
    }

    /*
    type:0--size only, otherwise prefixed with the downloading tip
     */
    private String getStrOfData(int type, int sz) {
        // Formats a byte count in decimal megabytes with three digits of kB: 2345678 gives 2 MB
        // and (2345678 - 2000000) / 1000 = 345 kB, so "2.345MB". Locale.US keeps the digits ASCII
        // in every locale. A type other than 0 puts the downloading tip in front, and a size of 0
        // returns the finished string whatever the type.
        int szMB = (sz / (1000 * 1000));
        int szkB = (sz - (szMB * 1000 * 1000)) / 1000;
        String szStr = szMB + "." + String.format(Locale.US, "%03d", szkB) + "MB";
        if (type != 0)
            szStr = getString(R.string.tips_downloading) + szStr;
        if (sz == 0) szStr = getString(R.string.file_download_finish);
        return szStr;
    }

    /**
     * Translates the device status through MessageUtils and shows it in the status bar, blue (type
     * 0) for a normal status and red (type 1) otherwise.
     */
    @Override
    protected void onP2PStatusChanged(IlnkDevice device) {
        int status = device.getStatus();
        MessageUtils messageUtils = new MessageUtils(getApplicationContext(), status);
        boolean isNormal = messageUtils.getNormal();
        String msgStatus = messageUtils.getMsgDesc();
        if (isNormal)
            updateBottomStatus(0, msgStatus);
        else
            updateBottomStatus(1, msgStatus);
        LogUtils.log("--------------------------------->" + msgStatus);
    }

    /**
     * After authentication the lists are fetched again and the status bar is hidden.
     */
    @Override
    protected void onP2PUserAuthencaed(IlnkDevice device) {
        refreshData();
        llBottom.setVisibility(View.GONE);
    }

    /**
     * Turns a file-transfer event into one status line. Types 5 and 7 list pending files, 1 and 3
     * report starts, 2 and 4 progress, 6 and 8 completion, and any other type shows its number;
     * type 9 returns early. Every other path ends in a blue status update.
     */
    @Override
    protected void onP2PFileTrans(IlnkDevice dev, Object data, int eType) {
        FileTransferBean fTrans;
        FileTransProgBean fTrProg;
        ArrayList fttList;
        String msgStr = "";
        switch (eType) {
            case 7:// upload list
                fttList = (ArrayList) data;
                msgStr = "upload unfilisned " + fttList.size() + ":\n";
                for (Object ftObj : fttList) {
                    FileTransWithDstBean ftt = (FileTransWithDstBean) ftObj;
                    msgStr += ftt.getSrcName() + "\n";
                }
                break;
            case 8:// upload over
                msgStr = "upload over";
                break;
            case 3:// upload start
                fTrans = (FileTransferBean) data;
                msgStr = "upload start:" + fTrans.getFilename() + "/" + fTrans.getOffset();
                break;
            case 4:// upload progress
                fTrans = (FileTransferBean) data;
                msgStr = "uploading:" + fTrans.getFilename() + "/" + fTrans.getOffset();
                break;
            case 5:// download list
                fttList = (ArrayList) data;
                msgStr = getString(R.string.file_download_wait) + fttList.size() + ":\n";
                for (Object ftObj : fttList) {
                    FileTransWithDstBean ftt = (FileTransWithDstBean) ftObj;
                    msgStr += ftt.getSrcName() + "\n";
                }
                break;
            case 1:// download start
                fTrans = (FileTransferBean) data;
                // For the start event the offset field is what the message labels as the size; it
                // is added to preTotalDown.
                preTotalDown += fTrans.getOffset();
                msgStr = getString(R.string.down_start) + fTrans.getFilename() + ",size=" + fTrans.getOffset();
                break;
            case 2:// download progress
                fTrans = (FileTransferBean) data;
                nowShow = SystemClock.elapsedRealtime();
                if (presShow == 0) presShow = nowShow;
                // The line is the bracketed time from getTime followed by the downloading tip and
                // the offset formatted by getStrOfData.
                msgStr = getTime(fTrans.getFilename()) + getStrOfData(1, fTrans.getOffset());
                break;
            case 6:// download over
                msgStr = "";
                if (data != null) {
                    fTrans = (FileTransferBean) data;
                    msgStr = fTrans.getFilename();
                }
                msgStr += getString(R.string.file_download_finish);
                // Each finished download increments ddOverNmb, starts the status-bar timer if none
                // is running and rescans the local video folders for the current page, which posts
                // a local merge so the downloaded file appears.
                ddOverNmb += 1;
                initStatusBarTimer();
                getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
                break;
            case 9:// transfer progress summary, not shown
                fTrProg = (FileTransProgBean) data;
                int uwLNmb = fTrProg.getfDownWaitList().size(), uTLNmb = fTrProg.getfTransDownList().size(),
                        uRNmb = fTrProg.getfDownReq(), uONmb = fTrProg.getfDownOK(), uFNmb = fTrProg.getfDownRsp(),
                        uTNmb = fTrProg.getfDownTotal();
                int dwLNmb = fTrProg.getfUpWaitList().size(), dTLNmb = fTrProg.getfTransUpList().size(),
                        dRNmb = fTrProg.getfUpReq(), dONmb = fTrProg.getfUpOK(), dFNmb = fTrProg.getfUpRsp(),
                        dTNmb = fTrProg.getfUpTotal();
                return;
            default:
                msgStr = "EventTypeFileTransEx = " + eType;
                break;
        }
        LogUtils.log(msgStr + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
        updateBottomStatus(0, msgStr);
    }

    /**
     * Reads the second "_"-separated field of a file name as seconds, subtracts 28800, converts to
     * milliseconds and formats it with DateUtil.getTimeStr inside brackets. For "x_1700028800_y"
     * it uses 1700000000 s. Any exception while splitting or parsing, such as a name without "_",
     * yields an empty string.
     */
    private String getTime(String file) {
        String timeStr = "";
        try {
            String[] strAry = file.split("_");
            String secStr = strAry[1].trim();
            long sec = (StringUtils.toLong(secStr) - 28800) * 1000;
            timeStr = "[" + DateUtil.getTimeStr(sec) + "]";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Creates the timer only if none exists. The first tick fires at once and then every 3000 ms;
     * each tick posts MSG_STATUSBAR_CLOSE because the task runs on the timer's own thread, so a
     * message shown by updateBottomStatus stays until the next tick, at most 3 s later.
     */
    private void initStatusBarTimer() {
        if (statusBarTimer == null) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the field is set to null and
     * initStatusBarTimer builds a fresh one next time.
     */
    private void deInitStatusBarTimer() {
        if (statusBarTimer != null) {
            statusBarTimer.cancel();
            statusBarTimer.purge();
            statusBarTimer = null;
        }
    }

    /**
     * Inner (non-static) task so it can reach mHandler; it only posts the close message.
     */
    public class StatusBarTimerTask extends TimerTask {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_STATUSBAR_CLOSE);
        }
    }

    /**
     * Callbacks from the device layer. Each calls the base implementation first and hands list
     * merges and view changes to mHandler instead of touching views directly.
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String p2pID, int sit, int cmdType, int cmdRet) {
                super.CB_CmdAck(p2pID, sit, cmdType, cmdRet);
                LogUtils.log("" + p2pID + "-->CmdType=" + cmdType + ",cmdRet=" + cmdRet);
                // Acks for these two command types trigger a remote list merge.
                switch (cmdType) {
                    case 8453:
                    case 8457:
                        mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);
                        break;
                }
            }

            // Delete acks for two command types. The Bundle carries the device, the file and
            // cmdRet; if buildDevice returns null no message is posted, so that file stays in the
            // lists.
            @Override
            public void CB_DevSdIdxFileDelAck(String p2pID, int sit, int cmdType, int cmdRet, FileTransferBean fTrans) {
                super.CB_DevSdIdxFileDelAck(p2pID, sit, cmdType, cmdRet, fTrans);
                LogUtils.log("did=" + p2pID + ",del[" + cmdType + "],cmdRet=" + cmdRet + "," + fTrans.getFilename());
                switch (cmdType) {
                    case 8459:
                    case 8460:
                        ddOverNmb += 1;
                        Message msg = mHandler.obtainMessage();
                        Bundle bd = new Bundle();
                        IlnkDevice dev = IlnkUtils.buildDevice(p2pID, null, null);
                        if (dev == null) break;
                        dev.setDevId(p2pID);
                        bd.putParcelable("dev", dev);
                        bd.putParcelable("data", fTrans);
                        bd.putInt("cmdRet", cmdRet);
                        msg.setData(bd);
                        msg.what = MSG_FILEDEL_RESULT;
                        msg.sendToTarget();
                        break;
                }
            }

            // Adds each reported file to ovRmtDataList, skipping names already there on the remote
            // side, and takes over the reply's paging values, all under vRmtLstHandle. With
            // several devices the paging fields hold whichever reply came last. The merge into the
            // shown list happens on the main thread.
            @Override
            public void CB_SdRecFileListEx(String p2pID, int sit, List<FileTransferBean> fTransLst, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdRecFileListEx(p2pID, sit, fTransLst, nPageCount, nPageIndex, nCount, nTotalCount);
                LogUtils.log("did=" + p2pID + ", gwChannel=" + sit + ",  nPageCount=" + nPageCount + ",nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);
                synchronized (vRmtLstHandle) {
                    for (FileTransferBean fTrans : fTransLst) {
                        listKickRepeatAdd(ovRmtDataList, p2pID, sit, true, fTrans.getFilename(), fTrans.getOffset(), null);
                    }
                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                LogUtils.log("ovRmtDataList=" + ovRmtDataList.size());
                mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);
            }

            // Photo counterpart: fills opRmtDataList under pRmtLstHandle and posts the same remote
            // merge message.
            @Override
            public void CB_SdPicFileListEx(String p2pID, int sit, List<FileTransferBean> fTransLst, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(p2pID, sit, fTransLst, nPageCount, nPageIndex, nCount, nTotalCount);
                synchronized (pRmtLstHandle) {
                    for (FileTransferBean fTrans : fTransLst) {
                        LogUtils.log(fTrans.toString());
                        listKickRepeatAdd(opRmtDataList, p2pID, sit, true, fTrans.getFilename(), fTrans.getOffset(), null);
                    }
                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);
            }

            // Copies a snapshot only when none is marked as showing and it fits in snapshotBuf;
            // bPicShowing is then set, so later frames are dropped while it stays true.
            @Override
            public void CB_Snapshot(String p2pID, int sit, byte[] snapData, int len) {
                super.CB_Snapshot(p2pID, sit, snapData, len);
                LogUtils.log("get Pic len=" + len);
                if (!bPicShowing && snapData != null && snapData.length < 1024 * 128) {
                    bPicShowing = true;
                    System.arraycopy(snapData, 0, snapshotBuf, 0, snapData.length);
                    snapshotLen = snapData.length;
                    mHandler.sendEmptyMessage(MSG_RMT_SNAPSHOT);
                }
            }

            // Ignores failed pass-through results (cmdRet below 0) and payloads whose custom
            // header cannot be parsed; only one command type is acted on.
            @Override
            public void CB_DevPassThrough(String p2pID, int sit, int cmdRet, PassThroughBean pThrough) {
                super.CB_DevPassThrough(p2pID, sit, cmdRet, pThrough);
                Log.i(MultiDevsDataAty.this.TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + pThrough.getLen());
                if (cmdRet < 0) return;
                byte[] data = pThrough.getData();
                CmdPars.CustCmdHdr chdr = CmdPars.ParseCustCmdHdr(data);
                if (chdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }
                int cmdType = chdr.getCmdType();
                LogUtils.log("passThrough,cmdType=" + cmdType);
                switch (cmdType) {
                    case 20592:// custom notify, 12-byte header
                        // The notify body is everything after the header; mP2pNotify is replaced
                        // only when CmdPars.GetNotify returns zero or more.
                        byte[] notifyData = new byte[data.length - 12];
                        System.arraycopy(data, 12, notifyData, 0, data.length - 12);
                        NotifyBean nBean = new NotifyBean();
                        if (CmdPars.GetNotify(notifyData, data.length - 12, nBean) >= 0) {
                            LogUtils.log("passThrough,cmdType=" + cmdType + ",notify=" + nBean.toString());
                            mP2pNotify = nBean;
                            mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                        }
                        break;
                }
            }

            // Posts MSG_FILEDWN_RESULT with the device, the transfer bean and the event type; that
            // message reaches an empty case in mHandler. A null device from buildDevice skips the
            // post.
            @Override
            public void CB_FileUpDownMsg(String p2pID, int sit, int eType, FileTransferBean fTrans) {
                super.CB_FileUpDownMsg(p2pID, sit, eType, fTrans);
                LogUtils.log("eType=" + eType + ", fTrans=" + fTrans.toString());
                startFileTransMonitorThread();
                Message msg = mHandler.obtainMessage();
                Bundle bd = new Bundle();
                IlnkDevice dev = IlnkUtils.buildDevice(p2pID, null, null);
                if (dev == null) return;
                bd.putParcelable("dev", dev);
                bd.putParcelable("data", fTrans);
                bd.putInt("eType", eType);
                msg.setData(bd);
                msg.what = MSG_FILEDWN_RESULT;
                msg.sendToTarget();
            }

            // For command type 16659 it posts the same message as a completion (eType 6) with no
            // file data.
            @Override
            public void CB_FileCtrlAck(String p2pID, int sit, int cmdType, int cmdRes, FileCtrlBean fCtrl) {
                super.CB_FileCtrlAck(p2pID, sit, cmdType, cmdRes, fCtrl);
                LogUtils.log("CB_FileCtrlAck--->" + "cmdType=" + cmdType);
                if (cmdType == 16659) {
                    Message msg = mHandler.obtainMessage();
                    Bundle bd = new Bundle();
                    IlnkDevice dev = IlnkUtils.buildDevice(p2pID, null, null);
                    if (dev == null) return;
                    dev.setDevId(p2pID);
                    bd.putParcelable("dev", dev);
                    bd.putParcelable("data", null);
                    bd.putInt("eType", 6);
                    msg.setData(bd);
                    msg.what = MSG_FILEDWN_RESULT;
                    msg.sendToTarget();
                }
            }
        };
    }

    /**
     * Appends a new PlayBackFileBean unless the list already holds one with the same name,
     * compared case-insensitively against the trimmed stored name, on the same side (isOnPeer).
     * The device id is not part of the key, so equal names from two devices keep only the first.
     * Returns 1 when added and 0 for a duplicate, which callers sum as a count.
     */
    private int listKickRepeatAdd(List<PlayBackFileBean> datas, String p2pID, int sit, boolean isRmt, String recName, int recSize, String bgPath) {
        boolean isRepeat = false;
        int ret = 0;
        for (PlayBackFileBean oData : datas) {
            if (recName.equalsIgnoreCase(oData.getRec_name().trim()) && (isRmt == oData.isOnPeer())) {
                isRepeat = true;
            }
        }
        if (isRepeat == false) {
            PlayBackFileBean fData = new PlayBackFileBean();
            fData.setP2pID(p2pID);
            fData.setSit(sit);
            fData.setOnPeer(isRmt);
            fData.setRec_name(recName);
            fData.setRec_size(recSize);
            if (bgPath != null)
                fData.setBgPath(bgPath);
            datas.add(fData);
            ret = 1;
        }
        return ret;
    }

    /**
     * Starts one background fetch at a time; while isGetting is true further calls only log.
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
     * Runs on the main thread from MSG_LOCALDATA_REFRESH. Merges the staging list of the current
     * kind into the shown list under its lock, then shows the list or the local empty panel by the
     * shown list's size and clears isGetting either way. runOnUiThread runs the blocks at once
     * because this is already the UI thread.
     */
    private void upLclListData() {
        LogUtils.log("--------------------->");
        int totalNmb = 0;
        if (cataIsVid) {
            synchronized (vLclLstHandle) {
                for (PlayBackFileBean ovData : ovLclDataList) {
                    listKickRepeatAdd(vLclDataList, ovData.getP2pID(), ovData.getSit(), ovData.isOnPeer(), ovData.getRec_name(), ovData.getRec_size(), null);
                }
                totalNmb = vLclDataList.size();
            }
        } else {
            synchronized (pLclLstHandle) {
                for (PlayBackFileBean ovData : opLclDataList) {
                    listKickRepeatAdd(pLclDataList, ovData.getP2pID(), ovData.getSit(), ovData.isOnPeer(), ovData.getRec_name(), ovData.getRec_size(), ovData.getBgPath());
                }
                totalNmb = pLclDataList.size();
            }
        }
        LogUtils.log("totalNmb=" + totalNmb + ",pLclDataList.size()=" + pLclDataList.size() + ",pLclGrpList.size()=" + pLclGrpList.size());
        if (totalNmb > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false, true);
                }
            });
            updateLclVPlistUI();
            isGetting = false;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true, true);
                }
            });
            isGetting = false;
        }
    }

    /**
     * Remote counterpart of upLclListData. getPeerVideoList posts this merge before sending its
     * requests, so the panel reflects the results already held at once and again after each reply.
     */
    private void upRmtListData() {
        LogUtils.log("--------------------->");
        int totalNmb = 0;
        if (cataIsVid) {
            synchronized (vRmtLstHandle) {
                for (PlayBackFileBean ovData : ovRmtDataList) {
                    listKickRepeatAdd(vRmtDataList, ovData.getP2pID(), ovData.getSit(), ovData.isOnPeer(), ovData.getRec_name(), ovData.getRec_size(), null);
                }
                totalNmb = vRmtDataList.size();
            }
        } else {
            synchronized (pRmtLstHandle) {
                for (PlayBackFileBean ovData : opRmtDataList) {
                    listKickRepeatAdd(pRmtDataList, ovData.getP2pID(), ovData.getSit(), ovData.isOnPeer(), ovData.getRec_name(), ovData.getRec_size(), ovData.getBgPath());
                }
                totalNmb = pRmtDataList.size();
            }
        }
        if (totalNmb > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false, false);
                }
            });
            updateRmtVPlistUI();
            isGetting = false;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true, false);
                }
            });
            isGetting = false;
        }
    }

    /**
     * isLocal picks the panel. The remote text says disconnected only when exactly one device is
     * configured and it is offline; otherwise it says the remote kind is empty.
     */
    private void showEmpty(boolean isEmpty, boolean isLocal) {
        LogUtils.log("------->" + isEmpty + "," + isLocal);
        if (isEmpty) {
            if (isLocal) {
                llEmptyLcl.bringToFront();
                llEmptyLcl.setVisibility(View.VISIBLE);
                if (cataIsVid)
                    tvEmptyLcl.setText(getString(R.string.hd_tips_lcl_empty_video));
                else
                    tvEmptyLcl.setText(getString(R.string.hd_tips_lcl_empty_photo));
            } else {
                llEmptyRmt.bringToFront();
                llEmptyRmt.setVisibility(View.VISIBLE);
                LogUtils.log("tvEmptyRmt.setText------------------------>");
                if (cataIsVid) {
                    // mDevLst.get(0) is only read when the list holds exactly one device.
                    if (mDevLst.size() == 1 && !mDevLst.get(0).isOnline())
                        tvEmptyRmt.setText(getString(R.string.pppp_status_disconnect));
                    else
                        tvEmptyRmt.setText(getString(R.string.hd_tips_rmt_empty_video));
                } else {
                    if (mDevLst.size() == 1 && !mDevLst.get(0).isOnline())
                        tvEmptyRmt.setText(getString(R.string.pppp_status_disconnect));
                    else
                        tvEmptyRmt.setText(getString(R.string.hd_tips_rmt_empty_photo));
                }
            }
        } else {
            if (isLocal) llEmptyLcl.setVisibility(View.GONE);
            else llEmptyRmt.setVisibility(View.GONE);
        }

    }

    /**
     * Sorts the shown local list of the current kind by sortBy, regroups it by groupBy and then,
     * on the UI thread, refreshes the adapter and expands only the remembered group. Group order
     * follows the sorted order because groups are created on first occurrence.
     */
    private void updateLclVPlistUI() {
        if (cataIsVid) {
            switch (sortBy) {
                case 1:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            // The long difference of create times is cast to int and its sign
                            // gives the order; case 0 swaps the operands for the reverse order.
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 0:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            // Orders by the int offset held in each bean's FileTransferBean.
                            return (lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                default:
                    Collections.sort(vLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            getLclGrpListExt(groupBy);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vLclAdapter.notifyDataSetChanged();
                    int vGrpNmb = vLclAdapter.getGroupCount();
                    if (vGrpNmb > 0) {
                        // An out-of-range remembered index falls back to group 0: with 3 groups an
                        // index of 5 or -1 becomes 0. Every other group is then collapsed.
                        if (vLclCrntGrpIdx < 0 || vLclCrntGrpIdx >= vGrpNmb) vLclCrntGrpIdx = 0;
                        vLclLstView.expandGroup(vLclCrntGrpIdx);
                        for (int i = 0; i < vGrpNmb; i++) {
                            if (i != vLclCrntGrpIdx)
                                vLclLstView.collapseGroup(i);
                        }
                    }

                }
            });
        } else {
            switch (sortBy) {
                case 1:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 0:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                default:
                    Collections.sort(pLclDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            LogUtils.log("pLclDataList.size()=" + pLclDataList.size() + ",pLclGrpList.size()=" + pLclGrpList.size());
            getLclGrpListExt(groupBy);
            LogUtils.log("pLclDataList.size()=" + pLclDataList.size() + ",pLclGrpList.size()=" + pLclGrpList.size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pLclAdapter.notifyDataSetChanged();
                    int pGrpNmb = pLclAdapter.getGroupCount();
                    if (pGrpNmb > 0) {
                        if (pLclCrntGrpIdx < 0 || pLclCrntGrpIdx >= pGrpNmb) pLclCrntGrpIdx = 0;
                        pLclLstView.expandGroup(pLclCrntGrpIdx);
                        for (int i = 0; i < pGrpNmb; i++) {
                            if (i != pLclCrntGrpIdx)
                                pLclLstView.collapseGroup(i);
                        }
                    }

                }
            });
        }
    }

    /**
     * Same sort, regroup and expand sequence as updateLclVPlistUI, applied to the remote list of
     * the current kind and its remembered group.
     */
    private void updateRmtVPlistUI() {
        if (cataIsVid) {
            switch (sortBy) {
                case 1:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 0:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                default:
                    Collections.sort(vRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            getRmtGrpListExt(groupBy);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vRmtAdapter.notifyDataSetChanged();
                    int vGrpNmb = vRmtAdapter.getGroupCount();
                    if (vGrpNmb > 0) {
                        // Same clamping rule as for the local list.
                        if (vRmtCrntGrpIdx < 0 || vRmtCrntGrpIdx >= vGrpNmb) vRmtCrntGrpIdx = 0;
                        vRmtLstView.expandGroup(vRmtCrntGrpIdx);
                        for (int i = 0; i < vGrpNmb; i++) {
                            if (i != vRmtCrntGrpIdx)
                                vRmtLstView.collapseGroup(i);
                        }
                    }

                }
            });
        } else {
            switch (sortBy) {
                case 1:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 0:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 3:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                case 2:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
                default:
                    Collections.sort(pRmtDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset());
                        }
                    });
                    break;
            }
            getRmtGrpListExt(groupBy);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pRmtAdapter.notifyDataSetChanged();
                    int pGrpNmb = pRmtAdapter.getGroupCount();
                    if (pGrpNmb > 0) {
                        if (pRmtCrntGrpIdx < 0 || pRmtCrntGrpIdx >= pGrpNmb) pRmtCrntGrpIdx = 0;
                        pRmtLstView.expandGroup(pRmtCrntGrpIdx);
                        for (int i = 0; i < pGrpNmb; i++) {
                            if (i != pRmtCrntGrpIdx)
                                pRmtLstView.collapseGroup(i);
                        }
                    }

                }
            });
        }
    }

    /**
     * Position of crntItem in the shown local list of the current kind, matched by
     * case-insensitive name and equal isOnPeer; -1 when crntItem is null or nothing matches. With
     * local names [a, b, c], a local item named "B" gives 1.
     */
    private int getCrntIdx(PlayBackFileBean crntItem) {
        int crntIdx = 0;
        if (cataIsVid) {
            for (PlayBackFileBean eV : vLclDataList) {
                if (crntItem != null && crntItem.getRec_name().equalsIgnoreCase(eV.getRec_name()) && (crntItem.isOnPeer() == eV.isOnPeer()))
                    return crntIdx;
                crntIdx++;
            }
        } else {
            for (PlayBackFileBean eV : pLclDataList) {
                if (crntItem != null && crntItem.getRec_name().equalsIgnoreCase(eV.getRec_name()) && (crntItem.isOnPeer() == eV.isOnPeer()))
                    return crntIdx;
                crntIdx++;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the local photo groups, finds the group holding crntPlayItem, expands it, scrolls
     * toward crntPhotoIdx and collapses the rest; an empty data list just clears the groups.
     * isGetting is cleared first.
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
            int pGrpNmb = vLclAdapter.getGroupCount();
            if (pGrpNmb > 0) {
                if (pLclCrntGrpIdx < 0) pLclCrntGrpIdx = 0;
                LogUtils.log("smoothScrollToPosition");
                pLclLstView.expandGroup(pLclCrntGrpIdx);
                // The scroll is posted to the list, so it is applied after this method has also
                // collapsed the other groups.
                reScroll2crntPos();
                for (int i = 0; i < pGrpNmb; i++) {
                    if (i != pLclCrntGrpIdx)
                        pLclLstView.collapseGroup(i);
                }
            }
            if (crntPlayItem != null)
                LogUtils.log("pDataList.size=" + pLclDataList.size() + ",pGrpList.size=" + pLclGrpList.size() + ",pCrntGrpIdx=" + pLclCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto=" + crntPlayItem.getRec_name());
            else
                LogUtils.log("pDataList.size=" + pLclDataList.size() + ",pGrpList.size=" + pLclGrpList.size() + ",pCrntGrpIdx=" + pLclCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx=null");
        }
        pLclAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    /**
     * Keeps one group open per list outside edit mode. For each list of the current kind it
     * records the expanded group and the shown-list position of its first member through
     * getCrntIdx, then collapses every other group; remote groups are handled only when
     * groupPosition exists there. In edit mode nothing is collapsed, so several groups can stay
     * open while items are checked.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        if (cataIsVid) {
            //选中图片或视频不能展开联动
            if (!vLclAdapter.isEditMode()) {
                if ((vLclCrntGrpIdx != groupPosition) && groupPosition < vLclGrpList.size()) {
                    PlayBackFileBean crntItem = vLclGrpList.get(groupPosition).getMemberList().get(0);
                    int crntIdx = getCrntIdx(crntItem);
                    if (crntIdx >= 0) {
                        crntVideoIdx = crntIdx;
                        vLclCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < vLclGrpList.size(); i++) {
                    if (i != groupPosition)
                        vLclLstView.collapseGroup(i);
                }
            }
            //选中图片或视频不能展开联动，本地展开，远程也要同步展开
            if (!vRmtAdapter.isEditMode() && groupPosition < vRmtGrpList.size()) {
                if (vRmtCrntGrpIdx != groupPosition) {
                    PlayBackFileBean crntItem = vRmtGrpList.get(groupPosition).getMemberList().get(0);
                    int crntIdx = getCrntIdx(crntItem);
                    if (crntIdx >= 0) {
                        crntVideoIdx = crntIdx;
                        vRmtCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < vRmtGrpList.size(); i++) {
                    if (i != groupPosition)
                        vRmtLstView.collapseGroup(i);
                }
            }
        } else {
            //选中图片或视频不能展开联动
            if (!pLclAdapter.isEditMode()) {
                if ((pLclCrntGrpIdx != groupPosition) && groupPosition < pLclGrpList.size()) {
                    PlayBackFileBean crntItem = pLclGrpList.get(groupPosition).getMemberList().get(0);
                    int crntIdx = getCrntIdx(crntItem);
                    if (crntIdx >= 0) {
                        crntPhotoIdx = crntIdx;
                        pLclCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < pLclGrpList.size(); i++) {
                    if (i != groupPosition)
                        pLclLstView.collapseGroup(i);
                }
            }
            //选中图片或视频不能展开联动
            if (!pRmtAdapter.isEditMode()) {
                if (pRmtCrntGrpIdx != groupPosition && groupPosition < pRmtGrpList.size()) {
                    PlayBackFileBean crntItem = pRmtGrpList.get(groupPosition).getMemberList().get(0);
                    int crntIdx = getCrntIdx(crntItem);
                    if (crntIdx >= 0) {
                        crntPhotoIdx = crntIdx;
                        pRmtCrntGrpIdx = groupPosition;
                    }
                }
                for (int i = 0; i < pRmtGrpList.size(); i++) {
                    if (i != groupPosition)
                        pRmtLstView.collapseGroup(i);
                }
            }

        }
    }


    /**
     * Returning false lets ExpandableListView expand or collapse the group itself, which then
     * calls onGroupExpand or onGroupCollapse.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    /**
     * Resets play state, takes the tapped child from the local or remote video adapter by bLcl,
     * remembers the group for the next local refresh and opens the single-item player.
     */
    @Override
    public void OnVideoClick(PlayBackFileGroup vGroup, boolean bLcl, int groupPosition, PlayBackFileBean vData, int childPosition) {
        LogUtils.log("Video--onChildClick groupPosition=" + groupPosition + ",childPosition=" + childPosition);
        keyBackCnt = 0;
        resetAllStatus();
        if (bLcl)
            crntPlayItem = vLclAdapter.getChild(groupPosition, childPosition);
        else
            crntPlayItem = vRmtAdapter.getChild(groupPosition, childPosition);
        vLclCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }

    /**
     * Photo version of OnVideoClick using the photo adapters; the group index is kept in
     * pLclCrntGrpIdx.
     */
    @Override
    public void OnPhotoClick(PlayBackFileGroup pGroup, boolean bLcl, int groupPosition, PlayBackFileBean pData, int childPosition) {
        LogUtils.log("Photo,bLcl=" + bLcl + "--onChildClick groupPosition=" + groupPosition + ",childPosition=" + childPosition);
        resetAllStatus();
        keyBackCnt = 0;
        if (bLcl)
            crntPlayItem = pLclAdapter.getChild(groupPosition, childPosition);
        else
            crntPlayItem = pRmtAdapter.getChild(groupPosition, childPosition);
        pLclCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }

    /**
     * A long press opens the single player for the pressed item, chosen from the four adapters by
     * bLcl and cataIsVid; play state is not reset here.
     */
    @Override
    public void OnItemLongClick(PlayBackFileGroup pGroup, boolean bLcl, int groupPosition, PlayBackFileBean pData, int childPosition) {
        LogUtils.log("------------------------------------------>");
        keyBackCnt = 0;
        if (bLcl)
            if (cataIsVid)
                crntPlayItem = vLclAdapter.getChild(groupPosition, childPosition);
            else
                crntPlayItem = pLclAdapter.getChild(groupPosition, childPosition);
        else if (cataIsVid)
            crntPlayItem = vRmtAdapter.getChild(groupPosition, childPosition);
        else
            crntPlayItem = pRmtAdapter.getChild(groupPosition, childPosition);
        toFullscreenPlay();
    }

    /**
     * Remembers the group where a check changed and redraws the toolbar for the current bMulti.
     */
    @Override
    public void OnCheckChange(boolean isSelectedAll, int count, int groupPosition) {
        LogUtils.log("isSelectedAll=" + isSelectedAll + ",selectedCount=" + count);
        if (cataIsVid) {
            vLclCrntGrpIdx = groupPosition;
        } else
            pLclCrntGrpIdx = groupPosition;
        updateEditMode(bMulti);
    }

    @Override
    public void onChkSelect(PlayBackFileBean bean) {
        LogUtils.log("Select=" + bean.toString());
    }

    // grpType: 0--by date, 1--by device, 2--by location
    private boolean findGrpExt(PlayBackFileBean fData, int grpType, boolean isLcl) {
        // Adds fData to the first existing group that matches it and returns true; the group list
        // is chosen by cataIsVid and isLcl. Dates and device ids are compared case-insensitively,
        // location by equal isOnPeer. False means no group matched or grpType is not 0, 1 or 2.
        if (cataIsVid) {
            switch (grpType) {
                case 0:
                    String fDate = fData.getDate();
                    if (isLcl) {
                        for (PlayBackFileGroup grp : vLclGrpList) {
                            if (grp.getDate().equalsIgnoreCase(fDate)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup grp : vRmtGrpList) {
                            if (grp.getDate().equalsIgnoreCase(fDate)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    }
                    break;
                case 1:
                    String fP2pID = fData.getP2pID();
                    if (isLcl) {
                        for (PlayBackFileGroup grp : vLclGrpList) {
                            if (grp.getP2pId().equalsIgnoreCase(fP2pID)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup grp : vRmtGrpList) {
                            if (grp.getP2pId().equalsIgnoreCase(fP2pID)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    }
                    break;
                case 2:
                    boolean fIsRmt = fData.isOnPeer();
                    if (isLcl) {
                        for (PlayBackFileGroup grp : vLclGrpList) {
                            if (fIsRmt == grp.isOnPeer()) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup grp : vRmtGrpList) {
                            if (fIsRmt == grp.isOnPeer()) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    }
                    break;
            }
        } else {
            switch (grpType) {
                case 0:
                    String fDate = fData.getDate();
                    if (isLcl) {
                        for (PlayBackFileGroup grp : pLclGrpList) {
                            if (grp.getDate().equalsIgnoreCase(fDate)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup grp : pRmtGrpList) {
                            if (grp.getDate().equalsIgnoreCase(fDate)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    }
                    break;
                case 1:
                    String fP2pID = fData.getP2pID();
                    if (isLcl) {
                        for (PlayBackFileGroup grp : pLclGrpList) {
                            if (grp.getP2pId().equalsIgnoreCase(fP2pID)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup grp : pRmtGrpList) {
                            if (grp.getP2pId().equalsIgnoreCase(fP2pID)) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    }
                    break;
                case 2:
                    boolean fIsRmt = fData.isOnPeer();
                    if (isLcl) {
                        for (PlayBackFileGroup grp : pLclGrpList) {
                            if (fIsRmt == grp.isOnPeer()) {
                                grp.getMemberList().add(fData);
                                return true;
                            }
                        }
                    } else {
                        for (PlayBackFileGroup grp : pRmtGrpList) {
                            if (fIsRmt == grp.isOnPeer()) {
                                grp.getMemberList().add(fData);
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
     * Rebuilds the local groups from the sorted shown list. When no group matches an item, a group
     * keyed by that item's date, device id and side is appended and findGrpExt runs again to put
     * the item in it. With dates [d2, d1, d2] the groups are d2 holding items 1 and 3, then d1
     * holding item 2. The last constructor argument is 0 for video groups and 1 for photo groups.
     */
    private void getLclGrpListExt(int grpType) {
        if (cataIsVid) {
            vLclGrpList.clear();
            for (PlayBackFileBean fData : vLclDataList) {
                if (!findGrpExt(fData, grpType, true)) {
                    String fDate = fData.getDate();
                    String fP2pID = fData.getP2pID();
                    boolean fIsRmt = fData.isOnPeer();
                    ArrayList<PlayBackFileBean> litItem = new ArrayList<PlayBackFileBean>();
                    PlayBackFileGroup pField1 = new PlayBackFileGroup(litItem, grpType, fIsRmt, fDate, fP2pID, 0);
                    vLclGrpList.add(pField1);
                    findGrpExt(fData, grpType, true);
                }
            }
        } else {
            pLclGrpList.clear();
            for (PlayBackFileBean fData : pLclDataList) {
                if (!findGrpExt(fData, grpType, true)) {
                    String fDate = fData.getDate();
                    String fP2pID = fData.getP2pID();
                    boolean fIsRmt = fData.isOnPeer();
                    ArrayList<PlayBackFileBean> litItem = new ArrayList<PlayBackFileBean>();
                    PlayBackFileGroup pField1 = new PlayBackFileGroup(litItem, grpType, fIsRmt, fDate, fP2pID, 1);
                    pLclGrpList.add(pField1);
                    findGrpExt(fData, grpType, true);
                }
            }
        }
    }

    /**
     * Remote counterpart of getLclGrpListExt, filling vRmtGrpList or pRmtGrpList from the shown
     * remote list.
     */
    private void getRmtGrpListExt(int grpType) {
        if (cataIsVid) {
            vRmtGrpList.clear();
            for (PlayBackFileBean fData : vRmtDataList) {
                if (!findGrpExt(fData, grpType, false)) {
                    String fDate = fData.getDate();
                    String fP2pID = fData.getP2pID();
                    boolean fIsRmt = fData.isOnPeer();
                    ArrayList<PlayBackFileBean> litItem = new ArrayList<PlayBackFileBean>();
                    PlayBackFileGroup pField1 = new PlayBackFileGroup(litItem, grpType, fIsRmt, fDate, fP2pID, 0);
                    vRmtGrpList.add(pField1);
                    findGrpExt(fData, grpType, false);
                }
            }
        } else {
            pRmtGrpList.clear();
            for (PlayBackFileBean fData : pRmtDataList) {
                if (!findGrpExt(fData, grpType, false)) {
                    String fDate = fData.getDate();
                    String fP2pID = fData.getP2pID();
                    boolean fIsRmt = fData.isOnPeer();
                    ArrayList<PlayBackFileBean> litItem = new ArrayList<PlayBackFileBean>();
                    PlayBackFileGroup pField1 = new PlayBackFileGroup(litItem, grpType, fIsRmt, fDate, fP2pID, 1);
                    pRmtGrpList.add(pField1);
                    findGrpExt(fData, grpType, false);
                }
            }
        }
    }

    /**
     * Index of the group holding crntPlayItem, matched by name only. Local groups of the current
     * kind are searched first, then remote ones if nothing was found. A null crntPlayItem gives 0
     * when the searched list is non-empty; -1 means no match or both lists empty. The index refers
     * to whichever list matched, so callers cannot tell local from remote.
     */
    private int getCrntGrpIdx() {
        int crntVGrpIdx = -1;
        if (cataIsVid) {
            if (vLclGrpList != null && vLclGrpList.size() != 0) {
                int vGrpNmb = vLclGrpList.size();
                if (vGrpNmb > 0) {
                    if (crntPlayItem == null)
                        crntVGrpIdx = 0;
                    else {
                        int groupIdx = 0, mExit = 0;
                        for (PlayBackFileGroup vGrp : vLclGrpList) {
                            for (PlayBackFileBean eV : vGrp.getMemberList()) {
                                LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                    mExit = 1;
                                    break;
                                }
                            }
                            if (mExit == 1)
                                break;
                            groupIdx += 1;
                        }
                        // Running past the last group means no match, which becomes -1.
                        if (groupIdx >= vGrpNmb)
                            groupIdx = -1;
                        crntVGrpIdx = groupIdx;
                    }
                }
            }
            if (crntVGrpIdx < 0) {
                if (vRmtGrpList == null || vRmtGrpList.size() == 0)
                    return -1;
                int vGrpNmb = vRmtGrpList.size();
                if (vGrpNmb > 0) {
                    if (crntPlayItem == null)
                        crntVGrpIdx = 0;
                    else {
                        int groupIdx = 0, mExit = 0;
                        for (PlayBackFileGroup vGrp : vRmtGrpList) {
                            for (PlayBackFileBean eV : vGrp.getMemberList()) {
                                LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                    mExit = 1;
                                    break;
                                }
                            }
                            if (mExit == 1)
                                break;
                            groupIdx += 1;
                        }
                        if (groupIdx >= vGrpNmb)
                            groupIdx = -1;
                        crntVGrpIdx = groupIdx;
                    }
                }
            }
        } else {
            if (pLclGrpList != null && pLclGrpList.size() != 0) {
                int vGrpNmb = pLclGrpList.size();
                if (vGrpNmb > 0) {
                    if (crntPlayItem == null)
                        crntVGrpIdx = 0;
                    else {
                        int groupIdx = 0, mExit = 0;
                        for (PlayBackFileGroup vGrp : pLclGrpList) {
                            for (PlayBackFileBean eV : vGrp.getMemberList()) {
                                LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                    mExit = 1;
                                    break;
                                }
                            }
                            if (mExit == 1)
                                break;
                            groupIdx += 1;
                        }
                        if (groupIdx >= vGrpNmb)
                            groupIdx = -1;
                        crntVGrpIdx = groupIdx;
                    }
                }
            }
            if (crntVGrpIdx < 0) {
                if (pRmtGrpList == null || pRmtGrpList.size() == 0)
                    return -1;
                int vGrpNmb = pRmtGrpList.size();
                if (vGrpNmb > 0) {
                    if (crntPlayItem == null)
                        crntVGrpIdx = 0;
                    else {
                        int groupIdx = 0, mExit = 0;
                        for (PlayBackFileGroup vGrp : pRmtGrpList) {
                            for (PlayBackFileBean eV : vGrp.getMemberList()) {
                                LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + eV.getRec_name());
                                if (crntPlayItem.getRec_name().equalsIgnoreCase(eV.getRec_name())) {
                                    mExit = 1;
                                    break;
                                }
                            }
                            if (mExit == 1)
                                break;
                            groupIdx += 1;
                        }
                        if (groupIdx >= vGrpNmb)
                            groupIdx = -1;
                        crntVGrpIdx = groupIdx;
                    }
                }
            }
        }
        return crntVGrpIdx;
    }

    /**
     * Scrolls the local list of the current kind toward the current item. It measures the visible
     * rows, then posts a setSelectedChild call when the item is at or beyond the bottom edge and
     * another when it is at or before the top. Example: first 0, last 9, group 0 and crntVideoIdx
     * 12: 12 ≥ 9 - 0 - 1 = 8, so child 12 - (9 - 0 - 1) = 4 of group 0 is selected. Negative
     * results become -1.
     */
    private void reScroll2crntPos() {
        if (cataIsVid) {
            int firstVisibleItem = vLclLstView.getFirstVisiblePosition();
            long pos = vLclLstView.getExpandableListPosition(firstVisibleItem);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
            int childPosition = ExpandableListView.getPackedPositionChild(pos);
            // Builds a fresh view of the top group by passing null for the recycled view and
            // parent; it is only stored in vCrntGrpView.
            vCrntGrpView = vLclAdapter.getGroupView(groupPosition, true, null, null);
            int lastVisibleItem = vLclLstView.getLastVisiblePosition();
            int v = lastVisibleItem;
            LogUtils.log("1--smoothScrollToPosition=" + ((crntVideoIdx - ((v - firstVisibleItem) - vLclCrntGrpIdx - 1))) + ",group=" + groupPosition + ",child=" + childPosition
                    + "--firstVisibleItem=" + firstVisibleItem + ",lastVisible=" + vLclLstView.getLastVisiblePosition() + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + (lastVisibleItem - firstVisibleItem) + ",totalItemCount=" + (0));
            int visibleItem = lastVisibleItem - firstVisibleItem;
            if (lastVisibleItem > firstVisibleItem && crntVideoIdx >= (lastVisibleItem) - vLclCrntGrpIdx - 1) {
                vLclLstView.post(new Runnable() {
                    @Override
                    public void run() {
                        int idx = crntVideoIdx - (visibleItem - vLclCrntGrpIdx - 1);
                        if (idx < 0) idx = -1;
                        vLclLstView.setSelectedChild(vLclCrntGrpIdx, idx, true);
                        int firstVisibleItem = vLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = vLclLstView.getLastVisiblePosition();
                        long pos = vLclLstView.getExpandableListPosition(firstVisibleItem);
                        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                        int childPosition = ExpandableListView.getPackedPositionChild(pos);
                        LogUtils.log("2--smoothScrollToPosition=" + idx + ",group=" + groupPosition + ",child=" + childPosition + "--firstVisibleItem="
                                + firstVisibleItem + ",lastVisible=" + lastVisibleItem + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItem + ",totalItemCount=" + (0));
                    }
                });
            }
            if (crntVideoIdx <= firstVisibleItem + vLclCrntGrpIdx) {
                vLclLstView.post(new Runnable() {
                    public void run() {
                        int idx = -1;
                        if (lastVisibleItem > firstVisibleItem)
                            idx = crntVideoIdx - (visibleItem - vLclCrntGrpIdx);
                        if (idx < 0) idx = -1;
                        vLclLstView.setSelectedChild(vLclCrntGrpIdx, idx, true);
                        int firstVisibleItem = vLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = vLclLstView.getLastVisiblePosition();
                        long pos = vLclLstView.getExpandableListPosition(firstVisibleItem);
                        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                        int childPosition = ExpandableListView.getPackedPositionChild(pos);
                        LogUtils.log("3--smoothScrollToPosition=" + idx + ",group=" + groupPosition + ",child=" + childPosition + "--firstVisibleItem="
                                + firstVisibleItem + ",lastVisible=" + lastVisibleItem + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItem + ",totalItemCount=" + (0));
                    }
                });
            }
        } else {
            int firstVisibleItem = pLclLstView.getFirstVisiblePosition();
            long pos = pLclLstView.getExpandableListPosition(firstVisibleItem);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
            int childPosition = ExpandableListView.getPackedPositionChild(pos);
            pCrntGrpView = pLclAdapter.getGroupView(groupPosition, true, null, null);
            int lastVisibleItem = pLclLstView.getLastVisiblePosition();
            int v = lastVisibleItem;
            LogUtils.log("1--smoothScrollToPosition=" + ((crntPhotoIdx - ((v - firstVisibleItem) - pLclCrntGrpIdx - 1))) + ",group=" + groupPosition + ",child=" + childPosition
                    + "--firstVisibleItem=" + firstVisibleItem + ",lastVisible=" + pLclLstView.getLastVisiblePosition() + ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + (lastVisibleItem - firstVisibleItem) + ",totalItemCount=" + (0));
            int visibleItem = lastVisibleItem - firstVisibleItem;
            if (lastVisibleItem > firstVisibleItem && crntPhotoIdx >= (lastVisibleItem) - pLclCrntGrpIdx - 1) {
                pLclLstView.post(new Runnable() {
                    @Override
                    public void run() {
                        int idx = crntPhotoIdx - (visibleItem - pLclCrntGrpIdx - 1);
                        if (idx < 0) idx = -1;
                        pLclLstView.setSelectedChild(pLclCrntGrpIdx, idx, true);
                        int firstVisibleItem = pLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = pLclLstView.getLastVisiblePosition();
                        long pos = pLclLstView.getExpandableListPosition(firstVisibleItem);
                        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                        int childPosition = ExpandableListView.getPackedPositionChild(pos);
                        LogUtils.log("2--smoothScrollToPosition=" + idx + ",group=" + groupPosition + ",child=" + childPosition + "--firstVisibleItem="
                                + firstVisibleItem + ",lastVisible=" + lastVisibleItem + ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + visibleItem + ",totalItemCount=" + (0));
                    }
                });
            }
            if (crntPhotoIdx <= firstVisibleItem + pLclCrntGrpIdx) {
                pLclLstView.post(new Runnable() {
                    public void run() {
                        int idx = -1;
                        if (lastVisibleItem > firstVisibleItem)
                            idx = crntPhotoIdx - (visibleItem - pLclCrntGrpIdx);
                        if (idx < 0) idx = -1;
                        pLclLstView.setSelectedChild(pLclCrntGrpIdx, idx, true);
                        int firstVisibleItem = pLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = pLclLstView.getLastVisiblePosition();
                        long pos = pLclLstView.getExpandableListPosition(firstVisibleItem);
                        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
                        int childPosition = ExpandableListView.getPackedPositionChild(pos);
                        LogUtils.log("3--smoothScrollToPosition=" + idx + ",group=" + groupPosition + ",child=" + childPosition + "--firstVisibleItem="
                                + firstVisibleItem + ",lastVisible=" + lastVisibleItem + ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + visibleItem + ",totalItemCount=" + (0));
                    }
                });
            }
        }

    }

    /**
     * Returns the text from the last dot on, dot included, so "a_b.avi" gives ".avi"; null when
     * there is no dot or the last dot is at index 0, as in ".avi".
     */
    private String getExt(String fileName) {
        int idx = fileName.lastIndexOf(".");
        if (idx > 0) {
            return fileName.substring(idx);
        }
        return null;
    }

    /**
     * 远程获取数据
     */
    private void getPeerVideoList(SdRecfileSearchBean sdRecfileSearchBean) {
        // Resets totalRmtCount, posts a remote merge so the panel shows what is already known,
        // then sends a video list request for the given page to every device in mDevLst that is
        // online.
        synchronized (vLclLstHandle) {
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);
        for (IlnkDevice addedDev : mDevLst) {
            if (addedDev.isOnline())
                cmdRemoteVideoListGet(addedDev, sdRecfileSearchBean);
        }
    }

    /**
     * 远程获取数据
     */
    private void getPeerPhotoList(SdRecfileSearchBean sdRecfileSearchBean) {
        // Photo counterpart; here the requests go to every device in mDevLst, online or not.
        synchronized (pLclLstHandle) {
            totalRmtCount = 0;
        }
        mHandler.sendEmptyMessage(MSG_REMOTEDATA_REFRESH);
        for (IlnkDevice addedDev : mDevLst) {
            cmdRemotePhotoListGet(addedDev, sdRecfileSearchBean);
        }
    }

    /**
     * 本地获取数据
     */
    private void getLocalVideoList(SdRecfileSearchBean sdRecfileSearchBean) {
        // Scans each device's video folder under the app file root and stores every valid file in
        // ovLclDataList under vLclLstHandle, then posts MSG_LOCALDATA_REFRESH for the main-thread
        // merge. The path is root + "/" + MyApp.libWkFolder + "/" + device id without dashes +
        // "/video"; missing folders are skipped. Local entries get sit -1 and isOnPeer false. It
        // runs on the worker from getFileList and again after each finished download.
        LogUtils.log("getLocalVideoList--->" + counter);
        counter++;
        synchronized (vLclLstHandle) {
            ovLclDataList.clear();
            totalLclCount = 0;
            for (IlnkDevice addedDev : mDevLst) {
                //didFolder:dev-p2p-id
                String didFolder = "/" + MyApp.libWkFolder + "/" + addedDev.getDevId().replace("-", "") + "/video";
                File didFile = new File(IlnkUtils.getIlnkFile(getApplicationContext()), didFolder);
                if (!didFile.exists()) {
                    LogUtils.log("not exists " + didFolder);
                    continue;
                } else {
                    LogUtils.log("exists " + didFolder);
                    // listFiles is used only for its filter: accept records each file as a side
                    // effect and the returned array is discarded. A file counts when it is not a
                    // directory, its extension ends with "avi" and its name splits into more than
                    // four "_" fields, as "a_b_c_d_e.avi" does; its length is cast to int.
                    didFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File f) {
                            int size = (int) f.length();
                            String filename = f.getName();
                            if (!f.isDirectory()) {
                                String ext = getExt(filename);
                                if (ext != null && ext.endsWith("avi")) {

                                    if (!StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                                        LogUtils.log("filename: " + filename + " , size: " + size);
                                        totalLclCount += listKickRepeatAdd(ovLclDataList, addedDev.getDevId().replace("-", ""), -1, false, filename, size, null);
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
        }
        mHandler.sendEmptyMessage(MSG_LOCALDATA_REFRESH);
    }

    /**
     * 本地获取数据
     */
    private void getLocalPhotoList(SdRecfileSearchBean sdRecfileSearchBean) {
        // Photo counterpart of getLocalVideoList using the "/photo" folder and jpg files. Each
        // accepted picture also gets a thumbnail from ImageUtil.jpgFile2Thumb in thumbPath, the
        // photo dir plus the device id with its dashes kept, and that path becomes the entry's
        // background path.
        synchronized (pLclLstHandle) {
            opLclDataList.clear();
            totalLclCount = 0;
            for (IlnkDevice addedDev : mDevLst) {
                String thumbPath = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + addedDev.getDevId();
                //didFolder:dev-p2p-id
                String didFolder = "/" + MyApp.libWkFolder + "/" + addedDev.getDevId().replace("-", "") + "/photo";
                File didFile = new File(IlnkUtils.getIlnkFile(getApplicationContext()), didFolder);
                if (!didFile.exists()) {
                    LogUtils.log("not exists " + didFolder);
                    continue;
                } else {
                    LogUtils.log("exists " + didFolder);
                    didFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File f) {
                            int size = (int) f.length();
                            String filename = f.getName();
                            if (!f.isDirectory()) {
                                String ext = getExt(filename);
                                if (ext != null && ext.endsWith("jpg")) {
                                    if (!StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                                        String bgPath = ImageUtil.jpgFile2Thumb(f, thumbPath);
                                        totalLclCount += listKickRepeatAdd(opLclDataList, addedDev.getDevId().replace("-", ""), -1, false, filename, size, bgPath);
                                        LogUtils.log("filename: " + filename + " , size: " + size + " , bgPath: " + bgPath);
                                    }
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        }
        mHandler.sendEmptyMessage(MSG_LOCALDATA_REFRESH);
    }

    /**
     * Builds the export dialog for the remote items among items. The text lists date, time and
     * duration for the first three, taken from the second and third "_" fields of the source name,
     * adds "......" once for the rest and ends with the count. If no item is remote a toast is
     * shown and no dialog opens; if only some are, a note about the filtered files is added.
     */
    private void diagDownload(final ArrayList<PlayBackFileBean> items, boolean isSingle) {
        String ddDlgTip = "";
        int cnt = 0;
        final ArrayList<PlayBackFileBean> fliterItems = new ArrayList<PlayBackFileBean>();
        boolean moreCnt = false;
        for (PlayBackFileBean ePlay : items) {
            if (ePlay.isOnPeer()) {
                String dateStr;
                String[] fStr = ePlay.getFiletrans().getSrcName().split("_");
                String timeStr, secStr;
                secStr = fStr[1].trim();
                timeStr = DateUtil.getTimeStr(StringUtils.toLong(secStr) * 1000);
                dateStr = DateUtil.getDateStr3(StringUtils.toLong(secStr) * 1000);
                String durStr = fStr[2].trim();
                int dur = StringUtils.toInt(durStr);
                fliterItems.add(ePlay);
                // cnt counts every kept item; only the first three get a line of their own.
                if (++cnt > 3) {
                    if (!moreCnt)
                        ddDlgTip += "......\n";
                    moreCnt = true;
                } else {
                    ddDlgTip += (dateStr + ", " + timeStr + ", " + dur + getString(R.string.unit_sec)) + "\n";
                }
            }
        }
        ddDlgTip += getString(R.string.str_summry) + ":" + fliterItems.size();
        String delType;
        if (isSingle)
            delType = cataIsVid ? getString(R.string.data_export, getString(R.string.hd_str_video)) : getString(R.string.data_export, getString(R.string.hd_str_photo));
        else
            delType = cataIsVid ? getString(R.string.datas_export, getString(R.string.hd_str_video)) : getString(R.string.datas_export, getString(R.string.hd_str_photo));
        // Differing sizes mean some items were local and dropped.
        if (fliterItems.size() != items.size()) {
            ddDlgTip += "\n" + getString(R.string.tips_somefilesfilted);
            if (fliterItems.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        // On OK the items are walked in order and batched by consecutive runs of the same device:
        // when the device changes, the batch built so far goes to MyApp.gFileTransMgr.addFileTrans
        // with argument 2 and a new batch starts. Items of one device separated by another
        // device's items go out in separate batches; the last batch is sent after the loop.
        new TwoButtonDialog().setTitle(delType).setDetail(ddDlgTip).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p2pNmb = 0;
                        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
                        String p2pID = "";
                        int sit = -1;
                        for (PlayBackFileBean ePlay : fliterItems) {
                            String eP2pID = ePlay.getP2pID();
                            int eSit = ePlay.getSit();
                            if (!IlnkUtils.isSameId(p2pID, eP2pID)) {
                                LogUtils.log("diffP2pNmb=" + p2pNmb + ",p2pId=" + p2pID + ",sit=" + sit + ",ftList.size()=" + ftList.size());
                                // Nothing is queued until a device id has been recorded with a sit
                                // of 0 or more, so the first device change only starts a batch.
                                if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                                    LogUtils.log("diffP2pNmb=" + p2pNmb + ",p2pId=" + p2pID + ",sit=" + sit + ",ftList.size()=" + ftList.size());
                                    MyApp.gFileTransMgr.addFileTrans(p2pID, sit, 2, ftList);
                                }
                                p2pNmb++;
                                ftList.clear();
                                p2pID = eP2pID;
                                sit = eSit;
                            }
                            String[] fStr = ePlay.getRec_name().trim().split("_");
                            // Each entry's source is getFilePath(kind, second name field) + "/" +
                            // name, labelled "video" or "photo" by cataIsVid.
                            if (cataIsVid)
                                ftList.add(new FileTransWithDstBean(0, getFilePath(0, fStr[1]) + "/" + ePlay.getRec_name(), "video"));
                            else
                                ftList.add(new FileTransWithDstBean(0, getFilePath(1, fStr[1]) + "/" + ePlay.getRec_name(), "photo"));
                        }
                        ddNeedNmb = ftList.size();
                        if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                            LogUtils.log("diffP2pNmb=" + p2pNmb + ",p2pId=" + p2pID + ",sit=" + sit + ",ftList.size()=" + ftList.size());
                            MyApp.gFileTransMgr.addFileTrans(p2pID, sit, 2, ftList);

                        }
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Builds the delete dialog for all items, local and remote. Each name needs at least three "_"
     * fields, since the second and third are read as start seconds and duration; the first three
     * items are listed and the rest shown as "......", followed by separate remote and local
     * counts. On OK local files are deleted first, then delete commands go to the devices.
     */
    private void diagDelete(final ArrayList<PlayBackFileBean> items, boolean isSingle) {
        String ddDlgTip = "";
        int cnt = 0;
        final ArrayList<PlayBackFileBean> rmtItems = new ArrayList<PlayBackFileBean>();
        final ArrayList<PlayBackFileBean> lclItems = new ArrayList<PlayBackFileBean>();
        boolean moreCnt = false;
        for (PlayBackFileBean ePlay : items) {
            boolean isRmt = ePlay.isOnPeer();
            String[] fStr = ePlay.getRec_name().split("_");
            String timeStr, secStr, dateStr;
            secStr = fStr[1].trim();
            timeStr = DateUtil.getTimeStr(StringUtils.toLong(secStr) * 1000);
            dateStr = DateUtil.getDateStr3(StringUtils.toLong(secStr) * 1000);
            String durStr = fStr[2].trim();
            int dur = StringUtils.toInt(durStr);
            if (isRmt)
                rmtItems.add(ePlay);
            else
                lclItems.add(ePlay);
            if (++cnt > 3) {
                if (!moreCnt)
                    ddDlgTip += "......\n";
                moreCnt = true;
            } else
                ddDlgTip += (dateStr + ", " + timeStr + ", " + dur + getString(R.string.unit_sec)) + "\n";
        }
        if (rmtItems.size() > 0)
            ddDlgTip += getString(R.string.str_remote) + getString(R.string.str_summry) + rmtItems.size();
        if (lclItems.size() > 0) {
            ddDlgTip += "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + lclItems.size();
        }
        String delType;
        if (isSingle)
            delType = cataIsVid ? getString(R.string.data_del, getString(R.string.hd_str_video)) : getString(R.string.data_del, getString(R.string.hd_str_photo));
        else
            delType = cataIsVid ? getString(R.string.datas_del, getString(R.string.hd_str_video)) : getString(R.string.datas_del, getString(R.string.hd_str_photo));

        new TwoButtonDialog().setTitle(delType).setDetail(ddDlgTip).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local deletions finish here; remote ones only send commands whose acks
                        // arrive later.
                        delLocalVidPics(lclItems);
                        ddNeedNmb = lclItems.size();
                        delRmtVidPics(rmtItems);
                        ddNeedNmb += rmtItems.size();
                    }
                }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Collects the checked local video items as FileTransWithDstBean entries, either with the full
     * path from getFilePath(0, second name field) or with the bare name.
     */
    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean isFullPath) {
        List<PlayBackFileBean> selecteds = vLclAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> fList = new ArrayList<FileTransWithDstBean>();
        for (PlayBackFileBean selected : selecteds) {
            String[] fStr = selected.getRec_name().trim().split("_");
            if (isFullPath)
                fList.add(new FileTransWithDstBean(0, getFilePath(0, fStr[1]) + "/" + selected.getRec_name(), "video"));
            else
                fList.add(new FileTransWithDstBean(0, selected.getRec_name(), "video"));
        }
        return fList;
    }

    //根据勾选的批量下载文件
    private void itemsDwn() {
        // Opens the export dialog for the checked items of the local adapter of the current kind,
        // titled for one or several items; nothing checked shows a toast. The cast requires the
        // adapter to return an ArrayList.
        List<PlayBackFileBean> selecteds;
        selecteds = vLclAdapter.getSelectedDatas();
        if (!cataIsVid)
            selecteds = pLclAdapter.getSelectedDatas();
        if (selecteds == null || selecteds.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (selecteds.size() > 1) {//多个就不分开了
                diagDownload((ArrayList<PlayBackFileBean>) selecteds, false);
            } else {
                diagDownload((ArrayList<PlayBackFileBean>) selecteds, true);
            }
        }
    }

    //全选删除
    private void itemsDel() {
        // Gathers the checked items from both lists of the current kind into one list, remote
        // after local, and opens the delete dialog with a single- or multi-item title; with
        // nothing checked it shows a toast.
        List<PlayBackFileBean> selecteds, selectedRmts;
        if (cataIsVid) {
            selecteds = vLclAdapter.getSelectedDatas();
            selectedRmts = vRmtAdapter.getSelectedDatas();
        } else {
            selecteds = pLclAdapter.getSelectedDatas();
            selectedRmts = pRmtAdapter.getSelectedDatas();
        }
        if (selectedRmts != null && selectedRmts.size() > 0) {
            if (selecteds == null) selecteds = new ArrayList<PlayBackFileBean>();
            for (PlayBackFileBean eRp : selectedRmts) {
                selecteds.add(eRp);
            }
        }
        if (selecteds == null || selecteds.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (selecteds.size() > 1) {//多个就不分开了
                diagDelete((ArrayList<PlayBackFileBean>) selecteds, false);
            } else {
                diagDelete((ArrayList<PlayBackFileBean>) selecteds, true);
            }
        }
    }

    //全选播放
    private void itemsPly() {
        // Plays the checked items of the current kind: more than four videos are refused with a
        // toast, several items open PlayBackMultiAty, and a single one becomes crntPlayItem for
        // the full-screen player.
        List<PlayBackFileBean> selecteds, selectedRmts;
        if (cataIsVid) {
            selecteds = vLclAdapter.getSelectedDatas();
            selectedRmts = vRmtAdapter.getSelectedDatas();
        } else {
            selecteds = pLclAdapter.getSelectedDatas();
            selectedRmts = pRmtAdapter.getSelectedDatas();
        }
        if (selectedRmts != null && selectedRmts.size() > 0) {
            if (selecteds == null) selecteds = new ArrayList<PlayBackFileBean>();
            for (PlayBackFileBean eRp : selectedRmts) {
                selecteds.add(eRp);
            }
        }
        if (selecteds == null || selecteds.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        } else {
            if (cataIsVid) {
                if (selecteds.size() > 4) {
                    getContextDelegate().showToast(getString(R.string.max_playfiles));
                    return;
                }
            }
            if (selecteds.size() > 1) {//多个就不分开了
                for (PlayBackFileBean list : selecteds)
                    LogUtils.log("" + list.toString());
                actionPlayMulti((ArrayList<PlayBackFileBean>) selecteds);
            } else {
                crntPlayItem = selecteds.get(0);
                toFullscreenPlay();
            }
        }
    }

    /**
     * Filter data play ,download,share can't work on remote
     */
    //全选分享
    private void itemsShare() {
        // Only items stored on this phone (isOnPeer false) are shared; a selection with none of
        // them ends with a toast.
        List<PlayBackFileBean> selecteds;
        List<PlayBackFileBean> validItems = new ArrayList<>();
        if (cataIsVid) {
            selecteds = vLclAdapter.getSelectedDatas();
        } else {
            selecteds = pLclAdapter.getSelectedDatas();
        }
        if (selecteds == null || selecteds.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        for (PlayBackFileBean fPlayBack : selecteds) {
            if (!fPlayBack.isOnPeer()) {
                validItems.add(fPlayBack);
            }
        }
        if (validItems.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
            return;
        }
        LogUtils.log("validItems--->" + validItems.size());
        actionShareMulti(validItems);
    }

    //单个播放
    private void actionPlaySingle(PlayBackFileBean playItem) {
        // Opens crntPlayItem; both callers pass crntPlayItem itself, so the argument and the field
        // are the same item.
        toFullscreenPlay();
    }

    //多个播放
    private void actionPlayMulti(List<PlayBackFileBean> playData) {
        // Starts PlayBackMultiAty with the list, a device built for this phone's own id with type
        // -1, and the kind flag; nothing happens when buildDevice returns null.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<PlayBackFileBean>) playData);
        IlnkDevice dev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (dev != null) {
            dev.setType(-1);
            bundle.putParcelable("key_dev_info", dev);
            bundle.putBoolean("key_multiplay_type", cataIsVid);
            getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
        }
    }

    //多个分享
    private void actionShareMulti(List<PlayBackFileBean> playData) {
        if (playData == null || playData.size() <= 0) return;
        ArrayList<Uri> uris = new ArrayList<>();
        for (PlayBackFileBean fPlayBack : playData) {
            String filePathName = AppUtils.getIlnkFileFullPathName(getApplicationContext(),
                    fPlayBack.getP2pID(), fPlayBack.getRec_name());
            LogUtils.log("" + filePathName);
            File file = new File(filePathName);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            uris.add(uri);
        }
        boolean isMulti = uris.size() > 1;
        Intent intent = new Intent(isMulti ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (isMulti) {
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            if (cataIsVid) {
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
            } else {
                intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("*/*");// 此处可发送多种文件
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
        }
        startActivity(Intent.createChooser(intent, "分享文件"));
    }

    /**
     * Requests the next remote page from every device in mDevLst while pages remain: with
     * pageCount 3 it asks for pages 1 and 2, then reports the end. isGetting is set, so
     * refreshData waits until a reply's merge clears it. A pending minVideoDelIdx jumps to that
     * item's page instead.
     */
    private void getNextPage() {
        if (pageIndex < pageCount - 1) {
            isGetting = true;
            if (minVideoDelIdx < 0)
                pageIndex += 1;
            else {
                pageIndex = minVideoDelIdx / pageSize;
                minVideoDelIdx = -1;
            }
            for (IlnkDevice addedDev : mDevLst) {
                if (cataIsVid)
                    cmdRemoteVideoListGet(addedDev, new SdRecfileSearchBean(pageIndex, pageSize));
                else
                    cmdRemotePhotoListGet(addedDev, new SdRecfileSearchBean(pageIndex, pageSize));
            }
            getContextDelegate().showToast(getString(R.string.common_loading_message));
        } else {
            getContextDelegate().showToast(getString(R.string.common_load_more_end));
        }
    }

    /**
     * When scrolling stops at the bottom of a remote list with auto-load on, the next page is
     * requested; for the local lists only the visible range is read.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LogUtils.log("view.getId()=" + view.getId() + "," + pLclLstView.getId() + "," + pRmtLstView.getId());
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                if (isLoad && isAutoload && (view.getId() == pRmtLstView.getId() || view.getId() == vRmtLstView.getId())) {
                    LogUtils.log("firstVisibleItem=?");
                    getNextPage();
                } else {
                    if (cataIsVid) {
                        int firstVisibleItem = vLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = vLclLstView.getLastVisiblePosition();
                    } else {
                        int firstVisibleItem = pLclLstView.getFirstVisiblePosition();
                        int lastVisibleItem = pLclLstView.getLastVisiblePosition();
                    }
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触屏拉动
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                break;
        }
    }

    //滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // isLoad becomes true when the last row is on screen: first 5, visible 4 and total 9 give
        // 5 + 4 = 9. The top row's packed position decides which group the floating header copies,
        // and the view id picks the handler for the list that scrolled.
        LogUtils.log("view.getId()=" + view.getId() + "," + pLclLstView.getId() + "," + pRmtLstView.getId());
        isLoad = (firstVisibleItem + visibleItemCount) == totalItemCount;// 已滚动到列表底部
        long pos = ((ExpandableListView) view).getExpandableListPosition(firstVisibleItem);
        int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
        if (cataIsVid) {
            if (view.getId() == vLclLstView.getId()) {
                updateVLclOnScroll(groupPosition, pos);
            } else {
                updateVRmtOnScroll(groupPosition, pos);
            }
        } else {
            if (view.getId() == pLclLstView.getId()) {
                updatePLclOnScroll(groupPosition, pos);
            } else {
                updatePRmtOnScroll(groupPosition, pos);
            }
        }
    }

    /**
     * Copies the group header under the top row of the local photo list into the floating header.
     * A child position of -1 means the top row is itself a group header, so the floating copy is
     * hidden while the real header is at the top.
     */
    private void updatePLclOnScroll(int groupPosition, long pos) {
        if (groupPosition < 0)
            return;
        if (pLclAdapter.getGroupCount() == 0)
            return;
        pCrntGrpView = pLclAdapter.getGroupView(groupPosition, true, null, null);

        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastVisibleItem = pLclLstView.getLastVisiblePosition();
        if (childPosition != -1) {
            vGrpIdx = groupPosition;
            vGrpExpand = true;
            ImageView v_check = (ImageView) pCrntGrpView
                    .findViewById(R.id.iv_check);
            // The icon is reset to the selector first, so the partial-selection icon set for state
            // 2 does not remain once the group is fully checked or unchecked.
            ivVchk.setImageResource(R.drawable.ic_check_selector);
            int sState;
            if (cataIsVid)
                sState = vLclGrpList.get(vGrpIdx).selectedState();
            else
                sState = pLclGrpList.get(vGrpIdx).selectedState();
            switch (sState) {
                case 0:// none selected
                    ivVchk.setSelected(false);
                    break;

                case 1:// all selected
                    ivVchk.setSelected(true);
                    break;

                case 2:// some selected
                    ivVchk.setSelected(false);
                    ivVchk.setImageResource(R.mipmap.st_check_some);
                    break;
            }
            ImageView v_expand = (ImageView) pCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpand.setSelected(v_expand.isSelected());
            TextView v_date = (TextView) pCrntGrpView
                    .findViewById(R.id.tv_date);
            tvVdate.setText(v_date.getText());
            TextView v_Tcount = (TextView) pCrntGrpView
                    .findViewById(R.id.tv_tcount);
            tvVTcount.setText(v_Tcount.getText());

            llVhd.setVisibility(View.VISIBLE);
            llVhd.bringToFront();

        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhd.setVisibility(View.GONE);
        }
    }

    /**
     * Remote photo version of updatePLclOnScroll writing to the remote floating header; it also
     * returns when the adapter gives no group view.
     */
    private void updatePRmtOnScroll(int groupPosition, long pos) {
        if (groupPosition < 0)
            return;
        if (pRmtAdapter.getGroupCount() == 0)
            return;
        pCrntGrpView = pRmtAdapter.getGroupView(groupPosition, true, null, null);
        if (pCrntGrpView == null) {
            LogUtils.log("获取不到pRmtAdapter的groupView");
            return;
        }
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastVisibleItem = pRmtLstView.getLastVisiblePosition();
        if (childPosition != -1) {
            vGrpIdx = groupPosition;
            vGrpExpand = true;
            ImageView v_check = (ImageView) pCrntGrpView
                    .findViewById(R.id.iv_check);
            ivVchkRmt.setImageResource(R.drawable.ic_check_selector);
            int sState;
            if (cataIsVid)
                sState = vRmtGrpList.get(vGrpIdx).selectedState();
            else
                sState = pRmtGrpList.get(vGrpIdx).selectedState();
            switch (sState) {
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
            ImageView v_expand = (ImageView) pCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpandRmt.setSelected(v_expand.isSelected());
            TextView v_date = (TextView) pCrntGrpView
                    .findViewById(R.id.tv_date);
            tvVdateRmt.setText(v_date.getText());
            TextView v_Tcount = (TextView) pCrntGrpView
                    .findViewById(R.id.tv_tcount);
            tvVTcountRmt.setText(v_Tcount.getText());

            llVhdRmt.setVisibility(View.VISIBLE);
            llVhdRmt.bringToFront();

        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhdRmt.setVisibility(View.GONE);
        }
    }

    /**
     * Local video version of updatePLclOnScroll; it does not bring llVhd to the front.
     */
    private void updateVLclOnScroll(int groupPosition, long pos) {
        if (groupPosition < 0 || vLclAdapter.getGroupCount() == 0) return;
        vCrntGrpView = vLclAdapter.getGroupView(groupPosition, true, null, null);
        int childPosition;
        childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastVisibleItem = vLclLstView.getLastVisiblePosition();
        if (childPosition != -1) {
            vGrpIdx = groupPosition;
            vGrpExpand = true;
            ImageView v_check = (ImageView) vCrntGrpView
                    .findViewById(R.id.iv_check);
            ivVchk.setImageResource(R.drawable.ic_check_selector);
            int sState;
            if (cataIsVid)
                sState = vLclGrpList.get(vGrpIdx).selectedState();
            else
                sState = pLclGrpList.get(vGrpIdx).selectedState();
            switch (sState) {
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
            ImageView v_expand = (ImageView) vCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpand.setSelected(v_expand.isSelected());
            TextView v_date = (TextView) vCrntGrpView
                    .findViewById(R.id.tv_date);
            tvVdate.setText(v_date.getText());
            TextView v_Tcount = (TextView) vCrntGrpView
                    .findViewById(R.id.tv_tcount);
            tvVTcount.setText(v_Tcount.getText());

            llVhd.setVisibility(View.VISIBLE);

        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhd.setVisibility(View.GONE);
        }
    }

    /**
     * Remote video version writing to llVhdRmt.
     */
    private void updateVRmtOnScroll(int groupPosition, long pos) {
        if (groupPosition < 0 || vRmtAdapter.getGroupCount() == 0) return;
        vCrntGrpView = vRmtAdapter.getGroupView(groupPosition, true, null, null);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastVisibleItem = vRmtLstView.getLastVisiblePosition();
        if (childPosition != -1) {
            vGrpIdx = groupPosition;
            vGrpExpand = true;
            ImageView v_check = (ImageView) vCrntGrpView
                    .findViewById(R.id.iv_check);
            ivVchkRmt.setImageResource(R.drawable.ic_check_selector);
            int sState;
            if (cataIsVid)
                sState = vRmtGrpList.get(vGrpIdx).selectedState();
            else
                sState = pRmtGrpList.get(vGrpIdx).selectedState();
            switch (sState) {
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
            ImageView v_expand = (ImageView) vCrntGrpView.findViewById(R.id.iv_expand);
            ivVexpandRmt.setSelected(v_expand.isSelected());
            TextView v_date = (TextView) vCrntGrpView
                    .findViewById(R.id.tv_date);
            tvVdateRmt.setText(v_date.getText());
            TextView v_Tcount = (TextView) vCrntGrpView
                    .findViewById(R.id.tv_tcount);
            tvVTcountRmt.setText(v_Tcount.getText());

            llVhdRmt.setVisibility(View.VISIBLE);

        } else {
            LogUtils.log("llVhd.setVisibility(View.GONE)");
            llVhdRmt.setVisibility(View.GONE);
        }
    }

    /**
     * Removes a deleted file from the four video lists, matching any entry whose name contains
     * filename, and rebuilds both lists; deleting "a_1.avi" also matches "xa_1.avi". vLclLstHandle
     * is taken before vRmtLstHandle, and in the shown code vRmtLstHandle is never held while
     * vLclLstHandle is taken.
     */
    private void updateLocalVidByDel(String filename) {
        synchronized (vLclLstHandle) {
            // Below API 24 each list loses only its first matching entry; the removeIf branch for
            // API 24 and up drops every match.
            if (Build.VERSION.SDK_INT < 24) {
                int pos = -1, idx = 0;
                for (PlayBackFileBean eV : vLclDataList) {
                    if (eV.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0)
                    vLclDataList.remove(pos);
                pos = -1;
                idx = 0;
                for (PlayBackFileBean eV : ovLclDataList) {
                    if (eV.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0) {
                    ovLclDataList.remove(pos);
                }
                updateLclVPlistUI();
                synchronized (vRmtLstHandle) {
                pos = -1;
                idx = 0;
                for (PlayBackFileBean eV : vRmtDataList) {
                    if (eV.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0)
                    vRmtDataList.remove(pos);
                pos = -1;
                idx = 0;
                for (PlayBackFileBean eV : ovRmtDataList) {
                    if (eV.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0) {
                    ovRmtDataList.remove(pos);
                }
                }
                updateRmtVPlistUI();
            } else {
                vLclDataList.removeIf(eV -> eV.getRec_name().contains(filename));
                ovLclDataList.removeIf(eV -> eV.getRec_name().contains(filename));
                updateLclVPlistUI();
                synchronized (vRmtLstHandle) {
                    vRmtDataList.removeIf(eV -> eV.getRec_name().contains(filename));
                    ovRmtDataList.removeIf(eV -> eV.getRec_name().contains(filename));
                }
                updateRmtVPlistUI();
            }
        }
    }

    /**
     * Photo counterpart using pLclLstHandle then pRmtLstHandle, with the same substring match and
     * the same API 24 split.
     */
    private void updateLocalPicByDel(String filename) {
        synchronized (pLclLstHandle) {
            if (Build.VERSION.SDK_INT < 24) {
                int pos = -1, idx = 0;
                for (PlayBackFileBean eP : pLclDataList) {
                    if (eP.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0)
                    pLclDataList.remove(pos);
                pos = -1;
                idx = 0;
                for (PlayBackFileBean eP : opLclDataList) {
                    if (eP.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0) {
                    opLclDataList.remove(pos);
                }
                updateLclVPlistUI();
                synchronized (pRmtLstHandle) {
                pos = -1;
                idx = 0;
                for (PlayBackFileBean eP : pRmtDataList) {
                    if (eP.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0)
                    pRmtDataList.remove(pos);
                pos = -1;
                idx = 0;
                for (PlayBackFileBean eP : opRmtDataList) {
                    if (eP.getRec_name().contains(filename)) {
                        pos = idx;
                        break;
                    }
                    idx++;
                }
                if (pos >= 0) {
                    opRmtDataList.remove(pos);
                }
                }
                updateRmtVPlistUI();
            } else {
                pLclDataList.removeIf(eP -> eP.getRec_name().contains(filename));
                opLclDataList.removeIf(eP -> eP.getRec_name().contains(filename));
                updateLclVPlistUI();
                synchronized (pRmtLstHandle) {
                    pRmtDataList.removeIf(eP -> eP.getRec_name().contains(filename));
                    opRmtDataList.removeIf(eP -> eP.getRec_name().contains(filename));
                }
                updateRmtVPlistUI();
            }
        }
    }


    /**
     * Routes the deleted name to the lists of the current kind.
     */
    private void updateLocalListViewByDel(String filename) {
        if (cataIsVid)
            updateLocalVidByDel(filename);
        else
            updateLocalPicByDel(filename);
    }

    /**
     * Opens PlayBackSingleAty with the kind flag, a device built for this phone's own id with type
     * -1, and crntPlayItem; a null item or device opens nothing.
     */
    private void toFullscreenPlay() {
        if (crntPlayItem != null) {
            LogUtils.log(crntPlayItem.toString());
            IlnkDevice dev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
            if (dev != null) {
                dev.setType(-1);
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
                bundle.putParcelable("key_dev_info", dev);
                bundle.putParcelable("key_playback_item", crntPlayItem);
                getContextDelegate().gotoActivity(PlayBackSingleAty.class, bundle);
            }
        } else {
            LogUtils.log("error---->crntPlayItem is null\n");
        }
    }

    /**
     * Re-fetches the vibrator, restarts the status-bar timer and reapplies the current kind, which
     * rescans the lists on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVibrator == null)
            mVibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        initStatusBarTimer();
        toggleCata(cataIsVid);
    }

    /**
     * Stops vibration, stops the list worker (waiting at most 150 ms) and cancels the timer so no
     * close ticks arrive while paused; System.gc() is only a request to the runtime.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaa");
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        stopGetFilesThread();
        deInitStatusBarTimer();
        System.gc();
    }

    /**
     * Logs every event with its description and shows a network-problem toast for event code 9977.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode()
                + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        switch (event.getEventCode()) {
            case 9977:
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;
        }
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {
    }

    @Override
    protected void onP2PNotify(IlnkDevice dev) {
    }


    /**
     * Only notify type 0 is acted on; its payload goes to p2pNotifySdStatus.
     */
    private void p2pNotifyPrc() {
        switch (mP2pNotify.getnType()) {
            case 0:// sd card status
                p2pNotifySdStatus();
                break;
        }
    }

    /**
     * Reacts to the SD state in the notify's IntegerBean. Losing a card that was present refreshes
     * the lists and reports the removal; a card reported normal after being absent triggers a
     * refresh. The other listed states show a toast and a blue status line, and unlisted values
     * are ignored.
     */
    private void p2pNotifySdStatus() {
        IntegerBean iBean = (IntegerBean) mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + iBean.getValue());

        switch (iBean.getValue()) {
            case 0://SD_STATUS_NOFOUND
                boolean isExist = isSdExist;
                isSdExist = false;
                if (isExist) {
                    refreshData();
                    getContextDelegate().showToast(getString(R.string.other_tfplugout));
                    updateBottomStatus(0, getString(R.string.other_tfplugout));
                } else {
                    getContextDelegate().showToast(getString(R.string.sd_status_unexist));
                    updateBottomStatus(0, getString(R.string.sd_status_unexist));
                }
                break;
            case 1://SD_STATUS_UNFORMATED
                getContextDelegate().showToast(getString(R.string.sd_status_unformat));
                updateBottomStatus(0, getString(R.string.sd_status_unformat));
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                getContextDelegate().showToast(getString(R.string.sd_status_bad_format));
                updateBottomStatus(0, getString(R.string.sd_status_bad_format));
                break;
            case 7://SD_STATUS_RECODING
                getContextDelegate().showToast(getString(R.string.sd_status_recording));
                updateBottomStatus(0, getString(R.string.sd_status_recording));
                break;
            case 4://SD_STATUS_NORMAL
                boolean hadExist = isSdExist;
                isSdExist = true;
                if (!hadExist) {
                    refreshData();
                }
                break;
        }
    }

    /**
     * Deletes local files of the current kind from the device folder given by MyApp (device id
     * without dashes). Each deleted file increments ddOverNmb and posts MSG_FILEDEL_RESULT with
     * cmdRet 0, so the lists are pruned on the main thread; a directory is deleted recursively
     * without a message. An exception on one item is logged and the loop goes on.
     */
    private void delLocalVidPics(final ArrayList<PlayBackFileBean> selected) {
        int idx = 0;
        for (PlayBackFileBean vP : selected) {
            LogUtils.log((idx++) + "--" + vP.getRec_name());
            try {
                String folder;
                if (cataIsVid) {
                    folder = MyApp.getInstance().DevVideoFolderGet(vP.getP2pID().replace("-", ""));
                } else {
                    folder = MyApp.getInstance().DevPhotoFolderGet(vP.getP2pID().replace("-", ""));
                }
                String fileName = folder + "/" + vP.getRec_name();
                LogUtils.log("delete: " + folder + "/" + vP.getRec_name());
                File file = new File(fileName);
                if (file.isDirectory())
                    FileUtil.deleteDirectory(fileName);
                else {
                    if (FileUtil.deleteFile(fileName)) {
                        ddOverNmb += 1;
                        FileTransferBean fTrans = new FileTransferBean();
                        fTrans.setFilename(vP.getRec_name());
                        fTrans.setOffset(0);
                        Message msg = mHandler.obtainMessage();
                        Bundle bd = new Bundle();
                        bd.putParcelable("data", fTrans);
                        bd.putInt("cmdRet", 0);
                        msg.setData(bd);
                        msg.what = MSG_FILEDEL_RESULT;
                        msg.sendToTarget();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Sends one synchronous delete command per remote item, batching consecutive items of the same
     * device as diagDownload does. The results arrive later through CB_DevSdIdxFileDelAck, which
     * prunes the lists.
     */
    private void delRmtVidPics(final ArrayList<PlayBackFileBean> selected) {
        ArrayList<FileTransWithDstBean> ftList = new ArrayList<FileTransWithDstBean>();
        int sit = -1;
        String p2pID = "";
        int p2pNmb = 0;
        for (PlayBackFileBean eV : selected) {
            String eP2pID = eV.getP2pID();
            int eSit = eV.getSit();
            if (!IlnkUtils.isSameId(p2pID, eP2pID)) {
                LogUtils.log("diffP2pNmb=" + p2pNmb + ",p2pId=" + p2pID + ",sit=" + sit + ",ftList.size()=" + ftList.size());
                if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                    int idx = 0;
                    for (FileTransWithDstBean fTran : ftList) {
                        LogUtils.log((idx++) + "--" + fTran.getSrcName());
                        FileTransferBean fTrans = new FileTransferBean(0, fTran.getSrcName());
                        cmdPlayFileDel(p2pID, sit, cataIsVid, fTrans);
                    }
                }
                p2pNmb++;
                ftList.clear();
                p2pID = eP2pID;
                sit = eSit;
            }
            eV.getRec_name().trim().split("_");
            ftList.add(new FileTransWithDstBean(0, eV.getRec_name(), "video"));
        }
        if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
            LogUtils.log("diffP2pNmb=" + p2pNmb + ",p2pId=" + p2pID + ",sit=" + sit + ",ftList.size()=" + ftList.size());
            if (ftList.size() > 0 && !p2pID.isEmpty() && sit >= 0) {
                int idx = 0;
                for (FileTransWithDstBean fTran : ftList) {
                    LogUtils.log((idx++) + "--" + fTran.getSrcName());
                    FileTransferBean fTrans = new FileTransferBean(0, fTran.getSrcName());
                    cmdPlayFileDel(p2pID, sit, cataIsVid, fTrans);
                }
            }

        }

    }

    /**
     * Arguments 2 and 12 are used for videos, 2 and 13 for photos.
     */
    private void cmdPlayFileDel(String p2pID, int sit, boolean isVideo, FileTransferBean fTrans) {
        if (isVideo) {
            IlnkApiMgr.SynCmdSend(p2pID, sit, 2, 12, fTrans);
        } else {
            IlnkApiMgr.SynCmdSend(p2pID, sit, 2, 13, fTrans);
        }
    }


    /**
     * Worker that runs getFileList; null whenever no worker is held.
     */
    private Thread getFileListTh;

    /**
     * Creates the worker lazily. A Java Thread can be started only once, so stopGetFilesThread
     * drops the reference and the next call here builds a new one.
     */
    protected Thread getGetFileListTh() {
        if (null == getFileListTh) {
            getFileListTh = new Thread() {
                @Override
                public void run() {
                    // 耗时操作
                    long nowtime1;
                    nowtime1 = SystemClock.elapsedRealtime();
                    getFileList();
                    long nowtime2 = SystemClock.elapsedRealtime();
                    LogUtils.log("need time " + (nowtime2 - nowtime1) + "ms  " + nowtime1);
                }
            };
        }
        return getFileListTh;
    }

    /**
     * Worker body: scans local files and then sends the remote list requests for the current kind,
     * both for page pageIndex of size pageSize.
     */
    private void getFileList() {
        SdRecfileSearchBean param = new SdRecfileSearchBean(pageIndex, pageSize);
        if (cataIsVid) {
            getLocalVideoList(param);
            getPeerVideoList(param);
        } else {
            getLocalPhotoList(param);
            getPeerPhotoList(param);
        }
    }

    /**
     * Asks a device asynchronously for a page of photo files with arguments 2 and 8.
     */
    private void cmdRemotePhotoListGet(IlnkDevice dev, SdRecfileSearchBean sdRecfileSearchBean) {
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 2, 8, sdRecfileSearchBean);
    }

    /**
     * Video counterpart with arguments 2 and 9.
     */
    private void cmdRemoteVideoListGet(IlnkDevice dev, SdRecfileSearchBean sdRecfileSearchBean) {
        LogUtils.log("" + sdRecfileSearchBean.toString());
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 2, 9, sdRecfileSearchBean);
    }

    /**
     * volatile so a value written by one thread is seen by the others; set before starting the
     * worker and cleared before joining it.
     */
    private volatile boolean getFileThRunFlag = true;

    /**
     * Stops any running worker first, then starts a fresh one; the isAlive check keeps a held
     * thread from being started twice.
     */
    protected void startGetFilesThread() {
        stopGetFilesThread();
        getFileThRunFlag = true;
        getFileListTh = getGetFileListTh();
        if (getFileListTh != null && !getFileListTh.isAlive()) {
            getFileListTh.start();
        }
    }

    /**
     * Waits at most 150 ms for the worker; if it is still running it keeps going in the
     * background, but the reference is dropped either way so a new worker can be created.
     */
    protected void stopGetFilesThread() {
        if (getFileListTh != null) {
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
    }

    /**
     * Updates the status bar on the UI thread. typ 0 colours the text blue and 1 red, and any
     * other typ first clears the text. A non-null msg shows the bar with msg (red only for typ 1)
     * and stamps presShow and nowShow; null hides the bar. The status-bar timer hides it again on
     * its next tick.
     */
    private void updateBottomStatus(int typ, String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (typ) {
                    case 0:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                        break;
                    case 1:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        break;
                    default:
                        tvStatusTips.setText("");
                }
                if (msg != null) {
                    nowShow = SystemClock.elapsedRealtime();
                    presShow = nowShow;
                    LogUtils.log("" + msg);
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(msg);
                    tvStatusTips.setTextColor(getResources().getColor(typ == 1 ? R.color.red : R.color.text_blue));
                } else {
                    llBottom.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_data;
    }

    @Override
    protected void initToolBar() {
    }

}
