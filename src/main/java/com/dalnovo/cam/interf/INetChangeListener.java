package com.dalnovo.cam.interf;

/**
 * Told when the phone's network connectivity changes.
 */
public interface INetChangeListener {
    void onNetChanged(boolean isConnected);
}
