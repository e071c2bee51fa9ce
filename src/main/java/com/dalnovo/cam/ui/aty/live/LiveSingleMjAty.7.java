package com.dalnovo.cam.ui.aty.live;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinTimeZone;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.bean.SdStatusEx;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.db.TbPicVideo;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MjpegView;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Live view for an MJPEG stream. Frame display, OSD, recording state, photo capture and the LED
 * indicator are driven by message codes sent to myHandler.
 */
public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener {

    private VidLapsedBean mLapsed = null;

    NotifyBean mP2pNotify = new NotifyBean();

    EdwinTimeZone mTimeZone;

    @BindView(R.id.livesinglemj_mjpgview)
    MjpegView mjpgviewLive;


    @BindView(R.id.livesingle_iv_snapshot)
    ImageView ivSnapshot;


    @BindView(R.id.ptzctrl_iv_rec)
    ImageButton ptzIvRec;
    @BindView(R.id.btmctrl_iv_rec)
    ImageButton btmIvRec;

    @BindView(R.id.topctrl_iv_ledstatus)
    ImageButton topIvLedStatus;

    @BindView(R.id.rightctrl_iv_rec)
    ImageView rightIvRec;
    @BindView(R.id.livesingle_ll_inf)
    RelativeLayout llInf;

    @BindView(R.id.livesingle_tv_rec)
    TextView tvRec;

    @BindView(R.id.tv_local_osd)
    TextView tvLocalOsd;

    private boolean isSdExist = false;
    /**
     * Reads the IntegerBean carried by mP2pNotify. The bottom status and a toast are refreshed for
     * every code, including codes the switch ignores. Code 0x08 reads mLapsed, so it must be set
     * before that code arrives.
     */
    private void p2pNotifySdStatus() {
        IntegerBean bean = (IntegerBean) mP2pNotify.getnObj();

        LogUtils.log("sdStatus=" + bean.getValue());

        switch (bean.getValue()) {
            case 0x00:
                this.isSdExist = false;
                break;
            case 0x04:{
                // getDevStatus(true) runs only when 0x04 follows a state with no card (startup or
                // 0x00), not on repeated 0x04 notices.
                boolean bFirstSdExist = this.isSdExist;
                this.isSdExist = true;
                if (!bFirstSdExist){
                    getDevStatus(true);
                }
                break;
            }
            case 0x07:
                break;
            case 0x08:
                if (mLapsed.getType() == 3){
                    cmdLapsedSettingGet();
                }

                break;
        }
        SdStatusEx status = new SdStatusEx(getApplicationContext(), bean.getValue());
        boolean bSdNormal = status.isbNormal();

        // track whether the status changed
        if (bSdNormal != bStatusNormal ) {
            bStatusNormal = bSdNormal;
        }
        // The timestamp is refreshed on every notice, even when the normal/abnormal state is
        // unchanged.
        statusNormalTime = SystemClock.elapsedRealtime();

        // 0 selects the normal style of the bottom status and 1 the abnormal one.
        if (bStatusNormal) {
            updateBottomStatus(0, status.getsDesc());
        } else {
            updateBottomStatus(1, status.getsDesc());
        }
        getContextDelegate().showToast(status.getsDesc());

    }

    protected PopupAdapter mAdapterRes;
    protected List<StreamItem> mStreamList;
    protected StreamItem mResolution = new StreamItem();

    protected boolean bDisplayFinished = true;
    protected byte[] videoData = null;
    protected int videoDataLen = 0;
    protected int videoDataTime = 0;
    protected int nVideoWidth = 0;

    private Handler myHandler;

    private boolean debugme = true;

    private boolean bFirstShow = true;
    private long timeConnectSec = 0L;
    protected boolean threadPauseFlag = false;

    /**
     * The handler is bound to the main looper, so every branch below runs on the UI thread. This
     * must run before frames arrive, because liveMjpgShow posts 10020 through myHandler.
     */
    void initHandle() {
        myHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                msg.getData();
                switch (msg.what) {
                    case 10000:
                        liveYuvShow();
                        break;
                    case 10007:
                        liveMjpgShow();
                        break;
                    case 10010:

                    {
                        // While bFirstShow is still true, updateUI_LiveStatus0(false) is called,
                        // and that only posts an empty runnable.
                        if (!bFirstShow) {
                            updateUI_LiveStatus0(true);
                        } else {
                            updateUI_LiveStatus0(false);
                        }
                    }
                    break;
                    case 10005: {
                        getContextDelegate().hideLoadDialog();
                        updateLapsedInf();
                    }
                    break;
                    case 10020: {
                        msgTakePhotoPrc();
                    }
                    break;
                    case 1001:
                        // do merge rec
                        updateStats_MergeRec();

                        break;
                    case 1008:
                        updateStats_MjpgRec();
                        break;
                    case 1234:
                        // Connect-time updates are dropped while threadPauseFlag is set.
                        if (!threadPauseFlag) {
                            onConnectTimeChanged(getFormatTime(timeConnectSec), timeConnectSec);
                        }
                        break;
                    case 13001:
                        updateDevIndicator();
                        break;
                }
            }
        };

    }

    protected byte[] snapshotBuf;
    protected int photoCapSeq = 0;

    private boolean isSavePhoto = false;

    /**
     * Splits the name on "_" and takes the fifth field without its last four characters, normally
     * the extension. For "a_b_c_d_12.mp4" that gives "12", and 12 >= 5 returns true. Names with
     * fewer than five fields return false. A non-numeric field throws NumberFormatException.
     */
    private boolean isLapsedFile(String videoName) {
        String array[] = videoName.split("_");
        if (array.length >= 5) {
            String videoLen = array[4].substring(0, array[4].length() - 4);
            LogUtils.log(array[4] + "," + videoLen);
            if (videoLen != null) {
                int i = Integer.parseInt(videoLen);
                LogUtils.log(videoName + "," + videoLen + "," + i);
                if (i >= 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A pending snapshotBuf is drawn once and then cleared, so later calls return the view without
     * redrawing.
     */
    protected ImageView getSnapshotView() {
        if (snapshotBuf != null) {
            showPicData(snapshotBuf);
            snapshotBuf = null;
            return ivSnapshot;
        }
        return ivSnapshot;
    }

    /**
     * Scales to exactly 1280x720 regardless of aspect ratio. A 640x480 frame gets sw=2.0 and
     * sh=1.5. Undecodable data leaves the view untouched.
     */
    private void showPicData(byte[] data) {
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bmp != null) {
            if (debugme) {
                LogUtils.log("savephoto --> dev Snapshot-----ok");
            }
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            Matrix matrix = new Matrix();
            float sw = (float) 1280 / w;
            float sh = (float) 720 / h;
            matrix.postScale(sw, sh);
            bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
            ivSnapshot.setImageBitmap(bmp);
            ivSnapshot.setVisibility(View.VISIBLE);
            ivSnapshot.bringToFront();
        } else {
            if (debugme) {
                LogUtils.log("savephoto --> dev Snapshot-----failed");
            }

        }

    }


    /**
     * In MJPEG mode the current frame is taken from the view. Otherwise mBitmap must already hold
     * a frame; if it does not, the method returns with bPhotoTake still set, so the request stays
     * pending.
     */
    private void msgTakePhotoPrc() {
        if (bPhotoTake == true) {
            if (bMjpg) {
                mBitmap = mjpgviewLive.getBitmap();
            } else {
                if (mBitmap == null) {
                    LogUtils.log("cannot capture photo--->");
                    return;
                }
            }
            // snapshotBuf is filled before getSnapshotView(), which consumes and clears it.
            if (mBitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                snapshotBuf = baos.toByteArray();
                savePhoto(getSnapshotView());
            } else {
                LogUtils.log("cannot capture photo--->");
                bPhotoTake = false;
            }
        }
    }

    /**
     * bPhotoTake is cleared first so frames arriving during the save do not queue another capture.
     * isSavePhoto allows one background write at a time; a request made during a write is dropped.
     */
    protected synchronized void savePhoto(ImageView iv) {
        bPhotoTake = false;
        if (iv != null) {
            Animation animation = AnimationUtils.loadAnimation(LiveSingleMjAty.this, R.anim.zoomout);
            iv.setImageBitmap(mBitmap);
            iv.setVisibility(View.VISIBLE);
            iv.startAnimation(animation);
            iv.setVisibility(View.GONE);
        }
        if (!isSavePhoto) {
            LogUtils.log("----------------------->");
            isSavePhoto = true;
            new Thread() {
                @Override
                public void run() {
                    FileOutputStream fos = null;
                    try {
                        String devPhotoFolder = MyApp.getInstance().DevPhotoFolderGet(mDevice.getDevId());
                        if (debugme) {
                            LogUtils.log("savephoto --> DevPhotoFolder=" + devPhotoFolder);
                        }
                        File photoFolder = new File(devPhotoFolder);
                        if (!photoFolder.exists()) {
                            photoFolder.mkdirs();
                        }
                        // Produces "seq_seconds_0_1_0.jpg". Its fifth field "0.jpg" yields 0 in
                        // isLapsedFile, so photos never count as lapsed files.
                        String photoName = photoCapSeq + "_" + String.valueOf(System.currentTimeMillis() / 1000) + "_" + 0 + "_" + 1 + "_" + 0 + ".jpg";
                        if (debugme) {
                            LogUtils.log("savephoto --> save pic=" + photoName);
                        }
                        File fileImage = new File(photoFolder, photoName);
                        fos = new FileOutputStream(fileImage);
                        // The database record, event and media scan happen only when compression
                        // reports success. mBitmap is read on this worker thread, after the UI
                        // thread has set it.
                        if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                            fos.flush();
                            PhotoVideo photo = new PhotoVideo();
                            photo.setDevId(mDevice.getDevId());
                            photo.setDevName(mDevice.getName());
                            photo.setId(StringUtils.newUuid());
                            photo.setType(0);
                            photo.setName(photoName);
                            photo.setPath(fileImage.getAbsolutePath());
                            photo.setTriggerTime(System.currentTimeMillis() / 1000);
                            TbPicVideo.getInstance().savePhotoVideo(photo);
                            postEdwinEvent(190);
                            // show photo in gallery
                            ImageUtil.scanFile(fileImage.getAbsolutePath(), LiveSingleMjAty.this.getActivity());

                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getContextDelegate().showToast(R.string.photo_failed);
                            }
                        });
                        e.printStackTrace();
                    } finally {
                        // Resetting the flag in finally lets the next capture start even after an
                        // exception.
                        isSavePhoto = false;
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        LiveSingleMjAty.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getContextDelegate().showToast(R.string.photo_success);
                            }
                        });
                    }
                }
            }.start();
        }

    }

    private boolean isFirstMergeYuv = true;
    private boolean bMergeRecOn = false;
    boolean bMergeRecStart = false;

    /**
     * Recording turns on only when the offset is positive and a start was requested. It turns off
     * whenever a start is no longer requested, in either branch. All three record buttons are kept
     * in the same selected state.
     */
    private void updateStats_MergeRec() {
        if (mergeRecInf == null) {
            return;
        }
        LogUtils.log("bMergeRecOn && bMergeRecStart=[" + bMergeRecOn + " " + bMergeRecStart + "],mergeRecInf--->" + mergeRecInf.toString());

        if (mergeRecInf.getOffset() > 0) {
            if (!bMergeRecOn && bMergeRecStart) {

                LogUtils.log("aaaaaaaaaaaaaaaaaaaaaaa");
                bMergeRecOn = true;
                isFirstMergeYuv = true;
                btmIvRec.setSelected(true);
                ptzIvRec.setSelected(true);
                rightIvRec.setSelected(true);


            }
            if (bMergeRecOn && !bMergeRecStart) {
                bMergeRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);

                return;
            }
        } else {
            if (bMergeRecOn && !bMergeRecStart) {
                bMergeRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);

            }
        }
    }

    private boolean bVideoTake = false;

    /**
     * Unlike merge recording, an offset of zero counts here. "Rec <offset>" is refreshed while
     * recording. The llInf overlay is hidden only in the negative-offset branch.
     */
    private void updateStats_MjpgRec() {
        if (mergeRecInf == null) {
            return;
        }
        LogUtils.log("bMergeRecOn && bMergeRecStart=[" + bVideoTake + " " + bMjRecOn + "],mergeRecInf--->" + mergeRecInf.toString());

        if (mergeRecInf.getOffset() >= 0) {
            if (!bMjRecOn && bVideoTake) {
                bMjRecOn = true;
                btmIvRec.setSelected(true);
                ptzIvRec.setSelected(true);
                rightIvRec.setSelected(true);

                llInf.setVisibility(View.VISIBLE);
                tvRec.setText("Rec " + mergeRecInf.getOffset());
                llInf.bringToFront();

            }
            if (bMjRecOn && !bVideoTake) {
                bMjRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);
            }
            if (bMjRecOn && bVideoTake) {
                tvRec.setText("Rec " + mergeRecInf.getOffset());

            }

        } else {
            if (bMjRecOn && !bVideoTake) {
                bMjRecOn = false;
                btmIvRec.setSelected(false);
                ptzIvRec.setSelected(false);
                rightIvRec.setSelected(false);
                tvRec.setText("");
                llInf.setVisibility(View.GONE);

            }
        }
    }

    private int mBps = 0;
    private int oBps = 0;
    private int mFps = 0;
    private int oFps = 0;
    private long mTNow = 0L;
    private long mTPres = 0L;

    /**
     * Shows the frame time plus byte and frame rates for the last completed window. A zero device
     * time zone is replaced with -28800 and written back to mDevice.
     */
    private void updateUI_LiveStatus0(boolean status) {


        if (status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tvLocalOsd.getVisibility() != View.VISIBLE) {
                        tvLocalOsd.setVisibility(View.VISIBLE);
                        tvLocalOsd.bringToFront();
                    }

                    {
                        if (mDevice.getTimeZone() == 0) {
                            mDevice.setTimeZone(-28800);
                        }
                        // The sum is done in int, and the 1000l literal makes only the millisecond
                        // product long.
                        long tsNew = (videoDataTime + mDevice.getTimeZone()) * 1000l;


                        tvLocalOsd.setVisibility(View.VISIBLE);
                        tvLocalOsd.bringToFront();


                        if (mTimeZone == null || mTimeZone.getCity() == null || mTimeZone.getTz() == 0) {
                            mTimeZone = new EdwinTimeZone(mDevice.getTimeZone());
                        }
                        String sDate = DateTimeUtil.getTimeHms(tsNew);
                        // Counters grow for every displayed frame until a window closes. With 25
                        // frames of 4000 bytes the window publishes Fps:25 and Bps:100000.
                        ++mFps;
                        mBps += videoDataLen;

                        mTNow = SystemClock.elapsedRealtime();

                        // The window closes strictly after 1000 ms, so it can run somewhat longer.
                        // The first call closes immediately because mTPres starts at 0.
                        if (mTNow - mTPres > 1000l) {

                            oFps = mFps;
                            oBps = mBps;
                            mBps = 0;
                            mFps = 0;
                            mTPres = mTNow;
                        }

                        sDate += "  ";
                        sDate += ("Bps:" + oBps);
                        sDate += "  ";
                        sDate += ("Fps:" + oFps);

                        tvLocalOsd.setText(sDate);
                    }
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private Bitmap mBitmap = null;
    private FileTransferBean mergeRecInf = null;
    private boolean bMjRecOn = false;

    private int mVidType = 1;
    private boolean bPhotoTake = false;
    private boolean bMjpg = false;


    private IntegerBean mIndicator = null;

    /**
     * A value above zero selects the LED button. A null mIndicator leaves it unchanged.
     */
    private void updateDevIndicator() {
        if (mIndicator != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIndicator.getValue() > 0) {
                        topIvLedStatus.setSelected(true);
                    } else {
                        topIvLedStatus.setSelected(false);
                    }
                }
            });
        }
    }

    /**
     * Runs on the main looper for each MJPEG frame. onFirstVidData fires while bFirstShow is true.
     * A width change reselects the resolution. bDisplayFinished is set last, after all other
     * handling.
     */
    private void liveMjpgShow() {
        if (bFirstShow) {
            onFirstVidData(mVidType, videoData, videoDataLen);
        }
        if (bPhotoTake) {
            LogUtils.log("takephoto");
            myHandler.sendEmptyMessage(10020);
        }

        {
            Bitmap b = mjpgviewLive.getBitmap();
            if (b != null) {
                int w = b.getWidth();
                // Resolution handling runs only when the width differs from the previous frame, so
                // resetRes is not repeated for same-size frames.
                if (nVideoWidth != w) {
                    nVideoWidth = w;
                    // mAdapterRes must be set by the time a frame arrives with mResolution
                    // non-null.
                    if (mResolution != null) {
                        mResolution = getResolution(w);
                        mAdapterRes.chooseItem(mResolution);
                    }
                    resetRes(w);

                }
            }
        }
        updateUI_LiveStatus0(true);

        bDisplayFinished = true;
    }


    /**
     * Widths below 640 keep the current selection. Any wider frame maps to index 2, so mStreamList
     * needs at least three entries; for example, 1280 returns mStreamList.get(2).
     */
    private StreamItem getResolution(int width) {
        if (width < 640)
            return mResolution;
        else
            return mStreamList.get(2);
    }


}
