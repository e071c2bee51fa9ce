package com.dalnovo.cam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

/**
 * Copies the views of the LauncherAty layout into the activity's fields by resource id.
 */
public class LauncherAty_ViewBinding implements Unbinder {
  private LauncherAty target;

  /**
   * Looks the views up from the window's decor view, so the content view must already be set.
   */
  public LauncherAty_ViewBinding(LauncherAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public LauncherAty_ViewBinding(LauncherAty target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvAgreement'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_yinsi, "field 'tvPrivacy'", TextView.class);
    target.chkAgreement = Utils.findRequiredViewAsType(source, R.id.lauch_checkBox, "field 'chkAgreement'", CheckBox.class);
    target.lyRoot = Utils.findRequiredView(source, R.id.ly_root, "field 'lyRoot'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  public void unbind() {
    LauncherAty target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvVersion = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.chkAgreement = null;
    target.lyRoot = null;
    target.tvTips = null;
  }
}
