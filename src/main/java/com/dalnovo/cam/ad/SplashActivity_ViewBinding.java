/*
 * Fills SplashActivity's @BindView fields by looking up each view id under a root view, and clears
 * the same fields again on unbind, following ButterKnife's binder pattern.
 */
package com.dalnovo.cam.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Binds against the window's decor view, so the activity's layout must already be set.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is missing; the typed lookups
    // also check the view's class.
    target.lyRoot = Utils.findRequiredView(source, R.id.ly_root, "field 'lyRoot'");
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_xieyi, "field 'tvAgreement'", TextView.class);
    target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_yinsi, "field 'tvPrivacy'", TextView.class);
    target.chkAgreement = Utils.findRequiredViewAsType(source, R.id.lauch_checkBox, "field 'chkAgreement'", CheckBox.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.splashbg = Utils.findRequiredViewAsType(source, R.id.splashbg, "field 'splashbg'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.splashLayout, "field 'container'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyRoot = null;
    target.ivLogo = null;
    target.tvAgreement = null;
    target.tvPrivacy = null;
    target.chkAgreement = null;
    target.tvVersion = null;
    target.splashbg = null;
    target.container = null;
  }
}
