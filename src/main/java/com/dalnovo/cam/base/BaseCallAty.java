package com.dalnovo.cam.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.db.TbBgPhoto;
import com.dalnovo.cam.db.TbPicVideo;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.LocalRecBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Base of the call and monitor screen of one device. It runs the live stream: while the screen is
 * resumed it asks the device for video and audio, takes YUV, MJPEG and H.264 frames from the P2P
 * callback and hands each one to the screen on the main thread (vidYuvShow / vidMjpShow, one frame
 * at a time: the screen sets bDisplayFinished when it is done). A monitor thread restarts the
 * stream when frames stop, a connect timer counts the seconds of the call, and photos, local
 * recordings and the device background are saved here. Subclasses supply the views through the
 * hooks below.
 */
public abstract class BaseCallAty extends BaseP2PAty {

    private static final int MSG_VIDEO_YUV = 20001;
    private static final int MSG_VIDEO_MJPG = 20002;
    private static final int MSG_DEV_STATUS = 20003;
    private static final int MSG_CONNECT_TIME = 20004;
    private static final int MSG_FLOW = 20005;

    /**
     * Frame kinds, as the data-block types of the device library number them.
     */
    private static final int VID_TYPE_YUV = 1;
    private static final int VID_TYPE_MJPG = 2;

    /**
     * Without a frame for this long the video counts as lost and the stream is requested again.
     */
    private static final long VIDEO_LOST_TIMEOUT = 3000;
    /**
     * Still no frame this long after the loss began: the session is restarted (onNeedReStart).
     */
    private static final long VIDEO_RESTART_TIMEOUT = 15000;

    /**
     * True for a screen opened by the user (monitor), false for an incoming call. Extra
     * key_is_monitor, true by default.
     */
    protected boolean isMonitor = true;
    /**
     * Kind of incoming call (extra key_call_type): 0 and 2 are doorbell rings, others alarms.
     */
    protected int callType = 0;
    /**
     * Whether the phone's microphone is sent to the device (talk).
     */
    protected boolean isMicEnabled = false;
    /**
     * Whether the device's sound is played on the phone.
     */
    protected boolean isSpeakerEnabled = false;
    /**
     * The screen wants the device link. While false the stream is not requested.
     */
    protected volatile boolean isPpppConnected = true;
    /**
     * Set by the screen when it is done with the current frame; frames arriving before that are
     * dropped.
     */
    protected volatile boolean bDisplayFinished = true;
    /**
     * True until the screen has shown the first frame of the current stream.
     */
    protected volatile boolean isFirstShow = true;
    /**
     * A photo was asked for: the next frame is kept in mBitmap (and snapshotBuf) for savePhoto.
     */
    protected volatile boolean needPhoto = false;
    /**
     * The device reported that it records to its SD card.
     */
    protected boolean peerTakeVideo = false;
    /**
     * Set while the screen is paused: timer ticks are not shown.
     */
    protected volatile boolean threadPauseFlag = false;

    /**
     * Size of the current frame, and the width last reported through onResolutionChanged.
     */
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    protected int cVideoWidth = 0;
    /**
     * The current frame: I420 bytes for YUV, JPEG bytes for MJPEG. The array may be longer than
     * videoDataLen.
     */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    /**
     * JPEG of the picture being taken as a photo, for the screen's snapshot view.
     */
    protected byte[] snapshotBuf = null;
    /**
     * The current frame as a picture, when one was needed (photo, background).
     */
    protected Bitmap mBitmap = null;
    protected MyRender myRender = null;

    /**
     * Selectable streams (QVGA, VGA, HD) and the one in use.
     */
    protected List<StreamItem> mStreamList;
    protected StreamItem mResolution;

    /**
     * Last status reported by the device (SD card, counts), null before the first one.
     */
    protected DevStatusBean mDevStatus;

    private int mVidType = VID_TYPE_YUV;

    private Thread mStartStreamThread;
    private volatile boolean startStreamRunFlag = false;
    private volatile boolean isVideoStarted = false;

    private Thread videoMonitorThread;
    private volatile boolean videoMonitorRunFlag = false;
    private volatile long recvDataTime = 0;
    private volatile long videoLostSince = 0;
    private long flowBytes = 0;
    private final Object flowLock = new Object();

