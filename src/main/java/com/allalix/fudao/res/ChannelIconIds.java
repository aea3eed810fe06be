package com.allalix.fudao.res;

/**
 * 账户、支付渠道、优惠券等页面用到的图标
 */
public final class ChannelIconIds {
    public static final int emptyHeadImage = R.drawable.ic_empty_data;
    public static final int expenseIcon = R.drawable.ic_record_expense;
    public static final int incomeIcon = R.drawable.ic_record_income;
    public static final int alipay = R.drawable.ic_pay_alipay;
    public static final int channelBackground = R.drawable.bg_payment_channel;
    public static final int cmbc = R.drawable.ic_pay_cmbc;
    public static final int dxm = R.drawable.ic_pay_dxm;
    public static final int huabei = R.drawable.ic_pay_huabei;
    public static final int selectedIcon = R.drawable.ic_pay_selected;
    public static final int unselectedIcon = R.drawable.ic_pay_unselected;
    public static final int weixin = R.drawable.ic_pay_weixin;
    public static final int iconChecked = R.drawable.ic_pay_selected;
    public static final int iconUnchecked = R.drawable.ic_pay_unselected;
}
