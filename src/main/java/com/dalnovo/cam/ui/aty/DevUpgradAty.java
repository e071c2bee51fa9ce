/*
 * Runs a device screen that reads a camera's firmware-upgrade setting and lets the user pick a
 * mode, a source file or URL, and send the new setting back. initViewsAndEvents builds the mode
 * list, table rows, file list and the main-looper handler. onResume then asks the device for its
 * setting and, in SD mode, for a folder listing. The P2P callbacks accept only the current
 * device's replies and hand them to mHandler, which refreshes the views on the main thread. save()
 * fills crnUpgradCfg, checks chkDevCondition, and after a confirm dialog sends it; a success ack
 * closes the screen.
 */
package com.dalnovo.cam.ui.aty;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.FileAdapter;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.DevUpgradType;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.FileBean;
import com.lanviren.bean.FileCtrlBean;
import com.lanviren.bean.FirmwareUpgradBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.widget.XEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DevUpgradAty extends BaseP2PAty implements UITableView.TableClickListener, AdapterView.OnItemClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tb_method)
    UITableView tbMethod;
    @BindView(R.id.upgrade_ll_sd)
    LinearLayout llFile;
    @BindView(R.id.ly_all)
    View viewAll;
    @BindView(R.id.tb_01)
    UITableView tb01;
    @BindView(R.id.lv_file)
    ListView lvFile;
    @BindView(R.id.ll_src)
    LinearLayout viewSrc;
    @BindView(R.id.upgrade_tv_ver)
    TextView tvCrntVer;
    @BindView(R.id.upgrade_confirm)
    Button btnSave;
    @BindView(R.id.tv_upgrade_tips)
    TextView tvTips;
    @BindView(R.id.et_name)
    XEditText etName;
    @BindView(R.id.ll_path)
    LinearLayout lyPath;

    /**
     * Both fields are set to the same received object in CB_DevUpgradeCfg, so after the first
     * reply, edits through crnUpgradCfg also show through orgUpgradCfg. crnUpgradCfg is the object
     * sent by the confirm dialog in save().
     */
    private FirmwareUpgradBean orgUpgradCfg = new FirmwareUpgradBean();
    private FirmwareUpgradBean crnUpgradCfg = new FirmwareUpgradBean();
    /**
     * Modes offered by the chooser dialog, filled once in initViewsAndEvents.
     */
    private List<DevUpgradType> mTypeList = new ArrayList<>();
    /**
     * Current mode; it picks the branch in save() and decides whether onResume lists a folder.
     */
    private DevUpgradType chooseType;
    private CustomTableItem itemMethod;
    private CustomTableItem itemUpload;
    /**
     * Backs mAdapter; entries are added only through mHandler posts and sorted in showFile.
     */
    private List<FileBean> mDataList = new ArrayList<>();
    private FileAdapter mAdapter;
    /**
     * mPath is the device folder being browsed and starts at the root; orgPath keeps the folder
     * held before the last step into a subfolder.
     */
    private String orgPath = "";
    private String mPath = "/";
    /**
     * Gates CB_SdExplore: devExplore sets it and showFile clears it, so entries that arrive after
     * the list is shown are dropped.
     */
    private boolean isGetting = false;
    /**
     * Enables the save menu item; the text watcher keeps it in step with whether the name field is
     * blank.
     */
    private boolean isSaveabled = true;
    /**
     * Host used to prefill the URL field in mode 1; initViewsAndEvents replaces it with the stored
     * value, whose default differs.
     */
    private String mUpgradeUrl = "192.168.1.254";

    @Override
    public View getVaryTargetView() {
        return viewAll;
    }

    @Override
    protected void onP2PStatusChanged() {
        // isOnline comes from the base class; losing the connection closes the screen.
        if (!isOnline) {
            finish();
        }

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_upgrade);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_upgrade;
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Reads the host that save() stores under the same key in mode 1, so the last typed host
        // comes back on the next visit.
        mUpgradeUrl = SharedPreferencesUtil.getStringData(this, "key_upgrade_url", "192.168.16.101");
        mAdapter = new FileAdapter(this, mDataList);
        lvFile.setAdapter(mAdapter);
        lvFile.setOnItemClickListener(this);
        // showPath is called only here, so the path bar shows mPath as it stood at start, the
        // root.
        showPath();

        // Mode 0 is always offered and mode 1 is always last; mode 2 is added only when the device
        // ID contains neither "XXX" nor "KDB". For example, an ID containing "KDB" yields the list
        // [0, 1].
        mTypeList.clear();
        mTypeList.add(new DevUpgradType(0));
        if (!mDevice.getDevId().contains("XXX") && !mDevice.getDevId().contains("KDB"))
            mTypeList.add(new DevUpgradType(2));
        mTypeList.add(new DevUpgradType(1));

        // Mode 1 is shown until the device's setting arrives; updateCfgShow then rebuilds
        // chooseType from the received type.
        chooseType = new DevUpgradType(1);
        chooseType.setType(1);
        initTabView();

        tvCrntVer.setText(IlnkUtils.getDevVersion(mDevice.getvMain()));

        etName.setText("");
        etName.requestFocus();
        // The watcher is keyed by the field's id so its switch matches R.id.et_name.
        etName.addTextChangedListener(new MyEtTextWatcher(etName.getId()));
        // mHandler stays null until this runs, and every callback and load-dialog timeout posts to
        // it, so it must be built before any command is sent.
        initHandle();
        btnSave.setOnClickListener(this);
    }

    /**
     * Builds two one-row tables; the ID_METHOD and ID_UPLOAD tags tell onTableClick which row was
     * tapped.
     */
    private void initTabView() {
        itemUpload = new CustomTableItem(this, 0);
        itemUpload.setName(getString(R.string.new_img_upload));
        itemUpload.setIconVisibility(View.GONE);

        itemMethod = new CustomTableItem(this, 0);
        itemMethod.setName(getString(R.string.upgrade_type));
        itemMethod.setValue(chooseType.getName());
        itemMethod.setIconVisibility(View.GONE);

        tbMethod.clear();
        tbMethod.addViewItem(new ViewItem(itemMethod, ID_METHOD));
        tbMethod.commit();
        tbMethod.setTableClickListener(this);

        tb01.clear();
        tb01.addViewItem(new ViewItem(itemUpload, ID_UPLOAD));
        tb01.commit();
        tb01.setTableClickListener(this);
    }


    private void devReboot() {
        getContextDelegate().showToast(getString(R.string.tips_rebooting));
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0,
                11, null);
    }

    /**
     * Opens the file-transfer screen with the device, its online flag, the source and target
     * folders, and the extension filter ".bin;.img", the same two suffixes CB_SdExplore keeps.
     */
    private void uploadFirmware(String dirFrom, String dirTo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", isOnline);
        bundle.putString("key_dir_to", dirTo);
        bundle.putString("key_dir_from", dirFrom);
        bundle.putString("key_file_ext", ".bin;.img");
        bundle.putInt("key_node_type", 1);
        getContextDelegate().gotoActivity(FileTransMgrAty.class, bundle);
    }

    /**
     * Message codes handled by the handler built in initHandle; the callbacks and timeouts post
     * them.
     */
    private static final int MSG_REFRESH_FILE = 10001;
    private static final int MSG_REFRESH_CFG = 10002;
    private static final int MSG_CFG_SET_ACK = 10003;

    /**
     * Reached through MSG_REFRESH_FILE, either when the device ends its listing or when the load
     * dialog times out. Clearing isGetting stops further entries. An empty list offers an upload
     * from "/Download" to the device root. Otherwise the list is sorted before the adapter is
     * told.
     */
    private void showFile() {
        isGetting = false;
        getContextDelegate().hideLoadDialog();
        if (mDataList.isEmpty()) {
            getContextDelegate().hideMsgView();
            mAdapter.notifyDataSetChanged();
            new TwoButtonDialog()
                    .setTitle(getString(R.string.str_upload))
                    .setDetail(getString(R.string.tips_file_unexists) + "\n" + getString(R.string.str_file_pickup) + "?")
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadFirmware("/Download", "/");
                        }
                    })
                    .show(getSupportFragmentManager(), "__DEL_DLG__");
        } else {
            getContextDelegate().hideMsgView();
            Collections.sort(mDataList, FileBean.comparator);
            mAdapter.notifyDataSetChanged();
        }

    }


    private void updateCfgShow() {
        int type = crnUpgradCfg.getiType();
        chooseType = new DevUpgradType(type);
        itemMethod.setValue(chooseType.getName());
        etName.setText(crnUpgradCfg.getcUrl());
        showDevTF(type);
    }


    /**
     * Asynchronous; the reply arrives through CB_DevUpgradeCfg and a separate ack through
     * CB_CmdAck with 4361. Both lead to MSG_REFRESH_CFG.
     */
    private void upgradeCfgGet() {
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0,
                18, null);
    }


    @Override
    protected void onClickView(View v) {
        // Only the confirm button reaches this switch, because it is the only view given this
        // listener in the shown code.
        switch (v.getId()) {
            case R.id.upgrade_confirm:
                save();
                break;
            default:
                break;
        }
    }


    /**
     * A choice changes only local state (chooseType, the row text and crnUpgradCfg's type) and
     * then updates the panels. Nothing reaches the device until save() and the confirm dialog.
     */
    private void diagUpgradeType() {
        new ChooseDialog<DevUpgradType>()
                .setTitle(getString(R.string.upgrade_type))
                .setListDatas(mTypeList)
                .setChoosedItem(chooseType)
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<DevUpgradType>() {
                    @Override
                    public void onItemChoose(int selectIndex, DevUpgradType model) {
                        chooseType = model;
                        int type = chooseType.getType();
                        itemMethod.setValue(chooseType.getName());
                        crnUpgradCfg.setiType(type);
                        LogUtils.log(mDevice.toString());
                        showDevTF(type);
                    }
                }).show(this.getSupportFragmentManager(), "__DEV_TYPE_DLG__");
    }

    /**
     * The root label is added first, then one item for each non-empty segment. "/a/b" splits to
     * ["", "a", "b"], the empty leading part is skipped, and the bar reads root, a, b. Items are
     * appended to lyPath without clearing it first.
     */
    private void showPath() {
        LinearLayout lyItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
        TextView tvName = (TextView) lyItem.findViewById(R.id.tv_name);
        tvName.setText(getString(R.string.dev_root_dir));
        lyPath.addView(lyItem, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String[] paths = mPath.split("/");
        if (paths != null || paths.length > 0) {
            for (String path : paths) {
                if (!StringUtils.isEmpty(path)) {
                    LinearLayout lyItem1 = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_path, null);
                    TextView tvName1 = (TextView) lyItem1.findViewById(R.id.tv_name);
                    tvName1.setText(path);
                    lyPath.addView(lyItem1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    void showDevTF(int type) {
        // Recreates an empty setting if the field is null, so the getcUrl calls below always have
        // an object.
        if (crnUpgradCfg == null) {
            crnUpgradCfg = new FirmwareUpgradBean();
        }
        switch (type) {
            // Mode 0 and any unknown type hide both the source panel and the file list.
            default:
                viewSrc.setVisibility(View.GONE);
                llFile.setVisibility(View.GONE);
                break;
            case 2:
                // With no SD card the toast is shown and the panels keep their previous
                // visibility.
                if(mDevice.getSdStatus()==0x00) {
                    getContextDelegate().showToast(getString(R.string.sd_status_unexist));
                    break;
                }
                // The listing starts at the root "/", not at mPath.
                devExplore("/");
                viewSrc.setVisibility(View.VISIBLE);
                llFile.setVisibility(View.VISIBLE);
                // The hint shows only when the stored URL is empty or contains "http", since a
                // stored bare filename is already in the field.
                if (crnUpgradCfg.getcUrl().isEmpty() || crnUpgradCfg.getcUrl().contains("http"))
                    etName.setHint("newIpc.bin");
                break;
            case 1:
                viewSrc.setVisibility(View.VISIBLE);
                llFile.setVisibility(View.GONE);
                if (crnUpgradCfg.getcUrl().isEmpty()
                        || !crnUpgradCfg.getcUrl().startsWith("http://")) {
                    etName.setText(mUpgradeUrl);
                }
                break;
        }
    }

    /**
     * Anchors the save button below ll_src while the source panel is visible and below tb_method
     * otherwise, with a 10-pixel top margin.
     */
    private void resetSaveUiPos() {
        LogUtils.log("reset....."+"....=" + viewSrc.getVisibility());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (viewSrc.getVisibility() != View.VISIBLE)
            layoutParams.addRule(RelativeLayout.BELOW, R.id.tb_method);
        else
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_src);
        layoutParams.topMargin = 10;
        btnSave.setLayoutParams(layoutParams);
    }

    @Override
    public void onTableClick(ViewItem viewItem) {
        switch (viewItem.getViewId()) {
            case ID_METHOD:
                diagUpgradeType();
                break;
            case ID_UPLOAD:
                // Uploads from the phone's root to the device root, while the empty-list dialog in
                // showFile starts from "/Download".
                uploadFirmware("/", "/");
                break;
        }
    }

    /**
     * Does nothing while the device is offline. When online, it clears the list and asks for the
     * folder's entries, which arrive one by one in CB_SdExplore. The load dialog's timeout posts
     * MSG_REFRESH_FILE, so showFile still runs if the device never reports the end of the listing.
     */
    private void devExplore(String rFolder) {
        Log.i(TAG, "rFolder=" + rFolder);
        isGetting = true;
        if (isOnline) {
            mDataList.clear();
            FileCtrlBean struFileCtrl = new FileCtrlBean(6, rFolder, "");
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 4,
                    6, struFileCtrl);

            if (mDataList.isEmpty())
                getContextDelegate().showLoadDialog(R.string.tips_loading_file, new EdwinTimeoutCallback(5000) {
                    @Override
                    public void onTimeOut() {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                }, null);
            else
                getContextDelegate().showLoadDialog(R.string.tips_loading_file, new EdwinTimeoutCallback(10000) {
                    @Override
                    public void onTimeOut() {
                        mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                    }
                }, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A folder tap moves into it and lists it again; a file tap selects that file as the
        // upgrade source.
        FileBean fb = mAdapter.getItem(position);
        if (fb != null) {
            if (fb.isDir()) {
                orgPath = mPath;
                // Adds exactly one separator: "/" plus "fw" gives "/fw", and "/fw" plus "old"
                // gives "/fw/old".
                if (mPath.length() > 0 && mPath.charAt(mPath.length() - 1) == '/') {
                    mPath = mPath + fb.getFilename();
                } else {
                    mPath = mPath + "/" + fb.getFilename();
                }
                devExplore(mPath);
            } else {
                // Only the bare filename is stored in the setting, not the folder path it was
                // picked from.
                etName.setText(fb.getFilename());
                crnUpgradCfg.setcUrl(fb.getFilename());
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Called after invalidateOptionsMenu from the text watcher; a disabled item has its icon
        // dimmed to alpha 99 instead of 255.
        MenuItem itemSave = menu.findItem(R.id.item_save);
        if (itemSave != null) {
            if (isSaveabled) {
                itemSave.setEnabled(true);
                itemSave.getIcon().setAlpha(255);
            } else {
                itemSave.setEnabled(false);
                itemSave.getIcon().setAlpha(99);
            }
        }
        return true;
    }


    // 0 = ready, 1 = device offline, 2 = phone on the device's AP, 4 = firmware version not supported
    private int chkDevCondition() {
        int ret = 0;
        LogUtils.log("-->" + crnUpgradCfg.getcUrl() + ",verSub0=" + (mDevice.getvMain()>>8 & 0xFF)+":"+(mDevice.getvMain() & 0xFF)
                + ",devStatus=" + mDevice.getStatus() +
                ",crntSSID=" + IlnkConstant.crntSSID + ",devAddr=" + mDevice.getIpAddr() + ",pwrSupply=" + mDevice.getPowerSupply() + ",batLevel=" + mDevice.getBattery());
        if (!mDevice.isOnline()) {
            ret = 1;
            LogUtils.log("dev status=" + mDevice.getStatus());
        } else if (IlnkConstant.crntSSID != null && IlnkUtils.isP2pIDLegal(IlnkConstant.crntSSID)
                && mDevice.getIpAddr() != null && IlnkUtils.isIpPrivate(mDevice.getIpAddr())) {
            ret = 2;
            LogUtils.log("crntSSID=" + IlnkConstant.crntSSID + ",devAddr=" + mDevice.getIpAddr());
        } else if ((mDevice.getvMain() >>8 & 0xFF) == 5
                && (mDevice.getvMain() & 0xFF) == 45) {
            ret = 0;
        } else {
            ret = 4;
            LogUtils.log( crnUpgradCfg.getcUrl() + ",verSub0=" + (mDevice.getvMain()>>8 & 0xFF));
        }
        LogUtils.log("ret=" + ret + "-->" + crnUpgradCfg.getcUrl() + ",verSub0=" + (mDevice.getvMain()>>8 & 0xFF)+":"+(mDevice.getvMain() & 0xFF)
                + ",devStatus=" + mDevice.getStatus() +
                ",crntSSID=" + IlnkConstant.crntSSID + ",devAddr=" + mDevice.getIpAddr() + ",pwrSupply=" + mDevice.getPowerSupply() + ",batLevel=" + mDevice.getBattery());
        return ret;
    }

    private void save() {
        // The text built here becomes the detail of the confirm dialog.
        String showContent = "";
        switch (chooseType.getType()) {
            // Mode 0 only sets the message; the type sent is whatever the chooser or the device
            // last put into crnUpgradCfg.
            case 0:
                showContent = getString(R.string.upgraddisable);
                break;
            case 2:
                if(mDevice.getSdStatus()==0x00){
                    getContextDelegate().showToast(getString(R.string.sd_status_unexist));
                    return ;
                }
                if(crnUpgradCfg.getcUrl().isEmpty()) {
                    getContextDelegate().showToast(getString(R.string.tips_file_unexists));
                    return ;
                }
                showContent = getString(R.string.upgrade_type) + ": " + getString(R.string.upgradtf);
                showContent = showContent + "\n" + getString(R.string.upgrad_bin) + ": " + crnUpgradCfg.getcUrl();
                break;
            case 1:
                String mUrl = etName.getText().toString().trim();
                if(mUrl.isEmpty()){
                    mUrl = IlnkConstant.DEFAULT_UPGRADE_URL ;
                }
                String fullUrl = mUrl.startsWith("http://") ? mUrl : "http://"+mUrl + ":8000/rtthread.rbl" ;
                crnUpgradCfg.setiType(1);
                crnUpgradCfg.setcUrl(fullUrl);
                if (!mUrl.startsWith("http://"))
                    SharedPreferencesUtil.saveStringData(this, "key_upgrade_url", mUrl);
                showContent = getString(R.string.upgrade_type) + ": " + getString(R.string.upgradurl);
                showContent = showContent + "\n" + getString(R.string.ft_tips_upgragde_confirm);

                break;
            // Any other type returns before the device check, so no dialog or tip appears.
            default:
                return;
        }
        // Only code 0 opens the confirm dialog. The other codes write a reason into tvTips, and
        // code 2 also opens the Wi-Fi settings screen.
        int chkRet = chkDevCondition();
        if (chkRet == 0) {
            new TwoButtonDialog()
                    .setMessage(getString(R.string.tips_delete))
                    .setTitle(getString(R.string.title_upgrade))
                    .setDetail(showContent)
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For mode 2, the SD card and the filename are checked again at
                            // confirm time because the dialog may have stayed open. The send then
                            // carries crnUpgradCfg, and its result comes back as the 4359 ack in
                            // CB_CmdAck.
                            if(crnUpgradCfg.getiType()==2) {
                                if (mDevice.getSdStatus() == 0 || crnUpgradCfg.getcUrl().isEmpty()) {
                                    getContextDelegate().showToast(getString(R.string.sd_status_unexist));
                                    return;
                                }
                            }
                            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0,
                                    16, crnUpgradCfg);
                        }
                    }).show(getSupportFragmentManager(), "__DEL_DLG__");
        } else if (chkRet == 1) {
            tvTips.setText(getString(R.string.pppp_status_disconnect));
        } else if (chkRet == 2) {
            //ap 链接上
            tvTips.setText(getString(R.string.ft_tips_ap_connected));
            toWifiSet();
        } else if (chkRet == 3) {
            tvTips.setText(getString(R.string.ft_tips_dev_nodcpwr_or_lowpwr));
        } else if (chkRet == 4) {
            tvTips.setText(getString(R.string.ft_tips_dev_version_unfited));
        }
    }

    /**
     * Passes the same device and online flag that uploadFirmware passes, so the Wi-Fi screen works
     * on this device.
     */
    private void toWifiSet() {
        Bundle bundle = new Bundle();
        LogUtils.log("mDevice="+(mDevice!=null?mDevice.toString():"null"));
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", isOnline);
        getContextDelegate().gotoActivity(SetWifiAty.class, bundle);
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        // Each callback ignores replies whose ID is not this device's. None of them touch views
        // directly: they post to mHandler, which runs on the main looper.
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String id, int SubId, int cmd, int cmdAck) {
                super.CB_CmdAck(id, SubId, cmd, cmdAck);
                LogUtils.log(id + ",CB_CmdAck=  " + cmd + ",cmdRet=" + cmdAck);
                if (!IlnkUtils.isSameId(id, mDevice.getDevId())) {
                    return;
                }
                // Three acks are handled: 16645 refreshes the file list, 4361 refreshes the
                // setting, and 4359 records whether the sent setting was accepted (cmdAck 0)
                // before MSG_CFG_SET_ACK is posted.
                if (cmd == 16645) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                }
                if (cmd == 4361) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
                }
                if (cmd == 4359) {
                    if (cmdAck == 0) {
                        isSetOk = true;
                    } else {
                        isSetOk = false;
                    }
                    mHandler.sendEmptyMessage(MSG_CFG_SET_ACK);
                }

            }

            @Override
            public void CB_DevUpgradeCfg(String id, int SubId, int cmdAck, FirmwareUpgradBean struUpgradeCfg) {
                super.CB_DevUpgradeCfg(id, SubId, cmdAck, struUpgradeCfg);
                LogUtils.log(id + " mCrntFriend,upgradeBean  " + struUpgradeCfg.toString());
                if (!IlnkUtils.isSameId(id, mDevice.getDevId())) {
                    return;
                }
                // The received object replaces both fields, so any unsent edits in crnUpgradCfg
                // are lost when a new reply arrives.
                orgUpgradCfg = struUpgradeCfg;
                crnUpgradCfg = struUpgradeCfg;
                mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
            }

            @Override
            public void CB_SdExplore(String id, int fdID, String name, int fileType, int size, long ctime, int isFinish) {
                super.CB_SdExplore(id, fdID, name, fileType, size, ctime, isFinish);
                Log.i(TAG, "CB_SdExplore: did=" + id);
                // Entries are dropped for another device, while the screen is paused, or when no
                // listing is in progress.
                if (mDevice == null || !IlnkUtils.isSameId(mDevice.getDevId(), id) || isPaused()) {
                    return;
                }
                if (!isGetting) {
                    return;
                }

                // Only names ending in ".bin" or ".img" are listed; any other entry is skipped,
                // whatever its type.
                if (!StringUtils.isEmpty(name) && (name.endsWith(".bin") || name.endsWith(".img"))) {
                    FileBean data = new FileBean();
                    data.setFilename(name);
                    data.setSize(size);
                    data.setType(fileType);
                    data.setTime(ctime);
                    Log.i(TAG, "get " + data.toString());
                    // the list backs the ListView: it changes on the main thread only
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDataList.add(data);
                        }
                    });
                }
                // The final add is posted to the same queue before this message, so showFile sees
                // the whole list.
                if (isFinish == 1) {
                    Log.i(TAG, "CB_SdExplore: did=" + id + ",over");
                    mHandler.sendEmptyMessage(MSG_REFRESH_FILE);
                }
            }


        };
    }

    /**
     * Carries the 4359 ack result from CB_CmdAck to the MSG_CFG_SET_ACK branch of the handler.
     */
    private boolean isSetOk = false;
    private Handler mHandler;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-lists mPath in SD mode, so returning from the upload or Wi-Fi screen shows files
        // added there; the setting is requested again in every mode.
        if (chooseType != null && chooseType.getType() == 2) {
            devExplore(mPath);
        }
        upgradeCfgGet();
    }

    private void initHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_FILE:
                        showFile();
                        break;
                    case MSG_REFRESH_CFG:
                        updateCfgShow();
                        break;
                    case MSG_CFG_SET_ACK:
                        // On success the screen shows the setting and closes; on failure it stays
                        // open with a toast.
                        if (isSetOk) {
                            updateCfgShow();
                            finish();
                        } else {
                            getContextDelegate().showToast(getString(R.string.tips_data_set_failed, getString(R.string.title_upgrade)));
                        }
                        break;
                }
            }
        };
    }

    /**
     * Tags for the two table rows, matched in onTableClick.
     */
    private static final int ID_METHOD = 1000;
    private static final int ID_UPLOAD = 1001;

    @Override
    protected void onDevPush(IlnkDevice mDevice) {

    }

    @Override
    protected void onP2PFileTrans(Object obj, int errT) {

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
    protected void onP2PStatusChangeEx(String did, int status) {

    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    /**
     * Only the name field is wired to this watcher. Each edit recomputes isSaveabled from the
     * trimmed text and invalidates the menu, so onPrepareOptionsMenu enables or dims the save
     * item.
     */
    private class MyEtTextWatcher implements TextWatcher {
        private int resId;

        public MyEtTextWatcher(int resId) {
            this.resId = resId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (resId) {
                case R.id.et_name:
                    isSaveabled = !StringUtils.isEmpty(etName.getText().toString().trim());
                    DevUpgradAty.this.invalidateOptionsMenu();
                    break;

            }
        }
    }
}
