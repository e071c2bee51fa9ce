package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovo.cam.R;
import com.nicky.framework.base.BaseDialog;

/**
 * Asked before the next page of a remote file list is fetched: shows how many records the device
 * holds and how many are loaded, lets the user change the page size, and offers a "do not ask
 * again" box. OK reports the page size and the box; cancel calls onCancel.
 */
public class RemoteListGetDialog extends BaseDialog {

    public interface OnConfirmListener {
        /**
         * pageSize is the typed size, or the size given to setTips when the field does not hold a
         * number above 0.
         */
        void onConfirm(int pageSize, boolean notAskAgain);

        void onCancel();
    }

    private int totalCount;
    private int loadedCount;
    private int pageSize;
    private String okStr;
    private String cancelStr;

    private OnConfirmListener mOnConfirmListener;

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_remote_list_get);
        TextView tvTips = (TextView) contentView.findViewById(R.id.tv_tips);
        final EditText etPageSize = (EditText) contentView.findViewById(R.id.et_page_size);
        final CheckBox chkNotAsk = (CheckBox) contentView.findViewById(R.id.chk_not_ask);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

        // For example 120 records with 40 loaded gives "<total text for 120>, 40/120".
        tvTips.setText(getString(R.string.sdcard_total, String.valueOf(totalCount)) + ", " + loadedCount + "/" + totalCount);
        etPageSize.setText(String.valueOf(pageSize));
        etPageSize.setSelection(etPageSize.getText().length());
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = pageSize;
                try {
                    int typed = Integer.parseInt(etPageSize.getText().toString().trim());
                    if (typed > 0) {
                        size = typed;
                    }
                } catch (NumberFormatException e) {
                    // keeps the current size
                }
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(size, chkNotAsk.isChecked());
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onCancel();
                }
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    /**
     * totalCount: records on the device; loadedCount: records already listed; pageSize: the page
     * size in use, shown as the field's starting value.
     */
    public RemoteListGetDialog setTips(int totalCount, int loadedCount, int pageSize) {
        this.totalCount = totalCount;
        this.loadedCount = loadedCount;
        this.pageSize = pageSize;
        return this;
    }

    public RemoteListGetDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public RemoteListGetDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public RemoteListGetDialog setOnConfirmClick(OnConfirmListener listener) {
        this.mOnConfirmListener = listener;
        return this;
    }
}
