package com.allalix.fudao.palette.v4;

/**
 * Colours of the drawing board.
 */
public final class ColorRes2 {
    public static final int colorFill = R.color.palette_color_fill;
    public static final int colorHandleFill = R.color.palette_color_handle_fill;
    public static final int colorLine = R.color.palette_color_line;
    public static final int colorSelected = R.color.palette_color_selected;
    public static final int colorThin = R.color.palette_color_thin;
    public static final int dock_border = R.color.palette_dock_border;
    public static final int eraserStroke = R.color.palette_eraser_stroke;
    public static final int floatSelectColor = R.color.palette_float_select;
    public static final int imageSelectColor = R.color.palette_image_select;
    public static final int imageSelectMaskColor = R.color.palette_image_select_mask;
    public static final int pageBackground = R.color.palette_page_background;
}
