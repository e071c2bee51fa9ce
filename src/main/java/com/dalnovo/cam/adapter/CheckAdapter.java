package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.lanviren.bean.CheckItem;
import com.nicky.framework.base.BaseXAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of CheckItem names with a check mark. Tapping a row flips the item's checked flag; the
 * checked items are read back with getSelectedDatas.
 */
public class CheckAdapter<T extends CheckItem> extends BaseXAdapter<T> {

    /**
     * The list is kept as given, not copied. A null list is treated as empty.
     */
    public CheckAdapter(Context context, List<T> datas) {
        super(context, datas);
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
    protected ViewHolder<T> newItemView() {
        return new CheckViewHolder();
    }

    class CheckViewHolder extends ViewHolder<T> {
        CheckedTextView row;

        @Override
        public int inflateViewId() {
            return android.R.layout.simple_list_item_multiple_choice;
        }

        @Override
        public void initBind(View rootView) {
            row = (CheckedTextView) rootView;
        }

        @Override
        public void bindingData(View rootView, T item) {
            row.setText(item.getName());
            row.setChecked(item.isChecked());
        }

        @Override
        public void updateConvertView(View convertView, final T item, int position) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.setChecked(!item.isChecked());
                    ((CheckedTextView) v).setChecked(item.isChecked());
                }
            });
        }
    }
}
