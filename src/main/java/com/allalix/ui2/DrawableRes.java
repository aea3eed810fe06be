/*
 * Copies three drawable resource ids from this module's R into public static constants, one field
 * for each.
 */
package com.allalix.ui2;

/**
 * UI 库用到的图片
 */
public final class DrawableRes {
    public static final int selector_back = R.drawable.selector_back;
    public static final int selector_back_white = R.drawable.selector_back_white;
    public static final int shape_yx_dialog_bg = R.drawable.shape_yx_dialog_bg;
}
