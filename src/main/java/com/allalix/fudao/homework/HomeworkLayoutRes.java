package com.allalix.fudao.homework;

/**
 * Layouts of the homework list.
 */
public final class HomeworkLayoutRes {
    public static final int item_homework = R.layout.item_homework;
    public static final int fragment_homework_list = R.layout.fragment_homework_list;
}
