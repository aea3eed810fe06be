package com.allalix.fudao.lesson;

/**
 * 预习资料页的控件 id
 */
public final class LessonIdRes {

    public static final int afdTitleBar = R.id.afdTitleBar;
    public static final int container = R.id.container;
    public static final int fgContainer = R.id.fgContainer;
}
