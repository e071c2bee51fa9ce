/*
 * Runs the screen that sets up a time-lapse or video-track task on a P2P camera and shows the
 * camera's live video while the user works. The task type from the intent picks the title and
 * which panel shows. The rulers, date dialog and interval picker fill lapsedStart, lapsedEnd and
 * lapsedInterval, and the save menu merges them into the VidLapsedBean the device sent, sends it
 * as a custom command and closes the screen. Device callbacks run off the main thread and pass
 * frames, settings and notifications to myHandler on the main looper, guarded by display flags
 * that drop frames while the previous one is still being drawn. onResume requests parameters and
 * starts the stream-start and video-monitor threads, and onStop stops both.
 */
package com.dalnovo.cam.ui.aty.lapsed;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.dalnovo.cam.bean.AxisScaleBean;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.SdStatusEx;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.bean.p2pStatusEx;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.dlg.ChooseDatetimePeriodDialog;
import com.dalnovo.cam.ui.dlg.ChooseTimeExDialog;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.ui.widget.XPopupWindow;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.MergeCtrlBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three interfaces. The animation listener has an empty start and a finish that only
 * calls isFinishing. The table click listener serves the period and interval rows. The touch
 * listener is registered on svVideo1 for tap-to-zoom and on the rulers.
 */
