/*
 * Fills the three views of a WifiAdapter.MyViewHolder from an inflated row: the SSID text, the
 * signal text and the signal icon. It later nulls them on unbind. Each lookup throws if its id is
 * missing from the layout, and unbind may succeed only once.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class WifiAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private WifiAdapter.MyViewHolder target;

    public WifiAdapter$MyViewHolder_ViewBinding(WifiAdapter.MyViewHolder target, View source) {
        this.target = target;

        target.tvSSID = Utils.findRequiredViewAsType(source, R.id.itemwifi_tv_ssid, "field 'tvSSID'", TextView.class);
        target.tvSignal = Utils.findRequiredViewAsType(source, R.id.itemwifi_tv_crntsignal, "field 'tvSignal'", TextView.class);
        target.ivSignal = Utils.findRequiredViewAsType(source, R.id.itemwifi_iv_crntsignal, "field 'ivSignal'", ImageView.class);
    }

    @Override
    public void unbind() {
        WifiAdapter.MyViewHolder target = this.target;
        // A repeated unbind throws here, because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSSID = null;
        target.tvSignal = null;
        target.ivSignal = null;
    }
}
