/*
 * Connects a DevBigAdapter.DevViewHolder to the views of its row. The constructor looks up each
 * required view by id in the given source view and stores it in the matching holder field. Each
 * lookup passes a field description, which ButterKnife's Utils puts in the exception it throws
 * when a view is missing or has the wrong type. unbind clears every field again and may run only
 * once per binding.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class DevBigAdapter$DevViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null in unbind, which is how a second unbind call is detected.
   */
  private DevBigAdapter.DevViewHolder target;

  public DevBigAdapter$DevViewHolder_ViewBinding(DevBigAdapter.DevViewHolder target, View source) {
    this.target = target;

    // Binding happens once, when the holder is created; reused rows keep these view references.
    target.ivMonitor = Utils.findRequiredViewAsType(source, R.id.iv_monitor, "field 'ivMonitor'", ImageView.class);
    target.bgItem = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgItem'", ImageView.class);
    target.bgItem2 = Utils.findRequiredViewAsType(source, R.id.bg_item, "field 'bgItem2'", FrameLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    // The five menu areas are declared as plain View, so they are fetched without the type check
    // used for the image and text views.
    target.lyVid = Utils.findRequiredView(source, R.id.ly_vid, "field 'lyVid'");
    target.lyPic = Utils.findRequiredView(source, R.id.ly_pic, "field 'lyPic'");
    target.lyAlm = Utils.findRequiredView(source, R.id.ly_alm, "field 'lyAlm'");
    target.lyLog = Utils.findRequiredView(source, R.id.ly_log, "field 'lyLog'");
    target.lySet = Utils.findRequiredView(source, R.id.ly_set, "field 'lySet'");
    target.ivVid = Utils.findRequiredViewAsType(source, R.id.iv_vid, "field 'ivVid'", ImageView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.ivAlm = Utils.findRequiredViewAsType(source, R.id.iv_alm, "field 'ivAlm'", ImageView.class);
    target.ivLog = Utils.findRequiredViewAsType(source, R.id.iv_log, "field 'ivLog'", ImageView.class);
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
    target.ivWlanSignal = Utils.findRequiredViewAsType(source, R.id.iv_wlan_signal, "field 'ivWlanSignal'", ImageView.class);
  }

  @Override
  public void unbind() {
    DevBigAdapter.DevViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above rather than touching
    // a holder that was already released.
    this.target = null;

    target.ivMonitor = null;
    target.bgItem = null;
    target.bgItem2 = null;
    target.tvStatus = null;
    target.tvName = null;
    target.tvId = null;
    target.lyVid = null;
    target.lyPic = null;
    target.lyAlm = null;
    target.lyLog = null;
    target.lySet = null;
    target.ivVid = null;
    target.ivPic = null;
    target.ivAlm = null;
    target.ivLog = null;
    target.ivSet = null;
    target.ivBattery = null;
    target.ivWlanSignal = null;
  }
}
