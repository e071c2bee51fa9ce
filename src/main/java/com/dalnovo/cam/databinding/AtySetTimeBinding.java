/*
 * Holds typed references to the views of the aty_set_time layout, built either by the inflate
 * methods from R.layout.aty_set_time or by bind on an existing root. bind looks up nine required
 * child ids in a fixed order and throws naming the first missing one. The root itself must be a
 * CoordinatorLayout and is exposed both by getRoot and as snackbarContainer.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.UITableView;

public final class AtySetTimeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout lyAll;

  @NonNull
  public final LinearLayout lyBgEnable;

  /**
   * pbSearch and progress are two different progress bar types, found under separate ids pb_search
   * and progress.
   */
  @NonNull
  public final CircularProgressBar pbSearch;

  @NonNull
  public final ProgressBar progress;

  /**
   * The root itself rather than a child; it is the same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final UITableView tb01;

  @NonNull
  public final Button timesetConfirm;

  @NonNull
  public final Button timesetSyncphone;

  @NonNull
  public final TextView tvNowLabel;

  @NonNull
  public final TextView tvNowValue;

  private AtySetTimeBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout lyAll,
      @NonNull LinearLayout lyBgEnable, @NonNull CircularProgressBar pbSearch,
      @NonNull ProgressBar progress, @NonNull CoordinatorLayout snackbarContainer,
      @NonNull UITableView tb01, @NonNull Button timesetConfirm, @NonNull Button timesetSyncphone,
      @NonNull TextView tvNowLabel, @NonNull TextView tvNowValue) {
    this.rootView = rootView;
    this.lyAll = lyAll;
    this.lyBgEnable = lyBgEnable;
    this.pbSearch = pbSearch;
    this.progress = progress;
    this.snackbarContainer = snackbarContainer;
    this.tb01 = tb01;
    this.timesetConfirm = timesetConfirm;
    this.timesetSyncphone = timesetSyncphone;
    this.tvNowLabel = tvNowLabel;
    this.tvNowValue = tvNowValue;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtySetTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtySetTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root rather than parent; attaching, if
    // requested, happens in the next step and needs a non-null parent.
    View root = inflater.inflate(R.layout.aty_set_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtySetTimeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the view being searched, so a break reports that one. For example, if tb_01
    // is absent, the block is left with id equal to R.id.tb_01, and the two buttons and two text
    // views after it are never searched.
    missingId: {
      id = R.id.ly_all;
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.ly_bg_enable;
      LinearLayout lyBgEnable = ViewBindings.findChildViewById(rootView, id);
      if (lyBgEnable == null) {
        break missingId;
      }

      id = R.id.pb_search;
      CircularProgressBar pbSearch = ViewBindings.findChildViewById(rootView, id);
      if (pbSearch == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root of another type throws ClassCastException here
      // only after ly_all through progress have all been found.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.tb_01;
      UITableView tb01 = ViewBindings.findChildViewById(rootView, id);
      if (tb01 == null) {
        break missingId;
      }

      id = R.id.timeset_confirm;
      Button timesetConfirm = ViewBindings.findChildViewById(rootView, id);
      if (timesetConfirm == null) {
        break missingId;
      }

      id = R.id.timeset_syncphone;
      Button timesetSyncphone = ViewBindings.findChildViewById(rootView, id);
      if (timesetSyncphone == null) {
        break missingId;
      }

      id = R.id.tv_now_label;
      TextView tvNowLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNowLabel == null) {
        break missingId;
      }

      id = R.id.tv_now_value;
      TextView tvNowValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNowValue == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast is repeated for rootView, so
      // it and snackbarContainer share one object.
      return new AtySetTimeBinding((CoordinatorLayout) rootView, lyAll, lyBgEnable, pbSearch,
          progress, snackbarContainer, tb01, timesetConfirm, timesetSyncphone, tvNowLabel,
          tvNowValue);
    }
    // Turns the remembered id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
