/*
 * Wires PlayBackSingleAty's playback screen views to their layout IDs and clears them in unbind.
 * These views are the MJPEG and GL video surfaces, a still image, the data and play control
 * buttons, the ruler progress view and the loading spinner. The one-argument constructor searches
 * the activity window's decor view, and the two-argument form lets any other root be searched.
 * Construction must follow setting the content view, and unbind works only once: it clears the
 * stored activity first, so a repeat call throws IllegalStateException.
 */
package com.dalnovo.cam.ui.aty.playback;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.IlnkRulerPrgsSfView;
import com.dalnovo.cam.utils.MjpegView;
import com.nicky.framework.progressbar.CircularProgressBar;

public class PlayBackSingleAty_ViewBinding implements Unbinder {
  private PlayBackSingleAty target;

  /**
   * The decor view holds the activity's whole content, so calling this before the layout is
   * inflated makes the first required lookup throw.
   */
  public PlayBackSingleAty_ViewBinding(PlayBackSingleAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayBackSingleAty_ViewBinding(PlayBackSingleAty target, View source) {
    this.target = target;

    // findRequiredView only checks that the ID exists and returns a plain View with no class
    // check, so lyAll accepts whatever container type the layout uses; rlPlayCtrl below is bound
    // the same way.
    target.lyAll = Utils.findRequiredView(source, R.id.data_ll_content, "field 'lyAll'");
    // Typed lookups throw if the view is missing or not an instance of the named class, naming the
    // field in the message, so swapping a widget type in the layout fails at bind time rather than
    // later.
    target.mjpgPlay = Utils.findRequiredViewAsType(source, R.id.play_mjpgview, "field 'mjpgPlay'", MjpegView.class);
    target.rlPlaybackWin = Utils.findRequiredViewAsType(source, R.id.data_rl_playwin, "field 'rlPlaybackWin'", RelativeLayout.class);
    target.tvItemTips = Utils.findRequiredViewAsType(source, R.id.videos_tv_itemtips, "field 'tvItemTips'", TextView.class);
    target.llDataCtrl = Utils.findRequiredViewAsType(source, R.id.videos_ll_datactrl, "field 'llDataCtrl'", LinearLayout.class);
    target.ibtnGoback = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_back, "field 'ibtnGoback'", ImageView.class);
    target.ibtnPlayDel = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_del, "field 'ibtnPlayDel'", ImageView.class);
    target.ibtnShare = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_share, "field 'ibtnShare'", ImageView.class);
    target.ibtnDownload = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_download, "field 'ibtnDownload'", ImageView.class);
    target.ibtnSpeaker = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_speaker, "field 'ibtnSpeaker'", ImageView.class);
    target.ibtnSetting = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_setting, "field 'ibtnSetting'", ImageView.class);
    target.ibtnRotateV = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_rotate_v, "field 'ibtnRotateV'", ImageView.class);
    target.ibtnRotateH = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_rotate_h, "field 'ibtnRotateH'", ImageView.class);
    target.ibtnCap = Utils.findRequiredViewAsType(source, R.id.iv_datactrl_cap, "field 'ibtnCap'", ImageView.class);
    target.llSvVideo = Utils.findRequiredViewAsType(source, R.id.videos_glsfv, "field 'llSvVideo'", LinearLayout.class);
    target.glsVideo = Utils.findRequiredViewAsType(source, R.id.videos1_glsfv, "field 'glsVideo'", GLSurfaceView.class);
    target.ImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_playback, "field 'ImgPhoto'", ImageView.class);
    target.rlPlayCtrl = Utils.findRequiredView(source, R.id.videos_ll_playctrl, "field 'rlPlayCtrl'");
    target.ibtnPlayCtrl = Utils.findRequiredViewAsType(source, R.id.play_ibtn_playctrl, "field 'ibtnPlayCtrl'", ImageView.class);
    // IlnkRulerPrgsSfView and CircularProgressBar are custom classes, so the layout must declare
    // these exact types for the typed lookups to pass.
    target.ilnkRlrPlayPrgs = Utils.findRequiredViewAsType(source, R.id.play_ilnkruler_progress, "field 'ilnkRlrPlayPrgs'", IlnkRulerPrgsSfView.class);
    target.cpLoading0 = Utils.findRequiredViewAsType(source, R.id.palyfull_cp_load0, "field 'cpLoading0'", CircularProgressBar.class);
    target.llProgress0 = Utils.findRequiredViewAsType(source, R.id.palyfull_ll_progress0, "field 'llProgress0'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayBackSingleAty target = this.target;
    // After unbind the stored target is null, so this check makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here so the activity stops holding view
    // references; a new binding needs a matching line in this method.
    target.lyAll = null;
    target.mjpgPlay = null;
    target.rlPlaybackWin = null;
    target.tvItemTips = null;
    target.llDataCtrl = null;
    target.ibtnGoback = null;
    target.ibtnPlayDel = null;
    target.ibtnShare = null;
    target.ibtnDownload = null;
    target.ibtnSpeaker = null;
    target.ibtnSetting = null;
    target.ibtnRotateV = null;
    target.ibtnRotateH = null;
    target.ibtnCap = null;
    target.llSvVideo = null;
    target.glsVideo = null;
    target.ImgPhoto = null;
    target.rlPlayCtrl = null;
    target.ibtnPlayCtrl = null;
    target.ilnkRlrPlayPrgs = null;
    target.cpLoading0 = null;
    target.llProgress0 = null;
  }
}
