/*
 * Binds the RelativeLayout of R.layout.layout_batch_dev to its ten required children: a CheckBox,
 * four FrameLayout, a LinearLayout and four TextView. Both inflate methods funnel into bind. bind
 * checks the children in field order, starting with batchdevChkAll, and builds the instance only
 * when all are present; otherwise it throws a NullPointerException naming the first missing ID.
 * getRoot and layoutBatchDev return the same RelativeLayout.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class LayoutBatchDevBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox batchdevChkAll;

  @NonNull
  public final FrameLayout batchdevFlDel;

  @NonNull
  public final FrameLayout batchdevFlMon;

  @NonNull
  public final FrameLayout batchdevFlPic;

  @NonNull
  public final FrameLayout batchdevFlVid;

  @NonNull
  public final LinearLayout batchdevLlBatchlbl;

  @NonNull
  public final TextView batchdevTvDel;

  @NonNull
  public final TextView batchdevTvMon;

  @NonNull
  public final TextView batchdevTvPic;

  @NonNull
  public final TextView batchdevTvVid;

  @NonNull
  public final RelativeLayout layoutBatchDev;

  /**
   * Arguments arrive in the order bind looked them up; the root is passed twice, as rootView and
   * as layoutBatchDev.
   */
  private LayoutBatchDevBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox batchdevChkAll,
      @NonNull FrameLayout batchdevFlDel, @NonNull FrameLayout batchdevFlMon,
      @NonNull FrameLayout batchdevFlPic, @NonNull FrameLayout batchdevFlVid,
      @NonNull LinearLayout batchdevLlBatchlbl, @NonNull TextView batchdevTvDel,
      @NonNull TextView batchdevTvMon, @NonNull TextView batchdevTvPic,
      @NonNull TextView batchdevTvVid, @NonNull RelativeLayout layoutBatchDev) {
    this.rootView = rootView;
    this.batchdevChkAll = batchdevChkAll;
    this.batchdevFlDel = batchdevFlDel;
    this.batchdevFlMon = batchdevFlMon;
    this.batchdevFlPic = batchdevFlPic;
    this.batchdevFlVid = batchdevFlVid;
    this.batchdevLlBatchlbl = batchdevLlBatchlbl;
    this.batchdevTvDel = batchdevTvDel;
    this.batchdevTvMon = batchdevTvMon;
    this.batchdevTvPic = batchdevTvPic;
    this.batchdevTvVid = batchdevTvVid;
    this.layoutBatchDev = layoutBatchDev;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatchDevBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with no parent and no attaching; the caller must
    // add getRoot() to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatchDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when parent is given, so the result is the layout's
    // own root and parent serves only to build its layout params.
    View root = inflater.inflate(R.layout.layout_batch_dev, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Adding happens before bind, so a layout missing a child is already inside parent when bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static LayoutBatchDevBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    // A failed lookup breaks out of this block, while the success path returns from inside it, so
    // the code after the block runs only on failure.
    missingId: {
      id = R.id.batchdev_chk_all;
      // findChildViewById gives null when no view with this ID is found under rootView; a view
      // with the ID that is not a CheckBox fails the implied cast instead.
      CheckBox batchdevChkAll = ViewBindings.findChildViewById(rootView, id);
      if (batchdevChkAll == null) {
        break missingId;
      }

      id = R.id.batchdev_fl_del;
      FrameLayout batchdevFlDel = ViewBindings.findChildViewById(rootView, id);
      if (batchdevFlDel == null) {
        break missingId;
      }

      id = R.id.batchdev_fl_mon;
      FrameLayout batchdevFlMon = ViewBindings.findChildViewById(rootView, id);
      if (batchdevFlMon == null) {
        break missingId;
      }

      id = R.id.batchdev_fl_pic;
      FrameLayout batchdevFlPic = ViewBindings.findChildViewById(rootView, id);
      if (batchdevFlPic == null) {
        break missingId;
      }

      id = R.id.batchdev_fl_vid;
      FrameLayout batchdevFlVid = ViewBindings.findChildViewById(rootView, id);
      if (batchdevFlVid == null) {
        break missingId;
      }

      id = R.id.batchdev_ll_batchlbl;
      LinearLayout batchdevLlBatchlbl = ViewBindings.findChildViewById(rootView, id);
      if (batchdevLlBatchlbl == null) {
        break missingId;
      }

      id = R.id.batchdev_tv_del;
      TextView batchdevTvDel = ViewBindings.findChildViewById(rootView, id);
      if (batchdevTvDel == null) {
        break missingId;
      }

      id = R.id.batchdev_tv_mon;
      TextView batchdevTvMon = ViewBindings.findChildViewById(rootView, id);
      if (batchdevTvMon == null) {
        break missingId;
      }

      id = R.id.batchdev_tv_pic;
      TextView batchdevTvPic = ViewBindings.findChildViewById(rootView, id);
      if (batchdevTvPic == null) {
        break missingId;
      }

      id = R.id.batchdev_tv_vid;
      TextView batchdevTvVid = ViewBindings.findChildViewById(rootView, id);
      if (batchdevTvVid == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; rootView itself must be a RelativeLayout or
      // this cast throws.
      RelativeLayout layoutBatchDev = (RelativeLayout) rootView;

      return new LayoutBatchDevBinding((RelativeLayout) rootView, batchdevChkAll, batchdevFlDel,
          batchdevFlMon, batchdevFlPic, batchdevFlVid, batchdevLlBatchlbl, batchdevTvDel,
          batchdevTvMon, batchdevTvPic, batchdevTvVid, layoutBatchDev);
    }
    // getResourceName turns the failed id into a readable name. For example, a missing
    // batchdev_tv_vid after nine hits gives a name of the form package:id/batchdev_tv_vid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
