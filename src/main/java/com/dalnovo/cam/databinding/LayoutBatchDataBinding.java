/*
 * Binds the RelativeLayout of R.layout.layout_batch_data to ten required children, five
 * FrameLayout and five TextView, held in final fields. Both inflate methods end in bind, and bind
 * can also take a view that is already inflated. bind looks each child up in a fixed order and
 * reaches the private constructor only when all of them were found. A built instance therefore has
 * no null field, and a missing child ends in an exception instead.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class LayoutBatchDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout batchdataFlDel;

  @NonNull
  public final FrameLayout batchdataFlDwn;

  @NonNull
  public final FrameLayout batchdataFlGrp;

  @NonNull
  public final FrameLayout batchdataFlPlay;

  @NonNull
  public final FrameLayout batchdataFlShare;

  @NonNull
  public final TextView batchdataTvDel;

  @NonNull
  public final TextView batchdataTvDwn;

  @NonNull
  public final TextView batchdataTvGrp;

  @NonNull
  public final TextView batchdataTvPlay;

  @NonNull
  public final TextView batchdataTvShare;

  /**
   * Not a separate child: bind passes the root here as well, so this field and getRoot() are the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout layoutBatchData;

  /**
   * Private, so only bind builds instances, and it does so after every argument has passed its
   * null check.
   */
  private LayoutBatchDataBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout batchdataFlDel, @NonNull FrameLayout batchdataFlDwn,
      @NonNull FrameLayout batchdataFlGrp, @NonNull FrameLayout batchdataFlPlay,
      @NonNull FrameLayout batchdataFlShare, @NonNull TextView batchdataTvDel,
      @NonNull TextView batchdataTvDwn, @NonNull TextView batchdataTvGrp,
      @NonNull TextView batchdataTvPlay, @NonNull TextView batchdataTvShare,
      @NonNull RelativeLayout layoutBatchData) {
    this.rootView = rootView;
    this.batchdataFlDel = batchdataFlDel;
    this.batchdataFlDwn = batchdataFlDwn;
    this.batchdataFlGrp = batchdataFlGrp;
    this.batchdataFlPlay = batchdataFlPlay;
    this.batchdataFlShare = batchdataFlShare;
    this.batchdataTvDel = batchdataTvDel;
    this.batchdataTvDwn = batchdataTvDwn;
    this.batchdataTvGrp = batchdataTvGrp;
    this.batchdataTvPlay = batchdataTvPlay;
    this.batchdataTvShare = batchdataTvShare;
    this.layoutBatchData = layoutBatchData;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatchDataBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root whose XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatchDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only supplies layout params, and attaching is done
    // below, so this call returns the inflated view that bind needs rather than parent.
    View root = inflater.inflate(R.layout.layout_batch_data, parent, false);
    // attachToParent true needs a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBatchDataBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    // Each break skips the return and lands on the throw, so the first failed lookup decides the
    // error and later IDs go unchecked.
    missingId: {
      id = R.id.batchdata_fl_del;
      FrameLayout batchdataFlDel = ViewBindings.findChildViewById(rootView, id);
      if (batchdataFlDel == null) {
        break missingId;
      }

      id = R.id.batchdata_fl_dwn;
      FrameLayout batchdataFlDwn = ViewBindings.findChildViewById(rootView, id);
      if (batchdataFlDwn == null) {
        break missingId;
      }

      id = R.id.batchdata_fl_grp;
      FrameLayout batchdataFlGrp = ViewBindings.findChildViewById(rootView, id);
      if (batchdataFlGrp == null) {
        break missingId;
      }

      id = R.id.batchdata_fl_play;
      FrameLayout batchdataFlPlay = ViewBindings.findChildViewById(rootView, id);
      if (batchdataFlPlay == null) {
        break missingId;
      }

      id = R.id.batchdata_fl_share;
      FrameLayout batchdataFlShare = ViewBindings.findChildViewById(rootView, id);
      if (batchdataFlShare == null) {
        break missingId;
      }

      id = R.id.batchdata_tv_del;
      TextView batchdataTvDel = ViewBindings.findChildViewById(rootView, id);
      if (batchdataTvDel == null) {
        break missingId;
      }

      id = R.id.batchdata_tv_dwn;
      TextView batchdataTvDwn = ViewBindings.findChildViewById(rootView, id);
      if (batchdataTvDwn == null) {
        break missingId;
      }

      id = R.id.batchdata_tv_grp;
      TextView batchdataTvGrp = ViewBindings.findChildViewById(rootView, id);
      if (batchdataTvGrp == null) {
        break missingId;
      }

      id = R.id.batchdata_tv_play;
      TextView batchdataTvPlay = ViewBindings.findChildViewById(rootView, id);
      if (batchdataTvPlay == null) {
        break missingId;
      }

      id = R.id.batchdata_tv_share;
      TextView batchdataTvShare = ViewBindings.findChildViewById(rootView, id);
      if (batchdataTvShare == null) {
        break missingId;
      }

      // Reached only once all ten children were found; a root that is not a RelativeLayout fails
      // here with a ClassCastException.
      RelativeLayout layoutBatchData = (RelativeLayout) rootView;

      return new LayoutBatchDataBinding((RelativeLayout) rootView, batchdataFlDel, batchdataFlDwn,
          batchdataFlGrp, batchdataFlPlay, batchdataFlShare, batchdataTvDel, batchdataTvDwn,
          batchdataTvGrp, batchdataTvPlay, batchdataTvShare, layoutBatchData);
    }
    // Example: if batchdata_fl_del is found but batchdata_fl_dwn is not, id is
    // R.id.batchdata_fl_dwn and the message ends in a name of the form
    // package:id/batchdata_fl_dwn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
