package com.allalix.fudao.palette.v4.element;

/**
 * Description：元素(如可移动文本框，页面等),只负责处理其自身触摸能力
 */
public interface Element {
    /**
     * 判断该元素是否可以响应该触摸点
     */
    boolean contains(int x, int y);

    /**
     * 触发点击事件
     */
    boolean performClick(int x, int y);
}
