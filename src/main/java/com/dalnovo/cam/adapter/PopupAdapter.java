package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnovo.cam.bean.StreamItem;
import com.dalnovo.cam.databinding.ItemListPopupBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a popup menu (XPopupWindow): each StreamItem shows its icon and name. The row given to
 * chooseItem is drawn selected (its icon and name get the selected state).
 */
public class PopupAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<StreamItem> mDatas;
    private StreamItem mChosen;

    public PopupAdapter(Context context, List<StreamItem> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = (datas != null) ? datas : new ArrayList<StreamItem>();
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
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public StreamItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListPopupBinding binding;
        if (convertView == null) {
            binding = ItemListPopupBinding.inflate(mInflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemListPopupBinding) convertView.getTag();
        }
        StreamItem item = getItem(position);
        binding.tvName.setText(item.getName());
        if (item.getIconRes() != 0) {
            binding.iconItem.setImageResource(item.getIconRes());
            binding.iconItem.setVisibility(View.VISIBLE);
        } else {
            binding.iconItem.setVisibility(View.GONE);
        }
        boolean chosen = (mChosen != null && mChosen.equals(item));
        binding.iconItem.setSelected(chosen);
        binding.tvName.setSelected(chosen);
        return convertView;
    }
}
