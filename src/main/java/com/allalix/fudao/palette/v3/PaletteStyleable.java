/*
 * Holds a fixed array of four attribute ids and index constants into it. VALUE_3 selects the
 * array's last entry.
 */
package com.allalix.fudao.palette.v3;

public final class PaletteStyleable {
    public static final int[] ATTRS = {2130968912, 2130969213, 2130969214, 2130969325};
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_3 = 3;
}
