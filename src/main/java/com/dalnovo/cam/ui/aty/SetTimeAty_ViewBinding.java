/*
 * Binds the activity's view fields to views found by id in a layout, and clears them again on
 * unbind. The constructor does all lookups at once. Each ButterKnife findRequired call throws if
 * the id is absent or the view has the wrong type, and names the field in its message.
 */
package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.UITableView;

public class SetTimeAty_ViewBinding implements Unbinder {
  private SetTimeAty target;

  @UiThread
  public SetTimeAty_ViewBinding(SetTimeAty target) {
    // With no explicit source the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetTimeAty_ViewBinding(SetTimeAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTmLbl = Utils.findRequiredViewAsType(source, R.id.tv_now_label, "field 'tvTmLbl'", TextView.class);
    target.tvTmVal = Utils.findRequiredViewAsType(source, R.id.tv_now_value, "field 'tvTmVal'", TextView.class);
    target.tb01 = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tb01'", UITableView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.timeset_confirm, "field 'btnSave'", Button.class);
    target.btnSync = Utils.findRequiredViewAsType(source, R.id.timeset_syncphone, "field 'btnSync'", Button.class);
    // lyAll is declared as a plain View, so no type check is applied to it.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'pbSearch'", CircularProgressBar.class);
    target.lyBgEnable = Utils.findRequiredViewAsType(source, R.id.ly_bg_enable, "field 'lyBgEnable'", LinearLayout.class);
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The held target is cleared first, so a second unbind throws instead of clearing twice. Every
    // bound field is then nulled so the activity no longer holds its views.
    SetTimeAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.tvTmLbl = null;
    target.tvTmVal = null;
    target.tb01 = null;
    target.btnSave = null;
    target.btnSync = null;
    target.lyAll = null;
    target.progress = null;
    target.pbSearch = null;
    target.lyBgEnable = null;
    target.snackBarContainer = null;
  }
}
