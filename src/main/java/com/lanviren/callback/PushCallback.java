package com.lanviren.callback;

import android.content.Context;

/**
 * Receives a push (door bell / alarm) for a device.
 */
public interface PushCallback {

    /**
     * @param ctx     the receiving application or service
     * @param did     device that sent the push
     * @param dbDid   device (or door bell) the push is about
     * @param type    push / alarm type
     * @param timeSec time of the push, seconds since the epoch
     */
    void onPushCallback(Context ctx, String did, String dbDid, int type, long timeSec);
}
