/*
 * Maps names to drawable ids. The cursor, handle, dock and button drawables come from the imported
 * com.allalix.fudao.R, while the shape icons come from the R of the palette.v4 package. The fields
 * hold only resource ids and choose nothing themselves.
 */
package com.allalix.fudao.palette.v3;

import com.allalix.fudao.R;

/**
 * Drawables of the drawing board.
 */
public final class DrawableIds {
    /**
     * The eraser cursor uses the pen indicator drawable.
     */
    public static final int ERASER_CURSOR = R.drawable.palette_pen_indicator;
    /**
     * Handle names map to icons with different names: cornerHandle to palette_icon_scale, and
     * edgeHandle to palette_icon_edit.
     */
    public static final int cornerHandle = R.drawable.palette_icon_scale;
    public static final int deleteHandle = R.drawable.palette_icon_delete;
    public static final int dockCollapse = R.drawable.palette_dock_collapse;
    public static final int dockExpand = R.drawable.palette_dock_expand;
    public static final int edgeHandle = R.drawable.palette_icon_edit;
    public static final int float_select_cancel_bg = R.drawable.palette_cancel_button_bg;
    public static final int float_select_confirm_bg = R.drawable.palette_confirm_button_bg;
    public static final int moveHandle = R.drawable.palette_icon_move;
    public static final int rotateHandle = R.drawable.palette_icon_rotate;
    /**
     * From here to the end, each shape field takes the drawable of the same name from
     * com.allalix.fudao.palette.v4.R, not from the imported R.
     */
    public static final int shapeCircle = com.allalix.fudao.palette.v4.R.drawable.circle;
    public static final int shapeCoordinateAxis = com.allalix.fudao.palette.v4.R.drawable.coordinateAxis;
    public static final int shapeDiamond = com.allalix.fudao.palette.v4.R.drawable.diamond;
    public static final int shapeEquilateralTriangle = com.allalix.fudao.palette.v4.R.drawable.equilateralTriangle;
    public static final int shapeImaginaryLine = com.allalix.fudao.palette.v4.R.drawable.imaginaryLine;
    public static final int shapeIsoscelesTrapezoid = com.allalix.fudao.palette.v4.R.drawable.isoscelesTrapezoid;
    public static final int shapeParallelogram = com.allalix.fudao.palette.v4.R.drawable.parallelogram;
    public static final int shapeRectangle = com.allalix.fudao.palette.v4.R.drawable.rectangle;
    public static final int shapeRightTrapezoid = com.allalix.fudao.palette.v4.R.drawable.rightTrapezoid;
    public static final int shapeRightTriangle = com.allalix.fudao.palette.v4.R.drawable.rightTriangle;
    public static final int shapeSemiCircle = com.allalix.fudao.palette.v4.R.drawable.semiCircle;
    public static final int shapeSolidLine = com.allalix.fudao.palette.v4.R.drawable.solidLine;
}
