/*
 * Connects the views of a HomePicFrag layout to the fragment's fields and detaches them in unbind.
 * The constructor resolves every field from one inflated source view, including a
 * CircularProgressBar and a GLSurfaceView, so the layout must hold each id with a compatible
 * class. Unbind clears the target first and then nulls every field the constructor set, so the two
 * lists must be kept in step when a view is added or removed.
 */
package com.dalnovo.cam.ui.frag;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

public class HomePicFrag_ViewBinding implements Unbinder {
  /**
   * Live only between construction and unbind; its null state makes a second unbind throw.
   */
  private HomePicFrag target;

  public HomePicFrag_ViewBinding(HomePicFrag target, View source) {
    this.target = target;

    // A missing id or a class mismatch throws with the quoted field name in the message, leaving
    // fields bound above this point already set on the fragment.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // llEmpty is looked up without a class, so it holds the plain View and no type check is made;
    // the same holds for lyAll, the dataLl fields, the fl fields and llVhd below.
    target.llEmpty = Utils.findRequiredView(source, R.id.data_ll_empty, "field 'llEmpty'");
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.data_iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.data_tv_empty, "field 'tvEmpty'", TextView.class);
    target.lyAll = Utils.findRequiredView(source, R.id.data_ll_content, "field 'lyAll'");
    // btn_top_edit must be an ImageView in this layout, since ivTopBatch is bound with that class.
    target.ivTopBatch = Utils.findRequiredViewAsType(source, R.id.btn_top_edit, "field 'ivTopBatch'", ImageView.class);
    target.dataTvLocal = Utils.findRequiredViewAsType(source, R.id.data_tv_local, "field 'dataTvLocal'", TextView.class);
    target.dataTvPeer = Utils.findRequiredViewAsType(source, R.id.data_tv_peer, "field 'dataTvPeer'", TextView.class);
    target.dataLlLocal = Utils.findRequiredView(source, R.id.data_ll_local, "field 'dataLlLocal'");
    target.dataLlPeer = Utils.findRequiredView(source, R.id.data_ll_peer, "field 'dataLlPeer'");
    target.dataLlOpr = Utils.findRequiredView(source, R.id.data_llopr, "field 'dataLlOpr'");
    target.flPlay = Utils.findRequiredView(source, R.id.data_fl_ply, "field 'flPlay'");
    target.flDel = Utils.findRequiredView(source, R.id.data_fl_del, "field 'flDel'");
    target.flDown = Utils.findRequiredView(source, R.id.data_fl_dwn, "field 'flDown'");
    target.flShare = Utils.findRequiredView(source, R.id.data_fl_shr, "field 'flShare'");
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.data_ll_status, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.rlPlaybackWin = Utils.findRequiredViewAsType(source, R.id.data_rl_playwin, "field 'rlPlaybackWin'", RelativeLayout.class);
    target.tvVidFrmTime = Utils.findRequiredViewAsType(source, R.id.data_tv_vidtime, "field 'tvVidFrmTime'", TextView.class);
    target.ivPlayStop = Utils.findRequiredViewAsType(source, R.id.data_iv_playstop, "field 'ivPlayStop'", ImageView.class);
    target.ImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'ImgPhoto'", ImageView.class);
    target.llVid = Utils.findRequiredViewAsType(source, R.id.data_ll_album, "field 'llVid'", LinearLayout.class);
    target.llPic = Utils.findRequiredViewAsType(source, R.id.data_ll_pic, "field 'llPic'", LinearLayout.class);
    target.tvVid = Utils.findRequiredViewAsType(source, R.id.data_tv_album, "field 'tvVid'", TextView.class);
    target.tvPic = Utils.findRequiredViewAsType(source, R.id.data_tv_pic, "field 'tvPic'", TextView.class);
    // The view at cp_load must be an instance of the imported CircularProgressBar class, or this
    // typed lookup throws.
    target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.rlVListWin = Utils.findRequiredViewAsType(source, R.id.data_rl_listwin, "field 'rlVListWin'", RelativeLayout.class);
    // This binding only stores the GLSurfaceView; it sets no renderer and does not pause or resume
    // it.
    target.glsVideo = Utils.findRequiredViewAsType(source, R.id.videos1_glsfv, "field 'glsVideo'", GLSurfaceView.class);
    target.llVhd = Utils.findRequiredView(source, R.id.data_ll_vhd, "field 'llVhd'");
    target.ivVchk = Utils.findRequiredViewAsType(source, R.id.data_iv_vcheck, "field 'ivVchk'", ImageView.class);
    target.ivVexpand = Utils.findRequiredViewAsType(source, R.id.data_iv_vexpand, "field 'ivVexpand'", ImageView.class);
    target.tvVdate = Utils.findRequiredViewAsType(source, R.id.data_tv_vdate, "field 'tvVdate'", TextView.class);
    target.tvVTcount = Utils.findRequiredViewAsType(source, R.id.data_tv_vtcount, "field 'tvVTcount'", TextView.class);
    // Two ExpandableListView fields come from distinct ids, data_exlist_videos and
    // data_exlist_photos, and both must be in the layout for binding to finish.
    target.listVideo = Utils.findRequiredViewAsType(source, R.id.data_exlist_videos, "field 'listVideo'", ExpandableListView.class);
    target.listPhoto = Utils.findRequiredViewAsType(source, R.id.data_exlist_photos, "field 'listPhoto'", ExpandableListView.class);
    target.adlayout = Utils.findRequiredViewAsType(source, R.id.adlayout, "field 'adlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Taking a local copy before nulling this.target means the binding counts as cleared before
    // any fragment field is touched.
    HomePicFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in constructor order, covering every field assigned there, so the fragment
    // keeps no references to the view tree afterwards.
    target.tvTitle = null;
    target.toolbar = null;
    target.llEmpty = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.lyAll = null;
    target.ivTopBatch = null;
    target.dataTvLocal = null;
    target.dataTvPeer = null;
    target.dataLlLocal = null;
    target.dataLlPeer = null;
    target.dataLlOpr = null;
    target.flPlay = null;
    target.flDel = null;
    target.flDown = null;
    target.flShare = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.rlPlaybackWin = null;
    target.tvVidFrmTime = null;
    target.ivPlayStop = null;
    target.ImgPhoto = null;
    target.llVid = null;
    target.llPic = null;
    target.tvVid = null;
    target.tvPic = null;
    target.cpLoading = null;
    target.llProgress = null;
    target.rlVListWin = null;
    target.glsVideo = null;
    target.llVhd = null;
    target.ivVchk = null;
    target.ivVexpand = null;
    target.tvVdate = null;
    target.tvVTcount = null;
    target.listVideo = null;
    target.listPhoto = null;
    // adlayout is the last field cleared; any field added to the constructor needs a matching null
    // here.
    target.adlayout = null;
  }
}
