/*
 * Binds the item_timezone layout and holds its typed children along with the root. inflate builds
 * the tree and calls bind. bind looks up bottom_line and ic_check, takes itemChild from the root,
 * then looks up middle_line, tv_city and tv_desc. It builds the object only when all five lookups
 * succeed, and otherwise throws naming the first id it could not find.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class ItemTimezoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the view with id bottom_line may be of any widget type.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView icCheck;

  /**
   * The same object as rootView; bind uses the root for this field instead of searching for it.
   */
  @NonNull
  public final LinearLayout itemChild;

  @NonNull
  public final View middleLine;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvDesc;

  /**
   * Private, so an instance exists only after bind has found every required view.
   */
  private ItemTimezoneBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView icCheck, @NonNull LinearLayout itemChild, @NonNull View middleLine,
      @NonNull TextView tvCity, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.icCheck = icCheck;
    this.itemChild = itemChild;
    this.middleLine = middleLine;
    this.tvCity = tvCity;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimezoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimezoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the item root. parent only shapes
    // its layout params.
    View root = inflater.inflate(R.layout.item_timezone, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimezoneBinding bind(@NonNull View rootView) {
    // Records the id under lookup; after a break it identifies the missing view for the message.
    int id;
    missingId: {
      id = R.id.bottom_line;
      // Returns null if no view under rootView has this id. Any null skips all remaining lookups
      // and the constructor call.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.ic_check;
      ImageView icCheck = ViewBindings.findChildViewById(rootView, id);
      if (icCheck == null) {
        break missingId;
      }

      // Taken from the root, not looked up, so it cannot cause a missing-id failure. A root that
      // is not a LinearLayout throws ClassCastException here, after bottom_line and ic_check are
      // found.
      LinearLayout itemChild = (LinearLayout) rootView;

      id = R.id.middle_line;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new ItemTimezoneBinding((LinearLayout) rootView, bottomLine, icCheck, itemChild,
          middleLine, tvCity, tvDesc);
    }
    // For example, if middle_line and tv_city are both absent, the search stops at middle_line and
    // only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
