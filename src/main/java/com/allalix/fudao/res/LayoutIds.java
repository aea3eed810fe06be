/*
 * Holds layout resource ids as int constants that other code reads by field. They cover account,
 * tuition, period record, payment channel, coupon, analysis and self-assessment pages. Some fields
 * keep the layout's own name and others a shorter one, so a layout's users are found by the field
 * name, not the resource name.
 */
package com.allalix.fudao.res;

/**
 * 账户、支付、优惠券等页面用到的布局; the analysis and self-assessment pages' layouts.
 */
public final class LayoutIds {
    public static final int activity_period_details = R.layout.activity_period_details;
    public static final int itemTuitionHistory = R.layout.item_tuition_history;
    public static final int periodItem = R.layout.item_period_record;
    public static final int periodRecordsLayout = R.layout.fragment_period_records;
    public static final int moneyEditView = R.layout.view_money_edit;
    /**
     * The two payment channel layouts are separate resources, a full one and a simple one.
     */
    public static final int paymentChannelFull = R.layout.view_payment_channel_full;
    public static final int paymentChannelSimple = R.layout.view_payment_channel_simple;
    public static final int activity_buy_success = R.layout.activity_buy_success;
    public static final int itemCmbcPayTerm = R.layout.item_cmbc_pay_term;
    public static final int tuitionActivity = R.layout.activity_tuition;
    public static final int activityGeneralAnalysis = R.layout.activity_general_analysis;
    public static final int fragmentSelfAssessmentGeneral = R.layout.fragment_self_assessment_general;
    public static final int couponsActivity = R.layout.activity_coupons;
    public static final int couponItem = R.layout.item_coupon;
}
