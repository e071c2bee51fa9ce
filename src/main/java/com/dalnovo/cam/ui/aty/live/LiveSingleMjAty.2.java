package com.dalnovo.cam.ui.aty.live;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.PopupAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.ImgParamType;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.ui.widget.CtrlLayout;
import com.dalnovo.cam.ui.widget.XPopupWindow;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.MjpegView;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.List;

public class LiveSingleMjAty extends BaseP2PAty implements CtrlLayout.AnimationListener, View.OnTouchListener {
    //实况
    private float playRatio = 0;
    private int rlliveVid_W = 0;
    private int rlliveVid_H = 0;
    private int rlliveVid1_W = 0;
    private int rlliveVid1_H = 0;//竖屏时，显示播放窗口的大小和比例
    int ptzW = 0;
    int ptzH = 0;

    /**
     * 255 is the first entry of the stream-ID list and the preference default.
     */
    private int crntSreamIdCtrl = 255;//当前预览的码流ID

    @BindView(R.id.livesinglemj_rl_playwin)
    RelativeLayout rlPlayWin;
    @BindView(R.id.livesinglemj_mjpgview)
    MjpegView mjpgviewLive;

    @BindView(R.id.livesingle_ll_topctrl)
    View lyTopCtrl;
    @BindView(R.id.livesingle_ll_btmctrl)
    View lyBtmCtrl;
    @BindView(R.id.livesingle_ll_rightctrl)
    View llRightCtrl;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    //顶部布局
    @BindView(R.id.livesingle_tv_sback)
    TextView sivBack;//横屏，返回、收藏对象
    @BindView(R.id.topctrl_iv_res)
    Button topIvRes;
    @BindView(R.id.topctrl_fl_ledircut)
    View topFlLedIrcut;
    @BindView(R.id.topctrl_tv_ledstatus)
    TextView topTvIndicator;
    @BindView(R.id.livesinglemj_iv_szoom)
    ImageView ivSZm;//主要作为放大按钮

    //下方普通控制界面
    @BindView(R.id.layout_live_btmctrl)
    View lyNmlCtrl;
    //下方ptz控制界面
    @BindView(R.id.layout_live_ptzctrl)
    View lyPtzCtrl;
    @BindView(R.id.live_ptz_left)
    ImageView ivPtzDirLeft;
    @BindView(R.id.live_ptz_up)
    ImageView ivPtzDirUp;
    @BindView(R.id.live_ptz_down)
    ImageView ivPtzDirDown;
    @BindView(R.id.live_ptz_right)
    ImageView ivPtzDirRight;
    @BindView(R.id.lapsedset_ll_allvideo)
    View llAll;

    protected XPopupWindow mPopupWinRes;
    protected PopupAdapter mAdapterRes;
    protected List<StreamItem> mStreamList;// 视频码流
    protected StreamItem mResolution = new StreamItem();// 当前码流
    private Handler myHandler;
    private SysOprBean mSysOprBean;
    private int subVer;

    private ImgParamType mImgParamChoice;
    private List<ImgParamType> mImgParamList = new ArrayList<ImgParamType>();

    int ptzDirection = -1;
    private boolean bPtzDirDown = false;//云台方向键是否在按下状态

    private void initImgCtrlParamList() {
        mImgParamList.clear();
        mImgParamList.add(new ImgParamType(7));
        mImgParamList.add(new ImgParamType(2));
        mImgParamList.add(new ImgParamType(3));
        mImgParamList.add(new ImgParamType(4));
        mImgParamList.add(new ImgParamType(5));

        // The default choice is the first entry, type 7.
        mImgParamChoice = mImgParamList.get(0);
    }


