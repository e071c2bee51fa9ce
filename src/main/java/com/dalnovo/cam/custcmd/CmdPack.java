/*
 * Builds byte packets for the camera's custom command channel. PackCustCmd is the entry point. It
 * casts the caller's object to the bean type its command code expects and calls one private
 * packer, which lays the bean out in a zero-filled array of fixed size. It then prepends the
 * 12-byte header from PackCustCmdHdr, whose length field counts the payload plus 4. Most int
 * fields pass through IlnkUtils.intToByteArray1 and then IlnkUtils.byteReverse, while the audio
 * sub-structures write their 16-bit values byte by byte, low byte first. Every method is static
 * and holds no state, and each returns a new array, or null where a command builds no packet.
 */
package com.dalnovo.cam.custcmd;

import com.dalnovo.cam.bean.AlarmMotionDetect;
import com.dalnovo.cam.bean.AudioAecBean;
import com.dalnovo.cam.bean.AudioAgcBean;
import com.dalnovo.cam.bean.AudioAhp;
import com.dalnovo.cam.bean.AudioAnrBean;
import com.dalnovo.cam.bean.AudioVqeSetBean;
import com.dalnovo.cam.bean.LearnRmtCtrlBean;
import com.dalnovo.cam.bean.LogSearchCondition;
import com.dalnovo.cam.bean.PtzCtrlBean;
import com.dalnovo.cam.bean.ScheduleExtBean;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PushBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.io.UnsupportedEncodingException;

public class CmdPack {
    private static final String TAG = "CmdPack";

    /*自定义命令统一消息头封装
    cmd：自定义消息命令码
    les：用户自定义数据长度，不计入发送的自定义消息头结构长度
    私有协议参考：
    typedef struct CUST_CHAN_HEADER {
        unsigned char start1;
        unsigned char start2;
        unsigned short cmd_id;
        unsigned short packet_len; // length after this field
        unsigned short vid;
        unsigned short pid;
    } CUST_CHAN_HEADER;
    */
    public static byte[]PackCustCmdHdr(int cmd,int les){

        // packet_len counts the bytes after its own field: the 4 bytes of vid and pid plus the
        // payload. For example, a 4-byte PackInteger payload gives PackLen 8.
        int PackLen = 4 /*VID PID*/ + les;
        byte[] cmdHdr = new byte[CmdDef.CustCmdHdrLen];
        // The two start bytes are stored swapped, 0x01 then 0x0A, the same order as
        // CmdDef.CustCmdStartRev.
        System.arraycopy(CmdDef.CustCmdStart, 1, cmdHdr, 0, 1);
        System.arraycopy(CmdDef.CustCmdStart,0, cmdHdr, 1, 1);
        // Only indexes 2 and 3 of the array from intToByteArray1 are kept for the 16-bit cmd_id
        // field, and the length on the next line is cut to two bytes the same way.
        System.arraycopy(IlnkUtils.intToByteArray1(cmd), 2, cmdHdr, 2, 2);
        System.arraycopy(IlnkUtils.intToByteArray1(PackLen), 2, cmdHdr, 4, 2);
        System.arraycopy(CmdDef.CustCmdDest, 0, cmdHdr, 6, 2);

        return cmdHdr;
    }

    /*设置PTZ参数*/
    public static byte[] PackCustPtzSet(PtzCtrlBean bean){

        // Unlike the other packers, these three ints skip byteReverse, so they keep the byte order
        // intToByteArray1 produces.
        byte[] buffer = new byte[12];
        System.arraycopy(IlnkUtils.intToByteArray1(bean.getType()),0,buffer,0,4);
        System.arraycopy(IlnkUtils.intToByteArray1(bean.getParam()),0,buffer,4,4);
        System.arraycopy(IlnkUtils.intToByteArray1(bean.getValue()),0,buffer,8,4);

        return buffer;
    }

