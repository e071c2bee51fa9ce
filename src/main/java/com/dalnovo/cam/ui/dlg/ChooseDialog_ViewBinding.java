/*
 * Does the same for ChooseDialog: it assigns the title, two frame layouts and two list views from
 * source to the dialog's fields, and unbind nulls them again. No click handlers are wired here.
 */
package com.dalnovo.cam.ui.dlg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class ChooseDialog_ViewBinding implements Unbinder {
  private ChooseDialog target;

  public ChooseDialog_ViewBinding(ChooseDialog target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutMax = Utils.findRequiredViewAsType(source, R.id.layout_max, "field 'layoutMax'", FrameLayout.class);
    target.layoutMin = Utils.findRequiredViewAsType(source, R.id.layout_min, "field 'layoutMin'", FrameLayout.class);
    target.listViewMax = Utils.findRequiredViewAsType(source, R.id.listview_max, "field 'listViewMax'", ListView.class);
    target.listViewMin = Utils.findRequiredViewAsType(source, R.id.listview_min, "field 'listViewMin'", ListView.class);
  }

  @Override
  public void unbind() {
    ChooseDialog target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layoutMax = null;
    target.layoutMin = null;
    target.listViewMax = null;
    target.listViewMin = null;
  }
}
