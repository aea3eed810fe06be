package com.allalix.fudao.palette.v4;

/**
 * View ids of the drawing board's layouts.
 */
public final class IdRes2 {
    public static final int ccwButton = R.id.palette_ccw_button;
    public static final int cropButton = R.id.palette_crop_button;
    public static final int cwButton = R.id.palette_cw_button;
    public static final int dock_bar = R.id.palette_dock_bar;
    public static final int dock_close = R.id.palette_dock_close;
    public static final int dock_drawer = R.id.palette_dock_drawer;
    public static final int dock_mask = R.id.palette_dock_mask;
    public static final int dock_scale = R.id.palette_dock_scale;
    public static final int dock_toggle = R.id.palette_dock_toggle;
    public static final int doneButton = R.id.palette_done_button;
    public static final int pageImage = R.id.palette_page_image;
    public static final int pageNum = R.id.palette_page_num;
    public static final int rotate180Button = R.id.palette_rotate180_button;
}
