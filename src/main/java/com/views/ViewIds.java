package com.views;

import com.allalix.fudao.R;

/**
 * Views of the Q&A page (grade selector, subject tabs and pages, the teacher-list entry).
 */
public final class ViewIds {
    public static final int defaultView = R.id.defaultView;
    public static final int middleCustomView = R.id.middleCustomView;
    public static final int tabGroup = R.id.tabGroup;
    public static final int tabLayout = R.id.tabLayout;
    public static final int teacherListEntry = R.id.teacherListEntry;
    public static final int viewPager = R.id.viewPager;
}
