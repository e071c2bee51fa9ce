/*
 * Wraps the inflated device-settings screen so that each required child view is held in a typed
 * final field. The inflate overloads load the layout, attach it to a parent only on request and
 * delegate to bind. bind resolves every child by id in a fixed order and constructs the instance
 * when all are present. A missing child makes bind throw a NullPointerException naming that
 * resource. snackbarContainer is not looked up: it is the root itself, so it and getRoot return
 * the same CoordinatorLayout.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.slidinglayout.SlidingLayout;
import com.nicky.framework.tableview.UITableView;

public final class AtyDevSettingEntryBinding implements ViewBinding {
  /**
   * Backs getRoot and is the same object stored in snackbarContainer, because both come from the
   * one cast of the view given to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSetDel;

  @NonNull
  public final Button btnSetDevshare;

  @NonNull
  public final ImageView ivBatlevel;

  @NonNull
  public final ImageView ivDevdel;

  @NonNull
  public final ImageView ivDevreboot;

  @NonNull
  public final ImageView ivDevshutdown;

  @NonNull
  public final ImageView ivTypeimg;

  @NonNull
  public final ImageView ivWifisignal;

  @NonNull
  public final LinearLayout llStatusBottom;

  /**
   * Typed as SlidingLayout, so the view with id ly_all in this layout must be that class for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final SlidingLayout lyAll;

  @NonNull
  public final LinearLayout lySetBg;

  @NonNull
  public final LinearLayout rlOpr;

  @NonNull
  public final FrameLayout settingLyDel;

  @NonNull
  public final FrameLayout settingLyReboot;

  @NonNull
  public final FrameLayout settingLyShutdown;

  /**
   * Not a separate child view: bind fills it by casting the root, so code that shows snackbars on
   * it attaches them to the whole screen's root.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final UITableView tb01;

  @NonNull
  public final TextView tvDevname;

  @NonNull
  public final TextView tvDevver;

  @NonNull
  public final TextView tvP2pid;

  @NonNull
  public final TextView tvSessionnmb;

  private AtyDevSettingEntryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnSetDel, @NonNull Button btnSetDevshare, @NonNull ImageView ivBatlevel,
      @NonNull ImageView ivDevdel, @NonNull ImageView ivDevreboot, @NonNull ImageView ivDevshutdown,
      @NonNull ImageView ivTypeimg, @NonNull ImageView ivWifisignal,
      @NonNull LinearLayout llStatusBottom, @NonNull SlidingLayout lyAll,
      @NonNull LinearLayout lySetBg, @NonNull LinearLayout rlOpr,
      @NonNull FrameLayout settingLyDel, @NonNull FrameLayout settingLyReboot,
      @NonNull FrameLayout settingLyShutdown, @NonNull CoordinatorLayout snackbarContainer,
      @NonNull UITableView tb01, @NonNull TextView tvDevname, @NonNull TextView tvDevver,
      @NonNull TextView tvP2pid, @NonNull TextView tvSessionnmb) {
    this.rootView = rootView;
    this.btnSetDel = btnSetDel;
    this.btnSetDevshare = btnSetDevshare;
    this.ivBatlevel = ivBatlevel;
    this.ivDevdel = ivDevdel;
    this.ivDevreboot = ivDevreboot;
    this.ivDevshutdown = ivDevshutdown;
    this.ivTypeimg = ivTypeimg;
    this.ivWifisignal = ivWifisignal;
    this.llStatusBottom = llStatusBottom;
    this.lyAll = lyAll;
    this.lySetBg = lySetBg;
    this.rlOpr = rlOpr;
    this.settingLyDel = settingLyDel;
    this.settingLyReboot = settingLyReboot;
    this.settingLyShutdown = settingLyShutdown;
    this.snackbarContainer = snackbarContainer;
    this.tb01 = tb01;
    this.tvDevname = tvDevname;
    this.tvDevver = tvDevver;
    this.tvP2pid = tvP2pid;
    this.tvSessionnmb = tvSessionnmb;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyDevSettingEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach leave the root without container layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyDevSettingEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when asked to attach, so the parent only shapes layout
    // params and the attach is done by addView below.
    View root = inflater.inflate(R.layout.aty_dev_setting_entry, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is invoked on it without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyDevSettingEntryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A break from any check exits this block past the return. id still holds the failed lookup,
    // so the error names it; if tv_devver were absent, the message names that entry.
    missingId: {
      id = R.id.btn_set_del;
      // Each lookup searches rootView's descendants, and a null result stops the sequence at once.
      Button btnSetDel = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDel == null) {
        break missingId;
      }

      id = R.id.btn_set_devshare;
      Button btnSetDevshare = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDevshare == null) {
        break missingId;
      }

      id = R.id.iv_batlevel;
      ImageView ivBatlevel = ViewBindings.findChildViewById(rootView, id);
      if (ivBatlevel == null) {
        break missingId;
      }

      id = R.id.iv_devdel;
      ImageView ivDevdel = ViewBindings.findChildViewById(rootView, id);
      if (ivDevdel == null) {
        break missingId;
      }

      id = R.id.iv_devreboot;
      ImageView ivDevreboot = ViewBindings.findChildViewById(rootView, id);
      if (ivDevreboot == null) {
        break missingId;
      }

      id = R.id.iv_devshutdown;
      ImageView ivDevshutdown = ViewBindings.findChildViewById(rootView, id);
      if (ivDevshutdown == null) {
        break missingId;
      }

      id = R.id.iv_typeimg;
      ImageView ivTypeimg = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeimg == null) {
        break missingId;
      }

      id = R.id.iv_wifisignal;
      ImageView ivWifisignal = ViewBindings.findChildViewById(rootView, id);
      if (ivWifisignal == null) {
        break missingId;
      }

      id = R.id.ll_status_bottom;
      LinearLayout llStatusBottom = ViewBindings.findChildViewById(rootView, id);
      if (llStatusBottom == null) {
        break missingId;
      }

      id = R.id.ly_all;
      SlidingLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.ly_set_bg;
      LinearLayout lySetBg = ViewBindings.findChildViewById(rootView, id);
      if (lySetBg == null) {
        break missingId;
      }

      id = R.id.rl_opr;
      LinearLayout rlOpr = ViewBindings.findChildViewById(rootView, id);
      if (rlOpr == null) {
        break missingId;
      }

      id = R.id.setting_ly_del;
      FrameLayout settingLyDel = ViewBindings.findChildViewById(rootView, id);
      if (settingLyDel == null) {
        break missingId;
      }

      id = R.id.setting_ly_reboot;
      FrameLayout settingLyReboot = ViewBindings.findChildViewById(rootView, id);
      if (settingLyReboot == null) {
        break missingId;
      }

      id = R.id.setting_ly_shutdown;
      FrameLayout settingLyShutdown = ViewBindings.findChildViewById(rootView, id);
      if (settingLyShutdown == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException here. In that case the lookups from tb_01 onward never run, and any
      // missing views among them are not reported.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tb_01;
      UITableView tb01 = ViewBindings.findChildViewById(rootView, id);
      if (tb01 == null) {
        break missingId;
      }

      id = R.id.tv_devname;
      TextView tvDevname = ViewBindings.findChildViewById(rootView, id);
      if (tvDevname == null) {
        break missingId;
      }

      id = R.id.tv_devver;
      TextView tvDevver = ViewBindings.findChildViewById(rootView, id);
      if (tvDevver == null) {
        break missingId;
      }

      id = R.id.tv_p2pid;
      TextView tvP2pid = ViewBindings.findChildViewById(rootView, id);
      if (tvP2pid == null) {
        break missingId;
      }

      id = R.id.tv_sessionnmb;
      TextView tvSessionnmb = ViewBindings.findChildViewById(rootView, id);
      if (tvSessionnmb == null) {
        break missingId;
      }

      // All fields are non-null at this point, because every lookup result was checked and the
      // root cast already succeeded above.
      return new AtyDevSettingEntryBinding((CoordinatorLayout) rootView, btnSetDel, btnSetDevshare,
          ivBatlevel, ivDevdel, ivDevreboot, ivDevshutdown, ivTypeimg, ivWifisignal,
          llStatusBottom, lyAll, lySetBg, rlOpr, settingLyDel, settingLyReboot, settingLyShutdown,
          snackbarContainer, tb01, tvDevname, tvDevver, tvP2pid, tvSessionnmb);
    }
    // getResourceName gives the package, type and entry name of the failing id, making the
    // exception text readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
