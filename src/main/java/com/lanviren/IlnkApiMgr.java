/*
 * Wraps a native P2P library (Avapi) and a business library (BizApi) behind static entry points.
 * Callers pass a device id, a channel (session slot), a command category and a control type. The
 * manager turns the control type into a library command code plus payload and calls Avapi.CmdSend.
 * SynCmdSend does this on the caller's thread and returns the library status, while AsynCmdSend
 * wraps the same arguments in a SendCMDThread on a shared pool and drops the status. Most calls
 * first read the global flag IlnkConstant.isIlnkLibP2pOK, which this class reads but never writes,
 * and do little or nothing until it is true. A static map from id prefix to server string, with
 * its default seeded by P2pInit under the null key, picks the server for connect, query and
 * wakeup, and the nested Runnable classes chain connect, disconnect and session-close calls with
 * short sleeps.
 */
package com.lanviren;

import android.content.Context;
import android.util.Log;

import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.BizParamBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.LocalRecBean;
import com.lanviren.bean.MergeCtrlBean;
import com.lanviren.bean.P2PDevice;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PlaybackCtrlBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.jni.Avapi;
import com.lanviren.jni.BizApi;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.lanviren.utils.ThreadPoolMgr;

import java.util.HashMap;
import java.util.List;

public class IlnkApiMgr {

	private static final String TAG = "IlnkApiMgr";
	// cmd send
	public static final int ERROR_ILNKAPI_SERVICE_NOT_READY = -1;
	public static final int ERROR_ILNKAPI_LIB_NOT_OK = -2;
	/**
	 * Read by the session-close threads to build the local id for friends whose getbCorD() is 1.
	 * Nothing in this class assigns it, so it must be set before those threads run, or getP2pID()
	 * throws NullPointerException.
	 */
	public static P2pParamBean p2pParam;
	
	//CMD TYPE
	public  class CmdType {
		/**
		 * Command categories. SynCmdSend and SendCMDThread.run switch on these to choose which
		 * translator handles ctrlType. SynCmdSend has no BIZ_CMD case, so there it returns 0
		 * without sending anything.
		 */
		public final static int SYS_CMD      = 0;
		public final static int AV_CMD       = 1;
		public final static int REC_CMD      = 2;
		public final static int NET_CMD      = 3;
		public final static int FILE_CMD     = 4;
		public final static int CUSTOM_CMD   = 5;
		public final static int LOCAL_CMD    = 6;
		public final static int FRIEND_CMD   = 7;
		public final static int BIZ_CMD      = 8;
	}	
	
	public  class BizCtrl{
		/**
		 * Business control codes. BizCmdSend acts only on BIZ_INIT and returns 0 for every other
		 * value without calling the library.
		 */
		final static public int BIZ_INIT                   = 0x0000;// 初始化ptl服务器
		final static public int APP_LGN                    = 0xA000;// 程序注册
		final static public int APP_LGN_ACK                = 0xA001;// 程序注册响应
		final static public int VER_URL_GET                = 0xA002;// 获取客户端版本信息
		final static public int VER_URL_GET_ACK            = 0xA003;// 获取客户端版本信息响应
		final static public int SVC_LIST_GET               = 0xA004;// 获取服务列表
		final static public int SVC_LIST_GET_ACK           = 0xA005;// 获取服务列表响应
		final static public int SVC_DETAIL_GET             = 0xA006;// 获取服务器详细信息
		final static public int SVC_DETAIL_GET_ACK         = 0xA007;// 获取服务器详细信息响应
		final static public int BILLING_DETAIL_GET         = 0xA008;// 获取计费详细信息
		final static public int BILLING_DETAIL_GET_ACK     = 0xA009;// 获取计费详细信息响应
		final static public int SVR_STR_GET                = 0xA00A;// 获取P2P节点信息
		final static public int SVR_STR_GET_ACK            = 0xA00B;// 获取P2P节点信息应答
		
		final static public int USR_REG                    = 0xB000;// 用户注册
		final static public int USR_REG_ACK                = 0xB001;// 用户注册 ACK
		final static public int USR_REG_EXT                = 0xB002;// 用户扩展注册
		final static public int USR_REG_EXT_ACK            = 0xB003;// 用户扩展注册
		final static public int USR_LGIN                   = 0xB00A;// 用户登陆
		final static public int USR_LGIN_ACK               = 0xB00B;// 用户登陆 ACK
		final static public int USR_LGIN_EXT               = 0xB00C;// 用户扩展登陆
		final static public int USR_LGIN_EXT_ACK           = 0xB00D;// 用户扩展登陆
		
		final static public int USR_ACTIVE_CONFIRM         = 0xB004;// 帐号激活确认
		final static public int USR_ACTIVE_CONFIRM_ACK     = 0xB005;// 帐号激活确认 ACK
		final static public int USR_RECOVERY_REQUEST       = 0xB006;// 密码恢复请求
		final static public int USR_RECOVERY_REQUEST_ACK   = 0xB007;// 密码恢复请求
		final static public int USR_RECOVERY_CONFIRM       = 0xB008;// 密码恢复确认
		final static public int USR_RECOVERY_CONFIRM_ACK   = 0xB009;// 密码恢复确认
		final static public int USR_LGOUT                  = 0xB012;// 用户登出
		final static public int USR_LGOUT_ACK              = 0xB013;// 用户登出
		final static public int USR_PWD_CHG                = 0xB014;// 用户密码修改
		final static public int USR_PWD_CHG_ACK            = 0xB015;// 用户密码修改
		final static public int USR_OLGIN                  = 0xB010;// 用户离线登陆
		final static public int USR_OLGIN_ACK              = 0xB011;// 用户离线登陆 ACK
		final static public int ALIVE                      = 0xB00E;// 保活
		final static public int ALIVE_ACK                  = 0xB00F;// 保活
		final static public int USR_INF_SET                = 0xB016;// 用户信息设置
		final static public int USR_INF_SET_ACK            = 0xB017;// 用户信息设置
		final static public int USR_INF_GET                = 0xB018;// 用户信息读取
		final static public int USR_INF_GET_ACK            = 0xB019;// 用户信息读取
		
		final static public int FELLOW_LIST_SEARCH         = 0xB01A;// 搜索匹配的用户列表
		final static public int FELLOW_LIST_SEARCH_ACK     = 0xB01B;// 搜索匹配的用户列表应答
		final static public int FELLOW_GET                 = 0xB01C;// 用户关系读取
		final static public int FELLOW_GET_ACK             = 0xB01D;// 用户关系读取应答
		final static public int FELLOW_ADD                 = 0xB01E;// 加关注
		final static public int FELLOW_ADD_ACK             = 0xB01F;// 加关注应答
		final static public int FELLOW_DEL                 = 0xB020;// 取消关注
		final static public int FELLOW_DEL_ACK             = 0xB021;// 取消关注应答
		final static public int FELLOW_SET                 = 0xB022;// 关注设置
		final static public int FELLOW_SET_ACK             = 0xB023;// 关注设置应答
		final static public int FELLOW_ACCEPT              = 0xB024;// 关注审核
		final static public int FELLOW_ACCEPT_ACK          = 0xB025;// 关注审核应答
		
		final static public int USR_ACTIVE_REQUEST         = 0xB026;// 帐号激活请求
		final static public int USR_ACTIVE_REQUEST_ACK     = 0xB027;// 帐号激活响应
		
		final static public int USR_DEVGRP_LIST_GET        = 0xC000;// 用户设备组列表获取
		final static public int USR_DEVGRP_LIST_GET_ACK    = 0xC001;// 用户设备组列表获取应答
		final static public int USR_DEVGRP_GET             = 0xC002;// 用户设备组获取
		final static public int USR_DEVGRP_GET_ACK         = 0xC003;// 用户设备组获取应答
		final static public int USR_DEVGRP_ADD             = 0xC004;// 用户设备组添加
		final static public int USR_DEVGRP_ADD_ACK         = 0xC005;// 用户设备组添加应答
		final static public int USR_DEVGRP_SET             = 0xC006;// 用户设备组设置
		final static public int USR_DEVGRP_SET_ACK         = 0xC007;// 用户设备组设置应答
		final static public int USR_DEVGRP_DEL             = 0xC008;// 用户设备组删除
		final static public int USR_DEVGRP_DEL_ACK         = 0xC009;// 用户设备组删除应答
		
