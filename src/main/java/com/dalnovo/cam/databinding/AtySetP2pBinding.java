/*
 * Binds the views of the aty_set_p2p layout to final fields so callers reach each one without
 * repeated lookups. Both inflate overloads end in bind, which finds all eleven required children
 * by ID and passes them, with the root, to the private constructor, so a binding exists only when
 * every view was found. The root CoordinatorLayout is reachable only through getRoot; no public
 * field holds it. Each instance only holds references into one view tree and shares no state with
 * other instances.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XEditText;

public final class AtySetP2pBinding implements ViewBinding {
  /**
   * The top of the inflated tree, returned by getRoot; it is set from the view given to bind, cast
   * to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final XEditText etId;

  @NonNull
  public final XEditText etName;

  @NonNull
  public final XEditText etSvr;

  @NonNull
  public final ImageView ivId;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final ImageView ivSvr;

  @NonNull
  public final LinearLayout lyAll;

  @NonNull
  public final LinearLayout lyType;

  @NonNull
  public final UITableView tb01;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeValue;

  /**
   * Private so instances come only from bind, after every argument has passed its null check.
   */
  private AtySetP2pBinding(@NonNull CoordinatorLayout rootView, @NonNull XEditText etId,
      @NonNull XEditText etName, @NonNull XEditText etSvr, @NonNull ImageView ivId,
      @NonNull ImageView ivName, @NonNull ImageView ivSvr, @NonNull LinearLayout lyAll,
      @NonNull LinearLayout lyType, @NonNull UITableView tb01, @NonNull TextView tvType,
      @NonNull TextView tvTypeValue) {
    this.rootView = rootView;
    this.etId = etId;
    this.etName = etName;
    this.etSvr = etSvr;
    this.ivId = ivId;
    this.ivName = ivName;
    this.ivSvr = ivSvr;
    this.lyAll = lyAll;
    this.lyType = lyType;
    this.tb01 = tb01;
    this.tvType = tvType;
    this.tvTypeValue = tvTypeValue;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtySetP2pBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the layout
    // root's own layout_* attributes are not applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtySetP2pBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false because with true
    // inflate would return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.aty_set_p2p, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here despite the
      // Nullable annotation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtySetP2pBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is stored in id before its lookup, so a break leaves id naming the missing view; the
    // search stops at the first failure, so only one missing ID is reported.
    missingId: {
      id = R.id.et_id;
      XEditText etId = ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.et_name;
      XEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_svr;
      XEditText etSvr = ViewBindings.findChildViewById(rootView, id);
      if (etSvr == null) {
        break missingId;
      }

      id = R.id.iv_id;
      ImageView ivId = ViewBindings.findChildViewById(rootView, id);
      if (ivId == null) {
        break missingId;
      }

      id = R.id.iv_name;
      ImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_svr;
      ImageView ivSvr = ViewBindings.findChildViewById(rootView, id);
      if (ivSvr == null) {
        break missingId;
      }

      id = R.id.ly_all;
      LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.ly_type;
      LinearLayout lyType = ViewBindings.findChildViewById(rootView, id);
      if (lyType == null) {
        break missingId;
      }

      id = R.id.tb_01;
      UITableView tb01 = ViewBindings.findChildViewById(rootView, id);
      if (tb01 == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tv_type_value;
      TextView tvTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeValue == null) {
        break missingId;
      }

      // The cast of the root happens only here, after all lookups succeed, and throws
      // ClassCastException if the given view is not a CoordinatorLayout.
      return new AtySetP2pBinding((CoordinatorLayout) rootView, etId, etName, etSvr, ivId, ivName,
          ivSvr, lyAll, lyType, tb01, tvType, tvTypeValue);
    }
    // Turns the numeric ID into its full resource name, so a missing et_svr yields a message
    // ending in id/et_svr.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
