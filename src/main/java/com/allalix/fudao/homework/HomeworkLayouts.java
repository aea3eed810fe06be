/*
 * Copies layout ids of the homework pages from this module's R into static int fields, mostly
 * under camel-case names that differ from the file names.
 */
package com.allalix.fudao.homework;

/**
 * Layouts of the homework pages.
 */
public final class HomeworkLayouts {
    public static final int itemHomeworkResult = R.layout.item_homework_result;
    public static final int answerSheet = R.layout.homework_answer_sheet;
    public static final int activityFragmentContainer = R.layout.activity_homework_fragment_container;
    public static final int activityHomeworkPdf = R.layout.activity_homework_pdf;
    public static final int ITEM_EVALUATION = R.layout.item_evaluation;
}