		final static public int USR_DEV_LIST_GET           = 0xC00A;// 用户设备列表获取
		final static public int USR_DEV_LIST_GET_ACK       = 0xC00B;// 用户设备列表获取应答
		final static public int USR_DEV_GET                = 0xC00C;// 用户设备获取
		final static public int USR_DEV_GET_ACK            = 0xC00D;// 用户设备获取应答
		final static public int USR_DEV_ADD                = 0xC00E;// 用户设备添加
		final static public int USR_DEV_ADD_ACK            = 0xC00F;// 用户设备添加应答
		final static public int USR_DEV_SET                = 0xC010;// 用户设备设置
		final static public int USR_DEV_SET_ACK            = 0xC011;// 用户设备设置应答
		final static public int USR_DEV_DEL                = 0xC012;// 用户设备删除
		final static public int USR_DEV_DEL_ACK            = 0xC013;// 用户设备删除应答
		
		final static public int MSG_VIEW_GET               = 0xD000;
		final static public int MSG_VIEW_GET_ACK           = 0xD001;
		final static public int MSG_IN_LIST_GET            = 0xD002;
		final static public int MSG_IN_LIST_GET_ACK        = 0xD003;
		final static public int MSG_OUT_LIST_GET           = 0xD004;
		final static public int MSG_OUT_LIST_GET_ACK       = 0xD005;
		final static public int MSG_SET                    = 0xD006;
		final static public int MSG_SET_ACK                = 0xD007;
		final static public int MSG_GET                    = 0xD008;
		final static public int MSG_GET_ACK                = 0xD009;
		final static public int MSG_TAG                    = 0xD00A;
		final static public int MSG_TAG_ACK                = 0xD00B;
		final static public int MSG_PUSH                   = 0xD00D;
		final static public int MSG_PUSH_ACK               = 0xD00D;
		final static public int MSG_PUSH_EXT               = 0xD00E;
		final static public int MSG_PUSH_EXT_ACK           = 0xD00F;

		final static public int BIZ_DEINIT                 = (0xFFFF);// 释放业务资源

	}

	//CTRL TYPE
	public  class SysCtrl {        
		/**
		 * Control types for SYS_CMD, translated by IlnkSysCmdSend. PEER_SYSTEM_SHUTDOWN and
		 * PEER_SYSTEM_SLEEP are sent as the same library code.
		 */
		public final static int PEER_OPR_SET         = 0;
		public final static int PEER_OPR_GET         = 1;
		public final static int PEER_P2P_SET         = 2;
		public final static int PEER_P2P_GET         = 3;
		public final static int PEER_USR_CHK         = 4;
		public final static int PEER_USR_SET         = 5;
		public final static int PEER_USR_GET         = 6;
		public final static int PEER_USR_CHG         = 7;
		public final static int PEER_TIME_SET        = 8;
		public final static int PEER_TIME_GET        = 9;
		public final static int PEER_SYSTEM_SHUTDOWN = 10;
		public final static int PEER_SYSTEM_REBOOT   = 11;
		public final static int PEER_SYSTEM_SLEEP		 = 12;
		public final static int PEER_SYSCFG_RECOVERY = 13;
		public final static int PEER_SYSITEMCFG_RECOVERY    = 14;
		public final static int PEER_SYSITEM_ALIAS   = 15;
		public final static int PEER_SYSTEM_UPGRADE_SET	= 16;
		public final static int PEER_SYSTEM_STATUS	= 17;
		public final static int PEER_SYSTEM_UPGRADE_GET = 18;
		public final static int PEER_SYSCFG_CREATE = 19;
		public final static int BROADCAST_SELF       = 99;
	}
	
	public class AvCtrl {
		/**
		 * Control types for AV_CMD. Several expect an IntegerBean or LocalRecBean in pBuf (see
		 * IlnkAvCmdSend), and LOCAL_PICTURE_CAPTURE has no mapping, so it always yields -1.
		 */
		public final static int PEER_VIDEO_CTRL          =	0;
		public final static int LOCAL_VIDEO_CTRL         =	1;
		public final static int PEER_AUDIO_CTRL          =	2;
		public final static int LOCAL_AUDIO_CTRL         =	3;
		public final static int PEER_VIDEO_PARAM_SET     =	4;
		public final static int PEER_VIDEO_PARAM_GET     =	5;
		public final static int PEER_AUDIO_PARAM_SET     =	6;
		public final static int PEER_AUDIO_PARAM_GET     =	7;
		public final static int PEER_SNAPSHOT_GET        =	8;
		public final static int LOCAL_AUDIO_STATUS_SET   =	9;
		public final static int LOCAL_AUDIO_STATUS_GET   =	10;
		public final static int LOCAL_RECORD_ONOFF       =	11;
		public final static int LOCAL_PICTURE_CAPTURE    =	12;
		public final static int PEER_AUDIO_FILE_PLAY     =	13;
		public final static int PEER_AUDIO_FILE_STOP     =	14;
		public final static int PEER_AUDIO_FILE_LIST     =	15;
		public final static int PEER_IRCUT_ONOFF         =	16;
		public final static int LOCAL_MJRECORD_ONOFF     =	17;
		public final static int PEER_LIGHTFILL_ONOFF     =	18;
	}
	
	public class FriendCtrl {
		/**
		 * FRIEND_CMD sends one fixed code whatever ctrlType is, so this value is not read by
		 * either dispatcher.
		 */
		public final static int EXMSG                =	0;
	}
	
	public class LocalAvCtrlValue {
		public final static int LIVEAUDIO_SEND_ON = 0x0000;
		public final static int LIVEAUDIO_SEND_OFF = 0x0001;
		public final static int LIVEVIDIO_SEND_OFF = 0x0002;
		public final static int LIVEVIDIO_SEND_ON = 0x0003;
		public final static int AUDIO_STATUS_SET = 0x0004;
		public final static int AUDIO_STATUS_GET = 0x0005;
		public final static int REC_START = 6;
		public final static int REC_STOP = 7;
	}
	
	public class PeerAvCtrlValue {
		public final static int LIVEAUDIO_START = 0x0000;
		public final static int LIVEAUDIO_STOP = 0x0001;
		public final static int AUDIOFILE_START = 2;
		public final static int AUDIOFILE_STOP = 3;
		public final static int LIVEVIDEO_START = 4;
		public final static int LIVEVIDEO_STOP = 5;
		
		public final static int DOORBELL_CALL_OPEN = 6;
		public final static int DOORBELL_CALL_CLOSE = 7;
		public final static int DOORBELL_CALL_ACCEPT = 8;
		public final static int DOORBELL_CALL_REJECT = 9;
	}
	
	public class RecCtrl {
		/**
		 * Control types for REC_CMD. PEER_PLAYBACK_CTRL and LOCAL_PLAYBACK_CTRL take a
		 * PlaybackCtrlBean, whose own ctrl type is one of the PlaybackCtrl values.
		 */
		public final static int  PEER_SD_INFO_GET        =	0;
		public final static int	PEER_SD_FORMAT            =	1;
		public final static int	PEER_SD_RETRIVEL          =	2;
		public final static int	PEER_SD_RECORD_ONOFF      =	3;
		public final static int	PEER_SD_RECPOLICY_SET     =	4;
		public final static int	PEER_SD_RECPOLICY_GET     =	5;
		public final static int	PEER_RECORDSCH_SET        =	6;
		public final static int	PEER_RECORDSCH_GET        =	7;
		public final static int PEER_PICFILE_GET        =	8;
		public final static int PEER_RECFILE_GET        =	9;
		public final static int PEER_PIC_CAPTURE        =	10;
		public final static int PEER_PLAYBACK_CTRL      =	11;
		public final static int PEER_REC_DEL            =	12;
		public final static int PEER_PIC_DEL            =	13;
		public final static int LOCAL_PLAYBACK_CTRL     =	14;
	}
	
