/*
 * Links each view field of the device monitor activity to its view in the inflated layout, and
 * later clears those links. The constructor looks up every view by resource id and assigns it to
 * the matching field on the activity; unbind sets the same fields back to null. Every lookup is
 * required: a missing view or a view of the wrong class throws at once, so the layout must contain
 * all these ids. Binding has to come after the content view is set, and unbind may be called only
 * once per binding object.
 */
package com.dalnovo.cam.ui.aty;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XRelativeLayout;

public class DevMonitorAty_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  private DevMonitorAty target;

  /**
   * Uses the window's decor view as the search root. This works only once the activity has set its
   * content view; before that the ids are not in the view tree and the first lookup throws.
   */
  public DevMonitorAty_ViewBinding(DevMonitorAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches the source view tree for the id and casts the result to the given class.
   * The quoted field name only feeds the error message when a view is missing or has the wrong
   * type. Lookups run top to bottom, so if one throws, the fields after it keep their previous
   * values.
   */
  public DevMonitorAty_ViewBinding(DevMonitorAty target, View source) {
    this.target = target;

    // The toolbar and title fields are cast to the concrete widget classes that their field types
    // use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This lookup has no class argument, so the field gets the view as a plain View with no cast
    // check.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    // The field names and resource ids differ here and in later lines; only the id decides which
    // view is bound.
    target.lyVideo = Utils.findRequiredViewAsType(source, R.id.rl_live0, "field 'lyVideo'", XRelativeLayout.class);
    target.svVideo = Utils.findRequiredViewAsType(source, R.id.sv_video, "field 'svVideo'", GLSurfaceView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivStatusTips = Utils.findRequiredViewAsType(source, R.id.iv_bottom_tips, "field 'ivStatusTips'", ImageView.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.pbVideo = Utils.findRequiredViewAsType(source, R.id.pb_video, "field 'pbVideo'", CircularProgressBar.class);
    target.lyProgress = Utils.findRequiredViewAsType(source, R.id.ly_progress, "field 'lyProgress'", LinearLayout.class);
    target.tvConnStatus = Utils.findRequiredViewAsType(source, R.id.tv_conn_status, "field 'tvConnStatus'", TextView.class);
    // Image-control and resolution views share the right-hand control strip with the zoom and
    // rotate buttons bound below.
    target.ivImgCtrl = Utils.findRequiredViewAsType(source, R.id.ct_iv_imgctrl, "field 'ivImgCtrl'", ImageView.class);
    target.tvResolution = Utils.findRequiredViewAsType(source, R.id.ct_tv_res, "field 'tvResolution'", TextView.class);
    target.lyRightCtrl = Utils.findRequiredViewAsType(source, R.id.ll_ctrl_right, "field 'lyRightCtrl'", LinearLayout.class);
    target.ivDevZoomOut = Utils.findRequiredViewAsType(source, R.id.right_img_zoomout, "field 'ivDevZoomOut'", ImageView.class);
    target.ivDevZoomIn = Utils.findRequiredViewAsType(source, R.id.right_img_zoomin, "field 'ivDevZoomIn'", ImageView.class);
    target.ivRotate = Utils.findRequiredViewAsType(source, R.id.mon_img_rotate, "field 'ivRotate'", ImageView.class);
    target.llCtrlIr = Utils.findRequiredViewAsType(source, R.id.ll_irctrl, "field 'llCtrlIr'", LinearLayout.class);
    target.tvIrCtrlM = Utils.findRequiredViewAsType(source, R.id.tv_ir_manual, "field 'tvIrCtrlM'", TextView.class);
    target.llBottomCtrl = Utils.findRequiredViewAsType(source, R.id.ll_ctrl_bottom, "field 'llBottomCtrl'", LinearLayout.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.bottom_iv_takephoto, "field 'ivTakePhoto'", ImageView.class);
    target.ivTakeVideo = Utils.findRequiredViewAsType(source, R.id.bottom_iv_takevideo, "field 'ivTakeVideo'", ImageView.class);
    target.ivMic = Utils.findRequiredViewAsType(source, R.id.bottom_iv_mic, "field 'ivMic'", ImageView.class);
    target.ivSpeaker = Utils.findRequiredViewAsType(source, R.id.bottom_iv_speaker, "field 'ivSpeaker'", ImageView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.bottom_iv_setting, "field 'ivSetting'", ImageView.class);
    // Recording icon and timers are bound in a portrait set here and a landscape set a few lines
    // down. Both sets are required, so the layout must hold both at the same time.
    target.icStatusRecord = Utils.findRequiredViewAsType(source, R.id.ic_status_record, "field 'icStatusRecord'", ImageView.class);
    target.tvConnectTime = Utils.findRequiredViewAsType(source, R.id.tv_time_connect, "field 'tvConnectTime'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_time_record, "field 'tvRecordTime'", TextView.class);
    target.tvDev = Utils.findRequiredViewAsType(source, R.id.tv_dev, "field 'tvDev'", TextView.class);
    target.lyBottomPortrait = Utils.findRequiredViewAsType(source, R.id.ly_bottom_portrait, "field 'lyBottomPortrait'", LinearLayout.class);
    target.lyTimeLand = Utils.findRequiredViewAsType(source, R.id.livevideo_ll_time, "field 'lyTimeLand'", LinearLayout.class);
    target.icStatusRecordLand = Utils.findRequiredViewAsType(source, R.id.ic_status_record_land, "field 'icStatusRecordLand'", ImageView.class);
    target.tvConnectTimeLand = Utils.findRequiredViewAsType(source, R.id.tv_time_connect_land, "field 'tvConnectTimeLand'", TextView.class);
    target.tvRecordTimeLand = Utils.findRequiredViewAsType(source, R.id.tv_time_record_land, "field 'tvRecordTimeLand'", TextView.class);
    target.ivSnapshot = Utils.findRequiredViewAsType(source, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    target.llCtrlImg = Utils.findRequiredViewAsType(source, R.id.ll_imgctrl, "field 'llCtrlImg'", LinearLayout.class);
    // Brightness, contrast, color and hue sliders are bound as SeekBar and sit inside the
    // image-control container bound just above.
    target.sbBright = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_bright, "field 'sbBright'", SeekBar.class);
    target.sbContrast = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_contrast, "field 'sbContrast'", SeekBar.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_color, "field 'sbColor'", SeekBar.class);
    target.sbHue = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_hue, "field 'sbHue'", SeekBar.class);
    // Audio input and output sliders sit in their own volume container.
    target.llCtrlVolume = Utils.findRequiredViewAsType(source, R.id.ll_audioctrl, "field 'llCtrlVolume'", LinearLayout.class);
    target.sbAudioInput = Utils.findRequiredViewAsType(source, R.id.sb_audioctrl_inputvolume, "field 'sbAudioInput'", SeekBar.class);
    target.sbAudioOutput = Utils.findRequiredViewAsType(source, R.id.sb_audioctrl_outputvolume, "field 'sbAudioOutput'", SeekBar.class);
    // Hang-up, answer and unlock each have an image, a label and, for answer and unlock, a
    // wrapping layout; all of them are required views.
    target.ivHangup = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_hangup, "field 'ivHangup'", ImageView.class);
    target.tvHangup = Utils.findRequiredViewAsType(source, R.id.tv_hangup, "field 'tvHangup'", TextView.class);
    target.ivAnswer = Utils.findRequiredViewAsType(source, R.id.iv_port_bell_answer, "field 'ivAnswer'", ImageView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.lyAnswer = Utils.findRequiredViewAsType(source, R.id.ly_answer, "field 'lyAnswer'", LinearLayout.class);
    target.ivUnlock = Utils.findRequiredViewAsType(source, R.id.iv_unlock, "field 'ivUnlock'", ImageView.class);
    target.tvUnlock = Utils.findRequiredViewAsType(source, R.id.tv_unlock, "field 'tvUnlock'", TextView.class);
    target.lyUnlock = Utils.findRequiredViewAsType(source, R.id.ly_unlock, "field 'lyUnlock'", LinearLayout.class);
    target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", RelativeLayout.class);
    target.portDevMgr = Utils.findRequiredViewAsType(source, R.id.port_dev_mgr, "field 'portDevMgr'", RelativeLayout.class);
    // Two table views and their expandable headers; each header has its own expand arrow image.
    target.tbDevData = Utils.findRequiredViewAsType(source, R.id.tb_dev_data, "field 'tbDevData'", UITableView.class);
    target.tbLocalData = Utils.findRequiredViewAsType(source, R.id.tb_local_data, "field 'tbLocalData'", UITableView.class);
    target.rlLocalData = Utils.findRequiredViewAsType(source, R.id.rl_local_data, "field 'rlLocalData'", RelativeLayout.class);
    target.ivLocalExpand = Utils.findRequiredViewAsType(source, R.id.iv_local_expand, "field 'ivLocalExpand'", ImageView.class);
    target.rlPeerData = Utils.findRequiredViewAsType(source, R.id.rl_peer_data, "field 'rlPeerData'", RelativeLayout.class);
    target.ivPeerExpand = Utils.findRequiredViewAsType(source, R.id.iv_peer_expand, "field 'ivPeerExpand'", ImageView.class);
  }

  /**
   * Releases the activity's references to every view bound by the constructor, each one set back
   * to null.
   */
  @Override
  public void unbind() {
    DevMonitorAty target = this.target;
    // A second call finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are reset, so even if something below fails, this
    // binding cannot be unbound again.
    this.target = null;

    // Every field set in the constructor is reset here. A field added to the constructor also
    // needs a matching line in this list, or the activity keeps that view after unbind.
    target.toolbar = null;
    target.tvTitle = null;
    target.lyAll = null;
    target.lyVideo = null;
    target.svVideo = null;
    target.llBottom = null;
    target.ivStatusTips = null;
    target.tvStatusTips = null;
    target.pbVideo = null;
    target.lyProgress = null;
    target.tvConnStatus = null;
    target.ivImgCtrl = null;
    target.tvResolution = null;
    target.lyRightCtrl = null;
    target.ivDevZoomOut = null;
    target.ivDevZoomIn = null;
    target.ivRotate = null;
    target.llCtrlIr = null;
    target.tvIrCtrlM = null;
    target.llBottomCtrl = null;
    target.ivTakePhoto = null;
    target.ivTakeVideo = null;
    target.ivMic = null;
    target.ivSpeaker = null;
    target.ivSetting = null;
    target.icStatusRecord = null;
    target.tvConnectTime = null;
    target.tvRecordTime = null;
    target.tvDev = null;
    target.lyBottomPortrait = null;
    target.lyTimeLand = null;
    target.icStatusRecordLand = null;
    target.tvConnectTimeLand = null;
    target.tvRecordTimeLand = null;
    target.ivSnapshot = null;
    target.llCtrlImg = null;
    target.sbBright = null;
    target.sbContrast = null;
    target.sbColor = null;
    target.sbHue = null;
    target.llCtrlVolume = null;
    target.sbAudioInput = null;
    target.sbAudioOutput = null;
    target.ivHangup = null;
    target.tvHangup = null;
    target.ivAnswer = null;
    target.tvAnswer = null;
    target.lyAnswer = null;
    target.ivUnlock = null;
    target.tvUnlock = null;
    target.lyUnlock = null;
    target.callView = null;
    target.portDevMgr = null;
    target.tbDevData = null;
    target.tbLocalData = null;
    target.rlLocalData = null;
    target.ivLocalExpand = null;
    target.rlPeerData = null;
    // After this the activity's view fields are null, so code that runs after unbind must not
    // touch them.
    target.ivPeerExpand = null;
  }
}
