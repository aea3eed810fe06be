/*
 * Exposes view ids from R.id under their resource names. Each field is set from the same-named R
 * field, so the two always agree, and renaming one side alone breaks the reference.
 */
package com.allalix.fudao.lesson;

/**
 * 预习资料页的控件 id
 */
public final class LessonIdRes {

    public static final int backIv = R.id.backIv;
    public static final int capsuleTitleTv = R.id.capsuleTitleTv;
    /**
     * civData and civTask are separate ids, and each matches only a view declared with that id.
     */
    public static final int civData = R.id.civData;
    public static final int civTask = R.id.civTask;
    /**
     * container, recyclerView, refreshLayout and subjectTabLayout hold the same ids as the fields
     * with those names in LessonId, because both classes read the same R fields.
     */
    public static final int container = R.id.container;
    public static final int correctRateTv = R.id.correctRateTv;
    public static final int courseNameTv = R.id.courseNameTv;
    public static final int explainTv = R.id.explainTv;
    public static final int finishCountTv = R.id.finishCountTv;
    public static final int getPlanBtn = R.id.getPlanBtn;
    public static final int growthNoPlanTipTv = R.id.growthNoPlanTipTv;
    public static final int iv_item_grid_course_detail = R.id.iv_item_grid_course_detail;
    public static final int jumpAllPlanTv = R.id.jumpAllPlanTv;
    public static final int knowledgePointTv = R.id.knowledgePointTv;
    public static final int missionTitleTv = R.id.missionTitleTv;
    public static final int notDoTv = R.id.notDoTv;
    public static final int orderNumTv = R.id.orderNumTv;
    public static final int prepareTv = R.id.prepareTv;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    /**
     * score01, score02 and score03 are three distinct ids, matched by suffix to their R fields.
     */
    public static final int score01 = R.id.score01;
    public static final int score02 = R.id.score02;
    public static final int score03 = R.id.score03;
    public static final int scoreOneRightTv = R.id.scoreOneRightTv;
    public static final int scoreTwoRightTv = R.id.scoreTwoRightTv;
    public static final int studyFinishTv = R.id.studyFinishTv;
    public static final int studyingTv = R.id.studyingTv;
    public static final int subjectTabLayout = R.id.subjectTabLayout;
    public static final int tabSelectView = R.id.tabSelectView;
    public static final int tagsRecyclerView = R.id.tagsRecyclerView;
    public static final int tagTv = R.id.tagTv;
    public static final int targetCountTv = R.id.targetCountTv;
    public static final int taskProgressTv = R.id.taskProgressTv;
    public static final int tipsTv = R.id.tipsTv;
    /**
     * tv_msg, iv_item_grid_course_detail and view_status_bar keep snake-case resource names; in
     * this class each field name equals its R name.
     */
    public static final int tv_msg = R.id.tv_msg;
    public static final int tvCourseName = R.id.tvCourseName;
    public static final int unStudyTv = R.id.unStudyTv;
    public static final int view_status_bar = R.id.view_status_bar;
    public static final int xBanner = R.id.xBanner;
    /**
     * afdTitleBar and fgContainer are read from R.id like the rest, and they are separate from
     * container above.
     */
    public static final int afdTitleBar = R.id.afdTitleBar;
    public static final int fgContainer = R.id.fgContainer;
}
