/*
 * Runs the screen for adding and opening a camera whose Wi-Fi hotspot the phone joins. The user is
 * sent to the system Wi-Fi picker. On return (onResume), on event 601 or on a service
 * notification, the screen compares SystemValue.crntSSID with the target device, finds or creates
 * the matching IlnkDevice in MyApp.gFriendsMgr, connects it and hands off to LiveSingleMjAty. The
 * service receiver is registered from onResume and removed in onPause, which also clears the 200
 * ms progress timer. The key_wait_devconn extra switches onResume into a mode that only jumps to
 * live view or waits. Other helpers search the LAN, scan for and join the hotspot directly, and
 * send time and video setup commands before playback.
 */
package com.dalnovo.cam.ui.aty.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.live.LiveSingleMjAty;
import com.lanviren.IlnkApiMgr;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.AV_ParamSetBean;
import com.lanviren.bean.DatetimeBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.receiver.IlnkSvcReceiver;
import com.lanviren.utils.IlnkNetUtils;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The suppression covers the Wi-Fi scan, connect and network calls below; chkPermision asks for
 * CHANGE_WIFI_STATE at run time only on API 23 and later.
 */
@SuppressLint("MissingPermission")
public class AddDevByApConnAty extends BaseP2PAty implements UITableView.TableClickListener {
    /**
     * Request code matched in onRequestPermissionsResult; results for other codes only reach
     * super.
     */
    private static final int REQUESTCODE = 10101;
    private static final int REQUEST_ENABLE_BT = 11011;
    private WifiStateReceiver wifiStateReceiver;
    @BindView(R.id.adddevdconn_conn)
    Button btnConnAP;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.pb_scan)
    CircularProgressBar cpScan;
    @BindView(R.id.tv_ssid_val)
    TextView tvSsid;
    /**
     * Message what value handled by mHandler: it hides the loading dialog and tries to play the
     * device named by the current SSID.
     */
    private static final int MSG_ACTION_WAIT_DEVCONN = 11012;
    /**
     * Set in initViewsAndEvents so other code can reach the running screen. It is cleared when the
     * activity is destroyed.
     */
    public static AddDevByApConnAty instance;
    /**
     * True between onResume and onPause.
     */
    public boolean isFront = false;
    /**
     * wifi manager
     */
    IlnkNetUtils netUtils;
    /**
     * Last scan results, read in connect2DevAp.
     */
    List<ScanResult> wifiLst;
    /**
     * Set by WifiStateReceiver once a network reports CONNECTED; updateProgress and the receiver
     * read it when deciding whether to finish.
     */
    private boolean bConnected = false;
    private boolean bSearch = false;
    /**
     * Counts trips to the system Wi-Fi picker.
     */
    private int entercounter = 0;
    private boolean netChanged = false;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_add_apconn;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {

    }

    @Override
    protected void onP2PFileTrans(Object msg, int result_id) {

    }

    @Override
    protected void onP2PStatusChanged() {
        LogUtils.log( "did,status=status");
    }

    @Override
    protected void onP2PUserAuthencaed() {
        LogUtils.log( "did,status=status");
    }

    @Override
    protected void onP2PNotify() {
        LogUtils.log( "did,status=status");
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int status) {
        LogUtils.log(did+",status="+status);
    }

    /**
     * Taken from the key_wait_devconn extra. While true, onResume only plays an already joined
     * device or waits for a notification; toLiveSingleMonitor sets it back to false.
     */
    private boolean isDevConnWaiting = false;
    @Override
    protected boolean initPrepareData() {
        // Reads the target device and the wait flag from the start intent; mDevice stays null when
        // there is no key_dev_info extra.
        if ((fromIntent != null)) {
            mDevice = fromIntent.getParcelableExtra("key_dev_info");
            isDevConnWaiting = fromIntent.getBooleanExtra("key_wait_devconn",false);
            if(null!=mDevice) {
                LogUtils.log(mDevice.toString());
            }
        }
        return super.initPrepareData();
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.dev_appconn);
    }

    @Override
    protected void initViewsAndEvents() {
        // Drops the fullscreen and layout-no-limits flags so the window is laid out inside the
        // system bars, then locks the screen to portrait.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // netUtils and mHandler must exist before any click, scan or notification uses them, so
        // they are built here, before instance is published.
        netUtils = new IlnkNetUtils(this);
        initHandle();
        btnConnAP.setOnClickListener(this);
        instance = this;
    }

    private void initHandle(){
        // Bound to the main looper so messages run on the UI thread even when they are sent from
        // receiver callbacks or the permission thread.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_ACTION_WAIT_DEVCONN:
                        getContextDelegate().hideLoadDialog();
                        chkSsidDevFitOnline();
                        break;
                }
            }
        };
    }
    /**
     * Looks up a device whose id matches the joined SSID and, if one exists, makes it the target
     * and opens live view; otherwise it does nothing.
     */
    private void chkSsidDevFitOnline(){
        if (null != SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty()) {
            IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0,SystemValue.crntSSID, -1);
            if (null != dev) {
                mDevice = dev;
                toLiveSingleMonitor();
                return;
            }
        }
    }
    private PermissionWaitThread mThreadPermission;
    private Handler mHandler;
    /**
     * Runs on the main thread once PermissionWaitThread has seen a permission result; one second
     * later it only logs when the permissions were not all granted.
     */
    protected void onPermissionReady(){
        LogUtils.log("------------------------mThreadPermission----------------------------------");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!bPermitted) {
                    LogUtils.log( "------>");
                }

            }
        }, 1000);
        LogUtils.log("stage nowTime="+SystemClock.elapsedRealtime()+"mThreadPermission Start OK");

    }
    @Override
    public void onTableClick(ViewItem item) {
        item.getViewId();
    }

    /**
     * bPermitted is true only when every requested permission was granted. bPermitRet becomes true
     * as soon as any result for REQUESTCODE arrives, which ends the wait loop in
     * PermissionWaitThread.
     */
    private boolean bPermitted = false;
    private boolean bPermitRet = false;
    /**
     * Permissions denied in the last result.
     */
    String[] needReqPermission;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Walks permissions and grantResults in parallel by index. For example,
        // [CHANGE_WIFI_STATE] with [PERMISSION_DENIED] leaves canUse false and needReqPermission
        // holding that one permission; an empty result array leaves canUse true.
        if(requestCode==REQUESTCODE){
            LogUtils.log( "permissions="+Arrays.toString(permissions)+",grantResults="+Arrays.toString(grantResults));
            bPermitRet = true;
            List<String> reqPermissions = new ArrayList<>();
            int index = 0;
            boolean canUse = true;
            for (String permit:permissions){
                if(grantResults[index] != PackageManager.PERMISSION_GRANTED){
                    reqPermissions.add(permit);
                    canUse = false;
                }
                index++;
            }
            if(canUse){
                bPermitted = true;
            }else{
                needReqPermission = reqPermissions.toArray(new String[reqPermissions.size()]);
                LogUtils.log( "no permissions="+Arrays.toString(needReqPermission));
                bPermitted = false;

            }

        }
    }
    /**
     * On API 23 and later, a missing CHANGE_WIFI_STATE is requested and a thread is started to
     * wait for the answer, returning without a scan; if the permission is already granted, a Wi-Fi
     * scan starts. Below API 23 it does nothing.
     */
    private void chkPermision(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//运行时权限
            if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED){
                LogUtils.log( "need Manifest.permission.CHANGE_WIFI_STATE");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CHANGE_WIFI_STATE}, REQUESTCODE);
                mThreadPermission = new AddDevByApConnAty.PermissionWaitThread();
                mThreadPermission.start();
                return;
            }else {
                netUtils.startScan();
            }
        }
    }

    private static final int SCAN_BY_NAME = 1;
    //点击系统设置连接WIFI
    private void toConnApBySys() {
        entercounter++;
        Intent intent = new Intent();
        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log(   "requestCode="+requestCode+",resultCode="+resultCode+",data="+(null!=data?(data.toString()):"null"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront=true;
        IlnkConstant.isOnDevAddByCfgWifi = false;
        LogUtils.log( "isDevConnWaiting="+isDevConnWaiting+",mCrntSSID="+SystemValue.crntSSID
                +",did="+(null!=mDevice?mDevice.getDevId():"null"));
        // In waiting mode, a joined SSID that matches mDevice, or that names a known device when
        // mDevice is null, opens live view. With no SSID, the service receiver is registered to
        // wait for a notification. Every waiting case returns at the end of this block.
        if (isDevConnWaiting) {
            /**
             *
             * 存在连接就跳转播放，
             * 不存在连接就注册广播等待
             */
            if(SystemValue.crntSSID!=null&&!SystemValue.crntSSID.isEmpty()&&!SystemValue.crntSSID.equalsIgnoreCase("<unknown ssid>")){
                if(null!=mDevice){
                    //ssid is connected,so mDevice param should be the ssid
                    if(IlnkUtils.isSameId(SystemValue.crntSSID, mDevice.getDevId())){
                        toLiveSingleMonitor();
                    }else{
                        LogUtils.log("crntSSID!=mDevice");//设置时的设备和当前连接的不同
                    }
                }else{
                    IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, SystemValue.crntSSID, -1);// without id:-1
                    if(null!=dev){
                        mDevice = dev;
                        toLiveSingleMonitor();
                    }else {
                        LogUtils.log( "null==dev");
                    }
                }
            }else {
                LogUtils.log("暂未检测到热点l");
                registeSvcReceiver();
            }
            return;
        } else {
            // Normal mode registers the receiver before examining the SSID.
            registeSvcReceiver();
        }
        /**
         * A.wifi已连接,是否原有连接变化？
         * 是不是自己的ap，是直接播放
         * 如果是id格式的ap,检查本地是否存在，存在就连接和构造设备添加并连接
         * 如果是其它ssid，就等待用户操作，
         * B.wifi未连接,等待用户后续操作
         */
        if(SystemValue.crntSSID!=null&&!SystemValue.crntSSID.isEmpty()&&!SystemValue.crntSSID.equalsIgnoreCase("<unknown ssid>")){
            if(null!=mDevice){
                //ssid is connected,so mDevice param should be the ssid string
                if(IlnkUtils.isSameId(SystemValue.crntSSID, mDevice.getDevId())){
                    startConnDev(mDevice);
                }else{
                    LogUtils.log( "ssid=" + SystemValue.crntSSID+",mDevice.getDevId()="+mDevice.getDevId());
                }
            }else{
                if(IlnkUtils.isP2pIDLegal(SystemValue.crntSSID)){
                    LogUtils.log( "已连接到合法的id热点，检查对应的设备是否已经加入，连接它，或构造设备添加并连接");
                    IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0,SystemValue.crntSSID, -1);
                    if(null == dev){
                        dev = createAndAddDev(SystemValue.crntSSID);
                    }
                    startConnDev(dev);
                }else {//已连接到其它名称不是合法id的热点
                    LogUtils.log( "已连接到其它名称不是合法id的热点，检查对应的设备是否已经加入，连接它，或构造设备添加并连接");
                }
            }
        }else { // wifi未连接,等待用户后续操作
            LogUtils.log( "无连接，等待用户操作");
            // Marks that an AP-connection add is in progress; toLiveSingleMonitor and toTabMainAty
            // clear it.
            IlnkConstant.isOnDevAddByApConn = true;
        }
    }
    /**
     * Formats the id and uses the password saved under that formatted id, or
     * IlnkConstant.DEFAULT_DEV_PWD. It builds the device and adds it to the global list. If
     * buildDevice returns null, nothing is added and null is returned; callers pass that null on
     * to startConnDev.
     */
    private IlnkDevice createAndAddDev(String p2pID){
        String validID = IlnkUtils.formatP2pID(p2pID);
        String pwd  =SharedPreferencesUtil.getStringData(this, validID, IlnkConstant.DEFAULT_DEV_PWD);
        IlnkDevice  dev= IlnkUtils.buildDevice(validID, null, pwd);
        if (null != dev) {
            LogUtils.log(validID+","+dev);
            List<IlnkDevice> devs = new ArrayList<IlnkDevice>();
            devs.add(dev);
            MyApp.gFriendsMgr.gDevlistAddDevs(devs);
        }
        return dev;
    }
    @Override
    protected void onPause() {
        // Receiver and timer stop whenever the screen leaves the foreground. onResume registers
        // the receiver again, but only tipsWaitConn restarts the progress timer.
        super.onPause();
        isFront=false;
        unRegisteSvcReceiver();
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        // The quicker LAN search asked for while waiting for the camera ends with this screen.
        MyApp.gFriendsMgr.nodeSrchInterval(IlnkP2pNodesMgr.UPDATE_SRCH_INTERVAL);
        // Clears the static reference only if it still points at this object, so a newer screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private int counter = 0;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Logs the first focus gain only; counter stops at 1.
        if(hasFocus&&counter<1){
            counter++;
            LogUtils.log( "----------------->"+counter);
        }
    }

    /**
     * Holds the progress timer subscription; cleared in onPause and when progress reaches 100.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private Observable<? extends Long> getTimerObservable() {
        // Emits at once and then every 200 ms, so the 100th tick, which ends the wait, arrives
        // about 19.8 s after subscription.
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Tick count of the wait timer, reset to 0 by tipsWaitConn. A value of 100 or more means the
     * wait is over, which the Wi-Fi receiver checks before finishing.
     */
    private int progressVal = 0;

    private  DisposableObserver<Long> getTimerObserver() {
        return new DisposableObserver<Long>() {

            @Override
            public void onNext(Long value) {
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
     * At 100 ticks it stops the timer and the Wi-Fi scan and hides the progress row. It finishes
     * the screen only when getConn and bConnected are both true, and does nothing once the
     * activity is finishing.
     */
    private synchronized void updateProgress() {
        if(isFinishing()){
            return;
        }
        if(progressVal>=100){
            disposables.clear();
            netUtils.stopScan();
            llScan.setVisibility(View.GONE);
            if(getConn && bConnected){
                LogUtils.log( IlnkNetUtils.getWifiInfo());
                finish();
            }
        }
    }
    /**
     * Restarts the count at 0, shows the progress row and subscribes a new timer. Passing false
     * does nothing; hiding is done by updateProgress and showConnUI.
     */
    private void tipsWaitConn(boolean wait){
        if(wait){
            progressVal =0;
            llScan.setVisibility(View.VISIBLE);
            disposables.add(getTimerObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(getTimerObserver()));
        }
    }
    private boolean getConn = false;
    /**
     * Tries, in order: a known device named by the current SSID (restarting its session); a LAN
     * search when there is no target; a check that the current SSID already is the target; and
     * finally a scan and join of the target's hotspot. Returns true for a match or found nodes,
     * otherwise the join result.
     */
    private boolean connect2DevAp(){
        if(isFinishing()){
            return false;
        }
        LogUtils.log( "connect2DevAp-->Begin");
        String crntSSID = netUtils.getWifiSSID();
        LogUtils.log(   "crntSSID="+(null!=crntSSID?crntSSID:"null"));
        IlnkDevice eDev = (IlnkDevice)MyApp.gFriendsMgr.gDeviceGet(0,crntSSID,-1); // without id:-1
        LogUtils.log(  crntSSID+",eDev="+(null!=eDev?eDev.toString():"null"));
        if(null!=eDev){
            MyApp.gFriendsMgr.thSessionReStartEx(0,true, eDev);
            mDevice = eDev;
            return true;
        }
        if (mDevice == null){
            // no target device: search the LAN and add the new ones
            LogUtils.log(  "设备为空,搜索并添加,bRet=false");
            // DevSearch fills at most the two slots given and returns how many it found. Each
            // node's name is passed on as the pwd argument and ends up as the device MAC address
            // in onNewDevSearched.
            P2pNodeBase[] nodelist = new P2pNodeBase[2];
            int iNodesCount = IlnkApiMgr.DevSearch(2, 3, nodelist);
            if (iNodesCount > 0) {
                for (int i = 0; i < iNodesCount; i++) {
                    final String p2pID = IlnkUtils.formatP2pID(nodelist[i].getsID().trim());
                    final String pwd =nodelist[i].getsName().trim();
                    nodelist[i].getsIP().trim();
                    final int type = nodelist[i].getiType();
                    LogUtils.log("onSearchResult :" + (i) + "," + nodelist[i].toString());
                    // Skips the app's own id, devices and friends already known, and ids with the
                    // XXX prefix. Each new node is handed to the UI thread because
                    // onNewDevSearched shows toasts and posts events.
                    if (!isDevExist(p2pID) && !p2pID.startsWith("XXX") && !p2pID.startsWith("XXX")) {
                        final int index = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onNewDevSearched(index,p2pID, pwd, type);
                            }
                        });
                    }
                }
                return true;
            }
            return false;
        }else {
            //the mDevice is not null
            if(null!=crntSSID) {
                if (IlnkUtils.isSameId(crntSSID, mDevice.getDevId())) {//检查当前热点是不是AP
                    LogUtils.log( "crntSSID=" + (null==crntSSID?"null":crntSSID) + ",myID=" + mDevice.getDevId());
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException LE) {
                        LE.printStackTrace();
                    }
                    mDevice = eDev;
                    return true;
                }

            }

        }
        // Scans, or requests permission first, then walks the latest results for an SSID matching
        // the target id; showWifi is used only when willConn marks a match.
        chkPermision();
        wifiLst = netUtils.getWifiList();
        ScanResult showWifi = null;
        boolean willConn = false;
        if(null != wifiLst &&wifiLst.size() >0) {
            for (int j = 0; j < wifiLst.size(); j++) {
                showWifi = (ScanResult) wifiLst.get(j);
                LogUtils.log( showWifi.SSID + ",BSSID=" + showWifi.BSSID);
                if(null != mDevice && null != showWifi.SSID && IlnkUtils.isSameId(showWifi.SSID, mDevice.getDevId())){
                    LogUtils.log( mDevice.getDevId() + " is existed");
                    willConn = true;
                    break;
                }
            }
        } else {
            LogUtils.log("noresults of scanning wifi");
        }
        boolean bConnectResult = false;
        if(null != showWifi && willConn){
            bConnectResult = netUtils.connectSpecificAP(showWifi, tvSsid.getText().toString());
        }
        LogUtils.log( "connect2DevAp-->End,bRet="+bConnectResult);
        return bConnectResult;
    }
    /**
     * Rejects an empty id, or one that still holds characters other than letters and digits once
     * hyphens are removed: "AB-12" becomes "AB12" and passes, while "AB_12" fails. A valid id
     * becomes a shareable device, with the searched name as MAC address and the searched type, and
     * goes to addDevice.
     */
    private void onNewDevSearched(int idx, String id, String pwd, int type) {
        if (StringUtils.isEmpty(id)) {
            getContextDelegate().showToast( R.string.pppp_status_invalid_id);
            return;
        }
        StringUtils.isEmpty(pwd);
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");//只能输入字符或字母
        Matcher matcher = pattern.matcher(id.replace("-", ""));
        if (!matcher.matches()) {
            getContextDelegate().showToast( R.string.pppp_status_invalid_id);
            return;
        }
        final String validID = IlnkUtils.formatP2pID(id);
        // The device is built with the saved or default password; the user and password blanked
        // below are then replaced with admin/admin by addDevice.
        String pwdTemp  =SharedPreferencesUtil.getStringData(this, validID, IlnkConstant.DEFAULT_DEV_PWD);
        IlnkDevice dev = IlnkUtils.buildDevice(validID, null, pwdTemp);
        if (null != dev) {
            LogUtils.log(validID+","+dev);
            dev.setMacAddr(pwd);
            dev.setType(type);
            dev.setShareable(true);
            dev.setUser("");
            dev.setPwd("");
            List<IlnkDevice> devs = new ArrayList<IlnkDevice>();
            devs.add(dev);
            addDevice(devs);
        }

    }

    /**
     * Gives every device admin/admin credentials, a zero reconnect count and auto-connect value 5.
     * It adds the list to the global device list, then posts event 110 with the list and event
     * 120; this screen finishes on 120 if it receives it. Empty lists are ignored.
     */
    private void addDevice(List<IlnkDevice> devLit) {
        if (!devLit.isEmpty()) {
            LogUtils.log(   "post event : EVENT_DEV_ADD");
            IlnkDevice temp = null;
            for (int index = 0; index < devLit.size(); index++) {
                temp = devLit.get(index);
                temp.getDevId().substring(0, 3);
                temp.setUser("admin");
                temp.setPwd("admin");
                temp.setReConnTimes(0);
                temp.setAutoConn(5);
            }
            MyApp.gFriendsMgr.gDevlistAddDevs(devLit);
            postEdwinEvent(110, devLit);
            postEdwinEvent(120);
        }

    }
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log( "receive event : " + event.getEventCode());
        switch (event.getEventCode()) {
            case 120:
            case 130://终结动作
                if (getActivity() != null) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
                break;

            case 601:
                LogUtils.log(  "SystemValue.crntSSID="+((null!=SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty()?SystemValue.crntSSID:"")));
                tvSsid.setText((null!=SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty()?SystemValue.crntSSID:""));
                if (null != SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty() && !SystemValue.crntSSID.equalsIgnoreCase("<unknown ssid>")){//未定义的热点名称
                    if(IlnkUtils.isP2pIDLegal(SystemValue.crntSSID)){
                        LogUtils.log("所连接的热点为合法id，检查是否存在，连接或生成设备并添加和连接");
                        MyApp.gFriendsMgr.nodeChkAtOnce();//极速轮询
                        IlnkDevice dev  = MyApp.gFriendsMgr.gDeviceGet(0,SystemValue.crntSSID, -1);
                        if(null == dev){//generate and add
                            dev = createAndAddDev(SystemValue.crntSSID);
                        }
                        // If createAndAddDev returned null, startConnDev asks for an immediate
                        // node search instead, and toLiveSingleMonitor returns early because
                        // mDevice is null.
                        startConnDev(dev);
                        mDevice = dev;
                        toLiveSingleMonitor();
                    }else {//其它形式热点，等待用户进一步操作
                        LogUtils.log( "所连接为其它非合法id的热点，等待用户进一步操作");
                    }
                }else {//没ssid连接，等待用户进一步操作
                    LogUtils.log(   "没有连接,等待用户进一步操作");
                }
                break;
            default:
                break;
        }
    }
    /**
     * A known device is connected directly; for null, the manager is asked for an immediate node
     * search.
     */
    private void startConnDev(IlnkDevice dev){
        if(null!=dev){
            IlnkApiMgr.DevConnect(dev);
            LogUtils.log(   "SystemValue.crntSSID="+((null!=SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty()?SystemValue.crntSSID:"")));
        }else {
            MyApp.gFriendsMgr.nodeSrchAtOnce();//极速轮询
            LogUtils.log(  "SystemValue.crntSSID="+((null!=SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty()?SystemValue.crntSSID:"")));
        }
    }
    /**
     * An id counts as existing when it is the app's own P2P id or names a device or friend already
     * held by MyApp.gFriendsMgr. The app's id is read lazily from MyApp.p2pParam and cached in
     * appP2pID.
     */
    private boolean isDevExist(String p2pID) {
        if(null==appP2pID){
            LogUtils.log( "appP2pID=null");
            appP2pID = MyApp.p2pParam.getP2pID();
        }
        if (null != appP2pID && IlnkUtils.isSameId(p2pID,appP2pID)) {
            LogUtils.log( "is localID");
            return true;
        }
        LogUtils.log( "localID="+((null!=appP2pID)?appP2pID:"null"));
        if (null != (IlnkDevice)MyApp.gFriendsMgr.gDeviceGet(0,p2pID, -1)) {
            LogUtils.log(   "is existed dev");
            return true;
        }
        if (null != MyApp.gFriendsMgr.gFriendGet(0,p2pID,-1)) {
            LogUtils.log( "is existed frd");
            return true;
        }
        return false;
    }
    protected String appP2pID = null;
    // =====================
    private void cmdImgParamSet(int info, int value) {
        AV_ParamSetBean avbean = new AV_ParamSetBean(info, value);
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 1, 4, avbean);
    }

    /**
     * Sets two image parameters on mDevice first, then sends the flip value to the given id and
     * session; toLiveSingleMonitor calls it with flip 1.
     */
    private void cmdDevVidCtrl(String p2pID, int pppp_sit, int flip) {
        IntegerBean iBean = new IntegerBean();
        iBean.setValue(flip);

        cmdImgParamSet(1, 2);// h264 model
        cmdImgParamSet(7, 210);// bps
        IlnkApiMgr.SynCmdSend(p2pID, pppp_sit, 1, 0, iBean);
    }

    /**
     * Sends the phone clock to the device as epoch seconds, plus the time zone in seconds with the
     * sign inverted. For UTC+8, getRawOffset is 28,800,000 ms, giving tz -28800. Daylight saving
     * goes as 1 or 0, and NTP is turned off.
     */
    private void cmdSyncDevTime(String p2pID) {
        DatetimeBean dbean = new DatetimeBean();
        TimeZone tz = TimeZone.getDefault();
        LogUtils.log(   "sync TIME ZONE : " + (((tz.getRawOffset() / 1000) * -1)) + " " + tz.useDaylightTime());
        dbean.setNow((int) (System.currentTimeMillis() / 1000));
        dbean.setTz((tz.getRawOffset() / 1000) * -1);
        dbean.setDaylight(tz.useDaylightTime() ? 1 : 0);
        dbean.setNtp_enable(0);//自定义时间
        dbean.setNtp_ser("time.windows.com");

        IlnkApiMgr.AsynCmdSend(p2pID, 0, 0, 8, dbean);
    }
    // ====================
    private void toLiveSingleMonitor() {
        isDevConnWaiting=false;
        IlnkConstant.isOnDevAddByApConn = false;
        getContextDelegate().hideLoadDialog();
        if (mDevice == null) {
            return;
        }
        LogUtils.log( "LiveSingleMjAty did= " + mDevice.getDevId() + ",mainVer" + mDevice.getvMain());
        // 设置设备时间
        cmdSyncDevTime(mDevice.getDevId());
        cmdDevVidCtrl(mDevice.getDevId(),mDevice.getSit(), 1);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", mDevice.isOnline());
        Intent intent = new Intent(this, LiveSingleMjAty.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        bundle.putBoolean("key_is_monitor", true);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Polls bPermitRet every second on its own thread, then posts onPermissionReady to mHandler
     * and clears mThreadPermission. An interrupt while sleeping ends the thread with a
     * RuntimeException.
     */
    private class PermissionWaitThread extends Thread {

        @Override
        public void run() {
            SystemClock.elapsedRealtime();
            while (!bPermitRet) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
                LogUtils.log("stage nowTime="+SystemClock.elapsedRealtime()+" -->Wait permission\n");
            }
            LogUtils.log("stage nowTime="+SystemClock.elapsedRealtime()+" -->permission get ret OK");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPermissionReady();
                }
            });
            mThreadPermission = null;
        }
    }

    private void notifyOver() {
        LogUtils.log("over.....");
    }

    /**
     * Posts the change to the UI thread so it can be called from any thread; showing sets VISIBLE
     * only when the row is not already visible.
     */
    private void showConnUI(final boolean show){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!show){
                    llScan.setVisibility(View.GONE);
                }else {
                    if(llScan.getVisibility()!=View.VISIBLE){
                        llScan.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.adddevdconn_conn:
                toConnApBySys();
                break;

            case R.id.iv_ssid_id_fit:
                if (null != SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty()){
                    IlnkUtils.isP2pIDLegal(SystemValue.crntSSID);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses what to open from the joined SSID. A matching target plays directly. A legal P2P id
     * opens a found or new device. Any other name opens the target, added to the list if missing.
     * With no target and a non-id SSID, it starts the search thread at a 1 s interval and shows
     * the progress timer; onDestroy restores the normal interval. Without a joined SSID it only
     * shows a toast.
     */
    private void onAccessDev(){
        // 存在连接
        if(SystemValue.crntSSID!=null&&!SystemValue.crntSSID.isEmpty()&&!SystemValue.crntSSID.equalsIgnoreCase("<unknown ssid>")){
            LogUtils.log(  "存在连接-->"+SystemValue.crntSSID+",mDevice="+((null!=mDevice)?mDevice.getDevId():"null"));
            if(null!=mDevice){
                //ssid is connected,so mDevice param should be the ssid string
                if(IlnkUtils.isSameId(SystemValue.crntSSID, mDevice.getDevId())){
                    toLiveSingleMonitor();
                }else{
                    if(IlnkUtils.isP2pIDLegal(SystemValue.crntSSID)){//指定id模式
                        IlnkDevice dev  = (IlnkDevice)MyApp.gFriendsMgr.gDeviceGet(0,SystemValue.crntSSID, -1);
                        if(null==dev){
                            dev = createAndAddDev(SystemValue.crntSSID);
                        }
                        mDevice = dev;
                        startConnDev(dev);
                        toLiveSingleMonitor();
                    }else {//设备名称模式
                        LogUtils.log( "指定设备，检查是否存在于APP，如果存在连接并转到播放，或添加、连接并转到播放");
                        IlnkDevice dev  = (IlnkDevice)MyApp.gFriendsMgr.gDeviceGet(0,mDevice.getDevId(), -1);
                        if(null == dev){//null,add into xlist,
                            createAndAddDev(mDevice.getDevId());
                        }
                        startConnDev(mDevice);//connect
                        toLiveSingleMonitor();
                    }
                }
            }else{
                if(IlnkUtils.isP2pIDLegal(SystemValue.crntSSID)){
                    IlnkDevice dev  = (IlnkDevice)MyApp.gFriendsMgr.gDeviceGet(0,SystemValue.crntSSID, -1);
                    if(null == dev){
                        dev = createAndAddDev(SystemValue.crntSSID);
                    }
                    mDevice = dev;
                    startConnDev(dev);
                    toLiveSingleMonitor();
                }else {
                    //搜索，并等待跳转
                    MyApp.gFriendsMgr.startNodeSrchTh();//确保检索线程已开始
                    MyApp.gFriendsMgr.nodeSrchInterval(1000);
                    tipsWaitConn(true);
                }
            }
        }else {// 无连接
            getContextDelegate().showToast(getString(R.string.mobile_wificonn_nossid));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.log( "------------------------->");
        if(keyCode == KeyEvent.KEYCODE_BACK){
            LogUtils.log(SystemValue.crntSSID + ",--->");
            getContextDelegate().hideLoadDialog();
            toTabMainAty();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Registers at most once, on the application context, for ILNK_ACTION_SVCNOTIFY. On API 33 and
     * later an explicit export flag is passed, and NOT_EXPORTED limits delivery to this app's
     * broadcasts.
     */
    private void registeSvcReceiver(){
        if(baseReceiver==null){
            baseReceiver = new baseSvrReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IlnkConstant.ILNK_ACTION_SVCNOTIFY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().getApplicationContext().registerReceiver(baseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }else {
                getActivity().getApplicationContext().registerReceiver(baseReceiver, filter);
            }
            LogUtils.log( "regist baseReceiver");
        }
    }
    /**
     * Undoes registeSvcReceiver and resets the field so the next onResume can register again;
     * called from onPause.
     */
    private void unRegisteSvcReceiver(){
        if(null!=baseReceiver){
            Context appCtx = getActivity().getApplicationContext();
            if(null!=appCtx) {
                appCtx.unregisterReceiver(baseReceiver);
            }
            baseReceiver = null;
            LogUtils.log("unregist baseReceiver");
        }
    }
    private baseSvrReceiver baseReceiver;
    private class baseSvrReceiver extends IlnkSvcReceiver{
        @Override
        protected void onIlnkNotify(int code, Object data) {
            IlnkDevice dev;
            IlnkFriend frd;
            Bundle bd = new Bundle();
            Message msg = mHandler.obtainMessage();
            {//只在当前页面过滤掉特定的上报命令
                switch (code) {
                    case 1001:
                        dev = (IlnkDevice) data;
                        LogUtils.log(   "getNodeDev Fresh ---->"+((null!=dev)?dev.toString():"null"));
                        finish();
                        break;
                    case 1003:
                        dev = (IlnkDevice) data;
                        LogUtils.log(   "getNodeDev Fresh ---->"+((null!=dev)?dev.toString():"null"));
                        // the refreshed device is the current hotspot: play it
                        if (null != dev && null != SystemValue.crntSSID && !SystemValue.crntSSID.isEmpty()
                                && IlnkUtils.isSameId(dev.getDevId(), SystemValue.crntSSID)) {
                            mDevice = dev;
                            toLiveSingleMonitor();
                        }
                        break;
                    case 1004:
                        dev = (IlnkDevice) data;
                        LogUtils.log(   "getNodeDev Candidate ---->"+((null!=dev)?dev.toString():"null"));
                        bd.putParcelable("data", dev);
                        msg.setData(bd);
                        break;
                    case 1005:
                        IlnkDevice edev =   (IlnkDevice) data;
                        bd.putParcelable("data", (IlnkDevice) data);
                        msg.setData(bd);
                        LogUtils.log("getNodePush ---->"+((null!=edev)?edev.toString():"null"));
                        break;
                    case 2001:
                    case 2002:
                    case 2003:
                        bd.putParcelable("data", (IlnkFriend) data);
                        msg.setData(bd);
                        break;
                    case 2004:
                        frd = (IlnkFriend) data;
                        LogUtils.log("getNodeApp Fresh ---->" + (null != frd ? frd.toString() : "null"));
                        bd.putParcelable("data", frd);
                        msg.setData(bd);
                        msg.sendToTarget();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    /**
     * Reacts to Wi-Fi state, network state, supplicant and connectivity broadcasts. A CONNECTED
     * state sets bConnected and, once the wait timer has reached 100 ticks, shows a toast and
     * finishes.
     */
    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听wifi的打开与关闭，与wifi的连接无关
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                LogUtils.log("WIFI_STATE_CHANGED_ACTION--->" + wifiState);
            }
            //监听wifi连接状态
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    LogUtils.log("NETWORK_STATE_CHANGED_ACTION--->" + state);
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        bConnected = true;
                        if(progressVal>=100) {
                            getContextDelegate().showToast(R.string.tips_apconn_ok);
                            finish();
                        }else{
                            notifyOver();
                        }
                    } else {
                        LogUtils.log(   "---->");
                    }
                }
            }
            //监听wifi的连接状态即是否连上了一个有效无线路由
            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                LogUtils.log("SUPPLICANT_STATE_CHANGED_ACTION");
                /**
                 * ERROR_AUTHENTICATING
                 * 表示密码错误时authenticating failed.
                 */
                int linkWifiResult = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                LogUtils.log( "linkWifiResult -> " + linkWifiResult);
                if (linkWifiResult == 1) {//ERROR_AUTHENTICATING
                    //密码错误处理
                    showConnUI(false);
                    return;
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                LogUtils.log(   "CONNECTIVITY_ACTION");
                //获取联网状态的NetworkInfo对象
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // Only logs network details here; state changes are acted on through the
                // EXTRA_NETWORK_INFO check further down.
                if (Build.VERSION.SDK_INT >= 23) {
                    // android 6.0后提供的新API
                    Network network = connectivityManager.getActiveNetwork();
                    LogUtils.log(   "network: " + (null!=network?network.toString():"null"));
                    if (null != network) {
                        NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
                        LogUtils.log(   "netCapacity: " + (null!=nc?nc.toString():"null"));
                        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                        LogUtils.log(   "properties: " + (null!=linkProperties?linkProperties.toString():"null"));

                    }

                } else { // get WIFI and mobile information
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    String log = "网络状态改变: 无线=" + wifiInfo.isConnected() + " 移动=" + mobileInfo.isConnected();
                    LogUtils.log(log);
                }
                NetworkInfo info1 = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info1 != null) {
                    LogUtils.log( "info.getTypeName():" + info1.getTypeName());
                    LogUtils.log( "getSubtypeName():" + info1.getSubtypeName());
                    LogUtils.log( "getState():" + info1.getState());
                    LogUtils.log( "getDetailedState():" + info1.getDetailedState().name());
                    LogUtils.log( "getDetailedState():" + info1.getExtraInfo());
                    LogUtils.log( "getType():" + info1.getType());
                    // 判断网络连接情况State有CONNECTED,CONNECTING,DISCONNECTED空格DISCONNECTING
                    if (NetworkInfo.State.CONNECTED == info1.getState()) {
                        bConnected = true;
                        if(progressVal>=100) {
                            getContextDelegate().showToast(R.string.tips_apconn_ok);
                            finish();
                        }else{
                            LogUtils.log(   "---->");
                            notifyOver();
                        }
                    } else if (info1.getType() ==ConnectivityManager.TYPE_WIFI&&
                            NetworkInfo.State.DISCONNECTING == info1.getState()) {

                        LogUtils.log(   "---->");
                    }
                }
            }

        }
    }
    @Override
    public void onBackPressed() {
        LogUtils.log( SystemValue.crntSSID + ",--->");
        getContextDelegate().hideLoadDialog();
        toTabMainAty();
        super.onBackPressed();
    }
    /**
     * Clears both add-mode flags, then opens TabMainActivity with CLEAR_TOP, so an existing
     * instance in the task is brought forward and the activities above it are removed.
     */
    private void toTabMainAty(){
        LogUtils.log(   "goto TabMainActivity");
        IlnkConstant.isOnDevAddByApConn = false;
        IlnkConstant.isOnDevAddByCfgWifi = false;
        Intent intent = new Intent(this, TabMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
