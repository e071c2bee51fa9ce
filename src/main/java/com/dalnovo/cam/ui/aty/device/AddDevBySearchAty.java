/*
 * Searches the local network for cameras and lists the ones not yet known, so the user can open an
 * add screen for one. A background Runnable calls IlnkApiMgr.DevSearch and filters out the app's
 * own ID, saved devices and friends. It posts each remaining hit to the main thread, which
 * validates the hit and appends it to devList, the list the adapter shows. A 200 ms interval
 * advances progressVal and the progress bar; when the search call returns, progressVal jumps to
 * 98. At 100 the timer and search are stopped, and either the list or the empty view is shown.
 */
package com.dalnovo.cam.ui.aty.device;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.DevAddAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.ui.aty.setting.AddOnlineDevAty;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pNodeBase;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.database.TbIlnkDev;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.log.XLog;
import com.nicky.framework.progressbar.CircularProgressBar;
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

public class AddDevBySearchAty extends BaseP2PAty implements AdapterView.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    @BindView(R.id.addsearch_confirm)
    Button btnAddConfirm;
    @BindView(R.id.ly_all)
    View viewAll;
    @BindView(R.id.lv_dev)
    ListView lvDev;
    @BindView(R.id.ly_empty)
    View emptyView;
    @BindView(R.id.ly_bg_enable)
    View lyBgEnable;
    @BindView(R.id.iv_refresh)
    Button ivRefresh;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_back)
    View flBack;
    @BindView(R.id.devsearch_rl_lst)
    View rlDevLstView;
    /**
     * Replaced by a new Thread for every search, because a Thread that has started can't be
     * started again.
     */
    private Thread searchThreadNew;

    @BindView(R.id.adlayout)
    LinearLayout adlayout;

    /**
     * Loaded ad views are kept here so onDestroy can destroy each one.
     */
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();

    private UNADFeedAd mADManager;

    private final static String TAG = "UNAD_SDK";

    @BindView(R.id.pb_search)
    CircularProgressBar pbSearch;

    /**
     * Shared by the timer, which adds 1 per tick, and by notifyOver, which sets 98 once the search
     * returns; both write on the main thread. Starting from 0 with no early finish, the value
     * reaches 100 on the 100th tick, about 20 s in.
     */
    private int progressVal = 0;

    private DevAddAdapter mAddAdapter;

    /**
     * Backing list handed to the adapter, so adding to it and calling notifyDataSetChanged updates
     * the ListView. It is never cleared here, which is why repeated searches rely on chkIfExisted.
     */
    private List<IlnkDevice> devList = new ArrayList<IlnkDevice>();
    private List<IlnkDevice> mDbDevList;

    /**
     * Holds the progress timer subscriptions; clear disposes them, which stops the ticks.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean searchStop = true;

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Saved devices read from the database when the screen is set up.
        mDbDevList = TbIlnkDev.shareInstance(this).getDevices();

        LayoutInflater.from(this);
        mAddAdapter = new DevAddAdapter(this, devList);
        lvDev.setAdapter(mAddAdapter);
        mAddAdapter.setOnMenuClickListener(new DevAddAdapter.OnMenuClickListener() {
            @Override
            public void onAddClick(IlnkDevice ilnkDevice) {
                toAddOnline(ilnkDevice, true);
            }
        });

        // Only the progress timer starts here; the search thread itself is started in onResume.
        disposables.add(getTimerObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getTimerObserver()));

        btnAddConfirm.setOnClickListener(this);
        lvDev.setOnItemClickListener(this);
        lyBgEnable.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        flBack.setOnClickListener(this);


        // Ads are set up only when the friends manager exists and already holds at least one
        // device. With none the method returns early, and since this is the last step nothing else
        // is skipped.
        if (MyApp.gFriendsMgr != null) {
            List<IlnkDevice> devices = MyApp.gFriendsMgr.gDevicesGet();
            if (devices == null || devices.size() <= 0) {
                return;
            }
            init();
            startAd();
        }

    }

    /**
     * Creates the ad manager with a listener. A loaded view is remembered, added to adlayout and
     * rendered, and a closed one is removed from the layout; failures are only logged. startAd
     * depends on this having run first, because mADManager is null until then.
     */
    private void init() {
        //参数1:当前activity
        //参数2:广告位id
        //参数3:监听回调
        mADManager =
                new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID", new UNADFeedAd.AdViewListener() {
                    @Override
                    public void onAdLoaded(UNADFeedAdView view) {
                        mAdViewList.add(view);
                        adlayout.addView(view);
                        view.render();
                    }

                    @Override
                    public void onAdFailed(AdError error) {
                        Log.e(TAG, "onAdViewFailed....." + "msg:" + error.getMessage());
                    }

                    @Override
                    public void onAdClose(UNADFeedAdView view) {
                        Toast.makeText(getActivity(), "关闭", Toast.LENGTH_LONG).show();
                        adlayout.removeView(view);
                    }

                    @Override
                    public void onAdClicked(UNADFeedAdView view) {
                    }

                    @Override
                    public void onAdOpen(UNADFeedAdView view) {
                    }
                });
    }

    // 加载广告集合
    public void startAd() {
        Log.e(TAG, "start load ad......");
        mADManager.loadAd();
    }

    /**
     * Sets a blank title and no navigation icon, then installs the toolbar as the support action
     * bar.
     */
    @Override
    protected void initToolBar() {
        //标题
        toolbar.setTitle("");
        toolbar.setNavigationIcon(null);
        toolbar.setLeft(0);

        //设置工具栏
        getActivity().setSupportActionBar(toolbar);
    }

    @Override
    public View getVaryTargetView() {
        return viewAll;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_add_auto;
    }

    @Override
    protected boolean initPrepareData() {
        return true;
    }

    /**
     * Handles clicks for the views registered in initViewsAndEvents; lyBgEnable has no case and
     * falls through to the empty default.
     */
    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            // Refresh resets progress to 0, hides the empty view and shows the progress overlay.
            // It then starts a new search thread and a new timer, so the cycle runs again; earlier
            // results stay in devList.
            case R.id.iv_refresh:
                showEmpty(false);
                progressBar.setProgress(0);
                progressVal = 0;
                emptyView.setVisibility(View.GONE);
                btnAddConfirm.setEnabled(true);
                progressBar.setVisibility(View.VISIBLE);
                lyBgEnable.setVisibility(View.VISIBLE);
                startSearchNew();
                disposables.add(getTimerObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(getTimerObserver()));
                break;
            // With no device, toAddOnline sends only the key_dev_online flag.
            case R.id.addsearch_confirm:
                toAddOnline(null, true);
                break;
            case R.id.iv_back:
            case R.id.fl_back:
                finish();
                break;
            default:

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mADManager != null) {
            mADManager.onResume();
        }
        startSearchNew();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mADManager != null) {
            mADManager.onPause();
        }
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        stopSearchNew();

        if (mAdViewList != null) {
            for (UNADFeedAdView view : mAdViewList) {
                view.destroy();
            }
        }
        if (mADManager != null) {
            mADManager.release();
        }
        super.onDestroy();
    }

    /**
     * Registers the checked devices. An empty selection only shows a toast. Otherwise the timer
     * and search are stopped and the overlay hidden, and each device is given the user, password
     * and reconnect settings below. The list is then added to the friends manager, two events are
     * posted and the screen closes.
     */
    private void addDevice() {
        List<IlnkDevice> devListSelected = mAddAdapter.getCheckedDatas();
        if (devListSelected.isEmpty()) {
            getContextDelegate().showToast(getString(R.string.none_device));
            return;
        }

        disposables.clear();
        stopSearchNew();

        progressBar.setVisibility(View.GONE);
        lyBgEnable.setVisibility(View.GONE);

        XLog.i(TAG, "post event : EVENT_DEV_ADD");
        for (IlnkDevice dev : devListSelected) {
            dev.getDevId().substring(0, 3);

            dev.setUser("admin");
            dev.setPwd("admin");
            dev.setReConnTimes(0);
            dev.setAutoConn(5);
        }
        MyApp.gFriendsMgr.gDevlistAddDevs(devListSelected);
        postEdwinEvent(110, devListSelected);
        postEdwinEvent(120);
        finish();
    }


    /**
     * Runs one search call on a worker thread. Results are read here, but each list change is
     * posted with runOnUiThread because devList backs the adapter.
     */
    private class NewSearchThread
            implements Runnable {
        @Override
        public void run() {
            XLog.d(TAG, "startSearch1");


            // The same 16 is passed to DevSearch as its first argument, and only the first devCnt
            // slots are read. A count of 0 or less goes straight to notifyOver.
            P2pNodeBase[] devLst = new P2pNodeBase[16];
            int devCnt = IlnkApiMgr.DevSearch(16, 3, devLst);
            if (devCnt > 0) {
                for (int i = 0; i < devCnt; i++) {
                    final P2pNodeBase base = devLst[i];
                    XLog.d(TAG, base.toString());
                    final String did = IlnkUtils.formatP2pID(base.getsID().trim());
                    final String name = base.getsName().trim();
                    final String ip = base.getsIP().trim();
                    final int deviceType = base.getiType();

                    // Copied into a final local so the posted Runnable can use it; it also becomes
                    // the suffix of the "Ipc" name for unnamed devices.
                    final int index = i;
                    LogUtils.log("onSearchResult :" + i + "," + devLst.toString());
                    // The existence check uses the raw trimmed ID, while the posted call receives
                    // the formatted one.
                    if (!isDevExist(base.getsID().trim())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onNewDevSearched(index, did, name, deviceType);
                            }
                        });
                    }


                }
            }
            // Runs after the loop whether or not anything was found, moving progress close to its
            // end.
            notifyOver();
        }
    }

    /**
     * Sets progressVal to 98 on the main thread, so two more timer ticks (about 400 ms) bring it
     * to 100 and trigger the finish in updateProgress.
     */
    private void notifyOver() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressVal = 98;
            }
        });
    }

    private void startSearchNew() {
        if (searchThreadNew == null) {
            searchThreadNew = new Thread(new NewSearchThread());
        } else {
            searchThreadNew = null;
            searchThreadNew = new Thread(new NewSearchThread());
        }
        searchThreadNew.start();
    }

    /**
     * Requests interruption of the most recent search thread, if there is one.
     */
    private void stopSearchNew() {
        if (searchThreadNew != null) {
            searchThreadNew.interrupt();
        }
    }

    /**
     * Called on the main thread from the timer's onNext. Below 100 the bar shows progressVal. At
     * 100 or more the timer is disposed, the search interrupted and the overlay hidden, and the
     * list or the empty view is shown depending on whether devList has entries; for example, two
     * results keep the list visible.
     */
    private synchronized void updateProgress() {
        if (progressVal < 100)
            progressBar.setProgress(progressVal);
        if (progressVal >= 100) {
            disposables.clear();
            stopSearchNew();

            lyBgEnable.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            if (!devList.isEmpty()) {
                showEmpty(false);
            } else {
                showEmpty(true);
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.log("---------onItemClick " + position);
        mAddAdapter.toggleCheck(position);
        toAddOnline(devList.get(position), false);
    }

    /**
     * Reads the app's own P2P ID from MyApp.p2pParam on first use. Returns true when the searched
     * ID is the app's own, a saved device or a friend, so those never reach the list. Called on
     * the search thread.
     */
    private boolean isDevExist(String did) {

        if (appP2pID == null) {
            LogUtils.log("appP2pID=null");
            appP2pID = MyApp.p2pParam.getP2pID();
        }
        if (appP2pID != null && IlnkUtils.isSameId(did, appP2pID)) {
            LogUtils.log("is localID");

            return true;
        }
        LogUtils.log("localID=" + (appP2pID != null ? appP2pID : "null"));
        if (MyApp.gFriendsMgr.gDeviceGet(0, did, -1) != null) {
            LogUtils.log("is existed dev");
            return true;
        }
        if (MyApp.gFriendsMgr.gFriendGet(0, did, -1) != null) {
            LogUtils.log("is existed frd");
            return true;
        }

        return false;
    }

    /**
     * Prevents duplicates in devList, since every repeated search appends to the same list.
     */
    private boolean chkIfExisted(String did) {
        for (int i = 0; i < devList.size(); i++) {
            if (IlnkUtils.isSameId(did, devList.get(i).getDevId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Main-thread handler for one search hit. It rejects an empty ID with a toast and drops an ID
     * that is already listed. It replaces the names noMac and oldNode with the default name, and
     * names a hit with an empty name "Ipc" plus its index, so the third hit becomes Ipc2.
     */
    private void onNewDevSearched(int devNo, String did, String name, int deviceType) {
        if (StringUtils.isEmpty(did)) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }

        if (chkIfExisted(did)) {
            LogUtils.log("did is existed=" + did);
            return;
        }
        if (name.equalsIgnoreCase("noMac") || "oldNode".equalsIgnoreCase(name)) {
            name = IlnkConstant.DEFAULT_DEV_NAME;
        }
        if (StringUtils.isEmpty(name)) {
            name = "Ipc" + devNo;
        }

        // The ID must consist only of letters and digits once hyphens are removed. For example,
        // ABC-123-XYZ becomes ABC123XYZ and passes, while an ID containing a space or an
        // underscore fails with a toast.
        String pattern = "^[A-Za-z0-9]+$";
        String tempStr = did.replace("-", "");
        Pattern patternMatcher = Pattern.compile(pattern);
        Matcher m = patternMatcher.matcher(tempStr);
        if (!m.matches()) {
            getContextDelegate().showToast(R.string.pppp_status_invalid_id);
            return;
        }
        // autoPass becomes the default password only when the phone's current SSID is itself a
        // legal P2P ID equal to this device's ID; otherwise it stays null. It is then passed to
        // the SharedPreferences lookup keyed by the formatted ID.
        String autoPass = null;
        if (IlnkConstant.crntSSID != null && !IlnkConstant.crntSSID.isEmpty() && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)
                && IlnkUtils.isSameId(IlnkConstant.crntSSID, did)) {
            autoPass = IlnkConstant.DEFAULT_DEV_PWD;
        }

        did = IlnkUtils.formatP2pID(did);
        IlnkDevice device = IlnkUtils.buildDevice(did, name, SharedPreferencesUtil.getStringData(getActivity(), did, autoPass));
        // The device enters the list only if buildDevice returns one. Its name is also stored as
        // its MAC address, and its user and password are left empty.
        if (device != null) {
            device.setMacAddr(name);
            device.setType(deviceType);
            device.setShareable(true);
            device.setUser("");
            device.setPwd("");
            devList.add(device);
            mAddAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts to the main thread so it can be called from any thread; true shows the empty view in
     * place of the device list.
     */
    private void showEmpty(final boolean bEmpty) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bEmpty) {
                    rlDevLstView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    rlDevLstView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * A given device is passed as a Parcelable under key_dev_info, and isTip is then ignored; with
     * null, only the isTip flag is sent, under key_dev_online.
     */
    private void toAddOnline(IlnkDevice ilnkDevice, boolean isTip) {
        Bundle bundle = new Bundle();
        if (ilnkDevice != null) {
            bundle.putParcelable("key_dev_info", ilnkDevice);
        } else {
            bundle.putBoolean("key_dev_online", isTip);
        }
        getContextDelegate().gotoActivity(AddOnlineDevAty.class, bundle);
    }

    //--------------------------------  进度条----------------------------------
    private Observable<? extends Long> getTimerObservable() {
        // Emits 0, 1, 2 and so on, the first at once and then every 200 ms; callers subscribe on
        // the io scheduler and observe on the main thread.
        return Observable.interval(0, 200, TimeUnit.MILLISECONDS);

    }

    private DisposableObserver<Long> getTimerObserver() {
        return new DisposableObserver<Long>() {

            // Each tick adds one to progressVal and lets updateProgress decide whether the search
            // is over.
            @Override
            public void onNext(Long value) {
                // 此处动画更新进度条.
                progressVal++;
                updateProgress();
            }

            @Override
            public void onError(Throwable ex) {
                XLog.e(TAG, " onError : " + ex.getMessage());
            }

            @Override
            public void onComplete() {
                XLog.d(TAG, " onComplete");
            }
        };
    }

    //----------------------- 虚方法-------------------
    @Override
    protected void onDevPush(IlnkDevice dev) {
    }

    /**
     * These P2P callbacks from the base class are left empty because this screen does not react to
     * them.
     */
    @Override
    protected void onP2PNotify() {
    }

    @Override
    protected void onP2PStatusChanged() {
    }

    @Override
    protected void onP2PUserAuthencaed() {
    }

    @Override
    protected void onP2PFileTrans(Object path, int isSuccess) {
    }

    @Override
    protected void onP2PStatusChangeEx(String id, int status) {

    }

}
