/*
 * Exposes color ids for the lesson module. Most fields keep their resource name, but some are
 * renamed, so trace a field by the R field on its right.
 */
package com.allalix.fudao.lesson;

/**
 * 课程模块用到的颜色
 */
public final class LessonColors {

    /**
     * highlight, incomeHighlight and tabNormal read the prefixed colors credit_highlight,
     * credit_income_highlight and credit_tab_normal.
     */
    public static final int highlight = R.color.credit_highlight;
    public static final int incomeHighlight = R.color.credit_income_highlight;
    public static final int tabNormal = R.color.credit_tab_normal;
    public static final int c03 = R.color.c03;
    public static final int c04 = R.color.c04;
    public static final int c09 = R.color.c09;
    public static final int r12 = R.color.r12;
    public static final int tagTextColor = R.color.tagTextColor;
    public static final int titleTextColor = R.color.titleTextColor;
    public static final int typeFormal = R.color.typeFormal;
    public static final int typeSoftTest = R.color.typeSoftTest;
    public static final int typeTrial = R.color.typeTrial;
    // package detail rows
    public static final int c25 = R.color.c25;
    public static final int r25 = R.color.r25;
}
