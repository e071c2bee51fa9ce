/*
 * Edits a connected device's P2P settings: device name, P2P ID and server string. On start it
 * sends command 3 to the device, and the reply arriving in CB_P2pParam replaces p2pCfg and
 * refreshes the fields through the main-looper handler; a scan result delivered as event 240 does
 * the same. Saving copies the fields into p2pCfg and, once confirmed, sends it as command 2. A
 * 4400 acknowledgement with result 0 then sends command 11 and adds a device built from the edited
 * ID and name, after which it posts event 140 and closes. The screen also closes as soon as the
 * device goes offline.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinDevType;
import com.dalnovo.cam.constants.Constants;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.widget.XEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetP2pAty extends BaseP2PAty implements UITableView.TableClickListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_type_value)
    TextView tvTypeValue;
    @BindView(R.id.et_name)
    XEditText etName;
    @BindView(R.id.et_id)
    XEditText etId;
    @BindView(R.id.et_svr)
    XEditText etSvr;
    @BindView(R.id.tb_01)
    UITableView tb01;
    @BindView(R.id.ly_all)
    View viewAll;
    @BindView(R.id.ly_type)
    View lyType;                    //选择类型
    @BindView(R.id.iv_id)
    ImageView ivId;
    @BindView(R.id.iv_name)
    ImageView ivName;

    private Handler mHandler;
    private static final int MSG_P2P_SET_ACK = 1003;
    private static final int MSG_REFRESH_CFG = 10002;

    /**
     * Type shown in tvTypeValue; rebuilt from mDevice's type on every refresh.
     */
    private EdwinDevType chooseType;
    /**
     * Replaced whole by the device reply or a scan result, and overwritten field by field from the
     * editors in save().
     */
    private P2pCfgBean p2pCfg = new P2pCfgBean();
    private boolean isGetting = false;

    /**
     * Kept in step with the name field by MyEtTextWatcher and read in onPrepareOptionsMenu to
     * enable the save icon.
     */
    private boolean isSaveabled = true;
    private List<EdwinDevType> mTypeList = new ArrayList<>();

    private static final int ID_QRCODE = 1001;

    private CustomTableItem itemQrcode;
    /**
     * Set only by a 4400 acknowledgement with result 0; it gates the reboot-and-add sequence in
     * MSG_P2P_SET_ACK.
     */
    private boolean isSetOk = false;

    @Override
    public View getVaryTargetView() {
        return viewAll;
    }

    @Override
    protected void onP2PStatusChanged() {
        // This screen only works against a live device, so losing the connection closes it.
        if (!isOnline)
            finish();
    }

    @Override
    protected void onP2PNotify() {
    }

    @Override
    protected void onP2PFileTrans(Object arg, int event) {
    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onDevPush(IlnkDevice dev) {
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int status) {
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
    protected void onClickView(View view) {
        switch (view.getId()) {

            // The chosen type is written into mDevice at once, before any save, so a later refresh
            // in updateCfgShow shows the same choice.
            case R.id.ly_type: {
                new ChooseDialog<EdwinDevType>()
                        .setTitle(getString(R.string.choose_dev))
                        .setListDatas(mTypeList)
                        .setChoosedItem(chooseType)
                        .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinDevType>() {
                            @Override
                            public void onItemChoose(int position, EdwinDevType chooseItem) {
                                chooseType = chooseItem;
                                int typeVal = chooseType.getType();
                                String typeStr = chooseType.getName();
                                tvTypeValue.setText(typeStr);
                                mDevice.setType(typeVal);
                            }
                        })
                        .show(getSupportFragmentManager(), "__DEV_TYPE_DLG__");
            }
            break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_set_p2p;
    }


    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_p2p_set);
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(1);

        // A one-row table whose row carries ID_QRCODE; taps reach onTableClick through the
        // listener set below.
        itemQrcode = new CustomTableItem(this, 0);
        itemQrcode.setName(getString(R.string.p2pqrcode));

        tb01.clear();
        tb01.addViewItem(new ViewItem(itemQrcode, ID_QRCODE));
        tb01.commit();
        tb01.setTableClickListener(this);

        //默认设备类型
        chooseType = new EdwinDevType(0);
        etName.setText("");
        tvTypeValue.setText(chooseType.getName());
        etName.requestFocus();

        lyType.setOnClickListener(this);
        // Only the name editor is watched, so only an empty name can disable saving.
        etName.addTextChangedListener(new MyEtTextWatcher(etName.getId()));

        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Refreshes go through the handler so callback threads never touch the views.
                    case MSG_REFRESH_CFG: {
                        updateCfgShow();
                    }
                    break;

                    case MSG_P2P_SET_ACK: {
                        if (isSetOk) {
                            // These steps are delayed on the main looper, about 1.3 s in total:
                            // 1000 ms inside devReboot plus the 300 ms below.
                            devReboot();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    addDevice();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            postEdwinEvent(140, mDevice);
                                            finish();
                                        }
                                    }, 300);
                                }
                            }, 1000);
                        }
                    }
                    break;
                }
            }
        };

        // Sends command 3 with no payload; the reply is handled in CB_P2pParam and the 4403
        // acknowledgement.
        p2pCfgGet();
    }


    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);

        XLog.e(TAG, "receive event code : " + event.getEventCode() + " , desc: " + Constants.getEventDesc(event.getEventCode()));
        switch (event.getEventCode()) {
            // 扫描二维码结果
            case 240: {
                // A null payload is treated as an unreadable code and only a toast is shown;
                // p2pCfg is left as it was.
                P2pCfgBean scanQr = (P2pCfgBean) event.getData();
                if (scanQr != null) {
                    XLog.i(TAG, "get scanresult: " + scanQr.toString());
                    p2pCfg = scanQr;
                    mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
                } else {
                    getContextDelegate().showToast(getString(R.string.invalid_qr_code));
                }
            }
            break;
        }
    }

    /**
     * Opens QrP2pCapAty with the current device and its online flag; neither path argument is
     * used.
     */
    private void p2pQrcodeCap(String yuvPath, String pngPath) {
        Bundle gotoBundle = new Bundle();
        gotoBundle.putParcelable("key_dev_info", mDevice);
        gotoBundle.putBoolean("key_dev_online", isOnline);
        getContextDelegate().gotoActivity(QrP2pCapAty.class, gotoBundle);
    }


    /**
     * The type comes from mDevice while name, ID and server come from p2pCfg. Setting etName also
     * fires MyEtTextWatcher, so isSaveabled follows the loaded name.
     */
    private void updateCfgShow() {
        int devModel = mDevice.getType();
        chooseType = new EdwinDevType(devModel);
        tvTypeValue.setText(chooseType.getName());

        etName.setText(p2pCfg.getDevName());
        etId.setText(p2pCfg.getP2pID());
        etSvr.setText(p2pCfg.getSvrStr());
    }

    private void p2pCfgGet() {
        LogUtils.log("to get p2pCfg");
        // Arguments are device ID, site, channel 0, command 3 and no payload.
        IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 3, null);
    }

    @Override
    public void onTableClick(ViewItem item) {
        switch (item.getViewId()) {
            case ID_QRCODE: {
                p2pQrcodeCap("/Download", "/");
            }
            break;
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem save = menu.findItem(R.id.item_save);
        if (save != null) {
            if (isSaveabled) {
                save.setEnabled(true);
                // An enabled icon is fully opaque (255); a disabled one is dimmed to 99 of 255.
                save.getIcon().setAlpha(255);
            } else {
                save.setEnabled(false);
                save.getIcon().setAlpha(99);
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);

        // Posting defers the lookup until after the menu has been inflated into the toolbar, when
        // the item's view can be found.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.item_save);
                if (view != null) {
                    view.setOnLongClickListener(mMenuItemLongClickListener);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_save) {
            // A second tap within the fast-click window falls through without saving, so the
            // confirmation dialog is not stacked.
            if (ClickUtil.isFastClick(getActivity(), toolbar)) {
                return super.onOptionsItemSelected(item);
            }

            save();
        }

        return super.onOptionsItemSelected(item);
    }


    private void save() {
        // Nothing happens while offline; no dialog and no message.
        if (isOnline) {
            // The edited fields are what gets sent, shown and then added as the device.
            p2pCfg.setDevName(etName.getText().toString().trim());
            p2pCfg.setP2pID(etId.getText().toString().trim());
            p2pCfg.setSvrStr(etSvr.getText().toString().trim());
            new TwoButtonDialog()
                    .setTitle(getString(R.string.title_p2p_set))
                    .setDetail(p2pCfg.getP2pID() + "\n" + getString(R.string.tips_p2pset_reboot))
                    .setOkStr(getString(R.string.str_ok))
                    .setCancelStr(getString(R.string.str_cancel))
                    .setOnOkClickListener(new View.OnClickListener() {
                        // Confirming only sends command 2 with p2pCfg; the result arrives later as
                        // the 4400 acknowledgement.
                        @Override
                        public void onClick(View v) {
                            //执行
                            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 2, p2pCfg);
                        }
                    })
                    .show(getSupportFragmentManager(), "__DEL_DLG__");
        }
    }


    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        return new MyIpcLibCallBack() {
            @Override
            public void CB_CmdAck(String devId, int channel, int nCmd, int nRet) {
                // Acknowledgements arriving while finishing, or for any other device ID, are
                // ignored.
                super.CB_CmdAck(devId, channel, nCmd, nRet);
                if (!isFinishing()) {
                    if (mDevice == null || !IlnkUtils.isSameId(devId, mDevice.getDevId()))
                        return;

                    Log.i(TAG, devId + ",CB_CmdAck=  " + nCmd + ",cmdRet=" + nRet);
                    // 4403 refreshes the fields from p2pCfg as it stands.
                    if (nCmd == 4403) {
                        mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
                    }

                    // The message is sent whatever nRet is, but the handler only proceeds when
                    // isSetOk has been set, so a non-zero result leaves the screen open.
                    if (nCmd == 4400) {
                        if (nRet == 0) {
                            isSetOk = true;
                        }
                        mHandler.sendEmptyMessage(MSG_P2P_SET_ACK);
                    }
                }
            }

            @Override
            public void CB_P2pParam(String devId, int nSite, int nRet, P2pParamBean p2pInfo) {
                super.CB_P2pParam(devId, nSite, nRet, p2pInfo);
                LogUtils.log("get " + p2pInfo.toString());
                if (!isFinishing()) {
                    if (mDevice == null || !IlnkUtils.isSameId(devId, mDevice.getDevId()))
                        return;

                    // The device reply replaces the whole configuration, including any unsaved
                    // edits that were made beforehand.
                    p2pCfg = p2pInfo;
                    mHandler.sendEmptyMessage(MSG_REFRESH_CFG);
                }
            }
        };
    }


    /**
     * Desc：编辑框监听
     */
    private class MyEtTextWatcher implements TextWatcher {
        /**
         * View ID of the editor being watched, used to pick the branch in afterTextChanged.
         */
        private int resId;

        public MyEtTextWatcher(int id) {
            this.resId = id;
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
                //只在设备名称状态下才有效
                case R.id.et_name: {
                    // The value is trimmed first, so a name of only spaces also disables saving,
                    // and the menu is rebuilt to show the change.
                    isSaveabled = !StringUtils.isEmpty(etName.getText().toString().trim());
                    invalidateOptionsMenu();
                }
            }
        }
    }

    /**
     * Shows the rebooting toast at once, then sends command 11 with no payload after 1000 ms on
     * the main looper.
     */
    private void devReboot() {
        getContextDelegate().showToast(getString(R.string.tips_rebooting));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 11, null);
            }
        }, 1000);
    }

    /**
     * Uses the editor contents rather than p2pCfg, so the added device reflects what is on screen
     * when it runs.
     */
    private void addDevice() {
        String devid = etId.getText().toString().trim();
        String devName = etName.getText().toString().trim();
        chooseType.getType();


        // Hyphens are removed before matching, so "ABC-123-XYZ" becomes "ABC123XYZ" and passes,
        // while "AB_1" or an empty ID fails because + needs at least one letter or digit.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");

        String checkId = devid.replace("-", "");
        Matcher matcher = pattern.matcher(checkId);

        if (!matcher.matches()) {
            getContextDelegate().showToast(getString(R.string.pppp_status_invalid_id));
            return;
        }

        // Built with the account name "admin"; a null result ends the method with no message.
        IlnkDevice ilnkDevice = IlnkUtils.buildDevice(devid, devName, "admin");
        if (ilnkDevice != null) {
            // Gives the new entry the current device's MAC address.
            ilnkDevice.setMacAddr(mDevice.getMacAddr());
            List<IlnkDevice> ilnkDevices = new ArrayList<>();
            ilnkDevices.add(ilnkDevice);
            // -1 is treated as the device already being in the list and only shows a toast; any
            // other value posts 110 with the new list and then 120 before closing.
            if (MyApp.gFriendsMgr.gDevlistAddDevs(ilnkDevices) != -1) {
                postEdwinEvent(110, ilnkDevices);
                postEdwinEvent(120);
                finish();
            } else {
                getContextDelegate().showToast(getString(R.string.device_exists));
            }
        }
    }

}
