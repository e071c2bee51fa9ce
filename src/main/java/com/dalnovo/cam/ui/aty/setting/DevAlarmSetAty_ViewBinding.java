/*
 * Binds ten view fields of `DevAlarmSetAty`, three of them table views, from its layout and later
 * clears them. Construction from the activity alone searches from the window's decor view. Each
 * lookup fails with an error naming the field if the id is absent or has the wrong type. `unbind`
 * works once and throws if called again.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;

public class DevAlarmSetAty_ViewBinding implements Unbinder {
    private DevAlarmSetAty target;

    @UiThread
    public DevAlarmSetAty_ViewBinding(DevAlarmSetAty target) {
        // The decor view is only complete once the layout has been set, so binding must come after
        // that.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DevAlarmSetAty_ViewBinding(DevAlarmSetAty target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_top_save, "field 'btnSave'", Button.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // `flBack` and `lyAll` are bound as plain `View`s without a type check.
        target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The field name and id differ: `tbDevAlarm` is `tb_md`, and `tbMdLv` is `tb_mdlv`.
        target.tbDevAlarm = Utils.findRequiredViewAsType(source, R.id.tb_md, "field 'tbDevAlarm'", UITableView.class);
        target.tbRecSub = Utils.findRequiredViewAsType(source, R.id.tb_rec_sub, "field 'tbRecSub'", UITableView.class);
        target.tbMdLv = Utils.findRequiredViewAsType(source, R.id.tb_mdlv, "field 'tbMdLv'", UITableView.class);
        target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
        target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        DevAlarmSetAty target = this.target;
        // Guards against a second `unbind`, which would otherwise null an activity's fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.btnSave = null;
        target.ivBack = null;
        target.flBack = null;
        target.toolbar = null;
        target.tbDevAlarm = null;
        target.tbRecSub = null;
        target.tbMdLv = null;
        target.lyAll = null;
        target.snackBarContainer = null;
    }
}
