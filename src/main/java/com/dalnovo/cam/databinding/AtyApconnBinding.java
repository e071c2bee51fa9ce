/*
 * Binds the aty_apconn layout's nine views: a refresh button, a password field with its icon,
 * three linear layouts, two progress indicators and an empty-state text. inflate creates the view
 * tree and hands its root to bind. bind finds each view under that root in a fixed order. It
 * returns a binding only when all nine exist, and otherwise throws a NullPointerException naming
 * the first missing one. The public fields and getRoot are the only state an instance keeps.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;

public final class AtyApconnBinding implements ViewBinding {

    /**
     * The layout root from bind, cast to CoordinatorLayout there, and returned by getRoot.
     */
    private final CoordinatorLayout rootView;

    public final Button btnRefresh;

    public final XEditText etPwd;

    public final ImageView ivPwd;

    public final LinearLayout llScan;

    public final LinearLayout lyAll;

    public final LinearLayout lyEmpty;

    /**
     * Library CircularProgressBar, a different class from the platform ProgressBar in progress.
     */
    public final CircularProgressBar pbScan;

    public final ProgressBar progress;

    public final TextView tvEmpty;

    /**
     * Only bind calls this constructor, after each view has been found, so no field is null.
     */
    private AtyApconnBinding(CoordinatorLayout rootView, Button btnRefresh, XEditText etPwd,
                             ImageView ivPwd, LinearLayout llScan, LinearLayout lyAll,
                             LinearLayout lyEmpty, CircularProgressBar pbScan, ProgressBar progress,
                             TextView tvEmpty) {
        this.rootView = rootView;
        this.btnRefresh = btnRefresh;
        this.etPwd = etPwd;
        this.ivPwd = ivPwd;
        this.llScan = llScan;
        this.lyAll = lyAll;
        this.lyEmpty = lyEmpty;
        this.pbScan = pbScan;
        this.progress = progress;
        this.tvEmpty = tvEmpty;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtyApconnBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent; the returned root is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyApconnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.aty_apconn, parent, false);
        // parent must be non-null when this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtyApconnBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported.
        int id;
        // A failed lookup breaks out of this labeled block with id still set, so the exception
        // reports the first view missing in this order.
        missingId: {
            id = R.id.btn_refresh;
            Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (btnRefresh == null) {
                break missingId;
            }

            id = R.id.et_pwd;
            XEditText etPwd = ViewBindings.findChildViewById(rootView, id);
            if (etPwd == null) {
                break missingId;
            }

            id = R.id.iv_pwd;
            ImageView ivPwd = ViewBindings.findChildViewById(rootView, id);
            if (ivPwd == null) {
                break missingId;
            }

            id = R.id.ll_scan;
            LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
            if (llScan == null) {
                break missingId;
            }

            id = R.id.ly_all;
            LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
            if (lyAll == null) {
                break missingId;
            }

            id = R.id.ly_empty;
            LinearLayout lyEmpty = ViewBindings.findChildViewById(rootView, id);
            if (lyEmpty == null) {
                break missingId;
            }

            id = R.id.pb_scan;
            CircularProgressBar pbScan = ViewBindings.findChildViewById(rootView, id);
            if (pbScan == null) {
                break missingId;
            }

            id = R.id.progress;
            // The platform ProgressBar type also accepts subclasses, so any ProgressBar-derived
            // view with this id passes.
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            // Runs only when all nine lookups succeeded.
            return new AtyApconnBinding((CoordinatorLayout) rootView, btnRefresh, etPwd, ivPwd,
                    llScan, lyAll, lyEmpty, pbScan, progress, tvEmpty);
        }
        // Maps the id to a name like "com.dalnovo.cam:id/tv_empty" for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Trace: if ly_empty is absent, the five lookups before it pass, id stays at
        // R.id.ly_empty, and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
