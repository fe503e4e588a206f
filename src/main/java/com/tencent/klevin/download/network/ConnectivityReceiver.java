/*
 * Hands each broadcast it receives to the NetworkMonitorImpl that created it, which does the
 * filtering, and reports any throwable to the manager's exception reporter so none escapes
 * onReceive.
 */
package com.tencent.klevin.download.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinManager;

class ConnectivityReceiver extends BroadcastReceiver {
    final NetworkMonitorImpl monitor;

    ConnectivityReceiver(NetworkMonitorImpl networkMonitor) {
        this.monitor = networkMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            this.monitor.onConnectivityChanged(intent);
        } catch (Throwable th) {
            KlevinManager.reportException(th);
        }
    }
}
