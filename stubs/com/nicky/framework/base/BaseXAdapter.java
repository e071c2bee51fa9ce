// Stand-in for the nicky framework: a list adapter over a List<T> whose rows are built by view holders.
package com.nicky.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A new row inflates holder.inflateViewId() and calls holder.initBind(row) once; every getView
 * then calls bindingData and updateConvertView on the row's holder.
 */
public abstract class BaseXAdapter<T> extends BaseAdapter {

    public abstract static class ViewHolder<T> {
        public abstract int inflateViewId();

        public abstract void initBind(View rootView);

        public abstract void bindingData(View rootView, T data);

        /** Per-position work after bindingData, such as listeners; nothing by default. */
        public void updateConvertView(View convertView, T data, int position) {
        }
    }

    protected Context mContext;
    protected List<T> mDatas;

    public BaseXAdapter(Context context) {
        this(context, null);
    }

    /** The list is used as given, not copied; null starts empty. */
    public BaseXAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    protected abstract ViewHolder<T> newItemView();

    public List<T> getDatas() {
        return mDatas;
    }

    /** Uses the given list from now on (an empty one for null); call notifyDataSetChanged after. */
    public void setDatas(List<T> datas) {
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    /** Appends the items; call notifyDataSetChanged after. */
    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    /** Empties the list; call notifyDataSetChanged after. */
    public void clear() {
        mDatas.clear();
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
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            holder = newItemView();
            convertView = LayoutInflater.from(mContext).inflate(holder.inflateViewId(), parent, false);
            holder.initBind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        T data = getItem(position);
        holder.bindingData(convertView, data);
        holder.updateConvertView(convertView, data, position);
        return convertView;
    }
}
