package com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.rendering;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.calculation.DecorationInsetsCalculator;
import com.allalix.fudao.sc_exam.views.stickyheadersrecyclerview.util.OrientationProvider;

/**
 * Draw the header at the top of the screen.( 绘制置顶at the top of the screen. )
 */
public class StickyHeaderDrawer {

    private final Rect rect = new Rect();
    private final OrientationProvider orientationProvider;
    private final DecorationInsetsCalculator rectCalculator;

    public StickyHeaderDrawer(OrientationProvider orientationProvider) {
        this(orientationProvider, new DecorationInsetsCalculator());
    }

    /**
     * 内部构造构造方法
     *
     * @param orientationProvider
     * @param rectCalculator
     */
    private StickyHeaderDrawer(OrientationProvider orientationProvider, DecorationInsetsCalculator rectCalculator) {
        this.orientationProvider = orientationProvider;
        this.rectCalculator = rectCalculator;
    }

    /**
     * Compute the clip rectangle so that headers will avoid drawing over padding and item decorations.
     * 构造裁剪矩阵,来避免绘制头部时与 padding 和 item的装饰品重叠
     */
    private void computeClipRect(Rect outRect, RecyclerView parent, View header) {
        //拿到装饰矩阵的偏移量
        rectCalculator.getHeaderInsets(outRect, header);

        // TODO: Would that work RTL?
        if (orientationProvider.getOrientation2(parent) == LinearLayoutManager.VERTICAL) {
            outRect.set(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight() - outRect.right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            outRect.set(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getWidth() - parent.getPaddingRight(),
                    parent.getHeight() - parent.getPaddingBottom() - outRect.bottom);
        }
    }

    /**
     * Draws the header
     *
     * @param recyclerView
     * @param c            画布
     * @param headerView   头
     * @param offset       偏移矩阵
     */
    public void drawHeader(RecyclerView recyclerView, Canvas c, View headerView, Rect offset) {
        //保存当前画布的状态
        c.save();

        //如果 Layout 按 padding 裁剪
        if (recyclerView.getLayoutManager().getClipToPadding()) {
            //如果要避免 header 先绘制到 padding区域里面
            //构造这个 rect 为裁剪矩阵
            computeClipRect(rect, recyclerView, headerView);
            //重新根据 rect 裁剪画布,使得接下来的 draw 过程不会 draw 到 padding 区域内
            c.clipRect(rect);
        }
        //根据offset进行移位
        c.translate(offset.left, offset.top);
        //绘制出头部
        headerView.draw(c);
        //恢复画布Draw到 RecyclerView
        c.restore();
    }
}
