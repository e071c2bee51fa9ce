/*
 * Gives typed access to the child views of the activity_code_scan layout, so callers need no id
 * lookups of their own. An instance comes from an inflate overload, which inflates the layout and
 * passes its root to bind, or from bind on a root that is already inflated. bind finds each of six
 * required children by id, in a fixed order. It then either builds the holder or throws with the
 * name of the first id it could not find.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.zxing.view.ViewfinderView;

public final class ActivityCodeScanBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPhoto;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewfinderView viewfinderView;

  private ActivityCodeScanBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SurfaceView previewView, @NonNull Toolbar toolbar, @NonNull TextView tvPhoto,
      @NonNull TextView tvTips, @NonNull TextView tvTitle, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.toolbar = toolbar;
    this.tvPhoto = tvPhoto;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so the returned view is always the layout root. When attachToParent is
    // true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCodeScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.preview_view;
      // findChildViewById is generic, so the assignment casts the found view to SurfaceView. A
      // view of another type with this id throws ClassCastException here instead of breaking out.
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_photo;
      TextView tvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Even when all six children are found, a root that is not a CoordinatorLayout raises
      // ClassCastException at this cast.
      return new ActivityCodeScanBinding((CoordinatorLayout) rootView, previewView, toolbar,
          tvPhoto, tvTips, tvTitle, viewfinderView);
    }
    // id still holds the first id in lookup order whose view was absent. For example, if
    // preview_view is found and toolbar is not, the message names toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
