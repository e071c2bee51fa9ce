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
	 * Static, so the value outlives a single fragment instance.
	 */
	public static boolean bMultiShowAlready = false;
	/**
	 * Static lock objects, shared by every instance of this fragment.
	 */
	private static final Object IlnkRecLstHandle = new Object();
	private static final Object IlnkPicLstHandle = new Object();
	private static final Object IlnkAvcDecHandle = new Object();
	
	
	@BindView(R.id.btn_top_edit)
	ImageView ivTopBatch;
	@BindView(R.id.adlayout)
	LinearLayout adlayout;
	private UNADFeedAd mADManager;
	private Vibrator mVibrator = null;
	private List<UNADFeedAdView> mAdViewList = new ArrayList<>();
	@BindView(R.id.data_ll_album)
	LinearLayout llVid;
	@BindView(R.id.data_tv_album)
	TextView tvVid;
	@BindView(R.id.data_ll_pic)
	LinearLayout llPic;
	@BindView(R.id.data_tv_pic)
	TextView tvPic;

	@BindView(R.id.data_llopr)
	View dataLlOpr;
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
	@BindView(R.id.data_fl_del)
	View flDel;// 删除
	@BindView(R.id.data_fl_dwn)
	View flDown;// 下载
	@BindView(R.id.data_fl_shr)
	View flShare;// 分享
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

	@BindView(R.id.data_rl_playwin)
	RelativeLayout rlPlaybackWin;
	@BindView(R.id.data_iv_playstop)
	ImageView ivPlayStop;
	@BindView(R.id.data_tv_vidtime)
	TextView tvVidFrmTime;

	@BindView(R.id.videos1_glsfv)
	GLSurfaceView glsVideo;
	@BindView(R.id.cp_load)
	CircularProgressBar cpLoading;// 加载圆形进度条
	@BindView(R.id.img_playback)
	ImageView ImgPhoto;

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


	private AvcDecoder avcDec;
	private Bitmap mBitmap;
	private VideoPlayBackAdapter vAdapter;
	private VideoPlayBackAdapter pAdapter;
	private int vGrpIdx = -1;
	private boolean vGrpExpand = true;
	private List<PlayBackFileGroup> vGrpList = new ArrayList<PlayBackFileGroup>();
	private List<PlayBackFileGroup> pGrpList = new ArrayList<PlayBackFileGroup>();
	/**当前展现的视频数据组*/
	private List<PlayBackFileBean> vDataList = new ArrayList<PlayBackFileBean>();

	private List<PlayBackFileBean> ovDataList = new ArrayList<PlayBackFileBean>();
	private List<PlayBackFileBean> pDataList = new ArrayList<PlayBackFileBean>();
	private List<PlayBackFileBean> opDataList = new ArrayList<PlayBackFileBean>();
	private boolean isGetting = false;
	/**
	 * 设置内容
	 * 设置控制开关：
	 * 上传历史文件提醒、自动加载视频、回看视定定删除、回看完毕自动播放
	 * */
	private boolean isPrompts = true, isAutoload = true, isAutoDel = true,isAutoPlay = true;
	private int mPageSize = 8;
	private boolean mPrompts = true, mAutoload = true,mAutoPlay = true,mAutoDel = true;
	
	/**分组选择*/
	private List<EdwinItem> groupChoiceList = new ArrayList<EdwinItem>();
	
	/**排序选择*/
	private List<EdwinItem> sortChoiceList = new ArrayList<EdwinItem>();
	private int delChoice = 7;
	
	private int exportChoice = 7;
	boolean isFirstOn=false;
	private int pageSize = 8, pageIndex = 0, pageCount = 0,curntCount = 0,totalRmtCount = 0,totalLclCount = 0;
	private int rTypes = 0;
	private Handler mHandler;

	boolean isLoad=false;
	protected boolean bDisplayFinished = true;
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
	protected PlayBackFileBean crntPlayItem;
	private boolean isFirstShow = true;
	private int playCrntTime = 0,playDuration = 0,playStartTime = 0;
	private int vCrntGrpIdx = -1,pCrntGrpIdx = -1,crntVideoIdx = -1,crntPhotoIdx = -1,playVideoIdx = -1,playPhotoIdx = -1,minVideoDelIdx = -1;
	protected MyRender myRender = null;
	private int crntStatus = 0;
	private boolean isPlaying =  false;
	private int actionDel = 0,actionDown = 1;
	int ddOverNmb = 0,ddNeedNmb = 0;
	List<FileTransferBean> ddOverList = new ArrayList<FileTransferBean>();
	private float playRatio = 0;
	private static final int REQUEST_CODE = 100;
	private GestureDetector mGestureDetector;
	private int FLING_MIN_DISTANCE=50;// 移动最小距离
	private int FLING_MIN_VELOCITY=150;// 移动最小速度
	int width = 1280,height = 720;
	NotifyBean mP2pNotify = new NotifyBean();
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
	 * Fixed 128 KiB buffer for remote snapshots.
	 */
	private byte[] snapshotBuf = new byte[131072];
	private boolean bMulti = false;
	private boolean bPicShowing = false;
	private int snapshotLen = 0;
	private boolean cataIsVid = false;
	private int nowTotalDown = 0;
	private int presOffset = 0;
	private int preTotalDown = 0;
	private int diffDown = 0;
	/**
	 * Both timestamps start at the time the fragment object is created.
	 */
	private long presShow = SystemClock.elapsedRealtime();
	private long nowShow = SystemClock.elapsedRealtime();
	private Timer statusBarTimer = null;
	private int counter = 0,visible = 0;
	private Thread getFileListTh;
	private Thread fileTransMonitorThread;
	/**
	 * Volatile, so a write on one thread is seen by other threads without locking.
	 */
	private volatile boolean getFileThRunFlag =  true;
	private boolean bLocal = true;
	private int lostFrame = 0;
	private volatile long recvDataTime = 0L;
	private volatile boolean fileTransMonitorRunFlag = true;

	/**返回键：先关闭播放窗口或多选状态，再次按下时提示*/
	private View.OnKeyListener backlistener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// A repeat count of 0 counts a held key only once. The play window closes first, then
			// multi-select. Either one resets backNmb and returns false, so the key is not
			// consumed here.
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
				// Playback is stopped on every counted press, even when the press only shows the
				// toast.
				playStop();
				SystemValue.backNmb++;
				// The first and second counted presses show the toast and consume the key. The
				// third, with backNmb at 3, returns false and lets the key pass on.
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
		// With no crntPlayItem nothing is sent. Both branches send the same payload built from the
		// record name. Peer files use code 11 and local files use 14.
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
		initSortChoice();
		initGroupChoice();
		initParams();
		initRender();
		initExpListView();//初始化列表
		initHandler();
		initViewListener();
		// Replaces the pixel defaults declared on the fields with dp2px(20) and dp2px(50).
		this.FLING_MIN_DISTANCE = dp2px(20);// 移动最小距离
		this.FLING_MIN_VELOCITY = dp2px(50);
		// Created before the touch listeners below, which read mGestureDetector when a touch
		// arrives.
		mGestureDetector= new GestureDetector(getActivity(), new MySimpleGesture());
		this.rTypes = 14;
		glsVideo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				return mGestureDetector.onTouchEvent(e);
			}
		});
		glsVideo.setFocusable(true);
		// GestureDetector returns false for a first ACTION_DOWN. Being clickable makes the view's
		// own onTouchEvent take the DOWN, so the MOVE and UP events keep arriving and double taps
		// can be detected.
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
		playWinInit();
		// Only the active tab stays visible. The other tab's button row is hidden completely, not
		// just dimmed.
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
		// Ads load only when the manager exists and lists at least one device. init() must run
		// before startAd(), which uses mADManager.
		if(MyApp.gFriendsMgr != null){
			List<IlnkDevice> devLst = MyApp.gFriendsMgr.gDevicesGet();
			if(devLst != null && devLst.size() > 0){
				init();
				startAd();
			}
		}
	}

	private void init() {
		mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
			@Override
			public void onAdLoaded(UNADFeedAdView adView) {
				// Each loaded view is kept in mAdViewList and also added to adlayout. Closing
				// removes it from the layout only.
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
	 * Requires init() first, otherwise mADManager is null.
	 */
	public void startAd() {
		Log.e(TAG, "start load ad......");
		mADManager.loadAd();
	}

	private void initViewListener() {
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
		sortBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_sort", 0);
		groupBy = SharedPreferencesUtil.getIntData(getActivity(), "key_data_group", 0);
		mPrompts = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_prompts", true);
		mAutoload = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoload", true);
		mAutoPlay = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autoplay", true);
		// The stored auto-delete setting defaults to false, unlike the true field initializer.
		mAutoDel = SharedPreferencesUtil.getBooleanData(getActivity(), "key_global_rvideo_autodel", false);
		mPageSize = SharedPreferencesUtil.getIntData(getActivity(), "key_global_rvideo_pagesize", 8);
		// The is* working copies and pageSize start equal to the stored m* values.
		isPrompts = mPrompts;
		isAutoload  = mAutoload;
		isAutoDel = mAutoDel;
		isAutoPlay = mAutoPlay;
		pageSize = mPageSize;
		LogUtils.log("pageSize="+pageSize+",isPrompts="+isPrompts+",isAutoload="+isAutoload+",isAutoDel"+isAutoDel);
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Bound to the main looper, so view updates here run on the UI thread whichever thread
		// posts the message.
		mHandler = new Handler(Looper.getMainLooper()) {
	            @Override
	            public void handleMessage(Message msg) {
	              	Bundle extras = msg.getData();
	            	super.handleMessage(msg);
	            	switch (msg.what) {
	            		case MSG_DATA_REFRESH:
		        			getContextDelegate().hideLoadDialog();
							getContextDelegate().hideMsgView();
		        			localRefreshData();
		        			break;
	            		case MSG_P2P_CUSTNOTIFY:
		            		p2pNotifyPrc();
	            			break;
	            		case MSG_FILEDEL_RESULT:
	            			// The sender must put a FileTransferBean under "data". The filename is
	            			// read from it without a check.
	            			FileTransferBean delRlt = extras.getParcelable("data");
	            			updateLocalListViewByDel(delRlt.getFilename());
	            			break;
	            		case MSG_PLAYBACK_STATUS:
	    					// Missing keys fall back to -1 for cmdRet and 0xff for sit.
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
	            		case MSG_CATATOGGLE_FINISH:
		        			getContextDelegate().hideLoadDialog();
		            		// Only the first finish message after a toggle request switches the
		            		// catalog. Later ones just hide the dialog.
		            		if(!cataToggleFinished){
		            			cataToggleFinished  =  true;
		            			rlToggleCata(cataIsVid);
		            		}
		        			break;
	            		case MSG_JPGDATA:
	            			playMjpg();
	            			break;
	            		case MSG_RMT_SNAPSHOT :
	            			// The shared 131072-byte snapshotBuf is passed whole. snapshotLen is
	            			// not passed along.
	            			showRmtPic(snapshotBuf,crntPlayItem);
	            			break;
	            		case MSG_STATUSBAR_CLOSE:
		        			if(llBottom != null){
		        				llBottom.setVisibility(View.GONE);
		        			}
		        			break;
	            	}
	             }
		};
	}

	private int presRotate = 0;
	private boolean debugme = true;
	private  int isLocalOrPeer = 0;
	private int vidFrameNo = 0;
    /**
     * Runs on the main thread for MSG_YUVDATA. bDisplayFinished is set back to true on every path:
     * while not playing, when there is no renderer, and after a drawn frame.
     */
    private void playRendor(){
    	LogUtils.log("isPlaying="+isPlaying+"------------------------------"+nVideoWidth+"*"+nVideoHeight);
		if(isPlaying){
			// This is float division, so a zero height gives Infinity or NaN rather than an
			// exception. For example, 1280/720 gives about 1.778.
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
				// RGB_565 uses 2 bytes per pixel, so the buffer is width*height*2. For example,
				// 1280x720 needs 1,843,200 bytes. The bitmap has the full frame size, not 320x240.
				byte[] rgbBuf  =  new byte[nVideoWidth*nVideoHeight*2];
				cmd_Yuv2Rgb(videoData,rgbBuf,nVideoWidth,nVideoHeight);
				ByteBuffer bBuffer = ByteBuffer.wrap(rgbBuf);
                mBitmap=Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
                mBitmap.copyPixelsFromBuffer(bBuffer);
			}
			// playCrntTime is in seconds. The 1000L makes the multiplication long, so large values
			// cannot overflow int. For example, 90 becomes 90000 ms.
			String pTime = DateUtil.getCommTimeStr3(playCrntTime*1000L);
			tvVidFrmTime.setText(pTime);
		}
        bDisplayFinished = true;
    }

	
	/**
	 * onSingleTapConfirmed fires only when no second tap follows. So a tap or a double tap each
	 * calls toFullscreenPlay once.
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


}
