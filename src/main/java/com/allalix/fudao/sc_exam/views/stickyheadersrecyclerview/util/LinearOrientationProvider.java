/*
 * Reads the orientation and reverse-layout flag from a RecyclerView's LinearLayoutManager. Both
 * queries run the same type check before casting, so any other layout manager fails fast.
 */
package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LinearOrientationProvider implements OrientationProvider {

    /**
     * Null also fails this instanceof test, so a RecyclerView with no layout manager throws
     * IllegalStateException here rather than at the cast. Subclasses of LinearLayoutManager pass.
     */
    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public int getOrientation2(RecyclerView recyclerView) {
        //获取当前 Layouter Manager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        //判断是不是 LinearLayouterManager 如果不是就抛异常
        checkLayoutManager(layoutManager);
        //返回 方向 总共有 垂直和水平两种方向
        return ((LinearLayoutManager) layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

}
