package com.allalix.fudao.lesson;

/**
 * 课程模块用到的颜色
 */
public final class LessonColors {

    public static final int highlight = R.color.credit_highlight;
    public static final int incomeHighlight = R.color.credit_income_highlight;
    public static final int tabNormal = R.color.credit_tab_normal;
}
