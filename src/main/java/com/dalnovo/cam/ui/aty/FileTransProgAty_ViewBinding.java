package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;

/**
 * Copies the views of the FileTransProgAty layout (transfer tables and progress lists) into the
 * activity's fields by resource id.
 */
public class FileTransProgAty_ViewBinding implements Unbinder {
  private FileTransProgAty target;

  /**
   * Looks the views up from the window's decor view, so the content view must already be set.
   */
  public FileTransProgAty_ViewBinding(FileTransProgAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public FileTransProgAty_ViewBinding(FileTransProgAty target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.tbDown = Utils.findRequiredViewAsType(source, R.id.tb_down, "field 'tbDown'", UITableView.class);
    target.tbUp = Utils.findRequiredViewAsType(source, R.id.tb_up, "field 'tbUp'", UITableView.class);
    target.tbRetrans = Utils.findRequiredViewAsType(source, R.id.tb_retrans, "field 'tbRetrans'", UITableView.class);
    target.downProgressListView = Utils.findRequiredViewAsType(source, R.id.lv_down, "field 'downProgressListView'", ListView.class);
    target.upProgressListView = Utils.findRequiredViewAsType(source, R.id.lv_up, "field 'upProgressListView'", ListView.class);
    target.lyAll = Utils.findRequiredViewAsType(source, R.id.ly_all, "field 'lyAll'", LinearLayout.class);
    target.rlApp = Utils.findRequiredViewAsType(source, R.id.rl_app, "field 'rlApp'", RelativeLayout.class);
    target.rlDev = Utils.findRequiredViewAsType(source, R.id.rl_dev, "field 'rlDev'", RelativeLayout.class);
    target.tvDownWait = Utils.findRequiredViewAsType(source, R.id.tv_down_wait, "field 'tvDownWait'", TextView.class);
    target.tvDownOn = Utils.findRequiredViewAsType(source, R.id.tv_down_on, "field 'tvDownOn'", TextView.class);
    target.tvDownFinish = Utils.findRequiredViewAsType(source, R.id.tv_down_finish, "field 'tvDownFinish'", TextView.class);
    target.tvUpWait = Utils.findRequiredViewAsType(source, R.id.tv_up_wait, "field 'tvUpWait'", TextView.class);
    target.tvUpOn = Utils.findRequiredViewAsType(source, R.id.tv_up_on, "field 'tvUpOn'", TextView.class);
    target.tvUpFinish = Utils.findRequiredViewAsType(source, R.id.tv_up_finish, "field 'tvUpFinish'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FileTransProgAty target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbDown = null;
    target.tbUp = null;
    target.tbRetrans = null;
    target.downProgressListView = null;
    target.upProgressListView = null;
    target.lyAll = null;
    target.rlApp = null;
    target.rlDev = null;
    target.tvDownWait = null;
    target.tvDownOn = null;
    target.tvDownFinish = null;
    target.tvUpWait = null;
    target.tvUpOn = null;
    target.tvUpFinish = null;
    target.toolbar = null;
    target.tvTitle = null;
  }
}
