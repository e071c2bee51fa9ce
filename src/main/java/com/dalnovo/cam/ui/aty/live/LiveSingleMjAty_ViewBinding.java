/*
 * Binds the widgets of the live single-camera screen's layout to the view fields of a
 * LiveSingleMjAty activity, and clears those fields again when unbinding. The constructors look up
 * each view by resource id under a root view and write it straight into the activity's fields,
 * some cast to a concrete widget class. Binding happens once per instance, in the constructor.
 * unbind then nulls the same fields and drops the activity reference, so a second unbind call
 * fails rather than passing silently.
 */
package com.dalnovo.cam.ui.aty.live;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.dalnovo.cam.utils.MjpegView;
import com.nicky.framework.progressbar.CircularProgressBar;

/**
 * Implements Butter Knife's Unbinder, so the caller keeps this object after binding and calls
 * unbind when the views must be released.
 */
public class LiveSingleMjAty_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it stays set from construction until unbind, and null
   * afterwards marks the bindings as cleared.
   */
  private LiveSingleMjAty target;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole window; the
   * activity's content view must already be set, or every required lookup below throws.
   */
  public LiveSingleMjAty_ViewBinding(LiveSingleMjAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so the layout under source must contain every id listed. If one
   * is missing, the constructor throws partway through and the fields assigned before it stay set.
   */
  public LiveSingleMjAty_ViewBinding(LiveSingleMjAty target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the view is not of the given class. The cast class must match the widget declared
    // in the layout, e.g. Toolbar here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // findRequiredView only checks that the view exists and returns it as a plain View, with no
    // class check; the same holds for the other container fields bound this way.
    target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_lowpower, "field 'ivBattery'", ImageView.class);
    target.lyTopCtrl = Utils.findRequiredView(source, R.id.livesingle_ll_topctrl, "field 'lyTopCtrl'");
    target.lyBtmCtrl = Utils.findRequiredView(source, R.id.livesingle_ll_btmctrl, "field 'lyBtmCtrl'");
    target.lyPtzCtrl = Utils.findRequiredView(source, R.id.layout_live_ptzctrl, "field 'lyPtzCtrl'");
    target.lyPtz = Utils.findRequiredView(source, R.id.ll_ptz, "field 'lyPtz'");
    target.lyNmlCtrl = Utils.findRequiredView(source, R.id.layout_live_btmctrl, "field 'lyNmlCtrl'");
    target.topFlRh = Utils.findRequiredView(source, R.id.topctrl_fl_rh, "field 'topFlRh'");
    target.topFlRv = Utils.findRequiredView(source, R.id.topctrl_fl_rv, "field 'topFlRv'");
    target.topFlLedStatus = Utils.findRequiredView(source, R.id.topctrl_fl_ledstatus, "field 'topFlLedStatus'");
    target.topFlLedIrcut = Utils.findRequiredView(source, R.id.topctrl_fl_ledircut, "field 'topFlLedIrcut'");
    target.topFlOsd = Utils.findRequiredView(source, R.id.topctrl_fl_osd, "field 'topFlOsd'");
    target.topFlRes = Utils.findRequiredView(source, R.id.topctrl_fl_res, "field 'topFlRes'");
    target.topIvRh = Utils.findRequiredViewAsType(source, R.id.topctrl_iv_rh, "field 'topIvRh'", ImageButton.class);
    target.topIvRv = Utils.findRequiredViewAsType(source, R.id.topctrl_iv_rv, "field 'topIvRv'", ImageButton.class);
    target.topIvLedStatus = Utils.findRequiredViewAsType(source, R.id.topctrl_iv_ledstatus, "field 'topIvLedStatus'", ImageButton.class);
    target.topIvLedIrcut = Utils.findRequiredViewAsType(source, R.id.topctrl_iv_ledircut, "field 'topIvLedIrcut'", ImageButton.class);
    target.topIvOsd = Utils.findRequiredViewAsType(source, R.id.topctrl_iv_osd, "field 'topIvOsd'", ImageButton.class);
    target.topIvRes = Utils.findRequiredViewAsType(source, R.id.topctrl_iv_res, "field 'topIvRes'", Button.class);
    target.topTvIndicator = Utils.findRequiredViewAsType(source, R.id.topctrl_tv_ledstatus, "field 'topTvIndicator'", TextView.class);
    // The bottom-bar set (btm*) and the PTZ-bar set (ptz*) both bind record, capture, mic and
    // speaker controls, so both rows must be present in the layout at once.
    target.btmFlRec = Utils.findRequiredView(source, R.id.btmctrl_fl_rec, "field 'btmFlRec'");
    target.btmFlCap = Utils.findRequiredView(source, R.id.btmctrl_fl_cap, "field 'btmFlCap'");
    target.btmFlMic = Utils.findRequiredView(source, R.id.btmctrl_fl_mic, "field 'btmFlMic'");
    target.btmFlSpk = Utils.findRequiredView(source, R.id.btmctrl_fl_spk, "field 'btmFlSpk'");
    target.ptzFlRec = Utils.findRequiredView(source, R.id.ptzctrl_fl_rec, "field 'ptzFlRec'");
    target.ptzFlCap = Utils.findRequiredView(source, R.id.ptzctrl_fl_cap, "field 'ptzFlCap'");
    target.ptzFlMic = Utils.findRequiredView(source, R.id.ptzctrl_fl_mic, "field 'ptzFlMic'");
    target.ptzFlSpk = Utils.findRequiredView(source, R.id.ptzctrl_fl_spk, "field 'ptzFlSpk'");
    target.btmFlMore = Utils.findRequiredView(source, R.id.btmctrl_fl_more, "field 'btmFlMore'");
    target.btmIvRec = Utils.findRequiredViewAsType(source, R.id.btmctrl_iv_rec, "field 'btmIvRec'", ImageButton.class);
    target.btmIvCap = Utils.findRequiredViewAsType(source, R.id.btmctrl_iv_cap, "field 'btmIvCap'", ImageButton.class);
    target.btmIvMic = Utils.findRequiredViewAsType(source, R.id.btmctrl_iv_mic, "field 'btmIvMic'", ImageButton.class);
    target.btmIvSpk = Utils.findRequiredViewAsType(source, R.id.btmctrl_iv_spk, "field 'btmIvSpk'", ImageButton.class);
    target.ptzIvRec = Utils.findRequiredViewAsType(source, R.id.ptzctrl_iv_rec, "field 'ptzIvRec'", ImageButton.class);
    target.ptzIvCap = Utils.findRequiredViewAsType(source, R.id.ptzctrl_iv_cap, "field 'ptzIvCap'", ImageButton.class);
    target.ptzIvMic = Utils.findRequiredViewAsType(source, R.id.ptzctrl_iv_mic, "field 'ptzIvMic'", ImageButton.class);
    target.ptzIvSpk = Utils.findRequiredViewAsType(source, R.id.ptzctrl_iv_spk, "field 'ptzIvSpk'", ImageButton.class);
    target.btmIvMore = Utils.findRequiredViewAsType(source, R.id.btmctrl_iv_more, "field 'btmIvMore'", ImageButton.class);
    // The four direction images and the centre image are each bound separately, so a layout change
    // to the PTZ pad has to keep all five ids.
    target.ivPtzDirUp = Utils.findRequiredViewAsType(source, R.id.live_ptz_up, "field 'ivPtzDirUp'", ImageView.class);
    target.ivPtzDirDown = Utils.findRequiredViewAsType(source, R.id.live_ptz_down, "field 'ivPtzDirDown'", ImageView.class);
    target.ivPtzDirLeft = Utils.findRequiredViewAsType(source, R.id.live_ptz_left, "field 'ivPtzDirLeft'", ImageView.class);
    // ilPtzDirLeft is bound as a plain View with its own id, separate from the ivPtzDirLeft image
    // bound just above.
    target.ilPtzDirLeft = Utils.findRequiredView(source, R.id.dockptz_ll_left, "field 'ilPtzDirLeft'");
    target.ivPtzDirRight = Utils.findRequiredViewAsType(source, R.id.live_ptz_right, "field 'ivPtzDirRight'", ImageView.class);
    target.ivPtzDirOrg = Utils.findRequiredViewAsType(source, R.id.live_ptz_org, "field 'ivPtzDirOrg'", ImageView.class);
    target.btnSet = Utils.findRequiredView(source, R.id.btn_mon_set, "field 'btnSet'");
    target.ivSet = Utils.findRequiredView(source, R.id.iv_set, "field 'ivSet'");
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.llAll = Utils.findRequiredView(source, R.id.lapsedset_ll_allvideo, "field 'llAll'");
    target.tvLocalOsd = Utils.findRequiredViewAsType(source, R.id.tv_local_osd, "field 'tvLocalOsd'", TextView.class);
    target.ivSnapshot = Utils.findRequiredViewAsType(source, R.id.livesingle_iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", RelativeLayout.class);
    target.ivHangup = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_hangup, "field 'ivHangup'", ImageView.class);
    target.tvHangup = Utils.findRequiredViewAsType(source, R.id.tv_hangup, "field 'tvHangup'", TextView.class);
    target.ivAnswer = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_answer, "field 'ivAnswer'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.lyAnswer = Utils.findRequiredViewAsType(source, R.id.ly_answer, "field 'lyAnswer'", LinearLayout.class);
    target.rlPlayWin = Utils.findRequiredViewAsType(source, R.id.livesinglemj_rl_playwin, "field 'rlPlayWin'", RelativeLayout.class);
    // Both the MjpegView and the GLSurfaceView are bound unconditionally, so the play window must
    // contain both surfaces whichever one is shown.
    target.mjpgviewLive = Utils.findRequiredViewAsType(source, R.id.livesinglemj_mjpgview, "field 'mjpgviewLive'", MjpegView.class);
    target.glSvLive = Utils.findRequiredViewAsType(source, R.id.livesinglemj_h26xview, "field 'glSvLive'", GLSurfaceView.class);
    target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llImg = Utils.findRequiredViewAsType(source, R.id.livesinglemj_ll_imgctrl, "field 'llImg'", LinearLayout.class);
    // The five image-control seek bars must be SeekBar instances in the layout; a different widget
    // under one of these ids makes the type check throw.
    target.skBright = Utils.findRequiredViewAsType(source, R.id.imgctrl_sk_bright, "field 'skBright'", SeekBar.class);
    target.skContrast = Utils.findRequiredViewAsType(source, R.id.imgctrl_sk_contrast, "field 'skContrast'", SeekBar.class);
    target.skColor = Utils.findRequiredViewAsType(source, R.id.imgctrl_sk_satuation, "field 'skColor'", SeekBar.class);
    target.skSharp = Utils.findRequiredViewAsType(source, R.id.imgctrl_sk_sharp, "field 'skSharp'", SeekBar.class);
    target.skBitrate = Utils.findRequiredViewAsType(source, R.id.imgctrl_sk_bitrate, "field 'skBitrate'", SeekBar.class);
    // ivSZm is cast to ImageView, so the element under livesinglemj_iv_szoom must be an ImageView
    // or a subclass of it.
    target.ivSZm = Utils.findRequiredViewAsType(source, R.id.livesinglemj_iv_szoom, "field 'ivSZm'", ImageView.class);
    // llInf is cast to RelativeLayout, not LinearLayout, so the layout element under
    // livesingle_ll_inf has to be a RelativeLayout.
    target.llInf = Utils.findRequiredViewAsType(source, R.id.livesingle_ll_inf, "field 'llInf'", RelativeLayout.class);
    // The right-hand control column binds only record, capture and mic containers, with no speaker
    // container, unlike the bottom and PTZ rows.
    target.llRightCtrl = Utils.findRequiredView(source, R.id.livesingle_ll_rightctrl, "field 'llRightCtrl'");
    target.llRightRec = Utils.findRequiredView(source, R.id.rightctrl_fl_rec, "field 'llRightRec'");
    target.llRightCap = Utils.findRequiredView(source, R.id.rightctrl_fl_cap, "field 'llRightCap'");
    target.llRightMic = Utils.findRequiredView(source, R.id.rightctrl_fl_mic, "field 'llRightMic'");
    target.rightIvRec = Utils.findRequiredViewAsType(source, R.id.rightctrl_iv_rec, "field 'rightIvRec'", ImageView.class);
    target.rightIvCap = Utils.findRequiredViewAsType(source, R.id.rightctrl_iv_cap, "field 'rightIvCap'", ImageView.class);
    target.rightIvSpk = Utils.findRequiredViewAsType(source, R.id.rightctrl_iv_mic, "field 'rightIvSpk'", ImageView.class);
    target.tvRec = Utils.findRequiredViewAsType(source, R.id.livesingle_tv_rec, "field 'tvRec'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    // sivBack is bound as a TextView, so the element under livesingle_tv_sback must be a TextView
    // or subclass; this is the last binding, and any missing id above stops execution before it.
    target.sivBack = Utils.findRequiredViewAsType(source, R.id.livesingle_tv_sback, "field 'sivBack'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local first, so the activity can still be reached after this.target is
    // nulled.
    LiveSingleMjAty target = this.target;
    // A second call finds target already null and throws. For example, bind, unbind, unbind fails
    // on the second unbind instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so even if a later line threw, the
    // cleared state would already be recorded.
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so the activity holds no
    // widget references after unbind. A binding added to the constructor needs a matching line
    // here, or that view stays referenced.
    target.toolbar = null;
    target.ivBack = null;
    target.flBack = null;
    target.tvTitle = null;
    target.ivBattery = null;
    target.lyTopCtrl = null;
    target.lyBtmCtrl = null;
    target.lyPtzCtrl = null;
    target.lyPtz = null;
    target.lyNmlCtrl = null;
    target.topFlRh = null;
    target.topFlRv = null;
    target.topFlLedStatus = null;
    target.topFlLedIrcut = null;
    target.topFlOsd = null;
    target.topFlRes = null;
    target.topIvRh = null;
    target.topIvRv = null;
    target.topIvLedStatus = null;
    target.topIvLedIrcut = null;
    target.topIvOsd = null;
    target.topIvRes = null;
    target.topTvIndicator = null;
    target.btmFlRec = null;
    target.btmFlCap = null;
    target.btmFlMic = null;
    target.btmFlSpk = null;
    target.ptzFlRec = null;
    target.ptzFlCap = null;
    target.ptzFlMic = null;
    target.ptzFlSpk = null;
    target.btmFlMore = null;
    target.btmIvRec = null;
    target.btmIvCap = null;
    target.btmIvMic = null;
    target.btmIvSpk = null;
    target.ptzIvRec = null;
    target.ptzIvCap = null;
    target.ptzIvMic = null;
    target.ptzIvSpk = null;
    target.btmIvMore = null;
    target.ivPtzDirUp = null;
    target.ivPtzDirDown = null;
    target.ivPtzDirLeft = null;
    target.ilPtzDirLeft = null;
    target.ivPtzDirRight = null;
    target.ivPtzDirOrg = null;
    target.btnSet = null;
    target.ivSet = null;
    target.lyAll = null;
    target.llAll = null;
    target.tvLocalOsd = null;
    target.ivSnapshot = null;
    target.callView = null;
    target.ivHangup = null;
    target.tvHangup = null;
    target.ivAnswer = null;
    target.tvAnswer = null;
    target.lyAnswer = null;
    target.rlPlayWin = null;
    // Nulling the surface fields only drops the activity's references; stopping playback on
    // MjpegView or GLSurfaceView is not done here.
    target.mjpgviewLive = null;
    target.glSvLive = null;
    target.cpLoading = null;
    target.llProgress = null;
    target.llImg = null;
    target.skBright = null;
    target.skContrast = null;
    target.skColor = null;
    target.skSharp = null;
    target.skBitrate = null;
    target.ivSZm = null;
    target.llInf = null;
    target.llRightCtrl = null;
    target.llRightRec = null;
    target.llRightCap = null;
    target.llRightMic = null;
    target.rightIvRec = null;
    target.rightIvCap = null;
    target.rightIvSpk = null;
    target.tvRec = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    // Last field reset; after this the activity's view fields are all null, so code that runs
    // after unbind must not touch them.
    target.sivBack = null;
  }
}
