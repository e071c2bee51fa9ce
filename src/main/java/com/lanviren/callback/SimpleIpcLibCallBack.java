/*
 * Provides a do-nothing base for the P2P callbacks so a subclass overrides only the callbacks it
 * needs. The raw interface entry points (the iLnk_ methods and CallBack_AlarmNotifyDoorBell) are
 * empty, except iLnk_Event, which turns event 0 into a CB_SessionStatus call. The typed CB_
 * callbacks are plain hooks with empty bodies. CB_DevWifiScanList is the other exception: it
 * unpacks a scan list into one CB_WifiScanResult call per access point. A subclass that overrides
 * either of these two methods without calling super loses the per-item or session-status calls
 * built on top of them.
 */
package com.lanviren.callback;

import com.lanviren.bean.AV_AudioParamBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvEvent;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.DevUsersBean;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.FriendConnBean;
import com.lanviren.bean.FriendMsgExBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SdInfoBean;
import com.lanviren.bean.SdStoragePolicyBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.VidCodeBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Adapter for the P2P callbacks: screens subclass it and override what they need. The
 * dispatchers (MyApp / IlnkService) call these methods on every registered instance; every
 * method does nothing here.
 */
public class SimpleIpcLibCallBack implements IpcLibJniCallBack {

    /**
     * Holds no state, so instances can be created freely and registered or dropped without setup
     * or teardown.
     */
    public SimpleIpcLibCallBack() {
    }

    /** Session status of a connected device (status codes as IlnkDevice.getStatus()). */
    public void CB_SessionStatus(String did, int sit, int status) {
    }

    /** Generic command reply: cmdType is the reply code, cmdRet its result. */
    public void CB_CmdAck(String did, int sit, int cmdType, int cmdRet) {
    }

    public void CB_Datetime(String did, int sit, int cmdRet, DatetimeBean times) {
    }

    public void CB_DevAudioGet(String did, int sit, int cmdRet, AV_AudioParamBean bean) {
    }

    /** A node announced itself on the LAN. */
    public void CB_DevBroadcast(int type, P2pNodeBase node) {
    }

    /**
     * The default configuration arrives as raw bytes with no bean; this base ignores it.
     */
    public void CB_DevDftCfg(String did, int sit, int cmdRet, byte[] cfg) {
    }