    private Thread timeConnectThread;
    private volatile boolean threadConnectRunFlag = false;
    private volatile long timeConnectSec = 0;

    private final Object avcDecLock = new Object();
    private AvcDecoder avcDec;

    private boolean isSavePhoto = false;
    private int photoCapSeq = 0;

    private boolean isLocalRecording = false;
    private String localRecPath;
    private String localRecName;
    private long localRecStartSec;
    private long localRecStartTime;
    private ImageView ivRecord;
    private ImageView ivRecordLand;

    /**
     * Main-thread handler of the screen; subclasses may post to it as well.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_VIDEO_YUV:
                    showYuvFrame();
                    break;
                case MSG_VIDEO_MJPG:
                    showMjpgFrame();
                    break;
                case MSG_DEV_STATUS:
                    onDevStatusUpdate();
                    break;
                case MSG_CONNECT_TIME:
                    if (!threadPauseFlag) {
                        long sec = timeConnectSec;
                        onConnectTimeChanged(formatTime(sec), sec);
                    }
                    break;
                case MSG_FLOW:
                    onFlowChanged((Long) msg.obj);
                    break;
            }
        }
    };

    private final Runnable recordTick = new Runnable() {
        @Override
        public void run() {
            if (!isLocalRecording) {
                return;
            }
            long sec = (SystemClock.elapsedRealtime() - localRecStartTime) / 1000;
            onRecordTimeChanged(formatTime(sec), sec);
            mHandler.postDelayed(this, 1000);
        }
    };

    //--------------------------------------------------------------- hooks

    /**
     * Builds the screen's views; called from initViewsAndEvents once the stream list exists.
     */
    protected abstract void viewsAndEventsForCallInit();

    /**
     * The video stayed lost for a long time: the session to the device should be restarted.
     * Called on the monitor thread.
     */
    protected abstract void onNeedReStart();

    /**
     * The device's SD-card recording was stopped from this screen.
     */
    protected abstract void onPeerRecStop();

    /**
     * Bytes of video received during the last second.
     */
    protected abstract void onFlowChanged(long flow);

    /**
     * No frame for a while; the stream is being requested again. Called on the monitor thread.
     */
    protected abstract void onVideoLost();

    /**
     * mDevStatus has been updated.
     */
    protected abstract void onDevStatusUpdate();

    /**
     * isMicEnabled or isSpeakerEnabled changed (or should be shown again).
     */
    protected abstract void onAudioStatus();

    /**
     * Show the MJPEG frame in videoData (videoDataLen bytes) and set bDisplayFinished.
     */
    protected abstract void vidMjpShow();

    /**
     * Show the YUV frame in videoData (nVideoWidth x nVideoHeight) and set bDisplayFinished.
     */
    protected abstract void vidYuvShow();

    /**
     * Create myRender for the screen's GL view (once).
     */
    protected abstract void renderInit();

    /**
     * Drop myRender; the screen is going away.
     */
    protected abstract void renderDeInit();

    protected abstract void onVideoFirstShow();

    protected abstract void onStreamChanged(StreamItem newItem);

    /**
     * resId is the text of the new frame size, from getResolutionImgID.
     */
    protected abstract void onResolutionChanged(int resId);

    /**
     * The view that shows snapshots (and the photo animation).
     */
    protected abstract ImageView getSnapshotView();

    /**
     * Show or hide the recording time.
     */
    protected abstract void showRecordTime(boolean visible);

    /**
     * One more second of the call, as "hh:mm:ss" and as seconds.
     */
    protected abstract void onConnectTimeChanged(String timeConnect, long second);

    /**
     * One more second of the local recording, as "hh:mm:ss" and as seconds.
     */
    protected abstract void onRecordTimeChanged(String timeRecord, long second);

    /**
     * The local recording has stopped.
     */
    protected abstract void onRecordStop();

