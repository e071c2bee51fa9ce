package com.dalnovo.cam.utils;

import android.content.Context;

import com.dalnovo.cam.R;

/**
 * Turns a P2P session status code into the text shown to the user and a flag telling whether the
 * status is a normal one (online, connecting) or a fault.
 */
public class MessageUtils {
    private final boolean normal;
    private final String msgDesc;

    public MessageUtils(Context context, int status) {
        normal = isNormalStatus(status);
        msgDesc = context.getString(getStatusResId(status));
    }

    public boolean getNormal() {
        return normal;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    /**
     * Returns whether status is a normal one. When desc is given, the status text is appended to
     * it.
     */
    public static boolean getP2pStatusDesc(Context context, int status, StringBuilder desc) {
        if (desc != null) {
            desc.append(context.getString(getStatusResId(status)));
        }
        return isNormalStatus(status);
    }

    /**
     * Connecting (1), online (2), user authenticated (10), waiting for login (16) and the two live
     * link modes (22 tcp, 23 p2p) count as normal; every other code is a fault.
     */
    private static boolean isNormalStatus(int status) {
        switch (status) {
            case 1:
            case 2:
            case 10:
            case 16:
            case 22:
            case 23:
                return true;
            default:
                return false;
        }
    }

    /**
     * Same code-to-text table as the device list uses.
     */
    private static int getStatusResId(int status) {
        switch (status) {
            case 0:
                return R.string.pppp_status_disconnect;
            case 1:
                return R.string.pppp_status_connecting;
            case 2:
                return R.string.pppp_status_online;
            case 3:
                return R.string.pppp_status_invalid_id;
            case 4:
                return R.string.pppp_status_device_offline;
            case 5:
                return R.string.pppp_status_local_session_overlimit;
            case 6:
                return R.string.pppp_status_remote_session_overlimit;
            case 7:
                return R.string.pppp_status_connect_timeout;
            case 8:
                return R.string.pppp_status_id_outofdate;
            case 10:
                return R.string.pppp_status_user_authenticated;
            case 11:
                return R.string.pppp_status_err_user_pwd;
            case 12:
                return R.string.pppp_status_unknown_error;
            case 13:
                return R.string.pppp_status_init_failed;
            case 16:
                return R.string.pppp_status_user_not_login;
            case 19:
                return R.string.pppp_status_netproblem;
            case 21:
                return R.string.pppp_status_sleep;
            case 22:
                return R.string.pppp_status_tcplive;
            case 23:
                return R.string.pppp_status_p2plive;
            default:
                return R.string.pppp_status_unknown;
        }
    }
}
