package com.dalnovo.cam.ui.aty.live;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.ImgParamType;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener {

    private boolean isVideoStarted;
    @BindView(R.id.live_ptz_up)
    ImageView ivPtzDirUp;
    @BindView(R.id.live_ptz_down)
    ImageView ivPtzDirDown;
    @BindView(R.id.live_ptz_left)
    ImageView ivPtzDirLeft;
    @BindView(R.id.live_ptz_right)
    ImageView ivPtzDirRight;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    @BindView(R.id.livesinglemj_ll_imgctrl)
    LinearLayout llImg;
    private Handler myHandler;
    private VidLapsedBean mLapsed = null;
    protected MyRender myRender = null;
    protected boolean bDisplayFinished = true;
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private boolean debugme = true;
    private boolean bPhotoTake = false;
    private Bitmap mBitmap = null;
    private int mVidType = 1;
    private List<ImgParamType> mImgParamList = new ArrayList<>();
    private ImgParamType mImgParamChoice;
    private AV_VideoParamBean mImgParamGet;
    private AV_ParamSetBean mImgCtrlSet;
    private int mScene = 1;
    int ptzDirection = -1;
    private boolean bPtzDirDown = false;
    private boolean bFirstShow = true;
    private volatile boolean startStreamRunFlag = true;
    private volatile boolean threadVideoRunFlag = true;
    private Thread mStartStreamThread;
    private Thread videoMonitorThread;
    private volatile long recvDataTime = 0;

    private void liveYuvShow() {
        if (bFirstShow) {
            onFirstVidData(mVidType, videoData, videoDataLen);
        }

        if (bPhotoTake) {
            LogUtils.log("takephoto");
            if (debugme)
                LogUtils.log("savephoto --> width=" + nVideoWidth + ",height=" + nVideoHeight);
            int nDsize;
            // RGB_565 uses 2 bytes per pixel. For example, 640x480 gives 614400 bytes, which
            // matches what copyPixelsFromBuffer expects for that bitmap size.
            nDsize = nVideoWidth * nVideoHeight * 2;
            byte[] picBuf = new byte[nDsize];
            IlnkApiMgr.YUV4202RGB565(videoData, picBuf, nVideoWidth, nVideoHeight);
            ByteBuffer bfs = ByteBuffer.wrap(picBuf);
            mBitmap = Bitmap.createBitmap(nVideoWidth, nVideoHeight, Bitmap.Config.RGB_565);
            mBitmap.copyPixelsFromBuffer(bfs);
            if (mBitmap != null) {
                // The handler receives message 10020 only after the bitmap has been filled.
                myHandler.sendEmptyMessage(10020);
            } else {
                LogUtils.log("cannot capture photo--->");
            }
        }

        LogUtils.log("play yuv--->" + nVideoWidth + "*" + nVideoHeight);
        myRender.writeSample(videoData, nVideoWidth, nVideoHeight);
        updateUI_LiveStatus0(true);

        // This is set last, after rendering and any photo capture, so videoData is not treated as
        // free while it is still being read.
        bDisplayFinished = true;
    }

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
                // A non-null infStr always ends with text_blue, overriding the colour chosen
                // above. The colour from the switch only remains when infStr is null, and then the
                // bar is hidden.
                if (null != infStr) {
                    llBottom.setVisibility(View.VISIBLE);
                    llBottom.bringToFront();
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                    LogUtils.log(infStr);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    private void cmdVideoStart(int cmd, int nVideoQuality) {
        IntegerBean mIntegerBean = new IntegerBean();
        mIntegerBean.setValue(cmd);  // 1 命令打开视频 0 命令关闭视频

        // This send is synchronous and blocks the calling thread until it returns. nVideoQuality
        // is not included in it.
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 0, mIntegerBean);
    }

    private void cmdVidSceneGet() {
        // When the device is offline nothing is sent and no message is shown.
        if (mDevice.isOnline()) {
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20707, null);
        }
    }

    private void cmdVidSceneSet(int scene) {
        LogUtils.log("scene=" + scene);
        // As with the scene query, an offline device gets no command and the scene value is only
        // logged.
        if (mDevice.isOnline()) {
            IntegerBean mVideoModeBean = new IntegerBean();
            mVideoModeBean.setValue(scene);
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20708, mVideoModeBean);
        }
    }

    protected synchronized void cancelStartStreamThread() {
        isVideoStarted = false;
        // When no thread exists, this returns without sending cmdVideoCtrl(0, 0). Only
        // isVideoStarted is reset.
        if (mStartStreamThread == null) return;
        if (mStartStreamThread.isAlive()) {
            try {
                // The flag is cleared before joining so the stream runnable can see it and exit.
                // join waits at most 250 ms, and the thread may outlive this call.
                startStreamRunFlag = false;
                mStartStreamThread.join(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        startStreamRunFlag = false;
        mStartStreamThread = null;
        // The stop command is sent even if the join timed out with the thread still alive.
        cmdVideoCtrl(0, 0);
    }

    protected void executeStartStreamThread() {
        // The previous stream thread is always cancelled first, so at most one thread referenced
        // by mStartStreamThread runs at a time.
        cancelStartStreamThread();
        startStreamRunFlag = true;
        mStartStreamThread = new Thread(mStartStreamRunnable);
        mStartStreamThread.start();
    }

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
                        // Types below 90 are image parameters. Types 90 and above are scenes, sent
                        // as type % 90, so 91 sends scene 1 and 92 sends scene 2.
                        if (type < 90) {
                            showImgCtrl(true);
                        } else {
                            cmdVidSceneSet(type % 90);
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEV_TYPE_DLG__");
    }

    private void showImgCtrl(final boolean logEnabled) {
        final int type;
        type = mImgParamChoice.getType();
        if (type < 90) {
            int finalValue;
            int imgResId;
            int txtResId;
            // Without fetched parameters, every type falls back to the bitrate icon and text with
            // value 0.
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
                    // Types other than 2, 3, 4, 5 and 7 return here without touching mImgCtrlSet.
                    default:
                        return;
                }

            } else {
                imgResId = R.mipmap.xq_bitrate;
                txtResId = R.string.video_bitrate;
                finalValue = 0;
            }
            // One AV_ParamSetBean is reused for every later choice, overwriting its type and
            // value.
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

    private void onClickBtnMode() {
        if (mDevice.isOnline()) {
            // Online, this only hides the image control bar.
            llImg.setVisibility(View.GONE);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

    private void onClickBtnSet() {
        if (mDevice.isOnline()) {
            // The indicator query is sent before the bar is hidden, and only while online.
            cmdDevIndicatorGet();
            llImg.setVisibility(View.GONE);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }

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
        // Seconds since the epoch minus getTimeZone, cast to int after the division.
        int now = (int) (System.currentTimeMillis() / 1000) - mDevice.getTimeZone();
        mLapsed = new VidLapsedBean();
        mLapsed.setType(2);
        // Track mode uses a 300 s interval. When kept locally it ends 24 * 3600 = 86400 s after
        // start; when sent, the end is 0.
        mLapsed.setInterval(300);
        mLapsed.setTimeStart(now);
        if (sendOutEnabled) {
            // An end of 0 is what is sent to the device. The bounded end time is set only when the
            // bean is not sent.
            mLapsed.setTimeEnd(0);
            cmdLapsedSettingSet();
        } else {
            mLapsed.setTimeEnd(now + (24 * 3600));
        }

    }

    private void dftLapsedSet(final boolean sendOutEnabled) {
        int now = (int) (System.currentTimeMillis() / 1000) - mDevice.getTimeZone();
        mLapsed = new VidLapsedBean();
        mLapsed.setType(1);
        // Lapsed mode uses a 5 s interval and ends now + 3600 locally. mScene becomes 2 only on
        // this local branch.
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
            // Names match ignoring case, and only the stored name is trimmed. The same name counts
            // as separate entries when onPeer differs.
            if (recName.equalsIgnoreCase(fileBean.getRec_name().trim()) &&
                    onPeer == fileBean.isOnPeer()) {
                existed = true;
            }
        }
        // Returns 1 when a bean was added, otherwise 0. The loop does not stop at the first match.
        if (!existed) {
            fileBean = new PlayBackFileBean();
            fileBean.setP2pID(p2pId);
            fileBean.setSit(nSit);
            fileBean.setOnPeer(onPeer);
            fileBean.setRec_name(recName);
            fileBean.setRec_size(recSize);
            // A null bgPath leaves the bean's own default unchanged.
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
        // An existing thread is returned as is; a new one is built only when the field is null.
        // The new thread is not stored here, so startVideoMonitorThread must assign it.
        if (videoMonitorThread == null) {
            return new Thread() {
                @Override
                public void run() {
                    int index = 0;
                    while (threadVideoRunFlag) {
                        boolean breaked = false;
                        try {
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

                            // index reaches 10 after the first second, so index > 10 first holds
                            // at 20. This block therefore runs every second pass, about every 2 s,
                            // and index is then reset to 0.
                            if (index > 10) {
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
                            long nowTime = SystemClock.elapsedRealtime();
                            // recvDataTime is compared against elapsedRealtime. While it is still
                            // 0 the gap equals the whole uptime, so the first pass already counts
                            // as video lost and restarts the stream.
                            if (nowTime - recvDataTime > 3000) {
                                onVideoLost();
                                if (mDevice != null) {
                                    // These sends only go out while isVideoStarted is set.
                                    // cancelStartStreamThread clears it, so a loss seen after a
                                    // cancel skips straight to the restart.
                                    if (isVideoStarted) {
                                        IntegerBean mIntegerBean = new IntegerBean();
                                        mIntegerBean.setValue(0);  // 1 命令打开视频 0 命令关闭视频
                                        // The same bean, holding 0, is reused for all four sends.
                                        // They are asynchronous so the monitor loop is not held up
                                        // by the device.
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 0, mIntegerBean);
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 2, mIntegerBean);
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 3, mIntegerBean);
                                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 1, mIntegerBean);
                                    }
                                }

                                // This runs on the monitor thread. cancelStartStreamThread is
                                // synchronized and can block here for up to 250 ms. That is longer
                                // than one 100 ms tick but not long enough to skip a loss check.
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
                threadVideoRunFlag = false;
                // The loop checks the flag every 100 ms, so a 150 ms join normally covers one
                // tick. If it does not, the thread may still run briefly after this returns.
                videoMonitorThread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The field is cleared so the next start builds a fresh Thread, since a Thread object can
        // be started only once.
        videoMonitorThread = null;
    }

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
            // Releasing on the mic button never sends a stop. Otherwise, a stop is sent only once
            // per press because bPtzDirDown is cleared first.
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
        // Every event is consumed, including those on sv_video1 after scaling, so no other handler
        // sees them.
        return true;
    }
}
