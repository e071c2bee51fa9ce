/*
 * Runs a two-way live video screen over P2P sessions: it shows the device's stream, sends the
 * phone's camera frames back, and applies remote-control toggles that the peer sends as custom
 * command 4113. Frames from myP2pAdapterCallBack and from the hardware decoder pass through
 * onVidData, which keeps one frame in flight with bDisplayFinished and posts it to mLearnCHandler
 * on the main looper. onResume starts the stream thread, the video monitor and audio, and onPause
 * stops them; the monitor restarts the stream after 3 s without frames. In incoming-call mode it
 * wakes the screen, rings, and rejects an unanswered call after maxCallWaitTime seconds.
 */
package com.dalnovo.cam.ui.aty.live;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.LearnRmtCtrlBean;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.bean.SdStatusEx;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.bean.p2pStatusEx;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.db.TbBgPhoto;
import com.dalnovo.cam.db.TbPicVideo;
import com.dalnovo.cam.logic.DataLogic;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsEvntAty;
import com.dalnovo.cam.ui.aty.lapsed.TimeLapseEntryAty;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.ui.widget.XPopupWindow;
import com.dalnovo.cam.utils.CamTextureView;
import com.dalnovo.cam.utils.Camera2Proxy;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MjpegView;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AV_AudioParamBean;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.LocalRecBean;
import com.lanviren.bean.MergeCtrlBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.AvcEncoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.lanviren.utils.YuvUtils;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.DateUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class LiveRmLearnCAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener{
    /**
     * Read from the "key_is_monitor" extra, default true. True means the screen was opened by
     * hand. False means incoming-call mode, which shows the call view, rings, and starts the timer
     * that rejects the call after maxCallWaitTime seconds.
     */
    protected boolean isMonitor;
    /**
     * Width divided by height of the shown video. While it is 0, changeFrame sizes the play window
     * at 4:3; onVidData and the MJPEG view's ratio callback update it.
     */
    private float playRatio = 0;

    /**
     * Quarter turns from 0 to 3, advanced by updateRotate and wrapped from 3 back to 0. It is sent
     * to the device as parameter 8, or applied locally as rotateValue * 90 degrees when the stream
     * is MJPEG.
     */
    private int rotateValue = 0x00;

    /**
     * Source for p2pNotifyPrc, which reads its type (0 for SD status, 3 for SD recording) and its
     * IntegerBean payload.
     */
    NotifyBean mP2pNotify = new NotifyBean();

    /**
     * Last SD card presence reported through p2pNotifySdStatus; a change from absent to value 4
     * triggers getDevStatus(true) once.
     */
    private boolean isSdExist = false;

    /**
     * The start-stream thread polls this before it sends its start command, and onP2PStatusChanged
     * restarts the session only while it is true.
     */
    protected boolean isPpppConnected = true;


    /**
     * Created on first use by renderInit and kept for the life of the screen, because a
     * GLSurfaceView accepts its renderer only once.
     */
    protected MyRender myRender = null;
    /**
     * Frame gate shared by the callback path and the main thread. onVidData drops frames while it
     * is false and clears it when it accepts one; liveYuvShow or liveMjpgShow set it back once the
     * frame is handled, and status changes also force it true.
     */
    protected boolean bDisplayFinished = true;
    /**
     * The latest accepted frame and its size. onVidData stores the array reference given by the
     * callback, and liveYuvShow reads it later on the main looper.
     */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int mVideoWidth = 0;
    protected int mVideoHeight = 0;
    /**
     * These two appear only in the log line of cmdDevTimeSync, which prints their difference.
     */
    protected int nFrmCapTime0 = 0;
    protected int nFrmRcvTime0 = 0;

    private VidLapsedBean mLapsed = null;
    private int mLapsedType = 1;

    private boolean debugme = false;

    private int preFrameNo = 0;
    /**
     * Play window size computed by changeFrame from the screen size and playRatio, then used for
     * the layout params of rlPlayWin.
     */
    private int rlliveVid_W = 0;
    private int rlliveVid_H = 0;
    private int nowRotate = 0;
    private int preRotate = 0;
    private int rlliveVid1_W = 0;
    private int rlliveVid1_H = 0;
    private int vidFrameNo0 = 0;
    private int refFinalPos = 0;
    int ptzW=0;
    int ptzH=0;
    int ptzMagin = 2;
    /**
     * Stream id that the start-stream thread passes to cmdVideoStart. It starts at 255; in
     * stream-list mode it is loaded from and saved to the "key_livestream_get" preference, and in
     * resolution mode a pick sets it to the resolution id 0, 1 or 2.
     */
    private int crntSreamIdCtrl = 255;
    // Whether the stream popup holds stream IDs (true) or resolution ids (false).
    private boolean isVidScaleList = false;

    /**
     * Set by capLocal to request a local photo. The next frame handled by liveYuvShow or
     * liveMjpgShow turns into a capture message, and savePhoto clears it.
     */
    private boolean bPhotoTake = false;

    private int mergeHeight = 0;
    private int mergeWidth = 0;

    private boolean isFirstMergeYuv = true;

    /**
     * Last frame as a bitmap. liveYuvShow fills it for a photo and msgTakePhotoPrc takes it from
     * the MJPEG view; saveBG and savePhoto read it later from their own threads.
     */
    private Bitmap mBitmap = null;

    private byte[] mMergeDataRcvBuf = null;

    /**
     * Latest recording report from CB_LocalLocalRec or CB_LocalPeerRec. Both write this one field,
     * and only the message sent with it decides whether updateStats_MergeRec or
     * updateStats_MjpgRec reads it.
     */
    private FileTransferBean mergeRecInf = null;

    protected int videoDataLenMjpg = 0;
    protected int nVideoWidthMjpg = 0;
    protected int nVideoHeightMjpg = 0;
    /**
     * 0x00020000 is 131072 bytes. onFirstVidData copies the first MJPEG frame into it, so a longer
     * frame makes System.arraycopy throw.
     */
    protected byte[] videoDataMjpg = new byte[0x00020000];
    protected boolean bDisplayFinishedMjpg = true;
    /**
     * Value sent with the 6/10 command by cmdRcvVidDecByHD.
     */
    private int bRcvVidDecByHD = 0;


    /**
     * Local audio state kept by ctrlMic and ctrlSpeak; the audio capacity command stays on while
     * at least one of the two is on.
     */
    private boolean bMicOn = false;
    private boolean bSpkOn = false;
    private boolean bMjRecOn = false;
    private boolean bFlashOn = false;
    /**
     * Peer recording state, set by notify type 3 and cleared by type 5 in onP2PNotify; recPeer
     * sends a stop while it is true.
     */
    private boolean mRmtRec = false;
    private boolean mFlicker = false;


    /**
     * Event type of the last accepted frame: 1 for decoded or raw YUV, 2 for MJPEG, 9 for merged
     * YUV. updateRotate sends the rotation to the device for every type except 2, where the MJPEG
     * view is turned locally instead.
     */
    private int mVidType = 1;

    /**
     * Last remote control parsed from a pass-through packet by CB_DevPassThrough and read later by
     * rmtLearnCtrlPrc on the main looper; a newer packet overwrites it before an older message is
     * handled.
     */
    LearnRmtCtrlBean mLearnRmtCtrl = null;
    @BindView(R.id.learnc_rl_playwin)
    RelativeLayout rlPlayWin;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.call_view)
    RelativeLayout callView;

    @BindView(R.id.iv_port_bell_answer)
    ImageView ivAnswer;
    @BindView(R.id.iv_port_bell_hangup)
    ImageView ivHangup;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_hangup)
    TextView tvHangup;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.learnc_h26xview)
    GLSurfaceView glSvLive;
    @BindView(R.id.learnc_mjpgview)
    MjpegView mjpgviewLive;

    @BindView(R.id.learnc_local_video)
    CamTextureView localTrvVideo;
    /**
     * Taken from localTrvVideo in initViewListener, which initViewsAndEvents calls before
     * initMycamera, so the camera helpers find it set.
     */
    private Camera2Proxy mCameraProxy;

    @BindView(R.id.learnc_load)
    CircularProgressBar cpLoading;
    @BindView(R.id.learnc_progress)
    LinearLayout llProgress;

    @BindView(R.id.livelearn_panel_cap)
    ImageButton ibtnCap;
    @BindView(R.id.livelearn_panel_mic)
    ImageButton ibtnMic;
    @BindView(R.id.livelearn_panel_photos)
    ImageButton ibtnPhotos;
    @BindView(R.id.livelearn_panel_rec)
    ImageButton ibtnRec;
    @BindView(R.id.livelearn_panel_videos)
    ImageButton ibtnVideos;

    @BindView(R.id.learnc_iv_lapsed)
    ImageView ivVidLapse;
    @BindView(R.id.learnc_iv_sensor)
    ImageView ivVidNatual;
    @BindView(R.id.learnc_iv_track)
    ImageView ivVidPath;
    @BindView(R.id.learnc_iv_timed)
    ImageView ivVidTimed;

    @BindView(R.id.learnc_iv_flash)
    ImageView ivcFlash;
    @BindView(R.id.learnc_iv_imgswitch)
    ImageView ivcImgswitch;
    @BindView(R.id.learnc_iv_pos)
    ImageView ivcPos;
    @BindView(R.id.learnc_iv_rotate)
    ImageView ivcRotate;
    @BindView(R.id.learnc_iv_senstoggle)
    ImageView ivcSenstoggle;
    @BindView(R.id.learnc_iv_size)
    ImageView ivcSize;

    @BindView(R.id.learnc_ly_flash)
    FrameLayout lyFlash;
    @BindView(R.id.learnc_ly_imgswitch)
    FrameLayout lyImgSwitch;
    @BindView(R.id.learnc_ly_pos)
    FrameLayout lyPos;
    @BindView(R.id.learnc_ly_rotate)
    FrameLayout lyRotate;
    @BindView(R.id.learnc_ly_senstoggle)
    FrameLayout lySensToggle;
    @BindView(R.id.learnc_ly_size)
    FrameLayout lySize;

    @BindView(R.id.learnc_ll_allvideo)
    View llAll;
    @BindView(R.id.learnc_ll_localrec)
    View llLocalRec;
    @BindView(R.id.learnc_ll_peerrec)
    View llPeerRec;
    @BindView(R.id.learnc_tv_localrec)
    TextView tvLocalRec;
    @BindView(R.id.learnc_tv_peerrec)
    TextView tvPeerRec;
    @BindView(R.id.learnc_rl_hangup)
    View rlHangup;

    /**
     * One detector serves both the GL view and the MJPEG view; MySimpleGesture opens the stream
     * popup on a confirmed single tap.
     */
    private GestureDetector mGestureDetector;
    private AV_AudioParamBean mDevAudio;

    /**
     * Cleared by cancelStartStreamThread; the video monitor sends its stop commands before a
     * restart only while this is true.
     */
    private boolean isVideoStarted;
    private int nPresFrmUpdateTime = 0;

    /**
     * True until the first YUV frame is shown; liveYuvShow then calls onFirstVidData, which picks
     * the view and hides the progress bar. onResume and most status changes set it again, so the
     * next frame repeats that setup.
     */
    private boolean bFirstShow = true;
    private int mRotate = 0;

    /**
     * Volatile because the start-stream thread polls it while the main thread or the monitor
     * clears it to abandon the wait.
     */
    private volatile boolean startStreamRunFlag = true;
    /**
     * Run by executeStartStreamThread on a new thread each time; mStartStreamThread holds the one
     * thread that is allowed to send.
     */
    protected Runnable mStartStreamRunnable = new Runnable() {
        @Override
        public void run() {
            // Waits while the link is down. The loop ends when the link comes up or when
            // startStreamRunFlag is cleared; in the second case no command is sent. Otherwise
            // cmdVideoStart is sent with the current stream id, before the thread clears its own
            // reference.
            while (!isPpppConnected && startStreamRunFlag) {
                // Polls every 100 ms with no upper bound, so only a connection or a cleared flag
                // ends the wait.
                sleep(100);
            }
            // The identity check makes a thread that was replaced by a newer
            // executeStartStreamThread call exit without sending a stale start command.
            if (!startStreamRunFlag || mStartStreamThread != Thread.currentThread()) {
                return;
            }
            cmdVideoStart(crntSreamIdCtrl, 1);
            // Only the thread still registered clears the shared reference, so a newer thread
            // started in between keeps its own reference and flag.
            if (mStartStreamThread == Thread.currentThread()) {
                mStartStreamThread = null;
                startStreamRunFlag = false;
            }
        }
    };

    /**
     * Loop flag of the video monitor thread; volatile because stopVideoMonitorThread clears it
     * from the main thread.
     */
    private volatile boolean threadVideoRunFlag = true;
    /**
     * elapsedRealtime of the last accepted frame, written in onVidData. It starts at 0, so until
     * the first frame arrives every monitor pass sees a gap of more than 3 s and restarts the
     * stream.
     */
    private volatile long recvDataTime = 0;

    //screen scale by two fingers
    private float downX = 0f;
    private float downY = 0f;
    private float upX = 0f;
    private float upY = 0f;


    /**
     * Sound id returned by SoundPool.load for the ring tone; -1 means nothing is loaded and
     * playRing returns at once.
     */
    int sourceId = -1;

    /**
     * isRingStarting is true while the ring thread is setting up and blocks a second start; that
     * thread sets isRinging only if no stop came meanwhile. Both are read and written under the
     * activity's lock, and stopRingAndVibrator clears both.
     */
    private boolean isRinging = false;
    private boolean isRingStarting = false;
    private boolean vibrateEnable;
    private SoundPool mSoundPool;
    private Vibrator mVibrator;
    /**
     * Stream id returned by SoundPool.play once the tone has loaded; -1 until then, and
     * stopRingAndVibrator stops it when set.
     */
    private int playStreamId = -1;

    private PowerManager.WakeLock mWakelock;
    private AudioManager mAudioManager;
    private MediaPlayer mPlayer;

    /**
     * Set by callAccept; once true, the connect timer no longer rejects the call and onResume does
     * not ring again.
     */
    private boolean isCallAccept = false;
    private boolean isEventDiagPop = false;

    /**
     * Loop flag of the connect timer thread, volatile because stopConnectTimeThread clears it from
     * another thread.
     */
    private volatile boolean threadConnectRunFlag = true;
    private Thread timeConnectThread;
    /**
     * Seconds counted by the connect timer, one per loop of about 1 s; stopConnectTimeThread
     * resets it to 0.
     */
    private long timeConnectSec = 0;
    private Thread mStartStreamThread;
    /**
     * When true, the timer still counts seconds but sends no CONNECT_TIME_UPDATE, and the handler
     * ignores any that are already queued.
     */
    protected boolean threadPauseFlag = false;
    /**
     * Second device that also receives every cmdVideoStart and some stream settings. It first
     * comes from the "key_tnoded_info" extra; onResume then looks it up again through gFriendsMgr
     * and finishes the screen when that lookup returns null.
     */
    private IlnkDevice mTnodeD;
    /**
     * Policy from CB_SysOprPolicy for mDevice. initStreamPopView builds the stream-id list only
     * when its vid scale is 0; otherwise, and while this is still null, it builds the resolution
     * list.
     */
    private SysOprBean mSysOprBean;
    /**
     * Seconds an incoming call may wait; onConnectTimeChanged rejects the call once timeSec
     * reaches 15 without an answer.
     */
    private int maxCallWaitTime = 15;

    protected XPopupWindow mPopupWinRes;
    protected PopupAdapter mAdapterRes;
    protected StreamItem mResolution = new StreamItem();
    /**
     * Entries of the popup built by initStreamList; each item's resolution value is the id that
     * onItemClick sends to the devices.
     */
    protected List<StreamItem> mStreamList;

    boolean bFullScreen = true;

    /**
     * CB_MergeYuv tries startHwEnc on each merged frame while this is 0; startHwEnc itself does
     * nothing when an encoder exists.
     */
    private int encStartNmb =0;

    // 0: raw YUV to peer, 1: H264 hardware encoder
    private int localVidEncType = 0;


    /**
     * Opens the camera once the preview texture exists, because initMycamera can open it directly
     * only when the texture is already available.
     */
    private final TextureView.SurfaceTextureListener mSurfaceTextureListener =
            new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
                                                      int height) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mCameraProxy.openCamera();
                        mCameraProxy.setPreviewSurface(surface);
                        Size previewSize = mCameraProxy.getPreviewSize();
                        // Passes the preview height as the first argument and the width as the
                        // second, so a 1280x720 preview is set as 720 by 1280.
                        localTrvVideo.setAspectRatio(previewSize.getHeight(),
                                previewSize.getWidth());
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning true lets the TextureView release the SurfaceTexture itself after
                    // destruction.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            };


