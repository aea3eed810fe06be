/*
 * Copies thirteen view ids from the imported com.allalix.fudao.R, not from this package's own R,
 * into int constants. Each constant has the name of the id it holds, so ViewIds.x gives the value
 * of R.id.x of that class.
 */
package com.allalix.fudao.resource2;

import com.allalix.fudao.R;

/**
 * View ids the practice screens look up through this holder.
 */
public final class ViewIds {
    public static final int answerSheetContainer = R.id.answerSheetContainer;
    public static final int backIv = R.id.backIv;
    public static final int bottomLl = R.id.bottomLl;
    public static final int contentLayout = R.id.contentLayout;
    public static final int currentIndexTv = R.id.currentIndexTv;
    public static final int explanationContainer = R.id.explanationContainer;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int nextBtn = R.id.nextBtn;
    public static final int pageIndexLayout = R.id.pageIndexLayout;
    public static final int previousBtn = R.id.previousBtn;
    public static final int sheetIv = R.id.sheetIv;
    public static final int totalCountTv = R.id.totalCountTv;
    public static final int viewPager = R.id.viewPager;
}
