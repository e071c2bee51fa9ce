/*
 * Binds the views of the TimerTaskSetAty screen to that activity's fields, and later releases
 * them. A constructor looks up each view by resource id under a root view, casts it to the field's
 * type and assigns it. unbind then nulls the same fields. The binding holds its target only until
 * unbind, so it must be built after the layout is in place and unbound at most once.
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

public class TimerTaskSetAty_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null here is how unbind detects that the
   * bindings were already released.
   */
  private TimerTaskSetAty target;

  /**
   * Uses the activity's window decor view as the root, so setContentView must already have run;
   * otherwise the required lookups below find nothing and throw.
   */
  public TimerTaskSetAty_ViewBinding(TimerTaskSetAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is absent under source, or its view is not of the given
   * class, the Butterknife helper throws IllegalStateException naming the quoted field, and the
   * fields after it stay unassigned. The sleep and wake sections bind matching sets: a table row,
   * a container, three radio buttons, a time label and an icon.
   */
  public TimerTaskSetAty_ViewBinding(TimerTaskSetAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tbApSW = Utils.findRequiredViewAsType(source, R.id.tb_ap_sw, "field 'tbApSW'", UITableView.class);
    target.tbSleep = Utils.findRequiredViewAsType(source, R.id.tb_sleep, "field 'tbSleep'", UITableView.class);
    target.rlTimeSleep = Utils.findRequiredViewAsType(source, R.id.rl_time_sleep, "field 'rlTimeSleep'", LinearLayout.class);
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
    // findRequiredView returns a plain View without a cast, so any view type under ly_all is
    // accepted for lyAll.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.snackBarContainer = Utils.findRequiredViewAsType(source, R.id.snackbar_container, "field 'snackBarContainer'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    TimerTaskSetAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second call fails at the check above
    // instead of nulling the fields again.
    this.target = null;

    // Nulling each bound field drops the activity's hold on the view tree; code that reads these
    // fields after unbind gets null.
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
