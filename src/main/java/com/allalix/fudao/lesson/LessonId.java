package com.allalix.fudao.lesson;

/**
 * 历史课程页的控件 id
 */
public final class LessonId {

}
