/*
 * Contract for an item with a checked state that can be set, read and toggled.
 */
package com.dalnovo.cam.utils;

public interface Checkable {

    //设置选中状态
    void setChecked(boolean checked);
    //返回选中状态
    boolean isChecked();
    //触发选中状态改变
    void toggle();
}
