/*
 * Fills a ListView with one row per file transfer entry, showing the file name, transferred and
 * total size, a progress bar and two buttons. getView reuses rows through a ViewHolder stored as
 * the row's tag, and each bind attaches new click listeners that carry the row's entry. Button
 * taps go by view id to the OnMenuClickListener set by the owner: the cancel button calls
 * onCancelClick and the status button calls onStatusClick.
 */
package com.dalnovo.cam.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnovo.cam.R;
import com.lanviren.bean.FileTransExtBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.util.ArrayList;

public class FileUpDownListAdapter extends BaseAdapter {
    private LayoutInflater inflator;

    protected Context mContext;

    /**
     * Shared by all getView calls and overwritten on each one, so it refers only to the row being
     * bound at that moment.
     */
    private FileUpDownListAdapter.ViewHolder holder = null;

    private ArrayList<FileTransExtBean> mArrayList;

    private OnMenuClickListener mListener;

    SparseBooleanArray checkedItems = new SparseBooleanArray();

    /**
     * The list is kept by reference, so entries the caller adds or changes appear after
     * notifyDataSetChanged.
     */
    public FileUpDownListAdapter(Context context, ArrayList<FileTransExtBean> updownArrayList) {
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mArrayList = updownArrayList;
    }

    public void SetSelectedItem(SparseBooleanArray checkedItems) {
        this.checkedItems = checkedItems;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.mListener = listener;
    }

    public interface OnMenuClickListener {
        void onStatusClick(FileTransExtBean data);

        void onCancelClick(FileTransExtBean data);
    }

    private class ViewHolder {
        TextView fileName;
        TextView fileSize;
        ImageButton fileTransDel, fileStatusChg;
        SeekBar seekPercent;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MenuClickListener implements View.OnClickListener {
        private FileTransExtBean data;

        public MenuClickListener(FileTransExtBean objData) {
            this.data = objData;
        }

        @Override
        public void onClick(View v) {
            LogUtils.log("FILE_DOWNLOAD_CANCELXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
            // Taps that arrive before a listener is set are dropped after the log line.
            if (mListener != null) {
                LogUtils.log("FILE_DOWNLOAD_CANCELYYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY");
                switch (v.getId()) {
                    case R.id.ibtn_cancel:
                        LogUtils.log("FILE_DOWNLOAD_CANCELZZZZZZZZZZZZZZZZZZZZZZZ");
                        mListener.onCancelClick(data);
                        break;
                    case R.id.ibtn_status:
                        LogUtils.log("FILE_DOWNLOAD_CANCELWWWWWWWWWWWWWWWWWWWWWWWWWW");
                        mListener.onStatusClick(data);
                        break;
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String fName;
        String fSize;

        if (convertView == null) {
            // The row is inflated without a parent, and its child views are looked up once and
            // cached in the holder tag for reuse.
            convertView = inflator.inflate(R.layout.file_updown_list_item, null);
            holder = new FileUpDownListAdapter.ViewHolder();
            holder.fileName = (TextView) convertView.findViewById(R.id.tv_fname);
            holder.fileSize = (TextView) convertView.findViewById(R.id.tv_fsize);
            holder.seekPercent = (SeekBar) convertView.findViewById(R.id.sb_persent);
            holder.fileStatusChg = (ImageButton) convertView.findViewById(R.id.ibtn_status);
            holder.fileTransDel = (ImageButton) convertView.findViewById(R.id.ibtn_cancel);
            convertView.setTag(holder);
        } else {
            holder = (FileUpDownListAdapter.ViewHolder) convertView.getTag();
        }

        final int TrStatus = mArrayList.get(position).getStatus();

        // Status 1 shows the play icon; every other status shows the pause icon.
        if (TrStatus == 1) {
            LogUtils.log("FileTrans set " + mArrayList.get(position).getFilename() + "status =" + TrStatus);
            holder.fileStatusChg.setImageResource(R.mipmap.ic_media_play);
        } else {
            LogUtils.log("FileTrans set " + mArrayList.get(position).getFilename() + "status =" + TrStatus);
            holder.fileStatusChg.setImageResource(R.mipmap.ic_media_pause);
        }

        long TrOffset = mArrayList.get(position).getOffset();
        // Sizes use integer division by 1000 with no rounding. An offset of 2,500,000 gives 2500,
        // which is above 1000, so it shows 2MB. An offset of 999,999 gives 999KB, and exactly
        // 1,000,000 stays 1000KB because the test is strict.
        Long FSize = TrOffset / 1000L;
        if (FSize > 1000) {
            FSize = FSize / 1000L;
            fName = "MB";
        } else {
            fName = "KB";
        }

        String OffSet = FSize + fName;
        long TrLength = mArrayList.get(position).getSize();
        Long Trsize = TrLength / 1000L;
        if (Trsize > 1000) {
            Trsize = Trsize / 1000L;
            fSize = "MB";
        } else {
            fSize = "KB";
        }
        String FullSize = Trsize + fSize;

        // fName held the offset unit until this line and now holds the file name. Only the text
        // after the last slash is kept, and IlnkUtils.getShortName is then given a limit of 36.
        fName = mArrayList.get(position).getFilename();
        int index;
        if (fName.contains("/")) {
            index = mArrayList.get(position).getFilename().lastIndexOf("/");
            fName = fName.substring(index + 1, fName.length());
        }
        holder.fileName.setText(IlnkUtils.getShortName(fName, 36));
        holder.fileSize.setText(OffSet + " / " + FullSize);
        // The length check avoids dividing by zero. Multiplying by 100 before dividing keeps whole
        // percents; for example, 250 of 1000 bytes gives 25.
        if (TrLength > 0) {
            long FindValue = 100L * TrOffset / TrLength;
            LogUtils.log("Percent======" + TrOffset + "/" + TrLength + " =" + FindValue);
            holder.seekPercent.setProgress((int) FindValue);
        } else {
            holder.seekPercent.setProgress(0);
        }
        // Both buttons share one listener type, and onClick tells them apart by view id.
        holder.fileStatusChg.setOnClickListener(new MenuClickListener(mArrayList.get(position)));
        holder.fileTransDel.setOnClickListener(new MenuClickListener(mArrayList.get(position)));

        return convertView;
    }
}
