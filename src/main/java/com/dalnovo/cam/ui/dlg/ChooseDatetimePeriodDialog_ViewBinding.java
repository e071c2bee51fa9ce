/*
 * Connects ChooseDatetimePeriodDialog's bound fields to views in an inflated layout, and later
 * undoes it. The constructor looks up each id in the source view, and Utils fails when a required
 * view is absent or of the wrong type. It routes clicks on both buttons to widgetClick. unbind
 * clears every field and both click listeners and may be called only once.
 */
package com.dalnovo.cam.ui.dlg;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.R;

public class ChooseDatetimePeriodDialog_ViewBinding implements Unbinder {
  private ChooseDatetimePeriodDialog target;

  /**
   * Keeps the cancel button so unbind can remove its click listener.
   */
  private View view7f0a0116;

  /**
   * Keeps the OK button for the same purpose.
   */
  private View view7f0a0123;

  public ChooseDatetimePeriodDialog_ViewBinding(ChooseDatetimePeriodDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wheelFrmYr = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_yr, "field 'wheelFrmYr'", WheelPicker.class);
    target.wheelFrmMn = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_mn, "field 'wheelFrmMn'", WheelPicker.class);
    target.wheelFrmDy = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_dy, "field 'wheelFrmDy'", WheelPicker.class);
    target.wheelFrmH = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_h, "field 'wheelFrmH'", WheelPicker.class);
    target.wheelFrmM = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_m, "field 'wheelFrmM'", WheelPicker.class);
    target.wheelFrmS = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_s, "field 'wheelFrmS'", WheelPicker.class);
    target.wheelEndYr = Utils.findRequiredViewAsType(source, R.id.dayhms_end_yr, "field 'wheelEndYr'", WheelPicker.class);
    target.wheelEndMn = Utils.findRequiredViewAsType(source, R.id.dayhms_end_mn, "field 'wheelEndMn'", WheelPicker.class);
    target.wheelEndDy = Utils.findRequiredViewAsType(source, R.id.dayhms_end_dy, "field 'wheelEndDy'", WheelPicker.class);
    target.wheelEndH = Utils.findRequiredViewAsType(source, R.id.dayhms_end_h, "field 'wheelEndH'", WheelPicker.class);
    target.wheelEndM = Utils.findRequiredViewAsType(source, R.id.dayhms_end_m, "field 'wheelEndM'", WheelPicker.class);
    target.wheelEndS = Utils.findRequiredViewAsType(source, R.id.dayhms_end_s, "field 'wheelEndS'", WheelPicker.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'widgetClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view7f0a0116 = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'widgetClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    view7f0a0123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDatetimePeriodDialog target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wheelFrmYr = null;
    target.wheelFrmMn = null;
    target.wheelFrmDy = null;
    target.wheelFrmH = null;
    target.wheelFrmM = null;
    target.wheelFrmS = null;
    target.wheelEndYr = null;
    target.wheelEndMn = null;
    target.wheelEndDy = null;
    target.wheelEndH = null;
    target.wheelEndM = null;
    target.wheelEndS = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Detaching the listeners stops them from calling widgetClick on the released dialog.
    view7f0a0116.setOnClickListener(null);
    view7f0a0116 = null;
    view7f0a0123.setOnClickListener(null);
    view7f0a0123 = null;
  }
}
