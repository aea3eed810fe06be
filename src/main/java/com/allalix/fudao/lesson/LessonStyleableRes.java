/*
 * Exposes the courseItemView styleable array, plus the indices of its iv_src and title attributes
 * in a TypedArray read with that array.
 */
package com.allalix.fudao.lesson;

/**
 * 课程详情图标组的属性
 */
public final class LessonStyleableRes {

    public static final int[] courseItemView = R.styleable.courseItemView;
    public static final int courseItemView_iv_src = R.styleable.courseItemView_iv_src;
    public static final int courseItemView_title = R.styleable.courseItemView_title;
}
