package com.allalix.fudao.homework;

/**
 * Colours of the homework pages: the text of a question's number in the report, unchecked or checked.
 */
public final class HomeworkColors {
    public static final int uncheckedResultText = R.color.homework_result_unchecked_text;
    public static final int checkedResultText = R.color.homework_result_checked_text;
    public static final int previewBackground = R.color.homework_preview_background;
    public static final int GRAY = R.color.homework_evaluation_deadline;
    public static final int YELLOW = R.color.homework_evaluation_deadline_todo;
}
