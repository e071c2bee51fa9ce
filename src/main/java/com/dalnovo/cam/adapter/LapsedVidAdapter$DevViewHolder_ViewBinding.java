/*
 * Connects each view field of a LapsedVidAdapter.DevViewHolder to the matching view inside an
 * inflated list row, and later clears those fields. The constructor looks up every view by
 * resource id under the given source view, casting to the widget type where the field needs one.
 * unbind drops the holder reference and nulls each field, so it can succeed only once per binding.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class LapsedVidAdapter$DevViewHolder_ViewBinding implements Unbinder {
    private LapsedVidAdapter.DevViewHolder target;

    public LapsedVidAdapter$DevViewHolder_ViewBinding(LapsedVidAdapter.DevViewHolder target, View source) {
        this.target = target;

        // ButterKnife's lookup throws if the id is not in the row layout, and the quoted string
        // names the field in that error, so any layout change must keep all nine ids.
        target.mViewContent = Utils.findRequiredView(source, R.id.main_content, "field 'mViewContent'");
        target.mActionContainer = Utils.findRequiredView(source, R.id.action_container, "field 'mActionContainer'");
        target.bgItem = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'bgItem'", ImageView.class);
        target.bgItem2 = Utils.findRequiredViewAsType(source, R.id.bg_item, "field 'bgItem2'", FrameLayout.class);
        target.chkLabel = Utils.findRequiredViewAsType(source, R.id.chk_label, "field 'chkLabel'", CheckBox.class);
        target.tvStartVal = Utils.findRequiredViewAsType(source, R.id.tv_startv, "field 'tvStartVal'", TextView.class);
        target.tvSizeVal = Utils.findRequiredViewAsType(source, R.id.tv_sizev, "field 'tvSizeVal'", TextView.class);
        target.tvLapsedVal = Utils.findRequiredViewAsType(source, R.id.tv_lapsedv, "field 'tvLapsedVal'", TextView.class);
        target.tvDurationVal = Utils.findRequiredViewAsType(source, R.id.lapsedadpt_tv_durationvar, "field 'tvDurationVal'", TextView.class);
    }

    @Override
    public void unbind() {
        LapsedVidAdapter.DevViewHolder target = this.target;
        // A second unbind call throws here, because the first call already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewContent = null;
        target.mActionContainer = null;
        target.bgItem = null;
        target.bgItem2 = null;
        target.chkLabel = null;
        target.tvStartVal = null;
        target.tvSizeVal = null;
        target.tvLapsedVal = null;
        target.tvDurationVal = null;
    }
}
