/*
 * Exposes six dimension ids from R.dimen under their resource names. T04 equals LessonDimenRes.T04
 * because both read the same R field.
 */
package com.allalix.fudao.lesson;

/**
 * 课程模块用到的尺寸
 */
public final class LessonDimens {
    public static final int T04 = R.dimen.T04;
    public static final int T05 = R.dimen.T05;
    public static final int T18 = R.dimen.T18;
    public static final int T11 = R.dimen.T11;
    public static final int tagTextSize = R.dimen.tagTextSize;
    public static final int titleTextSize = R.dimen.titleTextSize;
}
