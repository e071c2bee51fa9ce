/*
 * Runs one video window of a multi-window player for a device's recorded files or live stream. It
 * sends start, stop, pause, resume and seek commands through IlnkApiMgr and accepts only frames
 * that match its device id, sit and stream handle. I/P frames go to a shared AvcDecoder whose
 * callback feeds onYuvGet, raw YUV frames go straight to onYuvGet, and onYuvGet hands a buffer to
 * a render thread that writes it into MyRender. MJPEG frames are copied into a fixed buffer that a
 * second thread turns into a Bitmap for the ImageView. Volatile flags act as single-slot handoffs
 * between the frame source, these threads and the UI thread, so a frame that arrives while the
 * previous one is still pending is dropped. setPlayStatus applies replies to commands, and
 * releaseRes stops both threads and the decoder.
 */
package com.dalnovo.cam.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.utils.DateUtil;

public class BaseH26xPlay {

    private final static int MSG_VIDEODATA = 10001;
    /**
     * Static lock, so every window shares it: creating, feeding and stopping mAvcDec are
     * serialized across all instances.
     */
    private final static Object avcHandle = new Object();
    private final boolean debugme = true;
    private int mNmb = 0;
    private int mIdx = 0;
    /**
     * Set to 1 by setPlayStatus when a start reply arrives and back to 0 when playback ends;
     * playCtrl toggles between 1 and 2, and a seek forces 2.
     */
    private int crntStatus = 0;//0,1,2 over,play,pause;
    /**
     * Stays true until the first accepted frame. While it is true, pushVideoData accepts a frame
     * with any sit if mSit is -1 and any handle if mStream is below 2, and the first MJPEG frame
     * switches the window to the ImageView.
     */
    private boolean bFirstShow = true;
    /**
     * Holds one MJPEG frame; pushVideoData copies only frames shorter than 64 * 1024 bytes, so a
     * copy always fits.
     */
    private byte[] mjpgData = new byte[65536];
    /**
     * True while a JPEG in mjpgData waits to be shown. The UI thread clears it after setting the
     * bitmap, and pushVideoData skips new MJPEG frames until then.
     */
    private volatile boolean bMjpgShow = false;
    /**
     * -1 means not yet bound: pushVideoData adopts the sit of the first accepted frame.
     */
    private int mSit = -1;
    /**
     * -1 means not yet bound: it is set from the first accepted frame or from a start reply in
     * setPlayStatus, and reset to -1 when playback ends or fails.
     */
    private int mStream = -1;
    /**
     * Rotation in degrees passed to AvcDecoder, 0 or 90 here; updateRes switches it to 90 and
     * restarts the decoder, and pushVideoData restarts the decoder whenever it differs from
     * presRotate.
     */
    private int bRotate = 0;
    private Activity myAty;
    private PlayBackFileBean mPlayFile;
    private String mP2pID;
    /**
     * Lets the render thread call onVideoFirt once per layout; updateRes sets it back to true
     * after reporting a new size.
     */
    private volatile boolean isFirstShow = true;
    /**
     * False while mDataBuf holds a frame that is not yet rendered. onYuvGet drops incoming frames
     * until a render sets it back to true.
     */
    private volatile boolean isRenderFinished = true;
    /**
     * Size of the current picture, 0 until the first frame; both YUV and MJPEG paths update it.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Display size computed by updateRes from the window slot and the picture aspect ratio.
     */
    private int myGlsW = 0;
    private int myGlsH = 0;

    //window
    private RelativeLayout pWin = null;
    private int pWinWidth = 0;
    private int pWinHeight = 0;
    private RelativeLayout mWin = null;
    private TextView mTvTime = null;
    private TextView mTvRes = null;
    private TextView mTvLoc = null;
    private ImageView mIvJpg = null;
    private GLSurfaceView mGLSurfaceView = null;
    private MyRender mRender = null;

    private AvcDecoder mAvcDec = null;
    /**
     * Set by onYuvGet when mDataBuf has a new frame and cleared by the render thread just before
     * it renders.
     */
    private volatile boolean RendorNotify = false;
    private Thread RendorTh;
    private volatile boolean RendorThRunFlag = false;
    private ICallBack icallBack = null;
    private int lostFrame = 0;
    /**
     * Current position, either the frame timestamp or a value estimated from the frame count.
     */
    private int playCrntTime = 0;//unit Second
    /**
     * Start time parsed from the file name by parseTimeAttr.
     */
    private int playStartTime = 0;//unit Second
    /**
     * Seconds between recorded frames, parsed from the file name; it is both the time estimate per
     * frame and the seek step.
     */
    private int mLapsedInt = 0;
    /**
     * Playback position relative to playStartTime, moved by flings and recomputed from each YUV
     * frame.
     */
    private int offset = 0;
    /**
     * Length from the file name; -1 until a start reply has been parsed.
     */
    private int playDuration = -1;//unit Second
    private int mLapsedType = 0;
    private Context context;
    /**
     * Frame handed to the render thread. onYuvGet either points it at the decoder's array or
     * allocates a new one when the picture size changes.
     */
    private byte[] mDataBuf = null;
    /**
     * Length of the last accepted frame; the YUV and MJPEG paths share it, and the MJPEG thread
     * decodes exactly this many bytes.
     */
    private int mDataLen = 0;
    private int mFrameNo = 0;
    /**
     * Starts at -1 so the first I/P frame always differs from bRotate and restarts the decoder at
     * the current rotation.
     */
    private int presRotate = -1;
    private GestureDetector mGestureDetector;
    /**
     * Minimum fling travel in pixels and minimum speed in pixels per second before a fling counts
     * as a seek.
     */
    private int FLING_MIN_DISTANCE = 50;
    private int FLING_MIN_VELOCITY = 150;
    private volatile boolean thMjpgRendorRunFlag = true;
    private Thread mjpgRendorTh;
    private volatile long recvDataTime = 0;

