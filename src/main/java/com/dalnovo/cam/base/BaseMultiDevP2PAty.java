package com.dalnovo.cam.base;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.custcmd.CmdPars;
import com.lanviren.bean.FileTransProgBean;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that work on several devices at once (the data and event lists). The
 * devices come in the extra key_dev_list. From its creation, and again on each resume, it listens
 * to the P2P layer and reports, on the main thread and per device of the list, status changes, pushes, custom
 * notifications and file transfers; a monitor thread restarts stalled transfers of those devices
 * and reports when they are done.
 */
public abstract class BaseMultiDevP2PAty extends BaseMyAty {

    /**
     * The devices this screen works on; never null.
     */
    protected List<IlnkDevice> mDevLst = new ArrayList<>();
    protected MyIpcLibCallBack mP2pCallBack;
    /**
     * The last custom notification, as passed to onP2PNotify.
     */
    protected NotifyBean mPppNotify;

    private final Handler mMultiHandler = new Handler(Looper.getMainLooper());
    private MultiSvrReceiver svcReceiver;

    private Thread fileTransMonitorThread;
    private volatile boolean fileTransMonitorRunFlag = false;
    private volatile long recvDataTime = 0;

    //--------------------------------------------------------------- hooks

    protected abstract void onDevPush(IlnkDevice dev);

    protected abstract void onP2PNotify(IlnkDevice dev);

    protected abstract void onP2PStatusChanged(IlnkDevice dev);

    protected abstract void onP2PUserAuthencaed(IlnkDevice dev);

    /**
     * A file transfer event of dev: 1 download start, 2 download progress, 3 upload start, 4 upload
     * progress (data is the FileTransferBean), 6 all downloads done, 8 all uploads done (data
     * null).
     */
    protected abstract void onP2PFileTrans(IlnkDevice dev, Object data, int eType);

