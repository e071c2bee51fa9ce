package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dalnovo.cam.R;
import com.dalnovo.cam.databinding.ItemListFileBinding;
import com.lanviren.bean.FileBean;
import com.lanviren.utils.IlnkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Folder listing: one row per FileBean with a type icon, name, date, time and size. In check mode
 * every file row (not folders) shows a check box bound to the bean's select flag.
 */
public class FileAdapter extends BaseAdapter {

    /**
     * Times below this are taken as seconds (device listings), others as milliseconds (local
     * files, File.lastModified).
     */
    private static final long MIN_MILLIS = 100000000000L;

    private final LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference.
     */
    private final List<FileBean> mDatas;
    private boolean chkVisible = false;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public FileAdapter(Context context, List<FileBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = (datas != null) ? datas : new ArrayList<FileBean>();
    }

    /**
     * The list the adapter shows (the caller's own list).
     */
    public List<FileBean> getDatas() {
        return mDatas;
    }

    /**
     * Shows or hides the check boxes of all file rows; position is the row the change came from
     * and does not limit it. Takes effect on the next notifyDataSetChanged.
     */
    public void setChkVisible(int position, boolean visible) {
        chkVisible = visible;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public FileBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemListFileBinding binding;
        if (convertView == null) {
            binding = ItemListFileBinding.inflate(mInflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
            // A focusable check box inside a row would keep the list's item clicks from firing.
            binding.chkFile.setFocusable(false);
        } else {
            binding = (ItemListFileBinding) convertView.getTag();
        }
        final FileBean file = getItem(position);
        binding.tvName.setText(file.getFilename());
        binding.ivItem.setImageResource(getIconRes(file));

        long time = file.getTime();
        if (time > 0) {
            Date date = new Date(time < MIN_MILLIS ? time * 1000L : time);
            binding.tvDate.setText(dateFormat.format(date));
            binding.tvTime.setText(timeFormat.format(date));
        } else {
            binding.tvDate.setText("");
            binding.tvTime.setText("");
        }
        binding.tvSize.setText(file.isDir() ? "" : IlnkUtils.getStrOfSize(file.getSize()));

        // The listener is cleared before setChecked so a recycled row does not write into the
        // bean it showed before.
        binding.chkFile.setOnCheckedChangeListener(null);
        binding.chkFile.setChecked(file.isSelect());
        binding.chkFile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                file.setSelect(isChecked);
            }
        });
        binding.llChk.setVisibility(chkVisible && !file.isDir() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private static int getIconRes(FileBean file) {
        if (file.isDir()) {
            return R.mipmap.st_filetype_other;
        }
        String ext = IlnkUtils.getExt(file.getFilename());
        switch (ext == null ? "" : ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "bmp":
                return R.mipmap.st_filetype_photo;
            case "avi":
            case "mp4":
            case "h264":
            case "h265":
            case "mjpg":
                return R.mipmap.st_filetype_video;
            case "log":
            case "txt":
                return R.mipmap.st_filetype_log;
            default:
                return R.mipmap.st_filetype_other;
        }
    }
}
