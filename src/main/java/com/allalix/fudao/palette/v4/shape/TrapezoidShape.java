/*
 * Gives a trapezoid's four starting corners with the top edge inset by a quarter of the width on
 * each side; a rect 0,0,200,100 yields (50,0), (150,0), (200,100) and (0,100).
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class TrapezoidShape extends Shape {
    public TrapezoidShape(Rect initRect) {
        super(initRect);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        //左上，右上，右下，左下
        PointF[] points = new PointF[4];
        float offset = 1f * initRect.width() / 4;
        points[0] = new PointF(initRect.left + offset, initRect.top);
        points[1] = new PointF(initRect.right - offset, initRect.top);
        points[2] = new PointF(initRect.right, initRect.bottom);
        points[3] = new PointF(initRect.left, initRect.bottom);
        return points;
    }
}
