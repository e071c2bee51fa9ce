/*
 * Holds typed references to the views of the aty_set_upgrade layout, including an XEditText, a
 * ListView, two UITableView fields and the upgradeConfirm button. The inflate methods build
 * R.layout.aty_set_upgrade and pass its root to bind. bind checks fifteen child ids in a fixed
 * order and throws naming the first missing one. The root must be a CoordinatorLayout and is
 * reachable both through getRoot and as snackbarContainer; all fields are final and set once.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;

public final class AtySetUpgradeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * findChildViewById is generic, so its result is assigned directly as XEditText; a view of
   * another class under et_name would fail with ClassCastException at that assignment.
   */
  @NonNull
  public final XEditText etName;

  @NonNull
  public final LinearLayout llPath;

  @NonNull
  public final LinearLayout llSrc;

  @NonNull
  public final LinearLayout llUtype;

  @NonNull
  public final ListView lvFile;

  @NonNull
  public final RelativeLayout lyAll;

  /**
   * Same object as rootView, taken from the root cast, so it needs no id of its own.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final UITableView tb01;

  @NonNull
  public final UITableView tbMethod;

  @NonNull
  public final TextView tvUpgradePrompts;

  @NonNull
  public final TextView tvUpgradeTips;

  @NonNull
  public final Button upgradeConfirm;

  @NonNull
  public final LinearLayout upgradeLlSd;

  @NonNull
  public final RelativeLayout upgradeRlVer;

  @NonNull
  public final TextView upgradeTvVer;

  @NonNull
  public final TextView upgradeTvVerlbl;

  /**
   * The argument order must match the call at the end of bind: many parameters share a type, so a
   * swap would still compile but bind the wrong views.
   */
  private AtySetUpgradeBinding(@NonNull CoordinatorLayout rootView, @NonNull XEditText etName,
      @NonNull LinearLayout llPath, @NonNull LinearLayout llSrc, @NonNull LinearLayout llUtype,
      @NonNull ListView lvFile, @NonNull RelativeLayout lyAll,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull UITableView tb01,
      @NonNull UITableView tbMethod, @NonNull TextView tvUpgradePrompts,
      @NonNull TextView tvUpgradeTips, @NonNull Button upgradeConfirm,
      @NonNull LinearLayout upgradeLlSd, @NonNull RelativeLayout upgradeRlVer,
      @NonNull TextView upgradeTvVer, @NonNull TextView upgradeTvVerlbl) {
    this.rootView = rootView;
    this.etName = etName;
    this.llPath = llPath;
    this.llSrc = llSrc;
    this.llUtype = llUtype;
    this.lvFile = lvFile;
    this.lyAll = lyAll;
    this.snackbarContainer = snackbarContainer;
    this.tb01 = tb01;
    this.tbMethod = tbMethod;
    this.tvUpgradePrompts = tvUpgradePrompts;
    this.tvUpgradeTips = tvUpgradeTips;
    this.upgradeConfirm = upgradeConfirm;
    this.upgradeLlSd = upgradeLlSd;
    this.upgradeRlVer = upgradeRlVer;
    this.upgradeTvVer = upgradeTvVer;
    this.upgradeTvVerlbl = upgradeTvVerlbl;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtySetUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtySetUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout root rather than parent, while parent still
    // supplies layout params; attaching is done below only on request.
    View root = inflater.inflate(R.layout.aty_set_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToParent false, the caller gets an unattached root and must add it to a hierarchy
    // itself.
    return bind(root);
  }

  @NonNull
  public static AtySetUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example trace: if lv_file is the only missing id, the first four lookups succeed, id is then
    // set to R.id.lv_file, the null check breaks out, and the message names lv_file; ly_all and
    // every id after it are not searched.
    missingId: {
      id = R.id.et_name;
      XEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.ll_path;
      LinearLayout llPath = ViewBindings.findChildViewById(rootView, id);
      if (llPath == null) {
        break missingId;
      }

      id = R.id.ll_src;
      LinearLayout llSrc = ViewBindings.findChildViewById(rootView, id);
      if (llSrc == null) {
        break missingId;
      }

      id = R.id.ll_utype;
      LinearLayout llUtype = ViewBindings.findChildViewById(rootView, id);
      if (llUtype == null) {
        break missingId;
      }

      id = R.id.lv_file;
      ListView lvFile = ViewBindings.findChildViewById(rootView, id);
      if (lvFile == null) {
        break missingId;
      }

      id = R.id.ly_all;
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      // Not a lookup, so id is not updated: id still names ly_all at this point, but a root of the
      // wrong type fails with ClassCastException rather than the missing-view message.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tb_01;
      UITableView tb01 = ViewBindings.findChildViewById(rootView, id);
      if (tb01 == null) {
        break missingId;
      }

      id = R.id.tb_method;
      UITableView tbMethod = ViewBindings.findChildViewById(rootView, id);
      if (tbMethod == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_prompts;
      TextView tvUpgradePrompts = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradePrompts == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_tips;
      TextView tvUpgradeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeTips == null) {
        break missingId;
      }

      id = R.id.upgrade_confirm;
      Button upgradeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (upgradeConfirm == null) {
        break missingId;
      }

      id = R.id.upgrade_ll_sd;
      LinearLayout upgradeLlSd = ViewBindings.findChildViewById(rootView, id);
      if (upgradeLlSd == null) {
        break missingId;
      }

      id = R.id.upgrade_rl_ver;
      RelativeLayout upgradeRlVer = ViewBindings.findChildViewById(rootView, id);
      if (upgradeRlVer == null) {
        break missingId;
      }

      id = R.id.upgrade_tv_ver;
      TextView upgradeTvVer = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTvVer == null) {
        break missingId;
      }

      id = R.id.upgrade_tv_verlbl;
      TextView upgradeTvVerlbl = ViewBindings.findChildViewById(rootView, id);
      if (upgradeTvVerlbl == null) {
        break missingId;
      }

      // Only reached after all fifteen lookups have passed; rootView and snackbarContainer end up
      // as the same object.
      return new AtySetUpgradeBinding((CoordinatorLayout) rootView, etName, llPath, llSrc, llUtype,
          lvFile, lyAll, snackbarContainer, tb01, tbMethod, tvUpgradePrompts, tvUpgradeTips,
          upgradeConfirm, upgradeLlSd, upgradeRlVer, upgradeTvVer, upgradeTvVerlbl);
    }
    // Resolves the id held at the break into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a missing child reaches this throw; a successful bind has already returned inside the
    // block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
