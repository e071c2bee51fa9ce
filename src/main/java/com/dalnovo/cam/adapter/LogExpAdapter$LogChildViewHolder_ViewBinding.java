/*
 * Looks up the six views of a log entry row inside the given source view and stores them in the
 * holder's fields, then clears those fields again in unbind. unbind may run only once per binding:
 * target is nulled first, so a second call throws IllegalStateException.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class LogExpAdapter$LogChildViewHolder_ViewBinding implements Unbinder {
  private LogExpAdapter.LogChildViewHolder target;

  public LogExpAdapter$LogChildViewHolder_ViewBinding(LogExpAdapter.LogChildViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted field name appears in that error message.
    target.ivCata = Utils.findRequiredViewAsType(source, R.id.iv_cata, "field 'ivCata'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivCheckedTemp = Utils.findRequiredViewAsType(source, R.id.iv_check_temp, "field 'ivCheckedTemp'", ImageView.class);
    // rlLog is bound to the bg_item id, which is the row's clickable background.
    target.rlLog = Utils.findRequiredViewAsType(source, R.id.bg_item, "field 'rlLog'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LogExpAdapter.LogChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail on the check above
    // rather than silently succeed.
    this.target = null;

    target.ivCata = null;
    target.tvTime = null;
    target.tvType = null;
    target.tvContent = null;
    target.ivCheckedTemp = null;
    target.rlLog = null;
  }
}
