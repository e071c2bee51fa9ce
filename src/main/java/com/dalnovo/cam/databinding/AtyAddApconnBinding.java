/*
 * Binds the aty_add_apconn layout, requiring fourteen children under a CoordinatorLayout root and
 * exposing them as final fields. Control runs from inflate, or straight from bind on an existing
 * root, through a chain of id lookups, one per field. That chain either ends in the private
 * constructor or falls out of the labelled block to an exception naming the missing id. Fields are
 * assigned once in the constructor and never change, so a binding keeps pointing at the views of
 * the root it was built from.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

public final class AtyAddApconnBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button adddevdconnConn;

  @NonNull
  public final View bgEnableSsid;

  @NonNull
  public final ImageView ivSsidIdFit;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final LinearLayout lyAll;

  /**
   * Held with the CircularProgressBar type; the view under pb_scan must be an instance of it.
   */
  @NonNull
  public final CircularProgressBar pbScan;

  @NonNull
  public final RelativeLayout rlSsid;

  @NonNull
  public final TextView tvConnTips;

  @NonNull
  public final TextView tvSsidLbl;

  @NonNull
  public final TextView tvSsidVal;

  @NonNull
  public final TextView tvTipTowifi;

  @NonNull
  public final TextView tvTipTowifi1;

  @NonNull
  public final TextView tvTipTowifi2;

  @NonNull
  public final RelativeLayout wificonnInf;

  /**
   * All fourteen views are required and non-null once bind reaches this call. The run of TextView
   * parameters, tvConnTips through tvTipTowifi2, shares one type, so a reordering would compile
   * and bind the wrong views.
   */
  private AtyAddApconnBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button adddevdconnConn, @NonNull View bgEnableSsid, @NonNull ImageView ivSsidIdFit,
      @NonNull LinearLayout llScan, @NonNull LinearLayout lyAll, @NonNull CircularProgressBar pbScan,
      @NonNull RelativeLayout rlSsid, @NonNull TextView tvConnTips, @NonNull TextView tvSsidLbl,
      @NonNull TextView tvSsidVal, @NonNull TextView tvTipTowifi, @NonNull TextView tvTipTowifi1,
      @NonNull TextView tvTipTowifi2, @NonNull RelativeLayout wificonnInf) {
    this.rootView = rootView;
    this.adddevdconnConn = adddevdconnConn;
    this.bgEnableSsid = bgEnableSsid;
    this.ivSsidIdFit = ivSsidIdFit;
    this.llScan = llScan;
    this.lyAll = lyAll;
    this.pbScan = pbScan;
    this.rlSsid = rlSsid;
    this.tvConnTips = tvConnTips;
    this.tvSsidLbl = tvSsidLbl;
    this.tvSsidVal = tvSsidVal;
    this.tvTipTowifi = tvTipTowifi;
    this.tvTipTowifi1 = tvTipTowifi1;
    this.tvTipTowifi2 = tvTipTowifi2;
    this.wificonnInf = wificonnInf;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyAddApconnBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, which yields a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyAddApconnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asks for. The parent still lets the inflater
    // build layout params for the root, and the root, not the parent, is what comes back to bind.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.aty_add_apconn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyAddApconnBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.adddevdconn_conn;
      // The generic lookup is cast to the declared local type, here Button. A view of another type
      // with this id throws ClassCastException instead of breaking out.
      Button adddevdconnConn = ViewBindings.findChildViewById(rootView, id);
      if (adddevdconnConn == null) {
        break missingId;
      }

      id = R.id.bg_enable_ssid;
      // Only a null result breaks out; since the type is View, the cast cannot fail here.
      View bgEnableSsid = ViewBindings.findChildViewById(rootView, id);
      if (bgEnableSsid == null) {
        break missingId;
      }

      id = R.id.iv_ssid_id_fit;
      ImageView ivSsidIdFit = ViewBindings.findChildViewById(rootView, id);
      if (ivSsidIdFit == null) {
        break missingId;
      }

      id = R.id.ll_scan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      id = R.id.ly_all;
      LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.pb_scan;
      CircularProgressBar pbScan = ViewBindings.findChildViewById(rootView, id);
      if (pbScan == null) {
        break missingId;
      }

      id = R.id.rl_ssid;
      RelativeLayout rlSsid = ViewBindings.findChildViewById(rootView, id);
      if (rlSsid == null) {
        break missingId;
      }

      id = R.id.tv_conn_tips;
      TextView tvConnTips = ViewBindings.findChildViewById(rootView, id);
      if (tvConnTips == null) {
        break missingId;
      }

      id = R.id.tv_ssid_lbl;
      TextView tvSsidLbl = ViewBindings.findChildViewById(rootView, id);
      if (tvSsidLbl == null) {
        break missingId;
      }

      id = R.id.tv_ssid_val;
      TextView tvSsidVal = ViewBindings.findChildViewById(rootView, id);
      if (tvSsidVal == null) {
        break missingId;
      }

      id = R.id.tv_tip_towifi;
      TextView tvTipTowifi = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTowifi == null) {
        break missingId;
      }

      id = R.id.tv_tip_towifi1;
      TextView tvTipTowifi1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTowifi1 == null) {
        break missingId;
      }

      id = R.id.tv_tip_towifi2;
      TextView tvTipTowifi2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTowifi2 == null) {
        break missingId;
      }

      id = R.id.wificonn_inf;
      RelativeLayout wificonnInf = ViewBindings.findChildViewById(rootView, id);
      if (wificonnInf == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null. The root must still be a
      // CoordinatorLayout, or this cast throws.
      return new AtyAddApconnBinding((CoordinatorLayout) rootView, adddevdconnConn, bgEnableSsid,
          ivSsidIdFit, llScan, lyAll, pbScan, rlSsid, tvConnTips, tvSsidLbl, tvSsidVal, tvTipTowifi,
          tvTipTowifi1, tvTipTowifi2, wificonnInf);
    }
    // id was last set just before the failing lookup. So if everything up to pb_scan is found but
    // rl_ssid is not, the message names rl_ssid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
