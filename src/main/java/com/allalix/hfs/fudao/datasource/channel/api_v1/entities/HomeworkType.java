package com.allalix.hfs.fudao.datasource.channel.api_v1.entities;

import kotlin.NoWhenBranchMatchedException;

/**
 * Homework states with int codes 1 to 4, and homeworkTypeText giving the action label shown for
 * each state.
 */
public enum HomeworkType {

    TO_DO_HOMEWORK(1),
    NOT_CORRECT(2),
    VIEW_REPORT(3),
    HAVE_EXPIRED(4);

    private final int value;

    HomeworkType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final String homeworkTypeText() {
        String text;
        switch (this) {
            // Expired homework falls through to the same "do homework" label as pending homework,
            // so two states share one label.
            case TO_DO_HOMEWORK:
            case HAVE_EXPIRED:
                text = "做作业";
                break;
            case NOT_CORRECT:
                text = "未批改";
                break;
            case VIEW_REPORT:
                text = "查看报告";
                break;
            // Reached only if a constant lacks a case; it throws Kotlin's
            // NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return text;
    }
}
