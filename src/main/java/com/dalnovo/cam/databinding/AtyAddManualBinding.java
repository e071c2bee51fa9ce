/*
 * Holds direct references to the views of the aty_add_manual layout, so callers reach each view
 * without their own lookups. Both inflate overloads lead to bind. bind finds every required child
 * under the root in a fixed order, then either builds the binding through the private constructor
 * or throws for the first view it cannot find. An instance therefore exists only when all twelve
 * views were found. getRoot hands back the same root bind was given, and every inflate or bind
 * call creates a fresh binding.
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

public final class AtyAddManualBinding implements ViewBinding {

    /**
     * Root of the inflated layout; bind casts the view it receives to CoordinatorLayout, so a
     * layout with any other root class fails there with a ClassCastException.
     */
    private final CoordinatorLayout rootView;

    public final XEditText etId;

    public final XEditText etName;

    public final XEditText etPwd;

    public final XEditText etUser;

    public final ImageView ivId;

    public final ImageView ivName;

    public final ImageView ivPwd;

    public final ImageView ivUser;

    public final LinearLayout lyType;

    public final UITableView tbAdd;

    public final TextView tvType;

    public final TextView tvTypeValue;

    /**
     * Private so that only bind creates instances, and only after each argument has been checked
     * against null; none of the public fields is ever null.
     */
    private AtyAddManualBinding(CoordinatorLayout rootView, XEditText etId, XEditText etName,
                                XEditText etPwd, XEditText etUser, ImageView ivId, ImageView ivName,
                                ImageView ivPwd, ImageView ivUser, LinearLayout lyType,
                                UITableView tbAdd, TextView tvType, TextView tvTypeValue) {
        this.rootView = rootView;
        this.etId = etId;
        this.etName = etName;
        this.etPwd = etPwd;
        this.etUser = etUser;
        this.ivId = ivId;
        this.ivName = ivName;
        this.ivPwd = ivPwd;
        this.ivUser = ivUser;
        this.lyType = lyType;
        this.tbAdd = tbAdd;
        this.tvType = tvType;
        this.tvTypeValue = tvTypeValue;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtyAddManualBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-generated layout params and is left
        // for the caller to attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyAddManualBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are generated for it; attachToRoot
        // stays false because LayoutInflater would then return the parent, while bind needs the
        // layout's own root.
        View root = inflater.inflate(R.layout.aty_add_manual, parent, false);
        // When this is true, parent must be non-null, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtyAddManualBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported.
        int id;
        // Any failed lookup breaks out of this labeled block past the return, leaving id set to
        // the missing view, so only the first missing view in this order is reported.
        missingId: {
            id = R.id.et_id;
            // The generic result is cast to the local's type, so a view with this id but another
            // class fails with a ClassCastException rather than the missing-view message.
            XEditText etId = ViewBindings.findChildViewById(rootView, id);
            if (etId == null) {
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

            id = R.id.ly_type;
            LinearLayout lyType = ViewBindings.findChildViewById(rootView, id);
            if (lyType == null) {
                break missingId;
            }

            id = R.id.tb_add;
            UITableView tbAdd = ViewBindings.findChildViewById(rootView, id);
            if (tbAdd == null) {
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

            // Reached only when all twelve lookups returned views; the constructor arguments
            // follow the field order, not the lookup order.
            return new AtyAddManualBinding((CoordinatorLayout) rootView, etId, etName, etPwd,
                    etUser, ivId, ivName, ivPwd, ivUser, lyType, tbAdd, tvType, tvTypeValue);
        }
        // Turns the numeric id into its full resource name, for example "com.dalnovo.cam:id/et_pwd",
        // so the message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if the layout lacks tb_add, the nine lookups before it succeed, id is left
        // at R.id.tb_add, and the message ends with that resource's name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
