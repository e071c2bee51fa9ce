/*
 * Binds the item_logpromps layout and exposes its root-level container and three text views as
 * typed fields. inflate builds the tree and calls bind. bind takes the container straight from the
 * root and looks up tv_date, tv_desc and tv_nmb in order. It builds the object only when all three
 * are found, and otherwise throws naming the first missing id.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class ItemLogprompsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView. bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout itemChild;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvNmb;

  /**
   * Private; bind is the only caller and supplies views it has already checked.
   */
  private ItemLogprompsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemChild,
      @NonNull TextView tvDate, @NonNull TextView tvDesc, @NonNull TextView tvNmb) {
    this.rootView = rootView;
    this.itemChild = itemChild;
    this.tvDate = tvDate;
    this.tvDesc = tvDesc;
    this.tvNmb = tvNmb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogprompsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogprompsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. parent only guides its layout params, and
    // addView below attaches it when requested.
    View root = inflater.inflate(R.layout.item_logpromps, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogprompsBinding bind(@NonNull View rootView) {
    // Set only before real lookups. The root assignment below needs no id because the root is
    // never searched for.
    int id;
    missingId: {
      // The root itself serves as itemChild, so it never causes a missing-id failure. A root that
      // is not a LinearLayout throws ClassCastException here, before any lookup.
      LinearLayout itemChild = (LinearLayout) rootView;

      id = R.id.tv_date;
      // Each lookup runs only after the earlier ones succeed. A null result leaves id at this
      // value and jumps to the error path.
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_nmb;
      TextView tvNmb = ViewBindings.findChildViewById(rootView, id);
      if (tvNmb == null) {
        break missingId;
      }

      return new ItemLogprompsBinding((LinearLayout) rootView, itemChild, tvDate, tvDesc, tvNmb);
    }
    // For example, if tv_desc is missing, tv_nmb is never searched for, and the message names
    // tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
