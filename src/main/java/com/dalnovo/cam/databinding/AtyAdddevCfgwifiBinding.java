/*
 * Binds the aty_adddev_cfgwifi layout, which holds twenty views of mixed types: buttons, linear
 * and relative layouts, two plain views, two XEditText fields, a CircularProgressBar and five
 * TextViews. Both inflate overloads create the view tree and pass its root to bind. bind looks up
 * each view under that root in a fixed order. It returns a binding only when all twenty are
 * present, and otherwise throws a NullPointerException naming the first one missing. After that,
 * callers read the public fields directly and reach the root through getRoot.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.widget.XEditText;

public final class AtyAdddevCfgwifiBinding implements ViewBinding {

    /**
     * Kept private and returned by getRoot; bind casts the root it receives to CoordinatorLayout,
     * so the layout file's root must be of that class.
     */
    private final CoordinatorLayout rootView;

    public final LinearLayout addcfgwifiLlGetdev;

    public final Button adddevcfgBtnConfirm;

    public final Button adddevcfgBtnRefresh;

    public final Button adddevcfgChoose;

    public final Button adddevcfgConn;

    public final LinearLayout adddevcfgLlWifi;

    /**
     * Typed as plain View, so this lookup succeeds for any view class carrying the bg_enable_psk
     * id, unlike the typed fields beside it.
     */
    public final View bgEnablePsk;

    /**
     * Like bgEnablePsk, any view class with the bg_enable_ssid id satisfies this field.
     */
    public final View bgEnableSsid;

    public final XEditText etPsk;

    public final XEditText etSsid;

    public final LinearLayout llScan;

    public final LinearLayout lyAll;

    /**
     * A CircularProgressBar from the nicky framework; a platform ProgressBar under the pb_scan id
     * would fail the cast in bind.
     */
    public final CircularProgressBar pbScan;

    public final RelativeLayout rlSsid;

    public final TextView tvConnTips;

    public final TextView tvDevidLbl;

    public final TextView tvDevidVal;

    public final TextView tvPsk;

    public final TextView tvSsid;

    public final RelativeLayout wificonnInf;

    private AtyAdddevCfgwifiBinding(@NonNull CoordinatorLayout rootView,
                                    @NonNull LinearLayout addcfgwifiLlGetdev,
                                    @NonNull Button adddevcfgBtnConfirm,
                                    @NonNull Button adddevcfgBtnRefresh,
                                    @NonNull Button adddevcfgChoose,
                                    @NonNull Button adddevcfgConn,
                                    @NonNull LinearLayout adddevcfgLlWifi, @NonNull View bgEnablePsk,
                                    @NonNull View bgEnableSsid, @NonNull XEditText etPsk,
                                    @NonNull XEditText etSsid, @NonNull LinearLayout llScan,
                                    @NonNull LinearLayout lyAll,
                                    @NonNull CircularProgressBar pbScan,
                                    @NonNull RelativeLayout rlSsid,
                                    @NonNull TextView tvConnTips,
                                    @NonNull TextView tvDevidLbl,
                                    @NonNull TextView tvDevidVal, @NonNull TextView tvPsk,
                                    @NonNull TextView tvSsid,
                                    @NonNull RelativeLayout wificonnInf) {
        this.rootView = rootView;
        this.addcfgwifiLlGetdev = addcfgwifiLlGetdev;
        this.adddevcfgBtnConfirm = adddevcfgBtnConfirm;
        this.adddevcfgBtnRefresh = adddevcfgBtnRefresh;
        this.adddevcfgChoose = adddevcfgChoose;
        this.adddevcfgConn = adddevcfgConn;
        this.adddevcfgLlWifi = adddevcfgLlWifi;
        this.bgEnablePsk = bgEnablePsk;
        this.bgEnableSsid = bgEnableSsid;
        this.etPsk = etPsk;
        this.etSsid = etSsid;
        this.llScan = llScan;
        this.lyAll = lyAll;
        this.pbScan = pbScan;
        this.rlSsid = rlSsid;
        this.tvConnTips = tvConnTips;
        this.tvDevidLbl = tvDevidLbl;
        this.tvDevidVal = tvDevidVal;
        this.tvPsk = tvPsk;
        this.tvSsid = tvSsid;
        this.wificonnInf = wificonnInf;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AtyAdddevCfgwifiBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout root has no parent-generated layout params
        // until the caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AtyAdddevCfgwifiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only lets the inflater generate layout params; with attachToRoot false
        // the call returns the layout's own root, which is the view bind expects.
        View root = inflater.inflate(R.layout.aty_adddev_cfgwifi, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AtyAdddevCfgwifiBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be reported.
        int id;
        // Each lookup that returns null breaks out of this block, skipping the return, so id still
        // holds the failed lookup when the exception is built.
        missingId: {
            id = R.id.addcfgwifi_ll_getdev;
            // The result is cast to the declared local type; a view with this id but another class
            // raises a ClassCastException instead of the missing-view error.
            LinearLayout addcfgwifiLlGetdev = ViewBindings.findChildViewById(rootView, id);
            if (addcfgwifiLlGetdev == null) {
                break missingId;
            }

            id = R.id.adddevcfg_btn_confirm;
            Button adddevcfgBtnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (adddevcfgBtnConfirm == null) {
                break missingId;
            }

            id = R.id.adddevcfg_btn_refresh;
            Button adddevcfgBtnRefresh = ViewBindings.findChildViewById(rootView, id);
            if (adddevcfgBtnRefresh == null) {
                break missingId;
            }

            id = R.id.adddevcfg_choose;
            Button adddevcfgChoose = ViewBindings.findChildViewById(rootView, id);
            if (adddevcfgChoose == null) {
                break missingId;
            }

            id = R.id.adddevcfg_conn;
            Button adddevcfgConn = ViewBindings.findChildViewById(rootView, id);
            if (adddevcfgConn == null) {
                break missingId;
            }

            id = R.id.adddevcfg_ll_wifi;
            LinearLayout adddevcfgLlWifi = ViewBindings.findChildViewById(rootView, id);
            if (adddevcfgLlWifi == null) {
                break missingId;
            }

            // From here to et_ssid, the order of lookups decides which of several missing views is
            // reported, since only the first failure is named.
            id = R.id.bg_enable_psk;
            View bgEnablePsk = ViewBindings.findChildViewById(rootView, id);
            if (bgEnablePsk == null) {
                break missingId;
            }

            id = R.id.bg_enable_ssid;
            View bgEnableSsid = ViewBindings.findChildViewById(rootView, id);
            if (bgEnableSsid == null) {
                break missingId;
            }

            id = R.id.et_psk;
            XEditText etPsk = ViewBindings.findChildViewById(rootView, id);
            if (etPsk == null) {
                break missingId;
            }

            id = R.id.et_ssid;
            XEditText etSsid = ViewBindings.findChildViewById(rootView, id);
            if (etSsid == null) {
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

            id = R.id.pb_scan;
            // The search begins at rootView, so a pb_scan view outside this layout is never found
            // here.
            CircularProgressBar pbScan = ViewBindings.findChildViewById(rootView, id);
            if (pbScan == null) {
                break missingId;
            }

            id = R.id.rl_ssid;
            RelativeLayout rlSsid = ViewBindings.findChildViewById(rootView, id);
            if (rlSsid == null) {
                break missingId;
            }

            id = R.id.tv_conn_tips;
            TextView tvConnTips = ViewBindings.findChildViewById(rootView, id);
            if (tvConnTips == null) {
                break missingId;
            }

            id = R.id.tv_devid_lbl;
            TextView tvDevidLbl = ViewBindings.findChildViewById(rootView, id);
            if (tvDevidLbl == null) {
                break missingId;
            }

            id = R.id.tv_devid_val;
            TextView tvDevidVal = ViewBindings.findChildViewById(rootView, id);
            if (tvDevidVal == null) {
                break missingId;
            }

            id = R.id.tv_psk;
            TextView tvPsk = ViewBindings.findChildViewById(rootView, id);
            if (tvPsk == null) {
                break missingId;
            }

            id = R.id.tv_ssid;
            TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
            if (tvSsid == null) {
                break missingId;
            }

            id = R.id.wificonn_inf;
            RelativeLayout wificonnInf = ViewBindings.findChildViewById(rootView, id);
            if (wificonnInf == null) {
                break missingId;
            }

            // Reached only after all twenty lookups succeeded; the arguments follow the
            // constructor's parameter order.
            return new AtyAdddevCfgwifiBinding((CoordinatorLayout) rootView, addcfgwifiLlGetdev,
                    adddevcfgBtnConfirm, adddevcfgBtnRefresh, adddevcfgChoose, adddevcfgConn,
                    adddevcfgLlWifi, bgEnablePsk, bgEnableSsid, etPsk, etSsid, llScan, lyAll,
                    pbScan, rlSsid, tvConnTips, tvDevidLbl, tvDevidVal, tvPsk, tvSsid, wificonnInf);
        }
        // Gives the message a readable name such as "com.dalnovo.cam:id/wificonn_inf" instead of the
        // numeric id.
        String missingId = rootView.getResources().getResourceName(id);
        // Trace: if both tv_psk and tv_ssid are absent, tv_psk is checked first, id stays at
        // R.id.tv_psk, and the message names only tv_psk.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