	public class PlaybackCtrl {
		/**
		 * Sub-codes read from PlaybackCtrlBean.getCtrlType(). Peer playback maps START through
		 * RESUME plus STEP but not START1 or START2. Local playback maps every value except SPEED.
		 * An unmapped sub-code makes the send return -1.
		 */
		public final static int START                =	 0;
		public final static int STOP                 =	 1;
		public final static int REWIND               =   2;
		public final static int SPEED                =	 3;
		public final static int PAUSE                =	 4;
		public final static int RESUME               =   5;
		public final static int START1               =	 6;
		public final static int STEP                 =	 7;
		public final static int START2               =	 8;
	}
	
	public class LocalCtrl {
		/**
		 * Control types for LOCAL_CMD, translated by IlnkLocalCmd. SESSION_CHECK, SESSION_GET,
		 * SESSION_CTRL and SESSION_CLOSE have no case there and return -1, and sessions are closed
		 * through SessionClose instead.
		 */
		public  final static int SESSION_INF_GET    =	 0;
		public  final static int SESSION_CHECK      =   1;
		public  final static int SESSION_GET        =	 2;
		public  final static int SESSION_CTRL       =	 3;
		public  final static int PUSH_PARAM_SET     =	 4;
		public  final static int PUSH_STRING        =   5;
		public  final static int SESSION_CLOSE      =	 6;
		public  final static int REC_START          =	 7;
		public  final static int REC_STOP           =	 8;
		public final static int REC_MERGECTRL       =   9;
		public final static int VID_DEC_IFHD         =	10;
		
		public final static int VID_LAPSED           =	 11; 
		public final static int LOCAL_P2PLISTEN_START=	 12; 
		public final static int LOCAL_P2PLISTEN_STOP =	 13;
	}
	
	public class NetCtrl {
		/**
		 * Control types for NET_CMD. The two SET types need a non-null payload; the GET and scan
		 * types always send null.
		 */
		public final static int  PEER_WIFICFG_SET        =	0;
		public final static int	PEER_WIFICFG_GET          =	1;
		public final static int	PEER_WIFI_SCAN            =	2;
		public final static int	PEER_WIREDCFG_SET         =	3;
		public final static int	PEER_WIREDCFG_GET         =	4;
	}
	
	public class FileCtrl {
		/**
		 * IlnkFileCmdSend never reads iLnkCmd, so the value passed as ctrlType with FILE_CMD does
		 * not change the library code that is sent.
		 */
		public final static int FILE_DOWNLOAD        =	 0;
		public final static int FILE_UPLOAD          =	 1;
		public final static int FILE_CREATE          =	 2;
		public final static int FILE_RENAME          =	 3;
		public final static int FILE_DELETE          =	 4;
		public final static int FILE_MOVE            =	 5;
		public final static int FILE_LIST            =	 6;
		public final static int FILE_DOWNLOAD_PAUSE  =	 7;
		public final static int FILE_DOWNLOAD_RESUME =	 8;
		public final static int FILE_DOWNLOAD_CANCEL =	 9;
		public final static int FILE_UPLOAD_PAUSE    =	10;
		public final static int FILE_UPLOAD_RESUME   =	11;
		public final static int FILE_UPLOAD_CANCEL   =	12;
	}
	
	public class OnOff {
		/**
		 * Compared against LocalRecBean.getOnOff(). Only SWITCH_OFF stops recording; any other
		 * value, such as 1 or 2, starts it.
		 */
		public final static int SWITCH_OFF = 0;
		public final static int SWITCH_ON  = 1;
	}
	
	/**
	 * Maps an id prefix to a server string, with the default kept under the null key, which
	 * HashMap permits. It is public, static and shared by every caller.
	 */
	public static HashMap<String, String> svrMap = new HashMap<String, String>();

	
	/**
	 * Gates only the trace logs in IlnkAvCmdSend. It is private and never reassigned here, so
	 * those logs stay off.
	 */
	private static boolean mDebug = false;
	
	
	/**
	 * Maps a LocalCtrl type to a library code and sends it. Types that carry data map only when
	 * pBuf is non-null; recording start/stop and listen start/stop always send null. Returns the
	 * Avapi status, or -1 when nothing is sent.
	 */
	private static int IlnkLocalCmd(String devId, int channel, int iLnkCmd,
			Object pBuf) {
		// 0xffff is the "no command" sentinel, used the same way by every translator here. A case
		// that leaves it untouched, such as an unknown type or a payload type given null, ends in
		// -1 instead of a library call.
		int avCmd = 0xffff;
		LogUtils.log("start----------->IlnkLocalCmd:" + iLnkCmd);
		switch (iLnkCmd) {

		case LocalCtrl.SESSION_INF_GET:
			if (null != pBuf) {
				avCmd = 0xf000;
			} else {
				pBuf = null;
			}
			break;

		case LocalCtrl.PUSH_PARAM_SET:
			if (null != pBuf) {
				avCmd = 0xf011;
			} else {
				pBuf = null;
			}
			break;
		case LocalCtrl.VID_DEC_IFHD:
			if (null != pBuf) {
				avCmd = 0xf012;
			} else {
				pBuf = null;
			}
			break;
		case LocalCtrl.VID_LAPSED:
			if (null != pBuf) {
				avCmd = 0xf021;
			} else {
				pBuf = null;
			}
			break;

		case LocalCtrl.PUSH_STRING:
			if (null != pBuf) {
				avCmd = 0xf010;
			} else {
				pBuf = null;
			}
			break;

		case LocalCtrl.REC_START:
			// Any payload the caller supplied is dropped; the library receives null.
			avCmd = 0xf004;
			pBuf = null;
			break;

		case LocalCtrl.REC_STOP:
			avCmd = 0xf005;
			pBuf = null;
			break;

		case LocalCtrl.LOCAL_P2PLISTEN_START:
			avCmd = 0xf007;
			pBuf = null;
			break;
		case LocalCtrl.LOCAL_P2PLISTEN_STOP:
			avCmd = 0xf008;
			pBuf = null;
			break;
		case LocalCtrl.REC_MERGECTRL:
			// MergeCtrl routes its MergeCtrlBean here. A null bean leaves the sentinel, and the
			// asynchronous caller never sees the -1.
			if (null != pBuf) {// MergeCtrlBean
				avCmd = 0xf006;
			} else {
				pBuf = null;
			}
			break;
		default:
			pBuf = null;
			break;
		}

		if (avCmd != 0xffff) {
			int sts = Avapi.CmdSend(devId, channel, avCmd, pBuf);
			Log.i(TAG, "end----------->IlnkSysCmdSend:iLnkCmd="+avCmd);
			return sts;
		} else {
			Log.i(TAG, "end----------->IlnkSysCmdSend:iLnkCmd="+avCmd);
			return -1;
		}
	}


