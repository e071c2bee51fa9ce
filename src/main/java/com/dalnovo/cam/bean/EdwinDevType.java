package com.dalnovo.cam.bean;

import android.content.Context;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;

/**
 * A device type: 0 doorbell, 1 IP camera, 2 card camera, 7 parent and 8 child of a parent/child
 * pair. Types with a string resource use it; the others have a fixed English label. Two items
 * are equal when their types are.
 */
public class EdwinDevType {
    private final int type;

    public EdwinDevType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        Context context = MyApp.getInstance();
        switch (type) {
            case 0:
                return "Doorbell";
            case 1:
                return context != null ? context.getString(R.string.str_camera) : "Camera";
            case 2:
                return "Card camera";
            case 7:
                return context != null ? context.getString(R.string.str_parent) : "Parent";
            case 8:
                return context != null ? context.getString(R.string.str_child) : "Child";
            default:
                return "Type " + type;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return type == ((EdwinDevType) obj).type;
    }

    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public String toString() {
        return getName();
    }
}
