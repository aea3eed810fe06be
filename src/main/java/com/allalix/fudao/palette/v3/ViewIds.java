/*
 * Gives version 3 code fixed names for the views inside the board's layouts: the dock, the image
 * rotate toolbar, the page thumbnail and the shape list.
 */
package com.allalix.fudao.palette.v3;

import com.allalix.fudao.R;

/**
 * View ids of the drawing board's layouts.
 */
public final class ViewIds {
    public static final int dockBar = R.id.palette_dock_bar;
    public static final int dockClose = R.id.palette_dock_close;
    public static final int dockDrawer = R.id.palette_dock_drawer;
    public static final int dockMask = R.id.palette_dock_mask;
    public static final int dockScale = R.id.palette_dock_scale;
    public static final int dockToggle = R.id.palette_dock_toggle;
    public static final int image_rotate_180 = R.id.palette_rotate180_button;
    public static final int image_rotate_cancel = R.id.palette_rotate_cancel_button;
    public static final int image_rotate_ccw = R.id.palette_ccw_button;
    public static final int image_rotate_confirm = R.id.palette_done_button;
    public static final int image_rotate_cw = R.id.palette_cw_button;
    public static final int page_thumb_image = R.id.palette_page_image;
    public static final int page_thumb_num = R.id.palette_page_num;
    /**
     * Like itemShape and popShapeList in LayoutIds, these last three come from the v4 package's R
     * rather than the app's.
     */
    public static final int recyclerView = com.allalix.fudao.palette.v4.R.id.recyclerView;
    public static final int shapeIcon = com.allalix.fudao.palette.v4.R.id.shapeIcon;
    public static final int shapeLine = com.allalix.fudao.palette.v4.R.id.shapeLine;
}
