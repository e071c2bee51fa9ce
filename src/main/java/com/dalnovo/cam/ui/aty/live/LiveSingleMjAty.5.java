package com.dalnovo.cam.ui.aty.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.bean.p2pStatusEx;
import com.dalnovo.cam.db.TbBgPhoto;
import com.dalnovo.cam.ui.aty.playback.PlayBackMultiAty;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MjpegView;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener {
    @BindView(R.id.livesinglemj_mjpgview) MjpegView mjpgviewLive;
    @BindView(R.id.livesinglemj_h26xview) GLSurfaceView glSvLive;
    @BindView(R.id.btmctrl_iv_rec) ImageButton btmIvRec;
    @BindView(R.id.ptzctrl_iv_rec) ImageButton ptzIvRec;
    @BindView(R.id.rightctrl_iv_rec) ImageView rightIvRec;
    @BindView(R.id.ll_progress) LinearLayout llProgress;
    @BindView(R.id.ll_status_bottom) LinearLayout llBottom;
    @BindView(R.id.livesingle_tv_rec) TextView tvRec;
    @BindView(R.id.livesingle_ll_inf) RelativeLayout llInf;
    @BindView(R.id.iv_lowpower) ImageView ivBattery;
    @BindView(R.id.tv_local_osd) TextView tvLocalOsd;

    //视频宽高比
    private float playRatio = 0;

    private Handler myHandler;

    /** 当前界面APP与PPPP是否处于连接状态 */
    protected boolean isPpppConnected = true;
    /** 视频渲染 */
    protected MyRender myRender = null;
    /** 显示完成?(Video) */
    protected boolean bDisplayFinished = true;

    /** 当前实时视图的一帧视频 */
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int videoDataTime = 0;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private boolean debugme = true;
    private Bitmap mBitmap = null;

    /** 当前实时视图的一帧视频 */
    protected int videoDataLenMjpg = 0;
    /**
     * Initial MJPEG buffer of 128 KiB (131072 bytes); onFirstVidData enlarges it for bigger
     * frames.
     */
    protected byte[] videoDataMjpg = new byte[1024 * 128];

    private boolean mRmtRec = false;
    private int mVidType = 1;

    private boolean bMjpg = false;
    private boolean bFirstShow = true;
    //声明AvcDecoder 接口对象，并获取该硬件实例
    private AvcDecoder avcDec;
    /**
     * Static, so one lock covers the decoder of every instance of this activity.
     */
    private static final Object IlnkAvcDecHandle = new Object();
    //视频帧解码那一刻时间戳
    private volatile long recvDataTime = 0;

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
                // Type 6 accepts a null bean and shows only the finish text.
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
            // Type 9 returns before updateBottomStatus, so it never changes the status line.
            return;
            default:
                msg2Show = "EventTypeFileTransEx = " + type;
                break;
        }

        updateBottomStatus(0, msg2Show);
    }

    @Override
    protected void onP2PStatusChanged() {
        // The device is fetched again first so that the status checks below read the current
        // value, not the cached one.
        mDevice = MyApp.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), mDevice.getSit());

        // Status 10 is taken as online; any other value hides the loading dialog and message view.
        isOnline = mDevice.getStatus() == 10;
        int status = mDevice.getStatus();

        if (!isOnline) {
            getContextDelegate().hideLoadDialog();
            getContextDelegate().hideMsgView();
        }

        p2pStatusEx statusEx = new p2pStatusEx(getApplicationContext(), status);
        boolean bNormal = statusEx.isbNormal();
        String statusStr = statusEx.getsDesc();

        if (bNormal != bStatusNormal) {
            bStatusNormal = bNormal;
        }

        // Refreshed on every status callback, whether or not the status is normal.
        statusNormalTime = SystemClock.elapsedRealtime();

        LogUtils.log("mDevStatus: " + isOnline + ",bStatusNormal=" + bStatusNormal + ",statusStr=" + statusStr);

        if (bStatusNormal) {
            updateBottomStatus(0, statusStr);
        } else {
            updateBottomStatus(1, statusStr);
        }

        // The first group returns without restarting the session. Statuses 0, 7, 12 and unlisted
        // values fall through to thSessionStartEx.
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

            case 0:
            case 7:
            case 12:
                bDisplayFinished = true;
                bFirstShow = true;
                break;

            // Online: starts the video and sends command 17, then returns before the session
            // restart. bFirstShow is left unchanged here.
            case 10:
                cmdVideoStart(1, 0);
                bDisplayFinished = true;

                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);

                return;

            default:
                bDisplayFinished = true;
                bFirstShow = true;

                // Unlisted statuses do not restart the session once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                break;
        }

        if (isPpppConnected) {
            MyApp.gFriendsMgr.thSessionStartEx(0, mDevice);
        }
    }

    @Override
    protected void onP2PUserAuthencaed() {//授权通过
        // The callback may come from a non-UI thread, possibly after the activity has started
        // finishing, so the view is checked first.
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

                if (type == NotifyBean.NOTIFY_ACTION_TYPE_DCPLUG) {
                    LogUtils.log("cata=" + cata + ", type=" + type + ",did=" + mDevice.getDevId());

                    getDevStatus(false);

                    // A positive value hides the low-battery icon that showBat shows.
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

            case 1:
                if (type == 3) {
                    // Recording buttons are switched only on the first start notice; later notices
                    // just refresh the counter text.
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
                    // Stop is handled only while the recording panel is visible, so repeated stop
                    // notices do nothing.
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

    private void showBat() {
        ivBattery.setVisibility(View.VISIBLE);
        ivBattery.bringToFront();
    }

    /**
     * Takes a frame only when the previous one has finished displaying; frames that arrive while
     * bDisplayFinished is false are dropped, not queued. videoData keeps a reference to aData, not
     * a copy.
     */
    private void onVidData(final String did, final int chl, final int aviHandle, final int nRes,
                           final byte aData[], final int nDataLen, final int width, final int height, final int pts) {
        if (bDisplayFinished) {
            onVideoGetUI();
            mVidType = nRes;
            bDisplayFinished = false;
            videoDataTime = pts;

            recvDataTime = SystemClock.elapsedRealtime();
            videoData = aData;
            videoDataLen = nDataLen;
            nVideoWidth = width;
            nVideoHeight = height;

            // MJPEG frames (nRes 2) keep the 4:3 default and never change playRatio. Otherwise the
            // ratio is width/height, so 1280x720 gives 1.777…; a height of 0 falls back to 4:3 so
            // there is no division by zero.
            float ratio = 4f / 3f;
            if (nRes != 2) {
                ratio = nVideoHeight != 0 ? (float) nVideoWidth / (float) nVideoHeight : 4f / 3f;

                //视频宽高比改变了，重置View
                if (ratio != playRatio) {
                    playRatio = ratio;
                    updatePlayRatio(playRatio);
                }
            }

            // YUV frames go to the GL path through message 10000; MJPEG data is handed to the view
            // before 10007 is posted.
            if (nRes == 1) {
                myHandler.sendEmptyMessage(10000);
            } else if (nRes == 2) {
                mjpgviewLive.putMjpgData(did, chl, aviHandle, aData, nDataLen, pts);
                myHandler.sendEmptyMessage(10007);
            }
        }
    }

    /**
     * All decoder access goes through one static lock, shared by every instance, so creating,
     * feeding and stopping never overlap. The decoder is created at most once until stopHwDec
     * clears it.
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
                            // Decoded frames re-enter onVidData as type 1, so they take the GL
                            // render path.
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

    private void stopHwDec(){
        synchronized(IlnkAvcDecHandle) {
            if (avcDec != null){
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                // Clearing the field under the lock makes any later putH26xData2AvcDec a no-op
                // instead of feeding a stopped decoder.
                avcDec = null;
            }
        }
    }

    private void putH26xData2AvcDec(byte[] data, int dataLen, int width, int height){
        synchronized(IlnkAvcDecHandle){
            if (avcDec != null){
                avcDec.putData(data, dataLen, width, height);
            }
        }
    }

    private void onFirstVidData(int vidType, byte[] data, int dataLen) {
        // Clearing bFirstShow first means this setup runs once per connection. onP2PStatusChanged
        // sets it back on most non-online states.
        bFirstShow = false;
        loadProgrossShow(false);
        tvLocalOsd.setVisibility(View.VISIBLE);
        tvLocalOsd.bringToFront();
        startVideoMonitorThread();

        switch (vidType) {
            // Type 0 starts the hardware decoder with handle 0 and no rotation. Type 1 only
            // prepares the GL renderer.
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
            case 2:
                bMjpg = true;

                glSvLive.setVisibility(View.GONE);
                mjpgviewLive.setVisibility(View.VISIBLE);
                mjpgviewLive.bringToFront();
                mjpgviewLive.startPlay();

                // Clamps the copy to [0, data.length], so a negative or oversized dataLen cannot
                // overrun the source. The buffer only grows: a 200000-byte frame replaces the
                // initial 131072-byte one.
                int copyLen = Math.max(0, Math.min(dataLen, data.length));
                if (copyLen > videoDataMjpg.length) {
                    videoDataMjpg = new byte[copyLen];
                }
                System.arraycopy(data, 0, videoDataMjpg, 0, copyLen);
                mBitmap = BitmapFactory.decodeByteArray(videoDataMjpg, 0, videoDataLenMjpg);

                break;
        }

        // The background snapshot is written only when a bitmap was decoded from the first frame.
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
        if (null == myRender) {
            myRender = new MyRender(glSvLive);
            // The renderer is set only once because GLSurfaceView throws if setRenderer is called
            // a second time.
            glSvLive.setRenderer(myRender);//此时才开始刷画面流
        }
    }

    private void onVideoGetUI() {
        if (llProgress.getVisibility() == View.VISIBLE) {
            loadProgrossShow(false);
        }
    }

    /**
     * Runs on its own thread and overwrites the single bgphoto.jpg in the device's photo folder.
     * It reads mBitmap from that thread.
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
                        // Trigger time is stored in seconds, not milliseconds.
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
     * Posts to the UI thread, so it can be called from decoder or network threads. Nothing is
     * posted once the activity is finishing.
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
}
