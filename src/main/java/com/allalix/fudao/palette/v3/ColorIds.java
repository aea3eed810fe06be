/*
 * Constants naming colour resources in the imported R; each field only maps a name to an R.color
 * id, for example ERASER_STROKE to palette_eraser_stroke.
 */
package com.allalix.fudao.palette.v3;

import com.allalix.fudao.R;

/**
 * Colours of the drawing board.
 */
public final class ColorIds {
    public static final int ERASER_STROKE = R.color.palette_eraser_stroke;
    public static final int dockBorder = R.color.palette_dock_border;
    public static final int fill = R.color.palette_color_fill;
    public static final int float_select_stroke = R.color.palette_float_select;
    public static final int handleLine = R.color.palette_v3_handle_line;
    public static final int image_select_mask = R.color.palette_image_select_mask;
    public static final int image_select_stroke = R.color.palette_image_select;
    public static final int outline = R.color.palette_v3_outline;
    public static final int text = R.color.palette_v3_text;
    public static final int thinLine = R.color.palette_color_thin;
}
