/*
 * Shows IlnkDevice entries as rows of the item_dev_sml layout and passes taps on a row back to the
 * owner of the adapter. Each call to convert sets the row's name, id text, setting icon,
 * background, connect button, status text and check mark from its device. In the non-zero app mode
 * it also searches IlnkP2pNodesMgr.devArrayList for a type 9 node linked to the row. getItemView
 * tags every row so that DevViewHolder's constructor binds its fields. The tap and long-press
 * listeners keep the row's device and call whatever listeners the two setters supplied, or do
 * nothing when none is set.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnovo.cam.R;
import com.dalnovo.cam.constants.SystemValue;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.lanviren.IlnkP2pNodesMgr;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class DevSmlAdapter extends BaseQuickAdapter<IlnkDevice, DevSmlAdapter.DevViewHolder> {

    /**
     * Both may stay null; the click classes check for that before each call.
     */
    private OnMenuClickListener mListener;
    private OnIlnkLongClickListener mLongClickListener;

    public DevSmlAdapter(List<IlnkDevice> data) {
        super(R.layout.item_dev_sml, data);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mListener = listener;
    }

    public void setOnIlnkLongClickListener(OnIlnkLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onSmlChkClick(IlnkDevice device);
        void onSmlSetClick(IlnkDevice device);
    }

    public interface OnIlnkLongClickListener {
        void onSmlLongClick(IlnkDevice device);
    }

    /**
     * Builds a new list on each call from the isChecked flag of every entry in mData, in adapter
     * order. The list is empty when nothing is checked.
     */
    public ArrayList<IlnkDevice> getSelected() {

        ArrayList<IlnkDevice> selected = new ArrayList<>();

        for (IlnkDevice d : mData) {
            if (d.isChecked()) {
                selected.add(d);
            }
        }

        return selected;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        view.setTag(R.id.BaseQuickAdapter_databinding_support, 1);
        return view;
    }

    /**
     * Rows are reused, so values that some branch may change are first reset on every path. The
     * setting icon is reset here, and the status text colour is reset before the switch.
     */
    @Override
    protected void convert(DevViewHolder viewHolder, IlnkDevice data) {

        // 设置名字
        LogUtils.log("data.getDevId()-->||||||||||||||||||||||||||||" + data.getStatus());

        viewHolder.ivSet.setImageResource(R.mipmap.op_setting);
        // In the non-zero mode the device type picks the row content. Type 9 entries bind nothing
        // after the setting icon, types 7 and 8 show a fixed label with the wifi icon, and other
        // types show the device id.
        if (SystemValue.appIlnkMode != 0) {
            if (data.getType() == 9) {
                LogUtils.log("[" + data.getParentId() + ":" + data.getDevId() + "-->" + data.getType());
                return;
            }
            if (data.getType() == 7 || data.getType() == 8) {
                LogUtils.log("[" + data.getParentId() + ":" + data.getDevId() + "-->" + data.getType());
                viewHolder.ivSet.setImageResource(R.mipmap.light_wifi);

                // 查找挂在该设备下的类型9节点,已认证则点亮图标
                IlnkDevice tmpData = null;
                // Takes the first type 9 node whose parent id matches either this device's id or
                // this device's parent id. The lit icon appears only when that node has status 10,
                // so a missing node or any other status leaves the plain wifi icon.
                for (IlnkDevice node : IlnkP2pNodesMgr.devArrayList) {
                    if (node.getType() != 9) {
                        continue;
                    }
                    if (IlnkUtils.isSameId(node.getParentId(), data.getDevId()) || IlnkUtils.isSameId(node.getParentId(), data.getParentId())) {
                        tmpData = node;
                        LogUtils.log("getDevice TNode_D" + node.toString());
                        break;
                    }
                }
                if (tmpData != null && tmpData.getStatus() == 10) {
                    viewHolder.ivSet.setImageResource(R.mipmap.light_wifi_on);
                }
            }

            // Types 7 and 8 clear the id line, so only the label string shows.
            if (data.getType() == 7) {
                viewHolder.tvName.setText(R.string.str_parent);
                viewHolder.tvP2pID.setText("");
            } else if (data.getType() == 8) {
                viewHolder.tvName.setText(R.string.str_child);
                viewHolder.tvP2pID.setText("");
            } else {
                viewHolder.tvName.setText(data.getDevId());
                viewHolder.tvP2pID.setText(data.getDevId());
            }
        } else {
            viewHolder.tvName.setText(data.getDevId());
            viewHolder.tvP2pID.setText(data.getDevId());
        }
        int status = data.getStatus();
        int batLev = data.getBattery();
        int isCharge = data.getPowerSupply();
        int wifidbm = data.getWifidbm();

        // 登录状态
        if (status == 10) {
            // Only status 10 hides the connect button and may load a custom background. Every other status
            // keeps the connect button visible.
            viewHolder.lyConn.setVisibility(View.GONE);

            // 设置背景文件
            // 外部路径
            if (FileUtil.isFileExist(data.getBgPath())) {
                LogUtils.log("get devBackgroud=" + data.getBgPath());
                Glide.with(mContext).load(data.getBgPath()).into(viewHolder.bgItem);
                viewHolder.bgItem2.setVisibility(View.VISIBLE);
            } else {

                // 用户存储空间路径
                String dirPath = EdwinFileUtil.getPhotoDirPath(mContext, false) + data.getDevId() + "/device_bg_kj.jpg";
                // Status 10 looks for a background in three places, in order. First the device's
                // own bgPath, then device_bg_kj.jpg in a folder named by the device id under the
                // photo directory, then the bundled bg_dev_0. bgItem2 shows for either file that
                // is found and is hidden only for the bundled fallback.
                if (FileUtil.isFileExist(dirPath)) {
                    Glide.with(mContext).load(dirPath).into(viewHolder.bgItem);
                    viewHolder.bgItem2.setVisibility(View.VISIBLE);
                } else {
                    Glide.with(mContext).load(R.mipmap.bg_dev_0).into(viewHolder.bgItem);
                    viewHolder.bgItem2.setVisibility(View.GONE);
                }
            }
        } else {
            // Every status other than 10 uses the bundled image. Unlike the status 10 fallback, it
            // keeps bgItem2 visible.
            viewHolder.lyConn.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.mipmap.bg_dev_0).into(viewHolder.bgItem);
            viewHolder.bgItem2.setVisibility(View.VISIBLE);
        }

        // Only statuses 2 and 10 change this colour in the switch, so setting the default first
        // stops a reused row from keeping the blue of an earlier device.
        viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_table_view_desc));

        LogUtils.log("onNode --->status=" + status);

        int i;
        // Maps each known status code to a string resource. Codes with no case, such as 9, 14 or
        // 20, are logged and shown with the generic unknown string.
        switch (status) {
            case 0:
                i = R.string.pppp_status_disconnect;
                break;
            case 1:
                i = R.string.pppp_status_connecting;
                break;
            case 2:
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                i = R.string.pppp_status_online;
                break;
            case 3:
                i = R.string.pppp_status_invalid_id;
                break;
            case 4:
                i = R.string.pppp_status_device_offline;
                break;
            case 5:
                i = R.string.pppp_status_local_session_overlimit;
                break;
            case 6:
                i = R.string.pppp_status_remote_session_overlimit;
                break;
            case 7:
                i = R.string.pppp_status_connect_timeout;
                break;
            case 8:
                i = R.string.pppp_status_id_outofdate;
                break;
            case 10:
                viewHolder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                i = R.string.pppp_status_user_authenticated;
                break;
            case 11:
                i = R.string.pppp_status_err_user_pwd;
                break;
            case 12:
                i = R.string.pppp_status_unknown_error;
                break;
            case 13:
                i = R.string.pppp_status_init_failed;
                break;
            case 16:
                i = R.string.pppp_status_user_not_login;
                break;
            case 19:
                i = R.string.pppp_status_netproblem;
                break;
            case 21:
                i = R.string.pppp_status_sleep;
                break;
            case 22:
                i = R.string.pppp_status_tcplive;
                break;
            case 23:
                i = R.string.pppp_status_p2plive;
                break;
            default:
                LogUtils.log("未知类型--->" + status);
                i = R.string.pppp_status_unknown;
                break;
        }
        viewHolder.tvStatus.setText(i);

        // chkSlct's selected state follows the same flag that getSelected reads, so the check mark
        // matches the selection list.
        if (data.isChecked()) {
            viewHolder.chkSlct.setSelected(true);
        } else {
            viewHolder.chkSlct.setSelected(false);
        }

        // New listeners are created on each bind so they carry this row's device rather than a
        // device from an earlier use of the view.
        viewHolder.lyConn.setOnClickListener(new MenuClickListener(data));
        viewHolder.lySet.setOnClickListener(new MenuClickListener(data));
        viewHolder.bgItem.setOnLongClickListener(new LongClickListener(data));
    }

    /**
     * Types 0, 1 and 2 each get their own image; any other type falls back to the type 0 image.
     */
    private int devTypeImg(int type){

        switch (type) {
            case 0:
                return R.mipmap.st_devtype_bell_press; // 门铃
            case 1:
                return R.mipmap.st_devtype_ipc_press; // ipc
            case 2:
                return R.mipmap.st_devtype_cardcam_press;
            default:
                return R.mipmap.st_devtype_bell_press;
        }
    }
    // ViewHolder for item view
    public static class DevViewHolder extends BaseViewHolder {

        @BindView(R.id.item_container)
        public View mItemContainer;

        @BindView(R.id.itemsml_iv_bg)
        ImageView bgItem;

        @BindView(R.id.itemsml_bg_item)
        FrameLayout bgItem2;

        @BindView(R.id.itemsml_iv_set)
        ImageView ivSet;

        @BindView(R.id.itemsml_tv_status)
        TextView tvStatus;

        @BindView(R.id.itemsml_tv_name)
        TextView tvName;

        @BindView(R.id.itemsml_tv_id)
        TextView tvP2pID;

        // 设置
        @BindView(R.id.itemsml_fl_set)
        View lySet;

        // 连接网络
        @BindView(R.id.itemsml_fl_conn)
        View lyConn;

        // 选择项
        @BindView(R.id.chk_label)
        ImageView chkSlct;

        /**
         * Fields are bound only when getItemView's tag is present; a holder built on an untagged
         * view keeps every field null.
         */
        public DevViewHolder(View view) {
            super(view);
            if (itemView.getTag(R.id.BaseQuickAdapter_databinding_support) != null) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * One class serves both the set area and the connect area. The view id picks the callback, and
     * any other id is ignored.
     */
    public class MenuClickListener implements View.OnClickListener {
        private IlnkDevice data;

        public MenuClickListener(IlnkDevice objData) {
            this.data = objData;
        }

        @Override
        public void onClick(View v) {
            // ClickUtil.isFastClick filters out repeated taps before dispatch, and a tap with no
            // listener set is dropped.
            if (mListener == null || ClickUtil.isFastClick(mContext, v)) {
                return;
            }

            switch (v.getId()) {
                case R.id.itemsml_fl_set:
                    mListener.onSmlSetClick(data);
                    break;
                case R.id.itemsml_fl_conn:
                    mListener.onSmlChkClick(data);
                    break;
            }
        }
    }

    public class LongClickListener implements View.OnLongClickListener {
        private IlnkDevice data;

        public LongClickListener(IlnkDevice objData) {
            this.data = objData;
        }

        /**
         * Always returns false, so the long press counts as not consumed even after the listener
         * runs. Only the background image id triggers the callback.
         */
        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener == null) {
                return false;
            }

            switch (v.getId()) {
                case R.id.itemsml_iv_bg:
                    mLongClickListener.onSmlLongClick(data);
                    break;
            }
            return false;
        }
    }
}
