/*
 * Exposes ten view ids from the app's R class as public int constants, so pages can refer to them
 * through ViewIds.
 */
package com.app;

/**
 * 启动页、账户页、历史课程页等页面用到的控件 id
 */
public final class ViewIds {
    /**
     * These are ids only; findViewById is still needed to reach the views.
     */
    public static final int contentSwipeRefreshLayout = R.id.contentSwipeRefreshLayout;
    public static final int launchImage = R.id.launchImage;
    public static final int lessonTotalTv = R.id.lessonTotalTv;
    public static final int reportStarRb = R.id.reportStarRb;
    public static final int spinnerPopView = R.id.spinnerPopView;
    public static final int starRb = R.id.starRb;
    public static final int suggestionET = R.id.suggestionET;
    public static final int suggestionTv = R.id.suggestionTv;
    public static final int switchButton = R.id.switchButton;
    public static final int viewPager = R.id.viewPager;
}
