/*
 * Shows a dialog with a checkable list and returns the items the user chose. Callers chain the
 * setters to supply items, a title, button labels and an OK listener. initDialog then inflates the
 * layout, binds the views and fills a CheckAdapter from the stored list. OK hands the adapter's
 * selected items to the listener and closes the dialog; Cancel only closes it.
 */
package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovo.cam.R;
import com.dalnovo.cam.adapter.CheckAdapter;
import com.lanviren.bean.CheckItem;
import com.nicky.framework.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CheckDialog<T extends CheckItem> extends BaseDialog {

    public interface OnOkClickListener<T extends CheckItem> {
        void onOkClick(List<T> datas);
    }

    @BindView(R.id.listview)
    ListView listView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    private CheckAdapter<T> mAdapter;
    private String title;
    private String okStr;
    private String cancelStr;
    /**
     * Starts as an empty list, but setListDatas stores whatever list it is given, including null.
     */
    private List<T> mList = new ArrayList<>();

    /**
     * Each setter returns this for chaining; the stored values are read only in initDialog.
     */
    public CheckDialog<T> setOnOkClickListener(OnOkClickListener<T> onOkClickListener) {
        this.mOnOkClickListener = onOkClickListener;
        return this;
    }

    /**
     * When no listener is set, OK simply dismisses the dialog.
     */
    private OnOkClickListener mOnOkClickListener;

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_check);
        ButterKnife.bind(this, contentView);
        // The adapter is created once with the current list and reused by any later initDialog
        // call.
        if (mAdapter == null) {
            mAdapter = new CheckAdapter<>(getActivity(), mList);
        }
        listView.setAdapter(mAdapter);
        // A reused adapter is handed the current list, since setListDatas may have replaced it
        // since the adapter was created.
        if (mList != null) {
            mAdapter.setDatas(mList);
            mAdapter.notifyDataSetChanged();
        }
        // Without a title the title view keeps the visibility given in the layout.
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

        dialog.setContentView(contentView);
    }

    public CheckDialog<T> setOkStr(String okStr) {
        this.okStr = okStr;
        return this;
    }

    public CheckDialog<T> setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public CheckDialog<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public CheckDialog<T> setListDatas(List<T> datas) {
        this.mList = datas;
        return this;
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    void widgetClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_ok:
                if (mOnOkClickListener != null) {
                    // The selection is read from the adapter before dismiss runs.
                    mOnOkClickListener.onOkClick(mAdapter.getSelectedDatas());
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Precondition: initDialog must already have created the adapter.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

}
