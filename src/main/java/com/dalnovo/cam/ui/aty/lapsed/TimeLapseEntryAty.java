/*
 * Lists, plays, downloads and deletes one camera device's recordings on a single screen, with one
 * tab for files on the device's card and one for copies in a local per-device folder. Device
 * replies arrive through the callbacks built in getP2PCallBack and are merged under
 * IlnkRecLstHandle into the raw lists oPeerRecList and oLocalRecList; mHandler then rebuilds the
 * displayed lists mPeerRecList and mLocalRecList on the main looper. Playback is started and
 * stopped through cmdPlayCtrl. MJPEG frames are decoded to bitmaps for ImgPhoto, while H.264
 * frames pass through AvcDecoder and the resulting YUV frames are drawn on glsVideo by MyRender.
 * bDisplayFinished lets at most one frame wait for the main thread. Batch delete and download
 * count per-file results in ddOverNmb against the progress dialog's maximum, then prune the lists
 * and refresh.
 */
package com.dalnovo.cam.ui.aty.lapsed;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.LapsedVidAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.ChooseValueItem;
import com.dalnovo.cam.bean.IlnkLapsedVideo;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.db.TbBgPhoto;
import com.dalnovo.cam.db.TbPicVideo;
import com.dalnovo.cam.ui.aty.FileTransMgrAty;
import com.dalnovo.cam.ui.aty.FileTransProgAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.ui.dlg.RemoteListGetDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MessageUtils;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.callback.IpcByte2ObjectParser;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.base.BaseDialog;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.utils.DateUtil;
import com.nicky.framework.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the menu and item click listener for both list adapters; onItemClick tells the two
 * apart by comparing the adapter instance, while the batch buttons use bPeerOpr to pick the tab
 * they act on.
 */
