/*
 * Builds a centered dialog from dialog_multi_button, fills its texts from values stored by the
 * chained setters, and sends all three buttons to one shared listener. That listener picks the
 * caller's listener by button id, calls it with the button view, then dismisses. Cancel has no
 * caller listener of its own. An empty title is hidden, while a null detail or button text keeps
 * the layout's text.
 */
package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalnovo.cam.R;
import com.nicky.framework.base.BaseDialog;

/**
 * Dialog with a title, a detail text and three buttons: OK (btn_ok), a second choice (btn_ok1)
 * and cancel. The OK buttons hand their own view to their listener; every button dismisses.
 */
public class MultiButtonDialog extends BaseDialog {

    private String title;
    private String detail;
    private String okStr;
    private String ok1Str;
    private String cancelStr;

    /**
     * Either may be null; that button then only dismisses.
     */
    private View.OnClickListener mOnOkClickListener;
    private View.OnClickListener mOnOk1ClickListener;

    /**
     * Texts are read only here, so the setters must run before the dialog is shown.
     */
    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_multi_button);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvDetail = (TextView) contentView.findViewById(R.id.tv_detail);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        Button btnOk1 = (Button) contentView.findViewById(R.id.btn_ok1);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

        // Null or empty title hides the view, unlike detail, which keeps the layout's text when
        // null.
        if (title != null && title.length() > 0) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (detail != null) {
            tvDetail.setText(detail);
        }
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (ok1Str != null) {
            btnOk1.setText(ok1Str);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        // mButtonListener is declared below, but instance field initializers run at construction,
        // so it is set before initDialog.
        btnOk.setOnClickListener(mButtonListener);
        btnOk1.setOnClickListener(mButtonListener);
        btnCancel.setOnClickListener(mButtonListener);

        dialog.setContentView(contentView);
    }

    private View.OnClickListener mButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View.OnClickListener listener = null;
            // Dispatch by view id; cancel matches neither id and goes straight to dismiss.
            if (v.getId() == R.id.btn_ok) {
                listener = mOnOkClickListener;
            } else if (v.getId() == R.id.btn_ok1) {
                listener = mOnOk1ClickListener;
            }
            if (listener != null) {
                // The caller's listener runs before the dialog closes and gets the button view, so
                // one listener can serve both OK buttons.
                listener.onClick(v);
            }
            dismiss();
        }
    };

    public MultiButtonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public MultiButtonDialog setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public MultiButtonDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public MultiButtonDialog setOk1Str(String ok1Str) {
        this.ok1Str = ok1Str;
        return this;
    }

    public MultiButtonDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    /**
     * Read at click time, not in initDialog, so this may be set even after the dialog is shown.
     */
    public MultiButtonDialog setOnOkClickListener(View.OnClickListener listener) {
        this.mOnOkClickListener = listener;
        return this;
    }

    public MultiButtonDialog setOnOk1ClickListener(View.OnClickListener listener) {
        this.mOnOk1ClickListener = listener;
        return this;
    }
}
