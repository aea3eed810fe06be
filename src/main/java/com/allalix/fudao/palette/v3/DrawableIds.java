package com.allalix.fudao.palette.v3;

import com.allalix.fudao.R;

/**
 * Drawables of the drawing board.
 */
public final class DrawableIds {
    public static final int ERASER_CURSOR = R.drawable.palette_pen_indicator;
    public static final int cornerHandle = R.drawable.palette_icon_scale;
    public static final int deleteHandle = R.drawable.palette_icon_delete;
    public static final int dockCollapse = R.drawable.palette_dock_collapse;
    public static final int dockExpand = R.drawable.palette_dock_expand;
    public static final int edgeHandle = R.drawable.palette_icon_edit;
    public static final int float_select_cancel_bg = R.drawable.palette_cancel_button_bg;
    public static final int float_select_confirm_bg = R.drawable.palette_confirm_button_bg;
    public static final int moveHandle = R.drawable.palette_icon_move;
    public static final int rotateHandle = R.drawable.palette_icon_rotate;
}