    public BaseH26xPlay(Activity activity, int windowNmb, int idx, PlayBackFileBean fileTrans,
                        int _pWinWidth, int _pWinHeight, RelativeLayout _pWin,
                        RelativeLayout win, TextView time, TextView res, TextView loc,
                        ImageView ivJpg, GLSurfaceView glSurfaceView) {
        myAty = activity;
        mNmb = windowNmb;
        mIdx = idx;
        mPlayFile = fileTrans;
        // mWidth and mHeight are still 0 here, so this is an empty array until onYuvGet sets a
        // real frame buffer.
        mDataBuf = new byte[mWidth * mHeight * 3 / 2];
        mP2pID = fileTrans.getP2pID();

        pWin = _pWin;
        pWinWidth = _pWinWidth;
        pWinHeight = _pWinHeight;
        mWin = win;
        mTvRes = res;
        mTvLoc = loc;
        mTvTime = time;

        mIvJpg = ivJpg;
        mGLSurfaceView = glSurfaceView;
        mRender = new MyRender(mGLSurfaceView);
        mGLSurfaceView.setRenderer(mRender);
        // A sit that is negative or 255 is left as -1, so pushVideoData adopts the sit of the
        // first frame instead.
        if (fileTrans.getSit() >= 0 && fileTrans.getSit() != 255) {
            mSit = fileTrans.getSit();
        }

        // A single detector serves both views, so taps and flings work whichever of the GL view or
        // the ImageView is visible.
        mGestureDetector = new GestureDetector(context, new MySimpleGesture());
        mGLSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mGLSurfaceView.setFocusable(true);
        mGLSurfaceView.setClickable(true);
        mGLSurfaceView.setLongClickable(true);

        mIvJpg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mIvJpg.setFocusable(true);
        mIvJpg.setClickable(true);
        mIvJpg.setLongClickable(true);
        mTvRes.setText(mPlayFile.getP2pID());

        LogUtils.log("PlayBack--->" + mP2pID + ",mPlayFile=" + mPlayFile.toString());
    }

    public PlayBackFileBean getmPlayFile() {
        return mPlayFile;
    }

    public void setmPlayFile(PlayBackFileBean mPlayFile) {
        this.mPlayFile = mPlayFile;
    }

    public GLSurfaceView getmGLSurfaceView() {
        return mGLSurfaceView;
    }

    public ImageView getmImageView() {
        return mIvJpg;
    }

    /**
     * Returns the picture width mWidth, not the display width myGlsW; getMyGlsH likewise returns
     * mHeight.
     */
    public int getMyGlsW() {
        return mWidth;
    }

    public int getMyGlsH() {
        return mHeight;
    }

    public TextView getmTvRes() {
        return mTvRes;
    }

    public void setmTvRes(TextView mTvRes) {
        this.mTvRes = mTvRes;
    }

    public void setIcallBack(ICallBack icb) {
        icallBack = icb;
    }

    /**
     * Returns the existing thread or a new, unstarted one. The loop polls every 5 ms; when
     * RendorNotify is set it fires onVideoFirt once, clears the flag, renders mDataBuf and then
     * reopens the slot through isRenderFinished so onYuvGet accepts the next frame.
     */
    private Thread getRendorTh() {
        if (RendorTh != null) {
            return RendorTh;
        }
        return new Thread() {
            @Override
            public void run() {
                while (RendorThRunFlag) {
                    if (RendorNotify) {
                        if (isFirstShow && icallBack != null) {
                            icallBack.onVideoFirt();
                            isFirstShow = false;
                        }
                        RendorNotify = false;
                        mRender.writeSample(mDataBuf, mWidth, mHeight);
                        isRenderFinished = true;
                    } else {
                        try {
                            sleep(5);
                        } catch (Exception e) {
                        }
                    }
                }
                RendorThRunFlag = false;
            }
        };
    }

    /**
     * Renders the current buffer on the caller's thread and reopens the slot; RendorNotify is left
     * as it is, so a pending notify still makes the render thread draw the same buffer again.
     */
    public void rendor() {
        mRender.writeSample(mDataBuf, mWidth, mHeight);
        isRenderFinished = true;
    }

    /**
     * Does nothing while a thread reference exists, so repeated calls from startDec and the YUV
     * path start only one thread.
     */
    private void startRendorTh() {
        if (!RendorThRunFlag && RendorTh == null) {
            LogUtils.log("RendorTh--Start");
            RendorThRunFlag = true;
            RendorTh = getRendorTh();
            if (!RendorTh.isAlive()) {
                RendorTh.start();
            }
        }
    }

