/*
 * Binds the views of SetP2pAty's layout to its fields and clears them again through the
 * ButterKnife Unbinder contract. The constructor looks up each required id under a root view and
 * assigns the result to the matching activity field. Unbind nulls the same fields and may run only
 * once per binding.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;

public class SetP2pAty_ViewBinding implements Unbinder {
  private SetP2pAty target;

  public SetP2pAty_ViewBinding(SetP2pAty target) {
    // This constructor takes the root from the window's decor view, so the activity's content view
    // must already be set or the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public SetP2pAty_ViewBinding(SetP2pAty target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw when the id is absent or the view has a different type,
    // so a layout change surfaces here, not later as a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // lyType and viewAll are bound as plain View with no cast.
    target.lyType = Utils.findRequiredView(source, R.id.ly_type, "field 'lyType'");
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvTypeValue = Utils.findRequiredViewAsType(source, R.id.tv_type_value, "field 'tvTypeValue'", TextView.class);
    target.ivName = Utils.findRequiredViewAsType(source, R.id.iv_name, "field 'ivName'", ImageView.class);
    target.ivId = Utils.findRequiredViewAsType(source, R.id.iv_id, "field 'ivId'", ImageView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", XEditText.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", XEditText.class);
    target.etSvr = Utils.findRequiredViewAsType(source, R.id.et_svr, "field 'etSvr'", XEditText.class);
    target.viewAll = Utils.findRequiredView(source, R.id.ly_all, "field 'viewAll'");
    target.tb01 = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tb01'", UITableView.class);
  }

  @Override
  public void unbind() {
    SetP2pAty target = this.target;
    // A second unbind call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, which is what lets a repeated call
    // reach the check above.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.lyType = null;
    target.tvType = null;
    target.tvTypeValue = null;
    target.ivName = null;
    target.ivId = null;
    target.etName = null;
    target.etId = null;
    target.etSvr = null;
    target.viewAll = null;
    target.tb01 = null;
  }
}
