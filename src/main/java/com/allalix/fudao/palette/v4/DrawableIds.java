/*
 * Gives the drawing board's pictures fixed names, each read from this package's R.drawable: button
 * backgrounds, dock arrows, the pen indicator and the handle icons.
 */
package com.allalix.fudao.palette.v4;

/**
 * Drawables of the drawing board.
 */
public final class DrawableIds {
    public static final int cancelButtonBackground = R.drawable.palette_cancel_button_bg;
    public static final int confirmButtonBackground = R.drawable.palette_confirm_button_bg;
    public static final int ic_dock_collapse = R.drawable.palette_dock_collapse;
    public static final int ic_dock_expand = R.drawable.palette_dock_expand;
    public static final int iconDelete = R.drawable.palette_icon_delete;
    public static final int iconEdit = R.drawable.palette_icon_edit;
    public static final int iconMove = R.drawable.palette_icon_move;
    public static final int iconRotate = R.drawable.palette_icon_rotate;
    public static final int iconScale = R.drawable.palette_icon_scale;
    public static final int penIndicator = R.drawable.palette_pen_indicator;

    // The new interface (palette.v4_newui)
    public static final int PEN_CURSOR = R.drawable.palette_pen_indicator;
    /**
     * Each new-interface handle reuses an icon named above; cornerHandle and edgeHandle both take
     * the scale icon, so both draw the same picture.
     */
    public static final int cornerHandle = R.drawable.palette_icon_scale;
    public static final int deleteHandle = R.drawable.palette_icon_delete;
    public static final int edgeHandle = R.drawable.palette_icon_scale;
    public static final int moveHandle = R.drawable.palette_icon_move;
    public static final int rotateHandle = R.drawable.palette_icon_rotate;
}
