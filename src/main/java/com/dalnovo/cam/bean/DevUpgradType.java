package com.dalnovo.cam.bean;

import android.content.Context;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;

/**
 * How the device gets its firmware: 0 disabled, 1 from a URL, 2 from a file on its SD card. The
 * name is the matching string resource. Two items are equal when their types are.
 */
public class DevUpgradType {
    private int type;

    public DevUpgradType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The label for the type; the type number itself when the application is not running.
     */
    public String getName() {
        Context context = MyApp.getInstance();
        if (context == null) {
            return String.valueOf(type);
        }
        switch (type) {
            case 0:
                return context.getString(R.string.upgraddisable);
            case 1:
                return context.getString(R.string.upgradurl);
            case 2:
                return context.getString(R.string.upgradtf);
            default:
                return String.valueOf(type);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return type == ((DevUpgradType) obj).type;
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
