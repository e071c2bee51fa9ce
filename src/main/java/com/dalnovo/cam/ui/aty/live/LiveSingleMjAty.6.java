package com.dalnovo.cam.ui.aty.live;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.bean.ScheduleExtBean;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.AvDataRcvInfEvent;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.callback.IpcByte2ObjectParser;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import java.util.List;

public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener {
    private static final Object IlnkSplLstHandle = new Object();
    private AvDataRcvInfEvent mAvDataRcfInf;
    private AV_VideoParamBean mImgParamGet;

    private Handler myHandler;

    private byte[] orgMjgData = null;
    private byte[] lpsMjgData = null;
    private int orgStream = -1; //原速回看流标识
    private int orgPts = 0; //原速回看当前时间pts
    private int lpsStream = -1; //缩时回看流标识
    private int lpsPts = 0; //缩时回看当前时间pts
    private boolean bOrgStreamDisplay = false;
    private boolean bLpsStreamDisplay = false;

    private int pageIndex = 0; //录像表查询起始页码
    private int pageCount = 0; //录像表查询总页码数
    private int totalCount = 0; //录像表总记录数



    private SysOprBean mSysOprBean;
    private VidLapsedBean mLapsed = null; //缩时录像设置

    NotifyBean mP2pNotify = new NotifyBean();

    private boolean debugme = true;

    private FileTransferBean mergeRecInf = null;  //合并录像的消息体
    private IntegerBean mIndicator = null; //server返回状态值
    private ScheduleExtBean mSchExt = null; //扩展排程表

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        return new BaseP2PAty.MyIpcLibCallBack() {
            @Override
            public void CB_EvntLapsedBuild(String did, int sit, int status, FileTransferBean bean) {
                super.CB_EvntLapsedBuild(did, sit, status, bean);
                LogUtils.log(status + "," + bean.toString());
                if (status == 2) {
                    LiveSingleMjAty.this.myHandler.sendEmptyMessage(51003); //缩时录像合成完成
                }
            }

            @Override
            public void CB_PlaybackStartAck(String did, int sit, int cmdRet, FileTransferBean bean) {
                super.CB_PlaybackStartAck(did, sit, cmdRet, bean);
                bean.setOffset(cmdRet);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[2],cmdRet=" + cmdRet + ",ft=" + bean.toString());
                Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bean);
                bundle.putInt("cmdRet", 2);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                message.setData(bundle);
                message.what = 51004;
                message.sendToTarget();
            }

            @Override
            public void CB_PlaybackEndAck(String did, int sit, int cmdRet, FileTransferBean bean) {
                super.CB_PlaybackEndAck(did, sit, cmdRet, bean);
                LogUtils.log("MSG_PLAYBACK_STATUS did=" + did + ",localPlyInf=[1],cmdRet=" + cmdRet + ",ft=" + bean.toString());
                Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bean);
                bundle.putInt("cmdRet", 1);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                message.setData(bundle);
                message.what = 51004;
                message.sendToTarget();
            }

            @Override
            public void CB_EvntLocalPlayBack(String did, int sit, int localPlyInf, FileTransferBean bean) {
                super.CB_EvntLocalPlayBack(did, sit, localPlyInf, bean);
                LogUtils.log("VideoData: did=" + did + ",sit=[" + sit + ",localPlyInf=[" + localPlyInf + "],ft=" + bean.toString());
                Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", bean);
                bundle.putInt("cmdRet", localPlyInf);
                bundle.putInt("sit", sit);
                bundle.putString("did", did);
                message.setData(bundle);
                message.what = 51004;
                message.sendToTarget();
            }

            @Override
            public void CB_EvntAvDataRcvInf(String did, int sit, AvDataRcvInfEvent rcvInf) {
                super.CB_EvntAvDataRcvInf(did, sit, rcvInf);
                LiveSingleMjAty.this.mAvDataRcfInf = rcvInf;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(10006); //p2p接收回调
            }

            @Override
            public void CB_ImgParam(String did, int sit, int cmdRet, AV_VideoParamBean imgParam) {
                super.CB_ImgParam(did, sit, cmdRet, imgParam);
                LogUtils.log("get ImgParam" + imgParam.toString());
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did) && cmdRet == 0) {
                    LiveSingleMjAty.this.mImgParamGet = imgParam;
                    if (LiveSingleMjAty.this.mImgParamGet != null) {
                        updateUI_ImgParam();
                    }
                }
            }

            @Override
            public void CB_SysOprPolicy(String did, int sit, int cmdRet, SysOprBean sysOpr) {
                super.CB_SysOprPolicy(did, sit, cmdRet, sysOpr);
                LiveSingleMjAty.this.mSysOprBean = sysOpr;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(10004); //系统操作策略
                LogUtils.log("mSysOprBean.vidScale=" + LiveSingleMjAty.this.mSysOprBean.getVidScale());
            }

            @Override
            public void CB_LiveMjpg(String did, int sit, int stream, byte[] data, int len, int pts, int extra) {
                super.CB_LiveMjpg(did, sit, stream, data, len, pts, extra);
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    onVidData(did, sit, stream, 2, data, len, 0, 0, pts);
                }
            }

            @Override
            public void CB_LiveH264(String did, int sit, int stream, byte[] data, int len, int pts, int frameType, int extra) {
                super.CB_LiveH264(did, sit, stream, data, len, pts, frameType, extra);
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    startHwDec(did, sit, stream, 0);
                    byte[] frame = new byte[len];
                    System.arraycopy(data, 0, frame, 0, len);
                    putH26xData2AvcDec(frame, frameType, len, pts);
                }
            }

            @Override
            public void CB_LiveYuv(String did, int sit, int stream, byte[] data, int len, int pts, int format, int width, int height) {
                super.CB_LiveYuv(did, sit, stream, data, len, pts, format, width, height);
                if (LiveSingleMjAty.this.debugme) {
                    LogUtils.log("get liveYuv[" + did + "," + sit + "," + stream + "]-->yuvSize=" + len + ",w*h=" + width + "*" + height);
                }
                if (LiveSingleMjAty.this.mDevice != null
                        && IlnkUtils.isSameId(LiveSingleMjAty.this.mDevice.getDevId(), did)) {
                    onVidData(did, sit, stream, 1, data, len, width, height, pts);
                }
            }

            @Override
            public void CB_LocalLocalRec(String did, int sit, int status, FileTransferBean recInf) {
                super.CB_LocalLocalRec(did, sit, status, recInf);
                LiveSingleMjAty.this.mergeRecInf = recInf;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(1001); //本地录像开始
            }

            @Override
            public void CB_LocalPeerRec(String did, int sit, int status, FileTransferBean recInf) {
                super.CB_LocalPeerRec(did, sit, status, recInf);
                LiveSingleMjAty.this.mergeRecInf = recInf;
                LiveSingleMjAty.this.myHandler.sendEmptyMessage(1008); //合并录像
            }

            @Override
            public void CB_LocalPlayMjpg(String did, int sit, int aviHandle, byte[] data, int len, int time, int status) {
                super.CB_LocalPlayMjpg(did, sit, aviHandle, data, len, time, status);
                LogUtils.log("LocalMjpg: did=" + did + ", sit=" + sit + ", aviHandle=" + aviHandle + ",dateLen=" + len + ", time="
                        + time);
                onLocalPlayMjpgGet(did, sit, aviHandle, data, len, time, status);
            }

            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
                super.CB_DevPassThrough(did, sit, cmdRet, bean);
                LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + bean.getLen());
                if (!IlnkUtils.isSameId(did, LiveSingleMjAty.this.mDevice.getDevId()) || cmdRet < 0) {
                    return;
                }
                byte[] data = bean.getData();
                CmdPars.CustCmdHdr hdr = CmdPars.ParseCustCmdHdr(data);
                if (hdr == null) {
                    LogUtils.log("cmdHdr=null");
                    return;
                }
                if (data == null || data.length < 12) {
                    LogUtils.log("passThrough data too short");
                    return;
                }
                int cmdType = hdr.getCmdType();
                LogUtils.log("LiveSingle passThrough,cmdType=" + cmdType);
                // payload follows the 12-byte custom command header
                int payloadLen = data.length - 12;
                byte[] payload = new byte[payloadLen];
                System.arraycopy(data, 12, payload, 0, payloadLen);
                switch (cmdType) {
                    case 20587:
                    case 20843:
                        LogUtils.log("CMD_SYSSCH_SET---->");
                        if (LiveSingleMjAty.this.mSchExt == null) {
                            LiveSingleMjAty.this.mSchExt = new ScheduleExtBean();
                        }
                        IlnkUtils.printHexString("value", payload, payloadLen);
                        LiveSingleMjAty.this.mSchExt.setValidation(payload);
                        LiveSingleMjAty.this.myHandler.sendEmptyMessage(14001); //排程表应答
                        break;
                    case 20844:
                        LogUtils.log("ACK_SYSSCH_GET---->");
                        if (LiveSingleMjAty.this.mSchExt == null) {
                            LiveSingleMjAty.this.mSchExt = new ScheduleExtBean();
                        }
                        IlnkUtils.printHexString("value", payload, payloadLen);
                        LiveSingleMjAty.this.mSchExt.setValidation(payload);
                        LiveSingleMjAty.this.myHandler.sendEmptyMessage(14001); //排程表应答
                        break;
                    case 20592: {
                        NotifyBean notify = new NotifyBean();
                        if (CmdPars.GetNotify(payload, payloadLen, notify) >= 0) {
                            LiveSingleMjAty.this.mP2pNotify = notify;
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(10003); //p2p通知
                        }
                        break;
                    }
                    case 20846: {
                        IntegerBean indicator = new IntegerBean();
                        if (CmdPars.GetInteger(payload, payloadLen, indicator) >= 0) {
                            LiveSingleMjAty.this.mIndicator = indicator;
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(13001); //前端录像状态
                        }
                        break;
                    }
                    case 20836: {
                        getContextDelegate().hideLoadDialog();
                        VidLapsedBean lapsed = new VidLapsedBean();
                        if (CmdPars.GetVidLapsed(payload, payloadLen, lapsed) >= 0) {
                            LiveSingleMjAty.this.mLapsed = lapsed;
                            LiveSingleMjAty.this.myHandler.sendEmptyMessage(10005); //缩时录像设置
                        }
                        break;
                    }
                    case 20837: {
                        List<FileTransferBean> recList = getAck_SdRecFileList(did, sit, payload);
                        LogUtils.log("get ACK_VID_LAPSEDRECS_GET--->len=" + payloadLen + ",reclist="
                                + (recList != null ? String.valueOf(recList.size()) : "null"));
                        if (recList != null) {
                            synchronized (IlnkSplLstHandle) {
                                for (FileTransferBean rec : recList) {
                                    LogUtils.log("" + rec.toString());
                                }
                            }
                        }
                        break;
                    }
                    case 20838:
                        LogUtils.log("ACK_VID_LAPSED_OPR--->to fresh setting and reclist");
                        cmdPeerLapsedRecListGet();
                        cmdLapsedSettingGet();
                        break;
                    case 20839: {
                        FileTransferBean fileTrans = new FileTransferBean();
                        if (IpcByte2ObjectParser.ParseFiletrans(payload, payloadLen, fileTrans) >= 0) {
                            LogUtils.log("sssssss----------->" + fileTrans.toString());
                            Message message = LiveSingleMjAty.this.myHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("data", fileTrans);
                            bundle.putInt("cmdRet", cmdRet);
                            message.setData(bundle);
                            message.what = 20839; //回放状态
                            message.sendToTarget();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    private void onLocalPlayMjpgGet(String did, int sit, int streamID, byte[] mjpgData, int mjpgLen, int pts, int status) {

        LogUtils.log("streamOL=[" + orgStream + "," + lpsStream + "]-->" + streamID);
        if (orgStream == streamID) {
            if (bOrgStreamDisplay == false) {
                bOrgStreamDisplay = true;
                if (orgMjgData == null || orgMjgData.length < mjpgLen) {
                    orgMjgData = new byte[mjpgLen];
                }
                System.arraycopy(mjpgData, 0, orgMjgData, 0, mjpgLen);
                orgPts = pts;
                myHandler.sendEmptyMessage(51001); //原速回看画面
                return;
            }
        } else if (lpsStream == streamID) {
            if (bLpsStreamDisplay == false) {
                bLpsStreamDisplay = true;
                if (lpsMjgData == null || lpsMjgData.length < mjpgLen) {
                    lpsMjgData = new byte[mjpgLen];
                }
                System.arraycopy(mjpgData, 0, lpsMjgData, 0, mjpgLen);
                lpsPts = pts;
                myHandler.sendEmptyMessage(51002); //缩时回看画面
                return;
            }
        }
    }

    private boolean chkLapsedLegal(VidLapsedBean lapse) {
        boolean ret = true;
        if (lapse.getTimeStart() <= 0) {
            ret = false;
        }
        else if ((lapse.getTimeEnd() <= lapse.getTimeStart()) && (lapse.getTimeEnd() != 0)) {
            ret = false;
        } else if (lapse.getType() <= 0) {
            ret = false;
        }
        return ret;
    }

    private List<FileTransferBean> getAck_SdRecFileList(String from_id, int sit, byte[] data) {
        List<FileTransferBean> repl = null;

        String rpath = new String(data);

        String rcount_srt = IlnkUtils.GetStrFromString(rpath, "record_num0=");
        if (rcount_srt == null) {
            return null;
        }

        int rCount = Integer.parseInt(rcount_srt);

        String index_str = IlnkUtils.GetStrFromString(rpath, "PageIndex=");
        if (index_str == null) {
            return null;
        }

        int rPageIndex = Integer.parseInt(index_str);
        String pageSize_str = IlnkUtils.GetStrFromString(rpath, "PageSize=");
        if (pageSize_str == null) {
            return null;
        }
        int nPageSize = Integer.parseInt(pageSize_str);
        String recordCount_str = IlnkUtils.GetStrFromString(rpath, "RecordCount=");
        if (recordCount_str == null) {
            return null;
        }
        int nRecordCount = Integer.parseInt(recordCount_str);

        String pageCount_str = IlnkUtils.GetStrFromString(rpath, "PageCount=");
        if (pageCount_str == null) {
            return null;
        }
        int nPageCount = Integer.parseInt(pageCount_str);

        Log.i(TAG, "rCount=" + rCount + ",rPageIndex=" + rPageIndex + ",nPageSize="
                + nPageSize + ",nRecordCount=" + nRecordCount + ",nPageCount=" + nPageCount);

        if (rCount == 0) {
            return null;
        }

        repl = MyApp.getRecFileList(rpath, rCount);
        if (repl.size() > 0) {
            pageCount = nPageCount;
            pageIndex = rPageIndex;
            totalCount = nRecordCount;
            return repl;
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            safelyReleaseWakelock();
            SystemValue.callingSet(false);
            SystemValue.ISPLAY = 0;
            LogUtils.log("回退键");
            toTabMainAty();
            finish();
            super.onBackPressed();
        } else {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onAnimationFinish(boolean bFromShow) {
        isFinishing();
    }

    private void p2pNotifyPrc() {
        NotifyBean notify = mP2pNotify;
        int ntype = notify.getnType();

        LogUtils.log("mP2pNotify.getnType()==" + mP2pNotify.getnType());
        switch (ntype) {
            case 0: //存储状态
                p2pNotifySdStatus();
                break;
            case 3: //录像中
                p2pNotifySdRecording();
                break;
            case 9: //缩时回看开始
            case 10: //缩时回看进行中
            case 11: //缩时回看结束
            case 12: //缩时回看失败
                p2pNotifyLapseRevese(ntype);
                break;
            default:
                break;
        }
    }

    private void p2pNotifySdRecording() {
        IntegerBean integer = (IntegerBean) mP2pNotify.getnObj();
        statusNormalTime = SystemClock.elapsedRealtime();
        if (mLapsed != null && mLapsed.getType() == 3) { //定时缩时
            updateTimedPointer();
        }
    }

    private void p2pNotifyLapseRevese(int ntype) {
        String msg = "";
        loadProgrossShow(false);
        IntegerBean integer = (IntegerBean) mP2pNotify.getnObj();
        int value = integer.getValue();

        switch (ntype) {
            case 9:
                stopVideoMonitorThread();

                msg = getString(R.string.tips_lapsedreverse_start) + "," + value + "Bytes";
                break;
            case 10:
                msg = getString(R.string.tips_lapsedreverse_on) + value + "Bytes";
                break;
            case 11:
                msg = getString(R.string.tips_lapsedreverse_end) + value + "Bytes";
                startVideoMonitorThread();
                cmdLapsedSettingGet();
                break;
            case 12:
                msg = getString(R.string.tips_lapsedreverse_failed);
                startVideoMonitorThread();
                cmdLapsedSettingGet();
                break;
            default:
                break;
        }
        updateBottomStatus(0, msg);
    }

}
