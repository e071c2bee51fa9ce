/*
 * Binds the views of layout aty_live_single_mj to typed fields, so screen code can reach them
 * without its own id lookups. Both inflate methods build the view tree and pass its root to bind,
 * which looks up 40 child views in a fixed order and hands them, with the root, to the private
 * constructor. If any lookup finds nothing, bind throws instead of returning, so a binding never
 * exists with a null field. The public fields point at the live views inside the tree returned by
 * getRoot, so changes made through them show on screen.
 */
package com.dalnovo.cam.databinding;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;
import com.dalnovo.cam.utils.MjpegView;
import com.nicky.framework.progressbar.CircularProgressBar;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.widget.XRelativeLayout;

/**
 * 显示界面实现文件，采用视图绑定技术
 */
public final class AtyLiveSingleMjBinding implements ViewBinding {

    /**
     * Root of the inflated layout, kept private and exposed only through getRoot; bind casts the
     * view it is given to CoordinatorLayout before storing it here.
     */
    private final CoordinatorLayout rootView;

    /**
     * Each public field below is non-null for the binding's whole life, because bind throws before
     * the constructor runs if any lookup returns null; its declared type must match the view class
     * in the layout, or the typed lookup in bind fails with a ClassCastException.
     */
    @NonNull
    public final RelativeLayout btnMonSet;

    @NonNull
    public final Button btnSceneCool;

    @NonNull
    public final Button btnSceneHuman;

    @NonNull
    public final Button btnSceneLowlight;

    @NonNull
    public final Button btnSceneNormal;

    @NonNull
    public final CircularProgressBar cpLoad;

    @NonNull
    public final FrameLayout flBack;

    @NonNull
    public final LinearLayout fragdataRlCata;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivLowpower;

    @NonNull
    public final ImageView ivSet;

    @NonNull
    public final XRelativeLayout lapsedsetLlAllvideo;

    /**
     * The field name is the camel-case form of the id livesiglemj_ll_peerrec that bind looks up;
     * the link to the layout is only through R.id in bind, so renaming this field does not change
     * which view it gets.
     */
    @NonNull
    public final LinearLayout livesiglemjLlPeerrec;

    @NonNull
    public final ImageView livesingleIvSnapshot;

    @NonNull
    public final RelativeLayout livesingleLlBtmctrl;

    @NonNull
    public final RelativeLayout livesingleLlInf;

    @NonNull
    public final LinearLayout livesingleLlRightctrl;

    @NonNull
    public final LinearLayout livesingleLlTopctrl;

    @NonNull
    public final TextView livesingleTvRec;

    @NonNull
    public final TextView livesingleTvSback;

    @NonNull
    public final LinearLayout livesingleVidOpr;

    /**
     * Declared as the platform GLSurfaceView, so callers see only that class's API on this field.
     */
    @NonNull
    public final GLSurfaceView livesinglemjH26xview;

    @NonNull
    public final ImageView livesinglemjIvSzoom;

    @NonNull
    public final LinearLayout livesinglemjLlImgctrl;


    @NonNull
    public final LinearLayout livesinglemjLlShortcut;

    @NonNull
    public final FrameLayout livesinglemjLyCool;

    @NonNull
    public final FrameLayout livesinglemjLyHuman;

    @NonNull
    public final FrameLayout livesinglemjLyLowlight;

    @NonNull
    public final FrameLayout livesinglemjLyNormal;

    /**
     * Typed as the app's own MjpegView from com.dalnovo.cam.utils; the layout must declare that
     * class, or a subclass of it, for the lookup in bind to succeed.
     */
    @NonNull
    public final MjpegView livesinglemjMjpgview;

    @NonNull
    public final LinearLayout livesinglemjRlOpr;

    @NonNull
    public final RelativeLayout livesinglemjRlPlaywin;

    @NonNull
    public final LinearLayout llProgress;

    @NonNull
    public final LinearLayout llScene;

    @NonNull
    public final LinearLayout llStatusBottom;

    @NonNull
    public final LinearLayout lyAll;

    @NonNull
    public final UITableView tbSysmode;

