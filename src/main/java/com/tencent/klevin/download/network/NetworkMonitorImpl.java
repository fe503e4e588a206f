/*
 * Tracks whether the device is on Wi-Fi, on mobile data or offline, and tells listeners when that
 * changes. The constructor caches the current type and registers a ConnectivityReceiver for
 * CONNECTIVITY_ACTION. Each broadcast calls onConnectivityChanged, which reads the type again and
 * notifies only when it differs from the cached value. getNetworkKey builds its string from that
 * cached type.
 */
package com.tencent.klevin.download.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitorImpl implements NetworkMonitor {
    private final Context context;
    private ConnectivityManager connectivityManager;
    private NetworkType networkType;
    private final List<Listener> listeners = new ArrayList<>();

    public NetworkMonitorImpl(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.networkType = getNetworkType();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver holds this monitor, so broadcasts reach it for as long as the registration
        // lasts.
        context.registerReceiver(new ConnectivityReceiver(this), intentFilter);
    }

    @Override
    public String getNetworkKey() {
        // The key has the form type_name_carrier_detail#, where the name is "wifi" on Wi-Fi and
        // the mobile network name on any other type.
        String networkName = networkType != NetworkType.WIFI ? NetworkInfoUtils.getMobileNetworkName(context) : "wifi";
        return networkType + "_" + networkName + "_" + NetworkInfoUtils.getCarrierName(context) + "_" + NetworkInfoUtils.getNetworkDetail(context) + "#";
    }

    @Override
    public NetworkType getNetworkType() {
        // connectivityManager is only set in the constructor, so if the service was unavailable
        // the type is always UNKNOWN.
        if (connectivityManager == null) {
            return NetworkType.UNKNOWN;
        }
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Any connected type other than TYPE_WIFI counts as MOBILE.
            return (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) ? NetworkType.NO_NETWORK : activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
        } catch (Exception e) {
            e.printStackTrace();
            return NetworkType.UNKNOWN;
        }
    }

    void onConnectivityChanged(Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkType newType = getNetworkType();
            // A move between two networks of the same type, such as two Wi-Fi networks, produces
            // no notification.
            if (newType != networkType) {
                // The cached type changes before the listeners run, so a listener that calls
                // getNetworkKey gets the key for the new type.
                networkType = newType;
                synchronized (listeners) {
                    for (Listener listener : listeners) {
                        listener.onNetworkChanged(newType);
                    }
                }
            }
        }
    }

    @Override
    public void addListener(Listener listener) {
        synchronized (listeners) {
            // A listener that is equal to one already registered is ignored, so each listener is
            // notified once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
