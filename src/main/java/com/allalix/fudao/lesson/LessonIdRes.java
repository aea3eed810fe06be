package com.allalix.fudao.lesson;

/**
 * 预习资料页的控件 id
 */
public final class LessonIdRes {

}
