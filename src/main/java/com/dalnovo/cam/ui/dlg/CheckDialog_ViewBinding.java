/*
 * Binds CheckDialog's list, title and OK and cancel buttons into the dialog's fields when
 * constructed, and clears them in unbind, which may run only once. Both buttons get debounced
 * listeners that call the same widgetClick with the clicked view, so the dialog must tell them
 * apart by id. The two button views are also kept here, so unbind can detach their listeners after
 * the dialog's own fields are nulled.
 */
package com.dalnovo.cam.ui.dlg;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

/**
 * Binding for CheckDialog: its list, title and the two buttons, both routed to widgetClick.
 */
public class CheckDialog_ViewBinding implements Unbinder {
  private CheckDialog target;

  /**
   * Held only so unbind can remove the click listeners.
   */
  private View okClickView;
  private View cancelClickView;

  public CheckDialog_ViewBinding(CheckDialog target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or of another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click method, so its error message names both.
    View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'widgetClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okClickView = view;
    // The debouncing wrapper keeps a fast double tap from calling widgetClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Uses the captured constructor parameter, not the field that unbind clears.
        target.widgetClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'widgetClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.widgetClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CheckDialog target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTitle = null;
    target.btnOk = null;
    target.btnCancel = null;

    // Removing the listeners stops the buttons from calling into the dialog after unbind.
    okClickView.setOnClickListener(null);
    okClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
