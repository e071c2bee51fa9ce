package com.dalnovo.cam;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.dalnovo.cam.bean.LearnRmtCtrlBean;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.interf.INetChangeListener;
import com.dalnovo.cam.utils.LockPatternUtils;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkFileTransMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.AV_AudioParamBean;
import com.lanviren.bean.AV_VideoParamBean;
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
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkNetUtils;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.nicky.framework.base.BaseApp;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;

import de.greenrobot.event.EventBus;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

/**
 * Single application instance that is both the library callback target (registered in InitIlnkLib
 * through CallbackReg) and the listener for network changes; most of its state is static so other
 * classes can reach the managers and listeners without holding the instance.
 */
public class MyApp extends BaseApp implements INetChangeListener, IpcLibJniCallBack {
    /**
     * Set in onCreateProcess and returned by getInstance; the SharedPreferences helpers below read
     * and write through it, so they need onCreateProcess to have run first.
     */
    private static MyApp _context;// 自身实例
    private static final String TAG = "MyApp";
    /**
     * Listeners that receive every relayed callback; a LinkedHashSet keeps registration order, so
     * listeners are called in the order they were added, and adding the same listener twice has no
     * effect.
     */
    private static Set<SimpleIpcLibCallBack> mP2PAppCallBack = new LinkedHashSet<SimpleIpcLibCallBack>();
    private MyApp.myIpcCallback myCB; // p2p动作回调接口
    private ConnectivityManager mNetConnMgr;
    private MyApp.MyBroadCast myBd;
    private Thread p2pInitTh;
    private boolean p2pInitThFlag = false;
    /**
     * Lock that serialises InitIlnkLib and DeInitIlnkLib, so an init and a deinit on different
     * threads never interleave around IlnkConstant.isIlnkLibP2pOK.
     */
    private static final Object IlnkLibHandle = new Object();
    /**
     * Lock held while the listener set is changed and during most dispatch loops; it is reentrant
     * for the same thread, but a listener that adds or removes listeners while being called from
     * one of these loops changes the set during iteration.
     */
    private static final Object IlnkCbHandle = new Object();
    private boolean usingEx = true;
    /**
     * Own node ID in the form returned by IlnkUtils.formatP2pID; compared with incoming IDs to
     * decide the bCorD flag on nodes and friends, and used as user and password for newly created
     * friend entries.
     */
    private String myDID = null;
    private boolean mDebug = true;
    private LearnRmtCtrlBean mLearnRmtCtrl = null;//设备透传数据-遥控配对
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Network type from the last capability change: 1 for Wi-Fi, 2 for cellular, 0 for anything
     * else or after the network is lost.
     */
    private int nowNet = 0;
    private static final int gwChannel = 0xff;
    private static final int MSG_NODE_GET = 1001;
    private static final int MSG_NODE_DEV_FRESH = 1002;
    private static final int MSG_NODE_APP_FRESH = 1003;
    private static final int MSG_NODE_DEV_PUSH = 1004;
    private static final int MSG_DEV_ADD = 10001;
    private static final int MSG_NODE_DEVS_ADD = 10002;
    private static final int MSG_LEARN_RMTCTRL = 11111;
    private static final int MSG_DEV_BROADCAST = 66663;//设备广播消息
    private static final int MSG_NODE_APP_NEW = 66662;
    /**
     * Read and written through getNodeNet and setNodeNet; onAvailable sets it back to 3 once the
     * library reports ready.
     */
    private int nodeNet = 3;
    private Handler mMsgHandler;//节点动作处理handler
    /**
     * Count of started but not stopped activities, used only by the callbacks in regLifeCycle; it
     * begins at -1, so the first onActivityStarted raises it to 0 rather than 1.
     */
    private int countActivedActivity = -1;
    /**
     * Becomes true once the activity count drops to 0; a foreground timeout check runs only after
     * this has happened at least once.
     */
    private boolean mBackgroundEver = false;
    private Thread mWifiChkTh;//检测当前wifi
    private LockPatternUtils mLockPatternUtils;

    /**
     * Parameters handed to the library; InitIlnkLib fills it from the database or from defaults
     * when null and then shares the same object with IlnkApiMgr.p2pParam.
     */
    public static P2pParamBean p2pParam;//p2p接口参数
    public static IlnkDevice curDev;//当前操作设备
    /**
     * Created in startLib; it stays null until then, and most handlers below check for null and do
     * nothing in that case.
     */
    public static IlnkP2pNodesMgr gFriendsMgr = null;//节点连接管理器
    public static IlnkFileTransMgr gFileTransMgr = null;//文件传输管理接口
    /**
     * Stored push handler; onCreate sets it and passes it to IlnkService.init, and handleCall
     * forwards doorbell alarms to it.
     */
    private static PushCallback mPushCallback;
    public static boolean IlnkBizIsOk = false;
    public static String libWkFolder = IlnkConstant.DEFAULT_WORK_FOLDER;
    private static final Object handleCall = new Object();
    static boolean beBackground = false;

    /**
     * Guard for startIlnkService; once set, later calls skip their whole body until something
     * clears this public flag.
     */
    public static  boolean bOnStartIlnkService = false;

    /**
     * Last value from IlnkNetUtils.getNetStatus; getCrntWifi treats 1001 as a connected Wi-Fi,
     * which is also the starting value here.
     */
    private int netStatus = 1001;
    /**
     * Loop condition for wifiChkTh; startWifiChkTh sets it before starting a thread and
     * stopWifiChkTh clears it.
     */
    private boolean bWifiChkOn = false;
    IlnkNetUtils netUtils;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Deletes the stored P2P parameters; InitIlnkLib only reloads them from the database when the
     * static p2pParam is null, so a copy already in memory keeps being used.
     */
    public void cleanP2pParam(){
        TbIlnkDev.shareInstance(this).delP2pParam();
    }

