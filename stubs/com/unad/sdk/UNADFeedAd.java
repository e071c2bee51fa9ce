// Stand-in for the UNAD ad SDK (com.unad.sdk): a feed ad loader that never has an ad.
package com.unad.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unad.sdk.dto.AdError;

/**
 * loadAd posts AdViewListener.onAdFailed to the main looper; no UNADFeedAdView is ever delivered.
 * release cancels a failure that has not been delivered yet, so a screen being torn down is not
 * called back. onResume and onPause have nothing to do.
 */
public class UNADFeedAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private AdViewListener listener;

    public UNADFeedAd(Activity activity, String adUnitId, AdViewListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new AdError(UNAD.NO_AD_SERVICE));
                }
            }
        });
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    public interface AdViewListener {
        void onAdLoaded(UNADFeedAdView adView);

        void onAdFailed(AdError error);

        void onAdClicked(UNADFeedAdView adView);

        void onAdOpen(UNADFeedAdView adView);

        void onAdClose(UNADFeedAdView adView);
    }
}
