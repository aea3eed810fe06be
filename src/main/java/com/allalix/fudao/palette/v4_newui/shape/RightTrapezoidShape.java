/*
 * Defines a trapezoid with a vertical left side, whose top edge ends a quarter of the width before
 * the right edge. Width 100 at left 0 gives corners (0,top), (75,top), (100,bottom) and
 * (0,bottom).
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class RightTrapezoidShape extends Shape {
    public RightTrapezoidShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[4];
        float ratio = bounds.width() * 1.0f / 4;
        vertices[0] = new PointF(bounds.left, bounds.top);
        vertices[1] = new PointF(bounds.right - ratio, bounds.top);
        vertices[2] = new PointF(bounds.right, bounds.bottom);
        vertices[3] = new PointF(bounds.left, bounds.bottom);
        return vertices;
    }
}
