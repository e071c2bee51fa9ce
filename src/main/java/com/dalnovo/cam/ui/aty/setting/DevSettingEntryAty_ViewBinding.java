/*
 * Binds seventeen view fields of `DevSettingEntryAty`: title, buttons, status texts, icons, one
 * table view and layout containers. The one-argument constructor uses the window's decor view as
 * the root, and the two-argument one searches under any given view. Each lookup is required and
 * raises an error naming the field when its id is missing or of the wrong type. `unbind` nulls
 * every field in a single pass and may only run once.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;

public class DevSettingEntryAty_ViewBinding implements Unbinder {
    private DevSettingEntryAty target;

    @UiThread
    public DevSettingEntryAty_ViewBinding(DevSettingEntryAty target) {
        // Delegates with the decor view as root, so the activity's layout must already be in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DevSettingEntryAty_ViewBinding(DevSettingEntryAty target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.btnDel = Utils.findRequiredViewAsType(source, R.id.btn_set_del, "field 'btnDel'", Button.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_set_devshare, "field 'btnShare'", Button.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
        // Names diverge from ids here: `ivQrCode` is `iv_typeimg`, `tvDevID` is `tv_p2pid` and
        // `tvDevVersion` is `tv_devver`.
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_typeimg, "field 'ivQrCode'", ImageView.class);
        target.tvDevName = Utils.findRequiredViewAsType(source, R.id.tv_devname, "field 'tvDevName'", TextView.class);
        target.tvDevVersion = Utils.findRequiredViewAsType(source, R.id.tv_devver, "field 'tvDevVersion'", TextView.class);
        target.tvDevID = Utils.findRequiredViewAsType(source, R.id.tv_p2pid, "field 'tvDevID'", TextView.class);
        target.tvSessionNmb = Utils.findRequiredViewAsType(source, R.id.tv_sessionnmb, "field 'tvSessionNmb'", TextView.class);
        target.ivWifiSignal = Utils.findRequiredViewAsType(source, R.id.iv_wifisignal, "field 'ivWifiSignal'", ImageView.class);
        target.ivBatLevel = Utils.findRequiredViewAsType(source, R.id.iv_batlevel, "field 'ivBatLevel'", ImageView.class);
        // `lySetBg` and `lyAll` are plain `View`s, so no type check applies to them.
        target.lySetBg = Utils.findRequiredView(source, R.id.ly_set_bg, "field 'lySetBg'");
        // `tbSys` is bound to `tb_01`, the same id another screen binds as `tb01`; each lookup is
        // scoped to its own layout.
        target.tbSys = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tbSys'", UITableView.class);
        target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
        target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        DevSettingEntryAty target = this.target;
        // A null target means bindings were already cleared, so a repeat call throws
        // `IllegalStateException`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later call is caught by the check above.
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.btnDel = null;
        target.btnShare = null;
        target.llBottom = null;
        target.tvStatusTips = null;
        target.ivQrCode = null;
        target.tvDevName = null;
        target.tvDevVersion = null;
        target.tvDevID = null;
        target.tvSessionNmb = null;
        target.ivWifiSignal = null;
        target.ivBatLevel = null;
        target.lySetBg = null;
        target.tbSys = null;
        target.lyAll = null;
        target.snackBarContainer = null;
    }
}
