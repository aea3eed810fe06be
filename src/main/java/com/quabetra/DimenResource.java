package com.quabetra;

/**
 * Sizes of the classroom's tool bars and shapes.
 */
public final class DimenResource {
    public static final int leftToolsWidth = R.dimen.class_left_tools_width;
    public static final int shapeCenterOffset = R.dimen.class_shape_center_offset;
}
