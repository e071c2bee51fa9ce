/*
 * Gives typed access to the views of the item_dev_sml layout, whose root is a FrameLayout. Both
 * inflate overloads finish in bind, which looks up thirteen child views one after another and
 * abandons the whole binding at the first one missing, throwing a NullPointerException that names
 * its resource. The private constructor runs only after all lookups succeed, so no public field is
 * null, and itemContainer is the root itself rather than a child.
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

public final class ItemDevSmlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chkLabel;

  /**
   * Assigned the root view in bind, not a looked-up child, so changes made through it apply to the
   * whole item.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final FrameLayout itemsmlBgItem;

  @NonNull
  public final FrameLayout itemsmlFlConn;

  @NonNull
  public final FrameLayout itemsmlFlSet;

  @NonNull
  public final ImageView itemsmlIvBg;

  @NonNull
  public final ImageView itemsmlIvConn;

  @NonNull
  public final ImageView itemsmlIvSet;

  @NonNull
  public final LinearLayout itemsmlLlDevimg;

  @NonNull
  public final RelativeLayout itemsmlRlSlct;

  @NonNull
  public final TextView itemsmlTvId;

  @NonNull
  public final TextView itemsmlTvName;

  @NonNull
  public final TextView itemsmlTvStatus;

  /**
   * Found by id like the other children, so it is a view inside the root, distinct from
   * itemContainer.
   */
  @NonNull
  public final RelativeLayout mainContent;

  /**
   * Reachable only from bind, which passes views in this exact parameter order.
   */
  private ItemDevSmlBinding(@NonNull FrameLayout rootView, @NonNull ImageView chkLabel,
      @NonNull FrameLayout itemContainer, @NonNull FrameLayout itemsmlBgItem,
      @NonNull FrameLayout itemsmlFlConn, @NonNull FrameLayout itemsmlFlSet,
      @NonNull ImageView itemsmlIvBg, @NonNull ImageView itemsmlIvConn,
      @NonNull ImageView itemsmlIvSet, @NonNull LinearLayout itemsmlLlDevimg,
      @NonNull RelativeLayout itemsmlRlSlct, @NonNull TextView itemsmlTvId,
      @NonNull TextView itemsmlTvName, @NonNull TextView itemsmlTvStatus,
      @NonNull RelativeLayout mainContent) {
    this.rootView = rootView;
    this.chkLabel = chkLabel;
    this.itemContainer = itemContainer;
    this.itemsmlBgItem = itemsmlBgItem;
    this.itemsmlFlConn = itemsmlFlConn;
    this.itemsmlFlSet = itemsmlFlSet;
    this.itemsmlIvBg = itemsmlIvBg;
    this.itemsmlIvConn = itemsmlIvConn;
    this.itemsmlIvSet = itemsmlIvSet;
    this.itemsmlLlDevimg = itemsmlLlDevimg;
    this.itemsmlRlSlct = itemsmlRlSlct;
    this.itemsmlTvId = itemsmlTvId;
    this.itemsmlTvName = itemsmlTvName;
    this.itemsmlTvStatus = itemsmlTvStatus;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDevSmlBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDevSmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the returned root is the item view, not the parent; the
    // parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.item_dev_sml, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDevSmlBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Every failed lookup breaks out of this block, skipping the rest and the constructor.
    missingId: {
      id = R.id.chk_label;
      ImageView chkLabel = ViewBindings.findChildViewById(rootView, id);
      if (chkLabel == null) {
        break missingId;
      }

      // The cast is unchecked and comes after chk_label is found; a root of another type throws
      // ClassCastException rather than the missing-view error.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.itemsml_bg_item;
      FrameLayout itemsmlBgItem = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlBgItem == null) {
        break missingId;
      }

      id = R.id.itemsml_fl_conn;
      FrameLayout itemsmlFlConn = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlFlConn == null) {
        break missingId;
      }

      id = R.id.itemsml_fl_set;
      FrameLayout itemsmlFlSet = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlFlSet == null) {
        break missingId;
      }

      id = R.id.itemsml_iv_bg;
      ImageView itemsmlIvBg = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlIvBg == null) {
        break missingId;
      }

      id = R.id.itemsml_iv_conn;
      ImageView itemsmlIvConn = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlIvConn == null) {
        break missingId;
      }

      id = R.id.itemsml_iv_set;
      ImageView itemsmlIvSet = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlIvSet == null) {
        break missingId;
      }

      id = R.id.itemsml_ll_devimg;
      LinearLayout itemsmlLlDevimg = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlLlDevimg == null) {
        break missingId;
      }

      id = R.id.itemsml_rl_slct;
      RelativeLayout itemsmlRlSlct = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlRlSlct == null) {
        break missingId;
      }

      id = R.id.itemsml_tv_id;
      TextView itemsmlTvId = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlTvId == null) {
        break missingId;
      }

      id = R.id.itemsml_tv_name;
      TextView itemsmlTvName = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlTvName == null) {
        break missingId;
      }

      id = R.id.itemsml_tv_status;
      TextView itemsmlTvStatus = ViewBindings.findChildViewById(rootView, id);
      if (itemsmlTvStatus == null) {
        break missingId;
      }

      id = R.id.main_content;
      // Last lookup; if only this one fails, the message names main_content after twelve
      // successful lookups.
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; both it and itemContainer refer to the same
      // FrameLayout.
      return new ItemDevSmlBinding((FrameLayout) rootView, chkLabel, itemContainer, itemsmlBgItem,
          itemsmlFlConn, itemsmlFlSet, itemsmlIvBg, itemsmlIvConn, itemsmlIvSet, itemsmlLlDevimg,
          itemsmlRlSlct, itemsmlTvId, itemsmlTvName, itemsmlTvStatus, mainContent);
    }
    // id still holds the lookup that returned null, so the message reports the first missing view
    // in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
