package com.dalnovo.cam.ui.dlg;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovo.cam.R;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.WifiScanBean;
import com.nicky.framework.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a titled single-choice list. Tapping a row passes its position and item to the listener,
 * then dismisses the dialog. The row chosen by setChoosedItem is shown checked.
 */
public class ChooseDialog<T> extends BaseDialog {

    public interface OnItemChooseListener<T> {
        void onItemChoose(int position, T item);
    }

    /**
     * Lists longer than this go into the height-limited list (listview_max in layout_max); shorter
     * ones into the list that wraps its content (listview_min in layout_min). The unused pair is
     * hidden.
     */
    private static final int MAX_SHORT_LIST = 5;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_max)
    FrameLayout layoutMax;
    @BindView(R.id.layout_min)
    FrameLayout layoutMin;
    @BindView(R.id.listview_max)
    ListView listViewMax;
    @BindView(R.id.listview_min)
    ListView listViewMin;

    private String title;
    private List<T> mList = new ArrayList<>();
    private T choosedItem;
    private OnItemChooseListener<T> mOnItemChooseListener;

    /**
     * Title, list and chosen item are read only here, so the setters must run before the dialog
     * builds its view.
     */
    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.CENTER);
        View contentView = inflateContentView(R.layout.dialog_choose);
        ButterKnife.bind(this, contentView);

        if (title != null && title.length() > 0) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        final List<T> datas = (mList != null) ? mList : new ArrayList<T>();
        List<String> labels = new ArrayList<>();
        for (T item : datas) {
            labels.add(getItemLabel(item));
        }

        boolean longList = datas.size() > MAX_SHORT_LIST;
        layoutMax.setVisibility(longList ? View.VISIBLE : View.GONE);
        layoutMin.setVisibility(longList ? View.GONE : View.VISIBLE);
        listViewMax.setVisibility(longList ? View.VISIBLE : View.GONE);
        listViewMin.setVisibility(longList ? View.GONE : View.VISIBLE);
        ListView listView = longList ? listViewMax : listViewMin;

        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, labels));
        int choosedPos = indexOfChoosed(datas, labels);
        if (choosedPos >= 0) {
            listView.setItemChecked(choosedPos, true);
            listView.setSelection(choosedPos);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choosedItem = datas.get(position);
                if (mOnItemChooseListener != null) {
                    mOnItemChooseListener.onItemChoose(position, choosedItem);
                }
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }

    /**
     * The chosen item may be a fresh object built by the caller (e.g. new EdwinItem("5", 5)), so a
     * row matches when it equals the item (the beans compare their value) or, failing that, shows
     * the same label. Returns -1 for no match.
     */
    private int indexOfChoosed(List<T> datas, List<String> labels) {
        if (choosedItem == null) {
            return -1;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (choosedItem == datas.get(i) || choosedItem.equals(datas.get(i))) {
                return i;
            }
        }
        String choosedLabel = getItemLabel(choosedItem);
        return labels.indexOf(choosedLabel);
    }

    /**
     * Row text: devices show their id, Wi-Fi scan results their SSID, anything else its
     * toString() (the app's choice beans give their name there).
     */
    private String getItemLabel(T item) {
        String label = null;
        if (item instanceof IlnkDevice) {
            label = ((IlnkDevice) item).getDevId();
        } else if (item instanceof WifiScanBean) {
            label = ((WifiScanBean) item).getSsid();
        } else if (item != null) {
            label = item.toString();
        }
        return (label != null) ? label : "";
    }

    public ChooseDialog<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * The list is stored as given, not copied.
     */
    public ChooseDialog<T> setListDatas(List<T> datas) {
        this.mList = datas;
        return this;
    }

    public ChooseDialog<T> setChoosedItem(T item) {
        this.choosedItem = item;
        return this;
    }

    public ChooseDialog<T> setOnItemChooseListener(OnItemChooseListener<T> listener) {
        this.mOnItemChooseListener = listener;
        return this;
    }
}