public class TimeLapseSetAty extends BaseP2PAty implements CtrlLayout.AnimationListener,
        UITableView.TableClickListener, View.OnTouchListener {
    @BindView(R.id.cp_load0)
    CircularProgressBar cpLoading0;
    @BindView(R.id.cp_load1)
    CircularProgressBar cpLoading1;
    /**
     * Loading overlays over view0 and view1. onVideoLost and status changes show them, and the
     * first drawn frame on each view hides its overlay.
     */
    @BindView(R.id.ll_progress0)
    LinearLayout llProgress0;

    @BindView(R.id.ll_progress1)
    LinearLayout llProgress1;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_osd)
    LinearLayout llOsd;
    /**
     * On save, a checked box sets bit 2 of the task's OSD bitmap and an unchecked box clears it.
     */
    @BindView(R.id.lapsedset_chk_osdtime)
    CheckBox chkOsdTime;
    /**
     * On save the trimmed text becomes the custom OSD text. Non-empty text sets bit 1 of the OSD
     * bitmap and empty text clears it.
     */
    @BindView(R.id.lapsedset_et_myosd)
    EditText etOsdCst;
    /**
     * On save, a checked box sets bit 1 of the task's mode bitmap and an unchecked box clears it.
     */
    @BindView(R.id.lapsedset_chk_othermode)
    CheckBox chkOthMod;
    /**
     * Hidden by updateLapsedPeriod when the period is empty and shown again once a valid period is
     * set.
     */
    @BindView(R.id.lapsedset_ll_interval)
    LinearLayout llLapsedInterval;
    @BindView(R.id.lapsed_ll_vidpath)
    LinearLayout llLapsedTrack;
    @BindView(R.id.lapsedset_ll_setting)
    LinearLayout lyLapseSet;
    @BindView(R.id.tb_setting)
    UITableView tbLapseSet;
    @BindView(R.id.lapsedset_rl_imgctrl)
    RelativeLayout rlImgCtrlWin;
    @BindView(R.id.lapsedset_ll_allvideo)
    View llAll;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.rl_live0)
    RelativeLayout rlLive0;
    @BindView(R.id.rl_live1)
    RelativeLayout rlLive1;

    //PTZ LAND
    @BindView(R.id.lapsedset_ll_ptz_land)
    LinearLayout llPtzLand;
    @BindView(R.id.ptzland_ll_slct)
    LinearLayout llPtzSlctLand;
    @BindView(R.id.ptzland_tv_slct)
    TextView tvPtzSlctLand;
    @BindView(R.id.ptzland_tv_slct_value)
    TextView tvPtzSlctLandValue;

    @BindView(R.id.ptzland_left)
    LinearLayout llPtzLeftLand;
    @BindView(R.id.ptzland_leftdown)
    LinearLayout llPtzLeftDownLand;
    @BindView(R.id.ptzland_leftup)
    LinearLayout llPtzLeftUpLand;
    @BindView(R.id.ptzland_up)
    LinearLayout llPtzUpLand;
    @BindView(R.id.ptzland_down)
    LinearLayout llPtzDownLand;
    @BindView(R.id.ptzland_right)
    LinearLayout llPtzRightLand;
    @BindView(R.id.ptzland_rightup)
    LinearLayout llPtzRightUpLand;
    @BindView(R.id.ptzland_rightdown)
    LinearLayout llPtzRightDonwLand;
    @BindView(R.id.ptzland_orig)
    LinearLayout llPtzOrigLand;
    //TimeLapse
    @BindView(R.id.lapsedset_img_rotate)
    ImageView ivRotate;
    @BindView(R.id.lapsed_btn_clean)
    Button btnClean;
    @BindView(R.id.lapsed_btn_faster)
    Button btnFaster;
    @BindView(R.id.lapsed_btn_slower)
    Button btnSlower;
    /**
     * Period ruler. Its list holds AxisScaleBean segments whose timestamp is the start in Unix
     * seconds and whose X is the length in seconds. Its onListChange callback reduces the list to
     * one segment, which becomes lapsedStart and lapsedEnd.
     */
    @BindView(R.id.lapsedset_ilnkruler_se)
    IlnkRulerPrgsView iLnkRvLapsedPeriod;
    /**
     * Output ruler. updateLapsedPeriod resets its range to start at 0 and end at the output
     * length, which is the period divided by interval*15. Its callbacks only log.
     */
    @BindView(R.id.lapsedset_ilnkruler_scale)
    IlnkRulerPrgsView iLnkRvLapsed;

    @BindView(R.id.lapsed_tv_s_value)
    TextView tvLapsedStart;
    @BindView(R.id.lapsed_tvval_lapsedtime)
    TextView tvLapsedTime;
    @BindView(R.id.lapsed_tvval_rate)
    TextView tvLapsedRate;
    @BindView(R.id.lapsed_tv_lastl)
    TextView tvLapsedLastl;
    @BindView(R.id.lapsed_tv_last)
    TextView tvLapsedLast;
    @BindView(R.id.lapsed_ll_lpasetime)
    LinearLayout llLapsedtime;

    @BindView(R.id.lapsed_tips)
    TextView tvLapsedTips;

    @BindView(R.id.ll_imgctrl)
    LinearLayout llCtrlImg;
    @BindView(R.id.sb_imgctrl_bright)
    SeekBar sbBright;
    @BindView(R.id.sb_imgctrl_color)
    SeekBar sbColor;
    @BindView(R.id.sb_imgctrl_contrast)
    SeekBar sbContrast;
    @BindView(R.id.sb_imgctrl_hue)
    SeekBar sbHue;

    /**
     * Table rows for the period and the capture interval. The dialogs write their value text into
     * them.
     */
    private CustomTableItem itemLapsePeriod, itemLapseInterval;

    /**
     * View ids attached to the table rows, read back through ViewItem.getViewId in onTableClick.
     */
    private static final int ID_PERIOD = 1001;
    private static final int ID_END = 1002;
    private static final int ID_INTERVAL = 1003;
    @BindView(R.id.lapsedset_iv_streamctrl)
    ImageView ivStreamCtrl;
    @BindView(R.id.lapsedset_iv_show)
    ImageView ivMjpg;
    @BindView(R.id.lapsedset_scale_rcsize)
    LinearLayout vidScaleRc;
    /**
     * Handler on the main looper, built in initHandle. Callback threads post the MSG_ codes below
     * to it so that drawing and view changes happen on the main thread.
     */
    private Handler myHandler;
    private static final int MSG_STREAMDATA0 = 10000;
    /**
     * Same value as MSG_STREAMDATA0, so a message sent under either name runs liveRendor0.
     */
    private static final int MSG_STREAMDATAYUV = MSG_STREAMDATA0;

    private static final int MSG_STREAMDATA1 = MSG_STREAMDATA0 + 1;
    private static final int MSG_P2P_CUSTNOTIFY = MSG_STREAMDATA0 + 3;
    private static final int MSG_SYSOPR_GET = MSG_STREAMDATA0 + 4;
    private static final int MSG_VIDLAPSED_SETTING = MSG_STREAMDATA0 + 5;
    private static final int MSG_STREAMDATAMJPG = MSG_STREAMDATA0 + 7;
    private static final int MSG_UPDATE_LIVEUI0 = MSG_STREAMDATA0 + 10;
    /**
     * Popup that lists mStreamList. A choice sends a stream start command with that item's id.
     */
    protected PopupAdapter mAdapterRes;
    protected XPopupWindow mPopupWinRes;
    protected List<StreamItem> mStreamList;
    /**
     * Stream id sent with the start command. It starts at 255, StreamListInit replaces it with the
     * saved preference, and a popup choice replaces it again.
     */
    private int crntSreamIdCtrl = 255;
    protected StreamItem mResolution = new StreamItem();

    private int playStreamId = -1;
    private boolean isCallUp = false;

    //p2p notify
    NotifyBean mP2pNotify = new NotifyBean();
    /**
     * Tracks whether the SD card is present, taken from notifications, so getDevStatus runs only
     * when the card changes from absent to present.
     */
    private boolean isSdExist = false;
    private boolean isEventDiagPop = false;
    private boolean isRingStarting = false;
    private boolean isRinging = false;

    /**
     * Starts true. The stream-start thread waits while it is false, and onP2PStatusChanged
     * restarts the session only while it is true.
     */
    protected boolean isPpppConnected = true;

    //live
    protected MyRender myRender0 = null;
    /**
     * Gate for stream 0. onYuvGet clears it before posting a frame and liveRendor0 sets it again.
     * While it is false, newly decoded frames for view0 are dropped.
     */
    protected boolean bDisplayFinished0 = true;
    /**
     * Latest frame for view0. The decoder callback thread writes it and liveRendor0 reads it on
     * the main thread. At zoom level 0, liveRendor1 also copies view1's frame here.
     */
    protected byte[] videoData0 = null;
    protected int videoDataLen0 = 0;
    protected int nVideoWidth0 = 0;
    protected int nVideoHeight0 = 0;
    private int lostFrame0 = 0;     //用于丢帧侦测
    /**
     * True until view0 has drawn a frame. liveRendor0 then clears it and posts MSG_UPDATE_LIVEUI0
     * to hide the overlay. A rotation change in CB_LiveH264 sets it back to true.
     */
    private boolean isFirstShow0 = true;

    /**
     * Renderer for view1, created once in renderInit. liveRendor1 returns without drawing while it
     * is null.
     */
    protected MyRender myRender1 = null;
    /**
     * Gate for stream 1. onYuvGet clears it and liveRendor1 sets it again. Every branch of
     * onP2PStatusChanged also sets it, so a dropped connection cannot leave view1 blocked.
     */
    protected boolean bDisplayFinished1 = true;
    protected byte[] videoData1 = null;
    protected int videoDataLen1 = 0;
    protected int nVideoWidth1 = 0;
    protected int nVideoHeight1 = 0;
    private int lostFrame1 = 0;
    private boolean isFirstShow1 = true;

    /**
     * Period start and end in Unix seconds, as the ruler and the date dialog produce them. Both 0
     * means no period. save copies them into the task.
     */
    private int lapsedStart = 0;
    private int lapsedEnd = 0;
    /**
     * Capture interval in seconds. The faster and slower buttons move it by 5 within 5..60. The
     * picker can set any value of 5 or more. One interval gives a speed-up of interval*15, so 5
     * gives 75:1.
     */
    private int lapsedInterval = 5;
    /**
     * Output video length in seconds: period / (interval*15). For example, 3600 s at 5 s gives 48
     * s.
     */
    private int lapsedTime = 0;
    /**
     * Read from intent extra key_lapsed_type, default 1. Value 2 selects the video-track title and
     * panel and makes the date dialog store the period directly.
     */
    private int lapsedType = 1;

    /**
     * Task settings parsed from pass-through replies 20835 or 20836. save is refused until this,
     * mCameraParam and mSysOprBean have all arrived.
     */
    private VidLapsedBean mLapsed = null;
    /**
     * Written as the task type on save. No code here assigns it after the initial 1.
     */
    private int mLapsedType = 1;
    /**
     * Turns on the extra log lines it guards.
     */
    private boolean debugme = true;
    /**
     * Frame number of the last H.264 frame on stream 0. A gap is only logged.
     */
    private int preFrameNo = 0;
    /**
     * Size given to view0 by changeFrame.
     */
    private int scaleVidW = 0, scaleVidH = 0;
    @BindView(R.id.sv_video0)
    GLSurfaceView svVideo0;
    @BindView(R.id.sv_video1)
    GLSurfaceView svVideo1;
    @BindView(R.id.tv_res0)
    TextView tvRes0;
    @BindView(R.id.tv_res1)
    TextView tvRes1;
    /**
     * Display rotation in degrees, stepped 0, 90, 180, 270 by vidRotate. Tap positions, pad moves
     * and the zoom box all convert through it between screen and device coordinates.
     */
    private int nowRotate = 0;
    /**
     * Rotation that the current stream-0 decoder was built with. CB_LiveH264 tears down the
     * decoder when this differs from nowRotate.
     */
    private int preRotate = 0;
    /**
     * Size of view1 in pixels as set by changeFrame. Both are zero until then, which makes
     * vidScalePos and updateScale return without doing anything.
     */
    private int fullVidW = 0, fullVidH = 0;
    /**
     * Counts stream-0 frames reaching onYuvGet. stopHwDec resets it to 0.
     */
    private int vidFrameNo0 = 0;
    /**
     * Hardware decoder for stream 0, created on demand by startHwDec. It is only read or replaced
     * while holding IlnkAvcDecHandle.
     */
    private AvcDecoder avcDec;
    /**
     * Static lock shared by all instances of this activity. It keeps the callback thread from
     * feeding data while stopHwDec is stopping and clearing the decoder.
     */
    private static final Object IlnkAvcDecHandle = new Object();
    /**
     * Sends an image setting only when the user releases a bar, so one drag sends one command. Bar
     * ids map to modes: bright 2, color 4, contrast 3, hue 5. The bar's progress is the value,
     * sent asynchronously as command 1/4.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangerListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            int mode = -1;
            switch (seekBar.getId()) {
                case R.id.sb_imgctrl_bright:
                    mode = 2;
                    break;
                case R.id.sb_imgctrl_color:
                    mode = 4;
                    break;
                case R.id.sb_imgctrl_contrast:
                    mode = 3;
                    break;
                case R.id.sb_imgctrl_hue:
                    mode = 5;
                    break;
            }
            // A bar id without a case leaves mode at -1, and nothing is sent.
            if (mode < 0) return;
            AV_ParamSetBean bean = new AV_ParamSetBean(mode, progress);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, bean);
        }
    };
    /**
     * Image parameters from CB_ImgParam, used to set the four bars. It is one of the three values
     * that save needs.
     */
    private AV_VideoParamBean mCameraParam;
    /**
     * System policy from the device. It holds the zoom level (0..14), the zoom centre in percent
     * and the wait time shown by the interval picker. It is edited in place and sent back whole by
     * cmdDevScale.
     */
    private SysOprBean mSysOprBean;
    /**
     * Gate used by onVidData for YUV and MJPEG frames. liveMjpgShow sets it again on every path,
     * and liveRendor0 sets it for YUV.
     */
    protected boolean bDisplayFinished = true;
    /**
     * Type of the last accepted frame in onVidData: 1 for YUV and 2 for MJPEG.
     */
    private int mVidType = 1;
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    /**
     * True until the first MJPEG frame is shown. onFirstVidData then hides both GL views in favour
     * of ivMjpg.
     */
    private boolean bFirstShow = true;
    /**
     * Reusable copy buffer for MJPEG frames. It starts at 131072 bytes, grows to fit larger frames
     * and is not shrunk.
     */
    private byte[] videoDataMjpg = new byte[131072];
    private Bitmap mBitmap = null;
    private volatile boolean startStreamRunFlag = true;//标记播放视频
    private Thread mStartStreamThread;//播放视频线程

    protected Runnable mStartStreamRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends when the session connects or when startStreamRunFlag is cleared. The
            // start command, with the stream id chosen in the popup, is sent only in the first case.
            while (!isPpppConnected && startStreamRunFlag) {
                sleep(100);
            }
            // A thread that was cancelled, or replaced by a newer executeStartStreamThread call,
            // while it waited exits here without sending anything.
            if (!startStreamRunFlag || mStartStreamThread != Thread.currentThread()) {
                return;
            }
            cmdVideoStart(crntSreamIdCtrl, 1);
            // Clears the shared fields only if no newer thread has taken over in the meantime, so
            // a finishing old thread cannot cancel a new one.
            if (mStartStreamThread == Thread.currentThread()) {
                mStartStreamThread = null;
                startStreamRunFlag = false;
            }
        }
    };

    private volatile boolean threadVideoRunFlag = true;//标记检测视频超时
    private Thread videoMonitorThread;//检测视频超时线程
    /**
     * elapsedRealtime of the last decoded frame or of the last frame accepted by onVidData. The
     * monitor restarts the stream when it is more than 3000 ms old.
     */
    private volatile long recvDataTime = 0;
    /**
     * Released and set to null in safelyReleaseWakelock on back press.
     */
    private PowerManager.WakeLock mWakelock;
    private SoundPool mSoundPool;
    private Vibrator mVibrator;
    private boolean vibrateEnable;
    private AudioManager mAudioManager;
    /**
     * Touch positions on view1. setScalRc compares down and up points to tell a tap from a swipe.
     */
    private float upX, upY, downX, downY;

    /**
     * Set by each decoded frame in onYuvGet and cleared by cancelStartStreamThread. The monitor
     * sends its four commands with value 0 only while it is true.
     */
    private boolean isVideoStarted;
    /**
     * Starts at 1. The select cell on the PTZ pad steps it through 0..3 and wraps around.
     */
    private int ptzCtrlType = 1;//0,off,1 scale;2 localtion;3 focus
    /**
     * Width/height of the last YUV frame. A new value seen by updatePlayUI rebuilds the layout in
     * changeFrame. Above 1.0 it selects the layout with view0 on top.
     */
    private float playRatio = 0;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    /**
     * Reads the task type from the launching intent before the base class runs. Without an intent,
     * type 1 stays.
     */
    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            lapsedType = fromIntent.getIntExtra("key_lapsed_type", 1);
        }
        return super.initPrepareData();
    }

    /**
     * Type 2 gets the video-track title and every other type gets the time-lapse title.
     */
    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        if (lapsedType == 2) {
            tvTitle.setText(getString(R.string.set_task_videotrack));
        } else {
            tvTitle.setText(getString(R.string.set_task_timelapse));
        }
    }

    /**
     * The order matters. StreamListInit fills mStreamList and mResolution before initStreamPopView
     * builds the adapter from them. initHandle creates myHandler before renderers or callbacks can
     * post to it.
     */
    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);// 软键盘默认隐藏
        // Paired with callingSet(false) in onBackPressed.
        SystemValue.callingSet(true);
        tvStatusTips.setOnClickListener(this);
        StreamListInit();//流
        initStreamPopView();
        initHandle();
        initViewListener();
        initLapseTbView();
        renderInit();
        // A null text hides the bottom status bar at start.
        updateBottomStatus(0, null);
    }

    /**
     * Lays out view0 (zoomed stream), the image-control area, view1 (full stream) and the PTZ pad
     * from the screen size and playRatio, and stores scaleVid and fullVid sizes for the zoom
     * maths. Height for video is the screen height minus 40 dp and 300 dp. Landscape frames (ratio
     * > 1) put view0 full width on top, with view1 and the pad side by side below. Other frames
     * put view0 at full height on the left and view1 above the pad on the right.
     */
    private void changeFrame() {
        LogUtils.log("change ---------portrait and landscape");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int W = dm.widthPixels, H = dm.heightPixels;

        // Every size below is derived from imgH, so views shrink together on shorter screens.
        int imgH = H - dp2px(40) - dp2px(300);
        LogUtils.log("W=" + W + ",H=" + H);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llAll.setVisibility(View.GONE);
                // Example with W=1080 and imgH=1140: view0 is 1080 x 684 (3/5 of 1140), and view1
                // and the pad are each 540 x 456.
                if (playRatio > 1.0) {
                    scaleVidH = imgH * 3 / 5;
                    scaleVidW = W;
                    RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(scaleVidW, scaleVidH);
                    svLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rlLive0.setLayoutParams(svLp);

                    svLp = new RelativeLayout.LayoutParams(scaleVidW, scaleVidH);
                    svLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    svVideo0.setLayoutParams(svLp);

                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(W, imgH - scaleVidH);
                    lp2.addRule(RelativeLayout.BELOW, R.id.rl_live0);
                    rlImgCtrlWin.setLayoutParams(lp2);//图像控制
                    fullVidW = W / 2;
                    fullVidH = imgH - scaleVidH;
                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(fullVidW, fullVidH);
                    lp4.addRule(RelativeLayout.LEFT_OF, R.id.lapsedset_ll_ptz_land);
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp4.setMargins(2, 2, 0, 2);
                    rlLive1.setLayoutParams(lp4);//view1

                    //PTZ div,竖屏ptz控制div
                    lp4 = new RelativeLayout.LayoutParams(W / 2, imgH - scaleVidH);
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp4.setMargins(2, 2, 2, 2);
                    llPtzLand.setLayoutParams(lp4);//ptz control
                } else {
                    // Example with W=1080 and imgH=1140: view0 is 712 x 1140 (1140*10/16), view1
                    // is 368 x 490 (368*4/3), and the pad is 368 x 650.
                    scaleVidH = imgH;
                    scaleVidW = scaleVidH * 10 / 16;
                    RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(scaleVidW, scaleVidH);
                    rlLive0.setLayoutParams(svLp);//播放控件

                    svLp = new RelativeLayout.LayoutParams(scaleVidW, scaleVidH);
                    svLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    svVideo0.setLayoutParams(svLp);

                    RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(W - scaleVidW, scaleVidH);
                    lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlImgCtrlWin.setLayoutParams(lp2);//图像控制

                    fullVidW = W - scaleVidW;
                    fullVidH = fullVidW * 4 / 3;
                    RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(fullVidW, fullVidH);
                    lp4.addRule(RelativeLayout.ABOVE, R.id.lapsedset_ll_ptz_land);
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    lp4.setMargins(2, 2, 2, 0);
                    rlLive1.setLayoutParams(lp4);

                    //左下ptz控制
                    lp4 = new RelativeLayout.LayoutParams(W - scaleVidW, scaleVidH - fullVidH);
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp4.setMargins(2, 2, 2, 2);
                    llPtzLand.setLayoutParams(lp4);//ptz control

                    int heightPrt = dp2px(300);
                    lp4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPrt);
                    lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lyLapseSet.setLayoutParams(lp4);//lapse setting

                }
                // The MJPEG image view is full width at 4:3 in both layouts, for example 1080 x
                // 810.
                RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(W, W * 3 / 4);
                svLp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ivMjpg.setLayoutParams(svLp);

                tvRes0.setText(nVideoWidth0 + "*" + nVideoHeight0);

                tvRes1.setText(nVideoWidth1 + "*" + nVideoHeight1);
                tvRes0.bringToFront();
                tvRes1.bringToFront();

                toolbar.setVisibility(View.VISIBLE);
                llAll.setVisibility(View.VISIBLE);
            }
        });
        if (debugme) {
            LogUtils.log("scaleVidW*scaleVidH=" + scaleVidW + "*" + scaleVidH +
                    ", fullVidW*fullVidH=" + fullVidW + "*" + fullVidH);

        }
        // Posts MSG_SYSOPR_GET so the zoom box is redrawn against the new fullVidW and fullVidH.
        myHandler.sendEmptyMessage(MSG_SYSOPR_GET);
        return;
    }

    /**
     * Builds the two-row table. Each row carries ID_PERIOD or ID_INTERVAL for onTableClick. Rows
     * are cleared first, so calling this again does not duplicate them.
     */
    private void initLapseTbView() {
        itemLapsePeriod = new CustomTableItem(this, 0);
        itemLapseInterval = new CustomTableItem(this, 0);
        itemLapsePeriod.setName(getString(R.string.start_time));
        itemLapseInterval.setName(getString(R.string.CapInterval));
        tbLapseSet.clear();
        ViewItem vitem0 = new ViewItem(itemLapsePeriod, ID_PERIOD);
        tbLapseSet.addViewItem(vitem0);
        vitem0 = new ViewItem(itemLapseInterval, ID_INTERVAL);
        tbLapseSet.addViewItem(vitem0);
        tbLapseSet.commit();
        tbLapseSet.setTableClickListener(this);
    }

    /**
     * 按图像控制栏宽度重新设置播放控件大小
     */
    private void resetSvSize() {
        // view0 becomes the screen width minus the image-control panel's layout width, at 4:3. For
        // example, 1080 - 300 = 780 wide by 585 high.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llCtrlImg.getLayoutParams();
        int W = dm.widthPixels;//rotaionW
        W = W - lp.width;
        int H = W * 3 / 4;
        RelativeLayout.LayoutParams svLp = new RelativeLayout.LayoutParams(W, H);
        svVideo0.setLayoutParams(svLp);
    }

    /**
     * Mode 1 sends parameter 9 with value 1 through command 1/4, the same route the image bars
     * use. Any other mode sends command 1/16 with no body. Both use SynCmdSend.
     */
    protected void executeIrCutCtrl(int mode) {
        if (mode == 1) {
            AV_ParamSetBean bean = new AV_ParamSetBean(9, 1);
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, bean);
        } else {
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 16, null);
        }
    }

    /**
     * Sets the default period to the next hour from now, wires the period buttons and labels, and
     * installs callbacks on both rulers. The period ruler starts at now and now+3600 seconds. The
     * output ruler is initialized with 0 and 48.
     */
    private void initIlnkRlrLapsedPeriod() {
        long da = System.currentTimeMillis();
        String timestr = DateTimeUtil.getTimeStr(da);
        String timestrMax = DateTimeUtil.getTimeStr(3600 * 1000L + da);
        String[] nowStr = timestr.split(":");
        LogUtils.log("nowTime(min)=" + da + ",max=" + (da + 3600) + ",===" + System.currentTimeMillis()
                + "," + DateTimeUtil.getCommTimeStr3(System.currentTimeMillis()));
        // The period is kept in seconds. For example, currentTimeMillis 1700000000123 gives
        // 1700000000 and an end 3600 later.
        lapsedStart = (int) (da / 1000);
        lapsedEnd = lapsedStart + 3600;
        //时间周期轴
        btnClean.setOnClickListener(this);
        btnSlower.setOnClickListener(this);
        btnFaster.setOnClickListener(this);
        tvLapsedStart.setOnClickListener(this);
        tvLapsedStart.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // The ruler takes seconds, matching lapsedStart and lapsedEnd.
        iLnkRvLapsedPeriod.initialize(this, 0, 0, da / 1000, da / 1000 + 3600, 25, null);
        iLnkRvLapsed.initialize(this, 1, 0, 0, 48, 100, null);
        tvLapsedTime.setText("" + iLnkRvLapsed.getValidEnd());
        tvLapsedTime.setOnClickListener(this);
        tvLapsedTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        // The output ruler's callbacks only log. The output range is driven from
        // updateLapsedPeriod.
        iLnkRvLapsed.setCallback(new IlnkRulerPrgsView.ICallBack() {
            @Override
            public void onValueChanged(long v1, long v2) {
                LogUtils.log("start=" + v1 + ",end=" + v2);
            }

            @Override
            public void onOnClick(AxisScaleBean scaleBean) {
                LogUtils.log("scaleBean=" + scaleBean.toString());
            }

            @Override
            public void onListChange(ArrayList<AxisScaleBean> list) {
                if (list != null && list.size() > 0) {
                    LogUtils.log("list=" + list.size() + ",a0=" + list.get(0).toString());
                } else {
                    LogUtils.log("list=null or size=0");
                }
            }
        });
        // The period ruler's callbacks connect edits on the ruler to the date dialog and to
        // lapsedStart and lapsedEnd.
        iLnkRvLapsedPeriod.setCallback(new IlnkRulerPrgsView.ICallBack() {
            @Override
            public void onValueChanged(long v1, long v2) {
                LogUtils.log("start=" + v1 + ",end=" + v2);

                ArrayList<AxisScaleBean> list = iLnkRvLapsedPeriod.getAxisList();
                if (list != null) {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            long s = list.get(i).getTimeStamp();
                            long e = list.get(i).getX() + v1;
                            LogUtils.log("llllist.size=" + list.size() + "," + i + ":  "
                                    + DateTimeUtil.getCommTimeStr4(s * 1000L) + "--"
                                    + DateTimeUtil.getCommTimeStr4(e * 1000L));
                        }
                    } else {
                        LogUtils.log("llllist is empty");
                    }
                } else {
                    LogUtils.log("llllist is null");
                }
            }

            // A tap on the period ruler opens the date dialog with a range based on where the tap
            // falls relative to the first segment. Inside the segment the dialog edits that
            // segment. Before it, the range runs from the ruler start to the segment start. After
            // it, the range runs from the segment end to the ruler end. Example: segment
            // 1000..4600, tap at 500 gives ruler start..1000.
            @Override
            public void onOnClick(AxisScaleBean scaleBean) {
                long s = iLnkRvLapsedPeriod.getRulerStart();
                long e = iLnkRvLapsedPeriod.getRulerEnd();
                if (scaleBean != null) {
                    LogUtils.log("scaleBean=" + scaleBean.toString());
                    ArrayList<AxisScaleBean> list = iLnkRvLapsedPeriod.getAxisList();
                    if (list != null && list.size() > 0) {
                        long begin = list.get(0).getTimeStamp();
                        long end = list.get(0).getX() + begin;
                        long clickTime = scaleBean.getTimeStamp();
                        if (clickTime >= begin && clickTime <= end) {
                            s = begin;
                            e = end;
                        } else if (clickTime < begin) {
                            e = begin;
                        } else if (clickTime > end) {
                            s = end;
                        }
                    }
                }
                diagDatePick(s, e);
            }

            // Keeps the ruler at one segment. Several segments merge into one that starts at the
            // earliest start and has the sum of the lengths as its length. For example, [100,+50]
            // and [300,+20] become [100,+70]. One segment becomes lapsedStart and lapsedEnd. No
            // list or an empty list resets both to 0.
            @Override
            public void onListChange(ArrayList<AxisScaleBean> list) {
                if (list != null) {
                    if (list.size() > 1) {
                        long dx_64 = 0;
                        // Starting from the ruler end makes tx the smallest segment start that is
                        // not later than the ruler end.
                        long tx = iLnkRvLapsedPeriod.getRulerEnd();
                        for (int i = 0; i < list.size(); i++) {
                            LogUtils.log("llllist.size=" + list.size() + "," + i + ":  " + list.get(i).toString());
                            long begin = list.get(i).getTimeStamp();
                            tx = tx > begin ? begin : tx;
                            dx_64 += list.get(i).getX();
                        }
                        AxisScaleBean scaleBean = new AxisScaleBean(tx, dx_64, 0);
                        list.clear();
                        list.add(scaleBean);
                        iLnkRvLapsedPeriod.setAxisList(list);
                    } else if (list.size() == 1) {
                        // The segment's start and length in seconds become the stored period. For
                        // example, [1000,+3600] gives 1000..4600.
                        long s = list.get(0).getTimeStamp();
                        long e = s + list.get(0).getX();
                        lapsedStart = (int) s;
                        lapsedEnd = (int) e;
                        updateLapsedPeriod(s, e);
                        LogUtils.log("llllist.size=" + list.size() + "," + 0 + ":  " + DateTimeUtil.getCommTimeStr4(s * 1000) + "--"
                                + DateTimeUtil.getCommTimeStr4(e * 1000));
                    } else {
                        // Clearing the period also blanks the labels through updateLapsedPeriod,
                        // because lapsedEnd 0 is not above start 0.
                        lapsedStart = 0;
                        lapsedEnd = 0;
                        updateLapsedPeriod(0, 0);
                        LogUtils.log("llllist is empty");
                    }
                } else {
                    lapsedStart = 0;
                    lapsedEnd = 0;
                    updateLapsedPeriod(0, 0);
                    LogUtils.log("llllist is null");
                }
            }
        });
    }

    /**
     * Image bars, every PTZ pad cell and the rotate, stream and OSD controls route through this
     * activity. view1 gets the touch listener for tap-to-zoom. The ruler setup runs here, after
     * the handler exists.
     */
    private void initViewListener() {
        //图像控制
        sbBright.setOnSeekBarChangeListener(mSeekBarChangerListener);
        sbColor.setOnSeekBarChangeListener(mSeekBarChangerListener);
        sbContrast.setOnSeekBarChangeListener(mSeekBarChangerListener);
        sbHue.setOnSeekBarChangeListener(mSeekBarChangerListener);

        //ptz control
        llPtzSlctLand.setOnClickListener(this);
        llPtzLeftLand.setOnClickListener(this);
        llPtzLeftDownLand.setOnClickListener(this);
        llPtzLeftUpLand.setOnClickListener(this);
        llPtzUpLand.setOnClickListener(this);
        llPtzDownLand.setOnClickListener(this);
        llPtzRightLand.setOnClickListener(this);
        llPtzRightUpLand.setOnClickListener(this);
        llPtzRightDonwLand.setOnClickListener(this);
        llPtzOrigLand.setOnClickListener(this);
        ivStreamCtrl.setOnClickListener(this);
        // Makes view1 accept touches, so onTouch receives both DOWN and UP.
        svVideo1.setFocusable(true);
        svVideo1.setClickable(true);
        svVideo1.setLongClickable(true);
        svVideo1.setOnTouchListener(this);
        ivRotate.setOnClickListener(this);
        chkOsdTime.setOnClickListener(this);
        //ilnkrulerView
        initIlnkRlrLapsedPeriod();
        // Type 2 shows the track panel and hides the lapse-time panel. Other types do the reverse.
        if (lapsedType == 2) {
            llLapsedtime.setVisibility(View.GONE);
            llLapsedTrack.setVisibility(View.VISIBLE);
        } else {
            llLapsedtime.setVisibility(View.VISIBLE);
            llLapsedTrack.setVisibility(View.GONE);
        }
        etOsdCst.requestFocus();
    }

    /**
     * Asks the friends manager to start the session for mDevice again, then checks the device
     * status before calling onVideoLost.
     */
    protected void onNeedReStart() {
        LogUtils.log("onNeedReStart ----DevConnect");
        IlnkService.gFriendsMgr.thSessionStartEx(0, mDevice);
        if (mDevice.getStatus() != 10
                || mDevice.getStatus() != 2) {
            onVideoLost();
        }
    }

    /**
     * Releases the wake lock and drops the reference. Any exception is only printed, so back
     * navigation continues.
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
     * Refreshes the device status and shows the record-stopped text in blue (type 0).
     */
    protected void onPeerRecStop() {
        getDevStatus(true);
        updateBottomStatus(0, getString(R.string.sd_status_record_stop));
    }

    /**
     * Creates each view's renderer only once. setRenderer is called only when its renderer is
     * first created.
     */
    protected void renderInit() {
        if (myRender0 == null) {
            myRender0 = new MyRender(svVideo0);
            svVideo0.setRenderer(myRender0);
        }

        if (myRender1 == null) {
            myRender1 = new MyRender(svVideo1);
            svVideo1.setRenderer(myRender1);
        }
    }

    /**
     * Drops both renderer references. liveRendor0 and liveRendor1 then return without drawing.
     */
    protected void renderDeInit() {
        if (myRender0 != null) {
            myRender0 = null;
        }

        if (myRender1 != null) {
            myRender1 = null;
        }
    }

    /**
     * The monitor thread and the status path call this, so the overlay changes go through
     * runOnUiThread.
     */
    protected void onVideoLost() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llProgress0.setVisibility(View.VISIBLE);
                llProgress1.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each resume requests device parameters through paramGet, sends 0/17 when online, then starts
     * a new stream-start thread and the video monitor. onStop stops both threads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("################ onResume ");
        chkSpldir();
        paramGet();
        if (isOnline) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);
        }
        executeStartStreamThread();
        startVideoMonitorThread();
    }

    /**
     * Sends three asynchronous commands, then custom command 20580 packed with no body. If packing
     * fails the custom command is skipped. Any results arrive through the callbacks in
     * getP2PCallBack.
     */
    private void paramGet() {
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 7, null);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 1, null);

        // A null result from CmdPack means nothing can be sent for this command.
        byte[] custCmdData = CmdPack.PackCustCmd(20580, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }

    /**
     * Stops the monitor before cancelling the start thread, because the monitor itself calls
     * executeStartStreamThread. It then sends stream id 0 with cmdVideoStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopVideoMonitorThread();
        cancelStartStreamThread();
        cmdVideoStart(0, 1);
    }

    /**
     * The save item's view only exists after the menu is laid out, so the long-click listener is
     * attached in a posted runnable. A null view is skipped.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.item_save);
                if (view != null) {
                    view.setOnLongClickListener(mMenuItemLongClickListener);
                }
            }
        });
        return true;
    }

    /**
     * Repeated fast taps are ignored. Saving needs the image parameters, system policy and task
     * settings from the device. If any is missing, a disconnected toast shows instead and nothing
     * is sent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_save) {
            if (ClickUtil.isFastClick(getActivity(), toolbar)) {
                return super.onOptionsItemSelected(item);
            }
            if (mCameraParam == null || mSysOprBean == null || mLapsed == null) {
                getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
            } else {
                save();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the task and closes the screen straight away, without waiting for a reply.
     */
    private void save() {
        lapsedSettingSend();
        finish();
    }

    /**
     * Merges the form into the task bean the device sent, so bitmap bits other than those toggled
     * here keep the device's values. Example: OSD bits 0b100, non-empty text and time checked give
     * 0b111. Period and interval come from the fields the rulers and pickers fill.
     */
    private void lapsedSettingSend() {
        if (mLapsed != null) {
            String osdinfo = etOsdCst.getText().toString().trim();
            mLapsed.setOsdCustmom(osdinfo);
            mLapsed.setType(mLapsedType);
            int osdBits = mLapsed.getOsdBitsmap();
            if (!osdinfo.isEmpty()) {
                osdBits = osdBits | 1;
            } else {
                osdBits = osdBits & (~1);
            }
            if (chkOsdTime.isChecked()) {
                osdBits = osdBits | 2;
            } else {
                osdBits = osdBits & (~2);
            }
            mLapsed.setOsdBitsmap(osdBits);

            int modBits = mLapsed.getModBitsmap();
            if (chkOthMod.isChecked()) {
                modBits = modBits | 1;
            } else {
                modBits = modBits & (~1);
            }
            mLapsed.setModBitsmap(modBits);
            mLapsed.setTimeStart(lapsedStart);
            mLapsed.setTimeEnd(lapsedEnd);
            mLapsed.setInterval(lapsedInterval);
            LogUtils.log("保存参数--------------------->" + mLapsed.toString());
            // Packed as custom command 20579. If packing fails nothing is sent, and save still
            // finishes the activity.
            byte[] custCmdData = CmdPack.PackCustCmd(20579, mLapsed);
            if (custCmdData == null) {
                LogUtils.log("error-->custCmdData packed is null!");
                return;
            }
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.item_save).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Central click dispatch for the pad, rulers, period buttons, zoom controls and stream button.
     */
    @Override
    protected void onClickView(View v) {
        if (mLapsed != null) {
            int osd = mLapsed.getOsdBitsmap();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", isOnline);
        // Dispatches by view id. Ids without a case do nothing.
        switch (v.getId()) {
            case R.id.lapsedset_img_rotate://旋转画面
                vidRotate();
                break;
            case R.id.lapsedset_ilnkruler_se:
            case R.id.lapsedset_ilnkruler_scale:
                updateLapsed();
                break;
            // Sets the period ruler's list to null.
            case R.id.lapsed_btn_clean:
                iLnkRvLapsedPeriod.setAxisList(null);
                break;
            // Raises the interval by 5 s, up to 60, only while the period exceeds 15*(new
            // interval) seconds, which means at least one second of output at the new rate.
            // Example: period 3600 with interval 5 allows 10, since 3600 > 150.
            case R.id.lapsed_btn_faster:
                if (lapsedInterval < 60 && (lapsedEnd - lapsedStart) > 15 * (lapsedInterval + 5)) {
                    lapsedInterval += 5;
                    // A start of 0 makes the empty test depend only on lapsedEnd being positive.
                    // The labels are recomputed from the fields with the new interval.
                    updateLapsedPeriod(0, 0);//start,end
                }
                break;
            case R.id.lapsed_btn_slower:
                if (lapsedInterval > 5) {
                    lapsedInterval -= 5;
                    updateLapsedPeriod(0, 0);//start,end
                }
                break;
            // Opens the date dialog on the device's stored period when its type is positive,
            // otherwise on the next hour from now.
            case R.id.lapsed_tv_s_value:
                long from = System.currentTimeMillis() / 1000;
                long end = from + 3600;
                if (mLapsed != null && mLapsed.getType() > 0) {
                    from = mLapsed.getTimeStart();
                    end = mLapsed.getTimeEnd();
                }
                diagDatePick(from, end);
                break;
            case R.id.lapsed_tvval_lapsedtime:
                diagTimePick(2);
                break;
            case R.id.ct_iv_imgctrl:
                if (llCtrlImg.getVisibility() == View.VISIBLE) {
                    llCtrlImg.setVisibility(View.GONE);
                } else {
                    llCtrlImg.setVisibility(View.VISIBLE);
                }
                break;
            // Zoom in lowers vidScale and zoom out raises it, within 0..14. right_tv_scale resets
            // it to 0. Each change sends the whole policy bean at once.
            case R.id.right_img_zoomin:
                if (mSysOprBean != null) {
                    int value = mSysOprBean.getVidScale();
                    if (value > 0) {
                        mSysOprBean.setVidScale(value - 1);
                        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
                    }
                }
                break;
            case R.id.right_img_zoomout:
                if (mSysOprBean != null) {
                    int value = mSysOprBean.getVidScale();
                    if (value < 14) {
                        mSysOprBean.setVidScale(value + 1);
                        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
                    }
                }
                break;
            case R.id.right_tv_scale:
                if (mSysOprBean != null) {
                    mSysOprBean.setVidScale(0);//还原scale
                    IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
                }
                break;
            case R.id.lapsedset_iv_streamctrl:
                popStreamCtrlWin();
                break;
            //ptz lyLapseSet section,数值从1-100，50居中
            case R.id.ptzland_ll_slct:
                updatePtzLandUI(1);
                break;
            case R.id.ptzland_left:
                ptzCtrl(-1, 0);
                break;
            case R.id.ptzland_leftdown:
                ptzCtrl(-1, -1);
                break;
            case R.id.ptzland_leftup:
                ptzCtrl(-1, 1);
                break;
            case R.id.ptzland_up:
                ptzCtrl(0, 1);
                break;
            case R.id.ptzland_down:
                ptzCtrl(0, -1);
                break;
            case R.id.ptzland_right:
                ptzCtrl(1, 0);
                break;
            case R.id.ptzland_rightup:
                ptzCtrl(1, 1);
                break;
            case R.id.ptzland_rightdown:
                ptzCtrl(1, -1);
                break;
            case R.id.ptzland_orig:
                ptzCtrl(0, 0);
                break;
        }

    }

    /**
     * Sends a setting, sleeps one second on the calling thread, then sends 1/5 to read the
     * settings back. Calling it on the main thread would freeze the UI for that second.
     */
    private void imgCtrl(int mode, int value) {
        if (mDevice != null) {
            AV_ParamSetBean bean = new AV_ParamSetBean(mode, value);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, bean);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);
        }
    }

    /**
     * Turns a file-transfer event into text for the log and the blue status bar. mode decides how
     * object is cast: 1 to 4 as FileTransferBean, 5 and 7 as a list of pending files, 9 as
     * progress counters. Modes 6, 8 and unknown modes ignore it.
     */
    @Override
    protected void onP2PFileTrans(Object object, int mode) {
        String string = "";
        switch (mode) {
            case 1:
                FileTransferBean fileTransferBean1 = (FileTransferBean) object;
                string = "download start:" + fileTransferBean1.getFilename() + "/" + fileTransferBean1.getOffset();
                break;
            case 2:
                FileTransferBean fileTransferBean2 = (FileTransferBean) object;
                string = "downloading:" + fileTransferBean2.getFilename() + "/" + fileTransferBean2.getOffset();
                break;
            case 3:
                FileTransferBean fileTransferBean3 = (FileTransferBean) object;
                string = "upload start:" + fileTransferBean3.getFilename() + "/" + fileTransferBean3.getOffset();
                break;
            case 4:
                FileTransferBean fileTransferBean4 = (FileTransferBean) object;
                string = "uploading:" + fileTransferBean4.getFilename() + "/" + fileTransferBean4.getOffset();
                break;
            case 5:
                List<FileTransWithDstBean> fileDownUnfinished = (List<FileTransWithDstBean>) object;
                string = "download unfilisned " + fileDownUnfinished.size() + ":\n";
                for (FileTransWithDstBean bean : fileDownUnfinished) {
                    string += bean.getSrcName() + "\n";
                }
                break;
            case 6:
                string = "download over";
                break;
            case 7:
                List<FileTransWithDstBean> fileUpUnfinished = (List<FileTransWithDstBean>) object;
                string = "upload unfilisned " + fileUpUnfinished.size() + ":\n";
                for (FileTransWithDstBean bean : fileUpUnfinished) {
                    string += bean.getSrcName() + "\n";
                }
                break;
            case 8:
                string = "upload over";
                break;
            case 9:
                FileTransProgBean bean = (FileTransProgBean) object;
                string = "downWait=" + bean.getfDownWaitList().size()
                        + "\ndownTran=" + bean.getfTransDownList().size()
                        + "\ndownReq=" + bean.getfDownReq()
                        + "\ndownOk=" + bean.getfDownOK()
                        + "\ndownRsp=" + bean.getfDownRsp()
                        + "\ndownTotal=" + bean.getfDownTotal()
                        + "\nupWait=" + bean.getfUpWaitList().size()
                        + "\nupTran=" + bean.getfTransUpList().size()
                        + "\nupReq=" + bean.getfUpReq()
                        + "\nupOk=" + bean.getfUpOK()
                        + "\nupRsp=" + bean.getfUpRsp()
                        + "\nupTotal=" + bean.getfUpTotal() + "\n";
                break;
            default:
                string = "EventTypeFileTransEx = " + mode;
                break;
        }
        LogUtils.log(string);
        updateBottomStatus(0, string);
    }

    /**
     * Refreshes mDevice from the friends manager and treats status 10 as online. Offline hides the
     * loading dialog and message view. The status text goes to the bottom bar in blue when
     * p2pStatusEx reports normal and in red otherwise. statusNormalTime is stamped so the monitor
     * restarts its 10 s count.
     */
    @Override
    protected void onP2PStatusChanged() {
        mDevice = IlnkService.gFriendsMgr.gDeviceGet(0,
                mDevice.getDevId(), mDevice.getSit());
        int mDevStatus = mDevice.getStatus();
        isOnline = mDevStatus == 10;
        int mDevStatusEx = mDevice.getStatus();
        boolean bNeedRestart = true;
        if (!isOnline) {
            getContextDelegate().hideLoadDialog();//hide loadingDialog
            getContextDelegate().hideMsgView();
        }

        p2pStatusEx p2pStatusEx = new p2pStatusEx(getApplicationContext(), mDevStatusEx);
        boolean bStatusNormalEx = p2pStatusEx.isbNormal();
        String bRecordTips = p2pStatusEx.getsDesc();
        if (bStatusNormalEx != bStatusNormal) {
            bStatusNormal = bStatusNormalEx;
        }
        statusNormalTime = SystemClock.elapsedRealtime();
        LogUtils.log("mDevStatus: " + isOnline + ",bStatusNormal=" + bStatusNormal + ",statusStr=" + bRecordTips);
        if (bStatusNormal) {
            updateBottomStatus(0, bRecordTips);
        } else {
            updateBottomStatus(1, bRecordTips);
        }
        // The switch decides whether to restart the session. The listed failure codes do not
        // restart. Codes 0, 7 and 12 do restart. Code 10 sends 0/17 and does not restart. Unknown
        // codes restart unless the activity is finishing. Every branch reopens view1's gate.
        switch (mDevStatusEx) {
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
                bDisplayFinished1 = true;
                isFirstShow1 = true;
                bNeedRestart = false;
                break;
            case 0:
            case 7:
            case 12:
                bDisplayFinished1 = true;
                isFirstShow1 = true;
                break;
            // Online keeps isFirstShow1, so view1's overlay is not shown again on reconnect.
            case 10:// 在线
                bDisplayFinished1 = true;
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);
                bNeedRestart = false;
                break;
            default:
                bDisplayFinished1 = true;
                isFirstShow1 = true;
                bNeedRestart = true;
                if (isFinishing()) {
                    bNeedRestart = false;
                }
        }
        // View0's overlay is shown for every status code, online included.
        llProgress0.setVisibility(View.VISIBLE);
        if (bNeedRestart && isPpppConnected) {
            IlnkService.gFriendsMgr.thSessionStartEx(0, mDevice);
        }
    }

    @Override
    protected void onP2PNotify() {
    }

    /**
     * Hides the bottom bar. The monitor also calls this after the status has been normal for more
     * than 10 s, so this runs off the main thread too.
     */
    @Override
    protected void onP2PUserAuthencaed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                llBottom.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onP2PStatusChangeEx(String mDevID, int mDevStatus) {

    }

    @Override
    protected void onDevPush(IlnkDevice iLnkDev) {
    }

    /**
     * Builds the stream-0 decoder once, with the current rotation. Later calls do nothing until
     * stopHwDec clears it. Without AVC codec support no decoder is created, and putH26xData2AvcDec
     * then drops data. Frames that carry a size go to onYuvGet, and the other callback variant is
     * ignored.
     */
    private void startHwDec(String id, int sit, int aviHandle, int bRotate) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + aviHandle + ",bRotate=" + bRotate);
                }
                if (IlnkUtils.IsSupportAvcCodec()) {
                    avcDec = new AvcDecoder(id, sit, aviHandle, bRotate);
                } else {
                    return;
                }
                avcDec.setCallback(new AvcDecoder.ICallBack() {
                    @Override
                    public void onDecFrame(String aviId, int sit, int aviHandle, byte[] videoData, int nVideoWidthd,
                                           int nVideoHeight, int nTimeStampd, int timeZone_min) {
                        onYuvGet(aviId, sit, aviHandle, videoData, nVideoWidthd, nVideoHeight, nTimeStampd, timeZone_min);
                    }

                    @Override
                    public void onDecFrame(String aviId, int sit, int aviHandle, byte[] videoData, int nTimeStampd, int timeZone_min) {

                    }
                });
            }
        }
    }

    /**
     * Also resets the stream-0 counters. It holds the same lock as putH26xData2AvcDec, so data is
     * never fed to a decoder being stopped.
     */
    private void stopHwDec() {
        synchronized (IlnkAvcDecHandle) {
            vidFrameNo0 = 0;
            lostFrame0 = 0;
            if (avcDec != null) {
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    /**
     * Copies exactly len bytes into a new array for the decoder to keep, since data can be longer
     * than len.
     */
    private void putH26xData2AvcDec(byte[] data, int pts, int len, int frameNo) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec != null) {
                byte[] tmpBuf = new byte[len];
                System.arraycopy(data, 0, tmpBuf, 0, len);
                avcDec.putData(tmpBuf, pts, len, frameNo);
            }
        }
    }

    /**
     * Runs on the decoder's callback thread. It marks video started and refreshes recvDataTime
     * before the gate check, so frames dropped for slow drawing still keep the monitor from
     * restarting. Stream 0 feeds view0 and any other id feeds view1, each through its own gate and
     * message.
     */
    private void onYuvGet(String id, int sit, int aviHandle, byte[] videoData, int nVideoWidthd,
                          int nVideoHeight, int nTimeStampd, int timeZone_min) {
        int streamId = aviHandle;
        int frameLen = videoData.length;
        isVideoStarted = true;
        recvDataTime = SystemClock.elapsedRealtime();
        if (streamId == 0) {
            vidFrameNo0++;
            if (!bDisplayFinished0) {
                LogUtils.log("rendor slow,lostframe1=" + lostFrame0 + ",vidFrameNo0=" + vidFrameNo0);
                return;
            }
            bDisplayFinished0 = false;
            this.videoData0 = videoData;
            videoDataLen0 = frameLen;
            this.nVideoWidth0 = nVideoWidthd;
            this.nVideoHeight0 = nVideoHeight;
            myHandler.sendEmptyMessage(MSG_STREAMDATA0);
        } else {
            if (!bDisplayFinished1) {
                LogUtils.log("rendor slow,lostframe1=" + lostFrame1);
                return;
            }
            bDisplayFinished1 = false;
            this.videoData1 = videoData;
            videoDataLen1 = frameLen;
            nVideoWidth1 = nVideoWidthd;
            nVideoHeight1 = nVideoHeight;
            myHandler.sendEmptyMessage(MSG_STREAMDATA1);
        }
    }

    /**
     * Device callbacks arrive on library threads. Each one checks the device and stores a result
     * or posts to myHandler.
     */
    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            // Only replies for this device with ret 0 are used. Each bar is set only from a value
            // isValidVal accepts. The hue bar shows sharpness.
            @Override
            public void CB_ImgParam(String devid, int sit, int ret, AV_VideoParamBean avVideoParamBean) {
                super.CB_ImgParam(devid, sit, ret, avVideoParamBean);
                LogUtils.log("get ImgParam" + avVideoParamBean.toString());
                if (mDevice == null) {
                    return;
                }
                if (IlnkUtils.isSameId(mDevice.getDevId(), devid) && ret == 0) {
                    mCameraParam = avVideoParamBean;
                    if (mCameraParam != null) {
                        int saturation = mCameraParam.getSaturation();
                        int contrast = mCameraParam.getContrast();
                        int brightness = mCameraParam.getBrightness();
                        int sharpness = mCameraParam.getSharpness();
                        if (AV_VideoParamBean.isValidVal(saturation)) {
                            sbColor.setProgress(saturation);
                        }
                        if (AV_VideoParamBean.isValidVal(contrast)) {
                            sbContrast.setProgress(contrast);
                        }
                        if (AV_VideoParamBean.isValidVal(brightness)) {
                            sbBright.setProgress(brightness);
                        }
                        if (AV_VideoParamBean.isValidVal(sharpness)) {
                            sbHue.setProgress(sharpness);
                        }
                    }
                }
            }

            // Stores the policy for this device and posts MSG_SYSOPR_GET, so the zoom box and pad
            // label refresh on the main thread.
            @Override
            public void CB_SysOprPolicy(String id, int sit, int ret, SysOprBean sysOprBean) {
                super.CB_SysOprPolicy(id, sit, ret, sysOprBean);
                if (!IlnkUtils.isSameId(id, mDevice.getDevId())) {
                    return;
                }
                mSysOprBean = sysOprBean;
                myHandler.sendEmptyMessage(MSG_SYSOPR_GET);
                LogUtils.log("mSysOprBean.vidScale=" + mSysOprBean.getVidScale());
            }

            // Custom replies start with a 12-byte header read by ParseCustCmdHdr. The rest goes to
            // the parser for the header's command type. Types 20835 and 20836 are parsed as task
            // settings and type 20592 as a notification. Other types are ignored.
            @Override
            public void CB_DevPassThrough(String id, int sit, int ret, PassThroughBean mPassThroughBean) {
                super.CB_DevPassThrough(id, sit, ret, mPassThroughBean);
                LogUtils.log("CB_DevPassThrough: cmdRet=" + ret + ",passThrough Len=" + mPassThroughBean.getLen());
                if (!IlnkUtils.isSameId(id, mDevice.getDevId())) {
                    return;
                }
                if (ret >= 0) {
                    byte[] data = mPassThroughBean.getData();
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(data);
                    if (cmdHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = cmdHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    // The body is everything after the 12-byte header. For example, a 60-byte
                    // reply gives a 48-byte body.
                    byte[] dataRcv = new byte[data.length - 12];
                    System.arraycopy(data, 12, dataRcv, 0, data.length - 12);
                    switch (cmdType) {
                        case 20835:
                        case 20836: {

                            VidLapsedBean bean = new VidLapsedBean();
                            int nRet = CmdPars.GetVidLapsed(dataRcv, dataRcv.length, bean);
                            LogUtils.log("" + bean.toString());
                            // Only a successful parse replaces mLapsed and triggers the display
                            // update.
                            if (nRet >= 0) {
                                mLapsed = bean;
                                myHandler.sendEmptyMessage(MSG_VIDLAPSED_SETTING);
                            }
                            break;
                        }
                        case 20592: {
                            byte[] vidSrc = new byte[data.length - 12];
                            System.arraycopy(data, 12, vidSrc, 0, data.length - 12);
                            NotifyBean bean = new NotifyBean();
                            int nRet = CmdPars.GetNotify(vidSrc, data.length - 12, bean);
                            if (nRet >= 0) {
                                mP2pNotify = bean;
                                myHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                            }
                            break;
                        }
                    }
                }
            }

            // Only stream 0 arrives here for decoding. A rotation change since the last frame
            // stops the decoder and resets view0's first-show state, so the next startHwDec builds
            // a decoder with the new rotation. The posted message then shows the overlay because
            // isFirstShow0 is true.
            @Override
            public void CB_LiveH264(String id, int sit, int aviHandle, byte[] data, int len, int nRotated, int pts, int frameNo) {
                super.CB_LiveH264(id, sit, aviHandle, data, len, nRotated, pts, frameNo);
                if (aviHandle == 0) {
                    if (preRotate != nowRotate) {
                        preRotate = nowRotate;
                        stopHwDec();
                        isFirstShow0 = true;
                        myHandler.sendEmptyMessage(MSG_UPDATE_LIVEUI0);//清除重新解码
                    }
                    // A frame number that is not the previous one plus 1 is only logged. The data
                    // is still passed to the decoder.
                    if (preFrameNo + 1 != frameNo) {
                        if (debugme) {
                            LogUtils.log("HwDec0 data------->streamId=" + aviHandle + ",vlen=" + data.length + ",flen=" + len + ",frameNo=" + frameNo + ",preFrameNo=" + preFrameNo);
                        }
                    }
                    preFrameNo = frameNo;
                    startHwDec(id, sit, aviHandle, nowRotate);
                    putH26xData2AvcDec(data, pts, len, nRotated);
                }
            }

            // Frames arriving after finish or for another device are dropped. Stream 1 goes to
            // onYuvGet for view1. Every accepted YUV frame also goes through onVidData, whose
            // message makes liveRendor0 draw whatever videoData0 holds.
            @Override
            public void CB_LiveYuv(String id, int sit, int aviHandle, byte[] data, int len, int nRotated, int pts, int width, int height) {
                super.CB_LiveYuv(id, sit, aviHandle, data, len, nRotated, pts, width, height);
                if (isFinishing()) {
                    if (debugme) {
                        LogUtils.log("isFinishing,dataID=" + id);
                    }
                    return;
                }

                if (!IlnkUtils.isSameId(id, mDevice.getDevId())) {
                    if (debugme) {
                        LogUtils.log("not this id[" + mDevice.getDevId() + "],dataID=" + id);
                    }
                    return;
                }
                // Only aviHandle 1 reaches onYuvGet here. Stream 0 reaches it through the hardware
                // decoder.
                if (aviHandle == 1) {
                    onYuvGet(id, sit, aviHandle, data, width, height, len, nRotated);
                }
                onVidData(id, sit, aviHandle, 1, data, len, width, height, nRotated);
            }

            // MJPEG frames go straight to onVidData as type 2, with width and height 0 because the
            // callback does not pass a size.
            @Override
            public void CB_LiveMjpg(String id, int sit, int aviHandle, byte[] data, int len, int nRotated, int pts) {
                super.CB_LiveMjpg(id, sit, aviHandle, data, len, nRotated, pts);
                onVidData(id, sit, aviHandle, 2, data, len, 0, 0, nRotated);
            }
        };
    }

    /**
     * Undoes callingSet(true) from initViewsAndEvents and resets ISPLAY before leaving.
     */
    @Override
    public void onBackPressed() {
        safelyReleaseWakelock();
        SystemValue.callingSet(false);
        SystemValue.ISPLAY = 0;
        LogUtils.log("回退键");
        super.onBackPressed();
    }

    private void onVidData(String id, int sit, int aviHandle, int vidType, byte[] videoData,
                           int videoDataLen, int nVideoWidth, int nVideoHeight, int time_clip) {
        // Same drop-if-busy rule as onYuvGet, with bDisplayFinished as the gate. liveMjpgShow
        // clears it on every path, including rejected frames, and liveRendor0 clears it for YUV.
        if (!bDisplayFinished) {
            LogUtils.log("rendor not finished--->lost:" + videoDataLen);
            return;
        }
        mVidType = vidType;
        bDisplayFinished = false;
        recvDataTime = SystemClock.elapsedRealtime();
        this.videoData = videoData;
        this.videoDataLen = videoDataLen;
        this.nVideoWidth = nVideoWidth;
        this.nVideoHeight = nVideoHeight;
        // Only YUV frames update playRatio, because MJPEG frames arrive with size 0. Zero height
        // falls back to 4:3, and 1280x720 gives about 1.78.
        if (vidType != 2) {
            float xVal = nVideoHeight != 0 ? (float) nVideoWidth / nVideoHeight : 4f / 3;
            if (xVal != playRatio) {
                playRatio = xVal;
            }
        }
        switch (vidType) {
            case 2:
                myHandler.sendEmptyMessage(MSG_STREAMDATAMJPG);
                break;
            case 1:
                myHandler.sendEmptyMessage(MSG_STREAMDATA0);
                break;
        }
    }

    /**
     * Steps 0, 90, 180, 270 and back to 0. It tells the merge controller to rotate stream 1 by the
     * new angle and changes the button icon. CB_LiveH264 notices the new angle and rebuilds the
     * stream-0 decoder.
     */
    protected void vidRotate() {
        if (nowRotate < 270) {
            nowRotate += 90;
        } else {
            nowRotate = 0;
        }
        XLog.i(TAG, " updateRotate--------------> rotate= " + nowRotate);
        cmdDevRotate();
        cmdMergePicRotate(1, nowRotate);
        switch (nowRotate) {
            case 0:
                ivRotate.setImageResource(R.mipmap.op_flip_horizontal);
                break;
            case 90:
                ivRotate.setImageResource(R.mipmap.op_mirror_vertical);
                break;
            case 180:
                ivRotate.setImageResource(R.mipmap.op_flip_horizontal_2);
                break;
            case 270:
                ivRotate.setImageResource(R.mipmap.op_mirror_vertical_2);
                break;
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
     * Type 0 goes to p2pNotifySdStatus and type 3 to p2pNotifySdRecording. Other types are
     * ignored. Both handlers cast the payload to IntegerBean.
     */
    private void p2pNotifyPrc() {
        switch (mP2pNotify.getnType()) {
            case 0:
                p2pNotifySdStatus();
                break;
            case 3:
                p2pNotifySdRecording();
                break;
        }
    }

    /**
     * Shows the recording text followed by the payload value. It stamps statusNormalTime, so the
     * monitor waits another 10 s before hiding the bar.
     */
    private void p2pNotifySdRecording() {
        IntegerBean bean = (IntegerBean) mP2pNotify.getnObj();
        updateBottomStatus(0, getString(R.string.sd_status_recording) + ":" + bean.getValue());
        statusNormalTime = SystemClock.elapsedRealtime();
    }

    /**
     * Value 4 marks the card present and refreshes the device status only when the card was absent
     * before. Value 0 marks it absent. SdStatusEx then supplies the description, which sets the
     * bar colour and is shown as a toast.
     */
    private void p2pNotifySdStatus() {
        IntegerBean bean = (IntegerBean) mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + bean.getValue());
        switch (bean.getValue()) {
            case 4:
                boolean isLastExist = isSdExist;
                isSdExist = true;
                if (!isLastExist) {
                    getDevStatus(true);
                }
                break;
            case 0://not exist
                isSdExist = false;
                break;
        }
        SdStatusEx sdStatusEx = new SdStatusEx(getApplicationContext(), bean.getValue());
        boolean bStatusNormalEx = sdStatusEx.isbNormal();
        if (bStatusNormalEx != bStatusNormal) {
            bStatusNormal = bStatusNormalEx;
        }
        statusNormalTime = SystemClock.elapsedRealtime();
        if (bStatusNormal) {
            updateBottomStatus(0, sdStatusEx.getsDesc());
        } else {
            updateBottomStatus(1, sdStatusEx.getsDesc());
        }
        getContextDelegate().showToast(sdStatusEx.getsDesc());
    }


    // 初始化处理器
    void initHandle() {
        // mHanlder消息处理
        myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // All drawing and view updates requested from callback threads pass through here
                // on the main thread.
                switch (msg.what) {
                    case MSG_STREAMDATAMJPG:
                        liveMjpgShow();
                        break;
                    case MSG_STREAMDATA0:
                        liveRendor0();
                        break;
                    case MSG_STREAMDATA1:
                        liveRendor1();
                        break;
                    case MSG_VIDLAPSED_SETTING:
                        updateLapsed();
                        break;
                    case MSG_SYSOPR_GET:
                        updateScale();
                        updatePtzLandUI(0);
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        p2pNotifyPrc();
                        break;
                    // When a frame has been drawn (isFirstShow0 false), shows view0 with its size.
                    // Otherwise it clears the size label and shows the overlay.
                    case MSG_UPDATE_LIVEUI0:
                        if (isFirstShow0) {
                            updateLive0UI(false);
                        } else {
                            updateLive0UI(true);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Handles the first MJPEG frame. It lays out for the current ratio, then shows ivMjpg in front
     * and hides both GL views. No code here shows them again.
     */
    private void onFirstVidData(int vidType, byte[] videoData, int videoDataLen) {
        LogUtils.log("bFirstShow=" + bFirstShow + ": len=" + videoDataLen + ",size=" + videoData.length);
        updatePlayUI();
        ivMjpg.setVisibility(View.VISIBLE);
        ivMjpg.bringToFront();
        svVideo0.setVisibility(View.GONE);
        svVideo1.setVisibility(View.GONE);
        bFirstShow = false;
    }

    /**
     * A frame whose length does not fit its array is rejected but still reopens the gate,
     * otherwise every later frame would be dropped. If decodeByteArray returns null, the previous
     * bitmap stays on screen.
     */
    private void liveMjpgShow() {
        if (videoData == null || videoDataLen < 0 || videoDataLen > videoData.length) {
            LogUtils.log("invalid mjpg frame, len=" + videoDataLen);
            bDisplayFinished = true;
            return;
        }
        if (bFirstShow) {
            onFirstVidData(mVidType, videoData, videoDataLen);
        }
        // Grows the buffer to the frame size. For example, a 200000-byte frame replaces the
        // 131072-byte buffer.
        if (videoDataLen > videoDataMjpg.length) {
            videoDataMjpg = new byte[videoDataLen];
        }
        System.arraycopy(videoData, 0, videoDataMjpg, 0, videoDataLen);
        Bitmap bit = BitmapFactory.decodeByteArray(videoDataMjpg, 0, videoDataLen);
        mBitmap = bit;
        if (mBitmap != null) {
            ivMjpg.setImageBitmap(mBitmap);
        }
        bDisplayFinished = true;
    }

    /**
     * Draws videoData0 into view0 and reopens both bDisplayFinished0 and the onVidData gate, since
     * YUV frames from either path end here. The first drawn frame posts MSG_UPDATE_LIVEUI0 to hide
     * the overlay. While finishing, the gates reopen without drawing.
     */
    private void liveRendor0() {
        if (!isFinishing()) {
            if (myRender0 == null) {
                LogUtils.log("myRender == null");
                return;
            }

            myRender0.writeSample(videoData0, nVideoWidth0, nVideoHeight0);
            if (isFirstShow0) {
                isFirstShow0 = false;
                myHandler.sendEmptyMessage(MSG_UPDATE_LIVEUI0);
            }
        }
        bDisplayFinished0 = true;
        bDisplayFinished = true;
    }

    /**
     * true shows view0 with its size and hides its overlay. false clears the label and shows the
     * overlay. runOnUiThread makes it usable from any thread.
     */
    private void updateLive0UI(boolean update) {//视频参数加载完成后显示view0
        if (update) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvRes0.setText(nVideoWidth0 + "*" + nVideoHeight0);
                    svVideo0.setVisibility(View.VISIBLE);//显示当前控件
                    llProgress0.setVisibility(View.GONE);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvRes0.setText("");
                    llProgress0.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Draws stream 1 into view1, and first lets updatePlayUI rebuild the layout if the aspect
     * ratio changed. At zoom level 0, where updateScale treats the box as the whole view, view1's
     * frame is also copied into view0's fields and drawn there.
     */
    private void liveRendor1() {
        if (!isFinishing()) {
            // vidScale 0 gives a zoom ratio of 1, so the zoomed view shows the same picture as the
            // full one.
            if (mSysOprBean != null && mSysOprBean.getVidScale() == 0) {
                videoData0 = videoData1;
                nVideoWidth0 = nVideoWidth1;
                nVideoHeight0 = nVideoHeight1;
            }
            updatePlayUI();

            if (myRender1 == null) {
                LogUtils.log("myRender == null");
                return;
            }
            if (mSysOprBean != null && mSysOprBean.getVidScale() == 0) {
                myRender0.writeSample(videoData0, nVideoWidth0, nVideoHeight0);
                if (isFirstShow0) {
                    isFirstShow0 = false;
                    llProgress0.setVisibility(View.GONE);
                }
            }
            myRender1.writeSample(videoData1, nVideoWidth1, nVideoHeight1);
            if (isFirstShow1) {
                isFirstShow1 = false;
                llProgress1.setVisibility(View.GONE);
            }
        }
        bDisplayFinished1 = true;
    }

    /**
     * Only a device task with a positive type fills the labels and the period ruler from its start
     * and end. Otherwise nothing changes.
     */
    private void updateLapsed() {
        LogUtils.log("mLapsed=" + (mLapsed != null ? mLapsed.toString() : "null"));
        if (mLapsed != null && mLapsed.getType() > 0) {
            long start = mLapsed.getTimeStart();
            long end = mLapsed.getTimeEnd();
            updateLapsedPeriod(start, end);
            updateLapsedRlrPeriod(start, end);
        }
    }

    /**
     * Type 0 is blue and type 1 is red. A null text hides the bar. Otherwise the bar shows the
     * text, and its colour is set again from the type, so every type other than 1 ends up blue.
     */
    private void updateBottomStatus(int type, String infStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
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
                // The second colour call overrides the switch for any type the switch blanked.
                if (infStr != null) {
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(type == 1 ? R.color.red : R.color.text_blue));
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The period row opens the date dialog on the device's stored period when its type is
     * positive, otherwise on now through 30 days (2592000 s). The interval row opens the interval
     * picker.
     */
    @Override
    public void onTableClick(ViewItem item) {
        switch (item.getViewId()) {
            case ID_PERIOD:
                long from = System.currentTimeMillis() / 1000;
                long end = from + 3600 * 24 * 30;
                if (mLapsed != null && mLapsed.getType() > 0) {
                    from = mLapsed.getTimeStart();
                    end = mLapsed.getTimeEnd();
                }
                diagDatePick(from, end);
                break;
            case ID_INTERVAL:
                diagTimePick(2);
                break;
        }
    }

    /**
     * Opens the date-range dialog. The chosen range is checked, merged with the ruler's first
     * segment, then stored directly (type 2) or put on the period ruler.
     */
    private void diagDatePick(long from, long end) {
        ChooseDatetimePeriodDialog dlg = new ChooseDatetimePeriodDialog();
        dlg.setTitle("")
                .setCurTime(from, end)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnTimeChooseListener(new ChooseDatetimePeriodDialog.OnTimeChooseListener() {
                    @Override
                    public void onTimeChoose(long fromIn, long endIn) {
                        LogUtils.log("from= " + DateTimeUtil.getCommTimeStr3(fromIn * 1000)
                                + ",end= " + DateTimeUtil.getCommTimeStr3(endIn * 1000));
                        // An empty or reversed range only shows a toast.
                        if ((endIn - fromIn) > 0) {
                            ArrayList<AxisScaleBean> list = iLnkRvLapsedPeriod.getAxisList();
                            // A range overlapping the first segment is widened to cover it.
                            // Starting before and ending inside extends the end to the segment
                            // end, and starting inside moves the start back to the segment start.
                            // Example: segment 1000..4600, pick 500..2000 becomes 500..4600, and
                            // pick 2000..9000 becomes 1000..9000.
                            if (list != null && list.size() > 0) {
                                long begin = list.get(0).getTimeStamp();
                                long ex = list.get(0).getX();
                                long sEnd = begin + ex;
                                if (fromIn < begin) {
                                    if (endIn >= begin && endIn <= sEnd) {
                                        endIn = sEnd;
                                    }
                                } else if (fromIn <= sEnd && fromIn >= begin) {
                                    fromIn = begin;
                                }
                            }
                            // Type 2 stores the period in the fields and the table row. Other
                            // types only replace the period ruler's segment.
                            if (lapsedType == 2) {
                                lapsedStart = (int) fromIn;
                                lapsedEnd = (int) (endIn);
                                // Output length in seconds. For example, 3600 s at a 5 s interval
                                // gives 48.
                                lapsedTime = ((int) (endIn) - lapsedStart) / (lapsedInterval * 15);
                                itemLapsePeriod.setValue(DateTimeUtil.getCommTimeStr4(fromIn * 1000) + "\n"
                                        + DateTimeUtil.getCommTimeStr4(endIn * 1000));
                            } else {
                                updateLapsedRlrPeriod(fromIn, endIn);
                            }
                        } else {
                            getContextDelegate().showToast(getString(R.string.invalid_sch));
                        }
                    }
                });
        dlg.show(getSupportFragmentManager(), "__choose_time__");
    }

    /**
     * Modes 0 and 1 load the sleep and wakeup times, and mode 2 the wait time. In every mode the
     * chosen value goes to lapsedIntervalSet. Unknown modes return without showing a dialog.
     */
    private void diagTimePick(final int mode) {
        String title;
        int hourOfDay, minute, second;
        if (mSysOprBean == null) {
            return;
        }

        switch (mode) {
            case 0:
                title = getString(R.string.start_time);
                hourOfDay = mSysOprBean.getSleepHour();
                minute = mSysOprBean.getSleepMinute();
                second = mSysOprBean.getSleepSecond();
                break;
            case 1:
                title = getString(R.string.end_time);
                hourOfDay = mSysOprBean.getWakeupHour();
                minute = mSysOprBean.getWakeupMinute();
                second = mSysOprBean.getWakeupSecond();
                break;
            // The stored wait time in seconds is split for the picker. Example: 3725 becomes 1 h,
            // 2 min, 5 s. Before the system policy reply (mSysOprBean null) no picker opens.
            case 2: {
                title = getString(R.string.hd_motion_interval);
                int delaySec = mSysOprBean.getWaitConnTime();
                hourOfDay = delaySec / 3600;
                minute = (delaySec - hourOfDay * 3600) / 60;
                second = delaySec - ((delaySec / 60) * 60);
                break;
            }

            default:
                return;
        }
        ChooseTimeExDialog dlgCho = new ChooseTimeExDialog();
        dlgCho.setTitle(title)
                .setCurTime(hourOfDay, minute, second)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnTimeChooseListener(new ChooseTimeExDialog.OnTimeChooseListener() {
                    @Override
                    public void onTimeChoose(int hour, int minute, int second) {
                        lapsedIntervalSet(hour, minute, second);
                    }
                });
        dlgCho.show(getSupportFragmentManager(), "__choose_time__");
    }

    /**
     * Builds the label from the non-zero parts only. For example, 0 h 1 min 30 s shows 1 plus the
     * minute unit, 30 plus the second unit, with tVal 90.
     */
    private void lapsedIntervalSet(int hour, int minute, int second) {
        int tVal = hour * 3600 + minute * 60 + second;
        StringBuilder sb = new StringBuilder();
        if (hour != 0) {
            sb.append(hour).append(getString(R.string.unit_hour));
        }
        if (minute != 0) {
            sb.append(minute).append(getString(R.string.unit_minute));
        }
        if (second != 0) {
            sb.append(second).append(getString(R.string.unit_sec));
        }
        String disVal;
        // Zero, or anything under 5 s, is raised to 5 s, the smallest interval.
        if (sb.toString().isEmpty() || tVal < 5) {
            disVal = "5" + getString(R.string.unit_sec);
            tVal = 5;
        } else {
            disVal = sb.toString();
        }
        itemLapseInterval.setValue(disVal);
        // save (lapsedSettingSend) writes lapsedInterval into the task
        lapsedInterval = tVal;
        if (mLapsed != null) {
            mLapsed.setInterval(tVal);
        }
        tvLapsedTips.setText("");
    }

    /**
     * Builds a date string from the format resources and parses it with a "20" prefix into seconds
     * for the task start. If month, day or year is 0, the start is now and the row shows the now
     * text.
     */
    private void lapsedStartSet(int month, int day, int year, int hour, int minute, int second) {
        String sTime = "";
        if (month != 0 && day != 0 && year != 0) {
            sTime = getString(R.string.fmt_sch_ytime, month,
                    day, year);
            sTime += " " + getString(R.string.fmt_sch_dtime, hour, minute, second);
            long timeMills = DateTimeUtil.getDateMills("20" + sTime);
            long iTime = timeMills / 1000;//秒
            LogUtils.log("sTime: " + sTime + ",iTime=" + iTime + ",crnt=" + System.currentTimeMillis() / 1000);
            if (mLapsed != null) {
                mLapsed.setTimeStart((int) iTime);
            }
        } else {
            long crnt = System.currentTimeMillis() / 1000;
            if (mLapsed != null) {
                mLapsed.setTimeStart((int) crnt);
            }
            LogUtils.log("sTime: " + "" + ",iTime=" + crnt);
            sTime = getString(R.string.rec_now);
        }
        itemLapsePeriod.setValue(sTime);
    }

    /**
     * Replaces the ruler's segments with one starting at from with length end - from. For example,
     * 1000..4600 becomes [1000, +3600].
     */
    private void updateLapsedRlrPeriod(long from, long end) {
        ArrayList<AxisScaleBean> list = new ArrayList<>();
        AxisScaleBean scaleBean = new AxisScaleBean(from, end - from, 0);
        list.add(scaleBean);
        iLnkRvLapsedPeriod.setAxisList(list);
    }

    /**
     * 时间周期
     */
    private void updateLapsedPeriod(long start, long end) {
        // The labels use the lapsedStart and lapsedEnd fields. The arguments only take part in the
        // empty test.
        if (lapsedStart < 0 || lapsedEnd <= start) {
            tvLapsedStart.setText("");
            tvLapsedTime.setText("");
            tvLapsedLast.setText("");
            tvLapsedRate.setText("");
            tvLapsedLast.setVisibility(View.GONE);
            tvLapsedLastl.setVisibility(View.GONE);
            llLapsedInterval.setVisibility(View.GONE);
        } else {
            long value = lapsedEnd - lapsedStart;
            // Output length is period / (interval*15). Example: 7200 s at 5 s gives 96 s, shown as
            // 1 minute and 36 seconds. Zero hours and zero minutes are left out.
            lapsedTime = (int) (lapsedEnd - lapsedStart) / (lapsedInterval * 15);
            tvLapsedStart.setText(DateTimeUtil.getCommTimeStr4(lapsedStart * 1000L) + " -- " + DateTimeUtil.getCommTimeStr4(lapsedEnd * 1000L));
            int hour = lapsedTime / 3600;
            int min = (lapsedTime - hour * 3600) / 60;
            int sec = lapsedTime - (hour * 3600) - (min * 60);
            String timeLapse = "" + (hour > 0 ? (hour + getString(R.string.unit_h)) : "") + (min > 0 ? (min + getString(R.string.unit_m)) : "") + sec + getString(R.string.unit_s);
            tvLapsedTime.setText("" + timeLapse);
            // The period is split the same way. Seconds are always appended, so 3600 shows as 1
            // hour and 0 seconds.
            hour = (int) value / 3600;
            min = (int) value - (hour * 3600);
            min = min / 60;
            sec = (int) value - (hour * 3600) - (min * 60);
            String timeLast = "" + (hour > 0 ? (hour + getString(R.string.unit_h)) : "") + (min > 0 ? (min + getString(R.string.unit_m)) : "") + sec + getString(R.string.unit_s);
            tvLapsedLast.setText("" + timeLast);

            // Shows the speed-up as a ratio, for example 75:1 for a 5 s interval.
            tvLapsedRate.setText((lapsedInterval * 15) + ":1");

            //update ruler range
            iLnkRvLapsed.resetRuler(0, (lapsedEnd - lapsedStart) / (lapsedInterval * 15), true);

            tvLapsedLast.setVisibility(View.VISIBLE);
            tvLapsedLastl.setVisibility(View.VISIBLE);
            llLapsedInterval.setVisibility(View.VISIBLE);

        }
    }


    /**
     * Sends command 1/0 with only the stream id in the bean. onStop sends id 0, and the popup and
     * start thread send the chosen id.
     */
    private void cmdVideoStart(int streamId, int channelId) {
        IntegerBean bean = new IntegerBean();
        bean.setValue(streamId);
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 0, bean);
    }

    /**
     * Clears the flag so a waiting thread leaves its loop, waits up to 250 ms for it, then drops
     * the reference. It also resets isVideoStarted, so the monitor sends no commands with value 0
     * until frames arrive again.
     */
    protected synchronized void cancelStartStreamThread() {
        isVideoStarted = false;
        if (null == mStartStreamThread) {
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
     * Cancels first, then starts a new thread under the field. An older thread that outlives the
     * join fails the runnable's identity check and sends nothing.
     */
    protected void executeStartStreamThread() {
        cancelStartStreamThread();
        startStreamRunFlag = true;
        mStartStreamThread = new Thread(mStartStreamRunnable);
        mStartStreamThread.start();
    }

    /**
     * Builds the monitor thread on demand. Each pass is ten 100 ms sleeps that check the stop
     * flag. Every second pass it checks how long the status has been normal. Each pass it checks
     * how long since the last frame. Any exception in a pass is swallowed and the loop continues.
     */
    protected Thread getVideoMonitorThread() {
        if (null == videoMonitorThread) {
            videoMonitorThread = new Thread() {
                @Override
                public void run() {
                    int nVinOut = 0;
                    while (threadVideoRunFlag) {
                        try {
                            for (int i = 0; i < 10; i++) {
                                sleep(100);
                                if (!threadVideoRunFlag) {
                                    return;
                                }
                                nVinOut++;
                            }
                            // nVinOut grows by 10 per pass, so this runs on every second pass,
                            // about every 2 s. While the status stays normal for more than 10 s it
                            // hides the bar and restarts the count. A status that is not normal
                            // keeps pushing the count forward.
                            if (nVinOut > 10) {//p2p状态切换对正常状态超时检测
                                nVinOut = 0;
                                if (bStatusNormal) {
                                    if (SystemClock.elapsedRealtime() - statusNormalTime > 10 * 1000) {
                                        onP2PUserAuthencaed();
                                        statusNormalTime = SystemClock.elapsedRealtime();
                                    }
                                } else {
                                    statusNormalTime = SystemClock.elapsedRealtime();
                                }

                            }
                            // Example: last frame at 10.0 s, check at 13.5 s gives a restart.
                            // Nothing here updates recvDataTime, so the restart repeats each
                            // second until frames arrive. Commands 1/0, 1/2, 1/3 and 1/1 with
                            // value 0 go out only if video had started.
                            if (SystemClock.elapsedRealtime() - recvDataTime > 3000) {
                                //长时间未收到流，需要重新启动视频流
                                LogUtils.log("lost video, restart stream");
                                onVideoLost();
                                if (mDevice != null && isVideoStarted) {
                                    IntegerBean bean = new IntegerBean();
                                    bean.setValue(0);
                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                            1, 0, bean);
                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                            1, 2, bean);
                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                            1, 3, bean);
                                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                                            1, 1, bean);
                                }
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
     * Reuses a live thread. stopVideoMonitorThread sets the field to null so this builds a new
     * Thread, since a finished Thread cannot be started again.
     */
    protected void startVideoMonitorThread() {
        threadVideoRunFlag = true;
        videoMonitorThread = getVideoMonitorThread();
        if (!videoMonitorThread.isAlive()) {
            videoMonitorThread.start();
        }
    }

    /**
     * Waits 150 ms, long enough for one 100 ms sleep to end and see the cleared flag, then drops
     * the reference either way.
     */
    protected void stopVideoMonitorThread() {
        LogUtils.log("BBBBBBB--BBBBBBBB");
        if (null == videoMonitorThread) {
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
     * Returns true for every event. This keeps view1 receiving the UP that follows DOWN, which
     * setScalRc needs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.lapsedset_ilnkruler_se:
            case R.id.lapsedset_ilnkruler_scale:
                updateLapsed();
                break;
            case R.id.sv_video1:
                setScalRc(event);
                break;
        }
        return true;
    }

    /**
     * A press and release within 30 px on both axes counts as a tap and sets the zoom centre.
     * Larger moves are ignored.
     */
    private void setScalRc(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (debugme) {
                    LogUtils.log("downX=" + downX + ",downY=" + downY);
                }
                vidScaleRc.bringToFront();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                float x = Math.abs(upX - downX);
                float y = Math.abs(upY - downY);
                if (debugme) {
                    LogUtils.log("upX=" + upX + ",upY=" + upY + "downX=" + downX + ",downY=" + downY
                            + ",x=" + x + ",y=" + y);
                }
                // For example, down at (100,100) and up at (120,110) is a tap, while up at
                // (160,100) is not.
                if (x < 30 && y < 30) {//非滑屏
                    vidScalePos((int) (upX), (int) (upY));
                }
                break;
        }
    }

    /**
     * Turns a tap on view1 into a zoom centre in percent of the full view, undoing the display
     * rotation. Example: fullVidW=540, x=270 at rotation 0 gives 50. Results outside 0..100 are
     * ignored by vidScaleSet. A tap before changeFrame has set the view sizes does nothing.
     */
    private void vidScalePos(int x, int y) {
        if (fullVidW == 0 || fullVidH == 0) {
            return;
        }
        int acctualCx = 50, acctualCy = 50;
        // Example at 90 degrees with view1 at 540x456: a tap at (135,228) gives cx = 228*100/456 =
        // 50 and cy = (540-135)*100/540 = 75.
        switch (nowRotate) {
            case 0:
                acctualCx = (int) (x * 100 / fullVidW);//centrol,不是top-left
                acctualCy = (int) (y * 100 / fullVidH);
                break;
            case 90:
                acctualCx = (int) (y * 100 / fullVidH);
                acctualCy = (int) ((fullVidW - x) * 100 / fullVidW);//centrol,不是top-left
                break;
            case 180:
                acctualCx = (int) ((fullVidW - x) * 100 / fullVidW);
                acctualCy = (int) ((fullVidH - y) * 100 / fullVidH);//centrol,不是top-left
                break;
            case 270:
                acctualCx = (int) ((fullVidH - y) * 100 / fullVidH);
                acctualCy = (int) (x * 100 / fullVidW);//centrol,不是top-left
                break;
        }

        if (debugme) {
            LogUtils.log("nowRotate=" + nowRotate + ",pX*pY=" + acctualCx + "," + acctualCy + ",X*Y=" + x + "," + y + "," + mSysOprBean.toString());
        }
        vidScaleSet(-1, acctualCx, acctualCy);
    }

    /**
     * 更新【放大区域缩放框】
     */
    private void updateScale() {
        // Draws the zoom rectangle over view1. Its size is the full view divided by vidScale+1,
        // and it is placed at the device's zoom centre after converting that centre into screen
        // terms for the current rotation.
        if (fullVidW == 0 || fullVidH == 0 || mSysOprBean == null) {
            return;
        }
        int _zoomRatio = mSysOprBean.getVidScale() + 1;
        int scaleCx = mSysOprBean.getVidScaleCX();
        int scaleCy = mSysOprBean.getVidScaleCY();
        // Converts device percentages to screen percentages. At 90 degrees (cx,cy) becomes
        // (100-cy, cx), for example (30,80) becomes (20,30). At 180 both are mirrored.
        switch (nowRotate) {
            case 90:
                int tmpValue = 100 - scaleCy;
                scaleCy = scaleCx;
                scaleCx = tmpValue;
                break;
            case 180:
                scaleCx = 100 - scaleCx;
                scaleCy = 100 - scaleCy;
                break;
            case 270:
                scaleCx = 100 - scaleCx;
                tmpValue = scaleCy;
                scaleCy = scaleCx;
                scaleCx = tmpValue;
                break;
            case 0:
            default:
                break;
        }

        // Example: view1 540x456 at vidScale 1 gives a ratio of 2 and a 270x228 box.
        int rW = fullVidW / _zoomRatio;
        int rH = fullVidH / _zoomRatio;
        final RelativeLayout.LayoutParams ScaleRcParam1;
        if (_zoomRatio == 1) {//全分辨
            if (debugme) {
                LogUtils.log("flVideo1--->Only flVideo1 show,hide sfvVideo0, rW*rH="
                        + rW + "*" + rH + ", fullVidW*fullVidH=" + fullVidW + "*" + fullVidH + "," + mSysOprBean.toString());
            }
            ScaleRcParam1 = new RelativeLayout.LayoutParams(rW, rH);
            ScaleRcParam1.setMargins(0, 0, 0, 0);
        } else {
            // Continuing the example with centre 50,50: the centre is at (270,228), so left =
            // (540-270)/2 = 135 and top = (456-228)/2 = 114. A centre closer to the edge than half
            // the box clamps left or top to 0.
            int _zoomCx = fullVidW * scaleCx / 100;
            int _zoomCy = fullVidH * scaleCy / 100;

            int xOffset = (scaleVidW - rW) / 2;
            int yOffset = (scaleVidH - rH) / 2;
            int center2x_nox_marginX = (_zoomCx * 2 - rW) / 2;
            //计算左右边界并设置许可值
            int left = center2x_nox_marginX < 0 ? 0 : center2x_nox_marginX;
            left = center2x_nox_marginX + rW > fullVidW ? (fullVidW * 2 - rW) / 2 : left;
            //计算上下边界并设置许可值
            int center2y_nox_margingY = (_zoomCy * 2 - rH) / 2;
            int top = center2y_nox_margingY < 0 ? 0 : center2y_nox_margingY;
            top = center2y_nox_margingY + rH > fullVidH ? (fullVidH * 2 - rH) / 2 : top;

            if (debugme) {
                LogUtils.log("playRatio=" + playRatio + ",fullVidW*fullVidH=" + fullVidW + "*" + fullVidH + ",ScaleCX=" + mSysOprBean.getVidScaleCX() + ",ScaleCY=" + mSysOprBean.getVidScaleCY()
                        + "-->[" + scaleCx + "," + scaleCy + "]magin=[" + left + "," + top + "," + left + "," + left + "],wh=[" + rW + "," + rH + "]," + mSysOprBean.toString());
            }
            ScaleRcParam1 = new RelativeLayout.LayoutParams(rW, rH);
            ScaleRcParam1.setMargins(left, top, 0, 0);
        }
        // Applied on the UI thread and skipped while finishing. setZOrderOnTop(false) keeps
        // view1's surface below the window so the box can show over it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TimeLapseSetAty.this.isFinishing()) {
                    svVideo1.setZOrderOnTop(false);
                    vidScaleRc.setLayoutParams(ScaleRcParam1);
                    vidScaleRc.bringToFront();
                    vidScaleRc.setVisibility(View.VISIBLE);
                }
            }
        });

        return;
    }

    /**
     * PTZ控制
     * <p>
     *
     * @param x : -1:left;1:right
     * @param y : -1:down;1:up
     */
    private void ptzCtrl(int x, int y) {
        // In position mode each press moves the device's zoom centre by one percent, mapped
        // through the rotation so the arrow matches the screen. The centre cell resets to 50,50.
        // Example at 0 degrees: centre 50,50 with right-up gives 51,49.
        switch (ptzCtrlType) {//0,off,1 scale;2 localtion;3 focus

            case 2: //localtion
                if (mSysOprBean == null) {
                    return;
                }
                int valueX = 50, valueY = 50;
                if (x != 0 || y != 0) {
                    switch (nowRotate) {
                        case 0:
                            valueX = mSysOprBean.getVidScaleCX() + x;
                            valueY = mSysOprBean.getVidScaleCY() - y;
                            break;
                        case 90:
                            valueX = mSysOprBean.getVidScaleCX() - y;
                            valueY = mSysOprBean.getVidScaleCY() - x;
                            break;
                        case 180:
                            valueX = mSysOprBean.getVidScaleCX() - x;
                            valueY = mSysOprBean.getVidScaleCY() - y;
                            break;
                        case 270:
                            valueX = mSysOprBean.getVidScaleCX() - y;
                            valueY = mSysOprBean.getVidScaleCY() + x;
                            break;
                    }
                }
                LogUtils.log("valueX=" + valueX + ",valueY=" + valueY + "   -->" + mSysOprBean.toString());
                vidScaleSet(-1, valueX, valueY);
                break;
            case 3: //focus
                break;
            // In zoom mode x and y both add to the level. Right or up raises it one step, left or
            // down lowers it, right-up and left-down move two, and right-down and left-up cancel
            // out. The result is clamped to 0..14.
            case 1: //scale
                if (mSysOprBean == null) {
                    return;
                }
                int value = mSysOprBean.getVidScale();
                value += x;
                value += y;
                // The centre cell resets zoom to level 0.
                if (x == 0 && y == 0) {
                    value = 0;
                }
                if (value < 0) {
                    value = 0;
                } else if (value > 14) {
                    value = 14;
                }
                LogUtils.log("value=" + value + "   -->" + mSysOprBean.toString());
                valueX = mSysOprBean.getVidScaleCX();
                valueY = mSysOprBean.getVidScaleCY();
                // The centre stays as the device holds it. At 90 or 270 degrees the log shows it
                // swapped and mirrored, the same mapping updateScale uses for 90.
                if (nowRotate == 90 || nowRotate == 270) {
                    valueY = mSysOprBean.getVidScaleCX();
                    valueX = 100 - mSysOprBean.getVidScaleCY();
                }
                // Only the level is sent. -1 for both centre values leaves the centre as the
                // device holds it.
                vidScaleSet(value, -1, -1);
                LogUtils.log("valueX=" + valueX + ",valueY=" + valueY + "   -->" + mSysOprBean.toString());
                break;
        }

    }

    /**
     * A negative scale, or a centre outside 0..100, leaves that part unchanged. Example:
     * (-1,120,50) changes nothing. Any change sends the whole bean and redraws the box. Nothing
     * happens while the device is offline or before the policy has arrived.
     */
    private void vidScaleSet(int scale, int scaleCx, int scaleCy) {
        if (mDevice == null || !mDevice.isOnline() || mSysOprBean == null) {
            return;
        }
        boolean bChange = false;
        if (scale >= 0) {
            mSysOprBean.setVidScale(scale);
            bChange = true;
        }
        if (scaleCx >= 0 && scaleCx <= 100 && scaleCy >= 0 && scaleCy <= 100) {
            mSysOprBean.setVidScaleCX(scaleCx);
            mSysOprBean.setVidScaleCY(scaleCy);
            bChange = true;
        }
        if (debugme) {
            LogUtils.log("bChange=" + bChange + " --> " + mSysOprBean.toString());
        }
        if (bChange) {
            cmdDevScale();
            myHandler.sendEmptyMessage(MSG_SYSOPR_GET);
        }
    }

    /**
     * At 90 degrees converts a screen centre to a device centre: (x,y) becomes (y, 100-x), so
     * (30,80) becomes (80,70). Other angles store the point as given.
     */
    private void getRealScaleCenterPoint(int x, int y) {
        if (nowRotate == 90) {
            int xBase = y;
            y = 100 - x;
            x = xBase;
        }
        mSysOprBean.setVidScaleCX(x);
        mSysOprBean.setVidScaleCY(y);
    }

    /**
     * Mode 1 steps the pad mode 1, 2, 3, 0 and back to 1. Any other mode only refreshes the
     * labels. The zoom label shows the raw vidScale followed by X, so level 0 reads 0X.
     */
    private void updatePtzLandUI(int mode) {
        if (mode == 1) {
            if (ptzCtrlType < 3) {
                ptzCtrlType++;
            } else {
                ptzCtrlType = 0;
            }
        }

        switch (ptzCtrlType) {
            case 1:
                tvPtzSlctLand.setText(getString(R.string.opr_scale_s));
                if (mSysOprBean != null) {
                    tvPtzSlctLandValue.setText(getString(R.string.opr_scale) + " " + mSysOprBean.getVidScale() + "X");
                }
                break;
            case 2:
                tvPtzSlctLand.setText(getString(R.string.opr_pos_s));
                if (mSysOprBean != null) {
                    tvPtzSlctLandValue.setText(getString(R.string.str_location)
                            + " " + mSysOprBean.getVidScaleCX() + "," + mSysOprBean.getVidScaleCY()
                    );
                }
                break;
            case 3:
                tvPtzSlctLand.setText(getString(R.string.opr_focus_s));
                tvPtzSlctLandValue.setText(getString(R.string.opr_focus) + " ");
                break;
            case 0:
            default:
                tvPtzSlctLand.setText(getString(R.string.opr_ptz_s));
                tvPtzSlctLandValue.setText(getString(R.string.opr_ptz) + " ");
                break;
        }
    }

    /**
     * Computes the ratio from view1's frame size and relays the screen when it changes. With no
     * stream-1 frame yet, 0/0 gives NaN, which compares unequal to everything, so changeFrame runs
     * on each call until a size arrives.
     */
    private void updatePlayUI() {
        float xVal = (float) nVideoWidth1 / nVideoHeight1;
        if (xVal != playRatio) {
            if (debugme) {
                LogUtils.log("new playRatio=" + xVal + ",rotate=" + nowRotate + ",w*h=" + nVideoWidth1 + "*" + nVideoHeight1);
            }
            playRatio = xVal;
            changeFrame();
        }
    }

    private void cmdDevRotate() {

    }

    /**
     * Sends the whole policy bean with command 0/0, the same call the zoom buttons use.
     */
    private void cmdDevScale() {
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 0, mSysOprBean);
    }

    /**
     * Builds a MergeCtrlBean of kind 6 with the angle as the first offset, aimed at the given
     * stream of this device.
     */
    private void cmdMergePicRotate(int streamId, int type) {
        MergeCtrlBean bean = new MergeCtrlBean(6);
        bean.setOffset(type, 0);  //0,90,180,270;H,V;
        bean.setMergeSrc(mDevice.getDevId(), mDevice.getSit(), streamId);
        IlnkApiMgr.MergeCtrl(mDevice.getDevId(), mDevice.getSit(), bean);
    }

    private void chkSpldir() {

    }

    /**
     * Builds four stream choices with ids 255, 254, 252 and 253. The saved id, default 255, picks
     * the matching item as mResolution for the popup's check mark.
     */
    private void StreamListInit() {
        crntSreamIdCtrl = SharedPreferencesUtil.getIntData(this, "key_livestream_get", 255);
        mStreamList = new ArrayList<>();
        StreamItem streamItem;
        streamItem = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector,
                getString(R.string.stream_both_normal), 255);
        mStreamList.add(streamItem);
        streamItem = new StreamItem(getString(R.string.stream_v1_normal), true, R.drawable.ic_choose_small_selector,
                getString(R.string.stream_v1_normal), 254);
        mStreamList.add(streamItem);
        streamItem = new StreamItem(getString(R.string.stream_v0_normal), true, R.drawable.ic_choose_small_selector,
                getString(R.string.stream_v0_normal), 252);
        mStreamList.add(streamItem);
        streamItem = new StreamItem(getString(R.string.stream_both_step), true, R.drawable.ic_choose_small_selector,
                getString(R.string.stream_both_step), 253);
        mStreamList.add(streamItem);

        for (int i = 0; i < mStreamList.size(); i++) {
            if (mStreamList.get(i).getResolution() == crntSreamIdCtrl) {
                mResolution = mStreamList.get(i);
                break;
            }
        }
        if (mResolution == null) {
            streamItem = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector,
                    getString(R.string.stream_both_normal), 255);
            mResolution = streamItem;
        }

    }

    /**
     * Builds the stream popup from mStreamList with the current choice marked.
     */
    private void initStreamPopView() {
        mAdapterRes = new PopupAdapter(this, mStreamList);
        mAdapterRes.chooseItem(mResolution);
        mPopupWinRes = new XPopupWindow(this, mAdapterRes);
        // A choice sends the start command with its id at once, marks it, saves it under
        // key_livestream_get for the next visit, and closes the popup 100 ms later.
        mPopupWinRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                crntSreamIdCtrl = mStreamList.get(position).getResolution();
                cmdVideoStart(crntSreamIdCtrl, 1);
                mResolution = mAdapterRes.getItem(position);
                mAdapterRes.chooseItem(mResolution);
                SharedPreferencesUtil.saveIntData(TimeLapseSetAty.this, "key_livestream_get", crntSreamIdCtrl);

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
     * Both arrays stay zero, so hGap is 0 and the popup drops directly below the stream button.
     */
    private void popStreamCtrlWin() {

        if (mPopupWinRes != null) {
            int tView1[] = new int[2];
            int tScreenH[] = new int[2];
            int hGap = tScreenH[1] - tView1[1];
            mAdapterRes.chooseItem(mResolution);
            mPopupWinRes.showAsDropDown(ivStreamCtrl, 0, hGap);
        }

    }

    /**
     * Maps a frame width to a resolution text id. Widths 320, 640, 1280 and 1920 get string ids,
     * and any other width gets a mipmap id.
     */
    protected int getResDesc(int resId) {
        int mres = R.mipmap.rs_fhd;
        switch (resId) {
            case 320:
                mres = R.string.res_qvga;
                break;
            case 640:
                mres = R.string.res_vga;
                break;
            case 1280:
                mres = R.string.res_hd;
                break;
            case 1920:
                mres = R.string.res_fhd;
                break;
            default:
                mres = R.mipmap.rs_fhd;
        }
        return mres;
    }

    /**
     * A confirmed single tap toggles the rotate button, bringing it to the front when it is shown.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (ivRotate.getVisibility() == View.VISIBLE) {
                ivRotate.setVisibility(View.GONE);
            } else {
                ivRotate.setVisibility(View.VISIBLE);
                ivRotate.bringToFront();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_timelapse_set;
    }
}
