/*
 * Binds the item_list_popup layout, giving direct typed access to its three required child views:
 * bgItem, iconItem and tvName. inflate creates the view tree and hands it to bind. bind looks up
 * the three ids in order and either builds the object or throws, naming the first id it could not
 * find.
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

public final class ItemListPopupBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bgItem;

  @NonNull
  public final ImageView iconItem;

  @NonNull
  public final TextView tvName;

  /**
   * Private; only bind calls it, and only once each argument has been found.
   */
  private ItemListPopupBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bgItem,
      @NonNull ImageView iconItem, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bgItem = bgItem;
    this.iconItem = iconItem;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the result the item view itself. parent still
    // supplies layout params, and attaching is done by hand just below.
    View root = inflater.inflate(R.layout.item_list_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListPopupBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that, after a break, the error message can name it.
    int id;
    missingId: {
      id = R.id.bg_item;
      // If this or any later lookup returns null, control jumps to the lines after the block and
      // no object is created.
      LinearLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.icon_item;
      ImageView iconItem = ViewBindings.findChildViewById(rootView, id);
      if (iconItem == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemListPopupBinding((LinearLayout) rootView, bgItem, iconItem, tvName);
    }
    // For example, a layout with bg_item and icon_item but no tv_name throws here with tv_name's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
