package com.lanviren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanviren.constants.IlnkConstant;

/**
 * Receiver of the P2P layer's notifications (action IlnkConstant.ILNK_ACTION_SVCNOTIFY): hands
 * the notification type and its data to onIlnkNotify.
 */
public abstract class IlnkSvcReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !IlnkConstant.ILNK_ACTION_SVCNOTIFY.equals(intent.getAction())) {
            return;
        }
        intent.setExtrasClassLoader(IlnkSvcReceiver.class.getClassLoader());
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        int type = extras.getInt(IlnkConstant.ILNK_SVCNOTIFY_TYPE, -1);
        Object data = extras.get(IlnkConstant.ILNK_SVCNOTIFY_DATA);
        onIlnkNotify(type, data);
    }

    /**
     * One notification: 1 library init result (Integer); 1001.. device added/removed/status/
     * found/push/list/update (IlnkDevice, null or ArrayList of IlnkDevice); 2001.. friend list
     * changes (IlnkFriend or null); 9999 business login (AppInfBean).
     */
    protected abstract void onIlnkNotify(int type, Object data);
}
