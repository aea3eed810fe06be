/*
 * Holds the container view id as an int constant for code that reads it by field.
 */
package com.allalix.fudao.res;

/**
 * 订单售后页面用到的控件 id
 */
public final class IdRes {
    public static final int container = R.id.container;
}
