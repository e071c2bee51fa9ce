/*
 * Connects a DevSmlAdapter.DevViewHolder to the views of one list row and later releases them. The
 * constructor finds each required view by id inside the row and stores it in the matching holder
 * field, and unbind() nulls the same fields again. unbind() must come after the constructor and
 * may run only once per binding.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class DevSmlAdapter$DevViewHolder_ViewBinding implements Unbinder {
    private DevSmlAdapter.DevViewHolder target;

    /**
     * Every lookup is required: Utils fails with the quoted field name when the id is missing from
     * source, and the AsType variants also check the view's class. A layout change that drops or
     * retypes one of these ids therefore fails here rather than later.
     */
    public DevSmlAdapter$DevViewHolder_ViewBinding(DevSmlAdapter.DevViewHolder target, View source) {
        this.target = target;

        target.mItemContainer = Utils.findRequiredView(source, R.id.item_container, "field 'mItemContainer'");
        target.bgItem = Utils.findRequiredViewAsType(source, R.id.itemsml_iv_bg, "field 'bgItem'", ImageView.class);
        target.bgItem2 = Utils.findRequiredViewAsType(source, R.id.itemsml_bg_item, "field 'bgItem2'", FrameLayout.class);
        target.ivSet = Utils.findRequiredViewAsType(source, R.id.itemsml_iv_set, "field 'ivSet'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.itemsml_tv_status, "field 'tvStatus'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.itemsml_tv_name, "field 'tvName'", TextView.class);
        target.tvP2pID = Utils.findRequiredViewAsType(source, R.id.itemsml_tv_id, "field 'tvP2pID'", TextView.class);
        target.lySet = Utils.findRequiredView(source, R.id.itemsml_fl_set, "field 'lySet'");
        target.lyConn = Utils.findRequiredView(source, R.id.itemsml_fl_conn, "field 'lyConn'");
        target.chkSlct = Utils.findRequiredViewAsType(source, R.id.chk_label, "field 'chkSlct'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copying target into a local and clearing the field first makes a second call throw
        // instead of quietly doing nothing.
        DevSmlAdapter.DevViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemContainer = null;
        target.bgItem = null;
        target.bgItem2 = null;
        target.ivSet = null;
        target.tvStatus = null;
        target.tvName = null;
        target.tvP2pID = null;
        target.lySet = null;
        target.lyConn = null;
        target.chkSlct = null;
    }
}
