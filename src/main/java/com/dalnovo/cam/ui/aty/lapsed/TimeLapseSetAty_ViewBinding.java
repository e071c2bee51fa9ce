/*
 * Connects a TimeLapseSetAty instance to the views of its layout. These include two GLSurfaceView
 * panes, each with a progress indicator and text label, a group of LinearLayouts suffixed Land,
 * four SeekBars, the controls under ll_osd, two IlnkRulerPrgsView rulers with buttons and text
 * fields, and a UITableView. The constructor resolves each resource id under a root view, casts it
 * to the field's declared type and assigns it directly to the activity. It stops with an exception
 * at the first id that is missing or of the wrong class. unbind, allowed once for each binding
 * object, nulls the same fields so the activity stops holding those views.
 */
package com.dalnovo.cam.ui.aty.lapsed;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.IlnkRulerPrgsView;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.UITableView;

/**
 * Binding object for a single TimeLapseSetAty. unbind clears the activity's fields through the
 * reference stored here, so each binding belongs to exactly one activity.
 */
public class TimeLapseSetAty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as released.
   */
  private TimeLapseSetAty target;

  /**
   * Searches from the window's decor view, so the layout holding every id below must already be
   * installed as the content view.
   */
  public TimeLapseSetAty_ViewBinding(TimeLapseSetAty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException, with the quoted field description, if the
   * id is not in the tree under source or the view cannot be cast to the given class. Because the
   * assignments happen one at a time, a failure part-way leaves earlier fields set and later ones
   * untouched.
   */
  public TimeLapseSetAty_ViewBinding(TimeLapseSetAty target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // lyAll and llAll are fetched untyped, so their fields hold plain View references and the
    // layout can use any widget class for these two ids.
    target.lyAll = Utils.findRequiredView(source, R.id.ly_all, "field 'lyAll'");
    target.llAll = Utils.findRequiredView(source, R.id.lapsedset_ll_allvideo, "field 'llAll'");
    target.ivStreamCtrl = Utils.findRequiredViewAsType(source, R.id.lapsedset_iv_streamctrl, "field 'ivStreamCtrl'", ImageView.class);
    // Fields suffixed 0 and 1 form two parallel groups, each made of a RelativeLayout, a
    // GLSurfaceView, a CircularProgressBar, a LinearLayout and a TextView; the 0 group also has
    // ivMjpg. rl_live0 is the id TimeLapseEntryAty binds untyped, but here it must be a
    // RelativeLayout.
    target.rlLive0 = Utils.findRequiredViewAsType(source, R.id.rl_live0, "field 'rlLive0'", RelativeLayout.class);
    target.ivMjpg = Utils.findRequiredViewAsType(source, R.id.lapsedset_iv_show, "field 'ivMjpg'", ImageView.class);
    target.svVideo0 = Utils.findRequiredViewAsType(source, R.id.sv_video0, "field 'svVideo0'", GLSurfaceView.class);
    target.cpLoading0 = Utils.findRequiredViewAsType(source, R.id.cp_load0, "field 'cpLoading0'", CircularProgressBar.class);
    target.llProgress0 = Utils.findRequiredViewAsType(source, R.id.ll_progress0, "field 'llProgress0'", LinearLayout.class);
    target.tvRes0 = Utils.findRequiredViewAsType(source, R.id.tv_res0, "field 'tvRes0'", TextView.class);
    target.rlLive1 = Utils.findRequiredViewAsType(source, R.id.rl_live1, "field 'rlLive1'", RelativeLayout.class);
    target.svVideo1 = Utils.findRequiredViewAsType(source, R.id.sv_video1, "field 'svVideo1'", GLSurfaceView.class);
    target.cpLoading1 = Utils.findRequiredViewAsType(source, R.id.cp_load1, "field 'cpLoading1'", CircularProgressBar.class);
    target.llProgress1 = Utils.findRequiredViewAsType(source, R.id.ll_progress1, "field 'llProgress1'", LinearLayout.class);
    target.tvRes1 = Utils.findRequiredViewAsType(source, R.id.tv_res1, "field 'tvRes1'", TextView.class);
    target.vidScaleRc = Utils.findRequiredViewAsType(source, R.id.lapsedset_scale_rcsize, "field 'vidScaleRc'", LinearLayout.class);
    // The Land-suffixed fields are all cast to LinearLayout except tvPtzSlctLand and
    // tvPtzSlctLandValue, which are TextViews, so the layout must use those exact classes at these
    // ids.
    target.llPtzLand = Utils.findRequiredViewAsType(source, R.id.lapsedset_ll_ptz_land, "field 'llPtzLand'", LinearLayout.class);
    target.llPtzSlctLand = Utils.findRequiredViewAsType(source, R.id.ptzland_ll_slct, "field 'llPtzSlctLand'", LinearLayout.class);
    target.tvPtzSlctLand = Utils.findRequiredViewAsType(source, R.id.ptzland_tv_slct, "field 'tvPtzSlctLand'", TextView.class);
    target.tvPtzSlctLandValue = Utils.findRequiredViewAsType(source, R.id.ptzland_tv_slct_value, "field 'tvPtzSlctLandValue'", TextView.class);
    target.llPtzLeftLand = Utils.findRequiredViewAsType(source, R.id.ptzland_left, "field 'llPtzLeftLand'", LinearLayout.class);
    target.llPtzLeftUpLand = Utils.findRequiredViewAsType(source, R.id.ptzland_leftup, "field 'llPtzLeftUpLand'", LinearLayout.class);
    target.llPtzLeftDownLand = Utils.findRequiredViewAsType(source, R.id.ptzland_leftdown, "field 'llPtzLeftDownLand'", LinearLayout.class);
    target.llPtzRightLand = Utils.findRequiredViewAsType(source, R.id.ptzland_right, "field 'llPtzRightLand'", LinearLayout.class);
    target.llPtzRightUpLand = Utils.findRequiredViewAsType(source, R.id.ptzland_rightup, "field 'llPtzRightUpLand'", LinearLayout.class);
    target.llPtzRightDonwLand = Utils.findRequiredViewAsType(source, R.id.ptzland_rightdown, "field 'llPtzRightDonwLand'", LinearLayout.class);
    target.llPtzUpLand = Utils.findRequiredViewAsType(source, R.id.ptzland_up, "field 'llPtzUpLand'", LinearLayout.class);
    target.llPtzDownLand = Utils.findRequiredViewAsType(source, R.id.ptzland_down, "field 'llPtzDownLand'", LinearLayout.class);
    target.llPtzOrigLand = Utils.findRequiredViewAsType(source, R.id.ptzland_orig, "field 'llPtzOrigLand'", LinearLayout.class);
    target.lyLapseSet = Utils.findRequiredViewAsType(source, R.id.lapsedset_ll_setting, "field 'lyLapseSet'", LinearLayout.class);
    target.rlImgCtrlWin = Utils.findRequiredViewAsType(source, R.id.lapsedset_rl_imgctrl, "field 'rlImgCtrlWin'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_status_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.ivRotate = Utils.findRequiredViewAsType(source, R.id.lapsedset_img_rotate, "field 'ivRotate'", ImageView.class);
    target.llCtrlImg = Utils.findRequiredViewAsType(source, R.id.ll_imgctrl, "field 'llCtrlImg'", LinearLayout.class);
    // The four SeekBar lookups fix only the type. Their ranges and listeners are not set by this
    // binding.
    target.sbBright = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_bright, "field 'sbBright'", SeekBar.class);
    target.sbContrast = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_contrast, "field 'sbContrast'", SeekBar.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_color, "field 'sbColor'", SeekBar.class);
    target.sbHue = Utils.findRequiredViewAsType(source, R.id.sb_imgctrl_hue, "field 'sbHue'", SeekBar.class);
    target.tvLapsedTips = Utils.findRequiredViewAsType(source, R.id.lapsed_tips, "field 'tvLapsedTips'", TextView.class);
    target.llOsd = Utils.findRequiredViewAsType(source, R.id.ll_osd, "field 'llOsd'", LinearLayout.class);
    // The two CheckBoxes and the EditText are cast to their concrete classes, so the activity can
    // read checked state and entered text from the fields directly.
    target.chkOsdTime = Utils.findRequiredViewAsType(source, R.id.lapsedset_chk_osdtime, "field 'chkOsdTime'", CheckBox.class);
    target.chkOthMod = Utils.findRequiredViewAsType(source, R.id.lapsedset_chk_othermode, "field 'chkOthMod'", CheckBox.class);
    target.etOsdCst = Utils.findRequiredViewAsType(source, R.id.lapsedset_et_myosd, "field 'etOsdCst'", EditText.class);
    target.llLapsedtime = Utils.findRequiredViewAsType(source, R.id.lapsed_ll_lpasetime, "field 'llLapsedtime'", LinearLayout.class);
    target.llLapsedInterval = Utils.findRequiredViewAsType(source, R.id.lapsedset_ll_interval, "field 'llLapsedInterval'", LinearLayout.class);
    // Both rulers use the project's IlnkRulerPrgsView class, so the layout must declare that
    // custom view at these two ids or the cast check throws.
    target.iLnkRvLapsedPeriod = Utils.findRequiredViewAsType(source, R.id.lapsedset_ilnkruler_se, "field 'iLnkRvLapsedPeriod'", IlnkRulerPrgsView.class);
    target.iLnkRvLapsed = Utils.findRequiredViewAsType(source, R.id.lapsedset_ilnkruler_scale, "field 'iLnkRvLapsed'", IlnkRulerPrgsView.class);
    target.tvLapsedStart = Utils.findRequiredViewAsType(source, R.id.lapsed_tv_s_value, "field 'tvLapsedStart'", TextView.class);
    // btnClean, btnSlower and btnFaster are cast to Button. Replacing any of them in the layout
    // with another widget type makes construction fail.
    target.btnClean = Utils.findRequiredViewAsType(source, R.id.lapsed_btn_clean, "field 'btnClean'", Button.class);
    target.btnSlower = Utils.findRequiredViewAsType(source, R.id.lapsed_btn_slower, "field 'btnSlower'", Button.class);
    target.btnFaster = Utils.findRequiredViewAsType(source, R.id.lapsed_btn_faster, "field 'btnFaster'", Button.class);
    target.tvLapsedTime = Utils.findRequiredViewAsType(source, R.id.lapsed_tvval_lapsedtime, "field 'tvLapsedTime'", TextView.class);
    target.tvLapsedLast = Utils.findRequiredViewAsType(source, R.id.lapsed_tv_last, "field 'tvLapsedLast'", TextView.class);
    target.tvLapsedLastl = Utils.findRequiredViewAsType(source, R.id.lapsed_tv_lastl, "field 'tvLapsedLastl'", TextView.class);
    target.tvLapsedRate = Utils.findRequiredViewAsType(source, R.id.lapsed_tvval_rate, "field 'tvLapsedRate'", TextView.class);
    target.llLapsedTrack = Utils.findRequiredViewAsType(source, R.id.lapsed_ll_vidpath, "field 'llLapsedTrack'", LinearLayout.class);
    // Last lookup. Once it succeeds, every field assigned above is non-null.
    target.tbLapseSet = Utils.findRequiredViewAsType(source, R.id.tb_setting, "field 'tbLapseSet'", UITableView.class);
  }

  @Override
  public void unbind() {
    TimeLapseSetAty target = this.target;
    // Throws on a repeated unbind, because the first call already cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released from the moment the view fields
    // start being nulled.
    this.target = null;

    // Nulls the same fields the constructor filled, in the same order. Any new binding therefore
    // needs a matching line here as well.
    target.toolbar = null;
    target.tvTitle = null;
    target.lyAll = null;
    target.llAll = null;
    target.ivStreamCtrl = null;
    target.rlLive0 = null;
    target.ivMjpg = null;
    target.svVideo0 = null;
    target.cpLoading0 = null;
    target.llProgress0 = null;
    target.tvRes0 = null;
    target.rlLive1 = null;
    target.svVideo1 = null;
    target.cpLoading1 = null;
    target.llProgress1 = null;
    target.tvRes1 = null;
    target.vidScaleRc = null;
    target.llPtzLand = null;
    target.llPtzSlctLand = null;
    target.tvPtzSlctLand = null;
    target.tvPtzSlctLandValue = null;
    target.llPtzLeftLand = null;
    target.llPtzLeftUpLand = null;
    target.llPtzLeftDownLand = null;
    target.llPtzRightLand = null;
    target.llPtzRightUpLand = null;
    target.llPtzRightDonwLand = null;
    target.llPtzUpLand = null;
    target.llPtzDownLand = null;
    target.llPtzOrigLand = null;
    target.lyLapseSet = null;
    target.rlImgCtrlWin = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.ivRotate = null;
    target.llCtrlImg = null;
    target.sbBright = null;
    target.sbContrast = null;
    target.sbColor = null;
    target.sbHue = null;
    target.tvLapsedTips = null;
    target.llOsd = null;
    target.chkOsdTime = null;
    target.chkOthMod = null;
    target.etOsdCst = null;
    target.llLapsedtime = null;
    target.llLapsedInterval = null;
    target.iLnkRvLapsedPeriod = null;
    target.iLnkRvLapsed = null;
    target.tvLapsedStart = null;
    target.btnClean = null;
    target.btnSlower = null;
    target.btnFaster = null;
    target.tvLapsedTime = null;
    target.tvLapsedLast = null;
    target.tvLapsedLastl = null;
    target.tvLapsedRate = null;
    target.llLapsedTrack = null;
    target.tbLapseSet = null;
  }
}
