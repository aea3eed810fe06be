package com.allalix.fudao.lesson;

/**
 * 课程模块用到的布局
 */
public final class LessonLayouts {

    public static final int simple_control_video = R.layout.simple_control_video;
    public static final int smartPracticeItem = R.layout.fd_lesson_smart_practice_item;
}
