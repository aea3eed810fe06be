package com.allalix.fudao.lesson;

/**
 * 课程模块用到的图片
 */
public final class LessonDrawables {

    public static final int emptyHead = R.drawable.credit_empty_head;
}
