package com.allalix.fudao.lesson;

/**
 * 课程模块用到的布局
 */
public final class LessonLayouts {

    public static final int activityCreditRecord = R.layout.activity_credit_record;
    public static final int activityEarnCredit = R.layout.activity_earn_credit;
    public static final int fragmentCreditIncomes = R.layout.fragment_credit_incomes;
    public static final int itemCreditRecord = R.layout.item_credit_record;
}
