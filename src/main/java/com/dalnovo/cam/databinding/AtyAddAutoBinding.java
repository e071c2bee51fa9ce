/*
 * Binds the aty_add_auto layout: eighteen required children under a CoordinatorLayout root, each
 * held in a final field for typed access. Both inflate overloads inflate the same layout
 * unattached, optionally add it to a parent, and pass the root to bind. bind is also usable on its
 * own for a root inflated elsewhere. It walks the children in a fixed order and builds the
 * instance only when every one is present. Otherwise it throws with the resource name of the first
 * missing id, so no partly filled binding is ever returned.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.slidinglayout.SlidingLayout;

public final class AtyAddAutoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button addsearchConfirm;

  @NonNull
  public final LinearLayout adlayout;

  @NonNull
  public final RelativeLayout devsearchRlLst;

  @NonNull
  public final ImageView emptyIvTips;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final Button ivRefresh;

  @NonNull
  public final RelativeLayout llList;

  @NonNull
  public final ListView lvDev;

  @NonNull
  public final RelativeLayout lyAll;

  @NonNull
  public final LinearLayout lyBgEnable;

  @NonNull
  public final RelativeLayout lyEmpty;

  @NonNull
  public final SlidingLayout lyList;

  @NonNull
  public final CircularProgressBar pbSearch;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments arrive in the order bind found them. Several parameters share a type, such as
   * Buttons, ImageViews, RelativeLayouts and TextViews, so the compiler would not catch a swapped
   * pair.
   */
  private AtyAddAutoBinding(@NonNull CoordinatorLayout rootView, @NonNull Button addsearchConfirm,
      @NonNull LinearLayout adlayout, @NonNull RelativeLayout devsearchRlLst,
      @NonNull ImageView emptyIvTips, @NonNull FrameLayout flBack, @NonNull ImageView ivBack,
      @NonNull Button ivRefresh, @NonNull RelativeLayout llList, @NonNull ListView lvDev,
      @NonNull RelativeLayout lyAll, @NonNull LinearLayout lyBgEnable,
      @NonNull RelativeLayout lyEmpty, @NonNull SlidingLayout lyList,
      @NonNull CircularProgressBar pbSearch, @NonNull ProgressBar progress,
      @NonNull Toolbar toolbar, @NonNull TextView tvEmpty, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addsearchConfirm = addsearchConfirm;
    this.adlayout = adlayout;
    this.devsearchRlLst = devsearchRlLst;
    this.emptyIvTips = emptyIvTips;
    this.flBack = flBack;
    this.ivBack = ivBack;
    this.ivRefresh = ivRefresh;
    this.llList = llList;
    this.lvDev = lvDev;
    this.lyAll = lyAll;
    this.lyBgEnable = lyBgEnable;
    this.lyEmpty = lyEmpty;
    this.lyList = lyList;
    this.pbSearch = pbSearch;
    this.progress = progress;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyAddAutoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent with no attaching; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyAddAutoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for the root's layout params during inflation. Adding
    // to it happens on the next lines, and only if requested. A true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.aty_add_auto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyAddAutoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.addsearch_confirm;
      // The generic lookup is cast to the local's declared type. A view under this id that is not
      // a Button throws ClassCastException rather than breaking out.
      Button addsearchConfirm = ViewBindings.findChildViewById(rootView, id);
      if (addsearchConfirm == null) {
        break missingId;
      }

      id = R.id.adlayout;
      LinearLayout adlayout = ViewBindings.findChildViewById(rootView, id);
      if (adlayout == null) {
        break missingId;
      }

      id = R.id.devsearch_rl_lst;
      RelativeLayout devsearchRlLst = ViewBindings.findChildViewById(rootView, id);
      if (devsearchRlLst == null) {
        break missingId;
      }

      id = R.id.empty_iv_tips;
      ImageView emptyIvTips = ViewBindings.findChildViewById(rootView, id);
      if (emptyIvTips == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      Button ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_list;
      RelativeLayout llList = ViewBindings.findChildViewById(rootView, id);
      if (llList == null) {
        break missingId;
      }

      id = R.id.lv_dev;
      ListView lvDev = ViewBindings.findChildViewById(rootView, id);
      if (lvDev == null) {
        break missingId;
      }

      id = R.id.ly_all;
      // The type here is RelativeLayout, not the LinearLayout used for the same id name in
      // AtyAddApconnBinding; only this layout's view has to match.
      RelativeLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      id = R.id.ly_bg_enable;
      LinearLayout lyBgEnable = ViewBindings.findChildViewById(rootView, id);
      if (lyBgEnable == null) {
        break missingId;
      }

      id = R.id.ly_empty;
      RelativeLayout lyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (lyEmpty == null) {
        break missingId;
      }

      id = R.id.ly_list;
      SlidingLayout lyList = ViewBindings.findChildViewById(rootView, id);
      if (lyList == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eighteen lookups succeeded to get here. The root must also be a CoordinatorLayout, or
      // this cast throws ClassCastException.
      return new AtyAddAutoBinding((CoordinatorLayout) rootView, addsearchConfirm, adlayout,
          devsearchRlLst, emptyIvTips, flBack, ivBack, ivRefresh, llList, lvDev, lyAll, lyBgEnable,
          lyEmpty, lyList, pbSearch, progress, toolbar, tvEmpty, tvTitle);
    }
    // Only the first absent id in lookup order is reported. For example, if progress is missing
    // and toolbar is too, the message names progress, because the break happens before toolbar is
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
