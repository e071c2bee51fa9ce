/*
 * Plays back one recorded video, or shows one photo, passed in through the intent, whether the
 * file is on this phone or on a remote peer device. Frames arrive through the P2P callback object
 * in one of three forms. YUV frames go straight to onYuvGet. H.26x frames are fed to an
 * AvcDecoder, which hands decoded YUV back to onYuvGet. MJPEG frames go to onMjpgGet. Each path
 * stores the frame in fields, clears a display-finished flag so later frames are dropped, and
 * posts a message to a main-looper Handler that renders the frame, updates the time ruler and
 * handles captures. Playback commands go through cmdPlayCtrl, and crntStatus (0 stopped, 1
 * playing, 2 paused) decides what the play button does next. onResume starts loading the item;
 * onPause, onDestroy and the back key stop playback.
 */
package com.dalnovo.cam.ui.aty.playback;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.base.IlnkRulerPrgsSfView;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.db.TbBgPhoto;
import com.dalnovo.cam.db.TbPicVideo;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MessageUtils;
import com.dalnovo.cam.utils.MjpegView;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.utils.DateUtil;
import com.nicky.framework.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Built on BaseP2PAty, which supplies mDevice, fromIntent, the click routing to onClickView and
 * the lifecycle hooks overridden below (layout id, view setup, P2P callbacks and P2P status).
 */
public class PlayBackSingleAty extends BaseP2PAty {
    /**
     * The codes below set Message.what for mHandler. Worker-thread callbacks post them and the
     * switch in initHandler dispatches on them.
     */
    private static final int MSG_DATA_REFRESH = 32;
    private static final int MSG_REFRESH_PLAYPRGS = 3334;
    private static final int MSG_PLAYBACK_STATUS = 1008;
    private static final int MSG_FILEDEL_RESULT = 1005;
    private static final int MSG_FILEDWN_RESULT = 1006;
    private static final int MSG_LIST_CHANGED = 1007;
    private static final int MSG_VIDEODATA = 1111;
    private static final int MSG_VIDEOEND = 2222;
    private static final int MSG_RMT_SNAPSHOT = 55555;
    private static final int MSG_STREAMDATAMJPG = 66666;
    private static final int MSG_P2P_CUSTNOTIFY = 1004;
    private static final int MSG_DEL_ON = 1003;
    private static final int MSG_MERGE_TAKEPHOTO = 101013;
    private static final int MSG_CATATOGGLE_FINISH = 44444;
    /**
     * A single lock shared by startHwDec, stopHwDec and putH26xData2AvcDec. Decoder creation,
     * teardown and data feeding therefore never overlap between the callback threads and the main
     * thread.
     */
    private static final Object IlnkAvcDecHandle = new Object();

    private Handler mHandler;
    private Vibrator mVibrator = null;
    private boolean isBusy = false;
    private MediaPlayer mPlayer;

    /**
     * Width divided by height of the current picture. -1 means not known yet; it is reset in
     * playStart and resetAllStatus. Values above 1, and exactly 0, lead switchScreen and
     * changeFrame to the landscape layout.
     */
    private float playRatio = -1;
    /**
     * The is* flags and m* values are loaded from shared preferences in initParams; the is* fields
     * copy the m* values.
     */
    private boolean isGetting = false;
    private boolean isPrompts = true;
    private boolean isAutoload = true;
    private boolean isAutoDel = true;
    private boolean isAutoPlay = true;
    private int mPageSize = 8;
    private boolean mPrompts = true;
    private boolean mAutoload = true;
    private boolean mAutoPlay = true;
    private boolean mAutoDel = true;

    /**
     * Handshake between onYuvGet and playRendor. onYuvGet sets it false when it hands a frame
     * over, and playRendor sets it true when done. While it is false, newer YUV frames are
     * discarded and counted in lostFrame.
     */
    protected boolean bDisplayFinished = true;
    /**
     * Holds the array reference passed to onYuvGet, not a copy, together with its length and
     * dimensions, until playRendor reads it.
     */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    /**
     * True until the first frame of a playback has been rendered. That first frame records the
     * size on crntItem and saves a thumbnail through saveBG. resetPlayStatus(false) and
     * resetAllStatus set it back to true.
     */
    private boolean isFirstShow = true;
    /**
     * Playback times in seconds, in the same scale as playStartTime. The ruler, the tips text and
     * the resume offset all subtract playStartTime from playCrntTime.
     */
    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;
    protected MyRender myRender = null;
    /**
     * 0 means not started or stopped, 1 playing, 2 paused. playCtrl switches on it, and playStop
     * sends the stop command only when it is not 0.
     */
    private int crntStatus = 0;
    private boolean isPlaying = false;

    private int actionDel = 0;
    private int actionDown = 1;

    /**
     * Default fling thresholds in pixels. initViewsAndEvents replaces them with dp2px(20) and
     * dp2px(50) so they follow screen density.
     */
    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;

    /**
     * Reused by changeLandFull to hold the computed size of the playback window.
     */
    int width = 1280;
    int height = 720;
    protected PlayBackFileBean crntItem;
    private AvcDecoder avcDec;
    /**
     * Set by each frame callback: 8 local YUV, 5 local H.26x, 4 peer H.26x, 7 peer YUV, 11 local
     * MJPEG, 10 peer MJPEG. switchScreen and setCrntPlayFIleRotate test it for 10 and 11.
     */
    private int mVidType = 0;

    /**
     * Views bound from aty_playback_fullscreen. rlPlaybackWin holds the picture, llDataCtrl is the
     * top button bar and rlPlayCtrl is the bottom play bar holding the time ruler.
     */
    @BindView(R.id.data_rl_playwin)
    RelativeLayout rlPlaybackWin;
    @BindView(R.id.data_ll_content)
    View lyAll;
    @BindView(R.id.play_ibtn_playctrl)
    ImageView ibtnPlayCtrl;
    @BindView(R.id.videos_ll_playctrl)
    View rlPlayCtrl;
    /**
     * Time ruler that shows playback progress. Tapping it seeks through the callback set in
     * initMergeRecPrg.
     */
    @BindView(R.id.play_ilnkruler_progress)
    IlnkRulerPrgsSfView ilnkRlrPlayPrgs;

    @BindView(R.id.videos_ll_datactrl)
    LinearLayout llDataCtrl;
    @BindView(R.id.videos_tv_itemtips)
    TextView tvItemTips;
    @BindView(R.id.videos_glsfv)
    LinearLayout llSvVideo;
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;
    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;
    @BindView(R.id.play_mjpgview)
    MjpegView mjpgPlay;

    @BindView(R.id.iv_datactrl_share)
    ImageView ibtnShare;
    @BindView(R.id.iv_datactrl_del)
    ImageView ibtnPlayDel;
    @BindView(R.id.iv_datactrl_speaker)
    ImageView ibtnSpeaker;
    @BindView(R.id.iv_datactrl_download)
    ImageView ibtnDownload;
    @BindView(R.id.iv_datactrl_back)
    ImageView ibtnGoback;
    @BindView(R.id.iv_datactrl_setting)
    ImageView ibtnSetting;
    @BindView(R.id.iv_datactrl_cap)
    ImageView ibtnCap;
    @BindView(R.id.iv_datactrl_rotate_v)
    ImageView ibtnRotateV;
    @BindView(R.id.iv_datactrl_rotate_h)
    ImageView ibtnRotateH;

    @BindView(R.id.palyfull_ll_progress0)
    LinearLayout llProgress0;
    @BindView(R.id.palyfull_cp_load0)
    CircularProgressBar cpLoading0;
    /**
     * Rotation last given to the H.26x decoder. When crntItem's rotation differs, the decoder is
     * stopped and rebuilt with the new value. playStart sets it to -1, so the first frame of each
     * playback always goes through that path.
     */
    private int presRotate = 0;
    private boolean debugme = true;
    private int isLocalOrPeer = 0;
    /**
     * Counts YUV frames in onYuvGet. It stands in for a time when a frame has no timestamp, and
     * stopHwDec resets it.
     */
    private int vidFrameNo = 0;
    /**
     * Seek state for horizontal flings: crntScaleBean marks that stepping has begun, offset is
     * seconds from playStartTime, and laspsedInterval is the step size.
     */
    private AxisScaleBean crntScaleBean = null;
    private int offset = 0;
    private int laspsedInterval = 1;
    private boolean cataToggleFinished = true;
    /**
     * Set by takePhoto. The next frame rendered by playRendor or playMjpg turns it into a capture,
     * and savePhoto clears it.
     */
    private boolean bTakePhoto = false;
    private GestureDetector mGestureDetector;
    private String mPathFrom = null;
    protected int photoCapSeq = 0;
    /**
     * Set while a save thread is running, so a second capture in that window is dropped instead of
     * starting another writer.
     */
    private boolean isSavePhoto = false;
    /**
     * JPEG bytes waiting to be shown in ImgPhoto. They come either from a remote snapshot
     * (CB_Snapshot) or from mBitmap compressed for a capture.
     */
    private byte[] snapshotBuf;
    /**
     * Starts true. The first MJPEG frame sets it false, and changeLandFull then gives the full
     * size to MjpegView instead of the GL container.
     */
    private boolean bH264OrMjpg = true;
    /**
     * Last time added to the ruler, so repeated frames with the same second add only one scale
     * node.
     */
    private long presPlayTime = 0;
    int playW = 0;
    int playH = 0;
    int winW = 0;
    int winH = 0;
    /**
     * Read from the intent extra key_playback_videoorphoto. True shows video controls and
     * renderers; false treats the item as a photo.
     */
    private boolean cataIsVid = true;
    /**
     * Mirrors whether the bottom controls are visible. Frame handlers post progress refreshes only
     * while it is true.
     */
    private boolean bPlayCtrlShow = false;
    private int lostFrame = 0;
    private int lostFrameMjpg = 0;
    /**
     * Latest frame as a Bitmap. The thumbnail thread (saveBG) and the capture thread (savePhoto)
     * both compress whatever it holds.
     */
    private Bitmap mBitmap;
    /**
     * Counts every MJPEG frame received, including dropped ones. onMjpgGet uses it to advance the
     * clock by one second per 15 frames.
     */
    private int FrameMjpg = 0;
    private int frameMjpgVFps = 0;
    protected int videoDataLenMjpg = 0;
    protected int nVideoWidthMjpg = 0;
    protected int nVideoHeightMjpg = 0;
    /**
     * Reusable MJPEG buffer, 128 KiB at first. onMjpgGet replaces it with a larger array when a
     * frame does not fit.
     */
    protected byte[] videoDataMjpg = new byte[1024 * 128];
    protected boolean bDisplayFinishedMjpg = true;
    /**
     * Last device notification parsed in CB_DevPassThrough, read later on the main thread by
     * p2pNotifyPrc.
     */
    NotifyBean mP2pNotify = new NotifyBean();
    /**
     * Remembers that the device reported a card present (status 4), so a later status 0 is shown
     * as an unplug message.
     */
    private boolean isSdExist = false;
    /**
     * True until the first MJPEG frame switches the screen from the GL views to MjpegView.
     */
    private boolean isOneShow = true;
    ArrayList<AxisScaleBean> prgTmLst = new ArrayList<>();