    /*设置推送参数*/
    public static byte[] PackCustPushSet(PushBean bean){
        // The size is 6 ints (24 bytes) plus 8 strings of 64 bytes (512 bytes). Bytes that no
        // string reaches stay zero, so shorter text is followed by zero bytes.
        byte[] buffer = new byte[536];

        /*4    int    请求的类型*/
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getSetType())),0,buffer,0,4);

        /*64    char[64]    deviceToken  */
        byte[] deviceTokenByte = bean.getDeviceToken().trim().getBytes();
        // Strings are copied at their full length in the platform default charset, with no cap at
        // 64. Longer text runs into the next field, and text that runs past byte 536 makes
        // arraycopy throw. A null getter value fails at trim().
        System.arraycopy(deviceTokenByte,0,buffer,4,deviceTokenByte.length);

        /*4    int    推送环境*/
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getEvironment())),0,buffer,68,4);

        /*4    int    推送类型*/
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getPushTYpe())),0,buffer,72,4);

        /*4    int    推送有效时长*/
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getValidity())),0,buffer,76,4);

        /*64    char[64]    appkey*/
        byte[] appkeyByte = bean.getAppkey().trim().getBytes();
        System.arraycopy(appkeyByte,0,buffer,80,appkeyByte.length);

        /*64    char[64]    masterKey*/
        byte[] masterkeyByte = bean.getMasterkey().trim().getBytes();
        System.arraycopy(masterkeyByte,0,buffer,144,masterkeyByte.length);

        /*64    char[64]    别名*/
        byte[] aliasByte = bean.getAlias().trim().getBytes();
        System.arraycopy(aliasByte,0,buffer,208,aliasByte.length);

        /*4    int    推送版本类型*/
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getType())),0,buffer,272,4);

        /*64    char[64]    api key*/
        byte[] apikeyByte = bean.getApikey().trim().getBytes();
        System.arraycopy(apikeyByte,0,buffer,276,apikeyByte.length);

        /*64    char[64]    secret key*/
        byte[] ysecretkeyByte = bean.getYsecretkey().trim().getBytes();
        System.arraycopy(ysecretkeyByte,0,buffer,340,ysecretkeyByte.length);

        /*64    char[64]    channel id*/
        byte[] channelidByte = bean.getChannelid().trim().getBytes();
        System.arraycopy(channelidByte,0,buffer,404,channelidByte.length);

        /*4    int    access id*/
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getAccessid())),0,buffer,468,4);

        /*64    char[64]    secret key*/
        byte[] accessidByte = bean.getXsecretkey().trim().getBytes();
        // This last field ends at 472 + 64 = 536, exactly the buffer length.
        System.arraycopy(accessidByte,0,buffer,472,accessidByte.length);

        return buffer;

    }

    /**
     * Builds a 64-byte VQE payload. The values of getInOrOut, getVqeAttrType and getbEnable go at
     * 0 to 11, and the sub-structure picked by the attribute type starts at offset 12.
     */
    public static byte[] PackCustVeqSet(AudioVqeSetBean bean){

        //字符串和所有数字量需要字节翻转
        byte[] buffer = null;
        // This first 4-byte array is replaced in every branch that uses vqeBuffer.
        byte[] vqeBuffer = new byte[4];
        byte[] tmpBuffer = new byte[64];

        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getInOrOut())), 0, tmpBuffer, 0, 4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getVqeAttrType())), 0, tmpBuffer, 4, 4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getbEnable())), 0, tmpBuffer, 8, 4);

        // With enable 0 the payload is still 64 bytes, but only the first 12 are set.
        if (bean.getbEnable() == 0) {
            return tmpBuffer;
        }

        // The content object must match the type, or the cast throws ClassCastException. The
        // sub-structures are AEC 52 bytes, ANR 16, AGC 20 and AHP 8, and AEC fills bytes 12 to 63
        // exactly. Any other type leaves bytes 12 to 63 zero.
        switch(bean.getVqeAttrType()) {
            case 0:
                //0:聲學回聲消除AEC
                AudioAecBean aecBean = (AudioAecBean) bean.getContentObj();
                vqeBuffer = getAecBytes(aecBean);
                System.arraycopy(vqeBuffer, 0, tmpBuffer, 12, vqeBuffer.length);
                break;
            case 1:
                //1:噪音抑制ANR
                AudioAnrBean anrBean = (AudioAnrBean) bean.getContentObj();
                vqeBuffer = getAnrBytes(anrBean);
                System.arraycopy(vqeBuffer, 0, tmpBuffer, 12, vqeBuffer.length);
                break;
            case 2:
                //2:自動增益AGC
                AudioAgcBean agcBean = (AudioAgcBean) bean.getContentObj();
                vqeBuffer = getAgcBytes(agcBean);
                System.arraycopy(vqeBuffer, 0, tmpBuffer, 12, vqeBuffer.length);
                break;
            case 3:
                //3:高頻高通濾波AHP
                AudioAhp ahpBean = (AudioAhp) bean.getContentObj();
                vqeBuffer = getAhpBytes(ahpBean);
                System.arraycopy(vqeBuffer, 0, tmpBuffer, 12, vqeBuffer.length);
                break;

        }

        buffer = tmpBuffer;

        return buffer;
    }

    /*延时摄影操作*/
    private static byte[] PackLapsedOprSet(IntegerBean bean){

        byte[] buffer = new byte[4];
        // The payload is just the value, 4 bytes, laid out the same way as PackInteger.
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getValue())),0,buffer,0,4);

        return buffer;
    }

    /*设置延时摄影*/
    private static byte[] PackLapsedSetting(VidLapsedBean bean){

        // Six ints fill bytes 0 to 23, the OSD text starts at 24, and the remaining bytes stay
        // zero.
        byte[] buffer = new byte[152];
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getType())),0,buffer,0,4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getTimeStart())),0,buffer,4,4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getTimeEnd())),0,buffer,8,4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getInterval())),0,buffer,12,4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getOsdBitsmap())),0,buffer,16,4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getModBitsmap())),0,buffer,20,4);

        byte[] SrtByte = null;
        if (bean.getOsdCustmom() != null) {
            try {
                // More than 128 encoded bytes would run past the 152-byte buffer, and arraycopy
                // would throw.
                SrtByte = bean.getOsdCustmom().trim().getBytes("gbk");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                SrtByte = new byte[2];
            }

        } else {

            // Null text, like an unavailable charset above, falls back to two zero bytes, so the
            // text slot stays empty.
            SrtByte = new byte[2];
        }
        System.arraycopy(SrtByte,0,buffer,24,SrtByte.length);

        int DataLen = SrtByte.length;

        return buffer;
    }

    /*特殊录像删除*/
    private static byte[] PackSplRecDel(FileTransferBean bean){

        // The offset int goes at 0 and the file name from 4 in the default charset. A name longer
        // than 148 bytes makes arraycopy throw.
        byte[] buffer = new byte[152];
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(bean.getOffset())),0,buffer,0,4);

        String file = bean.getFilename();
        byte[] tmpFileBuf;
        int copyLen = 0;

        if (file != null) {
            tmpFileBuf = file.trim().getBytes();
            copyLen = tmpFileBuf.length;
            System.arraycopy(tmpFileBuf,0,buffer,4,copyLen);

            return buffer;

        } else {

            // A null name yields null, and PackCustCmd then sends the bare 12-byte header.
            return null;
        }


    }

    private static byte[] PackSchExt(ScheduleExtBean bean){
        byte[] buffer = new byte[168];// 7天 * 24小时

        // Any validation array that is not exactly 168 long yields null, which PackCustCmd turns
        // into a header-only packet.
        if (bean.getValidation().length != buffer.length) {

            return null;
        }

        System.arraycopy(bean.getValidation(), 0, buffer, 0, buffer.length);

        return buffer;
    }

    private static byte[] getAecBytes(AudioAecBean aecBean){
        // The layout is an int at 0, single bytes at 4 to 6, zero at 7, and five 16-bit values at
        // 8 to 17. Then come 12 bytes from getS16ERLBand at 18, 14 bytes from getS16ERL at 30, and
        // two 16-bit values at 44 to 47. Bytes 48 to 51 stay zero.
        byte[] buffer = new byte[52];

        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(aecBean.getbUsrMode())), 0, buffer, 0, 4);
        buffer[4] = (byte) (aecBean.getS8CngMode() & 0xFF);
        buffer[5] = (byte) (aecBean.getS8NearAllPassEnergy() & 0xFF);
        buffer[6] = (byte) (aecBean.getS8NearCleanSupEnergy() & 0xFF);

        buffer[8] = (byte) (aecBean.getS16DTHnlSortQTh() & 0xFF);
        buffer[9] = (byte) ((aecBean.getS16DTHnlSortQTh() >> 8) & 0xFF);

        buffer[10] = (byte) (aecBean.getS16EchoBandLow() & 0xFF);
        buffer[11] = (byte) ((aecBean.getS16EchoBandLow() >> 8) & 0xFF);

        buffer[12] = (byte) (aecBean.getS16EchoBandHigh() & 0xFF);
        buffer[13] = (byte) ((aecBean.getS16EchoBandHigh() >> 8) & 0xFF);

        buffer[14] = (byte) (aecBean.getS16EchoBandLow2() & 0xFF);
        buffer[15] = (byte) ((aecBean.getS16EchoBandLow2() >> 8) & 0xFF);

        buffer[16] = (byte) (aecBean.getS16EchoBandHigh2() & 0xFF);
        buffer[17] = (byte) ((aecBean.getS16EchoBandHigh2() >> 8) & 0xFF);

        // Both arrays are copied as raw bytes, so each must be a byte array at least 12 or 14
        // long, or arraycopy throws.
        System.arraycopy(aecBean.getS16ERLBand(), 0, buffer, 18, 6 * 2);

        System.arraycopy(aecBean.getS16ERL(), 0, buffer, 18+ 6 * 2, 7 * 2);

        buffer[18+ 6 * 2 + 7 * 2] = (byte) (aecBean.getS16VioceProtectFreqL() & 0xFF);
        buffer[18+ 6 * 2 + 7 * 2 + 1] = (byte) ((aecBean.getS16VioceProtectFreqL() >> 8) & 0xFF);

        buffer[18+ 6 * 2 + 7 * 2 + 2] = (byte) (aecBean.getS16VioceProtectFreqL1() & 0xFF);
        buffer[18+ 6 * 2 + 7 * 2 + 3] = (byte) ((aecBean.getS16VioceProtectFreqL1() >> 8) & 0xFF);

        return buffer;
    }

    private static byte[] getAnrBytes(AudioAnrBean anrBean){
        // The layout is an int at 0, 16-bit values at 4 and 6 written low byte first, one byte at
        // 8, and zeros in 9 to 15.
        byte[] buffer = new byte[16];

        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(anrBean.getbUsrMode())), 0, buffer, 0, 4);
        buffer[4] = (byte) (anrBean.getS16NrIntensity() & 0xFF);
        buffer[5] = (byte) ((anrBean.getS16NrIntensity() >> 8) & 0xFF);

        buffer[6] = (byte) (anrBean.getS16NoiseDbThr() & 0xFF);
        buffer[7] = (byte) ((anrBean.getS16NoiseDbThr() >> 8) & 0xFF);

        buffer[8] = (byte) (anrBean.getS8SpProSwitch() & 0xFF);

        return buffer;
    }

    private static byte[] getAgcBytes(AudioAgcBean agcBean){
        // The layout is an int at 0, seven single bytes at 4 to 10, and a 16-bit value at 12 and
        // 13 written low byte first, with bytes 14 to 19 zero.
        byte[] buffer = new byte[20];

        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(agcBean.getbUsrMode())), 0, buffer, 0, 4);
        buffer[4] = (byte) (agcBean.getS8TargetLevel() & 0xFF);

        buffer[5] = (byte) (agcBean.getS8NoiseFloor() & 0xFF);

        buffer[6] = (byte) (agcBean.getS8MaxGain() & 0xFF);

        buffer[7] = (byte) (agcBean.getS8AdjustSpeed() & 0xFF);

        buffer[8] = (byte) (agcBean.getS8ImproveSNR() & 0xFF);
        buffer[9] = (byte) (agcBean.getS8UseHighPassFilt() & 0xFF);
        buffer[10] = (byte) (agcBean.getS8OutputMode() & 0xFF);

        //第11字节为对齐填充，以下为2字节
        buffer[12] = (byte) (agcBean.getS16NoiseSupSwitch() & 0xFF);
        buffer[13] = (byte) ((agcBean.getS16NoiseSupSwitch() >> 8) & 0xFF);

        return buffer;
    }

    private static byte[] getAhpBytes(AudioAhp ahpBean){
        byte[] buffer = new byte[8];

        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(ahpBean.getiHpf_bUsrMode())), 0, buffer, 0, 4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(ahpBean.getiHpf_enHpfFreq())), 0, buffer, 4, 4);

        return buffer;
    }

    public static byte[] PackCustLogGet(LogSearchCondition condition){
        // The search type goes at 0, and it decides which pair of ints fills bytes 4 to 11.
        byte[] buffer = new byte[4*3];
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(condition.getSearchType())),0, buffer, 0, 4);
        // Type 0 sends the main and sub type. Any other value sends the start and end time,
        // narrowed by the int cast, so bits above 32 are dropped.
        if (condition.getSearchType() == 0) {
            System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(condition.getMainType())), 0, buffer, 4, 4);
            System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(condition.getSubType())), 0, buffer, 8, 4);
        } else {
            System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1((int) condition.getStartTime())), 0, buffer, 4, 4);
            System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1((int) condition.getEndTime())), 0, buffer, 8, 4);
        }
        return buffer;
    }

    /*统一消息命令处理*/
    public static byte[] PackCustCmd(int cmd, Object object){
        byte[] data2 = null;
        int les = 0;

        switch (cmd) {
            case CmdDef.CMD_PTZ_SET:
                PtzCtrlBean ctrlBean = (PtzCtrlBean) object;
                data2 = PackCustPtzSet(ctrlBean);
                break;
            case CmdDef.CMD_PTZ_GET:
                break;

            case CmdDef.CMD_VID_LAPSED_SET:
                VidLapsedBean lapsedBean = (VidLapsedBean)object;
                data2 = PackLapsedSetting(lapsedBean);
                break;
            case CmdDef.CMD_VID_LAPSED_GET:
                break;
            case CmdDef.CMD_VID_LAPSEDRECS_GET:
                break;
            case CmdDef.CMD_VID_LAPSED_OPR:
                IntegerBean integerBean = (IntegerBean)object;
                data2 = PackLapsedOprSet(integerBean);
                break;
            case CmdDef.CMD_VID_LAPSEDREC_DEL:
                FileTransferBean fileTransferBean = (FileTransferBean) object;
                data2 = PackSplRecDel(fileTransferBean);
                break;

            case CmdDef.CMD_VID_QR_SWITCH:
            case CmdDef.ACK_VID_QR_SWITCH:
                return null;

            case CmdDef.CMD_ALARM_MOTION_SET:
                AlarmMotionDetect motionDetect = (AlarmMotionDetect)object;
                data2 = PackAlarmMotionDetect(motionDetect);
                break;
            case CmdDef.CMD_ALARM_MOTION_GET:
                break;

            case CmdDef.CMD_LOG_SET:
                break;

            case CmdDef.CMD_LOG_GET:
                LogSearchCondition condition = (LogSearchCondition)object;
                data2 = PackCustLogGet(condition);
                break;

            case CmdDef.CMD_LOG_CLEAN:
                data2 = null;
                break;

            case CmdDef.CMD_CUSTNOTIFY:
                break;

            case CmdDef.CMD_VID_SCENE_SET:
            case CmdDef.CMD_RECSEG_SET:
                // integerBean is declared in the CMD_VID_LAPSED_OPR case, and the switch body is
                // one scope, so the later cases only reassign it.
                integerBean = (IntegerBean)object;
                data2 = PackInteger(integerBean);
                break;
            case CmdDef.CMD_RECSEG_GET:
                break;

            case CmdDef.CMD_SYSSCH_SET:
                ScheduleExtBean scheduleExtBean = (ScheduleExtBean) object;
                data2 = PackSchExt(scheduleExtBean);
                break;
            case CmdDef.CMD_SYSSCH_GET:
                break;

            case CmdDef.CMD_SYSMODE_SET:
                integerBean = (IntegerBean)object;
                data2 = PackInteger(integerBean);
                break;

            case CmdDef.CMD_INDICATOR_SET:
                integerBean = (IntegerBean)object;
                data2 = PackInteger(integerBean);
                break;

            case CmdDef.CMD_INDICATOR_GET:
                break;

            case CmdDef.CMD_LEARN_RMTCTRL:
                LearnRmtCtrlBean learnRmtCtrlBean = (LearnRmtCtrlBean) object;
                data2 = PackLearnRmtCtrl(learnRmtCtrlBean);
                break;

            // Unlike the ACK codes further down, this acknowledgement still produces a 12-byte
            // header-only packet.
            case CmdDef.ACK_LEARN_RMTCTRL:
                data2 = null;
                break;

            case CmdDef.CMD_PUSHPARAM_SET:
            // Get and delete reuse the 536-byte set layout, so they also need a complete PushBean
            // whose strings are all non-null.
            case CmdDef.CMD_PUSHPARAM_GET:
            case CmdDef.CMD_PUSHPARAM_DEL:
                PushBean pushBean = (PushBean) object;
                data2 = PackCustPushSet(pushBean);
                break;

            case CmdDef.CMD_PUSHPARAM_CLEAN:
                data2 = null;
                break;

            case CmdDef.CMD_AUDIO_VQE_SET:
                AudioVqeSetBean audioVqeSetBean = (AudioVqeSetBean)object;
                data2 = PackCustVeqSet(audioVqeSetBean);
                break;
            case CmdDef.CMD_AUDIO_VQE_GET:
                break;

            case CmdDef.ACK_SYSSCH_SET:
            case CmdDef.ACK_SYSSCH_GET:
                return null;

            case CmdDef.ACK_ALARM_MOTION_GET:
            case CmdDef.ACK_ALARM_MOTION_SET:
            case CmdDef.ACK_VID_LAPSED_SET:
            case CmdDef.ACK_VID_LAPSED_GET:
            case CmdDef.ACK_VID_LAPSEDRECS_GET:
            case CmdDef.ACK_VID_LAPSED_OPR:
            case CmdDef.ACK_VID_LAPSEDREC_DEL:
                return null;

            default:
                LogUtils.log("不存在的命令");
                return null;
        }

        // For example, CMD_SYSMODE_SET with an IntegerBean gives les 4, a packet_len of 8 and a
        // 16-byte packet.
        if (data2 != null) {
            les = data2.length;
        } else {
            les = 0;
        }

        byte[] datahead = PackCustCmdHdr(cmd,les);
        byte[] buff = new byte[datahead.length+les];
        System.arraycopy(datahead, 0, buff, 0, datahead.length);
        int offs = datahead.length;
        if (data2 != null) {
            System.arraycopy(data2, 0, buff, offs, les);
            offs += les;
        }

        LogUtils.log("pack cmd " + cmd + ",len=" + offs);

        return buff;

    }

    private static byte[] PackInteger(IntegerBean integerBean){
        // This single-int payload serves scene set, segment recording set, system mode set and
        // indicator set.
        byte[] intByte = new byte[4];
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(integerBean.getValue())), 0,
                intByte, 0, 4);

        return intByte;
    }
    private static byte[] PackAlarmMotionDetect(AlarmMotionDetect detect){
        // Only the first 12 of the 96 bytes are written, and the other 84 stay zero.
        byte[] buffer = new byte[96];
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(detect.getbEnable())),0,buffer,0,4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(detect.getSensitivity())),0,buffer,4,4);
        System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(detect.getActionBmp())),0,buffer,8,4);

        return buffer;
    }

    private static byte[] PackLearnRmtCtrl(LearnRmtCtrlBean learnRmtCtrlBean) {
        byte[] buffer = null;


        // Types 1001 to 1006 and 1111 send the type plus an int parameter, and 1011 sends 8 zero
        // bytes. Any other type returns null, which gives a header-only packet.
        switch (learnRmtCtrlBean.getType()) {
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1111: {
                //类型 + 参数
                buffer = new byte[8];

                Object param = (Object) learnRmtCtrlBean.getParam();
                System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(learnRmtCtrlBean.getType())), 0, buffer, 0, 4);

                // The parameter must be an Integer, or this cast throws ClassCastException.
                Integer val = (Integer) param;
                LogUtils.log("param--val=" + val);
                System.arraycopy(IlnkUtils.byteReverse(IlnkUtils.intToByteArray1(val)), 0, buffer, 4, 4);

                break;
            }

            case 1011: {
                //全零数据
                buffer = new byte[8];
                break;
            }

            default:
                LogUtils.log("不存在的命令");
                break;

        }

        return buffer;
    }
}
