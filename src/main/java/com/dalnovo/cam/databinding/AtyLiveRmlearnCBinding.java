/*
 * Binds the views of the layout R.layout.aty_live_rmlearn_c to typed final fields, so callers can
 * reach every child without their own findViewById calls. Both inflate overloads build the view
 * tree and pass its root to bind. bind looks up each child by id, stops at the first one that is
 * absent, and calls the private constructor only when all are found. An instance therefore always
 * holds non-null references to the root CoordinatorLayout and to every listed child, and the
 * fields never change after construction.
 */
package com.dalnovo.cam.databinding;

import android.opengl.GLSurfaceView;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.dalnovo.cam.utils.CamTextureView;
import com.dalnovo.cam.utils.MjpegView;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XRelativeLayout;

/**
 * The constructor is private and only bind calls it, so any instance proves that every lookup in
 * bind succeeded against one view tree.
 */
public final class AtyLiveRmlearnCBinding implements ViewBinding {

  /**
   * This is the exact view passed to bind, cast to CoordinatorLayout. It is private and exposed
   * only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is set once in the constructor to the child found under the root by the
   * matching R.id. The declared type must match the view class the layout uses for that id, or
   * bind fails when it assigns the lookup result.
   */
  @NonNull
  public final LinearLayout learncAtySwitch;

  @NonNull
  public final GLSurfaceView learncH26xview;

  @NonNull
  public final ImageView learncIvFlash;

  @NonNull
  public final ImageView learncIvImgswitch;

  @NonNull
  public final ImageView learncIvLapsed;

  @NonNull
  public final ImageView learncIvPos;

  @NonNull
  public final ImageView learncIvRotate;

  @NonNull
  public final ImageView learncIvSensor;

  @NonNull
  public final ImageView learncIvSenstoggle;

  @NonNull
  public final ImageView learncIvSize;

  @NonNull
  public final ImageView learncIvSnapshot;

  @NonNull
  public final ImageView learncIvTimed;

  @NonNull
  public final ImageView learncIvTrack;

  /**
   * The layout must use XRelativeLayout, or a subclass, for learnc_ll_allvideo. The field name's
   * prefix does not constrain the type.
   */
  @NonNull
  public final XRelativeLayout learncLlAllvideo;

  /**
   * The declared type is RelativeLayout. The layout's view for learnc_ll_inf has to be a
   * RelativeLayout whatever the prefix of the name.
   */
  @NonNull
  public final RelativeLayout learncLlInf;

  @NonNull
  public final LinearLayout learncLlLocalrec;

  @NonNull
  public final LinearLayout learncLlOpr;

  @NonNull
  public final LinearLayout learncLlPeerrec;

  @NonNull
  public final CircularProgressBar learncLoad;

  @NonNull
  public final CamTextureView learncLocalVideo;

  @NonNull
  public final FrameLayout learncLyFlash;

  @NonNull
  public final FrameLayout learncLyImgswitch;

  @NonNull
  public final FrameLayout learncLyPos;

  @NonNull
  public final FrameLayout learncLyRotate;

  @NonNull
  public final FrameLayout learncLySenstoggle;

  @NonNull
  public final FrameLayout learncLySize;

  @NonNull
  public final MjpegView learncMjpgview;

  @NonNull
  public final LinearLayout learncProgress;

  @NonNull
  public final RelativeLayout learncRlHangup;

  /**
   * The declared type is LinearLayout, so learnc_rl_opr must be a LinearLayout in the layout even
   * though it shares the rl prefix with the RelativeLayout fields around it.
   */
  @NonNull
  public final LinearLayout learncRlOpr;

  @NonNull
  public final RelativeLayout learncRlPlaywin;

  @NonNull
  public final TextView learncTvLapsed;

  @NonNull
  public final TextView learncTvLocalrec;

  @NonNull
  public final TextView learncTvPeerrec;

  @NonNull
  public final TextView learncTvSensor;

  @NonNull
  public final TextView learncTvTimed;

  @NonNull
  public final TextView learncTvTrack;

  @NonNull
  public final LinearLayout llStatusBottom;

  @NonNull
  public final LinearLayout lyAll;

