package com.allalix.fudao.homework;

/**
 * Pictures of the practice pages that the homework module holds.
 */
public final class HomeworkImages {
    public static final int loading_new = R.drawable.loading_new;
}
