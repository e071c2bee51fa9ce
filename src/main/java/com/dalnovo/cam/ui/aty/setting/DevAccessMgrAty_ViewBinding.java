/*
 * Connects `DevAccessMgrAty`'s annotated view fields to views in its layout and clears them again.
 * The one-argument constructor searches from the window's decor view, while the two-argument one
 * looks up each id under the given root and stops with an error if a view is missing or of the
 * wrong type. `unbind` nulls every field once and throws on any later call.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;

public class DevAccessMgrAty_ViewBinding implements Unbinder {
    private DevAccessMgrAty target;

    @UiThread
    public DevAccessMgrAty_ViewBinding(DevAccessMgrAty target) {
        // Uses the decor view as the search root, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DevAccessMgrAty_ViewBinding(DevAccessMgrAty target, View source) {
        this.target = target;

        // The text argument names the field in the error raised when the id is absent or the view
        // has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tb01 = Utils.findRequiredViewAsType(source, R.id.tb_01, "field 'tb01'", UITableView.class);
        target.btnShowPwd = Utils.findRequiredViewAsType(source, R.id.userset_btn_showpwd, "field 'btnShowPwd'", Button.class);
        // `lyType` and `viewAll` are looked up as plain `View`s with no type check.
        target.lyType = Utils.findRequiredView(source, R.id.ly_type, "field 'lyType'");
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvTypeValue = Utils.findRequiredViewAsType(source, R.id.tv_type_value, "field 'tvTypeValue'", TextView.class);
        // Field and id names differ: `etOld` is `et_name`, `etNew` is `et_user` and `etNewAgain`
        // is `et_pwd`; the activity's watcher switch keys on these ids.
        target.etOld = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etOld'", XEditText.class);
        target.tvIdValue = Utils.findRequiredViewAsType(source, R.id.tv_id_value, "field 'tvIdValue'", TextView.class);
        target.etNew = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etNew'", XEditText.class);
        target.etNewAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etNewAgain'", XEditText.class);
        target.viewAll = Utils.findRequiredView(source, R.id.ly_all, "field 'viewAll'");
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.accesss_confirm, "field 'btnSave'", Button.class);
    }

    @Override
    public void unbind() {
        DevAccessMgrAty target = this.target;
        // A second `unbind` finds `target` already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the guard above trips on any
        // repeat call.
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.tb01 = null;
        target.btnShowPwd = null;
        target.lyType = null;
        target.tvType = null;
        target.tvTypeValue = null;
        target.etOld = null;
        target.tvIdValue = null;
        target.etNew = null;
        target.etNewAgain = null;
        target.viewAll = null;
        target.btnSave = null;
    }
}
