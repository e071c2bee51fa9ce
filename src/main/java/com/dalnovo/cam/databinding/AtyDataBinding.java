/*
 * Binds the views of the aty_data layout to typed final fields, so callers can reach them without
 * repeated lookups. A caller either inflates through one of the two inflate overloads, which both
 * end in bind, or calls bind on a tree that is already inflated. bind looks up each required child
 * by its R.id and builds an instance through the private constructor only when every lookup
 * succeeds. The root must be a CoordinatorLayout, because bind casts it to that type. A missing
 * view stops binding with a NullPointerException that names the first absent ID.
 */
package com.dalnovo.cam.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. The class is final and
 * its constructor private, so bind, directly or through inflate, is the only way to obtain an
 * instance.
 */
public final class AtyDataBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as CoordinatorLayout because bind
   * casts the inflated root to that type before constructing.
   */
  private final CoordinatorLayout rootView;

  /**
   * Each public view field is non-null in any instance, because bind returns nothing unless that
   * field's lookup succeeded. The fields are final, so a view swapped into the hierarchy later is
   * not reflected here.
   */
  public final LinearLayout adlayout;

  public final Button albumPhoto;

  public final Button albumVideo;

  public final Button btnTopEdit;

  /**
   * The type comes from an external progress-bar library but is looked up exactly like the
   * platform widgets. bind only checks that the view exists and sets nothing on it.
   */
  public final CircularProgressBar cpLoad;

  /**
   * The four ExpandableListView fields are separate views with distinct IDs. A layout change that
   * drops any one of them makes bind throw rather than leave that field null.
   */
  public final ExpandableListView dataExlistPhotos;

  public final ExpandableListView dataExlistPhotosrmt;

  public final ExpandableListView dataExlistVideos;

  public final ExpandableListView dataExlistVideosrmt;

  public final ImageView dataIvEmpty;

  public final ImageView dataIvEmptyrmt;

  public final ImageView dataIvPlaystop;

  public final ImageView dataIvVcheck;

  public final ImageView dataIvVcheckrmt;

  public final ImageView dataIvVexpand;

  public final ImageView dataIvVexpandrmt;

  public final LinearLayout dataLlAlbum;

  public final RelativeLayout dataLlContent;

  public final RelativeLayout dataLlEmpty;

  public final RelativeLayout dataLlEmptyrmt;

  public final LinearLayout dataLlStatus;

  public final LinearLayout dataLlVhd;

  public final LinearLayout dataLlVhdrmt;

  public final RelativeLayout dataRlListwin;

  public final RelativeLayout dataRlListwinrmt;

  public final RelativeLayout dataRlPlaywin;

  public final TextView dataTvAlbum;

  public final TextView dataTvEmpty;

  public final TextView dataTvEmptyrmnt;

  public final TextView dataTvVdate;

  public final TextView dataTvVdatermt;

  public final TextView dataTvVidtime;

  public final TextView dataTvVtcount;

  public final TextView dataTvVtcountrmt;

  /**
   * The three FrameLayout fields are bound like the rest; bind neither reads nor changes any of
   * their properties.
   */
  public final FrameLayout dividerTop;

  public final FrameLayout dividerToprmt;

  public final FrameLayout flBack;

  public final LinearLayout fragdataRlCata;

  public final ImageView imgPlayback;

  public final ImageView ivBack;

  public final LinearLayout layoutCataData;

  public final LinearLayout llProgress;

  public final RelativeLayout rlDataLocal;

  public final RelativeLayout rlGroup;

  public final RelativeLayout rlGrouprmt;

  public final Toolbar toolbar;

  public final TextView tvBottomStatus;

  /**
   * Found by the same lookup as the plain widgets. bind only locates this surface and does no GL
   * setup, so any renderer configuration happens outside this class.
   */
  public final GLSurfaceView videos1Glsfv;

  /**
   * Takes the root plus every looked-up view, in the order bind passes them. Because it is
   * private, it is reached only from bind after all lookups have succeeded, so no view argument is
   * null.
   */
  private AtyDataBinding(CoordinatorLayout rootView, LinearLayout adlayout, Button albumPhoto,
      Button albumVideo, Button btnTopEdit, CircularProgressBar cpLoad,
      ExpandableListView dataExlistPhotos, ExpandableListView dataExlistPhotosrmt,
      ExpandableListView dataExlistVideos, ExpandableListView dataExlistVideosrmt,
      ImageView dataIvEmpty, ImageView dataIvEmptyrmt, ImageView dataIvPlaystop,
      ImageView dataIvVcheck, ImageView dataIvVcheckrmt, ImageView dataIvVexpand,
      ImageView dataIvVexpandrmt, LinearLayout dataLlAlbum, RelativeLayout dataLlContent,
      RelativeLayout dataLlEmpty, RelativeLayout dataLlEmptyrmt, LinearLayout dataLlStatus,
      LinearLayout dataLlVhd, LinearLayout dataLlVhdrmt, RelativeLayout dataRlListwin,
      RelativeLayout dataRlListwinrmt, RelativeLayout dataRlPlaywin, TextView dataTvAlbum,
      TextView dataTvEmpty, TextView dataTvEmptyrmnt, TextView dataTvVdate, TextView dataTvVdatermt,
      TextView dataTvVidtime, TextView dataTvVtcount, TextView dataTvVtcountrmt,
      FrameLayout dividerTop, FrameLayout dividerToprmt, FrameLayout flBack,
      LinearLayout fragdataRlCata, ImageView imgPlayback, ImageView ivBack,
      LinearLayout layoutCataData, LinearLayout llProgress, RelativeLayout rlDataLocal,
      RelativeLayout rlGroup, RelativeLayout rlGrouprmt, Toolbar toolbar, TextView tvBottomStatus,
      GLSurfaceView videos1Glsfv) {
    // Plain assignments with no checks of their own; the non-null guarantee comes entirely from
    // bind.
    this.rootView = rootView;
    this.adlayout = adlayout;
    this.albumPhoto = albumPhoto;
    this.albumVideo = albumVideo;
    this.btnTopEdit = btnTopEdit;
    this.cpLoad = cpLoad;
    this.dataExlistPhotos = dataExlistPhotos;
    this.dataExlistPhotosrmt = dataExlistPhotosrmt;
    this.dataExlistVideos = dataExlistVideos;
    this.dataExlistVideosrmt = dataExlistVideosrmt;
    this.dataIvEmpty = dataIvEmpty;
    this.dataIvEmptyrmt = dataIvEmptyrmt;
    this.dataIvPlaystop = dataIvPlaystop;
    this.dataIvVcheck = dataIvVcheck;
    this.dataIvVcheckrmt = dataIvVcheckrmt;
    this.dataIvVexpand = dataIvVexpand;
    this.dataIvVexpandrmt = dataIvVexpandrmt;
    this.dataLlAlbum = dataLlAlbum;
    this.dataLlContent = dataLlContent;
    this.dataLlEmpty = dataLlEmpty;
    this.dataLlEmptyrmt = dataLlEmptyrmt;
    this.dataLlStatus = dataLlStatus;
    this.dataLlVhd = dataLlVhd;
    this.dataLlVhdrmt = dataLlVhdrmt;
    this.dataRlListwin = dataRlListwin;
    this.dataRlListwinrmt = dataRlListwinrmt;
    this.dataRlPlaywin = dataRlPlaywin;
    this.dataTvAlbum = dataTvAlbum;
    this.dataTvEmpty = dataTvEmpty;
    this.dataTvEmptyrmnt = dataTvEmptyrmnt;
    this.dataTvVdate = dataTvVdate;
    this.dataTvVdatermt = dataTvVdatermt;
    this.dataTvVidtime = dataTvVidtime;
    this.dataTvVtcount = dataTvVtcount;
    this.dataTvVtcountrmt = dataTvVtcountrmt;
    this.dividerTop = dividerTop;
    this.dividerToprmt = dividerToprmt;
    this.flBack = flBack;
    this.fragdataRlCata = fragdataRlCata;
    this.imgPlayback = imgPlayback;
    this.ivBack = ivBack;
    this.layoutCataData = layoutCataData;
    this.llProgress = llProgress;
    this.rlDataLocal = rlDataLocal;
    this.rlGroup = rlGroup;
    this.rlGrouprmt = rlGrouprmt;
    this.toolbar = toolbar;
    this.tvBottomStatus = tvBottomStatus;
    this.videos1Glsfv = videos1Glsfv;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The root is inflated detached and with no parent to supply layout
   * parameters, so the caller must attach it, for example by passing getRoot to setContentView.
   */
  public static AtyDataBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and then binds it. Passing false to inflate keeps the root out of the
   * parent even when attachToParent is true. The parent, if any, only supplies layout parameters,
   * and the explicit addView below does the attaching.
   */
  public static AtyDataBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.aty_data, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    // addView places the root after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, the exception is thrown
    // while the root is already inside the parent.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere. It performs the lookups in a fixed order and returns
   * only when every one of them succeeds.
   */
  public static AtyDataBinding bind(View rootView) {
    // Set before each lookup so that, on an early exit, it still holds the ID that failed and the
    // error message can name that view.
    int id;
    // A labelled block serves as a single failure exit. Any null lookup breaks out to the throw
    // below and skips the construction at the end, so no nested conditions are needed.
    missingId: {
      id = R.id.adlayout;
      // findChildViewById searches below rootView and yields null when no view has this ID. The
      // result is assigned to the declared type, so a view of an unrelated class under this ID
      // fails with a ClassCastException, not a null.
      LinearLayout adlayout = ViewBindings.findChildViewById(rootView, id);
      if (adlayout == null) {
        break missingId;
      }

      id = R.id.album_photo;
      Button albumPhoto = ViewBindings.findChildViewById(rootView, id);
      if (albumPhoto == null) {
        break missingId;
      }

      id = R.id.album_video;
      Button albumVideo = ViewBindings.findChildViewById(rootView, id);
      if (albumVideo == null) {
        break missingId;
      }

      id = R.id.btn_top_edit;
      Button btnTopEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnTopEdit == null) {
        break missingId;
      }

      id = R.id.cp_load;
      CircularProgressBar cpLoad = ViewBindings.findChildViewById(rootView, id);
      if (cpLoad == null) {
        break missingId;
      }

      // Shows the reporting order. If both this ID and a later one such as toolbar are absent,
      // only this one is named, because the break happens at the first null.
      id = R.id.data_exlist_photos;
      ExpandableListView dataExlistPhotos = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistPhotos == null) {
        break missingId;
      }

      id = R.id.data_exlist_photosrmt;
      ExpandableListView dataExlistPhotosrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistPhotosrmt == null) {
        break missingId;
      }

      id = R.id.data_exlist_videos;
      ExpandableListView dataExlistVideos = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistVideos == null) {
        break missingId;
      }

      id = R.id.data_exlist_videosrmt;
      ExpandableListView dataExlistVideosrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataExlistVideosrmt == null) {
        break missingId;
      }

      id = R.id.data_iv_empty;
      ImageView dataIvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataIvEmpty == null) {
        break missingId;
      }

      id = R.id.data_iv_emptyrmt;
      ImageView dataIvEmptyrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataIvEmptyrmt == null) {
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

      id = R.id.data_iv_vcheckrmt;
      ImageView dataIvVcheckrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataIvVcheckrmt == null) {
        break missingId;
      }

      id = R.id.data_iv_vexpand;
      ImageView dataIvVexpand = ViewBindings.findChildViewById(rootView, id);
      if (dataIvVexpand == null) {
        break missingId;
      }

      id = R.id.data_iv_vexpandrmt;
      ImageView dataIvVexpandrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataIvVexpandrmt == null) {
        break missingId;
      }

      id = R.id.data_ll_album;
      LinearLayout dataLlAlbum = ViewBindings.findChildViewById(rootView, id);
      if (dataLlAlbum == null) {
        break missingId;
      }

      id = R.id.data_ll_content;
      RelativeLayout dataLlContent = ViewBindings.findChildViewById(rootView, id);
      if (dataLlContent == null) {
        break missingId;
      }

      id = R.id.data_ll_empty;
      RelativeLayout dataLlEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dataLlEmpty == null) {
        break missingId;
      }

      id = R.id.data_ll_emptyrmt;
      RelativeLayout dataLlEmptyrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataLlEmptyrmt == null) {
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

      id = R.id.data_ll_vhdrmt;
      LinearLayout dataLlVhdrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataLlVhdrmt == null) {
        break missingId;
      }

      id = R.id.data_rl_listwin;
      RelativeLayout dataRlListwin = ViewBindings.findChildViewById(rootView, id);
      if (dataRlListwin == null) {
        break missingId;
      }

      id = R.id.data_rl_listwinrmt;
      RelativeLayout dataRlListwinrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataRlListwinrmt == null) {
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

      id = R.id.data_tv_emptyrmnt;
      TextView dataTvEmptyrmnt = ViewBindings.findChildViewById(rootView, id);
      if (dataTvEmptyrmnt == null) {
        break missingId;
      }

      id = R.id.data_tv_vdate;
      TextView dataTvVdate = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVdate == null) {
        break missingId;
      }

      id = R.id.data_tv_vdatermt;
      TextView dataTvVdatermt = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVdatermt == null) {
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

      id = R.id.data_tv_vtcountrmt;
      TextView dataTvVtcountrmt = ViewBindings.findChildViewById(rootView, id);
      if (dataTvVtcountrmt == null) {
        break missingId;
      }

      id = R.id.divider_top;
      FrameLayout dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.divider_toprmt;
      FrameLayout dividerToprmt = ViewBindings.findChildViewById(rootView, id);
      if (dividerToprmt == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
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

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_cata_data;
      LinearLayout layoutCataData = ViewBindings.findChildViewById(rootView, id);
      if (layoutCataData == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.rl_data_local;
      RelativeLayout rlDataLocal = ViewBindings.findChildViewById(rootView, id);
      if (rlDataLocal == null) {
        break missingId;
      }

      id = R.id.rl_group;
      RelativeLayout rlGroup = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup == null) {
        break missingId;
      }

      id = R.id.rl_grouprmt;
      RelativeLayout rlGrouprmt = ViewBindings.findChildViewById(rootView, id);
      if (rlGrouprmt == null) {
        break missingId;
      }

      // The view under R.id.toolbar must be the AndroidX appcompat Toolbar or a subclass of it. A
      // platform Toolbar under the same ID fails the assignment rather than returning null.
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

      // The last lookup; getting past it means every required view was found.
      id = R.id.videos1_glsfv;
      GLSurfaceView videos1Glsfv = ViewBindings.findChildViewById(rootView, id);
      if (videos1Glsfv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CoordinatorLayout. Any other root type throws
      // a ClassCastException here, even after all lookups have passed.
      return new AtyDataBinding((CoordinatorLayout) rootView, adlayout, albumPhoto, albumVideo,
          btnTopEdit, cpLoad, dataExlistPhotos, dataExlistPhotosrmt, dataExlistVideos,
          dataExlistVideosrmt, dataIvEmpty, dataIvEmptyrmt, dataIvPlaystop, dataIvVcheck,
          dataIvVcheckrmt, dataIvVexpand, dataIvVexpandrmt, dataLlAlbum, dataLlContent, dataLlEmpty,
          dataLlEmptyrmt, dataLlStatus, dataLlVhd, dataLlVhdrmt, dataRlListwin, dataRlListwinrmt,
          dataRlPlaywin, dataTvAlbum, dataTvEmpty, dataTvEmptyrmnt, dataTvVdate, dataTvVdatermt,
          dataTvVidtime, dataTvVtcount, dataTvVtcountrmt, dividerTop, dividerToprmt, flBack,
          fragdataRlCata, imgPlayback, ivBack, layoutCataData, llProgress, rlDataLocal, rlGroup,
          rlGrouprmt, toolbar, tvBottomStatus, videos1Glsfv);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name so the message is readable, and that name lookup runs only on this
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so callers never get a partly
    // bound instance. If the view with entry cp_load is missing, for example, the message ends in
    // id/cp_load after the package prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
