/*
 * Holds dimension resource ids, not sizes; read one through getDimension or getDimensionPixelSize
 * to get its value.
 */
package com.quabetra;

/**
 * Sizes of the classroom's tool bars and shapes.
 */
public final class DimenResource {
    public static final int leftToolsWidth = R.dimen.class_left_tools_width;
    public static final int shapeCenterOffset = R.dimen.class_shape_center_offset;
    public static final int scoredLabelSize = R.dimen.class_scored_label_size;
    public static final int unscoredLabelSize = R.dimen.class_unscored_label_size;
    public static final int indexLabelSize = R.dimen.class_index_label_size;
    /**
     * Unlike the other fields here, this one points at a class3_ resource.
     */
    public static final int centerOffset = R.dimen.class3_center_offset;
}
