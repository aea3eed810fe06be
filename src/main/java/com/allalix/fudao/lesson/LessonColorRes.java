/*
 * Exposes five color ids from R.color, each under its resource name, so c03 here equals
 * LessonColor.c03.
 */
package com.allalix.fudao.lesson;

/**
 * 成长页用到的颜色
 */
public final class LessonColorRes {

    public static final int c01 = R.color.c01;
    public static final int c03 = R.color.c03;
    public static final int c12 = R.color.c12;
    public static final int c25 = R.color.c25;
    public static final int r25 = R.color.r25;
}
