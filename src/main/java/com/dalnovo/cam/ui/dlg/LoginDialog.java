/*
 * Builds a centered dialog from dialog_login, fills its two fields and buttons from values stored
 * by the chained setters, and reports which button was pressed through OnLoginClickListener. The
 * setters only store values; initDialog reads them once, so they must run before the dialog is
 * shown. On OK the trimmed user name and the raw password are also written back into the user and
 * pwd fields.
 */
package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalnovo.cam.R;
import com.nicky.framework.base.BaseDialog;

/**
 * Asks for a device user name and password. OK passes both texts (the user name trimmed, the
 * password as typed, either possibly empty) to onLogin; cancel calls onCancel. Either button
 * dismisses.
 */
public class LoginDialog extends BaseDialog {

    /**
     * Exactly one method runs per button tap, before the dialog closes; with no listener the
     * buttons only dismiss.
     */
    public interface OnLoginClickListener {
        void onLogin(String user, String pwd);

        void onCancel();
    }

    private String user;
    private String pwd;
    private String okStr;
    private String cancelStr;
    /**
     * Limit for both fields; 0 or less means no limit.
     */
    private int maxLength = 0;

    private OnLoginClickListener mOnLoginClickListener;

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_login);
        final EditText etUser = (EditText) contentView.findViewById(R.id.et_user);
        final EditText etPwd = (EditText) contentView.findViewById(R.id.et_pwd);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

        // One filter array is shared by both fields, e.g. setMaxLength(16) caps the user name and
        // the password at 16 characters each.
        if (maxLength > 0) {
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
            etUser.setFilters(filters);
            etPwd.setFilters(filters);
        }
        // The filters are set first, so a preset value longer than the limit is cut to it.
        if (user != null) {
            etUser.setText(user);
            // Puts the cursor after the preset name, ready for editing.
            etUser.setSelection(etUser.getText().length());
        }
        if (pwd != null) {
            etPwd.setText(pwd);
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
                // Only the user name is trimmed, so " admin " becomes "admin" while spaces in a
                // password are kept.
                user = etUser.getText().toString().trim();
                pwd = etPwd.getText().toString();
                if (mOnLoginClickListener != null) {
                    mOnLoginClickListener.onLogin(user, pwd);
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the stored user and pwd as they were.
                if (mOnLoginClickListener != null) {
                    mOnLoginClickListener.onCancel();
                }
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    public LoginDialog setUser(String user) {
        this.user = user;
        return this;
    }

    public LoginDialog setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    /**
     * Read only in initDialog; 0 or a negative value leaves both fields unbounded.
     */
    public LoginDialog setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public LoginDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public LoginDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public LoginDialog setOnLoginClick(OnLoginClickListener listener) {
        this.mOnLoginClickListener = listener;
        return this;
    }
}
