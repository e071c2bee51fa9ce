package com.dalnovo.cam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.PlayBackFileBean;
import com.dalnovo.cam.bean.PlayBackFileGroup;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.base.BaseXExpandAdapter;
import com.nicky.framework.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of alarm recordings and pictures, grouped by PlayBackFileGroup (by date, camera,
 * location or file type). A tap on a file goes to OnVideoClickListener in every mode; the caller
 * decides whether it plays or selects. In edit mode each row and group shows a check mark: the
 * group's mark selects or clears the whole group, a file's mark toggles that file; both report
 * through OnCheckListener, a file's mark also through OnMenuClickListener.
 */
public class AlarmVidPicAdapter extends BaseXExpandAdapter<PlayBackFileBean, PlayBackFileGroup> {

    public interface OnVideoClickListener {
        void OnVideoClick(PlayBackFileGroup group, int grpIdx, PlayBackFileBean bean, int pos);
    }

    public interface OnCheckListener {
        /**
         * selected: whether every file is now selected; pos: how many files are selected; grpIdx:
         * the group the change happened in.
         */
        void OnCheckChange(boolean selected, int pos, int grpIdx);
    }

    public interface OnMenuClickListener {
        void onChkSelect(PlayBackFileBean file);
    }

    private boolean isEditMode = false;

    private OnVideoClickListener mVideoListener;
    private OnCheckListener mOnCheckListener;
    private OnMenuClickListener mMenuListener;

    /**
     * type is the kind of list the caller shows; both callers pass 1 (alarm events) and rows are
     * laid out from each file's own type, so it is not used. The list is kept by reference.
     */
    public AlarmVidPicAdapter(Context context, int type, List<PlayBackFileGroup> list) {
        super(context, list);
    }

    @Override
    protected GroupViewHolder newGroupItemView() {
        return new AlarmGroupViewHolder();
    }