    /**
     * Video items only. This routes taps on the bottom bar and play button to onClickView and sets
     * up the ruler with prgTmLst as its node list.
     */
    private void initMergeRecPrg() {
        if (cataIsVid == true) {
            rlPlayCtrl.setOnClickListener(this);
            ibtnPlayCtrl.setOnClickListener(this);
            ilnkRlrPlayPrgs.initialize(this, 1, 0, 60, 0, prgTmLst);
            ilnkRlrPlayPrgs.setCallback(new IlnkRulerPrgsSfView.ICallBack() {
                // Seeks to a tapped ruler position. Example: playStartTime 1000 and a tap at
                // timestamp 1030 gives offset 30, sends control type 7 and shows "00:30". It then
                // shows the op_play_on icon and sets status 2, the same state playCtrl leaves
                // after pausing.
                @Override
                public void onOnClick(AxisScaleBean getAxis) {
                    if (getAxis != null) {
                        LogUtils.log("getAxis=" + getAxis.toString());
                        int offset = (int) (getAxis.getTimeStamp() - playStartTime); //记录时间戳 用于拖动时间轴播放的时间定位
                        cmdPlayCtrl(offset, 7);
                        tvItemTips.setText(getPlayTime(offset));
                        ibtnPlayCtrl.setImageResource(R.mipmap.op_play_on);
                        crntStatus = 2;
                    } else {
                        LogUtils.log("getAxis=null");
                    }
                }

                @Override
                public void onListChange(ArrayList<AxisScaleBean> list) {

                }

            });
        }
    }

