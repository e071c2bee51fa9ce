/*
 * Shows the user's camera devices in a pull-to-refresh list and turns taps, long presses and
 * item-menu actions into screen changes or device commands. P2P library callbacks from
 * getP2PCallBack update the device beans and post messages to PPPPMsgHandler. That handler runs on
 * the main looper and refreshes the adapter. App events in onXEventRecv and node changes in
 * onNodeUpdate edit the same adapter data. The shared state is the adapter's list, the global
 * IlnkP2pNodesMgr.devArrayList (in mode 0 these are one list) and mCurOpEdwinDevice, which actions
 * set before later steps read it. A feed ad is loaded only when devices exist, and it is released
 * in onDestroy.
 */
package com.dalnovo.cam.ui.frag;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.DevBigAdapter;
import com.dalnovo.cam.adapter.DevSmlAdapter;
import com.dalnovo.cam.base.BaseMyFrag;
import com.dalnovo.cam.bean.LearnRmtCtrlBean;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.logic.DataLogic;
import com.dalnovo.cam.ui.aty.DevLogsExAty;
import com.dalnovo.cam.ui.aty.DevUpgradAty;
import com.dalnovo.cam.ui.aty.QrShareAty;
import com.dalnovo.cam.ui.aty.SetWifiAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsDataAty;
import com.dalnovo.cam.ui.aty.data.MultiDevsEvntAty;
import com.dalnovo.cam.ui.aty.device.AddDevByApConnAty;
import com.dalnovo.cam.ui.aty.device.AddDevByQrScanAty;
import com.dalnovo.cam.ui.aty.device.AddDevBySearchAty;
import com.dalnovo.cam.ui.aty.device.AddDevModeChooseAty;
import com.dalnovo.cam.ui.aty.live.LiveSingleMjAty;
import com.dalnovo.cam.ui.aty.setting.DevAccessMgrAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.dalnovo.cam.ui.dlg.LoginDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.AppInfBean;
import com.lanviren.bean.BizParamBean;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.PushBean;
import com.lanviren.callback.SimpleIpcLibCallBack;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.lanviren.utils.ThreadPoolMgr;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.AppDevice;
import com.nicky.framework.utils.ClickUtil;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * Implements every list-related listener itself, so item clicks, big and small item menus, long
 * presses, table rows, scrolling and pull-to-refresh all end up in methods of this fragment.
 */
