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
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.utils.AppUtils;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.ui.aty.DevSWSetAty;
import com.dalnovo.cam.ui.aty.FileTransMgrAty;
import com.dalnovo.cam.ui.aty.TimerTaskSetAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsEvntAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.dlg.ChooseDatetimePeriodDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.lanviren.bean.LocalRecBean;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.utils.DateUtil;
import java.io.File;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.bean.p2pStatusEx;
import com.dalnovo.cam.db.TbBgPhoto;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import java.io.FileOutputStream;
import java.io.IOException;
import android.os.Message;
import android.util.Log;
import com.dalnovo.cam.custcmd.CmdPars;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.IpcByte2ObjectParser;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import com.dalnovo.cam.bean.SdStatusEx;
import com.dalnovo.cam.db.TbPicVideo;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import android.content.Intent;
import android.media.AudioAttributes;
import android.view.KeyEvent;
import com.dalnovo.cam.bean.PtzCtrlBean;
import com.dalnovo.cam.logic.DataLogic;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.IlnkDevice;
import java.util.TimeZone;

/**
 * Live single-camera screen: setup flow, image parameter seek bars and the view wiring
 * done on entry.
 */
public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener
{
    /**
     * Posted by the connect-time thread about once a second. The handler turns it into an
     * onConnectTimeChanged call unless threadPauseFlag is set, and stopConnectTimeThread removes
     * copies still queued.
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
     * Shares the value 13001 with ID_DATA_NORMAL. The pass-through reply 20846 posts 13001 as a
     * literal, and the handler's case 13001 runs updateDevIndicator.
     */
    private static final int MSG_DEV_INDICATOR = 13001;
    private static final int MSG_LPSVID_BUILFD = 51003;
    /**
     * Posted by CB_LocalLocalRec after it stores mergeRecInf; the handler answers with
     * updateStats_MergeRec.
     */
    private static final int MSG_MERGEREC_STATUS = 1001;
    /**
     * Posted from liveMjpgShow and liveYuvShow while bPhotoTake is set. Because myHandler runs on
     * the main looper, msgTakePhotoPrc runs after the current frame has been handled.
     */
    private static final int MSG_MERGE_TAKEPHOTO = 10020;
    private static final int MSG_MERGE_TAKEVIDEO = 10021;
    /**
     * Posted by CB_LocalPeerRec after it stores mergeRecInf; the handler answers with
     * updateStats_MjpgRec.
     */
    private static final int MSG_MJPGREC_STATUS = 1008;
    private static final int MSG_P2P_CUSTNOTIFY = 10003;
    private static final int MSG_PLAYBACK_STATUS = 51004;
    private static final int MSG_REFRESH_SYSSCH = 14001;
    private static final int MSG_STREAMDATA1 = 10001;
    /**
     * The stream messages carry no payload: the frame waits in videoData and the related fields
     * until the handler draws it, and onDestroy removes any still queued.
     */
    private static final int MSG_STREAMDATAMJPG = 10007;
    private static final int MSG_STREAMDATAYUV = 10000;
    private static final int MSG_SYSOPR_GET = 10004;
    /**
     * The handler picks the OSD update by bFirstShow: a frame already shown gives
     * updateUI_LiveStatus0(true).
     */
    private static final int MSG_UPDATE_LIVEUI0 = 10010;
    private static final int MSG_VIDLAPSED_SETTING = 10005;
    /**
     * Lock objects. IlnkAvcDecHandle guards every create, feed and stop of avcDec, so two callback
     * threads cannot each build a decoder. IlnkSplLstHandle is held while the lapsed record list
     * is logged.
     */
    private static final Object IlnkSplLstHandle = new Object();
    private static final Object IlnkAvcDecHandle = new Object();
    private static final Object IlnkAvcEncHandle = new Object();
    /**
     * Hardware decoder, created lazily by startHwDec on the first H.26x frame and stopped in
     * onPause. Its decoded frames come back into onVidData as YUV.
     */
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
    /**
     * GL surface for decoded YUV frames. onFirstVidData shows it for stream types 0 and 1 and
     * hides mjpgviewLive; type 2 does the reverse, so only one of the two views is visible at a
     * time.
     */
    @BindView(R.id.livesinglemj_h26xview)
    GLSurfaceView glSvLive;
    @BindView(R.id.dockptz_ll_left)
    View ilPtzDirLeft;
    /**
     * Read from the intent key key_is_monitor, default true. False puts the screen in
     * incoming-call mode: ringing, the answer/hang-up view and the wait timer.
     */
    protected boolean isMonitor;
    /**
     * Cleared by cancelStartStreamThread. The monitor thread sends its four stop commands before a
     * restart only while this is true.
     */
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
    /**
     * Image-control panel. onClickView hides it on every click except the more button, and a
     * confirmed single tap on the video hides it too.
     */
    @BindView(R.id.livesinglemj_ll_imgctrl)
    LinearLayout llImg;
    /**
     * Recording info bar that holds tvRec. takeVideo, the device recording notices and
     * updateStats_MjpgRec show it, and the stop paths hide it.
     */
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
    /**
     * Adapter over mStreamList for the stream popup; chooseItem marks mResolution as the selected
     * row.
     */
    protected PopupAdapter mAdapterRes;
    private AudioManager mAudioManager;
    /**
     * Last receive-statistics event, written on the callback thread by CB_EvntAvDataRcvInf.
     */
    private AvDataRcvInfEvent mAvDataRcfInf;
    private AV_AudioParamBean mDevAudio;
    private GestureDetector mGestureDetector;
    /**
     * Last image parameter sent. It is reused and overwritten rather than reallocated once it
     * exists.
     */
    private AV_ParamSetBean mImgCtrlSet;
    /**
     * Image parameter chosen in diagImgCtrl; initImgCtrlParamList starts it at the bitrate entry,
     * type 7.
     */
    private ImgParamType mImgParamChoice;
    /**
     * Last video parameters reported by the device. CB_ImgParam stores them only for this device
     * and only when cmdRet is 0.
     */
    private AV_VideoParamBean mImgParamGet;
    private MediaPlayer mPlayer;
    protected XPopupWindow mPopupWinRes;
    private SoundPool mSoundPool;
    /**
     * The current start-stream worker. The runnable compares it with Thread.currentThread(), so a
     * worker that has been replaced stops without sending a stream command.
     */
    private Thread mStartStreamThread;
    protected List<StreamItem> mStreamList;
    /**
     * Operation policy from CB_SysOprPolicy. initStreamPopView reads its vidScale: the value 0
     * selects the stream-ID list, anything else or no policy selects the resolution list.
     */
    private SysOprBean mSysOprBean;
    EdwinTimeZone mTimeZone;
    private PowerManager.WakeLock mWakelock;
    /**
     * MJPEG view. onVidData pushes CB_LiveMjpg frames into it, and it also supplies the bitmap for
     * captures and for the width check in liveMjpgShow.
     */
    @BindView(R.id.livesinglemj_mjpgview)
    MjpegView mjpgviewLive;
    /**
     * Main-looper handler built in initHandle. Frame drawing, photo capture, recording state and
     * indicator updates all pass through it, so they run on the UI thread whatever thread posted
     * them.
     */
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
    /**
     * JPEG bytes of the last capture. getSnapshotView shows them once and then clears the field.
     */
    protected byte[] snapshotBuf;
    /**
     * Bits 8–15 of the device's vMain; for example vMain 0x0F03 gives 15. changeFrame picks the
     * PTZ layout for 5 and 15 and hides the IR-cut control for 15.
     */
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
    /**
     * Copies of the first local-playback MJPEG frame of the original (org) and lapsed (lps)
     * streams. orgStream and lpsStream hold the stream IDs that onLocalPlayMjpgGet matches, and -1
     * matches none.
     */
    private byte[] orgMjgData = null;
    private byte[] lpsMjgData = null;
    private int orgStream = -1;
    private int orgPts = 0;
    private int lpsStream = -1;
    private int lpsPts = 0;
    /**
     * Once set, these flags stop onLocalPlayMjpgGet from copying further frames of the same
     * stream.
     */
    private boolean bOrgStreamDisplay = false;
    private boolean bLpsStreamDisplay = false;
    /**
     * Paging state; getAck_SdRecFileList overwrites pageIndex, pageCount and totalCount only when
     * a reply yields at least one record.
     */
    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int totalCount = 0;
    /**
     * Lapse-recording settings, from pass-through reply 20836 or built by dftLapsedSet and
     * dftVtrackSet. Several paths read getType(): 1 drives the pointer refresh in the monitor
     * thread, 3 the refresh on recording notices.
     */
    private VidLapsedBean mLapsed = null;
    /**
     * Type that cmdLapsedSettingSet writes into mLapsed before sending, whatever type the bean
     * had.
     */
    private int mLapsedType = 1;
    /**
     * Width-to-height ratio of the last frame, or the ratio MjpegView reports. For example, a
     * 1280x720 YUV frame gives about 1.778, and MJPEG frames leave it unchanged in onVidData.
     */
    private float playRatio = 0.0f;
    /**
     * Local rotation code from updateRotate: 2 for a horizontal flip plus 1 for a vertical flip,
     * so 0 to 3. cmdDevRotate sends it as image parameter 8.
     */
    private int rotateValue = 0;
    /**
     * Latest custom notification parsed from pass-through command 20592.
     */
    NotifyBean mP2pNotify = new NotifyBean();
    /**
     * SD-card presence from p2pNotifySdStatus. The first change from absent to present triggers
     * getDevStatus(true).
     */
    private boolean isSdExist = false;
    /**
     * The start-stream worker polls this every 100 ms and sends nothing while it is false.
     */
    protected boolean isPpppConnected = true;
    /**
     * Renderer created once by renderInit and fed by liveYuvShow.
     */
    protected MyRender myRender = null;
    /**
     * Frame gate. onVidData takes a frame only while this is true and clears it, and the show
     * methods or a status change set it again, so frames that arrive during drawing are dropped.
     */
    protected boolean bDisplayFinished = true;
    /**
     * The latched frame. videoData holds the caller's array itself, not a copy, and videoDataTime
     * holds its pts, which the OSD reads as seconds.
     */
    protected byte videoData[] = null;
    protected int videoDataLen = 0;
    protected int videoDataTime = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    protected int nFrmCapTime0 = 0;
    protected int nFrmRcvTime0 = 0;
    /**
     * Enables the extra log lines across this class.
     */
    private boolean debugme = true;
    private int preFrameNo = 0;
    /**
     * Play window size set by changeFrame: the screen width, and three quarters of it as the
     * height.
     */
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
     * Value sent as the stream selection. With the stream-ID list it is one of 255, 254, 252 or
     * 253, restored from the preference key_livestream_get; with the resolution list it is a level
     * from 3 down to 0.
     */
    private int crntSreamIdCtrl = 255;
    // Whether the stream popup holds stream IDs (true) or resolution levels (false).
    private boolean bStreamNew = false;
    /**
     * Photo request flag. capLocal sets it, the next frame drawn turns it into
     * MSG_MERGE_TAKEPHOTO, and savePhoto or a failed capture clears it.
     */
    private boolean bPhotoTake = false;
    private int mergeHeight = 0;
    private int mergeWidth = 0;
    private boolean isFirstMergeYuv = true;
    /**
     * Bitmap shared by several paths: the first MJPEG frame (saved as the background image), a YUV
     * frame converted for a capture, or the MjpegView bitmap at capture time.
     */
    private Bitmap mBitmap = null;
    private byte[] mMergeDataRcvBuf = null;
    /**
     * Latest recording information from CB_LocalLocalRec or CB_LocalPeerRec. Its offset drives the
     * record buttons and the "Rec" text.
     */
    private FileTransferBean mergeRecInf = null;
    protected int videoDataLenMjpg = 0;
    protected int nVideoWidthMjpg = 0;
    protected int nVideoHeightMjpg = 0;
    /**
     * Holds the first MJPEG frame, 256 * 512 = 131,072 bytes at the start. onFirstVidData replaces
     * it with a larger array when a frame does not fit.
     */
    protected byte videoDataMjpg[] = new byte[256 * 512];
    protected boolean bDisplayFinishedMjpg = true;
    /**
     * Audio flags kept by ctrlMic and ctrlSpeak. Audio capacity stays on while either is true.
     */
    private boolean bMicOn = false;
    private boolean bSpkOn = false;
    /**
     * Set by updateStats_MjpgRec while a local recording is confirmed, and cleared when bVideoTake
     * turns off.
     */
    private boolean bMjRecOn = false;
    /**
     * Device-side recording state from notifications: category 1 type 3 sets it and type 5 clears
     * it.
     */
    private boolean mRmtRec = false;
    /**
     * Stream type of the last latched frame: 1 is YUV and 2 is MJPEG. onFirstVidData also accepts
     * 0, which starts the hardware decoder.
     */
    private int mVidType = 1;
    private List<ImgParamType> mImgParamList = new ArrayList<>();
    private int oScene = 1;
    private int mScene = 1;
    /**
     * Indicator state parsed from pass-through reply 20846; a value above 0 means on for
     * diagIndicate and updateDevIndicator.
     */
    private IntegerBean mIndicator = null;
    /**
     * Schedule validation data from pass-through replies 20587, 20843 and 20844, created on the
     * first such reply.
     */
    private ScheduleExtBean mSchExt = null;
    private int bRcvVidDecByHD = 0;
    /**
     * Direction code sent to cmdPtzSet: 0 up, 1 down, 2 right, 3 left, and 12 on release.
     */
    int ptzDirection = -1;
    /**
     * True while one arrow is held. touchDirDow ignores further presses until the release in
     * onTouch clears it.
     */
    private boolean bPtzDirDown = false;
    /**
     * Stream item shown as chosen in the popup and the dialog. liveMjpgShow may replace it when
     * the frame width changes.
     */
    protected StreamItem mResolution = new StreamItem();
    /**
     * Toggled by cmdDevResolution after its commands are sent, so the first call sends the high
     * setting.
     */
    private boolean bHd = false;

    /**
     * Starts true. The first back key press drops it and switches to portrait, and the next press
     * leaves the screen.
     */
    boolean bFullScreen = true;
    private List<EdwinItem> modeList = new ArrayList<>();
    /**
     * Flicker state that cmdDevFlicker flips before sending; updateUI_ImgParam sets it when the
     * device reports a nonzero mode.
     */
    private boolean mFlicker = false;
    /**
     * Local recording requested. takeVideo flips it after cmdRecLocal has read it, and the
     * recording callbacks compare it with bMjRecOn.
     */
    private boolean bVideoTake = false;
    int framerate = 24;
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
    /**
     * True after the first MJPEG frame has been set up. It selects MjpegView capture in
     * msgTakePhotoPrc and local recording command 17 instead of 11.
     */
    private boolean bMjpg = false;

    /**
     * First field of the saved photo file name.
     */
    protected int photoCapSeq = 0;
    /**
     * True while a savePhoto thread is writing; a request that arrives meanwhile updates the
     * preview but writes no file.
     */
    private boolean isSavePhoto = false;

    private boolean bMergeRecOn = false;

    private int nPresFrmUpdateTime = 0;

    /**
     * OSD counters: mFps and mBps add up each displayed frame, and oFps and oBps keep the totals
     * of the last window longer than one second.
     */
    private int mBps = 0;
    private int oBps = 0;
    private int mFps = 0;
    private int oFps = 0;
    private long mTNow = 0;
    private long mTPres = 0;

    /**
     * True until the first frame after a reset is drawn. onVideoLost, status changes and onResume
     * set it again, so the next frame reruns onFirstVidData.
     */
    private boolean bFirstShow = true;

    private int mRotate = 0;

    /**
     * Volatile because the start-stream worker polls it while cancelStartStreamThread clears it on
     * another thread.
     */
    private volatile boolean startStreamRunFlag = true;

    // Waits for the P2P connection, then requests the live stream for the current mode
    protected Runnable mStartStreamRunnable = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms until connected. Clearing startStreamRunFlag ends the wait early,
            // and then no stream command is sent.
            while (!isPpppConnected && startStreamRunFlag) {
                sleep(100);
            }
            // A newer executeStartStreamThread call replaces mStartStreamThread, so this identity
            // check lets a stale run end without sending anything.
            if (!startStreamRunFlag || mStartStreamThread != Thread.currentThread()) {
                return;
            }
            // In every mode the value sent is crntSreamIdCtrl; mode 1 passes 0 as the second
            // argument and other modes 2.
            if (mDevice.getMode() == 1) {
                cmdVideoCtrl(crntSreamIdCtrl, 0);
            } else {
                cmdVideoCtrl(crntSreamIdCtrl, 2);
            }
            // The worker clears the shared reference only if it is still the current one, so a
            // replacement started meanwhile keeps its own reference and flag.
            if (mStartStreamThread == Thread.currentThread()) {
                mStartStreamThread = null;
                startStreamRunFlag = false;
            }
        }
    };

    private List<PlayBackFileBean> mLocalRecList = new ArrayList<>();
    /**
     * Volatile run flag of the monitor thread, polled between its 100 ms sleeps.
     */
    private volatile boolean threadVideoRunFlag = true;
    /**
     * Time of the last latched frame, written by onVidData on the callback thread. The monitor
     * thread restarts the stream when it is more than 3000 ms old.
     */
    private volatile long recvDataTime = 0;
    private float upX = 0.0f;
    private float upY = 0.0f;
    private float downX = 0.0f;
    private float downY = 0.0f;
    /**
     * SoundPool sample ID of the ring tone, -1 until a sample has been loaded.
     */
    int sourceId = -1;
    private boolean isEventDiagPop = false;
    /**
     * Set while startRingAndVibrator is starting the ring. A second start returns early, and a
     * stop during the 500 ms delay cancels the pool creation.
     */
    private boolean isRingStarting = false;
    /**
     * Set by the ring worker after it has set up the pool; the load-complete listener plays only
     * while this is true.
     */
    private boolean isRinging = false;
    /**
     * Read from DataLogic each time ringing starts.
     */
    private boolean vibrateEnable = true;
    /**
     * Stream ID returned by SoundPool.play, stopped again by stopRingAndVibrator.
     */
    private int playStreamId = -1;
    private Vibrator mVibrator = null;
    /**
     * Set by callAccept; it stops the timeout rejection and keeps onResume from ringing again.
     */
    private boolean isCallAccept = false;
    /**
     * Volatile run flag of the connect-time thread.
     */
    private volatile boolean threadConnectRunFlag = true;
    /**
     * Seconds counted by the connect-time thread; stopConnectTimeThread resets it to 0.
     */
    private long timeConnectSec = 0;
    /**
     * While set, the connect-time thread keeps counting but posts no updates.
     */
    protected boolean threadPauseFlag = false;
    /**
     * Ticks of the connect-time thread, roughly seconds, before an unanswered call is rejected.
     */
    private int maxCallWaitTime = 15;

    // Sends the image parameter of the released seek bar to the device
    private SeekBar.OnSeekBarChangeListener mSeekBarChangerListener = new SeekBar.OnSeekBarChangeListener() {
        // Sends the value only when the finger leaves the bar, so a drag produces one command
        // rather than one per progress step.
        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            int progress = bar.getProgress();
            int paramType;
            switch (bar.getId()) {
                case R.id.imgctrl_sk_bitrate:
                    // Maps the 0–255 bitrate bar with integer steps taken left to right: progress
                    // 128 gives 6,400,000 / 255 = 25,098, then / 100 = 250; progress 255 gives
                    // 500.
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
                default:
                    return;
            }
            // mImgCtrlSet is kept in step with what is sent so showImgCtrl and this listener share
            // one bean.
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

    /**
     * Hands the base class the root layout lyAll.
     */
    @Override
    public View getVaryTargetView()
    {
        return lyAll;
    }

    /**
     * Reads key_is_monitor before the base class prepares its data; without an intent isMonitor
     * keeps its default of false.
     */
    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            isMonitor = fromIntent.getBooleanExtra("key_is_monitor", true);
        }
        return super.initPrepareData();
    }

    /**
     * Shows the device name as the title.
     */
    @Override
    protected void initToolBar() {
        tvTitle.setText(mDevice.getName());
    }

    /**
     * Sends value m synchronously as command group 6, ID 0xa; initViewsAndEvents calls it with 1
     * on entry.
     */
    private void cmdRcvVidDecByHD(int m) {
        IntegerBean devdata = new IntegerBean();
        devdata.setValue(m);
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0x6, 0xa, devdata);
    }

    /**
     * Sets up the screen once. The handler must exist before the stream popup and the call timer,
     * which post to it, and changeFrame runs last so the layout matches the current orientation.
     */
    @Override
    protected void initViewsAndEvents() {

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        SystemValue.callingSet(true);

        if (mDevice != null) {
            // A zero time zone is replaced by -28800 before EdwinTimeZone is built;
            // updateUI_LiveStatus0 applies the same default before adding the zone to the frame
            // time.
            if (mDevice.getTimeZone() == 0) {
                mDevice.setTimeZone(-28800);
            }
            mTimeZone = new EdwinTimeZone(mDevice.getTimeZone());
            subVer = (mDevice.getvMain() >> 8) & 0xff;
        }

        initSysModeLst();

        initImgCtrlParamList();
        // Sent before any stream has been requested.
        cmdRcvVidDecByHD(0x01);
        initHandle();
        initTabSysMode();
        initTabData();
        initViewListener();
        initStreamPopView();
        // A null text hides the bottom status bar.
        updateBottomStatus(0, null);

        // Incoming-call entry: the connect timer and ringing start at once, the snapshot view is
        // shown, the image panel is hidden and the answer/hang-up view is visible.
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

        // Keeps a vibrator for the cancel in onPause when ringing never created one.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        // Lays out the play window and the control areas for the orientation at entry.
        changeFrame();
    }

    /**
     * Fills the chooser in the order 7, 2, 3, 4, 5, the same types the seek-bar listener sends,
     * and selects the first entry, type 7.
     */
    private void initImgCtrlParamList() {
        mImgParamList.clear();
        mImgParamList.add(new ImgParamType(7));
        mImgParamList.add(new ImgParamType(2));
        mImgParamList.add(new ImgParamType(3));
        mImgParamList.add(new ImgParamType(4));
        mImgParamList.add(new ImgParamType(5));

        mImgParamChoice = mImgParamList.get(0);
    }


    /**
     * 方向键按下
     */
    private void touchDirDow(int resId) {
        // Only the first press acts. bPtzDirDown stays set until ACTION_UP in onTouch, so touching
        // a second arrow while one is held sends nothing.
        if (bPtzDirDown == false) {
            //当前不是按下状态
            bPtzDirDown = true;
            switch (resId) {
                case R.id.live_ptz_up:
                    ivPtzDirUp.setSelected(true);
                    ptzDirection = 0;
                    break;
                case R.id.live_ptz_down:
                    ivPtzDirDown.setSelected(true);
                    ptzDirection = 1;
                    break;
                case R.id.live_ptz_right:
                    ivPtzDirRight.setSelected(true);
                    ptzDirection = 2;
                    break;
                case R.id.live_ptz_left:
                    ivPtzDirLeft.setSelected(true);
                    ptzDirection = 3;
                    break;
                default:
                    return;
            }

            // Starts a continuous move in ptzDirection; the release in onTouch sends 12 to end it.
            cmdPtzSet(0, ptzDirection, 0);
        }
    }
