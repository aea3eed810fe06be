/*
 * A logging gate for the palette. When enabled is true, each message goes both to the Android
 * error log under the tag Palette and to standard output. Otherwise the calls do nothing.
 */
package com.allalix.fudao.palette.v3;

import android.util.Log;

public class PaletteLog {
    /**
     * A static boolean starts false, so logging stays off until this is set inside the package.
     */
    static boolean enabled;

    public static void log(String s) {
        if(enabled) {
            Log.e("Palette", s);
            System.out.println("Palette:" + s);
        }
    }

    public static void logError(Throwable e) {
        if(enabled) {
            Log.e("Palette", "", e);
            System.out.println("Palette:" + e.toString());
        }
    }
}
