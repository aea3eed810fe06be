/*
 * Copies three layout resource ids from this module's R into public static constants.
 */
package com.allalix.ui2;

/**
 * UI 库用到的布局
 */
public final class LayoutRes {
    public static final int yx_titlebar = R.layout.yx_titlebar;
    public static final int dialog_b01 = R.layout.dialog_b01;
    public static final int dialog_c01 = R.layout.dialog_c01;
}
