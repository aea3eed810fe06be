/*
 * Copies three color resource ids from this module's R into public static constants.
 */
package com.allalix.ui2;

/**
 * UI 库用到的颜色
 */
public final class ColorRes {
    public static final int c01 = R.color.c01;
    public static final int r01 = R.color.r01;
    public static final int y04 = R.color.y04;
}
