/*
 * Wraps the inflated access-management screen so that each required child view is held in a typed
 * final field. Both inflate overloads load the layout resource, add it to a parent if asked, and
 * then pass the root to bind. bind looks up every child by id and builds an instance only when all
 * of them are found. If any is absent, bind throws a NullPointerException that names the resource
 * of the first id that failed. getRoot returns the CoordinatorLayout that bind cast the root to.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class AtyDevAccessMgrBinding implements ViewBinding {
  /**
   * Holds the same object passed to bind, so getRoot hands back the top of the inflated tree
   * rather than a copy.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button accesssConfirm;

  @NonNull
  public final XEditText etName;

  @NonNull
  public final XEditText etPwd;

  @NonNull
  public final XEditText etUser;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final ImageView ivPwd;

  @NonNull
  public final ImageView ivUser;

  @NonNull
  public final LinearLayout lyAll;

  @NonNull
  public final LinearLayout lyType;

  @NonNull
  public final UITableView tb01;

  @NonNull
  public final TextView tvIdValue;

  @NonNull
  public final TextView tvType;

  @NonNull
  public final TextView tvTypeValue;

  @NonNull
  public final Button usersetBtnShowpwd;

  private AtyDevAccessMgrBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button accesssConfirm, @NonNull XEditText etName, @NonNull XEditText etPwd,
      @NonNull XEditText etUser, @NonNull ImageView ivName, @NonNull ImageView ivPwd,
      @NonNull ImageView ivUser, @NonNull LinearLayout lyAll, @NonNull LinearLayout lyType,
      @NonNull UITableView tb01, @NonNull TextView tvIdValue, @NonNull TextView tvType,
      @NonNull TextView tvTypeValue, @NonNull Button usersetBtnShowpwd) {
    this.rootView = rootView;
    this.accesssConfirm = accesssConfirm;
    this.etName = etName;
    this.etPwd = etPwd;
    this.etUser = etUser;
    this.ivName = ivName;
    this.ivPwd = ivPwd;
    this.ivUser = ivUser;
    this.lyAll = lyAll;
    this.lyType = lyType;
    this.tb01 = tb01;
    this.tvIdValue = tvIdValue;
    this.tvType = tvType;
    this.tvTypeValue = tvTypeValue;
    this.usersetBtnShowpwd = usersetBtnShowpwd;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtyDevAccessMgrBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a container; callers that
    // need those should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtyDevAccessMgrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attachToParent is true, so the parent only supplies layout
    // params during inflation and the actual attach happens through addView below.
    View root = inflater.inflate(R.layout.aty_dev_access_mgr, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtyDevAccessMgrBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break leaves this block, skips the return and falls to the error path with id still set
    // to the lookup that failed. For example, if et_pwd is absent, id equals R.id.et_pwd there,
    // and the message names that entry.
    missingId: {
      id = R.id.accesss_confirm;
      // Lookups search the descendants of rootView in the order written, so the first absent id
      // stops the scan and later ones are never checked.
      Button accesssConfirm = ViewBindings.findChildViewById(rootView, id);
      if (accesssConfirm == null) {
        break missingId;
      }

      id = R.id.et_name;
      XEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      XEditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_user;
      XEditText etUser = ViewBindings.findChildViewById(rootView, id);
      if (etUser == null) {
        break missingId;
      }

      id = R.id.iv_name;
      ImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_pwd;
      ImageView ivPwd = ViewBindings.findChildViewById(rootView, id);
      if (ivPwd == null) {
        break missingId;
      }

      id = R.id.iv_user;
      ImageView ivUser = ViewBindings.findChildViewById(rootView, id);
      if (ivUser == null) {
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

      id = R.id.tv_id_value;
      TextView tvIdValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIdValue == null) {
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

      id = R.id.userset_btn_showpwd;
      Button usersetBtnShowpwd = ViewBindings.findChildViewById(rootView, id);
      if (usersetBtnShowpwd == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded, so a root of another type fails here
      // with ClassCastException and not with the missing-view message.
      return new AtyDevAccessMgrBinding((CoordinatorLayout) rootView, accesssConfirm, etName, etPwd,
          etUser, ivName, ivPwd, ivUser, lyAll, lyType, tb01, tvIdValue, tvType, tvTypeValue,
          usersetBtnShowpwd);
    }
    // getResourceName turns the numeric id into its package, type and entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
