/*
 * Binds the views of a DevLogsExAty screen to that activity's fields by resource id, and releases
 * them again. The one-argument constructor uses the window's decor view as the search root and
 * hands off to the two-argument one, which looks up each view under that root and assigns it,
 * checked against the field's widget type. unbind then clears the same fields and the stored
 * target, so each binding object can be unbound only once.
 */
package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class DevLogsExAty_ViewBinding implements Unbinder {
    /**
     * Holds the activity from construction until unbind; null afterwards marks the binding as
     * cleared.
     */
    private DevLogsExAty target;

    public DevLogsExAty_ViewBinding(DevLogsExAty target) {
        // The decor view is the root of the whole window, so views from the content layout sit
        // beneath it; lookups run immediately, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public DevLogsExAty_ViewBinding(DevLogsExAty target, View source) {
        this.target = target;

        // Each lookup must find the id under source or it fails, with the quoted text naming the
        // field in the error. The fields are assigned directly, so they cannot be private in the
        // activity.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
        target.exLvLog = Utils.findRequiredViewAsType(source, R.id.list_nlog, "field 'exLvLog'", ExpandableListView.class);
        target.lvPrompts = Utils.findRequiredViewAsType(source, R.id.lv_prompts, "field 'lvPrompts'", ListView.class);
        target.llPrompts = Utils.findRequiredViewAsType(source, R.id.ll_prompts, "field 'llPrompts'", LinearLayout.class);
        // lyLogs is fetched with no type check, so the field holds it as a plain View.
        target.lyLogs = Utils.findRequiredView(source, R.id.ly_logs, "field 'lyLogs'");
        target.chkSys = Utils.findRequiredViewAsType(source, R.id.chk_sys, "field 'chkSys'", CheckBox.class);
        target.chkAlarm = Utils.findRequiredViewAsType(source, R.id.chk_alarm, "field 'chkAlarm'", CheckBox.class);
        target.chkSession = Utils.findRequiredViewAsType(source, R.id.chk_session, "field 'chkSession'", CheckBox.class);
        target.chkOther = Utils.findRequiredViewAsType(source, R.id.chk_other, "field 'chkOther'", CheckBox.class);
    }

    @Override
    public void unbind() {
        // The field is read into a local and nulled before clearing, so a second unbind hits the
        // null check and throws.
        DevLogsExAty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Any field bound in the constructor must also be nulled here, or the activity keeps that
        // view after unbind.
        target.tvTitle = null;
        target.toolbar = null;
        target.llBottom = null;
        target.tvStatusTips = null;
        target.exLvLog = null;
        target.lvPrompts = null;
        target.llPrompts = null;
        target.lyLogs = null;
        target.chkSys = null;
        target.chkAlarm = null;
        target.chkSession = null;
        target.chkOther = null;
    }
}
