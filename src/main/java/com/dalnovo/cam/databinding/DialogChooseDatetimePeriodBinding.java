/*
 * Wraps dialog_choose_datetime_period. The layout holds two groups of six WheelPicker fields, one
 * with the dayhmsFrm prefix and one with dayhmsEnd, each with suffixes Dy, H, M, Mn, S and Yr. It
 * also holds a layoutTimer LinearLayout, a title and OK and Cancel buttons. inflate builds the
 * tree and passes its root to bind, which looks up all sixteen children and only then calls the
 * private constructor; a single absent child makes bind throw instead. The two groups share
 * suffixes, so matching Frm and End wheels differ only by the prefix in their field names.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.R;

public final class DialogChooseDatetimePeriodBinding implements ViewBinding {
  /**
   * Holds the same object bind received, cast to LinearLayout. getRoot therefore returns the
   * layout's top view, not a parent it may have been added to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * Each dayhmsEnd field maps to one ID with the dayhms_end_ prefix, and each dayhmsFrm field to
   * one with dayhms_frm_. The layout must define all twelve.
   */
  @NonNull
  public final WheelPicker dayhmsEndDy;

  @NonNull
  public final WheelPicker dayhmsEndH;

  @NonNull
  public final WheelPicker dayhmsEndM;

  @NonNull
  public final WheelPicker dayhmsEndMn;

  @NonNull
  public final WheelPicker dayhmsEndS;

  @NonNull
  public final WheelPicker dayhmsEndYr;

  @NonNull
  public final WheelPicker dayhmsFrmDy;

  @NonNull
  public final WheelPicker dayhmsFrmH;

  @NonNull
  public final WheelPicker dayhmsFrmM;

  @NonNull
  public final WheelPicker dayhmsFrmMn;

  @NonNull
  public final WheelPicker dayhmsFrmS;

  @NonNull
  public final WheelPicker dayhmsFrmYr;

  @NonNull
  public final LinearLayout layoutTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments arrive in declared field order, with the End group before the Frm group. bind is the
   * only caller and checks each view first, so no field ends up null.
   */
  private DialogChooseDatetimePeriodBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull WheelPicker dayhmsEndDy,
      @NonNull WheelPicker dayhmsEndH, @NonNull WheelPicker dayhmsEndM,
      @NonNull WheelPicker dayhmsEndMn, @NonNull WheelPicker dayhmsEndS,
      @NonNull WheelPicker dayhmsEndYr, @NonNull WheelPicker dayhmsFrmDy,
      @NonNull WheelPicker dayhmsFrmH, @NonNull WheelPicker dayhmsFrmM,
      @NonNull WheelPicker dayhmsFrmMn, @NonNull WheelPicker dayhmsFrmS,
      @NonNull WheelPicker dayhmsFrmYr, @NonNull LinearLayout layoutTimer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.dayhmsEndDy = dayhmsEndDy;
    this.dayhmsEndH = dayhmsEndH;
    this.dayhmsEndM = dayhmsEndM;
    this.dayhmsEndMn = dayhmsEndMn;
    this.dayhmsEndS = dayhmsEndS;
    this.dayhmsEndYr = dayhmsEndYr;
    this.dayhmsFrmDy = dayhmsFrmDy;
    this.dayhmsFrmH = dayhmsFrmH;
    this.dayhmsFrmM = dayhmsFrmM;
    this.dayhmsFrmMn = dayhmsFrmMn;
    this.dayhmsFrmS = dayhmsFrmS;
    this.dayhmsFrmYr = dayhmsFrmYr;
    this.layoutTimer = layoutTimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseDatetimePeriodBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout attributes are not turned into container params
    // and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseDatetimePeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root for bind because attaching is deferred to
    // addView. addView throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_choose_datetime_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseDatetimePeriodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the view that
    // was not found. The End group is checked before the Frm group, so a layout missing
    // dayhms_end_dy and dayhms_frm_yr reports only dayhms_end_dy.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.dayhms_end_dy;
      WheelPicker dayhmsEndDy = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsEndDy == null) {
        break missingId;
      }

      id = R.id.dayhms_end_h;
      WheelPicker dayhmsEndH = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsEndH == null) {
        break missingId;
      }

      id = R.id.dayhms_end_m;
      WheelPicker dayhmsEndM = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsEndM == null) {
        break missingId;
      }

      id = R.id.dayhms_end_mn;
      WheelPicker dayhmsEndMn = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsEndMn == null) {
        break missingId;
      }

      id = R.id.dayhms_end_s;
      WheelPicker dayhmsEndS = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsEndS == null) {
        break missingId;
      }

      id = R.id.dayhms_end_yr;
      WheelPicker dayhmsEndYr = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsEndYr == null) {
        break missingId;
      }

      id = R.id.dayhms_frm_dy;
      WheelPicker dayhmsFrmDy = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsFrmDy == null) {
        break missingId;
      }

      id = R.id.dayhms_frm_h;
      WheelPicker dayhmsFrmH = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsFrmH == null) {
        break missingId;
      }

      id = R.id.dayhms_frm_m;
      WheelPicker dayhmsFrmM = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsFrmM == null) {
        break missingId;
      }

      id = R.id.dayhms_frm_mn;
      WheelPicker dayhmsFrmMn = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsFrmMn == null) {
        break missingId;
      }

      id = R.id.dayhms_frm_s;
      WheelPicker dayhmsFrmS = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsFrmS == null) {
        break missingId;
      }

      id = R.id.dayhms_frm_yr;
      WheelPicker dayhmsFrmYr = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsFrmYr == null) {
        break missingId;
      }

      id = R.id.layout_timer;
      LinearLayout layoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters exactly. Twelve of them are
      // WheelPicker in a row, so swapping two would still compile and bind the wrong wheel.
      return new DialogChooseDatetimePeriodBinding((LinearLayout) rootView, btnCancel, btnOk,
          dayhmsEndDy, dayhmsEndH, dayhmsEndM, dayhmsEndMn, dayhmsEndS, dayhmsEndYr, dayhmsFrmDy,
          dayhmsFrmH, dayhmsFrmM, dayhmsFrmMn, dayhmsFrmS, dayhmsFrmYr, layoutTimer, tvTitle);
    }
    // For example, a missing frm year wheel yields "Missing required view with ID:
    // com.dalnovo.cam:id/dayhms_frm_yr".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown while binding. A layout whose IDs drift from these names fails as
    // soon as bind runs, not later when a field is read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
