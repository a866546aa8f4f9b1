/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and over
 * which transport, and reads the current SSID from WifiManager. Every call queries the system
 * again and nothing is kept.
 */
package com.systanti.fraud.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetUtils {

    public enum NetType {
        WIFI, MOBILE, OTHER, NONE
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetType getNetType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected counts as NONE, the same as having no active
        // network.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected transport other than Wi-Fi or mobile, Ethernet for example, maps to OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetType.MOBILE;
            default:
                return NetType.OTHER;
        }
    }

    /**
     * The connected Wi-Fi's SSID without the quotes Android puts around it.
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // "\"Home\"" becomes "Home"; the length check keeps a lone quote character from reaching
        // substring(1, 0), which would throw.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
