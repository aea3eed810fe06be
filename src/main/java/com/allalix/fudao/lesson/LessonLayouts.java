package com.allalix.fudao.lesson;

/**
 * 课程模块用到的布局
 */
public final class LessonLayouts {

    public static final int activityCreditRecord = R.layout.activity_credit_record;
    public static final int activityEarnCredit = R.layout.activity_earn_credit;
    public static final int fragmentCreditIncomes = R.layout.fragment_credit_incomes;
    public static final int itemCreditRecord = R.layout.item_credit_record;
    public static final int actionButtonItem = R.layout.fd_lesson_action_button_item;
    public static final int actionListItem = R.layout.fd_lesson_action_list_item;
    public static final int activity_knowledge_collusion = R.layout.activity_knowledge_collusion;
    public static final int activityPreviewBeforeClass = R.layout.fd_lesson_activity_preview_before_class;
    public static final int common_practice_before_lesson_fragment = R.layout.common_practice_before_lesson_fragment;
    public static final int fragment_knowledge_collusion = R.layout.fragment_knowledge_collusion;
    public static final int itemLessonPlayback = R.layout.fd_lesson_item_lesson_playback;
    public static final int previewEntryItem = R.layout.fd_lesson_preview_entry_item;
    public static final int simple_control_video = R.layout.simple_control_video;
    public static final int smartPracticeItem = R.layout.fd_lesson_smart_practice_item;
    public static final int timeTablePreviewItem = R.layout.fd_lesson_time_table_preview_item;
}
