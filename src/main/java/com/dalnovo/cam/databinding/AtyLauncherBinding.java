/*
 * Gives typed access to the views of the aty_launcher layout. inflate builds the tree and passes
 * it to bind, which finds six required children by id and also keeps the root under the name
 * lyRoot. Any missing child makes bind throw a NullPointerException naming its id.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class AtyLauncherBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final CheckBox lauchCheckBox;

  /**
   * Refers to the same object as rootView, not a separate child.
   */
  @NonNull
  public final CoordinatorLayout lyRoot;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvXieyi;

  @NonNull
  public final TextView tvYinsi;

  private AtyLauncherBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivLogo,
      @NonNull CheckBox lauchCheckBox, @NonNull CoordinatorLayout lyRoot, @NonNull TextView tvTips,
      @NonNull TextView tvVersion, @NonNull TextView tvXieyi, @NonNull TextView tvYinsi) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.lauchCheckBox = lauchCheckBox;
    this.lyRoot = lyRoot;
    this.tvTips = tvTips;
    this.tvVersion = tvVersion;
    this.tvXieyi = tvXieyi;
    this.tvYinsi = tvYinsi;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only contributes layout params. A true attach flag with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.aty_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyLauncherBinding bind(@NonNull View rootView) {
    // Records the id being looked up so the error after a break reports the right view.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.lauch_checkBox;
      CheckBox lauchCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (lauchCheckBox == null) {
        break missingId;
      }

      // Needs no null check because it is the root passed in, not a looked-up child. A
      // non-CoordinatorLayout root throws ClassCastException here.
      CoordinatorLayout lyRoot = (CoordinatorLayout) rootView;

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tv_xieyi;
      TextView tvXieyi = ViewBindings.findChildViewById(rootView, id);
      if (tvXieyi == null) {
        break missingId;
      }

      id = R.id.tv_yinsi;
      TextView tvYinsi = ViewBindings.findChildViewById(rootView, id);
      if (tvYinsi == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as lyRoot.
      return new AtyLauncherBinding((CoordinatorLayout) rootView, ivLogo, lauchCheckBox, lyRoot,
          tvTips, tvVersion, tvXieyi, tvYinsi);
    }
    // Reached only through a break, with id still set to the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
