/*
 * Gives the board's layouts fixed names, read from this package's R.layout; the first three serve
 * the first interface and the last two the new one.
 */
package com.allalix.fudao.palette.v4;

/**
 * Layouts of the drawing board.
 */
public final class LayoutRes {
    public static final int dock_view = R.layout.palette_dock_view;
    public static final int imageSelectToolbar = R.layout.palette_image_select_toolbar;
    public static final int pageImageView = R.layout.palette_page_image_view;

    // The new interface (palette.v4_newui)
    public static final int selectToolbar = R.layout.palette_newui_select_toolbar;
    public static final int v4_view_dock = R.layout.palette_newui_dock_view;
}
