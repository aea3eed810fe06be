package com.allalix.fudao.palette.v4.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * A right triangle with its right angle at the bottom left.
 */
public class RightTriangleShape extends Shape {

    public RightTriangleShape(Rect initRect) {
        super(initRect);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        PointF[] points = new PointF[3];
        //上，右下，左下（直角）
        points[0] = new PointF(initRect.left, initRect.top);
        points[1] = new PointF(initRect.right, initRect.bottom);
        points[2] = new PointF(initRect.left, initRect.bottom);
        return points;
    }
}
