/*
 * Wraps the item_list_file layout and exposes its eight required children as final, typed fields.
 * Callers either inflate the layout through one of the inflate methods or pass an already inflated
 * view to bind. Either way, bind resolves every id in a fixed order and builds the object only
 * when all are present. Otherwise it throws a NullPointerException naming the first id it could
 * not find.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class ItemListFileBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to LinearLayout. getRoot hands back this exact view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgItem;

  @NonNull
  public final CheckBox chkFile;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final LinearLayout llChk;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTime;

  /**
   * Reached only from bind, which has already checked each argument for null.
   */
  private ItemListFileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgItem,
      @NonNull CheckBox chkFile, @NonNull ImageView ivItem, @NonNull LinearLayout llChk,
      @NonNull TextView tvDate, @NonNull TextView tvName, @NonNull TextView tvSize,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bgItem = bgItem;
    this.chkFile = chkFile;
    this.ivItem = ivItem;
    this.llChk = llChk;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, equivalent to inflate(inflater, null, false). The root then
    // gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Passing parent still lets it build matching layout params
    // for the root, and addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.item_list_file, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListFileBinding bind(@NonNull View rootView) {
    // The last id tried. It is read only after a break, when it names the view that was not found.
    int id;
    missingId: {
      id = R.id.bg_item;
      // Searches under rootView. A null result skips every later lookup and jumps past the
      // constructor call to the error path.
      LinearLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.chk_file;
      CheckBox chkFile = ViewBindings.findChildViewById(rootView, id);
      if (chkFile == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.ll_chk;
      LinearLayout llChk = ViewBindings.findChildViewById(rootView, id);
      if (llChk == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Runs only when all eight lookups found a view. The cast to LinearLayout can still fail if
      // the root is of another type.
      return new ItemListFileBinding((LinearLayout) rootView, bgItem, chkFile, ivItem, llChk, tvDate,
          tvName, tvSize, tvTime);
    }
    // Turns the failing numeric id into its resource name so the message is readable. For example,
    // a missing ll_chk ends the search before tv_date, and only ll_chk is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
