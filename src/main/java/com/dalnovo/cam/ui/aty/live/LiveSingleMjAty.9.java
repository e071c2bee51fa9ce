package com.dalnovo.cam.ui.aty.live;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.PtzCtrlBean;
import com.dalnovo.cam.bean.ScheduleExtBean;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.logic.DataLogic;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.utils.MjpegView;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.LogUtils;
import java.util.TimeZone;

/**
 * Live view for one camera that also handles an incoming call, ringing and vibrating until it is
 * accepted, rejected or times out after maxCallWaitTime seconds.
 */
public class LiveSingleMjAty extends BaseP2PAty
		implements CtrlLayout.AnimationListener, View.OnTouchListener
{

	protected boolean isMonitor;
	

	@BindView(R.id.call_view)
	RelativeLayout callView;

	@BindView(R.id.livesinglemj_ll_imgctrl)
	LinearLayout llImg;

	@BindView(R.id.livesingle_ll_btmctrl)
	View lyBtmCtrl;

	@BindView(R.id.livesingle_ll_topctrl)
	View lyTopCtrl;

	@BindView(R.id.livesinglemj_mjpgview)
	MjpegView mjpgviewLive;

	@BindView(R.id.livesingle_tv_sback)
	TextView sivBack;

	@BindView(R.id.topctrl_iv_rh)
	ImageButton topIvRh;

	@BindView(R.id.topctrl_iv_rv)
	ImageButton topIvRv;
	
	protected int nFrmCapTime0 = 0; // FRM_CAPTURE_TIME
	protected int nFrmRcvTime0 = 0; // FRM_RECV_TIME
	
	boolean bFullScreen = true;
	
	int sourceId = -1;
	
	private int playStreamId = -1;
	private boolean isRinging = false;

	private boolean isRingStarting = false;

	/**
	 * connect time and threads definition
	 */
	private volatile boolean threadConnectRunFlag = true;
	private long timeConnectSec = 0;
	protected boolean threadPauseFlag = false;
	private Thread timeConnectThread; // 检测连接时长的线程
	private int maxCallWaitTime = 15;

	private float upX = 0, upY = 0;// 松开时的x，y坐标
	private float downX = 0, downY = 0;// 按下时的x，y坐标
	private boolean debugme = true;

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
				// These deltas are only logged.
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

	private void cmdPtzSet(int type, int param, int value)
	{
		// Commands are silently dropped while offline or with no device. A null packed command is
		// logged and not sent.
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
		// Seconds since the epoch, narrowed to int for the bean.
		paramData.setNow((int) (System.currentTimeMillis() / 1000));
		// The sign is flipped from Java's offset, so a raw offset of 28800000 ms is sent as
		// -28800.
		paramData.setTz(tz.getRawOffset() / 1000 * -1); // GMT+8 is negative number
		paramData.setDaylight(tz.useDaylightTime() ? 1 : 0);
		paramData.setNtp_enable(0);
		paramData.setNtp_ser("time.windows.com");

		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 8, paramData);
	}

	private VidLapsedBean mLapsed = null;
	private int mLapsedType = 1;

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

	private void cmdLapsedSettingSet()
	{
		if (mLapsed != null)
		{
			// The custom OSD text is cleared, the two lowest OSD bits and the lowest mode bit are
			// masked off before sending. For example, an OSD bitmap of 0b1111 is sent as 0b1100.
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

	private boolean isCallAccept = false;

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
		// A repeat count of 0 ignores auto-repeat from a held key. The first Back only leaves full
		// screen, and the second returns to the main tab and closes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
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
		// CLEAR_TOP with SINGLE_TOP brings an existing main tab forward and drops the activities
		// above it instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	private Vibrator mVibrator = null;
	private boolean vibrateEnable = true;

	/**
	 * 响铃并振动
	 */
	private synchronized void startRingAndVibrator()
	{
		LogUtils.log("<-------------------------0");
		DataLogic.getRingAlarm();
		// synchronized plus this flag keeps a second ring request from starting while one is still
		// being set up.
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
			// Pattern: no delay, 1000 ms on, 1000 ms off. Repeat index 1 loops the on/off pair
			// until cancel().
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
						// The pool is built on this worker thread after a short delay. With one
						// stream and ring-stream attributes, the ring volume setting applies.
						sleep(500);
						SoundPool.Builder sp = new SoundPool.Builder();
						sp.setMaxStreams(1);
						AudioAttributes.Builder att = new AudioAttributes.Builder();
						att.setLegacyStreamType(AudioManager.STREAM_RING);
						sp.setAudioAttributes(att.build());
						mSoundPool = sp.build();
						LogUtils.log("<-------------------------102");
						sourceId = mSoundPool.load(getActivity(), R.raw.ring_call_default, 0);
						playRing(sourceId);
						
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
				// Both flags are set even when setup throws, so a later stop or start is not
				// blocked.
				isRinging = true;
				isRingStarting = false;
				LogUtils.log("<-------------------------103");
			}
		}).start();
		LogUtils.log("<-------------------------2");
	}

	private SoundPool mSoundPool;
	private AudioManager mAudioManager;

	private synchronized void stopRingAndVibrator()
	{
		if (mSoundPool != null)
		{
			LogUtils.log("sourceId=" + sourceId + "---------------->11");
			mSoundPool.stop(sourceId);
			if (playStreamId != -1)
			{
				LogUtils.log("---------------->111");
				mSoundPool.stop(playStreamId);
				LogUtils.log("---------------->12");
				mSoundPool.release();
				LogUtils.log("---------------->13");
			}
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
		// Clearing both flags allows the next call to ring again.
		isRinging = false;
		isRingStarting = false;
	}

	/**
	 * 播放铃声
	 *
	 */
	private void playRing(final int sourceId)
	{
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
					// Playback waits for the asynchronous load. If a stop has already cleared
					// isRinging, the sample is never played.
					if (soundPool != null && isRinging)
					{
						// A loop of -1 repeats until the stream is stopped.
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
		// Order: release the wake lock, silence the ring, stop the timeout timer, clear the
		// calling state, then finish once.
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
		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);

		IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 7, null);
		// Setting this stops onConnectTimeChanged from rejecting the call once the wait time
		// passes.
		isCallAccept = true;
		stopRingAndVibrator(); // 停止铃声
		callView.setVisibility(View.GONE);
		ctrlMic(true);
		ctrlSpeak(true);
	}

	
	private PowerManager.WakeLock mWakelock;
	private Handler myHandler;

	/** 释放屏幕锁 */
	@SuppressWarnings("deprecation")
	private void safelyReleaseWakelock()
	{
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
	 * A new thread is built only while timeConnectThread is null. startConnectTimeThread stores
	 * it, so calling start twice reuses the running thread.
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
							// Sleeping in ten 100 ms steps lets a cleared flag end the loop within
							// about 100 ms, which the join(150) in stopConnectTimeThread relies
							// on.
							for (int i = 0; i < 10; i++)
							{ // 每隔0.1秒判断一次
								Thread.sleep(100);
								if (!threadConnectRunFlag) {break;} // 线程要退出
							}
							//----------------- 以下为线程1秒钟执行一次的代码 ----------------
							timeConnectSec += 1;
							// The counter keeps running while paused. Only the UI tick is skipped,
							// so the timeout still counts paused seconds.
							if(!threadPauseFlag) // 未暂停时才发送消息
							{
								Message msg = new Message();
								msg.what = 1234;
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
		// Drops ticks that are already queued, so onConnectTimeChanged cannot reject a call after
		// the timer is stopped.
		myHandler.removeMessages(1234);
	}
	
	/** 连接时长变化：未接听且超时则挂断 */
	protected void onConnectTimeChanged(String timeText, long timeConnectSec)
	{
		// Only an unanswered call times out, never a monitor session. With the wait of 15, the
		// 15th tick rejects it.
		if(!isMonitor && (timeConnectSec >= maxCallWaitTime) && !isCallAccept)
		{			
			callReject();
		}
	}

	
	//时:分:秒
	public static String getFormatTime(long times) {

		// Example: 3725 gives "01:02:05". Hours do not wrap, so 90000 gives "25:00:00".
		long second = times % 60;
		long minute = times % 3600 / 60;
		long hour = times / 3600;
		return String.format("%02d:%02d:%02d",hour,minute,second);
	}


	private int rotateValue = 0;
	

	protected void updateRotate()
	{
		if (debugme)
		{
			LogUtils.log(" updateRotate--------------> status: " + rotateValue);
		}

		// Packs both mirror buttons into 0..3: horizontal adds 2 and vertical adds 1, so both
		// selected gives 3.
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
		// Any width other than the four listed returns R.mipmap.rs_fhd.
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
	
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener
	{

		private long preScrollTm = 0;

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
				// A third of the width larger than a third of the height means landscape. There
				// the back label and controls toggle together, while in portrait the controls stay
				// visible.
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

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			// Each double tap flips between portrait and landscape.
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
			int param = -1;
			// A move of more than 15 px picks a direction. Horizontal movement overrides vertical,
			// and below both thresholds param stays -1 and is still sent.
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
			// At most one command pair is sent per 300 ms of scrolling. Each pair is the direction
			// followed by param 12.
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
