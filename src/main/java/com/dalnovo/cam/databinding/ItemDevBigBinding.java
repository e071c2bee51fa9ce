/*
 * Gives typed access to the views of the item_dev_big layout, whose root is a FrameLayout. The
 * inflate overloads build the view tree and hand it to bind, which looks up nineteen child views
 * in a fixed order and stops at the first one absent, reporting it by resource name in a
 * NullPointerException. The private constructor runs only when every lookup succeeds, so every
 * public field of a built binding is non-null. The root is exposed twice, through getRoot and
 * through itemContainer.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class ItemDevBigBinding implements ViewBinding {
  /**
   * The view that was inflated or that bind was given; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bgItem;

  /**
   * Not a child lookup: bind sets this to the root view itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView ivAlm;

  @NonNull
  public final ImageView ivBattery;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivLog;

  @NonNull
  public final ImageView ivMonitor;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivSet;

  @NonNull
  public final ImageView ivVid;

  @NonNull
  public final ImageView ivWlanSignal;

  @NonNull
  public final RelativeLayout llSensor;

  @NonNull
  public final RelativeLayout lyAlm;

  @NonNull
  public final RelativeLayout lyLog;

  @NonNull
  public final RelativeLayout lyPic;

  @NonNull
  public final RelativeLayout lySet;

  @NonNull
  public final RelativeLayout lyVid;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private so that instances come only from bind, after each view has been found; the argument
   * order must match the call at the end of bind.
   */
  private ItemDevBigBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bgItem,
      @NonNull FrameLayout itemContainer, @NonNull ImageView ivAlm, @NonNull ImageView ivBattery,
      @NonNull ImageView ivBg, @NonNull ImageView ivLog, @NonNull ImageView ivMonitor,
      @NonNull ImageView ivPic, @NonNull ImageView ivSet, @NonNull ImageView ivVid,
      @NonNull ImageView ivWlanSignal, @NonNull RelativeLayout llSensor,
      @NonNull RelativeLayout lyAlm, @NonNull RelativeLayout lyLog, @NonNull RelativeLayout lyPic,
      @NonNull RelativeLayout lySet, @NonNull RelativeLayout lyVid, @NonNull TextView tvId,
      @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.bgItem = bgItem;
    this.itemContainer = itemContainer;
    this.ivAlm = ivAlm;
    this.ivBattery = ivBattery;
    this.ivBg = ivBg;
    this.ivLog = ivLog;
    this.ivMonitor = ivMonitor;
    this.ivPic = ivPic;
    this.ivSet = ivSet;
    this.ivVid = ivVid;
    this.ivWlanSignal = ivWlanSignal;
    this.llSensor = llSensor;
    this.lyAlm = lyAlm;
    this.lyLog = lyLog;
    this.lyPic = lyPic;
    this.lySet = lySet;
    this.lyVid = lyVid;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDevBigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: passing false here and calling addView below keeps the
    // inflated root as the returned view either way, while the parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_dev_big, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, since addView is called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevBigBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, skipping the
    // remaining lookups and the constructor.
    missingId: {
      id = R.id.bg_item;
      FrameLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      // The root is cast without a check, so bind on a view that is not a FrameLayout throws
      // ClassCastException here, after bg_item was already found.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.iv_alm;
      ImageView ivAlm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlm == null) {
        break missingId;
      }

      id = R.id.iv_battery;
      ImageView ivBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivBattery == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_log;
      ImageView ivLog = ViewBindings.findChildViewById(rootView, id);
      if (ivLog == null) {
        break missingId;
      }

      id = R.id.iv_monitor;
      ImageView ivMonitor = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitor == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_set;
      ImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.iv_vid;
      ImageView ivVid = ViewBindings.findChildViewById(rootView, id);
      if (ivVid == null) {
        break missingId;
      }

      id = R.id.iv_wlan_signal;
      ImageView ivWlanSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivWlanSignal == null) {
        break missingId;
      }

      id = R.id.ll_sensor;
      RelativeLayout llSensor = ViewBindings.findChildViewById(rootView, id);
      if (llSensor == null) {
        break missingId;
      }

      id = R.id.ly_alm;
      RelativeLayout lyAlm = ViewBindings.findChildViewById(rootView, id);
      if (lyAlm == null) {
        break missingId;
      }

      id = R.id.ly_log;
      RelativeLayout lyLog = ViewBindings.findChildViewById(rootView, id);
      if (lyLog == null) {
        break missingId;
      }

      id = R.id.ly_pic;
      RelativeLayout lyPic = ViewBindings.findChildViewById(rootView, id);
      if (lyPic == null) {
        break missingId;
      }

      id = R.id.ly_set;
      RelativeLayout lySet = ViewBindings.findChildViewById(rootView, id);
      if (lySet == null) {
        break missingId;
      }

      id = R.id.ly_vid;
      RelativeLayout lyVid = ViewBindings.findChildViewById(rootView, id);
      if (lyVid == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned a view; the root is cast again, so
      // rootView and itemContainer are the same object.
      return new ItemDevBigBinding((FrameLayout) rootView, bgItem, itemContainer, ivAlm, ivBattery,
          ivBg, ivLog, ivMonitor, ivPic, ivSet, ivVid, ivWlanSignal, llSensor, lyAlm, lyLog, lyPic,
          lySet, lyVid, tvId, tvName, tvStatus);
    }
    // Only reached by break; id holds the first id, in lookup order, that was not found, e.g. if
    // both iv_pic and tv_id are absent the message names iv_pic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
