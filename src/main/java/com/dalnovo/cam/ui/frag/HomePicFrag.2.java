package com.dalnovo.cam.ui.frag;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.VideoPlayBackAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.dalnovo.cam.utils.MyRender;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IntegerBean;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.utils.DateUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing local and device photos and videos, with a small playback window.
 */
public class HomePicFrag extends BaseMyFrag
        implements AbsListView.OnScrollListener, ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupClickListener,
        VideoPlayBackAdapter.OnVideoClickListener, VideoPlayBackAdapter.OnCheckListener,
        VideoPlayBackAdapter.OnMenuClickListener, VideoPlayBackAdapter.OnPhotoClickListener, VideoPlayBackAdapter.OnItemLongClickListener, View.OnClickListener {


    @BindView(R.id.videos1_glsfv)
    GLSurfaceView glsVideo;//显示视频帧数据,
    @BindView(R.id.img_playback)
    ImageView ImgPhoto;//显示图片帧数据
    @BindView(R.id.data_rl_playwin)
    RelativeLayout rlPlaybackWin;




    @BindView(R.id.btn_top_edit)
    ImageView ivTopBatch;

    private VideoPlayBackAdapter pAdapter, vAdapter;

    private Bitmap mBitmap;
    private Handler mHandler;

    private Vibrator mVibrator = null;
    private UNADFeedAd mADManager;
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();

    /**
     * -1 means no group is selected.
     */
    private  int vGrpIdx = -1;
    private  boolean vGrpExpand =true;



    //当前播放信息


    private float playRatio = 0;
    private List<PlayBackFileGroup> vGrpList = new ArrayList<>();//保存视频的列表
    private List<PlayBackFileGroup> pGrpList = new ArrayList<>();//保存图片的列表
    private boolean isGetting = false;
    private int pageIndex = 0, pageCount = 0;
    protected boolean bDisplayFinished = true;
    protected int nVideoWidth = 0;
    protected int nVideoHeight = 0;
    private boolean isFirstShow = true;
    private int playCrntTime = 0;
    private int playDuration = 0;
    private int playStartTime = 0;

    /**
     * An index of -1 means no item.
     */
    private int crntVideoIdx = -1;
    private int playVideoIdx = -1;
    private int playPhotoIdx = -1;

    protected MyRender myRender = null;
    private int crntStatus = 0;
    private boolean isPlaying = false;

    private int presRotate = 0;
    private int vidFrameNo = 0;

    private int offset =0;


    private boolean  cataToggleFinished = true;
    private void playMjpg(){
        if(isPlaying) {

            // The cast makes this a float division, so 1280x720 gives 1.777… rather than 1. A
            // height of 0 yields Infinity, or NaN when both sizes are 0, and does not throw.
            float newPlayRatio = (float) nVideoWidth / nVideoHeight;
            // playRatio is set to 0 whenever playback starts or is reset, so the first frame after
            // that always counts as a new ratio.
            if(newPlayRatio != playRatio) {
                LogUtils.log("------------------------------>newPlayRatio="+newPlayRatio+",playRatio="+playRatio);
                playRatio = newPlayRatio;

            }

            //显示图片
            ImgPhoto.setImageBitmap(mBitmap);
            // playCrntTime is in seconds. Multiplying by 1000L keeps the milliseconds value in
            // long, so large second counts cannot overflow int.
            String txt = DateUtil.getCommTimeStr3(playCrntTime * 1000L);
            tvVidFrmTime.setText(txt);
            // Only the first decoded frame after a reset shows the window in image mode and
            // records the frame size on crntPlayItem. resetAllStatus sets isFirstShow back to
            // true.
            if (isFirstShow) {
                isFirstShow = false;
                playWinShow(true, true);
                crntPlayItem.setW(nVideoWidth);
                crntPlayItem.setH(nVideoHeight);

            }
        }
        // This is set even when nothing is playing, so the display flag is never left false by
        // this method.
        bDisplayFinished = true;
    }

    /**
     * Converts one YUV420 frame into the caller's RGB565 buffer. By the formats, a 640x480 frame
     * uses 460,800 YUV bytes and 614,400 RGB565 bytes.
     */
    private void cmd_Yuv2Rgb(byte[] YUVs, byte[] RGB565, int width, int height){
        LogUtils.log("cmd_Yuv2Rgb-->");
        IlnkApiMgr.YUV4202RGB565(YUVs, RGB565, width, height);
    }

    private void initExpListView(){
        // 类型 1: 录像
        vAdapter = new VideoPlayBackAdapter(getActivity(), 1, vGrpList);
        vAdapter.setVideoListener(this);
        vAdapter.setOnCheckListener(this);
        vAdapter.setOnMenuClickListener(this);
        vAdapter.setItemLongClickListener(this);
        vAdapter.setEditMode(false);
        listVideo.setAdapter(vAdapter);
        listVideo.setOnGroupClickListener(this);
        listVideo.setOnGroupCollapseListener(this);
        listVideo.setOnGroupExpandListener(this);
        listVideo.setOnScrollListener(this);

        // 类型 0: 图片
        pAdapter = new VideoPlayBackAdapter(getActivity(), 0, pGrpList);
        pAdapter.setPhotoListener(this);
        pAdapter.setOnCheckListener(this);
        pAdapter.setOnMenuClickListener(this);
        pAdapter.setItemLongClickListener(this);
        pAdapter.setEditMode(false);
        listPhoto.setAdapter(pAdapter);
        listPhoto.setOnGroupClickListener(this);
        listPhoto.setOnGroupCollapseListener(this);
        listPhoto.setOnGroupExpandListener(this);
        listPhoto.setOnScrollListener(this);

        listVideo.setOnKeyListener(backlistener);
        listPhoto.setOnKeyListener(backlistener);
    }

    /**
     * Creates the renderer only once, because a GLSurfaceView accepts setRenderer a single time.
     */
    protected void initRender(){
        if(myRender == null) {
            myRender =new MyRender(glsVideo);
            glsVideo.setRenderer(myRender);
        }
    }

    private void playStart(){
        if(crntPlayItem != null) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("start video on " + crntVideoIdx + ",bPeer=" + bPeer + ",video:" + crntPlayItem.getRec_name());
            // Requires rec_name to contain an underscore. The field after the first underscore is
            // read as a time in seconds.
            String[] strs = crntPlayItem.getRec_name().split("_");
            long ft = StringUtils.toLong(strs[1].trim());
            String txt = DateUtil.getCommTimeStr3(ft * 1000L);
            tvVidFrmTime.setText(txt);

            //开始播放
            presRotate = -1;
            playRatio = 0;

            playStartTime = (int) crntPlayItem.getVideoCreateTime();
            playDuration = crntPlayItem.getVideoPlayTime();
            playCrntTime = 0;
            //显示播放窗口
            playWinShow(true, false);

            //更新进度条
            resetPlayStatus(true, null);
            loadProgrossShow(true);

            // Playback is requested with second argument 0. playStop sends 1.
            cmd_PlayCtrl(0, 0);
        }
    }

    private void playStop(){




        // A stop command goes out only for a current item with a non-zero status while the video
        // category is shown. The hardware decoder is stopped in every case.
        if(crntPlayItem != null && crntStatus != 0 && cataIsVid) {
            boolean bPeer = crntPlayItem.isOnPeer();
            LogUtils.log("stop video on " + playVideoIdx + ",video:" + crntPlayItem.getRec_name());
            cmd_PlayCtrl(0, 1);

            resetPlayStatus(false, getString(R.string.hd_str_finish));
        }else
            LogUtils.log("crntVideo is null, playVideoIdx="+playVideoIdx);
        stopHwDec();
    }

    /*
         * 事件处理
         */
    private void playEventPrc( String did, int sit, int localPlyInf, FileTransferBean eFile){
        LogUtils.log("event localPlyInf="+localPlyInf+",eFile="+(eFile !=null ? eFile.getFilename() : "null")
                +",cFile="+(crntPlayItem !=null ? crntPlayItem.getRec_name() : "null"));
        // Events for any file other than the current item are ignored. Names are compared without
        // regard to case.
        if(eFile != null && crntPlayItem != null && eFile.getFilename().equalsIgnoreCase(crntPlayItem.getRec_name())){
            // 0 updates the stream offset and sit, 1 ends playback, and 2 starts it. Any other
            // value is ignored.
            switch (localPlyInf){
                case 0:
                    LogUtils.log("event localPlyInf="+localPlyInf+",eFile="+(eFile !=null ? eFile.getFilename() : "null")
                            +",cFile="+(crntPlayItem !=null ? crntPlayItem.getRec_name() : "null"));
                    crntPlayItem.setStream(eFile.getOffset());
                    crntPlayItem.setSit(sit);
                    break;
                case 1:
                    LogUtils.log("IpcSdRecFileCtrl---->Over" +"  tFrameNmb="+vidFrameNo);
                    //结束播放
                    playStop();
                    mHandler.sendEmptyMessage(44444);
                    break;
                case 2:
                    LogUtils.log("VideoData: event did="+did+",sit="+sit+",plyInfType="+localPlyInf+",ft="+eFile.toString());
                    //开始回放
                    int m_nPlayOffset = eFile.getOffset();
                    if(m_nPlayOffset >= 0) {
                        crntPlayItem.setStream(m_nPlayOffset);
                        crntPlayItem.setSit(sit);
                    } else {
                        resetPlayStatus(false, getString(R.string.tips_playback_failed));
                    }
                    break;
            }
        }
    }
    private void playWinInit(){

        DisplayMetrics dm = new DisplayMetrics();
        // 获取屏幕的宽高等数据
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;

        LogUtils.log("playRatio="+playRatio+",screenW="+screenW+",screenH="+screenH);

        int nPlayWinW;
        int nPlayWinH;
        // The threshold is in raw pixels, not dp. Both window sizes are 4:3, and only the margin
        // is converted from dp.
        if(screenW >= 1080) {
            nPlayWinW = 320;
            nPlayWinH = 240;
        } else {
            nPlayWinW = 160;
            nPlayWinH = 120;
        }
        int margin = dp2px(10);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nPlayWinW, nPlayWinH);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.data_rl_opr);
        layoutParams.setMargins(0, margin, margin, 0);
        rlPlaybackWin.setLayoutParams(layoutParams);
    }


    private void playWinShow(boolean bShow, boolean bJpg){

        LogUtils.log("bShow="+bShow+",bJpg="+bJpg);
        // Hiding always stops playback first, so the window is never hidden while a stream keeps
        // running.
        if(!bShow) {
            //不显示
            playStop();
            if(rlPlaybackWin !=null) {
                rlPlaybackWin.setVisibility(View.GONE);
            }
        } else {
            //显示
            if(rlPlaybackWin !=null) {
                rlPlaybackWin.setVisibility(View.VISIBLE);
                // bJpg chooses which view shows frames: the ImageView for decoded bitmaps or the
                // GL surface for video. Only one of them is visible at a time.
                if(!bJpg) {
                    glsVideo.setVisibility(View.VISIBLE);
                    ImgPhoto.setVisibility(View.GONE);
                    glsVideo.setZOrderMediaOverlay(true);
                } else {
                    glsVideo.setVisibility(View.GONE);
                    ImgPhoto.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if(mAdViewList != null){
            for(UNADFeedAdView adView : mAdViewList){
                adView.destroy();
            }
        }

        if(mADManager != null){
            mADManager.release();
        }
        // Pending handler messages are dropped here so they do not run against a destroyed view.
        mHandler.removeMessages(32);
        mHandler.removeMessages(1004);
        mHandler.removeMessages(1005);
        mHandler.removeMessages(1006);
        mHandler.removeMessages(1008);
        mHandler.removeMessages(1111);
        mHandler.removeMessages(2222);
        playStop();
        // Sends 0 to channel 255 (logged as 0xff) to turn local audio off. Nothing is sent when
        // p2pParam is null.
        cmd_LocalAudioOnOff(0);
        super.onDestroy();
        isGetting = false;
        if(myRender != null) {
            myRender = null;
        }
    }

    private void cmd_LocalAudioOnOff(int onOff) {
        if (MyApp.p2pParam != null) {
            LogUtils.log("cmd_LocalAudioOnOff-->did=" + MyApp.p2pParam.getP2pID() + ",sit=0xff");
            IntegerBean ai = new IntegerBean();
            ai.setValue(onOff);
            IlnkApiMgr.AsynCmdSend(MyApp.p2pParam.getP2pID(), 255, 1, 9, ai);
        }
    }

    /**
     * Edit mode is set on both adapters at once. Entering it hides the playback window, and hiding
     * the window also stops playback.
     */
    private void multiOprShow(boolean b) {
        LogUtils.log("rlBottom--->set------");
        pAdapter.setEditMode(b);
        vAdapter.setEditMode(b);
        if(!cataIsVid) {
            List<PlayBackFileBean> dels = pAdapter.getSelectedDatas();
            pAdapter.notifyDataSetChanged();
            if (b) {
                ivVchk.setVisibility(View.VISIBLE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_yes);

                if (dels != null && dels.size() > 0) {
                    LogUtils.log("rlBottom--->set visible");
                }

                //隐藏播放
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);
            } else {
                ivVchk.setVisibility(View.GONE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_no);
                dataLlOpr.setVisibility(View.GONE);
            }
        } else {
            vAdapter.notifyDataSetChanged();
            vAdapter.getSelectedDatas();
            if (b) {
                ivVchk.setVisibility(View.VISIBLE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_yes);

                //隐藏播放
                playWinShow(false, false);
                dataLlOpr.setVisibility(View.VISIBLE);

            } else {
                ivVchk.setVisibility(View.GONE);
                ivTopBatch.setImageResource(R.mipmap.ic_top_bat_no);
                dataLlOpr.setVisibility(View.GONE);
            }
        }
    }


    protected PlayBackFileBean crntPlayItem;

    @Override
    public void onClick(View view) {
        if(mVibrator != null){
            LogUtils.log("mVibrator----->");
            // No delay, then 100 ms of vibration. -1 means the pattern does not repeat.
            long [] pattern = {0 , 100, 0};
            mVibrator.vibrate(pattern , -1);
        }
        switch (view.getId()){
            case R.id.btn_top_edit:
                bMulti = !bMulti;
                multiOprShow(bMulti);
                break;
            case R.id.data_ll_local:
            case R.id.data_tv_local:
                bLocal =true;
                toggleLocation(bLocal);
                break;
            case R.id.data_ll_peer:
            case R.id.data_tv_peer:

                bLocal =false;
                toggleLocation(bLocal);
                break;
            case R.id.data_ll_pic:
                toggleCata(false);
                break;
            case R.id.data_ll_album:
                toggleCata(true);
                break;
            case R.id.data_iv_playstop:
                playWinShow(false,false);
                break;
            case R.id.data_iv_vcheck:
                vhdCheck();
                break;
            // Both lists share vGrpIdx and vGrpExpand, and the flag flips after every toggle.
            // Collapsing also hides the group header bar.
            case R.id.data_iv_vexpand:
            case R.id.data_ll_vhd:
                if(cataIsVid){
                    LogUtils.log("expand vGrpIdx="+vGrpIdx);
                    if(!vGrpExpand)
                    {
                        listVideo.expandGroup(vGrpIdx);
                    }
                    else {
                        llVhd.setVisibility(View.GONE);
                        listVideo.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                }else {
                    if(!vGrpExpand)
                    {
                        listPhoto.expandGroup(vGrpIdx);
                    }
                    else {
                        llVhd.setVisibility(View.GONE);
                        listPhoto.collapseGroup(vGrpIdx);
                    }
                    vGrpExpand = !vGrpExpand;
                }
                break;

            case  R.id.data_fl_ply:
                playItems();
                break;
            case  R.id.data_fl_dwn:
                downItems();
                break;

            case  R.id.data_fl_del:
                deleItems();
                break;
            case R.id.data_fl_shr:
                itemsShare();
                break;
        }
    }

    /**
     * Switches between selecting and deselecting every item in group vGrpIdx of the current
     * category. It always ends with edit mode on.
     */
    private void vhdCheck() {
        if(ivVchk.isSelected()){
            ivVchk.setSelected(false);

            if(cataIsVid) {
                vAdapter.getGroup(vGrpIdx).deselectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).deselectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()="+ivVchk.isSelected());
        } else {
            ivVchk.setSelected(true);
            if(cataIsVid) {
                vAdapter.getGroup(vGrpIdx).selectAll();
                vAdapter.notifyDataSetChanged();
            } else {
                pAdapter.getGroup(vGrpIdx).selectAll();
                pAdapter.notifyDataSetChanged();
            }
            LogUtils.log("ivVchk.isSelected()="+ivVchk.isSelected());
        }

        multiOprShow(true);
    }

    @BindView(R.id.data_ll_empty)
    View llEmpty;//空数据
    @BindView(R.id.data_ll_vhd)
    View llVhd;//组标签

    @BindView(R.id.data_iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.data_tv_empty)
    TextView tvEmpty;

    @BindView(R.id.data_tv_local)
    TextView dataTvLocal;
    @BindView(R.id.data_tv_peer)
    TextView dataTvPeer;
    @BindView(R.id.data_ll_local)
    View dataLlLocal;
    @BindView(R.id.data_ll_peer)
    View dataLlPeer;

    @BindView(R.id.data_tv_pic)
    TextView tvPic;
    @BindView(R.id.data_tv_album)
    TextView tvVid;

    @BindView(R.id.data_fl_dwn)
    View flDown;//下载
    @BindView(R.id.data_fl_shr)
    View flShare;//分享
    @BindView(R.id.data_llopr)
    View dataLlOpr;//多选操作
    @BindView(R.id.data_iv_vcheck)
    ImageView ivVchk;//全部选择
    @BindView(R.id.data_tv_vidtime)
    TextView tvVidFrmTime;
    private boolean bLocal =true;
    private boolean bMulti = false;

    private boolean cataIsVid = false;
    /**
     * Local mode shows Share and hides Download, and device mode does the reverse. Either way the
     * current category is then reloaded.
     */
    private void toggleLocation(boolean b) {
        if(b)
        {
            flShare.setVisibility(View.VISIBLE);
            flDown.setVisibility(View.GONE);
            dataLlLocal.setBackgroundColor(getResources().getColor(R.color.white));
            dataLlPeer.setBackgroundColor(getResources().getColor(R.color.transparent));
            dataTvLocal.setTextColor(getResources().getColor(R.color.text_blue));
            dataTvPeer.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            flShare.setVisibility(View.GONE);
            flDown.setVisibility(View.VISIBLE);
            dataLlLocal.setBackgroundColor(getResources().getColor(R.color.transparent));
            dataLlPeer.setBackgroundColor(getResources().getColor(R.color.white));
            dataTvLocal.setTextColor(getResources().getColor(R.color.white));
            dataTvPeer.setTextColor(getResources().getColor(R.color.text_blue));
        }
        rlToggleCata(cataIsVid);
    }

    private void showEmpty(boolean show){
        LogUtils.log("show--->"+show);
        if(show){
            llEmpty.setVisibility(View.VISIBLE);
            if(cataIsVid){
                ivEmpty.setImageResource(R.mipmap.st_empty_video);
                tvEmpty.setText(getString(R.string.hd_tips_lcl_empty_video));

                // When showing device files with exactly one device, and that device is offline,
                // the empty text reports the disconnect instead.
                if(!bLocal&& MyApp.gFriendsMgr.devArrayList.size()==1 && !MyApp.gFriendsMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }else {
                ivEmpty.setImageResource(R.mipmap.st_empty_photo);
                tvEmpty.setText(getString(R.string.hd_tips_lcl_empty_photo));
                if(!bLocal&& MyApp.gFriendsMgr.devArrayList.size()==1 && !MyApp.gFriendsMgr.devArrayList.get(0).isOnline()){
                    tvEmpty.setText(getString(R.string.pppp_status_disconnect));
                }
            }
        }
        else{
            llEmpty.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.data_exlist_photos)
    ExpandableListView listPhoto;//图片
    @BindView(R.id.data_exlist_videos)
    ExpandableListView listVideo;//录像
    private void toggleCata(boolean b) {
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");

        // This must run before cataIsVid changes, because playStop checks cataIsVid and so has to
        // see the category being left.
        playStop();

        cataIsVid = b;
        // If a previous switch is still running, only a loading dialog with a 1000 ms timeout is
        // shown. cataIsVid is already updated, but the lists are not swapped.
        if(!cataToggleFinished){
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(1000L) {
                @Override
                public void onTimeOut() {

                    mHandler.sendEmptyMessage(44444);

                }
            }, null);
            return;
        }
        LogUtils.log("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA---->");

        rlToggleCata(cataIsVid);
    }

    /**
     * Paging restarts from 0 whenever the category or location changes.
     */
    private void rlToggleCata(boolean b) {
        pageIndex = 0;
        pageCount = 0;
        if(b) {
            tvVid.setTextColor(getResources().getColor(R.color.white));
            tvPic.setTextColor(getResources().getColor(R.color.bg_60tran_press));
            listVideo.setVisibility(View.VISIBLE);
            listPhoto.setVisibility(View.GONE);
        }
        else{
            tvVid.setTextColor(getResources().getColor(R.color.bg_60tran_press));
            tvPic.setTextColor(getResources().getColor(R.color.white));
            listVideo.setVisibility(View.GONE);
            listPhoto.setVisibility(View.VISIBLE);
        }

        // The window is hidden, which stops playback, before resetAllStatus clears crntPlayItem
        // and crntStatus. playStop needs both of them.
        playWinShow(false,false);
        //复位
        resetAllStatus();
        refreshData();
    }

    private void resetAllStatus(){
        playRatio = 0;
        isFirstShow = true;
        bDisplayFinished = true;
        presRotate = -1;
        crntStatus = 0;
        crntPlayItem = null;
        isPlaying = false;
        playDuration = 0;
        playPhotoIdx = -1;
        playStartTime = 0;
        isGetting = false;
    }

    /**
     * Description: 获取下载状态的字符串
     */
    private String getStrOfData(int curDataStatus, int dwnLen) {
        int mb = dwnLen/1000000;
        int kb = (dwnLen - mb*1000000)/1000;
        String strBlock = "";
        if(curDataStatus == 0) {
            strBlock += mb + "." + kb + "MB";
        } else {
            strBlock = getString(R.string.tips_downloading) + mb + "." + kb + "MB";
        }

        // A length of 0 always shows the finished text, whatever the status.
        if(dwnLen == 0){
            strBlock = getString(R.string.file_download_finish);
        }

        return strBlock;
    }
}
