/*
 * Exposes six color ids from R.color. Names shared with LessonColorRes or LessonColors read the
 * same R field, so they hold the same id.
 */
package com.allalix.fudao.lesson;

/**
 * 学习目标页用到的颜色
 */
public final class LessonColor {

    public static final int c03 = R.color.c03;
    public static final int c04 = R.color.c04;
    public static final int c09 = R.color.c09;
    public static final int c12 = R.color.c12;
    public static final int c25 = R.color.c25;
    public static final int r12 = R.color.r12;
}
