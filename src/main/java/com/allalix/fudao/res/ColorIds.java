/*
 * Holds colour resource ids as int constants read by field, for account, payment and coupon pages
 * and the self-assessment page. Several fields share one colour.
 */
package com.allalix.fudao.res;

/**
 * 账户、支付、优惠券等页面用到的颜色; the self-assessment page's colours.
 */
public final class ColorIds {
    public static final int highlightColor = R.color.hint_text;
    public static final int secondaryColor = R.color.highlight_text;
    public static final int fullChannelBackground = R.color.payment_channel_full_bg;
    public static final int colorA = R.color.r01;
    public static final int colorB = R.color.c21;
    public static final int optionNormalText = R.color.optionNormalText;
    public static final int optionSelectedText = R.color.optionSelectedText;
    /**
     * defaultTagColor and unusedColor are the same colour.
     */
    public static final int defaultTagColor = R.color.coupon_unused;
    public static final int directDecreaseTagColor = R.color.coupon_direct_decrease;
    public static final int discountTagColor = R.color.coupon_discount;
    public static final int fullDecreaseTagColor = R.color.coupon_full_decrease;
    public static final int fullPresentTagColor = R.color.coupon_full_present;
    public static final int unusedColor = R.color.coupon_unused;
    /**
     * Type 1 to 4 reuse the tag colours in the order full decrease, full present, direct decrease,
     * discount.
     */
    public static final int type1Color = R.color.coupon_full_decrease;
    public static final int type2Color = R.color.coupon_full_present;
    public static final int type3Color = R.color.coupon_direct_decrease;
    public static final int type4Color = R.color.coupon_discount;
}