public class TimeLapseEntryAty extends BaseP2PAty implements LapsedVidAdapter.OnMenuClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Message codes for mHandler. Callback threads and worker threads post them so that every view
     * change runs on the main looper; the payload travels in the message Bundle under "data",
     * "cmdRet" and "did".
     */
    private static final int MSG_STREAMDATAYUV = 10000;
    private static final int MSG_STREAMDATAMJPG = 10007;
    private static final int MSG_VIDEODATA = 1111;
    private static final int MSG_REFRESH = 32;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    private static final int MSG_FILEDEL_RESULT = 1005;
    private static final int MSG_FILEDWN_RESULT = 1006;
    private static final int MSG_DEL_OVER = 1007;
    private static final int MSG_LOCALPLAYBACK = 1008;
    private static final int MSG_LOCAL_DEL_ON = 1009;
    private static final int MSG_LOCAL_DEL_OVER = 1010;
    private static final int MSG_VIDEOEND = 2222;
    private static final int MSG_VIDLAPSED_SETTING = 3333;
    private static final int MSG_REFRESH_PLAYPRGS = 3334;
    private static final int MSG_MERGE_TAKEPHOTO = 3335;
    /**
     * Row last tapped in either list. Playback end and local playback events are matched against
     * its video name, ignoring case, so that notices for other files are dropped.
     */
    protected IlnkLapsedVideo crntVideo;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.chk_all)
    CheckBox chkAll;
    @BindView(R.id.lapsed_ll_rmt)
    LinearLayout llRmt;
    @BindView(R.id.lapsedentry_ll_peer)
    LinearLayout llPeer;
    @BindView(R.id.lapsed_tv_rmt)
    TextView tvRmt;
    @BindView(R.id.lapsed_ll_lcl)
    LinearLayout llLcl;
    @BindView(R.id.lapsedentry_ll_local)
    LinearLayout llLocal;
    @BindView(R.id.lapsed_tv_lcl)
    TextView tvLcl;
    @BindView(R.id.data_rl_opr)
    View lyFileOpr;
    @BindView(R.id.data_play)
    ImageView ivPlay;
    @BindView(R.id.data_share)
    ImageView ivShare;
    @BindView(R.id.data_del)
    ImageView ivDel;
    @BindView(R.id.rv_pvideo)
    RecyclerView peerVideos;
    @BindView(R.id.rv_lvideo)
    RecyclerView localVideos;
    @BindView(R.id.lapsedentry_ll_data)
    RelativeLayout llData;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Player for the shutter sound; stopPlayer releases it before each new sound, so at most one
     * MediaPlayer is held at a time.
     */
    private MediaPlayer mPlayer;
    private LapsedVidAdapter mAdapterPeerVid;
    private LapsedVidAdapter mAdapterLocalVid;
    /**
     * Latest decoded frame. onVidData writes it on the callback thread and doRendor or
     * takeMergePhoto on the main thread; playMjpg, saveBG and savePhoto read it.
     */
    private Bitmap mBitmap;
    private Handler mHandler;
    /**
     * Time of the last MJPEG frame as passed to onVidData in voffsetms; playMjpg multiplies it by
     * 1000 before formatting it for the time label.
     */
    private int playCrntTime = 0;
    @BindView(R.id.data_iv_playstop)
    ImageView ivPlayStop;

    @Override
    public View getVaryTargetView() {
        return lyVideo;
    }

    @BindView(R.id.rl_live0)
    View lyVideo;
    @BindView(R.id.data_rl_playwin)
    RelativeLayout rlPlaybackWin;
    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;

    @BindView(R.id.img_playback)
    ImageView ImgPhoto;

    @BindView(R.id.cp_load)
    CircularProgressBar cpLoading;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;

    /**
     * Hardware H.264 decoder. startHwDec creates it on the first H.264 frame and stopHwDec
     * discards it; it stays null when IlnkUtils reports no codec support, and the frames are then
     * not queued anywhere.
     */
    private AvcDecoder avcDec;
    /**
     * Number of YUV frames that onYuvGet discarded because the previous frame had not yet been
     * drawn; it is written to the debug log.
     */
    private int lostFrame = 0;
    /**
     * Selects the kind of record this screen shows: 1 by default, 2 when the intent asks for it.
     * It sets the title in initToolBar and decides which type field listKickRepeatAdd accepts.
     */
    private int bLapsedOrVidPathed = 1;

    @Override
    protected boolean initPrepareData() {

        // The intent may be absent, in which case the default 1 is kept; the extra is read before
        // super so later setup already sees the chosen type.
        if (fromIntent != null) {
            bLapsedOrVidPathed = fromIntent.getIntExtra("key_lapsed_type", 1);
        }
        return super.initPrepareData();
    }

    /**
     * True while the remote tab is active. saveBG, AllfileSelect, playItems and the share and
     * delete buttons use it to choose between the peer and the local adapter.
     */
    private boolean bPeerOpr = true;
    /**
     * Each tab has two lists: the o-list accumulates every accepted name from device replies or
     * the folder scan, and the m-list is what the adapter shows. The refresh methods rebuild the
     * m-list from the o-list.
     */
    private List<IlnkLapsedVideo> mPeerRecList = new ArrayList<>();
    private List<IlnkLapsedVideo> oPeerRecList = new ArrayList<>();
    private List<IlnkLapsedVideo> mLocalRecList = new ArrayList<>();
    private List<IlnkLapsedVideo> oLocalRecList = new ArrayList<>();
    /**
     * Static lock guarding the o-lists and the paging fields, because callback threads append to
     * oPeerRecList while refreshes read or clear it on the main thread.
     */
    private static final Object IlnkRecLstHandle = new Object();
    private boolean isGetting = false;
    private boolean isPrompts = true;
    private boolean isAutoload = true;//是否自动获取下一页
    private boolean isAutoDel = true;
    private boolean isAutoPlay = true;
    /**
     * The m-prefixed fields hold the values loaded from preferences, and the unprefixed copies are
     * the working values; diagSaveParam shows both so the user can choose whether to store the
     * working ones.
     */
    private int mPageSize = 8;
    private boolean mPrompts = true;
    private boolean mAutoload = true;
    private boolean mAutoPlay = true;
    private boolean mAutoDel = true;
    private int pageSize = 8;
    /**
     * Paging state from the latest record list reply. getNextPage requests another page only while
     * pageIndex is below pageCount minus one, and diagNextPage recomputes all three when the page
     * size changes.
     */
    private int pageIndex = 0;
    private int pageCount = 0;
    private int totalCount = 0;
    private int rTypes = 0;


    boolean isLoad = false;
    /**
     * Frame gate. It is set false when a frame is handed to the main thread and set true once that
     * frame has been drawn, and onVidData and onYuvGet drop incoming frames while it is false.
     */
    protected boolean bDisplayFinished = true;

    /**
     * The latest YUV frame and its size, kept for doRendor and takeMergePhoto on the main thread;
     * onYuvGet stores the array reference it receives without copying.
     */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    /**
     * True until the first frame of a playback has been shown. On that frame doRendor saves a
     * thumbnail, or playMjpg opens the window in image mode; MSG_VIDEOEND and resetPlayStatus set
     * it back to true.
     */
    private boolean isFirstShow = true;
    /**
     * onYuvGet uses these to build a timestamp when a frame arrives without one: the start time
     * plus the frame counter times the interval.
     */
    private int curTimeFromDev = 0;
    private int laspsedInterval = 0;
    private int vidFrameNo = 0;
    private int playDuration = 0;
    private int playStartTime = 0;
    /**
     * Adapter position of the current row, or -1 when there is none. saveBG reads the item at this
     * position, and delOverPrc clamps it after rows are removed.
     */
    private int crntVideoIdx = -1;
    private int playVideoIdx = -1;//上次播放所指向的Idx
    /**
     * Smallest raw-list index removed since the last page request; getNextPage restarts from the
     * page that held it and then resets it to -1.
     */
    private int minVideoDelIdx = -1;//上次删除所指向的最小的Idx
    protected MyRender myRender = null;
    /**
     * 1 once playStart has sent the start command and 0 otherwise; playStop sends a stop command
     * only when this is nonzero.
     */
    private int crntStatus = 0;
    private boolean isPlaying = false;
    private boolean isLand = false;
    /**
     * Action codes passed to diagDDPrgsDelUpdate and diagPrgsActionStart: 0 means delete and 1
     * means download. onP2PFileTrans passes the literal 1, which matches actionDown.
     */
    private int actionDel = 0;
    private int actionDown = 1;

    int ddOverNmb = 0;//一批down/del多个文件 传输结束或删除完成（不管是否成功）的次数
    /**
     * Files whose result arrived with offset 0 during the current batch; delOverPrc uses them to
     * remove rows and then clears the list.
     */
    List<FileTransferBean> ddOverList = new ArrayList<>();

    /**
     * Fling thresholds in pixels; initViewsAndEvents replaces these defaults with dp conversions
     * so they scale with screen density.
     */
    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;
    int width = 0;
    int height = 0;
    /**
     * Latest parsed device notification. The passthrough callback replaces it and then posts
     * MSG_P2P_CUSTNOTIFY, so p2pNotifyPrc reads it on the main thread.
     */
    NotifyBean mP2pNotify = new NotifyBean();
    /**
     * Progress dialog shared by batch download and batch delete. diagPrgsActionStart will not
     * start a new batch while it is showing, and per-file results are counted only while it is
     * shown.
     */
    ProgressDialog actPrgDiag = null;
    private AxisScaleBean crntScaleBean = null;
    private long presPlayTime = 0L;
    private boolean bFirstShow = true;
    private int tFrameNmb = 0;

    @Override
    protected void initToolBar() {
        // The title follows bLapsedOrVidPathed as read in initPrepareData; any value other than 2
        // gets the time-lapse title.
        initCommonToorBar(toolbar);
        if (bLapsedOrVidPathed == 2) {
            tvTitle.setText(R.string.title_vid_path);
        } else {
            tvTitle.setText(R.string.title_timelapse);
        }
    }

    @Override
    protected void initViewsAndEvents() {
        // The screen starts in portrait; switchScreen later asks for landscape only when a wide
        // video is shown full screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The order matters: the play window's extra views are added first, preferences are read
        // before the lists are built, and the renderer is attached to glsVideo before any frame
        // can arrive.
        addPlayWinSub();
        initParams();
        initRender();
        initRecyleView();
        initHandler();
        initViewListener();
        // Fling thresholds are converted from dp to pixels here, so the same gesture length works
        // across densities.
        FLING_MIN_DISTANCE = dp2px(20);
        FLING_MIN_VELOCITY = dp2px(50);
        rTypes = 14;

        FLING_MIN_DISTANCE = dp2px(20);
        FLING_MIN_VELOCITY = dp2px(50);
        mGestureDetector = new GestureDetector(this, new MySimpleGesture());
        rTypes = 14;
        // glsVideo and ImgPhoto share one gesture detector, so double tap toggles full screen and
        // single tap opens the single playback screen whichever of the two is visible.
        glsVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        // Being clickable lets the view take ACTION_DOWN and keep receiving the rest of the
        // gesture, which the detector needs in order to recognise taps and double taps.
        glsVideo.setFocusable(true);
        glsVideo.setClickable(true);
        glsVideo.setLongClickable(true);

        ImgPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        ImgPhoto.setFocusable(true);
        ImgPhoto.setClickable(true);
        ImgPhoto.setLongClickable(true);

        // Created up front so onP2PFileTrans can call actPrgDiag.isShowing() without a null check;
        // diagPrgsActionStart creates a new one only if this field is null.
        actPrgDiag = new ProgressDialog(TimeLapseEntryAty.this);
    }

    private void initViewListener() {
        // Plain clicks go to onClickView through the base class. The select-all box uses a
        // checked-change listener, so any change of its state, including the reset in
        // toggleRmtOrLcl, selects or clears every row in the active tab.
        llRmt.setOnClickListener(this);
        llLcl.setOnClickListener(this);

        tvStatusTips.setOnClickListener(this);

        ivPlayStop.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        ivPlay.setOnClickListener(this);

        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AllfileSelect(isChecked);
            }
        });
    }


    //global params--------->
    private void initParams() {
        // Each preference has a default for the first run; automatic delete defaults to false here
        // even though the field's initial value is true, and the copy below overwrites the field.
        mPrompts = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autoplay", true);
        mAutoDel = SharedPreferencesUtil.getBooleanData(this, "key_global_rvideo_autodel", false);
        mPageSize = SharedPreferencesUtil.getIntData(this, "key_global_rvideo_pagesize", 8);

        isPrompts = mPrompts;
        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;
        pageSize = mPageSize;
        LogUtils.log("pageSize=" + pageSize + ",isPrompts=" + isPrompts + ",isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality by 10 each round until the output is at
     * most 100 KB, then decodes that output. For example, a 250 KB result at quality 100 is
     * retried at 90, then 80, and so on until it fits.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // Sizes are compared in whole kilobytes by integer division, so an output of up to 102 399
        // bytes already counts as 100 and ends the loop.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * Shrinks the bitmap by an integer sample factor so that its long side comes near 177 px for
     * landscape images or its height near 144 px for portrait ones, then hands the result to
     * compressImage for the quality pass.
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // An output above 1024 KB at quality 100 is re-encoded once at quality 80 before the size
        // probe.
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first decode only reads the dimensions into newOpts, and the returned bitmap is not
        // used.
        newOpts.inJustDecodeBounds = true;

        Bitmap bmp = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float ww = 177.0F;
        float hh = 144.0F;

        // Example: a 1920x1080 image has w greater than h and greater than 177, so be becomes
        // (int)(1920 / 177) = 10. A square image fits neither branch and keeps be = 1.
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;

        // A fresh stream is needed because the bounds-only decode has already consumed the first
        // one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bmp = BitmapFactory.decodeStream(isBm, null, newOpts);

        return compressImage(bmp);//压缩好比例大小后再进行质量压缩
    }

    /**
     * Saves the current frame as a JPEG thumbnail for the row at crntVideoIdx on a background
     * thread, records it in TbBgPhoto, and refreshes the active adapter so the row can show its
     * new background path.
     */
    private void saveBG() {
        LogUtils.log("savePic------------------------>");
        new Thread() {
            @Override
            public void run() {
                FileOutputStream b = null;
                try {
                    // The folder is the photo directory from EdwinFileUtil followed by the device
                    // id; it is created if it is missing.
                    String bgPath = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + mDevice.getDevId();
                    File bgfile = new File(bgPath);
                    if (!bgfile.exists()) {
                        bgfile.mkdirs();
                    }
                    LogUtils.log("savePic------------------------>crntVideoIdx=" + crntVideoIdx);

                    IlnkLapsedVideo lapsedItem;
                    // The row is looked up in whichever tab is active when the thread runs; a null
                    // item ends the thread without writing anything.
                    if (bPeerOpr) {
                        lapsedItem = mAdapterPeerVid.getItem(crntVideoIdx);
                    } else {
                        lapsedItem = mAdapterLocalVid.getItem(crntVideoIdx);
                    }
                    if (lapsedItem == null) {
                        return;
                    }
                    LogUtils.log("savePic------------------------>" + lapsedItem.getVideoName());
                    String lapsedName = lapsedItem.getVideoName();
                    // The thumbnail takes the video name up to ".avi". A name without ".avi" makes
                    // substring throw, which the catch below logs.
                    String bgName = lapsedName.substring(0, lapsedName.indexOf(".avi"));

                    LogUtils.log("savePic------------------------>" + bgName);
                    LogUtils.log("savePic------------------------>");
                    File bgImgFile = new File(bgfile, bgName + ".jpg");
                    LogUtils.log("savePic------------------------>");
                    b = new FileOutputStream(bgImgFile);
                    // mBitmap is scaled and quality-compressed first, so the stored thumbnail
                    // stays small.
                    Bitmap pressedImg = compressScale(mBitmap);
                    LogUtils.log("savePic------------------------>");
                    if (pressedImg.compress(Bitmap.CompressFormat.JPEG, 100, b)) {
                        b.flush();

                        PhotoVideo picInf = new PhotoVideo();
                        picInf.setDevId(mDevice.getDevId());
                        picInf.setId(StringUtils.newUuid());
                        picInf.setType(0);
                        picInf.setName(bgName + ".jpg");
                        picInf.setPath(bgImgFile.getAbsolutePath());
                        // Trigger time is stored in seconds, not milliseconds.
                        picInf.setTriggerTime(System.currentTimeMillis() / 1000);
                        TbBgPhoto.getInstance().saveBg(picInf);
                        postEdwinEvent(180, mDevice);
                        //文件可见
                        ImageUtil.scanFile(bgImgFile.getAbsolutePath(), getActivity());

                        LogUtils.log("======>" + bgImgFile.getAbsolutePath());
                        // The path is set on the item before the UI refresh below, so the redrawn
                        // row sees it.
                        lapsedItem.setBgPath(bgImgFile.getAbsolutePath());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bPeerOpr) {
                                    mAdapterPeerVid.notifyDataSetChanged();
                                } else {
                                    mAdapterLocalVid.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        LogUtils.log("======>" + bgImgFile.getAbsolutePath());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (b != null) {
                            b.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Handles a local playback event only when it concerns the file currently selected. Code 1
     * stops playback, code 0 is logged, and any other code is ignored.
     */
    private void localPlyEventPrc(int localPlyInf, FileTransferBean eFile) {
        LogUtils.log("event localPlyInf=" + localPlyInf + ",eFile=" + (eFile != null ? eFile.getFilename() : "null") + ",cFile=" + (crntVideo != null ? crntVideo.getVideoName() : "null"));
        // Events without a file, or arriving when nothing is selected, are dropped before the name
        // comparison.
        if (eFile == null || crntVideo == null) {
            return;
        } else if (!eFile.getFilename().equalsIgnoreCase(crntVideo.getVideoName())) {
            return;
        }

        switch (localPlyInf) {
            case 1://视频播放完成的通知
                playStop();
                break;
            case 0:
                LogUtils.log("event localPlyInf=" + localPlyInf + ",eFile=" + (eFile != null ? eFile.getFilename() : "null") + ",cFile=" + (crntVideo != null ? crntVideo.getVideoName() : "null"));
                break;
            default:
                break;
        }

    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created on the main looper, so every case below may touch views even though the messages
        // come from callback and worker threads.
        mHandler = new Handler(Looper.getMainLooper()) {//主线程（UI线程里去创建Handler对象）
            @Override
            public void handleMessage(Message msg) {
                // Every message, including frame messages, first hides the loading dialog and
                // message view; this is how replies and the loading timeouts end the spinner.
                getContextDelegate().hideLoadDialog();
                getContextDelegate().hideMsgView();
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH://刷新列表
                        peerDataRefresh();
                        break;
                    case MSG_VIDEOEND:
                        // Only sets isFirstShow again when the ended file is the current one, so
                        // that the next start of that file treats its first frame as new.
                        Bundle bundle2 = msg.getData();
                        FileTransferBean recFile2 = bundle2.getParcelable("data");
                        if (crntVideo != null) {
                            if (recFile2.getFilename().equalsIgnoreCase(crntVideo.getVideoName())) {
                                LogUtils.log("end playback of " + recFile2.getFilename());
                                isFirstShow = true;
                            }
                        }
                        break;
                    case MSG_VIDEODATA:
                        doRendor();
                        break;
                    case MSG_STREAMDATAMJPG:
                        playMjpg();
                        break;
                    case MSG_FILEDEL_RESULT:
                        // Delete results from both the delete acknowledgement and the passthrough
                        // path arrive here and are always counted as delete actions.
                        Bundle bundle3 = msg.getData();
                        FileTransferBean recDelFile = (FileTransferBean) bundle3.getParcelable("data");
                        int ret = bundle3.getInt("cmdRet");
                        diagDDPrgsDelUpdate(ret, actionDel, recDelFile);
                        break;
                    case MSG_DEL_OVER:
                        // Posted by ddOverPrc once every file in a delete batch has reported
                        // completion.
                        delOverPrc(ddOverList);
                        break;
                    case MSG_LOCALPLAYBACK:
                        Bundle b = msg.getData();
                        // The event code defaults to -1 when the bundle lacks "cmdRet";
                        // localPlyEventPrc then ignores it.
                        int localPlyInf = b.getInt("cmdRet", -1);
                        String did = b.getString("did");
                        FileTransferBean eFile = b.getParcelable("data");
                        LogUtils.log("did=" + did + ",localPlyInf=[" + localPlyInf + "],," + eFile.getFilename());
                        localPlyEventPrc(localPlyInf, eFile);
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        p2pNotifyPrc();
                        break;
                    case MSG_LOCAL_DEL_ON:
                        // The null list is not read: the delete thread takes the current selection
                        // again.
                        prgsLocalDelAction(null);
                        break;
                    case MSG_LOCAL_DEL_OVER:
                        localDataRefresh();
                        break;
                    default:
                        break;
                }
            }
        };

    }

    /**
     * Shows the MJPEG bitmap decoded by onVidData and updates the time label. The first frame also
     * opens the play window in image mode and records the frame size on crntPlayItem.
     */
    private void playMjpg() {

        if (!isFinishing() && isPlaying) {
            // The ratio is tracked here only for logging and later layout; unlike updatePlayUI, a
            // change does not resize the window at this point.
            float newPlayRatio = (float) nVideoWidth / nVideoHeight;
            if (newPlayRatio != playRatio) {
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;
            }
            ImgPhoto.setImageBitmap(mBitmap);

            String timeRel = DateUtil.getCommTimeStr3(playCrntTime * 1000l);
            tvVidFrmTime.setText(timeRel);
            LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio + ",mBitmap=" + (mBitmap != null ? videoDataLen : 0));


            if (isFirstShow) {
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                isFirstShow = false;
                playWinShow(true, true);
                if (crntPlayItem != null) {
                    crntPlayItem.setW(nVideoWidth);
                    crntPlayItem.setH(nVideoHeight);
                }
            }
        }
        // The gate reopens even when the activity is finishing or playback has stopped, so
        // onVidData is not left refusing frames.
        bDisplayFinished = true;
    }

    /**
     * Draws the latest YUV frame through MyRender. The first frame of a playback is also converted
     * to RGB565 and saved as the row's thumbnail by saveBG.
     */
    private void doRendor() {

        if (!isFinishing() && isPlaying) {
            // Resizes the window when the frame ratio changes before the frame is drawn.
            updatePlayUI();
            if (myRender == null) {
                LogUtils.log("give up---->myRender == null");
                return;
            }
            LogUtils.log("rendor---->myRender != null");
            myRender.writeSample(videoData, nVideoWidth, nVideoHeight);
            if (isFirstShow) {
                isFirstShow = false;
                LogUtils.log("capture thumb pic 320 * 240");
                // RGB565 takes 2 bytes per pixel, so a 640x480 frame needs 640 * 480 * 2 = 614 400
                // bytes.
                byte[] rgb = new byte[nVideoWidth * nVideoHeight * 2];
                IlnkApiMgr.YUV4202RGB565(videoData, rgb, nVideoWidth, nVideoHeight);
                ByteBuffer bf = ByteBuffer.wrap(rgb);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(bf);
                saveBG();
            }
        } else {
            LogUtils.log("!isFinishing() && isPlaying=" + isPlaying);
        }
        // Reopens the frame gate whatever the branch, including the early return when the renderer
        // is missing...
        bDisplayFinished = true;


    }

    /**
     * Computes the width-to-height ratio of the current frame and re-lays out the window when it
     * differs. Example: 1280x720 gives 1.777..., and because playStart resets playRatio to 0 the
     * first frame always triggers changeFrame.
     */
    private void updatePlayUI() {

        float newPlayRatio = (float) nVideoWidth / nVideoHeight;
        LogUtils.log("new playRatio=" + newPlayRatio + ",w*h=" + nVideoWidth + "*" + nVideoHeight);
        if (newPlayRatio != playRatio) {
            playRatio = newPlayRatio;
            changeFrame(bFullScreen);
        }
    }

    private void initRecyleView() {

        // Both lists scroll vertically with their own layout manager; the refresh methods rebuild
        // mPeerRecList and mLocalRecList and then notify these adapters.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        peerVideos.setLayoutManager(linearLayoutManager);
        peerVideos.setItemAnimator(new DefaultItemAnimator());
        mAdapterPeerVid = new LapsedVidAdapter(mPeerRecList);
        //设置菜单的点击监听
        mAdapterPeerVid.setOnMenuClickListener(this);
        mAdapterPeerVid.setOnItemClickListener(this);
        peerVideos.setAdapter(mAdapterPeerVid);

        LinearLayoutManager linearLayoutManagerLocal = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        localVideos.setLayoutManager(linearLayoutManagerLocal);
        localVideos.setItemAnimator(new DefaultItemAnimator());
        mAdapterLocalVid = new LapsedVidAdapter(mLocalRecList);
        //设置菜单的点击监听
        mAdapterLocalVid.setOnMenuClickListener(this);
        mAdapterLocalVid.setOnItemClickListener(this);
        localVideos.setAdapter(mAdapterLocalVid);
    }

    protected void initRender() {
        // The renderer is created and attached only once, which keeps later calls from attaching a
        // second renderer to glsVideo.
        if (myRender == null) {
            myRender = new MyRender(glsVideo);
            glsVideo.setRenderer(myRender);
        }
    }

    /**
     * Formats a second count as HH:MM:SS. Example: 3725 gives 1 hour, (3725 - 3600) / 60 = 2
     * minutes and 5 seconds, so "01:02:05"; zero or negative input gives "00:00:00".
     */
    private String getPlayTime(int playSec) {
        int hour = 0;
        int minute = 0;
        int mySec = 0;
        if (playSec > 0) {
            hour = playSec / 3600;
            minute = (playSec - hour * 3600) / 60;
            mySec = (playSec - hour * 3600 - minute * 60);
        }
        LogUtils.log("hour=" + hour + ",minute=" + minute + ",mySec=" + mySec);

        return String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", mySec);
    }

    /**
     * Chooses the orientation for the current full-screen state. In portrait, a wide video in full
     * screen asks for landscape and other cases only re-lay out; in landscape it always asks for
     * portrait, whose layout then happens in onConfigurationChanged.
     */
    private void switchScreen() {
        int curScr = this.getResources().getConfiguration().orientation;
        if (curScr == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.log("playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + ",orientation111=" + this.getResources().getConfiguration().orientation);
            if (playRatio > 1 && bFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                LogUtils.log("不请求竖屏,请求横屏---->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen);
            } else {
                LogUtils.log("不请求竖屏和横屏---->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen);
                changeFrame(bFullScreen);
            }

        } else {
            LogUtils.log("请求竖屏---->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//请求竖屏 SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeFrame(bFullScreen);
    }

    /**
     * Toolbar batch item, found after the menu is laid out. isEditMode mirrors the batch state so
     * the icon can be restored when the menu is rebuilt, and onItemClick can toggle checks instead
     * of playing.
     */
    private MenuItem menuItemBatch = null;
    private boolean isEditMode = false;

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_batch, menu);

        // The lookup is posted because the menu item's view does not exist yet while the menu is
        // being inflated; once it does, it gets the long-click listener and the icon matching
        // isEditMode.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View v = findViewById(R.id.item_batch);
                if (v != null) {
                    v.setOnLongClickListener(mMenuItemLongClickListener);

                    menuItemBatch = menu.findItem(R.id.item_batch);
                    LogUtils.log("menuItemBatch======" + (menuItemBatch != null ? "ok" : "null"));
                    if (isEditMode) {
                        if (menuItemBatch != null) {
                            LogUtils.log("menuItemBatch is ok");
                            menuItemBatch.setIcon(R.mipmap.tt_batch_yes);
                        } else {
                            LogUtils.log("menuItemBatch is null");
                        }

                    } else {
                        if (menuItemBatch != null) {
                            LogUtils.log("menuItemBatch is ok");
                            menuItemBatch.setIcon(R.mipmap.tt_batch_no);
                        } else {
                            LogUtils.log("menuItemBatch is null");
                        }
                    }

                }
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The batch item is shown on every menu preparation.
        menu.findItem(R.id.item_batch).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int ItemId = item.getItemId();
        // Only the batch item is handled here; every item, including that one, still reaches the
        // base class.
        switch (ItemId) {
            case R.id.item_batch:
                toggleBatch(item);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Batch selection state, toggled by the menu item. It drives edit mode on both adapters and
     * the visibility of the play, share and delete bar.
     */
    private boolean popCmdFlag = false;

    private void toggleBatch(MenuItem item) {
        popCmdFlag = !popCmdFlag;
        // The play window is hidden before the row layout changes, so a preview is not left over
        // the list in edit mode.
        playWinShow(false, false);
        mAdapterPeerVid.setbEditMode(popCmdFlag);
        mAdapterLocalVid.setbEditMode(popCmdFlag);

        mAdapterPeerVid.notifyDataSetChanged();
        mAdapterLocalVid.notifyDataSetChanged();

        if (popCmdFlag) {
            lyFileOpr.setVisibility(View.VISIBLE);
            item.setIcon(R.mipmap.tt_batch_yes);
            isEditMode = true;
        } else {
            lyFileOpr.setVisibility(View.GONE);
            item.setIcon(R.mipmap.tt_batch_no);
            isEditMode = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the play window and restores the toolbar when the window is open, otherwise
        // it finishes the activity. Returning true keeps the base class from acting on the same
        // key press.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            getContextDelegate().hideLoadDialog();
            LogUtils.log("onKeyDown--------------------->");
            if (rlPlaybackWin.getVisibility() == View.VISIBLE) {
                playStop();
                rlPlaybackWin.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
            } else {
                if (!this.isFinishing()) {
                    this.finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Pending frame, result and refresh messages are removed before teardown so the handler
        // does not touch views after the activity is gone.
        mHandler.removeMessages(MSG_VIDEODATA);
        mHandler.removeMessages(MSG_FILEDEL_RESULT);
        mHandler.removeMessages(MSG_FILEDWN_RESULT);
        mHandler.removeMessages(MSG_REFRESH);

        playStop();
        {
            IntegerBean notifyAppStatus = new IntegerBean();
            notifyAppStatus.setValue(0);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 9, notifyAppStatus);
        }
        super.onDestroy();
        isGetting = false;
        if (myRender != null) {
            myRender = null;
        }
    }

    /**
     * Builds the transfer list for the rows checked in one tab, adding each .avi with its
     * same-named .dat. Example: two checked videos give four entries in avi, dat, avi, dat order;
     * no checked rows gives null, not an empty list.
     */
    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean bRmtOrLcl, boolean bAlertFile) {
        LapsedVidAdapter mAdapter;
        if (bRmtOrLcl) {
            mAdapter = mAdapterPeerVid;
        } else {
            mAdapter = mAdapterLocalVid;
        }
        List<IlnkLapsedVideo> baseBeans = mAdapter.getSelectedDatas();

        if (baseBeans == null || baseBeans.size() == 0) {
            return null;
        }
        ArrayList<FileTransWithDstBean> fList = new ArrayList<FileTransWithDstBean>();
        for (IlnkLapsedVideo aviFile : baseBeans) {

            String srcName = aviFile.getVideoName().trim();
            //eg：1_1560929000_300_2_0.avi:xxx.dat;
            String datName = srcName.substring(0, srcName.lastIndexOf(".avi")) + ".dat";
            // Splitting on "_" exposes the second field, which is passed to getFilePath to build
            // the source folder when bAlertFile is set.
            String[] span = srcName.split("_");
            FileTransWithDstBean fileTrans;
            FileTransWithDstBean fileTrans2;
            // With bAlertFile the entries carry a folder from getFilePath and the video's size,
            // with 0 for the .dat; without it, bare names with size 0 are used.
            if (bAlertFile) {
                fileTrans = new FileTransWithDstBean(aviFile.getSize(), getFilePath(2, span[1]) + "/" + srcName, "splcap");
                fileTrans2 = new FileTransWithDstBean(0, getFilePath(2, span[1]) + "/" + datName, "splcap");
            } else {
                fileTrans = new FileTransWithDstBean(0, srcName, "splcap");
                fileTrans2 = new FileTransWithDstBean(0, datName, "splcap");
            }

            fList.add(fileTrans);
            fList.add(fileTrans2);
        }
        return fList;

    }

    /**
     * Asks for confirmation to download the checked remote videos with their .dat files; with
     * nothing checked it only shows a toast.
     */
    private void downVideos() {
        ArrayList<FileTransWithDstBean> fList = getEditSelectedItems(true, true);
        if (fList != null && (!fList.isEmpty())) {
            diagDwnItems(fList, false);
        } else {
            LogUtils.log("--------------->" + getString(R.string.tips_no_files));
            getContextDelegate().showToast(getString(R.string.tips_no_files));
            return;
        }

    }

    /**
     * Builds the delete list either from the current video, with its .dat, or from the rows
     * checked in the chosen tab, then asks for confirmation. Playback of the current video is
     * stopped before its files are listed for deletion.
     */
    private void delVideos(boolean bPeerOrLocl, boolean isCrnt) {
        ArrayList<FileTransWithDstBean> fList = null;
        if (isCrnt) {
            if (crntVideo != null) {
                String srcName = crntVideo.getVideoName().trim();
                FileTransWithDstBean fileTrans = new FileTransWithDstBean(0, srcName, "splcap");
                fList = new ArrayList<FileTransWithDstBean>();
                fList.add(fileTrans);
                //eg：1_1560929000_300_2_0.avi:xxx.dat;
                String datName = srcName.substring(0, srcName.lastIndexOf(".avi")) + ".dat";
                fileTrans = new FileTransWithDstBean(0, datName, "splcap");
                fList.add(fileTrans);
                playStop();
            }
        } else {
            fList = getEditSelectedItems(bPeerOrLocl, false);
        }

        if (fList != null && (!fList.isEmpty())) {
            diagDelItems(bPeerOrLocl, fList, isCrnt);
        } else {
            LogUtils.log("--------------->" + getString(R.string.tips_no_files));
            getContextDelegate().showToast(getString(R.string.tips_no_files));
            return;
        }
    }

    /**
     * Dispatches clicks from the bottom bar, the two tab headers and the status text.
     */
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.chk_all:
                AllfileSelect(chkAll.isChecked());
                break;
            case R.id.data_play:
                playItems();
                break;
            // Download applies only to the remote tab; in the local tab the button shows a share
            // icon but the click does nothing here.
            case R.id.data_share:
                LogUtils.log("download files -->");
                if (bPeerOpr) {
                    downVideos();
                }

                break;
            case R.id.data_del:
                if (bPeerOpr) {
                    delVideos(true, false);
                } else {
                    delVideos(false, false);
                }
                break;
            case R.id.lapsed_ll_rmt:
                bPeerOpr = true;
                toggleRmtOrLcl(true);
                break;
            case R.id.lapsed_ll_lcl:
                bPeerOpr = false;
                toggleRmtOrLcl(false);
                break;
            case R.id.tv_bottom_status:
                // Tapping the status line opens the transfer screen only when the text mentions
                // transfers or ends with the timeout message.
                String statusDesc = tvStatusTips.getText().toString();
                LogUtils.log("click tv_devname-->" + statusDesc);
                if (statusDesc.contains(getString(R.string.file_updown)) || statusDesc.endsWith(getString(R.string.tips_time_out))) {
                    LogUtils.log("click tv_devname-->" + statusDesc + "-->toUpDownAct");
                    toUpDownAct(2, "/", "splcap", null);
                }
                break;

        }
    }

    /**
     * Sets every row in the active tab to the given checked state and redraws the list.
     */
    private void AllfileSelect(boolean isChecked) {
        BaseQuickAdapter mAdapter;
        if (bPeerOpr) {
            mAdapter = mAdapterPeerVid;
        } else {
            mAdapter = mAdapterLocalVid;
        }
        List<IlnkLapsedVideo> baseBeans = mAdapter.getData();
        for (IlnkLapsedVideo fileCmn : baseBeans) {
            fileCmn.setChecked(isChecked);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Stops playback, clears select-all and switches the visible tab and colours. Choosing the
     * remote tab also sends a new record list request to the device.
     */
    private void toggleRmtOrLcl(final boolean bRmt) {
        playStop();
        chkAll.setChecked(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlPlaybackWin.setVisibility(View.GONE);
                toolbar.setVisibility(View.VISIBLE);
                if (bRmt) {
                    getPeerRecList();
                    llRmt.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    tvRmt.setTextColor(getResources().getColor(R.color.white));
                    llLcl.setBackgroundColor(getResources().getColor(R.color.white));
                    tvLcl.setTextColor(getResources().getColor(R.color.text_blue));
                    ivShare.setImageResource(R.mipmap.op_download_gray);
                    llLocal.setVisibility(View.GONE);
                    llPeer.setVisibility(View.VISIBLE);
                } else {

                    llRmt.setBackgroundColor(getResources().getColor(R.color.white));
                    tvRmt.setTextColor(getResources().getColor(R.color.text_blue));
                    llLcl.setBackgroundColor(getResources().getColor(R.color.text_blue));
                    tvLcl.setTextColor(getResources().getColor(R.color.white));

                    ivShare.setImageResource(R.mipmap.op_share);
                    llLocal.setVisibility(View.VISIBLE);
                    llPeer.setVisibility(View.GONE);
                }
            }
        });
    }

    private void toDataAty() {
        // Opens the data screen with a one-element device list holding this device.
        Bundle bundle = new Bundle();
        ArrayList<IlnkDevice> mDevDatas = new ArrayList<IlnkDevice>();
        mDevDatas.add(mDevice);
        bundle.putParcelableArrayList("key_dev_list", mDevDatas);
        getContextDelegate().gotoActivity(MultiDevsDataAty.class, bundle);
    }


    @Override
    protected void onP2PNotify() {

    }

    /**
     * Dismisses a running progress dialog when the link goes offline, then updates the bottom bar.
     * Both branches pass null tips, so the bar is hidden either way and only the text colour
     * differs.
     */
    @Override
    protected void onP2PStatusChanged() {
        if (!isOnline) {
            if (actPrgDiag != null && actPrgDiag.isShowing()) {
                actPrgDiag.dismiss();
            }
        }
        int mStatus = mDevice.getStatus();
        boolean bGoodStatus = MessageUtils.getP2pStatusDesc(getApplicationContext(), mStatus, null);

        if (bGoodStatus) {
            updateBottomStatus(0, null);
        } else {

            updateBottomStatus(1, null);
        }
    }

    @Override
    protected void onP2PUserAuthencaed() {
        llBottom.setVisibility(View.GONE);
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {

    }

    @Override
    protected void onP2PStatusChangeEx(String did, int status) {

    }

    /**
     * Routes file transfer events. The first switch drives dialogs and the second updates the
     * bottom status text. Events 1 and 2 count as download progress, 6 dismisses the dialog,
     * reloads both lists and offers where to look, 5 offers to resume the unfinished files, and 10
     * reports a timeout.
     */
    @Override
    protected void onP2PFileTrans(Object data, int event) {
        LogUtils.log("fileTrans event " + event);
        switch (event) {
            case 1:
            case 2:
                // Progress is passed with action 1, the same code as actionDown, so the result is
                // counted against the download batch.
                diagDDPrgsDelUpdate(0, 1, (FileTransferBean) data);
                break;
            case 6://下载完成
                if (actPrgDiag.isShowing()) {
                    actPrgDiag.dismiss();
                }
                List<String> did = (List<String>) data;
                refreshData();
                break;
            case 5://有文件没下载完成
                if (actPrgDiag.isShowing()) {
                    actPrgDiag.dismiss();
                }
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH" + event);
                diagAskReDwn((ArrayList) data);
                break;
            case 10://传输超时
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                diagTransError();
                break;
        }

        switch (event) {
            case 1:
            case 2:
                FileTransferBean recFile = (FileTransferBean) data;
                // Alternates the status between the text with and without a leading "...", which
                // makes the line change on each progress event.
                updateBottomStatus(0, tvStatusTips.getText().toString().contains("...") ? getString(R.string.file_updowning) : "..." + getString(R.string.file_updowning));
                break;
            case 6://下载完成
                List<String> did2 = (List<String>) data;
                updateBottomStatus(0, getString(R.string.file_download_finish));
                diagChkDwnRet(did2);
                break;
            case 5://有文件没下载完成
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH" + event);
                ArrayList<FileTransWithDstBean> fileTransWithDstBeans = (ArrayList) data;
                updateBottomStatus(1, getString(R.string.tips_download_failed));
                break;
            case 10://传输超时
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                updateBottomStatus(1, getString(R.string.file_updown_timeout));
                break;
        }
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {

        // Each callback checks the device id where needed and passes the work to mHandler, so no
        // view is touched from the callback thread.
        return new MyIpcLibCallBack() {

            @Override
            public void CB_DevSdIdxFileDelAck(String strDevId, int sessionId, int cusStmCmd, int
                    cmdRet, FileTransferBean recFile) {
                super.CB_DevSdIdxFileDelAck(strDevId, sessionId, cusStmCmd, cmdRet, recFile);
                LogUtils.log("did=" + strDevId + ",del[" + cusStmCmd + "],cmdRet=" + cmdRet + "," + recFile.getFilename());
                // Only command 8459 results for this device are forwarded; they join the same
                // counting path as passthrough delete results.
                if (cusStmCmd == 8459 && IlnkUtils.isSameId(strDevId, mDevice.getDevId())) {
                    Message msg = mHandler.obtainMessage();
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("data", recFile);
                    bundle2.putInt("cmdRet", cmdRet);
                    msg.setData(bundle2);
                    msg.what = MSG_FILEDEL_RESULT;
                    msg.sendToTarget();
                }
            }

            @Override
            public void CB_CmdAck(String strDevId, int sessionId, int cusStmCmd, int cmdRet) {
                // Acknowledgements that arrive after finish are dropped; for commands 8197 and
                // 8453 a result of 0 or less triggers a list refresh.
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(strDevId, mDevice.getDevId())) {
                    switch (cusStmCmd) {
                        case 8197:
                            if (cmdRet <= 0) {
                                mHandler.sendEmptyMessage(MSG_REFRESH);
                            }
                            break;
                        case 8453:
                            if (cmdRet <= 0) {
                                mHandler.sendEmptyMessage(MSG_REFRESH);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }

            @Override
            public void CB_SdRecFileListEx(String did, int chnInx, List<FileTransferBean> rList, int
                    pageCount, int pageIndex, int pageSize, int recordCount) {
                super.CB_SdRecFileListEx(did, chnInx, rList, pageCount, pageIndex, pageSize, recordCount);
                // Names are merged into the raw remote list without duplicates, and the paging
                // fields are set in the same locked block so a refresh never sees one without the
                // other.
                synchronized (IlnkRecLstHandle) {
                    for (FileTransferBean x : rList) {
                        listKickRepeatAdd(oPeerRecList, x.getFilename(), x.getOffset());
                        LogUtils.log("" + x.toString());
                    }
                    TimeLapseEntryAty.this.pageCount = pageCount;
                    TimeLapseEntryAty.this.pageIndex = pageIndex;
                    TimeLapseEntryAty.this.totalCount = recordCount;
                }
                mHandler.sendEmptyMessage(MSG_REFRESH);
            }


            @Override
            public void CB_PlaybackEndAck(String did, int chnInx, int localPlyInf, FileTransferBean
                    recFile) {
                super.CB_PlaybackEndAck(did, chnInx, localPlyInf, recFile);
                // An end notice is forwarded only when it names the current file, playback is
                // running, and the first frame has already been shown; earlier notices are
                // ignored.
                if (crntVideo != null) {
                    LogUtils.log("get playback endNotify:\n" + recFile.getFilename() + "\n" + crntVideo.getVideoName() + "\nisPlaying=" + isPlaying + ",isFirstShow=" + isFirstShow);
                    if ((recFile.getFilename().equalsIgnoreCase(crntVideo.getVideoName())) && isPlaying) {
                        if (!isFirstShow) {
                            Message msg = mHandler.obtainMessage();
                            Bundle bundle2 = new Bundle();
                            bundle2.putParcelable("data", recFile);
                            bundle2.putInt("cmdRet", localPlyInf);
                            msg.setData(bundle2);
                            msg.what = MSG_VIDEOEND;
                            msg.sendToTarget();
                        }
                    }
                }

            }

            @Override
            public void CB_PeerPlayH264(String did, int sit, int streamId, byte[] vData, int frameLen, int
                    time, int frameType, int frameNo) {
                super.CB_PeerPlayH264(did, sit, streamId, vData, frameLen, time, frameType, frameNo);
                // Forwards device H.264 frames to the hardware decoder, whose decoded frames reach
                // onYuvGet through its callback.
                LogUtils.log("did=" + did + ", sit=" + sit + ", streamId=" + streamId + ", vData=" + vData + ", frameLen=" + frameLen + ",  time=" + time + ", frameNo=" + frameNo + ", frameType=" + frameType);

                // A rotation change discards the decoder so startHwDec builds a new one with the
                // new rotation. playStart sets presRotate to -1, so the first frame of every
                // playback also rebuilds it.
                if (presRotate != mRotate) {
                    presRotate = mRotate;
                    stopHwDec();
                }
                startHwDec(did, sit, streamId, mRotate);

                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + streamId);
                }
                // The decoder receives its own array sized exactly frameLen, not vData itself.
                byte[] avcData = new byte[frameLen];
                System.arraycopy(vData, 0, avcData, 0, avcData.length);

                if (avcDec != null) {
                    avcDec.putData(avcData, frameType, frameLen, time);
                }
            }

            @Override
            public void CB_PeerPlayMjpg(String did, int sit, int streamId, byte[] vData, int frameLen, int
                    time, int frameNo) {
                super.CB_PeerPlayMjpg(did, sit, streamId, vData, frameLen, time, frameNo);
                LogUtils.log("did=" + did + ", sit=" + sit + ", streamId=" + streamId + ", frameLen=" + frameLen + ",  time=" + time + ", frameNo=" + frameNo);
                // Peer MJPEG frames go to onVidData as type 10; local ones use type 11 through the
                // same decode path.
                onVidData(did, sit, streamId, 10, vData, frameLen, 0, 0, time);


            }

            @Override
            public void CB_LocalPlayMjpg(String did, int sit, int aviHandle, byte[] vData, int dataLen,
                                         int time, int frameNo) {
                super.CB_LocalPlayMjpg(did, sit, aviHandle, vData, dataLen, time, frameNo);
                LogUtils.log("LocalMjpg: did=" + did + ", sit=" + sit + ", aviHandle=" + aviHandle + ",dateLen=" + dataLen + ", time=" + time);
                onVidData(did, sit, aviHandle, 11, vData, dataLen, 0, 0, time);

            }

            @Override
            public void CB_LocalPlayH264(String did, int sit, int streamId, byte[] vData, int frameLen, int
                    time, int frameType, int frameNo) {
                super.CB_LocalPlayH264(did, sit, streamId, vData, frameLen, time, frameType, frameNo);

                if (presRotate != mRotate) {
                    presRotate = mRotate;
                    stopHwDec();
                }
                startHwDec(did, sit, streamId, mRotate);

                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + streamId);
                }
                byte[] avcData = new byte[frameLen];
                System.arraycopy(vData, 0, avcData, 0, avcData.length);
                if (avcDec != null) {
                    avcDec.putData(avcData, frameType, frameLen, time);
                }
            }


            @Override
            public void CB_PeerPlayYuv(String did, int sit, int aviHandle, byte[] yuvData, int yuvSize, int
                    time, int seq, int width, int height) {
                super.CB_PeerPlayYuv(did, sit, aviHandle, yuvData, yuvSize, time, seq, width, height);

                LogUtils.log("did=" + did + ", sit=" + sit + ", aviHandle=" + aviHandle + ", yuvData=" + yuvData + ", yuvSize=" + yuvSize + ",  time=" + time + ", seq=" + seq + ", width=" + width + ",  height=" + height);
                // Frames after finish are dropped, and frames from other devices are ignored.
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    onYuvGet(did, sit, aviHandle, yuvData, width, height, yuvSize, time);
                }
            }

            @Override
            public void CB_LocalPlayYuv(String did, int sit, int aviHandle, byte[] yuvData, int yuvSize, int
                    time, int seq, int width, int height) {
                super.CB_LocalPlayYuv(did, sit, aviHandle, yuvData, yuvSize, time, seq, width, height);

                LogUtils.log("did=" + did + ", sit=" + sit + ", aviHandle=" + aviHandle + ", yuvData=" + yuvData + ", yuvSize=" + yuvSize + ",  time=" + time + ", seq=" + seq + ", width=" + width + ",  height=" + height);
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    onYuvGet(did, sit, aviHandle, yuvData, width, height, yuvSize, time);
                }
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean eFile) {
                super.CB_EvntLocalPlayBack(did, sit, localPlyInf, eFile);

                LogUtils.log("did=" + did + ",localPlyInf=[" + localPlyInf + "],," + eFile.getFilename());
                // Passed to the main thread as MSG_LOCALPLAYBACK, carrying the event code, file
                // and device id.
                Message msg = mHandler.obtainMessage();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("data", eFile);
                bundle2.putInt("cmdRet", localPlyInf);
                bundle2.putString("did", did);
                msg.setData(bundle2);
                msg.what = MSG_LOCALPLAYBACK;
                msg.sendToTarget();
            }


            @Override
            public void CB_DevPassThrough(String did, int cmdSeq, int cmdRet, PassThroughBean
                    custCmdCon) {
                super.CB_DevPassThrough(did, cmdSeq, cmdRet, custCmdCon);

                // Handles custom commands tunnelled from the device. Replies with a negative
                // result or an unparsable header are dropped, and the rest are dispatched on the
                // header's command type.
                LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + custCmdCon.getLen());
                if (IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    if (cmdRet >= 0) {
                        byte[] passThrough = custCmdCon.getData();
                        CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(passThrough);
                        int mFlag;
                        if (cmdHdr != null) {
                            mFlag = cmdHdr.getCmdType();
                            LogUtils.log("passThrough,cmdType=" + (mFlag));
                        } else {
                            LogUtils.log("cmdHdr=null");
                            return;
                        }
                        // The first 12 bytes are the custom command header parsed above; only the
                        // bytes after it are passed to the per-command parsers.
                        byte[] pipeBuf = new byte[passThrough.length - 12];
                        System.arraycopy(passThrough, 12, pipeBuf, 0, passThrough.length - 12);
                        switch (mFlag) {
                            case 20837://ACK_VID_LAPSEDRECS_GET
                                LogUtils.log("get ACK_VID_LAPSEDRECS_GET--->len=" + pipeBuf.length);
                                // The reply text is parsed into file entries and merged into the
                                // raw remote list under the lock; a refresh is posted even when
                                // parsing fails, which also ends the loading dialog.
                                List<FileTransferBean> recList = getAck_SdRecFileList(did, cmdSeq, pipeBuf);
                                if (recList != null) {
                                    synchronized (IlnkRecLstHandle) {
                                        for (FileTransferBean x : recList) {
                                            listKickRepeatAdd(oPeerRecList, x.getFilename(), x.getOffset());
                                            LogUtils.log("" + x.toString());

                                        }
                                    }
                                }

                                mHandler.sendEmptyMessage(MSG_REFRESH);
                                break;
                            case 20838://ACK_VID_LAPSED_OPR
                                // After the device runs a time-lapse operation, both the record
                                // list and the current setting are requested again.
                                LogUtils.log("ACK_VID_LAPSED_OPR--->to fresh setting and reclist");
                                getPeerRecList();
                                getCrntLapsedSetting();
                                break;
                            case 20592://notify
                                NotifyBean notify = new NotifyBean();
                                // A notification that parses is stored for p2pNotifyPrc on the
                                // main thread.
                                int ret = CmdPars.GetNotify(pipeBuf, passThrough.length - 12, notify);
                                if (ret >= 0) {
                                    mP2pNotify = notify;
                                    mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);

                                }
                                break;
                            case 20839://file delete result
                                FileTransferBean recFile = new FileTransferBean();
                                // A delete result that parses joins the same MSG_FILEDEL_RESULT
                                // path as the delete acknowledgement callback.
                                ret = IpcByte2ObjectParser.ParseFiletrans(pipeBuf, pipeBuf.length, recFile);
                                if (ret >= 0) {
                                    LogUtils.log("sssssss----------->" + recFile.toString());
                                    Message msg = mHandler.obtainMessage();
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putParcelable("data", recFile);
                                    bundle2.putInt("cmdRet", cmdRet);
                                    msg.setData(bundle2);
                                    msg.what = MSG_FILEDEL_RESULT;
                                    msg.sendToTarget();
                                }
                                break;
                            case 20836://ACK_VID_LAPSED_GET
                                VidLapsedBean mLapsed = new VidLapsedBean();
                                ret = CmdPars.GetVidLapsed(pipeBuf, pipeBuf.length, mLapsed);
                                if (ret >= 0) {
                                    LogUtils.log("get ACK_VID_LAPSED_GET--->mLapsed=" + mLapsed.toString());
                                    // A setting that fails chkLapsedLegal is replaced by a default
                                    // VidLapsedBean, so mVidLapsed is never left holding an
                                    // invalid reply.
                                    if (chkLapsedLegal(mLapsed)) {
                                        mVidLapsed = mLapsed;
                                    } else {
                                        mVidLapsed = new VidLapsedBean();//use the default mLapsed
                                    }

                                    mHandler.sendEmptyMessage(MSG_VIDLAPSED_SETTING);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                }

            }
        };
    }

    /**
     * Last time-lapse setting read from the device; it is null until the first valid reply
     * arrives.
     */
    private VidLapsedBean mVidLapsed;
    /**
     * Decodes one frame and posts it for display. Types 10 and 11 are MJPEG and decoded here; type
     * 1 only posts a YUV message; other types are ignored. Frames that arrive while the previous
     * one is still on its way to the screen are dropped.
     */
    private void onVidData(String did, int streamid, int chnInx, int vidType, byte[] buf, int len, int width, int height, int voffsetms) {

        if (!bDisplayFinished) {
            LogUtils.log("rendor not finished--->lost:" + len);
            return;
        }

        mVidType = vidType;

        // MJPEG frames take their ratio from the decoded bitmap further down; other types use the
        // given size, with 4:3 when the height is 0.
        if (vidType != 10 && vidType != 11) {
            float newPlayRatio;
            if (height != 0) {
                newPlayRatio = (float) width / (float) (height);
            } else {
                newPlayRatio = (float) (4.0 / 3.0);
            }
            if (newPlayRatio != playRatio) {
                playRatio = newPlayRatio;
            }
        }
        switch (vidType) {
            case 1:
                mHandler.sendEmptyMessage(MSG_STREAMDATAYUV);
                break;
            case 10:
            case 11:
                // Frames larger than the 128 KB videoDataMjpg buffer, that is over 131 072 bytes,
                // are dropped before decoding.
                if (len > videoDataMjpg.length) {
                    LogUtils.log("too large");
                    return;
                }
                playCrntTime = voffsetms;
                Bitmap bitmap = BitmapFactory.decodeByteArray(buf, 0, len);
                mBitmap = bitmap;
                // On a decode failure the gate stays open so the next frame can be tried; on
                // success it closes until playMjpg has shown the bitmap.
                if (bitmap == null) {
                    bDisplayFinished = true;
                    LogUtils.log("decode failed---->dateLen=" + len);
                } else {
                    videoDataLen = len;
                    nVideoWidth = bitmap.getWidth();
                    nVideoHeight = mBitmap.getHeight();
                    bDisplayFinished = false;
                    mHandler.sendEmptyMessage(MSG_STREAMDATAMJPG);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Accepts a setting only when interval and start time are positive, the end time is 0 or after
     * the start, and the type is 1 or 2. Example: start 100, end 100 fails because the end must be
     * strictly later.
     */
    private boolean chkLapsedLegal(VidLapsedBean chkSet) {
        if (chkSet.getInterval() <= 0) {
            return false;
        }
        if (chkSet.getTimeStart() <= 0) {
            return false;
        }
        if (chkSet.getTimeEnd() != 0 && chkSet.getTimeEnd() <= chkSet.getTimeStart()) {
            return false;
        }
        if (chkSet.getType() <= 0 || chkSet.getType() >= 3) {
            return false;
        }

        return true;
    }

    // adds a record once, keeping only the type that matches this page (1: time lapse, 2: video path)
    private void listKickRepeatAdd(List<IlnkLapsedVideo> recList, String fileName, int fileSize) {
        // The duplicate check compares trimmed names without regard to case, so "A.avi" and "a.avi
        // " count as one record.
        int tag = 0;
        for (IlnkLapsedVideo x : recList) {
            if (fileName.equalsIgnoreCase(x.getVideoName().trim())) {
                tag = 1;
            }
        }
        if (tag != 0) {
            return;
        }
        // Example: "1_1560929000_300_2_0.avi" splits into five fields and field 3 is "2", so it is
        // kept only on the video-path screen (type 2); a name with fewer than five fields is
        // skipped.
        String[] span = fileName.split("_");
        LogUtils.log("" + Arrays.toString(span));
        if (span.length < 5) {
            return;
        }
        int recType = StringUtils.toInt(span[3].trim());
        if (bLapsedOrVidPathed == 1 && recType == 1) {
            tag = 2;
        }
        if (bLapsedOrVidPathed == 2 && recType == 2) {
            tag = 2;
        }
        if (tag == 2) {
            LogUtils.log("tag=" + tag + "," + fileName);
            IlnkLapsedVideo lapsedVideo = new IlnkLapsedVideo(mDevice.getDevId(), fileName);
            lapsedVideo.setSize(fileSize);
            recList.add(lapsedVideo);
        }
    }

    /**
     * Parses a text reply holding key=value pairs. All five counters must be present, otherwise
     * null is returned; a record count of 0 also returns null. The paging fields are updated only
     * when at least one entry was parsed.
     */
    private List<FileTransferBean> getAck_SdRecFileList(String did, int sessionId, byte[] buf) {
        String cmdAck = new String(buf);
        LogUtils.log("" + cmdAck);

        List<FileTransferBean> fileTransferBeans = null;

        int rPageIndex = 0;
        int nPageSize = 0;
        int nRecordCount = 0;
        int rCount = 0;
        int nPageCount = 0;
        String prm = null;
        prm = IlnkUtils.GetStrFromString(cmdAck, "record_num0=");
        if (prm != null) {
            rCount = Integer.parseInt(prm);
        } else {
            LogUtils.log("record_num0=  null");
            return null;
        }

        prm = IlnkUtils.GetStrFromString(cmdAck, "PageIndex=");
        if (prm != null) {
            rPageIndex = Integer.parseInt(prm);
        } else {
            LogUtils.log("PageIndex=  null");
            return null;
        }

        prm = IlnkUtils.GetStrFromString(cmdAck, "PageSize=");
        if (prm != null) {
            nPageSize = Integer.parseInt(prm);
        } else {
            LogUtils.log("PageSize=  null");
            return null;
        }

        prm = IlnkUtils.GetStrFromString(cmdAck, "RecordCount=");
        if (prm != null) {
            nRecordCount = Integer.parseInt(prm);
        } else {
            LogUtils.log("RecordCount=  null");
            return null;
        }

        prm = IlnkUtils.GetStrFromString(cmdAck, "PageCount=");
        if (prm != null) {
            nPageCount = Integer.parseInt(prm);
        } else {
            LogUtils.log("PageCount=  null");
            return null;
        }
        LogUtils.log("rCount=" + rCount + ",rPageIndex=" + rPageIndex + ",nPageSize=" + nPageSize + ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);

        if (rCount == 0) {
            LogUtils.log("rCount=0 null");
            return null;
        }
        // IlnkService reads rCount entries from the same text.
        fileTransferBeans = IlnkService.getRecFileList(cmdAck, rCount);

        if (fileTransferBeans.size() > 0) {
            pageCount = nPageCount;
            pageIndex = rPageIndex;
            totalCount = nRecordCount;

            return fileTransferBeans;
        }
        return null;
    }

    private void refreshData() {
        // Both tabs' raw and shown lists are cleared under the lock so a callback cannot add to a
        // list being emptied.
        synchronized (IlnkRecLstHandle) {
            mPeerRecList.clear();
            oPeerRecList.clear();
            mLocalRecList.clear();
            oLocalRecList.clear();
        }
        // The local folder is rescanned first; when the device is offline, only the local tab is
        // refreshed and no loading dialog is shown.
        isGetting = true;
        getLocalRecList();
        if (mDevice == null || (!mDevice.isOnline())) {
            return;
        } else {
            getPeerRecList();
        }
        // If no list reply arrives within 10 s, a refresh is posted anyway, which hides the dialog
        // and shows whatever has been received.
        getContextDelegate().showLoadDialog(R.string.tips_loading_video, new EdwinTimeoutCallback(10000) {
            @Override
            public void onTimeOut() {
                mHandler.sendEmptyMessage(MSG_REFRESH);
            }
        }, null);
    }

    /**
     * Whether the remote list last held records. p2pNotifySdStatus uses it to tell a card removal
     * from a card that was never there.
     */
    private boolean isSdExist = false;
    /**
     * Rebuilds the remote list shown on screen from the raw list, filtering again through
     * listKickRepeatAdd. A nonempty result marks the card as present and makes row 0 current when
     * there is no current row.
     */
    private void peerDataRefresh() {
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();

        mPeerRecList.clear();
        synchronized (IlnkRecLstHandle) {
            for (IlnkLapsedVideo did : oPeerRecList) {
                if (did == null) {
                    continue;
                }

                // Null entries are skipped, and names with four or fewer "_" fields never reach
                // listKickRepeatAdd.
                String strVid = did.getVideoName();
                String[] recAttr = null;
                if (strVid != null) {
                    recAttr = strVid.trim().split("_");
                }
                LogUtils.log("recAttr=" + (recAttr != null ? recAttr.toString() : "null"));
                if (recAttr != null) {
                    if (recAttr.length > 3) {
                        int rType = Integer.valueOf(recAttr[3]);
                        LogUtils.log("rTypes=" + rTypes + ",rType=" + rType + ",ifGet=1");

                        listKickRepeatAdd(mPeerRecList, strVid, did.getSize());
                    }
                }
            }
        }
        if (mPeerRecList.size() > 0) {
            LogUtils.log("mDataList.size()=" + mPeerRecList.size());
            isSdExist = true;
            if (crntVideo == null || crntVideoIdx < 0) {
                crntVideoIdx = 0;
            }
        }

        mAdapterPeerVid.notifyDataSetChanged();
    }

    /**
     * Rebuilds the local list the same way as peerDataRefresh, and also hides the local list when
     * it is empty.
     */
    private void localDataRefresh() {
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();

        mLocalRecList.clear();
        synchronized (IlnkRecLstHandle) {
            for (IlnkLapsedVideo did : oLocalRecList) {
                if (did == null) {
                    continue;
                }

                String strVid = did.getVideoName();
                String[] recAttr = null;
                if (strVid != null) {
                    recAttr = strVid.trim().split("_");
                }
                LogUtils.log("recAttr=" + (recAttr != null ? recAttr.toString() : "null"));
                if (recAttr != null) {
                    if (recAttr.length > 3) {
                        int rType = Integer.valueOf(recAttr[3]);
                        LogUtils.log("rTypes=" + rTypes + ",rType=" + rType + ",ifGet=1");
                        listKickRepeatAdd(mLocalRecList, strVid, did.getSize());
                    }
                }
            }
        }
        if (mLocalRecList.size() > 0) {
            LogUtils.log("mDataList.size()=" + mLocalRecList.size());
            llLocal.setVisibility(View.VISIBLE);
            if (crntVideo == null || crntVideoIdx < 0) {
                crntVideoIdx = 0;
            }
        } else {
            llLocal.setVisibility(View.GONE);
        }
        mAdapterLocalVid.notifyDataSetChanged();
    }


    /**
     * Returns the position of the given video in the chosen tab, matching names without regard to
     * case, or -1 when it is absent or the video is null.
     */
    private int getCrntIdx(boolean rmtOrLocal, IlnkLapsedVideo crntVid) {
        int idx = 0;
        List<IlnkLapsedVideo> leakList = rmtOrLocal ? mPeerRecList : mLocalRecList;

        for (IlnkLapsedVideo x : leakList) {
            if (!(crntVid == null)) {
                if ((crntVid.getVideoName()).equalsIgnoreCase(x.getVideoName())) {
                    return idx;
                }
            }
            idx++;
        }

        return -1;
    }

    @Override
    public void onChkSelect(IlnkLapsedVideo crntVideo) {
        LogUtils.log("is checked--->" + crntVideo.toString());
    }

    /**
     * A tap stops current playback and makes the tapped row current. In edit mode it toggles the
     * row's check; otherwise it starts preview playback when getPlaybackFile has accepted the
     * file's extension.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        boolean bPeer = false;
        IlnkLapsedVideo crntVideo = null;
        if (adapter.equals(mAdapterLocalVid)) {
            LogUtils.log("localV=true,position=" + position);
            crntVideo = mAdapterLocalVid.getItem(position);
        } else if (adapter.equals(mAdapterPeerVid)) {
            LogUtils.log("localV=false,position=" + position);
            crntVideo = mAdapterPeerVid.getItem(position);
            bPeer = true;
        }

        playStop();
        this.crntVideo = crntVideo;
        crntVideoIdx = position;
        crntPlayItem = new PlayBackFileBean();
        // Fills crntPlayItem before the edit-mode check, so even a checked-only tap replaces the
        // current play item.
        boolean bOK = getPlaybackFile(crntVideo, bPeer, crntPlayItem);


        if (crntVideo != null) {
            LogUtils.log("get item=" + crntVideo.toString());
            if (isEditMode) {
                crntVideo.setChecked(!crntVideo.isChecked());
                adapter.notifyItemChanged(position);
            } else if (crntPlayItem.getRec_name() != null) {
                requestCrntItemData();
            }
        } else {
            LogUtils.log("item==null,cant get the item on position " + position);
            return;
        }

    }

    /**
     * Sends a playback control for the current item. Remote files use command 11 on channel type
     * 2; local files set control type 8 and use command 14. Nothing is sent when there is no
     * current item.
     */
    private void cmdPlayCtrl(int offSetms, int opr) {
        if (crntPlayItem != null) {
            PlaybackCtrlBean ctrl = new PlaybackCtrlBean(crntPlayItem.getRec_name(), offSetms, opr);
            if (crntPlayItem.isOnPeer()) {
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 11, ctrl);
            } else {
                ctrl.setCtrlType(8);
                IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 14, ctrl);
            }
        }

    }

    /**
     * Item being previewed or passed to the single playback screen; onItemClick and playItems
     * replace it.
     */
    private PlayBackFileBean crntPlayItem;

    /**
     * Fills playItem with the device, name and side of the file and returns true only for .avi. A
     * .jpg item is filled but returns false; any other extension shows a toast and returns false
     * with the item left unfilled.
     */
    private boolean getPlaybackFile(IlnkLapsedVideo crntItem, boolean bPeer, PlayBackFileBean playItem) {
        String fileName;
        if (!bPeer) {
            // Local files are addressed by full path: app file root, libWkFolder, device id with
            // "-" removed, then "/splcap". Peer files use the bare record name.
            fileName = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/splcap" + "/" + (crntItem.getVideoName());
        } else {
            fileName = crntItem.getVideoName();
        }

        String ext = IlnkUtils.getExt(crntItem.getVideoName());
        boolean isVid = false;

        // getExt may return null for names without a usable dot; the null check keeps that case on
        // the unsupported path.
        if ((ext != null) && (ext.contains("jpg") || ext.contains("avi"))) {
            //
        } else {
            getContextDelegate().showToast(R.string.no_supported);
            return false;
        }

        LogUtils.log("ext=" + ext + ",item click in localFileListView,get file=" + fileName);
        playItem.setSit(mDevice.getSit());
        playItem.setP2pID(mDevice.getDevId());
        playItem.setRec_name(fileName);
        playItem.setType(2);
        playItem.setOnPeer(bPeer);
        if (!ext.contains("jpg")) {
            if (ext.contains("avi")) {
                isVid = true;
            } else {
                getContextDelegate().showToast(R.string.no_supported);
                return false;
            }
        }
        return isVid;
    }

    /**
     * Starts preview playback of crntPlayItem. The time label starts at the time in the name's
     * second "_" field, in seconds times 1000, and the play window opens in GL mode before the
     * start command is sent.
     */
    private void playStart() {

        if (!(crntPlayItem == null)) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("start video on " + crntVideoIdx + ",bPeer=" + bPeer + ",video:" + crntPlayItem.getRec_name());
            String timeRel = DateUtil.getCommTimeStr3(StringUtils.toLong(crntPlayItem.getRec_name().split("_")[1].trim()) * 1000l);
            tvVidFrmTime.setText(timeRel);
            // Resetting presRotate forces a new decoder on the first H.264 frame, and resetting
            // playRatio makes the first frame re-lay out the window.
            presRotate = -1;
            playRatio = 0;
            playStartTime = (int) crntPlayItem.getVideoCreateTime();
            playDuration = crntPlayItem.getVideoPlayTime();
            playCrntTime = 0;
            playWinShow(true, false);
            cmdPlayCtrl(0, 0);
            isPlaying = true;
            crntStatus = 1;
        }

    }

    private void playStop() {
        if ((crntPlayItem != null) && (crntStatus != 0)) {
            LogUtils.log("stop video on " + playVideoIdx + ",video:" + (crntPlayItem.getRec_name()));
            cmdPlayCtrl(0, 1);//stop
        } else {
            LogUtils.log("crntVideo is null, playVideoIdx=" + playVideoIdx);
        }
        // The flags are cleared and the decoder is stopped even when no stop command was sent.
        isPlaying = false;
        crntStatus = 0;
        stopHwDec();
    }

    private void requestCrntItemData() {

        // Clears the time label so the previous video's time is not shown while the new one
        // starts.
        tvVidFrmTime.setText("");
        playStart();
    }

    /**
     * Opens the single playback screen for crntPlayItem, or for a play item built from crntVideo
     * when none exists, and marks the matching row checked.
     */
    private void playSingle() {

        int idx = getCrntIdx(bPeerOpr, crntVideo);
        if (idx >= 0) {
            crntVideoIdx = idx;
            crntVideo.setChecked(true);
        }
        PlayBackFileBean playBackItem = null;
        if (!(crntPlayItem == null)) {
            playBackItem = crntPlayItem;
        } else if (crntVideo != null) {
            playBackItem = new PlayBackFileBean();
            playBackItem.setSit(mDevice.getSit());
            playBackItem.setP2pID(mDevice.getDevId());
            playBackItem.setRec_name(crntVideo.getVideoName());
            playBackItem.setType(2);
            playBackItem.setOnPeer(bPeerOpr);
        }
        if (playBackItem != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_playback_videoorphoto", true);
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putParcelable("key_playback_item", playBackItem);

            getContextDelegate().gotoActivity(PlayBackSingleAty.class, bundle);
        }
    }

    private void playMulti(ArrayList<? extends Parcelable> wlist) {
        // Opens the multi playback screen for this device with the given list.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", wlist);
        bundle.putParcelable("key_dev_info", mDevice);
        getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);

    }

    /**
     * Opens the multi playback screen under a device built from this app's own id, with type -1
     * and the multiplay flag set; if that device cannot be built nothing opens.
     */
    private void actionPlayMulti(List<PlayBackFileBean> playBackFileBeans) {
        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("key_playback_list", (ArrayList<? extends Parcelable>) playBackFileBeans);

        IlnkDevice devBase = IlnkUtils.buildDevice(IlnkService.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (devBase == null) {
            return;
        }
        devBase.setType(-1);
        bundle.putParcelable("key_dev_info", devBase);
        bundle.putBoolean("key_multiplay_type", true);

        getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
    }

    /**
     * Plays the checked rows of the active tab: .dat twins are skipped, none shows a toast and
     * more than four are refused. Example: two checked videos give four entries, two play items
     * and the multi screen; one gives the single screen.
     */
    private void playItems() {

        ArrayList<FileTransWithDstBean> fList = getEditSelectedItems(bPeerOpr, false);
        List<PlayBackFileBean> playBackFileBeans = new ArrayList<PlayBackFileBean>();
        if (fList == null || fList.isEmpty()) {

        } else {

            PlayBackFileBean playBackItem;

            for (FileTransWithDstBean trans : fList) {
                String fileName = trans.getSrcName();
                String ext = getExt(fileName);

                if (!(ext == null)) {
                    // getExt keeps the dot, so the comparison is against ".avi" including it.
                    if (ext.equalsIgnoreCase(".avi")) {
                        playBackItem = new PlayBackFileBean();

                        boolean bPeerOpr = this.bPeerOpr;
                        {
                            playBackItem.setOnPeer(bPeerOpr);
                            playBackItem.setRec_name(trans.getSrcName());
                            playBackItem.setP2pID(mDevice.getDevId());
                            if (bPeerOpr) {
                                playBackItem.setSit(mDevice.getSit());
                            } else {
                                // Local play items use site -1; remote ones use the device's site.
                                playBackItem.setSit(-1);
                            }
                            playBackItem.setType(2);
                            playBackFileBeans.add(playBackItem);
                        }

                    } else {
                        LogUtils.log(ext + " not avi file-->" + trans.getSrcName());
                    }
                } else {
                    LogUtils.log(ext + " not avi file-->" + trans.getSrcName());
                }
            }
        }

        if (playBackFileBeans.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        } else if (playBackFileBeans.size() > 4) {
            getContextDelegate().showToast(getString(R.string.max_playfiles));
            return;
        }

        if (playBackFileBeans.size() > 1) {
            for (PlayBackFileBean beans : playBackFileBeans) {
                LogUtils.log("" + beans.toString());
            }
            actionPlayMulti(playBackFileBeans);

        } else {
            crntPlayItem = playBackFileBeans.get(0);
            playSingle();
        }

    }

    /**
     * With false it marks playback stopped and arms isFirstShow; with true it marks playback
     * running without touching isFirstShow.
     */
    private void resetPlayStatus(boolean stop) {
        if (!stop) {
            isPlaying = false;
            isFirstShow = true;
            crntStatus = 0;
        } else {
            isPlaying = true;
            crntStatus = 1;
        }
    }

    private void diagReloadTotal(String desc) {
        // Confirmation that reloads both lists through refreshData.
        TwoButtonDialog ft = new TwoButtonDialog();
        ft.setTitle(getString(R.string.data_reload, getString(R.string.hd_str_video)))
                .setDetail(desc)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        refreshData();
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");

    }

    private void toDstExplore(int nodeType, String fPath, String tPath) {
        // Opens the file transfer manager for this device with source and destination folders and
        // the node type.
        LogUtils.log("fromDir=" + fPath + ",toDir=" + tPath);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", isOnline);
        bundle.putString("key_dir_to", tPath);
        bundle.putString("key_dir_from", fPath);
        bundle.putInt("key_node_type", nodeType);
        getContextDelegate().gotoActivity(FileTransMgrAty.class, bundle);
    }

    /**
     * Keeps diagChkDwnRet from re-entering while it builds its dialog.
     */
    private boolean diagChkDown = false;
    /**
     * Offers the folders reported by a finished download. "video" and "photo" open the data
     * screen; any other name opens the file explorer at the library work folder, the device id
     * without "-", then that name. A null list shows nothing.
     */
    private void diagChkDwnRet(List<String> recordList) {

        if (diagChkDown) {
            return;
        }

        diagChkDown = true;
        List<ChooseValueItem> datas = new ArrayList<ChooseValueItem>();

        if (recordList != null) {
            int i = 0;
            for (String xx : recordList) {
                datas.add(new ChooseValueItem(i++, xx));
            }

            final ChooseDialog<ChooseValueItem> chooseListDiag = new ChooseDialog<ChooseValueItem>();
            ChooseValueItem value0 = datas.get(0);
            chooseListDiag.setTitle(getString(R.string.tips_chk_down)).
                    setListDatas(datas).setChoosedItem(value0).
                    setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<ChooseValueItem>() {
                        @Override
                        public void onItemChoose(int position, ChooseValueItem item) {
                            String toDst = item.getName();
                            LogUtils.log("toDst==" + toDst);
                            if (toDst.contentEquals("video")) {
                                toDataAty();
                            } else if (toDst.contentEquals("photo")) {
                                toDataAty();
                            } else {

                                toDstExplore(1, "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/" + toDst, "/");
                            }
                        }
                    }).show(getSupportFragmentManager(), "__DEV_MODE_DLG__");

            chooseListDiag.setOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    super.onDismiss();
                }
            });
        }
        diagChkDown = false;
    }

    private void diagFinishCrntTask(int reason, String detail) {

        TwoButtonDialog ft = new TwoButtonDialog();
        ft.setTitle("")
                .setDetail(detail)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oprVidLapsed(0);
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * True while the timeout dialog is up; its dismiss listener clears it.
     */
    private boolean isDiagTransError = false;
    /**
     * Shows the timeout text on every call but at most one timeout dialog at a time; confirming
     * opens the transfer screen.
     */
    private void diagTransError() {
        LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT ");
        tvStatusTips.setText(getString(R.string.tips_time_out));
        if (isDiagTransError) {
            return;
        }
        isDiagTransError = true;
        LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
        // A running batch dialog is closed so the timeout dialog is not shown behind it.
        if (actPrgDiag != null && actPrgDiag.isShowing()) {
            actPrgDiag.dismiss();
        }
        LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
        TwoButtonDialog dlg = new TwoButtonDialog();
        dlg.setTitle(getString(R.string.str_prompts))
                .setDetail(getString(R.string.file_updown_timeout))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toUpDownAct(2, "/", "video", null);
                    }
                });
        // Cleared however the dialog closes, so the next timeout can show it again.
        dlg.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss() {
                isDiagTransError = false;
            }
        });
        dlg.show(getSupportFragmentManager(), "__DEL_DLG__");
    }


    /**
     * Ends a list load: clears isGetting, hides the loading views and redraws the remote list.
     */
    private void updateVideoLV() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
        if (mPeerRecList == null || mPeerRecList.isEmpty()) {

        }

        mAdapterPeerVid.notifyDataSetChanged();
    }

    /**
     * Returns the extension including its dot, or null when there is no dot or the only dot is the
     * first character. Example: "a.b.avi" gives ".avi" and ".avi" gives null.
     */
    private String getExt(String name) {
        int idx = name.lastIndexOf(".");
        if (idx > 0) {
            String extName = name.substring(idx);
            return extName;
        }
        return null;
    }

    //eg：1_1560929000_300_2_0.avi:xxx.dat;
    private void getLocalRecList() {
        // Rescans the local folder under the lock, replacing the raw local list; a missing folder
        // leaves it empty and returns before any refresh.
        synchronized (IlnkRecLstHandle) {
            oLocalRecList.clear();

            LogUtils.log("mDevice.getDevId()=" + (mDevice != null ? mDevice.getDevId() : "null"));
            // The folder is the app's file root, the library work folder, the device id without
            // "-", then "splcap"; getPlaybackFile and onResume use the same path.
            String devPath = "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/splcap";
            File f = new File(IlnkUtils.getIlnkFile(getApplicationContext()), devPath);
            if (!(f.exists())) {
                LogUtils.log("not exists " + devPath);
                return;
            } else {
                LogUtils.log("exists " + devPath);
            }
            // The filter is used for its side effect of adding names; its result array is
            // discarded, so returning true has no other effect.
            f.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    String fileName = file.getName();
                    int fileSize = (int) (file.length());
                    LogUtils.log("filename: " + fileName + " , size: " + fileSize);
                    if (!file.isDirectory()) {

                        String ext = getExt(fileName);
                        if (ext != null && ext.endsWith("avi")) {
                            // Only .avi files whose names have more than four "_" fields are kept,
                            // matching the five-field check in listKickRepeatAdd.
                            if (StringUtils.isEmpty(fileName) || fileName.split("_").length <= 4) {
                                LogUtils.log("illegal filename----");
                            } else {
                                LogUtils.log("filename: " + fileName + " , size: " + fileSize);
                                listKickRepeatAdd(oLocalRecList, fileName, fileSize);
                            }
                        }
                    }
                    return true;
                }
            });
        }
        // The shown list is rebuilt outside the lock, and not at all once the activity is
        // finishing.
        if (!isFinishing()) {
            localDataRefresh();
        }
    }

    /**
     * Requests the remote record list with command 20581 and no payload; the reply comes back
     * through CB_DevPassThrough. A packing failure is logged and nothing is sent.
     */
    private void getPeerRecList() {

        byte[] recFileList_req = CmdPack.PackCustCmd(20581, null);
        if (recFileList_req == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), recFileList_req);
    }

    /**
     * Requests the current time-lapse setting with command 20580; the reply sets mVidLapsed in
     * CB_DevPassThrough.
     */
    private void getCrntLapsedSetting() {

        byte[] recFileList_req = CmdPack.PackCustCmd(20580, null);
        if (recFileList_req == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), recFileList_req);
    }

    /**
     * Sends the given operation value with command 20582 and shows a loading dialog that posts a
     * refresh after 10 s if no reply ends it sooner.
     */
    private void oprVidLapsed(int opr) {

        IntegerBean oprValue = new IntegerBean();
        oprValue.setValue(opr);
        byte[] recFileList_req = CmdPack.PackCustCmd(20582, oprValue);
        if (recFileList_req == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), recFileList_req);

        getContextDelegate().showLoadDialog(R.string.tips_loading_video, new EdwinTimeoutCallback(10000) {
            @Override
            public void onTimeOut() {
                mHandler.sendEmptyMessage(MSG_REFRESH);
            }
        }, null);
    }

    private void setVidLapsed(VidLapsedBean lapsed) {

        byte[] recFileList_req = CmdPack.PackCustCmd(20579, lapsed);
        if (recFileList_req == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), recFileList_req);
    }

    void toUpDownAct(int nodeType, String pathFrom, String pathTo, ArrayList<FileTransWithDstBean> fList) {
        // Opens the transfer progress screen with this device, its online state, the two folders,
        // the node type and the file list.
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", mDevice.isOnline());
        bundle.putString("key_dir_from", pathFrom);
        bundle.putString("key_dir_to", pathTo);
        bundle.putInt("key_node_type", nodeType);
        bundle.putSerializable("key_file_list", fList);
        getContextDelegate().gotoActivity(FileTransProgAty.class, bundle);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    //give 4 files ,an example
    private void diagDwnItems(final ArrayList<FileTransWithDstBean> fList, final boolean bAddTail) {
        // Builds the confirmation text for a download batch and, on confirm, queues the files and
        // opens the progress dialog.
        String names = "";
        int nmb = 0;
        int totalSize = 0;
        int dwnSeconds = 0;
        String date = null;
        String time = null;
        int seconds = 0;
        // Only the first three videos are listed, by date, time and duration (the second and
        // third "_" fields); longer batches end with "......". The summary adds up sizes and
        // durations over every video; .dat twins are not counted.
        for (FileTransWithDstBean x : fList) {
            String[] span = x.getSrcName().split("_");
            String crTime = span[1].trim();
            time = DateUtil.getTimeStr(StringUtils.toLong(crTime) * 1000l);
            date = DateUtil.getDateStr3(StringUtils.toLong(crTime) * 1000l);
            seconds = StringUtils.toInt(span[2].trim());


            totalSize = totalSize + x.getOffset();
            // The entry's size is added to totalSize and then its offset is set to 0 before
            // addUpDownFiles queues it.
            x.setOffset(0);
            if (x.getSrcName().endsWith(".dat")) {
                continue;
            }

            dwnSeconds = dwnSeconds + seconds;
            nmb++;
            if (nmb <= 3) {
                names = names + date + ", " + time + ", " + seconds + getString(R.string.unit_sec) + "\n";
            }
        }
        if (nmb > 3) {
            names = names + "......" + "\n";
        }

        // Example: two 300-second videos of 1 MB each with their .dat files give a summary of 2
        // files, the combined 2 MB and 600 seconds.
        names = names + getString(R.string.str_summry) + nmb + "," + IlnkUtils.getStrOfSize(totalSize) + "," + dwnSeconds + getString(R.string.unit_sec);

        String title;
        // bAddTail picks the plural export title; downVideos passes false.
        if (bAddTail) {
            title = getString(R.string.datas_export, getString(R.string.hd_str_video));
        } else {
            title = getString(R.string.data_export, getString(R.string.hd_str_video));
        }
        new TwoButtonDialog().setTitle(title)
                .setDetail(names)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Playback is stopped before the queue starts. The progress dialog's
                        // maximum is the count returned by addUpDownFiles, and a monitor thread
                        // watches the transfer.
                        playStop();
                        int getNmb = addUpDownFiles(fList);
                        //add a progress interface showing tthe ratio.
                        diagPrgsActionStart(1, getNmb);
                        startFileTransMonitorThread();
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    //give 4 files ,an example
    private void diagAskReDwn(ArrayList<FileTransWithDstBean> aList) {
        // Lists up to four short names of unfinished files and adds "......" once the fourth is
        // reached, so a list of exactly four still gets that line; the summary gives the full
        // count.
        String names = "";
        int nmb = 0;
        String s = "";
        boolean bOverFlow = false;
        for (FileTransWithDstBean x : aList) {

            s = IlnkUtils.getShortName(x.getSrcName(), 24);
            names = names + s + "\n";
            nmb++;
            if (nmb > 3) {
                bOverFlow = true;
                break;
            }
        }
        if (bOverFlow) {
            names = names + "......" + "\n";
        }

        LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH");
        names = names + getString(R.string.str_summry) + " " + aList.size();

        new TwoButtonDialog().setTitle(getString(R.string.tips_updown_rest))
                .setDetail(names)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The completion counter restarts before the transfer manager resumes this
                        // device's files, and the dialog's maximum is the number of files offered
                        // again.
                        ddOverNmb = 0;
                        IlnkService.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
                        diagPrgsActionStart(1, aList.size());
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");

    }

    //give 4 files ,an example
    private void diagDelItems(boolean bPeerOrLocal, final ArrayList<FileTransWithDstBean> fList, boolean bDelPeerCrnt) {
        // Builds the delete confirmation text: date and time for the first three videos, "......"
        // beyond three, and a file count except when deleting the current video.
        String names = "";
        int nmb = 0;
        for (FileTransWithDstBean x : fList) {
            String extName = getExt(x.getSrcName());
            LogUtils.log("extName= " + extName + ", " + x.toString());

            // .dat entries are deleted with their videos but not listed or counted in the text.
            if (!extName.equalsIgnoreCase(".dat")) {
                if (nmb < 3) {
                    String[] span = x.getSrcName().split("_");
                    String crTime = span[1].trim();
                    String time = DateUtil.getTimeStr(StringUtils.toLong(crTime) * 1000l);
                    String date = DateUtil.getDateStr3(StringUtils.toLong(crTime) * 1000l);
                    int seconds = StringUtils.toInt(span[2].trim());

                    names = names + date + ", " + time + "\n";
                }
                nmb++;
            }
        }
        if (nmb > 3) {
            names = names + "......" + "\n";
        }
        String title;
        if (bDelPeerCrnt) {
            title = getString(R.string.datas_del, getString(R.string.hd_str_video));
        } else {
            names = names + getString(R.string.str_summry) + " " + nmb + " " + getString(R.string.title_file);
            title = getString(R.string.data_del, getString(R.string.hd_str_video));
        }
        new TwoButtonDialog().setTitle(title)
                .setDetail(names)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Remote deletes send one command 20583 per entry, including the .dat
                        // files, so the progress dialog's maximum is the full list size and each
                        // result is counted against it.
                        if (bPeerOrLocal) {
                            playStop();
                            int j = 0;
                            for (FileTransWithDstBean trans : fList) {
                                LogUtils.log(j++ + "--" + trans.getSrcName());
                                FileTransferBean fileCmn = new FileTransferBean(0, trans.getSrcName());
                                byte[] recFileDel = CmdPack.PackCustCmd(20583, fileCmn);
                                if (recFileDel == null) {
                                    LogUtils.log("error-->custCmdData packed is null!");
                                    return;
                                }
                                IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), recFileDel);

                            }
                            //add a progress interface showing tthe ratio.

                            diagPrgsActionStart(0, fList.size());

                        } else {
                            // Local deletes run on a worker thread started from the main thread
                            // through MSG_LOCAL_DEL_ON.
                            mHandler.sendEmptyMessage(MSG_LOCAL_DEL_ON);
                        }


                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Removes from the raw local list the first entry whose name is contained in the deleted
     * file's name. A .dat entry matches nothing because it does not contain the .avi name, and
     * remove(null) then changes nothing.
     */
    private void delNodeFromOLocal(FileTransWithDstBean trans) {

        synchronized (IlnkRecLstHandle) {
            IlnkLapsedVideo freeNode = null;
            for (IlnkLapsedVideo did : oLocalRecList) {
                if (trans.getSrcName().contains(did.getVideoName())) {
                    freeNode = did;
                    break;
                }
            }
            oLocalRecList.remove(freeNode);
        }
    }

    //runs on the local delete thread after the delete dialog is confirmed
    private void localDelAction() {


        int j = 0;
        // The files are taken again from the current local selection, not from the list confirmed
        // in the dialog.
        List<FileTransWithDstBean> fList = getEditSelectedItems(false, false);
        for (FileTransWithDstBean trans : fList) {
            LogUtils.log(j++ + "--" + trans.getSrcName());
            try {
                // Files are deleted from the folder IlnkService reports for this device; a failure
                // on one file is logged and the loop goes on to the next.
                String pathBase = IlnkService.getInstance().DevLapsedFolderGet(IlnkUtils.formatP2pID(mDevice.getDevId()));
                String delFile = pathBase + "/" + trans.getSrcName();
                LogUtils.log("delete: " + pathBase + "/" + trans.getSrcName());
                if (new File(delFile).isDirectory()) {
                    FileUtil.deleteDirectory(delFile);
                } else {
                    FileUtil.deleteFile(delFile);
                }
                delNodeFromOLocal(trans);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The local list is rebuilt on the main thread once every file has been tried.
        mHandler.sendEmptyMessage(MSG_LOCAL_DEL_OVER);


    }

    /**
     * Shows old and new page size and prompt setting. Saving writes the working values to
     * preferences; both buttons finish the activity.
     */
    private void diagSaveParam() {
        String oldPs = "old pageSize is " + mPageSize + ",now pageSize is " + pageSize;
        String oldPMp = "old prompts is " + mPrompts + ",now prompts is " + isPrompts;
        String tips = oldPs + "\n" + oldPMp;

        LogUtils.log(tips);
        new TwoButtonDialog().setTitle(getString(R.string.tips_save)).setDetail(tips).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUtil.saveIntData(TimeLapseEntryAty.this, "key_global_rvideo_pagesize", pageSize);
                        SharedPreferencesUtil.saveBooleanData(TimeLapseEntryAty.this, "key_global_rvideo_prompts", isPrompts);
                        if (!TimeLapseEntryAty.this.isFinishing()) {
                            TimeLapseEntryAty.this.finish();
                        }
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TimeLapseEntryAty.this.isFinishing()) {
                            TimeLapseEntryAty.this.finish();
                        }
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Offers to load more remote records and lets the user change the page size or turn off future
     * prompts.
     */
    private void diagNextPage() {
        String tips = getString(R.string.sdcard_total, totalCount + "") + ", now " + oPeerRecList.size() + "," + getString(R.string.data_list_page) + ": " + pageCount;
        LogUtils.log("tips=" + tips);
        RemoteListGetDialog ft = new RemoteListGetDialog();
        ft.setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel));
        ft.setTips(totalCount, oPeerRecList.size(), pageSize);
        ft.setOnConfirmClick(new RemoteListGetDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int pageSize, boolean bGGGPrompts) {
                if (bGGGPrompts) {
                    isPrompts = false;
                }

                // On a page size change, the next page is chosen so that the records already
                // loaded are not requested again. Example: pageIndex 2 at size 8 and new size 10
                // gives (3 * 8) / 10 = 2, so pageIndex becomes 1; with 45 records pageCount
                // becomes 4, then 5 because 40 < 45.
                if (pageSize != TimeLapseEntryAty.this.pageSize) {
                    int mPageIdx = ((pageIndex + 1) * TimeLapseEntryAty.this.pageSize / pageSize);
                    LogUtils.log("tips:mPageIdx=" + mPageIdx + ",pageIndex+1)*pageSize=" + (pageIndex + 1) * TimeLapseEntryAty.this.pageSize
                            + ",mPageSize=" + pageSize
                            + ",pageIndex=" + pageIndex);
                    TimeLapseEntryAty.this.pageSize = pageSize;
                    pageIndex = (mPageIdx > 0) ? (mPageIdx - 1) : -1;
                    TimeLapseEntryAty.this.pageCount = (int) (TimeLapseEntryAty.this.totalCount / TimeLapseEntryAty.this.pageSize);
                    if ((TimeLapseEntryAty.this.pageCount * TimeLapseEntryAty.this.pageSize) < TimeLapseEntryAty.this.totalCount) {
                        TimeLapseEntryAty.this.pageCount++;
                    }
                    getNextPage();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        ft.show(getSupportFragmentManager(), "__listget_dlg__");
    }

    /**
     * Requests the next page while pages remain. After deletions the request restarts from the
     * page holding the smallest deleted index, for example index 13 at page size 8 gives page 1.
     */
    private void getNextPage() {
        if (pageIndex < pageCount - 1) {
            isGetting = true;
            if (minVideoDelIdx < 0) {
                pageIndex++;
            } else {
                pageIndex = minVideoDelIdx / pageSize;
                minVideoDelIdx = -1;
            }
            getPeerRecList();
            getContextDelegate().showToast(getString(R.string.common_loading_message));
        } else {
            getContextDelegate().showToast(getString(R.string.common_load_more_end));
        }
    }

    /**
     * Removes the first shown row and the first raw entry whose names are contained in the given
     * name, lowers totalCount and keeps the smallest raw index removed. Each loop stops right
     * after its removal, so the iteration is not continued over a changed list.
     */
    private void updateLocalListShow(String did) {

        for (IlnkLapsedVideo rDid : mPeerRecList) {
            LogUtils.log("fileCtrlDel:" + did + "," + rDid.getVideoName());
            if (did.contains(rDid.getVideoName())) {
                mPeerRecList.remove(rDid);
                break;
            }
        }
        int j = 0;
        for (IlnkLapsedVideo rDid : oPeerRecList) {
            LogUtils.log("fileCtrlDel:" + did + "," + rDid.getVideoName());
            if (did.contains(rDid.getVideoName())) {
                oPeerRecList.remove(rDid);
                totalCount--;
                if (minVideoDelIdx < 0 || minVideoDelIdx > j) {
                    minVideoDelIdx = j;
                }
                break;
            }
            j++;
        }
        updateVideoLV();
    }


    /**
     * Same removal as updateLocalListShow without the redraw. Matching uses contains, so a
     * reported name that carries a folder prefix still finds its row.
     */
    private void delNodeFromOMList(String did) {

        for (IlnkLapsedVideo rDid : mPeerRecList) {
            LogUtils.log("fileCtrlDel:" + did + "," + rDid.getVideoName());
            if (did.contains(rDid.getVideoName())) {
                mPeerRecList.remove(rDid);
                break;
            }
        }
        int j = 0;
        for (IlnkLapsedVideo rDid : oPeerRecList) {
            LogUtils.log("fileCtrlDel:" + did + "," + rDid.getVideoName());
            if (did.contains(rDid.getVideoName())) {
                oPeerRecList.remove(rDid);
                totalCount--;
                if (minVideoDelIdx < 0 || minVideoDelIdx > j) {
                    minVideoDelIdx = j;
                }
                break;
            }
            j++;
        }
    }
    /**
     * Applies every completed delete to both remote lists and then redraws once.
     */
    private void updateMLocalListShow(List<FileTransferBean> delList) {

        for (FileTransferBean rDid : delList) {
            delNodeFromOMList(rDid.getFilename());
        }
        updateVideoLV();
    }


    /**
     * Opens the batch progress dialog with the file count as maximum. A count of zero, or a dialog
     * already showing, leaves things unchanged, which keeps a second batch from resetting the
     * first one's count.
     */
    private void diagPrgsActionStart(final int action, int getNmbs) {
        if (getNmbs == 0) {
            return;
        }
        if (actPrgDiag == null) {
            actPrgDiag = new ProgressDialog(this);
        }
        if (actPrgDiag.isShowing()) {
            return;
        }

        String titlePrg;
        if (action == 0) {
            titlePrg = getString(R.string.tips_delete_with_count, getNmbs);
        } else {
            titlePrg = getString(R.string.tips_download_with_count, getNmbs);

        }
        actPrgDiag.setMax(getNmbs);
        actPrgDiag.setProgress(0);

        actPrgDiag.setIndeterminate(true);
        actPrgDiag.setTitle(titlePrg);
        actPrgDiag.setMessage("");
        actPrgDiag.show();
    }

    /**
     * Finishes a delete batch. If the page is empty while records remain, it offers a full reload
     * instead of pruning; otherwise it removes the deleted files. It then clamps the current row,
     * clears the batch state and rebuilds the shown list from the raw one.
     */
    private void delOverPrc(List<FileTransferBean> delList) {
        getContextDelegate().showLoadDialog(getString(R.string.common_loading_message), new EdwinTimeoutCallback(10000) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
            }
        }, null);
        if (mPeerRecList.size() == 0 && totalCount > 0) {
            diagReloadTotal(getString(R.string.tips_curntpage_empty) + ","
                    + getString(R.string.data_reload, getString(R.string.hd_str_video)) + "?"
            );
        } else {
            updateMLocalListShow(delList);
        }

        if (mPeerRecList.size() > 0) {
            // Example: with 3 rows left and crntVideoIdx 5, the index becomes 2; with no rows both
            // indexes become -1.
            if (crntVideoIdx >= mPeerRecList.size() - 1) {
                crntVideoIdx = mPeerRecList.size() - 1;
            }
            LogUtils.log("deleteIdx=" + crntVideoIdx + ",playIdx=" + playVideoIdx);
        } else {
            crntVideoIdx = -1;
            playVideoIdx = -1;
        }
        ddOverList.clear();
        ddOverNmb = 0;
        peerDataRefresh();
    }

    private void downOverPrc() {

        LogUtils.log("get Callback dwonOver--->");
    }

    private void ddOverPrc(int actionId, List<FileTransferBean> ddList) {
        // Closes the batch dialog, restarts the counter and, for deletes, posts the list update;
        // event 230 is posted for both kinds.
        actPrgDiag.setMessage(getString(R.string.file_download_finish));

        actPrgDiag.dismiss();

        ddOverNmb = 0;

        if (actionId == actionDel) {
            mHandler.sendEmptyMessage(MSG_DEL_OVER);
        } else {
            downOverPrc();
        }

        postEdwinEvent(230);
    }

    /**
     * Applies one per-file result to the batch dialog. Offset below 0 reports a failure, exactly 0
     * counts the file as finished, and above 0 shows the bytes moved so far. When the finished
     * count reaches the dialog's maximum, ddOverPrc ends the batch.
     */
    private void diagDDPrgsDelUpdate(int ret, int actionId, FileTransferBean trans) {
        if (actionId == actionDown) {
            // Download results also mark the status line red and alternate its trailing "...".
            String localStatus = tvStatusTips.getText().toString();
            tvStatusTips.setTextColor(Color.RED);
            if (localStatus.endsWith("...")) {
                tvStatusTips.setText(getString(R.string.file_updowning));
            } else {
                tvStatusTips.setText(getString(R.string.file_updowning) + "...");
            }
        }
        if (actPrgDiag != null && actPrgDiag.isShowing()) {
            String full = trans.getFilename();
            // Only the last path segment is shown.
            String[] span = full.split("/");
            if (span.length > 1) {
                full = span[span.length - 1];
            }
            int totalSize = trans.getOffset();
            String txtTips = null;
            if (totalSize < 0) {
                if (actionId == actionDel) {
                    txtTips = IlnkUtils.getShortName(full, 8) + getString(R.string.hd_str_delete) + ": " + (ddOverNmb);
                } else {
                    txtTips = IlnkUtils.getShortName(full, 8) + getString(R.string.tips_download_failed);
                }
            } else if (totalSize == 0) {
                ddOverNmb++;
                ddOverList.add(trans);
                LogUtils.log("getNmb=" + ddOverNmb + ",nowProg=" + actPrgDiag.getProgress());
                if (actionId == actionDel) {
                    txtTips = IlnkUtils.getShortName(full, 8) + getString(R.string.str_delete_finished);
                    String tips = getString(R.string.tips_deleting) + "[" + ddOverNmb + "/" + actPrgDiag.getMax() + "]";
                    actPrgDiag.setTitle(tips);
                } else {
                    txtTips = IlnkUtils.getShortName(full, 8) + getString(R.string.file_download_finish);
                    String tips = getString(R.string.tips_downloading) + "[" + ddOverNmb + "/" + actPrgDiag.getMax() + "]";
                    actPrgDiag.setTitle(tips);
                }
            } else {
                if (actionId == actionDel) {
                    txtTips = IlnkUtils.getShortName(full, 8) + getString(R.string.hd_str_delete) + ": " + (ddOverNmb);
                } else {
                    String unit;
                    float dwnSize = totalSize;
                    DecimalFormat df = new DecimalFormat("#.##");
                    // Sizes use powers of 1000. Example: 2 345 678 bytes shows as 2.35MB and 1 500
                    // bytes as 1.5KB.
                    if (dwnSize > 1000 * 1000) {
                        dwnSize = dwnSize / (1000 * 1000);
                        unit = "MB";
                    } else if (dwnSize > 1000) {
                        dwnSize = dwnSize / (1000);
                        unit = "KB";
                    } else {
                        unit = "B";
                    }
                    txtTips = IlnkUtils.getShortName(full, 8) + getString(R.string.str_download) + ": " + df.format(dwnSize) + unit;
                }
            }
            actPrgDiag.setMessage(txtTips);
            actPrgDiag.setProgress(ddOverNmb / (actPrgDiag.getMax()));

            if (ddOverNmb == actPrgDiag.getMax()) {
                ddOverPrc(actionId, ddOverList);
            }
        }

    }

    @Override
    protected void onResume() {
        // Each resume leaves full screen, makes sure the local folder exists, asks an online
        // device for its setting, reloads both lists, restores the small play window and
        // re-selects the last tab, which asks the device for its list once more.
        super.onResume();
        bFullScreen = false;
        switchScreen();
        createDir(IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/splcap");

        if (mDevice != null && mDevice.isOnline()) {
            getCrntLapsedSetting();
        }

        refreshData();
        playWinInit();
        toggleRmtOrLcl(bPeerOpr);
    }

    /**
     * Creates the folder and any missing parents by recursing up to the first existing ancestor,
     * then creating each level on the way back. Errors are logged and the path is returned either
     * way.
     */
    private String createDir(String dirPath)
    {
        try {
            File file = new File(dirPath);
            if (!file.getParentFile().exists()) {
                createDir(file.getParentFile().getAbsolutePath());
                LogUtils.log("----- 创建文件夹" + file.getAbsolutePath());
                file.mkdir();
            }
            else {
                LogUtils.log("----- 创建文件夹" + file.getAbsolutePath());
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dirPath;
    }

    @Override
    protected void onPause() {
        // Leaving the screen stops playback and ends any pending list load.
        super.onPause();
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaa");
        playStop();
        isGetting = false;
        System.gc();
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        // Event 9977 shows a network problem toast; other events are left to the base class.
        switch (event.getEventCode()) {

            case 9977:
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;

        }
    }

    /**
     * Only notifications of type 0 are handled, as card status.
     */
    private void p2pNotifyPrc() {

        if (mP2pNotify.getnType() == 0) {
            p2pNotifySdStatus();
        }
    }

    /**
     * Maps the card status value to a message. A removal after records were seen clears the lists
     * and reloads; value 4 marks the card present and reloads without a message; unknown values
     * are ignored.
     */
    private void p2pNotifySdStatus() {
        IntegerBean value = (IntegerBean) mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + value.getValue());

        int stringId = 0;
        switch (value.getValue()) {
            case 0:
                if (isSdExist) {
                    isSdExist = false;
                    stringId = R.string.other_tfplugout;
                    refreshData();
                } else {
                    stringId = R.string.sd_status_unexist;
                }
                break;
            case 1:
                stringId = R.string.sd_status_unformat;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                stringId = R.string.sd_status_bad_format;
                break;
            case 4:
                if (!isSdExist) {
                    isSdExist = true;
                    refreshData();
                }
                return;
            case 7:
                stringId = R.string.sd_status_recording;
                break;
            default:
                return;
        }
        getContextDelegate().showToast(getString(stringId));
        updateBottomStatus(0, getString(stringId));
    }


    /**
     * Sets the bottom bar on the main thread. colorType 0 is blue, 1 is red and any other value
     * clears the text; null tips hide the bar, otherwise the text is shown in the colour chosen by
     * colorType.
     */
    private void updateBottomStatus(final int colorType, final String tips) {
        statusNormalCounter = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (colorType) {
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
                if (!(tips == null)) {
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(tips);
                    tvStatusTips.setTextColor(getResources().getColor(colorType == 1 ? R.color.red : R.color.text_blue));
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Lays out the play window from the current display size, orientation, frame ratio and
     * full-screen flag. Portrait keeps the system bars and has four layouts; landscape hides them
     * and always fills the screen.
     */
    private void changeFrame(boolean bFullScreen) {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;//px
        int displayHeight = dm.heightPixels;//px
        LogUtils.log("playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + ",orientation111=" + this.getResources().getConfiguration().orientation);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            IlnkUtils.systemUiOnOff(this, true);
            if (playRatio > 1) {
                if (bFullScreen) {
                    changePortBigFull(displayWidth, displayHeight);
                } else {
                    changePortBigUnFull(displayWidth, displayHeight);
                }
            } else {
                if (bFullScreen) {
                    changePortSmlFull(displayWidth, displayHeight);
                } else {
                    changePortSmlUnFull(displayWidth, displayHeight);
                }
            }
        } else {
            IlnkUtils.systemUiOnOff(this, false);
            changeLandFull(displayWidth, displayHeight);
        }
    }

    /**
     * Fills the display width and adds 98 dp below the picture for the text. Example: 1080 px wide
     * at ratio 16:9 gives a picture 607 px tall plus the text area.
     */
    private void changePortBigUnFull(int displayWidth, int displayHeight) {
        LogUtils.log("请求竖屏---->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + "W*H=" + displayWidth + "*" + displayHeight);
        width = displayWidth;
        height = (int) (displayWidth / playRatio);
        LogUtils.log("playRatio=" + playRatio + ",w*h=" + width + "*" + height);
        int playHeight;
        int text_h = dp2px(98);
        playHeight = height + text_h;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlaybackWin.getLayoutParams();
        lp.width = width;
        lp.height = playHeight;
        rlPlaybackWin.setLayoutParams(lp);
        if (mPeerRecList.size() > 0) {
            llPeer.setVisibility(View.VISIBLE);
        } else {
            llPeer.setVisibility(View.GONE);
        }

        if (mLocalRecList.size() > 0) {
            llLocal.setVisibility(View.VISIBLE);
        } else {
            llLocal.setVisibility(View.GONE);
        }
        llData.setVisibility(View.VISIBLE);
    }

    private void changePortBigFull(int displayWidth, int displayHeight) {
        // Fills the whole display and hides the toolbar and lists.
        LogUtils.log("请求竖屏---->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + "W*H=" + displayWidth + "*" + displayHeight);
        height = displayHeight;
        width = displayWidth;
        LogUtils.log("playRatio=" + playRatio + ",w*h=" + width + "*" + height);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlaybackWin.getLayoutParams();

        lp.width = displayWidth;
        lp.height = displayHeight;
        rlPlaybackWin.setLayoutParams(lp);
        toolbar.setVisibility(View.GONE);
        llData.setVisibility(View.GONE);
    }

    /**
     * Landscape always fills the screen, and bFullScreen is set so that the next switchScreen call
     * returns to portrait.
     */
    private void changeLandFull(int displayWidth, int displayHeight) {
        LogUtils.log("1--不请求竖屏,请求横屏-------->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + "W*H=" + displayWidth + "*" + displayHeight);
        if (!bFullScreen) {
            bFullScreen = true;
            LogUtils.log("2--不请求竖屏,请求横屏-------->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + "W*H=" + displayWidth + "*" + displayHeight);
        }

        width = displayWidth;
        height = displayHeight;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlaybackWin.getLayoutParams();
        lp.width = width;
        lp.height = height;
        rlPlaybackWin.setLayoutParams(lp);

        toolbar.setVisibility(View.GONE);
        llData.setVisibility(View.GONE);
    }

    /**
     * Records width and height in the fields and shows the lists; the play window keeps its
     * current layout params.
     */
    private void changePortSmlUnFull(int displayWidth, int displayHeight) {
        LogUtils.log("请求竖屏---->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + ",W*H=" + displayWidth + "*" + displayHeight);
        height = (int) (displayWidth);
        width = displayWidth * 10 / 16;
        int tempDpi = dp2px(98);
        LogUtils.log("playRatio=" + playRatio + ",w*h=" + width + "*" + height);

        llData.setVisibility(View.VISIBLE);
    }

    private void changePortSmlFull(int displayWidth, int displayHeight) {
        // Writes the full display size into the window's current layout params and hides the
        // toolbar and lists.
        LogUtils.log("请求竖屏---->playRatio=" + playRatio + ",bFullScreen=" + bFullScreen + "W*H=" + displayWidth + "*" + displayHeight);
        height = displayHeight;
        width = displayWidth;
        LogUtils.log("playRatio=" + playRatio + ",w*h=" + width + "*" + height);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlaybackWin.getLayoutParams();

        lp.width = displayWidth;
        lp.height = displayHeight;

        toolbar.setVisibility(View.GONE);
        llData.setVisibility(View.GONE);
    }

    /**
     * Stops playback, shows a deleting dialog that rebuilds the local list if it is still up after
     * 10 s, and starts the delete thread.
     */
    private void prgsLocalDelAction(final ArrayList<FileTransWithDstBean> fList) {
        playStop();
        getContextDelegate().showLoadDialog(getString(R.string.tips_deleting), new EdwinTimeoutCallback(10000) {
            @Override
            public void onTimeOut() {
                mHandler.sendEmptyMessage(MSG_LOCAL_DEL_OVER);
            }
        }, null);
        startLocalFilesDelThrd();
    }


    //创建 删文件线程变量
    private Thread dellocalFileListTh;
    //创建删文件 线程运行标识
    private volatile boolean delFileThRunFlag = true;
    /**
     * Returns the existing delete thread when one is set, otherwise a new thread that runs
     * localDelAction and then posts a refresh.
     */
    protected Thread getDelLocalFileListTh() {
        return (dellocalFileListTh == null) ? new Thread() {
            @Override
            public void run() {
                long timeStart = SystemClock.elapsedRealtime();//测试时长
                localDelAction();

                long timeCost = SystemClock.elapsedRealtime() - timeStart;
                LogUtils.log("need time " + timeCost + "ms  " + timeStart);
                mHandler.sendEmptyMessage(MSG_REFRESH);
            }
        } : dellocalFileListTh;
    }

    /**
     * Waits for any previous delete thread before starting a new one, so two deletes are not run
     * at once when the first finishes within the wait.
     */
    protected void startLocalFilesDelThrd() {
        stopLocalFilesDelThrd();
        delFileThRunFlag = true;
        Thread dellocalFileListTh = this.getDelLocalFileListTh();
        this.dellocalFileListTh = dellocalFileListTh;
        if (!(dellocalFileListTh == null)) {
            if (!dellocalFileListTh.isAlive()) {
                dellocalFileListTh.start();
            }
        }
    }

    /**
     * 线程运行标识置位false并等待结束
     */
    protected void stopLocalFilesDelThrd() {
        if (dellocalFileListTh == null) {
            return;
        }
        // The wait is capped at 150 ms, after which the reference is dropped even if the thread is
        // still running.
        if (dellocalFileListTh.isAlive()) {
            try {
                delFileThRunFlag = false; //线程运行标识置位false
                dellocalFileListTh.join(150); //等待线程运行完毕
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        dellocalFileListTh = null;
    }
    @Override
    public void onBackPressed() {

        LogUtils.log("onBackPressed--------------------->");
        if (rlPlaybackWin.getVisibility() == View.VISIBLE) {
            playStop();
            rlPlaybackWin.setVisibility(View.GONE);
        } else {
            if (!this.isFinishing()) {
                this.finish();
            }
        }
    }

    /**
     * Full-screen flag toggled by double tap and forced on by the landscape layout.
     */
    private boolean bFullScreen = false;
    private float playRatio = 0;//宽高比
    private int mRotate = 0;
    /**
     * -1 differs from any rotation, so the first H.264 frame after playStart rebuilds the decoder.
     */
    private int presRotate = -1;
    /**
     * Size limit for MJPEG frames; onVidData checks frame length against it, and frames larger
     * than 128 KB are dropped.
     */
    private byte[] videoDataMjpg = new byte[128 * 1024];

    /**
     * Type of the last frame seen in onVidData: 10 for peer MJPEG and 11 for local MJPEG.
     */
    private int mVidType = 1;

    /**
     * Accepts one decoded YUV frame when the gate is open, records its size and time, and posts it
     * for drawing; while the previous frame is pending it only counts the loss.
     */
    private void onYuvGet(String did, int streamid, int databuf, byte[] dataInf, int videoWidth, int videoHeight, int dataLen, int timeStamp) {
        tFrameNmb++;
        if (!bDisplayFinished) {
            lostFrame++;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + tFrameNmb + ",dataID=" + did + ",streamid=" + databuf + ",time=" + timeStamp + ",len=" + dataLen);
            }
            return;
        }
        bDisplayFinished = false;

        videoData = dataInf;
        videoDataLen = dataLen;
        nVideoWidth = videoWidth;
        nVideoHeight = videoHeight;
        // A missing timestamp is rebuilt from the frame counter. Example: start 1000, frame 3 and
        // interval 5 give 1015.
        if (timeStamp <= 0) {
            timeStamp = playStartTime + vidFrameNo * laspsedInterval;
        }
        curTimeFromDev = timeStamp;
        vidFrameNo++;
        // Time of this frame relative to the start of playback.
        offset = curTimeFromDev - playStartTime;

        mHandler.sendEmptyMessage(MSG_VIDEODATA);

    }

    /**
     * Creates a hardware decoder only when the device supports it and none exists; its decoded
     * frames go to onYuvGet.
     */
    private void startHwDec(String did, int streamid, int aviHandle, int rotate) {

        if (IlnkUtils.IsSupportAvcCodec() && avcDec == null) {
            avcDec = new com.lanviren.utils.AvcDecoder(did, streamid, aviHandle, rotate);
            avcDec.setCallback(new com.lanviren.utils.AvcDecoder.ICallBack() {


                @Override
                public void onDecFrame(String did, int streamid, int aviHandle, byte[] datainf, int videow, int videoh, int datalen, int time) {
                    onYuvGet(did, streamid, aviHandle, datainf, videow, videoh, datalen, time);
                }

                @Override
                public void onDecFrame(String did, int streamid, int aviHandle, byte[] datainf, int videow, int videoh) {
                    // Frames reported without a length or time pass the whole buffer length and a
                    // fixed time of 90.
                    onYuvGet(did, streamid, aviHandle, datainf, videow, videoh, datainf.length, 90);
                }
            });
        }
    }

    /**
     * Stops both decoder threads and drops the decoder, so the next H.264 frame creates a new one.
     */
    private void stopHwDec() {
        if (avcDec != null) {
            avcDec.StopDecThread();
            avcDec.stopYuvPrcTh();
            avcDec = null;
        }
    }



    /**
     * Converts the current YUV frame to an RGB565 bitmap with a shutter sound and posts
     * MSG_MERGE_TAKEPHOTO. Without an SD card it shows a toast instead.
     */
    private void takeMergePhoto() {

        if (IlnkUtils.existSdcard()) {
            if (debugme) {
                LogUtils.log("merge picture capture locally-----");
            }
            bTakePhoto = true;
            playCameraSound();
            if (bTakePhoto) {
                LogUtils.log("capture thumb pic " + nVideoWidth + "* " + nVideoHeight);
                byte[] rgb = new byte[nVideoWidth * nVideoHeight * 2];
                IlnkApiMgr.YUV4202RGB565(videoData, rgb, nVideoWidth, nVideoHeight);
                ByteBuffer bf = ByteBuffer.wrap(rgb);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(bf);
                mHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
            }
        } else {
            getContextDelegate().showToast(R.string.sd_not_exist_photo);
        }

    }

    /**
     * Stops and releases the current sound player, if any.
     */
    private void stopPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Plays the system shutter sound if its file exists, on the ring stream when the ring volume
     * is not muted; errors are logged.
     */
    private void playCameraSound() {
        stopPlayer();
        File file = new File("/system/media/audio/ui/camera_click.ogg");
        if (!file.exists()) {
            return;
        }
        try {
            Uri soundPath = Uri.parse("/system/media/audio/ui/camera_click.ogg");
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(TimeLapseEntryAty.this, soundPath);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            if (volume != 0) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            }
            mPlayer.setLooping(false);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * bTakePhoto marks a capture in progress, isSavePhoto keeps savePhoto to one write at a time,
     * and photoCapSeq is the first field of saved photo names.
     */
    private boolean bTakePhoto = false;
    private boolean isSavePhoto = false;
    private int photoCapSeq = 0;

    /**
     * Animates the captured frame on the given view, then writes mBitmap as a JPEG on a background
     * thread, records it in TbPicVideo and reports success or failure by toast.
     */
    protected synchronized void savePhoto(ImageView BtnView) {
        bTakePhoto = false;
        if (BtnView != null) {
            Animation animation;
            animation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
            BtnView.setImageBitmap(mBitmap);
            BtnView.setVisibility(View.VISIBLE);
            BtnView.startAnimation(animation);
            BtnView.setVisibility(View.GONE);
        }
        // A second call while a save is running shows the animation but writes nothing.
        if (!isSavePhoto) {
            isSavePhoto = true;
        } else {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                FileOutputStream b = null;
                try {
                    String pathBase = IlnkService.getInstance().DevPhotoFolderGet(mDevice.getDevId().replace("-", ""));
                    if (debugme) {
                        LogUtils.log("savephoto --> DevPhotoFolder=" + pathBase);
                    }
                    File cachePath = new File(pathBase);
                    if (!cachePath.exists()) {
                        cachePath.mkdirs();
                    }
                    // Example: sequence 0 at time 1560929000 gives "0_1560929000_0_3_0.jpg", five
                    // "_" fields like the recording names.
                    String picName = photoCapSeq + "_" + String.valueOf(System.currentTimeMillis() / 1000) + "_" + "0" + "_" + "3" + "_" + "0.jpg";

                    if (debugme) {
                        LogUtils.log("savephoto --> save pic=" + picName);
                    }
                    File cacheImgFile = new File(cachePath, picName);
                    b = new FileOutputStream(cacheImgFile);
                    if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b)) {
                        b.flush();
                        PhotoVideo picInf = new PhotoVideo();
                        picInf.setDevId(mDevice.getDevId());
                        picInf.setDevName(mDevice.getName());
                        picInf.setId(StringUtils.newUuid());
                        picInf.setType(0);
                        picInf.setName(picName);
                        picInf.setPath(cacheImgFile.getAbsolutePath());
                        picInf.setTriggerTime(System.currentTimeMillis() / 1000);
                        TbPicVideo.getInstance().savePhotoVideo(picInf);
                        // Event 190 is posted after the database record is saved, then a media
                        // scan makes the file visible to other apps.
                        postEdwinEvent(190);
                        ImageUtil.scanFile(cacheImgFile.getAbsolutePath(), getActivity());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getContextDelegate().showToast(R.string.photo_success);
                            }
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getContextDelegate().showToast(R.string.photo_failed);
                        }
                    });
                    e.printStackTrace();
                } finally {
                    // Cleared in finally so a failed write does not block later saves.
                    isSavePhoto = false;
                    try {
                        if (b != null) {
                            b.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Enables the frame and decoder debug logs.
     */
    private boolean debugme = true;
    private GestureDetector mGestureDetector;
    /**
     * Play time of the last YUV frame relative to playStartTime, set in onYuvGet.
     */
    private int offset = 0;
    /**
     * Adds a layer to the play window holding its own GLSurfaceView, a white time label at the top
     * left, a "VGA" label at the left middle and a centred image view.
     */
    private void addPlayWinSub() {
        RelativeLayout rly = new RelativeLayout(this);
        GLSurfaceView vgPlayback = new GLSurfaceView(this);
        rly.addView(vgPlayback);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vgPlayback.setLayoutParams(lp);

        TextView txtTime = new TextView(this);
        txtTime.setTextColor(getColor(R.color.white));
        txtTime.setTextSize(10);
        rly.addView(txtTime);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.setMargins(5, 5, 0, 0);
        txtTime.setLayoutParams(lp);

        TextView pbStat = new TextView(this);
        pbStat.setTextColor(getColor(R.color.text_blue));
        pbStat.setText("VGA");
        rly.addView(pbStat);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(5, 5, 5, 5);
        pbStat.setLayoutParams(lp);

        ImageView imgView2 = new ImageView(this);
        imgView2.setScaleType(ImageView.ScaleType.FIT_XY);
        rly.addView(imgView2);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgView2.setLayoutParams(lp);
        rlPlaybackWin.addView(rly);

    }

    /**
     * Places the play window at the end of the row below the category bar: 320x240 px on displays
     * at least 1080 px wide, otherwise 160x120, with 10 dp top and end margins.
     */
    private void playWinInit() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int displayWidth = dm.widthPixels;//px
        int displayHeight = dm.heightPixels;//px

        int defWidth;
        int defHeight;
        if (displayWidth >= 1080) {
            defWidth = 320;
            defHeight = 240;
        } else {
            defWidth = 160;
            defHeight = 120;
        }
        int marginTopPx = dp2px(10);
        //参数1为窗体宽度，参数2为窗体高度
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(defWidth, defHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.addRule(RelativeLayout.BELOW, R.id.lapsed_rl_cata);
        int marginPx = dp2px(10);
        lp.setMargins(0, marginTopPx, marginPx, 0);
        rlPlaybackWin.setLayoutParams(lp);
    }

    /**
     * Shows or hides the play window. When shown, it is brought to the front, with either the GL
     * view for YUV frames or the image view for MJPEG, and the time label on top.
     */
    private void playWinShow(boolean bShow, boolean bJpg) {
        LogUtils.log("bShow=" + bShow + ",bJpg=" + bJpg);
        if (!bShow) {
            rlPlaybackWin.setVisibility(View.GONE);
        } else {
            rlPlaybackWin.setVisibility(View.VISIBLE);
            rlPlaybackWin.bringToFront();
            if (!bJpg) {
                glsVideo.setVisibility(View.VISIBLE);
                ImgPhoto.setVisibility(View.GONE);
                // Lets the GL surface draw above the surfaces behind it, so the preview is not
                // hidden by the window it sits in.
                glsVideo.setZOrderMediaOverlay(true);
            } else {
                glsVideo.setVisibility(View.GONE);
                ImgPhoto.setVisibility(View.VISIBLE);
            }

            tvVidFrmTime.bringToFront();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_timelapse_videos;
    }

    /**
     * Double tap toggles full screen and re-applies orientation; a confirmed single tap opens the
     * single playback screen for the current video.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            LogUtils.log("MyGesture--->onDoubleTap");
            bFullScreen = !bFullScreen;
            switchScreen();
            return super.onDoubleTap(motionEvent);

        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            LogUtils.log("onSingleTapConfirmed");
            playSingle();
            return super.onSingleTapConfirmed(motionEvent);
        }
    }

    /**
     * Seek bar listener: while dragging nothing is sent, and when released it sends the chosen
     * position for the current video.
     */
    class PlayerSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (isPlaying && (progress > 0)) {
                int maxProgress = seekBar.getMax();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Sends operation 2 asynchronously with the bar position as offset and the current video's
         * bare name, on the remote command 11.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            LogUtils.log("setPlaybackProgress progress ：" + progress);

            if (!(crntVideo == null)) {
                PlaybackCtrlBean ctrl = new PlaybackCtrlBean(crntVideo.getVideoName(), progress, 2);
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, 11, ctrl);
            }
        }
    }

}
