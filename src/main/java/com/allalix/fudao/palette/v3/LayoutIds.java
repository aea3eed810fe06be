/*
 * Names the drawing board's layouts for version 3 code; itemShape and popShapeList are read from
 * the v4 package's R, the others from the app's.
 */
package com.allalix.fudao.palette.v3;

import com.allalix.fudao.R;

/**
 * Layouts of the drawing board.
 */
public final class LayoutIds {
    public static final int dockView = R.layout.palette_v3_dock_view;
    public static final int image_select_toolbar = R.layout.palette_v3_image_select_toolbar;
    public static final int page_thumb_view = R.layout.palette_page_image_view;
    public static final int itemShape = com.allalix.fudao.palette.v4.R.layout.shapeItem;
    public static final int popShapeList = com.allalix.fudao.palette.v4.R.layout.shapeListPopup;
}
