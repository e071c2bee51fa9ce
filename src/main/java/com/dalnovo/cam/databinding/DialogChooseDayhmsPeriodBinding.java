/*
 * Wraps dialog_choose_dayhms_period: two groups of three WheelPicker fields (dayhmsFrmH,
 * dayhmsFrmM, dayhmsFrmS and dayhmsEndH, dayhmsEndM, dayhmsEndS), plus a layoutTimer LinearLayout,
 * a title and OK and Cancel buttons. inflate builds the views, and bind finds all ten children.
 * bind builds an instance only when every child is present, and otherwise throws a
 * NullPointerException naming the first absent one. It shares these field and ID names with
 * DialogChooseDatetimePeriodBinding but lacks the Dy, Mn and Yr wheels, so the two bindings cannot
 * stand in for each other.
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

public final class DialogChooseDayhmsPeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final WheelPicker dayhmsEndH;

  @NonNull
  public final WheelPicker dayhmsEndM;

  @NonNull
  public final WheelPicker dayhmsEndS;

  @NonNull
  public final WheelPicker dayhmsFrmH;

  @NonNull
  public final WheelPicker dayhmsFrmM;

  @NonNull
  public final WheelPicker dayhmsFrmS;

  @NonNull
  public final LinearLayout layoutTimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, and reached only from bind after all ten lookups succeed, so every field holds a
   * view. Parameters list the End wheels before the Frm wheels.
   */
  private DialogChooseDayhmsPeriodBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull WheelPicker dayhmsEndH,
      @NonNull WheelPicker dayhmsEndM, @NonNull WheelPicker dayhmsEndS,
      @NonNull WheelPicker dayhmsFrmH, @NonNull WheelPicker dayhmsFrmM,
      @NonNull WheelPicker dayhmsFrmS, @NonNull LinearLayout layoutTimer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.dayhmsEndH = dayhmsEndH;
    this.dayhmsEndM = dayhmsEndM;
    this.dayhmsEndS = dayhmsEndS;
    this.dayhmsFrmH = dayhmsFrmH;
    this.dayhmsFrmM = dayhmsFrmM;
    this.dayhmsFrmS = dayhmsFrmS;
    this.layoutTimer = layoutTimer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseDayhmsPeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseDayhmsPeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent, so bind gets the layout's root.
    // Attaching happens afterwards and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_choose_dayhms_period, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseDayhmsPeriodBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null stops the search, and id keeps that view's ID. With dayhms_end_h and
    // layout_timer both absent, the message names dayhms_end_h, because it is checked earlier.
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

      id = R.id.dayhms_end_s;
      WheelPicker dayhmsEndS = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsEndS == null) {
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

      id = R.id.dayhms_frm_s;
      WheelPicker dayhmsFrmS = ViewBindings.findChildViewById(rootView, id);
      if (dayhmsFrmS == null) {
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

      // The six wheel arguments share one type, so swapping any two still compiles but binds the
      // wrong view. Keep this order in step with the constructor's parameters.
      return new DialogChooseDayhmsPeriodBinding((LinearLayout) rootView, btnCancel, btnOk,
          dayhmsEndH, dayhmsEndM, dayhmsEndS, dayhmsFrmH, dayhmsFrmM, dayhmsFrmS, layoutTimer,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing end seconds wheel gives "com.dalnovo.cam:id/dayhms_end_s".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