    //--------------------------------------------------------------- lifecycle

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            isMonitor = fromIntent.getBooleanExtra("key_is_monitor", true);
            callType = fromIntent.getIntExtra("key_call_type", 0);
        }
        boolean ok = super.initPrepareData();
        // A call screen without a device has nothing to show.
        return ok && mDevice != null;
    }

    @Override
    protected void initViewsAndEvents() {
        initStreamList();
        viewsAndEventsForCallInit();
        renderInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        threadPauseFlag = false;
        if (mDevice == null) {
            return;
        }
        startVideoMonitorThread();
        startAV();
    }

    @Override
    protected void onPause() {
        super.onPause();
        threadPauseFlag = true;
        stopVideoMonitorThread();
        stopAV();
    }

    @Override
    public void onDestroy() {
        stopConnectTimeThread();
        stopVideoMonitorThread();
        cancelStartStreamThread();
        stopHwDec();
        mHandler.removeCallbacksAndMessages(null);
        renderDeInit();
        super.onDestroy();
    }

    private void initStreamList() {
        mStreamList = new ArrayList<>();
        mStreamList.add(new StreamItem(getString(R.string.res_qvga), true, R.drawable.ic_choose_small_selector, getString(R.string.res_qvga), 0));
        mStreamList.add(new StreamItem(getString(R.string.res_vga), true, R.drawable.ic_choose_small_selector, getString(R.string.res_vga), 1));
        mStreamList.add(new StreamItem(getString(R.string.res_hd), true, R.drawable.ic_choose_small_selector, getString(R.string.res_hd), 2));
        mResolution = mStreamList.get(0);
    }

    //--------------------------------------------------------------- stream and audio

    /**
     * Starts the live stream (once the link is wanted, on a worker thread), re-applies the audio
     * switches and asks the device for its image and audio settings.
     */
    protected void startAV() {
        if (mDevice == null) {
            return;
        }
        isFirstShow = true;
        bDisplayFinished = true;
        cVideoWidth = 0;
        videoLostSince = 0;
        // The device gets a full loss timeout before the first retry.
        recvDataTime = SystemClock.elapsedRealtime();
        executeStartStreamThread();
        ctrlSpeak(isSpeakerEnabled);
        ctrlMic(isMicEnabled);
        if (isOnline) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_GET, null);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, IlnkApiMgr.AvCtrl.PEER_AUDIO_PARAM_GET, null);
        }
    }

    /**
     * Stops video and sound from the device and any local recording. The audio switches keep
     * their values, so startAV restores them.
     */
    protected void stopAV() {
        if (mDevice == null) {
            return;
        }
        cancelStartStreamThread();
        cmdVideoCtrl(0);
        sendAudioCtrl(IlnkApiMgr.AvCtrl.PEER_AUDIO_CTRL, false);
        sendAudioCtrl(IlnkApiMgr.AvCtrl.LOCAL_AUDIO_CTRL, false);
        sendAudioCtrl(IlnkApiMgr.AvCtrl.LOCAL_AUDIO_STATUS_SET, false);
        if (isLocalRecording) {
            stopLocalRecord();
        }
        stopHwDec();
    }

    /**
     * Value 0 stops the live video, a positive value starts it.
     */
    private void cmdVideoCtrl(int value) {
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, IlnkApiMgr.AvCtrl.PEER_VIDEO_CTRL, new IntegerBean(value));
    }

    private void sendAudioCtrl(int ctrl, boolean on) {
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, ctrl, new IntegerBean(on ? 1 : 0));
    }

    private synchronized void executeStartStreamThread() {
        cancelStartStreamThread();
        startStreamRunFlag = true;
        mStartStreamThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits until the screen wants the link; a cancel ends the wait without a start.
                while (!isPpppConnected && startStreamRunFlag) {
                    sleep(100);
                }
                if (!startStreamRunFlag) {
                    return;
                }
                cmdVideoCtrl(1);
                isVideoStarted = true;
            }
        });
        mStartStreamThread.start();
    }

    /**
     * Ends a pending stream start and stops the video if it was started.
     */
    protected synchronized void cancelStartStreamThread() {
        startStreamRunFlag = false;
        Thread t = mStartStreamThread;
        mStartStreamThread = null;
        if (t != null && t.isAlive() && t != Thread.currentThread()) {
            try {
                t.join(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (isVideoStarted) {
            isVideoStarted = false;
            if (mDevice != null) {
                cmdVideoCtrl(0);
            }
        }
    }

    /**
     * Switches the device's sound to the phone on or off.
     */
    protected void ctrlSpeak(boolean on) {
        isSpeakerEnabled = on;
        if (mDevice != null) {
            sendAudioCtrl(IlnkApiMgr.AvCtrl.PEER_AUDIO_CTRL, on);
            // The audio channel stays open while either direction is on.
            sendAudioCtrl(IlnkApiMgr.AvCtrl.LOCAL_AUDIO_STATUS_SET, isSpeakerEnabled || isMicEnabled);
        }
        onAudioStatus();
    }

    /**
     * Switches the phone's microphone to the device (talk) on or off.
     */
    protected void ctrlMic(boolean on) {
        isMicEnabled = on;
        if (mDevice != null) {
            sendAudioCtrl(IlnkApiMgr.AvCtrl.LOCAL_AUDIO_CTRL, on);
            sendAudioCtrl(IlnkApiMgr.AvCtrl.LOCAL_AUDIO_STATUS_SET, isSpeakerEnabled || isMicEnabled);
        }
        onAudioStatus();
    }

    /**
     * Shows the current audio switches and asks the device for its audio settings (answered in
     * CB_DevAudioGet).
     */
    protected void getAudioStatus() {
        if (mDevice != null && isOnline) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, IlnkApiMgr.AvCtrl.PEER_AUDIO_PARAM_GET, null);
        }
        onAudioStatus();
    }

    /**
     * Switches the device to the chosen stream: QVGA and VGA use the low resolution with a small
     * bitrate, HD the high resolution.
     */
    protected void executeStreamCtrl(StreamItem item) {
        if (item == null || mDevice == null) {
            return;
        }
        mResolution = item;
        int res = item.getResolution();
        String did = mDevice.getDevId();
        int sit = mDevice.getSit();
        cmdVideoCtrl(1);
        if (res < 2) {
            IlnkApiMgr.AsynCmdSend(did, sit, 1, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, new AV_ParamSetBean(1, 0));
            IlnkApiMgr.AsynCmdSend(did, sit, 1, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, new AV_ParamSetBean(7, res == 0 ? 0x20 : 0x40));
        } else {
            IlnkApiMgr.AsynCmdSend(did, sit, 1, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, new AV_ParamSetBean(1, res));
            IlnkApiMgr.AsynCmdSend(did, sit, 1, IlnkApiMgr.AvCtrl.PEER_VIDEO_PARAM_SET, new AV_ParamSetBean(7, 0xA0));
        }
    }

    /**
     * Text resource naming a frame width, e.g. 1280 gives R.string.res_720.
     */
    protected int getResolutionImgID(int width) {
        if (width >= 3840) {
            return R.string.res_4k;
        } else if (width >= 2560) {
            return R.string.res_2k;
        } else if (width >= 1920) {
            return R.string.res_1080;
        } else if (width >= 1280) {
            return R.string.res_720;
        } else if (width >= 640) {
            return R.string.res_vga;
        }
        return R.string.res_qvga;
    }

    //--------------------------------------------------------------- frames

    /**
     * Takes one frame from the callback thread. It is copied into videoData and handed to the
     * screen only when the previous one is done (bDisplayFinished); otherwise it is dropped.
     */
    private void onVidData(int vidType, byte[] data, int len, int width, int height) {
        if (data == null || len <= 0) {
            return;
        }
        len = Math.min(len, data.length);
        if (!bDisplayFinished) {
            return;
        }
        if (vidType == VID_TYPE_MJPG) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, len, opts);
            width = Math.max(opts.outWidth, 0);
            height = Math.max(opts.outHeight, 0);
        }
        if (videoData == null || videoData.length < len) {
            videoData = new byte[len];
        }
        System.arraycopy(data, 0, videoData, 0, len);
        videoDataLen = len;
        nVideoWidth = width;
        nVideoHeight = height;
        mVidType = vidType;
        bDisplayFinished = false;
        recvDataTime = SystemClock.elapsedRealtime();
        videoLostSince = 0;
        mHandler.sendEmptyMessage(vidType == VID_TYPE_MJPG ? MSG_VIDEO_MJPG : MSG_VIDEO_YUV);
    }

    private void showYuvFrame() {
        // The picture is built only when it is needed: for a photo, and for the background that
        // the first frame gives.
        if (needPhoto || isFirstShow) {
            Bitmap bmp = yuvToBitmap(videoData, nVideoWidth, nVideoHeight);
            if (bmp != null) {
                mBitmap = bmp;
                if (needPhoto) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    snapshotBuf = baos.toByteArray();
                }
            }
        }
        vidYuvShow();
    }

    private void showMjpgFrame() {
        if (needPhoto) {
            snapshotBuf = Arrays.copyOf(videoData, videoDataLen);
        }
        vidMjpShow();
    }

    /**
     * I420 to an ARGB picture (BT.601 video range). Null when the frame is too short.
     */
    private static Bitmap yuvToBitmap(byte[] yuv, int w, int h) {
        if (yuv == null || w <= 0 || h <= 0) {
            return null;
        }
        int cw = (w + 1) / 2;
        int ch = (h + 1) / 2;
        int ySize = w * h;
        int cSize = cw * ch;
        if (yuv.length < ySize + 2 * cSize) {
            return null;
        }
        int[] argb = new int[ySize];
        for (int j = 0; j < h; j++) {
            int cRow = (j / 2) * cw;
            for (int i = 0; i < w; i++) {
                int y = (yuv[j * w + i] & 0xff) - 16;
                int u = (yuv[ySize + cRow + i / 2] & 0xff) - 128;
                int v = (yuv[ySize + cSize + cRow + i / 2] & 0xff) - 128;
                // Coefficients scaled by 1024; adding 512 rounds to the nearest value.
                int y1192 = 1192 * Math.max(y, 0) + 512;
                int r = clamp((y1192 + 1634 * v) >> 10);
                int g = clamp((y1192 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1192 + 2066 * u) >> 10);
                argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    /**
     * Counts bytes received from the device for the flow report.
     */
    private void addFlow(byte[] data, int len) {
        if (data != null && len > 0) {
            synchronized (flowLock) {
                flowBytes += Math.min(len, data.length);
            }
        }
    }

    private void putH264(String did, int sit, int stream, byte[] data, int len, int arg6, int arg7) {
        addFlow(data, len);
        synchronized (avcDecLock) {
            if (avcDec == null) {
                // Phones without a hardware AVC decoder cannot show H.264.
                if (!IlnkUtils.IsSupportAvcCodec()) {
                    return;
                }
                avcDec = new AvcDecoder(did, sit, stream, 0);
                avcDec.setCallback(new AvcDecoder.ICallBack() {
                    @Override
                    public void onDecFrame(String p2pId, int type, int streamId, byte[] yuv, int w, int h, int srcSize, int srcPts) {
                        onVidData(VID_TYPE_YUV, yuv, yuv != null ? yuv.length : 0, w, h);
                    }

                    @Override
                    public void onDecFrame(String p2pId, int type, int streamId, byte[] yuv, int w, int h) {
                    }
                });
            }
            int n = Math.min(len, data.length);
            avcDec.putData(Arrays.copyOf(data, n), arg7, n, arg6);
        }
    }

    private void stopHwDec() {
        synchronized (avcDecLock) {
            if (avcDec != null) {
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    //--------------------------------------------------------------- photo, background, recording

    /**
     * Asks for a photo of the next frame; the screen then calls savePhoto.
     */
    protected void takePhoto() {
        if (IlnkUtils.existSdcard()) {
            needPhoto = true;
        } else {
            getContextDelegate().showToast(R.string.sd_not_exist_photo);
        }
    }

    /**
     * Saves mBitmap as a photo of the device (photo folder, photo index, event 190) on a worker
     * thread, after a short zoom animation in iv. One save runs at a time; a request during a save
     * is dropped.
     */
    protected synchronized void savePhoto(ImageView iv) {
        needPhoto = false;
        final Bitmap bmp = mBitmap;
        if (bmp == null) {
            return;
        }
        if (iv != null) {
            final ImageView view = iv;
            view.setImageBitmap(bmp);
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoomout);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // With YUV video the snapshot view only shows the photo; MJPEG frames keep using
                    // it.
                    if (mVidType != VID_TYPE_MJPG) {
                        view.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        }
        if (isSavePhoto) {
            return;
        }
        isSavePhoto = true;
        final String devId = mDevice.getDevId();
        final String devName = mDevice.getName();
        final int seq = photoCapSeq++;
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                FileOutputStream fos = null;
                try {
                    File folder = new File(MyApp.getInstance().DevPhotoFolderGet(devId));
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    long sec = System.currentTimeMillis() / 1000;
                    String name = seq + "_" + sec + "_0_1_0.jpg";
                    File file = new File(folder, name);
                    fos = new FileOutputStream(file);
                    if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        fos.flush();
                        PhotoVideo photo = new PhotoVideo();
                        photo.setId(StringUtils.newUuid());
                        photo.setDevId(devId);
                        photo.setDevName(devName);
                        photo.setType(0);
                        photo.setName(name);
                        photo.setPath(file.getAbsolutePath());
                        photo.setTriggerTime(sec);
                        TbPicVideo.getInstance().savePhotoVideo(photo);
                        postEdwinEvent(190);
                        ImageUtil.scanFile(file.getAbsolutePath(), getActivity());
                        ok = true;
                    }
                } catch (Exception e) {
                    LogUtils.log("savePhoto failed: " + e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    isSavePhoto = false;
                }
                final boolean saved = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getContextDelegate().showToast(saved ? R.string.photo_success : R.string.photo_failed);
                    }
                });
            }
        }.start();
    }

    /**
     * Saves the current frame as the device's background picture (bgphoto.jpg in the device's
     * folder under the photo folder), records it and posts event 180 with the device.
     */
    protected void saveBG() {
        Bitmap frame = mBitmap;
        if (frame == null && mVidType == VID_TYPE_YUV) {
            frame = yuvToBitmap(videoData, nVideoWidth, nVideoHeight);
        }
        if (frame == null || mDevice == null) {
            return;
        }
        final Bitmap bmp = frame;
        final String devId = mDevice.getDevId();
        final String devName = mDevice.getName();
        new Thread() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    File dir = new File(EdwinFileUtil.getPhotoDirPath(getApplicationContext(), false) + devId);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, "bgphoto.jpg");
                    Bitmap small = scaleForBackground(bmp);
                    fos = new FileOutputStream(file);
                    if (small.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                        fos.flush();
                        PhotoVideo pv = new PhotoVideo();
                        pv.setId(StringUtils.newUuid());
                        pv.setDevId(devId);
                        pv.setDevName(devName);
                        pv.setType(0);
                        pv.setName(file.getName());
                        pv.setPath(file.getAbsolutePath());
                        pv.setTriggerTime(System.currentTimeMillis() / 1000);
                        TbBgPhoto.getInstance().saveBg(pv);
                        if (mDevice != null && devId.equals(mDevice.getDevId())) {
                            mDevice.setBgPath(file.getAbsolutePath());
                            postEdwinEvent(180, mDevice);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.log("saveBG failed: " + e);
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Backgrounds are list pictures: frames wider than 1280 are scaled down to that width.
     */
    private static Bitmap scaleForBackground(Bitmap src) {
        int w = src.getWidth();
        if (w <= 1280) {
            return src;
        }
        int h = Math.max(1, src.getHeight() * 1280 / w);
        return Bitmap.createScaledBitmap(src, 1280, h, true);
    }

    /**
     * The record button. While the device records to its SD card the first press stops that.
     * Otherwise it starts or stops a local recording of the live stream into the device's video
     * folder; ivRec and ivRecLand (portrait and landscape buttons) show the state.
     */
    protected void takeVideo(ImageView ivRec, ImageView ivRecLand) {
        if (mDevice == null) {
            return;
        }
        if (peerTakeVideo) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, IlnkApiMgr.RecCtrl.PEER_SD_RECORD_ONOFF, new IntegerBean(0));
            peerTakeVideo = false;
            onPeerRecStop();
            return;
        }
        if (isLocalRecording) {
            stopLocalRecord();
        } else {
            startLocalRecord(ivRec, ivRecLand);
        }
    }

    private int localRecCmd() {
        return mVidType == VID_TYPE_MJPG ? IlnkApiMgr.AvCtrl.LOCAL_MJRECORD_ONOFF : IlnkApiMgr.AvCtrl.LOCAL_RECORD_ONOFF;
    }

    private void startLocalRecord(ImageView ivRec, ImageView ivRecLand) {
        File folder = new File(MyApp.getInstance().DevVideoFolderGet(mDevice.getDevId()));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        localRecStartSec = System.currentTimeMillis() / 1000;
        localRecName = photoCapSeq++ + "_" + localRecStartSec + "_0_1_0.avi";
        localRecPath = new File(folder, localRecName).getAbsolutePath();
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, localRecCmd(), new LocalRecBean(IlnkApiMgr.OnOff.SWITCH_ON, localRecPath));
        isLocalRecording = true;
        localRecStartTime = SystemClock.elapsedRealtime();
        ivRecord = ivRec;
        ivRecordLand = ivRecLand;
        setRecordIcon(true);
        showRecordTime(true);
        mHandler.removeCallbacks(recordTick);
        mHandler.postDelayed(recordTick, 1000);
    }

    private void stopLocalRecord() {
        isLocalRecording = false;
        mHandler.removeCallbacks(recordTick);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, localRecCmd(), new LocalRecBean(IlnkApiMgr.OnOff.SWITCH_OFF, localRecPath));
        setRecordIcon(false);
        showRecordTime(false);
        onRecordStop();
        final String path = localRecPath;
        final String name = localRecName;
        final long startSec = localRecStartSec;
        final String devId = mDevice.getDevId();
        final String devName = mDevice.getName();
        new Thread() {
            @Override
            public void run() {
                // Only a recording the library really wrote is indexed.
                File file = new File(path);
                if (!file.isFile()) {
                    LogUtils.log("no local recording at " + path);
                    return;
                }
                PhotoVideo video = new PhotoVideo();
                video.setId(StringUtils.newUuid());
                video.setDevId(devId);
                video.setDevName(devName);
                video.setType(1);
                video.setName(name);
                video.setPath(path);
                video.setTriggerTime(startSec);
                TbPicVideo.getInstance().savePhotoVideo(video);
                postEdwinEvent(200);
                ImageUtil.scanFile(path, getActivity());
            }
        }.start();
    }

    private void setRecordIcon(boolean recording) {
        int res = recording ? R.mipmap.op_recording_on : R.mipmap.op_recording_no;
        if (ivRecord != null) {
            ivRecord.setImageResource(res);
            ivRecord.setSelected(recording);
        }
        if (ivRecordLand != null && ivRecordLand != ivRecord) {
            ivRecordLand.setImageResource(res);
            ivRecordLand.setSelected(recording);
        }
    }

    //--------------------------------------------------------------- threads

    /**
     * Counts the seconds of the call (onConnectTimeChanged each second). Calling it again while
     * it runs keeps the count going.
     */
    protected void startConnectTimeThread() {
        if (timeConnectThread != null && timeConnectThread.isAlive()) {
            return;
        }
        threadConnectRunFlag = true;
        timeConnectThread = new Thread() {
            @Override
            public void run() {
                while (threadConnectRunFlag) {
                    for (int i = 0; i < 10 && threadConnectRunFlag; i++) {
                        pause100();
                    }
                    if (!threadConnectRunFlag) {
                        break;
                    }
                    timeConnectSec += 1;
                    if (!threadPauseFlag) {
                        mHandler.sendEmptyMessage(MSG_CONNECT_TIME);
                    }
                }
            }
        };
        timeConnectThread.start();
    }

    /**
     * Stops the call timer and resets it to 0; ticks already queued are dropped.
     */
    protected void stopConnectTimeThread() {
        threadConnectRunFlag = false;
        Thread t = timeConnectThread;
        timeConnectThread = null;
        if (t != null && t.isAlive() && t != Thread.currentThread()) {
            try {
                t.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        timeConnectSec = 0;
        mHandler.removeMessages(MSG_CONNECT_TIME);
    }

    /**
     * Watches the stream once a second: reports the received bytes, hides a normal status after
     * 10 s, and when no frame came for 3 s reports the loss and asks for the stream again (after
     * 15 s of loss it asks for a new session instead).
     */
    protected void startVideoMonitorThread() {
        if (videoMonitorThread != null && videoMonitorThread.isAlive()) {
            return;
        }
        videoMonitorRunFlag = true;
        videoMonitorThread = new Thread() {
            @Override
            public void run() {
                int tick = 0;
                while (videoMonitorRunFlag) {
                    for (int i = 0; i < 10 && videoMonitorRunFlag; i++) {
                        pause100();
                    }
                    if (!videoMonitorRunFlag) {
                        break;
                    }
                    tick++;
                    long now = SystemClock.elapsedRealtime();

                    long bytes;
                    synchronized (flowLock) {
                        bytes = flowBytes;
                        flowBytes = 0;
                    }
                    mHandler.obtainMessage(MSG_FLOW, bytes).sendToTarget();

                    if (tick % 2 == 0) {
                        if (bStatusNormal) {
                            if (now - statusNormalTime > 10000) {
                                onP2PUserAuthencaed();
                                statusNormalTime = now;
                            }
                        } else {
                            statusNormalTime = now;
                        }
                    }

                    if (now - recvDataTime > VIDEO_LOST_TIMEOUT) {
                        if (videoLostSince == 0) {
                            videoLostSince = recvDataTime;
                        }
                        onVideoLost();
                        if (now - videoLostSince > VIDEO_RESTART_TIMEOUT) {
                            videoLostSince = now;
                            onNeedReStart();
                        } else {
                            executeStartStreamThread();
                        }
                        // The next retry waits a full timeout again.
                        recvDataTime = now;
                    }
                }
            }
        };
        videoMonitorThread.start();
    }

    /** 100 ms of real time for the timer threads (SystemClock.sleep only moves a test's clock). */
    private static void pause100() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected void stopVideoMonitorThread() {
        videoMonitorRunFlag = false;
        Thread t = videoMonitorThread;
        videoMonitorThread = null;
        if (t != null && t.isAlive() && t != Thread.currentThread()) {
            try {
                t.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static String formatTime(long sec) {
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    //--------------------------------------------------------------- P2P

    private boolean isMyDevice(String did) {
        return mDevice != null && IlnkUtils.isSameId(mDevice.getDevId(), did);
    }

    @Override
    protected VideoP2PCallBack getP2PCallBack() {
        return new VideoP2PCallBack();
    }

    /**
     * P2P callback of the call screen: live frames and device status of this screen's device go
     * to the stream pipeline above; the session handling of BaseP2PAty stays in place.
     */
    public class VideoP2PCallBack extends BaseP2PAty.MyIpcLibCallBack {
        public VideoP2PCallBack() {
            super();
        }

        @Override
        public void CB_LiveYuv(String did, int sit, int stream, byte[] data, int len, int pts, int format, int width, int height) {
            super.CB_LiveYuv(did, sit, stream, data, len, pts, format, width, height);
            if (isMyDevice(did)) {
                addFlow(data, len);
                onVidData(VID_TYPE_YUV, data, len, width, height);
            }
        }

        @Override
        public void CB_LiveMjpg(String did, int sit, int stream, byte[] data, int len, int pts, int extra) {
            super.CB_LiveMjpg(did, sit, stream, data, len, pts, extra);
            if (isMyDevice(did)) {
                addFlow(data, len);
                onVidData(VID_TYPE_MJPG, data, len, 0, 0);
            }
        }

        @Override
        public void CB_LiveH264(String did, int sit, int stream, byte[] data, int len, int arg6, int arg7, int arg8) {
            super.CB_LiveH264(did, sit, stream, data, len, arg6, arg7, arg8);
            if (isMyDevice(did) && data != null && len > 0) {
                putH264(did, sit, stream, data, len, arg6, arg7);
            }
        }

        @Override
        public void CB_DevStatus(String did, int sit, int cmdRet, DevStatusBean bean) {
            super.CB_DevStatus(did, sit, cmdRet, bean);
            if (isMyDevice(did) && bean != null) {
                mDevStatus = bean;
                mHandler.sendEmptyMessage(MSG_DEV_STATUS);
            }
        }
    }
}
