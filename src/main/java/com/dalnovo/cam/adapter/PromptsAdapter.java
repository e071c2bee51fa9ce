package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.View;

import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.AbnormalLogPrompts;
import com.dalnovo.cam.databinding.ItemLogprompsBinding;
import com.nicky.framework.base.BaseXAdapter;

import java.util.List;

/**
 * Log warnings, one row each: date, description and how many times it occurred.
 */
public class PromptsAdapter extends BaseXAdapter<AbnormalLogPrompts> {

    /**
     * The caller's list, kept by reference: it is refilled by the caller before
     * notifyDataSetChanged.
     */
    public PromptsAdapter(Context context, List<AbnormalLogPrompts> datas) {
        super(context, datas);
    }

    @Override
    protected ViewHolder<AbnormalLogPrompts> newItemView() {
        return new PromptsViewHolder();
    }

    class PromptsViewHolder extends ViewHolder<AbnormalLogPrompts> {
        ItemLogprompsBinding binding;

        @Override
        public int inflateViewId() {
            return R.layout.item_logpromps;
        }

        @Override
        public void initBind(View rootView) {
            binding = ItemLogprompsBinding.bind(rootView);
        }

        @Override
        public void bindingData(View rootView, AbnormalLogPrompts prompt) {
            binding.tvDate.setText(prompt.getlDate());
            binding.tvDesc.setText(prompt.getlDesc());
            binding.tvNmb.setText(String.valueOf(prompt.getlNmb()));
        }
    }
}
