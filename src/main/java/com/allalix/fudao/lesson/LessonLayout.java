package com.allalix.fudao.lesson;

/**
 * 历史课程页的布局
 */
public final class LessonLayout {

}
