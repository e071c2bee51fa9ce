// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): the base row holder.
package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain RecyclerView holder. Subclasses used with BaseQuickAdapter need a constructor taking the
 * item View; the adapter finds it reflectively.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }
}
