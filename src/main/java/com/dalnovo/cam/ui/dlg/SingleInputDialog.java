/*
 * Title, message, label and button texts are stored by chained setters and applied only when
 * initDialog builds the views, so a setter called after that does not change what is shown. OK
 * first snapshots the trimmed input into inputStr, then calls the optional listener, then
 * dismisses; cancel dismisses without any callback. GetInputStr reads the live field while the
 * view exists and falls back to the snapshot otherwise.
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
 * One-line text input: a title, an optional message line, a label in front of the input field,
 * and OK / cancel. The typed text is read with GetInputStr, also from inside the OK listener.
 */
public class SingleInputDialog extends BaseDialog {

    /**
     * Kept as a field, unlike the other views, so GetInputStr can reread the live text; it stays
     * null until initDialog has run.
     */
    private EditText etInput;

    private String title;
    private String msg;
    private String preStr;
    private String okStr;
    private String cancelStr;
    /**
     * Copy of the input taken when OK is pressed, so it stays readable after the view is gone.
     */
    private String inputStr = "";

    private View.OnClickListener mOnOkClickListener;

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_single_input);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        TextView tvPre = (TextView) contentView.findViewById(R.id.tv_pre);
        etInput = (EditText) contentView.findViewById(R.id.et_input);
        Button btnOk = (Button) contentView.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);

        // A null or empty title or message hides its row, while a null preStr or button text keeps
        // the text set in the layout.
        if (title != null && title.length() > 0) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (msg != null && msg.length() > 0) {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        if (preStr != null) {
            tvPre.setText(preStr);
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
                // Taken before the listener runs, so a listener calling GetInputStr sees the same
                // trimmed value.
                inputStr = etInput.getText().toString().trim();
                if (mOnOkClickListener != null) {
                    mOnOkClickListener.onClick(v);
                }
                // Dismissing only after the listener returns lets the listener still read the
                // field.
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback here, so a caller learns of cancel only by its OK listener never
                // running.
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    /**
     * The trimmed text of the input field; "" before anything is typed.
     */
    public String GetInputStr() {
        // Once the view exists, every call refreshes the snapshot from the field, so "  abc "
        // gives "abc"; before initDialog, the last snapshot is returned.
        if (etInput != null) {
            inputStr = etInput.getText().toString().trim();
        }
        return inputStr;
    }

    public SingleInputDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SingleInputDialog setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public SingleInputDialog setPreStr(String preStr) {
        this.preStr = preStr;
        return this;
    }

    public SingleInputDialog setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public SingleInputDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public SingleInputDialog setOnOkClickListener(View.OnClickListener listener) {
        this.mOnOkClickListener = listener;
        return this;
    }
}
