package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

/**
 * ButterKnife.bind finds this class by name for an EdwinVideoGroupViewHolder and fills the
 * group header views (expand and check marks, date, count).
 */
public class VideoPlayBackAdapter$EdwinVideoGroupViewHolder_ViewBinding implements Unbinder {
  private VideoPlayBackAdapter.EdwinVideoGroupViewHolder target;

  public VideoPlayBackAdapter$EdwinVideoGroupViewHolder_ViewBinding(VideoPlayBackAdapter.EdwinVideoGroupViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivChecked'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTCount = Utils.findRequiredViewAsType(source, R.id.tv_tcount, "field 'tvTCount'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayBackAdapter.EdwinVideoGroupViewHolder target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExpand = null;
    target.ivChecked = null;
    target.tvDate = null;
    target.tvTCount = null;
  }
}
