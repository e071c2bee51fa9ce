/*
 * Binds the frag_home_dev layout to typed fields. Both inflate methods pass their root to bind, as
 * does any caller holding a root inflated elsewhere. bind looks up each required child in a fixed
 * order, throws naming the first id it cannot find, and otherwise builds the binding through the
 * private constructor. The binding keeps only final references and exposes the LinearLayout root
 * through getRoot.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

/**
 * Only bind can create an instance, so every public field has passed its null check and can be
 * used without one.
 */
public final class FragHomeDevBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adlayout;

  @NonNull
  public final ImageView fragdevPulldown;

  @NonNull
  public final RelativeLayout fragdevRlPulldown;

  @NonNull
  public final ImageView homedevAdd;

  @NonNull
  public final ImageView homedevBatch;

  @NonNull
  public final ImageView homedevMultiplay;

  @NonNull
  public final ImageView homedevSearch;

  @NonNull
  public final RecyclerView rvDev;

  @NonNull
  public final TextView schextTvTips;

  /**
   * Held as a CoordinatorLayout, which gives callers a view to anchor snackbars inside this screen
   * rather than on the window root.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  /**
   * Held as a SwipeRefreshLayout; the binding registers no listener, so a refresh gesture does
   * nothing until the caller adds one.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores references only; argument order must match bind's call, because the four ImageView
   * parameters could be swapped without a compile error.
   */
  private FragHomeDevBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout adlayout,
      @NonNull ImageView fragdevPulldown, @NonNull RelativeLayout fragdevRlPulldown,
      @NonNull ImageView homedevAdd, @NonNull ImageView homedevBatch,
      @NonNull ImageView homedevMultiplay, @NonNull ImageView homedevSearch,
      @NonNull RecyclerView rvDev, @NonNull TextView schextTvTips,
      @NonNull CoordinatorLayout snackbarContainer, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.adlayout = adlayout;
    this.fragdevPulldown = fragdevPulldown;
    this.fragdevRlPulldown = fragdevRlPulldown;
    this.homedevAdd = homedevAdd;
    this.homedevBatch = homedevBatch;
    this.homedevMultiplay = homedevMultiplay;
    this.homedevSearch = homedevSearch;
    this.rvDev = rvDev;
    this.schextTvTips = schextTvTips;
    this.snackbarContainer = snackbarContainer;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout type, narrowing the ViewBinding contract so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragHomeDevBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHomeDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind requires,
    // while a non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.frag_home_dev, parent, false);
    // With attachToParent true, parent must be non-null, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: if swipe_refresh is absent, the ten lookups before it succeed and the eleventh
   * breaks out with id set to R.id.swipe_refresh. The exception then names that id, and toolbar
   * and tv_title are never checked.
   */
  @NonNull
  public static FragHomeDevBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any break jumps past the return to the throw after the block.
    missingId: {
      id = R.id.adlayout;
      LinearLayout adlayout = ViewBindings.findChildViewById(rootView, id);
      if (adlayout == null) {
        break missingId;
      }

      id = R.id.fragdev_pulldown;
      ImageView fragdevPulldown = ViewBindings.findChildViewById(rootView, id);
      if (fragdevPulldown == null) {
        break missingId;
      }

      id = R.id.fragdev_rl_pulldown;
      RelativeLayout fragdevRlPulldown = ViewBindings.findChildViewById(rootView, id);
      if (fragdevRlPulldown == null) {
        break missingId;
      }

      id = R.id.homedev_add;
      ImageView homedevAdd = ViewBindings.findChildViewById(rootView, id);
      if (homedevAdd == null) {
        break missingId;
      }

      id = R.id.homedev_batch;
      ImageView homedevBatch = ViewBindings.findChildViewById(rootView, id);
      if (homedevBatch == null) {
        break missingId;
      }

      id = R.id.homedev_multiplay;
      ImageView homedevMultiplay = ViewBindings.findChildViewById(rootView, id);
      if (homedevMultiplay == null) {
        break missingId;
      }

      id = R.id.homedev_search;
      ImageView homedevSearch = ViewBindings.findChildViewById(rootView, id);
      if (homedevSearch == null) {
        break missingId;
      }

      id = R.id.rv_dev;
      RecyclerView rvDev = ViewBindings.findChildViewById(rootView, id);
      if (rvDev == null) {
        break missingId;
      }

      // FragDataBinding uses the same id name, but each lookup is confined to its own root, so the
      // two screens resolve separate views.
      id = R.id.schext_tv_tips;
      TextView schextTvTips = ViewBindings.findChildViewById(rootView, id);
      if (schextTvTips == null) {
        break missingId;
      }

      id = R.id.snackbar_container;
      CoordinatorLayout snackbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (snackbarContainer == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found, so a root of the wrong
      // type throws ClassCastException instead of the missing-view message.
      return new FragHomeDevBinding((LinearLayout) rootView, adlayout, fragdevPulldown,
          fragdevRlPulldown, homedevAdd, homedevBatch, homedevMultiplay, homedevSearch, rvDev,
          schextTvTips, snackbarContainer, swipeRefresh, toolbar, tvTitle);
    }
    // Reached only by a break; id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
