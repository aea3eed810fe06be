/*
 * Gathers view ids of the appointment screens as constants taken from R.id, so the booking pages
 * and their adapters can find views through this class.
 */
package com.allalix.fudao.appointment;

/**
 * View ids of the order tab and the booking page.
 */
public final class AppointmentIds {
    public static final int backgroundV = R.id.backgroundV;
    public static final int bindPhoneTv = R.id.bindPhoneTv;
    public static final int classRecyclerView = R.id.classRecyclerView;
    public static final int classTimeTv = R.id.classTimeTv;
    /**
     * The booking button: the booking page sets its text to the count of chosen classes, and a tap
     * on it starts the booking check.
     */
    public static final int commitTv = R.id.commitTv;
    public static final int connectLayout = R.id.connectLayout;
    public static final int curriculumVp = R.id.curriculumVp;
    public static final int dataTv = R.id.dataTv;
    public static final int deleteTv = R.id.deleteTv;
    public static final int dialogCountTv = R.id.dialogCountTv;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int errorView = R.id.errorView;
    public static final int orderContainer = R.id.orderContainer;
    public static final int orderLayout = R.id.orderLayout;
    /**
     * The checkbox that shows the chosen lesson length and opens the length list; the booking page
     * unchecks it when that list closes.
     */
    public static final int periodCb = R.id.periodCb;
    public static final int subject_and_teacherCb = R.id.subject_and_teacherCb;
    public static final int submitTv = R.id.submitTv;
    /**
     * The list of bookable classes, on both the booking page and each day page.
     */
    public static final int timeRv = R.id.timeRv;
    public static final int weekTv = R.id.weekTv;
    public static final int communicationBeforeClassTv = R.id.communicationBeforeClassTv;
    public static final int courseTitleTv = R.id.courseTitleTv;
    public static final int goToClassTv = R.id.goToClassTv;
    public static final int imageMore = R.id.imageMore;
    public static final int moreLayout = R.id.moreLayout;
    public static final int prePractise = R.id.prePractise;
    public static final int replayTv = R.id.replayTv;
    public static final int teacherNameTv = R.id.teacherNameTv;
}
