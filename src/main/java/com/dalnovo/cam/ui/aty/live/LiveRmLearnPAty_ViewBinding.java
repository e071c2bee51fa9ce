/*
 * Wires the views of one layout to fields of LiveRmLearnPAty and releases them again. Construction
 * looks up each view by resource id under a single root and assigns it directly to a target field,
 * so those fields need at least package access; unbind later sets the same fields to null. Beyond
 * the views that LiveRmLearnCAty_ViewBinding also binds, it binds a bottom control row of
 * ImageViews and a set of icons held in fields with the ivp prefix. The only state is the target
 * reference, kept from construction until the single allowed unbind.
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

public class LiveRmLearnPAty_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads a null here as proof that the bindings
     * were already cleared.
     */
    private LiveRmLearnPAty target;

    /**
     * Searches the whole window through its decor view; the activity's content view must be set
     * first, or the required lookups fail with an IllegalStateException.
     */
    public LiveRmLearnPAty_ViewBinding(LiveRmLearnPAty target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup is required, and ButterKnife throws an IllegalStateException naming the quoted
     * field when an id is missing, so the first missing view aborts construction and leaves every
     * later field unset. Any root view that contains all these ids can serve as source.
     */
    public LiveRmLearnPAty_ViewBinding(LiveRmLearnPAty target, View source) {
        this.target = target;

        // The typed helper also casts to the given class and throws with the same description on a
        // type mismatch, so changing a widget's type in the layout breaks here first.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // These untyped lookups return a plain View, so lyAll and llAll must be declared as View
        // or a supertype of it.
        target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
        target.llAll = Utils.findRequiredView(source, R.id.learnp_ll_allvideo, "field 'llAll'");
        target.ivSnapshot = Utils.findRequiredViewAsType(source, R.id.learnp_iv_snapshot, "field 'ivSnapshot'", ImageView.class);
        // call_view and the bell answer and hangup ids are unprefixed and shared with the other
        // binding, so this layout must define them under exactly these names.
        target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", RelativeLayout.class);
        target.ivHangup = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_hangup, "field 'ivHangup'", ImageView.class);
        target.tvHangup = Utils.findRequiredViewAsType(source, R.id.tv_hangup, "field 'tvHangup'", TextView.class);
        target.ivAnswer = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_answer, "field 'ivAnswer'", ImageView.class);
        target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
        target.lyAnswer = Utils.findRequiredViewAsType(source, R.id.ly_answer, "field 'lyAnswer'", LinearLayout.class);
        target.rlPlayWin = Utils.findRequiredViewAsType(source, R.id.learnp_rl_playwin, "field 'rlPlayWin'", RelativeLayout.class);
        target.mjpgviewLive = Utils.findRequiredViewAsType(source, R.id.learnp_mjpgview, "field 'mjpgviewLive'", MjpegView.class);
        target.glSvLive = Utils.findRequiredViewAsType(source, R.id.learnp_h26xview, "field 'glSvLive'", GLSurfaceView.class);
        // The local video view is looked up under learnc_local_video, the same id the other
        // binding uses, so this screen's layout must also define that learnc_ id.
        target.localTrvVideo = Utils.findRequiredViewAsType(source, R.id.learnc_local_video, "field 'localTrvVideo'", CamTextureView.class);
        // The loading spinner and progress row use the unprefixed ids cp_load and ll_progress
        // here, unlike the learnc_load and learnc_progress ids in the other binding, so the two
        // layouts cannot swap these views without id changes.
        target.cpLoading = Utils.findRequiredViewAsType(source, R.id.cp_load, "field 'cpLoading'", CircularProgressBar.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        target.llOpr = Utils.findRequiredViewAsType(source, R.id.learnp_ll_opr, "field 'llOpr'", LinearLayout.class);
        target.ibtnRec = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_rec, "field 'ibtnRec'", ImageButton.class);
        target.ibtnCap = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_cap, "field 'ibtnCap'", ImageButton.class);
        target.ibtnMic = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_mic, "field 'ibtnMic'", ImageButton.class);
        target.ibtnVideos = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_videos, "field 'ibtnVideos'", ImageButton.class);
        target.ibtnPhotos = Utils.findRequiredViewAsType(source, R.id.livelearn_panel_photos, "field 'ibtnPhotos'", ImageButton.class);
        target.llInf = Utils.findRequiredViewAsType(source, R.id.learnp_ll_inf, "field 'llInf'", RelativeLayout.class);
        // The two recording rows are fetched untyped, while their TextView labels are checked for
        // type.
        target.llPeerRec = Utils.findRequiredView(source, R.id.learnp_ll_peerrec, "field 'llPeerRec'");
        target.llLocalRec = Utils.findRequiredView(source, R.id.learnp_ll_localrec, "field 'llLocalRec'");
        target.tvPeerRec = Utils.findRequiredViewAsType(source, R.id.learnp_tv_peerrec, "field 'tvPeerRec'", TextView.class);
        target.tvLocalRec = Utils.findRequiredViewAsType(source, R.id.learnp_tv_localrec, "field 'tvLocalRec'", TextView.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
        target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
        // llBottomCtrl is the learnp_vid_opr row, and the eleven ImageViews after it all come from
        // bottom_iv_ ids; none of these fields is bound by the other binding, so code that uses
        // them works only with this activity.
        target.llBottomCtrl = Utils.findRequiredViewAsType(source, R.id.learnp_vid_opr, "field 'llBottomCtrl'", LinearLayout.class);
        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.bottom_iv_setting, "field 'ivSetting'", ImageView.class);
        target.ivIrCut = Utils.findRequiredViewAsType(source, R.id.bottom_iv_ircut, "field 'ivIrCut'", ImageView.class);
        target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.bottom_iv_takephoto, "field 'ivTakePhoto'", ImageView.class);
        target.ivTakeVideo = Utils.findRequiredViewAsType(source, R.id.bottom_iv_takevideo, "field 'ivTakeVideo'", ImageView.class);
        target.ivMic = Utils.findRequiredViewAsType(source, R.id.bottom_iv_mic, "field 'ivMic'", ImageView.class);
        target.ivSpeaker = Utils.findRequiredViewAsType(source, R.id.bottom_iv_speaker, "field 'ivSpeaker'", ImageView.class);
        target.ivRotate = Utils.findRequiredViewAsType(source, R.id.bottom_iv_rotate, "field 'ivRotate'", ImageView.class);
        target.ivDevQrScan = Utils.findRequiredViewAsType(source, R.id.bottom_iv_qrscan, "field 'ivDevQrScan'", ImageView.class);
        target.ivMergeDimension = Utils.findRequiredViewAsType(source, R.id.bottom_iv_mergedimension, "field 'ivMergeDimension'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.bottom_iv_back, "field 'ivBack'", ImageView.class);
        target.ivResolution = Utils.findRequiredViewAsType(source, R.id.bottom_iv_res, "field 'ivResolution'", ImageView.class);

        // Each FrameLayout container and its icon below are looked up by separate ids, so the
        // layout must keep both of every pair or construction throws.
        target.lyFlash = Utils.findRequiredViewAsType(source, R.id.learnp_ly_flash, "field 'lyFlash'", FrameLayout.class);
        target.lyImgSwitch = Utils.findRequiredViewAsType(source, R.id.learnp_ly_imgswitch, "field 'lyImgSwitch'", FrameLayout.class);
        target.lySensToggle = Utils.findRequiredViewAsType(source, R.id.learnp_ly_senstoggle, "field 'lySensToggle'", FrameLayout.class);
        target.lySize = Utils.findRequiredViewAsType(source, R.id.learnp_ly_size, "field 'lySize'", FrameLayout.class);
        target.lyRotate = Utils.findRequiredViewAsType(source, R.id.learnp_ly_rotate, "field 'lyRotate'", FrameLayout.class);
        target.lyPos = Utils.findRequiredViewAsType(source, R.id.learnp_ly_pos, "field 'lyPos'", FrameLayout.class);

        // These icons are held in fields with the ivp prefix, where the other binding uses ivc
        // names for the icons under its learnc_iv_ ids, so field names differ between the two
        // activities for the same kind of lookup.
        target.ivpFlash = Utils.findRequiredViewAsType(source, R.id.learnp_iv_flash, "field 'ivpFlash'", ImageView.class);
        target.ivpImgswitch = Utils.findRequiredViewAsType(source, R.id.learnp_iv_imgswitch, "field 'ivpImgswitch'", ImageView.class);
        target.ivpSenstoggle = Utils.findRequiredViewAsType(source, R.id.learnp_iv_senstoggle, "field 'ivpSenstoggle'", ImageView.class);
        target.ivpSize = Utils.findRequiredViewAsType(source, R.id.learnp_iv_size, "field 'ivpSize'", ImageView.class);
        target.ivpPos = Utils.findRequiredViewAsType(source, R.id.learnp_iv_pos, "field 'ivpPos'", ImageView.class);
        target.ivpRotate = Utils.findRequiredViewAsType(source, R.id.learnp_iv_rotate, "field 'ivpRotate'", ImageView.class);
        // Field names and ids do not match one to one: learnp_iv_track fills ivVidPath and
        // learnp_iv_sensor fills ivVidNatual, so find a view by its id when editing the layout.
        target.ivVidLapse = Utils.findRequiredViewAsType(source, R.id.learnp_iv_lapsed, "field 'ivVidLapse'", ImageView.class);
        target.ivVidPath = Utils.findRequiredViewAsType(source, R.id.learnp_iv_track, "field 'ivVidPath'", ImageView.class);
        target.ivVidNatual = Utils.findRequiredViewAsType(source, R.id.learnp_iv_sensor, "field 'ivVidNatual'", ImageView.class);
        target.ivVidTimed = Utils.findRequiredViewAsType(source, R.id.learnp_iv_timed, "field 'ivVidTimed'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Takes a local copy before clearing the field, so the target's fields stay reachable
        // after this.target is nulled.
        LiveRmLearnPAty target = this.target;
        // Calling unbind twice reaches this check with a null reference and throws, so each
        // binding must be released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor assigned is set back to null, dropping the activity's
        // references to the views; a field added to the constructor needs a matching line in these
        // lists.
        target.toolbar = null;
        target.tvTitle = null;
        target.lyAll = null;
        target.llAll = null;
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
        target.llBottomCtrl = null;

        // The bottom control row fields are cleared as a group, mirroring the order in which the
        // constructor bound them.
        target.ivSetting = null;
        target.ivIrCut = null;
        target.ivTakePhoto = null;
        target.ivTakeVideo = null;
        target.ivMic = null;
        target.ivSpeaker = null;
        target.ivRotate = null;
        target.ivDevQrScan = null;
        target.ivMergeDimension = null;
        target.ivBack = null;
        target.ivResolution = null;

        // The container fields and the ivp and video icon fields are cleared last, in the same
        // order as the constructor, so the two lists can be compared line by line when a field is
        // added or removed.
        target.lyFlash = null;
        target.lyImgSwitch = null;
        target.lySensToggle = null;
        target.lySize = null;
        target.lyRotate = null;
        target.lyPos = null;

        target.ivpFlash = null;
        target.ivpImgswitch = null;
        target.ivpSenstoggle = null;
        target.ivpSize = null;
        target.ivpPos = null;
        target.ivpRotate = null;
        target.ivVidLapse = null;
        target.ivVidPath = null;
        target.ivVidNatual = null;
        target.ivVidTimed = null;
    }
}
