/*
 * Groups an Android Context, a key string and an AppInfBean so they travel as one argument. The
 * constructor takes all three, and each setter can replace one of them later, with no null checks.
 */
package com.lanviren.bean;

import android.content.Context;

/**
 * Business-server request: context, key and app information.
 */
public class BizParamBean {

    /**
     * This is a strong reference, so an Activity passed in as the Context cannot be
     * garbage-collected while this bean is still reachable.
     */
    private Context context;
    private String key;
    private AppInfBean appInf;

    public BizParamBean(Context context, String key, AppInfBean appInf) {
        this.context = context;
        this.key = key;
        this.appInf = appInf;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public AppInfBean getAppInf() {
        return appInf;
    }

    public void setAppInf(AppInfBean appInf) {
        this.appInf = appInf;
    }

    @Override
    public String toString() {
        return "BizParamBean{"
                + "context=" + context
                + ", key='" + key + '\''
                + ", appInf=" + appInf + '}';
    }
}
