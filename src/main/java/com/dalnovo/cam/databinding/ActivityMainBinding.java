/*
 * Holds typed references to the eight required children of the activity_main layout, plus its
 * CoordinatorLayout root. The inflate overloads inflate that layout and funnel the root into bind,
 * and bind can also be called on a root inflated elsewhere. bind resolves the children one at a
 * time in a fixed order and stops at the first gap. If all are present it passes them to the
 * private constructor, so an instance never exists with a missing view.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.widget.XViewPager;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout mainBottom;

  @NonNull
  public final RelativeLayout tabAlarm;

  @NonNull
  public final RelativeLayout tabAlbum;

  @NonNull
  public final RelativeLayout tabCamera;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvCamera;

  /**
   * Looked up by the vp_main id and held with the XViewPager type, so the view at that id must be
   * of that type.
   */
  @NonNull
  public final XViewPager vpMain;

  /**
   * Parameter order must match the call in bind. Several neighbours share a type, such as three
   * RelativeLayouts and three TextViews, so a swap would still compile.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout mainBottom, @NonNull RelativeLayout tabAlarm,
      @NonNull RelativeLayout tabAlbum, @NonNull RelativeLayout tabCamera,
      @NonNull TextView tvAlarm, @NonNull TextView tvAlbum, @NonNull TextView tvCamera,
      @NonNull XViewPager vpMain) {
    this.rootView = rootView;
    this.mainBottom = mainBottom;
    this.tabAlarm = tabAlarm;
    this.tabAlbum = tabAlbum;
    this.tabCamera = tabCamera;
    this.tvAlarm = tvAlarm;
    this.tvAlbum = tvAlbum;
    this.tvCamera = tvCamera;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the root is left detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the inflater returns the layout root rather than the parent.
    // The flag then decides whether the root is added to parent, which must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.main_bottom;
      // The local variable's type fixes the cast of the generic lookup. A view under this id that
      // is not a LinearLayout throws ClassCastException rather than reaching the missing-view
      // path.
      LinearLayout mainBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainBottom == null) {
        break missingId;
      }

      id = R.id.tab_alarm;
      RelativeLayout tabAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tabAlarm == null) {
        break missingId;
      }

      id = R.id.tab_album;
      RelativeLayout tabAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tabAlbum == null) {
        break missingId;
      }

      id = R.id.tab_camera;
      RelativeLayout tabCamera = ViewBindings.findChildViewById(rootView, id);
      if (tabCamera == null) {
        break missingId;
      }

      id = R.id.tv_alarm;
      TextView tvAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_camera;
      TextView tvCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvCamera == null) {
        break missingId;
      }

      id = R.id.vp_main;
      XViewPager vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; this cast fails otherwise, after all eight lookups
      // have succeeded.
      return new ActivityMainBinding((CoordinatorLayout) rootView, mainBottom, tabAlarm, tabAlbum,
          tabCamera, tvAlarm, tvAlbum, tvCamera, vpMain);
    }
    // The resource name comes from whichever id was assigned last before the break. Only the first
    // missing view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