  /**
   * No null checks are made here because bind has already checked every argument. The parameter
   * order must match the call in bind exactly. Many parameters share a type, such as the
   * ImageViews and FrameLayouts, so swapping two of them still compiles but wires a field to the
   * wrong view.
   */
  private AtyLiveRmlearnCBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout learncAtySwitch, @NonNull GLSurfaceView learncH26xview,
      @NonNull ImageView learncIvFlash, @NonNull ImageView learncIvImgswitch,
      @NonNull ImageView learncIvLapsed, @NonNull ImageView learncIvPos,
      @NonNull ImageView learncIvRotate, @NonNull ImageView learncIvSensor,
      @NonNull ImageView learncIvSenstoggle, @NonNull ImageView learncIvSize,
      @NonNull ImageView learncIvSnapshot, @NonNull ImageView learncIvTimed,
      @NonNull ImageView learncIvTrack, @NonNull XRelativeLayout learncLlAllvideo,
      @NonNull RelativeLayout learncLlInf, @NonNull LinearLayout learncLlLocalrec,
      @NonNull LinearLayout learncLlOpr, @NonNull LinearLayout learncLlPeerrec,
      @NonNull CircularProgressBar learncLoad, @NonNull CamTextureView learncLocalVideo,
      @NonNull FrameLayout learncLyFlash, @NonNull FrameLayout learncLyImgswitch,
      @NonNull FrameLayout learncLyPos, @NonNull FrameLayout learncLyRotate,
      @NonNull FrameLayout learncLySenstoggle, @NonNull FrameLayout learncLySize,
      @NonNull MjpegView learncMjpgview, @NonNull LinearLayout learncProgress,
      @NonNull RelativeLayout learncRlHangup, @NonNull LinearLayout learncRlOpr,
      @NonNull RelativeLayout learncRlPlaywin, @NonNull TextView learncTvLapsed,
      @NonNull TextView learncTvLocalrec, @NonNull TextView learncTvPeerrec,
      @NonNull TextView learncTvSensor, @NonNull TextView learncTvTimed,
      @NonNull TextView learncTvTrack, @NonNull LinearLayout llStatusBottom,
      @NonNull LinearLayout lyAll) {
    this.rootView = rootView;
    this.learncAtySwitch = learncAtySwitch;
    this.learncH26xview = learncH26xview;
    this.learncIvFlash = learncIvFlash;
    this.learncIvImgswitch = learncIvImgswitch;
    this.learncIvLapsed = learncIvLapsed;
    this.learncIvPos = learncIvPos;
    this.learncIvRotate = learncIvRotate;
    this.learncIvSensor = learncIvSensor;
    this.learncIvSenstoggle = learncIvSenstoggle;
    this.learncIvSize = learncIvSize;
    this.learncIvSnapshot = learncIvSnapshot;
    this.learncIvTimed = learncIvTimed;
    this.learncIvTrack = learncIvTrack;
    this.learncLlAllvideo = learncLlAllvideo;
    this.learncLlInf = learncLlInf;
    this.learncLlLocalrec = learncLlLocalrec;
    this.learncLlOpr = learncLlOpr;
    this.learncLlPeerrec = learncLlPeerrec;
    this.learncLoad = learncLoad;
    this.learncLocalVideo = learncLocalVideo;
    this.learncLyFlash = learncLyFlash;
    this.learncLyImgswitch = learncLyImgswitch;
    this.learncLyPos = learncLyPos;
    this.learncLyRotate = learncLyRotate;
    this.learncLySenstoggle = learncLySenstoggle;
    this.learncLySize = learncLySize;
    this.learncMjpgview = learncMjpgview;
    this.learncProgress = learncProgress;
    this.learncRlHangup = learncRlHangup;
    this.learncRlOpr = learncRlOpr;
    this.learncRlPlaywin = learncRlPlaywin;
    this.learncTvLapsed = learncTvLapsed;
    this.learncTvLocalrec = learncTvLocalrec;
    this.learncTvPeerrec = learncTvPeerrec;
    this.learncTvSensor = learncTvSensor;
    this.learncTvTimed = learncTvTimed;
    this.learncTvTrack = learncTvTrack;
    this.llStatusBottom = llStatusBottom;
    this.lyAll = lyAll;
  }

  /**
   * Returns the same root instance on every call, with the type narrowed to CoordinatorLayout from
   * the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes from the XML have no parent to
   * resolve LayoutParams against. The result suits calls such as setContentView that supply their
   * own params.
   */
  @NonNull
  public static AtyLiveRmlearnCBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyLiveRmlearnCBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true. With attachToRoot true, inflate
    // would return the parent instead of the layout's root, and bind needs the root. parent is
    // still passed so the root's LayoutParams are built for that parent type.
    View root = inflater.inflate(R.layout.aty_live_rmlearn_c, parent, false);
    // Precondition: parent may be null only when attachToParent is false. With a null parent and
    // true, addView is called on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so a failed lookup in bind throws while the view is
    // already a child of parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout. Lookups search below it, and the final cast requires
   * it to be a CoordinatorLayout.
   */
  @NonNull
  public static AtyLiveRmlearnCBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block ends in a return, so the code after it runs only when a break leaves the
    // block. Every break means one lookup returned null.
    missingId: {
      // The lookup order fixes which id gets reported when several are missing. For example, if
      // both learnc_iv_flash and ly_all are absent, the flash lookup breaks first and the message
      // names learnc_iv_flash.
      id = R.id.learnc_aty_switch;
      LinearLayout learncAtySwitch = ViewBindings.findChildViewById(rootView, id);
      // A null result means no view below rootView carries this id. A view that exists with
      // another id still yields null here.
      if (learncAtySwitch == null) {
        break missingId;
      }

      id = R.id.learnc_h26xview;
      GLSurfaceView learncH26xview = ViewBindings.findChildViewById(rootView, id);
      if (learncH26xview == null) {
        break missingId;
      }

      id = R.id.learnc_iv_flash;
      ImageView learncIvFlash = ViewBindings.findChildViewById(rootView, id);
      if (learncIvFlash == null) {
        break missingId;
      }

      id = R.id.learnc_iv_imgswitch;
      ImageView learncIvImgswitch = ViewBindings.findChildViewById(rootView, id);
      if (learncIvImgswitch == null) {
        break missingId;
      }

      id = R.id.learnc_iv_lapsed;
      ImageView learncIvLapsed = ViewBindings.findChildViewById(rootView, id);
      if (learncIvLapsed == null) {
        break missingId;
      }

      id = R.id.learnc_iv_pos;
      ImageView learncIvPos = ViewBindings.findChildViewById(rootView, id);
      if (learncIvPos == null) {
        break missingId;
      }

      id = R.id.learnc_iv_rotate;
      ImageView learncIvRotate = ViewBindings.findChildViewById(rootView, id);
      if (learncIvRotate == null) {
        break missingId;
      }

      id = R.id.learnc_iv_sensor;
      ImageView learncIvSensor = ViewBindings.findChildViewById(rootView, id);
      if (learncIvSensor == null) {
        break missingId;
      }

      id = R.id.learnc_iv_senstoggle;
      ImageView learncIvSenstoggle = ViewBindings.findChildViewById(rootView, id);
      if (learncIvSenstoggle == null) {
        break missingId;
      }

      id = R.id.learnc_iv_size;
      ImageView learncIvSize = ViewBindings.findChildViewById(rootView, id);
      if (learncIvSize == null) {
        break missingId;
      }

      id = R.id.learnc_iv_snapshot;
      ImageView learncIvSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (learncIvSnapshot == null) {
        break missingId;
      }

      id = R.id.learnc_iv_timed;
      ImageView learncIvTimed = ViewBindings.findChildViewById(rootView, id);
      if (learncIvTimed == null) {
        break missingId;
      }

      id = R.id.learnc_iv_track;
      ImageView learncIvTrack = ViewBindings.findChildViewById(rootView, id);
      if (learncIvTrack == null) {
        break missingId;
      }

      id = R.id.learnc_ll_allvideo;
      // findChildViewById returns a generic type that is inferred from this declaration. A view of
      // an unrelated class under this id therefore throws ClassCastException on assignment instead
      // of producing null and the missing-view message.
      XRelativeLayout learncLlAllvideo = ViewBindings.findChildViewById(rootView, id);
      if (learncLlAllvideo == null) {
        break missingId;
      }

      id = R.id.learnc_ll_inf;
      RelativeLayout learncLlInf = ViewBindings.findChildViewById(rootView, id);
      if (learncLlInf == null) {
        break missingId;
      }

      id = R.id.learnc_ll_localrec;
      LinearLayout learncLlLocalrec = ViewBindings.findChildViewById(rootView, id);
      if (learncLlLocalrec == null) {
        break missingId;
      }

      id = R.id.learnc_ll_opr;
      LinearLayout learncLlOpr = ViewBindings.findChildViewById(rootView, id);
      if (learncLlOpr == null) {
        break missingId;
      }

      id = R.id.learnc_ll_peerrec;
      LinearLayout learncLlPeerrec = ViewBindings.findChildViewById(rootView, id);
      if (learncLlPeerrec == null) {
        break missingId;
      }

      id = R.id.learnc_load;
      CircularProgressBar learncLoad = ViewBindings.findChildViewById(rootView, id);
      if (learncLoad == null) {
        break missingId;
      }

      id = R.id.learnc_local_video;
      // The same type rule holds for the two custom view classes here and at learnc_mjpgview. The
      // layout must declare CamTextureView and MjpegView, or subclasses of them, for these ids.
      CamTextureView learncLocalVideo = ViewBindings.findChildViewById(rootView, id);
      if (learncLocalVideo == null) {
        break missingId;
      }

      id = R.id.learnc_ly_flash;
      FrameLayout learncLyFlash = ViewBindings.findChildViewById(rootView, id);
      if (learncLyFlash == null) {
        break missingId;
      }

      id = R.id.learnc_ly_imgswitch;
      FrameLayout learncLyImgswitch = ViewBindings.findChildViewById(rootView, id);
      if (learncLyImgswitch == null) {
        break missingId;
      }

      id = R.id.learnc_ly_pos;
      FrameLayout learncLyPos = ViewBindings.findChildViewById(rootView, id);
      if (learncLyPos == null) {
        break missingId;
      }

      id = R.id.learnc_ly_rotate;
      FrameLayout learncLyRotate = ViewBindings.findChildViewById(rootView, id);
      if (learncLyRotate == null) {
        break missingId;
      }

      id = R.id.learnc_ly_senstoggle;
      FrameLayout learncLySenstoggle = ViewBindings.findChildViewById(rootView, id);
      if (learncLySenstoggle == null) {
        break missingId;
      }

      id = R.id.learnc_ly_size;
      FrameLayout learncLySize = ViewBindings.findChildViewById(rootView, id);
      if (learncLySize == null) {
        break missingId;
      }

      id = R.id.learnc_mjpgview;
      MjpegView learncMjpgview = ViewBindings.findChildViewById(rootView, id);
      if (learncMjpgview == null) {
        break missingId;
      }

      id = R.id.learnc_progress;
      LinearLayout learncProgress = ViewBindings.findChildViewById(rootView, id);
      if (learncProgress == null) {
        break missingId;
      }

      id = R.id.learnc_rl_hangup;
      RelativeLayout learncRlHangup = ViewBindings.findChildViewById(rootView, id);
      if (learncRlHangup == null) {
        break missingId;
      }

      id = R.id.learnc_rl_opr;
      LinearLayout learncRlOpr = ViewBindings.findChildViewById(rootView, id);
      if (learncRlOpr == null) {
        break missingId;
      }

      id = R.id.learnc_rl_playwin;
      RelativeLayout learncRlPlaywin = ViewBindings.findChildViewById(rootView, id);
      if (learncRlPlaywin == null) {
        break missingId;
      }

      id = R.id.learnc_tv_lapsed;
      TextView learncTvLapsed = ViewBindings.findChildViewById(rootView, id);
      if (learncTvLapsed == null) {
        break missingId;
      }

      id = R.id.learnc_tv_localrec;
      TextView learncTvLocalrec = ViewBindings.findChildViewById(rootView, id);
      if (learncTvLocalrec == null) {
        break missingId;
      }

      id = R.id.learnc_tv_peerrec;
      TextView learncTvPeerrec = ViewBindings.findChildViewById(rootView, id);
      if (learncTvPeerrec == null) {
        break missingId;
      }

      id = R.id.learnc_tv_sensor;
      TextView learncTvSensor = ViewBindings.findChildViewById(rootView, id);
      if (learncTvSensor == null) {
        break missingId;
      }

      id = R.id.learnc_tv_timed;
      TextView learncTvTimed = ViewBindings.findChildViewById(rootView, id);
      if (learncTvTimed == null) {
        break missingId;
      }

      id = R.id.learnc_tv_track;
      TextView learncTvTrack = ViewBindings.findChildViewById(rootView, id);
      if (learncTvTrack == null) {
        break missingId;
      }

      id = R.id.ll_status_bottom;
      LinearLayout llStatusBottom = ViewBindings.findChildViewById(rootView, id);
      if (llStatusBottom == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all the local variables in this
      // block are non-null, which is the constructor's precondition.
      id = R.id.ly_all;
      LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
      if (lyAll == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after every child lookup has succeeded. A root of
      // another class therefore fails with ClassCastException, not with the missing-view
      // NullPointerException.
      return new AtyLiveRmlearnCBinding((CoordinatorLayout) rootView, learncAtySwitch,
          learncH26xview, learncIvFlash, learncIvImgswitch, learncIvLapsed, learncIvPos,
          learncIvRotate, learncIvSensor, learncIvSenstoggle, learncIvSize, learncIvSnapshot,
          learncIvTimed, learncIvTrack, learncLlAllvideo, learncLlInf, learncLlLocalrec,
          learncLlOpr, learncLlPeerrec, learncLoad, learncLocalVideo, learncLyFlash,
          learncLyImgswitch, learncLyPos, learncLyRotate, learncLySenstoggle, learncLySize,
          learncMjpgview, learncProgress, learncRlHangup, learncRlOpr, learncRlPlaywin,
          learncTvLapsed, learncTvLocalrec, learncTvPeerrec, learncTvSensor, learncTvTimed,
          learncTvTrack, llStatusBottom, lyAll);
    }
    // id still holds the last value tried, which is the one whose lookup returned null.
    // getResourceName turns it into a "package:type/name" string, for example
    // "com.dalnovo.cam:id/learnc_aty_switch".
    String missingId = rootView.getResources().getResourceName(id);
    // The local named missingId does not clash with the block label of the same name, because Java
    // keeps labels and variables in separate namespaces. The exception reports only the first
    // missing id, so fixing one id can expose the next on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
