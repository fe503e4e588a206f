package com.tencent.klevin.download.network;

/**
 * Watches the device's connection and tells listeners when its type changes.
 */
public interface NetworkMonitor {
    String getNetworkKey();

    NetworkType getNetworkType();

    void addListener(Listener listener);
}
