// Stand-in for the nicky framework: the stack of open activities, used to close them all on exit.
package com.nicky.framework;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> mActivities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The most recently opened activity that is still alive, or null.
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Finishes every open activity, on the main thread. It may be called from any thread.
     */
    public void AppExit() {
        final List<Activity> open;
        synchronized (this) {
            open = new ArrayList<>(mActivities);
            mActivities.clear();
        }
        Runnable finishAll = new Runnable() {
            @Override
            public void run() {
                for (int i = open.size() - 1; i >= 0; i--) {
                    Activity activity = open.get(i);
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            finishAll.run();
        } else {
            new Handler(Looper.getMainLooper()).post(finishAll);
        }
    }
}
