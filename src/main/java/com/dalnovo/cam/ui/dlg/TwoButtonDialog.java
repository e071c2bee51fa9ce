package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnovo.cam.R;
import com.nicky.framework.base.BaseDialog;

/**
 * Confirmation dialog with an optional title, message and detail text and an OK and a cancel
 * button. Each button hands its own view to its listener (so one listener can switch on
 * R.id.btn_ok / R.id.btn_cancel), then the dialog dismisses.
 */
public class TwoButtonDialog extends BaseDialog {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvDetail;
    private Button btnOk;
    private Button btnCancel;

    private String title;
    private String message;
    private String detail;
    private String okStr;
    private String cancelStr;

    private View.OnClickListener mOnOkClickListener;
    private View.OnClickListener mOnCancelClickListener;

    /**
     * Texts are read only here, so the setters must run before the dialog is shown. A text left
     * null keeps its view hidden; an empty title hides the title row too.
     */
    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_two_button);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
        tvDetail = (TextView) contentView.findViewById(R.id.tv_detail);
        btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

        showText(tvTitle, title);
        showText(tvMessage, message);
        showText(tvDetail, detail);
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        btnOk.setOnClickListener(mButtonListener);
        btnCancel.setOnClickListener(mButtonListener);

        dialog.setContentView(contentView);
    }

    private void showText(TextView tv, String text) {
        if (text != null && text.length() > 0) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View.OnClickListener listener = (v.getId() == R.id.btn_ok) ? mOnOkClickListener : mOnCancelClickListener;
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        }
    };

    public TwoButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwoButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TwoButtonDialog setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public TwoButtonDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public TwoButtonDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public TwoButtonDialog setOnOkClickListener(View.OnClickListener listener) {
        this.mOnOkClickListener = listener;
        return this;
    }

    public TwoButtonDialog setOnCancelClickListener(View.OnClickListener listener) {
        this.mOnCancelClickListener = listener;
        return this;
    }
}
