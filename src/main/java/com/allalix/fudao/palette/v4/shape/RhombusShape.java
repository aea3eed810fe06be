/*
 * Gives a rhombus's four starting vertices at the midpoints of the rect's sides, in the order
 * left, top, right, bottom; a rect 0,0,200,100 yields (0,50), (100,0), (200,50) and (100,100).
 */
package com.allalix.fudao.palette.v4.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class RhombusShape extends Shape {


    public RhombusShape(Rect initRect) {
        super(initRect);
    }

    @Override
    PointF[] createInitialPoints(Rect initRect) {
        PointF[] points = new PointF[4];
        points[0] = new PointF(initRect.left, initRect.top + 1f * initRect.height() / 2);
        points[1] = new PointF(initRect.left + 1f * initRect.width() / 2, initRect.top);
        points[2] = new PointF(initRect.right, initRect.top + 1f * initRect.height() / 2);
        points[3] = new PointF(initRect.left + 1f * initRect.width() / 2, initRect.bottom);
        return points;
    }
}
