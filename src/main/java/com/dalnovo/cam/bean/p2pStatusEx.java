/*
 * Turns a numeric connection status into a localized description and a normal/abnormal flag. Both
 * are worked out once, in the constructor, and kept in final fields that the two getters read. An
 * instance never changes after it is built.
 */
package com.dalnovo.cam.bean;

import android.content.Context;

import com.dalnovo.cam.R;

/**
 * Text for a device connection status and whether it is a normal state. Connecting (1), online
 * (2), logged in (10), sleeping (21) and the live states 22 and 23 are normal; every other status
 * is an error or offline state. The texts are the same pppp_status strings the device list shows.
 */
public class p2pStatusEx {
    private final boolean bNormal;
    private final String sDesc;

    /**
     * The context is dereferenced for getString, so a null context throws NullPointerException.
     */
    public p2pStatusEx(Context context, int status) {
        // resId has no initial value, but every case, including default, assigns it. Definite
        // assignment therefore guarantees that getString always receives a resource id.
        int resId;
        // Starting at false means only the cases that set it true count as normal. The error cases
        // and default need no assignment.
        boolean normal = false;
        switch (status) {
            case 0:
                resId = R.string.pppp_status_disconnect;
                break;
            case 1:
                resId = R.string.pppp_status_connecting;
                normal = true;
                break;
            case 2:
                resId = R.string.pppp_status_online;
                normal = true;
                break;
            case 3:
                resId = R.string.pppp_status_invalid_id;
                break;
            case 4:
                resId = R.string.pppp_status_device_offline;
                break;
            case 5:
                resId = R.string.pppp_status_local_session_overlimit;
                break;
            case 6:
                resId = R.string.pppp_status_remote_session_overlimit;
                break;
            case 7:
                resId = R.string.pppp_status_connect_timeout;
                break;
            case 8:
                resId = R.string.pppp_status_id_outofdate;
                break;
            case 10:
                resId = R.string.pppp_status_user_authenticated;
                normal = true;
                break;
            case 11:
                resId = R.string.pppp_status_err_user_pwd;
                break;
            case 12:
                resId = R.string.pppp_status_unknown_error;
                break;
            case 13:
                resId = R.string.pppp_status_init_failed;
                break;
            case 16:
                resId = R.string.pppp_status_user_not_login;
                break;
            case 19:
                resId = R.string.pppp_status_netproblem;
                break;
            case 21:
                resId = R.string.pppp_status_sleep;
                normal = true;
                break;
            case 22:
                resId = R.string.pppp_status_tcplive;
                normal = true;
                break;
            case 23:
                resId = R.string.pppp_status_p2plive;
                normal = true;
                break;
            // Unlisted codes fall here, including gaps such as 9, 14, 15, 17, 18 and 20 as well as
            // negatives. For example, status 9 gives pppp_status_unknown with bNormal false. This
            // text differs from the unknown_error text of status 12.
            default:
                resId = R.string.pppp_status_unknown;
                break;
        }
        this.bNormal = normal;
        // The text is resolved at construction, so a later change of app language does not update
        // an existing instance.
        this.sDesc = context.getString(resId);
    }

    public boolean isbNormal() {
        return bNormal;
    }

    public String getsDesc() {
        return sDesc;
    }
}
