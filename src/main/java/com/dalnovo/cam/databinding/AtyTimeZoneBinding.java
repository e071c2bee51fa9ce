/*
 * Binds the two views of the aty_time_zone layout, a list and a sliding layout under a
 * CoordinatorLayout root, to typed fields. Both inflate overloads end in bind, which either builds
 * the binding or throws, naming the first id it could not find.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.slidinglayout.SlidingLayout;

public final class AtyTimeZoneBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListView listZone;

  @NonNull
  public final SlidingLayout lyAll;

  private AtyTimeZoneBinding(@NonNull CoordinatorLayout rootView, @NonNull ListView listZone,
      @NonNull SlidingLayout lyAll) {
    this.rootView = rootView;
    this.listZone = listZone;
    this.lyAll = lyAll;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyTimeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than parent, and bind
    // needs that root; attaching is then done by hand, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.aty_time_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyTimeZoneBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.list_zone;
      ListView listZone = ViewBindings.findChildViewById(rootView, id);
      if (listZone == null) {
        break missingId;
      }

      id = R.id.ly_all;
      SlidingLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      // The cast needs the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new AtyTimeZoneBinding((CoordinatorLayout) rootView, listZone, lyAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
