/*
 * Runs one live session with a camera device: a monitor opened by hand (isMonitor) or an incoming
 * call that rings, vibrates and waits to be answered. Frames arrive through vidMjpShow (JPEG bytes
 * into ivSnapshot) or vidYuvShow (YUV into MyRender on svVideo), and the first frame of a
 * connection switches the screen from the progress view to the picture. Link state comes in
 * through onP2PStatusChanged, which redraws the status bar and may restart the session. Custom
 * notices come in through the pass-through callback, are stored in mP2pNotify, and are handed to
 * the main thread through myHandler, where p2pNotifyPrc reads them. viewsAndEventsForCallInit has
 * to build the table rows and myHandler before any status or callback code uses them, and the ring
 * thread shares mSoundPool and the ring flags with the UI thread under the activity's monitor.
 */
package com.dalnovo.cam.ui.aty;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;
import com.dalnovo.cam.base.BaseCallAty;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.SdStatusEx;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.bean.p2pStatusEx;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.logic.DataLogic;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.setting.DevAccessMgrAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.ui.widget.XPopupWindow;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkService;
import com.lanviren.bean.AV_AudioParamBean;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.FileUtil;
import com.nicky.framework.widget.XRelativeLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Takes row clicks for both data tables through onTableClick, and the video-area clicks, table
 * toggles and call buttons through onClickView. The CtrlLayout animation callbacks do nothing
 * here.
 */
