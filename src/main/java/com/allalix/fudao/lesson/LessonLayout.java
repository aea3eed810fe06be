package com.allalix.fudao.lesson;

/**
 * Layouts of the lesson module.
 */
public final class LessonLayout {
    public static final int activity_rate_book = R.layout.activity_rate_book;
    public static final int fragment_raise_subject_list = R.layout.fragment_raise_subject_list;
    public static final int fragment_rate_book = R.layout.fragment_rate_book;
    public static final int item_raise_point = R.layout.item_raise_point;
}
