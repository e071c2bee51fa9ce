/*
 * An Android screen for viewing and editing a camera device's Wi-Fi settings over a P2P link. It
 * takes a WifiSettingBean from the launching intent and keeps it as a baseline in mOrigWifi, while
 * edits go into a clone in mWifiSettingBean. The text fields, the DHCP switch and a picked scan
 * row all write into that clone. Scan requests go out through IlnkApiMgr, and results come back on
 * the P2P callback, where they are gathered into wifiList and posted to a main-looper Handler that
 * refreshes the list adapter. Saving runs only when the clone differs from the baseline: a dialog
 * summarizes the settings, then the bean is sent and the screen closes after a timeout.
 */
package com.dalnovo.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.WifiAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.ChooseValueItem;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.ui.dlg.WifiMgrDialog;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.widget.IPEditText;
import com.nicky.framework.widget.XEditText;

import java.util.ArrayList;
import java.util.List;

public class SetWifiAty extends BaseP2PAty implements AdapterView.OnItemClickListener {

    private static final int ID_QRSET = 9000;
    /**
     * Row id for the "search" table item; ID_DHCP further down is both the DHCP row id and the id
     * the switch listener matches on.
     */
    private static final int ID_ADD = 9002;
    private static final int ID_TYPE = 9005;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_wifi_set;
    }

    /**
     * Reads the device's current Wi-Fi setting from the "key_dev_wifi" extra. If it is absent,
     * both beans stay null until a scan row is picked in onItemClick.
     */
    @Override
    protected boolean initPrepareData() {
        if (null != fromIntent) {
            mOrigWifi = fromIntent.getParcelableExtra("key_dev_wifi");
            if (null != mOrigWifi) {
                // Edits are applied to this clone, so the unchanged mOrigWifi can be compared with
                // equals() to tell whether anything was edited.
                mWifiSettingBean = (WifiSettingBean) mOrigWifi.clone();
                LogUtils.log(mOrigWifi.toString());
            }
        }
        return super.initPrepareData();
    }

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initToolBar() {

    }


    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_top_othernet)
    Button btnTopNet;
    @BindView(R.id.wifiset_btn_netmgr)
    Button btnNetMgr;

    @BindView(R.id.wifiset_iv_crntsignal)
    ImageView ivSignal;
    @BindView(R.id.wifiset_tv_crntsignal)
    TextView tvSignal;
    @BindView(R.id.tv_ssid)
    TextView etSsid;
    @BindView(R.id.bg_enable_psk)
    View bgPsk;
    @BindView(R.id.et_psk)
    XEditText etPsk;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_back)
    View flBack;

    @BindView(R.id.wifiset_lv_otherwifi)
    ListView lvWifi;
    /**
     * Created in initViewsAndEvents; showWifiList copies the current wifiList into it, so it keeps
     * working even after wifiList is replaced by another list object.
     */
    private WifiAdapter wifiAdapter;

    @BindView(R.id.wifiset_ll_inf)
    View lyWifiInf;

    @BindView(R.id.bg_enable_ip)
    View bgIP;
    @BindView(R.id.ly_ip)
    View lyIP;
    @BindView(R.id.et_ip)
    IPEditText etIP;

    @BindView(R.id.bg_enable_mask)
    View bgMask;
    @BindView(R.id.ly_mask)
    View lyMask;
    @BindView(R.id.et_mask)
    IPEditText etMask;

    @BindView(R.id.bg_enable_gw)
    View bgGW;
    @BindView(R.id.ly_gw)
    View lyGW;
    @BindView(R.id.et_gw)
    IPEditText etGW;

    @BindView(R.id.ly_all)
    View lyAll;

    @BindView(R.id.wifiset_confirm)
    Button btnSave;

    @BindView(R.id.tb_wifiset)
    UITableView tbWifiSet;
    private static final int ID_DHCP = 9006;
    private CustomTableItem itemType;
    private SwitchTableItem itemDhcp;
    private CustomTableItem itemAddBySearch;
    private CustomTableItem itemAddByQrcode;

    /**
     * Filled by the scan callbacks; getWifiList clears it before each request, and
     * CB_DevWifiScanList replaces it with a new list object.
     */
    private List<WifiScanBean> wifiList = new ArrayList<>();
    /**
     * mOrigWifi is the baseline for change detection, and mWifiSettingBean is the copy that the UI
     * edits and that save() sends.
     */
    private WifiSettingBean mOrigWifi, mWifiSettingBean;

    /**
     * True from a getWifiList request until showWifiList runs; CB_WifiScanResult drops entries
     * that arrive while it is false.
     */
    private boolean isGetting = false;
    private Handler mHandler;
    /**
     * The "what" value that makes the handler call showWifiList.
     */
    private static final int MSG_REFRESH_WIFI = 0x3E9;
    private static final int MSG_REFRESH = 0x3EA;
    private List<ChooseValueItem> modeList = new ArrayList<>();
    private List<ChooseValueItem> typeList = new ArrayList<>();

    /**
     * When the DHCP switch toggles, stores 1 or 0 in the edited bean and then updates the
     * static-address block to match the new state.
     */
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchChanged(int id, boolean isChecked) {
            switch (id) {
                case ID_DHCP:
                    XLog.e(TAG, "----------OnSwitchListener:" + isChecked);
                    if (null != mWifiSettingBean)
                        mWifiSettingBean.setDhcp(isChecked ? 1 : 0);
                    onDhcpChanged();
                    break;

                default:break;
            }


        }

        @Override
        public void onSwitchClick(int id) {

        }
    };

    /**
     * Builds the settings table. The search row is added only if the device is online at this
     * moment, and the DHCP row is always added. The QR and type items are given text but are not
     * added to the table. After that, the SSID, password, DHCP state and type label are filled in
     * from the edited bean.
     */
    private void initTbView() {
        itemAddByQrcode = new CustomTableItem(this, 0);
        itemAddBySearch = new CustomTableItem(this, 0);
        itemType = new CustomTableItem(this, 0);
        itemDhcp = new SwitchTableItem(this);
        tbWifiSet.clear();

        itemAddByQrcode.setIconImageResource(R.mipmap.op_qr_code);
        itemAddByQrcode.setName(getString(R.string.setwifi_by_qr0));

        if (mDevice.isOnline()) {
            itemAddBySearch.setIconImageResource(R.mipmap.st_search_sml);
            itemAddBySearch.setName(getString(R.string.setwifi_by_search));
            tbWifiSet.addViewItem(new ViewItem(itemAddBySearch, ID_ADD));
        }
        tbWifiSet.addViewItem(new ViewItem(itemDhcp, ID_DHCP));

        tbWifiSet.commit();

        itemType.setName(getString(R.string.wifi_type));
        itemType.setIconVisibility(View.GONE);

        itemDhcp.setName(getString(R.string.wifi_dhcp));
        itemDhcp.setIconVisibility(View.GONE);
        itemDhcp.setOnSwitchListener(ID_DHCP, mOnSwitchListener);

        if (null != mWifiSettingBean) {
            etSsid.setText(mWifiSettingBean.getSsid());
            etPsk.setText(mWifiSettingBean.getPsk());
            // Puts the cursor after the password. This needs getPsk() to be non-null whenever the
            // bean is present.
            etPsk.setSelection(mWifiSettingBean.getPsk().length());
            // Only a dhcp value of 1 turns the switch on; any other value leaves it off.
            itemDhcp.setChecked(mWifiSettingBean.getDhcp() == 1);
            itemType.setValue(getTypeName(mWifiSettingBean.getAuthtype()));
        }

    }

    /**
     * Pairs each value with its display name: modes 0 and 2, and auth types 0 through 4.
     */
    private void initLst() {
        modeList.clear();
        modeList.add(new ChooseValueItem(0, getModeName(0)));
        modeList.add(new ChooseValueItem(2, getModeName(2)));

        typeList.clear();
        typeList.add(new ChooseValueItem(0, getTypeName(0)));
        typeList.add(new ChooseValueItem(1, getTypeName(1)));
        typeList.add(new ChooseValueItem(2, getTypeName(2)));
        typeList.add(new ChooseValueItem(3, getTypeName(3)));
        typeList.add(new ChooseValueItem(4, getTypeName(4)));

    }

    /**
     * The order matters here. onDhcpChanged reads itemDhcp, so it must run after initTbView, and
     * the handler must exist before any callback posts to it. The text watchers are added after
     * initTbView has set the field text, so the initial fill does not write trimmed text back into
     * the clone.
     */
    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initLst();
        initTbView();

        onDhcpChanged();

        initHandle();
        btnTopNet.setOnClickListener(this);
        btnNetMgr.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        flBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        etSsid.addTextChangedListener(mOnTextWatcher);
        etPsk.addTextChangedListener(mOnTextWatcher);

        // This hides the static address block even if onDhcpChanged above showed it. A later DHCP
        // toggle or online status change shows it again while DHCP is off.
        lyWifiInf.setVisibility(View.GONE);
        // Applies the offline state at once, which disables the DHCP row and the text fields and
        // hides the password background.
        if (!isOnline) {
            onP2PStatusChanged();
        }

        lvWifi.setOnItemClickListener(this);

        wifiAdapter = new WifiAdapter(this, wifiList);
        lvWifi.setAdapter(wifiAdapter);
    }

    /**
     * The handler is bound to the main looper, so UI updates run on the UI thread no matter which
     * thread sends the message. Messages are dropped once the activity is finishing.
     */
    private void initHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    case MSG_REFRESH_WIFI:
                        showWifiList();
                        break;
                    case 4099:
                    case 4355:
                        // arg2 carries the errCode from CB_CmdAck. Zero closes the screen, and any
                        // other value keeps it open and shows the failure snackbar.
                        if (msg.arg2 == 0) {
                            getContextDelegate().hideLoadDialog();
                            getActivity().finish();
                            break;
                        }
                        //hide loaddialog
                        getContextDelegate().hideLoadDialog();
                        SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_recovery_failed)).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }



    /**
     * Does nothing while offline. After the user confirms, it sets RESULT_OK, sends the command
     * with an IntegerBean whose value is 10, and shows a loading dialog whose 5-second timeout
     * shows a time-out snackbar.
     */
    private void resetCfg() {
        if (!isOnline) {
            return;
        }

        // do reset
        new TwoButtonDialog().setMessage(getString(R.string.tips_reboot)).setOkStr(getString(R.string.str_ok)).setCancelStr(getString(R.string.str_cancel)).
                setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK, fromIntent);
                        IntegerBean cfg = new IntegerBean();
                        cfg.setValue(10);
                        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 14, cfg);
                        getContextDelegate().showLoadDialog(R.string.tips_recovery_setting, new EdwinTimeoutCallback(5000) {
                            @Override
                            public void onTimeOut() {
                                SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_time_out)).show();
                            }
                        }, null);
                    }
                }).show(getSupportFragmentManager(), "__RECOVERY_DLG__");
    }

    @Override
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_top_othernet:
            // Both buttons start a scan, but only while the device is online. getWifiList checks
            // the field isOnline again before it sends anything.
            case R.id.wifiset_btn_netmgr:
                if (mDevice.isOnline()) {
                    getWifiList();
                }
                break;
            case R.id.iv_back:
            case R.id.fl_back:
                onBackPressed();
                break;
            case R.id.wifiset_confirm:
                // With DHCP off, the three IP editors are joined back into dotted strings on the
                // bean before the change check runs, so edits to the addresses count as changes.
                if (!itemDhcp.isChecked() && null != mWifiSettingBean) {
                    mWifiSettingBean.setIp(getStringFromIP(etIP.getSuperEditTextValue()));
                    mWifiSettingBean.setMask(getStringFromIP(etMask.getSuperEditTextValue()));
                    mWifiSettingBean.setGw(getStringFromIP(etGW.getSuperEditTextValue()));
                }
                // Saves only when a bean exists, the device id is non-empty, and there is no
                // baseline or the bean differs from it. Pressing confirm with nothing changed just
                // finishes the activity, with no dialog.
                if (null != mWifiSettingBean && !StringUtils.isEmpty(mDevice.getDevId())
                        && (mOrigWifi == null || (mOrigWifi != null && ! mOrigWifi.equals(mWifiSettingBean)))) {
                    save();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires mWifiSettingBean to be non-null; onItemClick, its only caller here, makes sure of
     * that. The password entered in the dialog overrides whatever is in the field, and then the
     * same change test as the confirm button decides between save() and finish().
     */
    private void diagPskSet() {

        WifiMgrDialog wifiMgrDlg = new WifiMgrDialog();
        wifiMgrDlg.setTitle(mWifiSettingBean.getSsid())
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnLoginClick(new WifiMgrDialog.OnLoginClickListener() {
                    @Override
                    public void onLogin(String pwd) {
                        LogUtils.log("get pwd");
                        mWifiSettingBean.setPsk(pwd);
                        if (null != mWifiSettingBean && !StringUtils.isEmpty(mDevice.getDevId())
                                && (mOrigWifi == null || (mOrigWifi != null && ! mOrigWifi.equals(mWifiSettingBean)))) {
                            save();
                        } else {
                            finish();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        wifiMgrDlg.show(getSupportFragmentManager(), "__login_dlg__");
    }

    /**
     * With DHCP off, the static block is shown and the bean's dotted strings are split into the
     * three IP editors. A null address reaches the editor as a null array.
     */
    private void onDhcpChanged() {
        if (itemDhcp.isChecked()) {
            lyWifiInf.setVisibility(View.GONE);
        } else {
            lyWifiInf.setVisibility(View.VISIBLE);
            if (null != mWifiSettingBean) {
                etIP.setSuperEditTextValue(getStringsForIP(mWifiSettingBean.getIp()));
                etMask.setSuperEditTextValue(getStringsForIP(mWifiSettingBean.getMask()));
                etGW.setSuperEditTextValue(getStringsForIP(mWifiSettingBean.getGw()));
            }
        }
    }

    /**
     * Copies the device's online flag into isOnline, which getWifi, getWifiList, resetCfg and
     * save() check. The static block is shown only when the device is online and DHCP is off, and
     * the password background only when it is online.
     */
    @Override
    protected void onP2PStatusChanged() {
        isOnline = mDevice.isOnline();
        itemDhcp.setBgEnabled(isOnline);
        etSsid.setFocusableInTouchMode(isOnline);
        etPsk.setFocusableInTouchMode(isOnline);
        LogUtils.log("mDevice.isOnline()=" + mDevice.isOnline());
        if (mDevice.isOnline()) {
            lyWifiInf.setVisibility(itemDhcp.isChecked() ? View.GONE : View.VISIBLE);
            bgPsk.setVisibility(View.VISIBLE);
        } else {
            lyWifiInf.setVisibility(View.GONE);
            bgPsk.setVisibility(View.GONE);
        }
    }

    /**
     * Starts a new scan each time the screen resumes while the device is online, so coming back to
     * it refreshes the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDevice.isOnline()) {
            getWifiList();
        }
    }

    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        return new BaseP2PAty.MyIpcLibCallBack() {

            @Override
            public void CB_CmdAck(String did, int openType, int voidCMDID, int errCode) {
                // Acknowledgements for other devices, or arriving after finish, are ignored.
                if (isFinishing() || mDevice == null || !(IlnkUtils.isSameId(did,mDevice.getDevId()))) {
                    return;
                }
                Message msg = mHandler.obtainMessage();
                switch (voidCMDID) {
                    case 4099:
                    case 4355:
                        // Passes the command id and errCode to the handler, which reads errCode
                        // from arg2.
                        msg.what = voidCMDID;
                        msg.arg1 = voidCMDID;
                        msg.arg2 = errCode;
                        mHandler.sendMessage(msg);
                        break;
                    case 24579:
                    case 24835:
                        // These acknowledgements only trigger a list refresh on the UI thread.
                        mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
                        break;
                }

            }

            @Override
            public void CB_DevWifiScanList(String did, int openType, List<WifiScanBean> scanList, int nCount) {
                // Takes over the delivered list as a whole and posts a refresh. Unlike the
                // per-entry path, this path does not check isGetting.
                super.CB_DevWifiScanList(did, openType, scanList, nCount);
                LogUtils.log("get wifiscan result=" + scanList.size() + ",count=" + nCount);
                wifiList = scanList;
                mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
            }

            // Receives one scan entry per call. Entries are added to wifiList only for this
            // device, while the screen is not paused and a scan is in progress. Entries with an
            // empty SSID are skipped, but their endFlag is still honoured.
            @Override
            public void CB_WifiScanResult(String did, int openType, String ssid, String mac, int sc, int dbm0, int dbm1, int nPacketFlag, int nCh, int endFlag) {
                super.CB_WifiScanResult(did, openType, ssid, mac, sc, dbm0, dbm1, nPacketFlag, nCh, endFlag);
                LogUtils.log("ssid="+ssid);
                if (!isFinishing() && mDevice != null && IlnkUtils.isSameId(did,mDevice.getDevId()))
                {
                    // do filter
                    if (StringUtils.isEmpty(mDevice.getDevId())
                            || !(IlnkUtils.isSameId(mDevice.getDevId(),did)) || isPaused())
                        return;

                    if (!isGetting) {
                        return;
                    }

                    //filter ssid
                    if (!StringUtils.isEmpty(ssid)) {
                        WifiScanBean wifiScanBean = new WifiScanBean();
                        wifiScanBean.setDid(did);
                        wifiScanBean.setSsid(ssid);
                        wifiScanBean.setChannel(nCh);
                        wifiScanBean.setSecurity(sc);
                        wifiScanBean.setDbm0(dbm0);
                        wifiScanBean.setMac(mac);
                        wifiScanBean.setMode(nPacketFlag);
                        wifiScanBean.setDbm1(dbm1);
                        wifiList.add(wifiScanBean);
                        LogUtils.log("-------bean: " + wifiScanBean);
                    }

                    // endFlag 1 marks the last entry, and only then is the list shown; otherwise
                    // the 15-second timeout in getWifiList shows it.
                    if (endFlag == 1) {
                        mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
                    }
                }
            }

        };
    }



    /**
     * Builds a readable summary for the confirmation dialog. The backupPSk variable holds the mode
     * label: STA for mode 0, and AP for any other mode. In STA mode with DHCP on, the summary
     * lists SSID, password and DHCP. With DHCP off it adds IP and gateway but not the mask. Other
     * modes list the auth type name instead.
     */
    private void save() {
        String backupPSk = getString(R.string.wifi_mode_ap);
        String sTrue = getString(R.string.str_switch_on);
        String config = "";
        if (mWifiSettingBean.getMode() == 0) {
            backupPSk = getString(R.string.wifi_mode_sta);
            if (mWifiSettingBean.getDhcp() != 0) {
                config = getString(R.string.wifi_mode) + ": " + backupPSk + "\n" + getString(R.string.wifi_ssid) + ": " + mWifiSettingBean.getSsid()
                        + "\n" + getString(R.string.wifi_psk)+": "+mWifiSettingBean.getPsk()
                        + "\n" + getString(R.string.wifi_dhcp)+": "+sTrue + "\n\n" + getString(R.string.tips_reboot) + "\n";
            } else {
                sTrue = getString(R.string.str_switch_off);
                config = getString(R.string.wifi_mode) + ": " + backupPSk + "\n" + getString(R.string.wifi_ssid) + ": " + mWifiSettingBean.getSsid()
                        + "\n" + getString(R.string.wifi_psk)+": "+mWifiSettingBean.getPsk()
                        + "\n" + getString(R.string.wifi_dhcp)+": "+sTrue
                        + "\n" + getString(R.string.wifi_ip)+": "+mWifiSettingBean.getIp()
                        + "\n" + getString(R.string.wifi_gw)+": "+mWifiSettingBean.getGw() + "\n\n" + getString(R.string.tips_reboot) + "\n";
            }
            // The SSID and password are stored while the summary is being built, before the user
            // confirms, so they are kept even if the dialog is cancelled. onItemClick reads them
            // back to prefill the password.
            SharedPreferencesUtil.saveStringData(this, "key_wifista_ssid", mWifiSettingBean.getSsid());
            SharedPreferencesUtil.saveStringData(this, "key_wifista_psk", mWifiSettingBean.getPsk());

        } else {
            config = getString(R.string.wifi_mode) + ": " + backupPSk + "\n" + getString(R.string.wifi_ssid) + ": " + mWifiSettingBean.getSsid()
                    + "\n" + getString(R.string.wifi_psk)+": "+mWifiSettingBean.getPsk()
                    + "\n" + getString(R.string.wifi_type)+": "+getTypeName(mWifiSettingBean.getAuthtype()) + "\n\n" + getString(R.string.tips_reboot) + "\n";
        }

        new TwoButtonDialog().setTitle(getString(R.string.hd_title_wifi_set)).setDetail(config).setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isOnline is checked when OK is pressed, not when the dialog opens. The
                        // bean is sent and the result set, and after 3 seconds the device is
                        // disconnected and the screen closes.
                        if (isOnline) {
                            LogUtils.log("-->" + mWifiSettingBean.toString());
                            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 3, 0, mWifiSettingBean);
                            setResult(RESULT_OK, fromIntent);
                            getContextDelegate().showLoadDialog(R.string.tips_rebooting, new EdwinTimeoutCallback(3000) {
                                @Override
                                public void onTimeOut() {
                                    LogUtils.log("should finish itself--->");
                                    IlnkApiMgr.DevDisconnect(mDevice.getDevId());
                                    getContextDelegate().hideLoadDialog();
                                    getActivity().finish();
                                }
                            }, null);
                        } else {
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
                        }
                    }
                }).show(getSupportFragmentManager(), "__REBOOT_DLG__");
    }

    /**
     * Maps mode 0 to the STA label and mode 2 to the AP label; any other value gives "Unknown".
     */
    private String getModeName(int mode) {
        switch (mode) {
            case 0:
                return getString(R.string.wifi_mode_sta);
            case 2:
                return getString(R.string.wifi_mode_ap);
            default:
                return "Unknown";
        }
    }

    /**
     * Maps auth type 0 to 4 to fixed names; anything else gives "Unknown".
     */
    private String getTypeName(int type) {
        switch (type) {
            case 0: return "None";
            case 1: return "WepOpen";
            case 2: return "WepShared";
            case 3: return "WPA";
            case 4: return "WPA2";
            default: return "Unknown";
        }
    }

    /**
     * Sends an asynchronous request with no payload, and only while online.
     */
    private void getWifi() {
        if (isOnline) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 3, 1, null);
        }
    }

    /**
     * The list is cleared before the request so that entries from an earlier scan are not mixed
     * in. The 15-second timeout posts a refresh, which hides the dialog and shows whatever has
     * arrived so far, or the empty-result snackbar.
     */
    private void getWifiList() {
        if (isOnline) {
            wifiList.clear();
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 3, 2, null);
            isGetting = true;
            getContextDelegate().showLoadDialog(new EdwinTimeoutCallback(1000*15) {
                @Override
                public void onTimeOut() {
                    mHandler.sendEmptyMessage(MSG_REFRESH_WIFI);
                }
            }, null);
        } else {
            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.pppp_status_device_offline)).show();
        }
    }

    /**
     * Clearing isGetting first makes CB_WifiScanResult drop entries that arrive late. If the list
     * is empty, it returns before the adapter is cleared, so the previously shown networks stay
     * visible.
     */
    private void showWifiList() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        if (wifiList.isEmpty()) {
            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_empty_search)).show();
            return;
        }
        LogUtils.log("refresh adapter");

        wifiAdapter.clear();
        wifiAdapter.addDatas(wifiList);
        wifiAdapter.notifyDataSetChanged();
        LogUtils.log("refresh adapter");
    }

    private String[] getStringsForIP(String ip) {
        if (null != ip) {
            return ip.split("\\.");
        } else
            return null;
    }

    private String getStringFromIP(String[] strs) {
        String ret = "";
        for (String s: strs) {
            ret += s.trim();
            ret += ".";
        }
        if (!ret.isEmpty()) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }

    /**
     * Only event code 9977 gets handling here: a network-problem toast. Every other event is just
     * logged.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        LogUtils.log("receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));

        switch (event.getEventCode()) {
            case 9977:
                getContextDelegate().showToast(getString(R.string.pppp_status_netproblem));
                break;
            default:
                break;
        }
    }

    /**
     * After any change to either field, both trimmed values are copied into the edited bean, so
     * "abc " is stored as "abc". Nothing is copied while no bean exists.
     */
    private TextWatcher mOnTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null == mWifiSettingBean) {
                return;
            }
            mWifiSettingBean.setSsid(etSsid.getText().toString().trim());
            mWifiSettingBean.setPsk(etPsk.getText().toString().trim());

        }
    };

    @Override
    protected void onDevPush(IlnkDevice device) {

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PFileTrans(Object ipcFiletransReq, int mode) {

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PStatusChangeEx(String did, int disType) {

    }

    /**
     * Fills the edited bean from the tapped scan row, creating both beans if none exist, in which
     * case the baseline is an empty bean. The row forces STA mode with DHCP on and takes the row's
     * channel.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        LogUtils.log("-------------------------->");
        WifiScanBean wifiScanBean = wifiAdapter.getItem(i);
        if (null == mWifiSettingBean) {
            mWifiSettingBean = new WifiSettingBean();
            mOrigWifi  = new WifiSettingBean();
        }
        mWifiSettingBean.setSsid(wifiScanBean.getSsid());
        mWifiSettingBean.setMode(0);
        mWifiSettingBean.setChannel(wifiScanBean.getChannel());
        mWifiSettingBean.setDhcp(1);

        // Setting the text fires the watcher, which copies this SSID and the password field's
        // current text into the bean.
        etSsid.setText(wifiScanBean.getSsid());

        // rough signal level derived from the scan's dbm0 value
        int rssi = (wifiScanBean.getDbm0() - 200) * 3;
        LogUtils.log(rssi+","+wifiScanBean.getDbm1()+"<----"+wifiScanBean.getSsid());
        // rssi is (dbm0 - 200) * 3, so dbm0 = 170 gives -90 and shows the lowest bar, and dbm0 =
        // 180 gives -60 and shows 40%. The three bands are half-open: -100 is in the lowest band,
        // and -85 and -70 belong to the band above. Values below -100 show the lowest bar too, and
        // anything from -55 up shows 60%.
        if (rssi<-85){
            tvSignal.setText(R.string.hd_wifisignal_none);
            ivSignal.setImageResource(R.mipmap.set_icon_signal5);
        } else if (rssi>= -85&& rssi<-70){
            tvSignal.setText("20%");
            ivSignal.setImageResource(R.mipmap.set_icon_signal4);
        } else if (rssi>= -70&& rssi<-55){
            tvSignal.setText("40%");
            ivSignal.setImageResource(R.mipmap.set_icon_signal3);
        } else {
            tvSignal.setText("60%");
            ivSignal.setImageResource(R.mipmap.set_icon_signal2);
        }

        // Prefills the password saved by save() when the tapped SSID matches the saved one,
        // ignoring case; otherwise the field is cleared. The watcher then copies the result into
        // the bean.
        String ssid = SharedPreferencesUtil.getStringData(this, "key_wifista_ssid", null);
        if (null != ssid && wifiScanBean.getSsid().equalsIgnoreCase(ssid)) {
            String psk = SharedPreferencesUtil.getStringData(this, "key_wifista_psk", null);
            if (null != psk) {
                etPsk.setText(psk);
            } else {
                etPsk.setText("");
            }
        } else {
            etPsk.setText("");
        }

        // Turns DHCP on to match the bean's dhcp value of 1 and hides the static-address block.
        itemDhcp.setChecked(true);
        onDhcpChanged();

        // The password dialog's value takes priority and leads straight to save() or finish().
        diagPskSet();
    }
}
