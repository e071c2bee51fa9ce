/*
 * Connects the views of the SD card settings screen to SetSDCardSmplAty's fields, and lets the
 * activity release them again. The constructor resolves each id under one root view, casts the
 * view to the field's type and stores it on the activity. Unbind drops the activity reference and
 * nulls the same nineteen fields, so it must follow construction and may be called once. Any field
 * added to the binding constructor needs a matching line in unbind, or the activity keeps holding
 * that view.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.nicky.framework.tableview.UITableView;

public class SetSDCardSmplAty_ViewBinding implements Unbinder {
  private SetSDCardSmplAty target;

  public SetSDCardSmplAty_ViewBinding(SetSDCardSmplAty target) {
    // The decor view is the root here, so this form works only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public SetSDCardSmplAty_ViewBinding(SetSDCardSmplAty target, View source) {
    this.target = target;

    // Each required lookup throws when its id is missing or the found view is not of the requested
    // class, naming the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_top_save, "field 'btnSave'", Button.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // flBack, rlSdRecMode and lyAll are bound as plain View, so the activity can only use View
    // methods on them without casting.
    target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlSdRecMode = Utils.findRequiredView(source, R.id.sdset_rl_recmode, "field 'rlSdRecMode'");
    target.tvSdRecMode = Utils.findRequiredViewAsType(source, R.id.sdset_tv_recmode, "field 'tvSdRecMode'", TextView.class);
    target.tvSdStatus = Utils.findRequiredViewAsType(source, R.id.tv_sdstatus, "field 'tvSdStatus'", TextView.class);
    target.tbSdOpr = Utils.findRequiredViewAsType(source, R.id.tb_sdopr, "field 'tbSdOpr'", UITableView.class);
    target.btnSdRepair = Utils.findRequiredViewAsType(source, R.id.sdset_repair, "field 'btnSdRepair'", Button.class);
    target.btnSdFormat = Utils.findRequiredViewAsType(source, R.id.sdset_format, "field 'btnSdFormat'", Button.class);
    // The schedule list and its segment list are two separate UITableView instances with distinct
    // ids.
    target.tbSdRecSchl = Utils.findRequiredViewAsType(source, R.id.tb_sdrecsch, "field 'tbSdRecSchl'", UITableView.class);
    target.tbSdRecSchlSeg = Utils.findRequiredViewAsType(source, R.id.tb_sdrecsch_seg, "field 'tbSdRecSchlSeg'", UITableView.class);
    target.llSdRecSchlSub = Utils.findRequiredViewAsType(source, R.id.ll_sdrecsch_sub, "field 'llSdRecSchlSub'", LinearLayout.class);
    target.chkSchSlctAll = Utils.findRequiredViewAsType(source, R.id.chk_sch_allday, "field 'chkSchSlctAll'", CheckBox.class);
    target.rulerSch = Utils.findRequiredViewAsType(source, R.id.ruler_sch, "field 'rulerSch'", IlnkRulerPrgsView.class);
    // The field rlSchSun is bound to the id rl_sch, not to an id that contains the field's own
    // name.
    target.rlSchSun = Utils.findRequiredViewAsType(source, R.id.rl_sch, "field 'rlSchSun'", RelativeLayout.class);
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    // The snackbar container must be a CoordinatorLayout in the layout, or the typed lookup
    // throws.
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    SetSDCardSmplAty target = this.target;
    // Calling unbind twice throws IllegalStateException rather than running the clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object itself may still be
    // referenced.
    target.tvTitle = null;
    target.btnSave = null;
    target.ivBack = null;
    target.flBack = null;
    target.toolbar = null;
    target.rlSdRecMode = null;
    target.tvSdRecMode = null;
    target.tvSdStatus = null;
    target.tbSdOpr = null;
    target.btnSdRepair = null;
    target.btnSdFormat = null;
    target.tbSdRecSchl = null;
    target.tbSdRecSchlSeg = null;
    target.llSdRecSchlSub = null;
    target.chkSchSlctAll = null;
    target.rulerSch = null;
    target.rlSchSun = null;
    target.lyAll = null;
    target.snackBarContainer = null;
  }
}
