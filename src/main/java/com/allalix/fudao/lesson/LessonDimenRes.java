/*
 * Exposes the dimension ids T04 and T07 from R.dimen under their resource names.
 */
package com.allalix.fudao.lesson;

/**
 * 成长页用到的尺寸
 */
public final class LessonDimenRes {

    public static final int T04 = R.dimen.T04;
    public static final int T07 = R.dimen.T07;
}
