/*
 * Lists scanned Wi-Fi networks, one WifiScanBean per row, on top of BaseXAdapter. newItemView
 * supplies a fresh MyViewHolder for each row, and inflateViewId names its layout. initBind
 * attaches the views with ButterKnife, and bindingData writes the SSID and maps a derived signal
 * value to a percentage label and icon. bindingData uses the bound fields, so initBind has to have
 * run on the same holder first.
 */
package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovo.cam.R;
import com.lanviren.bean.WifiScanBean;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.base.BaseXAdapter;

import java.util.List;

public class WifiAdapter extends BaseXAdapter<WifiScanBean> {
    public WifiAdapter(Context context) {
        super(context);
    }

    public WifiAdapter(Context context, List<WifiScanBean> results) {
        super(context, results);
    }

    @Override
    protected ViewHolder<WifiScanBean> newItemView() {
        return new MyViewHolder();
    }

    class MyViewHolder extends ViewHolder<WifiScanBean> {
        @BindView(R.id.itemwifi_tv_ssid)
        TextView tvSSID;
        @BindView(R.id.itemwifi_tv_crntsignal)
        TextView tvSignal;
        @BindView(R.id.itemwifi_iv_crntsignal)
        ImageView ivSignal;


        @Override
        public void initBind(View rootView) {
            ButterKnife.bind(this, rootView);
        }

        @Override
        public void bindingData(View rootView, WifiScanBean wifiinfo) {
            tvSSID.setText(wifiinfo.getSsid());
            // The signal value is derived from the first dbm field, not read directly. For
            // example, getDbm0() = 175 gives (175 - 200) * 3 = -75, which lands in the "20%" band
            // below.
            int dbm = (wifiinfo.getDbm0() - 200) * 3;
            LogUtils.log(dbm+","+wifiinfo.getDbm1()+"<----" + wifiinfo.getSsid());
            // Bands include their lower bound and exclude the upper one. Any value below -85 lands
            // in the first branch, and any value at or above -55 lands in the last branch.
            if (dbm < -85) {
                tvSignal.setText(R.string.hd_wifisignal_none);
                ivSignal.setImageResource(R.mipmap.set_icon_signal5);
            } else if (dbm >= -85 && dbm < -70) {
                tvSignal.setText("20%");
                ivSignal.setImageResource(R.mipmap.set_icon_signal4);
            } else if (dbm >= -70 && dbm < -55) {
                tvSignal.setText("40%");
                ivSignal.setImageResource(R.mipmap.set_icon_signal3);
            } else {
                tvSignal.setText("60%");
                ivSignal.setImageResource(R.mipmap.set_icon_signal2);
            }
        }

        /**
         * The row layout must hold the three ids bound above, or ButterKnife binding fails.
         */
        @Override
        public int inflateViewId() {
            return R.layout.item_list_wifi;
        }

        @Override
        public void updateConvertView(View convertView, WifiScanBean wifiinfo, int i) {
            // Adds nothing to the base behaviour; the row content is set in bindingData.
            super.updateConvertView(convertView, wifiinfo, i);
        }
    }
}
