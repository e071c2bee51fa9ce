package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnovo.cam.databinding.ItemListDevAddBinding;
import com.lanviren.bean.IlnkDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices found by a search, one row each with name, id, a check mark and an add button. The
 * check mark is the device's own checked flag (toggleCheck); the add button reports the row's
 * device through OnMenuClickListener.
 */
public class DevAddAdapter extends BaseAdapter {

    public interface OnMenuClickListener {
        void onAddClick(IlnkDevice dev);
    }

    private final LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference: rows follow its changes after notifyDataSetChanged.
     */
    private final List<IlnkDevice> mDatas;
    private OnMenuClickListener mListener;

    public DevAddAdapter(Context context, List<IlnkDevice> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = (datas != null) ? datas : new ArrayList<IlnkDevice>();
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
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public IlnkDevice getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListDevAddBinding binding;
        if (convertView == null) {
            binding = ItemListDevAddBinding.inflate(mInflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
            // Focusable buttons inside a row would keep the list's item click from firing.
            binding.itemBtnAdd.setFocusable(false);
            binding.itemdevBtnAdd.setFocusable(false);
        } else {
            binding = (ItemListDevAddBinding) convertView.getTag();
        }
        final IlnkDevice dev = getItem(position);
        String name = dev.getName();
        binding.tvName.setText(name != null ? name : "");
        binding.tvId.setText(dev.getDevId());
        binding.iconChoose.setSelected(dev.isChecked());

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
        return convertView;
    }
}
