/*
 * Gives a parallelogram's four starting corners clockwise from top left, with the top edge shifted
 * right and the bottom edge shifted left by a quarter of the width; for width 200 the top runs
 * from left+50 to right and the bottom from left to right-50.
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class ParallelogramShape extends Shape {

    public ParallelogramShape(Rect initRect) {
        super(initRect);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        PointF[] points = new PointF[4];
        float offset = 1f * initRect.width() / 4;
        //左上，右上，右下，左下
        points[0] = new PointF(initRect.left + (offset * 1), initRect.top);
        points[1] = new PointF(initRect.right, initRect.top);
        points[2] = new PointF(initRect.right - (offset * 1), initRect.bottom);
        points[3] = new PointF(initRect.left, initRect.bottom);
        return points;
    }
}
