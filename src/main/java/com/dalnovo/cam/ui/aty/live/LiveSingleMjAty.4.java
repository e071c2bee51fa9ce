package com.dalnovo.cam.ui.aty.live;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.VidLapsedBean;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.ui.aty.DevSWSetAty;
import com.dalnovo.cam.ui.aty.FileTransMgrAty;
import com.dalnovo.cam.ui.aty.TimerTaskSetAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsEvntAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.dlg.ChooseDatetimePeriodDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AV_VideoParamBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.LocalRecBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.utils.DateUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Single-device live view. It keeps mic, speaker and record buttons in sync, sends device commands
 * through IlnkApiMgr and CmdSend, and opens the related setting and data screens.
 */
public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener {

    @BindView(R.id.livesinglemj_ll_imgctrl)
    LinearLayout llImg;//显示色彩调整界面

    @BindView(R.id.topctrl_iv_ledircut)
    ImageButton topIvLedIrcut;

    @BindView(R.id.livesingle_ll_inf)
    RelativeLayout llInf;//录像中信息显示

    @BindView(R.id.ptzctrl_iv_mic)
    ImageButton ptzIvMic;
    @BindView(R.id.ptzctrl_iv_spk)
    ImageButton ptzIvSpk;
    @BindView(R.id.btmctrl_iv_mic)
    ImageButton btmIvMic;
    @BindView(R.id.btmctrl_iv_spk)
    ImageButton btmIvSpk;
    @BindView(R.id.rightctrl_iv_mic)
    ImageView rightIvSpk;

    private MediaPlayer mPlayer;//播放提示声音

    private VidLapsedBean mLapsed = null; //延时间录参数

    private int rotateValue = 0; //翻转参数值

    private boolean debugme = true;
    private boolean bPhotoTake = false;

    private boolean bMicOn = false;
    private boolean bSpkOn = false;
    private boolean mRmtRec = false;

    private AV_VideoParamBean mImgParamGet = null;

    private IntegerBean mIndicator = null;

    private List<EdwinItem> modeList = new ArrayList<>();
    private SysOprBean mSysOprBean;

    private boolean mFlicker = false;

    private void onClickIvTakeVideo() {
        if (mDevice.isOnline())
            takeVideo();
        else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
    }

    private void onClickIvTakePhoto() {
        if (mDevice.isOnline())
            takePhoto();
        else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));

    }


    private boolean bVideoTake = false;
    private boolean bMjpg = false;

    private void onClickBtnImgCtrl() {
        if (mDevice.isOnline()) {
            if (llImg.getVisibility() != View.VISIBLE) {
                llImg.setVisibility(View.VISIBLE);
                llImg.bringToFront();
            } else {
                llImg.setVisibility(View.GONE);
            }
        } else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
    }


    private void onClickBtnRecord() {
        llImg.setVisibility(View.GONE);
    }


    private void onClickTvLapsedStartEnd() {
        // The default window is one hour starting now, in epoch seconds (from + 3600). A stored
        // lapsed setting with type > 0 replaces it.
        long from = System.currentTimeMillis() / 1000;
        long end = from + 3600;
        LogUtils.log("from= " + from + ",end= " + end);

        if (mLapsed != null) {
            if (mLapsed.getType() > 0) {
                from = (long) mLapsed.getTimeStart();
                end = (long) mLapsed.getTimeEnd();
            }
        }

        LogUtils.log("from= " + from + ",end= " + end);
        diagDatePick(from, end);
    }


    private void oprVidLapsed(int value) {

        IntegerBean vidLapsedBean = new IntegerBean();
        vidLapsedBean.setValue(value);
        byte[] custCmdData = CmdPack.PackCustCmd(20582, vidLapsedBean);
        // If packing fails, nothing is sent and no loading dialog is shown.
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
        //超时后重新查询延时摄影设置
        getContextDelegate().showLoadDialog(R.string.tips_loading_video, new EdwinTimeoutCallback(1000L) {
            @Override
            public void onTimeOut() {
                LogUtils.log("onTimout-->getLapsed ACK_VID_LAPSED_GET");
                cmdLapsedSettingGet();
            }
        }, null);
    }


    private void initSysModeLst() {
        // Clearing first keeps repeated calls from duplicating entries. Mode values are 0 config,
        // 1 normal and 2 low power.
        modeList.clear();
        modeList.add(new EdwinItem(getString(R.string.str_mode_config), 0));
        modeList.add(new EdwinItem(getString(R.string.str_mode_normal), 1));
        modeList.add(new EdwinItem(getString(R.string.str_mode_lowpower), 2));
    }


    private void cmdDevIndicatorSet(boolean bOnOff) {
        if (mDevice.isOnline()) {
            IntegerBean indicatorBean = new IntegerBean();
            if (bOnOff) {
                // The device takes 1 for on and 0 for off.
                indicatorBean.setValue(1);
            } else {
                indicatorBean.setValue(0);
            }
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20591, indicatorBean);
        }
    }


    private void diagIndicate() {
        boolean finalBOnOff;
        String msg;
        // A null or zero indicator is treated as off, so the dialog offers to switch it on. A
        // positive value offers to switch it off.
        if (mIndicator != null && mIndicator.getValue() > 0) {
            msg = getString(R.string.tips_indicate_off);
            finalBOnOff = false;
        } else {
            msg = getString(R.string.tips_indicate_on);
            finalBOnOff = true;
        }

        TwoButtonDialog twoButtonDialog = new TwoButtonDialog();
        twoButtonDialog.setTitle(getString(R.string.str_indicate_off)).setDetail(msg)
                .setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local indicator value and its UI are updated right after sending, without
                // waiting for a device reply.
                cmdDevIndicatorSet(finalBOnOff);
                if (finalBOnOff) {
                    mIndicator.setValue(1);
                } else {
                    mIndicator.setValue(0);
                }
                updateDevIndicator();
            }
        }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }


    private void diagDatePick(long from, long end) {
        LogUtils.log("from= " + from + ",end= " + end);
        ChooseDatetimePeriodDialog dialog = new ChooseDatetimePeriodDialog();
        dialog.setTitle("").setCurTime(from, end).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).setOnTimeChooseListener(new ChooseDatetimePeriodDialog.OnTimeChooseListener() {
            @Override
            public void onTimeChoose(long from, long end) {
                LogUtils.log("from= " + DateTimeUtil.getCommTimeStr3(from * 1000) + ",end= " + DateTimeUtil.getCommTimeStr3(end * 1000));
                // Only a strictly positive span is accepted, and only when a lapsed setting
                // exists. The seconds are narrowed to int when stored.
                if (end - from > 0 && mLapsed != null) {
                    mLapsed.setTimeStart((int) from);
                    mLapsed.setTimeEnd((int) end);
                    updateLapsedInf();
                } else {
                    getContextDelegate().showToast(getString(R.string.invalid_sch));
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "__choose_time__");
    }


    private void toggleSpk() {
        if (mDevice.isOnline()) {
            LogUtils.log("bSpkOn====" + bSpkOn);
            // The control counts as on if any of the three buttons is selected, and all three are
            // then set to the same state.
            if (btmIvSpk.isSelected() || ptzIvSpk.isSelected() || rightIvSpk.isSelected()) {
                ctrlSpeak(false);
                btmIvSpk.setSelected(false);
                rightIvSpk.setSelected(false);
                ptzIvSpk.setSelected(false);
            } else {
                ctrlSpeak(true);
                btmIvSpk.setSelected(true);
                rightIvSpk.setSelected(true);
                ptzIvSpk.setSelected(true);
            }
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }


    /**
     * 控制麦克风
     */
    private void toggleMic() {
        if (mDevice.isOnline()) {

            // rightIvSpk is read and set by both toggleMic and toggleSpk, so its selection
            // reflects whichever of the two ran last.
            if (ptzIvMic.isSelected() || btmIvMic.isSelected() || rightIvSpk.isSelected()) {
                ctrlMic(false);
                btmIvMic.setSelected(false);
                rightIvSpk.setSelected(false);
                ptzIvMic.setSelected(false);

            } else {
                ctrlMic(true);
                btmIvMic.setSelected(true);
                rightIvSpk.setSelected(true);
                ptzIvMic.setSelected(true);
            }
            LogUtils.log("bMicOn====" + bMicOn);
        } else {
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
        }
    }


    //进入文件传输管理界面
    private void toTmonitor() {
        if (mDevice.isOnline()) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putBoolean("key_dev_online", isOnline);
            bundle.putString("key_dir_to", "photo");
            bundle.putString("key_dir_from", "flash0");
            bundle.putInt("key_node_type", 2);
            getContextDelegate().gotoActivity(FileTransMgrAty.class, bundle);
        } else
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));
    }

    private void toDataAty() {
        Bundle bundle = new Bundle();
        ArrayList v = new ArrayList<>();
        v.add(mDevice);
        bundle.putParcelableArrayList("key_dev_list", v);
        getContextDelegate().gotoActivity(MultiDevsDataAty.class, bundle);
    }


    private void toEventAty() {
        Bundle bundle = new Bundle();
        ArrayList v = new ArrayList<>();
        v.add(mDevice);
        bundle.putParcelableArrayList("key_dev_list", v);
        getContextDelegate().gotoActivity(MultiDevsEvntAty.class, bundle);
    }


    private void toRecordAty() {
        popStreamCtrlWin();
    }

    private void toCloudStorageAty() {
        getContextDelegate().showToast(getString(R.string.tips_unsupport));
    }

    /**
     * 功能：获取指示灯
     */
    private void cmdDevIndicatorGet() {
        if (mDevice.isOnline()) {
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20590, null);
        }
    }


    /**
     * 功能：翻转播放
     */
    private void cmdDevRotate() {
        // Parameter 8 carries the rotate value, and parameter 12 in cmdDevFlicker carries the
        // flicker value. Both go out through command (1, 4).
        AV_ParamSetBean av_paramSetBean = new AV_ParamSetBean(8, rotateValue);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, av_paramSetBean);
    }


    /**
     * 功能：切换闪烁设置并下发到设备
     */
    private void cmdDevFlicker() {
        // Local state flips before the command is sent, so the next call sends the opposite value.
        mFlicker = !mFlicker;
        int value = mFlicker ? 1 : 0;
        AV_ParamSetBean av_paramSetBean = new AV_ParamSetBean(12, value);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, av_paramSetBean);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

    }


    /**
     * 功能：设置模式
     */
    private void cmdDevSysModeSet(int mode) {
        if (mDevice.isOnline()) {
            IntegerBean modeBean = new IntegerBean();
            modeBean.setValue(mode);
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20589, modeBean);
        }
        // The loading dialog and the finish after 1000 ms happen even when the device is offline
        // and no command was sent.
        getContextDelegate().showLoadDialog(R.string.tips_set_sysmode, new EdwinTimeoutCallback(1000L) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                getActivity().finish();
            }
        }, null);
    }


    /**
     * 功能：查询延时录像列表
     */
    private void cmdPeerLapsedRecListGet() {
        byte[] custCmdData = CmdPack.PackCustCmd(20581, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }


    private void updateUI_ImgParam() {
        if (mImgParamGet != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A nonzero mode or ircut only turns the flag or selection on. A zero leaves
                    // it as it was.
                    if (mImgParamGet.getMode() != 0) {
                        mFlicker = true;
                    }
                    if (mImgParamGet.getIrcut() != 0) {
                        topIvLedIrcut.setSelected(true);
                    }
                }
            });
        }

    }


    //进入设置界面
    private void toSettingAty() {
        if (mDevice != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_dev_info", mDevice);
            bundle.putBoolean("key_dev_online", mDevice.isOnline());
            getContextDelegate().gotoActivity(DevSettingEntryAty.class, bundle);
        }
    }


    private void ctrlFlash(boolean on) {
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 16, null);
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        LogUtils.log("capture on 0");
        //本地照片合并
        capLocal();
    }


    /**
     * 功能：设备端抓拍
     */
    private void capPeer() {
        LogUtils.log("capture on peer----");
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 8, null);
    }

    /**
     * 功能：本地抓拍
     */
    private void capLocal() {
        if (IlnkUtils.existSdcard()) {
            if (debugme)
                LogUtils.log("merge picture capture locally-----");
            // Without external storage no flag is set and only a toast is shown.
            bPhotoTake = true;
            playCameraSound(R.raw.beep_cap);

        } else {
            getContextDelegate().showToast(R.string.sd_not_exist_photo);
        }
    }

    /**
     * 录像开关
     */
    private void takeVideo() {
        LogUtils.log("recording ctrl -----> 0");
        // Order matters: cmdRecLocal reads bVideoTake before it is flipped below.
        cmdRecLocal();
        llInf.setVisibility(View.VISIBLE);
        bVideoTake = !bVideoTake;
    }


    /**
     * 功能：远程录像
     */
    private void cmdRecPeer() {
        LogUtils.log("recording peer-----");
        IntegerBean Rec = new IntegerBean();
        // Sends 1 only when neither a remote nor a local recording is running. Every other case
        // sends 0.
        if (!mRmtRec) {
            if (bVideoTake) {
                Rec.setValue(0);
            } else {
                if (!bVideoTake && !mRmtRec) {
                    Rec.setValue(1);
                }
            }

        } else {
            Rec.setValue(0);
        }
        LogUtils.log("peerRecording-->" + mRmtRec + ",value=" + Rec.getValue());
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 2, 3, Rec);
    }


    /**
     * 功能：本地录像开关
     */
    private void cmdRecLocal() {
        LogUtils.log("recording local-----");
        /*--Ctrl mic--*/
        toggleMic();
        /*--Ctrl Spk--*/
        toggleSpk();

        // Files go under <ilnk dir>/<libWkFolder>/<device id without '-'>/video. The folder is
        // created if absent, and each file is named by the current milliseconds with an .mp4
        // suffix.
        String cachePath = IlnkUtils.getIlnkFile(getApplicationContext()) + "/" + MyApp.libWkFolder + "/" + mDevice.getDevId().replace("-", "") + "/video";
        String fileName = String.valueOf(System.currentTimeMillis()) + ".mp4";
        File cacheFile = new File(cachePath);
        if (!cacheFile.exists()) cacheFile.mkdirs();
        LogUtils.log("recordoing ---" + cachePath + "/" + fileName);
        LocalRecBean localRecBean = new LocalRecBean(1, cachePath + "/" + fileName);
        // takeVideo flips bVideoTake only after this call. So false here means start (on = 1) and
        // true means stop (on = 0).
        if (bVideoTake) {
            localRecBean.setOnOff(0);
        }
        // Command 17 is used for the MJPEG stream and 11 otherwise. Both take the same
        // LocalRecBean.
        if (bMjpg) {
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 17, localRecBean);
        } else {
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 11, localRecBean);
        }
    }


    /**
     * 图像合并
     *
     * @param onoff 开 关
     */
    private void cmdMergeRecord(boolean onoff) {
        int merge;
        if (onoff) {
            if (mSysOprBean != null) {
                mSysOprBean.getVidScaleCY();
                mSysOprBean.getVidScaleCX();
            }
            // 7 turns merging on and 8 turns it off. Both go out as command group 6 with no
            // payload.
            merge = 7;
        } else {
            merge = 8;
        }
        LogUtils.log("----------------------->onOff=" + merge);
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 6, merge, null);
    }

    private void toNatual() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", mDevice.isOnline());
        bundle.putBoolean("key_is_monitor", true);
        if (debugme) LogUtils.log("mCurOpEdwinDevice did= " + mDevice.getDevId());
        getContextDelegate().gotoActivity(DevSWSetAty.class, bundle);
    }


    private void toTimedTask() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", mDevice.isOnline());
        bundle.putBoolean("key_is_monitor", true);
        if (debugme) LogUtils.log("mCurOpEdwinDevice did= " + mDevice.getDevId());
        getContextDelegate().gotoActivity(TimerTaskSetAty.class, bundle);
    }


    /**
     * 功能： 停止音频播放
     */
    private void stopCameraSoundPlayer() {
        // Clearing the field makes repeated calls do nothing.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 功能：播放音频，快门音
     *
     * @param rawId 音频资源id
     */
    private void playCameraSound(int rawId) {
        // Any previous player is stopped and released first, so at most one clip plays at a time.
        stopCameraSoundPlayer();
        mPlayer = MediaPlayer.create(this, rawId);
        mPlayer.setLooping(false);
        mPlayer.start();
    }


    private void imgCtrl(int opt, int value) {
        if (mDevice != null) {
            AV_ParamSetBean av_paramSetBean = new AV_ParamSetBean(opt, value);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, av_paramSetBean);

            // Blocks the calling thread for one second between the set command (1, 4) and the
            // follow-up command (1, 5). An interrupt is only logged, and the second command is
            // still sent.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 5, null);
        }
    }

    private String getStrOfData(int type, int data) {
        int l = 1000 * 1000;
        int l2 = 1000;

        int info1 = data / l;
        int info2 = (data - info1 * l) / l2;
        String text = info1 + "." + info2 + "MB";
        if (type != 0) {
            text = getString(R.string.tips_downloading) + text;
        }
        // Zero always yields the finished text, overriding both the size and the downloading
        // prefix.
        if (data == 0) {
            text = getString(R.string.file_download_finish);
        }
        return text;
    }


    private String getTime(String str) {
        String ret;
        try {

            // Expects at least "<something>_<seconds>". A null string, a missing second part or a
            // failed parse falls into the catch, and the result is an empty string.
            String[] arrs = str.split("_");
            // Shifts the parsed seconds back by eight hours (8 * 3600 = 28800 s) before converting
            // to milliseconds for formatting.
            long mils = StringUtils.toLong(arrs[1].trim()) - 8 * 3600;
            ret = "[" + DateUtil.getTimeStr(mils * 1000) + "]";

        } catch (Exception e) {
            e.printStackTrace();
            ret = "";
        }
        return ret;
    }
}
