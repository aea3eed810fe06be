/*
 * Exposes three color resource ids, each read from the same-named field of this package's R class.
 */
package com.allalix.fudao.lesson;

/**
 * 学习记录列表用到的颜色
 */
public final class ColorRes {
    public static final int tagText = R.color.tagTextColor;
    public static final int titleText = R.color.titleTextColor;
    public static final int divider = R.color.divider;
}
