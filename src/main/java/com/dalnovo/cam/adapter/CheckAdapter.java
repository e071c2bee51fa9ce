package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.lanviren.bean.CheckItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of CheckItem names with a check mark. Tapping a row flips the item's checked flag; the
 * checked items are read back with getSelectedDatas.
 */
public class CheckAdapter<T extends CheckItem> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<T> mDatas;

    public CheckAdapter(Context context, List<T> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = (datas != null) ? datas : new ArrayList<T>();
    }

    /**
     * The list is kept as given, not copied. A null list is treated as empty.
     */
    public void setDatas(List<T> datas) {
        mDatas = (datas != null) ? datas : new ArrayList<T>();
    }

    /**
     * A new list of the checked items, in list order.
     */
    public List<T> getSelectedDatas() {
        List<T> selected = new ArrayList<>();
        for (T item : mDatas) {
            if (item.isChecked()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) convertView;
        if (row == null) {
            row = (CheckedTextView) mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        }
        final T item = getItem(position);
        row.setText(item.getName());
        row.setChecked(item.isChecked());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                ((CheckedTextView) v).setChecked(item.isChecked());
            }
        });
        return row;
    }
}
