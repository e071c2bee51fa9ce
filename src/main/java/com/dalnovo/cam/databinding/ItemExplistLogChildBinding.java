/*
 * Gives typed access to the views of the item_explist_log_child layout, whose root is a
 * LinearLayout holding six required children. Inflation always goes through bind, which checks
 * each child in order and throws a NullPointerException naming the first one missing; otherwise
 * the private constructor stores them all, none null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class ItemExplistLogChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A RelativeLayout here, unlike the FrameLayout bound to the same bg_item id in the item_dev_big
   * binding; each binding takes its types from its own layout.
   */
  @NonNull
  public final RelativeLayout bgItem;

  @NonNull
  public final ImageView ivCata;

  @NonNull
  public final ImageView ivCheckTemp;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvType;

  private ItemExplistLogChildBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout bgItem, @NonNull ImageView ivCata, @NonNull ImageView ivCheckTemp,
      @NonNull TextView tvContent, @NonNull TextView tvTime, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.bgItem = bgItem;
    this.ivCata = ivCata;
    this.ivCheckTemp = ivCheckTemp;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExplistLogChildBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExplistLogChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind receives the item view rather than the parent.
    View root = inflater.inflate(R.layout.item_explist_log_child, parent, false);
    if (attachToParent) {
      // Fails if parent is null while attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExplistLogChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out to the error path, so later lookups and the constructor are
    // skipped.
    missingId: {
      id = R.id.bg_item;
      RelativeLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.iv_cata;
      ImageView ivCata = ViewBindings.findChildViewById(rootView, id);
      if (ivCata == null) {
        break missingId;
      }

      id = R.id.iv_check_temp;
      ImageView ivCheckTemp = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckTemp == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups, so a root that is not a LinearLayout
      // but has every child present throws ClassCastException at this point.
      return new ItemExplistLogChildBinding((LinearLayout) rootView, bgItem, ivCata, ivCheckTemp,
          tvContent, tvTime, tvType);
    }
    // id is the first id not found, e.g. tv_time when tv_content exists but tv_time does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
