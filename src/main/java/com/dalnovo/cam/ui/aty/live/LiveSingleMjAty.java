package com.dalnovo.cam.ui.aty.live;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.EdwinTimeZone;
import com.dalnovo.cam.bean.ImgParamType;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.ScheduleExtBean;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.ui.widget.XPopupWindow;
import com.dalnovo.cam.utils.MjpegView;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.AV_AudioParamBean;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.AvcEncoder;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.CustomTableItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Live single-camera screen: setup flow, image parameter seek bars and the view wiring
 * done on entry.
 */
public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener
{
    /**
     * 0x4d2 is 1234.
     */
    private static final int CONNECT_TIME_UPDATE = 0x4d2;
    private static final int ID_DATA_LAPSED = 13002;
    private static final int ID_DATA_NORMAL = 13001;
    private static final int ID_DATA_SLAP = 13004;
    private static final int ID_DATA_VTRACK = 13003;
    private static final int MSG_DATARECV_STATUS = 10006;
    private static final int MSG_DEMO_LPSVID = 51002;
    private static final int MSG_DEMO_ORGVID = 51001;
    /**
     * Shares the value 13001 with ID_DATA_NORMAL, so the two cannot be told apart where both reach
     * the same switch.
     */
    private static final int MSG_DEV_INDICATOR = 13001;
    private static final int MSG_LPSVID_BUILFD = 51003;
    private static final int MSG_MERGEREC_STATUS = 1001;
    private static final int MSG_MERGE_TAKEPHOTO = 10020;
    private static final int MSG_MERGE_TAKEVIDEO = 10021;
    private static final int MSG_MJPGREC_STATUS = 1008;
    private static final int MSG_P2P_CUSTNOTIFY = 10003;
    private static final int MSG_PLAYBACK_STATUS = 51004;
    private static final int MSG_REFRESH_SYSSCH = 14001;
    private static final int MSG_STREAMDATA1 = 10001;
    private static final int MSG_STREAMDATAMJPG = 10007;
    private static final int MSG_STREAMDATAYUV = 10000;
    private static final int MSG_SYSOPR_GET = 10004;
    private static final int MSG_UPDATE_LIVEUI0 = 10010;
    private static final int MSG_VIDLAPSED_SETTING = 10005;
    /**
     * Static lock objects are shared by every instance of this screen, not held per activity.
     */
    private static final Object IlnkSplLstHandle = new Object();
    private static final Object IlnkAvcDecHandle = new Object();
    private static final Object IlnkAvcEncHandle = new Object();
    private AvcDecoder avcDec;
    private AvcEncoder avcEnc;
    @BindView(R.id.btmctrl_fl_cap)
    View btmFlCap;
    @BindView(R.id.btmctrl_fl_mic)
    View btmFlMic;
    @BindView(R.id.btmctrl_fl_more)
    View btmFlMore;
    @BindView(R.id.btmctrl_fl_rec)
    View btmFlRec;
    @BindView(R.id.btmctrl_fl_spk)
    View btmFlSpk;
    @BindView(R.id.btmctrl_iv_cap)
    ImageButton btmIvCap;
    @BindView(R.id.btmctrl_iv_mic)
    ImageButton btmIvMic;
    @BindView(R.id.btmctrl_iv_more)
    ImageButton btmIvMore;
    @BindView(R.id.btmctrl_iv_rec)
    ImageButton btmIvRec;
    @BindView(R.id.btmctrl_iv_spk)
    ImageButton btmIvSpk;
    @BindView(R.id.btn_mon_set)
    View btnSet;
    @BindView(R.id.call_view)
    RelativeLayout callView;
    @BindView(R.id.cp_load)
    CircularProgressBar cpLoading;
    @BindView(R.id.fl_back)
    View flBack;
    @BindView(R.id.livesinglemj_h26xview)
    GLSurfaceView glSvLive;
    @BindView(R.id.dockptz_ll_left)
    View ilPtzDirLeft;
    protected boolean isMonitor;
    private boolean isVideoStarted;
    @BindView(R.id.iv_port_bell_answer)
    ImageView ivAnswer;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_lowpower)
    ImageView ivBattery;
    @BindView(R.id.iv_port_bell_hangup)
    ImageView ivHangup;
    @BindView(R.id.live_ptz_down)
    ImageView ivPtzDirDown;
    @BindView(R.id.live_ptz_left)
    ImageView ivPtzDirLeft;
    @BindView(R.id.live_ptz_org)
    ImageView ivPtzDirOrg;
    @BindView(R.id.live_ptz_right)
    ImageView ivPtzDirRight;
    @BindView(R.id.live_ptz_up)
    ImageView ivPtzDirUp;
    @BindView(R.id.livesinglemj_iv_szoom)
    ImageView ivSZm;
    @BindView(R.id.iv_set)
    View ivSet;
    @BindView(R.id.livesingle_iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.lapsedset_ll_allvideo)
    View llAll;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.livesinglemj_ll_imgctrl)
    LinearLayout llImg;
    @BindView(R.id.livesingle_ll_inf)
    RelativeLayout llInf;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;
    @BindView(R.id.rightctrl_fl_cap)
    View llRightCap;
    @BindView(R.id.livesingle_ll_rightctrl)
    View llRightCtrl;
    @BindView(R.id.rightctrl_fl_mic)
    View llRightMic;
    @BindView(R.id.rightctrl_fl_rec)
    View llRightRec;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.ly_answer)
    android.widget.LinearLayout lyAnswer;
    @BindView(R.id.livesingle_ll_btmctrl)
    View lyBtmCtrl;
    @BindView(R.id.layout_live_btmctrl)
    View lyNmlCtrl;
    @BindView(R.id.ll_ptz)
    View lyPtz;
    @BindView(R.id.layout_live_ptzctrl)
    View lyPtzCtrl;
    @BindView(R.id.livesingle_ll_topctrl)
    View lyTopCtrl;
    protected PopupAdapter mAdapterRes;
    private AudioManager mAudioManager;
    private AvDataRcvInfEvent mAvDataRcfInf;
    private AV_AudioParamBean mDevAudio;
    private GestureDetector mGestureDetector;
    private AV_ParamSetBean mImgCtrlSet;
    private ImgParamType mImgParamChoice;
    private AV_VideoParamBean mImgParamGet;
    private MediaPlayer mPlayer;
    protected XPopupWindow mPopupWinRes;
    private SoundPool mSoundPool;
    private Thread mStartStreamThread;
    protected List<StreamItem> mStreamList;
    private SysOprBean mSysOprBean;
    EdwinTimeZone mTimeZone;
    private PowerManager.WakeLock mWakelock;
    @BindView(R.id.livesinglemj_mjpgview)
    MjpegView mjpgviewLive;
    private Handler myHandler;
    @BindView(R.id.ptzctrl_fl_cap)
    View ptzFlCap;
    @BindView(R.id.ptzctrl_fl_mic)
    View ptzFlMic;
    @BindView(R.id.ptzctrl_fl_rec)
    View ptzFlRec;
    @BindView(R.id.ptzctrl_fl_spk)
    View ptzFlSpk;
    @BindView(R.id.ptzctrl_iv_cap)
    ImageButton ptzIvCap;
    @BindView(R.id.ptzctrl_iv_mic)
    ImageButton ptzIvMic;
    @BindView(R.id.ptzctrl_iv_rec)
    ImageButton ptzIvRec;
    @BindView(R.id.ptzctrl_iv_spk)
    ImageButton ptzIvSpk;
    @BindView(R.id.rightctrl_iv_cap)
    ImageView rightIvCap;
    @BindView(R.id.rightctrl_iv_rec)
    ImageView rightIvRec;
    @BindView(R.id.rightctrl_iv_mic)
    ImageView rightIvSpk;
    @BindView(R.id.livesinglemj_rl_playwin)
    RelativeLayout rlPlayWin;
    @BindView(R.id.livesingle_tv_sback)
    TextView sivBack;
    @BindView(R.id.imgctrl_sk_bitrate)
    SeekBar skBitrate;
    @BindView(R.id.imgctrl_sk_bright)
    SeekBar skBright;
    @BindView(R.id.imgctrl_sk_satuation)
    SeekBar skColor;
    @BindView(R.id.imgctrl_sk_contrast)
    SeekBar skContrast;
    @BindView(R.id.imgctrl_sk_sharp)
    SeekBar skSharp;
    protected byte[] snapshotBuf;
    private int subVer;
    private Thread timeConnectThread;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.topctrl_fl_ledircut)
    View topFlLedIrcut;
    @BindView(R.id.topctrl_fl_ledstatus)
    View topFlLedStatus;
    @BindView(R.id.topctrl_fl_osd)
    View topFlOsd;
    @BindView(R.id.topctrl_fl_res)
    View topFlRes;
    @BindView(R.id.topctrl_fl_rh)
    View topFlRh;
    @BindView(R.id.topctrl_fl_rv)
    View topFlRv;
    @BindView(R.id.topctrl_iv_ledircut)
    ImageButton topIvLedIrcut;
    @BindView(R.id.topctrl_iv_ledstatus)
    ImageButton topIvLedStatus;
    @BindView(R.id.topctrl_iv_osd)
    ImageButton topIvOsd;
    @BindView(R.id.topctrl_iv_res)
    Button topIvRes;
    @BindView(R.id.topctrl_iv_rh)
    ImageButton topIvRh;
    @BindView(R.id.topctrl_iv_rv)
    ImageButton topIvRv;
    @BindView(R.id.topctrl_tv_ledstatus)
    TextView topTvIndicator;
    @BindView(R.id.tv_answer)
    TextView tvAnswer;
    @BindView(R.id.tv_hangup)
    TextView tvHangup;
    private CustomTableItem tvItemLapsedData;
    private CustomTableItem tvItemNormalData;
    private CustomTableItem tvItemSnapData;
    private CustomTableItem tvItemVtrackData;
    @BindView(R.id.tv_local_osd)
    TextView tvLocalOsd;
    @BindView(R.id.livesingle_tv_rec)
    TextView tvRec;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Thread videoMonitorThread;
    private byte[] orgMjgData = null;
    private byte[] lpsMjgData = null;
    private int orgStream = -1;
    private int orgPts = 0;
    private int lpsStream = -1;
    private int lpsPts = 0;
    private boolean bOrgStreamDisplay = false;
    private boolean bLpsStreamDisplay = false;
    /**
     * Eight items per page. pageIndex counts from 0.
     */
    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int totalCount = 0;
    private VidLapsedBean mLapsed = null;
    private int mLapsedType = 1;
    private float playRatio = 0.0f;
    private int rotateValue = 0;
    NotifyBean mP2pNotify = new NotifyBean();
    private boolean isSdExist = false;
    protected boolean isPpppConnected = true;
    protected MyRender myRender = null;
    protected boolean bDisplayFinished = true;
    protected byte videoData[] = null;
    protected int videoDataLen = 0;
    protected int videoDataTime = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    protected int nFrmCapTime0 = 0;
    protected int nFrmRcvTime0 = 0;
    private boolean debugme = true;
    private int preFrameNo = 0;
    private int rlliveVid_W = 0;
    private int rlliveVid_H = 0;
    private int nowRotate = 0;
    private int preRotate = 0;
    private int rlliveVid1_W = 0;
    private int rlliveVid1_H = 0;
    private int vidFrameNo0 = 0;
    private int refFinalPos = 0;
    int ptzW = 0;
    int ptzH = 0;
    int ptzMagin = 2;
    /**
     * Initial stream id 255 is what the start-stream Runnable passes to cmdVideoCtrl until it is
     * changed.
     */
    private int crntSreamIdCtrl = 255;
    private boolean bPhotoTake = false;
    private int mergeHeight = 0;
    private int mergeWidth = 0;
    private boolean isFirstMergeYuv = true;
    private Bitmap mBitmap = null;
    private byte[] mMergeDataRcvBuf = null;
    private FileTransferBean mergeRecInf = null;
    protected int videoDataLenMjpg = 0;
    protected int nVideoWidthMjpg = 0;
    protected int nVideoHeightMjpg = 0;
    /**
     * Preallocated MJPEG frame buffer of 256*512 = 131072 bytes.
     */
    protected byte videoDataMjpg[] = new byte[256 * 512];
    protected boolean bDisplayFinishedMjpg = true;
    private boolean bMicOn = false;
    private boolean bSpkOn = false;
    private boolean bMjRecOn = false;
    private boolean mRmtRec = false;
    /**
     * Starts at 1. It is compared against the same values that mLapsedType uses.
     */
    private int mVidType = 1;
    private List<ImgParamType> mImgParamList = new ArrayList<>();
    private int oScene = 1;
    private int mScene = 1;
    private IntegerBean mIndicator = null;
    private ScheduleExtBean mSchExt = null;
    private int bRcvVidDecByHD = 0;
    int ptzDirection = -1;
    private boolean bPtzDirDown = false;
    protected StreamItem mResolution = new StreamItem();
    private boolean bHd = false;

    boolean bFullScreen = true;
    private List<EdwinItem> modeList = new ArrayList<>();
    private boolean mFlicker = false;
    private boolean bVideoTake = false;
    int framerate = 24;
    /**
     * 1024*2048 = 2097152.
     */
    int biterate = 1024 * 2048;
    boolean bMergeRecStart = false;
    long preGetH26xTime = 0;
    long nowGetH26xTime = 0;
    long encFrm = 0;

    private long preRcvFrmTime0 = 0;
    private long nowRcvFrmTime0 = 0;
    private int fps0 = 0;
    private int bps0 = 0;
    private int lst0 = 0;

    private int fpsC0 = 0;
    private int bpsC0 = 0;
    private int lstC0 = 0;
    private int lostFrameMjpg = 0;
    private int FrameMjpg = 0;
    private boolean bMjpg = false;

    protected int photoCapSeq = 0;
    private boolean isSavePhoto = false;

    private boolean bMergeRecOn = false;

    private int nPresFrmUpdateTime = 0;

    private int mBps = 0;
    private int oBps = 0;
    private int mFps = 0;
    private int oFps = 0;
    private long mTNow = 0;
    private long mTPres = 0;

    private boolean bFirstShow = true;

    private int mRotate = 0;

    /**
     * Volatile because the start-stream thread reads it while other threads may clear it.
     */
    private volatile boolean startStreamRunFlag = true;

    // Waits for the P2P connection, then requests the live stream for the current mode
    protected Runnable mStartStreamRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms until connected. Clearing startStreamRunFlag ends the wait early,
            // but the stream command below is still sent.
            while (!isPpppConnected && startStreamRunFlag) {
                sleep(100);
            }
            // Device mode 1 requests with argument 0; every other mode uses 2.
            if (mDevice.getMode() == 1) {
                cmdVideoCtrl(crntSreamIdCtrl, 0);
            } else {
                cmdVideoCtrl(crntSreamIdCtrl, 2);
            }
            // Both are cleared after one run, so running this same Runnable again skips the wait
            // unless startStreamRunFlag is set back to true first.
            mStartStreamThread = null;
            startStreamRunFlag = false;
        }
    };

    private List<PlayBackFileBean> mLocalRecList = new ArrayList<>();
    /**
     * Volatile for the same reason: background loops read it and other threads clear it.
     */
    private volatile boolean threadVideoRunFlag = true;
    /**
     * Volatile so a write from the receive side is seen by the thread that reads it.
     */
    private volatile long recvDataTime = 0;
    private float upX = 0.0f;
    private float upY = 0.0f;
    private float downX = 0.0f;
    private float downY = 0.0f;
    int sourceId = -1;
    private boolean isEventDiagPop = false;
    private boolean isRingStarting = false;
    private boolean isRinging = false;
    private boolean vibrateEnable = true;
    private int playStreamId = -1;
    private Vibrator mVibrator = null;
    private boolean isCallAccept = false;
    /**
     * Volatile so clearing it from another thread reaches the connect-time loop.
     */
    private volatile boolean threadConnectRunFlag = true;
    private long timeConnectSec = 0;
    protected boolean threadPauseFlag = false;
    private int maxCallWaitTime = 15;

    // Sends the image parameter of the released seek bar to the device
    private SeekBar.OnSeekBarChangeListener mSeekBarChangerListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            int progress = bar.getProgress();
            int paramType;
            switch (bar.getId()) {
                case R.id.imgctrl_sk_bitrate:
                    // Multiplying before both integer divisions keeps precision: 255 becomes
                    // 255*50000/255/100 = 500, and 100 becomes 5000000/255 = 19607, then 196. The
                    // product fits in an int only while progress stays below about 42949.
                    progress = progress * 50000 / 255 / 100;
                    paramType = 7;
                    break;
                case R.id.imgctrl_sk_bright:
                    paramType = 2;
                    break;
                case R.id.imgctrl_sk_contrast:
                    paramType = 3;
                    break;
                case R.id.imgctrl_sk_satuation:
                    paramType = 4;
                    break;
                case R.id.imgctrl_sk_sharp:
                    paramType = 5;
                    break;
                // Seek bars not listed here return early and send nothing.
                default:
                    return;
            }
            // One bean is created on first release and then reused, so it always holds the last
            // type and value sent.
            if (mImgCtrlSet == null) {
                mImgCtrlSet = new AV_ParamSetBean(paramType, progress);
            } else {
                mImgCtrlSet.setParamType(paramType);
                mImgCtrlSet.setParamValue(progress);
            }
            cmdImgParamSet(paramType, progress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {}

        @Override
        public void onStartTrackingTouch(SeekBar bar) {}
    };

    @Override
    public View getVaryTargetView()
    {
        return lyAll;
    }

    @Override
    protected boolean initPrepareData() {
        // Defaults to monitor mode when the extra is missing. If there is no intent at all,
        // isMonitor keeps its field default of false and the screen opens as a call.
        if (fromIntent != null) {
            isMonitor = fromIntent.getBooleanExtra("key_is_monitor", true);
        }
        return super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        tvTitle.setText(mDevice.getName());
    }

    /**
     * Wraps m in an IntegerBean and sends it synchronously with command 0x6, sub-command 0xa to
     * the current device's session. mDevice must be non-null.
     */
    private void cmdRcvVidDecByHD(int m) {
        IntegerBean devdata = new IntegerBean();
        devdata.setValue(m);
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0x6, 0xa, devdata);
    }

    @Override
    protected void initViewsAndEvents() {

        // Keeps the soft keyboard hidden while the live view is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        SystemValue.callingSet(true);

        // Time zone and sub-version are set only when a device is present. mTimeZone stays null
        // and subVer stays 0 otherwise.
        if (mDevice != null) {
            // A zone of 0 is treated as unset and replaced with -28800 seconds (8 hours). A device
            // whose real offset is 0 gets the same replacement.
            if (mDevice.getTimeZone() == 0) {
                mDevice.setTimeZone(-28800);
            }
            mTimeZone = new EdwinTimeZone(mDevice.getTimeZone());
            // Takes bits 8 to 15 of vMain: 0x0312 gives 0x03, that is 3.
            subVer = (mDevice.getvMain() >> 8) & 0xff;
        }

        initSysModeLst();

        initImgCtrlParamList();
        // Sent before the handler and views are set up, so nothing here depends on a reply
        // arriving through them.
        cmdRcvVidDecByHD(0x01);
        initHandle();
        initTabSysMode();
        initTabData();
        initViewListener();
        initStreamPopView();
        updateBottomStatus(0, null);

        // Call entry starts the connect-time counter, ring and vibration, shows the call view and
        // hides image controls. Manual entry only hides the call view.
        if (!isMonitor) {
            LogUtils.log("呼叫唤醒屏幕级全屏");
            startConnectTimeThread();
            startRingAndVibrator();
            ivSnapshot.setVisibility(View.VISIBLE);
            llImg.setVisibility(View.GONE);
            callView.setVisibility(View.VISIBLE);
        } else {
            LogUtils.log("手动进入");
            callView.setVisibility(View.GONE);
        }

        // The vibrator service is fetched only once and kept for later ring handling.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        changeFrame();
    }

}
