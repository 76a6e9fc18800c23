/*
 * Answers network questions from the active network that ConnectivityManager reports; both public
 * methods treat a missing network and a disconnected one the same way.
 */
package com.zenvono.event.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtil {

    /**
     * The Wi-Fi connection, or null when the device is not on Wi-Fi.
     */
    public static WifiInfo getWifiInfo(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A mobile or other connection returns null here just as being offline does, so null alone
        // doesn't tell them apart.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        // The Wi-Fi service is taken from the application context rather than from the caller's
        // context.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    /**
     * "wifi", "mobile", "other", or "none" when offline.
     */
    public static String getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any type other than Wi-Fi and mobile, such as Ethernet, becomes other.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "other";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
}
