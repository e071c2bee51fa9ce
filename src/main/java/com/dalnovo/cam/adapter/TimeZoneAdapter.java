package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnovo.cam.bean.EdwinTimeZone;
import com.dalnovo.cam.databinding.ItemTimezoneBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Time zones, one row each with the city, the GMT offset and a check mark on the chosen row.
 */
public class TimeZoneAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<EdwinTimeZone> mDatas;
    /**
     * Row of the chosen zone, -1 for none.
     */
    private int chosenPos = -1;

    public TimeZoneAdapter(Context context, List<EdwinTimeZone> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = (datas != null) ? datas : new ArrayList<EdwinTimeZone>();
    }

    /**
     * Marks the row of zone (zones are equal when their offsets are; none when zone is null or
     * absent) and redraws.
     */
    public void chooseItem(EdwinTimeZone zone) {
        chooseItem(zone != null ? mDatas.indexOf(zone) : -1);
    }

    /**
     * Marks the row at position (none when out of range) and redraws.
     */
    public void chooseItem(int position) {
        chosenPos = (position >= 0 && position < mDatas.size()) ? position : -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public EdwinTimeZone getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemTimezoneBinding binding;
        if (convertView == null) {
            binding = ItemTimezoneBinding.inflate(mInflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ItemTimezoneBinding) convertView.getTag();
        }
        EdwinTimeZone zone = getItem(position);
        binding.tvCity.setText(zone.getCity());
        binding.tvDesc.setText(zone.getDesc());
        boolean chosen = (position == chosenPos);
        binding.icCheck.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
        binding.icCheck.setSelected(chosen);
        return convertView;
    }
}
