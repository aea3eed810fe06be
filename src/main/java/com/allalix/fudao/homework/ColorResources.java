package com.allalix.fudao.homework;

/**
 * Colours of the practice pages that the homework module holds.
 */
public final class ColorResources {
    public static final int r25 = R.color.r25;
    public static final int y14 = R.color.y14;
    public static final int y15 = R.color.y15;
}
