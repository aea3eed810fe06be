/*
 * Reads device facts from Android settings, resources and services for log columns, and parses
 * numbers from log lines without throwing. Each method is static and stands alone; the network
 * check here matches the one in AppointmentResources but yields 1 or 0.
 */
package com.allalix.commonlog.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * Device facts for the log columns, and lenient number parsing for log lines.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null; callers then get an empty string, not null.
        return id == null ? "" : id;
    }

    public static boolean isTablet(Context context) {
        // Masks out the screen size class, so both large and xlarge layouts count as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 1 for a debuggable build of the app, 0 otherwise.
     */
    public static int getDebugFlag(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    /**
     * 1 while the device has a network connection, 0 otherwise.
     */
    public static int getStatusFlag(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give 0.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static long parseLong(String text, long defaultValue) {
        try {
            // Malformed, empty, null or out-of-range text gives defaultValue:
            // "9223372036854775808" overflows a long and returns the default, while "+5" parses to
            // 5.
            return Long.parseLong(text);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }
}