public class HomeDevFrag extends BaseMyFrag implements View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener, DevSmlAdapter.OnIlnkLongClickListener,
        UITableView.TableClickListener, DevBigAdapter.OnMenuClickListener,
        DevSmlAdapter.OnMenuClickListener, View.OnScrollChangeListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Empty-state views built by initEmptyView. The adapter shows emptyView whenever its data is
     * empty, and both tvTips and ibtnAdd route through onClick to the add-mode chooser.
     */
    View emptyView;
    Button ibtnAdd;
    TextView tvTips;
    UITableView tbAdd;
    private CustomTableItem itemDirectConn, itemAddByScan;
    /**
     * Menu ids read by devSysCtrl. Only ID_SHUTDOWN and ID_DELETE have their own branch there; any
     * other id takes the default branch with operation -1.
     */
    private static final int ID_SHUTDOWN = 4445;
    private static final int ID_CFGCRT = 4444;
    private static final int ID_REBOOT = 4446;
    private static final int ID_DELETE = 4447;
    /**
     * Set in initViewsAndEvents and cleared in onDestroyView, so getInstance returns null whenever
     * this fragment has no view.
     */
    private static HomeDevFrag instance;
    @BindView(R.id.fragdev_rl_pulldown)
    View pullTips;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout sldDev;
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;

    public static HomeDevFrag getInstance() {
        return instance;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instance = null;
    }

    @BindView(R.id.rv_dev)
    RecyclerView rvDev;
    /**
     * At most one refresh task is tracked. executeRefreshTask cancels the previous one before
     * starting a new one, and the task's own timeout callback cancels it too.
     */
    private RefreshTask mRefreshTask;
    private DevBigAdapter mAdapterBig;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.homedev_add)
    ImageView ivTopAdd;
    @BindView(R.id.homedev_search)
    ImageView ivTopSearch;
    /**
     * Recomputed after each reset of the adapter data. It is true when the adapter list is null or
     * empty.
     */
    private boolean devEmpty = true;
    /**
     * Device the current action works on. Click and menu handlers set it before calling helpers
     * such as checkLogin, toDevAccessAty, executeRebootReset and cmdShutdownDev, which read the
     * field instead of taking a parameter.
     */
    private IlnkDevice mCurOpEdwinDevice = null;
    private static final int ID_SCAN = 1002;
    private static final int ID_DIRECTCONN = 1005;
    /**
     * Created by initPPPPHandler before any callback can post to it; getP2PCallBack and
     * cbDevStatusPrc call obtainMessage on it without a null check.
     */
    private Handler PPPPMsgHandler;
    private List<IlnkDevice> devLst = null;
    //收到广播
    private static final int MSG_DEV_BROADCAST = 11111;
    //收到远程学习控制
    private static final int MSG_LEARN_RMTCTRL = 19999;
    private static final int MSG_APWIFI_CFG = 29999;
    //P2P收到自定义通知
    private static final int MSG_P2P_CUSTNOTIFY = 11119;
    private static final int REQUEST_CODE_WIFI = 24;
    /**
     * Hand-off fields: the pass-through callback stores the parsed bean here and posts a message
     * that carries only ids. The handler therefore reads whatever value is stored when it runs, so
     * a second notification that arrives before the first is handled replaces it.
     */
    private LearnRmtCtrlBean mLearnRmtCtrl;
    private NotifyBean mPppNotify;
    private MediaPlayer mPlayer;
    /**
     * Bundle keys shared by every message posted to PPPPMsgHandler. Messages that omit a key read
     * back as null or 0 in handleMessage.
     */
    private static final String STR_DID = "did";
    private static final String STR_MSG_PARAM = "msg_param";
    private static final String STR_SESSION_SIT = "session_sit";
    private boolean bFirstEnter = true;
    /**
     * Single dialog instance reused by diagWifiCfg, so repeated Wi-Fi prompts reconfigure it
     * instead of building new ones; onPause dismisses it.
     */
    TwoButtonDialog dialog = null;

    /**
     * Fetched once in initViewsAndEvents and cancelled and cleared in onDestroy; every click
     * handler checks it for null before vibrating.
     */
    private Vibrator mVibrator = null;

    private static final String TAG = "UNAD_SDK";
    @BindView(R.id.adlayout)
    LinearLayout adlayout;
    private UNADFeedAd mADManager;
    /**
     * Every ad view reported as loaded is kept here so onDestroy can destroy each one before
     * releasing the ad manager.
     */
    private List<UNADFeedAdView> mAdViewList = new ArrayList<UNADFeedAdView>();

    @Override
    protected void initToolBar() {
        // Clears the toolbar title so only tvTitle shows text. The app name is written there only
        // when appIlnkMode is not 0.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        toolbar.setLeft(0);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        if (SystemValue.appIlnkMode != 0)
            tvTitle.setText(R.string.app_name);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Back handling needs two presses: the first press raises SystemValue.backNmb to 1, shows a
     * hint and consumes the key. The second press raises it to 2 and returns false, so the back
     * press goes through. onResume resets the counter to 0. Key repeats are ignored, so holding
     * the key does not count as a second press.
     */
    private View.OnKeyListener backlistener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                SystemValue.backNmb++;
                if (SystemValue.backNmb > 1) {
                    return false;
                }
                getContextDelegate().showToast(R.string.tips_clickagain);
                return true;
            } else
                return false;
        }
    };

    @Override
    protected void initViewsAndEvents() {
        // Publishes this fragment for getInstance before anything else runs; onDestroyView clears
        // it again.
        instance = this;
        LogUtils.log("SystemValue.appIlnkMode=" + SystemValue.appIlnkMode);
        // The handler must exist before views are wired, because library callbacks registered
        // through getP2PCallBack post straight to it.
        initPPPPHandler();
        initEmptyView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDev.setLayoutManager(layoutManager);
        rvDev.setItemAnimator(new DefaultItemAnimator());
        sldDev.setOnRefreshListener(this);
        mAdapterBig = new DevBigAdapter(null);
        mAdapterBig.setOnMenuClickListener(this);
        mAdapterBig.setOnItemClickListener(this);
        mAdapterBig.setEmptyView(emptyView);
        rvDev.setAdapter(mAdapterBig);
        ivTopSearch.setOnClickListener(this);
        ivTopAdd.setOnClickListener(this);
        rvDev.setOnKeyListener(backlistener);
        if (mVibrator == null)
            mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Once the P2P library is ready, sends an app-info report addressed to this app's own P2P
        // id. The comment field combines device count, phone model and Android version.
        if (IlnkConstant.isIlnkLibP2pOK) {
            String phoneType = android.os.Build.MODEL;
            // The model is cut to its first 12 characters: a model "ABCDEFGHIJKLMNOP" is reported
            // as "ABCDEFGHIJKL".
            if(phoneType.length() > 12){
                phoneType = phoneType.substring(0,12);
            }
            List<IlnkDevice> devices = MyApp.gFriendsMgr.gDevicesGet();
            int devcount = devices.size();
            for(IlnkDevice device : devices){
                String ddid = device.getDevId();
                // One device whose id starts with "XXX" is enough to replace the real count with
                // -1 in the report.
                if( ddid.startsWith("XXX")){
                    devcount = -1;
                    break;
                }
            }
            // With 3 devices, model "ABCDEFGHIJKL", SDK level 33 and release "13", the comment
            // becomes "3,ABCDEFGHIJKL,33,13".
            String comment = devcount+","+phoneType +","+ Build.VERSION.SDK_INT
                    + "," + Build.VERSION.RELEASE;
            AppInfBean appInf = new AppInfBean(1, comment,"1.1."+AppDevice.getVersionName(),MyApp.p2pParam.getP2pID(),DataLogic.getJpushDeviceToken());
            BizParamBean param = new BizParamBean(getContext(), "PCLXLNHXIFLKIAIBHULOHYEEEPELIHEJEIEKLMHWEREHEG", appInf);
            LogUtils.log(param.toString());
            IlnkApiMgr.AsynCmdSend(MyApp.p2pParam.getP2pID(), -1, 8, 0, param);
        }

        // The ad manager is created and loaded only when at least one device is already stored.
        // With an empty list, mADManager stays null and the ad calls in onResume and onDestroy are
        // skipped.
        if (MyApp.gFriendsMgr != null) {
            List<IlnkDevice> dlist = MyApp.gFriendsMgr.gDevicesGet();
            if (dlist != null && dlist.size() > 0) {
                init();
                startAd();
            }
        }

    }

    /**
     * Releases any earlier manager first, so calling init twice does not leave a second loader
     * alive.
     */
    private void init() {
        if (mADManager != null) {
            mADManager.release();
        }
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
            @Override
            public void onAdOpen(UNADFeedAdView adView) {
            }

            @Override
            public void onAdClicked(UNADFeedAdView adView) {
            }

            @Override
            public void onAdClose(UNADFeedAdView adView) {
                // Removing the closed view from adlayout keeps it in mAdViewList, so onDestroy
                // still destroys it.
                Toast.makeText(getActivity(), "关闭", Toast.LENGTH_LONG).show();
                adlayout.removeView(adView);
            }

            @Override
            public void onAdLoaded(UNADFeedAdView adView) {
                // Each loaded ad view is recorded, added to the layout and rendered. The view must
                // be in the layout before render is called.
                mAdViewList.add(adView);
                adlayout.addView(adView);
                adView.render();
            }


            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG, "onAdViewFailed.....msg:" + adError.getMessage());
            }
        });
    }

    /**
     * Requires init to have run, because mADManager is used without a null check.
     */
    public void startAd() {
        Log.e(TAG, "start load ad......");
        mADManager.loadAd();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_dev;
    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        LogUtils.log("----->onInvisible");
    }

    /**
     * Returns early when called before initViewsAndEvents has created the adapter. Otherwise the
     * list is rebuilt from the global device list each time the fragment becomes visible.
     */
    @Override
    protected synchronized void onVisible() {
        super.onVisible();
        LogUtils.log("----->onVisible");
        if (mAdapterBig == null)
            return;
        refreshDatas();

    }

    /**
     * Runs when the phone's current SSID is itself a legal P2P id, meaning the phone is on a
     * device's own network. A device that is not yet known is built from that id and added. If the
     * device is online, the user is offered Wi-Fi configuration.
     */
    private void chkSSID() {
        if (SystemValue.crntSSID == null || !IlnkUtils.isP2pIDLegal(SystemValue.crntSSID))
            return;
        IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, SystemValue.crntSSID, -1);
        if (dev == null) {
            dev = IlnkUtils.buildDevice(SystemValue.crntSSID, null, null);
            if (dev != null) {
                addP2pNode(dev);
            }
        }
        if (dev != null && dev.isOnline()) {
            LogUtils.log("AAAAAAAAAAAAAAAAAAAAA-------------------" + SystemValue.crntSSID);
            diagWifiCfg(dev.getDevId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.log("----->onPause");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Order: reset the back counter, rebuild the list, ask the node manager for an immediate
     * check, then look at the current SSID, and finally resume the ad manager when one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        SystemValue.backNmb = 0;
        LogUtils.log("onResume-->refreshDatas");
        refreshDatas();
        if (MyApp.getInstance() != null && MyApp.gFriendsMgr != null) {
            MyApp.gFriendsMgr.nodeChkAtOnce();
        }
        bFirstEnter = false;
        chkSSID();
        if (mADManager != null) {
            mADManager.onResume();
        }
    }

    /**
     * Ad views are destroyed before the manager that produced them is released, and the vibrator
     * is cancelled before super.onDestroy runs.
     */
    @Override
    public void onDestroy() {
        if (mAdViewList != null) {
            for (UNADFeedAdView adView : mAdViewList) {
                adView.destroy();
            }
        }
        if (mADManager != null) {
            mADManager.release();
        }
        if (mVibrator != null) {
            LogUtils.log("---------------->15");
            mVibrator.cancel();
            mVibrator = null;
        }
        super.onDestroy();
    }


    /**
     * Returns the first global node of type 8 whose parent id matches parentID, or of type 7 whose
     * user field matches it. It returns null when none matches, and sit takes no part in the
     * search.
     */
    public IlnkDevice findLearnNode(String parentID, int sit) {
        for (IlnkDevice mDev : IlnkP2pNodesMgr.devArrayList) {
            if (mDev.getType() == 8 && (IlnkUtils.isSameId(mDev.getParentId(), parentID)) || (mDev.getType() == 7
                    && IlnkUtils.isSameId(mDev.getUser(), parentID))) {
                return mDev;
            }
        }
        return null;
    }

    /**
     * Acts only on learn type 1111 with parameter 1. It opens the live view of the matching node,
     * and only while no call is already in progress.
     */
    private void rmtLearnCtrlPrc(String did, int sit) {
        if (mLearnRmtCtrl != null) {
            int iType = mLearnRmtCtrl.getType();
            int iVal = (Integer) mLearnRmtCtrl.getParam();
            LogUtils.log(did + "," + sit + ",iType=" + iType + ",iVal=" + iVal);
            if (iType == 1111 && iVal == 1) {
                if (!SystemValue.callingGet()) {
                    // The calling flag is set before the node lookup, so a repeated notification
                    // is ignored even when no node is found.
                    SystemValue.callingSet(true);
                    IlnkDevice mDev = findLearnNode(did, sit);
                    if (mDev != null) {
                        LogUtils.log("" + mDev.toString());
                        toSingleMonitor(mDev, true);
                    }
                }
            }
        }
    }

    /**
     * Bound to the main looper, so adapter changes and dialogs triggered from library callbacks
     * run on the UI thread whatever thread posted the message.
     */
    private void initPPPPHandler() {
        PPPPMsgHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Bundle bd = msg.getData();

                String did = bd.getString(STR_DID);
                int msg_param = bd.getInt(STR_MSG_PARAM);
                int session_sit = bd.getInt(STR_SESSION_SIT);
                switch (msg.what) {
                    // session status changed
                    case 0: {
                        UpdateDevStatus(did, msg_param, session_sit);
                        mAdapterBig.notifyDataSetChanged();
                    }
                    break;
                    case MSG_DEV_BROADCAST:
                        P2pNodeBase node = bd.getParcelable("data");
                        devBrdcstPrc(node);
                        break;
                    // 4104 is posted by cbDevStatusPrc after it has already written the new status
                    // fields into the bean, so only a redraw is needed here.
                    case 4104:
                    case 4360:
                        mAdapterBig.notifyDataSetChanged();
                        break;
                    case MSG_P2P_CUSTNOTIFY:
                        onP2pNotify(did);
                        break;
                    case MSG_LEARN_RMTCTRL:
                        rmtLearnCtrlPrc(did, session_sit);
                        break;
                }
            }
        };
    }

    /**
     * Handles only biz command 91001, the reply to the app-info report sent in initViewsAndEvents.
     */
    @Override
    protected void onBizNotify(int bizCmd, Object bizValue) {
        switch (bizCmd) {
            case 91001: {
                AppInfBean m = (AppInfBean) bizValue;
                LogUtils.log(AppDevice.getVersionName() + "," + m.toString());
                String currentVersion = m.getAppVer();
                if (!currentVersion.contains(AppDevice.getVersionName())) {
                    diagNewAppVersion(m.getAppVer());
                }
            }
            break;
        }
    }

    /**
     * Confirm opens the download page through an ACTION_VIEW intent; cancel only closes the
     * dialog.
     */
    void diagNewAppVersion(String version) {
        String title = getString(R.string.str_prompts);
        String msg = getString(R.string.tips_app_newversion) + version;
        String askdelete = getString(R.string.str_ok);
        String cancel = getString(R.string.str_cancel);
        new TwoButtonDialog().setTitle(title).setDetail(msg).
                setOkStr(askdelete).setCancelStr(cancel).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://app-download.example/latest");
                Intent it = new Intent("android.intent.action.VIEW", uri);
                startActivity(it);
            }
        }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Returns when the fragment is not attached, because getString and the fragment manager need a
     * host. The reused dialog gets the device name as its title, and confirming starts SetWifiAty
     * for that device.
     */
    private void diagWifiCfg(String did) {
        boolean ret = isAdded();
        if (!ret)
            return;
        if (dialog == null) {
            dialog = new TwoButtonDialog();
        } else {
            LogUtils.log("dialog!=null");
        }
        IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, did, 0);
        String nickName = dev.getName();
        String title = nickName;
        String detail = getString(R.string.hd_tips_ap_cfg);
        String cancel = getString(R.string.str_cancel);
        String ok = getString(R.string.str_ok);
        dialog.setTitle(title).setDetail(detail).
                setOkStr(ok).setCancelStr(cancel)
                .setOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWifiCfg(dev);
            }
        }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * Started for a result with REQUEST_CODE_WIFI and passes the device plus its current online
     * flag.
     */
    private void toWifiCfg(IlnkDevice dev) {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", dev);
        bd.putBoolean("key_dev_online", dev.isOnline());
        getContextDelegate().gotoActivityForResult(SetWifiAty.class, REQUEST_CODE_WIFI, bd);
    }


    /**
     * A broadcast from a device that is already known changes nothing. An unknown sender is added
     * only when formatP2pID accepts its id.
     */
    private void devBrdcstPrc(P2pNodeBase node) {
        LogUtils.log("MSG_DEV_BROADCAST:" + node.toString());
        IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, node.getsID(), -1);
        if (dev == null) {
            if (IlnkUtils.formatP2pID(node.getsID()) != null) {
                DevAutoAdd(node.getsID());
                mAdapterBig.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a one-device list from the formatted id, with the password saved in shared
     * preferences under that id or the library default. It sets auto-connect to 5 and an empty
     * background path, adds the list to the global manager and posts event 120. When buildDevice
     * returns null, nothing is added.
     */
    private void DevAutoAdd(String sid) {
        List<IlnkDevice> mDevLst = new ArrayList<>();
        String p2pID = IlnkUtils.formatP2pID(sid);
        String pwd = IlnkConstant.DEFAULT_DEV_PWD;
        String key = p2pID;
        pwd = SharedPreferencesUtil.getStringData(getActivity(), key, pwd);
        IlnkDevice dev = IlnkUtils.buildDevice(p2pID, null, pwd);
        if (dev != null) {
            LogUtils.log(p2pID + "," + dev);
            dev.setBgPath("");
            dev.setAutoConn(5);
            mDevLst.add(dev);
            MyApp.gFriendsMgr.gDevlistAddDevs(mDevLst);
            postEdwinEvent(120);
        }
    }

    /**
     * Fast repeated clicks are dropped. For the big list the steps are: login check, version
     * check, online check, then the live view. Each failed step returns after its own follow-up,
     * such as a login dialog, a session restart or starting the P2P service.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickUtil.isFastClick(getActivity(), view)) {
            LogUtils.log("ClickUtil.isFastClick(getActivity(), view)");
            return;
        }
        if (adapter.equals(mAdapterBig))//BIG LAYOUT
        {
            this.mCurOpEdwinDevice = mAdapterBig.getItem(position);
            if (mCurOpEdwinDevice == null) {
                LogUtils.log("mCurOpEdwinDevice == null");
                return;
            }
            // When the login dialog is shown, this also sends the push request and restarts the
            // session right away, without waiting for new credentials.
            if (!checkLogin(mCurOpEdwinDevice)) {
                LogUtils.log("!checkLogin(mCurOpEdwinDevice)");
                cmdDevPushSend();
                MyApp.gFriendsMgr.thSessionReStartEx(0, true, mCurOpEdwinDevice);
                return;
            }
            if (!checkDevVersion(mCurOpEdwinDevice, 0)) {
                LogUtils.log("!checkDevVersion(mCurOpEdwinDevice)");
                return;
            }
            // An offline device is not opened. In modes other than 0, types 8 and 7 first get the
            // push request, then the session is restarted. If the library is not ready, the P2P
            // service is started instead.
            if (!mCurOpEdwinDevice.isOnline()) {
                if (IlnkConstant.isIlnkLibP2pOK) {
                    if (SystemValue.appIlnkMode != 0 && (mCurOpEdwinDevice.getType() == 8 || mCurOpEdwinDevice.getType() == 7)) {
                        cmdDevPushSend();
                    }
                    if (MyApp.gFriendsMgr != null) {
                        MyApp.gFriendsMgr.thSessionReStartEx(0, true, mCurOpEdwinDevice);
                    }
                } else {
                    LogUtils.log("!IlnkService.isReady()");
                    MyApp.getInstance().startIlnkService(getContext());
                }
                LogUtils.log("!mCurOpEdwinDevice.isOnline()");
                return;
            }

            if (checkDevVersion(mCurOpEdwinDevice, 0) == false) {
                LogUtils.log("!checkDevVersion(mCurOpEdwinDevice)");
                return;
            }
            toSingleMonitor(mCurOpEdwinDevice, true);
        }
    }

    private void cmdDevVidCtrl(String did, int sit, int vidCtl) {
        IntegerBean bean = new IntegerBean();
        bean.setValue(vidCtl);
        IlnkApiMgr.SynCmdSend(did, sit, 1, 0, bean);
    }

    /**
     * Every click gives a short haptic tick: pattern {0, 100, 0} means no delay, 100 ms of
     * vibration, and -1 means it plays once without repeating.
     */
    @Override
    public void onClick(View v) {
        if (mVibrator != null)
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        switch (v.getId()) {
            case R.id.devempty_tv_add:
            case R.id.devempty_ibtn_add:
                getContextDelegate().gotoActivity(AddDevModeChooseAty.class);
                break;
            case R.id.homedev_add:
                getContextDelegate().gotoActivity(AddDevModeChooseAty.class);
                break;
            case R.id.homedev_search:
                getContextDelegate().gotoActivity(AddDevBySearchAty.class);
                break;
        }
    }


    /**
     * Prompts before adding a node that the library reports as new. Only confirming adds it
     * through addP2pNode, and nodeType is not used.
     */
    void diagNewNode(int nodeType, Object node) {
        final IlnkDevice nod = (IlnkDevice) node;
        String askmsg = getString(R.string.tips_p2pnode_find);
        String title = getString(R.string.tips_p2pnode_find);
        String detailtip = nod.getDevId() + "\n" + getString(R.string.tips_askadd);
        String cancel = getString(R.string.str_cancel);
        String ok = getString(R.string.str_ok);
        new TwoButtonDialog().setMessage(askmsg).setTitle(title)
                .setDetail(detailtip + "?").setOkStr(ok).setCancelStr(cancel).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addP2pNode(nod);
            }
        }).show(getSupportFragmentManager(), "__DEL_DLG__");
    }

    /**
     * An empty list does nothing. Each node gets admin/admin credentials, a reconnect count of 0
     * and auto-connect 5 before the batch is added to the global list. Event 110 then carries the
     * new nodes and event 120 follows.
     */
    private void devicesAdd(List<IlnkDevice> nodes) {
        if (!nodes.isEmpty()) {
            LogUtils.log("post event : EVENT_DEV_ADD");
            for (IlnkDevice node : nodes) {
                String ddid = node.getDevId();
                String pfx = ddid.substring(0, 3);
                node.setUser("admin");
                node.setPwd("admin");
                node.setReConnTimes(0);
                node.setAutoConn(5);
            }
            MyApp.gFriendsMgr.gDevlistAddDevs(nodes);
            postEdwinEvent(110, nodes);
            postEdwinEvent(120);
        }
    }

    /**
     * An id that fails isP2pIDLegal only produces a toast. Accepted nodes are marked shareable
     * before devicesAdd overwrites the same credentials again.
     */
    private void addP2pNode(IlnkDevice nod) {
        List<IlnkDevice> nodes = new ArrayList<>();
        if (!IlnkUtils.isP2pIDLegal(nod.getDevId())) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        nod.setShareable(true);
        nod.setUser("admin");
        nod.setPwd("admin");
        nodes.add(nod);
        devicesAdd(nodes);
    }

    /**
     * The folder is the photo directory plus the device id without dashes, so "ABCD-123456-EFGH"
     * maps to "ABCD123456EFGH". The picture is always written to device_bg_kj.jpg, replacing any
     * earlier one.
     */
    private String savePic2File(String ddid, byte[] pic) {
        String dpath = EdwinFileUtil.getPhotoDirPath(getContext(), false) + ddid.replace("-", "");
        File file = new File(dpath);
        if (!file.exists()) {
            file.mkdirs();
        }
        String filePath = dpath + "/device_bg_kj.jpg";
        BufferedOutputStream bos = null;
        try {
            File picFile = new File(filePath);
            FileOutputStream out = new FileOutputStream(picFile);
            bos = new BufferedOutputStream(out);
            bos.write(pic);
            LogUtils.log("save jpg to " + filePath);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null when the write fails, so callers store a null background path in that
            // case.
            filePath = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }

    /**
     * Writes the file only for the first adapter item with the same id, then redraws the whole
     * list. Unknown ids are only logged.
     */
    private void updateDevBackground(String did, byte[] data, int sit) {
        IlnkDevice dev = getDevice(did);
        if (dev == null) {
            LogUtils.log("updateDevBackground--did: " + did + " not exist");
            return;
        }
        if (mAdapterBig.getData() != null) {
            for (IlnkDevice e : mAdapterBig.getData()) {
                if (IlnkUtils.isSameId(did, e.getDevId())) {
                    e.setBgPath(savePic2File(did, data));
                    break;
                }
            }
            mAdapterBig.notifyDataSetChanged();
        }
    }

    /**
     * Node updates of type 0 with a device update one item. A null node rebuilds the whole list
     * instead, and other types are ignored.
     */
    @Override
    protected void onNodeUpdate(final int type, Object node) {
        if (type == 0) {
            IlnkDevice nod = (IlnkDevice) node;
            if (nod != null) {
                // The global manager must also know the device; otherwise the update is dropped
                // before any status change.
                IlnkDevice n = MyApp.gFriendsMgr.gDeviceGet(0, nod.getDevId(), nod.getSit());
                if (nod == null || n == null) {
                    return;
                }
                // Status 10, the value onSmlChkClick treats as connected, also requests fresh
                // device status and posts event 502. If the phone is on this device's own network,
                // it opens the Wi-Fi configuration prompt.
                if (nod.getStatus() == 10) {
                    cmdGetDevStatus(nod.getDevId(), nod.getSit());
                    LogUtils.log("push set-->" + nod.getDevId());
                    postEdwinEvent(502);
                    if (SystemValue.crntSSID != null && IlnkUtils.isP2pIDLegal(SystemValue.crntSSID)
                            && IlnkUtils.isSameId(nod.getDevId(), SystemValue.crntSSID)) {
                        LogUtils.log("AAAAAAAAAAAAAAAAAAAAA-------------------" + SystemValue.crntSSID);
                        diagWifiCfg(n.getDevId());
                    }
                }
                UpdateDevStatus(nod.getDevId(), nod.getStatus(), nod.getSit());
                List<IlnkDevice> mLst = mAdapterBig.getData();
                if (mLst != null && mLst.size() > 0) {
                    LogUtils.log("tracer---->" + mLst.size() + ",status=" + nod.getStatus());
                    // Adapter positions include header rows, so the item index is shifted by
                    // getHeaderLayoutCount before notifyItemChanged.
                    int pos = mLst.indexOf(n);
                    if (pos >= 0) {
                        mAdapterBig.notifyItemChanged(pos + mAdapterBig.getHeaderLayoutCount());
                    }
                    // Push tags are rebuilt from every global device id with dashes removed and
                    // replace the previous set in one call.
                    Set<String> devids = new HashSet<String>();
                    for (IlnkDevice mDev : IlnkP2pNodesMgr.devArrayList) {
                        devids.add(mDev.getDevId().replace("-", ""));
                    }
                    MyApp.getInstance().setPushTag(devids);
                }
            } else {
                LogUtils.log("update all --->");
                refreshDatas();
            }
        }
    }

    @Override
    protected void onNodeNew(int type, Object node) {
        LogUtils.log("type=" + ((type == 0) ? "dev" : "app"));
        diagNewNode(type, node);
    }

    /**
     * Copies the reported status into each adapter item whose id matches did. It then posts one
     * 4104 message per match with an empty bundle, so the handler only redraws.
     */
    private void cbDevStatusPrc(String did, DevStatusBean devStatus, List<IlnkDevice> devices) {
        for (IlnkDevice e : devices) {
            if (IlnkUtils.isSameId(did, e.getDevId())) {
                LogUtils.log("update status did[" + did + "]" + " inf: " + devStatus.toString());
                Bundle bd = new Bundle();
                Message msg = PPPPMsgHandler.obtainMessage();
                msg.what = 4104;
                e.setPowerSupply(devStatus.getPowerSupply());
                e.setBattery(devStatus.getBatLevel());
                e.setTimeZone(devStatus.getTimeZone());
                e.setWifidbm(devStatus.getSysUptime());
                // The system mode is the high nibble of the low byte of the power field: power
                // 0x31 gives (0x31 & 0xf0) >> 4 = 3.
                e.setSysMode((devStatus.getPowerSupply() & 0xf0) >> 4);
                e.setvMain(devStatus.getSwVer());
                LogUtils.log("update status did[" + did + "]" + " inf: " + devStatus.toString() + ",dev=" + e.toString());
                //处理存储状态指示
                if (devStatus.getTotalSize() > 0) {
                    e.setSdTotal(devStatus.getTotalSize());
                    e.setSdStatus(4);
                } else {
                    e.setSdStatus(0);
                    e.setSdTotal(0L);
                }

                // device type from the software version
                switch ((char) ((devStatus.getSwVer() >> 8) & 0xff)) {
                    case '1':
                        e.setType(0);
                        break;

                    case '2':
                        e.setType(1);
                        break;

                    case '4':
                        e.setType(2);
                        break;

                    case '5':
                        e.setType(3);
                        break;

                }
                msg.setData(bd);
                PPPPMsgHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Each call returns a new callback object. Most methods here check the device against the
     * adapter and then post to PPPPMsgHandler, so UI work happens on the main thread.
     */
    @Override
    protected SimpleIpcLibCallBack getP2PCallBack() {
        return new SimpleIpcLibCallBack() {
            @Override
            public void CB_Snapshot(String did, int stream, byte[] picData, int picLen) {
                super.CB_Snapshot(did, stream, picData, picLen);
                Log.i(TAG, "get Pic len=" + picLen);
                Bundle bd = new Bundle();
                bd.putString(STR_DID, did);
                bd.putByteArray("bytedata", picData);
                Message msg = PPPPMsgHandler.obtainMessage();
                msg.what = 8458;
                msg.setData(bd);
                PPPPMsgHandler.sendMessage(msg);
            }

            @Override
            public void CB_DevStatus(final String did, int sit, int reqid, DevStatusBean devStatus) {
                super.CB_DevStatus(did, sit, reqid, devStatus);
                IlnkDevice dev = getDevice(did);
                if (dev == null) {
                    XLog.w(TAG, "CB_DevStatus----------did: " + did + " not exist,devStatus=" + devStatus.toString());
                    return;
                }
                if (mAdapterBig.getData() != null) {
                    List<IlnkDevice> devices = mAdapterBig.getData();
                    cbDevStatusPrc(did, devStatus, devices);
                }
            }

            @Override
            public void CB_SessionStatus(final String did, int sit, int status) {
                super.CB_SessionStatus(did, sit, status);
                IlnkDevice dev = getDevice(did);
                if (dev == null) {
                    LogUtils.log("PPPPMsgNotify----------did: " + did + " not exist,status=" + status);
                    return;
                }
                LogUtils.log(did + ", int=" + sit + ", int=" + status);
                if (mAdapterBig.getData() != null) {
                    Set<String> devids = new HashSet<String>();
                    for (IlnkDevice i : mAdapterBig.getData()) {
                        devids.add(i.getDevId().replace("-", ""));
                    }
                    MyApp.getInstance().setPushTag(devids);
                    LogUtils.log("topic=" + did.replace("-", ""));
                }
                LogUtils.log("iLnk_Event----------did: " + did + " , status: " + status);
                // Registration goes to the global list entry with the same id, ignoring case and
                // dashes. The alias is that id without dashes, and the token comes from DataLogic.
                if (status == 2 && mAdapterBig.getData() != null) {
                    LogUtils.log("setpush1----------did: " + did + " , status: " + status);
                    Set<String> devids = new HashSet<String>();
                    for (IlnkDevice i : IlnkP2pNodesMgr.devArrayList) {
                        String di = did.replace("-", "");
                        String dii = i.getDevId().replace("-", "");
                        if (dii.equalsIgnoreCase(di)) {
                            LogUtils.log("setpush2----------did: " + did + " , status: " + status);
                            PushBean p = PushBean.createDefaultPush();
                            p.setAlias(di.replace("-", ""));
                            p.setDeviceToken(DataLogic.getJpushDeviceToken());
                            // Setting the status to 2 before sending means command 4608 goes out
                            // once per change to status 2, not on every repeated callback.
                            if (i.getStatus() != 2) {
                                i.setStatus(2);
                                LogUtils.log("setpush----------did: " + di + " , status: " + status);
                                CmdSend.Excute(di, i.getSit(), 4608, p);
                            }
                        }
                    }
                }

                Bundle bd = new Bundle();
                Message msg = PPPPMsgHandler.obtainMessage();
                msg.what = 0;
                bd.putInt(STR_MSG_PARAM, status);
                bd.putInt(STR_SESSION_SIT, sit);
                bd.putString(STR_DID, did);
                msg.setData(bd);
                PPPPMsgHandler.sendMessage(msg);
            }

            @Override
            public void CB_DevBroadcast(int sit, P2pNodeBase node) {
                super.CB_DevBroadcast(sit, node);
                {
                    if (!IlnkUtils.isSameId(node.getsID(), MyApp.p2pParam.getP2pID())) {
                        Message msg = PPPPMsgHandler.obtainMessage();
                        Bundle bd = new Bundle();
                        msg.what = MSG_DEV_BROADCAST;
                        bd.putInt("type", sit);
                        bd.putParcelable("data", node);
                        msg.setData(bd);
                        PPPPMsgHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void CB_DevPassThrough(String did, int sit, int cmdRet, PassThroughBean bean) {
                super.CB_DevPassThrough(did, sit, cmdRet, bean);
                LogUtils.log("CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + bean.getLen());
                if (cmdRet >= 0) {
                    byte[] bContent = bean.getData();
                    if (bContent == null) {
                        LogUtils.log("passThrough,bContent=null");
                        return;
                    }
                    // Content shorter than the 12-byte header is rejected before parsing, so every
                    // body copy below has a length of 0 or more.
                    if (bContent.length < 12) {
                        LogUtils.log("passThrough,bContent=null");
                        return;
                    }
                    LogUtils.log("passThrough,bContent.len=" + bContent.length);
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);
                    if (cmdHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    int cmdType = cmdHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    switch (cmdType) {
                        // push parameters
                        case 4608:
                            LogUtils.log("passThrough,CMD_PUSHPARAM_SET=" + cmdType);
                            // The body is everything after the header: 40 bytes of content give a
                            // 28-byte body starting at offset 12.
                            byte[] pushresponse = new byte[bContent.length - 12];
                            System.arraycopy(bContent, 12, pushresponse, 0, bContent.length - 12);
                            PushBean pushrsp = new PushBean();
                            if (CmdPars.GetPushParam(pushresponse, bContent.length - 12, pushrsp) >= 0) {
                                LogUtils.log("" + pushrsp.toString());
                                // Parsed push parameters are stored in the local device table and
                                // then forwarded to this app's own P2P id as command 6/4.
                                TbIlnkDev.shareInstance(getContext()).addPushParam(pushrsp);
                                IlnkApiMgr.AsynCmdSend(MyApp.p2pParam.getP2pID(), -1, 6, 4, pushrsp);
                            }
                            break;
                        // custom notify
                        case 20592:
                            byte[] bData = new byte[bContent.length - 12];
                            System.arraycopy(bContent, 12, bData, 0, bContent.length - 12);
                            NotifyBean notify = new NotifyBean();
                            if (CmdPars.GetNotify(bData, bContent.length - 12, notify) >= 0) {
                                LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + notify.getnCata() + "," + notify.getnType());
                                // The bean is stored in the field and the message only carries did
                                // and the device. onP2pNotify reads mPppNotify when the message is
                                // handled.
                                mPppNotify = notify;
                                Message msg = PPPPMsgHandler.obtainMessage();
                                Bundle bd = new Bundle();
                                IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, did, -1);
                                bd.putString(STR_DID, did);
                                bd.putParcelable("dev", dev);
                                msg.setData(bd);
                                msg.what = MSG_P2P_CUSTNOTIFY;
                                msg.sendToTarget();
                            }
                            break;
                        // learn remote control
                        case 4113:
                            LearnRmtCtrlBean lrmtCtrl = new LearnRmtCtrlBean();
                            byte[] bData1 = new byte[bContent.length - 12];
                            System.arraycopy(bContent, 12, bData1, 0, bContent.length - 12);
                            if (CmdPars.GetLearnRmtCtrl(bData1, bContent.length - 12, lrmtCtrl) >= 0) {
                                LogUtils.log("passThrough,CMD_CUSTNOTIFY=" + lrmtCtrl.getType());
                                // Same hand-off as the notify case: the bean goes into
                                // mLearnRmtCtrl, and the message carries sit and did for
                                // rmtLearnCtrlPrc.
                                mLearnRmtCtrl = lrmtCtrl;
                                Message msg = PPPPMsgHandler.obtainMessage();
                                Bundle bd = new Bundle();
                                bd.putInt(STR_SESSION_SIT, sit);
                                bd.putString(STR_DID, did);
                                msg.setData(bd);
                                msg.what = MSG_LEARN_RMTCTRL;
                                msg.sendToTarget();
                            }
                            break;
                    }
                }
            }

            @Override
            public void iLnk_CmdRecv(String did, int sit, int cmd, byte[] param, int len) {
                super.iLnk_CmdRecv(did, sit, cmd, param, len);
                LogUtils.log(did + ":sit=" + sit + ",cmd=" + cmd + ",len=" + len);
                if (!SystemValue.callingGet() && cmd == 12304) {
                    IlnkUtils.isSameId(did, MyApp.p2pParam.getP2pID());
                }
            }
        };
    }

    /**
     * Inflated with the list's parent for layout parameters but not attached, because the adapter
     * places the empty view itself.
     */
    private void initEmptyView() {
        emptyView = getActivity().getLayoutInflater()
                .inflate(R.layout.layout_dev_empty, (ViewGroup) rvDev.getParent(), false);
        tvTips = emptyView.findViewById(R.id.devempty_tv_add);
        ibtnAdd = emptyView.findViewById(R.id.devempty_ibtn_add);
        tvTips.setOnClickListener(this);
        ibtnAdd.setOnClickListener(this);
    }

    /**
     * Replaces the adapter data with getDevLst. With the library ready it only posts event 9988.
     * Without it, each device's session is restarted with the false flag. The first device becomes
     * the current one when none is set, and the list is redrawn.
     */
    private void refreshDatas() {
        List<IlnkDevice> mData = getDevLst();
        mAdapterBig.setNewData(mData);
        List<IlnkDevice> mDataBig = mAdapterBig.getData();
        this.devEmpty = (mDataBig == null || mDataBig.isEmpty());
        if (IlnkConstant.isIlnkLibP2pOK) {
            LogUtils.log("#########################################EVENT");
            postEdwinEvent(9988);
        } else {
            if (!devEmpty) {
                pullTips.setVisibility(View.VISIBLE);
                for (IlnkDevice dev : mDataBig) {
                    if (dev.getDevId() != null) {
                        boolean bret = MyApp.gFriendsMgr.thSessionReStartEx(0, false, dev);
                        LogUtils.log(bret + ",reConn-->" + dev.toString());
                    }
                }
                if (mCurOpEdwinDevice == null) {
                    mCurOpEdwinDevice = mDataBig.get(0);
                }

            } else {
                pullTips.setVisibility(View.GONE);
                // With no devices, the adapter is set again on the RecyclerView so the empty view
                // is laid out anew.
                rvDev.setAdapter(mAdapterBig);
            }
            mAdapterBig.notifyDataSetChanged();

        }
    }

    /**
     * In modes other than 0, returns a new list without type 9 nodes. Mode 1 also turns off
     * auto-connect for those nodes and disconnects them. Mode 0 returns the global list itself, so
     * the adapter and IlnkP2pNodesMgr then share one list object.
     */
    private List<IlnkDevice> getDevLst() {
        if (SystemValue.appIlnkMode != 0) {
            List<IlnkDevice> devict = new ArrayList<IlnkDevice>();
            for (IlnkDevice mDev : IlnkP2pNodesMgr.devArrayList) {
                if (mDev.getType() != 9) {
                    devict.add(mDev);
                } else {
                    if (SystemValue.appIlnkMode == 1) {
                        mDev.setAutoConn(0);
                        IlnkApiMgr.DevDisconnect(mDev.getDevId());
                    }
                }
            }
            return devict;
        } else
            return IlnkP2pNodesMgr.devArrayList;
    }

    /**
     * Stops at the first item with the same id. It returns true only when the status actually
     * changed, in which case the session index is updated as well. An empty or missing list
     * returns false.
     */
    private boolean UpdateDevStatus(String did, int status, int sit) {
        synchronized (this) {
            if (mAdapterBig.getData() == null
                    || mAdapterBig.getData().isEmpty())
                return false;
            LogUtils.log("tracer---->");
            for (IlnkDevice e : mAdapterBig.getData()) {
                if (IlnkUtils.isSameId(did, e.getDevId())) {
                    if (e.getStatus() != status) {
                        e.setStatus(status);
                        e.setSit(sit);
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Writes the new credentials into the first matching item and sets status -1, the same value
     * onLogin sets. It returns false when no item matches.
     */
    private boolean UpdateUserAndPwd(String did, String user, String pwd) {
        synchronized (this) {
            if (mAdapterBig.getData() == null
                    || mAdapterBig.getData().isEmpty())
                return false;
            for (IlnkDevice e : mAdapterBig.getData()) {
                if (IlnkUtils.isSameId(did, e.getDevId())) {
                    e.setUser(user);
                    e.setPwd(pwd);
                    e.setStatus(-1);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Scans the whole list without stopping, so with duplicate ids the last match is returned.
     * Null means unknown or no data.
     */
    private IlnkDevice getDevice(String did) {
        synchronized (this) {
            IlnkDevice ret = null;
            if (mAdapterBig != null &&
                    mAdapterBig.getData() != null
                    && !mAdapterBig.getData().isEmpty()) {
                for (IlnkDevice e : mAdapterBig.getData()) {
                    if (IlnkUtils.isSameId(did, e.getDevId())) {
                        ret = e;
                    }
                }
            }
            return ret;
        }
    }

    /**
     * Status 1 shows the connecting snackbar and returns true; any other status returns false
     * without any UI.
     */
    private boolean isConnecting(IlnkDevice dev) {
        if (1 == dev.getStatus()) {
            SnackbarUtil.ShortSnackbar(snackBarContainer, getStringForFrag(R.string.hd_tips_connecting)).show();
            return true;
        }
        return false;
    }

    /**
     * Statuses 16 and 11 open the login dialog and return false; every other status passes. The
     * dialog reads and edits mCurOpEdwinDevice, not dev, so callers set that field first, as
     * onItemClick does.
     */
    private boolean checkLogin(IlnkDevice dev) {
        switch (dev.getStatus()) {
            case 16:
            case 11: {
                LoginDialog dialog = new LoginDialog();
                dialog.setUser(mCurOpEdwinDevice.getUser());
                dialog.setPwd(mCurOpEdwinDevice.getPwd());
                dialog.setOkStr(getStringForFrag(R.string.str_ok)).setCancelStr(getStringForFrag(R.string.str_cancel));
                dialog.setMaxLength(20);
                dialog.setOnLoginClick(new LoginDialog.OnLoginClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onLogin(String newUser, String newPwd) {
                        // Both fields must be non-empty, otherwise the input is ignored. Accepted
                        // credentials are saved through the global manager, the status is set to
                        // -1, and the session is restarted when the library is ready.
                        if (!StringUtils.isEmpty(newUser) && !StringUtils.isEmpty(newPwd)) {
                            mCurOpEdwinDevice.setUser(newUser);
                            mCurOpEdwinDevice.setPwd(newPwd);
                            mCurOpEdwinDevice.setStatus(-1);
                            MyApp.gFriendsMgr.gDevListUpdateOne(mCurOpEdwinDevice);
                            mAdapterBig.notifyDataSetChanged();
                            if (IlnkConstant.isIlnkLibP2pOK) {
                                MyApp.gFriendsMgr.thSessionReStartEx(0, true, mCurOpEdwinDevice);
                            }
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "__login_dlg__");
                return false;
            }
        }
        return true;
    }

    /**
     * Mode 0 removes only the device. Other modes first remove its linked node, and both paths end
     * with a full list rebuild.
     */
    private void deviceDel(IlnkDevice dev) {
        if (SystemValue.appIlnkMode == 0) {
            deviceDelNormal(dev);
        } else {
            deviceDelLearn(dev);
        }
        refreshDatas();
    }

    /**
     * Mode 2 looks for a node whose parent is the deleted device. Mode 1 looks for a node with the
     * same parent. A match gets push removal (4611), session close, deletion from the global list
     * and event 140, then the device itself is removed as usual.
     */
    private void deviceDelLearn(IlnkDevice dev) {
        IlnkDevice n = null;
        if (dev == null) {
            LogUtils.log("no dev to delete--->\n");
            return;
        }
        LogUtils.log(SystemValue.appIlnkMode + "-->learnMode delete " + dev.toString());
        for (IlnkDevice nod : IlnkP2pNodesMgr.devArrayList) {
            if (SystemValue.appIlnkMode == 2 && IlnkUtils.isSameId(nod.getParentId(), dev.getDevId())) {
                n = nod;
                break;
            }
            if (SystemValue.appIlnkMode == 1 && IlnkUtils.isSameId(nod.getParentId(), dev.getParentId())) {
                n = nod;
                break;
            }
        }
        if (n != null) {
            LogUtils.log("delete TNODED-->" + n.toString());
            PushBean p = PushBean.createDefaultPush();
            p.setAlias(n.getDevId().replace("-", ""));
            p.setDeviceToken(DataLogic.getJpushDeviceToken());
            //删除推送参数
            CmdSend.Excute(n.getDevId(), n.getSit(), 4611, p);

            MyApp.gFriendsMgr.thSessionCloseEx(0, n);
            MyApp.gFriendsMgr.gDevlistDelByID(n.getDevId());
            postEdwinEvent(140, n);
        }
        deviceDelNormal(dev);

    }

    /**
     * Removes the item from the adapter by index. When the library is ready it also tells the
     * device to drop push parameters (4611) and closes its session. The adapter is then reset to
     * the full global list, ignoring any mode filter.
     */
    private void deviceDelNormal(IlnkDevice dev) {
        if (dev != null && mAdapterBig.getData() != null
                && !mAdapterBig.getData().isEmpty()) {
            int idx = mAdapterBig.getData().indexOf(dev);
            if (idx >= 0) {
                mAdapterBig.remove(idx);
            }
            if (IlnkConstant.isIlnkLibP2pOK) {

                PushBean p = PushBean.createDefaultPush();
                p.setAlias(dev.getDevId().replace("-", ""));
                p.setDeviceToken(DataLogic.getJpushDeviceToken());
                CmdSend.Excute(dev.getDevId(), dev.getSit(), 4611, p);

                MyApp.gFriendsMgr.thSessionCloseEx(0, dev);
            }
        }
        mAdapterBig.setNewData(IlnkP2pNodesMgr.devArrayList);
        List<IlnkDevice> data = mAdapterBig.getData();
        this.devEmpty = (data == null || data.isEmpty());
    }


    /**
     * Most cases below find the adapter copy with indexOf, so they depend on IlnkDevice.equals
     * matching the event's device, and they shift the index by the header count when notifying.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        switch (event.getEventCode()) {
            // device list updated
            case 110:
                // An empty or null global list leaves the adapter untouched. Otherwise the adapter
                // takes the list, and all sessions are restarted when the library is ready.
                List<IlnkDevice> devices = IlnkP2pNodesMgr.devArrayList;
                if (!(devices != null && !devices.isEmpty())) {
                    break;
                } else {
                    mAdapterBig.setNewData(devices);
                    List<IlnkDevice> mDataBig = this.mAdapterBig.getData();
                    this.devEmpty = (mDataBig == null || mDataBig.isEmpty());
                    if (IlnkConstant.isIlnkLibP2pOK) {
                        MyApp.gFriendsMgr.thSessionsReStartEx(0);
                    }
                    break;
                }
            // user and password changed
            case 170: {
                IlnkDevice node = (IlnkDevice) event.getData();
                if (node != null && mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                    // Only user and password are copied from the event's device, then that item's
                    // session is restarted so the new credentials take effect.
                    int idx = mAdapterBig.getData().indexOf(node);
                    if (idx >= 0) {
                        mAdapterBig.getItem(idx).setPwd(node.getPwd());
                        mAdapterBig.getItem(idx).setUser(node.getUser());
                        mAdapterBig.notifyItemChanged(idx + mAdapterBig.getHeaderLayoutCount());
                        if (IlnkConstant.isIlnkLibP2pOK) {
                            MyApp.gFriendsMgr.thSessionReStartEx(0, true, mAdapterBig.getItem(idx));
                        }
                    }
                }
            }
            break;
            // password changed
            case 160: {
                IlnkDevice node = (IlnkDevice) event.getData();
                if (node != null && mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                    int idx = mAdapterBig.getData().indexOf(node);
                    if (idx >= 0) {
                        mAdapterBig.getItem(idx).setPwd(node.getPwd());
                        mAdapterBig.notifyItemChanged(idx + mAdapterBig.getHeaderLayoutCount());
                        if (IlnkConstant.isIlnkLibP2pOK) {
                            MyApp.gFriendsMgr.thSessionReStartEx(0, true, mAdapterBig.getItem(idx));
                        }
                    }
                }
            }
            break;
            // device renamed
            case 150: {
                IlnkDevice node = (IlnkDevice) event.getData();
                if (node != null && mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                    int idx = mAdapterBig.getData().indexOf(node);
                    if (idx >= 0) {
                        mAdapterBig.getItem(idx).setDevName(node.getName());
                        mAdapterBig.notifyItemChanged(idx + mAdapterBig.getHeaderLayoutCount());
                    }
                }
            }
            break;
            // device deleted
            case 140: {
                IlnkDevice dev = (IlnkDevice) event.getData();
                deviceDel(dev);
                break;
            }
            // background updated
            case 180: {
                IlnkDevice node = (IlnkDevice) event.getData();
                if (node != null && mAdapterBig.getData() != null && !mAdapterBig.getData().isEmpty()) {
                    int idx = mAdapterBig.getData().indexOf(node);
                    if (idx >= 0) {
                        mAdapterBig.getItem(idx).setBgPath(node.getBgPath());
                        mAdapterBig.notifyItemChanged(idx + mAdapterBig.getHeaderLayoutCount());
                    }
                }
            }
            break;
            case 400: {
                if (!IlnkConstant.isIlnkLibP2pOK)
                    break;
                if (mAdapterBig.getData() == null
                        || mAdapterBig.getData().isEmpty())
                    break;

                if (!MyApp.gFileTransMgr.isFileTransOn()) {
                    LogUtils.log("isFileTransOn=" + MyApp.gFileTransMgr.isFileTransOn());
                } else {
                    break;
                }
            }
            break;
            // network problem
            case 9977:
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;
        }
    }

    private void cancelRefreshTask() {
        if (mRefreshTask != null) {
            mRefreshTask.cancel(true);
            mRefreshTask = null;
        }
    }

    /**
     * Clears the current device so the next action must pick one again, then runs the task on the
     * app's custom thread pool instead of the default serial executor.
     */
    public void executeRefreshTask() {
        LogUtils.log("enter---->");
        cancelRefreshTask();
        LogUtils.log("cacel finished---->");
        mCurOpEdwinDevice = null;
        mRefreshTask = new RefreshTask();
        LogUtils.log("task created---->");
        mRefreshTask.executeOnExecutor(ThreadPoolMgr.getCustomThreadPool());
        LogUtils.log("exit---->");
    }

    private void toAddDevByApConn() {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", mCurOpEdwinDevice);
        getContextDelegate().gotoActivity(AddDevByApConnAty.class, bd);
    }

    /**
     * Scan opens the QR scanner with scan type 3; direct connection opens the AP add flow without
     * a device.
     */
    @Override
    public void onTableClick(ViewItem item) {
        int id = item.getViewId();
        switch (id) {
            case ID_SCAN: {
                Bundle bd = new Bundle();
                bd.putInt("key_qrscan_type", 3);
                getContextDelegate().gotoActivity(AddDevByQrScanAty.class, bd);
            }
            break;
            case ID_DIRECTCONN: {
                getContextDelegate().gotoActivity(AddDevByApConnAty.class);
            }
            break;
        }
    }

    /**
     * Shutdown is offered only for an online current device (operation 3); offline it falls back
     * to an empty message and operation -1. The confirm button passes the chosen operation to
     * executeRebootReset.
     */
    private void devSysCtrl(int id) {

        String atitle;
        int operation;
        switch (id) {
            case ID_SHUTDOWN:
                if (mCurOpEdwinDevice.isOnline()) {
                    atitle = getString(R.string.tips_shutdown_device);
                    operation = 3;
                } else {
                    atitle = "";
                    operation = -1;
                }
                break;
            case ID_DELETE:
                atitle = getString(R.string.hd_tips_del_dev);
                operation = 4;
                break;
            default:
                atitle = "";
                operation = -1;
                break;
        }

        new TwoButtonDialog().setMessage(atitle).setOkStr(getString(R.string.str_ok)).
                setCancelStr(getString(R.string.str_cancel)).setOnOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operation == 4) {
                    return;
                }
                executeRebootReset(operation);
            }
        }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }

    /**
     * Operations 0 to 3 send restore, create-settings, reboot or shutdown to mCurOpEdwinDevice.
     * The loading dialog then waits 2000 ms, and the timeout handler closes it.
     */
    private void executeRebootReset(final int operation) {
        int tips = R.string.tips_restoring;
        if (operation == 0) {
            tips = R.string.tips_restoring;
            cmdRecoveryDevSetting(mCurOpEdwinDevice.getDevId(), mCurOpEdwinDevice.getSit());
        } else if (operation == 1) {
            tips = R.string.tips_creating;
            cmdCreateDevSetting(mCurOpEdwinDevice.getDevId(), mCurOpEdwinDevice.getSit());
        } else if (operation == 2) {
            tips = R.string.tips_rebooting;
            cmdRebootDev(mCurOpEdwinDevice.getDevId(), mCurOpEdwinDevice.getSit());
        } else if (operation == 3) {
            tips = R.string.tips_shutdownning;
            cmdShutdownDev();
        }
        getContextDelegate().showLoadDialog(tips, new EdwinTimeoutCallback(2000) {
            @Override
            public void onTimeOut() {
                getContextDelegate().hideLoadDialog();
                // After shutdown, auto-connect is turned off and saved, and the session is closed
                // before a node check, so the device is not redialled right away.
                if (operation == 3) {
                    mCurOpEdwinDevice.setAutoConn(0);
                    MyApp.gFriendsMgr.gDevListUpdateOne(mCurOpEdwinDevice);
                    MyApp.gFriendsMgr.thSessionCloseEx(0, mCurOpEdwinDevice);
                    MyApp.gFriendsMgr.nodeChkAtOnce();
                }
                // Every operation ends by finishing the host activity, not just closing the
                // dialog.
                getActivity().finish();
            }
        }, null);
    }

    /**
     * Thin wrappers over the P2P command API: each passes the device id and session index with
     * fixed command codes. The Syn variants use SynCmdSend, the others AsynCmdSend.
     */
    private void cmdSetDevVidParam(String did, int sit, int param, int val) {
        IlnkApiMgr.SynCmdSend(did, sit, 1, 4, new AV_ParamSetBean(param, val));
    }

    private void cmdRebootDev(String did, int sit) {
        IlnkApiMgr.AsynCmdSend(did, sit, 0, 11, null);
    }

    private void cmdCreateDevSetting(String did, int sit) {
        IlnkApiMgr.AsynCmdSend(did, sit, 0, 19, null);
    }

    private void cmdRecoveryDevSetting(String did, int sit) {
        IlnkApiMgr.AsynCmdSend(did, sit, 0, 13, null);
    }

    protected void cmdShutdownDev() {
        IlnkApiMgr.AsynCmdSend(mCurOpEdwinDevice.getDevId(), mCurOpEdwinDevice.getSit(), 0, 10, null);
    }

    /**
     * Only shows the unsupported toast; its parameters are not read.
     */
    private void toCloudWeb(int tid, final IlnkDevice nod, String url) {
        getContextDelegate().showToast(getString(R.string.tips_unsupport));
    }

    /**
     * Alarm, video, picture and log clicks all vibrate, make the tapped device current and open a
     * screen for just that device.
     */
    @Override
    public void onAlmClick(IlnkDevice dev) {
        if (mVibrator != null)
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        this.mCurOpEdwinDevice = dev;
        toDevAlmAty(dev);
    }

    private void toDevAlmAty(IlnkDevice dev) {
        Bundle bd = new Bundle();
        ArrayList<IlnkDevice> newlst = new ArrayList<>();
        newlst.add(dev);
        bd.putParcelableArrayList("key_dev_list", newlst);
        getContextDelegate().gotoActivity(MultiDevsEvntAty.class, bd);
    }

    private void toQrShareAty(IlnkDevice dev) {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", dev);
        bd.putBoolean("key_dev_online", dev.isOnline());
        getContextDelegate().gotoActivity(QrShareAty.class, bd);
    }

    @Override
    public void onVidClick(IlnkDevice dev) {
        if (mVibrator != null)
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        this.mCurOpEdwinDevice = dev;
        Bundle bd = new Bundle();
        ArrayList<IlnkDevice> newlst = new ArrayList<>();
        newlst.add(dev);
        bd.putParcelableArrayList("key_dev_list", newlst);
        // Video and picture clicks open the same data screen and differ only in this flag, true
        // for video.
        bd.putBoolean("key_playback_videoorphoto", true);
        bd.putInt("key_dev_type_group", 2);
        getContextDelegate().gotoActivity(MultiDevsDataAty.class, bd);
    }

    @Override
    public void onPicClick(IlnkDevice dev) {
        if (mVibrator != null)
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        this.mCurOpEdwinDevice = dev;
        Bundle bd = new Bundle();
        ArrayList<IlnkDevice> newlst = new ArrayList<>();
        newlst.add(dev);
        bd.putParcelableArrayList("key_dev_list", newlst);
        bd.putBoolean("key_playback_videoorphoto", false);
        bd.putInt("key_dev_type_group", 2);
        getContextDelegate().gotoActivity(MultiDevsDataAty.class, bd);
    }

    @Override
    public void onLogClick(IlnkDevice dev) {
        if (mVibrator != null)
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        this.mCurOpEdwinDevice = dev;
        toDevLogAty(mCurOpEdwinDevice);
    }

    private void toDevLogAty(IlnkDevice dev) {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", dev);
        bd.putBoolean("key_dev_online", dev.isOnline());
        getContextDelegate().gotoActivity(DevLogsExAty.class, bd);
    }

    /**
     * Types 7 and 8 open Wi-Fi settings of their linked type 9 node; other types open device
     * settings. The parameter hides the field of the same name, so this.mCurOpEdwinDevice is set
     * explicitly.
     */
    @Override
    public void onSetClick(IlnkDevice mCurOpEdwinDevice) {
        LogUtils.log("----------------------------------------------------onSetClick" + mCurOpEdwinDevice.toString());
        if (mVibrator != null)
            mVibrator.vibrate(new long[]{0, 100, 0}, -1);
        this.mCurOpEdwinDevice = mCurOpEdwinDevice;
        if (mCurOpEdwinDevice.getType() == 7 || mCurOpEdwinDevice.getType() == 8) {
            LogUtils.log("[" + mCurOpEdwinDevice.getParentId() + ":" + mCurOpEdwinDevice.getDevId() + "-->" + mCurOpEdwinDevice.getType());
            toDnodeWifiSet(mCurOpEdwinDevice);
        } else {
            toDevSetAty(mCurOpEdwinDevice);
        }
    }

    /**
     * Same routing as onSetClick but without the vibration.
     */
    @Override
    public void onSmlSetClick(IlnkDevice mCurOpEdwinDevice) {
        LogUtils.log("----------------------------------------------------onSetClick" + mCurOpEdwinDevice.toString());
        this.mCurOpEdwinDevice = mCurOpEdwinDevice;
        if (mCurOpEdwinDevice.getType() == 7 || mCurOpEdwinDevice.getType() == 8) {
            LogUtils.log("[" + mCurOpEdwinDevice.getParentId() + ":" + mCurOpEdwinDevice.getDevId() + "-->" + mCurOpEdwinDevice.getType());
            toDnodeWifiSet(mCurOpEdwinDevice);
        } else {
            toDevSetAty(mCurOpEdwinDevice);
        }
    }

    /**
     * Takes the first type 9 global node whose parent matches the device's id or the device's
     * parent. A linked node that exists but is not at status 10 makes the method return with no
     * message; a missing node shows a toast.
     */
    private void toDnodeWifiSet(IlnkDevice dev) {
        IlnkDevice n = null;
        Bundle bd = new Bundle();
        for (IlnkDevice nod : IlnkP2pNodesMgr.devArrayList) {
            if (nod.getType() == 9 &&
                    (IlnkUtils.isSameId(nod.getParentId(), dev.getDevId())
                            || IlnkUtils.isSameId(nod.getParentId(), dev.getParentId()))) {
                n = nod;
                LogUtils.log("getDevice TNode_D" + n.toString());
                break;
            }
        }
        if (n != null) {
            if (n.getStatus() != 10)
                return;
            bd.putParcelable("key_dev_info", n);
            bd.putBoolean("key_dev_online", n.isOnline());
            getContextDelegate().gotoActivity(SetWifiAty.class, bd);
        } else {
            getContextDelegate().showToast(getString(R.string.tips_tnoded_lost));
        }
    }

    private void toDevSetAty(IlnkDevice dev) {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", dev);
        bd.putBoolean("key_dev_online", dev.isOnline());
        getContextDelegate().gotoActivity(DevSettingEntryAty.class, bd);
    }

    private void toDevPicAty(IlnkDevice dev) {

    }

    private void cmdImgParamSet(IlnkDevice dev, int what, int param) {
        AV_ParamSetBean bean = new AV_ParamSetBean(what, param);
        IlnkApiMgr.SynCmdSend(dev.getDevId(), dev.getSit(), 1, 4, bean);
    }

    /**
     * Before opening the live view, syncs the phone time to the device, sets the image parameters
     * for the device mode and sends video control 1. The live screen gets the device, its online
     * flag, the monitor flag and a type from AppUtils.
     */
    private void toSingleMonitor(final IlnkDevice dev, boolean isMonitor) {
        if (dev == null) {
            return;
        }
        LogUtils.log(SystemValue.appIlnkMode + "-->" + dev.toString());

        cmdSyncDevTime(dev.getDevId());
        // Mode 1 sets parameter 1 to 0 and parameter 7 to 0x20. Other modes set parameter 1 to 2,
        // and parameter 7 depends on whether the phone is on a device's own network.
        if (dev.getMode() == 1) {
            cmdImgParamSet(dev, 1, 0);
            cmdImgParamSet(dev, 7, 0x20);
        } else {
            cmdImgParamSet(dev, 1, 2);
            if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty() &&
                    IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)) {
                cmdImgParamSet(dev, 7, 0xC8);
            } else {
                cmdImgParamSet(dev, 7, 0x50);
            }
        }
        cmdDevVidCtrl(dev.getDevId(), dev.getSit(), 1);
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", dev);
        bd.putBoolean("key_dev_online", dev.isOnline());
        bd.putBoolean("key_is_monitor", isMonitor);
        int dType = AppUtils.getDevTypeByDev(dev);
        LogUtils.log("dType=" + dType + "," + dev.toString());
        bd.putInt("key_dev_type", dType);
        getContextDelegate().gotoActivity(LiveSingleMjAty.class, bd);
    }


    /**
     * A device not at status 10 goes to the AP connection flow as mCurOpEdwinDevice; a status 10
     * device only shows the already-connected toast.
     */
    @Override
    public void onSmlChkClick(IlnkDevice mCurDevLog) {
        LogUtils.log("" + mCurDevLog.toString());
        mCurOpEdwinDevice = mCurDevLog;
        if (mCurDevLog.getStatus() != 10) {
            toAddDevByApConn();
        } else {
            getContextDelegate().showToast(getString(R.string.tips_dev_connected));
        }
    }

    private void toDevAccessAty() {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", mCurOpEdwinDevice);
        bd.putBoolean("key_dev_online", mCurOpEdwinDevice.isOnline());
        bd.putBoolean("key_is_monitor", true);
        getContextDelegate().gotoActivity(DevAccessMgrAty.class, bd);
    }

    /**
     * Sends command 6/5 with the text "test" to this app's own P2P id, and only when the app P2P
     * parameters exist.
     */
    private void cmdDevPushSend() {
        if (MyApp.p2pParam != null) {
            IlnkApiMgr.AsynCmdSend(MyApp.p2pParam.getP2pID(), -1, 6, 5, "test");
        }
    }

    /**
     * A long press makes the device current and opens its access management screen in monitor
     * mode.
     */
    @Override
    public void onSmlLongClick(IlnkDevice mCurOpEdwinDevice) {
        LogUtils.log("---------------------------->");
        this.mCurOpEdwinDevice = mCurOpEdwinDevice;
        toDevAccessAty();
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {
        LogUtils.log("------>");

    }

    /**
     * The spinner is stopped at once; the reload itself runs in RefreshTask, so the spinner does
     * not show its progress.
     */
    @Override
    public void onRefresh() {
        LogUtils.log("------>");
        executeRefreshTask();
        sldDev.setRefreshing(false);
    }

    /**
     * Refresh runs in three steps. First, on the UI thread, the P2P service is started when needed
     * and a 1000 ms timeout is armed. Then, in the background, the task waits for the library and
     * restarts all sessions. Finally, back on the UI thread, the list is redrawn and the timeout
     * is cleared.
     */
    private class RefreshTask extends AsyncTask<Void, Void, Void> {
        boolean isSerReady = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The ready flag is read once here. When it is false, the service start, the 500 ms
            // pause and the callback registration all run on the UI thread.
            isSerReady = IlnkConstant.isIlnkLibP2pOK;
            LogUtils.log("RefreshTask---->" + isSerReady);
            if (!isSerReady) {
                MyApp.getInstance().startIlnkService(getContext());
                sleep(500);
                Log.i("addP2PAppCallBack", "addP2PAppCallBack-----------------------------");
                MyApp.addP2PAppCallBack(mP2pCallBack);
            }
            // If the task is still running after 1000 ms and the activity is alive, the task is
            // cancelled; a cancelled task skips onPostExecute.
            getContextDelegate().startTimeoutThread(new EdwinTimeoutCallback(1000) {

                @Override
                public void onTimeOut() {
                    LogUtils.log("RefreshTask---->" + ((getActivity() != null) ? "ok" : "null"));
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    LogUtils.log("timeout--->");
                    cancelRefreshTask();
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            LogUtils.log("RefreshTask---->" + IlnkConstant.isIlnkLibP2pOK);
            // wait until the P2P library is ready
            while (!IlnkConstant.isIlnkLibP2pOK) {
                sleep(30);
            }
            MyApp.gFriendsMgr.thSessionsReStartEx(0);
            return null;
        }

        /**
         * Clearing the timeout can throw; the exception is caught and printed so it cannot disturb
         * the redraw that already happened.
         */
        @Override
        protected void onPostExecute(Void result) {
            LogUtils.log("RefreshTask---->");
            mAdapterBig.notifyDataSetChanged();
            super.onPostExecute(result);
            try {
                getContextDelegate().clearTimeoutThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends the phone's current epoch seconds with NTP disabled, always on session index 0.
     */
    private void cmdSyncDevTime(String did) {
        DatetimeBean dt = new DatetimeBean();
        TimeZone tz = TimeZone.getDefault();
        LogUtils.log("sync TIME ZONE : " + tz.getRawOffset() / 1000 * -1 + " " + tz.useDaylightTime());
        dt.setNow((int) (System.currentTimeMillis() / 1000));
        // The zone is the raw offset in seconds with its sign flipped: UTC+8 gives 28,800,000 ms,
        // which becomes -28800. Daylight time is sent only as a 0 or 1 flag.
        dt.setTz(tz.getRawOffset() / 1000 * -1);
        dt.setDaylight((tz.useDaylightTime() ? 1 : 0));
        dt.setNtp_enable(0);
        dt.setNtp_ser("time.windows.com");
        IlnkApiMgr.AsynCmdSend(did, 0, 0, 8, dt);
    }

    private void setAlldevPushParam() {
        List<IlnkDevice> devs = mAdapterBig.getData();
        for (IlnkDevice dev : devs) {
            dev.getDevId().replace("-", "");
            dev.getStatus();
        }
    }

    /**
     * Only for online devices. Unlike cmdSyncDevTime it enables NTP with an empty server and uses
     * the device's own session index.
     */
    private void syncLocalTime(IlnkDevice dev) {
        if (!dev.isOnline())
            return;
        TimeZone tz = TimeZone.getDefault();
        int sec = (int) (System.currentTimeMillis() / 1000);
        XLog.w(TAG, "TIME ZONE : " + tz.getRawOffset() / 1000 * -1 + " " + sec + "," + DateTimeUtil.getCommTimeStr(sec * 1000L));
        DatetimeBean dt = new DatetimeBean();
        dt.setNow(sec);
        dt.setTz(tz.getRawOffset() / 1000 * -1);
        dt.setDaylight((tz.useDaylightTime() ? 1 : 0));
        dt.setNtp_enable(1);
        dt.setNtp_ser("");
        IlnkApiMgr.AsynCmdSend(dev.getDevId(), dev.getSit(), 0, 8, dt);
    }


    /**
     * Stops and releases the player and clears the field, so it is safe to call with no player and
     * before each new sound.
     */
    private void stopCameraSoundPlayer() {
        if (null != mPlayer) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Any sound still playing is stopped first, so only one low-battery sound plays at a time; it
     * plays once without looping.
     */
    private void playCameraSound() {
        stopCameraSoundPlayer();
        mPlayer = MediaPlayer.create(getActivity(), R.raw.batlow);
        mPlayer.setLooping(false);
        mPlayer.start();
    }

    /**
     * Reads the latest stored notification, not one tied to this message, and a null field does
     * nothing. Category 0 handles reboot, motion and DC plug events, category 1 handles peer photo
     * success, and category 3 handles low battery.
     */
    private void onP2pNotify(String did) {
        if (mPppNotify != null) {
            int nCata = mPppNotify.getnCata();
            int nType = mPppNotify.getnType();
            LogUtils.log("cata=" + nCata + ", type=" + nType);
            switch (nCata) {
                case 0:
                    if (nType == 0) {
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(R.string.tips_rebooting);
                    }
                    if (nType == NotifyBean.NOTIFY_ACTION_TYPE_MOTION) {
                        getContextDelegate().showToast(R.string.str_motiondetect);
                    }
                    // A DC plug change requests fresh status so the power fields in the list
                    // update through CB_DevStatus.
                    if (nType == NotifyBean.NOTIFY_ACTION_TYPE_DCPLUG) {
                        LogUtils.log("cata=" + nCata + ", type=" + nType + ",did=" + did);

                        IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, did, -1);
                        if (dev != null) {
                            LogUtils.log("" + dev.toString());
                            cmdGetDevStatus(did, dev.getSit());
                        }
                    }
                    break;
                case 1:
                    if (nType == 3) {
                        IntegerBean ispark = (IntegerBean) mPppNotify.getnObj();
                    }
                    if (nType == 4) {
                        getContextDelegate().showToast(R.string.photo_peer_success);
                    }
                    break;
                // low battery
                case 3:
                    // Low battery requests fresh status when the device is known, and always plays
                    // the sound and shows the toast.
                    if (nType == 3) {
                        IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, did, -1);
                        if (dev != null) {
                            LogUtils.log("" + dev.toString());
                            cmdGetDevStatus(did, dev.getSit());
                        }
                        playCameraSound();
                        getContextDelegate().showToast(R.string.HD_tips_low_power);
                    }
                    break;
            }
        }
    }


    /**
     * Splits vMain into three bytes: bits 16–23 give ver_yanjiuyuan, bits 8–15 give ver_main and
     * bits 0–7 give ver_jiaofu. Only main version 5 with sub version 45 triggers the upgrade
     * prompt and a false return; callers stop their own flow on false.
     */
    private boolean checkDevVersion(IlnkDevice dNod, int dType) {
        int yanjiuyuan = dNod.getvMain();
        int ver_jiaofu = (yanjiuyuan & 0xff);
        int ver_yanjiuyuan = ((yanjiuyuan >> 16) & 0xff);
        int ver_main = ((yanjiuyuan >> 8) & 0xff);
        LogUtils.log("memVer=" + ver_yanjiuyuan + ",mainVer=" + ver_main + ",verSub=" + ver_jiaofu + "," + dNod.toString());
        // vMain 0x01052D gives ver_yanjiuyuan 1, ver_main 5 and ver_jiaofu 0x2D = 45, so the
        // prompt is shown.
        if (ver_main == 5 && ver_jiaofu == 45)
        {
            String title = getString(R.string.ft_tips_upgrade_version);
            String askdelete = getString(R.string.str_upgrade);
            String cancel = getString(R.string.str_goon);
            new TwoButtonDialog().setTitle(getString(R.string.str_prompts)).setDetail(title).
                    setOkStr(askdelete).setCancelStr(cancel).setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing "go on" with dType 0 opens the live view directly, skipping the
                    // rest of onItemClick's checks. dType 1 just closes the dialog.
                    switch (dType) {
                        case 0:
                            toSingleMonitor(dNod, true);
                            break;
                        case 1:
                            break;
                    }
                }
            }).setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toUpgrade(dNod);
                }
            }).show(getSupportFragmentManager(), "__LCLSVC_DLG__");
            return false;
        }
        return true;
    }

    /**
     * Opens the upgrade screen with the device and its online flag; this is reached only from the
     * upgrade prompt in checkDevVersion.
     */
    private void toUpgrade(IlnkDevice dNod) {
        Bundle bd = new Bundle();
        bd.putParcelable("key_dev_info", dNod);
        bd.putBoolean("key_dev_online", dNod.isOnline());
        getContextDelegate().gotoActivity(DevUpgradAty.class, bd);
    }
}
