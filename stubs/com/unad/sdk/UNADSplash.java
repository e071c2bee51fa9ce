// Stand-in for the UNAD ad SDK (com.unad.sdk): a splash ad that never loads.
package com.unad.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.unad.sdk.dto.AdError;

/**
 * The settings are kept but unused. loadAd posts AdViewListener.onAdFailed to the main looper, so
 * the caller carries on as it does when no ad can be shown.
 */
public class UNADSplash {
    private final Application application;
    private AdViewListener listener;
    private SKIPTYPE skipType = SKIPTYPE.CLICK;
    private String adUnitId;
    private int logoRes;
    private int durationTime;
    private String appName;
    private int intervals;
    private int timeoutTime;

    public UNADSplash(Application application) {
        this.application = application;
    }

    public void setSkipButtonType(SKIPTYPE skipType) {
        this.skipType = skipType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void setLogoPicture(int logoRes) {
        this.logoRes = logoRes;
    }

    public void setDurationTime(int seconds) {
        this.durationTime = seconds;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIntervals(int seconds) {
        this.intervals = seconds;
    }

    public void setTimeoutTime(int seconds) {
        this.timeoutTime = seconds;
    }

    public void loadAd(Activity activity) {
        final AdViewListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdFailed(new AdError(UNAD.NO_AD_SERVICE));
            }
        });
    }

    public enum SKIPTYPE {
        CLICK
    }

    public interface AdViewListener {
        void onAdLoaded();

        void onAdFailed(AdError error);

        void onAdClose();

        void onAdOpen();

        void onAdClicked();
    }
}
