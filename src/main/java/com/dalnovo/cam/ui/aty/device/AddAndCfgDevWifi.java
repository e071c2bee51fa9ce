/*
 * Lets the user point a device at a Wi-Fi network. A device is picked from the online list, or
 * adopted from the hotspot the phone has joined. The activity then asks that device over the P2P
 * library to scan nearby networks, gathers the results into a chooser dialog, and sends the chosen
 * SSID and password back. Library callbacks are turned into messages for a main-looper Handler, so
 * dialogs, toasts and timeouts all run on the UI thread. Shared flags such as isWifiScan and
 * bWifiShow decide when a new scan or list may start. A 200 ms RxJava timer draws a wait progress
 * while the phone joins the device's hotspot.
 */
package com.dalnovo.cam.ui.aty.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkNetUtils;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity built on BaseP2PAty; mDevice, fromIntent, TAG, getContextDelegate and the event helpers
 * are inherited, since none of them is declared here.
 */
public class AddAndCfgDevWifi extends BaseP2PAty {
    /**
     * Ties the requestPermissions call in chkPermision to the matching branch of
     * onRequestPermissionsResult.
     */
    private static final int REQUESTCODE = 10101;
    /**
     * Ids of the messages that initHandle's Handler handles. CB_CmdAck can also send messages
     * whose what is a raw command type; the switch has no case for those, so they are dropped.
     */
    private static final int MSG_REFRESH_WIFI = 11012;
    private static final int MSG_NODE_DEV_FRESH = 11013;
    private static final int MSG_ACTION_WIFISCAN_TIMEOUT = 11014;
    private static final int MSG_ACTION_WIFISET_FINISH = 11015;
    private static final int REQUEST_ENABLE_BT = 11011;
    private static final int SCAN_BY_NAME = 1;
    /**
     * Set in initViewsAndEvents and cleared in onDestroy only when it still points to this
     * activity, so a newer instance is not wiped by an older one being destroyed.
     */
    public static AddAndCfgDevWifi instance;
    /**
     * True between onResume and onPause.
     */
    public boolean isFront = false; // 用于判断前后台显示
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.devadd_rl_pwron)
    View rlPwrOn;
    @BindView(R.id.devadd_rl_apconn)
    View rlApConn;
    @BindView(R.id.devadd_rl_connok)
    View rlConnOk;
    @BindView(R.id.pb_scan)
    CircularProgressBar cpScan;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.adddevcfg_choose)
    Button btnChoose;
    @BindView(R.id.tv_devid_val)
    TextView tvCfgDevId;
    @BindView(R.id.adddevcfg_conn)
    Button btnConnAp;
    @BindView(R.id.tv_conn_tips)
    TextView tvTips;
    @BindView(R.id.adddevcfg_ll_wifi)
    View llWifi;
    @BindView(R.id.et_ssid)
    XEditText etSsid;
    @BindView(R.id.et_psk)
    XEditText etPsk;
    @BindView(R.id.addcfgwifi_ll_getdev)
    View llGetDev;
    @BindView(R.id.adddevcfg_btn_confirm)
    Button btnSetWifi;
    @BindView(R.id.adddevcfg_btn_refresh)
    Button btnRefresh;
    IlnkNetUtils netUtils;
    /**
     * Rebuilt from the global device manager each time showDevLst or chkExistedDev runs.
     */
    ArrayList<IlnkDevice> onlineDevs;
    /**
     * Phone-side scan results from netUtils, read only inside connect2DevAp.
     */
    List<ScanResult> wifiLst;
    private Handler mHandler;
    private PermissionWaitThread mThreadPermission;
    /**
     * Created on the first network pick or the first send. Holds the SSID, mode, channel and DHCP
     * values, plus the password that cmdDevWifiSet sends.
     */
    private WifiSettingBean mWifiSettingBean;
    private boolean bConnected = false;
    /**
     * Device-side scan results appended one by one in CB_WifiScanResult; emptied before each scan
     * and on refresh, so results of two scans never mix.
     */
    private List<WifiScanBean> wifiList = new ArrayList<>();
    private boolean bWifiShow = false;
    /**
     * When non-empty, MSG_NODE_DEV_FRESH adopts a device whose ID matches this value, as long as
     * no device is selected yet.
     */
    private String mCrntSSID = null;
    /**
     * Read from the key_wait_devconn extra; when true, onResume shows the wait progress instead of
     * arming the cfg-wifi flag.
     */
    private boolean bWaitConnecting = false;
    /**
     * Becomes true as soon as any result for REQUESTCODE arrives, granted or not, which lets
     * PermissionWaitThread leave its polling loop.
     */
    private boolean bPermitRet = false;
    /**
     * True only when every permission in the last result was granted.
     */
    private boolean bPermitted = false;
    /**
     * Holds the permissions refused in the last result.
     */
    String[] needReqPermission;
    /**
     * Owns the progress timer; cleared by onPause, by tipsWaitConn(false) and when progress
     * reaches 100.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private int progressVal = 0;
    /**
     * True from the moment a device scan is sent until the list is shown, the scan timeout fires
     * or refresh is pressed; while true, cmdDevWifiScan sends nothing.
     */
    private boolean isWifiScan=false;
    private int counter=0;
    private boolean getConn=false;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_adddev_cfgwifi;
    }

    @Override
    protected void onP2PStatusChanged() {
        // A status of 10 is the only value that allows a scan. cmdDevWifiScan checks its own flags
        // again, so repeated status notifications do not stack scans.
        if ( mDevice.getStatus()== 10){
            LogUtils.log("所选设备状态已经验证，进行无线扫描");
            cmdDevWifiScan();
        }
    }
    @Override
    protected void onP2PNotify() {
        LogUtils.log("----->");
    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onDevPush(IlnkDevice ddid) {

    }
    @Override
    protected void onP2PStatusChangeEx(String did, int status) {
        LogUtils.log("----->["+did+":"+status+"]");
    }
    @Override
    protected void onP2PFileTrans(Object arg,int progress) {
        LogUtils.log("----->["+progress+"]");
    }
    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            // Defaults to false when the extra is absent, and is read before the base preparation
            // runs.
            bWaitConnecting = fromIntent.getBooleanExtra("key_wait_devconn", false);
        }
        return super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        super.initCommonToorBar(toolbar);
        tvTitle.setText(R.string.dev_cfgwifi);
    }

    @Override
    protected void initViewsAndEvents() {
        // Clears the fullscreen bit and FLAG_LAYOUT_NO_LIMITS so the status bar and normal layout
        // insets come back, then locks the screen to portrait.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        winParams.flags &= ~bits;
        win.setAttributes(winParams);
        win.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // netUtils and mHandler must exist before any click, timer or P2P callback reaches code
        // that uses them.
        netUtils = new IlnkNetUtils(AddAndCfgDevWifi.this);
        initHandle();

        // The activity is the listener for every view; onClickView dispatches on the view id.
        btnConnAp.setOnClickListener(this);
        btnChoose.setOnClickListener(this);
        rlPwrOn.setOnClickListener(this);
        rlApConn.setOnClickListener(this);
        rlConnOk.setOnClickListener(this);
        tvCfgDevId.setOnClickListener(this);
        btnSetWifi.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        instance=AddAndCfgDevWifi.this;
        LogUtils.log("mDevice="+(mDevice != null ? mDevice.toString() : "null"));
    }
    private void initHandle(){
        // 主线程处理wifi扫描和设置结果
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Every message has a data bundle, but only MSG_NODE_DEV_FRESH reads its data
                // parcelable.
                Bundle bundle = msg.getData();
                switch (msg.what) {
                    case MSG_REFRESH_WIFI://
                        showWifiList();
                        break;
                    case MSG_NODE_DEV_FRESH:
                        // Any device already selected wins: dev is then ignored and the selected
                        // device is scanned. Otherwise dev is adopted only when isSameId matches
                        // it against mCrntSSID; any other message leaves the loading dialog up.
                        IlnkDevice dev=bundle.getParcelable("data");
                        LogUtils.log("mDevice="+(mDevice != null ? mDevice.toString() : "null")+"\ndev="+(dev != null ? dev.toString() : "null"));
                        if (mDevice != null){
                            getContextDelegate().hideLoadDialog();
                            cmdDevWifiScan();
                            // This break sits inside the if and ends the whole case early, so the
                            // mCrntSSID match below is skipped.
                            break;
                        }
                        if ( mCrntSSID !=null && !mCrntSSID.isEmpty()){
                            if (dev != null){//找到了
                                if (IlnkUtils.isSameId(mCrntSSID,dev.getDevId())){
                                    getContextDelegate().hideLoadDialog();
                                    mDevice=dev;
                                    tvCfgDevId.setText(mDevice.getDevId());
                                    cmdDevWifiScan();
                                    break;
                                }
                            }
                        }
                        break;
                    case MSG_ACTION_WIFISCAN_TIMEOUT://wifi搜索小轮次超时
                        getContextDelegate().hideLoadDialog();
                        getContextDelegate().showToast(getString(R.string.tips_empty_wifiscan));
                        // Only the in-flight flag and the dialog are reset; entries already
                        // collected in wifiList stay, and a later final scan result can still open
                        // the list.
                        isWifiScan=false;
                        break;
                    case MSG_ACTION_WIFISET_FINISH://wifi设置动作结束
                        getContextDelegate().hideLoadDialog();
                        // Sent by the 1000 ms timeout in cmdDevWifiSet, so the main tab opens
                        // whether or not the device has answered.
                        toTabMainAty();
                        break;
                }
            }
        };
    }

    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        // Clears both add-flow flags before leaving, so other screens no longer see the app as
        // being inside the device-add flow.
        IlnkConstant.isOnDevAddByApConn=false;
        IlnkConstant.isOnDevAddByCfgWifi=false;
        Intent intent = new Intent(this, TabMainActivity.class);
        // If TabMainActivity is already in the task, CLEAR_TOP closes the activities above it
        // instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Posted to the main thread by PermissionWaitThread once a permission result exists; after a
     * 1000 ms delay it only logs when permission was refused.
     */
    protected void onPermissionReady() {
        LogUtils.log("------------------------mThreadPermission----------------------------------");
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!bPermitted){
                    LogUtils.log("------>");
                }
            }
        }, 1000);
        LogUtils.log("stage nowTime=" + SystemClock.elapsedRealtime() + "mThreadPermission Start OK");
    }

    private void showDevLst() {
        getContextDelegate().hideLoadDialog();
        // With no online device the method shows a toast and opens no dialog.
        onlineDevs = getCrntOnlineDevs();
        if (onlineDevs.isEmpty()){
            getContextDelegate().showToast(R.string.tips_empty_onliedev);
            return;
        }
        if (mDevice != null){
            tvCfgDevId.setText(mDevice.getDevId());
        }
        ChooseDialog<IlnkDevice> diagDevLst =new ChooseDialog<>();
        diagDevLst.setTitle(getString(R.string.valid_wifi_around)).setListDatas(onlineDevs)
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<IlnkDevice>() {
                    @Override
                    public void onItemChoose(int position, IlnkDevice eDev) {
                        // Clearing bWifiShow lets the scan of the newly chosen device open its own
                        // list, even if an earlier list had set the flag.
                        AddAndCfgDevWifi.this.bWifiShow = false;
                        mDevice = eDev;
                        tvCfgDevId.setText(mDevice.getDevId());
                        AddAndCfgDevWifi.this.cmdDevWifiScan();
                    }
                }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }
    private ChooseDialog<WifiScanBean> diagWifi;

    /**
     * bWifiShow keeps a second scan result from opening another dialog. It is cleared by picking a
     * new network, by the refresh button and by onResume when no list dialog is attached. The dialog object is reused and
     * preselects the SSID and mode from mWifiSettingBean.
     */
    private void showWifiList() {
        // Cleared before the early returns, so a refresh or status change can scan again even when
        // no list is shown.
        isWifiScan=false;
        if (bWifiShow){
            return;
        }
        getContextDelegate().hideLoadDialog();
        if (wifiList.isEmpty()){
            // An empty result gives a toast and leaves bWifiShow false, so the next scan can still
            // open the list.
            getContextDelegate().showToast(R.string.tips_empty_wifiscan);
            return;
        }
        bWifiShow = true;
        WifiScanBean selectedWifi=new WifiScanBean();
        if (mWifiSettingBean != null){
            selectedWifi.setSsid(mWifiSettingBean.getSsid());
        }
        if (mWifiSettingBean !=null){
            selectedWifi.setMode(mWifiSettingBean.getMode());
        }
        if (diagWifi==null){
            diagWifi =new ChooseDialog<>();
        }
        
        diagWifi.setTitle(getString(R.string.valid_wifi_around)).
                setListDatas(wifiList).setChoosedItem(selectedWifi).
                setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<WifiScanBean>() {
                    @Override
                    public void onItemChoose(int position, WifiScanBean wifi) {
                        if (mWifiSettingBean == null) {
                            mWifiSettingBean = new WifiSettingBean();
                        }
                        // Picking the SSID already stored changes nothing: fields, password and
                        // bWifiShow stay as they are, and bWifiShow then stays true until refresh
                        // or onResume finds no attached dialog.
                        if (!wifi.getSsid().equals(mWifiSettingBean.getSsid())) {
                            mWifiSettingBean.setSsid(wifi.getSsid());
                            // A new network resets the mode to 0, takes its channel from the scan
                            // entry and turns DHCP on (1).
                            mWifiSettingBean.setMode(0);
                            mWifiSettingBean.setChannel(wifi.getChannel());
                            mWifiSettingBean.setDhcp(1);
                            etSsid.setText(wifi.getSsid());
                            // The saved SSID is matched ignoring case, so a stored "HomeNet"
                            // matches a picked "homenet" and its saved password is filled in. Any
                            // other network gets an empty field, so a stale password is not sent.
                            String ssid = SharedPreferencesUtil.getStringData(AddAndCfgDevWifi.this, "key_wifista_ssid", null);
                            if (ssid != null && wifi.getSsid().equalsIgnoreCase(ssid)) {
                                String psk = SharedPreferencesUtil.getStringData(AddAndCfgDevWifi.this, "key_wifista_psk", null);
                                if (psk != null) {
                                    etPsk.setText(psk);
                                } else {
                                    etPsk.setText("");
                                }
                            } else {
                                etPsk.setText("");
                            }
                            // Switches from the get-device section to the SSID/password form that
                            // saveWifiSet reads.
                            llWifi.setVisibility(View.VISIBLE);
                            llGetDev.setVisibility(View.GONE);
                            bWifiShow = false;
                        }
                    }
                }).show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESTCODE) {
            LogUtils.log("permissions="+ Arrays.toString(permissions)+",grantResults="+Arrays.toString(grantResults));
            // Set before the grant check, so the waiting thread is released even when permission
            // is refused.
            bPermitRet = true;
            List<String> lst=new ArrayList<>();
            boolean allPass=true;
            int i=0;
            // grantResults is indexed in step with permissions through i; each refused entry is
            // collected. With empty arrays the loop never runs and allPass stays true.
            for(String perm: permissions){
                if (grantResults[i]!=PackageManager.PERMISSION_GRANTED){
                    lst.add(perm);
                    allPass=false;
                }
                i++;
            }
            if ( allPass){
                bPermitted=true;
            } else {
                needReqPermission = lst.toArray(new String[lst.size()]);
                LogUtils.log("no permissions=" + Arrays.toString(this.needReqPermission));
                bPermitted = false;
            }
        }
    }

    private void chkPermision() {
        // Below API 23 nothing happens here, not even startScan. On API 23 or later a missing
        // CHANGE_WIFI_STATE grant triggers a request, and a poller thread waits for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.log("need Manifest.permission.CHANGE_WIFI_STATE");
                requestPermissions(new String[]{Manifest.permission.CHANGE_WIFI_STATE}, REQUESTCODE);
                mThreadPermission = new PermissionWaitThread();
                mThreadPermission.start();
                return;
                //onRequestPermissionsResult 进行权限回调
            } else {//权限已被允许
                netUtils.startScan();
            }
        }
    }

    /**
     * Polls bPermitRet once a second off the UI thread, then hands control back to the main thread
     * through mHandler. bPermitRet is only ever set to true, so a thread started after the first
     * result skips the wait. An interrupt ends the thread with a RuntimeException.
     */
    private class PermissionWaitThread extends Thread {
        @Override
        public void run() {
            long nowTime;
            nowTime = SystemClock.elapsedRealtime();
            //检测权限获取结果:
            while (!bPermitRet) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
                LogUtils.log("stage nowTime=" + SystemClock.elapsedRealtime() + " -->Wait permission\n");
            }
            LogUtils.log("stage nowTime=" + SystemClock.elapsedRealtime() + " -->permission get ret OK");
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    AddAndCfgDevWifi.this.onPermissionReady();
                }
            });
            // Cleared by the thread itself once its post is queued.
            mThreadPermission = null;
        }
    }

    private void toConnApBySys() {
        // The flag is set before the system Wi-Fi picker opens. When the user returns, onResume
        // runs and the 601 event can turn the joined hotspot into a device.
        IlnkConstant.isOnDevAddByCfgWifi=true;
        Intent wifiSettingsIntent = new Intent();
        wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(wifiSettingsIntent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("requestCode="+requestCode+",resultCode="+resultCode+",data="+(data != null ? data.toString() : "null"));
    }
    /**
     * isOnDevAddByApConn is cleared on every resume. isOnDevAddByCfgWifi is set only when not
     * waiting for the device AP. bWifiShow is cleared unless the list dialog is still attached, so a
     * new scan result can show the list again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("isDevConnWaiting="+bWaitConnecting+",mCrntSSID=" + SystemValue.crntSSID+",did="+(mDevice != null? mDevice.getDevId():"null"));
        isFront = true;
        bWifiShow = diagWifi != null && diagWifi.isAdded();
        IlnkConstant.isOnDevAddByApConn = false;
        if (bWaitConnecting) {// 等待连接的状态
            tipsWaitConn(true);
            return;
        }
        IlnkConstant.isOnDevAddByCfgWifi = true;
    }
    /**
     * true hides the tips, resets progressVal and starts a 200 ms interval timer on the io
     * scheduler, observed on the main thread. false disposes every timer in disposables, shows the
     * tips and hides the progress.
     */
    private void tipsWaitConn(boolean bWait){
        if (bWait){
            tvTips.setVisibility(View.GONE);
            progressVal = 0;
            llScan.setVisibility(View.VISIBLE);
            disposables.add(
                    getTimerObservable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(getTimerObserver()));
        } else {
            disposables.clear();
            tvTips.setVisibility(View.VISIBLE);
            llScan.setVisibility(View.GONE);
        }
    }
    private void cmdDevWifiScan() {
        // Any wait progress is stopped first, since a device is now reachable.
        tipsWaitConn(false);
        // Three gates must pass: no list showing, the device at status 10, and no scan in flight.
        // Otherwise the call does nothing.
        if (!bWifiShow){
            if (mDevice != null && (mDevice.getStatus()== 10)){
                if ( !isWifiScan){
                    LogUtils.log("wifiscan on dev");
                    // Set before the request is sent, so a status callback arriving meanwhile
                    // cannot issue a second scan.
                    isWifiScan=true;
                    // After 10000 ms without a list, the timeout posts MSG_ACTION_WIFISCAN_TIMEOUT
                    // to the main thread.
                    getContextDelegate().showLoadDialog(getString(R.string.hd_tips_onsearching), new EdwinTimeoutCallback(10000) {

                        @Override
                        public void onTimeOut() {
                            mHandler.sendEmptyMessage(MSG_ACTION_WIFISCAN_TIMEOUT);
                        }
                    }, null);
                    //设备wifi扫描
                    wifiList.clear();
                    // Sent asynchronously; entries come back through CB_WifiScanResult and the
                    // list opens when an entry with flag 1 or a matching ack arrives.
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(),mDevice.getSit(),3,2,null);
                }
            }
        }
    }

    /**
     * The main tab opens when the 1000 ms load-dialog timeout fires, not on the device's ack.
     */
    private void cmdDevWifiSet(String ssid, String psk) {
        // Outside status 10 the call silently does nothing, with no toast.
        if (mDevice != null && (mDevice.getStatus()== 10)){
            if (mWifiSettingBean == null) {
                // A new bean gets DHCP 1 only; an existing one keeps the mode, channel and DHCP
                // set when the network was picked, and only the SSID and password are overwritten.
                mWifiSettingBean = new WifiSettingBean();
                mWifiSettingBean.setDhcp(1);
            }
            mWifiSettingBean.setSsid(ssid);
            mWifiSettingBean.setPsk(psk);
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(),mDevice.getSit(), 3,0,mWifiSettingBean);
            getContextDelegate().showLoadDialog(getString(R.string.hd_tips_onsearching), new EdwinTimeoutCallback(1000) {

                @Override
                public void onTimeOut() {
                    mHandler.sendEmptyMessage(MSG_ACTION_WIFISET_FINISH);
                }
            }, null);
        }
    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        // Callbacks from the P2P library. Each one drops work once the activity is finishing, and
        // acts only when the device ID matches mDevice.
        return new MyIpcLibCallBack(){

            @Override
            public void CB_CmdAck(final String did, final int sit,final int cmdType,final int result) {
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(did,mDevice.getDevId())) {
                    // The message is obtained before the switch; for command types not listed it
                    // is never sent.
                    Message msg=mHandler.obtainMessage();
                    switch (cmdType) {
                        case 4099:
                        case 4355:
                            msg.what = cmdType;
                            msg.arg1 = cmdType;
                            msg.arg2 = result;
                            mHandler.sendMessage(msg);
                            break;
                        case 24579:
                        case 24835:
                            // These two ack types open the list with whatever entries have been
                            // gathered so far.
                            mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
                            break;
                    }
                }
            }
            @Override
            public void CB_WifiScanResult(String did, int context, String ssid, String bssid, int security, int db0, int db1, int mode, int chn, int flag) {
                super.CB_WifiScanResult(did, context, ssid, bssid, security, db0, db1, mode, chn, flag);
                if (isFinishing()) {
                    return;
                }
                if (mDevice != null && IlnkUtils.isSameId(did,mDevice.getDevId())
                        && !StringUtils.isEmpty(mDevice.getDevId())
                        ) {
                    if (IlnkUtils.isSameId(mDevice.getDevId(),did)) {
                        // While the activity is paused, both the entry and a final flag are
                        // dropped.
                        if (!isPaused()) {
                            if (!StringUtils.isEmpty(ssid)) {
                                WifiScanBean info = new WifiScanBean();
                                info.setDid(did);
                                info.setSsid(ssid);
                                info.setChannel(chn);
                                info.setSecurity(security);
                                info.setDbm0(db0);
                                info.setMac(bssid);
                                info.setMode(mode);
                                info.setDbm1(db1);
                                wifiList.add(info);
                                LogUtils.log("-------bean: " + info);
                            }
                            if (flag == 1) {
                                mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
                            }
                        }
                    }
                }
            }
        };
    }
    /**
     * Returns a new list holding only the online devices from the global manager; any with an
     * empty name get the default device name first.
     */
    private ArrayList<IlnkDevice> getCrntOnlineDevs() {
        ArrayList<IlnkDevice> onlineDevs=new ArrayList<>();
        List<IlnkDevice> listDevGot= MyApp.gFriendsMgr.gDevicesGet();
        if (listDevGot.size()>0){
            for(IlnkDevice oDevice:listDevGot){
                if (oDevice.isOnline()) {
                    if (oDevice.getDevName().isEmpty()) {
                        oDevice.setDevName(IlnkConstant.DEFAULT_DEV_NAME);
                    }
                    onlineDevs.add(oDevice);
                }
            }
        }
        return onlineDevs;
    }

    private boolean chkExistedDev(){
        onlineDevs =getCrntOnlineDevs();
        // True when at least one device is online; onlineDevs is refreshed as a side effect.
        return onlineDevs.size()>0;
    }
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.log("----->");
        isFront = false;
        // Stops the progress timer, so progress does not advance while the screen is hidden.
        disposables.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Counts only the first focus gain; counter stops at 1.
            if (counter < 1) {
                counter++;
                LogUtils.log("----------------->"+counter);
            }
        }
    }
    private Observable<? extends Long> getTimerObservable() {
        // Emits 0, 1, 2… every 200 ms starting at once. Since each tick raises progressVal by one
        // and updateProgress stops at 100, the wait ends on the hundredth tick, 99 × 200 = 19 800
        // ms after start.
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getTimerObserver( ) {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                progressVal++;
                updateProgress();
            }

            @Override
            public void onError(Throwable e) {
                XLog.e(TAG, " onError : " + e.getMessage());
            }

            @Override
            public void onComplete() {
                XLog.d(TAG, " onComplete");
            }
        };
    }
    /**
     * Runs on the main thread because the timer is observed there; returns at once when the
     * activity is finishing.
     */
    private synchronized void updateProgress() {
        LogUtils.log("----------->updateProgress : " + progressVal);
        if (isFinishing()) {
            return;
        }
        if (progressVal >= 100) {
            // 重置数据
            disposables.clear();
            netUtils.stopScan();
            llScan.setVisibility(View.GONE);
            // Finishes only when both getConn and bConnected are true; otherwise it shows the
            // tips_apconned_isright text.
            if (getConn && bConnected) {
                LogUtils.log(IlnkNetUtils.getWifiInfo());
                finish();
            } else {
                tvTips.setText(getString(R.string.tips_apconned_isright));
                tvTips.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Returns true when the current SSID names a known device, whose session is then restarted, or
     * names the selected device. With a selected device but no match, it checks permission, logs
     * whether the device's hotspot shows in the phone scan, and returns false. With no device it
     * runs a search.
     */
    private boolean connect2DevAp(){
        boolean bRet=false;
        if (!isFinishing() ) {
            LogUtils.log("connect2DevAp-->Begin");
            String crntSSID = netUtils.getWifiSSID();
            LogUtils.log("crntSSID="+(crntSSID != null ? crntSSID : "null"));
            bRet=false;
            IlnkDevice eDev=MyApp.gFriendsMgr.gDeviceGet(0,crntSSID,-1);
            LogUtils.log(crntSSID+",eDev="+(eDev != null ? eDev.toString() : "null"));
            if ( eDev!=null ){
                MyApp.gFriendsMgr.thSessionReStartEx(0,true,eDev);
                bRet=true;
            } else {
                if ( mDevice != null ){
                    if (crntSSID != null && IlnkUtils.isSameId(crntSSID,mDevice.getDevId())){
                        bRet=true;
                        LogUtils.log("crntSSID="+(crntSSID==null?"null":crntSSID)+",myID="+mDevice.getDevId());
                        try {
                            // Blocks the calling thread for 1000 ms before returning true.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else {
                        chkPermision();
                        wifiLst = netUtils.getWifiList();
                        if (wifiLst != null && wifiLst.size() > 0) {
                            for (int i = 0; i < wifiLst.size(); i++) {
                                ScanResult oItem = wifiLst.get(i);
                                LogUtils.log(oItem.SSID + ",BSSID=" + oItem.BSSID);
                                if (mDevice != null && oItem.SSID != null && IlnkUtils.isSameId(oItem.SSID, mDevice.getDevId())) {
                                    LogUtils.log(mDevice.getDevId() + " is existed");
                                    break;
                                }
                            }
                        } else {
                            LogUtils.log("noresults of scanning wifi");
                        }
                        LogUtils.log("connect2DevAp-->End,bRet="+bRet);
                    }
                } else {
                    LogUtils.log("设备为空,搜索并添加,bRet="+bRet);
                    int max = 2;
                    // The array holds at most two nodes; the count returned by DevSearch bounds
                    // the loop.
                    P2pNodeBase[] mNodeBases = new P2pNodeBase[max];
                    int result = IlnkApiMgr.DevSearch( 2,3,mNodeBases);
                    if (result > 0) {
                        for (int i = 0; i < result; i++) {
                            String did = IlnkUtils.formatP2pID(mNodeBases[i].getsID().trim());
                            String name = mNodeBases[i].getsName().trim();
                            mNodeBases[i].getsIP().trim();
                            int devType=mNodeBases[i].getiType();
                            LogUtils.log("onSearchResult :" + i + "," + mNodeBases[i].toString());
                            // The app's own ID, known devices and known friends are skipped, and
                            // so are IDs with the listed prefix.
                            if (isDevExist(did))
                                continue;
                            if (did.startsWith("XXX") || did.startsWith("XXX")) continue;
                            // 在子线程中需要切换到主线程
                            int finalI = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onNewDevSearched(finalI,did,name,devType);
                                }
                            });
                        }
                        bRet = true;
                    }
                }
            }
        }
        return  bRet;
    }
    /**
     * Rejects an empty ID, or one that is not purely letters and digits once dashes are removed:
     * "AB-12-CD" passes as "AB12CD", "AB_12" fails. An empty name becomes "Ipc" plus the position,
     * so pos 1 gives "Ipc1".
     */
    private void onNewDevSearched(int pos,String p2pId, String name, int devType){
        if (StringUtils.isEmpty(p2pId)){
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        if (StringUtils.isEmpty(name)) {//设置为默认名字
            name = "Ipc" + pos;
        }
        String pattern = "^[A-Za-z0-9]+$";
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(p2pId.replace("-", ""));
        if (!matcher.matches()) {//P2P ID格式不合法
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        String p2pID = IlnkUtils.formatP2pID(p2pId);
        IlnkDevice eNdv;
        String did=p2pID;
        // The password saved under the formatted ID is used when building the device, or the
        // default one if none is saved. It is blanked right after, and addDevice sets fixed
        // credentials.
        String pwd=SharedPreferencesUtil.getStringData(AddAndCfgDevWifi.this, p2pID, IlnkConstant.DEFAULT_DEV_PWD);
        eNdv = IlnkUtils.buildDevice(did, null, pwd);
        if ( eNdv != null){
            eNdv.setMacAddr(name);//name存储了MAC地址
            eNdv.setType(devType);
            eNdv.setShareable(true);
            eNdv.setUser("");
            eNdv.setPwd("");
            List<IlnkDevice> lst=new ArrayList<>();
            lst.add(eNdv);
            addDevice(lst);
        }
    }

    /**
     * Gives every device admin/admin credentials, a reconnect count of 0 and auto-connect 5. It
     * then adds them to the global list and posts event 110 with the list, followed by event 120.
     * An empty list does nothing.
     */
    private void addDevice(List<IlnkDevice> listDevs) {
        if (!listDevs.isEmpty()) {
            //通知添加
            LogUtils.log("post event : EVENT_DEV_ADD");
            for(IlnkDevice device:listDevs){
                // The result is discarded, but an ID shorter than three characters throws
                // StringIndexOutOfBoundsException here.
                device.getDevId().substring(0,3);
                device.setUser("admin");
                device.setPwd("admin");
                device.setReConnTimes(0);
                device.setAutoConn(5);
            }
            MyApp.gFriendsMgr.gDevlistAddDevs(listDevs);
            postEdwinEvent( 110,listDevs);
            postEdwinEvent(120);
        }
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event : " + event.getEventCode());
        switch (event.getEventCode()) {
            // Both codes close this screen unless it is already finishing.
            case 120:
            case 130:
                if (getActivity() != null && ! isFinishing()) {
                    finish();
                }
                break;
            case 601:
                LogUtils.log("SystemValue.crntSSID=" + (SystemValue.crntSSID != null && !SystemValue.crntSSID.isEmpty() ? SystemValue.crntSSID : ""));
                String ssid=SystemValue.crntSSID;
                // "<unknown ssid>" is what Android reports when the SSID cannot be read, so it is
                // treated like no connection.
                if ( ssid != null && !ssid.isEmpty() && !ssid.equalsIgnoreCase("<unknown ssid>")){
                    IlnkDevice eDev;
                    // A hotspot named like a legal P2P ID becomes the selected device, looked up
                    // first or created. The scan itself waits for onP2PStatusChanged to report
                    // status 10 after the node check.
                    if (IlnkUtils.isP2pIDLegal(ssid)){
                        LogUtils.log("所连接的热点为合法id，检查是否存在，连接或生成设备并添加和连接");
                        tvCfgDevId.setText(ssid);
                        eDev = MyApp.gFriendsMgr.gDeviceGet(0,SystemValue.crntSSID,-1);
                        if (eDev==null){
                            eDev=createAndAddDev(ssid);
                        }
                        MyApp.gFriendsMgr.nodeChkAtOnce();
                        mDevice = eDev;
                    } else {
                        LogUtils.log("所连接为其它非合法id的热点，等待用户进一步操作");
                    }
                } else {
                    LogUtils.log("没有连接,等待用户进一步操作");
                }
                break;
        }
    }
    /**
     * Builds a device from the formatted SSID and adds it to the global list. If buildDevice
     * returns null, nothing is added and null is returned, so mDevice becomes null in the 601
     * handler.
     */
    private IlnkDevice createAndAddDev(String ssid){
        String did=IlnkUtils.formatP2pID(ssid);
        IlnkDevice ddid = IlnkUtils.buildDevice(did, null, null);
        if ( ddid != null){
            List<IlnkDevice> lst=new ArrayList<>();
            lst.add(ddid);
            MyApp.gFriendsMgr.gDevlistAddDevs(lst);
        }
        return ddid;
    }

    protected String appP2pID = null;
    /**
     * Caches the app's own P2P ID on first use. Returns true for that ID, for a known device or
     * for a known friend, in that order.
     */
    private boolean isDevExist(String p2pID) {
        if (appP2pID == null) {
            LogUtils.log("appP2pID=null");
            appP2pID = MyApp.p2pParam.getP2pID();
        }
        if (appP2pID != null && IlnkUtils.isSameId(p2pID,appP2pID)){
            LogUtils.log("is localID");
            return true;
        }
        LogUtils.log("localID="+(appP2pID==null?"null":appP2pID));
        if ( MyApp.gFriendsMgr.gDeviceGet(0, p2pID,-1) != null) {
            LogUtils.log("is existed dev");
            return true;
        }
        if ( MyApp.gFriendsMgr.gFriendGet(0, p2pID,-1) != null) {
            LogUtils.log("is existed frd");
            return true;
        }
        return false;
    }
    private void  notifyOver(){
        LogUtils.log("over.....");
    }
    private void showConnUI(final boolean bShow) {
        // Visibility changes go through runOnUiThread, so this may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ( !bShow){
                    llScan.setVisibility(View.GONE);
                } else {
                    if ( llScan.getVisibility() != View.VISIBLE){
                        llScan.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.tv_devid_val://
                diagGetDevWays();
                break;
            case R.id.adddevcfg_conn:
                toConnApBySys();
                break;
            case R.id.adddevcfg_choose://
                showDevLst();
                break;
            case R.id.devadd_rl_pwron://
                tvTips.setText(getString(R.string.tips_dev_pwron));
                break;
            case R.id.devadd_rl_apconn://
                tvTips.setText(getString(R.string.tips_dev_get_cfgwifi));
                break;
            case R.id.devadd_rl_connok://
                tvTips.setText(getString(R.string.tips_dev_cfgwifi_ok));
                break;
            case R.id.adddevcfg_btn_confirm://
                saveWifiSet();
                break;
            case R.id.adddevcfg_btn_refresh://
                LogUtils.log("refresh");
                // Only a visible list is dismissed before the flags and entries are reset. The
                // reset must come before cmdDevWifiScan, which returns early while bWifiShow or
                // isWifiScan is true.
                if (diagWifi !=null && diagWifi.isVisible()) {
                    diagWifi.dismiss();
                }
                bWifiShow = false;
                isWifiScan=false;
                wifiList.clear();
                cmdDevWifiScan();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to onBackPressed, so leaving this screen always goes through
        // toTabMainAty.
        if (keyCode == event.KEYCODE_BACK) {
            LogUtils.log("aaaaaaaaaaaaaaaaaa");
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // The main tab is started before super finishes this activity.
        toTabMainAty();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void diagGetDevWays(){
    }

    private void saveWifiSet(){
        // An empty SSID after trimming stops with a toast; an empty password is sent as "".
        String ssid = etSsid.getText().toString().trim();
        String psk = etPsk.getText().toString().trim();
        if (ssid == null || ssid.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.tips_empty_ssid));
            return;
        }
        if (psk == null || psk.isEmpty()){
            psk="";
        }
        cmdDevWifiSet(ssid,psk);
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
