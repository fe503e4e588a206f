/*
 * The connection states a NetworkMonitor reports, with separate values for no connection and an
 * unrecognized one.
 */
package com.tencent.klevin.download.network;

public enum NetworkType {
    WIFI, MOBILE, NO_NETWORK, UNKNOWN
}
