/*
 * Copies eight color resource ids from this module's R into public static constants, so other code
 * can refer to the library's colors through one class.
 */
package com.allalix.yxdnaui;

/**
 * UI 库的颜色 id
 */
public final class Colors {
    public static final int c01 = R.color.c01;
    public static final int c21 = R.color.c21;
    public static final int c28 = R.color.c28;
    public static final int c29 = R.color.c29;
    public static final int y15 = R.color.y15;
    public static final int y19 = R.color.y19;
    public static final int y20 = R.color.y20;
    public static final int y21 = R.color.y21;
}
