/*
 * Exposes layout ids from R.layout under their resource names. Three of them,
 * dialog_picker_options, activity_lesson_feedback and item_lesson_feedback, also appear in
 * LessonLayouts with the same ids.
 */
package com.allalix.fudao.lesson;

/**
 * 历史课程页的布局
 */
public final class LessonLayout {

    public static final int dialog_picker_options = R.layout.dialog_picker_options;
    public static final int fragment_growth_aim = R.layout.fragment_growth_aim;
    public static final int activity_history_lessons = R.layout.activity_history_lessons;
    public static final int activity_rate_book = R.layout.activity_rate_book;
    public static final int fragment_raise_subject_list = R.layout.fragment_raise_subject_list;
    public static final int fragment_rate_book = R.layout.fragment_rate_book;
    public static final int item_raise_point = R.layout.item_raise_point;
    // plan detail, plan list, feedback
    public static final int activity_lesson_feedback = R.layout.activity_lesson_feedback;
    public static final int fragment_lesson_feedback_list = R.layout.fragment_lesson_feedback_list;
    public static final int item_lesson_feedback = R.layout.item_lesson_feedback;
    /**
     * activity_single_fragment_without_titlle matches its R.layout field letter for letter, so
     * renaming one side alone breaks the reference.
     */
    public static final int activity_single_fragment_without_titlle = R.layout.activity_single_fragment_without_titlle;
}
