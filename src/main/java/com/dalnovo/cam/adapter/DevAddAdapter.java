package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.View;

import com.dalnovo.cam.R;
import com.dalnovo.cam.databinding.ItemListDevAddBinding;
import com.lanviren.bean.IlnkDevice;
import com.nicky.framework.base.BaseXAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices found by a search, one row each with name, id, a check mark and an add button. The
 * check mark is the device's own checked flag (toggleCheck); the add button reports the row's
 * device through OnMenuClickListener.
 */
public class DevAddAdapter extends BaseXAdapter<IlnkDevice> {

    public interface OnMenuClickListener {
        void onAddClick(IlnkDevice dev);
    }

    private OnMenuClickListener mListener;

    /**
     * The caller's list, kept by reference: rows follow its changes after notifyDataSetChanged.
     */
    public DevAddAdapter(Context context, List<IlnkDevice> datas) {
        super(context, datas);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mListener = listener;
    }

    /**
     * Flips the checked flag of the device at position and redraws. Positions outside the list
     * are ignored.
     */
    public void toggleCheck(int position) {
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        IlnkDevice dev = mDatas.get(position);
        dev.setChecked(!dev.isChecked());
        notifyDataSetChanged();
    }

    /**
     * A new list of the checked devices, in list order.
     */
    public List<IlnkDevice> getCheckedDatas() {
        List<IlnkDevice> checked = new ArrayList<>();
        for (IlnkDevice dev : mDatas) {
            if (dev.isChecked()) {
                checked.add(dev);
            }
        }
        return checked;
    }

    @Override
    protected ViewHolder<IlnkDevice> newItemView() {
        return new DevAddViewHolder();
    }

    class DevAddViewHolder extends ViewHolder<IlnkDevice> {
        ItemListDevAddBinding binding;

        @Override
        public int inflateViewId() {
            return R.layout.item_list_dev_add;
        }

        @Override
        public void initBind(View rootView) {
            binding = ItemListDevAddBinding.bind(rootView);
            // Focusable buttons inside a row would keep the list's item click from firing.
            binding.itemBtnAdd.setFocusable(false);
            binding.itemdevBtnAdd.setFocusable(false);
        }

        @Override
        public void bindingData(View rootView, IlnkDevice dev) {
            String name = dev.getName();
            binding.tvName.setText(name != null ? name : "");
            binding.tvId.setText(dev.getDevId());
            binding.iconChoose.setSelected(dev.isChecked());
        }

        @Override
        public void updateConvertView(View convertView, final IlnkDevice dev, int position) {
            View.OnClickListener addListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAddClick(dev);
                    }
                }
            };
            binding.itemBtnAdd.setOnClickListener(addListener);
            binding.itemdevBtnAdd.setOnClickListener(addListener);
        }
    }
}