    /**
     * Clears the run flag and waits at most 150 ms, then drops the reference whether or not the
     * thread has finished.
     */
    private void stopRendorTh() {
        LogUtils.log("RendorTh--Stop");
        if (RendorTh == null) return;
        if (RendorTh.isAlive()) {
            try {
                RendorThRunFlag = false;
                RendorTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        RendorTh = null;
    }

    /**
     * Always ensures the render thread runs, but creates a decoder only when the device supports
     * the codec and none exists yet; without one, pushVideoData skips I/P frames. The decoder is
     * built from the fields mP2pID, mSit, mStream and bRotate, not from the parameters, and both
     * callback forms route decoded frames into onYuvGet.
     */
    private void startDec(String did, int sit, int stream, int rotate) {
        startRendorTh();

        if (IlnkUtils.IsSupportAvcCodec()) {
            synchronized (avcHandle) {
                synchronized (avcHandle) {
                    if (mAvcDec == null) {
                        if (debugme) {
                            LogUtils.log("startHwDec0------->aviHandle=" + stream);
                        }
                        mAvcDec = new AvcDecoder(mP2pID, mSit, mStream, bRotate);
                        mAvcDec.setCallback(new AvcDecoder.ICallBack() {
                            @Override
                            public void onDecFrame(String did, int sit, int stream, byte[] data, int width, int height) {
                                onYuvGet(did, sit, stream, data, width, height, data.length, 90);
                            }

                            @Override
                            public void onDecFrame(String did, int sit, int stream, byte[] data, int width, int height, int dataLen, int time) {
                                onYuvGet(did, sit, stream, data, width, height, dataLen, time);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Stops the render thread as well, so startDec restarts both; each call after this builds a
     * new decoder with the current bRotate.
     */
    private void stopDec() {
        synchronized (avcHandle) {
            stopRendorTh();
            if (mAvcDec != null) {
                mAvcDec.StopDecoder();
                mAvcDec = null;
            }
        }
    }

    /**
     * dir 1 moves offset back by mLapsedInt and dir 2 moves it forward. For example offset 30 with
     * interval 10 becomes 20 or 40. A negative result is clamped to 0, and a result past
     * playDuration is pulled back to one step before the end: duration 60, step 10, result 65
     * gives 50.
     */
    private void playCtrlSpecifiedFrame(int dir) {
        int preOffset = offset;
        switch (dir) {
            case 1://left,backward
                offset -= mLapsedInt;
                break;
            case 2://right,forward
                offset += mLapsedInt;
                break;
            default:
                break;
        }
        if (offset < 0) {
            offset = 0;
        }
        if (offset > playDuration) {
            offset = playDuration - mLapsedInt;
        }

        PlaybackCtrlBean ctrlBean = null;

        // A seek sends code 7 with the new offset and marks the state as paused, so the next
        // single tap goes through playCtrl case 2 and resumes from the current time.
        if (crntStatus == 1 || crntStatus == 2) {
            //playing or paused already, seek to the new offset
            String filename = mPlayFile.getRec_name();
            ctrlBean = new PlaybackCtrlBean(filename, offset, 7);
            LogUtils.log("crnt offset ---> " + offset + ",preOffset=" + preOffset + ",playDuration=" + playDuration + ",laspsedInterval=" + mLapsedInt);
            crntStatus = 2;
        } else {
            //not started, request playback from the beginning
            if (!mPlayFile.isOnPeer()) {
                if (mPlayFile.getType() == 0) {
                    String filename = mPlayFile.getFiletrans().getSrcName();
                    ctrlBean = new PlaybackCtrlBean(filename, 0, 0);
                } else if (mPlayFile.getType() == 2) {
                    String filename = mPlayFile.getFiletrans().getSrcName();
                    ctrlBean = new PlaybackCtrlBean(filename, 0, 6);
                } else {
                    return;
                }
            } else {
                if (mPlayFile.getType() == 3) {
                    return;
                }
                String filename = mPlayFile.getFiletrans().getSrcName();
                ctrlBean = new PlaybackCtrlBean(filename, 0, 0);
            }
        }
        LogUtils.log(mIdx + "-->crntStatus=" + crntStatus + ",mPlayFile=" + mPlayFile.toString());
        // Command 11 is used for files on the peer and 14 otherwise; playCtrl chooses the same
        // way.
        if (mPlayFile.isOnPeer()) {
            IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 2, 11, ctrlBean);
        } else {
            IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 2, 14, ctrlBean);
        }
    }

    /**
     * Reports the timing fields to the listener; it is called after each single-tap playCtrl.
     */
    private void notifyCrntGet() {
        if (icallBack != null) {
            icallBack.notifyCrnt(mIdx, mPlayFile, playStartTime, playDuration, playCrntTime, mLapsedInt);
        }
    }

    /**
     * Single-tap state machine driven by crntStatus. Case 0 sends a start request but leaves the
     * state at 0 until setPlayStatus sees the reply. Type 3 uses an IntegerBean command (1 to run,
     * 0 to pause) and leaves ctrlBean null, so the tail send is skipped. Resume passes the
     * position relative to the file start: current 1200 and start 1000 resume at 200.
     */
    private void playCtrl() {
        PlaybackCtrlBean ctrlBean = null;

        switch (crntStatus) {
            case 0://over,need start
                if (!mPlayFile.isOnPeer()) {
                    if (mPlayFile.getType() == 0) {
                        String filename = mPlayFile.getFiletrans().getSrcName();
                        ctrlBean = new PlaybackCtrlBean(filename, 0, 0);
                    } else if (mPlayFile.getType() == 2) {
                        String filename = mPlayFile.getFiletrans().getSrcName();
                        ctrlBean = new PlaybackCtrlBean(filename, 0, 6);
                    } else {
                        return;
                    }
                } else {
                    if (mPlayFile.getType() == 3) {
                        IntegerBean mCmdBean = new IntegerBean();
                        mCmdBean.setValue(1);
                        IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 1, 0, mCmdBean);
                    } else {
                        String filename = mPlayFile.getFiletrans().getSrcName();
                        ctrlBean = new PlaybackCtrlBean(filename, 0, 0);
                    }
                }
                // Resets the time text to white, undoing the blue or red colour left by an ended
                // or failed playback.
                updateTips(false, true, null);
                break;
            case 1://playing,need pause
                if (mPlayFile.getType() == 3) {
                    IntegerBean mCmdBean = new IntegerBean();
                    mCmdBean.setValue(0);
                    IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 1, 0, mCmdBean);
                } else {
                    String filename = mPlayFile.getFiletrans().getSrcName();
                    ctrlBean = new PlaybackCtrlBean(filename, 0, 4);
                }
                crntStatus = 2;
                break;
            case 2://paused,need resume
                if (mPlayFile.getType() == 3) {
                    IntegerBean mCmdBean = new IntegerBean();
                    mCmdBean.setValue(1);
                    IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 1, 0, mCmdBean);
                } else {
                    String filename = mPlayFile.getFiletrans().getSrcName();
                    ctrlBean = new PlaybackCtrlBean(filename, playCrntTime - playStartTime, 5);
                }
                crntStatus = 1;
                break;
        }
        if (ctrlBean != null) {
            LogUtils.log(mIdx + "-->crntStatus=" + crntStatus + ",mPlayFile=" + mPlayFile.toString());
            if (mPlayFile.isOnPeer()) {
                IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 2, 11, ctrlBean);
            } else {
                IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 2, 14, ctrlBean);
            }
        }
    }

    /**
     * Sends the start request synchronously for files and asynchronously for a live stream of type
     * 3. Off the peer, type 1 sends a null bean; on the peer, type 1 sends nothing. crntStatus is
     * not changed here.
     */
    public void startPlay() {
        if (!mPlayFile.isOnPeer()) {
            PlaybackCtrlBean ctrlBean = null;
            if (mPlayFile.getType() == 0) {
                String filename = mPlayFile.getRec_name();
                ctrlBean = new PlaybackCtrlBean(filename, 0, 0);
            } else if (mPlayFile.getType() == 2) {
                String filename = mPlayFile.getRec_name();
                ctrlBean = new PlaybackCtrlBean(filename, 0, 6);
            } else if (mPlayFile.getType() == 1) {
                ctrlBean = null;
            } else {
                return;
            }
            IlnkApiMgr.SynCmdSend(mP2pID, mSit, 2, 14, ctrlBean);
        } else {
            if (mPlayFile.getType() == 3) {
                IntegerBean mCmdBean = new IntegerBean();
                mCmdBean.setValue(1);
                LogUtils.log("start livestream--->" + mP2pID + ",mSit=" + mSit);
                IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 1, 0, mCmdBean);
            } else if (mPlayFile.getType() != 1) {
                String filename = mPlayFile.getRec_name();
                PlaybackCtrlBean ctrlBean = new PlaybackCtrlBean(filename, 0, 0);
                IlnkApiMgr.SynCmdSend(mP2pID, mSit, 2, 11, ctrlBean);
            }
        }
    }

    /**
     * Sends code 1 synchronously for files, or value 0 for a live stream; the state and the
     * decoder are reset later by setPlayStatus when the end reply arrives.
     */
    public void stopPlay() {
        if (mPlayFile.getType() == 3) {
            IntegerBean mCmdBean = new IntegerBean();
            mCmdBean.setValue(0);
            IlnkApiMgr.AsynCmdSend(mP2pID, mSit, 1, 0, mCmdBean);
        } else {
            int cmd = 14;
            if (mPlayFile.isOnPeer()) {
                cmd = 11;
            }
            String filename = mPlayFile.getRec_name();
            PlaybackCtrlBean ctrlBean = new PlaybackCtrlBean(filename, 0, 1);
            IlnkApiMgr.SynCmdSend(mP2pID, mSit, 2, cmd, ctrlBean);
        }
    }

    /**
     * Returns mIdx when the reply concerns this window, otherwise -1. A reply must come from the
     * same device, carry this window's stream handle in its offset field unless none is bound yet,
     * and name a file contained in this window's source name.
     */
    public int setPlayStatus(String did, int plyInfType, FileTransferBean offset) {
        int idx = -1;
        String myName = mPlayFile.getFiletrans().getSrcName();
        if (!IlnkUtils.isSameId(did, mP2pID) || (mStream != offset.getOffset() && mStream != -1) || !myName.contains(offset.getFilename())) {
            return idx;
        }

        LogUtils.log(mIdx + "---->did=" + did + ", mP2pID=" + mP2pID + ",  plyInfType=" + plyInfType + ",  mStream=" + mStream + ",-->crntStatus=" + crntStatus + ",  myName=" + myName + ", filename=" + offset.toString());
        switch (plyInfType) {
            // The guard above already required this name match, so type 0 only returns this
            // window's index without changing state.
            case 0:
                if (myName.contains(offset.getFilename())) {
                    idx = mIdx;
                    break;
                }
                // falls through
            case 1: // playback over
                LogUtils.log("IpcSdRecFileCtrl---->Over  tFrameNmb=" + mFrameNo);
                updateTips(true, false, null);
                crntStatus = 0;
                mFrameNo = 0;
                mStream = -1;
                idx = mIdx;
                stopDec();
                break;
            // Accepted only while unbound and stopped, so a repeated start reply cannot rebind a
            // running window. A non-negative value becomes the stream handle and the file name's
            // timing fields are parsed; a negative one shows the failure text in red.
            case 2:
                if (mStream < 0 && crntStatus == 0) {
                    idx = mIdx;
                    LogUtils.log(mIdx + ":: 1-->crntStatus==" + crntStatus + ",  myName=" + myName + ",filename=" + mPlayFile.getFiletrans() + ",mStream=" + mStream + ",offset=" + offset.toString());
                    if (offset.getOffset() >= 0) {
                        crntStatus = 1;
                        mStream = offset.getOffset();
                        parseTimeAttr(offset.getFilename());
                    } else {
                        updateTips(true, false, myAty.getResources().getString(R.string.tips_playback_failed));
                        crntStatus = 0;
                        mFrameNo = 0;
                        mStream = -1;
                    }
                    stopDec();
                }
                break;
            default:
                break;
        }
        return idx;
    }

    /**
     * Cuts the name at its last ".avi" and splits on "_": part 1 is the start time, 2 the
     * duration, 3 the lapse type and 4 the interval. For example "x_1000_60_0_2.avi" gives start
     * 1000, duration 60, type 0 and interval 2. A field that fails to parse keeps its previous
     * value. A name without ".avi" makes substring throw, and that exception is not caught here.
     */
    private void parseTimeAttr(String filename) {
        String[] pathAndName = filename.substring(0, filename.lastIndexOf(".avi")).split("_");
        if (pathAndName.length > 1) {
            try {
                playStartTime = Integer.parseInt(pathAndName[1]);
            } catch (Exception e) {
                LogUtils.log("TimeStart--->Exception for " + pathAndName[1] + "," + filename);
                e.printStackTrace();
            }
        }
        if (pathAndName.length > 4) {
            try {
                mLapsedInt = Integer.parseInt(pathAndName[4]);
                // An interval of 0 becomes 1 so estimated frame times and seek steps still
                // advance.
                if (mLapsedInt == 0) mLapsedInt = 1;
            } catch (Exception e) {
                LogUtils.log("LapsedInt--->Exception for " + pathAndName[4] + "," + filename);
                e.printStackTrace();
            }
        }
        if (pathAndName.length > 3) {
            try {
                mLapsedType = Integer.parseInt(pathAndName[3]);
            } catch (Exception e) {
                LogUtils.log("LapsedType--->Exception for " + pathAndName[3] + "," + filename);
                e.printStackTrace();
            }
        }
        if (pathAndName.length > 2) {
            try {
                playDuration = Integer.parseInt(pathAndName[2]);
            } catch (Exception e) {
                LogUtils.log("TimeLast--->Exception for " + pathAndName[2] + "," + filename);
                e.printStackTrace();
            }
        }
    }

    /***
     * return true means handled
     *
     * @return true if the frame belongs to this window
     */
    public boolean pushVideoData(String objId, int sit, int aviHandle, byte[] vData,
                                 int dataFrameLen, int time, int frameType,
                                 int frmNmb, int picWidth, int picHeight) {
        // Returning false lets the caller offer the frame to other windows. A different sit is
        // tolerated only before the first frame while mSit is -1, and a different handle only
        // before the first frame while mStream is below 2.
        if (!IlnkUtils.isSameId(objId, mP2pID) || (mSit != sit && !(mSit == -1 && bFirstShow))
                || (mStream != aviHandle && !(mStream < 2 && bFirstShow))) {
            if (debugme) {
                LogUtils.log("bFirstShow=" + bFirstShow + ",did=" + objId + ", mP2pID=" + mP2pID + ", sit=" + sit + ", mStream=" + mStream + ", aviHandle=" + aviHandle + ", vData=" + vData + ", frameLen=" + dataFrameLen + ",  time=" + time + ", frameNo=" + frmNmb + ", frameType=" + frameType);
            }
            return false;
        }

        if (debugme) {
            LogUtils.log("bFirstShow=" + bFirstShow + ",did=" + objId + ", mP2pID=" + mP2pID + ", sit=" + sit + ", mStream=" + mStream + ", aviHandle=" + aviHandle + ", vData=" + vData + ", frameLen=" + dataFrameLen + ",  time=" + time + ", frameNo=" + frmNmb + ", frameType=" + frameType);
        }
        // A malformed frame is claimed as handled but ignored.
        if (vData == null || dataFrameLen < 0 || dataFrameLen > vData.length) {
            return true;
        }
        if (mStream == -1) {
            mStream = aviHandle;
        }
        if (mSit == -1) {
            mSit = sit;
        }

        // For I/P frames, a rotation change first restarts the decoder. The frame is then copied
        // into an array of exactly dataFrameLen bytes, so later writes to vData do not change the
        // queued data.
        if (frameType < 2) {//i,p
            if (presRotate != bRotate) {
                presRotate = bRotate;
                stopDec();
            }
            byte[] data = new byte[dataFrameLen];
            System.arraycopy(vData, 0, data, 0, dataFrameLen);
            // Also restarts the render thread if stopDec ran above.
            startDec(objId, mSit, aviHandle, bRotate);
            synchronized (avcHandle) {
                if (mAvcDec != null && debugme) {
                    LogUtils.log("data=" + dataFrameLen + ",streamId=" + aviHandle + ",frameType=" + frameType);
                }
                if (mAvcDec != null) {
                    mAvcDec.putData(data, frameType, dataFrameLen, time);
                }
            }
            if (bFirstShow) {
                bFirstShow = false;
            }
        } else if (frameType == 3) {//MJpg
            if (bFirstShow) {
                final int w = pWinWidth;
                final int h = pWinWidth * 3 / 4;
                LogUtils.log("w*h=" + w + "*" + h);
                myAty.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w, h);
                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                        mIvJpg.setLayoutParams(param);
                        mGLSurfaceView.setVisibility(View.GONE);
                        mIvJpg.setVisibility(View.VISIBLE);
                        mTvRes.bringToFront();
                        mTvLoc.bringToFront();
                        mTvTime.bringToFront();
                    }
                });
                startMjpgRendorTh();
                bFirstShow = false;
            }
            mFrameNo++;
            // Single slot: a frame is counted in mFrameNo but not shown if the previous JPEG is
            // still pending or the frame is too large. A missing timestamp is estimated: start
            // 1000, frame 5, interval 2 gives 1010.
            if (!bMjpgShow && dataFrameLen < 64 * 1024) {
                System.arraycopy(vData, 0, mjpgData, 0, dataFrameLen);
                mDataLen = dataFrameLen;
                if (time <= 0) {
                    time = playStartTime + mFrameNo * mLapsedInt;
                }
                playCrntTime = time;
                bMjpgShow = true;
            }
        } else if (frameType == 4) {//yuv
            startRendorTh();
            if (bFirstShow) {
                bFirstShow = false;
            }
            onYuvGet(objId, sit, aviHandle, vData, picWidth, picHeight, dataFrameLen, time);
        }

        return true;
    }

    /**
     * The buffer must hold a 4:2:0 frame of width * height * 3 / 2 bytes, which is 1382400 for
     * 1280x720; the product is computed as a long so large sizes cannot overflow. While the
     * previous frame is unrendered, the frame is counted in lostFrame and dropped.
     */
    private void onYuvGet(String did, int sit, int aviHandle,
                          byte[] data, int width, int height, int mDataLen, int time) {
        if (data == null || width <= 0 || height <= 0
                || (long) width * height * 3 / 2 > data.length) {
            return;
        }
        mFrameNo++;
        if (!isRenderFinished) {
            lostFrame++;
            if (debugme)
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + mFrameNo + ",dataID=" + did + ",streamid=" + aviHandle + ",time=" + time + ",len=" + mDataLen);
            return;
        }
        this.mDataLen = mDataLen;
        if (time <= 0) {
            time = playStartTime + mFrameNo * mLapsedInt;
        }
        playCrntTime = time;
        offset = playCrntTime - playStartTime;
        // A frame with a new size only allocates a buffer and triggers updateRes; that frame
        // itself is not rendered, and rendering resumes with the next frame of the same size.
        if (mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;
            mDataBuf = new byte[width * height * 3 / 2];
            updateRes();
        } else {
            // The decoder's array is passed by reference, without copying; the slot is closed
            // before notifying so onYuvGet drops further frames until the render finishes.
            isRenderFinished = false;
            mDataBuf = data;
            RendorNotify = true;
            updateTips(false, false, null);
        }
    }

    /**
     * Picks the window slot from the layout in mNmb: 1 uses the full parent, 2 half width, 4 a
     * quarter, and 3 gives window 0 half width at full height and the others a quarter. Any other
     * value keeps mWin's measured size. The UI-thread part then fits the picture's aspect ratio
     * into that slot.
     */
    private void updateRes() {
        int w = mWin.getMeasuredWidth();
        int h = mWin.getMeasuredHeight();
        final float ratio = (float) mWidth / mHeight;

        switch (mNmb) {
            case 1:
                //window=1;
                w = pWinWidth;
                h = pWinHeight;
                break;
            case 4:
                w = pWinWidth / 2;
                h = pWinHeight / 2;
                break;
            case 3:
                if (mIdx == 0) {
                    w = pWinWidth / 2;
                    h = pWinHeight;
                } else {
                    w = pWinWidth / 2;
                    h = pWinHeight / 2;
                }
                break;
            case 2:
                w = pWinWidth / 2;
                h = pWinHeight;
                break;
            default:
                break;
        }
        final int fw = w;
        final int fh = h;

        myAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myGlsW = fw;
                myGlsH = fh;

                // In an odd layout with more than two windows, a landscape picture in the tall
                // first slot switches to 90 degrees and restarts the decoder. It returns without
                // changing layout; sizes are recomputed only when a later frame changes size and
                // calls updateRes again.
                if (mIdx == 0 && bRotate == 0 && mNmb > 2 && mNmb % 2 == 1 && (mWidth > mHeight)) {
                    stopDec();
                    bRotate = 90;
                    startDec(mP2pID, mSit, mStream, bRotate);
                    LogUtils.log(mIdx + "--->,bRotate=" + bRotate + ",状态栏---->" + ratio + ",ws*hs=" + mWidth + "*" + mHeight + ",w*h=" + fw + "*" + fh + ",w1*h1=" + myGlsW + "*" + myGlsH + ",streamId=" + mStream);
                    return;
                }
                // Fits the picture to the slot. For example a 1280x720 picture (ratio about 1.78)
                // in an 800x800 slot keeps width 800 and gets height 450; a wider-than-tall slot
                // keeps its height and narrows the width instead.
                if (bRotate == 0) {
                    if ((mWidth > mHeight)) {
                        if ((myGlsW > myGlsH)) {
                            myGlsW = (int) (myGlsH * ratio);
                            LogUtils.log(mIdx + "--->,bRotate=" + bRotate + ",状态栏---->" + ratio + ",ws*hs=" + mWidth + "*" + mHeight + ",w*h=" + fw + "*" + fh + ",w1*h1=" + myGlsW + "*" + myGlsH + ",streamId=" + mStream);
                        } else {
                            myGlsH = (int) (myGlsW / ratio);
                            LogUtils.log(mIdx + "--->,bRotate=" + bRotate + ",状态栏---->" + ratio + ",ws*hs=" + mWidth + "*" + mHeight + ",w*h=" + fw + "*" + fh + ",w1*h1=" + myGlsW + "*" + myGlsH + ",streamId=" + mStream);
                        }
                    } else {
                        // A portrait picture fits by height only in window 0 of an odd layout;
                        // anywhere else the decoder restarts rotated by 90.
                        if (mIdx == 0) {
                            if (mNmb % 2 == 1) {
                                myGlsW = (int) (myGlsH * ratio);
                                LogUtils.log(mIdx + "--->,bRotate=" + bRotate + ",状态栏---->" + ratio + ",ws*hs=" + mWidth + "*" + mHeight + ",w*h=" + fw + "*" + fh + ",w1*h1=" + myGlsW + "*" + myGlsH + ",streamId=" + mStream);
                            } else {
                                stopDec();
                                bRotate = 90;
                                startDec(mP2pID, mSit, mStream, bRotate);
                            }
                        } else {
                            stopDec();
                            bRotate = 90;
                            startDec(mP2pID, mSit, mStream, bRotate);
                        }
                    }
                } else {
                    if ((mWidth > mHeight)) {
                        if ((myGlsW > myGlsH)) {
                            myGlsW = (int) (myGlsH * ratio);
                            LogUtils.log(mIdx + "--->,bRotate=" + bRotate + ",状态栏---->" + ratio + ",ws*hs=" + mWidth + "*" + mHeight + ",w*h=" + fw + "*" + fh + ",w1*h1=" + myGlsW + "*" + myGlsH + ",streamId=" + mStream);
                        } else {
                            myGlsH = (int) (myGlsW / ratio);
                            LogUtils.log(mIdx + "--->,bRotate=" + bRotate + ",状态栏---->" + ratio + ",ws*hs=" + mWidth + "*" + mHeight + ",w*h=" + fw + "*" + fh + ",w1*h1=" + myGlsW + "*" + myGlsH + ",streamId=" + mStream);
                        }
                    } else {
                        myGlsW = (int) (myGlsH * ratio);
                        LogUtils.log(mIdx + "--->,bRotate=" + bRotate + ",状态栏---->" + ratio + ",ws*hs=" + mWidth + "*" + mHeight + ",w*h=" + fw + "*" + fh + ",w1*h1=" + myGlsW + "*" + myGlsH + ",streamId=" + mStream);
                    }
                }

                // Clamps the fitted size so it never exceeds the slot.
                if (myGlsW > fw) {
                    myGlsW = fw;
                }
                if (myGlsH > fh) {
                    myGlsH = fh;
                }
                // Both views fill their parent; the computed size reaches the layout only through
                // onSubUiChange, and isFirstShow is re-armed so the next rendered frame reports
                // onVideoFirt again.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                if (icallBack != null) {
                    icallBack.onSubUiChange(mIdx, myGlsW, myGlsH);
                    isFirstShow = true;
                }
                param.addRule(RelativeLayout.CENTER_IN_PARENT);
                mGLSurfaceView.setLayoutParams(param);
                mIvJpg.setLayoutParams(param);
            }
        });
    }

    /**
     * Runs on the UI thread. While playing it shows playCrntTime, converted from seconds to
     * milliseconds for formatting; when over it shows the finished text in blue, or the given tip
     * in red.
     */
    private void updateTips(final boolean bOver, final boolean reStart, final String tips) {
        myAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!bOver) {
                    String timeStr = DateUtil.getCommTimeStr3(playCrntTime * 1000L);
                    mTvTime.setText(timeStr);
                    if (reStart) {
                        mTvTime.setTextColor(myAty.getResources().getColor(R.color.white));
                    }
                } else {
                    if (tips == null) {
                        String finish = myAty.getResources().getString(R.string.hd_str_finish);
                        mTvTime.setText(finish);
                        mTvTime.setTextColor(myAty.getResources().getColor(R.color.text_blue));
                    } else {
                        mTvTime.setText(tips);
                        mTvTime.setTextColor(myAty.getResources().getColor(R.color.red));
                    }
                }
            }
        });
    }

    /**
     * Marks the focused window with a red border drawable and clears it back to transparent
     * otherwise.
     */
    public void updateCrntFocus(final boolean bOnOff) {
        myAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!bOnOff) {
                    mGLSurfaceView.setBackgroundColor(myAty.getResources().getColor(R.color.transparent));
                } else {
                    mGLSurfaceView.setBackground(myAty.getResources().getDrawable(R.drawable.boderred));
                }
            }
        });
    }

    public boolean isRenderFinished() {
        return isRenderFinished;
    }

    public RelativeLayout getmWin() {
        return mWin;
    }

    public void setmWin(RelativeLayout mWin) {
        this.mWin = mWin;
    }

    /**
     * Stops the MJPEG thread, then the render thread, then the decoder; stopRendorTh returns early
     * inside stopDec because the reference is already null.
     */
    public void releaseRes() {
        stopMjpgRendorTh();
        stopRendorTh();
        stopDec();
        System.gc();
        LogUtils.log("finish release Res of idx=" + mIdx);
    }

    @Override
    public String toString() {
        return "BaseH26xPlay{" +
                "mNmb=" + mNmb +
                ", mIdx=" + mIdx +
                ", crntStatus=" + crntStatus +
                ", mP2pID='" + mP2pID + '\'' +
                ", mSit=" + mSit +
                ", mStream=" + mStream +
                ", bRotate=" + bRotate +
                ", playCrntTime=" + playCrntTime +
                ", playStartTime=" + playStartTime +
                ", offset=" + offset +
                ", playDuration=" + playDuration +
                ", mPlayFile=" + mPlayFile.toString() +
                '}';
    }

    /**
     * Returns the existing thread or a new, unstarted one. Each pending JPEG is decoded from the
     * first mDataLen bytes, updates the picture size and time text, and is posted to the UI
     * thread. The thread then waits in 5 ms steps until the UI clears bMjpgShow, so mjpgData is
     * not overwritten while it is in use. A failed decode still posts the null result, so the flag
     * is cleared.
     */
    protected Thread getMjpgRendorTh() {
        if (mjpgRendorTh != null) {
            return mjpgRendorTh;
        }
        return new Thread() {
            @Override
            public void run() {
                while (thMjpgRendorRunFlag) {
                    if (bMjpgShow) {
                        final Bitmap bmp = BitmapFactory.decodeByteArray(mjpgData, 0, mDataLen);
                        if (bmp != null) {
                            if (mWidth != bmp.getWidth() || mHeight != bmp.getHeight()) {
                                mWidth = bmp.getWidth();
                                mHeight = bmp.getHeight();
                            }
                            updateTips(false, false, null);
                        }
                        myAty.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvJpg.setImageBitmap(bmp);
                                bMjpgShow = false;
                            }
                        });
                        while (bMjpgShow && thMjpgRendorRunFlag) {
                            try {
                                sleep(5);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Starts only when no thread reference exists, re-arming the run flag first.
     */
    protected void startMjpgRendorTh() {
        if (mjpgRendorTh == null) {
            thMjpgRendorRunFlag = true;
            mjpgRendorTh = getMjpgRendorTh();
            if (!mjpgRendorTh.isAlive()) {
                mjpgRendorTh.start();
            }
        }
    }

    /**
     * Same shutdown as stopRendorTh: clear the flag, wait at most 150 ms, then drop the reference.
     */
    protected void stopMjpgRendorTh() {
        LogUtils.log("BBBBBBB--BBBBBBBB");
        if (mjpgRendorTh == null) return;
        if (mjpgRendorTh.isAlive()) {
            try {
                thMjpgRendorRunFlag = false;
                mjpgRendorTh.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mjpgRendorTh = null;
    }

    /**
     * Listener for the screen that owns the windows; this class calls onSubUiChange, notifyCrnt,
     * onVideoFirt and onFullScreen.
     */
    public interface ICallBack {
        void onSubUiChange(int idx, int w, int h);

        void notifyCrnt(int idx, PlayBackFileBean mPlayFile, int playStartTime, int playDuration, int playCrntTime, int mLapsedInt);

        void onVideoFirt();

        void onVideoChange(int idx, int w, int h);

        void onVideoLost();

        void onRendor(int idx);

        void onFullScreen(int idx);
    }

    /**
     * A double tap asks for full screen only when more than one window is shown, a horizontal
     * fling seeks, a vertical fling is only logged, and a confirmed single tap toggles playback
     * and then reports the timing.
     */
    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mNmb > 1 && icallBack != null) {
                icallBack.onFullScreen(mIdx);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtils.log("onFling-------" + "speed x: " + velocityX + ", speed y: " + velocityY + " , min speed: " + FLING_MIN_VELOCITY);
            //判断左右滑动
            if (Math.abs(e1.getX() - e2.getX()) >= Math.abs(e1.getY() - e2.getY())) {
                if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE)
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // Fling left
                    LogUtils.log("MyGesture--->Fling left");
                    playCtrlSpecifiedFrame(1);
                } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE)
                        && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                    // Fling right
                    LogUtils.log("MyGesture--->Fling right");
                    playCtrlSpecifiedFrame(2);
                }
            } //判断上下滑动
            else {
                if ((e1.getY() - e2.getY() > FLING_MIN_DISTANCE)
                        && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    // Fling up
                    LogUtils.log("MyGesture--->Fling up");
                } else if ((e2.getY() - e1.getY() > FLING_MIN_DISTANCE)
                        && Math.abs(velocityY) > FLING_MIN_VELOCITY) {
                    // Fling down
                    LogUtils.log("MyGesture--->Fling down");
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.log("onSingleTapConfirmed");
            playCtrl();
            notifyCrntGet();
            return super.onSingleTapConfirmed(e);
        }
    }

}
