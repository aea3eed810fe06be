/*
 * Exposes layout ids for the lesson module. Snake-case fields keep their resource name. Camel-case
 * fields rename theirs, often dropping an fd_lesson_ or plan_ prefix, so a field's own name may
 * match no resource. Some layouts are also exposed by LayoutRes or LessonLayout, and those
 * duplicates hold the same id because they read the same R field.
 */
package com.allalix.fudao.lesson;

/**
 * 课程模块用到的布局
 */
public final class LessonLayouts {

    /**
     * The credit fields are camel-case forms of their resource names with no prefix dropped: for
     * example, activityCreditRecord reads activity_credit_record.
     */
    public static final int activityCreditRecord = R.layout.activity_credit_record;
    public static final int activityEarnCredit = R.layout.activity_earn_credit;
    public static final int fragmentCreditIncomes = R.layout.fragment_credit_incomes;
    public static final int itemCreditRecord = R.layout.item_credit_record;
    /**
     * actionButtonItem and the other camel-case fd_lesson_ fields read fd_lesson_ layouts with
     * that prefix removed; for example, actionButtonItem reads fd_lesson_action_button_item.
     */
    public static final int actionButtonItem = R.layout.fd_lesson_action_button_item;
    public static final int activityReviewMaterial = R.layout.fd_lesson_activity_review_material;
    public static final int fragmentReviewMaterial = R.layout.fd_lesson_fragment_review_material;
    public static final int itemReviewMaterial = R.layout.fd_lesson_item_review_material;
    public static final int actionListItem = R.layout.fd_lesson_action_list_item;
    public static final int activity_course_preview = R.layout.activity_course_preview;
    public static final int activity_prepare_detail = R.layout.activity_prepare_detail;
    /**
     * activity_knowledge_collusion and fragment_knowledge_collusion are different resources from
     * the _layout-suffixed fields of LayoutRes.
     */
    public static final int activity_knowledge_collusion = R.layout.activity_knowledge_collusion;
    public static final int activity_lesson_video_list = R.layout.activity_lesson_video_list;
    public static final int activityPreviewBeforeClass = R.layout.fd_lesson_activity_preview_before_class;
    public static final int classReportItem = R.layout.fd_lesson_class_report_item;
    public static final int common_practice_before_lesson_fragment = R.layout.common_practice_before_lesson_fragment;
    /**
     * dialog_picker_options is also a field of LessonLayout and holds the same id.
     */
    public static final int dialog_picker_options = R.layout.dialog_picker_options;
    public static final int dialogReviewMessage = R.layout.fd_lesson_dialog_review_message;
    public static final int fragment_course_preview = R.layout.fragment_course_preview;
    public static final int fragment_prepare_detail = R.layout.fragment_prepare_detail;
    public static final int fragment_knowledge_card = R.layout.fragment_knowledge_card;
    public static final int fragment_knowledge_collusion = R.layout.fragment_knowledge_collusion;
    public static final int item_course_preview = R.layout.item_course_preview;
    public static final int item_knowledge_card = R.layout.item_knowledge_card;
    public static final int item_prepare_point = R.layout.item_prepare_point;
    /**
     * itemCurriculum is the row layout of the lesson adapter in TeacherCurriculumFragment. That
     * adapter looks up tvTitle, lessonTypeTv, lessonTimeTv, avatarIv, moreView, extraActionView,
     * expandLayout and connectTv through LessonIds, so this layout must declare each of those ids.
     */
    public static final int itemCurriculum = R.layout.fd_lesson_item_curriculum;
    public static final int itemLessonPlayback = R.layout.fd_lesson_item_lesson_playback;
    public static final int itemLessonReview = R.layout.fd_lesson_item_lesson_review;
    public static final int itemReviewFunction = R.layout.fd_lesson_item_review_function;
    public static final int leaveDropPop = R.layout.fd_lesson_leave_drop_pop;
    public static final int lessonDetailEmpty = R.layout.fd_lesson_lesson_detail_empty;
    public static final int previewEntryItem = R.layout.fd_lesson_preview_entry_item;
    public static final int simple_control_video = R.layout.simple_control_video;
    public static final int smartPracticeItem = R.layout.fd_lesson_smart_practice_item;
    public static final int timeTablePreviewItem = R.layout.fd_lesson_time_table_preview_item;
    // 推荐课时包
    public static final int activityRecommendPackageList = R.layout.activity_recommend_package_list;
    public static final int fragmentRecommendPackageList = R.layout.fragment_recommend_package_list;
    public static final int item_old_standard_package = R.layout.item_old_standard_package;
    // 课包详情
    public static final int activity_lesson_feedback = R.layout.activity_lesson_feedback;
    public static final int fragment_standard_package_detail_old = R.layout.fragment_standard_package_detail_old;
    public static final int empty_recommend_list = R.layout.empty_recommend_list;
    /**
     * dialogService and itemService read dialog_service and item_service. The pad versions further
     * down read the plan_ resources plan_dialog_pad_service and plan_item_pad_service.
     */
    public static final int dialogService = R.layout.dialog_service;
    public static final int itemService = R.layout.item_service;
    public static final int dialogPackageProtocol = R.layout.dialog_package_protocol;
    public static final int activity_my_lessons = R.layout.activity_my_lessons;
    public static final int fragment_lesson_detail = R.layout.fragment_lesson_detail;
    public static final int item_lesson_detail_loading = R.layout.item_lesson_detail_loading;
    /**
     * item_lesson_detail_loading and item_lesson_detail_playback are separate from
     * itemLessonDetail, which reads plan_item_lesson_detail.
     */
    public static final int item_lesson_detail_playback = R.layout.item_lesson_detail_playback;
    // plan detail, plan list, feedback
    public static final int activityPadPreview = R.layout.activity_pad_preview;
    public static final int activity_lesson_plan_list = R.layout.activity_lesson_plan_list;
    public static final int empty_feedback = R.layout.empty_feedback;
    public static final int fragmentLessonPlanList = R.layout.fragment_lesson_plan_list;
    public static final int fragment_plan_detail_tabs = R.layout.fragment_plan_detail_tabs;
    public static final int item_give_away = R.layout.item_give_away;
    public static final int item_lesson_feedback = R.layout.item_lesson_feedback;
    public static final int item_plan_child = R.layout.item_plan_child;
    public static final int item_plan_parent = R.layout.item_plan_parent;
    public static final int layout_bottom_dialog_d = R.layout.layout_bottom_dialog_d;
    /**
     * The lv0, lv1 and lv2 suffixes name three separate item layouts, with one id each.
     */
    public static final int item_lesson_plan_lv0 = R.layout.item_lesson_plan_lv0;
    public static final int item_lesson_plan_lv1 = R.layout.item_lesson_plan_lv1;
    public static final int item_lesson_plan_lv2 = R.layout.item_lesson_plan_lv2;
    // package detail rows
    public static final int dialogPadService = R.layout.plan_dialog_pad_service;
    public static final int itemAnalysis = R.layout.plan_item_analysis;
    public static final int itemCoachingGoal = R.layout.plan_item_coaching_goal;
    public static final int itemCurriculumPlanning = R.layout.plan_item_curriculum_planning;
    public static final int itemLessonDetail = R.layout.plan_item_lesson_detail;
    /**
     * itemLessonDetailEmpty reads plan_item_lesson_detail_empty, not the
     * fd_lesson_lesson_detail_empty layout behind lessonDetailEmpty.
     */
    public static final int itemLessonDetailEmpty = R.layout.plan_item_lesson_detail_empty;
    public static final int itemLessonDetailTitle = R.layout.plan_item_lesson_detail_title;
    public static final int itemLoadMore = R.layout.plan_item_load_more;
    public static final int itemPadService = R.layout.plan_item_pad_service;
}
