package com.allalix.fudao.lesson;

/**
 * View ids of the evaluation report page.
 */
public final class LessonIdRes {
    public static final int afdTitleBar = R.id.afdTitleBar;
    public static final int container = R.id.container;
    public static final int fgContainer = R.id.fgContainer;
}
