/*
 * The callback that NetworkMonitor.addListener takes, handed the new NetworkType.
 */
package com.tencent.klevin.download.network;

public interface Listener {
    void onNetworkChanged(NetworkType networkType);
}
