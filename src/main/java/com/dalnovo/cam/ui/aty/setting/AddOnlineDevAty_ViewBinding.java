/*
 * ButterKnife view binder for AddOnlineDevAty. The constructor looks up each bound view by id
 * under the given root, or under the window's decor view, and assigns it to the activity's field.
 * unbind nulls those fields and the stored target.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.widget.XEditText;

public class AddOnlineDevAty_ViewBinding implements Unbinder {
  private AddOnlineDevAty target;

  public AddOnlineDevAty_ViewBinding(AddOnlineDevAty target) {
    // The whole decor view is the lookup root, so ids anywhere in the window, the toolbar
    // included, are found.
    this(target, target.getWindow().getDecorView());
  }

  public AddOnlineDevAty_ViewBinding(AddOnlineDevAty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message when the id is
    // absent or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", XEditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", XEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", XEditText.class);
    target.btnAddConfirm = Utils.findRequiredViewAsType(source, R.id.addonline_confirm, "field 'btnAddConfirm'", Button.class);
    target.btnLanSearch = Utils.findRequiredViewAsType(source, R.id.addonline_search, "field 'btnLanSearch'", Button.class);
    target.btnQrScan = Utils.findRequiredViewAsType(source, R.id.addonline_qrscan, "field 'btnQrScan'", Button.class);
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddOnlineDevAty target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so the binder stops holding the activity.
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.etId = null;
    target.etName = null;
    target.etPwd = null;
    target.btnAddConfirm = null;
    target.btnLanSearch = null;
    target.btnQrScan = null;
    target.adlayout = null;
  }
}
