package com.allalix.fudao.resource2;

import com.allalix.fudao.R;

/**
 * Layouts the practice screens look up through this holder.
 */
public final class LayoutIds {
    public static final int fragment_paper_practice = R.layout.fragment_paper_practice;
    public static final int smartPracticeActivity = R.layout.activity_smart_practice;
}