    @Override
    protected ChildViewHolder newChildItemView() {
        return new AlarmChildViewHolder();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Only stores the flag; check marks show or hide on the next notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public void setVideoListener(OnVideoClickListener listener) {
        mVideoListener = listener;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mOnCheckListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mMenuListener = listener;
    }

    /**
     * A new list of the selected files of all groups, in group order.
     */
    public List<PlayBackFileBean> getSelectedDatas() {
        List<PlayBackFileBean> selected = new ArrayList<>();
        for (PlayBackFileGroup group : getDatas()) {
            selected.addAll(group.getSelectedDatas());
        }
        return selected;
    }

    /**
     * True when every group is fully selected; false with no groups.
     */
    private boolean isSelectAll() {
        if (getDatas().isEmpty()) {
            return false;
        }
        for (PlayBackFileGroup group : getDatas()) {
            if (!group.isSelectAll()) {
                return false;
            }
        }
        return true;
    }

    private void notifyCheckChange(int groupPosition) {
        if (mOnCheckListener != null) {
            mOnCheckListener.OnCheckChange(isSelectAll(), getSelectedDatas().size(), groupPosition);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Seconds as hours, minutes and seconds without the zero parts, e.g. 3725 gives 1h2m5s and
     * 0 gives 0s (with the localized units).
     */
    private String getStrOfDuration(int seconds) {
        int hour = seconds / 3600;
        int min = (seconds % 3600) / 60;
        int sec = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append(mContext.getString(R.string.unit_h));
        }
        if (min > 0) {
            sb.append(min).append(mContext.getString(R.string.unit_m));
        }
        if (sec > 0 || sb.length() == 0) {
            sb.append(sec).append(mContext.getString(R.string.unit_s));
        }
        return sb.toString();
    }

    class AlarmGroupViewHolder extends GroupViewHolder<PlayBackFileGroup> {
        ImageView ivExpand;
        ImageView ivChecked;
        TextView tvDate;
        TextView tvTCount;

        @Override
        public int inflateViewId() {
            return R.layout.item_extlist_group;
        }

        @Override
        public void initBind(View convertView) {
            ivExpand = (ImageView) convertView.findViewById(R.id.iv_expand);
            ivChecked = (ImageView) convertView.findViewById(R.id.iv_check);
            tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            tvTCount = (TextView) convertView.findViewById(R.id.tv_tcount);
        }

        @Override
        public void bindingData(View convertView, PlayBackFileGroup group, boolean isExpanded) {
            int textColor = mContext.getResources().getColor(R.color.text_color_blue_white);
            // 0: by day, 1: by camera, 2: remote or local, 3: by file type (0 video, 1 photo).
            switch (group.getGroupBy()) {
                case 1:
                    tvDate.setText(group.getP2pId());
                    break;
                case 2:
                    tvDate.setText(group.isOnPeer() ? R.string.str_remote : R.string.str_local);
                    break;
                case 3:
                    tvDate.setText(group.getIdxType() == 1 ? R.string.hd_str_photo : R.string.hd_str_video);
                    break;
                case 0:
                default:
                    // Today's group shows the "today" label in red instead of the date.
                    if (group.getDate() != null && group.getDate().equalsIgnoreCase(DateTimeUtil.getTodayStr())) {
                        tvDate.setText(mContext.getString(R.string.data_choose_today, ""));
                        textColor = Color.RED;
                    } else {
                        tvDate.setText(group.getDate());
                    }
                    break;
            }
            tvDate.setTextColor(textColor);

            int count = group.getChildrenCount();
            // Counts up to 999 show exactly, larger ones as "99+".
            tvTCount.setText(count < 1000 ? String.valueOf(count) : "99+");
            ivExpand.setSelected(isExpanded);

            ivChecked.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // State 2 (some selected) swaps in the partial icon; 0 and 1 use the selector.
            ivChecked.setImageResource(R.drawable.ic_check_selector);
            switch (group.selectedState()) {
                case 1:
                    ivChecked.setSelected(true);
                    break;
                case 2:
                    ivChecked.setImageResource(R.mipmap.st_check_some);
                    break;
                case 0:
                default:
                    ivChecked.setSelected(false);
                    break;
            }
        }

        @Override
        public void updateConvertView(View convertView, final PlayBackFileGroup group, final int groupPosition, boolean isExpanded) {
            // Set on every bind, since a recycled row would otherwise act on its earlier group.
            ivChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    group.toggleSelectAll();
                    notifyDataSetChanged();
                    notifyCheckChange(groupPosition);
                }
            });
        }
    }

    class AlarmChildViewHolder extends ChildViewHolder<PlayBackFileBean, PlayBackFileGroup> {
        ImageView chkSelect;
        TextView tvType;
        TextView tvTime;
        TextView tvDuration;
        TextView tvSize;
        ImageView ivItem;
        View llItem;
        TextView tvDev;
        TextView tvLocation;

        @Override
        public int inflateViewId() {
            return R.layout.item_extlst_child_video;
        }

        @Override
        public void initBind(View convertView) {
            chkSelect = (ImageView) convertView.findViewById(R.id.chk_label);
            tvType = (TextView) convertView.findViewById(R.id.tv_res);
            tvTime = (TextView) convertView.findViewById(R.id.tv_startv);
            tvDuration = (TextView) convertView.findViewById(R.id.tv_duration);
            tvSize = (TextView) convertView.findViewById(R.id.tv_sizev);
            ivItem = (ImageView) convertView.findViewById(R.id.iv_bg);
            llItem = convertView.findViewById(R.id.item_container);
            tvDev = (TextView) convertView.findViewById(R.id.tv_dev);
            tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
        }

        @Override
        public void bindingData(View convertView, PlayBackFileGroup group, PlayBackFileBean data) {
            tvDev.setText(data.getP2pID());
            tvDev.setTextColor(data.isSelected() ? Color.RED : Color.GRAY);
            tvTime.setText(data.getDate() + " " + data.getTime());
            tvSize.setText(IlnkUtils.getStrOfSize(data.getRec_size()));
            tvLocation.setText(data.isOnPeer() ? R.string.str_remote : R.string.str_local);

            // Type 1 files are pictures; the others are recordings, labelled by their record type.
            int textColor = mContext.getResources().getColor(R.color.text_blue);
            if (data.getType() == 1) {
                tvType.setText(R.string.hd_str_photo);
                tvDuration.setText("");
            } else {
                int strType;
                switch (StringUtils.toInt(data.getRecTypeStr())) {
                    case 1:
                        strType = R.string.record_type_hand;
                        break;
                    case 2:
                        strType = R.string.record_type_auto;
                        break;
                    case 3:
                        strType = R.string.str_motiondetect;
                        textColor = Color.RED;
                        break;
                    case 5:
                        strType = R.string.str_lapsedrecording;
                        textColor = Color.GREEN;
                        break;
                    default:
                        strType = R.string.hd_str_video;
                        break;
                }
                tvType.setText(strType);
                tvDuration.setText(getStrOfDuration(data.getVideoPlayTime()));
            }
            tvType.setTextColor(textColor);

            if (FileUtil.isFileExist(data.getBgPath())) {
                Glide.with(mContext).load(data.getBgPath()).into(ivItem);
            } else {
                ivItem.setImageResource(R.drawable.home_bg_on);
            }

            chkSelect.setSelected(data.isSelected());
            chkSelect.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }

        @Override
        public void updateConvertView(View convertView, final PlayBackFileGroup group, final int groupPosition,
                                      final PlayBackFileBean data, final int childPosition) {
            // Listeners capture this row's file and positions, so they are set on every bind.
            llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoListener != null) {
                        mVideoListener.OnVideoClick(group, groupPosition, data, childPosition);
                    }
                }
            });
            chkSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.toggle();
                    notifyDataSetChanged();
                    if (mMenuListener != null) {
                        mMenuListener.onChkSelect(data);
                    }
                    notifyCheckChange(groupPosition);
                }
            });
        }
    }
}
