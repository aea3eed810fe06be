package com.allalix.fudao.lesson;

/**
 * 学习资料页的布局
 */
public final class LayoutRes {

}
