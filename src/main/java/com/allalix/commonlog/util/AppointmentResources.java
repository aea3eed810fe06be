/*
 * Reports the active network for event lines by asking ConnectivityManager for it: "none" when
 * nothing is connected, "wifi" or "mobile" for those two types, and any other type's own name in
 * lower case.
 */
package com.allalix.commonlog.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network for the event lines: "wifi", "mobile", another network type's name, or
 * "none".
 */
public final class AppointmentResources {

    private AppointmentResources() {
    }

    public static String getValue(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // An Ethernet connection, whose type name is "ETHERNET", gives "ethernet".
                return info.getTypeName().toLowerCase();
        }
    }
}
