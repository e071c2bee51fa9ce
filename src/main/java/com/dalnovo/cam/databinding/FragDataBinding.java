/*
 * Binds the views of the frag_data layout to typed fields, so callers reach each child view
 * without looking it up themselves. A caller either inflates the layout through one of the two
 * inflate methods or passes an already inflated root to bind. Both paths end in bind, which
 * fetches each required child by its resource id. It stops and throws at the first id it cannot
 * find; otherwise it hands every view to the private constructor. The resulting object holds only
 * final references fixed at bind time, and getRoot exposes its LinearLayout root.
 */
package com.dalnovo.cam.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * bind's null checks.
 */
public final class FragDataBinding implements ViewBinding {
  /**
   * The root that was passed to bind, kept private and returned by getRoot; bind casts it to
   * LinearLayout, so a layout whose top element is another type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field below is final and non-null once construction finishes, because bind
   * reaches the constructor only after each lookup returned a view, so callers need no null
   * checks.
   */
  @NonNull
  public final ImageView btnTopEdit;

  @NonNull
  public final CircularProgressBar cpLoad;

  @NonNull
  public final ExpandableListView dataExlistPhotos;

  @NonNull
  public final ExpandableListView dataExlistVideos;

  @NonNull
  public final ImageView dataIvEmpty;

  @NonNull
  public final ImageView dataIvPlaystop;

  @NonNull
  public final ImageView dataIvVcheck;

  @NonNull
  public final ImageView dataIvVexpand;

  @NonNull
  public final LinearLayout dataLlAlbum;

  @NonNull
  public final RelativeLayout dataLlContent;

  @NonNull
  public final RelativeLayout dataLlEmpty;

  @NonNull
  public final LinearLayout dataLlPic;

  @NonNull
  public final LinearLayout dataLlStatus;

  @NonNull
  public final LinearLayout dataLlVhd;

  @NonNull
  public final RelativeLayout dataRlListwin;

  @NonNull
  public final RelativeLayout dataRlPlaywin;

  @NonNull
  public final TextView dataTvAlbum;

  @NonNull
  public final TextView dataTvEmpty;

  @NonNull
  public final TextView dataTvPic;

  @NonNull
  public final TextView dataTvVdate;

  @NonNull
  public final TextView dataTvVidtime;

  @NonNull
  public final TextView dataTvVtcount;

  @NonNull
  public final FrameLayout dividerTop;

  @NonNull
  public final LinearLayout fragdataRlCata;

  @NonNull
  public final ImageView imgPlayback;

  @NonNull
  public final LinearLayout layoutBatchData;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final RelativeLayout rlGroup;

  @NonNull
  public final RecyclerView rvAd;

  @NonNull
  public final TextView schextTvTips;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBottomStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * An OpenGL surface view; this binding only keeps the reference, so setting its renderer and
   * forwarding pause and resume stay with the caller.
   */
  @NonNull
  public final GLSurfaceView videos1Glsfv;

