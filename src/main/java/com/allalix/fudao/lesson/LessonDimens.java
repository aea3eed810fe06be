package com.allalix.fudao.lesson;

/**
 * 课程模块用到的尺寸
 */
public final class LessonDimens {
    public static final int tagTextSize = R.dimen.tagTextSize;
    public static final int titleTextSize = R.dimen.titleTextSize;
}
