/*
 * Screen for adding a camera by its P2P ID. The user types the ID, name and password, or the form
 * is filled from a device passed in the intent, a QR scan event, or a LAN search result picked in
 * a chooser. Confirming checks and formats the ID, adds the device to the global friends manager,
 * posts two events and returns to the main tab screen. A LAN search runs on a worker thread and
 * hands each unknown node to the UI thread, where it goes into devList; the chooser dialog then
 * lists devList. A feed ad is created only when the manager already holds devices, and it follows
 * the activity's resume, pause and destroy calls.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.dalnovo.cam.ui.aty.device.AddDevByQrScanAty;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.widget.XEditText;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 在线添加设备
 */
public class AddOnlineDevAty extends BaseMyAty implements TextView.OnEditorActionListener, TextWatcher {
    /**
     * The views below are assigned by AddOnlineDevAty_ViewBinding from the layout, and every
     * lookup is required.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_id)
    XEditText etId;
    @BindView(R.id.et_name)
    XEditText etName;
    @BindView(R.id.et_pwd)
    XEditText etPwd;
    @BindView(R.id.addonline_confirm)
    Button btnAddConfirm;
    @BindView(R.id.addonline_search)
    Button btnLanSearch;
    @BindView(R.id.addonline_qrscan)
    Button btnQrScan;
    @BindView(R.id.adlayout)
    LinearLayout adlayout;



    /**
     * Message codes for mHandler; MSG_REFRESH_CFG makes it refill the edit fields from
     * mChoosedDev.
     */
    private static final int MSG_REFRESH_CFG = 11101;
    private static final int MSG_REFRESH_SEARCHRET = 11102;
    private Handler mHandler;

    /**
     * Taken from the intent's key_dev_online extra; when it is true and no device was passed, the
     * search and scan buttons are hidden at start.
     */
    private boolean isHideOpr = false;
    /**
     * The device whose ID and name fill the form; it comes from the intent, a QR scan event or the
     * search chooser, and updateDevEditUI reads it.
     */
    private IlnkDevice mChoosedDev = null;

    /**
     * The most recently started search thread; startSearchNew replaces it on every search.
     */
    private Thread searchThreadNew;

    /** 处理无效订阅，避免内存消耗 **/
    private final CompositeDisposable disposables = new CompositeDisposable();

    /** 处理search到的设备数据 **/
    private List<IlnkDevice> devList = new ArrayList<>();

    @Override
    protected boolean initPrepareData() {
        // With no intent, mChoosedDev stays null and isHideOpr stays false.
        if (fromIntent != null) {
            mChoosedDev = fromIntent.getParcelableExtra("key_dev_info");
            isHideOpr   = fromIntent.getBooleanExtra("key_dev_online", false);
        }
        return super.initPrepareData();
    }

