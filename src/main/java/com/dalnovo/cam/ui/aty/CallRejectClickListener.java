/*
 * Forwards a tap to the monitor activity's call-reject action, ignoring taps the click utility
 * treats as too fast.
 */
package com.dalnovo.cam.ui.aty;

import android.view.View;

import com.nicky.framework.utils.ClickUtil;

class CallRejectClickListener implements View.OnClickListener {
    final DevMonitorAty activity;

    CallRejectClickListener(DevMonitorAty aty) {
        activity = aty;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped here, so the reject action runs once per
        // burst of taps.
        if (ClickUtil.isFastClick(activity.getActivity(), v)) {
            return;
        }

        activity.callReject();
    }
}
