/*
 * Exposes view ids from R.id under their resource names. Each is set from the same-named R field,
 * so a field equals the id a view lookup with that R field would use.
 */
package com.allalix.fudao.lesson;

/**
 * 历史课程页的控件 id
 */
public final class LessonId {

    /**
     * An R.id value is not bound to one layout: a lookup with cancelBtn, okBtn or pickerTitle
     * finds a view only in a hierarchy whose layout declares that id.
     */
    public static final int cancelBtn = R.id.cancelBtn;
    public static final int literacyAimLayout = R.id.literacyAimLayout;
    public static final int literacyAimTv = R.id.literacyAimTv;
    public static final int literacyDistanceTv = R.id.literacyDistanceTv;
    /**
     * literacyPb and studyPb are two separate ids, so each progress view is looked up by its own
     * field.
     */
    public static final int literacyPb = R.id.literacyPb;
    public static final int literacyProgressTv = R.id.literacyProgressTv;
    public static final int okBtn = R.id.okBtn;
    public static final int pickerTitle = R.id.pickerTitle;
    public static final int studyAimLayout = R.id.studyAimLayout;
    public static final int studyAimTitleTv = R.id.studyAimTitleTv;
    public static final int studyAimTv = R.id.studyAimTv;
    public static final int studyDistanceTv = R.id.studyDistanceTv;
    public static final int studyPb = R.id.studyPb;
    public static final int studyProgressTv = R.id.studyProgressTv;
    /**
     * container, recyclerView, refreshLayout and subjectTabLayout also appear in LessonIdRes with
     * the same ids, since both classes read the same R fields.
     */
    public static final int container = R.id.container;
    public static final int defaultView = R.id.defaultView;
    public static final int pointNameTv = R.id.pointNameTv;
    public static final int rateBookViewPager = R.id.rateBookViewPager;
    public static final int recyclerView = R.id.recyclerView;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int scoreRateTv = R.id.scoreRateTv;
    public static final int subjectTabLayout = R.id.subjectTabLayout;
    // plan detail, plan list, feedback
    public static final int layoutImages = R.id.layoutImages;
    public static final int textDescribe = R.id.textDescribe;
    public static final int textLearnTime = R.id.textLearnTime;
    public static final int textName = R.id.textName;
    public static final int contentFl = R.id.contentFl;
}
