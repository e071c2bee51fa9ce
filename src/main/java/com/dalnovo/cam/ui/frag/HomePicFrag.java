package com.dalnovo.cam.ui.frag;
import android.annotation.SuppressLint;
import android.app.Service;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.utils.DateUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import android.util.DisplayMetrics;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.dalnovo.cam.custcmd.CmdPars;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;
import java.util.TimerTask;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import java.util.Collections;
import java.util.Comparator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import androidx.core.content.FileProvider;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.dlg.RemoteListGetDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import java.io.File;
import java.io.FileFilter;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.playback.PlayBackSingleAty;
import com.lanviren.IlnkP2pNodesMgr;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.FileUtil;
import com.dalnovo.cam.ui.dlg.ChooseDataDialog;
import com.lanviren.bean.FileTransExtBean;

/**
 * 视频与图片查看类
 * 文件列表获取、播放、删除、下载、分享
 */
public class HomePicFrag extends BaseMyFrag implements
		android.widget.AbsListView.OnScrollListener,
		ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupCollapseListener,ExpandableListView.OnGroupClickListener,
		VideoPlayBackAdapter.OnVideoClickListener,
		VideoPlayBackAdapter.OnCheckListener,
		VideoPlayBackAdapter.OnMenuClickListener,
		VideoPlayBackAdapter.OnPhotoClickListener,
		VideoPlayBackAdapter.OnItemLongClickListener,
		View.OnClickListener {
	
	/**
	 * Message codes posted to mHandler from callbacks, timers and worker threads; the handler's
	 * switch dispatches on them, so the values only need to be distinct from each other.
	 */
	private static final int MSG_CATATOGGLE_FINISH = 44444;
	private static final int MSG_DATA_REFRESH = 32;
	private static final int MSG_DEL_ON = 1003;
	private static final int MSG_FILEDEL_RESULT = 1005;
	private static final int MSG_FILEDWN_RESULT = 1006;
	private static final int MSG_JPGDATA = 121210;
	private static final int MSG_P2P_CUSTNOTIFY = 1004;
	private static final int MSG_PLAYBACK_STATUS = 1008;
	private static final int MSG_REFRESH_PLAYPRGS = 3334;
	private static final int MSG_RMT_SNAPSHOT = 55555;
	private static final int MSG_STATUSBAR_CLOSE = 121212;
	private static final int MSG_VIDEOEND = 2222;
	private static final int MSG_YUVDATA = 1111;
	private static final String TAG = "UNAD_SDK";
	/**
	 * Static flag set to true in onResume and read in onInvisible; once set, leaving the screen
	 * also hides the preview window and so stops playback.
	 */
	public static boolean bMultiShowAlready = false;
	/**
	 * Lock shared by the list callbacks, the folder-scan thread and the handler for ovDataList and
	 * vDataList, so a page merge never interleaves with filtering or sorting.
	 */
	private static final Object IlnkRecLstHandle = new Object();
	/**
	 * Same role as the video lock, but for opDataList and pDataList.
	 */
	private static final Object IlnkPicLstHandle = new Object();
	/**
	 * Guards avcDec, so creating, feeding and stopping the hardware decoder from different
	 * callbacks never see a half-built or half-released decoder.
	 */
	private static final Object IlnkAvcDecHandle = new Object();
	
	
	/**
	 * Toolbar edit button: toggles bMulti, and multiOprShow swaps its icon between the yes and no
	 * images.
	 */
	@BindView(R.id.btn_top_edit)
	ImageView ivTopBatch;
	@BindView(R.id.adlayout)
	LinearLayout adlayout;
	/**
	 * Feed-ad manager, created by init only when at least one device is known; every other use is
	 * null-checked or follows init.
	 */
	private UNADFeedAd mADManager;
	private Vibrator mVibrator = null;
	/**
	 * Every ad view that finished loading; all of them are destroyed in onDestroy, even ones
	 * already removed from adlayout by a close.
	 */
	private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
	@BindView(R.id.data_ll_album)
	LinearLayout llVid;
	@BindView(R.id.data_tv_album)
	TextView tvVid;
	@BindView(R.id.data_ll_pic)
	LinearLayout llPic;
	@BindView(R.id.data_tv_pic)
	TextView tvPic;

	/**
	 * Bar of batch operations (play, delete, download, share), visible only while multi-select
	 * mode is on.
	 */
	@BindView(R.id.data_llopr)
	View dataLlOpr;
	/**
	 * Local and peer source tabs; both the layout and its text view trigger toggleLocation, which
	 * recolours them and reloads.
	 */
	@BindView(R.id.data_ll_local)
	View dataLlLocal;
	@BindView(R.id.data_tv_local)
	TextView dataTvLocal;
	@BindView(R.id.data_ll_peer)
	View dataLlPeer;
	@BindView(R.id.data_tv_peer)
	TextView dataTvPeer;
	
	

	@BindView(R.id.data_fl_ply)
	View flPlay;// 播放
	/**
	 * Delete is offered for both sources, while toggleLocation shows share only for local files
	 * and download only for peer files.
	 */
	@BindView(R.id.data_fl_del)
	View flDel;// 删除
	@BindView(R.id.data_fl_dwn)
	View flDown;// 下载
	@BindView(R.id.data_fl_shr)
	View flShare;// 分享
	/**
	 * Floating copy of the header of the group at the top of the list; onScroll fills its check
	 * state, date and count from the real group view.
	 */
	@BindView(R.id.data_ll_vhd)
	View llVhd;
	@BindView(R.id.data_iv_vcheck)
	ImageView ivVchk;
	@BindView(R.id.data_iv_vexpand)
	ImageView ivVexpand;

	@BindView(R.id.data_tv_vtcount)
	TextView tvVTcount;
	@BindView(R.id.data_tv_vdate)
	TextView tvVdate;

	/**
	 * Empty-state panel; showEmpty picks a video or photo icon and text, or a disconnected message
	 * for an offline single device.
	 */
	@BindView(R.id.data_ll_empty)
	View llEmpty;
	@BindView(R.id.data_iv_empty)
	ImageView ivEmpty;
	@BindView(R.id.data_tv_empty)
	TextView tvEmpty;

	@BindView(R.id.data_rl_listwin)
	RelativeLayout rlVListWin;
	@BindView(R.id.data_exlist_photos)
	ExpandableListView listPhoto;
	@BindView(R.id.data_exlist_videos)
	ExpandableListView listVideo;
	@BindView(R.id.data_ll_content)
	View lyAll;

	/**
	 * Small preview window; playWinInit sizes and anchors it, playWinShow shows the GL surface for
	 * video or the image view for JPEG and photos.
	 */
	@BindView(R.id.data_rl_playwin)
	RelativeLayout rlPlaybackWin;
	@BindView(R.id.data_iv_playstop)
	ImageView ivPlayStop;
	@BindView(R.id.data_tv_vidtime)
	TextView tvVidFrmTime;

	/**
	 * GL surface drawn by myRender with YUV frames; its touches, like those of ImgPhoto, go to the
	 * gesture detector, which opens fullscreen play.
	 */
	@BindView(R.id.videos1_glsfv)
	GLSurfaceView glsVideo;
	@BindView(R.id.cp_load)
	CircularProgressBar cpLoading;// 加载圆形进度条
	@BindView(R.id.img_playback)
	ImageView ImgPhoto;

	/**
	 * Bottom status bar; updateBottomStatus shows it with text, and MSG_STATUSBAR_CLOSE from the
	 * repeating timer hides it again.
	 */
	@BindView(R.id.data_ll_status)
	LinearLayout llBottom;
	@BindView(R.id.ll_progress)
	LinearLayout llProgress;
	@BindView(R.id.tv_bottom_status)
	TextView tvStatusTips;


	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_title)
	TextView tvTitle;


	/**
	 * Hardware H.264 decoder, created lazily in startHwDec and released in stopHwDec; every access
	 * holds IlnkAvcDecHandle.
	 */
	private AvcDecoder avcDec;
	/**
	 * Latest bitmap: a decoded JPEG frame from onMjpgGet, or the RGB565 copy of the first YUV
	 * frame built in playRendor.
	 */
	private Bitmap mBitmap;
	private VideoPlayBackAdapter vAdapter;
	private VideoPlayBackAdapter pAdapter;
	/**
	 * Index of the group under the floating header, set by onScroll for whichever list is shown;
	 * the header buttons expand, collapse or select that group.
	 */
	private int vGrpIdx = -1;
	private boolean vGrpExpand = true;
	/**
	 * Group lists handed to the two adapters at construction; getGrpListExt clears and refills
	 * these same objects, so notifyDataSetChanged shows the new grouping without a new adapter.
	 */
	private List<PlayBackFileGroup> vGrpList = new ArrayList<PlayBackFileGroup>();
	private List<PlayBackFileGroup> pGrpList = new ArrayList<PlayBackFileGroup>();
	/**当前展现的视频数据组*/
	private List<PlayBackFileBean> vDataList = new ArrayList<PlayBackFileBean>();

	/**
	 * Raw video entries as found by the folder scan or merged page by page from remote list
	 * callbacks, before type filtering.
	 */
	private List<PlayBackFileBean> ovDataList = new ArrayList<PlayBackFileBean>();
	/**
	 * Flat filtered photo list, the photo counterpart of vDataList, built from opDataList.
	 */
	private List<PlayBackFileBean> pDataList = new ArrayList<PlayBackFileBean>();
	/**
	 * Raw photo entries from the folder scan or remote callbacks, before type filtering.
	 */
	private List<PlayBackFileBean> opDataList = new ArrayList<PlayBackFileBean>();
	/**
	 * True while a fetch is in progress; refreshData starts a new list thread only when this is
	 * false, and list rebuilds and resets clear it.
	 */
	private boolean isGetting = false;
	/**
	 * 设置内容
	 * 设置控制开关：
	 * 上传历史文件提醒、自动加载视频、回看视定定删除、回看完毕自动播放
	 * */
	private boolean isPrompts = true, isAutoload = true, isAutoDel = true,isAutoPlay = true;
	/**
	 * Stored preference values (m-prefixed) next to working copies (is-prefixed and pageSize);
	 * dialogs change the working copies, and diagSaveParam shows both before saving.
	 */
	private int mPageSize = 8;
	private boolean mPrompts = true, mAutoload = true,mAutoPlay = true,mAutoDel = true;
	
	/**分组选择*/
	private List<EdwinItem> groupChoiceList = new ArrayList<EdwinItem>();
	
	/**排序选择*/
	private List<EdwinItem> sortChoiceList = new ArrayList<EdwinItem>();
	private int delChoice = 7;
	
	private int exportChoice = 7;
	boolean isFirstOn=false;
	/**
	 * Paging state for remote lists; pageIndex, pageCount, curntCount and totalRmtCount are
	 * overwritten by each list callback, totalLclCount counts files found by the folder scan.
	 */
	private int pageSize = 8, pageIndex = 0, pageCount = 0,curntCount = 0,totalRmtCount = 0,totalLclCount = 0;
	/**
	 * Bit mask of accepted record types: bit n set keeps names whose fourth underscore field is n.
	 * With 14 (binary 1110), types 1, 2 and 3 pass and types 0 and 4 are dropped.
	 */
	private int rTypes = 0;
	private Handler mHandler;

	boolean isLoad=false;
	/**
	 * Frame handoff flag: a frame callback clears it when it stores a frame, the handler sets it
	 * after drawing; frames arriving while it is false are counted in lostFrame and dropped.
	 */
	protected boolean bDisplayFinished = true;
    /**
     * Last accepted YUV frame and its size, written by onYuvGet and read on the main thread by
     * playRendor.
     */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
	/**
	 * Item being previewed or about to be opened fullscreen; playback commands, frame filtering
	 * and the fullscreen bundle all read it.
	 */
	protected PlayBackFileBean crntPlayItem;
	/**
	 * True until the first frame of a play session has been drawn; that first frame shows the
	 * window and records the item's size.
	 */
	private boolean isFirstShow = true;
	/**
	 * Play clock in seconds: playCrntTime is the latest frame time, playStartTime the item's
	 * creation time; playCtrl sends their difference when resuming.
	 */
	private int playCrntTime = 0,playDuration = 0,playStartTime = 0;
	/**
	 * Group and item positions; the -1 values mean none chosen yet, and code that expands groups
	 * replaces a negative group index by 0.
	 */
	private int vCrntGrpIdx = -1,pCrntGrpIdx = -1,crntVideoIdx = -1,crntPhotoIdx = -1,playVideoIdx = -1,playPhotoIdx = -1,minVideoDelIdx = -1;
	protected MyRender myRender = null;
	/**
	 * Play state: 0 idle (resetPlayStatus false), 1 after playback starts, and playCtrl flips
	 * between 1 and 2 while sending the matching commands.
	 */
	private int crntStatus = 0;
	private boolean isPlaying =  false;
	private int actionDel = 0,actionDown = 1;
	/**
	 * Counters of finished and requested delete or download operations, raised by delete results
	 * and finish events and written to the log.
	 */
	int ddOverNmb = 0,ddNeedNmb = 0;
	List<FileTransferBean> ddOverList = new ArrayList<FileTransferBean>();
	private float playRatio = 0;
	private static final int REQUEST_CODE = 100;
	private GestureDetector mGestureDetector;
	/**
	 * Fling thresholds; initViewsAndEvents replaces these defaults with 20 dp and 50 dp converted
	 * to pixels.
	 */
	private int FLING_MIN_DISTANCE=50;// 移动最小距离
	private int FLING_MIN_VELOCITY=150;// 移动最小速度
	/**
	 * Only printed in the dropped-frame log line of onMjpgGet.
	 */
	int width = 1280,height = 720;
	/**
	 * Last notification parsed from a pass-through message; the callback stores it and posts
	 * MSG_P2P_CUSTNOTIFY, and p2pNotifyPrc reads it on the main thread.
	 */
	NotifyBean mP2pNotify = new NotifyBean();
	/**
	 * Last known storage-card presence; p2pNotifySdStatus refreshes the list only when a status
	 * report changes it.
	 */
	private boolean isSdExist = false;
	ArrayList<AxisScaleBean> prgTmLst = new ArrayList<AxisScaleBean>();
	private View vCrntGrpView,pCrntGrpView;
	private AxisScaleBean crntScaleBean = null;
	private int offset = 0;
	private int laspsedInterval = 1;
	private int sortBy = 0;
	private int groupBy = 0;
	private boolean cataToggleFinished = true;
	/**
	 * Snapshot buffer of 131072 bytes (128 × 1024); CB_Snapshot copies only images shorter than
	 * that, so the copy always fits.
	 */
	private byte[] snapshotBuf = new byte[131072];
	private boolean bMulti = false;
	/**
	 * True from the moment a snapshot is queued until showRmtPic has handled it; snapshots
	 * arriving meanwhile are ignored, so snapshotBuf is not overwritten while being decoded.
	 */
	private boolean bPicShowing = false;
	private int snapshotLen = 0;
	/**
	 * Category switch: true works on videos, false on photos; false at start, so the photo list is
	 * what first appears.
	 */
	private boolean cataIsVid = false;
	private int nowTotalDown = 0;
	private int presOffset = 0;
	private int preTotalDown = 0;
	private int diffDown = 0;
	/**
	 * Timestamps of the last status-bar update; updateBottomStatus sets both to now.
	 */
	private long presShow = SystemClock.elapsedRealtime();
	private long nowShow = SystemClock.elapsedRealtime();
	/**
	 * Repeating timer that posts MSG_STATUSBAR_CLOSE; created at most once by initStatusBarTimer
	 * and cancelled in onInvisible.
	 */
	private Timer statusBarTimer = null;
	/**
	 * Number of onVisible calls so far; the first call does not register the callback or refresh
	 * directly.
	 */
	private int counter = 0,visible = 0;
	private Thread getFileListTh;
	private Thread fileTransMonitorThread;
	/**
	 * Run flags read across threads, hence volatile; stop methods clear them before joining the
	 * worker thread.
	 */
	private volatile boolean getFileThRunFlag =  true;
	/**
	 * Source switch: true lists files in local app folders, false asks connected devices for their
	 * stored files.
	 */
	private boolean bLocal = true;
	private int lostFrame = 0;
	/**
	 * Time of the last progress reset in the transfer monitor; oneIdFiletransChk compares it with
	 * now against a 5000 ms limit.
	 */
	private volatile long recvDataTime = 0L;
	private volatile boolean fileTransMonitorRunFlag = true;

	/**返回键：先关闭播放窗口或多选状态，再次按下时提示*/
	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the first key-down of a back press is handled: it closes the preview window if
			// open, otherwise leaves multi-select, otherwise counts presses in
			// SystemValue.backNmb. Returning true consumes back and shows a press-again toast;
			// false lets the activity handle it. From a count of 0 the first two presses are
			// consumed and the third (count 3 > 2) passes through.
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				if(rlPlaybackWin.getVisibility() == View.VISIBLE){
					playWinShow(false, true);
					SystemValue.backNmb = 0;
					LogUtils.log("pageSize="+pageSize+",isPrompts="+isPrompts+",mPageSize="+mPageSize+",mPrompts="+mPrompts+",SystemValue.backNmb="+SystemValue.backNmb);
					return false;
				}
				if(bMulti){
					bMulti = !bMulti;
					multiOprShow(bMulti);
					SystemValue.backNmb = 0;
					return false;
				}
				playStop();
				SystemValue.backNmb++;
				if(SystemValue.backNmb > 2){
					LogUtils.log("finish app----backNmb="+SystemValue.backNmb);
					return false;
				}
				LogUtils.log("finish app----SystemValue.backNmb="+SystemValue.backNmb);
				getContextDelegate().showToast(R.string.tips_clickagain);
				return true;
			}
			return false;
		}
	};

	/**对端文件与本地文件使用不同的回放控制命令*/
	private void cmd_PlayCtrl(int ctrlCmd, int ctrlVal){
		// Sends ctrlCmd and ctrlVal with the current file name to the item's device and sit; peer
		// files use command 11 and local files command 14 within group 2. Without a current item
		// nothing is sent. playStart sends (0,0), playStop (0,1) and playCtrl the pause and resume
		// pairs.
		if(crntPlayItem != null){
			LogUtils.log("cmd_PlayCtrl-->did="+crntPlayItem.getP2pID()+",sit="+crntPlayItem.getSit());
			PlaybackCtrlBean payvl = new PlaybackCtrlBean(crntPlayItem.getRec_name(),ctrlCmd,ctrlVal);
			if(crntPlayItem.isOnPeer()){
				IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(),crntPlayItem.getSit(),2,11, payvl);
				return;
			}
			IlnkApiMgr.SynCmdSend(crntPlayItem.getP2pID(),crntPlayItem.getSit(),2,14, payvl);
		}
	}

	@Override
	public View getVaryTargetView() {
		return lyAll;
	}
	@Override
	protected void initViewsAndEvents() {
		// Preferences and choice lists are read before the lists are built, and the handler exists
		// before listeners are attached, since clicks and callbacks post to mHandler.
		initSortChoice();
		initGroupChoice();
		initParams();
		initRender();
		initExpListView();//初始化列表
		initHandler();
		initViewListener();
		// dp2px turns the dp thresholds into pixels for the current screen density, replacing the
		// field defaults.
		this.FLING_MIN_DISTANCE = dp2px(20);// 移动最小距离
		this.FLING_MIN_VELOCITY = dp2px(50);
		mGestureDetector= new GestureDetector(getActivity(), new MySimpleGesture());
		// Accepts record types 1, 2 and 3 (14 has only those bits set); localRefreshData tests
		// each name against this mask.
		this.rTypes = 14;
		// The GL surface and the photo view share one gesture detector, so a confirmed tap or a
		// double tap on either opens the current item fullscreen.
		glsVideo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return mGestureDetector.onTouchEvent(e);
			}
		});
		glsVideo.setFocusable(true);
		glsVideo.setClickable(true);// 可点击
		glsVideo.setLongClickable(true);
		ImgPhoto.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return mGestureDetector.onTouchEvent(e);
			}
		});
		ImgPhoto.setFocusable(true);
		ImgPhoto.setClickable(true);// 可点击
		ImgPhoto.setLongClickable(true);
		// Preview window layout is fixed before visibility is chosen; with cataIsVid still false,
		// the photo tab and list show and the video tab is hidden.
		playWinInit();
		if(cataIsVid){
			tvVid.setTextColor(getResources().getColor(R.color.white));
			tvPic.setTextColor(getResources().getColor(R.color.bg_60tran_press));
			llPic.setVisibility(View.GONE);
			listVideo.setVisibility(View.VISIBLE);
			listPhoto.setVisibility(View.GONE);
		}else{
			tvVid.setTextColor(getResources().getColor(R.color.bg_60tran_press));
			tvPic.setTextColor(getResources().getColor(R.color.white));
			llVid.setVisibility(View.GONE);
			listVideo.setVisibility(View.GONE);
			listPhoto.setVisibility(View.VISIBLE);
		}
		if (mVibrator == null) {
			mVibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
		}
		// Ads are set up only when the device manager exists and lists at least one device, so
		// mADManager stays null otherwise and lifecycle code checks for that.
		if(MyApp.gFriendsMgr != null){
			List<IlnkDevice> devLst = MyApp.gFriendsMgr.gDevicesGet();
			if(devLst != null && devLst.size() > 0){
				init();
				startAd();
			}
		}
	}

	private void init() {
		// Creates the feed-ad manager; each loaded view is kept in mAdViewList for destruction in
		// onDestroy, added to adlayout and rendered, and a closed view is only removed from the
		// layout.
		mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
			@Override
			public void onAdLoaded(UNADFeedAdView adView) {
				mAdViewList.add(adView);
				adlayout.addView(adView);
				adView.render();
			}

			/**
			 * 广告加载失败
			 */
			@Override
			public void onAdFailed(AdError adError) {
				Log.e(TAG, "onAdViewFailed.....msg:" + adError.getMessage());
			}

			/**
			 * 广告被关闭
			 * @param adView 被出发关闭的那个广告
			 */
			@Override
			public void onAdClose(UNADFeedAdView adView) {
				Toast.makeText(getActivity(), "关闭", Toast.LENGTH_LONG).show();
				adlayout.removeView(adView);
			}

			/**
			 * 广告被点击
			 */
			@Override
			public void onAdClicked(UNADFeedAdView adView) {
			}

			@Override
			public void onAdOpen(UNADFeedAdView adView) {
			}
		});
	}

	/**
	 * Must follow init, since it calls loadAd on mADManager; results arrive in the listener built
	 * there.
	 */
	public void startAd() {
		Log.e(TAG, "start load ad......");
		mADManager.loadAd();
	}

	private void initViewListener() {
		// Every control is routed to the single onClick switch, which also gives haptic feedback.
		llVid.setOnClickListener(this);
		llPic.setOnClickListener(this);
		tvStatusTips.setOnClickListener(this);
		ivPlayStop.setOnClickListener(this);
		ivTopBatch.setOnClickListener(this);
		dataLlLocal.setOnClickListener(this);
		dataTvLocal.setOnClickListener(this);
		dataLlPeer.setOnClickListener(this);
		dataTvPeer.setOnClickListener(this);
		flPlay.setOnClickListener(this);
		flDel.setOnClickListener(this);
		flDown.setOnClickListener(this);
		flShare.setOnClickListener(this);
		llVhd.setOnClickListener(this);
		ivVchk.setOnClickListener(this);
		ivVexpand.setOnClickListener(this);
	}

	private void initParams() {
		// Sort and grouping choices and the remote-list options come from shared preferences;
		// auto-delete defaults to false while the other switches default to true, and page size to
		// 8.
		sortBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_sort", 0);
		groupBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_group", 0);
		mPrompts = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_prompts", true);
		mAutoload = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoload", true);
		mAutoPlay = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoplay", true);
		mAutoDel = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autodel", false);
		mPageSize = SharedPreferencesUtil.getIntData(getActivity(), "key_global_rvideo_pagesize", 8);
		// Working copies start equal to the stored values; diagSaveParam later compares the two
		// sets.
		isPrompts = mPrompts;
		isAutoload  = mAutoload;
		isAutoDel = mAutoDel;
		isAutoPlay = mAutoPlay;
		pageSize = mPageSize;
		LogUtils.log("pageSize="+pageSize+",isPrompts="+isPrompts+",isAutoload="+isAutoload+",isAutoDel"+isAutoDel);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Bound to the main looper, so every case below runs on the UI thread even though
		// callbacks, the timer and worker threads post these messages.
		mHandler = new Handler(Looper.getMainLooper()) {
	            @Override
	            public void handleMessage(Message msg) {
	              	Bundle extras = msg.getData();
	            	super.handleMessage(msg);
	            	switch (msg.what) {
	            		// List data is ready: loading views are hidden and localRefreshData
	            		// filters, sorts and regroups the current category.
	            		case MSG_DATA_REFRESH:
		        			getContextDelegate().hideLoadDialog();
							getContextDelegate().hideMsgView();
		        			localRefreshData();
		        			break;
	            		case MSG_P2P_CUSTNOTIFY:
		            		p2pNotifyPrc();
	            			break;
	            		case MSG_FILEDEL_RESULT:
	            			// Delete result from a device or from local deletion; only a cmdRet of
	            			// 0 or more removes the named file from the lists.
	            			FileTransferBean delRlt = extras.getParcelable("data");
	            			if (extras.getInt("cmdRet") >= 0)
	            				updateLocalListViewByDel(delRlt.getFilename());
	            			break;
	            		case MSG_PLAYBACK_STATUS:
	    					// cmdRet carries the playback event kind for playEventPrc (2 for a
	    					// start ack, 1 for an end ack, or the library's own value), and sit
	    					// carries the callback's retCode.
	    					int cmdRet =  extras.getInt("cmdRet", -1);
	    					String did =  extras.getString("did"); 
	    					int sit =  extras.getInt("sit",0xff); 
	    					FileTransferBean ftb = extras.getParcelable("data"); 
	    					LogUtils.log("did="+did+",localPlyInf=["+cmdRet+"],,"+ftb.getFilename());
	    					playEventPrc(did,sit,cmdRet,ftb);
	    					break;
		            	case MSG_YUVDATA:
			            	playRendor();
			        		break;
	            		// Posted after a load-dialog timeout or at the end of playback; if a
	            		// category toggle was left pending, the toggle runs now.
	            		case MSG_CATATOGGLE_FINISH:
		        			getContextDelegate().hideLoadDialog();
		            		if(!cataToggleFinished){
		            			cataToggleFinished  =  true;
		            			rlToggleCata(cataIsVid);
		            		}
		        			break;
	            		case MSG_JPGDATA:
	            			playMjpg();
	            			break;
	            		case MSG_RMT_SNAPSHOT :
	            			// Decodes the snapshot parked in snapshotBuf for the current item.
	            			showRmtPic(snapshotBuf,crntPlayItem);
	            			break;
	            		// Posted every 3000 ms by the status timer, so the bottom bar hides at the
	            		// next tick after being shown.
	            		case MSG_STATUSBAR_CLOSE:
		        			if(llBottom != null){
		        				llBottom.setVisibility(View.GONE);
		        			}
		        			break;
	            	}
	             }
		};
	}

	/**
	 * Rotation the decoder was created for; -1 never equals an item rotation, so the first H.264
	 * frame after a reset always restarts the decoder.
	 */
	private int presRotate = 0;
	private boolean debugme = true;
	private  int isLocalOrPeer = 0;
	private int vidFrameNo = 0;
    /**
     * Runs on the main thread for MSG_YUVDATA: draws videoData through myRender, and on the first
     * frame of a session shows the window, stores the size on the item and builds an RGB565
     * bitmap. Every path ends with bDisplayFinished true, which lets onYuvGet accept the next
     * frame.
     */
    private void playRendor(){
    	LogUtils.log("isPlaying="+isPlaying+"------------------------------"+nVideoWidth+"*"+nVideoHeight);
		if(isPlaying){
			// Width over height of the incoming frame, e.g. 1280 × 720 gives 1.777...; stored so a
			// size change between frames is noticed and logged.
			float newPlayRatio = (float)nVideoWidth/nVideoHeight;
			if(newPlayRatio != playRatio){
				LogUtils.log("------------------------------>newPlayRatio="+newPlayRatio+",playRatio="+playRatio);
				playRatio = newPlayRatio;
			}
			if(myRender != null){
				myRender.writeSample(videoData, nVideoWidth, nVideoHeight);
			}else{
				LogUtils.log("------------------------------>newPlayRatio="+newPlayRatio+",playRatio="+playRatio);
				bDisplayFinished = true;
				return;
			}	
			// 首帧：显示播放窗口并生成缩略图
			if(isFirstShow){
				isFirstShow = false;
				playWinShow(true,false);
				
				crntPlayItem.setW(nVideoWidth);
				crntPlayItem.setH(nVideoHeight);
				LogUtils.log("capture thumb pic 320 * 240");
				// RGB565 uses two bytes per pixel, so 1280 × 720 needs 1,843,200 bytes, exactly
				// what copyPixelsFromBuffer reads for a bitmap of that size.
				byte[] rgbBuf  =  new byte[nVideoWidth*nVideoHeight*2];
				cmd_Yuv2Rgb(videoData,rgbBuf,nVideoWidth,nVideoHeight);
				ByteBuffer bBuffer = ByteBuffer.wrap(rgbBuf);
                mBitmap=Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(bBuffer);
			}
			// Frame time is kept in seconds and converted to milliseconds for the date formatter.
			String pTime = DateUtil.getCommTimeStr3(playCrntTime*1000L);
			tvVidFrmTime.setText(pTime);
		}
        bDisplayFinished = true;
    }

	
	/**
	 * Both gestures open fullscreen play; onSingleTapConfirmed fires only once the double-tap
	 * timeout has passed, so a double tap does not also count as a single tap.
	 */
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		 @Override
		 public boolean onDoubleTap(MotionEvent e) {
 			 LogUtils.log("MyGesture,---->onDoubleTap-->"+playRatio);
 			 toFullscreenPlay();
		      return super.onDoubleTap(e);
		 }
		 @Override
		 public boolean onSingleTapConfirmed(MotionEvent e) {//这里是真正的单击事件
			LogUtils.log("onSingleTapConfirmed");
			toFullscreenPlay();
			return super.onSingleTapConfirmed(e);
		 }
	}
    /**
     * Main-thread step for MSG_JPGDATA: shows mBitmap in the image view and the frame time, and on
     * the first frame opens the window in JPEG mode; like playRendor it always releases
     * bDisplayFinished.
     */
    private void playMjpg(){
        if(isPlaying) {

            float newPlayRatio = (float) nVideoWidth / nVideoHeight;
            if(newPlayRatio != playRatio) {
                LogUtils.log("------------------------------>newPlayRatio="+newPlayRatio+",playRatio="+playRatio);
                playRatio = newPlayRatio;

            }

            //显示图片
            ImgPhoto.setImageBitmap(mBitmap);
            String txt = DateUtil.getCommTimeStr3(playCrntTime * 1000L);
            tvVidFrmTime.setText(txt);
            if (isFirstShow) {
                isFirstShow = false;
                playWinShow(true, true);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);

            }
        }
        bDisplayFinished = true;
    }

    /**
     * Converts a YUV 4:2:0 frame into the caller's RGB565 buffer, which must hold width × height ×
     * 2 bytes.
     */
    private void cmd_Yuv2Rgb(byte[] YUVs, byte[] RGB565, int width, int height){
        LogUtils.log("cmd_Yuv2Rgb-->");
        IlnkApiMgr.YUV4202RGB565(YUVs, RGB565, width, height);
    }

    /**
     * Two adapters over the two group lists, type 1 for videos and 0 for photos; each gets its own
     * click listener, but the group and scroll listeners are shared, so those handlers branch on
     * cataIsVid.
     */
    private void initExpListView(){
        // 类型 1: 录像
        vAdapter = new VideoPlayBackAdapter(getActivity(), 1, vGrpList);
        vAdapter.setVideoListener(this);
        vAdapter.setOnCheckListener(this);
        vAdapter.setOnMenuClickListener(this);
        vAdapter.setItemLongClickListener(this);
        vAdapter.setEditMode(false);
        listVideo.setAdapter(vAdapter);
        listVideo.setOnGroupClickListener(this);
        listVideo.setOnGroupCollapseListener(this);
        listVideo.setOnGroupExpandListener(this);
        listVideo.setOnScrollListener(this);

        // 类型 0: 图片
        pAdapter = new VideoPlayBackAdapter(getActivity(), 0, pGrpList);
        pAdapter.setPhotoListener(this);
        pAdapter.setOnCheckListener(this);
        pAdapter.setOnMenuClickListener(this);
        pAdapter.setItemLongClickListener(this);
        pAdapter.setEditMode(false);
        listPhoto.setAdapter(pAdapter);
        listPhoto.setOnGroupClickListener(this);
        listPhoto.setOnGroupCollapseListener(this);
        listPhoto.setOnGroupExpandListener(this);
        listPhoto.setOnScrollListener(this);

        // Back presses on either list go through backlistener's close-then-count sequence.
        listVideo.setOnKeyListener(backlistener);
        listPhoto.setOnKeyListener(backlistener);
    }

    /**
     * A GLSurfaceView accepts setRenderer only once, so the renderer is created and attached only
     * when myRender is still null.
     */
    protected void initRender(){
        if(myRender == null) {
            myRender =new MyRender(glsVideo);
            glsVideo.setRenderer(myRender);
        }
    }

    /**
     * Starts preview of crntPlayItem. The name must have an underscore-separated second field
     * holding a seconds timestamp, shown until the first frame arrives.
     */
    private void playStart(){
        if(crntPlayItem != null) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("start video on " + crntVideoIdx + ",bPeer=" + bPeer + ",video:" + crntPlayItem.getRec_name());
            String[] strs = crntPlayItem.getRec_name().split("_");
            long ft = StringUtils.toLong(strs[1].trim());
            String txt = DateUtil.getCommTimeStr3(ft * 1000L);
            tvVidFrmTime.setText(txt);

            //开始播放
            presRotate = -1;
            // Clearing the ratio and rotation makes the first frame of the new session restart the
            // decoder and log its size afresh.
            playRatio = 0;

            playStartTime = (int) crntPlayItem.getVideoCreateTime();
            playDuration = crntPlayItem.getVideoPlayTime();
            playCrntTime = 0;
            //显示播放窗口
            playWinShow(true, false);

            //更新进度条
            resetPlayStatus(true, null);
            loadProgrossShow(true);

            cmd_PlayCtrl(0, 0);
        }
    }

    /**
     * Sends the stop command only for video with a non-idle status, and then marks play as
     * finished; the hardware decoder is stopped on every call, even when nothing was playing.
     */
    private void playStop(){




        if(crntPlayItem != null && crntStatus != 0 && cataIsVid) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("stop video on " + playVideoIdx + ",video:" + crntPlayItem.getRec_name());
            cmd_PlayCtrl(0, 1);

            resetPlayStatus(false, getString(R.string.hd_str_finish));
        }else
            LogUtils.log("crntVideo is null, playVideoIdx="+playVideoIdx);
        stopHwDec();
    }

    /*
         * 事件处理
         */
    private void playEventPrc( String did, int sit, int localPlyInf, FileTransferBean eFile){
        // Events for a file other than crntPlayItem are ignored. Kind 0 updates the item's stream
        // and sit, 1 ends playback and runs any pending toggle, 2 is a start ack whose offset is
        // the stream handle; a negative offset there shows the failure text.
        LogUtils.log("event localPlyInf="+localPlyInf+",eFile="+(eFile !=null ? eFile.getFilename() : "null")
                +",cFile="+(crntPlayItem !=null ? crntPlayItem.getRec_name() : "null"));
        if(eFile != null && crntPlayItem != null && eFile.getFilename().equalsIgnoreCase(crntPlayItem.getRec_name())){
            switch (localPlyInf){
                case 0:
                    LogUtils.log("event localPlyInf="+localPlyInf+",eFile="+(eFile !=null ? eFile.getFilename() : "null")
                            +",cFile="+(crntPlayItem !=null ? crntPlayItem.getRec_name() : "null"));
                    // The offset field carries the stream handle, which onYuvGet then matches
                    // against each frame's stream.
                    crntPlayItem.setStream(eFile.getOffset());
                    crntPlayItem.setSit(sit);
                    break;
                case 1:
                    LogUtils.log("IpcSdRecFileCtrl---->Over" +"  tFrameNmb="+vidFrameNo);
                    //结束播放
                    playStop();
                    mHandler.sendEmptyMessage(MSG_CATATOGGLE_FINISH);
                    break;
                case 2:
                    LogUtils.log("VideoData: event did="+did+",sit="+sit+",plyInfType="+localPlyInf+",ft="+eFile.toString());
                    //开始回放
                    int m_nPlayOffset = eFile.getOffset();
                    if(m_nPlayOffset >= 0) {
                        crntPlayItem.setStream(m_nPlayOffset);
                        crntPlayItem.setSit(sit);
                    } else {
                        resetPlayStatus(false, getString(R.string.tips_playback_failed));
                    }
                    break;
            }
        }
    }
    /**
     * Sizes the preview window from the screen width: 320 × 240 pixels when the width is 1080 or
     * more, 160 × 120 otherwise, anchored at the right edge below the operation row with a 10 dp
     * margin.
     */
    private void playWinInit(){

        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕的宽高等数据
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        LogUtils.log("playRatio="+playRatio+",screenW="+screenW+",screenH="+screenH);

        int nPlayWinW;
        int nPlayWinH;
        if(screenW >= 1080) {
            nPlayWinW = 320;
            nPlayWinH = 240;
        } else {
            nPlayWinW = 160;
            nPlayWinH = 120;
        }
        int margin = dp2px(10);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nPlayWinW, nPlayWinH);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.data_rl_opr);
        layoutParams.setMargins(0, margin, margin, 0);
        rlPlaybackWin.setLayoutParams(layoutParams);
    }


    /**
     * Hiding always stops playback first; showing picks the GL surface for video (bJpg false) or
     * the image view for JPEG frames and photos.
     */
    private void playWinShow(boolean bShow, boolean bJpg){

        LogUtils.log("bShow="+bShow+",bJpg="+bJpg);
        if(!bShow) {
            //不显示
            playStop();
            if(rlPlaybackWin !=null) {
                rlPlaybackWin.setVisibility(View.GONE);
            }
        } else {
            //显示
            if(rlPlaybackWin !=null) {
                rlPlaybackWin.setVisibility(View.VISIBLE);
                if(!bJpg) {
                    glsVideo.setVisibility(View.VISIBLE);
                    ImgPhoto.setVisibility(View.GONE);
                    // Puts the GL surface above other surface views in the window, while still
                    // behind the window's own content.
                    glsVideo.setZOrderMediaOverlay(true);
                } else {
                    glsVideo.setVisibility(View.GONE);
                    ImgPhoto.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Ad views and the manager are released, then pending messages are removed so the handler does
     * not touch views of a destroyed fragment; playback and audio are stopped before
     * super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if(mAdViewList != null){
            for(UNADFeedAdView adView : mAdViewList){
                adView.destroy();
            }
        }

        if(mADManager != null){
            mADManager.release();
        }
        mHandler.removeMessages(MSG_DATA_REFRESH);
        mHandler.removeMessages(MSG_P2P_CUSTNOTIFY);
        mHandler.removeMessages(MSG_FILEDEL_RESULT);
        mHandler.removeMessages(MSG_FILEDWN_RESULT);
        mHandler.removeMessages(MSG_PLAYBACK_STATUS);
        mHandler.removeMessages(MSG_YUVDATA);
        mHandler.removeMessages(MSG_VIDEOEND);
        playStop();
        cmd_LocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if(myRender != null) {
            myRender = null;
        }
    }

    /**
     * Sends an audio on or off value to the app's own node with sit 255; does nothing before the
     * app's P2P parameters exist.
     */
    private void cmd_LocalAudioOnOff(int onOff) {
        if (MyApp.p2pParam != null) {
            LogUtils.log("cmd_LocalAudioOnOff-->did=" + MyApp.p2pParam.getP2pID() + ",sit=0xff");
            IntegerBean ai = new IntegerBean();
            ai.setValue(onOff);
            IlnkApiMgr.AsynCmdSend(MyApp.p2pParam.getP2pID(), 255, 1, 9, ai);
        }
    }

    /**
     * Applies edit mode to both adapters, but the check icon, toolbar icon and batch bar follow
     * the visible category. Entering edit mode closes the preview window, which stops playback.
     */
    private void multiOprShow(boolean b) {
        LogUtils.log("rlBottom--->set------");
        pAdapter.setEditMode(b);
        vAdapter.setEditMode(b);
        if(!cataIsVid) {
            List<PlayBackFileBean> dels = pAdapter.getSelectedDatas();
            pAdapter.notifyDataSetChanged();
            if (b) {
                ivVchk.setVisibility(View.VISIBLE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_yes);

                if (dels != null && dels.size() > 0) {
                    LogUtils.log("rlBottom--->set visible");
                }

                //隐藏播放
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);
            } else {
                ivVchk.setVisibility(View.GONE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_no);
                dataLlOpr.setVisibility(View.GONE);
            }
        } else {
            vAdapter.notifyDataSetChanged();
            vAdapter.getSelectedDatas();
            if (b) {
                ivVchk.setVisibility(View.VISIBLE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_yes);

                //隐藏播放
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);

            } else {
                ivVchk.setVisibility(View.GONE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_no);
                dataLlOpr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each click gives a 100 ms vibration: the pattern waits 0 ms, vibrates 100 ms, waits 0
        // ms, and -1 means no repeat.
        if(mVibrator != null){
            LogUtils.log("mVibrator----->");
            long [] pattern = {0 , 100, 0};
            mVibrator.vibrate(pattern , -1);
        }
        switch (view.getId()){
            case R.id.btn_top_edit:
                bMulti = !bMulti;
                multiOprShow(bMulti);
                break;
            case R.id.data_ll_local:
            case R.id.data_tv_local:
                bLocal =true;
                toggleLocation(bLocal);
                break;
            case R.id.data_ll_peer:
            case R.id.data_tv_peer:

                bLocal =false;
                toggleLocation(bLocal);
                break;
            case R.id.data_ll_pic:
                toggleCata(false);
                break;
            case R.id.data_ll_album:
                toggleCata(true);
                break;
            case R.id.data_iv_playstop:
                playWinShow(false,false);
                break;
            case R.id.data_iv_vcheck:
                vhdCheck();
                break;
            // Header arrow or header body: expands or collapses group vGrpIdx of the visible list
            // and flips vGrpExpand; collapsing also hides the floating header until the next
            // scroll shows it again.
            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
                if(cataIsVid){
                    LogUtils.log("expand vGrpIdx="+vGrpIdx);
                    if(!vGrpExpand)
                    {
                        listVideo.expandGroup(vGrpIdx);
                    }
                    else {
                        llVhd.setVisibility(View.GONE);
                        listVideo.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                }else {
                    if(!vGrpExpand)
                    {
                        listPhoto.expandGroup(vGrpIdx);
                    }
                    else {
                        llVhd.setVisibility(View.GONE);
                        listPhoto.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                }
                break;

            case  R.id.data_fl_ply:
                playItems();
                break;
            case  R.id.data_fl_dwn:
                downItems();
                break;

            case  R.id.data_fl_del:
                deleItems();
                break;
            case R.id.data_fl_shr:
                itemsShare();
                break;
        }
    }

    /**
     * Select-all toggle for the group under the floating header: flips the check and selects or
     * deselects all members of group vGrpIdx, then forces the edit UI on.
     */
    private void vhdCheck() {
        if(ivVchk.isSelected()){
            ivVchk.setSelected(false);

            if(cataIsVid) {
                vAdapter.getGroup(vGrpIdx).deselectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).deselectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()="+ivVchk.isSelected());
        } else {
            ivVchk.setSelected(true);
            if(cataIsVid) {
                vAdapter.getGroup(vGrpIdx).selectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).selectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()="+ivVchk.isSelected());
        }

        multiOprShow(true);
    }
    /**
     * Local shows share and hides download, peer does the reverse; the tab colours follow. Ends in
     * rlToggleCata, so every source switch resets play state and reloads the list.
     */
    private void toggleLocation(boolean b) {
        if(b)
        {
            flShare.setVisibility(View.VISIBLE);
            flDown.setVisibility(View.GONE);
            dataLlLocal.setBackgroundColor(getResources().getColor(R.color.white));
            dataLlPeer.setBackgroundColor(getResources().getColor(R.color.transparent));
            dataTvLocal.setTextColor(getResources().getColor(R.color.text_blue));
            dataTvPeer.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            flShare.setVisibility(View.GONE);
            flDown.setVisibility(View.VISIBLE);
            dataLlLocal.setBackgroundColor(getResources().getColor(R.color.transparent));
            dataLlPeer.setBackgroundColor(getResources().getColor(R.color.white));
            dataTvLocal.setTextColor(getResources().getColor(R.color.white));
            dataTvPeer.setTextColor(getResources().getColor(R.color.text_blue));
        }
        rlToggleCata(cataIsVid);
    }

    private void showEmpty(boolean show){
        LogUtils.log("show--->"+show);
        if(show){
            llEmpty.setVisibility(View.VISIBLE);
            if(cataIsVid){
                ivEmpty.setImageResource(R.mipmap.st_empty_video);
                tvEmpty.setText(getString(R.string.hd_tips_lcl_empty_video));

                // With the peer source and exactly one device that is offline, the empty text says
                // disconnected instead of no files.
                if(!bLocal&& MyApp.gFriendsMgr.devArrayList.size()==1 && !MyApp.gFriendsMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }else {
                ivEmpty.setImageResource(R.mipmap.st_empty_photo);
                tvEmpty.setText(getString(R.string.hd_tips_lcl_empty_photo));
                if(!bLocal&& MyApp.gFriendsMgr.devArrayList.size()==1 && !MyApp.gFriendsMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }
        }
        else{
            llEmpty.setVisibility(View.GONE);
        }
    }
    /**
     * Stops playback and records the category at once; while a toggle is still marked unfinished
     * it only shows a load dialog whose 1000 ms timeout posts MSG_CATATOGGLE_FINISH, and that
     * message then runs the toggle.
     */
    private void toggleCata(boolean b) {
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");

        playStop();

        cataIsVid = b;
        if(!cataToggleFinished){
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(1000L) {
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
     * Paging restarts from the first page, the matching list is shown, and the preview is closed
     * and its state reset before refreshData, so the fetch starts from a clean state and the
     * isGetting guard is clear.
     */
    private void rlToggleCata(boolean b) {
        pageIndex = 0;
        pageCount = 0;
        if(b) {
            tvVid.setTextColor(getResources().getColor(R.color.white));
            tvPic.setTextColor(getResources().getColor(R.color.bg_60tran_press));
            listVideo.setVisibility(View.VISIBLE);
            listPhoto.setVisibility(View.GONE);
        }
        else{
            tvVid.setTextColor(getResources().getColor(R.color.bg_60tran_press));
            tvPic.setTextColor(getResources().getColor(R.color.white));
            listVideo.setVisibility(View.GONE);
            listPhoto.setVisibility(View.VISIBLE);
        }

        playWinShow(false,false);
        //复位
        resetAllStatus();
        refreshData();
    }

    /**
     * Returns every play field to idle and clears isGetting, so the following refreshData can
     * start a new fetch.
     */
    private void resetAllStatus(){
        playRatio = 0;
        isFirstShow = true;
        bDisplayFinished = true;
        presRotate = -1;
        crntStatus = 0;
        crntPlayItem = null;
        isPlaying = false;
        playDuration = 0;
        playPhotoIdx = -1;
        playStartTime = 0;
        isGetting = false;
    }

    /**
     * Description: 获取下载状态的字符串
     */
    private String getStrOfData(int curDataStatus, int dwnLen) {
        int mb = dwnLen/1000000;
        int kb = (dwnLen - mb*1000000)/1000;
        String strBlock = "";
        if(curDataStatus == 0) {
            strBlock += mb + "." + String.format("%03d", kb) + "MB";
        } else {
            strBlock = getString(R.string.tips_downloading) + mb + "." + String.format("%03d", kb) + "MB";
        }

        if(dwnLen == 0){
            strBlock = getString(R.string.file_download_finish);
        }

        return strBlock;
    }

    /**
     * Runs on the Timer's own thread, so it only posts a message and leaves view changes to the
     * handler.
     */
    public class StatusBarTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_STATUSBAR_CLOSE);
        }
    }

    /**
     * Turns a transfer event into a status line. Type 1 adds the file size to preTotalDown, 2
     * shows that total beside the current offset, 5 and 7 list the queued files, 6 counts a
     * finished download, restarts the status timer and rescans local videos. Type 9 only reads
     * progress numbers and returns without updating the bar.
     */
    protected void onP2PFileTrans(IlnkDevice idev, Object object, int eventType) {
        String inf = "";
        switch (eventType) {
            case 1:
                FileTransferBean fileTransferBean = (FileTransferBean) object;
                preTotalDown += fileTransferBean.getOffset();
                inf = getString(R.string.down_start) + fileTransferBean.getFilename() + ",size=" + fileTransferBean.getOffset();
                break;
            case 2:
                FileTransferBean fileTransferBean2 = (FileTransferBean) object;
                nowShow = SystemClock.elapsedRealtime();
                if (presShow == 0)
                    presShow = nowShow;

                inf = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + "------" + getStrOfData(1, fileTransferBean2.getOffset());
                break;
            case 3:
                FileTransferBean fileTransferBean1 = (FileTransferBean) object;
                inf = "upload start:" + fileTransferBean1.getFilename() + "/" + fileTransferBean1.getOffset();
                break;
            case 4:
                FileTransferBean fileTransferBean3 = (FileTransferBean) object;
                inf = "uploading:" + fileTransferBean3.getFilename() + "/" + fileTransferBean3.getOffset();
                break;
            case 5:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen = (ArrayList<FileTransWithDstBean>) object;
                inf = getString(R.string.file_download_wait) + fileTransWithDstBeen.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 6:
                inf = getString(R.string.file_download_finish);
                ddOverNmb++;
                initStatusBarTimer();
                getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
                break;
            case 7:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen1 = (ArrayList<FileTransWithDstBean>) object;
                inf = "upload unfilisned " + fileTransWithDstBeen1.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen1) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 8:
                inf = "upload over";
                break;
            case 9:
                FileTransProgBean fileTransProgBean = (FileTransProgBean) object;
                int fDownWaitListSize = fileTransProgBean.getfDownWaitList().size();
                int fTransDownListSize = fileTransProgBean.getfTransDownList().size();

                int fDownReq = fileTransProgBean.getfDownReq();
                int fDownOK = fileTransProgBean.getfDownOK();
                int fDownRsp = fileTransProgBean.getfDownRsp();
                int fDownTotal = fileTransProgBean.getfDownTotal();


                int fUpWaitListSize = fileTransProgBean.getfUpWaitList().size();
                int fTransUpListSize = fileTransProgBean.getfTransUpList().size();

                int fUpReq = fileTransProgBean.getfUpReq();
                int fUpOK = fileTransProgBean.getfUpOK();
                int fUpRsp = fileTransProgBean.getfUpRsp();
                int fUpTotal = fileTransProgBean.getfUpTotal();
                return;
            default:
                inf = "EventTypeFileTransEx = " + eventType;
        }

        LogUtils.log(inf + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
        updateBottomStatus(0, inf);
    }

    /**
     * Same event-to-text mapping without a device or counters; the transfer monitor thread calls
     * it when a queue drains (6 or 8) or for progress (9), and the bar update goes through
     * runOnUiThread.
     */
    private void onP2PFileTrans(Object object, int eventType) {
        String inf = "";
        switch (eventType) {
            case 1:
                FileTransferBean fileTransferBean = (FileTransferBean) object;
                preTotalDown += fileTransferBean.getOffset();
                inf = getString(R.string.down_start) + fileTransferBean.getFilename();
                break;
            case 2:
                FileTransferBean fileTransferBean2 = (FileTransferBean) object;
                nowShow = SystemClock.elapsedRealtime();
                if (presShow == 0)
                    presShow = nowShow;

                inf = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + "------" + getStrOfData(1, fileTransferBean2.getOffset());
                break;
            case 3:
                FileTransferBean fileTransferBean1 = (FileTransferBean) object;
                inf = "upload start:" + fileTransferBean1.getFilename() + "/" + fileTransferBean1.getOffset();
                break;
            case 4:
                FileTransferBean fileTransferBean3 = (FileTransferBean) object;
                inf = "uploading:" + fileTransferBean3.getFilename() + "/" + fileTransferBean3.getOffset();
                break;
            case 5:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen = (ArrayList<FileTransWithDstBean>) object;
                inf = getString(R.string.file_download_wait) + fileTransWithDstBeen.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 6:
                inf = getString(R.string.file_download_finish);
                // Rescans the local video folders so finished downloads show up in the list.
                getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
                break;
            case 7:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen1 = (ArrayList<FileTransWithDstBean>) object;
                inf = "upload unfilisned " + fileTransWithDstBeen1.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen1) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 8:
                inf = "upload over";
                break;
            case 9:
                FileTransProgBean fileTransProgBean = (FileTransProgBean) object;
                int fDownWaitListSize = fileTransProgBean.getfDownWaitList().size();
                int fTransDownListSize = fileTransProgBean.getfTransDownList().size();

                int fDownReq = fileTransProgBean.getfDownReq();
                int fDownOK = fileTransProgBean.getfDownOK();
                int fDownRsp = fileTransProgBean.getfDownRsp();
                int fDownTotal = fileTransProgBean.getfDownTotal();


                int fUpWaitListSize = fileTransProgBean.getfUpWaitList().size();
                int fTransUpListSize = fileTransProgBean.getfTransUpList().size();

                int fUpReq = fileTransProgBean.getfUpReq();
                int fUpOK = fileTransProgBean.getfUpOK();
                int fUpRsp = fileTransProgBean.getfUpRsp();
                int fUpTotal = fileTransProgBean.getfUpTotal();
                return;
            default:
                inf = "EventTypeFileTransEx = " + eventType;
        }

        LogUtils.log(inf);
        updateBottomStatus(0, inf);
    }

    /**
     * Created at most once; fires at once and then every 3000 ms, so the bottom bar is hidden at
     * the next tick after it was shown, e.g. text shown 4.5 s after start disappears at the 6 s
     * tick.
     */
    private void initStatusBarTimer() {
        if (statusBarTimer == null) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3000);
        }
    }

    /**
     * Cancels the timer and drops it, so the next initStatusBarTimer builds a fresh one.
     */
    private void deInitStatusBarTimer() {
        if (statusBarTimer != null) {
            statusBarTimer.cancel();
            statusBarTimer.purge();
            statusBarTimer = null;
        }
    }

    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int idx, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, idx, cmdType, cmdRet);
                // Every callback returns early while the fragment is not visible, so answers for a
                // screen the user has left change no lists or views.
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log(did + "-->CmdType=" + cmdType + ",cmdRet=" + cmdRet);
                // Acks of these two command types make the handler re-run the filter and regroup
                // step.
                if (cmdType == 8453
                        || cmdType == 8457) {
                    mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
                }
            }

            @Override
            public void CB_DevSdIdxFileDelAck(String did, int idx, int cmdType, int cmdRet, FileTransferBean ft) {
                super.CB_DevSdIdxFileDelAck(did, idx, cmdType, cmdRet, ft);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("did=" + did + ",del[" + cmdType + "],cmdRet=" + cmdRet + "," + ft.getFilename());

                // Delete acks for these types count one finished operation and forward the file
                // name and result to the handler, which removes the file on success; nothing is
                // posted if buildDevice returns null.
                if (cmdType == 8459 || cmdType == 8460) {
                    ddOverNmb++;
                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();

                    IlnkDevice idev = null;
                    idev = IlnkUtils.buildDevice(did, null, null);

                    if (idev != null) {
                        data.putParcelable("dev", idev);
                        data.putParcelable("data", ft);
                        data.putInt("cmdRet", cmdRet);
                        msg.setData(data);
                        msg.what = MSG_FILEDEL_RESULT;
                        msg.sendToTarget();
                    }
                }
            }

            @Override
            public void CB_SdRecFileListEx(final String did, final int gwChannel, List<FileTransferBean> fileTransferBeans, final int nPageCount, final int nPageIndex, final int nCount, final int nTotalCount) {
                super.CB_SdRecFileListEx(did, gwChannel, fileTransferBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("did=" + did + ", gwChannel=" + gwChannel + ",  nPageCount=" + nPageCount + "," +
                        "nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);

                // Each page is merged into the raw list under the video lock; listKickRepeatAdd
                // skips names already present with the same peer flag, so a page received twice
                // adds nothing. Paging numbers come from the device.
                synchronized (IlnkRecLstHandle) {
                    for (FileTransferBean item : fileTransferBeans) {
                        listKickRepeatAdd(HomePicFrag.this.ovDataList, did, gwChannel, true, item.getFilename(), item.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
            }

            @Override
            public void CB_SdPicFileListEx(final String did, int gwChannel, List<FileTransferBean> fileTransferBeans, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(did, gwChannel, fileTransferBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (isFragVisible() == false) {
                    return;
                }
                // Photo counterpart of the video list merge, under the photo lock.
                synchronized (IlnkPicLstHandle) {
                    for (FileTransferBean item : fileTransferBeans) {
                        LogUtils.log(item.toString() + "");
                        listKickRepeatAdd(HomePicFrag.this.opDataList, did, gwChannel, true, item.getFilename(), item.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
            }

            @Override
            public void CB_Snapshot(final String did, int idx, byte[] data, int dataLen) {
                super.CB_Snapshot(did, idx, data, dataLen);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("get Pic len=" + dataLen + ",isFragVisible()=" + isFragVisible());
                // A snapshot is taken only when none is pending and it is shorter than 128 × 1024
                // = 131072 bytes; a 200,000-byte image, for example, is ignored. The length is
                // kept because the buffer is reused.
                if (bPicShowing == false && data != null && data.length < 128 * 1024) {
                    bPicShowing = true;
                    System.arraycopy(data, 0, snapshotBuf, 0, data.length);
                    snapshotLen = data.length;
                    mHandler.sendEmptyMessage(MSG_RMT_SNAPSHOT);
                }
            }

            @Override
            public void CB_LocalPlayYuv(String did, int idx, int avHandler, byte[] data, int dataLen, int pts, int nExtSize, int width, int height) {
                super.CB_LocalPlayYuv(did, idx, avHandler, data, dataLen, pts, nExtSize, width, height);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("did=" + did + ", sit=" + idx + ", aviHandle=" + avHandler + ",yuvSize=" + dataLen + ", time=" + pts + ", seq=" + nExtSize + ", width=" + width + ", height=" + height);
                // YUV frames from local playback go straight to the shared frame filter and
                // handoff.
                onYuvGet(did, idx, avHandler, data, width, height, dataLen, pts);
            }

            @Override
            public void CB_LocalPlayH264(final String did, final int sit, int avHandler, byte[] data, int dataLen, int pts, int type, int nExtSize) {
                super.CB_LocalPlayH264(did, sit, avHandler, data, dataLen, pts, type, nExtSize);
                if (isFragVisible() == false) {
                    return;
                }
                // H.264 is decoded only while a current item is playing, so stray frames after
                // stop never create a decoder.
                if (crntPlayItem == null || isPlaying == false) {
                    return;
                }
                int tmpRotate = crntPlayItem.getRotate();
                // A rotation change on the item tears the decoder down; startHwDec then creates a
                // new one passing the stream handle and rotation as its last two arguments, and
                // does nothing if one already exists.
                if (presRotate != tmpRotate) {
                    presRotate = tmpRotate;
                    stopHwDec();
                }
                startHwDec(did, sit, avHandler, presRotate);
                // The decoder receives its own copy of exactly dataLen bytes.
                byte[] h264Data = new byte[dataLen];
                System.arraycopy(data, 0, h264Data, 0, dataLen);
                putH26xData2AvcDec(h264Data, type, dataLen, pts);
            }

            @Override
            public void CB_PeerPlayH264(final String did, final int sit, final int avHandler, byte[] data, int dataLen,
                                        int pts, int frameType, int nExtSize) {
                super.CB_PeerPlayH264(did, sit, avHandler, data, dataLen, pts, frameType, nExtSize);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("VideoData: did=" + did + ", sit=" + sit + ", aviHandle=" + avHandler + ",frameLen="
                        + dataLen + ", time=" + pts + ", frameType=" + frameType + ", frameNo=" + nExtSize);
                // Peer H.264 follows the same path as local H.264: play check, rotation check,
                // lazy decoder start, then a copied frame.
                if (crntPlayItem == null || isPlaying == false) {
                    return;
                }
                int tmpRotate = crntPlayItem.getRotate();
                if (presRotate != tmpRotate) {
                    presRotate = tmpRotate;
                    stopHwDec();
                }
                startHwDec(did, sit, avHandler, presRotate);
                byte[] h264Data = new byte[dataLen];
                System.arraycopy(data, 0, h264Data, 0, dataLen);
                putH26xData2AvcDec(h264Data, frameType, dataLen, pts);
            }

            @Override
            public void CB_PeerPlayYuv(String did, int idx, int avHandler, byte[] yuvData, int yuvSize, int time, int seq, int width, int height) {
                super.CB_PeerPlayYuv(did, idx, avHandler, yuvData, yuvSize, time, seq, width, height);
                if (isFragVisible() == false) {
                    return;
                }

                // Peer YUV frames use the same filter and handoff as local ones.
                onYuvGet(did, idx, avHandler, yuvData, width, height, yuvSize, time);
            }

            @Override
            public void CB_LocalPlayMjpg(String did, int idx, int avHandler, byte[] data, int dataLen, int time, int seq) {
                super.CB_LocalPlayMjpg(did, idx, avHandler, data, dataLen, time, seq);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("LocalMjpg: did=" + did + ", sit=" + idx + ", aviHandle=" + avHandler + ",dateLen=" + dataLen + ", time=" + time);
                // Local and peer JPEG frames share onMjpgGet.
                onMjpgGet(did, idx, avHandler, data, dataLen, time, seq);
            }

            @Override
            public void CB_PeerPlayMjpg(String did, int idx, int avHandler, byte[] data, int dataLen, int time, int seq) {
                super.CB_PeerPlayMjpg(did, idx, avHandler, data, dataLen, time, seq);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("PeerMjpg: did=" + did + ", sit=" + idx + ", aviHandle=" + avHandler + ",dateLen=" + dataLen + ", time=" + time);
                onMjpgGet(did, idx, avHandler, data, dataLen, time, seq);
            }

            @Override
            public void CB_PlaybackStartAck(String did, int retCode, int idx, FileTransferBean ft) {
                super.CB_PlaybackStartAck(did, retCode, idx, ft);
                if (isFragVisible() == false) {
                    return;
                }
                // The ack's idx is stored as the file offset and cmdRet is fixed to 2, so
                // playEventPrc takes the start path and uses idx as the stream handle; retCode
                // travels as sit.
                ft.setOffset(idx);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[2],cmdRet=" + idx + ",ft=" + ft.toString());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", ft);
                data.putInt("cmdRet", 2);
                data.putInt("sit", retCode);
                data.putString("did", did);
                msg.setData(data);
                msg.what = MSG_PLAYBACK_STATUS;
                msg.sendToTarget();
            }

            @Override
            public void CB_PlaybackEndAck(String did, int retCode, int idx, FileTransferBean ft) {
                super.CB_PlaybackEndAck(did, retCode, idx, ft);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[1],cmdRet=" + idx + ",ft=" + ft.toString());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", ft);
                // End ack mapped to event kind 1, which makes playEventPrc stop playback.
                data.putInt("cmdRet", 1);
                data.putInt("sit", retCode);
                data.putString("did", did);
                msg.setData(data);
                msg.what = MSG_PLAYBACK_STATUS;
                msg.sendToTarget();
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int retCode, int localPlyInf, FileTransferBean ft) {
                super.CB_EvntLocalPlayBack(did, retCode, localPlyInf, ft);
                if (isFragVisible() == false) {
                    return;
                }

                LogUtils.log("VideoData: did=" + did + ",sit=[" + retCode + ",localPlyInf=[" + localPlyInf + "],ft=" + ft.toString());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", ft);
                // The library's own event kind is forwarded unchanged as cmdRet.
                data.putInt("cmdRet", localPlyInf);
                data.putInt("sit", retCode);
                data.putString("did", did);
                msg.setData(data);
                msg.what = MSG_PLAYBACK_STATUS;
                msg.sendToTarget();
            }

            @Override
            public void CB_DevPassThrough(final String did, final int retCode1, final int retCode, final PassThroughBean ptBean) {
                super.CB_DevPassThrough(did, retCode1, retCode, ptBean);
                if (isFragVisible() == false) {
                    return;
                }
                Log.i("UNAD_SDK", "CB_DevPassThrough: cmdRet=" + retCode + ",passThrough Len=" + ptBean.getLen());
                // Only successful pass-through messages whose header parses are handled;
                // notifications carry a 12-byte command header, and anything shorter is logged and
                // skipped.
                if (retCode >= 0) {
                    byte[] data = ptBean.getData();
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(data);
                    if (cmdHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = cmdHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    switch (cmdType) {
                        case 20592:
                            if (data.length < 12) {
                                LogUtils.log("passThrough,cmdType=" + cmdType + ",len=" + data.length);
                                break;
                            }
                            // payload follows the 12-byte command header
                            byte[] notifyArr = new byte[data.length - 12];
                            System.arraycopy(data, 12, notifyArr, 0, data.length - 12);
                            NotifyBean notify = new NotifyBean();
                            // The notification is published only when parsing succeeds, and is
                            // handled on the main thread through MSG_P2P_CUSTNOTIFY.
                            if (CmdPars.GetNotify(notifyArr, data.length - 12, notify) >= 0) {
                                LogUtils.log("passThrough,cmdType=" + cmdType + ",notify=" + notify.toString());
                                mP2pNotify = notify;
                                mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void CB_FileUpDownMsg(String did, int nFilProc,
                                         int eType, FileTransferBean ft) {
                super.CB_FileUpDownMsg(did, nFilProc, eType, ft);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("eType=" + eType + ", fTrans=" + ft.toString());
                // Each transfer message restarts the monitor thread, which polls the transfer
                // manager until all queues are empty.
                startFileTransMonitorThread();
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();

                IlnkDevice idev = null;
                idev = IlnkUtils.buildDevice(did, null, null);

                if (idev != null) {
                    data.putParcelable("dev", idev);
                    data.putParcelable("data", ft);
                    data.putInt("eType", eType);
                    msg.setData(data);
                    msg.what = MSG_FILEDWN_RESULT;
                    msg.sendToTarget();
                }
            }

            @Override
            public void CB_FileCtrlAck(String did, int idx, int cmdType, int cmdRet, FileCtrlBean fCtrl) {
                super.CB_FileCtrlAck(did, idx, cmdType, cmdRet, fCtrl);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("CB_FileCtrlAck--->cmdType=" + cmdType);
                // For this command type a message with event type 6 and no file is built for
                // MSG_FILEDWN_RESULT.
                if (cmdType == 16659) {

                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();

                    IlnkDevice idev = null;
                    idev = IlnkUtils.buildDevice(did, null, null);

                    if (idev != null) {
                        data.putParcelable("dev", idev);
                        data.putParcelable("data", null);
                        data.putInt("eType", 6);
                        msg.setData(data);
                        msg.what = MSG_FILEDWN_RESULT;
                        msg.sendToTarget();
                    }
                }
            }
        };
    }


    /*将rec_name不重复的文件加入到给定的列表里面*/
    private int listKickRepeatAdd(List<PlayBackFileBean> dstDatas, String did, int sit, boolean OnPeer, String remName, int remSize, String filePath) {
        // Adds an entry unless one with the same name (case-insensitive, stored name trimmed) and
        // the same peer flag exists, so a local copy and a peer copy of one file can both be
        // listed. Returns 1 when added and 0 otherwise, which the folder scans sum into
        // totalLclCount. Local entries are passed sit -1.
        boolean ifRepeat = false;
        for (PlayBackFileBean itemData : dstDatas) {
            if (remName.equalsIgnoreCase(itemData.getRec_name().trim())) {
                /*Peer属性不同也可以同时存在*/
                if (OnPeer == itemData.isOnPeer())
                    ifRepeat = true;

            }
        }
        if (!ifRepeat) {
            PlayBackFileBean itemData = new PlayBackFileBean();
            itemData.setP2pID(did);
            itemData.setSit(sit);
            itemData.setOnPeer(OnPeer);
            itemData.setRec_name(remName);
            itemData.setRec_size(remSize);
            if (filePath != null) itemData.setBgPath(filePath);
            dstDatas.add(itemData);
            return 1;
        }
        return 0;
    }
    /*刷新数据，启动获取文件的线程*/
    private void refreshData() {
        // Starts at most one fetch at a time: a second call while isGetting is true only logs. The
        // thread scans folders or sends remote list requests depending on cataIsVid and bLocal.
        LogUtils.log("---------------->isGetting=" + isGetting);

        if (!isGetting){
            isGetting = true;
            startGetFilesThread();
            getContextDelegate().showLoading();
        } else {
            LogUtils.log("on  Getting=" + isGetting);
        }

    }

    /**
     * Runs on the main thread for MSG_DATA_REFRESH: copies raw entries whose type bit is set in
     * rTypes into the flat list, shows or hides the empty panel, then sorts and regroups under the
     * category's lock.
     */
    private void localRefreshData() {
        LogUtils.log("--------------------->");
        int filesNums = 0;
        if (cataIsVid) {
            synchronized (IlnkRecLstHandle) {
                for (PlayBackFileBean itemData : ovDataList) {
                    String recNamePure = itemData.getRec_name().trim();
                    String[] names = recNamePure.split("_");
                    // The fourth underscore field is the record type, so each name needs at least
                    // four fields; e.g. "a_b_c_2_e.avi" gives type 2, and 14 >> 2 & 1 is 1, so it
                    // is kept.
                    int rType = Integer.valueOf(names[3]);
                    int ifGet = rTypes >> rType & 1;
                    if (ifGet == 1) {
                        // The flat list is not cleared here; the duplicate check keeps entries
                        // that were already added from being added again.
                        listKickRepeatAdd(vDataList,itemData.getP2pID(),itemData.getSit(),itemData.isOnPeer(),itemData.getRec_name(),itemData.getRec_size(),null);
                    }
                }
                filesNums=vDataList.size();
            }
        } else {
            synchronized (IlnkPicLstHandle) {
                for (PlayBackFileBean itemData : opDataList) {
                    /*筛选出所有的类型不符合的内容，包括snapshot不符合显示的条件*/
                    String recNamePure = itemData.getRec_name().trim();
                    String[] names = recNamePure.split("_");
                    int rType = Integer.valueOf(names[3]);
                    int ifGet = rTypes >> rType & 1;
                    LogUtils.log("rTypes=" + rTypes + ",rType="+rType+",ifGet="+ifGet);
                    if (ifGet == 1) {
                        listKickRepeatAdd(pDataList,itemData.getP2pID(),itemData.getSit(),itemData.isOnPeer(),itemData.getRec_name(),itemData.getRec_size(),itemData.getBgPath());
                    }
                }
                filesNums=pDataList.size();
            }
        }
        // runOnUiThread runs these at once here, since the handler is already on the UI thread.
        if (filesNums > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getContextDelegate().hideMsgView();
                    showEmpty(false);
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showEmpty(true);
                }
            });
            isGetting = false;
        }
        // The lock matches the category, so the sort does not run while a callback is merging a
        // page into that category's lists.
        synchronized (cataIsVid ? IlnkRecLstHandle : IlnkPicLstHandle) {
            updateVPlistUI();
        }
        isGetting = false;
    }


    private void updateVPlistUI() {
        /*先排序，再按分组生成分组的list*/
        if (cataIsVid) {
            // sortBy 0 sorts by creation time newest first, 1 oldest first, 2 by file size largest
            // first, 3 smallest first; any other value sorts by size largest first. Time uses
            // getVideoCreateTime and size uses the file transfer offset.
            switch (sortBy) {
                case 0:
                    //时间，从大到小
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                    /*时间从小到大*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                    /*size，从大到小*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 3:
                      /*size，从小到大*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    /*size，从大到小*/
                    Collections.sort(vDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
            }
            // Groups are rebuilt from the sorted list, so group order and order within groups
            // follow the sort; then the current group is expanded and every other group collapsed.
            getGrpListExt(groupBy);
            int groupCount = vAdapter.getGroupCount();
            if (groupCount > 0) {
                if (vCrntGrpIdx < 0) vCrntGrpIdx = 0;
                listVideo.expandGroup(vCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != vCrntGrpIdx) {
                        /*收起其他所有的组*/
                        listVideo.collapseGroup(i);
                    }
                }
            }
            vAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*do nothing*/
                }
            });
        } else {
            switch (sortBy) {
                case 0:
                    /*时间从大到小*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (rhs.getVideoCreateTime() - lhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 1:
                       /*时间从小到大*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return (int) (lhs.getVideoCreateTime() - rhs.getVideoCreateTime());
                        }
                    });
                    break;
                case 2:
                     /*文件大小，从大到小*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                case 3:
                       /*文件大小，从小到大*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return lhs.getFiletrans().getOffset() - rhs.getFiletrans().getOffset();
                        }
                    });
                    break;
                default:
                    /*文件大小，从大到小*/
                    Collections.sort(pDataList, new Comparator<PlayBackFileBean>() {
                        @Override
                        public int compare(PlayBackFileBean lhs, PlayBackFileBean rhs) {
                            return rhs.getFiletrans().getOffset() - lhs.getFiletrans().getOffset();
                        }
                    });
                    break;
            }
            getGrpListExt(groupBy);
            int groupCount = pAdapter.getGroupCount();
            if (groupCount > 0) {
                if (pCrntGrpIdx < 0) pCrntGrpIdx = 0;
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();

                for (int i = 0; i < groupCount; i++) {
                    if (i != pCrntGrpIdx) {
                        /*收起其他的所有组*/
                        listPhoto.collapseGroup(i);

                    }
                }
            }
            pAdapter.notifyDataSetChanged();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*do nothing*/
                }
            });
        }

    }

    /**
     * Position of searchFor in the flat list of the current category, matched by case-insensitive
     * name and peer flag; -1 when absent or when searchFor is null.
     */
    private int getCrntIdx(PlayBackFileBean searchFor) {
        int cnt = 0;
        if (cataIsVid) {
            for (PlayBackFileBean item : vDataList) {
                if (searchFor != null && searchFor.getRec_name().equalsIgnoreCase(item.getRec_name())
                        && searchFor.isOnPeer() == item.isOnPeer()) {
                    return cnt;
                }
                cnt++;
            }
        } else {
            for (PlayBackFileBean item : pDataList) {
                if (searchFor != null && searchFor.getRec_name().equalsIgnoreCase(item.getRec_name())
                        && searchFor.isOnPeer() == item.isOnPeer()) {
                    return cnt;
                }
                cnt++;
            }
        }
        return -1;
    }

    /**
     * Loads the item at the current index. Video stops playback, clears every selection mark,
     * marks the new item and starts it; photo shows a local file at once or asks the device for a
     * snapshot, which arrives in CB_Snapshot.
     */
    private void requestCrntItemData() {
        tvVidFrmTime.setText("");
        if (cataIsVid) {
            playStop();
            LogUtils.log("crntVideoIdx=" + crntVideoIdx + ",mDataList.size()=" + vDataList.size());
            if (vDataList == null || vDataList.size() == 0) {
                String listNum = vDataList == null ? "null" : "" + vDataList.size();
                LogUtils.log("canot get video on " + crntVideoIdx + ",mDataList.size=" + listNum);
                updateVPlistUI();
                return;
            }
            // An index outside the flat list only logs and leaves playback stopped.
            if (crntVideoIdx < 0 || crntVideoIdx >= vDataList.size()) {
                LogUtils.log("cannot replay video on " + crntVideoIdx + ",mDataList.size=" + vDataList.size());
                return;
            }
            LogUtils.log("to replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
            for (PlayBackFileBean data : vDataList) {
                data.setSelected(false);
            }
            vAdapter.notifyDataSetChanged();

            if (crntVideoIdx >= 0 && crntVideoIdx < vDataList.size()){
                LogUtils.log("now replay video on " + crntVideoIdx + "," + vDataList.get(crntVideoIdx).getRec_name());
                crntPlayItem = vDataList.get(crntVideoIdx);
                playStart();
                playVideoIdx = crntVideoIdx;
                vDataList.get(playVideoIdx).setSelected(true);
                LogUtils.log("set " + crntVideoIdx + " to selected," + vDataList.get(crntVideoIdx).getRec_name());
            }
        } else {
            LogUtils.log("to requestPhotoData");
            if (pDataList == null || pDataList.size() == 0) {
                LogUtils.log("to replay video on " + crntPhotoIdx + ",pDataList==null or pDataList.size()==0");
                return;
            }
            for (PlayBackFileBean data : pDataList) {
                data.setSelected(false);
            }
            pAdapter.notifyDataSetChanged();

            if (crntPhotoIdx >= 0 && crntPhotoIdx < pDataList.size()) {
                crntPlayItem = pDataList.get(crntPhotoIdx);
                playPhotoIdx = crntPhotoIdx;
                pDataList.get(playPhotoIdx).setSelected(true);
                // isPlaying is set for photos too, so snapshot and frame handling treat the photo
                // as the active item.
                isPlaying = true;
                if (!crntPlayItem.isOnPeer()){
                    showPicData(crntPlayItem);
                } else {
                    cmd_GetRmtPic();
                }
            }
            if (!crntPlayItem.isOnPeer())showPic();
        }
    }

    /**
     * Requests the named file as a picture from the item's device; the image comes back through
     * CB_Snapshot, and the loading view stays up until showRmtPic hides it.
     */
    private void cmd_GetRmtPic(){
        LogUtils.log("cmd_GetRmtPic-->did="+crntPlayItem.getP2pID()+",sit="+crntPlayItem.getSit());
        FileTransferBean filetrans = new FileTransferBean(0, crntPlayItem.getRec_name());
        IlnkApiMgr.AsynCmdSend(crntPlayItem.getP2pID(), crntPlayItem.getSit(), 2, 10, filetrans);
        loadProgrossShow(true);
    }


    /**
     * Decodes the photo from the device's photo folder, scales it to exactly 320 × 240 and then
     * rotates it. A 1920 × 1080 photo gets scales 0.1667 and 0.2222; with rotation 90 the result
     * is 240 × 320, and playRatio uses height over width (0.5625). A decode failure is only
     * logged.
     */
    private void showPicData(PlayBackFileBean crntPlayItem) {
        Bitmap bitmap = BitmapFactory.decodeFile(MyApp.getInstance().DevPhotoFolderGet(this.crntPlayItem.getP2pID().replace("-","")) + "/" + crntPlayItem.getRec_name(), null);
        if (bitmap != null) {
            LogUtils.log("dialog pic ok-->");
            int rotate =crntPlayItem.getRotate();

            nVideoWidth = bitmap.getWidth();
            nVideoHeight = bitmap.getHeight();
            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) 320) / nVideoWidth;
            float scaleHeight = ((float) 240) / nVideoHeight;
            matrix.setScale(scaleWidth, scaleHeight);
            matrix.postRotate(rotate);
            Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, nVideoWidth, nVideoHeight, matrix, false);
            LogUtils.log("scaleWidth="+scaleWidth+",scaleHeight="+scaleHeight+",ImgPhoto="+ImgPhoto.getMeasuredWidth()+"*"+ImgPhoto.getMeasuredHeight()+",newBmp="+newBmp.getWidth()+"*"+newBmp.getHeight());
            ImgPhoto.setImageBitmap(newBmp);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
        } else {
            LogUtils.log("dialog pic ok-->failed");
        }

    }

    /**
     * Decodes the first snapshotLen bytes of the buffer and scales and rotates as showPicData
     * does, with bitmap filtering on. Both branches clear bPicShowing, so the next snapshot can be
     * accepted whether or not decoding worked.
     */
    private void showRmtPic(byte [] picData,PlayBackFileBean crntPlayItem){
        loadProgrossShow(false);
        Bitmap bitmap = BitmapFactory.decodeByteArray(picData,0,snapshotLen);
        if (bitmap != null) {
            LogUtils.log("dialog pic ok-->" + picData.length);
            tvVidFrmTime.setText("");
            int rotate =crntPlayItem.getRotate();

            nVideoWidth = bitmap.getWidth();
            nVideoHeight = bitmap.getHeight();
            LogUtils.log("rotate="+rotate);
            if (rotate == 0 || rotate == 180) {
                playRatio = (float) nVideoWidth / nVideoHeight;
            } else {
                playRatio = (float) nVideoHeight / nVideoWidth;
            }
            int orgWidth=bitmap.getWidth();
            int orgHeight=bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) 320) / orgWidth;
            float scaleHeight = ((float) 240) / orgHeight;
            matrix.postScale(scaleWidth, scaleHeight);
            matrix.postRotate(rotate);
            Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, true);

            ImgPhoto.setImageBitmap(newBmp);
            tvVidFrmTime.setText(crntPlayItem.getDate() + " " + crntPlayItem.getTime());
            playWinShow(true, true);
            showPic();
            bPicShowing = false;
        } else {
            LogUtils.log("dialog pic failed-->"+snapshotLen);
            tvVidFrmTime.setText(getString(R.string.tips_play_failed));
            bPicShowing = false;

        }

    }


    /*刷新图片列表并定位到当前分组*/
    private void showPic() {
        LogUtils.log("smoothScrollToPosition");
        isGetting = false;
        LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx);

        if (pDataList.isEmpty()) {
            pGrpList.clear();
        } else {
            getGrpListExt(groupBy);
            pCrntGrpIdx = getCrntGrpIdx();
            int groupCount = pAdapter.getGroupCount();
            if (groupCount > 0) {
                if (pCrntGrpIdx < 0) pCrntGrpIdx = 0;
                LogUtils.log("smoothScrollToPosition");
                listPhoto.expandGroup(pCrntGrpIdx);
                reScroll2crntPos();
                for (int i = 0; i < groupCount; i++) {
                    if (i != pCrntGrpIdx) {
                        listPhoto.collapseGroup(i);
                    }
                }
            }
            if (this.crntPlayItem != null) {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhoto=" + this.crntPlayItem.getRec_name());

            } else {
                LogUtils.log("pDataList.size=" + pDataList.size() + ",pGrpList.size=" + pGrpList.size() + ",pCrntGrpIdx=" + pCrntGrpIdx + ",crntPhotoIdx=" + crntPhotoIdx + ",crntPhotoIdx=null");

            }
        }
        pAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Outside edit mode, expanding a different group makes its first member the current item
        // and group, and expanding any group collapses all others, so at most one group is open.
        // In edit mode several groups may stay open.
        if (cataIsVid) {
            if (!vAdapter.isEditMode()) {
                if (vCrntGrpIdx != groupPosition) {
                    /*选中新的视频文件*/
                    List<PlayBackFileBean> crntGroupData = vGrpList.get(groupPosition).getMemberList();
                    // getMemberList().get(0) needs a non-empty group, which holds for groups built
                    // by getGrpListExt for groupBy 0, 1 or 2, since each group is created for an
                    // item that is then added to it.
                    PlayBackFileBean crntData = crntGroupData.get(0);
                    int idx=getCrntIdx(crntData);
                    if (idx >= 0 ){
                        crntVideoIdx=idx;
                        vCrntGrpIdx = groupPosition;
                    }

                }
                /*收起其他所有的组*/
                for (int i = 0; i < vGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listVideo.collapseGroup(i);
                    }
                }
            }

        } else {
            if (!pAdapter.isEditMode()) {
                if (pCrntGrpIdx != groupPosition) {
                    /*选中新的图片文件*/
                    List<PlayBackFileBean> crntGroupData = pGrpList.get(groupPosition).getMemberList();
                    PlayBackFileBean crntData = crntGroupData.get(0);
                    int idx = getCrntIdx(crntData);
                    if (idx >= 0) {
                        crntPhotoIdx = idx;
                        pCrntGrpIdx=groupPosition;
                    }
                }
                /*收起图片列表的其他所有组*/
                for (int i = 0; i < pGrpList.size(); i++) {
                    if (i != groupPosition) {
                        listPhoto.collapseGroup(i);
                    }
                }

            }

        }

    }

    @Override
    public void OnVideoClick(PlayBackFileGroup crntItemGpData, boolean isSelectedAll, int groupPosition, PlayBackFileBean data, int childPosition) {
        // Stops inline preview and resets play state before taking the tapped item, so opening
        // fullscreen never overlaps a running preview.
        LogUtils.log("Video--onChildClick groupPosition=" + groupPosition + ",childPosition=" + childPosition);
        SystemValue.backNmb=0;
        playStop();
        resetAllStatus();
        crntPlayItem = vAdapter.getChild(groupPosition, childPosition);
        vCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }


    @Override
    public void OnPhotoClick(PlayBackFileGroup crntItemGpData, boolean isSelectedAll, int groupPosition, PlayBackFileBean data, int childPosition) {
        LogUtils.log("Photo--onChildClick groupPosition=" + groupPosition + ",childPosition=" + childPosition);
        // Photo taps reset play state and open fullscreen without a stop command, since playStop
        // sends one only for the video category.
        resetAllStatus();
        SystemValue.backNmb=0;
        crntPlayItem = pAdapter.getChild(groupPosition, childPosition);
        pCrntGrpIdx = groupPosition;
        actionPlaySingle(crntPlayItem);
    }

    @Override
    public void OnItemLongClick(PlayBackFileGroup crntItemGpData, boolean isSelectedAll, int groupPosition, PlayBackFileBean data, int childPosition) {
        LogUtils.log("------------------------------------------>");
        SystemValue.backNmb=0;
        // Long press closes the preview and opens the pressed item fullscreen whatever its
        // position in the flat list.
        this.playWinShow(false,false);
        if (cataIsVid){
            crntPlayItem=vAdapter.getChild(groupPosition,childPosition);
        } else {
            crntPlayItem=pAdapter.getChild(groupPosition,childPosition);
        }
        toFullscreenPlay();
    }

    @Override
    public void OnCheckChange(boolean isSelectAll, int selectedCount, int CrntGrp) {
        // The group where a check changed becomes the category's current group; the edit UI is
        // redrawn for the present bMulti.
        LogUtils.log("isSelectedAll=" + isSelectAll + ",selectedCount=" + selectedCount);
        if (cataIsVid) {
            vCrntGrpIdx=CrntGrp;
        } else pCrntGrpIdx=CrntGrp;
        multiOprShow(bMulti);

    }

    @Override
    public void onChkSelect(PlayBackFileBean data) {
        LogUtils.log("Select=" + data.toString());
    }

	/**
	 * Three-state play control: idle starts playback, 1 moves to 2 with command value 4, 2 moves
	 * back to 1 with command value 5 and the offset from the start. E.g. playCrntTime 130 and
	 * playStartTime 100 send 30.
	 */
	private void playCtrl() {
		if(null == crntPlayItem) {
			LogUtils.log("null==crntVideo,giveup-------------------->\n");
			return;
		}
		switch(crntStatus) {
		case 0:
			playStart();
			break;
		case 1:
			crntStatus = 2;
			cmd_PlayCtrl(0, 4);
			break;
		case 2:
			int sTime = playCrntTime - playStartTime;
			crntStatus = 1;
			cmd_PlayCtrl(sTime, 5);
			break;
		}

	}

	

	/**
	 * Sets isPlaying and the status together; stopping also arms isFirstShow so the next session
	 * shows the window again on its first frame. A non-null text replaces the time label.
	 */
	private void resetPlayStatus(boolean isPlay, String time) {
		isPlaying = isPlay;
		if(!isPlay) {
			isFirstShow = true;
			crntStatus = 0;
		} else {
			crntStatus = 1;
		}
		if(null != time) {
			tvVidFrmTime.setText(time);
		}
	}

	/**
	 * Appends item to the first existing group whose key matches: groupBy 0 compares dates, 1
	 * device ids, 2 the peer flag. Returns false when no group matches or groupBy is none of
	 * these.
	 */
	private boolean findGrpExt(PlayBackFileBean item, int groupBy) {
		if(cataIsVid) {
			switch (groupBy) {
			case 0:
				String day = item.getDate();
				for (PlayBackFileGroup mGroup : vGrpList) {
					if (mGroup.getDate().equalsIgnoreCase(day)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 1:
				String fileType = item.getP2pID();
				for (PlayBackFileGroup mGroup : vGrpList) {
					if (mGroup.getP2pId().equalsIgnoreCase(fileType)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 2:
				boolean loc = item.isOnPeer();
				for (PlayBackFileGroup mGroup : vGrpList) {
					if (loc == mGroup.isOnPeer()) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;

			default:
				break;
			}
		} else {
			switch (groupBy) {
			case 0:
				String day = item.getDate();
				for (PlayBackFileGroup mGroup : pGrpList) {
					if (mGroup.getDate().equalsIgnoreCase(day)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 1:
				String fileType = item.getP2pID();
				for (PlayBackFileGroup mGroup : pGrpList) {
					if (mGroup.getP2pId().equalsIgnoreCase(fileType)) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;
			case 2:
				boolean loc = item.isOnPeer();
				for (PlayBackFileGroup mGroup : pGrpList) {
					if (loc == mGroup.isOnPeer()) {
						mGroup.getMemberList().add(item);
						return true;
					}
				}
				break;

			default:
				break;
			}
		}
		return false;
	}
	
	/**
	 * Rebuilds the groups from the flat list of the current category: when no group fits an item,
	 * a new group with that item's keys is added and the item placed in it. E.g. sorted dates D1,
	 * D1, D2 give groups D1 (2 items) and D2 (1 item). The last argument is 0 for videos and 1 for
	 * photos.
	 */
	private void getGrpListExt(int groupBy) {
		if(cataIsVid) {
			vGrpList.clear();
			for(PlayBackFileBean item: vDataList) {
				if(!findGrpExt(item, groupBy)) {
					String day = item.getDate();
					String fileType = item.getP2pID();
					boolean loc = item.isOnPeer();

					ArrayList<PlayBackFileBean> list = new ArrayList<PlayBackFileBean>();
					PlayBackFileGroup group = new PlayBackFileGroup(list, groupBy, loc, day, fileType, 0);
					vGrpList.add(group);
					findGrpExt(item, groupBy);
				}
			}
		} else {
			pGrpList.clear();
			for(PlayBackFileBean item: pDataList) {
				if(!findGrpExt(item, groupBy)) {
					String day = item.getDate();
					String fileType = item.getP2pID();
					boolean loc = item.isOnPeer();

					ArrayList<PlayBackFileBean> list = new ArrayList<PlayBackFileBean>();
					PlayBackFileGroup group = new PlayBackFileGroup(list, groupBy, loc, day, fileType, 1);
					pGrpList.add(group);
					findGrpExt(item, groupBy);
				}
			}
		}
	}
	
	/**
	 * Index of the group containing crntPlayItem, matched by name; 0 when there is no current
	 * item, and -1 when there are no groups or no group holds the item, since the loop leaves i
	 * equal to the group count.
	 */
	private int getCrntGrpIdx() {
		if(cataIsVid) {
			if(null == vGrpList || 0 == vGrpList.size()) return -1;
			int groupNmb = vGrpList.size(), i = 0;
			if(0 < groupNmb) {
				if(null != crntPlayItem) {
					for (PlayBackFileGroup group : vGrpList) {
						List<PlayBackFileBean> members = group.getMemberList();
						for (PlayBackFileBean item : members) {
							LogUtils.log("crntVideo=" + crntPlayItem.getRec_name() + ",eV=" + item.getRec_name());
							if (crntPlayItem.getRec_name().equalsIgnoreCase(item.getRec_name())) {
								return i;
							}
						}
						i++;
					}
					if(i < groupNmb) return i;
					else return -1;
				} else {
					return 0;
				}
			} else return -1;
		} else {
			if(null == pGrpList || 0 == pGrpList.size()) return -1;
			int groupNmb = pGrpList.size(), i = 0;
			if(0 < groupNmb) {
				if(null != crntPlayItem) {
					for (PlayBackFileGroup group : pGrpList) {
						List<PlayBackFileBean> members = group.getMemberList();
						for (PlayBackFileBean item : members) {
							LogUtils.log("crntPhoto=" + crntPlayItem.getRec_name() + ",eV=" + item.getRec_name());
							if (crntPlayItem.getRec_name().equalsIgnoreCase(item.getRec_name())) {
								return i;
							}
						}
						i++;
					}
					if(i < groupNmb) return i;
					else return -1;
				} else {
					return 0;
				}
			} else return -1;
		}
	}

	/**
	 * Video list rebuild outside the handler path: clears fetch and loading state, regroups,
	 * expands only the current group (or group 0 when it is not found), scrolls toward the current
	 * item and redraws.
	 */
	private void updateVidLstView() {
		isGetting = false;
		getContextDelegate().hideLoadDialog();
		getContextDelegate().hideMsgView();
		
		LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx=" + vCrntGrpIdx);

		if(vDataList.isEmpty()) {
			vGrpList.clear();
			tvStatusTips.setText(getString(R.string.tips_no_record));
		} else {
			getGrpListExt(groupBy);
			vCrntGrpIdx = getCrntGrpIdx();
			LogUtils.log("get record=" + vDataList.size() + ",groupNmb=" + vGrpList.size());
			int childNmb = vAdapter.getGroupCount();
			if (0 < childNmb) {
				if(0 > vCrntGrpIdx) {
					vCrntGrpIdx = 0;
				}
				listVideo.expandGroup(vCrntGrpIdx);
				reScroll2crntPos();
				for (int i = 0; i < childNmb; i++) {
					if (i != vCrntGrpIdx) {
						listVideo.collapseGroup(i);
					}
				}
			}
			if(null != crntPlayItem) {
				LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx="
						+ vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
			} else {
				LogUtils.log("mDataList.size=" + vDataList.size() + ",mGrpList.size=" + vGrpList.size() + ",crntGrpIdx="
						+ vCrntGrpIdx + ",crntVideoIdx=" + crntVideoIdx + ",crntVideo=null");
			}
		}
		vAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Photo counterpart of updateVidLstView.
	 */
	private void updatePicLstView() {
		isGetting = false;
		getContextDelegate().hideLoadDialog();
		getContextDelegate().hideMsgView();
		
		LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx=" + pCrntGrpIdx);

		if(pDataList.isEmpty()) {
			pGrpList.clear();
			tvStatusTips.setText(getString(R.string.tips_no_record));
		} else {
			getGrpListExt(groupBy);
			pCrntGrpIdx = getCrntGrpIdx();
			LogUtils.log("get record=" + pDataList.size() + ",groupNmb=" + pGrpList.size());
			int childNmb = pAdapter.getGroupCount();
			if (0 < childNmb) {
				if(0 > pCrntGrpIdx) {
					pCrntGrpIdx = 0;
				}
				listPhoto.expandGroup(pCrntGrpIdx);
				reScroll2crntPos();
				for (int i = 0; i < childNmb; i++) {
					if (i != pCrntGrpIdx) {
						listPhoto.collapseGroup(i);
					}
				}
			}
			if(null != crntPlayItem) {
				LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx="
						+ pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=" + crntPlayItem.getRec_name());
			} else {
				LogUtils.log("mDataList.size=" + pDataList.size() + ",mGrpList.size=" + pGrpList.size() + ",crntGrpIdx="
						+ pCrntGrpIdx + ",crntVideoIdx=" + crntPhotoIdx + ",crntVideo=null");
			}
		}
		pAdapter.notifyDataSetChanged();
	}
	
	// Scrolls the current list so that the current item of the current group becomes visible.
	private void reScroll2crntPos() {
		if(cataIsVid) {
			// Reads what is visible now; the runnables below are posted, so they run after the
			// expand and collapse calls have laid the list out. They capture these values, not
			// fresh ones.
			int firstVisibleItem = listVideo.getFirstVisiblePosition();
			long myPos = listVideo.getExpandableListPosition(firstVisibleItem);
			int group = ExpandableListView.getPackedPositionGroup(myPos);
			int child = ExpandableListView.getPackedPositionChild(myPos);
			vCrntGrpView = vAdapter.getGroupView(group, true, null, null);

			int lastVisibleItem = listVideo.getLastVisiblePosition();
			int vItemCount = lastVisibleItem - firstVisibleItem;
			// E.g. first visible 0, last 9, group 0 and video 12: 12 ≥ 9 − 0 − 1 = 8, so the first
			// runnable selects child 12 − (9 − 0 − 0 − 1) = 4 in group 0; any negative result
			// becomes -1.
			int smoothScrollPos = crntVideoIdx - (vItemCount - vCrntGrpIdx - 1);
			LogUtils.log("1--smoothScrollToPosition=" + smoothScrollPos
					+ ",group=" + group + ",child=" + child
					+ "--firstVisibleItem=" + firstVisibleItem + ",lastVisible=" + listVideo.getLastVisiblePosition()
					+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=0");
			if(lastVisibleItem > firstVisibleItem && crntVideoIdx >= (lastVisibleItem - vCrntGrpIdx - 1)) {
				listVideo.post(new Runnable() {
						@Override
						public void run() {
							int smoothScrollPos = crntVideoIdx - (lastVisibleItem - firstVisibleItem - vCrntGrpIdx - 1);
							if(smoothScrollPos < 0) smoothScrollPos = -1;
							listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollPos, true);

							int firstPos = listVideo.getFirstVisiblePosition();
							int lastPos = listVideo.getLastVisiblePosition();
							long myPos = listVideo.getExpandableListPosition(firstPos);
							int group = ExpandableListView.getPackedPositionGroup(myPos);
							int child = ExpandableListView.getPackedPositionChild(myPos);
							LogUtils.log("2--smoothScrollToPosition=" + smoothScrollPos
									+ ",group=" + group + ",child=" + child
									+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
									+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
						}
				});
			}
			// When the current item is at or above the top row plus the group index, the second
			// runnable selects a child counted back from the current item; a negative result
			// becomes -1.
			if(crntVideoIdx <= firstVisibleItem + vCrntGrpIdx) {
				listVideo.post(new Runnable() {
					@Override
					public void run() {
						int smoothScrollPos = -1;
						if(lastVisibleItem > firstVisibleItem) {
							smoothScrollPos = crntVideoIdx - (lastVisibleItem - firstVisibleItem - vCrntGrpIdx);
						}
						if(smoothScrollPos < 0) smoothScrollPos = -1;
						listVideo.setSelectedChild(vCrntGrpIdx, smoothScrollPos, true);

						int firstPos = listVideo.getFirstVisiblePosition();
						int lastPos = listVideo.getLastVisiblePosition();
						long myPos = listVideo.getExpandableListPosition(firstPos);
						int group = ExpandableListView.getPackedPositionGroup(myPos);
						int child = ExpandableListView.getPackedPositionChild(myPos);
						LogUtils.log("3--smoothScrollToPosition=" + smoothScrollPos
								+ ",group=" + group + ",child=" + child
								+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
								+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
					}
				});
			}
		} else {
			// Photo list uses the same arithmetic with crntPhotoIdx and pCrntGrpIdx.
			int firstVisibleItem = listPhoto.getFirstVisiblePosition();
			long myPos = listPhoto.getExpandableListPosition(firstVisibleItem);
			int group = ExpandableListView.getPackedPositionGroup(myPos);
			int child = ExpandableListView.getPackedPositionChild(myPos);
			pCrntGrpView = pAdapter.getGroupView(group, true, null, null);

			int lastVisibleItem = listPhoto.getLastVisiblePosition();
			int vItemCount = lastVisibleItem - firstVisibleItem;
			int smoothScrollPos = crntPhotoIdx - (vItemCount - pCrntGrpIdx - 1);
			LogUtils.log("1--smoothScrollToPosition=" + smoothScrollPos
					+ ",group=" + group + ",child=" + child
					+ "--firstVisibleItem=" + firstVisibleItem + ",lastVisible=" + listPhoto.getLastVisiblePosition()
					+ ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=0");
			if(lastVisibleItem > firstVisibleItem && crntPhotoIdx >= (lastVisibleItem - pCrntGrpIdx - 1)) {
				listPhoto.post(new Runnable() {
						@Override
						public void run() {
							int smoothScrollPos = crntPhotoIdx - (lastVisibleItem - firstVisibleItem - pCrntGrpIdx - 1);
							if(smoothScrollPos < 0) smoothScrollPos = -1;
							listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollPos, true);

							int firstPos = listPhoto.getFirstVisiblePosition();
							int lastPos = listPhoto.getLastVisiblePosition();
							long myPos = listPhoto.getExpandableListPosition(firstPos);
							int group = ExpandableListView.getPackedPositionGroup(myPos);
							int child = ExpandableListView.getPackedPositionChild(myPos);
							LogUtils.log("2--smoothScrollToPosition=" + smoothScrollPos
									+ ",group=" + group + ",child=" + child
									+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
									+ ",crntVideoIdx=" + crntVideoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
						}
				});
			}
			if(crntPhotoIdx <= firstVisibleItem + pCrntGrpIdx) {
				listPhoto.post(new Runnable() {
					@Override
					public void run() {
						int smoothScrollPos = -1;
						if(lastVisibleItem > firstVisibleItem) {
							smoothScrollPos = crntPhotoIdx - (lastVisibleItem - firstVisibleItem - pCrntGrpIdx);
						}
						if(smoothScrollPos < 0) smoothScrollPos = -1;
						listPhoto.setSelectedChild(pCrntGrpIdx, smoothScrollPos, true);

						int firstPos = listPhoto.getFirstVisiblePosition();
						int lastPos = listPhoto.getLastVisiblePosition();
						long myPos = listPhoto.getExpandableListPosition(firstPos);
						int group = ExpandableListView.getPackedPositionGroup(myPos);
						int child = ExpandableListView.getPackedPositionChild(myPos);
						LogUtils.log("3--smoothScrollToPosition=" + smoothScrollPos
								+ ",group=" + group + ",child=" + child
								+ "--firstVisibleItem=" + firstPos + ",lastVisible=" + lastPos
								+ ",crntPhotoIdx=" + crntPhotoIdx + ",visibleItemCount=" + vItemCount + ",totalItemCount=" + 0);
					}
				});
			}
		}
	}

	/**
	 * Returns the extension including its dot, e.g. "clip.avi" gives ".avi"; null when there is no
	 * dot or the dot is the first character, e.g. ".hidden".
	 */
	private String getExt(String name) {
		String ext = null;
		int period = name.lastIndexOf(".");
		if(period > 0) {
			ext = name.substring(period);
		}
		return ext;
	}

    /**
     * Runs on the list thread: clears both video lists, then walks each device's video folder
     * under the library work folder. A file is kept only if it is not a directory, its extension
     * ends in "avi" and its name has more than four underscore fields; device ids are stored with
     * dashes removed.
     */
    private void getLocalVideoList(SdRecfileSearchBean fileSearchBean) {
        synchronized (IlnkRecLstHandle) {
            vDataList.clear();
            ovDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;
            for (IlnkDevice mDevice : MyApp.gFriendsMgr.devArrayList) {
                String wkPath = "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/video";
                File wkFiles = new File(IlnkUtils.getIlnkFile(getContext()), wkPath);
                if (!wkFiles.exists()) {
                    LogUtils.log("not exists " + wkPath);
                    continue;
                } else {
                    // The filter is used only for its side effect of adding entries; the array
                    // listFiles returns is not kept.
                    wkFiles.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String filename = pathname.getName();
                            int filesize = (int) pathname.length();
                            if (!pathname.isDirectory() && (getExt(filename) != null && getExt(filename).endsWith("avi"))) {
                                if (!StringUtils.isEmpty(filename) && filename.split("_").length > 4) {
                                    totalLclCount += listKickRepeatAdd(ovDataList, mDevice.getDevId().replace("-", ""), -1, false, filename, filesize, null);
                                } else {
                                    LogUtils.log("illegal filename----");
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        }
        mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
    }

    /**
     * Photo scan like getLocalVideoList, for "jpg" files in each device's photo folder; each
     * accepted file also gets a thumbnail from jpgFile2Thumb, whose path is stored with the entry.
     */
    private void getLocalPhotoList(SdRecfileSearchBean fileSearchBean) {
        synchronized (IlnkPicLstHandle) {
            pDataList.clear();
            opDataList.clear();
            totalLclCount = 0;
            totalRmtCount = 0;

            for (IlnkDevice mDevice : MyApp.gFriendsMgr.devArrayList) {
                String bgFolder=EdwinFileUtil.getPhotoDirPath(getContext(),false)+mDevice.getDevId();
                String wkPath = "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/photo";
                File wkFiles = new File(IlnkUtils.getIlnkFile(getContext()), wkPath);
                if (!wkFiles.exists()) {
                    LogUtils.log("not exists " + wkPath);
                    continue;
                } else {
                    LogUtils.log("exists " + wkPath);
                    wkFiles.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String filename = pathname.getName();
                            int filesize = (int) pathname.length();
                            if (!pathname.isDirectory() && (getExt(filename) != null && getExt(filename).endsWith("jpg"))) {
                                if (!StringUtils.isEmpty(filename)) {
                                    if (filename.split("_").length > 4) {
                                        String bgPath=ImageUtil.jpgFile2Thumb(pathname,bgFolder);
                                        totalLclCount += listKickRepeatAdd(opDataList, mDevice.getDevId().replace("-", ""), -1, false, filename, filesize, bgPath);
                                        LogUtils.log("filename: " + filename + " , size: " + filesize + " , bgPath: " + bgPath);
                                    }
                                }
                            }
                            return true;
                        }
                    });
                }
            }
        }
        // Posted after the lock is released, so the handler's filter step can take the same lock.
        mHandler.sendEmptyMessage(MSG_DATA_REFRESH);
    }

    /**
     * Builds the download confirm dialog. Only peer items are kept; the first three are previewed
     * as date, time and duration, later ones as a single "......" line, then the count. With none
     * kept a toast replaces the dialog.
     */
    private void diagDownload(final ArrayList<PlayBackFileBean> dataList, boolean isSingle) {
        //构造显示错误的数据以及显示
        final ArrayList<PlayBackFileBean> finalList = new ArrayList<>();
        String strTips = "";
        int i = 0;
        boolean mkFlag = false;
        for (PlayBackFileBean fileBean : dataList) {
            boolean isPeer = fileBean.isOnPeer();
            if (isPeer) {
                // Reads the second and third underscore fields of the source name as a seconds
                // timestamp and a duration in seconds.
                String[] _sp = fileBean.getFiletrans().getSrcName().split("_");
                String yymmdd = _sp[1].trim();
                String hhmmss = DateUtil.getTimeStr(StringUtils.toLong(yymmdd) * 1000);
                String yyddmm = DateUtil.getDateStr3(StringUtils.toLong(yymmdd) * 1000);
                int duration_s = StringUtils.toInt(_sp[2].trim());
                finalList.add(fileBean);
                i++;
                if (i > 3) {
                    if (!mkFlag) {
                        strTips += "......\n";
                        mkFlag = true;
                    }
                } else {
                    strTips += yyddmm + ", " + hhmmss + ", " + duration_s + getString(R.string.unit_sec) + "\n";
                }
            }
        }
        strTips += getString(R.string.str_summry) + ":" + finalList.size();

        String title;
        if (isSingle) {
            title = cataIsVid ? getString(R.string.data_export, getString(R.string.hd_str_video)) : getString(R.string.data_export, getString(R.string.hd_str_photo));
        } else {
            title = cataIsVid ? getString(R.string.datas_export, getString(R.string.hd_str_video)) : getString(R.string.datas_export, getString(R.string.hd_str_photo));
        }
        if (finalList.size() != dataList.size()) {
            strTips += "\n" + getString(R.string.tips_somefilesfilted);
            if (finalList.size() == 0) {
                getContextDelegate().showToast(getString(R.string.no_invalid_selected));
                return;
            }
        }
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(strTips)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playStop();
                        String p2pId = "";
                        String tmpId = "";
                        int sit = -1, tmpSit = -1;
                        int diffP2pNmb = 0;
                        ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
                        // Consecutive items of one device form a batch; when the device changes,
                        // the previous batch is queued with the transfer manager. Items of one
                        // device that are not adjacent therefore go out as separate batches. A
                        // batch needs a non-empty id and a sit of 0 or more.
                        for (PlayBackFileBean bean : finalList) {
                            p2pId = bean.getP2pID();
                            sit = bean.getSit();
                            if (!IlnkUtils.isSameId(tmpId, p2pId)) {
                                LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + tmpId + ",sit=" + tmpSit + ",ftList.size()=" + ftList.size());
                                // hand the collected files of the previous peer to the transfer manager
                                if (ftList.size() > 0 && !tmpId.isEmpty() && tmpSit >= 0) {
                                    LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + tmpId + ",sit=" + tmpSit + ",ftList.size()=" + ftList.size());
                                    MyApp.gFileTransMgr.addFileTrans(tmpId, tmpSit, 2, ftList);
                                }
                                diffP2pNmb++;
                                ftList.clear();
                                tmpId = p2pId;
                                tmpSit = sit;
                            }
                            String[] _sp = bean.getRec_name().trim().split("_");
                            // Destination is a folder derived from the timestamp field plus the
                            // file name, with a video or photo label.
                            FileTransWithDstBean dst = (cataIsVid) ? new FileTransWithDstBean(0, getFilePath(0, _sp[1]) + "/" + bean.getRec_name(), "video") : new FileTransWithDstBean(0, getFilePath(1, _sp[1]) + "/" + bean.getRec_name(), "photo");
                            ftList.add(dst);
                        }
                        ddNeedNmb = ftList.size();
                        if (ftList.size() > 0 && !tmpId.isEmpty() && tmpSit >= 0) {
                            LogUtils.log("diffP2pNmb=" + diffP2pNmb + ",p2pId=" + tmpId + ",sit=" + tmpSit + ",ftList.size()=" + ftList.size());
                            MyApp.gFileTransMgr.addFileTrans(tmpId, tmpSit, 2, ftList);
                        }
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Builds the delete confirm dialog for both sources: items are split by peer flag, the first
     * three are previewed, and the dialog shows separate remote and local counts.
     */
    private void diagDelete(final ArrayList<PlayBackFileBean> dataList, boolean isSingle) {
        //构造显示错误的数据以及显示
        final ArrayList<PlayBackFileBean> finalRmtList = new ArrayList<>();
        final ArrayList<PlayBackFileBean> finalLclList = new ArrayList<>();
        String strTips = "";
        int i = 0;
        boolean mkFlag = false;
        for (PlayBackFileBean fileBean : dataList) {
            boolean isPeer = fileBean.isOnPeer();
            String[] _sp = fileBean.getRec_name().split("_");
            String yymmdd = _sp[1].trim();
            String hhmmss = DateUtil.getTimeStr(StringUtils.toLong(yymmdd) * 1000);
            String yyddmm = DateUtil.getDateStr3(StringUtils.toLong(yymmdd) * 1000);
            int duration_s = StringUtils.toInt(_sp[2].trim());
            if (isPeer) {
                finalRmtList.add(fileBean);
            } else {
                finalLclList.add(fileBean);
            }
            i++;
            if (i > 3) {
                if (!mkFlag) {
                    strTips += "......\n";
                    mkFlag = true;
                }
            } else {
                strTips += yyddmm + ", " + hhmmss + ", " + duration_s + getString(R.string.unit_sec) + "\n";
            }
        }
        if (finalRmtList.size() > 0) {
            strTips += getString(R.string.str_remote) + getString(R.string.str_summry) + finalRmtList.size();
        }
        if (finalLclList.size() > 0) {
            strTips += "\n" + getString(R.string.str_local) + getString(R.string.str_summry) + finalLclList.size();
        }

        String title;
        if (isSingle) {
            title = cataIsVid ? getString(R.string.data_del, getString(R.string.hd_str_video)) : getString(R.string.data_del, getString(R.string.hd_str_photo));
        } else {
            title = cataIsVid ? getString(R.string.datas_del, getString(R.string.hd_str_video)) : getString(R.string.datas_del, getString(R.string.hd_str_photo));
        }
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(strTips)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, playback stops, local files are deleted directly and each
                        // remote file gets its own delete command; ddNeedNmb ends as the sum of
                        // both counts.
                        playStop();
                        delLocalVidPics(finalLclList);
                        ddNeedNmb = finalLclList.size();
                        delRmtVidPics(finalRmtList);
                        ddNeedNmb += finalRmtList.size();
                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Converts the video adapter's selection into transfer entries, with a dated destination path
     * when isAll is true and the bare name otherwise.
     */
    private ArrayList<FileTransWithDstBean> getEditSelectedItems(boolean isAll) {
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        ArrayList<FileTransWithDstBean> resList = new ArrayList<>();
        for (PlayBackFileBean bean : dataList) {
            String[] _sp = bean.getRec_name().trim().split("_");
            FileTransWithDstBean dst = isAll ? new FileTransWithDstBean(0, getFilePath(0, _sp[1]) + "/" + bean.getRec_name(), "video") : new FileTransWithDstBean(0, bean.getRec_name(), "video");
            resList.add(dst);
        }
        return resList;
    }

    /**
     * Reads the selection of the visible category's adapter; one item or several only changes the
     * dialog title from singular to plural.
     */
    private void downItems() {
        List<PlayBackFileBean> dataList = vAdapter.getSelectedDatas();
        if (!cataIsVid) {
            dataList = pAdapter.getSelectedDatas();
        }
        if (dataList != null && !dataList.isEmpty()) {
            if (dataList.size() > 1) {
                diagDownload((ArrayList<PlayBackFileBean>) dataList, false);
            } else {
                diagDownload((ArrayList<PlayBackFileBean>) dataList, true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        }
    }

    private void deleItems() {
        List<PlayBackFileBean> dataList = cataIsVid ? vAdapter.getSelectedDatas() : pAdapter.getSelectedDatas();
        if (dataList != null && !dataList.isEmpty()) {
            if (dataList.size() > 1) {
                diagDelete((ArrayList<PlayBackFileBean>) dataList, false);
            } else {
                diagDelete((ArrayList<PlayBackFileBean>) dataList, true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        }
    }

    /**
     * Several selected items open the multi-play screen, with at most four videos; a single item
     * opens fullscreen play.
     */
    private void playItems() {
        List<PlayBackFileBean> dataList = cataIsVid ? vAdapter.getSelectedDatas() : pAdapter.getSelectedDatas();
        if (dataList != null && !dataList.isEmpty()) {
            if (cataIsVid && dataList.size() > 4) {
                getContextDelegate().showToast(getString(R.string.max_playfiles));
                return;
            }
            if (dataList.size() > 1) {
                for (PlayBackFileBean fileBean : dataList) {
                    LogUtils.log("" + fileBean.toString());
                }
                actionPlayMulti(dataList);
            } else {
                crntPlayItem = dataList.get(0);
                toFullscreenPlay();
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
        }
    }

    /**
     * Only local items can be shared; if the selection holds only peer files, a toast explains and
     * nothing is sent.
     */
    private void itemsShare() {
        List<PlayBackFileBean> allselectedItems = new ArrayList<>();
        List<PlayBackFileBean> dataList = cataIsVid ? vAdapter.getSelectedDatas() : pAdapter.getSelectedDatas();
        if (dataList != null && !dataList.isEmpty()) {
            for (PlayBackFileBean bean : dataList) {
                if (!bean.isOnPeer()) {
                    allselectedItems.add(bean);
                }
            }
        } else {
            getContextDelegate().showToast(getString(R.string.file_no_selected));
            return;
        }
        if (allselectedItems.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_share_onlylocal));
        } else {
            LogUtils.log("validItems--->" + allselectedItems.size());
            actionShareMulti(allselectedItems);
        }
    }

    /**
     * Opens fullscreen only for an item found in the current flat list; otherwise nothing happens.
     */
    private void actionPlaySingle(PlayBackFileBean item) {
        if (item != null) {
            int crntIdx = getCrntIdx(item);//是否有错误
            if (crntIdx >= 0) {
                if (cataIsVid) {
                    //吧数据传递到全屏播放；
                    toFullscreenPlay();
                } else {
                    toFullscreenPlay();
                }
            }
        }
    }

    /**
     * Passes the selected items, the category flag and a device built for the app's own node with
     * type -1 to the multi-play screen; nothing opens if buildDevice returns null.
     */
    private void actionPlayMulti(List<PlayBackFileBean> datas) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("key_playback_list", (ArrayList<? extends Parcelable>) datas);
        IlnkDevice ilnkDevice = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
        if (ilnkDevice != null) {
            ilnkDevice.setType(-1);
            bundle.putParcelable("key_dev_info", ilnkDevice);
            bundle.putBoolean("key_multiplay_type", cataIsVid);
            getContextDelegate().gotoActivity(PlayBackMultiAty.class, bundle);
        }
    }

    /**
     * Builds one URI per file. From API 24 a FileProvider URI with the authority package name plus
     * ".fileProvider" is used, since plain file URIs cannot be shared there; earlier versions use
     * the file URI. The read-permission flag lets the receiving app open the content.
     */
    private void actionShareMulti(List<PlayBackFileBean> datas) {
        if (datas != null && datas.size() > 0) {
            ArrayList<Uri> uris = new ArrayList<Uri>();
            for (PlayBackFileBean bean : datas) {
                String uristr = AppUtils.getIlnkFileFullPathName(getActivity(), bean.getP2pID(), bean.getRec_name());
                LogUtils.log("" + uristr);
                File file = new File(uristr);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   ////如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                uris.add(uri);
            }
            boolean isMultiple = (uris.size() > 1);
            Intent intent = new Intent(isMultiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (isMultiple) {
                intent.setType("*/*");
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                // A single video is sent as one octet-stream; a single photo still goes out as a
                // one-element multiple send of any type.
                if (cataIsVid) {
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
                } else {
                    intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("*/*");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                }
            }
            startActivity(Intent.createChooser(intent, "分享文件"));
        }
    }

    /**
     * Shows old and new page size and prompt setting; confirming saves only those two values.
     */
    private void diagSaveParam() {
        String title = getString(R.string.tips_save);
        String strTips = "old pageSize is " + mPageSize + ",now pageSize is " + pageSize + "\n" +
                "old prompts is " + mPrompts + ",now prompts is " + isPrompts;
        LogUtils.log("" + strTips);
        new TwoButtonDialog()
                .setTitle(title)
                .setDetail(strTips)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_global_rvideo_pagesize", pageSize);
                        SharedPreferencesUtil.saveBooleanData(getActivity(), "key_global_rvideo_prompts", isPrompts);
                    }
                })
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Asks before loading more remote items. A new page size keeps what is loaded: pageIndex 1
     * with size 8 means 16 items; size 5 gives 16 / 5 = 3, so pageIndex becomes 2. With 23 items
     * in total, pageCount is 23 / 5 = 4, raised to 5 because 20 < 23; getNextPage then asks for
     * page 3.
     */
    private void diagNextPage() {
        String tips = getString(R.string.sdcard_total, totalRmtCount + "") + ", now " + ovDataList.size() + "," + getString(R.string.data_list_page) + ": " + pageCount;
        LogUtils.log("tips=" + tips);
        final RemoteListGetDialog ymdHmsDialog = new RemoteListGetDialog();
        ymdHmsDialog
                //将第一个按钮的内容设置为“确认”
                .setOkStr(getString(R.string.str_ok))
                //将第二个按钮的内容设置为“取消”
                .setCancelStr(getString(R.string.str_cancel));

        ymdHmsDialog.setTips(totalRmtCount, ovDataList.size(), pageSize);
        ymdHmsDialog.setOnConfirmClick(new RemoteListGetDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int nowSize, boolean notAskAgain) {
                // Ticking "don't ask again" turns prompting off for this screen only;
                // diagSaveParam is what stores it.
                if (notAskAgain) {
                    isPrompts = false;
                }
                if (nowSize != pageSize) {
                    // keep the already loaded items when the page size changes
                    int mPageIdx = ((pageIndex + 1) * pageSize) / nowSize;
                    LogUtils.log("tips:mPageIdx=" + mPageIdx + ",pageIndex+1)*pageSize=" + (pageIndex + 1) * pageSize + ",mPageSize=" + nowSize + ",pageIndex=" + pageIndex);
                    pageSize = nowSize;
                    pageIndex = (mPageIdx > 0) ? (mPageIdx - 1) : -1;
                    pageCount = totalRmtCount / pageSize;
                    if (pageCount * pageSize < totalRmtCount) pageCount++;
                    getNextPage();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        ymdHmsDialog.show(getSupportFragmentManager(), "__listget_dlg__");
    }

    /**
     * Loads the next page only while pages remain. A pending minVideoDelIdx restarts at the page
     * holding that index, e.g. 13 with size 8 gives page 1, and is then cleared. The request goes
     * to every known device; answers merge into the raw list without duplicates.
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
            for (IlnkDevice device : MyApp.gFriendsMgr.devArrayList) {
                if (cataIsVid) {
                    cmd_RemoteVideoListGet(device, new SdRecfileSearchBean(pageIndex, pageSize));
                } else {
                    cmd_RemotePhotoListGet(device, new SdRecfileSearchBean(pageIndex, pageSize));
                }
            }
            getContextDelegate().showToast(getString(R.string.common_loading_message));
        } else {
            getContextDelegate().showToast(getString(R.string.common_load_more_end));
        }
    }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    // When scrolling stops at the bottom with autoload on, more remote items are loaded, after a
    // prompt unless prompting was turned off.
    if (scrollState == SCROLL_STATE_IDLE) {
      if (isLoad && isAutoload) {
        LogUtils.log("firstVisibleItem=?");
        if (isPrompts) {
          diagNextPage();
        } else {
          getNextPage();
        }
      } else {
        if (cataIsVid) {
          int firstVisPos = listVideo.getFirstVisiblePosition();
          int lastVisPos = listVideo.getLastVisiblePosition();
        } else {
          int firstVisPos = listPhoto.getFirstVisiblePosition();
          int lastVisPos = listPhoto.getLastVisiblePosition();
        }

      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // 当滚动到最后一行  
    if (firstVisibleItem + visibleItemCount == totalItemCount) {
      isLoad = true;
    } else {
      isLoad = false;
    }
    // When a child row is at the top, the floating header copies the check state, arrow, date and
    // count from that row's group header; when a group header itself is at the top, the floating
    // header is hidden so two headers are not shown.
    if (cataIsVid) {
      ExpandableListView expandableListView = (ExpandableListView) view;
      long pos = expandableListView.getExpandableListPosition(firstVisibleItem);
      int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
      if (groupPosition >= 0 && vAdapter.getGroupCount() != 0) {
        vCrntGrpView = vAdapter.getGroupView(groupPosition, true, null, null);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastPos = listVideo.getLastVisiblePosition();
        if (childPosition != -1) {
          vGrpIdx = groupPosition;
          vGrpExpand = true;
          ImageView ivVchk = vCrntGrpView.findViewById(R.id.iv_check);
          this.ivVchk.setImageResource(R.drawable.ic_check_selector);
          // Group selection state: 0 unchecked, 1 checked, 2 unchecked with the partial-check
          // icon.
          switch (cataIsVid ? vGrpList.get(vGrpIdx).selectedState() : pGrpList.get(vGrpIdx).selectedState()) {
            case 0:
              this.ivVchk.setSelected(false);
              break;
            case 1:
              this.ivVchk.setSelected(true);
              break;
            case 2:
              this.ivVchk.setSelected(false);
              this.ivVchk.setImageResource(R.mipmap.st_check_some);
          }
          ImageView ivVexpand = vCrntGrpView.findViewById(R.id.iv_expand);
          this.ivVexpand.setSelected(ivVexpand.isSelected());
          TextView ivVdate = vCrntGrpView.findViewById(R.id.tv_date);
          this.tvVdate.setText(ivVdate.getText());
          TextView ivVtCount = vCrntGrpView.findViewById(R.id.tv_tcount);
          this.tvVTcount.setText(ivVtCount.getText());
          llVhd.setVisibility(View.VISIBLE);
          llVhd.bringToFront();
        } else {
          llVhd.setVisibility(View.GONE);
        }
      }
    } else {
      ExpandableListView expandableListView = (ExpandableListView) view;
      long pos = expandableListView.getExpandableListPosition(firstVisibleItem);
      int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
      if (groupPosition >= 0 && pAdapter.getGroupCount() != 0) {
        pCrntGrpView = pAdapter.getGroupView(groupPosition, true, null, null);
        int childPosition = ExpandableListView.getPackedPositionChild(pos);
        int lastPos = listPhoto.getLastVisiblePosition();
        if (childPosition != -1) {
          vGrpIdx = groupPosition;
          vGrpExpand = true;
          ImageView ivVchk = pCrntGrpView.findViewById(R.id.iv_check);
          this.ivVchk.setImageResource(R.drawable.ic_check_selector);
          switch (cataIsVid ? vGrpList.get(vGrpIdx).selectedState() : pGrpList.get(vGrpIdx).selectedState()) {
            case 0:
              this.ivVchk.setSelected(false);
              break;
            case 1:
              this.ivVchk.setSelected(true);
              break;
            case 2:
              this.ivVchk.setSelected(false);
              this.ivVchk.setImageResource(R.mipmap.st_check_some);
          }
          ImageView pVexpand = pCrntGrpView.findViewById(R.id.iv_expand);
          ivVexpand.setSelected(pVexpand.isSelected());
          TextView pVdate = pCrntGrpView.findViewById(R.id.tv_date);
          tvVdate.setText(pVdate.getText());
          TextView pTvTCount = pCrntGrpView.findViewById(R.id.tv_tcount);
          tvVTcount.setText(pTvTCount.getText());
          llVhd.setVisibility(View.VISIBLE);
          llVhd.bringToFront();
        } else {
          llVhd.setVisibility(View.GONE);
        }
      }
    }
  }

  /**
   * Removes entries whose name contains delName from both video lists under the lock, then
   * regroups. Below API 24 only the first match in each list is removed; from API 24 removeIf
   * removes every match.
   */
  private void updateLocalVidByDel(String delName) {
    synchronized (IlnkRecLstHandle) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        int index = 0;
        boolean mContain = false;
        for (PlayBackFileBean playBackFileBean : vDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          vDataList.remove(index);
        }
        index = 0;
        mContain = false;
        for (PlayBackFileBean playBackFileBean : ovDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          ovDataList.remove(index);
        }
      } else {
        vDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
        ovDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
      }
      updateVPlistUI();
    }
  }

  /**
   * Photo counterpart of updateLocalVidByDel, under the photo lock.
   */
  private void updateLocalPicByDel(String delName) {
    synchronized (IlnkPicLstHandle) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        int index = 0;
        boolean mContain = false;
        for (PlayBackFileBean playBackFileBean : pDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          pDataList.remove(index);
        }
        index = 0;
        mContain = false;
        for (PlayBackFileBean playBackFileBean : opDataList) {
          String vStrBe = playBackFileBean.getRec_name();
          if (vStrBe.contains(delName)) {
            mContain = true;
            break;
          }
          index++;
        }
        if (mContain) {
          opDataList.remove(index);
        }
      } else {
        pDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
        opDataList.removeIf(playBackFileBean -> {
          String vStrBe = playBackFileBean.getRec_name();
          if (!vStrBe.contains(delName)) {
            return false;
          } else {
            return true;
          }
        });
      }
      updateVPlistUI();
    }
  }

  /**
   * Routes a deleted name to the list of the visible category.
   */
  private void updateLocalListViewByDel(String delName) {
    if (cataIsVid) {
      updateLocalVidByDel(delName);
    } else {
      updateLocalPicByDel(delName);
    }
  }

  /**
   * Stops inline preview, then opens the single-play screen with the category flag, the current
   * item and a device built for the app's own node with type -1; without a current item only an
   * error is logged.
   */
  private void toFullscreenPlay() {
    if (crntPlayItem != null) {
      LogUtils.log(crntPlayItem.toString());
      playStop();
      IlnkDevice localDev = IlnkUtils.buildDevice(MyApp.p2pParam.getP2pID(), getString(R.string.str_myself), null);
      if (localDev != null) {
        localDev.setType(-1);
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        bundle.putParcelable("key_dev_info", localDev);
        bundle.putParcelable("key_playback_item", crntPlayItem);
        bundle.putBoolean("key_playback_videoorphoto", cataIsVid);
        getContextDelegate().gotoActivity(PlayBackSingleAty.class, bundle);
      }
    } else {
      LogUtils.log("error---->crntPlayItem is null\n");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    LogUtils.log("HomeData--->onResume-------->");
    // The status timer is started on resume and cancelled in onInvisible; the vibrator dropped in
    // onPause is fetched again.
    initStatusBarTimer();
    if (mVibrator == null) {
      mVibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
    }
    bMultiShowAlready = true;
    TabMainActivity.getInstance().setMainBottomShow(true);
    if (mADManager != null) {
      mADManager.onResume();
    }
  }

  @Override
  public void onPause() {
    // The vibrator is cancelled and released, and onResume fetches it again.
    super.onPause();
    LogUtils.log("HomeData--->onPause-------->");
    if (mADManager != null) {
      mADManager.onPause();
    }
    if (mVibrator != null) {
      LogUtils.log("---------------->15");
      mVibrator.cancel();
      mVibrator = null;
    }
  }

  @Override
  protected synchronized void onVisible() {
    super.onVisible();
    LogUtils.log("HomeData--->onVisible-------->visible=" + visible);
    if (visible > 0) {
      MyApp.addP2PAppCallBack(mP2pCallBack);
      refreshData();
    }
    ++visible;
    SystemValue.backNmb = 0;
    toggleLocation(bLocal);
  }

  @Override
  protected void onInvisible() {
    super.onInvisible();
    LogUtils.log("HomeData--->onInvisible-------->bMultiShowAlready=" + bMultiShowAlready);
    deInitStatusBarTimer();
    MyApp.removeP2PAppCallBack(mP2pCallBack);
    SystemValue.backNmb = 0;
    if (bMultiShowAlready) {
      playWinShow(false,false);
    }
  }

  @Override
  protected void onXEventRecv(EdwinEvent<?> event) {
    super.onXEventRecv(event);
    XLog.e("UNAD_SDK", "receive event code : " + event.getEventCode() + " , desc: "
        + Constants.getEventDesc(event.getEventCode()));
    // Only this event code gets a user-visible network-problem toast; all events are logged with
    // their description.
    switch (event.getEventCode()) {
      case 9977:
        getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
        break;
      default:
        break;
    }
  }


  /**
   * Spinner on: frame time hidden and the image cleared to a plain colour. Off: spinner hidden and
   * time shown. Wrapped in runOnUiThread because frame callbacks call it too.
   */
  private void loadProgrossShow(final boolean isShow) {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (isShow) {//progress load show
          llProgress.setVisibility(View.VISIBLE);
          ImgPhoto.setImageResource(R.color.ucrop_color_crop_background);
          tvVidFrmTime.setVisibility(View.GONE);
        } else {
          llProgress.setVisibility(View.GONE);
          tvVidFrmTime.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  //P2P notify process
  private void p2pNotifyPrc() {
    // Only notification type 0 is handled; it carries storage-card status.
    switch (mP2pNotify.getnType()) {
      case 0:
        p2pNotifySdStatus();
        break;
      default:
    }
  }

  //SD卡状态
  private void p2pNotifySdStatus() {
    // The notification object for this type is read as an integer status. Status 4 marks the card
    // present and refreshes without a message; 0 refreshes and says unplugged only if the card was
    // present before. Other known codes show their message as a toast and in the status bar, and
    // unknown codes are ignored.
    IntegerBean sdStatus = (IntegerBean) mP2pNotify.getnObj();
    LogUtils.log("sdStatus=" + sdStatus.getValue());
    int detailResId = -1;
    switch (sdStatus.getValue()) {
      case 0:
        detailResId = R.string.sd_status_unexist;
        if (isSdExist) {
          isSdExist = false;
          refreshData();
          detailResId = R.string.other_tfplugout;
        }
        break;
      case 1:
        detailResId = R.string.sd_status_unformat;
        break;
      case 2:
      case 3:
      case 5:
      case 6:
        detailResId = R.string.sd_status_bad_format;
        break;
      case 4:
        if (!isSdExist) {
          isSdExist = true;
          refreshData();
        }
        return;
      case 7:
        detailResId = R.string.sd_status_recording;
        break;
      default:
        return;
    }

    getContextDelegate().showToast(getString(detailResId));
    updateBottomStatus(0, getString(detailResId));
  }

  //Deletes local videos or photos
  private void delLocalVidPics(ArrayList<PlayBackFileBean> playList) {
    // Deletes each local file from its device's video or photo folder; each successful deletion
    // counts one finished operation and posts a result with cmdRet 0, which makes the handler drop
    // it from the lists. Directories are deleted without a result message, and an exception for
    // one file is logged while the loop goes on.
    String recName;
    int cnt = 0;
    for (PlayBackFileBean pbFile : playList) {
      recName = pbFile.getRec_name();
      LogUtils.log( cnt++ + "--" + recName);
      try {
        String delThumbPath, delVipFullName;
        if (cataIsVid) {
          delThumbPath = MyApp.getInstance().DevVideoFolderGet(pbFile.getP2pID().replace("-", ""));
        } else {
          delThumbPath = MyApp.getInstance().DevPhotoFolderGet(pbFile.getP2pID().replace("-", ""));
        }
        delVipFullName = delThumbPath + "/" + pbFile.getRec_name();
        LogUtils.log("delete: " + delThumbPath + "/" + pbFile.getRec_name());
        File dFile = new File(delVipFullName);
        if (dFile.isDirectory()) {
          FileUtil.deleteDirectory(delVipFullName);
        } else {
          if (FileUtil.deleteFile(delVipFullName)) {
            ++ddOverNmb;
            FileTransferBean ftbCur = new FileTransferBean();
            ftbCur.setFilename(pbFile.getRec_name());
            ftbCur.setOffset(0);
            Message pckMsg = mHandler.obtainMessage();
            Bundle dlBundle = new Bundle();
            dlBundle.putParcelable("data", ftbCur);
            dlBundle.putInt("cmdRet", 0);
            pckMsg.setData(dlBundle);
            pckMsg.what = MSG_FILEDEL_RESULT;
            pckMsg.sendToTarget();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  //Deletes remote videos or photos, grouped by device
  private void delRmtVidPics(ArrayList<PlayBackFileBean> playList) {
    // Sends one delete command per remote file, batching consecutive items by device in the same
    // way as the download path; a batch goes out only with a non-empty device id and a sit of 0 or
    // more.
    String p2pId;
    int sit;
    ArrayList<FileTransWithDstBean> ftList = new ArrayList<>();
    String oldP2pId = "";
    int oldIdx = 0;
    int oldSit = -1;
    for (PlayBackFileBean pbFile : playList) {
      p2pId = pbFile.getP2pID();
      sit = pbFile.getSit();
      if (!IlnkUtils.isSameId(oldP2pId, p2pId)) {
        LogUtils.log("diffP2pNmb=" + oldIdx + ",p2pId=" + oldP2pId +
            ",sit=" + oldSit + ",ftList.size()=" + ftList.size());
        if (ftList.size() > 0 && !oldP2pId.isEmpty() && oldSit >= 0) {
          int nc = 0;
          for (FileTransWithDstBean ftCur : ftList) {
            LogUtils.log(nc++ + "--" + ftCur.getSrcName());
            FileTransferBean ftbCur = new FileTransferBean(0, ftCur.getSrcName());
            cmd_PlayFileDel(oldP2pId, oldSit, cataIsVid, ftbCur);
          }
        }
        ++oldIdx;
        ftList.clear();
        oldP2pId = p2pId;
        oldSit = sit;
      }
      pbFile.getRec_name().trim().split("_");
      ftList.add(new FileTransWithDstBean(0, pbFile.getRec_name(), "video"));
    }
    if (ftList.size() > 0 && !oldP2pId.isEmpty() && oldSit >= 0) {
      LogUtils.log("diffP2pNmb=" + oldIdx + ",p2pId=" + oldP2pId +
          ",sit=" + oldSit + ",ftList.size()=" + ftList.size());
      if (ftList.size() > 0 && !oldP2pId.isEmpty() && oldSit >= 0) {
        int nc = 0;
        for (FileTransWithDstBean ftCur : ftList) {
          LogUtils.log( nc++ + "--" + ftCur.getSrcName());
          FileTransferBean ftbCur = new FileTransferBean(0, ftCur.getSrcName());
          cmd_PlayFileDel(oldP2pId, oldSit, cataIsVid, ftbCur);
        }
      }
    }
  }

  /**
   * Deletes one file on a device with command 12 for videos or 13 for photos within group 2; the
   * answer arrives in CB_DevSdIdxFileDelAck.
   */
  private void cmd_PlayFileDel(String did, int sit, boolean isVideo, FileTransferBean fileTrans) {
    LogUtils.log("cmd_PlayFileDel-->did=" + did + ",sit=" + sit);
    if (isVideo) {
      IlnkApiMgr.SynCmdSend(did, sit, 2, 12, fileTrans);
    } else {
      IlnkApiMgr.SynCmdSend(did, sit, 2, 13, fileTrans);
    }
  }

  protected Thread getGetFileListTh() {
    // Returns a fresh thread when the field is null; startGetFilesThread always stops and clears
    // the field first, so each fetch runs on a new thread, which matters because a thread cannot
    // be started twice.
    return getFileListTh == null ? new Thread() {
      @Override
      public void run() {
        long st = SystemClock.elapsedRealtime();
        HomePicFrag.this.getFileList();
        long timeDiff = (SystemClock.elapsedRealtime() - st);
        LogUtils.log("need time " + timeDiff + "ms " + " " + st);
      }
    } : getFileListTh;
  }

  /**
   * Clears both video lists and posts a refresh at once so the old list disappears, then asks
   * every node in the P2P node manager for the requested page; pages merge in through
   * CB_SdRecFileListEx.
   */
  private void getPeerVideoList(SdRecfileSearchBean rFileSearch) {
    synchronized (IlnkRecLstHandle) {
      vDataList.clear();
      ovDataList.clear();
      totalLclCount = totalRmtCount = 0;
    }
    mHandler.sendEmptyMessage(MSG_DATA_REFRESH);

    for (IlnkDevice iDev : IlnkP2pNodesMgr.devArrayList) {
      cmd_RemoteVideoListGet(iDev, rFileSearch);
    }
  }

  /**
   * Photo counterpart of getPeerVideoList; answers arrive through CB_SdPicFileListEx.
   */
  private void getPeerPhotoList(SdRecfileSearchBean rFileSearch) {
    synchronized (IlnkPicLstHandle) {
      pDataList.clear();
      opDataList.clear();
      totalLclCount = totalRmtCount = 0;
    }
    mHandler.sendEmptyMessage(MSG_DATA_REFRESH);

    for (IlnkDevice iDev : IlnkP2pNodesMgr.devArrayList) {
      cmd_RemotePhotoListGet(iDev, rFileSearch);
    }
  }

  /**
   * Runs on the list thread; the category and source flags pick one of four loaders, all starting
   * from the current page index and size.
   */
  private void getFileList() {
    SdRecfileSearchBean rFileSearch = new SdRecfileSearchBean(pageIndex, pageSize);
    if (cataIsVid) {
      if (bLocal) {
        getLocalVideoList(rFileSearch);
      } else {
        getPeerVideoList(rFileSearch);
      }
    } else {
      if (bLocal) {
        getLocalPhotoList(rFileSearch);
      } else {
        getPeerPhotoList(rFileSearch);
      }
    }
  }

  //Requests the remote photo list from a device
  private void cmd_RemotePhotoListGet(IlnkDevice iDev, SdRecfileSearchBean rFileSearch) {
    LogUtils.log("cmd_RemotePhotoListGet-->did=" + iDev.getDevId() + ",sit=" + iDev.getSit());
    IlnkApiMgr.AsynCmdSend(iDev.getDevId(), iDev.getSit(), 2,
        8,
        rFileSearch);
  }

  //Requests the remote video list from a device
  private void cmd_RemoteVideoListGet(IlnkDevice iDev, SdRecfileSearchBean rFileSearch) {
    LogUtils.log("cmd_RemoteVideoListGet-->did=" + iDev.getDevId() + ",sit=" + iDev.getSit());
    IlnkApiMgr.AsynCmdSend(iDev.getDevId(), iDev.getSit(), 2,
        9,
        rFileSearch);
  }

  /**
   * Stops any previous fetch thread before starting a new one.
   */
  protected void startGetFilesThread() {
    stopGetFilesThread();
    getFileThRunFlag = true;
    getFileListTh = getGetFileListTh();
    if (getFileListTh != null) {
      if (!getFileListTh.isAlive()) {
        getFileListTh.start();
      }
    }
  }

  /**
   * Clears the run flag and waits at most 150 ms for the thread before dropping the reference.
   */
  protected void stopGetFilesThread() {
    if (getFileListTh == null) {
      return;
    }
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


    @Override
    protected void onNodeNew(int tag, Object data) {

    }

    @Override
    protected void onNodeUpdate(int tag, Object data) {

    }

    @Override
    protected void onBizNotify(int tag, Object data) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }


    /**
     * 0 蓝色
     * 1 红色
     * 其他 清空提示文字
     **/
    private void updateBottomStatus(final int infType, final String infStr) {
        // Runs on the UI thread because transfer events reach this from the monitor thread. Type 0
        // colours the text blue, 1 red, and any other type clears the text.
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

                // Non-null text shows the bar, restarts the presShow/nowShow clock and ends in
                // red for type 1 or text_blue otherwise; null hides the bar.
                if (infStr != null) {
                    presShow = nowShow = SystemClock.elapsedRealtime();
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

    private void onYuvGet(String did, int sit, int stream, byte[] data, int width, int height, int dataLen, int tFrameNmb) {
        // Debug switch: with it on, every frame is logged.
        if (debugme) {
            LogUtils.log("VideoData:sit=" + sit + ",tFrameNmb=" + vidFrameNo + ",dataID=" + did + ",streamid=" + stream + ",time=" + tFrameNmb + ",len=" + dataLen + "\n" + crntPlayItem);
        }
        vidFrameNo += 1;
        loadProgrossShow(false);
        if (!bDisplayFinished) {
            lostFrame += 1;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + did + ",streamid=" + stream + ",time=" + tFrameNmb + ",len=" + dataLen + ",w*h=" + width + " * " + height);
            }
            return;
        }
        // A frame is kept only while playing, from the current item's device, with a matching sit
        // (or item sit 255) and a matching stream (or item stream -1). Frames are not copied, so
        // videoData refers to the caller's array.
        if (isPlaying && crntPlayItem != null && IlnkUtils.isSameId(crntPlayItem.getP2pID(), did) && (crntPlayItem.getSit() == sit || crntPlayItem.getSit() == 255) && (crntPlayItem.getStream() == stream || crntPlayItem.getStream() == -1)) {// 判断同一个东西
            bDisplayFinished = false;
            videoData = data;
            videoDataLen = dataLen;
            nVideoWidth = width;
            nVideoHeight = height;
            // A positive timestamp is used as the play time; otherwise the time is counted from
            // the start, e.g. start 100 and the 25th frame give 125.
            if (tFrameNmb > 0) {
                playCrntTime = tFrameNmb;
            } else {
                playCrntTime = playStartTime + vidFrameNo;
            }
            mHandler.sendEmptyMessage(MSG_YUVDATA);
        } else {
            LogUtils.log("isPlaying=" + isPlaying + ",crntPlayItem=" + ((crntPlayItem != null) ? crntPlayItem.getP2pID() : "null") + ",did=" + did + ",sit=" + ((crntPlayItem != null) ? String.valueOf(crntPlayItem.getSit()) : "null") + "[" + sit + "],getStream=" + ((crntPlayItem != null) ? String.valueOf(crntPlayItem.getStream()) : "null") + "[" + stream + "]");
        }

    }


    /**
     * Decodes each JPEG frame on the calling thread and hands it to the handler through the same
     * bDisplayFinished flag as YUV frames; it does not check device or stream. A frame that fails
     * to decode releases the flag at once.
     */
    private void onMjpgGet(String did, int sit, int stream, byte[] data, int dataLen, int tFrameNmb, int time) {
        vidFrameNo += 1;
        loadProgrossShow(false);
        if (!bDisplayFinished) {
            lostFrame += 1;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + did + ",streamid=" + stream + ",time=" + tFrameNmb + ",len=" + dataLen + ",w*h=" + width + " * " + height);
            }
            return;
        }
        bDisplayFinished = false;

        videoDataLen = dataLen;
        if (tFrameNmb > 0) {
            playCrntTime = tFrameNmb;
        } else {
            playCrntTime = playStartTime + vidFrameNo;
        }
        mBitmap = BitmapFactory.decodeByteArray(data, 0, dataLen);
        if (mBitmap != null) {
            nVideoWidth = mBitmap.getWidth();
            nVideoHeight = mBitmap.getHeight();
            mHandler.sendEmptyMessage(MSG_JPGDATA);
        } else {
            bDisplayFinished = true;
            LogUtils.log("decode failed---->dateLen=" + dataLen);
        }

    }

    /**
     * Creates the decoder only once, and only when the device supports AVC decoding; the last two
     * arguments are the stream handle and rotation passed by the H.264 callbacks. Decoded frames
     * re-enter onYuvGet, so they pass the same filter and handoff as raw YUV.
     */
    private void startHwDec(String did, int sit, int w, int h) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + w + ",bRotate=" + h);
                }
                if (IlnkUtils.IsSupportAvcCodec()) {//设备支持硬解时才创建解码器
                    avcDec = new AvcDecoder(did, sit, w, h);
                    avcDec.setCallback(new AvcDecoder.ICallBack() {
                        @Override
                        public void onDecFrame(String from, int sit, int stream, byte[] data, int width, int height, int dateLen, int timeStamp) {
                            onYuvGet(from, sit, stream, data, width, height, dateLen, timeStamp);
                        }

                        @Override
                        public void onDecFrame(String from, int sit, int stream, byte[] data, int width, int height) {

                        }
                    });
                }
            }
        }
    }


    /**
     * Resets the frame and drop counters even when no decoder exists, so each play session counts
     * from zero.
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
     * Data is dropped when no decoder exists or playback has stopped, so late frames after stop
     * never reach a released decoder.
     */
    private void putH26xData2AvcDec(byte[] hData, int iAvcSize, int blockId, int iFrmCrop) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec != null && isPlaying) {
                avcDec.putData(hData, iAvcSize, blockId, iFrmCrop);
            }
        }
    }

    /**
     * The item values 0 to 3 match the sortBy cases in updateVPlistUI.
     */
    private void initSortChoice() {
        sortChoiceList.clear();
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec), 0));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc), 1));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec), 2));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc), 3));
    }

    /**
     * The item values 0 to 2 match the groupBy cases in findGrpExt.
     */
    private void initGroupChoice() {
        groupChoiceList.clear();
        groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_camera), 1));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_location), 2));
    }

    /**
     * Stores the chosen sort, persists it for the next start and re-sorts the visible category at
     * once.
     */
    private void sortSwitch() {
        new ChooseDataDialog().
                setTitle(getString(R.string.str_sort))
                .setCurData(new EdwinItem(sortBy + "", sortBy))
                .setDatas(sortChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        Log.i("UNAD_SDK", "choose delete" + data.getVal());
                        sortBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_sort", sortBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");

    }

    /**
     * Stores the chosen grouping, persists it and regroups the visible category at once.
     */
    private void groupSwitch() {
        new ChooseDataDialog().
                setTitle(getString(R.string.str_group))
                .setCurData(new EdwinItem(groupBy + "", groupBy))
                .setDatas(groupChoiceList)
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnDataChooseListener(new ChooseDataDialog.OnDataChooseListener() {
                    @Override
                    public void onDataChoose(EdwinItem data) {
                        LogUtils.log("choose delete" + data.getVal());
                        groupBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_group", groupBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");

    }

    void toUpDownAct(int mediaType, String did, String onlyOne, ArrayList<FileTransWithDstBean> list) {

    }

    protected Thread getFileTransMonitorThread() {
        // Returns a new polling thread unless one is already held: about every second (ten 100 ms
        // sleeps) it checks each node's transfers, and it checks the run flag after every sleep so
        // a stop takes effect within 100 ms. Exceptions inside the loop are swallowed and polling
        // goes on.
        if (this.fileTransMonitorThread == null) {
            return new Thread() {
                @Override
                public void run() {
                    int i;
                    recvDataTime = SystemClock.elapsedRealtime();
                    while (fileTransMonitorRunFlag) {
                        try {
                            for (i = 0; i < 10; i++) {
                                sleep(100);
                                if (fileTransMonitorRunFlag == false)
                                    return;
                            }
                            for (IlnkDevice dev : IlnkP2pNodesMgr.devArrayList) {
                                oneIdFiletransChk(dev);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };
        } else {
            return this.fileTransMonitorThread;
        }
    }

    private void oneIdFiletransChk(IlnkDevice devInf) {
        // A node without a transfer record stops the monitor. When all four queues are empty it
        // stops too, reports a finished download (6) or upload (8) if any file succeeded, and
        // zeroes those counters so the same completion is not reported twice.
        FileTransProgBean fileTrans = MyApp.gFileTransMgr.getFileTrans(devInf.getDevId());
        if (fileTrans == null) {
            fileTransMonitorRunFlag = false;
            return;
        }
        ArrayList<FileTransWithDstBean> dWList = fileTrans.getfDownWaitList();
        ArrayList<FileTransWithDstBean> upWList = fileTrans.getfUpWaitList();
        ArrayList<FileTransExtBean> dtList = fileTrans.getfTransDownList();
        ArrayList<FileTransExtBean> utList = fileTrans.getfTransUpList();
        int dWlistSize = dWList.size();
        int dTlistSize = dtList.size();
        int upWlistSize = upWList.size();
        int uTlistSize = utList.size();
        if (dTlistSize == 0 && dWlistSize == 0
                && uTlistSize == 0 && upWlistSize == 0
                ) {

            fileTransMonitorRunFlag = false;

            if (fileTrans.getfDownOK() > 0) {
                onP2PFileTrans(fileTrans.getDwDirList(), 6);
                fileTrans.setfDownOK(0);
                fileTrans.setfDownRsp(0);
                fileTrans.setfDownTotal(0);
                fileTrans.setfDownReq(0);
            }

            if (fileTrans.getfUpOK() > 0) {
                onP2PFileTrans(fileTrans.getUpDirList(), 8);
                fileTrans.setfUpOK(0);
                fileTrans.setfUpRsp(0);
                fileTrans.setfUpTotal(0);
                fileTrans.setfUpReq(0);
            }
            return;
        } else {
            // With transfers still queued: within 5000 ms of recvDataTime progress is reported as
            // event 9; after that a timeout is logged and the clock is restarted when either the
            // active download or the active upload list is empty.
            long nowTime = SystemClock.elapsedRealtime();
            if (nowTime - recvDataTime > 5000) {
                LogUtils.log("fileTrans--->timeout: downTran=" + dTlistSize
                        + ",downWait=" + dWlistSize + ",upTran=" + uTlistSize + ",upWait=" + upWlistSize);
                if (dTlistSize == 0) {
                    recvDataTime = nowTime;
                } else if (uTlistSize == 0) {
                    recvDataTime = nowTime;
                }
            } else {
                onP2PFileTrans(fileTrans, 9);
            }

        }
    }

    /**
     * Stops any running monitor before starting a new one, so at most one polls at a time.
     */
    protected void startFileTransMonitorThread() {
        this.stopFileTransMonitorThread();
        fileTransMonitorRunFlag = true;
        this.fileTransMonitorThread = getFileTransMonitorThread();
        if (this.fileTransMonitorThread != null) {
            if (!this.fileTransMonitorThread.isAlive())
                this.fileTransMonitorThread.start();
        }
    }

    /**
     * Clears the run flag, waits up to 150 ms for the thread and drops the reference, so the next
     * start builds a new thread.
     */
    protected void stopFileTransMonitorThread() {
        if (this.fileTransMonitorThread == null)
            return;

        if (this.fileTransMonitorThread.isAlive()) {
            try {
                fileTransMonitorRunFlag = false;
                this.fileTransMonitorThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.fileTransMonitorThread = null;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.frag_data;
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void lazyLoad() {

    }


}
