package com.allalix.fudao.lesson;

/**
 * 历史课程页的布局
 */
public final class LessonLayout {

    public static final int dialog_picker_options = R.layout.dialog_picker_options;
    public static final int fragment_growth_aim = R.layout.fragment_growth_aim;
}
