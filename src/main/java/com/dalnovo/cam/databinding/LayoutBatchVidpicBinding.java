/*
 * Binds the RelativeLayout of R.layout.layout_batch_vidpic to fourteen required children: four
 * FrameLayout, four ImageView, four LinearLayout and two TextView. It uses the same data_ IDs as
 * LayoutBatchEventBinding for the shared children and adds data_fl_shr, data_iv_shr,
 * data_ll_local, data_ll_location, data_ll_peer and data_tv_peer. Inflating always goes through
 * bind, which checks every ID in field order and constructs the instance only when all are
 * present, so every public field is non-null afterwards.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class LayoutBatchVidpicBinding implements ViewBinding {
  /**
   * The inflated root; it is also stored in layoutBatchVidpic, so both fields and getRoot() name
   * one object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout dataFlDel;

  @NonNull
  public final FrameLayout dataFlDwn;

  @NonNull
  public final FrameLayout dataFlPly;

  @NonNull
  public final FrameLayout dataFlShr;

  @NonNull
  public final ImageView dataIvDel;

  @NonNull
  public final ImageView dataIvDwn;

  @NonNull
  public final ImageView dataIvPly;

  @NonNull
  public final ImageView dataIvShr;

  @NonNull
  public final LinearLayout dataLlLocal;

  @NonNull
  public final LinearLayout dataLlLocation;

  @NonNull
  public final LinearLayout dataLlPeer;

  @NonNull
  public final LinearLayout dataLlopr;

  @NonNull
  public final TextView dataTvLocal;

  @NonNull
  public final TextView dataTvPeer;

  @NonNull
  public final RelativeLayout layoutBatchVidpic;

  /**
   * Private, so instances only come from bind. The parameter order matches the lookup order there,
   * with rootView first and again last.
   */
  private LayoutBatchVidpicBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout dataFlDel, @NonNull FrameLayout dataFlDwn,
      @NonNull FrameLayout dataFlPly, @NonNull FrameLayout dataFlShr, @NonNull ImageView dataIvDel,
      @NonNull ImageView dataIvDwn, @NonNull ImageView dataIvPly, @NonNull ImageView dataIvShr,
      @NonNull LinearLayout dataLlLocal, @NonNull LinearLayout dataLlLocation,
      @NonNull LinearLayout dataLlPeer, @NonNull LinearLayout dataLlopr,
      @NonNull TextView dataTvLocal, @NonNull TextView dataTvPeer,
      @NonNull RelativeLayout layoutBatchVidpic) {
    this.rootView = rootView;
    this.dataFlDel = dataFlDel;
    this.dataFlDwn = dataFlDwn;
    this.dataFlPly = dataFlPly;
    this.dataFlShr = dataFlShr;
    this.dataIvDel = dataIvDel;
    this.dataIvDwn = dataIvDwn;
    this.dataIvPly = dataIvPly;
    this.dataIvShr = dataIvShr;
    this.dataLlLocal = dataLlLocal;
    this.dataLlLocation = dataLlLocation;
    this.dataLlPeer = dataLlPeer;
    this.dataLlopr = dataLlopr;
    this.dataTvLocal = dataTvLocal;
    this.dataTvPeer = dataTvPeer;
    this.layoutBatchVidpic = layoutBatchVidpic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatchVidpicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is returned detached, without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatchVidpicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout's own root; with true it would return
    // parent, and bind would receive parent instead.
    View root = inflater.inflate(R.layout.layout_batch_vidpic, parent, false);
    // Added only on request and before bind; attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBatchVidpicBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    // Fourteen lookups guard the return; any null breaks out to the throw after the block, and no
    // later ID is checked.
    missingId: {
      id = R.id.data_fl_del;
      // findChildViewById returns null when the ID is absent under rootView; a view with the ID
      // but of another class fails the implied cast with a ClassCastException.
      FrameLayout dataFlDel = ViewBindings.findChildViewById(rootView, id);
      if (dataFlDel == null) {
        break missingId;
      }

      id = R.id.data_fl_dwn;
      FrameLayout dataFlDwn = ViewBindings.findChildViewById(rootView, id);
      if (dataFlDwn == null) {
        break missingId;
      }

      id = R.id.data_fl_ply;
      FrameLayout dataFlPly = ViewBindings.findChildViewById(rootView, id);
      if (dataFlPly == null) {
        break missingId;
      }

      id = R.id.data_fl_shr;
      FrameLayout dataFlShr = ViewBindings.findChildViewById(rootView, id);
      if (dataFlShr == null) {
        break missingId;
      }

      id = R.id.data_iv_del;
      ImageView dataIvDel = ViewBindings.findChildViewById(rootView, id);
      if (dataIvDel == null) {
        break missingId;
      }

      id = R.id.data_iv_dwn;
      ImageView dataIvDwn = ViewBindings.findChildViewById(rootView, id);
      if (dataIvDwn == null) {
        break missingId;
      }

      id = R.id.data_iv_ply;
      ImageView dataIvPly = ViewBindings.findChildViewById(rootView, id);
      if (dataIvPly == null) {
        break missingId;
      }

      id = R.id.data_iv_shr;
      ImageView dataIvShr = ViewBindings.findChildViewById(rootView, id);
      if (dataIvShr == null) {
        break missingId;
      }

      id = R.id.data_ll_local;
      LinearLayout dataLlLocal = ViewBindings.findChildViewById(rootView, id);
      if (dataLlLocal == null) {
        break missingId;
      }

      // Lookups follow field order. If both data_ll_local and data_ll_location are missing, the
      // error names data_ll_local because it is checked first.
      id = R.id.data_ll_location;
      LinearLayout dataLlLocation = ViewBindings.findChildViewById(rootView, id);
      if (dataLlLocation == null) {
        break missingId;
      }

      id = R.id.data_ll_peer;
      LinearLayout dataLlPeer = ViewBindings.findChildViewById(rootView, id);
      if (dataLlPeer == null) {
        break missingId;
      }

      id = R.id.data_llopr;
      LinearLayout dataLlopr = ViewBindings.findChildViewById(rootView, id);
      if (dataLlopr == null) {
        break missingId;
      }

      id = R.id.data_tv_local;
      TextView dataTvLocal = ViewBindings.findChildViewById(rootView, id);
      if (dataTvLocal == null) {
        break missingId;
      }

      id = R.id.data_tv_peer;
      TextView dataTvPeer = ViewBindings.findChildViewById(rootView, id);
      if (dataTvPeer == null) {
        break missingId;
      }

      // All fourteen children exist at this point; rootView must itself be a RelativeLayout or
      // this cast throws a ClassCastException.
      RelativeLayout layoutBatchVidpic = (RelativeLayout) rootView;

      return new LayoutBatchVidpicBinding((RelativeLayout) rootView, dataFlDel, dataFlDwn,
          dataFlPly, dataFlShr, dataIvDel, dataIvDwn, dataIvPly, dataIvShr, dataLlLocal,
          dataLlLocation, dataLlPeer, dataLlopr, dataTvLocal, dataTvPeer, layoutBatchVidpic);
    }
    // Resolves the last assigned id, which is the failed one, to a name of the form
    // package:id/entry. For example, it gives package:id/data_tv_peer when only the final lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