    /**
     * Shuts down the library only while isIlnkLibP2pOK is true, so calling it twice or before any
     * successful init does nothing; the flag is cleared after P2pDeInit returns.
     */
    public void DeInitIlnkLib() {
        synchronized (IlnkLibHandle) {
            if (IlnkConstant.isIlnkLibP2pOK) {
                if (mDebug) {
                    LogUtils.log("IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK + ",Avapi.DeInit.start.");
                }
                IlnkApiMgr.P2pDeInit();
                IlnkConstant.isIlnkLibP2pOK = false;
                if (mDebug) {
                    LogUtils.log("IlnkConstant.isIlnkLibP2pOK=" + IlnkConstant.isIlnkLibP2pOK +",Avapi.DeInit...end");
                }
            }
        }
    }

    /**
     * Builds the parameter set, initialises the library and registers this object for callbacks.
     * Parameters come from the static field, then the database, then IlnkUtils defaults. The
     * return value is 0 on success (also when the library reports -1002) and otherwise the
     * library's own error code; isIlnkLibP2pOK is cleared at the start and set again only on
     * success.
     */
    public int InitIlnkLib() {
        synchronized (IlnkLibHandle) {
            int pret;
            if (mDebug) {
                LogUtils.log("IlnkConstant.isIlnkLibP2pOK="+ IlnkConstant.isIlnkLibP2pOK +"，startP2P.............start.");
            }
            // Cleared first so other threads see the library as not ready for the whole init
            // attempt, even if it previously succeeded.
            IlnkConstant.isIlnkLibP2pOK = false;
            if (p2pParam == null) {
                if (mDebug) {
                    LogUtils.log("IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，p2pParam is null,get again from database ");
                }
                p2pParam = TbIlnkDev.shareInstance(this).getP2pParam();
                if (p2pParam == null) {
                    //初次使用，或缺失后自动重新创建
                    p2pParam = IlnkUtils.P2pParamDefaultCreate();
                    if (mDebug) {
                        LogUtils.log("IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，p2pParam is null,get failed from database ");
                    }
                } else {
                    if (mDebug) {
                        LogUtils.log(p2pParam.toString());
                    }
                }
            }
            //调整p2pParam
            p2pParam.setSessionNmb(8);
            // The stored server string is replaced by the default on every init, after the session
            // count has just been fixed at 8.
            p2pParam.setSvrStr(IlnkConstant.DEFAULT_P2P_SVRSTR);
            int pRet;
            // The library manager gets the same object, so later changes to MyApp.p2pParam are
            // also seen through IlnkApiMgr.p2pParam.
            IlnkApiMgr.p2pParam = p2pParam;
            if (usingEx) {
                if (mDebug) {
                    LogUtils.log("IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，0---Avapi.InitEx=" + p2pParam.toString() + ",libWkFolder=" + libWkFolder);
                }
                // The working folder is the Ilnk root plus libWkFolder, the same base that the
                // Dev*FolderGet methods build on.
                pRet = IlnkApiMgr.P2pInit(p2pParam, IlnkUtils.getIlnkRoot(this) + "/" + libWkFolder);
                if (mDebug) {
                    LogUtils.log("IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，1---Avapi.InitEx=" + pRet);
                }
            } else {
                pRet = IlnkApiMgr.P2pInit(p2pParam, IlnkUtils.getIlnkRoot(this) + "/" + libWkFolder);
                if (mDebug) {
                    LogUtils.log("IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK + "，Avapi.Init=" + pRet);
                }
            }

            pret = pRet;

            // -1002 表示库已初始化
            if (pRet == 0 || pRet == -1002) {
                // Callbacks are registered only on success; the code comment above says -1002
                // means the library was already initialised, which is treated the same as 0 and
                // mapped to a 0 result.
                IlnkApiMgr.CallbackReg(this);
                IlnkConstant.isIlnkLibP2pOK = true;
                pret = 0;
            }
            if (mDebug) {
                LogUtils.log("IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，startP2P.............end");
            }
            return pret;
        }
    }

    /**
     * Sends the init result as a broadcast with action ILNK_ACTION_SVCNOTIFY, an int type and an
     * int value; MyBroadCast in this class receives it, and the thread below uses type 1 with the
     * init result.
     */
    public void IlnkServiceNotify(int notifyType, int cntObj) {
        Intent intent = new Intent();
        intent.setAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_TYPE, notifyType);
        intent.putExtra(IlnkConstant.ILNK_SVCNOTIFY_DATA, cntObj);
        if (mDebug) {
            LogUtils.log("IlnkServiceStatus  IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，send type=" + notifyType + "，value=" + cntObj);
        }
        // The null permission argument means receivers need no permission to get this broadcast.
        sendBroadcast(intent, null);
    }

    /**
     * Returns the existing init thread if there is one, otherwise a new unstarted thread. The new
     * thread deinitialises the library first, so each start begins from a shut-down library, then
     * calls InitIlnkLib while p2pInitThFlag stays true and sends type-1 notifications with the
     * result.
     */
    protected Thread getP2pInitTh() {
            if (mDebug) {
                LogUtils.log("IlnkServiceStatus  IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，p2pInitTh=" + (p2pInitTh == null ? "null" : "existed"));
            }
            return p2pInitTh == null ? new Thread() {

                @Override
                public void run() {
                    int ret ;
                    // DeInitIlnkLib takes the same lock as InitIlnkLib, so this waits for any init
                    // running on another thread before shutting down.
                    DeInitIlnkLib();
                    if(mDebug){
                        LogUtils.log("IlnkServiceStatus  IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，DeInitIlnkLib.............ok.");
                    }
                    // stopP2pInitTh clears this flag to end the loop; the thread also clears it
                    // itself in both branches below.
                    while (p2pInitThFlag) {
                        ret = InitIlnkLib();
                        if(mDebug){
                            LogUtils.log("IlnkServiceStatus  IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，InitIlnkLib()=" + ret);
                        }
                        //初始化失败则通知并退出
                        if (ret < 0 && ret != -1002) {
                            if (mDebug) {
                                LogUtils.log("IlnkServiceStatus  IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，send lib not ready-----ret=" + ret);
                            }
                            // Sends the failing code, for example -1 from the library, as the
                            // value; MyBroadCast only acts on a value of 0.
                            IlnkServiceNotify(1, ret);
                            // Clearing the flag before the 15 s sleep means the while condition
                            // fails after the sleep, so each thread makes one init attempt and
                            // then ends.
                            p2pInitThFlag = false;
                            try {
                                sleep(15000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (mDebug) {
                                LogUtils.log("IlnkServiceStatus  IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，send lib ready-----ret=" + ret);
                            }
                            p2pInitThFlag = false;
                            // Already set by InitIlnkLib on success; setting it again here keeps
                            // the flag true for listeners reacting to the broadcast sent next.
                            IlnkConstant.isIlnkLibP2pOK = true;
                            IlnkServiceNotify(1, 0);
                            break;
                        }
                    }
                }
            } : p2pInitTh;
    }

    /**
     * Ends the init thread and forgets it. If the thread is still running, the flag is cleared and
     * the caller blocks in join until it finishes, which can be up to the 15 s sleep after a
     * failed attempt.
     */
    public void stopP2pInitTh() {
        if (p2pInitTh == null) {
            return;
        }
        if (p2pInitTh.isAlive()) {
                try {
                    //此处是为了保证p2p库的初始化要保证唯一性
                    p2pInitThFlag = false;
                    // An interrupt of the calling thread while waiting only prints the stack
                    // trace, and the reference is still dropped below even if the thread is still
                    // alive.
                    p2pInitTh.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
        p2pInitTh = null;
    }

    /**
     * Restarts library initialisation on a fresh thread. The old thread is always stopped and
     * joined first, so two init threads never run at once; afterwards p2pInitTh is null and, when
     * the old thread had finished or was stopped, the flag is false, which lets the branch below
     * start the new one.
     */
    public void startP2pInitTh() {
            if (mDebug) {
                LogUtils.log("startIlnkService IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，p2pInitTh=" + (p2pInitTh == null ? "null" : "existed") + ",p2pInitThFlag=" + p2pInitThFlag);
            }
            stopP2pInitTh();
            if (p2pInitTh == null && !p2pInitThFlag) {
                if (mDebug) {
                    LogUtils.log("startIlnkService IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，p2pInitTh=" + (p2pInitTh == null ? "null" : "existed"));
                }
                // The flag must be true before the thread starts, otherwise its while loop would
                // exit without calling InitIlnkLib.
                p2pInitThFlag = true;
                p2pInitTh = getP2pInitTh();
                if (null != p2pInitTh) {
                    if (!p2pInitTh.isAlive()) {
                        p2pInitTh.start();
                    }
                }
                if (mDebug) {
                    LogUtils.log("startIlnkService IlnkLibIsOk=" + IlnkConstant.isIlnkLibP2pOK +"，p2pInitTh=" + (p2pInitTh != null ? "existed" : "null"));
                }
            }
    }

    /**
     * Prepares everything the library needs and starts initialisation in the background, returning
     * true right after the thread is started rather than when init completes; false is returned
     * only for a null parameter set, with nothing else changed.
     */
    public boolean startLib(P2pParamBean p2pParam) {

        String workRoot = IlnkConstant.DEFAULT_WORK_FOLDER;
        if (null == p2pParam) {
            if(mDebug){
                LogUtils.log("startLib p2pParam==null");
            }
            return false;
        }
        if (mDebug) {
            LogUtils.log("startLib: " + p2pParam.toString() + ",workRoot=" + workRoot);
        }
        // formatP2pID normalises the configured ID; its result becomes myDID and the key for the
        // node manager created below.
        myDID = IlnkUtils.formatP2pID(p2pParam.getP2pID());

        // Each call pairs a device ID prefix with one of four server-string constants from
        // IlnkConstant; several prefixes share the same server string, and the list is passed
        // again on every startLib call.
        IlnkApiMgr.SvrAdd("QL", IlnkConstant.QL_SVRSTR);
        IlnkApiMgr.SvrAdd("YN", IlnkConstant.QL_SVRSTR);

        IlnkApiMgr.SvrAdd("FTY", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FTYA", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FTYB", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FTP", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FTZ", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FTB", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FTU", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FTD", IlnkConstant.FTY_SVRSTR);
        IlnkApiMgr.SvrAdd("FT", IlnkConstant.FTY_SVRSTR);

        IlnkApiMgr.SvrAdd("BAT", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("LBA", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("BATA", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("BATB", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("BATC", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("BATD", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("PTZ", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("PTZA", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("TBAT", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("TPTZ", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("BA", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("PT", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("TPT", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("TP", IlnkConstant.PYF_SVRSTR);
        IlnkApiMgr.SvrAdd("TB", IlnkConstant.PYF_SVRSTR);

        IlnkApiMgr.SvrAdd("PIX", IlnkConstant.PIX_SVRSTR);
        IlnkApiMgr.SvrAdd("PIZ", IlnkConstant.PIX_SVRSTR);
        IlnkApiMgr.SvrAdd("UMH", IlnkConstant.PIX_SVRSTR);
        IlnkApiMgr.SvrAdd("UMS", IlnkConstant.PIX_SVRSTR);
        IlnkApiMgr.SvrAdd("UMF", IlnkConstant.PIX_SVRSTR);
        IlnkApiMgr.SvrAdd("UM", IlnkConstant.PIX_SVRSTR);
        IlnkApiMgr.SvrAdd("PI", IlnkConstant.PIX_SVRSTR);

        IlnkApiMgr.SvrAdd("LNA", IlnkConstant.LNK_SVRSTR);
        IlnkApiMgr.SvrAdd("LNB", IlnkConstant.LNK_SVRSTR);
        IlnkApiMgr.SvrAdd("LNC", IlnkConstant.LNK_SVRSTR);
        IlnkApiMgr.SvrAdd("LNZ", IlnkConstant.LNK_SVRSTR);
        IlnkApiMgr.SvrAdd("LKZ", IlnkConstant.LNK_SVRSTR);
        IlnkApiMgr.SvrAdd("LK", IlnkConstant.LNK_SVRSTR);
        IlnkApiMgr.SvrAdd("LN", IlnkConstant.LNK_SVRSTR);
        IlnkApiMgr.SvrAdd("AX", IlnkConstant.LNK_SVRSTR);
        // An IllegalStateException from the manager constructor is only logged, leaving
        // gFriendsMgr at its previous value, possibly null, which the null checks elsewhere then
        // meet.
        try{
            gFriendsMgr = new IlnkP2pNodesMgr(this, myDID);
        }catch (IllegalStateException e){
            LogUtils.log("startIlnkService IllegalStateException --->" + e.getMessage());
        }
        // A new file-transfer manager replaces any earlier one on each call; SvcGetFileTrans and
        // nodeConnProc use this static field without a null check.
        gFileTransMgr = new IlnkFileTransMgr();
        // Initialisation runs on its own thread, because stopping an old init thread can block in
        // join.
        startP2pInitTh();
        return true;
    }

    public int getNodeNet() {
        return nodeNet;
    }

    public void setNodeNet(int nodeNet) {
        this.nodeNet = nodeNet;
    }

    /**
     * Registers a ConnectivityManager callback that keeps nowNet and IlnkConstant.crntNet in step
     * with the current network, posts event 603 when the network type changes and starts or stops
     * the node manager's friend-list status checks as networks appear and vanish.
     */
    public void registNetStatus() {
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                // Classification order matters: a network that reports both Wi-Fi and cellular
                // transports counts as Wi-Fi (1); cellular only gives 2, anything else gives 0.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {//wifi
                    nowNet = 1;
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {//移动网络
                    nowNet = 2;
                } else { //未知网络
                    nowNet = 0;
                }
                LogUtils.log("crntNet="+ IlnkConstant.crntNet+",nowNet="+nowNet);
                // Event 603 is posted only on a change of type; for example, two capability
                // updates on the same Wi-Fi both give 1 and only the first posts, and the SSID is
                // refreshed only when the new type is Wi-Fi.
                if (nowNet != IlnkConstant.crntNet){
                    IlnkConstant.crntNet = nowNet;
                    postEdwinEvent(603);
                    if (IlnkConstant.crntNet == 1){
                        IlnkConstant.crntSSID = getCrntWifi();
                    }
                }

            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                LogUtils.log("network onLinkPropertiesChanged change-->" + linkProperties.toString());
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                LogUtils.log("network onLost change-->" + network.toString());
                // Losing the network always means type 0; if the previous type was already 0 no
                // event is posted, but both saved SSIDs are still cleared.
                nowNet = 0;
                if (nowNet != IlnkConstant.crntNet){
                    IlnkConstant.crntNet = nowNet;
                    postEdwinEvent(603);
                }
                IlnkConstant.presSSID = null;
                IlnkConstant.crntSSID = null;
                // Background checks are stopped only when the library is ready and the manager
                // exists; the library itself stays initialised while the network is gone.
                if (IlnkConstant.isIlnkLibP2pOK){
                    if (gFriendsMgr != null){
                        stopWifiChkTh();
                        //无网络不检测
                        if (gFriendsMgr != null){
                            gFriendsMgr.stopFrdlistStatusChkTh();
                        }
                        long start = System.currentTimeMillis();
                        LogUtils.log("DeInitIlnkLib-->begin-->" + start);
                        LogUtils.log("DeInitIlnkLib-->end-->"+(System.currentTimeMillis()-start));
                    }
                }
            }

            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                LogUtils.log("network onAvailable change-->" + network.toString()+",crntNet="+ IlnkConstant.crntNet);
                // When a network returns and the library is ready, friend-list status checks
                // restart and one node check runs at once; nothing happens here if init has not
                // yet succeeded.
                if (IlnkConstant.isIlnkLibP2pOK) {
                    LogUtils.log("RestartIlnkLib begin isReady()=" + IlnkConstant.isIlnkLibP2pOK);
                    LogUtils.log("RestartIlnkLib end isReady()=" + IlnkConstant.isIlnkLibP2pOK);
                    if (gFriendsMgr != null) {
                        gFriendsMgr.startFrdlistStatusChkTh();
                        gFriendsMgr.nodeChkAtOnce();
                    }

                    if (IlnkConstant.isIlnkLibP2pOK) {
                        setNodeNet(3);
                    }

                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                LogUtils.log("network onUnavailable change-->");
            }
        };
        // From Android N the callback follows only the default network; on older versions a
        // request with no filters matches every network, so callbacks may arrive for several
        // networks.
        mNetConnMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNetConnMgr.registerDefaultNetworkCallback(networkCallback);
        } else {
            mNetConnMgr.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        }
    }

    /**
     * Records the process start time, subscribes to EventBus so onEventAsync receives EdwinEvent
     * posts, then registers the network callback and the service receiver and hands the doorbell
     * push handler to IlnkService.init; library start waits for startIlnkService.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        SystemValue.startupTime = SystemClock.elapsedRealtime();
        netUtils = new IlnkNetUtils(this);
        // The check avoids the exception EventBus raises when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        long diff = SystemClock.elapsedRealtime();
        LogUtils.log("stage 000--->" + (diff-SystemValue.startupTime)+",nowTime="+diff+ "IlnkConstant.isIlnkLibP2pOK=" + IlnkConstant.isIlnkLibP2pOK);
        registNetStatus();
        registeSvcReceiver();
        // A doorbell push (handleCall here and in IlnkService) opens the live view in call mode.
        mPushCallback = (ctx, did, dbDid, type, time) -> {
            // Device lookup uses the doorbell ID with session -1; when no device matches, the push
            // is dropped without showing anything.
            IlnkDevice dev = getDevice(dbDid);
            if (dev != null) {
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context rather than from another activity.
                startActivity(new Intent(this, com.dalnovo.cam.ui.aty.live.LiveSingleMjAty.class)
                        .putExtra("key_dev_info", dev).putExtra("key_dev_online", dev.isOnline())
                        .putExtra("key_is_monitor", false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        com.lanviren.IlnkService.init(mPushCallback);
        diff = SystemClock.elapsedRealtime();
        LogUtils.log("stage 000--->" + (diff - SystemValue.startupTime) +",nowTime="+diff+",IlnkConstant.isIlnkLibP2pOK=" + IlnkConstant.isIlnkLibP2pOK);
    }

    @Override
    protected void onCreateProcess() {
        // The only place the static instance is set; getInstance returns null until this runs.
        _context = this;
        LogUtils.log("----->");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregisters from EventBus; the network callback and service receiver registered in
        // onCreate are left in place here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onGotoForeground() {
    }

    @Override
    protected void onGotoBackground() {
    }

    /**
     * Returns the instance set in onCreateProcess.
     */
    public static MyApp getInstance() {
        return _context;
    }

    /**
     * 初始化 OkGo 网络请求框架
     */
    private void initOKGo() {
        // Sets up OkGo with fixed sample headers and parameters added to every request, 60 s
        // connect, read and write timeouts, no caching, three retries and a persistent cookie
        // store; OkGo.init must run before getInstance is configured.
        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");    //header不支持中文，不允许有特殊字符
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        HttpParams params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");     //param支持中文,直接传,不要自己编码
        params.put("commonParamsKey2", "这里支持中文参数");

        //必须调用初始化
        OkGo.init(this);
        try {
            // Any exception from the configuration chain is printed and ignored, leaving OkGo
            // initialised with whatever settings were applied before the failure.
            OkGo.getInstance().debug("OkGo", Level.INFO, false)
                    .setConnectTimeout(60000L)
                    .setReadTimeOut(60000L)
                    .setWriteTimeOut(60000L)
                    .setCacheMode(CacheMode.NO_CACHE)//不缓存
                    .setCacheTime(-1L)
                    .setRetryCount(3)                               //设置超时重试次数
                    .setCookieStore(new PersistentCookieStore())    //cookie持久化
                    .addCommonHeaders(headers)                      //设置全局公共头
                    .addCommonParams(params);                       //设置全局公共参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks a device up by ID with session -1 through the shared node manager; static
     * synchronized, so concurrent lookups through here are serialised on the class object.
     */
    private static synchronized IlnkDevice getDevice(String did) {
        return gFriendsMgr.gDeviceGet(0, did, -1);
    }

    /**
     * Sleeps the current thread; an interrupt is printed and swallowed, so the caller simply
     * carries on early.
     */
    private void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the default EventBus; null events are ignored.
     */
    protected void postEdwinEvent(EdwinEvent<?> event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Wraps a bare event code in an EdwinEvent with MyApp.class as its second argument; the
     * network code uses this with 601 and 603.
     */
    protected void postEdwinEvent(int eventCode) {
        postEdwinEvent(new EdwinEvent(eventCode, MyApp.class));
    }

    /**
     * EventBus delivers this method on a background thread because of its onEventAsync name. Only
     * code 9988 is handled: when the library is ready, every known device gets status 19 and is
     * updated in the node manager one by one.
     */
    public void onEventAsync(EdwinEvent event) {
        List<IlnkDevice> devList;
        if (event != null && gFriendsMgr != null) {
            devList = MyApp.gFriendsMgr.gDevicesGet();
            switch (event.getEventCode()) {
                case 9988: {
                    if (IlnkConstant.isIlnkLibP2pOK) {
                        if (devList != null && !devList.isEmpty()) {
                            for (IlnkDevice tempdev : devList) {
                                // The 50 ms pause spaces out the updates; with 10 devices the loop
                                // takes at least 500 ms on the EventBus thread.
                                sleep(50);
                                tempdev.setStatus(19);
                                MyApp.gFriendsMgr.gDevListUpdateOne(tempdev);
                            }

                        }
                    } else {
                        return;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Tracks how many activities are started to detect moves between background and foreground:
     * saving a start time when the count reaches 0 and running timeOutCheck when an activity
     * starts again after such a move.
     */
    void regLifeCycle() {
        MyApp.this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The check runs before the increment, so it fires for the first activity started
                // while the count is 0 after at least one background move.
                if (countActivedActivity == 0 && mBackgroundEver) {//只有切到后台才打开
                    Log.v(TAG, "切到前台  lifecycle");
                    timeOutCheck(activity);
                }
                countActivedActivity++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                countActivedActivity--;
                // A stop that brings the count to 0 marks the app as backgrounded; the time is
                // saved only if the switch read by isAlpSwitchOn is on, otherwise the stored start
                // time keeps its old value.
                if (countActivedActivity == 0) {
                    Log.v(TAG, "切到后台  lifecycle");
                    mBackgroundEver = true;//切到后台
                    if (isAlpSwitchOn()) {
                        saveStartTime();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Compares the current wall-clock time with the time saved by saveStartTime and only logs when
     * 3000 ms or more have passed; for example, a start time of 10000 and a current time of 14000
     * gives 4000 and logs, 12000 gives 2000 and does nothing.
     */
    public void timeOutCheck(Activity act) {
        long nowTime = System.currentTimeMillis();
        if (isAlpSwitchOn()) {
            //目的是检测隔了多少时间
            if ((nowTime - getStartTime()) >= 3000L) {
                // With no saved time getStartTime returns 0, so the difference is the whole
                // current time and this branch is taken.
                XLog.i(TAG, "超时了,请重新验证0000");
            }
        }
    }

    /**
     * Saves the current time in milliseconds under the key StartTime through the static instance.
     */
    public void saveStartTime() {
        SharedPreferencesUtil.saveLongData(_context, "StartTime", System.currentTimeMillis());
    }

    /**
     * Returns the saved time, or 0 when none is stored or reading throws.
     */
    public long getStartTime() {
        long time = 0;
        try {
            time = SharedPreferencesUtil.getLongData(_context, "StartTime", 0L);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * The switch defaults to true when no value is stored, but reads that throw give false.
     */
    public boolean isAlpSwitchOn() {
        try {
            return SharedPreferencesUtil.getBooleanData(_context, "alpswitchon", true);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 连接ilnk设备所属环境
     *
     * @param context
     */
    public void startIlnkService(Context context) {
        // Starts the library once: loads the stored parameters, or creates and stores defaults
        // when none are found, copies the host mode into SystemValue.appIlnkMode for stored
        // parameters only, and passes the set to startLib.
        P2pParamBean p2pParam = null;

        LogUtils.log("IlnkServiceStatus ->start bOnStartIlnkService="+bOnStartIlnkService);
        // The flag is set before any work, so a second call made while this runs, or after it
        // failed, also skips everything.
        if(!bOnStartIlnkService) {
            bOnStartIlnkService = true;
            //初始化ilnk连接库, 启动ilnk连接服务器
            try{
                // A database IllegalStateException leaves p2pParam null, which sends control to
                // the default-creation branch below.
                p2pParam = TbIlnkDev.shareInstance(context).getP2pParam();
            }catch (IllegalStateException e){
                LogUtils.log("IlnkServiceStatus IllegalStateException --->" + e.getMessage());
            }
            if (p2pParam != null) {
                SystemValue.appIlnkMode = p2pParam.getHostMode();
                LogUtils.log("IlnkServiceStatus p2pParam is: " + p2pParam.toString());
            } else {
                p2pParam = IlnkUtils.P2pParamDefaultCreate();
                LogUtils.log("IlnkServiceStatus p2pParam is null,create new: " + p2pParam.toString());
                try{
                    // A failed store is only logged; startLib still runs with the in-memory
                    // defaults.
                    TbIlnkDev.shareInstance(context).addP2pParam(p2pParam);
                }catch (IllegalStateException e){
                    LogUtils.log("IlnkServiceStatus IllegalStateException --->" + e.getMessage());
                }

            }
            //以下启动ilnk
            startLib(p2pParam);
        }
    }

    /**
     * Starts the Wi-Fi name polling thread when connected and stops it when not.
     */
    @Override
    public void onNetChanged(boolean isConnected) {
        LogUtils.log("isConnected" + isConnected);
        // 网络状态发生变化时调用
        if (isConnected){
            startWifiChkTh();
        }else{
            stopWifiChkTh();
        }
    }

    /**
     * Registers MyBroadCast for ILNK_ACTION_SVCNOTIFY on the application context; from API 33 it
     * is registered with RECEIVER_EXPORTED, earlier versions use the call without flags.
     */
    private void registeSvcReceiver(){
        myBd = new MyApp.MyBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
        Context context = getApplicationContext();
        if(context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(myBd, filter,Context.RECEIVER_EXPORTED);
            }else{
                context.registerReceiver(myBd, filter);
            }
            if (mDebug) {
                LogUtils.log("regist baseReceiver");
            }
        }else{
            LogUtils.log("null==context---->");
        }
    }

    /**
     * Unregisters the service receiver; only the platform's "Receiver not registered" error is
     * ignored, other IllegalArgumentExceptions are rethrown.
     */
    private void unRegisteSvcReceiver(){
        Context context = getApplicationContext();
        if(context != null) {
            try{
                context.unregisterReceiver(myBd);
            }catch (IllegalArgumentException e){
                if (!e.getMessage().contains("Receiver not registered")) {
                    throw e;
                }
            }
        }
        if (mDebug) {
            LogUtils.log("unregist baseReceiver");
        }
    }

    /**
     * Receives the broadcasts sent by IlnkServiceNotify; only type 1 is handled, and a value of 0
     * (library ready) starts the node manager's friend-list status checks.
     */
    private class MyBroadCast extends IlnkSvcReceiver {
        @Override
        protected void onIlnkNotify(int notifyType, Object cntObj) {

            Bundle bundle = new Bundle();
            switch (notifyType) {
                case 1://初始化结果通知
                    // The value is unboxed before anything else, so a type-1 notification must
                    // carry an Integer.
                    int ntRet = (Integer) cntObj;
                    LogUtils.log("IlnkServiceStatus -->notifyType=" + notifyType + "--->cntObj=" + ((cntObj != null) ? "ok,value=" + ntRet : ""));
                    if (ntRet == 0) {
                        LogUtils.log("IlnkServiceStatus -->OK");
                        if (gFriendsMgr != null){
                            gFriendsMgr.startFrdlistStatusChkTh();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Library callback subclass that forwards device broadcasts and remote-control learning data
     * to mMsgHandler as messages instead of handling them on the calling thread.
     */
    private class myIpcCallback extends SimpleIpcLibCallBack {
        @Override
        public void CB_DevBroadcast(int LiveChannel, P2pNodeBase node) {
            super.CB_DevBroadcast(LiveChannel, node);
            LogUtils.log("CB_DevBroadcast:type="+LiveChannel+",node="+node.toString());
            // The node is put into the bundle as a Parcelable with key data and the broadcast type
            // under key type, sent as MSG_DEV_BROADCAST.
            Message msg = mMsgHandler.obtainMessage();
            Bundle bundle = new Bundle();
            msg.what = MSG_DEV_BROADCAST;
            bundle.putInt("type",LiveChannel);
            bundle.putParcelable("data",node);
            msg.setData(bundle);
            mMsgHandler.sendMessage(msg);
        }

        @Override
        public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean iPassThrough) {
            super.CB_DevPassThrough(did, sit, cmdRet, iPassThrough);
            LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + iPassThrough.getLen());

            // Only non-negative parse results are looked at; the content must be at least 12
            // bytes, the size of the custom header read by CmdPars.ParseCustCmdHdr.
            if (cmdRet >= 0) {
                byte[] bContent = iPassThrough.getData();
                if (bContent == null) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                }
                if (bContent.length < 12) {
                    LogUtils.log("passThrough,bContent=null");
                    return;
                }
                LogUtils.log("passThrough,bContent.len=" + bContent.length);
                CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);
                if (cmdHdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }
                int cmdType = cmdHdr.getCmdType();
                LogUtils.log("passThrough,cmdType=" + cmdType);
                //自定义通知
                if (cmdType == 4113) {
                    // The payload is everything after the 12-byte header; a 20-byte content, for
                    // example, gives an 8-byte payload passed with length 8.
                    byte[] bPlload = new byte[bContent.length - 12];
                    System.arraycopy(bContent, 12, bPlload, 0, bContent.length - 12);//去掉前12byte;
                    LearnRmtCtrlBean learnRmtCtrl = new LearnRmtCtrlBean();
                    int iRet = CmdPars.GetLearnRmtCtrl(bPlload, bContent.length - 12, learnRmtCtrl);
                    if (iRet >= 0) {//有意义的收到
                        LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + learnRmtCtrl.getType());
                        // The parsed bean is kept in mLearnRmtCtrl and the message carries only
                        // the session and ID, so the handler must read the bean from the field.
                        mLearnRmtCtrl = learnRmtCtrl;
                        Message msg = mMsgHandler.obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putInt(IlnkConstant.STR_SIT, sit);
                        bundle.putString(IlnkConstant.STR_DID, did);
                        msg.setData(bundle);
                        msg.what = MSG_LEARN_RMTCTRL;
                        msg.sendToTarget();
                    }
                }
            }
        }
    }

    /**
     * Always starts a fresh polling thread; an existing one is interrupted and replaced, which
     * ends its loop when the interrupt hits its sleep.
     */
    private void startWifiChkTh(){
        if (mWifiChkTh == null){
            bWifiChkOn = true;
            mWifiChkTh = new Thread(new wifiChkTh());
        }else{
            mWifiChkTh.interrupt();
            mWifiChkTh = null;
            bWifiChkOn = true;
            mWifiChkTh = new Thread(new wifiChkTh());
        }
        // The old thread may still be inside one iteration when the new one starts, and both read
        // the same bWifiChkOn flag that was set back to true.
        mWifiChkTh.start();
    }

    /**
     * Clears the flag and interrupts the thread if there is one, but keeps the reference, so the
     * next start goes through the replace branch; the SSID is cleared and event 601 posted even
     * when no thread existed.
     */
    private void stopWifiChkTh(){
        if (mWifiChkTh != null){
            LogUtils.log("aaaaaaaaaaaaaaaaaaaaaaaa");
            bWifiChkOn = false;
            mWifiChkTh.interrupt();
        }
        SystemValue.crntSSID = null;
        postEdwinEvent(601);
    }

    /**
     * Polls the current Wi-Fi name once a second while bWifiChkOn is true and stops at the first
     * real name, posting event 601 for it.
     */
    private class wifiChkTh implements Runnable{

        @Override
        public void run() {
            while (bWifiChkOn){
                try {
                    // An interrupt during the sleep ends the loop; this is how startWifiChkTh and
                    // stopWifiChkTh stop an old thread.
                    Thread.sleep(1000);
                }catch (InterruptedException e){
                    LogUtils.log("startSearch1--error");
                    e.printStackTrace();
                    break;
                }
                LogUtils.log("startSearch1");
                SystemValue.crntSSID = getCrntWifi();
                // Android reports "<unknown ssid>" when the name is not available, so that value,
                // null and empty keep the loop polling.
                if (SystemValue.crntSSID != null
                        && !SystemValue.crntSSID.isEmpty()
                        && !SystemValue.crntSSID.equalsIgnoreCase("<unknown ssid>")){
                    postEdwinEvent(601);
                    LogUtils.log("NetworkInfo.State.CONNECTED--->"+(SystemValue.crntSSID!=null&&!SystemValue.crntSSID.isEmpty()?SystemValue.crntSSID:"null"));
                    break;
                }
            }
        }
    }

    /**
     * Reads the network status, security and info from IlnkNetUtils and returns the SSID when the
     * status is 1001; any other status returns an empty string, and the SSID helper can also
     * return null.
     */
    public String getCrntWifi() {
        netStatus = netUtils.getNetStatus();
        String crntSsid;
        String wifiinfo = IlnkNetUtils.getWifiInfo();
        int sec = netUtils.getSecurity();
        //wifi 已连接状态
        if (1001 == netStatus) {
            crntSsid = netUtils.getWifiSSID();
            if (crntSsid != null) {
                crntSsid.equalsIgnoreCase("<unknown ssid>");
            }
        } else {
            crntSsid = "";
        }
        LogUtils.log("crntWifi[netStats=" + netStatus + ",sec=" + sec + "]-->"+wifiinfo);
        return crntSsid;
    }

    /**
     * Parses a trimmed decimal string, returning 0 when it is not a valid int; for example " 42 "
     * gives 42 and "4k" gives 0.
     */
    private static int getI2S(String iStr) {
        int ret = 0;
        try {
            ret = Integer.parseInt(iStr.trim());
        } catch (NumberFormatException e) {
            ret = 0;
        }
        return ret;
    }

    //解析录影文件列表
    public static List<FileTransferBean> getRecFileList(String content, int nbFiles){
        // Builds transfer beans from the key=value text for entries 0 to nbFiles-1, reading
        // record_name0[i]= and record_size0[i]=. An entry is kept only when its size is present,
        // its name is not empty and the name splits on underscores into more than four parts; the
        // size is stored as the bean's offset.
        List<FileTransferBean> fl = new ArrayList<FileTransferBean>();
        String cnt;
        boolean isBreak = false;
        FileTransferBean fb;
        String sOffset;
        int iOffset;
        for(int i=0;i<nbFiles;i++){
            cnt = IlnkUtils.GetStrFromString(content,"record_name0["+i+"]=");
            sOffset = IlnkUtils.GetStrFromString(content,"record_size0["+i+"]=");
            // A missing size skips the entry even when its name is present; a non-numeric size
            // becomes 0 through getI2S.
            if(sOffset != null){
                iOffset = getI2S(sOffset);
                if(cnt != null&&!cnt.isEmpty()){
                    String[] tn = cnt.split("_");
                    // Example: a name with four underscores such as a_b_c_d_e gives five parts and
                    // is kept, while a_b_c_d gives four and is dropped.
                    if(tn.length > 4) {
                        fb = new FileTransferBean();
                        fb.setFilename(cnt);
                        fb.setOffset(iOffset);
                        fl.add(fb);
                    }
                }
            }
            if(i == nbFiles-1){
                isBreak = true;
            }
            if (isBreak) {
                break;
            }
        }
        return fl;
    }

    //处理GetSdRecFileList返回消息
    private void getAck_SdRecFileList(String did,int sit,byte[] bContent){
        // Decodes the acknowledgement bytes as text with the platform charset and reads
        // record_num0, PageIndex, PageSize, RecordCount and PageCount; if any key is missing
        // nothing is sent to listeners, and a present but non-numeric value throws
        // NumberFormatException from Integer.parseInt.
        String cmdContent = new String(bContent);

        String sRecCount = IlnkUtils.GetStrFromString(cmdContent,"record_num0=");
        if(sRecCount != null)
        {
            int rCount = Integer.parseInt(sRecCount);//文件总个数
            //######################分页信息######################
            String sRecPageIndex = IlnkUtils.GetStrFromString(cmdContent,"PageIndex=");
            if(sRecPageIndex != null){
                int rPageIndex = Integer.parseInt(sRecPageIndex);//当前页号
                String sPageSize = IlnkUtils.GetStrFromString(cmdContent,"PageSize=");
                if(sPageSize != null){
                    int nPageSize= Integer.parseInt(sPageSize);//每页文件个数
                    String sRecordCount = IlnkUtils.GetStrFromString(cmdContent,"RecordCount=");
                    if(sRecordCount != null){
                        int nRecordCount= Integer.parseInt(sRecordCount);//文件总个数
                        String sPageCount = IlnkUtils.GetStrFromString(cmdContent,"PageCount=");
                        if(sPageCount != null){
                            int nPageCount= Integer.parseInt(sPageCount);//总页数
                            //######################end of 分页信息######################
                            if(mDebug) {
                                LogUtils.log("rCount=" + rCount + ",rPageIndex=" + rPageIndex + ",nPageSize=" + nPageSize
                                        + ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);
                            }
                            // No records is reported as a plain CB_CmdAck for command 8453 with
                            // result 0 instead of an empty list.
                            if(rCount == 0){//没有文件记录
                                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                    if (null != cb) {
                                        cb.CB_CmdAck(did,sit,8453, 0);
                                    }
                                }

                            }else{
                                // record_num0 is both the reported count and the number of entries
                                // read, and no listener is called when filtering in getRecFileList
                                // leaves the list empty.
                                List<FileTransferBean> recFileList = getRecFileList(cmdContent, rCount);
                                if(recFileList.size()>0){
                                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                        if(mDebug) {
                                            LogUtils.log("CB_SdRecFileListEx-->" + did + ",gwChannel=" + sit);
                                        }
                                        if (null != cb) {
                                            cb.CB_SdRecFileListEx(did,sit,recFileList, nPageCount, rPageIndex, rCount, nRecordCount);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds root/libWkFolder/ID/video with every dash removed from the ID, for example
     * ABC-123-XYZ gives a folder named ABC123XYZ; the three methods below differ only in the last
     * segment.
     */
    public String DevVideoFolderGet(String newDid) {
        String folder = IlnkUtils.getIlnkRoot(this) + "/" + libWkFolder + "/" + newDid.replace("-", "") + "/video";
        return folder;
    }

    public String DevLapsedFolderGet(String newDid) {
        String folder = IlnkUtils.getIlnkRoot(this) + "/" + libWkFolder + "/" + newDid.replace("-", "") + "/splcap";
        return folder;
    }

    public String DevPhotoFolderGet(String newDid) {
        String folder = IlnkUtils.getIlnkRoot(this) + "/" + libWkFolder + "/" + newDid.replace("-", "") + "/photo";
        return folder;
    }

    public String DevDownFolderGet(String newDid) {
        String folder = IlnkUtils.getIlnkRoot(this) + "/" + libWkFolder + "/" + newDid.replace("-", "") + "/down";
        return folder;
    }



    /**
     * Adds a listener under IlnkCbHandle, recreating the set if it is null; null listeners are
     * ignored and a listener already present is not added again.
     */
    public static void addP2PAppCallBack(SimpleIpcLibCallBack callBack) {
        if(null != callBack) {
            synchronized (IlnkCbHandle) {
                if(null == mP2PAppCallBack){
                    mP2PAppCallBack = new LinkedHashSet<SimpleIpcLibCallBack>();
                }
                mP2PAppCallBack.add(callBack);
            }
        }
    }

    /**
     * Removes a listener under IlnkCbHandle; null or an empty set leaves nothing to do.
     */
    public static void removeP2PAppCallBack(SimpleIpcLibCallBack callBack) {
        if(null != callBack) {
            synchronized (IlnkCbHandle) {
                if(null != mP2PAppCallBack && !mP2PAppCallBack.isEmpty())
                    mP2PAppCallBack.remove(callBack);
            }
        }
    }

    /**
     * Stores the parameters through TbIlnkDev and returns its result code; the in-memory static
     * p2pParam is not changed.
     */
    public int addP2pParam(P2pParamBean p2pParam){
        int ret = TbIlnkDev.shareInstance(this).addP2pParam(p2pParam);
        return  ret;
    }

    /**
     * Reads the stored parameters from the database each call, unlike the static p2pParam field.
     */
    public P2pParamBean getP2pParam(){
        P2pParamBean p2pParam = TbIlnkDev.shareInstance(this).getP2pParam();
        return  p2pParam;
    }

    public void setIlnkBizStatus(boolean isOk){
        IlnkBizIsOk = isOk;
    }

    /**
     * Handles a connect event: the peer is looked up first in the device list and then in the
     * friend list. A known device is updated in place, while an unknown peer becomes or updates a
     * friend entry and is reported to listeners through CB_FriendConnect; file transfers for the
     * session are then reset.
     */
    private void nodeConnProc(String did,int sit,FriendConnBean connBean) {
        IlnkDevice node = null;
        IlnkFriend nFris = null;
        if (gFriendsMgr != null) {
            // The lookup uses the peer ID from the connect bean and the event's session, not the
            // did argument.
            node = gFriendsMgr.gDeviceGet(0, connBean.getP2pID(), sit);
            if (node != null) {
                node.setMode(connBean.getP2pMode());
                node.setSit(sit);
                node.setIpAddr(connBean.getIpAddr());
                node.setStatus(10);
                node.setReConnTimes(0);
                // bCorD is 1 when the event's did equals our own ID and 0 otherwise; the same rule
                // is applied to friends below and in LgnUsrProc.
                if(IlnkUtils.isSameId(did,myDID)){
                    node.setbCorD(1);
                }else{
                    node.setbCorD(0);
                }
                if(mDebug) {
                    LogUtils.log("connProc in devicelist--->" + node.toString());
                }
                // Device connections update the device list but are not passed to
                // CB_FriendConnect.
                gFriendsMgr.gNodeListUpdateOne(node,0);
            }else {
                nFris = gFriendsMgr.gFriendGet(0, connBean.getP2pID(), sit);
                if (nFris != null) {
                    if(mDebug) {
                        LogUtils.log("existed-->connProc in friendList--->" + nFris.getDevId());
                    }
                }else{
                    // A new friend entry uses the formatted ID as both ID and name and our own ID
                    // as user and password; an ID that cannot be formatted ends the method before
                    // any listener call or file-transfer reset.
                    nFris = new IlnkFriend();
                    String fid = IlnkUtils.formatP2pID(connBean.getP2pID());
                    if(fid == null){
                        return;
                    }
                    nFris.setDevId(fid);
                    nFris.setDevName(fid);
                    nFris.setUser(myDID);
                    nFris.setPwd(myDID);
                    if(mDebug){
                        LogUtils.log("unexisted-->connProc in friendList--->" + nFris.getDevId());
                    }
                }
                nFris.setSit(sit);
                nFris.setStatus(10);
                nFris.setReConnTimes(0);
                if(IlnkUtils.isSameId(did,myDID)){
                    nFris.setbCorD(1);
                }else{
                    nFris.setbCorD(0);
                }
                // When the friend list refuses the update, the method returns before notifying
                // listeners and before resetting file transfers.
                if(!gFriendsMgr.gFrdListUpdateOne(nFris)){
                    return;
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    cb.CB_FriendConnect(did, sit, connBean);
                }
            }
            // Runs for updated devices and for accepted friends, with true as the first argument;
            // session events in iLnk_Event call the same reset with false.
            gFileTransMgr.resetFileTrans(true,did,sit);
        }
    }

    /**
     * When a broadcast's node ID matches a known device, a session to that device is started
     * again; every broadcast, known or not, is then passed to listeners with dtype, which
     * iLnk_Event sets to the parse result.
     */
    private void nodeBroadcastProc(String did, int dtype, P2pNodeBase node) {
        IlnkDevice node1 = null;
        if (gFriendsMgr != null) {
            //只是启动节点连接
            node1 = gFriendsMgr.gDeviceGet(0, node.getsID(), -1);
            if (node1 != null) {//id一致说明要重新连接
                if(mDebug) {
                    LogUtils.log("get DevBroadcast\n");
                }
                gFriendsMgr.thSessionStartEx(0,node1);
            }
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                cb.CB_DevBroadcast(dtype, node);
            }
        }

    }

    /**
     * 线程安全处理
     *
     */
    public synchronized void handleCall(String did, String dbDid, String t, long time) {
        // Synchronized on the application instance, so push calls from different threads reach
        // mPushCallback one at a time; the type string goes through StringUtils.toInt before the
        // call.
        int iType = StringUtils.toInt(t);
        if (mPushCallback != null) {
            if(mDebug) {
                LogUtils.log("handlecalll push " + dbDid + ",callType=" + t);
            }
            mPushCallback.onPushCallback(this, did, dbDid, iType, time);
        }
    }

    /**
     * Turns a doorbell alarm into a push call. Alarms are dropped when the node manager is
     * missing, the doorbell ID is empty or shorter than 3 characters, or the device status is 16
     * or 11, which the log calls not logged in. The alarm time becomes Unix seconds and goes to
     * handleCall.
     */
    @Override
    public void CallBack_AlarmNotifyDoorBell(String did, String dbDid, String alarmType, String alarmTime) {
        int nDevStatus;
        if (gFriendsMgr == null) return;
        if (StringUtils.isEmpty(dbDid) || dbDid.length() < 3) {
            LogUtils.log("StringUtils.isEmpty(dbDid)");
            return;
        }
        nDevStatus = gFriendsMgr.gDevStatusGet(0, dbDid, -1);
        if ((nDevStatus == 16) || (nDevStatus == 11)) {
            LogUtils.log("devStatus--NOT_LOGIN");
            return;
        }
        long time;
        // Strings shorter than 21 characters, and those starting with 1970 (the code comment says
        // the device time was not obtained), fall back to the current time in seconds.
        if (alarmTime != null && alarmTime.length() >= 21) {
            if (!alarmTime.startsWith("1970")) {
                // Keeps characters 0 to 9, then 15 to 16, 18 to 19 and 21 onward, joined with a
                // space and two colons, and parses the result with DateTimeUtil; the millisecond
                // result is divided by 1000.
                alarmTime = alarmTime.substring(0, 10) + " " + alarmTime.substring(15, 17) + ":" + alarmTime.substring(18, 20) + ":" + alarmTime.substring(21);
                time = DateTimeUtil.getDateMills(alarmTime) / 1000;
            } else {//设备的时间没有获取到
                time = System.currentTimeMillis() / 1000;
            }
        } else {
            time = System.currentTimeMillis() / 1000;
        }
        if (alarmType != null) {
            LogUtils.log("to-handleCall");
            handleCall(did, dbDid, alarmType, time);
        }
    }

    /**
     * Relays a live video frame to every listener under IlnkCbHandle without any filtering; the
     * next three overrides follow the same pattern for playback, YUV and H.26x frames.
     */
    @Override
    public void iLnk_LiveVideo(String did, int sit, int iCodec, byte[] pbuf, int len, int w, int h, int fs, int utc, int ticks) {
        synchronized (IlnkCbHandle) {
            if(null != mP2PAppCallBack){
                for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                    mcb.iLnk_LiveVideo(did,sit,iCodec,pbuf,len, w, h, fs, utc, ticks);
                }
            }
        }
    }

    @Override
    public void iLnk_PlayVideo(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc) {
        synchronized (IlnkCbHandle) {
            if(null != mP2PAppCallBack){
                for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                    mcb.iLnk_PlayVideo(did,sit,pbuf,len, w, h, fs, utc);
                }
            }
        }
    }

    @Override
    public void iLnk_YuvVideo(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc)
    {
        synchronized (IlnkCbHandle) {
            if(null != mP2PAppCallBack){
                for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                    mcb.iLnk_YuvVideo(did,sit,pbuf,len, w, h, fs, utc);
                }
            }
        }
    }

    @Override
    public void iLnk_H26xVideo(String did, int sit, int iCodec, byte[] pbuf, int fs, int utc, int ticks)
    {
        synchronized (IlnkCbHandle) {
            if(null != mP2PAppCallBack){
                for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                    mcb.iLnk_H26xVideo(did,sit,iCodec,pbuf,fs, utc, ticks);
                }
            }
        }
    }



    /**
     * Frames delivered through this entry point are dropped; listeners are not called.
     */
    @Override
    public void iLnk_LiveVideo0(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc, int ticks)
    {}

    /**
     * Routes a data block by dataType to the matching listener method, and unlisted types are
     * skipped. Listeners are called for each block in registration order while IlnkCbHandle is
     * held, so a slow listener delays all others and the library thread.
     */
    @Override
    public void iLnk_DataBlock(String did, int sit, int iCodec, int dataType, byte[] buf, int len, int para1, int para2, int para3, int flag)
    {
        synchronized (IlnkCbHandle) {
            if(null != mP2PAppCallBack){
                for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                    switch (dataType) {
                        case 0:
                            // The H.264 callbacks (types 0, 4 and 5) receive para3 before para2,
                            // while the YUV callbacks receive para1, para2, para3 in order and the
                            // MJPEG ones get only para1 and para2.
                            mcb.CB_LiveH264(did, sit, iCodec, buf, len, para1, para3,para2);
                            break;
                        case 1:
                            mcb.CB_LiveYuv(did, sit, iCodec, buf, len, para1, para2, para3, flag);
                            break;
                        case 2:
                            mcb.CB_LiveMjpg(did, sit, iCodec, buf, len, para1, para2);
                            break;
                        case 4:
                            mcb.CB_PeerPlayH264(did, sit, iCodec, buf, len, para1, para3,para2);
                            break;
                        case 5:
                            mcb.CB_LocalPlayH264(did, sit, iCodec, buf, len, para1, para3,para2);
                            break;
                        case 7:
                            mcb.CB_PeerPlayYuv(did, sit, iCodec, buf, len, para1, para2, para3, flag);
                            break;
                        case 8:
                            mcb.CB_LocalPlayYuv(did, sit, iCodec, buf, len, para1, para2, para3, flag);
                            break;
                        case 9:
                            mcb.CB_MergeYuv(did, sit, iCodec, buf, len, para1, para2, para3, flag);
                            break;
                        case 10:
                            mcb.CB_PeerPlayMjpg(did, sit, iCodec, buf, len, para1, para2);
                            break;
                        case 11:
                            mcb.CB_LocalPlayMjpg(did, sit, iCodec, buf, len, para1, para2);
                            break;
                        // Type 255 passes only the buffer, length and para2 to CB_PeerCustData.
                        case 255:
                            mcb.CB_PeerCustData(did, sit, buf, len, para2);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Entry point for every command or acknowledgement from a device; under IlnkCbHandle,
     * acknowledgements (bit 0x100 set) go to iLnkAckPrcNew and all other commands to
     * iLnkCmdPrcNew, and nothing is done when the listener set is null.
     */
    @Override
    public  void iLnk_CmdRecv(String did, int sit, int iCmd,byte[] cmdContent,int cmdLen) {
        if(mDebug) {
            LogUtils.log("did: " + did + " , cmdType: " + iCmd + " ,sessionID: " + sit + " ,cmdLen: " + cmdLen);
        }
        synchronized (IlnkCbHandle) {
            if(null != mP2PAppCallBack){
                if(isCmdAck(iCmd)){//应答消息处理
                    iLnkAckPrcNew(did,sit,iCmd,cmdContent,cmdLen);//针对单个命令设计对应的接口
                }else{
                    iLnkCmdPrcNew(did,sit,iCmd,cmdContent,cmdLen);
                }
            }
        }
    }

    /**
     * Handles commands sent by a peer; only the listed codes reach listeners, each through its own
     * callback, and others are logged and dropped.
     */
    private void iLnkCmdPrcNew(String did, int sit, int iCmd, byte[] cmdContent, int cmdLen) {
        if(mDebug) {
            LogUtils.log("did: " + did + " , cmdType: " + iCmd + " ,sessionID: " + sit + " ,cmdLen: " + cmdLen);
        }
        switch (iCmd) {
            case 4128: {
                DevUserBean user = new DevUserBean("","");
                // The login user is parsed and checked; a non-zero result means either parsing
                // failed or the account could not be turned into an ID, and only then are
                // listeners told through CB_AnonymousAccess.
                int iLgnUsr = LgnUsrChk( did, sit, cmdContent, cmdLen,user);
                if (iLgnUsr != 0) {
                    if(mDebug) {
                        LogUtils.log("lgnUsr-->" + user.getAccount());
                    }
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (null != cb) {
                            cb.CB_AnonymousAccess(user);
                        }
                    }
                }
                break;
            }
            case 8202:
                if(mDebug) {
                    LogUtils.log("ACK_SD_PIC_CAPTURE/CMD_SD_PIC_CAPTURE");
                }
                break;
            // The log names this code CMD_NET_WIFI_SCAN.
            case 24579://不处理，但不能抛给应用层
                if(mDebug) {
                    LogUtils.log("IlnkCmdDef.CMD_NET_WIFI_SCAN");
                }
                break;
            case 28672: {//app账号节点同步
                FriendMsgExBean fMsgEx = new FriendMsgExBean();
                if(mDebug) {
                    LogUtils.log("get friendMsgEx:" + did + ",sit=" + sit + ",len=" + cmdLen);
                }
                // A negative parse result ends the method, so listeners get CB_FriendMsgEx only
                // for a parsed message.
                int ret = IpcByte2ObjectParser.ParseFriendMsgEx(cmdContent, cmdLen, fMsgEx);
                if (ret < 0) {
                    if(mDebug) {
                        LogUtils.log("ret=" + ret + ",get friendMsg:" + did + ",sit=" + sit);
                    }
                    return;
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_FriendMsgEx(did, sit, fMsgEx);
                    }
                }
                break;
            }
            // These commands are passed to listeners unparsed, through their own iLnk_CmdRecv.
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
            case 12325:
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.iLnk_CmdRecv(did, sit, iCmd, cmdContent, cmdLen);
                    }
                }
                break;
            case 20735: {
                PassThroughBean passThroughBean = new PassThroughBean();
                if(mDebug) {
                    LogUtils.log("1-CB_DevPassThrough---->" + mP2PAppCallBack.size());
                }
                // Listeners receive the parse result even when it is negative, together with
                // whatever the bean holds, so each one must check cmdRet itself.
                int cmdRet = IpcByte2ObjectParser.ParsePassthrough(cmdContent, cmdLen, passThroughBean);
                if(mDebug) {
                    LogUtils.log("2-CB_DevPassThrough---->" + mP2PAppCallBack.size());
                }
                int index = 0;
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if(mDebug) {
                        LogUtils.log("3-" + index + ",CB_DevPassThrough---->" + mP2PAppCallBack.size());
                    }
                    if (null != cb) {
                        if(mDebug) {
                            LogUtils.log("4-" + index + ",CB_DevPassThrough---->" + mP2PAppCallBack.size());
                        }
                        cb.CB_DevPassThrough(did, sit,cmdRet,passThroughBean);

                    }
                    index++;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Adds or updates a friend entry for a user who logged in. Returns 0 when the friend list was
     * updated or when the node manager is missing, and -1 when the account is not known and cannot
     * be formatted as an ID.
     */
    private int LgnUsrProc(String did,int sit,DevUserBean user){
        IlnkFriend nFris = null;
        if (gFriendsMgr != null) {
            // Lookup is by account with session -1, so an entry from any session matches.
            nFris = gFriendsMgr.gFriendGet(0, user.getAccount(), -1);
            if (nFris != null) {
                if(mDebug) {
                    LogUtils.log("existed-->lgnUsr connProc in friendList--->" + nFris.getDevId());
                }
            }else{
                String fid = IlnkUtils.formatP2pID(user.getAccount());
                if(fid != null){
                    nFris = new IlnkFriend();
                    nFris.setDevId(fid);
                    nFris.setDevName(fid);
                    nFris.setUser(myDID);
                    nFris.setPwd(myDID);
                    if(mDebug){
                        LogUtils.log("unexisted-->lgnUsr connProc in friendList--->" + nFris.getDevId());
                    }
                }

            }
            // Existing and new entries get the same session, status 10, reconnect count 0 and
            // bCorD rule as in nodeConnProc; the update result of gFrdListUpdateOne is not checked
            // here.
            if(nFris != null){
                    nFris.setSit(sit);
                    nFris.setStatus(10);
                    nFris.setReConnTimes(0);
                    if(IlnkUtils.isSameId(did,myDID)){
                        nFris.setbCorD(1);
                    }else{
                        nFris.setbCorD(0);
                    }
                    gFriendsMgr.gFrdListUpdateOne(nFris);
                    return 0;
                }
            if(mDebug) {
                LogUtils.log("lgnUsr access name not id -->" + user.getAccount());
            }
            return -1;
        }
        return 0;
    }

    /**
     * Parses the user from the command bytes into the given bean and, only when parsing returns 0,
     * checks it against the friend list; the first non-zero result is returned.
     */
    private int LgnUsrChk(String did,int sit,byte[] cmdContent,int cmdLen,DevUserBean user) {
        int iRet = IpcByte2ObjectParser.ParseUser(cmdContent,cmdLen,user);
        if(iRet == 0){
            if(mDebug){
                LogUtils.log("get login user: "+user.getAccount());
            }
            iRet = LgnUsrProc(did,sit,user);
        }
        return iRet;
    }

    /**
     * Handles acknowledgements for commands this side sent. The code from the whole payload is
     * computed first, a payload of just 4 bytes is reported as a plain CB_CmdAck, and larger
     * payloads are parsed per command into the listener method for that reply.
     */
    private void iLnkAckPrcNew(String did, int sit, int iCmd, byte[] cmdContent, int cmdLen) {
        int cmdRet = IpcByte2ObjectParser.ParseCmdAck(cmdContent,cmdLen);
        if(mDebug){
            LogUtils.log(did+"--> cmdType="+iCmd+",cmdRet="+cmdRet+",cmdLen="+cmdLen);
        }
        // Example: command 4360 with a 4-byte payload yields CB_CmdAck rather than CB_DevStatus;
        // 16659 is excluded so it always reaches the file-control branch.
        if((cmdLen == 4)&&iCmd != 16659){
            //只有应答码，直接回调出去
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (null != cb) {
                    cb.CB_CmdAck(did,sit,iCmd, cmdRet);
                }
            }
            return;
        }
        switch (iCmd) {
            // Listeners receive the parse result and the bean even when parsing fails, which
            // applies to most typed branches here.
            case 4360: {
                DevStatusBean devStatus = new DevStatusBean();
                int iRet = IpcByte2ObjectParser.ParseDevStatus(cmdContent, cmdLen, devStatus);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_DevStatus(did,sit,iRet,devStatus);
                    }
                }
                break;
            }
            case 4361: {
                FirmwareUpgradBean upgrad = new FirmwareUpgradBean();
                int ret = IpcByte2ObjectParser.ParseUpgradeCfg(cmdContent, cmdLen, upgrad);
                if(mDebug){
                    LogUtils.log("get Upgrade["+ret+"]--->did=" + did +",cmdLen="+cmdLen+",byte[].size="+cmdContent.length);
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_DevUpgradeCfg(did,sit,ret,upgrad);
                    }
                }
                break;
            }
            case 4417: {
                DatetimeBean time = new DatetimeBean();
                int ret2 = IpcByte2ObjectParser.ParseCmdTimeGet(cmdContent,cmdLen,time);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_Datetime(did,sit,ret2,time);
                    }
                }
                break;
            }
            case 4402: {
                SysOprBean sysOpr = new SysOprBean();
                int ret7 = IpcByte2ObjectParser.ParseSysOprs(cmdContent,cmdLen,sysOpr);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_SysOprPolicy(did,sit,ret7,sysOpr);
                    }
                }
                break;
            }
            case 4403: {
                P2pParamBean p2pParam = new P2pParamBean();
                int ret6 = IpcByte2ObjectParser.ParseP2pParam(cmdContent,cmdLen,p2pParam);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_P2pParam(did,sit,ret6,p2pParam);
                    }
                }
                break;
            }
            case 4353: {
                // The length must cover the 4-byte result code and fit in the array; otherwise the
                // reply is dropped without any listener call.
                if (cmdContent == null || cmdLen < 4 || cmdLen > cmdContent.length) {
                    if(mDebug) {
                        LogUtils.log("error cmdAck----cmdtype=" + iCmd + ",cmdLen=" + cmdLen);
                    }
                    return;
                }
                // The first 4 bytes are the result code and the rest is the raw configuration; for
                // example a cmdLen of 36 gives a 32-byte configuration array.
                int ret5 = IpcByte2ObjectParser.ParseCmdAck(cmdContent, 4);
                int cfgLen = cmdLen - 4;
                byte[] cfg = new byte[cfgLen];
                System.arraycopy(cmdContent, 4, cfg, 0, cfgLen);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_DevDftCfg(did,sit,ret5,cfg);
                    }
                }
                break;
            }
            // These replies carry more than the 4-byte code but only the parsed code is forwarded,
            // the same way as the group below.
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
                if(mDebug) {
                    LogUtils.log("命令" + iCmd + ",cmdRet=" + cmdRet);
                }
                int cmdRet1 = IpcByte2ObjectParser.ParseCmdAck(cmdContent,cmdLen);
                if(mDebug) {
                    LogUtils.log("命令" + iCmd+",cmdRet="+cmdRet1);
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_CmdAck(did,sit,iCmd, cmdRet1);
                    }
                }
                break;
            }
            case 8448:
            case 8455:
            case 12544:
            case 12545:
            case 12546:
            case 12547:
            case 12560:
            case 12561:
            case 12563:
            case 12564:
            case 12566:
            case 12567:
            case 12568:
            case 24833:
            case 24836: {
                int cmdRet1 = IpcByte2ObjectParser.ParseCmdAck(cmdContent,cmdLen);
                if(mDebug) {
                    LogUtils.log("命令" + iCmd+",cmdRet="+cmdRet1);
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_CmdAck(did,sit,iCmd, cmdRet1);
                    }
                }
                break;
            }
            case 8450: {
                SdStoragePolicyBean sdPolicy = new SdStoragePolicyBean(0,0,0,0);
                int ret8 = IpcByte2ObjectParser.ParseSdStoragePolicy(cmdContent,cmdLen,sdPolicy);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_SdStoragePolicy(did,sit,ret8,sdPolicy);
                    }
                }
                break;
            }
            case 8452: {
                SdInfoBean sd = new SdInfoBean();
                int ret4 = IpcByte2ObjectParser.ParseCmdSDInf(cmdContent, cmdLen, sd);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_SDInfo(did, sit,ret4, sd);
                    }
                }
                break;
            }
            // Paged recording list; parsing and any empty-list acknowledgement happen in
            // getAck_SdRecFileList.
            case 8453:
                getAck_SdRecFileList(did,sit,cmdContent);
                break;
            case 8454: {
                SdInfoBean sd = new SdInfoBean();
                SdRecScheduleBean recSchStruct = new SdRecScheduleBean();
                SdStoragePolicyBean sdPolicy1 = new SdStoragePolicyBean();
                // One parse fills three beans; its return value is not used, so listeners get
                // whatever the beans hold even if parsing failed.
                IpcByte2ObjectParser.ParseRecSch(cmdContent,cmdLen,recSchStruct,sdPolicy1, sd);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        // Free space is passed as total minus used; for example a total of 100
                        // with 30 used gives 70.
                        cb.CB_SdRecSchedule(did,sit,sdPolicy1.getSpRecycle(), sdPolicy1.getSpMaxHour(), sdPolicy1.getSpFullThreshold(), sdPolicy1.getSpCleanData(),
                                recSchStruct.getRecord_schedule_sun_0(),recSchStruct.getRecord_schedule_sun_1(),recSchStruct.getRecord_schedule_sun_2(),
                                recSchStruct.getRecord_schedule_mon_0(),recSchStruct.getRecord_schedule_mon_1(),recSchStruct.getRecord_schedule_mon_2(),
                                recSchStruct.getRecord_schedule_tue_0(),recSchStruct.getRecord_schedule_tue_1(),recSchStruct.getRecord_schedule_tue_2(),
                                recSchStruct.getRecord_schedule_wed_0(),recSchStruct.getRecord_schedule_wed_1(),recSchStruct.getRecord_schedule_wed_2(),
                                recSchStruct.getRecord_schedule_thu_0(),recSchStruct.getRecord_schedule_thu_1(),recSchStruct.getRecord_schedule_thu_2(),
                                recSchStruct.getRecord_schedule_fri_0(),recSchStruct.getRecord_schedule_fri_1(),recSchStruct.getRecord_schedule_fri_2(),
                                recSchStruct.getRecord_schedule_sat_0(),recSchStruct.getRecord_schedule_sat_1(),recSchStruct.getRecord_schedule_sat_2(),
                                sd.getStatus(), sd.getTotalSize(), (sd.getTotalSize() - sd.getUsedSize()));
                    }
                }
                break;
            }
            case 8457:
                getAck_SdPicFileList(did,sit,cmdContent);
                break;
            case 8458: {
                // Unlike the other replies, the split uses the array length, not cmdLen: the first
                // 4 bytes are the result and everything after goes to CB_Snapshot, so a 1028-byte
                // array forwards 1024 bytes.
                if (cmdContent == null || cmdContent.length < 4) {
                    if(mDebug) {
                        LogUtils.log("error cmdAck----cmdtype=" + iCmd + ",cmdLen=" + cmdLen);
                    }
                    return;
                }
                int cmdRet4 = IpcByte2ObjectParser.ParseCmdAck(cmdContent,4);
                if(mDebug){
                    LogUtils.log("getPicData: cmdLen="+cmdLen+",bContLen="+cmdContent.length+",cmdRet="+cmdRet4);
                }
                byte[] bOutContent = new byte[cmdContent.length-4];
                System.arraycopy(cmdContent,4,bOutContent,0,cmdContent.length-4);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_Snapshot(did, sit, bOutContent, bOutContent.length);
                    }
                }
                break;
            }
            case 8459:
            case 8460: {
                FileTransferBean fTrans = new FileTransferBean();
                if(mDebug) {
                    LogUtils.log("cmdAck----cmdtype=" + iCmd + ",cmdLen=" + cmdLen+ ",cmdContent.Size="+cmdContent.length);
                }
                byte[] buff = new byte[4];
                // The declared length must equal the array length and be at least 4; the first 4
                // bytes are the delete result and the remainder is parsed as a file transfer.
                if (cmdLen < 4 || cmdContent.length != cmdLen) {
                    if(mDebug) {
                        LogUtils.log("error cmdAck----cmdtype=" + iCmd + ",cmdLen=" + cmdLen+ ",cmdContent.Size="+cmdContent.length);
                    }
                    return;
                }
                System.arraycopy(cmdContent, 0, buff, 0, 4);
                int delAck = IpcByte2ObjectParser.ParseCmdAck(buff, 4);
                int dLen = cmdLen - 4;
                byte[] contents = new byte[dLen];
                System.arraycopy(cmdContent,4,contents,0,dLen);
                IpcByte2ObjectParser.ParseFiletrans(contents,dLen,fTrans);
                if(mDebug) {
                    LogUtils.log("delAck=" + delAck + "," + fTrans.getFilename());
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_DevSdIdxFileDelAck(did,sit,iCmd, delAck,fTrans);
                    }
                }
                break;
            }
            case 12549: {
                AV_AudioParamBean audio = new AV_AudioParamBean();
                int iRet2 = IpcByte2ObjectParser.ParseDevAudio(cmdContent, cmdLen, audio);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_DevAudioGet(did, sit,iRet2, audio);
                    }
                }
                break;
            }
            //录像回放开始回应,返回块id
            case 12562: {
                FileTransferBean fileTransNew;
                if(mDebug) {
                    LogUtils.log("cmdAck ACK_PEER_PLAYBACK_START----cmdLen=" + cmdLen + ",cmdContent.Size=" + cmdContent.length);
                }
                fileTransNew = new FileTransferBean();
                byte[] buff1 = new byte[4];
                if (cmdLen < 4 || cmdContent.length != cmdLen) {
                    if(mDebug) {
                        LogUtils.log("error cmdAck----,cmdLen=" + cmdLen + ",cmdContent.Size=" + cmdContent.length);
                    }
                    return;
                }
                System.arraycopy(cmdContent, 0, buff1, 0, 4);
                // The code comment above says this reply returns a block id, taken here from the
                // first 4 bytes and passed to listeners as avHandle.
                int avHandle = IpcByte2ObjectParser.ParseCmdAck(buff1, 4);
                int cLen = cmdLen - 4;
                byte[] bContent = new byte[cLen];
                System.arraycopy(cmdContent, 4, bContent, 0, cLen);
                IpcByte2ObjectParser.ParseFiletrans(bContent, cLen, fileTransNew);
                if(mDebug) {
                    LogUtils.log("cmdAck ACK_PEER_PLAYBACK_START----cmdLen=" + cmdLen + ",cmdRet(avHandle)=" + avHandle + ",cmdContent.Size=" + fileTransNew.toString());
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_PlaybackStartAck(did, sit,avHandle, fileTransNew);
                    }
                }
                break;
            }
            case 12569: {
                AV_VideoParamBean video = new AV_VideoParamBean();
                int iRet3 = IpcByte2ObjectParser.ParseImgParam(cmdContent, cmdLen, video);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_ImgParam(did, sit,iRet3, video);
                    }
                }
                break;
            }
            // Here the whole payload, including its first bytes, goes to CB_Snapshot with cmdLen,
            // unlike 8458 which removes a 4-byte prefix.
            case 12570:
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_Snapshot(did, sit, cmdContent, cmdLen);
                    }
                }
                break;
            //录像回放结束
            case 12571: {
                FileTransferBean fileTrans1;
                fileTrans1 = new FileTransferBean();
                byte[] buff2 = new byte[4];
                // Same split as the playback start reply: a 4-byte result followed by a
                // file-transfer record, rejected when lengths disagree.
                if (cmdLen < 4 || cmdContent.length != cmdLen) {
                    if(mDebug){
                        LogUtils.log("error cmdAck----,cmdLen="+cmdLen+",cmdContent.Size="+cmdContent.length);
                    }
                    return;
                }
                System.arraycopy(cmdContent, 0, buff2, 0, 4);
                int cmdRet13 = IpcByte2ObjectParser.ParseCmdAck(buff2, 4);
                int dLen1 = cmdLen - 4;
                byte[] contents1 = new byte[dLen1];
                System.arraycopy(cmdContent,4,contents1,0,dLen1);
                IpcByte2ObjectParser.ParseFiletrans(contents1,dLen1,fileTrans1);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_PlaybackEndAck(did,sit,cmdRet13, fileTrans1);
                    }
                }
                break;
            }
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
                if(mDebug) {
                    LogUtils.log("命令=" + iCmd + ",cmdRet=" + cmdRet);
                }
                int cmdRet2 = IpcByte2ObjectParser.ParseCmdAck(cmdContent,cmdLen);
                if(mDebug) {
                    LogUtils.log("命令=" + iCmd + ",cmdRet=" + cmdRet2);
                }
                FileCtrlBean fileCtrl = new FileCtrlBean(0,"","");
                // The command code is passed to the parser so the file-control bean is filled
                // according to the reply type; listeners get both the result code and the bean.
                IpcByte2ObjectParser.ParseFileCtrl(cmdContent,iCmd,cmdLen,fileCtrl);
                if(mDebug) {
                    LogUtils.log("命令=" + iCmd + ",cmdRet=" + cmdRet2);
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_FileCtrlAck(did, sit, iCmd, cmdRet2, fileCtrl);
                    }
                }
                break;
            }
            case 16645:
                getAck_SdExploredResult(did,sit,cmdContent,cmdLen);
                break;
            case 20991: {
                PassThroughBean passThroughBean = new PassThroughBean();
                int ret9 = IpcByte2ObjectParser.ParsePassthrough(cmdContent, cmdLen, passThroughBean);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_DevPassThrough(did, sit, ret9, passThroughBean);
                    }
                }
                break;
            }
            case 24834: {
                WifiSettingBean wifiSet = new WifiSettingBean();
                int iRet5 = IpcByte2ObjectParser.ParseWifiSetting(cmdContent, cmdLen, wifiSet);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_WifiSettingGet(did, sit,iRet5, wifiSet);
                    }
                }
                break;
            }
            case 24835:
                getAck_DevWifiScanResult(did,sit,cmdContent,cmdLen);
                break;
            // This acknowledgement is ignored; no listener is called.
            case 24837:
                break;
            case 4386: {
                DevUsersBean users = new DevUsersBean();
                int iRet4 = IpcByte2ObjectParser.ParseUserSetting(cmdContent, cmdLen, users);
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_UserGet(did, sit,iRet4, users);
                    }
                }
                break;
            }
            // Unknown acknowledgements are only logged; listeners are not called.
            default:

                if(mDebug) {
                    LogUtils.log("命令=" + iCmd + ",cmdRet=" + cmdRet);
                }
                break;
        }
    }

    /**
     * Parses up to 128 scan entries into a fixed array; the parser's count decides the callback: 0
     * sends a null list, and any other value copies that many entries into a list and sends it
     * together with the count.
     */
    private void getAck_DevWifiScanResult(String did, int sit, byte[] cmdContent, int cmdLen){

        if (mDebug) {
            LogUtils.log("get wifiscan cmdLen=" + cmdLen + ",contentLen=" + cmdContent.length);
        }
        WifiScanBean[] lWifiScans = new WifiScanBean[128];
        int cmdRet = IpcByte2ObjectParser.ParseWifiList(cmdContent, cmdLen, lWifiScans);
        if (cmdRet == 0) {//搜索不到结果
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (null != cb) {
                    cb.CB_DevWifiScanList(did,sit,null,cmdRet);
                }
            }
        } else {
            // A negative count skips the copy loop, so listeners get an empty list and the
            // negative count.
            List<WifiScanBean> _listWifi = new ArrayList<WifiScanBean>();
            for (int i = 0; i < cmdRet; i++) {
                _listWifi.add( lWifiScans[i]);
            }
            if(mDebug) {
                LogUtils.log("wifiScan-----" + _listWifi.size() + ":cmdRet=" + cmdRet + ",cmdLen=" + cmdLen);
            }
            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                if (null != cb) {
                    cb.CB_DevWifiScanList(did,sit,_listWifi,cmdRet);
                }
            }
        }
    }

    /**
     * Reads a file count from the first 4 bytes and, when positive, parses the list twice: once
     * for the bulk CB_SdExploreEx call and once for one CB_SdExplore call per file. Both callbacks
     * pass a fixed channel of 255 instead of the session.
     */
    private void getAck_SdExploredResult(String did, int sit, byte[] cmdContent, int cmdLen){
        FileBean[] lStruct;
        FileBean[] fileList;
        int ret = IpcByte2ObjectParser.ParseCmdAck(cmdContent, 4);
        if (mDebug) {
            LogUtils.log("GetSdExploredResult cmdRet=" + ret);
        }
        // With a count of 0 or less the bulk callback receives that count and a null array and no
        // per-file calls follow.
        if (ret > 0) {
            fileList = new FileBean[ret];
            ret = IpcByte2ObjectParser.ParseFileList(cmdContent, cmdLen, fileList);
        } else {
            fileList = null;
        }
        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
            if (null != cb) {
                cb.CB_SdExploreEx(did,255,ret,fileList);
            }
        }

        if (ret > 0) {
            lStruct = new FileBean[ret];
            ret = IpcByte2ObjectParser.ParseFileList(cmdContent, cmdLen, lStruct);
            // If the second parse returns 0, a single empty entry marked last is sent so listeners
            // still see an end of list.
            if (ret == 0) {
                if (mDebug) {
                    LogUtils.log("DevUpgradAty,GetSdExploredResult:" + ret);
                }
                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                    if (null != cb) {
                        cb.CB_SdExplore(did,255,"",0,0,0L,1);
                    }
                }

            } else {
                boolean isBreak = false;
                for (int i = 0; i < ret; i++) {
                    LogUtils.log("" + lStruct[i].toString());
                    String cnt = lStruct[i].getFilename();
                    int fs = lStruct[i].getSize();
                    int fType = lStruct[i].getType();
                    long ftime = lStruct[i].getTime();
                    int last = 0;
                    // last is 1 only for the final entry; with three files the calls carry 0, 0
                    // and 1.
                    if (i == ret - 1) {
                        last = 1;

                    }
                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                        if (null != cb) {
                            cb.CB_SdExplore(did,255,cnt, fType, fs, ftime, last);
                        }
                    }
                    if (last == 1) {
                        isBreak = true;
                    }
                    if (isBreak) {
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * Same paging and filtering as getAck_SdRecFileList but for the picture list: an empty list is
     * acknowledged with CB_CmdAck for 8457 and a non-empty one goes to CB_SdPicFileListEx.
     */
    private void getAck_SdPicFileList(String did, int sit, byte[] cmdContent){
        List<FileTransferBean> recFileList;
        String cmdContentStr = new String(cmdContent);

        String sRecCount = IlnkUtils.GetStrFromString(cmdContentStr, "record_num0=");
        if (sRecCount != null) {
            // The same five keys must all be present, and a non-numeric value throws
            // NumberFormatException from Integer.parseInt.
            int rCount = Integer.parseInt(sRecCount);//文件总个数
            //######################分页信息######################
            String sRecPageIndex = IlnkUtils.GetStrFromString(cmdContentStr, "PageIndex=");
            if (sRecPageIndex != null) {
                int rPageIndex = Integer.parseInt(sRecPageIndex);//当前页号
                String sPageSize = IlnkUtils.GetStrFromString(cmdContentStr, "PageSize=");
                if (sPageSize != null) {
                    int nPageSize= Integer.parseInt(sPageSize);//每页文件个数
                    String sRecordCount = IlnkUtils.GetStrFromString(cmdContentStr, "RecordCount=");
                    if (sRecordCount != null) {
                        int nRecordCount= Integer.parseInt(sRecordCount);//文件总个数
                        String sPageCount = IlnkUtils.GetStrFromString(cmdContentStr,"PageCount=");
                        if(sPageCount != null){
                            int nPageCount= Integer.parseInt(sPageCount);//总页数
                            //######################end of 分页信息######################
                            if (mDebug) {
                                LogUtils.log("rCount=" + rCount + ",rPageIndex=" + rPageIndex + ",nPageSize=" + nPageSize
                                        + ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);
                            }
                            if (rCount == 0) {//没有文件记录
                                for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                    if (null != cb) {
                                        cb.CB_CmdAck(did,sit,8457, 0);
                                    }
                                }

                            } else {
                                recFileList = getRecFileList(cmdContentStr, rCount);
                                if (recFileList.size() > 0) {
                                    for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                        if (null != cb) {
                                            cb.CB_SdPicFileListEx(did,sit,recFileList,nPageCount,rPageIndex,rCount,nRecordCount);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }




    /**
     * Raw data packets are only logged when debug is on; listeners are not called.
     */
    @Override
    public void iLnk_DataRecv(String did, int sit, byte[] pbuf, int len)
    {
        if(mDebug) {
            LogUtils.log("get data(len=" + len + ")");
        }
    }

    /**
     * Sets a session status in the friend list, falling back to the device list. When the ID is
     * our own, the friend lookup uses flag 1 and no ID; otherwise flag 0 and the given ID. Returns
     * 0 when a friend entry was updated and -1 when the device list was used or the manager is
     * missing.
     */
    public int gUpdatePeerStatusInList(String ido,int sit,int cmd){
        Object nFris = null;
        if (gFriendsMgr != null) {
            if(IlnkUtils.isSameId(ido,myDID)){
                nFris = gFriendsMgr.gFrdStatusSet(cmd,1,null,sit);
            }else{
                nFris = gFriendsMgr.gFrdStatusSet(cmd,0,ido,sit);
            }
            if(nFris != null){//已经在好友列表更新
                LogUtils.log("already update in friendlist--");
                return 0;
            }
            LogUtils.log("update in devicelist--"+"did="+ido+",sit="+sit);
            // Reached only when no friend entry matched; the device status is set with the given
            // ID even when that ID is our own.
            gFriendsMgr.gDevStatusSet(cmd,0,ido,sit);
        }

        return -1;
    }

   /**
    * Updates the file-transfer manager for event types 1 to 4 and reports the result and the
    * parsed transfer to every listener. Type 1 gives action 2 with quit 0, type 2 action 2 with
    * quit 1, type 3 action 1 with quit 0, type 4 action 1 with quit 1, and any other type action 2
    * with quit 0.
    */
   static public void SvcGetFileTrans(String did,int sit,int type,byte[] cContent,int cmdLen){
       FileTransferBean trans = new FileTransferBean(0,"");
       IpcByte2ObjectParser.ParseFiletrans(cContent,cmdLen,trans);
       int action = 1;
       int quit = 0;
       switch (type){
           case 1:
               action = 2;
               break;
           case 2:
               action = 2;
               quit = 1;
               break;
           case 3:
               break;
           case 4:
               quit = 1;
               break;
           default:
               action = 2;
               break;
       }
       // Uses the static manager created in startLib; the manager's return code goes to
       // CB_FileTrans, and the raw event type goes to CB_FileUpDownMsg.
       int cmdRet = gFileTransMgr.updateFileTrans(did,action,quit,trans);
       synchronized (IlnkCbHandle) {
           if(null != mP2PAppCallBack){
               for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                   mcb.CB_FileTrans(did,cmdRet);
                   mcb.CB_FileUpDownMsg(did, sit, type, trans);
               }
           }
       }
    }



    /**
     * Decodes library events under IlnkCbHandle, calls the typed listener method for each known
     * type and then passes the raw event to every listener through iLnk_Event. The early returns
     * for failed parses in types 7, 8 and 13 also skip that final raw call.
     */
    @Override
    public void iLnk_Event(String did, int sit, int iEvent, byte[] pbuf, int len)
    {
        if(mDebug) {
            LogUtils.log("event callback---->type=" + iEvent + ",buf.lenght=" + pbuf.length + ",len=" + len);
        }
        synchronized (IlnkCbHandle) {
            if(null != mP2PAppCallBack){
                int status;
                int ret;
                switch (iEvent) {
                    case 0:
                        // The status is the first 4 bytes read as a little-endian int; bytes 0A 00
                        // 00 00, for example, give 10. Status 10 and 2 keep running transfers, and
                        // any other value resets them for this session.
                        status = ByteBuffer.wrap(pbuf).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        if(mDebug) {
                            LogUtils.log("Event--get EVENT_SESSION:" + did + "],sit=" + sit + ",status=" + status);
                        }
                        gUpdatePeerStatusInList(did,sit,status);
                        if((status != 10)&&(status != 2)){
                            gFileTransMgr.resetFileTrans(false,did,sit);
                        }
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        // Types 1 to 4 are file-transfer progress events and share
                        // SvcGetFileTrans, which takes IlnkCbHandle again; the lock is reentrant,
                        // so this does not block.
                        SvcGetFileTrans(did,sit,iEvent,pbuf,len);
                        break;
                    case 5:
                    {
                        FileTransferBean trans = new FileTransferBean();
                        ret = IpcByte2ObjectParser.ParseFiletrans(pbuf, len, trans);
                        if(mDebug) {
                            LogUtils.log("Event--get localPeer rec[" + trans.getFilename() + "," + trans.getOffset());
                        }
                        for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                            mcb.CB_LocalPeerRec(did,sit,ret,trans);
                        }
                        break;
                    }
                    case 6:
                    {
                        if(mDebug) {
                            LogUtils.log("get locallocal recording event");
                        }
                        FileTransferBean trans = new FileTransferBean();
                        ret = IpcByte2ObjectParser.ParseFiletrans(pbuf, len, trans);

                        for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                            if (null != mcb) {
                                mcb.CB_LocalLocalRec(did,sit,ret,trans);
                            }
                        }
                        break;
                    }
                    case 7:
                    {
                        if(mDebug) {
                            LogUtils.log("Event--get friendConn conn ,did=" + did + ",sit=" + sit);
                        }
                        FriendConnBean connBean = new FriendConnBean();
                        if(mDebug) {
                            LogUtils.log("FriendConnBean=" + connBean.toString());
                        }
                        ret = IpcByte2ObjectParser.ParseFriendConn(pbuf, len, connBean);
                        if(mDebug) {
                            LogUtils.log(ret + ",isIpLegal="+IlnkUtils.isIpLegal(connBean.getIpAddr())
                                +",private="+IlnkUtils.isIpPrivate(connBean.getIpAddr())+
                                "-->FriendConnBean=" + connBean.toString());
                        }
                        // A failed parse returns before nodeConnProc, so a connect event with a
                        // bad payload neither updates lists nor reaches listeners.
                        if (ret < 0) {
                            return;
                        }
                        nodeConnProc(did,sit, connBean);
                        break;
                    }
                    case 8://连接时通道发现事件
                    {
                        VidCodeBean vid = new VidCodeBean();
                        ret = IpcByte2ObjectParser.ParseVidCode(pbuf, len, vid);
                        if (ret < 0) {
                            if(mDebug) {
                                LogUtils.log("ret=" + ret + ",get VidCode:" + did + ",sit=" + sit);
                            }
                            return;
                        }
                        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                            cb.CB_EvntVidCode(did,sit,iEvent, vid);
                        }
                        break;
                    }
                    case 9:
                    {
                        // The first 4 bytes give the channel as a little-endian int.
                        int iChannel = ByteBuffer.wrap(pbuf).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                            cb.CB_EvntAvDataDec(did,sit,iChannel);
                        }
                        break;
                    }
                    case 10:
                        if(mDebug) {
                            LogUtils.log("Event--get friendConn disconn ,didi=" + did + ",sit=" + sit);
                        }
                        break;
                    case 11:
                    {
                        FileTransferBean fileTrans = new FileTransferBean();
                        ret = IpcByte2ObjectParser.ParseLocalPlyEvent(pbuf, len, fileTrans);
                        if(mDebug) {
                            LogUtils.log("CB_EvntLocalPlayBack localPlyInf--->" + ret+",ft="+fileTrans.toString());
                        }
                        if (ret >= 0) {
                            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                cb.CB_EvntLocalPlayBack(did, sit,ret, fileTrans);
                            }
                        }
                        break;
                    }
                    case 13:
                    {
                        if(mDebug) {
                            LogUtils.log("Event--get DEV_BROADCAST,time=" + System.currentTimeMillis() + " ,didi=" + did + ",sit=" + sit);
                        }
                        DevNotification notification = new DevNotification();
                        ret = IpcByte2ObjectParser.ParseDevBroadcast(pbuf,len,notification);
                        if(ret < 0) {
                            if(mDebug) {
                                LogUtils.log("Event--get DEV_BROADCAST,time=" + System.currentTimeMillis() + " ,didi=" + did + ",sit=" + sit);
                            }
                            return;
                        }
                        // The notification content is cast to P2pNodeBase; the parse result is
                        // passed on as the broadcast type, and nothing is done when the node or
                        // did is null.
                        P2pNodeBase pb = (P2pNodeBase) notification.getContent();
                        if(pb != null&&did!=null){
                            nodeBroadcastProc(did,ret,pb);
                        }
                        break;
                    }
                    case 14:
                    {
                        AvDataRcvEvent avRcvEvt = new AvDataRcvEvent();
                        IpcByte2ObjectParser.ParseAvDataRcvEvent(pbuf,len,avRcvEvt);
                        if(mDebug) {
                            LogUtils.log("get ETYPE_VID_RECV--->" + avRcvEvt.toString());
                        }
                        for(SimpleIpcLibCallBack myCb : mP2PAppCallBack){
                            myCb.CB_EvntAvDataRcv(did,sit,avRcvEvt);
                        }
                        break;
                    }
                    case 15://系统错误事件
                    {
                        // System error events are decoded and logged only; listeners get them just
                        // through the raw iLnk_Event call below.
                        int sysError = ByteBuffer.wrap(pbuf).order(ByteOrder.LITTLE_ENDIAN).getInt();
                        if(mDebug) {
                            LogUtils.log("get ETYPE_SYS_ERROR--->" + sysError);
                        }
                        break;
                    }
                    case 16:
                    {
                        AvDataRcvInfEvent avInfRcvEvt = new AvDataRcvInfEvent();
                        IpcByte2ObjectParser.ParseAvDataRcvInfEvent(pbuf,len,avInfRcvEvt);
                        if(mDebug) {
                            LogUtils.log("get ETYPE_VID_RECV--->" + avInfRcvEvt.toString());
                        }
                        for(SimpleIpcLibCallBack myCb : mP2PAppCallBack){
                            myCb.CB_EvntAvDataRcvInf(did,sit,avInfRcvEvt);
                        }
                        break;
                    }
                    case 17:
                    {
                        FileTransferBean trans = new FileTransferBean();
                        ret = IpcByte2ObjectParser.ParseLocalPlyEvent(pbuf, len, trans);
                        if(mDebug) {
                            LogUtils.log("CB_EvntLocalPlayBack localPlyInf--->" + ret+",ft="+trans.toString());
                        }
                        if (ret >= 0) {
                            for (SimpleIpcLibCallBack cb : mP2PAppCallBack) {
                                cb.CB_EvntLapsedBuild(did,sit,ret,trans);
                            }
                        }
                        break;
                    }

                    default:
                        break;
                }
                // Every event that did not return early, including types with no handler, reaches
                // listeners here after any typed call above.
                for (SimpleIpcLibCallBack mcb : mP2PAppCallBack) {
                    mcb.iLnk_Event(did,sit,iEvent,pbuf,len);
                }
            }
        }
    }

    /**
     * Classifies a code as an acknowledgement when bit 0x100 is set: 4360 (0x1108) is an
     * acknowledgement, 4128 (0x1020) is a command, and 20991 (0x51FF) is an acknowledgement while
     * 20735 (0x50FF) is a command.
     */
    private boolean isCmdAck(int cmdid){
        return ((cmdid&0x100) == 0x100);
    }

    public void setPushTag(Set<String> pidTagSet){
    }
}