    /**
     * This is the androidx Toolbar, not android.widget.Toolbar; a layout using the platform class
     * under the id toolbar would fail the cast in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvLocalOsd;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private, so the only way to get an instance is bind, which calls this only after all 40
     * lookups returned non-null views and the root has been cast.
     */
    private AtyLiveSingleMjBinding(@NonNull CoordinatorLayout rootView, @NonNull RelativeLayout btnMonSet,
                                   @NonNull Button btnSceneCool, @NonNull Button btnSceneHuman,
                                   @NonNull Button btnSceneLowlight, @NonNull Button btnSceneNormal,
                                   @NonNull CircularProgressBar cpLoad, @NonNull FrameLayout flBack,
                                   @NonNull LinearLayout fragdataRlCata, @NonNull ImageView ivBack,
                                   @NonNull ImageView ivLowpower, @NonNull ImageView ivSet,
                                   @NonNull XRelativeLayout lapsedsetLlAllvideo,
                                   @NonNull LinearLayout livesiglemjLlPeerrec,
                                   @NonNull ImageView livesingleIvSnapshot,
                                   @NonNull RelativeLayout livesingleLlBtmctrl,
                                   @NonNull RelativeLayout livesingleLlInf,
                                   @NonNull LinearLayout livesingleLlRightctrl,
                                   @NonNull LinearLayout livesingleLlTopctrl, @NonNull TextView livesingleTvRec,
                                   @NonNull TextView livesingleTvSback, @NonNull LinearLayout livesingleVidOpr,
                                   @NonNull GLSurfaceView livesinglemjH26xview,
                                   @NonNull ImageView livesinglemjIvSzoom,
                                   @NonNull LinearLayout livesinglemjLlImgctrl,
                                   @NonNull LinearLayout livesinglemjLlShortcut,
                                   @NonNull FrameLayout livesinglemjLyCool,
                                   @NonNull FrameLayout livesinglemjLyHuman,
                                   @NonNull FrameLayout livesinglemjLyLowlight,
                                   @NonNull FrameLayout livesinglemjLyNormal,
                                   @NonNull MjpegView livesinglemjMjpgview, @NonNull LinearLayout livesinglemjRlOpr,
                                   @NonNull RelativeLayout livesinglemjRlPlaywin,
                                   @NonNull LinearLayout llProgress, @NonNull LinearLayout llScene,
                                   @NonNull LinearLayout llStatusBottom, @NonNull LinearLayout lyAll,
                                   @NonNull UITableView tbSysmode, @NonNull Toolbar toolbar,
                                   @NonNull TextView tvLocalOsd, @NonNull TextView tvTitle) {
        // Only references are stored; the views stay owned by the hierarchy under rootView, and
        // this object keeps them reachable for as long as it is held.
        this.rootView = rootView;
        this.btnMonSet = btnMonSet;
        this.btnSceneCool = btnSceneCool;
        this.btnSceneHuman = btnSceneHuman;
        this.btnSceneLowlight = btnSceneLowlight;
        this.btnSceneNormal = btnSceneNormal;
        this.cpLoad = cpLoad;
        this.flBack = flBack;
        this.fragdataRlCata = fragdataRlCata;
        this.ivBack = ivBack;
        this.ivLowpower = ivLowpower;
        this.ivSet = ivSet;
        this.lapsedsetLlAllvideo = lapsedsetLlAllvideo;
        this.livesiglemjLlPeerrec = livesiglemjLlPeerrec;
        this.livesingleIvSnapshot = livesingleIvSnapshot;
        this.livesingleLlBtmctrl = livesingleLlBtmctrl;
        this.livesingleLlInf = livesingleLlInf;
        this.livesingleLlRightctrl = livesingleLlRightctrl;
        this.livesingleLlTopctrl = livesingleLlTopctrl;
        this.livesingleTvRec = livesingleTvRec;
        this.livesingleTvSback = livesingleTvSback;
        this.livesingleVidOpr = livesingleVidOpr;
        this.livesinglemjH26xview = livesinglemjH26xview;
        this.livesinglemjIvSzoom = livesinglemjIvSzoom;
        this.livesinglemjLlImgctrl = livesinglemjLlImgctrl;
        this.livesinglemjLlShortcut = livesinglemjLlShortcut;
        this.livesinglemjLyCool = livesinglemjLyCool;
        this.livesinglemjLyHuman = livesinglemjLyHuman;
        this.livesinglemjLyLowlight = livesinglemjLyLowlight;
        this.livesinglemjLyNormal = livesinglemjLyNormal;
        this.livesinglemjMjpgview = livesinglemjMjpgview;
        this.livesinglemjRlOpr = livesinglemjRlOpr;
        this.livesinglemjRlPlaywin = livesinglemjRlPlaywin;
        this.llProgress = llProgress;
        this.llScene = llScene;
        this.llStatusBottom = llStatusBottom;
        this.lyAll = lyAll;
        this.tbSysmode = tbSysmode;
        this.toolbar = toolbar;
        this.tvLocalOsd = tvLocalOsd;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrows ViewBinding's View return type to CoordinatorLayout, so callers get the root's own
     * type without casting.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout parameters from the XML are not resolved
     * against any container; the caller is responsible for placing getRoot() in the view tree.
     */
    @NonNull
    public static AtyLiveSingleMjBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout against parent and binds it; when attachToParent is true, parent must be
     * non-null or the addView call throws a NullPointerException.
     */
    @NonNull
    public static AtyLiveSingleMjBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // False is passed here even when attachToParent is true, so the inflater uses parent only
        // to build layout parameters and returns the new root itself rather than the parent; the
        // attach happens on the next lines.
        View root = inflater.inflate(R.layout.aty_live_single_mj, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    /**
     * Finds every required child under rootView and returns a binding holding them, or throws if
     * any is absent; rootView must itself be a CoordinatorLayout.
     */
    @NonNull
    public static AtyLiveSingleMjBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it still names the view that was
        // not found, which the error message after the block uses.
        int id;
        // A labelled block stands in for one check per view: every failed lookup breaks to the
        // shared throw after the block, and only a full pass reaches the return inside it.
        missingId:
        {
            // Lookups run in this fixed order, so when several views are missing only the first
            // absent one in the sequence is reported.
            id = R.id.btn_mon_set;
            RelativeLayout btnMonSet = ViewBindings.findChildViewById(rootView, id);
            if (btnMonSet == null) {
                break missingId;
            }

            id = R.id.btn_scene_cool;
            Button btnSceneCool = ViewBindings.findChildViewById(rootView, id);
            if (btnSceneCool == null) {
                break missingId;
            }

            id = R.id.btn_scene_human;
            Button btnSceneHuman = ViewBindings.findChildViewById(rootView, id);
            if (btnSceneHuman == null) {
                break missingId;
            }

            id = R.id.btn_scene_lowlight;
            Button btnSceneLowlight = ViewBindings.findChildViewById(rootView, id);
            if (btnSceneLowlight == null) {
                break missingId;
            }

            id = R.id.btn_scene_normal;
            Button btnSceneNormal = ViewBindings.findChildViewById(rootView, id);
            if (btnSceneNormal == null) {
                break missingId;
            }

            id = R.id.cp_load;
            CircularProgressBar cpLoad = ViewBindings.findChildViewById(rootView, id);
            if (cpLoad == null) {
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

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_lowpower;
            ImageView ivLowpower = ViewBindings.findChildViewById(rootView, id);
            if (ivLowpower == null) {
                break missingId;
            }

            id = R.id.iv_set;
            ImageView ivSet = ViewBindings.findChildViewById(rootView, id);
            if (ivSet == null) {
                break missingId;
            }

            id = R.id.lapsedset_ll_allvideo;
            XRelativeLayout lapsedsetLlAllvideo = ViewBindings.findChildViewById(rootView, id);
            if (lapsedsetLlAllvideo == null) {
                break missingId;
            }

            id = R.id.livesiglemj_ll_peerrec;
            LinearLayout livesiglemjLlPeerrec = ViewBindings.findChildViewById(rootView, id);
            if (livesiglemjLlPeerrec == null) {
                break missingId;
            }

            id = R.id.livesingle_iv_snapshot;
            ImageView livesingleIvSnapshot = ViewBindings.findChildViewById(rootView, id);
            if (livesingleIvSnapshot == null) {
                break missingId;
            }

            id = R.id.livesingle_ll_btmctrl;
            RelativeLayout livesingleLlBtmctrl = ViewBindings.findChildViewById(rootView, id);
            if (livesingleLlBtmctrl == null) {
                break missingId;
            }

            id = R.id.livesingle_ll_inf;
            RelativeLayout livesingleLlInf = ViewBindings.findChildViewById(rootView, id);
            if (livesingleLlInf == null) {
                break missingId;
            }

            id = R.id.livesingle_ll_rightctrl;
            LinearLayout livesingleLlRightctrl = ViewBindings.findChildViewById(rootView, id);
            if (livesingleLlRightctrl == null) {
                break missingId;
            }

            id = R.id.livesingle_ll_topctrl;
            LinearLayout livesingleLlTopctrl = ViewBindings.findChildViewById(rootView, id);
            if (livesingleLlTopctrl == null) {
                break missingId;
            }

            id = R.id.livesingle_tv_rec;
            TextView livesingleTvRec = ViewBindings.findChildViewById(rootView, id);
            if (livesingleTvRec == null) {
                break missingId;
            }

            id = R.id.livesingle_tv_sback;
            TextView livesingleTvSback = ViewBindings.findChildViewById(rootView, id);
            if (livesingleTvSback == null) {
                break missingId;
            }

            id = R.id.livesingle_vid_opr;
            LinearLayout livesingleVidOpr = ViewBindings.findChildViewById(rootView, id);
            if (livesingleVidOpr == null) {
                break missingId;
            }

            // The typed lookup returns the view found under this id as a GLSurfaceView; a
            // different view class under this id fails here, not at first use.
            id = R.id.livesinglemj_h26xview;
            GLSurfaceView livesinglemjH26xview = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjH26xview == null) {
                break missingId;
            }

            id = R.id.livesinglemj_iv_szoom;
            ImageView livesinglemjIvSzoom = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjIvSzoom == null) {
                break missingId;
            }

            id = R.id.livesinglemj_ll_imgctrl;
            LinearLayout livesinglemjLlImgctrl = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjLlImgctrl == null) {
                break missingId;
            }

            id = R.id.livesinglemj_ll_shortcut;
            LinearLayout livesinglemjLlShortcut = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjLlShortcut == null) {
                break missingId;
            }

