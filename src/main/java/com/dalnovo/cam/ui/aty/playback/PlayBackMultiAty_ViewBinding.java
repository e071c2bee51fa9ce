/*
 * Binds PlayBackMultiAty's view fields to views found by resource ID under a root view, and clears
 * them again. The one-argument constructor uses the activity window's decor view as that root, so
 * it must run after the activity's content view is set. unbind drops the activity reference first,
 * so a second call throws instead of running twice.
 */
package com.dalnovo.cam.ui.aty.playback;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class PlayBackMultiAty_ViewBinding implements Unbinder {
  private PlayBackMultiAty target;

  public PlayBackMultiAty_ViewBinding(PlayBackMultiAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayBackMultiAty_ViewBinding(PlayBackMultiAty target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view is not of the given class, and the quoted
    // field name appears in that error.
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.playbackm_rl_all, "field 'rlAll'", RelativeLayout.class);
    target.rlPlayWin = Utils.findRequiredViewAsType(source, R.id.lapsedentry_rl_playwin, "field 'rlPlayWin'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivPlayPic = Utils.findRequiredViewAsType(source, R.id.multiply_iv_play, "field 'ivPlayPic'", ImageView.class);
    target.tvPlayPic = Utils.findRequiredViewAsType(source, R.id.multiply_tv_play, "field 'tvPlayPic'", TextView.class);
    target.tvPlayTips = Utils.findRequiredViewAsType(source, R.id.multiply_tv_tips, "field 'tvPlayTips'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    PlayBackMultiAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound above is nulled here, so a field added to the constructor needs a matching
    // line in this method.
    target.rlAll = null;
    target.rlPlayWin = null;
    target.toolbar = null;
    target.ivBack = null;
    target.ivPlayPic = null;
    target.tvPlayPic = null;
    target.tvPlayTips = null;
    target.llProgress = null;
    target.ivMore = null;
  }
}
