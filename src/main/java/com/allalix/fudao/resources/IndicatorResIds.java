package com.allalix.fudao.resources;

import com.allalix.fudao.R;

/**
 * The page indicator's animation of the chosen dot.
 */
public final class IndicatorResIds {
    public static final int DEFAULT_ANIMATOR = R.animator.indicator_scale_with_alpha;
}
