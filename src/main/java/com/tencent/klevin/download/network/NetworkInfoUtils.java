/*
 * Static helpers that turn the connectivity and telephony services into short strings describing
 * the current connection. getMobileNetworkName and getNetworkDetail both use getActiveNetworkInfo,
 * so both fall back to a fixed string when the service is missing or nothing is connected.
 * getCarrierName reads the telephony service on its own.
 */
package com.tencent.klevin.download.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Describes the active connection from what ConnectivityManager and TelephonyManager report
 * without extra permissions.
 */
final class NetworkInfoUtils {

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private NetworkInfoUtils() {
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active, so callers must check for it.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The generation of the active mobile connection: "2g", "3g", "4g", "5g", or "unknown".
     */
    static String getMobileNetworkName(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Wi-Fi and any other non-mobile connection also give "unknown", the same as no
        // connection.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // The subtype is a TelephonyManager network type code; for example, an LTE link reports
        // NETWORK_TYPE_LTE and maps to "4g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted with LTE as "4g".
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Any subtype not listed, NETWORK_TYPE_UNKNOWN included, ends here.
            default:
                return "unknown";
        }
    }

    /**
     * The name of the current network operator, or "" when there is no telephony.
     */
    static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    /**
     * The active connection's type and subtype names, such as "MOBILE/LTE", or "none".
     */
    static String getNetworkDetail(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Uses the same active-network lookup, so with no connection it returns "none" instead of
        // dereferencing null.
        return info == null ? "none" : info.getTypeName() + "/" + info.getSubtypeName();
    }
}
