package com.allalix.fudao.lesson;

/**
 * 学习记录列表用到的颜色
 */
public final class ColorRes2 {
}
