/*
 * Re-exports view ids from the R of com.allalix.fudao.homework as static int fields, one per id,
 * each named exactly like the id it copies. Callers use these fields instead of that R, and the
 * values are read when the class is first loaded.
 */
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
    /**
     * Every layout of this module that declares an id named container shares this one
     * R.id.container value, so the field does not tell which layout a view comes from.
     */
    public static final int container = R.id.container;
    /**
     * Names keep the ids' own spelling, such as container_analaysis and content_steam. Renaming an
     * id in a layout makes its line here stop compiling, and callers must then follow the new
     * field name.
     */
    public static final int container_analaysis = R.id.container_analaysis;
    public static final int container_explain = R.id.container_explain;
    public static final int container_knowledge_point = R.id.container_knowledge_point;
    public static final int container_right_answer = R.id.container_right_answer;
    public static final int content_steam = R.id.content_steam;
    public static final int frame_paperIntroduce = R.id.frame_paperIntroduce;
    public static final int imageGif = R.id.imageGif;
    public static final int image_back = R.id.image_back;
    public static final int itemParent = R.id.itemParent;
    public static final int iv_question_type = R.id.iv_question_type;
    public static final int labelContainerFl = R.id.labelContainerFl;
    public static final int myScoreTv = R.id.myScoreTv;
    public static final int optionLayout = R.id.optionLayout;
    public static final int options_ll = R.id.options_ll;
    public static final int peopleCountTv = R.id.peopleCountTv;
    public static final int pointView = R.id.pointView;
    public static final int ratingBar = R.id.ratingBar;
    public static final int resultFl = R.id.resultFl;
    public static final int rightAnswerView = R.id.rightAnswerView;
    public static final int rootContainer = R.id.rootContainer;
    public static final int rootView = R.id.rootView;
    public static final int solutionView = R.id.solutionView;
    public static final int stemView = R.id.stemView;
    public static final int tvFirst = R.id.tvFirst;
    public static final int tvProgress = R.id.tvProgress;
    public static final int tvSecond = R.id.tvSecond;
    public static final int tvThird = R.id.tvThird;
    public static final int tv_from = R.id.tv_from;
    public static final int tv_paper_knowledge_name = R.id.tv_paper_knowledge_name;
    public static final int tv_question_desc = R.id.tv_question_desc;
    public static final int tv_question_type = R.id.tv_question_type;
    public static final int tv_start_answer = R.id.tv_start_answer;
    public static final int tv_time_suggest = R.id.tv_time_suggest;
}
