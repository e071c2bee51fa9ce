package com.dalnovo.cam.bean;

import android.content.Context;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;

/**
 * An adjustable image parameter of the live view: 2 brightness, 3 contrast, 4 saturation,
 * 5 sharpness, 7 bit rate. The name is the matching string resource. Two items are equal when
 * their types are.
 */
public class ImgParamType {
    private final int type;

    public ImgParamType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The label for the type; the type number itself when it has none or the application is not
     * running.
     */
    public String getName() {
        Context context = MyApp.getInstance();
        int resId;
        switch (type) {
            case 2:
                resId = R.string.video_bright;
                break;
            case 3:
                resId = R.string.vidctrl_contrast;
                break;
            case 4:
                resId = R.string.vidctrl_saturation;
                break;
            case 5:
                resId = R.string.vidctrl_sharpness;
                break;
            case 7:
                resId = R.string.video_bitrate;
                break;
            default:
                return String.valueOf(type);
        }
        return context != null ? context.getString(resId) : String.valueOf(type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return type == ((ImgParamType) obj).type;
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
