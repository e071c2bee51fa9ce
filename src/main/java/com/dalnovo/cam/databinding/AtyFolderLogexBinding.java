/*
 * Gives typed access to the views of the aty_folder_logex layout by keeping each required child
 * view in a final field. Either inflate method builds the view tree from that layout and passes
 * its root to bind, or a caller can pass an already inflated tree to bind directly. bind looks up
 * the ten children by id in a fixed order and builds the object only when every lookup succeeds,
 * so no field is ever null. The root itself must be a CoordinatorLayout.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class AtyFolderLogexBinding implements ViewBinding {
  /**
   * Root of the bound tree; kept private and exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox chkAlarm;

  @NonNull
  public final CheckBox chkOther;

  @NonNull
  public final CheckBox chkSession;

  @NonNull
  public final CheckBox chkSys;

  @NonNull
  public final ExpandableListView listNlog;

  @NonNull
  public final LinearLayout llPrompts;

  @NonNull
  public final LinearLayout llStatusBottom;

  @NonNull
  public final ListView lvPrompts;

  @NonNull
  public final RelativeLayout lyLogs;

  @NonNull
  public final LinearLayout rlTop;

  private AtyFolderLogexBinding(@NonNull CoordinatorLayout rootView, @NonNull CheckBox chkAlarm,
      @NonNull CheckBox chkOther, @NonNull CheckBox chkSession, @NonNull CheckBox chkSys,
      @NonNull ExpandableListView listNlog, @NonNull LinearLayout llPrompts,
      @NonNull LinearLayout llStatusBottom, @NonNull ListView lvPrompts,
      @NonNull RelativeLayout lyLogs, @NonNull LinearLayout rlTop) {
    this.rootView = rootView;
    this.chkAlarm = chkAlarm;
    this.chkOther = chkOther;
    this.chkSession = chkSession;
    this.chkSys = chkSys;
    this.listNlog = listNlog;
    this.llPrompts = llPrompts;
    this.llStatusBottom = llStatusBottom;
    this.lvPrompts = lvPrompts;
    this.lyLogs = lyLogs;
    this.rlTop = rlTop;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyFolderLogexBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container from which to build layout params, so the
    // root's layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyFolderLogexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so parent only supplies layout params. Attaching happens
    // below, and only on request. Passing true with a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.aty_folder_logex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyFolderLogexBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the first view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labeled block, and control skips the return. The object
    // is therefore built only when all ten views exist.
    missingId: {
      id = R.id.chk_alarm;
      CheckBox chkAlarm = ViewBindings.findChildViewById(rootView, id);
      if (chkAlarm == null) {
        break missingId;
      }

      id = R.id.chk_other;
      CheckBox chkOther = ViewBindings.findChildViewById(rootView, id);
      if (chkOther == null) {
        break missingId;
      }

      id = R.id.chk_session;
      CheckBox chkSession = ViewBindings.findChildViewById(rootView, id);
      if (chkSession == null) {
        break missingId;
      }

      id = R.id.chk_sys;
      CheckBox chkSys = ViewBindings.findChildViewById(rootView, id);
      if (chkSys == null) {
        break missingId;
      }

      id = R.id.list_nlog;
      ExpandableListView listNlog = ViewBindings.findChildViewById(rootView, id);
      if (listNlog == null) {
        break missingId;
      }

      id = R.id.ll_prompts;
      LinearLayout llPrompts = ViewBindings.findChildViewById(rootView, id);
      if (llPrompts == null) {
        break missingId;
      }

      id = R.id.ll_status_bottom;
      LinearLayout llStatusBottom = ViewBindings.findChildViewById(rootView, id);
      if (llStatusBottom == null) {
        break missingId;
      }

      id = R.id.lv_prompts;
      ListView lvPrompts = ViewBindings.findChildViewById(rootView, id);
      if (lvPrompts == null) {
        break missingId;
      }

      id = R.id.ly_logs;
      RelativeLayout lyLogs = ViewBindings.findChildViewById(rootView, id);
      if (lyLogs == null) {
        break missingId;
      }

      id = R.id.rlTop;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view error, if the layout's root is
      // not a CoordinatorLayout.
      return new AtyFolderLogexBinding((CoordinatorLayout) rootView, chkAlarm, chkOther, chkSession,
          chkSys, listNlog, llPrompts, llStatusBottom, lvPrompts, lyLogs, rlTop);
    }
    // Turns the numeric id into its full resource name so the message names the view. For example,
    // if chk_sys is absent, id still equals R.id.chk_sys here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
