/*
 * Gives typed access to the views of the aty_wifi_set layout. inflate builds the tree and hands
 * its root to bind. bind searches the root's descendants for 34 required ids in a fixed order and
 * stops at the first id that is missing. For that id it throws a NullPointerException carrying the
 * full resource name. When all are present it wraps them, plus the root itself under a second
 * name, in an immutable holder whose public final fields callers read directly.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.IPEditText;
import com.nicky.framework.widget.XEditText;

public final class AtyWifiSetBinding implements ViewBinding {
  /**
   * Holds the same object as snackbarContainer, because bind passes the cast root for both.
   * getRoot returns it as a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bgEnableGw;

  @NonNull
  public final View bgEnableIp;

  @NonNull
  public final View bgEnableMask;

  @NonNull
  public final View bgEnablePsk;

  @NonNull
  public final Button btnTopOthernet;

  @NonNull
  public final LinearLayout dataLlAlbum;

  @NonNull
  public final IPEditText etGw;

  @NonNull
  public final IPEditText etIp;

  @NonNull
  public final IPEditText etMask;

  @NonNull
  public final XEditText etPsk;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LinearLayout fragdataRlCata;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout lyAll;

  @NonNull
  public final RelativeLayout lyGw;

  @NonNull
  public final RelativeLayout lyIp;

  @NonNull
  public final RelativeLayout lyMask;

  /**
   * Not searched for by id: this is the root view itself, so a callback that needs a
   * CoordinatorLayout host can use it. It is the same reference that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final UITableView tbDhcp;

  @NonNull
  public final UITableView tbWifimode;

  @NonNull
  public final UITableView tbWifiset;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvGw;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvMask;

  @NonNull
  public final TextView tvPsk;

  @NonNull
  public final TextView tvSsid;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Button wifisetBtnNetmgr;

  @NonNull
  public final Button wifisetConfirm;

  @NonNull
  public final ImageView wifisetIvCrntsignal;

  @NonNull
  public final ImageView wifisetIvHook;

  @NonNull
  public final LinearLayout wifisetLlInf;

  @NonNull
  public final ListView wifisetLvOtherwifi;

  @NonNull
  public final TextView wifisetTvCrntsignal;

  /**
   * Reached only from bind, after all 34 lookups succeeded and the root was cast. So every field
   * is non-null, and rootView and snackbarContainer refer to one object.
   */
  private AtyWifiSetBinding(@NonNull CoordinatorLayout rootView, @NonNull View bgEnableGw,
      @NonNull View bgEnableIp, @NonNull View bgEnableMask, @NonNull View bgEnablePsk,
      @NonNull Button btnTopOthernet, @NonNull LinearLayout dataLlAlbum, @NonNull IPEditText etGw,
      @NonNull IPEditText etIp, @NonNull IPEditText etMask, @NonNull XEditText etPsk,
      @NonNull FrameLayout flBack, @NonNull LinearLayout fragdataRlCata, @NonNull ImageView ivBack,
      @NonNull LinearLayout lyAll, @NonNull RelativeLayout lyGw, @NonNull RelativeLayout lyIp,
      @NonNull RelativeLayout lyMask, @NonNull CoordinatorLayout snackbarContainer,
      @NonNull UITableView tbDhcp, @NonNull UITableView tbWifimode, @NonNull UITableView tbWifiset,
      @NonNull Toolbar toolbar, @NonNull TextView tvGw, @NonNull TextView tvIp,
      @NonNull TextView tvMask, @NonNull TextView tvPsk, @NonNull TextView tvSsid,
      @NonNull TextView tvTitle, @NonNull Button wifisetBtnNetmgr, @NonNull Button wifisetConfirm,
      @NonNull ImageView wifisetIvCrntsignal, @NonNull ImageView wifisetIvHook,
      @NonNull LinearLayout wifisetLlInf, @NonNull ListView wifisetLvOtherwifi,
      @NonNull TextView wifisetTvCrntsignal) {
    this.rootView = rootView;
    this.bgEnableGw = bgEnableGw;
    this.bgEnableIp = bgEnableIp;
    this.bgEnableMask = bgEnableMask;
    this.bgEnablePsk = bgEnablePsk;
    this.btnTopOthernet = btnTopOthernet;
    this.dataLlAlbum = dataLlAlbum;
    this.etGw = etGw;
    this.etIp = etIp;
    this.etMask = etMask;
    this.etPsk = etPsk;
    this.flBack = flBack;
    this.fragdataRlCata = fragdataRlCata;
    this.ivBack = ivBack;
    this.lyAll = lyAll;
    this.lyGw = lyGw;
    this.lyIp = lyIp;
    this.lyMask = lyMask;
    this.snackbarContainer = snackbarContainer;
    this.tbDhcp = tbDhcp;
    this.tbWifimode = tbWifimode;
    this.tbWifiset = tbWifiset;
    this.toolbar = toolbar;
    this.tvGw = tvGw;
    this.tvIp = tvIp;
    this.tvMask = tvMask;
    this.tvPsk = tvPsk;
    this.tvSsid = tvSsid;
    this.tvTitle = tvTitle;
    this.wifisetBtnNetmgr = wifisetBtnNetmgr;
    this.wifisetConfirm = wifisetConfirm;
    this.wifisetIvCrntsignal = wifisetIvCrntsignal;
    this.wifisetIvHook = wifisetIvHook;
    this.wifisetLlInf = wifisetLlInf;
    this.wifisetLvOtherwifi = wifisetLvOtherwifi;
    this.wifisetTvCrntsignal = wifisetTvCrntsignal;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching. The root is returned
   * unparented and without parent-derived layout params.
   */
  @NonNull
  public static AtyWifiSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyWifiSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, because attaching inside
    // inflate would make it return the parent instead of the layout root that bind needs. The
    // parent still supplies the layout params type.
    View root = inflater.inflate(R.layout.aty_wifi_set, parent, false);
    // Attaching is done here by hand, after inflation, so a true attachToParent needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyWifiSetBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // Any failed lookup breaks out of this block, and the code after it turns the id left in "id"
    // into an exception. The return inside the block is the only way out when nothing is missing.
    missingId: {
      // Lookups run in this order, and only the first missing id is reported. If both bg_enable_ip
      // and tv_title are absent, the message names bg_enable_ip, and tv_title is never searched
      // for.
      id = R.id.bg_enable_gw;
      View bgEnableGw = ViewBindings.findChildViewById(rootView, id);
      if (bgEnableGw == null) {
        break missingId;
      }

      id = R.id.bg_enable_ip;
      View bgEnableIp = ViewBindings.findChildViewById(rootView, id);
      if (bgEnableIp == null) {
        break missingId;
      }

      id = R.id.bg_enable_mask;
      View bgEnableMask = ViewBindings.findChildViewById(rootView, id);
      if (bgEnableMask == null) {
        break missingId;
      }

      id = R.id.bg_enable_psk;
      View bgEnablePsk = ViewBindings.findChildViewById(rootView, id);
      if (bgEnablePsk == null) {
        break missingId;
      }

      id = R.id.btn_top_othernet;
      Button btnTopOthernet = ViewBindings.findChildViewById(rootView, id);
      if (btnTopOthernet == null) {
        break missingId;
      }

      id = R.id.data_ll_album;
      LinearLayout dataLlAlbum = ViewBindings.findChildViewById(rootView, id);
      if (dataLlAlbum == null) {
        break missingId;
      }

      id = R.id.et_gw;
      // Here the declared type IPEditText is the target of findChildViewById's generic cast. A
      // view of another class under et_gw fails with ClassCastException at this assignment, not
      // with the missing-view exception.
      IPEditText etGw = ViewBindings.findChildViewById(rootView, id);
      if (etGw == null) {
        break missingId;
      }

      id = R.id.et_ip;
      IPEditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_mask;
      IPEditText etMask = ViewBindings.findChildViewById(rootView, id);
      if (etMask == null) {
        break missingId;
      }

      id = R.id.et_psk;
      XEditText etPsk = ViewBindings.findChildViewById(rootView, id);
      if (etPsk == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fragdata_rl_cata;
      LinearLayout fragdataRlCata = ViewBindings.findChildViewById(rootView, id);
      if (fragdataRlCata == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ly_all;
      LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.ly_gw;
      RelativeLayout lyGw = ViewBindings.findChildViewById(rootView, id);
      if (lyGw == null) {
        break missingId;
      }

      id = R.id.ly_ip;
      RelativeLayout lyIp = ViewBindings.findChildViewById(rootView, id);
      if (lyIp == null) {
        break missingId;
      }

      id = R.id.ly_mask;
      RelativeLayout lyMask = ViewBindings.findChildViewById(rootView, id);
      if (lyMask == null) {
        break missingId;
      }

      // Taken straight from the argument rather than looked up, because findChildViewById searches
      // the root's descendants and not the root itself. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout, before the remaining lookups run.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tb_dhcp;
      UITableView tbDhcp = ViewBindings.findChildViewById(rootView, id);
      if (tbDhcp == null) {
        break missingId;
      }

      id = R.id.tb_wifimode;
      UITableView tbWifimode = ViewBindings.findChildViewById(rootView, id);
      if (tbWifimode == null) {
        break missingId;
      }

      id = R.id.tb_wifiset;
      UITableView tbWifiset = ViewBindings.findChildViewById(rootView, id);
      if (tbWifiset == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as the androidx.appcompat Toolbar, so a view under this id of any other Toolbar
      // class fails the cast at this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_gw;
      TextView tvGw = ViewBindings.findChildViewById(rootView, id);
      if (tvGw == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_mask;
      TextView tvMask = ViewBindings.findChildViewById(rootView, id);
      if (tvMask == null) {
        break missingId;
      }

      id = R.id.tv_psk;
      TextView tvPsk = ViewBindings.findChildViewById(rootView, id);
      if (tvPsk == null) {
        break missingId;
      }

      id = R.id.tv_ssid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.wifiset_btn_netmgr;
      Button wifisetBtnNetmgr = ViewBindings.findChildViewById(rootView, id);
      if (wifisetBtnNetmgr == null) {
        break missingId;
      }

      id = R.id.wifiset_confirm;
      Button wifisetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (wifisetConfirm == null) {
        break missingId;
      }

      id = R.id.wifiset_iv_crntsignal;
      ImageView wifisetIvCrntsignal = ViewBindings.findChildViewById(rootView, id);
      if (wifisetIvCrntsignal == null) {
        break missingId;
      }

      id = R.id.wifiset_iv_hook;
      ImageView wifisetIvHook = ViewBindings.findChildViewById(rootView, id);
      if (wifisetIvHook == null) {
        break missingId;
      }

      id = R.id.wifiset_ll_inf;
      LinearLayout wifisetLlInf = ViewBindings.findChildViewById(rootView, id);
      if (wifisetLlInf == null) {
        break missingId;
      }

      id = R.id.wifiset_lv_otherwifi;
      // A ListView found here is handed over as is, with no adapter set by this class; whoever
      // uses the binding supplies one.
      ListView wifisetLvOtherwifi = ViewBindings.findChildViewById(rootView, id);
      if (wifisetLvOtherwifi == null) {
        break missingId;
      }

      id = R.id.wifiset_tv_crntsignal;
      TextView wifisetTvCrntsignal = ViewBindings.findChildViewById(rootView, id);
      if (wifisetTvCrntsignal == null) {
        break missingId;
      }

      // The root is cast again here and passed as rootView, with snackbarContainer passed
      // separately. Both arguments are the same object.
      return new AtyWifiSetBinding((CoordinatorLayout) rootView, bgEnableGw, bgEnableIp,
          bgEnableMask, bgEnablePsk, btnTopOthernet, dataLlAlbum, etGw, etIp, etMask, etPsk, flBack,
          fragdataRlCata, ivBack, lyAll, lyGw, lyIp, lyMask, snackbarContainer, tbDhcp, tbWifimode,
          tbWifiset, toolbar, tvGw, tvIp, tvMask, tvPsk, tvSsid, tvTitle, wifisetBtnNetmgr,
          wifisetConfirm, wifisetIvCrntsignal, wifisetIvHook, wifisetLlInf, wifisetLvOtherwifi,
          wifisetTvCrntsignal);
    }
    // getResourceName turns the numeric id into "package:type/entry", for example
    // "com.dalnovo.cam:id/wifiset_confirm" when that button is the first one missing, and that
    // text is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
