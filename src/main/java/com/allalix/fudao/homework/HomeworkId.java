package com.allalix.fudao.homework;

/**
 * View ids of the practice pages that the homework module holds.
 */
public final class HomeworkId {
    public static final int afdTitleBar = R.id.afdTitleBar;
    public static final int allScoreTv = R.id.allScoreTv;
    public static final int analysisView = R.id.analysisView;
    public static final int btnPractise = R.id.btnPractise;
    public static final int btnShowRecord = R.id.btnShowRecord;
    public static final int container = R.id.container;
    public static final int labelContainerFl = R.id.labelContainerFl;
    public static final int myScoreTv = R.id.myScoreTv;
    public static final int optionLayout = R.id.optionLayout;
    public static final int peopleCountTv = R.id.peopleCountTv;
    public static final int pointView = R.id.pointView;
    public static final int ratingBar = R.id.ratingBar;
    public static final int resultFl = R.id.resultFl;
    public static final int rightAnswerView = R.id.rightAnswerView;
    public static final int rootContainer = R.id.rootContainer;
    public static final int rootView = R.id.rootView;
    public static final int solutionView = R.id.solutionView;
    public static final int stemView = R.id.stemView;
}
