package com.allalix.fudao.homework;

/**
 * Layouts of the homework pages.
 */
public final class HomeworkLayouts {
    public static final int itemHomeworkResult = R.layout.item_homework_result;
}
