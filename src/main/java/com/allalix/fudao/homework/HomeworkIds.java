/*
 * Copies view ids of the homework pages from this module's R into static int fields.
 */
package com.allalix.fudao.homework;

/**
 * View ids of the homework pages.
 */
public final class HomeworkIds {
    public static final int questionNumber = R.id.questionNumber;
    public static final int recyclerView = R.id.recyclerView;
    public static final int titleBar = R.id.titleBar;
    public static final int okBtn = R.id.okBtn;
    public static final int loadingBar = R.id.loadingBar;
    public static final int finishStateTv = R.id.finishStateTv;
    public static final int fragmentContainer = R.id.fragmentContainer;
    /**
     * The last three fields use names other than their ids: NAME is evaluationNameTv, DEADLINE is
     * evaluationDeadlineTv and STATUS is evaluationStatusTv.
     */
    public static final int NAME = R.id.evaluationNameTv;
    public static final int DEADLINE = R.id.evaluationDeadlineTv;
    public static final int STATUS = R.id.evaluationStatusTv;
}
