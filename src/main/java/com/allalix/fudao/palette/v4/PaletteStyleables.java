/*
 * Three mode constants with values 0, 1 and 3, and a fixed array of four integer ids.
 */
package com.allalix.fudao.palette.v4;

public final class PaletteStyleables {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ERASER = 1;
    public static final int MODE_TRAIL = 3;
    public static final int[] styleableIds = {
            2130968912,
            2130969213,
            2130969214,
            2130969325};
}
