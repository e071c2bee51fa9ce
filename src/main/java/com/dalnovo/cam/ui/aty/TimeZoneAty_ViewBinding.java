package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

/**
 * Copies the views of the TimeZoneAty layout into the activity's fields by resource id.
 */
public class TimeZoneAty_ViewBinding implements Unbinder {
  private TimeZoneAty target;

  /**
   * Looks the views up from the window's decor view, so the content view must already be set.
   */
  public TimeZoneAty_ViewBinding(TimeZoneAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public TimeZoneAty_ViewBinding(TimeZoneAty target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.listViewZone = Utils.findRequiredViewAsType(source, R.id.list_zone, "field 'listViewZone'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeZoneAty target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyAll = null;
    target.listViewZone = null;
    target.toolbar = null;
    target.tvTitle = null;
  }
}
