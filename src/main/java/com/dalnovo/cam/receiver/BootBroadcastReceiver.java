/*
 * Reacts to the boot-completed broadcast by opening the launcher activity in a new task, unless
 * the main tab activity already reports itself ready. Any other action reaching this receiver is
 * only logged.
 */
package com.dalnovo.cam.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalnovo.cam.LauncherAty;
import com.dalnovo.cam.ui.aty.TabMainActivity;
import com.nicky.framework.log.XLog;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        XLog.d("BootBroadCastReceiver", "reboot-startserver");
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (!TabMainActivity.isReady()) {
                Intent it = new Intent(context, LauncherAty.class);
                // The context passed to a receiver is not an activity, so starting an activity
                // from it needs the new-task flag.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        }
    }
}
