/*
 * Binds the device-search screen's fields to views in its layout, and clears them again. The
 * one-argument constructor looks the views up in the activity's window decor view and passes that
 * view to the two-argument constructor, which assigns each field from the source view by resource
 * ID. unbind then sets every field to null so the views can be released. Each binding may be
 * unbound only once, because a second call throws.
 */
package com.dalnovo.cam.ui.aty.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

public class AddDevBySearchAty_ViewBinding implements Unbinder {
  private AddDevBySearchAty target;

  public AddDevBySearchAty_ViewBinding(AddDevBySearchAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws an exception naming the field if the ID is missing from source.
   * The AsType variants also check the view's class, so a layout change must keep these IDs and
   * types in step with the fields.
   */
  public AddDevBySearchAty_ViewBinding(AddDevBySearchAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
    // Despite its name, ivRefresh is looked up as a Button, so the layout element with this ID
    // must be a Button or a subclass of it.
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", Button.class);
    target.lvDev = Utils.findRequiredViewAsType(source, R.id.lv_dev, "field 'lvDev'", ListView.class);
    target.rlDevLstView = Utils.findRequiredView(source, R.id.devsearch_rl_lst, "field 'rlDevLstView'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.lyBgEnable = Utils.findRequiredView(source, R.id.ly_bg_enable, "field 'lyBgEnable'");
    target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'pbSearch'", CircularProgressBar.class);
    target.emptyView = Utils.findRequiredView(source, R.id.ly_empty, "field 'emptyView'");
    target.viewAll = Utils.findRequiredView(source, R.id.ly_all, "field 'viewAll'");
    target.btnAddConfirm = Utils.findRequiredViewAsType(source, R.id.addsearch_confirm, "field 'btnAddConfirm'", Button.class);
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared. A repeated unbind
    // therefore hits the state check instead of touching a stale target.
    AddDevBySearchAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.ivBack = null;
    target.flBack = null;
    target.ivRefresh = null;
    target.lvDev = null;
    target.rlDevLstView = null;
    target.progressBar = null;
    target.lyBgEnable = null;
    target.pbSearch = null;
    target.emptyView = null;
    target.viewAll = null;
    target.btnAddConfirm = null;
    target.adlayout = null;
  }
}
