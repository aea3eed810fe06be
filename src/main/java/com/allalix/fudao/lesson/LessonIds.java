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
    public static final int actionIcon = R.id.actionIcon;
    public static final int actionRecyclerView = R.id.actionRecyclerView;
    public static final int actionTitle = R.id.actionTitle;
    public static final int btn_history = R.id.btn_history;
    public static final int btn_start_practise = R.id.btn_start_practise;
    public static final int container = R.id.container;
    public static final int downloadProgress = R.id.downloadProgress;
    public static final int downloadTv = R.id.downloadTv;
    public static final int knowledge_collusion_container = R.id.knowledge_collusion_container;
    public static final int knowledge_details_container = R.id.knowledge_details_container;
    public static final int playTv = R.id.playTv;
    public static final int previewEntryButton = R.id.previewEntryButton;
    public static final int smartPracticeEntry = R.id.smartPracticeEntry;
    public static final int timeTablePreviewButton = R.id.timeTablePreviewButton;
}
