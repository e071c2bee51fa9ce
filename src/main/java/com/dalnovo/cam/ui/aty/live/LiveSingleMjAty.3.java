package com.dalnovo.cam.ui.aty.live;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.MjpegView;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

/**
 * Live view for one device. Video shows either in the MJPEG view or in the GL surface, and clicks
 * from the bound controls are routed through onClickView. The PTZ arrows report presses through
 * onTouch on this activity.
 */
public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener {
   /*************************************** ui **************************************************/
   @BindView(R.id.livesinglemj_mjpgview)
   MjpegView mjpgviewLive;

   @BindView(R.id.fl_back)
   View flBack;

   @BindView(R.id.iv_back)
   ImageView ivBack;

   @BindView(R.id.iv_set)
   View ivSet;

   @BindView(R.id.btn_mon_set)
   View btnSet;

   @BindView(R.id.livesinglemj_iv_szoom)
   ImageView ivSZm;

   ///////////
   // Dock操作
   ///////////
   // right
   @BindView(R.id.rightctrl_fl_cap)
   View llRightCap;
   @BindView(R.id.rightctrl_fl_rec)
   View llRightRec;
   @BindView(R.id.rightctrl_fl_mic)
   View llRightMic;
   @BindView(R.id.rightctrl_iv_cap)
   ImageView rightIvCap;
   @BindView(R.id.rightctrl_iv_rec)
   ImageView rightIvRec;
   @BindView(R.id.rightctrl_iv_mic)
   ImageView rightIvSpk;

   @BindView(R.id.topctrl_iv_osd)
   ImageButton topIvOsd;
   @BindView(R.id.topctrl_iv_res)
   Button topIvRes;
   @BindView(R.id.topctrl_fl_res)
   View topFlRes;
   @BindView(R.id.topctrl_iv_ledstatus)
   ImageButton topIvLedStatus;
   @BindView(R.id.topctrl_fl_ledstatus)
   View topFlLedStatus;
   @BindView(R.id.topctrl_iv_ledircut)
   ImageButton topIvLedIrcut;
   @BindView(R.id.topctrl_fl_ledircut)
   View topFlLedIrcut;
   @BindView(R.id.topctrl_fl_rh)
   View topFlRh;
   @BindView(R.id.topctrl_iv_rh)
   ImageButton topIvRh;
   @BindView(R.id.topctrl_fl_rv)
   View topFlRv;
   @BindView(R.id.topctrl_iv_rv)
   ImageButton topIvRv;

   // bottom
   @BindView(R.id.dockptz_ll_left)
   View ilPtzDirLeft;
   @BindView(R.id.live_ptz_left)
   ImageView ivPtzDirLeft;
   @BindView(R.id.live_ptz_org)
   ImageView ivPtzDirOrg;
   @BindView(R.id.live_ptz_down)
   ImageView ivPtzDirDown;
   @BindView(R.id.live_ptz_up)
   ImageView ivPtzDirUp;
   @BindView(R.id.live_ptz_right)
   ImageView ivPtzDirRight;

   @BindView(R.id.btmctrl_iv_rec)
   ImageButton btmIvRec;
   @BindView(R.id.btmctrl_iv_cap)
   ImageButton btmIvCap;
   @BindView(R.id.btmctrl_iv_mic)
   ImageButton btmIvMic;
   @BindView(R.id.btmctrl_iv_spk)
   ImageButton btmIvSpk;
   @BindView(R.id.ptzctrl_iv_rec)
   ImageButton ptzIvRec;
   @BindView(R.id.ptzctrl_iv_cap)
   ImageButton ptzIvCap;
   @BindView(R.id.ptzctrl_iv_mic)
   ImageButton ptzIvMic;
   @BindView(R.id.ptzctrl_iv_spk)
   ImageButton ptzIvSpk;

   @BindView(R.id.btmctrl_iv_more)
   ImageButton btmIvMore;
   @BindView(R.id.ptzctrl_fl_rec)
   View ptzFlRec;
   @BindView(R.id.ptzctrl_fl_cap)
   View ptzFlCap;
   @BindView(R.id.ptzctrl_fl_mic)
   View ptzFlMic;
   @BindView(R.id.ptzctrl_fl_spk)
   View ptzFlSpk;
   /*************************************** video **************************************************/

   @BindView(R.id.livesinglemj_h26xview)
   GLSurfaceView glSvLive;

   private GestureDetector mGestureDetector;

   private float playRatio = 0.0f;
   private int rlliveVid_W = 0;
   private int rlliveVid_H = 0;

   /*************************************** OSD **************************************************/
   @BindView(R.id.tv_local_osd)
   TextView tvLocalOsd;
   /*************************************** audio **************************************************/
   private boolean bMicOn = false;
   private boolean bSpkOn = false;

   @BindView(R.id.tv_bottom_status)
   TextView tvStatusTips;

   @BindView(R.id.livesingle_tv_sback)
   TextView sivBack;

   private boolean bMjpg = false;

   private boolean bFirstShow = true;

   /******************************************图像 调节******************************************************************/
   @BindView(R.id.imgctrl_sk_bitrate)
   SeekBar skBitrate;
   @BindView(R.id.imgctrl_sk_bright)
   SeekBar skBright;
   @BindView(R.id.imgctrl_sk_sharp)
   SeekBar skSharp;
   @BindView(R.id.imgctrl_sk_contrast)
   SeekBar skContrast;
   @BindView(R.id.imgctrl_sk_satuation)
   SeekBar skColor;

   /******************************************来电******************************************************************/
   private Vibrator mVibrator = null;

   @BindView(R.id.iv_port_bell_answer)
   ImageView ivAnswer;
   @BindView(R.id.iv_port_bell_hangup)
   ImageView ivHangup;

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
      // Both video views feed the same gesture detector, so gestures work whichever view is
      // showing.
      glSvLive.setOnTouchListener(new View.OnTouchListener() {

         @Override
         public boolean onTouch(View v, MotionEvent event) {
            return mGestureDetector.onTouchEvent(event);
         }
      });
      // Clickable and long-clickable make the view a touch target for the detector's tap and
      // long-press handling.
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
      mjpgviewLive.setIcallBack(new MjpegView.ICallBack() {
         @Override
         public void onRatioChange(float ratio) {
            // Forwarded to updatePlayRatio, which stores the value and then posts to the UI
            // thread.
            LiveSingleMjAty.this.updatePlayRatio(ratio);
         }
      });

      tvStatusTips.setOnClickListener(this);
      ivPtzDirOrg.setOnClickListener(this);
      ilPtzDirLeft.setOnClickListener(this);
      // Arrows take raw touch events instead of clicks so press and release can be seen
      // separately. The home button only needs a single click.
      ivPtzDirDown.setOnTouchListener(this);
      ivPtzDirUp.setOnTouchListener(this);
      ivPtzDirRight.setOnTouchListener(this);
      ivPtzDirLeft.setOnTouchListener(this);
   }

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
    * Restarts the session on channel 0, then requests the stream again through onVideoLost.
    */
   protected void onNeedReStart() {
      LogUtils.log("onNeedReStart ----DevConnect");
      MyApp.gFriendsMgr.thSessionStartEx(0, mDevice);
      if (mDevice.getStatus() == 10 && mDevice.getStatus() == 2) {
         return;
      }
      onVideoLost();
   }

   protected void onPeerRecStop() {
      getDevStatus(true);
      updateBottomStatus(0, getString(R.string.sd_status_record_stop));
   }

   /**
    * Shows the loading indicator and sets bFirstShow again so the next frame is treated as the
    * first. Params 1 and 7 are set to 2 and 160 when the address is a private one, and to 0 and 32
    * otherwise. A null address takes the second branch.
    */
   protected void onVideoLost() {
      loadProgrossShow(true);
      bFirstShow = true;
      String ip = mDevice.getIpAddr();
      if (ip != null && IlnkUtils.isIpPrivate(ip)) {
         cmdImgParamSet(1, 2);
         cmdImgParamSet(7, 160);
      } else {
         cmdImgParamSet(1, 0);
         cmdImgParamSet(7, 32);
      }
      // Device IDs starting with "BAT" get value 1 here, all others get 238.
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
      // The flag is set before the send so the combined check below sees the new state.
      bSpkOn = on;
      if (on) {
         entity.setValue(1);
      } else {
         entity.setValue(0);
      }
      IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 2, entity);
      // The shared audio channel stays on while either speaking or listening is on. Turning one
      // off while the other is on does not close it.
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
      // The audio channel command is sent first. Each ctrl call then sends it again from the
      // combined flags, so in the off branch both flags end false and the channel ends closed.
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
    * Teardown. Decoding, MJPEG playback and the worker threads stop before the stream-stop command
    * and before audio is turned off. callingSet(false) undoes the flag set in onResume.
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
      // The vibrator is cancelled and cleared, so this block runs at most once per instance until
      // it is set again.
      if (mVibrator != null) {
         LogUtils.log("---------------->15");
         mVibrator.cancel();
         mVibrator = null;
      }
   }

   /**
    * Device parameters are queried and the stream thread is started on every resume. Audio is
    * forced off, so the mic and speaker never carry over from a previous visit. The loading
    * indicator stays up until the first frame.
    */
   @Override
   protected void onResume() {
      super.onResume();
      LogUtils.log("################ onResume ");

      cmdSchExtGet();
      paramGet();
      executeStartStreamThread();

      audioAllOnOff(false);
      bMjpg = false;
      bFirstShow = true;
      loadProgrossShow(true);

      SystemValue.callingSet(true);
      LogUtils.log("time=" + System.currentTimeMillis() + ",SystemValue.isCallRunning=" + SystemValue.callingGet());
   }

   /**
    * 查询设备状态
    */
   private void cmdDevStatus() {
      // Does nothing when offline; no error is reported.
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
      // Four independent async queries. Each is skipped while offline, and the replies arrive
      // later, not in the order sent.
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
      IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 18, null);
   }

   @Override
   protected void onClickView(View v) {
      Bundle bundle = new Bundle();
      bundle.putParcelable("key_dev_info", mDevice);
      bundle.putBoolean("key_dev_online", isOnline);
      // Any click other than "more" hides the image-control panel. The "more" button leaves it to
      // onClickBtnImgCtrl.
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
            // Flips orientation based on the current configuration. The selected state of the zoom
            // button marks landscape.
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
            // The selected state is toggled first and then read as the requested state. Device
            // type 5 takes the light-fill command, all other types the indicator command.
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
            // updateRotate reads the toggled horizontal and vertical flags together, so each click
            // sends the combined state.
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
            // Turning OSD off clears the text now. Turning it on leaves the field empty until the
            // next OSD update writes it.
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
      // When offline only a toast is shown, and the IR-cut button keeps the selection the caller
      // already toggled.
      if (mDevice.isOnline()) {
         // Mode 1 sets params 1 and 7 to 0 and 32, any other mode to 2 and 80.
         if (mDevice.getMode() == 1) {
            cmdImgParamSet(1, 0);
            cmdImgParamSet(7, 32);
         } else {
            cmdImgParamSet(1, 2);
            cmdImgParamSet(7, 80);
         }
         // The flash follows the IR-cut button's selection, which the caller toggled before this
         // call.
         if (!topIvLedIrcut.isSelected()) {
            ctrlFlash(false);
         } else {
            ctrlFlash(true);
         }
      } else {
         getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
      }
   }
}
