package com.allalix.fudao.homework;

/**
 * Colours of the homework list's operate button.
 */
public final class HomeworkColorRes {
    public static final int c01 = R.color.c01;
    public static final int o07 = R.color.o07;
    public static final int r01 = R.color.r01;
}
