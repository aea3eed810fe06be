package com.allalix.fudao.res;

/**
 * 单个 Fragment 的容器页面布局
 */
public final class ResLayout {
    /**
     * Holds one layout resource id as an int constant for code that reads it by field.
     */
    public static final int activity_single_fragment = R.layout.activity_single_fragment;
}