    /**
     * Builds a PlaybackCtrlBean from the current file name, an offset in seconds and a control
     * type, and sends it synchronously. Peer files use command codes 2/11 with the type unchanged;
     * local files use 2/14. Nothing is sent when crntItem is null.
     */
    private void cmdPlayCtrl(int offset, int ctrlType) {
        if (crntItem != null) {
            PlaybackCtrlBean pCtrl = new PlaybackCtrlBean(crntItem.getRec_name(), offset, ctrlType);
            if (crntItem.isOnPeer()) {
                IlnkApiMgr.SynCmdSend(crntItem.getP2pID(), crntItem.getSit(), 2, 11, pCtrl);

            } else { //Local
                if (ctrlType == 0) { //开始播放时按文件类型选择播放方式
                    // Only a start request (type 0) is remapped for local files: file type 0 keeps
                    // 0, type 2 becomes 6 and type 255 becomes 8. Any other file type still starts
                    // with 0.
                    switch (crntItem.getType()) {
                        case 0:
                            pCtrl.setCtrlType(0);
                            break;
                        case 2:
                            pCtrl.setCtrlType(6);
                            break;
                        case 255: //按文件名播放
                            LogUtils.log("按文件名播放");
                            pCtrl.setCtrlType(8);
                            break;
                    }
                }
                IlnkApiMgr.SynCmdSend(crntItem.getP2pID(), crntItem.getSit(), 2, 14, pCtrl);
            }
            LogUtils.log("PlayBack--->" + crntItem.getP2pID() + ",crntItem=" + crntItem.toString());
        }
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Must run before the rest of setup, because cataIsVid and crntItem decide which views,
     * listeners and renderer are created. With no intent, crntItem stays null and the item is
     * treated as a video.
     */
    private void InitPrepareData() {
        if (fromIntent != null) {
            mPathFrom = fromIntent.getStringExtra("key_dir_from");
            cataIsVid = fromIntent.getBooleanExtra("key_playback_videoorphoto", true);
            crntItem = fromIntent.getParcelableExtra("key_playback_item");
        }
    }

    /**
     * The order matters. Intent data comes first because initViewListener, initRender and
     * initMergeRecPrg all branch on cataIsVid.
     */
    @Override
    protected void initViewsAndEvents() {
        InitPrepareData();
        initParams();
        initHandler();
        initViewListener();
        initRender();
        initMergeRecPrg();
        FLING_MIN_DISTANCE = dp2px(20);
        FLING_MIN_VELOCITY = dp2px(50);
        mGestureDetector = new GestureDetector(this, new MySimpleGesture());
        if (cataIsVid == true) {
            // The GL surface, MjpegView and ImgPhoto all send touches to the same detector, so
            // taps and flings act the same whichever view is showing.
            glsVideo.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            glsVideo.setFocusable(true);
            glsVideo.setClickable(true);
            glsVideo.setLongClickable(true);
            mjpgPlay.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return mGestureDetector.onTouchEvent(event);
                }
            });
            mjpgPlay.setFocusable(true);
            mjpgPlay.setClickable(true);
            mjpgPlay.setLongClickable(true);
            // MjpegView reports its own aspect ratio. updatePlayRatio stores it and re-runs
            // switchScreen on the UI thread.
            mjpgPlay.setIcallBack(new MjpegView.ICallBack() {
                @Override
                public void onRatioChange(float playRatio) {
                    updatePlayRatio(playRatio);
                }
            });
            // Raised so the top button bar stays above the video surfaces that were just made
            // touchable.
            llDataCtrl.bringToFront();
        }
        ImgPhoto.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }

        });
        ImgPhoto.setFocusable(true);
        ImgPhoto.setClickable(true);
        ImgPhoto.setLongClickable(true);
        LogUtils.log("time---->" + System.currentTimeMillis());
        // onPause sets this back to null and onResume creates it again.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(super.VIBRATOR_SERVICE);
        }

    }

    // initalize View Listener
    private void initViewListener() {
        // Every button reports to onClickView through this activity. Delete, share, setting and
        // download are hidden for every item; speaker, capture and the two rotate buttons appear
        // only for videos.
        ibtnPlayCtrl.setOnClickListener(this);
        ibtnCap.setOnClickListener(this);

        ibtnGoback.setOnClickListener(this);
        ibtnPlayDel.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);

        ibtnSpeaker.setOnClickListener(this);

        ibtnRotateV.setOnClickListener(this);
        ibtnRotateH.setOnClickListener(this);

        ibtnPlayDel.setVisibility(View.GONE);
        ibtnShare.setVisibility(View.GONE);
        ibtnSetting.setVisibility(View.GONE);

        ibtnDownload.setVisibility(View.GONE);

        if (cataIsVid == true) {
            ibtnSpeaker.setVisibility(View.VISIBLE);
            ibtnCap.setVisibility(View.VISIBLE);

            ibtnRotateV.setVisibility(View.VISIBLE);
            ibtnRotateH.setVisibility(View.VISIBLE);
        } else {
            ibtnSpeaker.setVisibility(View.GONE);
            ibtnCap.setVisibility(View.GONE);
            ibtnRotateV.setVisibility(View.GONE);
            ibtnRotateH.setVisibility(View.GONE);
        }

    }

    // initalize param setting
    private void initParams() {
        // Each preference has a fallback default; autodel defaults to false and the page size to
        // 8.
        mPrompts = SharedPreferencesUtil.getBooleanData(PlayBackSingleAty.this, "key_global_rvideo_prompts", true);
        mAutoload = SharedPreferencesUtil.getBooleanData(PlayBackSingleAty.this, "key_global_rvideo_autoload", true);
        mAutoPlay = SharedPreferencesUtil.getBooleanData(PlayBackSingleAty.this, "key_global_rvideo_autoplay", true);
        mAutoDel = SharedPreferencesUtil.getBooleanData(PlayBackSingleAty.this, "key_global_rvideo_autodel", false);

        mPageSize = SharedPreferencesUtil.getIntData(PlayBackSingleAty.this, "key_global_rvideo_pagesize", 8);

        isPrompts = mPrompts;
        isAutoload = mAutoload;
        isAutoDel = mAutoDel;
        isAutoPlay = mAutoPlay;

        LogUtils.log("isPrompts=" + isPrompts + ",isAutoload=" + isAutoload + ",isAutoDel" + isAutoDel);
    }

    //Handler 实例化，负责通知界面的刷新
    private void initHandler() {
        // Bound to the main looper, so callbacks can post from any thread while every handler case
        // runs where views may be touched.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_PLAYBACK_STATUS: {//播放状态
                        // cmdRet carries the playback event code the callbacks put in: 0 playing,
                        // 1 ended, 2 start acknowledged.
                        Bundle bundle = msg.getData();
                        int localPlyInf = bundle.getInt("cmdRet", -1);
                        String did = bundle.getString("did");
                        int sit = bundle.getInt("sit", 255);
                        FileTransferBean tFile = bundle.getParcelable("data");//File
                        LogUtils.log("did=" + did + ",localPlyInf=[" + localPlyInf + "],," + tFile.getFilename());
                        playEventPrc(did, sit, localPlyInf, tFile);
                    }
                    break;
                    case MSG_FILEDEL_RESULT:  //删除结果
                        Bundle bundle = msg.getData();
                        FileTransferBean fileTranBean = bundle.getParcelable("data");//File
                        int cmdRet = bundle.getInt("cmdRet");
                        break;
                    case MSG_VIDEODATA:  //视频接收帧
                        // Renders the YUV frame that onYuvGet stored in the fields.
                        playRendor();
                        break;
                    case MSG_RMT_SNAPSHOT://远程获取图片
                        // Remote photo reply: hides the spinner shown by cmdGetRmtPic, then
                        // decodes and shows the bytes left in snapshotBuf.
                        loadProgrossShow(false);
                        showPicData1(snapshotBuf);
                        break;
                    case MSG_STREAMDATAMJPG: //MJPG 播放
                        playMjpg();
                        break;
                    case MSG_P2P_CUSTNOTIFY: //通知
                        p2pNotifyPrc();
                        break;
                    case MSG_MERGE_TAKEPHOTO: //拍摄
                        msgTakePhotoPrc();
                        break;
                    case MSG_REFRESH_PLAYPRGS: //刷新播放进度
                        updatePlayPrgs();
                        break;
                }
            }
        };
    }

    /**
     * Decodes JPEG bytes and stretches the result to exactly 1280x720 whatever its aspect.
     * Example: a 640x480 image gets scale factors 2.0 and 1.5. A failed decode only logs, and the
     * current image stays.
     */
    private void showPicData1(byte[] frameData) {
        Bitmap orgBmp = BitmapFactory.decodeByteArray(frameData, 0, frameData.length); //解码
        if (orgBmp != null) {
            if (debugme == true) {
                LogUtils.log("savephoto --> dev Snapshot-----ok");
            }
            int width = orgBmp.getWidth();
            int height = orgBmp.getHeight();
            // 设置想要的大小
            int newWidth = 1280;
            int newHeight = 720;
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap mBmp = Bitmap.createBitmap(orgBmp, 0, 0, width, height, matrix, true);
            ImgPhoto.setImageBitmap(mBmp);
            ImgPhoto.setVisibility(View.VISIBLE);
            ImgPhoto.bringToFront();
        } else {
            if (debugme == true) {
                LogUtils.log("savephoto --> dev Snapshot-----failed");
            }
        }
    }

    /**
     * Shows a pending snapshotBuf in ImgPhoto once, then clears it, so a later call does not show
     * it again. It returns ImgPhoto in both cases.
     */
    protected ImageView getSnapshotView() {
        if (snapshotBuf != null) {
            showPicData1(snapshotBuf);
            snapshotBuf = null;
            return ImgPhoto;
        }
        return ImgPhoto;
    }

    /**
     * Clears bTakePhoto first, so one tap yields one capture. It plays a zoom-out animation with
     * mBitmap on the given view, then writes mBitmap as a quality-100 JPEG on a new thread. The
     * file goes into the device photo folder, named "<photoCapSeq>_<seconds>_0_1_0.jpg", and is
     * recorded in TbPicVideo and passed to the media scanner.
     */
    protected synchronized void savePhoto(final ImageView snapshot) { //保存图片
        bTakePhoto = false;
        if (snapshot != null) { //拍照动画
            Animation zoomOutAnim = AnimationUtils.loadAnimation(PlayBackSingleAty.this, R.anim.zoomout);
            snapshot.setImageBitmap(mBitmap);
            snapshot.setVisibility(View.VISIBLE);
            snapshot.startAnimation(zoomOutAnim);
            snapshot.setVisibility(View.GONE);
        }

        // A capture that arrives while an earlier save is still writing is dropped, not queued.
        if (!isSavePhoto) {//是否正在保存图片
            LogUtils.log("----------------------->");
            isSavePhoto = true;
            new Thread() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    boolean saved = false;
                    try {
                        String DevPhotoFolder = MyApp.getInstance().DevPhotoFolderGet(crntItem.getP2pID());
                        if (debugme == true) {
                            LogUtils.log("savephoto --> DevPhotoFolder=" + DevPhotoFolder);
                        }
                        File picFile = new File(DevPhotoFolder);
                        if (!picFile.exists()) {
                            picFile.mkdirs();
                        }
                        String picName = photoCapSeq + "_" + String.valueOf(System.currentTimeMillis() / 1000) + "_0_1_0" + ".jpg"; //秒
                        if (debugme == true) {
                            LogUtils.log("savephoto --> save pic=" + picName);
                        }
                        File file = new File(picFile, picName);
                        // A failure anywhere from here on is caught below and shown as the
                        // photo_failed toast.
                        fos = new FileOutputStream(file);
                        boolean success = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        if (success) {

                            fos.flush();

                            //保存到数据库
                            PhotoVideo photoVideo = new PhotoVideo();
                            photoVideo.setDevId(mDevice.getDevId());
                            photoVideo.setDevName(mDevice.getName());
                            photoVideo.setId(StringUtils.newUuid());
                            photoVideo.setType(0);//图片

                            photoVideo.setName(picName);
                            photoVideo.setPath(file.getAbsolutePath());
                            photoVideo.setTriggerTime(System.currentTimeMillis() / 1000);
                            TbPicVideo.getInstance().savePhotoVideo(photoVideo);

                            postEdwinEvent(190);//刷新
                            ImageUtil.scanFile(file.getAbsolutePath(), getActivity());//便于手机中显示
                            saved = true;
                        }
                    } catch (Exception e) {
                        PlayBackSingleAty.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getContextDelegate().showToast(R.string.photo_failed);
                            }
                        });
                        e.printStackTrace();
                    } finally {
                        // Reset in finally, so a failed save does not block later captures.
                        isSavePhoto = false;
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The success toast needs both a true result from compress and no
                        // exception. When compress returns false, neither toast appears.
                        if (saved) {
                            PlayBackSingleAty.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getContextDelegate().showToast(R.string.photo_success);
                                }
                            });
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Runs on the main thread after a frame handler posts MSG_MERGE_TAKEPHOTO. It compresses
     * mBitmap into snapshotBuf so getSnapshotView can show the capture in ImgPhoto before
     * savePhoto writes it to disk.
     */
    private void msgTakePhotoPrc() { //拍照
        LogUtils.log("savePhoto---->");
        if (bTakePhoto && mBitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            snapshotBuf = bos.toByteArray();
            savePhoto(getSnapshotView());
        }
    }

    /**
     * Main-thread consumer of the frame stored by onYuvGet. A changed aspect ratio triggers
     * switchScreen and shows the controls before drawing. Every exit sets bDisplayFinished back to
     * true, so onYuvGet accepts the next frame even when nothing is drawn.
     */
    private void playRendor() {
        if (!isFinishing() && isPlaying) {
            float newPlayRatio = nVideoWidth * 1.0f / nVideoHeight;
            if (newPlayRatio != playRatio) {
                LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                playRatio = newPlayRatio;
                switchScreen();
                showPlayUI(true, true);
            }
            // Photos never create a renderer (initRender is video-only), so frames are released
            // without drawing.
            if (myRender == null) {
                bDisplayFinished = true;
                return;
            }

            myRender.writeSample(videoData, nVideoWidth, nVideoHeight);

            // First frame of a playback: stores its size on crntItem and converts it to a bitmap
            // for the thumbnail file.
            if (isFirstShow) { //第一帧
                isFirstShow = false;
                crntItem.setW(nVideoWidth);//获取第一帧数据的宽高
                crntItem.setH(nVideoHeight);
                LogUtils.log("capture thumb pic 320 * 240");
                // RGB565 uses two bytes per pixel. Example: 1280x720 needs 1280*720*2 = 1,843,200
                // bytes.
                byte[] out = new byte[nVideoWidth * nVideoHeight * 2];
                cmdYuv2Rgb(videoData, out, nVideoWidth, nVideoHeight); //YUV转RGB
                ByteBuffer mBuffer = ByteBuffer.wrap(out);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(mBuffer);
                saveBG();  //保存到小图文件夹中
            }

            // A pending capture converts the current frame into a fresh mBitmap; the photo is
            // saved from the message handler.
            if (bTakePhoto) {
                LogUtils.log("takephoto");
                if (debugme == true) {
                    LogUtils.log("savephoto --> width=" + this.nVideoWidth + ",height=" + this.nVideoHeight);
                }
                byte[] out = new byte[nVideoWidth * nVideoHeight * 2];
                IlnkApiMgr.YUV4202RGB565(videoData, out, nVideoWidth, nVideoHeight);
                ByteBuffer mBuffer = ByteBuffer.wrap(out);
                mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(mBuffer);
                if (mBitmap != null) {
                    mHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
                } else {

                    LogUtils.log("cannot capture photo--->");
                }
            }
        }
        bDisplayFinished = true;
    }

    /**
     * Main-thread half of MJPEG playback. MjpegView already received the frame in onMjpgGet and
     * draws it itself, so this only switches views, saves the first-frame thumbnail and takes
     * captures from the view's bitmap.
     */
    private void playMjpg() {//播放 mjpg
        bH264OrMjpg = false;
        // Only the first MJPEG frame the activity sees hides the GL views and starts MjpegView.
        // Later playbacks keep that setup.
        if (isOneShow) {//第一帧
            LogUtils.log("get first frame---->");
            llSvVideo.setVisibility(View.GONE);
            glsVideo.setVisibility(View.GONE);
            mjpgPlay.setVisibility(View.VISIBLE);
            mjpgPlay.startPlay();
            isOneShow = false;
        }
        if (!isFinishing() && isPlaying) {
            if (isFirstShow) { //第一帧
                isFirstShow = false;
                showPlayUI(true, true);
                crntItem.setW(nVideoWidthMjpg);//获取第一帧数据的宽高
                crntItem.setH(nVideoHeightMjpg);
                LogUtils.log("capture thumb pic 320 * 240");
                mBitmap = BitmapFactory.decodeByteArray(videoDataMjpg, 0, videoDataLenMjpg);
                saveBG();  //保存到小图文件夹中
            }

            if (bTakePhoto) {
                mBitmap = mjpgPlay.getBitmap();
                mHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
            }
        }
        // Lets onMjpgGet accept the next frame, even when the activity is finishing or not
        // playing.
        bDisplayFinishedMjpg = true;
    }

    /**
     * Writes a downscaled copy of mBitmap (PlayBackMultiAty.compressScale) as a JPEG on a new
     * thread into the photo directory plus the P2P id. It records the file in TbBgPhoto, posts
     * event 180 with mDevice and stores the path as crntItem's background path.
     */
    private void saveBG() { //主要将播放背景的小图进行，保存和存入到数据库
        LogUtils.log("savePic------------------------>");
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    String P2PFolder = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + crntItem.getP2pID();
                    File P2PFile = new File(P2PFolder);
                    if (!P2PFile.exists()) {
                        P2PFile.mkdirs();
                    }
                    LogUtils.log("savePic------------------------>crntItem=" + crntItem.toString());
                    String tmpName = crntItem.getRec_name();
                    // The thumbnail takes the record name up to ".avi". Example: "a_123.avi" gives
                    // "a_123.jpg". A name without ".avi" makes indexOf return -1; substring then
                    // throws, the catch logs it, and no thumbnail is saved.
                    String picName = tmpName.substring(0, tmpName.indexOf(".avi"));
                    LogUtils.log("savePic------------------------>" + picName);
                    File file = new File(P2PFile, picName + ".jpg"); //图片存入对应的文件夹下
                    LogUtils.log("savePic------------------------>");
                    fos = new FileOutputStream(file);
                    Bitmap mBitmap2 = PlayBackMultiAty.compressScale(mBitmap);
                    LogUtils.log("savePic------------------------>");
                    boolean success = mBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 压缩质量
                    if (success) {
                        fos.flush();

                        //保存到数据库
                        PhotoVideo photoVideo = new PhotoVideo();
                        photoVideo.setDevId(crntItem.getP2pID());
                        photoVideo.setId(StringUtils.newUuid());
                        photoVideo.setType(0);//图片

                        photoVideo.setName(picName + ".jpg");
                        photoVideo.setPath(file.getAbsolutePath());
                        photoVideo.setTriggerTime(System.currentTimeMillis() / 1000);
                        TbBgPhoto.getInstance().saveBg(photoVideo);

                        postEdwinEvent(180, mDevice);//单独刷新 设备+小图
                        ImageUtil.scanFile(file.getAbsolutePath(), getActivity());//便于手机中显示
                        LogUtils.log("======>" + file.getAbsolutePath());
                        crntItem.setBgPath(file.getAbsolutePath());
                        // Returning from inside try still runs the finally block, so the stream is
                        // closed on the success path too.
                        return;
                    }
                    LogUtils.log("======>" + file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null)
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }.start();
    }


    /**
     * Converts a YUV420 frame to RGB565 into out, which must hold width*height*2 bytes.
     */
    private void cmdYuv2Rgb(byte[] in, byte[] out, int mWidth, int mHeight) {
        IlnkApiMgr.YUV4202RGB565(in, out, mWidth, mHeight);//本地方法， YUV转RGB
    }

    /**
     * Shows playCrntTime as a clock string; seconds are multiplied by 1000 because the formatter
     * takes milliseconds. The ruler is updated only once a frame length is known (videoDataLen
     * above 0).
     */
    private void updatePlayPrgs() {
        PlayBackSingleAty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long time = playCrntTime;
                String sTime = DateUtil.getCommTimeStr3(1000 * time); //单位毫秒
                tvItemTips.setText(sTime);
                if (videoDataLen > 0) {
                    updateIlnkRlrPlayPgrs(time, videoDataLen);
                }
            }
        });

    }

    /**
     * Adds a scale node and moves the pointer only for a new second strictly inside the playback
     * range. Example: start 1000 and duration 60 ignore 1000 and 1060 but add 1030; a second frame
     * at 1030 adds nothing.
     */
    private void updateIlnkRlrPlayPgrs(long time, int len) {
        LogUtils.log("llMergeRecPrg----mergeRecIfSize=" + len + ",time=" + time + ",playStartTime=" + playStartTime + ",playDuration=" + playDuration);
        if (presPlayTime != time) {
            if (time <= playStartTime || time >= playStartTime + playDuration) {
            } else {
                presPlayTime = time;
                AxisScaleBean sTime = new AxisScaleBean(presPlayTime, 0, len);
                ilnkRlrPlayPrgs.ListNodeAdd(sTime); //添加小片
                ilnkRlrPlayPrgs.setPointer(playCrntTime); //update 当前时间
            }
        }
    }

    /**
     * Resizes the video container to winW x winH and switches between video and photo views when
     * the aspect ratio changed or bForce is set. It returns true when that UI work was posted. A
     * forced call leaves playRatio unchanged, so the next real ratio change is still detected.
     */
    private boolean updatePlayUI(boolean bForce, int winW, int winH) {
        final float newPlayRatio = nVideoWidth * 1.0f / nVideoHeight;
        final float newSvRatio = llSvVideo.getWidth() * 1.0f / llSvVideo.getHeight(); //根据当前宽度动态计算

        if (newPlayRatio != playRatio || bForce == true) {
            PlayBackSingleAty.this.runOnUiThread(new Runnable() { //修改控件
                @Override
                public void run() {
                    LogUtils.log("new playRatio=" + newPlayRatio + ",playRatio=" + playRatio + ",newSvRatio=" + newSvRatio + ",w*h=" + nVideoWidth + "*" + nVideoHeight);
                    if (bForce == false) {
                        playRatio = newPlayRatio;
                    }
                    playW = winW;
                    playH = winH;
                    RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(playW, playH);
                    Lp.width = playW;
                    Lp.height = playH;
                    LogUtils.log("bForce=" + bForce + ",playRatio=" + playRatio + ",w*h=" + nVideoWidth + "*" + nVideoHeight + ",winW=" + winW + ",winH=" + winH + ",playW=" + playW + ",playH=" + playH);
                    llSvVideo.setLayoutParams(Lp);
                    LogUtils.log("bForce=" + bForce + ",playRatio=" + playRatio + ",w*h=" + nVideoWidth + "*" + nVideoHeight + ",winW=" + winW + ",winH=" + winH + ",svVideo.w=" + llSvVideo.getWidth() + ",playH=" + playH);
                    if (rlPlaybackWin.getVisibility() != View.VISIBLE) {
                        rlPlaybackWin.setVisibility(View.VISIBLE);
                    }

                    if (cataIsVid == true) {

                        ImgPhoto.setVisibility(View.GONE);
                        llSvVideo.setVisibility(View.VISIBLE);
                        rlPlayCtrl.setVisibility(View.VISIBLE);
                        rlPlayCtrl.setBackgroundColor(getResources().getColor(R.color.black));
                        rlPlayCtrl.bringToFront();
                        LogUtils.log("bForce=" + bForce + ",playRatio=" + playRatio + ",w*h=" + nVideoWidth + "*" + nVideoHeight + ",winW=" + winW + ",winH=" + winH + ",playW=" + playW + ",playH=" + playH);
                    } else { //图片
                        ImgPhoto.setVisibility(View.VISIBLE);
                        llSvVideo.setVisibility(View.GONE);
                        ilnkRlrPlayPrgs.setVisibility(View.GONE);
                        rlPlayCtrl.setVisibility(View.GONE);
                        LogUtils.log("bForce=" + bForce + ",playRatio=" + playRatio + ",w*h=" + nVideoWidth + "*" + nVideoHeight + ",winW=" + winW + ",winH=" + winH + ",playW=" + playW + ",playH=" + playH);
                    }
                }

            });
            return true;
        }
        return false;
    }

    /**
     * GLSurfaceView accepts setRenderer only once, so the renderer is created and attached just
     * once, and only for videos.
     */
    protected void initRender() {
        if (cataIsVid == true) {
            if (myRender == null) {
                myRender = new MyRender(glsVideo);
                glsVideo.setRenderer(myRender);
            }
        }
    }

    /**
     * Formats seconds as mm:ss, with minutes wrapping every hour. Example: 3725 gives 3725 % 3600
     * = 125, so 2 minutes and 5 seconds, "02:05". Zero and negative input skip the division and
     * show minutes as 00.
     */
    private String getPlayTime(int nTime) {
        int min = 0;
        int sec = nTime;
        if (nTime > 0) {
            min = nTime % 3600 / 60;
            sec = nTime % 3600 % 60;
        }
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Starts playing crntItem from its beginning. The record name must contain "_" so that
     * sSplit[1] exists; otherwise this throws before anything is sent. The second part of the name
     * is used only in the log line.
     */
    private void playStart() { //播放视频
        if (crntItem != null) {
            crntItem.isOnPeer();
            LogUtils.log("start video on video:" + crntItem.toString());
            mjpgPlay.startPlay();
            String[] sSplit = crntItem.getRec_name().split("_"); //split特别要注意 参数
            String lastname = sSplit[1].trim();
            presRotate = -1;
            playRatio = -1; //播放
            // onMjpgGet subtracts the same 28800 from frame times, so frame times and ruler bounds
            // use one scale.
            playStartTime = (int) crntItem.getVideoCreateTime() - 28800;

            playDuration = crntItem.getVideoPlayTime();
            playCrntTime = 0;

            String sTime0 = DateUtil.getCommTimeStr3(playStartTime * 1000L);
            tvItemTips.setText(sTime0);
            LogUtils.log("playStartTime=" + sTime0 + "(" + playStartTime + "),playDuration=" + playDuration + ",playEndTime=" + DateUtil.getCommTimeStr3((StringUtils.toLong(lastname) - 28800 + playDuration) * 1000L));

            ilnkRlrPlayPrgs.resetRuler(playStartTime, playStartTime + playDuration, true); //重新设置 起始的时间 时间段
            // isPlaying must be true before the start command goes out, because the H.26x
            // callbacks and onYuvGet discard frames while it is false.
            resetPlayStatus(true, null);

            rlPlaybackWin.setVisibility(View.VISIBLE);
            ilnkRlrPlayPrgs.setVisibility(View.VISIBLE);

            cmdPlayCtrl(0, 0); //从起始位置播放
        }
    }

    /**
     * Sends the stop command only when playback was started (crntStatus not 0), so calling it
     * again does not resend. It always clears playback state and tears down the hardware decoder.
     */
    private void playStop() { //播放停止
        if (crntItem != null && crntStatus != 0) {
            LogUtils.log("stop video on :" + crntItem.toString());
            cmdPlayCtrl(0, 1); //停止操作
            resetPlayStatus(false, getString(R.string.hd_str_finish));
        } else {
            LogUtils.log("crntVideo is null");
        }
        resetAllStatus();
        stopHwDec();
    }

    //结果返回
    private void playEventPrc(String did, int sit, int localPlyInf, FileTransferBean eFile) {
        // Ignores events whose file name differs from crntItem's, compared without case. Cases 0
        // and 2 store the stream handle and sit that later frames are checked against; case 1
        // stops playback.
        LogUtils.log("event localPlyInf=" + localPlyInf + ",eFile=" + (eFile != null ? eFile.getFilename() : "null") + ",cFile=" + (crntItem != null ? crntItem.getRec_name() : "null"));
        if (eFile != null && crntItem != null) {
            if (eFile.getFilename().equalsIgnoreCase(crntItem.getRec_name())) {
                switch (localPlyInf) {
                    case 0: //播放中
                        LogUtils.log("event localPlyInf=" + localPlyInf + ",eFile=" + (eFile != null ? eFile.getFilename() : "null") + ",cFile=" + (crntItem != null ? crntItem.getRec_name() : "null"));
                        crntItem.setStream(eFile.getOffset());
                        crntItem.setSit(sit);
                        break;
                    case 1: //播放完
                        LogUtils.log("IpcSdRecFileCtrl---->Over  tFrameNmb=" + vidFrameNo);
                        playStop();
                        mjpgPlay.stopPlay();
                        mHandler.sendEmptyMessage(MSG_CATATOGGLE_FINISH);
                        break;
                    case 2: //开始播放
                        LogUtils.log("VideoData: event did=" + did + ",sit=" + sit + ",plyInfType=" + localPlyInf + ",ft=" + eFile.toString());
                        // For a start acknowledgement, CB_PlaybackStartAck put the device's result
                        // code into the offset field; a negative value means the start failed.
                        int result = eFile.getOffset();
                        if (result >= 0) {
                            crntItem.setStream(result);
                            crntItem.setSit(sit);
                        } else {
                            resetPlayStatus(false, getString(R.string.tips_playback_failed));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reads the current window size and chooses the layout from playRatio. Above 1 or exactly 0,
     * it hides the system UI and uses the landscape layout; between 0 and 1 it uses the portrait
     * layout. -1 (unknown) changes nothing.
     */
    private void changeFrame(boolean forceChange) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int winW = dm.widthPixels;
        int winH = dm.heightPixels;

        if (playRatio > 1 || playRatio == 0) {
            LogUtils.log("changeLandFull playRatio=" + playRatio);
            //强制横屏全屏, ratio == 0 针对p2p远程视频未获取到数据
            IlnkUtils.systemUiOnOff(this, false);
            changeLandFull(winW, winH);
        } else if (playRatio > 0) {
            LogUtils.log("changePortFull playRatio=" + playRatio);
            changePortFull(winW, winH);
        }
    }


    /**
     * Fills the window with the playback area. It puts the top bar (40dp) at the top and the
     * bottom bar (58dp) at the bottom with small margins, then forces updatePlayUI to size the
     * video container to the same window.
     */
    private void changePortFull(int flWinW, int flWinH) {
        winW = flWinW;
        winH = flWinH;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlaybackWin.getLayoutParams();
        lp.width = winW;
        lp.height = winH;
        rlPlaybackWin.setLayoutParams(lp);

        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(winW, dp2px(40));
        llp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llDataCtrl.setLayoutParams(llp);
        llDataCtrl.setBackgroundColor(getResources().getColor(R.color.bg_60tran_press));

        RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(winW, dp2px(58));
        //底端对齐
        Lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Lp.setMargins(4, 4, 4, 10);
        rlPlayCtrl.setBackgroundColor(getResources().getColor(R.color.bg_60tran_press));
        rlPlayCtrl.setLayoutParams(Lp);

        if (cataIsVid == true) {
            ImgPhoto.setVisibility(View.GONE);
            llSvVideo.setVisibility(View.VISIBLE);
            ilnkRlrPlayPrgs.setVisibility(View.VISIBLE);
            ilnkRlrPlayPrgs.setZOrderOnTop(true);
        } else { //本地图片
            ImgPhoto.setVisibility(View.VISIBLE);
            llSvVideo.setVisibility(View.GONE);
            rlPlayCtrl.setVisibility(View.GONE);
            ilnkRlrPlayPrgs.setVisibility(View.GONE);
        }
        updatePlayUI(true, winW, winH); //强制刷新 第一帧时候的播放的画面完整显示
    }

    /**
     * Fits the picture to the window width and clamps it to the height. Example: a 2000x1000
     * window at ratio 1.777 gives height 1125, which is clamped to 1000 with width 1777. At ratio
     * 0 the starting 4:3 height (width * 3 / 4) is kept without clamping.
     */
    private void changeLandFull(int flWinW, int flWinH) {
        LogUtils.log(cataIsVid + "-->1--不请求竖屏,请求横屏-------->playRatio=" + playRatio + "W*H=" + mjpgPlay.getMeasuredWidth() + "*" + mjpgPlay.getMeasuredHeight() + ",bH264OrMjpg=" + bH264OrMjpg);

        height = flWinH;
        width = flWinW;
        int vHeight = height = flWinW * 3 / 4;

        if (playRatio > 0) {
            if (vHeight != flWinW / playRatio) {
                height = (int) (flWinW / playRatio); //实际的高   //针对横屏
            }
            if (height > flWinH) {
                height = flWinH;
                width = (int) (playRatio * flWinH);
            }
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPlaybackWin.getLayoutParams();
        lp.width = width;
        lp.height = height;
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlPlaybackWin.setLayoutParams(lp);

        // The H.26x path gives the computed size to the GL container and photo view and shrinks
        // MjpegView to 0x0; the MJPEG path does the reverse and hides the GL container and photo
        // view.
        if (bH264OrMjpg) {
            RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(width, height);
            RelativeLayout.LayoutParams LpMjpg = new RelativeLayout.LayoutParams(0, 0);
            LpMjpg.addRule(RelativeLayout.ALIGN_BASELINE);
            llSvVideo.setLayoutParams(Lp); //针对横屏
            ImgPhoto.setLayoutParams(Lp);
            mjpgPlay.setLayoutParams(LpMjpg);
        } else { //mjpg
            RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(0, 0);
            RelativeLayout.LayoutParams LpMjpg = new RelativeLayout.LayoutParams(width, height);
            LpMjpg.addRule(RelativeLayout.ALIGN_BASELINE);
            llSvVideo.setLayoutParams(Lp); //针对横屏
            ImgPhoto.setLayoutParams(LpMjpg);
            llSvVideo.setVisibility(View.GONE);
            ImgPhoto.setVisibility(View.GONE);
            mjpgPlay.setLayoutParams(LpMjpg);
            mjpgPlay.setDisplayMode(8);
            LogUtils.log(cataIsVid + "-->1--不请求竖屏,请求横屏-------->playRatio=" + playRatio + "W*H=" + mjpgPlay.getMeasuredWidth() + "*" + mjpgPlay.getMeasuredHeight() + ",bH264OrMjpg=" + bH264OrMjpg);
        }

        RelativeLayout.LayoutParams Lp = new RelativeLayout.LayoutParams(flWinW, dp2px(40));
        //顶端对齐
        Lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llDataCtrl.setLayoutParams(Lp);
        llDataCtrl.setBackgroundColor(getResources().getColor(R.color.bg_60tran_press));
        if (cataIsVid == true) {
            ImgPhoto.setVisibility(View.GONE);
            llSvVideo.setVisibility(View.VISIBLE);
            ilnkRlrPlayPrgs.setVisibility(View.VISIBLE);
            ilnkRlrPlayPrgs.setZOrderOnTop(true);
        } else { //本地图片
            ImgPhoto.setVisibility(View.VISIBLE);
            llSvVideo.setVisibility(View.GONE);
            rlPlayCtrl.setVisibility(View.GONE);
            ilnkRlrPlayPrgs.setVisibility(View.GONE);
        }
    }

    /**
     * Sends stop and frees the decoder before finishing, and asks for portrait so the next screen
     * does not inherit the forced landscape.
     */
    @Override
    public void onBackPressed() {
        playStop();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (!isFinishing()) {
            finish();
        }
        LogUtils.log("return----------------------->");
        super.onBackPressed(); //覆写back返回事件
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//退出事件判断
        // Only the first back-key event, not auto-repeats, stops and finishes. A later playStop
        // skips the stop command because crntStatus is already 0.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { //back callback
            playStop();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (!isFinishing()) {
                finish();
            }
        }
        LogUtils.log("return----------------------->");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Drops pending messages so no queued frame, status or capture runs against a destroyed
        // activity.
        mHandler.removeMessages(MSG_DATA_REFRESH);
        mHandler.removeMessages(MSG_DEL_ON);
        mHandler.removeMessages(MSG_P2P_CUSTNOTIFY);
        mHandler.removeMessages(MSG_FILEDEL_RESULT);
        mHandler.removeMessages(MSG_FILEDWN_RESULT);
        mHandler.removeMessages(MSG_LIST_CHANGED);
        mHandler.removeMessages(MSG_PLAYBACK_STATUS);
        mHandler.removeMessages(MSG_VIDEODATA);
        mHandler.removeMessages(MSG_VIDEOEND);
        mHandler.removeMessages(MSG_REFRESH_PLAYPRGS);
        mHandler.removeMessages(MSG_STREAMDATAMJPG);
        mHandler.removeMessages(MSG_RMT_SNAPSHOT);
        mHandler.removeMessages(MSG_MERGE_TAKEPHOTO);
        playStop();
        // Sends the audio-off value 0 with the same command cmdSpkCtrl uses.
        cmdLocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if (myRender != null) {
            myRender = null;
        }
    }

    /**
     * Asks the peer asynchronously (codes 2/10) for the photo file by name and shows the spinner.
     * The bytes come back through CB_Snapshot, which posts MSG_RMT_SNAPSHOT.
     */
    private void cmdGetRmtPic() {
        LogUtils.log(crntItem.toString());
        FileTransferBean fileTransBean = new FileTransferBean(0, crntItem.getRec_name());
        IlnkApiMgr.AsynCmdSend(crntItem.getP2pID(), crntItem.getSit(), 2,
                10, fileTransBean);
        loadProgrossShow(true);
    }

    /**
     * Sends value on (0 off, 1 on) with command 1/9 to the device. The speaker button uses the
     * same command through cmdSpkCtrl.
     */
    private void cmdLocalAudioOnOff(int on) {
        IntegerBean myBean = new IntegerBean();
        myBean.setValue(on); //0: off, 1 : on
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 9, myBean);
    }

    @Override
    protected void onClickView(View v) {
        if (mVibrator != null) {
            // Pattern of 0 ms wait, then 100 ms vibration; repeat index -1 plays it once.
            mVibrator.vibrate(new long[]{0L, 100L, 0L}, -1); // 震动100ms，不循环
        }
        switch (v.getId()) {
            case R.id.iv_datactrl_back:
                onBackPressed();
                break;
            case R.id.play_ibtn_playctrl:
                playCtrl();
                break;
            case R.id.iv_datactrl_cap:
                takePhoto();
                break;

            case R.id.iv_datactrl_del: //删除操作
                deleItem();
                break;
            //方向改变
            case R.id.iv_datactrl_rotate_v:// 保持横屏状态下的旋转状态
                // Each rotate button toggles its own selected state, and updateRotate combines
                // both.
                boolean bSelet_v = ibtnRotateV.isSelected();
                if (bSelet_v) {//是否选择
                    ibtnRotateV.setSelected(false);
                } else {
                    ibtnRotateV.setSelected(true);
                }
                updateRotate();
                break;
            case R.id.iv_datactrl_rotate_h:// 保持横屏状态下的旋转状态
                boolean bSelet_h = ibtnRotateH.isSelected();//是否选择
                if (bSelet_h) {
                    ibtnRotateH.setSelected(false);
                } else {
                    ibtnRotateH.setSelected(true);
                }
                updateRotate();
                break;
            case R.id.iv_datactrl_speaker:// 扬声器 手机声音
                ibtnSpeaker.setSelected(!ibtnSpeaker.isSelected());
                if (ibtnSpeaker.isSelected()) {
                    cmdSpkCtrl(true);
                } else {
                    cmdSpkCtrl(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Combines the two toggles as bits: vertical adds 1, horizontal adds 2. Example: both selected
     * gives 3. The value goes to MjpegView only.
     */
    protected void updateRotate() {
        int rotate = 0;
        if (ibtnRotateV.isSelected()) rotate += 1;
        if (ibtnRotateH.isSelected()) rotate += 2;
        mjpgPlay.setRotate(rotate);
        if (debugme == true) {
            LogUtils.log(" updateRotate--------------> status: " + rotate);
        }
    }

    /**
     * Stops and releases the shutter-sound player; it is called before each new sound and in
     * onPause.
     */
    private void stopCameraSoundPlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /*--------------------播放拍照音---------------------	*/
    private void playCameraSound() {//拍照声音
        // Releases the previous player first, so quick repeated captures do not stack MediaPlayer
        // instances.
        stopCameraSoundPlayer();
        mPlayer = MediaPlayer.create(PlayBackSingleAty.this, R.raw.beep_cap);
        mPlayer.setLooping(false);
        mPlayer.start();
    }

    /**
     * Only arms a capture; the frame is grabbed by the next call to playRendor or playMjpg. While
     * paused, no frames arrive, so the capture waits until playback resumes. With no SD card it
     * shows a toast and arms nothing.
     */
    private void takePhoto() {//拍照
        boolean sdCardExist = IlnkUtils.existSdcard();   //判断sd卡是否存在
        if (sdCardExist) {
            if (debugme == true) {
                LogUtils.log("merge picture capture locally-----");
            }
            bTakePhoto = true;//可以拍照
            playCameraSound();//播放声音
        } else {
            this.getContextDelegate().showToast(R.string.sd_not_exist_photo);
            return;
        }
    }

    /**
     * For landscape-shaped or unknown (0) ratios, it requests landscape while the screen is
     * portrait, or lays out at once when already landscape. For other ratios, MJPEG sources (types
     * 10 and 11) are given a fixed 1.3333 ratio and nothing is laid out here.
     */
    private void switchScreen() {
        if (playRatio > 1 || playRatio == 0) {
            //强制横屏全屏, ratio == 0 针对p2p远程视频未获取到数据
            LogUtils.log("setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) playRatio=" + playRatio);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  // 横屏
            } else {
                changeFrame(true);
            }
        } else {
            if (mVidType == 11 || mVidType == 10) { //MJPG 使用默认比例
                playRatio = 1.3333f;
            }
        }
    }


    /**
     * The window size changed, so the playback area is laid out again for the new dimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeFrame(true);
    }

    /**
     * Clears per-playback state but keeps crntItem, so playStart can start the same file again.
     */
    private void resetAllStatus() {
        playRatio = -1;
        isFirstShow = true;
        presRotate = -1;
        crntStatus = 0;
        isPlaying = false;
        playDuration = 0;
        playStartTime = 0;

    }

    /**
     * Advances the item's rotation by 90 degrees: 0, 90, 180, 270 and back to 0. It updates the
     * rotate icon on the UI thread; a photo is reloaded because rotation is applied while decoding
     * it in showPicData.
     */
    private void changeCrntItemRotate() {//修改方向
        int rotate = getCrntPlayFIleRotate();
        if (rotate < 270) {
            rotate = rotate + 90;
        } else {
            rotate = 0;
        }
        setCrntPlayFIleRotate(rotate);
        final int rotateValue = rotate;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (rotateValue) {
                    case 0:
                        ibtnRotateV.setImageResource(R.mipmap.ic_mon_rv);
                        break;
                    case 90:
                        ibtnRotateV.setImageResource(R.mipmap.ic_mon_rh);
                        break;
                    case 180:
                        ibtnRotateV.setImageResource(R.mipmap.ic_mon_rv1);
                        break;
                    case 270:
                        ibtnRotateV.setImageResource(R.mipmap.ic_mon_rh1);
                        break;
                    default:
                        break;
                }
            }
        });
        if (cataIsVid == false) { //图片    单独刷新图片
            requestCrntItemData();
        }
    }

    /**
     * Stores the rotation on crntItem. MjpegView takes it at once; H.26x playback notices it on
     * the next frame, when presRotate differs, and rebuilds the decoder.
     */
    private void setCrntPlayFIleRotate(int rotate) {
        crntItem.setRotate(rotate);
        if (mVidType == 10 || mVidType == 11) {
            mjpgPlay.setRotate(crntItem.getRotate());
        }
    }

    private int getCrntPlayFIleRotate() {
        if (cataIsVid == true) {
            return crntItem.getRotate();
        } else {
            return crntItem.getRotate();
        }
    }

    /**
     * MessageUtils turns the connection status into a description and a normal flag. On an
     * abnormal status, playback of a peer file stops and the tips turn red; local files keep
     * playing.
     */
    @Override
    protected void onP2PStatusChanged() {
        int connStatus = mDevice.getStatus();
        MessageUtils msb = new MessageUtils(getApplicationContext(), connStatus);
        boolean normal = msb.getNormal();
        String msg = msb.getMsgDesc();
        if (normal) {
            tvItemTips.setTextColor(getResources().getColor(R.color.white));
            tvItemTips.setText(msg);
            updateBottomStatus(0, msg);

        } else {
            if (crntItem != null && crntItem.isOnPeer() == true) {
                playStop();
                tvItemTips.setTextColor(getResources().getColor(R.color.red));
                tvItemTips.setText(msg);
            }
            updateBottomStatus(1, msg); //表示出现错误
        }
        LogUtils.log("--------------------------------->" + msg);
    }

    @Override
    protected void onP2PStatusChangeEx(String s, int i) {

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PUserAuthencaed() {
        LogUtils.log("--------------------------------->");
    }

    @Override
    protected void onP2PFileTrans(Object data, int eventId) {
        LogUtils.log("---------------------------->evnt=" + eventId);
        if (eventId == 1 || eventId == 2) {
            LogUtils.log("---------------------------->evnt=" + eventId + ",ftrans=" + ((FileTransferBean) data).toString());
        }
        switch (eventId) {
            case 6: //下载完成
                updateBottomStatus(0, getString(R.string.file_download_finish));
                List<String> resltStr = (List<String>) data;//文件路径
                break;
            case 5: //下载未完成
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH" + eventId);
                ArrayList<String> resltStrUN = (ArrayList<String>) data;//文件路径
                break;
            case 10: //超时
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                break;
            default:
                break;
        }
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        // The status, snapshot and notify callbacks package their arguments and post to mHandler,
        // so the handling runs on the main looper. The frame callbacks store data and post render
        // messages.
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String DevID, int sit, int cmdTyp, int cmdRslt) {
                super.CB_CmdAck(DevID, sit, cmdTyp, cmdRslt);
                LogUtils.log(DevID + "-->CmdType=" + cmdTyp + ",cmdRet=" + cmdRslt);
            }

            @Override
            public void CB_DevSdIdxFileDelAck(String DevID,  int sit, int eventId, int eventRet, FileTransferBean fileTransBean) {
                super.CB_DevSdIdxFileDelAck(DevID,  sit, eventId, eventRet, fileTransBean);
                LogUtils.log("did=" + DevID + ",del[" + eventId + "],cmdRet=" + eventRet + "," + fileTransBean.getFilename());
                switch (eventId) {
                    case 8459: //文件删除
                        if (IlnkUtils.isSameId(DevID, mDevice.getDevId())) {
                            Message message = mHandler.obtainMessage();
                            Bundle data = new Bundle();
                            data.putParcelable("data", fileTransBean);
                            data.putInt("cmdRet", eventRet);
                            message.setData(data);
                            message.what = MSG_FILEDEL_RESULT;
                            message.sendToTarget();
                        }
                        break;
                }
            }

            @Override
            public void CB_Snapshot(String DevID, int sit, byte[] frameData, int frameLen) {
                super.CB_Snapshot(DevID, sit, frameData, frameLen);
                LogUtils.log("get Pic len=" + frameLen);
                snapshotBuf = frameData;
                mHandler.sendEmptyMessage(MSG_RMT_SNAPSHOT); //远程
            }

            @Override
            public void CB_LocalPlayYuv(String DevID, int sit, int streamhandle, byte[] videoData,
                                        int nVideoDataLen, int recTime, int frameNmb, int nVideoWidth, int nVideoHeight) {
                super.CB_LocalPlayYuv(DevID, sit, streamhandle, videoData, nVideoDataLen, recTime, frameNmb, nVideoWidth, nVideoHeight);
                LogUtils.log("did=" + DevID + ", sit=" + sit + ", aviHandle=" + streamhandle + ",yuvSize=" + nVideoDataLen + ", time=" + recTime + ", seq=" + frameNmb + ", width=" + nVideoWidth + ", height=" + nVideoHeight);
                if (isFinishing()) return;
                mVidType = 8;
                onYuvGet(DevID, sit, streamhandle, videoData, nVideoWidth, nVideoHeight, nVideoDataLen, recTime);
            }

            @Override
            public void CB_LocalPlayH264(String DevID, int sit, int streamhandle, byte[] frameData, int frameLen, int recTime, int frameTyp, int frameNmb) {
                super.CB_LocalPlayH264(DevID, sit, streamhandle, frameData, frameLen, recTime, frameTyp, frameNmb);
                if (crntItem == null || !isPlaying) return;
                mVidType = 5;
                int rotate = crntItem.getRotate();
                if (presRotate != rotate) {
                    presRotate = rotate;
                    stopHwDec();
                }
                startHwDec(DevID, sit, streamhandle, rotate);
                byte[] h26xData = new byte[frameLen]; //存入到帧解码器
                System.arraycopy(frameData, 0, h26xData, 0, frameLen);
                //解码后 MSG_VIDEODATA --》 playRendor()
                putH26xData2AvcDec(h26xData, frameTyp, frameLen, recTime);
            }

            @Override
            public void CB_PeerPlayH264(String DevID, int sit, int streamhandle, byte[] frameData, int frameLen, int recTime, int frameTyp, int frameNmb) {
                //P2p 远端 H26x
                super.CB_PeerPlayH264(DevID, sit, streamhandle, frameData, frameLen, recTime, frameTyp, frameNmb);
                LogUtils.log("PeerH26x: did=" + DevID + ", sit=" + sit + ", aviHandle=" + streamhandle + ",frameLen=" + frameLen + ", time=" + recTime + ", frameType=" + frameTyp + ", frameNo=" + frameNmb);
                if (crntItem == null || !isPlaying) return;
                mVidType = 4;
                int rotate = crntItem.getRotate();
                if (presRotate != rotate) {
                    presRotate = rotate;
                    stopHwDec();
                }
                startHwDec(DevID, sit, streamhandle, rotate);
                byte[] h26xData = new byte[frameLen];
                System.arraycopy(frameData, 0, h26xData, 0, frameLen);
                //解码后 MSG_VIDEODATA --》 playRendor()
                putH26xData2AvcDec(h26xData, frameTyp, frameLen, recTime);
            }

            @Override
            public void CB_PeerPlayYuv(String DevID, int sit, int streamhandle, byte[] videoData,
                                       int nVideoDataLen, int recTime, int frameNmb, int nVideoWidth, int nVideoHeight) {
                super.CB_PeerPlayYuv(DevID, sit, streamhandle, videoData, nVideoDataLen, recTime, frameNmb, nVideoWidth, nVideoHeight);
                mVidType = 7;
                onYuvGet(DevID, sit, streamhandle, videoData, nVideoWidth, nVideoHeight, nVideoDataLen, recTime);
            }

            @Override
            public void CB_LocalPlayMjpg(String DevID, int sit, int streamhandle, byte[] frameData, int frameLen, int recTime, int frameNmb) {
                //Local Mjpg
                super.CB_LocalPlayMjpg(DevID, sit, streamhandle, frameData, frameLen, recTime, frameNmb);
                LogUtils.log("LocalMjpg: did=" + DevID + ", sit=" + sit + ", aviHandle=" + streamhandle + ",dateLen=" + frameLen + ", time=" + recTime);
                mVidType = 11;
                onMjpgGet(DevID, sit, streamhandle, frameData, frameLen, recTime);
            }

            @Override
            public void CB_PeerPlayMjpg(String DevID, int sit, int streamhandle, byte[] frameData, int frameLen, int recTime, int frameNmb) {
                // Peer Mjpg
                super.CB_PeerPlayMjpg(DevID, sit, streamhandle, frameData, frameLen, recTime, frameNmb);
                LogUtils.log("PeerMjpg: did=" + DevID + ", sit=" + sit + ", aviHandle=" + streamhandle + ",dateLen=" + frameLen + ", time=" + recTime);
                mVidType = 10;
                onMjpgGet(DevID, sit, streamhandle, frameData, frameLen, recTime);
            }

            @Override
            public void CB_PlaybackStartAck(String DevID,  int sit, int eventId, FileTransferBean eFile) {
                super.CB_PlaybackStartAck(DevID,  sit, eventId, eFile);
                eFile.setOffset(eventId); //参数设置
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + DevID + ",localPlyInf=[" + 2 + "],cmdRet=" + eventId + ",ft=" + eFile.toString());
                //回调到单独的主界面处理
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", eFile);
                data.putInt("cmdRet", 2);
                data.putInt("sit", sit);
                data.putString("did", DevID);
                message.setData(data);
                message.what = MSG_PLAYBACK_STATUS;
                message.sendToTarget();
            }

            @Override
            public void CB_PlaybackEndAck(String DevID,  int sit, int eventId, FileTransferBean eFile) {
                super.CB_PlaybackEndAck(DevID,  sit, eventId, eFile);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + DevID + ",localPlyInf=[" + 1 + "],cmdRet=" + eventId + ",ft=" + eFile.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", eFile);
                data.putInt("cmdRet", 1);
                data.putInt("sit", sit);
                data.putString("did", DevID);
                message.setData(data);
                message.what = MSG_PLAYBACK_STATUS;
                message.sendToTarget();
            }

            @Override
            public void CB_EvntLocalPlayBack(String DevID,  int sit, int eventId, FileTransferBean fileTransBean) {
                super.CB_EvntLocalPlayBack(DevID, sit, eventId, fileTransBean);
                LogUtils.log("VideoData: did=" + DevID + ",sit=[" + sit + ",localPlyInf=[" + eventId + "],ft=" + fileTransBean.toString());
                Message message = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", fileTransBean); //传回去 用于判断
                data.putInt("cmdRet", eventId);
                data.putInt("sit", sit);
                data.putString("did", DevID);
                message.setData(data);
                message.what = MSG_PLAYBACK_STATUS;//同一个 Status  不过处理结果不一样
                message.sendToTarget();
            }

            @Override
            public void CB_DevPassThrough(String DevID, int CallBackNote, int eventId, PassThroughBean passthrough) {
                super.CB_DevPassThrough(DevID, CallBackNote, eventId, passthrough);
                Log.i(TAG, "CB_DevPassThrough: cmdRet=" + eventId + ",passThrough Len=" + passthrough.getLen());

                if (IlnkUtils.isSameId(DevID, mDevice.getDevId()) && eventId >= 0) {

                    byte[] passThroughBuf = passthrough.getData();
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(passThroughBuf);
                    if (cmdHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = cmdHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    switch (cmdType) {
                        case 20592:  //设备通知
                            byte[] tmpBuf = new byte[passThroughBuf.length - 12];// 去掉头
                            System.arraycopy(passThroughBuf, 12, tmpBuf, 0, passThroughBuf.length - 12);
                            NotifyBean notify = new NotifyBean();
                            if (CmdPars.GetNotify(tmpBuf, passThroughBuf.length - 12, notify) >= 0) {
                                LogUtils.log("passThrough,cmdType=" + cmdType + ",notify=" + notify.toString());
                                mP2pNotify = notify;
                                mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);//通知事件
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Shows the controls, then restarts a video from its beginning (stop, then start) or shows a
     * photo. onResume calls it, so returning to the activity replays the video from the start.
     */
    private void requestCrntItemData() {
        showPlayUI(true, false);
        if (cataIsVid == true) {
            LogUtils.log("to requestVideoData");
            playStop();
            playStart();
        } else {
            LogUtils.log("to requestPhotoData");
            showPicData(crntItem);
        }
    }

    /**
     * bShow false shows only the loading spinner. bShow true with bVisible true shows the
     * overlays, with play controls and ruler only for videos. bShow true with bVisible false hides
     * all overlays. bPlayCtrlShow follows the ruler's visibility.
     */
    private void showPlayUI(boolean bShow, boolean bVisible) {
        LogUtils.log("------>");
        if (bShow == false) {
            tvItemTips.setVisibility(View.GONE);
            rlPlayCtrl.setVisibility(View.GONE);
            llDataCtrl.setVisibility(View.GONE);
            ibtnPlayCtrl.setVisibility(View.GONE);
            ilnkRlrPlayPrgs.setVisibility(View.GONE);
            llProgress0.setVisibility(View.VISIBLE);
            bPlayCtrlShow = false;
        } else {
            if (bVisible == true) {
                if (cataIsVid == true) {
                    ibtnPlayCtrl.setVisibility(View.VISIBLE);
                }
                tvItemTips.setVisibility(View.VISIBLE);
                llDataCtrl.setVisibility(View.VISIBLE);
                if (cataIsVid == true) {
                    rlPlayCtrl.setVisibility(View.VISIBLE);
                    ilnkRlrPlayPrgs.setVisibility(View.VISIBLE);
                    bPlayCtrlShow = true;
                }
            } else {
                ibtnPlayCtrl.setVisibility(View.GONE);
                ilnkRlrPlayPrgs.setVisibility(View.GONE);
                tvItemTips.setVisibility(View.GONE);
                rlPlayCtrl.setVisibility(View.GONE);
                llDataCtrl.setVisibility(View.GONE);
                bPlayCtrlShow = false;
            }
            llProgress0.setVisibility(View.GONE);
        }
    }

    private void loadProgrossShow(final boolean bShow) {
        // Runs on the UI thread, so it can be called from any thread. Showing the spinner also
        // blanks ImgPhoto to a background colour.
        PlayBackSingleAty.this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bShow == true) {
                    llProgress0.setVisibility(View.VISIBLE);
                    ImgPhoto.setImageResource(R.color.ucrop_color_crop_background);
                    tvItemTips.setVisibility(View.GONE);
                } else {
                    llProgress0.setVisibility(View.GONE);
                    tvItemTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showPicData(PlayBackFileBean tmpCrntVideo) {
        // A local photo is decoded from "<device photo folder>/<record name>", using the P2P id
        // without "-". For type 255 the record name is already the full path. A peer photo is
        // requested from the device instead.
        if (!tmpCrntVideo.isOnPeer()) {
            String DevPhotoFolder = MyApp.getInstance().DevPhotoFolderGet(tmpCrntVideo.getP2pID().replace("-", ""));
            String picPath = DevPhotoFolder + "/" + tmpCrntVideo.getRec_name();
            if (tmpCrntVideo.getType() == 255) {
                picPath = tmpCrntVideo.getRec_name();
            }
            Bitmap orgBmp = BitmapFactory.decodeFile(picPath, null); //找到图片解码
            showPlayUI(true, true);
            if (orgBmp == null) {
                LogUtils.log("failed," + picPath + "," + tmpCrntVideo.getRec_name());
                tvItemTips.setText(R.string.tips_playback_failed);
            } else { //解码成功
                LogUtils.log("ok," + picPath);
                int rotate = tmpCrntVideo.getRotate();

                nVideoWidth = orgBmp.getWidth();
                nVideoHeight = orgBmp.getHeight();

                // A new aspect ratio first re-runs switchScreen to lay out the screen, and the
                // bitmap is then scaled to the last stored playW x playH.
                float newPlayRatio = nVideoWidth * 1.0f / nVideoHeight;
                if (newPlayRatio != playRatio) {
                    LogUtils.log("------------------------------>newPlayRatio=" + newPlayRatio + ",playRatio=" + playRatio);
                    playRatio = newPlayRatio;
                    switchScreen();
                }

                // create a matrix for the manipulation
                Matrix matrix = new Matrix();

                float scaleWidth = (float) (playW) / nVideoWidth; //获取比例大小
                float scaleHeight = (float) (playH) / nVideoHeight; //获取比例大小

                LogUtils.log("scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight + ",ImgPhoto=" + playW
                        + "*" + playH
                        + ",bmp=" + nVideoWidth + "*" + nVideoHeight);
                // Scales to the target size first, then rotates by the item's rotation in degrees.
                matrix.setScale(scaleWidth, scaleHeight);
                matrix.postRotate(rotate);
                // recreate the new Bitmap
                Bitmap resizedBitmap = Bitmap.createBitmap(orgBmp, 0, 0, nVideoWidth, nVideoHeight, matrix, false);

                LogUtils.log("scaleWidth=" + scaleWidth + ",scaleHeight=" + scaleHeight + ",ImgPhoto=" + ImgPhoto.getMeasuredWidth() + "*" + ImgPhoto.getMeasuredHeight()
                        + ",newBmp=" + resizedBitmap.getWidth() + "*" + resizedBitmap.getHeight());

                ImgPhoto.setImageBitmap(resizedBitmap);
                tvItemTips.setText(tmpCrntVideo.getDate() + " " + tmpCrntVideo.getTime());
            }
        } else {
            cmdGetRmtPic();
        }
        // Afterwards the video container, bottom bar and ruler are hidden in every branch.
        llSvVideo.setVisibility(View.GONE);
        rlPlayCtrl.setVisibility(View.GONE);
        ilnkRlrPlayPrgs.setVisibility(View.GONE);
        rlPlaybackWin.setVisibility(View.VISIBLE);
    }

    //单个转动滑竿
    private void playCtrlSpecifiedFrame(int upOrDown) {
        // Handles one fling step. The first fling only anchors offset at the current position
        // (playCrntTime - playStartTime). Later flings move it 1 second back (1) or forward (2).
        if (crntItem == null) return;
        if (crntScaleBean == null) {
            offset = playCrntTime - playStartTime;
            crntScaleBean = new AxisScaleBean(playCrntTime, 0, videoDataLen); //以游标标记
        } else {
            switch (upOrDown) {
                case 1:
                    offset = offset - laspsedInterval;
                    break;
                case 2:
                    offset = offset + laspsedInterval;
                    break;
                default:
                    break;
            }
        }
        // Clamps the offset. Example: duration 60 and offset 61 become 59; a negative offset
        // becomes 0.
        if (offset < 0) offset = 0;
        if (offset > playDuration) offset = playDuration - laspsedInterval;
        LogUtils.log("crnt offset ---> " + offset + ",playDuration=" + playDuration + ",laspsedInterval=" + laspsedInterval);
        int ctrlType = 7;
        // After a stop, the ruler is cleared and playback starts again at the offset (type 0);
        // otherwise the offset is used for a seek (type 7).
        if (isPlaying == false && crntStatus == 0) {  //刚启动或播放完  全部删除
            ilnkRlrPlayPrgs.cleanAllScale(); //清空转动的滑竿
            ctrlType = 0; //从指定位置开始播放
            resetPlayStatus(true, null);
        } else {
            ctrlType = 7;
        }
        cmdPlayCtrl(offset, ctrlType);
        tvItemTips.setText(getPlayTime(offset));
        ilnkRlrPlayPrgs.setPointer(playStartTime + offset); //标记游标
        ilnkRlrPlayPrgs.cleanRearScale();
        // Leaves the status at paused (2), matching the ruler tap handler.
        crntStatus = 2;
    }

    /**
     * Status 0 starts playback. Status 1 (playing) sends type 4 with position 0. Status 2
     * (paused) sends type 5 with the current position.
     */
    private void playCtrl() {
        if (crntItem == null) {
            LogUtils.log("null==crntVideo,giveup-------------------->\n");
            return;
        }
        int ctrlType = 0;
        // Pausing sends type 4 with offset 0. Resuming sends type 5 with the offset of the last
        // frame shown.
        switch (crntStatus) {
            case 0: //未开始
                playStart();
                break;
            case 1: //播放中
                ctrlType = 4;
                int positon = 0;
                ibtnPlayCtrl.setImageResource(R.mipmap.op_play_on);
                showPlayUI(true, true);
                crntStatus = 2;
                cmdPlayCtrl(positon, ctrlType);
                break;
            case 2: //暂停
                ctrlType = 5;
                // Example: playStartTime 1000 and last frame at 1042 resume at offset 42.
                positon = playCrntTime - playStartTime;
                ibtnPlayCtrl.setImageResource(R.mipmap.op_play_pause);
                crntStatus = 1;
                showPlayUI(true, true);
                cmdPlayCtrl(positon, ctrlType);
                break;
        }
    }

    /**
     * Maps the speaker toggle to 1 or 0 and sends it with command 1/9, the same command
     * cmdLocalAudioOnOff uses.
     */
    protected void cmdSpkCtrl(boolean bOn) {
        IntegerBean cmdArgs = new IntegerBean();
        if (bOn == true) {
            cmdArgs.setValue(1);
        } else {
            cmdArgs.setValue(0);
        }
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 9, cmdArgs);
    }

    /**
     * false marks playback stopped (status 0, error icon) and re-arms the first-frame thumbnail.
     * true marks it playing (status 1, pause icon). A non-null sStr replaces the tips text.
     */
    private void resetPlayStatus(boolean bPlay, String sStr) {
        isPlaying = bPlay;
        if (bPlay == false) {
            isFirstShow = true;
            crntStatus = 0;
            ibtnPlayCtrl.setImageResource(R.mipmap.st_status_err);
        } else {
            crntStatus = 1; //播放中
            ibtnPlayCtrl.setImageResource(R.mipmap.op_play_pause);
        }
        if (sStr != null) {
            tvItemTips.setText(sStr);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("Activity--->onResume");
        // Playback always starts in landscape with the system navigation hidden; onPause and the
        // back key switch back to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  // 横屏
        IlnkUtils.systemUiOnOff(this, false);//   横屏  隐藏 虚拟键
        if (cataIsVid == false) { //非视频
            // Photos disable and hide the play button, because the gesture and click handlers
            // would otherwise start video playback.
            ibtnPlayCtrl.setEnabled(false);
            ibtnPlayCtrl.setVisibility(View.GONE);
        }
        requestCrntItemData();
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(super.VIBRATOR_SERVICE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("Activity--->onPause");
        // The vibrator is cancelled and released here, and onResume obtains it again.
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        mjpgPlay.stopPlay();
        stopCameraSoundPlayer();
        // Stops MjpegView, the shutter sound and playback, so a resumed activity starts over
        // through requestCrntItemData.
        playStop();
        System.gc();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 竖屏
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        int code = event.getEventCode();
        XLog.e(TAG, "receive event code : " + code + " , desc: " + Constants.getEventDesc(code));
        switch (code) {
            // Event 9977 is shown as a network-problem toast; other codes are only logged.
            case 9977:
                this.getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;
            default:
                break;
        }
    }

    private void p2pNotifyPrc() {
        // Only notify type 0 (card status) is handled; other types are ignored.
        switch (mP2pNotify.getnType()) {
            case 0: //SD卡状态
                p2pNotifySdStatus();
                break;
        }
    }

    private void p2pNotifySdStatus() {//SD status
        // Assumes a type 0 notify carries an IntegerBean. Status 4 only records that a card is
        // present; a later 0 then reports an unplug instead of "no card". Status 2, 3, 5 and 6
        // share one message, and unknown values are ignored.
        int val = ((IntegerBean) mP2pNotify.getnObj()).getValue(); //SD卡状态信息
        LogUtils.log("sdStatus=" + val);
        int typ = -1;
        switch (val) {
            case 0:
                typ = R.string.sd_status_unexist;
                boolean exist = isSdExist;
                isSdExist = false;
                if (exist) typ = R.string.other_tfplugout;
                break;
            case 1:
                typ = R.string.sd_status_unformat;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                typ = R.string.sd_status_bad_format;
                break;
            case 4:
                isSdExist = true;
                return;
            case 7:
                typ = R.string.sd_status_recording;
                break;
            default:
                return;
        }
        this.getContextDelegate().showToast(getString(typ));
        updateBottomStatus(0, getString(typ)); //提示一些错误
    }

    private void updateBottomStatus(int typ, String msg) {

    }

    /**
     * Horizontal-dominant flings seek in videos, left one second back and right one second
     * forward. Vertical flings show (up) or hide (down) the overlays. Both distance and speed must
     * exceed the dp-based thresholds.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.log("MyGesture,---->onDoubleTap");
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            XLog.i("MyGesture", "onFling-------speed x: " + velocityX + ", speed y: " + velocityY + " , min speed: " + FLING_MIN_VELOCITY);
            // Example at density 3 (thresholds 60 px and 150 px/s): a fling 100 px left and 20 px
            // down at 300 px/s is horizontal and steps back.
            if (Math.abs(e1.getX() - e2.getX()) >= Math.abs(e1.getY() - e2.getY())) {//左右
                if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->Fling left");
                    if (cataIsVid == true) {
                        playCtrlSpecifiedFrame(1);//位置前移
                    }
                } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->Fling right");
                    if (cataIsVid == true) {
                        playCtrlSpecifiedFrame(2);//位置后移
                    }
                }
            } else { //上下
                if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->Fling up");
                    showPlayUI(true, true);
                } else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    LogUtils.log("MyGesture--->Fling down");
                    showPlayUI(true, false);
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) { //单击
            LogUtils.log("onSingleTapConfirmed");
            if (cataIsVid == true) {
                playCtrl();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_playback_fullscreen;
    }

    @Override
    protected void initToolBar() {
    }

    @Override
    protected void onDevPush(IlnkDevice device) {

    }

    /**
     * Hands a decoded frame to the main thread. While the previous frame has not been rendered,
     * this frame is counted as lost and dropped. Frames are accepted only while playing and only
     * from the current device.
     */
    private void onYuvGet(final String DevID, final int sit, final int streamhandle, final byte[] videoData, final int nVideoWidth, final int nVideoHeight, final int nVideoDataLen, final int recTime) { //video>>h26x  yuv
        vidFrameNo++;
        if (bDisplayFinished == false) {
            lostFrame++;
            if (debugme == true) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + DevID + ",streamid=" + streamhandle + ",time=" + recTime + ",len=" + nVideoDataLen + ",w*h=" + nVideoWidth + " * " + nVideoHeight);
            }
            return;
        }
        if (isPlaying) {
            if (crntItem != null && IlnkUtils.isSameId(crntItem.getP2pID(), DevID)) { //保证是同一个ID
                if (crntItem.getSit() == sit && crntItem.getStream() == streamhandle) {
                    this.bDisplayFinished = false;
                    this.videoData = videoData;
                    this.videoDataLen = nVideoDataLen;
                    this.nVideoWidth = nVideoWidth;
                    this.nVideoHeight = nVideoHeight;
                    // Frames without a timestamp use the frame count from the start. Example:
                    // start 1000 and the 25th frame give 1025.
                    playCrntTime = recTime <= 0 ? playStartTime + vidFrameNo : recTime;
                    mHandler.sendEmptyMessage(MSG_VIDEODATA);
                    if (bPlayCtrlShow) {
                        mHandler.sendEmptyMessage(MSG_REFRESH_PLAYPRGS);
                    }
                } else {
                    this.bDisplayFinished = false;
                    this.videoData = videoData;
                    this.videoDataLen = nVideoDataLen;
                    this.nVideoWidth = nVideoWidth;
                    this.nVideoHeight = nVideoHeight;
                    playCrntTime = recTime <= 0 ? playStartTime + vidFrameNo : recTime;
                    mHandler.sendEmptyMessage(MSG_VIDEODATA);
                    if (bPlayCtrlShow) {
                        mHandler.sendEmptyMessage(MSG_REFRESH_PLAYPRGS);
                    }
                }
            }
        }
    }

    /**
     * Validates the length and copies the frame into the reusable buffer, growing it when needed.
     * It derives playCrntTime, decodes mBitmap, gives the bytes to MjpegView and posts render and
     * progress messages. Frames arriving before playMjpg has run are dropped, but still counted in
     * FrameMjpg.
     */
    private void onMjpgGet(String DevID, int sit, int streamhandle, final byte[] frameData, final int dataLen, final int recTime) {
        FrameMjpg++;

        int time = recTime - 28800;
        if (frameData == null || dataLen < 0 || dataLen > frameData.length) {
            LogUtils.log("showMjpg invalid frame len=" + dataLen);
            return;
        }
        if (bDisplayFinishedMjpg == true) { //收到数据
            bDisplayFinishedMjpg = false;
            if (dataLen > videoDataMjpg.length) {
                videoDataMjpg = new byte[dataLen];
            }
            System.arraycopy(frameData, 0, videoDataMjpg, 0, dataLen);
            videoDataLenMjpg = dataLen;
            videoDataLen = videoDataLenMjpg;
            // A time at or below 0 pins the clock to the start; a time after the start is used as
            // is. Otherwise the clock advances one second per 15 frames. Example: frame 45 gives
            // start + 3.
            if (time <= 0) {
                playCrntTime = playStartTime;
            } else if (time > playStartTime) {
                playCrntTime = time;
            } else {
                if (FrameMjpg % 15 == 0) {
                    playCrntTime = playStartTime + FrameMjpg / 15;//加一秒
                }
            }
            mBitmap = BitmapFactory.decodeByteArray(frameData, 0, dataLen);
            LogUtils.log(new StringBuilder("showMjpg frame=").append(FrameMjpg)
                    .append(",len=").append(dataLen)
                    .append(",time=").append(time)
                    .append(",jpgget=").append(mBitmap != null ? "okjpg" : "null").toString());
            mjpgPlay.putMjpgData(DevID, sit, streamhandle, videoDataMjpg, dataLen, time);

            mHandler.sendEmptyMessage(MSG_STREAMDATAMJPG); //拿到Data
            if (bPlayCtrlShow) {
                mHandler.sendEmptyMessage(MSG_REFRESH_PLAYPRGS); //更新时间
            }
        }
    }

    /**
     * Builds the hardware decoder once, under the lock, with the stream handle and rotation. Its
     * decoded frames enter onYuvGet like native YUV. Without codec support avcDec stays null, and
     * putH26xData2AvcDec drops every frame.
     */
    private void startHwDec(final String DevID, final int sit, final int iStreamHandle, int bRotate) {//AvcDecoder
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme == true) {
                    LogUtils.log("startHwDec0------->aviHandle=" + iStreamHandle + ",bRotate=" + bRotate);
                }
                if (IlnkUtils.IsSupportAvcCodec()) {//是否支持硬解码
                    avcDec = new AvcDecoder(DevID, sit, iStreamHandle, bRotate);
                    avcDec.setCallback(new AvcDecoder.ICallBack() {
                        @Override
                        public void onDecFrame(String DevID, int sit, int aviHandle, byte[] videoData, int nVideoWidth, int nVideoHeight, int nVideoDataLen, int recTime) {
                            onYuvGet(DevID, sit, aviHandle, videoData, nVideoWidth, nVideoHeight, nVideoDataLen, recTime);
                        }

                        @Override
                        public void onDecFrame(String DevID, int sit, int aviHandle, byte[] videoData, int nVideoWidth, int nVideoHeight) {

                        }

                    });
                }
            }
        }
    }

    /**
     * Resets the frame counters and releases the decoder under the lock, so the next H.26x frame
     * builds a new one.
     */
    private void stopHwDec() {
        synchronized (IlnkAvcDecHandle) {
            vidFrameNo = 0;
            lostFrame = 0;
            if (avcDec != null) {
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    /**
     * Feeds the decoder only while it exists and playback is active, under the same lock that
     * startHwDec and stopHwDec take.
     */
    private void putH26xData2AvcDec(byte[] h26xData, int FrameType, int nDataLen, int recTime) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec != null && isPlaying) {
                avcDec.putData(h26xData, FrameType, nDataLen, recTime);
            }
        }
    }

    //删除单项
    private void deleItem() {
        // Asks for confirmation before deleting the current item; with no item, it only shows a
        // toast.
        if (crntItem != null) {
            diagDelete(crntItem);
        } else {
            this.getContextDelegate().showToast(getString(R.string.file_no_selected));
        }
    }

    private void diagDelete(final PlayBackFileBean finalItem) {
        // The dialog shows only the last path segment of the record name, and a video is stopped
        // before the dialog appears.
        final String[] strFiles = finalItem.getRec_name().trim().split("/");
        String recName = finalItem.getRec_name().trim();
        if (strFiles.length > 1) recName = strFiles[strFiles.length - 1];
        final boolean bPeer = finalItem.isOnPeer();
        String typ = null;
        if (cataIsVid == true) {
            typ = getString(R.string.data_del, getString(R.string.hd_str_video));
            playStop();
        } else {
            typ = getString(R.string.data_del, getString(R.string.hd_str_photo));
        }
        TwoButtonDialog delDialog = new TwoButtonDialog()
                .setTitle(typ)
                .setDetail(recName)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirmation stops a video again, then deletes on the device for peer
                        // files or on disk for local ones.
                        if (cataIsVid == true) playStop(); //停止播放
                        if (bPeer == true) {
                            delRmtVidPics(finalItem);
                        } else {
                            delLocalVidPics(finalItem);
                        }
                    }
                });
        delDialog.show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * File types 0 and 2 resolve to the device's video or photo folder (P2P id without "-"), and
     * type 255 uses the key_dir_from folder. A record name that already contains the folder is
     * used as the full path. The activity finishes whether or not the delete worked.
     */
    private void delLocalVidPics(PlayBackFileBean tFile) {
        try {
            int type = crntItem.getType();
            String folder = null;
            switch (type) {
                case 0:
                case 2:
                    if (cataIsVid == true) {
                        folder = MyApp.getInstance().DevVideoFolderGet(tFile.getP2pID().replace("-", ""));
                    } else {
                        folder = MyApp.getInstance().DevPhotoFolderGet(tFile.getP2pID().replace("-", ""));
                    }
                    break;
                case 255: //按文件名删除
                    LogUtils.log("按文件名删除");
                    folder = mPathFrom;
                    break;
            }
            String tmpPath = null;
            // For any other type, folder stays null; contains(null) throws NullPointerException,
            // which the catch logs before finish runs.
            if (tFile.getRec_name().contains(folder)) {//已拼接
                tmpPath = tFile.getRec_name();
            } else {
                tmpPath = folder + "/" + tFile.getRec_name();
            }
            LogUtils.log("delete: " + folder + "/" + tFile.getRec_name());
            File file = new File(tmpPath);
            // Directories are removed recursively without a result message. Only a deleted plain
            // file posts MSG_FILEDEL_RESULT with cmdRet 0.
            if (file.isDirectory()) {//判断是否为目录
                FileUtil.deleteDirectory(tmpPath);
            } else if (FileUtil.deleteFile(tmpPath)) {
                FileTransferBean fileTran = new FileTransferBean();
                fileTran.setFilename(tFile.getRec_name());
                fileTran.setOffset(0);
                Message message = mHandler.obtainMessage();
                Bundle data1 = new Bundle();
                data1.putParcelable("data", fileTran);
                data1.putInt("cmdRet", 0);
                message.setData(data1);
                message.what = MSG_FILEDEL_RESULT; //通知更新
                message.sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Sends the delete synchronously, with command 2/12 for videos and 2/13 for photos.
     */
    private void cmdPlayFileDel(String DevID, int sit, boolean cataVideo, FileTransferBean fileTran) {
        if (cataVideo == true) {
            IlnkApiMgr.SynCmdSend(DevID, sit, 2, 12, fileTran);
        } else {
            IlnkApiMgr.SynCmdSend(DevID, sit, 2, 13, fileTran);
        }
    }

    /**
     * Unlike the local path this does not finish the activity; the device answers through
     * CB_DevSdIdxFileDelAck.
     */
    private void delRmtVidPics(PlayBackFileBean finalItem) {
        String DevID = finalItem.getP2pID();
        int sit = finalItem.getSit();
        FileTransferBean tFile = new FileTransferBean(0, finalItem.getRec_name());
        cmdPlayFileDel(DevID, sit, cataIsVid, tFile);
    }

    /**
     * Called from MjpegView's ratio callback. It stores the new ratio at once, then re-runs
     * switchScreen on the UI thread.
     */
    private void updatePlayRatio(float newPlayRatio) { //显示UI保持稳定
        LogUtils.log("change --------->playRatio=" + playRatio + ",ratio=" + newPlayRatio);
        playRatio = newPlayRatio;
        PlayBackSingleAty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchScreen();
            }
        });
    }
}
