/*
 * Re-exports three drawable resource ids from the com.allalix.fudao R class as public int
 * constants for the business pages.
 */
package com.business;

import com.allalix.fudao.R;

/**
 * Drawables of the business pages.
 */
public final class BusinessDrawables {
    public static final int shape_g01_2dp_corners = R.drawable.shape_g01_2dp_corners;
    public static final int shape_p01_2dp_corners = R.drawable.shape_p01_2dp_corners;
    public static final int shape_y15_2dp_corners = R.drawable.shape_y15_2dp_corners;
}
