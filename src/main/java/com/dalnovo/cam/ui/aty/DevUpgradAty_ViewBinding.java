package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;

/**
 * Copies the views of the DevUpgradAty layout into the activity's fields by resource id.
 */
public class DevUpgradAty_ViewBinding implements Unbinder {
  private DevUpgradAty target;

  /**
   * Looks the views up from the window's decor view, so the content view must already be set.
   */
  public DevUpgradAty_ViewBinding(DevUpgradAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public DevUpgradAty_ViewBinding(DevUpgradAty target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tbMethod = Utils.findRequiredViewAsType(source, R.id.tb_method, "field 'tbMethod'", UITableView.class);
    target.llFile = Utils.findRequiredViewAsType(source, R.id.upgrade_ll_sd, "field 'llFile'", LinearLayout.class);
    target.viewAll = Utils.findRequiredView(source, R.id.ly_all, "field 'viewAll'");
    target.tb01 = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tb01'", UITableView.class);
    target.lvFile = Utils.findRequiredViewAsType(source, R.id.lv_file, "field 'lvFile'", ListView.class);
    target.viewSrc = Utils.findRequiredViewAsType(source, R.id.ll_src, "field 'viewSrc'", LinearLayout.class);
    target.tvCrntVer = Utils.findRequiredViewAsType(source, R.id.upgrade_tv_ver, "field 'tvCrntVer'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.upgrade_confirm, "field 'btnSave'", Button.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_tips, "field 'tvTips'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", XEditText.class);
    target.lyPath = Utils.findRequiredViewAsType(source, R.id.ll_path, "field 'lyPath'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DevUpgradAty target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tbMethod = null;
    target.llFile = null;
    target.viewAll = null;
    target.tb01 = null;
    target.lvFile = null;
    target.viewSrc = null;
    target.tvCrntVer = null;
    target.btnSave = null;
    target.tvTips = null;
    target.etName = null;
    target.lyPath = null;
  }
}
