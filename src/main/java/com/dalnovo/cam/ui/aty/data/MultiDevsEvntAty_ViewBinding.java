/*
 * Binds the views of the MultiDevsEvntAty screen to that activity's fields, and later releases
 * them. The constructor fills each field by a required lookup under a root view. unbind nulls
 * those same fields once and throws if it is called again. The screen has one expandable list with
 * a single header group, an empty-state group and three controls whose ids start with data_fl.
 */
package com.dalnovo.cam.ui.aty.data;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class MultiDevsEvntAty_ViewBinding implements Unbinder {
  private MultiDevsEvntAty target;

  /**
   * Takes the window decor view as the root, so the content view must already be set before this
   * binding is created.
   */
  public MultiDevsEvntAty_ViewBinding(MultiDevsEvntAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException with the quoted field text when its id is missing or
   * its view has the wrong class, leaving later fields unassigned.
   */
  public MultiDevsEvntAty_ViewBinding(MultiDevsEvntAty target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
    target.llEmpty = Utils.findRequiredView(source, R.id.data_ll_empty, "field 'llEmpty'");
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.data_iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.data_tv_empty, "field 'tvEmpty'", TextView.class);
    // Although the field is named ivMulti, it is bound to btn_top_edit and cast to Button, so the
    // layout view under that id must be a Button.
    target.ivMulti = Utils.findRequiredViewAsType(source, R.id.btn_top_edit, "field 'ivMulti'", Button.class);
    target.llBatchOpr = Utils.findRequiredView(source, R.id.layout_batch_data, "field 'llBatchOpr'");
    target.lyAll = Utils.findRequiredView(source, R.id.fragevnt_ll_content, "field 'lyAll'");
    target.listItems = Utils.findRequiredViewAsType(source, R.id.fragevnt_exlist_videos, "field 'listItems'", ExpandableListView.class);
    target.llVhd = Utils.findRequiredView(source, R.id.fragevnt_ll_vhd, "field 'llVhd'");
    target.ivVchk = Utils.findRequiredViewAsType(source, R.id.fragevnt_iv_vcheck, "field 'ivVchk'", ImageView.class);
    target.ivVexpand = Utils.findRequiredViewAsType(source, R.id.fragevnt_iv_vexpand, "field 'ivVexpand'", ImageView.class);
    target.tvVdate = Utils.findRequiredViewAsType(source, R.id.fragevnt_tv_vdate, "field 'tvVdate'", TextView.class);
    target.tvVTcount = Utils.findRequiredViewAsType(source, R.id.fragevnt_tv_vtcount, "field 'tvVTcount'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.fragevnt_ll_status, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    // flPlay, flDel and flDown use findRequiredView with no cast, so any View type under these ids
    // is accepted.
    target.flPlay = Utils.findRequiredView(source, R.id.data_fl_ply, "field 'flPlay'");
    target.flDel = Utils.findRequiredView(source, R.id.data_fl_del, "field 'flDel'");
    target.flDown = Utils.findRequiredView(source, R.id.data_fl_dwn, "field 'flDown'");
  }

  @Override
  public void unbind() {
    MultiDevsEvntAty target = this.target;
    // A null target means unbind already ran; throwing here makes a double release an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer holds the view tree after unbind.
    target.toolbar = null;
    target.ivBack = null;
    target.flBack = null;
    target.llEmpty = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.ivMulti = null;
    target.llBatchOpr = null;
    target.lyAll = null;
    target.listItems = null;
    target.llVhd = null;
    target.ivVchk = null;
    target.ivVexpand = null;
    target.tvVdate = null;
    target.tvVTcount = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.flPlay = null;
    target.flDel = null;
    target.flDown = null;
  }
}
