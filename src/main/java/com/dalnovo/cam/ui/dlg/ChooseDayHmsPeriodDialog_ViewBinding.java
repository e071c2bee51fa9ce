/*
 * Connects ChooseDayHmsPeriodDialog to its inflated layout for ButterKnife. The constructor,
 * reached through ButterKnife.bind, looks up each annotated view by id in source and assigns it to
 * the matching dialog field. It then routes clicks on both buttons to widgetClick. unbind reverses
 * this by nulling those fields and removing the click listeners.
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

public class ChooseDayHmsPeriodDialog_ViewBinding implements Unbinder {
  private ChooseDayHmsPeriodDialog target;

  private View btnCancelView;
  private View btnOkView;

  public ChooseDayHmsPeriodDialog_ViewBinding(final ChooseDayHmsPeriodDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found in source or the view has another type,
    // so a layout missing any of these ids fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wheelFrmH = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_h, "field 'wheelFrmH'", WheelPicker.class);
    target.wheelFrmM = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_m, "field 'wheelFrmM'", WheelPicker.class);
    target.wheelFrmS = Utils.findRequiredViewAsType(source, R.id.dayhms_frm_s, "field 'wheelFrmS'", WheelPicker.class);
    target.wheelEndH = Utils.findRequiredViewAsType(source, R.id.dayhms_end_h, "field 'wheelEndH'", WheelPicker.class);
    target.wheelEndM = Utils.findRequiredViewAsType(source, R.id.dayhms_end_m, "field 'wheelEndM'", WheelPicker.class);
    target.wheelEndS = Utils.findRequiredViewAsType(source, R.id.dayhms_end_s, "field 'wheelEndS'", WheelPicker.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'widgetClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // The raw view is kept so that unbind can remove its click listener.
    btnCancelView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap does not run widgetClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'widgetClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.widgetClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDayHmsPeriodDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wheelFrmH = null;
    target.wheelFrmM = null;
    target.wheelFrmS = null;
    target.wheelEndH = null;
    target.wheelEndM = null;
    target.wheelEndS = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Removing the listeners stops the buttons from holding references to the dialog after unbind.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
