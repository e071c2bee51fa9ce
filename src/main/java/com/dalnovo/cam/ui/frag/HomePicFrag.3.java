package com.dalnovo.cam.ui.frag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.custcmd.CmdPars;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdRecfileSearchBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePicFrag extends BaseMyFrag implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener, VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener, VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {
    /**
     * These locks are static, so every instance of this fragment shares the same two list locks.
     */
    private static final Object IlnkRecLstHandle = new Object();
    private static final Object IlnkPicLstHandle = new Object();
    protected PlayBackFileBean crntPlayItem;
    private Handler mHandler;
    private List<PlayBackFileBean> ovDataList = new ArrayList<>();
    private List<PlayBackFileBean> opDataList = new ArrayList<>();
    private int pageSize = 8;
    private int pageIndex = 0;
    private int pageCount = 0;
    private int curntCount = 0;
    private int totalRmtCount = 0;
    private boolean isPlaying = false;
    int ddOverNmb = 0;
    int ddNeedNmb = 0;
    NotifyBean mP2pNotify = new NotifyBean();
    private int presRotate = 0;
    /**
     * A fixed 128 KiB buffer is reused for every snapshot. Larger images are never copied into it.
     */
    private byte[] snapshotBuf = new byte[128 * 1024];
    private boolean bPicShowing = false;
    private int snapshotLen = 0;
    private int preTotalDown = 0;
    private long presShow = SystemClock.elapsedRealtime();
    private long nowShow = SystemClock.elapsedRealtime();
    private Timer statusBarTimer = null;

    /**
     * Runs on the Timer's own thread, so it only posts message 121212 to mHandler and leaves the
     * views untouched.
     */
    public class StatusBarTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(121212);
        }
    }

    /**
     * Dispatches one file-transfer event by eventType. The payload type depends on the event: a
     * FileTransferBean for 1 to 4, a list of FileTransWithDstBean for 5 and 7, a FileTransProgBean
     * for 9, and nothing for 6 and 8. Unknown types are only reported by number.
     */
    protected void onP2PFileTrans(IlnkDevice idev, Object object, int eventType) {
        String inf = "";
        switch (eventType) {
            case 1:
                FileTransferBean fileTransferBean = (FileTransferBean) object;
                // Sizes of started downloads add up across events and are not reset here. Starts
                // of 1000 and 2500 give 3500.
                preTotalDown += fileTransferBean.getOffset();
                inf = getString(R.string.down_start) + fileTransferBean.getFilename() + ",size=" + fileTransferBean.getOffset();
                break;
            case 2:
                FileTransferBean fileTransferBean2 = (FileTransferBean) object;
                nowShow = SystemClock.elapsedRealtime();
                if (presShow == 0)
                    presShow = nowShow;

                inf = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + "------" + getStrOfData(1, fileTransferBean2.getOffset());
                break;
            case 3:
                FileTransferBean fileTransferBean1 = (FileTransferBean) object;
                inf = "upload start:" + fileTransferBean1.getFilename() + "/" + fileTransferBean1.getOffset();
                break;
            case 4:
                FileTransferBean fileTransferBean3 = (FileTransferBean) object;
                inf = "uploading:" + fileTransferBean3.getFilename() + "/" + fileTransferBean3.getOffset();
                break;
            case 5:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen = (ArrayList<FileTransWithDstBean>) object;
                inf = getString(R.string.file_download_wait) + fileTransWithDstBeen.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 6:
                inf = getString(R.string.file_download_finish);
                // Only this overload counts finished downloads and starts the status timer. A
                // running timer is kept, and the local list is reloaded at the current page.
                ddOverNmb++;
                initStatusBarTimer();
                getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
                break;
            case 7:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen1 = (ArrayList<FileTransWithDstBean>) object;
                inf = "upload unfilisned " + fileTransWithDstBeen1.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen1) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 8:
                inf = "upload over";
                break;
            case 9:
                FileTransProgBean fileTransProgBean = (FileTransProgBean) object;
                int fDownWaitListSize = fileTransProgBean.getfDownWaitList().size();
                int fTransDownListSize = fileTransProgBean.getfTransDownList().size();

                int fDownReq = fileTransProgBean.getfDownReq();
                int fDownOK = fileTransProgBean.getfDownOK();
                int fDownRsp = fileTransProgBean.getfDownRsp();
                int fDownTotal = fileTransProgBean.getfDownTotal();


                int fUpWaitListSize = fileTransProgBean.getfUpWaitList().size();
                int fTransUpListSize = fileTransProgBean.getfTransUpList().size();

                int fUpReq = fileTransProgBean.getfUpReq();
                int fUpOK = fileTransProgBean.getfUpOK();
                int fUpRsp = fileTransProgBean.getfUpRsp();
                int fUpTotal = fileTransProgBean.getfUpTotal();
                // Progress events return early, so they are neither logged nor shown in the status
                // bar.
                return;
            default:
                inf = "EventTypeFileTransEx = " + eventType;
        }

        LogUtils.log(inf + ",ddOverNmb=" + ddOverNmb + ",ddNeedNmb=" + ddNeedNmb);
        updateBottomStatus(0, inf);
    }

    /**
     * Same dispatch without a device. Finishing a download reloads the list but does not count it
     * or start the timer, and the start text omits the size.
     */
    private void onP2PFileTrans(Object object, int eventType) {
        String inf = "";
        switch (eventType) {
            case 1:
                FileTransferBean fileTransferBean = (FileTransferBean) object;
                preTotalDown += fileTransferBean.getOffset();
                inf = getString(R.string.down_start) + fileTransferBean.getFilename();
                break;
            case 2:
                FileTransferBean fileTransferBean2 = (FileTransferBean) object;
                nowShow = SystemClock.elapsedRealtime();
                if (presShow == 0)
                    presShow = nowShow;

                inf = getString(R.string.str_summry) + getStrOfData(0, preTotalDown) + "------" + getStrOfData(1, fileTransferBean2.getOffset());
                break;
            case 3:
                FileTransferBean fileTransferBean1 = (FileTransferBean) object;
                inf = "upload start:" + fileTransferBean1.getFilename() + "/" + fileTransferBean1.getOffset();
                break;
            case 4:
                FileTransferBean fileTransferBean3 = (FileTransferBean) object;
                inf = "uploading:" + fileTransferBean3.getFilename() + "/" + fileTransferBean3.getOffset();
                break;
            case 5:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen = (ArrayList<FileTransWithDstBean>) object;
                inf = getString(R.string.file_download_wait) + fileTransWithDstBeen.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 6:
                inf = getString(R.string.file_download_finish);
                getLocalVideoList(new SdRecfileSearchBean(pageIndex, pageSize));
                break;
            case 7:
                ArrayList<FileTransWithDstBean> fileTransWithDstBeen1 = (ArrayList<FileTransWithDstBean>) object;
                inf = "upload unfilisned " + fileTransWithDstBeen1.size() + ":\n";
                for (FileTransWithDstBean item : fileTransWithDstBeen1) {
                    inf += (item.getSrcName() + "\n");
                }
                break;
            case 8:
                inf = "upload over";
                break;
            case 9:
                FileTransProgBean fileTransProgBean = (FileTransProgBean) object;
                int fDownWaitListSize = fileTransProgBean.getfDownWaitList().size();
                int fTransDownListSize = fileTransProgBean.getfTransDownList().size();

                int fDownReq = fileTransProgBean.getfDownReq();
                int fDownOK = fileTransProgBean.getfDownOK();
                int fDownRsp = fileTransProgBean.getfDownRsp();
                int fDownTotal = fileTransProgBean.getfDownTotal();


                int fUpWaitListSize = fileTransProgBean.getfUpWaitList().size();
                int fTransUpListSize = fileTransProgBean.getfTransUpList().size();

                int fUpReq = fileTransProgBean.getfUpReq();
                int fUpOK = fileTransProgBean.getfUpOK();
                int fUpRsp = fileTransProgBean.getfUpRsp();
                int fUpTotal = fileTransProgBean.getfUpTotal();
                return;
            default:
                inf = "EventTypeFileTransEx = " + eventType;
        }

        LogUtils.log(inf);
        updateBottomStatus(0, inf);
    }

    /**
     * Creates the timer only once, so repeated calls leave it running. It fires at once and then
     * every 3000 ms.
     */
    private void initStatusBarTimer() {
        if (statusBarTimer == null) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 0, 3000);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared to let initStatusBarTimer
     * create a new one.
     */
    private void deInitStatusBarTimer() {
        if (statusBarTimer != null) {
            statusBarTimer.cancel();
            statusBarTimer.purge();
            statusBarTimer = null;
        }
    }

    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String did, int idx, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, idx, cmdType, cmdRet);
                // Every callback below drops its event while the fragment is not visible. List
                // pages, acks and transfer events received then are lost, not queued.
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log(did + "-->CmdType=" + cmdType + ",cmdRet=" + cmdRet);
                // Only these two command types cause a refresh. Other acks are just logged.
                if (cmdType == 8453
                        || cmdType == 8457) {
                    mHandler.sendEmptyMessage(32);
                }
            }

            @Override
            public void CB_DevSdIdxFileDelAck(String did, int idx, int cmdType, int cmdRet, FileTransferBean ft) {
                super.CB_DevSdIdxFileDelAck(did, idx, cmdType, cmdRet, ft);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("did=" + did + ",del[" + cmdType + "],cmdRet=" + cmdRet + "," + ft.getFilename());

                if (cmdType == 8459 || cmdType == 8460) {
                    // The completion count rises for every 8459/8460 delete ack, even when
                    // buildDevice returns null and no message is posted.
                    ddOverNmb++;
                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();

                    // A null device means the transfer message is not posted at all.
                    IlnkDevice idev = null;
                    idev = IlnkUtils.buildDevice(did, null, null);

                    if (idev != null) {
                        // These bundle keys are what the 1005 handler reads. The device is rebuilt
                        // from the id alone, and nothing is sent if that fails.
                        data.putParcelable("dev", idev);
                        data.putParcelable("data", ft);
                        data.putInt("cmdRet", cmdRet);
                        msg.setData(data);
                        msg.what = 1005;
                        msg.sendToTarget();
                    }
                }
            }

            @Override
            public void CB_SdRecFileListEx(final String did, final int gwChannel, List<FileTransferBean> fileTransferBeans, final int nPageCount, final int nPageIndex, final int nCount, final int nTotalCount) {
                super.CB_SdRecFileListEx(did, gwChannel, fileTransferBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("did=" + did + ", gwChannel=" + gwChannel + ",  nPageCount=" + nPageCount + "," +
                        "nPageIndex=" + nPageIndex + ",nCount=" + nCount + ",nTotalCount=" + nTotalCount);

                // The list and its paging counters are updated together under one lock. The UI
                // refresh is posted after the lock is released.
                synchronized (IlnkRecLstHandle) {
                    for (FileTransferBean item : fileTransferBeans) {
                        listKickRepeatAdd(HomePicFrag.this.ovDataList, did, gwChannel, true, item.getFilename(), item.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                // Message 32 is the same refresh sent after command acks 8453 and 8457, so list
                // pages and those acks trigger the same handler work.
                mHandler.sendEmptyMessage(32);
            }

            @Override
            public void CB_SdPicFileListEx(final String did, int gwChannel, List<FileTransferBean> fileTransferBeans, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
                super.CB_SdPicFileListEx(did, gwChannel, fileTransferBeans, nPageCount, nPageIndex, nCount, nTotalCount);
                if (isFragVisible() == false) {
                    return;
                }
                synchronized (IlnkPicLstHandle) {
                    for (FileTransferBean item : fileTransferBeans) {
                        LogUtils.log(item.toString() + "");
                        listKickRepeatAdd(HomePicFrag.this.opDataList, did, gwChannel, true, item.getFilename(), item.getOffset(), null);
                    }

                    pageCount = nPageCount;
                    pageIndex = nPageIndex;
                    curntCount = nCount;
                    totalRmtCount = nTotalCount;
                }
                mHandler.sendEmptyMessage(32);
            }

            @Override
            public void CB_Snapshot(final String did, int idx, byte[] data, int dataLen) {
                super.CB_Snapshot(did, idx, data, dataLen);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("get Pic len=" + dataLen + ",isFragVisible()=" + isFragVisible());
                // A snapshot is taken only when no earlier one is still pending display and it is
                // strictly smaller than the 128 KiB snapshotBuf; a 131072-byte image is dropped.
                // bPicShowing is set before message 55555 is posted, so later snapshots are
                // ignored until it is cleared again.
                if (bPicShowing == false && data != null && data.length < 128 * 1024) {
                    bPicShowing = true;
                    // snapshotBuf is reused for every snapshot, so snapshotLen records how many
                    // leading bytes belong to the current image; bytes past it may be left from an
                    // earlier, larger image.
                    System.arraycopy(data, 0, snapshotBuf, 0, data.length);
                    snapshotLen = data.length;
                    mHandler.sendEmptyMessage(55555);
                }
            }

            @Override
            public void CB_LocalPlayYuv(String did, int idx, int avHandler, byte[] data, int dataLen, int pts, int nExtSize, int width, int height) {
                super.CB_LocalPlayYuv(did, idx, avHandler, data, dataLen, pts, nExtSize, width, height);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("did=" + did + ", sit=" + idx + ", aviHandle=" + avHandler + ",yuvSize=" + dataLen + ", time=" + pts + ", seq=" + nExtSize + ", width=" + width + ", height=" + height);
                onYuvGet(did, idx, avHandler, data, width, height, dataLen, pts);
            }

            @Override
            public void CB_LocalPlayH264(final String did, final int sit, int avHandler, byte[] data, int dataLen, int pts, int type, int nExtSize) {
                super.CB_LocalPlayH264(did, sit, avHandler, data, dataLen, pts, type, nExtSize);
                if (isFragVisible() == false) {
                    return;
                }
                // Frames are dropped unless an item is selected and playback is active.
                if (crntPlayItem == null || isPlaying == false) {
                    return;
                }
                // A rotation change stops the running decoder first, so the startHwDec call that
                // follows opens one with the new angle.
                int tmpRotate = crntPlayItem.getRotate();
                if (presRotate != tmpRotate) {
                    presRotate = tmpRotate;
                    stopHwDec();
                }
                startHwDec(did, sit, avHandler, presRotate);
                // The decoder gets its own array of exactly dataLen bytes, so it keeps no
                // reference to the callback's buffer.
                byte[] h264Data = new byte[dataLen];
                System.arraycopy(data, 0, h264Data, 0, dataLen);
                putH26xData2AvcDec(h264Data, type, dataLen, pts);
            }

            @Override
            public void CB_PeerPlayH264(final String did, final int sit, final int avHandler, byte[] data, int dataLen,
                                        int pts, int frameType, int nExtSize) {
                super.CB_PeerPlayH264(did, sit, avHandler, data, dataLen, pts, frameType, nExtSize);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("VideoData: did=" + did + ", sit=" + sit + ", aviHandle=" + avHandler + ",frameLen="
                        + dataLen + ", time=" + pts + ", frameType=" + frameType + ", frameNo=" + nExtSize);
                if (crntPlayItem == null || isPlaying == false) {
                    return;
                }
                int tmpRotate = crntPlayItem.getRotate();
                if (presRotate != tmpRotate) {
                    presRotate = tmpRotate;
                    stopHwDec();
                }
                startHwDec(did, sit, avHandler, presRotate);
                byte[] h264Data = new byte[dataLen];
                System.arraycopy(data, 0, h264Data, 0, dataLen);
                putH26xData2AvcDec(h264Data, frameType, dataLen, pts);
            }

            @Override
            public void CB_PeerPlayYuv(String did, int idx, int avHandler, byte[] yuvData, int yuvSize, int time, int seq, int width, int height) {
                super.CB_PeerPlayYuv(did, idx, avHandler, yuvData, yuvSize, time, seq, width, height);
                if (isFragVisible() == false) {
                    return;
                }

                onYuvGet(did, idx, avHandler, yuvData, width, height, yuvSize, time);
            }

            @Override
            public void CB_LocalPlayMjpg(String did, int idx, int avHandler, byte[] data, int dataLen, int time, int seq) {
                super.CB_LocalPlayMjpg(did, idx, avHandler, data, dataLen, time, seq);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("LocalMjpg: did=" + did + ", sit=" + idx + ", aviHandle=" + avHandler + ",dateLen=" + dataLen + ", time=" + time);
                onMjpgGet(did, idx, avHandler, data, dataLen, time, seq);
            }

            @Override
            public void CB_PeerPlayMjpg(String did, int idx, int avHandler, byte[] data, int dataLen, int time, int seq) {
                super.CB_PeerPlayMjpg(did, idx, avHandler, data, dataLen, time, seq);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("PeerMjpg: did=" + did + ", sit=" + idx + ", aviHandle=" + avHandler + ",dateLen=" + dataLen + ", time=" + time);
                onMjpgGet(did, idx, avHandler, data, dataLen, time, seq);
            }

            @Override
            public void CB_PlaybackStartAck(String did, int retCode, int idx, FileTransferBean ft) {
                super.CB_PlaybackStartAck(did, retCode, idx, ft);
                if (isFragVisible() == false) {
                    return;
                }
                // The ack index overwrites the file's offset before posting, so the 1008 handler
                // reads the index from ft's offset rather than the original offset.
                ft.setOffset(idx);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[2],cmdRet=" + idx + ",ft=" + ft.toString());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", ft);
                // All three playback callbacks post message 1008 with the same keys: "cmdRet" is 2
                // for a start ack, 1 for an end ack and the device's localPlyInf for local
                // playback events. "sit" carries retCode.
                data.putInt("cmdRet", 2);
                data.putInt("sit", retCode);
                data.putString("did", did);
                msg.setData(data);
                msg.what = 1008;
                msg.sendToTarget();
            }

            @Override
            public void CB_PlaybackEndAck(String did, int retCode, int idx, FileTransferBean ft) {
                super.CB_PlaybackEndAck(did, retCode, idx, ft);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[1],cmdRet=" + idx + ",ft=" + ft.toString());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", ft);
                data.putInt("cmdRet", 1);
                data.putInt("sit", retCode);
                data.putString("did", did);
                msg.setData(data);
                msg.what = 1008;
                msg.sendToTarget();
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int retCode, int localPlyInf, FileTransferBean ft) {
                super.CB_EvntLocalPlayBack(did, retCode, localPlyInf, ft);
                if (isFragVisible() == false) {
                    return;
                }

                LogUtils.log("VideoData: did=" + did + ",sit=[" + retCode + ",localPlyInf=[" + localPlyInf + "],ft=" + ft.toString());
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();
                data.putParcelable("data", ft);
                data.putInt("cmdRet", localPlyInf);
                data.putInt("sit", retCode);
                data.putString("did", did);
                msg.setData(data);
                msg.what = 1008;
                msg.sendToTarget();
            }

            @Override
            public void CB_DevPassThrough(final String did, final int retCode1, final int retCode, final PassThroughBean ptBean) {
                super.CB_DevPassThrough(did, retCode1, retCode, ptBean);
                if (isFragVisible() == false) {
                    return;
                }
                Log.i("UNAD_SDK", "CB_DevPassThrough: cmdRet=" + retCode + ",passThrough Len=" + ptBean.getLen());
                // A negative retCode and an unparseable header both end the callback without any
                // UI message.
                if (retCode >= 0) {
                    byte[] data = ptBean.getData();
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(data);
                    if (cmdHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = cmdHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    switch (cmdType) {
                        case 20592:
                            // Payloads shorter than the 12-byte header are logged and dropped.
                            // Exactly 12 bytes gives an empty array to GetNotify, and a 40-byte
                            // payload gives a 28-byte notify body.
                            if (data.length < 12) {
                                LogUtils.log("passThrough,cmdType=" + cmdType + ",len=" + data.length);
                                break;
                            }
                            // payload follows the 12-byte command header
                            byte[] notifyArr = new byte[data.length - 12];
                            System.arraycopy(data, 12, notifyArr, 0, data.length - 12);
                            NotifyBean notify = new NotifyBean();
                            // A new NotifyBean is parsed each time, so a failed parse leaves
                            // mP2pNotify and the screen unchanged. Message 1004 is posted only on
                            // success.
                            if (CmdPars.GetNotify(notifyArr, data.length - 12, notify) >= 0) {
                                LogUtils.log("passThrough,cmdType=" + cmdType + ",notify=" + notify.toString());
                                mP2pNotify = notify;
                                mHandler.sendEmptyMessage(1004);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void CB_FileUpDownMsg(String did, int nFilProc,
                                         int eType, FileTransferBean ft) {
                super.CB_FileUpDownMsg(did, nFilProc, eType, ft);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("eType=" + eType + ", fTrans=" + ft.toString());
                // The monitor thread is started on every transfer event, before buildDevice is
                // checked.
                startFileTransMonitorThread();
                Message msg = mHandler.obtainMessage();
                Bundle data = new Bundle();

                IlnkDevice idev = null;
                idev = IlnkUtils.buildDevice(did, null, null);

                if (idev != null) {
                    data.putParcelable("dev", idev);
                    data.putParcelable("data", ft);
                    data.putInt("eType", eType);
                    msg.setData(data);
                    msg.what = 1006;
                    msg.sendToTarget();
                }
            }

            @Override
            public void CB_FileCtrlAck(String did, int idx, int cmdType, int cmdRet, FileCtrlBean fCtrl) {
                super.CB_FileCtrlAck(did, idx, cmdType, cmdRet, fCtrl);
                if (isFragVisible() == false) {
                    return;
                }
                LogUtils.log("CB_FileCtrlAck--->cmdType=" + cmdType);
                if (cmdType == 16659) {

                    Message msg = mHandler.obtainMessage();
                    Bundle data = new Bundle();

                    IlnkDevice idev = null;
                    idev = IlnkUtils.buildDevice(did, null, null);

                    if (idev != null) {
                        data.putParcelable("dev", idev);
                        data.putParcelable("data", null);
                        // A file-control ack 16659 reuses transfer message 1006 as event 6 with no
                        // FileTransferBean, so the 1006 handler must accept null "data".
                        data.putInt("eType", 6);
                        msg.setData(data);
                        msg.what = 1006;
                        msg.sendToTarget();
                    }
                }
            }
        };
    }

}
