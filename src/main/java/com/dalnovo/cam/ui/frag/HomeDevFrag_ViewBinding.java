/*
 * Fills a HomeDevFrag's view fields by looking each one up by resource id in an already-inflated
 * source view, and empties them again in unbind. Construction does every lookup at once, and
 * unbind may then run only once, because the stored target is the sole sign that the binding is
 * live.
 */
package com.dalnovo.cam.ui.frag;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class HomeDevFrag_ViewBinding implements Unbinder {
  private HomeDevFrag target;

  public HomeDevFrag_ViewBinding(HomeDevFrag target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws with the quoted field name in the message,
    // and fields assigned before the failure stay set.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivTopAdd = Utils.findRequiredViewAsType(source, R.id.homedev_add, "field 'ivTopAdd'", ImageView.class);
    target.ivTopSearch = Utils.findRequiredViewAsType(source, R.id.homedev_search, "field 'ivTopSearch'", ImageView.class);
    target.sldDev = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'sldDev'", SwipeRefreshLayout.class);
    target.rvDev = Utils.findRequiredViewAsType(source, R.id.rv_dev, "field 'rvDev'", RecyclerView.class);
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    // Untyped lookup: pullTips gets the found view with no class check.
    target.pullTips = Utils.findRequiredView(source, R.id.fragdev_rl_pulldown, "field 'pullTips'");
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeDevFrag target = this.target;
    // Clearing the target before the fields makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolbar = null;
    target.ivTopAdd = null;
    target.ivTopSearch = null;
    target.sldDev = null;
    target.rvDev = null;
    target.snackBarContainer = null;
    target.pullTips = null;
    target.adlayout = null;
  }
}
