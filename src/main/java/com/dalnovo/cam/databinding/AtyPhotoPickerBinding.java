/*
 * Binds the views of layout aty_photo_picker to typed fields: the inflate methods build the tree
 * and pass its root to bind, which looks up six children in order and throws, naming the missing
 * id, if any is absent. A returned binding therefore always has every field set, and getRoot
 * returns the root, which must be a CoordinatorLayout.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class AtyPhotoPickerBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to CoordinatorLayout before it is stored
   * here.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ListView lvAlbum;

  @NonNull
  public final RelativeLayout lyAll;

  @NonNull
  public final FrameLayout lyBg;

  @NonNull
  public final FrameLayout lyList;

  @NonNull
  public final RecyclerView rvPhotos;

  @NonNull
  public final Button tvBucket;

  /**
   * Private, so instances come only from bind after every lookup succeeded; only references are
   * stored, and the views stay in the tree under rootView.
   */
  private AtyPhotoPickerBinding(@NonNull CoordinatorLayout rootView, @NonNull ListView lvAlbum,
      @NonNull RelativeLayout lyAll, @NonNull FrameLayout lyBg, @NonNull FrameLayout lyList,
      @NonNull RecyclerView rvPhotos, @NonNull Button tvBucket) {
    this.rootView = rootView;
    this.lvAlbum = lvAlbum;
    this.lyAll = lyAll;
    this.lyBg = lyBg;
    this.lyList = lyList;
    this.rvPhotos = rvPhotos;
    this.tvBucket = tvBucket;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyPhotoPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyPhotoPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout parameters; when attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.aty_photo_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyPhotoPickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the throw below while id still holds the missing view's id;
    // only a full pass reaches the return.
    missingId: {
      id = R.id.lv_album;
      ListView lvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (lvAlbum == null) {
        break missingId;
      }

      id = R.id.ly_all;
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.ly_bg;
      FrameLayout lyBg = ViewBindings.findChildViewById(rootView, id);
      if (lyBg == null) {
        break missingId;
      }

      id = R.id.ly_list;
      FrameLayout lyList = ViewBindings.findChildViewById(rootView, id);
      if (lyList == null) {
        break missingId;
      }

      id = R.id.rv_photos;
      RecyclerView rvPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotos == null) {
        break missingId;
      }

      // The view with id tv_bucket is declared as a Button, so the layout must hold a Button or a
      // subclass under that id, or the typed lookup fails.
      id = R.id.tv_bucket;
      Button tvBucket = ViewBindings.findChildViewById(rootView, id);
      if (tvBucket == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if bind was given a root that is not a
      // CoordinatorLayout.
      return new AtyPhotoPickerBinding((CoordinatorLayout) rootView, lvAlbum, lyAll, lyBg, lyList,
          rvPhotos, tvBucket);
    }
    // getResourceName gives the missing view's name in package:type/entry form for the message, so
    // the error names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