    /**
     * 方向键按下
     */
    private void touchDirDow(int resId) {
        // Only the first press sends a command. Further presses are ignored until the flag is
        // cleared.
        if (bPtzDirDown == false) {
            //当前不是按下状态
            bPtzDirDown = true;
            // Direction codes: up 0, down 1, right 2, left 3.
            switch (resId) {
                case R.id.live_ptz_up:
                    ivPtzDirUp.setSelected(true);
                    ptzDirection = 0;
                    break;
                case R.id.live_ptz_down:
                    ivPtzDirDown.setSelected(true);
                    ptzDirection = 1;
                    break;
                case R.id.live_ptz_right:
                    ivPtzDirRight.setSelected(true);
                    ptzDirection = 2;
                    break;
                case R.id.live_ptz_left:
                    ivPtzDirLeft.setSelected(true);
                    ptzDirection = 3;
                    break;
                default:
                    return;
            }

            // Only the first argument (0) and the direction change between calls here; the last
            // argument is always 0.
            cmdPtzSet(0, ptzDirection, 0);
        }
    }
/* ======================== 码流相关处理 =============================== */

    /**
     * 初始化码流控件
     */
    private void initStreamList(boolean bStep) {
        // Stream IDs are 255, 254, 252 and 253, and the saved choice is matched against them. 255
        // is both the preference default and the field's initial value, so a missing preference
        // selects the first entry.
        if (bStep) {
            crntSreamIdCtrl = SharedPreferencesUtil.getIntData(this, "key_livestream_get", 255);
            mStreamList = new ArrayList<StreamItem>();

            StreamItem item = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);// 同时
            mStreamList.add(item);

            item = new StreamItem(getString(R.string.stream_v1_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v1_normal), 254);// (主)
            mStreamList.add(item);

            item = new StreamItem(getString(R.string.stream_v0_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_v0_normal), 252);// (辅)
            mStreamList.add(item);

            item = new StreamItem(getString(R.string.stream_both_step), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_step), 253);// 同时
            mStreamList.add(item);

