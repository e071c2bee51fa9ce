/*
 * Android service that receives the P2P camera library's native callbacks and passes them on to
 * every listener the app has registered. On start it reads the P2P parameters from the intent and
 * starts the library through MyApp. It then copies MyApp's node and file-transfer managers into
 * static fields and publishes the instance, which makes isReady true. Media frames go straight to
 * each SimpleIpcLibCallBack in the static listener set. Commands are split into requests and
 * acknowledgements by bit 0x100 and parsed into beans, while session and connection events first
 * update the friend and device lists and the transfer manager. All dispatch runs while holding
 * IlnkCbHandle, and library init and deinit are serialized on IlnkLibHandle behind static
 * readiness flags.
 */
package com.lanviren;

import com.dalnovo.cam.MyApp;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.lanviren.bean.AV_AudioParamBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.AvDataRcvEvent;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevNotification;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.DevUsersBean;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.FriendConnBean;
import com.lanviren.bean.FriendMsgExBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PushBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SdRecScheduleBean;
import com.lanviren.bean.SdStoragePolicyBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.VidCodeBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.callback.IpcByte2ObjectParser;
import com.lanviren.callback.IpcLibJniCallBack;
import com.lanviren.callback.PushCallback;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.jni.BizApi;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Implements IpcLibJniCallBack, so the same object is registered with the P2P library in
 * InitIlnkLib and with BizApi in InitBizLib.
 */
public class IlnkService extends Service implements IpcLibJniCallBack {
    private static final String TAG = "IlnkService";

    /**
     * Notification id used only by InnerService for its brief foreground notification.
     */
    public static final int NOTIFICATION_ID = 0x0011;

    /**
     * Channel value passed to most acknowledgement callbacks in place of the session id; it equals
     * the 255 that the SD list and explore handlers pass explicitly.
     */
    private static final int gwChannel = 0xff;
    /**
     * Static, so it is shared by every instance; onStartCommand overwrites it, first from the
     * intent and then from MyApp, and the folder getters build paths under it.
     */
    public static String libWkFolder = IlnkConstant.DEFAULT_WORK_FOLDER;
    /**
     * Set once through init; handleCall forwards incoming calls only when it is non-null.
     */
    private static PushCallback mPushCallback;
    /**
     * Static and shared: onStartCommand fills it from the intent, InitIlnkLib may load it from the
     * database or a default and then mutates it in place, and RestartIlnkLib refuses to run while
     * it is null.
     */
    public static P2pParamBean p2pParam;
    public Context context;

    /**
     * Both managers start null and are copied from MyApp in onStartCommand; event, command and
     * doorbell handlers dereference them without checks, so callbacks must not arrive before that
     * copy.
     */
    public static IlnkP2pNodesMgr gFriendsMgr = null;
    public static IlnkFileTransMgr gFileTransMgr = null;

    public static IlnkDevice curDev;
    public static IlnkFriend curClt;


    /**
     * Serializes InitIlnkLib, DeInitIlnkLib and DeInitBizLib so that the P2P and biz ready flags
     * change together with the library state.
     */
    private static final Object IlnkLibHandle = new Object();
    private static final Object IlnkDbHandle = new Object();
    /**
     * Monitor held by every dispatch loop and by add/removeP2PAppCallBack, so the listener set is
     * never changed by another thread while it is being iterated.
     */
    private static final Object IlnkCbHandle = new Object();


    /**
     * LinkedHashSet, so adding the same listener twice has no effect and listeners are called in
     * the order they were first added.
     */
    private static Set<SimpleIpcLibCallBack> mP2PAppCallBack = new LinkedHashSet<SimpleIpcLibCallBack>();
    /**
     * Set true only after a successful or already-done P2P init; DeInitIlnkLib calls the library
     * only while it is true, which makes repeated deinit a no-op.
     */
    private static boolean IlnkP2pIsOk = false;
    private static boolean IlnkBizIsOk = false;
    /**
     * Published at the end of onStartCommand and cleared in onDestroy; getInstance and isReady
     * read it.
     */
    private static IlnkService instance = null;

    /**
     * Selects between the two P2pInit branches in InitIlnkLib, which make the same call with the
     * same arguments.
     */
    private boolean usingEx = true;
    /**
     * This app's own formatted P2P id; comparing an incoming did with it decides bCorD and which
     * friend lookup gUpdatePeerStatusInList uses.
     */
    private String myDID = null;
    /**
     * When false, the verbose logging in the event and connection paths is skipped.
     */
    private boolean mDebug = false;


    /**
     * Class-wide synchronized, so concurrent registrations are ordered; a later call replaces the
     * earlier callback.
     */
    public synchronized static void init(PushCallback CB) {
        mPushCallback = CB;
    }

    /**
     * Returns a fresh ControllerBinder on each bind, and each one hands back this same service
     * object to in-process clients.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "------------------> onBind()");
        return new ControllerBinder();
    }

    /**
     * On API 26 and above the service promotes itself to the foreground right away, using channel
     * "10" and notification id 1; below that it stays a background service.
     */
    @Override
    public void onCreate() {
        LogUtils.log("------------------> onCreate()");
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("10", "ilnkService", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            Notification mNotification = new Notification.Builder(getApplicationContext(), "10").build();
            startForeground(1, mNotification);
            bStartFrontground = true;
        }
    }

    /**
     * Set true in onCreate once the foreground notification is up and reset to false at the start
     * of each onStartCommand.
     */
    private boolean bStartFrontground = false;

    /**
     * Starts the library and publishes the instance. The return value decides restarts:
     * START_NOT_STICKY when no parameters are available, START_STICKY otherwise.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("------------------>onStartCommand(intent=" + intent + ",flags=" + flags + ",startID=" + startId + ")");
        int ret;
        bStartFrontground = false;

        context = getApplicationContext();

        // On a sticky restart the intent is null, so both static values keep what the previous
        // start stored, and the service can proceed with the earlier parameters.
        if (intent != null) {
            libWkFolder = intent.getStringExtra(IlnkConstant.P2P_WORKDIR_STR);
        }
        if (libWkFolder == null) {
            libWkFolder = IlnkConstant.DEFAULT_WORK_FOLDER;
        }
        if (intent != null) {
            p2pParam = intent.getParcelableExtra(IlnkConstant.P2P_PARAM);
        }
        // Without P2P parameters nothing is started and instance stays null, so isReady keeps
        // returning false.
        if (p2pParam == null) {
            LogUtils.log("p2pParam==null");
            return START_NOT_STICKY;
        }
        LogUtils.log("initLib: " + p2pParam.toString() + ",workRoot=" + libWkFolder);
        // Formatted once here; nodeConnProc, LgnUsrProc and gUpdatePeerStatusInList compare
        // against this value and use it as the user and password of newly created friends.
        myDID = IlnkUtils.formatP2pID(p2pParam.getP2pID());
        // One host: MyApp holds the library, its one callback and the node and transfer managers.
        MyApp.getInstance().startIlnkService(context);
        gFriendsMgr = MyApp.gFriendsMgr;
        gFileTransMgr = MyApp.gFileTransMgr;
        // and the library's work folder is MyApp's, where it writes what it receives
        libWkFolder = MyApp.libWkFolder;
        // Ready (isReady) only once the managers are set: a push waiting on it uses gFriendsMgr.
        instance = this;
        // With ret fixed at 0, the else branch runs and listeners get the type 1 notification with
        // value 0.
        ret = 0;
        // -1002: library was already initialized
        if ((ret < 0) && (ret != -1002)) {
            LogUtils.log("send lib not ready-----ret=" + ret);
            IlnkServiceNotify(1, ret);
            stopSelf();
        } else {
            LogUtils.log("send lib ready-----ret=" + ret);
            IlnkServiceNotify(1, 0);
        }

        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent, which the checks above tolerate.
        return START_STICKY;
    }

    /**
     * Stops the friend-list status and node-search threads before deinitializing the library.
     * Clearing instance last makes isReady false only after the library is down.
     */
    @Override
    public void onDestroy() {
        if (gFriendsMgr != null) {
            gFriendsMgr.stopFrdlistStatusChkTh();
            gFriendsMgr.stopNodeSrchTh();
        }
        LogUtils.log("------------------> onDestroy()");
        DeInitIlnkLib();

        instance = null;
        LogUtils.log("------------------> onDestroy() END");

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(TAG, "------------------> onUnbind()");
        return super.onUnbind(intent);
    }

    /**
     * Local binder that gives clients in the same process direct access to the service object.
     */
    class ControllerBinder extends Binder {
        public IlnkService getBridgeService() {
            return IlnkService.this;
        }
    }

    /**
     * Enters the foreground with NOTIFICATION_ID, then after 100 ms leaves the foreground, cancels
     * that notification and stops itself.
     */
    public class InnerService extends Service {

