/*
 * Binds the aty_add_online layout: its three buttons, two layouts, three XEditText fields and
 * three ImageViews, all under a CoordinatorLayout root. inflate creates the view tree and passes
 * its root to bind. bind checks the eleven views one at a time and either returns a binding
 * holding all of them or throws a NullPointerException naming the first one absent. Callers use
 * the public fields and getRoot; there is no other state, and each call yields a new instance.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.widget.XEditText;

public final class AtyAddOnlineBinding implements ViewBinding {

    /**
     * Layout root, exposed through getRoot; it is the same object bind received, cast to
     * CoordinatorLayout.
     */
    private final CoordinatorLayout rootView;
    public final Button addonlineConfirm;

    public final Button addonlineQrscan;

    public final Button addonlineSearch;
    public final LinearLayout adlayout;

    public final XEditText etId;

    public final XEditText etName;

    public final XEditText etPwd;

    public final ImageView ivId;

    public final ImageView ivName;

    public final ImageView ivPwd;

    public final LinearLayout llInput;

    /**
     * Only bind calls this, after every lookup has succeeded, so each field holds a found view.
     */
    private AtyAddOnlineBinding(@NonNull CoordinatorLayout rootView,
                                @NonNull Button addonlineConfirm,
                                @NonNull Button addonlineQrscan,
                                @NonNull Button addonlineSearch, @NonNull LinearLayout adlayout,
                                @NonNull XEditText etId,
                                @NonNull XEditText etName,
                                @NonNull XEditText etPwd,
                                @NonNull ImageView ivId,
                                @NonNull ImageView ivName,
                                @NonNull ImageView ivPwd,
                                @NonNull LinearLayout llInput) {
        this.rootView = rootView;
        this.addonlineConfirm = addonlineConfirm;
        this.addonlineQrscan = addonlineQrscan;
        this.addonlineSearch = addonlineSearch;
        this.adlayout = adlayout;
        this.etId = etId;
        this.etName = etName;
        this.etPwd = etPwd;
        this.ivId = ivId;
        this.ivName = ivName;
        this.ivPwd = ivPwd;
        this.llInput = llInput;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtyAddOnlineBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a parent; the returned root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyAddOnlineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the layout root as the returned view, which bind
        // requires; passing parent still lets it supply layout params.
        View root = inflater.inflate(R.layout.aty_add_online, parent, false);
        if (attachToParent) {
            // Attaching happens here instead of in the inflater; a true flag with a null parent
            // cannot reach bind.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtyAddOnlineBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported.
        int id;
        // A null result from any lookup jumps past the return to the exception code below, with id
        // still holding the failed lookup.
        missingId: {
            id = R.id.addonline_confirm;
            // The search starts from rootView, so views outside this layout are not matched even
            // when they share an id.
            Button addonlineConfirm = ViewBindings.findChildViewById(rootView, id);
            if (addonlineConfirm == null) {
                break missingId;
            }

            id = R.id.addonline_qrscan;
            Button addonlineQrscan = ViewBindings.findChildViewById(rootView, id);
            if (addonlineQrscan == null) {
                break missingId;
            }

            id = R.id.addonline_search;
            Button addonlineSearch = ViewBindings.findChildViewById(rootView, id);
            if (addonlineSearch == null) {
                break missingId;
            }

            id = R.id.adlayout;
            LinearLayout adlayout = ViewBindings.findChildViewById(rootView, id);
            if (adlayout == null) {
                break missingId;
            }

            // Ids such as et_id also appear in the manual-add binding; the lookups are scoped to
            // this root, so the shared names do not clash.
            id = R.id.et_id;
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

            id = R.id.ll_input;
            LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
            if (llInput == null) {
                break missingId;
            }

            // Runs only after all eleven lookups found a view.
            return new AtyAddOnlineBinding((CoordinatorLayout) rootView, addonlineConfirm,
                    addonlineQrscan, addonlineSearch, adlayout, etId, etName, etPwd, ivId, ivName,
                    ivPwd, llInput);
        }
        // Resolves the failing id to a name such as "com.dalnovo.cam:id/ll_input" for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        // Trace: if adlayout is absent, the three button lookups pass, id stops at R.id.adlayout,
        // and the thrown text names that id instead of a number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