public class DevMonitorAty extends BaseCallAty
		implements CtrlLayout.AnimationListener, UITableView.TableClickListener {
	/**
	 * Message code that moves a parsed custom notice from the pass-through callback to myHandler
	 * on the main looper, which then runs p2pNotifyPrc.
	 */
	private static final int MSG_P2P_CUSTNOTIFY = 10003;

	/**
	 * Row ids given to each ViewItem in initDevMgrTabView; onTableClick switches on them, so each
	 * must be unique across both tables.
	 */
	private static final int ID_PEER_FOLDER = 1001;
	private static final int ID_PEER_LOG = 1002;
	private static final int ID_PEER_VIDEO = 1003;
	private static final int ID_PEER_PHOTO = 1004;
	private static final int ID_LOCAL_FOLDER = 1006;
	private static final int ID_LOCAL_VIDEO = 1007;
	private static final int ID_LOCAL_PHOTO = 1008;

	/**
	 * Read again from DataLogic every time ringing starts, so a changed setting applies to the
	 * next ring.
	 */
	private boolean vibrateEnable;

	private PowerManager.WakeLock mWakelock;
	private SoundPool mSoundPool;
	private Vibrator mVibrator;
	private AudioManager mAudioManager;
	private GestureDetector mGestureDetector;
	/**
	 * Seconds an unanswered call may wait: onConnectTimeChanged calls callReject once the connect
	 * timer reaches this value while isCallAccept is still false.
	 */
	private int maxCallWaitTime = 15;
	/**
	 * Set only by callAccept; once true, the call timeout no longer ends the activity and onResume
	 * no longer restarts the ring.
	 */
	private boolean isCallAccept = false;
	protected PopupAdapter mAdapterRes;

	protected XPopupWindow mPopupWinRes;
	/**
	 * Stream id returned by SoundPool.play in the load listener; it stays -1 until playback
	 * starts, and stopRingAndVibrator skips the stream stop while it is -1.
	 */
	private int playStreamId = -1;
	private boolean isCallUp = false;

	/**
	 * Replaced by the pass-through callback on every notice that parses and then read by
	 * p2pNotifyPrc on the main thread, so a later notice can overwrite one that has not yet been
	 * handled.
	 */
	NotifyBean mP2pNotify = new NotifyBean();
	/**
	 * Set from the device's total SD size in onDevStatusUpdate and from SD status notices; it
	 * gates the peer folder, video and photo rows in onTableClick.
	 */
	private boolean isSdExist = false;
	private AV_VideoParamBean mCameraParam;
	private AV_AudioParamBean mDevAudio;

	private boolean isEventDiagPop = false;//是否弹出多设备状况框
	private CustomTableItem itemPeerFolder;
	private CustomTableItem itemPeerLog;
	private CustomTableItem itemPeerVideo;
	private CustomTableItem itemPeerPhoto;
	private CustomTableItem itemLocalFolder;
	private CustomTableItem itemLocalVideo;
	private CustomTableItem itemLocalPhoto;
	/**
	 * isRingStarting is true from startRingAndVibrator until its worker thread ends; the thread
	 * then copies it into isRinging, so a stop that arrives during loading leaves isRinging false
	 * and the load listener will not play.
	 */
	private boolean isRingStarting = false;
	private boolean isRinging = false;
	/**
	 * Sample id from SoundPool.load, or -1 before any load; playRing returns at once on -1.
	 */
	int sourceId = -1;

	@Override
	protected int getLayoutId() {
		// Call and monitor modes share this one layout; each mode hides the panels it does not
		// need.
		return R.layout.aty_call_talk;
	}

	@Override
	protected void initToolBar() {
		initCommonToorBar(toolbar);
		tvTitle.setText(getString(R.string.title_monitor));
	}

	/**
	 * Views bound from aty_call_talk. Most readouts come in a portrait and a "Land" pair, and the
	 * code always updates both so a rotation shows current values.
	 */
	@BindView(R.id.ic_status_record)
	ImageView icStatusRecord;
	@BindView(R.id.bottom_iv_speaker)
	ImageView ivSpeaker;
	@BindView(R.id.bottom_iv_mic)
	ImageView ivMic;
	@BindView(R.id.bottom_iv_setting)
	ImageView ivSetting;
	@BindView(R.id.tv_dev)
	TextView tvDev;
	@BindView(R.id.tv_conn_status)
	TextView tvConnStatus;
	@BindView(R.id.iv_bottom_tips)
	ImageView ivStatusTips;
	@BindView(R.id.tv_bottom_status)
	TextView tvStatusTips;
	@BindView(R.id.ll_status_bottom)
	LinearLayout llBottom;
	@BindView(R.id.tv_time_record)
	TextView tvRecordTime;
	@BindView(R.id.tv_time_connect)
	TextView tvConnectTime;
	@BindView(R.id.tb_local_data)
	UITableView tbLocalData;
	@BindView(R.id.tb_dev_data)
	UITableView tbDevData;
	@BindView(R.id.call_view)
	RelativeLayout callView;
	@BindView(R.id.pb_video)
	CircularProgressBar pbVideo;
	@BindView(R.id.tv_answer)
	TextView tvAnswer;
	@BindView(R.id.tv_hangup)
	TextView tvHangup;
	@BindView(R.id.iv_port_bell_answer)
	ImageView ivAnswer;
	@BindView(R.id.iv_port_bell_hangup)
	ImageView ivHangup;

	@BindView(R.id.bottom_iv_takephoto)
	ImageView ivTakePhoto;
	@BindView(R.id.bottom_iv_takevideo)
	ImageView ivTakeVideo;
	@BindView(R.id.iv_local_expand)
	ImageView ivLocalExpand;
	@BindView(R.id.iv_peer_expand)
	ImageView ivPeerExpand;
	@BindView(R.id.rl_local_data)
	RelativeLayout rlLocalData;
	@BindView(R.id.rl_peer_data)
	RelativeLayout rlPeerData;
	@BindView(R.id.port_dev_mgr)
	RelativeLayout portDevMgr;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.tv_title)
	TextView tvTitle;

	@BindView(R.id.ly_bottom_portrait)
	LinearLayout lyBottomPortrait;
	@BindView(R.id.ly_all)
	View lyAll;

	@BindView(R.id.ly_answer)
	LinearLayout lyAnswer;
	@BindView(R.id.ly_unlock)
	LinearLayout lyUnlock;
	@BindView(R.id.ly_progress)
	LinearLayout lyProgress;

	// 监视
	@BindView(R.id.tv_time_connect_land)
	TextView tvConnectTimeLand;
	@BindView(R.id.tv_time_record_land)
	TextView tvRecordTimeLand;
	@BindView(R.id.ic_status_record_land)
	ImageView icStatusRecordLand;
	@BindView(R.id.mon_img_rotate)
	ImageView ivRotate;
	@BindView(R.id.ll_ctrl_bottom)
	LinearLayout llBottomCtrl;
	@BindView(R.id.ll_ctrl_right)
	LinearLayout lyRightCtrl;
	@BindView(R.id.right_img_zoomin)
	ImageView ivDevZoomIn;
	@BindView(R.id.right_img_zoomout)
	ImageView ivDevZoomOut;
	@BindView(R.id.livevideo_ll_time)
	LinearLayout lyTimeLand;

	/**
	 * Orientation step sent to the device, cycled 0 to 3 by updateRotate.
	 */
	private int rotateValue = 0;
	@BindView(R.id.ct_tv_res)
	TextView tvResolution;

	// Camera ctrl
	@BindView(R.id.ct_iv_imgctrl)
	ImageView ivImgCtrl;
	@BindView(R.id.ll_audioctrl)
	LinearLayout llCtrlVolume;
	@BindView(R.id.ll_imgctrl)
	LinearLayout llCtrlImg;
	@BindView(R.id.ll_irctrl)
	LinearLayout llCtrlIr;

	/**
	 * Holds both svVideo and ivSnapshot; changeFrame resizes it, and switchScreen clears its ratio
	 * in landscape.
	 */
	@BindView(R.id.rl_live0)
	XRelativeLayout lyVideo;
	@BindView(R.id.sv_video)
	GLSurfaceView svVideo;

	//use to show the snapshot
	@BindView(R.id.iv_snapshot)
	ImageView ivSnapshot;

	@BindView(R.id.iv_unlock)
	ImageView ivUnlock;
	@BindView(R.id.tv_unlock)
	TextView tvUnlock;
	@BindView(R.id.tv_ir_manual)
	TextView tvIrCtrlM;

	@Override
	protected void viewsAndEventsForCallInit() {
		// Lets the window show over the lock screen, turn the screen on and stay on, so an
		// incoming call can light a locked phone.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		// Marks a call as active app-wide; callReject and onBackPressed clear it again.
		SystemValue.callingSet(true);
		tvStatusTips.setOnClickListener(this);
		tvDev.setText(mDevice.getName());
		tvDev.setOnClickListener(this);
		tvResolution.setOnClickListener(this);

		// initTopCtrlView attaches the seek-bar listener before any device values arrive in the
		// callbacks.
		initTopCtrlView();
		this.rlLocalData.setOnClickListener(this);
		this.rlPeerData.setOnClickListener(this);

		// initDevMgrTabView must run first because updateTabView and updateSdUI write to the
		// CustomTableItem fields it creates; initHandle must run before any pass-through notice
		// posts to myHandler.
		initDevMgrTabView();
		initResolutionPopView();
		initHandle();
		viewListenSet();
		changeFrame();
		startConnectTimeThread();

		// In call mode the phone rings, the file panel is hidden and the last saved background
		// stands in for video until the first frame arrives and onVideoFirstShow swaps in svVideo.
		if (!isMonitor) {
			LogUtils.log("呼叫唤醒屏幕级全屏");
			startRingAndVibrator();
			portDevMgr.setVisibility(View.GONE);
			setPreImg();
			ivSnapshot.setVisibility(View.VISIBLE);
			lyProgress.setVisibility(View.GONE);
			svVideo.setVisibility(View.GONE);

			// Both modes start with the mic off and the speaker on; callAccept turns both on when
			// a call is answered.
			isMicEnabled = false;
			isSpeakerEnabled = true;
		} else {
			LogUtils.log("手动进入");
			callView.setVisibility(View.GONE);
			portDevMgr.setVisibility(View.VISIBLE);

			isMicEnabled = false;
			isSpeakerEnabled = true;
		}

		// A null text hides the bottom status bar until a real status arrives.
		updateBottomStatus(0, null);
	}

	/**
	 * Popup list of stream choices backed by mStreamList, preselecting mResolution. A click sends
	 * the chosen stream to the device, moves the adapter highlight and closes the popup 100 ms
	 * later through mHandler.
	 */
	private void initResolutionPopView() {
		mAdapterRes = new PopupAdapter(this, mStreamList);
		mAdapterRes.chooseItem(mResolution);
		mPopupWinRes = new XPopupWindow(this, mAdapterRes);
		mPopupWinRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 1)
					position = 0;
				executeStreamCtrl(mStreamList.get(position));
				// 更新UI和分辨率
				onStreamChanged(mStreamList.get(position));
				mHandler.postDelayed(new Runnable() {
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
	 * Type 1 sends an AV_ParamSetBean with id 9 and value 1 on the same 1/4 command pair that
	 * carries rotation and the image seek bars; any other type sends command 1/16 with no payload.
	 * The calls here are synchronous, unlike the seek-bar sends.
	 */
	protected void executeIrCutCtrl(int type) {
		if (type == 1) {
			AV_ParamSetBean paramSetBean = new AV_ParamSetBean(9, 1);
			IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, paramSetBean);
		} else {
			IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 16, null);
		}
	}

	/**
	 * Routes every control view to onClickView and feeds raw touches on svVideo into
	 * MySimpleGesture, which turns them into single taps (toggle overlays) and double taps (switch
	 * orientation).
	 */
	private void viewListenSet() {
		tvIrCtrlM.setOnClickListener(this);
		ivImgCtrl.setOnClickListener(this);
		ivDevZoomIn.setOnClickListener(this);
		ivDevZoomIn.setOnClickListener(this);
		ivRotate.setOnClickListener(this);

		ivMic.setOnClickListener(this);
		ivSpeaker.setOnClickListener(this);
		ivTakeVideo.setOnClickListener(this);
		ivTakePhoto.setOnClickListener(this);
		ivSetting.setOnClickListener(this);
		ivAnswer.setOnClickListener(this);
		ivHangup.setOnClickListener(this);

		mGestureDetector = new GestureDetector(this, new MySimpleGesture());
		svVideo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent mEvent) {
				return mGestureDetector.onTouchEvent(mEvent);
			}
		});
		svVideo.setFocusable(true);
		svVideo.setClickable(true);
		svVideo.setLongClickable(true);
	}

	/**
	 * 检查声音状态
	 */
	private void audioChkUpdate() {
		// Called from onVideoFirstShow so the mic and speaker state is queried once video is up.
		getAudioStatus();
	}

	@Override
	protected void onNeedReStart() {
		// Starts a new session for the current device through the friends manager, then resets the
		// view through onVideoLost so the next frame runs the first-frame path again.
		LogUtils.log("onNeedReStart ----DevConnect");
		IlnkService.gFriendsMgr.thSessionStartEx(0, mDevice);
		if (mDevice.getStatus() != 10 || mDevice.getStatus() != 2) {
			onVideoLost();
		}
	}

	private void wakeUpScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Acquires a partial wake lock that wakes the device and keeps the screen on for a moment
		// after release; safelyReleaseWakelock drops it. The keyguard is also disabled so the call
		// screen is not hidden behind the lock screen.
		mWakelock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.PARTIAL_WAKE_LOCK, "BELL_VIDEO");
		if (mWakelock != null) {
			mWakelock.acquire();
		}
		((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("BELL_VIDEO").disableKeyguard();
	}

	/**
	 * Synchronized with stopRingAndVibrator, and it returns early while a start is already in
	 * progress, so repeated calls such as from onResume do not stack. Vibration uses {0, 1000,
	 * 1000} with repeat index 1: no initial delay, then 1 s on and 1 s off, looping until
	 * cancel().
	 */
	private synchronized void startRingAndVibrator() {
		LogUtils.log("<-------------------------0");
		DataLogic.getRingAlarm();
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
		// Sound is set up off the UI thread. The thread waits 500 ms, then checks isRingStarting
		// again under the activity lock, because stopRingAndVibrator may have run during the wait;
		// if so, it returns without building a pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mSoundPool == null) {
						LogUtils.log("<-------------------------101");
						sleep(500);
						synchronized (DevMonitorAty.this) {
							if (!isRingStarting) {
								return;
							}
						}
						// From API 21 the pool is built with one stream and ring-stream audio
						// attributes; older versions use the legacy constructor with the same
						// single ring stream.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							SoundPool.Builder builder = new SoundPool.Builder();
							builder.setMaxStreams(1);
							AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
							attrBuilder.setLegacyStreamType(AudioManager.STREAM_RING);
							builder.setAudioAttributes(attrBuilder.build());
							mSoundPool = builder.build();
							LogUtils.log("<-------------------------102");
						} else {
							mSoundPool = new SoundPool(1, AudioManager.STREAM_RING, 50);
							LogUtils.log("<-------------------------103");
						}
						// load() finishes asynchronously, so playRing only registers a listener;
						// the sound starts when loading completes.
						sourceId = mSoundPool.load(getActivity(), R.raw.ring_call_default, 0);
						playRing(sourceId);
					} else {
						LogUtils.log("already ringing");
					}
					LogUtils.log("<-------------------------103");
				} catch (Exception e) {
					LogUtils.log("cannot handle incoming call" + e);
				}
				// These two writes run after the try block whether setup succeeded, returned early
				// or threw, so isRingStarting never stays stuck at true.
				isRinging = isRingStarting;
				isRingStarting = false;
				LogUtils.log("<-------------------------103");
			}
		}).start();
		LogUtils.log("<-------------------------2");
	}

	/**
	 * Stops any playing stream, releases the pool and nulls it so the next start builds a fresh
	 * one, then cancels vibration. Clearing both flags makes a worker thread still in its 500 ms
	 * wait return at its check, and tells onResume the call is no longer ringing.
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
	 * Playback waits for the load-complete event: it loops forever (loop -1) at rate 1, and starts
	 * only if isRinging is true at that moment, so a ring stopped before loading finishes stays
	 * silent.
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
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					if (soundPool != null && isRinging) {
						playStreamId = soundPool.play(sourceId, 2.0f, 2.0f, 0, -1, 1);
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
	 * Ends the call screen: releases the wake lock, stops ring and connect timer, clears the
	 * calling flags, then finishes unless already finishing, so running it twice (timeout plus
	 * button) finishes only once.
	 */
	final void callReject() {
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
	 * Sets the device's auto-connect value to 5 and sends commands 1/5 and 1/7 asynchronously.
	 * isCallAccept is set before the ring stops so the connect-timer timeout can no longer reject;
	 * the call panel is then swapped for the live controls with mic and speaker both on.
	 */
	private void callAccept() {
		mDevice.setAutoConn(5);
		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);
		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 7, null);
		isCallAccept = true;
		stopRingAndVibrator();
		callView.setVisibility(View.GONE);
		ctrlMic(true);
		ctrlSpeak(true);
		ivMic.setSelected(isMicEnabled);
		ivSpeaker.setSelected(isSpeakerEnabled);
		ivImgCtrl.setVisibility(View.VISIBLE);
		portDevMgr.setVisibility(View.VISIBLE);
	}

	/**
	 * Nulls the field after release so a second call does nothing; any exception from release is
	 * printed and swallowed so teardown goes on.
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

	@Override
	protected void onPeerRecStop() {
		tvRecordTime.setVisibility(View.GONE);
		tvRecordTimeLand.setVisibility(View.GONE);
		getDevStatus(false);
		ivTakeVideo.setImageResource(R.mipmap.op_recording_no);
		updateBottomStatus(0, getString(R.string.sd_status_record_stop));
	}

	@Override
	protected void onClickView(View view) {
		// One bundle per click carries the device and its online flag; only the setting and
		// device-name branches pass it on.
		Bundle bundle = new Bundle();
		bundle.putParcelable("key_dev_info", mDevice);
		bundle.putBoolean("key_dev_online", isOnline);
		switch (view.getId()) {
			// The close button only opens a confirm dialog; shutdown happens in its OK handler.
			case R.id.bottom_iv_close: {
				diagShutdown();
			}
			break;
			// The volume, image and IR panels plus the resolution popup act as one group: each
			// toggle closes the others first, so at most one is open.
			case R.id.bottom_iv_ircut:
				if (mPopupWinRes.isShowing()) {
					mPopupWinRes.dismiss();
				}
				if (llCtrlVolume.getVisibility() == View.VISIBLE)
					llCtrlVolume.setVisibility(View.GONE);
				if (llCtrlImg.getVisibility() == View.VISIBLE)
					llCtrlImg.setVisibility(View.GONE);
				if (llCtrlIr.getVisibility() == View.VISIBLE)
					llCtrlIr.setVisibility(View.GONE);
				else
					llCtrlIr.setVisibility(View.VISIBLE);
				break;
			case R.id.bottom_iv_mic:
				ctrlMic(!isMicEnabled);
				break;
			case R.id.bottom_iv_setting:
				getContextDelegate().gotoActivity(DevSettingEntryAty.class, bundle);
				break;
			case R.id.bottom_iv_speaker:
				ctrlSpeak(!isSpeakerEnabled);
				break;
			case R.id.bottom_iv_takephoto:
				takePhoto();
				break;
			case R.id.bottom_iv_takevideo:
				// The same ImageView is passed for both arguments.
				takeVideo(ivTakeVideo, ivTakeVideo);
				break;
			case R.id.ct_iv_imgctrl:
				if (mPopupWinRes.isShowing()) {
					mPopupWinRes.dismiss();
				}
				if (llCtrlIr.getVisibility() == View.VISIBLE)
					llCtrlIr.setVisibility(View.GONE);
				if (llCtrlVolume.getVisibility() == View.VISIBLE)
					llCtrlVolume.setVisibility(View.GONE);

				if (llCtrlImg.getVisibility() == View.VISIBLE)
					llCtrlImg.setVisibility(View.GONE);
				else
					llCtrlImg.setVisibility(View.VISIBLE);
				break;
			case R.id.ct_tv_res:
				if (llCtrlIr.getVisibility() == View.VISIBLE)
					llCtrlIr.setVisibility(View.GONE);
				if (llCtrlVolume.getVisibility() == View.VISIBLE)
					llCtrlVolume.setVisibility(View.GONE);

				if (llCtrlImg.getVisibility() == View.VISIBLE)
					llCtrlImg.setVisibility(View.GONE);
				// In portrait the popup sits 240 px below the top of lyVideo and centered; in
				// landscape it is centered on the video.
				if (mPopupWinRes != null) {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						mPopupWinRes.showAtLocation(lyVideo, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 240);
					} else {
						mPopupWinRes.showAtLocation(lyVideo, Gravity.CENTER, 0, 0);
					}
				}
				break;
			case R.id.iv_audioctrl:
				if (llCtrlIr.getVisibility() == View.VISIBLE)
					llCtrlIr.setVisibility(View.GONE);
				if (mPopupWinRes.isShowing()) {
					mPopupWinRes.dismiss();
				}
				if (llCtrlImg.getVisibility() == View.VISIBLE)
					llCtrlImg.setVisibility(View.GONE);
				if (llCtrlVolume.getVisibility() == View.VISIBLE)
					llCtrlVolume.setVisibility(View.GONE);
				else
					llCtrlVolume.setVisibility(View.VISIBLE);
				break;
			// Decides the target from the current configuration: portrait goes to landscape and
			// landscape goes back.
			case R.id.iv_zoom:
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					switchScreen(true);
				} else {
					switchScreen(false);
				}
				break;
			case R.id.iv_port_bell_answer:
				LogUtils.log("---->call_accept: " + mDevice.getDevId());
				callAccept();
				break;
			case R.id.iv_port_bell_hangup:
				LogUtils.log("---->call_reject: " + mDevice.getDevId());
				callReject();
				break;

			// Both headers toggle between the same two tables, so exactly one of local and device
			// data is shown and the arrows follow.
			case R.id.rl_local_data:
				if (tbLocalData.getVisibility() == View.GONE) {
					tbLocalData.setVisibility(View.VISIBLE);
					tbDevData.setVisibility(View.GONE);
					ivLocalExpand.setImageResource(R.mipmap.op_expand_yes);
					ivPeerExpand.setImageResource(R.mipmap.op_expand_no);
				} else {
					tbLocalData.setVisibility(View.GONE);
					tbDevData.setVisibility(View.VISIBLE);
					ivLocalExpand.setImageResource(R.mipmap.op_expand_no);
					ivPeerExpand.setImageResource(R.mipmap.op_expand_yes);
				}
				break;
			case R.id.rl_peer_data:
				if (tbLocalData.getVisibility() == View.GONE) {
					tbLocalData.setVisibility(View.VISIBLE);
					tbDevData.setVisibility(View.GONE);
					ivLocalExpand.setImageResource(R.mipmap.op_expand_yes);
					ivPeerExpand.setImageResource(R.mipmap.op_expand_no);
				} else {
					tbLocalData.setVisibility(View.GONE);
					tbDevData.setVisibility(View.VISIBLE);
					ivLocalExpand.setImageResource(R.mipmap.op_expand_no);
					ivPeerExpand.setImageResource(R.mipmap.op_expand_yes);
				}
				break;
			case R.id.mon_img_rotate:
				updateRotate();
				break;
			case R.id.tv_dev:
				getContextDelegate().gotoActivity(DevAccessMgrAty.class, bundle);
				break;
			case R.id.tv_ir_manual:
				executeIrCutCtrl(0);
				llCtrlIr.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * On OK the device is told to shut down and streaming stops. isPpppConnected goes false so
	 * onP2PStatusChanged will not reconnect during teardown. After the 2000 ms loading timeout,
	 * auto-connect is set to 0, the stored device record is updated, the session closes, a node
	 * check is run and the activity finishes.
	 */
	private void diagShutdown() {
		TwoButtonDialog tmpdialog = new TwoButtonDialog();
		tmpdialog.setTitle(getString(R.string.shutdown));
		tmpdialog.setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shutdownDev();
				stopVideoMonitorThread();
				cancelStartStreamThread();
				isPpppConnected = false;
				getContextDelegate().showLoadDialog(R.string.tips_shutdownning, new EdwinTimeoutCallback(2000l) {
					@Override
					public void onTimeOut() {
						getContextDelegate().hideLoadDialog();
						mDevice.setAutoConn(0);
						IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);
						IlnkService.gFriendsMgr.thSessionCloseEx(0, mDevice);
						IlnkService.gFriendsMgr.nodeChkAtOnce();
						finish();
					}
				}, null);

			}
		}).show(getSupportFragmentManager(), "__SHUTDOWN_DLG__");
	}

	/**
	 * isEventDiagPop prevents a second dialog while the flag is set; pressing OK hands the new
	 * device to switchDev.
	 */
	private void diagNewDev(IlnkDevice iDev) {
		if (isEventDiagPop) {
			return;
		}
		isEventDiagPop = true;
		//弹出提示框询问是否切换到该设备
		String tipStr = getString(R.string.tips_dev_switch);
		TwoButtonDialog tmpdialog = new TwoButtonDialog();
		tmpdialog.setTitle(getString(R.string.hd_str_alarmpush));
		tmpdialog.setDetail(tipStr);
		tmpdialog.setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchDev(iDev);
			}
		}).show(getSupportFragmentManager(), "__SHUTDOWN_DLG__");
		isEventDiagPop = false;
	}

	/**
	 * 根据横竖屏调整视频区域大小
	 */
	private void changeFrame() {
		// Portrait: the video is 9/16 of the screen width, and lyVideo is that plus 40 dp. For
		// example, a 1080 px width gives 1080*9/16 = 607 px of video, using integer division.
		// Landscape: both views take the full screen and the toolbar is hidden.
		LogUtils.log("change ---------portrait and landscape");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int reHeight = 0;
			if (nVideoHeight != 0) {
				reHeight = screenWidth * nVideoHeight / nVideoWidth;
			} else {
				reHeight = screenWidth * 3 / 4;
			}
			reHeight = screenWidth * 9 / 16;

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lyVideo.getLayoutParams();
			lp.width = screenWidth;
			lp.height = dp2px(40) + reHeight;
			lyVideo.setLayoutParams(lp);

			RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(screenWidth, reHeight);
			relp.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.rl_live0);
			svVideo.setLayoutParams(relp);

			toolbar.setVisibility(View.VISIBLE);

		} else {

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lyVideo.getLayoutParams();
			lp.width = screenWidth;
			lp.height = screenHeight;
			lyVideo.setLayoutParams(lp);

			RelativeLayout.LayoutParams relp = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
			relp.addRule(RelativeLayout.ALIGN_BASELINE, R.id.rl_live0);
			svVideo.setLayoutParams(relp);

			toolbar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The mic and speaker icons are refreshed and the video area is resized to the new screen
		// size after the superclass handles the change.
		onAudioStatus();
		super.onConfigurationChanged(newConfig);
		changeFrame();
	}

	@Override
	public void onAnimationStart() {

	}

	@Override
	public void onAnimationFinish(boolean showing) {
		if (!isFinishing()) {
		}
	}

	@Override
	protected void onFlowChanged(long flow) {
	}

	@Override
	protected void onP2PNotify() {
	}

	@Override
	protected void onP2PStatusChangeEx(String devId, int status) {
	}

	@Override
	protected void onDevPush(IlnkDevice iDev) {
	}

	/**
	 * Re-reads the device from the friends manager, so a changed status object is picked up; only
	 * status 10 counts as online. Going offline clears the SD rows, open dialogs and the recording
	 * icon.
	 */
	@Override
	protected void onP2PStatusChanged() {
		boolean reConnectNeed = true;
		bDisplayFinished = true;

		mDevice = IlnkService.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), mDevice.getSit());
		isOnline = mDevice.getStatus() == 10;
		int status = mDevice.getStatus();
		if (!isOnline) {//离线
			updateSdUI(false);
			getContextDelegate().hideLoadDialog();
			getContextDelegate().hideMsgView();
			ivTakeVideo.setSelected(false);//录影cancel
			LogUtils.log("1567---------------");
		}

		// p2pStatusEx turns the raw status into a normal/abnormal flag and a text; abnormal states
		// are drawn in red by updateBottomStatus(1, ...).
		p2pStatusEx statusEx = new p2pStatusEx(getApplicationContext(), status);
		boolean bNormal = statusEx.isbNormal();
		String sDesc = statusEx.getsDesc();

		if (bNormal != bStatusNormal) {
			bStatusNormal = bNormal;
		}
		statusNormalTime = SystemClock.elapsedRealtime();
		LogUtils.log("mDevStatus: " + isOnline + ",bStatusNormal=" + bStatusNormal + ",statusStr=" + sDesc);
		if (bStatusNormal) {
			updateBottomStatus(0, sDesc);
		} else {
			// 红色显示异常状态
			updateBottomStatus(1, sDesc);
		}

		// Decides whether to restart the session. The listed codes and 10 never reconnect; 0, 7,
		// 12 and any unlisted code do, except an unlisted code while finishing. For example,
		// status 7 with isPpppConnected true calls thSessionStartEx; status 10 instead sends
		// command 0/17.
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
				reConnectNeed = false;
				break;

			case 0:
			case 7:
			case 12:
				bDisplayFinished = true;
				break;

			case 10: {
				bDisplayFinished = true;
				IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);
				reConnectNeed = false;
			}
			break;

			default:
				bDisplayFinished = true;
				if (isFinishing()) {
					reConnectNeed = false;
				}
		}

		// The progress view is shown on every status change and is hidden again only by
		// onVideoFirstShow.
		lyProgress.setVisibility(View.VISIBLE);
		tvConnStatus.setText(sDesc);
		if (reConnectNeed && isPpppConnected) {
			IlnkService.gFriendsMgr.thSessionStartEx(0, mDevice);
		}

		// Re-enables or greys out the device rows to match the new online state.
		updateTabView();
	}

	@Override
	protected void onVideoLost() {
		// Setting isFirstShow makes the next frame restart the connect timer, save a background
		// and call onVideoFirstShow. The view changes are posted because this can be called off
		// the UI thread.
		bDisplayFinished = true;
		isFirstShow = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lyProgress.setVisibility(View.VISIBLE);
				svVideo.setVisibility(View.GONE);
			}
		});
	}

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
	protected void onDevStatusUpdate() {
		// An SD card counts as present only when the reported total size is above zero; a null
		// status counts as no card.
		LogUtils.log("mDevStatus: " + mDevStatus);
		//检查当前是否有SD卡
		if (mDevStatus != null) {
			if (mDevStatus.getTotalSize() > 0) {
				isSdExist = true;
			} else {
				isSdExist = false;
			}
		} else {
			isSdExist = false;
		}
		//根据是否有SD卡 更新UI
		updateSdUI(isSdExist);
	}

	/**
	 * Glide loads the stored background with both caches skipped, so a file that savePic2File
	 * rewrites at the same path shows its new content. The fallback path is the per-device file
	 * under the photo folder, and the default image is hidden when neither exists.
	 */
	private void setPreImg() {
		/**
		 * 先加载设备背景图，没有的再加载本地暂停画面
		 */
		if (FileUtil.isFileExist(mDevice.getBgPath())) {
			LogUtils.log("get devBackgroud=" + mDevice.getBgPath());
			Glide.with(this).load(mDevice.getBgPath()).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop()
					.placeholder(R.drawable.bg_photo_loading).error(R.mipmap.bg_dev_0).transition(DrawableTransitionOptions.withCrossFade()).into(ivSnapshot);
			ivSnapshot.setVisibility(View.VISIBLE);
		} else {
			String local = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + mDevice.getDevId() + "/device_bg_kj.jpg";
			if (FileUtil.isFileExist(local)) {
				Glide.with(this).load(local).centerCrop().error(R.mipmap.bg_dev_0).transition(DrawableTransitionOptions.withCrossFade()).into(ivSnapshot);
				ivSnapshot.setVisibility(View.VISIBLE);
			} else {
				ivSnapshot.setImageResource(R.mipmap.bg_dev_0);
				ivSnapshot.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Used and total sizes are multiplied by 1,000,000 as longs before formatting, so large cards
	 * do not overflow int. For example, 512 and 30000 become 512000000 and 30000000000 bytes for
	 * getStrOfSize. A negative record or picture count shows the busy text instead of a number.
	 */
	private void updateSdUI(boolean sdExist) {
		if (sdExist && mDevStatus != null) {
			long nmbRecord = mDevStatus.getRecNmb();
			int nmbPic = mDevStatus.getPicNmb();
			itemPeerFolder.setValue(IlnkUtils.getStrOfSize(mDevStatus.getUsedSize() * 1000000L) + "/" + IlnkUtils.getStrOfSize(mDevStatus.getTotalSize() * 1000000L));
			if (nmbRecord < 0) {
				itemPeerVideo.setValue(getString(R.string.sd_status_busy));
			} else {
				itemPeerVideo.setValue(nmbRecord + "");
			}
			if (nmbPic < 0) {
				itemPeerPhoto.setValue(getString(R.string.sd_status_busy));
			} else {
				itemPeerPhoto.setValue(nmbPic + "");
			}
			itemPeerFolder.setBgEnabled(true);
			itemPeerVideo.setBgEnabled(true);
			itemPeerPhoto.setBgEnabled(true);
		} else {
			itemPeerFolder.setValue(getString(R.string.sd_status_unexist));
			itemPeerVideo.setValue("");
			itemPeerPhoto.setValue("");
			itemPeerFolder.setBgEnabled(false);
			itemPeerVideo.setBgEnabled(false);
			itemPeerPhoto.setBgEnabled(false);
		}
	}

	@Override
	protected void onAudioStatus() {
		LogUtils.log("mAudioStatus--->isMicEnabled=" + isMicEnabled + ",isSpeakerEnabled=" + isSpeakerEnabled);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ivMic.setSelected(isMicEnabled);
				ivSpeaker.setSelected(isSpeakerEnabled);
			}
		});
	}


	@Override
	protected void vidMjpShow() {
		// JPEG frames are drawn into ivSnapshot, which is raised above the hidden GL view.
		ivSnapshot.setVisibility(View.VISIBLE);
		ivSnapshot.bringToFront();
		svVideo.setVisibility(View.GONE);

		// 显示图片；
		mBitmap = BitmapFactory.decodeByteArray(videoData, 0, videoDataLen);
		// An undecodable frame returns before any first-frame work, so isFirstShow stays true
		// until a good frame arrives.
		if(mBitmap == null) {
			LogUtils.log("null==mBitmap");
			return;
		}
		// First good frame: restart the connect timer, save a background, switch views and pick
		// the stream entry.
		if (isFirstShow) {
			startConnectTimeThread();
			saveBG();
			onVideoFirstShow();
			isFirstShow = false;
		}
		// cVideoWidth holds the last width shown, so the resolution label is reset only when the
		// incoming width changes.
		if (cVideoWidth != nVideoWidth) {
			cVideoWidth = nVideoWidth;
			onResolutionChanged(getResolutionImgID(cVideoWidth));
			LogUtils.log("myRender.writeSample(peerVidData, peerVidWidth=" + nVideoWidth + ",peerVidHeight=" + nVideoHeight + ")=" + cVideoWidth);
		}
		ivSnapshot.setImageBitmap(mBitmap);
		bDisplayFinished = true;
		// needPhoto is checked on each frame; getSnapshotView supplies the view whose image
		// savePhoto stores.
		if (needPhoto && mBitmap != null) {
			LogUtils.log("needPhoto && mBitmap != null");
			savePhoto(getSnapshotView());
		}
	}

	@Override
	protected void vidYuvShow() {
		// The same first-frame and width-change steps as vidMjpShow; the frame itself goes to
		// MyRender, which draws on svVideo.
		if (isFirstShow) {
			startConnectTimeThread();
			saveBG();
			onVideoFirstShow();
			isFirstShow = false;
		}
		if (cVideoWidth != nVideoWidth) {
			cVideoWidth = nVideoWidth;
			onResolutionChanged(getResolutionImgID(cVideoWidth));
			LogUtils.log("myRender.writeSample(peerVidData, peerVidWidth=" + nVideoWidth + ",peerVidHeight=" + nVideoHeight + ")=" + cVideoWidth);
		}
		myRender.writeSample(videoData, nVideoWidth, nVideoHeight);
		bDisplayFinished = true;
		if (needPhoto && mBitmap != null) {
			LogUtils.log("needPhoto && mBitmap != null");
			savePhoto(getSnapshotView());
		}
	}

	@Override
	protected void renderInit() {
		// The renderer is created and attached once; repeated calls keep the existing one.
		// renderDeInit only drops the reference.
		if (myRender == null) {
			myRender = new MyRender(svVideo);
			svVideo.setRenderer(myRender);
		}
	}

	@Override
	protected void renderDeInit() {
		if (myRender != null) {
			myRender = null;
		}
	}

	@Override
	protected void onVideoFirstShow() {
		// Swaps the placeholder and progress views for the live GL view.
		ivSnapshot.setVisibility(View.GONE);
		lyProgress.setVisibility(View.GONE);
		svVideo.setVisibility(View.VISIBLE);

		LogUtils.log("change resolution-----" + nVideoWidth);
		// Picks the adapter entry from the frame width: 1280 or more selects mStreamList entry 2
		// (a 1920-wide frame does), anything narrower entry 1 (for example 640). The list
		// therefore needs at least three entries.
		if (nVideoWidth >= 1280) {
			this.onStreamChanged(mStreamList.get(2));
		} else {
			this.onStreamChanged(mStreamList.get(1));
		}
		audioChkUpdate();
	}

	@Override
	protected void onStreamChanged(StreamItem newItem) {
		LogUtils.log("resolution changed,pres=" + mResolution + ",now=" + newItem);
		// Only moves the highlight in the resolution popup; the stream command itself is sent by
		// executeStreamCtrl.
		mAdapterRes.chooseItem(newItem);
	}

	@Override
	protected void onResolutionChanged(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// resId is a string resource id, set on the UI thread because frames can arrive on
				// other threads.
				tvResolution.setText(resId);
			}
		});
	}

	@Override
	protected ImageView getSnapshotView() {
		// A pending snapshotBuf is decoded, shown and saved once and then cleared, so later calls
		// do not save it again; the same ImageView is returned either way.
		if(snapshotBuf != null) {
			showPicData(snapshotBuf);
			snapshotBuf = null;
			return ivSnapshot;
		}
		return ivSnapshot;

	}

	@Override
	protected void showRecordTime(boolean visible) {
		// Recording swaps the connect time for the record time and icon in both orientations;
		// stopping resets the text to 00:00:00 and hides it.
		if (visible) {
			tvConnectTime.setVisibility(View.GONE);
			tvConnectTimeLand.setVisibility(View.GONE);

			tvRecordTime.setVisibility(View.VISIBLE);
			tvRecordTimeLand.setVisibility(View.VISIBLE);
			icStatusRecord.setVisibility(View.VISIBLE);
			icStatusRecordLand.setVisibility(View.VISIBLE);
		} else {
			tvConnectTime.setVisibility(View.VISIBLE);
			tvConnectTimeLand.setVisibility(View.VISIBLE);

			tvRecordTime.setText("00:00:00");
			tvRecordTimeLand.setText("00:00:00");
			icStatusRecord.setVisibility(View.INVISIBLE);
			icStatusRecordLand.setVisibility(View.INVISIBLE);

			tvRecordTime.setVisibility(View.GONE);
			tvRecordTimeLand.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onConnectTimeChanged(String timeConnect, long second) {
		// threadPauseFlag only stops the label updates; the timeout check below still runs. For
		// example, at second 15 in call mode with no answer, callReject ends the activity.
		if (!threadPauseFlag) {
			tvConnectTime.setText(timeConnect);
			tvConnectTimeLand.setText(timeConnect);
		}

		//无接通
		if (!isMonitor && second >= maxCallWaitTime && !isCallAccept) {
			callReject();
		}
	}

	@Override
	protected void onRecordTimeChanged(String timeRecord, long second) {
		if (!threadPauseFlag) {
			tvRecordTime.setText(timeRecord);
			tvRecordTimeLand.setText(timeRecord);
		}

		if (second >= maxCallWaitTime && !isMonitor) {
			callReject();
		}
	}

	@Override
	protected void onRecordStop() {
		ivTakeVideo.setImageResource(R.mipmap.op_recording_no);
	}

	@Override
	protected void onResume() {
		// When online, command 0/17 is sent again on every resume, the same one sent when status
		// 10 arrives and after switchDev.
		super.onResume();
		LogUtils.log("################ onResume ");
		if (isOnline) {
			IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);
		}

		updateLocaData();
		// onStop silenced the ring; an unanswered call rings again.
		if (!isMonitor && !isCallAccept && !isRinging) {
			startRingAndVibrator();
		}
	}

	private void updateLocaData() {
		// Local counts are files under the device's working folder: type 1 counts .jpg photos,
		// type 0 counts .avi videos, and type 2 counts every file.
		itemLocalPhoto.setValue("" + getDataNmb(mDevice.getDevId(), 1));
		itemLocalVideo.setValue("" + getDataNmb(mDevice.getDevId(), 0));
		itemLocalFolder.setValue("" + getDataNmb(mDevice.getDevId(), 2));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Silences ring and vibration whenever the screen is left; onResume restarts them for an
		// unanswered call.
		stopRingAndVibrator();
	}

	@Override
	public void onBackPressed() {
		// The same teardown as callReject, except the superclass's back handling closes the screen
		// instead of finish().
		safelyReleaseWakelock();
		stopRingAndVibrator();
		stopConnectTimeThread();
		SystemValue.callingSet(false);
		SystemValue.ISPLAY = 0;
		LogUtils.log("回退键");
		super.onBackPressed();
	}

	/**
	 * Stops monitoring and audio/video for the current device, then after the 500 ms loading
	 * timeout makes iDev the current device and starts them again, so the old and new streams
	 * never run at the same time.
	 */
	private void switchDev(IlnkDevice iDev) {
		stopVideoMonitorThread();
		cancelStartStreamThread();
		stopAV();
		getContextDelegate().showLoadDialog(R.string.tips_shutdownning, new EdwinTimeoutCallback(500l) {
			@Override
			public void onTimeOut() {
				getContextDelegate().hideLoadDialog();
				mDevice = iDev;
				startVideoMonitorThread();
				startAV();
				IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);
			}
		}, null);
	}

	/**
	 * Change orientation
	 *
	 * @param landscape true 横屏显示
	 *                  false 竖屏显示
	 */
	private void switchScreen(boolean landscape) {
		// Landscape drops the fixed ratio, hides portrait chrome, requests landscape, goes full
		// screen with no layout limits and hides the navigation bar in sticky immersive mode.
		// Portrait undoes each of these. changeFrame then resizes the video for the new state.
		if (landscape) {
			lyVideo.setRatio(null);
			toolbar.setVisibility(View.GONE);
			lyBottomPortrait.setVisibility(View.GONE);

			lyTimeLand.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
			// 取消状态栏
			WindowManager.LayoutParams attrs = getWindow().getAttributes();

			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			// 隐藏底部虚拟键栏
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			llBottomCtrl.setBackgroundColor(getResources().getColor(R.color.bg_60tran_press));
		} else {
			toolbar.setVisibility(View.VISIBLE);
			lyBottomPortrait.setVisibility(View.VISIBLE);
			llBottomCtrl.setBackgroundColor(getResources().getColor(R.color.text_blue));
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖向为正方向
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}

		//横竖屏切换相应部分图层要相应处理。
		changeFrame();
	}

	/**
	 * Cycles 0 to 1 to 2 to 3 and back to 0, sends the step as parameter 8 on command pair 1/4,
	 * and shows its icon. For example, from 3 the next step is 0 and shows op_flip_horizontal.
	 */
	protected void updateRotate() {
		if (rotateValue < 3) {
			rotateValue++;
		} else {
			rotateValue = 0;
		}
		XLog.i(TAG, " updateRotate--------------> status: " + rotateValue);
		AV_ParamSetBean paramSetBean = new AV_ParamSetBean(8, rotateValue);
		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, paramSetBean);
		switch (rotateValue) {
			case 0:
				ivRotate.setImageResource(R.mipmap.op_flip_horizontal);
				break;
			case 1:
				ivRotate.setImageResource(R.mipmap.op_mirror_vertical);
				break;
			case 2:
				ivRotate.setImageResource(R.mipmap.op_flip_horizontal_2);
				break;
			case 3:
				ivRotate.setImageResource(R.mipmap.op_mirror_vertical_2);
				break;
		}
	}

	@Override
	protected void onP2PFileTrans(Object objEx, int evtType) {
		String content;
		switch (evtType) {
			case 1: {
				FileTransferBean bean = (FileTransferBean) objEx;
				content = "download start:" + bean.getFilename() + "/" + bean.getOffset();
			}
			break;
			case 2: {
				FileTransferBean bean = (FileTransferBean) objEx;
				content = "downloading:" + bean.getFilename() + "/" + bean.getOffset();
			}
			break;
			case 3: {
				FileTransferBean bean = (FileTransferBean) objEx;
				content = "upload start:" + bean.getFilename() + "/" + bean.getOffset();
			}
			break;
			case 4: {
				FileTransferBean bean = (FileTransferBean) objEx;
				content = "uploading:" + bean.getFilename() + "/" + bean.getOffset();
			}
			break;

			case 5: {
				ArrayList<FileTransWithDstBean> mTmp = (ArrayList<FileTransWithDstBean>) objEx;
				// The list of unfinished transfers is added one name per line after a count
				// header.
				content = "download unfilisned " + mTmp.size() + ":\n";
				for (FileTransWithDstBean mData : mTmp) {
					content += mData.getSrcName() + "\n";
				}
			}
			break;

			case 6: {
				content = "download over";
			}
			break;

			case 7: {
				ArrayList<FileTransWithDstBean> mTmp = (ArrayList<FileTransWithDstBean>) objEx;
				content = "upload unfilisned " + mTmp.size() + ":\n";
				for (FileTransWithDstBean mData : mTmp) {
					content += mData.getSrcName() + "\n";
				}
			}
			break;
			case 8: {
				content = "upload over";
			}
			break;

			case 9: {
				FileTransProgBean fTransBean = (FileTransProgBean) objEx;
				// Shows the download and upload queue sizes and counters as one line each.
				content = "downWait=" + fTransBean.getfDownWaitList().size()
						+ "\ndownTran=" + fTransBean.getfTransDownList().size()
						+ "\ndownReq=" + fTransBean.getfDownReq()
						+ "\ndownOk=" + fTransBean.getfDownOK()
						+ "\ndownRsp=" + fTransBean.getfDownRsp()
						+ "\ndownTotal=" + fTransBean.getfDownTotal()
						+ "\nupWait=" + fTransBean.getfUpWaitList().size()
						+ "\nupTran=" + fTransBean.getfTransUpList().size()
						+ "\nupReq=" + fTransBean.getfUpReq()
						+ "\nupOk=" + fTransBean.getfUpOK()
						+ "\nupRsp=" + fTransBean.getfUpRsp()
						+ "\nupTotal=" + fTransBean.getfUpTotal() + "\n";
			}
			break;

			default:
				// Unknown event types still reach the status bar as their raw code.
				content = "EventTypeFileTransEx = " + evtType;
				break;
		}
		LogUtils.log(content);
		updateBottomStatus(0, content);
	}

	@Override
	public View getVaryTargetView() {
		return lyAll;
	}

	/**
	 * Opens FileTransMgrAty with the device, its online flag, both directories and the node type
	 * passed through unchanged.
	 */
	private void toDstExplore(int nodeType, String fromDir, String toDir) {
		LogUtils.log("fromDir=" + fromDir + ",toDir=" + toDir);
		Bundle bundle = new Bundle();
		bundle.putParcelable("key_dev_info", mDevice);
		bundle.putBoolean("key_dev_online", isOnline);
		bundle.putString("key_dir_to", toDir);
		bundle.putString("key_dir_from", fromDir);
		bundle.putInt("key_node_type", nodeType);
		getContextDelegate().gotoActivity(FileTransMgrAty.class, bundle);
	}

	@Override
	public void onTableClick(ViewItem item) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("key_dev_info", mDevice);
		bundle.putBoolean("key_dev_online", isOnline);
		switch (item.getViewId()) {
			case ID_LOCAL_FOLDER:
				// The local source folder is the working folder plus the device id with dashes
				// removed. For example, id "AB-12" gives "/" + libWkFolder + "/AB12".
				toDstExplore(1, File.separator + IlnkService.libWkFolder + File.separator + mDevice.getDevId().replace("-", ""), File.separator);
				break;
			case ID_PEER_FOLDER:
				// A missing card or an empty or "0" value blocks browsing; a size text such as
				// "1.2G/29G" passes through to the peer file screen.
				if (!isSdExist) {
					Toast.makeText(DevMonitorAty.this, getString(R.string.sd_status_unexist), Toast.LENGTH_LONG).show();
				} else if (itemPeerFolder.getValue().isEmpty() || itemPeerFolder.getValue().trim().equalsIgnoreCase("0")) {
					Toast.makeText(DevMonitorAty.this, getString(R.string.tips_no_files), Toast.LENGTH_LONG).show();
				} else {
					toDstExplore(2, File.separator, "down");
				}
				break;
			case ID_LOCAL_PHOTO:
				// The row value holds the count written by updateLocaData, so a local photo count
				// of 0 shows the empty-file toast.
				if (Integer.parseInt(itemLocalPhoto.getValue()) == 0) {
					Toast.makeText(DevMonitorAty.this, getString(R.string.tips_empty_file), Toast.LENGTH_LONG).show();
				} else {
					toDataAty();
				}
				break;
			case ID_LOCAL_VIDEO:
				if (Integer.parseInt(itemLocalVideo.getValue()) == 0) {
					Toast.makeText(DevMonitorAty.this, getString(R.string.tips_empty_file), Toast.LENGTH_LONG).show();
				} else {
					toDataAty();
				}
				break;
			case ID_PEER_LOG:
				getContextDelegate().gotoActivity(DevLogsExAty.class, bundle);
				break;
			case ID_PEER_PHOTO:
				if (!isSdExist) {
					Toast.makeText(DevMonitorAty.this, getString(R.string.sd_status_unexist), Toast.LENGTH_LONG).show();
				} else {
					// The device-reported count is checked first and returns early when it is zero
					// or negative; the row text is then checked, and the busy text set by
					// updateSdUI is neither empty nor "0".
					if (mDevStatus != null) {
						long nmbRecord = mDevStatus.getRecNmb();
						int nmbPic = mDevStatus.getPicNmb();
						if (nmbPic <= 0) {
							Toast.makeText(DevMonitorAty.this, getString(R.string.tips_no_record), Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (itemPeerPhoto.getValue().isEmpty() || itemPeerPhoto.getValue().trim().equalsIgnoreCase("0")) {
						Toast.makeText(DevMonitorAty.this, getString(R.string.tips_no_record), Toast.LENGTH_LONG).show();
					} else {
						toDataAty();
					}
				}
				break;
			case ID_PEER_VIDEO:
				if (!isSdExist) {
					Toast.makeText(DevMonitorAty.this, getString(R.string.sd_status_unexist), Toast.LENGTH_LONG).show();
				} else {
					if (mDevStatus != null) {
						long nmbRecord = mDevStatus.getRecNmb();
						int nmbPic = mDevStatus.getPicNmb();
						if (nmbRecord <= 0) {
							Toast.makeText(DevMonitorAty.this, getString(R.string.tips_no_record), Toast.LENGTH_LONG).show();
							return;
						}
					}
					if (itemPeerVideo.getValue().isEmpty() || itemPeerVideo.getValue().trim().equalsIgnoreCase("0")) {
						Toast.makeText(DevMonitorAty.this, getString(R.string.tips_no_record), Toast.LENGTH_LONG).show();
					} else {
						toDataAty();
					}
				}
				break;
		}
	}

	/**
	 * MultiDevsDataAty is given a list that holds only the current device.
	 */
	private void toDataAty() {
		Bundle bundle = new Bundle();
		ArrayList<IlnkDevice> list = new ArrayList<>();
		list.add(mDevice);
		bundle.putParcelableArrayList("key_dev_list", list);
		getContextDelegate().gotoActivity(MultiDevsDataAty.class, bundle);
	}

	/**
	 * Creates the seven rows, adds device rows in the order log, video, photo, folder and local
	 * rows in the order video, photo, folder, commits each table and attaches this activity as
	 * click listener. The local table starts hidden, matching the expand arrows in onClickView.
	 */
	private void initDevMgrTabView() {
		itemPeerFolder = new CustomTableItem(this, 0);
		itemPeerLog = new CustomTableItem(this, 0);
		itemPeerVideo = new CustomTableItem(this, 0);
		itemPeerPhoto = new CustomTableItem(this, 0);
		itemLocalVideo = new CustomTableItem(this, 0);
		itemLocalPhoto = new CustomTableItem(this, 0);
		itemLocalFolder = new CustomTableItem(this, 0);

		itemPeerFolder.setName(getString(R.string.sd_card1));
		itemPeerFolder.setIconImageResource(R.mipmap.st_sd_normal);

		itemPeerLog.setName(getString(R.string.title_log));
		itemPeerLog.setIconImageResource(R.mipmap.st_filetype_log);

		itemPeerVideo.setName(getString(R.string.hd_str_videorec));
		itemPeerVideo.setIconImageResource(R.mipmap.st_filetype_video);

		itemPeerPhoto.setName(getString(R.string.hd_take_photo));
		itemPeerPhoto.setIconImageResource(R.mipmap.st_filetype_photo);

		itemLocalFolder.setName(getString(R.string.title_file));
		itemLocalFolder.setIconImageResource(R.mipmap.st_filetype_other);

		itemLocalVideo.setName(getString(R.string.hd_str_videorec));
		itemLocalVideo.setIconImageResource(R.mipmap.st_filetype_video);

		itemLocalPhoto.setName(getString(R.string.hd_take_photo));
		itemLocalPhoto.setIconImageResource(R.mipmap.st_filetype_photo);

		tbDevData.clear();
		tbDevData.addViewItem(new ViewItem(itemPeerLog, ID_PEER_LOG));
		tbDevData.addViewItem(new ViewItem(itemPeerVideo, ID_PEER_VIDEO));
		tbDevData.addViewItem(new ViewItem(itemPeerPhoto, ID_PEER_PHOTO));
		tbDevData.addViewItem(new ViewItem(itemPeerFolder, ID_PEER_FOLDER));
		tbDevData.commit();
		tbDevData.setTableClickListener(this);

		tbLocalData.clear();
		tbLocalData.addViewItem(new ViewItem(itemLocalVideo, ID_LOCAL_VIDEO));
		tbLocalData.addViewItem(new ViewItem(itemLocalPhoto, ID_LOCAL_PHOTO));
		tbLocalData.addViewItem(new ViewItem(itemLocalFolder, ID_LOCAL_FOLDER));

		tbLocalData.commit();
		tbLocalData.setTableClickListener(this);
		tbLocalData.setVisibility(View.GONE);

		updateTabView();
	}

	/**
	 * Device rows are clickable and highlighted only while isOnline; local rows are never changed
	 * here.
	 */
	private void updateTabView() {
		tbDevData.setClickable(itemPeerLog, isOnline);
		tbDevData.setClickable(itemPeerVideo, isOnline);
		tbDevData.setClickable(itemPeerPhoto, isOnline);
		tbDevData.setClickable(itemPeerFolder, isOnline);
		itemPeerFolder.setBgEnabled(isOnline);
		itemPeerPhoto.setBgEnabled(isOnline);
		itemPeerVideo.setBgEnabled(isOnline);
		itemPeerLog.setBgEnabled(isOnline);
	}

	/**
	 * Counts files by walking the folder tree: the FileFilter does the counting and recursion as a
	 * side effect, and the result of listFiles is ignored. The one-element array lets the
	 * anonymous class add to it. An empty extension matches every file, because endsWith("") is
	 * always true. For example, a.avi, b.jpg and sub/c.avi with ".avi" give 2.
	 */
	private int getFileNmb(String mDir, String finalMExtName) {
		final int[] ret = {0};
		final File mLocalFile = new File(IlnkUtils.getIlnkFile(this.getApplicationContext()), mDir);
		if (!mLocalFile.exists()) {
			Log.i(TAG, "not exists /iLnk");
			return 0;
		}
		Log.i(TAG, "getLocalFile=" + mLocalFile.getPath());
		mLocalFile.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				if (!pathname.isDirectory()) {
					if (pathname.getName().endsWith(finalMExtName)) {
						ret[0]++;
					}
				} else {
					String subDir = mDir + "/" + pathname.getName();
					ret[0] += getFileNmb(subDir, finalMExtName);
				}
				return true;
			}
		});
		return ret[0];
	}

	private int getDataNmb(String devId, int dType) {
		// Any dType other than 0, 1 or 2 leaves the count at 0.
		String mDir = "/" + IlnkService.libWkFolder + "/" + devId.replace("-", "");
		final int[] ret = {0};
		switch (dType) {
			case 0:
				ret[0] = getFileNmb("/" + IlnkService.libWkFolder + "/" + devId.replace("-", "") + "/video", ".avi");
				break;
			case 1:
				ret[0] = getFileNmb("/" + IlnkService.libWkFolder + "/" + devId.replace("-", "") + "/photo", ".jpg");
				break;
			case 2:
				ret[0] = getFileNmb(mDir, "");
				break;
		}
		return ret[0];
	}

	private void showPicData(byte[] bytes) {
		// Decodes a device snapshot, scales it to 1280x720 for display, then saves the original
		// bytes (not the scaled bitmap) as the device background and stores that path in the
		// device list. If decoding fails, nothing is shown or saved.
		final Bitmap BitmapSource = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (BitmapSource != null) {
			LogUtils.log("dev Snapshot-----ok");
			//刷新
			int width = BitmapSource.getWidth();
			int height = BitmapSource.getHeight();
			Matrix matrix = new Matrix();
			// The two axes are scaled separately, so the aspect ratio is not kept. For example,
			// 640x480 gives 2.0 and 1.5, which is 1280x720.
			float scaleWidht = ((float) 1280 / width);
			float scaleHeight = ((float) 720 / height);
			matrix.postScale(scaleWidht, scaleHeight);
			final Bitmap newBM = Bitmap.createBitmap(BitmapSource, 0, 0, width, height, matrix, true);
			ivSnapshot.setImageBitmap(newBM);
			ivSnapshot.setVisibility(View.VISIBLE);
			String pathSaved = savePic2File(mDevice.getDevId().replace("-", ""), bytes);
			mDevice.setBgPath(pathSaved);
			IlnkService.gFriendsMgr.gDevListUpdateOne(mDevice);
			LogUtils.log("save to db------for background");
		} else {
			LogUtils.log("dev Snapshot-----failed");
		}
	}

	/**
	 * 保存背景
	 *
	 * @param file    设备ID
	 * @param jpgdata 图片数据
	 * @return 保存路径，失败返回null
	 */
	private String savePic2File(String file, byte[] jpgdata) {
		// Writes to the photo folder plus the id without dashes plus "/device_bg_kj.jpg", the same
		// name setPreImg looks for. It creates the folder first, overwrites any old file and
		// returns null if writing throws. The stream is closed in finally either way.
		BufferedOutputStream bos = null;
		String strFile = EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + file.replace("-", "") + "/device_bg_kj.jpg";
		File fileDir = new File(EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + file.replace("-", ""));
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		try {
			bos = new BufferedOutputStream(new FileOutputStream(new File(strFile)));
			bos.write(jpgdata);
			LogUtils.log("save jpg to " + strFile);
		} catch (Exception e) {
			e.printStackTrace();
			strFile = null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return strFile;
	}

	/**
	 * Runs on the main thread through myHandler. Only nType picks the branch; nCata is only
	 * logged. Types 0 and 3 read an IntegerBean from nObj, type 4 a file path string and type 6 a
	 * string; other types do nothing.
	 */
	private void p2pNotifyPrc() {
		int nCata = mP2pNotify.getnCata();
		int nType = mP2pNotify.getnType();
		LogUtils.log("get Notifycation[" + nCata + "," + nType + "]");
		switch (nType) {
			case 0: {
				p2pNotifySdStatus();
			}
			break;

			case 3: {
				p2pNotifySdRecording();
			}
			break;

			case 5: {
				onPeerRecStop();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getContextDelegate().showToast(R.string.peerrecord_success);
					}
				});
				updateBottomStatus(0, getString(R.string.peerrecord_success));
			}
			break;

			case 4: {
				getDevStatus(false);
				LogUtils.log("saved file =" + (String) mP2pNotify.getnObj());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getContextDelegate().showToast(R.string.photo_success);
					}
				});
				updateBottomStatus(0, getString(R.string.photo_success));
			}
			break;

			case 6: {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A ";"-separated reply shows the success text plus its second field, for
						// example "x;abc" gives ok:abc. Otherwise the first character is read as a
						// digit: 7 times out, 8 succeeds, 9 has started, and any other digit
						// leaves msg empty so nothing is shown. A non-digit first character throws
						// NumberFormatException.
						String msg = "";
						String outData = (String) mP2pNotify.getnObj();
						String[] tmpStr = outData.split(";");
						if (tmpStr.length > 1) {
							msg = getString(R.string.qr_devcap_ok) + ":" + tmpStr[1];
						} else {
							int tmpInt = Integer.valueOf(outData.substring(0, 1));
							switch (tmpInt) {
								case 7: {
									msg = getString(R.string.qr_devcap_timeout);
								}
								break;

								case 8: {
									msg = getString(R.string.qr_devcap_ok);
								}
								break;

								case 9: {
									msg = getString(R.string.qr_devcap_start);
								}
								break;
							}
						}

						if (!msg.isEmpty()) {
							getContextDelegate().showToast(msg);
							updateBottomStatus(0, msg);
						}
					}


				});
			}
			break;
		}
	}

	/**
	 * Each recording notice shows the record time with the device's value appended, marks
	 * peerTakeVideo, sets the recording icon and refreshes statusNormalTime.
	 */
	private void p2pNotifySdRecording() {
		IntegerBean mData = (IntegerBean) mP2pNotify.getnObj();
		if (tvRecordTime.getVisibility() != View.VISIBLE) {
			tvRecordTime.setVisibility(View.VISIBLE);
			tvRecordTimeLand.setVisibility(View.VISIBLE);
		}

		if (!peerTakeVideo) {
			peerTakeVideo = true;
		}

		tvRecordTime.setText(getString(R.string.sd_status_recording) + ":" + mData.getValue());
		tvRecordTimeLand.setText(getString(R.string.sd_status_recording) + ":" + mData.getValue());
		LogUtils.log("2349---------------");
		ivTakeVideo.setImageResource(R.mipmap.op_recording_on);
		updateBottomStatus(0, getString(R.string.sd_status_recording) + ":" + mData.getValue());
		statusNormalTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Value 0 clears isSdExist and redraws the SD rows only when a card was present before; value
	 * 4 sets it and asks for fresh status only when it was absent before; 7 shows the recording
	 * icon. Every value then updates the status bar colour and text from SdStatusEx and shows the
	 * text as a toast.
	 */
	private void p2pNotifySdStatus() {
		IntegerBean mData = (IntegerBean) mP2pNotify.getnObj();
		LogUtils.log("sdStatus=" + mData.getValue());
		ivTakeVideo.setImageResource(R.mipmap.op_recording_no);
		boolean mFilderExist;
		switch (mData.getValue()) {
			case 0: {//无卡
				mFilderExist = isSdExist;
				isSdExist = false;
				if (mFilderExist) {
					updateSdUI(false);
				}
			}
			break;

			case 7: {//录像中
				LogUtils.log("2392---------------");
				ivTakeVideo.setImageResource(R.mipmap.op_recording_on);
			}
			break;

			case 4: {
				mFilderExist = isSdExist;
				isSdExist = true;
				if (!mFilderExist) {
					ivTakeVideo.setImageResource(R.mipmap.op_recording_no);
					getDevStatus(false);
				}
			}
			break;
		}

		SdStatusEx sdStatusEx = new SdStatusEx(getApplicationContext(), mData.getValue());
		boolean bNormal = sdStatusEx.isbNormal();
		if (bNormal != bStatusNormal) {
			bStatusNormal = bNormal;
		}
		statusNormalTime = SystemClock.elapsedRealtime();
		if (bStatusNormal) {
			updateBottomStatus(0, sdStatusEx.getsDesc());
		} else {
			// 红色显示异常状态
			updateBottomStatus(1, sdStatusEx.getsDesc());
		}

		getContextDelegate().showToast(sdStatusEx.getsDesc());
	}

	@Override
	protected BaseCallAty.VideoP2PCallBack getP2PCallBack() {
		// Each callback first runs the superclass version and then acts only for the current
		// device (isSameId), so replies from other devices do not move these seek bars.
		return new BaseCallAty.VideoP2PCallBack() {
			@Override
			public void CB_DevAudioGet(String sid, int devSit, int cmdRet, AV_AudioParamBean outBean) {
				super.CB_DevAudioGet(sid, devSit, cmdRet, outBean);
				XLog.w(TAG, "CB_DevAudioGet--->cmdRet : " + cmdRet + " , devAudio : " + outBean);
				if (mDevice != null && IlnkUtils.isSameId(mDevice.getDevId(), sid)) {
					// Only a result of 0 is applied, and each gain moves its seek bar only when
					// isValidVal accepts it.
					if (cmdRet == 0) {
						mDevAudio = outBean;
						if (mDevAudio != null) {
							int inputGain = mDevAudio.getInputGain();
							int outputGain = mDevAudio.getOutputGain();

							if (AV_AudioParamBean.isValidVal(inputGain)) {
								sbAudioInput.setProgress(inputGain);
							}
							if (AV_AudioParamBean.isValidVal(outputGain)) {
								sbAudioOutput.setProgress(outputGain);
							}
						}
					}
				}
			}

			@Override
			public void CB_ImgParam(String cbDevId, int cbDevSit, int cbObjType, AV_VideoParamBean camParam) {
				super.CB_ImgParam(cbDevId, cbDevSit, cbObjType, camParam);
				if (mDevice != null && IlnkUtils.isSameId(mDevice.getDevId(), cbDevId)) {
					if (cbObjType == 0) {
						mCameraParam = camParam;
						if (mCameraParam != null) {
							int color = mCameraParam.getSaturation();
							int contrast = mCameraParam.getContrast();
							int bright = mCameraParam.getBrightness();
							// The sharpness value drives sbHue; sbHue's own changes are sent back
							// as type 5 by mSeekBarChangerListener.
							int hue = mCameraParam.getSharpness();

							if (AV_VideoParamBean.isValidVal(color)) {
								sbColor.setProgress(color);
							}
							if (AV_VideoParamBean.isValidVal(contrast)) {
								sbContrast.setProgress(contrast);
							}
							if (AV_VideoParamBean.isValidVal(bright)) {
								sbBright.setProgress(bright);
							}
							if (AV_VideoParamBean.isValidVal(hue)) {
								sbHue.setProgress(hue);
							}
						}
					}
				}
			}

			@Override
			public void CB_DevPassThrough(String sid, int devSit, int cmdRet, PassThroughBean passThroughBean) {
				super.CB_DevPassThrough(sid, devSit, cmdRet, passThroughBean);
				Log.i(TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + passThroughBean.getLen());
				if (!IlnkUtils.isSameId(sid, mDevice.getDevId())) {
					return;
				}

				// Only replies with a result of 0 or more are parsed; a header that cannot be
				// parsed is logged and dropped.
				if (cmdRet >= 0) {
					byte[] buffer = passThroughBean.getData();
					CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(buffer);
					if (cmdHdr == null) {
						LogUtils.log("cmdHdr=null");
						return;
					}
					int cmdType = cmdHdr.getCmdType();
					LogUtils.log("passThrough,cmdType=" + cmdType);
					switch (cmdType) {
						case 20592: {//custom notify
							// Custom notices carry their data after a 12-byte header. For example,
							// a 112-byte buffer gives a 100-byte payload for GetNotify, and only a
							// result of 0 or more replaces mP2pNotify and posts the message.
							byte[] jsonbuf = new byte[buffer.length - 12];
							System.arraycopy(buffer, 12, jsonbuf, 0, buffer.length - 12);
							NotifyBean retObj = new NotifyBean();
							if (CmdPars.GetNotify(jsonbuf, buffer.length - 12, retObj) >= 0) {
								mP2pNotify = retObj;
								myHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
							}
						}
						break;
					}
				}
			}
		};
	}

	private Handler myHandler;

	/**
	 * Bound to the main looper, so p2pNotifyPrc can touch views even though the notice came from a
	 * callback thread.
	 */
	void initHandle() {
		myHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case MSG_P2P_CUSTNOTIFY: {
						p2pNotifyPrc();
					}
					break;
				}
			}
		};
	}

	/**
	 * A callType other than 0 or 2 loads the alarm ring and uses switch-off/watch labels with
	 * image level 2; 0 and 2 load the bell with hang-up/answer labels and level 1. Vibrator and
	 * audio services are fetched before startRinging uses them.
	 */
	private void getCalling() {
		vibrateEnable = DataLogic.isVibrateEnable();
		if (callType != 0 && callType != 2) {
			DataLogic.getRingAlarm();
			ivAnswer.setImageLevel(2);
			ivAnswer.setImageLevel(2);
			//切换——报警时
			tvHangup.setText(R.string.str_switch_off);
			tvAnswer.setText(R.string.str_watch);
		} else {
			DataLogic.getRingBell();
			ivAnswer.setImageLevel(1);
			ivAnswer.setImageLevel(1);
			//挂断
			tvHangup.setText(R.string.hangup);
			tvAnswer.setText(R.string.answer);
		}
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		startRinging();
	}

	/**
	 * Unlike startRingAndVibrator, this sets isRinging to true whether or not the sound started,
	 * and it does not recheck the flags after its 500 ms wait.
	 */
	private synchronized void startRinging() {
		isRingStarting = true;

		if (vibrateEnable) {
			long[] pattern = {0, 1000, 1000};
			mVibrator.vibrate(pattern, 1);
		}

		Thread xThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mSoundPool == null) {
						XLog.i(TAG, "------------startRinging：" );
						sleep(500);
						playDefault();
					} else {
						XLog.w(TAG, "already ringing");
					}
				} catch (Exception e) {
					XLog.e(TAG, "cannot handle incoming call" + e);
				}
				isRinging = true;
				isRingStarting = false;
			}
		});
		xThread.start();
	}

	/**
	 * Releases the pool and vibrator and clears isRinging; isRingStarting is left as it is.
	 */
	private synchronized void stopRinging() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}
		if (mVibrator != null) {
			mVibrator.cancel();
			mVibrator = null;
		}
		isRinging = false;
	}

	/**
	 * Plays the default ring once (loop 0) as soon as the sample has loaded; exceptions are logged
	 * and swallowed.
	 */
	private void playDefault() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				SoundPool.Builder builder = new SoundPool.Builder();
				builder.setMaxStreams(1);
				AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
				attrBuilder.setLegacyStreamType(AudioManager.STREAM_RING);
				builder.setAudioAttributes(attrBuilder.build());
				mSoundPool = builder.build();
			} else {
				mSoundPool = new SoundPool(1, AudioManager.STREAM_RING, 50);
			}
			final int sourceid = mSoundPool.load(this, R.raw.ring_call_default, 0);
			mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(final SoundPool soundPool, int sampleId, int status) {
					mSoundPool.play(sourceid, 2.0f, 2.0f, 0, 0, 1);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "playDefault failed:", e);
		}
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// The screen is split into thirds, and taps in the top half-third or below two and a
			// half thirds are ignored. For example, a 1920 px tall screen has thirds of 640, so y
			// < 320 or y > 1600 is ignored. In landscape the bottom bar is toggled along with the
			// rotate and image buttons. Every handled tap also closes the popup and panels.
			float x = e.getX();
			float y = e.getY();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels / 3;
			int height = dm.heightPixels / 3;
			LogUtils.log("MyGesture,onSingleTapConfirmed,width=" + width + ",height=" + height + ",x=" + x + ",y=" + y);
			// 屏幕上下边缘的点击不处理
			if ((y < height / 2) || (y > (height * 2 + height / 2))) {
				return false;
			}


			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				if (ivImgCtrl.getVisibility() == View.VISIBLE) {
					ivRotate.setVisibility(View.GONE);
					ivImgCtrl.setVisibility(View.GONE);
					llBottomCtrl.setVisibility(View.GONE);
				} else {
					llBottomCtrl.setVisibility(View.VISIBLE);

					ivRotate.setVisibility(View.VISIBLE);
					ivImgCtrl.setVisibility(View.VISIBLE);

					ivImgCtrl.bringToFront();
					ivRotate.bringToFront();
					llBottomCtrl.bringToFront();
				}
			} else {
				if (ivImgCtrl.getVisibility() == View.VISIBLE) {
					ivImgCtrl.setVisibility(View.GONE);
					ivRotate.setVisibility(View.GONE);
				} else {
					ivImgCtrl.setVisibility(View.VISIBLE);
					ivRotate.setVisibility(View.VISIBLE);

					ivImgCtrl.bringToFront();
					ivRotate.bringToFront();
				}
			}


			if (mPopupWinRes.isShowing()) {
				mPopupWinRes.dismiss();
			}
			if (llCtrlVolume.getVisibility() == View.VISIBLE)
				llCtrlVolume.setVisibility(View.GONE);
			if (llCtrlImg.getVisibility() == View.VISIBLE)
				llCtrlImg.setVisibility(View.GONE);
			if (llCtrlIr.getVisibility() == View.VISIBLE)
				llCtrlIr.setVisibility(View.GONE);

			return super.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				switchScreen(true);
			} else {
				switchScreen(false);
			}
			return super.onDoubleTap(e);
		}
	}

	/**
	 * Type 0 shows the online icon in blue, type 1 the error icon in red, and any other type
	 * clears the text. A null string hides the bar. All view work is posted, so any thread may
	 * call this.
	 */
	private void updateBottomStatus(final int infType, final String infStr) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (infType) {
					case 0: {
						ivStatusTips.setImageResource(R.mipmap.st_status_online);
						tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
					}
					break;

					case 1: {
						ivStatusTips.setImageResource(R.mipmap.st_status_err);
						tvStatusTips.setTextColor(getResources().getColor(R.color.red));
					}
					break;

					default:
						tvStatusTips.setText("");
						break;
				}

				if (infStr != null) {
					llBottom.setVisibility(View.VISIBLE);
					tvStatusTips.setText(infStr);
				} else {
					llBottom.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Only the seek bars need setup; all six share mSeekBarChangerListener.
	 */
	private void initTopCtrlView() {
		initSeekBar();
	}

	private void initSeekBar() {
		sbBright.setOnSeekBarChangeListener(mSeekBarChangerListener);
		sbColor.setOnSeekBarChangeListener(mSeekBarChangerListener);
		sbContrast.setOnSeekBarChangeListener(mSeekBarChangerListener);
		sbHue.setOnSeekBarChangeListener(mSeekBarChangerListener);
		sbAudioInput.setOnSeekBarChangeListener(mSeekBarChangerListener);
		sbAudioOutput.setOnSeekBarChangeListener(mSeekBarChangerListener);
	}

	@BindView(R.id.sb_imgctrl_bright)
	SeekBar sbBright;
	@BindView(R.id.sb_imgctrl_color)
	SeekBar sbColor;
	@BindView(R.id.sb_imgctrl_contrast)
	SeekBar sbContrast;
	@BindView(R.id.sb_imgctrl_hue)
	SeekBar sbHue;
	@BindView(R.id.sb_audioctrl_inputvolume)
	SeekBar sbAudioInput;
	@BindView(R.id.sb_audioctrl_outputvolume)
	SeekBar sbAudioOutput;

	/**
	 * Sends a value only when the finger lifts, so one drag sends one command. Image bars use
	 * command pair 1/4 with ids 2 bright, 3 contrast, 4 color and 5 hue; audio bars use 1/6 with 6
	 * output and 5 input. For example, releasing the bright bar at 40 sends AV_ParamSetBean(2, 40)
	 * on 1/4, and an unknown bar keeps type -1 and sends nothing.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekBarChangerListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int progress = seekBar.getProgress();
			int type = -1;
			boolean isAudio = false;
			switch (seekBar.getId()) {
				case R.id.sb_imgctrl_bright:
					type = 2;
					break;
				case R.id.sb_imgctrl_color:
					type = 4;
					break;
				case R.id.sb_imgctrl_contrast:
					type = 3;
					break;
				case R.id.sb_imgctrl_hue:
					type = 5;
					break;
				case R.id.sb_audioctrl_outputvolume:
					isAudio = true;
					type = 6;
					break;
				case R.id.sb_audioctrl_inputvolume:
					isAudio = true;
					type = 5;
					break;
			}
			if (type >= 0) {
				AV_ParamSetBean paramSetBean = new AV_ParamSetBean(type, progress);
				if (!isAudio) {
					IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, paramSetBean);
				} else {
					IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 6, paramSetBean);
				}
			}
		}


		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}


		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
	};
}
