/*
 * Fills each row of a device list with a device's name, id, status text, background image and
 * status icons, and sends clicks on five menu areas to a listener the caller sets. For each row,
 * convert first resets the icons. It then picks the name and id text from SystemValue.appIlnkMode
 * and the device type, chooses the background and monitor icon from the status, and maps the
 * status code to a string. Each menu area gets a MenuClickListener holding that row's device, and
 * this listener forwards clicks by view id to the OnMenuClickListener. getItemView tags every
 * inflated row so that the DevViewHolder constructor runs ButterKnife binding on it. getSelected
 * reads each device's checked flag.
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

public class DevBigAdapter extends BaseQuickAdapter<IlnkDevice, DevBigAdapter.DevViewHolder> {

    /**
     * Holds the value passed to setMode.
     */
    private boolean bMultMode = false;

    /**
     * Receives menu clicks; while it is null, MenuClickListener ignores every click.
     */
    private OnMenuClickListener mListener;

    /**
     * Every row is inflated from item_dev_big, and data is the list of devices shown.
     */
    public DevBigAdapter(List<IlnkDevice> data) {
        super(R.layout.item_dev_big, data);
    }

    @Override
    protected void convert(DevViewHolder helper, IlnkDevice item) {
        LogUtils.log("data.getDevId()-->||||||||||||||||||||||||||||" + item.getStatus());
        // Battery, Wi-Fi and monitor icons are hidden at the start of every bind, because a reused
        // row may still show state from an earlier device.
        helper.ivBattery.setVisibility(View.GONE);
        helper.ivWlanSignal.setVisibility(View.GONE);
        helper.ivMonitor.setVisibility(View.GONE);
        // Reset to the unlit image; only the parent/child branch below can switch it to the lit
        // one.
        helper.ivSet.setImageResource(R.mipmap.light_wifi);

        // Mode 0 shows name and id for every device type and skips the type rules; any other mode
        // applies them.
        if (SystemValue.appIlnkMode == 0) {
            helper.tvName.setText(item.getName());
            helper.tvId.setText(item.getDevId());
        } else {
            if (item.getType() == 9) {
                //受控设备不显示
                LogUtils.log("[" + item.getParentId() + ":" + item.getDevId() + "-->" + item.getType());
                // Nothing below runs for type 9, so no background is set on this row. Its name, id
                // and status text are reset and its click listeners are cleared.
                helper.tvName.setText(item.getName());
                helper.tvId.setText(item.getDevId());
                helper.tvStatus.setText("");
                helper.lyVid.setOnClickListener(null);
                helper.lyLog.setOnClickListener(null);
                helper.lySet.setOnClickListener(null);
                helper.lyPic.setOnClickListener(null);
                helper.lyAlm.setOnClickListener(null);
                // Returning here skips both status switches and the listener setup at the end, so
                // the row takes no clicks.
                return ;
            } else if (item.getType() == 7 || item.getType() == 8) {
                //子母设备隐藏日志入口
                helper.lyLog.setVisibility(View.GONE);
                LogUtils.log("[" + item.getParentId() + ":" + item.getDevId() + "-->" + item.getType());
                helper.ivSet.setImageResource(R.mipmap.light_wifi);
                IlnkDevice device = null;
                // Scans the shared IlnkP2pNodesMgr.devArrayList for the first type 9 device whose
                // parent id matches this device's id or this device's parent id; the first match
                // ends the search.
                for (IlnkDevice _ilnkDevice : IlnkP2pNodesMgr.devArrayList) {
                    if (_ilnkDevice.getType() == 9
                            &&
                            (
                                    IlnkUtils.isSameId(_ilnkDevice.getParentId(), item.getDevId()) ||
                                            IlnkUtils.isSameId(_ilnkDevice.getParentId(), item.getParentId())
                            )) {
                        LogUtils.log("getDevice TNode_D" + _ilnkDevice.toString());
                        device = _ilnkDevice;
                        break;
                    }
                }
                if (device != null) {
                    // Only status 10 on the matching type 9 device lights the set icon; with no
                    // match, or any other status, the unlit image stays.
                    if (device.getStatus() == 10) {
                        helper.ivSet.setImageResource(R.mipmap.light_wifi_on);
                    }
                }
                helper.ivMonitor.setImageResource(R.drawable.learn_call_selector);
            } else {
                // Other types make the log area visible again, undoing the GONE a reused
                // parent/child row may have left on it.
                helper.lyVid.setVisibility(View.VISIBLE);
                helper.lyAlm.setVisibility(View.VISIBLE);
                helper.lyLog.setVisibility(View.VISIBLE);
            }

            // Parent and child devices show a fixed label instead of their name, and tvId is not
            // written for these two types.
            if (item.getType() == 7)
                helper.tvName.setText(R.string.str_parent);
            else if (item.getType() == 8)
                helper.tvName.setText(R.string.str_child);
            else {
                helper.tvName.setText(item.getName());
                helper.tvId.setText(item.getDevId());
            }
        }


        // Statuses 2 and 10 use a device photo as the background when one exists. The order tried
        // is the device's own bgPath, then device_bg_kj.jpg in a folder named by the device id
        // under the photo directory, then the home_bg_on drawable with the bgItem2 frame hidden.
        // For example, status 10 with no file at bgPath but an existing device_bg_kj.jpg loads
        // that file and shows bgItem2.
        switch (item.getStatus()) {
            case 2:
            case 10:
                if (FileUtil.isFileExist(item.getBgPath())) {
                    LogUtils.log("get devBackgroud=" + item.getBgPath());
                    Glide.with(mContext).load(item.getBgPath()).into(helper.bgItem);
                    helper.bgItem2.setVisibility(View.VISIBLE);
                } else {
                    String path = EdwinFileUtil.getPhotoDirPath(mContext, false) + item.getDevId() + "/device_bg_kj.jpg";
                    if (FileUtil.isFileExist(path)) {
                        Glide.with(mContext).load(path).into(helper.bgItem);
                        helper.bgItem2.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(mContext).load(R.drawable.home_bg_on).into(helper.bgItem);
                        helper.bgItem2.setVisibility(View.GONE);
                    }
                }
                helper.ivMonitor.setVisibility(View.VISIBLE);
                break;
            default:
                // Any other status gets the off background; bgItem2 visibility is not changed
                // here.
                Glide.with(mContext).load(R.drawable.home_bg_off).into(helper.bgItem);
        }

        // Level 1 on the left drawable and the description colour are the defaults. Statuses 2, 10
        // and 16 raise the level to 2, and only status 10 changes the colour. The layout must give
        // tv_status a left compound drawable, since index 0 is used without a null check.
        helper.tvStatus.getCompoundDrawables()[0].setLevel(1);
        helper.tvStatus.setTextColor(mContext.getResources().getColor(R.color.color_table_view_desc));
        LogUtils.log("onNode --->status=" + item.getStatus());
        // Every case below, including the default, assigns its own string before it is shown.
        int _value = R.string.pppp_status_unknown;
        switch (item.getStatus()) {
            case 0:
                _value = R.string.pppp_status_disconnect;
                break;
            case 2:
                helper.tvStatus.getCompoundDrawables()[0].setLevel(2);
                helper.ivMonitor.setImageResource(R.drawable.learn_call_selector);
                _value = R.string.pppp_status_online;
                break;
            case 10:
                helper.tvStatus.getCompoundDrawables()[0].setLevel(2);
                helper.tvStatus.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                // Parent and child devices skip the battery and signal checks.
                if (item.getType() == 7 || item.getType() == 8) {}
                else {
                    int bat = item.getBattery();
                    int pwr = item.getPowerSupply();
                    int rssi = item.getWifidbm();
                    // A battery value from 1 to 4099 swaps the monitor icon for bat_alarm, while 0
                    // or 4100 and above keep the call selector. For example, 4050 shows the alarm
                    // and 4200 does not.
                    if (bat > 0 && bat < 4100) {
                        helper.ivMonitor.setImageResource(R.mipmap.bat_alarm);
                    } else {
                        helper.ivMonitor.setImageResource(R.drawable.learn_call_selector);
                    }
                    helper.ivWlanSignal.setImageResource(wlanSigGet(rssi));
                    // The battery image depends on both the power-supply flag and the battery
                    // value; see batImgGet.
                    int t = batImgGet(pwr, bat);
                    if (t > 0) helper.ivBattery.setImageResource(t);
                    else helper.ivBattery.setVisibility(View.GONE);
                }
                // Shown for every status 10 device, including parent and child devices.
                helper.ivMonitor.setVisibility(View.VISIBLE);
                _value = R.string.pppp_status_user_authenticated;
                break;
            case 16:
                helper.tvStatus.getCompoundDrawables()[0].setLevel(2);
                _value = R.string.pppp_status_user_not_login;
                break;
            case 11:
                _value = R.string.pppp_status_err_user_pwd;
                break;
            case 3:
                _value = R.string.pppp_status_invalid_id;
                break;
            case 5:
                _value = R.string.pppp_status_local_session_overlimit;
                break;
            case 7:
                _value = R.string.pppp_status_connect_timeout;
                break;
            case 8:
                _value = R.string.pppp_status_id_outofdate;
                break;
            case 6:
                _value = R.string.pppp_status_remote_session_overlimit;
                break;
            case 4:
                _value = R.string.pppp_status_device_offline;
                break;
            case 13:
                _value = R.string.pppp_status_init_failed;
                break;
            case 1:
                _value = R.string.pppp_status_connecting;
                break;
            case 12:
                _value = R.string.pppp_status_unknown_error;
                break;
            case 19:
                _value = R.string.pppp_status_netproblem;
                break;
            case 21:
                _value = R.string.pppp_status_sleep;
                break;
            case 22:
                _value = R.string.pppp_status_tcplive;
                break;
            case 23:
                _value = R.string.pppp_status_p2plive;
                break;
            default:
                _value = R.string.pppp_status_unknown;
                LogUtils.log("未知类型--->" + item.getStatus());
                break;
        }
        helper.tvStatus.setText(_value);

        if (item.getSdTotal() > 0) {
            helper.ivVid.setImageResource(R.mipmap.ic_video);
            helper.ivLog.setImageResource(R.mipmap.ic_log);
        } else {
            helper.ivVid.setImageResource(R.mipmap.ic_video);
            helper.ivLog.setImageResource(R.mipmap.ic_log);
        }
        // A new listener per area carries this row's device, so after rebinding, clicks report the
        // device bound last and not an earlier one.
        helper.lyVid.setOnClickListener(new MenuClickListener(item));
        helper.lyLog.setOnClickListener(new MenuClickListener(item));
        helper.lySet.setOnClickListener(new MenuClickListener(item));
        helper.lyPic.setOnClickListener(new MenuClickListener(item));
        helper.lyAlm.setOnClickListener(new MenuClickListener(item));

        //监控图标和状态置于最前端
        helper.ivMonitor.bringToFront();
        helper.tvStatus.bringToFront();

    }

    /**
     * May be replaced at any time, because each click reads mListener afresh; rows already bound
     * use the new listener.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Stores the flag and redraws all rows through notifyDataSetChanged.
     */
    public void setMode(boolean single) {
        this.bMultMode = single;
        notifyDataSetChanged();
        LogUtils.log("change mode to " + bMultMode);
    }

    /**
     * Builds a new list of the devices whose checked flag is set, in adapter order; it is empty
     * when none are checked, and the adapter data is left as it is.
     */
    public ArrayList<IlnkDevice> getSelected() {
        ArrayList<IlnkDevice> newArrayList = new ArrayList<>();
        for (IlnkDevice data : this.mData) {
            if (data.isChecked()) {
                newArrayList.add(data);
            }
        }
        return newArrayList;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        View view = super.getItemView(layoutResId, parent);
        // Without this tag, the DevViewHolder constructor skips ButterKnife binding, its view
        // fields stay null, and convert would fail on its first view access.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, 1);
        return view;
    }

    /**
     * A pwr of 0 selects the plain images and any other value selects the charging images. Within
     * each set, bat at or above 4350, 4200, 4100 or 4000 picks 100, 80, 60 or 40, and anything
     * lower picks 10. For example, pwr 1 and bat 4150 give st_bat_charge_60, and pwr 0 and bat 0
     * give st_bat_10.
     */
    private int batImgGet(int pwr, int bat) {
        int bat_img = R.mipmap.st_bat_10;
        if (pwr == 0) {
            bat_img = R.mipmap.st_bat_10;
            if (bat >= 4350) {
                bat_img = R.mipmap.st_bat_100;
            } else if (bat >= 4200) {
                bat_img = R.mipmap.st_bat_80;
            } else if (bat >= 4100) {
                bat_img = R.mipmap.st_bat_60;
            } else if (bat >= 4000) {
                bat_img = R.mipmap.st_bat_40;
            } else {
                bat_img = R.mipmap.st_bat_10;
            }
        } else {
            bat_img = R.mipmap.st_bat_charge_10;
            if (bat >= 4350) {
                bat_img = R.mipmap.st_bat_charge_100;
            } else if (bat >= 4200) {
                bat_img = R.mipmap.st_bat_charge_80;
            } else if (bat >= 4100) {
                bat_img = R.mipmap.st_bat_charge_60;
            } else if (bat >= 4000) {
                bat_img = R.mipmap.st_bat_charge_40;
            } else {
                bat_img = R.mipmap.st_bat_charge_10;
            }
        }
        return bat_img;
    }

    /**
     * Maps types 0, 1 and 2 to the bell, ipc and cardcam images; any other type falls back to the
     * bell image.
     */
    private int devTypeImg(int devtype) {
        int dev_img = R.mipmap.st_devtype_bell_press;
        switch (devtype) {
            case 0:
                dev_img = R.mipmap.st_devtype_bell_press;
                break;
            case 1:
                dev_img = R.mipmap.st_devtype_ipc_press;
                break;
            case 2:
                dev_img = R.mipmap.st_devtype_cardcam_press;
                break;
            default:
                dev_img = R.mipmap.st_devtype_bell_press;
                break;
        }
        return dev_img;
    }

    /**
     * Ranges are half-open. [-100,-85) gives signal2, [-85,-70) gives signal3, and -70 or stronger
     * gives signal4. Anything below -100 falls back to signal2. For example, -60 and -50 give
     * signal4.
     */
    private int wlanSigGet(int dbm) {
        int sig = R.mipmap.st_wifi_signal2;
        if (dbm >= -100 && dbm < -85) {
            sig = R.mipmap.st_wifi_signal2;
        } else if (dbm >= -85 && dbm < -70) {
            sig = R.mipmap.st_wifi_signal3;
        } else if (dbm >= -70) {
            sig = R.mipmap.st_wifi_signal4;
        } else
            sig = R.mipmap.st_wifi_signal2;
        return sig;
    }

    /**
     * Holds one device; convert creates one instance per menu area on every bind.
     */
    public class MenuClickListener implements View.OnClickListener {
        private IlnkDevice data;

        public MenuClickListener(IlnkDevice data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            if (mListener == null) return;
            // A click that ClickUtil reports as too fast for this view is dropped before dispatch.
            if (ClickUtil.isFastClick(mContext, v)) return;
            // Dispatches on the clicked view's id, so one class serves all five areas; any other
            // id does nothing.
            switch (v.getId()) {
                case R.id.ly_vid:
                    mListener.onVidClick(data);
                    return;
                case R.id.ly_pic:
                    mListener.onPicClick(data);
                    return;
                case R.id.ly_alm:
                    mListener.onAlmClick(data);
                    return;
                case R.id.ly_log:
                    mListener.onLogClick(data);
                    return;
                case R.id.ly_set:
                    mListener.onSetClick(data);
                    return;
            }

        }
    }

    /**
     * Fields are filled by the generated binding, and only when the row carries the tag set in
     * getItemView.
     */
    public static class DevViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_monitor)
        ImageView ivMonitor;
        @BindView(R.id.iv_bg)
        ImageView bgItem;
        @BindView(R.id.bg_item)
        FrameLayout bgItem2;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.ly_vid)
        View lyVid;
        @BindView(R.id.ly_pic)
        View lyPic;
        @BindView(R.id.ly_alm)
        View lyAlm;
        @BindView(R.id.ly_log)
        View lyLog;
        @BindView(R.id.ly_set)
        View lySet;
        @BindView(R.id.iv_vid)
        ImageView ivVid;
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_alm)
        ImageView ivAlm;
        @BindView(R.id.iv_log)
        ImageView ivLog;
        @BindView(R.id.iv_set)
        ImageView ivSet;

        @BindView(R.id.iv_battery)
        ImageView ivBattery;
        @BindView(R.id.iv_wlan_signal)
        ImageView ivWlanSignal;

        public DevViewHolder(View itemView) {
            super(itemView);
            // Views built without that tag are not bound, and every annotated field stays null.
            if (itemView.getTag(R.id.BaseQuickAdapter_databinding_support) != null) {
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Each method receives the device of the row whose menu area was clicked.
     */
    public interface OnMenuClickListener {

        void onVidClick(IlnkDevice device);

        void onPicClick(IlnkDevice device);

        void onSetClick(IlnkDevice device);

        void onLogClick(IlnkDevice device);

        void onAlmClick(IlnkDevice device);
    }
}
