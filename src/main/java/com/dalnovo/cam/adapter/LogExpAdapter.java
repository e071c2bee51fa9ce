/*
 * Shows device log entries in an expandable list: each LogGroup header carries a date, a total
 * count and counts for four log categories, and each LogChild row shows time, content and a type
 * label. The label comes from the child's category code (1 to 4), which picks an icon and one of
 * four lookups turning the type code into a string resource. In edit mode, taps on the group check
 * box or on a child row toggle selection flags stored in LogGroup and LogChild, and mSelectedCount
 * is adjusted step by step alongside them before OnCheckListener is told. Outside edit mode, a
 * child tap goes to OnLogClickListener instead.
 */
package com.dalnovo.cam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.LogChild;
import com.dalnovo.cam.bean.LogGroup;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.base.BaseXExpandAdapter;
import com.nicky.framework.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class LogExpAdapter extends BaseXExpandAdapter<LogChild, LogGroup> {

    /**
     * Read by both holders each time a row is bound; setEditMode only stores it, so visible rows
     * change only after they are bound again, for example after notifyDataSetChanged.
     */
    protected boolean isEditMode = false;

    /**
     * Running total of selected children across all groups, kept by increments in the click
     * handlers and by resets in selectAll, deselectAll and removeSelectedDatas; any selection
     * change made without adjusting it leaves it out of step with the flags.
     */
    private int mSelectedCount = 0;

    /**
     * Both listeners are optional; every call site checks for null first.
     */
    private OnCheckListener mOnCheckListener;
    private OnLogClickListener mLogClickListener;

    public LogExpAdapter(Context context, List<LogGroup> list) {
        super(context, list);
    }

    @Override
    protected GroupViewHolder newGroupItemView() {
        return new LogGroupViewHolder();
    }

    @Override
    protected ChildViewHolder newChildItemView() {
        return new LogChildViewHolder();
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEdit) {
        this.isEditMode = isEdit;
    }

    public void setLogClickListener(OnLogClickListener listener) {
        mLogClickListener = listener;
    }

    public void setOnCheckListener(OnCheckListener listener) {
        mOnCheckListener = listener;
    }

    public int getSelectedCount() {
        return mSelectedCount;
    }

    /**
     * Builds a new list of each group's selected children in group order; it is empty when nothing
     * is selected.
     */
    public List<LogChild> getSelectedDatas() {
        List<LogChild> datas = new ArrayList<>();
        List<LogGroup> originDatas = getDatas();
        for (LogGroup group : originDatas) {
            if (!group.getSelectedDatas().isEmpty()) {
                datas.addAll(group.getSelectedDatas());
            }
        }
        return datas;
    }

    public void removeSelectedDatas() {
        // Walks groups from last to first so that removeGroup(i) cannot shift the index of a group
        // not yet visited.
        for (int i = getGroupCount() - 1; i >= 0; --i) {
            LogGroup group = getGroup(i);
            if (group != null) {
                // A fully selected group is dropped as a whole; otherwise the group removes only
                // its selected children.
                if (group.isSelectAll()) {
                    removeGroup(i);
                } else {
                    group.removeSelectedDatas();
                }
            }
        }
        // Everything selected has just been removed, so the count restarts at zero before the
        // refresh.
        mSelectedCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Recomputes the count from scratch as the sum of child counts, e.g. groups with 3 and 5
     * children give 8; it does not refresh the views itself, toggleSelectAll does.
     */
    public void selectAll() {
        mSelectedCount = 0;
        List<LogGroup> originDatas = getDatas();
        for (LogGroup group : originDatas) {
            group.selectAll();
            mSelectedCount += group.getChildrenCount();
        }
    }

    public void deselectAll() {
        List<LogGroup> originDatas = getDatas();
        for (LogGroup group : originDatas) {
            group.deselectAll();
        }
        mSelectedCount = 0;
    }

    /**
     * Returns true when there are no groups at all, since the loop never finds one that is not
     * fully selected.
     */
    public boolean isSelectAll() {
        List<LogGroup> originDatas = getDatas();
        for (LogGroup group : originDatas) {
            if (!group.isSelectAll())
                return false;
        }

        return true;
    }

    /**
     * Deselects everything when all groups are fully selected, otherwise selects everything, then
     * redraws.
     */
    public void toggleSelectAll() {
        if (isSelectAll()) {
            deselectAll();
        } else {
            selectAll();
        }
        notifyDataSetChanged();
    }

    /**
     * Splits seconds into hours, minutes and seconds and leaves out zero parts after the first;
     * e.g. 3725 gives hors 1, mins (3725-3600)/60 = 2, secs 5, so "1"+hour+"2"+minute+"5"+sec,
     * while 3600 gives only the hour part. With no hours and no minutes the seconds are always
     * printed, so 0 gives "0" plus the seconds unit.
     */
    private String getStrOfDuration(int durationSec) {
        String hor = mContext.getString(R.string.unit_hour);
        String mit = mContext.getString(R.string.unit_minute);
        String sec = mContext.getString(R.string.unit_sec);
        String duration = "";
        int hors = durationSec / (60 * 60);
        int mins = (durationSec - hors * 60 * 60) / 60;
        int secs = (durationSec - hors * 60 * 60 - mins * 60);
        if (hors > 0) {
            if (mins > 0) {
                if (secs > 0) {
                    duration = hors + hor + mins + mit + secs + sec;
                } else {
                    duration = hors + hor + mins + mit;
                }
            } else {
                if (secs > 0) {
                    duration = hors + hor + secs + sec;
                } else {
                    duration = hors + hor;
                }
            }
        } else {
            if (mins > 0) {
                if (secs > 0) {
                    duration = mins + mit + secs + sec;
                } else {
                    duration = mins + mit;
                }
            } else {
                duration = secs + sec;
            }
        }
        return duration;
    }

    /**
     * Maps alarm type codes 1 to 5 to string resource ids; any other code gets the generic alarm
     * label.
     */
    private int getAlmLogType(int type) {
        int reType = 0;
        switch (type) {
            case 1:
                reType = R.string.str_motiondetect;
                break;
            case 2:
                reType = R.string.alarm_pir;
                break;
            case 3:
                reType = R.string.alarm_adc;
                break;
            case 4:
                reType = R.string.alarm_btn;
                break;
            case 5:
                reType = R.string.alarm_digiin;
                break;
            default:
                reType = R.string.alarm_other;
                break;
        }

        return reType;
    }

    private int getOthLogType(int type) {
        int reType = 0;
        switch (type) {
            case 7:
                reType = R.string.other_recstop;
                break;
            case 6:
                reType = R.string.other_recstart;
                break;
            // default has no break and shares case 5's label, so any unlisted code, negative or
            // above 7, shows the same text as code 5.
            default:
            case 5:
                reType = R.string.other_logclean;
                break;
            case 4:
                reType = R.string.other_neterror;
                break;
            case 3:
                reType = R.string.othernetserver;
                break;
            case 2:
                reType = R.string.othernetinternet;
                break;
            case 1:
                reType = R.string.other_tfplugin;
                break;
            case 0:
                reType = R.string.other_tfplugout;
                break;
        }

        return reType;
    }

    /**
     * Codes 3 to 5 share one label and 1 and 2 another; any code outside 1 to 6 gets the
     * unknown-error string.
     */
    private int getSsnLogType(int type) {
        int reType = 0;
        switch (type) {
            case 6:
                reType = R.string.session_max;
                break;
            case 5:
            case 4:
            case 3:
                reType = R.string.str_disconn;
                break;
            case 2:
            case 1:
                reType = R.string.str_conn;
                break;
            default:
                reType = R.string.pppp_status_unknown_error;
                break;
        }

        return reType;
    }

    /**
     * Covers codes 1 to 23 except 17, plus 99; 17 and any other unlisted code get the same
     * str_other label as code 16.
     */
    private int getSysLogType(int type) {
        int reType = 0;
        switch (type) {
            case 1:
                reType = R.string.sys_up_net;
                break;
            case 2:
                reType = R.string.sys_up_alive;
                break;
            case 3:
                reType = R.string.sys_up_host;
                break;
            case 4:
                reType = R.string.sys_up_ssid;
                break;
            case 5:
                reType = R.string.sys_up_aplost;
                break;
            case 6:
                reType = R.string.sys_up_magic;
                break;
            case 7:
                reType = R.string.sys_up_pir;
                break;
            case 8:
                reType = R.string.timed_wakeup;
                break;
            case 9:
                reType = R.string.sys_up_unknown;
                break;
            case 10:
                reType = R.string.timed_sleep;
                break;
            case 11:
                reType = R.string.sys_down_usr;
                break;
            case 12:
                reType = R.string.str_sleep;
                break;
            case 13:
                reType = R.string.sys_reboot_upgrade;
                break;
            case 14:
                reType = R.string.str_reboot;
                break;
            case 15:
                reType = R.string.hd_str_videorec;
                break;
            case 16:
                reType = R.string.str_other;
                break;
            case 18:
                reType = R.string.sys_up_vbus;
                break;
            case 19:
                reType = R.string.sys_up_vbat;
                break;
            case 20:
                reType = R.string.sys_down_netproblem;
                break;
            case 21:
                reType = R.string.sys_dwon_key;
                break;
            case 22:
                reType = R.string.sys_reboot_rmt;
                break;
            case 23:
                reType = R.string.sys_reboot_rst;
                break;
            case 99:
                reType = R.string.sys_unnormal;
                break;
            default:
                reType = R.string.str_other;
                break;
        }

        return reType;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called after a group or child selection change with whether every group is fully selected
     * and the updated mSelectedCount.
     */
    public interface OnCheckListener {
        void OnCheckChange(boolean isSelectedAll, int selectedCount);
    }

    public interface OnLogClickListener {
        /**
         * log被点击回调
         *
         * @param group         log所在组
         * @param groupPosition 组位置
         * @param child         被点击log
         * @param childPosition 子位置
         */
        void OnLogClick(LogGroup group, int groupPosition, LogChild child, int childPosition);
    }

    class LogGroupViewHolder extends GroupViewHolder<LogGroup> {
        @BindView(R.id.tv_date)
        TextView tvDate;

        @BindView(R.id.tv_tcount)
        TextView tvTCount;

        @BindView(R.id.tv_sys)
        TextView tvSys;

        @BindView(R.id.tv_ssn)
        TextView tvSsn;

        @BindView(R.id.tv_alm)
        TextView tvAlm;

        @BindView(R.id.tv_oth)
        TextView tvOth;

        @BindView(R.id.iv_expand)
        ImageView ivExpand;

        @BindView(R.id.iv_check)
        ImageView ivChecked;

        @Override
        public int inflateViewId() {
            return R.layout.item_explist_log_group;
        }

        @Override
        public void initBind(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        /**
         * Today is detected by comparing logDate, ignoring case, with DateTimeUtil.getTodayStr(),
         * so the two must share one format; logDate must not be null or the call throws.
         */
        @Override
        public void bindingData(View convertView, final LogGroup group, boolean isExpand) {
            String today = DateTimeUtil.getTodayStr();
            if (group.getLogDate().equalsIgnoreCase(today)) {
                tvDate.setText(mContext.getString(R.string.data_choose_today, ""));
                tvDate.setTextColor(Color.RED);
            } else {
                tvDate.setText(group.getLogDate());
                tvDate.setTextColor(mContext.getResources().getColor(R.color.text_color_blue_white));
            }

            // The total counts every child, while the loop below counts only categories 1 to 4, so
            // the four figures can add up to less than the total.
            int totalCount = group.getChildrenCount();
            tvTCount.setText(totalCount + "");

            int alarmLog = 0;   // 报警日志 (0x02)
            int setingLog = 0;  // 系统设置 (0x01)
            int sessionLog = 0; // 会话连接 (0x03)
            int otherLog = 0;   // 其它事件 (0x04)

            List<LogChild> childList = group.getMemberList();
            for (LogChild log : childList) {
                switch (log.getLogCata()) {
                    case 1:
                        setingLog++;
                        break;
                    case 2:
                        alarmLog++;
                        break;
                    case 3:
                        sessionLog++;
                        break;
                    case 4:
                        otherLog++;
                        break;
                    default:
                        break;
                }

            }
            tvAlm.setText(alarmLog + "");
            tvSsn.setText(sessionLog + "");
            tvSys.setText(setingLog + "");
            tvOth.setText(otherLog + "");

            ivExpand.setSelected(isExpand);
            // The check box is shown only in edit mode, and it appears checked only when the whole
            // group is selected.
            ivChecked.setVisibility(!isEditMode ? View.GONE : View.VISIBLE);
            ivChecked.setSelected(group.isSelectAll());

        }

        @Override
        public void updateConvertView(View convertView, final LogGroup group, int groupPosition, boolean isExpand) {
            // The listener is set again on every update so that a recycled header acts on the
            // group it currently shows, not on one it showed earlier.
            ivChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int originCount = group.getSelectedCount();
                    group.toggleSelectAll();
                    // Turns the toggle into a change of the running count: if the group is now
                    // fully selected, add the children that were not selected before (5 children
                    // with 2 selected gives +3); otherwise everything was cleared, so subtract
                    // what was selected (5 selected gives -5).
                    int currentCount = group.isSelectAll() ? group.getChildrenCount() - originCount : 0 - originCount;
                    mSelectedCount += currentCount;
                    notifyDataSetChanged();

                    if (mOnCheckListener != null) {
                        mOnCheckListener.OnCheckChange(isSelectAll(), mSelectedCount);
                    }
                }
            });
        }
    }

    class LogChildViewHolder extends ChildViewHolder<LogChild, LogGroup> {
        @BindView(R.id.bg_item)
        RelativeLayout rlLog;

        @BindView(R.id.iv_cata)
        ImageView ivCata;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.tv_type)
        TextView tvType;

        @BindView(R.id.tv_content)
        TextView tvContent;

        @BindView(R.id.iv_check_temp)
        ImageView ivCheckedTemp;

        @Override
        public int inflateViewId() {
            return R.layout.item_explist_log_child;
        }

        @Override
        public void initBind(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        /**
         * Selected rows are drawn in red and others in black, so the colour must be reset each
         * time a row is recycled; the check icon appears only in edit mode.
         */
        @Override
        public void bindingData(View convertView, LogGroup data, LogChild child) {
            tvContent.setText(child.getLogContent());
            tvTime.setText(child.getLogTime());
            if (child.isSelected()) {
                tvTime.setTextColor(Color.RED);
                tvType.setTextColor(Color.RED);
                tvContent.setTextColor(Color.RED);
            } else {
                tvTime.setTextColor(Color.BLACK);
                tvType.setTextColor(Color.BLACK);
                tvContent.setTextColor(Color.BLACK);
            }
            ivCheckedTemp.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            ivCheckedTemp.setSelected(child.isSelected());
            int cmd = child.getLogCata();
            int type = child.getLogType();
            // The category code picks the icon and the lookup for the type label; an unknown
            // category gets a generic icon and an empty label.
            switch (cmd) {
                case 1: // 系统设置
                    ivCata.setImageResource(R.mipmap.op_setting);
                    tvType.setText(getSysLogType(type));
                    break;
                case 2: // 报警日志
                    ivCata.setImageResource(R.mipmap.st_move);
                    tvType.setText(getAlmLogType(type));
                    break;
                case 3: // 会话连接
                    ivCata.setImageResource(R.mipmap.st_custom);
                    tvType.setText(getSsnLogType(type));
                    break;
                case 4: // 其它事件
                    ivCata.setImageResource(R.mipmap.st_devtype_ipc_normal);
                    tvType.setText(getOthLogType(type));
                    break;
                default:
                    ivCata.setImageResource(R.mipmap.st_filetype_log);
                    tvType.setText("");
                    break;
            }

        }

        @Override
        public void updateConvertView(View convertView, final LogGroup data, final int groupPosition, final LogChild child, final int childPosition) {
            // The listener is set again on each update so that the captured child and positions
            // match the row being shown.
            rlLog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEditMode()) {
                        child.toggle();
                        // One tap changes exactly one child, so the count moves by 1 in the
                        // direction of its new state.
                        mSelectedCount += child.isSelected() ? 1 : -1;
                        notifyDataSetChanged();

                        if (mOnCheckListener != null) {
                            LogUtils.log("mOnCheckListener:isEditMode=" + isEditMode + ",isSelectedAll=" + isSelectAll() + ",selectedCount=" + mSelectedCount);
                            mOnCheckListener.OnCheckChange(isSelectAll(), mSelectedCount);
                        }
                    } else {
                        // Taps that ClickUtil.isFastClick reports are dropped, and nothing is
                        // forwarded when no log listener is set.
                        if (!ClickUtil.isFastClick(mContext, view) && mLogClickListener != null) {
                            LogUtils.log("mPhotoListener:isEditMode=" + isEditMode + ",groupPosition=" + groupPosition + ",childPosition=" + childPosition);
                            mLogClickListener.OnLogClick(data, groupPosition, child, childPosition);
                        }
                    }

                }
            });
        }
    }
}
