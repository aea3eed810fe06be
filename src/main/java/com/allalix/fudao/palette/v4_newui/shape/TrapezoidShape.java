/*
 * Defines an isosceles trapezoid whose top edge is inset by a quarter of the width on each side.
 * Bounds 0..100 wide put the top corners at 25 and 75 and the bottom corners at 0 and 100. Drawing
 * and touch are inherited.
 */
package com.allalix.fudao.palette.v4_newui.shape;

import android.graphics.PointF;
import android.graphics.Rect;

public class TrapezoidShape extends Shape {
    public TrapezoidShape(Rect bounds) {
        super(bounds);
    }

    @Override
    PointF[] createVertices(Rect bounds) {
        PointF[] vertices = new PointF[4];
        float ratio = bounds.width() * 1.0f / 4;
        vertices[0] = new PointF(bounds.left + ratio, bounds.top);
        vertices[1] = new PointF(bounds.right - ratio, bounds.top);
        vertices[2] = new PointF(bounds.right, bounds.bottom);
        vertices[3] = new PointF(bounds.left, bounds.bottom);
        return vertices;
    }
}
