package com.allalix.fudao.lesson;

/**
 * 课程模块用到的颜色
 */
public final class LessonColors {
}