    private void initHandle() {
        // The handler is bound to the main looper, so handleMessage can update views whatever
        // thread sends the message.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_CFG:
                        updateDevEditUI(false);
                        break;
                }
            }
        };
    }

    /**
     * Copies mChoosedDev into the form and always puts the default device password in the password
     * field. A name equal to the ID, compared ignoring case, is replaced on the device object
     * itself by the default device name. A true bUpdateId hides the search and scan buttons; false
     * never shows them again.
     */
    private void updateDevEditUI(boolean bUpdateId) {
        if(mChoosedDev != null) {
            if (mChoosedDev.getName().equalsIgnoreCase(mChoosedDev.getDevId())) {
                mChoosedDev.setDevName(IlnkConstant.DEFAULT_DEV_NAME);
            }
            etName.setText(mChoosedDev.getName());
            etId.setText(mChoosedDev.getDevId());
            etPwd.setText(IlnkConstant.DEFAULT_DEV_PWD);
        }
        if(bUpdateId) {
            btnLanSearch.setVisibility(View.GONE);
            btnQrScan.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_add_online;
    }

    @Override
    protected void initToolBar() {
        this.initCommonToorBar(toolbar);
        this.tvTitle.setText(R.string.hd_str_dev_onlineadd);
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Clears the full-screen and no-limits flags so the layout stays inside the system bars.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(lp);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // This activity handles the clicks, and onClickView picks the action by view id.
        btnAddConfirm.setOnClickListener(this);
        btnLanSearch.setOnClickListener(this);
        btnQrScan.setOnClickListener(this);
        etId.setOnEditorActionListener(this);
        etName.setOnEditorActionListener(this);

        etId.addTextChangedListener(this);
        etName.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);

        initHandle();
        // A device passed in always hides search and scan; otherwise the buttons are hidden only
        // when isHideOpr is set.
        if(mChoosedDev != null)
            updateDevEditUI(true);
        else
            updateDevEditUI(isHideOpr);


        //在线添加时根据设备列表决定是否加载广告
        if (MyApp.gFriendsMgr != null) {
            // This local list hides the devList field and is used only to decide whether to create
            // and load the ad.
            List<IlnkDevice> devList = MyApp.gFriendsMgr.gDevicesGet();
            if (null != devList && devList.size() > 0) {
                init();
                startAd();
            }
        }
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.addonline_confirm:
                addDevice();
                break;
            case R.id.addonline_search:
                searchDev();
                break;
            case R.id.addonline_qrscan:
                toQrScan();
                break;
        }
    }

    /**
     * Opens the QR scanner with key_qrscan_type set to 3; both the scan button and the menu item
     * use it.
     */
    private void toQrScan() {
        Bundle b = new Bundle();
        b.putInt("key_qrscan_type", 3);
        getContextDelegate()
                .gotoActivity(AddDevByQrScanAty.class, b);
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        switch (event.getEventCode()) {
            // mChoosedDev is set before the null check, so an unreadable scan also clears an
            // earlier choice and shows the invalid QR toast.
            case 240:
                IlnkDevice dev_info = (IlnkDevice) event.getData();
                mChoosedDev = dev_info;
                if (null == dev_info) {
                    getContextDelegate().showToast(getString(R.string.invalid_qr_code));
                    return;
                }
                LogUtils.log("get scanresult: " + dev_info.toString());
                // The refresh goes through mHandler so the fields update on the main thread,
                // whichever thread delivered the event.
                mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (ClickUtil.isFastClick(getActivity(), v)) {
                    return true;
                } else {
                    switch (v.getId()) {
                        case R.id.et_id:
                            etName.requestFocus();
                            return true;
                        case R.id.et_name:
                            etId.requestFocus();
                            return true;
                        case R.id.et_user:
                            etPwd.requestFocus();
                            return true;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!StringUtils.isEmpty(etId.getText().toString().trim())
                && !StringUtils.isEmpty(etName.getText().toString().trim())) {
            StringUtils.isEmpty(etPwd.getText().toString().trim());
        }
    }

    /**
     * Stays null when the manager had no devices, which is why the lifecycle methods check it.
     */
    private UNADFeedAd mADManager;
    private static final String TAG = "UNAD_SDK"; //广告测试日志tag
    /**
     * Every loaded ad view is kept here so onDestroy can destroy it, even after a close removed it
     * from adlayout.
     */
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();

    private void init(){
        String unitId = "YOUR_AD_UNIT_ID";
        // Each loaded ad is appended to adlayout and rendered; a closed ad leaves the layout but
        // stays in mAdViewList.
        mADManager = new UNADFeedAd(getActivity(), unitId , new UNADFeedAd.AdViewListener(){

            @Override
            public void onAdLoaded(UNADFeedAdView adView) {
                //成功加载
                mAdViewList.add(adView);
                adlayout.addView(adView);
                adView.render();
            }

            @Override
            public void onAdFailed(AdError adError) {
                Log.e(TAG,"onAdViewFailed.....msg:"+adError.getMessage());
            }

            @Override
            public void onAdOpen(UNADFeedAdView adView) {

            }

            @Override
            public void onAdClicked(UNADFeedAdView adView) {

            }

            @Override
            public void onAdClose(UNADFeedAdView adView) {
                // 广告关闭时回调
                Toast.makeText(getActivity(),"关闭",Toast.LENGTH_LONG).show();
                adlayout.removeView(adView);
            }

        });
    }
    public void startAd(){
        Log.e(TAG,"start load ad......");
        // Must run after init, because mADManager is created only there.
        mADManager.loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded only when the ad loader exists; onPause below does the same.
        if(null != mADManager){
            mADManager.onResume();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        if(null != mADManager){
            mADManager.onPause();
        }
    }
    @Override
    protected void onDestroy() {
        // Disposes every search ticker subscription so the 200 ms intervals stop with the
        // activity.
        disposables.clear();
        if(null != mAdViewList){
            for(UNADFeedAdView item:mAdViewList)
                item.destroy();
        }
        if(null != mADManager){
            mADManager.release();
        }
        super.onDestroy();
    }

    /**
     * A null from formatP2pID means the text could not be read as an ID. The formatted ID must be
     * letters and digits once dashes are removed: ABC-123 reduces to ABC123 and passes, but an
     * underscore or a space fails. A -1 from gDevlistAddDevs means the device is already held, so
     * the screen stays open.
     */
    private void addDevice() {
        String id = IlnkUtils.formatP2pID(etId.getText().toString().trim());
        if (id != null) {
            String name = etName.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();
            String regServerStr = "^[A-Za-z0-9]+$";
            Pattern patterns = Pattern.compile(regServerStr);
            Matcher matcher = patterns.matcher(id.replace("-", ""));
            if (matcher.matches()) {
                IlnkDevice add_device = IlnkUtils.buildDevice(id, name, pwd);
                if (null != add_device) {
                    List<IlnkDevice> online_devs = new ArrayList<>();
                    online_devs.add(add_device);
                    if (MyApp.gFriendsMgr.gDevlistAddDevs(online_devs) == -1) {
                        getContextDelegate().showToast(getString(R.string.device_exists));
                        return;
                    }
                    postEdwinEvent(110, online_devs);
                    postEdwinEvent(120);
                }
            } else {
                getContextDelegate().showToast(getString(R.string.pppp_status_invalid_id));
                return;
            }
        } else {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        // Reached after a successful add, and also when buildDevice returned null; every error
        // path above returns first.
        toTabMainAty();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_qrcode, menu);
        // Posted so the lookup runs after the current message, once the toolbar may have created
        // the item's view; if it still finds nothing, no long-click listener is attached.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                View view_scan = AddOnlineDevAty.this.findViewById(R.id.item_scan);
                if (view_scan != null) {
                    view_scan.setOnLongClickListener(mMenuItemLongClickListener);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.item_scan).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_scan) {
            toQrScan();
        }
        return super.onOptionsItemSelected(item);
    }

    //-------------------- 搜索设备逻辑

    private Observable<? extends Long> getTimerObservable() {
        // Emits 0, 1, 2 and so on, starting at once and then every 200 ms, until it is disposed.
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS); // 200ms
    }

    private DisposableObserver<Long> getTimerObserver() {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                //doNothing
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
     * Starts the search thread, a ticker whose values are ignored, and a loading dialog with a 15
     * * 1000 = 15000 ms timeout. The search thread closes the dialog through showDevsLst, and the
     * timeout only sends MSG_REFRESH_SEARCHRET.
     */
    private void searchDev() {
        startSearchNew();
        // Each search adds another subscription, and all of them last until onDestroy clears
        // disposables.
        disposables.add(getTimerObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getTimerObserver()));
        getContextDelegate().showLoadDialog(getString(R.string.hd_tips_onsearching), new EdwinTimeoutCallback(15*1000) {
            @Override
            public void onTimeOut() {
                mHandler.sendEmptyMessage(MSG_REFRESH_SEARCHRET);
            }
        },null);
    }

    /**
     * Always starts a fresh thread; the reference to the earlier one is simply dropped.
     */
    private void startSearchNew() {
        if (searchThreadNew == null) {
            searchThreadNew = new Thread(new NewSearchThread());
        } else {
            searchThreadNew = null;
            searchThreadNew = new Thread(new NewSearchThread());
        }
        searchThreadNew.start();
    }

    private void stopSearchNew() {
        if (searchThreadNew != null)
            searchThreadNew.interrupt();
    }

    private class NewSearchThread implements Runnable {
        @Override
        public void run() {
            XLog.d(TAG, "" + "startSearch1");
            int recCnt;
            // nodes has 16 slots, matching the first argument to DevSearch, and the returned count
            // says how many leading entries are read.
            P2pNodeBase nodes[] = new P2pNodeBase[16];
            recCnt = IlnkApiMgr.DevSearch(16, 3, nodes);
            if (recCnt > 0) {
                String did, dev_name, dev_ip;
                int type = 1;
                for (int i = 0; i < recCnt; i++) {
                    did = IlnkUtils.formatP2pID(nodes[i].getsID().trim());
                    dev_name = nodes[i].getsName().trim();
                    dev_ip = nodes[i].getsIP().trim();
                    type = nodes[i].getiType();
                    LogUtils.log("onSearchResult :" + i + "," + nodes[i].toString());
                    // The known-device check uses the raw trimmed ID, while onNewDevSearched gets
                    // the formatted one.
                    if(!isDevExist(nodes[i].getsID().trim())) {
                        // devList and the views belong to the UI thread, so each result is handed
                        // there, ahead of showDevsLst below.
                        final int num = i;
                        // Copied into finals so each Runnable captures this iteration's values,
                        // not the loop variables that change.
                        final String fDid = did, fName = dev_name;
                        final int fType = type;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onNewDevSearched(num, fDid, fName, fType);
                            }
                        });
                    }
                }
            }
            // Runs even when nothing was found, so the loading dialog is always closed and the
            // empty-result toast can show.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDevsLst();
                }
            });
        }
    }

    /**
     * Runs on the UI thread for each new node the search thread finds. Empty IDs, IDs that are
     * not alphanumeric once dashes are removed, and IDs already in devList are dropped. A node
     * without a name gets "Ipc" plus its index, so index 2 becomes "Ipc2".
     */
    private void onNewDevSearched(int num, String did, String dev_name, int type) {
        String name = "";
        if (StringUtils.isEmpty(did)) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        if (chkIfExisted(did)) {
            LogUtils.log("did is existed=" + did);
            return;
        }

        if (StringUtils.isEmpty(dev_name)){
            name = "Ipc" + num;
        }else{
            name = dev_name;
        }
        String regServerStr = "^[A-Za-z0-9]+$";
        Pattern patterns = Pattern.compile(regServerStr);
        Matcher matcher = patterns.matcher(did.replace("-", ""));
        if (!matcher.matches()) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        // Uses a password stored under the device ID in shared preferences, or the default device
        // password if none is stored.
        String pwd = SharedPreferencesUtil.getStringData(this,did,IlnkConstant.DEFAULT_DEV_PWD);
        IlnkDevice search_result = IlnkUtils.buildDevice(did, null, pwd);
        if (search_result != null) {
            search_result.setDevId(did);
            // The display name, either given or IpcN, is stored through setMacAddr.
            search_result.setMacAddr(name);
            search_result.setType(type);
            search_result.setShareable(true);
            search_result.setUser("admin");
            search_result.setPwd("admin");
            devList.add(search_result);
        }
        // Enables the confirm button once devList holds at least one device, unless the activity
        // is finishing.
        if (!devList.isEmpty())
            if (!this.isFinishing()) {
                btnAddConfirm.setEnabled(true);
            }
    }

    /**
     * Hides the loading dialog first. devList is never cleared, so the chooser also lists results
     * from earlier searches on this screen. A pick copies that device into the form and hides no
     * buttons.
     */
    private void showDevsLst() {
        getContextDelegate().hideLoadDialog();
        if (devList.isEmpty()) {
            getContextDelegate().showToast(R.string.tips_empty_search);
            return;
        }
        new ChooseDialog<IlnkDevice>()
                .setTitle(getString(R.string.search_result))
                .setListDatas(devList)
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<IlnkDevice>() {
                    @Override
                    public void onItemChoose(int pos, IlnkDevice choosedItem) {
                        mChoosedDev = choosedItem;
                        updateDevEditUI(false);
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Checks both the device list and the friend list of gFriendsMgr, and a hit in either keeps
     * the node out of the results.
     */
    private boolean isDevExist(String id) {
        if (MyApp.gFriendsMgr.gDeviceGet(0, id, -1)!=null){
            LogUtils.log("is existed dev");
            return true;
        }
        if (MyApp.gFriendsMgr.gFriendGet(0,id,-1)!=null){
            LogUtils.log("is existed frd");
            return true;
        }
        return false;
    }

    /**
     * Matches with IlnkUtils.isSameId rather than equals, so duplicates within the results follow
     * that helper's rules.
     */
    private boolean chkIfExisted(String str) {
        for (int i = 0; i < devList.size(); i++) {
            if (IlnkUtils.isSameId(str, devList.get(i).getDevId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        toTabMainAty();
        super.onBackPressed();
    }

    /**
     * Clears both global add-mode flags, then brings TabMainActivity forward; CLEAR_TOP closes any
     * activities above an existing instance in the task.
     */
    private void toTabMainAty() {
        LogUtils.log("goto TabMainActivity");
        IlnkConstant.isOnDevAddByApConn = false;
        IlnkConstant.isOnDevAddByCfgWifi = false;
        Intent it = new Intent(this, TabMainActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }
}
