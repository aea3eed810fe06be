/*
 * Gives a right trapezoid's four starting corners with a vertical left side and the top-right
 * corner pulled in by a quarter of the width; a rect 0,0,200,100 yields (0,0), (150,0), (200,100)
 * and (0,100).
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class RightTrapezoidShape extends Shape {

    public RightTrapezoidShape(Rect initRect) {
        super(initRect);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        PointF[] points = new PointF[4];
        float offset = 1f * initRect.width() / 4;
        //左上，右上，右下，左下
        points[0] = new PointF(initRect.left, initRect.top);
        points[1] = new PointF(initRect.right - offset, initRect.top);
        points[2] = new PointF(initRect.right, initRect.bottom);
        points[3] = new PointF(initRect.left, initRect.bottom);
        return points;
    }
}
