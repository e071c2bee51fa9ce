// Stand-in for the nicky framework: the Application base, which reports foreground/background and network changes to the app.
package com.nicky.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * onCreate publishes the static context, then calls onCreateProcess. The subclass is told when
 * the first activity starts (foreground) and the last one stops (background), and through
 * onNetChanged when the device gains or loses its default network. All hooks run on the main
 * thread.
 */
public abstract class BaseApp extends Application {
    private static BaseApp sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mStartedActivities = 0;
    private Boolean mNetConnected = null;
    private ConnectivityManager.NetworkCallback mNetCallback;

    public static Context context() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        registerNetCallback();
        onCreateProcess();
    }

    @Override
    public void onTerminate() {
        unregisterNetCallback();
        super.onTerminate();
    }

    /**
     * Runs once at the end of onCreate, after context() is available.
     */
    protected abstract void onCreateProcess();

    /** The first activity of the app has started. */
    protected void onGotoForeground() {
    }

    /** The last started activity of the app has stopped. */
    protected void onGotoBackground() {
    }

    /**
     * Called with true when a default network becomes available and with false when it is lost.
     * Repeated reports of the same state are not passed on.
     */
    public void onNetChanged(boolean isConnected) {
    }

    private void registerNetCallback() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        mNetCallback = new ConnectivityManager.NetworkCallback() {
            // Only the loss of the network last reported available counts, because the old
            // default may be reported lost after its replacement became available.
            private Network mCurrent;

            @Override
            public void onAvailable(Network network) {
                mCurrent = network;
                postNetState(true);
            }

            @Override
            public void onLost(Network network) {
                if (mCurrent == null || mCurrent.equals(network)) {
                    mCurrent = null;
                    postNetState(false);
                }
            }
        };
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cm.registerDefaultNetworkCallback(mNetCallback);
            } else {
                cm.registerNetworkCallback(new NetworkRequest.Builder().build(), mNetCallback);
            }
        } catch (RuntimeException e) {
            // Without the network-state permission the app simply gets no reports.
            mNetCallback = null;
        }
    }

    private void unregisterNetCallback() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null && mNetCallback != null) {
            try {
                cm.unregisterNetworkCallback(mNetCallback);
            } catch (RuntimeException ignored) {
                // already unregistered
            }
        }
        mNetCallback = null;
    }

    private void postNetState(final boolean connected) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNetConnected != null && mNetConnected == connected) {
                    return;
                }
                mNetConnected = connected;
                onNetChanged(connected);
            }
        });
    }

    private class ForegroundTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities++;
            if (mStartedActivities == 1) {
                onGotoForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mStartedActivities > 0) {
                mStartedActivities--;
                if (mStartedActivities == 0) {
                    onGotoBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
