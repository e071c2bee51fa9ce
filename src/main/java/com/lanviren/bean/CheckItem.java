package com.lanviren.bean;

/**
 * Row that can be ticked in a CheckDialog list.
 */
public abstract class CheckItem {

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Text shown for the row. */
    public abstract String getName();
}
