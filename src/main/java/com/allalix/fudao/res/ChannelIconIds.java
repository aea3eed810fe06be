/*
 * Holds drawable resource ids, as int constants read by field, for three groups: account record
 * icons, payment channel choices and coupons. The coupon tag backgrounds come one per kind of
 * coupon. The coupon's left half comes one per numbered type, while every numbered type shares the
 * same right-half drawable. Some drawables appear under more than one field name, so changing a
 * field changes only the callers of that name.
 */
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
    /**
     * These point at the same drawables as selectedIcon and unselectedIcon, under a second pair of
     * names.
     */
    public static final int iconChecked = R.drawable.ic_pay_selected;
    public static final int iconUnchecked = R.drawable.ic_pay_unselected;
    public static final int fullDecreaseIcon = R.drawable.ic_coupon_full_decrease;
    public static final int directDecreaseIcon = R.drawable.ic_coupon_direct_decrease;
    public static final int unavailableIcon = R.drawable.ic_coupon_unavailable;
    public static final int defaultTagBackground = R.drawable.bg_coupon_tag_default;
    public static final int directDecreaseTagBackground = R.drawable.bg_coupon_tag_direct_decrease;
    public static final int discountTagBackground = R.drawable.bg_coupon_tag_discount;
    public static final int fullDecreaseTagBackground = R.drawable.bg_coupon_tag_full_decrease;
    public static final int fullPresentTagBackground = R.drawable.bg_coupon_tag_full_present;
    public static final int unusedLeft = R.drawable.bg_coupon_left_unused;
    public static final int unusedRight = R.drawable.bg_coupon_right_unused;
    /**
     * Type 1 to 4 map to full decrease, full present, direct decrease and discount, in that order.
     */
    public static final int type1Left = R.drawable.bg_coupon_left_full_decrease;
    public static final int type2Left = R.drawable.bg_coupon_left_full_present;
    public static final int type3Left = R.drawable.bg_coupon_left_direct_decrease;
    public static final int type4Left = R.drawable.bg_coupon_left_discount;
    /**
     * All four types point at one drawable, so giving one type its own right half needs a new
     * drawable and a change to that field alone.
     */
    public static final int type1Right = R.drawable.bg_coupon_right;
    public static final int type2Right = R.drawable.bg_coupon_right;
    public static final int type3Right = R.drawable.bg_coupon_right;
    public static final int type4Right = R.drawable.bg_coupon_right;
}
