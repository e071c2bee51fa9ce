package com.dalnovo.cam.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.dalnovo.cam.R;
import com.dalnovo.cam.databinding.ItemListFileBinding;
import com.lanviren.bean.FileBean;
import com.lanviren.utils.IlnkUtils;
import com.nicky.framework.base.BaseXAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Folder listing: one row per FileBean with a type icon, name, date, time and size. In check mode
 * every file row (not folders) shows a check box bound to the bean's select flag.
 */
public class FileAdapter extends BaseXAdapter<FileBean> {

    /**
     * Times below this are taken as seconds (device listings), others as milliseconds (local
     * files, File.lastModified).
     */
    private static final long MIN_MILLIS = 100000000000L;

    private boolean chkVisible = false;

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    /**
     * The caller's list, kept by reference (getDatas returns it).
     */
    public FileAdapter(Context context, List<FileBean> datas) {
        super(context, datas);
    }

    /**
     * Shows or hides the check boxes of all file rows; position is the row the change came from
     * and does not limit it. Takes effect on the next notifyDataSetChanged.
     */
    public void setChkVisible(int position, boolean visible) {
        chkVisible = visible;
    }

    @Override
    protected ViewHolder<FileBean> newItemView() {
        return new FileViewHolder();
    }

    class FileViewHolder extends ViewHolder<FileBean> {
        ItemListFileBinding binding;

        @Override
        public int inflateViewId() {
            return R.layout.item_list_file;
        }

        @Override
        public void initBind(View rootView) {
            binding = ItemListFileBinding.bind(rootView);
            // A focusable check box inside a row would keep the list's item clicks from firing.
            binding.chkFile.setFocusable(false);
        }

        @Override
        public void bindingData(View rootView, FileBean file) {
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
        }

        @Override
        public void updateConvertView(View convertView, final FileBean file, int position) {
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
        }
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
