// Stand-in for the nicky framework: a callback run on the main thread when a wait runs out.
package com.nicky.framework.interf;

public abstract class EdwinTimeoutCallback {
    private final long timeout;

    /**
     * @param timeout how long to wait, in milliseconds
     */
    public EdwinTimeoutCallback(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public abstract void onTimeOut();
}
