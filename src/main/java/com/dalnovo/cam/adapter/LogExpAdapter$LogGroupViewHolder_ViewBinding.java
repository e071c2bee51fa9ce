/*
 * Looks up the eight views of a log group header inside the given source view and stores them in
 * the holder's fields: date, total count, four per-category counts, expand indicator and check
 * box. unbind clears them and may run only once, since target is nulled before the fields and a
 * second call throws IllegalStateException.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class LogExpAdapter$LogGroupViewHolder_ViewBinding implements Unbinder {
  private LogExpAdapter.LogGroupViewHolder target;

  public LogExpAdapter$LogGroupViewHolder_ViewBinding(LogExpAdapter.LogGroupViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, naming the
    // field in the message.
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTCount = Utils.findRequiredViewAsType(source, R.id.tv_tcount, "field 'tvTCount'", TextView.class);
    target.tvSys = Utils.findRequiredViewAsType(source, R.id.tv_sys, "field 'tvSys'", TextView.class);
    target.tvSsn = Utils.findRequiredViewAsType(source, R.id.tv_ssn, "field 'tvSsn'", TextView.class);
    target.tvAlm = Utils.findRequiredViewAsType(source, R.id.tv_alm, "field 'tvAlm'", TextView.class);
    target.tvOth = Utils.findRequiredViewAsType(source, R.id.tv_oth, "field 'tvOth'", TextView.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'ivExpand'", ImageView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivChecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    LogExpAdapter.LogGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the IllegalStateException above.
    this.target = null;

    target.tvDate = null;
    target.tvTCount = null;
    target.tvSys = null;
    target.tvSsn = null;
    target.tvAlm = null;
    target.tvOth = null;
    target.ivExpand = null;
    target.ivChecked = null;
  }
}
