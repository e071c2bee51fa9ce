/*
 * Binds the views of a HomeEvntFrag layout to the fragment's fields and releases them in unbind.
 * The constructor resolves every id against one inflated source view in a fixed order, so that
 * view must contain all of them. Unbind clears the target first, then nulls the same fields in the
 * same order.
 */
package com.dalnovo.cam.ui.frag;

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

public class HomeEvntFrag_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind; while it is null, unbind refuses to run.
   */
  private HomeEvntFrag target;

  public HomeEvntFrag_ViewBinding(HomeEvntFrag target, View source) {
    this.target = target;

    // Each typed lookup checks both presence and class; a failure throws with the quoted field
    // name, and fields bound above it keep their values.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Lookups without a class, here and below, hand the fragment a plain View with no type check.
    target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
    target.llEmpty = Utils.findRequiredView(source, R.id.data_ll_empty, "field 'llEmpty'");
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.data_iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.data_tv_empty, "field 'tvEmpty'", TextView.class);
    // ivMulti is bound as a Button, so the view with id btn_top_edit in this layout must be a
    // Button or this line throws.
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
    target.flPlay = Utils.findRequiredView(source, R.id.data_fl_ply, "field 'flPlay'");
    target.flDel = Utils.findRequiredView(source, R.id.data_fl_del, "field 'flDel'");
    target.flDown = Utils.findRequiredView(source, R.id.data_fl_dwn, "field 'flDown'");
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading into a local lets the binding mark itself cleared before touching the fragment; a
    // repeat call then finds null and throws.
    HomeEvntFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the layout's views, so any
    // later use of them sees null.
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
    target.adlayout = null;
  }
}
