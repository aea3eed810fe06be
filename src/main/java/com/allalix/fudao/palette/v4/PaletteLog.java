/*
 * Debug logging behind a package-level flag that is off by default; when on, each message goes to
 * Logcat at error level under the tag "Palette" and to standard output.
 */
package com.allalix.fudao.palette.v4;

import android.util.Log;

public class PaletteLog {
    /**
     * Package-private and not final, so only classes in this package can switch logging on.
     */
    static boolean enabled = false;

    public static void log(String message) {
        if (!enabled) {
            return;
        }
        Log.e("Palette", message);
        System.out.println("Palette:" + message);
    }

    public static void logError(Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.e("Palette", "", throwable);
        System.out.println("Palette:" + throwable.toString());
    }


}