        @Override
        public void onCreate() {
            super.onCreate();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(android.R.drawable.sym_def_app_icon);
            startForeground(NOTIFICATION_ID, builder.build());

            // Handler() binds to the looper of the calling thread, which is the main thread in
            // onCreate, so the delayed stop runs there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    stopForeground(true);
                    ((NotificationManager)getSystemService( NOTIFICATION_SERVICE )).cancel(NOTIFICATION_ID);
                    stopSelf();
                }
            }, 100);

        }

        @Override
        public IBinder onBind(Intent intent) {return null;}
    }


    /**
     * Converts the mode string with StringUtils.toInt and forwards the call to the registered
     * PushCallback. Nothing happens when init was never called. Synchronized on the instance, so
     * pushes are delivered one at a time.
     */
    public synchronized void handleCall(String did, String peerID, String mode, long time) {

        int callMode = StringUtils.toInt(mode);

        if (mPushCallback != null) {
            LogUtils.log("handlecalll push " + peerID + ",callType=" + mode);
            mPushCallback.onPushCallback(this, did, peerID, callMode, time);
        }
    }

    /**
     * Turns a doorbell alarm into a call push. It drops ids shorter than 3 characters and peers
     * whose status in the node manager is 16 or 11. The text timestamp becomes epoch seconds
     * before handleCall runs.
     */
    @Override
    public void CallBack_AlarmNotifyDoorBell(String did, String dbDid, String mode, String timestamp) {
        if (StringUtils.isEmpty(dbDid) || dbDid.length() < 3) {
            LogUtils.log("StringUtils.isEmpty(dbDid)");
            return;
        }

        // Uses gFriendsMgr, which is set only in onStartCommand, so an alarm before the service
        // has started would dereference null.
        int devStatus = gFriendsMgr.gDevStatusGet(0, dbDid, -1);
        if (devStatus == 16 || devStatus == 11) {
            LogUtils.log("devStatus--NOT_LOGIN");
            return;
        }

        long timeStamp;
        // Falls back to the current time in seconds when the timestamp is missing, shorter than 21
        // characters, or starts with 1970.
        if (timestamp == null || timestamp.length() < 21 || timestamp.startsWith("1970")) {

            timeStamp = System.currentTimeMillis() / 1000;
        } else {
            // Keeps characters 0–9 as the date, 15–16 as hours, 18–19 as minutes and 21 onward as
            // seconds, skipping 10–14. For example, "YYYY-MM-DD xxx hh:mm:ss" becomes "YYYY-MM-DD
            // hh:mm:ss" before DateTimeUtil converts it to milliseconds.
            String timeStamp_sub = timestamp.substring(0, 10) + " " + timestamp.substring(15, 17) + ":" + timestamp.substring(18, 20) + ":" + timestamp.substring(21);

            timeStamp = DateTimeUtil.getDateMills(timeStamp_sub) / 1000;
        }

        // A null mode means no call is raised, even after all the checks above have passed.
        if (mode != null) {
            LogUtils.log("to-handleCall");
            handleCall(did, dbDid, mode, timeStamp);
        }

    }


    /**
     * Each frame callback below forwards its arguments unchanged to every listener while holding
     * IlnkCbHandle, so a slow listener delays delivery to the ones after it.
     */
    @Override
    public void iLnk_LiveVideo(String did, int sID, int avIndex, byte[] videoImg, int videoLen, int timeStamp, int isKeyFrame,  int frameSN, final int codecId, int nInfo) {
        synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
                return;
            }
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                cb.iLnk_LiveVideo(did, sID, avIndex, videoImg, videoLen, timeStamp, isKeyFrame, frameSN, codecId, nInfo);
            }
        }
    }

    @Override
	public void iLnk_LiveVideo0(String did, int sID, byte[] videoImg, int height, int width, int timeStamp, int isKeyFrame, int frameNo, final int codecId) {

	}

	@Override
	public void iLnk_PlayVideo(String did, int sID, byte[] videoImg, int videoLen, int timeStamp, int isKeyFrame,
	int frameSN, int codecId) {
		synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
                return;
            }
			for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
				cb.iLnk_PlayVideo(did, sID, videoImg, videoLen, timeStamp, isKeyFrame, frameSN, codecId);
			}
		}
	}

	@Override
	public void iLnk_YuvVideo(String did, int sID, byte[] yuvImg, int height, int width, int timeStamp, int isKeyFrame,
	int frameSN) {
		synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
                return;
            }
			for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
				cb.iLnk_YuvVideo(did, sID, yuvImg, height, width, timeStamp, isKeyFrame, frameSN);
			}
		}
	}

	@Override
	public void iLnk_H26xVideo(String did, int sID, int channel, byte[] videoImg, int videoLen, int timeStamp, int realTime) {
		synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
				return;
			}
			for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
				cb.iLnk_H26xVideo(did, sID, channel, videoImg, videoLen, timeStamp, realTime);
			}
		}
	}

    /**
     * Fans one native data block out to every listener. ePlayerType picks which callback receives
     * it, and types not listed here (such as 3 or 6) are dropped.
     */
    @Override
    public void iLnk_DataBlock(String did, int sID, int channel, int ePlayerType,
                               byte[] block, int len, int srcLen, int eBlockType, int nInfo0, int nInfo1) {
        synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
                return;
            }
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {

                // dispatch the data block by player type
                switch (ePlayerType){
                    // The H264 callbacks take nInfo0 before eBlockType, while the YUV ones take
                    // eBlockType then nInfo0 and nInfo1, so argument order differs between
                    // families.
                    case 0:
                        cb.CB_LiveH264(did,sID,channel,block,len,srcLen,nInfo0,eBlockType);
                        break;
                    case 1:
                        cb.CB_LiveYuv(did,sID,channel,block,len,srcLen,eBlockType,nInfo0,nInfo1);
                        break;
                    case 2:
                        cb.CB_LiveMjpg(did,sID,channel,block,len,srcLen,eBlockType);
                        break;
                    case 5:
                        cb.CB_LocalPlayH264(did,sID,channel,block,len,srcLen,nInfo0,eBlockType);
                        break;
                    case 8:
                        cb.CB_LocalPlayYuv(did,sID,channel,block,len,srcLen,eBlockType,nInfo0,nInfo1);
                        break;
                    case 11:
                        cb.CB_LocalPlayMjpg(did,sID,channel,block,len,srcLen,eBlockType);
                        break;
                    case 9:
                        cb.CB_MergeYuv(did,sID,channel,block,len,srcLen,eBlockType,nInfo0,nInfo1);
                        break;
                    case 4:
                        cb.CB_PeerPlayH264(did,sID,channel,block,len,srcLen,nInfo0,eBlockType);
                        break;
                    case 7:
                        cb.CB_PeerPlayYuv(did,sID,channel,block,len,srcLen,eBlockType,nInfo0,nInfo1);
                        break;
                    case 10:
                        cb.CB_PeerPlayMjpg(did,sID,channel,block,len,srcLen,eBlockType);
                        break;
                    // Type 255 is the only case that passes no channel to the listener.
                    case 255:
                        cb.CB_PeerCustData(did,sID,block,len,eBlockType);
                        break;
                    default:
                        break;
                    }

            }
        }
    }

    /**
     * Entry point for native commands. Holding IlnkCbHandle, it routes by the 0x100 bit of
     * eCmdType. With the bit set it goes to iLnkAckPrcNew; otherwise iLnkCmdPrcNew handles it as a
     * request from the peer.
     */
    @Override
    public void iLnk_CmdRecv(String did, int sID, int eCmdType, byte[] sCmdContent, int nCmdSize) {
        LogUtils.log("did: " + did + " , cmdType: " + eCmdType + " ,sessionID: " + sID + " ,cmdLen: " + nCmdSize);
        synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
                return;
            }
            if (isCmdAck(eCmdType)) {
                iLnkAckPrcNew(did, sID, eCmdType, sCmdContent, nCmdSize);
            } else {
                iLnkCmdPrcNew(did, sID, eCmdType, sCmdContent, nCmdSize);
            }
        }
    }

    /**
     * Handles requests that arrive without the acknowledgement bit. Every listener loop here runs
     * inside the lock taken by iLnk_CmdRecv.
     */
    private void iLnkCmdPrcNew(String did, int sID, int eCmdType, byte[] sCmdContent, int nCmdSize) {
        LogUtils.log("did: " + did + " , cmdType: " + eCmdType + " ,sessionID: " + sID + " ,cmdLen: " + nCmdSize);
        switch (eCmdType) {
            case 8202: {
                // Logs only, then returns without reaching any listener.
                Log.i(TAG, "ACK_SD_PIC_CAPTURE/CMD_SD_PIC_CAPTURE");
                return;
            }
            // Login request: LgnUsrChk parses the user and registers it as a friend, and only a
            // nonzero result reports the user to listeners as anonymous access.
            case 4128: {
                DevUserBean lgnUsr = new DevUserBean("","");
                int ret = LgnUsrChk(did, sID, sCmdContent, nCmdSize, lgnUsr);
                // A nonzero ret means either the user could not be parsed or its account could not
                // be formatted as a P2P id; LgnUsrProc then returns -1.
                if (ret != 0) {
                    LogUtils.log("lgnUsr-->"+lgnUsr.getAccount());
                    for(SimpleIpcLibCallBack cb: mP2PAppCallBack){
                        if (cb != null) {
                            cb.CB_AnonymousAccess(lgnUsr);
                        }
                    }
                }
                return;
            }
            // These request types are passed through raw to each listener's iLnk_CmdRecv, with the
            // original session id and length.
            case 12288:
            case 12289:
            case 12290:
            case 12291:
            case 12304:
            case 12305:
            case 12306:
            case 12307:
            case 12308:
            case 12310:
            case 12311:
            case 12312:
            case 12325: {
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (cb != null) {
                        cb.iLnk_CmdRecv(did, sID, eCmdType, sCmdContent, nCmdSize);
                    }
                }
                break;
            }
            // Pass-through data: the parser's return code goes to listeners as is, so a negative
            // ret still reaches them along with a partly filled bean.
            case 20735: {
                final PassThroughBean dp = new PassThroughBean();
                LogUtils.log("CB_DevPassThrough---->");
                int ret = IpcByte2ObjectParser.ParsePassthrough(sCmdContent, nCmdSize, dp);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (cb != null) {
                        LogUtils.log("CB_DevPassThrough---->");
                    }
                    cb.CB_DevPassThrough(did, sID, ret, dp);
                }
                break;
            }
            // Unlike the pass-through case, a negative parse result stops here and no listener
            // sees the message.
            case 28672: {
                FriendMsgExBean x = new FriendMsgExBean();
                LogUtils.log("get friendMsgEx:" + did + ",sit=" + sID+",len="+nCmdSize);
                int ret = IpcByte2ObjectParser.ParseFriendMsgEx(sCmdContent,nCmdSize,x);
                if (ret < 0) {
                    LogUtils.log("ret=" + ret + ",get friendMsg:" + did + ",sit=" + sID);
                    return;
                }

                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (cb != null) {
                        cb.CB_FriendMsgEx(did, sID,x);
                    }
                }
                break;
            }
            // Logs only; the scan results themselves arrive as acknowledgement 24835.
            case 24579: {
                Log.i(TAG, "IlnkCmdDef.CMD_NET_WIFI_SCAN");
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Marks a logged-in user as a connected friend. An existing friend is reused; otherwise a new
     * one is built from the formatted account id, with this app's id as user and password. The
     * result of the list update is not checked.
     */
    private int LgnUsrProc(String did, int sID, DevUserBean lgnUsr){
        IlnkFriend clt = IlnkService.gFriendsMgr.gFriendGet(0,lgnUsr.getAccount(),-1);
        String formatStr = null;
        if (clt != null){
            LogUtils.log("existed-->lgnUsr connProc in friendList--->" + clt.getDevId());
        } else {
            formatStr = IlnkUtils.formatP2pID(lgnUsr.getAccount());
            if (formatStr != null) {
                clt = new IlnkFriend();
                clt.setDevId(formatStr);
                clt.setDevName(formatStr);
                clt.setUser(myDID);
                clt.setPwd(myDID);
                LogUtils.log("unexisted-->lgnUsr connProc in friendList--->" +clt.getDevId());
            }
        }
        // clt is null only when no friend matched and formatP2pID rejected the account, for
        // example a plain name instead of a P2P id.
        if (clt == null) {
            LogUtils.log("lgnUsr access name not id -->"+ lgnUsr.getAccount());
            return -1;
        }
        // Status 10, a zeroed reconnect counter and the current session id are written the same
        // way nodeConnProc writes them for a connection event.
        clt.setSit(sID);
        clt.setStatus(10);
        clt.setReConnTimes(0);
        // bCorD becomes 1 when the did reported by the library equals this app's own id, and 0
        // otherwise.
        if (IlnkUtils.isSameId(did, myDID)){
            clt.setbCorD(1);
        } else {
            clt.setbCorD(0);
        }
        IlnkService.gFriendsMgr.gFrdListUpdateOne(clt);
        return 0;
    }

    /**
     * Returns the parser's nonzero code when parsing fails. When parsing succeeds it returns
     * LgnUsrProc's result: 0 on success or -1 when the account is not an id.
     */
    private int LgnUsrChk(String did, int sID, byte[] sCmdContent, int nCmdSize, DevUserBean lgnUsr){
        int ret = IpcByte2ObjectParser.ParseUser(sCmdContent,nCmdSize,lgnUsr);
        if (ret == 0) {
            LogUtils.log("get login user: "+lgnUsr.getAccount());
            ret = LgnUsrProc(did, sID, lgnUsr);
        }
        return ret;
    }

    /**
     * Handles acknowledgements. The first 4 bytes are read as a result code before any
     * type-specific parsing. Most branches report gwChannel rather than the session id; the
     * file-delete and playback branches pass sID.
     */
    private void iLnkAckPrcNew(String did, int sID, int eCmdType, byte[] sCmdContent, int nCmdSize) {
        int value = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, nCmdSize);
        int cmdRet = value;
        LogUtils.log(did + "--> cmdType=" + eCmdType + ",cmdRet=" + cmdRet + ",cmdLen=" + nCmdSize);
        // Any acknowledgement exactly 4 bytes long, except type 16659, is reported as a plain
        // CB_CmdAck with that code and skips the switch. A 4-byte 4360 therefore never reaches
        // CB_DevStatus.
        if ((nCmdSize == 4)&&(eCmdType!=16659)) {
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (cb != null) {
                    cb.CB_CmdAck(did, gwChannel, eCmdType, value);
                }
            }
        } else {
            switch (eCmdType) {

                // Each of these grouped types re-parses the same buffer, so value equals cmdRet,
                // and they differ only in the type passed to CB_CmdAck.
                case 12544:
                case 12545:
                case 12546:
                case 12547: {
                    value = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, nCmdSize);
                    Log.d(TAG, "命令" + eCmdType + ",cmdRet=" + value);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_CmdAck(did, gwChannel, eCmdType, value);
                        }
                    }
                    break;
                }
                case 12560:
                case 12561:
                case 12563:
                case 12564:
                case 12566:
                case 12567:
                case 12568: {
                    value = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, nCmdSize);
                    Log.d(TAG, "命令" + eCmdType + ",cmdRet=" + value);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_CmdAck(did, gwChannel, eCmdType, value);
                        }
                    }
                    break;
                }
                case 4360: {
                    DevStatusBean ds = new DevStatusBean();
                    int ret = IpcByte2ObjectParser.ParseDevStatus(sCmdContent,nCmdSize, ds);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_DevStatus(did, gwChannel, ret, ds);
                        }
                    }
                    break;
                }
                case 4361: {
                    FirmwareUpgradBean dp = new FirmwareUpgradBean();
                    int ret = IpcByte2ObjectParser.ParseUpgradeCfg(sCmdContent,nCmdSize, dp);
                    LogUtils.log("get Upgrade[" + ret + "]--->did=" +
                            did + ",cmdLen=" + nCmdSize + ",byte[].size=" + sCmdContent.length);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_DevUpgradeCfg(did, gwChannel, ret, dp);
                        }
                    }
                    break;
                }
                // Needs at least 4 bytes and a buffer no shorter than nCmdSize. The first 4 bytes
                // are the result code and the rest is raw config. For example, nCmdSize 20 gives a
                // 16-byte cfgByte.
                case 4353: {
                    if ((nCmdSize < 4) || (sCmdContent.length < nCmdSize)) {
                        LogUtils.log("error cmdAck----cmdtype=" + eCmdType + ",cmdLen=" + nCmdSize + ",cmdContent.Size=" + sCmdContent.length);
                        return;
                    }
                    int ret = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, 4);
                    byte[] cfgByte = new byte[nCmdSize - 4];
                    System.arraycopy(sCmdContent, 4, cfgByte, 0, nCmdSize - 4);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_DevDftCfg(did, gwChannel, ret, cfgByte);
                        }
                    }
                    break;
                }
                case 4402: {
                    SysOprBean d = new SysOprBean();
                    int ret = IpcByte2ObjectParser.ParseSysOprs(sCmdContent,nCmdSize,d);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_SysOprPolicy(did, gwChannel, ret, d);
                        }
                    }
                    break;
                }
                case 4352:
                case 4354:
                case 4355:
                case 4358:
                case 4368:
                case 4369:
                case 4385:
                case 4387:
                case 4400:
                case 4416: {
                    Log.d(TAG, "命令" + eCmdType + ",cmdRet=" + cmdRet);
                    value = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, nCmdSize);
                    Log.d(TAG, "命令" + eCmdType + ",cmdRet=" + value);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_CmdAck(did, gwChannel, eCmdType, value);
                        }
                    }
                    break;
                }

                // The whole payload, result bytes included, is handed to CB_Snapshot, unlike 8458,
                // which strips them.
                case 12570: {
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_Snapshot(did, gwChannel,sCmdContent, nCmdSize);
                        }
                    }
                    break;
                }
                // Sized by the array length rather than nCmdSize. A 1028-byte buffer yields a
                // 4-byte result code and a 1024-byte picture.
                case 8458: {
                    if (sCmdContent.length < 4) {
                        LogUtils.log("error cmdAck----cmdtype=" + eCmdType + ",cmdLen=" + nCmdSize + ",cmdContent.Size=" + sCmdContent.length);
                        return;
                    }
                    int ret = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, 4);
                    Log.i(TAG, "getPicData: cmdLen=" + nCmdSize + ",bContLen=" + sCmdContent.length + ",cmdRet=" + ret);
                    byte[] picByte = new byte[sCmdContent.length - 4];
                    System.arraycopy(sCmdContent, 4, picByte, 0, sCmdContent.length - 4);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_Snapshot(did, gwChannel, picByte, sCmdContent.length - 4);
                        }
                    }
                    break;
                }

                case 8452: {
                    SdInfoBean si = new SdInfoBean();
                    int ret = IpcByte2ObjectParser.ParseCmdSDInf(sCmdContent,nCmdSize,si);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_SDInfo(did, gwChannel,ret,si);
                        }
                    }
                    break;
                }
                case 24834: {
                    WifiSettingBean wifi = new WifiSettingBean();
                    int ret = IpcByte2ObjectParser.ParseWifiSetting(sCmdContent,nCmdSize,wifi);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_WifiSettingGet(did, gwChannel,ret,wifi);
                        }
                    }
                    break;
                }
                // Delegates to the Wi-Fi list parser, passing gwChannel as the session argument.
                case 24835: {
                    getAck_DevWifiScanResult(did, gwChannel, sCmdContent, nCmdSize);
                    break;
                }
                // Accepted but reported to no listener.
                case 24837: {
                    break;
                }
                case 12569: {
                    AV_VideoParamBean ip = new AV_VideoParamBean();
                    int ret = IpcByte2ObjectParser.ParseImgParam(sCmdContent,nCmdSize,ip);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_ImgParam(did, gwChannel,ret,ip);
                        }
                    }
                    break;
                }
                case 12549: {
                    AV_AudioParamBean ap = new AV_AudioParamBean();
                    int ret = IpcByte2ObjectParser.ParseDevAudio(sCmdContent,nCmdSize,ap);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_DevAudioGet(did, gwChannel,ret,ap);
                        }
                    }
                    break;
                }
                case 20991: {
                    final PassThroughBean dp = new PassThroughBean();
                    int ret = IpcByte2ObjectParser.ParsePassthrough(sCmdContent,nCmdSize, dp);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_DevPassThrough(did, gwChannel,ret,dp);
                        }
                    }
                    break;
                }
                case 4386: {
                    DevUsersBean us = new DevUsersBean();
                    int ret = IpcByte2ObjectParser.ParseUserSetting(sCmdContent,nCmdSize, us);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_UserGet(did, gwChannel,ret,us);
                        }
                    }
                    break;
                }
                case 4417: {
                    DatetimeBean tg = new DatetimeBean();
                    int ret = IpcByte2ObjectParser.ParseCmdTimeGet(sCmdContent,nCmdSize,tg);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_Datetime(did, gwChannel,ret,tg);
                        }
                    }
                    break;
                }
                case 4403: {
                    P2pParamBean pp = new P2pParamBean();
                    int ret = IpcByte2ObjectParser.ParseP2pParam(sCmdContent,nCmdSize,pp);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_P2pParam(did, gwChannel,ret,pp);
                        }
                    }
                    break;
                }
                case 8450: {
                    // The policy bean starts from all-zero fields, so fields the parser does not
                    // set reach listeners as 0.
                    SdStoragePolicyBean sp = new SdStoragePolicyBean(0,0,0,0);
                    int ret = IpcByte2ObjectParser.ParseSdStoragePolicy(sCmdContent,nCmdSize, sp);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_SdStoragePolicy(did, gwChannel,ret,sp);
                        }
                    }
                    break;
                }
                case 8448: {
                    int ret = IpcByte2ObjectParser.ParseCmdAck(sCmdContent,nCmdSize);
                    Log.d(TAG, "命令" + eCmdType + ",cmdRet=" + ret);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_CmdAck(did, gwChannel,eCmdType,ret);
                        }
                    }

                    break;
                }
                // The parser's return value is ignored. Storage policy, schedule and SD info are
                // all filled from one buffer and flattened into a single callback.
                case 8454: {
                    SdRecScheduleBean rs = new SdRecScheduleBean();
                    SdStoragePolicyBean sp = new SdStoragePolicyBean();
                    SdInfoBean si = new SdInfoBean();
                    IpcByte2ObjectParser.ParseRecSch(sCmdContent,nCmdSize,rs,sp,si);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            // The last argument is free space, derived as total minus used. With a
                            // total of 32000 and 12000 used, listeners receive 20000.
                            cb.CB_SdRecSchedule(did,gwChannel,
                                    sp.getSpRecycle(), sp.getSpMaxHour(), sp.getSpFullThreshold(), sp.getSpCleanData(),
                                    rs.getRecord_schedule_sun_0(), rs.getRecord_schedule_sun_1(), rs.getRecord_schedule_sun_2(),
                                    rs.getRecord_schedule_mon_0(), rs.getRecord_schedule_mon_1(), rs.getRecord_schedule_mon_2(),
                                    rs.getRecord_schedule_tue_0(), rs.getRecord_schedule_tue_1(), rs.getRecord_schedule_tue_2(),
                                    rs.getRecord_schedule_wed_0(), rs.getRecord_schedule_wed_1(), rs.getRecord_schedule_wed_2(),
                                    rs.getRecord_schedule_thu_0(), rs.getRecord_schedule_thu_1(), rs.getRecord_schedule_thu_2(),
                                    rs.getRecord_schedule_fri_0(), rs.getRecord_schedule_fri_1(), rs.getRecord_schedule_fri_2(),
                                    rs.getRecord_schedule_sat_0(), rs.getRecord_schedule_sat_1(), rs.getRecord_schedule_sat_2(),
                                    si.getStatus(), si.getTotalSize(), si.getTotalSize()-si.getUsedSize()
                            );
                        }
                    }
                    break;
                }
                case 8455: {
                    int ret = IpcByte2ObjectParser.ParseCmdAck(sCmdContent,nCmdSize);
                    Log.d(TAG, "命令" + eCmdType + ",cmdRet=" + ret);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_CmdAck(did, gwChannel,eCmdType,ret);
                        }
                    }
                    break;
                }
                // Requires nCmdSize of at least 4 and exactly equal to the array length. The first
                // 4 bytes are the result code and the remainder is parsed as a file-transfer
                // record for the delete acknowledgement.
                case 8459:
                case 8460: {
                    FileTransferBean ft = new FileTransferBean();
                    LogUtils.log("cmdAck----cmdtype=" + eCmdType + ",cmdLen=" + nCmdSize + ",cmdContent.Size=" + sCmdContent.length);

                    byte[] mAckByte = new byte[4];
                    if ((nCmdSize < 4) || (sCmdContent.length != nCmdSize)) {
                        LogUtils.log("error cmdAck----cmdtype=" + eCmdType + ",cmdLen=" + nCmdSize + ",cmdContent.Size=" + sCmdContent.length);
                        return;
                    }
                    System.arraycopy(sCmdContent, 0, mAckByte, 0, 4);
                    int ret = IpcByte2ObjectParser.ParseCmdAck(mAckByte, 4);

                    byte[] mCmdByte = new byte[nCmdSize - 4];
                    System.arraycopy(sCmdContent, 4, mCmdByte, 0, nCmdSize - 4);

                    IpcByte2ObjectParser.ParseFiletrans(mCmdByte, nCmdSize - 4, ft);
                    LogUtils.log("delAck=" + ret + ","+ft.getFilename());
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_DevSdIdxFileDelAck(did, sID, eCmdType, ret, ft);
                        }
                    }
                    break;
                }
                case 24833:
                case 24836: {
                    int ret = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, nCmdSize);
                    Log.d(TAG, "命令" + eCmdType + ",cmdRet=" + ret);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_CmdAck(did, gwChannel, eCmdType, ret);
                        }
                    }
                    break;
                }

                // Both SD list handlers pass the fixed value 255 as the session argument instead
                // of sID.
                case 8457: {
                    getAck_SdPicFileList(did, 255, sCmdContent);
                    break;
                }
                case 8453: {
                    getAck_SdRecFileList(did, 255, sCmdContent);
                    break;
                }
                // Explore results pass gwChannel, but getAck_SdExploredResult reports 255
                // regardless of its sID argument.
                case 16645: {
                    getAck_SdExploredResult(did, gwChannel, sCmdContent, nCmdSize);
                    break;
                }

                // File-control acknowledgements. value comes from the result bytes, and
                // ParseFileCtrl also receives the command type, since the layout it reads may
                // depend on it. 16659 reaches this branch even when only 4 bytes long.
                case 16641:
                case 16642:
                case 16643:
                case 16644:
                case 16656:
                case 16657:
                case 16658:
                case 16659:
                case 16672:
                case 16673:
                case 16674:
                case 16675: {
                    LogUtils.log("命令=" + eCmdType + ",cmdRet=" + cmdRet);
                    value = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, nCmdSize);
                    LogUtils.log("命令=" + eCmdType + ",cmdRet=" + value);

                    FileCtrlBean fi = new FileCtrlBean(0,"","");
                    IpcByte2ObjectParser.ParseFileCtrl(sCmdContent,eCmdType,nCmdSize, fi);
                    LogUtils.log("命令=" + eCmdType + ",cmdRet=" + value);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_FileCtrlAck(did, gwChannel, eCmdType, value,fi);
                        }
                    }
                    break;
                }
                // Same framing as the delete acknowledgement: exact length, a 4-byte result (the
                // log calls it avHandle) and then a file-transfer record.
                case 12562: {
                    FileTransferBean ft = new FileTransferBean();
                    LogUtils.log("cmdAck ACK_PEER_PLAYBACK_START----cmdLen=" + nCmdSize + ",cmdContent.Size=" + sCmdContent.length);

                    byte[] mAckByte = new byte[4];
                    if ((nCmdSize < 4) || (sCmdContent.length != nCmdSize)) {
                        LogUtils.log("error cmdAck----" + ",cmdLen=" + nCmdSize + ",cmdContent.Size=" + sCmdContent.length);
                        return;
                    }
                    System.arraycopy(sCmdContent, 0, mAckByte, 0, 4);
                    int ret = IpcByte2ObjectParser.ParseCmdAck(mAckByte, 4);

                    byte[] mCmdByte = new byte[nCmdSize - 4];
                    System.arraycopy(sCmdContent, 4, mCmdByte, 0, nCmdSize - 4);

                    IpcByte2ObjectParser.ParseFiletrans(mCmdByte, nCmdSize - 4, ft);
                    LogUtils.log("cmdAck ACK_PEER_PLAYBACK_START----cmdLen=" + nCmdSize + ",cmdRet(avHandle)=" + ret + ",cmdContent.Size=" + ft.toString());
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_PlaybackStartAck(did, sID, ret, ft);
                        }
                    }
                    break;
                }
                // Playback end follows the same framing as the start acknowledgement above, but
                // reports through CB_PlaybackEndAck.
                case 12571: {
                    FileTransferBean ft = new FileTransferBean();

                    byte[] mAckByte = new byte[4];
                    if ((nCmdSize < 4) || (sCmdContent.length != nCmdSize)) {
                        LogUtils.log("error cmdAck----" + ",cmdLen=" + nCmdSize + ",cmdContent.Size=" + sCmdContent.length);
                        return;
                    }
                    System.arraycopy(sCmdContent, 0, mAckByte, 0, 4);
                    int ret = IpcByte2ObjectParser.ParseCmdAck(mAckByte, 4);

                    byte[] mCmdByte = new byte[nCmdSize - 4];
                    System.arraycopy(sCmdContent, 4, mCmdByte, 0, nCmdSize - 4);
                    IpcByte2ObjectParser.ParseFiletrans(mCmdByte, nCmdSize - 4, ft);
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_PlaybackEndAck(did, sID, ret, ft);
                        }
                    }
                    break;
                }
                // Unknown acknowledgement types longer than 4 bytes are logged with their result
                // code and go to no listener.
                default: {
                    LogUtils.log("命令=" + eCmdType + ",cmdRet=" + cmdRet);
                    break;
                }
            }
        }
    }

    /**
     * Parses up to the 128 preallocated entries. A zero count reports null to listeners. Otherwise
     * the first value entries go out as a list, and a negative count yields an empty list with
     * that code.
     */
    private void getAck_DevWifiScanResult(String did, int sID, byte[] sCmdContent, int nCmdSize) {
        int value;

        LogUtils.log("get wifiscan cmdLen="+nCmdSize+",contentLen="+sCmdContent.length);
        WifiScanBean[] wifi = new WifiScanBean[128];
        value = IpcByte2ObjectParser.ParseWifiList(sCmdContent, nCmdSize,wifi);
        if (value == 0) {
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (cb != null) {
                    cb.CB_DevWifiScanList(did, sID, null, value);
                }
            }
            return;
        }
        List<WifiScanBean> wiFis = new ArrayList<WifiScanBean>();
        // Copies only the first value slots. The array is fixed at 128, so the parser must not
        // report more entries than that.
        for (int j = 0; j < value; j++) {
            wiFis.add(wifi[j]);
        }
        LogUtils.log("wifiScan-----" + wiFis.size() + ":cmdRet=" + value + ",cmdLen=" + nCmdSize);

        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
            if (cb != null) {
                cb.CB_DevWifiScanList(did, sID, wiFis, value);
            }
        }
    }

    /**
     * Reports an SD directory listing twice: once as an array through CB_SdExploreEx, then entry
     * by entry through CB_SdExplore with an isLast flag.
     */
    private void getAck_SdExploredResult(String did, int sID, byte[] sCmdContent, int nCmdSize){
        int cmdRet = IpcByte2ObjectParser.ParseCmdAck(sCmdContent, 4);
        Log.i(TAG, "GetSdExploredResult cmdRet=" + cmdRet);

        FileBean[] fis = null;
        // A count of zero or less leaves fis null, so CB_SdExploreEx receives null together with
        // that code.
        if (cmdRet > 0) {
            fis = new FileBean[cmdRet];
            cmdRet = IpcByte2ObjectParser.ParseFileList(sCmdContent,nCmdSize,fis);
        }
        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
            if (cb != null) {
                cb.CB_SdExploreEx(did, 255, cmdRet,fis);
            }
        }

        // The buffer is parsed again into a new array for the per-file callbacks, and its return
        // value replaces cmdRet.
        if (cmdRet > 0) {
            FileBean[] fi = new FileBean[cmdRet];
            cmdRet = IpcByte2ObjectParser.ParseFileList(sCmdContent,nCmdSize,fi);
            if (cmdRet != 0) {
                int isLast = 0;
                for(int i=0;i<cmdRet;i++){
                    LogUtils.log(""+fi[i].toString());
                    String name = fi[i].getFilename();
                    int size = fi[i].getSize();
                    int iOType = fi[i].getType();
                    long date = fi[i].getTime();
                    // Only the final entry carries isLast 1. With 3 files, indexes 0 and 1 send 0
                    // and index 2 sends 1.
                    if (i==cmdRet-1) {isLast = 1;}
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (cb != null) {
                            cb.CB_SdExplore(did, 255, name, iOType, size, date, isLast);
                        }
                    }
                }

            } else {
                Log.i("DevUpgradAty", "GetSdExploredResult:" + cmdRet);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (cb != null) {
                        cb.CB_SdExplore(did, 255, "", 0, 0, 0, 1);
                    }
                }
            }
        }
    }

    /**
     * Reads a text reply made of key=value fields. If any paging field is missing, it returns
     * without notifying anyone. Values go through Integer.parseInt, unlike getI2S, which turns bad
     * text into 0.
     */
    private void getAck_SdRecFileList(String did, int sID, byte[] sCmdContent) {
        String listString = new String(sCmdContent);

        String rCount = IlnkUtils.GetStrFromString(listString, "record_num0=");
        if (rCount == null) return;
        int count = Integer.parseInt(rCount);

        String rPageIndex = IlnkUtils.GetStrFromString(listString, "PageIndex=");
        if (rPageIndex == null) return;
        int nPageIndex = Integer.parseInt(rPageIndex);

        String rPageSize = IlnkUtils.GetStrFromString(listString, "PageSize=");
        if (rPageSize == null) return;
        int nPageSize = Integer.parseInt(rPageSize);

        String rRecordCount = IlnkUtils.GetStrFromString(listString, "RecordCount=");
        if (rRecordCount == null) return;
        int nRecordCount = Integer.parseInt(rRecordCount);

        String rPageCount = IlnkUtils.GetStrFromString(listString, "PageCount=");
        if (rPageCount == null) return;
        int nPageCount = Integer.parseInt(rPageCount);

        Log.i(TAG, "rCount=" + count + ",rPageIndex=" + nPageIndex + ",nPageSize=" + nPageSize +
                ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);

        // An empty page is reported as a CB_CmdAck for type 8453 with value 0, not as an empty
        // list.
        if (count == 0){
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (cb != null) {
                    cb.CB_CmdAck(did, sID, 8453, 0);
                }
            }
            return;
        }
        // Listeners get the list only if at least one record passed getRecFileList's filters, so a
        // page whose records were all rejected produces no callback.
        List<FileTransferBean> ftg = getRecFileList(listString, count);
        if (ftg.size()>0){
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (cb != null) {
                    cb.CB_SdRecFileListEx(did, sID, ftg, nPageCount, nPageIndex, count, nRecordCount);
                }
            }
        }
    }
    /**
     * Trims and parses, returning 0 for text that is not an integer: " 42 " gives 42, and "abc"
     * gives 0.
     */
    private static int getI2S(String s        ) {
        int i = 0;
        try {
            i = Integer.parseInt(s.trim());
        } catch (NumberFormatException err) {
        }
        return i;
    }

    /**
     * Builds one FileTransferBean per index from record_name0[i] and record_size0[i]. The file
     * size is stored in the offset field. Both SD list handlers use this method for recordings and
     * pictures.
     */
    public static List<FileTransferBean> getRecFileList(String listString, int count){
        List<FileTransferBean> ftg = new ArrayList<FileTransferBean>();
        int isLast = 0;
        for (int i = 0; i < count; i++) {
            String rName = IlnkUtils.GetStrFromString(listString, "record_name0[" + i + "]=");
            String rSize = IlnkUtils.GetStrFromString(listString, "record_size0[" + i + "]=");
            // A record with no size entry is skipped, even if its name is present.
            if (rSize != null) {
                int fSize = getI2S(rSize);
                if ((rName != null) && (!(rName.isEmpty()))) {
                    String[] subStr = rName.split("_");
                    // The name must split on underscores into more than 4 parts. "a_b_c_d_e" is
                    // kept, while "a_b_c_d" is dropped.
                    if (subStr.length > 4) {
                        FileTransferBean x = new FileTransferBean();
                        x.setFilename(rName);
                        x.setOffset(fSize);
                        ftg.add(x);
                    }
                }
            }
            if (i==count-1) {isLast = 1;}
            if (isLast == 1) {break;}

        }
        return ftg;
    }

    /**
     * Same parsing as getAck_SdRecFileList. An empty page acknowledges type 8457, and results go
     * to CB_SdPicFileListEx.
     */
    private void getAck_SdPicFileList(String did, int sID, byte[] sCmdContent) {
        String listString = new String(sCmdContent);

        String rCount = IlnkUtils.GetStrFromString(listString, "record_num0=");
        if (rCount == null) return;
        int count = Integer.parseInt(rCount);

        String rPageIndex = IlnkUtils.GetStrFromString(listString, "PageIndex=");
        if (rPageIndex == null) return;
        int nPageIndex = Integer.parseInt(rPageIndex);

        String rPageSize = IlnkUtils.GetStrFromString(listString, "PageSize=");
        if (rPageSize == null) return;
        int nPageSize = Integer.parseInt(rPageSize);

        String rRecordCount = IlnkUtils.GetStrFromString(listString, "RecordCount=");
        if (rRecordCount == null) return;
        int nRecordCount = Integer.parseInt(rRecordCount);

        String rPageCount = IlnkUtils.GetStrFromString(listString, "PageCount=");
        if (rPageCount == null) return;
        int nPageCount = Integer.parseInt(rPageCount);

        Log.i(TAG, "rCount=" + count + ",rPageIndex=" + nPageIndex + ",nPageSize=" + nPageSize +
                ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);

        if (count == 0){
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (cb != null) {
                    cb.CB_CmdAck(did, sID, 8457, 0);
                }
            }
            return;
        }
        List<FileTransferBean> ftg = getRecFileList(listString, count);
        if (ftg.size()>0){
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (cb != null) {
                    cb.CB_SdPicFileListEx(did, sID, ftg, nPageCount, nPageIndex, count, nRecordCount);
                }
            }
        }
    }

    @Override
    public void iLnk_DataRecv(String did, int sID, byte[] sCmdContent, int nCmdSize) {
        Log.i(TAG, "get data(len=" + nCmdSize + ")");
    }



    /**
     * Turns a file-transfer event into a manager update and two listener callbacks. The manager
     * call runs before IlnkCbHandle is taken. iLnk_Event calls this while already holding that
     * monitor, which is reentrant.
     */
    public static void  SvcGetFileTrans(String did, int sID, int type, byte[] sCmdContent, int nCmdSize){
        int eType;
        int opType;

        final FileTransferBean ft = new FileTransferBean(0,"");
        IpcByte2ObjectParser.ParseFiletrans(sCmdContent,nCmdSize, ft);

        // eType is the up/down direction, opType the data type handed to the transfer manager
        switch (type) {
            // Type 1 maps to opType 0 and eType 2, type 2 to 1 and 2, type 3 to 0 and 1, and type
            // 4 to 1 and 1; any other type gets the type 1 mapping.
            case 1:
                opType = 0;
                eType = 2;
                break;
            case 2:
                opType = 1;
                eType = 2;
                break;
            case 3:
                opType = 0;
                eType = 1;
                break;
            case 4:
                opType = 1;
                eType = 1;
                break;
            default:
                opType = 0;
                eType = 2;
                break;
        }

        LogUtils.log("filetransEvent: eType=" + type+",dataType="+opType +",updownType=" + eType+",fTrans=" + ft.toString());

        // The manager's result goes to CB_FileTrans, while CB_FileUpDownMsg receives the raw event
        // type rather than the mapped values.
        int result = gFileTransMgr.updateFileTrans(did, eType,opType,ft);
        synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
                return;
            }
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                cb.CB_FileTrans(did, result);
                cb.CB_FileUpDownMsg(did,sID, type, ft);
            }
        }
    }

    /**
     * Dispatches native events by type inside IlnkCbHandle. Session and connection events update
     * the node lists and transfer manager first; the others are parsed into beans and forwarded.
     */
    @Override
    public void iLnk_Event(String did, int sID, int type, byte[] sCmdContent, int nCmdSize) {
        int i;
        ByteBuffer buf;
        if(mDebug)LogUtils.log("event callback---->type="+type+",buf.lenght="+sCmdContent.length+",len="+nCmdSize);
        synchronized (IlnkCbHandle) {
            if (mP2PAppCallBack == null) {
                return;
            }
            // The do/while(false) runs the switch exactly once, and each break simply leaves the
            // switch.
            do {
                switch (type) {
                    case 0:
                        // Session events carry a little-endian int status in their first 4 bytes.
                        // Bytes 0A 00 00 00 read as 10.
                        buf = ByteBuffer.wrap(sCmdContent);
                        buf.order(ByteOrder.LITTLE_ENDIAN);

                        i = buf.getInt();
                        LogUtils.log("Event--get EVENT_SESSION:" + did + "],sit=" + sID + ",status=" + i);
                        gUpdatePeerStatusInList(did, sID, i);
                        // A status other than 10 or 2 resets this peer's file transfers with
                        // false; nodeConnProc resets with true when a connection comes up.
                        if ((i != 10) && (i != 2)) {
                            gFileTransMgr.resetFileTrans(false, did, sID);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        // These four types map onto download and upload combinations in
                        // SvcGetFileTrans.
                        SvcGetFileTrans(did, sID, type,sCmdContent,nCmdSize);
                        break;
                    }
                    case 5: {
                        FileTransferBean ft = new FileTransferBean();
                        int ret = IpcByte2ObjectParser.ParseFiletrans(sCmdContent, nCmdSize, ft);
                        LogUtils.log("Event--get localPeer rec[" + ft.getFilename() + "," + ft.getOffset());
                        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                            cb.CB_LocalPeerRec(did, sID, ret, ft);
                        }
                        break;
                    }
                    case 6: {
                        LogUtils.log("get locallocal recording event");
                        FileTransferBean ft = new FileTransferBean();
                        int ret = IpcByte2ObjectParser.ParseFiletrans(sCmdContent, nCmdSize, ft);
                        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                            if(cb != null) {
                                cb.CB_LocalLocalRec(did, sID, ret, ft);
                            }
                        }
                        break;
                    }
                    case 7: {
                        LogUtils.log("Event--get friendConn conn ,did=" + did + ",sit=" + sID);

                        FriendConnBean dp = new FriendConnBean();
                        LogUtils.log("FriendConnBean="+dp.toString());
                        // A negative parse result drops the connection event, so the lists are not
                        // updated and no CB_FriendConnect is sent.
                        int nRet = IpcByte2ObjectParser.ParseFriendConn(sCmdContent,nCmdSize, dp);
                        LogUtils.log(IlnkUtils.isIpLegal(dp.getIpAddr())+",private="+IlnkUtils.isIpPrivate(dp.getIpAddr())+"-->FriendConnBean="+dp.toString());
                        if (nRet < 0) {
                            break;
                        }
                        nodeConnProc(did, sID, dp);

                        break;
                    }
                    case 10: {
                        LogUtils.log("Event--get friendConn disconn ,didi=" + did + ",sit=" + sID);
                        break;
                    }
                    case 15: {
                        // Reads the first 4 bytes as a little-endian int only to log it; listeners
                        // are not notified.
                        LogUtils.log("get ETYPE_SYS_ERROR--->" + ByteBuffer.wrap(sCmdContent).order(ByteOrder.LITTLE_ENDIAN).getInt());
                        break;
                    }
                    case 9:{
                        buf = ByteBuffer.wrap(sCmdContent);
                        buf.order(ByteOrder.LITTLE_ENDIAN);
                        i = buf.getInt();
                        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                            cb.CB_EvntAvDataDec(did, sID, i);
                        }
                        break;
                    }
                    case 14:{
                        AvDataRcvEvent avDataInt = new AvDataRcvEvent();
                        IpcByte2ObjectParser.ParseAvDataRcvEvent(sCmdContent,nCmdSize,avDataInt);
                        LogUtils.log("get ETYPE_VID_RECV--->"+avDataInt.toString());
                        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                            cb.CB_EvntAvDataRcv(did, sID, avDataInt);
                        }
                        break;
                    }
                    case 16:{
                        AvDataRcvInfEvent avDataInt = new AvDataRcvInfEvent();
                        IpcByte2ObjectParser.ParseAvDataRcvInfEvent(sCmdContent,nCmdSize,avDataInt);
                        if (mDebug) LogUtils.log("get ETYPE_VID_RECV--->"+avDataInt.toString());
                        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                            cb.CB_EvntAvDataRcvInf(did, sID, avDataInt);
                        }
                        break;
                    }
                    // Types 11 and 17 use the same parser but different callbacks, and a negative
                    // result in either skips the listeners.
                    case 11: {
                        FileTransferBean ft = new FileTransferBean();
                        int ret = IpcByte2ObjectParser.ParseLocalPlyEvent(sCmdContent,nCmdSize,ft);
                        LogUtils.log("CB_EvntLocalPlayBack localPlyInf--->" +ret+",ft="+ft.toString());
                        if (ret < 0) {

                        } else {
                            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                cb.CB_EvntLocalPlayBack(did, sID, ret, ft);
                            }
                        }
                        break;
                    }
                    case 17: {
                        FileTransferBean ft = new FileTransferBean();
                        int ret = IpcByte2ObjectParser.ParseLocalPlyEvent(sCmdContent,nCmdSize,ft);
                        LogUtils.log("CB_EvntLocalPlayBack localPlyInf--->" +ret+",ft="+ft.toString());
                        if (ret < 0) {

                        } else {
                            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                cb.CB_EvntLapsedBuild(did, sID, ret, ft);
                            }
                        }
                        break;
                    }
                    case 13: {
                        LogUtils.log("Event--get DEV_BROADCAST,time="+System.currentTimeMillis()+" ,didi=" + did + ",sit=" + sID);
                        DevNotification dn = new DevNotification();
                        // A negative result stops here. Otherwise the broadcast content is cast to
                        // P2pNodeBase, so the parser must store that type.
                        int ret = IpcByte2ObjectParser.ParseDevBroadcast(sCmdContent,nCmdSize,dn);
                        if (ret < 0) {
                            LogUtils.log("Event--get DEV_BROADCAST,time="+System.currentTimeMillis()+" ,didi=" + did + ",sit=" + sID);
                            break;
                        }
                        P2pNodeBase node = (P2pNodeBase)dn.getContent();
                        if (node != null) {
                            if (did != null) {
                                // The parse result ret is passed as the sID argument, so
                                // CB_DevBroadcast receives ret rather than the event's session id.
                                nodeBroadcastProc(did,ret,node);
                            }
                        }

                        break;
                    }

                    // The event type itself, always 8 here, is passed to CB_EvntVidCode.
                    case 8: {
						VidCodeBean vc = new VidCodeBean();
						int ret = IpcByte2ObjectParser.ParseVidCode(sCmdContent,nCmdSize,vc);
						if (ret < 0) {
							LogUtils.log("ret=" + ret + ",get VidCode:" + did + ",sit=" + sID);
                            break;
						}
						for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
							cb.CB_EvntVidCode(did, sID, type, vc);
						}

						break;
					}
                    default:
                        break;
                }
            } while (false);
        }
    }


    /**
     * Records a new P2P connection. A peer known as a device is updated in the device list and
     * gets no CB_FriendConnect. Any other peer is updated or created as a friend, and its
     * listeners are told. Both paths end by resetting file transfers with true.
     */
    private void nodeConnProc(String did, int sID, FriendConnBean dp) {
        // Looks up the device by the connecting peer's P2P id and the current session id.
        IlnkDevice dev = gFriendsMgr.gDeviceGet(0,dp.getP2pID(),sID);
        String formatStr = null;
        if (dev != null) {
            dev.setMode(dp.getP2pMode());
            dev.setSit(sID);
            dev.setIpAddr(dp.getIpAddr());
            dev.setStatus(10);
            dev.setReConnTimes(0);
            // The same own-id test as in LgnUsrProc sets bCorD to 1 or 0.
            if (IlnkUtils.isSameId(did, myDID)){
                dev.setbCorD(1);
            } else {
                dev.setbCorD(0);
            }
            if (mDebug) LogUtils.log("connProc in devicelist--->" + dev.toString());
            gFriendsMgr.gDevListUpdateOne(dev);
        } else {
            IlnkFriend clt = IlnkService.gFriendsMgr.gFriendGet(0,dp.getP2pID(),sID);
            if (clt != null){
                if (mDebug) LogUtils.log("existed-->connProc in friendList--->" + clt.getDevId());
            } else {
                clt = new IlnkFriend();
                formatStr = IlnkUtils.formatP2pID(dp.getP2pID());
                clt.setDevId(formatStr);
                clt.setDevName(formatStr);
                clt.setUser(myDID);
                clt.setPwd(myDID);
                if (mDebug)  LogUtils.log("unexisted-->connProc in friendList--->" +clt.getDevId());
            }
            clt.setSit(sID);
            clt.setStatus(10);
            clt.setReConnTimes(0);
            if (IlnkUtils.isSameId(did, myDID)){
                clt.setbCorD(1);
            } else {
                clt.setbCorD(0);
            }
            // If the friend list rejects the update, the method returns before notifying listeners
            // and before the file-transfer reset.
            if (gFriendsMgr.gFrdListUpdateOne(clt) == false) {
                return;
            }
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                cb.CB_FriendConnect(did, sID, dp);
            }
        }
        gFileTransMgr.resetFileTrans(true, did, sID);
    }

    /**
     * Starts a session to a known device when its broadcast arrives, then always forwards the node
     * to listeners, including nodes not in the device list.
     */
    private void nodeBroadcastProc(String did, int sID, P2pNodeBase node) {
        // Devices are matched on the node's own id with session -1, not on the did of the event.
        IlnkDevice dev = gFriendsMgr.gDeviceGet(0,node.getsID(),-1);
        if (dev != null) {
            if (mDebug) LogUtils.log("get DevBroadcast\n");
            gFriendsMgr.thSessionStartEx(0,dev);
        }
        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
            cb.CB_DevBroadcast(sID, node);
        }
    }



	/**
	 * Starts the P2P library under IlnkLibHandle and returns 0 on success or when it was already
	 * initialized. Any other value is the code from P2pInit. IlnkP2pIsOk becomes true only in the
	 * success case.
	 */
	public int InitIlnkLib() {
		synchronized(IlnkLibHandle){
        LogUtils.log("startP2P.............start.");
        int mRet = 0;


        // Cleared first, so a failed init leaves the flag false even if an earlier init had
        // succeeded.
        IlnkP2pIsOk = false;


        // The fallback order is the static parameters, then the stored database copy, then
        // IlnkUtils defaults, so init always has a non-null parameter set.
        if (p2pParam == null) {
            LogUtils.log("p2pParam is null,get again from database ");
            p2pParam = TbIlnkDev.shareInstance(context).getP2pParam();
            if (p2pParam == null) {
				p2pParam = IlnkUtils.P2pParamDefaultCreate();
                LogUtils.log("p2pParam is null,get failed from database ");
			} else {
                LogUtils.log(p2pParam.toString());
            }
        }
        // Overrides the session count and server string on the shared static object, so values
        // from the intent or database are replaced in p2pParam itself.
        p2pParam.setSessionNmb(8);
        p2pParam.setSvrStr(IlnkConstant.DEFAULT_P2P_SVRSTR);

        int nRet = -1;
        if (usingEx) {
            LogUtils.log("0---Avapi.InitEx=" + p2pParam.toString() + ",libWkFolder=" + libWkFolder);
            // The work path is the ilnk root and libWkFolder joined with "/", the same base the
            // Dev*FolderGet methods use.
            nRet = IlnkApiMgr.P2pInit(p2pParam,IlnkUtils.getIlnkRoot(context)+"/"+libWkFolder);
            LogUtils.log("1---Avapi.InitEx=" + nRet);

        } else {
            nRet = IlnkApiMgr.P2pInit(p2pParam,IlnkUtils.getIlnkRoot(context)+"/"+libWkFolder);
            LogUtils.log("Avapi.Init=" + nRet);
        }
        // -1002: library was already initialized
        if ((nRet == 0) || (nRet == -1002)) {
            // Callbacks are registered only after a successful init, so this object receives
            // native events from this point on.
            IlnkApiMgr.CallbackReg(this);
            {
                // Every push parameter stored in the database is sent to the library with this
                // app's P2P id after each successful init.
                List<PushBean> pList = TbIlnkDev.shareInstance(context).getPushParams();
                if (pList != null) {
                    for (PushBean pb : pList) {
                        IlnkApiMgr.SynCmdSend(p2pParam.getP2pID(), -1, 6, 4, pb);
                    }
                }
            }

            IlnkP2pIsOk = true;
        } else {
            mRet = nRet;
        }

        LogUtils.log("startP2P.............end");
        return mRet;
		}
	}

    /**
     * Sets the biz flag directly without touching the biz library, so callers must keep it
     * consistent with InitBizLib and DeInitBizLib.
     */
    public void setIlnkBizStatus(boolean b){
        IlnkBizIsOk = b;
    }

    /**
     * Initializes the biz library and, only on 0, registers this object for its callbacks and
     * marks it ready. Unlike the P2P init, it does not take IlnkLibHandle.
     */
    public int InitBizLib(String baseURL,AppInfBean appinf){
        LogUtils.log("BIZ-->"+appinf.toString());
        int ret = BizApi.BizInit(baseURL,appinf);
        LogUtils.log("BIZ-->"+appinf.toString());
        if (ret == 0) {
            BizApi.BizCbSet(this);
            IlnkBizIsOk = true;
            LogUtils.log("BIZ-->"+appinf.toString());
        }
        return ret;
    }

    /**
     * Does nothing unless the biz flag is set, so calling it twice is harmless; the flag is
     * cleared after IlnkApiMgr.BizDeinit returns.
     */
    public void DeInitBizLib(){
        synchronized (IlnkLibHandle) {
            if (IlnkBizIsOk) {
                LogUtils.log("IlnkBizIsOk=" + IlnkBizIsOk + ",Avapi.BizDeinit..start.");
                IlnkApiMgr.BizDeinit();
                IlnkBizIsOk = false;
                LogUtils.log("IlnkBizIsOk=" + IlnkBizIsOk + ",Avapi.BizDeinit...end");
            }
        }
    }

    /**
     * Runs only while the P2P flag is true and clears it afterwards; onDestroy and RestartIlnkLib
     * both rely on it to skip a library that is already down.
     */
    public void DeInitIlnkLib() {
		synchronized(IlnkLibHandle){
            if (IlnkP2pIsOk) {
                LogUtils.log("IlnkLibIsOk=" + IlnkP2pIsOk + ",Avapi.DeInit..start.");
                IlnkApiMgr.P2pDeInit();
                IlnkP2pIsOk = false;
                LogUtils.log("IlnkLibIsOk=" + IlnkP2pIsOk + ",Avapi.DeInit...end");
            }
        }
	}

	/**
	 * Restarts the library when it is not running or when loginFlag forces it. Deinit and init
	 * each take IlnkLibHandle separately, so another thread may run between them. The init result
	 * is not checked.
	 */
	public void RestartIlnkLib(boolean loginFlag) {
        LogUtils.log("RestartIlnkLib..............");
        if ((IlnkP2pIsOk == false)||(loginFlag))
		{
		    DeInitIlnkLib();
            LogUtils.log("DeInitIlnkLib.............ok.");
            // After deinit, a null p2pParam leaves the library stopped rather than letting
            // InitIlnkLib build defaults.
            if (p2pParam == null) {
                LogUtils.log("p2pParam==null");
                return;
            }
            InitIlnkLib();
            LogUtils.log("InitIlnkLib.............ok.");
		}



	}

    /**
     * Null before onStartCommand has published the service and again after onDestroy.
     */
    public static IlnkService getInstance(){
        return instance;
    }

    /**
     * True only after onStartCommand has copied the managers and published the instance.
     */
    public static boolean isReady(){
        return (instance != null);
    }

    public static boolean isIlnkP2pIsOk(){
        return IlnkP2pIsOk;
    }

    public static boolean isIlnkBizOK(){
        return IlnkBizIsOk;
    }

    /**
     * Dashes are removed from the did in the folder name: for "AB-12-CD" this returns
     * root/libWkFolder/AB12CD/video. The three getters below differ only in the last segment.
     */
    public String DevVideoFolderGet(String did){
        return IlnkUtils.getIlnkRoot(context)+"/"+libWkFolder+"/"+did.replace("-","")+"/video";
    }

    public String DevLapsedFolderGet(String did){
        return IlnkUtils.getIlnkRoot(context)+"/"+libWkFolder+"/"+did.replace("-","")+"/splcap";
    }

    public String DevPhotoFolderGet(String did){
        return IlnkUtils.getIlnkRoot(context)+"/"+libWkFolder+"/"+did.replace("-","")+"/photo";
    }

    public String DevDownFolderGet(String did){
        return IlnkUtils.getIlnkRoot(context)+"/"+libWkFolder+"/"+did.replace("-","")+"/down";
    }



    /**
     * Null listeners are ignored. The set is recreated if it was null, and an existing listener is
     * not added twice.
     */
    public static void addP2PAppCallBack(SimpleIpcLibCallBack mcb) {
        if (mcb != null) {
            synchronized (IlnkCbHandle) {
                // Adding takes IlnkCbHandle, the monitor dispatch holds; since the lock is
                // reentrant, a listener that calls this during a callback changes the set while it
                // is being iterated.
                if(mP2PAppCallBack == null){
                    mP2PAppCallBack = new LinkedHashSet<SimpleIpcLibCallBack>();
                }
                mP2PAppCallBack.add(mcb);
            }
        }
    }

    /**
     * Removing a listener that was never added, or removing from an empty set, has no effect.
     */
    public static void removeP2PAppCallBack(SimpleIpcLibCallBack mcb) {
        if (mcb != null) {
            synchronized (IlnkCbHandle) {
                if ((mP2PAppCallBack != null) && (!mP2PAppCallBack.isEmpty())) {
                    mP2PAppCallBack.remove(mcb);
                }
            }
        }
    }


    /**
     * These three methods go straight to the TbIlnkDev database and do not change the static
     * p2pParam.
     */
    public int addP2pParam(P2pParamBean p2p) {
        return TbIlnkDev.shareInstance(context).addP2pParam(p2p);
    }

    public P2pParamBean getP2pParam() {
        return TbIlnkDev.shareInstance(context).getP2pParam();
    }

    public void cleanP2pParam() {
        TbIlnkDev.shareInstance(context).delP2pParam();
    }



    /**
     * Writes a session status into the friend list first. For this app's own did it looks up by
     * session with flag 1 and a null did. Only when no friend matched does it update the device
     * list. It returns 0 for a friend and -1 for the device path.
     */
    public int gUpdatePeerStatusInList(String did, int sID, int nType){
        IlnkFriend clt;
        if (IlnkUtils.isSameId(did, myDID)){
            clt = gFriendsMgr.gFrdStatusSet(nType,1,null,sID);
        } else {
            clt = gFriendsMgr.gFrdStatusSet(nType,0,did,sID);
        }

        if (clt != null){
            LogUtils.log("already update in friendlist--");
            return 0;
        } else {
            LogUtils.log("update in devicelist--"+"did="+did+",sit="+sID);
            gFriendsMgr.gDevStatusSet(nType,0,did,sID);
        }
        return -1;

    }


    /**
     * Only the did is used. Friend state is reset first, and device state only when no friend
     * matched. The method returns -1 only when the node manager is not yet set.
     */
    public int gUpdatePeerSitInList(String did, int oldsID, int newsID, int plus, int oldType){
        IlnkP2pNodesMgr nodemgr = IlnkService.gFriendsMgr;
        if (nodemgr != null){
            if (nodemgr.gFriendReset(did) == false){
                nodemgr.gDeviceReset(did);
            }
            return 0;
        }

        return -1;
    }



    /**
     * Broadcasts a service notification whose type and value travel as extras; onStartCommand
     * sends type 1 with 0 or the failure code.
     */
    public void IlnkServiceNotify(int Type, int value) {
        Intent intent = new Intent();
        intent.setAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, Type);
        intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, value);
        this.sendBroadcast(intent, null);
    }

    /**
     * Builds a DatetimeBean from the phone's clock and default time zone, with NTP disabled, and
     * sends it to the device asynchronously.
     */
    public static void syncDevTime(String did){
        DatetimeBean dt = new DatetimeBean();
        TimeZone tz = TimeZone.getDefault();

        LogUtils.log("sync TIME ZONE : "+(tz.getRawOffset()/1000*-1)+" "+tz.useDaylightTime());
        dt.setNow((int)(System.currentTimeMillis()/1000));
        // The raw offset is converted to seconds and negated. A zone at UTC+8 has a raw offset of
        // 28800000 ms, which gives -28800.
        dt.setTz((int)(tz.getRawOffset()/1000*-1));
        // useDaylightTime reports whether the zone has daylight-saving rules at all, not whether
        // daylight time is in effect right now.
        dt.setDaylight(tz.useDaylightTime()?1:0);
        dt.setNtp_enable(0);
        dt.setNtp_ser("time.windows.com");

        IlnkApiMgr.AsynCmdSend(did, 0, 0, 8, dt);
    }

    // acknowledgements carry bit 0x100 in the command type
    private boolean isCmdAck(int cmdType){
        // For example, 4353 (0x1101) has the bit and counts as an acknowledgement, while 4128
        // (0x1020) does not; 20991 is 20735 with 0x100 added.
        if ((cmdType & 0x100) == 0x100){
            return true;
        } else {
            return false;
        }
    }
}
