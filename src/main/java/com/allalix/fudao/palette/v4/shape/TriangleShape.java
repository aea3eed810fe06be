package com.allalix.fudao.palette.v4.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A triangle: its apex at the top's middle, its base on the bottom edge.
 */
public class TriangleShape extends Shape {

    public TriangleShape(Rect initRect) {
        super(initRect);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        PointF[] points = new PointF[3];
        //顶点，右下，左下
        points[0] = new PointF(initRect.left + 1f * initRect.width() / 2, initRect.top);
        points[1] = new PointF(initRect.right, initRect.bottom);
        points[2] = new PointF(initRect.left, initRect.bottom);
        return points;
    }
}
