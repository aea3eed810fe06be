/*
 * Copies the ids of the homework list rows and list screen from this module's R into static int
 * fields of the same names.
 */
package com.allalix.fudao.homework;

/**
 * View ids of the homework list's rows.
 */
public final class HomeworkIdRes {
    public static final int subjectTv = R.id.subjectTv;
    public static final int nameTv = R.id.nameTv;
    public static final int question_numberTv = R.id.question_numberTv;
    public static final int deadlineTv = R.id.deadlineTv;
    public static final int operateBtn = R.id.operateBtn;
    public static final int redpointTv = R.id.redpointTv;
    /**
     * Same value as HomeworkIds.recyclerView, since both read R.id.recyclerView.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
}
