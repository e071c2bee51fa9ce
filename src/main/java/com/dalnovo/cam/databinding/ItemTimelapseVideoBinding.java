/*
 * Binds the item_timelapse_video layout, whose root is a FrameLayout, and exposes its fifteen
 * required descendants as final, typed fields. inflate builds the tree and calls bind. bind
 * resolves fourteen ids in a fixed order and takes itemContainer from the root itself partway
 * through. It calls the private constructor only when every lookup succeeds. The first missing id
 * stops the search and is reported by name in a NullPointerException. No later lookup is attempted
 * once one fails.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class ItemTimelapseVideoBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to FrameLayout. getRoot returns it, typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final FrameLayout bgItem;

  @NonNull
  public final CheckBox chkLabel;

  /**
   * Not a separate child: bind assigns the root itself here, so itemContainer and rootView are the
   * same object.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final TextView lapsedadptTvDurationlbl;

  @NonNull
  public final TextView lapsedadptTvDurationvar;

  @NonNull
  public final RelativeLayout mainContent;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final TextView tvLapsedl;

  @NonNull
  public final TextView tvLapsedv;

  @NonNull
  public final TextView tvSizel;

  @NonNull
  public final TextView tvSizev;

  @NonNull
  public final TextView tvStartl;

  @NonNull
  public final TextView tvStartv;

  /**
   * Private; bind supplies all sixteen arguments after each lookup has returned a view.
   */
  private ItemTimelapseVideoBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout actionContainer, @NonNull FrameLayout bgItem,
      @NonNull CheckBox chkLabel, @NonNull FrameLayout itemContainer, @NonNull ImageView ivBg,
      @NonNull TextView lapsedadptTvDurationlbl, @NonNull TextView lapsedadptTvDurationvar,
      @NonNull RelativeLayout mainContent, @NonNull RelativeLayout rlBg,
      @NonNull TextView tvLapsedl, @NonNull TextView tvLapsedv, @NonNull TextView tvSizel,
      @NonNull TextView tvSizev, @NonNull TextView tvStartl, @NonNull TextView tvStartv) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.bgItem = bgItem;
    this.chkLabel = chkLabel;
    this.itemContainer = itemContainer;
    this.ivBg = ivBg;
    this.lapsedadptTvDurationlbl = lapsedadptTvDurationlbl;
    this.lapsedadptTvDurationvar = lapsedadptTvDurationvar;
    this.mainContent = mainContent;
    this.rlBg = rlBg;
    this.tvLapsedl = tvLapsedl;
    this.tvLapsedv = tvLapsedv;
    this.tvSizel = tvSizel;
    this.tvSizev = tvSizev;
    this.tvStartl = tvStartl;
    this.tvStartv = tvStartv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelapseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). Without a container, the root's layout_ attributes
    // have nothing from which to build params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelapseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root, not the parent. parent is used
    // only to create fitting layout params.
    View root = inflater.inflate(R.layout.item_timelapse_video, parent, false);
    if (attachToParent) {
      // Attaching happens here instead, which needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelapseVideoBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup. Any break leaves it at the id that was not found, and the error
    // path reads it.
    int id;
    missingId: {
      id = R.id.action_container;
      // findChildViewById returns null when nothing under rootView has the id. Every lookup below
      // follows the same pattern, so the first null ends the search.
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.bg_item;
      FrameLayout bgItem = ViewBindings.findChildViewById(rootView, id);
      if (bgItem == null) {
        break missingId;
      }

      id = R.id.chk_label;
      CheckBox chkLabel = ViewBindings.findChildViewById(rootView, id);
      if (chkLabel == null) {
        break missingId;
      }

      // The root is used directly rather than looked up, so it never triggers the missing-id path.
      // A root of another type throws ClassCastException here, only after action_container,
      // bg_item and chk_label have been found.
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.lapsedadpt_tv_durationlbl;
      // The label and value views below are looked up in pairs, label before value, so a layout
      // missing both reports the label first.
      TextView lapsedadptTvDurationlbl = ViewBindings.findChildViewById(rootView, id);
      if (lapsedadptTvDurationlbl == null) {
        break missingId;
      }

      id = R.id.lapsedadpt_tv_durationvar;
      TextView lapsedadptTvDurationvar = ViewBindings.findChildViewById(rootView, id);
      if (lapsedadptTvDurationvar == null) {
        break missingId;
      }

      id = R.id.main_content;
      // main_content and rl_bg are both required RelativeLayouts. A view with either id but a
      // different type fails at this assignment's implicit cast.
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.rl_bg;
      RelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.tv_lapsedl;
      TextView tvLapsedl = ViewBindings.findChildViewById(rootView, id);
      if (tvLapsedl == null) {
        break missingId;
      }

      id = R.id.tv_lapsedv;
      TextView tvLapsedv = ViewBindings.findChildViewById(rootView, id);
      if (tvLapsedv == null) {
        break missingId;
      }

      id = R.id.tv_sizel;
      TextView tvSizel = ViewBindings.findChildViewById(rootView, id);
      if (tvSizel == null) {
        break missingId;
      }

      id = R.id.tv_sizev;
      TextView tvSizev = ViewBindings.findChildViewById(rootView, id);
      if (tvSizev == null) {
        break missingId;
      }

      id = R.id.tv_startl;
      TextView tvStartl = ViewBindings.findChildViewById(rootView, id);
      if (tvStartl == null) {
        break missingId;
      }

      id = R.id.tv_startv;
      TextView tvStartv = ViewBindings.findChildViewById(rootView, id);
      if (tvStartv == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The FrameLayout cast repeats the one made
      // for itemContainer, so it succeeds whenever the earlier cast did.
      return new ItemTimelapseVideoBinding((FrameLayout) rootView, actionContainer, bgItem, chkLabel,
          itemContainer, ivBg, lapsedadptTvDurationlbl, lapsedadptTvDurationvar, mainContent, rlBg,
          tvLapsedl, tvLapsedv, tvSizel, tvSizev, tvStartl, tvStartv);
    }
    // For example, a layout lacking iv_bg and tv_startv stops at iv_bg, the earlier of the two,
    // and the message names iv_bg only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
