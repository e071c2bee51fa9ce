/*
 * Connects a ChooseDateExDialog to the views of an inflated layout. The constructor looks up each
 * bound view by id, stores it in the dialog's fields and routes both button clicks to widgetClick.
 * unbind reverses this by nulling those fields and removing the click listeners, and it may run
 * only once per binding.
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

public class ChooseDateExDialog_ViewBinding implements Unbinder {
  private ChooseDateExDialog target;

  private View cancelClickView;
  private View okClickView;

  /**
   * Each findRequired lookup throws if the id is absent or the view has the wrong type, and puts
   * the given field description in the error.
   */
  public ChooseDateExDialog_ViewBinding(ChooseDateExDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wheelYr = Utils.findRequiredViewAsType(source, R.id.time_yr, "field 'wheelYr'", WheelPicker.class);
    target.wheelMn = Utils.findRequiredViewAsType(source, R.id.time_mn, "field 'wheelMn'", WheelPicker.class);
    target.wheelDy = Utils.findRequiredViewAsType(source, R.id.time_d, "field 'wheelDy'", WheelPicker.class);
    target.wheelH = Utils.findRequiredViewAsType(source, R.id.time_h, "field 'wheelH'", WheelPicker.class);
    target.wheelM = Utils.findRequiredViewAsType(source, R.id.time_m, "field 'wheelM'", WheelPicker.class);
    target.wheelS = Utils.findRequiredViewAsType(source, R.id.time_s, "field 'wheelS'", WheelPicker.class);
    View view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'widgetClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    // The button views are kept so that unbind can detach their listeners.
    cancelClickView = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a rapid
    // double tap reaches widgetClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'widgetClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseDateExDialog target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.wheelYr = null;
    target.wheelMn = null;
    target.wheelDy = null;
    target.wheelH = null;
    target.wheelM = null;
    target.wheelS = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Removing the listeners stops later clicks from reaching a dialog whose view fields are now
    // null.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
