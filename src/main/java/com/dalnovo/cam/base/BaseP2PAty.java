/*
 * Base screen for one peer device: it keeps the device's connection status up to date, passes file
 * transfer progress and custom device notifications to subclasses, and watches queued transfers so
 * stalled ones restart. Library callbacks and service broadcasts run off the main thread, so they
 * pack their data into messages for mP2PHandler, which calls the abstract hooks on the thread that
 * created it in onCreate. onResume registers the callback and the broadcast receiver and onPause
 * unregisters them, so the two must stay paired. File transfer progress is watched by a background
 * thread that polls the shared transfer manager about once a second and restarts queued transfers
 * once no data has arrived for a while.
 */
package com.dalnovo.cam.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.PhotoVideo;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.db.TbPicVideo;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.bean.FileTransProgBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;

import java.util.ArrayList;

/**
 * Subclasses supply the six abstract hooks and override getP2PCallBack to return the library
 * callback; whatever that method returns is what onResume registers with MyApp and onPause removes
 * again.
 */
public abstract class BaseP2PAty extends BaseMyAty {

    protected static final int MSG_NEED_RECONNECT = 2666;
    protected static final int MSG_USER_AUTENCATED = 1666;
    private static final String STR_DATA = "data";
    private static final String STR_SIT = "sit";
    private static final String STR_DID = "p2pID";
    private static final int MSG_NODE_GET = 1001;
    private static final int MSG_NODE_DEV_FRESH = 1002;
    private static final int MSG_NODE_APP_FRESH = 1003;
    private static final int MSG_NODE_DEV_PUSH = 1004;
    private static final int MSG_P2P_CUSTNOTIFY = 1005;
    private static final int MSG_REFRESH_UI = 6666;
    private static final int MSG_FILEDWN_RESULT = 4666;
    private static final int CHK_TIMER = 1111;
    private static final int MSG_ACTION_TIMEOUT = 1102;
    private boolean mDebug = true;

    protected MyIpcLibCallBack mP2pCallBack;
    protected boolean bStatusNormal = true;
    protected int statusNormalCounter = 0;
    protected volatile long statusNormalTime = 0;
    protected IlnkDevice mDevice;
    protected boolean isOnline = true;
    protected int isCorD = 0;

    /**
     * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
     * looper; any callback that posts to it before onCreate would fail with a null handler.
     */
    private Handler mP2PHandler;
    private boolean askReTranTag = false;
    protected NotifyBean mPppNotify;
    private baseSvrReceiver baseReceiver;
    protected String appP2pID = null;


    /**
     * At most one monitor thread is tracked here; start always stops and drops the old one first,
     * because a Thread object cannot be started twice.
     */
    private Thread fileTransMonitorThread;
    /**
     * Elapsed-realtime timestamp of the last sign of transfer activity, written by library
     * callbacks and by the monitor thread, hence volatile; the monitor measures its stall timeout
     * against it.
     */
    private volatile long recvDataTime = 0;
    private volatile boolean fileTransMonitorRunFlag = true;

    //--------------------------------------初始化-------------------------------------------------

    private void initP2PCallBack(MyIpcLibCallBack myCallBack) {
        mP2pCallBack = myCallBack;
    }