            for (int i = 0; i < mStreamList.size(); i++) {
                if (mStreamList.get(i).getResolution() == crntSreamIdCtrl) {
                    mResolution = mStreamList.get(i);
                    break;
                }
            }
            if (mResolution == null) {
                StreamItem item255 = new StreamItem(getString(R.string.stream_both_normal), true, R.drawable.ic_choose_small_selector, getString(R.string.stream_both_normal), 255);// 同时
                mResolution = item255;
            }
        } else {
            StreamItem res = new StreamItem(getString(R.string.res_qvga), true, R.drawable.ic_choose_small_selector, getString(R.string.res_qvga), 1);
            mResolution = res;

            mStreamList = new ArrayList<StreamItem>();

            StreamItem item1 = new StreamItem(getString(R.string.res_4k), true, R.drawable.ic_choose_small_selector, getString(R.string.res_4k), 3);
            mStreamList.add(item1);

            item1 = new StreamItem(getString(R.string.res_2k), true, R.drawable.ic_choose_small_selector, getString(R.string.res_2k), 2);
            mStreamList.add(item1);

            item1 = new StreamItem(getString(R.string.res_1080), true, R.drawable.ic_choose_small_selector, getString(R.string.res_1080), 1);
            mStreamList.add(item1);

            item1 = new StreamItem(getString(R.string.res_720), true, R.drawable.ic_choose_small_selector, getString(R.string.res_720), 0);
            mStreamList.add(item1);
        }
    }

    /**
     * 初始化码流弹窗
     */
    private void initStreamPopView() {
        // A null mSysOprBean counts as "not step" and builds the resolution list. Only a vidScale
        // of exactly 0 builds the stream-ID list.
        boolean bStreamNew = (mSysOprBean != null) && (mSysOprBean.getVidScale() == 0);
        initStreamList(bStreamNew);
        mAdapterRes = new PopupAdapter(this, mStreamList);
        mAdapterRes.chooseItem(mResolution);

        mPopupWinRes = new XPopupWindow(this, mAdapterRes);

        mPopupWinRes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                crntSreamIdCtrl = mStreamList.get(i).getResolution();
                // When vidScale is above 0, the stored value is sent as the stream and saved to
                // preferences. Otherwise nothing is saved and the choice is turned into a video
                // start plus image parameters 1 and 7.
                if ((mSysOprBean != null) && (mSysOprBean.getVidScale() > 0)) {
                    cmdVideoStart(crntSreamIdCtrl, 1);
                    mResolution = mAdapterRes.getItem(i);
                    mAdapterRes.chooseItem(mResolution);
                    SharedPreferencesUtil.saveIntData(LiveSingleMjAty.this, "key_livestream_get", crntSreamIdCtrl);
                } else {
                    mResolution = mAdapterRes.getItem(i);
                    mAdapterRes.chooseItem(mResolution);
                    // Levels below 2 use the low video start with parameter 1 set to 0; level 0
                    // sends parameter 7 as 32 and level 1 sends 80. Levels 2 and up use the high
                    // start, pass the level as parameter 1 and send 180.
                    if(mResolution.getResolution() < 2) {
                        LogUtils.log("标清" + "---->");
                        cmdVideoStart(1, 0);
                        cmdImgParamSet(1, 0);
                        if(mResolution.getResolution() == 0) {
                            cmdImgParamSet(7, 32);
                        }else {
                            cmdImgParamSet(7, 80);
                        }

                    }else {
                        LogUtils.log("高清" + "---->");
                        cmdVideoStart(1, 1);
                        cmdImgParamSet(1, mResolution.getResolution());
                        cmdImgParamSet(7, 180);
                    }
                }


                // The popup is dismissed 100 ms later, after the new choice has been marked in the
                // adapter.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPopupWinRes.dismiss();
                    }
                }, 100);
            }
        });
        mPopupWinRes.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                getRequestedOrientation();
            }
        });
    }

    private void diagResCtrl() {
        ChooseDialog<StreamItem> options = new ChooseDialog<StreamItem>();
        options.setTitle(getString(R.string.hd_str_resolution)).setListDatas(mStreamList).setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<StreamItem>() {
            @Override
            public void onItemChoose(int index, StreamItem streamItem) {
                // The shake starts before the commands are sent, as feedback for the choice.
                imgAnim();
                crntSreamIdCtrl = mStreamList.get(index).getResolution();
                if ((mSysOprBean != null) && (mSysOprBean.getVidScale() > 0)) {
                    cmdVideoStart(crntSreamIdCtrl, 1);
                    SharedPreferencesUtil.saveIntData(LiveSingleMjAty.this, "key_livestream_get", crntSreamIdCtrl);
                } else {
                    // Indexes follow the order of the resolution list: 0, 1 and 2 (4K, 2K, 1080)
                    // share the high start and parameter 1 = 2 and differ only in parameter 7.
                    // Every other index takes the low-resolution settings.
                    if(index < 3) {
                        LogUtils.log("高清" + "---->" + index);
                        cmdVideoStart(1, 1);
                        cmdImgParamSet(1, 2);
                        switch (index) {
                            case 0:
                                cmdImgParamSet(7, 210);
                                topIvRes.setText(getString(R.string.res_4k));
                                break;
                            case 1:
                                cmdImgParamSet(7, 160);
                                topIvRes.setText(getString(R.string.res_2k));
                                break;
                            case 2:
                                cmdImgParamSet(7, 80);
                                topIvRes.setText(getString(R.string.res_1080));
                                break;
                        }
                    }else {
                        LogUtils.log("标清" + "---->");
                        cmdVideoStart(1, 0);
                        cmdImgParamSet(1, 0);
                        topIvRes.setText(getString(R.string.res_720));
                        cmdImgParamSet(7, 32);
                    }
                }
            }
        }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    private void imgAnim() {
        // setAnimation touches the view, so it runs on the UI thread. When already on the UI
        // thread it runs at once.
        LiveSingleMjAty.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mjpgviewLive.setAnimation(shakeAnimation(1));
            }
        });
    }

    /**
     * create a shake animation
     *
     * @param counts 抖动次数
     */
    private static Animation shakeAnimation(int counts) {
        // Moves the view 10 px along x and back; CycleInterpolator repeats this counts times
        // within 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(200);
        return translateAnimation;
    }

    private boolean bHd = false;

    /**
     * This toggles between the two settings; bHd holds the state after the call. Since it starts
     * false, the first call sends the high setting.
     */
    private void cmdDevResolution() {
        if(bHd) {
            cmdVideoStart(1, 0);
            cmdImgParamSet(1, 0);
            cmdImgParamSet(7, 32);
        }else {
            cmdVideoStart(1, 1);
            cmdImgParamSet(1, 2);
            cmdImgParamSet(7, 210);
        }
        bHd = !bHd;
    }

    /**
     * 请求设备模式
     */
    private void cmdDevModeGet() {
        // The request is sent only while the device is online; offline it does nothing.
        if(mDevice.isOnline()) {
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20709, null);
        }
    }

    /**
     * 图像参数设置
     *
     * @param mType 参数类型
     */
    private void cmdImgParamSet(int mType, int mValue) {
        // The order used by callers is video start first, then parameter 1, then parameter 7.
        AV_ParamSetBean mbean = new AV_ParamSetBean(mType, mValue);
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, mbean);
    }

    private void popStreamCtrlWin() {
        if (mPopupWinRes != null) {
            int[] locations = new int[2];
            int[] locations_win = new int[2];
            // Both arrays are new and all zero, so y_win is 0 and the popup drops directly below
            // the anchor.
            int y_win = locations[1] - locations_win[1];
            mAdapterRes.chooseItem(mResolution);
            View showView = findViewById(R.id.topctrl_fl_res);
            if (showView != null) {
                LogUtils.log("ok---->" + showView.getBottom());
                mPopupWinRes.showAsDropDown(showView, 0, y_win);
            } else {
                LogUtils.log("error---->");
            }
        }
    }

    private void changeFrame() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int d_W = dm.widthPixels;
        int d_H = dm.heightPixels;
        rlliveVid_W = d_W;

        // The play window is 4:3 at full screen width, so 1080 px wide gives 810 px high.
        rlliveVid_H = rlliveVid_W * 3 / 4;

        RelativeLayout.LayoutParams toplp = (RelativeLayout.LayoutParams) lyTopCtrl.getLayoutParams();
        RelativeLayout.LayoutParams btmlp = (RelativeLayout.LayoutParams) lyBtmCtrl.getLayoutParams();
        RelativeLayout.LayoutParams ptzlp = (RelativeLayout.LayoutParams) lyPtzCtrl.getLayoutParams();
        toplp.width = rlliveVid_W;
        btmlp.width = rlliveVid_W;
        // The bottom area gets the height left after a square of screen width, not after the 4:3
        // video. At 1080x2340 that is 2340 - 1080 = 1260 px.
        btmlp.height = d_H - rlliveVid_W;

        // This local shadows the field ptzW. The logs print this.ptzW and this.ptzH, which this
        // method never sets.
        int ptzW = 0;//ptz控件宽度
        RelativeLayout.LayoutParams lp;
        RelativeLayout.LayoutParams ptz_lp;
        // Width greater than height is treated as landscape: the video is centred and the side
        // controls replace the top and bottom bars.
        if (d_W > d_H) {
            //横屏，全屏
            IlnkUtils.systemUiOnOff(this, false);

            LogUtils.log("change --------->" + "横屏=" + playRatio + ",,W*H=" +
                    d_W + "*" + d_H +
                    ",rlliveVid0_W*rlliveVid0_H=" + rlliveVid_W + "*" + rlliveVid_H +
                    ", rlliveVid1_W*rlliveVid1_H=" + rlliveVid1_W + "*" + rlliveVid1_H +
                    ", ptzW*ptzH=" + this.ptzW + "*" + this.ptzH);
            // 区域调整
            lp = new RelativeLayout.LayoutParams(rlliveVid_W, rlliveVid_H);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            ptz_lp = new RelativeLayout.LayoutParams(d_W, d_H);
            ptz_lp.addRule(RelativeLayout.BELOW, R.id.livesinglemj_rl_playwin);

            // 显示控制
            toolbar.setVisibility(View.GONE);
            lyTopCtrl.setVisibility(View.GONE);
            lyBtmCtrl.setVisibility(View.GONE);
            llRightCtrl.setVisibility(View.VISIBLE);
            llRightCtrl.bringToFront();//放至最前最上，不被其遮住
            llAll.setBackgroundColor(getResources().getColor(R.color.black));

            // In landscape the PTZ width is the full screen height.
            ptzW = d_H;
        } else {
            //竖屏
            IlnkUtils.systemUiOnOff(this, true);
            toolbar.setVisibility(View.VISIBLE);
            sivBack.setVisibility(View.GONE);
            lp = new RelativeLayout.LayoutParams(rlliveVid_W, rlliveVid_H);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            toplp.addRule(RelativeLayout.BELOW, R.id.livesinglemj_rl_playwin);
            // The PTZ pad is square and fills the height left under the video, toolbar and fixed
            // rows, capped at the screen width. For example, with 1080x2340 px, density 3 and a
            // 168 px toolbar: 2340 - 810 - 168 - 168 - 192 - 120 = 882, which is below 1080, so
            // the pad is 882x882. The toolbar height is 0 until it has been laid out.
            ptzW = d_H - rlliveVid_H - toolbar.getHeight() - dp2px(56) - dp2px(64) - dp2px(20) * 2;
            if (d_W < ptzW) {
                ptzW = d_W;
            }
            ptz_lp = new RelativeLayout.LayoutParams(ptzW, ptzW);
            ptz_lp.addRule(RelativeLayout.BELOW, R.id.livesinglemj_rl_opr);
            ptz_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            LogUtils.log("竖屏=" + toolbar.getHeight() + "," + lyBtmCtrl.getHeight() +
                    ",W*H=" + d_W + "*" + d_H +
                    ",rlliveVid0_W*rlliveVid0_H=" + rlliveVid_W + "*" + rlliveVid_H +
                    ", rlliveVid1_W*rlliveVid1_H=" + rlliveVid1_W + "*" + rlliveVid1_H +
                    ", ptzW*ptzH=" + this.ptzW + "*" + this.ptzH);

            llAll.setBackgroundColor(getResources().getColor(R.color.white));
            lyTopCtrl.setVisibility(View.VISIBLE);
            lyBtmCtrl.setVisibility(View.VISIBLE);
            llRightCtrl.setVisibility(View.GONE);
        }

        LogUtils.log("change --------->" + playRatio + ",W*H=" +
                d_W + "*" + d_H +
                ",rlliveVid_W*rlliveVid_H=" + rlliveVid_W + "*" + rlliveVid_H);
        ptzlp.width = ptzW;

        rlPlayWin.setLayoutParams(lp);
        lyTopCtrl.setLayoutParams(toplp);
        lyBtmCtrl.setLayoutParams(btmlp);
        LogUtils.log("change --------->" + playRatio + ",W*H=" +
                d_W + "*" + d_H +
                ",ptzW*ptzH=" + ptz_lp.width + "*" + ptz_lp.height +
                ",d_W*d_H=" + btmlp.width + "*" + btmlp.height +
                ",subVer=" + subVer
        );

        ivSZm.bringToFront();

        // Device type 5, or subVer 5 or 15, shows the PTZ pad instead of the normal controls.
        // subVer 15 also hides the LED/IR-cut control.
        if (AppUtils.getDevTypeByDev(mDevice) == 5 || subVer == 5 || subVer == 15) {
            lyNmlCtrl.setVisibility(View.GONE);
            lyPtzCtrl.setVisibility(View.VISIBLE);

            topTvIndicator.setText(getString(R.string.lightfull));
            if (subVer == 15) {
                topFlLedIrcut.setVisibility(View.GONE);
            } else {
                topFlLedIrcut.setVisibility(View.VISIBLE);
            }
        } else {
            lyNmlCtrl.setVisibility(View.VISIBLE);
            lyPtzCtrl.setVisibility(View.GONE);

            topTvIndicator.setText(getString(R.string.hd_str_indicator));
            topFlLedIrcut.setVisibility(View.VISIBLE);
        }
    }

}
