/*
 * Exposes drawable ids for the lesson module, under two naming schemes. Camel-case fields drop a
 * prefix of their resource (fd_lesson_, credit_ or plan_), while snake-case fields keep the
 * resource name as it is. Trace a field by the R field on its right, not by its own name.
 */
package com.allalix.fudao.lesson;

/**
 * 课程模块用到的图片
 */
public final class LessonDrawables {

    /**
     * emptyHead reads credit_empty_head, the one credit_ drawable in this class.
     */
    public static final int emptyHead = R.drawable.credit_empty_head;
    public static final int arrowCollapsed = R.drawable.fd_lesson_arrow_collapsed;
    public static final int arrowExpanded = R.drawable.fd_lesson_arrow_expanded;
    public static final int bgTypeFormal = R.drawable.fd_lesson_bg_type_formal;
    public static final int bgTypeSoftTest = R.drawable.fd_lesson_bg_type_soft_test;
    public static final int bgTypeTrial = R.drawable.fd_lesson_bg_type_trial;
    public static final int courseTypeTagBg = R.drawable.fd_lesson_course_type_tag_bg;
    /**
     * defaultAvatar reads fd_lesson_default_avatar, which is a different resource from
     * default_avatar, read by the default_avatar field further down.
     */
    public static final int defaultAvatar = R.drawable.fd_lesson_default_avatar;
    public static final int icAnalogy = R.drawable.fd_lesson_ic_analogy;
    public static final int icBlastPractice = R.drawable.fd_lesson_ic_blast_practice;
    public static final int icHomework = R.drawable.fd_lesson_ic_homework;
    /**
     * iconCollapsed and iconExpanded are resources apart from arrowCollapsed and arrowExpanded,
     * and each pair has its own ids.
     */
    public static final int iconCollapsed = R.drawable.fd_lesson_icon_collapsed;
    public static final int iconDownload = R.drawable.fd_lesson_icon_download;
    public static final int iconDownloading = R.drawable.fd_lesson_icon_downloading;
    public static final int iconExpanded = R.drawable.fd_lesson_icon_expanded;
    public static final int iconPaused = R.drawable.fd_lesson_icon_paused;
    public static final int iconPlayback = R.drawable.fd_lesson_icon_playback;
    public static final int icReviewMaterial = R.drawable.fd_lesson_ic_review_material;
    public static final int icSprintPaper = R.drawable.fd_lesson_ic_sprint_paper;
    public static final int icThreeColorNote = R.drawable.fd_lesson_ic_three_color_note;
    public static final int icTracePaper = R.drawable.fd_lesson_ic_trace_paper;
    public static final int knowledgeReviewIcon = R.drawable.fd_lesson_knowledge_review_icon;
    public static final int previewMaterialIcon = R.drawable.fd_lesson_preview_material_icon;
    /**
     * review_icon_xz and tutor_icon_shouqi keep their resource names, with no prefix dropped.
     */
    public static final int review_icon_xz = R.drawable.review_icon_xz;
    public static final int subjectTagBg = R.drawable.fd_lesson_subject_tag_bg;
    public static final int tutor_icon_shouqi = R.drawable.tutor_icon_shouqi;
    // plan detail, plan list, feedback
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int details_icon_down = R.drawable.details_icon_down;
    public static final int details_icon_up = R.drawable.details_icon_up;
    public static final int recyclerview_divider_half = R.drawable.recyclerview_divider_half;
    // package detail rows
    public static final int analysisChartFill = R.drawable.plan_analysis_chart_fill;
    public static final int detailPlaceholder = R.drawable.plan_detail_placeholder;
}