    /**
     * Reads the launching intent's extras. A missing online flag counts as online, and a missing
     * "key_friend_cord" gives 0, the only value for which baseP2pConnDev starts a session.
     */
    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            mDevice = fromIntent.getParcelableExtra("key_dev_info");
            isOnline = fromIntent.getBooleanExtra("key_dev_online", true);
            isCorD = fromIntent.getIntExtra("key_friend_cord", 0);
            if (mDevice != null) {
                if (mDebug)
                    LogUtils.log("mDevice=" + mDevice.toString());
            }
        }
        return super.initPrepareData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off fullscreen and no-limits layout so the status bar shows on these screens. Then
        // it reads the app's own peer ID and creates the handler, which must exist before onResume
        // registers callbacks that post to it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        appP2pID = MyApp.p2pParam.getP2pID();
        initBaseHandler();
    }

    /**
     * Records a downloaded file in the local picture and video table and posts event 200 for an
     * .avi or 190 for a .jpg; any other ending returns without saving. The stored path is the
     * app's file folder, then the lib working folder, then the device ID with dashes removed, then
     * video/ or photo/, then the last path segment of numFiles. mDevice must be non-null.
     */
    protected void saveDwnVidPic22DB(String numFiles) {
        //save in sqlite
        String abSolutePath = IlnkUtils.getIlnkFile(getApplicationContext())
                + "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/";
        PhotoVideo peerRecordFile = new PhotoVideo();
        peerRecordFile.setDevId(mDevice.getDevId());
        peerRecordFile.setDevName(mDevice.getName());
        peerRecordFile.setId(StringUtils.newUuid());
        if (numFiles.endsWith("avi")) {
            peerRecordFile.setType(1);
            String[] validFileName = numFiles.split("/");
            if (validFileName.length > 0) {
                peerRecordFile.setName(validFileName[validFileName.length - 1]);
                abSolutePath += "video/" + validFileName[validFileName.length - 1];
            }
            peerRecordFile.setPath(abSolutePath);
            // The trigger time is the second underscore-separated part of the file name, e.g.
            // "v_123_a.avi" gives "123" and so 123; a name without an underscore throws
            // ArrayIndexOutOfBoundsException here.
            peerRecordFile.setTriggerTime(StringUtils.toLong(peerRecordFile.getName().split("_")[1].trim()));
            if (mDebug)
                LogUtils.log("get localPeerRecordFile:" + peerRecordFile.toString());
            TbPicVideo.getInstance().savePhotoVideo(peerRecordFile);
            postEdwinEvent(200);
        } else if (numFiles.endsWith("jpg")) {
            peerRecordFile.setType(0);
            String[] validFileName = numFiles.split("/");
            if (validFileName.length > 0) {
                peerRecordFile.setName(validFileName[validFileName.length - 1]);
                abSolutePath += "photo/" + validFileName[validFileName.length - 1];
            }
            peerRecordFile.setPath(abSolutePath);
            peerRecordFile.setTriggerTime(StringUtils.toLong(peerRecordFile.getName().split("_")[1].trim()));
            if (mDebug)
                LogUtils.log("get localPeerRecordFile:" + peerRecordFile.toString());
            TbPicVideo.getInstance().savePhotoVideo(peerRecordFile);
            postEdwinEvent(190);
        } else {
            return;
        }
        if (mDebug)
            LogUtils.log("get downFile=" + numFiles + "\n" + abSolutePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Undoes onResume in reverse: the monitor thread stops, the library callback is removed, and
     * the receiver is unregistered, so no hook fires while the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopFileTransMonitorThread();
        MyApp.removeP2PAppCallBack(mP2pCallBack);
        unRegisteSvcReceiver();
    }

    /**
     * Each resume creates a new callback and a new receiver; the old ones were released in
     * onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initP2PCallBack(getP2PCallBack());
        MyApp.addP2PAppCallBack(mP2pCallBack);
        registeSvcReceiver();
        if (null != mDevice) {
            // A transfer record for this device means work may still be queued from before, so
            // monitoring resumes at once instead of waiting for the next transfer callback.
            FileTransProgBean fileTrans = MyApp.gFileTransMgr.getFileTrans(mDevice.getDevId());
            if (fileTrans != null) {
                startFileTransMonitorThread();
            }
        }

        if (mDevice != null) {
            String p2pID = mDevice.getDevId();
            int sit = mDevice.getSit();
            // Refreshes mDevice from the friends manager. A matching device entry replaces the
            // object outright. If there is only a friend entry, just its sit and status are copied
            // onto the current object.
            IlnkDevice devInfo = MyApp.gFriendsMgr.gDeviceGet(0, p2pID, sit);//找到对应设备
            if (devInfo == null) {
                IlnkFriend friend = MyApp.gFriendsMgr.gFriendGet(0, p2pID, sit);
                if (friend != null) {
                    mDevice.setSit(friend.getSit());
                    mDevice.setStatus(friend.getStatus());
                }
            } else {
                mDevice = devInfo;
            }

            if (mDebug) {
                LogUtils.log("onP2PStatusChanged myInf:"
                        + "id=" + mDevice.getDevId()
                        + ",status=" + mDevice.getStatus()
                        + ",sit=" + mDevice.getSit()
                );
            }
        } else {
            if (mDebug) {
                LogUtils.log("mDevice is null");
            }
        }

    }


    /**
     * Runs after invalidateOptionsMenu in updateP2pStatus, so the save item follows isOnline: it
     * is enabled at full icon alpha when online, and disabled and faded to alpha 99 when offline.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem dwnItem = menu.findItem(R.id.item_save);
        if (dwnItem != null) {
            if (isOnline) {
                dwnItem.setEnabled(true);
                dwnItem.getIcon().setAlpha(255);
            } else {
                dwnItem.setEnabled(false);
                dwnItem.getIcon().setAlpha(99);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    ///////////////////  P2P Relative Implementation  ////////////////////////////////////////////////////////////////
    private boolean isSameSession(String did, int sit, int getStatus) {
        // Returns true only when the ID and sit both match this device and the status differs from
        // the stored one. In that case it also writes the new status and sit into mDevice, so a
        // repeated identical report returns false.
        String p2pID = mDevice.getDevId();
        int sit1 = mDevice.getSit();
        int myStatus = mDevice.getStatus();
        if (!IlnkUtils.isSameId(p2pID, did) || sit != sit1 || myStatus == getStatus) {
            return false;
        } else {
            if (mDebug) {
                LogUtils.log("onP2PStatusChanged myInf:"
                        + "id=" + p2pID
                        + ",status=" + myStatus
                        + ",sit=" + sit1
                        + ";did=" + did
                        + ",dsit=" + sit
                        + ",statis=" + getStatus
                );
            }
            mDevice.setStatus(getStatus);
            mDevice.setSit(sit);
            return true;
        }
    }

    /**
     * Runs on the IPC library's threads, so each override filters by device and forwards its data
     * through mP2PHandler rather than touching the UI directly.
     */
    public class MyIpcLibCallBack extends SimpleIpcLibCallBack {
        public MyIpcLibCallBack() {
            super();
        }

        @Override
        public void CB_SessionStatus(String did, int sit, int getStatus) {
            super.CB_SessionStatus(did, sit, getStatus);
            LogUtils.log(did + ",sit=" + sit + ",status=" + getStatus);
            // isSameSession stores the new status, so the old one is read before it.
            int myStatus = mDevice != null ? mDevice.getStatus() : 0;
            // Status 2 or 10 counts as online, and anything else as offline; the same rule is
            // applied in updateP2pStatus when the refresh message is handled.
            if (mDevice != null && isSameSession(did, sit, getStatus)) {
                if (myStatus != getStatus) {
                    if (mDebug)
                        LogUtils.log(DateTimeUtil.getTimeStr(System.currentTimeMillis()) + "change the status:myStatus=" + myStatus + ",getStatus=" + getStatus);
                    //status =2 meaning OK
                    mDevice.setStatus(getStatus);

                    if (getStatus == 2 || getStatus == 10) {
                        isOnline = true;
                    } else {
                        isOnline = false;
                    }
                    mP2PHandler.sendEmptyMessage(MSG_REFRESH_UI);
                } else {
                    if (mDebug)
                        LogUtils.log("is the sameStatus:myStatus=" + myStatus + ",getStatus=" + getStatus);
                }
            }
        }

        /**
         * Only event type 2 for this device is handled. Each such event counts as fresh activity
         * for the stall timer and restarts the monitor thread, then posts the FileTransferBean to
         * the main thread for onP2PFileTrans.
         */
        @Override
        public void CB_FileUpDownMsg(String did, int sit, int eType, FileTransferBean fileTrans) {
            super.CB_FileUpDownMsg(did, sit, eType, fileTrans);
            if (mDevice == null || !IlnkUtils.isSameId(did, mDevice.getDevId()) ||
                    eType != 2) {
                return;
            }

            recvDataTime = SystemClock.elapsedRealtime();
            askReTranTag = false;

            // Restarting here means the thread stops and a new one starts on every matching event;
            // the new thread also stamps recvDataTime when it starts running.
            startFileTransMonitorThread();

            Message msg = mP2PHandler.obtainMessage();
            Bundle bnd = new Bundle();
            bnd.putParcelable(STR_DATA, fileTrans);
            bnd.putInt("eType", eType);
            msg.setData(bnd);
            msg.what = MSG_FILEDWN_RESULT;
            msg.sendToTarget();
        }


        /**
         * A negative nRet, a null payload, or one shorter than the 12-byte custom header is
         * dropped. Only command type 20592 is parsed further, into a NotifyBean.
         */
        @Override
        public void CB_DevPassThrough(String did, int sit, int nRet, PassThroughBean passThrough) {
            super.CB_DevPassThrough(did, sit, nRet, passThrough);
            LogUtils.log("CB_DevPassThrough: cmdRet=" + nRet + ",passThrough Len=" + passThrough.getLen());
            if (nRet >= 0) {
                byte[] bContent = passThrough.getData();
                if (bContent == null) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                } else if (bContent.length < 12) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                }

                LogUtils.log("CB_DevPassThrough: cmdRet=" + nRet + ",bContent.Len=" + bContent.length);
                CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);
                if (cmdHdr != null) {
                    int cmdtype = cmdHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdtype);
                    if (cmdtype == 20592) {
                        // payload follows the 12-byte custom command header
                        byte[] bYSInfo = new byte[bContent.length - 12];
                        System.arraycopy(bContent, 12, bYSInfo, 0, bContent.length - 12);
                        NotifyBean notifyBean = new NotifyBean();
                        // The parsed notification is kept in mPppNotify only when GetNotify
                        // returns a non-negative result; onP2PNotify then reads that field on the
                        // main thread rather than receiving the object as an argument.
                        if (CmdPars.GetNotify(bYSInfo, bContent.length - 12, notifyBean) >= 0) {
                            LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + notifyBean.getnCata() + "," + notifyBean.getnType());
                            mPppNotify = notifyBean;
                            mP2PHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                        }
                    }
                } else {
                    LogUtils.log("CB_DevPassThrough: cmdHdr=null");
                }

            }
        }

    }

    /**
     * The base version returns null, which leaves no callback to register; subclasses that need
     * connection or transfer events must override it.
     */
    protected MyIpcLibCallBack getP2PCallBack() {
        return null;
    }

    /**
     * A session is started only when isCorD is 0 and a device is set. The method returns 0 whether
     * or not a connection was attempted.
     */
    protected int baseP2pConnDev() {
        if (mDevice != null && isCorD == 0) {
            if (mDebug) {
                LogUtils.log("p2pID:" + mDevice.getDevId());
            }

            MyApp.gFriendsMgr.thSessionStartEx(0, mDevice);
        }
        if (mDebug && mDevice != null) {
            LogUtils.log("connect p2pID:" + mDevice.getDevId() + "=0");
        }
        return 0;
    }


    //--------------------------------------------base方法------------------------------------------
    protected String getLocalFilePath() {
        return "";
    }

    /***
     * 获取设备状态
     */
    protected void getDevStatus(boolean isShowProgress) {
        // When online, it sends command 17 for the device. If showProgress is set, a loading
        // dialog appears first, and it posts MSG_ACTION_TIMEOUT after 10 seconds (10 * 1000 ms).
        // When offline, nothing is sent and onP2PStatusChanged is called straight away.
        if (isOnline) {
            if (isShowProgress) {
                getContextDelegate().showLoadDialog(getString(R.string.common_loading_message), new EdwinTimeoutCallback(1000 * 10) {
                    @Override
                    public void onTimeOut() {
                        mP2PHandler.sendEmptyMessage(MSG_ACTION_TIMEOUT);
                    }
                }, null);
            }
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 17, null);
        } else
            onP2PStatusChanged();
    }

    /***
     * 设备关机
     */
    protected void shutdownDev() {
        // Sends command 10 to the device with no payload and no response handling here; mDevice
        // must be non-null.
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 10, null);
    }

    /***
     * 获取文件路径
     */
    protected String getFilePath(int type, String time) {
        // time is read as a number of seconds. Removing the remainder mod 86400 rounds it down to
        // the start of its day, e.g. 90000 becomes 86400, which is passed on in milliseconds as
        // 86400000 to get the date text.
        long timeStump = StringUtils.toLong(time);
        long days = timeStump - timeStump % 86400;
        String utcTime = DateTimeUtil.getDateStr3(days * 1000);
        if (mDebug)
            LogUtils.log(days + "," + "get[" + time + "]-->" + utcTime);
        // Type 0 maps to sd/record, 1 to sd/snapshot and 2 to sd/splcap, each followed by the
        // date; any other type returns null.
        if (type == 0) {
            return "sd/record/" + utcTime;
        } else if (type == 1) {
            return "sd/snapshot/" + utcTime;
        } else if (type == 2) {
            return "sd/splcap/" + utcTime;
        }
        return null;
    }

    //--------------------------------------关于handler---------------------------------------------
    protected void initBaseHandler() {
        // Each case unpacks what a callback or receiver put into the message and calls the
        // matching hook, so all subclass hooks except the file-transfer completion report run on
        // the main thread.
        mP2PHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Bundle data = msg.getData();
                switch (msg.what) {
                    case MSG_P2P_CUSTNOTIFY:
                        onP2PNotify();

                        break;
                    case MSG_NODE_GET:
                    case MSG_NODE_DEV_PUSH:

                        IlnkDevice nodeDev = data.getParcelable(STR_DATA);
                        if (mDebug)
                            LogUtils.log("getNodePush ---->" + (nodeDev != null ? nodeDev.toString() : "null"));
                        onDevPush(nodeDev);
                        break;
                    case MSG_NODE_DEV_FRESH:
                        IlnkDevice nodeDevInfo = data.getParcelable(STR_DATA);
                        if (mDebug)
                            LogUtils.log("getNodeFreash ---->" + (nodeDevInfo != null ? nodeDevInfo.toString() : "null"));
                        onNodeUpdate(0, nodeDevInfo);
                        break;
                    case MSG_NODE_APP_FRESH:
                        IlnkFriend myFriend = data.getParcelable(STR_DATA);
                        if (mDebug)
                            LogUtils.log("getNodeFreash ---->" + (myFriend != null ? myFriend.toString() : "null"));
                        onNodeUpdate(1, myFriend);
                        break;
                    // Hides any loading dialog and applies mDevice's current status, which the
                    // callback or onNodeUpdate set just before posting this message.
                    case MSG_REFRESH_UI:
                        if (mDebug)
                            LogUtils.log("hideLoadDialog");
                        getContextDelegate().hideLoadDialog();
                        int status = mDevice.getStatus();
                        updateP2pStatus(status);
                        break;
                    case MSG_FILEDWN_RESULT:
                        FileTransferBean filesaver = data.getParcelable(STR_DATA);
                        int eType = data.getInt("eType");
                        onP2PFileTrans(filesaver, eType);
                        break;
                    // Posted by the 10-second timeout from getDevStatus. It hides the dialog and
                    // shows a failure toast.
                    case MSG_ACTION_TIMEOUT:
                        if (mDebug)
                            LogUtils.log("timeout --->");
                        if (mDebug)
                            LogUtils.log("hideLoadDialog");
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(getString(R.string.tips_data_get_failed, getString(R.string.str_status)));
                        break;

                }

            }
        };
	}

    /**
     *
     * @param nodeId 0 Dev 1 App
     * @param myNode
     */
    private void onNodeUpdate(int nodeId, Object myNode) {
        // nodeId 0 casts myNode to IlnkDevice and any other value casts it to IlnkFriend, so the
        // caller must pass the matching type or a ClassCastException follows.
        if (mDevice == null || myNode == null) {
            return;
        }
        String did = null;
        int dsit = 0;
        int statis = 0;
        int corD =0;
        if (nodeId == 0) {
            IlnkDevice myDev = (IlnkDevice) myNode;
            did = myDev.getDevId();
            dsit = myDev.getSit();
            statis = myDev.getStatus();
            corD = myDev.getbCorD();
        } else {
            IlnkFriend myFirend = (IlnkFriend) myNode;
            did = myFirend.getDevId();
            dsit = myFirend.getSit();
            statis = myFirend.getStatus();
            corD = myFirend.getbCorD();
        }

        String p2pID = mDevice.getDevId();
        int sit1 = mDevice.getSit();
        int myStatus = mDevice.getStatus();

        if (mDebug) {
            LogUtils.log("onP2PStatusChanged myInf:"
                    + "id=" + p2pID
                    + ",status=" + myStatus
                    + ",sit=" + sit1
                    + ";did=" + did
                    + ",dsit=" + dsit
                    + ",statis=" + statis
            );
        }

        // An update for this device overwrites sit, status and corD and takes isOnline from the
        // device's own isOnline, then refreshes the UI. Updates for any other ID go to
        // onP2PStatusChangeEx instead.
        if (IlnkUtils.isSameId(p2pID, did)) {
            if (mDebug) {
                LogUtils.log("onP2PStatusChanged myInf:"
                        + "id=" + p2pID
                        + ",status=" + myStatus
                        + ",sit=" + sit1
                        + ";did=" + did
                        + ",dsit=" + dsit
                        + ",statis=" + statis
                );
            }
            mDevice.setSit(dsit);
            mDevice.setStatus(statis);
            mDevice.setbCorD(corD);
            isOnline = mDevice.isOnline();
            mP2PHandler.sendEmptyMessage(MSG_REFRESH_UI);
        } else {
            onP2PStatusChangeEx(did, statis);
        }
    }

    /**
     * Status 2 or 10 counts as online. Any other status marks offline and stops the monitor thread
     * before subclasses hear of the change.
     */
    private void updateP2pStatus(int status) {
        if (status == 2 || status == 10) {// online
            isOnline = true;
        } else {
            isOnline = false;
            resetFileTrans(false);
        }
        onP2PStatusChanged();

        // Status 10 additionally restarts transfer monitoring and calls onP2PUserAuthencaed after
        // onP2PStatusChanged, so subclasses see the general status change first.
        if (status == 10) {
            resetFileTrans(isOnline);
            onP2PUserAuthencaed();
        }
        //MSG_REFRESH_UI ,onPrepareOptionMenu
        invalidateOptionsMenu();
    }

    /**
     * The argument chooses between starting and stopping the monitor thread; it shadows the field
     * of the same name.
     */
    private void resetFileTrans(boolean isOnline) {
        if (mDebug)
            LogUtils.log("isOnline=" + isOnline + ",fileTrans reset by startOrStop<--" + mDevice.getDevId());
        if (isOnline) {
			startFileTransMonitorThread();
        } else {
			stopFileTransMonitorThread();
        }
    }

    //--------------------------------------------P2P状态变化-------------------------------------------------
    protected abstract void onDevPush(IlnkDevice devInfo2);

    protected abstract void onP2PNotify();

    protected abstract void onP2PStatusChanged();

    protected abstract void onP2PStatusChangeEx(String did, int statis);

    protected abstract void onP2PUserAuthencaed();

    /**
     * Also called from the monitor thread, not the main thread, with a directory list and code 6
     * when downloads finish, or code 8 when uploads finish.
     */
    protected abstract void onP2PFileTrans(Object filesaver, int res);

    /***
     * ilnk svr Receiver for baseAty
     */
    private class baseSvrReceiver extends IlnkSvcReceiver {

        /**
         * Maps service notification codes onto handler messages: 1005 becomes a device push, 1001
         * to 1003 a device refresh, and 2001 to 2003 an app or friend refresh. Any other code
         * returns without sending anything.
         */
        @Override
        protected void onIlnkNotify(int nCmd, Object objArg) {
            Bundle bnd = new Bundle();
            Message msg = mP2PHandler.obtainMessage();
            LogUtils.log(nCmd + "--->");
            switch (nCmd) {
                case 1005:
                    IlnkDevice gNodeDev = (IlnkDevice) objArg;
                    IlnkDevice nodeDev = bnd.getParcelable(STR_DATA);
                    if (mDebug)
                        LogUtils.log("getNodePush ---->" + (nodeDev != null ? nodeDev.toString() : "null"));
                    msg.what = MSG_NODE_DEV_PUSH;
                    bnd.putParcelable(STR_DATA, gNodeDev);
                    msg.setData(bnd);
                    break;
                case 2001://revFreshFrom App
                case 2002:
                case 2003:
                    msg.what = MSG_NODE_APP_FRESH;
                    bnd.putParcelable(STR_DATA, (IlnkFriend) objArg);
                    msg.setData(bnd);
                    break;
                case 1001://revFreshFrom Dev
                case 1002:
                case 1003:
                    msg.what = MSG_NODE_DEV_FRESH;
                    bnd.putParcelable(STR_DATA, (IlnkDevice) objArg);
                    msg.setData(bnd);
                    break;
                default:
                    return;

            }
            mP2PHandler.sendMessage(msg);
        }
    }

    /**
     * register the service receiver
     */
    private void registeSvcReceiver() {
        // Registered on the application context, so it must be unregistered explicitly in onPause.
        // On API 33 and later it is registered as not exported, which keeps it from receiving
        // broadcasts from other apps.
        baseReceiver = new baseSvrReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().getApplicationContext().registerReceiver(baseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else
            getActivity().getApplicationContext().registerReceiver(baseReceiver, filter);
        if (mDebug)
            LogUtils.log("regist baseReceiver");
    }

    /**
     * unregister the service receiver
     */
    private void unRegisteSvcReceiver() {
        getActivity().getApplicationContext().unregisterReceiver(baseReceiver);
        if (mDebug)
            LogUtils.log("unregist baseReceiver");
    }


	/**
	 * Returns the tracked thread if there is one, otherwise a new unstarted thread. The new thread
	 * loops until fileTransMonitorRunFlag is cleared, the transfer record disappears, or all four
	 * queues are empty.
	 */
	protected Thread getFileTransMonitorThread() {
        return fileTransMonitorThread != null ? fileTransMonitorThread :
                new Thread() {
                    @Override
                    public void run() {
                        recvDataTime = SystemClock.elapsedRealtime();
                        boolean bfirst = true;

                        while (fileTransMonitorRunFlag) {
                            try {
                                // Sleeps about one second in ten 100 ms steps and checks the flag
                                // after each step, so a stop request is noticed within about 100
                                // ms, inside the 150 ms join in stopFileTransMonitorThread.
                                for (int i = 0; i < 10; i++) {
                                    sleep(100);

                                    if (!fileTransMonitorRunFlag) {
                                        return;
                                    }
                                }

                                FileTransProgBean fileTrans = MyApp.gFileTransMgr.getFileTrans(mDevice.getDevId());
                                if (fileTrans == null) {
                                    fileTransMonitorRunFlag = false;
                                    return;
                                } else {
                                    ArrayList<FileTransWithDstBean> fDownWaitList = fileTrans.getfDownWaitList();//待下载
                                    ArrayList<FileTransWithDstBean> fUpWaitList = fileTrans.getfUpWaitList();
                                    ArrayList<FileTransExtBean> fTransDownList = fileTrans.getfTransDownList(); //下载中
                                    ArrayList<FileTransExtBean> fTransUpList = fileTrans.getfTransUpList();

                                    int downWaitNum = fDownWaitList.size();
                                    int downTransNum = fTransDownList.size();
                                    int upWaitNum = fUpWaitList.size();
                                    int upTransNum = fTransUpList.size();
                                    // When all queues are empty, the device's transfer record is
                                    // removed and completed downloads and uploads are reported.
                                    // Their counters are then zeroed so the same totals are not
                                    // reported twice.
                                    if (downTransNum == 0 && downWaitNum == 0 &&
                                            upTransNum == 0 && upWaitNum == 0) {//任务处理完成
                                        fileTransMonitorRunFlag = false;
                                        MyApp.gFileTransMgr.removeDevTrans(mDevice.getDevId());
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
                                    } else {//检查消息是否下载完成
                                        //检查消息约1S监测一次

                                        long time = 3 * 1000;
                                        // The first stall check allows 3 seconds without activity,
                                        // and every later check allows 5 seconds.
                                        if (!bfirst) {
                                            time = 5 * 1000;
                                        } else {
                                            bfirst = false;
                                        }

                                        long currentTime = SystemClock.elapsedRealtime();

                                        if (currentTime - recvDataTime > time) {
                                            if (mDebug)
                                                LogUtils.log("fileTrans--->timeout: downTran=" + downTransNum + ",downWait=" + downWaitNum + ",upTran=" + upTransNum + ",upWait=" + upWaitNum);

                                            // When no download is in progress, waiting downloads
                                            // are restarted and the timer is reset. When a
                                            // download is in progress and no upload is, waiting
                                            // uploads are restarted instead. When both are in
                                            // progress, the timer is not reset, so this branch is
                                            // taken again on the next one-second pass.
                                            if (downTransNum == 0) {
                                                //检查下载
                                                if (downWaitNum > 0) {
                                                    MyApp.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
												}

                                                recvDataTime = currentTime;
                                            } else {
                                                //检查上传
                                                if (upTransNum == 0) {
                                                    if (upWaitNum > 0) {
                                                        MyApp.gFileTransMgr.reStartFileTrans(mDevice.getDevId());
													}
                                                    recvDataTime = currentTime;
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in one pass is printed and the loop continues, so
                                // one failed poll does not end monitoring.
                                e.printStackTrace();
                            }
                        }
                    }
                };
	}

    /**
     * Stopping first clears the tracked thread, so getFileTransMonitorThread always builds a new
     * one here and the isAlive check never sees a reused thread.
     */
    protected void startFileTransMonitorThread() {
        stopFileTransMonitorThread();
        this.fileTransMonitorRunFlag = true;

        this.fileTransMonitorThread = getFileTransMonitorThread();
		if (fileTransMonitorThread != null && !fileTransMonitorThread.isAlive()) {
			fileTransMonitorThread.start();
		}
	}

    protected void stopFileTransMonitorThread() {
        if (this.fileTransMonitorThread == null) {
            return;
        }
        if (this.fileTransMonitorThread.isAlive()) {
            try {
                // The flag is cleared before the join so the loop can see it. The join waits at
                // most 150 ms, and the field is cleared even if the thread is still running.
                this.fileTransMonitorRunFlag = false;
                this.fileTransMonitorThread.join(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
        this.fileTransMonitorThread = null;
	}

	//add下载
    protected int addUpDownFiles(ArrayList<FileTransWithDstBean> fileSavers) {
		{
            // Queues the files under type 2 for this device, then returns the number of downloads
            // now waiting, or 0 if the manager has no record.
            MyApp.gFileTransMgr.addFileTrans(mDevice.getDevId(),mDevice.getSit(), 2, fileSavers);
			FileTransProgBean fileTrans = MyApp.gFileTransMgr.getFileTrans(mDevice.getDevId());
			if (fileTrans != null) {
				// Resetting the activity time gives the new files a full stall timeout before the
				// monitor tries to restart them.
				recvDataTime = SystemClock.elapsedRealtime();
				return fileTrans.getfDownWaitList().size();

            }else {
                if (mDebug)
                    LogUtils.log("fileTrans failed --->addFilesaToTrans");
            }
        }
        return 0;
    }


}
