// Stand-in for the UNAD ad SDK (com.unad.sdk): there is no ad service; initialisation always fails.
package com.unad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.unad.sdk.dto.AdError;

/**
 * No ad service is built into this app. initialize reports that through InitCallback.onError,
 * posted to the main looper (never called synchronously from initialize).
 */
public class UNAD {
    static final String NO_AD_SERVICE = "no ad service: ads are not available in this build";

    private UNAD() {
    }

    public static void initialize(String appId, Context context, final InitCallback callback, int logoRes) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new AdError(NO_AD_SERVICE));
            }
        });
    }

    public interface InitCallback {
        void onSuccess();

        void onError(AdError error);
    }
}
