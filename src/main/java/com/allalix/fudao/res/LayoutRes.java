package com.allalix.fudao.res;

/**
 * 订单售后页面用到的布局
 */
public final class LayoutRes {
    /**
     * Holds one layout resource id as an int constant for code that reads it by field.
     */
    public static final int activity_apply_back_container = R.layout.activity_apply_back_container;
}
