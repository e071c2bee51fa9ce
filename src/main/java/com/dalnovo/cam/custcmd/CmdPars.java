/*
 * Decodes byte payloads received from a device into bean objects. Each static parser takes the raw
 * bytes, a length, and a caller-supplied bean or list, then fills it from fixed offsets. Most
 * 32-bit fields are little-endian, and text fields are fixed-width byte runs trimmed of trailing
 * zero padding. ParseDevDirectCmd is the entry point for framed messages: it reads the 12-byte
 * header with ParseCustCmdHdr and then hands the payload after it to a body parser chosen by
 * command type. Return codes differ from parser to parser, so each caller must check the
 * convention of the method it uses.
 */
package com.dalnovo.cam.custcmd;

import android.util.Log;

import com.dalnovo.cam.bean.AlarmMotionDetect;
import com.dalnovo.cam.bean.AudioAecBean;
import com.dalnovo.cam.bean.AudioAgcBean;
import com.dalnovo.cam.bean.AudioAhp;
import com.dalnovo.cam.bean.AudioAiVqe;
import com.dalnovo.cam.bean.AudioAnrBean;
import com.dalnovo.cam.bean.AudioAoVqe;
import com.dalnovo.cam.bean.LearnRmtCtrlBean;
import com.dalnovo.cam.bean.LogBean;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PushBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CmdPars {
	private static final String TAG = "CmdParse";

	/**
	 * Has two reply shapes. A 4-byte payload is a bare little-endian status code, returned as is.
	 * A payload of at least 120 bytes is a status record that fills the bean, and the method then
	 * returns 0. Lengths from 5 to 119 change nothing and also return 0.
	 */
	public static int ParseDevStatus(byte[] bContent, int len,
			DevStatusBean status) {
		// Scratch buffer reused for every 4-byte field; each arraycopy overwrites all four bytes
		// before the next read.
		byte[] tmp4 = new byte[4];
		if (len == 4) {
			return ByteBuffer.wrap(bContent).order(ByteOrder.LITTLE_ENDIAN)
					.getInt();
		}
		if (len >= 120) {
			System.arraycopy(bContent, 4, tmp4, 0, 4);
			status.setSwVer(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
					.getInt());
			System.arraycopy(bContent, 8, tmp4, 0, 4);
			status.setBatLevel(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 12, tmp4, 0, 4);
			status.setTimeZone(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 16, tmp4, 0, 4);
			status.setRecNmb(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 20, tmp4, 0, 4);
			status.setSysUptime(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 24, tmp4, 0, 4);
			status.setPowerSupply(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());

			// The device name is 64 bytes at offset 28. It is decoded with the platform default
			// charset, and trim() strips the trailing zero bytes along with any spaces.
			byte[] tmp64 = new byte[64];
			System.arraycopy(bContent, 28, tmp64, 0, 64);
			String devName = new String(tmp64).trim();
			status.setDevName(devName);

			// Offsets 92 and 96 each hold four one-byte flags, so each value is a single signed
			// byte of tmp4 rather than an int.
			System.arraycopy(bContent, 92, tmp4, 0, 4);
			status.setSdStatus(tmp4[0]);
			status.setP2pStatus(tmp4[1]);
			status.setConnType(tmp4[2]);
			status.setRecEnableOnStart(tmp4[3]);

			System.arraycopy(bContent, 96, tmp4, 0, 4);
			status.setPicEnableOnStart(tmp4[0]);
			status.setAlarmEnable(tmp4[1]);
			status.setOsdEnable(tmp4[2]);
			status.setIrCut(tmp4[3]);

			status.setMode((int)bContent[100]);
			status.setDhcp((int)bContent[101]);

			// The 6 MAC bytes at offset 102 are turned into a String directly, not formatted as
			// hex; only the first 6 bytes of the reused 64-byte buffer are decoded.
			System.arraycopy(bContent, 102, tmp64, 0, 6);
			String mac = new String(tmp64, 0, 6).trim();
			status.setMac(mac);
			
			System.arraycopy(bContent, 108, tmp4, 0, 4);
			status.setIpAddr(IlnkUtils.inet_btoa(tmp4));
			System.arraycopy(bContent, 112, tmp4, 0, 4);
			status.setNetmask(IlnkUtils.inet_btoa(tmp4));
			System.arraycopy(bContent, 116, tmp4, 0, 4);
			status.setPicNmb(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			// Storage sizes exist only in records of 128 bytes or more. They are read as unsigned
			// 32-bit byte counts and divided down to MiB. For example, 0x40000000 bytes is
			// 1073741824 / 1048576 = 1024.
			if (len >= 128) {
				System.arraycopy(bContent, 120, tmp4, 0, 4);
				status.setTotalSize(IlnkUtils.ToUint4(tmp4) / (1024*1024));
				System.arraycopy(bContent, 124, tmp4, 0, 4);
				status.setUsedSize(IlnkUtils.ToUint4(tmp4) / (1024*1024));
			}
		}

		return 0;
	}

	/**
	 * Reads one 536-byte push configuration record from the start of bContent and returns the
	 * number of bytes consumed (536), or -1 if the array is shorter. The size check uses
	 * bContent.length; len is not used.
	 */
	public static int GetPushParam(byte[] bContent, int len, PushBean pushBean) {
		// The buffer is 120 bytes but each string copy fills only its first 64. Bytes 64..119 are
		// never written and stay zero, and trim() removes them, so each string reflects only its
		// own 64-byte field.
		byte[] tmp64 = new byte[120];
		LogUtils.log("bContent.length =" + bContent.length);
		byte[] tmp4 = new byte[4];
		if (bContent.length >= 536) {
			System.arraycopy(bContent, 0, tmp4, 0, 4);
			pushBean.setSetType(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());

			System.arraycopy(bContent, 4, tmp64, 0, 64);
			String devicetoken = new String(tmp64).trim();
			pushBean.setDeviceToken(devicetoken);

			byte[] tmp4_1 = new byte[4];
			System.arraycopy(bContent, 68, tmp4_1, 0, 4);
			pushBean.setEvironment(ByteBuffer.wrap(tmp4_1)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			byte[] tmp4_2 = new byte[4];
			System.arraycopy(bContent, 72, tmp4_2, 0, 4);
			pushBean.setPushTYpe(ByteBuffer.wrap(tmp4_2)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			byte[] tmp4_3 = new byte[4];
			System.arraycopy(bContent, 76, tmp4_3, 0, 4);
			pushBean.setValidity(ByteBuffer.wrap(tmp4_3)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());

			System.arraycopy(bContent, 80, tmp64, 0, 64);
			String appKey = new String(tmp64).trim();
			pushBean.setAppkey(appKey);

			System.arraycopy(bContent, 144, tmp64, 0, 64);
			String masterKey = new String(tmp64).trim();
			pushBean.setMasterkey(masterKey);

			System.arraycopy(bContent, 208, tmp64, 0, 64);
			String alias = new String(tmp64).trim();
			pushBean.setAlias(alias);
			
			// Offsets continue the 536-byte layout: int at 272, strings at 276, 340 and 404, int
			// at 468, string at 472. 472 + 64 = 536 ends the record.
			byte[] tmp4_4 = new byte[4];
			System.arraycopy(bContent, 272, tmp4_4, 0, 4);
			pushBean.setType(ByteBuffer.wrap(tmp4_4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			
			System.arraycopy(bContent, 276, tmp64, 0, 64);
			String apikey = new String(tmp64).trim();
			pushBean.setApikey(apikey);
			
			System.arraycopy(bContent, 340, tmp64, 0, 64);
			String ysecretkey = new String(tmp64).trim();
			pushBean.setYsecretkey(ysecretkey);
			
			System.arraycopy(bContent, 404, tmp64, 0, 64);
			String channelid = new String(tmp64).trim();
			pushBean.setChannelid(channelid);
			
			byte[] tmp4_5 = new byte[4];
			System.arraycopy(bContent, 468, tmp4_5, 0, 4);
			pushBean.setAccessid(ByteBuffer.wrap(tmp4_5)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			
			System.arraycopy(bContent, 472, tmp64, 0, 64);
			String xsecretkey = new String(tmp64).trim();
			pushBean.setXsecretkey(xsecretkey);
			LogUtils.log("" + pushBean.toString());
		} else {
			LogUtils.log("bContent.length short-->536");
			return -1;
		}
		return 536;
	}

	/**
	 * Reads one little-endian int from the first 4 bytes and returns 4 as the byte count consumed,
	 * or -1 if fewer than 4 bytes are present.
	 */
	public static int GetInteger(byte[] bContent, int len, IntegerBean intBean) {
		LogUtils.log("bContent.length =" + bContent.length);
		byte[] tmp4 = new byte[4];
		if (bContent.length >= 4) {
			System.arraycopy(bContent, 0, tmp4, 0, 4);
			intBean.setValue(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			// The big-endian reading is computed only for the log line beside the stored value; it
			// is never saved.
			int big = ByteBuffer.wrap(tmp4)
					.order(ByteOrder.BIG_ENDIAN).getInt();
			LogUtils.log(intBean.getValue()+",big="+big);
		} else {
			LogUtils.log("bContent.length short-->4");
			return -1;
		}
		return 4;
	}

	/**
	 * Holds the fields of the 12-byte frame header built by ParseCustCmdHdr. It carries no logic
	 * beyond its accessors and toString.
	 */
	public static class CustCmdHdr {
		byte[] startCode;// 启动码
		byte[] dest;// 发送方及接收方
		int cmdType;// 命令类型
		int cmdLen;// 负载长度
		int cmdRet;// 返回值

		public int getCmdRet() {
			return cmdRet;
		}

		public void setCmdRet(int cmdRet) {
			this.cmdRet = cmdRet;
		}

		public byte[] getStartCode() {
			return startCode;
		}

		public void setStartCode(byte[] startCode) {
			this.startCode = startCode;
		}

		public byte[] getDest() {
			return dest;
		}

		public void setDest(byte[] dest) {
			this.dest = dest;
		}

		public int getCmdType() {
			return cmdType;
		}

		public void setCmdType(int cmdType) {
			this.cmdType = cmdType;
		}

		public int getCmdLen() {
			return cmdLen;
		}

		public void setCmdLen(int cmdLen) {
			this.cmdLen = cmdLen;
		}

		@Override
		public String toString() {
			return "CustCmdHdr{" + "startCode=" + Arrays.toString(startCode)
					+ ", dest=" + Arrays.toString(dest) + ", cmdType="
					+ cmdType + ", cmdLen=" + cmdLen + ", cmdRet=" + cmdRet
					+ '}';
		}
	}

	/**
	 * Log tag for framed-message parsing, separate from TAG, which is used for per-record dumps.
	 */
	private final static String TAG2 = "PassThrough";

	/**
	 * Returns null when the array is null, shorter than 2 bytes, shorter than 12 bytes, or when
	 * the first two bytes differ from CmdDef.CustCmdStartRev. Header layout: start code [0,2),
	 * command type [2,4) read big-endian, payload length [4,6), dest [6,8), little-endian int
	 * return value [8,12).
	 */
	public static CustCmdHdr ParseCustCmdHdr(byte[] bContent) {
		int bRet = 0;
		CustCmdHdr hdr = null;
		byte[] tmp2 = new byte[2];

		if ((bContent != null) && (bContent.length >= 2)) {
			LogUtils.log("bContent=" + bContent.length);
			System.arraycopy(bContent, 0, tmp2, 0, 2);
			bRet = 2;
			IlnkUtils.printHexString("PassThrough -1\n", tmp2, 2);
			IlnkUtils.printHexString("PassThrough -2\n",
					CmdDef.CustCmdStart, 2);
			if (Arrays.equals(tmp2, CmdDef.CustCmdStartRev)
					&& (bContent.length >= 12)) {
				LogUtils.log("PassThrough -->now get CmdHdr");
				hdr = new CustCmdHdr();
				// tmp2 is reused below, so keep a copy of the start code
				hdr.setStartCode(Arrays.copyOf(tmp2, 2));
				System.arraycopy(bContent, 2, tmp2, 0, 2);
				// Command type and payload length go through different IlnkUtils helpers, so the
				// two 2-byte fields are not decoded the same way.
				hdr.setCmdType(IlnkUtils.byteArr2ShortBig(tmp2, 0));
				System.arraycopy(bContent, 4, tmp2, 0, 2);
				hdr.setCmdLen(IlnkUtils.byteArrToShort(tmp2, 0));
				System.arraycopy(bContent, 6, tmp2, 0, 2);
				// tmp2 itself is stored as dest, not a copy; this works because tmp2 is not
				// written again after this line.
				hdr.setDest(tmp2);

				byte[] tmp4 = new byte[4];
				System.arraycopy(bContent, 8, tmp4, 0, 4);
				hdr.setCmdRet(ByteBuffer.wrap(tmp4)
						.order(ByteOrder.LITTLE_ENDIAN).getInt());
				LogUtils.log("PassThrough" + hdr.toString());
			} else {
				LogUtils
						.log("PassThrough,headStartCode error,length:bRet="
								+ bRet + ",CustCmdStart="
								+ CmdDef.CustCmdStart.length);
				return null;
			}
		} else {
			LogUtils.log("bContent is null");
			return null;
		}
		return hdr;
	}

	/**
	 * Parses consecutive 128-byte log records (8-byte head plus 120-byte text) and appends each to
	 * the caller's list. It returns the count added, or -1 if len is below one record. The loop
	 * bound comes from bContent.length, not len.
	 */
	public static int GetLogList(byte[] bContent, int len, List<LogBean> list) {
		List<LogBean> tmplist = new ArrayList<LogBean>();
		Log.i(TAG2, "ContentLen=" + len);

		int offset = 0;
		int index = 0;
		if (len < 8 + 120)
			return -1;
		// The first record is parsed unconditionally, since the len check already guaranteed 128
		// bytes. The loop stops once another whole record no longer fits. Example: with 300 bytes,
		// records start at 0 and 128; offset then reaches 256, and 256 + 128 > 300, so 2 is
		// returned.
		while (true) {
			LogBean log = new LogBean();
			byte[] tmp4 = new byte[4];
			log.setMainType(bContent[offset]);
			log.setSubType(bContent[offset + 1]);
			// The 4-byte buffer gets only 2 bytes; the upper two stay zero. The little-endian
			// getInt therefore yields the 16-bit length as an unsigned value from 0 to 65535.
			byte[] tmp2 = new byte[4];
			System.arraycopy(bContent, offset + 2, tmp2, 0, 2);
			log.setLength(ByteBuffer.wrap(tmp2).order(ByteOrder.LITTLE_ENDIAN)
					.getInt());
			System.arraycopy(bContent, offset + 4, tmp4, 0, 4);
			log.setTimeStamp(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			byte[] tmp400 = new byte[120];
			System.arraycopy(bContent, offset + 8, tmp400, 0, 120);
			offset += 8 + 120;
			log.setContent(new String(tmp400).trim());
			Log.i(TAG, index + ": " + log.toString());
			list.add(log);
			index++;
			if (offset + 8 + 120 > bContent.length)
				break;
		}
		return index;
	}

	/**
	 * Appends one PushBean per 536-byte record, using the same field layout as GetPushParam
	 * shifted by offset. It returns the number of records, or -1 when len < 536. Example: a
	 * 1072-byte array yields 2 records, because after the second record offset is 1072 and 1072 +
	 * 536 exceeds the length.
	 */
	public static int GetPushParamList(byte[] bContent, int len,
			List<PushBean> list) {
		// As in GetPushParam, only the first 64 of the 120 bytes are written per field, so the
		// zero tail stays and is trimmed away.
		byte[] tmp64 = new byte[120];
		Log.i(TAG2, "ContentLen=" + len);

		int offset = 0;
		int index = 0;
		if (len < 536)
			return -1;
		while (true) {
			PushBean pushBean = new PushBean();
			byte[] tmp4 = new byte[4];
			System.arraycopy(bContent, offset, tmp4, 0, 4);
			pushBean.setSetType(ByteBuffer.wrap(tmp4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());

			System.arraycopy(bContent, offset + 4, tmp64, 0, 64);
			String devicetoken = new String(tmp64).trim();
			pushBean.setDeviceToken(devicetoken);

			byte[] tmp4_1 = new byte[4];
			System.arraycopy(bContent, offset + 68, tmp4_1, 0, 4);
			pushBean.setEvironment(ByteBuffer.wrap(tmp4_1)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			byte[] tmp4_2 = new byte[4];
			System.arraycopy(bContent, offset + 72, tmp4_2, 0, 4);
			pushBean.setPushTYpe(ByteBuffer.wrap(tmp4_2)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			byte[] tmp4_3 = new byte[4];
			System.arraycopy(bContent, offset + 76, tmp4_3, 0, 4);
			pushBean.setValidity(ByteBuffer.wrap(tmp4_3)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());

			System.arraycopy(bContent, offset + 80, tmp64, 0, 64);
			String appKey = new String(tmp64).trim();
			pushBean.setAppkey(appKey);

			System.arraycopy(bContent, offset + 144, tmp64, 0, 64);
			String masterKey = new String(tmp64).trim();
			pushBean.setMasterkey(masterKey);

			System.arraycopy(bContent, offset + 208, tmp64, 0, 64);
			String alias = new String(tmp64).trim();
			pushBean.setAlias(alias);
			
			byte[] tmp4_4 = new byte[4];
			System.arraycopy(bContent, offset + 272, tmp4_4, 0, 4);
			pushBean.setType(ByteBuffer.wrap(tmp4_4)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			
			System.arraycopy(bContent, offset + 276, tmp64, 0, 64);
			String apikey = new String(tmp64).trim();
			pushBean.setApikey(apikey);
			
			System.arraycopy(bContent, offset + 340, tmp64, 0, 64);
			String ysecretkey = new String(tmp64).trim();
			pushBean.setYsecretkey(ysecretkey);
			
			System.arraycopy(bContent, offset + 404, tmp64, 0, 64);
			String channelid = new String(tmp64).trim();
			pushBean.setChannelid(channelid);
			
			byte[] tmp4_5 = new byte[4];
			System.arraycopy(bContent, offset + 468, tmp4_5, 0, 4);
			pushBean.setAccessid(ByteBuffer.wrap(tmp4_5)
					.order(ByteOrder.LITTLE_ENDIAN).getInt());
			
			System.arraycopy(bContent, offset + 472, tmp64, 0, 64);
			String xsecretkey = new String(tmp64).trim();
			pushBean.setXsecretkey(xsecretkey);
			
			offset += 536;
			Log.i(TAG, index + ": " + pushBean.toString());
			list.add(pushBean);
			index++;
			if (offset + 536 > bContent.length)
				break;
		}
		return index;
	}

	/**
	 * Fills both VQE beans from one block that must be at least 258 bytes; the offsets below walk
	 * it exactly to byte 258. If len is shorter, neither bean is touched, yet the method still
	 * logs them and returns 0.
	 */
	public static int GetVqe(byte[] bContent, int len, AudioAiVqe aiVqe,
			AudioAoVqe aoVqe) {
		Log.i(TAG2 + "-->Vqe", "ContentLen=" + len);
		if (len >= 258) {
			//TUserModuleEnable aiVqe
			byte[] tmp4 = new byte[4];
			System.arraycopy(bContent, 0, tmp4, 0, 4);
			aiVqe.setbHpfOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 0+4, tmp4, 0, 4);
			aiVqe.setbAecOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 0+4+4, tmp4, 0, 4);
			aiVqe.setbAnrOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 0+4+4+4, tmp4, 0, 4);
			aiVqe.setbRnrOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 0+4+4+4+4, tmp4, 0, 4);
			aiVqe.setbAgcOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 0+4+4+4+4+4, tmp4, 0, 4);
			aiVqe.setbEqOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 0+4+4+4+4+4+4, tmp4, 0, 4);
			aiVqe.setbHdrOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			
			// After the seven enable flags come the sample rate and frame sample count at 28 and
			// 32, then the work state at 36, giving the 40-byte head that pos starts from.
			System.arraycopy(bContent, 0+4+4+4+4+4+4+4, tmp4, 0, 4);
			aiVqe.setS32WorkSampleRate(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			System.arraycopy(bContent, 0+4+4+4+4+4+4+4+4, tmp4, 0, 4);
			aiVqe.setS32FrameSample(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			
			//4
			System.arraycopy(bContent, 0+4+4+4+4+4+4+4+4+4, tmp4, 0, 4);
			aiVqe.setEnWorkstate(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			
			int pos = 0+4+4+4+4+4+4+4+4+4+4;
			/*CUSTOM_AUDIO_AIVQE_HPF_CFG_S* aiVqe---->HPFCfg*/
			LogUtils.log("aiVqe---->enable pos="+pos);
			AudioAhp ahp = new AudioAhp();
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			ahp.setiHpf_bUsrMode(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			// pos must advance after each field in exactly the block sizes used here; a wrong step
			// shifts every later field, including the whole aoVqe part.
			pos+=4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			ahp.setiHpf_enHpfFreq(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			aiVqe.setStHpfCfg(ahp);
			pos+=4;
			LogUtils.log("aiVqe---->hpf pos="+pos);
			
			/*CUSTOM_AUDIO_AIVQE_AEC_CFG_S*/
			AudioAecBean aec = new AudioAecBean();
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aec.setbUsrMode(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos+=4;
			//4
			aec.setS8CngMode(bContent[pos]);
			pos+=1;
			aec.setS8NearAllPassEnergy(bContent[pos]);
			pos+=1;
			aec.setS8NearCleanSupEnergy(bContent[pos]);
			pos+=1;
			pos+=1;
			byte[] tmp2 = new byte[2];
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			aec.setS16DTHnlSortQTh(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			aec.setS16EchoBandLow(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			aec.setS16EchoBandHigh(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			aec.setS16EchoBandLow2(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			aec.setS16EchoBandHigh2(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			//12
			byte[] tmp12 = new byte[12];
			System.arraycopy(bContent, pos, tmp12, 0, 12);
			aec.setS16ERLBand(tmp12);
			pos+=12;
			//14
			byte[] tmp14 = new byte[14];
			System.arraycopy(bContent, pos, tmp14, 0, 14);
			aec.setS16ERL(tmp14);
			pos+=14;
			//4
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			aec.setS16VioceProtectFreqL(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			aec.setS16VioceProtectFreqL1(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			// Four unused bytes close the AEC block: it runs from 48 to 100, which is 52 bytes,
			// matching the note below.
			pos+=4;
			//18+4+12+14+4 = 52
			aiVqe.setStAecCfg(aec);
			LogUtils.log("aiVqe---->aec pos="+pos);
			/*CUSTOM_AUDIO_AIVQE_NR_CFG_S*/
			AudioAnrBean anr = new AudioAnrBean();
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			anr.setbUsrMode(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos+=4;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			anr.setS16NrIntensity(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			anr.setS16NoiseDbThr(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			// Only the first byte of the last 8 is read; pos += 8 skips it and 7 padding bytes, so
			// the ANR block is 16 bytes (100 to 116).
			anr.setS8SpProSwitch(bContent[pos]);
			pos+=8;
			aiVqe.setStAnrCfg(anr);
			LogUtils.log("aiVqe---->anr pos="+pos);
			
			/*CUSTOM_AUDIO_AIVQE_RNR_CFG_S*/
			pos += 16;
			LogUtils.log("aiVqe---->rnr pos="+pos);
			
			/*CUSTOM_AUDIO_AIVQE_AGC_CFG_S*/
			AudioAgcBean agc = new AudioAgcBean();
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			agc.setbUsrMode(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos+=4;
			//8
			agc.setS8TargetLevel(bContent[pos]);
			pos+=1;
			agc.setS8NoiseFloor(bContent[pos]);
			pos+=1;
			agc.setS8MaxGain(bContent[pos]);
			pos+=1;
			agc.setS8AdjustSpeed(bContent[pos]);
			pos+=1;
			agc.setS8ImproveSNR(bContent[pos]);
			pos+=1;
			agc.setS8UseHighPassFilt(bContent[pos]);
			pos+=1;
			// Output mode is the byte at 142; pos += 2 also skips one pad byte so the 16-bit
			// switch is read at 144.
			agc.setS8OutputMode(bContent[pos]);
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			agc.setS16NoiseSupSwitch(IlnkUtils.byteArrToShort(tmp2, 0));
			// Skips the 2-byte switch plus 6 more bytes, so the input AGC block is 20 bytes (132
			// to 152).
			pos+=8;
			aiVqe.setStAgcCfg(agc);
			LogUtils.log("aiVqe---->agc pos="+pos);
			
			/*CUSTOM_AUDIO_AIVQE_EQ_CFG_S*/
			pos += 16;
			LogUtils.log("aiVqe---->eq pos="+pos);
			
			/*MOD_CFG_S*/
			pos += 24;
			LogUtils.log("aiVqe----> hdr pos="+pos);

			//TUserModuleEnable aoVqe
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aoVqe.setbHpfOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos += 4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aoVqe.setbAnrOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos += 4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aoVqe.setbAgcOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos += 4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aoVqe.setbEqOpen(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos += 4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aoVqe.setS32WorkSampleRate(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos += 4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aoVqe.setS32FrameSample(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos += 4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			aoVqe.setEnWorkstate(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos += 4;
			
			
			/*CUSTOM_AUDIO_AOVQE_HPF_CFG_S* aoVqe---->HPFCfg*/
			AudioAhp ahp2 = new AudioAhp();
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			ahp2.setiHpf_bUsrMode(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos+=4;
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			ahp2.setiHpf_enHpfFreq(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			aoVqe.setStHpfCfg(ahp2);
			pos+=4;
			
			/*CUSTOM_AUDIO_AOVQE_NR_CFG_S*/
			//16
			AudioAnrBean anr2 = new AudioAnrBean();
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			anr2.setbUsrMode(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos+=4;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			anr2.setS16NrIntensity(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			anr2.setS16NoiseDbThr(IlnkUtils.byteArrToShort(tmp2, 0));
			pos+=2;
			anr2.setS8SpProSwitch(bContent[pos]);
			// Same 16-byte NR layout as the input side, covering 228 to 244.
			pos+=8;
			aoVqe.setStAnrCfg(anr2);
			
			/*CUSTOM_AUDIO_AOVQE_AGC_CFG_S*/
			AudioAgcBean agc2 = new AudioAgcBean();
			System.arraycopy(bContent, pos, tmp4, 0, 4);
			agc2.setbUsrMode(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN).getInt());
			pos+=4;
			agc2.setS8TargetLevel(bContent[pos]);
			pos+=1;
			agc2.setS8NoiseFloor(bContent[pos]);
			pos+=1;
			agc2.setS8MaxGain(bContent[pos]);
			pos+=1;
			agc2.setS8AdjustSpeed(bContent[pos]);
			pos+=1;
			agc2.setS8ImproveSNR(bContent[pos]);
			pos+=1;
			agc2.setS8UseHighPassFilt(bContent[pos]);
			pos+=1;
			agc2.setS8OutputMode(bContent[pos]);
			pos+=2;
			System.arraycopy(bContent, pos, tmp2, 0, 2);
			agc2.setS16NoiseSupSwitch(IlnkUtils.byteArrToShort(tmp2, 0));
			// The output AGC advances only 2 after the switch, unlike the input AGC's 8. It ends
			// at 256 + 2 = 258, the minimum length checked above.
			pos+=2;
			aoVqe.setStAgcCfg(agc2);
			
			
		}
		LogUtils.log("aiVqe="+aiVqe.toString()+"\naoVqe="+aoVqe.toString());
		return 0;
	}

	/**
	 * Fills a NotifyBean from a category int, a type int and a length int, followed by a payload
	 * at offset 12. It returns 0 in every case, including when len < 128 leaves the bean
	 * untouched, so callers cannot tell parsed from skipped.
	 */
	public static int GetNotify(byte[] bContent, int len, NotifyBean notify) {

		byte[] tmp64 = new byte[120];
		Log.i(TAG2, "ContentLen=" + len);
		if (len < 8 + 120)
			return 0;
		byte[] tmp4 = new byte[4];
		System.arraycopy(bContent, 0, tmp4, 0, 4);
		notify.setnCata(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 4, tmp4, 0, 4);
		notify.setnType(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 8, tmp4, 0, 4);
		notify.setnLength(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());

		LogUtils.log("notify cata: " + notify.getnCata());
		switch (notify.getnCata()) {
		case 1:
			LogUtils.log("notify: type=" + notify.getnType());
			IntegerBean intBean = new IntegerBean();
			// Only the listed types carry a 4-byte int payload, which is wrapped in an
			// IntegerBean. Any other type in category 1 leaves nObj unset.
			switch (notify.getnType()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 9:
			case 10:
			case 11:
			case 12:
				System.arraycopy(bContent, 12, tmp4, 0, 4);
				intBean.setValue(ByteBuffer.wrap(tmp4)
						.order(ByteOrder.LITTLE_ENDIAN).getInt());
				notify.setnObj(intBean);
				break;
			}
			break;
		case 2:
			// The copy is capped by the declared length, the 120-byte buffer and the bytes
			// actually present after the header. Example: nLength 200 with a 100-byte array gives
			// min(200, min(120, 88)) = 88.
			int strLen = Math.min(notify.getnLength(),
					Math.min(tmp64.length, bContent.length - 12));
			if (strLen > 0) {
				System.arraycopy(bContent, 12, tmp64, 0, strLen);
			}
			// Bytes past strLen remain zero from allocation, and trim() drops them.
			String str = new String(tmp64).trim();
			notify.setnObj(str);
			break;
		default:
			break;
		}
		return 0;
	}

	/**
	 * Reads three consecutive little-endian ints (enable, sensitivity, action bitmap). It returns
	 * -1 if len < 12, otherwise 0.
	 */
	public static int GetAlarmMd(byte[] bContent, int len, AlarmMotionDetect amd) {
		byte[] tmp4 = new byte[4];
		Log.i(TAG2, "ContentLen=" + len);
		if (len < 12)
			return -1;
		System.arraycopy(bContent, 0, tmp4, 0, 4);
		amd.setbEnable(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 4, tmp4, 0, 4);
		amd.setSensitivity(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());

		System.arraycopy(bContent, 8, tmp4, 0, 4);
		amd.setActionBmp(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		return 0;
	}

	/**
	 * Needs 88 bytes: six little-endian ints at 0..20, then 64 bytes of OSD text at 24. A shorter
	 * len returns 0 without changes, the same code as success.
	 */
	public static int GetVidLapsed(byte[] bContent, int len, VidLapsedBean vl) {
		Log.i(TAG2, "ContentLen=" + len);
		if (len < 8 + 80)
			return 0;
		byte[] tmp4 = new byte[4];
		System.arraycopy(bContent, 0, tmp4, 0, 4);
		vl.setType(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 4, tmp4, 0, 4);
		vl.setTimeStart(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 8, tmp4, 0, 4);
		vl.setTimeEnd(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 12, tmp4, 0, 4);
		vl.setInterval(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 16, tmp4, 0, 4);
		vl.setOsdBitsmap(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		System.arraycopy(bContent, 20, tmp4, 0, 4);
		vl.setModBitsmap(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());

		byte[] tmp64 = new byte[64];
		System.arraycopy(bContent, 24, tmp64, 0, 64);
		String str2;
		try {
			// The OSD text is decoded as GBK, not the default charset. If the runtime lacks GBK,
			// the field becomes an empty string.
			str2 = new String(tmp64, "gbk");
		} catch (UnsupportedEncodingException e) {
			str2 = "";
			e.printStackTrace();
		}
		vl.setOsdCustmom(str2.trim());
		return 0;
	}

	/**
	 * Reads a type int and, for the listed types only, a parameter int at offset 4. Unlisted types
	 * return -1, but the type has already been stored in the bean. len < 8 returns 0 without
	 * changes.
	 */
	public static int GetLearnRmtCtrl(byte[] bContent, int len,
			LearnRmtCtrlBean lrc) {
		Log.i(TAG2, "ContentLen=" + len);
		if (len < 8)
			return 0;
		byte[] tmp4 = new byte[4];
		System.arraycopy(bContent, 0, tmp4, 0, 4);
		lrc.setType(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
				.getInt());
		switch (lrc.getType()) {
		case 1001:
		case 1002:
		case 1003:
		case 1004:
		case 1005:
		case 1006:
		case 1111:
			System.arraycopy(bContent, 4, tmp4, 0, 4);
			lrc.setParam(ByteBuffer.wrap(tmp4).order(ByteOrder.LITTLE_ENDIAN)
					.getInt());
			break;
		default:
			LogUtils.log("不存在的命令");
			return -1;
		}
		return 0;
	}

	/**
	 * Parses the frame header and dispatches on command type. It returns the decoded object, or
	 * null for a bad header, an unhandled type or a failed body parse. Only type 20484 is handled,
	 * yielding a List of LogBean.
	 */
	public static Object ParseDevDirectCmd(byte[] bContent, int len) {
		Object obj = null;

		CustCmdHdr hdr = CmdPars.ParseCustCmdHdr(bContent);
		if (hdr != null) {
			Log.i(TAG2, hdr.toString() + "\nCmdType=" + hdr.getCmdType()
					+ ",20484");
			switch (hdr.getCmdType()) {
			case 20484: {
				List<LogBean> list = new ArrayList<LogBean>();
				// The payload is whatever follows the 12-byte header, sized from len rather than
				// the header's cmdLen field. For example, len 268 gives a 256-byte payload, or two
				// log records.
				byte[] tmp2 = new byte[len - 8 - 4];
				System.arraycopy(bContent, 12, tmp2, 0, tmp2.length);
				int ret = CmdPars.GetLogList(tmp2, tmp2.length, list);
				// GetLogList returns -1 when the payload is under 128 bytes, and obj then stays
				// null.
				if (ret >= 0) {
					obj = list;
				}
			}
				break;
			default:
				break;
			}
		}
		return obj;
	}
}
