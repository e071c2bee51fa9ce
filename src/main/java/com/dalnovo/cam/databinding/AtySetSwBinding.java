/*
 * Holds typed references to the views of the aty_set_sw layout, so callers reach them as final
 * fields instead of looking each one up by id. The static inflate methods build
 * R.layout.aty_set_sw and pass its root to bind. bind looks up every required child id in a fixed
 * order and either returns a fully populated instance or throws naming the first id it could not
 * find. The root must be a CoordinatorLayout and is exposed both through getRoot and as
 * snackbarContainer. Instances hold no other state, and nothing changes after construction.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;

/**
 * Immutable after bind: the private constructor sets each field once, so a held instance keeps
 * pointing at the same view objects for its whole life.
 */
public final class AtySetSwBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; bind casts the view it receives to this type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Sleep and wake views come in paired names (ivTimeSleep/ivTimeWake, rbtnOnceSleep/rbtnOnceWake
   * and so on); bind looks up each half separately, so either half missing fails the whole bind.
   */
  @NonNull
  public final ImageView ivTimeSleep;

  @NonNull
  public final ImageView ivTimeWake;

  @NonNull
  public final LinearLayout llAlltime;

  @NonNull
  public final LinearLayout llApsw;

  @NonNull
  public final LinearLayout llOthsleep;

  @NonNull
  public final LinearLayout llOthwake;

  @NonNull
  public final LinearLayout llSleep;

  @NonNull
  public final LinearLayout llTimeSleep;

  @NonNull
  public final LinearLayout llTimeWake;

  @NonNull
  public final LinearLayout llWake;

  @NonNull
  public final LinearLayout llWaketime;

  @NonNull
  public final LinearLayout lyAll;

  @NonNull
  public final RadioButton rbtnOnceSleep;

  @NonNull
  public final RadioButton rbtnOnceWake;

  @NonNull
  public final RadioButton rbtnPdaySleep;

  @NonNull
  public final RadioButton rbtnPdayWake;

  @NonNull
  public final RadioButton rbtnPhourSleep;

  @NonNull
  public final RadioButton rbtnPhourWake;

  /**
   * Each RadioGroup field is found by its own id rather than derived from the RadioButton fields,
   * so this binding does not link any button to a group.
   */
  @NonNull
  public final RadioGroup rgRegSleep;

  @NonNull
  public final RadioGroup rgRegWake;

  @NonNull
  public final LinearLayout rlTimeSleep;

  @NonNull
  public final LinearLayout rlTimeWake;

  /**
   * Same object as rootView: bind assigns it from a cast of the root rather than from a child
   * lookup, so it can never be reported missing.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final UITableView tbApSw;

  @NonNull
  public final UITableView tbMcutimeAdjust;

  @NonNull
  public final UITableView tbOthsleep;

  @NonNull
  public final UITableView tbOthwakeup;

  @NonNull
  public final UITableView tbRecovry;

  @NonNull
  public final UITableView tbSleep;

  @NonNull
  public final UITableView tbWake;

  @NonNull
  public final TextView tvTimeSleep;

  @NonNull
  public final TextView tvTimeWake;

  /**
   * Private so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private AtySetSwBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView ivTimeSleep,
      @NonNull ImageView ivTimeWake, @NonNull LinearLayout llAlltime,
      @NonNull LinearLayout llApsw, @NonNull LinearLayout llOthsleep,
      @NonNull LinearLayout llOthwake, @NonNull LinearLayout llSleep,
      @NonNull LinearLayout llTimeSleep, @NonNull LinearLayout llTimeWake,
      @NonNull LinearLayout llWake, @NonNull LinearLayout llWaketime, @NonNull LinearLayout lyAll,
      @NonNull RadioButton rbtnOnceSleep, @NonNull RadioButton rbtnOnceWake,
      @NonNull RadioButton rbtnPdaySleep, @NonNull RadioButton rbtnPdayWake,
      @NonNull RadioButton rbtnPhourSleep, @NonNull RadioButton rbtnPhourWake,
      @NonNull RadioGroup rgRegSleep, @NonNull RadioGroup rgRegWake,
      @NonNull LinearLayout rlTimeSleep, @NonNull LinearLayout rlTimeWake,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull UITableView tbApSw,
      @NonNull UITableView tbMcutimeAdjust, @NonNull UITableView tbOthsleep,
      @NonNull UITableView tbOthwakeup, @NonNull UITableView tbRecovry, @NonNull UITableView tbSleep,
      @NonNull UITableView tbWake, @NonNull TextView tvTimeSleep, @NonNull TextView tvTimeWake) {
    this.rootView = rootView;
    this.ivTimeSleep = ivTimeSleep;
    this.ivTimeWake = ivTimeWake;
    this.llAlltime = llAlltime;
    this.llApsw = llApsw;
    this.llOthsleep = llOthsleep;
    this.llOthwake = llOthwake;
    this.llSleep = llSleep;
    this.llTimeSleep = llTimeSleep;
    this.llTimeWake = llTimeWake;
    this.llWake = llWake;
    this.llWaketime = llWaketime;
    this.lyAll = lyAll;
    this.rbtnOnceSleep = rbtnOnceSleep;
    this.rbtnOnceWake = rbtnOnceWake;
    this.rbtnPdaySleep = rbtnPdaySleep;
    this.rbtnPdayWake = rbtnPdayWake;
    this.rbtnPhourSleep = rbtnPhourSleep;
    this.rbtnPhourWake = rbtnPhourWake;
    this.rgRegSleep = rgRegSleep;
    this.rgRegWake = rgRegWake;
    this.rlTimeSleep = rlTimeSleep;
    this.rlTimeWake = rlTimeWake;
    this.snackbarContainer = snackbarContainer;
    this.tbApSw = tbApSw;
    this.tbMcutimeAdjust = tbMcutimeAdjust;
    this.tbOthsleep = tbOthsleep;
    this.tbOthwakeup = tbOthwakeup;
    this.tbRecovry = tbRecovry;
    this.tbSleep = tbSleep;
    this.tbWake = tbWake;
    this.tvTimeSleep = tvTimeSleep;
    this.tvTimeWake = tvTimeWake;
  }

  /**
   * Returns the same CoordinatorLayout that bind received, for example to hand to setContentView.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static AtySetSwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent needs a non-null parent, because parent.addView is called on
   * it.
   */
  @NonNull
  public static AtySetSwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, because with true it would return parent instead of the
    // layout root, and bind needs the root; passing parent still lets the root's layout params be
    // built from it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.aty_set_sw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws while the root may already be attached
    // to parent.
    return bind(root);
  }

  /**
   * Builds the instance only when every required child id is found; a root that is not a
   * CoordinatorLayout instead throws ClassCastException at the cast further down.
   */
  @NonNull
  public static AtySetSwBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Before each lookup, id is set to the view about to be searched, so on break it names exactly
    // the failing view. Example: if iv_time_sleep and iv_time_wake are found but ll_alltime is
    // not, the break leaves id equal to R.id.ll_alltime and the message ends in that entry's
    // resource name. Ids after the gap are never searched, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.iv_time_sleep;
      ImageView ivTimeSleep = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeSleep == null) {
        break missingId;
      }

      id = R.id.iv_time_wake;
      ImageView ivTimeWake = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeWake == null) {
        break missingId;
      }

      id = R.id.ll_alltime;
      LinearLayout llAlltime = ViewBindings.findChildViewById(rootView, id);
      if (llAlltime == null) {
        break missingId;
      }

      id = R.id.ll_apsw;
      LinearLayout llApsw = ViewBindings.findChildViewById(rootView, id);
      if (llApsw == null) {
        break missingId;
      }

      id = R.id.ll_othsleep;
      LinearLayout llOthsleep = ViewBindings.findChildViewById(rootView, id);
      if (llOthsleep == null) {
        break missingId;
      }

      id = R.id.ll_othwake;
      LinearLayout llOthwake = ViewBindings.findChildViewById(rootView, id);
      if (llOthwake == null) {
        break missingId;
      }

      id = R.id.ll_sleep;
      LinearLayout llSleep = ViewBindings.findChildViewById(rootView, id);
      if (llSleep == null) {
        break missingId;
      }

      id = R.id.ll_time_sleep;
      LinearLayout llTimeSleep = ViewBindings.findChildViewById(rootView, id);
      if (llTimeSleep == null) {
        break missingId;
      }

      id = R.id.ll_time_wake;
      LinearLayout llTimeWake = ViewBindings.findChildViewById(rootView, id);
      if (llTimeWake == null) {
        break missingId;
      }

      id = R.id.ll_wake;
      LinearLayout llWake = ViewBindings.findChildViewById(rootView, id);
      if (llWake == null) {
        break missingId;
      }

      id = R.id.ll_waketime;
      LinearLayout llWaketime = ViewBindings.findChildViewById(rootView, id);
      if (llWaketime == null) {
        break missingId;
      }

      id = R.id.ly_all;
      LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.rbtn_once_sleep;
      RadioButton rbtnOnceSleep = ViewBindings.findChildViewById(rootView, id);
      if (rbtnOnceSleep == null) {
        break missingId;
      }

      id = R.id.rbtn_once_wake;
      RadioButton rbtnOnceWake = ViewBindings.findChildViewById(rootView, id);
      if (rbtnOnceWake == null) {
        break missingId;
      }

      id = R.id.rbtn_pday_sleep;
      RadioButton rbtnPdaySleep = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPdaySleep == null) {
        break missingId;
      }

      id = R.id.rbtn_pday_wake;
      RadioButton rbtnPdayWake = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPdayWake == null) {
        break missingId;
      }

      id = R.id.rbtn_phour_sleep;
      RadioButton rbtnPhourSleep = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPhourSleep == null) {
        break missingId;
      }

      id = R.id.rbtn_phour_wake;
      RadioButton rbtnPhourWake = ViewBindings.findChildViewById(rootView, id);
      if (rbtnPhourWake == null) {
        break missingId;
      }

      id = R.id.rg_reg_sleep;
      RadioGroup rgRegSleep = ViewBindings.findChildViewById(rootView, id);
      if (rgRegSleep == null) {
        break missingId;
      }

      id = R.id.rg_reg_wake;
      RadioGroup rgRegWake = ViewBindings.findChildViewById(rootView, id);
      if (rgRegWake == null) {
        break missingId;
      }

      id = R.id.rl_time_sleep;
      LinearLayout rlTimeSleep = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeSleep == null) {
        break missingId;
      }

      id = R.id.rl_time_wake;
      LinearLayout rlTimeWake = ViewBindings.findChildViewById(rootView, id);
      if (rlTimeWake == null) {
        break missingId;
      }

      // Comes from casting the root, not from a lookup, so it has no id and no null check. The
      // cast only runs once the earlier lookups have succeeded, so a root of the wrong type that
      // is also missing an earlier child reports the missing child first.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tb_ap_sw;
      UITableView tbApSw = ViewBindings.findChildViewById(rootView, id);
      if (tbApSw == null) {
        break missingId;
      }

      id = R.id.tb_mcutime_adjust;
      UITableView tbMcutimeAdjust = ViewBindings.findChildViewById(rootView, id);
      if (tbMcutimeAdjust == null) {
        break missingId;
      }

      id = R.id.tb_othsleep;
      UITableView tbOthsleep = ViewBindings.findChildViewById(rootView, id);
      if (tbOthsleep == null) {
        break missingId;
      }

      id = R.id.tb_othwakeup;
      UITableView tbOthwakeup = ViewBindings.findChildViewById(rootView, id);
      if (tbOthwakeup == null) {
        break missingId;
      }

      id = R.id.tb_recovry;
      UITableView tbRecovry = ViewBindings.findChildViewById(rootView, id);
      if (tbRecovry == null) {
        break missingId;
      }

      id = R.id.tb_sleep;
      UITableView tbSleep = ViewBindings.findChildViewById(rootView, id);
      if (tbSleep == null) {
        break missingId;
      }

      id = R.id.tb_wake;
      UITableView tbWake = ViewBindings.findChildViewById(rootView, id);
      if (tbWake == null) {
        break missingId;
      }

      id = R.id.tv_time_sleep;
      TextView tvTimeSleep = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSleep == null) {
        break missingId;
      }

      id = R.id.tv_time_wake;
      TextView tvTimeWake = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeWake == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast again for the rootView
      // field, so rootView and snackbarContainer hold the same object.
      return new AtySetSwBinding((CoordinatorLayout) rootView, ivTimeSleep, ivTimeWake, llAlltime,
          llApsw, llOthsleep, llOthwake, llSleep, llTimeSleep, llTimeWake, llWake, llWaketime,
          lyAll, rbtnOnceSleep, rbtnOnceWake, rbtnPdaySleep, rbtnPdayWake, rbtnPhourSleep,
          rbtnPhourWake, rgRegSleep, rgRegWake, rlTimeSleep, rlTimeWake, snackbarContainer, tbApSw,
          tbMcutimeAdjust, tbOthsleep, tbOthwakeup, tbRecovry, tbSleep, tbWake, tvTimeSleep,
          tvTimeWake);
    }
    // getResourceName gives the full package:type/entry name of the id held when the block was
    // left.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here surfaces a layout mismatch at bind time rather than later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
