/*
 * Gives typed access to the views of the aty_timelapse_videos layout. inflate builds the view tree
 * and passes its root to bind. bind looks up 19 required descendants by id, one after another, and
 * builds the holder only when every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first id it could not find. The holder's public final fields and getRoot then stay
 * fixed for its lifetime, so callers read views from it rather than calling findViewById again.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.slidinglayout.SlidingLayout;

public final class AtyTimelapseVideosBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to CoordinatorLayout.
   * This works because bind casts the root to that type before it builds an instance.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox chkAll;

  @NonNull
  public final ImageView dataDel;

  @NonNull
  public final ImageView dataPlay;

  @NonNull
  public final RelativeLayout dataRlOpr;

  @NonNull
  public final ImageView dataShare;

  @NonNull
  public final LinearLayout lapsedLlLcl;

  @NonNull
  public final LinearLayout lapsedLlRmt;

  @NonNull
  public final RelativeLayout lapsedRlCata;

  @NonNull
  public final TextView lapsedTvLcl;

  @NonNull
  public final TextView lapsedTvRmt;

  @NonNull
  public final RelativeLayout lapsedentryLlData;

  @NonNull
  public final LinearLayout lapsedentryLlLocal;

  @NonNull
  public final LinearLayout lapsedentryLlPeer;

  @NonNull
  public final LinearLayout llStatusBottom;

  @NonNull
  public final SlidingLayout lyLsliding;

  @NonNull
  public final SlidingLayout lySliding;

  @NonNull
  public final RelativeLayout rlLive0;

  @NonNull
  public final RecyclerView rvLvideo;

  @NonNull
  public final RecyclerView rvPvideo;

  private AtyTimelapseVideosBinding(@NonNull CoordinatorLayout rootView, @NonNull CheckBox chkAll,
      @NonNull ImageView dataDel, @NonNull ImageView dataPlay, @NonNull RelativeLayout dataRlOpr,
      @NonNull ImageView dataShare, @NonNull LinearLayout lapsedLlLcl,
      @NonNull LinearLayout lapsedLlRmt, @NonNull RelativeLayout lapsedRlCata,
      @NonNull TextView lapsedTvLcl, @NonNull TextView lapsedTvRmt,
      @NonNull RelativeLayout lapsedentryLlData, @NonNull LinearLayout lapsedentryLlLocal,
      @NonNull LinearLayout lapsedentryLlPeer, @NonNull LinearLayout llStatusBottom,
      @NonNull SlidingLayout lyLsliding, @NonNull SlidingLayout lySliding,
      @NonNull RelativeLayout rlLive0, @NonNull RecyclerView rvLvideo,
      @NonNull RecyclerView rvPvideo) {
    this.rootView = rootView;
    this.chkAll = chkAll;
    this.dataDel = dataDel;
    this.dataPlay = dataPlay;
    this.dataRlOpr = dataRlOpr;
    this.dataShare = dataShare;
    this.lapsedLlLcl = lapsedLlLcl;
    this.lapsedLlRmt = lapsedLlRmt;
    this.lapsedRlCata = lapsedRlCata;
    this.lapsedTvLcl = lapsedTvLcl;
    this.lapsedTvRmt = lapsedTvRmt;
    this.lapsedentryLlData = lapsedentryLlData;
    this.lapsedentryLlLocal = lapsedentryLlLocal;
    this.lapsedentryLlPeer = lapsedentryLlPeer;
    this.llStatusBottom = llStatusBottom;
    this.lyLsliding = lyLsliding;
    this.lySliding = lySliding;
    this.rlLive0 = rlLive0;
    this.rvLvideo = rvLvideo;
    this.rvPvideo = rvPvideo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root gets no parent-derived layout params; the caller
   * attaches the result, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static AtyTimelapseVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyTimelapseVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attachToRoot flag is always false here because LayoutInflater returns the parent rather
    // than the inflated root when it attaches, and bind needs the layout's own root. Passing
    // parent still lets the root's layout params be built for that parent.
    View root = inflater.inflate(R.layout.aty_timelapse_videos, parent, false);
    // A true attachToParent needs a non-null parent, because the view is added with
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyTimelapseVideosBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id".
    int id;
    // The labelled block is a single exit for every failed lookup. Each step stores its id in "id"
    // before searching, so a break leaves the id of the view that was missing. For example, if
    // chk_all is found but data_del is not, the block exits with id == R.id.data_del and none of
    // the later lookups run.
    missingId: {
      id = R.id.chk_all;
      // ViewBindings.findChildViewById returns null when no descendant has the id. The result is
      // cast to the declared type when it is assigned, so a view of another class under this id
      // throws ClassCastException rather than breaking out.
      CheckBox chkAll = ViewBindings.findChildViewById(rootView, id);
      if (chkAll == null) {
        break missingId;
      }

      id = R.id.data_del;
      ImageView dataDel = ViewBindings.findChildViewById(rootView, id);
      if (dataDel == null) {
        break missingId;
      }

      id = R.id.data_play;
      ImageView dataPlay = ViewBindings.findChildViewById(rootView, id);
      if (dataPlay == null) {
        break missingId;
      }

      id = R.id.data_rl_opr;
      RelativeLayout dataRlOpr = ViewBindings.findChildViewById(rootView, id);
      if (dataRlOpr == null) {
        break missingId;
      }

      id = R.id.data_share;
      ImageView dataShare = ViewBindings.findChildViewById(rootView, id);
      if (dataShare == null) {
        break missingId;
      }

      id = R.id.lapsed_ll_lcl;
      LinearLayout lapsedLlLcl = ViewBindings.findChildViewById(rootView, id);
      if (lapsedLlLcl == null) {
        break missingId;
      }

      id = R.id.lapsed_ll_rmt;
      LinearLayout lapsedLlRmt = ViewBindings.findChildViewById(rootView, id);
      if (lapsedLlRmt == null) {
        break missingId;
      }

      id = R.id.lapsed_rl_cata;
      RelativeLayout lapsedRlCata = ViewBindings.findChildViewById(rootView, id);
      if (lapsedRlCata == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_lcl;
      TextView lapsedTvLcl = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvLcl == null) {
        break missingId;
      }

      id = R.id.lapsed_tv_rmt;
      TextView lapsedTvRmt = ViewBindings.findChildViewById(rootView, id);
      if (lapsedTvRmt == null) {
        break missingId;
      }

      id = R.id.lapsedentry_ll_data;
      RelativeLayout lapsedentryLlData = ViewBindings.findChildViewById(rootView, id);
      if (lapsedentryLlData == null) {
        break missingId;
      }

      id = R.id.lapsedentry_ll_local;
      LinearLayout lapsedentryLlLocal = ViewBindings.findChildViewById(rootView, id);
      if (lapsedentryLlLocal == null) {
        break missingId;
      }

      id = R.id.lapsedentry_ll_peer;
      LinearLayout lapsedentryLlPeer = ViewBindings.findChildViewById(rootView, id);
      if (lapsedentryLlPeer == null) {
        break missingId;
      }

      id = R.id.ll_status_bottom;
      LinearLayout llStatusBottom = ViewBindings.findChildViewById(rootView, id);
      if (llStatusBottom == null) {
        break missingId;
      }

      id = R.id.ly_lsliding;
      SlidingLayout lyLsliding = ViewBindings.findChildViewById(rootView, id);
      if (lyLsliding == null) {
        break missingId;
      }

      id = R.id.ly_sliding;
      SlidingLayout lySliding = ViewBindings.findChildViewById(rootView, id);
      if (lySliding == null) {
        break missingId;
      }

      id = R.id.rl_live0;
      RelativeLayout rlLive0 = ViewBindings.findChildViewById(rootView, id);
      if (rlLive0 == null) {
        break missingId;
      }

      id = R.id.rv_lvideo;
      RecyclerView rvLvideo = ViewBindings.findChildViewById(rootView, id);
      if (rvLvideo == null) {
        break missingId;
      }

      id = R.id.rv_pvideo;
      RecyclerView rvPvideo = ViewBindings.findChildViewById(rootView, id);
      if (rvPvideo == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout, because this cast throws ClassCastException
      // for any other root class.
      return new AtyTimelapseVideosBinding((CoordinatorLayout) rootView, chkAll, dataDel, dataPlay,
          dataRlOpr, dataShare, lapsedLlLcl, lapsedLlRmt, lapsedRlCata, lapsedTvLcl, lapsedTvRmt,
          lapsedentryLlData, lapsedentryLlLocal, lapsedentryLlPeer, llStatusBottom, lyLsliding,
          lySliding, rlLive0, rvLvideo, rvPvideo);
    }
    // getResourceName gives the full "package:type/entry" name, so the message reads like "Missing
    // required view with ID: com.dalnovo.cam:id/data_del". The local missingId and the block label
    // share a name but live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
