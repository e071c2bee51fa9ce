/*
 * Binds the views of the aty_set_sd_smpl layout to final fields so callers reach each one without
 * repeated lookups. Both inflate overloads end in bind, which finds 26 required children by ID and
 * passes them to the private constructor, so a binding exists only when all of them were found.
 * The root CoordinatorLayout fills two fields, the private rootView returned by getRoot and the
 * public snackbarContainer, which therefore hold the same object. Each instance only holds
 * references into one view tree and shares no state with other instances.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.nicky.framework.tableview.UITableView;

public final class AtySetSdSmplBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; bind stores this same object in
   * snackbarContainer.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnTopSave;

  @NonNull
  public final CheckBox chkSchAllday;

  @NonNull
  public final LinearLayout dataLlAlbum;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout fragdataRlCata;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llSdrecschSub;

  /**
   * A RelativeLayout here, so code written against a layout where lyAll is a LinearLayout cannot
   * treat the two fields as the same type.
   */
  @NonNull
  public final RelativeLayout lyAll;

  @NonNull
  public final RelativeLayout rlSch;

  @NonNull
  public final TextView rmtSchTvlbl;

  @NonNull
  public final IlnkRulerPrgsView rulerSch;

  @NonNull
  public final Button sdsetFormat;

  @NonNull
  public final ImageView sdsetIvInf;

  @NonNull
  public final ImageView sdsetIvRec;

  @NonNull
  public final ImageView sdsetIvRight;

  @NonNull
  public final Button sdsetRepair;

  @NonNull
  public final RelativeLayout sdsetRlRecmode;

  @NonNull
  public final TextView sdsetTvRecmode;

  @NonNull
  public final TextView sdsetTvSdrecmode;

  /**
   * Not a separate child: it is the root view itself and so is identical to what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final UITableView tbSdopr;

  @NonNull
  public final UITableView tbSdrecsch;

  @NonNull
  public final UITableView tbSdrecschSeg;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvSdstatus;

  @NonNull
  public final TextView tvSdstatuslbl;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, which passes the root plus 27 views in field order,
   * the root appearing again as snackbarContainer.
   */
  private AtySetSdSmplBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnTopSave,
      @NonNull CheckBox chkSchAllday, @NonNull LinearLayout dataLlAlbum,
      @NonNull FrameLayout flBack, @NonNull LinearLayout fragdataRlCata, @NonNull ImageView ivBack,
      @NonNull LinearLayout llSdrecschSub, @NonNull RelativeLayout lyAll,
      @NonNull RelativeLayout rlSch, @NonNull TextView rmtSchTvlbl,
      @NonNull IlnkRulerPrgsView rulerSch, @NonNull Button sdsetFormat,
      @NonNull ImageView sdsetIvInf, @NonNull ImageView sdsetIvRec, @NonNull ImageView sdsetIvRight,
      @NonNull Button sdsetRepair, @NonNull RelativeLayout sdsetRlRecmode,
      @NonNull TextView sdsetTvRecmode, @NonNull TextView sdsetTvSdrecmode,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull UITableView tbSdopr,
      @NonNull UITableView tbSdrecsch, @NonNull UITableView tbSdrecschSeg, @NonNull Toolbar toolbar,
      @NonNull TextView tvSdstatus, @NonNull TextView tvSdstatuslbl, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnTopSave = btnTopSave;
    this.chkSchAllday = chkSchAllday;
    this.dataLlAlbum = dataLlAlbum;
    this.flBack = flBack;
    this.fragdataRlCata = fragdataRlCata;
    this.ivBack = ivBack;
    this.llSdrecschSub = llSdrecschSub;
    this.lyAll = lyAll;
    this.rlSch = rlSch;
    this.rmtSchTvlbl = rmtSchTvlbl;
    this.rulerSch = rulerSch;
    this.sdsetFormat = sdsetFormat;
    this.sdsetIvInf = sdsetIvInf;
    this.sdsetIvRec = sdsetIvRec;
    this.sdsetIvRight = sdsetIvRight;
    this.sdsetRepair = sdsetRepair;
    this.sdsetRlRecmode = sdsetRlRecmode;
    this.sdsetTvRecmode = sdsetTvRecmode;
    this.sdsetTvSdrecmode = sdsetTvSdrecmode;
    this.snackbarContainer = snackbarContainer;
    this.tbSdopr = tbSdopr;
    this.tbSdrecsch = tbSdrecsch;
    this.tbSdrecschSeg = tbSdrecschSeg;
    this.toolbar = toolbar;
    this.tvSdstatus = tvSdstatus;
    this.tvSdstatuslbl = tvSdstatuslbl;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtySetSdSmplBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the layout
    // root's own layout_* attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtySetSdSmplBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false because with true
    // inflate would return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.aty_set_sd_smpl, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here despite the
      // Nullable annotation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtySetSdSmplBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is written into id before its lookup, so a break leaves id naming exactly the view
    // that was missing. The lookups run in a fixed order and stop at the first failure: if both
    // chk_sch_allday and tv_title are absent, only chk_sch_allday is reported.
    missingId: {
      id = R.id.btn_top_save;
      Button btnTopSave = ViewBindings.findChildViewById(rootView, id);
      if (btnTopSave == null) {
        break missingId;
      }

      id = R.id.chk_sch_allday;
      CheckBox chkSchAllday = ViewBindings.findChildViewById(rootView, id);
      if (chkSchAllday == null) {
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

      id = R.id.ll_sdrecsch_sub;
      LinearLayout llSdrecschSub = ViewBindings.findChildViewById(rootView, id);
      if (llSdrecschSub == null) {
        break missingId;
      }

      id = R.id.ly_all;
      // The lookup result is cast to the declared type on assignment, so a view of another class
      // under this ID fails with ClassCastException instead of the missing-view error.
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.rl_sch;
      RelativeLayout rlSch = ViewBindings.findChildViewById(rootView, id);
      if (rlSch == null) {
        break missingId;
      }

      id = R.id.rmt_sch_tvlbl;
      TextView rmtSchTvlbl = ViewBindings.findChildViewById(rootView, id);
      if (rmtSchTvlbl == null) {
        break missingId;
      }

      id = R.id.ruler_sch;
      // Same null check as the standard widgets: a layout without this custom view fails here like
      // any other missing ID.
      IlnkRulerPrgsView rulerSch = ViewBindings.findChildViewById(rootView, id);
      if (rulerSch == null) {
        break missingId;
      }

      id = R.id.sdset_format;
      Button sdsetFormat = ViewBindings.findChildViewById(rootView, id);
      if (sdsetFormat == null) {
        break missingId;
      }

      id = R.id.sdset_iv_inf;
      ImageView sdsetIvInf = ViewBindings.findChildViewById(rootView, id);
      if (sdsetIvInf == null) {
        break missingId;
      }

      id = R.id.sdset_iv_rec;
      ImageView sdsetIvRec = ViewBindings.findChildViewById(rootView, id);
      if (sdsetIvRec == null) {
        break missingId;
      }

      id = R.id.sdset_iv_right;
      ImageView sdsetIvRight = ViewBindings.findChildViewById(rootView, id);
      if (sdsetIvRight == null) {
        break missingId;
      }

      id = R.id.sdset_repair;
      Button sdsetRepair = ViewBindings.findChildViewById(rootView, id);
      if (sdsetRepair == null) {
        break missingId;
      }

      id = R.id.sdset_rl_recmode;
      RelativeLayout sdsetRlRecmode = ViewBindings.findChildViewById(rootView, id);
      if (sdsetRlRecmode == null) {
        break missingId;
      }

      id = R.id.sdset_tv_recmode;
      TextView sdsetTvRecmode = ViewBindings.findChildViewById(rootView, id);
      if (sdsetTvRecmode == null) {
        break missingId;
      }

      id = R.id.sdset_tv_sdrecmode;
      TextView sdsetTvSdrecmode = ViewBindings.findChildViewById(rootView, id);
      if (sdsetTvSdrecmode == null) {
        break missingId;
      }

      // Taken from the root rather than searched for; the cast throws ClassCastException if the
      // given view is not a CoordinatorLayout.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tb_sdopr;
      UITableView tbSdopr = ViewBindings.findChildViewById(rootView, id);
      if (tbSdopr == null) {
        break missingId;
      }

      id = R.id.tb_sdrecsch;
      UITableView tbSdrecsch = ViewBindings.findChildViewById(rootView, id);
      if (tbSdrecsch == null) {
        break missingId;
      }

      id = R.id.tb_sdrecsch_seg;
      UITableView tbSdrecschSeg = ViewBindings.findChildViewById(rootView, id);
      if (tbSdrecschSeg == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_sdstatus;
      TextView tvSdstatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSdstatus == null) {
        break missingId;
      }

      id = R.id.tv_sdstatuslbl;
      TextView tvSdstatuslbl = ViewBindings.findChildViewById(rootView, id);
      if (tvSdstatuslbl == null) {
        break missingId;
      }

      // Last lookup; if it succeeds, every required view has been found and no break can occur.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 26 lookups found a view; the root is cast again here for rootView.
      return new AtySetSdSmplBinding((CoordinatorLayout) rootView, btnTopSave, chkSchAllday,
          dataLlAlbum, flBack, fragdataRlCata, ivBack, llSdrecschSub, lyAll, rlSch, rmtSchTvlbl,
          rulerSch, sdsetFormat, sdsetIvInf, sdsetIvRec, sdsetIvRight, sdsetRepair, sdsetRlRecmode,
          sdsetTvRecmode, sdsetTvSdrecmode, snackbarContainer, tbSdopr, tbSdrecsch, tbSdrecschSeg,
          toolbar, tvSdstatus, tvSdstatuslbl, tvTitle);
    }
    // Turns the numeric ID into its full resource name, so a missing ruler_sch yields a message
    // ending in id/ruler_sch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
