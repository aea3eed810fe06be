/*
 * Holds one fixed integer resource id for the palette package.
 */
package com.allalix.fudao.palette.v3;

public final class PaletteResIds {
    public static final int paletteResId = 2130771980;
}
