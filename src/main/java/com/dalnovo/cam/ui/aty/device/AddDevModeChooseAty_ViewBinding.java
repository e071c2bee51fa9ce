package com.dalnovo.cam.ui.aty.device;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

/**
 * Copies the views of the AddDevModeChooseAty layout (the three add modes and the ad slot) into
 * the activity's fields.
 */
public class AddDevModeChooseAty_ViewBinding implements Unbinder {
  private AddDevModeChooseAty target;

  /**
   * Looks the views up from the window's decor view, so the content view must already be set.
   */
  public AddDevModeChooseAty_ViewBinding(AddDevModeChooseAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddDevModeChooseAty_ViewBinding(AddDevModeChooseAty target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.vAddDevDirectConn = Utils.findRequiredView(source, R.id.devadd_ll_directconn, "field 'vAddDevDirectConn'");
    target.vAddDevCfgWifi = Utils.findRequiredView(source, R.id.devadd_ll_cfgdevwifi, "field 'vAddDevCfgWifi'");
    target.vAddDevOnline = Utils.findRequiredView(source, R.id.devadd_ll_onlinedev, "field 'vAddDevOnline'");
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddDevModeChooseAty target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.vAddDevDirectConn = null;
    target.vAddDevCfgWifi = null;
    target.vAddDevOnline = null;
    target.adlayout = null;
  }
}