            id = R.id.livesinglemj_ly_cool;
            FrameLayout livesinglemjLyCool = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjLyCool == null) {
                break missingId;
            }

            id = R.id.livesinglemj_ly_human;
            FrameLayout livesinglemjLyHuman = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjLyHuman == null) {
                break missingId;
            }

            id = R.id.livesinglemj_ly_lowlight;
            FrameLayout livesinglemjLyLowlight = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjLyLowlight == null) {
                break missingId;
            }

            id = R.id.livesinglemj_ly_normal;
            FrameLayout livesinglemjLyNormal = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjLyNormal == null) {
                break missingId;
            }

            // Same rule for the app's MjpegView class: the lookup result is typed by this local,
            // so the layout must hold that class under livesinglemj_mjpgview.
            id = R.id.livesinglemj_mjpgview;
            MjpegView livesinglemjMjpgview = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjMjpgview == null) {
                break missingId;
            }

            id = R.id.livesinglemj_rl_opr;
            LinearLayout livesinglemjRlOpr = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjRlOpr == null) {
                break missingId;
            }

            id = R.id.livesinglemj_rl_playwin;
            RelativeLayout livesinglemjRlPlaywin = ViewBindings.findChildViewById(rootView, id);
            if (livesinglemjRlPlaywin == null) {
                break missingId;
            }

            id = R.id.ll_progress;
            LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
            if (llProgress == null) {
                break missingId;
            }

            id = R.id.ll_scene;
            LinearLayout llScene = ViewBindings.findChildViewById(rootView, id);
            if (llScene == null) {
                break missingId;
            }

            id = R.id.ll_status_bottom;
            LinearLayout llStatusBottom = ViewBindings.findChildViewById(rootView, id);
            if (llStatusBottom == null) {
                break missingId;
            }

            id = R.id.ly_all;
            LinearLayout lyAll = ViewBindings.findChildViewById(rootView, id);
            if (lyAll == null) {
                break missingId;
            }

            id = R.id.tb_sysmode;
            UITableView tbSysmode = ViewBindings.findChildViewById(rootView, id);
            if (tbSysmode == null) {
                break missingId;
            }

            // The id toolbar is looked up under rootView like every other child, so a toolbar only
            // set as an action bar elsewhere, and not in this layout, makes bind throw.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_local_osd;
            TextView tvLocalOsd = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalOsd == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all 40 lookups found a view; the cast throws a ClassCastException
            // if bind was given a root that is not a CoordinatorLayout.
            return new AtyLiveSingleMjBinding((CoordinatorLayout) rootView, btnMonSet, btnSceneCool,
                    btnSceneHuman, btnSceneLowlight, btnSceneNormal, cpLoad, flBack, fragdataRlCata,
                    ivBack, ivLowpower, ivSet, lapsedsetLlAllvideo, livesiglemjLlPeerrec,
                    livesingleIvSnapshot, livesingleLlBtmctrl, livesingleLlInf, livesingleLlRightctrl,
                    livesingleLlTopctrl, livesingleTvRec, livesingleTvSback, livesingleVidOpr,
                    livesinglemjH26xview, livesinglemjIvSzoom, livesinglemjLlImgctrl,
                    livesinglemjLlShortcut, livesinglemjLyCool, livesinglemjLyHuman,
                    livesinglemjLyLowlight,livesinglemjLyNormal, livesinglemjMjpgview, livesinglemjRlOpr,
                    livesinglemjRlPlaywin, llProgress, llScene, llStatusBottom, lyAll, tbSysmode,
                    toolbar, tvLocalOsd, tvTitle);
        }
        // Resources.getResourceName turns the numeric id into a readable package:type/entry name;
        // for example, if tv_title were missing, the message would end in package:id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown on purpose so that a missing required view fails at
        // binding time, with its resource name in the message, instead of surfacing later as a
        // null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
