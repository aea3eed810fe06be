package com.allalix.fudao.lesson;

/**
 * 课程模块用到的控件 id
 */
public final class LessonIds {

    public static final int costCredit = R.id.costCredit;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int offset = R.id.offset;
    public static final int recyclerView = R.id.recyclerView;
    public static final int restCredit = R.id.restCredit;
    public static final int strategyEntry = R.id.strategyEntry;
    public static final int tabLayout = R.id.tabLayout;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int totalCredit = R.id.totalCredit;
    public static final int viewpager = R.id.viewpager;
}
