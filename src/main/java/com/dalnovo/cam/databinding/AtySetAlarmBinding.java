/*
 * Binds the views of the aty_set_alarm layout to final fields so callers reach each one without
 * repeated lookups. Both inflate overloads end in bind, which finds every required child by ID and
 * passes them to the private constructor, so a binding exists only when all views were found. The
 * root CoordinatorLayout is stored twice, as the private rootView returned by getRoot and as the
 * public snackbarContainer, and both fields hold the same object. Each instance only holds
 * references into one view tree and shares no state with other instances.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;

public final class AtySetAlarmBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; bind stores this same object in
   * snackbarContainer as well.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnTopSave;

  @NonNull
  public final LinearLayout dataLlAlbum;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout fragdataRlCata;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llStatusBottom;

  @NonNull
  public final LinearLayout lyAll;

  /**
   * Not a separate child: it is the root view itself, so it is identical to what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final UITableView tbMd;

  @NonNull
  public final UITableView tbMdlv;

  @NonNull
  public final UITableView tbRecSub;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, after every argument has passed its null check.
   */
  private AtySetAlarmBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnTopSave,
      @NonNull LinearLayout dataLlAlbum, @NonNull FrameLayout flBack,
      @NonNull LinearLayout fragdataRlCata, @NonNull ImageView ivBack,
      @NonNull LinearLayout llStatusBottom, @NonNull LinearLayout lyAll,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull UITableView tbMd,
      @NonNull UITableView tbMdlv, @NonNull UITableView tbRecSub, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTopSave = btnTopSave;
    this.dataLlAlbum = dataLlAlbum;
    this.flBack = flBack;
    this.fragdataRlCata = fragdataRlCata;
    this.ivBack = ivBack;
    this.llStatusBottom = llStatusBottom;
    this.lyAll = lyAll;
    this.snackbarContainer = snackbarContainer;
    this.tbMd = tbMd;
    this.tbMdlv = tbMdlv;
    this.tbRecSub = tbRecSub;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtySetAlarmBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the layout
    // root's own layout_* attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtySetAlarmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so matching layout params can be built; attachToRoot stays false
    // because with true inflate would return the parent rather than the layout root that bind
    // needs.
    View root = inflater.inflate(R.layout.aty_set_alarm, parent, false);
    if (attachToParent) {
      // parent is marked Nullable, but a true attachToParent with a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtySetAlarmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each lookup its ID is written into id, so a break leaves id naming exactly the view
    // that was missing. The lookups run in a fixed order and stop at the first failure, so only
    // one ID is reported even if several are absent.
    missingId: {
      id = R.id.btn_top_save;
      Button btnTopSave = ViewBindings.findChildViewById(rootView, id);
      if (btnTopSave == null) {
        break missingId;
      }

      id = R.id.data_ll_album;
      LinearLayout dataLlAlbum = ViewBindings.findChildViewById(rootView, id);
      if (dataLlAlbum == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fragdata_rl_cata;
      LinearLayout fragdataRlCata = ViewBindings.findChildViewById(rootView, id);
      if (fragdataRlCata == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_status_bottom;
      LinearLayout llStatusBottom = ViewBindings.findChildViewById(rootView, id);
      if (llStatusBottom == null) {
        break missingId;
      }

      id = R.id.ly_all;
      LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      // Taken from the root rather than searched for; the cast throws ClassCastException if the
      // given view is not a CoordinatorLayout.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tb_md;
      UITableView tbMd = ViewBindings.findChildViewById(rootView, id);
      if (tbMd == null) {
        break missingId;
      }

      id = R.id.tb_mdlv;
      UITableView tbMdlv = ViewBindings.findChildViewById(rootView, id);
      if (tbMdlv == null) {
        break missingId;
      }

      id = R.id.tb_rec_sub;
      UITableView tbRecSub = ViewBindings.findChildViewById(rootView, id);
      if (tbRecSub == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found a view.
      return new AtySetAlarmBinding((CoordinatorLayout) rootView, btnTopSave, dataLlAlbum, flBack,
          fragdataRlCata, ivBack, llStatusBottom, lyAll, snackbarContainer, tbMd, tbMdlv, tbRecSub,
          toolbar, tvTitle);
    }
    // Turns the numeric ID into its full resource name, so a missing tv_title yields a message
    // ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
