package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.View;

import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.EdwinTimeZone;
import com.dalnovo.cam.databinding.ItemTimezoneBinding;
import com.nicky.framework.base.BaseXAdapter;

import java.util.List;

/**
 * Time zones, one row each with the city, the GMT offset and a check mark on the chosen row.
 */
public class TimeZoneAdapter extends BaseXAdapter<EdwinTimeZone> {

    /**
     * Row of the chosen zone, -1 for none.
     */
    private int chosenPos = -1;

    public TimeZoneAdapter(Context context, List<EdwinTimeZone> datas) {
        super(context, datas);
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
    protected ViewHolder<EdwinTimeZone> newItemView() {
        return new TimeZoneViewHolder();
    }

    class TimeZoneViewHolder extends ViewHolder<EdwinTimeZone> {
        ItemTimezoneBinding binding;

        @Override
        public int inflateViewId() {
            return R.layout.item_timezone;
        }

        @Override
        public void initBind(View rootView) {
            binding = ItemTimezoneBinding.bind(rootView);
        }

        @Override
        public void bindingData(View rootView, EdwinTimeZone zone) {
            binding.tvCity.setText(zone.getCity());
            binding.tvDesc.setText(zone.getDesc());
        }

        @Override
        public void updateConvertView(View convertView, EdwinTimeZone zone, int position) {
            boolean chosen = (position == chosenPos);
            binding.icCheck.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
            binding.icCheck.setSelected(chosen);
        }
    }
}
