/*
 * Binds the five view fields of TabMainActivity to their views under a root view and clears them
 * on unbind. The one-argument constructor uses the window's decor view as that root. A missing id
 * fails the binding. A second unbind throws because the target reference is already null.
 */
package com.dalnovo.cam.ui.aty;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.widget.XViewPager;

public class TabMainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private TabMainActivity target;

  public TabMainActivity_ViewBinding(TabMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TabMainActivity_ViewBinding(TabMainActivity target, View source) {
    this.target = target;

    target.mainBottom = Utils.findRequiredView(source, R.id.main_bottom, "field 'mainBottom'");
    // Cast to XViewPager, so the view under vp_main must be of that type.
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", XViewPager.class);
    target.tabCamera = Utils.findRequiredView(source, R.id.tab_camera, "field 'tabCamera'");
    target.tabAlbum = Utils.findRequiredView(source, R.id.tab_album, "field 'tabAlbum'");
    target.tabAlarm = Utils.findRequiredView(source, R.id.tab_alarm, "field 'tabAlarm'");
  }

  @Override
  public void unbind() {
    TabMainActivity target = this.target;
    // Guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainBottom = null;
    target.vpMain = null;
    target.tabCamera = null;
    target.tabAlbum = null;
    target.tabAlarm = null;
  }
}
