/*
 * Wraps the dialog_choose_data layout, where a WheelPicker sits beside title and unit TextViews, a
 * RelativeLayout and OK and Cancel buttons. inflate reads the layout and defers to bind, which
 * resolves all six children by ID. bind then passes them with the LinearLayout root to the private
 * constructor. A missing child ends in a NullPointerException naming its resource, so no
 * half-filled binding is ever returned.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.R;

public final class DialogChooseDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RelativeLayout layoutData;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final WheelPicker wheelData;

  private DialogChooseDataBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull RelativeLayout layoutData, @NonNull TextView tvTitle,
      @NonNull TextView tvUnit, @NonNull WheelPicker wheelData) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.layoutData = layoutData;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.wheelData = wheelData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML layout attributes of the root have no container to become layout
    // params, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not passed to the inflater but done by hand afterwards, so bind always
    // receives the layout's root rather than the parent. A true flag with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_choose_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are checked in the same order as the fields, and the search stops at the first null. If
    // btn_ok and wheel_data are both absent, the message names btn_ok.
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

      id = R.id.layout_data;
      RelativeLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.wheel_data;
      WheelPicker wheelData = ViewBindings.findChildViewById(rootView, id);
      if (wheelData == null) {
        break missingId;
      }

      // Reaching this line means all six lookups returned non-null. The cast still requires the
      // layout's top element to be a LinearLayout.
      return new DialogChooseDataBinding((LinearLayout) rootView, btnCancel, btnOk, layoutData,
          tvTitle, tvUnit, wheelData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name. For example, a missing tv_unit gives
    // "com.dalnovo.cam:id/tv_unit".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
