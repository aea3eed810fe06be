/*
 * Exposes the ViewPagerCircleIndicator styleable. It holds the attribute array and the indices of
 * its nine attributes: size, margin, two animators, two drawables, orientation and gravity.
 */
package com.allalix.fudao.resources;

import com.allalix.fudao.R;

/**
 * Attributes of the page indicator.
 */
public final class ViewPagerIndicatorStyleable {
    /**
     * Pass ATTRS to obtainStyledAttributes. Every other constant here is an index into the
     * TypedArray that call returns, not an attribute id.
     */
    public static final int[] ATTRS = R.styleable.ViewPagerCircleIndicator;
    public static final int INDICATOR_WIDTH = R.styleable.ViewPagerCircleIndicator_ci_width;
    public static final int INDICATOR_HEIGHT = R.styleable.ViewPagerCircleIndicator_ci_height;
    public static final int MARGIN = R.styleable.ViewPagerCircleIndicator_ci_margin;
    public static final int SELECTED_ANIMATOR = R.styleable.ViewPagerCircleIndicator_ci_animator;
    public static final int UNSELECTED_ANIMATOR = R.styleable.ViewPagerCircleIndicator_ci_animator_reverse;
    public static final int SELECTED_DRAWABLE = R.styleable.ViewPagerCircleIndicator_ci_drawable;
    public static final int UNSELECTED_DRAWABLE = R.styleable.ViewPagerCircleIndicator_ci_drawable_unselected;
    public static final int ORIENTATION = R.styleable.ViewPagerCircleIndicator_ci_orientation;
    public static final int GRAVITY = R.styleable.ViewPagerCircleIndicator_ci_gravity;
}
