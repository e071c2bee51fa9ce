package com.lanviren.constants;

/**
 * Constants of the P2P layer and the few process-wide states the screens share.
 */
public class IlnkConstant {

    /** Default name of a new camera; a number is appended ("Camera1"...). */
    public static final String DEFAULT_DEV_NAME = "Camera";
    /** Factory password of a camera. */
    public static final String DEFAULT_DEV_PWD = "admin";

    /**
     * Server strings handed to the P2P library per ID prefix. They only have to be longer than
     * 16 characters; the library stand-in resolves everything locally.
     */
    public static final String DEFAULT_P2P_SVRSTR = "ILNK-SVR-DEFAULT-LOCAL";
    public static final String QL_SVRSTR = "ILNK-SVR-QL-LOCAL-0001";
    public static final String FTY_SVRSTR = "ILNK-SVR-FTY-LOCAL-0001";
    public static final String PYF_SVRSTR = "ILNK-SVR-PYF-LOCAL-0001";
    public static final String PIX_SVRSTR = "ILNK-SVR-PIX-LOCAL-0001";
    public static final String LNK_SVRSTR = "ILNK-SVR-LNK-LOCAL-0001";

    /** Host used for a firmware upgrade by URL when none is typed in. */
    public static final String DEFAULT_UPGRADE_URL = "127.0.0.1";
    /** Work folder of the P2P library under IlnkUtils.getIlnkRoot(). */
    public static final String DEFAULT_WORK_FOLDER = "ilnk";

    /** Broadcast of the P2P layer (library state, device and friend list changes). */
    public static final String ILNK_ACTION_SVCNOTIFY = "com.lanviren.action.ILNK_SVCNOTIFY";
    /** int extra: notification type (1 library init, 1001.. devices, 2001.. friends, 9999 login). */
    public static final String ILNK_SVCNOTIFY_TYPE = "ilnk_svcnotify_type";
    /** Extra carrying the notification's data (Integer, IlnkDevice, IlnkFriend, list...). */
    public static final String ILNK_SVCNOTIFY_DATA = "ilnk_svcnotify_data";

    /** IlnkService start extras: P2pParamBean and the work folder name. */
    public static final String P2P_PARAM = "p2p_param";
    public static final String P2P_WORKDIR_STR = "p2p_workdir";

    /** Bundle keys for a device ID and session index. */
    public static final String STR_DID = "p2pID";
    public static final String STR_SIT = "sit";

    /** True once the P2P library is initialised; every IlnkApiMgr call is gated on it. */
    public static volatile boolean isIlnkLibP2pOK = false;
    /** Current network: 0 none/unknown, 1 Wi-Fi, 2 cellular. */
    public static volatile int crntNet = 0;
    /** SSID of the current Wi-Fi (a camera's AP is named after its P2P ID). */
    public static volatile String crntSSID = null;
    /** SSID of the Wi-Fi before the last change. */
    public static volatile String presSSID = null;
    /** A device is being added through its own AP. */
    public static volatile boolean isOnDevAddByApConn = false;
    /** A device is being added by sending it the Wi-Fi settings. */
    public static volatile boolean isOnDevAddByCfgWifi = false;
}
