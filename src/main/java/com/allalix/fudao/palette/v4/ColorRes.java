/*
 * Gives the drawing board's colours fixed names, each read from this package's R.color; one group
 * keeps the first interface's names and a second group serves the new one.
 */
package com.allalix.fudao.palette.v4;

/**
 * Colours of the drawing board.
 */
public final class ColorRes {
    public static final int colorFill = R.color.palette_color_fill;
    public static final int colorHandleFill = R.color.palette_color_handle_fill;
    public static final int colorLine = R.color.palette_color_line;
    public static final int colorSelected = R.color.palette_color_selected;
    public static final int colorThin = R.color.palette_color_thin;
    public static final int dock_border = R.color.palette_dock_border;
    /**
     * eraserStroke and ERASER_STROKE below read the same colour, so either name gives the same
     * value.
     */
    public static final int eraserStroke = R.color.palette_eraser_stroke;
    public static final int floatSelectColor = R.color.palette_float_select;
    public static final int imageSelectColor = R.color.palette_image_select;
    public static final int imageSelectMaskColor = R.color.palette_image_select_mask;
    /**
     * pageBackground and page_background below both read palette_page_background, so a change to
     * that colour reaches both the first and the new interface.
     */
    public static final int pageBackground = R.color.palette_page_background;

    // The new interface (palette.v4_newui)
    public static final int ERASER_STROKE = R.color.palette_eraser_stroke;
    public static final int accentColor = R.color.palette_newui_accent;
    public static final int dragPoint = R.color.palette_newui_drag_point;
    public static final int dragPointFill = R.color.palette_newui_drag_point_fill;
    public static final int fillColor = R.color.palette_newui_fill;
    public static final int lineColor = R.color.palette_newui_line;
    public static final int page_background = R.color.palette_page_background;
    public static final int selectArea = R.color.palette_newui_select_area;
    public static final int selectMask = R.color.palette_newui_select_mask;
    public static final int textColor = R.color.palette_newui_text;
}
