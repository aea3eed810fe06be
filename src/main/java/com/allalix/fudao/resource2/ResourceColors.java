/*
 * Gives two color resource ids named constants that are read through this holder.
 */
package com.allalix.fudao.resource2;

/**
 * 资料库用到的颜色
 */
public final class ResourceColors {

    public static final int question_detail_bg = R.color.question_detail_bg;
    /** 置顶资料的背景 */
    public static final int topBackground = R.color.resource_top_background;
}
