/*
 * Shows the ways to add a camera device and opens the matching activity when one is tapped; it
 * also loads feed ads into a layout strip when devices already exist. initViewsAndEvents adjusts
 * the window flags, locks portrait orientation and wires the three option views to the click
 * handling. Only when the global friends manager reports at least one device does it create the ad
 * manager and start loading. Loaded ad views are kept in a list so onDestroy can destroy them, and
 * lifecycle calls reach the ad manager only if it was created. Events with code 120 or 130 close
 * the screen.
 */
package com.dalnovo.cam.ui.aty.device;

import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.ui.aty.setting.AddOnlineDevAty;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.unad.sdk.UNADFeedAd;
import com.unad.sdk.UNADFeedAdView;
import com.unad.sdk.dto.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加设备方式选择ACTIVITY
 */
public class AddDevModeChooseAty extends BaseMyAty implements UITableView.TableClickListener{
    /**
     * Log tag used by the ad-related log lines in this activity.
     */
    private static final String TAG = "UNAD_SDK";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Stays null when no devices exist, which is why the lifecycle methods check it before use.
     */
    private UNADFeedAd mADManager;
    @BindView(R.id.devadd_ll_directconn)
    View vAddDevDirectConn;

    @BindView(R.id.devadd_ll_cfgdevwifi)
    View vAddDevCfgWifi;

    @BindView(R.id.devadd_ll_onlinedev)
    View vAddDevOnline;
    @BindView(R.id.adlayout)
    LinearLayout adlayout;

    /**
     * Holds every loaded ad view so onDestroy can release each one. Views enter this list and
     * adlayout together in onAdLoaded.
     */
    private List<UNADFeedAdView> mAdViewList = new ArrayList<>();

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.hd_str_dev_add);
    }
    
    @Override
    protected void initViewsAndEvents(){
    
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Clearing FLAG_FULLSCREEN here and FLAG_LAYOUT_NO_LIMITS below makes this screen show the
        // status bar and lay out within normal window bounds.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    
        //在有设备的时候进行广告请求
        if(MyApp.gFriendsMgr!=null){
            // A null manager, a null list or an empty list all skip ad setup, which leaves
            // mADManager null.
            List<IlnkDevice> devices = MyApp.gFriendsMgr.gDevicesGet();
            if (devices != null && devices.size() > 0) {
                init();
                startAd();
            }
        }
    }
    
    private void init(){
        // The listener adds each loaded ad view to both the tracking list and adlayout before
        // rendering it. A failed load is only logged, so the strip simply stays empty.
        mADManager = new UNADFeedAd(getActivity(), "YOUR_AD_UNIT_ID",
                                    new UNADFeedAd.AdViewListener() {
                                    @Override
                                        public void onAdLoaded(UNADFeedAdView unadFeedAdView) {
                                            mAdViewList.add(unadFeedAdView);
                                            adlayout.addView(unadFeedAdView);
                                            unadFeedAdView.render();
                                        }
    
                                    @Override
                                    public void onAdClicked(UNADFeedAdView unadFeedAdView) {
                                        
                                    }
    
                                    @Override
                                      public void onAdFailed(AdError adError) {
                                            Log.e(TAG, "onAdViewFailed.....msg:" + adError.getMessage());
                                    }
    
                                    @Override
                                    public void onAdOpen(UNADFeedAdView unadFeedAdView) {
                                    
                                    }
    
                                    @Override
                                      public void onAdClose(UNADFeedAdView unadFeedAdView) {
                                            Toast.makeText(getActivity(), "关闭", Toast.LENGTH_LONG).show();
                                            // Closing removes the view from the layout only. It
                                            // stays in mAdViewList and is destroyed with the rest
                                            // in onDestroy.
                                            adlayout.removeView(unadFeedAdView);
                                    }
                                                                   });
}
    
    /**
     * 请求广告
     */
    public void startAd() {
        // Assumes init has already created mADManager; in this class it is called only directly
        // after init.
        Log.e(TAG, "start load ad......");
        mADManager.loadAd();
    }

    private void initView(){
        // The activity itself is the listener for all three option views, and onClickView switches
        // on these same three IDs.
        vAddDevDirectConn.setOnClickListener(this);
        vAddDevCfgWifi.setOnClickListener(this);
        vAddDevOnline.setOnClickListener(this);
    }

    @Override
    protected void onXEventRecv(EdwinEvent<?> edwinEvent) {
        super.onXEventRecv(edwinEvent);
        LogUtils.log("receive event : " + edwinEvent.getEventCode());
        // Codes 120 and 130 both finish the activity, and the isFinishing check avoids finishing a
        // screen that is already closing. Any other code does nothing beyond the base handling and
        // logging above.
        switch (edwinEvent.getEventCode()) {
            case 120:
            case 130:
                if(getActivity() != null && !isFinishing()){
                    finish();
                }
                break;
        }
    }
    
    @Override
    public void onTableClick(ViewItem viewItemClick) {
        viewItemClick.getViewId();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Forwarded only when ads were set up, matching the condition in initViewsAndEvents.
        if (mADManager != null) {
            mADManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        if (mADManager != null) {
            mADManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Ad views are destroyed first, then the manager is released, and only after both does the
        // base onDestroy run.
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
    
    @Override
    protected void onClickView(View v) {
        // Each option ID maps to one add-device activity. Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.devadd_ll_directconn:
                getContextDelegate().gotoActivity(AddDevByApConnAty.class);
                break;
            case R.id.devadd_ll_cfgdevwifi:
                getContextDelegate().gotoActivity(AddAndCfgDevWifi.class);
                break;
            case R.id.devadd_ll_onlinedev:
                getContextDelegate().gotoActivity(AddOnlineDevAty.class);
                break;
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.aty_choose_add_mode;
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
    protected boolean isBindEventBusHere() {
        return true;
    }
}
