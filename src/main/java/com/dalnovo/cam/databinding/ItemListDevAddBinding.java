/*
 * Gives typed access to the views of the item_list_dev_add layout, so callers can reach them
 * without looking each one up again. Both inflate overloads build the view tree and pass it to
 * bind. bind finds the seven required children by id and hands them, with the root, to the private
 * constructor. After construction no field changes. If any of the seven ids is missing, bind
 * throws rather than returning a partly filled object.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class ItemListDevAddBinding implements ViewBinding {
  /**
   * bind casts the view it receives to LinearLayout when it builds the object, so a layout whose
   * root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bgItem;

  @NonNull
  public final ImageView iconChoose;

  @NonNull
  public final TextView itemBtnAdd;

  @NonNull
  public final Button itemdevBtnAdd;

  @NonNull
  public final ImageView ivItem;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  /**
   * The constructor is private, so the only way to get an instance is through bind, after every
   * lookup has returned a non-null view.
   */
  private ItemListDevAddBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bgItem,
      @NonNull ImageView iconChoose, @NonNull TextView itemBtnAdd, @NonNull Button itemdevBtnAdd,
      @NonNull ImageView ivItem, @NonNull TextView tvId, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bgItem = bgItem;
    this.iconChoose = iconChoose;
    this.itemBtnAdd = itemBtnAdd;
    this.itemdevBtnAdd = itemdevBtnAdd;
    this.ivItem = ivItem;
    this.tvId = tvId;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListDevAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListDevAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the item view itself and uses
    // parent only to build its layout params. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_list_dev_add, parent, false);
    // A true flag with a null parent throws NullPointerException on the next line, so a caller
    // asking to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListDevAddBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. Breaking out of the labelled block leaves it set to the id
    // that failed, and the code after the block reports that id.
    int id;
    missingId: {
      id = R.id.bg_item;
      // findChildViewById returns null when no view under rootView has the id. Each lookup runs
      // only if all earlier ones succeeded, so the first missing id in this order is the one
      // reported.
      RelativeLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.icon_choose;
      ImageView iconChoose = ViewBindings.findChildViewById(rootView, id);
      if (iconChoose == null) {
        break missingId;
      }

      id = R.id.item_btn_add;
      TextView itemBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemBtnAdd == null) {
        break missingId;
      }

      id = R.id.itemdev_btn_add;
      Button itemdevBtnAdd = ViewBindings.findChildViewById(rootView, id);
      if (itemdevBtnAdd == null) {
        break missingId;
      }

      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemListDevAddBinding((LinearLayout) rootView, bgItem, iconChoose, itemBtnAdd,
          itemdevBtnAdd, ivItem, tvId, tvName);
    }
    // For example, if tv_id and tv_name are both absent, the block exits at tv_id. The message
    // then carries tv_id's full name in getResourceName's package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