//init camera function=====
    private void initMycamera() {
        // When the texture already exists the camera opens now; otherwise the listener set here
        // opens it and sets the preview surface in onSurfaceTextureAvailable.
        if (localTrvVideo.isAvailable()) {
            LogUtils.log("mCameraProxy.openCamera()---->");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCameraProxy.openCamera();
            }
        } else {
            localTrvVideo.setSurfaceTextureListener(mSurfaceTextureListener);
            LogUtils.log("mCameraProxy.openCamera()---->not " + "localTrvVideo.isAvailable()");
        }

    }
    /**
     * Called from onPause; onResume opens the camera again through initMycamera.
     */
    private void deinitMycamera() {
        if(mCameraProxy != null)
            mCameraProxy.releaseCamera();
    }

    /**
     * Switches cameras through the proxy; geRotateData reads the resulting camera id and rotates
     * frames from camera 1 by 270 degrees instead of 90.
     */
    private void switchCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(mCameraProxy != null){
                mCameraProxy.switchCamera();
                LogUtils.log("localCamNo--->"+mCameraProxy.getCamId());
            }
        }
    }


    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.ly_answer)
    LinearLayout lyAnswer;

    @BindView(R.id.learnc_ll_inf)
    RelativeLayout llInf;


    /**
     * Runs before the base preparation; when the extra's second device is offline, its session is
     * restarted right away.
     */
    @Override
    protected boolean initPrepareData() {

        if (fromIntent != null) {
            isMonitor = fromIntent.getBooleanExtra("key_is_monitor", true);
            mTnodeD = (IlnkDevice) fromIntent.getParcelableExtra("key_tnoded_info");

            if(mTnodeD != null){
                if(!mTnodeD.isOnline()){
                    IlnkService.gFriendsMgr.thSessionReStartEx(0,true,mTnodeD);
                }
            }
        }

        return super.initPrepareData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_live_rmlearn_c;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(getString(R.string.title_learn_child));
    }

    /**
     * The handler is created before anything that posts to it, such as the connect timer started
     * on the incoming-call path below.
     */
    @Override
    protected void initViewsAndEvents() {

        LogUtils.log("--->");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Marks a call or live session as running; onPause, callReject and onBackPressed clear it
        // and onResume sets it again.
        SystemValue.callingSet(true);
        initHandle();
        initViewListener();
        initStreamPopView();

        // A null text hides the bottom status bar.
        updateBottomStatus(0, null);
        if (isMonitor) {                //手动进入
            LogUtils.log("手动进入");
            callView.setVisibility(View.GONE);
        } else {                        //incoming call: wake up the screen and ring
            LogUtils.log("呼叫唤醒屏幕级全屏");
            // Incoming-call path: the timer started here rejects the call after maxCallWaitTime
            // seconds unless it is answered; the operation panel is hidden and the snapshot view
            // shown.
            startConnectTimeThread();
            wakeUpScreen();
            startRingAndVibrator();
            llOpr.setVisibility(View.GONE);
            ivSnapshot.setVisibility(View.VISIBLE);
        }

        // Brought to front so the local camera preview stays above the stream views.
        localTrvVideo.bringToFront();
        initMycamera();
    }

    /**
     * Used only on the incoming-call path. The window flags show this screen over the lock screen,
     * turn the display on and keep it on while the window is visible.
     */
    private void wakeUpScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock also wakes the device. It is held until safelyReleaseWakelock, which the
        // back key, onBackPressed, callReject and onDestroy call.
        mWakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "fairy:BELL_VIDEO");
        // acquire without a timeout holds the lock until safelyReleaseWakelock releases it.
        if (mWakelock != null) {
            mWakelock.acquire();
        }
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        km.newKeyguardLock("fairy:BELL_VIDEO").disableKeyguard();
    }

    /**
     * Fills mStreamList and mResolution for one of two modes and records the mode in
     * isVidScaleList, which onItemClick later reads to decide what a pick sends.
     */
    private void initStreamList(boolean isVidScaleMode) {
        isVidScaleList = isVidScaleMode;
        // Stream-id mode: four entries with ids 255, 254, 252 and 253; the preselected entry is
        // the one whose id equals the saved preference.
        if (isVidScaleMode) {
            crntSreamIdCtrl = SharedPreferencesUtil.getIntData(this, "key_livestream_get",255);

            mStreamList = new ArrayList<>();
            StreamItem mItem3 = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);
            mStreamList.add(mItem3);

            StreamItem mItem = new StreamItem(getString(R.string.stream_v1_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v1_normal), 254);
            mStreamList.add(mItem);

            StreamItem mItem2 = new StreamItem(getString(R.string.stream_v0_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v0_normal), 252);
            mStreamList.add(mItem2);


            StreamItem mItem4 = new StreamItem(getString(R.string.stream_both_step), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_step), 253);
            mStreamList.add(mItem4);

            // A saved id with no matching entry leaves mResolution at its earlier value.
            for (int i = 0; i < mStreamList.size(); i++) {
                if (mStreamList.get(i).getResolution() == crntSreamIdCtrl) {
                    mResolution = mStreamList.get(i);
                    break;
                }
            }
            if (mResolution == null) {
                mResolution = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);
            }
        } else {
            // Resolution mode: ids 0, 1 and 2 for QVGA, VGA and HD, with id 1 preselected through
            // a separate item that holds the same values.
            mResolution = new StreamItem(getString(R.string.res_qvga), true, R.drawable.ic_choose_small_selector, getString(R.string.res_qvga), 1);
            mStreamList = new ArrayList<>();
            StreamItem mItem1 = new StreamItem(getString(R.string.res_qvga), true, R.drawable.ic_choose_small_selector, getString(R.string.res_qvga), 0);
            mStreamList.add(mItem1);

            StreamItem mItem2 = new StreamItem(getString(R.string.res_vga), true, R.drawable.ic_choose_small_selector, getString(R.string.res_vga), 1);
            mStreamList.add(mItem2);

            StreamItem mItem3 = new StreamItem(getString(R.string.res_hd), true, R.drawable.ic_choose_small_selector, getString(R.string.res_hd), 2);
            mStreamList.add(mItem3);
        }
    }

    /**
     * Built once during initViewsAndEvents from whatever mSysOprBean holds at that moment; item
     * clicks then drive the stream commands and the saved preference.
     */
    private void initStreamPopView() {

        if(mSysOprBean!=null && mSysOprBean.getVidScale() == 0){
            initStreamList(true);
        } else {
            initStreamList(false);
        }

        mAdapterRes = new PopupAdapter(this, mStreamList);
        mAdapterRes.chooseItem(mResolution);
        mPopupWinRes = new XPopupWindow(this, mAdapterRes);

        mPopupWinRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen entry's id is stored first, so the start-stream thread uses it on its
                // next run in either mode.
                crntSreamIdCtrl = mStreamList.get(position).getResolution();

                // Stream-id mode sends the id straight to both devices and saves it, so the next
                // visit preselects the same stream.
                if(isVidScaleList){
                    cmdVideoStart(crntSreamIdCtrl,1);

                    mResolution = mAdapterRes.getItem(position);
                    mAdapterRes.chooseItem(mResolution);
                    SharedPreferencesUtil.saveIntData(LiveRmLearnCAty.this,"key_livestream_get",crntSreamIdCtrl);
                }else{
                    mResolution = mAdapterRes.getItem(position);
                    mAdapterRes.chooseItem(mResolution);

                    // Resolution mode: ids 0 and 1 send cmdVideoStart(1, 0), parameter 1 = 0, then
                    // parameter 7 = 0x20 for id 0 or 0x40 for id 1, with a local crop of 80x60. Id
                    // 2 sends parameter 1 = 2 and parameter 7 = 0xA0, with a crop of 160x120.
                    if(mResolution.getResolution()<2) {
                        LogUtils.log("标清---->");
                        cmdVideoStart(1,0);
                        AV_ParamSetBean mAvParam = new AV_ParamSetBean(1,0x0);
                        IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,4,mAvParam);
                        if(mResolution.getResolution() == 0){//QVGA
                            AV_ParamSetBean mAvParamVga = new AV_ParamSetBean(7,0x20);
                            IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,4,mAvParamVga);
                        }else{//VGA
                            AV_ParamSetBean mAvParamVga = new AV_ParamSetBean(7,0x40);
                            IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,4,mAvParamVga);
                        }
                        crntLocalCropSize = new Size(80,60);
                    }else {
                        LogUtils.log("高清---->");
                        cmdVideoStart(1,1);
                        AV_ParamSetBean mAvParam = new AV_ParamSetBean(1,mResolution.getResolution());
                        IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,4,mAvParam);
                        AV_ParamSetBean mAvParamVga = new AV_ParamSetBean(7,0xA0);
                        IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,4,mAvParamVga);
                        crntLocalCropSize = new Size(160,120);
                    }
                }
                // Dismissed 100 ms later through the main-looper handler rather than inside the
                // click callback itself.
                mLearnCHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWinRes.dismiss();
                    }
                }, 100);
            }
        });
        mPopupWinRes.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getRequestedOrientation();
            }
        });
    }

    /**
     * Sizes the play window to the video ratio and places the control panel and hang-up view for
     * the current orientation. Example in landscape on a 2340x1080 screen with playRatio 16/9: the
     * height becomes 2340 / 1.7778 = 1316, which exceeds 1080, so it is cut to 1080 and the width
     * becomes 1080 * 1.7778 = 1920.
     */
    private void changeFrame() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int widthPixels = metric.widthPixels;
        int heightPixels = metric.heightPixels;

        //init
        rlliveVid_W = widthPixels;
        // Default of 4:3 used while playRatio is still 0; a 1080-pixel width gives an 810-pixel
        // height.
        rlliveVid_H = (widthPixels * 3) / 4;

        if (playRatio > 0.0f) {
            if (rlliveVid_H != (int) (widthPixels / playRatio)) {
                rlliveVid_H = (int) (widthPixels / playRatio);
            }

            //calc scale to fill
            if (rlliveVid_H > heightPixels) {    //too hight
                // The ratio is kept when the height is capped, so the window narrows instead of
                // stretching.
                rlliveVid_H = heightPixels;
                rlliveVid_W = (int) (rlliveVid_H * playRatio);
            }
        }

        RelativeLayout.LayoutParams vid0Param;
        RelativeLayout.LayoutParams vidLayParam;

        // Landscape: system UI and toolbar are hidden, and the panel and hang-up view get the full
        // screen size, centered.
        if (widthPixels > heightPixels) {                                    //Horizontal

            IlnkUtils.systemUiOnOff(this,false);

            LogUtils.log("change --------->横屏=" + playRatio + ",,W*H=" + widthPixels + "*" + heightPixels +
                    ",rlliveVid0_W*rlliveVid0_H=" + rlliveVid_W + "*" + rlliveVid_H + ", " +
                    "rlliveVid1_W*rlliveVid1_H=" + rlliveVid1_W + "*" + rlliveVid1_H + ", " +
                    "ptzW*ptzH=" + ptzW + "*" + ptzH);

            vid0Param = new RelativeLayout.LayoutParams(rlliveVid_W, rlliveVid_H);
            vidLayParam = new RelativeLayout.LayoutParams(widthPixels, heightPixels);
            vidLayParam.addRule(RelativeLayout.CENTER_IN_PARENT);

            toolbar.setVisibility(View.GONE);

        } else {

            IlnkUtils.systemUiOnOff(this,true);

            toolbar.setVisibility(View.VISIBLE);

            vid0Param = new RelativeLayout.LayoutParams(rlliveVid_W, rlliveVid_H);

            // Portrait: the panel is a square under the play window, sized to the height left
            // after the window and two dp gaps and capped at the screen width. Example on
            // 1080x2340 with a 607-pixel window and gaps of 258 px: 2340 - 607 - 258 = 1475,
            // capped to 1080.
            int llW = (heightPixels - rlliveVid_H) - dp2px(36) - dp2px(50);
            if (widthPixels<=llW){
                llW = widthPixels;
            }

            vidLayParam = new RelativeLayout.LayoutParams(llW, llW);
            vidLayParam.addRule(RelativeLayout.BELOW,  R.id.learnc_rl_playwin);
            vidLayParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

            LogUtils.log("change --------->竖屏,W*H=" + widthPixels + "*" + heightPixels +
                    ",rlliveVid0_W*rlliveVid0_H=" + rlliveVid_W + "*" + rlliveVid_H + ", " +
                    "rlliveVid1_W*rlliveVid1_H=" + rlliveVid1_W + "*" + rlliveVid1_H + ", " +
                    "ptzW*ptzH=" + ptzW + "*" + ptzH);
        }

        LogUtils.log("change --------->" + playRatio + ",W*H=" + widthPixels + "*" + heightPixels + ",rlliveVid_W*rlliveVid_H=" + rlliveVid_W + "*" + rlliveVid_H);

        vid0Param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlPlayWin.setLayoutParams(vid0Param);

        // One params object is given to both views, so they get the same size and placement.
        llOpr.setLayoutParams(vidLayParam);
        rlHangup.setLayoutParams(vidLayParam);
    }


    /**
     * Wires clicks for the panel buttons, call buttons and toggles, routes touches on both video
     * views to the gesture detector, and connects the local camera preview to
     * mOnImageAvailableListener.
     */
    private void initViewListener() {
        ivcFlash.setOnClickListener(this);
        ivcImgswitch.setOnClickListener(this);
        ivcPos.setOnClickListener(this);
        ivcRotate.setOnClickListener(this);
        ivcSenstoggle.setOnClickListener(this);
        ivcSize.setOnClickListener(this);

        ibtnRec.setOnClickListener(this);
        ibtnCap.setOnClickListener(this);
        ibtnPhotos.setOnClickListener(this);
        ibtnMic.setOnClickListener(this);
        ibtnVideos.setOnClickListener(this);

        ivAnswer.setOnClickListener(this);
        ivHangup.setOnClickListener(this);

        mGestureDetector = new GestureDetector(this, new MySimpleGesture());
        glSvLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        glSvLive.setFocusable(true);
        glSvLive.setClickable(true);
        glSvLive.setLongClickable(true);

        mjpgviewLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mjpgviewLive.setFocusable(true);
        mjpgviewLive.setClickable(true);
        mjpgviewLive.setLongClickable(true);
        mjpgviewLive.setDisplayMode(8);
        // The MJPEG view reports its own ratio here, since onVidData skips ratio updates for MJPEG
        // frames, whose size arrives as 0x0.
        mjpgviewLive.setIcallBack(new MjpegView.ICallBack() {

            @Override
            public void onRatioChange(float ratio) {
                updatePlayRatio(ratio);
            }
        });

        tvStatusTips.setOnClickListener(this);

        ivVidLapse.setOnClickListener(this);
        ivVidPath.setOnClickListener(this);
        ivVidNatual.setOnClickListener(this);
        ivVidTimed.setOnClickListener(this);


        localTrvVideo.setSurfaceTextureListener(mSurfaceTextureListener);
        // The camera proxy belongs to the texture view; taking it here makes it available to the
        // surface listener and camera helpers.
        mCameraProxy = localTrvVideo.getCameraProxy();
        // Each preview frame from the camera goes to mOnImageAvailableListener, which sends it on
        // to the peer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCameraProxy.setImageAvailableListener(mOnImageAvailableListener);
        }
        localTrvVideo.bringToFront();

    }


    /**
     * Stores the ratio at once but posts changeFrame to the UI thread, because the callers include
     * the frame path and the MJPEG view's callback.
     */
    private void updatePlayRatio(float ratio) {
        LogUtils.log("change --------->playRatio=" + playRatio + ",ratio=" + ratio +
                ",rlliveVid_W*rlliveVid_H=" + rlliveVid_W + "*" + rlliveVid_H);

        playRatio = ratio;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                changeFrame();
            }
        });
    }

    /**
     * Restarts the session of mDevice; unless its status is 10 or 2, the screen also shows the
     * loading progress as for lost video.
     */
    protected void onNeedReStart() {
        LogUtils.log("onNeedReStart ----DevConnect");

        IlnkService.gFriendsMgr.thSessionStartEx(0, mDevice);

        if(mDevice.getStatus() != 10
                && mDevice.getStatus() != 2) {
            onVideoLost();
        }
    }

    protected void onPeerRecStop() {
        getDevStatus(true);

        updateBottomStatus(0, getString(R.string.sd_status_record_stop));
    }

    protected void onVideoLost() {
        LogUtils.log("-------------------------------->");

        loadProgrossShow(true);
    }


    /**
     * Sends command 1/2 with 1 or 0, then sets the audio capacity from both flags, so turning the
     * speaker off keeps capacity on while the mic is still on.
     */
    protected void ctrlSpeak(boolean bOn) {
        IntegerBean mInfIntegerBean = new IntegerBean();

        bSpkOn = bOn;

        if (bSpkOn) {
            mInfIntegerBean.setValue(0x01);
        } else {
            mInfIntegerBean.setValue(0x00);
        }

        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 2, mInfIntegerBean);

        if (bSpkOn || bMicOn) {
            cmdAudioCapacityOnoff(true);
        } else {
            cmdAudioCapacityOnoff(false);
        }
    }

    /**
     * Same pattern as ctrlSpeak, using command 1/3 for the mic.
     */
    protected void ctrlMic(boolean bOn) {
        IntegerBean mInfIntegerBean = new IntegerBean();

        bMicOn = bOn;

        if (bMicOn) {
            mInfIntegerBean.setValue(0x01);
        } else {
            mInfIntegerBean.setValue(0x00);
        }

        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 3, mInfIntegerBean);

        if (bSpkOn || bMicOn) {
            cmdAudioCapacityOnoff(true);
        } else {
            cmdAudioCapacityOnoff(false);
        }
    }


    /**
     * Turns capacity, speaker and mic on or off together. ctrlSpeak and ctrlMic each resend
     * capacity, so switching off with the mic on sends capacity off, then on (mic still on after
     * the speaker goes off), then off once the mic is off.
     */
    private void audioAllOnOff(boolean bOn) {

        if (bOn) {
            cmdAudioCapacityOnoff(true);            //audio play on, then user can turn spk on
            ctrlSpeak(true);
            ctrlMic(true);
        } else {
            cmdAudioCapacityOnoff(false);
            ctrlSpeak(false);
            ctrlMic(false);
        }
    }


    /**
     * Teardown order: ring, decoder and encoder, MJPEG playback, then the timer, monitor and start
     * threads, then the 0 stream id, the click player, audio, the call flag, the merge setting,
     * the camera and the 6/10 value.
     */
    @Override
    protected void onPause() {
        super.onPause();

        stopRingAndVibrator();

        stopHwDec();
        stopHwEnc();
        mjpgviewLive.stopPlay();

        stopConnectTimeThread();
        stopVideoMonitorThread();
        // Cancelled before the stream id below is sent, so a start thread still waiting for the
        // link cannot send its start after it.
        cancelStartStreamThread();
        // Sends id 0 to both devices through command 1/0.
        cmdVideoStart(0, 1);

        stopCameraSoundPlayer();

        audioAllOnOff(false);
        SystemValue.callingSet(false);

        // Undoes the cmdMergeMjpgTiny(1) sent in onResume; cmdRcvVidDecByHD(0) below undoes the
        // value 1 sent there as well.
        cmdMergeMjpgTiny(0);

        LogUtils.log("time=" + System.currentTimeMillis() + ",SystemValue.isCallRunning=" + SystemValue.callingGet());

        deinitMycamera();

        cmdRcvVidDecByHD(0);
    }

    /**
     * Rebuilds what onPause tore down; mTnodeD is resolved before the stream thread starts because
     * cmdVideoStart sends to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("################ onResume ");

        // Every resume sends 1, and onPause sends 0 without changing the field.
        bRcvVidDecByHD = 1;
        cmdRcvVidDecByHD(bRcvVidDecByHD);

        // Tells the peer the play view is open (control type 1111, value 1); the back key and
        // onBackPressed send value 0.
        rmtPlayViewCtrl(1);

        // Looked up by the password of mDevice; a null result ends the screen before any stream
        // command is sent.
        mTnodeD = IlnkService.gFriendsMgr.gDeviceGet(0, mDevice.getPwd(), -1);
        if (null == mTnodeD) {
            LogUtils.log("null==mTnodeD-->" + mDevice.toString());
            finish();
            return;
        }
        LogUtils.log("mTnodeD-->" + mTnodeD.toString());

        // Manual viewing is forced to landscape; call mode keeps its orientation until callAccept.
        if (isMonitor) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        cmdMergeMjpgTiny(1);
        changeFrame();
        chkSpldir();
        paramGet();
        // Starts the stream through the waiting thread, then the monitor that restarts it after 3
        // s without frames.
        executeStartStreamThread();
        startVideoMonitorThread();
        audioAllOnOff(true);
        // Reset so the next frame repeats the first-frame setup: view choice, decoder start and
        // progress bar.
        bMjpg = false;
        bFirstShow = true;
        loadProgrossShow(true);
        SystemValue.callingSet(true);

        LogUtils.log("time=" + System.currentTimeMillis() + ",SystemValue.isCallRunning=" + SystemValue.callingGet());

        // Needed again because deinitMycamera in onPause released the camera.
        initMycamera();
        // onPause silenced the ring; an unanswered call rings again.
        if (!isMonitor && !isCallAccept && !isRinging) {
            startRingAndVibrator();
        }
    }

    /**
     * Requests four device parameter sets with no payload, and only when isOnline is set.
     */
    private void paramGet() {
        if (isOnline) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                    0, 17, null);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                    1, 5, null);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                    1, 7, null);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                    0, 1, null);
        }
    }

    @Override
    protected void onClickView(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("key_dev_info", mDevice);
        mBundle.putBoolean("key_dev_online", isOnline);

        switch (v.getId()) {
            case R.id.bottom_iv_back:
                onBackPressed();
                break;
            case R.id.bottom_iv_takevideo:
            case R.id.livelearn_panel_rec:
                // Recording and capture need the device online; otherwise a disconnect toast is
                // shown and nothing is sent.
                if (mDevice.isOnline()) {
                    takeVideo();
                } else {
                    getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                }
                break;
            case R.id.bottom_iv_takephoto:
            case R.id.livelearn_panel_cap:
                if (mDevice.isOnline()) {
                    takePhoto();
                } else {
                    getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
                }
                break;
            case R.id.bottom_iv_res:
                    popStreamCtrlWin();
                break;
            case R.id.bottom_iv_rotate:
                updateRotate();
                break;
            case R.id.iv_port_bell_answer:
                LogUtils.log("---->call_accept: " + mDevice.getDevId());
                callAccept();
                break;
            case R.id.iv_port_bell_hangup:
                LogUtils.log("---->call_reject: " + mDevice.getDevId());
                callReject();
                break;
            case R.id.learnc_iv_flash:
                dcFlashToggle();
                break;
            case R.id.learnc_iv_imgswitch:
                switchDcVid();
                break;
            case R.id.learnc_iv_pos:
                rmtCImgPos();
                break;
            case R.id.learnc_iv_rotate:
                rmtCImgRotate();
                break;
            case R.id.learnc_iv_senstoggle:
                rmtSensToggle();
                break;
            case R.id.learnc_iv_size:
                rmtCImgSize();
                break;
            default:
                break;
        }
    }

    /**
     * Flips the button state, then toggles the camera preview size with matching stream settings
     * through localCamSetSize.
     */
    private void switchDcVid() {
        if(ivcImgswitch.isSelected()){
            ivcImgswitch.setSelected(false);
        }else {
            ivcImgswitch.setSelected(true);
        }
        localCamSetSize();
    }

    /**
     * Flips the button state and switches the local camera; remote control type 1002 reaches the
     * same code.
     */
    private void rmtSensToggle() {

        if(ivcSenstoggle.isSelected()){
            ivcSenstoggle.setSelected(false);
        }else {
            ivcSenstoggle.setSelected(true);
        }
        switchCamera();
    }

    /**
     * Only the button state changes; no command is sent.
     */
    private void dcFlashToggle() {
        if(ivcFlash.isSelected()){
            ivcFlash.setSelected(false);
        }else {
            ivcFlash.setSelected(true);
        }
    }

    /**
     * Cycles 0, 1, 2 and back to 0 on each call; it starts at 0, so the first tap selects size 1
     * and a 160x120 crop.
     */
    private int rmtCImgSize=0;//0,1,2
    private void rmtCImgSize() {
        if(rmtCImgSize<2){
            rmtCImgSize++;
        }else {
            rmtCImgSize=0;
        }

        switch (rmtCImgSize){
            case 0:
                ivcSize.setImageResource(R.mipmap.learn_img_size0);
                crntLocalCropSize = new Size(96,72);
                break;
            case 1:
                ivcSize.setImageResource(R.mipmap.learn_img_size1);
                crntLocalCropSize = new Size(160,120);
                break;
            case 2:
                ivcSize.setImageResource(R.mipmap.learn_img_size2);
                crntLocalCropSize = new Size(320,240);
                break;
            default:
                break;
        }
    }

    /**
     * Cycles 1 to 4 and back to 1, starting at 1, so the first tap selects 2. Value 4 matches no
     * icon case and keeps the icon shown before.
     */
    private int rmtCImgPos=1;//1,2,3,4,
    private void rmtCImgPos() {
        if(rmtCImgPos<4){
            rmtCImgPos++;
        }else {
            rmtCImgPos=1;
        }

        switch (rmtCImgPos){
            case 0:
                ivcPos.setImageResource(R.mipmap.learn_img_pos0);
                break;
            case 1:
                ivcPos.setImageResource(R.mipmap.learn_img_pos1);
                break;
            case 2:
                ivcPos.setImageResource(R.mipmap.learn_img_pos2);
                break;
            case 3:
                ivcPos.setImageResource(R.mipmap.learn_img_pos3);
                break;
            default:
                break;
        }

        // Merge control type 0x02 with the position as its offset, sourced from and sent to this
        // phone's own P2P ID with -1 and channel 0; cmdMergePosSet uses the same type for the
        // device's channel 1.
        MergeCtrlBean mMergeCtrlBean = new MergeCtrlBean(0x02);
        mMergeCtrlBean.setOffset(rmtCImgPos, 0);
        mMergeCtrlBean.setMergeSrc(IlnkService.p2pParam.getP2pID(),-1,0);
        IlnkApiMgr.MergeCtrl(IlnkService.p2pParam.getP2pID(),-1,mMergeCtrlBean);

    }


    /**
     * Cycles 0 to 3, then calls updateRotate, which advances rotateValue on its own cycle of four;
     * the two stay equal only while the bottom rotate button, which calls updateRotate alone, is
     * not used.
     */
    private int rmtCImgRotate = 0;//0,1,2,3
    private void rmtCImgRotate() {
        if(rmtCImgRotate<3){
            rmtCImgRotate++;
        }else {
            rmtCImgRotate=0;
        }

        switch (rmtCImgRotate){
            case 0:
                ivcRotate.setImageResource(R.mipmap.learn_sens_rotate0);
                break;
            case 1:
                ivcRotate.setImageResource(R.mipmap.learn_sens_rotate1);
                break;
            case 2:
                ivcRotate.setImageResource(R.mipmap.learn_sens_rotate2);
                break;
            case 3:
                ivcRotate.setImageResource(R.mipmap.learn_sens_rotate3);
                break;
            default:
                break;
        }

        updateRotate();
    }


    /**
     * Packs a control type and value as custom command 4113 and sends it to mDevice;
     * CB_DevPassThrough parses the same command from the peer into mLearnRmtCtrl. A null pack is
     * logged and nothing is sent.
     */
    private void rmtLearnCCtrl(int ctrlType,Object objVal){
        LearnRmtCtrlBean mLearnRmtCtrl = new LearnRmtCtrlBean();
        mLearnRmtCtrl.setType(ctrlType);
        mLearnRmtCtrl.setParam(objVal);

        byte[] rmtCtrlData = CmdPack.PackCustCmd(4113,mLearnRmtCtrl);
        if (rmtCtrlData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
        } else {
            LogUtils.log("rmtCtrlData=" + rmtCtrlData.length);

            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(),
                    rmtCtrlData);
        }
    }

    /**
     * An incoming 1111 with value 0 makes rmtLearnCtrlPrc finish this screen.
     */
    private void rmtPlayViewCtrl(int iOnOff) {
        rmtLearnCCtrl(1111,iOnOff);
    }

    /**
     * Flips the speaker and mirrors the state on ibtnVideos; recLocal calls it, so each local
     * record toggle also flips the speaker.
     */
    private void toggleSpk() {
        if (mDevice.isOnline()) {
            LogUtils.log("bSpkOn====" + bSpkOn);
            if (bSpkOn) {
                ctrlSpeak(false);
                ibtnVideos.setSelected(false);
            } else {
                ctrlSpeak(true);
                ibtnVideos.setSelected(true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    /**
     * Flips the mic and mirrors the state on ibtnMic; recLocal calls it as well.
     */
    private void toggleMic() {
        if (mDevice.isOnline()) {
            if (bMicOn) {
                ctrlMic(false);
                ibtnMic.setSelected(false);
            } else {
                ctrlMic(true);
                ibtnMic.setSelected(true);
            }
            LogUtils.log("bMicOn====" + bMicOn);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    @BindView(R.id.learnc_ll_opr)
    LinearLayout llOpr;

    /**
     * Passes mDevice as a one-element list under "key_dev_list".
     */
    private void toDataAty() {
        Bundle mBundle = new Bundle();
        ArrayList<IlnkDevice> trueList = new ArrayList<>();
        trueList.add(mDevice);
        mBundle.putParcelableArrayList("key_dev_list", trueList);
        getContextDelegate().gotoActivity(MultiDevsDataAty.class, mBundle);
    }

    private void toEventAty() {
        Bundle mBundle = new Bundle();
        ArrayList<IlnkDevice> trueList = new ArrayList<>();
        trueList.add(mDevice);
        mBundle.putParcelableArrayList("key_dev_list", trueList);
        getContextDelegate().gotoActivity(MultiDevsEvntAty.class, mBundle);
    }

    private void toLapsedAty() {
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("key_dev_info", mDevice);
        getContextDelegate().gotoActivity(TimeLapseEntryAty.class, mBundle);
    }

    /**
     * Opens the stream popup.
     */
    private void toRecordAty() {
        popStreamCtrlWin();
    }

    private void toCloudStorageAty(){
        getContextDelegate().showToast(getString(R.string.tips_unsupport));
    }

    /**
     * Parameter 8 carries rotateValue, from 0 to 3.
     */
    private void cmdDevRotate() {
        AV_ParamSetBean mAvParamSetBean = new AV_ParamSetBean(8, rotateValue);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 4, mAvParamSetBean);
    }

    /**
     * Flips mFlicker and sends the new state as parameter 12: starting from false, anSwitch is 0,
     * 0 ^ 1 = 1 is sent and mFlicker becomes true.
     */
    private void cmdDevFlicker() {
        int anSwitch = mFlicker ? 1 : 0;
        mFlicker = (anSwitch ^ 1) != 0;

        AV_ParamSetBean mAvParamSetBean = new AV_ParamSetBean(12, anSwitch ^ 1);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 4, mAvParamSetBean);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    /**
     * Only turns flags on: a mode other than 0 sets mFlicker, an ircut other than 0 sets bFlashOn
     * and selects ibtnPhotos; zeros leave both as they were.
     */
    private void updateUI_ImgParam() {
        if (mCameraParam != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mCameraParam.getMode() != 0) {
                        mFlicker = true;
                    }
                    if (mCameraParam.getIrcut() != 0) {
                        bFlashOn = true;
                        ibtnPhotos.setSelected(true);
                    }
                }
            });
        }
    }

    private void toSettingAty() {
        if (mDevice != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putBoolean("key_dev_online", mDevice.isOnline());
            getContextDelegate().gotoActivity(DevSettingEntryAty.class, bundle);
        }
    }


    /**
     * Sends command 1/16 without payload and flips bFlashOn.
     */
    private void ctrlFlash(boolean bOn) {
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 16, null);

        bFlashOn = bFlashOn ^ true;
    }

    /**
     * Preference "key_pic" picks the target: 0 local, 1 peer, 2 both; any other value does
     * nothing.
     */
    private void takePhoto() {

        int picType = SharedPreferencesUtil.getIntData(this, "key_pic", 0x00);
        LogUtils.log("capture on " + picType);
        switch (picType) {
            case 0:
                capLocal();
                break;
            case 1:
                capPeer();
                break;
            case 2:
                capLocal();
                capPeer();
                break;
        }
    }

    /**
     * The peer reports the finished photo as notify category 1 type 4, which plays the click and
     * shows a toast in onP2PNotify.
     */
    private void capPeer() {
        LogUtils.log("capture on peer----");
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 8, null);
    }

    /**
     * Does not capture on the spot: it sets bPhotoTake so the next displayed frame becomes the
     * photo, and plays the click now. Without external storage only a toast is shown.
     */
    private void capLocal() {

        boolean isSdExist = IlnkUtils.existSdcard();

        if (isSdExist) {
            if (debugme) {
                LogUtils.log("merge picture capture locally-----");
            }
            bPhotoTake = true;

            playCameraSound();
        } else {
            getContextDelegate().showToast(R.string.sd_not_exist_photo);
        }
    }

    private boolean bMergeRecOn = false;
    private boolean bVideoTake = false;

    /**
     * Preference "key_rec" picks local (0), peer (1) or both (2). bVideoTake is flipped after the
     * commands, so recLocal and recPeer still see the old state: false means start, true means
     * stop.
     */
    private void takeVideo() {
        int recType = SharedPreferencesUtil.getIntData(this, "key_rec", 0x00);
        LogUtils.log("recording ctrl -----> " + recType);
        switch (recType) {
            case 0:
                recLocal();

                llPeerRec.setVisibility(View.GONE);
                llLocalRec.setVisibility(View.VISIBLE);

                bVideoTake = bVideoTake^true;
                break;
            case 1:
                recPeer();

                llLocalRec.setVisibility(View.GONE);
                llPeerRec.setVisibility(View.VISIBLE);

                bVideoTake = bVideoTake^true;
                break;
            case 2:
                recLocal();
                recPeer();

                llLocalRec.setVisibility(View.VISIBLE);
                llPeerRec.setVisibility(View.VISIBLE);

                bVideoTake = bVideoTake^true;
                break;
        }
    }

    private void recPeer() {
        LogUtils.log("recording peer-----");
        int value = 0;
        IntegerBean mInf = new IntegerBean();

        // Example in mode 2: on the first tap mRmtRec and bVideoTake are false, so 1 is sent; on
        // the second tap bVideoTake is true, so 0 is sent.
        if (this.mRmtRec || bVideoTake) {                //peer or local recording, stop it.
            value = 0;
        } else {
            value = 1;
        }
        mInf.setValue(value);
        LogUtils.log("peerRecording-->" + mRmtRec + ",value=" + value);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, 3, mInf);

    }

    private void recLocal() {
        LogUtils.log("recording local-----");
        // Each local record toggle also flips mic and speaker.
        toggleMic();
        toggleSpk();

        // Path is <files>/<libWkFolder>/<device id without dashes>/video/<millis>.mp4; a stop
        // command also carries a freshly built path.
        String dirPath = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + IlnkService.libWkFolder + "/" + mDevice.getDevId().replace("-","") + "/video";
        String fnMp4 = String.valueOf(System.currentTimeMillis()) + ".mp4";
        File fileDir = new File(dirPath);
        if (!fileDir.exists())
            fileDir.mkdirs();

        LogUtils.log("recordoing ---" + dirPath + "/" + fnMp4);
        LocalRecBean mRecBean = new LocalRecBean(1, dirPath + "/" + fnMp4);

        // The bean starts as on (1); when recording is already on it is sent with 0.
        if(bVideoTake){
            mRecBean.setOnOff(0);
        }

        // MJPEG streams use command 1/17 and other streams 1/11.
        if(bMjpg){
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 17, mRecBean);
        }else{
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 11, mRecBean);
        }
    }

    /**
     * Sends 6/7 to start or 6/8 to stop the merged recording.
     */
    private void cmdMergeRecord(boolean bStart) {
        int mergeOnOff;
        if (bStart) {
            mergeOnOff = 7;
            if(mSysOprBean!=null){
                int mergeH = mSysOprBean.getVidScaleCY();
                int mergeW = mSysOprBean.getVidScaleCX();
            }
        } else {
            mergeOnOff = 8;
        }
        LogUtils.log("----------------------->onOff=" + mergeOnOff);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 6, mergeOnOff, null);
    }

    /**
     * 拍照时释放资源
     */
    private void stopCameraSoundPlayer() {
        // Called before each new click sound and from onPause, so at most one player is held.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Plays the system camera click file if it exists; the ring stream is used when its volume is
     * not zero, else the player's default stream. Errors are printed and the click is skipped.
     */
    private void playCameraSound() {
        stopCameraSoundPlayer();
        if (new File("/system/media/audio/ui/camera_click.ogg").exists()) {
            try {
                Uri shootMP3 = Uri.parse("/system/media/audio/ui/camera_click.ogg");
                mPlayer = new MediaPlayer();
                mPlayer.setDataSource(this, shootMP3);
                final AudioManager audioManager = (AudioManager) this
                        .getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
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
    }

    /**
     * popup stream ctrl window
     *
     */
    private void popStreamCtrlWin() {
        // Both arrays stay zero, so the vertical offset is 0 and the popup drops straight below
        // the menu item; with no menu item view nothing shows.
        if (mPopupWinRes != null) {
            int[] mRcTxt = new int[2];
            int[] mRcToolBar = new int[2];

            int mOffSetY = mRcTxt[1] - mRcToolBar[1];

            mAdapterRes.chooseItem(mResolution);
            View anchor = findViewById(R.id.item_more);
            if (anchor != null) {
                mPopupWinRes.showAsDropDown(anchor, 0, mOffSetY);
            }
        }
    }

    /**
     * Sets one image parameter, blocks the calling thread for 1 s, then sends the 1/5 request
     * without payload that paramGet also sends.
     */
    private void imgCtrl(int imgType, int iVal) {
        if (mDevice != null) {
            AV_ParamSetBean mAvParamSetBean = new AV_ParamSetBean(imgType, iVal);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                    1, 4, mAvParamSetBean);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                    1, 5, null);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        // Posted so the lookup runs after the menu is inflated; the long-click listener is
        // attached only when the item view is found.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.item_more);
                if (null != view) {
                    view.setOnLongClickListener(mMenuItemLongClickListener);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.item_more) {
            // When ClickUtil.isFastClick returns true the popup is skipped and default handling
            // runs.
            if(ClickUtil.isFastClick(getActivity(),toolbar)) return super.onOptionsItemSelected(item);
            popStreamCtrlWin();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Formats a count with decimal units: 12345678 gives infM 12 and infK (12345678 - 12000000) /
     * 1000 = 345, so "12.345MB", with the downloading prefix when infLen is not 0. A value of 0
     * returns the finished text instead.
     */
    private String getStrOfData(int value, int infLen) {
        String infData = "";
        int infK = 1000000;
        int infM = value / infK;
        infK = (value - infM * infK) / 1000;
        if (infLen == 0) {
            infData = infM + "." + String.format("%03d", infK) + "MB";
        } else {
            infData = getString(R.string.tips_downloading) + infM + "." + String.format("%03d", infK) + "MB";
        }

        if (value == 0) {
            infData = getString(R.string.file_download_finish);
        }

        return infData;
    }

    /**
     * Takes the second "_" field of a file name as seconds, subtracts 8 * 60 * 60 = 28800, and
     * formats the result as milliseconds inside brackets. A name without that field throws inside
     * the try and yields an empty string.
     */
    private String getTime(String value) {
        String sh = "";
        try {
            String[] vidInf = value.split("_");
            long tTime = StringUtils.toLong(vidInf[1].trim());
            tTime -= 8 * 60 * 60;
            sh = "[" + DateUtil.getTimeStr(tTime * 1000) + "]";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sh;
    }

    /**
     * Turns file transfer events into bottom-bar text: 1 and 2 download start and progress, 3 and
     * 4 upload, 5 and 7 waiting or unfinished lists, 6 download finished, 8 upload done, any other
     * type a generic line.
     */
    @Override
    protected void onP2PFileTrans(Object inf, int evtType) {
        String mFileTransString = "";
        ArrayList<FileTransWithDstBean> mWaitList = null;

        switch (evtType) {
            case 1:
                FileTransferBean mF = (FileTransferBean) inf;
                mFileTransString = getString(R.string.down_start) + mF.getFilename() + ",size=" + mF.getOffset();
                break;
            case 2:
                mF = (FileTransferBean) inf;
                mFileTransString = getTime(mF.getFilename()) + getStrOfData(mF.getOffset(), 1);
                break;
            case 3:
                FileTransferBean mFMultiTransUpInf = (FileTransferBean) inf;
                mFileTransString = "upload start:" + mFMultiTransUpInf.getFilename()
                        + "/" + mFMultiTransUpInf.getOffset();
                break;
            case 4:
                mFMultiTransUpInf = (FileTransferBean) inf;
                mFileTransString = "uploading:" + mFMultiTransUpInf.getFilename()
                        + "/" + mFMultiTransUpInf.getOffset();
                break;
            // A null payload still yields the finished text, just without a file name.
            case 6:
                if (inf != null) {
                    mF = (FileTransferBean) inf;
                    mFileTransString = mF.getFilename();
                }
                mFileTransString += getString(R.string.file_download_finish);
                break;
            case 5:
                mWaitList = (ArrayList<FileTransWithDstBean>) inf;
                mFileTransString = getString(R.string.file_download_wait) + mWaitList.size() + ":\n";
                for (FileTransWithDstBean mF2Dst : mWaitList) {
                    mFileTransString += mF2Dst.getSrcName() + "\n";
                }

                break;
            default:
                mFileTransString = "EventTypeFileTransEx = " + evtType;
                break;

            case 8:
                mFileTransString = "upload over";
                break;
            case 7:
                mWaitList = (ArrayList<FileTransWithDstBean>) inf;
                mFileTransString = "upload unfilisned " + mWaitList.size() + ":\n";
                for (FileTransWithDstBean mF2Dst : mWaitList) {
                    mFileTransString += mF2Dst.getSrcName() + "\n";
                }
                break;
            // Type 9 reads the progress counters into locals and returns before
            // updateBottomStatus, so the bar keeps its earlier text.
            case 9:
                FileTransProgBean mProgress = (FileTransProgBean) inf;
                int fDownWaitCount = mProgress.getfDownWaitList().size();
                int fDownInfCount = mProgress.getfTransDownList().size();
                int fDownReqTotal = mProgress.getfDownReq();
                int fDownOkTotal = mProgress.getfDownOK();
                int fDownRspTotal = mProgress.getfDownRsp();
                long fDownSizeTotal = mProgress.getfDownTotal();

                int fUpWaitCount = mProgress.getfUpWaitList().size();
                int fUpInfCount = mProgress.getfTransUpList().size();
                int fUpReqTotal = mProgress.getfUpReq();
                int fUpOkTotal = mProgress.getfUpOK();
                int fUpRspTotal = mProgress.getfUpRsp();
                long fUpSizeTotal = mProgress.getfUpTotal();
                return;

        }

        updateBottomStatus(0, mFileTransString);
    }

    /**
     * refresh state of device
     */
    @Override
    protected void onP2PStatusChanged() {
        // Refreshes mDevice from gFriendsMgr, treats status 10 as online, sets the bottom bar text
        // and color from p2pStatusEx, and then decides by status whether to restart the session.
        mDevice = IlnkService.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), mDevice.getSit());

        boolean bNeedStart = true;

        isOnline = mDevice.getStatus() == 10;
        int mDevStatus = mDevice.getStatus();

        if(!isOnline){
            getContextDelegate().hideLoadDialog();
            getContextDelegate().hideMsgView();
        }

        p2pStatusEx mStatusEx = new p2pStatusEx(getApplicationContext(), mDevStatus);
        boolean bOk = mStatusEx.isbNormal();
        String statusStr = mStatusEx.getsDesc();

        // bStatusNormal and statusNormalTime feed the video monitor, which hides the bottom bar
        // after 10 s of normal status.
        if (bOk != bStatusNormal) {
            bStatusNormal = bOk;
        }
        statusNormalTime = SystemClock.elapsedRealtime();

        LogUtils.log("mDevStatus: " + isOnline + ",bStatusNormal=" + bStatusNormal + ",statusStr=" + statusStr);

        if (bStatusNormal) {
            updateBottomStatus(0, statusStr);
        } else {
            updateBottomStatus(1, statusStr);
        }

        // Listed statuses reopen the frame gate and first-show flag without a restart; 0, 7 and 12
        // also allow a session restart; 10 sends stream id 1 and requests 0/17 instead; statuses
        // not listed restart unless the screen is finishing.
        switch (mDevStatus) {
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 11:
            case 13:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                bDisplayFinished = true;
                bFirstShow = true;
                bNeedStart = false;
                break;
            case 0:
            case 7:
            case 12:
                bDisplayFinished = true;
                bFirstShow = true;
                break;
            case 10:            //insure stream is started!
                cmdVideoStart(1,0);
                bDisplayFinished = true;
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                        0, 17, null);
                bNeedStart = false;
                break;
            default:
                bDisplayFinished = true;
                bFirstShow = true;
                if (isFinishing()) {
                    bNeedStart = false;
                }
                break;
        }

        // A restart happens only while isPpppConnected is true.
        if (bNeedStart) {
            if(isPpppConnected){
                IlnkService.gFriendsMgr.thSessionStartEx(0, mDevice);
            }
        }
    }

    /**
     * Hides the bottom status bar on the UI thread; the video monitor also calls it after 10 s of
     * normal status.
     */
    @Override
    protected void onP2PUserAuthencaed() {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!isFinishing() && llBottom != null) {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads mPppNotify: category 0 covers the reboot and motion toasts; category 1 drives the peer
     * recording overlay and the peer photo result.
     */
    @Override
    protected void onP2PNotify() {
        if (null != mPppNotify) {
            int mCata = mPppNotify.getnCata();
            int mType = mPppNotify.getnType();

            switch (mCata) {
                case 0:
                    if (mType == 0) {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(R.string.tips_rebooting);
                    }
                    if (mType == NotifyBean.NOTIFY_ACTION_TYPE_MOTION) {
                        getContextDelegate().showToast(R.string.str_motiondetect);
                    }
                    break;
                case 1:
                    // Type 3 shows the overlay once, then updates the peer recording text in red
                    // with the payload value on each notify.
                    if (mType == 3) {
                        if (llInf.getVisibility() != View.VISIBLE) {
                            ibtnRec.setSelected(true);
                            mRmtRec = true;
                            llInf.setVisibility(View.VISIBLE);
                            llInf.bringToFront();
                        }
                        IntegerBean info = (IntegerBean) mPppNotify.getnObj();
                        if (info != null) {
                            tvPeerRec.setTextColor(getResources().getColor(R.color.red));
                            tvPeerRec.setText("" + info.getValue());
                        }
                    }
                    // Type 5 hides the overlay and clears the peer recording state, returning the
                    // text to white.
                    if (mType == 5) {
                        if (llInf.getVisibility() == View.VISIBLE) {
                            llInf.setVisibility(View.GONE);
                            ibtnRec.setSelected(false);
                            mRmtRec = false;
                        }
                        tvPeerRec.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (mType == 4) {
                        tvPeerRec.setTextColor(getResources().getColor(R.color.white));
                        playCameraSound();
                        getContextDelegate().showToast(R.string.photo_peer_success);
                    }
                    break;
            }
        }
    }

    /**
     * Only the status of mTnodeD drives action: 0 or 7 restart its session, and 10 sends parameter
     * 1 = 2, parameter 7 = 0xA0 and command 1/0 with value 1 to it, the same command cmdVideoStart
     * uses. mDevice's status is only logged.
     */
    @Override
    protected void onP2PStatusChangeEx(String sessionID, int nPppStatus) {
        if (mTnodeD != null) {
            if (IlnkUtils.isSameId(sessionID, mTnodeD.getDevId())) {
                LogUtils.log(sessionID + ",status=" + nPppStatus + ",mTnodeDStatus=" + mTnodeD.getStatus());

                if (nPppStatus == 0 || nPppStatus == 7) {
                    IlnkService.gFriendsMgr.thSessionReStartEx(0, true, mTnodeD);
                } else if (nPppStatus == 10) {
                        //restart video
                        AV_ParamSetBean mAvParam = new AV_ParamSetBean(1,2);
                        IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,4,mAvParam);
                        AV_ParamSetBean mAvParamVga = new AV_ParamSetBean(7,0xA0);
                        IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,4,mAvParamVga);

                        IntegerBean mInf = new IntegerBean();
                        mInf.setValue(1);
                        IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(),mTnodeD.getSit(), 1,0,mInf);
                }
            }
        }

        if (mDevice != null) {
            if (IlnkUtils.isSameId(sessionID, mDevice.getDevId())) {
                LogUtils.log(sessionID + ",status=" + nPppStatus + ",mDeviceStatus=" + mDevice.getStatus());
            }
        }
    }

    /**
     * Entry for every shown frame from the callbacks and the hardware decoder. It drops frames
     * while the gate is closed, records the frame and its arrival time, updates playRatio for
     * non-MJPEG types, and posts the frame to the main looper by type.
     */
    private void onVidData(String sessionID, int sit, int chN, int evtType, byte[] vid,
                           int len, int w, int h, int iFrame) {
        // Frames arriving before the main thread has finished the previous one are discarded
        // rather than queued.
        if (!bDisplayFinished) {
            return;
        }
        onVideoGetUI();

        mVidType = evtType;
        bDisplayFinished = false;

        recvDataTime = SystemClock.elapsedRealtime();
        // The array reference is kept as given, without a copy.
        videoData = vid;
        videoDataLen = len;

        mVideoWidth = w;
        mVideoHeight = h;

        // A height of 0 keeps the 4:3 default of 1.3333334 instead of dividing by zero; a changed
        // ratio triggers a relayout through updatePlayRatio.
        if (evtType != 2) {
            float mRatio = 1.3333334f;

            if (mVideoHeight != 0) {
                mRatio = (float) mVideoWidth / mVideoHeight;
            }

            if (mRatio != playRatio) {
                playRatio = mRatio;
                updatePlayRatio(playRatio);
            }
        }


        // Types 1 and 9 go to liveYuvShow; type 2 is handed to the MJPEG view first and then to
        // liveMjpgShow.
        switch (evtType) {
            case 1:
            case 9:
                mLearnCHandler.sendEmptyMessage(MSG_STREAMDATAYUV);
                break;
            case 2:
                mjpgviewLive.putMjpgData(sessionID, sit, chN, vid, len, iFrame);
                mLearnCHandler.sendEmptyMessage(MSG_STREAMDATAMJPG);
                break;
        }

    }

    /**
     * Called for every H264 packet but creates the decoder only once under IlnkAvcDecHandle, and
     * only when IlnkUtils.IsSupportAvcCodec() is true. Decoded frames come back through onDecFrame
     * as type 1 frames into onVidData.
     */
    private void startHwDec(String sessionID, int sit, int chN, int field10) {
        synchronized (IlnkAvcDecHandle) {
            if (null == avcDec) {
                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + chN + ",bRotate=" + field10);
                }

                if (IlnkUtils.IsSupportAvcCodec()) {
                    avcDec = new AvcDecoder(sessionID, sit, chN, field10);
                    avcDec.setCallback(new AvcDecoder.ICallBack() {

                        @Override
                        public void onDecFrame(String did, int sit, int chN, byte[] vid, int w, int h, int len, int iFrame) {

                            LogUtils.log("------->streamId=" + chN + ",sit=" + sit + ",w*h=" + w + "*" + h + ",size=" + len);
                            onVidData(did, sit, chN, 1, vid, len, w, h, iFrame);
                        }

                        @Override
                        public void onDecFrame(String did, int sit, int chN, byte[] data, int w, int h) {

                        }

                    });
                }
            }
        }
    }

    /**
     * Shares the lock with startHwDec and putH26xData2AvcDec, so no packet is fed to a decoder
     * while it is being stopped.
     */
    private void stopHwDec() {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec != null) {
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    /**
     * Packets arriving while there is no decoder are dropped.
     */
    private void putH26xData2AvcDec(byte[] data, int w, int len, int time) {
        synchronized (IlnkAvcDecHandle) {
            if (null != avcDec) {
                avcDec.putData(data, w, len, time);
            }
        }
    }

    /**
     * Runs from liveYuvShow once per first-show cycle: hides the progress bar, makes sure the
     * monitor runs, chooses the MJPEG or GL view by event type, and saves mBitmap as the device
     * background when one exists.
     */
    private void onFirstVidData(int evType, byte[] vidBuf, int dataLen) {
        bFirstShow = false;
        loadProgrossShow(false);

        startVideoMonitorThread();


        switch (evType) {
            case 2:
                bMjpg = true;
                glSvLive.setVisibility(View.GONE);
                mjpgviewLive.setVisibility(View.VISIBLE);
                mjpgviewLive.bringToFront();
                mjpgviewLive.startPlay();

                System.arraycopy(vidBuf, 0, videoDataMjpg, 0, dataLen);
                mBitmap = BitmapFactory.decodeByteArray(videoDataMjpg, 0, videoDataLenMjpg);
                break;
            case 0:
            case 1:
            case 9:
                bMjpg = false;
                renderInit();
                // Type 0 also starts the hardware decoder on channel 0 of mDevice.
                if (evType == 0) {
                    startHwDec(mDevice.getDevId(),mDevice.getSit(),0,0);
                }
                glSvLive.setVisibility(View.VISIBLE);
                mjpgviewLive.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // Any bitmap held from earlier, such as a previous photo, is saved as the background here
        // as well.
        if (mBitmap != null) {
            int bgW = mBitmap.getWidth();
            resetRes(bgW);
            saveBG();
        }
    }

    /**
     * Set only once because GLSurfaceView.setRenderer throws if called a second time.
     */
    protected void renderInit() {
        if (myRender == null) {
            myRender = new MyRender(glSvLive);
            glSvLive.setRenderer(myRender);
        }
    }

    private void onVideoGetUI() {
        if (llProgress.getVisibility() == View.VISIBLE) {            //if loading progross is shown
            loadProgrossShow(false);
        }
    }

    private void resetRes(int w) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    /**
     * Writes mBitmap, scaled by PlayBackMultiAty.compressScale, to bgphoto.jpg in the device's
     * photo folder on a new thread, replacing the previous file; then records it in TbBgPhoto,
     * posts event 180 with the device, requests a media scan and stores the path on mDevice.
     */
    private void saveBG() {
        LogUtils.log("savePic------------------------>");
        new Thread() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    String photoPath = EdwinFileUtil.getPhotoDirPath(getApplicationContext(),false)
                           + mDevice.getDevId();
                    File fileDir = new File(photoPath);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    LogUtils.log("savePic------------------------>crntItem="+mDevice.toString());
                    String fn = "bgphoto.jpg";
                    File mfile = new File(fileDir, fn);
                    LogUtils.log("savePic------------------------>");
                    out = new FileOutputStream(mfile);
                    Bitmap mBp = PlayBackMultiAty.compressScale(mBitmap);
                    LogUtils.log("savePic------------------------>");
                    if (mBp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        out.flush();
                        //save to database
                        PhotoVideo item = new PhotoVideo();
                        item.setDevId(mDevice.getDevId());
                        item.setId(StringUtils.newUuid());
                        item.setType(0);
                        item.setName(fn);
                        item.setPath(mfile.getAbsolutePath());
                        item.setTriggerTime((System.currentTimeMillis() / 1000));

                        //add to DB
                        TbBgPhoto.getInstance().saveBg(item);
                        postEdwinEvent(180, mDevice);
                        // 通知图库更新

                        ImageUtil.scanFile(mfile.getAbsolutePath(),getActivity());
                        LogUtils.log("======>" + mfile.getAbsolutePath());

                        mDevice.setBgPath(mfile.getAbsolutePath());
                    } else {
                        LogUtils.log("======>" + mfile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != out) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * True once the first frame shown is MJPEG; it picks the local record command and the photo
     * source, and onResume resets it.
     */
    private boolean bMjpg = false;
    /**
     * The first seat seen in CB_LiveH264; later H264 packets from other seats are not fed to the
     * decoder.
     */
    private int presPeerSit = -1;
    /**
     * Timestamps for putYuvData2AvcEnc: one throttles frames to the encoder, the other spaces the
     * once-a-second rate log.
     */
    private long nowGetYuvTime = 0;
    private long preGetYuvTime0 = 0;
    private long preGetYuvTime1 = 0;
    private int encNo = 0;
    long encFrm = 0;
    private int Bsize = 0;
    long preGetH26xTime = 0;
    long nowGetH26xTime = 0;

    /**
     * Does nothing once the screen is finishing; otherwise the visibility change is posted to the
     * UI thread.
     */
    private void loadProgrossShow(final boolean bShow) {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (bShow) {
                        llProgress.setVisibility(View.VISIBLE);
                    } else {
                        llProgress.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Returns a new callback object per call; it forwards library events into this activity's
     * fields and handler.
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {

        return new myP2pAdapterCallBack();
    }

    /**
     * Set by CB_EvntAvDataRcvInf, which also sends MSG_DATARECV_STATUS.
     */
    private AvDataRcvInfEvent mAvDataRcfInf;
    private static final int MSG_DATARECV_STATUS = 10006;


    private AV_VideoParamBean mCameraParam;
    private AvcDecoder avcDec;
    private AvcEncoder avcEnc;
    /**
     * Static, so these locks are shared by every instance of this class; they guard avcDec and
     * avcEnc.
     */
    private static final Object IlnkAvcDecHandle = new Object();
    private static final Object IlnkAvcEncHandle = new Object();

    /**
     * Each override calls the base implementation first, then either stores data and messages
     * mLearnCHandler or passes frames to onVidData.
     */
    private class myP2pAdapterCallBack extends MyIpcLibCallBack {

        @Override
        public void CB_EvntAvDataRcvInf(String sessionID, int chN, AvDataRcvInfEvent avBean) {
            super.CB_EvntAvDataRcvInf(sessionID, chN, avBean);
            mAvDataRcfInf = avBean;
            mLearnCHandler.sendEmptyMessage(MSG_DATARECV_STATUS);
        }

        @Override
        public void CB_ImgParam(String sessionID, int sit, int channelId, AV_VideoParamBean avBean) {
            super.CB_ImgParam(sessionID, sit, channelId, avBean);
            LogUtils.log("get ImgParam" + avBean.toString());
            if (mDevice != null) {
                if (IlnkUtils.isSameId(mDevice.getDevId(), sessionID)) {
                    // Only channel 0 of mDevice updates mCameraParam.
                    if (channelId == 0) {
                        mCameraParam = avBean;
                        if (mCameraParam != null) {
                            updateUI_ImgParam();
                        }
                    }
                }
            }
        }


        @Override
        public void CB_SysOprPolicy(String sessionID, int sit, int inf, SysOprBean mObj) {
            super.CB_SysOprPolicy(sessionID, sit, inf, mObj);
            // Policies for other sessions are ignored.
            if (!IlnkUtils.isSameId(sessionID, mDevice.getDevId())) {
                return;
            }
            mSysOprBean = mObj;
            mLearnCHandler.sendEmptyMessage(MSG_SYSOPR_GET);

            LogUtils.log("mSysOprBean.vidScale=" + mSysOprBean.getVidScale());
        }

        @Override
        public void CB_LiveMjpg(String sessionID, int sit, int chN, byte[] vFrame, int len, int time, int nFrameCnt) {
            super.CB_LiveMjpg(sessionID, sit, chN, vFrame, len, time, nFrameCnt);
            LogUtils.log("did=" + sessionID + ", sit=" + sit + ", streamId=" + chN + ",frameLen=" + len
                    + ", time=" + time + ", frameNo=" + nFrameCnt);
            // MJPEG frames carry no size, so 0x0 is passed and the frame time fills onVidData's
            // iFrame slot.
            onVidData(sessionID, sit, chN, 2, vFrame, len,
                    0, 0, time);
        }

        @Override
        public void CB_LiveH264(String sessionID, int sit, int streamId, byte[] vData, int len, int time, int w, int h) {
            super.CB_LiveH264(sessionID, sit, streamId, vData, len, time, w, h);
            // The first seat seen is kept for the rest of the screen's life.
            if (presPeerSit < 0) {
                presPeerSit = sit;
            }
            LogUtils.log("get LiveH264[" + sessionID + "," + sit + ":" + presPeerSit + "," + streamId + "][" +
                    mDevice.getDevId() + "," + mDevice.getSit() + "]-->Len=" + len + ",w*h=" + w + "*" + h);
            startHwDec(sessionID,sit,streamId,0);
            if (presPeerSit == sit) {
                // Copies exactly len bytes into a new array before queuing, so the decoder holds
                // its own data.
                byte[] yuvRaw2 = new byte[len];
                System.arraycopy(vData, 0, yuvRaw2, 0, len);
                putH26xData2AvcDec(yuvRaw2, w, len, time);
            }
        }

        @Override
        public void CB_LiveYuv(String did, int sit, int chN, byte[] vid, int len, int time, int iFrame, int w, int h) {
            super.CB_LiveYuv(did, sit, chN, vid, len, time, iFrame, w, h);
            onVidData(did, sit, chN, 1, vid, len, w, h, time);
        }


        @Override
        public void CB_LocalLocalRec(String did, int sit, int chN, FileTransferBean fRecInf) {
            super.CB_LocalLocalRec(did, sit, chN, fRecInf);
            mergeRecInf = fRecInf;
            mLearnCHandler.sendEmptyMessage(MSG_MERGEREC_STATUS);
        }

        @Override
        public void CB_LocalPeerRec(String did, int sit, int chN, FileTransferBean mJpgRecInfo) {
            super.CB_LocalPeerRec(did, sit, chN, mJpgRecInfo);
            mergeRecInf = mJpgRecInfo;
            mLearnCHandler.sendEmptyMessage(MSG_MJPGREC_STATUS);
        }

        /**
         * Shows the merged frame and also encodes it: when the width changes the encoder is
         * dropped and a new bit rate chosen, then an encoder is built at the new size and fed the
         * frame as NV12.
         */
        @Override
        public void CB_MergeYuv(String did, int sit, int chN, byte[] vid, int len, int time, int iFrame, int w, int h) {
            super.CB_MergeYuv(did, sit, chN, vid, len, time, iFrame, w, h);
            LogUtils.log("get MergeYuv[" + did + "," + sit + "," + chN + "]-->yuvSize=" +
                    len + ",w*h=" + w + "*" + h);
                onVidData(did, sit, chN, 9, vid, len, w, h, time);

            // restart the encoder with a new bitrate when the merged frame size changes
            if(w!=wPres){
                // Example: the first frame only records its size since wPres is 0, so the rate
                // stays 1572864. A later change from 160 to 320 wide sets 786432 and a change down
                // sets 131072; stopHwEnc then drops the old encoder so startHwEnc below builds one
                // with the new rate.
                if(w>wPres){
                    if(wPres!=0){
                        biterate = 786432;
                    }
                }else{
                    if(wPres!=0){
                        biterate = 131072;
                    }
                }

                wPres = w;hPres=h;
                stopHwEnc();
            }

            if(encStartNmb == 0 && !isFinishing()){
                startHwEnc(w,h);
            }

            synchronized (IlnkAvcEncHandle) {
                if (avcEnc != null) {
                    // The merged frame is converted from planar YUV420 to NV12 before it goes to
                    // the encoder; a null result is skipped.
                    byte[] yuvRaw2 = getNv12Data(vid, w, h);
                    if (yuvRaw2 != null) {
                        putYuvData2AvcEnc(yuvRaw2, len, time, iFrame);
                    }
                }else {
                    LogUtils.log("get MergeYuv2[" + (avcEnc==null?"No":"Yes") + ","
                            + chN + "]-->yuvSize=" + len  + ",w*h=" + w + "*" + h);
                }
            }
        }

        /**
         * Handles only custom command 4113 from the peer: checks the result code, a length of at
         * least the 12 header bytes and a parsable header, parses the body into a
         * LearnRmtCtrlBean, and posts MSG_LEARN_RMTCTRL with the sender as a device bean.
         */
        @Override
        public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean passThrough) {
            super.CB_DevPassThrough(did, sit, cmdRet, passThrough);

            LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + passThrough.getLen());
            if (cmdRet >= 0) {
                byte[] dataRaw = passThrough.getData();
                if (dataRaw == null) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                }

                if (dataRaw.length < 0x0C) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                }
                LogUtils.log("passThrough,bContent.len=" + dataRaw.length);

                CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(dataRaw);
                if (cmdHdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }

                int cmdTypeU = cmdHdr.getCmdType();
                LogUtils.log("passThrough,cmdType=" + cmdTypeU);

                if (cmdTypeU == 4113) {
                    // skip the 12-byte custom command header
                    byte[] dataNew = new byte[dataRaw.length - 0x0C];
                    // The body starts after the 12-byte header, so a 12-byte packet yields an
                    // empty body.
                    System.arraycopy(dataRaw, 0x0C, dataNew, 0, dataRaw.length - 0x0C);

                    LearnRmtCtrlBean mcobj = new LearnRmtCtrlBean();
                    // The length passed equals dataNew.length.
                    int rc = CmdPars.GetLearnRmtCtrl(dataNew, dataRaw.length - 12, mcobj);
                    if (rc >= 0) {
                        LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + mcobj.getType());
                        mLearnRmtCtrl = mcobj;
                        Message msg = mLearnCHandler.obtainMessage();
                        Bundle mBundle = new Bundle();

                        // Without a device bean the message is not sent, though mLearnRmtCtrl has
                        // already been replaced.
                        IlnkDevice bean = IlnkUtils.buildDevice(did, null, null);
                        if (bean != null) {
                            bean.setSit(sit);
                        } else {
                            return;
                        }

                        mBundle.putParcelable("dev", bean);

                        msg.setData(mBundle);
                        msg.what = MSG_LEARN_RMTCTRL;
                        msg.sendToTarget();
                    }
                }
            }
        }

    }

    /**
     * Feeds the encoder only when more than 60 ms passed since the last fed frame, so at most
     * about 16 frames per second; with input 40 ms apart every second frame is taken, 12.5 per
     * second. Once a second it logs the count and resets it.
     */
    private void putYuvData2AvcEnc(byte[] yuvRaw2, int len, int time, int iFrame) {
        nowGetYuvTime = System.currentTimeMillis();
        if (nowGetYuvTime - preGetYuvTime0 > 60) {
            preGetYuvTime0 = nowGetYuvTime;
            avcEnc.putYuvData(yuvRaw2, len);
            encNo++;
        }

        if (nowGetYuvTime - preGetYuvTime1 > 1000) {
            preGetYuvTime1 = nowGetYuvTime;
            LogUtils.log("AvcEnc fps=" + encNo + ",time=" + time);

            encNo = 0;
        }
    }

    private static final int MSG_STREAMDATAMJPG = 10007;

    /**
     * prnt fps and bps
     *
     * @param len
     * @param w
     * @param h
     */
    private void prntFps(int len, int w, int h, int time) {
        // Counts frames and bytes and logs encFrm / 5 and Bsize / 5; encFrm is reset once time has
        // advanced by more than 5 since the last reset.
        nowGetH26xTime = time;

        encFrm++;
        Bsize += len;

        LogUtils.log("[" + w + "*" + h + "] fps=" + encFrm / 5 + ",bps=" + Bsize / 5 + "," +
                "time=" + time);
        if (nowGetH26xTime - preGetH26xTime > 5) {
            preGetH26xTime = nowGetH26xTime;

            LogUtils.log("[" + w + h + "] fps=" + encFrm / 5 + ",bps=" + Bsize / 5);

            encFrm = 0;
        }
    }

    private byte[] getNv12Data(byte[] yuvRaw2, int w, int h) {
        return YuvUtils.YUV420PtoNV12(yuvRaw2, w, h);
    }

    /**
     * Size sent with every raw camera frame; localCamSetSize switches it between 320x240 and
     * 640x480.
     */
    private Size crntLocalCamSize = new Size(1280,720);
    private Size presLocalCamSize = new Size(320,240);
    /**
     * Set by the size button and the resolution popup to 96x72, 160x120, 320x240 or 80x60.
     */
    private Size crntLocalCropSize = new Size(160,120);

    /**
     * Output layouts accepted by getDataFromImage: I420 writes U and V as separate planes, NV21
     * interleaves V and U.
     */
    private static final int COLOR_FormatI420 = 1;
    private static final int COLOR_FormatNV21 = 2;

    /**
     * Rotates a frame by 270 degrees for camera id 1 and by 90 for any other id; below Lollipop
     * the id stays 0, so 90 is used.
     */
    private byte[] geRotateData(byte[] data,int dataW,int dataH) {
        int localCamNo = 0;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localCamNo = mCameraProxy.getCamId();
        }


        if (localCamNo == 1) {
            data = YuvUtils.yuv_rotate_270(data,dataW,dataH);
        }else{
            data = YuvUtils.yuv_rotate_90(data,dataW,dataH);
        }

        return data;
    }


    /**
     * Turns each local camera image into a packed I420 frame and sends it to the peer: with
     * localVidEncType 0 as a rotated raw frame, with 1 through the hardware encoder.
     */
    private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader
            .OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader imageReader) {
            // acquireLatestImage skips older queued images, so a slow handler drops frames instead
            // of falling behind.
            Image image = imageReader.acquireLatestImage();
            if (image == null) {
                return;
            }

            // Plane 0 is read only so its length can be logged; the frame itself is rebuilt below.
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int len = buffer.remaining();
            byte[] bytes = new byte[len];
            buffer.get(bytes);

            int w=0,h=0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w = mCameraProxy.getPreviewSize().getWidth();
                h = mCameraProxy.getPreviewSize().getHeight();
            }

            bytes = getDataFromImage(image,COLOR_FormatI420);

            LogUtils.log("get video bytes="+len+","+bytes.length+"["+image.getWidth()+"*"+image.getHeight()+","+w+"*"+h);
            switch (localVidEncType){
                case 0://YUV
                    // Written to this phone's own P2P ID with -1 and channel 0, labeled with
                    // crntLocalCamSize rather than the preview size.
                    bytes = geRotateData(bytes,w,h);
                    try {
                        IlnkApiMgr.VideoDataWrite(IlnkService.p2pParam.getP2pID(), -1,
                                0, bytes, 0,
                                crntLocalCamSize.getWidth(),crntLocalCamSize.getHeight(), 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1://H264
                    LogUtils.log("put yuv to enc, "+bytes.length);
                    // startHwEnc creates the encoder on first use and does nothing afterwards.
                    startHwEnc(w,h);
                    byte[] nv12 = getNv12Data(bytes,w,h);
                    avcEnc.putYuvData(nv12,bytes.length);
                    break;
            }
            // Until closed, the image counts against the reader's maxImages limit.
            image.close();
        }
    };

    /**
     * Toggles the preview between 320x240 and 640x480 with matching stream settings. From a
     * preview not 320 wide it picks 320x240, sends cmdVideoStart(1, 1), parameter 1 from the
     * selected resolution and parameter 7 = 0xA0; the next call sees 320 and picks 640x480 with
     * parameter 1 = 0 and parameter 7 = 0x20.
     */
    private void localCamSetSize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size previewSize = mCameraProxy.getPreviewSize();

            Size camSize = new Size(640, 480);
            LogUtils.log("get video -->" + camSize.getWidth() + "*" + camSize.getHeight());
            if(previewSize.getWidth()!=presLocalCamSize.getWidth()){
                mCameraProxy.setPreviewSize(presLocalCamSize);
                crntLocalCamSize =presLocalCamSize;

                cmdVideoStart(1,1);
                AV_ParamSetBean mAvParam = new AV_ParamSetBean(1,mResolution.getResolution());
                IlnkApiMgr.SynCmdSend(mDevice.getDevId(),mDevice.getSit(), 1,4,mAvParam);
                AV_ParamSetBean mAvParamVga = new AV_ParamSetBean(7,0xA0);
                IlnkApiMgr.SynCmdSend(mDevice.getDevId(),mDevice.getSit(), 1,4,mAvParamVga);
            }else{
                mCameraProxy.setPreviewSize(camSize);
                crntLocalCamSize = camSize;

                cmdVideoStart(1,0);
                AV_ParamSetBean mAvParam = new AV_ParamSetBean(1,0x0);
                IlnkApiMgr.SynCmdSend(mDevice.getDevId(),mDevice.getSit(), 1,4,mAvParam);
                AV_ParamSetBean mAvParamVga = new AV_ParamSetBean(7,0x20);
                IlnkApiMgr.SynCmdSend(mDevice.getDevId(),mDevice.getSit(), 1,4,mAvParamVga);
            }
        }
    }

    /**
     * Sends the phone's time in seconds, its raw zone offset negated in seconds (a +8 h zone,
     * 28800000 ms, becomes -28800), the daylight flag, and NTP turned off.
     */
    private void cmdDevTimeSync() {

        LogUtils.log("Sync device time for " + (nFrmRcvTime0 - nFrmCapTime0));

        TimeZone tz = TimeZone.getDefault();
        DatetimeBean mDatetimeBean = new DatetimeBean();
        mDatetimeBean.setNow((int) (System.currentTimeMillis() / 1000));
        mDatetimeBean.setTz(tz.getRawOffset() / 1000 * -1);
        mDatetimeBean.setDaylight(tz.useDaylightTime() ? 1 : 0);
        mDatetimeBean.setNtp_enable(0);
        mDatetimeBean.setNtp_ser("time.windows.com");
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                0, 8, mDatetimeBean);
    }


    /**
     * Merge type 0x02 with the value as offset, for channel 1 of mDevice.
     */
    private void cmdMergePosSet(int iValue) {
        MergeCtrlBean mMergeCtrlBean = new MergeCtrlBean(0x02);
        mMergeCtrlBean.setOffset(iValue, 0);
        mMergeCtrlBean.setMergeSrc(mDevice.getDevId(), mDevice.getSit(), 0x01);
        IlnkApiMgr.MergeCtrl(mDevice.getDevId(), mDevice.getSit(), mMergeCtrlBean);
    }

    /**
     * Merge type 0x06 with the rotation as offset, for the given channel of mDevice.
     */
    private void cmdMergePicRotate(int chN, int rotate) {
        MergeCtrlBean mMergeCtrlBean = new MergeCtrlBean(0x06);
        mMergeCtrlBean.setOffset(rotate, 0);
        mMergeCtrlBean.setMergeSrc(mDevice.getDevId(), mDevice.getSit(), chN);
        IlnkApiMgr.MergeCtrl(mDevice.getDevId(), mDevice.getSit(), mMergeCtrlBean);
    }

    /**
     * Merge type 0x07 sourced from this phone's own ID with -1 and -1; onResume sends 1 and
     * onPause 0.
     */
    private void cmdMergeMjpgTiny(int iVal) {
        MergeCtrlBean mMergCtrl = new MergeCtrlBean(0x07);
        mMergCtrl.setMergeSrc(IlnkService.p2pParam.getP2pID(), -1, -1);
        mMergCtrl.setOffset(iVal, 0);

        IlnkApiMgr.MergeCtrl(mDevice.getDevId(), mDevice.getSit(), mMergCtrl);
    }

    /**
     * Command 6/10 with the value, sent synchronously.
     */
    private void cmdRcvVidDecByHD(int iVal) {
        IntegerBean mIntegerBean = new IntegerBean();
        mIntegerBean.setValue(iVal);

        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 6, 10,mIntegerBean);
    }

    /**
     * merge set scale
     *
     */
    private void cmdMergeScaleCrop(int scaleX, int scaleY, int scale) {
        // Merge type 0x05 with crop position and scale, for channel 1 of mDevice.
        MergeCtrlBean mMergeCtrlBean = new MergeCtrlBean(0x05);
        mMergeCtrlBean.setScaleCrop(scaleX, scaleY, scale);
        mMergeCtrlBean.setMergeSrc(mDevice.getDevId(), mDevice.getSit(), 0x01);

        if (debugme) {
            LogUtils.log("change mergePos " + mMergeCtrlBean.toString());
        }
        IlnkApiMgr.MergeCtrl(mDevice.getDevId(), mDevice.getSit(), mMergeCtrlBean);
    }

    /**
     * Command 1/9 with 1 or 0; ctrlSpeak and ctrlMic derive the value from their two flags.
     */
    protected void cmdAudioCapacityOnoff(boolean bOn) {
        IntegerBean mInfIntegerBean = new IntegerBean();
        if (bOn) {
            mInfIntegerBean.setValue(0x01);
        } else {
            mInfIntegerBean.setValue(0x00);
        }

        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 9, mInfIntegerBean);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeated key event goes to the default handling; the first press releases the wake
        // lock, tells the peer the view closed (1111 with 0) and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            safelyReleaseWakelock();
            rmtPlayViewCtrl(0);

            if (!isFinishing()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Synchronized with stopRingAndVibrator. The vibration pattern waits 0 ms, vibrates 1 s and
     * pauses 1 s, repeating from index 1 for a steady 1 s on, 1 s off. The tone is set up on a new
     * thread after 500 ms, and only if no stop came in between.
     */
    private synchronized void startRingAndVibrator() {
        LogUtils.log("<-------------------------0");
        DataLogic.getRingAlarm();
        // A start already in progress is not repeated.
        if (isRingStarting) {
            LogUtils.log("<-------------------------0 on start ring");
            return;
        }
        vibrateEnable = DataLogic.isVibrateEnable();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        isRingStarting = true;

        if (vibrateEnable) {
            long[] pattern = {0, 1000, 1000};
            mVibrator.vibrate(pattern, 1);
        }


        LogUtils.log("<-------------------------1");
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (mSoundPool == null) {
                        LogUtils.log("<-------------------------101");
                        sleep(500);
                        // Rechecked under the lock after the 500 ms sleep, because
                        // stopRingAndVibrator may have run meanwhile.
                        synchronized (LiveRmLearnCAty.this) {
                            if (!isRingStarting) {
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                SoundPool.Builder mBuilder = new SoundPool.Builder();
                                mBuilder.setMaxStreams(1);

                                AudioAttributes.Builder mBuilderAudoAttributes = new AudioAttributes.Builder();
                                mBuilderAudoAttributes.setLegacyStreamType(AudioManager.STREAM_RING);

                                mBuilder.setAudioAttributes(mBuilderAudoAttributes.build());
                                mSoundPool = mBuilder.build();
                                LogUtils.log("<-------------------------102");
                            } else {
                                mSoundPool = new SoundPool(1, AudioManager.STREAM_RING, 50);
                                LogUtils.log("<-------------------------103");
                            }

                            // Loads the ring resource; playRing plays it once loading completes.
                            sourceId = mSoundPool.load(getActivity(), R.raw.ring_call_default, 0);

                            playRing(sourceId);
                        }
                    } else {
                        LogUtils.log("already ringing");
                    }
                    LogUtils.log("<-------------------------103");
                } catch (Exception e) {
                    LogUtils.log("cannot handle incoming call" + e);
                }

                // isRinging becomes true only when no stop cleared isRingStarting during setup.
                synchronized (LiveRmLearnCAty.this) {
                    if (isRingStarting) {
                        isRinging = true;
                    }
                    isRingStarting = false;
                }
                LogUtils.log("<-------------------------103");
            }
        });
        thread.start();
        LogUtils.log("<-------------------------2");
    }

    /**
     * Stops and releases the pool, cancels vibration and clears both ring flags; a ring thread
     * still sleeping sees the cleared flag and returns.
     */
    private synchronized void stopRingAndVibrator() {
        if (mSoundPool != null) {
            LogUtils.log("sourceId=" + sourceId + "---------------->11");
            mSoundPool.stop(sourceId);
            if (playStreamId != -1) {
                LogUtils.log("---------------->111");
                mSoundPool.stop(playStreamId);
                LogUtils.log("---------------->12");
            }
            mSoundPool.release();
            LogUtils.log("---------------->13");
            mSoundPool = null;
            LogUtils.log("---------------->14");
        }
        LogUtils.log("---------------->141");
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        LogUtils.log("---------------->16");
        isRinging = false;
        isRingStarting = false;
    }

    /**
     * Once the load completes, plays the tone looped (-1) at volume 2 on both sides, priority 0,
     * rate 1, but only while isRinging is true.
     */
    private void playRing(final int sourceId) {
        if (sourceId == -1) {
            LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
            return;
        }

        LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
        try {
            LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int idx, int arg2) {
                    if (pool != null && isRinging) {
                        playStreamId = pool.play(sourceId, 2, 2, 0, -1, 1);
                        LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
                    } else {
                        LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
                    }
                }
            });

        } catch (Exception e) {
            LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId + ",ex=" + e.getMessage());
        }

        LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
    }


    /**
     * Ends an incoming call: releases the wake lock, stops ringing and the timer, clears the call
     * flags and finishes.
     */
    private void callReject() {
        LogUtils.log("---------------->1");
        safelyReleaseWakelock();
        LogUtils.log("---------------->2");
        stopRingAndVibrator();
        LogUtils.log("---------------->3");
        stopConnectTimeThread();
        SystemValue.callingSet(false);
        SystemValue.ISPLAY = 0;
        LogUtils.log("---------------->4");
        if (!isFinishing()) {
            LogUtils.log("---------------->5");
            finish();
        }
        LogUtils.log("---------------->6");
    }

    /**
     * Answers the call: landscape, auto-connect value 5 on mDevice, requests 1/5 and 1/7, stops
     * ringing, hides the call view and turns mic and speaker on.
     */
    private void callAccept() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mDevice.setAutoConn(5);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 5, null);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 7, null);

        isCallAccept = true;
        stopRingAndVibrator();
        callView.setVisibility(View.GONE);

        ctrlMic(true);
        ctrlSpeak(true);
    }


    @Override
    public void onDestroy() {
        safelyReleaseWakelock();
        super.onDestroy();
    }

    /**
     * Releasing a lock that is no longer held throws, which is caught; setting null makes later
     * calls return at once.
     */
    private void safelyReleaseWakelock() {
        try {
            if (mWakelock != null) {
                mWakelock.release();
                mWakelock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built lazily and reused until stopConnectTimeThread clears it; a thread that has ended
     * cannot be started again, so a new one is built after a stop.
     */
    protected Thread getConnectTimeThread() {
        if (timeConnectThread == null) {
            timeConnectThread = new Thread() {
                @Override
                public void run() {
                    while (threadConnectRunFlag) {
                        try {
                            // Ten 100 ms sleeps make about one second, and the flag is checked
                            // after each, so a stop takes effect within 100 ms. A break still
                            // counts the second and may post one last update.
                            for (int i = 0; i < 10; i++) {
                                Thread.sleep(100);
                                if (!threadConnectRunFlag) {
                                    break;
                                }
                            }
                            timeConnectSec++;

                            if (!threadPauseFlag) {
                                Message msg;
                                msg = new Message();
                                msg.what = CONNECT_TIME_UPDATE;
                                mLearnCHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };
        }
        return timeConnectThread;
    }

    /**
     * Starts the thread only when it is not alive, so a second call while it runs does nothing.
     */
    protected void startConnectTimeThread() {
        threadConnectRunFlag = true;
        timeConnectThread = getConnectTimeThread();
        if (!timeConnectThread.isAlive()) {
            timeConnectThread.start();
        }
    }

    protected void stopConnectTimeThread() {
        if (timeConnectThread == null) {
            return;
        }

        if (timeConnectThread.isAlive()) {
            try {
                threadConnectRunFlag = false;
                // Waits at most 150 ms; the reference is dropped either way, and pending updates
                // are removed from the handler.
                timeConnectThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        timeConnectThread = null;
        timeConnectSec = 0;
        mLearnCHandler.removeMessages(CONNECT_TIME_UPDATE);
    }

    /**
     * Rejects an unanswered incoming call once timeSec reaches maxCallWaitTime; timeStr is not
     * read.
     */
    protected void onConnectTimeChanged(String timeStr, long timeSec) {
        if (!isMonitor && timeSec >= maxCallWaitTime && !isCallAccept) {    //will over wait time and call reject
            callReject();
        }
    }

    /**
     * Example: 3725 seconds gives hour 1, min 2, sec 5, formatted as "01:02:05".
     */
    public static String getFormatTime(long second) {
        long sec = second % 60;
        long min = second % 3600 / 60;
        long hour = second / 3600;

        return String.format("%02d:%02d:%02d", hour, min, sec);

    }

    private static final int CONNECT_TIME_UPDATE = 1234;

    /**
     * Advances rotateValue from 0 to 3 and back to 0, then applies it on the device or, for MJPEG,
     * on the view.
     */
    protected void updateRotate() {
        if (rotateValue < 0x03) {
            rotateValue++;
        } else {
            rotateValue = 0x00;
        }

        if (debugme) {
            LogUtils.log(" updateRotate--------------> status: " + rotateValue);
        }

        if (mVidType != 2) {
            cmdDevRotate();
        } else {
            mjpgviewLive.setRotate(rotateValue * 90);
        }
    }

    /**
     * Size of the last merged frame; CB_MergeYuv compares the width with it to decide when to
     * rebuild the encoder.
     */
    private int wPres =0;
    private int hPres =0;

    int framerate = 24;

    /**
     * Starting bit rate of 1572864; CB_MergeYuv changes it to 786432 or 131072 on later width
     * changes, and the new value applies when startHwEnc next builds an encoder.
     */
    int biterate = 1572864;
    /**
     * Creates the encoder once, only when IlnkUtils.IsSupportAvcCodec() is true; each encoded
     * frame is written to the session, seat and channel that the encoder callback reports.
     */
    private void startHwEnc(int w,int h) {
        if (avcEnc == null) {
            if (IlnkUtils.IsSupportAvcCodec()) {
                avcEnc = new AvcEncoder(w,h,framerate, biterate);
                avcEnc.setCallback(new AvcEncoder.ICallBack() {
                    @Override
                    public void onEncFrame(String did, int sit, int chN, byte[] data, int len, int w, int h, int iFrame) {
                        IlnkApiMgr.VideoDataWrite(did, sit, chN, data, len, w, h, iFrame);
                    }
                });
                avcEnc.StartEncoderThread();
            }

        }
    }
    /**
     * Locks the same object as CB_MergeYuv's feeding block, so no frame is fed to an encoder while
     * it is being stopped.
     */
    private void stopHwEnc() {
        synchronized (IlnkAvcEncHandle) {
            if (avcEnc != null) {
                avcEnc.StopThread();
                avcEnc = null;
            }
        }
    }

    /**
     * Accepts NV21, YUV_420_888 and YV12; getDataFromImage throws for other formats.
     */
    private static boolean isImageFormatSupported(Image image) {
        int format = image.getFormat();
        return format == ImageFormat.NV21 || format == ImageFormat.YUV_420_888 || format == ImageFormat.YV12;
    }

    // copy the Y, U and V planes of the image into a packed I420 or NV21 buffer
    private byte[] getDataFromImage(Image image, int colorFormat) {
        if (colorFormat != COLOR_FormatI420 && colorFormat != COLOR_FormatNV21) {
            throw new IllegalArgumentException("only support COLOR_FormatI420 and COLOR_FormatNV21");
        }
        if (!isImageFormatSupported(image)) {
            throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Rect crop = image.getCropRect();
            int format = image.getFormat();
            int width = crop.width();
            int height = crop.height();
            Image.Plane[] planes = image.getPlanes();
            // For a 640x480 crop, frameSize is 307200. YUV_420_888 has 12 bits per pixel, so the
            // buffer is 307200 * 12 / 8 = 460800 bytes: Y plus two quarter-size chroma planes.
            int frameSize = width * height;
            byte[] data = new byte[ImageFormat.getBitsPerPixel(format) * frameSize / 8];
            // Scratch row sized by the Y stride, used when samples are spread out by a pixel
            // stride above 1.
            byte[] rowData = new byte[planes[0].getRowStride()];
            int channelOffset = 0;
            int outputStride = 1;
            for (int i = 0; i < planes.length; i++) {
                switch (i) {
                    case 0:
                        channelOffset = 0;
                        outputStride = 1;
                        break;
                    case 1:
                        // In I420 the U plane starts at frameSize (307200 for 640x480) and V at
                        // 1.25 * frameSize (384000), both packed. In NV21, V starts at frameSize
                        // and U one byte later, each written to every second byte.
                        if (colorFormat == COLOR_FormatI420) {
                            channelOffset = frameSize;
                            outputStride = 1;
                        } else if (colorFormat == COLOR_FormatNV21) {
                            channelOffset = frameSize + 1;
                            outputStride = 2;
                        }
                        break;
                    case 2:
                        if (colorFormat == COLOR_FormatI420) {
                            channelOffset = (int) (frameSize * 1.25);
                            outputStride = 1;
                        } else if (colorFormat == COLOR_FormatNV21) {
                            channelOffset = frameSize;
                            outputStride = 2;
                        }
                        break;
                    default:
                        break;
                }
                ByteBuffer buffer = planes[i].getBuffer();
                int rowStride = planes[i].getRowStride();
                int pixelStride = planes[i].getPixelStride();
                // Chroma planes are half size in each direction, so widths, heights and the crop
                // offset are shifted right by one.
                int shift = (i == 0) ? 0 : 1;
                int planeW = width >> shift;
                int planeH = height >> shift;
                ((Buffer) buffer).position((crop.top >> shift) * rowStride + (crop.left >> shift) * pixelStride);
                // Rows with pixel stride 1 and packed output are copied in one bulk get. Other
                // rows read only (planeW - 1) * pixelStride + 1 bytes, enough to include the last
                // sample without reading past it, then keep every pixelStride-th byte.
                for (int row = 0; row < planeH; row++) {
                    int length;
                    if (pixelStride == 1 && outputStride == 1) {
                        length = planeW;
                        buffer.get(data, channelOffset, length);
                        channelOffset += length;
                    } else {
                        length = (planeW - 1) * pixelStride + 1;
                        buffer.get(rowData, 0, length);
                        for (int col = 0; col < planeW; col++) {
                            data[channelOffset] = rowData[col * pixelStride];
                            channelOffset += outputStride;
                        }
                    }
                    // The jump to the next row is skipped after the last row, since the plane's
                    // buffer may end before a full stride.
                    if (row < planeH - 1) {
                        ((Buffer) buffer).position(buffer.position() + rowStride - length);
                    }
                }
            }
            return data;
        }
        // Below Lollipop no image is read and null is returned.
        return null;
    }


    /**
     * In portrait, back leaves the screen after releasing the wake lock, clearing the call flags
     * and telling the peer the view closed; in landscape it only switches to portrait.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {        //portrait
            safelyReleaseWakelock();
            SystemValue.callingSet(false);
            SystemValue.ISPLAY = 0;
            rmtPlayViewCtrl(0);
            finish();

            LogUtils.log("回退键");
            super.onBackPressed();

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationFinish(boolean show) {
        isFinishing();
    }

    /**
     * A confirmed single tap anywhere on the video opens the stream popup; double tap and scroll
     * keep the default behavior.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x, y;
            x = e.getX();
            y = e.getY();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int mPlayWidth = dm.widthPixels;
            int mPlayHeight = dm.heightPixels;

            int crossWidth = mPlayWidth / 3;
            int crossHeight = mPlayHeight / 3;

            popStreamCtrlWin();

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (debugme) {
                LogUtils.log("distanceX=" + distanceX + ", distanceY=" + distanceY);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

    }

    /**
     * Message ids for mLearnCHandler; they must stay distinct from each other and from
     * CONNECT_TIME_UPDATE (1234), since one switch dispatches them all.
     */
    private static final int MSG_UPDATE_LIVEUI0 = 10010;

    private static final int MSG_SYSOPR_GET = 10004;
    private static final int MSG_VIDLAPSED_SETTING = 10005;

    private static final int MSG_MJPGREC_STATUS = 1008;
    private static final int MSG_MERGEREC_STATUS = 1001;
    private static final int MSG_STREAMDATAYUV = 10000;
    private static final int MSG_STREAMDATA1 = 10001;
    private static final int MSG_P2P_CUSTNOTIFY = 10003;
    private static final int MSG_MERGE_TAKEPHOTO = 10020;
    private static final int MSG_MERGE_TAKEVIDEO = 10021;

    private Handler mLearnCHandler;


    private static final int MSG_LEARN_RMTCTRL = 19999;

    /**
     * Bound to the main looper, so every handled message may touch views. Frame display, photo
     * capture, recording status, the call timer and remote control all reach the UI through it.
     */
    void initHandle() {
        mLearnCHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_UPDATE_LIVEUI0:
                        if (!bFirstShow) {
                            updateUI_LiveStatus0(true);
                        } else {                                    //first show
                            updateUI_LiveStatus0(false);
                        }
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        p2pNotifyPrc();
                        break;
                    case CONNECT_TIME_UPDATE:
                        if (!threadPauseFlag) {
                            onConnectTimeChanged(getFormatTime(timeConnectSec), timeConnectSec);
                        }
                        break;
                    case MSG_STREAMDATAYUV:
                        liveYuvShow();
                        break;
                    case MSG_MERGE_TAKEPHOTO:
                        msgTakePhotoPrc();
                        break;
                    case MSG_MJPGREC_STATUS:
                        updateStats_MjpgRec();
                        break;
                    case MSG_STREAMDATAMJPG:
                        liveMjpgShow();
                        break;
                    case MSG_MERGEREC_STATUS:
                        updateStats_MergeRec();
                        break;
                    case MSG_LEARN_RMTCTRL:
                        rmtLearnCtrlPrc();
                        break;

                }
            }
        };
    }


    /**
     * Applies a remote control as if the matching button were tapped: 1001 rotate, 1002 camera
     * switch, 1003 flash icon, 1004 size, 1005 image switch, 1006 position; 1111 with 0 finishes
     * the screen.
     */
    private void rmtLearnCtrlPrc() {
        if(mLearnRmtCtrl !=null){
            int iType = mLearnRmtCtrl.getType();
            // The parameter must be an Integer; another type throws a ClassCastException, and null
            // throws a NullPointerException on unboxing.
            int iVal = (Integer) mLearnRmtCtrl.getParam();

            LogUtils.log("iType="+iType+",iVal="+iVal);

            switch (iType){
                case 1001:
                    rmtCImgRotate();
                    break;
                case 1002:
                    rmtSensToggle();
                    break;
                case 1003:
                    dcFlashToggle();
                    break;
                case 1004:
                    rmtCImgSize();
                    break;
                case 1005:
                    switchDcVid();
                    break;
                case 1006:
                    rmtCImgPos();
                    break;
                case 1111:
                    if(iVal ==0){
                        finish();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private void chkSpldir() {
    }

    private void peerVidCtrl(boolean bOn) {
    }

    /**
     * JPEG bytes of the last local photo; getSnapshotView shows them once and then clears the
     * buffer.
     */
    protected byte[] snapshotBuf;

    @BindView(R.id.learnc_iv_snapshot)
    ImageView ivSnapshot;

    protected ImageView getSnapshotView() {
        if (snapshotBuf != null) {
            showPicData(snapshotBuf);
            snapshotBuf = null;
            return ivSnapshot;
        }

        return ivSnapshot;
    }

    /**
     * Scales the decoded picture to exactly 1280x720 without keeping the aspect: a 640x480 picture
     * is scaled by 2.0 across and 1.5 down. Data that does not decode leaves the view unchanged.
     */
    private void showPicData(byte[] picData) {
        Bitmap picBmp = BitmapFactory.decodeByteArray(picData, 0, picData.length);
        if (picBmp == null) {
            if (debugme) {
                LogUtils.log("savephoto --> dev Snapshot-----failed");
            }
        } else {
            if (debugme) {
                LogUtils.log("savephoto --> dev Snapshot-----ok");
            }

            int width = picBmp.getWidth();
            int height = picBmp.getHeight();
            int newWidth = 1280;
            int newHeight = 720;
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizedBitmap = Bitmap.createBitmap(picBmp, 0, 0, width, height, matrix, true);

            ivSnapshot.setImageBitmap(resizedBitmap);
            ivSnapshot.setVisibility(View.VISIBLE);
            ivSnapshot.bringToFront();
        }
    }


    /**
     * Runs on the main looper after a capture request. For MJPEG the bitmap is taken from the
     * view; for YUV it must already have been built by liveYuvShow.
     */
    private void msgTakePhotoPrc() {
        if (bPhotoTake) {               //take photo on local
            if (bMjpg) {
                mBitmap = mjpgviewLive.getBitmap();
            } else {
                if (mBitmap == null) {
                    LogUtils.log("cannot capture photo--->");
                    return;
                }
            }

            if (mBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                snapshotBuf = baos.toByteArray();

                ImageView mViewShot = getSnapshotView();
                savePhoto(mViewShot);
            } else {
                LogUtils.log("cannot capture photo--->");
                bPhotoTake = false;
            }
        }
    }

    /**
     * Clears the request first so later frames stop converting, plays the zoom animation on the
     * snapshot view, and writes mBitmap on a new thread. isSavePhoto lets only one write run at a
     * time; a request during a write only plays the animation.
     */
    protected synchronized void savePhoto(final ImageView ivShort) {

        bPhotoTake = false;

        if (ivShort != null) {

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoomout);
            ivShort.setImageBitmap(mBitmap);
            ivShort.setVisibility(View.VISIBLE);
            ivShort.startAnimation(anim);
            ivShort.setVisibility(View.GONE);
        }

        if (isSavePhoto) {
            return;
        }
        LogUtils.log("----------------------->");
        isSavePhoto = true;
        new Thread() {
            @Override
            public void run() {
                FileOutputStream out = null;
                try {
                    String photoPath = IlnkService.getInstance().DevPhotoFolderGet(mDevice.getDevId());
                    if (debugme) {
                        LogUtils.log("savephoto --> DevPhotoFolder=" + photoPath);
                    }
                    File fileDir = new File(photoPath);
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();
                    }
                    // Name pattern "<photoCapSeq>_<seconds>_0_1_0.jpg", with the current time in
                    // whole seconds.
                    String fn = photoCapSeq + "_" + String.valueOf(System.currentTimeMillis() / 1000) + "_0_1_0.jpg";
                    if (debugme) {
                        LogUtils.log("savephoto --> save pic=" + fn);
                    }
                    File mfile = new File(fileDir, fn);
                    out = new FileOutputStream(mfile);

                    if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                        out.flush();

                        //save to database
                        PhotoVideo item = new PhotoVideo();
                        item.setDevId(mDevice.getDevId());
                        item.setDevName(mDevice.getName());
                        item.setId(StringUtils.newUuid());
                        item.setType(0);
                        item.setName(fn);
                        item.setPath(mfile.getAbsolutePath());
                        item.setTriggerTime((System.currentTimeMillis() / 1000));
                        //add to DB
                        TbPicVideo.getInstance().savePhotoVideo(item);
                        // Posts event 190 after the database record is saved; the toast is posted
                        // to the UI thread.
                        postEdwinEvent(190);

                        ImageUtil.scanFile(mfile.getAbsolutePath(), getActivity());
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

                    // Cleared in finally, so a failed write does not block later photos.
                    isSavePhoto = false;

                    if (null != out) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    protected int photoCapSeq = 0;

    private boolean isSavePhoto = false;


    boolean bMergeRecStart = false;


    /**
     * Tracks merged recording from its reports: with a positive offset the state follows
     * bMergeRecStart, and with an offset of 0 or less it can only turn off, when bMergeRecStart is
     * false.
     */
    private void updateStats_MergeRec() {
        if (mergeRecInf != null) {
            LogUtils.log("bMergeRecOn && bMergeRecStart=[" + bMergeRecOn + " " + bMergeRecStart +
                    "],mergeRecInf--->" + mergeRecInf.toString());

            if (mergeRecInf.getOffset() > 0) {
                if (!bMergeRecOn && bMergeRecStart) {
                    bMergeRecOn = true;

                    isFirstMergeYuv = true;
                }

                if (bMergeRecOn && !bMergeRecStart) {
                    bMergeRecOn = false;
                }
            } else {
                if (bMergeRecOn && !bMergeRecStart) {
                    bMergeRecOn = false;
                }
            }
        }
    }


    /**
     * Follows local MJPEG recording from its reports. With an offset of 0 or more, the first
     * report after bVideoTake turns on selects the record button, shows the overlay and the offset
     * in red; later reports update the text, and a report after bVideoTake turns off clears the
     * text.
     */
    private void updateStats_MjpgRec() {
        if (mergeRecInf != null) {
            LogUtils.log("bMergeRecOn && bMergeRecStart=[" + bVideoTake + " " + bMjRecOn +
                    "],mergeRecInf--->" + mergeRecInf.toString());

            if (mergeRecInf.getOffset() >= 0) {
                if (!bMjRecOn && bVideoTake) {
                    bMjRecOn = true;

                    ibtnRec.setSelected(true);
                    llInf.setVisibility(View.VISIBLE);
                    tvLocalRec.setText(""+mergeRecInf.getOffset());
                    tvLocalRec.setTextColor(getResources().getColor(R.color.red));
                    llInf.bringToFront();
                }

                if (bMjRecOn && !bVideoTake) {
                    bMjRecOn = false;

                    ibtnRec.setSelected(false);
                    tvLocalRec.setText("");
                    tvLocalRec.setTextColor(getResources().getColor(R.color.white));
                }

                if (bMjRecOn && bVideoTake) {
                    tvLocalRec.setText(""+mergeRecInf.getOffset());
                }
            } else {
                // A negative offset ends the display and also hides the overlay.
                if (bMjRecOn && !bVideoTake) {
                    bMjRecOn = false;

                    ibtnRec.setSelected(false);
                    tvLocalRec.setText("");
                    tvLocalRec.setTextColor(getResources().getColor(R.color.white));
                    llInf.setVisibility(View.GONE);
                }
            }
        }
    }


    private void updateUI_LiveStatus0(final boolean bShow) {
        if (bShow) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * The MJPEG frame is already in the view; this only turns a pending photo request into a
     * capture message and reopens the frame gate.
     */
    private void liveMjpgShow() {
        if (bPhotoTake) {        //during take photo, do not disturb
            LogUtils.log("takephoto");

            mLearnCHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
        }

        updateUI_LiveStatus0(true);
        bDisplayFinished = true;
    }

    /**
     * Draws the YUV frame with the renderer, after first-frame setup when needed; on a photo
     * request it first converts the frame to RGB565 into mBitmap and queues the capture.
     */
    private void liveYuvShow() {
        if (bFirstShow) {
            onFirstVidData(mVidType, videoData, videoDataLen);
        }

        if (bPhotoTake) {        //during take photo, do not disturb
            LogUtils.log("takephoto");

            if (debugme) {
                LogUtils.log("savephoto --> width=" + mVideoWidth + ",height=" + mVideoHeight);
            }
            // 直接转bitmap
            int len = mVideoWidth * mVideoHeight * 2;
            // RGB565 uses 2 bytes per pixel, so a 640x480 frame needs 614400 bytes.
            byte[] buf = new byte[len];
            IlnkApiMgr.YUV4202RGB565(videoData, buf, mVideoWidth, mVideoHeight);
            Buffer rgbBuf = ByteBuffer.wrap(buf);
            mBitmap = Bitmap.createBitmap(mVideoWidth, mVideoHeight, Bitmap.Config.RGB_565);
            mBitmap.copyPixelsFromBuffer(rgbBuf);

            if (mBitmap != null) {
                mLearnCHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
            } else {
                LogUtils.log("cannot capture photo--->");
            }
        }
        if(myRender!=null){
            myRender.writeSample(videoData, mVideoWidth, mVideoHeight);
        }else {
            LogUtils.log("null==myRender---->");
        }
        updateUI_LiveStatus0(true);
        // Reopens the gate so onVidData accepts the next frame.
        bDisplayFinished = true;
    }


    /**
     * Types other than 0 and 1 clear the text first; a non-null str then replaces it.
     */
    private void updateBottomStatus(final int iWince, final String str) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                switch (iWince) {
                    case 1:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 0:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                        break;
                    default:
                        tvStatusTips.setText("");
                        break;
                }

                // A null text hides the bar. Any text shows it, in red for type 1 and in blue
                // otherwise.
                if (str != null) {
                    llBottom.setVisibility(View.VISIBLE);    //show
                    llBottom.bringToFront();
                    tvStatusTips.setText(str);

                    tvStatusTips.setTextColor(getResources().getColor(iWince == 1 ? R.color.red : R.color.text_blue));

                    LogUtils.log(str);
                } else {
                    llBottom.setVisibility(View.GONE);        //hind
                }
            }
        });
    }

    /**
     * Sends iId through command 1/0 synchronously to mDevice and then mTnodeD, so mTnodeD must be
     * set before any call.
     */
    private void cmdVideoStart(int iId, int iOnOff) {
        IntegerBean mInf = new IntegerBean();

        mInf.setValue(iId);

        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                1, 0, mInf);

        IlnkApiMgr.SynCmdSend(mTnodeD.getDevId(), mTnodeD.getSit(),
                1, 0, mInf);
    }

    /**
     * Synchronized, so cancels from the main thread and from the monitor's restart do not
     * interleave. The thread gets up to 250 ms to exit after its flag is cleared, and the
     * reference is dropped either way.
     */
    protected synchronized void cancelStartStreamThread() {
        isVideoStarted = false;

        if (mStartStreamThread == null) {
            return;
        }
        if (mStartStreamThread.isAlive()) {
            try {
                startStreamRunFlag = false;
                mStartStreamThread.join(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        startStreamRunFlag = false;
        mStartStreamThread = null;
    }

    /**
     * Cancels the previous waiter first, so only the new thread can send the start command.
     */
    protected void executeStartStreamThread() {
        cancelStartStreamThread();
        startStreamRunFlag = true;
        mStartStreamThread = new Thread(mStartStreamRunnable);
        mStartStreamThread.start();
    }

    private Thread videoMonitorThread;

    /**
     * Built lazily and reused until stopVideoMonitorThread clears the reference.
     */
    protected Thread getVideoMonitorThread() {
        if (videoMonitorThread == null) {
            videoMonitorThread = new Thread() {
                @Override
                public void run() {
                    int count = 0;

                    while (threadVideoRunFlag) {
                        try {
                            for (int i = 0; i < 10; i++) {
                                Thread.sleep(100);
                                if (!threadVideoRunFlag) {
                                    return;
                                }
                                count++;
                            }

                            // count rises by 10 per pass, so this block runs every second pass,
                            // about every 2 s. After 10 s of normal status it hides the bottom bar
                            // and restarts the 10 s window.
                            if (count > 10) {
                                count = 0;
                                if (bStatusNormal) {
                                    if ((SystemClock.elapsedRealtime() - statusNormalTime) > 10 * 1000) {
                                        onP2PUserAuthencaed();
                                        statusNormalTime = SystemClock.elapsedRealtime();
                                    }
                                } else {
                                    statusNormalTime = SystemClock.elapsedRealtime();
                                }
                            }

                            // More than 3 s without an accepted frame counts as lost video:
                            // progress is shown, stop commands go out if the stream is marked
                            // started, and the start thread is restarted.
                            if ((SystemClock.elapsedRealtime() - recvDataTime) > 3 * 1000) {
                                LogUtils.log("lost video, restart stream");

                                onVideoLost();
                                if (mDevice != null && isVideoStarted) {
                                    IntegerBean mInf = new IntegerBean();
                                    mInf.setValue(0);

                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                            1, 0, mInf);

                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                            1, 2, mInf);
                                }
                                // Runs on every pass while frames are missing, so the start
                                // command repeats about once a second until video returns.
                                executeStartStreamThread();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };
        }

        return videoMonitorThread;
    }

    /**
     * Starts the thread only when it is not already alive; onFirstVidData also calls this.
     */
    protected void startVideoMonitorThread() {
        threadVideoRunFlag = true;
        videoMonitorThread = getVideoMonitorThread();
        if (!videoMonitorThread.isAlive()) {
            videoMonitorThread.start();
        }
    }

    /**
     * Waits up to 150 ms for the loop to see the cleared flag, then drops the reference.
     */
    protected void stopVideoMonitorThread() {
        LogUtils.log("BBBBBBB--BBBBBBBB");
        if (videoMonitorThread == null) {
            return;
        }

        if (videoMonitorThread.isAlive()) {
            try {
                threadVideoRunFlag = false;
                videoMonitorThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        videoMonitorThread = null;
    }

    /**
     * Only touches on sv_video1 are tracked; every touch is consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.sv_video1:
                touchScalRc(event);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * Records the down and up positions; the distances between them are only logged in debug mode.
     */
    private void touchScalRc(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取按下时的X坐标
                downX = event.getX();
                // 获取按下时的Y坐标
                downY = event.getY();

                if (debugme) {
                    LogUtils.log("downX=" + downX + ",downY=" + downY);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 获取抬起时的X坐标
                upX = event.getX();
                // 获取抬起时的Y坐标
                upY = event.getY();
                // 获取滑动时的X距离
                float x = Math.abs(upX - downX);
                // 获取滑动时的Y距离
                float y = Math.abs(upY - downY);

                if (debugme) {
                    LogUtils.log("upX=" + upX + ",upY=" + upY +
                            "downX=" + downX + ",downY=" + downY + ",x=" + x + ",y=" + y);
                }
                break;
        }
    }

    /**
     * Relayouts with the new screen size after a rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeFrame();
    }

    /**
     * Maps a frame width to its resolution string: 320 QVGA, 640 VGA, 1280 HD, 1920 FHD.
     */
    protected int getResDesc(int width) {
        switch (width) {
            case 320:
                return R.string.res_qvga;
            case 640:
                return R.string.res_vga;
            case 1280:
                return R.string.res_hd;
            case 1920:
                return R.string.res_fhd;
            default:
                return R.mipmap.rs_fhd;
        }
    }

    @Override
    protected void onDevPush(IlnkDevice device) {
    }


    /**
     * Dispatches mP2pNotify by type: 0 SD status, 3 SD recording; other types are ignored.
     */
    private void p2pNotifyPrc() {
        int iType = mP2pNotify.getnType();
        switch (iType) {
            case 0:
                p2pNotifySdStatus();
                break;
            case 3:
                p2pNotifySdRecording();
                break;
            default:
                break;
        }
    }


    /**
     * Shows the recording value in the bottom bar and resets the normal-status time the monitor
     * uses.
     */
    private void p2pNotifySdRecording() {
        IntegerBean sdRecInf = (IntegerBean) mP2pNotify.getnObj();
        updateBottomStatus(0, (getString(R.string.sd_status_recording) + ":" + sdRecInf.getValue()));
        statusNormalTime = SystemClock.elapsedRealtime();
    }

    /**
     * Updates SD presence, the normal-status flag and the bottom bar from the SD status value, and
     * also shows the description as a toast.
     */
    private void p2pNotifySdStatus() {
        final IntegerBean mInfSdStatus = (IntegerBean) mP2pNotify.getnObj();

        LogUtils.log("sdStatus=" + mInfSdStatus.getValue());
        switch (mInfSdStatus.getValue()) {
            case 0:
                isSdExist = false;
                break;
            case 4:
                boolean recExist = isSdExist;

                isSdExist = true;
                // Only a change from absent to present refreshes the device status; repeated
                // values of 4 do not.
                if (!recExist) {
                    getDevStatus(true);
                }

                break;
        }

        SdStatusEx mSdStatusEx = new SdStatusEx(getApplicationContext(), mInfSdStatus.getValue());
        boolean bOk = mSdStatusEx.isbNormal();
        if (bOk != bStatusNormal) {
            bStatusNormal = bOk;
        }
        statusNormalTime = SystemClock.elapsedRealtime();

        if (bStatusNormal) {
            updateBottomStatus(0, mSdStatusEx.getsDesc());        //show bottom status
        } else {
            updateBottomStatus(1, mSdStatusEx.getsDesc());        //show bottom status
        }


        getContextDelegate().showToast(mSdStatusEx.getsDesc());                //show assistant
    }


}
