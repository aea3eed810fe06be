/*
 * Gives the base shape a symmetric trapezoid whose top edge is narrowed by a quarter of the width
 * at each end.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 梯形
 */
public class TrapezoidShape extends Shape {

    public TrapezoidShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[4];
        // For width 80 the offset is 20, so the top spans left+20 to right-20, 40 long, against a
        // bottom of 80.
        float offset = 1f / 4 * bounds.width();

        vertices[0] = new PointF(bounds.left + offset, bounds.top);
        vertices[1] = new PointF(bounds.right - offset, bounds.top);
        vertices[2] = new PointF(bounds.right, bounds.bottom);
        vertices[3] = new PointF(bounds.left, bounds.bottom);

        return vertices;
    }
}
