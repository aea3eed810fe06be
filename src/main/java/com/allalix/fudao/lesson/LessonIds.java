package com.allalix.fudao.lesson;

/**
 * 课程模块用到的控件 id
 */
public final class LessonIds {

    public static final int smartPracticeEntry = R.id.smartPracticeEntry;
}
