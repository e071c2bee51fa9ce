/*
 * Binds the widgets of the DevSWSetAty settings screen to that activity's fields by resource id,
 * and clears them later. The one-argument constructor searches the window's decor view; the
 * two-argument one resolves twenty-three views, covering sleep rows, wake rows and other table
 * rows, and assigns each into the activity. unbind drops every reference and the stored target,
 * and a repeated call throws.
 */
package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;

public class DevSWSetAty_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value here is how a second unbind is
     * detected.
     */
    private DevSWSetAty target;

    public DevSWSetAty_ViewBinding(DevSWSetAty target) {
        // Lookups start from the decor view, the root of the whole window, and run immediately, so
        // the content layout must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    public DevSWSetAty_ViewBinding(DevSWSetAty target, View source) {
        this.target = target;

        // A missing id makes the lookup fail, with the quoted text naming the field in the error.
        // Fields are written directly, so they need package or wider access in the activity.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tbApSW = Utils.findRequiredViewAsType(source, R.id.tb_ap_sw, "field 'tbApSW'", UITableView.class);
        target.tbSleep = Utils.findRequiredViewAsType(source, R.id.tb_sleep, "field 'tbSleep'", UITableView.class);
        // The check here is against LinearLayout, so the element with this id must be a
        // LinearLayout or subclass; rlTimeWake below has the same requirement.
        target.rlTimeSleep = Utils.findRequiredViewAsType(source, R.id.rl_time_sleep, "field 'rlTimeSleep'", LinearLayout.class);
        // Sleep and wake each get three radio buttons, a time text and an icon, with ids following
        // the once, pday and phour pattern; a renamed layout id must be changed on the matching
        // line here.
        target.rbtnSleepOnce = Utils.findRequiredViewAsType(source, R.id.rbtn_once_sleep, "field 'rbtnSleepOnce'", RadioButton.class);
        target.rbtnSleepPday = Utils.findRequiredViewAsType(source, R.id.rbtn_pday_sleep, "field 'rbtnSleepPday'", RadioButton.class);
        target.rbtnSleepPhr = Utils.findRequiredViewAsType(source, R.id.rbtn_phour_sleep, "field 'rbtnSleepPhr'", RadioButton.class);
        target.tvTimeSleep = Utils.findRequiredViewAsType(source, R.id.tv_time_sleep, "field 'tvTimeSleep'", TextView.class);
        target.ivTimeSleep = Utils.findRequiredViewAsType(source, R.id.iv_time_sleep, "field 'ivTimeSleep'", ImageView.class);
        target.tbSOth = Utils.findRequiredViewAsType(source, R.id.tb_othsleep, "field 'tbSOth'", UITableView.class);
        target.tbWakeup = Utils.findRequiredViewAsType(source, R.id.tb_wake, "field 'tbWakeup'", UITableView.class);
        target.rlTimeWake = Utils.findRequiredViewAsType(source, R.id.rl_time_wake, "field 'rlTimeWake'", LinearLayout.class);
        target.rbtnWakeOnce = Utils.findRequiredViewAsType(source, R.id.rbtn_once_wake, "field 'rbtnWakeOnce'", RadioButton.class);
        target.rbtnWakePday = Utils.findRequiredViewAsType(source, R.id.rbtn_pday_wake, "field 'rbtnWakePday'", RadioButton.class);
        target.rbtnWakePhr = Utils.findRequiredViewAsType(source, R.id.rbtn_phour_wake, "field 'rbtnWakePhr'", RadioButton.class);
        target.tvTimeWake = Utils.findRequiredViewAsType(source, R.id.tv_time_wake, "field 'tvTimeWake'", TextView.class);
        target.ivTimeWake = Utils.findRequiredViewAsType(source, R.id.iv_time_wake, "field 'ivTimeWake'", ImageView.class);
        target.tbMcuTimeAdjust = Utils.findRequiredViewAsType(source, R.id.tb_mcutime_adjust, "field 'tbMcuTimeAdjust'", UITableView.class);
        target.tbWOth = Utils.findRequiredViewAsType(source, R.id.tb_othwakeup, "field 'tbWOth'", UITableView.class);
        target.tbRecovery = Utils.findRequiredViewAsType(source, R.id.tb_recovry, "field 'tbRecovery'", UITableView.class);
        // lyAll is fetched without a type check and is held as a plain View.
        target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
        // The type check requires a CoordinatorLayout for this id, so a different container in the
        // layout makes the bind fail.
        target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled first, so only the first unbind
        // call gets past the null check.
        DevSWSetAty target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is nulled here; a newly bound field must be added
        // to both lists, or the activity keeps holding that view.
        target.tvTitle = null;
        target.toolbar = null;
        target.tbApSW = null;
        target.tbSleep = null;
        target.rlTimeSleep = null;
        target.rbtnSleepOnce = null;
        target.rbtnSleepPday = null;
        target.rbtnSleepPhr = null;
        target.tvTimeSleep = null;
        target.ivTimeSleep = null;
        target.tbSOth = null;
        target.tbWakeup = null;
        target.rlTimeWake = null;
        target.rbtnWakeOnce = null;
        target.rbtnWakePday = null;
        target.rbtnWakePhr = null;
        target.tvTimeWake = null;
        target.ivTimeWake = null;
        target.tbMcuTimeAdjust = null;
        target.tbWOth = null;
        target.tbRecovery = null;
        target.lyAll = null;
        target.snackBarContainer = null;
    }
}
