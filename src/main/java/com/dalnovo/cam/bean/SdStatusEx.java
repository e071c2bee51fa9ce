package com.dalnovo.cam.bean;

import android.content.Context;

import com.dalnovo.cam.R;

/**
 * Text for an SD card status notification and whether it is a normal state. 4 (card inserted),
 * 7 (recording) and 8 (card in use) are normal; 0 (no card), 1 (not formatted), 2, 3, 5, 6 (bad
 * format), 10 (write failed) and unknown values are not.
 */
public class SdStatusEx {
    private final boolean bNormal;
    private final String sDesc;

    public SdStatusEx(Context context, int status) {
        int resId;
        boolean normal;
        switch (status) {
            case 0:
                resId = R.string.sd_status_unexist;
                normal = false;
                break;
            case 1:
                resId = R.string.sd_status_unformat;
                normal = false;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                resId = R.string.sd_status_bad_format;
                normal = false;
                break;
            case 4:
            case 8:
                resId = R.string.other_tfplugin;
                normal = true;
                break;
            case 7:
                resId = R.string.sd_status_recording;
                normal = true;
                break;
            case 10:
                resId = R.string.sd_status_record_write_failed;
                normal = false;
                break;
            default:
                resId = R.string.sd_status_busy;
                normal = false;
                break;
        }
        this.bNormal = normal;
        this.sDesc = context.getString(resId);
    }

    public boolean isbNormal() {
        return bNormal;
    }

    public String getsDesc() {
        return sDesc;
    }
}
