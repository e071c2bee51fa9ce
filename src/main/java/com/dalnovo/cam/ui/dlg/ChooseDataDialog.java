package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.dalnovo.cam.R;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.databinding.DialogChooseDataBinding;
import com.nicky.framework.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one wheel of EdwinItem names and an optional unit beside it. OK passes the
 * item under the wheel to the listener; cancel only dismisses.
 */
public class ChooseDataDialog extends BaseDialog {

    public interface OnDataChooseListener {
        void onDataChoose(EdwinItem item);
    }

    private String title;
    private String unit;
    private String okStr;
    private String cancelStr;
    private List<EdwinItem> mDatas = new ArrayList<>();
    private EdwinItem curData;
    /**
     * Index in mDatas of the item under the wheel.
     */
    private int curIndex = 0;

    private OnDataChooseListener mOnDataChooseListener;

    /**
     * All values are read only here, so the setters must run before the dialog is shown. The
     * wheel starts on the first item whose value equals curData's value, or on the first item.
     */
    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);
        View contentView = inflateContentView(R.layout.dialog_choose_data);
        DialogChooseDataBinding binding = DialogChooseDataBinding.bind(contentView);

        if (title != null && title.length() > 0) {
            binding.tvTitle.setText(title);
            binding.tvTitle.setVisibility(View.VISIBLE);
        } else {
            binding.tvTitle.setVisibility(View.GONE);
        }
        if (unit != null && unit.length() > 0) {
            binding.tvUnit.setText(unit);
            binding.tvUnit.setVisibility(View.VISIBLE);
        } else {
            binding.tvUnit.setVisibility(View.GONE);
        }
        if (okStr != null) {
            binding.btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            binding.btnCancel.setText(cancelStr);
        }

        List<String> names = new ArrayList<>();
        int found = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            EdwinItem item = mDatas.get(i);
            names.add(item.getName() != null ? item.getName() : String.valueOf(item.getVal()));
            if (found < 0 && curData != null && item.getVal() == curData.getVal()) {
                found = i;
            }
        }
        curIndex = (found >= 0) ? found : 0;
        binding.wheelData.setData(names);
        binding.wheelData.setSelectedItemPosition(curIndex);
        binding.wheelData.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                curIndex = position;
            }
        });

        binding.btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDataChooseListener != null && curIndex >= 0 && curIndex < mDatas.size()) {
                    mOnDataChooseListener.onDataChoose(mDatas.get(curIndex));
                }
                dismiss();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    public ChooseDataDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChooseDataDialog setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public ChooseDataDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public ChooseDataDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    /**
     * The list is stored as given, not copied. A null list is treated as empty.
     */
    public ChooseDataDialog setDatas(List<EdwinItem> datas) {
        this.mDatas = (datas != null) ? datas : new ArrayList<EdwinItem>();
        return this;
    }

    /**
     * Matched against the list by value only, so a fresh item such as new EdwinItem("2", 2) works.
     */
    public ChooseDataDialog setCurData(EdwinItem item) {
        this.curData = item;
        return this;
    }

    public ChooseDataDialog setOnDataChooseListener(OnDataChooseListener listener) {
        this.mOnDataChooseListener = listener;
        return this;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }
}
