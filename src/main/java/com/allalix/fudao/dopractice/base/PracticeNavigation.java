package com.allalix.fudao.dopractice.base;

/**
 * 练习参数传递页面跳转路由
 */
public interface PracticeNavigation {
}
