package com.allalix.fudao.res;

/**
 * 课程购买协议等文字用到的颜色
 */
public final class ValueRes {
    /**
     * Holds one colour resource id as an int constant for code that reads it by field.
     */
    public static final int r25 = R.color.r25;
}
