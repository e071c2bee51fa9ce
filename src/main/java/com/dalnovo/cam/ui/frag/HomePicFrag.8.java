package com.dalnovo.cam.ui.frag;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.ui.dlg.ChooseDataDialog;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.AvcDecoder;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class HomePicFrag extends BaseMyFrag implements
        AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener
        , VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener
        , VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {


    /**
     * Static lock, so all instances serialise decoder creation, feeding and shutdown.
     */
    private final static Object IlnkAvcDecHandle = new Object();
    private float playRatio = 0;//播放倍速
    private AvcDecoder avcDec;
    private Handler mHandler;
    private List<EdwinItem> groupChoiceList = new ArrayList<>();
    private List<EdwinItem> sortChoiceList = new ArrayList<>();
    protected PlayBackFileBean crntPlayItem;
    protected boolean bDisplayFinished = true;       //从平台下获取的图片使用结束，true：可以更新拿到的图片；false：等待图片更新
    @BindView(R.id.data_ll_status)
    LinearLayout llBottom;

    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;

    protected byte[] videoData = null;              //视频数据
    protected int videoDataLen = 0;                 //视频数据长度（字节）
    protected int nVideoWidth = 0;                  //视频m_rtMediaSize宽
    protected int nVideoHeight = 0;                 //视频m_rtMediaSize高
    /**
     * Holds the last decoded JPEG frame until the handler shows it.
     */
    private Bitmap mBitmap;                         //解码后的MJPG图像
    private int playCrntTime = 0;                   //当前播放的时间
    private int playStartTime = 0;                  //当前播放的开始时间
    private boolean isPlaying = false;              //当前是否正在播放视频
    private Thread fileTransMonitorThread;
    int width = 1280;
    int height = 720;

    private boolean debugme = true;
    private int vidFrameNo = 0;
    private int sortBy = 0;
    private int groupBy = 0;

    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();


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
        // Returning false keeps the default expand and collapse behaviour.
        return false;
    }


    /**
     * 0 蓝色
     * 1 红色
     * 其他 清空提示文字
     **/
    private void updateBottomStatus(final int infType, final String infStr) {
        // View changes run on the UI thread, so this may be called from any thread.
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
                    // Any type other than 0 or 1 clears the previous text before the new one is
                    // applied.
                    default:
                        tvStatusTips.setText("");
                        break;
                }

                // Non-null text shows the bar, restarts the presShow/nowShow clock and ends in
                // text_blue; null hides the bar.
                if (infStr != null) {
                    presShow = nowShow = SystemClock.elapsedRealtime();
                    LogUtils.log("" + infStr);
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });

    }

    private void onYuvGet(String did, int sit, int stream, byte[] data, int width, int height, int dataLen, int tFrameNmb) {
        if (debugme) {
            LogUtils.log("VideoData:sit=" + sit + ",tFrameNmb=" + vidFrameNo + ",dataID=" + did + ",streamid=" + stream + ",time=" + tFrameNmb + ",len=" + dataLen + "\n" + crntPlayItem);
        }
        vidFrameNo += 1;
        loadProgrossShow(false);
        // While a frame is still waiting to be shown, every new frame is dropped and only counted
        // in lostFrame, so at most one frame is held at a time.
        if (!bDisplayFinished) {
            lostFrame += 1;
            if (debugme) {
                LogUtils.log("VideoData:not bDisplayFinished,lostFrame=" + lostFrame + ",tFrameNmb=" + vidFrameNo + ",dataID=" + did + ",streamid=" + stream + ",time=" + tFrameNmb + ",len=" + dataLen + ",w*h=" + width + " * " + height);
            }
            return;
        }
        // Sit 255 and stream -1 on the current item act as wildcards; any other value must match
        // the frame exactly.
        if (isPlaying && crntPlayItem != null && IlnkUtils.isSameId(crntPlayItem.getP2pID(), did) && (crntPlayItem.getSit() == sit || crntPlayItem.getSit() == 255) && (crntPlayItem.getStream() == stream || crntPlayItem.getStream() == -1)) {// 判断同一个东西
            bDisplayFinished = false;
            videoData = data;
            videoDataLen = dataLen;
            nVideoWidth = width;
            nVideoHeight = height;
            // A non-positive timestamp falls back to a frame count; vidFrameNo is already
            // incremented, so with playStartTime 100 the first frame gives 101.
            if (tFrameNmb > 0) {
                playCrntTime = tFrameNmb;
            } else {
                playCrntTime = playStartTime + vidFrameNo;
            }
            mHandler.sendEmptyMessage(1111);
        } else {
            LogUtils.log("isPlaying=" + isPlaying + ",crntPlayItem=" + ((crntPlayItem != null) ? crntPlayItem.getP2pID() : "null") + ",did=" + did + ",sit=" + ((crntPlayItem != null) ? String.valueOf(crntPlayItem.getSit()) : "null") + "[" + sit + "],getStream=" + ((crntPlayItem != null) ? String.valueOf(crntPlayItem.getStream()) : "null") + "[" + stream + "]");
        }

    }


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
            // Size comes from the decoded JPEG itself, not from the width and height fields, which
            // stay at their initial values.
            nVideoWidth = mBitmap.getWidth();
            nVideoHeight = mBitmap.getHeight();
            mHandler.sendEmptyMessage(121210);
        } else {
            // A failed decode must release the display slot; otherwise bDisplayFinished stays
            // false and every later frame is dropped.
            bDisplayFinished = true;
            LogUtils.log("decode failed---->dateLen=" + dataLen);
        }

    }

    private int lostFrame = 0;

    private void startHwDec(String did, int sit, int w, int h) {
        synchronized (IlnkAvcDecHandle) {
            if (avcDec == null) {
                if (debugme) {
                    LogUtils.log("startHwDec0------->aviHandle=" + w + ",bRotate=" + h);
                }
                // When hardware decoding is unsupported, avcDec stays null and putH26xData2AvcDec
                // drops all data.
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


    private void stopHwDec() {
        synchronized (IlnkAvcDecHandle) {
            // Frame and loss counters reset on every stop, even when no decoder exists.
            vidFrameNo = 0;
            lostFrame = 0;
            if (avcDec != null) {
                LogUtils.log("------------------------->");
                avcDec.StopDecoder();
                avcDec = null;
            }
        }
    }

    private void putH26xData2AvcDec(byte[] hData, int iAvcSize, int blockId, int iFrmCrop) {
        synchronized (IlnkAvcDecHandle) {
            // Data is fed only while a decoder exists and playback is on; anything else is
            // discarded.
            if (avcDec != null && isPlaying) {
                avcDec.putData(hData, iAvcSize, blockId, iFrmCrop);
            }
        }
    }

    private void initSortChoice() {
        sortChoiceList.clear();
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_dec), 0));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_time_inc), 1));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_dec), 2));
        sortChoiceList.add(new EdwinItem(getString(R.string.sort_by_size_inc), 3));
    }

    private void initGroupChoice() {
        groupChoiceList.clear();
        groupChoiceList.add(new EdwinItem(getString(R.string.str_date), 0));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_camera), 1));
        groupChoiceList.add(new EdwinItem(getString(R.string.str_location), 2));
    }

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
                        // Values 0 to 3 from initSortChoice are persisted under "key_data_sort"
                        // and the list is rebuilt at once.
                        sortBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_sort", sortBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");

    }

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
                        // Values 0 to 2 from initGroupChoice are persisted under "key_data_group"
                        // before the list is rebuilt.
                        groupBy = data.getVal();
                        SharedPreferencesUtil.saveIntData(getActivity(), "key_data_group", groupBy);
                        updateVPlistUI();
                    }
                })
                .show(getSupportFragmentManager(), "__choose_count_down_time__");

    }

    private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDoubleTap(MotionEvent e) {//双击直接全屏播放
            LogUtils.log("MyGesture,---->onDoubleTap-->" + playRatio);
            toFullscreenPlay();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            LogUtils.log("onSingleTapConfirmed");
            toFullscreenPlay();
            return super.onSingleTapConfirmed(e);
        }
    }


    public class StatusBarTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer thread, so the UI work goes through the handler.
            mHandler.sendEmptyMessage(121212);
        }
    }

    void toUpDownAct(int mediaType, String did, String onlyOne, ArrayList<FileTransWithDstBean> list) {

    }

    /**
     * Written by the monitor thread and read by others, hence volatile.
     */
    private volatile long recvDataTime = 0;
    private volatile boolean fileTransMonitorRunFlag = true;//临时标记文件上下载时监控

    protected Thread getFileTransMonitorThread() {
        // Returns the existing thread when one is held, else a new unstarted thread; the caller
        // starts it.
        if (this.fileTransMonitorThread == null) {
            return new Thread() {
                @Override
                public void run() {
                    int i;
                    recvDataTime = SystemClock.elapsedRealtime();
                    while (fileTransMonitorRunFlag) {
                        try {
                            // Sleeping in ten 100 ms slices gives roughly one check per second
                            // while still seeing a stop request within about 100 ms.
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
        FileTransProgBean fileTrans = MyApp.gFileTransMgr.getFileTrans(devInf.getDevId());
        if (fileTrans == null) {
            // A missing transfer record for any single device stops monitoring for all devices.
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

            // All queues are empty, so the monitor stops; completed downloads (6) and uploads (8)
            // are each reported once, then their counters are zeroed so a later pass does not
            // report them again.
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
            long nowTime = SystemClock.elapsedRealtime();
            // After more than 5000 ms since recvDataTime, only a timeout is logged, and the clock
            // restarts only when the download or the upload transfer list is empty; progress (9)
            // is reported only within the window.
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

    protected void startFileTransMonitorThread() {
        this.stopFileTransMonitorThread();
        // The flag must be set after the stop call, which clears it; starting with it false would
        // make the new thread exit at once.
        fileTransMonitorRunFlag = true;
        this.fileTransMonitorThread = getFileTransMonitorThread();
        if (this.fileTransMonitorThread != null) {
            if (!this.fileTransMonitorThread.isAlive())
                this.fileTransMonitorThread.start();
        }
    }

    protected void stopFileTransMonitorThread() {
        if (this.fileTransMonitorThread == null)
            return;

        if (this.fileTransMonitorThread.isAlive()) {
            try {
                fileTransMonitorRunFlag = false;
                // Waits at most 150 ms, just over one sleep slice; the reference is cleared even
                // if the thread has not ended yet.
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
