/*
 * Binds the RelativeLayout of R.layout.layout_batch_event to nine required children: three
 * FrameLayout, three ImageView, two LinearLayout and one TextView. The inflate overloads inflate
 * without attaching, optionally add the result to a parent, then call bind. bind resolves the IDs
 * in field order and builds the instance only when none is missing; otherwise it throws, naming
 * the first absent ID.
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

public final class LayoutBatchEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout dataFlDel;

  @NonNull
  public final FrameLayout dataFlDwn;

  @NonNull
  public final FrameLayout dataFlPly;

  @NonNull
  public final ImageView dataIvDel;

  @NonNull
  public final ImageView dataIvDwn;

  @NonNull
  public final ImageView dataIvPly;

  @NonNull
  public final LinearLayout dataLlopr;

  @NonNull
  public final TextView dataTvLocal;

  @NonNull
  public final LinearLayout eventLlLocal;

  /**
   * Holds the root view itself, the same object getRoot returns; bind fills it by casting
   * rootView.
   */
  @NonNull
  public final RelativeLayout layoutBatchVidpic;

  /**
   * Private; bind is the only caller and passes rootView for both the first and the last
   * parameter.
   */
  private LayoutBatchEventBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout dataFlDel, @NonNull FrameLayout dataFlDwn,
      @NonNull FrameLayout dataFlPly, @NonNull ImageView dataIvDel, @NonNull ImageView dataIvDwn,
      @NonNull ImageView dataIvPly, @NonNull LinearLayout dataLlopr, @NonNull TextView dataTvLocal,
      @NonNull LinearLayout eventLlLocal, @NonNull RelativeLayout layoutBatchVidpic) {
    this.rootView = rootView;
    this.dataFlDel = dataFlDel;
    this.dataFlDwn = dataFlDwn;
    this.dataFlPly = dataFlPly;
    this.dataIvDel = dataIvDel;
    this.dataIvDwn = dataIvDwn;
    this.dataIvPly = dataIvPly;
    this.dataLlopr = dataLlopr;
    this.dataTvLocal = dataTvLocal;
    this.eventLlLocal = eventLlLocal;
    this.layoutBatchVidpic = layoutBatchVidpic;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBatchEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBatchEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_batch_event, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBatchEventBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id holds the missing view's ID.
    int id;
    // Nine lookups in field order; the first null breaks out to the throw, so later children are
    // not looked up.
    missingId: {
      // IDs such as data_fl_del also appear in LayoutBatchVidpicBinding. Each bind searches only
      // under the rootView it is given, so the two bindings do not pick up each other's views.
      id = R.id.data_fl_del;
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

      id = R.id.data_iv_del;
      // A view with this ID but of another class than ImageView fails with a ClassCastException
      // rather than taking the null path.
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

      id = R.id.event_ll_local;
      LinearLayout eventLlLocal = ViewBindings.findChildViewById(rootView, id);
      if (eventLlLocal == null) {
        break missingId;
      }

      // Only reached after all nine children were found; throws ClassCastException if rootView is
      // not a RelativeLayout.
      RelativeLayout layoutBatchVidpic = (RelativeLayout) rootView;

      return new LayoutBatchEventBinding((RelativeLayout) rootView, dataFlDel, dataFlDwn, dataFlPly,
          dataIvDel, dataIvDwn, dataIvPly, dataLlopr, dataTvLocal, eventLlLocal,
          layoutBatchVidpic);
    }
    // For example, with everything found except event_ll_local, id is R.id.event_ll_local and the
    // message ends in package:id/event_ll_local.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
