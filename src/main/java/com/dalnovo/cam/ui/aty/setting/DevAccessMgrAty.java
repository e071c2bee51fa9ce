/*
 * Screen for changing a device's password and its auto-reconnect count, working on the device held
 * in `mDevice` and the `isOnline` flag it inherits from `BaseP2PAty`. `save()` checks the typed
 * old password against the stored one and requires the two new entries to match. It then writes
 * the new password to `mDevice` and either sends it as a command when online or restarts the
 * session when offline. Finally it updates the device list, sends a second command and closes the
 * screen. The one table row built by `InitTabView` opens a 0..6 chooser whose pick is stored on
 * the device and shown in the row. Online changes turn the two new-password fields on or off.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.EdwinDevType;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.db.TbPicVideo;
import com.dalnovo.cam.db.TbRecord;
import com.dalnovo.cam.ui.dlg.ChooseDialog;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.DevUserBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.widget.XEditText;

import java.util.ArrayList;
import java.util.List;

public class DevAccessMgrAty extends BaseP2PAty implements UITableView.TableClickListener {

    private Handler mHandler;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.userset_btn_showpwd)
    Button btnShowPwd;
    /**
     * Whether the three password fields show plain text; it starts false, so every field stays
     * masked until the first toggle.
     */
    private boolean bShowPwd = false;
    @BindView(R.id.ly_type)
    View lyType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_type_value)
    TextView tvTypeValue;
    @BindView(R.id.et_name)
    XEditText etOld;
    @BindView(R.id.tv_id_value)
    TextView tvIdValue;
    @BindView(R.id.et_user)
    XEditText etNew;
    @BindView(R.id.et_pwd)
    XEditText etNewAgain;
    @BindView(R.id.ly_all)
    View viewAll;
    @BindView(R.id.tb_01)
    UITableView tb01;
    @BindView(R.id.accesss_confirm)
    Button btnSave;
    /**
     * Selected device type: seeded from `mDevice.getType()` in `initViewsAndEvents` and replaced
     * whenever the type dialog reports a pick.
     */
    private EdwinDevType chooseType;

    /**
     * Filled in `initViewsAndEvents` with exactly two entries, type 1 listed before type 0.
     */
    private List<EdwinDevType> mTypeList = new ArrayList<>();

    /**
     * Read by `onPrepareOptionsMenu` to enable or dim `item_save`; it starts true and is
     * recomputed by the text watcher from `etOld`.
     */
    private boolean isSaveabled = true;
    /**
     * View id given to the single table row, matched in both `onTableClick` and `onSwitchChanged`.
     */
    private static final int ID_AUTOCONN = 1002;

    /**
     * Choices for the reconnect chooser, built by `initReConnList` as seven items whose label is
     * their own number.
     */
    private List<EdwinItem> reConnChoiceList = new ArrayList<>();

    private static final int MSG_SESSION_STATUS = 1004;


    private void initReConnList(){
        // Clearing first keeps repeated calls from stacking entries; the inclusive bound gives
        // "0"→0 through "6"→6, seven items in all.
        reConnChoiceList.clear();
        for(int i=0;i<=6;i++) {
            reConnChoiceList.add(new EdwinItem(String.valueOf(i),i));
        }
    }
    @Override
    public View getVaryTargetView() {
        return viewAll;
    }

    @Override
    protected void onP2PStatusChanged() {

        // Only the two new-password fields follow the online state, so `etOld` stays editable
        // offline; the null checks cover the window after `unbind` has set these fields to null.
        LogUtils.log("p2p status changed, isOnline=" + isOnline);
        if(etNew != null) etNew.setEnabled(isOnline);
        if(etNewAgain != null) etNewAgain.setEnabled(isOnline);
    }

    @Override
    protected void onP2PUserAuthencaed() {

    }

    @Override
    protected void onP2PNotify() {

    }

    @Override
    protected void onP2PFileTrans(Object s, int st) {

    }

    @Override
    protected void onP2PStatusChangeEx(String devId, int bOnline) {

    }

    @Override
    protected void onDevPush(IlnkDevice device) {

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
    protected int getLayoutId() {
        return R.layout.aty_dev_access_mgr;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.title_access_ctrl);
    }

    @Override
    protected void initViewsAndEvents() {
        // The screen is locked to portrait before any view setup runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initReConnList();
        InitTabView();
        mTypeList.clear();
        mTypeList.add(new EdwinDevType(1));
        mTypeList.add(new EdwinDevType(0));
        // `mDevice` is dereferenced here without a check, so it must already be set when this
        // runs, even though `InitTabView` itself tolerates null.
        chooseType = new EdwinDevType(mDevice.getType());

        etOld.requestFocus();

        // All three views share this activity as listener and are told apart by id in
        // `onClickView`.
        btnShowPwd.setOnClickListener(this);
        lyType.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // Only `etOld` gets a watcher, so only edits to that field recompute `isSaveabled`.
        etOld.addTextChangedListener(new MyEtTextWatcher(etOld.getId()));
    }

    @Override
    protected void onClickView(View v) {

        switch (v.getId()) {
            case R.id.userset_btn_showpwd:
                switchPwdShow();
                break;
            case R.id.ly_type:
                // Opens the type chooser with the current `chooseType` preselected; a pick updates
                // both the field and the shown type name.
                new ChooseDialog<EdwinDevType>()
                        .setTitle(getString(R.string.choose_dev))
                        .setListDatas(mTypeList)
                        .setChoosedItem(chooseType)
                        .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinDevType>() {
                            @Override
                            public void onItemChoose(int position, EdwinDevType chooseType) {
                                // The outer `this` is qualified because the callback parameter
                                // shadows the field of the same name.
                                DevAccessMgrAty.this.chooseType = chooseType;
                                tvTypeValue.setText(chooseType.getName());
                            }
                        })
                        .show(getSupportFragmentManager(), "__DEV_TYPE_DLG__");
                break;
            case R.id.accesss_confirm:
                save();
                break;
        }
    }

    private void switchPwdShow() {
        // the branch is chosen by the state after toggling
        bShowPwd = !bShowPwd;
        // The button's selected state mirrors `bShowPwd`, and all three fields switch masking
        // together.
        if(bShowPwd) {
            btnShowPwd.setSelected(true);
            etOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etNewAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            btnShowPwd.setSelected(false);
            etOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etNewAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Remembers the id of the field it watches, yet every accepted id leads to the same check of
     * `etOld` only.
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

            switch (this.resId) {
                case R.id.et_name:
                case R.id.et_pwd:
                case R.id.et_user:
                    // Trimming makes whitespace-only input count as empty: "  " becomes "", so
                    // saving is disabled.
                    String curName = etOld.getText().toString().trim();

                    isSaveabled = !StringUtils.isEmpty(curName);
                    // Makes the framework call `onPrepareOptionsMenu` again so the new flag
                    // reaches the menu item.
                    invalidateOptionsMenu();
                    break;
            }
        }
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // If the inflated menu has no `item_save`, nothing changes. Otherwise alpha 255 is fully
        // opaque and 99 is about 39% (99/255) to show the disabled state.
        MenuItem item = menu.findItem(R.id.item_save);

        if (item != null) {

            if (isSaveabled) {
                item.setEnabled(true);
                item.getIcon().setAlpha(255);

            } else {
                item.setEnabled(false);
                item.getIcon().setAlpha(99);
            }

        }
        return true;
    }

    /**
     * All three entries are trimmed before comparison, so " abc " matches a stored "abc", and an
     * empty new password with an empty confirmation passes both checks.
     */
    private void save() {
        chooseType.getType();
        String oldPwd = etOld.getText().toString().trim();
        String newPwd = etNew.getText().toString().trim();
        String newPwdAgain = etNewAgain.getText().toString().trim();
        // A wrong old password only shows a toast and leaves the device, the list and the screen
        // untouched.
        if(!oldPwd.equals(mDevice.getPwd()) ) {
            getContextDelegate().showToast(getString(R.string.HD_Tips_OldPwdError));
            return;
        }

        if(!newPwd.equals(newPwdAgain)) {
            getContextDelegate().showToast(getString(R.string.HD_Tips_NewPwdError));
            return;
        }

        // The new password is written to `mDevice` before either branch, so the offline session
        // restart below already uses it.
        mDevice.setPwd(newPwdAgain);
        if(isOnline) {
            DevUserBean bean = new DevUserBean(mDevice.getUser(), newPwdAgain);
            // Online: command type 7 carries the device's user name together with the new
            // password.
            IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 7, bean);
        }else {
            MyApp.gFriendsMgr.thSessionReStartEx(0, true, mDevice);
        }
        // Persists the changed device in the shared device list on both paths.
        MyApp.gFriendsMgr.gDevListUpdateOne(mDevice);

        // Both media tables are refreshed with the device's current name, which this screen does
        // not edit.
        TbPicVideo.getInstance().updateDevName(mDevice.getDevId(), mDevice.getName());
        TbRecord.getInstance().updateDevName(mDevice.getDevId(), mDevice.getName());
        postEdwinEvent(150, mDevice);
        // Pauses the calling thread one second before the final command; an interrupt is only
        // printed and the send still happens.
        try{
            Thread.sleep(1000);
        }catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Sends command type 11 with no payload, then closes the screen whether or not any ack
        // arrives.
        IlnkApiMgr.SynCmdSend(mDevice.getDevId(), mDevice.getSit(),
                0, 11, null);
        finish();
    }

    @Override
    protected MyIpcLibCallBack getP2PCallBack() {
        // Acks still go to the base callback first; here they are filtered to this device and the
        // two matched types are only logged.
        return new MyIpcLibCallBack() {

            @Override
            public void CB_CmdAck(String mDevId, int gUser, int aType, int aStatus) {
                /** 这个帐号下的设备，收到的信令 **/
                super.CB_CmdAck(mDevId, gUser, aType, aStatus);

                /** 是否当前设备 **/
                if (IlnkUtils.isSameId(mDevId, mDevice.getDevId())) {

                    // Other ack types for this device pass through without further handling here.
                    if (4371 == aType) {
                        /** 设备设置名字 **/
                        {
                            LogUtils.log("ACK_SYSTEM_ALIAS_SET: " + aStatus);
                        }
                    } else
                    if( 4387 == aType) {
                        /** 修改设备的账号 **/
                        LogUtils.log("ACK_SYSTEM_USER_CHG: " + aStatus);

                    }

                }

            }

        };
    }

    /***********************************************************************************************
     *  select view managerment and operations follow
     **********************************************************************************************/
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {
        @Override
        public void onSwitchClick(int pos) {

        }

        @Override
        public void onSwitchChanged(int pos, boolean isChecked) {

            // Only the auto-connect row reacts: on sets the count to 1 and starts a session if
            // offline, off sets 0, and both are saved to the device list. The device is logged for
            // any position.
            if (pos == ID_AUTOCONN) {
                if (isChecked) {
                    mDevice.setAutoConn(1);
                    if (!isOnline)
                        MyApp.gFriendsMgr.thSessionReStartEx(0, true, mDevice);
                } else {
                    mDevice.setAutoConn(0);
                }
                MyApp.gFriendsMgr.gDevListUpdateOne(mDevice);
            }
            LogUtils.log("" + mDevice.toString());
        }
    };


    /**
     * Auto-connect row created in `InitTabView`; its value text is rewritten by the reconnect
     * chooser.
     */
    private CustomTableItem itemAutoConn;

    @Override
    public void onTableClick(ViewItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_dev_info", mDevice);
        bundle.putBoolean("key_dev_online", isOnline);
        bundle.putInt("key_schext_type", 0);

        // Only the auto-connect row has an action; clicks on other ids do nothing.
        switch (item.getViewId()) {
            case ID_AUTOCONN:
            {
                diagConnMaxTmChoose();
                break;
            }

        }
    }

    /**
     * The chooser preselects an item built from the current count. Picking 0 shows the "off" text;
     * picking, say, 3 stores 3, shows "3" and starts a session for the device.
     */
    private void diagConnMaxTmChoose() {

        new ChooseDialog<EdwinItem>()
                .setTitle(getString(R.string.reconn_max))
                .setListDatas(reConnChoiceList)
                .setChoosedItem(new EdwinItem(String.valueOf(mDevice.getAutoConn()), mDevice.getAutoConn()))
                .setOnItemChooseListener(new ChooseDialog.OnItemChooseListener<EdwinItem>() {
                    @Override
                    public void onItemChoose(int position, EdwinItem item) {
                        int val = item.getVal();
                        mDevice.setAutoConn(val);
                        MyApp.gFriendsMgr.gDevListUpdateOne(mDevice);
                        if(val == 0) {
                            itemAutoConn.setValue(""+getString(R.string.str_switch_off));
                        }else {
                            itemAutoConn.setValue("" + val);
                            MyApp.gFriendsMgr.thSessionStartEx(0, mDevice);
                        }
                    }
                })
                .show(getSupportFragmentManager(), "__DEV_WIFI_DLG__");
    }

    /**
     * Rebuilds the table with the single auto-connect row. A count of 4 shows "4", and 0 or below
     * shows the "off" string. `clear` before adding keeps a re-run from doubling the row, and
     * `commit` renders it.
     */
    private void InitTabView() {

        itemAutoConn = new CustomTableItem(this, 0);
        itemAutoConn.setName(getString(R.string.dev_auto_conn));
        itemAutoConn.setIconImageResource(R.mipmap.st_reset);
        if (null != mDevice) {
            int autoConn = mDevice.getAutoConn();
            itemAutoConn.setValue(""+ (autoConn > 0 ? autoConn : getString(R.string.str_switch_off)));
        }
        tb01.clear();
        tb01.addViewItem(new ViewItem(itemAutoConn,ID_AUTOCONN));
        tb01.commit();
        tb01.setTableClickListener(this);
    }
}
