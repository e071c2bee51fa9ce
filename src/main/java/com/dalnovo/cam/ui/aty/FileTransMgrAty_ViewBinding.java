/*
 * Fills twenty view fields of a FileTransMgrAty from its layout and later clears them. The
 * one-argument constructor takes the window's decor view and hands it to the two-argument
 * constructor, which does every lookup by resource id. unbind() drops the reference to the
 * activity and sets the same twenty fields back to null, so unbind() must come after a constructor
 * and only once. The assignments write the activity's fields directly, so those fields cannot be
 * private.
 */
package com.dalnovo.cam.ui.aty;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

/**
 * Copies the views of the FileTransMgrAty layout into the activity's fields by resource id.
 */
public class FileTransMgrAty_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and stays non-null until unbind()
   * clears it, which is the state the repeat-call check in unbind() tests.
   */
  private FileTransMgrAty target;

  /**
   * Looks the views up from the window's decor view, so the content view must already be set.
   */
  public FileTransMgrAty_ViewBinding(FileTransMgrAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view whose subtree holds the layout, such as an inflated root, not only
   * the decor view; each id is searched for below it.
   */
  public FileTransMgrAty_ViewBinding(FileTransMgrAty target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.ivStatusTips = Utils.findRequiredViewAsType(source, R.id.iv_bottom_tips, "field 'ivStatusTips'", ImageView.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.chkAll = Utils.findRequiredViewAsType(source, R.id.chk_all, "field 'chkAll'", CheckBox.class);
    target.lvFile = Utils.findRequiredViewAsType(source, R.id.lv_file, "field 'lvFile'", ListView.class);
    // lyFile and lyFileOpr are looked up without a type check, so any View is accepted and the
    // fields must be declared as View.
    target.lyFile = Utils.findRequiredView(source, R.id.ly_file, "field 'lyFile'");
    target.lyFileOpr = Utils.findRequiredView(source, R.id.data_rl_opr, "field 'lyFileOpr'");
    target.ivPlayStop = Utils.findRequiredViewAsType(source, R.id.data_iv_playstop, "field 'ivPlayStop'", ImageView.class);
    target.rlPlaybackWin = Utils.findRequiredViewAsType(source, R.id.data_rl_playwin, "field 'rlPlaybackWin'", RelativeLayout.class);
    // Only the GLSurfaceView is stored here; no renderer is attached.
    target.glsVideo = Utils.findRequiredViewAsType(source, R.id.videos1_glsfv, "field 'glsVideo'", GLSurfaceView.class);
    target.ImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'ImgPhoto'", ImageView.class);
    target.tvVidFrmTime = Utils.findRequiredViewAsType(source, R.id.data_tv_vidtime, "field 'tvVidFrmTime'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.data_play, "field 'ivPlay'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.data_del, "field 'ivDel'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.data_share, "field 'ivShare'", ImageView.class);
    target.lyPath = Utils.findRequiredViewAsType(source, R.id.ly_path, "field 'lyPath'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FileTransMgrAty target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind; only the twenty
    // fields set by the constructor are touched.
    target.ivStatusTips = null;
    target.tvStatusTips = null;
    target.llBottom = null;
    target.chkAll = null;
    target.lvFile = null;
    target.lyFile = null;
    target.lyFileOpr = null;
    target.ivPlayStop = null;
    target.rlPlaybackWin = null;
    target.glsVideo = null;
    target.ImgPhoto = null;
    target.tvVidFrmTime = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.cpLoading = null;
    target.llProgress = null;
    target.ivPlay = null;
    target.ivDel = null;
    target.ivShare = null;
    target.lyPath = null;
  }
}
