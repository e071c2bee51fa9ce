/*
 * Binds the views of the aty_timelapse_set layout to typed, final public fields, so callers can
 * reach each view without calling findViewById again. Both inflate overloads end in bind, which
 * looks up the required ids in a fixed order and stops at the first one absent under the root. It
 * then throws with that id's resource name; only when every lookup succeeds does it call the
 * private constructor, which stores each view in its field. Besides the timelapse controls and a
 * settings table, the layout holds two matching sets of views whose names end in 0 and 1.
 */
package com.dalnovo.cam.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;
import com.nicky.framework.widget.XRelativeLayout;

/**
 * Instances exist only through bind, so every field is non-null and refers to a view in the same
 * inflated tree as rootView.
 */
public final class AtyTimelapseSetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * cpLoad0 and cpLoad1 form one of the 0/1 pairs; llProgress, rlLive, svVideo and tvRes pair up
   * the same way, and both views in a pair share one type.
   */
  @NonNull
  public final CircularProgressBar cpLoad0;

  @NonNull
  public final CircularProgressBar cpLoad1;

  @NonNull
  public final Button lapsedBtnClean;

  @NonNull
  public final Button lapsedBtnFaster;

  @NonNull
  public final Button lapsedBtnSlower;

  @NonNull
  public final LinearLayout lapsedLlLpasetime;

  @NonNull
  public final LinearLayout lapsedLlTips;

  @NonNull
  public final LinearLayout lapsedLlVidpath;

  @NonNull
  public final TextView lapsedTips;

  @NonNull
  public final TextView lapsedTvLast;

  @NonNull
  public final TextView lapsedTvLastl;

  @NonNull
  public final TextView lapsedTvLight;

  @NonNull
  public final TextView lapsedTvLogo;

  @NonNull
  public final TextView lapsedTvOsd;

  @NonNull
  public final TextView lapsedTvSValue;

  @NonNull
  public final TextView lapsedTvSe;

  @NonNull
  public final TextView lapsedTvlblLapsedtime;

  @NonNull
  public final TextView lapsedTvlblRate;

  @NonNull
  public final TextView lapsedTvvalLapsedtime;

  @NonNull
  public final TextView lapsedTvvalRate;

  @NonNull
  public final CheckBox lapsedsetChkOsdtime;

  @NonNull
  public final CheckBox lapsedsetChkOthermode;

  @NonNull
  public final XEditText lapsedsetEtMyosd;

  /**
   * Both ruler fields use IlnkRulerPrgsView, a class from this app's base package rather than a
   * platform widget.
   */
  @NonNull
  public final IlnkRulerPrgsView lapsedsetIlnkrulerScale;

  @NonNull
  public final IlnkRulerPrgsView lapsedsetIlnkrulerSe;

  @NonNull
  public final ImageView lapsedsetImgRotate;

  @NonNull
  public final ImageView lapsedsetIvShow;

  @NonNull
  public final ImageView lapsedsetIvStreamctrl;

  /**
   * Bound as XRelativeLayout, so the layout entry for lapsedset_ll_allvideo must be that class;
   * the ll in its id does not make it a LinearLayout.
   */
  @NonNull
  public final XRelativeLayout lapsedsetLlAllvideo;

  @NonNull
  public final LinearLayout lapsedsetLlInterval;

  @NonNull
  public final LinearLayout lapsedsetLlPtzLand;

  @NonNull
  public final LinearLayout lapsedsetLlSetting;

  @NonNull
  public final RelativeLayout lapsedsetRlImgctrl;

  @NonNull
  public final LinearLayout lapsedsetScaleRcsize;

  @NonNull
  public final LinearLayout llImgctrl;

  @NonNull
  public final LinearLayout llOsd;

  @NonNull
  public final LinearLayout llProgress0;

  @NonNull
  public final LinearLayout llProgress1;

  @NonNull
  public final LinearLayout llStatusBottom;

  /**
   * Shares the id ly_all with AtyTimeZoneBinding, where it is a SlidingLayout; each binding casts
   * it to its own type, so the layout that was inflated decides which cast applies.
   */
  @NonNull
  public final LinearLayout lyAll;

  @NonNull
  public final RelativeLayout rlLive0;

  @NonNull
  public final RelativeLayout rlLive1;

  @NonNull
  public final GLSurfaceView svVideo0;

  @NonNull
  public final GLSurfaceView svVideo1;

  @NonNull
  public final UITableView tbSetting;

  @NonNull
  public final TextView tvRes0;

  @NonNull
  public final TextView tvRes1;

  /**
   * Parameters follow the same order as the lookups in bind and the fields above. Many neighbours
   * share a type, such as the run of TextViews from lapsedTips to lapsedTvvalRate, so swapped
   * arguments would still compile and quietly put one view in another's field.
   */
  private AtyTimelapseSetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CircularProgressBar cpLoad0, @NonNull CircularProgressBar cpLoad1,
      @NonNull Button lapsedBtnClean, @NonNull Button lapsedBtnFaster,
      @NonNull Button lapsedBtnSlower, @NonNull LinearLayout lapsedLlLpasetime,
      @NonNull LinearLayout lapsedLlTips, @NonNull LinearLayout lapsedLlVidpath,
      @NonNull TextView lapsedTips, @NonNull TextView lapsedTvLast,
      @NonNull TextView lapsedTvLastl, @NonNull TextView lapsedTvLight,
      @NonNull TextView lapsedTvLogo, @NonNull TextView lapsedTvOsd,
      @NonNull TextView lapsedTvSValue, @NonNull TextView lapsedTvSe,
      @NonNull TextView lapsedTvlblLapsedtime, @NonNull TextView lapsedTvlblRate,
      @NonNull TextView lapsedTvvalLapsedtime, @NonNull TextView lapsedTvvalRate,
      @NonNull CheckBox lapsedsetChkOsdtime, @NonNull CheckBox lapsedsetChkOthermode,
      @NonNull XEditText lapsedsetEtMyosd, @NonNull IlnkRulerPrgsView lapsedsetIlnkrulerScale,
      @NonNull IlnkRulerPrgsView lapsedsetIlnkrulerSe, @NonNull ImageView lapsedsetImgRotate,
      @NonNull ImageView lapsedsetIvShow, @NonNull ImageView lapsedsetIvStreamctrl,
      @NonNull XRelativeLayout lapsedsetLlAllvideo, @NonNull LinearLayout lapsedsetLlInterval,
      @NonNull LinearLayout lapsedsetLlPtzLand, @NonNull LinearLayout lapsedsetLlSetting,
      @NonNull RelativeLayout lapsedsetRlImgctrl, @NonNull LinearLayout lapsedsetScaleRcsize,
      @NonNull LinearLayout llImgctrl, @NonNull LinearLayout llOsd,
      @NonNull LinearLayout llProgress0, @NonNull LinearLayout llProgress1,
      @NonNull LinearLayout llStatusBottom, @NonNull LinearLayout lyAll,
      @NonNull RelativeLayout rlLive0, @NonNull RelativeLayout rlLive1,
      @NonNull GLSurfaceView svVideo0, @NonNull GLSurfaceView svVideo1,
      @NonNull UITableView tbSetting, @NonNull TextView tvRes0, @NonNull TextView tvRes1) {
    // Views are stored as given; no text, listener or visibility change is made here.
    this.rootView = rootView;
    this.cpLoad0 = cpLoad0;
    this.cpLoad1 = cpLoad1;
    this.lapsedBtnClean = lapsedBtnClean;
    this.lapsedBtnFaster = lapsedBtnFaster;
    this.lapsedBtnSlower = lapsedBtnSlower;
    this.lapsedLlLpasetime = lapsedLlLpasetime;
    this.lapsedLlTips = lapsedLlTips;
    this.lapsedLlVidpath = lapsedLlVidpath;
    this.lapsedTips = lapsedTips;
    this.lapsedTvLast = lapsedTvLast;
    this.lapsedTvLastl = lapsedTvLastl;
    this.lapsedTvLight = lapsedTvLight;
    this.lapsedTvLogo = lapsedTvLogo;
    this.lapsedTvOsd = lapsedTvOsd;
    this.lapsedTvSValue = lapsedTvSValue;
    this.lapsedTvSe = lapsedTvSe;
    this.lapsedTvlblLapsedtime = lapsedTvlblLapsedtime;
    this.lapsedTvlblRate = lapsedTvlblRate;
    this.lapsedTvvalLapsedtime = lapsedTvvalLapsedtime;
    this.lapsedTvvalRate = lapsedTvvalRate;
    this.lapsedsetChkOsdtime = lapsedsetChkOsdtime;
    this.lapsedsetChkOthermode = lapsedsetChkOthermode;
    this.lapsedsetEtMyosd = lapsedsetEtMyosd;
    this.lapsedsetIlnkrulerScale = lapsedsetIlnkrulerScale;
    this.lapsedsetIlnkrulerSe = lapsedsetIlnkrulerSe;
    this.lapsedsetImgRotate = lapsedsetImgRotate;
    this.lapsedsetIvShow = lapsedsetIvShow;
    this.lapsedsetIvStreamctrl = lapsedsetIvStreamctrl;
    this.lapsedsetLlAllvideo = lapsedsetLlAllvideo;
    this.lapsedsetLlInterval = lapsedsetLlInterval;
    this.lapsedsetLlPtzLand = lapsedsetLlPtzLand;
    this.lapsedsetLlSetting = lapsedsetLlSetting;
    this.lapsedsetRlImgctrl = lapsedsetRlImgctrl;
    this.lapsedsetScaleRcsize = lapsedsetScaleRcsize;
    this.llImgctrl = llImgctrl;
    this.llOsd = llOsd;
    this.llProgress0 = llProgress0;
    this.llProgress1 = llProgress1;
    this.llStatusBottom = llStatusBottom;
    this.lyAll = lyAll;
    this.rlLive0 = rlLive0;
    this.rlLive1 = rlLive1;
    this.svVideo0 = svVideo0;
    this.svVideo1 = svVideo1;
    this.tbSetting = tbSetting;
    this.tvRes0 = tvRes0;
    this.tvRes1 = tvRes1;
  }

  /**
   * Returns the same root that bind received, so repeated calls give one object.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater builds no layout params for the root, so its layout_ attributes
   * in the XML have no effect until it is added to a container.
   */
  @NonNull
  public static AtyTimelapseSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyTimelapseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build layout params for the root from its layout_
    // attributes. Passing false keeps the return value as the layout root rather than parent.
    View root = inflater.inflate(R.layout.aty_timelapse_set, parent, false);
    // Attaching happens after inflation and before bind; attachToParent true with a null parent
    // fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A view inflated elsewhere can also go straight to bind, so all checks live there.
    return bind(root);
  }

  /**
   * rootView must be the root of an inflated aty_timelapse_set tree: the lookups search under it,
   * and the final cast needs rootView itself to be a CoordinatorLayout.
   */
  @NonNull
  public static AtyTimelapseSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    // A labeled block, not a loop: each break skips the constructor call and lands on the throw
    // below, with id still holding the failed lookup.
    missingId: {
      // Lookups run in field order. If cp_load0 and cp_load1 are found but lapsed_btn_clean is
      // not, id equals R.id.lapsed_btn_clean at the break, the later ids are never searched, and
      // the exception names lapsed_btn_clean.
      id = R.id.cp_load0;
      // findChildViewById is generic, so the found view is cast to CircularProgressBar on
      // assignment; a view of another class under this id throws ClassCastException before the
      // null check runs.
      CircularProgressBar cpLoad0 = ViewBindings.findChildViewById(rootView, id);
      if (cpLoad0 == null) {
        break missingId;
      }

      id = R.id.cp_load1;
      CircularProgressBar cpLoad1 = ViewBindings.findChildViewById(rootView, id);
      if (cpLoad1 == null) {
        break missingId;
      }

      id = R.id.lapsed_btn_clean;
      Button lapsedBtnClean = ViewBindings.findChildViewById(rootView, id);
      if (lapsedBtnClean == null) {
        break missingId;
      }

      id = R.id.lapsed_btn_faster;
      Button lapsedBtnFaster = ViewBindings.findChildViewById(rootView, id);
      if (lapsedBtnFaster == null) {
        break missingId;
      }

      id = R.id.lapsed_btn_slower;
      Button lapsedBtnSlower = ViewBindings.findChildViewById(rootView, id);
      if (lapsedBtnSlower == null) {
        break missingId;
      }

      id = R.id.lapsed_ll_lpasetime;
      LinearLayout lapsedLlLpasetime = ViewBindings.findChildViewById(rootView, id);
      if (lapsedLlLpasetime == null) {
        break missingId;
      }

      id = R.id.lapsed_ll_tips;
      LinearLayout lapsedLlTips = ViewBindings.findChildViewById(rootView, id);
      if (lapsedLlTips == null) {
        break missingId;
      }

      id = R.id.lapsed_ll_vidpath;
      LinearLayout lapsedLlVidpath = ViewBindings.findChildViewById(rootView, id);
      if (lapsedLlVidpath == null) {
        break missingId;
      }

      // lapsed_tips and lapsed_ll_tips are separate ids, so the TextView and the LinearLayout go
      // into different fields.
      id = R.id.lapsed_tips;
      TextView lapsedTips = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTips == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_last;
      TextView lapsedTvLast = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvLast == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_lastl;
      TextView lapsedTvLastl = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvLastl == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_light;
      TextView lapsedTvLight = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvLight == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_logo;
      TextView lapsedTvLogo = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvLogo == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_osd;
      TextView lapsedTvOsd = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvOsd == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_s_value;
      TextView lapsedTvSValue = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvSValue == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_se;
      TextView lapsedTvSe = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvSe == null) {
        break missingId;
      }

      id = R.id.lapsed_tvlbl_lapsedtime;
      TextView lapsedTvlblLapsedtime = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvlblLapsedtime == null) {
        break missingId;
      }

      id = R.id.lapsed_tvlbl_rate;
      TextView lapsedTvlblRate = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvlblRate == null) {
        break missingId;
      }

      id = R.id.lapsed_tvval_lapsedtime;
      TextView lapsedTvvalLapsedtime = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvvalLapsedtime == null) {
        break missingId;
      }

      id = R.id.lapsed_tvval_rate;
      TextView lapsedTvvalRate = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvvalRate == null) {
        break missingId;
      }

      id = R.id.lapsedset_chk_osdtime;
      CheckBox lapsedsetChkOsdtime = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetChkOsdtime == null) {
        break missingId;
      }

      id = R.id.lapsedset_chk_othermode;
      CheckBox lapsedsetChkOthermode = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetChkOthermode == null) {
        break missingId;
      }

      id = R.id.lapsedset_et_myosd;
      XEditText lapsedsetEtMyosd = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetEtMyosd == null) {
        break missingId;
      }

      // Each ruler is found by its own id, so swapping their places in the layout changes nothing
      // here as long as the ids stay with the right views.
      id = R.id.lapsedset_ilnkruler_scale;
      IlnkRulerPrgsView lapsedsetIlnkrulerScale = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetIlnkrulerScale == null) {
        break missingId;
      }

      id = R.id.lapsedset_ilnkruler_se;
      IlnkRulerPrgsView lapsedsetIlnkrulerSe = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetIlnkrulerSe == null) {
        break missingId;
      }

      id = R.id.lapsedset_img_rotate;
      ImageView lapsedsetImgRotate = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetImgRotate == null) {
        break missingId;
      }

      id = R.id.lapsedset_iv_show;
      ImageView lapsedsetIvShow = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetIvShow == null) {
        break missingId;
      }

      id = R.id.lapsedset_iv_streamctrl;
      ImageView lapsedsetIvStreamctrl = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetIvStreamctrl == null) {
        break missingId;
      }

      id = R.id.lapsedset_ll_allvideo;
      XRelativeLayout lapsedsetLlAllvideo = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetLlAllvideo == null) {
        break missingId;
      }

      id = R.id.lapsedset_ll_interval;
      LinearLayout lapsedsetLlInterval = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetLlInterval == null) {
        break missingId;
      }

      id = R.id.lapsedset_ll_ptz_land;
      LinearLayout lapsedsetLlPtzLand = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetLlPtzLand == null) {
        break missingId;
      }

      id = R.id.lapsedset_ll_setting;
      LinearLayout lapsedsetLlSetting = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetLlSetting == null) {
        break missingId;
      }

      id = R.id.lapsedset_rl_imgctrl;
      RelativeLayout lapsedsetRlImgctrl = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetRlImgctrl == null) {
        break missingId;
      }

      id = R.id.lapsedset_scale_rcsize;
      LinearLayout lapsedsetScaleRcsize = ViewBindings.findChildViewById(rootView, id);
      if (lapsedsetScaleRcsize == null) {
        break missingId;
      }

      id = R.id.ll_imgctrl;
      LinearLayout llImgctrl = ViewBindings.findChildViewById(rootView, id);
      if (llImgctrl == null) {
        break missingId;
      }

      id = R.id.ll_osd;
      LinearLayout llOsd = ViewBindings.findChildViewById(rootView, id);
      if (llOsd == null) {
        break missingId;
      }

      id = R.id.ll_progress0;
      LinearLayout llProgress0 = ViewBindings.findChildViewById(rootView, id);
      if (llProgress0 == null) {
        break missingId;
      }

      id = R.id.ll_progress1;
      LinearLayout llProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (llProgress1 == null) {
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

      id = R.id.rl_live0;
      RelativeLayout rlLive0 = ViewBindings.findChildViewById(rootView, id);
      if (rlLive0 == null) {
        break missingId;
      }

      id = R.id.rl_live1;
      RelativeLayout rlLive1 = ViewBindings.findChildViewById(rootView, id);
      if (rlLive1 == null) {
        break missingId;
      }

      // sv_video0 is looked up before sv_video1, so if both are absent only sv_video0 is reported.
      id = R.id.sv_video0;
      GLSurfaceView svVideo0 = ViewBindings.findChildViewById(rootView, id);
      if (svVideo0 == null) {
        break missingId;
      }

      id = R.id.sv_video1;
      GLSurfaceView svVideo1 = ViewBindings.findChildViewById(rootView, id);
      if (svVideo1 == null) {
        break missingId;
      }

      id = R.id.tb_setting;
      UITableView tbSetting = ViewBindings.findChildViewById(rootView, id);
      if (tbSetting == null) {
        break missingId;
      }

      id = R.id.tv_res0;
      TextView tvRes0 = ViewBindings.findChildViewById(rootView, id);
      if (tvRes0 == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required id was found.
      id = R.id.tv_res1;
      TextView tvRes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRes1 == null) {
        break missingId;
      }

      // rootView is cast only after all lookups succeed, so a root of another type shows up as
      // ClassCastException here, never as a missing-view message.
      return new AtyTimelapseSetBinding((CoordinatorLayout) rootView, cpLoad0, cpLoad1,
          lapsedBtnClean, lapsedBtnFaster, lapsedBtnSlower, lapsedLlLpasetime, lapsedLlTips,
          lapsedLlVidpath, lapsedTips, lapsedTvLast, lapsedTvLastl, lapsedTvLight, lapsedTvLogo,
          lapsedTvOsd, lapsedTvSValue, lapsedTvSe, lapsedTvlblLapsedtime, lapsedTvlblRate,
          lapsedTvvalLapsedtime, lapsedTvvalRate, lapsedsetChkOsdtime, lapsedsetChkOthermode,
          lapsedsetEtMyosd, lapsedsetIlnkrulerScale, lapsedsetIlnkrulerSe, lapsedsetImgRotate,
          lapsedsetIvShow, lapsedsetIvStreamctrl, lapsedsetLlAllvideo, lapsedsetLlInterval,
          lapsedsetLlPtzLand, lapsedsetLlSetting, lapsedsetRlImgctrl, lapsedsetScaleRcsize,
          llImgctrl, llOsd, llProgress0, llProgress1, llStatusBottom, lyAll, rlLive0, rlLive1,
          svVideo0, svVideo1, tbSetting, tvRes0, tvRes1);
    }
    // The name has the form package:type/entry, for example "com.dalnovo.cam:id/tv_res1". This makes
    // the message point at the layout id, not at a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