    /**
     * The callback registered from creation on and while the screen is resumed; subclasses extend
     * MyIpcLibCallBack.
     */
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack();
    }

    //--------------------------------------------------------------- lifecycle

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            ArrayList<IlnkDevice> devs = fromIntent.getParcelableArrayListExtra("key_dev_list");
            if (devs != null) {
                for (IlnkDevice dev : devs) {
                    if (dev != null) {
                        mDevLst.add(dev);
                    }
                }
            }
        }
        // Listening starts before initViewsAndEvents, which sends the screen's first requests:
        // their answers may come before onResume.
        mP2pCallBack = getP2PCallBack();
        MyApp.addP2PAppCallBack(mP2pCallBack);
        return super.initPrepareData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDevices();
        if (mP2pCallBack == null) {
            mP2pCallBack = getP2PCallBack();
        }
        MyApp.addP2PAppCallBack(mP2pCallBack);
        registerSvcReceiver();
        // Transfers queued before the pause are watched again.
        if (MyApp.gFileTransMgr != null) {
            for (IlnkDevice dev : mDevLst) {
                if (MyApp.gFileTransMgr.getFileTrans(dev.getDevId()) != null) {
                    startFileTransMonitorThread();
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopFileTransMonitorThread();
        MyApp.removeP2PAppCallBack(mP2pCallBack);
        unregisterSvcReceiver();
    }

    @Override
    protected void onDestroy() {
        MyApp.removeP2PAppCallBack(mP2pCallBack);
        stopFileTransMonitorThread();
        mMultiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Takes the current session and status of each device from the node manager.
     */
    private void refreshDevices() {
        if (MyApp.gFriendsMgr == null) {
            return;
        }
        for (IlnkDevice dev : mDevLst) {
            IlnkDevice node = MyApp.gFriendsMgr.gDeviceGet(0, dev.getDevId(), dev.getSit());
            if (node != null) {
                dev.setSit(node.getSit());
                dev.setStatus(node.getStatus());
            } else {
                IlnkFriend friend = MyApp.gFriendsMgr.gFriendGet(0, dev.getDevId(), dev.getSit());
                if (friend != null) {
                    dev.setSit(friend.getSit());
                    dev.setStatus(friend.getStatus());
                }
            }
        }
    }

    private IlnkDevice findDevice(String did) {
        if (did == null) {
            return null;
        }
        for (IlnkDevice dev : mDevLst) {
            if (IlnkUtils.isSameId(dev.getDevId(), did)) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Stores the new session state of a listed device and, when it changed, reports it on the main
     * thread (status 10 also as authenticated).
     */
    private void updateDevStatus(String did, int sit, int status) {
        final IlnkDevice dev = findDevice(did);
        if (dev == null || (dev.getStatus() == status && dev.getSit() == sit)) {
            return;
        }
        dev.setSit(sit);
        dev.setStatus(status);
        mMultiHandler.post(new Runnable() {
            @Override
            public void run() {
                onP2PStatusChanged(dev);
                if (dev.getStatus() == 10) {
                    onP2PUserAuthencaed(dev);
                }
            }
        });
    }

    //--------------------------------------------------------------- base methods

    /**
     * Folder on the device's SD card for a file of the given kind, from the day of time (seconds,
     * as text): 0 record, 1 snapshot, 2 splcap; null for other kinds.
     */
    protected String getFilePath(int type, String time) {
        long timeStamp = StringUtils.toLong(time);
        long day = timeStamp - timeStamp % 86400;
        String utcDay = DateTimeUtil.getDateStr3(day * 1000);
        if (type == 0) {
            return "sd/record/" + utcDay;
        } else if (type == 1) {
            return "sd/snapshot/" + utcDay;
        } else if (type == 2) {
            return "sd/splcap/" + utcDay;
        }
        return null;
    }

    /**
     * (Re)starts the thread that watches the transfers of the listed devices.
     */
    protected void startFileTransMonitorThread() {
        stopFileTransMonitorThread();
        fileTransMonitorRunFlag = true;
        recvDataTime = SystemClock.elapsedRealtime();
        fileTransMonitorThread = new Thread() {
            @Override
            public void run() {
                boolean first = true;
                while (fileTransMonitorRunFlag) {
                    for (int i = 0; i < 10 && fileTransMonitorRunFlag; i++) {
                        SystemClock.sleep(100);
                    }
                    if (!fileTransMonitorRunFlag || MyApp.gFileTransMgr == null) {
                        return;
                    }
                    // The first stall check waits 3 s, later ones 5 s.
                    long timeout = first ? 3000 : 5000;
                    first = false;
                    long now = SystemClock.elapsedRealtime();
                    boolean stalled = now - recvDataTime > timeout;
                    boolean anyActive = false;
                    for (final IlnkDevice dev : new ArrayList<>(mDevLst)) {
                        FileTransProgBean ft = MyApp.gFileTransMgr.getFileTrans(dev.getDevId());
                        if (ft == null) {
                            continue;
                        }
                        int downWait = ft.getfDownWaitList().size();
                        int downTrans = ft.getfTransDownList().size();
                        int upWait = ft.getfUpWaitList().size();
                        int upTrans = ft.getfTransUpList().size();
                        if (downWait == 0 && downTrans == 0 && upWait == 0 && upTrans == 0) {
                            MyApp.gFileTransMgr.removeDevTrans(dev.getDevId());
                            if (ft.getfDownOK() > 0) {
                                postFileTrans(dev, 6);
                                ft.setfDownOK(0);
                                ft.setfDownRsp(0);
                                ft.setfDownTotal(0);
                                ft.setfDownReq(0);
                            }
                            if (ft.getfUpOK() > 0) {
                                postFileTrans(dev, 8);
                                ft.setfUpOK(0);
                                ft.setfUpRsp(0);
                                ft.setfUpTotal(0);
                                ft.setfUpReq(0);
                            }
                            continue;
                        }
                        anyActive = true;
                        // Nothing in transfer while files wait: the queue is kicked again.
                        if (stalled && ((downTrans == 0 && downWait > 0) || (upTrans == 0 && upWait > 0))) {
                            LogUtils.log("fileTrans timeout " + dev.getDevId() + ": downTran=" + downTrans
                                    + ",downWait=" + downWait + ",upTran=" + upTrans + ",upWait=" + upWait);
                            MyApp.gFileTransMgr.reStartFileTrans(dev.getDevId());
                        }
                    }
                    if (stalled) {
                        recvDataTime = now;
                    }
                    if (!anyActive) {
                        fileTransMonitorRunFlag = false;
                        return;
                    }
                }
            }
        };
        fileTransMonitorThread.start();
    }

    protected void stopFileTransMonitorThread() {
        fileTransMonitorRunFlag = false;
        Thread t = fileTransMonitorThread;
        fileTransMonitorThread = null;
        if (t != null && t.isAlive() && t != Thread.currentThread()) {
            try {
                t.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void postFileTrans(final IlnkDevice dev, final int eType) {
        mMultiHandler.post(new Runnable() {
            @Override
            public void run() {
                onP2PFileTrans(dev, null, eType);
            }
        });
    }

    //--------------------------------------------------------------- P2P

    /**
     * Callback of these screens: session changes, transfers and custom notifications of the listed
     * devices are reported through the hooks on the main thread.
     */
    public class MyIpcLibCallBack extends SimpleIpcLibCallBack {
        public MyIpcLibCallBack() {
            super();
        }

        @Override
        public void CB_SessionStatus(String did, int sit, int status) {
            super.CB_SessionStatus(did, sit, status);
            updateDevStatus(did, sit, status);
        }

        @Override
        public void CB_FileUpDownMsg(String did, int sit, int eType, final FileTransferBean fileTrans) {
            super.CB_FileUpDownMsg(did, sit, eType, fileTrans);
            final IlnkDevice dev = findDevice(did);
            if (dev == null) {
                return;
            }
            recvDataTime = SystemClock.elapsedRealtime();
            final int type = eType;
            mMultiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onP2PFileTrans(dev, fileTrans, type);
                }
            });
        }

        @Override
        public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean passThrough) {
            super.CB_DevPassThrough(did, sit, cmdRet, passThrough);
            final IlnkDevice dev = findDevice(did);
            if (dev == null || cmdRet < 0 || passThrough == null) {
                return;
            }
            byte[] content = passThrough.getData();
            // 12-byte custom command header, then the payload.
            if (content == null || content.length < 12) {
                return;
            }
            CmdPars.CustCmdHdr hdr = CmdPars.ParseCustCmdHdr(content);
            if (hdr == null || hdr.getCmdType() != 20592) {
                return;
            }
            byte[] payload = new byte[content.length - 12];
            System.arraycopy(content, 12, payload, 0, payload.length);
            final NotifyBean notify = new NotifyBean();
            if (CmdPars.GetNotify(payload, payload.length, notify) >= 0) {
                mMultiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPppNotify = notify;
                        onP2PNotify(dev);
                    }
                });
            }
        }
    }

    /**
     * Device notifications of the P2P service: pushes (1005) and device or friend state changes of
     * the listed devices.
     */
    private class MultiSvrReceiver extends IlnkSvcReceiver {
        @Override
        protected void onIlnkNotify(int nCmd, Object objArg) {
            switch (nCmd) {
                case 1005:
                    if (objArg instanceof IlnkDevice) {
                        final IlnkDevice pushDev = (IlnkDevice) objArg;
                        mMultiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onDevPush(pushDev);
                            }
                        });
                    }
                    break;
                case 1001:
                case 1002:
                case 1003:
                case 1007:
                    if (objArg instanceof IlnkDevice) {
                        IlnkDevice node = (IlnkDevice) objArg;
                        updateDevStatus(node.getDevId(), node.getSit(), node.getStatus());
                    }
                    break;
                case 2001:
                case 2002:
                case 2003:
                    if (objArg instanceof IlnkFriend) {
                        IlnkFriend friend = (IlnkFriend) objArg;
                        updateDevStatus(friend.getDevId(), friend.getSit(), friend.getStatus());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void registerSvcReceiver() {
        if (svcReceiver != null) {
            return;
        }
        svcReceiver = new MultiSvrReceiver();
        IntentFilter filter = new IntentFilter(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        Context appCtx = getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appCtx.registerReceiver(svcReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appCtx.registerReceiver(svcReceiver, filter);
        }
    }

    private void unregisterSvcReceiver() {
        if (svcReceiver == null) {
            return;
        }
        getApplicationContext().unregisterReceiver(svcReceiver);
        svcReceiver = null;
    }
}