	/**
	 * ILINK POINT P2P SEND SYSTEM CMD
	 */
	private static int IlnkSysCmdSend(String devId, int channel, int iLnkCmd,
			 Object pBuf) {
		// Uses the sentinel scheme of IlnkLocalCmd. SET-style types need a non-null pBuf and
		// forward it unchanged, while GET-style types and plain actions always send null.
		int avCmd = 0xffff;
		LogUtils.log("start----------->IlnkSysCmdSend:" + iLnkCmd);
		switch (iLnkCmd) {
		case SysCtrl.PEER_OPR_SET:
			if (null != pBuf) {
				avCmd = 0x1031;
			}
			else {
				pBuf = null;
			}
			break;
		case SysCtrl.PEER_OPR_GET:
			avCmd = 0x1032;
			pBuf = null;

			break;
		case SysCtrl.PEER_P2P_SET:
			if (null != pBuf) {
				avCmd = 0x1030;
			} else {
				pBuf = null;
			}
			break;

		case SysCtrl.PEER_P2P_GET:
			avCmd = 0x1033;
			pBuf = null;
			break;
		case SysCtrl.PEER_USR_CHK:
			if (null != pBuf) {
				avCmd = 0x1020;
			} else {
				pBuf = null;
			}
			break;
		case SysCtrl.PEER_USR_SET:
			if (null != pBuf) {
				avCmd = 0x1021;
			} else {
				pBuf = null;
			}
			break;

		case SysCtrl.PEER_USR_GET:
			avCmd = 0x1022;
			pBuf = null;
			break;
		case SysCtrl.PEER_USR_CHG:
			if (null != pBuf) {
				avCmd = 0x1023;
			} else {
				pBuf = null;
			}
			break;
		case SysCtrl.PEER_TIME_SET:
			if (null != pBuf) {
				avCmd = 0x1040;
			} else {
				pBuf = null;
			}
			break;
		case SysCtrl.PEER_TIME_GET:
			avCmd = 0x1041;
			pBuf = null;
			break;
		case SysCtrl.PEER_SYSTEM_SHUTDOWN:
		// Shutdown and sleep fall through to one code with a null payload, so both requests reach
		// the library identically.
		case SysCtrl.PEER_SYSTEM_SLEEP:
			avCmd = 0x1010;
			pBuf = null;
			break;
		case SysCtrl.PEER_SYSTEM_REBOOT:
			avCmd = 0x1011;
			pBuf = null;
			break;
		case SysCtrl.PEER_SYSCFG_RECOVERY:
			avCmd = 0x1002;
			pBuf = null;
			break;
		case SysCtrl.PEER_SYSITEMCFG_RECOVERY:
			if (null != pBuf) {
				avCmd = 0x1003;
			} else {
				pBuf = null;
			}
			break;
		case SysCtrl.PEER_SYSITEM_ALIAS:
			if (null != pBuf) {
				avCmd = 0x1013;
			} else {
				pBuf = null;
			}
			break;
		case SysCtrl.PEER_SYSTEM_UPGRADE_SET:
			if (null != pBuf) {
				avCmd = 0x1007;
			} else {
				pBuf = null;
			}
			break;
		case SysCtrl.PEER_SYSTEM_STATUS:
			avCmd = 0x1008;
			pBuf = null;
			break;
		case SysCtrl.PEER_SYSTEM_UPGRADE_GET:
			avCmd = 0x1009;
			pBuf = null;
			break;
		case SysCtrl.BROADCAST_SELF:
			avCmd = 0x0eff;
			pBuf = null;
			break;
		case SysCtrl.PEER_SYSCFG_CREATE:
			avCmd = 0x1006;
			pBuf = null;
			break;
		default:
			pBuf = null;
			break;
		}

		if (avCmd != 0xffff) {
			int sts = Avapi.CmdSend(devId, channel, avCmd, pBuf);
			LogUtils.log("end----------->IlnkSysCmdSend:iLnkCmd="+avCmd);
			return sts;
		} else {
			LogUtils.log("end----------->IlnkSysCmdSend:iLnkCmd="+avCmd);
			return -1;
		}
	}

