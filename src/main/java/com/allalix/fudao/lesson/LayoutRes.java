/*
 * Exposes layout resource ids under their own resource names. Each field is set from the R.layout
 * field of the same name when the class initializes, so a field and its R field always hold one
 * id. The class is final and has no methods, and a field can go wherever that R.layout value is
 * accepted.
 */
package com.allalix.fudao.lesson;

/**
 * 学习资料页的布局
 */
public final class LayoutRes {

    public static final int activity_capsule_detail = R.layout.activity_capsule_detail;
    public static final int activity_growth_all_study_plan = R.layout.activity_growth_all_study_plan;
    public static final int dialog_explain = R.layout.dialog_explain;
    public static final int fragment_course_detail_growth = R.layout.fragment_course_detail_growth;
    public static final int fragment_growth_all_study_plan = R.layout.fragment_growth_all_study_plan;
    public static final int fragment_growth_no_plan = R.layout.fragment_growth_no_plan;
    public static final int fragment_growth_subject_plan = R.layout.fragment_growth_subject_plan;
    /**
     * The 01, 02 and 03 suffixes pick three separate item layouts, and each maps only to the R
     * field with the same suffix.
     */
    public static final int item_all_study_plan_01 = R.layout.item_all_study_plan_01;
    public static final int item_all_study_plan_02 = R.layout.item_all_study_plan_02;
    public static final int item_all_study_plan_03 = R.layout.item_all_study_plan_03;
    public static final int item_capsule_course = R.layout.item_capsule_course;
    public static final int item_grid_course_detail = R.layout.item_grid_course_detail;
    public static final int item_growth_tab_study_plan_01 = R.layout.item_growth_tab_study_plan_01;
    public static final int item_growth_tab_study_plan_02 = R.layout.item_growth_tab_study_plan_02;
    public static final int item_growth_tab_study_plan_03 = R.layout.item_growth_tab_study_plan_03;
    public static final int layout_course_item_view = R.layout.layout_course_item_view;
    public static final int layout_growth_all_study_plan = R.layout.layout_growth_all_study_plan;
    public static final int layout_growth_plan_header = R.layout.layout_growth_plan_header;
    public static final int layout_growth_plan_mission_card = R.layout.layout_growth_plan_mission_card;
    public static final int pre_request_data_dialog_layout = R.layout.pre_request_data_dialog_layout;
    /**
     * The two knowledge_collusion fields below keep a _layout suffix, so they read different
     * resources from the activity_knowledge_collusion and fragment_knowledge_collusion fields of
     * LessonLayouts.
     */
    public static final int activity_evaluation_report = R.layout.activity_evaluation_report;
    public static final int activity_knowledge_collusion_layout = R.layout.activity_knowledge_collusion_layout;
    public static final int fragment_knowledge_collusion_layout = R.layout.fragment_knowledge_collusion_layout;
}
