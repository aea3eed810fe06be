package com.allalix.fudao.lesson;

/**
 * 课程模块用到的尺寸
 */
public final class LessonDimens {
}
