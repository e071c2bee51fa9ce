package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.View;

import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.databinding.ItemListPopupBinding;
import com.nicky.framework.base.BaseXAdapter;

import java.util.List;

/**
 * Rows of a popup menu (XPopupWindow): each StreamItem shows its icon and name. The row given to
 * chooseItem is drawn selected (its icon and name get the selected state).
 */
public class PopupAdapter extends BaseXAdapter<StreamItem> {

    private StreamItem mChosen;

    public PopupAdapter(Context context, List<StreamItem> datas) {
        super(context, datas);
    }

    /**
     * Marks the row of item (items are equal when their stream ids are); null clears the mark.
     * Redraws.
     */
    public void chooseItem(StreamItem item) {
        mChosen = item;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder<StreamItem> newItemView() {
        return new PopupViewHolder();
    }

    class PopupViewHolder extends ViewHolder<StreamItem> {
        ItemListPopupBinding binding;

        @Override
        public int inflateViewId() {
            return R.layout.item_list_popup;
        }

        @Override
        public void initBind(View rootView) {
            binding = ItemListPopupBinding.bind(rootView);
        }

        @Override
        public void bindingData(View rootView, StreamItem item) {
            binding.tvName.setText(item.getName());
            if (item.getIconRes() != 0) {
                binding.iconItem.setImageResource(item.getIconRes());
                binding.iconItem.setVisibility(View.VISIBLE);
            } else {
                binding.iconItem.setVisibility(View.GONE);
            }
        }

        @Override
        public void updateConvertView(View convertView, StreamItem item, int position) {
            boolean chosen = (mChosen != null && mChosen.equals(item));
            binding.iconItem.setSelected(chosen);
            binding.tvName.setSelected(chosen);
        }
    }
}
