/*
 * Gives the base shape a rhombus whose four corners are the centres of the left, top, right and
 * bottom sides of the given bounds, stored in that order.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 菱形
 */
public class RhombusShape extends Shape {

    public RhombusShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[4];
        // For 100 by 60 bounds, x is 50 and y is 30, giving corners (left, top+30), (left+50,
        // top), (right, top+30) and (left+50, bottom).
        float x = 1f / 2 * bounds.width();
        float y = 1f / 2 * bounds.height();

        PointF a = new PointF(bounds.left, bounds.top + y);
        PointF b = new PointF(bounds.left + x, bounds.top);
        PointF c = new PointF(bounds.right, bounds.top + y);
        PointF d = new PointF(bounds.left + x, bounds.bottom);

        vertices[0] = a;
        vertices[1] = b;
        vertices[2] = c;
        vertices[3] = d;
        return vertices;
    }
}