  /**
   * Only stores references; nothing is looked up or checked here, so the argument order must match
   * bind's call exactly, since swapping two parameters of the same type, such as two TextViews,
   * would compile and silently fill the wrong fields.
   */
  private FragDataBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnTopEdit,
      @NonNull CircularProgressBar cpLoad, @NonNull ExpandableListView dataExlistPhotos,
      @NonNull ExpandableListView dataExlistVideos, @NonNull ImageView dataIvEmpty,
      @NonNull ImageView dataIvPlaystop, @NonNull ImageView dataIvVcheck,
      @NonNull ImageView dataIvVexpand, @NonNull LinearLayout dataLlAlbum,
      @NonNull RelativeLayout dataLlContent, @NonNull RelativeLayout dataLlEmpty,
      @NonNull LinearLayout dataLlPic, @NonNull LinearLayout dataLlStatus,
      @NonNull LinearLayout dataLlVhd, @NonNull RelativeLayout dataRlListwin,
      @NonNull RelativeLayout dataRlPlaywin, @NonNull TextView dataTvAlbum,
      @NonNull TextView dataTvEmpty, @NonNull TextView dataTvPic, @NonNull TextView dataTvVdate,
      @NonNull TextView dataTvVidtime, @NonNull TextView dataTvVtcount,
      @NonNull FrameLayout dividerTop, @NonNull LinearLayout fragdataRlCata,
      @NonNull ImageView imgPlayback, @NonNull LinearLayout layoutBatchData,
      @NonNull LinearLayout llProgress, @NonNull RelativeLayout rlGroup, @NonNull RecyclerView rvAd,
      @NonNull TextView schextTvTips, @NonNull Toolbar toolbar, @NonNull TextView tvBottomStatus,
      @NonNull TextView tvTitle, @NonNull GLSurfaceView videos1Glsfv) {
    this.rootView = rootView;
    this.btnTopEdit = btnTopEdit;
    this.cpLoad = cpLoad;
    this.dataExlistPhotos = dataExlistPhotos;
    this.dataExlistVideos = dataExlistVideos;
    this.dataIvEmpty = dataIvEmpty;
    this.dataIvPlaystop = dataIvPlaystop;
    this.dataIvVcheck = dataIvVcheck;
    this.dataIvVexpand = dataIvVexpand;
    this.dataLlAlbum = dataLlAlbum;
    this.dataLlContent = dataLlContent;
    this.dataLlEmpty = dataLlEmpty;
    this.dataLlPic = dataLlPic;
    this.dataLlStatus = dataLlStatus;
    this.dataLlVhd = dataLlVhd;
    this.dataRlListwin = dataRlListwin;
    this.dataRlPlaywin = dataRlPlaywin;
    this.dataTvAlbum = dataTvAlbum;
    this.dataTvEmpty = dataTvEmpty;
    this.dataTvPic = dataTvPic;
    this.dataTvVdate = dataTvVdate;
    this.dataTvVidtime = dataTvVidtime;
    this.dataTvVtcount = dataTvVtcount;
    this.dividerTop = dividerTop;
    this.fragdataRlCata = fragdataRlCata;
    this.imgPlayback = imgPlayback;
    this.layoutBatchData = layoutBatchData;
    this.llProgress = llProgress;
    this.rlGroup = rlGroup;
    this.rvAd = rvAd;
    this.schextTvTips = schextTvTips;
    this.toolbar = toolbar;
    this.tvBottomStatus = tvBottomStatus;
    this.tvTitle = tvTitle;
    this.videos1Glsfv = videos1Glsfv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes attachToRoot false even when a parent is given: the parent still supplies layout
    // params for the root, but inflate then returns the root itself rather than the parent, which
    // is the view bind needs.
    View root = inflater.inflate(R.layout.frag_data, parent, false);
    // Attaching is done by hand afterwards; with attachToParent true the parent must not be null,
    // or addView is called on null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths funnel through bind, so a layout that lacks a required id fails at
    // inflation time rather than at a later field access.
    return bind(root);
  }

  /**
   * Also accepts a root inflated elsewhere. Worked case: if data_ll_empty is absent, the first ten
   * lookups succeed and the eleventh returns null and breaks out. id still holds
   * R.id.data_ll_empty, so the message ends in a name of the form package:id/data_ll_empty. Only
   * the first missing id is reported, because later ids are never looked up.
   */
  @NonNull
  public static FragDataBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Labelled block: any break skips the return at its end and falls through to the throw below,
    // so returning a binding is the only way to leave from inside the block.
    missingId: {
      id = R.id.btn_top_edit;
      // findChildViewById searches the views under rootView by id and casts the result to the
      // declared type; a missing view yields null, while a view of another class fails with a
      // ClassCastException at this assignment.
      ImageView btnTopEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnTopEdit == null) {
        break missingId;
      }

      id = R.id.cp_load;
      CircularProgressBar cpLoad = ViewBindings.findChildViewById(rootView, id);
      if (cpLoad == null) {
        break missingId;
      }

      id = R.id.data_exlist_photos;
      ExpandableListView dataExlistPhotos = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistPhotos == null) {
        break missingId;
      }

      id = R.id.data_exlist_videos;
      ExpandableListView dataExlistVideos = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistVideos == null) {
        break missingId;
      }

      id = R.id.data_iv_empty;
      ImageView dataIvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataIvEmpty == null) {
        break missingId;
      }

      id = R.id.data_iv_playstop;
      ImageView dataIvPlaystop = ViewBindings.findChildViewById(rootView, id);
      if (dataIvPlaystop == null) {
        break missingId;
      }

      id = R.id.data_iv_vcheck;
      ImageView dataIvVcheck = ViewBindings.findChildViewById(rootView, id);
      if (dataIvVcheck == null) {
        break missingId;
      }

      id = R.id.data_iv_vexpand;
      ImageView dataIvVexpand = ViewBindings.findChildViewById(rootView, id);
      if (dataIvVexpand == null) {
        break missingId;
      }

      id = R.id.data_ll_album;
      LinearLayout dataLlAlbum = ViewBindings.findChildViewById(rootView, id);
      if (dataLlAlbum == null) {
        break missingId;
      }

      id = R.id.data_ll_content;
      // Declared as a RelativeLayout, so the view carrying data_ll_content in the layout must be
      // one, whatever its name suggests.
      RelativeLayout dataLlContent = ViewBindings.findChildViewById(rootView, id);
      if (dataLlContent == null) {
        break missingId;
      }

      id = R.id.data_ll_empty;
      RelativeLayout dataLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataLlEmpty == null) {
        break missingId;
      }

      id = R.id.data_ll_pic;
      LinearLayout dataLlPic = ViewBindings.findChildViewById(rootView, id);
      if (dataLlPic == null) {
        break missingId;
      }

      id = R.id.data_ll_status;
      LinearLayout dataLlStatus = ViewBindings.findChildViewById(rootView, id);
      if (dataLlStatus == null) {
        break missingId;
      }

      id = R.id.data_ll_vhd;
      LinearLayout dataLlVhd = ViewBindings.findChildViewById(rootView, id);
      if (dataLlVhd == null) {
        break missingId;
      }

      id = R.id.data_rl_listwin;
      RelativeLayout dataRlListwin = ViewBindings.findChildViewById(rootView, id);
      if (dataRlListwin == null) {
        break missingId;
      }

      id = R.id.data_rl_playwin;
      RelativeLayout dataRlPlaywin = ViewBindings.findChildViewById(rootView, id);
      if (dataRlPlaywin == null) {
        break missingId;
      }

      id = R.id.data_tv_album;
      TextView dataTvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (dataTvAlbum == null) {
        break missingId;
      }

      id = R.id.data_tv_empty;
      TextView dataTvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataTvEmpty == null) {
        break missingId;
      }

      id = R.id.data_tv_pic;
      TextView dataTvPic = ViewBindings.findChildViewById(rootView, id);
      if (dataTvPic == null) {
        break missingId;
      }

      id = R.id.data_tv_vdate;
      TextView dataTvVdate = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVdate == null) {
        break missingId;
      }

      id = R.id.data_tv_vidtime;
      TextView dataTvVidtime = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVidtime == null) {
        break missingId;
      }

      id = R.id.data_tv_vtcount;
      TextView dataTvVtcount = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVtcount == null) {
        break missingId;
      }

      id = R.id.divider_top;
      FrameLayout dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.fragdata_rl_cata;
      LinearLayout fragdataRlCata = ViewBindings.findChildViewById(rootView, id);
      if (fragdataRlCata == null) {
        break missingId;
      }

      id = R.id.img_playback;
      ImageView imgPlayback = ViewBindings.findChildViewById(rootView, id);
      if (imgPlayback == null) {
        break missingId;
      }

      id = R.id.layout_batch_data;
      LinearLayout layoutBatchData = ViewBindings.findChildViewById(rootView, id);
      if (layoutBatchData == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.rl_group;
      RelativeLayout rlGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup == null) {
        break missingId;
      }

      id = R.id.rv_ad;
      RecyclerView rvAd = ViewBindings.findChildViewById(rootView, id);
      if (rvAd == null) {
        break missingId;
      }

      // The same id name is looked up in FragHomeDevBinding; each binding searches only under its
      // own root, so the two do not interfere.
      id = R.id.schext_tv_tips;
      TextView schextTvTips = ViewBindings.findChildViewById(rootView, id);
      if (schextTvTips == null) {
        break missingId;
      }

      // The lookup stays inside rootView, so a view with the id toolbar elsewhere in the window is
      // not picked up here.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_bottom_status;
      TextView tvBottomStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.videos1_glsfv;
      // The final lookup; once it passes, id is no longer read and every required view is known to
      // exist.
      GLSurfaceView videos1Glsfv = ViewBindings.findChildViewById(rootView, id);
      if (videos1Glsfv == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after every child has been found, so a
      // root of the wrong type surfaces as a ClassCastException rather than as the missing-view
      // message.
      return new FragDataBinding((LinearLayout) rootView, btnTopEdit, cpLoad, dataExlistPhotos,
          dataExlistVideos, dataIvEmpty, dataIvPlaystop, dataIvVcheck, dataIvVexpand,
          dataLlAlbum, dataLlContent, dataLlEmpty, dataLlPic, dataLlStatus, dataLlVhd,
          dataRlListwin, dataRlPlaywin, dataTvAlbum, dataTvEmpty, dataTvPic, dataTvVdate,
          dataTvVidtime, dataTvVtcount, dividerTop, fragdataRlCata, imgPlayback, layoutBatchData,
          llProgress, rlGroup, rvAd, schextTvTips, toolbar, tvBottomStatus, tvTitle, videos1Glsfv);
    }
    // Reached only through a break; getResourceName turns the last id assigned into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the inflated layout lacks a view this binding requires,
    // for example a layout resource for some configuration that omits one of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
