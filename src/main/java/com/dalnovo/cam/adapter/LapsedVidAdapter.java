/*
 * Shows a list of time-lapse video records, one row per IlnkLapsedVideo, on top of
 * BaseQuickAdapter. getItemView tags each inflated row so the DevViewHolder constructor binds its
 * views with ButterKnife, and convert then fills the row. It picks a background image, shows the
 * checkbox only in edit mode, and formats duration, size, start time and lapse interval. Each
 * checkbox click writes the record's checked flag, which getSelectedDatas reads back, and may also
 * notify an OnMenuClickListener.
 */
package com.dalnovo.cam.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.IlnkLapsedVideo;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.lanviren.utils.DateTimeUtil;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.utils.ClickUtil;
import com.nicky.framework.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 时光拍视频
 */

public class LapsedVidAdapter extends BaseQuickAdapter<IlnkLapsedVideo
        , LapsedVidAdapter.DevViewHolder> {

    public static class DevViewHolder extends BaseViewHolder {
        @BindView(R.id.main_content)
        public View mViewContent;
        @BindView(R.id.action_container)
        public View mActionContainer;
        @BindView(R.id.iv_bg)
        ImageView bgItem;
        @BindView(R.id.bg_item)
        FrameLayout bgItem2;
        @BindView(R.id.chk_label)
        CheckBox chkLabel;

        @BindView(R.id.tv_startv)
        TextView tvStartVal;
        @BindView(R.id.tv_sizev)
        TextView tvSizeVal;
        @BindView(R.id.tv_lapsedv)
        TextView tvLapsedVal;
        @BindView(R.id.lapsedadpt_tv_durationvar)
        TextView tvDurationVal;

        public DevViewHolder(View view) {
            super(view);
            // Binding happens only when the row carries the tag set in getItemView; a row built
            // without it keeps every annotated field null, and convert would then fail on them.
            if (itemView.getTag(R.id.BaseQuickAdapter_databinding_support) != null) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Read only inside convert, so a change shows on rows bound after it is set.
     */
    private boolean bEditMode = false;
    private OnMenuClickListener mListener;

    public LapsedVidAdapter(List<IlnkLapsedVideo> bvrecords) {
        super(R.layout.item_timelapse_video, bvrecords);
    }

    public boolean isbEditMode() {
        return bEditMode;
    }

    public void setbEditMode(boolean bEditMode) {
        this.bEditMode = bEditMode;
    }

    @Override
    protected void convert(final DevViewHolder holder, IlnkLapsedVideo rec) {
        LogUtils.log("lapsedVideo:" + rec.getName() + "-->" + rec.getTimeStart());
        if (FileUtil.isFileExist(rec.getBgPath())) {
            LogUtils.log("get devBackgroud=" + rec.getBgPath());
            Glide.with(mContext).load(rec.getBgPath()).into(holder.bgItem);
            holder.bgItem2.setVisibility(View.VISIBLE);

        } else {
            // The video name must contain ".avi": indexOf returns -1 otherwise and substring
            // throws. For "clip01.avi" the snapshot path becomes the photo directory plus the
            // device id, then "/clip01.jpg".
            int iNoAvi = rec.getVideoName().indexOf(".avi");
            String sNoAviStr = rec.getVideoName().substring(0, iNoAvi);
            String sSnapPath = EdwinFileUtil.getPhotoDirPath(mContext, false)
                    + rec.getDevId() + "/" + sNoAviStr + ".jpg";
            LogUtils.log("getNoAviStr=" + sNoAviStr + ",filePath=" + sSnapPath);
            if (FileUtil.isFileExist(sSnapPath)) {
                Glide.with(mContext).load(sSnapPath).into(holder.bgItem);
                holder.bgItem2.setVisibility(View.VISIBLE);
            } else {
                holder.bgItem.setImageResource(R.mipmap.bg_dev_0);
                holder.bgItem2.setVisibility(View.GONE);
            }
        }

        // Rows are recycled, so the checkbox state is set from the record on every bind rather
        // than left from an earlier record.
        if (rec.isChecked()) {
            holder.chkLabel.setChecked(true);
        } else {
            holder.chkLabel.setChecked(false);
        }
        if (bEditMode) {
            holder.chkLabel.setVisibility(View.VISIBLE);
        } else {
            holder.chkLabel.setVisibility(View.GONE);
        }

        String sDurationStr = "";
        int iTimeLast = rec.getTimeLast();
        // Duration is in seconds, and each branch truncates smaller units. 90061 gives 1 day with
        // 3661 left, that is 1 hour, so "1d1h". 3725 gives "1h2m", and 125 gives "2m". Exactly
        // 86400 falls to the hour branch as "24h0m", and exactly 60 prints "60s".
        if (iTimeLast > 86400) {
            int iDayVal = iTimeLast / 86400;
            int iHourVal = iTimeLast - 86400 * iDayVal;
            iHourVal = iHourVal / 3600;
            sDurationStr = iDayVal + "d" + iHourVal + "h";
        } else if (iTimeLast > 3600) {
            int iHourVal = iTimeLast / 3600;
            int iMinVal = iTimeLast - 3600 * iHourVal;
            iMinVal = iMinVal / 60;
            sDurationStr = iHourVal + "h" + iMinVal + "m";
        } else if (iTimeLast > 60) {
            int iMinVal = iTimeLast / 60;
            sDurationStr = iMinVal + "m";
        } else {
            sDurationStr = "" + iTimeLast + "s";
        }
        holder.tvDurationVal.setText(sDurationStr);

        int iVidSize = rec.getSize();
        String sSizeVal = "";
        // Sizes use decimal units with two truncated decimals. 1234567890 gives 1 G with 234567890
        // left, then /1000000/10 = 23, so "1.23G". 1050000 gives 1 M and 50000/1000/10 = 5, padded
        // to "1.05M". A value above 1000 but under 1000000 shows whole K with no decimals.
        if (iVidSize > 1000000000) {//G
            int iGVal = iVidSize / 1000000000;
            int iMVal = iVidSize - iGVal * 1000000000;
            iMVal = iMVal / 1000000 / 10;
            sSizeVal = iGVal + "." + (iMVal < 10 ? "0" : "") + iMVal + "G";
        } else if (iVidSize > 1000000) {//M
            int iGVal = iVidSize / 1000000;
            int iMVal = iVidSize - iGVal * 1000000;
            iMVal = iMVal / 1000 / 10;
            sSizeVal = iGVal + "." + (iMVal < 10 ? "0" : "") + iMVal + "M";
        } else if (iVidSize > 1000) {//K
            int iGVal = iVidSize / 1000;
            sSizeVal = iGVal + "K";
        } else {
            sSizeVal = "" + iVidSize + "B";
        }
        holder.tvSizeVal.setText(sSizeVal);

        // The start time is taken as seconds: 8 hours (28800 s) are subtracted, then the result is
        // turned into milliseconds for formatting.
        long lctime = (rec.getTimeStart() - 8 * 3600);
        holder.tvStartVal.setText("" + DateTimeUtil.getCommTimeStr3(lctime * 1000));
        holder.tvLapsedVal.setText(rec.getLapsedInt() + "");
        // A new listener is made on each bind, tied to this row's record, so a recycled checkbox
        // always edits the record it currently shows.
        holder.chkLabel.setOnClickListener(new MenuClickListener(rec));
    }

    /**
     * Returns a new list in adapter order holding only checked records; it is empty when nothing
     * is checked.
     */
    public List<IlnkLapsedVideo> getSelectedDatas() {
        List<IlnkLapsedVideo> lstRet = new ArrayList<>();
        for (IlnkLapsedVideo rec : getData()) {
            if (rec.isChecked())
                lstRet.add(rec);
        }
        return lstRet;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mListener = listener;
    }

    public interface OnMenuClickListener {
        void onChkSelect(IlnkLapsedVideo rec);
    }

    /**
     * Holds the record of the row it was attached to; convert supplies one per bind.
     */
    public class MenuClickListener implements View.OnClickListener {
        private IlnkLapsedVideo data;

        public MenuClickListener(IlnkLapsedVideo data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // The record's checked flag always follows the checkbox. Without a listener, or on a
            // fast click, the menu listener is not notified.
            if (v.getId() == R.id.chk_label) {
                data.setChecked(((CheckBox) v).isChecked());
            }
            if (mListener == null) return;
            if (ClickUtil.isFastClick(mContext, v)) {
                return;
            }
            // Only the checkbox id is handled; clicks on other views stop here after the earlier
            // checks.
            switch (v.getId()) {
                case R.id.chk_label:
                    if (((CheckBox) v).isChecked()) {
                        data.setChecked(true);
                    } else {
                        data.setChecked(false);
                    }
                    mListener.onChkSelect(data);
                    break;
            }
        }
    }

    @Override
    protected View getItemView(int layoutResId,
                               android.view.ViewGroup parent) {
        View dtv = super.getItemView(layoutResId, parent);
        // 标记itemView，DevViewHolder据此执行ButterKnife绑定
        dtv.setTag(R.id.BaseQuickAdapter_databinding_support, 1);
        return dtv;
    }
}
