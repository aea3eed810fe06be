/*
 * Holds a single fixed integer constant named attrId.
 */
package com.allalix.fudao.palette.v4;

public final class PaletteAttrs {
    public static final int attrId = 2130771980;
}