	/**
	 * ILINK POINT P2P SEND AUDIO AND VIDEO CMD
	 */
	private static int IlnkAvCmdSend(String devId, int channel, int iLnkCmd,
			Object pBuf) {
		// Unlike the other translators, several cases here rewrite the payload. On/off controls
		// read an IntegerBean, choose the code from its value and send null, while record controls
		// replace a LocalRecBean with a FileTransferBean.
		int avCmd = 0xffff;
		if (mDebug) {
			LogUtils.log("start----------->IlnkAvCmdSend:" + iLnkCmd);
		}
		switch (iLnkCmd) {
		case AvCtrl.PEER_VIDEO_CTRL:
			if (null != pBuf) {
				// A payload that is not an IntegerBean throws ClassCastException here rather than
				// returning -1.
				IntegerBean refFinalPos = (IntegerBean) pBuf;
				FileTransferBean transferBean = new FileTransferBean();
				transferBean.setOffset(refFinalPos.getValue());
				transferBean.setFilename("");
				pBuf = transferBean;

				if (mDebug) {
					LogUtils.log("refFinalPos: " + transferBean.toString());
				}

				// The IntegerBean value becomes the offset, and its sign picks the code. For
				// example, 5 sends 0x3010 with offset 5, while 0 or -3 sends 0x3011 and still
				// carries that offset.
				avCmd = refFinalPos.getValue() > 0 ? 0x3010 : 0x3011;
			} else {
				pBuf = null;
			}
			break;

		case AvCtrl.LOCAL_VIDEO_CTRL:
			if (null != pBuf) {
				IntegerBean ctrl = (IntegerBean) pBuf;
				// Only exactly 1 selects the first code; 0, 2 or -1 all select the second. The
				// bean itself is not sent.
				avCmd = ctrl.getValue() == 1 ? 0x3024 : 0x3025;
				pBuf = null;
			} else {
				pBuf = null;
			}
			break;

		case AvCtrl.PEER_AUDIO_CTRL:
			if (null != pBuf) {
				IntegerBean ctrl = (IntegerBean) pBuf;
				// Same rule as LOCAL_VIDEO_CTRL: a value of 1 selects the first code, anything
				// else the second, and the payload becomes null.
				avCmd = ctrl.getValue() == 1 ? 0x3000 : 0x3001;
				pBuf = null;
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.LOCAL_AUDIO_CTRL:
			if (null != pBuf) {
				IntegerBean ctrl = (IntegerBean) pBuf;
				avCmd = ctrl.getValue() == 1 ? 0x3002 : 0x3003;
				pBuf = null;
			} else {
				pBuf = null;
			}

			break;
		case AvCtrl.PEER_VIDEO_PARAM_SET:
			if (null != pBuf) {
				avCmd = 0x3018;
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.PEER_VIDEO_PARAM_GET:
			avCmd = 0x3019;
			pBuf = null;
			break;
		case AvCtrl.PEER_AUDIO_PARAM_SET:
			if (null != pBuf) {
				avCmd = 0x3004;
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.PEER_AUDIO_PARAM_GET:
			avCmd = 0x3005;
			pBuf = null;
			break;
		case AvCtrl.PEER_SNAPSHOT_GET:
			avCmd = 0x301a;
			pBuf = null;
			break;
		case AvCtrl.LOCAL_AUDIO_STATUS_SET:
			if (null != pBuf) {
				IntegerBean ctrl = (IntegerBean) pBuf;
				// The bean is cast only for the log line and is forwarded to the library
				// unchanged.
				LogUtils.log("Audio="+ctrl.getValue());
				avCmd = 0x3026;
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.LOCAL_AUDIO_STATUS_GET:
			avCmd = 0x3027;
			pBuf = null;
			break;
		case AvCtrl.LOCAL_RECORD_ONOFF:
			if (null != pBuf) {
				LocalRecBean recBean = (LocalRecBean) pBuf;
				// Turning off sends no payload. Turning on sends offset 0 and the bean's file name
				// in a new FileTransferBean.
				if (recBean.getOnOff() == OnOff.SWITCH_OFF) {
					avCmd = 0x3029;
					pBuf = null;
				} else {
					avCmd = 0x3028;
					pBuf = new FileTransferBean(0, recBean.getFileName());
				}
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.LOCAL_PICTURE_CAPTURE:
			// not forwarded to the library
			pBuf = null;
			break;
		case AvCtrl.PEER_AUDIO_FILE_PLAY:
			if (null != pBuf) {
				avCmd = 0x3006;
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.PEER_AUDIO_FILE_STOP:
			if (null != pBuf) {
				avCmd = 0x3007;
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.PEER_AUDIO_FILE_LIST:
			avCmd = 0x3008;
			pBuf = null;
			break;
		case AvCtrl.PEER_IRCUT_ONOFF:
			avCmd = 0x300a;
			pBuf = null;
			break;
		case AvCtrl.LOCAL_MJRECORD_ONOFF:
			if (null != pBuf) {
				// Mirrors LOCAL_RECORD_ONOFF with its own pair of codes, including the same off/on
				// payload handling.
				LocalRecBean recBean1 = (LocalRecBean) pBuf;
				if (recBean1.getOnOff() == OnOff.SWITCH_OFF) {
					avCmd = 0x3041;
					pBuf = null;
				} else {
					avCmd = 0x3040;
					pBuf = new FileTransferBean(0, recBean1.getFileName());
				}
			} else {
				pBuf = null;
			}
			break;
		case AvCtrl.PEER_LIGHTFILL_ONOFF:
			avCmd = 0x300b;
			pBuf = null;
			break;	
		default:
			pBuf = null;
			break;
		}

		if (avCmd != 0xffff) {

			if (mDebug) {
				LogUtils.log("begin----------->IlnkAvCmdSend:iLnkCmd="+avCmd);
			}
			int sts = Avapi.CmdSend(devId, channel, avCmd, pBuf);
			if (mDebug) {
				LogUtils.log("end----------->IlnkAvCmdSend:iLnkCmd="+avCmd);
			}
			return sts;
		} else {
			if (mDebug) {
				LogUtils.log("end----------->IlnkAvCmdSend:iLnkCmd="+avCmd);
			}
			return -1;

		}
	}

	/**
	 * Maps a RecCtrl type to a library code. The two playback types send a FileTransferBean built
	 * from the PlaybackCtrlBean instead of the caller's object. Returns the Avapi status, or -1 at
	 * the sentinel.
	 */
	private static int IlnkRecCmdSend(String devId, int channel, int iLnkCmd,
			Object pBuf) {
		int avCmd = 0xffff;
		// Set only by the playback cases, so that the rebuilt bean in p is sent instead of pBuf.
		boolean isP = false;
		FileTransferBean p = null;
		switch (iLnkCmd) {

		case RecCtrl.PEER_SD_INFO_GET:
			avCmd = 0x2004;
			pBuf = null;
			break;

		case RecCtrl.PEER_SD_FORMAT:
			avCmd = 0x2000;
			pBuf = null;
			break;
		case RecCtrl.PEER_SD_RETRIVEL:
			avCmd = 0x2008;
			pBuf = null;
			break;
		case RecCtrl.PEER_SD_RECORD_ONOFF:
			if (null != pBuf) {
				avCmd = 0x2003;
			} else {
				pBuf = null;
			}
			break;

		case RecCtrl.PEER_SD_RECPOLICY_SET:
			if (null != pBuf) {
				avCmd = 0x2001;
			} else {
				pBuf = null;
			}
			break;

		case RecCtrl.PEER_SD_RECPOLICY_GET:
			avCmd = 0x2002;
			pBuf = null;
			break;

		case RecCtrl.PEER_RECORDSCH_SET:
			if (null != pBuf) {
				avCmd = 0x2007;
			} else {
				pBuf = null;
			}
			break;
		case RecCtrl.PEER_RECORDSCH_GET:
			avCmd = 0x2006;
			pBuf = null;
			break;
		case RecCtrl.PEER_PICFILE_GET:
			if (null != pBuf) {
				avCmd = 0x2009;
			} else {
				pBuf = null;
			}
			break;
		case RecCtrl.PEER_RECFILE_GET:
			if (null != pBuf) {
				avCmd = 0x2005;
			} else {
				pBuf = null;
			}
			break;
		case RecCtrl.PEER_PIC_CAPTURE:
			if (null != pBuf) {
				avCmd = 0x200a;
			} else {
				pBuf = null;
			}
			break;
		case RecCtrl.PEER_PLAYBACK_CTRL:
			if (null != pBuf) {
				PlaybackCtrlBean playbackBean = (PlaybackCtrlBean) pBuf;
				// START1, START2 or an unknown sub-code leave the sentinel, so p is built but the
				// call still returns -1.
				switch (playbackBean.getCtrlType()) {
				case PlaybackCtrl.START:
					LogUtils.log("playback: start="
							+ playbackBean.getFilename());
					avCmd = 0x3012;
					break;
				case PlaybackCtrl.STOP:
					LogUtils.log("playback: stop="
							+ playbackBean.getFilename());
					avCmd = 0x3013;
					break;
				case PlaybackCtrl.REWIND:
					avCmd = 0x3014;
					break;
				case PlaybackCtrl.SPEED:
					avCmd = 0x3015;
					break;
				case PlaybackCtrl.PAUSE:
					avCmd = 0x3016;
					break;
				case PlaybackCtrl.RESUME:
					avCmd = 0x3017;
					break;
				case PlaybackCtrl.STEP:
					avCmd = 0x301c;
					break;
				default:
					break;
				}
				// Offset and file name are copied for every sub-code, so pause, speed or step
				// carry them just as start does.
				p = new FileTransferBean(playbackBean.getOffset(), playbackBean.getFilename());
				isP = true;
			} else {
				pBuf = null;
			}
			break;
		case RecCtrl.LOCAL_PLAYBACK_CTRL:
			if (null != pBuf) {
				PlaybackCtrlBean playbackBean = (PlaybackCtrlBean) pBuf;
				FileTransferBean refFinal = new FileTransferBean();
				refFinal.setFilename(playbackBean.getFilename());
				refFinal.setOffset(playbackBean.getOffset());
				// The local set of codes. SPEED is absent, so a local speed request returns -1.
				switch (playbackBean.getCtrlType()) {
				case PlaybackCtrl.START:// start
					LogUtils.log("playback start: "
							+ refFinal.getFilename());
					avCmd = 0x3030;
					break;
				case PlaybackCtrl.STOP:// stop
					LogUtils.log("playback: stop"
							+ refFinal.getFilename());
					avCmd = 0x3031;
					break;
				case PlaybackCtrl.REWIND:
					avCmd = 0x3032;
					break;
				case PlaybackCtrl.PAUSE:
					avCmd = 0x3033;
					break;
				case PlaybackCtrl.RESUME:// resume
					avCmd = 0x3034;
					break;
				case PlaybackCtrl.START1:// start
					LogUtils.log("playback start: "
							+ refFinal.getFilename());
					avCmd = 0x3035;
					break;
				case PlaybackCtrl.STEP:
					avCmd = 0x3036;
					break;
				case PlaybackCtrl.START2:// start
					LogUtils.log("playback start: "
							+ refFinal.getFilename());
					avCmd = 0x3037;
					break;
				default:
					break;
				}
				p = refFinal;
				isP = true;
			} else {
				pBuf = null;
			}
			break;
		case RecCtrl.PEER_REC_DEL:
			if (null != pBuf) {
				avCmd = 0x200b;
			} else {
				pBuf = null;
			}
			break;
		case RecCtrl.PEER_PIC_DEL:
			if (null != pBuf) {
				avCmd = 0x200c;
			} else {
				pBuf = null;
			}
			break;

		default:
			break;
		}

		if (avCmd != 0xffff) {
			int sts;
			sts = Avapi.CmdSend(devId, channel, avCmd, isP ? p : pBuf);
			return sts;
		} else {
			return -1;
		}

	}

	/**
	 * Network translator: SET types forward a non-null pBuf, GET and scan types send null, and
	 * anything else returns -1.
	 */
	private static int IlnkNetCmdSend(String devId, int channel, int iLnkCmd,
			 Object pBuf) {
		int avCmd = 0xffff;
		switch (iLnkCmd) {
		case NetCtrl.PEER_WIFICFG_SET:
			if (null != pBuf) {
				avCmd = 0x6001;
			} else {
				pBuf = null;
			}
			break;
		case NetCtrl.PEER_WIFICFG_GET:
			avCmd = 0x6002;
			pBuf = null;
			break;
		case NetCtrl.PEER_WIFI_SCAN:
			avCmd = 0x6003;
			pBuf = null;
			break;
		case NetCtrl.PEER_WIREDCFG_SET:
			if (null != pBuf) {
				avCmd = 0x6004;
			} else {
				pBuf = null;
			}
			break;
		case NetCtrl.PEER_WIREDCFG_GET:
			avCmd = 0x6005;
			pBuf = null;
			break;

		default:
			pBuf = null;
			break;
		}

		if (avCmd != 0xffff) {
			int sts = Avapi.CmdSend(devId, channel, avCmd, pBuf);
			return sts;
		} else {
			return -1;
		}
	}

	/**
	 * The result depends only on pBuf: any non-null payload is sent under one code, and null
	 * returns -1.
	 */
	private static int IlnkFileCmdSend(String devId, int channel, int iLnkCmd,
			Object pBuf) {
		int avCmd = 0xffff;
		// every file ctrl type is sent as the same library command
		if (null != pBuf) {
			avCmd = 0x4000;
		} else {
			pBuf = null;
		}

		if (avCmd != 0xffff) {
			int sts = Avapi.CmdSend(devId, channel, avCmd, pBuf);
			return sts;
		} else {
			return -1;
		}
	}

	/**
	 * AsynCmdSend in Thread Pool
	 */
	private static void CmdSendInThreadPool(String devId, int channel, int cmdType, int ctrlType,
			Object cmdParam) {
			
		// When the flag is false this returns silently. Asynchronous callers get no status either
		// way.
		boolean isReady = IlnkConstant.isIlnkLibP2pOK;
		if (!isReady) {
			LogUtils.log("----------->IlnkService not ready");
			return;
		}

		LogUtils.log("sendCmd start: ----[" + cmdType + "]");

		// The flag was confirmed just above, so every command type, BIZ_CMD included, reaches the
		// pool only while the P2P library flag is true.
		if (cmdType == CmdType.BIZ_CMD
				|| IlnkConstant.isIlnkLibP2pOK) {
			ThreadPoolMgr.getCustomThreadPool2().submit(
					new SendCMDThread(devId, channel, cmdType, ctrlType, cmdParam));
		} else {
			LogUtils.log("----------->P2P lib not init");
		}
	}
	
	
	
	
	/**
	 * For BIZ_INIT, pBuf must be a BizParamBean; null throws NullPointerException at getKey(). The
	 * callback context is registered only after BizInit returns 0, so a failed init leaves no
	 * callback set. Other codes return 0 without calling the library.
	 */
	private static int BizCmdSend( int ctrlType,  Object pBuf){
		int ret = 0;
		switch (ctrlType) {
		case BizCtrl.BIZ_INIT: {
			BizParamBean param = (BizParamBean) pBuf;
			ret = BizApi.BizInit(param.getKey(), param.getAppInf());
			if (ret == 0) {
				BizApi.BizCbSet(param.getContext());
			}
			break;
		}
		default:
			break;
		}
		return ret;
	}


	/**
	 * AsynCmdSend c/d接口
	 * 所有p2p提交的命令为异步命令
	 */
	public static void AsynCmdSend(String devId, int channel, int cmdType, int ctrlType,
			Object pBuf) {
		// Fire-and-forget: the status of the eventual library call is discarded by SendCMDThread.
		if (IlnkConstant.isIlnkLibP2pOK) {
			CmdSendInThreadPool(devId, channel, cmdType, ctrlType, pBuf);
		} else {
			LogUtils.log("IlnkService.isIlnkLibIsOk()----no");
		}
	}
	

	
	/**
	 * Sends the session-close code with no payload directly on the caller's thread, bypassing the
	 * pool. The channel is the session slot, such as a friend's sit.
	 */
	public static int SessionClose(String devId, int channel){
		if (IlnkConstant.isIlnkLibP2pOK) {
			return  Avapi.CmdSend(devId, channel, 0xf00f, null);
		}else {
			return -1;
		}
	}

	/**
	 * synCmdSend c/d接口
	 */
	public static int SynCmdSend(String devId, int channel, int cmdType,
			int ctrlType,  Object pBuf) {
		// Returns the library status for the handled categories. 0 also comes back for BIZ_CMD and
		// unknown categories, where nothing is sent.
		if (IlnkConstant.isIlnkLibP2pOK) {
			if (IlnkConstant.isIlnkLibP2pOK) {

				switch (cmdType) {
				case CmdType.SYS_CMD:
					return IlnkSysCmdSend(devId, channel, ctrlType, pBuf);
				case  CmdType.AV_CMD:
					return IlnkAvCmdSend(devId, channel, ctrlType, pBuf);
				case CmdType.REC_CMD:
					return IlnkRecCmdSend(devId, channel, ctrlType, pBuf);
				case  CmdType.NET_CMD:
					return IlnkNetCmdSend(devId, channel, ctrlType, pBuf);
				case   CmdType.FILE_CMD:
					return IlnkFileCmdSend(devId, channel, ctrlType, pBuf);
				case   CmdType.LOCAL_CMD:
					return IlnkLocalCmd(devId, channel, ctrlType, pBuf);
				case CmdType.CUSTOM_CMD:
					// CUSTOM_CMD ignores ctrlType and passes the payload through; it is a
					// PassThroughBean when it comes from CustCmdSend.
					return Avapi.CmdSend(devId, channel, 0x50ff, pBuf);
				case   CmdType.FRIEND_CMD:
					return Avapi.CmdSend(devId, channel, 0x7000, pBuf);
				default:
					break;
				}
			} else {
				LogUtils.log("!IlnkService.isIlnkLibIsOk()");
				return ERROR_ILNKAPI_LIB_NOT_OK;
			}
		} else {
			LogUtils.log("!IlnkService.isReady()");

			return ERROR_ILNKAPI_SERVICE_NOT_READY;
		}
		return 0;
	}
	
	/**
	 * Wraps raw bytes with their full array length and sends them asynchronously, so the caller
	 * learns no status. A null array throws NullPointerException when the flag is true.
	 */
	public static void CustCmdSend(String devId, int channel, byte[] snd_data) {
		if (IlnkConstant.isIlnkLibP2pOK) {
			PassThroughBean passThrough = new PassThroughBean();
			passThrough.setLen(snd_data.length);
			passThrough.setData(snd_data);
			AsynCmdSend(devId, channel,
					CmdType.CUSTOM_CMD, 0, passThrough);
		}
	}

	/**
	 * Picks the root server from the prefix that IlnkUtils.IdPreGet returns for the device id.
	 * SvrGet already falls back to the null-key default when the prefix is unregistered, and the
	 * connect call then gets the device's MAC, user and password. Returns -1 without the flag.
	 */
	public static int DevConnect(P2PDevice p2PDevice)
	{
		String myServer = null;
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			//根据id前缀选择根svr，找不到用默认
			myServer = SvrGet(IlnkUtils.IdPreGet(p2PDevice.getDevId()));
			if(myServer == null)
			{
				myServer = SvrGet(null);
			}
			LogUtils.log("connect:" + p2PDevice.toString() + ",myServer=" + myServer);
			return Avapi.DevConnectEx(p2PDevice.getDevId(), p2PDevice.getMacAddr(), p2PDevice.getUser(), p2PDevice.getPwd(), myServer);
		}
		return -1;
	}
	
	public static int DevDisconnect(String devId){
		int ret = -1;
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			ret = Avapi.DevDisconnect(devId);
		}
		return ret;
	}
	
	/**
	 * Passes the arguments, including the caller's node array, straight to the library; returns -1
	 * without the flag.
	 */
	public static int DevSearch(int lanIp, int timeout,  P2pNodeBase[] nodeList)
	{
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			return Avapi.DevSearch(lanIp, timeout, nodeList);
		}
		return -1;
	}
	
	/**
	 * The server lookup and log run even when the flag is false; only the library call is gated.
	 */
	public static int DevQuery(String devId)
	{
		String myServer = SvrGet(IlnkUtils.IdPreGet(devId));
		Log.i(TAG, "DevQuery:" + devId + ",myServer=" + myServer);
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			return Avapi.DevQuery(devId, myServer);
		}
		return -1;
	}
	
	public static int DevWakeup(String devId)
	{
		// Same server choice as DevQuery, but with no second default lookup.
		String myServer = SvrGet(IlnkUtils.IdPreGet(devId));
		Log.i(TAG, "DevWakeup:" + devId + ",myServer=" + myServer);
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			return Avapi.DevWakeup(devId, myServer);
		}
		return -1;
	}
	/**
	 * A later call with the same id replaces the earlier server, and SvrAdd(null, s) overwrites
	 * the default that P2pInit stored.
	 */
	public static void SvrAdd(String id, String svr)
	{
		svrMap.put(id, svr);
	}
	
	public static String SvrGet(String id)
	{
		// Falls back to the null-key default. For example, with entries for prefix "A" and for
		// null, SvrGet("A") returns A's server, while SvrGet("B") and SvrGet(null) both return the
		// default.
		return null == svrMap.get(id) ? svrMap.get(null) : svrMap.get(id);
	}
	
	/**
	 * Runs only while the flag is false and does not set the flag itself. A server string of 16
	 * characters or fewer, an empty one or null is replaced by IlnkConstant.DEFAULT_P2P_SVRSTR; a
	 * 17-character string is used as is. Returns the InitEx status, or -1 if the library is
	 * already up.
	 */
	public static int P2pInit(P2pParamBean bean, String workRoot)
	{
		if(!IlnkConstant.isIlnkLibP2pOK)
		{
			String svr = bean.getSvrStr();
			if(svr == null || svr.isEmpty() || svr.length() <= 16)
			{
				svrMap.put(null, IlnkConstant.DEFAULT_P2P_SVRSTR);
			}else
			{
				svrMap.put(null, svr);
			}
			LogUtils.log("Init:" + bean.toString()
					+ ",workRoot=" + workRoot + "\n" + svrMap.get(null));
			return Avapi.InitEx(bean, workRoot);
		}
		return -1;
	}
	
	/**
	 * Leaves both the flag and svrMap untouched.
	 */
	public static void P2pDeInit()
	{
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			Avapi.DeInit();
		}
		
	}
	
	/**
	 * Unlike most calls here, this reaches the library whatever the flag is.
	 */
	public static int CallbackReg(Context context)
	{
		return Avapi.SetCallback(context);
	}
	
	public static int VideoDataWrite(String devId, int channel, int avCmd,
			byte[] rawBuf, int len, int width, int height,
			int iFrame) {
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			// The array capacity and the valid length go to the library as separate arguments.
			return Avapi.VideoDataWrite(devId, channel, avCmd, rawBuf, rawBuf.length, len, width, height, iFrame);
		}
		return -1;
	}
	
