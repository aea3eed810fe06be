/*
 * Copies YxTextView's styleable attributes from this module's R into public static constants.
 * YxTextView holds the attribute array that is passed to obtainStyledAttributes. Each other field
 * is an index into that array, to be used with the resulting TypedArray's getters.
 */
package com.allalix.ui2;

/**
 * YxTextView 的属性
 */
public final class ResStyleable {
    /**
     * This refers to the same array object as R's, so the index fields below line up with a
     * TypedArray obtained with it.
     */
    public static final int[] YxTextView = R.styleable.YxTextView;
    /**
     * The index names follow R's pattern of styleable name, underscore, attribute name. The
     * android_ prefix marks framework attributes such as drawableLeft and textColor; the rest are
     * the library's own.
     */
    public static final int YxTextView_android_drawableLeft = R.styleable.YxTextView_android_drawableLeft;
    public static final int YxTextView_android_textColor = R.styleable.YxTextView_android_textColor;
    public static final int YxTextView_corners_bottomLeftRadius = R.styleable.YxTextView_corners_bottomLeftRadius;
    public static final int YxTextView_corners_bottomRightRadius = R.styleable.YxTextView_corners_bottomRightRadius;
    public static final int YxTextView_corners_radius = R.styleable.YxTextView_corners_radius;
    public static final int YxTextView_corners_topLeftRadius = R.styleable.YxTextView_corners_topLeftRadius;
    public static final int YxTextView_corners_topRightRadius = R.styleable.YxTextView_corners_topRightRadius;
    public static final int YxTextView_solid_color = R.styleable.YxTextView_solid_color;
    public static final int YxTextView_solid_disableColor = R.styleable.YxTextView_solid_disableColor;
    public static final int YxTextView_solid_pressedColor = R.styleable.YxTextView_solid_pressedColor;
    public static final int YxTextView_stroke_color = R.styleable.YxTextView_stroke_color;
    public static final int YxTextView_stroke_disableColor = R.styleable.YxTextView_stroke_disableColor;
    public static final int YxTextView_stroke_disableWidth = R.styleable.YxTextView_stroke_disableWidth;
    public static final int YxTextView_stroke_pressedColor = R.styleable.YxTextView_stroke_pressedColor;
    public static final int YxTextView_stroke_pressedWidth = R.styleable.YxTextView_stroke_pressedWidth;
    public static final int YxTextView_stroke_width = R.styleable.YxTextView_stroke_width;
    public static final int YxTextView_textDisableColor = R.styleable.YxTextView_textDisableColor;
    public static final int YxTextView_textPressedColor = R.styleable.YxTextView_textPressedColor;
}