/* ======================== 码流相关处理 =============================== */

    /**
     * 初始化码流控件
     */
    private void initStreamList(boolean bStep) {
        // Stream-ID list: restores the last saved ID (default 255) and makes the first entry with
        // that value the chosen one. Otherwise a resolution list of levels 3 to 0 is built.
        if (bStep) {
            crntSreamIdCtrl = SharedPreferencesUtil.getIntData(this, "key_livestream_get", 255);
            mStreamList = new ArrayList<StreamItem>();

            StreamItem item = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);// 同时
            mStreamList.add(item);

            item = new StreamItem(getString(R.string.stream_v1_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v1_normal), 254);// (主)
            mStreamList.add(item);

            item = new StreamItem(getString(R.string.stream_v0_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v0_normal), 252);// (辅)
            mStreamList.add(item);

            item = new StreamItem(getString(R.string.stream_both_step), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_step), 253);// 同时
            mStreamList.add(item);

            for (int i = 0; i < mStreamList.size(); i++) {
                if (mStreamList.get(i).getResolution() == crntSreamIdCtrl) {
                    mResolution = mStreamList.get(i);
                    break;
                }
            }
            if (mResolution == null) {
                StreamItem item255 = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);// 同时
                mResolution = item255;
            }
        } else {
            // The resolution list starts from a separate QVGA item of level 1, which becomes
            // mResolution before the list entries are created.
            StreamItem res = new StreamItem(getString(R.string.res_qvga), true, R.drawable.ic_choose_small_selector, getString(R.string.res_qvga), 1);
            mResolution = res;

            mStreamList = new ArrayList<StreamItem>();

            StreamItem item1 = new StreamItem(getString(R.string.res_4k), true, R.drawable.ic_choose_small_selector, getString(R.string.res_4k), 3);
            mStreamList.add(item1);

            item1 = new StreamItem(getString(R.string.res_2k), true, R.drawable.ic_choose_small_selector, getString(R.string.res_2k), 2);
            mStreamList.add(item1);

            item1 = new StreamItem(getString(R.string.res_1080), true, R.drawable.ic_choose_small_selector, getString(R.string.res_1080), 1);
            mStreamList.add(item1);

            item1 = new StreamItem(getString(R.string.res_720), true, R.drawable.ic_choose_small_selector, getString(R.string.res_720), 0);
            mStreamList.add(item1);
        }
    }

    /**
     * 初始化码流弹窗
     */
    private void initStreamPopView() {
        // The stream-ID list is used only when a policy has arrived and its vidScale is 0; before
        // CB_SysOprPolicy has run this is false.
        bStreamNew = (mSysOprBean != null) && (mSysOprBean.getVidScale() == 0);
        initStreamList(bStreamNew);
        mAdapterRes = new PopupAdapter(this, mStreamList);
        mAdapterRes.chooseItem(mResolution);

        mPopupWinRes = new XPopupWindow(this, mAdapterRes);

        // A pick sends its commands at once and closes the popup 100 ms later through myHandler.
        mPopupWinRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // The stored value is the item's resolution field, which holds a stream ID or a
                // resolution level depending on the list.
                crntSreamIdCtrl = mStreamList.get(i).getResolution();
                // A stream-ID list sends the stored value as the stream and saves it to
                // preferences. A resolution list saves nothing and turns the choice into a video
                // start plus image parameters 1 and 7.
                if (bStreamNew) {
                    cmdVideoStart(crntSreamIdCtrl, 1);
                    mResolution = mAdapterRes.getItem(i);
                    mAdapterRes.chooseItem(mResolution);
                    SharedPreferencesUtil.saveIntData(LiveSingleMjAty.this, "key_livestream_get", crntSreamIdCtrl);
                } else {
                    mResolution = mAdapterRes.getItem(i);
                    mAdapterRes.chooseItem(mResolution);
                    // Levels 0 and 1 send video start with 1, parameter 1 set to 0, and bitrate 32
                    // or 80; levels 2 and 3 send parameter 1 equal to the level and bitrate 180.
                    // For example, picking level 1 sends (1, 0) and then (7, 80).
                    if(mResolution.getResolution() < 2) {
                        LogUtils.log("标清" + "---->");
                        cmdVideoStart(1, 0);
                        cmdImgParamSet(1, 0);
                        if(mResolution.getResolution() == 0) {
                            cmdImgParamSet(7, 32);
                        }else {
                            cmdImgParamSet(7, 80);
                        }

                    }else {
                        LogUtils.log("高清" + "---->");
                        cmdVideoStart(1, 1);
                        cmdImgParamSet(1, mResolution.getResolution());
                        cmdImgParamSet(7, 180);
                    }
                }


                myHandler.postDelayed(new Runnable() {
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
     * Same choice as the popup, but as a dialog that also shakes the video. With the resolution
     * list it maps by list index, so the order 4K, 2K, 1080, 720 from initStreamList must hold.
     */
    private void diagResCtrl() {
        ChooseDialog<StreamItem> options = new ChooseDialog<StreamItem>();
        options.setTitle(getString(R.string.hd_str_resolution)).setListDatas(mStreamList).setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<StreamItem>() {
            @Override
            public void onItemChoose(int index, StreamItem streamItem) {
                imgAnim();
                crntSreamIdCtrl = mStreamList.get(index).getResolution();
                if (bStreamNew) {
                    cmdVideoStart(crntSreamIdCtrl, 1);
                    SharedPreferencesUtil.saveIntData(LiveSingleMjAty.this, "key_livestream_get", crntSreamIdCtrl);
                } else {
                    // Indexes 0–2 send parameter 1 set to 2 and bitrates 210, 160 or 80 and
                    // relabel the button; index 3 and above send the low setting, parameter 1 set
                    // to 0 and bitrate 32. These numbers differ from the popup path's.
                    if(index < 3) {
                        LogUtils.log("高清" + "---->" + index);
                        cmdVideoStart(1, 1);
                        cmdImgParamSet(1, 2);
                        switch (index) {
                            case 0:
                                cmdImgParamSet(7, 210);
                                topIvRes.setText(getString(R.string.res_4k));
                                break;
                            case 1:
                                cmdImgParamSet(7, 160);
                                topIvRes.setText(getString(R.string.res_2k));
                                break;
                            case 2:
                                cmdImgParamSet(7, 80);
                                topIvRes.setText(getString(R.string.res_1080));
                                break;
                        }
                    }else {
                        LogUtils.log("标清" + "---->");
                        cmdVideoStart(1, 0);
                        cmdImgParamSet(1, 0);
                        topIvRes.setText(getString(R.string.res_720));
                        cmdImgParamSet(7, 32);
                    }
                }
            }
        }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Runs the shake on the UI thread, so the dialog callback can call it from anywhere.
     */
    private void imgAnim() {
        LiveSingleMjAty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mjpgviewLive.setAnimation(shakeAnimation(1));
            }
        });
    }

    /**
     * create a shake animation
     *
     * @param counts 抖动次数
     */
    private static Animation shakeAnimation(int counts) {
        // Moves up to 10 px sideways; CycleInterpolator(counts) repeats the motion counts times
        // within 200 ms, so shakeAnimation(1) is one back-and-forth.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    /**
     * Alternates between the low setting (parameter 1 = 0, bitrate 32) and the high one (parameter
     * 1 = 2, bitrate 210); bHd flips after the send, so a first call sends the high setting.
     */
    private void cmdDevResolution() {
        if(bHd) {
            cmdVideoStart(1, 0);
            cmdImgParamSet(1, 0);
            cmdImgParamSet(7, 32);
        }else {
            cmdVideoStart(1, 1);
            cmdImgParamSet(1, 2);
            cmdImgParamSet(7, 210);
        }
        bHd = !bHd;
    }

    /**
     * 请求设备模式
     */
    private void cmdDevModeGet() {
        // Sent only while the device is online.
        if(mDevice.isOnline()) {
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20709, null);
        }
    }

    /**
     * 图像参数设置
     *
     * @param mType 参数类型
     */
    private void cmdImgParamSet(int mType, int mValue) {
        // Sends one image parameter synchronously as group 1, ID 4. This class uses type 1 with a
        // resolution level, 7 for bitrate and 2 to 5 for the picture controls; 8 and 12 go through
        // the same group and ID elsewhere.
        AV_ParamSetBean mbean = new AV_ParamSetBean(mType, mValue);
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, mbean);
    }

    /**
     * Shows the popup as a drop-down under the resolution control, after reselecting mResolution
     * so the list matches the current choice.
     */
    private void popStreamCtrlWin() {
        if (mPopupWinRes != null) {
            int[] locations = new int[2];
            int[] locations_win = new int[2];
            int y_win = locations[1] - locations_win[1];
            mAdapterRes.chooseItem(mResolution);
            View showView = findViewById(R.id.topctrl_fl_res);
            if (showView != null) {
                LogUtils.log("ok---->" + showView.getBottom());
                mPopupWinRes.showAsDropDown(showView, 0, y_win);
            } else {
                LogUtils.log("error---->");
            }
        }
    }

    /**
     * Lays out the play window and the control areas for the current screen size and is called
     * again from onConfigurationChanged. The play window is always 4:3 and as wide as the screen.
     */
    private void changeFrame() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int d_W = dm.widthPixels;
        int d_H = dm.heightPixels;
        rlliveVid_W = d_W;

        // For example a 1080x2340 portrait screen gives 1080x810; in landscape 2340x1080 the box
        // is 2340x1755, taller than the screen, and is centred.
        rlliveVid_H = rlliveVid_W * 3 / 4;

        RelativeLayout.LayoutParams toplp = (RelativeLayout.LayoutParams) lyTopCtrl.getLayoutParams();
        RelativeLayout.LayoutParams btmlp = (RelativeLayout.LayoutParams) lyBtmCtrl.getLayoutParams();
        RelativeLayout.LayoutParams ptzlp = (RelativeLayout.LayoutParams) lyPtzCtrl.getLayoutParams();
        toplp.width = rlliveVid_W;
        btmlp.width = rlliveVid_W;
        // The bottom area takes the height left under a square of the screen width: 2340 - 1080 =
        // 1260 in the portrait example.
        btmlp.height = d_H - rlliveVid_W;

        int ptzW = 0;//ptz控件宽度
        RelativeLayout.LayoutParams lp;
        RelativeLayout.LayoutParams ptz_lp;
        // Wider than tall means landscape: the system UI, toolbar and top and bottom bars are
        // hidden and the right-side controls are brought to the front.
        if (d_W > d_H) {
            //横屏，全屏
            IlnkUtils.systemUiOnOff(this, false);

            LogUtils.log("change --------->" + "横屏=" + playRatio + ",,W*H=" +
                    d_W + "*" + d_H +
                    ",rlliveVid0_W*rlliveVid0_H=" + rlliveVid_W + "*" + rlliveVid_H +
                    ", rlliveVid1_W*rlliveVid1_H=" + rlliveVid1_W + "*" + rlliveVid1_H +
                    ", ptzW*ptzH=" + this.ptzW + "*" + this.ptzH);
            // 区域调整
            lp = new RelativeLayout.LayoutParams(rlliveVid_W, rlliveVid_H);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            ptz_lp = new RelativeLayout.LayoutParams(d_W, d_H);
            ptz_lp.addRule(RelativeLayout.BELOW, R.id.livesinglemj_rl_playwin);

            // 显示控制
            toolbar.setVisibility(View.GONE);
            lyTopCtrl.setVisibility(View.GONE);
            lyBtmCtrl.setVisibility(View.GONE);
            llRightCtrl.setVisibility(View.VISIBLE);
            llRightCtrl.bringToFront();//放至最前最上，不被其遮住
            llAll.setBackgroundColor(getResources().getColor(R.color.black));

            ptzW = d_H;
        } else {
            //竖屏
            IlnkUtils.systemUiOnOff(this, true);
            toolbar.setVisibility(View.VISIBLE);
            sivBack.setVisibility(View.GONE);
            lp = new RelativeLayout.LayoutParams(rlliveVid_W, rlliveVid_H);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            toplp.addRule(RelativeLayout.BELOW, R.id.livesinglemj_rl_playwin);
            // In portrait the PTZ pad gets the height left under the video, the toolbar and fixed
            // 56, 64 and 2 × 20 dp gaps; toolbar.getHeight() is 0 until the toolbar has been laid
            // out.
            ptzW = d_H - rlliveVid_H - toolbar.getHeight() - dp2px(56) - dp2px(64) - dp2px(20) * 2;
            // Clamped to the screen width so the square pad fits horizontally.
            if (d_W < ptzW) {
                ptzW = d_W;
            }
            ptz_lp = new RelativeLayout.LayoutParams(ptzW, ptzW);
            ptz_lp.addRule(RelativeLayout.BELOW, R.id.livesinglemj_rl_opr);
            ptz_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            LogUtils.log("竖屏=" + toolbar.getHeight() + "," + lyBtmCtrl.getHeight() +
                    ",W*H=" + d_W + "*" + d_H +
                    ",rlliveVid0_W*rlliveVid0_H=" + rlliveVid_W + "*" + rlliveVid_H +
                    ", rlliveVid1_W*rlliveVid1_H=" + rlliveVid1_W + "*" + rlliveVid1_H +
                    ", ptzW*ptzH=" + this.ptzW + "*" + this.ptzH);

            llAll.setBackgroundColor(getResources().getColor(R.color.white));
            lyTopCtrl.setVisibility(View.VISIBLE);
            lyBtmCtrl.setVisibility(View.VISIBLE);
            llRightCtrl.setVisibility(View.GONE);
        }

        LogUtils.log("change --------->" + playRatio + ",W*H=" +
                d_W + "*" + d_H +
                ",rlliveVid_W*rlliveVid_H=" + rlliveVid_W + "*" + rlliveVid_H);
        // This local ptzW, not the field of the same name, sets the width of the PTZ control area.
        ptzlp.width = ptzW;

        rlPlayWin.setLayoutParams(lp);
        lyTopCtrl.setLayoutParams(toplp);
        lyBtmCtrl.setLayoutParams(btmlp);
        LogUtils.log("change --------->" + playRatio + ",W*H=" +
                d_W + "*" + d_H +
                ",ptzW*ptzH=" + ptz_lp.width + "*" + ptz_lp.height +
                ",d_W*d_H=" + btmlp.width + "*" + btmlp.height +
                ",subVer=" + subVer
        );

        ivSZm.bringToFront();

        // Device type 5 or sub-version 5 or 15 get the PTZ control bar and the fill-light label;
        // sub-version 15 also hides the IR-cut control. Every other device gets the normal bar and
        // the indicator label.
        if (AppUtils.getDevTypeByDev(mDevice) == 5 || subVer == 5 || subVer == 15) {
            lyNmlCtrl.setVisibility(View.GONE);
            lyPtzCtrl.setVisibility(View.VISIBLE);

            topTvIndicator.setText(getString(R.string.lightfull));
            if (subVer == 15) {
                topFlLedIrcut.setVisibility(View.GONE);
            } else {
                topFlLedIrcut.setVisibility(View.VISIBLE);
            }
        } else {
            lyNmlCtrl.setVisibility(View.VISIBLE);
            lyPtzCtrl.setVisibility(View.GONE);

            topTvIndicator.setText(getString(R.string.hd_str_indicator));
            topFlLedIrcut.setVisibility(View.VISIBLE);
        }
    }

   /**
    * Sends every click to this activity, registering both the icon and its surrounding frame for
    * most controls so a tap on either reaches the same case in onClickView.
    */
   private void initViewListener() {
      ivSZm.setOnClickListener(this);
      llRightRec.setOnClickListener(this);
      llRightCap.setOnClickListener(this);
      llRightMic.setOnClickListener(this);
      rightIvCap.setOnClickListener(this);
      rightIvRec.setOnClickListener(this);
      rightIvSpk.setOnClickListener(this);

      ivBack.setOnClickListener(this);
      flBack.setOnClickListener(this);
      topIvLedIrcut.setOnClickListener(this);
      topIvLedStatus.setOnClickListener(this);
      topIvRes.setOnClickListener(this);
      topFlLedIrcut.setOnClickListener(this);
      topFlLedStatus.setOnClickListener(this);
      topFlRes.setOnClickListener(this);
      topIvRh.setOnClickListener(this);
      topFlRh.setOnClickListener(this);
      topIvRv.setOnClickListener(this);
      topFlRv.setOnClickListener(this);
      topIvOsd.setOnClickListener(this);
      btnSet.setOnClickListener(this);
      ivSet.setOnClickListener(this);

      btmIvRec.setOnClickListener(this);
      btmIvCap.setOnClickListener(this);
      btmIvMic.setOnClickListener(this);
      btmIvSpk.setOnClickListener(this);
      ptzIvRec.setOnClickListener(this);
      ptzIvCap.setOnClickListener(this);
      ptzIvMic.setOnClickListener(this);
      ptzIvSpk.setOnClickListener(this);

      btmIvMore.setOnClickListener(this);
      ptzFlRec.setOnClickListener(this);
      ptzFlCap.setOnClickListener(this);
      ptzFlMic.setOnClickListener(this);
      ptzFlSpk.setOnClickListener(this);

      // 带宽调整监听
      skBitrate.setOnSeekBarChangeListener(mSeekBarChangerListener);
      // 亮度调整监听
      skBright.setOnSeekBarChangeListener(mSeekBarChangerListener);
      // 对比度调整监听
      skContrast.setOnSeekBarChangeListener(mSeekBarChangerListener);
      // 饱和度调整监听
      skColor.setOnSeekBarChangeListener(mSeekBarChangerListener);
      // 锐度调整监听
      skSharp.setOnSeekBarChangeListener(mSeekBarChangerListener);

      sivBack.setOnClickListener(this);
      ivAnswer.setOnClickListener(this);
      ivHangup.setOnClickListener(this);

      // 手势处理
      mGestureDetector = new GestureDetector(this, new MySimpleGesture());
      // Both video views feed one gesture detector, so taps, double taps and scrolls behave the
      // same whichever view is visible.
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
      // MjpegView reports ratio changes through this callback into updatePlayRatio.
      mjpgviewLive.setIcallBack(new MjpegView.ICallBack() {
         @Override
         public void onRatioChange(float ratio) {
            LiveSingleMjAty.this.updatePlayRatio(ratio);
         }
      });

      tvStatusTips.setOnClickListener(this);
      ivPtzDirOrg.setOnClickListener(this);
      ilPtzDirLeft.setOnClickListener(this);
      // The arrows use this activity's onTouch rather than clicks, because a move starts on press
      // and stops on release.
      ivPtzDirDown.setOnTouchListener(this);
      ivPtzDirUp.setOnTouchListener(this);
      ivPtzDirRight.setOnTouchListener(this);
      ivPtzDirLeft.setOnTouchListener(this);
   }

   /**
    * Stores the new ratio; it is called from the frame callback thread and from MjpegView's
    * callback.
    */
   private void updatePlayRatio(float ratio) {
      LogUtils.log("change --------->playRatio=" + this.playRatio + ",ratio=" + ratio + ",rlliveVid_W*rlliveVid_H=" + this.rlliveVid_W + "*" + this.rlliveVid_H);
      this.playRatio = ratio;
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
         }
      });
   }

   /**
    * Restarts the session through the friends manager and then runs the video-lost handling.
    */
   protected void onNeedReStart() {
      LogUtils.log("onNeedReStart ----DevConnect");
      MyApp.gFriendsMgr.thSessionStartEx(0, mDevice);
      if (mDevice.getStatus() == 10 && mDevice.getStatus() == 2) {
         return;
      }
      onVideoLost();
   }

   /**
    * Refreshes the device status and shows the record-stop message in the bottom bar.
    */
   protected void onPeerRecStop() {
      getDevStatus(true);
      updateBottomStatus(0, getString(R.string.sd_status_record_stop));
   }

   /**
    * Shows the spinner and sets bFirstShow so the next frame repeats first-frame setup. The
    * monitor thread calls this off the UI thread, so the spinner change is posted.
    */
   protected void onVideoLost() {
      loadProgrossShow(true);
      bFirstShow = true;
      String ip = mDevice.getIpAddr();
      // A private-range address, as IlnkUtils.isIpPrivate judges it, gets parameter 1 set to 2 and
      // bitrate 160; any other address, or none, gets 0 and 32.
      if (ip != null && IlnkUtils.isIpPrivate(ip)) {
         cmdImgParamSet(1, 2);
         cmdImgParamSet(7, 160);
      } else {
         cmdImgParamSet(1, 0);
         cmdImgParamSet(7, 32);
      }
      // Device IDs starting with "BAT" get value 1 and all others 238.
      if (mDevice.getDevId().startsWith("BAT")) {
         cmdVideoCtrl(1, 0);
      } else {
         cmdVideoCtrl(238, 0);
      }
   }

   /**
    * 控制视频流是否继续发送
    *
    */
   private void cmdVideoCtrl(int cmd, int channel) {
      // Sends cmd as the value of group 1, ID 0, the same command cmdVideoStart sends.
      IntegerBean entity = new IntegerBean();
      entity.setValue(cmd);
      IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 0, entity);
   }

   /**
    * 是否说话
    *
    * @param on
    */
   protected void ctrlSpeak(boolean on) {
      IntegerBean entity = new IntegerBean();
      // bSpkOn is updated before the capacity check below, so the check sees the new state.
      bSpkOn = on;
      if (on) {
         entity.setValue(1);
      } else {
         entity.setValue(0);
      }
      IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 2, entity);
      // Audio capacity stays on while either direction is on; for example, turning the speaker off
      // with the mic on keeps it on.
      if (bSpkOn || bMicOn) {
         cmdAudioCapacityOnoff(true);
      } else {
         cmdAudioCapacityOnoff(false);
      }
   }

   /**
    * 是否监听
    *
    * @param on
    */
   protected void ctrlMic(boolean on) {
      // Mirrors ctrlSpeak with ID 3 and bMicOn.
      IntegerBean entity = new IntegerBean();
      bMicOn = on;
      if (on) {
         entity.setValue(1);
      } else {
         entity.setValue(0);
      }
      IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 3, entity);
      if (bSpkOn || bMicOn) {
         cmdAudioCapacityOnoff(true);
      } else {
         cmdAudioCapacityOnoff(false);
      }
   }

   /**
    * 是否监听说话
    *
    * @param on
    */
   private void audioAllOnOff(boolean on) {
      // Sends capacity first and then both directions, each of which sends capacity again, so one
      // call sends the capacity value three times.
      if (on) {
         cmdAudioCapacityOnoff(true);
         ctrlSpeak(true);
         ctrlMic(true);
      } else {
         cmdAudioCapacityOnoff(false);
         ctrlSpeak(false);
         ctrlMic(false);
      }
   }

   /**
    * Stops ringing, decoding and playback first, then the worker threads, and only then sends
    * video off (value 0). cancelStartStreamThread has already sent value 0 through cmdVideoCtrl.
    */
   @Override
   protected void onPause() {
      super.onPause();
      stopRingAndVibrator();
      stopHwDec();

      mjpgviewLive.stopPlay();
      stopConnectTimeThread();
      stopVideoMonitorThread();
      cancelStartStreamThread();
      cmdVideoStart(0, 1);
      stopCameraSoundPlayer();
      audioAllOnOff(false);
      SystemValue.callingSet(false);
      LogUtils.log("time=" + System.currentTimeMillis() + ",SystemValue.isCallRunning=" + SystemValue.callingGet());
      // Also cancels the vibrator here, since stopRingAndVibrator finds none when ringing never
      // started.
      if (mVibrator != null) {
         LogUtils.log("---------------->15");
         mVibrator.cancel();
         mVibrator = null;
      }
   }

   /** Frames queued before the stream stopped are dropped: the views are unbound after this. */
   @Override
   public void onDestroy() {
      // Frame messages are drawn from the shared fields, so removing them stops draws into views
      // that are being torn down.
      myHandler.removeMessages(MSG_STREAMDATAYUV);
      myHandler.removeMessages(MSG_STREAMDATAMJPG);
      super.onDestroy();
   }

   @Override
   protected void onResume() {
      super.onResume();
      LogUtils.log("################ onResume ");

      // Queries the schedule, status and parameters; the replies come back through the P2P
      // callback.
      cmdSchExtGet();
      paramGet();
      // Cancels any earlier worker (which sends value 0) and starts a new one that sends the
      // stream selection once connected.
      executeStartStreamThread();

      audioAllOnOff(false);
      // Resetting these makes the next frame run onFirstVidData, which picks the view and restarts
      // the monitor thread.
      bMjpg = false;
      bFirstShow = true;
      loadProgrossShow(true);

      SystemValue.callingSet(true);
      LogUtils.log("time=" + System.currentTimeMillis() + ",SystemValue.isCallRunning=" + SystemValue.callingGet());
      // onPause silenced the ring; an unanswered call rings again.
      if (!isMonitor && !isCallAccept && !isRinging) {
         startRingAndVibrator();
      }
   }

   /**
    * 查询设备状态
    */
   private void cmdDevStatus() {
      // Each of these getters sends only while the base-class isOnline flag is set.
      if (isOnline) {
         IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);
      }
   }

   /**
    * 获取画质和码率
    */
   private void cmdDevVidParamGet() {
      if (isOnline) {
         IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);
      }
   }

   /**
    * 获取音频参数
    */
   private void cmdDevAudParamGet() {
      if (isOnline) {
         IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 7, null);
      }
   }

   /**
    * 查询操作参数
    */
   private void cmdDevOprParamGet() {
      if (isOnline) {
         IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 1, null);
      }
   }

   /**
    * 获得设备参数
    */
   private void paramGet() {
      // Sends four queries in a row without waiting for replies.
      cmdDevStatus();
      cmdDevVidParamGet();
      cmdDevAudParamGet();
      cmdDevOprParamGet();
   }

   /**
    * 是否补光灯
    *
    * @param on
    */
   private void ctrlLightFill(boolean on) {
      // Sends group 1, ID 18 synchronously with a null bean.
      IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 18, null);
   }

   @Override
   protected void onClickView(View v) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("key_dev_info", mDevice);
      bundle.putBoolean("key_dev_online", isOnline);
      // Any click except the more button closes the image panel first, so the panel never stays
      // open under another action.
      if (v.getId() != R.id.btmctrl_iv_more) {
         llImg.setVisibility(View.GONE);
      }
      switch (v.getId()) {
         case R.id.iv_back:
         case R.id.fl_back:
         case R.id.livesingle_tv_sback:
            onBackPressed();
            break;
         case R.id.livesinglemj_iv_szoom:
            // Rotates the screen; onConfigurationChanged then relays the views through
            // changeFrame.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
               ivSZm.setSelected(true);
            } else {
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
               ivSZm.setSelected(false);
            }
            break;
         case R.id.topctrl_iv_res:
            diagResCtrl();
            break;
         case R.id.topctrl_iv_ledstatus:
         case R.id.topctrl_fl_ledstatus:
            // The selection flips before the command, so the command carries the new state: device
            // type 5 switches the fill light and others send indicator command 20591.
            if (topIvLedStatus.isSelected()) {
               topIvLedStatus.setSelected(false);
            } else {
               topIvLedStatus.setSelected(true);
            }
            if (AppUtils.getDevTypeByDev(mDevice) == 5) {
               ctrlLightFill(topIvLedStatus.isSelected());
            } else {
               cmdDevIndicatorSet(topIvLedStatus.isSelected());
            }
            break;
         case R.id.topctrl_iv_ledircut:
         case R.id.topctrl_fl_ledircut:
            if (topIvLedIrcut.isSelected()) {
               topIvLedIrcut.setSelected(false);
            } else {
               topIvLedIrcut.setSelected(true);
            }
            onClickIvIrCut();
            break;
         case R.id.topctrl_fl_rh:
         case R.id.topctrl_iv_rh:
            // Flip buttons only change their selection; updateRotate combines both into
            // rotateValue for the MJPEG view.
            if (topIvRh.isSelected()) {
               topIvRh.setSelected(false);
            } else {
               topIvRh.setSelected(true);
            }
            updateRotate();
            break;
         case R.id.topctrl_fl_rv:
         case R.id.topctrl_iv_rv:
            if (topIvRv.isSelected()) {
               topIvRv.setSelected(false);
            } else {
               topIvRv.setSelected(true);
            }
            updateRotate();
            break;
         case R.id.topctrl_iv_osd:
            // Turning the OSD off clears the text once.
            if (topIvOsd.isSelected()) {
               topIvOsd.setSelected(false);
               tvLocalOsd.setText("");
            } else {
               topIvOsd.setSelected(true);
            }
            break;
         /**
          * 右控制
          */
         case R.id.rightctrl_fl_cap:
         case R.id.rightctrl_iv_cap:
            // The right-side controls are used in landscape, where changeFrame hides the top and
            // bottom bars.
            onClickIvTakePhoto();
            break;
         case R.id.rightctrl_fl_rec:
         case R.id.rightctrl_iv_rec:
            onClickIvTakeVideo();
            break;
         case R.id.rightctrl_fl_mic:
         case R.id.rightctrl_iv_mic:
            toggleSpk();
            break;

         /**
          * 固定控制
          */
         case R.id.btmctrl_iv_cap:
            onClickIvTakePhoto();
            break;
         case R.id.ptzctrl_iv_cap:
         case R.id.ptzctrl_fl_cap:
            onClickIvTakePhoto();
            break;

         case R.id.btmctrl_iv_rec:
            onClickIvTakeVideo();
            break;
         case R.id.ptzctrl_iv_rec:
         case R.id.ptzctrl_fl_rec:
            onClickIvTakeVideo();
            break;

         case R.id.btmctrl_iv_mic:
            // Bottom-bar and PTZ-bar buttons reach the same toggles, which keep all copies of a
            // button in sync.
            toggleMic();
            break;
         case R.id.ptzctrl_iv_mic:
         case R.id.ptzctrl_fl_mic:
            toggleMic();
            break;

         case R.id.btmctrl_iv_spk:
            toggleSpk();
            break;
         case R.id.ptzctrl_iv_spk:
         case R.id.ptzctrl_fl_spk:
            toggleSpk();
            break;

         case R.id.btmctrl_iv_more:
            onClickBtnImgCtrl();
            break;

         case R.id.iv_port_bell_answer:
            LogUtils.log("---->call_accept: " + mDevice.getDevId());
            // Accepting stops the ring and opens two-way audio; rejecting finishes the screen.
            callAccept();
            break;
         case R.id.iv_port_bell_hangup:
            LogUtils.log("---->call_reject: " + mDevice.getDevId());
            callReject();
            break;
         // 设置页面
         case R.id.iv_set:
         case R.id.btn_mon_set:
            toSettingAty();
            break;

         case R.id.live_ptz_org:
            // 复位
            cmdPtzSet(0, 10, 10);
            break;
      }

   }

   /**
    * 点击ＭＪＰＥＧ的红外灯
    */
   private void onClickIvIrCut() {
      // Offline devices only get a toast. Online, the mode picks the stream settings (mode 1: 0
      // and 32, otherwise 2 and 80) before the flash command is sent.
      if (mDevice.isOnline()) {
         if (mDevice.getMode() == 1) {
            cmdImgParamSet(1, 0);
            cmdImgParamSet(7, 32);
         } else {
            cmdImgParamSet(1, 2);
            cmdImgParamSet(7, 80);
         }
         // The selection was flipped in onClickView, so this reads the new state.
         if (!topIvLedIrcut.isSelected()) {
            ctrlFlash(false);
         } else {
            ctrlFlash(true);
         }
      } else {
         getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
      }
   }

    /**
     * Both capture actions act only when online and otherwise show the disconnected toast.
     */
    private void onClickIvTakeVideo() {
        if (mDevice.isOnline())
            takeVideo();
        else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
    }

    private void onClickIvTakePhoto() {
        if (mDevice.isOnline())
            takePhoto();
        else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));

    }

    /**
     * Toggles the image panel and brings it above the video when shown.
     */
    private void onClickBtnImgCtrl() {
        if (mDevice.isOnline()) {
            if (llImg.getVisibility() != View.VISIBLE) {
                llImg.setVisibility(View.VISIBLE);
                llImg.bringToFront();
            } else {
                llImg.setVisibility(View.GONE);
            }
        } else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
    }


    private void onClickBtnRecord() {
        llImg.setVisibility(View.GONE);
    }


    private void onClickTvLapsedStartEnd() {
        // Defaults to a one-hour window starting now, in seconds: a start of 1,000,000 gives an
        // end of 1,003,600.
        long from = System.currentTimeMillis() / 1000;
        long end = from + 3600;
        LogUtils.log("from= " + from + ",end= " + end);

        // A lapse setting with a type above 0 supplies its stored start and end instead.
        if (mLapsed != null) {
            if (mLapsed.getType() > 0) {
                from = (long) mLapsed.getTimeStart();
                end = (long) mLapsed.getTimeEnd();
            }
        }

        LogUtils.log("from= " + from + ",end= " + end);
        diagDatePick(from, end);
    }


    private void oprVidLapsed(int value) {

        IntegerBean vidLapsedBean = new IntegerBean();
        vidLapsedBean.setValue(value);
        // Custom command 20582 carries value as an IntegerBean; packing failure is logged and
        // nothing is sent.
        byte[] custCmdData = CmdPack.PackCustCmd(20582, vidLapsedBean);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        //超时后重新查询延时摄影设置
        getContextDelegate().showLoadDialog(R.string.tips_loading_video, new EdwinTimeoutCallback(1000L) {
            @Override
            public void onTimeOut() {
                LogUtils.log("onTimout-->getLapsed ACK_VID_LAPSED_GET");
                cmdLapsedSettingGet();
            }
        }, null);
    }


    /**
     * Three system modes with values 0, 1 and 2, in that order.
     */
    private void initSysModeLst() {
        modeList.clear();
        modeList.add(new EdwinItem(getString(R.string.str_mode_config), 0));
        modeList.add(new EdwinItem(getString(R.string.str_mode_normal), 1));
        modeList.add(new EdwinItem(getString(R.string.str_mode_lowpower), 2));
    }


    /**
     * Sends custom command 20591 with 1 or 0, only while online.
     */
    private void cmdDevIndicatorSet(boolean bOnOff) {
        if (mDevice.isOnline()) {
            IntegerBean indicatorBean = new IntegerBean();
            if (bOnOff) {
                indicatorBean.setValue(1);
            } else {
                indicatorBean.setValue(0);
            }
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20591, indicatorBean);
        }
    }


    private void diagIndicate() {
        boolean finalBOnOff;
        String msg;
        // A current value above 0 offers turning the indicator off; none or 0 offers turning it
        // on.
        if (mIndicator != null && mIndicator.getValue() > 0) {
            msg = getString(R.string.tips_indicate_off);
            finalBOnOff = false;
        } else {
            msg = getString(R.string.tips_indicate_on);
            finalBOnOff = true;
        }

        TwoButtonDialog twoButtonDialog = new TwoButtonDialog();
        twoButtonDialog.setTitle(getString(R.string.str_indicate_off)).setDetail(msg)
                .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After sending, the local copy is updated at once so the button matches without
                // waiting for a reply.
                cmdDevIndicatorSet(finalBOnOff);
                if (finalBOnOff) {
                    mIndicator.setValue(1);
                } else {
                    mIndicator.setValue(0);
                }
                updateDevIndicator();
            }
        }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }


    /**
     * Opens the period picker at from and end, both in seconds.
     */
    private void diagDatePick(long from, long end) {
        LogUtils.log("from= " + from + ",end= " + end);
        ChooseDatetimePeriodDialog dialog = new ChooseDatetimePeriodDialog();
        dialog.setTitle("").setCurTime(from, end).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).setOnTimeChooseListener(new ChooseDatetimePeriodDialog.OnTimeChooseListener() {
            @Override
            public void onTimeChoose(long from, long end) {
                LogUtils.log("from= " + DateTimeUtil.getCommTimeStr3(from * 1000) + ",end= " + DateTimeUtil.getCommTimeStr3(end * 1000));
                // Only a positive span with existing lapse settings is stored; for example from
                // 100 and end 100 gives the invalid-schedule toast.
                if (end - from > 0 && mLapsed != null) {
                    mLapsed.setTimeStart((int) from);
                    mLapsed.setTimeEnd((int) end);
                    updateLapsedInf();
                } else {
                    getContextDelegate().showToast(getString(R.string.invalid_sch));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "__choose_time__");
    }


    /**
     * Any of the three speaker buttons being selected counts as on; all three are set together so
     * they stay in sync.
     */
    private void toggleSpk() {
        if (mDevice.isOnline()) {
            LogUtils.log("bSpkOn====" + bSpkOn);
            if (btmIvSpk.isSelected() || ptzIvSpk.isSelected() || rightIvSpk.isSelected()) {
                ctrlSpeak(false);
                btmIvSpk.setSelected(false);
                rightIvSpk.setSelected(false);
                ptzIvSpk.setSelected(false);
            } else {
                ctrlSpeak(true);
                btmIvSpk.setSelected(true);
                rightIvSpk.setSelected(true);
                ptzIvSpk.setSelected(true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }


    /**
     * 控制麦克风
     */
    private void toggleMic() {
        // Only the PTZ and bottom mic buttons decide the current state.
        if (mDevice.isOnline()) {

            // rightIvSpk is set by both toggleMic and toggleSpk, so its selection
            // reflects whichever of the two ran last.
            if (ptzIvMic.isSelected() || btmIvMic.isSelected()) {
                ctrlMic(false);
                btmIvMic.setSelected(false);
                rightIvSpk.setSelected(false);
                ptzIvMic.setSelected(false);

            } else {
                ctrlMic(true);
                btmIvMic.setSelected(true);
                rightIvSpk.setSelected(true);
                ptzIvMic.setSelected(true);
            }
            LogUtils.log("bMicOn====" + bMicOn);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }


    //进入文件传输管理界面
    private void toTmonitor() {
        // Opens file transfer from the flash0 directory to photo with node type 2, only while
        // online.
        if (mDevice.isOnline()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putBoolean("key_dev_online", isOnline);
            bundle.putString("key_dir_to", "photo");
            bundle.putString("key_dir_from", "flash0");
            bundle.putInt("key_node_type", 2);
            getContextDelegate().gotoActivity(FileTransMgrAty.class, bundle);
        } else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
    }

    /**
     * Opens the data screen with a one-item device list.
     */
    private void toDataAty() {
        Bundle bundle = new Bundle();
        ArrayList v = new ArrayList<>();
        v.add(mDevice);
        bundle.putParcelableArrayList("key_dev_list", v);
        getContextDelegate().gotoActivity(MultiDevsDataAty.class, bundle);
    }


    private void toEventAty() {
        Bundle bundle = new Bundle();
        ArrayList v = new ArrayList<>();
        v.add(mDevice);
        bundle.putParcelableArrayList("key_dev_list", v);
        getContextDelegate().gotoActivity(MultiDevsEvntAty.class, bundle);
    }


    /**
     * Opens the stream popup.
     */
    private void toRecordAty() {
        popStreamCtrlWin();
    }

    private void toCloudStorageAty() {
        getContextDelegate().showToast(getString(R.string.tips_unsupport));
    }

    /**
     * 功能：获取指示灯
     */
    private void cmdDevIndicatorGet() {
        // Sends custom command 20590 with no payload, only while online.
        if (mDevice.isOnline()) {
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20590, null);
        }
    }


    /**
     * 功能：翻转播放
     */
    private void cmdDevRotate() {
        // Sends rotateValue as image parameter 8 asynchronously.
        AV_ParamSetBean av_paramSetBean = new AV_ParamSetBean(8, rotateValue);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, av_paramSetBean);
    }


    /**
     * 功能：切换闪烁设置并下发到设备
     */
    private void cmdDevFlicker() {
        // The flag flips before sending, so the command carries the new state, 1 or 0, as image
        // parameter 12.
        mFlicker = !mFlicker;
        int value = mFlicker ? 1 : 0;
        AV_ParamSetBean av_paramSetBean = new AV_ParamSetBean(12, value);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, av_paramSetBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    /**
     * 功能：设置模式
     */
    private void cmdDevSysModeSet(int mode) {
        // The command goes out only online, but the loading dialog is shown either way; its 1000
        // ms timeout hides it and finishes the activity.
        if (mDevice.isOnline()) {
            IntegerBean modeBean = new IntegerBean();
            modeBean.setValue(mode);
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20589, modeBean);
        }
        getContextDelegate().showLoadDialog(R.string.tips_set_sysmode, new EdwinTimeoutCallback(1000L) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                getActivity().finish();
            }
        }, null);
    }


    /**
     * 功能：查询延时录像列表
     */
    private void cmdPeerLapsedRecListGet() {
        // Custom command 20581 with no payload.
        byte[] custCmdData = CmdPack.PackCustCmd(20581, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }


    /**
     * Only switches flicker and IR-cut on when the device reports nonzero; a zero report leaves
     * the earlier local state.
     */
    private void updateUI_ImgParam() {
        if (mImgParamGet != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mImgParamGet.getMode() != 0) {
                        mFlicker = true;
                    }
                    if (mImgParamGet.getIrcut() != 0) {
                        topIvLedIrcut.setSelected(true);
                    }
                }
            });
        }

    }


    //进入设置界面
    private void toSettingAty() {
        // Opens the settings entry with the device and its current online state.
        if (mDevice != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putBoolean("key_dev_online", mDevice.isOnline());
            getContextDelegate().gotoActivity(DevSettingEntryAty.class, bundle);
        }
    }


    private void ctrlFlash(boolean on) {
        // Sends group 1, ID 16 synchronously with a null bean.
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 16, null);
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // Capture is always local: capPeer is not used here.
        LogUtils.log("capture on 0");
        //本地照片合并
        capLocal();
    }


    /**
     * 功能：设备端抓拍
     */
    private void capPeer() {
        LogUtils.log("capture on peer----");
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 8, null);
    }

    /**
     * 功能：本地抓拍
     */
    private void capLocal() {
        // Needs external storage; otherwise the no-card toast is shown. The capture itself happens
        // when the next frame is drawn and sees bPhotoTake.
        if (IlnkUtils.existSdcard()) {
            if (debugme)
                LogUtils.log("merge picture capture locally-----");
            bPhotoTake = true;
            playCameraSound(R.raw.beep_cap);

        } else {
            getContextDelegate().showToast(R.string.sd_not_exist_photo);
        }
    }

    /**
     * 录像开关
     */
    private void takeVideo() {
        LogUtils.log("recording ctrl -----> 0");
        // cmdRecLocal reads bVideoTake before it flips: false starts recording and true stops it.
        cmdRecLocal();
        llInf.setVisibility(View.VISIBLE);
        // Flipped after the command, so the state now matches the request just sent.
        bVideoTake = !bVideoTake;
    }


    /**
     * 功能：远程录像
     */
    private void cmdRecPeer() {
        LogUtils.log("recording peer-----");
        IntegerBean Rec = new IntegerBean();
        // Sends 1 only when neither a device recording nor a local one is active; every other case
        // sends 0.
        if (!mRmtRec) {
            if (bVideoTake) {
                Rec.setValue(0);
            } else {
                if (!bVideoTake && !mRmtRec) {
                    Rec.setValue(1);
                }
            }

        } else {
            Rec.setValue(0);
        }
        LogUtils.log("peerRecording-->" + mRmtRec + ",value=" + Rec.getValue());
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, 3, Rec);
    }


    /**
     * 功能：本地录像开关
     */
    private void cmdRecLocal() {
        // Each call also toggles mic and speaker, so starting a recording from silence turns both
        // on and the next call turns them off.
        LogUtils.log("recording local-----");
        /*--Ctrl mic--*/
        toggleMic();
        /*--Ctrl Spk--*/
        toggleSpk();

        // The file is <ilnk dir>/<libWkFolder>/<device ID without
        // dashes>/video/<milliseconds>.mp4; the folder is created when missing.
        String cachePath = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/video";
        String fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) cacheFile.mkdirs();
        LogUtils.log("recordoing ---" + cachePath + "/" + fileName);
        LocalRecBean localRecBean = new LocalRecBean(1, cachePath + "/" + fileName);
        // LocalRecBean starts with on/off 1; a request while bVideoTake is set switches it to 0 to
        // stop.
        if (bVideoTake) {
            localRecBean.setOnOff(0);
        }
        // MJPEG streams use local record command 17 and other streams command 11.
        if (bMjpg) {
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 17, localRecBean);
        } else {
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 11, localRecBean);
        }
    }


    /**
     * 图像合并
     *
     * @param onoff 开 关
     */
    private void cmdMergeRecord(boolean onoff) {
        // Sends group 6 with ID 7 to switch merge recording on and 8 to switch it off.
        int merge;
        if (onoff) {
            if (mSysOprBean != null) {
                mSysOprBean.getVidScaleCY();
                mSysOprBean.getVidScaleCX();
            }
            merge = 7;
        } else {
            merge = 8;
        }
        LogUtils.log("----------------------->onOff=" + merge);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 6, merge, null);
    }

    /**
     * Both of these open their screen in monitor mode with the device and its online state.
     */
    private void toNatual() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", mDevice.isOnline());
        bundle.putBoolean("key_is_monitor", true);
        if (debugme) LogUtils.log("mCurOpEdwinDevice did= " + mDevice.getDevId());
        getContextDelegate().gotoActivity(DevSWSetAty.class, bundle);
    }


    private void toTimedTask() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", mDevice.isOnline());
        bundle.putBoolean("key_is_monitor", true);
        if (debugme) LogUtils.log("mCurOpEdwinDevice did= " + mDevice.getDevId());
        getContextDelegate().gotoActivity(TimerTaskSetAty.class, bundle);
    }


    /**
     * 功能： 停止音频播放
     */
    private void stopCameraSoundPlayer() {
        // Stops and releases the shutter player and drops it, so only one player exists at a time.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 功能：播放音频，快门音
     *
     * @param rawId 音频资源id
     */
    private void playCameraSound(int rawId) {
        // Releases the previous player first, then plays the raw sound once.
        stopCameraSoundPlayer();
        mPlayer = MediaPlayer.create(this, rawId);
        mPlayer.setLooping(false);
        mPlayer.start();
    }


    /**
     * Sends the parameter, then blocks the calling thread for one second before asking for the
     * video parameters again.
     */
    private void imgCtrl(int opt, int value) {
        if (mDevice != null) {
            AV_ParamSetBean av_paramSetBean = new AV_ParamSetBean(opt, value);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, av_paramSetBean);

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);
        }
    }

    /**
     * Formats bytes as decimal megabytes: 12,345,678 gives 12 and 345, so "12.345MB". A nonzero
     * type adds the downloading prefix, and 0 bytes gives the finished text.
     */
    private String getStrOfData(int type, int data) {
        int l = 1000 * 1000;
        int l2 = 1000;

        int info1 = data / l;
        int info2 = (data - info1 * l) / l2;
        String text = info1 + "." + String.format("%03d", info2) + "MB";
        if (type != 0) {
            text = getString(R.string.tips_downloading) + text;
        }
        if (data == 0) {
            text = getString(R.string.file_download_finish);
        }
        return text;
    }


    /**
     * Reads the second "_" field as seconds, subtracts 8 × 3600 and formats it in brackets:
     * "x_1000000" gives 971,200 seconds. A name without that field gives "".
     */
    private String getTime(String str) {
        String ret;
        try {

            String[] arrs = str.split("_");
            long mils = StringUtils.toLong(arrs[1].trim()) - 8 * 3600;
            ret = "[" + DateUtil.getTimeStr(mils * 1000) + "]";

        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }

    /**
     * Turns a transfer event into one status line in the normal colour; type 9 only reads the
     * progress counts and returns without changing the bar.
     */
    @Override
    protected void onP2PFileTrans(Object bean, int type) {
        String msg2Show = "";
        switch (type) {
            case 1: {
                FileTransferBean storeData = (FileTransferBean) bean;
                msg2Show = getString(R.string.down_start) + storeData.getFilename() + ",size=" + storeData.getOffset();
            }
            break;
            case 2:
                msg2Show = getTime(((FileTransferBean) bean).getFilename()) + getStrOfData(1, ((FileTransferBean) bean).getOffset());
                break;

            case 3:
                msg2Show = "upload start:" + ((FileTransferBean) bean).getFilename() + "/" + ((FileTransferBean) bean).getOffset();
                break;

            case 4:
                msg2Show = "uploading:" + ((FileTransferBean) bean).getFilename() + "/" + ((FileTransferBean) bean).getOffset();
                break;

            case 5: {
                ArrayList<FileTransWithDstBean> list = (ArrayList<FileTransWithDstBean>) bean;

                msg2Show = getString(R.string.file_download_wait) + list.size() + ":\n";
                for (FileTransWithDstBean fd : list) {
                    msg2Show += fd.getSrcName() + "\n";
                }
            }
            break;

            case 6:
                msg2Show =
                        ((null != bean) ? ((FileTransferBean) bean).getFilename() : "") +
                                getString(R.string.file_download_finish);
                break;
            case 7: {
                ArrayList<FileTransWithDstBean> list = (ArrayList<FileTransWithDstBean>) bean;
                msg2Show = "upload unfilisned " + list.size() + ":\n";
                for (FileTransWithDstBean fd : list) {
                    msg2Show += fd.getSrcName() + "\n";
                }
            }
            break;
            case 8:
                msg2Show = "upload over";
                break;
            case 9: {
                FileTransProgBean progBean = (FileTransProgBean) bean;
                int pdwsz = progBean.getfDownWaitList().size();
                int pdthsz = progBean.getfTransDownList().size();
                int pdneed = progBean.getfDownReq();
                int pdrsp = progBean.getfDownOK();
                int pdrspCounter = progBean.getfDownRsp();
                int pdtotal = progBean.getfDownTotal();

                int puwsz = progBean.getfUpWaitList().size();
                int puthsz = progBean.getfTransUpList().size();
                int pueed = progBean.getfUpReq();
                int pursp = progBean.getfUpOK();
                int purspCounter = progBean.getfUpRsp();
                int putotal = progBean.getfUpTotal();
            }
            return;
            default:
                msg2Show = "EventTypeFileTransEx = " + type;
                break;
        }

        updateBottomStatus(0, msg2Show);
    }

    @Override
    protected void onP2PStatusChanged() {
        // Replaces mDevice with the manager's current copy, so every later read in this screen
        // sees the new status; status 10 means online.
        mDevice = MyApp.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), mDevice.getSit());

        isOnline = mDevice.getStatus() == 10;
        int status = mDevice.getStatus();

        if (!isOnline) {
            getContextDelegate().hideLoadDialog();
            getContextDelegate().hideMsgView();
        }

        p2pStatusEx statusEx = new p2pStatusEx(getApplicationContext(), status);
        boolean bNormal = statusEx.isbNormal();
        String statusStr = statusEx.getsDesc();

        // bStatusNormal picks the bar colour here and lets the monitor thread re-run
        // onP2PUserAuthencaed.
        if (bNormal != bStatusNormal) {
            bStatusNormal = bNormal;
        }

        statusNormalTime = SystemClock.elapsedRealtime();

        LogUtils.log("mDevStatus: " + isOnline + ",bStatusNormal=" + bStatusNormal + ",statusStr=" + statusStr);

        if (bStatusNormal) {
            updateBottomStatus(0, statusStr);
        } else {
            updateBottomStatus(1, statusStr);
        }

        // All branches reopen the frame gate so the next frame is taken. The listed statuses also
        // force first-frame setup and return without restarting the session.
        switch (status) {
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
                return;

            // These statuses, and any status not listed, fall through to the session restart below
            // while isPpppConnected is set.
            case 0:
            case 7:
            case 12:
                bDisplayFinished = true;
                bFirstShow = true;
                break;

            // Online: the video start and a status query are sent, and bFirstShow keeps its value.
            case 10:
                cmdVideoStart(1, 0);
                bDisplayFinished = true;

                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);

                return;

            // A finishing activity skips the session restart.
            default:
                bDisplayFinished = true;
                bFirstShow = true;

                if (isFinishing()) {
                    return;
                }
                break;
        }

        if (isPpppConnected) {
            MyApp.gFriendsMgr.thSessionStartEx(0, mDevice);
        }
    }

    /**
     * Hides the bottom status bar on the UI thread. The monitor thread also calls this after 10
     * seconds of normal status.
     */
    @Override
    protected void onP2PUserAuthencaed() {//授权通过
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && (null != llBottom)) {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onP2PNotify() {
        // Reads the base-class mPppNotify; a null notice is ignored.
        if (mPppNotify == null) {
            return;
        }

        final int cata = mPppNotify.getnCata();
        final int type = mPppNotify.getnType();

        switch (cata) {
            case 0: {
                if (type == 0) {
                    getContextDelegate().hideLoadDialog();
                    getContextDelegate().showToast(R.string.tips_rebooting);
                }

                if (type == NotifyBean.NOTIFY_ACTION_TYPE_MOTION) {
                    getContextDelegate().showToast(R.string.str_motiondetect);
                }

                // A power-plug notice refreshes the status and hides the low-battery icon when the
                // value is above 0.
                if (type == NotifyBean.NOTIFY_ACTION_TYPE_DCPLUG) {
                    LogUtils.log("cata=" + cata + ", type=" + type + ",did=" + mDevice.getDevId());

                    getDevStatus(false);

                    IntegerBean ib = (IntegerBean) mPppNotify.getnObj();

                    if (ib != null) {
                        LogUtils.log("cata=" + cata + ", type=" + type + ",did=" + mDevice.getDevId() + ib.getValue());
                        if ((ib != null) && (ib.getValue() > 0)) {
                            ivBattery.setVisibility(View.GONE);
                        }
                    }
                }

                break;
            }

            // Category 1 follows device recording: type 3 shows the recording bar once and updates
            // the count, type 5 hides it, and type 4 confirms a device photo.
            case 1:
                if (type == 3) {
                    if (llInf.getVisibility() != View.VISIBLE) {
                        btmIvRec.setSelected(true);
                        ptzIvRec.setSelected(true);
                        rightIvRec.setSelected(true);
                        mRmtRec = true;
                        llInf.setVisibility(View.VISIBLE);
                        llInf.bringToFront();
                    }

                    IntegerBean ib = (IntegerBean) mPppNotify.getnObj();
                    if (ib != null) {
                        tvRec.setText("Rec "  + ib.getValue());
                    }
                }

                if (type == 5) {
                    if (llInf.getVisibility() == View.VISIBLE) {
                        llInf.setVisibility(View.GONE);

                        btmIvRec.setSelected(false);
                        ptzIvRec.setSelected(false);
                        rightIvRec.setSelected(false);
                        tvRec.setText("");
                        llInf.setVisibility(View.GONE);
                        mRmtRec = false;
                    }
                }

                if (type == 4) {
                    playCameraSound(R.raw.beep_cap);
                    llInf.setVisibility(View.GONE);
                    getContextDelegate().showToast(R.string.photo_peer_success);
                }

                break;

            // Category 3 type 3 warns of low battery with sound, icon and toast.
            case 3: {
                if (type == 3) {
                    playCameraSound(R.raw.batlow);
                    showBat();
                    getContextDelegate().showToast(R.string.HD_tips_low_power);
                }

                break;
            }
        }
    }

    /**
     * Shows the low-battery icon above the video.
     */
    private void showBat() {
        ivBattery.setVisibility(View.VISIBLE);
        ivBattery.bringToFront();
    }

    /**
     * Called on the callback thread for every frame type. A frame is taken only when the previous
     * one has been drawn, so frames arriving during drawing are dropped rather than queued.
     */
    private void onVidData(final String did, final int chl, final int aviHandle, final int nRes,
                           final byte aData[], final int nDataLen, final int width, final int height, final int pts) {
        if (bDisplayFinished) {
            onVideoGetUI();
            mVidType = nRes;
            bDisplayFinished = false;
            videoDataTime = pts;

            recvDataTime = SystemClock.elapsedRealtime();
            // The array is kept by reference until the handler draws it.
            videoData = aData;
            videoDataLen = nDataLen;
            nVideoWidth = width;
            nVideoHeight = height;

            float ratio = 4f / 3f;
            // MJPEG arrives with width and height 0, so only YUV frames can change the ratio:
            // 1280x720 gives about 1.778, and height 0 falls back to 4:3.
            if (nRes != 2) {
                ratio = nVideoHeight != 0 ? (float) nVideoWidth / (float) nVideoHeight : 4f / 3f;

                //视频宽高比改变了，重置View
                if (ratio != playRatio) {
                    playRatio = ratio;
                    updatePlayRatio(playRatio);
                }
            }

            // YUV frames are drawn from the shared fields; MJPEG frames also go into the MJPEG
            // view before the message is posted.
            if (nRes == 1) {
                myHandler.sendEmptyMessage(MSG_STREAMDATAYUV);
            } else if (nRes == 2) {
                mjpgviewLive.putMjpgData(did, chl, aviHandle, aData, nDataLen, pts);
                myHandler.sendEmptyMessage(MSG_STREAMDATAMJPG);
            }
        }
    }

    /**
     * Creates the decoder once under the lock; devices without AVC codec support get none. Decoded
     * frames come back as type 1 with the frame number in the pts slot.
     */
    private void startHwDec(String did, int channel, int handle, int nRotate){
        synchronized(IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) {
                    LogUtils.log("startHwDec0------->" + "aviHandle=" + handle + ",bRotate=" + nRotate);
                }
                //机型不支持AVC硬解码时不创建解码器
                if (IlnkUtils.IsSupportAvcCodec()){
                    avcDec = new AvcDecoder(did, channel, handle, nRotate);
                    avcDec.setCallback(new AvcDecoder.ICallBack() {
                        @Override
                        public void onDecFrame(String did, int chl, int handle, byte[] yuvData, int width, int height, int data_size, int nFrmNO) {
                            LogUtils.log("----->");
                            onVidData(did, chl, handle, 1, yuvData, data_size, width, height, nFrmNO);
                        }
                        @Override
                        public void onDecFrame(String did, int chl, int handle, byte[] rgbData, int width, int height){
                        }
                    });
                }
            }
        }
    }

    /**
     * Stops and drops the decoder under the same lock, so no feed can use it halfway through.
     */
    private void stopHwDec(){
        synchronized(IlnkAvcDecHandle) {
            if (avcDec != null){
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    /**
     * Data that arrives while no decoder exists is dropped.
     */
    private void putH26xData2AvcDec(byte[] data, int dataLen, int width, int height){
        synchronized(IlnkAvcDecHandle){
            if (avcDec != null){
                avcDec.putData(data, dataLen, width, height);
            }
        }
    }

    /**
     * Runs on the main thread for the first frame after each reset. It hides the spinner, starts
     * the monitor thread and picks the view for the stream type.
     */
    private void onFirstVidData(int vidType, byte[] data, int dataLen) {
        bFirstShow = false;
        loadProgrossShow(false);
        tvLocalOsd.setVisibility(View.VISIBLE);
        tvLocalOsd.bringToFront();
        startVideoMonitorThread();

        switch (vidType) {
            // Type 0 is H.26x: the GL renderer and the hardware decoder are started. Type 1 is
            // already YUV and only needs the renderer.
            case 0:
                bMjpg = false;

                renderInit();
                startHwDec(mDevice.getDevId(), mDevice.getSit(), 0, 0);

                glSvLive.setVisibility(View.VISIBLE);
                mjpgviewLive.setVisibility(View.GONE);
                break;
            case 1:
                bMjpg = false;

                renderInit();

                glSvLive.setVisibility(View.VISIBLE);
                mjpgviewLive.setVisibility(View.GONE);
                break;
            // Type 2 shows the MJPEG view and decodes the first frame into mBitmap for the
            // background image.
            case 2:
                bMjpg = true;

                glSvLive.setVisibility(View.GONE);
                mjpgviewLive.setVisibility(View.VISIBLE);
                mjpgviewLive.bringToFront();
                mjpgviewLive.startPlay();

                // Copies at most the array length and never less than 0: dataLen 200,000 with a
                // 150,000-byte array copies 150,000. The buffer grows past its 131,072 bytes only
                // when needed.
                int copyLen = Math.max(0, Math.min(dataLen, data.length));
                if (copyLen > videoDataMjpg.length) {
                    videoDataMjpg = new byte[copyLen];
                }
                System.arraycopy(data, 0, videoDataMjpg, 0, copyLen);
                videoDataLenMjpg = copyLen;
                mBitmap = BitmapFactory.decodeByteArray(videoDataMjpg, 0, videoDataLenMjpg);

                break;
        }

        // When a bitmap exists it is saved as the device background.
        if (null != mBitmap) {
            int width = mBitmap.getWidth();
            LogUtils.log("w=" + width);
            resetRes(width);

            saveBG();
        } else {
            LogUtils.log("null==mBitmap");
        }
    }

    protected void renderInit() {
        // GLSurfaceView accepts setRenderer only once, so the renderer is created and attached
        // only when none exists.
        if (null == myRender) {
            myRender = new MyRender(glSvLive);
            glSvLive.setRenderer(myRender);//此时才开始刷画面流
        }
    }

    /**
     * Hides the spinner when the first frames arrive, on whichever thread delivers them.
     */
    private void onVideoGetUI() {
        if (llProgress.getVisibility() == View.VISIBLE) {
            loadProgrossShow(false);
        }
    }

    /**
     * Writes a scaled copy of mBitmap as bgphoto.jpg in the device photo folder on a new thread,
     * then records it in TbBgPhoto, posts event 180, scans the file and stores its path in
     * mDevice.
     */
    private void saveBG() {
        LogUtils.log("savePic------------------------>");

        new Thread() {
            @Override
            public void run() {
                FileOutputStream bfile = null;

                try {
                    String path = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + mDevice.getDevId();
                    File photoDir = new File(path);
                    if (!photoDir.exists()) {
                        photoDir.mkdirs();
                    }

                    LogUtils.log("savePic------------------------>" + "crntItem=" + mDevice.toString());
                    File file = new File(photoDir, "bgphoto.jpg");
                    LogUtils.log("savePic------------------------>");
                    bfile = new FileOutputStream(file);
                    // mBitmap is read when the thread runs, so a capture that replaces it first
                    // changes what is saved.
                    Bitmap bit = PlayBackMultiAty.compressScale(mBitmap);
                    LogUtils.log("savePic------------------------>");
                    if (bit.compress(Bitmap.CompressFormat.JPEG, 100, bfile)) {
                        bfile.flush();

                        PhotoVideo pv = new PhotoVideo();
                        pv.setDevId(mDevice.getDevId());
                        pv.setId(StringUtils.newUuid());
                        pv.setType(0);
                        pv.setName("bgphoto.jpg");
                        pv.setPath(file.getAbsolutePath());
                        pv.setTriggerTime(System.currentTimeMillis() / 1000);
                        TbBgPhoto.getInstance().saveBg(pv);
                        postEdwinEvent(180, mDevice);

                        ImageUtil.scanFile(file.getAbsolutePath(), getActivity());
                        LogUtils.log("======>" + file.getAbsolutePath());
                        mDevice.setBgPath(file.getAbsolutePath());
                    } else {
                        LogUtils.log("======>" + file.getAbsolutePath());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bfile != null) {
                            bfile.close();
                        }
                    } catch (IOException ie) {
                        ie.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Shows or hides the spinner on the UI thread; it does nothing while the activity is
     * finishing.
     */
    private void loadProgrossShow(final boolean bShow) {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bShow) {
                    llProgress.setVisibility(View.VISIBLE);
                    llProgress.bringToFront();
                } else {
                    llProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        // Every override calls the base class first, then hands data to onVidData or stores it in
        // a field and posts a message to myHandler. Live frames are taken only for this screen's
        // device ID.
        return new BaseP2PAty.MyIpcLibCallBack() {
            @Override
            public void CB_EvntLapsedBuild(String did, int sit, int status, FileTransferBean bean) {
                super.CB_EvntLapsedBuild(did, sit, status, bean);
                LogUtils.log(status + "," + bean.toString());
                // Status 2 reports a built lapse video.
                if (status == 2) {
                    LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_LPSVID_BUILFD); //缩时录像合成完成
                }
            }

            @Override
            public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean bean) {
                super.CB_PlaybackStartAck(did, sit, cmdRet, bean);
                // The start acknowledgement stores cmdRet in the bean's offset and posts playback
                // status 2; the end acknowledgement posts 1, and local playback events post
                // localPlyInf.
                bean.setOffset(cmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[2],cmdRet=" + cmdRet + ",ft=" + bean.toString());
                Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bean);
                bundle.putInt("cmdRet", 2);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                message.setData(bundle);
                message.what = MSG_PLAYBACK_STATUS;
                message.sendToTarget();
            }

            @Override
            public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean bean) {
                super.CB_PlaybackEndAck(did, sit, cmdRet, bean);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[1],cmdRet=" + cmdRet + ",ft=" + bean.toString());
                Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bean);
                bundle.putInt("cmdRet", 1);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                message.setData(bundle);
                message.what = MSG_PLAYBACK_STATUS;
                message.sendToTarget();
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean bean) {
                super.CB_EvntLocalPlayBack(did, sit, localPlyInf, bean);
                LogUtils.log("VideoData: did=" + did + ",sit=[" + sit + ",localPlyInf=[" + localPlyInf + "],ft=" + bean.toString());
                Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bean);
                bundle.putInt("cmdRet", localPlyInf);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                message.setData(bundle);
                message.what = MSG_PLAYBACK_STATUS;
                message.sendToTarget();
            }

            @Override
            public void CB_EvntAvDataRcvInf(String did, int sit, AvDataRcvInfEvent rcvInf) {
                super.CB_EvntAvDataRcvInf(did, sit, rcvInf);
                // The field is written here on the callback thread before the message is posted.
                LiveSingleMjAty.this.mAvDataRcfInf = rcvInf;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_DATARECV_STATUS); //p2p接收回调
            }

            @Override
            public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean imgParam) {
                super.CB_ImgParam(did, sit, cmdRet, imgParam);
                LogUtils.log("get ImgParam" + imgParam.toString());
                // Accepted only for this device and only when cmdRet is 0.
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did) && cmdRet == 0) {
                    LiveSingleMjAty.this.mImgParamGet = imgParam;
                    if (LiveSingleMjAty.this.mImgParamGet != null) {
                        updateUI_ImgParam();
                    }
                }
            }

            @Override
            public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean sysOpr) {
                super.CB_SysOprPolicy(did, sit, cmdRet, sysOpr);
                // A policy for another device is ignored.
                if (LiveSingleMjAty.this.mDevice == null
                        || !IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    return;
                }
                LiveSingleMjAty.this.mSysOprBean = sysOpr;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_SYSOPR_GET); //系统操作策略
                LogUtils.log("mSysOprBean.vidScale=" + LiveSingleMjAty.this.mSysOprBean.getVidScale());
            }

            @Override
            public void CB_LiveMjpg(String did, int sit, int stream, byte[] data, int len, int pts, int extra) {
                super.CB_LiveMjpg(did, sit, stream, data, len, pts, extra);
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    onVidData(did, sit, stream, 2, data, len, 0, 0, pts);
                }
            }

            @Override
            public void CB_LiveH264(String did, int sit, int stream, byte[] data, int len, int pts, int frameType, int extra) {
                super.CB_LiveH264(did, sit, stream, data, len, pts, frameType, extra);
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    // The first H.26x frame creates the decoder; later calls find it and return.
                    startHwDec(did, sit, stream, 0);
                    // Copies exactly len bytes into a new array, so the queued frame does not
                    // share the callback's buffer.
                    byte[] frame = new byte[len];
                    System.arraycopy(data, 0, frame, 0, len);
                    putH26xData2AvcDec(frame, frameType, len, pts);
                }
            }

            @Override
            public void CB_LiveYuv(String did, int sit, int stream, byte[] data, int len, int pts, int format, int width, int height) {
                super.CB_LiveYuv(did, sit, stream, data, len, pts, format, width, height);
                if (LiveSingleMjAty.this.debugme) {
                    LogUtils.log("get liveYuv[" + did + "," + sit + "," + stream + "]-->yuvSize=" + len + ",w*h=" + width + "*" + height);
                }
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    // YUV frames already carry their size and go straight to the frame gate.
                    onVidData(did, sit, stream, 1, data, len, width, height, pts);
                }
            }

            @Override
            public void CB_LocalLocalRec(String did, int sit, int status, FileTransferBean recInf) {
                super.CB_LocalLocalRec(did, sit, status, recInf);
                LiveSingleMjAty.this.mergeRecInf = recInf;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_MERGEREC_STATUS); //本地录像开始
            }

            @Override
            public void CB_LocalPeerRec(String did, int sit, int status, FileTransferBean recInf) {
                super.CB_LocalPeerRec(did, sit, status, recInf);
                LiveSingleMjAty.this.mergeRecInf = recInf;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_MJPGREC_STATUS); //合并录像
            }

            @Override
            public void CB_LocalPlayMjpg(String did, int sit, int aviHandle, byte[] data, int len, int time, int status) {
                super.CB_LocalPlayMjpg(did, sit, aviHandle, data, len, time, status);
                LogUtils.log("LocalMjpg: did=" + did + ", sit=" + sit + ", aviHandle=" + aviHandle + ",dateLen=" + len + ", time="
                        + time);
                onLocalPlayMjpgGet(did, sit, aviHandle, data, len, time, status);
            }

            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
                super.CB_DevPassThrough(did, sit, cmdRet, bean);
                LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + bean.getLen());
                // Replies for another device or with a negative cmdRet are ignored.
                if (!IlnkUtils.isSameId(did, LiveSingleMjAty.this.mDevice.getDevId()) || cmdRet < 0) {
                    return;
                }
                byte[] data = bean.getData();
                CmdPars.CustCmdHdr hdr = CmdPars.ParseCustCmdHdr(data);
                if (hdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }
                // Data shorter than the 12-byte header is dropped after the header parse; a
                // 40-byte reply leaves a 28-byte payload.
                if (data == null || data.length < 12) {
                    LogUtils.log("passThrough data too short");
                    return;
                }
                int cmdType = hdr.getCmdType();
                LogUtils.log("LiveSingle passThrough,cmdType=" + cmdType);
                // payload follows the 12-byte custom command header
                int payloadLen = data.length - 12;
                byte[] payload = new byte[payloadLen];
                System.arraycopy(data, 12, payload, 0, payloadLen);
                switch (cmdType) {
                    // The schedule set echo (20587 and 20843) and the get reply (20844) both
                    // replace the schedule validation data and post MSG_REFRESH_SYSSCH.
                    case 20587:
                    case 20843:
                        LogUtils.log("CMD_SYSSCH_SET---->");
                        if (LiveSingleMjAty.this.mSchExt == null) {
                            LiveSingleMjAty.this.mSchExt = new ScheduleExtBean();
                        }
                        IlnkUtils.printHexString("value", payload, payloadLen);
                        LiveSingleMjAty.this.mSchExt.setValidation(payload);
                        LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_REFRESH_SYSSCH); //排程表应答
                        break;
                    case 20844:
                        LogUtils.log("ACK_SYSSCH_GET---->");
                        if (LiveSingleMjAty.this.mSchExt == null) {
                            LiveSingleMjAty.this.mSchExt = new ScheduleExtBean();
                        }
                        IlnkUtils.printHexString("value", payload, payloadLen);
                        LiveSingleMjAty.this.mSchExt.setValidation(payload);
                        LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_REFRESH_SYSSCH); //排程表应答
                        break;
                    // Notifications are stored in mP2pNotify only when CmdPars parses them without
                    // error.
                    case 20592: {
                        NotifyBean notify = new NotifyBean();
                        if (CmdPars.GetNotify(payload, payloadLen, notify) >= 0) {
                            LiveSingleMjAty.this.mP2pNotify = notify;
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY); //p2p通知
                        }
                        break;
                    }
                    case 20846: {
                        IntegerBean indicator = new IntegerBean();
                        if (CmdPars.GetInteger(payload, payloadLen, indicator) >= 0) {
                            LiveSingleMjAty.this.mIndicator = indicator;
                            // 13001 is MSG_DEV_INDICATOR for the handler, which refreshes the LED
                            // button.
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(13001); //前端录像状态
                        }
                        break;
                    }
                    // Lapse settings hide the loading dialog even when they fail to parse.
                    case 20836: {
                        getContextDelegate().hideLoadDialog();
                        VidLapsedBean lapsed = new VidLapsedBean();
                        if (CmdPars.GetVidLapsed(payload, payloadLen, lapsed) >= 0) {
                            LiveSingleMjAty.this.mLapsed = lapsed;
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(MSG_VIDLAPSED_SETTING); //缩时录像设置
                        }
                        break;
                    }
                    // The record list only updates paging and is logged under the list lock.
                    case 20837: {
                        List<FileTransferBean> recList = getAck_SdRecFileList(did, sit, payload);
                        LogUtils.log("get ACK_VID_LAPSEDRECS_GET--->len=" + payloadLen + ",reclist="
                                + (recList != null ? String.valueOf(recList.size()) : "null"));
                        if (recList != null) {
                            synchronized (IlnkSplLstHandle) {
                                for (FileTransferBean rec : recList) {
                                    LogUtils.log("" + rec.toString());
                                }
                            }
                        }
                        break;
                    }
                    // After a lapse operation, both the record list and the settings are requested
                    // again.
                    case 20838:
                        LogUtils.log("ACK_VID_LAPSED_OPR--->to fresh setting and reclist");
                        cmdPeerLapsedRecListGet();
                        cmdLapsedSettingGet();
                        break;
                    // Parsed transfer states are posted with what 20839 and the reply's cmdRet.
                    case 20839: {
                        FileTransferBean fileTrans = new FileTransferBean();
                        if (IpcByte2ObjectParser.ParseFiletrans(payload, payloadLen, fileTrans) >= 0) {
                            LogUtils.log("sssssss----------->" + fileTrans.toString());
                            Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("data", fileTrans);
                            bundle.putInt("cmdRet", cmdRet);
                            message.setData(bundle);
                            message.what = 20839; //回放状态
                            message.sendToTarget();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Copies only the first frame of each matching stream, reusing the buffer when it is already
     * large enough; frames of other streams are ignored.
     */
    private void onLocalPlayMjpgGet(String did, int sit, int streamID, byte[] mjpgData, int mjpgLen, int pts, int status) {

        LogUtils.log("streamOL=[" + orgStream + "," + lpsStream + "]-->" + streamID);
        if (orgStream == streamID) {
            if (bOrgStreamDisplay == false) {
                bOrgStreamDisplay = true;
                if (orgMjgData == null || orgMjgData.length < mjpgLen) {
                    orgMjgData = new byte[mjpgLen];
                }
                System.arraycopy(mjpgData, 0, orgMjgData, 0, mjpgLen);
                orgPts = pts;
                myHandler.sendEmptyMessage(MSG_DEMO_ORGVID); //原速回看画面
                return;
            }
        } else if (lpsStream == streamID) {
            if (bLpsStreamDisplay == false) {
                bLpsStreamDisplay = true;
                if (lpsMjgData == null || lpsMjgData.length < mjpgLen) {
                    lpsMjgData = new byte[mjpgLen];
                }
                System.arraycopy(mjpgData, 0, lpsMjgData, 0, mjpgLen);
                lpsPts = pts;
                myHandler.sendEmptyMessage(MSG_DEMO_LPSVID); //缩时回看画面
                return;
            }
        }
    }

    /**
     * A lapse setting is valid when start is above 0, end is 0 or after start, and type is above
     * 0: start 100 with end 50 fails, and end 0 passes.
     */
    private boolean chkLapsedLegal(VidLapsedBean lapse) {
        boolean ret = true;
        if (lapse.getTimeStart() <= 0) {
            ret = false;
        }
        else if ((lapse.getTimeEnd() <= lapse.getTimeStart()) && (lapse.getTimeEnd() != 0)) {
            ret = false;
        } else if (lapse.getType() <= 0) {
            ret = false;
        }
        return ret;
    }

    private List<FileTransferBean> getAck_SdRecFileList(String from_id, int sit, byte[] data) {
        List<FileTransferBean> repl = null;

        // The payload is read as text made of key=value fields.
        String rpath = new String(data);

        // Any missing key returns null; Integer.parseInt throws NumberFormatException when a value
        // is not a number.
        String rcount_srt = IlnkUtils.GetStrFromString(rpath, "record_num0=");
        if (rcount_srt == null) {
            return null;
        }

        int rCount = Integer.parseInt(rcount_srt);

        String index_str = IlnkUtils.GetStrFromString(rpath, "PageIndex=");
        if (index_str == null) {
            return null;
        }

        int rPageIndex = Integer.parseInt(index_str);
        String pageSize_str = IlnkUtils.GetStrFromString(rpath, "PageSize=");
        if (pageSize_str == null) {
            return null;
        }
        int nPageSize = Integer.parseInt(pageSize_str);
        String recordCount_str = IlnkUtils.GetStrFromString(rpath, "RecordCount=");
        if (recordCount_str == null) {
            return null;
        }
        int nRecordCount = Integer.parseInt(recordCount_str);

        String pageCount_str = IlnkUtils.GetStrFromString(rpath, "PageCount=");
        if (pageCount_str == null) {
            return null;
        }
        int nPageCount = Integer.parseInt(pageCount_str);

        Log.i(TAG, "rCount=" + rCount + ",rPageIndex=" + rPageIndex + ",nPageSize="
                + nPageSize + ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);

        // Zero records return null without touching the paging fields.
        if (rCount == 0) {
            return null;
        }

        // Paging fields change only when MyApp extracts at least one record.
        repl = MyApp.getRecFileList(rpath, rCount);
        if (repl.size() > 0) {
            pageCount = nPageCount;
            pageIndex = rPageIndex;
            totalCount = nRecordCount;
            return repl;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // In portrait back leaves for the main tab and clears the calling flags; in landscape it
        // only returns to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            safelyReleaseWakelock();
            SystemValue.callingSet(false);
            SystemValue.ISPLAY = 0;
            LogUtils.log("回退键");
            toTabMainAty();
            finish();
            super.onBackPressed();
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onAnimationFinish(boolean bFromShow) {
        isFinishing();
    }

    /**
     * Handles mP2pNotify by type: 0 SD status, 3 recording, and 9–12 lapse playback.
     */
    private void p2pNotifyPrc() {
        NotifyBean notify = mP2pNotify;
        int ntype = notify.getnType();

        LogUtils.log("mP2pNotify.getnType()==" + mP2pNotify.getnType());
        switch (ntype) {
            case 0: //存储状态
                p2pNotifySdStatus();
                break;
            case 3: //录像中
                p2pNotifySdRecording();
                break;
            case 9: //缩时回看开始
            case 10: //缩时回看进行中
            case 11: //缩时回看结束
            case 12: //缩时回看失败
                p2pNotifyLapseRevese(ntype);
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes statusNormalTime on each recording notice.
     */
    private void p2pNotifySdRecording() {
        IntegerBean integer = (IntegerBean) mP2pNotify.getnObj();
        statusNormalTime = SystemClock.elapsedRealtime();
        if (mLapsed != null && mLapsed.getType() == 3) { //定时缩时
            updateTimedPointer();
        }
    }

    /**
     * Shows lapse-playback progress with the byte count from the notice.
     */
    private void p2pNotifyLapseRevese(int ntype) {
        String msg = "";
        loadProgrossShow(false);
        IntegerBean integer = (IntegerBean) mP2pNotify.getnObj();
        int value = integer.getValue();

        switch (ntype) {
            // Type 9 stops the monitor thread so the lapse playback is not mistaken for lost
            // video; types 11 and 12 restart it and ask for the settings again.
            case 9:
                stopVideoMonitorThread();

                msg = getString(R.string.tips_lapsedreverse_start) + "," + value + "Bytes";
                break;
            case 10:
                msg = getString(R.string.tips_lapsedreverse_on) + value + "Bytes";
                break;
            case 11:
                msg = getString(R.string.tips_lapsedreverse_end) + value + "Bytes";
                startVideoMonitorThread();
                cmdLapsedSettingGet();
                break;
            case 12:
                msg = getString(R.string.tips_lapsedreverse_failed);
                startVideoMonitorThread();
                cmdLapsedSettingGet();
                break;
            default:
                break;
        }
        updateBottomStatus(0, msg);
    }
    /**
     * Tracks card presence from the status value and shows the described status in the bar and as
     * a toast.
     */
    private void p2pNotifySdStatus() {
        IntegerBean bean = (IntegerBean) mP2pNotify.getnObj();

        LogUtils.log("sdStatus=" + bean.getValue());

        switch (bean.getValue()) {
            case 0x00:
                this.isSdExist = false;
                break;
            // Value 4 means present; only the change from absent triggers getDevStatus(true).
            case 0x04:{
                boolean bFirstSdExist = this.isSdExist;
                this.isSdExist = true;
                if (!bFirstSdExist){
                    getDevStatus(true);
                }
                break;
            }
            case 0x07:
                break;
            // Value 8 asks for the lapse settings again when timed lapse, type 3, is configured.
            case 0x08:
                if (mLapsed.getType() == 3){
                    cmdLapsedSettingGet();
                }

                break;
        }
        SdStatusEx status = new SdStatusEx(getApplicationContext(), bean.getValue());
        boolean bSdNormal = status.isbNormal();

        // track whether the status changed
        if (bSdNormal != bStatusNormal ) {
            bStatusNormal = bSdNormal;
        }
        // Refreshes statusNormalTime so the monitor thread's 10-second check starts again.
        statusNormalTime = SystemClock.elapsedRealtime();

        if (bStatusNormal) {
            updateBottomStatus(0, status.getsDesc());
        } else {
            updateBottomStatus(1, status.getsDesc());
        }
        getContextDelegate().showToast(status.getsDesc());

    }

    void initHandle() {
        // Bound to the main looper, so every case runs on the UI thread even when posted from a
        // callback or worker thread.
        myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData();
                switch (msg.what) {
                    case MSG_STREAMDATAYUV:
                        liveYuvShow();
                        break;
                    case MSG_STREAMDATAMJPG:
                        liveMjpgShow();
                        break;
                    case MSG_UPDATE_LIVEUI0:

                    {
                        // bFirstShow false means frames are showing, so the OSD is updated.
                        if (!bFirstShow) {
                            updateUI_LiveStatus0(true);
                        } else {
                            updateUI_LiveStatus0(false);
                        }
                    }
                    break;
                    case MSG_VIDLAPSED_SETTING: {
                        getContextDelegate().hideLoadDialog();
                        updateLapsedInf();
                    }
                    break;
                    case MSG_MERGE_TAKEPHOTO: {
                        msgTakePhotoPrc();
                    }
                    break;
                    case MSG_MERGEREC_STATUS:
                        // do merge rec
                        updateStats_MergeRec();

                        break;
                    case MSG_MJPGREC_STATUS:
                        updateStats_MjpgRec();
                        break;
                    // The timer tick is ignored while threadPauseFlag is set.
                    case CONNECT_TIME_UPDATE:
                        if (!threadPauseFlag) {
                            onConnectTimeChanged(getFormatTime(timeConnectSec), timeConnectSec);
                        }
                        break;
                    case 13001:
                        updateDevIndicator();
                        break;
                }
            }
        };

    }

    /**
     * Reads the fifth "_" field without its last four characters as a length: "a_b_c_d_12.mp4"
     * gives 12, and 5 or more counts as lapsed.
     */
    private boolean isLapsedFile(String videoName) {
        String array[] = videoName.split("_");
        if (array.length >= 5) {
            String videoLen = array[4].substring(0, array[4].length() - 4);
            LogUtils.log(array[4] + "," + videoLen);
            if (videoLen != null) {
                // A non-numeric length makes Integer.parseInt throw NumberFormatException out of
                // this method.
                int i = Integer.parseInt(videoLen);
                LogUtils.log(videoName + "," + videoLen + "," + i);
                if (i >= 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows a pending snapshot once and clears the buffer; it returns ivSnapshot either way.
     */
    protected ImageView getSnapshotView() {
        if (snapshotBuf != null) {
            showPicData(snapshotBuf);
            snapshotBuf = null;
            return ivSnapshot;
        }
        return ivSnapshot;
    }

    /**
     * Decodes the JPEG and shows it on ivSnapshot; data that does not decode is only logged.
     */
    private void showPicData(byte[] data) {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp != null) {
            if (debugme) {
                LogUtils.log("savephoto --> dev Snapshot-----ok");
            }
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            Matrix matrix = new Matrix();
            // Scales to exactly 1280x720 whatever the source aspect: 640x480 gives factors 2.0 and
            // 1.5.
            float sw = (float) 1280 / w;
            float sh = (float) 720 / h;
            matrix.postScale(sw, sh);
            bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
            ivSnapshot.setImageBitmap(bmp);
            ivSnapshot.setVisibility(View.VISIBLE);
            ivSnapshot.bringToFront();
        } else {
            if (debugme) {
                LogUtils.log("savephoto --> dev Snapshot-----failed");
            }

        }

    }


    /**
     * Runs on the main thread after a frame. MJPEG captures take the view's bitmap and YUV
     * captures use the bitmap built in liveYuvShow; the JPEG goes to snapshotBuf for the preview
     * and then to savePhoto.
     */
    private void msgTakePhotoPrc() {
        if (bPhotoTake == true) {
            if (bMjpg) {
                mBitmap = mjpgviewLive.getBitmap();
            } else {
                if (mBitmap == null) {
                    LogUtils.log("cannot capture photo--->");
                    return;
                }
            }
            // A missing bitmap ends the request so later frames do not retry it.
            if (mBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                snapshotBuf = baos.toByteArray();
                savePhoto(getSnapshotView());
            } else {
                LogUtils.log("cannot capture photo--->");
                bPhotoTake = false;
            }
        }
    }

    /**
     * Clears the request, animates the preview and then hides it, and writes the file on a new
     * thread unless a write is already running.
     */
    protected synchronized void savePhoto(ImageView iv) {
        bPhotoTake = false;
        if (iv != null) {
            Animation animation = AnimationUtils.loadAnimation(LiveSingleMjAty.this, R.anim.zoomout);
            iv.setImageBitmap(mBitmap);
            iv.setVisibility(View.VISIBLE);
            iv.startAnimation(animation);
            iv.setVisibility(View.GONE);
        }
        // isSavePhoto lets only one write run at a time; the finally block clears it even when the
        // write fails.
        if (!isSavePhoto) {
            LogUtils.log("----------------------->");
            isSavePhoto = true;
            new Thread() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    boolean saved = false;
                    try {
                        String devPhotoFolder = MyApp.getInstance().DevPhotoFolderGet(mDevice.getDevId());
                        if (debugme) {
                            LogUtils.log("savephoto --> DevPhotoFolder=" + devPhotoFolder);
                        }
                        File photoFolder = new File(devPhotoFolder);
                        if (!photoFolder.exists()) {
                            photoFolder.mkdirs();
                        }
                        // Name pattern <seq>_<seconds>_0_1_0.jpg, for example 0_123_0_1_0.jpg.
                        String photoName = photoCapSeq + "_" + String.valueOf(System.currentTimeMillis() / 1000) + "_" + 0 + "_" + 1 + "_" + 0 + ".jpg";
                        if (debugme) {
                            LogUtils.log("savephoto --> save pic=" + photoName);
                        }
                        File fileImage = new File(photoFolder, photoName);
                        fos = new FileOutputStream(fileImage);
                        if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                            fos.flush();
                            PhotoVideo photo = new PhotoVideo();
                            photo.setDevId(mDevice.getDevId());
                            photo.setDevName(mDevice.getName());
                            photo.setId(StringUtils.newUuid());
                            photo.setType(0);
                            photo.setName(photoName);
                            photo.setPath(fileImage.getAbsolutePath());
                            photo.setTriggerTime(System.currentTimeMillis() / 1000);
                            TbPicVideo.getInstance().savePhotoVideo(photo);
                            postEdwinEvent(190);
                            // show photo in gallery
                            ImageUtil.scanFile(fileImage.getAbsolutePath(), LiveSingleMjAty.this.getActivity());
                            saved = true;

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
                        isSavePhoto = false;
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (saved) {
                            LiveSingleMjAty.this.runOnUiThread(new Runnable() {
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
     * Aligns the record buttons with merge recording: a positive offset with bMergeRecStart set
     * turns them on, and bMergeRecStart cleared turns them off for any offset.
     */
    private void updateStats_MergeRec() {
        if (mergeRecInf == null) {
            return;
        }
        LogUtils.log("bMergeRecOn && bMergeRecStart=[" + bMergeRecOn + " " + bMergeRecStart + "],mergeRecInf--->" + mergeRecInf.toString());

        if (mergeRecInf.getOffset() > 0) {
            if (!bMergeRecOn && bMergeRecStart) {

                LogUtils.log("aaaaaaaaaaaaaaaaaaaaaaa");
                bMergeRecOn = true;
                isFirstMergeYuv = true;
                btmIvRec.setSelected(true);
                ptzIvRec.setSelected(true);
                rightIvRec.setSelected(true);


            }
            if (bMergeRecOn && !bMergeRecStart) {
                bMergeRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);

                return;
            }
        } else {
            if (bMergeRecOn && !bMergeRecStart) {
                bMergeRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);

            }
        }
    }

    /**
     * Aligns the record UI with local recording: an offset of 0 or more with bVideoTake set shows
     * the bar and "Rec <offset>", and bVideoTake cleared turns the buttons off.
     */
    private void updateStats_MjpgRec() {
        if (mergeRecInf == null) {
            return;
        }
        LogUtils.log("bMergeRecOn && bMergeRecStart=[" + bVideoTake + " " + bMjRecOn + "],mergeRecInf--->" + mergeRecInf.toString());

        if (mergeRecInf.getOffset() >= 0) {
            if (!bMjRecOn && bVideoTake) {
                bMjRecOn = true;
                btmIvRec.setSelected(true);
                ptzIvRec.setSelected(true);
                rightIvRec.setSelected(true);

                llInf.setVisibility(View.VISIBLE);
                tvRec.setText("Rec " + mergeRecInf.getOffset());
                llInf.bringToFront();

            }
            if (bMjRecOn && !bVideoTake) {
                bMjRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);
            }
            // While recording, each callback refreshes the count text.
            if (bMjRecOn && bVideoTake) {
                tvRec.setText("Rec " + mergeRecInf.getOffset());

            }

        } else {
            // A negative offset after a stop request also clears the text and hides the bar.
            if (bMjRecOn && !bVideoTake) {
                bMjRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);
                tvRec.setText("");
                llInf.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Only the true branch does work: on the UI thread it writes the frame time in the device zone
     * and the Bps and Fps of the last full window into the OSD text.
     */
    private void updateUI_LiveStatus0(boolean status) {


        if (status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvLocalOsd.getVisibility() != View.VISIBLE) {
                        tvLocalOsd.setVisibility(View.VISIBLE);
                        tvLocalOsd.bringToFront();
                    }

                    {
                        if (mDevice.getTimeZone() == 0) {
                            mDevice.setTimeZone(-28800);
                        }
                        // The pts is taken as seconds, shifted by the zone and turned into
                        // milliseconds: pts 1000 with zone -28800 gives (1000 - 28800) × 1000.
                        long tsNew = (videoDataTime + mDevice.getTimeZone()) * 1000l;


                        tvLocalOsd.setVisibility(View.VISIBLE);
                        tvLocalOsd.bringToFront();


                        // Rebuilds mTimeZone when it is missing, has no city or has zone 0.
                        if (mTimeZone == null || mTimeZone.getCity() == null || mTimeZone.getTz() == 0) {
                            mTimeZone = new EdwinTimeZone(mDevice.getTimeZone());
                        }
                        String sDate = DateTimeUtil.getTimeHms(tsNew);
                        // Counts the displayed frames and their bytes, not all received frames: 30
                        // frames of 5000 bytes in a window show Bps:150000 and Fps:30.
                        ++mFps;
                        mBps += videoDataLen;

                        mTNow = SystemClock.elapsedRealtime();

                        // A window closes after more than 1000 ms, so shown values lag by up to
                        // one window.
                        if (mTNow - mTPres > 1000l) {

                            oFps = mFps;
                            oBps = mBps;
                            mBps = 0;
                            mFps = 0;
                            mTPres = mTNow;
                        }

                        sDate += "  ";
                        sDate += ("Bps:" + oBps);
                        sDate += "  ";
                        sDate += ("Fps:" + oFps);

                        tvLocalOsd.setText(sDate);
                    }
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
     * Reflects mIndicator on the LED button on the UI thread; null leaves it as is.
     */
    private void updateDevIndicator() {
        if (mIndicator != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIndicator.getValue() > 0) {
                        topIvLedStatus.setSelected(true);
                    } else {
                        topIvLedStatus.setSelected(false);
                    }
                }
            });
        }
    }

    /**
     * Draws the latched MJPEG frame: first-frame setup if needed, then a pending capture request,
     * then a width check, and at last reopens the frame gate.
     */
    private void liveMjpgShow() {
        if (bFirstShow) {
            onFirstVidData(mVidType, videoData, videoDataLen);
        }
        if (bPhotoTake) {
            LogUtils.log("takephoto");
            myHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
        }

        {
            Bitmap b = mjpgviewLive.getBitmap();
            if (b != null) {
                int w = b.getWidth();
                // A new frame width picks a new resolution entry and marks it in the popup.
                if (nVideoWidth != w) {
                    nVideoWidth = w;
                    if (mResolution != null) {
                        mResolution = getResolution(w);
                        mAdapterRes.chooseItem(mResolution);
                    }
                    resetRes(w);

                }
            }
        }
        updateUI_LiveStatus0(true);

        // Reopening the gate last lets onVidData take the next frame.
        bDisplayFinished = true;
    }


    /**
     * Widths under 640 keep the current choice and wider frames select list entry index 2.
     */
    private StreamItem getResolution(int width) {
        if (width < 640)
            return mResolution;
        else
            return mStreamList.get(2);
    }

    /**
     * Draws the latched YUV frame on the GL renderer, serving a pending capture first, and then
     * reopens the frame gate.
     */
    private void liveYuvShow() {
        if (bFirstShow) {
            onFirstVidData(mVidType, videoData, videoDataLen);
        }

        if (bPhotoTake) {
            LogUtils.log("takephoto");
            if (debugme)
                LogUtils.log("savephoto --> width=" + nVideoWidth + ",height=" + nVideoHeight);
            int nDsize;
            // RGB565 uses two bytes per pixel: 640x480 needs 614,400 bytes.
            nDsize = nVideoWidth * nVideoHeight * 2;
            byte[] picBuf = new byte[nDsize];
            IlnkApiMgr.YUV4202RGB565(videoData, picBuf, nVideoWidth, nVideoHeight);
            ByteBuffer bfs = ByteBuffer.wrap(picBuf);
            mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
            mBitmap.copyPixelsFromBuffer(bfs);
            if (mBitmap != null) {
                myHandler.sendEmptyMessage(MSG_MERGE_TAKEPHOTO);
            } else {
                LogUtils.log("cannot capture photo--->");
            }
        }

        LogUtils.log("play yuv--->" + nVideoWidth + "*" + nVideoHeight);
        // Relies on onFirstVidData having created myRender for YUV streams.
        myRender.writeSample(videoData, nVideoWidth, nVideoHeight);
        updateUI_LiveStatus0(true);

        bDisplayFinished = true;
    }

    /**
     * Runs on the UI thread, so callback threads may call it directly.
     */
    private void updateBottomStatus(final int infType, final String infStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (infType) {
                    case 0: {
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                    }
                    break;
                    case 1: {
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                    }
                    break;
                    default: {
                        tvStatusTips.setText("");
                    }
                    break;
                }
                // A non-null infStr is shown in red for type 1 and in text_blue otherwise. A null
                // infStr hides the bar.
                if (null != infStr) {
                    llBottom.setVisibility(View.VISIBLE);
                    llBottom.bringToFront();
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(infType == 1 ? R.color.red : R.color.text_blue));
                    LogUtils.log(infStr);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends cmd as the value of group 1, ID 0 synchronously.
     */
    private void cmdVideoStart(int cmd, int nVideoQuality) {
        IntegerBean mIntegerBean = new IntegerBean();
        mIntegerBean.setValue(cmd);  // 1 命令打开视频 0 命令关闭视频

        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 0, mIntegerBean);
    }

    /**
     * Scene get (20707) and set (20708) are sent only online.
     */
    private void cmdVidSceneGet() {
        if (mDevice.isOnline()) {
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20707, null);
        }
    }

    private void cmdVidSceneSet(int scene) {
        LogUtils.log("scene=" + scene);
        if (mDevice.isOnline()) {
            IntegerBean mVideoModeBean = new IntegerBean();
            mVideoModeBean.setValue(scene);
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20708, mVideoModeBean);
        }
    }

    /**
     * Clears the flag before joining so the worker's 100 ms poll ends, waits up to 250 ms, drops
     * the reference whether or not it ended, then sends value 0.
     */
    protected synchronized void cancelStartStreamThread() {
        isVideoStarted = false;
        if (mStartStreamThread == null) return;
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
        cmdVideoCtrl(0, 0);
    }

    protected void executeStartStreamThread() {
        // Cancelling first means each restart sends 0 before the new worker sends the stream
        // value.
        cancelStartStreamThread();
        startStreamRunFlag = true;
        mStartStreamThread = new Thread(mStartStreamRunnable);
        mStartStreamThread.start();
    }

    /**
     * Types below 90 open the parameter control; types of 90 and above are scenes, sent as type %
     * 90, so 92 sends scene 2.
     */
    private void diagImgCtrl() {
        new ChooseDialog<ImgParamType>()
                .setTitle(getString(R.string.title_video_set))
                .setListDatas(mImgParamList)
                .setChoosedItem(mImgParamChoice)
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<ImgParamType>() {
                    @Override
                    public void onItemChoose(int position, ImgParamType choice) {
                        mImgParamChoice = choice;
                        final int type;
                        type = mImgParamChoice.getType();
                        if (type < 90) {
                            showImgCtrl(true);
                        } else {
                            cmdVidSceneSet(type % 90);
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEV_TYPE_DLG__");
    }

    /**
     * Picks the current device value, icon and label for the chosen type, stores them in
     * mImgCtrlSet and logs them. Without device parameters it falls back to the bitrate icon with
     * value 0.
     */
    private void showImgCtrl(final boolean logEnabled) {
        final int type;
        type = mImgParamChoice.getType();
        if (type < 90) {
            int finalValue;
            int imgResId;
            int txtResId;
            if (mImgParamGet != null) {
                switch (type) {
                    case 2:
                        finalValue = mImgParamGet.getBrightness();
                        LogUtils.log("type=" + type + ",icon=2131755540,txt=" + getResources().getString(R.string.video_bright));
                        imgResId = R.mipmap.xq_bright;
                        txtResId = R.string.video_bright;
                        break;
                    case 3:
                        finalValue = mImgParamGet.getContrast();
                        LogUtils.log("type=" + type + ",icon=2131755542,txt=" + getResources().getString(R.string.vidctrl_contrast));
                        imgResId = R.mipmap.xq_contrast;
                        txtResId = R.string.vidctrl_contrast;
                        break;
                    case 4:
                        finalValue = mImgParamGet.getSaturation();
                        LogUtils.log("type=" + type + ",icon=2131755541,txt=" + getResources().getString(R.string.vidctrl_saturation));
                        imgResId = R.mipmap.xq_color;
                        txtResId = R.string.vidctrl_saturation;
                        break;
                    case 5:
                        finalValue = mImgParamGet.getSharpness();
                        LogUtils.log("type=" + type + ",icon=2131755544,txt=" + getResources().getString(R.string.vidctrl_sharpness));
                        imgResId = R.mipmap.xq_hue;
                        txtResId = R.string.vidctrl_sharpness;
                        break;
                    case 7:
                        finalValue = mImgParamGet.getBitRate();
                        imgResId = R.mipmap.xq_bitrate;
                        txtResId = R.string.video_bitrate;
                        break;
                    default:
                        return;
                }

            } else {
                imgResId = R.mipmap.xq_bitrate;
                txtResId = R.string.video_bitrate;
                finalValue = 0;
            }
            if (mImgCtrlSet == null) {
                mImgCtrlSet = new AV_ParamSetBean(type, finalValue);
            } else {
                mImgCtrlSet.setParamType(type);
                mImgCtrlSet.setParamValue(finalValue);
            }

            final int finalImgResId = imgResId;
            final int finalTxtResId = txtResId;
            final int finalValue1 = finalValue;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (logEnabled) {
                        LogUtils.log("type=" + type + ",icon=" + finalImgResId + ",txt=" + getResources().getString(finalTxtResId) + ",finalValue=" + finalValue1);
                    }
                }
            });

        }

    }

    /**
     * Closes the image panel online and otherwise shows the disconnected toast.
     */
    private void onClickBtnMode() {
        if (mDevice.isOnline()) {
            llImg.setVisibility(View.GONE);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    /**
     * Also asks the device for its indicator state.
     */
    private void onClickBtnSet() {
        if (mDevice.isOnline()) {
            cmdDevIndicatorGet();
            llImg.setVisibility(View.GONE);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    /**
     * Confirming sends lapse operation 0 and shows a save dialog that hides itself after 1000 ms.
     */
    private void diagLapsedOpr() {
        new TwoButtonDialog()
                .setTitle(getString(R.string.rec_mode))
                .setDetail(getString(R.string.tips_lapsedtask_existed))
                .setMessage(getString(R.string.tips_lapsedtask_existed))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        oprVidLapsed(0);
                        getContextDelegate().showLoadDialog(R.string.tips_saving, new EdwinTimeoutCallback(1000) {
                            @Override
                            public void onTimeOut() {
                                getContextDelegate().hideLoadDialog();
                            }
                        }, null);
                    }
                }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }

    /*Ex:setType1,1-lapsed mode;
          setType2,2-v_track mode;*/
    private void dftVtrackSet(final boolean sendOutEnabled) {
        // Start time is the current seconds minus the device zone: 1,000,000 with zone -28800
        // gives 1,028,800.
        int now = (int) (System.currentTimeMillis() / 1000) - mDevice.getTimeZone();
        mLapsed = new VidLapsedBean();
        mLapsed.setType(2);
        mLapsed.setInterval(300);
        mLapsed.setTimeStart(now);
        // With sending, end 0 is stored and the settings go out, and cmdLapsedSettingSet replaces
        // type 2 with mLapsedType. Without sending, the end is 24 hours after the start.
        if (sendOutEnabled) {
            mLapsed.setTimeEnd(0);
            cmdLapsedSettingSet();
        } else {
            mLapsed.setTimeEnd(now + (24 * 3600));
        }

    }

    private void dftLapsedSet(final boolean sendOutEnabled) {
        // Same as dftVtrackSet with type 1 and interval 5; the unsent case ends one hour after the
        // start and sets mScene to 2.
        int now = (int) (System.currentTimeMillis() / 1000) - mDevice.getTimeZone();
        mLapsed = new VidLapsedBean();
        mLapsed.setType(1);
        mLapsed.setInterval(5);
        mLapsed.setTimeStart(now);
        if (sendOutEnabled) {
            mLapsed.setTimeEnd(0);
            cmdLapsedSettingSet();
        } else {
            mScene = 2;
            mLapsed.setTimeEnd(now + 3600);
        }
    }

    private void diagTmonSet(){
        String tmonTips = getString(R.string.tips_tmon_set);
        new TwoButtonDialog()
                .setTitle(getString(R.string.vidctrl_scene_tmon))
                .setDetail(tmonTips)
                .setMessage(tmonTips)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for system mode 2; cmdDevSysModeSet's own loading dialog finishes
                        // the activity when it times out.
                        cmdDevSysModeSet(2);
                        getContextDelegate().showLoadDialog(R.string.tips_saving,
                                new EdwinTimeoutCallback(1000) {
                                    @Override
                                    public void onTimeOut() {
                                        getContextDelegate().hideLoadDialog();
                                    }
                                }, null);
                    }
                }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }

    /**
     * Confirming sends the default track setting built by dftVtrackSet.
     */
    private void diagVtrackSet() {
        String lpsDft = getString(R.string.tips_vtracktask_default);
        new TwoButtonDialog()
                .setTitle(getString(R.string.title_vid_path))
                .setDetail(lpsDft)
                .setMessage(lpsDft)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dftVtrackSet(true);
                        getContextDelegate().showLoadDialog(R.string.tips_saving,
                                new EdwinTimeoutCallback(1000) {
                                    @Override
                                    public void onTimeOut() {
                                        getContextDelegate().hideLoadDialog();
                                    }
                                }, null);

                    }
                }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }

    /**
     * Confirming sends the default lapse setting built by dftLapsedSet.
     */
    private void diagLapsedSet() {
        String lpsDft = getString(R.string.tips_lapsedtask_default);
        new TwoButtonDialog()
                .setTitle(getString(R.string.lapsed_set))
                .setDetail(lpsDft)
                .setMessage(lpsDft)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dftLapsedSet(true);
                        getContextDelegate().showLoadDialog(R.string.tips_saving,
                                new EdwinTimeoutCallback(1000) {
                                    @Override
                                    public void onTimeOut() {
                                        getContextDelegate().hideLoadDialog();
                                    }
                                }, null);

                    }
                }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }

    /* Adds a record unless one with the same name and peer flag is already listed;
     * returns the number of records added. */
    private int listKickRepeatAdd(List<PlayBackFileBean> playBackFileBeanList,
                                  String p2pId,
                                  int sitIn,
                                  boolean onPeer,
                                  String recName,
                                  int recSize,
                                  String bgPath_isUsedFotCheck) {
        int rLeng = 0;
        int i;
        int nSit = sitIn;
        boolean existed = false;
        PlayBackFileBean fileBean;
        for (i = 0; i < playBackFileBeanList.size(); i++) {
            fileBean = playBackFileBeanList.get(i);
            // Names match case-insensitively against the trimmed stored name, and only when the
            // peer flag also matches; the method returns 0 or 1.
            if (recName.equalsIgnoreCase(fileBean.getRec_name().trim()) &&
                    onPeer == fileBean.isOnPeer()) {
                existed = true;
            }
        }
        if (!existed) {
            fileBean = new PlayBackFileBean();
            fileBean.setP2pID(p2pId);
            fileBean.setSit(nSit);
            fileBean.setOnPeer(onPeer);
            fileBean.setRec_name(recName);
            fileBean.setRec_size(recSize);
            if (null != bgPath_isUsedFotCheck) {
                fileBean.setBgPath(bgPath_isUsedFotCheck);
            }
            playBackFileBeanList.add(fileBean);
            rLeng++;
        }
        return rLeng;
    }

    /* Ticks every second: periodically re-runs the authenticated handling, refreshes the
     * timed pointer, and restarts the stream when no data arrived for 3 seconds. */
    protected Thread getVideoMonitorThread() {
        // Builds a thread only when none is stored; otherwise it returns the stored one so
        // startVideoMonitorThread never starts a second thread.
        if (videoMonitorThread == null) {
            return new Thread() {
                @Override
                public void run() {
                    int index = 0;
                    while (threadVideoRunFlag) {
                        boolean breaked = false;
                        try {
                            // Ten 100 ms sleeps make one pass of about a second, so a stop request
                            // is seen within 100 ms.
                            for (int i = 0; i < 10; i++) {
                                sleep(100);
                                if (!threadVideoRunFlag) {
                                    breaked = true;
                                    break;
                                }
                                index++;
                            }
                            if (breaked) {
                                break;
                            }

                            // index reaches 10 after the first pass and 20 after the second, so
                            // this block runs every second pass, about every 2 seconds.
                            if (index > 10) {
                                // After more than 10 seconds of normal status the authenticated
                                // handling runs again and the timer restarts.
                                if (bStatusNormal == true) {
                                    long now = SystemClock.elapsedRealtime();
                                    if (now - statusNormalTime > 10000) {
                                        onP2PUserAuthencaed();
                                        statusNormalTime = SystemClock.elapsedRealtime();
                                    }
                                } else {
                                    statusNormalTime = SystemClock.elapsedRealtime();
                                }

                                if (mLapsed != null && mLapsed.getType() == 1) {
                                    updateTimedPointer();
                                }

                                index = 0;
                            }
                            // More than 3 seconds without a taken frame counts as lost video; the
                            // stream is restarted through a new start worker.
                            long nowTime = SystemClock.elapsedRealtime();
                            if (nowTime - recvDataTime > 3000) {
                                onVideoLost();
                                if (mDevice != null) {
                                    // Value 0 goes out on group 1, IDs 0, 2, 3 and 1, only while
                                    // isVideoStarted is set.
                                    if (isVideoStarted) {
                                        IntegerBean mIntegerBean = new IntegerBean();
                                        mIntegerBean.setValue(0);  // 1 命令打开视频 0 命令关闭视频
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 0, mIntegerBean);
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 2, mIntegerBean);
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 3, mIntegerBean);
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 1, mIntegerBean);
                                    }
                                }

                                executeStartStreamThread();    /*restart video*/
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
     * Reuses a live thread; a Thread object cannot be started twice, so isAlive guards the start.
     */
    protected void startVideoMonitorThread() {
        threadVideoRunFlag = true;
        videoMonitorThread = getVideoMonitorThread();
        if (!videoMonitorThread.isAlive()) {
            videoMonitorThread.start();
        }
    }

    protected void stopVideoMonitorThread() {
        LogUtils.log("BBBBBBB--BBBBBBBB");
        if (videoMonitorThread == null) return;
        if (videoMonitorThread.isAlive()) {
            try {
                // Clears the flag, waits up to 150 ms and drops the reference even if the thread
                // is still finishing.
                threadVideoRunFlag = false;
                videoMonitorThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        videoMonitorThread = null;
    }

    /**
     * Consumes every event it receives. A press on an arrow starts a move, and a release while an
     * arrow is held clears the arrows and sends stop code 12.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.sv_video1) {
            touchScalRc(event);

        }

        LogUtils.log("direction-->" + v.getId() + "--->" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.live_ptz_up:
                case R.id.live_ptz_down:
                case R.id.live_ptz_left:
                case R.id.live_ptz_right: {
                    touchDirDow(v.getId());
                }
                break;
                default:
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Releases on the bottom mic button are excluded.
            if (v.getId() != R.id.btmctrl_iv_mic && bPtzDirDown) {
                bPtzDirDown = false;

                ivPtzDirUp.setSelected(false);
                ivPtzDirDown.setSelected(false);
                ivPtzDirLeft.setSelected(false);
                ivPtzDirRight.setSelected(false);

                ptzDirection = 12;    /*PTZ_STOP*/
                cmdPtzSet(0, ptzDirection, 0);
            }
        }
        return true;
    }

	/**
	 * Records the press and release points; the distances are only logged.
	 */
	private void touchScalRc(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				if (debugme)
				{
					LogUtils.log("downX=" + downX + ",downY=" + downY);
				}
				break;
			case MotionEvent.ACTION_UP:
				upX = event.getX();
				upY = event.getY();
				float x = Math.abs(upX - downX);
				float y = Math.abs(upY - downY);
				if (debugme)
				{
					LogUtils.log("upX=" + upX + ",upY=" + upY + "downX=" + downX + ",downY=" + downY + ",x=" + x + ",y="
							+ y);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Relays the screen through changeFrame when the orientation changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		changeFrame();
	}

	@Override
	public void onAnimationStart()
	{
	}

	/**
	 * Sends PTZ type, parameter and value as custom command 20553, only when the base flag says
	 * online and a device exists.
	 */
	private void cmdPtzSet(int type, int param, int value)
	{
		if (!isOnline || mDevice == null)
		{
			return;
		}
		PtzCtrlBean data = new PtzCtrlBean();
		data.setType(type);
		data.setParam(param);
		data.setValue(value);
		byte[] custCmdData = CmdPack.PackCustCmd(20553, data);
		if (custCmdData == null)
		{
			LogUtils.log("error-->custCmdData packed is null!");
			return;
		}
		IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
	}
	
	private void cmdDevTimeSync()
	{
		LogUtils.log("Sync device time for " + (nFrmRcvTime0 - nFrmCapTime0));
		
		TimeZone tz = TimeZone.getDefault();
		DatetimeBean paramData = new DatetimeBean();
		paramData.setNow((int) (System.currentTimeMillis() / 1000));
		// The raw offset is in milliseconds and its sign is flipped: UTC+8 is 28,800,000 ms and
		// becomes -28800.
		paramData.setTz(tz.getRawOffset() / 1000 * -1); // GMT+8 is negative number
		paramData.setDaylight(tz.useDaylightTime() ? 1 : 0);
		// NTP is switched off while the server name is still filled in.
		paramData.setNtp_enable(0);
		paramData.setNtp_ser("time.windows.com");

		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 8, paramData);
	}

	/**
	 * Custom command 20580 with no payload; packing failure is logged and nothing is sent.
	 */
	private void cmdLapsedSettingGet()
	{
		byte[] custCmdData = CmdPack.PackCustCmd(20580, null);
		if (custCmdData == null)
		{
			LogUtils.log("error-->custCmdData packed is null!");
			return;
		}
		IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
	}

	/**
	 * Clears the custom OSD text, forces mLapsedType, clears the two lowest OSD bits and the
	 * lowest mode bit, then sends command 20579. OSD bits 0b1111 become 0b1100.
	 */
	private void cmdLapsedSettingSet()
	{
		if (mLapsed != null)
		{
			mLapsed.setOsdCustmom("");
			mLapsed.setType(mLapsedType);
			mLapsed.setOsdBitsmap(mLapsed.getOsdBitsmap() & ~3);
			mLapsed.setModBitsmap(mLapsed.getModBitsmap() & ~1);

			LogUtils.log("\u4fdd\u5b58\u7f29\u65f6\u8bbe\u7f6e\u53c2\u6570--------------------->" + mLapsed.toString());
			byte[] custCmdData = CmdPack.PackCustCmd(20579, mLapsed);
			if (custCmdData == null)
			{
				LogUtils.log("error-->custCmdData packed is null!");
				return;
			}
			IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
		}
	}

	/**
	 * Schedule get (20588) and set (20587) are skipped while offline or without a device.
	 */
	private void cmdSchExtGet()
	{
		if (!isOnline || mDevice == null)
		{
			return;
		}

		byte[] custCmdData = CmdPack.PackCustCmd(20588, null);
		if (custCmdData == null)
		{
			LogUtils.log("error-->custCmdData packed is null!");
			return;
		}
		IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
	}

	private void cmdSchExtSet(ScheduleExtBean ext)
	{
		if (!isOnline || mDevice == null)
		{
			return;
		}

		byte[] custCmdData = CmdPack.PackCustCmd(20587, ext);
		if (custCmdData == null)
		{
			LogUtils.log("error-->custCmdData packed is null!");
			return;
		}
		IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
	}

	/**
	 * Sends 1 or 0 as group 1, ID 9.
	 */
	protected void cmdAudioCapacityOnoff(boolean isOpen)
	{
		IntegerBean paramData = new IntegerBean();
		if (isOpen)
		{
			paramData.setValue(1);
		}
		else
		{
			paramData.setValue(0);
		}

		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 9, paramData);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press of a hold is handled, and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// First press while bFullScreen is set returns to portrait; the next one goes to the
			// main tab and finishes.
			if (bFullScreen)
			{
				bFullScreen = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			else
			{
				if (!isFinishing())
				{
					toTabMainAty();
					this.finish();
				}
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回首页
	 */
	private void toTabMainAty()
	{
		LogUtils.log("goto TabMainActivity");
		Intent intent = new Intent(this, TabMainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing main tab to the front and removes the
		// screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 响铃并振动
	 */
	private synchronized void startRingAndVibrator()
	{
		// Synchronized on the activity, like stopRingAndVibrator, so a start and a stop cannot
		// interleave.
		LogUtils.log("<-------------------------0");
		DataLogic.getRingAlarm();
		if (isRingStarting)
		{
			LogUtils.log("<-------------------------0 on start ring");
			return;
		}
		vibrateEnable = DataLogic.isVibrateEnable();
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		isRingStarting = true;
		if (vibrateEnable)
		{
			// Pattern {0, 1000, 1000} with repeat index 1: one second on and one second off until
			// cancelled.
			mVibrator.vibrate(new long[] { 0, 1000, 1000 }, 1);
		}
		LogUtils.log("<-------------------------1");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if (mSoundPool == null)
					{
						LogUtils.log("<-------------------------101");
						// After a 500 ms delay the flag is checked under the activity lock, so a
						// stop during the delay prevents the pool from being created.
						sleep(500);
						synchronized (LiveSingleMjAty.this)
						{
							if (!isRingStarting)
							{
								return;
							}
							SoundPool.Builder sp = new SoundPool.Builder();
							// One stream with the ring stream type; the sample is loaded and
							// playRing starts it once loading completes.
							sp.setMaxStreams(1);
							AudioAttributes.Builder att = new AudioAttributes.Builder();
							att.setLegacyStreamType(AudioManager.STREAM_RING);
							sp.setAudioAttributes(att.build());
							mSoundPool = sp.build();
							LogUtils.log("<-------------------------102");
							sourceId = mSoundPool.load(getActivity(), R.raw.ring_call_default, 0);
							playRing(sourceId);
						}
						
					}
					else
					{
						LogUtils.log("already ringing");
					}
					LogUtils.log("<-------------------------103");
				}
				catch (Exception e)
				{
					LogUtils.log("cannot handle incoming call" + e);
				}
				// An early return above skips these lines, leaving isRinging false.
				isRinging = true;
				isRingStarting = false;
				LogUtils.log("<-------------------------103");
			}
		}).start();
		LogUtils.log("<-------------------------2");
	}

	private synchronized void stopRingAndVibrator()
	{
		if (mSoundPool != null)
		{
			LogUtils.log("sourceId=" + sourceId + "---------------->11");
			// Stops both the sample ID and the playing stream, then releases the pool so the next
			// start builds a new one.
			mSoundPool.stop(sourceId);
			if (playStreamId != -1)
			{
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
		if (mVibrator != null)
		{
			LogUtils.log("---------------->15");
			mVibrator.cancel();
			mVibrator = null;
		}
		LogUtils.log("---------------->16");
		// Clearing both flags lets a later call start ringing again.
		isRinging = false;
		isRingStarting = false;
	}

	/**
	 * 播放铃声
	 *
	 */
	private void playRing(final int sourceId)
	{
		// A sample ID of -1 means nothing was loaded, and nothing is played.
		if (sourceId == -1)
		{
			LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
            return;
		}
		LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);

		try
		{
			LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
				{
					if (soundPool != null && isRinging)
					{
						// Plays looped (loop -1) until stopped, and only while isRinging is set
						// when loading completes.
						playStreamId = soundPool.play(sourceId, 2, 2, 0, -1, 1);
						LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
					}
					else
					{
						LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
					}
				}
			});
		}
		catch (Exception e)
		{
			LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId + ",ex=" + e.getMessage());
		}
		LogUtils.log("sourceId=" + sourceId + "------>playStreamId=" + playStreamId);
	}

	/**
	 * 拒绝接听
	 */
	private void callReject()
	{
		// Releases the wake lock, stops ringing and the call timer, clears the calling flags and
		// finishes once.
		LogUtils.log("---------------->1");
		safelyReleaseWakelock(); // 释放锁屏
		LogUtils.log("---------------->2");
		stopRingAndVibrator(); // 停止铃声
		LogUtils.log("---------------->3");
		this.stopConnectTimeThread();
		SystemValue.callingSet(false);
		SystemValue.ISPLAY = 0;
		LogUtils.log("---------------->4");
		if (!isFinishing())
		{
			LogUtils.log("---------------->5");
			finish();
		}
		LogUtils.log("---------------->6");
	}


	/**
	 * 接听电话
	 */
	private void callAccept()
	{
		// 修改设备自动断开时间.
		mDevice.setAutoConn(5);
		// Asks for the video and audio parameters, the same IDs paramGet uses.
		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);

		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 7, null);
		// Set before anything else is stopped, so the call timer no longer rejects and onResume
		// does not ring again.
		isCallAccept = true;
		stopRingAndVibrator(); // 停止铃声
		callView.setVisibility(View.GONE);
		ctrlMic(true);
		ctrlSpeak(true);
	}

	/** 释放屏幕锁 */
	@SuppressWarnings("deprecation")
	private void safelyReleaseWakelock()
	{
		// Releases and drops the wake lock if one is held; a failing release is only printed.
		try
		{
			if (mWakelock != null)
			{
				mWakelock.release();
				mWakelock = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds a ticker only when none is stored. Each tick of about a second adds one to
	 * timeConnectSec and posts CONNECT_TIME_UPDATE unless paused; exceptions are swallowed and the
	 * loop goes on.
	 */
	protected Thread getConnectTimeThread()
	{
		if(this.timeConnectThread == null)
		{
			return new Thread()
			{
				public void run()
				{
					while (threadConnectRunFlag)
					{
						try
						{
							for (int i = 0; i < 10; i++)
							{ // 每隔0.1秒判断一次
								Thread.sleep(100);
								if (!threadConnectRunFlag) {break;} // 线程要退出
							}
							//----------------- 以下为线程1秒钟执行一次的代码 ----------------
							timeConnectSec += 1;
							if(!threadPauseFlag) // 未暂停时才发送消息
							{
								Message msg = new Message();
								msg.what = CONNECT_TIME_UPDATE;
								myHandler.sendMessage(msg);
							}
						}
						catch (Exception e)
						{
						}
					}
				}
			};
		}

		return this.timeConnectThread;
	}
	
	/** 启动连接定时器 */
	protected void startConnectTimeThread()
	{
		// Reuses a live timer instead of starting a second one.
		this.threadConnectRunFlag = true;
		this.timeConnectThread = this.getConnectTimeThread();

		if (!this.timeConnectThread.isAlive())
		{
			this.timeConnectThread.start();
		}
	}

	/** 停止连接定时器 */
	protected void stopConnectTimeThread()
	{
		// Waits up to 150 ms for the ticker, then resets the count and removes queued ticks so a
		// late tick cannot reject the call.
		if (this.timeConnectThread == null)
		{
			return;
		}
		if (this.timeConnectThread.isAlive())
		{
			try
			{
				this.threadConnectRunFlag = false;
				this.timeConnectThread.join(150);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		this.timeConnectThread = null;
		
		timeConnectSec = 0;
		myHandler.removeMessages(CONNECT_TIME_UPDATE);
	}
	
	/** 连接时长变化：未接听且超时则挂断 */
	protected void onConnectTimeChanged(String timeText, long timeConnectSec)
	{
		// Only an unanswered incoming call is rejected: after 15 ticks, 15 ≥ maxCallWaitTime ends
		// it.
		if(!isMonitor && (timeConnectSec >= maxCallWaitTime) && !isCallAccept)
		{			
			callReject();
		}
	}

	
	//时:分:秒
	public static String getFormatTime(long times) {

		// 3725 seconds gives 1 hour, 2 minutes and 5 seconds, "01:02:05".
		long second = times % 60;
		long minute = times % 3600 / 60;
		long hour = times / 3600;
		return String.format("%02d:%02d:%02d",hour,minute,second);
	}
	

	protected void updateRotate()
	{
		if (debugme)
		{
			LogUtils.log(" updateRotate--------------> status: " + rotateValue);
		}

		// Horizontal flip adds 2 and vertical flip adds 1, so both selected gives 3. Only the
		// local MJPEG view is rotated here.
		rotateValue = (topIvRh.isSelected() ? 2 : 0) + (topIvRv.isSelected() ? 1 : 0);

		mjpgviewLive.setRotate(rotateValue);

	}

	private void initTabSysMode(){

	}

	private void resetRes(int res){

	}

	private void showResLst(){

	}
	protected int getResDesc(int res){
		// Maps a width to a label: 320, 640, 1280 and 1920 get string IDs, and any other width
		// returns the mipmap ID it starts with.
		int sdes = R.mipmap.rs_fhd;
		switch (res){
			case 320:
				sdes = R.string.res_qvga;
				break;

			case 640:
				sdes = R.string.res_vga;
				break;

			case 1280:
				sdes = R.string.res_hd;
				break;

			case 1920:
				sdes = R.string.res_fhd;
				break;
		}
		return sdes;
	}

	private void initTabData(){

	}
	
	/**
	 * Layout for this screen.
	 */
	@Override
	protected int getLayoutId()
	{
		return R.layout.aty_live_single_mj;
	}


	@Override
	protected void onP2PStatusChangeEx(String param1, int isOnline)
	{

	}

	@Override
	protected void onDevPush(IlnkDevice dev)
	{	
		

	}

	/**
	 *  切换录像状态
	 * */
	private void onClickTvLapsedInterval(){
	
	}
	private void updateLapsedInf()
	{
		
	}

	private void chkSpldir(){

	}

	/** 手指滑动：更新指针 */
	void updateTimedPointer(){

	}
	
	/**
	 * Gestures on both video views: a tap toggles the overlays, a double tap toggles orientation,
	 * and a scroll nudges the PTZ.
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener
	{

		private long preScrollTm = 0;

		/**
		 * Closes the image panel. Landscape is judged by comparing thirds of the screen size;
		 * there a tap toggles the back text together with the bars, while in portrait the bars
		 * stay visible.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			llImg.setVisibility(View.GONE);
			float x = e.getX();
			float y = e.getY();

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels / 3;           // 屏幕宽度的三分之一（像素）
			int height = metric.heightPixels / 3;         // 屏幕高度的三分之一（像素）

			if (sivBack.getVisibility() == View.VISIBLE)
			{
				sivBack.setVisibility(View.GONE);
				if(width>height)
				{
					lyTopCtrl.setVisibility(View.GONE);
					lyBtmCtrl.setVisibility(View.GONE);
				}
				else
				{
					lyTopCtrl.setVisibility(View.VISIBLE);
					lyBtmCtrl.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(debugme)
				{
					LogUtils.log("MyGesture,onSingleTapConfirmed,width="+width+",height="+height+",x="+x+",y="+y);
				}
				if(width>height)
				{
					sivBack.setVisibility(View.VISIBLE);
					lyTopCtrl.setVisibility(View.VISIBLE);
					lyBtmCtrl.setVisibility(View.VISIBLE);
					sivBack.bringToFront();
				}
				else
				{
					lyTopCtrl.setVisibility(View.VISIBLE);
					lyBtmCtrl.setVisibility(View.VISIBLE);

				}
			}

			return super.onSingleTapConfirmed(e);
		}

		/**
		 * Toggles portrait and landscape the same way as the zoom button.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			else
			{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			return super.onDoubleTap(e);
		}



		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			if (debugme)
			{
				LogUtils.log("distanceX=" + distanceX + ", distanceY=" + distanceY);
			}
			// Vertical distances beyond 15 px choose 1 or 0, and horizontal ones then override
			// them with 3 or 2: distanceX 20 with distanceY -30 sends 3. Smaller motions leave -1,
			// which is still sent.
			int param = -1;
			if(distanceY > 15)
			{
				param = 1;
			}
			else if(distanceY < -15)
			{
				param = 0;
			}
			if (distanceX > 15)
			{
				param = 3;
			}
			else if (distanceX < -15)
			{
				param = 2;
			}
			long currentTm = SystemClock.elapsedRealtime();
			// Sends at most one move every 300 ms, each followed at once by stop code 12, so a
			// scroll makes short steps rather than a continuous move.
			if (currentTm -preScrollTm > 300)
			{
				if (debugme)
				{
					LogUtils.log("x=" + distanceX + ",y=" + distanceY + ",e1=" + e1.getAction() + ",e2=" + e2.getAction());
				}
				preScrollTm = currentTm;
				cmdPtzSet(0, param, 0);
				cmdPtzSet(0, 12, 0);
			}



			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

}
