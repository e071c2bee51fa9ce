/*
 * Binds seven views of the access-point connection screen into an AddDevByApConnAty and releases
 * them on unbind, under the same rules as the other binder. Lookups throw when a required id is
 * missing or has the wrong class, and unbind works only once.
 */
package com.dalnovo.cam.ui.aty.device;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

public class AddDevByApConnAty_ViewBinding implements Unbinder {
    private AddDevByApConnAty target;

    /**
     * Uses the window decor view as root, so the activity's layout must already be set.
     */
    public AddDevByApConnAty_ViewBinding(AddDevByApConnAty target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddDevByApConnAty_ViewBinding(AddDevByApConnAty target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
        target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid_val, "field 'tvSsid'", TextView.class);
        target.btnConnAP = Utils.findRequiredViewAsType(source, R.id.adddevdconn_conn, "field 'btnConnAP'", Button.class);
        target.cpScan = Utils.findRequiredViewAsType(source, R.id.pb_scan, "field 'cpScan'", CircularProgressBar.class);
        target.llScan = Utils.findRequiredViewAsType(source, R.id.ll_scan, "field 'llScan'", LinearLayout.class);
    }

    /**
     * A second call throws, because the target reference is cleared before the fields are nulled.
     */
    @Override
    public void unbind() {
        AddDevByApConnAty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.lyAll = null;
        target.tvSsid = null;
        target.btnConnAP = null;
        target.cpScan = null;
        target.llScan = null;
    }
}
