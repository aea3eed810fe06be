package com.allalix.fudao.homework;

/**
 * Drawables of the homework pages: the backgrounds of a question's number in the report, by its checking.
 */
public final class HomeworkDrawables {
    public static final int uncheckedResultBackground = R.drawable.homework_result_unchecked;
    public static final int rightResultBackground = R.drawable.homework_result_right;
    public static final int wrongResultBackground = R.drawable.homework_result_wrong;
    public static final int halfRightResultBackground = R.drawable.homework_result_half_right;
    public static final int answeredBackground = R.drawable.homework_answered;
}
