/*
 * Binds the views of a device Wi-Fi setup screen into fields of an AddAndCfgDevWifi instance and
 * clears them again. The one-argument constructor looks views up under the activity's window decor
 * view, and the two-argument one under any root it is given. Each lookup fails during construction
 * if its id is absent or, for typed lookups, if the view has another class. unbind may be called
 * only once, and after it the target's bound fields are null.
 */
package com.dalnovo.cam.ui.aty.device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;

public class AddAndCfgDevWifi_ViewBinding implements Unbinder {
    private AddAndCfgDevWifi target;

    /**
     * Delegates with the window decor view as root, so the activity's content view must already be
     * set when this binder is created; otherwise the required lookups find nothing and throw.
     */
    public AddAndCfgDevWifi_ViewBinding(AddAndCfgDevWifi target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddAndCfgDevWifi_ViewBinding(AddAndCfgDevWifi target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Bound as a plain View with no class check, unlike the typed lookups around it.
        target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_conn_tips, "field 'tvTips'", TextView.class);
        target.tvCfgDevId = Utils.findRequiredViewAsType(source, R.id.tv_devid_val, "field 'tvCfgDevId'", TextView.class);
        target.rlPwrOn = Utils.findRequiredView(source, R.id.devadd_rl_pwron, "field 'rlPwrOn'");
        target.rlApConn = Utils.findRequiredView(source, R.id.devadd_rl_apconn, "field 'rlApConn'");
        target.rlConnOk = Utils.findRequiredView(source, R.id.devadd_rl_connok, "field 'rlConnOk'");
        target.llGetDev = Utils.findRequiredView(source, R.id.addcfgwifi_ll_getdev, "field 'llGetDev'");
        target.btnConnAp = Utils.findRequiredViewAsType(source, R.id.adddevcfg_conn, "field 'btnConnAp'", Button.class);
        target.btnChoose = Utils.findRequiredViewAsType(source, R.id.adddevcfg_choose, "field 'btnChoose'", Button.class);
        target.llWifi = Utils.findRequiredView(source, R.id.adddevcfg_ll_wifi, "field 'llWifi'");
        target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'etSsid'", XEditText.class);
        target.etPsk = Utils.findRequiredViewAsType(source, R.id.et_psk, "field 'etPsk'", XEditText.class);
        target.btnSetWifi = Utils.findRequiredViewAsType(source, R.id.adddevcfg_btn_confirm, "field 'btnSetWifi'", Button.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.adddevcfg_btn_refresh, "field 'btnRefresh'", Button.class);
        target.cpScan = Utils.findRequiredViewAsType(source, R.id.pb_scan, "field 'cpScan'", CircularProgressBar.class);
        target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    }

    /**
     * Clears the stored target before nulling the fields, so a second call finds null and throws
     * instead of silently doing nothing.
     */
    @Override
    public void unbind() {
        AddAndCfgDevWifi target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.lyAll = null;
        target.tvTips = null;
        target.tvCfgDevId = null;
        target.rlPwrOn = null;
        target.rlApConn = null;
        target.rlConnOk = null;
        target.llGetDev = null;
        target.btnConnAp = null;
        target.btnChoose = null;
        target.llWifi = null;
        target.etSsid = null;
        target.etPsk = null;
        target.btnSetWifi = null;
        target.btnRefresh = null;
        target.cpScan = null;
        target.llScan = null;
    }
}
