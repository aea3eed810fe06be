/*
 * Gives the base shape a four-point slanted quadrilateral whose top edge is shifted right and
 * bottom edge shifted left by a quarter of the width.
 */
package com.allalix.fudao.palette.v3.shape;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * 平行四边形
 */
public class LeftTrapezoidShape extends Shape {

    public LeftTrapezoidShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[4];
        // For width 80 the offset is 20: the top runs from left+20 to right and the bottom from
        // left to right-20, both 60 long.
        float offset = 1f / 4 * bounds.width();

        vertices[0] = new PointF(bounds.left + offset, bounds.top);
        vertices[1] = new PointF(bounds.right, bounds.top);
        vertices[2] = new PointF(bounds.right - offset, bounds.bottom);
        vertices[3] = new PointF(bounds.left, bounds.bottom);

        return vertices;
    }
}
