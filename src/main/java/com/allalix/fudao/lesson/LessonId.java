package com.allalix.fudao.lesson;

/**
 * View ids of the lesson module's layouts.
 */
public final class LessonId {
    public static final int container = R.id.container;
    public static final int defaultView = R.id.defaultView;
    public static final int pointNameTv = R.id.pointNameTv;
    public static final int rateBookViewPager = R.id.rateBookViewPager;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int scoreRateTv = R.id.scoreRateTv;
    public static final int subjectTabLayout = R.id.subjectTabLayout;
}
