/*
 * Binds the views of the MultiDevsDataAty screen to that activity's fields, and releases them on
 * unbind. Most of the layout comes in twin sets: an empty-state group, a list header and a pair of
 * expandable lists, each with a second copy whose ids end in rmt. The constructor assigns each
 * field by a required lookup under a root view. unbind clears the target and then nulls every
 * field it set. The two steps must run in that order, and unbind must run only once.
 */
package com.dalnovo.cam.ui.aty.data;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class MultiDevsDataAty_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to reject a repeated call.
   */
  private MultiDevsDataAty target;

  public MultiDevsDataAty_ViewBinding(MultiDevsDataAty target) {
    // Roots the lookups at the window decor view, which holds the content only once setContentView
    // has run; before that, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a view of the wrong class makes the Butterknife helper throw
   * IllegalStateException with the quoted field text, which stops binding partway. Field names do
   * not always follow the ids (lyAll comes from data_ll_content, llVid from data_ll_album), so a
   * layout change must keep these exact ids.
   */
  public MultiDevsDataAty_ViewBinding(MultiDevsDataAty target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // flBack, llEmptyLcl, llEmptyRmt, lyAll, llVhd and llVhdRmt are fetched with findRequiredView,
    // which does no cast, so they accept any View subclass.
    target.flBack = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack'");
    target.llEmptyLcl = Utils.findRequiredView(source, R.id.data_ll_empty, "field 'llEmptyLcl'");
    target.ivEmptyLcl = Utils.findRequiredViewAsType(source, R.id.data_iv_empty, "field 'ivEmptyLcl'", ImageView.class);
    target.tvEmptyLcl = Utils.findRequiredViewAsType(source, R.id.data_tv_empty, "field 'tvEmptyLcl'", TextView.class);
    target.llEmptyRmt = Utils.findRequiredView(source, R.id.data_ll_emptyrmt, "field 'llEmptyRmt'");
    target.ivEmptyRmt = Utils.findRequiredViewAsType(source, R.id.data_iv_emptyrmt, "field 'ivEmptyRmt'", ImageView.class);
    target.tvEmptyRmt = Utils.findRequiredViewAsType(source, R.id.data_tv_emptyrmnt, "field 'tvEmptyRmt'", TextView.class);
    target.lyAll = Utils.findRequiredView(source, R.id.data_ll_content, "field 'lyAll'");
    target.btnTopEdit = Utils.findRequiredViewAsType(source, R.id.btn_top_edit, "field 'btnTopEdit'", Button.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.data_ll_status, "field 'llBottom'", LinearLayout.class);
    target.tvStatusTips = Utils.findRequiredViewAsType(source, R.id.tv_bottom_status, "field 'tvStatusTips'", TextView.class);
    target.llVid = Utils.findRequiredViewAsType(source, R.id.data_ll_album, "field 'llVid'", LinearLayout.class);
    target.btnAlbmPic = Utils.findRequiredViewAsType(source, R.id.album_photo, "field 'btnAlbmPic'", Button.class);
    target.btnAlbmVid = Utils.findRequiredViewAsType(source, R.id.album_video, "field 'btnAlbmVid'", Button.class);
    target.tvVid = Utils.findRequiredViewAsType(source, R.id.data_tv_album, "field 'tvVid'", TextView.class);
    target.rlVListWin = Utils.findRequiredViewAsType(source, R.id.data_rl_listwin, "field 'rlVListWin'", RelativeLayout.class);
    // The header group for the first pair of lists: a container, a check icon, an expand icon, a
    // date label and a count label.
    target.llVhd = Utils.findRequiredView(source, R.id.data_ll_vhd, "field 'llVhd'");
    target.ivVchk = Utils.findRequiredViewAsType(source, R.id.data_iv_vcheck, "field 'ivVchk'", ImageView.class);
    target.ivVexpand = Utils.findRequiredViewAsType(source, R.id.data_iv_vexpand, "field 'ivVexpand'", ImageView.class);
    target.tvVdate = Utils.findRequiredViewAsType(source, R.id.data_tv_vdate, "field 'tvVdate'", TextView.class);
    target.tvVTcount = Utils.findRequiredViewAsType(source, R.id.data_tv_vtcount, "field 'tvVTcount'", TextView.class);
    // Twin of the header group above, read from the ids ending in rmt; both groups must exist in
    // the layout even if one is hidden.
    target.llVhdRmt = Utils.findRequiredView(source, R.id.data_ll_vhdrmt, "field 'llVhdRmt'");
    target.ivVchkRmt = Utils.findRequiredViewAsType(source, R.id.data_iv_vcheckrmt, "field 'ivVchkRmt'", ImageView.class);
    target.ivVexpandRmt = Utils.findRequiredViewAsType(source, R.id.data_iv_vexpandrmt, "field 'ivVexpandRmt'", ImageView.class);
    target.tvVdateRmt = Utils.findRequiredViewAsType(source, R.id.data_tv_vdatermt, "field 'tvVdateRmt'", TextView.class);
    target.tvVTcountRmt = Utils.findRequiredViewAsType(source, R.id.data_tv_vtcountrmt, "field 'tvVTcountRmt'", TextView.class);
    // Four separate expandable lists, videos and photos for each of the two sets; each is bound to
    // its own id, so they can hold separate adapters.
    target.vLclLstView = Utils.findRequiredViewAsType(source, R.id.data_exlist_videos, "field 'vLclLstView'", ExpandableListView.class);
    target.pLclLstView = Utils.findRequiredViewAsType(source, R.id.data_exlist_photos, "field 'pLclLstView'", ExpandableListView.class);
    target.vRmtLstView = Utils.findRequiredViewAsType(source, R.id.data_exlist_videosrmt, "field 'vRmtLstView'", ExpandableListView.class);
    target.pRmtLstView = Utils.findRequiredViewAsType(source, R.id.data_exlist_photosrmt, "field 'pRmtLstView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    MultiDevsDataAty target = this.target;
    // Throws when the target is already null, so a second unbind is an error rather than a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, releasing the activity's references to the views.
    target.toolbar = null;
    target.ivBack = null;
    target.flBack = null;
    target.llEmptyLcl = null;
    target.ivEmptyLcl = null;
    target.tvEmptyLcl = null;
    target.llEmptyRmt = null;
    target.ivEmptyRmt = null;
    target.tvEmptyRmt = null;
    target.lyAll = null;
    target.btnTopEdit = null;
    target.llBottom = null;
    target.tvStatusTips = null;
    target.llVid = null;
    target.btnAlbmPic = null;
    target.btnAlbmVid = null;
    target.tvVid = null;
    target.rlVListWin = null;
    target.llVhd = null;
    target.ivVchk = null;
    target.ivVexpand = null;
    target.tvVdate = null;
    target.tvVTcount = null;
    target.llVhdRmt = null;
    target.ivVchkRmt = null;
    target.ivVexpandRmt = null;
    target.tvVdateRmt = null;
    target.tvVTcountRmt = null;
    target.vLclLstView = null;
    target.pLclLstView = null;
    target.vRmtLstView = null;
    target.pRmtLstView = null;
  }
}
