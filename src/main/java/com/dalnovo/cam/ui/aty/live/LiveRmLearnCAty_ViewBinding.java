/*
 * Wires the views of one layout to fields of LiveRmLearnCAty and later releases them. A
 * constructor walks a root view, looks up each child by resource id through ButterKnife's Utils
 * helpers and writes the result straight into a field of the target, so those fields cannot be
 * private. unbind undoes the work by setting the same fields to null, and it may run only once per
 * binding object. The target reference is the only state the class keeps between the two calls.
 */
package com.dalnovo.cam.ui.aty.live;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.dalnovo.cam.utils.CamTextureView;
import com.dalnovo.cam.utils.MjpegView;
import com.nicky.framework.progressbar.CircularProgressBar;

public class LiveRmLearnCAty_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks a binding that has already
     * been released, and unbind relies on that check.
     */
    private LiveRmLearnCAty target;

    /**
     * Uses the window's decor view as the search root, so every id is searched across the whole
     * window; the content view must already be set when this runs, or the required lookups find
     * nothing and throw.
     */
    public LiveRmLearnCAty_ViewBinding(LiveRmLearnCAty target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: if an id is absent under source, ButterKnife throws an
     * IllegalStateException whose message uses the quoted field description. Construction then
     * stops at the first missing view, and the fields after it are left unset. The source view can
     * be any root that holds all these ids, not only the window.
     */
    public LiveRmLearnCAty_ViewBinding(LiveRmLearnCAty target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts the found view to the given class and throws with the
        // same description if the view has another type, so a layout edit that swaps a widget type
        // fails here rather than at a later use of the field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // findRequiredView returns a plain View with no type check, so the lyAll, llAll and
        // rlHangup fields must be declared as View or a supertype of it.
        target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
        target.llAll = Utils.findRequiredView(source, R.id.learnc_ll_allvideo, "field 'llAll'");
        target.rlHangup = Utils.findRequiredView(source, R.id.learnc_rl_hangup, "field 'rlHangup'");
        target.ivSnapshot = Utils.findRequiredViewAsType(source, R.id.learnc_iv_snapshot, "field 'ivSnapshot'", ImageView.class);
        // call_view and the bell answer and hangup ids carry no learnc_ prefix, so any layout used
        // with this binding must define them under exactly these names.
        target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", RelativeLayout.class);
        target.ivHangup = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_hangup, "field 'ivHangup'", ImageView.class);
        target.tvHangup = Utils.findRequiredViewAsType(source, R.id.tv_hangup, "field 'tvHangup'", TextView.class);
        target.ivAnswer = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_answer, "field 'ivAnswer'", ImageView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.lyAnswer = Utils.findRequiredViewAsType(source, R.id.ly_answer, "field 'lyAnswer'", LinearLayout.class);
        target.rlPlayWin = Utils.findRequiredViewAsType(source, R.id.learnc_rl_playwin, "field 'rlPlayWin'", RelativeLayout.class);
        // Three video surfaces are bound side by side, an MjpegView, a GLSurfaceView and a
        // CamTextureView, and all three must exist in the layout whichever one the screen later
        // uses.
        target.mjpgviewLive = Utils.findRequiredViewAsType(source, R.id.learnc_mjpgview, "field 'mjpgviewLive'", MjpegView.class);
        target.glSvLive = Utils.findRequiredViewAsType(source, R.id.learnc_h26xview, "field 'glSvLive'", GLSurfaceView.class);
        target.localTrvVideo = Utils.findRequiredViewAsType(source, R.id.learnc_local_video, "field 'localTrvVideo'", CamTextureView.class);
        target.cpLoading = Utils.findRequiredViewAsType(source, R.id.learnc_load, "field 'cpLoading'", CircularProgressBar.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.learnc_progress, "field 'llProgress'", LinearLayout.class);
        target.llOpr = Utils.findRequiredViewAsType(source, R.id.learnc_ll_opr, "field 'llOpr'", LinearLayout.class);
        target.ibtnRec = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_rec, "field 'ibtnRec'", ImageButton.class);
        target.ibtnCap = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_cap, "field 'ibtnCap'", ImageButton.class);
        target.ibtnMic = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_mic, "field 'ibtnMic'", ImageButton.class);
        target.ibtnVideos = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_videos, "field 'ibtnVideos'", ImageButton.class);
        target.ibtnPhotos = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_photos, "field 'ibtnPhotos'", ImageButton.class);
        target.llInf = Utils.findRequiredViewAsType(source, R.id.learnc_ll_inf, "field 'llInf'", RelativeLayout.class);
        // As with lyAll, the two recording rows are fetched untyped, while the TextView labels
        // that follow are type-checked.
        target.llPeerRec = Utils.findRequiredView(source, R.id.learnc_ll_peerrec, "field 'llPeerRec'");
        target.llLocalRec = Utils.findRequiredView(source, R.id.learnc_ll_localrec, "field 'llLocalRec'");
        target.tvPeerRec = Utils.findRequiredViewAsType(source, R.id.learnc_tv_peerrec, "field 'tvPeerRec'", TextView.class);
        target.tvLocalRec = Utils.findRequiredViewAsType(source, R.id.learnc_tv_localrec, "field 'tvLocalRec'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);

        // Each FrameLayout container and its icon below are looked up by separate ids, so removing
        // only one of the pair from the layout makes construction throw.
        target.lyFlash = Utils.findRequiredViewAsType(source, R.id.learnc_ly_flash, "field 'lyFlash'", FrameLayout.class);
        target.lyImgSwitch = Utils.findRequiredViewAsType(source, R.id.learnc_ly_imgswitch, "field 'lyImgSwitch'", FrameLayout.class);
        target.lySensToggle = Utils.findRequiredViewAsType(source, R.id.learnc_ly_senstoggle, "field 'lySensToggle'", FrameLayout.class);
        target.lySize = Utils.findRequiredViewAsType(source, R.id.learnc_ly_size, "field 'lySize'", FrameLayout.class);
        target.lyRotate = Utils.findRequiredViewAsType(source, R.id.learnc_ly_rotate, "field 'lyRotate'", FrameLayout.class);
        target.lyPos = Utils.findRequiredViewAsType(source, R.id.learnc_ly_pos, "field 'lyPos'", FrameLayout.class);

        target.ivcFlash = Utils.findRequiredViewAsType(source, R.id.learnc_iv_flash, "field 'ivcFlash'", ImageView.class);
        target.ivcImgswitch = Utils.findRequiredViewAsType(source, R.id.learnc_iv_imgswitch, "field 'ivcImgswitch'", ImageView.class);
        target.ivcSenstoggle = Utils.findRequiredViewAsType(source, R.id.learnc_iv_senstoggle, "field 'ivcSenstoggle'", ImageView.class);
        target.ivcSize = Utils.findRequiredViewAsType(source, R.id.learnc_iv_size, "field 'ivcSize'", ImageView.class);
        target.ivcPos = Utils.findRequiredViewAsType(source, R.id.learnc_iv_pos, "field 'ivcPos'", ImageView.class);
        target.ivcRotate = Utils.findRequiredViewAsType(source, R.id.learnc_iv_rotate, "field 'ivcRotate'", ImageView.class);
        // Ids and field names do not line up one to one: learnc_iv_track fills ivVidPath and
        // learnc_iv_sensor fills ivVidNatual, so search by id, not by field name, when editing the
        // layout.
        target.ivVidLapse = Utils.findRequiredViewAsType(source, R.id.learnc_iv_lapsed, "field 'ivVidLapse'", ImageView.class);
        target.ivVidPath = Utils.findRequiredViewAsType(source, R.id.learnc_iv_track, "field 'ivVidPath'", ImageView.class);
        target.ivVidNatual = Utils.findRequiredViewAsType(source, R.id.learnc_iv_sensor, "field 'ivVidNatual'", ImageView.class);
        target.ivVidTimed = Utils.findRequiredViewAsType(source, R.id.learnc_iv_timed, "field 'ivVidTimed'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reads the reference into a local first, so the target's fields can still be reached
        // after this.target is set to null.
        LiveRmLearnCAty target = this.target;
        // A second call finds the reference already null and throws, so each binding must be
        // paired with exactly one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigns is nulled here, dropping the target's references to
        // the views; a field added to the constructor needs a matching line in this list.
        target.toolbar = null;
        target.tvTitle = null;
        target.lyAll = null;
        target.llAll = null;
        target.rlHangup = null;
        target.ivSnapshot = null;
        target.callView = null;
        target.ivHangup = null;
        target.tvHangup = null;
        target.ivAnswer = null;
        target.tvAnswer = null;
        target.lyAnswer = null;
        target.rlPlayWin = null;
        target.mjpgviewLive = null;
        target.glSvLive = null;
        target.localTrvVideo = null;
        target.cpLoading = null;
        target.llProgress = null;
        target.llOpr = null;
        target.ibtnRec = null;
        target.ibtnCap = null;
        target.ibtnMic = null;
        target.ibtnVideos = null;
        target.ibtnPhotos = null;
        target.llInf = null;
        target.llPeerRec = null;
        target.llLocalRec = null;
        target.tvPeerRec = null;
        target.tvLocalRec = null;
        target.llBottom = null;
        target.tvStatusTips = null;

        target.lyFlash = null;
        target.lyImgSwitch = null;
        target.lySensToggle = null;
        target.lySize = null;
        target.lyRotate = null;
        target.lyPos = null;

        target.ivcFlash = null;
        target.ivcImgswitch = null;
        target.ivcSenstoggle = null;
        target.ivcSize = null;
        target.ivcPos = null;
        target.ivcRotate = null;
        target.ivVidLapse = null;
        target.ivVidPath = null;
        target.ivVidNatual = null;
        target.ivVidTimed = null;
    }
}
