/*
 * Connects a TimeLapseEntryAty instance to the views of its inflated layout, and later releases
 * them. The constructor looks up each listed resource id under a root view, casts the result to
 * the field's declared type and writes it straight into the activity's fields, so those fields
 * must be reachable from this class in the same package. unbind undoes this by nulling the same
 * fields, and it may run only once for each binding object.
 */
package com.dalnovo.cam.ui.aty.lapsed;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

public class TimeLapseEntryAty_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is kept so unbind can reach it, and unbind sets it to
   * null to mark the binding as spent.
   */
  private TimeLapseEntryAty target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs; otherwise the required lookups find nothing and construction fails.
   */
  public TimeLapseEntryAty_ViewBinding(TimeLapseEntryAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the same fields can be bound from any view hierarchy that holds
   * these ids. Each lookup is required: if an id is absent, or the view found is not of the
   * requested class, the library throws an IllegalStateException whose message includes the quoted
   * field description. The first such failure stops binding, and every later field keeps its old
   * value.
   */
  public TimeLapseEntryAty_ViewBinding(TimeLapseEntryAty target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.lapsedentry_ll_data, "field 'llData'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    // Bound without a cast, so the field only needs to accept a plain View and the layout may use
    // any widget type for this id.
    target.lyFileOpr = Utils.findRequiredView(source, R.id.data_rl_opr, "field 'lyFileOpr'");
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.data_play, "field 'ivPlay'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.data_del, "field 'ivDel'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.data_share, "field 'ivShare'", ImageView.class);
    target.chkAll = Utils.findRequiredViewAsType(source, R.id.chk_all, "field 'chkAll'", CheckBox.class);
    target.rlPlaybackWin = Utils.findRequiredViewAsType(source, R.id.data_rl_playwin, "field 'rlPlaybackWin'", RelativeLayout.class);
    target.tvVidFrmTime = Utils.findRequiredViewAsType(source, R.id.data_tv_vidtime, "field 'tvVidFrmTime'", TextView.class);
    target.ivPlayStop = Utils.findRequiredViewAsType(source, R.id.data_iv_playstop, "field 'ivPlayStop'", ImageView.class);
    target.ImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'ImgPhoto'", ImageView.class);
    target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.glsVideo = Utils.findRequiredViewAsType(source, R.id.videos1_glsfv, "field 'glsVideo'", GLSurfaceView.class);
    target.llPeer = Utils.findRequiredViewAsType(source, R.id.lapsedentry_ll_peer, "field 'llPeer'", LinearLayout.class);
    target.llRmt = Utils.findRequiredViewAsType(source, R.id.lapsed_ll_rmt, "field 'llRmt'", LinearLayout.class);
    target.llLocal = Utils.findRequiredViewAsType(source, R.id.lapsedentry_ll_local, "field 'llLocal'", LinearLayout.class);
    target.llLcl = Utils.findRequiredViewAsType(source, R.id.lapsed_ll_lcl, "field 'llLcl'", LinearLayout.class);
    target.tvRmt = Utils.findRequiredViewAsType(source, R.id.lapsed_tv_rmt, "field 'tvRmt'", TextView.class);
    target.tvLcl = Utils.findRequiredViewAsType(source, R.id.lapsed_tv_lcl, "field 'tvLcl'", TextView.class);
    target.peerVideos = Utils.findRequiredViewAsType(source, R.id.rv_pvideo, "field 'peerVideos'", RecyclerView.class);
    target.localVideos = Utils.findRequiredViewAsType(source, R.id.rv_lvideo, "field 'localVideos'", RecyclerView.class);
    // Same untyped lookup as lyFileOpr. TimeLapseSetAty's binding looks up this same id but
    // requires a RelativeLayout there.
    target.lyVideo = Utils.findRequiredView(source, R.id.rl_live0, "field 'lyVideo'");
  }

  @Override
  public void unbind() {
    // Copies the target to a local before the member is cleared, so the field nulling below still
    // has a reference to work with.
    TimeLapseEntryAty target = this.target;
    // A second unbind finds null here and throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity no longer holds the views through these fields, and
    // none of them may be treated as non-null.
    target.tvTitle = null;
    target.toolbar = null;
    target.llData = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.lyFileOpr = null;
    target.ivPlay = null;
    target.ivDel = null;
    target.ivShare = null;
    target.chkAll = null;
    target.rlPlaybackWin = null;
    target.tvVidFrmTime = null;
    target.ivPlayStop = null;
    target.ImgPhoto = null;
    target.cpLoading = null;
    target.llProgress = null;
    target.glsVideo = null;
    target.llPeer = null;
    target.llRmt = null;
    target.llLocal = null;
    target.llLcl = null;
    target.tvRmt = null;
    target.tvLcl = null;
    target.peerVideos = null;
    target.localVideos = null;
    target.lyVideo = null;
  }
}
