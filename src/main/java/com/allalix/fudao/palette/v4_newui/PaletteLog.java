/*
 * Logs a throwable to logcat and standard output, but only while the package-private debug flag is
 * set; otherwise each call does nothing.
 */
package com.allalix.fudao.palette.v4_newui;

import android.util.Log;

public class PaletteLog {
    static boolean debug;

    public static void log(Throwable e) {
        if (debug) {
            Log.e("Palette_new", "", e);
            System.out.println("Palette_new:" + e.toString());
        }
    }
}
