/*
 * Constants for the custom command channel: the header's start and destination bytes, the header
 * length, and the 16-bit command codes with their acknowledgement codes. CmdPack.PackCustCmdHdr
 * reads the start bytes, destination and header length to build each header. CmdPack.PackCustCmd
 * and CmdSend.Excute switch on the codes to choose a payload layout. Every ACK_ code here equals
 * its CMD_ counterpart plus 0x100, for example CMD_VID_LAPSED_SET 0x5063 and ACK_VID_LAPSED_SET
 * 0x5163, and CMD_LEARN_RMTCTRL 0x1011 and ACK_LEARN_RMTCTRL 0x1111.
 */
package com.dalnovo.cam.custcmd;

/**
 *
 * 私有指令编码
 */

public class CmdDef {


    /*包头起始字节*/
    public  static final byte[] CustCmdStart = new byte[]{0x0A, 0x01};
    /*包头起始字节 反转*/
    public  static final byte[] CustCmdStartRev = new byte[]{0x01, 0x0A};
    /*目标设备 2 bytes 0xffff*/
    public  static final byte[] CustCmdDest = new byte[]{(byte) 0xff, (byte) 0xff};
    /**
     * PackCustCmdHdr allocates this many bytes but writes only indexes 0 to 7, so bytes 8 to 11 of
     * every header go out as zero.
     */
    public  static final int CustCmdHdrLen = 12;


    //命令码

    public static final int CMD_PTZ_SET = 0x5049;//设置PTZ参数
    /**
     * PackCustCmd packs set, get and delete through PackCustPushSet into the same 536-byte layout,
     * while CLEAN sends the header alone.
     */
    public static final int CMD_PUSHPARAM_SET = 0x1200;//设置推送参数
    public static final int CMD_PUSHPARAM_GET = 0x1201;//获取推送参数
    public static final int CMD_PUSHPARAM_DEL = 0x1203;//删除推送参数
    public static final int CMD_PUSHPARAM_CLEAN = 0x1204;//清空推送参数
    /**
     * PackCustCmd packs this code from a LearnRmtCtrlBean, and the ACK code below yields a
     * header-only packet.
     */
    public static final int CMD_LEARN_RMTCTRL = 0x1011;//学习控制命令
    public static final int ACK_LEARN_RMTCTRL = 0x1111;//学习控制命令应答

    public static final int CMD_PTZ_GET = 0x5050;//获取PTZ参数
    public static final int CMD_VID_LAPSED_SET = 0x5063;//设置延时摄影参数
    public static final int CMD_VID_LAPSED_GET = 0x5064;//获取延时摄影参数
    public static final int CMD_VID_LAPSEDRECS_GET = 0x5065;//缩时录像搜索
    public static final int CMD_VID_LAPSED_OPR = 0x5066;//延时摄影操作
    public static final int CMD_VID_LAPSEDREC_DEL = 0x5067;//延时摄像删除
    public static final int CMD_ALARM_MOTION_SET = 0x5062;//设置移动报警参数
    public static final int CMD_ALARM_MOTION_GET = 0x5061;//获取移动报警参数

    public static final int CMD_LOG_SET = 0x5005;//保存日志
    public static final int CMD_LOG_GET = 0x5004;//获取日志
    public static final int CMD_LOG_CLEAN = 0x500d;//清除日志

    /**
     * PackCustCmd sends this code with no payload, as a bare 12-byte header.
     */
    public static final int CMD_CUSTNOTIFY = 0x5070;//私有变量通知

    public static final int CMD_SYSSCH_SET = 0x506B;//设置周计划

    public static final int CMD_SYSSCH_GET = 0x506C;//获取周计划

    public static final int CMD_SYSMODE_SET = 0x506D;//设置系统模式

    public static final int CMD_SYSMODE_GET = 0x50E5;//获取系统模式

    public static final int CMD_INDICATOR_SET = 0x506F;//设置指示灯

    public static final int CMD_INDICATOR_GET = 0x506E;//获取指示灯

    public static final int ACK_VID_LAPSED_SET = 0x5163;//设置延时摄影参数
    public static final int ACK_VID_LAPSED_GET = 0x5164;//获取延时摄影参数
    public static final int ACK_VID_LAPSEDRECS_GET = 0x5165;//缩时录像搜索
    public static final int ACK_VID_LAPSED_OPR = 0x5166;//延时摄影操作
    public static final int ACK_VID_LAPSEDREC_DEL = 0x5167;//延时摄像删除
    public static final int ACK_ALARM_MOTION_SET = 0x5162;//设置移动报警参数
    public static final int ACK_ALARM_MOTION_GET = 0x5161;//获取移动报警参数

    public static final int CMD_RECSEG_SET = 0x50E2;//分时录像设置
    public static final int CMD_RECSEG_GET = 0x50E1;//分时录像获取
    public static final int ACK_RECSEG_SET = 0x51E2;//分时录像ACK
    public static final int ACK_RECSEG_GET = 0x51E1;//分时录像ACK

    public static final int CMD_VID_SCENE_SET = 0x50E4;//场景模式
    public static final int CMD_VID_SCENE_GET = 0x50E3;//场景模式
    public static final int ACK_VID_SCENE_GET = 0x51E3;//场景模式ACK
    public static final int ACK_VID_SCENE_SET = 0x51E4;//场景模式ACK

    public static final int ACK_SYSSCH_SET = 0x516B;//周计划ACK
    public static final int ACK_SYSSCH_GET = 0x516C;//周计划ACK

    public static final int ACK_SYSMODE_SET = 0x516D;//系统模式ACK

    public static final int ACK_SYSMODE_GET = 0x51E5;//系统模式

    public static final int ACK_INDICATOR_SET = 0x516F;
    public static final int ACK_INDICATOR_GET = 0x516E;

    public static final int CMD_AUDIO_VQE_SET = 0x5081;//音频VQE设置
    public static final int CMD_AUDIO_VQE_GET = 0x5080;//音频VQE获取

    /**
     * PackCustCmd returns null for both QR codes, so neither one is ever packed or sent.
     */
    public static final int CMD_VID_QR_SWITCH = 0x50EB;
    public static final int ACK_VID_QR_SWITCH = 0x51EB;

    //延时摄影操作类型
    public class LapsedOpr{
        public static final int LAPSED_OPR_AVIGET = 0;   //立即延时摄影
        public static final int LAPSED_OPR_CANCEL = 1;   //立即延时摄影取消
    }
}
