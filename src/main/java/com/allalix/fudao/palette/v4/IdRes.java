/*
 * Gives view ids of the board's layouts fixed names, each read from this package's R.id. The first
 * group covers the dock, the image toolbar buttons and the page thumbnail; the second covers the
 * new interface's dock in its large, small and expanded forms, each with its own up and down
 * buttons, plus its confirm, cancel and rotate buttons.
 */
package com.allalix.fudao.palette.v4;

/**
 * View ids of the drawing board's layouts.
 */
public final class IdRes {
    /**
     * The first group has a separate id for each turn (ccw, cw, 180) plus crop and done; the new
     * interface below has one rotateButton, with confirmButton and cancelButton.
     */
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

    // The new interface (palette.v4_newui)
    public static final int cancelButton = R.id.palette_newui_cancel_button;
    public static final int confirmButton = R.id.palette_newui_confirm_button;
    public static final int layout_black_board_bar = R.id.palette_newui_dock_bar;
    public static final int layout_black_board_panel = R.id.palette_newui_dock_panel;
    public static final int rotateButton = R.id.palette_newui_rotate_button;
    public static final int v4_btn_black_board_down = R.id.palette_newui_dock_down;
    public static final int v4_btn_black_board_up = R.id.palette_newui_dock_up;
    public static final int v4_btn_small_black_board_down = R.id.palette_newui_dock_small_down;
    public static final int v4_btn_small_black_board_up = R.id.palette_newui_dock_small_up;
    public static final int v4_iv_small_black_board = R.id.palette_newui_dock_small;
    public static final int v4_layout_black_board = R.id.palette_newui_dock_expanded;
    public static final int v4_rl_scaleView = R.id.palette_newui_dock_scale;
    public static final int v4_view_black_board = R.id.palette_newui_dock_drawer;
    public static final int v4_view_black_board_mask = R.id.palette_newui_dock_mask;
}
