/*
 * Wraps dialog_choose_date_ex: a title, OK and Cancel buttons, a LinearLayout named layoutTimer
 * and six WheelPicker fields timeD, timeH, timeM, timeMn, timeS and timeYr. inflate turns the
 * layout into views and calls bind, which must find all ten children before it builds an instance.
 * The first child it cannot find stops the build with a NullPointerException carrying that view's
 * resource name. The fields are public and final, so a caller reads and sets up the wheels
 * directly, and they stay tied to the one root that getRoot returns.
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

public final class DialogChooseDateExBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed LinearLayout because bind casts the root
   * it receives to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout layoutTimer;

  /**
   * Each of the six wheels has its own ID. A layout that lacks any one of them cannot be bound,
   * even when the other five are present.
   */
  @NonNull
  public final WheelPicker timeD;

  @NonNull
  public final WheelPicker timeH;

  @NonNull
  public final WheelPicker timeM;

  @NonNull
  public final WheelPicker timeMn;

  @NonNull
  public final WheelPicker timeS;

  @NonNull
  public final WheelPicker timeYr;

  @NonNull
  public final TextView tvTitle;

  private DialogChooseDateExBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull LinearLayout layoutTimer, @NonNull WheelPicker timeD,
      @NonNull WheelPicker timeH, @NonNull WheelPicker timeM, @NonNull WheelPicker timeMn,
      @NonNull WheelPicker timeS, @NonNull WheelPicker timeYr, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.layoutTimer = layoutTimer;
    this.timeD = timeD;
    this.timeH = timeH;
    this.timeM = timeM;
    this.timeMn = timeMn;
    this.timeS = timeS;
    this.timeYr = timeYr;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseDateExBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseDateExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root instead of the parent,
    // and that root is what bind expects. When attachToParent is true, addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_choose_date_ex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseDateExBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow the field order, so timeD is searched before timeYr. A layout lacking both
    // reports time_d, because the first null ends the search.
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

      id = R.id.layout_timer;
      LinearLayout layoutTimer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimer == null) {
        break missingId;
      }

      id = R.id.time_d;
      WheelPicker timeD = ViewBindings.findChildViewById(rootView, id);
      if (timeD == null) {
        break missingId;
      }

      id = R.id.time_h;
      WheelPicker timeH = ViewBindings.findChildViewById(rootView, id);
      if (timeH == null) {
        break missingId;
      }

      id = R.id.time_m;
      WheelPicker timeM = ViewBindings.findChildViewById(rootView, id);
      if (timeM == null) {
        break missingId;
      }

      id = R.id.time_mn;
      WheelPicker timeMn = ViewBindings.findChildViewById(rootView, id);
      if (timeMn == null) {
        break missingId;
      }

      id = R.id.time_s;
      WheelPicker timeS = ViewBindings.findChildViewById(rootView, id);
      if (timeS == null) {
        break missingId;
      }

      id = R.id.time_yr;
      WheelPicker timeYr = ViewBindings.findChildViewById(rootView, id);
      if (timeYr == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogChooseDateExBinding((LinearLayout) rootView, btnCancel, btnOk, layoutTimer,
          timeD, timeH, timeM, timeMn, timeS, timeYr, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName yields "package:type/entry", e.g. "com.dalnovo.cam:id/time_yr".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