	/**
	 * 将YUV420转成RGB565
	 * 
	 * @param YUV420
	 *            数据源
	 * @param RGB565
	 *            转换后的数据
	 * @param width
	 *            数据源的宽度
	 * @param height
	 *            数据源的高度
	 */
	public static int YUV4202RGB565(byte[] YUV420, byte[] RGB565, int width,
			int height) {
		// Returns 0 rather than -1 when the library is not up, so callers cannot tell this from a
		// library result of 0.
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			return Avapi.YUV4202RGB565(YUV420, RGB565, width, height);
		}
		return 0;
		
	}

	public static int DevIdGet(String zipId, byte[] enId, byte[] szTemp) {
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			return Avapi.DevIdGet(zipId, enId, szTemp);
		}
		return 0;
		
	}

	public static int Yuv420pRotate(byte[] rawBuf, byte[] nBuf, int width,
			int height, int angle) {
		// The output must hold at least width*height*2 bytes; 640x480 needs 614400. This check
		// runs before the flag, so a short buffer returns -1 even when the library is down, which
		// returns 0.
		if(nBuf.length < width * height * 2)
		{
			return -1;
		}
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			return Avapi.Yuv420pRotate(rawBuf, nBuf, width, height, angle);
		}
		return 0;
		
	}

	public static void mySleep(long n) {
		// An interrupt is caught and logged, so the sleep can end early and the caller carries on
		// as if the full delay passed. The thread's interrupt status is restored.
		try {
			Thread.sleep(n);
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		}
	}
	
	/**
	 * Goes through the pool to IlnkLocalCmd with REC_MERGECTRL; a null bean sends nothing and
	 * reports nothing.
	 */
	public static void MergeCtrl(String devId, int channel, MergeCtrlBean mergeParam)
	{
		IlnkApiMgr.AsynCmdSend(devId, channel, CmdType.LOCAL_CMD, LocalCtrl.REC_MERGECTRL, mergeParam);
	}
	
	public static int Yuv420pScale(byte[] src, byte[] dest,int srcWidth, int srcHeight,
			 int dwidth,  int dheight)
	{
		// Sized from the destination dimensions: a 320x240 target needs at least 153600 bytes.
		if(dest.length < dwidth*dheight*2)
		{
			return -1;
		}
		if(IlnkConstant.isIlnkLibP2pOK)
		{
			return Avapi.Yuv420pScale(src, dest, srcWidth, srcHeight, dwidth, dheight);
		}
		return 0; 
	}
	
	/**
	 * Calls the business library directly, with no flag check.
	 */
	public static void BizDeinit()
	{
		BizApi.BizDeInit();
	}
	
	/**
	 * Unlike BIZ_INIT through BizCmdSend, this does not register a callback context afterwards.
	 */
	public static int BizInit(String strPath, AppInfBean appInfbean)
	{
		return BizApi.BizInit(strPath, appInfbean);
	}

	/**
	 * Connects one device once, ignores the status and then sleeps 200 ms before the task ends.
	 */
	public static class ConnectDeviceThread<T extends P2PDevice> implements
			Runnable {

		private P2PDevice mDevice;

		public ConnectDeviceThread(T device) {
			this.mDevice = device;
		}

		@Override
		public void run() {
			if (mDevice != null) {
				if(IlnkConstant.isIlnkLibP2pOK == false)
				{
					return;
				}
				LogUtils.log("ConnectDeviceThread"+ " ----DevConnect");
				DevConnect(mDevice);
				mySleep(200);
			}
		}
	}

	/**
	 * 断开连接设备
	 * 可选是否重新连接设备
	 * @param <T>
	 */
	public static class RefreshDeviceThread<T extends P2PDevice> implements
			Runnable {

		private T mDevice;
		/**
		 * When false, run only logs and returns, without disconnecting or reconnecting.
		 */
		private boolean needClose = false;

		public RefreshDeviceThread(T device, boolean b) {
			this.mDevice = device;
			needClose = b;
		}

		@Override
		public void run() {
			if (mDevice != null) {
				LogUtils.log("###############DevRefreshThread : " + mDevice.getDevId());
				if(IlnkConstant.isIlnkLibP2pOK == false)
				{
					LogUtils.log("serviceIsReady="+IlnkConstant.isIlnkLibP2pOK);
					return;
				}
				// Disconnects first, waits 300 ms, then connects again, so the old link is
				// released before the new attempt.
				if(needClose)
				{
					DevDisconnect(mDevice.getDevId());
					mySleep(300);
					LogUtils.log("###############Start---- : " + mDevice.getDevId());
					LogUtils.log("RefreshDeviceThread"+ " ----DevConnect");
					DevConnect(mDevice);
				}
			}
		}
	}
	
	public static class StopDeviceThread implements Runnable {

		private String mDevId ;

		public StopDeviceThread(String dev) {
			this.mDevId = dev;
		}

		@Override
		public void run() {
			
			// An empty or null id is only logged; no library call is made.
			if (StringUtils.isEmpty(mDevId)) {
					LogUtils.log("1--###############DevStopThread : " + mDevId);
			} else {
				LogUtils.log("2--###############DevStopThread : " + mDevId);
				if(IlnkConstant.isIlnkLibP2pOK == false)
				{
					return;
				}
				DevDisconnect(mDevId);
			}
		}
	}

	/**
	 * Closes one session per friend. The id is the local formatted P2P id when getbCorD() is 1,
	 * otherwise the friend's device id, and the friend's sit is the channel. A 10 ms pause
	 * separates closes.
	 */
	public static class sessionsCloseThread<T extends IlnkFriend> implements Runnable {

		private List<T> devList;

		public sessionsCloseThread(List<T> devList) {
			this.devList = devList;
		}

		@Override
		public void run() {
			if (devList != null) {
				if(IlnkConstant.isIlnkLibP2pOK == false)
				{
					return;
				}
				// Computed once before the loop, and it throws NullPointerException if p2pParam
				// was never set.
				String myId = IlnkUtils.formatP2pID(IlnkApiMgr.p2pParam.getP2pID());
				for (T friend : devList) {
					String id = (friend.getbCorD() == 1 ? myId : friend.getDevId());
					// Friends whose chosen id is null are skipped without a close call.
					if (id != null) {
						LogUtils.log("close " + id + ",sit=" + friend.getSit());
						SessionClose(id, friend.getSit());
						mySleep(10);
					}
				}
			}
		}
	}

	public static class sessionCloseThread implements Runnable {

		private String mDevId;
		private int sit = 0xffff;

		public sessionCloseThread(String devId, int i) {
			mDevId = devId;
			sit = i;
		}
		@Override
		public void run() {
			// A null id is logged as the text "null" but is still passed to SessionClose.
			LogUtils.log("sessionCloseThread : " + (mDevId == null ? "null":mDevId) + ",sit="+sit);
			if(IlnkConstant.isIlnkLibP2pOK){
				SessionClose(mDevId, sit);
			}

		}
	}
	
	
	/**
	 * DevConnect takes a P2PDevice, so passing T here compiles only because IlnkFriend is
	 * assignable to P2PDevice.
	 */
	public static class sessionReStartThread<T extends IlnkFriend> implements Runnable {

		private T mDevice;
		private boolean needClose = false;
		public sessionReStartThread(T device, boolean needClose) {
			mDevice = device;
			this.needClose = needClose;
		}
		@Override
		public void run() {
			if (mDevice != null) {
				LogUtils.log("###############sessionReStartThread : ");
				if(IlnkConstant.isIlnkLibP2pOK == false)
				{
					return;
				}
				if(needClose)
				{
					// The session is closed with the same id rule as sessionsCloseThread, then
					// reconnected after 200 ms.
					int sit = mDevice.getSit();
					String id=(mDevice.getbCorD() == 1 ? (IlnkUtils.formatP2pID(IlnkApiMgr.p2pParam.getP2pID())): mDevice.getDevId());
					LogUtils.log("###############Stop---- :" + id + ".sit="+sit);
					SessionClose(id, sit);
					mySleep(200);
					LogUtils.log("###############Start---- : " + mDevice.toString());
					DevConnect(mDevice);
				}
			}
		}
	}
	
	
	/**
	 * Disconnects every listed device in order with 10 ms between calls; it does nothing if the
	 * flag is false.
	 */
	public static class StopDevicesThread<T extends P2PDevice> implements Runnable {

		private List<T> devList;

		public StopDevicesThread(List<T> devList) {
			this.devList = devList;
		}

		@Override
		public void run() {
			if (devList != null) {
				if(IlnkConstant.isIlnkLibP2pOK == false)
				{
					return;
				}
				for (T ipcinfo : devList) {
					Log.i("MyApp", "close " + ipcinfo.getDevId());
					DevDisconnect(ipcinfo.getDevId());
					mySleep(10);
				}

			}
		}

	}
	

	
	/**
	 * Connects every listed device in order with 200 ms between calls, ignoring each status. A
	 * false flag skips the whole list silently.
	 */
	public static class ConnectDevicesThread<T extends P2PDevice> implements
			Runnable {

		private List<T> devList;

		public ConnectDevicesThread(List<T> devicesList) {
			this.devList = devicesList;
		}

		@Override
		public void run() {
			if (devList == null) {
				LogUtils.log("devList==null");
				return;
			} else {
				if(IlnkConstant.isIlnkLibP2pOK)
				{
					for(T device : devList)
					{
						LogUtils.log("dev onconnectiong---" + device.getDevId());
						LogUtils.log("ConnectDevicesThread"+ " ----DevConnect");
						DevConnect(device);
						mySleep(200);
					}
				}
			}

		}
	}
	
	/**
	 * Not a Runnable: start() runs on the caller's thread and blocks for at least 50 ms per device
	 * plus the library calls. A null or empty list is logged and returns.
	 */
	public static class RefreshDevicesMainThread<T extends P2PDevice> {
		private List<T> devList;

		public RefreshDevicesMainThread(List<T> devicesList) {
			this.devList = devicesList;
		}

		public void start() {

			if (devList == null || devList.isEmpty()) {
				Log.e("TAG", devList + "");
				return;
			} else {
				if(IlnkConstant.isIlnkLibP2pOK)
				{
					int i = 0;
					for (T ipcinfo : devList) {
						Log.e("TAG", (i++) + ": " + ipcinfo.getDevId());
						DevDisconnect(ipcinfo.getDevId());
						mySleep(50);
						LogUtils.log("RefreshDevicesMainThread"+ " ----DevConnect");
						DevConnect(ipcinfo);
					}
				}
			}
		}
	}
	
	
	public static class SendCMDThread implements Runnable {

		private String did;
		/**
		 * The channel argument; the constructor always overwrites this initial value.
		 */
		private int sit = 0xffff;
		private  int cmdType;
		private  Object cmdParam;
		private  int ctrlType;

		public SendCMDThread(String did, int sit, int cmdType,
				int ctrlType, Object pBuf) {
			Log.i(TAG, "sendCmd start: ----[" + cmdType + "]");
			this.did = did;
			this.sit = sit;
			this.cmdType = cmdType;
			this.ctrlType = ctrlType;
			this.cmdParam = pBuf;
		}

		@Override
		public void run() {
			Log.i(TAG, "start----------->AsynCmdSend:" + cmdType);
			switch (cmdType) {
			case CmdType.SYS_CMD:
				IlnkSysCmdSend(did, sit, ctrlType, cmdParam);
				break;
			case CmdType.AV_CMD:
				IlnkAvCmdSend(did, sit, ctrlType, cmdParam);
				break;
			case CmdType.REC_CMD:
				IlnkRecCmdSend(did, sit, ctrlType, cmdParam);
				break;
			case CmdType.NET_CMD:
				IlnkNetCmdSend(did, sit, ctrlType, cmdParam);
				break;
			case CmdType.FILE_CMD:
				IlnkFileCmdSend(did, sit, ctrlType, cmdParam);
				break;
			case CmdType.LOCAL_CMD:
				IlnkLocalCmd(did, sit, ctrlType, cmdParam);
				break;
			case CmdType.CUSTOM_CMD:
				Avapi.CmdSend(did, sit, 0x50ff, cmdParam);
				break;
			case CmdType.BIZ_CMD:
				// Only this asynchronous path reaches BizCmdSend; SynCmdSend never calls it.
				BizCmdSend( ctrlType, cmdParam);
				break;
			case CmdType.FRIEND_CMD:
				Avapi.CmdSend(did, sit, 0x7000, cmdParam);
				break;
			default:
				break;
			}
			Log.i(TAG, "end----------->AsynCmdSend:" + cmdType);

		}
	}	
}
