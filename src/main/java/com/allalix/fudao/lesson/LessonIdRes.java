package com.allalix.fudao.lesson;

/**
 * View ids of the evaluation report page.
 */
public final class LessonIdRes {
    public static final int container = R.id.container;
}
