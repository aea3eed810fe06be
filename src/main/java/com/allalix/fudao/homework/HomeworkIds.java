package com.allalix.fudao.homework;

/**
 * View ids of the homework pages.
 */
public final class HomeworkIds {
    public static final int questionNumber = R.id.questionNumber;
}
