package com.allalix.fudao.homework;

/**
 * Drawables of the homework list: the subject badge's backgrounds.
 */
public final class HomeworkDrawableRes {
    public static final int rectangle_b11_3dp = R.drawable.rectangle_b11_3dp;
    public static final int resource_qita = R.drawable.resource_qita;
    public static final int empty_img_homework = R.drawable.empty_img_homework;
}
