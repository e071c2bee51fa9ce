// Stand-in for the nicky framework: an IPv4 address entry made of four number fields separated by dots.
package com.nicky.framework.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IPEditText extends LinearLayout {
    private final EditText[] mFields = new EditText[4];

    public IPEditText(Context context) {
        this(context, null);
    }

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mFields.length; i++) {
            if (i > 0) {
                TextView dot = new TextView(context);
                dot.setText(".");
                addView(dot, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            EditText field = new EditText(context);
            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            field.setGravity(Gravity.CENTER);
            field.setSingleLine(true);
            addView(field, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            mFields[i] = field;
        }
    }

    /**
     * The text of the four fields, first to last (empty fields give "").
     */
    public String[] getSuperEditTextValue() {
        String[] values = new String[mFields.length];
        for (int i = 0; i < mFields.length; i++) {
            values[i] = mFields[i].getText().toString();
        }
        return values;
    }

    /**
     * Fills the fields from the array in order; fields without a value (or null) are emptied.
     */
    public void setSuperEditTextValue(String[] values) {
        for (int i = 0; i < mFields.length; i++) {
            String value = values != null && i < values.length ? values[i] : null;
            mFields[i].setText(value != null ? value.trim() : "");
        }
    }
}
