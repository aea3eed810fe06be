package com.allalix.fudao.lesson;

/**
 * Layouts of the evaluation report page.
 */
public final class LayoutRes {
    public static final int activity_evaluation_report = R.layout.activity_evaluation_report;
}
