/*
 * The title and button texts are stored by chained setters and applied only in initDialog. The
 * password field is read once, when OK is clicked, and its text goes to onLogin untrimmed; cancel
 * calls onCancel instead. Both buttons dismiss after the callback, and with no listener set they
 * only dismiss.
 */
package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovo.cam.R;
import com.nicky.framework.base.BaseDialog;

/**
 * Password prompt for a Wi-Fi network: the title shows the SSID, OK passes the typed password
 * (as typed, possibly empty) to onLogin, cancel calls onCancel. Either button dismisses.
 */
public class WifiMgrDialog extends BaseDialog {

    public interface OnLoginClickListener {
        void onLogin(String pwd);

        void onCancel();
    }

    private String title;
    private String okStr;
    private String cancelStr;

    /**
     * One listener carries both outcomes, so a caller handles OK and cancel in the same object.
     */
    private OnLoginClickListener mOnLoginClickListener;

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_wifi_mgr);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        // Final so the OK listener can read it; it is not kept as a field, so the password leaves
        // the dialog only through onLogin.
        final EditText etPwd = (EditText) contentView.findViewById(R.id.et_pwd);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

        // A null title leaves the title view as the layout has it, but an empty string still makes
        // it visible.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        if (okStr != null) {
            btnOk.setText(okStr);
        }
        if (cancelStr != null) {
            btnCancel.setText(cancelStr);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLoginClickListener != null) {
                    // No trim, so leading or trailing spaces reach onLogin as part of the
                    // password.
                    mOnLoginClickListener.onLogin(etPwd.getText().toString());
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLoginClickListener != null) {
                    mOnLoginClickListener.onCancel();
                }
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    public WifiMgrDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public WifiMgrDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public WifiMgrDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public WifiMgrDialog setOnLoginClick(OnLoginClickListener listener) {
        this.mOnLoginClickListener = listener;
        return this;
    }
}
