/*
 * Gives typed access to the views of the item_explist_log_group layout, a LinearLayout root with
 * eleven required children. Both inflate overloads end in bind, which looks the children up in a
 * fixed sequence and throws a NullPointerException naming the first id it cannot find. Only a
 * complete set of views reaches the private constructor, so every public field is non-null, and
 * because the fields are final they cannot be reassigned.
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

public final class ItemExplistLogGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dividerBottom;

  @NonNull
  public final FrameLayout dividerTop;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final RelativeLayout lyAll;

  @NonNull
  public final TextView tvAlm;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvOth;

  @NonNull
  public final TextView tvSsn;

  @NonNull
  public final TextView tvSys;

  @NonNull
  public final TextView tvTcount;

  /**
   * Takes the views in the order bind passes them; adding a field means extending this list, the
   * field set and the lookup sequence together.
   */
  private ItemExplistLogGroupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dividerBottom, @NonNull FrameLayout dividerTop,
      @NonNull ImageView ivCheck, @NonNull ImageView ivExpand, @NonNull RelativeLayout lyAll,
      @NonNull TextView tvAlm, @NonNull TextView tvDate, @NonNull TextView tvOth,
      @NonNull TextView tvSsn, @NonNull TextView tvSys, @NonNull TextView tvTcount) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.ivCheck = ivCheck;
    this.ivExpand = ivExpand;
    this.lyAll = lyAll;
    this.tvAlm = tvAlm;
    this.tvDate = tvDate;
    this.tvOth = tvOth;
    this.tvSsn = tvSsn;
    this.tvSys = tvSys;
    this.tvTcount = tvTcount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExplistLogGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExplistLogGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of here, so the returned root is always the item
    // view; the parent, when present, supplies layout parameters.
    View root = inflater.inflate(R.layout.item_explist_log_group, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExplistLogGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any null lookup breaks out of this block to the error path after it.
    missingId: {
      // Lookups run in this order, which decides which id is reported when several are missing.
      id = R.id.divider_bottom;
      FrameLayout dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.divider_top;
      FrameLayout dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ly_all;
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.tv_alm;
      TextView tvAlm = ViewBindings.findChildViewById(rootView, id);
      if (tvAlm == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_oth;
      TextView tvOth = ViewBindings.findChildViewById(rootView, id);
      if (tvOth == null) {
        break missingId;
      }

      id = R.id.tv_ssn;
      TextView tvSsn = ViewBindings.findChildViewById(rootView, id);
      if (tvSsn == null) {
        break missingId;
      }

      id = R.id.tv_sys;
      TextView tvSys = ViewBindings.findChildViewById(rootView, id);
      if (tvSys == null) {
        break missingId;
      }

      id = R.id.tv_tcount;
      TextView tvTcount = ViewBindings.findChildViewById(rootView, id);
      if (tvTcount == null) {
        break missingId;
      }

      // Runs only once all eleven lookups succeed; the root cast is unchecked, so a root other
      // than a LinearLayout throws ClassCastException here.
      return new ItemExplistLogGroupBinding((LinearLayout) rootView, dividerBottom, dividerTop,
          ivCheck, ivExpand, lyAll, tvAlm, tvDate, tvOth, tvSsn, tvSys, tvTcount);
    }
    // id keeps the last lookup attempted, which is the one that failed, e.g. tv_ssn if every view
    // before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
