package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

/**
 * ButterKnife.bind finds this class by name for a PhotoChildViewHolder and fills the photo item
 * views.
 */
public class VideoPlayBackAdapter$PhotoChildViewHolder_ViewBinding implements Unbinder {
  private VideoPlayBackAdapter.PhotoChildViewHolder target;

  public VideoPlayBackAdapter$PhotoChildViewHolder_ViewBinding(VideoPlayBackAdapter.PhotoChildViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.chkSelect = Utils.findRequiredViewAsType(source, R.id.chk_label, "field 'chkSelect'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_res, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_startv, "field 'tvTime'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_sizev, "field 'tvSize'", TextView.class);
    target.ivItem = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivItem'", ImageView.class);
    target.llItem = Utils.findRequiredView(source, R.id.item_container, "field 'llItem'");
    target.tvDev = Utils.findRequiredViewAsType(source, R.id.tv_dev, "field 'tvDev'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayBackAdapter.PhotoChildViewHolder target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chkSelect = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvDuration = null;
    target.tvSize = null;
    target.ivItem = null;
    target.llItem = null;
    target.tvDev = null;
    target.tvLocation = null;
  }
}
