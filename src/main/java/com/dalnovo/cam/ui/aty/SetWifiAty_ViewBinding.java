/*
 * Binds each view field of SetWifiAty to the view with the matching id under a root view, and
 * clears those fields again on unbind. The one-argument constructor uses the activity window's
 * decor view as the root and hands off to the two-argument constructor, which does every lookup.
 * The lookup helpers fail with an exception naming the field when a view is missing, so the
 * activity's layout must contain every listed id. The unbind method nulls the same fields and
 * drops the binding's own reference, so a binding can be cleared only once.
 */
package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.IPEditText;
import com.nicky.framework.widget.XEditText;

public class SetWifiAty_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as already cleared.
   */
  private SetWifiAty target;

  public SetWifiAty_ViewBinding(SetWifiAty target) {
    // The decor view is the root of the whole window, so ids anywhere in the activity's layout,
    // toolbar included, can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SetWifiAty_ViewBinding(SetWifiAty target, View source) {
    this.target = target;

    // Fields declared as plain View use findRequiredView; the others use findRequiredViewAsType,
    // which also casts the view to the class given as the last argument.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnTopNet = Utils.findRequiredViewAsType(source, R.id.btn_top_othernet, "field 'btnTopNet'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Only a View is needed here, so no cast is made and any widget type under fl_back is
    // accepted.
    target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
    target.btnNetMgr = Utils.findRequiredViewAsType(source, R.id.wifiset_btn_netmgr, "field 'btnNetMgr'", Button.class);
    target.tbWifiSet = Utils.findRequiredViewAsType(source, R.id.tb_wifiset, "field 'tbWifiSet'", UITableView.class);
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.etSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'etSsid'", TextView.class);
    target.tvSignal = Utils.findRequiredViewAsType(source, R.id.wifiset_tv_crntsignal, "field 'tvSignal'", TextView.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.wifiset_iv_crntsignal, "field 'ivSignal'", ImageView.class);
    target.etPsk = Utils.findRequiredViewAsType(source, R.id.et_psk, "field 'etPsk'", XEditText.class);
    target.lvWifi = Utils.findRequiredViewAsType(source, R.id.wifiset_lv_otherwifi, "field 'lvWifi'", ListView.class);
    target.bgPsk = Utils.findRequiredView(source, R.id.bg_enable_psk, "field 'bgPsk'");
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    target.lyWifiInf = Utils.findRequiredView(source, R.id.wifiset_ll_inf, "field 'lyWifiInf'");
    target.lyIP = Utils.findRequiredView(source, R.id.ly_ip, "field 'lyIP'");
    target.etIP = Utils.findRequiredViewAsType(source, R.id.et_ip, "field 'etIP'", IPEditText.class);
    target.bgIP = Utils.findRequiredView(source, R.id.bg_enable_ip, "field 'bgIP'");
    target.lyMask = Utils.findRequiredView(source, R.id.ly_mask, "field 'lyMask'");
    target.etMask = Utils.findRequiredViewAsType(source, R.id.et_mask, "field 'etMask'", IPEditText.class);
    target.bgMask = Utils.findRequiredView(source, R.id.bg_enable_mask, "field 'bgMask'");
    target.lyGW = Utils.findRequiredView(source, R.id.ly_gw, "field 'lyGW'");
    target.etGW = Utils.findRequiredViewAsType(source, R.id.et_gw, "field 'etGW'", IPEditText.class);
    target.bgGW = Utils.findRequiredView(source, R.id.bg_enable_gw, "field 'bgGW'");
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.wifiset_confirm, "field 'btnSave'", Button.class);
  }

  @Override
  public void unbind() {
    SetWifiAty target = this.target;
    // Guards against a second unbind; without it the second call would try to null fields on a
    // missing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity even if clearing fails partway.
    this.target = null;

    // Clears every field set in the constructor, so the activity holds no view references after
    // unbind.
    target.tvTitle = null;
    target.btnTopNet = null;
    target.toolbar = null;
    target.ivBack = null;
    target.flBack = null;
    target.btnNetMgr = null;
    target.tbWifiSet = null;
    target.lyAll = null;
    target.etSsid = null;
    target.tvSignal = null;
    target.ivSignal = null;
    target.etPsk = null;
    target.lvWifi = null;
    target.bgPsk = null;
    target.snackBarContainer = null;
    target.lyWifiInf = null;
    target.lyIP = null;
    target.etIP = null;
    target.bgIP = null;
    target.lyMask = null;
    target.etMask = null;
    target.bgMask = null;
    target.lyGW = null;
    target.etGW = null;
    target.bgGW = null;
    target.btnSave = null;
  }
}
