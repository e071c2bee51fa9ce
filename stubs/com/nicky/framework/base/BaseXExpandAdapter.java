// Stand-in for the nicky framework: an expandable-list adapter over groups that hold their children, with view holders for both.
package com.nicky.framework.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.nicky.framework.bean.ExpandGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups come from the list given to the constructor, and each group's children from its
 * getMemberList(). Rows are built by the holders from newGroupItemView/newChildItemView: a new
 * row inflates inflateViewId() and calls initBind once; every call then runs bindingData and
 * updateConvertView. getGroupView also accepts a null convertView and parent.
 */
public abstract class BaseXExpandAdapter<CHILD, GROUP extends ExpandGroup<CHILD>> extends BaseExpandableListAdapter {

    public abstract static class GroupViewHolder<G> {
        public abstract int inflateViewId();

        public abstract void initBind(View convertView);

        public abstract void bindingData(View convertView, G group, boolean isExpanded);

        /** Per-position work after bindingData, such as listeners; nothing by default. */
        public void updateConvertView(View convertView, G group, int groupPosition, boolean isExpanded) {
        }
    }

    public abstract static class ChildViewHolder<C, G> {
        public abstract int inflateViewId();

        public abstract void initBind(View convertView);

        public abstract void bindingData(View convertView, G group, C child);

        /** Per-position work after bindingData, such as listeners; nothing by default. */
        public void updateConvertView(View convertView, G group, int groupPosition, C child, int childPosition) {
        }
    }

    protected Context mContext;
    protected List<GROUP> mDatas;

    /** The list is used as given, not copied; null starts empty. */
    public BaseXExpandAdapter(Context context, List<GROUP> datas) {
        mContext = context;
        mDatas = datas != null ? datas : new ArrayList<GROUP>();
    }

    protected abstract GroupViewHolder newGroupItemView();

    protected abstract ChildViewHolder newChildItemView();

    public List<GROUP> getDatas() {
        return mDatas;
    }

    /** Removes one group; call notifyDataSetChanged after. */
    public void removeGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < mDatas.size()) {
            mDatas.remove(groupPosition);
        }
    }

    private List<CHILD> childrenOf(int groupPosition) {
        GROUP group = getGroup(groupPosition);
        List<CHILD> children = group != null ? group.getMemberList() : null;
        return children != null ? children : new ArrayList<CHILD>();
    }

    @Override
    public int getGroupCount() {
        return mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childrenOf(groupPosition).size();
    }

    @Override
    public GROUP getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public CHILD getChild(int groupPosition, int childPosition) {
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder<GROUP> holder;
        if (convertView == null || !(convertView.getTag() instanceof GroupViewHolder)) {
            holder = newGroupItemView();
            convertView = LayoutInflater.from(mContext).inflate(holder.inflateViewId(), parent, false);
            holder.initBind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder<GROUP>) convertView.getTag();
        }
        GROUP group = getGroup(groupPosition);
        holder.bindingData(convertView, group, isExpanded);
        holder.updateConvertView(convertView, group, groupPosition, isExpanded);
        return convertView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder<CHILD, GROUP> holder;
        if (convertView == null || !(convertView.getTag() instanceof ChildViewHolder)) {
            holder = newChildItemView();
            convertView = LayoutInflater.from(mContext).inflate(holder.inflateViewId(), parent, false);
            holder.initBind(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder<CHILD, GROUP>) convertView.getTag();
        }
        GROUP group = getGroup(groupPosition);
        CHILD child = getChild(groupPosition, childPosition);
        holder.bindingData(convertView, group, child);
        holder.updateConvertView(convertView, group, groupPosition, child, childPosition);
        return convertView;
    }
}
