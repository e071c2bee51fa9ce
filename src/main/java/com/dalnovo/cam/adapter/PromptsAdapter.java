package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnovo.cam.bean.AbnormalLogPrompts;
import com.dalnovo.cam.databinding.ItemLogprompsBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Log warnings, one row each: date, description and how many times it occurred.
 */
public class PromptsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference: it is refilled by the caller before
     * notifyDataSetChanged.
     */
    private final List<AbnormalLogPrompts> mDatas;

    public PromptsAdapter(Context context, List<AbnormalLogPrompts> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = (datas != null) ? datas : new ArrayList<AbnormalLogPrompts>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public AbnormalLogPrompts getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemLogprompsBinding binding;
        if (convertView == null) {
            binding = ItemLogprompsBinding.inflate(mInflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemLogprompsBinding) convertView.getTag();
        }
        AbnormalLogPrompts prompt = getItem(position);
        binding.tvDate.setText(prompt.getlDate());
        binding.tvDesc.setText(prompt.getlDesc());
        binding.tvNmb.setText(String.valueOf(prompt.getlNmb()));
        return convertView;
    }
}