    public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
    }

    /**
     * Unlike most ack hooks it also carries cmdType, so one override can serve several delete acks
     * and tell them apart.
     */
    public void CB_DevSdIdxFileDelAck(String did, int sit, int cmdType, int cmdRet, FileTransferBean fTrans) {
    }

    public void CB_DevStatus(String did, int sit, int cmdRet, DevStatusBean bean) {
    }

    public void CB_DevUpgradeCfg(String did, int sit, int cmdRet, FirmwareUpgradBean bean) {
    }

    /** Wi-Fi scan of a device: list may be null when nothing was found. */
    public void CB_DevWifiScanList(String did, int openType, List<WifiScanBean> scanList, int nCount) {
        // With a null list no CB_WifiScanResult call is made at all, so an override of
        // CB_WifiScanResult never sees endFlag 1 for that scan.
        if (scanList == null) {
            return;
        }
        // The loop length comes from scanList.size(), not from nCount. An empty list gives no
        // calls, so no endFlag 1 is delivered either.
        for (int i = 0; i < scanList.size(); i++) {
            WifiScanBean w = scanList.get(i);
            // endFlag marks the last entry: for a list of three, the calls get endFlag 0, 0, 1;
            // for a single entry, that one call gets 1. Each field is read through the bean's
            // getters in the order CB_WifiScanResult declares them.
            CB_WifiScanResult(did, openType, w.getSsid(), w.getMac(), w.getSecurity(), w.getDbm0(), w.getDbm1(),
                    w.getMode(), w.getChannel(), i == scanList.size() - 1 ? 1 : 0);
        }
    }

    /** One access point of a device Wi-Fi scan; endFlag 1 on the last one. */
    public void CB_WifiScanResult(String did, int openType, String ssid, String mac, int security, int dbm0, int dbm1, int mode, int channel, int endFlag) {
    }

    public void CB_WifiSettingGet(String did, int sit, int cmdRet, WifiSettingBean bean) {
    }

    public void CB_EvntAvDataDec(String did, int sit, int channel) {
    }

    public void CB_EvntAvDataRcv(String did, int sit, AvDataRcvEvent event) {
    }

    public void CB_EvntAvDataRcvInf(String did, int sit, AvDataRcvInfEvent event) {
    }

    public void CB_EvntLapsedBuild(String did, int sit, int ret, FileTransferBean file) {
    }

    public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean file) {
    }

    public void CB_EvntVidCode(String did, int sit, int type, VidCodeBean bean) {
    }

    /**
     * The file control bean comes with both the ack code and its result, so an override can branch
     * on cmdType.
     */
    public void CB_FileCtrlAck(String did, int sit, int cmdType, int cmdRet, FileCtrlBean fCtrl) {
    }

    /** Result of IlnkFileTransMgr.updateFileTrans for a device. */
    public void CB_FileTrans(String did, int status) {
    }

    public void CB_FileUpDownMsg(String did, int sit, int eType, FileTransferBean ft) {
    }

    public void CB_FriendConnect(String did, int sit, FriendConnBean bean) {
    }

    public void CB_FriendMsgEx(String did, int sit, FriendMsgExBean bean) {
    }

    public void CB_AnonymousAccess(DevUserBean user) {
    }

    public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean bean) {
    }

    public void CB_LiveH264(String did, int sit, int handle, byte[] buf, int len, int p1, int p3, int p2) {
    }

    public void CB_LiveMjpg(String did, int sit, int handle, byte[] buf, int len, int p1, int p2) {
    }

    public void CB_LiveYuv(String did, int sit, int handle, byte[] buf, int len, int p1, int p2, int p3, int flag) {
    }

    public void CB_LocalLocalRec(String did, int sit, int ret, FileTransferBean file) {
    }

    public void CB_LocalPeerRec(String did, int sit, int ret, FileTransferBean file) {
    }

    public void CB_LocalPlayH264(String did, int sit, int handle, byte[] buf, int len, int p1, int p3, int p2) {
    }

    public void CB_LocalPlayMjpg(String did, int sit, int handle, byte[] buf, int len, int p1, int p2) {
    }

    public void CB_LocalPlayYuv(String did, int sit, int handle, byte[] buf, int len, int p1, int p2, int p3, int flag) {
    }

    public void CB_MergeYuv(String did, int sit, int handle, byte[] buf, int len, int p1, int p2, int p3, int flag) {
    }

    public void CB_P2pParam(String did, int sit, int cmdRet, P2pParamBean bean) {
    }

    public void CB_PeerCustData(String did, int sit, byte[] buf, int len, int type) {
    }

    public void CB_PeerPlayH264(String did, int sit, int handle, byte[] buf, int len, int p1, int p3, int p2) {
    }

    public void CB_PeerPlayMjpg(String did, int sit, int handle, byte[] buf, int len, int p1, int p2) {
    }

    public void CB_PeerPlayYuv(String did, int sit, int handle, byte[] buf, int len, int p1, int p2, int p3, int flag) {
    }

    public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean file) {
    }

    public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean file) {
    }

    public void CB_SDInfo(String did, int sit, int cmdRet, SdInfoBean bean) {
    }

    /** One entry of a device folder listing; isFinish 1 on the last one. */
    public void CB_SdExplore(String did, int fdID, String name, int fileType, int size, long ctime, int isFinish) {
    }

    /**
     * The whole listing arrives in one call, unlike CB_SdExplore, which takes one entry per call.
     */
    public void CB_SdExploreEx(String did, int fdID, int count, FileBean[] files) {
    }

    public void CB_SdPicFileListEx(String did, int sit, List<FileTransferBean> list, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
    }

    public void CB_SdRecFileListEx(String did, int sit, List<FileTransferBean> list, int nPageCount, int nPageIndex, int nCount, int nTotalCount) {
    }

    /** Recording schedule plus storage policy and SD state (sdFree = total - used). */
    public void CB_SdRecSchedule(String did, int sit, int spRecycle, int spMaxHour, int spFullThreshold, int spCleanData,
            int record_schedule_sun_0, int record_schedule_sun_1, int record_schedule_sun_2,
            int record_schedule_mon_0, int record_schedule_mon_1, int record_schedule_mon_2, int record_schedule_tue_0, int record_schedule_tue_1, int record_schedule_tue_2,
            int record_schedule_wed_0, int record_schedule_wed_1, int record_schedule_wed_2, int record_schedule_thu_0, int record_schedule_thu_1, int record_schedule_thu_2,
            int record_schedule_fri_0, int record_schedule_fri_1, int record_schedule_fri_2, int record_schedule_sat_0, int record_schedule_sat_1, int record_schedule_sat_2,
            int sdStatus, int sdTotal, int sdFree) {
    }

    public void CB_SdStoragePolicy(String did, int sit, int cmdRet, SdStoragePolicyBean bean) {
    }

    /**
     * Snapshot bytes and their length come as given; this base keeps no reference to the array.
     */
    public void CB_Snapshot(String did, int sit, byte[] data, int len) {
    }

    public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean bean) {
    }

    public void CB_UserGet(String did, int sit, int cmdRet, DevUsersBean bean) {
    }

    /**
     * The door bell or alarm notification is dropped here; only a subclass override acts on it.
     */
    @Override
    public void CallBack_AlarmNotifyDoorBell(String did, String dbDid, String alarmType, String alarmTime) {
    }

    /**
     * Live frames are ignored by default. The frame fields (width, height, fs, utc, ticks) pass
     * through untouched to any override.
     */
    @Override
    public void iLnk_LiveVideo(String did, int sit, int iCodec, byte[] pbuf, int len, int w, int h, int fs, int utc, int ticks) {
    }

    @Override
    public void iLnk_LiveVideo0(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc, int ticks) {
    }

    @Override
    public void iLnk_PlayVideo(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc) {
    }

    @Override
    public void iLnk_YuvVideo(String did, int sit, byte[] pbuf, int len, int w, int h, int fs, int utc) {
    }

    @Override
    public void iLnk_H26xVideo(String did, int sit, int iCodec, byte[] pbuf, int fs, int utc, int ticks) {
    }

    /**
     * Audio, video and custom blocks are all dropped here whatever dataType holds, so a subclass
     * must override this to receive any stream data.
     */
    @Override
    public void iLnk_DataBlock(String did, int sit, int iCodec, int dataType, byte[] buf, int len, int para1, int para2, int para3, int flag) {
    }

    /**
     * Raw command replies are not decoded in this class. None of the typed CB_ reply hooks above
     * is called from here, so they fire only when a caller invokes them directly.
     */
    @Override
    public void iLnk_CmdRecv(String did, int sit, int iCmd, byte[] cmdContent, int cmdLen) {
    }

    @Override
    public void iLnk_DataRecv(String did, int sit, byte[] pbuf, int len) {
    }

    /**
     * Only event 0 is handled. Every other event code, and event 0 with a null or
     * shorter-than-4-byte buffer, is ignored without error.
     */
    @Override
    public void iLnk_Event(String did, int sit, int iEvent, byte[] pbuf, int len) {
        // Event 0 is the session status, a little-endian int (as MyApp reads it).
        if (iEvent == 0 && pbuf != null && pbuf.length >= 4) {
            // The int is read from the first four bytes of the array in little-endian order, and
            // the len argument is not consulted. For example, the bytes 02 00 00 00 give status 2,
            // and 01 01 00 00 give 257.
            CB_SessionStatus(did, sit, ByteBuffer.wrap(pbuf).order(ByteOrder.LITTLE_ENDIAN).getInt());
        }
    }
}
