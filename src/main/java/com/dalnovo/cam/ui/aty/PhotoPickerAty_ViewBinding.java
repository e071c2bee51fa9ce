/*
 * Binds PhotoPickerAty's view fields to views found by id under a root view, and releases them in
 * unbind. The constructor fills all eight fields at once. Unbind clears them and works only once
 * per binding, because it drops the target reference first.
 */
package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

public class PhotoPickerAty_ViewBinding implements Unbinder
{
    private PhotoPickerAty target;

    public PhotoPickerAty_ViewBinding(PhotoPickerAty aty)
    {
        // The activity's decor view is the root, so each id is searched across the whole window
        // content.
        this(aty, aty.getWindow().getDecorView());
    }

    public PhotoPickerAty_ViewBinding(PhotoPickerAty target, View view)
    {
        this.target = target;
        // Butter Knife's required lookups throw, naming the field, when an id is absent or the
        // view has the wrong type.
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView =
            Utils.findRequiredViewAsType(view, R.id.rv_photos, "field 'recyclerView'",
                RecyclerView.class);
        target.tvBucket = Utils.findRequiredViewAsType(view, R.id.tv_bucket, "field 'tvBucket'", Button.class);
        // lyAll, lyList and lyBg stay plain View with no type check.
        target.lyAll = Utils.findRequiredView(view, R.id.ly_all, "field 'lyAll'");
        target.lvAlbum = Utils.findRequiredViewAsType(view, R.id.lv_album, "field 'lvAlbum'", ListView.class);
        target.lyList = Utils.findRequiredView(view, R.id.ly_list, "field 'lyList'");
        target.lyBg = Utils.findRequiredView(view, R.id.ly_bg, "field 'lyBg'");
    }

    @Override
    public void unbind()
    {
        PhotoPickerAty target = this.target;
        // A second call finds target null and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.tvBucket = null;
        target.lyAll = null;
        target.lvAlbum = null;
        target.lyList = null;
        target.lyBg = null;
    }
}
